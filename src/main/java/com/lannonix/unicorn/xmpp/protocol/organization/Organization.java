/*
 * Provides access to a server's organization directory for each connection: groups, the members of
 * a group, member counts, search and contact cards. One instance is cached per authenticated
 * connection. At construction it runs a service discovery query, and the answer picks which of two
 * request formats the query methods send for the life of the instance. Each query blocks on a
 * synchronous IQ round trip and reports failures as RyXMPPException. Presence packets that carry
 * the group extension become groupChanged calls on registered listeners, and closing the
 * connection drops the cached instance and its packet listener.
 */
package com.lannonix.unicorn.xmpp.protocol.organization;

import android.util.Log;

import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationIQCount;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationIQGroup;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationIQNode;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationIQSearch;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationIQVCard;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionOrganizationCount;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionOrganizationGroup;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionOrganizationNode;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpIQ;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.SyncPacketSend;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.packet.DiscoverInfo;
import org.json.JSONArray;

public class Organization {

    private static final String LOGTAG = Organization.class.getName();

    /**
     * Cache keyed by connection. It is written under the Organization class lock: by
     * getOrganization, by the constructor that getOrganization calls, and by the close callback.
     */
    private final static Map<Connection, Organization> instances = new HashMap<Connection, Organization>();

    /**
     * Guarded by its own monitor; addListener rejects duplicates.
     */
    private final List<OrganizationListener> listeners = new ArrayList<OrganizationListener>();

    private Connection connection;

    /**
     * Kept so that cleanup can unregister the same listener instance the constructor added.
     */
    private PacketListener presenceListener;

    /**
     * Stays true until the discovery query in the constructor succeeds. From then on it
     * selects the request format of every query method.
     */
    private boolean isOldVersion = true;

    /**
     * Returns the cached instance or builds one. The constructor stores the new instance in the
     * map itself, so nothing is put here. A constructor failure propagates and leaves the map
     * unchanged.
     */
    public static synchronized Organization getOrganization(Connection connection) throws RyXMPPException {
        Organization organization = instances.get(connection);
        if (organization == null) {
            organization = new Organization(connection);
        }
        return organization;
    }

    @SuppressWarnings("deprecation")
    public static boolean isOldOrgVersion(Connection connection) throws RyXMPPException {
        DiscoverInfo infoResult;
        try {
            ServiceDiscoveryManager discoManager = ServiceDiscoveryManager.getInstanceFor(connection);
            infoResult = discoManager.discoverInfo(connection.getServiceName());
            Iterator features = infoResult.getFeatures();
            JSONArray jsonfeatures = new JSONArray();
            while (features.hasNext()) {
                DiscoverInfo.Feature feature = (DiscoverInfo.Feature) features.next();
                jsonfeatures.put(feature.getVar());
                if (feature.getVar().equals("urn:xmpp:rtp:v2:organization")) {
                    return true;
                }
            }
        } catch (XMPPException e) {
            throw RyXMPPException.buildXMPPException(e);
        }
        return false;
    }

    /**
     * Order matters: the discovery round trip that sets isOldVersion runs before the instance is
     * mapped and the listeners are attached.
     */
    private Organization(Connection connection) throws RyXMPPException {
        // Rejects null and unauthenticated connections, so every query method works on a logged-in
        // session.
        if (connection == null || connection.isAuthenticated() == false) {
            throw new RyXMPPException("Invalid connection.");
        }
        this.connection = connection;
        isOldVersion = isOldOrgVersion(connection);
        instances.put(connection, this);
        connection.addConnectionListener(new ConnectionListener() {

            public void connectionClosedOnError(Exception e) {

            }

            // Undoes the constructor's registrations. It removes the cache entry under the same
            // class lock that getOrganization uses, then the presence listener, then this
            // connection listener, so a later getOrganization call no longer finds this instance.
            public void connectionClosed() {
                Log.d(LOGTAG, "connectionClosed");
                synchronized (Organization.class) {
                    instances.remove(Organization.this.connection);
                }
                cleanup();
                Organization.this.connection.removeConnectionListener(this);
            }

            public void reconnectingIn(int seconds) {

            }

            public void reconnectionFailed(Exception e) {

            }

            public void reconnectionSuccessful() {

            }
        });
        // Matches only presence stanzas that carry an element named x in the group namespace. The
        // payload is never read; each match only triggers a listener notification.
        final PacketFilter presenceFilter = new AndFilter(new PacketExtensionFilter("x", "urn:xmpp:rtp:v2:organization:group"), new PacketTypeFilter(Presence.class));
        presenceListener = new PacketListener() {

            public void processPacket(Packet packet) {
                try {
                    // An exception thrown by a listener is logged here and ends the round, so
                    // listeners later in the snapshot are not called for that packet.
                    fireGroupChangedListener();
                } catch (Exception e) {
                    Log.e(LOGTAG, "processPacket error!");
                }
            }
        };
        connection.addPacketListener(presenceListener, presenceFilter);
    }

    /**
     * A listener already present by equals is ignored, so each listener is notified once per
     * change.
     */
    public void addListener(OrganizationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(OrganizationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Copies the list under its lock and calls the listeners outside it. A listener may therefore
     * add or remove listeners during groupChanged without a ConcurrentModificationException and
     * without holding the lock.
     */
    private void fireGroupChangedListener() {
        List<OrganizationListener> snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList<OrganizationListener>(listeners);
        }
        for (OrganizationListener listener : snapshot) {
            listener.groupChanged();
        }
    }

    @SuppressWarnings("deprecation")
    public Collection<OrganizationGroup> getGroups() throws RyXMPPException {
        try {
            if (isOldVersion) {
                RtpIQ iq = new RtpIQ();
                iq.setTo(connection.getServiceName());
                RtpExtensionOrganizationGroup extension = new RtpExtensionOrganizationGroup("organization");
                iq.addExtension(extension);
                // Blocks until the reply with this IQ's packet id arrives or Smack's reply timeout
                // passes.
                IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
                RtpExtensionOrganizationGroup organizationExtension = (RtpExtensionOrganizationGroup) response.getExtension("organization", "urn:xmpp:rtp:v2:organization:group");
                if (organizationExtension != null) {
                    return organizationExtension.getGroups();
                }
            } else {
                OrganizationIQGroup iq = new OrganizationIQGroup();
                iq.setTo(connection.getServiceName());
                IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
                if (response instanceof OrganizationIQGroup) {
                    iq = (OrganizationIQGroup) response;
                    return iq.getGroups();
                }
            }
        } catch (XMPPException e) {
            throw RyXMPPException.buildXMPPException(e);
        }
        throw new RyXMPPException("No response from server.");
    }

    @SuppressWarnings("deprecation")
    public Collection<OrganizationItem> getItems(String groupid) throws RyXMPPException {
        try {
            if (isOldVersion) {
                RtpIQ iq = new RtpIQ();
                iq.setTo(connection.getServiceName());
                RtpExtensionOrganizationNode extension = new RtpExtensionOrganizationNode();
                extension.setGroupid(groupid);
                iq.addExtension(extension);
                IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
                RtpExtensionOrganizationNode organizationExtension = (RtpExtensionOrganizationNode) response.getExtension("organization", "urn:xmpp:rtp:v2:organization:node");
                if (organizationExtension != null) {
                    return organizationExtension.getItems();
                }
            } else {
                OrganizationIQNode iq = new OrganizationIQNode();
                iq.setTo(connection.getServiceName());
                iq.setGroupid(groupid);
                IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
                if (response instanceof OrganizationIQNode) {
                    iq = (OrganizationIQNode) response;
                    return iq.getItems();
                }
            }
        } catch (XMPPException e) {
            throw RyXMPPException.buildXMPPException(e);
        }
        throw new RyXMPPException("No response from server.");
    }

    /**
     * Only the new format supports search. On the old format the XMPPException thrown here is
     * caught below and rethrown as RyXMPPException. top is sent as decimal text, so 5 becomes "5".
     */
    public Collection<OrganizationItem> searchItems(String node, int top) throws RyXMPPException {
        try {
            if (isOldVersion) {
                throw new XMPPException("not supported!");
            } else {
                OrganizationIQSearch iq = new OrganizationIQSearch();
                iq.setTo(connection.getServiceName());
                iq.getForm().setNode(node);
                iq.getForm().setTop(String.valueOf(top));
                IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
                if (response instanceof OrganizationIQSearch) {
                    iq = (OrganizationIQSearch) response;
                    return iq.getForm().getItems();
                }
            }
        } catch (XMPPException e) {
            throw RyXMPPException.buildXMPPException(e);
        }
        throw new RyXMPPException("No response from server.");
    }

    @SuppressWarnings("deprecation")
    public OrganizationCount getCount(String groupid) throws RyXMPPException {
        try {
            if (isOldVersion) {
                RtpIQ iq = new RtpIQ();
                iq.setTo(connection.getServiceName());
                RtpExtensionOrganizationCount extension = new RtpExtensionOrganizationCount();
                extension.setGroupid(groupid);

                iq.addExtension(extension);
                IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
                RtpExtensionOrganizationCount organizationExtension = (RtpExtensionOrganizationCount) response.getExtension("organization", "urn:xmpp:rtp:v2:organization:count");
                if (organizationExtension != null) {
                    return organizationExtension.getCount();
                }
            } else {
                OrganizationIQCount iq = new OrganizationIQCount();
                iq.setTo(connection.getServiceName());
                iq.setGroupid(groupid);
                IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
                if (response instanceof OrganizationIQCount) {
                    iq = (OrganizationIQCount) response;
                    return iq.getCount();
                }
            }
        } catch (XMPPException e) {
            throw RyXMPPException.buildXMPPException(e);
        }
        throw new RyXMPPException("No response from server.");
    }

    /**
     * Unlike the other queries, this IQ is addressed to the given jid rather than the service
     * domain, and it does not depend on isOldVersion. Each field of the reply is copied into a new
     * OrganizationVCard.
     */
    public OrganizationVCard getVCard(String jid) throws RyXMPPException {
        try {
            OrganizationIQVCard iq = new OrganizationIQVCard();
            iq.setTo(jid);
            IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
            if (response instanceof OrganizationIQVCard) {
                iq = (OrganizationIQVCard) response;
                OrganizationVCard vCard = new OrganizationVCard();
                vCard.setEmail(iq.getEmail());
                vCard.setGroup(iq.getGroup());
                vCard.setMobile(iq.getMobile());
                vCard.setName(iq.getName());
                vCard.setOrganization(iq.getOrganization());
                vCard.setPhone(iq.getPhone());
                vCard.setNumber(iq.getNumber());
                vCard.setFullPath(iq.getFullPath());
                vCard.setSip(iq.getSip());
                return vCard;
            }
        } catch (XMPPException e) {
            throw RyXMPPException.buildXMPPException(e);
        }
        throw new RyXMPPException("No response from server.");
    }

    /**
     * Removes only the presence packet listener; the connection listener removes itself in its own
     * callback.
     */
    private synchronized void cleanup() {
        if (connection != null) {
            connection.removePacketListener(presenceListener);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        cleanup();
        super.finalize();
    }
}
