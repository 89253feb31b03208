/*
 * Reads the passport extension's text content into an RtpExtensionPassport.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionPassport;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class RtpExtensionPassportProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {

        boolean done = false;
        RtpExtensionPassport packet = new RtpExtensionPassport();
        // nextText reads the text and leaves the parser on the end tag. For a plain text element,
        // the loop therefore sees the matching end tag on its first pass and stops without
        // advancing.
        packet.setPassport(parser.nextText());
        while (!done) {
            int eventType = parser.getEventType();
            if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals(packet.getElementName())) {
                    done = true;
                    break;
                }
            }

            if (done == false) {
                parser.next();
            }
        }

        return packet;
    }
}
