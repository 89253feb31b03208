/*
 * Extends Smack's BOSHConnection in three ways. Loading the class first registers the custom
 * providers. A send on a disconnected link is logged and dropped. shutDown closes the link and
 * then informs the listeners itself.
 */
package com.lannonix.unicorn.xmpp.protocol;

import android.content.Context;

import com.lannonix.unicorn.logs.RyLog;

import java.util.Collection;

import org.jivesoftware.smack.BOSHConfiguration;
import org.jivesoftware.smack.BOSHConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * 类功能描述：Rooyee的BOSHConnection
 * 
 */
public class RooyeeBOSHConnection extends BOSHConnection {

    private Context context;

    static {
        // 配置provider
        RooyeeProviderManager.configureProviderManager();
    }

    public RooyeeBOSHConnection(boolean https, String server, int port, String filePath, String xmppDomain) {
        super(https, server, port, filePath, xmppDomain);
    }

    public RooyeeBOSHConnection(BOSHConfiguration config) {
        super(config);
    }

    public RooyeeBOSHConnection(BOSHConfiguration config, Context context) {
        super(config);
        // Only this constructor initialises SmackAndroid and stores the Context. The other two
        // leave context null.
        SmackAndroid.init(context);
        this.context = context;
    }

    @Override
    public void sendPacket(Packet packet) {
        // A dropped packet is neither queued nor reported by exception, so callers cannot tell
        // from this method that it was lost.
        if (!isConnected()) {
            RyLog.e("Not connected to server! In RooyeeBOSHConnection!");
        } else {
            super.sendPacket(packet);
        }
    }

    /**
     * After shutting down, listeners are told through connectionClosedOnError with an empty
     * Exception, and then through connectionClosed.
     */
    public void shutDown() {
        shutdown(new Presence(Presence.Type.unavailable));
        notifyClosedOnError(new Exception());
        for (ConnectionListener listener : getConnectionListeners()) {
            try {
                listener.connectionClosed();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Passes the given exception to every registered listener. It is public, so callers outside
     * shutDown can use it too.
     */
    public void notifyClosedOnError(Exception e) {
        Collection<ConnectionListener> connectionListeners = getConnectionListeners();
        for (ConnectionListener listener : connectionListeners) {
            // Each listener call is wrapped separately, so an exception from one listener is
            // printed and the loop moves on to the next.
            try {
                listener.connectionClosedOnError(e);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
