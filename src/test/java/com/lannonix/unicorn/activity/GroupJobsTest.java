package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.service.RooyeeXMPPService;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.storage.impl.RySharePreferencesConfiguration;
import com.lannonix.unicorn.xmpp.impl.RySQLiteDatabaseHelper;
import com.lannonix.unicorn.xmpp.impl.RyXMPPConnection;
import com.lannonix.unicorn.xmpp.impl.RyXMPPGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.XmppServer;

/**
 * The group chat and discussion jobs through the app's screens against the stand-in server on
 * 127.0.0.1: the app is logged in as one user, a second user works through the app's managers on
 * a connection of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    private static final String GROUPS = "@groupchat.localhost";

    private XmppServer server;
    private RooyeeApplication app;
    private final Map<String, RyXMPPConnection> others = new HashMap<String, RyXMPPConnection>();

    @Before
    public void setUp() throws Exception {
        server = new XmppServer();
        server.setPort(0);
        server.start();
        app = (RooyeeApplication) RuntimeEnvironment.getApplication();
        new RySharePreferencesConfiguration(app).edit().putInt("sys_port", server.getPort()).commit();
    }

    @After
    public void tearDown() {
        for (RyXMPPConnection connection : others.values()) {
            connection.disconnect();
        }
        server.stop();
    }

    @Test(timeout = 180000)
    public void createAGroupWithNameAvatarAndMember() throws Exception {
        logIn("alice");
        Activity groups = Robolectric.buildActivity(GroupActivity_.class).setup().get();
        groups.findViewById(R.id.action_create_group).performClick();
        final Activity creator = start(groups, GroupCreatorActivity_.class);

        EditText name = (EditText) creator.findViewById(R.id.edit_name);
        name.setText("team,01");
        creator.findViewById(R.id.action_next_step).performClick();
        idle();
        assertEquals(app.getString(R.string.except_group_name_regular), ShadowToast.getTextOfLatestToast());
        assertNotNull(creator.findViewById(R.id.edit_name));
        name.setText("team01");
        creator.findViewById(R.id.action_next_step).performClick();
        idle();

        // the head image comes from the album, cropped
        creator.findViewById(R.id.btn_avatar_uploader).performClick();
        idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.vcard_change_head_from_album));
        ShadowActivity.IntentForResult album = shadowOf(creator).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(creator).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        ShadowActivity.IntentForResult crop = shadowOf(creator).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(cropped.getPath()));
        shadowOf(creator).receiveResult(crop.intent, Activity.RESULT_OK, null);
        creator.findViewById(R.id.action_next_step).performClick();

        Intent chooser = shadowOf(creator).getNextStartedActivity();
        assertEquals(ContactChooserActivity_.class.getName(), chooser.getComponent().getClassName());
        shadowOf(creator).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(ContactChooserActivity.RESULT_JIDS, new ArrayList<String>(Arrays.asList("bob@localhost/android"))));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return creator.isFinishing();
            }
        });
        assertEquals(GroupActivity_.class.getName(), shadowOf(creator).getNextStartedActivity().getComponent().getClassName());

        RyGroupChat group = ((GroupCreatorActivity) creator).mGroupChatManager.getGroupChat("team01" + GROUPS);
        assertEquals(RyGroupChat.MemberType.owner, group.getMemberType());
        assertTrue(((GroupCreatorActivity) creator).mVCardManager.getVCard("team01" + GROUPS).getAvatar().length > 0);
    }

    @Test(timeout = 180000)
    public void theInvitedMemberJoins() throws Exception {
        logIn("bob");
        final Activity invites = Robolectric.buildActivity(InviteCenter_.class).setup().get();
        RyGroupChat group = createGroup("alice", "team02");
        group.invite("bob@localhost", "");
        final ListView list = (ListView) invites.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.button_accept).performClick();
        assertMembers(group, "alice@localhost", "bob@localhost");
    }

    /** Logs the app in as the user, as the login screen does, and waits for the connection. */
    private void logIn(String user) throws Exception {
        Robolectric.buildService(RooyeeXMPPService_.class, RooyeeXMPPService.login(app, user, user + "123", null))
                .create().startCommand(0, 1);
        java.lang.reflect.Field field = RooyeeApplication.class.getDeclaredField("connection");
        field.setAccessible(true);
        final RyConnection connection = (RyConnection) field.get(app);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return connection.isConnected();
            }
        });
    }

    /** The group chats of another user, on a connection of its own. */
    private RyXMPPGroupChatManager groupChats(String user) throws Exception {
        final RyXMPPConnection connection = new RyXMPPConnection(app, new RySQLiteDatabaseHelper(app, user));
        others.put(user, connection);
        final RyXMPPGroupChatManager groupChats = new RyXMPPGroupChatManager(connection, new RySQLiteDatabaseHelper(app, user));
        RyConnection.Profile profile = new RyConnection.Profile(user, user + "123", server.getDomain(), "test");
        profile.host = "127.0.0.1";
        profile.port = server.getPort();
        connection.connect(profile);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return groupChats.isReady();
            }
        });
        return groupChats;
    }

    /** A group made by another user through the app's managers on a connection of that user. */
    private RyGroupChat createGroup(String owner, String name) throws Exception {
        final RyXMPPGroupChatManager groupChats = groupChats(owner);
        final String jid = name + GROUPS;
        groupChats.create(jid, name);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return groupChats.getGroupChat(jid) != null && groupChats.getGroupChat(jid).isOnline();
            }
        });
        return groupChats.getGroupChat(jid);
    }

    private static void assertMembers(final RyGroupChat group, String... jids) throws Exception {
        final List<String> expected = Arrays.asList(jids);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                List<String> members = new ArrayList<String>();
                for (RyGroupChat.Member member : group.getMembers()) {
                    members.add(member.getJid());
                }
                return members.equals(expected);
            }
        });
    }

    /** The activity that `from` started last, created and shown. */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static File picture() throws Exception {
        File file = File.createTempFile("picture", ".png");
        writePicture(file);
        return file;
    }

    private static void writePicture(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 30 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }
}
