/*
 * Builds a container element, with a tag name chosen by the caller, for a list of
 * OrganizationGroup entries in the organization group namespace, plus an optional sort attribute.
 * addGroup stamps the container's current sort onto each group as it is added, so setSort has to
 * be called first: groups added before a later setSort keep the old value while the container's
 * attribute shows the new one.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

public class RtpExtensionOrganizationGroup implements PacketExtension {
    private OrganizationGroup.Sort sort;
    /**
     * Serves both as getElementName's result and as the opening and closing tag in toXML.
     */
    private String elementName;
    private List<OrganizationGroup> groups = new ArrayList<OrganizationGroup>();

    public RtpExtensionOrganizationGroup(String elementName) {
        this.elementName = elementName;
    }

    @Override
    public String getElementName() {
        return elementName;
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rtp:v2:organization:group";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(elementName).append(" xmlns=\"").append("urn:xmpp:rtp:v2:organization:group").append("\"");
        if (sort != null) {
            // The sort is written through its string form, without escaping.
            buf.append(" sort=\"").append(sort).append("\"");
        }
        buf.append(">");
        for (OrganizationGroup group : groups) {
            buf.append(group.toXML());
        }
        buf.append("</").append(elementName).append(">");
        return buf.toString();
    }

    /**
     * Live list: groups added through it skip the sort stamping that addGroup does.
     */
    public Collection<OrganizationGroup> getGroups() {
        return groups;
    }

    /**
     * A null sort is copied onto the group too; the same group object is returned so the caller
     * can keep working with it.
     */
    public OrganizationGroup addGroup(OrganizationGroup group) {
        group.setSort(sort);
        groups.add(group);
        return group;
    }

    public OrganizationGroup.Sort getSort() {
        return sort;
    }

    public void setSort(OrganizationGroup.Sort sort) {
        this.sort = sort;
    }
}
