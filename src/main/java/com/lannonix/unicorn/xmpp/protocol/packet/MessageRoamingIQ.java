/*
 * Builds the IQ used for message roaming: switching roaming on or off, asking for recent contacts,
 * searching stored history, or sending a read cursor. Setter calls choose the request, and
 * getChildElementXML writes one child element picked by a fixed priority, so several requests set
 * on one instance hide each other. A Search carries its own query parameters and, during
 * serialization, takes up any ResultSetExtension attached to the IQ for paging.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import android.text.TextUtils;

import com.lannonix.unicorn.xmpp.interfaces.RyMessage;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;

public class MessageRoamingIQ extends IQ {

    // -1: no roaming switch, 0: close roaming, 1: open roaming
    private int option = -1;
    /**
     * Once setRecentContactsQuery sets it, nothing clears it, and it outranks every other request
     * kind.
     */
    private boolean isGetRecentContacts;
    private boolean isOpenState;
    /**
     * Optional identifier, written as a queryid attribute only when it is non-empty.
     */
    private String queryid;
    private Search search;
    private RoamingReadCursor readCursor;

    public MessageRoamingIQ() {
        super();
    }

    @Override
    public String getChildElementXML() {
        final StringBuilder buf = new StringBuilder();

        // A space follows the namespace whether or not queryid comes next, giving <query
        // xmlns="..." queryid='q1'> or <query xmlns="..." >; the queryid value is in single
        // quotes.
        buf.append("<query")
                .append(" xmlns=\"")
                .append("urn:xmpp:rooyee:messageroaming:v1")
                .append("\" ");

        if (!TextUtils.isEmpty(queryid)) {
            buf.append("queryid=")
                    .append("'")
                    .append(getQueryid())
                    .append("'");
        }
        buf.append(">");

        // Priority runs recent contacts, then close (option 0), open (option 1), search, and last
        // the read cursor; only the first match is written, and with none the query is empty.
        if (isGetRecentContacts) {
            buf.append("<recent-contacts/>");
        } else if (option == 0) {
            buf.append("<close-roaming/>");
        } else if (option == 1) {
            buf.append("<open-roaming/>");
        } else if (search != null) {
            // Each ResultSetExtension found on the IQ is assigned to the search in turn, so the
            // last one wins, and the Search object keeps it after serialization.
            for (PacketExtension extension : getExtensions()) {
                if (extension instanceof ResultSetExtension) {
                    search.setResultSet((ResultSetExtension) extension);
                }
            }

            buf.append(search.toXML());
        } else if (readCursor != null) {

            buf.append(readCursor.toXML());
        }

        buf.append("</query>");

        return buf.toString();
    }

    /**
     * Marks the request as a recent-contacts query.
     */
    public void setRecentContactsQuery() {
        isGetRecentContacts = true;
    }

    public void openRoaming() {
        option = 1;
    }

    public void closeRoaming() {
        option = 0;
    }

    public String getQueryid() {
        return queryid;
    }

    public void setQueryid(String queryid) {
        this.queryid = queryid;
    }

    public boolean isOpenState() {
        return isOpenState;
    }

    public void setOpenState(boolean isOpenState) {
        this.isOpenState = isOpenState;
    }

    public Search getSearch() {
        return search;
    }

    public void setSearch(Search search) {
        this.search = search;
    }

    public RoamingReadCursor getReadCursor() {
        return readCursor;
    }

    public void setReadCursor(RoamingReadCursor readCursor) {
        this.readCursor = readCursor;
    }

    public static class Search {

        private String beginMessageId;
        private String endMessageId;
        private RyMessage.RoamingType type;
        private String withJid;
        private ResultSetExtension resultSet;

        public String getWithJid() {
            return withJid;
        }

        public void setWithJid(String withJid) {
            this.withJid = withJid;
        }

        public ResultSetExtension getResultSet() {
            return resultSet;
        }

        public void setResultSet(ResultSetExtension resultSet) {
            this.resultSet = resultSet;
        }

        public String toXML() {

            StringBuilder buf = new StringBuilder();

            // Children come in the order with, end, begin, type, result set; with is always
            // present, and a null withJid becomes the text "null", while end and begin are skipped
            // when null or empty.
            buf.append("<search>");
            buf.append("<with>").append(getWithJid()).append("</with>");
            if (!TextUtils.isEmpty(getEndMessageId())) {
                buf.append("<end>").append(getEndMessageId()).append("</end>");
            }
            if (!TextUtils.isEmpty(getBeginMessageId())) {
                buf.append("<begin>").append(getBeginMessageId()).append("</begin>");
            }
            if (type != null) {
                // The type is written as its enum constant name.
                buf.append("<type>").append(getType().name()).append("</type>");
            }

            if (resultSet != null) {
                buf.append(resultSet.toXML());
            }

            buf.append("</search>");

            return buf.toString();
        }

        public String getEndMessageId() {
            return endMessageId;
        }

        public void setEndMessageId(String endMessageId) {
            this.endMessageId = endMessageId;
        }

        public String getBeginMessageId() {
            return beginMessageId;
        }

        public void setBeginMessageId(String beginMessageId) {
            this.beginMessageId = beginMessageId;
        }

        public RyMessage.RoamingType getType() {
            return type;
        }

        public void setType(RyMessage.RoamingType type) {
            this.type = type;
        }
    }

    public enum Type {
        normal,
        chat,
        groupchat
    }
}
