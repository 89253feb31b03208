/*
 * Builds a MessageCenterExtensionMember from the channel attribute of the element the parser
 * starts on. It then makes a MessageCenterItem from the affiliation, jid and number attributes of
 * an item child, and stops at the end tag bearing the member's own element name.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterExtensionMember;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterItem;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the parlor member x: its channel and item, up to the closing x.
 */
public class MessageCenterExtensionMemberProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        MessageCenterExtensionMember member = new MessageCenterExtensionMember();
        // This is read before next(), so the attribute comes from the outer element, not from a
        // child.
        member.setChannelId(parser.getAttributeValue("", "channel"));
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                MessageCenterItem item = new MessageCenterItem();
                item.setAffiliation(parser.getAttributeValue("", "affiliation"));
                item.setJid(parser.getAttributeValue("", "jid"));
                item.setNumber(parser.getAttributeValue("", "number"));
                // Only one item is held; a later item child replaces an earlier one.
                member.setItem(item);
            } else if (eventType == XmlPullParser.END_TAG && member.getElementName().equals(parser.getName())) {
                done = true;
            }
        }
        return member;
    }
}
