package com.lannonix.unicorn.activity;

import android.os.Bundle;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.service.RooyeeXMPPService_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;

/**
 * The launcher. With a stored login the service logs in again and the home screen opens;
 * otherwise the login screen does.
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends RyBaseActivity {

    @App
    RooyeeApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasActionBar(false);
        setShouldStartService(false);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        if (application.hasLoginUsers()) {
            startService(RooyeeXMPPService_.restart(this));
            MainActivity_.intent(this).start();
        } else {
            LoginActivity_.intent(this).start();
        }
        finish();
    }
}
