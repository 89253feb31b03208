/*
 * Builds an organization element in the organization node namespace with an optional group id
 * attribute and a list of OrganizationItem entries, each written by its own toXML in the order
 * addItem received them. It shares the element name organization with the count extension, so only
 * the namespace tells the two apart.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class RtpExtensionOrganizationNode implements PacketExtension {
    private String groupid;
    private List<OrganizationItem> items = new ArrayList<OrganizationItem>();

    @Override
    public String getElementName() {
        return "organization";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rtp:v2:organization:node";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append("organization").append(" xmlns=\"").append("urn:xmpp:rtp:v2:organization:node").append("\"");
        // Only null skips the attribute; an empty string is still written as groupid="".
        if (groupid != null) {
            buf.append(" groupid=\"").append(StringUtils.escapeForXML(groupid)).append("\"");
        }
        buf.append(">");
        for (OrganizationItem item : items) {
            buf.append(item.toXML());
        }
        buf.append("</").append("organization").append(">");
        return buf.toString();
    }

    /**
     * Returns the backing list, so changes made through it reach toXML.
     */
    public Collection<OrganizationItem> getItems() {
        return items;
    }

    /**
     * The result is ArrayList.add's, which is always true.
     */
    public boolean addItem(OrganizationItem item) {
        return items.add(item);
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

}
