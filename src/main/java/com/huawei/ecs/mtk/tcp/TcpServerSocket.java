/*
 * Wraps a java.net.ServerSocket bound to a port on all local addresses. open() closes any earlier
 * socket and returns false on failure, leaving sock_ null. accept() blocks for one client and
 * wraps it in a configured TcpSocket. It returns null when the socket is not open, when accept
 * fails (for example after close() from another thread) or when TcpSocket setup fails.
 */
package com.huawei.ecs.mtk.tcp;

import com.huawei.ecs.mtk.log.Logger;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * TCP listen socket
 */
public class TcpServerSocket {
    public static final String TAG = "TCP";

    private ServerSocket sock_;

    /**
     * Create a listen socket and bind to 'port'
     */
    public boolean open(int _port) {
        boolean result = false;

        close();

        try {
            sock_ = new ServerSocket();
        } catch (Exception _e) {
            Logger.error(TAG, _e);
            sock_ = null;
        }

        if (sock_ != null) {
            try {
                // Set before bind, where SO_REUSEADDR takes effect, so a port still in use by
                // lingering earlier connections can be bound again.
                sock_.setReuseAddress(true);
                sock_.bind(new InetSocketAddress(_port));
                result = true;
            } catch (Exception _e) {
                Logger.error(TAG, _e);
                close();
            }
        }

        return result;
    }

    public void close() {
        if (sock_ != null) {
            try {
                sock_.close();
            } catch (Exception _e) {
                Logger.warn(TAG, _e);
            }
            sock_ = null;
        }
    }

    /**
     * Accept a client socket
     */
    public TcpSocket accept() {
        if (sock_ != null) {
            Socket s = null;
            try {
                s = sock_.accept(); // blocked
            } catch (Exception _e) {
                Logger.warn(TAG, _e);
            }

            if (s != null) {
                return new TcpSocket().open(s);
            }
        }

        return null;
    }

    public int getLocalPort() {
        // 0 when not open.
        return sock_ == null ? 0 : sock_.getLocalPort();
    }
}
