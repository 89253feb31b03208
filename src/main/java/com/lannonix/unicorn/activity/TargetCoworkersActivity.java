/*
 * Shows a page without an action bar that hosts a CoworkersFragment for an optional JID. It hides
 * the publish view and, when a JID is given, shows that contact's nickname in the header text.
 */
package com.lannonix.unicorn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.fragment.CoworkersFragment_;
import com.lannonix.unicorn.tools.FragmentUtil;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_coworkers)
public class TargetCoworkersActivity extends RyBaseActivity {

    @Inject
    RyJidProperty mProperty;

    // optional
    @Extra
    String jid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasActionBar(false);
        // hasActionBar is called before super.onCreate, so the choice is already set when the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Click(R.id.img_return)
    void clickBack(View v) {
        finish();
    }

    @AfterViews
    void afterViews() {
        // The fragment is added only when the container is empty, so a fragment the
        // FragmentManager restored after recreation is not added a second time.
        if (getSupportFragmentManager().findFragmentById(R.id.coworkers_container) == null) {
            Fragment coworkersFragment = CoworkersFragment_.builder().jid(jid).build();
            FragmentUtil.addFragment(getSupportFragmentManager(), coworkersFragment, R.id.coworkers_container);
        }

        findViewById(R.id.publish).setVisibility(View.GONE);
        // With no jid extra, the header keeps the text from the layout.
        if(!TextUtils.isEmpty(jid))
            ((TextView) findViewById(R.id.pager_number)).setText(mProperty.getNickName(jid));
    }
}
