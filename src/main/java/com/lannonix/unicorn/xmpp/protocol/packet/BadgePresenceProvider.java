/*
 * Parses a presence extension into a BadgeExtensionPresence, taking the text of each badge child
 * and stopping at the closing app tag.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.provider.BadgeExtensionPresence;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class BadgePresenceProvider implements PacketExtensionProvider {
	
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		boolean done = false;
		BadgeExtensionPresence extension = new BadgeExtensionPresence();
		// Runs until an end tag named "app" appears; a later badge element overwrites an earlier
		// value. nextText leaves the parser on the badge end tag, which the END_TAG branch passes
		// over because its name is not app.
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("badge")) {
					extension.setBadge(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("app")) {
					done = true;
				}
			}
		}
		return extension;
	}
}
