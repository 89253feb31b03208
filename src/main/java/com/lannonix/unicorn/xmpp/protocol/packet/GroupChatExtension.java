package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Empty <x xmlns="urn:xmpp:rooyee:groupchat:v1"/> on the available presence sent to a room: the
 * client joins the room.
 */
public class GroupChatExtension implements PacketExtension {

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:groupchat:v1";
    }

    @Override
    public String toXML() {
        return "<" + getElementName() + " xmlns=\"" + getNamespace() + "\"/>";
    }
}
