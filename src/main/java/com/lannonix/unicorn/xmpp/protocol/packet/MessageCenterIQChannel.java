package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Asks the message center for its channels, a page at a time:
 * <query xmlns="urn:xmpp:rooyee:messagecenter:v1:visitor:channel"> with a result set extension.
 */
public class MessageCenterIQChannel extends IQ {

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"urn:xmpp:rooyee:messagecenter:v1:visitor:channel\">");
        for (PacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        return buf.append("</query>").toString();
    }
}
