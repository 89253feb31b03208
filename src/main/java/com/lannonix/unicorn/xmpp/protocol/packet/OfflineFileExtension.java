/*
 * Wraps a JingleExtension that describes an offline file inside an x element so it can travel on a
 * chat message; toXML writes the wrapper and leaves the inner XML to the jingle's own toXML.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.protocol.packet.JingleExtension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Announces a file kept by the offline-file service in a chat message:
 * <x xmlns="urn:xmpp:rooyee:offlinefile:v1"><jingle xmlns="urn:xmpp:jingle:1" .../></x>.
 */
public class OfflineFileExtension implements PacketExtension {

    private JingleExtension jingle;

    public JingleExtension getJingle() {
        return jingle;
    }

    public void setJingle(JingleExtension jingle) {
        this.jingle = jingle;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:offlinefile:v1";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        // With no jingle set the wrapper is still written, as an open and close tag pair with
        // nothing between them.
        if (jingle != null) {
            buf.append(jingle.toXML());
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }
}
