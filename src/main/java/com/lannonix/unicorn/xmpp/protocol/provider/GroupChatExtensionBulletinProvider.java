package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionBulletin;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Called on the first field of a bulletin pubsub item; reads that field and its siblings up to the
 * closing item tag, so the item's payload is one bulletin.
 */
public class GroupChatExtensionBulletinProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        GroupChatExtensionBulletin bulletin = new GroupChatExtensionBulletin();
        int eventType = parser.getEventType();
        while (!(eventType == XmlPullParser.END_TAG && "item".equals(parser.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                bulletin.setField(name, parser.nextText());
            }
            eventType = parser.next();
        }
        return bulletin;
    }
}
