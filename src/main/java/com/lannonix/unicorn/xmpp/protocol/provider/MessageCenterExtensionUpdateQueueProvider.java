/*
 * Builds a MessageCenterExtensionUpdateQueue that holds one MessageCenterIQQueue.Queue made from
 * the attributes of a queue child. Waiter, message and status are kept as text, while length, seat
 * and topseat are kept as integers. Reading stops at the end tag named by the extension's element
 * name, and a later queue child replaces an earlier one.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterExtensionUpdateQueue;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQQueue;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the queue update x: the attributes of its queue element, up to the closing x.
 */
public class MessageCenterExtensionUpdateQueueProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        MessageCenterExtensionUpdateQueue update = new MessageCenterExtensionUpdateQueue();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG && "queue".equals(parser.getName())) {
                MessageCenterIQQueue.Queue queue = new MessageCenterIQQueue.Queue();
                queue.setWaiter(parser.getAttributeValue("", "waiter"));
                queue.setMessage(parser.getAttributeValue("", "message"));
                queue.setStatus(parser.getAttributeValue("", "status"));
                // Each numeric attribute is parsed only when present, so a missing one leaves the
                // Queue's own default. A present but non-numeric value such as "abc" throws
                // NumberFormatException out of parseExtension.
                String value = parser.getAttributeValue("", "length");
                if (value != null) {
                    queue.setLength(Integer.parseInt(value));
                }
                value = parser.getAttributeValue("", "seat");
                if (value != null) {
                    queue.setSeat(Integer.parseInt(value));
                }
                value = parser.getAttributeValue("", "topseat");
                if (value != null) {
                    queue.setTopseat(Integer.parseInt(value));
                }
                update.setQueue(queue);
            } else if (eventType == XmlPullParser.END_TAG && update.getElementName().equals(parser.getName())) {
                done = true;
            }
        }
        return update;
    }
}
