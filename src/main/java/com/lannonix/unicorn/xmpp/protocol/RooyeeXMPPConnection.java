/*
 * Extends the Smack TCP connection with packet dropping while offline, a keep-alive ping thread,
 * and helpers that call each registered ConnectionListener. Once connected, startPing starts one
 * daemon thread that pings the server at a fixed interval. A missing reply makes it call shutdown,
 * which closes the connection and reports connectionClosedOnError to the listeners. The notify
 * methods work on a copy of the listener collection.
 */
package com.lannonix.unicorn.xmpp.protocol;

import android.content.Context;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.protocol.packet.XMPPIQPing;

import java.util.ArrayList;
import java.util.Collection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Rooyee的XMPPConnection (TCP), the twin of RooyeeBOSHConnection.
 */
public class RooyeeXMPPConnection extends XMPPConnection {

    private final Context context;
    /**
     * At most one live ping thread; it ends by itself when the connection drops, and a later
     * startPing then starts a new one.
     */
    private Thread pingThread;

    static {
        // 配置provider
        RooyeeProviderManager.configureProviderManager();
    }

    public RooyeeXMPPConnection(ConnectionConfiguration config, Context context) {
        super(config);
        this.context = context;
    }

    @Override
    public void sendPacket(Packet packet) {
        // While disconnected, packets are logged and dropped, as RooyeeBOSHConnection does.
        if (!isConnected()) {
            RyLog.e("Not connected to server! In RooyeeXMPPConnection!");
        } else {
            super.sendPacket(packet);
        }
    }

    /**
     * Closes the socket and tells the listeners through connectionClosedOnError, so the owner
     * reconnects.
     */
    public void shutdown() {
        // Closes first with an unavailable presence, then reports the error, so listeners see an
        // already closed connection.
        shutdown(new Presence(Presence.Type.unavailable));
        notifyClosedOnError(new Exception("connection shut down"));
    }

    /**
     * Pings the server (XEP-0199) every interval milliseconds while connected. A ping without an
     * answer shuts the connection down.
     */
    public void startPing(final int interval) {
        // A second call while the thread runs is ignored, even with a different interval.
        if (pingThread != null && pingThread.isAlive()) {
            return;
        }
        pingThread = new Thread(new Runnable() {
            public void run() {
                while (isConnected()) {
                    try {
                        // Sleeps before each ping, so the first ping goes out one interval after
                        // start; an interrupt ends the thread.
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!isConnected()) {
                        return;
                    }
                    XMPPIQPing ping = new XMPPIQPing();
                    ping.setType(IQ.Type.GET);
                    ping.setTo(getServiceName());
                    // The collector is made before sending so a fast reply, matched by packet id,
                    // is not missed.
                    PacketCollector collector = createPacketCollector(new PacketIDFilter(ping.getPacketID()));
                    sendPacket(ping);
                    Packet reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
                    // Cancelled after each ping so collectors do not pile up on the connection.
                    collector.cancel();
                    // A null reply means the wait timed out. If the connection dropped meanwhile,
                    // sendPacket dropped the ping and the thread simply ends without calling
                    // shutdown.
                    if (reply == null && isConnected()) {
                        RyLog.w("ping timeout, shut down the connection");
                        shutdown();
                        return;
                    }
                }
            }
        }, "xmpp ping thread");
        // Daemon, so this thread alone does not keep the process alive.
        pingThread.setDaemon(true);
        pingThread.start();
    }

    public void notifyClosedOnError(Exception e) {
        for (ConnectionListener listener : listeners()) {
            try {
                // An exception from one listener is printed and the rest still get called; the
                // other notify methods do not catch this way.
                listener.connectionClosedOnError(e);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void notifyAttemptToReconnectIn(int seconds) {
        for (ConnectionListener listener : listeners()) {
            listener.reconnectingIn(seconds);
        }
    }

    public void notifyReconnectionFailed(Exception e) {
        for (ConnectionListener listener : listeners()) {
            listener.reconnectionFailed(e);
        }
    }

    private Collection<ConnectionListener> listeners() {
        // Iterates over a copy, so a listener that removes itself during its callback does not
        // disturb the loop.
        return new ArrayList<ConnectionListener>(getConnectionListeners());
    }
}
