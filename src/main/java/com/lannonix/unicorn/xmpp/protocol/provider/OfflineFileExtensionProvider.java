/*
 * Builds an OfflineFileExtension whose only parsed content is a jingle child. That child is handed
 * to Smack's provider lookup, and the result is kept when it is a JingleExtension.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.protocol.packet.JingleExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.OfflineFileExtension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

public class OfflineFileExtensionProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser xmlPullParser) throws Exception {
        OfflineFileExtension extension = new OfflineFileExtension();
        // Starts from the current event, the extension's own start tag, instead of calling next()
        // first, so that tag is examined before the loop advances.
        int eventType = xmlPullParser.getEventType();
        // Exits with the parser on the end tag whose name matches getElementName(); end tags of
        // children with other names do not stop it.
        while (eventType != XmlPullParser.END_TAG || !xmlPullParser.getName().equals(extension.getElementName())) {
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    if ("jingle".equals(xmlPullParser.getName())) {
                        // The registered provider consumes the whole jingle element, so the next()
                        // at the bottom of the loop moves past its end tag.
                        PacketExtension parsePacketExtension = PacketParserUtils.parsePacketExtension(xmlPullParser.getName(), xmlPullParser.getNamespace(), xmlPullParser);
                        if (parsePacketExtension != null && parsePacketExtension instanceof JingleExtension) {
                            extension.setJingle((JingleExtension) parsePacketExtension);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }

        return extension;
    }
}
