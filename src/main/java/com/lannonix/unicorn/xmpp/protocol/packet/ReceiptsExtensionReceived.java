/*
 * Carries a delivery receipt for one message: the caller sets the received message's packet id,
 * and toXML writes it as an escaped id attribute on an empty received element.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Delivery receipt (XEP-0184): <received xmlns="urn:xmpp:receipts" id="..."/>, where id is the
 * packet id of the message that was received.
 */
public class ReceiptsExtensionReceived implements PacketExtension {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getElementName() {
        return "received";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"");
        // With no id set, the element is written without one, as <received
        // xmlns="urn:xmpp:receipts"/>.
        if (id != null) {
            buf.append(" id=\"").append(StringUtils.escapeForXML(id)).append("\"");
        }
        buf.append("/>");
        return buf.toString();
    }
}
