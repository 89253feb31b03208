/*
 * Turns a session-info element into a JingleContentInfo. The element's local name goes to a
 * subclass, which maps it to a ContentInfo for its media type, and the element's own namespace is
 * kept on the result.
 */
package com.lannonix.unicorn.protocol.provider;

import com.lannonix.unicorn.protocol.packet.JingleContentInfo;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.jingle.media.ContentInfo;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a session-info element, whose name is the information (e.g. <ringing/>), into smackx's
 * ContentInfo for the media type.
 */
public abstract class JingleContentInfoProvider implements PacketExtensionProvider {

    protected abstract ContentInfo getContentInfo(String elementName);

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        // Only the start tag's name and namespace are used. Its attributes and any children are
        // not read here.
        return new JingleContentInfo(getContentInfo(parser.getName()), parser.getNamespace());
    }

    public static class Audio extends JingleContentInfoProvider {

        @Override
        protected ContentInfo getContentInfo(String elementName) {
            return ContentInfo.Audio.fromString(elementName);
        }
    }
}
