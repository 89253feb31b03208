package com.lannonix.unicorn.xmpp.protocol.organization;

import com.lannonix.unicorn.xmpp.protocol.packet.XmlText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A department of the organization tree: <group id="..." title="..." weight="..."> holding its
 * subgroups. The level (depth in the tree) and the sort come from where the group was read, and are
 * not written.
 */
public class OrganizationGroup {

    private String id;
    private String title;
    private String weight;
    private int level;
    private Sort sort;
    private final List<OrganizationGroup> groups = new ArrayList<OrganizationGroup>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeight(int weight) {
        this.weight = String.valueOf(weight);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }

    public void addGroup(OrganizationGroup group) {
        groups.add(group);
    }

    public Collection<OrganizationGroup> getGroups() {
        return groups;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder("<group");
        XmlText.attribute(buf, "id", id);
        XmlText.attribute(buf, "title", title);
        XmlText.attribute(buf, "weight", weight);
        buf.append(">");
        for (OrganizationGroup group : groups) {
            buf.append(group.toXML());
        }
        return buf.append("</group>").toString();
    }

    /**
     * How the members of the tree are ordered, as the sort attribute names it (e.g. "weight").
     */
    public static final class Sort {

        private final String value;

        private Sort(String value) {
            this.value = value;
        }

        /**
         * The sort an attribute value names, or null for a missing attribute.
         */
        public static Sort parserString(String value) {
            return value == null ? null : new Sort(value);
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
