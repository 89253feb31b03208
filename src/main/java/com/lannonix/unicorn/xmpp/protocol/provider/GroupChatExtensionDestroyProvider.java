package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionDestroy;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the jid of a destroy element and skips to its closing tag.
 */
public class GroupChatExtensionDestroyProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        GroupChatExtensionDestroy destroy = new GroupChatExtensionDestroy();
        destroy.setJid(parser.getAttributeValue("", "jid"));
        skipToEnd(parser);
        return destroy;
    }

    /**
     * Moves the parser to the end tag of the element it stands on.
     */
    static void skipToEnd(XmlPullParser parser) throws Exception {
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // skip the element's content
        }
    }
}
