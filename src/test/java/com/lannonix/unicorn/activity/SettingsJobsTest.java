/*
 * Runs the settings flows reached from the home screen's drawer under Robolectric, logged in as
 * alice through AppJobs. Each test opens screens with the same pattern: click a view, take the
 * intent the shadow recorded, and run it with StartJobsTest.start. It changes an option, then uses
 * other XMPP connections (bob, carol) to send messages or receive presences. The results are
 * checked in views, posted notifications and their channels, or the app's connection, which
 * connection() reads by reflection. The default time zone is changed only inside a try whose
 * finally restores it.
 */
package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.widget.dropdownview.DropdownView;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings jobs from the home screen's drawer, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppJobs {

    @Test(timeout = 120000)
    public void aBiggerChatFontShowsInTheChat() throws Exception {
        Activity home = home("alice", "alice123");
        Activity font = open(settings(home), R.id.setting_font);
        font.findViewById(R.id.font_big).performClick();
        font.finish();

        XMPPConnection bob = login("bob", "bob123");
        say(bob, "hello alice");
        // Waits until the single session shows an unread count of 1, so the message has reached
        // the app.
        RecyclerView sessions = sessionWith(home, 1);
        ((SwipeLayout) sessions.getChildAt(0).findViewById(R.id.swipe)).getSurfaceView().performClick();
        final ChatActivity_ chat = (ChatActivity_) StartJobsTest.start(shadowOf(home).getNextStartedActivity());
        ((TextView) chat.findViewById(R.id.edit_input)).setText("big words");
        chat.findViewById(R.id.txt_send).performClick();
        TextView shown = waitFor(new Callable<TextView>() {
            public TextView call() {
                // The last adapter position holds the newest message; getView with no convertView
                // builds a fresh row to inspect.
                int last = chat.mMessageListAdapter.getCount() - 1;
                TextView text = (TextView) chat.mMessageListAdapter.getView(last, null, null).findViewById(R.id.message_emoji);
                // Null keeps the wait going until the sent text is the newest message.
                return text.getText().toString().equals("big words") ? text : null;
            }
        });
        TextAppearanceSpan[] spans = ((Spanned) shown.getText()).getSpans(0, shown.length(), TextAppearanceSpan.class);
        // Only the first TextAppearanceSpan is checked, against the pixel size of the big chat
        // font.
        assertEquals(chat.getResources().getDimensionPixelSize(R.dimen.chat_font_big_size), spans[0].getTextSize());
        bob.disconnect();
    }

    @Test(timeout = 120000)
    public void newMessageAlertsTurnOffAndOn() throws Exception {
        Activity home = home("alice", "alice123");
        final NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Activity settings = settings(home);
        Activity remind = open(settings, R.id.setting_new_message_remind);
        CheckBox alerts = remind.findViewById(R.id.remind_new_message);
        // Alerts start switched on, so the click below turns them off.
        assertTrue(alerts.isChecked());
        alerts.performClick();

        XMPPConnection bob = login("bob", "bob123");
        say(bob, "one");
        sessionWith(home, 1);
        // Gives the app time to post a notification it should not post before counting zero.
        idle(500);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // on again, without the message text; with sound and vibration
        alerts.performClick();
        Activity how = open(settings, R.id.setting_message_notification);
        // Toggles the message-content option, so the notification shows the generic new-message
        // string instead of "two".
        how.findViewById(R.id.notification_show_content).performClick();
        say(bob, "two");
        sessionWith(home, 2);
        // With null as the other channel, equals never matches, so the first notification posted
        // is taken.
        Notification shown = notified(notifications, null);
        assertEquals(home.getString(R.string.notification_new_message), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        NotificationChannel channel = notifications.getNotificationChannel(shown.getChannelId());
        assertNotNull(channel.getSound());
        assertTrue(channel.shouldVibrate());

        // without sound and vibration
        how.findViewById(R.id.notification_voice).performClick();
        how.findViewById(R.id.notification_vibrate).performClick();
        say(bob, "three");
        sessionWith(home, 3);
        // A channel's sound and vibration cannot change once it is created, so the wait is for a
        // notification on a channel other than the first one.
        channel = notifications.getNotificationChannel(notified(notifications, shown.getChannelId()).getChannelId());
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
        bob.disconnect();
    }

    /** Waits for the one notification shown, on another channel than the one given. */
    static Notification notified(final NotificationManager notifications, final String otherChannel) throws Exception {
        return waitFor(new Callable<Notification>() {
            public Notification call() {
                java.util.List<Notification> all = shadowOf(notifications).getAllNotifications();
                // Only the first notification in the list is looked at; null while there is none
                // or while it is still on the excluded channel.
                return all.isEmpty() || all.get(0).getChannelId().equals(otherChannel) ? null : all.get(0);
            }
        });
    }

    @Test(timeout = 120000)
    public void quietHoursHoldBackTheAlertsOfTheirHours() throws Exception {
        TimeZone phoneZone = TimeZone.getDefault();
        try {
            Activity home = home("alice", "alice123");
            final NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
            CheckBox quiet = open(settings(home), R.id.setting_auxiliary).findViewById(R.id.auxiliary_anti_harassment);
            assertFalse(quiet.isChecked());
            quiet.performClick();

            // the quiet hours run from 23:00 to 08:00 on the phone's clock
            TimeZone.setDefault(zoneAt(3));
            XMPPConnection bob = login("bob", "bob123");
            say(bob, "at three");
            sessionWith(home, 1);
            idle(500);
            // "at three" falls inside the quiet hours, so nothing may be posted.
            assertEquals(0, shadowOf(notifications).getAllNotifications().size());

            TimeZone.setDefault(zoneAt(15));
            say(bob, "at fifteen");
            sessionWith(home, 2);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    java.util.List<Notification> all = shadowOf(notifications).getAllNotifications();
                    // Exactly one notification, and it is "at fifteen", which shows the held-back
                    // message was not posted later either.
                    return all.size() == 1 && "at fifteen".equals(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
                }
            });
            bob.disconnect();
        } finally {
            TimeZone.setDefault(phoneZone);
        }
    }

    /** A whole-hour time zone in which it is now the hour given. */
    static TimeZone zoneAt(int hour) {
        // The hour is read at call time, so it shifts if the UTC hour rolls over before the
        // message arrives.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Example: utcHour 10 and hour 3 give (3 - 10) % 24 = -7, then (-7 + 24) % 24 = 17.
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        // Offsets above 12 wrap to negative ones, so 17 becomes -7 and formats as "GMT-07:00";
        // hour 15 at utcHour 10 gives "GMT+05:00". Offsets stay between -11 and +12.
        return TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset));
    }

    @Test(timeout = 120000)
    public void switchToAnotherSavedAccountAndBack() throws Exception {
        Activity home = home("alice", "alice123");
        // sign in as bob from the account list, so that both accounts are saved
        Activity login = loggedOutBy(home, 1);
        DropdownView account = login.findViewById(R.id.login_account);
        // After signing out, the sign-in row opens the login screen with an empty account field.
        assertEquals("", account.getText());
        account.setText("bob");
        ((TextView) login.findViewById(R.id.login_password)).setText("bob123");
        login.findViewById(R.id.login_button).performClick();
        home = next(login);

        RecyclerView list = open(settings(home), R.id.setting_switch_account).findViewById(R.id.rv_account);
        // With two saved accounts the list has one row more than the three shown for a single
        // account.
        shown(list, 4);
        // Switches to alice and back to bob, waiting each time until the connection and the check
        // mark agree.
        switchTo(list, "alice@localhost");
        switchTo(list, "bob@localhost");
    }

    @Test(timeout = 120000)
    public void removingAnotherAccountLeavesTheUserHisOwnSettings() throws Exception {
        Activity login = loggedOutBy(home("alice", "alice123"), 1);
        ((DropdownView) login.findViewById(R.id.login_account)).setText("bob");
        ((TextView) login.findViewById(R.id.login_password)).setText("bob123");
        login.findViewById(R.id.login_button).performClick();
        Activity settings = settings(next(login));
        ((CheckBox) open(settings, R.id.setting_new_message_remind).findViewById(R.id.remind_new_message)).performClick();

        Activity accounts = open(settings, R.id.setting_switch_account);
        final RecyclerView list = accounts.findViewById(R.id.rv_account);
        shown(list, 4);
        // The edit menu item reveals the remove buttons, which the wait below polls for until they
        // are visible.
        shadowOf(accounts).clickMenuItem(R.id.edit);
        View remove = waitFor(new Callable<View>() {
            public View call() {
                View button = row(list, "alice@localhost").findViewById(R.id.btn_remove);
                return button.getVisibility() == View.VISIBLE ? button : null;
            }
        });
        remove.performClick();
        shown(list, 3);
        CheckBox alerts = open(settings, R.id.setting_new_message_remind).findViewById(R.id.remind_new_message);
        // Bob's alert setting is still off after alice's account is removed.
        assertFalse(alerts.isChecked());
    }

    @Test(timeout = 120000)
    public void logOutGoesBackToTheLoginScreenDisconnected() throws Exception {
        Activity login = loggedOutBy(home("alice", "alice123"), 2);
        // The signed-out account stays filled in on the login screen.
        assertEquals("alice@localhost", ((DropdownView) login.findViewById(R.id.login_account)).getText());
        // the next start asks for the password again
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Launching the app again lands on login instead of the home screen.
        assertTrue(next(StartJobsTest.start(launch)) instanceof LoginActivity_);
    }

    @Test(timeout = 120000)
    public void anAppLinkAddsTheContactItNames() throws Exception {
        home("alice", "alice123");
        XMPPConnection carol = login("carol", "carol123");
        PacketCollector presences = carol.createPacketCollector(new PacketTypeFilter(Presence.class));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xmpp:carol@localhost?roster"));
        // The browsable category makes the intent resolve like a link opened from a browser.
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity finds the app's handler, and the copy is made explicit with its class
        // name.
        Intent resolved = new Intent(link).setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity handler = StartJobsTest.start(resolved);
        Presence subscribe = null;
        // Up to ten waits of 3000 ms each, skipping presences of any other type until a subscribe
        // arrives.
        for (int i = 0; i < 10 && subscribe == null; i++) {
            Presence presence = (Presence) presences.nextResult(3000);
            if (presence != null && presence.getType() == Presence.Type.subscribe) {
                subscribe = presence;
            }
        }
        assertNotNull(subscribe);
        // parseBareAddress drops the resource, so only the account part is compared.
        assertEquals("alice@localhost", org.jivesoftware.smack.util.StringUtils.parseBareAddress(subscribe.getFrom()));
        assertTrue(handler.isFinishing());
        carol.disconnect();
    }

    /** Opens the settings screen from the drawer. */
    Activity settings(Activity home) throws Exception {
        return open(home, R.id.nav_menu_setting);
    }

    /** Clicks the view and runs the screen that it starts. */
    Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return StartJobsTest.start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Opens the account screen of the one saved account and taps a row (1: sign in, 2: sign out);
     * returns the login screen it opens, once the app is logged out.
     */
    Activity loggedOutBy(Activity home, int row) throws Exception {
        // Called with a single saved account, so the list must show three rows.
        Activity accounts = open(settings(home), R.id.setting_switch_account);
        RecyclerView list = accounts.findViewById(R.id.rv_account);
        shown(list, 3);
        // Row index 1 is sign in and 2 is sign out.
        list.getChildAt(row).performClick();
        Activity login = StartJobsTest.start(shadowOf(accounts).getNextStartedActivity());
        assertTrue(login instanceof LoginActivity_);
        // Lets background services finish the logout before the connection is checked.
        runServices();
        assertFalse(connection().isConnected());
        return login;
    }

    /** Waits for the activity to start another one, runs it and returns it. */
    Activity next(final Activity from) throws Exception {
        return StartJobsTest.start(waitFor(new Callable<Intent>() {
            public Intent call() {
                // Services run on each poll so a start that depends on them can happen.
                runServices();
                return shadowOf(from).getNextStartedActivity();
            }
        }));
    }

    /** Taps the account and waits until the app is connected as it and the list marks it. */
    void switchTo(final RecyclerView list, final String jid) throws Exception {
        row(list, jid).findViewById(R.id.l_body).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                runServices();
                // All three must hold together: connected, connected as this account, and the
                // row's check mark visible.
                return connection().isConnected() && jid.equals(connection().getJid())
                        && row(list, jid).findViewById(R.id.img_cheked).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Waits until the list shows count rows. */
    static void shown(final RecyclerView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == count;
            }
        });
    }

    static View row(RecyclerView list, String jid) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txt_name);
            // Compares the row's name with the part of the jid before '@', ignoring case;
            // "alice@localhost" matches "alice". A jid without '@' makes substring throw.
            if (name != null && name.getText().toString().equalsIgnoreCase(jid.substring(0, jid.indexOf('@')))) {
                return list.getChildAt(i);
            }
        }
        // Fails the test instead of returning null when no row matches.
        throw new AssertionError(jid + " not listed");
    }

    /** The session list once its one session has count messages. */
    static RecyclerView sessionWith(Activity home, final int count) throws Exception {
        final RecyclerView list = home.findViewById(R.id.swipe_target);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Requires exactly one session whose unread count text equals count.
                return list.getChildCount() == 1
                        && String.valueOf(count).equals(((TextView) list.getChildAt(0).findViewById(R.id.txt_msg_count)).getText().toString());
            }
        });
        return list;
    }

    static void say(XMPPConnection from, String body) {
        Message message = new Message("alice@localhost", Message.Type.chat);
        message.setBody(body);
        from.sendPacket(message);
    }

    static RyConnection connection() {
        try {
            // Reads RooyeeApplication's private "connection" field; any reflection failure is
            // rethrown as an AssertionError.
            Field field = RooyeeApplication.class.getDeclaredField("connection");
            field.setAccessible(true);
            return (RyConnection) field.get(RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
