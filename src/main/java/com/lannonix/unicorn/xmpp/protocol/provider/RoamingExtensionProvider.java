/*
 * Parses a roaming extension holding optional start-reading and stop-reading markers. Each marker
 * carries only jid and message-type attributes, which are copied into a new marker object set on
 * the extension. Parsing ends at the extension's own closing tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.RoamingExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.RoamingExtension.StartReading;
import com.lannonix.unicorn.xmpp.protocol.packet.RoamingExtension.StopReading;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class RoamingExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(final XmlPullParser parser) throws Exception {
		boolean done = false;
		RoamingExtension roamingExtension = new RoamingExtension();
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if ("start-reading".equals(parser.getName())) {
					// If a marker appears more than once, the later one replaces the earlier on
					// the extension.
					StartReading startReading = new StartReading();
					startReading.setJid(parser.getAttributeValue(null, "jid"));
					// The message-type text is converted through Smack's Message.Type.fromString.
					startReading.setMessageType(Message.Type.fromString(parser.getAttributeValue(null, "message-type")));
					roamingExtension.setStartReading(startReading);
				} else if ("stop-reading".equals(parser.getName())) {
					StopReading stopReading = new StopReading();
					stopReading.setJid(parser.getAttributeValue(null, "jid"));
					stopReading.setMessageType(Message.Type.fromString(parser.getAttributeValue(null, "message-type")));
					roamingExtension.setStopReading(stopReading);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// The end tags of start-reading and stop-reading do not match the element name, so
				// only the extension's own close stops parsing.
				if (parser.getName().equals(roamingExtension.getElementName())) {
					done = true;
				}
			}
		}
		return roamingExtension;
	}
}
