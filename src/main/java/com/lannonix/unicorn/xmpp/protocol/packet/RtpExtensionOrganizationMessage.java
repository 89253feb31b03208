/*
 * Holds a group id, message type, subject and body set through the setters, and serialises them as
 * a message element in the rtp v2 organization namespace. toXML delegates to appendMessage,
 * passing no child extensions. Because appendMessage is static and package-level, any class in
 * this package can call it with a different namespace and its own extensions.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.Collection;
import java.util.Collections;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The old (rtp v2) form of a message to a group of the organization:
 * <message xmlns="urn:xmpp:rtp:v2:organization:message" groupid="..." type="..."><subject/>
 * <body/></message>.
 */
public class RtpExtensionOrganizationMessage implements PacketExtension {

    private String groupid;
    private Message.Type messageType;
    private String subject;
    private String body;

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setMessageType(Message.Type messageType) {
        this.messageType = messageType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String getElementName() {
        return "message";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rtp:v2:organization:message";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // The empty list means the extension loop in appendMessage adds nothing after the body.
        appendMessage(buf, getNamespace(), groupid, messageType, subject, body,
                Collections.<PacketExtension>emptyList());
        return buf.toString();
    }

    /**
     * Writes one message element into buf and leaves out each null field. For example, groupid
     * "g1", type chat, a null subject and body "hi" give <message xmlns="..." groupid="g1"
     * type="chat"><body>hi</body></message>.
     */
    static void appendMessage(StringBuilder buf, String namespace, String groupid, Message.Type type,
            String subject, String body, Collection<PacketExtension> extensions) {
        buf.append("<message xmlns=\"").append(namespace).append("\"");
        XmlText.attribute(buf, "groupid", groupid);
        if (type != null) {
            XmlText.attribute(buf, "type", type.toString());
        }
        buf.append(">");
        XmlText.child(buf, "subject", subject);
        XmlText.child(buf, "body", body);
        // Extensions go after the body exactly as their own toXML returns them; this method does
        // not escape them.
        for (PacketExtension extension : extensions) {
            buf.append(extension.toXML());
        }
        buf.append("</message>");
    }
}
