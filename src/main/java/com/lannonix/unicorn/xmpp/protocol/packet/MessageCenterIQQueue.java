/*
 * Builds the IQ for taking part in a channel's queue. The channel id becomes the channel attribute
 * of <query>. Inside it come an optional Queue entry and then, if the outqueue flag is set, an
 * <outqueue/> element. The nested Queue stores its counts as Integer, so an unset count stays null
 * and reaches XmlText.attribute as null, while a set count is written as decimal text.
 * MessageCenterExtensionUpdateQueue reuses Queue for its pushed updates.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * Joins or leaves the queue of a channel:
 * <query xmlns="urn:xmpp:rooyee:messagecenter:v1:visitor:queue" channel="..."> with the queue
 * entry, or <outqueue/> to leave. The reply's queue says the visitor's seat.
 */
public class MessageCenterIQQueue extends IQ {

    private String channelId;
    /**
     * Defaults to false, so <outqueue/> is written only after setOutqueue(true). The queue entry
     * and <outqueue/> are checked separately, so both can appear in the same query.
     */
    private boolean outqueue;
    private Queue queue;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setOutqueue(boolean outqueue) {
        this.outqueue = outqueue;
    }

    public Queue getQueue() {
        return queue;
    }

    public void setQueue(Queue queue) {
        this.queue = queue;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"urn:xmpp:rooyee:messagecenter:v1:visitor:queue\"");
        XmlText.attribute(buf, "channel", channelId);
        buf.append(">");
        if (queue != null) {
            buf.append(queue.toXML());
        }
        if (outqueue) {
            buf.append("<outqueue/>");
        }
        return buf.append("</query>").toString();
    }

    /**
     * A place in a channel's queue: <queue waiter="..." length="..." message="..." seat="..."
     * status="..." topseat="..."/>. seat is the visitor's number, topseat the number served now.
     */
    public static class Queue {

        private String waiter;
        /**
         * Boxed so that null marks a count that was never set and keeps it out of the XML. The
         * setters take int, so a count cannot be cleared back to null once set.
         */
        private Integer length;
        private String message;
        private Integer seat;
        private String status;
        private Integer topseat;

        public void setWaiter(String waiter) {
            this.waiter = waiter;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Returns null until setSeat is called; unboxing that result to int throws
         * NullPointerException.
         */
        public Integer getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Integer getTopseat() {
            return topseat;
        }

        public void setTopseat(int topseat) {
            this.topseat = topseat;
        }

        public String toXML() {
            StringBuilder buf = new StringBuilder("<queue");
            XmlText.attribute(buf, "waiter", waiter);
            // A length of 3 is written as the text "3"; a null length passes null to
            // XmlText.attribute. seat and topseat below follow the same rule.
            XmlText.attribute(buf, "length", length == null ? null : length.toString());
            XmlText.attribute(buf, "message", message);
            XmlText.attribute(buf, "seat", seat == null ? null : seat.toString());
            XmlText.attribute(buf, "status", status);
            XmlText.attribute(buf, "topseat", topseat == null ? null : topseat.toString());
            return buf.append("/>").toString();
        }
    }
}
