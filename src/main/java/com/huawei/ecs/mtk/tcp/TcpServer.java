/*
 * Runs a TCP server: open() binds a TcpServerSocket, then an AcceptThread blocks in accept(),
 * wraps each client in a TcpChannel, stores it in a map keyed by remote address and starts it. The
 * thread is also the channels' TcpCallback, passing events on to the user's callback and dropping
 * a channel from the map when it closes. Messages go to one address, to all channels, or to one
 * channel picked by hash. close() calls the thread's close(); its onStop and onDeath hooks close
 * the listen socket and every channel. A nested Test echoes client messages and sends console
 * lines.
 */
package com.huawei.ecs.mtk.tcp;

import com.huawei.ecs.mtk.log.LogLevel;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.log.SimpleLogger;
import com.huawei.ecs.mtk.util.SimpleThread;
import com.huawei.ecs.mtk.util.Util;

import java.net.SocketAddress;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/////////////////////////////////////////////////////////////////////////////////////////
// TcpServer
/////////////////////////////////////////////////////////////////////////////////////////
public class TcpServer {
    public static final String TAG = "TCP";

    /**
     * Owns the listen socket and the live channels; because it is the callback given to each
     * channel, every channel event passes through it before reaching cb_.
     */
    private static class AcceptThread extends SimpleThread implements TcpCallback {

        private TcpCallback cb_;
        private TcpServerSocket listenSocket_;
        /**
         * Concurrent because the accept loop adds entries, onClose removes them and the send
         * methods read them from caller threads.
         */
        private Map<SocketAddress, TcpChannel> channels_ = new ConcurrentHashMap<SocketAddress, TcpChannel>();

        public AcceptThread() {
            super("tcp.accept");
        }

        public AcceptThread(int _port) {
            super("tcp.accept." + _port);
        }

        /**
         * Both fields are set before start(), so the loop sees them on its first pass.
         */
        public void open(TcpServerSocket _listenSocket_, TcpCallback _cb) {
            listenSocket_ = _listenSocket_;
            cb_ = _cb;
            start();
        }

        /**
         * Removes and closes every channel it finds, even if onClose already removed some entries.
         */
        public void closeChannels() {
            for (SocketAddress addr : channels_.keySet()) {
                TcpChannel thr = channels_.remove(addr);
                if (thr != null) {
                    thr.close();
                }
            }
        }

        public int numofChannels() {
            return channels_.size();
        }

        /**
         * True only means a channel was found for the address, not that any bytes went out.
         */
        public boolean send(SocketAddress _peer, byte[] _buf) {
            boolean result = false;
            if (_peer == null) {
                Logger.beginInfo(TAG).p("peer is null").end();
            } else {
                TcpChannel thr = channels_.get(_peer);
                if (thr == null) {
                    Logger.beginWarn(TAG).p("no channel for ").p(_peer).end();
                } else {
                    thr.send(_buf);
                    result = true;
                }
            }

            return result;
        }

        /**
         * With no channels nothing is sent and false is returned; the size is read after the
         * sends.
         */
        public boolean sendAll(byte[] _buf) {
            for (TcpChannel thr : channels_.values()) {
                thr.send(_buf);
            }

            return channels_.size() > 0;
        }

        /**
         * Picks one channel by its position in the map's iteration order, at index hash modulo
         * channel count. Example: hash -7 with 3 channels gives ((-7 % 3) + 3) % 3 = (-1 + 3) % 3
         * = 2, the third channel. Order and count change as clients come and go, so the same hash
         * can reach different channels over time.
         */
        public boolean send(int _hashCode, byte[] _buf) {
            boolean result = false;
            Collection<TcpChannel> peers = channels_.values();
            if (!peers.isEmpty()) {
                int n = peers.size();
                // non-negative index, also for negative hash codes
                int i = 0, j = ((_hashCode % n) + n) % n;
                // If a channel is removed after size() was read, the loop can end before index j,
                // nothing is sent and false is returned.
                for (TcpChannel peer : peers) {
                    if (i == j) {
                        peer.send(_buf);
                        result = true;
                        break;
                    }
                    i++;
                }
            }

            return result;
        }

        /**
         * Closing the listen socket ends a blocked accept(): TcpServerSocket.accept logs the error
         * and returns null, and onLoop returns false.
         */
        public void closeSocket() {
            if (listenSocket_ != null) {
                try {
                    listenSocket_.close();
                } catch (Exception _e) {
                    Logger.warn(TAG, _e);
                }
            }
        }

        @Override
        protected boolean onBirth() {
            return true;
        }

        /**
         * Each pass accepts at most one client. Returns false when there is no listen socket or
         * accept() gives null, and true after any accepted client, even if its channel refused to
         * open.
         */
        @Override
        protected boolean onLoop() {
            boolean result = false;

            if (listenSocket_ == null) {
                Logger.beginWarn(TAG).p("TcpServerSocket can't be null").end();
            } else {
                TcpSocket s = listenSocket_.accept(); // blocked
                if (s != null) {
                    Logger.beginInfo(TAG).p("accepted with ").p(s.getRemoteSocketAddress()).end();
                    TcpChannel channel = new TcpChannel(s);
                    // The channel is stored and started only after open(this) succeeds with this
                    // thread as its callback. The map entry comes before start(), so sends and
                    // onClose find it once the channel runs.
                    if (channel.open(this)) {
                        channels_.put(s.getRemoteSocketAddress(), channel);
                        channel.start();
                    }
                    result = true;
                }
            }

            return result;
        }

        @Override
        protected void onStop() {
            closeSocket();
        }

        @Override
        protected void onDeath() {
            closeChannels();
        }

        /**
         * With no user callback every new channel is refused.
         */
        @Override
        public boolean onOpen(TcpPeer _channel) {
            return cb_ != null ? cb_.onOpen(_channel) : false;
        }

        /**
         * The user callback runs before the entry is removed, so during that callback a send to
         * this address still finds the channel.
         */
        @Override
        public void onClose(TcpPeer _channel) {
            if (cb_ != null) {
                cb_.onClose(_channel);
            }
            channels_.remove(_channel.getRemoteSocketAddress());
        }

        @Override
        public void onRecv(TcpPeer _channel, byte[] _msg) {
            if (cb_ != null) {
                cb_.onRecv(_channel, _msg);
            }
        }

        /**
         * False when no callback is set; TcpChannel decides what the result means.
         */
        @Override
        public boolean onUnavailable(TcpPeer _channel) {
            return cb_ != null ? cb_.onUnavailable(_channel) : false;
        }
    }

    /**
     * Starts as an unopened thread with an empty map, so the delegating methods never see null
     * before open(); open() replaces it.
     */
    private AcceptThread acceptThread_ = new AcceptThread();

    /**
     * Create a TcpServerSocket and AcceptThread when open().success
     * 
     * @see TcpServerSocket#open
     */
    public boolean open(int _port, TcpCallback _cb) {
        // Any running server is stopped first, so calling open() again moves to the new port.
        close();

        boolean result = false;

        TcpServerSocket listenSocket = new TcpServerSocket();
        if (listenSocket.open(_port)) {
            acceptThread_ = new AcceptThread(_port);
            acceptThread_.open(listenSocket, _cb);
            result = true;
        }

        return result;
    }

    /**
     * Stop AcceptThread and close TcpServerSocket
     */
    public void close() {
        acceptThread_.close();
    }

    public void closeChannels() {
        acceptThread_.closeChannels();
    }

    public int numofChannels() {
        return acceptThread_.numofChannels();
    }

    public boolean send(SocketAddress _peer, byte[] _msg) {
        return acceptThread_.send(_peer, _msg);
    }

    public boolean sendAll(byte[] _msg) {
        return acceptThread_.sendAll(_msg);
    }

    public boolean send(int _hashCode, byte[] _msg) {
        return acceptThread_.send(_hashCode, _msg);
    }

    /*
     * Test
     */

    static class Test implements TcpCallback {

        private TcpServer svr_ = new TcpServer();
        /**
         * Set false by onRecv on "shutdown()"; volatile so the console loop sees it. The loop ends
         * only after its pending readLine returns and that line is handled.
         */
        private volatile boolean running_ = true;

        public Test() {

        }

        @Override
        public boolean onOpen(TcpPeer _channel) {
            Logger.beginInfo(TAG).p("---- CLIENT ACCEPTED ----").end();
            return true;
        }

        @Override
        public void onClose(TcpPeer _channel) {
            Logger.beginInfo(TAG).p("---- CLIENT CLOSED ----").end();
        }

        @Override
        public boolean onUnavailable(TcpPeer _channel) {
            Logger.beginInfo(TAG).p("---- CLIENT UNAVAILABLE ----").end();
            return true;
        }

        /**
         * Echoes each message to its sender. "shutdown()" instead sends "quit()" to all clients
         * and stops the console loop.
         */
        @Override
        public void onRecv(TcpPeer _channel, byte[] _msgBuf_) {
            String s = Util.utf8ToString(_msgBuf_);
            Logger.beginInfo(TAG).p("recv --- ").p(s).end();
            if (s.equals("shutdown()")) {
                s = "quit()";
                sendAll(s);
                running_ = false;
            } else {
                send(_channel.getRemoteSocketAddress(), s);
            }
        }

        private void send(SocketAddress _peerAddr, String s) {
            Logger.beginInfo(TAG).p("send --- ").p(s).end();
            svr_.send(_peerAddr, Util.stringToUtf8(s));
        }

        private void sendAll(String s) {
            Logger.beginInfo(TAG).p("sendAll --- ").p(s).end();
            svr_.sendAll(Util.stringToUtf8(s));
        }

        /**
         * Sends a console line to one client chosen by the line's hash code.
         */
        private void send(String s) {
            Logger.beginInfo(TAG).p("send --- ").p(s).end();
            svr_.send(s.hashCode(), Util.stringToUtf8(s));
        }

        /**
         * The port is the first argument, defaulting to 12345. "quit()" stops only the server,
         * "shutdown()" first sends "quit()" to all clients, and any other non-empty line goes to
         * one client.
         */
        public void testExample0(String[] args) {
            Logger.setLogger(new SimpleLogger("tcp_server.log"));
            Logger.setLogLevel(LogLevel.INFO);
            Logger.beginInfo(TAG).p("starting ").p(args).end();
            int port = Util.getArg(args, 0, 12345);
            Logger.beginInfo(TAG).p("listen at ").p(port).end();

            if (svr_.open(port, this)) {
                Logger.beginInfo(TAG).p("listen at ").p(port).p(" ok").end();
                while (running_) {
                    String cmd = Util.readLine();
                    if (!Util.empty(cmd)) {
                        if (cmd.equals("quit()")) {
                            break;
                        } else if (cmd.equals("shutdown()")) {
                            cmd = "quit()";
                            sendAll(cmd);
                            break;
                        } else {
                            send(cmd);
                        }
                    }
                }
            } else {
                Logger.beginError(TAG).p("listen at ").p(port).p(" failure").end();
            }

            // Reached on every path, including when binding the port failed.
            svr_.close();
            Logger.close();
            Logger.info("end.");
        }
    }

    public static void testExample(String[] args) {
        new Test().testExample0(args);
    }
}
