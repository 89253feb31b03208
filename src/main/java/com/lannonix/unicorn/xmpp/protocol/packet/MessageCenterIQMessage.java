package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Leaves a message for a channel: <query xmlns="urn:xmpp:rooyee:messagecenter:v1:visitor:message">
 * with the leave-message form as an extension.
 */
public class MessageCenterIQMessage extends IQ {

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"urn:xmpp:rooyee:messagecenter:v1:visitor:message\">");
        for (PacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        return buf.append("</query>").toString();
    }
}
