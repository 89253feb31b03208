/*
 * Handles server-side message roaming for one XMPP connection: it turns on, turns off and checks
 * roaming, fetches recent contacts, counts and pages through history with a peer, and deletes it,
 * all by sending IQ packets to the service domain. Most queries call getReply and read a single
 * answer; a query with max 0 returns only a count and the first and last ids. Paged queries go
 * through getRoamingReply. That method tags the query with a random query id, collects the result
 * messages that carry the same id, and returns once the count in the IQ reply has arrived. The
 * connection hooks are empty, so calls need only a working connection.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.text.TextUtils;

import com.lannonix.unicorn.tools.AlgorithmUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.DeleteMessageIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageRoamingIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.ResultSetExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.RoamingResultMessage;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

public class RyXMPPMessageRoamingManager extends RyXMPPBaseObject implements RyMessageRoamingManager {

    private RyDatabaseHelper databaseHelper;

    public RyXMPPMessageRoamingManager(RyXMPPConnection connection, RyDatabaseHelper helper) {
        super(connection);

        databaseHelper = helper;

        // When the connection is already up, the connect hook runs at once with wasReconnect
        // false, as if the connect event had just happened; here that hook does nothing.
        if (connection.isConnected()) {
            afterConnected(false);
        }
    }

    @Override
    protected void afterConnected(boolean wasReconnect) {

    }

    @Override
    protected void afterDisconnected(boolean isTemporary) {

    }

    /**
     * A GET with no payload asks for the current state. The reply is cast to MessageRoamingIQ, and
     * its open flag is the result.
     */
    public boolean isMessageRoamingOpen() throws RyXMPPException {
        MessageRoamingIQ messageRoamingIQ = new MessageRoamingIQ();
        messageRoamingIQ.setType(IQ.Type.GET);
        messageRoamingIQ.setTo(connection.getServiceName());
        MessageRoamingIQ requestMessageRoaming = (MessageRoamingIQ) getReply(messageRoamingIQ);
        return requestMessageRoaming.isOpenState();
    }

    /**
     * Unlike the GET methods, this one checks the reply for an error and turns it into a
     * RyXMPPException that carries the error's message.
     */
    public void openMessageRoaming() throws RyXMPPException {
        MessageRoamingIQ messageRoamingIQ = new MessageRoamingIQ();
        messageRoamingIQ.setType(IQ.Type.SET);
        messageRoamingIQ.setTo(connection.getServiceName());
        messageRoamingIQ.openRoaming();
        Packet reply = getReply(messageRoamingIQ);
        if(reply.getError() != null){
            throw new RyXMPPException(reply.getError().getMessage());
        }
    }

    /**
     * The reply is discarded, so this call only waits for the server to answer the recent-contacts
     * query.
     */
    public void attachRecentContacts() throws RyXMPPException {
        MessageRoamingIQ messageRoamingIQ = new MessageRoamingIQ();
        messageRoamingIQ.setType(IQ.Type.GET);
        messageRoamingIQ.setTo(connection.getServiceName());
        messageRoamingIQ.setRecentContactsQuery();
        getReply(messageRoamingIQ);
    }

    /**
     * Uses sendPacket rather than getReply, so it returns without waiting, and a server error
     * never reaches the caller.
     */
    public void closeMessageRoaming() throws RyXMPPException {
        MessageRoamingIQ messageRoamingIQ = new MessageRoamingIQ();
        messageRoamingIQ.setType(IQ.Type.SET);
        messageRoamingIQ.setTo(connection.getServiceName());
        messageRoamingIQ.closeRoaming();
        sendPacket(messageRoamingIQ);
    }

    /**
     * A null lastMessageId sets no begin id, so the query starts from the beginning. The type
     * defaults to chat.
     */
    public RoamingResult getFirstPageMessage(String withJid, int maxItem) throws RyXMPPException {
        return getMessage(withJid, null, maxItem);
    }

    public RoamingResult getFirstPageMessage(String withJid, int maxItem, RyMessage.RoamingType type) throws RyXMPPException {
        return getMessage(withJid, null, maxItem, type);
    }

    /**
     * Counts the messages with withJid between two ids. An empty begin or end id leaves that bound
     * unset. No roaming type is set on this search.
     */
    public RoamingResult getMessageBetween(String withJid, String beginMessageId, String endMessageId) throws RyXMPPException {
        // 获取xmpp server域名
        MessageRoamingIQ messageRoamingIQ = new MessageRoamingIQ();
        messageRoamingIQ.setTo(connection.getServiceName());
        messageRoamingIQ.setType(IQ.Type.GET);
        if (TextUtils.isEmpty(withJid)) {
            throw new RyXMPPException("withJid can not be null or empty");
        }
        MessageRoamingIQ.Search search = new MessageRoamingIQ.Search();
        search.setWithJid(withJid);
        if (!TextUtils.isEmpty(beginMessageId)) {
            search.setBeginMessageId(beginMessageId);
        }
        if (!TextUtils.isEmpty(endMessageId)) {
            search.setEndMessageId(endMessageId);
        }
        ResultSetExtension resultSet = new ResultSetExtension();
        resultSet.setMax(0);
        search.setResultSet(resultSet);
        messageRoamingIQ.setSearch(search);
        MessageRoamingIQ reply = (MessageRoamingIQ) getReply(messageRoamingIQ);
        // Max 0 returns no messages. The count and first/last ids are read from the reply's result
        // set, and null is returned when it is missing or holds no messages.
        if (reply.getSearch() == null || reply.getSearch().getResultSet() == null
                || reply.getSearch().getResultSet().getFirst() == null
                || TextUtils.isEmpty(reply.getSearch().getResultSet().getFirst().getValue())) {
            return null;
        }
        ResultSetExtension rs = reply.getSearch().getResultSet();
        return new RoamingResult(withJid, rs.getCount(), rs.getFirst().getValue(), rs.getLast());
    }

    /**
     * 获取最后一页漫游消息
     */
    public RoamingResult getLastPageMessage(String withJid, int maxItem) throws RyXMPPException {
        // 获取xmpp server域名
        MessageRoamingIQ messageRoamingIQ = new MessageRoamingIQ();
        messageRoamingIQ.setTo(connection.getServiceName());
        messageRoamingIQ.setType(IQ.Type.GET);
        if (TextUtils.isEmpty(withJid)) {
            throw new RyXMPPException("withJid can not be null or empty");
        }
        MessageRoamingIQ.Search search = new MessageRoamingIQ.Search();
        search.setWithJid(withJid);
        ResultSetExtension resultSet = new ResultSetExtension();
        resultSet.setMax(maxItem);
        // Under Result Set Management, a before element with no id asks for the last page, of at
        // most maxItem items.
        resultSet.setBefore("");
        search.setResultSet(resultSet);
        messageRoamingIQ.setSearch(search);
        List<Message> messageList = getRoamingReply(messageRoamingIQ);
        if (messageList.isEmpty()) {
            return null;
        }
        // 组装漫游结果
        RoamingResult roamingResult = new RoamingResult(withJid, String.valueOf(messageList.size()),
                messageList.get(0).getPacketID(), messageList.get(messageList.size() - 1).getPacketID());
        return roamingResult;
    }

    /**
     * Count-only query for chat history, done through getMessage with max 0.
     */
    @Override
    public RoamingResult getRoamingMessageCount(String withJid) throws RyXMPPException {
        return getMessage(withJid, RyMessage.RoamingType.chat);
    }

    @Override
    public RoamingResult getRoamingMessageCount(String withJid, RyMessage.RoamingType type) throws RyXMPPException {
        return getMessage(withJid, type);
    }

    /**
     * The peer, the current time and the enum constant's name (for example "chat") are sent to the
     * server. roamingType must not be null, because name() is called on it. The reply is not
     * inspected.
     */
    @Override
    public void clearRoamingMessage(String jid, RyMessage.RoamingType roamingType) throws RyXMPPException {
        DeleteMessageIQ iq = new DeleteMessageIQ();
        iq.setType(IQ.Type.SET);
        iq.setTimestamp(System.currentTimeMillis());
        iq.setWith(jid);
        iq.setTo(connection.getServiceName());
        iq.setDeleteType(roamingType.name());
        getReply(iq);
    }

    /**
     * 跟某人的聊天记录
     */
    public RoamingResult getMessage(String withJid, RyMessage.RoamingType type) throws RyXMPPException {
        if (TextUtils.isEmpty(withJid)) {
            throw new RyXMPPException("withJid can not be null or empty");
        }
        MessageRoamingIQ messageRoamingIQ = new MessageRoamingIQ();
        messageRoamingIQ.setTo(connection.getServiceName());
        messageRoamingIQ.setType(IQ.Type.GET);
        MessageRoamingIQ.Search search = new MessageRoamingIQ.Search();
        search.setWithJid(withJid);
        if (type == null) {
            type = RyMessage.RoamingType.chat;
        }
        search.setType(type);
        ResultSetExtension resultSet = new ResultSetExtension();
        // Max 0 asks the server for the count and the first and last ids without any message
        // bodies.
        resultSet.setMax(0);
        search.setResultSet(resultSet);
        messageRoamingIQ.setSearch(search);
        MessageRoamingIQ messageRoamingIQ2 = (MessageRoamingIQ) getReply(messageRoamingIQ);
        RoamingResult rr = null;
        // rr stays null when the reply has no search or result set, so callers must handle null.
        if (messageRoamingIQ2.getSearch() != null && messageRoamingIQ2.getSearch().getResultSet() != null) {
            ResultSetExtension rs = messageRoamingIQ2.getSearch().getResultSet();
            rr = new RoamingResult(withJid, rs.getCount(), rs.getFirst().getValue(), rs.getLast());
        }
        return rr;
    }

    /**
     * 分页的获取漫游消息
     */
    public RoamingResult getMessage(String withJid, String lastMessageId, int maxItem) throws RyXMPPException {
        // A null type becomes chat in the four-argument overload.
        return getMessage(withJid, lastMessageId, maxItem, null);
    }

    public RoamingResult getMessage(String withJid, String lastMessageId, int maxItem, RyMessage.RoamingType type) throws RyXMPPException {
        if (TextUtils.isEmpty(withJid)) {
            throw new RyXMPPException("withJid can not be null or empty");
        }
        MessageRoamingIQ iq = new MessageRoamingIQ();
        iq.setTo(connection.getServiceName());
        iq.setType(IQ.Type.GET);
        MessageRoamingIQ.Search search = new MessageRoamingIQ.Search();
        search.setWithJid(withJid);
        if (!TextUtils.isEmpty(lastMessageId)) {
            // To page forward, pass the id returned by the previous call as lastMessageId. It
            // becomes the begin id of the next search.
            search.setBeginMessageId(lastMessageId);
        }
        if (type == null) {
            type = RyMessage.RoamingType.chat;
        }
        search.setType(type);
        ResultSetExtension resultSet = new ResultSetExtension();
        // A negative maxItem leaves max unset, so the server chooses the page size.
        if (maxItem >= 0) {
            resultSet.setMax(maxItem);
        }
        search.setResultSet(resultSet);
        iq.setSearch(search);
        // The random query id lets getRoamingReply's filter tell this query's result messages and
        // reply apart from those of other queries.
        String queryId = AlgorithmUtils.randomString();
        iq.setQueryid(queryId);
        List<Message> messageList = getRoamingReply(iq);
        if (messageList.isEmpty()) {
            return null;
        }
        // 组装漫游结果
        RoamingResult roamingResult = new RoamingResult(withJid, String.valueOf(messageList.size()),
                messageList.get(0).getPacketID(), messageList.get(messageList.size() - 1).getPacketID());
        return roamingResult;
    }

    /**
     * Sends the query and blocks until its reply and all of its result messages arrive (an empty
     * page ends with its reply) or 60 seconds pass, whichever comes first. After a timeout the
     * list may be partial or empty, and callers treat an empty list as no result.
     */
    private List<Message> getRoamingReply(final MessageRoamingIQ iq) throws RyXMPPException {
        final List<Message> messageList = new ArrayList<Message>();
        // The collector is created before sendPacket so that no result that arrives early is
        // missed. The filter does the real work: it appends matching result messages to
        // messageList as a side effect, and it returns true only when the query is complete.
        PacketCollector replay = connection.getXMPPConnection().createPacketCollector(new PacketFilter() {
            // -1 until the IQ reply gives the total
            private int messageCount = -1;

            @Override
            public boolean accept(Packet packet) {
                boolean ret = false;
                // A result message is kept only if it has the roaming extension, the same query
                // id, and a wrapped message. Such packets are rejected until the list reaches the
                // count.
                if (packet instanceof Message) {
                    PacketExtension extension = ((Message) packet).getExtension("urn:xmpp:rooyee:messageroaming:v1");
                    // 解析消息,并且接受然后通告
                    if (extension != null && extension instanceof RoamingResultMessage) {
                        RoamingResultMessage roamingMessage = (RoamingResultMessage) extension;
                        // 这条消息属于这次聊天记录,收到以后要通告接收.
                        if (TextUtils.equals(roamingMessage.getQueryid(), iq.getQueryid())) {
                            if (roamingMessage.getExtension() != null
                                    && roamingMessage.getExtension().getMessage() != null) {
                                messageList.add(roamingMessage.getExtension().getMessage());
                            }
                        }
                    }
                } else {
                    // Among the other packets, only the one with the query's packet id matters. An
                    // error reply is accepted at once, so nextResult can hand it back to be
                    // thrown.
                    if (!TextUtils.equals(packet.getPacketID(), iq.getPacketID())) {
                        return ret;
                    }
                    if (packet.getError() != null) {
                        return true;
                    }
                    if (packet instanceof MessageRoamingIQ) {
                        MessageRoamingIQ roamming = (MessageRoamingIQ) packet;
                        // The count is set only if the reply is a MessageRoamingIQ with the same
                        // query id and a result set. Otherwise messageCount stays -1, and the wait
                        // runs until the timeout.
                        if (TextUtils.equals(roamming.getQueryid(), iq.getQueryid())) {
                            // 第一个包会收到总的数量
                            if (roamming.getSearch() != null && roamming.getSearch().getResultSet() != null) {
                                ResultSetExtension result = roamming.getSearch().getResultSet();
                                // The count arrives as a string. A value that is not numeric
                                // throws NumberFormatException inside the filter.
                                messageCount = Integer.valueOf(result.getCount());
                            }
                        }
                    }
                }

                // 说明拿全了消息,那么不反回错误码,直接返回消息.
                if (messageCount >= 0 && messageList.size() >= messageCount) {
                    ret = true;
                }
                return ret;
            }
        });
        sendPacket(iq);
        // The returned packet is only checked for an error. Otherwise only messageList matters.
        Packet result = replay.nextResult(60000L);
        // Cancelling unregisters the collector, so later packets are no longer filtered into
        // messageList.
        replay.cancel();
        // Only an error reply throws. A timeout or normal completion returns whatever has been
        // collected.
        if (result != null && result.getError() != null) {
            throw new RyXMPPException(result.getError().getMessage());
        }

        return messageList;
    }
}
