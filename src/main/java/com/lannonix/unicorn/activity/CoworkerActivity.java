package com.lannonix.unicorn.activity;

import android.os.Bundle;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.fragment.CoworkersFragment_;
import com.lannonix.unicorn.fragment.CoworkersRemindFragment_;
import com.lannonix.unicorn.tools.FragmentUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * Everyone's coworkers posts, with the button that writes a new one and the one that shows the
 * reminders (back returns to the posts).
 */
@EActivity(R.layout.activity_coworkers)
public class CoworkerActivity extends RyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has its own title bar.
        hasActionBar(false);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        if (getSupportFragmentManager().findFragmentById(R.id.coworkers_container) == null) {
            FragmentUtil.addFragment(getSupportFragmentManager(), CoworkersFragment_.builder().build(), R.id.coworkers_container);
        }
    }

    @Click(R.id.img_return)
    void clickBack() {
        finish();
    }

    @Click(R.id.publish)
    void clickPublish() {
        PublishDynamicActivity_.intent(activity).start();
    }

    @Click(R.id.remind)
    void clickRemind() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.coworkers_container, CoworkersRemindFragment_.builder().build()).addToBackStack(null).commit();
    }
}
