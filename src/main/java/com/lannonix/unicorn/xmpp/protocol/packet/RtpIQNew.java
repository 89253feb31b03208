/*
 * An IQ whose child element is a query element in the rooyee app namespace; every extension
 * attached to the IQ is written inside it, in the order getExtensions returns them, and with none
 * attached the query is empty.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

public class RtpIQNew extends IQ {

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append("query").append(" xmlns=\"").append("urn:xmpp:rooyee:app:v1").append("\"");
        buf.append(">");
        for (PacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        buf.append("</").append("query").append(">");
        return buf.toString();
    }
}
