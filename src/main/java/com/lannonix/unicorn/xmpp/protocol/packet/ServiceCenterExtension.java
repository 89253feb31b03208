/*
 * Serialises a service center x element that can hold an invite, an item, both or neither. The
 * nested Invite and Item classes carry the values. toXML writes the invite first through
 * Invite.toXML, then the item as a self-closed element, and skips either one when it is null.
 * Every attribute and text value goes through XmlText, which drops nulls and escapes the rest.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The service center envelope <x xmlns="urn:xmpp:rooyee:servicecenter:v1">: an invite into a
 * channel's room (<invite channel="..." room="..." roomtype="..." affiliation="..."><reason/>
 * </invite>) or a member item (<item affiliation="..." jid="..."/>). Empty, it logs in to a room.
 */
public class ServiceCenterExtension implements PacketExtension {

    /**
     * Both fields may be set at once; toXML then writes the invite before the item.
     */
    private Invite invite;
    private Item item;

    public Invite getInvite() {
        return invite;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:servicecenter:v1";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        if (invite != null) {
            buf.append(invite.toXML());
        }
        // The item is written inline rather than through a method of Item. A null affiliation or
        // jid drops only that attribute, so a jid alone gives <item jid="a@b"/>.
        if (item != null) {
            buf.append("<item");
            XmlText.attribute(buf, "affiliation", item.getAffiliation());
            XmlText.attribute(buf, "jid", item.getJid());
            buf.append("/>");
        }
        return buf.append("</").append(getElementName()).append(">").toString();
    }

    /**
     * Holds the data of a room invite. Every field is optional, and a null field is left out of
     * the XML.
     */
    public static class Invite {

        private String channel;
        private String room;
        private String roomtype;
        private String affiliation;
        private String reason;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getRoomtype() {
            return roomtype;
        }

        public void setRoomtype(String roomtype) {
            this.roomtype = roomtype;
        }

        public void setAffiliation(String affiliation) {
            this.affiliation = affiliation;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * Attributes are written in the order channel, room, affiliation, roomtype, which is not
         * the order the fields are declared. The invite always gets an opening and a closing tag,
         * even when reason is null.
         */
        public String toXML() {
            StringBuilder buf = new StringBuilder("<invite");
            XmlText.attribute(buf, "channel", channel);
            XmlText.attribute(buf, "room", room);
            XmlText.attribute(buf, "affiliation", affiliation);
            XmlText.attribute(buf, "roomtype", roomtype);
            buf.append(">");
            XmlText.child(buf, "reason", reason);
            return buf.append("</invite>").toString();
        }
    }

    /**
     * An immutable member entry whose fields are set only by the constructor.
     */
    public static class Item {

        private final String affiliation;
        private final String jid;

        public Item(String affiliation, String jid) {
            this.affiliation = affiliation;
            this.jid = jid;
        }

        public String getAffiliation() {
            return affiliation;
        }

        public String getJid() {
            return jid;
        }
    }
}
