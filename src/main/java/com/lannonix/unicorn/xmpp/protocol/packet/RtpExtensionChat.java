/*
 * Wraps an optional subject in an x element of the rtp v2 chat namespace, escaping the text
 * through XmlText.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A subject carried with a chat message of the application platform:
 * <x xmlns="urn:xmpp:rtp:v2:chat"><subject>...</subject></x>.
 */
public class RtpExtensionChat implements PacketExtension {

    private String subject;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rtp:v2:chat";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        // Until setSubject gives a non-null value, the subject child is left out and the x element
        // is written with nothing inside.
        XmlText.child(buf, "subject", subject);
        return buf.append("</").append(getElementName()).append(">").toString();
    }
}
