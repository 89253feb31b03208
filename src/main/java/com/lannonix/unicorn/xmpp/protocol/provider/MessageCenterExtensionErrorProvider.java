/*
 * Groups two extension providers, each mapping one error condition element to its
 * MessageCenterExtensionError type. Each calls GroupChatExtensionDestroyProvider.skipToEnd on the
 * parser and returns a newly constructed object, so nothing from the element is read into it.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterExtensionError;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Providers of the message-center error conditions; each condition is an empty element.
 */
public class MessageCenterExtensionErrorProvider {

    public static class ConflictErrorProvider implements PacketExtensionProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            GroupChatExtensionDestroyProvider.skipToEnd(parser);
            return new MessageCenterExtensionError.ConflictError();
        }
    }

    public static class ChannelOfflineErrorProvider implements PacketExtensionProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            GroupChatExtensionDestroyProvider.skipToEnd(parser);
            return new MessageCenterExtensionError.ChannelOfflineError();
        }
    }
}
