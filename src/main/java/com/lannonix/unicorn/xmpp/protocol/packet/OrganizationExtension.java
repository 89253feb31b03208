/*
 * Holds the organization settings read from or written to the configuration node and serializes
 * them into one organization element; sort is optional text, while disable_presence is a primitive
 * boolean and so always has a value.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Organization settings published on the pubsub node storage:config:
 * <organization xmlns="urn:xmpp:rooyee:configuration:organization:v1"><sort>...</sort>
 * <disable_presence>true|false</disable_presence></organization>.
 */
public class OrganizationExtension implements PacketExtension {

    private String sort;
    private boolean disablePresence;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public boolean isDisablePresence() {
        return disablePresence;
    }

    public void setDisablePresence(boolean disablePresence) {
        this.disablePresence = disablePresence;
    }

    @Override
    public String getElementName() {
        return "organization";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:configuration:organization:v1";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        // Sort text is escaped with Smack's StringUtils and left out entirely when null.
        if (sort != null) {
            buf.append("<sort>").append(StringUtils.escapeForXML(sort)).append("</sort>");
        }
        // The boolean is always written, as the literal true or false; an instance whose
        // setDisablePresence was never called writes false.
        buf.append("<disable_presence>").append(disablePresence).append("</disable_presence>");
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }
}
