/*
 * Serializes a discussion refresh IQ as a query element in the refresh namespace. Its only content
 * is the XML of the packet extensions attached to the IQ, in iteration order, so entries are
 * supplied by adding extensions before sending.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

public class DiscussionIQRefresh extends IQ {

	/*
	 * <iq type="set"> <query xmlns="urn:xmpp:rooyee:discussion:v1:refresh">
	 * <item jid="room@conference.example"/> <item token="..."/>...
	 * </query> </iq>
	 */

	@Override
	public String getChildElementXML() {

		StringBuilder buf = new StringBuilder();
		buf.append("<").append("query").append(" xmlns=\"").append("urn:xmpp:rooyee:discussion:v1:refresh").append("\"")
				.append(">");

		// With no extensions, the result is an empty query element.
		for (PacketExtension packetExtension : getExtensions()) {
			buf.append(packetExtension.toXML());
		}

		buf.append("</").append("query").append(">");
		return buf.toString();

	}

}
