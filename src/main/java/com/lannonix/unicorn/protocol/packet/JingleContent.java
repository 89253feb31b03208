/*
 * Models one Jingle content element and renders it as XML. The parser fills it through the
 * constructor, setSenders, setDescription and addJingleTransport, and toXML writes the attributes,
 * then the description, then the transports in the order they were added.
 */
package com.lannonix.unicorn.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.packet.XmlText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * One content of a Jingle session: <content creator="..." name="..." senders="..."> holding its
 * description and transports.
 */
public class JingleContent implements PacketExtension {

    private final String creator;
    private final String name;
    private String senders;
    private JingleDescription description;
    private final List<JingleTransport> transports = new ArrayList<JingleTransport>();

    public JingleContent(String creator, String name) {
        this.creator = creator;
        this.name = name;
    }

    /**
     * Who sends the data: "initiator" or "responder".
     */
    public void setSenders(String senders) {
        this.senders = senders;
    }

    public JingleDescription getDescription() {
        return description;
    }

    public void setDescription(JingleDescription description) {
        this.description = description;
    }

    public void addJingleTransport(JingleTransport transport) {
        transports.add(transport);
    }

    /**
     * The iterator runs over the live list, so calling remove on it also drops that transport from
     * this content and from later toXML output.
     */
    public Iterator<JingleTransport> getJingleTransports() {
        return transports.iterator();
    }

    @Override
    public String getElementName() {
        return "content";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:jingle:1";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<").append(getElementName());
        // creator and name are fixed when the content is built, while senders stays null until
        // setSenders is called; how a null value is written depends on XmlText.attribute.
        XmlText.attribute(buf, "creator", creator);
        XmlText.attribute(buf, "name", name);
        XmlText.attribute(buf, "senders", senders);
        buf.append(">");
        // A content with no description writes no description child, so its element holds only the
        // transports.
        if (description != null) {
            buf.append(description.toXML());
        }
        for (JingleTransport transport : transports) {
            buf.append(transport.toXML());
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }
}
