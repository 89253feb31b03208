/*
 * Follows the update check from the home screen through Settings and About to the installer
 * request, while a WebServer describes the update and serves the package. home, waitFor and
 * viewerFor are inherited from AppJobs.
 */
package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.lannonix.unicorn.R;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.WebServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest extends AppJobs {

    /**
     * Settings, About, check for an update: the web server describes version 1.1 (code 2), which
     * the app offers; updating downloads the package and hands it to the installer through the
     * app's file provider.
     */
    @Test(timeout = 120000)
    public void checkForAnUpdateAndDownloadIt() throws Exception {
        WebServer web = new WebServer();
        // Started before login and stopped in finally, so a failed assertion does not leave it
        // running.
        web.start();
        try {
            Activity home = home("alice", "alice123");
            home.findViewById(R.id.nav_menu_setting).performClick();
            // Each screen is built from the intent the previous screen recorded as started,
            // because Robolectric does not start activities by itself.
            Activity settings = Robolectric.buildActivity(SettingsActivity_.class, shadowOf(home).getNextStartedActivity()).setup().get();
            settings.findViewById(R.id.setting_about).performClick();
            final Activity about = Robolectric.buildActivity(AboutActivity_.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            about.findViewById(R.id.about_check_update).performClick();
            // The update check finishes after the click, so the test polls until an alert dialog
            // exists.
            AlertDialog offer = waitFor(new Callable<AlertDialog>() {
                public AlertDialog call() {
                    return ShadowAlertDialog.getLatestAlertDialog();
                }
            });
            assertEquals("Version 1.1: faster chats", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
            viewerFor("application/vnd.android.package-archive");
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent install = waitFor(new Callable<Intent>() {
                public Intent call() {
                    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            });
            // The install request is a VIEW of the package-archive type on a content URI, with
            // read permission granted through the flags bit.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content", install.getData().getScheme());
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The size read back through the content resolver must equal the package file on disk,
            // which shows the full download reached the provider.
            assertEquals(new File(WebServer.DATA_DIR, "unicorn.apk").length(),
                    RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(install.getData(), "r").getStatSize());
        } finally {
            web.stop();
        }
    }
}
