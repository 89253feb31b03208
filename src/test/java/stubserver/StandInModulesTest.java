/*
 * Starts an in-process XmppServer and drives it end to end from two logged-in Smack clients, alice
 * and bob. The tests cover group chat, discussion, message roaming, message state and the
 * storage:config node. setUp registers parsers first, so replies in the custom namespaces become
 * either the client's packet classes or Raw XML text. It then starts the server, logs both users
 * in and sends available presence. Most checks go through await, which matches substrings of
 * received XML, so they depend on the attribute quoting that Raw rebuilds.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatInfo;
import com.lannonix.unicorn.xmpp.protocol.packet.DeleteMessageIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionFormConfig;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionFormCreate;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormNew;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormRoomConfig;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormRoomInfo;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormRoomSearch;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQOwner;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageRoamingIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageStateReply;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageStateRequest;
import com.lannonix.unicorn.xmpp.protocol.packet.NodeExtensionPresence;
import com.lannonix.unicorn.xmpp.protocol.packet.ResultSetExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.RoamingReadCursor;
import com.lannonix.unicorn.xmpp.protocol.packet.RoamingResultMessage;
import com.lannonix.unicorn.xmpp.protocol.provider.ForwardExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageRoamingIQProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageStateReplyProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.NodeExtensionPresenceProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.ResultSetExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RoamingResultMessageProvider;

import java.util.ArrayList;
import java.util.Iterator;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.FromContainsFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.packet.DataForm;
import org.jivesoftware.smackx.packet.DiscoverItems;
import org.jivesoftware.smackx.packet.SyncPacketSend;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.PublishItem;
import org.jivesoftware.smackx.pubsub.packet.PubSub;
import org.jivesoftware.smackx.search.UserSearch;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;

/**
 * The stand-in server's own modules, spoken to with plain Smack 3.2.1 and the client's packet
 * classes: group chat, discussion, message roaming, message state, storage:config.
 */
public class StandInModulesTest {

    /**
     * Group chat user namespace. It is parsed by Raw so that invites and occupant items arrive as
     * text that await can search.
     */
    private static final String USER = "urn:xmpp:rooyee:groupchat:v1:user";
    /**
     * One namespace serves both the discussion x notices and the member query IQ, and both are
     * registered below.
     */
    private static final String MEMBER = "urn:xmpp:rooyee:discussion:v1:member";
    /**
     * Roaming namespace, used both for the query IQ and for the result extension on each history
     * message.
     */
    private static final String ROAMING = "urn:xmpp:rooyee:messageroaming:v1";

    /**
     * All three fields are created fresh in setUp for every test and released in tearDown.
     */
    private XmppServer server;
    private XMPPConnection alice;
    private XMPPConnection bob;

    @Before
    public void setUp() throws Exception {
        // Parsers must be registered before the first reply arrives, because Smack picks a
        // provider when it reads the packet.
        ProviderManager providers = ProviderManager.getInstance();
        providers.addExtensionProvider("x", USER, new Raw());
        providers.addExtensionProvider("x", MEMBER, new Raw());
        // Admin query replies are kept as raw text; tests read them only through await or
        // getChildElementXML.
        providers.addIQProvider("query", "urn:xmpp:rooyee:groupchat:v1:admin", new Raw());
        providers.addIQProvider("query", MEMBER, new Raw());
        // Roaming replies parse into MessageRoamingIQ, so tests can read the result set's count
        // and first id.
        providers.addIQProvider("query", ROAMING, new MessageRoamingIQProvider());
        providers.addExtensionProvider("result", ROAMING, new RoamingResultMessageProvider());
        // Each roaming result wraps the original message in a forwarded element; page reads the
        // packet id from there.
        providers.addExtensionProvider("forwarded", "urn:xmpp:forward:0", new ForwardExtensionProvider());
        // The result set carries max, count and first; a count query sends max 0.
        providers.addExtensionProvider("set", "http://jabber.org/protocol/rsm", new ResultSetExtensionProvider());
        providers.addExtensionProvider("x", "urn:xmpp:rooyee:message:state:v1:reply", new MessageStateReplyProvider());
        // Presence payloads in storage:config items parse into NodeExtensionPresence, which
        // payload() tests for with instanceof.
        providers.addExtensionProvider("presence", "urn:xmpp:rooyee:configuration:presence:v1", new NodeExtensionPresenceProvider());
        server = new XmppServer();
        // Port 0 lets the server take any free port, so runs do not clash on a fixed one.
        server.setPort(0);
        server.start();
        alice = XmppServerTest.login(server, "alice", "alice123");
        bob = XmppServerTest.login(server, "bob", "bob123");
        // Both users announce availability so the server counts them as online; the message-state
        // test relies on carol, who never logs in, being the only offline target.
        alice.sendPacket(new Presence(Presence.Type.available));
        bob.sendPacket(new Presence(Presence.Type.available));
    }

    @After
    public void tearDown() {
        // the server stops first: Smack's disconnect blocks on its reader until the server closes the socket
        server.stop();
        alice.disconnect();
        bob.disconnect();
    }

    @Test(timeout = 60000)
    public void groupChatFromCreateToDestroy() throws Exception {
        // Walks the server's disco items and keeps the last one whose info lists the group chat
        // feature. The ternary keeps the previous match when an item lacks the feature, so service
        // stays null only if nothing matches.
        ServiceDiscoveryManager disco = ServiceDiscoveryManager.getInstanceFor(alice);
        String service = null;
        for (Iterator<DiscoverItems.Item> items = disco.discoverItems("localhost").getItems(); items.hasNext(); ) {
            String item = items.next().getEntityID();
            service = disco.discoverInfo(item).containsFeature("urn:xmpp:rooyee:groupchat:v1") ? item : service;
        }
        assertEquals("groupchat.localhost", service);
        String room = "team@" + service;
        // The collectors are made before any request so no room packet is lost. FromContainsFilter
        // matches a substring of the sender, so occupant addresses such as room/nick count too.
        PacketCollector toAlice = alice.createPacketCollector(new FromContainsFilter(room));
        PacketCollector toBob = bob.createPacketCollector(new FromContainsFilter(room));

        GroupChatIQOwner create = new GroupChatIQOwner();
        create.setTo(room);
        create.setType(IQ.Type.SET);
        GroupChatFormNew form = new GroupChatFormNew();
        form.setRoomName("Team");
        form.setCategory("work");
        form.setRoomDescription("");
        form.setRoomMaxUsers(100);
        form.setRoomType(GroupChatInfo.RoomType.allowAnyone);
        create.addExtension(form.getDataFormToSend());
        // Room creation is an owner IQ that carries the new-room data form. getReply waits for the
        // answer and throws on an error or timeout. The creator then receives an invite sent from
        // herself.
        SyncPacketSend.getReply(alice, create);
        await(toAlice, "<invite from='alice@localhost'");

        // Joining is a presence to room/nick. Alice's own presence comes back showing her as owner
        // and moderator.
        alice.sendPacket(join(room, "alice@localhost", "<x xmlns='urn:xmpp:rooyee:groupchat:v1'/>"));
        await(toAlice, "jid='alice@localhost' affiliation='owner' role='moderator'");
        Message invite = new Message(room);
        // An invitation is an ordinary message to the room, with the user-namespace x naming the
        // invitee.
        invite.addExtension(raw("<x xmlns='" + USER + "' jid='" + room + "'><invite to='bob@localhost'/></x>"));
        alice.sendPacket(invite);
        await(toBob, "<invite from='alice@localhost' to='bob@localhost'");

        // bob accepts by joining; alice hears "agree" and sees him come in as a member
        bob.sendPacket(join(room, "bob@localhost", "<x xmlns='urn:xmpp:rooyee:groupchat:v1'/>"));
        await(toAlice, "<agree from='bob@localhost'");
        await(toAlice, "jid='bob@localhost' affiliation='member' role='participant'");
        Message hello = new Message(room, Message.Type.groupchat);
        hello.setBody("hello team");
        bob.sendPacket(hello);
        // A groupchat body is reflected to every occupant, the sender included, so both collectors
        // see it.
        await(toAlice, "<body>hello team</body>");
        await(toBob, "<body>hello team</body>");
        Message subject = new Message(room, Message.Type.groupchat);
        subject.setSubject("Plans");
        alice.sendPacket(subject);
        await(toBob, "<subject>Plans</subject>");

        GroupChatFormRoomConfig config = new GroupChatFormRoomConfig();
        config.setRoomName("Team 2");
        config.setRoomType(GroupChatInfo.RoomType.joinByConfirm);
        // One admin IQ raises bob to admin and also applies the room config form. The form's XML
        // is pasted inside the query because rawIq sends its text verbatim.
        SyncPacketSend.getReply(alice, rawIq(room, IQ.Type.SET, "<query xmlns='urn:xmpp:rooyee:groupchat:v1:admin'>"
                + "<item jid='bob@localhost' affiliation='admin'/>" + config.getDataFormToSend().toXML() + "</query>"));
        await(toBob, "jid='bob@localhost' affiliation='admin' role='moderator'");
        // The new name and type are read back through the data form in the room's disco#info, so
        // the config change must show there.
        GroupChatFormRoomInfo info = new GroupChatFormRoomInfo((DataForm) disco.discoverInfo(room).getExtension("x", "jabber:x:data"));
        assertEquals("Team 2", info.getRoomName());
        assertEquals(GroupChatInfo.RoomType.joinByConfirm, info.getRoomType());

        // Room search rides on a UserSearch IQ with a search form, and the reply is read as
        // ReportedData. The criterion "Team" finds the room now named "Team 2", so the match is
        // not exact.
        UserSearch search = new UserSearch();
        search.setTo(service);
        search.setType(IQ.Type.SET);
        GroupChatFormRoomSearch criteria = new GroupChatFormRoomSearch();
        criteria.setRoomName("Team");
        search.addExtension(criteria.getDataFormToSend());
        Iterator<ReportedData.Row> rows = ReportedData.getReportedDataFrom(SyncPacketSend.getReply(alice, search)).getRows();
        assertEquals(room, rows.next().getValues("muc#roomconfig_roomjid").next());

        // bob quits (he and alice see him go with affiliation none), then alice destroys the room
        SyncPacketSend.getReply(bob, rawIq(room, IQ.Type.SET,
                "<query xmlns='urn:xmpp:rooyee:groupchat:v1:admin'><item jid='bob@localhost' affiliation='none'/></query>"));
        await(toAlice, "jid='bob@localhost' affiliation='none'");
        GroupChatIQOwner destroy = new GroupChatIQOwner();
        destroy.setTo(room);
        destroy.setType(IQ.Type.SET);
        // The destroy element is sent as a raw extension inside the owner IQ, addressed to the
        // room.
        destroy.addExtension(raw("<destroy xmlns='urn:xmpp:rooyee:groupchat:v1:owner' jid='" + room + "'/>"));
        SyncPacketSend.getReply(alice, destroy);
        await(toAlice, "<destroy jid='" + room + "'>");
        // Rejoining with a bare presence must now fail with item-not-found, which shows the room
        // no longer exists.
        alice.sendPacket(join(room, "alice@localhost", ""));
        await(toAlice, "<item-not-found");
    }

    @Test(timeout = 60000)
    public void discussionWithTwoMembers() throws Exception {
        // This collector filters on the member namespace regardless of sender and exists before
        // creation, so bob's invitation notice cannot be missed.
        PacketCollector bobNotices = bob.createPacketCollector(new PacketExtensionFilter("x", MEMBER));
        DiscussionFormCreate create = new DiscussionFormCreate(new DataForm("submit"));
        create.setSubject("Lunch");
        // A discussion is created by a member query to the service rather than to a room, and the
        // server chooses the room address.
        IQ created = (IQ) SyncPacketSend.getReply(alice, rawIq("groupchat.localhost", IQ.Type.SET,
                "<query xmlns='" + MEMBER + "'>" + create.getDataFormToSend().toXML() + "</query>"));
        String room = created.getChildElementXML().replaceAll(".*<x jid='([^']*)'.*", "$1");
        PacketCollector toAlice = alice.createPacketCollector(new FromContainsFilter(room));
        PacketCollector toBob = bob.createPacketCollector(new FromContainsFilter(room));

        alice.sendPacket(join(room, "alice@localhost", ""));
        await(toAlice, "jid='alice@localhost' affiliation='owner'");
        Message invite = new Message(room);
        invite.addExtension(raw("<x xmlns='" + MEMBER + "'><invite to='bob@localhost'/></x>"));
        alice.sendPacket(invite);
        // Bob is told about the invitation by a member notice holding a join element; he joins
        // only after that.
        await(bobNotices, "<join>");
        bob.sendPacket(join(room, "bob@localhost", ""));
        await(toAlice, "jid='bob@localhost' affiliation='member'");

        Message hello = new Message(room, Message.Type.groupchat);
        hello.setBody("noodles?");
        alice.sendPacket(hello);
        await(toBob, "<body>noodles?</body>");
        DiscussionFormConfig rename = new DiscussionFormConfig();
        rename.setSubject("Dinner");
        SyncPacketSend.getReply(alice, rawIq(room, IQ.Type.SET, "<query xmlns='" + MEMBER + "'>"
                + rename.getDataFormToSend().toXML() + "</query>"));
        await(toBob, "<subject>Dinner</subject>");
        // A member, not only the owner, can read the member list, and it must hold both addresses.
        String members = ((IQ) SyncPacketSend.getReply(bob, rawIq(room, IQ.Type.GET,
                "<query xmlns='" + MEMBER + "'><item affiliation='member'/></query>"))).getChildElementXML();
        assertTrue(members, members.contains("jid='alice@localhost'") && members.contains("jid='bob@localhost'"));

        // the owner removes bob, who is told so; then alice quits and the room is gone
        SyncPacketSend.getReply(alice, rawIq(room, IQ.Type.SET,
                "<query xmlns='" + MEMBER + "'><item jid='bob@localhost' affiliation='none'/></query>"));
        await(bobNotices, "jid='bob@localhost' affiliation='none'");
        // An item with affiliation none and no jid is alice leaving. The test then expects the
        // room to be gone, which the item-not-found on rejoin confirms.
        SyncPacketSend.getReply(alice, rawIq(room, IQ.Type.SET, "<query xmlns='" + MEMBER + "'><item affiliation='none'/></query>"));
        alice.sendPacket(join(room, "alice@localhost", ""));
        await(toAlice, "<item-not-found");
    }

    @Test(timeout = 60000)
    public void roamingHistoryByPageWithReadCursor() throws Exception {
        // Three chat messages with fixed ids m1 to m3, so pages can be compared by id.
        for (int i = 1; i <= 3; i++) {
            Message message = new Message("bob@localhost", Message.Type.chat);
            message.setPacketID("m" + i);
            message.setBody("message " + i);
            alice.sendPacket(message);
        }
        // Nothing acknowledges storage of the messages, so the test pauses before it reads
        // history.
        Thread.sleep(500);
        // roaming(null) builds a SET; switching it to GET with no search asks for the roaming
        // state, which must be open.
        MessageRoamingIQ state = roaming(null);
        state.setType(IQ.Type.GET);
        assertTrue(((MessageRoamingIQ) SyncPacketSend.getReply(bob, state)).isOpenState());

        MessageRoamingIQ.Search count = new MessageRoamingIQ.Search();
        count.setWithJid("alice@localhost");
        count.setType(RyMessage.RoamingType.chat);
        count.setResultSet(new ResultSetExtension());
        // Max 0 asks only for totals: count 3, and first m3, the newest message.
        count.getResultSet().setMax(0);
        MessageRoamingIQ total = (MessageRoamingIQ) SyncPacketSend.getReply(bob, roaming(count));
        assertEquals("3", total.getSearch().getResultSet().getCount());
        assertEquals("m3", total.getSearch().getResultSet().getFirst().getValue());

        // pages run newest first; the next page begins after the last id of the one before
        assertEquals("[m3, m2]", page(bob, null, 2).toString());
        // Starting after m2 with max 2 leaves only m1.
        assertEquals("[m1]", page(bob, "m2", 2).toString());

        // A SET with a read cursor at m2 marks history up to m2 as read. The same cursor object is
        // reused; its id is cleared only after the SET is answered. The GET with no id then asks
        // how many are unread, and only m3 remains, hence 1.
        MessageRoamingIQ read = roaming(null);
        RoamingReadCursor cursor = new RoamingReadCursor();
        cursor.setJid("alice@localhost");
        cursor.setMessageId("m2");
        read.setReadCursor(cursor);
        SyncPacketSend.getReply(bob, read);
        MessageRoamingIQ unread = roaming(null);
        unread.setType(IQ.Type.GET);
        cursor.setMessageId(null);
        unread.setReadCursor(cursor);
        assertEquals(1, ((MessageRoamingIQ) SyncPacketSend.getReply(bob, unread)).getReadCursor().getUnread());

        // Deletes bob's chat history with alice up to the current time.
        DeleteMessageIQ delete = new DeleteMessageIQ();
        delete.setTo("localhost");
        delete.setType(IQ.Type.SET);
        delete.setTimestamp(System.currentTimeMillis());
        delete.setWith("alice@localhost");
        delete.setDeleteType("chat");
        SyncPacketSend.getReply(bob, delete);
        // Bob's count falls to 0, yet alice's search with bob still finds 3, so deletion touches
        // only the requesting user's copy.
        assertEquals("0", ((MessageRoamingIQ) SyncPacketSend.getReply(bob, roaming(count))).getSearch().getResultSet().getCount());
        assertEquals("3", ((MessageRoamingIQ) SyncPacketSend.getReply(alice, roaming(withBob(count)))).getSearch().getResultSet().getCount());
    }

    @Test(timeout = 60000)
    public void stateOfAMessageToAnOfflineUserIsOffline() throws Exception {
        // The collector exists before either message is sent, so an early reply is not lost.
        PacketCollector replies = alice.createPacketCollector(new PacketExtensionFilter("x", "urn:xmpp:rooyee:message:state:v1:reply"));
        assertTrue(ServiceDiscoveryManager.getInstanceFor(alice).discoverInfo("localhost").containsFeature("urn:xmpp:rooyee:message:state:v1"));
        Message toBob = new Message("bob@localhost", Message.Type.chat);
        toBob.setBody("online");
        toBob.addExtension(new MessageStateRequest());
        alice.sendPacket(toBob);
        Message toCarol = new Message("carol@localhost", Message.Type.chat);
        toCarol.setBody("offline");
        toCarol.addExtension(new MessageStateRequest());
        // The first state reply caught must be about carol, who has no session. The message to
        // online bob therefore produces no earlier reply.
        alice.sendPacket(toCarol);
        Packet reply = replies.nextResult(5000);
        assertEquals("carol@localhost", reply.getFrom());
        MessageStateReply state = (MessageStateReply) reply.getExtension("x", "urn:xmpp:rooyee:message:state:v1:reply");
        // The reply names the message it reports on by the packet id of the message sent to carol.
        assertEquals(toCarol.getPacketID(), state.getId());
        assertEquals("offline", state.getState());
    }

    @Test(timeout = 60000)
    public void configNodeKeepsEachUsersItems() throws Exception {
        PacketCollector events = alice.createPacketCollector(new PacketExtensionFilter("event", "http://jabber.org/protocol/pubsub#event"));
        NodeExtensionPresence status = new NodeExtensionPresence(null);
        // the status is the user's own text, markup characters and all
        status.setStatus("R&D <busy>");
        PubSub publish = new PubSub();
        publish.setTo("localhost");
        publish.setType(IQ.Type.SET);
        // Publishes item id "presence" into node storage:config on the server's own pubsub
        // service.
        publish.addExtension(new PublishItem<PayloadItem<PacketExtension>>("storage:config",
                new PayloadItem<PacketExtension>("presence", status)));
        SyncPacketSend.getReply(alice, publish);
        // Alice receives an event carrying the item. The status must survive the round trip with
        // its & and < intact.
        EventElement event = (EventElement) events.nextResult(5000).getExtension("event", "http://jabber.org/protocol/pubsub#event");
        assertEquals("R&D <busy>", payload((ItemsExtension) event.getEvent(), "presence"));

        assertEquals("R&D <busy>", payload(items(alice), "presence"));
        // Bob has published nothing, so he has no presence item with a status. His node still
        // holds a default item, and the first one carries a sort of weight.
        assertEquals(null, payload(items(bob), "presence"));
        assertTrue(((PayloadItem<?>) items(bob).getItems().get(0)).getPayload().toXML().contains("<sort>weight</sort>"));
    }

    /**
     * Reads the storage:config items of the user behind the connection. The PubSub keeps Smack's
     * default GET type. The result is null if the reply lacks an items extension.
     */
    private static ItemsExtension items(XMPPConnection connection) throws Exception {
        PubSub get = new PubSub();
        get.setTo("localhost");
        get.addExtension(new ItemsExtension(ItemsExtension.ItemsElementType.items, "storage:config", new ArrayList<PacketExtension>()));
        return (ItemsExtension) SyncPacketSend.getReply(connection, get).getExtension("items", "http://jabber.org/protocol/pubsub");
    }

    /**
     * Returns the status of the first item that has this id and a NodeExtensionPresence payload.
     * Items with other payloads are skipped, and null means no match.
     */
    private static String payload(ItemsExtension items, String id) {
        for (Object item : items.getItems()) {
            PayloadItem<?> payloadItem = (PayloadItem<?>) item;
            if (id.equals(payloadItem.getId()) && payloadItem.getPayload() instanceof NodeExtensionPresence) {
                return ((NodeExtensionPresence) payloadItem.getPayload()).getStatus();
            }
        }
        return null;
    }

    /**
     * With no search the IQ is a SET, which carries a read cursor or is turned into a GET for the
     * state query. With a search it is a GET.
     */
    private static MessageRoamingIQ roaming(MessageRoamingIQ.Search search) {
        MessageRoamingIQ iq = new MessageRoamingIQ();
        iq.setTo("localhost");
        iq.setType(search == null ? IQ.Type.SET : IQ.Type.GET);
        iq.setSearch(search);
        return iq;
    }

    /**
     * Builds the same query from alice's side. The ResultSetExtension object is shared, so its max
     * of 0 carries over and only the count comes back.
     */
    private static MessageRoamingIQ.Search withBob(MessageRoamingIQ.Search search) {
        MessageRoamingIQ.Search copy = new MessageRoamingIQ.Search();
        copy.setWithJid("bob@localhost");
        copy.setResultSet(search.getResultSet());
        return copy;
    }

    /** The ids of one page of bob's history with alice, in the order the result messages came. */
    private static java.util.List<String> page(XMPPConnection connection, String begin, int max) throws Exception {
        MessageRoamingIQ.Search search = new MessageRoamingIQ.Search();
        search.setWithJid("alice@localhost");
        search.setBeginMessageId(begin);
        search.setResultSet(new ResultSetExtension());
        search.getResultSet().setMax(max);
        MessageRoamingIQ iq = roaming(search);
        // The query id is "q" plus the start id, for example "qnull" for the first page and "qm2"
        // for the next. Every result message must echo it back.
        iq.setQueryid("q" + begin);
        // Created before sending, so result messages that arrive ahead of the IQ reply are kept.
        PacketCollector results = connection.createPacketCollector(new PacketExtensionFilter("result", ROAMING));
        // The loop waits for exactly as many result messages as the reply's count. A missing one
        // makes nextResult return null and the test fail.
        int count = Integer.parseInt(((MessageRoamingIQ) SyncPacketSend.getReply(connection, iq)).getSearch().getResultSet().getCount());
        java.util.List<String> ids = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            RoamingResultMessage result = (RoamingResultMessage) results.nextResult(5000).getExtension("result", ROAMING);
            assertEquals(iq.getQueryid(), result.getQueryid());
            // The id comes from the original message inside the forwarded element, not from the
            // result message itself.
            ids.add(result.getExtension().getMessage().getPacketID());
        }
        // Cancelling stops this collector from queueing later result packets.
        results.cancel();
        return ids;
    }

    /**
     * An empty extension string sends a bare presence; any other text is added verbatim through
     * raw.
     */
    private static Presence join(String room, String nick, String extension) {
        Presence presence = new Presence(Presence.Type.available);
        presence.setTo(room + "/" + nick);
        if (extension.length() > 0) {
            presence.addExtension(raw(extension));
        }
        return presence;
    }

    /** The next packet whose XML holds the text; others before it are passed over. */
    private static Packet await(PacketCollector collector, String text) {
        while (true) {
            // Each wait lasts up to five seconds, and a timeout fails the test with the sought
            // text. Packets that do not match are dropped, so a later await on the same collector
            // cannot see them.
            Packet packet = collector.nextResult(5000);
            assertNotNull("nothing with " + text, packet);
            if (packet.toXML().contains(text)) {
                return packet;
            }
        }
    }

    private static PacketExtension raw(String xml) {
        // Only toXML is used when sending, so the name and namespace can be null here.
        return raw(null, null, xml);
    }

    private static PacketExtension raw(final String name, final String namespace, final String xml) {
        return new PacketExtension() {
            public String getElementName() {
                return name;
            }

            public String getNamespace() {
                return namespace;
            }

            public String toXML() {
                return xml;
            }
        };
    }

    private static IQ rawIq(String to, IQ.Type type, final String xml) {
        // Smack wraps the given text in the iq element with its to, type and id.
        IQ iq = new IQ() {
            public String getChildElementXML() {
                return xml;
            }
        };
        iq.setTo(to);
        iq.setType(type);
        return iq;
    }

    /** Keeps what the server sent in an element as XML text (attributes in single quotes). */
    static class Raw implements PacketExtensionProvider, IQProvider {

        /**
         * The parser is on the extension's start tag. read consumes up to the matching end tag and
         * keeps name and namespace, so getExtension can still find it.
         */
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            return raw(parser.getName(), parser.getNamespace(), read(parser));
        }

        public IQ parseIQ(XmlPullParser parser) throws Exception {
            // Every IQ reply in these namespaces becomes a RESULT holding the rebuilt XML as its
            // child text.
            return rawIq(null, IQ.Type.RESULT, read(parser));
        }

        /**
         * Rebuilds the element from its start tag to the end tag at the same depth. Values and
         * text are appended as the parser returns them, without re-escaping. An empty element
         * comes out as a start and end pair; for example, <invite to='b'/> becomes <invite
         * to='b'></invite>.
         */
        private static String read(XmlPullParser parser) throws Exception {
            StringBuilder xml = new StringBuilder();
            int depth = parser.getDepth();
            while (true) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    xml.append('<').append(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        xml.append(' ').append(parser.getAttributeName(i)).append("='").append(parser.getAttributeValue(i)).append('\'');
                    }
                    xml.append('>');
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    xml.append("</").append(parser.getName()).append('>');
                    if (parser.getDepth() == depth) {
                        return xml.toString();
                    }
                } else if (parser.getEventType() == XmlPullParser.TEXT) {
                    xml.append(parser.getText());
                }
                // Advances only after handling the current event. On return the parser is left on
                // the closing tag, where Smack expects a provider to stop.
                parser.next();
            }
        }
    }
}
