/*
 * Wraps a second organization protocol in which every request is an OrganizationV2IQ carrying one
 * child: snapshot, groups, items, search form, presence subscription, group message or count.
 * getOrganizationV2 caches one instance per authenticated connection, and the connection's close
 * callback drops that entry. Every call blocks on a synchronous IQ round trip and reports failures
 * as XMPPException. Search replies arrive as data forms and are parsed into OrganizationItem
 * objects.
 */
package com.lannonix.unicorn.xmpp.protocol.organization;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2FormSearchItems;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2IQ;
import com.lannonix.unicorn.xmpp.protocol.packet.ReceiptsExtensionRequest;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.packet.SyncPacketSend;
import org.jivesoftware.smackx.ReportedData;

public class OrganizationV2 {

    /**
     * Guarded by the OrganizationV2 class lock, both in the static factory and in the close
     * callback.
     */
    private final static Map<Connection, OrganizationV2> instances = new HashMap<Connection, OrganizationV2>();

    private Connection connection;

    /**
     * Unlike Organization, this factory stores the new instance itself. A failed construction
     * leaves the map unchanged.
     */
    public static synchronized OrganizationV2 getOrganizationV2(Connection connection) throws XMPPException {
        OrganizationV2 organizationV2 = instances.get(connection);
        if (organizationV2 == null) {
            organizationV2 = new OrganizationV2(connection);
            instances.put(connection, organizationV2);
        }
        return organizationV2;
    }

    private OrganizationV2(final Connection connection) throws XMPPException {
        // Null or unauthenticated connections are rejected with XMPPException before anything is
        // registered.
        if (connection == null || connection.isAuthenticated() == false) {
            throw new XMPPException("invalid connection!");
        }
        this.connection = connection;
        connection.addConnectionListener(new ConnectionListener() {
            public void connectionClosedOnError(Exception e) {
            }

            // Removes the cache entry under the class lock; this connection listener itself stays
            // registered.
            public void connectionClosed() {
                synchronized (OrganizationV2.class) {
                    instances.remove(connection);
                }
            }

            public void reconnectingIn(int i) {
            }

            public void reconnectionSuccessful() {
            }

            public void reconnectionFailed(Exception e) {
            }
        });
    }

    /**
     * Requests a snapshot and returns the version string from the reply's snapshot child. A
     * timeout or error reply throws from getReply, and the instanceof check catches a reply parsed
     * as another class.
     */
    public String getVersion() throws XMPPException {
        OrganizationV2IQ iq = new OrganizationV2IQ();
        iq.setTo(connection.getServiceName());
        OrganizationV2IQ.Snapshot snapshot = new OrganizationV2IQ.Snapshot();
        iq.setSnapshot(snapshot);
        IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
        if (!(response instanceof OrganizationV2IQ)) {
            throw new XMPPException("No response from server");
        }
        iq = (OrganizationV2IQ) response;
        return iq.getSnapshot().getVersion();
    }

    /**
     * Same request and check as getVersion, but with a groups child; returns the groups parsed
     * from the reply.
     */
    public Collection<OrganizationGroup> getGroups() throws XMPPException {
        OrganizationV2IQ iq = new OrganizationV2IQ();
        iq.setTo(connection.getServiceName());
        OrganizationV2IQ.Groups groups = new OrganizationV2IQ.Groups();
        iq.setGroups(groups);
        IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
        if (!(response instanceof OrganizationV2IQ)) {
            throw new XMPPException("No response from server");
        }
        iq = (OrganizationV2IQ) response;
        return iq.getGroups().getGroups();
    }

    /**
     * groupid selects the group whose members the reply's items child lists.
     */
    public Collection<OrganizationItem> getItems(String groupid) throws XMPPException {
        OrganizationV2IQ iq = new OrganizationV2IQ();
        iq.setTo(connection.getServiceName());
        OrganizationV2IQ.Items items = new OrganizationV2IQ.Items();
        items.setGroupid(groupid);
        iq.setItems(items);
        IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
        if (!(response instanceof OrganizationV2IQ)) {
            throw new XMPPException("No response from server");
        }
        iq = (OrganizationV2IQ) response;
        return iq.getItems().getItems();
    }

    /**
     * Sends a data form with the node and a fixed top of "5", then reads the reply as a
     * jabber:x:data form. A reply of the wrong class, or one without a form holding reported
     * fields, ends in the final exception.
     */
    public Collection<OrganizationItem> searchItems(String node) throws XMPPException {
        OrganizationV2IQ iq = new OrganizationV2IQ();
        iq.setTo(connection.getServiceName());
        OrganizationV2FormSearchItems form = new OrganizationV2FormSearchItems();
        iq.setForm(form);
        form.setNode(node);
        form.setTop("5");
        IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
        if (response instanceof OrganizationV2IQ) {
            iq = (OrganizationV2IQ) response;
            iq.getExtension("x", "jabber:x:data");
            RyLog.d(iq.getChildElementXML());

            ReportedData reportedData = ReportedData.getReportedDataFrom(iq);
            if (reportedData != null) {
                return parseSearchItems(reportedData.getRows());
            }
        }
        throw new XMPPException("No response from server.");
    }

    /**
     * Sends a presence subscription for groupid. The reply content is ignored, but getReply still
     * blocks and throws on a timeout or an error reply.
     */
    public void subscribePresence(String groupid) throws XMPPException {
        OrganizationV2IQ iq = new OrganizationV2IQ();
        iq.setTo(connection.getServiceName());
        OrganizationV2IQ.Presence presence = new OrganizationV2IQ.Presence();
        presence.setGroupid(groupid);
        iq.setPresence(presence);
        SyncPacketSend.getReply(connection, iq);
    }

    /**
     * Carries the group message inside an IQ, not a message stanza. The body goes out both as
     * plain text and as a rich text extension, with message type normal and a receipt request
     * attached. As in subscribePresence, only the reply's arrival or error matters.
     */
    public void sendGroupMessage(String groupid, String subject, String body) throws XMPPException {
        OrganizationV2IQ iq = new OrganizationV2IQ();
        iq.setTo(connection.getServiceName());
        OrganizationV2IQ.Message message = new OrganizationV2IQ.Message();
        RooyeeRichTextExtension richTextExtension = new RooyeeRichTextExtension();
        richTextExtension.putRichText(body, "", "8", "#000000", false, false, false, false);
        message.setGroupid(groupid);
        message.setType("normal");
        message.setSubject(subject);
        message.setBody(body);
        message.setRichTextExtension(richTextExtension);
        message.setRequest(new ReceiptsExtensionRequest());
        iq.setMessage(message);
        SyncPacketSend.getReply(connection, iq);
    }

    /**
     * Returns the count child of the reply for groupid; any other reply class ends in the final
     * exception.
     */
    public OrganizationV2IQ.Count getCount(String groupid) throws XMPPException {
        OrganizationV2IQ.Count count;

        count = new OrganizationV2IQ.Count();

        OrganizationV2IQ iq = new OrganizationV2IQ();
        iq.setCount(count);
        count.setGroupid(groupid);

        IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
        if (response instanceof OrganizationV2IQ) {
            iq = (OrganizationV2IQ) response;
            return iq.getCount();
        }

        throw new XMPPException("No response from server.");
    }

    /**
     * Builds one OrganizationItem per row from the first value of the org#nodejid and org#nodename
     * fields. An empty iterator gives an empty list.
     */
    private Collection<OrganizationItem> parseSearchItems(Iterator<ReportedData.Row> rows) {
        List<OrganizationItem> items = new ArrayList<OrganizationItem>();
        while (rows.hasNext()) {
            OrganizationItem item = new OrganizationItem();
            ReportedData.Row row = rows.next();
            item.setJid((String) row.getValues("org#nodejid").next());
            item.setName((String) row.getValues("org#nodename").next());
            items.add(item);
        }
        return items;
    }
}
