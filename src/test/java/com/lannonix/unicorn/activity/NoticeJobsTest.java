/*
 * Robolectric tests that drive alice's home, notice, contact-chooser and chat screens while a
 * second XMPP login, bob, sends her messages. Each test signs alice in through home, signs bob in
 * through login, sends one Smack message of a chosen type, and waits until her session list holds
 * it before going on. Each later screen is built from the Intent that the screen before it
 * started, so the steps must run in the order written. Each test disconnects bob at the end, and
 * clickRow serves chooser lists that fill in the background.
 */
package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.storage.impl.RySharePreferencesConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest extends AppJobs {

    /**
     * A notice from bob opens from the session list; its long-press menu forwards it, through the
     * organization, to bob in a chat.
     */
    @Test(timeout = 120000)
    public void readANoticeAndForwardIt() throws Exception {
        Activity home = home("alice", "alice123");
        XMPPConnection bob = login("bob", "bob123");
        // The collector is made before anything is sent, so it catches every chat-type message
        // that reaches bob from here on, the forward included; the headline sent below does not
        // pass its filter.
        PacketCollector chats = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        // The subject and body of this headline are later compared with the notice page's title
        // and content views.
        Message notice = new Message("alice@localhost", Message.Type.headline);
        notice.setSubject("Fire drill");
        notice.setBody("At 3 pm everybody leaves the building.");
        bob.sendPacket(notice);
        final RecyclerView sessions = home.findViewById(R.id.swipe_target);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A 0,0 measure passes UNSPECIFIED specs; without a measure and a layout the
                // RecyclerView creates no child rows under Robolectric, so getChildCount would
                // stay 0.
                sessions.measure(0, 0);
                sessions.layout(0, 0, 480, 800);
                return sessions.getChildCount() == 1;
            }
        });
        ((SwipeLayout) sessions.getChildAt(0)).getSurfaceView().performClick();

        // The tap on the row's surface view starts the notice screen; building it from the Intent
        // on home's shadow keeps whatever jid and type the session list put there.
        Activity notices = Robolectric.buildActivity(NoticeActivity_.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Fire drill", ((TextView) notices.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("At 3 pm everybody leaves the building.", ((TextView) notices.findViewById(R.id.notice_content)).getText().toString());

        // The long press opens a popup window, which is read from the application's shadow because
        // the activity does not own it.
        notices.findViewById(R.id.notice_content_layout).performLongClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.chat_toast_transpond).performClick();
        Activity chooser = Robolectric.buildActivity(ContactChooserActivity_.class, shadowOf(notices).getNextStartedActivity()).setup().get();
        // The organization entry leads into nested lists; each clickRow waits until the next level
        // shows the named row before tapping it.
        chooser.findViewById(R.id.entry_organization).performClick();
        clickRow(chooser, "Head office");
        clickRow(chooser, "Sales");
        clickRow(chooser, "Bob");
        // The chat screen is created and resumed from the chooser's Intent; after that a chat
        // message carrying the notice body, not its subject, is expected at bob.
        Robolectric.buildActivity(ChatActivity_.class, shadowOf(chooser).getNextStartedActivity()).setup();
        // chats is not final, so this final alias lets the anonymous Callable read it.
        final PacketCollector received = chats;
        Message forwarded = waitFor(new Callable<Message>() {
            public Message call() {
                // pollResult gives null until a chat message has arrived.
                return (Message) received.pollResult();
            }
        });
        assertEquals("At 3 pm everybody leaves the building.", forwarded.getBody());
        bob.disconnect();
    }

    /** The notice page of bob, opened as the session list opens it, leaves his normal message unread. */
    @Test(timeout = 120000)
    public void aNoticePageKeepsToNotices() throws Exception {
        Activity home = home("alice", "alice123");
        XMPPConnection bob = login("bob", "bob123");
        Message normal = new Message("alice@localhost", Message.Type.normal);
        normal.setBody("Lunch is at noon.");
        bob.sendPacket(normal);
        final RecyclerView sessions = home.findViewById(R.id.swipe_target);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Counting adapter items needs no measure or layout, unlike counting child views
                // in the first test.
                return sessions.getAdapter().getItemCount() == 1;
            }
        });
        // The page is opened from an Intent built as the session list builds it, with bob's jid
        // and the type "notice", rather than by tapping the row.
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity_.class,
                NoticeActivity_.intent(home).jid("bob@localhost").noticeType("notice").get()).setup().get();
        // Bob's normal-type message must still count as one unread after the notice page has been
        // set up.
        assertEquals(1, notices.messageManager.getUnread("bob@localhost", RyMessage.Type.normal));
        bob.disconnect();
    }

    /**
     * Alice's history from her other phone, which reaches her while bob's notice page is open,
     * leaves bob's chat unread.
     */
    @Test(timeout = 120000)
    public void roamingHistoryOnANoticePageKeepsChatsUnread() throws Exception {
        Activity home = home("alice", "alice123");
        XMPPConnection bob = login("bob", "bob123");
        Message question = new Message("alice@localhost", Message.Type.chat);
        question.setBody("Are you coming?");
        bob.sendPacket(question);
        final RecyclerView sessions = home.findViewById(R.id.swipe_target);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The second condition waits until alice's stored preferences have the roaming
                // switch on, before the second login sends anything.
                return sessions.getAdapter().getItemCount() == 1
                        && new RySharePreferencesConfiguration(RuntimeEnvironment.getApplication()).getBoolean("alice@localhost", "user_roaming_message_on");
            }
        });
        // A second login to alice's own account, whose chat to bob is the history that the first
        // client is expected to receive.
        XMPPConnection phone = login("alice", "alice123");
        Message answer = new Message("bob@localhost", Message.Type.chat);
        answer.setBody("On my way.");
        phone.sendPacket(answer);
        phone.disconnect();

        // This time the page is opened with the type "headline".
        final NoticeActivity notices = Robolectric.buildActivity(NoticeActivity_.class,
                NoticeActivity_.intent(home).jid("bob@localhost").noticeType("headline").get()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the newest stored message for bob is the answer sent from the other
                // login.
                return "On my way.".equals(notices.messageManager.getLastMessage("bob@localhost").getBody());
            }
        });
        // Two idle seconds let any late work on the page run before the count is read.
        idle(2000);
        // Bob's question, of type message, must still be the one unread message for him.
        assertEquals(1, notices.messageManager.getUnread("bob@localhost", RyMessage.Type.message));
        bob.disconnect();
    }

    /** Taps the row of the chooser's list that shows the text, once it has loaded. */
    static void clickRow(final Activity activity, final String text) throws Exception {
        View row = waitFor(new Callable<View>() {
            public View call() {
                ListView list = activity.findViewById(R.id.listView);
                // Exact specs of 480 by 2000 give the ListView room to create a child for each
                // entry that fits; it holds children only for positions it has laid out.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 2000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    ArrayList<View> found = new ArrayList<View>();
                    list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                    if (!found.isEmpty()) {
                        return list.getChildAt(i);
                    }
                }
                // null while no child shows the text yet, so the lookup is made again.
                return null;
            }
        });
        ListView list = (ListView) row.getParent();
        // The position is the row's index among the list's children, and its id is read from the
        // adapter at that index.
        int position = list.indexOfChild(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
