/*
 * Carries a user's membership in a channel's parlor as a presence extension. It is written as <x>
 * with a channel attribute and at most one member item, whose markup comes from
 * MessageCenterItem.toXML.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Parlor membership in presences: <x xmlns="urn:xmpp:rooyee:messagecenter:v1:member"
 * channel="..."><item affiliation="..." jid="..."/></x>. Sent with the channel alone, it enters
 * the parlor.
 */
public class MessageCenterExtensionMember implements PacketExtension {

    /**
     * Appears on the wire as the channel attribute, not under the field's own name.
     */
    private String channelId;
    private MessageCenterItem item;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public MessageCenterItem getItem() {
        return item;
    }

    public void setItem(MessageCenterItem item) {
        this.item = item;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:messagecenter:v1:member";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"");
        XmlText.attribute(buf, "channel", channelId);
        buf.append(">");
        // With no item, the envelope carries only the channel, the form the class comment gives
        // for entering the parlor. The element still gets an explicit closing tag.
        if (item != null) {
            buf.append(item.toXML());
        }
        return buf.append("</").append(getElementName()).append(">").toString();
    }
}
