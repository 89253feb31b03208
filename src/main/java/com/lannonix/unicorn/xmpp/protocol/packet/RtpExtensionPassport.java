/*
 * Carries a passport string, read and written through the getter and setter. toXML writes that
 * string XML-escaped inside a passport element of the rtp v2 namespace.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * A one-time passport for signing in to the SDK portal:
 * <passport xmlns="urn:xmpp:rtp:v2:passport">...</passport>. Empty, it asks for one.
 */
public class RtpExtensionPassport implements PacketExtension {

    private String passport;

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    @Override
    public String getElementName() {
        return "passport";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rtp:v2:passport";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        // A null passport still writes a separate opening and closing tag, not a self-closed
        // element.
        if (passport != null) {
            buf.append(StringUtils.escapeForXML(passport));
        }
        return buf.append("</").append(getElementName()).append(">").toString();
    }
}
