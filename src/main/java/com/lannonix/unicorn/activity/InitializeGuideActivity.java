package com.lannonix.unicorn.activity;

import android.os.Bundle;

import com.lannonix.unicorn.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * The first-use page: what the app needs before the first login, then on to the login screen.
 */
@EActivity(R.layout.activity_initialize_guide)
public class InitializeGuideActivity extends RyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasActionBar(false);
        setShouldStartService(false);
        super.onCreate(savedInstanceState);
    }

    @Click(R.id.guide_start)
    void onStartClick() {
        LoginActivity_.intent(this).start();
        finish();
    }
}
