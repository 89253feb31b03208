/*
 * Shows the installed version name in the about text and, when the button is tapped, starts an
 * update check through ApplicationBean.
 */
package com.lannonix.unicorn.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The app's name and version, and a check for an update.
 */
@EActivity(R.layout.activity_about)
public class AboutActivity extends RyBaseActivity {

    @ViewById(R.id.about_version)
    TextView version;
    @Bean
    ApplicationBean applicationBean;

    @AfterViews
    void afterViews() {
        // Reads this package's own version name; if the package manager cannot find the package,
        // the text is formatted with an empty version instead.
        try {
            version.setText(getString(R.string.about_version, getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            version.setText(getString(R.string.about_version, ""));
        }
    }

    @Click(R.id.about_check_update)
    void onCheckUpdate() {
        // Passes this screen with both flags set to true; what they select is decided inside
        // checkUpdate.
        applicationBean.checkUpdate(activity, true, true);
    }
}
