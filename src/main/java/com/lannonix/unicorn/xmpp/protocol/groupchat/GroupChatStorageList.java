/*
 * The account's room list, kept as private XML: a storage element in the storage:groups namespace
 * with one group element per room. Items are keyed by JID, so a repeated JID replaces the earlier
 * entry. toXML writes only unshared items, and the nested Provider parses the same format back,
 * marking items that contain shared_bookmark as shared. GroupChatManager reads and writes it
 * through PrivateDataManager.
 */
package com.lannonix.unicorn.xmpp.protocol.groupchat;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.PrivateData;
import org.jivesoftware.smackx.provider.PrivateDataProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupChatStorageList implements PrivateData {

    /**
     * A plain HashMap, so toXML writes items in no fixed order. GroupChatManager changes it only
     * while holding its own lock.
     */
    private Map<String, GroupChatStorage> items = new HashMap<String, GroupChatStorage>();

    /**
     * Package-private; instances come from the Provider or from code in this package.
     */
    GroupChatStorageList() {
    }

    public void addItem(GroupChatStorage item) {
        // Keyed by the item's JID; a second item with the same JID replaces the first.
        items.put(item.getJid(), item);
    }

    public void removeItem(String jid) {
        items.remove(jid);
    }

    public GroupChatStorage getItem(String jid) {
        return items.get(jid);
    }

    public Collection<GroupChatStorage> getItems() {
        // Read-only live view; addItem and removeItem changes show through it.
        return Collections.unmodifiableCollection(items.values());
    }

    @Override
    public String getElementName() {
        return "storage";
    }

    @Override
    public String getNamespace() {
        return "storage:groups";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append("storage").append(" xmlns=\"").append("storage:groups")
                .append("\">");
        for (Iterator<Map.Entry<String, GroupChatStorage>> entrys = items.entrySet()
                .iterator(); entrys.hasNext();) {

            Map.Entry<String, GroupChatStorage> entry = entrys.next();

            // Shared items are omitted, so writing this list back stores only the unshared
            // entries.
            if (!entry.getValue().isShared()) {
                buf.append("<").append("group").append(" name=\"")
                        .append(StringUtils.escapeForXML(entry.getValue().getName())).append("\"")
                        .append(" jid=\"").append(StringUtils.escapeForXML(entry.getValue().getJid()))
                        .append("\"");
                buf.append(" />");
            }
        }
        buf.append("</").append("storage").append(">");
        return buf.toString();
    }

    /**
     * Called with the parser on a group start tag. It reads the attributes there, then consumes
     * events up to the matching end tag, so the outer loop resumes after this group. An absent
     * attribute gives null. For example, a group element with a shared_bookmark child yields a
     * shared item.
     */
    private static GroupChatStorage getGroupItem(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String name = parser.getAttributeValue("", "name");
        String jid = parser.getAttributeValue("", "jid");
        GroupChatStorage item = new GroupChatStorage(jid, name);
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG
                    && "shared_bookmark".equals(parser.getName())) {
                item.setShared(true);
            } else if (eventType == XmlPullParser.END_TAG
                    && "group".equals(parser.getName())) {
                done = true;
            }

        }
        return item;
    }

    public static class Provider implements PrivateDataProvider {

        @Override
        public PrivateData parsePrivateData(XmlPullParser parser)
                throws Exception {
            GroupChatStorageList storage = new GroupChatStorageList();
            boolean done = false;
            while (!done) {

                // Reads until the storage end tag. Elements other than group are skipped, and a
                // later group with a repeated JID replaces the earlier one.
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG
                        && "group".equals(parser.getName())) {
                    GroupChatStorage item = getGroupItem(parser);
                    if (storage != null) {
                        storage.addItem(item);

                    }

                } else if (eventType == XmlPullParser.END_TAG
                        && "storage".equals(parser.getName())) {
                    done = true;
                }
            }

            return storage;
        }

    }
}
