/*
 * Builds a MessageStateReply from the id and state attributes of its start tag, then skips the
 * element body up to the end tag named by getElementName().
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageStateReply;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class MessageStateReplyProvider implements PacketExtensionProvider {
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        MessageStateReply replyExt = new MessageStateReply();
        // Attributes are read before the loop because they are only available while the parser is
        // on the start tag; a missing attribute gives null.
        replyExt.setId(parser.getAttributeValue("", "id"));
        replyExt.setState(parser.getAttributeValue("", "state"));
        while(!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(replyExt.getElementName())) {
                    done = true;
                }
            }
        }
        return replyExt;
    }
}
