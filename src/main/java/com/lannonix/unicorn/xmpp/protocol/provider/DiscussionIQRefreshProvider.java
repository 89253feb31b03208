/*
 * Parses a discussion refresh query until the query end tag. An error child becomes the IQ's
 * error, and every other child start tag is parsed by Smack's registered extension providers and
 * added as an extension.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionIQRefresh;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 类描述：讨论组刷新 IQ 解析
 */
public class DiscussionIQRefreshProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		boolean done = false;
		DiscussionIQRefresh result = new DiscussionIQRefresh();
		
		while (!done) {
            int eventType = parser.next();
            String elemName = parser.getName();
            String namespace = parser.getNamespace();
            if (eventType == XmlPullParser.START_TAG) {
            	if (elemName.equals("error")) {
            		XMPPError error = PacketParserUtils.parseError(parser);
            		result.setError(error);
                } else {
            		// parsePacketExtension consumes the child's subtree, so its inner end tags
            		// never reach this loop's query check.
            		result.addExtension(PacketParserUtils.parsePacketExtension(elemName, namespace, parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }
		
		return result;
	}

}
