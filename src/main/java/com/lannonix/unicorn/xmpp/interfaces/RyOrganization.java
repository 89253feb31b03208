/*
 * Contract for the organization directory tree: its root node, all user nodes, and lookups by
 * group id or JID. It also checks and updates the local version against the server. getNodeByJid
 * returns a collection, so one JID can yield several nodes. Two events announce changes, each
 * carrying the organization.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Collection;

public interface RyOrganization {
    public RyOrganizationNode getRoot();

    public Collection<RyOrganizationNode> getAllUser();

    public RyOrganizationNode getGroupNodeByGroupId(String id);

    public Collection<RyOrganizationNode> getNodeByJid(String jid);

    public String getLocalVersion();

    public long getCountUpdateInterval();

    public void setCountUpdateInterval(long milis);

    public boolean isUpdating();

    public boolean check() throws RyXMPPException;

    public void update(boolean force) throws RyXMPPException;

    public boolean disablePresence();

    public String getSortType();

    /**
     * Both events hold the same kind of RyOrganization reference and differ only by class, so
     * listeners tell a change from a new version by the event type.
     */
    public static class RyEventXMPPOrganizationChanged extends RyXMPPEventBase {
        private RyOrganization organization;

        public RyEventXMPPOrganizationChanged(RyConnection connection, RyOrganization organization) {
            super(connection);
            
            this.organization = organization;
        }

        public RyOrganization getOrganization() {
            return organization;
        }
    }

    public static class RyEventXMPPOrganizationNewVersion extends RyXMPPEventBase {
        private RyOrganization organization;

        public RyEventXMPPOrganizationNewVersion(RyConnection connection, RyOrganization organization) {
            super(connection);
            
            this.organization = organization;
        }

        public RyOrganization getOrganization() {
            return organization;
        }
    }
}
