/*
 * Parses a queue-status IQ. It scans events until the closing query tag, and for each queue start
 * tag it copies that tag's attributes into a new MessageCenterIQQueue.Queue set on the IQ. The
 * queue element's values come only from attributes, never from child content.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQQueue;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class MessageCenterIQQueueProvider implements IQProvider {
    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        MessageCenterIQQueue iq = new MessageCenterIQQueue();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            String name = parser.getName();
            String namespace = parser.getNamespace();
            if (eventType == XmlPullParser.START_TAG) {
                if (name.equals("queue")) {
                    MessageCenterIQQueue.Queue queue = new MessageCenterIQQueue.Queue();
                    // waiter, message and status are stored as raw strings, so a missing attribute
                    // becomes null.
                    queue.setWaiter(parser.getAttributeValue("", "waiter"));
                    String str = parser.getAttributeValue("", "length");
                    // Numeric attributes are parsed only when present, so a missing one leaves the
                    // Queue's own default. length="3" stores 3, while a non-numeric value such as
                    // length="five" makes Integer.parseInt throw NumberFormatException, which ends
                    // parseIQ.
                    if (str != null) {
                        queue.setLength(Integer.parseInt(str));
                    }
                    queue.setMessage(parser.getAttributeValue("", "message"));
                    str = parser.getAttributeValue("", "seat");
                    if (str != null) {
                        queue.setSeat(Integer.parseInt(str));
                    }

                    queue.setStatus(parser.getAttributeValue("", "status"));
                    str = parser.getAttributeValue("", "topseat");
                    if (str != null) {
                        queue.setTopseat(Integer.parseInt(str));
                    }
                    // If several queue elements appear, each replaces the one before it, so the
                    // last one wins.
                    iq.setQueue(queue);
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    done = true;
                }
            }
        }
        return iq;
    }
}
