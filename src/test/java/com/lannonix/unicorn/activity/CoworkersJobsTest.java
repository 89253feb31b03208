/*
 * Robolectric tests drive the coworkers feed screens as alice, while a second XMPP connection for
 * bob sends raw coworkers requests to the server to seed posts and likes. Each test gets bob's
 * connection from login, seeds data with coworkers, opens alice's home screen, walks from the
 * discovery tab to the feed activity, and then polls with waitFor until server answers reach the
 * list adapters. The helpers post, row and waitForPosts index the feed's adapter past its header
 * rows. The second test registers itself on the default EventBus, so onEvent counts reminder
 * events in a field that its poll reads.
 */
package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;


import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.UrlBean;
import com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDynamic;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.packet.SyncPacketSend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Activities, dialogs and the main looper are simulated in the JVM; each test's 180000 ms timeout
 * caps it at three minutes, since most steps wait on server replies.
 */
@RunWith(RobolectricTestRunner.class)
public class CoworkersJobsTest extends AppJobs {

    /**
     * From the discovery tab: the feed shows bob's post, which alice likes and answers; she posts
     * a text with a picture and deletes it again, and opens bob's own posts.
     */
    @Test(timeout = 180000)
    public void publishPraiseCommentDeleteAndSeeOneUsersPosts() throws Exception {
        XMPPConnection bob = login("bob", "bob123");
        coworkers(bob, "<dynamic><text>Lunch at noon?</text></dynamic>");

        Activity home = home("alice", "alice123");
        home.findViewById(R.id.main_tab_discovery).performClick();
        // Runs the work the tab click posted to the main looper, so the discovery content exists
        // before coworker_layout is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.coworker_layout).performClick();
        // getNextStartedActivity only returns the intent the click recorded; the activity is built
        // from it here, and its controller is kept for the later pause and resume.
        ActivityController<CoworkerActivity_> feedController = Robolectric.buildActivity(CoworkerActivity_.class, shadowOf(home).getNextStartedActivity()).setup();
        Activity feedScreen = feedController.get();
        final ListView feed = feedScreen.findViewById(R.id.swipe_target);
        // The feed fills asynchronously from the server, so this waits until exactly one post
        // follows the header rows.
        waitForPosts(feed, 1);
        assertEquals("Lunch at noon?", post(feed, 0).getText());

        row(feed, 0).findViewById(R.id.coworkers_praise_view).performClick();
        // The like goes to the server, so this polls until the post model in the adapter holds one
        // praise.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return post(feed, 0).getPraises().size() == 1;
            }
        });
        assertEquals("alice@localhost", post(feed, 0).getPraises().get(0).getJid());
        row(feed, 0).findViewById(R.id.coworkers_reply_view).performClick();
        ((EditText) feedScreen.findViewById(R.id.comment_edit)).setText("Yes, at the canteen");
        feedScreen.findViewById(R.id.comment_send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return post(feed, 0).getComments().size() == 1;
            }
        });
        assertEquals("Yes, at the canteen", post(feed, 0).getComments().get(0).getText());

        feedScreen.findViewById(R.id.publish).performClick();
        Activity publishScreen = Robolectric.buildActivity(PublishDynamicActivity_.class, shadowOf(feedScreen).getNextStartedActivity()).setup().get();
        ((EditText) publishScreen.findViewById(R.id.edit_dynamic)).setText("The new coffee machine");
        GridView pictures = publishScreen.findViewById(R.id.grid_image);
        // Item 0 of the picture grid opens a chooser dialog; clickButton then picks the album
        // entry by its label text.
        pictures.performItemClick(null, 0, pictures.getAdapter().getItemId(0));
        shadowOf(Looper.getMainLooper()).idle();
        clickButton(ShadowDialog.getLatestDialog(), publishScreen.getString(R.string.vcard_change_head_from_album));
        Intent gallery = shadowOf(publishScreen).getNextStartedActivityForResult().intent;
        // the gallery opens; what a user picks there comes back as below
        Robolectric.buildActivity(GalleryActivity_.class, gallery).setup();
        // A real 40 by 30 PNG is written to the app's files directory, so the publish screen gets
        // an existing file path to send.
        File picture = new File(publishScreen.getFilesDir(), "coffee.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(picture.getAbsolutePath());
        // The result answers the recorded gallery intent with a "files" list holding that one
        // path.
        shadowOf(publishScreen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("files", chosen));
        shadowOf(publishScreen).clickMenuItem(R.id.menu_send);
        final Activity sending = publishScreen;
        // The publish screen finishes once sending is done, so isFinishing is the signal to
        // continue.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sending.isFinishing();
            }
        });
        // Pausing and resuming the feed makes it load again; the new post comes first, at index 0,
        // next to bob's.
        feedController.pause().resume();
        waitForPosts(feed, 2);
        RyDynamic mine = post(feed, 0);
        assertEquals("The new coffee machine", mine.getText());
        assertEquals(1, mine.getPictures().size());
        // The picture is stored as an XMPP offline-file reference with a hash, not as the local
        // path.
        assertTrue(mine.getPictures().get(0).startsWith("xmpp:offline.localhost?recvfile;protocol=offlinefile|hash="));

        row(feed, 0).findViewById(R.id.coworkers_del_dynamic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForPosts(feed, 1);
        assertEquals("Lunch at noon?", post(feed, 0).getText());

        // A click on the avatar starts the owner's own posts screen, with the owner's JID as the
        // "jid" extra.
        row(feed, 0).findViewById(R.id.coworkers_avatar).performClick();
        Intent bobsPosts = shadowOf(feedScreen).getNextStartedActivity();
        assertEquals("bob@localhost", bobsPosts.getStringExtra("jid"));
        Activity target = Robolectric.buildActivity(TargetCoworkersActivity_.class, bobsPosts).setup().get();
        ListView own = target.findViewById(R.id.swipe_target);
        waitForPosts(own, 1);
        assertEquals("bob@localhost", post(own, 0).getOwner());

        // a page shared from the browser goes out as its card with the words typed above it
        final Activity share = Robolectric.buildActivity(PublishDynamicActivity_.class, PublishDynamicActivity_.intent(feedScreen)
                .urlBean(new UrlBean("Coffee guide", "Beans", Uri.fromFile(picture).toString(), "http://example.com/coffee")).get()).setup().get();
        ((EditText) share.findViewById(R.id.edit_dynamic)).setText("Worth a read");
        // The shared page arrives as a UrlBean in the intent, with the local PNG's file URI as its
        // image.
        shadowOf(share).clickMenuItem(R.id.menu_send);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return share.isFinishing();
            }
        });
        feedController.pause().resume();
        waitForPosts(feed, 2);
        assertEquals("Worth a read", post(feed, 0).getText());
        // The card's title, "Coffee guide", comes back as the subject of the post's picture text.
        assertEquals("Coffee guide", post(feed, 0).getPictureText().getSubject());
        bob.disconnect();
    }

    /**
     * Incremented on whichever thread posts the event and read by the test's polling callable,
     * hence an AtomicInteger.
     */
    private final AtomicInteger reminds = new AtomicInteger();

    /**
     * EventBus finds this handler by its onEvent name and calls it only after register; each call
     * counts one reminder.
     */
    public void onEvent(RyCoworkersManager.RyEventRemind event) {
        reminds.incrementAndGet();
    }

    /**
     * bob names alice in a post while she is offline, and likes her post once she is back: the
     * coworkers screen's reminders show both.
     */
    @Test(timeout = 180000)
    public void theRemindersShowALikeAndAMentionSentWhileOffline() throws Exception {
        // Registers before alice logs in, so a reminder delivered at login is counted as well.
        EventBus.getDefault().register(this);
        XMPPConnection bob = login("bob", "bob123");
        // The remind element names alice, so the server records a mention for her while she is
        // offline.
        coworkers(bob, "<dynamic><text>Who joins?</text><remind>alice@localhost</remind></dynamic>");

        Activity home = home("alice", "alice123");
        home.findViewById(R.id.main_tab_discovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.coworker_layout).performClick();
        ActivityController<CoworkerActivity_> screen = Robolectric.buildActivity(CoworkerActivity_.class, shadowOf(home).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.publish).performClick();
        final Activity publish = Robolectric.buildActivity(PublishDynamicActivity_.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.edit_dynamic)).setText("My new desk");
        shadowOf(publish).clickMenuItem(R.id.menu_send);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        // Resuming reloads the feed; two posts follow the headers, alice's new one first.
        ListView feed = screen.pause().resume().get().findViewById(R.id.swipe_target);
        waitForPosts(feed, 2);
        // bob likes alice's post, addressed by the dynamic id read from the model at index 0.
        coworkers(bob, "<praise><dynamic-id>" + post(feed, 0).getDynamicId() + "</dynamic-id></praise>");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two reminders are expected: the mention held while she was offline and the new
                // like.
                return reminds.get() == 2;
            }
        });

        screen.get().findViewById(R.id.remind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.get().findViewById(R.id.remind_list);
        // The list holds the mention first and the like second, in that order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bob mentioned you", list.getAdapter().getItem(0));
        assertEquals("Bob liked your post", list.getAdapter().getItem(1));
        bob.disconnect();
    }

    /** A coworkers request of the user, answered by the server. */
    static void coworkers(XMPPConnection user, final String request) throws Exception {
        // The request is wrapped as the child of a query element in the coworkers namespace.
        IQ iq = new IQ() {
            public String getChildElementXML() {
                return "<query xmlns='urn:xmpp:rooyee:coworkers:v1'>" + request + "</query>";
            }
        };
        // The IQ is sent with type SET.
        iq.setType(IQ.Type.SET);
        // Addressed to the coworkers subdomain of the user's service, for example
        // coworkers.localhost.
        iq.setTo("coworkers." + user.getServiceName());
        // Blocks for the server's answer; Smack's getReply throws an XMPPException on an error
        // reply or when no answer comes.
        SyncPacketSend.getReply(user, iq);
    }

    static RyDynamic post(ListView feed, int index) {
        // Adapter positions count the header views, so index 0 maps to the first post after them.
        return (RyDynamic) feed.getAdapter().getItem(index + feed.getHeaderViewsCount());
    }

    /** The row of a post, laid out as the screen shows it. */
    static View row(ListView feed, int index) {
        // An exact 480 by 4000 measure and layout makes the ListView create its child rows;
        // without a layout pass getChildAt would find no rows.
        feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 480, 4000);
        // Child positions start at the first visible item, which is position 0 here because the
        // feed is not scrolled, so the same header offset applies.
        return feed.getChildAt(index + feed.getHeaderViewsCount());
    }

    static void waitForPosts(final ListView feed, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be unset, and the count must match exactly, so a feed with
                // extra posts keeps the wait going.
                return feed.getAdapter() != null && feed.getAdapter().getCount() - feed.getHeaderViewsCount() == count;
            }
        });
    }


}
