/*
 * Runs the app's contacts screens end to end under Robolectric, against an XMPP server held in the
 * inherited `server` field. Each test seeds server state through the server's storage providers
 * (rosters, accounts, vCards), logs the app in through its XMPP service, and opens activities from
 * the intents that earlier screens recorded. It then taps views and checks either the UI or the
 * server's stored data. `start` and `startNext` chain activities together. `row` lays a list out
 * at phone size so its children exist, and `waitFor` and `idle` pump the main looper so posted
 * work and server replies can land.
 */
package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Contacts;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannonix.barcodescanner.CaptureActivity;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.widget.StickyExpandableListView;
import com.lannonix.unicorn.xmpp.impl.RySQLiteDatabaseHelper;
import com.lannonix.unicorn.xmpp.impl.RyXMPPConnection;
import com.lannonix.unicorn.xmpp.impl.RyXMPPPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganizationNode;
import com.lannonix.unicorn.xmpp.interfaces.RyPresence;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;


import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.modules.extension.xep0054_vcardtemp.VcardTempPersistenceManager;
import org.apache.vysper.xmpp.modules.roster.AskSubscriptionType;
import org.apache.vysper.xmpp.modules.roster.RosterGroup;
import org.apache.vysper.xmpp.modules.roster.RosterItem;
import org.apache.vysper.xmpp.modules.roster.SubscriptionType;
import org.apache.vysper.xmpp.modules.roster.persistence.RosterManager;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * The contacts jobs through the app's screens, logged in to the stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest extends AppJobs {

    /**
     * Robolectric's application for the current test, cast so that `login` can read its private
     * `connection` field and the activity intents can be built from it.
     */
    private RooyeeApplication app;

    @Before
    public void setUpApp() {
        // Reassigned before every test, so each test gets the application Robolectric created for
        // it.
        app = (RooyeeApplication) RuntimeEnvironment.getApplication();
    }

    @Test(timeout = 120000)
    public void contactsByGroupWithPresence() throws Exception {
        // Seeded before `login`, so bob is already on alice's server roster, in group Team, when
        // her session starts.
        befriend("alice", "bob", "Team");
        // bob goes online through the app's own connection class, with a database helper opened
        // under the name "bob" rather than alice's.
        RyXMPPConnection bob = peer("bob");
        // bob's presence manager, used below to publish a status that alice's list must show.
        RyXMPPPresenceManager bobPresence = new RyXMPPPresenceManager(bob, new RySQLiteDatabaseHelper(app, "bob"));
        login("alice");
        Activity main = contactsTab();
        final StickyExpandableListView list = (StickyExpandableListView) main.findViewById(R.id.listView);
        // The group-count check runs first and short-circuits, so `row(list, 0)` is only read once
        // a group row exists; otherwise `getChildAt` could return null and `text` would throw.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() > 0 && "1/1".equals(text(row(list, 0), R.id.count));
            }
        });
        assertEquals("Team", text(row(list, 0), R.id.title));
        // In the expandable list's flat positions, 0 is the group header, so after expanding,
        // position 1 is the group's first child: bob.
        list.expandGroup(0);
        idle(100);
        assertEquals("bob", text(row(list, 1), R.id.title));
        // The status text "at work" is what bob's row must show in its content field.
        bobPresence.changePresence(RyPresence.Mode.available, "at work");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "at work".equals(text(row(list, 1), R.id.content));
            }
        });
        // Tapping the contact opens its action bar.
        list.performItemClick(row(list, 1), 1, list.getExpandableListAdapter().getChildId(0, 0));
        idle(100);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.layout_action).getVisibility());
        // bob's connection was opened outside the app, so the test closes it itself.
        bob.disconnect();
    }

    @Test(timeout = 120000)
    public void addAContactFromItsVCard() throws Exception {
        login("alice");
        XMPPConnection bob = login("bob", "bob123");
        // Created before the tap, because a Smack collector only gathers packets that arrive after
        // it exists.
        PacketCollector toBob = bob.createPacketCollector(new PacketTypeFilter(Presence.class));
        Activity vcard = start(RooyeeVCardActivity_.intent(app).bareJid("bob@localhost").get());
        vcard.findViewById(R.id.add_contact).performClick();
        clickInDialog("Add friend");
        // `next` skips availability presences, so the first remaining one must be alice's
        // subscription request.
        assertEquals(Presence.Type.subscribe, next(toBob).getType());
        bob.disconnect();
    }

    @Test(timeout = 120000)
    public void friendRequestsWaitForTheUserInTheInvitationCentre() throws Exception {
        login("alice");
        XMPPConnection bob = login("bob", "bob123");
        XMPPConnection carol = login("carol", "carol123");
        PacketCollector toBob = bob.createPacketCollector(new PacketTypeFilter(Presence.class));
        PacketCollector toCarol = carol.createPacketCollector(new PacketTypeFilter(Presence.class));
        // Both requests reach the server before the invitation centre opens, so it must list
        // exactly two.
        for (XMPPConnection requester : new XMPPConnection[] {bob, carol}) {
            Presence subscribe = new Presence(Presence.Type.subscribe);
            subscribe.setTo("alice@localhost");
            requester.sendPacket(subscribe);
        }
        Activity centre = start(InviteCenter_.intent(app).get());
        final ListView list = (ListView) centre.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // Before any answer, the server's entry for bob on alice's roster has no "from"
        // subscription.
        assertFalse(item("alice", "bob").hasFrom());
        answer(list, "Bob", R.id.button_accept);
        // Accepting sends bob a subscribed presence.
        assertEquals(Presence.Type.subscribed, next(toBob).getType());
        // Each poll calls `clickRow`, which taps Bob's row again as well as finding it. The wait
        // ends when that row's accept button shows the app's invite_processed string.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return app.getString(R.string.invite_processed).equals(text(row(list, clickRow(list, "Bob")), R.id.button_accept));
            }
        });
        answer(list, "Carol", R.id.button_refuse);
        // Refusing sends carol an unsubscribed presence.
        assertEquals(Presence.Type.unsubscribed, next(toCarol).getType());
        // Only the accepted request gives the server roster a "from" subscription; the refused one
        // does not.
        assertTrue(item("alice", "bob").hasFrom());
        assertFalse(item("alice", "carol").hasFrom());
        // a long-press on Carol's invitation, then Delete: hers goes, Bob's stays
        int position = rowOf(list, "Carol");
        // The long-click listener is invoked directly, with id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // Once Carol's row is gone, Bob's invitation is the only row left, at position 0.
        assertEquals(0, rowOf(list, "Bob"));
        // a long-press on Bob's, then Clear: none is left
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Checked at once, without `waitFor`, so Clear must empty the adapter within the dialog
        // click itself.
        assertEquals(0, list.getAdapter().getCount());
        bob.disconnect();
        carol.disconnect();
    }

    /** Opens the action bar of the invitation showing title, then taps its button. */
    private static void answer(ListView list, String title, int button) throws Exception {
        // The tap opens the row's action bar; the pause lets it lay out before the button is
        // looked up.
        int position = clickRow(list, title);
        idle(100);
        // Looked up inside the row, so the button belongs to that invitation and not to another
        // row's bar.
        row(list, position).findViewById(button).performClick();
        // Lets the button's handler run before the caller checks the server.
        idle(100);
    }

    /** The next presence that is not an availability. */
    private static Presence next(PacketCollector presences) {
        Presence presence;
        do {
            // Waits up to 5 seconds per packet. On timeout, null ends the loop and is returned, so
            // the caller's `getType()` fails the test.
            presence = (Presence) presences.nextResult(5000);
        } while (presence != null && (presence.getType() == Presence.Type.available || presence.getType() == Presence.Type.unavailable));
        return presence;
    }

    @Test(timeout = 120000)
    public void renameMoveAndDeleteAContactAddOneToThePhonesContacts() throws Exception {
        befriend("alice", "bob", "Team");
        befriend("alice", "carol", "Team");
        // dave, who is not in the organization, is in Favorites and has only a work phone on his card
        ((AccountManagement) server.getServerRuntimeContext().getStorageProvider(AccountManagement.class))
                .addUser(EntityImpl.parse("dave@localhost"), "dave123");
        ((VcardTempPersistenceManager) server.getServerRuntimeContext().getStorageProvider(VcardTempPersistenceManager.class))
                .setVcard(EntityImpl.parse("dave@localhost"), "<vCard xmlns='vcard-temp'><TEL><WORK/><VOICE/><NUMBER>010-5550199</NUMBER></TEL></vCard>");
        // dave goes in the roster group "normal", which the contacts tab later shows under the
        // app's group_normal title.
        befriend("alice", "dave", "normal");
        login("alice");
        // Cast to the concrete class, so the waits below can read its `contactManager`.
        final ContactSettingActivity settings = (ContactSettingActivity) start(ContactSettingActivity_.intent(app).jid("bob@localhost").get());
        settings.findViewById(R.id.contact_nick_name).performClick();
        // The nickname row launches the rename screen; `startNext` builds whatever activity that
        // click asked for.
        Activity rename = startNext(settings);
        ((TextView) rename.findViewById(R.id.remark_edittext)).setText("Bobby");
        rename.findViewById(R.id.action_complete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The new name must reach the app's contact manager, not just the screen.
                return "Bobby".equals(settings.contactManager.getEntry("bob@localhost").getName());
            }
        });
        // Renaming bob leaves carol's entry in place.
        assertNotNull(settings.contactManager.getEntry("carol@localhost"));
        settings.findViewById(R.id.chat_setting_group_manager).performClick();
        Activity move = startNext(settings);
        ((TextView) move.findViewById(R.id.edit_group)).setText("Sales");
        // Creating the group "Sales" from this screen moves bob into it.
        move.findViewById(R.id.btn_new_group).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The server's groups for bob must equal exactly [Sales], so the move also drops
                // Team.
                return item("alice", "bob").getGroups().equals(Arrays.asList(new RosterGroup("Sales")));
            }
        });
        final RooyeeVCardActivity vcard = (RooyeeVCardActivity) start(RooyeeVCardActivity_.intent(app).bareJid("bob@localhost").get());
        vcard.findViewById(R.id.add_contact).performClick();
        // On a contact already on the roster, the vCard's add button offers Remove friend.
        clickInDialog("Remove friend");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The removal must show up both in the app's contact manager and on the server
                // roster.
                return vcard.contactManager.getEntry("bob@localhost") == null && item("alice", "bob") == null;
            }
        });
        // Favorites, with dave in it, stays in the contacts tab
        Activity main = contactsTab();
        final StickyExpandableListView contacts = (StickyExpandableListView) main.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first group row must carry the group_normal title and a count ending in
                // "/1"; dave is its only member.
                return contacts.getExpandableListAdapter().getGroupCount() > 0
                        && app.getString(R.string.group_normal).equals(text(row(contacts, 0), R.id.title))
                        && text(row(contacts, 0), R.id.count).endsWith("/1");
            }
        });
        // Add to phone contacts writes dave with his work phone
        final ContactSettingActivity dave = (ContactSettingActivity) start(ContactSettingActivity_.intent(app).jid("dave@localhost").get());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The work phone from dave's server vCard must reach the activity's `property`
                // before the contact can be written with it.
                return "010-5550199".equals(dave.property.getPhone("dave@localhost"));
            }
        });
        dave.findViewById(R.id.chat_setting_phoneContact).performClick();
        clickInDialog(app.getString(R.string.add_to_mobile_address_list));
        // Robolectric records each insert the content resolver receives.
        final List<ShadowContentResolver.InsertStatement> inserts = shadowOf(dave.getContentResolver()).getInsertStatements();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return inserts.size() == 2;
            }
        });
        // The second of the two inserts carries dave's number.
        assertEquals("010-5550199", inserts.get(1).getContentValues().getAsString(Contacts.People.NUMBER));
    }

    @Test(timeout = 120000)
    public void editOwnVCardAndSignature() throws Exception {
        login("alice");
        final Activity vcard = start(RooyeeVCardActivity_.intent(app).bareJid("alice@localhost").get());
        // The job row opens a single-field editor, reached here through `startNext`.
        vcard.findViewById(R.id.job_container).performClick();
        Activity editor = startNext(vcard);
        final TextView field = (TextView) editor.findViewById(R.id.edittext);
        field.setText("Manager");
        editor.findViewById(R.id.complete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The new title must show on the vCard screen still open behind the editor.
                return "Manager".equals(text(vcard.getWindow().getDecorView(), R.id.job_position));
            }
        });
        VcardTempPersistenceManager vcards = (VcardTempPersistenceManager) server.getServerRuntimeContext()
                .getStorageProvider(VcardTempPersistenceManager.class);
        // Saving also stores the vCard on the server, as a TITLE element.
        assertTrue(vcards.getVcard(EntityImpl.parse("alice@localhost")).contains("<TITLE>Manager</TITLE>"));

        // The signature is edited on its own screen and only checked on the vCard screen.
        vcard.findViewById(R.id.signature_container).performClick();
        Activity signature = startNext(vcard);
        ((TextView) signature.findViewById(R.id.edit_signature)).setText("Busy today");
        signature.findViewById(R.id.action_complete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Busy today".equals(text(vcard.getWindow().getDecorView(), R.id.signature));
            }
        });
    }

    @Test(timeout = 120000)
    public void ownQrCodeIsShownAndScannedBack() throws Exception {
        login("alice");
        Activity vcard = start(RooyeeVCardActivity_.intent(app).bareJid("alice@localhost").get());
        vcard.findViewById(R.id.qrcode_container).performClick();
        Activity qr = startNext(vcard);
        // The bitmap of alice's own code, fed below as a camera frame to the scanner.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();

        // The scanner is opened from the discovery tab.
        Activity main = start(MainActivity_.intent(app).get());
        ((RadioButton) main.findViewById(R.id.main_tab_discovery)).setChecked(true);
        idle(300);
        ArrayList<View> found = new ArrayList<View>();
        main.getWindow().getDecorView().findViewsWithText(found, main.getString(R.string.scan_qr), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        // The scanner is started for a result. The same intent is needed later to deliver that
        // result back.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // Calling each holder callback's `surfaceCreated` by hand is what makes the scanner open
        // its camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The scanner's camera is private, so reflection fetches it to drive its preview callback.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        // The frame matches the camera's preview size, so the scanner decodes it as a real
        // preview.
        shadowOf(camera).invokePreviewCallback(frame(code, camera.getParameters().getPreviewSize()));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A successful scan finishes the capture activity, with the decoded text in its
                // result.
                return capture.isFinishing();
            }
        });
        Intent text = shadowOf(capture).getResultIntent();
        assertEquals("xmppapi:alice@localhost?addRoster", text.getStringExtra("text"));
        // Delivering the scan result to the main screen makes it open the scanned user's
        // organization vCard.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, text);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(RooyeeOrganVCardActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals("alice@localhost", opened.getStringExtra("bareJid"));
    }

    /** A camera preview frame (NV21) showing the code on white: its luminance plane, then grey chroma. */
    private static byte[] frame(Bitmap code, Camera.Size size) {
        // NV21 is a full-size luminance plane followed by half as many chroma bytes. For example,
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 0xFF, so the luminance plane is white.
        Arrays.fill(frame, (byte) 0xFF);
        // The chroma half is then overwritten from offset width*height to the end.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        // Centred: a 300-pixel code in a 640-wide preview starts at x = (640 - 300) / 2 = 170.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Only pixels exactly equal to Color.BLACK become dark luminance; every other
                // pixel stays white.
                if (code.getPixel(x, y) == Color.BLACK) {
                    // Luminance is stored row by row, so pixel (x, y) of the code lands at (top +
                    // y) * width + left + x.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    @Test(timeout = 120000)
    public void browseOrganizationAndOpenAMembersOrgVCard() throws Exception {
        login("alice");
        Activity main = contactsTab();
        main.findViewById(R.id.btn_organization).performClick();
        Activity org = startNext(main);
        ListView list = (ListView) org.findViewById(R.id.listView);
        // Each tap opens the next level down, and `clickRow` waits for the row to appear, so the
        // three taps walk the tree in order.
        clickRow(list, "Head office");
        clickRow(list, "Sales");
        clickRow(list, "Bob");
        final Activity card = startNext(org);
        final RecyclerView rows = (RecyclerView) card.findViewById(R.id.rv_vcard);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getItemCount() > 0;
            }
        });
        // The RecyclerView has no window to lay it out, so it is measured and laid out by hand.
        // Only then are its rows created and searchable.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        ArrayList<View> found = new ArrayList<View>();
        rows.findViewsWithText(found, "Head office/Sales", View.FIND_VIEWS_WITH_TEXT);
        // The card must show the member's path through the tree exactly once.
        assertEquals(1, found.size());
    }

    @Test(timeout = 120000)
    public void organizationGroupsGoByWeightAndBackAfterAPathTapGoesUpFromThere() throws Exception {
        // a server without the tree download: the app reads the tree through the groups request
        server.setOrganizationDownload(false);
        login("alice");
        Activity main = contactsTab();
        main.findViewById(R.id.btn_organization).performClick();
        Activity org = startNext(main);
        final ListView list = (ListView) org.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The three root nodes listed.
                return list.getAdapter().getCount() == 3;
            }
        });
        // served Marketing (weight 3) before Support (weight 2)
        final List<String> root = Arrays.asList("Head office", "Support", "Marketing");
        // The order shown follows the nodes' weights rather than the order the server sent them
        // in.
        assertEquals(root, names(list));

        clickRow(list, "Head office");
        clickRow(list, "Sales");
        RecyclerView path = (RecyclerView) org.findViewById(R.id.recyclerView);
        // The path bar is laid out by hand, so its crumbs exist as children to tap.
        path.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        path.layout(0, 0, 480, 80);
        // The second crumb is tapped. The test expects one Back from there to bring back the root
        // list.
        path.getChildAt(1).performClick();
        back(org);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(list).equals(root);
            }
        });
        // Going up the tree by Back keeps the activity open.
        assertFalse(org.isFinishing());
        back(org);
        // Back at the root closes the screen.
        assertTrue(org.isFinishing());
    }

    /** The names of the organization nodes listed. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item must be a RyOrganizationNode, or the cast throws.
            names.add(((RyOrganizationNode) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Presses and releases the Back key. */
    private static void back(Activity activity) throws Exception {
        // A down and an up event are both sent, since Back handling can act on the key's release.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Lets the handling that Back posted run before the caller checks the list.
        idle(100);
    }

    /** Waits for the row showing title, then taps it; returns its position. */
    private static int clickRow(final ListView list, final String title) throws Exception {
        int position = rowOf(list, title);
        // The row is tapped with id 0; callers only rely on the position.
        list.performItemClick(row(list, position), position, 0);
        return position;
    }

    /** Waits for the row showing title; returns its position. */
    private static int rowOf(final ListView list, final String title) throws Exception {
        // Waits until some row shows the title.
        return waitFor(new Callable<Integer>() {
            public Integer call() {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    View row = row(list, i);
                    ArrayList<View> found = new ArrayList<View>();
                    // Android matches this text case-insensitively and as a substring, so "Bob"
                    // also finds a row titled "bob".
                    row.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
                    if (!found.isEmpty()) {
                        // The first matching position wins. Position 0 comes back as a non-null
                        // Integer, which `waitFor` accepts.
                        return i;
                    }
                }
                // Null keeps `waitFor` polling until the list has loaded.
                return null;
            }
        });
    }

    @Test(timeout = 120000)
    public void searchContactsFromTheSessionList() throws Exception {
        login("alice");
        Activity main = start(MainActivity_.intent(app).get());
        main.findViewById(R.id.btn_search).performClick();
        Activity search = startNext(main);
        ((TextView) search.findViewById(R.id.search)).setText("Carol");
        final ListView list = (ListView) search.findViewById(R.id.listView);
        clickRow(list, "Carol");
        // Tapping a result opens a chat with that contact's JID.
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals("carol@localhost", chat.getStringExtra("jid"));
    }

    @Test(timeout = 120000)
    public void searchForANameWithNoAccountFindsNothing() throws Exception {
        login("alice");
        Activity keyword = start(SearchFriendActivity_.intent(app).get());
        ((TextView) keyword.findViewById(R.id.edit_keyword)).setText("zed.unknown");
        keyword.findViewById(R.id.btn_search).performClick();
        final Activity result = startNext(keyword);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends when the latest dialog has closed, and only then is the empty
                // result checked.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(0, ((ListView) result.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test(timeout = 120000)
    public void pickContactsInTheChooser() throws Exception {
        befriend("alice", "bob", "Team");
        befriend("alice", "carol", "Team");
        login("alice");
        Activity chooser = start(ContactChooserActivity_.intent(app).isChoose(true).get());
        final StickyExpandableListView list = (StickyExpandableListView) chooser.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both seeded contacts must sit in group 0 before it is expanded.
                return list.getExpandableListAdapter().getGroupCount() > 0
                        && list.getExpandableListAdapter().getChildrenCount(0) == 2;
            }
        });
        list.expandGroup(0);
        idle(100);
        // Flat positions 1 and 2 are the two children under the expanded group header.
        list.performItemClick(row(list, 1), 1, 0);
        list.performItemClick(row(list, 2), 2, 0);
        idle(100);
        // Each picked contact appears in the `selected` strip.
        assertEquals(2, ((RecyclerView) chooser.findViewById(R.id.selected)).getAdapter().getItemCount());
        chooser.findViewById(R.id.confirm_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Compared as sets, so the result's order does not matter.
        assertEquals(new HashSet<String>(Arrays.asList("bob@localhost", "carol@localhost")),
                new HashSet<String>(shadowOf(chooser).getResultIntent().getStringArrayListExtra("resultJids")));
    }

    @Test(timeout = 120000)
    public void dialANumberOnTheDialPad() throws Exception {
        login("alice");
        Activity main = start(MainActivity_.intent(app).get());
        // alice has a SIP account: once the accounts have loaded, the drawer offers the dial pad
        final View entry = main.findViewById(R.id.nav_menu_dialpad);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return entry.getVisibility() == View.VISIBLE;
            }
        });
        entry.performClick();
        Activity dialpad = startNext(main);
        GridView keys = (GridView) dialpad.findViewById(R.id.grid_dialpad);
        // a service code: *21# (call forwarding), with the # that a tel: URI must escape
        for (int key : new int[] {9, 1, 0, 11}) {
            // The keys are tapped by grid position, not by label.
            keys.getChildAt(key).performClick();
        }
        IntentFilter dialler = new IntentFilter(Intent.ACTION_DIAL);
        dialler.addDataScheme("tel");
        // Registered with the filter for ACTION_DIAL on tel data before the call button is tapped.
        appFor(dialler);
        dialpad.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(dialpad).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        // `getSchemeSpecificPart` returns the decoded part, so an escaped # comes back as "#".
        assertEquals("*21#", dial.getData().getSchemeSpecificPart());
    }

    /** Starts the activity the intent names, as Android would. */
    private Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component, so any generated activity intent can be
        // started. `setup()` takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Lets what the new activity posted while starting run before the caller touches its
        // views.
        idle(300);
        return activity;
    }

    /** The home screen, on its contacts tab. */
    private Activity contactsTab() throws Exception {
        Activity main = start(MainActivity_.intent(app).get());
        ((RadioButton) main.findViewById(R.id.main_tab_contacts)).setChecked(true);
        // Lets the tab switch and its fragment settle.
        idle(300);
        return main;
    }

    /** Starts the activity that from asked for last. */
    private Activity startNext(Activity from) throws Exception {
        // Lets the click that launched the screen record its intent first. The recorded intent is
        // then consumed, so each call gets the next one.
        idle(200);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The item for contact on user's roster on the server. */
    private RosterItem item(String user, String contact) throws Exception {
        RosterManager rosters = (RosterManager) server.getServerRuntimeContext().getStorageProvider(RosterManager.class);
        // Returns null when user has no entry for contact, which the removal check relies on.
        return rosters.getContact(EntityImpl.parse(user + "@localhost"), EntityImpl.parse(contact + "@localhost"));
    }

    /** Taps the button showing text in the dialog on screen (an action sheet). */
    private void clickInDialog(String text) throws Exception {
        // Waits for the dialog to show first. Then, only the first view whose text contains the
        // given text is tapped, and an empty match throws.
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle(200);
    }

    /** The row at position, with the list laid out as on a phone screen. */
    private static View row(AbsListView list, int position) {
        // Each call re-measures at 480x800, so rows created since the last call exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Positions are flat list positions; a row outside the 800-pixel window gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * The view under that id must be a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The other side: user logged in with the app's own connection class. */
    private RyXMPPConnection peer(String user) throws Exception {
        final RyXMPPConnection connection = new RyXMPPConnection(app, new RySQLiteDatabaseHelper(app, user));
        // The password follows the test's user-plus-"123" pattern, and "peer" is the resource.
        RyConnection.Profile profile = new RyConnection.Profile(user, user + "123", "localhost", "peer");
        // Host and port point at the test server, whatever host the profile would otherwise use.
        profile.host = "127.0.0.1";
        profile.port = server.getPort();
        connection.connect(profile);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // `connect` does not block here, so the helper waits until the connection reports
                // connected.
                return connection.isConnected();
            }
        });
        return connection;
    }

    /** a and b on each other's roster on the server, both ways subscribed, in group on a's side. */
    private void befriend(String a, String b, String group) throws Exception {
        RosterManager rosters = (RosterManager) server.getServerRuntimeContext().getStorageProvider(RosterManager.class);
        // Only a's side carries the group. b's entry for a has no group, just the BOTH
        // subscription.
        rosters.addContact(EntityImpl.parse(a + "@localhost"), new RosterItem(EntityImpl.parse(b + "@localhost"), null,
                SubscriptionType.BOTH, AskSubscriptionType.NOT_SET, Arrays.asList(new RosterGroup(group))));
        rosters.addContact(EntityImpl.parse(b + "@localhost"), new RosterItem(EntityImpl.parse(a + "@localhost"),
                SubscriptionType.BOTH));
    }

    /** Logs the app in as user, through its XMPP service. */
    private RyConnection login(final String user) throws Exception {
        // Logs in through the app's service intent, with the same user-plus-"123" password as
        // `peer`.
        app.startService(RooyeeXMPPService_.login(app, user, user + "123", "localhost"));
        // The service stores its connection in a private field of the application, read here by
        // reflection.
        Field field = RooyeeApplication.class.getDeclaredField("connection");
        field.setAccessible(true);
        final RyConnection connection = (RyConnection) field.get(app);
        // online: the app's parts have set up their listeners before it says that it is available
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Runs the services started so far on each poll, since the login works through the
                // service.
                runServices();
                // Login counts as done only when the connection is up, bound to user@localhost,
                // and the server lists a resource for the user as available.
                return connection.isConnected() && (user + "@localhost").equals(connection.getJid())
                        && !server.getServerRuntimeContext().getResourceRegistry()
                                .getAvailableResources(EntityImpl.parseUnchecked(user + "@localhost")).isEmpty();
            }
        });
        return connection;
    }

    static void idle(long ms) throws Exception {
        // Pumps the main looper every 20 ms until the time is up; for example, idle(100) makes
        // about five passes.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep leaves time for network threads to post replies onto the looper.
            Thread.sleep(20);
        }
    }

    static <T> T waitFor(Callable<T> condition) throws Exception {
        // 1500 tries with a 20 ms sleep is about 30 seconds plus the conditions' own time, within
        // each test's 120-second limit.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = condition.call();
            // Success is any non-null result other than Boolean.FALSE, so an Integer position such
            // as 0 also ends the wait. An exception from the condition ends the wait at once.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
