/*
 * Wraps a forwarded message and the delay stamp of the original in one forwarded element, writing
 * the delay first and then the message, each only when set. Both parts are serialized by their own
 * Smack toXML, so this class adds only the enclosing element and its namespace.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.DelayInformation;

/**
 * Stanza forwarding (XEP-0297): <forwarded xmlns="urn:xmpp:forward:0"> holding the delay stamp of
 * the original and the original message itself.
 */
public class ForwardExtension implements PacketExtension {

    /**
     * Both fields start null; an instance with neither set writes an empty forwarded element
     * carrying only its namespace.
     */
    private DelayInformation delay;
    private Message message;

    public DelayInformation getDelay() {
        return delay;
    }

    public void setDelay(DelayInformation delay) {
        this.delay = delay;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public String getElementName() {
        return "forwarded";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:forward:0";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        // The delay stamp goes before the message inside forwarded, so the order of these two
        // appends matters to a reader expecting it there.
        if (delay != null) {
            buf.append(delay.toXML());
        }
        if (message != null) {
            buf.append(message.toXML());
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }
}
