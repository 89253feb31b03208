/*
 * Reads a ReceiptsExtensionRequest that holds no data. Events are consumed through the element's
 * closing tag so that the caller continues after it.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.ReceiptsExtensionRequest;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class ReceiptsExtensionRequestProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		boolean done = false;
		ReceiptsExtensionRequest receiptsExtension = new ReceiptsExtensionRequest();
		// Attributes and children are not read at all. Only the end tag named by getElementName
		// stops the loop.
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals(receiptsExtension.getElementName())) {
					done = true;
				}
			}
		}
		return receiptsExtension;
	}
	
}
