/*
 * Contract for tracking presence. getPresences returns a collection for a JID and getResources
 * lists its resources, while getPresence returns a single presence. Callers change their own mode
 * and status, probe a contact, and toggle the always-priority setting, which has its own event.
 * Other event classes report a presence update, a subscription with nickname, an application-list
 * change and a badge change.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Collection;
import java.util.List;

public interface RyPresenceManager {
    /**
     * Single-predicate hook that holds no state of its own.
     */
    public static interface PresenceConfiguration {
        public boolean filterDiscussOwner();
    }

    public Collection<RyPresence> getPresences(String jid);

    public RyPresence getPresence(String jid);

    public boolean isAlwaysPriority();
    
    public List<String> getResources(String jid);

    public void setAlwaysPriority(boolean alwaysPriority) throws RyXMPPException;

    public void probePresence(String jid) throws RyXMPPException;

    public boolean isOnline(String jid);

    public void changePresence(RyPresence.Mode mode, String status) throws RyXMPPException;

    public static class RyEventXMPPPresence extends RyXMPPEventBase {
        private String jid;
        private RyPresence presence;

        public RyEventXMPPPresence(RyConnection connection, String jid, RyPresence presence) {
            super(connection);
            
            this.jid = jid;
            this.presence = presence;
        }

        public String getJid() {
            return jid;
        }

        public RyPresence getPresence() {
            return presence;
        }
    }

    /**
     * Carries the new setting as a boolean, so a handler can read it from the event.
     */
    public static class RyEventXMPPAlwaysPriority extends RyXMPPEventBase {
        private boolean alwaysPriority;

        public RyEventXMPPAlwaysPriority(RyConnection connection, boolean alwaysPriority) {
            super(connection);
            
            this.alwaysPriority = alwaysPriority;
        }

        public boolean isAlwaysPriority() {
            return alwaysPriority;
        }
    }

    /**
     * Subscription event holding the JID and the nickname given with it.
     */
    public static class RyEventXMPPSubscribe extends RyXMPPEventBase {
        private String jid;
        private String nickName;

        public RyEventXMPPSubscribe(RyConnection connection, String jid, String nickName) {
            super(connection);
            
            this.jid = jid;
            this.nickName = nickName;
        }

        public String getJid() {
            return jid;
        }

        public String getNickName() {
            return nickName;
        }
    }
    /**
     * Carries nothing beyond the connection, so a handler has to read the application list from
     * elsewhere.
     */
    public static class RyEventRtpAppListChange extends RyXMPPEventBase {

        public RyEventRtpAppListChange(RyConnection connection) {
            super(connection);
        }
    }
    /**
     * Same fields as RyMessageManager.RyEventAppBadgeChanged but a distinct class, so an
     * instanceof check for one does not match the other; the count is kept as a string.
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
