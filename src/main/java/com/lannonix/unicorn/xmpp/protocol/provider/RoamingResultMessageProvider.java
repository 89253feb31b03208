/*
 * Parses a roaming result into a RoamingResultMessage. The queryid comes from the opening tag, a
 * forwarded child is delegated to Smack's extension parsing, and a read-cursor child's attributes
 * are converted into a RoamingReadCursor. Parsing ends at the result element's own closing tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.ForwardExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.RoamingReadCursor;
import com.lannonix.unicorn.xmpp.protocol.packet.RoamingResultMessage;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class RoamingResultMessageProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(final XmlPullParser parser) throws Exception {
		RoamingResultMessage message = new RoamingResultMessage();
		boolean done = false;
		// The queryid is read before next() moves the parser off the opening tag.
		message.setQueryid(parser.getAttributeValue(null, "queryid"));
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("forwarded")) {
					// The lookup uses the forward namespace given here, not the namespace the
					// parser reports. The cast requires that lookup to return a ForwardExtension.
					PacketExtension forward = PacketParserUtils.parsePacketExtension(parser.getName(), "urn:xmpp:forward:0", parser);
					message.setExtension((ForwardExtension)forward);
				} else if (parser.getName().equals("read-cursor")) {
					RoamingReadCursor readCursor = new RoamingReadCursor();
					readCursor.setJid(parser.getAttributeValue(null, "jid"));
					readCursor.setMessageType(Message.Type.fromString(parser.getAttributeValue(null, "message-type")));
					// The unread value is stored as text. The message-stamp below is parsed with
					// Smack's XEP-0082 date parser.
					readCursor.setUnread(parser.getAttributeValue(null, "unread"));
					readCursor.setMessageId(parser.getAttributeValue(null, "message-id"));
					readCursor.setMessageStamp(StringUtils.parseXEP0082Date(parser.getAttributeValue(null, "message-stamp")));
					message.setReadCursor(readCursor);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals(message.getElementName())) {
					done = true;
				}
			}
		}
		return message;
	}
}
