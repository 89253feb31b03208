/*
 * Pushes a change in a channel's queue inside a presence. It reuses MessageCenterIQQueue.Queue, so
 * the queue element has the same form here as in the queue IQ, and Queue.toXML writes whichever of
 * its attributes are set.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The queue of a channel moved on: <x xmlns="urn:xmpp:rooyee:messagecenter:v1:visitor:queue">
 * <queue topseat="..."/></x>, pushed in presences.
 */
public class MessageCenterExtensionUpdateQueue implements PacketExtension {

    private MessageCenterIQQueue.Queue queue;

    public MessageCenterIQQueue.Queue getQueue() {
        return queue;
    }

    public void setQueue(MessageCenterIQQueue.Queue queue) {
        this.queue = queue;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:messagecenter:v1:visitor:queue";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        // A null queue gives an empty <x> with both opening and closing tags.
        if (queue != null) {
            buf.append(queue.toXML());
        }
        return buf.append("</").append(getElementName()).append(">").toString();
    }
}
