/*
 * Adds a subject to a message as an x element in the rooyee message extra namespace; setSubject
 * stores the text and toXML escapes it into a subject child.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class SubjectExtension implements PacketExtension {
    private String mSubject;

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public String getSubject() {
        return mSubject;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:message:extra:v1";
    }


    @Override
    public String toXML() {
//        <x xmlns="urn:xmpp:rooyee:message:extra:v1"><subject>test</subject></x>

        StringBuffer buf = new StringBuffer();
        buf.append( "<" + getElementName() + " xmlns=\"" ).append(getNamespace()).append("\">");
        // A null subject still writes an empty <subject></subject> instead of leaving the child
        // out.
        buf.append("<subject>").append(mSubject == null ? "" : StringUtils.escapeForXML(mSubject)).append("</subject>");
        buf.append("</x>");
        return buf.toString();
    }
}
