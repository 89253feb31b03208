package com.lannonix.unicorn.protocol.provider;

import com.lannonix.unicorn.protocol.packet.JingleContent;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the attributes of a content start tag. Its description and transports follow as children;
 * JingleProvider reads them and adds them to this content.
 */
public class JingleContentProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        JingleContent content = new JingleContent(parser.getAttributeValue("", "creator"),
                parser.getAttributeValue("", "name"));
        content.setSenders(parser.getAttributeValue("", "senders"));
        return content;
    }
}
