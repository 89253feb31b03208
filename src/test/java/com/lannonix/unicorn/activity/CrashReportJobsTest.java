package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.WebServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportJobsTest extends AppJobs {

    /**
     * Android's own handler of uncaught exceptions, which ACRA hands each one on to once it is
     * reported (Android's ends the process); the host has none.
     */
    @BeforeClass
    public static void platformHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable e) {
            }
        });
    }

    /**
     * An uncaught exception in the running app goes to the issue tracker (the stand-in web server,
     * where the settings point) with its subject and stack trace; a copy stays in the user's
     * folder on the external storage. The message's text need not be ASCII.
     */
    @Test(timeout = 120000)
    public void anUncaughtExceptionReachesTheIssueTracker() throws Exception {
        final WebServer web = new WebServer();
        web.start();
        try {
            home("alice", "alice123");
            // the external storage comes
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(Environment.getExternalStorageDirectory())));
            new Thread(new Runnable() {
                public void run() {
                    throw new IllegalStateException("the sky fell (天塌了)");
                }
            }).start();
            JsonObject issue = waitFor(new Callable<JsonObject>() {
                public JsonObject call() {
                    return web.getIssues().isEmpty() ? null : web.getIssues().get(0);
                }
            });
            assertEquals("java.lang.IllegalStateException: the sky fell (天塌了)", issue.get("subject").getAsString());
            String description = issue.get("description").getAsString();
            assertTrue(description, description.contains("Stack Trace:\n java.lang.IllegalStateException: the sky fell (天塌了)\n\tat " + getClass().getName()));
            File reports = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "alice@localhost/crashreport");
            assertEquals(1, reports.listFiles().length);
            assertEquals(description, new String(Files.readAllBytes(reports.listFiles()[0].toPath()), "UTF-8"));
        } finally {
            web.stop();
        }
    }
}
