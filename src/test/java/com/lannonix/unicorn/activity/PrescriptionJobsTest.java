/*
 * Runs the prescription review flow end to end under Robolectric. A local web server is started,
 * the app is logged in as alice through the AppJobs helpers, and a second XMPP connection as bob
 * sends two chat messages whose rich-text extension points at picture URLs on that server. The
 * test opens the chat from the session list, opens each picture's checking screen through its
 * clickable link, approves one and rejects the other. It then checks what the server recorded and
 * the replies that bob's collector receives. The static helpers poll with waitFor until a screen,
 * a finish or a chat message appears.
 */
package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension;

import java.util.ArrayList;
import java.util.Map;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.WebServer;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionJobsTest extends AppJobs {

    /**
     * A pharmacy sends two prescription pictures into a chat: the doctor opens the first from its
     * link and approves it, then rejects the second with a reason; the web server records both
     * and the pharmacy gets each answer in the chat.
     */
    @Test(timeout = 180000)
    public void approveOnePrescriptionAndRejectOneWithAReason() throws Exception {
        // The app's REST client takes its address from the settings when the app starts: the server
        // listens where they point.
        WebServer web = new WebServer();
        web.start();
        try {
            Activity home = home("alice", "alice123");
            XMPPConnection bob = login("bob", "bob123");
            // The collector is made before anything is sent, so replies that arrive later queue in
            // it; answer() takes them in arrival order.
            PacketCollector answers = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
            sendPicture(bob, web.getBaseUrl() + "prescriptions/p1.png?type=chufang");
            sendPicture(bob, web.getBaseUrl() + "prescriptions/p2.png?type=chufang");
            final RecyclerView sessions = home.findViewById(R.id.swipe_target);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // A RecyclerView only adds its child views during layout, so each poll
                    // measures and lays it out before counting.
                    sessions.measure(0, 0);
                    sessions.layout(0, 0, 480, 800);
                    // Both pictures come from bob, so they share one session row.
                    return sessions.getChildCount() == 1;
                }
            });
            ((SwipeLayout) sessions.getChildAt(0)).getSurfaceView().performClick();
            final Activity chat = Robolectric.buildActivity(ChatActivity_.class, shadowOf(home).getNextStartedActivity()).setup().get();
            final ArrayList<View> pictures = new ArrayList<View>();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // findViewsWithText appends to the list, so it is emptied before each search.
                    pictures.clear();
                    // Matches views whose text contains the "[image]" body that sendPicture sets.
                    chat.getWindow().getDecorView().findViewsWithText(pictures, "[image]", View.FIND_VIEWS_WITH_TEXT);
                    return pictures.size() == 2;
                }
            });

            Activity first = open(pictures.get(0));
            first.findViewById(R.id.btn_agree).performClick();
            waitForFinish(first);
            Map<String, String> approved = web.getPrescriptions().get(0);
            assertEquals("alice", approved.get("doctor"));
            assertEquals("bob", approved.get("pharmacy"));
            assertEquals("1", approved.get("status"));
            assertEquals("32", web.getDoctorActions().get(0).get("type"));
            assertTrue(answer(answers).getBody().endsWith("\n已审核通过"));

            Activity second = open(pictures.get(1));
            second.findViewById(R.id.btn_reject).performClick();
            // Gives the reject dialog time to show before ShadowDialog.getLatestDialog reads it.
            idle(200);
            Dialog reasons = ShadowDialog.getLatestDialog();
            reasons.findViewById(R.id.reason_unclear).performClick();
            reasons.findViewById(R.id.ok).performClick();
            waitForFinish(second);
            assertEquals("0", web.getPrescriptions().get(1).get("status"));
            assertEquals("33", web.getDoctorActions().get(1).get("type"));
            // This is the second chat reply taken from the collector; the first was consumed by
            // the approval check.
            assertTrue(answer(answers).getBody().endsWith("\nThe picture is not clear"));
            bob.disconnect();
        } finally {
            // Runs even when an assertion fails, so the server never outlives the test.
            web.stop();
        }
    }

    /**
     * Sends one chat message to alice with the placeholder body the chat screen search looks for,
     * and the picture URL in a rich-text extension.
     */
    static void sendPicture(XMPPConnection from, String url) {
        Message message = new Message("alice@localhost", Message.Type.chat);
        message.setBody("[image]");
        RooyeeRichTextExtension picture = new RooyeeRichTextExtension();
        picture.putRichImage(null, url);
        message.addExtension(picture);
        from.sendPacket(message);
    }

    /** Taps the picture in a chat message, and opens the screen its link starts once it shows. */
    static Activity open(View message) throws Exception {
        TextView text = (TextView) message;
        Spanned spanned = (Spanned) text.getText();
        // Clicks only the first clickable span; a view without one throws
        // ArrayIndexOutOfBoundsException.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        // The intent is read from the application's shadow rather than from the chat activity's.
        final Activity checking = Robolectric.buildActivity(PrescriptionCheckingActivity_.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A non-null drawable means the picture was loaded from the web server.
                return ((ImageView) checking.findViewById(R.id.photo_view)).getDrawable() != null;
            }
        });
        return checking;
    }

    static void waitForFinish(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    static Message answer(final PacketCollector chats) throws Exception {
        return waitFor(new Callable<Message>() {
            public Message call() {
                // pollResult returns null until a chat message has arrived, so the wait ends on
                // the next reply.
                return (Message) chats.pollResult();
            }
        });
    }
}
