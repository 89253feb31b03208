/*
 * Contract for a message-center service reached over XMPP. It covers session control with login,
 * logout and isLogin, and finding channels by search, hot list and tags. It also gives per-channel
 * detail and photo data, joining a queue, leaving a message, exiting a parlor and replacing the
 * list of followed channels. Results come back as packet types from the protocol package, and
 * asynchronous callbacks go to the listener passed to setMessageCenterListener.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import com.lannonix.unicorn.xmpp.protocol.messagecenter.LeaveMessageEntry;
import com.lannonix.unicorn.xmpp.protocol.messagecenter.MessageCenterListener;
import com.lannonix.unicorn.xmpp.protocol.messagecenter.MessageCenterStorage;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterChannel;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterChannelDetail;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQRmphoto;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQTag;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterItem;

import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

public interface RyMessageCenter {
    /**
     * Event holder for the channel given at construction; the field is assigned only in the
     * constructor, so getChannel always returns that same reference.
     */
    public static class OnJoinedParlor {
        private MessageCenterChannel channel;

        public OnJoinedParlor(MessageCenterChannel channel) {
            this.channel = channel;
        }

        public MessageCenterChannel getChannel() {
            return channel;
        }
    }

    public void login() throws XMPPException;

    public void logout() throws XMPPException;

    public boolean isLogin();

    public void setMessageCenterListener(MessageCenterListener listener);

    /**
     * This lookup declares RyXMPPException, unlike the other network methods here, which declare
     * Smack's XMPPException, so a caller handling both needs separate catch clauses.
     */
    public Collection<MessageCenterItem> getFamiliar(String jid) throws RyXMPPException;

    public Collection<MessageCenterChannel> searchChannels(String queryStr, int start, int max) throws XMPPException;

    public List<MessageCenterStorage.Channel> getAttentionChannels() throws XMPPException;

    public MessageCenterChannelDetail getDetail(String channelJid) throws XMPPException;

    public Collection<MessageCenterChannel> getHotChannel(int start, int max) throws XMPPException;

    public List<MessageCenterIQTag.Tag> getTags(int parentId, int tag_count) throws XMPPException;

    public MessageCenterIQRmphoto.Data getRmphotoData(String channelJid) throws XMPPException;

    public void joinQueue(String channelJid, String queueID) throws XMPPException;

    public void joinQueue(String channelJid, String queueID, String status) throws XMPPException;

    public void leaveMessage(LeaveMessageEntry entry) throws XMPPException;

    /**
     * Takes a whole list of the same MessageCenterStorage.Channel type that getAttentionChannels
     * returns.
     */
    public void updateAttention(List<MessageCenterStorage.Channel> channels) throws XMPPException;

    public void exitParlor(String jid) throws XMPPException;
}
