/*
 * IQ with a disco#info query element whose content is the packet's extensions, serialized by
 * getExtensionsXML.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;

public class DiscoIQInfo extends IQ {
    
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append("query").append(" xmlns=\"").append("http://jabber.org/protocol/disco#info").append("\"").append(">");
        buf.append(getExtensionsXML());
        buf.append("</").append("query").append(">");
        return buf.toString();
    }
}
