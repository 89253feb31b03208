/*
 * Contract for the local message store and the events it raises. It offers queries by JID with
 * offset and limit paging, optional type and unread filters, counts, read and play flags, removal,
 * search and receipt sending, plus event classes built on RyXMPPEventBase. Events about a single
 * message carry its numeric id and a reference to the manager. The full RyMessage is fetched from
 * the manager on the first getMessage call, so it reflects what the manager returns at that
 * moment, not when the event was built.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.sql.Timestamp;
import java.util.Collection;

public interface RyMessageManager {
    /**
     * Nested hook with two predicates, one general flag and one per message; it holds no state of
     * its own.
     */
    public static interface MessageConfiguration {
        public boolean filterAdvanceMessage();

        public boolean filterMessage(RyMessage message);
    }

    /**
     * Two lookups: by the numeric id that the events below carry, or by the string packet id.
     */
    public RyMessage getMessage(long messageId);

    public RyMessage getMessage(String packetId);

    public void insert(RyFileSession session);

    public Collection<RyMessage> getMessages(String jid, int offset, int limit);

    /**
     * The four getMessages overloads share offset and limit paging and add a type filter, an
     * unread flag, or both.
     */
    public Collection<RyMessage> getMessages(String jid, Collection<RyMessage.Type> types, int offset, int limit);

    public Collection<RyMessage> getImageMessages(String jid, int offset, int limit);
    
    public Collection<RyMessage> getFileMessages(String jid, int offset, int limit);
    
    public Collection<RyMessage> getVideoMessages(String jid, int offset, int limit);
    
    public int getImageMessagesCount(String jid);

    public int getVideoMessagesCount(String jid);
    
    public Collection<RyMessage> getMessages(String jid, boolean unread, int offset, int limit);

    public Collection<RyMessage> getMessages(String jid, boolean unread, Collection<RyMessage.Type> types, int offset, int limit);

    public int getCount(String jid);
    
    public Collection<String> getUnreadJids();

    public Collection<RyMessage> getUnreadMessage(String jid);

    public RyMessage getLastMessage(String jid);

    public RyMessage getLastMessage(String jid, String resource);

    public RyMessage getLastMessage(String jid, Collection<RyMessage.Type> types);

    public int getUnread(String jid);
    
    public int getUnread(String jid, RyMessage.Type type);

    public int getLastUnreadRemindMessagePosition(String jid, String resource);

    public int getFirstUnreadRemindMessagePosition(String jid, String resource);

    public void read(long messageId, boolean read);

    public void play(long messageId);

    public void read(String jid, boolean read);

    public void read(String jid, Collection<RyMessage.Type> types, boolean read);

    public void remove(long messageId);

    public void clear(String jid);
    
    public void clear(String jid, Collection<RyMessage.Type> types);
    
    public Collection<RyMessage> search(String resource, String jid, String keyword, int offset, int limit);

    public void sendReceipt(long messageId) throws RyXMPPException;

    public boolean isReading(String jid, boolean isGroupChat);
    
    public void activeReading(String jid, boolean isGroupChat);

    /**
     * Incoming-message event holding the id, JID, resource and timestamp; the message itself is
     * loaded on demand through messageManager.
     */
    public static class RyEventMessageReceived extends RyXMPPEventBase {
        private long messageId;
        private String jid;
        private String resource;
        private RyMessage message;
        private RyMessageManager messageManager;
        private Timestamp timestamp;

        public RyEventMessageReceived(RyConnection connection, RyMessageManager messageManager, long messageId, String jid, String resource, Timestamp timestamp) {
            super(connection);
            
            this.messageManager = messageManager;
            this.messageId = messageId;
            this.jid = jid;
            this.resource = resource;
            this.timestamp = timestamp;
        }

        public long getMessageId() {
            return messageId;
        }

        /**
         * First call asks messageManager for messageId and caches the result; if the manager
         * returns null the field stays null, so every later call asks again.
         */
        public RyMessage getMessage() {
            if (message == null) {
                message = messageManager.getMessage(messageId);
            }

            return message;
        }

        public String getJid() {
            return jid;
        }

        public String getResource() {
            return resource;
        }

        public Timestamp getTimestamp() {
            return timestamp;
        }
    }

    /**
     * Same fields and lazy lookup as RyEventMessageReceived, for the sent side.
     */
    public static class RyEventMessageSent extends RyXMPPEventBase {
        private long messageId;
        private String jid;
        private String resource;
        private RyMessage message;
        private RyMessageManager messageManager;
        private Timestamp timestamp;

        public RyEventMessageSent(RyConnection connection, RyMessageManager messageManager, long messageId, String jid, String resource, Timestamp timestamp) {
            super(connection);
            
            this.messageManager = messageManager;
            this.messageId = messageId;
            this.jid = jid;
            this.resource = resource;
            this.timestamp = timestamp;
        }

        public long getMessageId() {
            return messageId;
        }

        public RyMessage getMessage() {
            if (message == null) {
                message = messageManager.getMessage(messageId);
            }

            return message;
        }

        public String getJid() {
            return jid;
        }

        public String getResource() {
            return resource;
        }

        public Timestamp getTimestamp() {
            return timestamp;
        }
    }

    /**
     * Receipt event with only the id and JID: no resource or timestamp.
     */
    public static class RyEventMessageReceipt extends RyXMPPEventBase {
        private long messageId;
        private String jid;
        private RyMessage message;
        private RyMessageManager messageManager;

        public RyEventMessageReceipt(RyConnection connection, RyMessageManager messageManager, long messageId, String jid) {
            super(connection);
            
            this.messageManager = messageManager;
            this.messageId = messageId;
            this.jid = jid;
        }

        public long getMessageId() {
            return messageId;
        }

        /**
         * Same cached lookup: queried once, or again on each call while the result is null.
         */
        public RyMessage getMessage() {
            if (message == null) {
                message = messageManager.getMessage(messageId);
            }

            return message;
        }

        public String getJid() {
            return jid;
        }
    }

    /**
     * The state is captured when the event is built, while getMessage loads the message later, so
     * the state on the loaded message can differ from getState if the store changed in between.
     */
    public static class RyEventMessageState extends RyXMPPEventBase {
        private long messageId;
        private String jid;
        private RyMessage.State state;
        private RyMessage message;
        private RyMessageManager messageManager;

        public RyEventMessageState(RyConnection connection, RyMessageManager messageManager, long messageId, String jid, RyMessage.State state) {
            super(connection);
            
            this.messageManager = messageManager;
            this.messageId = messageId;
            this.jid = jid;
            this.state = state;
        }

        public long getMessageId() {
            return messageId;
        }

        public RyMessage getMessage() {
            if (message == null) {
                message = messageManager.getMessage(messageId);
            }

            return message;
        }

        public String getJid() {
            return jid;
        }

        public RyMessage.State getState() {
            return state;
        }
    }

    /**
     * Roaming event that, unlike the others, exposes its messageManager and keeps an isNewest flag
     * that can change after construction.
     */
    public static class RyEventRoamingMessageReciever extends RyXMPPEventBase {
        private long messageId;
        private String jid;
        private RyMessage message;
        private RyMessageManager messageManager;
        private boolean isSent;
        private Timestamp timestamp;
        private boolean isNewest;

        public RyEventRoamingMessageReciever(RyConnection connection, RyMessageManager messageManager, long messageId, String jid, boolean isSent,
                Timestamp timestamp, boolean isNewest) {
            super(connection);

            this.jid = jid;
            this.messageId = messageId;
            this.messageManager = messageManager;
            this.isSent = isSent;
            this.timestamp = timestamp;
            this.isNewest = isNewest;
        }

        public RyMessageManager getMessageManager() {
            return messageManager;
        }

        public RyMessage getMessage() {
            if (message == null) {
                this.message = messageManager.getMessage(messageId);
            }
            return message;
        }

        public long getMessageId() {
            return messageId;
        }

        public String getJid() {
            return jid;
        }

        public boolean isSent() {
            return isSent;
        }

        public Timestamp getTimestamp() {
            return timestamp;
        }

        public boolean isNewest() {
            return isNewest;
        }
        /**
         * The only setter among these events; changing isNewest on a shared event object changes
         * it for every later reader.
         */
        public void setIsNewest(boolean isNewest){
            this.isNewest = isNewest;
        }
    }

    /**
     * Read event carrying only the JID, with no message id.
     */
    public static class RyEventMessageRead extends RyXMPPEventBase {
        private String jid;

        public RyEventMessageRead(RyConnection connection, String jid) {
            super(connection);
            
            this.jid = jid;
        }

        public String getJid() {
            return jid;
        }
    }

    /**
     * Holds the id and JID directly with no manager reference, so there is no getMessage here to
     * load the removed message.
     */
    public static class RyEventRemoveMessage extends RyXMPPEventBase {
        private long messageId;
        private String jid;

        public RyEventRemoveMessage(RyConnection connection, long messageId, String jid) {
            super(connection);
            
            this.messageId = messageId;
            this.jid = jid;
        }

        public long getMessageId() {
            return messageId;
        }

        public String getJid() {
            return jid;
        }
    }

    /**
     * Pairs the service JID with the JID of the member who quit.
     */
    public static class RyEventDiscussMemberQuit extends RyXMPPEventBase {
        private String serviceJid;
        private String jid;

        public RyEventDiscussMemberQuit(RyConnection connection, String serviceJid, String jid) {
            super(connection);
            
            this.serviceJid = serviceJid;
            this.jid = jid;
        }

        public String getJid() {
            return jid;
        }

        public String getServiceJid() {
            return serviceJid;
        }
    }
    /**
     * Both values are strings, the count included; this type has the same fields as
     * RyPresenceManager.RyEventAppBadgeChanged but is a distinct class, so an instanceof check for
     * one does not match the other.
     */
    public static class RyEventAppBadgeChanged extends RyXMPPEventBase {
        private String mApplicationId;
        private String mMessageCount;

        public RyEventAppBadgeChanged(RyConnection connection, String applicationId, String messageCount) {
            super(connection);
            mApplicationId = applicationId;
            mMessageCount = messageCount;
        }

        public String getApplicationId() {
            return mApplicationId;
        }

        public String getMessageCount() {
            return mMessageCount;
        }
    }
}
