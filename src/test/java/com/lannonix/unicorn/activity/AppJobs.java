package com.lannonix.unicorn.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean_;
import com.lannonix.unicorn.bean.DiscussionBean_;
import com.lannonix.unicorn.bean.DraftBean_;
import com.lannonix.unicorn.bean.GroupChatBean_;
import com.lannonix.unicorn.bean.NotificationCenter_;
import com.lannonix.unicorn.bean.RichTextStringBuilder_;
import com.lannonix.unicorn.bean.RooyeeAudioPlayer_;
import com.lannonix.unicorn.bean.SettingBean_;
import com.lannonix.unicorn.bean.SystemBean_;
import com.lannonix.unicorn.bean.UriBean_;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.storage.impl.RySharePreferencesConfiguration;
import com.lannonix.unicorn.widget.dropdownview.DropdownView;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.XmppServer;

/**
 * The app as a user meets it: the stand-in XMPP server on 127.0.0.1, the launcher, the login and
 * the home screen.
 */
public abstract class AppJobs {

    protected XmppServer server;
    private ServiceController<RooyeeXMPPService_> service;

    @Before
    public void setUp() throws Exception {
        // as a phone does, a screen that the manifest does not list does not start
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        server = new XmppServer();
        server.setPort(0);
        server.start();
        new RySharePreferencesConfiguration(RuntimeEnvironment.getApplication()).edit().putInt("sys_port", server.getPort()).commit();
    }

    @After
    public void tearDown() throws Exception {
        // The app's connection posts to whatever bus is the default: it goes before the bus does.
        if (service != null) {
            service.destroy();
        }
        server.stop();
        resetAppState();
    }

    /**
     * The default bus and the singleton beans outlive the test in this JVM, holding this test's
     * application and main looper (the bus's main-thread poster can be left waiting for a message
     * that the looper reset drops): the next test's application makes new ones. The image loader
     * keeps its first configuration, which holds this test's connection. This runs after the app's
     * last frame: a screen still drawing needs its image loader.
     */
    static void resetAppState() throws Exception {
        ImageLoader.getInstance().destroy();
        reset(EventBus.class, "defaultInstance");
        for (Class<?> bean : new Class<?>[] {ApplicationBean_.class, DiscussionBean_.class, GroupChatBean_.class,
                SettingBean_.class, RichTextStringBuilder_.class, SystemBean_.class, DraftBean_.class, UriBean_.class,
                NotificationCenter_.class, RooyeeAudioPlayer_.class}) {
            reset(bean, "instance_");
        }
    }

    private static void reset(Class<?> type, String staticField) throws Exception {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Logs in from the launcher and opens the home screen. */
    protected Activity home(String user, String password) throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity_.class, launch).setup().get();
        final Activity login = Robolectric.buildActivity(LoginActivity_.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ((DropdownView) login.findViewById(R.id.login_account)).setText(user);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        Intent main = waitFor(new Callable<Intent>() {
            public Intent call() {
                runServices();
                return shadowOf(login).getNextStartedActivity();
            }
        });
        // The home screen reads the server's services, which the feature manager has found once
        // it posts its sticky event.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return EventBus.getDefault().getStickyEvent(RyFeatureManager.RyEventFeatureLoaded.class) != null;
            }
        });
        return Robolectric.buildActivity(MainActivity_.class, main).setup().get();
    }

    /** Clicks the view of a dialog that shows the text. */
    static void clickButton(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** An app of the phone's own that opens files of the type. */
    static void viewerFor(String type) throws Exception {
        appFor(new IntentFilter(Intent.ACTION_VIEW, type));
    }

    /** An app of the phone's own that takes what the filter names (a dialler, a viewer). */
    static void appFor(IntentFilter filter) throws Exception {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewerActivity");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** Another user, logged in with plain Smack from a different program. */
    XMPPConnection login(String user, String password) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.getPort(), server.getDomain());
        config.setTruststorePath(System.getProperty("unicorn.xmpp.truststore"));
        config.setTruststorePassword(System.getProperty("unicorn.xmpp.truststore.password"));
        config.setTruststoreType("JKS");
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        connection.login(user, password, "test");
        return connection;
    }

    void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(RooyeeXMPPService_.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T t = condition.call();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
