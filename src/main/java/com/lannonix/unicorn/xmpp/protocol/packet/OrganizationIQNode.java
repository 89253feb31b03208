/*
 * Builds an organization element in the node namespace, with an optional groupid attribute, each
 * OrganizationItem in insertion order, and then every attached packet extension. Items enter
 * through addItem or through the live list that getItems returns.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

public class OrganizationIQNode extends IQ {

    private String groupid;
    private List<OrganizationItem> items = new ArrayList<OrganizationItem>();

    public OrganizationIQNode() {
    }

    @Override
    public String getChildElementXML() {
        final StringBuilder buf = new StringBuilder();
        buf.append("<")
                .append("organization")
                .append(" xmlns=\"")
                .append("urn:xmpp:rooyee:organization:node")
                .append("\"");

        if (groupid != null) {
            buf.append(" groupid=\"").append(groupid).append("\"");
        }
        buf.append(">");

        for (OrganizationItem item : items) {
            // A null entry in the list throws NullPointerException when its toXML is called.
            buf.append(item.toXML());
        }
        for (PacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        buf.append("</").append("organization").append(">");
        return buf.toString();
    }

    public Collection<OrganizationItem> getItems() {
        // The returned list is the one that gets serialized, so changes to it show up in the next
        // getChildElementXML call.
        return items;
    }

    public boolean addItem(OrganizationItem item) {
        // ArrayList.add always returns true, so the result carries no information.
        return items.add(item);
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
