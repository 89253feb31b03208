package com.lannonix.unicorn.protocol.provider;

import com.lannonix.unicorn.protocol.packet.Jingle;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a jingle element carried in a message the same way JingleProvider reads a Jingle IQ, and
 * returns its JingleExtension.
 */
public class JingleExtensionProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        Jingle jingle = (Jingle) new JingleProvider().parseIQ(parser);
        return jingle.getJingle();
    }
}
