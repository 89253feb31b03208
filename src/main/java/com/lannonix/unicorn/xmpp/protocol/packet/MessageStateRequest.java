package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Empty <x xmlns="urn:xmpp:rooyee:message:state:v1:request"/> on an outgoing message: the sender
 * wants to hear when it is read.
 */
public class MessageStateRequest implements PacketExtension {

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:message:state:v1:request";
    }

    @Override
    public String toXML() {
        return "<" + getElementName() + " xmlns=\"" + getNamespace() + "\"/>";
    }
}
