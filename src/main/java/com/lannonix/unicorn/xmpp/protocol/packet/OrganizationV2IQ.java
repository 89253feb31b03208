/*
 * Models one IQ of the version-2 organization directory, for requests and replies alike: callers
 * set any of the nested parts (snapshot, groups, items, count, presence, message, search form),
 * and getChildElementXML concatenates the non-null ones in a fixed order inside one organization
 * element. Each nested class serializes itself with the XmlText helpers, and the groups and items
 * parts hold ordered lists built up through their add methods. Nothing stops several parts from
 * being set at once, and the IQ's own extensions follow all of them.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationCount;
import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationGroup;
import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The organization directory, version 2: <organization xmlns="urn:xmpp:rooyee:organization:2"
 * xml:lang="..."> with whichever of snapshot (the directory version), groups (the department tree),
 * items (the people of one group), count (online members of a group), presence (subscribe to a
 * group's presences), message (to a group) and the search form is set, then the extensions
 * (download, vCard). An empty part in a request asks for that part.
 */
public class OrganizationV2IQ extends IQ {

    /**
     * Written as the xml:lang attribute of the organization element.
     */
    private String language;
    private Snapshot snapshot;
    private Groups groups;
    private Items items;
    private Count count;
    private Presence presence;
    /**
     * Message and Presence here are the nested classes below, not Smack's packet types, which this
     * file does not import.
     */
    private Message message;
    /**
     * Serialized through its getDataFormToSend result rather than directly.
     */
    private OrganizationV2FormSearchItems form;

    public void setLanguage(String language) {
        this.language = language;
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public Groups getGroups() {
        return groups;
    }

    public void setGroups(Groups groups) {
        this.groups = groups;
    }

    public Items getItems() {
        return items;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    public void setPresence(Presence presence) {
        this.presence = presence;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setForm(OrganizationV2FormSearchItems form) {
        this.form = form;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<organization xmlns=\"urn:xmpp:rooyee:organization:2\"");
        XmlText.attribute(buf, "xml:lang", language);
        buf.append(">");
        // These blocks fix the child order on the wire: snapshot, groups, items, count, presence,
        // message, form, then extensions. An unset part is skipped rather than written empty, so
        // to ask for a part the caller sets an empty instance of it.
        if (snapshot != null) {
            buf.append(snapshot.toXML());
        }
        if (groups != null) {
            buf.append(groups.toXML());
        }
        if (items != null) {
            buf.append(items.toXML());
        }
        if (count != null) {
            buf.append(count.toXML());
        }
        if (presence != null) {
            buf.append(presence.toXML());
        }
        if (message != null) {
            buf.append(message.toXML());
        }
        // The data form is fetched when the IQ is serialized, so it reflects the form's state at
        // that moment, not when setForm was called.
        if (form != null) {
            buf.append(form.getDataFormToSend().toXML());
        }
        for (PacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        return buf.append("</organization>").toString();
    }

    /**
     * <snapshot version="..."/>: the version of the whole directory.
     */
    public static class Snapshot {

        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Only the version attribute is written; the element never has children.
         */
        public String toXML() {
            StringBuilder buf = new StringBuilder("<snapshot");
            XmlText.attribute(buf, "version", version);
            return buf.append("/>").toString();
        }
    }

    /**
     * <groups> with the top-level groups of the tree.
     */
    public static class Groups {

        /**
         * Kept in insertion order; getGroups returns this same list, so changes made through it
         * show up in toXML.
         */
        private final List<OrganizationGroup> groups = new ArrayList<OrganizationGroup>();

        public void addGroup(OrganizationGroup group) {
            groups.add(group);
        }

        public Collection<OrganizationGroup> getGroups() {
            return groups;
        }

        /**
         * Each group's XML comes from OrganizationGroup.toXML; an empty list still writes
         * <groups></groups>.
         */
        public String toXML() {
            StringBuilder buf = new StringBuilder("<groups>");
            for (OrganizationGroup group : groups) {
                buf.append(group.toXML());
            }
            return buf.append("</groups>").toString();
        }
    }

    /**
     * <items groupid="..."> with the people of one group.
     */
    public static class Items {

        private String groupid;
        private final List<OrganizationItem> items = new ArrayList<OrganizationItem>();

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public void addItem(OrganizationItem item) {
            items.add(item);
        }

        /**
         * Returns the live list, not a copy.
         */
        public Collection<OrganizationItem> getItems() {
            return items;
        }

        /**
         * groupid is written before the start tag closes, then each OrganizationItem appends its
         * own XML in insertion order.
         */
        public String toXML() {
            StringBuilder buf = new StringBuilder("<items");
            XmlText.attribute(buf, "groupid", groupid);
            buf.append(">");
            for (OrganizationItem item : items) {
                buf.append(item.toXML());
            }
            return buf.append("</items>").toString();
        }
    }

    /**
     * <count groupid="..." online="..." max="..."/>.
     */
    public static class Count {

        private String groupid;
        /**
         * online and max stay the strings seen on the wire; the int getters convert them on every
         * call through OrganizationCount.toInt, while toXML writes the strings back exactly as
         * set.
         */
        private String online;
        private String max;

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public int getOnline() {
            return OrganizationCount.toInt(online);
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public int getMax() {
            return OrganizationCount.toInt(max);
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String toXML() {
            StringBuilder buf = new StringBuilder("<count");
            XmlText.attribute(buf, "groupid", groupid);
            XmlText.attribute(buf, "online", online);
            XmlText.attribute(buf, "max", max);
            return buf.append("/>").toString();
        }
    }

    /**
     * <presence groupid="..."/>: subscribe to the presences of a group's members.
     */
    public static class Presence {

        private String groupid;

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        /**
         * Only the group id is sent; the element itself is the subscription request.
         */
        public String toXML() {
            StringBuilder buf = new StringBuilder("<presence");
            XmlText.attribute(buf, "groupid", groupid);
            return buf.append("/>").toString();
        }
    }

    /**
     * <message groupid="..." type="..."><subject/><body/> with a receipt request and the rich
     * text, sent to every member of a group.
     */
    public static class Message {

        private String groupid;
        /**
         * type is plain text here, unlike OrganizationIQMessage, which takes Smack's Message.Type.
         */
        private String type;
        private String subject;
        private String body;
        /**
         * Optional; when set, its XML follows the body inside the message element.
         */
        private ReceiptsExtensionRequest request;
        private RooyeeRichTextExtension richTextExtension;

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setRequest(ReceiptsExtensionRequest request) {
            this.request = request;
        }

        public void setRichTextExtension(RooyeeRichTextExtension richTextExtension) {
            this.richTextExtension = richTextExtension;
        }

        /**
         * Attributes go before the start tag closes, then subject and body as child elements, then
         * the receipt request and the rich text if present, in that order.
         */
        public String toXML() {
            StringBuilder buf = new StringBuilder("<message");
            XmlText.attribute(buf, "groupid", groupid);
            XmlText.attribute(buf, "type", type);
            buf.append(">");
            XmlText.child(buf, "subject", subject);
            XmlText.child(buf, "body", body);
            if (request != null) {
                buf.append(request.toXML());
            }
            if (richTextExtension != null) {
                buf.append(richTextExtension.toXML());
            }
            return buf.append("</message>").toString();
        }
    }
}
