/*
 * Builds the popular-tags query. Each Tag in the list becomes a self-closing <tag/> with name and
 * sort attributes. After the tags come every packet extension attached to the IQ, such as a result
 * set, all inside one <query>.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The popular tags of channel search:
 * <query xmlns="urn:xmpp:rooyee:messagecenter:v1:visitor:channel:tag"><tag name="..." sort="..."/>*
 * </query>; a request carries a result set extension.
 */
public class MessageCenterIQTag extends IQ {

    /**
     * Final and never null. getTags returns this list itself, so callers fill it by adding to the
     * returned list.
     */
    private final List<Tag> tags = new ArrayList<Tag>();

    public List<Tag> getTags() {
        return tags;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"urn:xmpp:rooyee:messagecenter:v1:visitor:channel:tag\">");
        for (Tag tag : tags) {
            buf.append(tag.toXML());
        }
        // Extensions are written after all the tags, so a paging extension always ends the query.
        for (PacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        return buf.append("</query>").toString();
    }

    public static class Tag {

        private String name;
        private String sort;

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        /**
         * name is always written before sort. Both are plain strings, and sort gets no numeric
         * check.
         */
        public String toXML() {
            StringBuilder buf = new StringBuilder("<tag");
            XmlText.attribute(buf, "name", name);
            XmlText.attribute(buf, "sort", sort);
            return buf.append("/>").toString();
        }
    }
}
