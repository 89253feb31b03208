/*
 * Round-trips each protocol family's packets: builds packet objects, serialises them with toXML,
 * and parses the text back with Smack's PacketParserUtils using the providers registered once
 * before all tests. The message, presence and iq helpers wrap extensions in a stanza of matching
 * kind and return the parsed stanza, while assertSameXml compares the sent extension's XML with
 * the one found on the parsed packet by element name and namespace. Most checks compare whole XML
 * strings, so the providers must rebuild packets that serialise identically. Others read typed
 * fields to show that escaped text, numbers, enums and dates survive parsing.
 */
package com.lannonix.unicorn.xmpp.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lannonix.unicorn.protocol.jingle.JingleActionEnum;
import com.lannonix.unicorn.protocol.jingle.nat.Socks5Candidate;
import com.lannonix.unicorn.protocol.packet.Jingle;
import com.lannonix.unicorn.protocol.packet.JingleContent;
import com.lannonix.unicorn.protocol.packet.JingleExtension;
import com.lannonix.unicorn.protocol.packet.JingleOfflineFileDescription;
import com.lannonix.unicorn.protocol.packet.JingleReason;
import com.lannonix.unicorn.protocol.packet.JingleTransport;
import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationGroup;
import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationItem;
import com.lannonix.unicorn.xmpp.protocol.packet.CoworkersDynamicExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.CoworkersIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionDelMemberIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionExtensionMember;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionIQMember;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionItem;
import com.lannonix.unicorn.xmpp.protocol.packet.DynamicCommentExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.DynamicResultMessage;
import com.lannonix.unicorn.xmpp.protocol.packet.ForwardExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionBulletin;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionDestroy;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionError;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionUser;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQAdmin;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQOwner;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatItem;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterChannelDetail;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterExtensionMember;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterExtensionRoomCreate;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterExtensionUpdateQueue;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQChannelDetail;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQQueue;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterItem;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageRoamingIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageState;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageStateReply;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageStateRequest;
import com.lannonix.unicorn.xmpp.protocol.packet.NickNameExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.OfflineFileExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationIQVCard;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2IQ;
import com.lannonix.unicorn.xmpp.protocol.packet.ReceiptsExtensionReceived;
import com.lannonix.unicorn.xmpp.protocol.packet.ReceiptsExtensionRequest;
import com.lannonix.unicorn.xmpp.protocol.packet.ResultSetExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.RoamingResultMessage;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionAccount;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionApps;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionConfig;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionPassport;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.VCardExtensionUpdate;
import com.lannonix.unicorn.xmpp.protocol.rtp.RtpAccount;
import com.lannonix.unicorn.xmpp.protocol.rtp.RtpApp;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.packet.DelayInfo;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each family's packets written by toXML and read back by the providers RooyeeProviderManager
 * registers, as PacketParserUtils reads incoming stanzas (in Robolectric: the coworkers provider
 * uses android.util.Xml).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)  // the packets need no app start
public class WirePacketsTest {

    /**
     * Registration runs once before every test in the class; without these providers the parsed
     * stanzas would not carry the project's packet classes and the casts below would fail.
     */
    @BeforeClass
    public static void registerProviders() {
        RooyeeProviderManager.configureProviderManager();
    }

    private static XmlPullParser parserOn(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // Namespace processing has to be on, because providers are looked up by element name
        // together with namespace.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        // Moves the parser from the document start onto the stanza's opening tag, where
        // PacketParserUtils expects to begin.
        parser.next();
        return parser;
    }

    /**
     * Wraps the given extensions, in order, in a chat message to bob@localhost, serialises it and
     * returns the parsed copy.
     */
    private static Message message(PacketExtension... extensions) throws Exception {
        Message message = new Message("bob@localhost", Message.Type.chat);
        for (PacketExtension extension : extensions) {
            message.addExtension(extension);
        }
        return (Message) PacketParserUtils.parseMessage(parserOn(message.toXML()));
    }

    private static Presence presence(Presence presence) throws Exception {
        return PacketParserUtils.parsePresence(parserOn(presence.toXML()));
    }

    /**
     * The cast is unchecked: T is taken from the caller's target type, so a provider returning
     * another IQ class fails with ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    private static <T extends IQ> T iq(IQ iq) throws Exception {
        // Every IQ is sent as a result, whatever type it had; the parse is done with no
        // connection.
        iq.setType(IQ.Type.RESULT);
        return (T) PacketParserUtils.parseIQ(parserOn(iq.toXML()), null);
    }

    private static void assertSameXml(PacketExtension sent, Packet received) {
        // If the parsed packet lacks the extension, getExtension gives null and the comparison
        // throws NullPointerException instead of failing an assertion.
        assertEquals(sent.toXML(), received.getExtension(sent.getElementName(), sent.getNamespace()).toXML());
    }

    @Test
    public void groupChat() throws Exception {
        GroupChatExtensionUser user = new GroupChatExtensionUser();
        user.setJid("room@groupchat.localhost");
        // The & in the room name and the angle brackets in the invite reason check that XML
        // escaping survives the round trip.
        user.setName("R&D");
        GroupChatItem item = new GroupChatItem();
        item.setJid("bob@localhost");
        item.setAffiliation("member");
        item.setRole("participant");
        user.setItem(item);
        GroupChatExtensionUser.Invite invite = new GroupChatExtensionUser.Invite();
        invite.setFrom("alice@localhost");
        invite.setTo("bob@localhost");
        invite.setReason("join us <now>");
        user.setInvite(invite);
        user.setStatus(new GroupChatExtensionUser.Status("104"));
        Message received = message(user);
        assertSameXml(user, received);
        GroupChatExtensionUser readUser = (GroupChatExtensionUser) received.getExtension("x", NameSpaces.XMLNS_GROUPCHAT_USER);
        // The reason comes back unescaped, exactly as it was set.
        assertEquals("join us <now>", readUser.getInvite().getReason());
        assertEquals("104", readUser.getStatus().getCode());

        Presence error = new Presence(Presence.Type.error);
        error.setError(new XMPPError(XMPPError.Condition.service_unavailable));
        GroupChatExtensionError.Retry retry = new GroupChatExtensionError.Retry();
        retry.setTime("3");
        // The retry child goes into the presence's XMPP error, so the group-chat error provider is
        // exercised on the error path: the time text "3" is read back as the int 3.
        error.getError().addExtension(retry);
        assertEquals(3, ((GroupChatExtensionError.Retry) presence(error).getError()
                .getExtension("retry", NameSpaces.XMLNS_GROUPCHAT_ERROR)).getTimeInt());

        GroupChatIQAdmin admin = new GroupChatIQAdmin();
        admin.addItem(item);
        assertEquals(admin.getChildElementXML(), iq(admin).getChildElementXML());

        GroupChatIQOwner owner = new GroupChatIQOwner();
        GroupChatExtensionDestroy destroy = new GroupChatExtensionDestroy();
        destroy.setJid("room@groupchat.localhost");
        owner.addExtension(destroy);
        // The destroy element travels as an extension of the owner IQ and must come back with
        // identical XML.
        assertSameXml(destroy, iq(owner));

        // bulletins are the payload of pubsub items: each item gives one bulletin of all its fields
        GroupChatExtensionBulletin first = new GroupChatExtensionBulletin();
        first.setField("subject", "Notice");
        first.setField("body", "Meeting at 10");
        first.setField("author", "alice@localhost");
        GroupChatExtensionBulletin second = new GroupChatExtensionBulletin();
        second.setField("time", "2020-01-02T03:04:05Z");
        second.setField("tag", "hr");
        // Two pubsub payload items with ids 1 and 2 are placed under the node bulletin.
        ItemsExtension items = new ItemsExtension(ItemsExtension.ItemsElementType.items, "bulletin",
                Arrays.asList(new PayloadItem<PacketExtension>("1", first), new PayloadItem<PacketExtension>("2", second)));
        // The message is written by hand so the items sit inside a pubsub event element, where the
        // event provider hands each item payload to the bulletin reader.
        String xml = "<message to='bob@localhost'><event xmlns='http://jabber.org/protocol/pubsub#event'>"
                + items.toXML() + "</event></message>";
        Message bulletins = (Message) PacketParserUtils.parseMessage(parserOn(xml));
        EventElement event = (EventElement) bulletins.getExtension("event", NameSpaces.XMLNS_PUBSUB_EVENT);
        ItemsExtension readItems = (ItemsExtension) event.getExtensions().get(0);
        assertEquals(2, readItems.getItems().size());
        // Item order is kept: the first payload equals the first bulletin and the second the
        // second.
        assertEquals(first.toXML(), ((PayloadItem<?>) readItems.getItems().get(0)).getPayload().toXML());
        assertEquals(second.toXML(), ((PayloadItem<?>) readItems.getItems().get(1)).getPayload().toXML());
    }

    @Test
    public void discussion() throws Exception {
        DiscussionExtensionMember member = new DiscussionExtensionMember();
        member.setJid("d1@groupchat.localhost");
        DiscussionExtensionMember.Invite invite = new DiscussionExtensionMember.Invite();
        invite.setFrom("alice@localhost");
        invite.setTo("bob@localhost");
        member.setInvite(invite);
        // Join has no fields; its empty element still has to come back in the same XML.
        member.setJoin(new DiscussionExtensionMember.Join());
        Message received = message(member);
        assertSameXml(member, received);
        assertEquals("alice@localhost", ((DiscussionExtensionMember) received
                .getExtension("x", NameSpaces.XMLNS_DISCUSSION_MEMBER)).getInvite().getFrom());

        DiscussionIQMember created = new DiscussionIQMember();
        DiscussionIQMember.XElement x = new DiscussionIQMember.XElement();
        x.setJid("d1@groupchat.localhost");
        x.setSubject("Lunch");
        created.setXelement(x);
        DiscussionItem item = new DiscussionItem();
        item.setJid("bob@localhost");
        item.setAffiliation("member");
        created.addItem(item);
        // Both the x element with subject and the member item must return in the IQ's child XML
        // unchanged.
        assertEquals(created.getChildElementXML(), iq(created).getChildElementXML());

        // removing a member is a member query that the same provider reads
        DiscussionDelMemberIQ remove = new DiscussionDelMemberIQ();
        remove.setJid("bob@localhost");
        // The remove request is parsed by the same provider into a DiscussionIQMember, so its one
        // item can be read as a member item.
        DiscussionItem removed = ((DiscussionIQMember) iq(remove)).getItems().iterator().next();
        assertEquals("bob@localhost", removed.getJid());
        // No affiliation is set on the request, so the value none comes from how the remove IQ
        // writes its item.
        assertEquals("none", removed.getAffiliation());
    }

    @Test
    public void organization() throws Exception {
        OrganizationV2IQ tree = new OrganizationV2IQ();
        OrganizationV2IQ.Snapshot snapshot = new OrganizationV2IQ.Snapshot();
        snapshot.setVersion("42");
        tree.setSnapshot(snapshot);
        OrganizationGroup department = new OrganizationGroup();
        department.setId("g1");
        department.setTitle("R&D");
        OrganizationGroup team = new OrganizationGroup();
        team.setId("g2");
        team.setTitle("Mobile");
        // The team is nested inside the department, and the reader must keep that nesting.
        department.addGroup(team);
        OrganizationV2IQ.Groups groups = new OrganizationV2IQ.Groups();
        groups.addGroup(department);
        tree.setGroups(groups);
        OrganizationItem person = new OrganizationItem();
        person.setJid("bob@localhost");
        person.setName("Bob");
        person.setPy("bob");
        person.setPyInitials("b");
        person.setSex("m");
        person.setSip("1001");
        person.setPhone("010-1");
        person.setMobile("139");
        OrganizationV2IQ.Items items = new OrganizationV2IQ.Items();
        // The person items are tied to group g2 by the groupid on the items element.
        items.setGroupid("g2");
        items.addItem(person);
        tree.setItems(items);
        OrganizationV2IQ.Count count = new OrganizationV2IQ.Count();
        count.setOnline("3");
        count.setMax("10");
        tree.setCount(count);
        OrganizationV2IQ read = iq(tree);
        assertEquals("42", read.getSnapshot().getVersion());
        OrganizationGroup readDepartment = read.getGroups().getGroups().iterator().next();
        assertEquals("R&D", readDepartment.getTitle());
        assertEquals("Mobile", readDepartment.getGroups().iterator().next().getTitle());
        assertEquals(person.toXML(), read.getItems().getItems().iterator().next().toXML());
        // The counts are set as the strings "3" and "10" but read back as the ints 3 and 10.
        assertEquals(3, read.getCount().getOnline());
        assertEquals(10, read.getCount().getMax());

        OrganizationIQVCard card = new OrganizationIQVCard();
        card.setName("Bob");
        card.setOrganization("Example");
        card.setFullPath("R&D/Mobile");
        card.setEmail("bob@example.org");
        card.setSip("1001");
        // The organization vCard is compared as complete child XML, so every field set above must
        // come back.
        assertEquals(card.getChildElementXML(), iq(card).getChildElementXML());
    }

    @Test
    public void roaming() throws Exception {
        Message original = new Message("bob@localhost", Message.Type.chat);
        original.setFrom("alice@localhost/phone");
        original.setBody("hello");
        ForwardExtension forward = new ForwardExtension();
        Date stamp = new Date(1577934245000L);
        // The delay is a DelayInformation wrapped in a DelayInfo and set on the forwarded message.
        forward.setDelay(new DelayInfo(new DelayInformation(stamp)));
        forward.setMessage(original);
        RoamingResultMessage result = new RoamingResultMessage();
        result.setQueryid("q1");
        result.setExtension(forward);
        // The result extension is found on the parsed message by the element name result in the
        // roaming namespace.
        RoamingResultMessage read = (RoamingResultMessage) message(result)
                .getExtension("result", NameSpaces.XMLNS_MESSAGE_ROAMING);
        assertEquals("q1", read.getQueryid());
        assertEquals("hello", read.getExtension().getMessage().getBody());
        assertEquals("alice@localhost/phone", read.getExtension().getMessage().getFrom());
        // Date equality compares milliseconds, so the stamp must be parsed back to exactly the
        // instant set above.
        assertEquals(stamp, read.getExtension().getDelay().getStamp());

        MessageRoamingIQ search = new MessageRoamingIQ();
        MessageRoamingIQ.Search query = new MessageRoamingIQ.Search();
        query.setWithJid("alice@localhost");
        ResultSetExtension page = new ResultSetExtension();
        // The first element carries both an index attribute, 20, and a value, m20; the page also
        // sets last m29, count 55 and max 10.
        ResultSetExtension.First first = new ResultSetExtension.First();
        first.setIndex("20");
        first.setValue("m20");
        page.setFirst(first);
        page.setLast("m29");
        page.setCount("55");
        page.setMax(10);
        query.setResultSet(page);
        search.setSearch(query);
        ResultSetExtension readPage = ((MessageRoamingIQ) iq(search)).getSearch().getResultSet();
        // The whole result set, including index, count and max, must serialise identically after
        // parsing.
        assertEquals(page.toXML(), readPage.toXML());
        assertEquals("m20", readPage.getFirst().getValue());
    }

    @Test
    public void coworkers() throws Exception {
        CoworkersDynamicExtension post = new CoworkersDynamicExtension();
        post.setDynamicId("d7");
        post.setTimestamp(new Date(1577934245000L));
        post.setOwner("alice@localhost");
        post.setText("first post");
        // Pictures and remind lists each hold two entries, so the reader must keep repeated
        // elements and their order.
        post.setPictures(Arrays.asList("http://localhost/a.png", "http://localhost/b.png"));
        post.setRemind(Arrays.asList("bob@localhost", "carol@localhost"));
        post.setLocation("office");
        CoworkersDynamicExtension.Picturetext card = new CoworkersDynamicExtension.Picturetext();
        card.setSubject("link");
        card.setImgType("png");
        card.setImgSrc("http://localhost/c.png");
        card.setUrlTitle("site");
        card.setUrlSrc("http://localhost/");
        post.setPicturetext(card);
        ResultSetExtension page = new ResultSetExtension();
        page.setCount("1");
        // The result-set extension is nested inside the post itself, not added to the IQ.
        post.setSetExtension(page);
        CoworkersIQ request = new CoworkersIQ();
        request.setDynamicExtension(post);
        CoworkersDynamicExtension read = ((CoworkersIQ) iq(request)).getDynamic();
        // The whole post, nested picture-text card and result set included, must serialise the
        // same after parsing.
        assertEquals(post.toXML(), read.toXML());
        assertEquals("1", read.getSetExtension().getCount());

        DynamicCommentExtension comment = new DynamicCommentExtension();
        comment.setComId("c1");
        comment.setDynamicId("d7");
        comment.setFrom("bob@localhost");
        comment.setTarget("alice@localhost");
        comment.setText("nice");
        comment.setTimestamp(new Date(1577934245000L));
        DynamicResultMessage result = new DynamicResultMessage();
        result.setQueryId("q2");
        result.setCommentExtension(comment);
        Message received = message(result);
        // The comment comes back in a result message with its query id, compared by its full XML.
        assertSameXml(result, received);
        assertEquals("bob@localhost", ((DynamicResultMessage) received
                .getExtension("result", NameSpaces.XMLNS_COWORKERS_V1)).getCommentExtension().getFrom());
    }

    @Test
    public void messageCenter() throws Exception {
        MessageCenterIQQueue join = new MessageCenterIQQueue();
        MessageCenterIQQueue.Queue queue = new MessageCenterIQQueue.Queue();
        queue.setWaiter("waiter@mc.localhost");
        queue.setMessage("help");
        // Seat and top seat are ints; getSeat hands back an Integer, hence the Integer.valueOf in
        // the check below.
        queue.setSeat(7);
        queue.setTopseat(4);
        join.setQueue(queue);
        MessageCenterIQQueue.Queue readQueue = ((MessageCenterIQQueue) iq(join)).getQueue();
        assertEquals(queue.toXML(), readQueue.toXML());
        assertEquals(Integer.valueOf(7), readQueue.getSeat());

        MessageCenterChannelDetail detail = new MessageCenterChannelDetail();
        detail.setName("Support");
        // Tags are a list, and the photo is a nested element with MIME type and hash.
        detail.setTags(Arrays.asList("mobile", "billing"));
        MessageCenterChannelDetail.Rmphoto photo = new MessageCenterChannelDetail.Rmphoto();
        photo.setMimetype("image/png");
        photo.setHash("abc");
        detail.setRmphoto(photo);
        detail.setEmail("support@example.org");
        MessageCenterIQChannelDetail details = new MessageCenterIQChannelDetail();
        details.setChannelDetail(detail);
        assertEquals(detail.toXML(), ((MessageCenterIQChannelDetail) iq(details)).getChannelDetail().toXML());

        Presence parlor = new Presence(Presence.Type.available);
        MessageCenterExtensionMember member = new MessageCenterExtensionMember();
        member.setChannelId("42");
        MessageCenterItem visitor = new MessageCenterItem();
        visitor.setAffiliation("visitor");
        visitor.setJid("bob@localhost/phone");
        member.setItem(visitor);
        // One presence carries both a member extension and a queue update, and each must be found
        // separately after parsing.
        parlor.addExtension(member);
        MessageCenterExtensionUpdateQueue update = new MessageCenterExtensionUpdateQueue();
        MessageCenterIQQueue.Queue moved = new MessageCenterIQQueue.Queue();
        // Only the top seat is set on this queue, so the reader must cope with a queue missing its
        // other fields.
        moved.setTopseat(5);
        update.setQueue(moved);
        parlor.addExtension(update);
        Presence readParlor = presence(parlor);
        assertSameXml(member, readParlor);
        assertSameXml(update, readParlor);

        MessageCenterExtensionRoomCreate created = new MessageCenterExtensionRoomCreate();
        created.setChannelId("42");
        created.setJid("waiter@mc.localhost");
        MessageCenterExtensionRoomCreate.Invite invite = new MessageCenterExtensionRoomCreate.Invite();
        invite.setReason("your turn");
        created.setInvite(invite);
        // The room-create extension, with its nested invite, travels in a message.
        assertSameXml(created, message(created));
    }

    @Test
    public void rtp() throws Exception {
        RtpIQ reply = new RtpIQ();
        RtpExtensionConfig config = new RtpExtensionConfig();
        // Config entries are name/value pairs, read back below by name from the map returned by
        // getItems.
        config.addItem("sdk", "http://127.0.0.1/sdk");
        config.addItem("theme", "blue");
        reply.addExtension(config);
        RtpExtensionPassport passport = new RtpExtensionPassport();
        passport.setPassport("p-123");
        reply.addExtension(passport);
        RtpExtensionAccount accounts = new RtpExtensionAccount();
        // The account is created with its JID; ident, user name and IM number are added as
        // separate fields.
        RtpAccount account = new RtpAccount("bob@localhost");
        account.setIdent("7");
        account.setUserName("bob.b");
        account.setImno("1001");
        accounts.addItem(account);
        reply.addExtension(accounts);
        RtpExtensionApps apps = new RtpExtensionApps();
        RtpApp app = new RtpApp();
        app.setId("mail");
        app.setTitle("Mail");
        app.setUrl("http://127.0.0.1/mail");
        // The load type is written as text and read back below as the enum value
        // LoadType.on_login.
        app.setLoadType("on_login");
        apps.addApp(app);
        reply.addExtension(apps);
        // All four RTP extensions share one IQ, and each is looked up separately below.
        IQ read = iq(reply);
        assertSameXml(config, read);
        assertSameXml(passport, read);
        assertSameXml(accounts, read);
        assertSameXml(apps, read);
        assertEquals("http://127.0.0.1/sdk", ((RtpExtensionConfig) read.getExtension("config", NameSpaces.XMLNS_RTP_CONFIG)).getItems().get("sdk"));
        assertEquals(RtpApp.LoadType.on_login, ((RtpExtensionApps) read.getExtension("apps", NameSpaces.XMLNS_RTP_APPS))
                .getApps().iterator().next().getLoadType());
    }

    @Test
    public void jingle() throws Exception {
        // the offline-file service accepts an upload and offers two candidates
        Jingle accept = new Jingle("s1");
        accept.setAction(JingleActionEnum.SESSION_ACCEPT);
        accept.setInitiator("bob@localhost/phone");
        // The content is named a-file-offer, with initiator as its creator and as its senders.
        JingleContent content = new JingleContent("initiator", "a-file-offer");
        content.setSenders("initiator");
        JingleOfflineFileDescription file = new JingleOfflineFileDescription();
        // The space in the file name has to survive both writing and reading.
        file.setFileName("a b.txt");
        file.setSize(1234);
        file.setMimeType("text/plain");
        file.setHash("0123abcd");
        // A range with offset 512 is read back below through getRange().getOffset().
        file.setRange(new JingleOfflineFileDescription.Range(512));
        file.addTarget("alice@localhost");
        content.setDescription(file);
        JingleTransport.Socks5 transport = new JingleTransport.Socks5();
        Socks5Candidate direct = new Socks5Candidate("c1", "127.0.0.1", 7777);
        direct.setType(Socks5Candidate.Type.direct);
        // Two SOCKS5 candidates, one direct and one http, are added in order; the reader must keep
        // that order.
        transport.addCandidate(new JingleTransport.Socks5.Candidate(direct));
        Socks5Candidate http = new Socks5Candidate("c2", "127.0.0.1", 8080);
        http.setType(Socks5Candidate.Type.http);
        transport.addCandidate(new JingleTransport.Socks5.Candidate(http));
        content.addJingleTransport(transport);
        accept.addContent(content);
        // The generic iq helper takes Jingle as its return type from this assignment.
        Jingle read = iq(accept);
        assertEquals(accept.getChildElementXML(), read.getChildElementXML());
        assertEquals(JingleActionEnum.SESSION_ACCEPT, read.getAction());
        assertEquals(512, ((JingleOfflineFileDescription) read.getContent().getDescription()).getRange().getOffset());
        Iterator<JingleTransport.JingleTransportCandidate> candidates = read.getContent().getJingleTransports().next()
                .getCandidatesList().iterator();
        // The first candidate keeps port 7777, and the second keeps its http type.
        assertEquals(7777, ((Socks5Candidate) candidates.next().getMediaTransport()).getPort());
        assertEquals(Socks5Candidate.Type.http, ((Socks5Candidate) candidates.next().getMediaTransport()).getType());

        Jingle terminate = new Jingle(JingleActionEnum.SESSION_TERMINATE);
        terminate.setSid("s1");
        // A terminate carries only the session id and a reason; the reason type has to come back
        // as the same enum value.
        terminate.setReason(new JingleReason(JingleReason.Type.failed_transport));
        assertEquals(JingleReason.Type.failed_transport, ((Jingle) iq(terminate)).getReason().getType());

        // a chat message announcing a stored file
        JingleExtension announce = new JingleExtension();
        announce.setAction(JingleActionEnum.SESSION_INITIATE);
        // The announce is initiated by the offline-file service address and reuses session id s1
        // and the file description from above.
        announce.setInitiator("offlinefile.localhost");
        announce.setSid("s1");
        JingleContent announced = new JingleContent("alice@localhost", "file");
        announced.setDescription(file);
        announce.addContent(announced);
        OfflineFileExtension offlineFile = new OfflineFileExtension();
        offlineFile.setJingle(announce);
        // The Jingle extension is wrapped in an offline-file extension inside a chat message.
        Message received = message(offlineFile);
        assertSameXml(offlineFile, received);
        JingleExtension readAnnounce = ((OfflineFileExtension) received.getExtension("x", NameSpaces.XMLNS_OFFLINEFILE)).getJingle();
        assertEquals(JingleActionEnum.SESSION_INITIATE, readAnnounce.getAction());
        // Reading the announced content gives back the same file description, with the space in
        // its name intact.
        assertEquals("a b.txt", ((JingleOfflineFileDescription) readAnnounce.getContents().next().getDescription()).getFileName());
    }

    @Test
    public void receiptsAndState() throws Exception {
        // Both request extensions have no fields, so only their type after parsing is checked.
        Message sent = message(new ReceiptsExtensionRequest(), new MessageStateRequest());
        assertTrue(sent.getExtension("request", NameSpaces.XMLNS_RECEIPTS) instanceof ReceiptsExtensionRequest);
        assertTrue(sent.getExtension("x", NameSpaces.XMLNS_MESSAGE_STATE_REQUEST) instanceof MessageStateRequest);

        ReceiptsExtensionReceived received = new ReceiptsExtensionReceived();
        received.setId("m1");
        MessageStateReply reply = new MessageStateReply();
        reply.setId("m1");
        reply.setState("read");
        // Receipt and state reply share message id m1 in one message and are read back separately.
        Message answer = message(received, reply);
        assertEquals("m1", ((ReceiptsExtensionReceived) answer.getExtension("received", NameSpaces.XMLNS_RECEIPTS)).getId());
        assertEquals("read", ((MessageStateReply) answer.getExtension("x", NameSpaces.XMLNS_MESSAGE_STATE_REPLY)).getState());

        Presence own = new Presence(Presence.Type.available);
        // The presence carries three extensions, all looked up by name and namespace after
        // parsing.
        own.addExtension(new MessageState());
        VCardExtensionUpdate avatar = new VCardExtensionUpdate();
        avatar.setPhoto("hash1");
        own.addExtension(avatar);
        NickNameExtension nick = new NickNameExtension();
        nick.setNickName("Bob");
        own.addExtension(nick);
        Presence read = presence(own);
        assertTrue(read.getExtension("x", NameSpaces.XMLNS_MESSAGE_STATE) instanceof MessageState);
        assertEquals("hash1", ((VCardExtensionUpdate) read.getExtension("x", NameSpaces.XMLNS_VCARD_TEMP_UPDATE)).getPhoto());
        assertEquals("Bob", ((NickNameExtension) read.getExtension("nick", NameSpaces.XMLNS_NICKNAME)).getNickName());
        // MessageState and MessageStateReply share the element name x, so the lookup must tell
        // them apart by namespace; the presence carries no reply.
        assertNull(read.getExtension("x", NameSpaces.XMLNS_MESSAGE_STATE_REPLY));
    }
}
