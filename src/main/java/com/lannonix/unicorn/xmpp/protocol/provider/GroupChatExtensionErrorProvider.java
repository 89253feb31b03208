/*
 * Groups the providers for group-chat error conditions as nested classes. Retry reads the
 * condition's time attribute into a GroupChatExtensionError.Retry and skips the rest of the
 * element.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionError;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Providers of the group-chat error conditions, one per condition element.
 */
public class GroupChatExtensionErrorProvider {

    public static class Retry implements PacketExtensionProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            GroupChatExtensionError.Retry retry = new GroupChatExtensionError.Retry();
            // The time is kept as the raw attribute string, or null when the attribute is absent.
            retry.setTime(parser.getAttributeValue("", "time"));
            GroupChatExtensionDestroyProvider.skipToEnd(parser);
            return retry;
        }
    }
}
