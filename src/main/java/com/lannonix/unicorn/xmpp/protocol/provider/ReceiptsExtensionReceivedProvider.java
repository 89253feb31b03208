/*
 * Builds a ReceiptsExtensionReceived whose only data is the id attribute of the opening tag. Any
 * nested content is skipped up to the element's own closing tag.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.ReceiptsExtensionReceived;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class ReceiptsExtensionReceivedProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		boolean done = false;
		ReceiptsExtensionReceived receiptsExtension = new ReceiptsExtensionReceived();
		// The id is read before next() moves the parser off the opening tag. A missing attribute
		// yields null.
		receiptsExtension.setId(parser.getAttributeValue(null, "id"));
		while (!done) {
			int eventType = parser.next();
			// Only the matching end tag ends the loop. Child elements are ignored.
			if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals(receiptsExtension.getElementName())) {
					done = true;
				}
			}
		}
		return receiptsExtension;
	}
	
}
