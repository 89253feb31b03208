/*
 * Builds an organization element in the group namespace that lists OrganizationGroup entries and
 * then any attached packet extensions, with an optional sort attribute. The IQ shares its sort
 * with its groups: addGroup copies the current sort into each group it adds.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

public class OrganizationIQGroup extends IQ {

    private OrganizationGroup.Sort sort;
    private List<OrganizationGroup> groups = new ArrayList<OrganizationGroup>();

    public OrganizationIQGroup() {
    }

    @Override
    public String getChildElementXML() {
        final StringBuilder buf = new StringBuilder();
        buf.append("<")
                .append("organization")
                .append(" xmlns=\"")
                .append("urn:xmpp:rooyee:organization:group")
                .append("\"");
        if (sort != null) {
            buf.append(" sort=\"").append(sort).append("\"");
        }
        buf.append(">");
        for (OrganizationGroup group : groups) {
            buf.append(group.toXML());
        }
        for (PacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        buf.append("</").append("organization").append(">");
        return buf.toString();
    }

    public Collection<OrganizationGroup> getGroups() {
        // This is the live list, so groups added through it skip the setSort step in addGroup.
        return groups;
    }

    public OrganizationGroup addGroup(OrganizationGroup group) {
        // The sort is copied when the group is added; a later setSort changes the attribute but
        // not groups already added. A null group throws NullPointerException here.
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
