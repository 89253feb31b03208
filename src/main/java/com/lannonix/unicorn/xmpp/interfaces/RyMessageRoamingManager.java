/*
 * Contract for server-side message roaming. It pages through a conversation's stored history by
 * key, fetches first and last pages and counts, clears history per roaming type, and switches the
 * feature on and off. Each query returns a RoamingResult holding the JID, count and first and last
 * message ids as strings, and every method declares RyXMPPException.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public interface RyMessageRoamingManager {
    /**
     * lastKey and afterKey are string keys, the same type as the first and last message ids held
     * in RoamingResult.
     */
    public RoamingResult getMessage(String jid, String lastKey, int pageSize) throws RyXMPPException;

    public RoamingResult getMessage(String jid, String lastKey, int pageSize, RyMessage.RoamingType roamingType) throws RyXMPPException;

    public RoamingResult getMessageBetween(String jid, String lastKey, String afterKey) throws RyXMPPException;

    public RoamingResult getFirstPageMessage(String jid, int pageSize) throws RyXMPPException;

    public RoamingResult getFirstPageMessage(String jid, int pageSize, RyMessage.RoamingType roamingType) throws RyXMPPException;

    public RoamingResult getLastPageMessage(String jid, int pageSize) throws RyXMPPException;

    public RoamingResult getRoamingMessageCount(String jid) throws RyXMPPException;

    public RoamingResult getRoamingMessageCount(String jid, RyMessage.RoamingType roamingType) throws RyXMPPException;

    public void clearRoamingMessage(String jid, RyMessage.RoamingType roamingType) throws RyXMPPException;

    public void attachRecentContacts() throws RyXMPPException;

    public void closeMessageRoaming() throws RyXMPPException;

    public void openMessageRoaming() throws RyXMPPException;

    public boolean isMessageRoamingOpen() throws RyXMPPException;

    /**
     * Mutable value object in which every field is a string, the count included, so a caller must
     * parse count before doing arithmetic with it.
     */
    public static class RoamingResult {
        private String jid;
        private String count;
        private String firstMessageId;
        private String lastMessageId;

        /**
         * The third and fourth arguments are stored as firstMessageId and lastMessageId, and the
         * matching setters likewise write their arguments into those id fields.
         */
        public RoamingResult(String jid, String count, String firstMessageDate, String lastMessageDate) {
            this.jid = jid;
            this.count = count;
            this.firstMessageId = firstMessageDate;
            this.lastMessageId = lastMessageDate;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getFirstMessageId() {
            return firstMessageId;
        }

        public void setFirstMessageId(String firstMessageDate) {
            this.firstMessageId = firstMessageDate;
        }

        public String getLastMessageId() {
            return lastMessageId;
        }

        public void setLastMessageId(String lastMessageDate) {
            this.lastMessageId = lastMessageDate;
        }

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }
    }
}
