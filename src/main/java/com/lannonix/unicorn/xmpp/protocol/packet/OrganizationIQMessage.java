/*
 * An IQ carrying a message for every member of an organization group: the setters fill the group
 * id, Smack message type, subject and body, and getChildElementXML hands them, with the IQ's own
 * extensions, to RtpExtensionOrganizationMessage.appendMessage to build the child element.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A message to every member of a group of the organization:
 * <message xmlns="urn:xmpp:rooyee:organization:message" groupid="..." type="..."><subject/>
 * <body/></message>, then any extensions.
 */
public class OrganizationIQMessage extends IQ {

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
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        // The element layout lives in appendMessage; this method supplies only the namespace and
        // its own fields, so a change to the message shape belongs there.
        RtpExtensionOrganizationMessage.appendMessage(buf, "urn:xmpp:rooyee:organization:message", groupid,
                messageType, subject, body, getExtensions());
        return buf.toString();
    }
}
