package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Writes the optional attributes and text children of the packets, escaped, leaving out the null
 * ones.
 */
public final class XmlText {

    private XmlText() {
    }

    /**
     * Appends name="value" with a leading space, or nothing for a null value.
     */
    public static void attribute(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append(" ").append(name).append("=\"").append(StringUtils.escapeForXML(value)).append("\"");
        }
    }

    /**
     * Appends <name>value</name>, or nothing for a null value.
     */
    public static void child(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append("<").append(name).append(">").append(StringUtils.escapeForXML(value))
                    .append("</").append(name).append(">");
        }
    }
}
