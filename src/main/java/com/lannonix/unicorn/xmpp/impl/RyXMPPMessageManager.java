/*
 * Keeps the account's local SQLite message table in step with XMPP traffic and answers queries
 * over it. Once connected, a message listener sends each incoming stanza through
 * processMessageReceived. That method handles control stanzas itself (state replies, receipts,
 * reading-state notices, server history results, copies forwarded from other devices) and stores
 * chat content through saveMessageToDB. An outgoing interceptor stores sent messages the same way
 * through processMessageSend. Chat messages are copied to the account's other resources inside
 * forward extensions. mapReadingState and a timer track which devices are reading which
 * conversation, so read flags and server read cursors stay aligned across devices.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.protocol.jingle.JingleActionEnum;
import com.lannonix.unicorn.protocol.packet.JingleContent;
import com.lannonix.unicorn.protocol.packet.JingleDescription;
import com.lannonix.unicorn.protocol.packet.JingleExtension;
import com.lannonix.unicorn.protocol.packet.JingleOfflineFileDescription;
import com.lannonix.unicorn.tools.AlgorithmUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSession;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.AdvanceMessageExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.DynamicResultMessage;
import com.lannonix.unicorn.xmpp.protocol.packet.ForwardExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageRoamingIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageStateReply;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageStateRequest;
import com.lannonix.unicorn.xmpp.protocol.packet.OfflineFileExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.ReceiptsExtensionReceived;
import com.lannonix.unicorn.xmpp.protocol.packet.ResultSetExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.RoamingExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.RoamingReadCursor;
import com.lannonix.unicorn.xmpp.protocol.packet.RoamingResultMessage;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeBaseForm;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.SubjectExtension;
import com.lannonix.unicorn.xmpp.protocol.provider.RooyeeRichTextExtensionProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DataForm;
import org.jivesoftware.smackx.packet.DelayInfo;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RyXMPPMessageManager extends RyXMPPBaseObject implements RyMessageManager {

    /**
     * Supplies the list of online resources of this account, used when copying messages and
     * reading-state notices to other devices.
     */
    private RyPresenceManager presenceManager;
    /**
     * Tells whether a conversation JID is a group or discussion, which decides whether read
     * cursors and reading notices carry groupchat or chat as message type.
     */
    private RyJidProperty jidProperty;
    /**
     * Gives the per-user databases: the "message" table for every stored message and an "other"
     * database holding the application badge table.
     */
    private RyDatabaseHelper databaseHelper;
    /**
     * Lets the embedding application veto a message before it is inserted, and decides whether
     * advance-rule messages from server history are dropped.
     */
    private MessageConfiguration configuration;

    /**
     * Cached pool of daemon threads used for resends after media upload, background read-cursor
     * fetches and history read-cursor syncs; it is replaced on every disconnect.
     */
    private ExecutorService executorService;
    /**
     * Keyed by bare conversation JID; each item holds the resources currently reading that
     * conversation and their last activity time. It is a concurrent map because packet listeners,
     * the expiry timer and pool threads all read and change it.
     */
    private Map<String, ReadingStateItem> mapReadingState = new ConcurrentHashMap<String, ReadingStateItem>();
    /**
     * The single reading-state expiry timer; resetReadingStateTimer cancels it and creates a new
     * one, so at most one expiry task is pending from here.
     */
    private Timer timer;

    public RyXMPPMessageManager(MessageConfiguration configuration, RyXMPPConnection connection, RyPresenceManager presenceManager, RyJidProperty jidProperty, RyDatabaseHelper databaseHelper) {
        super(connection);
        this.presenceManager = presenceManager;
        this.jidProperty = jidProperty;
        this.databaseHelper = databaseHelper;
        this.configuration = configuration;

        // The pool must exist before any listener is registered, because incoming messages can
        // submit work to it straight away.
        resetExecutor();

        // When the connection is already up, the listeners are registered here through the same
        // first-connect path afterConnected takes.
        if(connection.isConnected()) {
            afterConnected(false);
        }
    }

    public RyXMPPMessageManager(RyXMPPConnection connection, RyPresenceManager presenceManager, RyJidProperty jidProperty, RyDatabaseHelper databaseHelper) {
        // Uses DefaultMessageConfiguration, which drops advance-rule messages from server history
        // and keeps every other message.
        this(new DefaultMessageConfiguration(), connection, presenceManager, jidProperty, databaseHelper);
    }

    public void resetExecutor() {
        // shutdown lets already queued tasks finish but accepts no new ones; the new pool then
        // takes every later submission.
        if(executorService != null){
            executorService.shutdown();
        }
        executorService = Executors.newCachedThreadPool(new ThreadFactory(){
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "chat media upload thread pool");
                // Daemon threads, so pending uploads or sends never keep the process alive on
                // their own.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Override
    protected void afterConnected(boolean reconnect) {
        // Listeners and the interceptor are added only when reconnect is false, so a reconnect
        // does not install a second set that would store each message twice.
        if(!reconnect) {
            PacketFilter messageFilter = new PacketTypeFilter(Message.class);
            PacketListener messageListener = new PacketListener() {
                @Override
                public void processPacket(Packet packet) {
                    Message message = (Message) packet;
                    // false marks the stanza as arriving directly from the server rather than
                    // unwrapped from a forward extension.
                    processMessageReceived(message, false);
                }
            };
            addPacketListener(messageListener, messageFilter);

            PacketFilter presencefilter = new PacketTypeFilter(Presence.class);
            PacketListener presenceListener = new PacketListener() {
                @Override
                public void processPacket(Packet packet) {
                    Presence presence = (Presence) packet;
                    // Only presence from this same account is considered, that is, the user's
                    // other devices.
                    if (XMPPUtils.sameJid(presence.getFrom(), connection.getJid(), false)) {
                        if (presence.getType() == Presence.Type.unavailable) {
                            // A device that goes offline is removed from every conversation's
                            // reading set, so it no longer keeps a conversation marked as being
                            // read.
                            clearReadingByDevice(XMPPUtils.parseResource(presence.getFrom()));
                        } else {
                            // When another device comes online, it is told about each conversation
                            // this device is reading, by sending it a StartReading notice
                            // addressed to the full JID that announced itself.
                            for (String jid : mapReadingState.keySet()) {
                                if (mapReadingState.get(jid).devices.contains(connection.getResource())) {
                                    // 同步另一台设备，当前登录设备已经处于阅读中
                                    Message message = new Message();
                                    message.setPacketID(AlgorithmUtils.randomString());
                                    message.setTo(presence.getFrom());

                                    RoamingExtension roamingExtension = new RoamingExtension();
                                    RoamingExtension.StartReading startReading = new RoamingExtension.StartReading();
                                    startReading.setJid(jid);
                                    // The message type is derived from the JID's kind, groupchat
                                    // for groups and discussions and chat otherwise, so the
                                    // receiver files the reading state under the right
                                    // conversation kind.
                                    startReading.setMessageType(getMessageTypeByJid(jid));
                                    roamingExtension.setStartReading(startReading);
                                    message.addExtension(roamingExtension);

                                    try {
                                        sendPacket(message);
                                    } catch (RyXMPPException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            };
            addPacketListener(presenceListener, presencefilter);

            PacketInterceptor messageSendInterceptor = new PacketInterceptor() {
                @Override
                public void interceptPacket(Packet packet) {
                    Message message = (Message) packet;
                    // Only chat, groupchat, normal and headline messages are stored on send; error
                    // stanzas and any other type pass through unrecorded.
                    if(message.getType() == Message.Type.chat || message.getType() == Message.Type.groupchat || message.getType() == Message.Type.normal || message.getType() == Message.Type.headline) {
                        processMessageSend(message, false);
                    }
                }
            };
            // The interceptor uses the Message type filter too, so the cast inside it only ever
            // sees Message packets.
            addPacketInterceptor(messageSendInterceptor, messageFilter);

        }
    }

    @Override
    protected void afterDisconnected(boolean reconnect) {
        // Reading state survives a reconnect but is dropped on a real disconnect, because the
        // devices recorded in it can no longer be trusted.
        if(!reconnect) {
            mapReadingState.clear();
        }
        // A new pool is created on every disconnect, reconnect included, so later submissions
        // always go to a pool that has not been shut down.
        resetExecutor();
    }

    private boolean updateState(String jid, String packetId, RyMessage.State state) {
        // Returns false without touching the table when no row has this packet id, so state
        // changes for unknown messages are ignored.
        long id = getMessageId(packetId);
        if(id >= 0){
            SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
            if(database == null) return false;

            ContentValues values = new ContentValues();
            // Stores the enum ordinal, so the State enum order must not change or existing rows
            // decode to the wrong state.
            values.put("state", state.ordinal());

            String where = String.format("%s=?", "packet");
            List<String> args = new ArrayList<String>();
            args.add(packetId);
            String[] result = new String[args.size()];
            args.toArray(result);

            // Updates every row carrying this packet id, although storage normally keeps only one
            // per id.
            database.update("message", values, where, result);

            // The state event carries the row id found above; with an empty JID the row is still
            // updated but no event is posted.
            if (!TextUtils.isEmpty(jid)) {
                postEvent(new RyEventMessageState(connection, this, id, jid, state));
            }

            // True means a stored row matched, even if the update itself changed nothing.
            return true;
        }
        return false;
    }

    private void reSendMessage(String packetId){
        // Only messages already stored can be resent; the stanza is rebuilt entirely from the
        // stored row.
        if(  getMessageId(packetId) < 0 ) return;

        RyMessage rymessage =  getMessage(packetId);

        String rtpFrom = XMPPUtils.parseBareAddress(rymessage.getJid());

        String resc = rymessage.getResource();

        final Message packet = new Message();

        // Uses the full JID when a resource was stored, e.g. jid "a@x" with resource "r1" gives
        // "a@x/r1", and otherwise the bare JID.
        String targetValue = rtpFrom;
        if( !TextUtils.isEmpty(resc) ){
            targetValue = rtpFrom + "/" +resc;
        }

        packet.setTo(targetValue);


        Message.Type PacketMsgType = Message.Type.chat ;

        RyMessage.Type rymsgType = rymessage.getType();

        switch (rymsgType){
            case  groupchat:
            {
                PacketMsgType = Message.Type.groupchat;
            }
            break;

            // One-to-one messages carry a state request, so the receiving client answers with a
            // delivered state reply, handled as MessageStateReply in processMessageReceived.
            case   message: {
                PacketMsgType = Message.Type.chat;

                MessageStateRequest stateRequest = new MessageStateRequest();
                packet.addExtension(stateRequest);
            }
            break;

            case   normal: {
                PacketMsgType = Message.Type.normal;
            }
            break;

            case   headline: {
                PacketMsgType = Message.Type.headline;
            }
            break;

            case   error: {
                PacketMsgType = Message.Type.error;
            }
            break;
            // Any other stored type, such as file, is sent as a normal message.
            default:{
                PacketMsgType = Message.Type.normal;
            }
        }

        packet.setType(PacketMsgType);
        // Reusing the stored packet id means the interceptor finds the existing row and does not
        // store it again, and later replies and receipts update that same row.
        packet.setPacketID(packetId);



        packet.setBody(rymessage.getBody());


        // Each stored rich element is copied into a fresh rich-text extension; element kinds not
        // listed here are left out of the resent stanza.
        Collection<RyRooyeeRichText.RyRichElement> richs = rymessage.getRichText().getElements();
        RooyeeRichTextExtension rooyeemesg = new RooyeeRichTextExtension();

        for (RyRooyeeRichText.RyRichElement richEle:richs) {
            if(richEle instanceof RyXMPPRooyeeRichText.RyXMPPRichText ){
                RyXMPPRooyeeRichText.RyXMPPRichText richText = (RyXMPPRooyeeRichText.RyXMPPRichText) richEle;
                rooyeemesg.putRichText(richText.getText(), richText.getFontName(), String.valueOf(richText.getFontSize()), String.valueOf(richText.getFontColor()), richText.isBold(), richText.isItalic(), richText.isUnderline(),false);
            }
            else if(richEle instanceof RyXMPPRooyeeRichText.RyXMPPRichImage) {
                RyXMPPRooyeeRichText.RyXMPPRichImage rimg = (RyXMPPRooyeeRichText.RyXMPPRichImage) richEle;
                // Images are written with the literal "offline" as first argument and the element
                // URI as the source.
                rooyeemesg.putRichImage("offline" , rimg.getUri().toString() );
            }
            else if(richEle instanceof RyXMPPRooyeeRichText.RyXMPPRichAudio) {
                RyXMPPRooyeeRichText.RyXMPPRichAudio raud = (RyXMPPRooyeeRichText.RyXMPPRichAudio) richEle;
                rooyeemesg.putRichAudio(raud.getLength() ,raud.getMimetype() ,raud.getUri().toString());
            }
            else if(richEle instanceof RyXMPPRooyeeRichText.RyXMPPRichLocationElement ) {
                RyXMPPRooyeeRichText.RyXMPPRichLocationElement rloc = (RyXMPPRooyeeRichText.RyXMPPRichLocationElement) richEle;
                rooyeemesg.putRichLocation(rloc.getLat() ,rloc.getLon() ,rloc.getAccuracy() ,
                        rloc.getDescription() );
            }
            else if(richEle instanceof RyXMPPRooyeeRichText.RyXMPPRichFile) {
                RyXMPPRooyeeRichText.RyXMPPRichFile rfileelement = (RyXMPPRooyeeRichText.RyXMPPRichFile) richEle;
                rooyeemesg.putRichFile( rfileelement.getSession() , rfileelement.getFileName() ,
                        rfileelement.getSize() , rfileelement.getMime() , rfileelement.getUri().toString() , null ,null   );
            }
            else if(richEle instanceof RyXMPPRooyeeRichText.RyXMPPRichVideo) {
                RyXMPPRooyeeRichText.RyXMPPRichVideo rvideo = (RyXMPPRooyeeRichText.RyXMPPRichVideo) richEle;

                rooyeemesg.putRichVideo(rvideo.getLength(),rvideo.getMimetype(),rvideo.getUri().toString() );
            }
            else if(richEle instanceof RyXMPPRooyeeRichText.RyXMPPRichUrl) {
                RyXMPPRooyeeRichText.RyXMPPRichUrl rurl = (RyXMPPRooyeeRichText.RyXMPPRichUrl) richEle;

                rooyeemesg.putRichUrl(rurl.getUrl() , rurl.getTitle() );
            }

        }
        // The extension is attached even when no element was copied into it.
        packet.addExtension(rooyeemesg);

        String subject = rymessage.getSubject();
        if(!TextUtils.isEmpty(subject)) {
            // A groupchat subject goes in a separate extension because incoming groupchat messages
            // with a stanza subject are ignored on receipt; saveMessageToDB reads that extension
            // back as the subject.
            if( PacketMsgType != Message.Type.groupchat ){
                packet.setSubject(rymessage.getSubject());
            }
            else {
                SubjectExtension subjectExtension = new SubjectExtension();
                subjectExtension.setSubject(rymessage.getSubject());
                packet.addExtension(subjectExtension);
            }
        }


        // The stored extra map becomes the rule of an advance extension, the same extension
        // incoming processing reads for badges and match resources.
        if(rymessage.getExtra() != null) {
            AdvanceMessageExtension advanceMessageExtension = new AdvanceMessageExtension();
            AdvanceMessageExtension.Rule rule = new AdvanceMessageExtension.Rule();
            rule.addExtra(rymessage.getExtra());
            advanceMessageExtension.setRule(rule);
            packet.addExtension(advanceMessageExtension);
        }

        // Sent on the pool so the caller, an upload completion event, never waits on network I/O;
        // send failures are only logged.
        executorService.submit(new Runnable(){
            @Override
            public void run() {
                try {
                    sendPacket(packet);
                } catch (RyXMPPException e) {
                    RyLog.e(e.getMessage());
                }
            }
        });
    }

    private long getMessageId(String packetId){
        // Returns the id of the first row with this packet id, or -1 when there is none or no
        // database; callers treat any value of zero or more as already stored.
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if (database == null)  return -1;

        String[] columns = { "id" };
        String where = String.format("%s=?", "packet");
        String[] args = {packetId};
        Cursor cursor = database.query("message", columns, where, args, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    /**
     * Stores one message taken from server history. A message that lacks a forward wrapper or a
     * packet id, or is already stored, is skipped. Rows are always stored as read and a roaming
     * event carries whether the message is newer than anything stored for the conversation.
     */
    private void saveRoamingMessageToDB(RoamingResultMessage roamingResultMessage, String resource) {
        ForwardExtension extension = roamingResultMessage.getExtension();
        if(extension == null) return;
        Message message = extension.getMessage();

        String packetId = message.getPacketID();
        if (TextUtils.isEmpty(packetId)) return;

        // Avoid duplication.
        RyMessage find = getMessage(packetId);
        if(find != null) return;

        RyMessage.State state;
        boolean send = false;
        String jid;

        // In a room the resource is the sender's room identity; when it equals this account's JID
        // the message is one we sent and is stored as receipt, others as delivered, under the
        // room's bare JID.
        if(message.getType() == Message.Type.groupchat){
            String u = XMPPUtils.parseResource(message.getFrom());
            if(TextUtils.isEmpty(u)) return;
            if(XMPPUtils.sameJid(connection.getJid(), XMPPUtils.parseResource(message.getFrom()), false)){
                send = true;
                state = RyMessage.State.receipt;
            }else{
                state = RyMessage.State.delivered;
            }
            jid = XMPPUtils.parseBareAddress(message.getFrom());
        }else{
            // 错误消息丢弃
            if(message.getType() == Message.Type.error) return;

            // Messages sent from this account are filed under the recipient's bare JID; incoming
            // chat is delivered, incoming normal is receipt, and other types such as headline are
            // not stored.
            if(XMPPUtils.sameJid(connection.getJid(), XMPPUtils.parseBareAddress(message.getFrom()), false)) {
                send = true;
                jid = XMPPUtils.parseBareAddress(message.getTo());
                state = RyMessage.State.receipt;

            }else if(message.getType() == Message.Type.chat){
                jid = XMPPUtils.parseBareAddress(message.getFrom());
                state = RyMessage.State.delivered;
            }else if(message.getType() == Message.Type.normal){
                jid = XMPPUtils.parseBareAddress(message.getFrom());
                state = RyMessage.State.receipt;
            }else{
                return;
            }
        }

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
        if(database == null) return;

        ContentValues values = new ContentValues();
        values.put("packet", message.getPacketID());
        values.put("jid", jid);
        values.put("resource", resource);
        // Sent rows record the sending device, taken from the sender resource and falling back to
        // this device's resource when the sender has none.
        String device = "";
        if(send) {
            device = StringUtils.parseResource(message.getFrom());
            if (TextUtils.isEmpty(device)) {
                device = connection.getResource();
            }
            values.put("device", device);
        }

        values.put("send", send ? 1 : 0);
        values.put("subject", message.getSubject());
        values.put("text", message.getBody());

        // Timestamp precedence is the inner delay, then the forward wrapper's delay, then the
        // current time; a history message with neither delay is stamped as received now.
        DelayInformation delay = (DelayInformation) message.getExtension("jabber:x:delay");
        Timestamp stamp ;
        if (delay!= null) {
            stamp = new Timestamp(delay.getStamp().getTime());
            values.put("stamp", stamp.toString());
        } else {
            DelayInformation delay2 = extension.getDelay();
            if(delay2 != null) {
                stamp = new Timestamp(delay2.getStamp().getTime());
                values.put("stamp", stamp.toString());
            }else{
                stamp = new Timestamp(System.currentTimeMillis());
                values.put("stamp", stamp.toString());
            }
        }

        // Maps the stanza type to the stored type: normal and headline keep their own types and
        // groupchat maps to groupchat. Chat and a missing type both stay message, and a missing
        // stanza type is set to chat on the packet.
        RyMessage.Type rymtype = RyMessage.Type.message;

        if(message.getType() == Message.Type.normal ) {
           rymtype = RyMessage.Type.normal;
        }

        if(message.getType() == Message.Type.headline ) {
            rymtype = RyMessage.Type.headline;
        }

        if(message.getType() == null ) {
            message.setType(Message.Type.chat);
        }

        if(message.getType() == Message.Type.groupchat ) {
            rymtype = RyMessage.Type.groupchat;
        } else if(message.getType() == Message.Type.error) {
            rymtype = RyMessage.Type.error;
        }

        String txt = "";
        // A rich-text payload is stored as its serialised XML; history messages carrying only an
        // offline-file extension are not stored at all.
        PacketExtension packetExtension = message.getExtension("urn:xmpp:rooyee:richtext:v1");
        if(packetExtension != null) {
            txt = packetExtension.toXML();
        } else if( (OfflineFileExtension) message.getExtension("urn:xmpp:rooyee:offlinefile:v1") != null ) {
            // Unsupported offline file message.
            return;
        }

        AdvanceMessageExtension advanceExtension = (AdvanceMessageExtension) message.getExtension("urn:xmpp:rooyee:advance:message:v1");

        String matchResourcesStr = "";
        String extraStr = "";
        // The advance rule is stored as JSON: match resources as an array and extras as an object,
        // e.g. a map with key k and value v becomes {"k":"v"}.
        if(advanceExtension != null) {
            JSONArray jsonArray = new JSONArray( advanceExtension.getRule().getMatchResources());
            matchResourcesStr = jsonArray.toString();
            values.put("match_resource", matchResourcesStr);

            JSONObject jsonObject = new JSONObject(advanceExtension.getRule().getExtraMap());
            extraStr = jsonObject.toString();
            values.put("extra", extraStr);
        }

        // A plain body is wrapped in a rich-text envelope after XML escaping, e.g. "a<b" becomes a
        // text element holding "a&lt;b", so every stored body parses the same way in setBody.
        if(TextUtils.isEmpty(txt)) {
            txt = String.format("<rooyee xmlns=\"urn:xmpp:rooyee:richtext:v1\"><text>%s</text></rooyee>", StringUtils.escapeForXML(message.getBody()));
        }

        values.put("body", txt);
        values.put("type", rymtype.ordinal());

        // 离线消息都是已读的
        values.put("read", 1);
        values.put("state", state.ordinal());

        // Must run before the insert: the newest stored message for the conversation is compared
        // by stamp, e.g. a stored row at 10:00 and a history message at 09:59 give false; with no
        // stored message the result is true.
        boolean isNewest = false;
        RyMessage last = getLastMessage(jid);
        if(last != null) {
            Date lastDate = last.getStamp();
            if(stamp.compareTo(lastDate) > 0) {
                isNewest = true;
            }
        }else{
            isNewest = true;
        }

        // An in-memory copy lets the configuration veto the message before insertion, so filtered
        // messages are never written and no event is posted; the stamp round-trips through its
        // string form.
        RyXMPPMessage ryXMPPMessage = RyXMPPMessage.fromMessage( jid, resource, send, message.getSubject(), stamp.toString(), txt, false, message.getPacketID(), state, device, rymtype, matchResourcesStr, extraStr, message.getBody());

        // Filter message for specific application.
        if(configuration.filterMessage(ryXMPPMessage)) return;

        // insert returns the new row id, or -1 if SQLite rejects the row; either value is passed
        // on in the event.
        long id = database.insert("message", null, values);

        postEvent(new RyEventRoamingMessageReciever(connection, this, id, jid, send, stamp, isNewest));
    }

    /**
     * Common insert path for live received messages, sent messages and locally recorded file
     * sessions. It derives subject, stamp, stored type and rich-text XML from the stanza. It
     * decides the read flag from reading state, lets the configuration veto the row, inserts it
     * and posts a sent or received event.
     */
    private void saveMessageToDB(Message message, String jid, String resource, boolean send, RyMessage.State state) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
        if(database == null) return;

        ContentValues values = new ContentValues();
        values.put("packet", message.getPacketID());
        values.put("jid", jid);
        values.put("resource", resource);
        // Unlike the history path, received rows leave device null instead of an empty string.
        String device = null;
        if(send) {
            device = StringUtils.parseResource(message.getFrom());
            if (TextUtils.isEmpty(device)) {
                device = connection.getResource();
            }
            values.put("device", device);
        }

        values.put("send", send ? 1 : 0);
        String subject = null;
        // A subject carried in the extra extension, as used for groupchat subjects, takes
        // precedence over the stanza subject.
        SubjectExtension subjectExtension  = (SubjectExtension) message.getExtension( "x", "urn:xmpp:rooyee:message:extra:v1");
        if( subjectExtension != null ) {
            subject = subjectExtension.getSubject();
            values.put("subject", subjectExtension.getSubject());
        }else {
            subject = message.getSubject();
            values.put("subject", message.getSubject());
        }
        values.put("text", message.getBody());

        DelayInformation delay = (DelayInformation) message.getExtension("jabber:x:delay");
        // Live messages only consult the jabber:x:delay extension; without it the row is stamped
        // with the local clock.
        Timestamp stamp;
        if (delay!= null) {
            stamp = new Timestamp(delay.getStamp().getTime());
            values.put("stamp", stamp.toString());
        } else {
            stamp = new Timestamp(System.currentTimeMillis());
            values.put("stamp", stamp.toString());
        }

        RyMessage.Type rymtype = RyMessage.Type.message;

        if(message.getType() == Message.Type.normal ) {
            rymtype = RyMessage.Type.normal;
        } else if(message.getType() == Message.Type.headline ) {
            rymtype = RyMessage.Type.headline;
        } else if(message.getType() == Message.Type.groupchat ) {
            rymtype = RyMessage.Type.groupchat;
        } else if(message.getType() == Message.Type.error) {
            rymtype = RyMessage.Type.error;
        }

        String txt = "";
        PacketExtension packetExtension = message.getExtension("urn:xmpp:rooyee:richtext:v1");
        if(packetExtension != null) {
            txt = packetExtension.toXML();
            // A rich-text payload containing a file element is stored with type file so
            // getFileMessages finds it.
            if( packetExtension instanceof RooyeeRichTextExtension){
                RooyeeRichTextExtension richTextExtension = (RooyeeRichTextExtension)packetExtension;
                for(PacketExtension extension :richTextExtension.getExtensions()){
                   if(extension instanceof RooyeeRichTextExtension.RichFile ){
                       rymtype = RyMessage.Type.file;
                   }
                }
            }
        }else {
            OfflineFileExtension offlineFileExtension = (OfflineFileExtension) message.getExtension("urn:xmpp:rooyee:offlinefile:v1");
            if( offlineFileExtension != null ) {
                JingleExtension jingle = offlineFileExtension.getJingle();
                // Only the first Jingle content is examined.
                JingleContent content = jingle.getContents().next();
                if (content != null ) {
                    JingleDescription description = content.getDescription();
                    String packetId = jingle.getSid();
                    // An earlier row whose packet id equals the Jingle session id gets a removal
                    // event before the new row is written, so listeners can drop it.
                    if( !TextUtils.isEmpty(packetId )) {
                        final  RyMessage ryMessage = getMessage(packetId);
                        if( ryMessage !=null ){
                            postEvent( new RyEventRemoveMessage(connection, ryMessage.getId(), jid));
                        }


                    }
                    if (description != null && description instanceof JingleOfflineFileDescription ) {
                        JingleOfflineFileDescription fileDescription = (JingleOfflineFileDescription) description;

                        // Builds a rich-text file element from the Jingle fields: session falls
                        // back to the file hash when there is no sid, reason is "none" when
                        // absent, and every attribute value is XML-escaped.
                        String hashUrl = String.format("rooyee:%s?recvfile;protocol=offlinefile|hash=%s", jingle.getInitiator(), fileDescription.getHash());
                        String sessionid = TextUtils.isEmpty(jingle.getSid()) ? fileDescription.getHash() : jingle.getSid();
                        txt =  String.format("<rooyee xmlns=\"urn:xmpp:rooyee:richtext:v1\"><file action=\"%s\" reason=\"%s\" session=\"%s\" mimetype=\"%s\" filename=\"%s\" size=\"%d\" src=\"%s\"/></rooyee>",
                                jingle.getAction().name(),
                                jingle.getReason() != null ? jingle.getReason().getType().name() : "none",
                                StringUtils.escapeForXML(sessionid)
                                ,
                                StringUtils.escapeForXML(fileDescription.getMimeType()),
                                StringUtils.escapeForXML(fileDescription.getFileName()),
                                fileDescription.getSize(),
                                StringUtils.escapeForXML(hashUrl)
                        );
                        rymtype = RyMessage.Type.file;
                    }
                }
            }
        }

        AdvanceMessageExtension advanceExtension = (AdvanceMessageExtension) message.getExtension("urn:xmpp:rooyee:advance:message:v1");

        String matchResourcesStr = null;
        String extraStr = null;
        if(advanceExtension != null) {
            JSONArray jsonArray = new JSONArray(advanceExtension.getRule().getMatchResources());
            matchResourcesStr = jsonArray.toString();
            values.put("match_resource", matchResourcesStr);


            JSONObject object = new JSONObject(advanceExtension.getRule().getExtraMap());
            extraStr = object.toString();
            values.put("extra", extraStr);
        }


        if(TextUtils.isEmpty(txt)) {
            txt = String.format("<rooyee xmlns=\"urn:xmpp:rooyee:richtext:v1\"><text>%s</text></rooyee>", StringUtils.escapeForXML(message.getBody()));
        }


        values.put("body", txt);
        values.put("type", rymtype.ordinal());

        // Own messages are always read; incoming ones count as read when any device, this one or
        // another, is reading the conversation.
        boolean read = send;
        if(isReading(jid, false)){
            read = true;
        }
        // 如果当前设备正在阅读中，发送阅读游标
        if(isReading(jid, true) && read) {
            sendRoamingReadCursor(jid, message.getPacketID());
        }
        values.put("read", read ? 1 : 0);

        values.put("state", state.ordinal());

        RyXMPPMessage ryXMPPMessage = RyXMPPMessage.fromMessage( jid, resource, send, subject, stamp.toString(), txt, false, message.getPacketID(), state, device, rymtype, matchResourcesStr, extraStr, message.getBody());

        // Filter message for specific application.
        if(configuration.filterMessage(ryXMPPMessage)) return;

        long id = database.insert("message", null, values);

        // The event kind follows direction; both carry the new row id, conversation JID, resource
        // and stamp.
        if(send) {
            postEvent(new RyEventMessageSent(connection, this, id, jid, resource, stamp));
        }else{
            postEvent(new RyEventMessageReceived(connection, this, id, jid, resource, stamp));
        }
    }

    // Send delivered message state.
    private void sendMessageDelivered(String from, String packetId) throws RyXMPPException {
        Message response = new Message();
        // Addressed to the full sender JID with the original packet id; the sender turns the state
        // string back into an enum with RyMessage.State.valueOf.
        response.setTo(from);
        MessageStateReply reply = new MessageStateReply();
        reply.setId(packetId);
        reply.setState(RyMessage.State.delivered.toString());
        response.addExtension(reply);
        sendPacket(response);
    }

    // Send receipt message state.
    private void sendMessageReceipt(String jid, String packetId) throws RyXMPPException {
        // A standard receipt carrying the original packet id; incoming receipts of this kind
        // update non-group rows to the receipt state.
        Message message = new Message();
        message.setTo(jid);
        ReceiptsExtensionReceived received = new ReceiptsExtensionReceived();
        received.setId(packetId);
        message.addExtension(received);
        sendPacket(message);
    }

    // Broadcast link message to other devices.
    private void broadcastToOtherDevices(final Message message, boolean send) {
        // The resource check stays on: received stanzas whose sender has no resource are not
        // copied.
        broadcastToOtherDevices(message, send, false);
    }

    private void broadcastToOtherDevices(final Message message, final boolean send, final boolean noCheckResource) {
        // Runs as a connection task, so the caller returns before any copy is sent; each copy's
        // send failure is only printed.
        connection.submitTask(new Runnable() {
            @Override
            public void run() {
                Collection<String> resources = presenceManager.getResources(connection.getJid());
                for(String res : resources){
                    boolean forward = true;
                    String to = XMPPUtils.parseResource(message.getTo());
                    String from = XMPPUtils.parseResource(message.getFrom());
                    // For sent messages addressed to this same account, the resource they are
                    // addressed to is skipped; sent messages to anyone else go to every listed
                    // resource.
                    if(send){
                        if(XMPPUtils.sameJid(message.getTo(), connection.getJid(), false)){
                            if(!TextUtils.equals(res, to)){
                                forward = true;
                            }else{
                                forward = false;
                            }
                        }
                    }else{
                        // For received messages, a sender without a resource is skipped unless
                        // noCheckResource is set; when the sender is this account, the originating
                        // resource is skipped, e.g. a stanza from a@x/pc is copied to every listed
                        // resource except pc.
                        if(TextUtils.isEmpty(from) && !noCheckResource) {
                            forward = false;
                        } else {
                            if (XMPPUtils.sameJid(message.getFrom(), connection.getJid(), false)) {
                                if (!TextUtils.equals(res, from)) {
                                    forward = true;
                                } else {
                                    forward = false;
                                }
                            }
                        }
                    }

                    if(forward){
                        // Each copy is a chat message to this account's full JID for that
                        // resource, wrapping the original with a delay stamped now; receivers
                        // unwrap it in the forward branch of processMessageReceived.
                        Message forwardMessage = new Message(connection.getJid() + "/" + res, Message.Type.chat);
                        ForwardExtension forwardExtension = new ForwardExtension();
                        forwardExtension.setDelay(new DelayInfo(new DelayInformation(new Date())));
                        forwardExtension.setMessage(message);
                        forwardMessage.addExtension(forwardExtension);
                        try {
                            sendPacket(forwardMessage);
                        } catch (RyXMPPException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    // Message Listener implement
    private void processMessageReceived(final Message message, boolean forward) {
        // Checks run in order and the first matching kind handles the stanza and stops. An error
        // stanza marks the referenced outgoing row dropped and, when it came directly, is copied
        // to other devices.
        if(message.getType() == Message.Type.error){
            String from = XMPPUtils.parseBareAddress(message.getFrom());
            updateState(from, message.getPacketID(), RyMessage.State.dropped);
            if(!forward) {
                broadcastToOtherDevices(message, false);
            }
            return;
        }

        // Placeholder bodies carrying the RTP chat extension are not stored.
        if("[RTP]".equals(message.getBody()) && message.getExtension("urn:xmpp:rtp:v2:chat") != null) return;

        // Return if there is message from myself.
        String from = message.getFrom();
        String to = message.getTo();
        // A stanza whose full sender and full recipient are identical is ignored, so
        // self-addressed traffic is never stored.
        if(from != null && to != null) {
            if(TextUtils.equals(from, to)){
                return;
            }
        }

        // 动态消息一律丢弃
        DynamicResultMessage dynamicResultMessage = (DynamicResultMessage) message.getExtension("result", "urn:xmpp:rooyee:coworkers:v1");
        if(dynamicResultMessage != null) return;

        PacketExtension extension = message.getExtension("x", "urn:xmpp:rooyee:coworkers:v1");
        if(extension != null) return;

        // 离线消息
        RoamingResultMessage roamingResultMessage = (RoamingResultMessage) message.getExtension("result", "urn:xmpp:rooyee:messageroaming:v1");
        // Server history results carry one forwarded message and possibly a read cursor;
        // dealRoamingMessage handles both.
        if(roamingResultMessage != null){
            dealRoamingMessage(roamingResultMessage);
            return;
        }

        // 阅读状态
        RoamingExtension roamingExtension = (RoamingExtension) message.getExtension("x", "urn:xmpp:rooyee:messageroaming:v1");
        if(roamingExtension != null) {
            // The sender's resource names the device whose reading state changed.
            String nickName = XMPPUtils.parseResource(message.getFrom());
            if (roamingExtension.getStartReading() != null) {
                String jid = roamingExtension.getStartReading().getJid();
                ReadingStateItem readingStateItem = getReadingItem(jid, true);
                readingStateItem.setLastActiveTime(new Date());
                resetReadingStateTimer();
                // Only a device newly added to the set triggers marking the conversation read
                // locally, which also moves the server read cursor.
                if (!readingStateItem.getDevices().contains(nickName)) {
                    readingStateItem.getDevices().add(nickName);

                    read(jid, true);

                }
            }
            if (roamingExtension.getStopReading() != null) {
                String jid = roamingExtension.getStopReading().getJid();
                ReadingStateItem readingStateItem = getReadingItem(jid, true);
                readingStateItem.getDevices().remove(nickName);
            }
            return;
        }

        AdvanceMessageExtension advanceMessageExtension = (AdvanceMessageExtension) message.getExtension("advance", "urn:xmpp:rooyee:advance:message:v1");
        // An extra entry keyed "rtp_badge" updates the application badge for the sender's local
        // name, and the message itself is not stored.
        if(advanceMessageExtension != null) {
            Map<String, String> extraMap = advanceMessageExtension.getRule().getExtraMap();
            String rtpKey = "rtp_badge";
            String rtpValue = extraMap.get(rtpKey);
            if(!TextUtils.isEmpty(rtpValue)){
                String bare_rtp = XMPPUtils.parseName(from);
                updateApplicationBadgeToDB(bare_rtp, rtpValue);
                return;
            }
        }

        MessageStateRequest stateRequest = (MessageStateRequest) message.getExtension("x", "urn:xmpp:rooyee:message:state:v1:request");
        if(stateRequest != null){
            // Only the device that received the stanza directly answers with a delivered reply, so
            // forwarded copies never produce a second reply. Processing continues so the message
            // is still stored.
            if(!forward) {
                // 服务器回执送达
                try {
                    sendMessageDelivered(message.getFrom(), message.getPacketID());
                } catch (RyXMPPException e) {
                    e.printStackTrace();
                }
            }
        }

        MessageStateReply reply = (MessageStateReply) message.getExtension("x", "urn:xmpp:rooyee:message:state:v1:reply");
        // A state reply updates the referenced outgoing row and is copied to other devices with
        // the resource check disabled, so a reply from a sender without a resource is still
        // mirrored.
        if(reply != null){
            updateState(XMPPUtils.parseBareAddress(message.getFrom()), reply.getId(), RyMessage.State.valueOf(reply.getState()));
            if(!forward) {
                broadcastToOtherDevices(message, false, true);
            }
            return;
        }

        ReceiptsExtensionReceived receipt = (ReceiptsExtensionReceived) message.getExtension("received", "urn:xmpp:receipts");
        // Receipts in rooms are not applied; one-to-one receipts move the referenced row to
        // receipt.
        if(receipt != null && message.getType() != Message.Type.groupchat){
            updateState(XMPPUtils.parseBareAddress(message.getFrom()), receipt.getId(), RyMessage.State.receipt);
            if(!forward) {
                broadcastToOtherDevices(message, false);
            }
            return;
        }

        ForwardExtension forward_extension = (ForwardExtension)message.getExtension("urn:xmpp:forward:0");
        // A copy forwarded by another device of this account is unwrapped once and handled as sent
        // or received depending on whether this account sent it; forward=true stops it being
        // copied or acknowledged again, and already stored copies are ignored.
        if(forward_extension != null){
            Message inner = forward_extension.getMessage();
            long id = getMessageId(inner.getPacketID());
            if(id < 0) {
                if (XMPPUtils.sameJid(inner.getFrom(), connection.getJid(), false)) {
                    processMessageSend(inner, true);
                } else {
                    processMessageReceived(inner, true);
                }
            }
            return;
        }

        //incase empty message body. message.getBody() return null.
        if(TextUtils.isEmpty(message.getBody())) return;

        // 检查扩展包中有没有不需要存储的内容
        for(Iterator<PacketExtension> i = message.getExtensions().iterator(); i.hasNext();) {
            PacketExtension packetExtension = i.next();
            String ns = packetExtension.getNamespace();
            if(TextUtils.equals(ns, "urn:xmpp:rooyee:groupchat:v1:user")) return;
            if(TextUtils.equals(ns, "urn:xmpp:rooyee:discussion:v1:member")) return;
            if(TextUtils.equals(ns, "urn:xmpp:rooyee:messagecenter:v1:member")) return;
            if(TextUtils.equals(ns, "urn:xmpp:rooyee:messagecenter:v1:waiter:roomshift")) return;
            if(TextUtils.equals(ns, "urn:xmpp:rooyee:screenshare:v1:invite")) return;
            if(TextUtils.equals(ns, "urn:xmpp:rooyee:sms:v1")) return;
            if(TextUtils.equals(ns, "urn:xmpp:rooyee:coworkers:v1")) return;
            // Data forms are inspected too, and a form whose form type is the groupchat register
            // type keeps the message out of storage.
            if(TextUtils.equals(ns, "jabber:x:data")){
               if( packetExtension instanceof DataForm ){
                   RooyeeBaseForm baseForm = new RooyeeBaseForm((DataForm)packetExtension);
                   if(TextUtils.equals(baseForm.getFieldFormType(), "urn:xmpp:rooyee:groupchat:v1:register")) return;
               }
            }
        }

        // Only direct one-to-one chat is copied to other devices here; groupchat is not copied.
        if(!forward) {
            if(message.getType() == Message.Type.chat){
                broadcastToOtherDevices(message, false);
            }
        }

        boolean send = false;
        // A groupchat message already stored is the room's echo of our own message, so its row
        // moves to delivered and nothing new is inserted; room messages carrying a subject are
        // never stored.
        if(message.getType() == Message.Type.groupchat){
            RyMessage msgStored = getMessage(message.getPacketID());
            if(msgStored != null) {
                // 群消息状态更新为已送达
                updateState(XMPPUtils.parseBareAddress(message.getFrom()), message.getPacketID(), RyMessage.State.delivered);
                return;
            }
            if(message.getSubject() != null) return;

            // A room resource equal to this account's JID marks the message as sent by us,
            // matching how processMessageSend stores outgoing room messages.
            if(XMPPUtils.sameJid(connection.getJid(), XMPPUtils.parseResource(message.getFrom()), false)){
                send = true;
            }
        }

        final String jid = XMPPUtils.parseBareAddress(message.getFrom());
        ReadingStateItem readingStateItem = getReadingItem(jid, false);
        Date now = new Date();
        if( !send && readingStateItem != null && readingStateItem.getLastActiveTime() != null ){
            // If reading activity for the conversation is more than 60,000 ms old, e.g. last
            // active at 12:00:00 and a message at 12:01:05 gives 65,000 ms, the device set is
            // cleared as stale.
            if(now.getTime() - readingStateItem.getLastActiveTime().getTime() > 60 * 1000){
                boolean thisDeviceReading = isReading(jid, true);
                readingStateItem.devices.clear();
                // Clearing first makes activeReading see a state change, so this device
                // re-announces that it is reading and marks the conversation read; otherwise the
                // server's read cursor is fetched in the background.
                if(thisDeviceReading) {
                    activeReading(jid, true);
                }else{
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                fetchReadCursor(jid);
                            } catch (RyXMPPException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

        // The roaming history can have stored an offline message before it comes.
        if(!TextUtils.isEmpty(message.getPacketID()) && getMessageId(message.getPacketID()) >= 0) return;

        // Received messages are stored with state delivered, under the sender's bare JID and with
        // the sender's resource.
        saveMessageToDB(message, jid, XMPPUtils.parseResource(message.getFrom()), send, RyMessage.State.delivered);
    }

    private void updateApplicationBadgeToDB(String bareJid, String badge) {

        // Uses the "other" database rather than the message store; the badge event is posted
        // whether or not a row matched the application id.
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if(database != null){

            ContentValues  contentValues = new ContentValues() ;
            contentValues.put("badge", badge);

            String whereClause = "appid=?";
            String[] whereArgs = new String[]{bareJid};
            database.update("application", contentValues, whereClause, whereArgs);

            postEvent(new RyMessageManager.RyEventAppBadgeChanged(connection, bareJid, badge));
        }
    }

    // Message Interceptor implement
    private void processMessageSend(final Message message, boolean forward) {

        // Messages without a body, such as state replies, receipts and reading notices, are never
        // stored as sent.
        if(TextUtils.isEmpty(message.getBody())) return;

        if(!forward) {
            // Direct sends are stamped with this device's full JID so the stored device and the
            // copies sent to other devices name the origin.
            message.setFrom(connection.getFullJid());
            if(message.getType() == Message.Type.chat) {
                broadcastToOtherDevices(message, true);
            }
        }else{
            // A forwarded copy that is already stored is skipped.
            long id = getMessageId(message.getPacketID());
            message.getTo();
            if(id != -1) return;
        }

        OfflineFileExtension offlineFileExtension = (OfflineFileExtension) message.getExtension("urn:xmpp:rooyee:offlinefile:v1");
        // An offline-file message is stored only for the session-initiate action; other Jingle
        // actions on the same file are not recorded.
        if( (offlineFileExtension != null ) && ( offlineFileExtension.getJingle().getAction() != JingleActionEnum.SESSION_INITIATE ) ) return;

        if(message.getType() == Message.Type.error) return;

        String to = message.getTo();

        // Room messages are filed as room/ownJid, e.g. r@conf becomes "r@conf/a@x", giving
        // conversation r@conf and resource a@x, the same form incoming room echoes use for self.
        if(message.getType() == Message.Type.groupchat) {
            to = message.getTo() + "/" +connection.getJid();
        }

        String packetId = message.getPacketID();

        // Resent or recorded messages already have a row with this packet id, so nothing is
        // inserted twice.
        RyMessage thisMessage = getMessage(packetId);
        if(thisMessage != null) return;

        saveMessageToDB(message, XMPPUtils.parseBareAddress(to), XMPPUtils.parseResource(to), true, RyMessage.State.sent);

        // Moves the server read cursor for the conversation to the packet just sent; messages
        // without a packet id leave the cursor alone.
        if(!TextUtils.isEmpty(packetId)){
            sendRoamingReadCursor(XMPPUtils.parseBareAddress(to), packetId);
        }
    }

    private void dealRoamingMessage(final RoamingResultMessage message){
        if(message.getReadCursor() != null) {
            // The read cursor is synced on the pool because syncReadCursor can wait up to 60
            // seconds for history results.
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    syncReadCursor(message.getReadCursor().getJid(), message.getReadCursor().getUnread());
                }
            });
        }

        ForwardExtension extension = message.getExtension();
        if(extension != null){
            Message find = extension.getMessage();

            // With the default configuration, history messages carrying an advance extension are
            // dropped here.
            if(configuration.filterAdvanceMessage()) {
                PacketExtension packetExtension = find.getExtension("advance", "urn:xmpp:rooyee:advance:message:v1");
                if(packetExtension != null) return;
            }

            PacketExtension packetExtension = find.getExtension("x", "urn:xmpp:rooyee:coworkers:v1");
            if(packetExtension != null) return;

            // The resource passed to storage is the inner message's sender resource.
            saveRoamingMessageToDB(message, XMPPUtils.parseResource(find.getFrom()));
        }
    }

    @Override
    public Collection<RyMessage> getMessages(String jid, Collection<RyMessage.Type> types, int start, int count){
        List<RyMessage> retVal = new ArrayList<RyMessage>();

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if (database == null) return retVal;

        List<String> args = new ArrayList<String>();

        StringBuilder tmp = new StringBuilder();

        if( !TextUtils.isEmpty(jid)) {
            tmp.append( String.format(" %s=? ", "jid") );
            args.add(jid);

            if( types != null && types.size() > 0) {
                tmp.append(" and (");

                int common = types.size();
                int tmpcom = 0;

                for (Iterator i = types.iterator(); i.hasNext(); ) {
                    RyMessage.Type mtp = (RyMessage.Type)i.next();
                    tmpcom = tmpcom + 1;
                    args.add(String.valueOf(mtp.ordinal()) );
                    tmp.append( String.format(" %s=? ", "type") );

                    if( tmpcom < common) {
                        tmp.append(" or ");
                    }
                }
                tmp.append(" )");
            }
        }
        String[] result = new String[args.size()];

        for(int i=0; i<args.size(); i++) {
            result[i] = args.get(i);
        }

        String orderBy = "stamp desc";
        Cursor cursor = database.query("message", RyXMPPMessage.COLUMNS_MESSAGE, tmp.toString(), result, null, null, orderBy, String.format("%d, %d", start, count));

        try {
            while(cursor.moveToNext()){
                RyXMPPMessage message = RyXMPPMessage.messageFromCursor(connection, databaseHelper, cursor);
                retVal.add(message);
            }
        } finally {
            cursor.close();
        }

        return retVal;
    }

    @Override
    public Collection<RyMessage> getMessages(String jid, int start, int count) {
        List<RyMessage> retVal = new ArrayList<RyMessage>();

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return retVal;

        String selection = null;
        String[] selectionArgs = null;
        if(!TextUtils.isEmpty(jid)){
            selection = String.format("%s=?", "jid");
            selectionArgs = new String[]{jid};
        }
        String orderBy = "stamp desc";
        Cursor cursor = database.query("message", RyXMPPMessage.COLUMNS_MESSAGE, selection, selectionArgs, null, null, orderBy, String.format("%d, %d", start, count));
        try{
            while(cursor.moveToNext()){
                RyXMPPMessage message = RyXMPPMessage.messageFromCursor(connection, databaseHelper, cursor);
                retVal.add(message);
            }
        }finally {
            cursor.close();
        }
        return retVal;
    }

    /**
     * The resource filter applies only together with a non-empty jid; with an empty jid every row
     * is paged through. It backs getLastMessage by jid and resource.
     */
    private Collection<RyMessage> getMessages(String jid, String resource, int start, int count) {
        List<RyMessage> retVal = new ArrayList<RyMessage>();

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return retVal;

        String selection = null;
        String[] selectionArgs = null;
        if(!TextUtils.isEmpty(jid)){
            selection = String.format("%s=? and %s=?", "jid", "resource");
            selectionArgs = new String[]{jid, resource};
        }
        String orderBy = "stamp desc";
        Cursor cursor = database.query("message", RyXMPPMessage.COLUMNS_MESSAGE, selection, selectionArgs, null, null, orderBy, String.format("%d, %d", start, count));
        try{
            while(cursor.moveToNext()){
                RyXMPPMessage message = RyXMPPMessage.messageFromCursor(connection, databaseHelper, cursor);
                retVal.add(message);
            }
        }finally {
            cursor.close();
        }
        return retVal;
    }

    @Override
    public Collection<RyMessage> getMessages(String jid, boolean read, Collection<RyMessage.Type> type_arrs, int start, int count){
        List<RyMessage> retVal = new ArrayList<RyMessage>();

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if (database == null) return retVal;

        String selection = String.format("%s=?", "read");
        List<String> args = new ArrayList<String>();
        args.add(read ? "1" : "0");

        StringBuilder tmp = new StringBuilder(selection);

        if( !TextUtils.isEmpty(jid)) {
            tmp.append( String.format(" and %s=?", "jid") );
            args.add(jid);

            if( type_arrs != null && type_arrs.size() > 0) {
                tmp.append(" and (");

                int common = type_arrs.size();
                int tmpcom = 0;

                for (Iterator i = type_arrs.iterator(); i.hasNext(); ) {
                    RyMessage.Type mtp = (RyMessage.Type)i.next();
                    tmpcom = tmpcom + 1;
                    args.add(String.valueOf(mtp.ordinal()) );
                    tmp.append( String.format(" %s=? ", "type") );

                    if( tmpcom < common) {
                        tmp.append(" or ");
                    }
                }
                tmp.append(" )");
            }
        }

        String[] result = new String[args.size()];
        for(int i=0; i<args.size(); i++) {
            result[i] = args.get(i);
        }

        String orderBy = "stamp desc";
        Cursor cursor = database.query("message", RyXMPPMessage.COLUMNS_MESSAGE, tmp.toString(), result, null, null, orderBy, String.format("%d, %d", start, count));

        try {
            while(cursor.moveToNext()){
                RyXMPPMessage message = RyXMPPMessage.messageFromCursor(connection, databaseHelper, cursor);
                retVal.add(message);
            }
        } finally {
            cursor.close();
        }

        return retVal;
    }

    @Override
    public Collection<RyMessage> getMessages(String jid, boolean read, int start, int count) {
        List<RyMessage> retVal = new ArrayList<RyMessage>();

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return retVal;

        String selection = String.format("%s=?", "read");
        String[] selectionArgs = new String[]{read ? "1" : "0"};
        if(!TextUtils.isEmpty(jid)){
            selection += String.format(" and %s=?", "jid");
            selectionArgs = new String[]{read ? "1" : "0", jid};
        }
        String orderBy = "stamp desc";
        Cursor cursor = database.query("message", RyXMPPMessage.COLUMNS_MESSAGE, selection, selectionArgs, null, null, orderBy, String.format("%d, %d", start, count));
        try{
            while(cursor.moveToNext()){
                RyXMPPMessage message = RyXMPPMessage.messageFromCursor(connection, databaseHelper, cursor);
                retVal.add(message);
            }
        }finally {
            cursor.close();
        }
        return retVal;
    }

    @Override
    public Collection<RyMessage> getFileMessages(String jid, int start, int count) {

        List<RyMessage> retVal = new ArrayList<RyMessage>();

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return retVal;

        String selection ;
        String[] selectionArgs;
        if(!TextUtils.isEmpty(jid)){
            selection = String.format("%s=? and %s=?", "jid", "type");
            selectionArgs = new String[]{jid, String.valueOf(RyMessage.Type.file.ordinal()) };
        }else {
            selection = String.format("%s=?", "type");
            selectionArgs = new String[]{String.valueOf(RyMessage.Type.file.ordinal())};

          }

        String orderBy = "stamp desc";
        Cursor cursor = database.query("message", RyXMPPMessage.COLUMNS_MESSAGE, selection, selectionArgs, null, null, orderBy, String.format("%d, %d", start, count));

        try{
            while(cursor.moveToNext()){
                RyXMPPMessage message = RyXMPPMessage.messageFromCursor(connection, databaseHelper, cursor);
                retVal.add(message);
            }
        }finally {
            cursor.close();
        }
        return retVal;
    }

    @Override
    public Collection<RyMessage> getImageMessages(String jid, int start, int count) {
        List<RyMessage> messages = new ArrayList<RyMessage>();

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return messages;

        String selection;
        String[] selectionArgs = null;
        if(!TextUtils.isEmpty(jid)){
            selection = String.format("%s=? and %s like '%%<img%%'", "jid", "body");
            selectionArgs = new String[]{jid};
        }else {
            selection = String.format("%s like '%%<img%%'", "body");
        }
        String orderBy = "stamp desc";
        Cursor cursor = database.query("message", RyXMPPMessage.COLUMNS_MESSAGE, selection, selectionArgs, null, null, orderBy, String.format("%d, %d", start, count));
        try{
            while(cursor.moveToNext()){
                RyXMPPMessage message = RyXMPPMessage.messageFromCursor(connection, databaseHelper, cursor);
                messages.add(message);
            }
        }finally {
            cursor.close();
        }
        return messages;
    }

    @Override
    public Collection<RyMessage> getUnreadMessage(String jid) {
        // Newest first.
        return getUnreadMessage(jid, true);
    }

    /**
     * Returns every unread row with no paging; rows marked played (read=2) are not unread.
     */
    private Collection<RyMessage> getUnreadMessage(String jid, boolean desc) {
        List<RyMessage> retVal = new ArrayList<RyMessage>();

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return retVal;

        String selection;
        String[] selectionArgs = null;
        if(!TextUtils.isEmpty(jid)){
            selection = String.format("%s = ? and %s = \"0\"", "jid", "read");
            selectionArgs = new String[]{jid};
        }else {
            selection = String.format("%s = \"0\"", "read");
        }
        String orderBy = "stamp" + (desc ? " desc" : "");
        Cursor cursor = database.query("message", RyXMPPMessage.COLUMNS_MESSAGE, selection, selectionArgs, null, null, orderBy);

        try{
            while(cursor.moveToNext()){
                RyXMPPMessage message = RyXMPPMessage.messageFromCursor(connection, databaseHelper, cursor);
                retVal.add(message);
            }
        }finally {
            cursor.close();
        }
        return retVal;
    }


    @Override
    public int getLastUnreadRemindMessagePosition(String jid, String remindJid) {
        int retValue = -1;
        List<RyMessage> rymessage_arr = (List<RyMessage>) getUnreadMessage(jid);
        for (int i=0; i < rymessage_arr.size(); i++) {
            RyMessage message = rymessage_arr.get(i);
            RyRooyeeRichText richText = message.getRichText();
            Collection<RyRooyeeRichText.RyRichElement> alterlist = richText.getElements();

            for (RyRooyeeRichText.RyRichElement richele : alterlist ) {
                if(richele instanceof RyRooyeeRichText.RyRichRemind) {
                    RyRooyeeRichText.RyRichRemind atele = (RyRooyeeRichText.RyRichRemind)richele;
                    String  msgjid = atele.getJid();
                    if (XMPPUtils.sameJid(msgjid, remindJid, false ) ) {
                        return i;
                    }
                }
            }
        }
        return retValue;
    }

    @Override
    public int getFirstUnreadRemindMessagePosition(String jid, String remindJid) {
        int retValue = -1;
        List<RyMessage> rymessage_arr = (List<RyMessage>) getUnreadMessage(jid);
        for (int i=0; i < rymessage_arr.size(); i++) {
            RyMessage message = rymessage_arr.get(i);
            RyRooyeeRichText richText = message.getRichText();
            Collection<RyRooyeeRichText.RyRichElement> alterlist = richText.getElements();

            for (RyRooyeeRichText.RyRichElement richele :alterlist ) {
                if(richele instanceof RyRooyeeRichText.RyRichRemind) {
                    RyRooyeeRichText.RyRichRemind atele = (RyRooyeeRichText.RyRichRemind)richele;
                    String  msgjid = atele.getJid();
                    if (XMPPUtils.sameJid(msgjid, remindJid, false ) ) {
                        retValue = i;
                    }
                }
            }
        }
        return retValue;
    }

    @Override
    public Collection<RyMessage> getVideoMessages(String jid, int start, int count) {
        List<RyMessage> messages = new ArrayList<RyMessage>();

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return messages;

        String selection;
        String[] selectionArgs = null;
        if(!TextUtils.isEmpty(jid)){
            selection = String.format("%s = ? and %s like '%%<video%%'", "jid", "body");
            selectionArgs = new String[]{jid};
        }else {
            selection = String.format("%s like '%%<video%%'", "body");
        }
        String orderBy = "stamp desc";
        Cursor cursor = database.query("message", RyXMPPMessage.COLUMNS_MESSAGE, selection, selectionArgs, null, null, orderBy, String.format("%d, %d", start, count));

        try{
            while(cursor.moveToNext()){
                RyXMPPMessage message = RyXMPPMessage.messageFromCursor(connection, databaseHelper, cursor);
                messages.add(message);
            }
        }finally {
            cursor.close();
        }

        return messages;
    }

    @Override
    public int getImageMessagesCount(String jid) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return 0;

        if(TextUtils.isEmpty(jid)){
            String sql = String.format("select count(*) from %s where %s like '%%<img%%'", "message", "body");
            return (int)DatabaseUtils.longForQuery(database, sql, null);
        }
        String sql = String.format("select count(*) from %s where %s=%s and %s like '%%<img%%'", "message", "jid", DatabaseUtils.sqlEscapeString(jid), "body");
        return (int)DatabaseUtils.longForQuery(database, sql, null);
    }

    @Override
    public int getVideoMessagesCount(String jid) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return 0;

        if(TextUtils.isEmpty(jid)){
            String sql = String.format("select count(*) from %s where %s like '%%<video%%'", "message", "body");
            return (int)DatabaseUtils.longForQuery(database, sql, null);
        }
        String sql = String.format("select count(*) from %s where %s=%s and %s like '%%<video%%'", "message", "jid", DatabaseUtils.sqlEscapeString(jid), "body");
        return (int)DatabaseUtils.longForQuery(database, sql, null);
    }

    @Override
    public Collection<RyMessage> search(String jid, String subject, String body, int start, int count) {
        List<RyMessage> retVal = new ArrayList<RyMessage>();

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return retVal;

        // "1=1" lets each optional filter be appended with "and".
        String selection = "1=1";
        List<String> argsList = new ArrayList<String>();
        if(!TextUtils.isEmpty(jid)){
            selection += String.format(" and %s=?", "jid");
            argsList.add(jid);
        }
        // With both terms given, a row matches when the subject contains the subject term or the
        // body XML contains the body term.
        if(!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(body)){
            selection += String.format(" and (%s like ? or %s like ?)", "subject", "body");
            argsList.add("%" + subject + "%");
            argsList.add("%" + body + "%");
        }else if(!TextUtils.isEmpty(subject)){
            selection += String.format(" and %s like ?", "subject");
            argsList.add("%" + subject + "%");
        }else if(!TextUtils.isEmpty(body)){
            selection += String.format(" and %s like ?", "body");
            argsList.add("%" + body + "%");
        }

        String orderBy = "stamp desc";
        Cursor cursor = database.query("message", RyXMPPMessage.COLUMNS_MESSAGE, selection, argsList.toArray(new String[argsList.size()]), null, null, orderBy, String.format("%d, %d", start, count));
        try{
            while (cursor.moveToNext()) {
                RyXMPPMessage message = RyXMPPMessage.messageFromCursor(connection, databaseHelper, cursor);
                retVal.add(message);
            }
        }finally {
            cursor.close();
        }
        return retVal;
    }

    @Override
    public RyMessage getLastMessage(String jid) {
        // Newest stored message for the conversation by stamp, or any conversation when jid is
        // empty; null when there is none.
        Collection<RyMessage> messages = getMessages(jid, 0, 1);
        if(messages != null && !messages.isEmpty()) return messages.iterator().next();
        return null;
    }

    @Override
    public RyMessage getLastMessage(String jid, String resource) {
        Collection<RyMessage> messages = getMessages(jid, resource, 0, 1);
        if(messages != null && !messages.isEmpty()) return messages.iterator().next();
        return null;
    }

    @Override
    public RyMessage getLastMessage(String jid, Collection<RyMessage.Type> types){
        Collection<RyMessage> messages = getMessages(jid, types, 0, 1);
        if(messages != null && !messages.isEmpty()) return messages.iterator().next();
        return null;
    }

    @Override
    public int getCount(String jid) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return 0;

        if(TextUtils.isEmpty(jid)){
            String sql = String.format("select count(*) from %s", "message");
            return (int)DatabaseUtils.longForQuery(database, sql, null);
        }
        String sql = String.format("select count(*) from %s where %s=%s", "message", "jid", DatabaseUtils.sqlEscapeString(jid));
        return (int)DatabaseUtils.longForQuery(database, sql, null);
    }

    @Override
    public int getUnread(String jid) {
        return getUnread(jid, null);
    }

    @Override
    public int getUnread(String jid, RyMessage.Type messageType) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return 0;
        String sql;
        if(TextUtils.isEmpty(jid)){
            sql = String.format("select count(*) from %s where %s=\"%d\"", "message", "read", 0);
        }else {
            if(messageType == null) {
                sql = String.format("select count(*) from %s where %s=%s and %s=\"%d\"", "message", "jid", DatabaseUtils.sqlEscapeString(jid), "read", 0);
            }else{
                sql = String.format("select count(*) from %s where %s=%s and %s=\"%s\" and %s=\"%d\"", "message", "jid", DatabaseUtils.sqlEscapeString(jid), "type", messageType.ordinal(), "read", 0);
            }
        }
        return (int)DatabaseUtils.longForQuery(database, sql, null);
    }

    @Override
    public Collection<String> getUnreadJids() {
        List<String> retVal = new ArrayList<String>();
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return retVal;

        String selection = String.format("%s=?", "read");
        String[] selectionArgs = new String[]{"0"};
        String orderBy = "stamp desc";
        Cursor cursor = database.query("message", new String[]{"jid"}, selection, selectionArgs, String.format("group by %s", "jid"), null, orderBy, null);
        try{
            while(cursor.moveToNext()){
                retVal.add(cursor.getString(0));
            }
        }finally {
            cursor.close();
        }
        return retVal;
    }

    @Override
    public RyMessage getMessage(long id) {
        RyMessage message = null;
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return message;

        String selection = "id=?";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        Cursor cursor = database.query("message", RyXMPPMessage.COLUMNS_MESSAGE, selection, selectionArgs, null, null, null, null);
        try{
            if(cursor.moveToFirst()) message = RyXMPPMessage.messageFromCursor(connection, databaseHelper, cursor);

        }finally {
            cursor.close();
        }
        return message;
    }

    @Override
    public RyMessage getMessage(String packetId) {
        RyMessage message = null;
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return message;

        String selection = String.format("%s=?", "packet");
        String[] selectionArgs = new String[]{packetId};
        Cursor cursor = database.query("message", RyXMPPMessage.COLUMNS_MESSAGE, selection, selectionArgs, null, null, null, null);
        try{
            if(cursor.moveToFirst()) message = RyXMPPMessage.messageFromCursor(connection, databaseHelper, cursor);
        }finally {
            cursor.close();
        }
        return message;
    }

    @Override
    public void insert(final RyFileSession fileSession) {

        Message message = new Message();
        message.setPacketID(fileSession.getSessionId());
        message.setTo(fileSession.getJid());
        message.setType(Message.Type.chat);
        message.setBody("offline file");

        MessageStateRequest stateRequest = new MessageStateRequest();
        message.addExtension(stateRequest);

        OfflineFileExtension offlineFileExtension = new OfflineFileExtension();

        JingleExtension jingle = new JingleExtension();

        jingle.setAction(JingleActionEnum.SESSION_INITIATE);

        jingle.setInitiator(fileSession.getService());
        jingle.setSid(fileSession.getSessionId());

        JingleContent jingleContent = new JingleContent(connection.getJid(), "file");

        JingleOfflineFileDescription jingleOfflineFileDescription = new JingleOfflineFileDescription();
        // A target is only listed for uploads with a known peer JID.
        if( !TextUtils.isEmpty(fileSession.getJid()) && fileSession.isUpload() ){
            jingleOfflineFileDescription.addTarget(fileSession.getJid());
        }
        if ( !TextUtils.isEmpty(fileSession.getHash()) ) {
            jingleOfflineFileDescription.setHash(fileSession.getHash());
        }
        jingleOfflineFileDescription.setFileName(fileSession.getFileName());
        jingleOfflineFileDescription.setSize(fileSession.getFileSize());
        jingleOfflineFileDescription.setMimeType(fileSession.getMimeType());

        jingleContent.setDescription(jingleOfflineFileDescription);
        jingle.addContent(jingleContent);
        offlineFileExtension.setJingle(jingle);

        message.addExtension(offlineFileExtension);

        // Passed as a sent message, so read is 1 and a sent event is posted.
        saveMessageToDB(message, fileSession.getJid(), XMPPUtils.parseResource(fileSession.getJid()), true, RyMessage.State.delivered);
    }


    @Override
    public void read(long id, boolean read) {

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
        if(database == null) return;

        ContentValues values = new ContentValues();
        values.put("read", read ? 1 : 0);

        String where = "id=?";
        String[] args = new String[]{ String.valueOf(id) };
        int rows = database.update("message", values, where, args);

        RyMessage oneRead = getMessage(id);
        if (rows > 0) {
            if( oneRead !=null){
                postEvent(new RyEventMessageRead(connection, oneRead.getJid() ));
            }
        }
    }

    @Override
    public void play(long id) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
        if(database == null) return;

        ContentValues values = new ContentValues();
        // 2 marks a played message: isRead treats any non-zero value as read, isPlay looks for
        // exactly 2, and unread queries match only 0.
        values.put("read", 2 );

        String where = "id=?";
        String[] args = new String[]{ String.valueOf(id) };
        int rows = database.update("message", values, where, args);

        RyMessage oneRead = getMessage(id);

        if (rows > 0) {
            if( oneRead !=null){
                postEvent(new RyEventMessageRead(connection, oneRead.getJid() ));
            }
        }
    }

    @Override
    public void read(String jid, boolean read) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
        if(database == null) return;

        ContentValues values = new ContentValues();
        values.put("read", read ? 1 : 0 );

        String where = null;
        String[] args = null;

        // An empty jid updates every row in the table.
        if(!TextUtils.isEmpty(jid)) {
            where = String.format("%s=?", "jid");
            args = new String[]{ jid };
        }

        int rows = database.update("message", values, where, args);

        if (rows > 0) {
            postEvent(new RyEventMessageRead(connection, jid));
        }

    // send roamingreadcursor
        if(read) {
            List<String> args_list = new ArrayList<String>();

            StringBuilder tmp = new StringBuilder();

            if( !TextUtils.isEmpty(jid)) {
                tmp.append( String.format(" %s=? ", "jid") );
                args_list.add(jid);
            }

            String[] result = new String[args_list.size()];

            for(int i=0; i<args_list.size(); i++) {
                result[i] = args_list.get(i);
            }

            String orderBy = "stamp desc";
            Cursor cursor = database.query("message", new String[]{"packet"}, tmp.toString(), result, null, null, orderBy, String.format("%d, %d", 0, 1));

            String packetid = "";

            try {
                while (cursor.moveToNext()) {
                    packetid = cursor.getString(0);
                    break;
                }
            } finally {
                cursor.close();
            }
            if(!TextUtils.isEmpty(packetid)) {
                sendRoamingReadCursor(jid, packetid);
            }
        }
    }

    /**
     * Sends a set IQ to the service naming the conversation, its chat or groupchat type and the
     * last read packet, and waits for the reply on the calling thread; failures are only printed
     * and an empty jid sends nothing.
     */
    void sendRoamingReadCursor(String jid, String packetid){
        if(!TextUtils.isEmpty(jid)) {
            MessageRoamingIQ roamingIQ = new MessageRoamingIQ();
            roamingIQ.setType(IQ.Type.SET);
            roamingIQ.setTo(connection.getServiceName());
            RoamingReadCursor readCursor = new RoamingReadCursor();

            readCursor.setJid(jid);
            readCursor.setMessageType(getMessageTypeByJid(jid));

            readCursor.setMessageId(packetid);
            roamingIQ.setReadCursor(readCursor);

            try {
                getReply(roamingIQ);
            } catch (RyXMPPException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void read(String jid, Collection<RyMessage.Type> type_arrs, boolean read) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
        if(database == null) return;

        ContentValues values = new ContentValues();
        values.put("read", read ? 1 : 0 );

        StringBuilder tmp_strbuild = new StringBuilder();
        List<String> args_list = new ArrayList<String>();

        if(!TextUtils.isEmpty(jid)) {
            tmp_strbuild.append( String.format("%s=? ", "jid"));
            args_list.add(jid);

            if( type_arrs != null && type_arrs.size() > 0) {
                tmp_strbuild.append(" and (");

                int common = type_arrs.size();
                int tmpcom = 0;

                for (Iterator i = type_arrs.iterator(); i.hasNext(); ) {
                    RyMessage.Type mtp = (RyMessage.Type)i.next();
                    tmpcom = tmpcom + 1;
                    args_list.add(String.valueOf(mtp.ordinal()) );
                    tmp_strbuild.append( String.format("%s=?", "type") );

                    if( tmpcom < common) {
                        tmp_strbuild.append(" or ");
                    }
                }
                tmp_strbuild.append(" )");
            }

            int rows = 0;

            String[] slectargs = new String[args_list.size()];

            for(int i=0; i<args_list.size(); i++) {
                slectargs[i] = args_list.get(i);
            }

            rows = database.update("message", values, tmp_strbuild.toString(), slectargs);

            if (rows > 0) {
                postEvent(new RyEventMessageRead(connection, jid));
            }
        }
    }

    @Override
    public void sendReceipt(long id) throws RyXMPPException {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
        if(database == null) return;

        String selection = "id=?";
        String[] selectionArgs = new String[]{ String.valueOf(id) };
        Cursor cursor = database.query("message", new String[] { "jid", "packet" }, selection, selectionArgs, null, null, null, null);
        try{
            if(cursor.moveToFirst()){
                sendMessageReceipt(cursor.getString(0), cursor.getString(1));
            }
        }finally {
            cursor.close();
        }
    }

    @Override
    public void remove(long id) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
        if(database == null) return;

        String where = "id=?";
        String[] args = new String[]{ String.valueOf(id) };
        database.delete("message", where, args);
    }

    @Override
    public void clear(String jid) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
        if(database == null) return;

        String where = null;
        String[] args = null;
        if(!TextUtils.isEmpty(jid)){
            where = String.format("%s=?", "jid");
            args = new String[]{ jid };
        }

        database.delete("message", where, args);
        recordDeleteTime(jid);
    }

    @Override
    public void clear(String jid, Collection<RyMessage.Type> type_arrs) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
        if(database == null) return;

        StringBuilder tmp_strbuild = new StringBuilder();
        List<String> args_list = new ArrayList<String>();

        if(!TextUtils.isEmpty(jid)) {
            tmp_strbuild.append( String.format("%s=? ", "jid"));
            args_list.add(jid);

            if( type_arrs != null && type_arrs.size() > 0) {
                tmp_strbuild.append(" and (");

                int common = type_arrs.size();
                int tmpcom = 0;

                for (Iterator i = type_arrs.iterator(); i.hasNext(); ) {
                    RyMessage.Type mtp = (RyMessage.Type)i.next();
                    tmpcom = tmpcom + 1;
                    args_list.add(String.valueOf(mtp.ordinal()) );
                    tmp_strbuild.append( String.format("%s=? ", "type") );

                    if( tmpcom < common) {
                        tmp_strbuild.append(" or ");
                    }
                }
                tmp_strbuild.append(" )");
            }
        }

        String[] slectargs = new String[args_list.size()];

        for(int i=0; i<args_list.size(); i++) {
             slectargs[i] = args_list.get(i);
        }

        database.delete("message", tmp_strbuild.toString(), slectargs);
        recordDeleteTime(jid);
    }

    /**
     * Removes the device from every conversation's set but keeps the entries themselves.
     */
    void clearReadingByDevice(String device){
        for(String jid : mapReadingState.keySet()){
            mapReadingState.get(jid).getDevices().remove(device);
        }
    }

    // 缓存正在阅读中的状态（用于阅读游标状态清楚）
    // 如果自己设备有ID则表示自己正在阅读
    class ReadingStateItem {
        /**
         * Null until a StartReading notice or activeReading sets it.
         */
        private Date lastActiveTime;
        /**
         * Resource names of the devices reading the conversation, this device's own resource
         * included when it reads.
         */
        private HashSet<String> devices = new HashSet<String>();

        public Date getLastActiveTime() {
            return lastActiveTime;
        }

        public void setLastActiveTime(Date lastActiveTime) {
            this.lastActiveTime = lastActiveTime;
        }

        public HashSet<String> getDevices() {
            return devices;
        }
    }

    /**
     * Returns the existing item, a new registered one when cratenew is true, or null otherwise.
     */
    private ReadingStateItem getReadingItem(String jid, boolean cratenew){
        ReadingStateItem retVal = null;
        if(mapReadingState.containsKey(jid)){
            retVal = mapReadingState.get(jid);
        }else{
            if(cratenew){
                retVal = new ReadingStateItem();
                mapReadingState.put(jid, retVal);
            }
        }
        return retVal;
    }

    /**
     * Asks the service for the conversation's read cursor; a reply carrying a cursor hands its jid
     * and unread count to syncReadCursor on the same thread.
     */
    void fetchReadCursor(String jid) throws RyXMPPException {
        MessageRoamingIQ roamingIQ = new MessageRoamingIQ();
        roamingIQ.setType(IQ.Type.GET);
        roamingIQ.setTo(connection.getServiceName());
        RoamingReadCursor readCursor = new RoamingReadCursor();
        readCursor.setJid(jid);
        readCursor.setMessageType(getMessageTypeByJid(jid));

        roamingIQ.setReadCursor(readCursor);

        Packet result = getReply(roamingIQ);
        if(result instanceof MessageRoamingIQ){
            if(((MessageRoamingIQ) result).getReadCursor() != null){
                syncReadCursor(((MessageRoamingIQ) result).getReadCursor().getJid(), ((MessageRoamingIQ) result).getReadCursor().getUnread());
            }
        }
    }

    void syncReadCursor(final String jid, final int unread) {

        RyLog.d("%s sync read cursor %s %d ", connection.getFullJid(), jid, unread);

        // Zero unread means nothing to fetch or change.
        if(unread == 0) return;

        final MessageRoamingIQ iq = new MessageRoamingIQ();
        iq.setTo(connection.getServiceName());
        iq.setType(IQ.Type.GET);
        MessageRoamingIQ.Search search = new MessageRoamingIQ.Search();
        search.setWithJid(jid);
        ResultSetExtension resultSetExtension = new ResultSetExtension();
        // Asks the server history search for at most as many messages as are unread.
        resultSetExtension.setMax(unread);
        search.setResultSet(resultSetExtension);
        iq.setSearch(search);

        // queryid
        final String queryid = AlgorithmUtils.randomString();
        iq.setQueryid(queryid);

        final List<Message> messageList = new ArrayList<Message>();

        // The filter gathers matching history results into messageList as a side effect and
        // reports acceptance only once the list reaches the count given in the final reply, e.g.
        // count 3 and three collected messages.
        PacketCollector resultCollectionDate = connection.getXMPPConnection().createPacketCollector( new PacketFilter() {
            private int messageCount = 0;

            @Override
            public boolean accept(Packet packet) {

                boolean complete = false;

                if(packet instanceof Message){
                    PacketExtension packetdata = ((Message) packet).getExtension("urn:xmpp:rooyee:messageroaming:v1");
                    if(packetdata != null && packetdata instanceof RoamingResultMessage) {

                        RoamingResultMessage insertdata = (RoamingResultMessage)packetdata;

                        if(   TextUtils.equals( insertdata.getQueryid(), queryid )   ){
                            if( insertdata.getExtension() != null ) {
                                if( insertdata.getExtension().getMessage() != null ) {
                                    messageList.add( insertdata.getExtension().getMessage() );
                                }
                            }
                        }
                    }
                }else{
                    // Non-message packets matter only when they answer this IQ.
                    if(!TextUtils.equals(packet.getPacketID(), iq.getPacketID())) {
                        return complete;
                    }
                    if(packet instanceof MessageRoamingIQ){
                        MessageRoamingIQ replyiq = (MessageRoamingIQ)packet;
                        if(  TextUtils.equals( replyiq.getQueryid(), queryid )  ) {
                            if (replyiq.getSearch() != null) {
                                if (replyiq.getSearch().getResultSet() != null) {
                                    ResultSetExtension result = replyiq.getSearch().getResultSet();
                                    // A reply reporting zero, or no reply at all, never completes
                                    // the collector, so the wait runs the full 60 seconds.
                                    messageCount = Integer.valueOf( result.getCount() );
                                }
                            }
                        }
                    }
                }

                if(messageCount > 0) {
                    if(  messageList.size() >= messageCount ) {
                        complete = true;
                    }
                }

                return complete;
            }});

        try {
            sendPacket(iq);
        } catch (RyXMPPException e) {
            // 连接异常，中止执行
            return;
        }

        // Waits at most 60,000 ms for completion; the collector is cancelled afterwards, and
        // messages gathered so far are used either way.
        resultCollectionDate.nextResult(60 * 1000);

        resultCollectionDate.cancel();

        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
        if(database == null) return;

        // Sets read=0 on each collected packet id in one transaction; only rows that already exist
        // change, and the regular message listener is what stores history rows.
        database.beginTransaction();
        try {
            for (Message message : messageList) {
                ContentValues values = new ContentValues();
                values.put("read", 0 );
                String where = "packet=?";
                String[] args = new String[]{ message.getPacketID() };
                database.update("message", values, where, args);
            }
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }

        // Posted even when no row changed.
        postEvent(new RyEventMessageRead(connection, jid));
    }

    /**
     * Schedules a single run 6 seconds out. Each run clears and removes conversations with readers
     * whose activity is older than the profile's pingInterval, fetches their server read cursor,
     * then reschedules itself. When the map is empty it stops rescheduling until reading activity
     * restarts it.
     */
    private void resetReadingStateTimer() {
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(mapReadingState.isEmpty()) return;
                Date now = new Date();
                List<String> jids = new ArrayList<String>();
                for(String jid : mapReadingState.keySet()){
                    if(!mapReadingState.get(jid).getDevices().isEmpty()) {
                        if (now.getTime() - mapReadingState.get(jid).getLastActiveTime().getTime() > connection.getProfile().pingInterval) {
                            mapReadingState.get(jid).getDevices().clear();
                            try {
                                // Runs on the timer thread and can wait on the server reply and
                                // history sync.
                                fetchReadCursor(jid);
                            } catch (RyXMPPException e) {
                                e.printStackTrace();
                            }
                            jids.add(jid);
                        }
                    }
                }

                for(String jid : jids){
                    mapReadingState.remove(jid);
                }
                resetReadingStateTimer();
            }
        }, 1000 * 6);
    }

    @Override
    public void activeReading(String jid, boolean reading) {
        if(isReading(jid, true) != reading){
            ReadingStateItem  readingStateItem = getReadingItem(jid, true);
            boolean flag = readingStateItem.getDevices().contains(connection.getResource());
            if(reading && !flag){
                readingStateItem.getDevices().add(connection.getResource());
            }
            if(!reading && flag){
                readingStateItem.getDevices().remove(connection.getResource());
            }
            broadcastReadingMessage(jid, reading);
            if(reading){
                readingStateItem.lastActiveTime = new Date();
                resetReadingStateTimer();
                read(jid, true);
            }
        }
    }

    @Override
    public boolean isReading(String jid, boolean own) {
        boolean retVal = false;
        ReadingStateItem  readingStateItem = getReadingItem(jid, false);
        if(readingStateItem != null){
            if(!own)
            {
                if (readingStateItem.getDevices().isEmpty())
                {
                    retVal = false;
                }else
                {
                    retVal = true;
                }
            }else
            {
                retVal = readingStateItem.getDevices().contains(connection.getResource());
            }
        }
        return retVal;
    }

    // 根据Jid 判断消息类型
    private Message.Type getMessageTypeByJid(String jid) {
        final RyJidProperty.Type type = jidProperty.getType(jid);
        Message.Type messageType = Message.Type.chat;
        if(type == RyJidProperty.Type.groupchat || type == RyJidProperty.Type.discuss) {
            messageType = Message.Type.groupchat;
        }

        return messageType;
    }

    // 广播阅读状态
    private void broadcastReadingMessage(String jid, boolean reading){
        // Sent to each other resource of this account one by one on the calling thread; send
        // failures are only printed.
        final Message.Type messageType = getMessageTypeByJid(jid);
        Collection<String> resources = presenceManager.getResources(connection.getJid());
        for(String res : resources){
            if(!TextUtils.equals(res, connection.getResource())){
                Message message = new Message();
                message.setPacketID(AlgorithmUtils.randomString());
                message.setTo(connection.getJid() + "/" + res);

                RoamingExtension roamingExtension = new RoamingExtension();
                if(reading) {
                    RoamingExtension.StartReading startReading = new RoamingExtension.StartReading();
                    startReading.setJid(jid);
                    startReading.setMessageType(messageType);
                    roamingExtension.setStartReading(startReading);
                }else{
                    RoamingExtension.StopReading stopReading = new RoamingExtension.StopReading();
                    stopReading.setJid(jid);
                    stopReading.setMessageType(messageType);
                    roamingExtension.setStopReading(stopReading);
                }
                message.addExtension(roamingExtension);

                try {
                    sendPacket(message);
                } catch (RyXMPPException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the server time and stores it as the deletion time for the jid, possibly empty;
     * failures are only logged.
     */
    public void recordDeleteTime(String jid){
        try {
            RyXMPPExtendTool  xmppCacheTool =  new  RyXMPPExtendTool( connection , databaseHelper );
            String serverTime = xmppCacheTool.getServerTime();
            xmppCacheTool.upDateDeleteTime(jid, serverTime);
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
    }

    public void onEvent(RyChat.RyEventMediaFileComplete event){


        // A successful upload with a message id triggers a resend of the stored message, so its
        // stanza carries the uploaded media.
        if(  !TextUtils.isEmpty(event.getMessageId()) && event.isSuccess() ) {
            Log.d("INFO", "RyEventMediaFileComplete == " + String.valueOf(true) );
            reSendMessage( event.getMessageId() );
            return;
        }

        // A failed upload marks the row dropped and posts the state event under this account's
        // JID; success without an id does nothing.
        if( (!event.isSuccess()) ){
            Log.d("INFO", "RyEventMediaFileComplete == " + String.valueOf(false) );
            updateState( connection.getJid(), event.getMessageId() , RyMessage.State.dropped );
            return;
        }

    }

    /**
     * A message entry built either from a stanza by fromMessage, with no connection or database
     * and id 0, or from a table row by messageFromCursor; only the latter has the connection and
     * database helper that isRead, isPlay and getState query.
     */
    static class RyXMPPMessage implements RyMessage {

        /**
         * The index order here must match the getters used in messageFromCursor, from 0 for id up
         * to 14 for text.
         */
        final static String[] COLUMNS_MESSAGE =
                {   "id" ,
                        "jid" ,
                        "resource" ,
                        "send" ,
                        "subject" ,
                        "stamp" ,
                        "body" ,
                        "read" ,
                        "packet" ,
                        "state" ,
                        "device" ,
                        "type" ,
                        "match_resource",
                        "extra",
                        "text"
                };

        /**
         * setSend runs before setBody because the rich-text wrapper is built with the sent flag;
         * the stamp string must be in Timestamp form or Timestamp.valueOf throws.
         */
        static  RyXMPPMessage   fromMessage( String m_jid ,String m_resource , boolean m_isSend ,String m_subject , String m_stamp ,String m_body ,boolean m_isRead ,String m_packedId , RyMessage.State m_state ,String m_device ,RyMessage.Type m_type ,  String m_matchResources , String m_extraStr , String m_text ) {

            RyXMPPMessage  xmppMessage = new RyXMPPMessage(  );
            xmppMessage.setJid(m_jid);
            xmppMessage.setResource(m_resource);
            xmppMessage.setSend(m_isSend);
            xmppMessage.setSubject(m_subject);
            xmppMessage.setStamp(Timestamp.valueOf(m_stamp));
            xmppMessage.setBody(m_body);
            xmppMessage.setRead(m_isRead);
            xmppMessage.setPacketId(m_packedId);
            xmppMessage.setState(m_state);
            xmppMessage.setDevice(m_device);
            xmppMessage.setType(m_type);

            // Invalid match-resource JSON leaves the set null; an empty string skips parsing.
            String resStr = m_matchResources;
            try {
                if(!TextUtils.isEmpty(resStr)){
                    JSONArray jsonArray = new JSONArray(resStr);
                    Set<String> resources = new HashSet<String>();
                    for(int i=0;i<jsonArray.length();i++){
                        resources.add(jsonArray.getString(i));
                    }
                    xmppMessage.setMatchResources(resources);
                }
            } catch (JSONException e) {
                // Ignore
                xmppMessage.setMatchResources(null);
            }

            // Extra JSON is read into a string map; invalid JSON leaves the map null.
            try {
                String extraStr = m_extraStr;
                if(!TextUtils.isEmpty(extraStr)) {
                    JSONObject jsonObject = new JSONObject(m_extraStr);
                    Iterator<String> iterator = jsonObject.keys();
                    Map<String, String> extraMap = new HashMap<String, String>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        extraMap.put(key, jsonObject.getString(key));
                    }
                    xmppMessage.setExtraMap(extraMap);
                }

                xmppMessage.setText(m_text);

            } catch (JSONException e) {
                // Ignore
                xmppMessage.setExtraMap(null);
            }
        return xmppMessage;

        }

        /**
         * State and type are decoded by ordinal, so the enum orders must match what was stored
         * when the rows were written.
         */
        static RyXMPPMessage messageFromCursor(RyConnection connection, RyDatabaseHelper db, Cursor cursor){

            RyXMPPMessage message = new RyXMPPMessage(connection, db, cursor.getLong(0));
            message.setJid(cursor.getString(1));
            message.setResource(cursor.getString(2));
            message.setSend(cursor.getShort(3) != 0);
            message.setSubject(cursor.getString(4));
            message.setStamp(Timestamp.valueOf(cursor.getString(5)));
            message.setBody(cursor.getString(6));
            // Any non-zero read value, played included, sets the field to true.
            message.setRead(cursor.getShort(7) != 0);
            message.setPacketId(cursor.getString(8));
            message.setState(RyMessage.State.values()[cursor.getShort(9)]);
            message.setDevice(cursor.getString(10));
            message.setType(RyMessage.Type.values()[cursor.getInt(11)]);

            try {
                String resStr = cursor.getString(12);
                if(!TextUtils.isEmpty(resStr)) {
                    JSONArray jsonArray = new JSONArray(resStr);
                    Set<String> resources = new HashSet<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        resources.add(jsonArray.getString(i));
                    }
                    message.setMatchResources(resources);
                }
            } catch (JSONException e) {
                // Ignore
                message.setMatchResources(null);
            }


            try {
                String extraStr = cursor.getString(13);
                if(!TextUtils.isEmpty(extraStr)) {
                    JSONObject jsonObject = new JSONObject(cursor.getString(13));
                    Iterator<String> iterator = jsonObject.keys();
                    Map<String, String> extraMap = new HashMap<String, String>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        extraMap.put(key, jsonObject.getString(key));
                    }
                    message.setExtraMap(extraMap);
                }

                message.setText(cursor.getString(14));
            } catch (JSONException e) {
                // Ignore
                message.setExtraMap(null);
            }

            return message;
        }

        /**
         * Set only by the three-argument constructor; the database-backed getters depend on them.
         */
        private RyConnection connection;
        private RyDatabaseHelper databaseHelper;

        private long id;
        private String packetId;
        private String jid;
        private String resource;
        private String device;
        private boolean isSend;
        private String subject;
        private RyRooyeeRichText richText;
        private Date stamp;
        private RyMessage.Type type;
        /**
         * Taken from the parsed rich-text extension in setBody; null when parsing fails.
         */
        private RyMessage.ElementType mElementType;
        private boolean read;
        private RyMessage.State state;
        private Set<String> matchResources;
        private Map<String, String> extraMap;
        private String text;

        public RyXMPPMessage(RyConnection connection, RyDatabaseHelper databaseHelper, long id){
            this.connection = connection;
            this.databaseHelper = databaseHelper;
            this.id = id;
        }

        public RyXMPPMessage(){

        }

        @Override
        public long getId() {
            return id;
        }

        public String packetId(){
            return this.packetId;
        }

        @Override
        public String getJid() {
            return jid;
        }

        @Override
        public String getResource() {
            return resource;
        }

        @Override
        public String getDevice() {
            return device;
        }

        @Override
        public boolean isSent() {
            return isSend;
        }

        @Override
        public String getSubject() {
            return subject;
        }

        @Override
        public RyRooyeeRichText getRichText() {
            return richText;
        }

        @Override
        public String getBody() {
            // The raw stanza body wins when present; otherwise the rich text is flattened, and
            // with neither an empty string is returned.
            if(!TextUtils.isEmpty(text)) return text;
            return richText != null ? richText.toSimpleText() : "";
        }

        @Override
        public Date getStamp() {
            return stamp;
        }

        @Override
        public RyMessage.Type getType() {
            return type;
        }

        @Override
        public RyMessage.ElementType getElementType() {
            return mElementType;
        }

        @Override
        public boolean isRead() {

            // Reads the table at call time instead of the cached field, so a read change after
            // loading is seen, e.g. read=2 returns true; a missing row returns false.
            boolean read = false;

            SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
            if(database == null) return read;

            String selection = "id=?";
            String[] selectionArgs = new String[]{ String.valueOf(id) };
            Cursor cursor = database.query("message", new String[] { "read" }, selection, selectionArgs, null, null, null, null);
            if(cursor.moveToFirst()){
                read = cursor.getShort(0) != 0;
                cursor.close();
            }else {
                cursor.close();
            }

            return read;
        }

        @Override
        public boolean isPlay() {
            boolean play = false;

            SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
            if(database == null) return play;

            String selection = "id=?";
            String[] selectionArgs = new String[]{ String.valueOf(id) };
            Cursor cursor = database.query("message", new String[] { "read" }, selection, selectionArgs, null, null, null, null);
            if(cursor.moveToFirst()){
                // Only the value 2 written by play counts as played.
                play = cursor.getShort(0)  == 2 ;
                cursor.close();
            }else {
                cursor.close();
            }
            return play;
        }

        @Override
        public RyMessage.State getState() {
            RyMessage.State retVal = null;
            SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
            if(database == null) return retVal;
            String selection = "id=?";
            String[] selectionArgs = new String[]{ String.valueOf(id) };
            Cursor cursor = database.query("message", new String[] { "state" }, selection, selectionArgs, null, null, null, null);
            try{
                if(cursor.moveToFirst()){
                    // The table value at call time is returned; a missing row reports delivered.
                    retVal =  RyMessage.State.values()[cursor.getShort(0)];
                }else {
                    retVal =  RyMessage.State.delivered;
                }
            }finally {
                cursor.close();
            }
            return retVal;
        }

        @Override
        public Map<String, String> getExtra() {
            return extraMap;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setSend(boolean send) {
            isSend = send;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setText(String rawText) {
            text = rawText;
        }

        public void setBody(String body) {
            try {
                // Parses the stored XML with a relaxed pull parser over its UTF-8 bytes; any
                // failure, including a null body, is logged and leaves the rich text unchanged.
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setFeature(Xml.FEATURE_RELAXED, true);
                InputStream inputStream = new ByteArrayInputStream(body.getBytes("UTF-8"));
                parser.setInput(inputStream, "UTF-8");

                RooyeeRichTextExtensionProvider provider = new RooyeeRichTextExtensionProvider();
                RooyeeRichTextExtension extension =  (RooyeeRichTextExtension) provider.parseExtension(parser);
                if(extension != null) {
                    richText = new RyXMPPRooyeeRichText(extension, this.isSent());
                    mElementType = extension.getElementType();
                }

            } catch (Exception e) {
                Log.e("set body failed! \n %s", body, e);
            }
        }

        public void setStamp(Date stamp) {
            this.stamp = stamp;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public void setState(RyMessage.State state) {
            this.state = state;
        }

        public void setPacketId(String packetId) {
            this.packetId = packetId;
        }

        public void setType(RyMessage.Type type) {
            this.type = type;
        }

        @Override
        public Set<String> getMatchResources() {
            return matchResources;
        }

        public void setMatchResources(Set<String> matchResources) {
            this.matchResources = matchResources;
        }

        public Map<String, String> getExtraMap() {
            return extraMap;
        }

        public void setExtraMap(Map<String, String> extraMap) {
            this.extraMap = extraMap;
        }

        @Override
        public String toString() {
            return "RyXMPPMessage{" +
                    "connection=" + connection +
                    ", id=" + id +
                    ", packetId='" + packetId + '\'' +
                    ", jid='" + jid + '\'' +
                    ", resource='" + resource + '\'' +
                    ", device='" + device + '\'' +
                    ", isSend=" + isSend +
                    ", subject='" + subject + '\'' +
                    ", richText=" + richText +
                    ", stamp=" + stamp +
                    ", type=" + type +
                    ", read=" + read +
                    ", state=" + state +
                    ", matchResources=" + matchResources +
                    ", extraMap=" + extraMap +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

    /**
     * Drops advance-rule messages from server history and vetoes no message before insertion.
     */
    public static class DefaultMessageConfiguration implements MessageConfiguration{

        @Override
        public boolean filterAdvanceMessage() {
            return true;
        }

        @Override
        public boolean filterMessage(RyMessage message) {
            return false;
        }
    }

}
