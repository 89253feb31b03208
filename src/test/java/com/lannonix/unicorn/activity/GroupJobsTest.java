/*
 * End-to-end tests that drive the app's group chat and discussion screens against an in-process
 * XMPP server. Each test logs the app in through its login service, builds activities with
 * Robolectric, and clicks through them. Any activity one screen starts is taken from the shadow's
 * started-intent queue and built by hand, and activity results are handed back with receiveResult.
 * Other users act through their own RyXMPPConnection and RyXMPPGroupChatManager, cached per user
 * in two maps that tearDown disconnects. Server-side and asynchronous effects are awaited by
 * polling with waitFor, so each test relies on its timeout to fail.
 */
package com.lannonix.unicorn.activity;

import static com.lannonix.unicorn.activity.StartJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannonix.barcodescanner.CaptureActivity;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.model.ContactModel;
import com.lannonix.unicorn.service.RooyeeXMPPService;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.storage.impl.RySharePreferencesConfiguration;
import com.lannonix.unicorn.tools.QRCodeFactory;
import com.lannonix.unicorn.tools.RemindHandler;
import com.lannonix.unicorn.widget.sidebar.DiscussionMemberSortModel;
import com.lannonix.unicorn.widget.sidebar.GroupMemberSortModel;
import com.lannonix.unicorn.xmpp.impl.RySQLiteDatabaseHelper;
import com.lannonix.unicorn.xmpp.impl.RyXMPPConnection;
import com.lannonix.unicorn.xmpp.impl.RyXMPPGroupChatManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPSearch;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.vysper.xmpp.modules.Module;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.VCard;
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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.GroupChatComponent;
import stubserver.XmppServer;

/**
 * The group chat and discussion jobs through the app's screens against the stand-in server on
 * 127.0.0.1: the app is logged in as one user, a second user works through the app's managers on
 * a connection of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    private static final String GROUPS = "@groupchat.localhost";

    /**
     * A fresh server per test, made in setUp and stopped in tearDown.
     */
    private XmppServer server;
    private RooyeeApplication app;
    /**
     * Connections of the users other than the app's own, keyed by user name; they are filled by
     * groupChats and disconnected in tearDown.
     */
    private final Map<String, RyXMPPConnection> others = new HashMap<String, RyXMPPConnection>();
    /**
     * Group chat managers keyed by user name, so each other user gets a single connection however
     * many helpers ask for it.
     */
    private final Map<String, RyXMPPGroupChatManager> groupChats = new HashMap<String, RyXMPPGroupChatManager>();

    @Before
    public void setUp() throws Exception {
        server = new XmppServer();
        // Port 0 lets the system choose a free port, so the actual port is read back with getPort
        // only after start.
        server.setPort(0);
        server.start();
        app = (RooyeeApplication) RuntimeEnvironment.getApplication();
        // The app reads the server port from this preference when it logs in, so it must be
        // written before any logIn.
        new RySharePreferencesConfiguration(app).edit().putInt("sys_port", server.getPort()).commit();
    }

    @After
    public void tearDown() throws Exception {
        // the server stops first: Smack's disconnect blocks on its reader until the server closes the socket
        server.stop();
        for (RyXMPPConnection connection : others.values()) {
            connection.disconnect();
        }
        // The event bus and the singleton beans outlive the test in this JVM, holding this test's
        // application (its graph and connection) and main looper: the next test's app makes new ones.
        AppJobs.resetAppState();
    }

    @Test(timeout = 180000)
    public void createAGroupWithNameAvatarAndMember() throws Exception {
        // The name is validated before the step advances, so a comma keeps the creator on its
        // first step (mIndex 0) and shows the name rule as a toast.
        Activity groups = groupList("alice");
        groups.findViewById(R.id.action_create_group).performClick();
        final Activity creator = start(groups, GroupCreatorActivity_.class);

        EditText name = (EditText) creator.findViewById(R.id.edit_name);
        name.setText("team,01");
        creator.findViewById(R.id.action_next_step).performClick();
        // The validation toast is posted to the main looper, so it only shows once the looper
        // runs.
        idle();
        assertEquals(app.getString(R.string.except_group_name_regular), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GroupCreatorActivity) creator).mIndex);
        name.setText("team01");
        creator.findViewById(R.id.action_next_step).performClick();
        idle();

        // the head image comes from the album, cropped
        creator.findViewById(R.id.btn_avatar_uploader).performClick();
        idle();
        // The avatar button opens a dialog of choices; the album entry is found by its text in the
        // dialog's view tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.vcard_change_head_from_album));
        pickAndCrop(creator);
        creator.findViewById(R.id.action_next_step).performClick();

        // The last step starts the contact chooser; its result is delivered by hand below, one
        // member given with a resource and one with a bare jid.
        Intent chooser = shadowOf(creator).getNextStartedActivity();
        assertEquals(ContactChooserActivity_.class.getName(), chooser.getComponent().getClassName());
        // The collectors must exist before the result is delivered, because the invitations are
        // sent as soon as the group is made and earlier packets are not collected.
        PacketCollector bobsInvitations = invitations("bob");
        PacketCollector carolsInvitations = invitations("carol");
        shadowOf(creator).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                ContactChooserActivity.RESULT_JIDS, new ArrayList<String>(Arrays.asList("bob@localhost/android", "carol@localhost"))));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return creator.isFinishing();
            }
        });
        // A finished creator has also started the new group's screen, which is the next intent in
        // its queue.
        assertEquals(GroupActivity_.class.getName(), shadowOf(creator).getNextStartedActivity().getComponent().getClassName());

        RyGroupChat group = ((GroupCreatorActivity) creator).mGroupChatManager.getGroupChat("team01" + GROUPS);
        assertEquals(RyGroupChat.MemberType.owner, group.getMemberType());
        // nextResult waits up to 10 seconds and returns null if nothing came, which fails here
        // with an exception rather than an assertion.
        assertEquals("team01" + GROUPS, bobsInvitations.nextResult(10000).getFrom());
        assertEquals("team01" + GROUPS, carolsInvitations.nextResult(10000).getFrom());
        // the head image is the group's card on the server, as bob's app reads it
        groupChats("bob");
        VCard card = new VCard();
        card.load(others.get("bob").getXMPPConnection(), "team01" + GROUPS);
        assertTrue(card.getAvatar().length > 0);
    }

    @Test(timeout = 180000)
    public void theInvitedMemberJoins() throws Exception {
        logIn("bob");
        // The invite center is set up before the invitation is sent, so it has to pick the
        // invitation up while already shown.
        final Activity invites = Robolectric.buildActivity(InviteCenter_.class).setup().get();
        RyGroupChat group = createGroup("alice", "team02");
        group.invite("bob@localhost", "");
        final ListView list = (ListView) invites.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        // The list has an adapter but no laid-out children until populateItems, so getChildAt(0)
        // would be null without it.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.button_accept).performClick();
        assertMembers(group, "alice@localhost", "bob@localhost");
    }

    @Test(timeout = 180000)
    public void changeSubjectDescriptionAndTagInTheSettings() throws Exception {
        final RyGroupChat group = createGroup("alice", "team03");
        logIn("alice");
        final Activity settings = open(GroupSettingActivity_.class, "team03" + GROUPS);
        // Row i is edited to "value i": subject becomes "value 0", description "value 1", tag
        // "value 2".
        int[] rows = {R.id.view_chat_setting_subject, R.id.view_chat_setting_desc, R.id.view_chat_setting_tag};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // start takes the next started intent, so each editor must be finished before the next
            // row is clicked.
            final Activity editor = start(settings, ModifyGroupConfigActivity_.class);
            ((EditText) editor.findViewById(R.id.edit_text)).setText("value " + i);
            editor.findViewById(R.id.action_save).performClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return editor.isFinishing();
                }
            });
        }
        // The server-side values are checked first, then the settings screen, which updates its
        // rows on its own.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "value 0".equals(group.getSubject()) && "value 1".equals(group.getDescription()) && "value 2".equals(group.getTags());
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(settings, R.id.text_group_setting_subject).equals("value 0")
                        && text(settings, R.id.text_group_setting_desc).equals("value 1")
                        && text(settings, R.id.text_group_setting_tag).equals("value 2");
            }
        });
    }

    @Test(timeout = 180000)
    public void setAnAdministrator() throws Exception {
        RyGroupChat group = createGroup("alice", "team05");
        join("bob", group);
        logIn("alice");
        Activity manage = manage("team05" + GROUPS);
        manage.findViewById(R.id.txt_set_administrator).performClick();
        final Activity setter = start(manage, GroupAdministratorSetterActivity_.class);
        final RecyclerView administrators = (RecyclerView) setter.findViewById(R.id.rv_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count text is the administrator_count string formatted with 0 and 3 before
                // the change and 1 and 3 after.
                return text(setter, R.id.txt_count).equals(app.getString(R.string.administrator_count, 0, 3));
            }
        });
        administrators.getLayoutManager().findViewByPosition(0).performClick();
        ShadowActivity.IntentForResult selecting = shadowOf(setter).getNextStartedActivityForResult();
        // Robolectric does not run an activity that was started for a result, so the selector is
        // built from the recorded intent.
        Activity selector = Robolectric.buildActivity(GroupAdministratorSelectorActivity_.class, selecting.intent).setup().get();
        final ListView members = ((StickyListHeadersListView) selector.findViewById(R.id.group_member_list)).getWrappedList();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only one member row is expected to be choosable here, so position 0 is bob.
                return members.getAdapter() != null && members.getAdapter().getCount() == 1;
            }
        });
        members.performItemClick(null, 0, 0);
        selector.findViewById(R.id.complete).performClick();
        ShadowActivity shadowSelector = shadowOf(selector);
        assertEquals(Activity.RESULT_OK, shadowSelector.getResultCode());
        assertEquals(Arrays.asList("bob@localhost"), shadowSelector.getResultIntent().getStringArrayListExtra("member_list"));
        // The selector's result is handed back to the setter by hand, which then makes bob an
        // administrator on the server.
        shadowOf(setter).receiveResult(selecting.intent, shadowSelector.getResultCode(), shadowSelector.getResultIntent());
        assertMemberType(group, "bob@localhost", RyGroupChat.MemberType.admin);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(setter, R.id.txt_count).equals(app.getString(R.string.administrator_count, 1, 3));
            }
        });
    }

    @Test(timeout = 180000)
    public void theAdministratorsThatFailToLoadAreNotShownAsNone() throws Exception {
        createGroup("alice", "team10");
        logIn("alice");
        Activity manage = manage("team10" + GROUPS);
        // the room is gone from the server, so the member list request fails
        for (Module module : server.getServerRuntimeContext().getModules()) {
            if (module instanceof GroupChatComponent) {
                Field rooms = GroupChatComponent.class.getDeclaredField("rooms");
                rooms.setAccessible(true);
                ((Map<?, ?>) rooms.get(module)).clear();
            }
        }
        manage.findViewById(R.id.txt_set_administrator).performClick();
        final Activity setter = start(manage, GroupAdministratorSetterActivity_.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The failure shows as a toast, polled for because the member list request is
                // answered asynchronously.
                return app.getString(R.string.load_administrator_list_failure).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Runs any main-looper work still queued after the toast, so the list is checked in its
        // settled state.
        idle();
        assertEquals(0, ((RecyclerView) setter.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test(timeout = 180000)
    public void setTheHeadImageInTheGroupsProfile() throws Exception {
        createGroup("alice", "team09");
        logIn("alice");
        Activity manage = manage("team09" + GROUPS);
        manage.findViewById(R.id.txt_edit_group_profile).performClick();
        Activity profile = start(manage, GroupProfileEditorActivity_.class);
        profile.findViewById(R.id.img_avatar).performClick();
        final GroupHeadActivity head = start(profile, GroupHeadActivity_.class);
        head.findViewById(R.id.album).performClick();
        pickAndCrop(head);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // mDialog is cleared when the upload ends, whether it succeeded or failed, so the
                // toast text tells the two apart.
                return head.mDialog == null;
            }
        });
        assertNotEquals(app.getString(R.string.warning_set_avatar_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test(timeout = 180000)
    public void findAGroupByAWordOfItsNameAndJoinIt() throws Exception {
        // The second argument is the group's name; the keyword "lunch" matches only one word of
        // it.
        groupChats("bob").create("team08" + GROUPS, "friday lunch");
        RyGroupChat group = groupChats("bob").getGroupChat("team08" + GROUPS);
        Activity groups = groupList("alice");
        groups.findViewById(R.id.action_search_group).performClick();
        Activity search = start(groups, SearchGroupActivity_.class);
        ((EditText) search.findViewById(R.id.edit_keyword)).setText("lunch");
        search.findViewById(R.id.btn_search).performClick();
        final SearchGroupResultActivity found = start(search, SearchGroupResultActivity_.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both the progress dialog gone and exactly one result are needed before the row
                // is clicked.
                return found.mDialog == null && found.listView.getCount() == 1;
            }
        });
        shadowOf(found.listView).populateItems();
        found.listView.performItemClick(found.listView.getChildAt(0), 0, 0);
        start(found, GroupChatTransactionActivity_.class).findViewById(R.id.btn_join).performClick();
        // assertMembers compares in order, so the owner bob is expected before the newly joined
        // alice.
        assertMembers(group, "bob@localhost", "alice@localhost");
        // a found room carries its creation time, as its room info gives it
        Date created = groupChats("bob").getGroupChatInfo(group.getJid()).getCreatedTime();
        // The creation time is checked through both search paths against the room info's own
        // value.
        assertEquals(created, new RyXMPPSearch(others.get("bob")).searchGroup(GROUPS.substring(1), "lunch", null, null).next().getCreatedTime());
        assertEquals(created, GroupChatManager.getGroupChatManager(others.get("bob").getXMPPConnection())
                .searchGropuChat(0, 10, GROUPS.substring(1), "lunch", null, null, null, null).get(0).getCreatedTime());
    }

    @Test(timeout = 180000)
    public void clearTheChatThenQuitOneGroupAndDestroyAnother() throws Exception {
        // Bob owns team07a and alice is only a member there, while alice owns team07b, so her
        // settings show quit for one and destroy for the other.
        RyGroupChat bobs = createGroup("bob", "team07a");
        join("alice", bobs);
        RyGroupChat alices = createGroup("alice", "team07b");
        logIn("alice");
        ChatActivity_ chat = open(ChatActivity_.class, "team07a" + GROUPS);
        send(chat, "bye all");
        Activity quitting = open(GroupSettingActivity_.class, "team07a" + GROUPS);
        quitting.findViewById(R.id.view_chat_setting_clear).performClick();
        confirm();
        // The chat activity is still alive behind the settings screen, so clearing there must
        // empty it as well.
        assertEmptiedAndStaysEmpty(chat);
        // The quit row appears only once the settings screen knows alice's role in the group,
        // which comes from the server.
        waitFor(visible(quitting, R.id.chat_setting_quit));
        quitting.findViewById(R.id.chat_setting_quit).performClick();
        confirm();
        assertMembers(bobs, "bob@localhost");

        Activity destroying = open(GroupSettingActivity_.class, "team07b" + GROUPS);
        waitFor(visible(destroying, R.id.destroy_group));
        assertEquals(View.GONE, destroying.findViewById(R.id.chat_setting_quit).getVisibility());
        destroying.findViewById(R.id.destroy_group).performClick();
        confirm();
        final RyXMPPGroupChatManager owner = groupChats("alice");
        // Polls until the room info request for the destroyed room fails with RyXMPPException; any
        // successful lookup means it still exists.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                try {
                    owner.getGroupChatInfo("team07b" + GROUPS);
                    return false;
                } catch (RyXMPPException gone) {
                    return true;
                }
            }
        });
    }

    @Test(timeout = 180000)
    public void makeADiscussionRenameItRemoveAMemberAndQuit() throws Exception {
        logIn("alice");
        final Activity discussions = Robolectric.buildActivity(DiscussionActivity_.class).setup().get();
        discussions.findViewById(R.id.action_create_discussion).performClick();
        // Robolectric records an intent started for a result in both its result queue and its
        // plain started queue; the next line drops the plain entry so that start below takes the
        // chat screen instead.
        ShadowActivity.IntentForResult choosing = shadowOf(discussions).getNextStartedActivityForResult();
        shadowOf(discussions).getNextStartedActivity();
        assertEquals(ContactChooserActivity_.class.getName(), choosing.intent.getComponent().getClassName());
        shadowOf(discussions).receiveResult(choosing.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                ContactChooserActivity.RESULT_JIDS, new ArrayList<String>(Arrays.asList("bob@localhost", "carol@localhost"))));
        // The chat opens only after the discussion has been created on the server, so the next
        // intent is polled for.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(discussions).peekNextStartedActivity() != null;
            }
        });
        ChatActivity_ chat = start(discussions, ChatActivity_.class);
        String jid = chat.getIntent().getStringExtra("jid");

        final Activity settings = open(DiscussionSettingActivity_.class, jid);
        final RyDiscussion discussion = ((DiscussionSettingActivity) settings).discussionManager.getDiscussion(jid);
        // The member list comes back in the order alice, bob, carol, and the comparison is
        // order-sensitive.
        assertEquals(Arrays.asList("alice@localhost", "bob@localhost", "carol@localhost"), new ArrayList<String>(discussion.getMembers()));
        // the discussion's row in the list shows the last message, sent and then received
        send(chat, "lunch?");
        waitFor(lastLine(discussions, "lunch?"));
        // Bob's message is only delivered once the discussion room is online for the app.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return discussion.isOnline();
            }
        });
        // Makes sure bob's connection exists before a groupchat message is sent on it to the
        // discussion's jid.
        groupChats("bob");
        Message answer = new Message(jid, Message.Type.groupchat);
        answer.setBody("at noon");
        others.get("bob").getXMPPConnection().sendPacket(answer);
        waitFor(lastLine(discussions, "at noon"));
        settings.findViewById(R.id.chat_clear).performClick();
        confirm();
        assertEmptiedAndStaysEmpty(chat);

        settings.findViewById(R.id.chat_group_name).performClick();
        Activity rename = start(settings, ChangeNameActivity_.class);
        ((EditText) rename.findViewById(R.id.remark_edittext)).setText("lunch");
        rename.findViewById(R.id.action_complete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "lunch".equals(discussion.getSubject()) && text(settings, R.id.text_chat_setting_name).equals("lunch");
            }
        });

        settings.findViewById(R.id.chat_member).performClick();
        Activity members = start(settings, DiscussionMemberActivity_.class);
        assertEquals(3, memberRows(members).getCount());
        // The first click turns the member list into a choosing list; the second click below
        // removes the chosen members.
        members.findViewById(R.id.action_remove_member).performClick();
        ListView choosable = memberRows(members);
        // Rows are sorted for display, so carol's position is looked up by jid rather than
        // assumed.
        for (int i = 0; i < choosable.getCount(); i++) {
            if (((DiscussionMemberSortModel) choosable.getItemAtPosition(i)).getContact().getJid().equals("carol@localhost")) {
                choosable.performItemClick(null, i, i);
            }
        }
        members.findViewById(R.id.action_remove_member).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return discussion.getMembers().size() == 2;
            }
        });
        // memberRows waits only for a non-empty list, so the server-side count of 2 is awaited
        // first.
        assertEquals(2, memberRows(members).getCount());

        settings.findViewById(R.id.chat_setting_join_quit).performClick();
        confirm();
        final String discussionJid = jid;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Quitting both closes the settings screen and drops the discussion from the
                // manager.
                return settings.isFinishing() && ((DiscussionSettingActivity) settings).discussionManager.getDiscussion(discussionJid) == null;
            }
        });
    }

    @Test(timeout = 180000)
    public void seeTheMembersAndMentionOne() throws Exception {
        RyGroupChat group = createGroup("alice", "team04");
        join("bob", group);
        logIn("alice");
        Activity settings = open(GroupSettingActivity_.class, "team04" + GROUPS);
        settings.findViewById(R.id.view_chat_setting_member_list).performClick();
        Activity members = start(settings, GroupMemberActivity_.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return memberRows(members).getCount() == 2;
            }
        });

        // typing "@" in the group's chat picks the member to mention
        ChatActivity chat = open(ChatActivity_.class, "team04" + GROUPS);
        // Typing "@" into the group chat's input makes the chat start the member picker for a
        // result.
        chat.mEditInput.append("@");
        ShadowActivity.IntentForResult picking = shadowOf(chat).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(GroupMemberActivity_.class, picking.intent).setup().get();
        ListView rows = memberRows(picker);
        for (int i = 0; i < rows.getCount(); i++) {
            if (((GroupMemberSortModel) rows.getItemAtPosition(i)).getContact().getJid().equals("bob@localhost")) {
                rows.performItemClick(null, i, i);
            }
        }
        // Picking a row finishes the picker at once, so its result code and intent are ready to
        // hand back.
        assertTrue(picker.isFinishing());
        shadowOf(chat).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Editable input = chat.mEditInput.getText();
        // The mention is a span over the inserted text: one span, carrying bob's jid, covering "@"
        // plus bob's nickname.
        RemindHandler.RemindDynamicDrawableSpan[] mentions = input.getSpans(0, input.length(), RemindHandler.RemindDynamicDrawableSpan.class);
        assertEquals(1, mentions.length);
        assertEquals("bob@localhost", mentions[0].getJid());
        assertEquals("@" + chat.mProperty.getNickName("bob@localhost"), input.subSequence(input.getSpanStart(mentions[0]), input.getSpanEnd(mentions[0])).toString());
    }

    @Test(timeout = 180000)
    public void joinAGroupFromItsQrText() throws Exception {
        RyGroupChat group = createGroup("alice", "team06");
        logIn("bob");
        Activity home = Robolectric.buildActivity(MainActivity_.class).setup().get();
        home.findViewById(R.id.main_tab_discovery).performClick();
        idle();
        ArrayList<View> scanEntry = new ArrayList<View>();
        // The scan entry is found by its label, and its parent, the clickable row, is clicked.
        home.getWindow().getDecorView().findViewsWithText(scanEntry, app.getString(R.string.scan_qr), View.FIND_VIEWS_WITH_TEXT);
        ((View) scanEntry.get(0).getParent()).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("text", QRCodeFactory.parseToJoinGroupChat("team06" + GROUPS)));
        final Activity joining = start(home, GroupChatTransactionActivity_.class);
        assertEquals(app.getString(R.string.join_this_group_chat), text(joining, R.id.btn_join));
        // Drains every intent started so far, so the poll below sees only what the join button
        // starts.
        while (shadowOf(joining).getNextStartedActivity() != null) {
            // the screens started so far
        }
        joining.findViewById(R.id.btn_join).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(joining).peekNextStartedActivity() != null;
            }
        });
        // A successful join returns to the home screen.
        assertEquals(MainActivity_.class.getName(), shadowOf(joining).getNextStartedActivity().getComponent().getClassName());
        assertMembers(group, "alice@localhost", "bob@localhost");
    }

    /** Logs the app in as the user, as the login screen does, and waits for the connection. */
    private void logIn(String user) throws Exception {
        // The service is created and its start command run directly with the login intent, flags 0
        // and start id 1.
        Robolectric.buildService(RooyeeXMPPService_.class, RooyeeXMPPService.login(app, user, user + "123", null))
                .create().startCommand(0, 1);
        // The application's private connection field is read through reflection; it is expected to
        // be set by the time the start command returns.
        Field field = RooyeeApplication.class.getDeclaredField("connection");
        field.setAccessible(true);
        final RyConnection connection = (RyConnection) field.get(app);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return connection.isConnected();
            }
        });
    }

    /** The user's group list, from the contacts tab of the home screen. */
    private Activity groupList(String user) throws Exception {
        logIn(user);
        Activity home = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The contacts tab loads its content through the main looper, so idle runs before its
        // group list button is clicked.
        home.findViewById(R.id.main_tab_contacts).performClick();
        idle();
        home.findViewById(R.id.btn_group_list).performClick();
        return start(home, GroupActivity_.class);
    }

    /** The group's management screen, from its settings. */
    private Activity manage(String jid) throws Exception {
        Activity settings = open(GroupSettingActivity_.class, jid);
        // The manage row becomes visible only after the screen has learned the user's role from
        // the server.
        waitFor(visible(settings, R.id.view_chat_setting_manage));
        settings.findViewById(R.id.view_chat_setting_manage).performClick();
        return start(settings, GroupManageEntryActivity_.class);
    }

    /** The group chats of another user, on a connection of its own. */
    private RyXMPPGroupChatManager groupChats(String user) throws Exception {
        // Returns the cached manager, so repeated calls for the same user share one connection and
        // one login.
        if (groupChats.containsKey(user)) {
            return groupChats.get(user);
        }
        final RyXMPPConnection connection = new RyXMPPConnection(app, new RySQLiteDatabaseHelper(app, user));
        // The connection is stored before connect, so tearDown disconnects it even if connecting
        // or the wait below fails.
        others.put(user, connection);
        final RyXMPPGroupChatManager manager = new RyXMPPGroupChatManager(connection, new RySQLiteDatabaseHelper(app, user));
        groupChats.put(user, manager);
        // The user's password is the user name followed by "123", matching the logins used
        // throughout.
        RyConnection.Profile profile = new RyConnection.Profile(user, user + "123", server.getDomain(), "test");
        profile.host = "127.0.0.1";
        profile.port = server.getPort();
        connection.connect(profile);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Ready means the manager can be used for group chat calls; the test timeout ends
                // the wait otherwise.
                return manager.isReady();
            }
        });
        return manager;
    }

    /** The group notices (invitations) that reach another user, on a connection of its own. */
    private PacketCollector invitations(String user) throws Exception {
        groupChats(user);
        // Collects packets carrying the group user extension element, which is how invitations
        // arrive; packets before this call are not collected.
        return others.get(user).getXMPPConnection().createPacketCollector(new PacketExtensionFilter("x", "urn:xmpp:rooyee:groupchat:v1:user"));
    }

    /** A group made by another user through the app's managers on a connection of that user. */
    private RyGroupChat createGroup(String owner, String name) throws Exception {
        final RyXMPPGroupChatManager groupChats = groupChats(owner);
        final String jid = name + GROUPS;
        groupChats.create(jid, name);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The group is returned only once the owner's manager holds it and it is online.
                return groupChats.getGroupChat(jid) != null && groupChats.getGroupChat(jid).isOnline();
            }
        });
        return groupChats.getGroupChat(jid);
    }

    private static void assertMembers(final RyGroupChat group, String... jids) throws Exception {
        // The expected list is compared with equals, so both the jids and their order must match.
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

    /** The user joins the group on a connection of its own, as an invited member. */
    private void join(String user, RyGroupChat group) throws Exception {
        // The invitation is sent before the user adds the group, as an invited member joins.
        group.invite(user + "@localhost", "");
        groupChats(user).add(group.getJid());
        waitFor(member(group, user + "@localhost"));
    }

    private static Callable<Boolean> member(final RyGroupChat group, final String jid) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // True on the first member with the jid; false while the member has not appeared.
                for (RyGroupChat.Member member : group.getMembers()) {
                    if (member.getJid().equals(jid)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private static void assertMemberType(final RyGroupChat group, final String jid, final RyGroupChat.MemberType type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Only the first member with the jid is checked; a missing member keeps the poll
                // going.
                for (RyGroupChat.Member member : group.getMembers()) {
                    if (member.getJid().equals(jid)) {
                        return member.getType() == type;
                    }
                }
                return false;
            }
        });
    }

    /** Sends the text from the open chat and waits for it to show there. */
    private static void send(final ChatActivity chat, String text) throws Exception {
        // Types the text through the chat test's helper.
        ChatJobsTest.type((ChatActivity_) chat, text);
        chat.findViewById(R.id.txt_send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Passes as soon as the list holds any message.
                return chat.mMessageListAdapter.getCount() > 0;
            }
        });
    }

    /** The open chat empties after a clear and stays so: it reloaded once the clear had finished. */
    private static void assertEmptiedAndStaysEmpty(final ChatActivity chat) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.mMessageListAdapter.getCount() == 0;
            }
        });
        // The sleep gives a reload that was queued late time to arrive, and idle then runs it, so
        // a chat refilled by a stale reload fails the final assert.
        Thread.sleep(500);
        idle();
        assertEquals(0, chat.mMessageListAdapter.getCount());
    }

    /** The discussion list's only row shows the text as its last message. */
    private static Callable<Boolean> lastLine(final Activity discussions, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one row is expected; String.valueOf turns a null content into the text
                // "null" rather than throwing.
                ListView list = (ListView) discussions.findViewById(R.id.swipe_target);
                return list.getCount() == 1 && text.equals(String.valueOf(((ContactModel) list.getItemAtPosition(0)).getContent()));
            }
        };
    }

    private <T extends Activity> T open(Class<T> type, String jid) {
        // Opens a screen for a group or discussion by its jid extra; setup runs it through create,
        // start and resume.
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("jid", jid)).setup().get();
    }

    /** Presses OK in the dialog shown last. */
    private static void confirm() {
        // Dialogs are shown through the main looper, so idle runs first to make the latest dialog
        // the one just asked for.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Callable<Boolean> visible(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The member list of a member screen, once it shows its rows. */
    private static ListView memberRows(Activity activity) throws Exception {
        // Runs queued main-looper work first, then waits until the wrapped list has an adapter
        // with at least one row.
        idle();
        final ListView rows = ((StickyListHeadersListView) activity.findViewById(R.id.group_member_list)).getWrappedList();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
            }
        });
        return rows;
    }

    /** The activity that `from` started last, created and shown. */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // Consumes the next started intent, so calls must follow the order in which the screen
        // started activities.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the album that the activity opened with a picture, and the crop that follows. */
    private static void pickAndCrop(Activity activity) throws Exception {
        // The album request must come first and be a GET_CONTENT intent; the crop request only
        // follows once the album's result is delivered.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The crop writes to the Uri the app passes as EXTRA_OUTPUT, so a real picture is written
        // at that path before the crop result, with no data, is returned.
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(cropped.getPath()));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    private static File picture() throws Exception {
        // A new temporary PNG in the default temporary directory each call.
        File file = File.createTempFile("picture", ".png");
        writePicture(file);
        return file;
    }

    private static void writePicture(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // A 64 by 64 bitmap compressed as PNG, enough for the app to decode as an image.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void clickText(View view, String text) {
        // Walks the tree depth-first and clicks every TextView whose text matches, not only the
        // first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; work posted later by other threads needs
        // another call or a waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
