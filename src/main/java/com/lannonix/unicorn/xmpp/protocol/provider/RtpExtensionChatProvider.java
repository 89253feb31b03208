/*
 * Parses a chat extension into an RtpExtensionChat, taking the text of any subject child as the
 * subject. Events are read with next until the end tag that matches the packet's element name. A
 * later subject element calls setSubject again with its own text, and all other children are
 * skipped.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionChat;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class RtpExtensionChatProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        boolean done = false;
        RtpExtensionChat packet = new RtpExtensionChat();
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("subject")) {
                    packet.setSubject(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(packet.getElementName())) {
                    done = true;
                }
            }
        }
        return packet;
    }

}
