/*
 * Models the user envelope of a group-chat room and serializes it so Smack can send it as a packet
 * extension. The room jid and name become attributes of <x>. Up to seven optional children follow,
 * each written only when set and always in the same order: item, invite, decline, agree, rejected,
 * status, destroy. The four notice kinds share Notice, which writes the from and to attributes and
 * an optional escaped reason, so they differ only in element name. Nothing checks that the
 * children fit together, so if a caller sets several, every one of them is written.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The room user envelope <x xmlns="urn:xmpp:rooyee:groupchat:v1:user" jid="room" name="...">, in
 * room presences and messages: the member item, an invite to the room and the answers to it (agree,
 * decline; rejected for a join request), a status code ("104": the room configuration changed) and
 * the destroy notice.
 */
public class GroupChatExtensionUser implements PacketExtension {

    /**
     * Written as the jid attribute of <x>, with name just after it; toXML reads both fields
     * directly.
     */
    private String jid;
    private String name;
    /**
     * Each child field from here to destroy is optional; toXML skips every null one, so an
     * envelope with none set still serializes as <x ...></x>.
     */
    private GroupChatItem item;
    private Invite invite;
    private Decline decline;
    private Agree agree;
    private Rejected rejected;
    private Status status;
    private GroupChatExtensionDestroy destroy;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GroupChatItem getItem() {
        return item;
    }

    public void setItem(GroupChatItem item) {
        this.item = item;
    }

    public Invite getInvite() {
        return invite;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }

    public Decline getDecline() {
        return decline;
    }

    public void setDecline(Decline decline) {
        this.decline = decline;
    }

    public Agree getAgree() {
        return agree;
    }

    public void setAgree(Agree agree) {
        this.agree = agree;
    }

    public Rejected getRejected() {
        return rejected;
    }

    public void setRejected(Rejected rejected) {
        this.rejected = rejected;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public GroupChatExtensionDestroy getDestroy() {
        return destroy;
    }

    public void setDestroy(GroupChatExtensionDestroy destroy) {
        this.destroy = destroy;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:groupchat:v1:user";
    }

    /**
     * The envelope always gets an explicit closing tag, never the self-closing form, even with no
     * children. Children come out in field order, not in the order their setters were called.
     */
    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"");
        XmlText.attribute(buf, "jid", jid);
        XmlText.attribute(buf, "name", name);
        buf.append(">");
        if (item != null) {
            buf.append(item.toXML());
        }
        if (invite != null) {
            buf.append(invite.toXML());
        }
        if (decline != null) {
            buf.append(decline.toXML());
        }
        if (agree != null) {
            buf.append(agree.toXML());
        }
        if (rejected != null) {
            buf.append(rejected.toXML());
        }
        if (status != null) {
            buf.append(status.toXML());
        }
        // The nested destroy writes its own xmlns attribute with the owner namespace, so it does
        // not inherit the user namespace of this envelope.
        if (destroy != null) {
            buf.append(destroy.toXML());
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    /**
     * An invitation or an answer to one: <NAME from="..." to="..."><reason>...</reason></NAME>. The
     * room fills in from; the client names to.
     */
    public abstract static class Notice {

        /**
         * The three values are kept as plain strings; no jid format is checked before they are
         * written.
         */
        private String from;
        private String to;
        private String reason;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * Supplies the tag name for both the opening and the closing tag in toXML, and is the only
         * thing the four subclasses change.
         */
        public abstract String getElementName();

        /**
         * Notice is not a PacketExtension, so it reaches the wire only through the envelope's
         * toXML. The from attribute always comes before to.
         */
        public String toXML() {
            StringBuilder buf = new StringBuilder("<").append(getElementName());
            XmlText.attribute(buf, "from", from);
            XmlText.attribute(buf, "to", to);
            // With no reason the notice is self-closing, e.g. an Invite with only to set gives
            // <invite to="..."/>. An empty but non-null reason still writes <reason></reason>.
            if (reason == null) {
                return buf.append("/>").toString();
            }
            // The reason text goes through Smack's escapeForXML, so a reason of a<b appears as
            // a&lt;b inside <reason>.
            buf.append("><reason>").append(StringUtils.escapeForXML(reason)).append("</reason>");
            return buf.append("</").append(getElementName()).append(">").toString();
        }
    }

    public static class Invite extends Notice {

        @Override
        public String getElementName() {
            return "invite";
        }
    }

    public static class Decline extends Notice {

        @Override
        public String getElementName() {
            return "decline";
        }
    }

    public static class Agree extends Notice {

        @Override
        public String getElementName() {
            return "agree";
        }
    }

    public static class Rejected extends Notice {

        @Override
        public String getElementName() {
            return "rejected";
        }
    }

    /**
     * <status code="..."/>.
     */
    public static class Status {

        /**
         * Final and set only by the constructor, so a Status cannot change after it is built; new
         * Status("104") writes <status code="104"/>.
         */
        private final String code;

        public Status(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public String toXML() {
            StringBuilder buf = new StringBuilder("<status");
            XmlText.attribute(buf, "code", code);
            return buf.append("/>").toString();
        }
    }
}
