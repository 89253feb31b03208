/*
 * Parses an organization message extension into an RtpExtensionOrganizationMessage holding a group
 * id, a message type, a subject and a body. The attributes are taken from the current start tag.
 * The loop then reads the text of subject and body children and ends at the first end tag named
 * message.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionOrganizationMessage;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class RtpExtensionOrganizationMessageProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {

        boolean done = false;
        RtpExtensionOrganizationMessage packet = new RtpExtensionOrganizationMessage();
        packet.setGroupid(parser.getAttributeValue("", "groupid"));
        packet.setMessageType(Message.Type.fromString(parser.getAttributeValue("", "type")));
        while (!done) {
            // The current event is checked first and next is called only at the bottom, so the
            // starting tag is examined too. After nextText the parser sits on the child's end tag,
            // and the following next moves past it.
            int eventType = parser.getEventType();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("subject")) {
                    packet.setSubject(parser.nextText());
                } else if (parser.getName().equals("body")) {
                    packet.setBody(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("message")) {
                    done = true;
                }
            }

            if (done == false) {
                parser.next();
            }
        }

        return packet;
    }

}
