/*
 * Holds one Jingle element's action, session ids, contents, optional session-info payload and
 * optional reason, and serializes them to XML. A parser or a sender fills it through the setters
 * and addContent, and toXML writes the attributes and then the children in a fixed order.
 * getContent gives the first content, which suits single-content sessions.
 */
package com.lannonix.unicorn.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.packet.XmlText;

import com.lannonix.unicorn.protocol.jingle.JingleActionEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The Jingle element (XEP-0166) <jingle xmlns="urn:xmpp:jingle:1" action="..." initiator="..."
 * responder="..." sid="..."> with its contents, session info and reason. It travels as the payload of
 * a Jingle IQ (see Jingle) and, inside an offline-file x, in chat messages.
 */
public class JingleExtension implements PacketExtension {

    public static final String ELEMENT_NAME = "jingle";
    public static final String NAMESPACE = "urn:xmpp:jingle:1";

    private JingleActionEnum action;
    private String sid;
    private String initiator;
    private String responder;
    private JingleReason reason;
    private JingleContentInfo contentInfo;
    private final List<JingleContent> contents = new ArrayList<JingleContent>();

    public JingleActionEnum getAction() {
        return action;
    }

    public void setAction(JingleActionEnum action) {
        this.action = action;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getInitiator() {
        return initiator;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public void setResponder(String responder) {
        this.responder = responder;
    }

    public JingleReason getReason() {
        return reason;
    }

    public void setReason(JingleReason reason) {
        this.reason = reason;
    }

    public void setContentInfo(JingleContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void addContent(JingleContent content) {
        contents.add(content);
    }

    public Iterator<JingleContent> getContents() {
        return contents.iterator();
    }

    /**
     * The first content, or null when there is none.
     */
    public JingleContent getContent() {
        // Only the first content is returned. For example, with contents A and then B added,
        // getContent returns A, and B can be reached only through getContents.
        return contents.isEmpty() ? null : contents.get(0);
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        // The namespace is written here as an attribute. Content children write none of their own,
        // so they take urn:xmpp:jingle:1 from this element.
        StringBuilder buf = new StringBuilder("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\"");
        // With no action set, no action attribute is written. Otherwise the value is the enum's
        // toString.
        if (action != null) {
            XmlText.attribute(buf, "action", action.toString());
        }
        XmlText.attribute(buf, "initiator", initiator);
        XmlText.attribute(buf, "responder", responder);
        XmlText.attribute(buf, "sid", sid);
        buf.append(">");
        // Children follow a fixed order: every content in insertion order, then the session info,
        // then the reason. Moving these blocks changes the XML the peer receives.
        for (JingleContent content : contents) {
            buf.append(content.toXML());
        }
        if (contentInfo != null) {
            buf.append(contentInfo.toXML());
        }
        if (reason != null) {
            buf.append(reason.toXML());
        }
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }
}
