package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Destroys a room, sent by its owner in an owner query, and tells the members about it:
 * <destroy xmlns="urn:xmpp:rooyee:groupchat:v1:owner" jid="room"/>.
 */
public class GroupChatExtensionDestroy implements PacketExtension {

    private String jid;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    @Override
    public String getElementName() {
        return "destroy";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:groupchat:v1:owner";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"");
        XmlText.attribute(buf, "jid", jid);
        return buf.append("/>").toString();
    }
}
