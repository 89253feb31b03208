/*
 * Builds an OutbandAccountsExtensionEntrySip from a streamed XML element by copying the text of
 * each known child element into the matching setter. Parsing stops at the end tag whose name
 * equals the entry's own element name, and the parser is left on that end tag for the caller.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.OutbandAccountsExtensionEntrySip;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class OutbandAccountsExtensionEntrySipProvider implements PacketExtensionProvider {

	public OutbandAccountsExtensionEntrySipProvider() {
		super();
	}

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		 boolean done = false;
		 OutbandAccountsExtensionEntrySip entrySip = new OutbandAccountsExtensionEntrySip();
	        // Each pass reads one event. Unknown children and loose text are stepped over, because
	        // only a start tag with a known name triggers a read.
	        while (!done) {
	            int eventType = parser.next();
	            if (eventType == XmlPullParser.START_TAG) {
	            	if (parser.getName().equals("account")) {
	            		// nextText leaves the parser on this child's end tag, so getName in the
	            		// checks below still returns "account" and none of them match.
	            		entrySip.setAccount(parser.nextText());
	            	}
	            	if (parser.getName().equals("regserver")) {
	            		entrySip.setRegserver(parser.nextText());
	            	}
	            	if (parser.getName().equals("regport")) {
	            		entrySip.setRegport(parser.nextText());
	            	}
	            	if (parser.getName().equals("regtimeout")) {
	            		entrySip.setRegtimeout(parser.nextText());
	            	}
	            	// The first four checks are independent ifs, while displayname through
	            	// proxyport form one else-if chain. Each name can match at most one branch
	            	// either way.
	            	if (parser.getName().equals("displayname")) {
	            		entrySip.setDisplayname(parser.nextText());
	            	}
	            	else if (parser.getName().equals("username")) {
	            		entrySip.setUsername(parser.nextText());
	            	}
	            	else if (parser.getName().equals("password")) {
	            		entrySip.setPassword(parser.nextText());
	            	}
	            	else if (parser.getName().equals("proxyserver")) {
	            		entrySip.setProxyserver(parser.nextText());
	            	}
	            	else if (parser.getName().equals("proxyport")) {
	            		entrySip.setProxyport(parser.nextText());
	            	}
	            }
	            else if (eventType == XmlPullParser.END_TAG) {
	                // Only the closing tag of the entry itself ends the loop. The end tags of its
	                // children are passed over.
	                if (parser.getName().equals(entrySip.getElementName())) {
	                    done = true;
	                }
	            }
	        }
		return entrySip;
	}

}
