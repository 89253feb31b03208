package com.lannonix.unicorn.xmpp.protocol.discussion;

import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionIQMember;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionItem;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.SyncPacketSend;

/**
 * One discussion (ad-hoc group) as DiscussionManager keeps them: entering it with an available
 * presence, leaving it by giving up the membership.
 */
public class Discussion {

    private final Connection connection;
    private final String jid;

    public Discussion(Connection connection, String jid) {
        this.connection = connection;
        this.jid = jid;
    }

    /**
     * Sends the available presence to discussion/our-bare-jid.
     */
    public void login() throws XMPPException {
        Presence presence = new Presence(Presence.Type.available);
        presence.setTo(jid + "/" + StringUtils.parseBareAddress(connection.getUser()));
        connection.sendPacket(presence);
    }

    /**
     * Sends a member item with affiliation "none", which takes us out of the discussion.
     */
    public void quit() throws XMPPException {
        DiscussionIQMember iq = new DiscussionIQMember();
        iq.setTo(jid);
        iq.setType(IQ.Type.SET);
        DiscussionItem item = new DiscussionItem();
        item.setAffiliation("none");
        iq.addItem(item);
        SyncPacketSend.getReply(connection, iq);
    }
}
