/*
 * Builds a MessageCenterExtensionRoomCreate from the outer element's channel and jid attributes
 * and an optional invite child whose reason text is kept. Reading continues until the end tag
 * named by the extension's element name.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterExtensionRoomCreate;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the room-create x: channel, waiter jid and the invite's reason, up to the closing x.
 */
public class MessageCenterExtensionRoomCreateProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        MessageCenterExtensionRoomCreate roomCreate = new MessageCenterExtensionRoomCreate();
        roomCreate.setChannelId(parser.getAttributeValue("", "channel"));
        roomCreate.setJid(parser.getAttributeValue("", "jid"));
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("invite".equals(parser.getName())) {
                    roomCreate.setInvite(new MessageCenterExtensionRoomCreate.Invite());
                } else if ("reason".equals(parser.getName()) && roomCreate.getInvite() != null) {
                    // nextText() leaves the parser on the reason's end tag, so the loop resumes
                    // after it.
                    roomCreate.getInvite().setReason(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG && roomCreate.getElementName().equals(parser.getName())) {
                done = true;
            }
        }
        return roomCreate;
    }
}
