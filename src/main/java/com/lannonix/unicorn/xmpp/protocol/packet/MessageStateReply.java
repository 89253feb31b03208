/*
 * Builds the reply to a message-state request as a Smack packet extension: the caller sets id and
 * state, and toXML writes them as escaped attributes on an empty x element in the reply namespace.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Answer to a MessageStateRequest: <x xmlns="urn:xmpp:rooyee:message:state:v1:reply" id="..."
 * state="..."/>, id being the packet id of the message whose state changed.
 */
public class MessageStateReply implements PacketExtension {

    private String id;
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:message:state:v1:reply";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"");
        // Each attribute is written only when non-null and is escaped by Smack's StringUtils; with
        // id "a&b" and no state the output is <x xmlns="urn:xmpp:rooyee:message:state:v1:reply"
        // id="a&amp;b"/>.
        if (id != null) {
            buf.append(" id=\"").append(StringUtils.escapeForXML(id)).append("\"");
        }
        if (state != null) {
            buf.append(" state=\"").append(StringUtils.escapeForXML(state)).append("\"");
        }
        buf.append("/>");
        return buf.toString();
    }
}
