/*
 * Parses a forwarded element into a ForwardExtension by scanning child start tags for a delay
 * stamp and a message. A delay in urn:xmpp:delay goes to DelayInfoProvider and one in
 * jabber:x:delay goes to DelayInformationProvider. The message goes to
 * PacketParserUtils.parseMessage. The loop ends at the end tag named like the extension.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.ForwardExtension;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.provider.DelayInfoProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads <forwarded xmlns="urn:xmpp:forward:0">: the delay stamp (urn:xmpp:delay, or the legacy
 * jabber:x:delay) and the forwarded message, up to the closing forwarded tag.
 */
public class ForwardExtensionProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        ForwardExtension extension = new ForwardExtension();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // Both delay forms fill the same field, so if both appear, the later one wins.
                if ("delay".equals(name) && "urn:xmpp:delay".equals(parser.getNamespace())) {
                    extension.setDelay((DelayInformation) new DelayInfoProvider().parseExtension(parser));
                } else if ("x".equals(name) && "jabber:x:delay".equals(parser.getNamespace())) {
                    extension.setDelay((DelayInformation) new DelayInformationProvider().parseExtension(parser));
                } else if ("message".equals(name)) {
                    // parseMessage reads the whole message, including its own children, so this
                    // loop never sees the message's inner elements.
                    extension.setMessage((Message) PacketParserUtils.parseMessage(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (extension.getElementName().equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return extension;
    }
}
