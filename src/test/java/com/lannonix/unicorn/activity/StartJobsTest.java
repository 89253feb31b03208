/*
 * Drives the app's start, login and home-screen flows through real Robolectric activities against
 * an XmppServer that each test starts on a free port. The server's port is written into the app's
 * preferences before any screen runs. launch starts the manifest's launcher and follows it to the
 * screen it opens, and next builds each activity a screen starts. runServices replays the screens'
 * service intents into one RooyeeXMPPService_ controller, which tearDown destroys. waitFor idles
 * the main looper in short steps and polls a condition, because logins, toasts and incoming
 * messages arrive only after the click returns.
 */
package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.LoginListAdapter;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.storage.impl.RySharePreferencesConfiguration;
import com.lannonix.unicorn.widget.dropdownview.DropdownView;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubserver.XmppServer;

/**
 * The start jobs from the launcher, through the real screens, against the stand-in server. The
 * XMPP service runs when a screen starts it, as Android would run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    XmppServer server;
    /**
     * Null until the first service intent; runServices then creates it once and reuses it for
     * every later intent, so all intents reach one service instance.
     */
    private ServiceController<RooyeeXMPPService_> service;

    @Before
    public void setUp() throws Exception {
        server = new XmppServer();
        // Port 0 lets the OS choose a free port; getPort afterwards reports the port actually
        // bound.
        server.setPort(0);
        server.start();
        // Points the app at this server instead of the default 5222 through the sys_port key; this
        // must happen before any screen or service reads the configuration.
        new RySharePreferencesConfiguration(app()).edit().putInt("sys_port", server.getPort()).commit();
    }

    @After
    public void tearDown() {
        // Stays null in tests where no screen sent a service intent.
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    @Test
    public void firstStartShowsTheLoginScreen() throws Exception {
        // With no stored login, the launcher forwards to the login screen, and its account field
        // starts empty.
        Activity login = launch();
        assertTrue(login instanceof LoginActivity_);
        assertEquals("", ((DropdownView) login.findViewById(R.id.login_account)).getText());
    }

    @Test
    public void theLoginScreenLetsGoOfItsAccountListWhenClosed() throws Exception {
        // Built directly rather than launched, so destroy runs the login screen's full teardown;
        // the adapter must be off the default EventBus afterwards.
        ActivityController<LoginActivity_> login = Robolectric.buildActivity(LoginActivity_.class).setup();
        LoginListAdapter accounts = login.get().mLoginListAdapter;
        login.destroy();
        assertFalse(EventBus.getDefault().isRegistered(accounts));
    }

    @Test
    public void loggingInOpensTheHomeScreenWithItsTabsAndTheSessionList() throws Exception {
        Activity home = login("alice", "alice123");
        assertTrue(home instanceof MainActivity_);
        RadioGroup tabs = home.findViewById(R.id.main_tab_group);
        // Four tabs, with the sessions tab selected and its list (swipe_target) on screen right
        // after login.
        assertEquals(4, tabs.getChildCount());
        assertEquals(R.id.main_tab_sessions, tabs.getCheckedRadioButtonId());
        assertTrue(home.findViewById(R.id.swipe_target).isShown());
    }

    @Test
    public void aWrongPasswordAndAnEmptyFieldShowTheirMessageAndStay() throws Exception {
        Activity login = launch();
        // An empty password is rejected on the screen itself, so its toast is already there
        // without waiting.
        logIn(login, "alice", "");
        assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());
        // A wrong password goes to the server, so the test polls until the auth-failed toast
        // appears; the screen must then stay open and start nothing.
        logIn(login, "alice", "wrong");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.getString(R.string.login_auth_failed).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theNextStartWithTheStoredLoginGoesStraightHome() throws Exception {
        // Finishing home keeps the stored account, so a second launch skips the login screen.
        login("alice", "alice123").finish();
        assertTrue(launch() instanceof MainActivity_);
    }

    @Test
    public void aMessageFromAnotherUserAppearsInTheSessionListWithItsUnreadCount() throws Exception {
        Activity home = login("alice", "alice123");
        RecyclerView list = messageFromBob(home);
        assertEquals("hello alice", text(list, R.id.txt_content));
        assertEquals("1", text(list, R.id.txt_msg_count));
    }

    @Test
    public void deletingASessionRemovesIt() throws Exception {
        Activity home = login("alice", "alice123");
        final RecyclerView list = messageFromBob(home);
        // Removes the only row, then polls until the adapter reports zero items, since removal
        // completes after the click.
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 0;
            }
        });
    }

    @Test
    public void theDrawerOpensFromTheHeadImage() throws Exception {
        Activity home = login("alice", "alice123");
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        home.findViewById(R.id.head_image).performClick();
        // 60 frames of 16 ms, about one second of animation, let the drawer finish opening before
        // its state is checked.
        frames(home, 60);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the launcher activity of the manifest and returns the screen it opens.
     */
    Activity launch() throws Exception {
        // getLaunchIntentForPackage names the manifest's launcher activity as the intent's
        // component.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return next(start(intent));
    }

    /**
     * Logs in from the first start and returns the screen that opens.
     */
    Activity login(String user, String password) throws Exception {
        Activity login = launch();
        logIn(login, user, password);
        return next(login);
    }

    /**
     * Fills both fields and presses login, then replays service intents so the login request
     * reaches the service.
     */
    void logIn(Activity login, String user, String password) {
        ((DropdownView) login.findViewById(R.id.login_account)).setText(user);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        runServices();
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component name and is assumed to be an Activity. setup
        // runs the lifecycle up to a resumed, visible screen.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits for the activity to start another one, runs it and returns it.
     */
    Activity next(final Activity from) throws Exception {
        // Each poll first runs pending service intents, so a screen waiting on the service can
        // progress; waitFor returns the first non-null started intent.
        return start(waitFor(new Callable<Intent>() {
            public Intent call() {
                runServices();
                return shadowOf(from).getNextStartedActivity();
            }
        }));
    }

    /**
     * Runs the service intents that the screens sent, in one service, as Android does.
     */
    void runServices() {
        Intent intent;
        // Drains every pending service intent in order; startCommand(0, 1) hands each one to the
        // service's onStartCommand.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(RooyeeXMPPService_.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * Bob logs in and sends alice a message; returns alice's session list once it shows it.
     */
    RecyclerView messageFromBob(Activity home) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.getPort(), server.getDomain());
        config.setTruststorePath(System.getProperty("unicorn.xmpp.truststore"));
        config.setTruststorePassword(System.getProperty("unicorn.xmpp.truststore.password"));
        config.setTruststoreType("JKS");
        XMPPConnection bob = new XMPPConnection(config);
        bob.connect();
        // Polls up to 100 times at 100 ms, about 10 seconds, until the server has offered a
        // non-anonymous SASL mechanism; only then does login proceed.
        for (int i = 0; i < 100 && !bob.getSASLAuthentication().hasNonAnonymousAuthentication(); i++) {
            Thread.sleep(100);
        }
        bob.login("bob", "bob123", "test");
        // A chat message to alice's bare jid, which alice's session list shows as a row from Bob.
        Message message = new Message("alice@localhost", Message.Type.chat);
        message.setBody("hello alice");
        bob.sendPacket(message);
        final RecyclerView list = home.findViewById(R.id.swipe_target);
        // Ready only when exactly one row is shown and its title is Bob; the count check comes
        // first, so text never reads a missing row.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1 && "Bob".equals(text(list, R.id.txt_title));
            }
        });
        bob.disconnect();
        return list;
    }

    /**
     * Reads the first row only; getChildAt(0) is null on an empty list, so callers must check the
     * row count first.
     */
    static String text(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /**
     * Draws the screen frame by frame, as the display would, so that animations run.
     */
    static void frames(Activity activity, int count) {
        // An offscreen 480x800 bitmap gives the decor view a canvas, so each frame runs a full
        // draw pass.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            // Advances the main looper's clock by 16 ms per frame, about 60 frames a second,
            // running animation callbacks that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Lets the main thread run until the call gives something other than null or false, for at
     * most 30 seconds.
     */
    static <T> T waitFor(Callable<T> call) throws Exception {
        // The 30-second limit is measured in wall time, not in looper time.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Runs tasks posted to the main thread within the next 20 ms of looper time before
            // checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T result = call.call();
            // Only null and Boolean.FALSE count as not ready. For example, a Callable<Intent>
            // returns as soon as it yields any intent.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            // A real sleep gives network and service threads time to deliver before the next poll.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
