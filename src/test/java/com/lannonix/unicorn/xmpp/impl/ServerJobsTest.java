package com.lannonix.unicorn.xmpp.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDictionary;
import com.lannonix.unicorn.xmpp.interfaces.RyDynamic;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSession;
import com.lannonix.unicorn.xmpp.interfaces.RyOrgVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganizationNode;
import com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts;
import com.lannonix.unicorn.xmpp.interfaces.RyPresence;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;
import com.lannonix.unicorn.xmpp.protocol.messagecenter.LeaveMessageEntry;
import com.lannonix.unicorn.xmpp.protocol.messagecenter.MessageCenterListener;
import com.lannonix.unicorn.xmpp.protocol.packet.OfflineFileExtension;
import com.lannonix.unicorn.protocol.packet.JingleOfflineFileDescription;

import com.lannonix.unicorn.tools.AlgorithmUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.XmppServer;

/**
 * The jobs of the organization, coworkers, offline files, message center, apps and SIP account,
 * through the app's managers against the stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerJobsTest {

    private XmppServer server;
    /**
     * Maps each connection to its login name, which connect() uses for both user and password; the
     * LinkedHashMap keeps creation order, so tearDown disconnects users in the order they were
     * made.
     */
    private final Map<RyXMPPConnection, String> users = new LinkedHashMap<RyXMPPConnection, String>();
    /**
     * Static so the static database() helper can find the SQLite helper that connection() created
     * for a given connection object.
     */
    private static final Map<RyXMPPConnection, RySQLiteDatabaseHelper> DATABASES =
            new HashMap<RyXMPPConnection, RySQLiteDatabaseHelper>();

    @Before
    public void setUp() throws Exception {
        server = new XmppServer();
        // Port 0 lets the server choose a free port before start(); connect() reads the chosen
        // port back with server.getPort(), so no user may connect before setUp has run.
        server.setPort(0);
        server.start();
    }

    @After
    public void tearDown() {
        // the server stops first: Smack's disconnect blocks on its reader until the server closes the socket
        server.stop();
        for (RyXMPPConnection connection : users.keySet()) {
            connection.disconnect();
        }
    }

    /**
     * The 120 s timeout bounds the whole scenario; a single waitFor can by itself take about 30 s.
     */
    @Test(timeout = 120000)
    public void browseOrganizationWithOnlineCountsOpenAnOrgVCardAndSearchIt() throws Exception {
        // Bob logs in and goes available before Alice builds her managers, so his presence can
        // reach her; his presence manager is not kept.
        RyXMPPConnection bob = connect(connection("bob"));
        new RyXMPPPresenceManager(bob, database(bob)).changePresence(RyPresence.Mode.available, "");
        RyXMPPConnection alice = connect(connection("alice"));
        final RyXMPPPresenceManager presences = new RyXMPPPresenceManager(alice, database(alice));
        RyXMPPOrganization organization = new RyXMPPOrganization(alice, presences, database(alice), false);

        // The assertions pin check() as true before the tree has been fetched and false once
        // update(true) has loaded it.
        assertTrue(organization.check());
        organization.update(true);
        assertFalse(organization.check());
        RyOrganizationNode head = organization.getRoot().getChildren(false).get(0);
        assertEquals("Head office", head.getName());
        // The counts are only asserted after updateNumbers(), so it must run before getCount and
        // getOnline are read.
        head.updateNumbers();
        assertEquals(3, head.getCount());
        assertEquals(2, head.getOnline());
        RyOrganizationNode sales = null;
        // Keeps the last child whose type is group; if there is none, sales stays null and the
        // next assertion throws NullPointerException instead of failing cleanly.
        for (RyOrganizationNode node : head.getChildren(false)) {
            if (node.getType() == RyOrganizationNode.NodeType.group) {
                sales = node;
            }
        }
        assertEquals("Sales", sales.getName());
        List<String> members = new ArrayList<String>();
        for (RyOrganizationNode member : sales.getChildren(true)) {
            members.add(member.getJid());
        }
        // The member list must match exactly, order included: bob before carol.
        assertEquals(Arrays.asList("bob@localhost", "carol@localhost"), members);
        // Presence arrives on its own, so the test polls until Alice's presence manager reports
        // Bob online.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return presences.isOnline("bob@localhost");
            }
        });

        // getOrgVCard hands back a card before the server has answered, so its fields are read
        // only after isCached() turns true.
        final RyOrgVCard card = new RyXMPPVCardManager(alice, database(alice)).getOrgVCard("bob@localhost");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return card.isCached();
            }
        });
        assertEquals("Bob", card.getName().getValue());
        // The full path joins the names of the two organization nodes found above with a slash.
        assertEquals("Head office/Sales", card.getFullpath().getValue());
        assertEquals("13800000002", card.getMobile().getValue());

        // Searching for the number fragment 5550102 finds Carol, and the matched field comes back
        // as the whole stored number 010-5550102.
        List<RyDictionary.Record> found = new RyXMPPDictionary(alice, database(alice)).search("5550102", 10);
        assertEquals(1, found.size());
        assertEquals("carol@localhost", found.get(0).getKeyword());
        assertEquals("Carol", found.get(0).getContent());
        assertEquals("010-5550102", found.get(0).getMatchedField());
    }

    @Test(timeout = 120000)
    public void publishAPostWithAPictureCommentPraiseAndDelete() throws Exception {
        RyXMPPConnection alice = connection("alice");
        // The file session manager is built on Alice's connection before she logs in, while the
        // coworkers managers are built only after login because features() waits on a connected
        // session.
        RyXMPPFileSessionManager files = new RyXMPPFileSessionManager(alice, database(alice));
        connect(alice);
        RyXMPPCoworkersManager aliceFeed = new RyXMPPCoworkersManager(alice, database(alice), features(alice));
        RyXMPPConnection bob = connect(connection("bob"));
        RyXMPPFeatureManager bobFeatures = features(bob);
        RyXMPPCoworkersManager bobFeed = new RyXMPPCoworkersManager(bob, database(bob), bobFeatures);

        byte[] picture = "a small picture".getBytes("UTF-8");
        // The picture is stored on the offline-file service under its MD5, and the same hash is
        // later used to fetch it back.
        String hash = md5(picture);
        OutputStream upload = files.getOutputStream(bobFeatures.getOfflineFile(), hash, null, "image/jpeg");
        upload.write(picture);
        upload.close();
        // Builds the picture reference as xmpp:<service>?recvfile;protocol=offlinefile|hash=<md5>;
        // the post must later return this exact string in getPictures().
        String url = "xmpp:" + bobFeatures.getOfflineFile() + "?recvfile;protocol=offlinefile|hash=" + hash;
        // Bob is passed as the only person to remind, and canteen is passed as the location.
        String id = aliceFeed.publishDynamic("lunch?", Collections.singletonList(url),
                Collections.singletonList("bob@localhost"), "canteen", null);
        assertNotNull(id);

        bobFeed.praiseDynamic(id);
        // Bob's comment names Alice as its target; a non-null id means the server accepted it.
        String comment = bobFeed.commentDynamic(id, "yes", "alice@localhost");
        assertNotNull(comment);
        List<RyDynamic> posts = bobFeed.getAllTargetPageDynamic(null, null, 10, 0);
        assertEquals(1, posts.size());
        RyDynamic post = posts.get(0);
        assertEquals("lunch?", post.getText());
        assertEquals(Collections.singletonList(url), post.getPictures());
        assertEquals("alice@localhost", post.getOwner());
        assertEquals("bob@localhost", post.getPraises().get(0).getJid());
        assertEquals("yes", post.getComments().get(0).getText());
        InputStream download = new RyXMPPFileSessionManager(bob, database(bob))
                .getInputStream(bobFeatures.getOfflineFile(), hash, "image/jpeg");
        byte[] fetched = new byte[picture.length];
        // readFully blocks until exactly picture.length bytes have arrived, throwing EOFException
        // if the stream ends sooner.
        new java.io.DataInputStream(download).readFully(fetched);
        download.close();
        assertEquals(new String(picture, "UTF-8"), new String(fetched, "UTF-8"));

        final RyCoworkersManager feed = aliceFeed;
        // Alice waits for two unread reminders, as many as Bob's praise and comment.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feed.getUnreadRemind().size() == 2;
            }
        });
        aliceFeed.deleteDynamic(id);
        // After Alice deletes her post, Bob's view of the feed counts zero posts.
        assertEquals(0, bobFeed.getAllTargetDynamicCount(null, null));
    }

    @Test(timeout = 120000)
    public void sendAFileThatTheOtherUserReceives() throws Exception {
        RyXMPPConnection alice = connection("alice");
        RyXMPPFileSessionManager sender = new RyXMPPFileSessionManager(alice, database(alice));
        connect(alice);
        RyXMPPConnection bob = connection("bob");
        RyXMPPFileSessionManager receiver = new RyXMPPFileSessionManager(bob, database(bob));
        connect(bob);
        final BlockingQueue<OfflineFileExtension> notices = new LinkedBlockingQueue<OfflineFileExtension>();
        // The listener is added on the underlying Smack connection before anything is sent, so the
        // offline-file notice for Bob cannot arrive before someone is listening; the filter passes
        // only messages carrying that namespace.
        bob.getXMPPConnection().addPacketListener(new PacketListener() {
            public void processPacket(Packet packet) {
                notices.add((OfflineFileExtension) packet.getExtension("x", "urn:xmpp:rooyee:offlinefile:v1"));
            }
        }, new PacketExtensionFilter("x", "urn:xmpp:rooyee:offlinefile:v1"));
        String service = features(alice).getOfflineFile();

        File sent = File.createTempFile("report", ".txt");
        Files.write(sent.toPath(), "quarterly numbers".getBytes("UTF-8"));
        // The upload is addressed to the service that Alice's feature manager reports, carries the
        // file's MD5 and names Bob as recipient; nothing moves until start() is called.
        final RyFileSession upload = sender.sendFile(service, sent.getPath(), md5(
                Files.readAllBytes(sent.toPath())), "bob@localhost");
        upload.start();
        // complete() checks only the state, so the reason is asserted separately to tell success
        // from other endings.
        waitFor(complete(upload));
        assertEquals(RyFileSession.Reason.success, upload.getReason());

        // poll waits up to 10 s and returns null on timeout, which would make the next line throw
        // NullPointerException.
        OfflineFileExtension notice = notices.poll(10, TimeUnit.SECONDS);
        // The first Jingle content's description carries the hash, size and MIME type that
        // recvFile needs.
        JingleOfflineFileDescription file = (JingleOfflineFileDescription) notice.getJingle().getContents().next()
                .getDescription();
        File received = File.createTempFile("received", ".txt");
        // The download goes back to the Jingle initiator and reuses the announced session id,
        // hash, size and MIME type.
        final RyFileSession download = receiver.recvFile(notice.getJingle().getInitiator(), received.getPath(),
                file.getHash(), "alice@localhost", notice.getJingle().getSid(), file.getSize(), file.getMimeType());
        download.start();
        waitFor(complete(download));
        assertEquals(RyFileSession.Reason.success, download.getReason());
        assertEquals("quarterly numbers", new String(Files.readAllBytes(received.toPath()), "UTF-8"));

        // a proxy that answers with its IPv4 address: the data still starts at its first byte
        server.setOfflineFileReplyIpv4(true);
        // Fetches the same file directly by hash, without a Jingle session.
        InputStream again = receiver.getInputStream(service, file.getHash(), file.getMimeType());
        java.io.ByteArrayOutputStream fetched = new java.io.ByteArrayOutputStream();
        // Reads one byte at a time until read() returns -1.
        for (int b; (b = again.read()) != -1;) {
            fetched.write(b);
        }
        again.close();
        assertEquals("quarterly numbers", fetched.toString("UTF-8"));
    }

    @Test(timeout = 120000)
    public void joinAMessageCenterQueueAndLeaveAMessage() throws Exception {
        RyXMPPConnection carol = connect(connection("carol"));
        new RyXMPPPresenceManager(carol, database(carol)).changePresence(RyPresence.Mode.available, "");
        // Collects every message body Carol receives; String.valueOf turns a missing body into the
        // text null instead of failing.
        final BlockingQueue<String> carolGets = new LinkedBlockingQueue<String>();
        carol.getXMPPConnection().addPacketListener(new PacketListener() {
            public void processPacket(Packet packet) {
                carolGets.add(String.valueOf(((Message) packet).getBody()));
            }
        }, new PacketTypeFilter(Message.class));
        RyXMPPConnection alice = connection("alice");
        // connect(alice) runs inside the features() call, so Alice is logged in and her feature
        // manager is ready before the message center gets it.
        RyXMPPMessageCenter center = new RyXMPPMessageCenter(alice, features(connect(alice)));
        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        center.setMessageCenterListener(new MessageCenterListener() {
            public void onJoined(String channelId, String jid, String parlorJid) {
                events.add("joined " + channelId + " " + parlorJid);
            }

            public void onInvited(String reason) {
                events.add("invited");
            }

            public void onUpdateQueue(int ahead) {
                events.add("ahead " + ahead);
            }

            public void onExitParlor() {
                events.add("exit");
            }
        });

        // login() comes before joinQueue; the listener set above records the events in the order
        // they arrive.
        center.login();
        center.joinQueue("help", "where is the printer?");
        // The invitation has to arrive before the joined event; each poll waits up to 10 s and
        // gives null on timeout.
        assertEquals("invited", events.poll(10, TimeUnit.SECONDS));
        String joined = events.poll(10, TimeUnit.SECONDS);
        assertTrue(joined, joined.startsWith("joined help room"));
        // Stripping the prefix joined help leaves the parlor id reported by onJoined, which is
        // passed to exitParlor.
        center.exitParlor(joined.substring("joined help ".length()));
        assertEquals("exit", events.poll(10, TimeUnit.SECONDS));
        // Drops whatever Carol received during the queue and parlor steps, so only later messages
        // are checked.
        carolGets.clear();

        center.leaveMessage(new LeaveMessageEntry("help", "Alice", "555", "alice@example.com", "call me back"));
        // a late notice of the parlor may still come first: wait for the left message itself
        String left = carolGets.poll(10, TimeUnit.SECONDS);
        // Each poll may wait up to 10 s; the loop ends at the first body containing the message
        // text or when a poll times out.
        while (left != null && !left.contains("call me back")) {
            left = carolGets.poll(10, TimeUnit.SECONDS);
        }
        assertTrue(left, left != null && left.contains("555"));
    }

    @Test(timeout = 120000)
    public void listTheApps() throws Exception {
        RyXMPPConnection alice = connect(connection("alice"));
        final RyXMPPRTPManager apps = new RyXMPPRTPManager(alice, database(alice));
        // The apps are loaded asynchronously, so the test waits until exactly two are present.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apps.getApplications().size() == 2;
            }
        });
        List<String> favorites = new ArrayList<String>();
        for (RyRTPApplication app : apps.getFavoriteApplications()) {
            favorites.add(app.getTitle());
        }
        assertEquals(Collections.singletonList("Notes"), favorites);
        assertEquals("News", apps.getDiscoveryApplications().iterator().next().getTitle());
        // the apps in memory carry the same places as the stored ones
        for (RyRTPApplication app : apps.getApplications()) {
            // For each app, the favorite flag must be true only for Notes and the discovery flag
            // only for News; the title is the failure message.
            assertEquals(app.getTitle(), "Notes".equals(app.getTitle()), app.isFavoriteApp());
            assertEquals(app.getTitle(), "News".equals(app.getTitle()), app.isDiscoveryApp());
        }
        // Only the passport's length of 32 characters is checked, not its content.
        assertEquals(32, apps.getPassport().length());
    }

    @Test(timeout = 120000)
    public void fetchTheSipAccount() throws Exception {
        // connect() runs first; the SIP account then arrives on its own, so getSip() is polled
        // until it is non-null.
        final RyXMPPOutbandAccounts accounts = new RyXMPPOutbandAccounts(connect(connection("bob")));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return accounts.getSip() != null;
            }
        });
        RyOutbandAccounts.Sip sip = accounts.getSip();
        assertEquals("1002", sip.getAccount());
        assertEquals("sip1002", sip.getPassword());
        assertEquals("127.0.0.1", sip.getRegServer());
        assertEquals(5060, sip.getProxyPort());
        // mapAccount turns the SIP account number back into the owner's JID.
        assertEquals("bob@localhost", accounts.mapAccount("1002"));
    }

    /**
     * Creates the user's connection and SQLite helper and registers both but does not log in;
     * connect() and database() depend on this registration.
     */
    private RyXMPPConnection connection(String user) {
        Context context = RuntimeEnvironment.getApplication();
        RySQLiteDatabaseHelper database = new RySQLiteDatabaseHelper(context, user);
        RyXMPPConnection connection = new RyXMPPConnection(context, database);
        users.put(connection, user);
        DATABASES.put(connection, database);
        return connection;
    }

    private RyXMPPConnection connect(final RyXMPPConnection connection) throws Exception {
        String user = users.get(connection);
        // The password is the user name followed by 123, so bob logs in as bob/bob123; a
        // connection not made by connection() would get the user name null.
        RyConnection.Profile profile = new RyConnection.Profile(user, user + "123", server.getDomain(), "test");
        profile.host = "127.0.0.1";
        profile.port = server.getPort();
        // connect() is followed by polling, so isConnected() decides when the method returns.
        connection.connect(profile);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return connection.isConnected();
            }
        });
        return connection;
    }

    private static RySQLiteDatabaseHelper database(RyXMPPConnection connection) {
        // Returns null for a connection that connection() did not register.
        return DATABASES.get(connection);
    }

    private static String md5(byte[] data) {
        return AlgorithmUtils.md5Stream(new ByteArrayInputStream(data));
    }

    /**
     * Each call builds a new feature manager and blocks until isReady(), so it needs an already
     * connected session.
     */
    private static RyXMPPFeatureManager features(RyXMPPConnection connection) throws Exception {
        final RyXMPPFeatureManager features = new RyXMPPFeatureManager(connection);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return features.isReady();
            }
        });
        return features;
    }

    private static Callable<Boolean> complete(final RyFileSession session) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return session.getState() == RyFileSession.State.complete;
            }
        };
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 300 checks 100 ms apart give about 30 s; the loop stops at the first true result.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        // One last check decides the result: a condition that turns true just after the final
        // sleep still passes, and one still false fails the test. Exceptions from the condition
        // propagate.
        assertTrue(condition.call());
    }
}
