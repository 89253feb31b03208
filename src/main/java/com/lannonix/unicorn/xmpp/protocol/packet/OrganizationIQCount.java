/*
 * Builds an organization element in the count namespace, with an optional groupid attribute, an
 * optional OrganizationCount body, and then every packet extension attached to the IQ.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationCount;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

public class OrganizationIQCount extends IQ {

    private String groupid;
    private OrganizationCount count;

    public OrganizationIQCount() {
    }

    @Override
    public String getChildElementXML() {
        final StringBuilder buf = new StringBuilder();
        buf.append("<")
                .append("organization")
                .append(" xmlns=\"")
                .append("urn:xmpp:rooyee:organization:count")
                .append("\"");

        // Groupid "g1" with no count and no extensions gives <organization
        // xmlns="urn:xmpp:rooyee:organization:count" groupid="g1"></organization>.
        if (groupid != null) {
            buf.append(" groupid=\"").append(groupid).append("\"");
        }
        buf.append(">");

        if (count != null) {
            buf.append(count.toXML());
        }
        // Extensions are written after the count element, so their XML always comes after it in
        // the body.
        for (PacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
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
