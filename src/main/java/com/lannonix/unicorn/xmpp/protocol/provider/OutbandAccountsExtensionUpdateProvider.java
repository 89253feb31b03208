/*
 * Reads an OutbandAccountsExtensionUpdate element that carries no data. Events are consumed up to
 * the closing tag named by the update's element name, and an empty update is returned.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.OutbandAccountsExtensionUpdate;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class OutbandAccountsExtensionUpdateProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		boolean done = false;
		OutbandAccountsExtensionUpdate update = new OutbandAccountsExtensionUpdate();
        // Any nested content is skipped unread. Only an end tag that matches the update's element
        // name stops the loop.
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(update.getElementName())) {
                    done = true;
                }
            }
        }
		return update;
	}

}
