/*
 * Builds an organization element in the organization count namespace with an optional group id
 * attribute and at most one nested OrganizationCount, whose own toXML supplies the body. Both
 * parts are set through setters before toXML runs, and either may be left null.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationCount;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class RtpExtensionOrganizationCount implements PacketExtension {
    private String groupid;
    private OrganizationCount count;

    @Override
    public String getElementName() {
        return "organization";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rtp:v2:organization:count";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append("organization").append(" xmlns=\"").append("urn:xmpp:rtp:v2:organization:count").append("\"");
        // Only null skips the attribute; an empty group id is still written as groupid="".
        if (groupid != null) {
            buf.append(" groupid=\"").append(StringUtils.escapeForXML(groupid)).append("\"");
        }
        buf.append(">");
        // Without a count the element is written with nothing between its tags.
        if (count != null) {
            buf.append(count.toXML());
        }
        buf.append("</").append("organization").append(">");
        return buf.toString();
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public OrganizationCount getCount() {
        return count;
    }

    public void setCount(OrganizationCount count) {
        this.count = count;
    }
}
