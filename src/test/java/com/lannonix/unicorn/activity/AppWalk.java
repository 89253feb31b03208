package com.lannonix.unicorn.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannonix.unicorn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test (surefire leaves it out): the README's "Running the app" runs it. It starts the app
 * as Android does, from the manifest's application and launcher, against the stand-in XMPP
 * server, goes through the start screens and prints what each shows, one "|" line per text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWalk {

    @Test
    public void walk() throws Exception {
        StartJobsTest app = new StartJobsTest();
        app.setUp();
        try {
            Activity login = app.launch();
            print(login, login.getWindow().getDecorView());
            app.logIn(login, "alice", "alice123");
            Activity home = app.next(login);
            print(home, home.getWindow().getDecorView());
            app.messageFromBob(home);
            print(home, home.findViewById(R.id.main_container));
            home.findViewById(R.id.head_image).performClick();
            StartJobsTest.frames(home, 60);
            print(home, home.findViewById(R.id.main_drawer));
        } finally {
            app.tearDown();
        }
    }

    private static void print(Activity activity, View view) {
        System.out.println("| == " + activity.getClass().getSimpleName() + " ==");
        print(view);
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                System.out.println("|   " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("|   [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
