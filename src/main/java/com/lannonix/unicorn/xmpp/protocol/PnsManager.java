/*
 * Sends push-notification control requests as PnsIQ packets over an authenticated Smack connection
 * and blocks for each reply. The static map keeps one manager per Connection: the constructor
 * fills it, and a listener removes the entry when that connection closes normally. Because the
 * constructor rejects unauthenticated connections, getInstance has to be called after login. Each
 * request method builds a PnsIQ with a single child element, addresses it, and waits in
 * SyncPacketSend.getReply, which throws XMPPException on an error reply or no reply.
 */
package com.lannonix.unicorn.xmpp.protocol;

import android.util.Log;

import com.lannonix.unicorn.xmpp.protocol.packet.PnsIQ;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.packet.SyncPacketSend;

public class PnsManager {

    private static final String LOGTAG = PnsManager.class.getName();

    /**
     * HashMap is not synchronized. Both writers, getInstance and the close listener, therefore run
     * under the PnsManager class lock.
     */
    private static final Map<Connection, PnsManager> instances = new HashMap<Connection, PnsManager>();

    private Connection connection;

    /**
     * Returns the cached manager or builds one. The constructor puts itself into the map, so a
     * second call with the same Connection returns the same object.
     */
    public synchronized static PnsManager getInstance(Connection connection) throws XMPPException {
        PnsManager pnsMgr = instances.get(connection);
        if (pnsMgr == null) {
            pnsMgr = new PnsManager(connection);
        }
        return pnsMgr;
    }

    private PnsManager(final Connection connection) throws XMPPException {
        if (connection == null || !connection.isAuthenticated()) {
            throw new XMPPException("Invalid connection.");
        }

        this.connection = connection;
        // The put runs under the class lock because the constructor's only caller is the
        // synchronized getInstance.
        instances.put(connection, this);

        connection.addConnectionListener(new ConnectionListener() {

            // Only a normal close removes the entry. After connectionClosedOnError the entry
            // stays, and a later getInstance on the same Connection object reuses the old manager.
            public void connectionClosed() {
                Log.d(LOGTAG, "connectionClosed");
                synchronized (PnsManager.class) {
                    PnsManager.instances.remove(PnsManager.this.connection);
                }
            }

            public void connectionClosedOnError(Exception e) {
                // Do nothing.
            }

            public void reconnectingIn(int seconds) {
                // Do nothing.
            }

            public void reconnectionSuccessful() {
                // Do nothing.
            }

            public void reconnectionFailed(Exception e) {
                // Do nothing.
            }

        });

    }

    /**
     * Queries the connection's own service domain with the default IQ type, GET. The call throws
     * XMPPException when the reply is not a PnsIQ or has no server element, as well as when
     * getReply itself fails.
     */
    public PnsIQ.Server getServer() throws XMPPException {
        PnsIQ packet = new PnsIQ();
        packet.setTo(connection.getServiceName());
        packet.setServer(new PnsIQ.Server());

        IQ response = (IQ) SyncPacketSend.getReply(connection, packet);
        if (response instanceof PnsIQ) {
            packet = (PnsIQ) response;
            if (packet.getServer() != null) {
                return packet.getServer();
            }
        }

        throw new XMPPException("No response from server.");

    }

    /**
     * A null or empty serviceJid leaves the packet without a "to" address. The reply is discarded,
     * so success just means getReply did not throw.
     */
    public void registerDevice(String serviceJid, String deviceToken, String deviceName, String deviceType,
            int priority) throws XMPPException {
        PnsIQ packet = new PnsIQ();
        if (serviceJid != null && !"".equals(serviceJid)) {
            packet.setTo(serviceJid);
        }
        packet.setType(IQ.Type.SET);

        PnsIQ.Register register = new PnsIQ.Register();
        register.setDeviceName(deviceName);
        register.setDeviceToken(deviceToken);
        register.setDeviceType(deviceType);
        register.setPriority(priority);

        packet.setRegister(register);

        SyncPacketSend.getReply(connection, packet);
    }

    public void unregisterDevice(String serviceJid, String deviceToken) throws XMPPException {
        PnsIQ packet = new PnsIQ();
        if (serviceJid != null && !"".equals(serviceJid)) {
            packet.setTo(serviceJid);
        }
        packet.setType(IQ.Type.SET);

        PnsIQ.Unregister unregister = new PnsIQ.Unregister();
        unregister.setDeviceToken(deviceToken);

        packet.setUnregister(unregister);

        SyncPacketSend.getReply(connection, packet);
    }
    
    /**
     * Same request pattern as unregisterDevice, with a ResetBagde child carrying only the device
     * token.
     */
    public void resetBagde(String serviceJid, String deviceToken) throws XMPPException {
        PnsIQ packet = new PnsIQ();
        packet.setType(IQ.Type.SET);
        if (serviceJid != null && !"".equals(serviceJid)) {
            packet.setTo(serviceJid);
        }
        
        PnsIQ.ResetBagde resetBagde = new PnsIQ.ResetBagde();
        resetBagde.setDeviceToken(deviceToken);
        
        packet.setResetBagde(resetBagde);
        
        SyncPacketSend.getReply(connection, packet);
    }
    
    /**
     * start and end go unchanged into the from and to fields of the AntiDisturb element. Nothing
     * here checks their format or their order.
     */
    public void antiDisturb(String serviceJid, String deviceToken, String start, String end) throws XMPPException {
        PnsIQ packet = new PnsIQ();
        packet.setType(IQ.Type.SET);
        if (serviceJid != null && !"".equals(serviceJid)) {
            packet.setTo(serviceJid);
        }
        
        PnsIQ.AntiDisturb antiDisturb = new PnsIQ.AntiDisturb();
        antiDisturb.setDeviceToken(deviceToken);
        antiDisturb.setFrom(start);
        antiDisturb.setTo(end);
        
        packet.setAntiDisturb(antiDisturb);
        
        SyncPacketSend.getReply(connection, packet);        
    }
    
    /**
     * Sends the same device token as antiDisturb but with a CancelAntiDisturb child, and discards
     * the reply.
     */
    public void cancelAntiDisturb(String serviceJid, String deviceToken) throws XMPPException {
        PnsIQ packet = new PnsIQ();
        packet.setType(IQ.Type.SET);
        if (serviceJid != null && !"".equals(serviceJid)) {
            packet.setTo(serviceJid);
        }
        
        PnsIQ.CancelAntiDisturb cancelAntiDisturb = new PnsIQ.CancelAntiDisturb();
        cancelAntiDisturb.setDeviceToken(deviceToken);

        packet.setCancelAntiDisturb(cancelAntiDisturb);
        
        SyncPacketSend.getReply(connection, packet);
        
    }
}
