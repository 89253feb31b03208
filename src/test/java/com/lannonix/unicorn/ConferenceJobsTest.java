package com.lannonix.unicorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.meeting.androidDemo.ConferenceManagerActivity;
import com.huawei.meeting.androidDemo.ConferenceShareActivity;
import com.huawei.meeting.androidDemo.ConferenceVideoActivity;
import com.huawei.meeting.androidDemo.espace.ConferenceFunc;
import com.huawei.meeting.androidDemo.espace.DataConfNewFunc;
import com.lannonix.unicorn.activity.MediaChatActivity_;
import com.lannonix.unicorn.bean.ApplicationBean_;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.xmpp.impl.RySQLiteDatabaseHelper;
import com.lannonix.unicorn.xmpp.impl.RyXMPPConnection;
import com.lannonix.unicorn.xmpp.impl.RyXMPPHuaweiConference;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.XmppServer;

/**
 * The conference jobs from the app's start: alice logs in through the app, bob (the app's XMPP
 * layer) invites her, and the conference runs on the conference SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceJobsTest {

    private XmppServer server;
    private RooyeeApplication app;
    private RyXMPPConnection bob;
    private long confId;
    private volatile boolean aliceReady;
    /** agree and reject messages that reach bob */
    private final BlockingQueue<Object> toBob = new LinkedBlockingQueue<Object>();

    @Before
    public void setUp() throws Exception {
        restartEventBusMainThreadDelivery();
        server = new XmppServer();
        server.setPort(0);
        server.start();
        app = (RooyeeApplication) RuntimeEnvironment.getApplication();
        // as a phone does, a screen that the manifest does not list does not start
        shadowOf(app).checkActivities(true);
        freshApplicationBean();
        app.configuration.edit().putInt("sys_port", server.getPort()).commit();
        EventBus.getDefault().register(this);
        Robolectric.buildService(RooyeeXMPPService_.class,
                RooyeeXMPPService_.login(app, "alice", "alice123", server.getDomain())).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return aliceReady;
            }
        });

        RySQLiteDatabaseHelper database = new RySQLiteDatabaseHelper(app, "bob");
        bob = new RyXMPPConnection(app, database);
        RyConnection.Profile profile = new RyConnection.Profile("bob", "bob123", server.getDomain(), "test");
        profile.host = "127.0.0.1";
        profile.port = server.getPort();
        bob.connect(profile);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bob.isConnected();
            }
        });
        confId = new RyXMPPHuaweiConference(bob, database).invite("alice@localhost", RyHuaweiConference.Type.video, false);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ConferenceFunc.getIns().leaveDataConference(null);
        // the server stops first: Smack's disconnect blocks on its reader until the server closes the socket
        server.stop();
        bob.disconnect();
        app.connection.disconnect();
    }

    /**
     * Registered after the app's XMPP objects, so this runs once they have all set up on alice's
     * connection.
     */
    public void onEvent(RyConnection.RyEventConnectionState event) {
        if (event.getConnection() == app.connection && event.getState() == RyConnection.State.connected) {
            aliceReady = true;
        }
    }

    public void onEvent(RyHuaweiConference.RyEventHuaweiConferenceAgree event) {
        toBob.add(event);
    }

    public void onEvent(RyHuaweiConference.RyEventHuaweiConferenceReject event) {
        toBob.add(event);
    }

    @Test(timeout = 120000)
    public void anInviteOpensTheMediaChatWhichAgreesAndTheMemberScreenShowsTheLocalMember() throws Exception {
        Activity members = join();
        RyHuaweiConference.RyEventHuaweiConferenceAgree agree =
                (RyHuaweiConference.RyEventHuaweiConferenceAgree) toBob.poll(30, TimeUnit.SECONDS);
        assertEquals(confId, agree.getConfId());
        assertTrue(agree.getJid().startsWith("alice@localhost"));

        assertEquals("(1)", ((TextView) members.findViewById(R.id.member_number)).getText().toString());
        ListView list = (ListView) members.findViewById(R.id.member_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("alice", ((TextView) row.findViewById(R.id.main_name)).getText().toString());
    }

    @Test(timeout = 120000)
    public void muteAndUnmute() throws Exception {
        Activity members = join();
        View unmute = members.findViewById(R.id.main_layout_two);
        View mute = members.findViewById(R.id.main_layout_three);
        assertEquals(View.GONE, unmute.getVisibility());
        members.findViewById(R.id.media_btn_three).performClick();
        assertEquals(View.VISIBLE, unmute.getVisibility());
        assertEquals(View.GONE, mute.getVisibility());
        members.findViewById(R.id.media_btn_two).performClick();
        assertEquals(View.GONE, unmute.getVisibility());
        assertEquals(View.VISIBLE, mute.getVisibility());
    }

    @Test(timeout = 120000)
    public void exitingFromTheMemberScreenOpensNoVideoScreenAfterIt() throws Exception {
        Activity members = join();
        members.findViewById(R.id.media_btn_one).performClick();
        assertTrue(members.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(members).getNextStartedActivity());
    }

    @Test(timeout = 120000)
    public void theVideoScreenShowsTheOwnCameraAndLetsPickWhoseVideo() throws Exception {
        Activity video = openVideo(join());
        assertTrue(((ViewGroup) video.findViewById(R.id.conf_video_small_logo)).getChildAt(0) instanceof SurfaceView);

        video.findViewById(R.id.title_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView members = (ListView) popup.getContentView().findViewById(R.id.popup_listview);
        assertEquals(1, members.getAdapter().getCount());
        View row = members.getAdapter().getView(0, null, members);
        assertEquals("alice", ((TextView) row.findViewById(R.id.popup_name)).getText().toString());
        // the only member is the local one, whose video is already in the small window
        shadowOf(members).performItemClick(0);
        assertFalse(popup.isShowing());
        ViewGroup main = (ViewGroup) video.findViewById(R.id.conf_share_linearlayout);
        for (int i = 0; i < main.getChildCount(); i++) {
            assertFalse(main.getChildAt(i) instanceof SurfaceView);
        }
    }

    @Test(timeout = 120000)
    public void hangingUpTellsTheOtherSide() throws Exception {
        Activity video = openVideo(join());
        toBob.poll(30, TimeUnit.SECONDS);  // the agree

        video.findViewById(R.id.hang_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
        assertNull(DataConfNewFunc.curMultiConf);
        RyHuaweiConference.RyEventHuaweiConferenceReject reject =
                (RyHuaweiConference.RyEventHuaweiConferenceReject) toBob.poll(30, TimeUnit.SECONDS);
        assertEquals(confId, reject.getConfId());
    }

    @Test(timeout = 120000)
    public void theShareButtonOpensTheShareScreen() throws Exception {
        // the share status of a new process: an earlier test's conference ended with its share stopped
        DataConfNewFunc.sharedStatus = 1;
        Activity members = join();
        shadowOf((View) members.findViewById(R.id.media_btn_four)).checkedPerformClick();
        Intent toShare = shadowOf(members).getNextStartedActivity();
        assertEquals(ConferenceShareActivity.class.getName(), toShare.getComponent().getClassName());
        ActivityController<ConferenceShareActivity> shareScreen = Robolectric.buildActivity(ConferenceShareActivity.class, toShare).setup();
        Activity share = shareScreen.get();
        assertEquals(View.VISIBLE, share.findViewById(R.id.conf_share_ll).getVisibility());
        // a closed share screen hears no more of the conference
        shareScreen.pause().stop().destroy();
        ConferenceFunc.getIns().sendBroadcast(ConferenceFunc.CONF_FINISH_NOTIFY, null);
        assertFalse(share.isFinishing());
    }

    /**
     * The invite reaches alice's app, which opens the media chat; that joins and opens the member
     * screen, where the local user enters once the join is through.
     */
    private Activity join() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaChatActivity_.class.getName(), started.getComponent().getClassName());
        Activity mediaChat = Robolectric.buildActivity(MediaChatActivity_.class, started).setup().get();
        assertTrue(mediaChat.isFinishing());
        Intent toMembers = shadowOf(mediaChat).getNextStartedActivity();
        assertEquals(ConferenceManagerActivity.class.getName(), toMembers.getComponent().getClassName());
        Activity members = Robolectric.buildActivity(ConferenceManagerActivity.class, toMembers).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return members;
    }

    /**
     * The member screen goes on to the video screen a second after the video component loaded.
     */
    private Activity openVideo(Activity members) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent toVideo = shadowOf(members).getNextStartedActivity();
        assertNotNull(toVideo);
        assertTrue(members.isFinishing());
        Activity video = Robolectric.buildActivity(ConferenceVideoActivity.class, toVideo).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return video;
    }

    /**
     * Robolectric keeps static state from test to test, so the @EBean singleton ApplicationBean
     * (which opens the media chat on an invite) may still be an earlier test's, bound to that
     * test's application: this one gets its own.
     */
    private void freshApplicationBean() throws Exception {
        Field instance = ApplicationBean_.class.getDeclaredField("instance_");
        instance.setAccessible(true);
        ((ApplicationBean_) instance.get(null)).release();
        instance.set(null, null);
        app.appBean = ApplicationBean_.getInstance_(app);
    }

    /**
     * Robolectric drops the main looper's messages between tests. When EventBus's main-thread
     * poster had a message queued then, it still counts itself active and never delivers again:
     * drop what it holds for earlier tests and let it post anew.
     */
    private static void restartEventBusMainThreadDelivery() throws Exception {
        Object poster = field(EventBus.getDefault(), "mainThreadPoster");
        Object queue = field(poster, "queue");
        Method poll = queue.getClass().getDeclaredMethod("poll");
        poll.setAccessible(true);
        while (poll.invoke(queue) != null) {
        }
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.setBoolean(poster, false);
    }

    private static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }
}
