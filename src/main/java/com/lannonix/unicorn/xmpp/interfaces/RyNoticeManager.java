/*
 * Deprecated contract for the notice store. It fetches one notice or a paged list, counts all and
 * unread notices, marks notices read, sends a receipt, removes and clears, and defines the events
 * posted through RyXMPPEventBase. Unlike the RyMessageManager events, these carry only ids and
 * JIDs and no manager reference, so a handler looks a notice up itself with getNotice.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Collection;

@Deprecated
public interface RyNoticeManager {
    public RyNotice getNotice(long id);

    /**
     * getNotices and getUnreadNotices page with offset and limit, while getCount and getUnread
     * take no JID or other argument.
     */
    public Collection<RyNotice> getNotices(int offset, int limit);

    public Collection<RyNotice> getUnreadNotices(int offset, int limit);

    public int getCount();

    public int getUnread();

    public void read(long id, boolean read);

    /**
     * receipt is the only method here that declares RyXMPPException; the others declare no checked
     * exceptions.
     */
    public void receipt(long id) throws RyXMPPException;

    public void remove(long id);

    /**
     * clear is keyed by JID, while remove and read target one notice by id.
     */
    public void clear(String jid);

    public static class RyEventNoticeSent extends RyXMPPEventBase {
        private long noticeId;
        private String jid;

        public RyEventNoticeSent(RyConnection connection, long noticeId, String jid) {
            super(connection);
            
            this.noticeId = noticeId;
            this.jid = jid;
        }

        public long getNoticeId() {
            return noticeId;
        }

        public String getJid() {
            return jid;
        }
    }

    public static class RyEventNoticeReceipt extends RyXMPPEventBase {
        private long noticeId;
        private String jid;

        public RyEventNoticeReceipt(RyConnection connection, long noticeId, String jid) {
            super(connection);
            
            this.noticeId = noticeId;
            this.jid = jid;
        }

        public long getNoticeId() {
            return noticeId;
        }

        public String getJid() {
            return jid;
        }
    }

    public static class RyEventNoticeReceived extends RyXMPPEventBase {
        private long noticeId;
        private String jid;

        public RyEventNoticeReceived(RyConnection connection, long noticeId, String jid) {
            super(connection);
            
            this.noticeId = noticeId;
            this.jid = jid;
        }

        public long getNoticeId() {
            return noticeId;
        }

        public String getJid() {
            return jid;
        }
    }

    public static class RyEventNoticeRead extends RyXMPPEventBase {
        private long noticeId;
        private String jid;

        public RyEventNoticeRead(RyConnection connection, long noticeId, String jid) {
            super(connection);
            
            this.noticeId = noticeId;
            this.jid = jid;
        }

        public long getNoticeId() {
            return noticeId;
        }

        public String getJid() {
            return jid;
        }
    }

    /**
     * Remove event holding only the notice id, with no JID.
     */
    public static class RyEventNoticeRemove extends RyXMPPEventBase {
        private long noticeId;

        public RyEventNoticeRemove(RyConnection connection, long noticeId) {
            super(connection);
            
            this.noticeId = noticeId;
        }

        public long getNoticeId() {
            return noticeId;
        }
    }

    /**
     * Clear event holding only the JID, matching the argument of clear.
     */
    public static class RyEventNoticeClear extends RyXMPPEventBase {
        private String jid;

        public RyEventNoticeClear(RyConnection connection, String jid) {
            super(connection);
            
            this.jid = jid;
        }

        public String getJid() {
            return jid;
        }
    }
}
