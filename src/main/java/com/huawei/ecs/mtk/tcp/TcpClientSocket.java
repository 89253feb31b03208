/*
 * Opens one outbound TCP connection to a fixed peer address and port, then hands the connected
 * socket to a new TcpSocket. connect() waits at most TcpEnv.TCP_CONNECT_MAX_WAIT_MILLISECONDS and
 * returns null on failure. close() can be called from another thread to cancel a pending connect.
 */
package com.huawei.ecs.mtk.tcp;

import com.huawei.ecs.mtk.log.Logger;

import java.net.InetSocketAddress;
import java.net.Socket;

/////////////////////////////////////////////////////////////////////////////////////////
// TcpClientSocket
/////////////////////////////////////////////////////////////////////////////////////////
public class TcpClientSocket {
    public static final String TAG = "TCP";

    private String peerIp_;
    private int peerPort_;
    private Socket sock_ = new Socket();

	public TcpClientSocket(final String _peerIp, int _peerPort) {
        peerIp_ = _peerIp;
        peerPort_ = _peerPort;
    }

    public void close() {
		try {
            sock_.close();
		} catch (Exception _e) {
            Logger.warn(TAG, _e);
        }
    }

    public TcpSocket connect() {
        TcpSocket sock = null;
        Logger.beginInfo(TAG).p("connecting to ").p(peerIp_).p(":").p(peerPort_).end();
        try {
            InetSocketAddress addr = new InetSocketAddress(peerIp_, peerPort_);
            sock_.connect(addr, TcpEnv.TCP_CONNECT_MAX_WAIT_MILLISECONDS);
        } catch (Exception _e) {
            Logger.info(TAG, _e);
            // A closed socket after an exception is treated as a cancel, such as close() called
            // while connect() waits, and null is returned at once.
            if (sock_.isClosed()) {
                Logger.beginInfo(TAG).p("cancelled connecting to ").p(peerIp_).end();
                return sock;
            }
        }

        // A fresh Socket replaces sock_ in both branches, so the next connect() starts from an
        // unconnected socket and close() never reaches a socket already handed to TcpSocket.
        if (!sock_.isConnected()) {
            sock_ = new Socket();
        } else {
            Socket s = sock_;
            sock_ = new Socket();
            // open() may itself return null, so null means either no connection or failed
            // TcpSocket setup.
            sock = new TcpSocket().open(s);
        }

        return sock;
    }
}
