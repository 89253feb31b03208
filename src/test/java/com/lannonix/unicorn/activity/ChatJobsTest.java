/*
 * Drives the app's chat screens end to end under Robolectric against an embedded XMPP server,
 * switching the app between two accounts in turn while plain Smack clients play the other side.
 * setUp starts the server on a free port, writes that port into the app's preferences and reads
 * the app's own connection; each test then logs in through the XMPP service, opens screens with
 * ActivityController and polls with waitFor. waitFor advances wall time and the main looper's
 * clock together in 20 ms steps, so background threads and posted UI work both make progress.
 * Controllers that the helpers open are kept in opened and destroyed on the next login and in
 * tearDown. Screens started for a result are built by hand and their result is passed back with
 * receiveResult, while nested shadows supply the media store's pictures and the recorder's AMR
 * clips.
 */
package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Contacts;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.RooyeeAudioPlayer;
import com.lannonix.unicorn.bean.RooyeeAudioPlayer_;
import com.lannonix.unicorn.model.MessageListItem;
import com.lannonix.unicorn.service.RooyeeXMPPService;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.storage.impl.RySharePreferencesConfiguration;
import com.lannonix.unicorn.widget.CustomViewSpan;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageStateReply;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconSpan;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.modules.roster.AskSubscriptionType;
import org.apache.vysper.xmpp.modules.roster.RosterGroup;
import org.apache.vysper.xmpp.modules.roster.RosterItem;
import org.apache.vysper.xmpp.modules.roster.SubscriptionType;
import org.apache.vysper.xmpp.modules.roster.persistence.RosterManager;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smackx.packet.VCard;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import stubserver.XmppServer;

/**
 * The chat jobs through the real screens, logged in to the stand-in server; the other side is the
 * second account, logged in to the same app in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Shared by the text tests; EMOJI.length() is used to cut exactly one emoji off the front of a
     * run of them, whatever its char count.
     */
    private static final String EMOJI = "\uD83D\uDE00";

    /**
     * Started anew in every setUp on port 0, so the operating system picks a free port that
     * getPort reports once the server runs.
     */
    private XmppServer server;
    private RooyeeApplication app;
    /**
     * The application's own RyConnection, taken by reflection in setUp; login polls it for the
     * logged-in jid and tearDown disconnects it.
     */
    private RyConnection connection;
    /**
     * Null until runServices meets the first intent for the XMPP service; after that the same
     * created service is reused, so a second login in one test reaches it through startCommand
     * alone.
     */
    private ServiceController<RooyeeXMPPService_> service;
    /**
     * Controllers opened by the helpers; login and tearDown pause, stop and destroy them in the
     * order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() throws Exception {
        server = new XmppServer();
        // Port 0 asks for any free port, so tests cannot collide with a fixed one.
        server.setPort(0);
        server.start();
        app = (RooyeeApplication) RuntimeEnvironment.getApplication();
        // Written before any login so that the service connects to this test's server; getPort is
        // only meaningful once start has returned.
        new RySharePreferencesConfiguration(app).edit().putInt("sys_port", server.getPort()).commit();
        // Read after the preference is set so the test holds the same connection object the
        // service later logs in with.
        connection = part(RyConnection.class);
        // a fresh pool for the app's background work: a request left waiting for its answer by the
        // last test's app holds its thread for up to a minute
        org.androidannotations.api.BackgroundExecutor.setExecutor(java.util.concurrent.Executors.newScheduledThreadPool(8));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : opened) {
            // Screens are destroyed before the server stops, so their teardown still sees a live
            // connection.
            controller.pause().stop().destroy();
        }
        // the server stops first: Smack's disconnect blocks on its reader until the server closes the socket
        server.stop();
        connection.disconnect();
        // the event bus, the singleton beans and the image loader outlive the test in this JVM; the
        // next test's app makes its own
        AppJobs.resetAppState();
    }

    /**
     * Alice sends text with an emoji to bob's phone, which confirms delivery; then the app logs in
     * as bob and shows the same message as received, with the emoji drawn through one
     * EmojiconSpan.
     */
    @Test(timeout = 120000)
    public void textWithAnEmojiReachesTheOtherSideAndItsReceiptComesBack() throws Exception {
        login("alice");
        // bob's phone is online and answers with a delivered receipt, as the app does
        org.jivesoftware.smack.XMPPConnection bobPhone = other("bob");
        // Without this listener no delivered receipt would come back, and the wait for
        // State.delivered below would time out after 45 s.
        answerReceipts(bobPhone);

        final ChatActivity_ chat = openChat("bob@localhost");
        type(chat, "hi " + EMOJI);
        // The send button appears only once the input holds text; the empty-message test checks it
        // is hidden before typing.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.txt_send).getVisibility());
        chat.findViewById(R.id.txt_send).performClick();
        // Position 0 because the chat with bob starts empty in this test.
        RyMessage sent = waitForMessage(chat, 0, "hi " + EMOJI);
        assertTrue(sent.isSent());
        // A successful send clears the input field.
        assertEquals("", text(chat.findViewById(R.id.edit_input)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return message(chat, 0).getState() == RyMessage.State.delivered;
            }
        });
        // Once delivered, neither the progress spinner nor the state icon is shown on the row.
        assertEquals(View.GONE, row(chat, 0).findViewById(R.id.message_progress).getVisibility());
        assertEquals(View.GONE, row(chat, 0).findViewById(R.id.message_state).getVisibility());
        // Disconnected before the app logs in as bob, so the app is bob's only client when it
        // fetches the chat.
        bobPhone.disconnect();

        login("bob");
        ChatActivity_ bobChat = openChat("alice@localhost");
        RyMessage received = waitForMessage(bobChat, 0, "hi " + EMOJI);
        // isSent false marks the row as an incoming message on bob's side.
        assertFalse(received.isSent());
        TextView shown = (TextView) row(bobChat, 0).findViewById(R.id.message_emoji);
        assertEquals("hi " + EMOJI, shown.getText().toString());
        // Exactly one EmojiconSpan over the text shows that the emoji is drawn as an image rather
        // than as raw characters.
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), EmojiconSpan.class).length);
    }

    /**
     * Checks that the send button is hidden and inert on empty input, that 21 emoji are refused
     * with the limit of 20 named in a toast, and that 20 are sent.
     */
    @Test(timeout = 120000)
    public void anEmptyMessageIsNotSentAndMoreThanTwentyEmojiGiveTheirWarning() throws Exception {
        login("alice");
        ChatActivity_ chat = openChat("bob@localhost");
        assertEquals(View.GONE, chat.findViewById(R.id.txt_send).getVisibility());
        // performClick still fires on a hidden view, so this proves the click handler itself
        // refuses empty text.
        chat.findViewById(R.id.txt_send).performClick();
        // About 50 steps of 20 ms, enough for any send to have reached the list.
        idle(1000);
        assertEquals(0, chat.mMessageListAdapter.getCount());

        StringBuilder many = new StringBuilder();
        // 21 emoji, one over the limit the toast names.
        for (int i = 0; i < 21; i++) {
            many.append(EMOJI);
        }
        type(chat, many.toString());
        chat.findViewById(R.id.txt_send).performClick();
        idle(1000);
        // The toast's format argument 20 is the allowed maximum, so the message reads the limit,
        // not the count typed.
        assertEquals(app.getString(R.string.tip_emoji_too_long, 20), ShadowToast.getTextOfLatestToast());
        assertEquals(0, chat.mMessageListAdapter.getCount());
        // A refused send leaves the text in the input for the user to trim.
        assertEquals(many.toString(), text(chat.findViewById(R.id.edit_input)));

        // twenty are allowed
        type(chat, many.substring(EMOJI.length()));
        // many.substring(EMOJI.length()) drops the first emoji, leaving exactly 20, which must be
        // accepted.
        chat.findViewById(R.id.txt_send).performClick();
        waitForMessage(chat, 0, many.substring(EMOJI.length()));
    }

    /**
     * Text typed but not sent survives leaving the chat with back and destroying the screen, and
     * reappears in a new chat screen for the same jid.
     */
    @Test(timeout = 120000)
    public void aDraftStaysWhenLeavingTheChat() throws Exception {
        login("alice");
        // Built by hand and not added to opened, since it is destroyed below within the test.
        ActivityController<ChatActivity_> controller = Robolectric.buildActivity(ChatActivity_.class,
                ChatActivity_.intent(app).jid("bob@localhost").get()).setup();
        type(controller.get(), "half a thought");
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Gives the draft's save, which may finish after destroy, time to complete before the chat
        // is reopened.
        idle(200);

        ChatActivity_ chat = openChat("bob@localhost");
        assertEquals("half a thought", text(chat.findViewById(R.id.edit_input)));
        // The draft was not sent as a message.
        assertEquals(0, chat.mMessageListAdapter.getCount());
    }

    /**
     * Bob sends 25 messages while alice's chat is closed; opening it shows the newest 20 and a
     * 25-unread banner, and pulling the list down loads the other five and hides the banner.
     */
    @Test(timeout = 120000)
    public void olderHistoryLoadsWhenTheListIsPulledDown() throws Exception {
        login("alice");
        org.jivesoftware.smack.XMPPConnection bob = other("bob");
        for (int i = 1; i <= 25; i++) {
            // Sent one by one with say, whose 5 ms pause gives each its own timestamp so the order
            // m1 to m25 holds.
            say(bob, "alice@localhost", "m" + i);
        }
        bob.disconnect();
        // Waits until the app has stored all 25 before opening the chat, so the first page is
        // taken from a complete set.
        received("bob@localhost", 25);
        final ChatActivity_ chat = openChat("bob@localhost");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bodies(chat).contains("m25");
            }
        });
        // The first page is 20 messages: with 25 stored, m25 down to m6 show and m1 to m5 wait for
        // a pull.
        assertEquals(20, chat.mMessageListAdapter.getCount());
        assertFalse(bodies(chat).contains("m1"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.l_unread_message).getVisibility());
        // The banner counts every unread message, 25, not only the 20 shown.
        assertEquals(app.getString(R.string.chat_noread_message_tip, 25), text(chat.findViewById(R.id.txt_unread_message)));

        pullDown(chat);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // 20 on the first page plus the 5 older ones loaded by the pull.
                return chat.mMessageListAdapter.getCount() == 25;
            }
        });
        java.util.Set<String> all = new java.util.HashSet<String>();
        for (int i = 1; i <= 25; i++) {
            all.add("m" + i);
        }
        // Compared as sets, so only the presence of each body is checked, not their order.
        assertEquals(all, new java.util.HashSet<String>(bodies(chat)));
        // The banner disappears once the older messages are loaded.
        assertEquals(View.GONE, chat.findViewById(R.id.l_unread_message).getVisibility());

        // each pull once the list is near the first message asks the server for the page before
        // it, which is empty: with the pulls done, the history screen fills at once
        pullDown(chat);
        // Fails by timeout unless the history screen reaches its 5-row page.
        openHistory(chat);
    }

    /** The chat's history screen from its settings, once its first page (5 rows) is there. */
    private ChatHistoryActivity_ openHistory(ChatActivity_ chat) throws Exception {
        // The settings screen is opened from the chat's menu, then the history from a row of the
        // settings.
        clickMenu(chat, R.id.action_setting);
        ContactSettingActivity_ settings = start(chat, ContactSettingActivity_.class);
        settings.findViewById(R.id.chat_setting_viewChatHistory).performClick();
        final ChatHistoryActivity_ history = start(settings, ChatHistoryActivity_.class);
        // With 25 messages and 20 to a page the history has two pages, and the page it opens on
        // holds the remaining 5.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return history.adapter.getCount() == 5;
            }
        });
        return history;
    }

    /**
     * A search for "banana" in the history finds the one message holding it, and choosing the hit
     * moves the history to page 1, which contains that message.
     */
    @Test(timeout = 120000)
    public void historySearchFindsAWordAndOpensItsPage() throws Exception {
        login("alice");
        org.jivesoftware.smack.XMPPConnection bob = other("bob");
        for (int i = 1; i <= 25; i++) {
            // Only m3 carries the word, so the search must return exactly one hit.
            say(bob, "alice@localhost", i == 3 ? "m3 banana bread" : "m" + i);
        }
        bob.disconnect();
        received("bob@localhost", 25);
        ChatActivity_ chat = openChat("bob@localhost");
        // Position 19 is the last of the 20 rows on the first page, so m25 there means the page is
        // complete.
        waitForMessage(chat, 19, "m25");

        ChatHistoryActivity_ history = openHistory(chat);
        // 25 messages at 20 per page make 2 pages.
        assertEquals("2", text(history.findViewById(R.id.pagerCount)));

        history.findViewById(R.id.search).performClick();
        // The search screen is started for a result; its intent is kept so the result can be
        // routed back with it.
        Intent searchIntent = shadowOf(history).getNextStartedActivityForResult().intent;
        ActivityController<ChatHistorySearchActivity_> searchController =
                Robolectric.buildActivity(ChatHistorySearchActivity_.class, searchIntent).setup();
        // Added to opened so tearDown destroys it.
        opened.add(searchController);
        final ChatHistorySearchActivity_ search = searchController.get();
        ((TextView) search.findViewById(R.id.search)).setText("banana");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.adapter.getCount() == 1;
            }
        });
        // With a hit present, the empty-state layout stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.empty_layout).getVisibility());
        ListView hits = (ListView) search.findViewById(R.id.listView);
        // performItemClick needs a view, so a fresh one is built from the adapter for position 0.
        hits.performItemClick(search.adapter.getView(0, null, hits), 0, 0);
        // Choosing a hit sets the result and finishes the search screen.
        assertTrue(search.isFinishing());
        // Robolectric does not deliver activity results by itself, so the search's result code and
        // intent are handed to the history by hand.
        shadowOf(history).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Page 1 is a full page of 20, against the 5 rows of the page shown before.
                return history.adapter.getCount() == 20;
            }
        });
        assertEquals("1", text(history.findViewById(R.id.current_pager)));
        boolean found = false;
        for (RyMessage message : history.adapter.getDatas()) {
            // Any row of page 1 may hold m3, so the whole page is scanned.
            found |= "m3 banana bread".equals(message.getBody());
        }
        assertTrue(found);
    }

    /**
     * Alice sends a location picked from a simulated GPS fix with a typed address; bob's app opens
     * it in the same locate screen as a read-only view.
     */
    @Test(timeout = 120000)
    public void aLocationIsPickedSentAndOpenedOnTheOtherSide() throws Exception {
        login("alice");
        ChatActivity_ chat = openChat("bob@localhost");
        // Granted before the locate screen starts, so it can read the simulated fix.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setAccuracy(20);
        // A current fix time keeps the location from being treated as stale.
        here.setTime(System.currentTimeMillis());
        // Feeds the fix to the location manager's shadow, from which the locate screen takes it.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        extendButton(chat, R.string.position);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        LocateActivity_ locate = (LocateActivity_) Robolectric.buildActivity(LocateActivity_.class, pick).setup().get();
        // Coordinates are shown to six decimals: 31.2304 becomes 31.230400.
        assertEquals("31.230400, 121.473700", text(locate.findViewById(R.id.txt_coordinates)));
        ((TextView) locate.findViewById(R.id.edit_address)).setText("People's Square");
        locate.findViewById(R.id.btn_send_location).performClick();
        // Sending finishes the locate screen with its result set.
        assertTrue(locate.isFinishing());
        // The locate screen's result goes back to the chat by hand, as Robolectric does not
        // deliver it.
        shadowOf(chat).receiveResult(pick, shadowOf(locate).getResultCode(), shadowOf(locate).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.mMessageListAdapter.getCount() == 1 && message(chat, 0).isSent();
            }
        });

        login("bob");
        ChatActivity_ bobChat = openChat("alice@localhost");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bobChat.mMessageListAdapter.getCount() == 1;
            }
        });
        // Tapping the row's link opens the location for viewing, not for picking.
        LocateActivity_ view = tap(row(bobChat, 0), LocateActivity_.class);
        assertEquals("31.230400, 121.473700", text(view.findViewById(R.id.txt_coordinates)));
        assertEquals("People's Square", text(view.findViewById(R.id.edit_address)));
        // In viewing mode the send button is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.btn_send_location).getVisibility());
    }

    /**
     * Alice sends a picture picked from the gallery and a text file picked from the file chooser;
     * bob's app then shows the picture in the viewer and downloads the file with its original
     * content.
     */
    @Test(timeout = 180000)
    public void anImageAndAFileAreSentAndOpenedOnTheOtherSide() throws Exception {
        // Files are placed in external storage, where the gallery and the file chooser look for
        // them.
        File picture = new File(Environment.getExternalStorageDirectory(), "head.png");
        // Copies a bundled drawable as the picture; the viewer check later expects it 48 px wide.
        Files.copy(app.getResources().openRawResource(R.drawable.default_head), picture.toPath());
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        Files.write(notes.toPath(), "meet at ten".getBytes("UTF-8"));
        // The static list is filled before the provider is registered, so its query already
        // returns this picture.
        MediaStoreStandIn.images.add(picture);
        // Registers MediaStoreStandIn under the media store authority, so the gallery's image
        // query reaches it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        login("alice");
        final ChatActivity_ chat = openChat("bob@localhost");

        extendButton(chat, R.string.image);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Not added to opened; it finishes once its selection is made.
        final GalleryActivity_ gallery = (GalleryActivity_) Robolectric.buildActivity(GalleryActivity_.class, pick).setup().get();
        final GridView grid = (GridView) gallery.findViewById(R.id.grid_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // One picture in the provider gives exactly one grid cell.
                return grid.getAdapter().getCount() == 1;
            }
        });
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The select menu item finishes the gallery with the chosen picture as its result.
        clickMenu(gallery, R.id.action_select);
        shadowOf(chat).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the picture's message has actually been sent, not just added to the
                // list.
                return chat.mMessageListAdapter.getCount() == 1 && message(chat, 0).isSent();
            }
        });

        extendButton(chat, R.string.file);
        Intent choose = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The chooser is built from the intent the chat started, so it opens with the chat's
        // request.
        android.app.Activity chooser = Robolectric.buildActivity(com.ipaulpro.afilechooser.FileChooserActivity.class, choose).setup().get();
        // The chooser's list is the first child of its content view.
        ListView files = (ListView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < files.getCount(); i++) {
            // The chooser lists entries by name, so notes.txt is found among whatever else storage
            // holds.
            if ("notes.txt".equals(files.getItemAtPosition(i))) {
                files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
            }
        }
        shadowOf(chat).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The file is the second row, after the picture.
                return chat.mMessageListAdapter.getCount() == 2 && message(chat, 1).isSent();
            }
        });

        // the file's notice reaches bob only as an offline message, not from the roaming history
        relayed();
        // bob's phone has none of alice's cached pictures
        ImageLoader.getInstance().clearMemoryCache();
        // Clearing both caches forces bob's app to fetch the picture from the network rather than
        // reuse alice's copy.
        ImageLoader.getInstance().clearDiskCache();
        login("bob");
        // bob opens the chat once both messages have reached his phone
        final RyMessageManager messages = part(RyMessageManager.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting on the message store rather than the chat avoids opening the chat before
                // the file's notice has arrived.
                return messages.getCount("alice@localhost") == 2;
            }
        });
        final ChatActivity_ bobChat = openChat("alice@localhost");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bobChat.mMessageListAdapter.getCount() == 2;
            }
        });
        // The first row is the picture, the second the file, as sent.
        final PhotoViewerActivity_ viewer = tap(row(bobChat, 0), PhotoViewerActivity_.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ImageView photo = (ImageView) viewer.findViewById(R.id.photo_view);
                // the picture itself (48 px), not the failure image
                return photo != null && photo.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 48;
            }
        });
        // Tapping the file's link opens its transfer screen.
        final FileSessionActivity_ file = tap(row(bobChat, 1), FileSessionActivity_.class);
        assertEquals("notes.txt", text(file.findViewById(R.id.file_name)));
        assertEquals("text/plain", file.mimeType);
        // Before download the action button offers to download.
        assertEquals(app.getString(R.string.download), text(file.findViewById(R.id.btn_file_action)));
        file.findViewById(R.id.btn_file_action).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The state label turns to "downloaded" when the transfer ends.
                return app.getString(R.string.downloaded).equals(text(file.findViewById(R.id.file_state)));
            }
        });
        // The session's local path is where the download was written; its contents must match the
        // original bytes.
        String local = file.mFileSessionManager.getSessionLocalFile(file.session);
        assertEquals("meet at ten", new String(Files.readAllBytes(new File(local).toPath()), "UTF-8"));
    }

    /**
     * Bob's chat opens from three places: the session list, the contact list's chat button and his
     * vCard's send button.
     */
    @Test(timeout = 120000)
    public void aChatOpensFromTheSessionListFromAContactAndFromItsVCard() throws Exception {
        // Bob is added straight into alice's roster storage on the server, in group Team with
        // two-way subscription, so her contact list shows him without a request.
        RosterManager rosters = (RosterManager)
                server.getServerRuntimeContext().getStorageProvider(RosterManager.class);
        rosters.addContact(EntityImpl.parse("alice@localhost"), new RosterItem(
                EntityImpl.parse("bob@localhost"), null, SubscriptionType.BOTH,
                AskSubscriptionType.NOT_SET,
                java.util.Arrays.asList(new RosterGroup("Team"))));
        login("alice");
        org.jivesoftware.smack.XMPPConnection bob = other("bob");
        // One message from bob creates the session that the list shows.
        say(bob, "alice@localhost", "hello alice");
        bob.disconnect();
        // Built without a result, so it stays open and is destroyed through opened.
        ActivityController<MainActivity_> mainController = Robolectric.buildActivity(MainActivity_.class).setup();
        opened.add(mainController);
        MainActivity_ main = mainController.get();
        final RecyclerView sessions = (RecyclerView) main.findViewById(R.id.swipe_target);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // RecyclerView adds children only after layout, which Robolectric does not run
                // unprompted, so each poll measures and lays it out at 480 by 800.
                sessions.measure(0, 0);
                sessions.layout(0, 0, 480, 800);
                return sessions.getChildCount() == 1;
            }
        });
        ((SwipeLayout) sessions.getChildAt(0)).getSurfaceView().performClick();
        // The click starts the chat from the main screen; start checks the intent names the chat
        // screen.
        final ChatActivity_ chat = start(main, ChatActivity_.class);
        assertEquals("bob@localhost", chat.jid);
        // The session's message proves the chat opened on the right conversation.
        waitForMessage(chat, 0, "hello alice");

        ((RadioButton) main.findViewById(R.id.main_tab_contacts)).setChecked(true);
        // Switching tabs posts work to the main looper, so it is run before the list is read.
        idle(300);
        final ExpandableListView contacts = (ExpandableListView) main.findViewById(R.id.listView);
        // Returns the flat index of the Team group; null keeps waitFor polling until the groups
        // are loaded, while index 0 still counts as found.
        int team = waitFor(new Callable<Integer>() {
            public Integer call() {
                // Each group header is built as a view and its title read, since the group's label
                // is only in its view.
                for (int i = 0; i < contacts.getExpandableListAdapter().getGroupCount(); i++) {
                    if ("Team".equals(text(contacts.getAdapter().getView(i, null, contacts).findViewById(R.id.title)))) {
                        return i;
                    }
                }
                // No group named Team yet; waitFor tries again.
                return null;
            }
        });
        contacts.expandGroup(team);
        idle(100);
        // With the group expanded, its first child sits at the next flat position, team + 1.
        int position = team + 1;
        contacts.performItemClick(contacts.getAdapter().getView(position, null, contacts), position,
                contacts.getExpandableListAdapter().getChildId(team, 0));
        idle(100);
        // The row is built anew after the click, so the chat button reflects the state the click
        // left.
        contacts.getAdapter().getView(position, null, contacts).findViewById(R.id.button_chat).performClick();
        assertEquals("bob@localhost", start(main, ChatActivity_.class).jid);

        // Opened straight for bob's jid, not through the other screens.
        ActivityController<RooyeeVCardActivity_> vcard = Robolectric.buildActivity(RooyeeVCardActivity_.class,
                RooyeeVCardActivity_.intent(app).bareJid("bob@localhost").get()).setup();
        opened.add(vcard);
        vcard.get().findViewById(R.id.send).performClick();
        assertEquals("bob@localhost", start(vcard.get(), ChatActivity_.class).jid);
    }

    /**
     * A message without a receipt is copied from its popup menu, shows its resend icon after the
     * shortened receipt timeout, and when resent to bob's receiving phone becomes delivered
     * without a second row.
     */
    @Test(timeout = 120000)
    public void aMessageIsCopiedAndOneWhoseReceiptDoesNotComeIsSentAgain() throws Exception {
        // the app's own limit for a receipt (30 s), shortened so that the test need not wait so long
        new RySharePreferencesConfiguration(app).edit().putInt("sys_send_message_timeout", 2000).commit();
        login("alice");
        // bob is online on a plain XMPP client of his that knows nothing of the app's state
        // request, so no receipt comes (with bob offline the server would answer "offline", a
        // state that the row does not offer to send again)
        org.jivesoftware.smack.XMPPConnection bobDesk = other("bob");
        // Collects each message reaching bob's desk client so the test can read what was sent.
        PacketCollector atDesk = bobDesk.createPacketCollector(
                new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
        final ChatActivity_ chat = openChat("bob@localhost");
        type(chat, "lunch at noon?");
        chat.findViewById(R.id.txt_send).performClick();
        waitForMessage(chat, 0, "lunch at noon?");
        // The desk client got the text, yet sends no receipt back.
        assertEquals("lunch at noon?", next(atDesk).getBody());

        // The long press must hit the real on-screen row, since the popup anchors to it; row would
        // give a detached copy.
        shown(chat, 0).findViewById(R.id.message_emoji).performLongClick();
        popup(R.id.chat_toast_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the message body.
        assertEquals("lunch at noon?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // After 2000 ms with no receipt the row shows its state icon for resending.
                return row(chat, 0).findViewById(R.id.message_state).getVisibility() == View.VISIBLE;
            }
        });
        // Still State.sent: sent to the server but never confirmed.
        assertEquals(RyMessage.State.sent, message(chat, 0).getState());
        bobDesk.disconnect();

        // now bob's phone is online, and it answers with a delivered receipt as the app does
        org.jivesoftware.smack.XMPPConnection bobPhone = other("bob");
        answerReceipts(bobPhone);
        PacketCollector onPhone = bobPhone.createPacketCollector(
                new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
        // Tapping the state icon asks in a dialog whether to send again.
        row(chat, 0).findViewById(R.id.message_state).performClick();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same body arrives again at the phone.
        assertEquals("lunch at noon?", next(onPhone).getBody());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Count 1 shows the resend updates the existing row rather than adding one.
                return chat.mMessageListAdapter.getCount() == 1 && message(chat, 0).getState() == RyMessage.State.delivered;
            }
        });
        assertEquals("lunch at noon?", message(chat, 0).getBody());
        assertEquals(View.GONE, row(chat, 0).findViewById(R.id.message_state).getVisibility());
        bobPhone.disconnect();
    }

    /**
     * The settings screen of bob's chat shows his pictures, writes him into the phone's contacts
     * with his vCard name and mobile number, and clears all messages and the session.
     */
    @Test(timeout = 120000)
    public void theContactSettingsShowPicturesAddToPhoneContactsAndClearMessages() throws Exception {
        // bob's own client gives his card his name and mobile number
        org.jivesoftware.smack.XMPPConnection bob = other("bob");
        VCard card = new VCard();
        card.setNickName("Bob Stone");
        card.setField("MOBILE", "13800138000");
        // Saved by bob's own client before alice logs in, so the app can read the card when the
        // chat opens.
        card.save(bob);
        login("alice");
        say(bob, "alice@localhost", "hello alice");
        received("bob@localhost", 1);
        final ChatActivity_ chat = openChat("bob@localhost");
        waitForMessage(chat, 0, "hello alice");
        // the app has read bob's card: his name (and with it his number) is known
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The title switches to the card's nickname once the app has read it.
                return "Bob Stone".equals(text(chat.findViewById(R.id.actionbar_title)));
            }
        });
        clickMenu(chat, R.id.action_setting);
        ContactSettingActivity_ settings = start(chat, ContactSettingActivity_.class);

        // With no picture yet in the chat, the viewer is not started and a toast says so.
        settings.findViewById(R.id.chat_setting_viewPicture).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getString(R.string.chat_setting_no_photo).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(settings).getNextStartedActivity());
        // bob sends a picture as a link to it (the stand-in web server's, which the viewer need not draw)
        PrescriptionJobsTest.sendPicture(bob, "http://127.0.0.1:18080/prescriptions/p1.png");
        // Count 2: the text message and the picture.
        received("bob@localhost", 2);
        settings.findViewById(R.id.chat_setting_viewPicture).performClick();
        PhotoViewerActivity_ viewer = start(settings, PhotoViewerActivity_.class);
        final TextView number = (TextView) viewer.findViewById(R.id.pager_number);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // One picture in the chat gives "1/1".
                return "1/1".equals(number.getText().toString());
            }
        });
        bob.disconnect();

        // the app writes the contact into the phone's contacts: the person, then a mobile number under it
        ShadowContentResolver contacts = shadowOf(settings.getContentResolver());
        // The add runs after a dialog, whose button is found by its label.
        settings.findViewById(R.id.chat_setting_phoneContact).performClick();
        AppJobs.clickButton(shownDialog(), app.getString(R.string.add_to_mobile_address_list));
        final List<ShadowContentResolver.InsertStatement> inserts = contacts.getInsertStatements();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two inserts: the person, then the phone number.
                return inserts.size() == 2;
            }
        });
        assertEquals(Contacts.People.CONTENT_URI, inserts.get(0).getUri());
        assertEquals("Bob Stone", inserts.get(0).getContentValues().getAsString(Contacts.People.NAME));
        // The number comes from the card's MOBILE field.
        assertEquals("13800138000", inserts.get(1).getContentValues().getAsString(Contacts.People.NUMBER));
        assertEquals(Integer.valueOf(Contacts.Phones.TYPE_MOBILE), inserts.get(1).getContentValues().getAsInteger(Contacts.Phones.TYPE));
        // The number's URI is the person's URI with a numeric id followed by the phones directory,
        // so it is filed under that person.
        assertTrue(inserts.get(1).getUri().toString().matches(
                Contacts.People.CONTENT_URI + "/\\d+/" + Contacts.People.Phones.CONTENT_DIRECTORY));

        final RyMessageManager messages = settings.messageManager;
        final RySessionManager sessions = settings.sessionManager;
        // The session exists before clearing, so its removal below is shown by the clear.
        assertNotNull(sessions.getSession("bob@localhost"));
        settings.findViewById(R.id.chat_setting_clear_messages).performClick();
        AppJobs.clickButton(shownDialog(), app.getString(R.string.chat_setting_clear_messages));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // All three must hold: no stored messages, no session and an empty open chat.
                return messages.getCount("bob@localhost") == 0 && sessions.getSession("bob@localhost") == null
                        && chat.mMessageListAdapter.getCount() == 0;
            }
        });
        assertEquals(app.getString(R.string.chat_setting_finish_delete), ShadowToast.getTextOfLatestToast());
        // the open chat stays empty: it reloaded once the clear had finished
        idle(500);
        assertEquals(0, chat.mMessageListAdapter.getCount());
    }

    // ---- support

    /**
     * Logs the app in as user (password user + "123") through its XMPP service, as the login
     * screen does, and waits until it is connected.
     */
    void login(final String user) throws Exception {
        // Screens of the previous account are torn down first so none keeps running against the
        // new login.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        // startService only records the intent under Robolectric; runServices below delivers it.
        app.startService(RooyeeXMPPService.login(app, user, user + "123", null));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                runServices();
                // Both connected and carrying the new user's jid, so a connection still up from
                // the previous account does not count.
                return connection.isConnected() && (user + "@localhost").equals(connection.getJid());
            }
        });
        // Leaves 1.5 s for the work the app starts right after login, such as fetching offline
        // messages.
        idle(1500);
    }

    /**
     * One of the app's own parts, as the application holds it.
     */
    <T> T part(Class<T> type) throws Exception {
        // Scans the application's declared fields for one whose declared type is exactly the given
        // class; a field declared as a subtype or supertype is not matched, and the first match
        // wins.
        for (Field field : RooyeeApplication.class.getDeclaredFields()) {
            if (field.getType() == type) {
                field.setAccessible(true);
                return type.cast(field.get(app));
            }
        }
        // No field of that exact type in the application.
        throw new IllegalArgumentException(type.getName());
    }

    /**
     * Waits until the app holds count messages of the chat with jid.
     */
    void received(final String jid, final int count) throws Exception {
        // Counts are read from the app's message store, not its screens, so no chat needs to be
        // open.
        final com.lannonix.unicorn.xmpp.interfaces.RyMessageManager messages = part(com.lannonix.unicorn.xmpp.interfaces.RyMessageManager.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // At least count, so extra messages do not stall the wait.
                return messages.getCount(jid) >= count;
            }
        });
    }

    /**
     * Builds, creates, starts and resumes a chat screen for jid, tracks it for teardown and lets
     * it settle 500 ms before returning it.
     */
    ChatActivity_ openChat(String jid) throws Exception {
        ActivityController<ChatActivity_> controller = Robolectric.buildActivity(ChatActivity_.class,
                ChatActivity_.intent(app).jid(jid).get()).setup();
        opened.add(controller);
        idle(500);
        return controller.get();
    }

    static void type(ChatActivity_ chat, String text) {
        TextView input = (TextView) chat.findViewById(R.id.edit_input);
        // Setting the text fires the watchers that show the send button.
        input.setText(text);
        ((android.widget.EditText) input).setSelection(text.length());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static RyMessage message(ChatActivity_ chat, int position) {
        // item.obj is cast to RyMessage, so this serves only rows that carry a message.
        MessageListItem item = chat.mMessageListAdapter.getItem(position);
        return (RyMessage) item.obj;
    }

    static RyMessage waitForMessage(final ChatActivity_ chat, final int position, final String body) throws Exception {
        return waitFor(new Callable<RyMessage>() {
            public RyMessage call() {
                // Returns null while the list is shorter than position + 1, so waitFor keeps
                // polling instead of failing on the index.
                if (chat.mMessageListAdapter.getCount() <= position) {
                    return null;
                }
                RyMessage message = message(chat, position);
                return message != null && body.equals(message.getBody()) ? message : null;
            }
        });
    }

    static List<String> bodies(ChatActivity_ chat) {
        List<String> bodies = new ArrayList<String>();
        for (int i = 0; i < chat.mMessageListAdapter.getCount(); i++) {
            // Only items whose what is 0 are read; items with other values are left out of the
            // list.
            if (chat.mMessageListAdapter.getItem(i).what == 0) {
                bodies.add(message(chat, i).getBody());
            }
        }
        return bodies;
    }

    static View row(ChatActivity_ chat, int position) {
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.ptrlv)).getRefreshableView();
        // Builds a new detached view from the adapter for position, reflecting the item's state
        // now; it is not the view on screen.
        return chat.mMessageListAdapter.getView(position, null, list);
    }

    /**
     * The row of the message at position as the list shows it on a phone screen.
     */
    static View shown(ChatActivity_ chat, int position) {
        // The window is measured and laid out at 480 by 800 first, since the list has no children
        // until it is laid out.
        View root = chat.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.ptrlv)).getRefreshableView();
        // Converts an adapter position to a child index: add the list's header views and subtract
        // the first visible position; with one header and nothing scrolled, position 0 is child 1.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /**
     * The view with the id in the popup window on screen.
     */
    View popup(int id) {
        WindowManager windows = (WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        // Looks through every window the window manager holds, popups among them.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View found = window.findViewById(id);
            // isShown rules out a match in a window that is present but hidden.
            if (found != null && found.isShown()) {
                return found;
            }
        }
        // No shown view with the id in any window.
        throw new AssertionError("no popup");
    }

    /**
     * The dialog on screen, once it shows.
     */
    static android.app.Dialog shownDialog() throws Exception {
        return waitFor(new Callable<android.app.Dialog>() {
            public android.app.Dialog call() {
                // The most recent dialog counts only once it is showing; null keeps the wait
                // going.
                android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() ? dialog : null;
            }
        });
    }

    /**
     * The second account's own client, for what it says before the app switches to it.
     */
    org.jivesoftware.smack.XMPPConnection other(String user) throws Exception {
        // Connects to the same server and domain as the app, so the second account is a real other
        // client.
        org.jivesoftware.smack.ConnectionConfiguration config = new org.jivesoftware.smack.ConnectionConfiguration(
                "127.0.0.1", server.getPort(), server.getDomain());
        // The trust store comes from system properties, so the client accepts the server's
        // certificate over TLS.
        config.setTruststorePath(System.getProperty("unicorn.xmpp.truststore"));
        config.setTruststorePassword(System.getProperty("unicorn.xmpp.truststore.password"));
        config.setTruststoreType("JKS");
        org.jivesoftware.smack.XMPPConnection other = new org.jivesoftware.smack.XMPPConnection(config);
        other.connect();
        // Polls every 50 ms, up to 100 times or 5 s, until the server has offered a non-anonymous
        // login mechanism; logging in before that would fail.
        for (int i = 0; i < 100 && !other.getSASLAuthentication().hasNonAnonymousAuthentication(); i++) {
            Thread.sleep(50);
        }
        // The same password rule as login, with resource "test".
        other.login(user, user + "123", "test");
        return other;
    }

    /**
     * The client answers each message that asks for its state with a delivered receipt, as the
     * app does.
     */
    static void answerReceipts(final org.jivesoftware.smack.XMPPConnection phone) {
        phone.addPacketListener(new org.jivesoftware.smack.PacketListener() {
            public void processPacket(org.jivesoftware.smack.packet.Packet packet) {
                // Only messages carrying the app's state request extension are answered; other
                // messages pass unanswered.
                if (packet.getExtension("x", "urn:xmpp:rooyee:message:state:v1:request") != null) {
                    org.jivesoftware.smack.packet.Message answer = new org.jivesoftware.smack.packet.Message(packet.getFrom());
                    MessageStateReply reply = new MessageStateReply();
                    // The reply carries the request's packet id so the app can match it to the
                    // message.
                    reply.setId(packet.getPacketID());
                    reply.setState(RyMessage.State.delivered.toString());
                    answer.addExtension(reply);
                    // The answer goes back to the sender's full address taken from the request.
                    phone.sendPacket(answer);
                }
            }
        }, new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
    }

    /**
     * The next message that reaches a client of the other side, while the app runs on.
     */
    static org.jivesoftware.smack.packet.Message next(final PacketCollector collector) throws Exception {
        return (org.jivesoftware.smack.packet.Message) waitFor(new Callable<org.jivesoftware.smack.packet.Packet>() {
            public org.jivesoftware.smack.packet.Packet call() {
                // pollResult does not block, so waitFor's steps keep the app running between
                // polls.
                return collector.pollResult();
            }
        });
    }

    static void say(org.jivesoftware.smack.XMPPConnection from, String to, String body) throws Exception {
        org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message(to,
                org.jivesoftware.smack.packet.Message.Type.chat);
        message.setBody(body);
        // Sent as a chat-type message to to's bare jid.
        from.sendPacket(message);
        // one stamp each, so that the order is kept
        Thread.sleep(5);
    }

    <T extends android.app.Activity> T start(android.app.Activity from, Class<T> type) throws Exception {
        // Reads the next screen that from started; assertNotNull fails the test at once if none
        // was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // Checks the class named in the intent, so a wrong screen fails here rather than at a
        // later lookup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen is live when returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle(500);
        return controller.get();
    }

    static void clickMenu(android.app.Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
    }

    /**
     * Drags the message list down, as a finger does, until it is at its top and the pull starts a
     * refresh.
     */
    static void pullDown(ChatActivity_ chat) throws Exception {
        View root = chat.getWindow().getDecorView();
        PullToRefreshListView ptr = (PullToRefreshListView) chat.findViewById(R.id.ptrlv);
        // Up to 20 tries, stopping as soon as a refresh is running.
        for (int i = 0; i < 20 && !ptr.isRefreshing(); i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            // Laid out again each try, since a refresh may change the list's size.
            root.layout(0, 0, 480, 800);
            long time = android.os.SystemClock.uptimeMillis();
            ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
            // 60 moves from y 60 to 650, ten pixels apart, timed from time + 1600 to time + 7500,
            // a slow enough drag to read as a pull.
            for (int y = 60; y <= 650; y += 10) {
                ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1000 + y * 10, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            // The finger lifts at y 650 8 s after touching down, far enough below the start to
            // trigger a refresh.
            ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 8000, android.view.MotionEvent.ACTION_UP, 100, 650, 0));
            idle(100);
        }
        // Also passes if the earlier pull already loaded more than the first page of 20, with no
        // refresh running at the moment.
        assertTrue(ptr.isRefreshing() || chat.mMessageListAdapter.getCount() > 20);
    }

    /**
     * Waits until the server has passed on what was sent so far: its relay keeps the order, so a
     * message carol sends herself comes back after them.
     */
    void relayed() throws Exception {
        // A third account is used so that its self-addressed message passes through the same
        // server as the earlier messages.
        org.jivesoftware.smack.XMPPConnection carol = other("carol");
        PacketCollector back = carol.createPacketCollector(
                new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
        say(carol, carol.getUser(), "relayed");
        // Waits up to 10 s for its own message; null fails the assertion.
        assertNotNull(back.nextResult(10000));
        carol.disconnect();
    }

    /**
     * Opens the chat's extend panel and taps its button with the label.
     */
    static void extendButton(ChatActivity_ chat, int label) throws Exception {
        // The more button opens the extend panel; 200 ms lets its grid fill.
        chat.findViewById(R.id.img_more).performClick();
        idle(200);
        GridView grid = (GridView) chat.findViewById(R.id.grid_extend_button);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built and searched for the label text, since the grid carries no ids
            // for its buttons.
            View button = grid.getAdapter().getView(i, null, grid);
            ArrayList<View> found = new ArrayList<View>();
            button.findViewsWithText(found, chat.getString(label), View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // Clicks the first cell whose text matches and stops.
                grid.performItemClick(button, i, i);
                return;
            }
        }
        // No cell carries the label; the message names it.
        throw new AssertionError(chat.getString(label));
    }

    /**
     * Taps the link of a message row and runs the screen it starts.
     */
    <T extends android.app.Activity> T tap(View row, Class<T> type) throws Exception {
        TextView text = (TextView) row.findViewById(R.id.message_emoji);
        Spanned spanned = (Spanned) text.getText();
        // The first clickable span in the message text is the row's link.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        // Reads the next activity started through the application, which is where this check finds
        // the screen the link starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle(500);
        return controller.get();
    }

    /**
     * The device's media store, holding the pictures of the test.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates reads the files the test added
         * before registering it.
         */
        static final List<File> images = new ArrayList<File>();

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Rows only for the external images URI; any other URI gets an empty cursor with the
            // requested columns.
            for (int i = 0; uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && i < images.size(); i++) {
                List<Object> row = new ArrayList<Object>();
                for (String column : columns) {
                    // _data gives the file's path, _size its byte length, bucket_display_name
                    // "Camera", and every other column the row number i + 1, so the first image
                    // gets 1.
                    row.add(column.equals("_data") ? images.get(i).getPath() : column.equals("_size")
                            ? images.get(i).length() : column.equals("bucket_display_name") ? "Camera" : i + 1);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        public String getType(Uri uri) {
            // No MIME type, insert, delete or update support; only query returns data.
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    void runServices() {
        Intent intent;
        // Drains every service start recorded so far, so several queued intents are delivered in
        // order.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents without a component or for any other service are skipped.
            if (intent.getComponent() == null || !RooyeeXMPPService_.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (service == null) {
                // Created once and kept in the field, so later logins reuse it.
                service = Robolectric.buildService(RooyeeXMPPService_.class, intent).create();
            }
            // Delivers the intent with flags 0 and start id 1.
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * Lets 20 ms pass, for the main looper's clock as well.
     */
    static void step() throws Exception {
        // A real 20 ms sleep lets background threads run, and idleFor then moves the paused main
        // looper's clock by the same amount and runs what falls due.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    static void idle(long ms) throws Exception {
        // Runs steps until ms of wall time has passed; with ms 0 no step runs.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    static <T> T waitFor(Callable<T> condition) throws Exception {
        // Polls for up to 45 s, one step between calls.
        long end = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < end) {
            step();
            T result = condition.call();
            // Any result except null or Boolean.FALSE ends the wait, so Integer 0 or Boolean.TRUE
            // both count.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
        }
        // Time ran out with no result.
        throw new AssertionError("timed out");
    }

    /**
     * A 600 ms hold is dropped with a too-short toast, while a 2500 ms hold is recorded, sent and
     * shown to bob as a 2-second clip that plays the same bytes alice's phone recorded.
     */
    @Test(timeout = 120000)
    @Config(shadows = Microphone.class)
    public void aHeldVoiceClipReachesTheOtherSideAndPlaysAndATooShortOneIsDropped() throws Exception {
        login("alice");
        final ChatActivity_ chat = openChat("bob@localhost");
        // Switches the input from text to voice, which shows the hold-to-talk button.
        chat.findViewById(R.id.img_input_type).performClick();
        idle(500);
        assertEquals(app.getString(R.string.press_speak), text(chat.findViewById(R.id.txt_record_audio)));

        holdToTalk(chat, 600);
        // 600 ms is below the app's minimum clip length.
        assertEquals(app.getString(R.string.record_too_short), ShadowToast.getTextOfLatestToast());
        holdToTalk(chat, 2500);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                int count = chat.mMessageListAdapter.getCount();
                // The last row must be sent; the short clip must not appear.
                return count > 0 && message(chat, count - 1).isSent();
            }
        });
        // the short one was not sent
        assertEquals(1, chat.mMessageListAdapter.getCount());
        // the app reads the clock once it has put its screen back, which here moves it by 15 ms
        long length = audio(message(chat, 0)).getLength();
        assertTrue(length >= 2500 && length < 2600);
        // the clip as alice's phone recorded it, kept under its address for playing it there
        String uri = audio(message(chat, 0)).getUri().toString();
        // The clip is kept in the image loader's disk cache under its URI, from where it is read
        // for comparison.
        byte[] clip = Files.readAllBytes(ImageLoader.getInstance().getDiskCache().get(uri).toPath());

        // The clip's message must reach the server before the app switches to bob.
        relayed();
        ImageLoader.getInstance().clearMemoryCache();
        // Bob's app must fetch the clip afresh rather than read alice's copy.
        ImageLoader.getInstance().clearDiskCache();
        login("bob");
        received("alice@localhost", 1);
        final ChatActivity_ bobChat = openChat("alice@localhost");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bobChat.mMessageListAdapter.getCount() == 1;
            }
        });
        RyRooyeeRichText.RyRichAudio audio = audio(message(bobChat, 0));
        // The length travels with the message unchanged.
        assertEquals(length, audio.getLength());
        assertEquals("audio/amr", audio.getMimetype());
        TextView shown = (TextView) row(bobChat, 0).findViewById(R.id.message_emoji);
        Spanned spanned = (Spanned) shown.getText();
        // The voice bubble is a custom view in a span; getView builds it to read the label.
        View voice = spanned.getSpans(0, spanned.length(), CustomViewSpan.class)[0].getView(null);
        // About 2515 ms is shown as whole seconds: 2 followed by a double quote.
        assertEquals("2\"", text(voice.findViewById(R.id.voice_length)));

        // bob's phone plays the file that it fetched into its cache, and only that one
        File fetched = ImageLoader.getInstance().getDiskCache().get(audio.getUri().toString());
        // Only the fetched file's path is registered with its length, so the player can run that
        // file alone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fetched.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo((int) length, 0));
        // Tapping the row's link starts playback.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(shown);
        final RooyeeAudioPlayer player = RooyeeAudioPlayer_.getInstance_(app);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return player.isPlaying();
            }
        });
        // The fetched bytes equal the clip alice's recorder wrote.
        assertArrayEquals(clip, Files.readAllBytes(fetched.toPath()));
    }

    static RyRooyeeRichText.RyRichAudio audio(RyMessage message) {
        // Takes the first element of the message's rich text, which is cast to the audio element.
        return (RyRooyeeRichText.RyRichAudio) message.getRichText().getElements().iterator().next();
    }

    /**
     * Presses the chat's "Hold to talk" button for ms of the phone's clock, as a finger does, and
     * lifts the finger on it.
     */
    static void holdToTalk(ChatActivity_ chat, long ms) {
        View talk = chat.findViewById(R.id.txt_record_audio);
        int[] at = new int[2];
        // Finds the button's centre in window coordinates: at (0, 700) with size 480 by 100 it is
        // x 240, y 750.
        talk.getLocationInWindow(at);
        float x = at[0] + talk.getWidth() / 2f;
        float y = at[1] + talk.getHeight() / 2f;
        // Touches go to the decor view so the window routes them to the button as a real touch
        // would.
        View window = chat.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Pressing changes the label to release-to-send.
        assertEquals(chat.getString(R.string.loosen_send), text(talk));
        // Advances the main looper's clock by ms without sleeping, so the held time is that of the
        // phone's clock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        // Lifting at the same point sends the clip; the up event's time is taken after the clock
        // has moved.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The phone's microphone: Robolectric's recorder, which writes no file, and beside it the AMR
     * file that a recorder set to AMR-NB writes for the time it ran (a 32-byte frame each 20 ms, at
     * 12.2 kbit/s).
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Uptime at start, from which stop counts the frames to write.
         */
        private long started;

        @Implementation
        protected void start() {
            super.start();
            // Read after super.start so the recording starts counting from here.
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void stop() {
            // The shadow's own stop runs first, then the file is written at the output path the
            // app set.
            super.stop();
            byte[] frame = new byte[32];
            // One fixed leading byte for every frame, the rest zero.
            frame[0] = 0x3c;
            try (java.io.OutputStream out = new java.io.FileOutputStream(getOutputPath())) {
                // The AMR file header comes first.
                out.write("#!AMR\n".getBytes("US-ASCII"));
                // One 32-byte frame per 20 ms run: 2500 ms gives 125 frames, 4000 bytes, after the
                // header.
                for (long t = started; t < SystemClock.uptimeMillis(); t += 20) {
                    out.write(frame);
                }
            } catch (java.io.IOException e) {
                // A failed write is rethrown unchecked, as stop declares no checked exception.
                throw new IllegalStateException(e);
            }
        }
    }
}
