package com.lannonix.unicorn.xmpp.protocol.groupchat;

import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQAdmin;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatItem;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.SyncPacketSend;

/**
 * One room of the group-chat service, as GroupChatManager keeps them: entering it with a join
 * presence, leaving it by giving up the membership.
 */
public class GroupChat {

    private final Connection connection;
    private final String jid;

    public GroupChat(Connection connection, String jid) {
        this.connection = connection;
        this.jid = jid;
    }

    /**
     * Sends the available presence with the join marker to room/our-bare-jid. isNew tells whether
     * the room was just added; the presence is the same either way.
     */
    public void login(boolean isNew) throws XMPPException {
        Presence presence = new Presence(Presence.Type.available);
        presence.setTo(jid + "/" + StringUtils.parseBareAddress(connection.getUser()));
        presence.addExtension(new GroupChatExtension());
        connection.sendPacket(presence);
    }

    /**
     * Sets our own affiliation to "none", which takes us out of the room.
     */
    public void quit() throws XMPPException {
        GroupChatIQAdmin iq = new GroupChatIQAdmin();
        iq.setTo(jid);
        iq.setType(IQ.Type.SET);
        GroupChatItem item = new GroupChatItem();
        item.setAffiliation("none");
        item.setJid(StringUtils.parseBareAddress(connection.getUser()));
        iq.addItem(item);
        SyncPacketSend.getReply(connection, iq);
    }
}
