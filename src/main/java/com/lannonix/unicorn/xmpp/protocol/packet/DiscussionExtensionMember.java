/*
 * Carries the discussion member envelope as a Smack packet extension: its jid attribute names the
 * discussion, and up to five optional children describe what happened. toXML writes each child
 * that is set, in the order item, invite, decline, join, destroy; several may appear together
 * since nothing here makes them exclusive. Invite and Decline reuse the group-chat Notice and
 * override only the element name.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The discussion member envelope <x xmlns="urn:xmpp:rooyee:discussion:v1:member" jid="discussion">
 * in discussion messages and presences: a member item, an invite and its decline, the join notice
 * and the destroy notice.
 */
public class DiscussionExtensionMember implements PacketExtension {

    private String jid;
    private DiscussionItem item;
    private Invite invite;
    private Decline decline;
    private Join join;
    private Destroy destroy;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public DiscussionItem getItem() {
        return item;
    }

    public void setItem(DiscussionItem item) {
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

    public Join getJoin() {
        return join;
    }

    public void setJoin(Join join) {
        this.join = join;
    }

    public Destroy getDestroy() {
        return destroy;
    }

    public void setDestroy(Destroy destroy) {
        this.destroy = destroy;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:discussion:v1:member";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // The root tag is left open so the jid attribute can be added before the closing bracket.
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"");
        XmlText.attribute(buf, "jid", jid);
        buf.append(">");
        // item, invite and decline write their own elements through their toXML; join and destroy
        // are written literally below.
        if (item != null) {
            buf.append(item.toXML());
        }
        if (invite != null) {
            buf.append(invite.toXML());
        }
        if (decline != null) {
            buf.append(decline.toXML());
        }
        // Join and Destroy hold no data, so only whether the field is non-null matters; any
        // instance produces the same empty element.
        if (join != null) {
            buf.append("<join/>");
        }
        if (destroy != null) {
            buf.append("<destroy/>");
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    /**
     * Takes its fields and XML from GroupChatExtensionUser.Notice and overrides only
     * getElementName, returning invite.
     */
    public static class Invite extends GroupChatExtensionUser.Notice {

        @Override
        public String getElementName() {
            return "invite";
        }
    }

    /**
     * Same as Invite, with the element name decline.
     */
    public static class Decline extends GroupChatExtensionUser.Notice {

        @Override
        public String getElementName() {
            return "decline";
        }
    }

    /**
     * <join/>: we were added to the discussion.
     */
    public static class Join {
    }

    /**
     * <destroy/>: the discussion is gone.
     */
    public static class Destroy {
    }
}
