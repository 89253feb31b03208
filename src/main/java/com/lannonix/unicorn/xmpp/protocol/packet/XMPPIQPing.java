/*
 * Serializes the XEP-0199 ping payload, an empty ping element in the urn:xmpp:ping namespace,
 * carried as the IQ's only child.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * 说明：
 * XEP-0199: XMPP Ping
 */
public class XMPPIQPing extends IQ {

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
        buf.append("<").append("ping").append(" xmlns=\"").append("urn:xmpp:ping").append("\"");
        buf.append(">");
        buf.append("</").append("ping").append(">");
        return buf.toString();
	}

}
