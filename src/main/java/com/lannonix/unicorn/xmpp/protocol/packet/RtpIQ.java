/*
 * An IQ whose child element is an rtp element in the rtp v2 namespace; every extension attached to
 * the IQ is written inside it, in the order getExtensions returns them, and with none attached the
 * rtp element is empty.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

public class RtpIQ extends IQ {

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append("rtp").append(" xmlns=\"").append("urn:xmpp:rtp:v2").append("\"");
        buf.append(">");
        for (PacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        buf.append("</").append("rtp").append(">");
        return buf.toString();
    }

}
