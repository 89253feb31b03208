/*
 * Describes a parlor opened for a visitor: the channel and the waiter's jid become attributes of
 * <x>, and an optional invite adds an <invite> element around its reason. The nested Invite only
 * holds the reason and has no serializer, so the outer toXML writes its markup.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A waiter opened a parlor for the visitor:
 * <x xmlns="urn:xmpp:rooyee:messagecenter:v1:visitor:roomcreate" channel="..." jid="waiter">
 * <invite><reason>...</reason></invite></x>.
 */
public class MessageCenterExtensionRoomCreate implements PacketExtension {

    private String channelId;
    private String jid;
    /**
     * When null, no <invite> element is written at all.
     */
    private Invite invite;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public Invite getInvite() {
        return invite;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:messagecenter:v1:visitor:roomcreate";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"");
        XmlText.attribute(buf, "channel", channelId);
        XmlText.attribute(buf, "jid", jid);
        buf.append(">");
        if (invite != null) {
            // Once an invite is set, <invite> and </invite> are written even if its reason is
            // null; what the reason child turns into then is left to XmlText.child.
            buf.append("<invite>");
            XmlText.child(buf, "reason", invite.getReason());
            buf.append("</invite>");
        }
        return buf.append("</").append(getElementName()).append(">").toString();
    }

    /**
     * Holds only the reason text; its markup lives in the outer toXML.
     */
    public static class Invite {

        private String reason;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
