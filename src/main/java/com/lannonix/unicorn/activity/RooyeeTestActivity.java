/*
 * Shows, once the views are ready, the connection's full jid and its state on the next line. The
 * text is not updated when the state changes later.
 */
package com.lannonix.unicorn.activity;

import android.widget.TextView;

import com.lannonix.unicorn.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * A debug screen: the account and the state of the connection.
 */
@EActivity(R.layout.activity_rooyee_test)
public class RooyeeTestActivity extends RyBaseActivity {

    @ViewById(R.id.test_state)
    TextView state;

    @AfterViews
    void afterViews() {
        state.setText(connection.getFullJid() + "\n" + connection.getState());
    }
}
