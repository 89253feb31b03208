package com.lannonix.unicorn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.Window;

import com.lannonix.unicorn.helper.CustomActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: keeps the list of live activities and puts the custom action bar in place
 * of the standard one.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Posted to ask for the whole app to close.
     */
    public static class ExitActionEvent {
    }

    private static final List<Activity> activities = new ArrayList<Activity>();

    private boolean hasActionBar = true;
    private CustomActionBar customActionBar;

    /**
     * Finishes every activity that is still open.
     */
    public static void closeAllActivities() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    /**
     * Call before onCreate; false shows the screen without an action bar.
     */
    public void hasActionBar(boolean hasActionBar) {
        this.hasActionBar = hasActionBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!hasActionBar) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            // Ready before the screen's own onCreate goes on, and so before its content view.
            customActionBar = new CustomActionBar(this);
            customActionBar.onCreate();
        }
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * Null for a screen without an action bar.
     */
    public CustomActionBar getCustomActionBar() {
        return customActionBar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (customActionBar != null) {
            // The items become buttons of the custom bar, so the standard menu shows none.
            customActionBar.onCreateOptionsMenu(menu);
            menu.clear();
        }
        return super.onCreateOptionsMenu(menu);
    }
}
