/*
 * Keeps a chosen number of TCP connections to one server with a background ConnectThread. That
 * thread connects, waits for the server's first packet, wraps the socket in a TcpChannel and
 * registers it in a table keyed by local address. A closed channel leaves the table, so the loop
 * connects again until the count is restored; failed attempts retry after up to five seconds.
 * Sends go either to one channel picked from a hash code or to every channel. The user's
 * TcpCallback receives all events through ConnectThread, and the nested Test class is a console
 * client for manual testing.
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

/**
 * 维护TCP数据的连接通道.<br/>
 * Usage:
 * <pre>
 * - prepare a object of TcpCallback
 * - create a client
 * - open to server
 * </pre>
 */
public class TcpClient {
    public static final String TAG = "TCP";

    private ConnectThread connectThread_;

    /** 构造器. */
    public TcpClient() {
        // Built up front so close, send and the other calls have a target before open; it is not
        // started here.
        connectThread_ = new ConnectThread();
    }

    /**
     * 连接对端.
     * @param _peerIp
     * @param _peerPort
     * @param _cb
     * @param _numofChannels
     * @return
     */
    public boolean open(String _peerIp, int _peerPort, TcpCallback _cb, int _numofChannels) {
        // close previous
        close();

        // Each open replaces the closed thread with a fresh one configured for the new peer and
        // channel count.
        connectThread_ = new ConnectThread();
        connectThread_.open(_peerIp, _peerPort, _cb, _numofChannels);

        // Connecting happens in the background, so true only means the thread was started, not
        // that any channel exists; connected() or numofChannels() tell that.
        return true;
    }

    /** 关闭 */
    public void close() {
        connectThread_.close();
    }

    /** 关闭通道链接. */
    public void closeChannels() {
        connectThread_.closeChannels();
    }

    /** 返回通道数量 */
    public int numofChannels() {
        return connectThread_.numofChannels();
    }

    /**
     * 向一个通道发送.
     * @param _hashCode - 如果给0, 表示向0号通道发送
     * @param _buf
     * @return
     */
    public boolean send(int _hashCode, byte[] _buf) {
        return connectThread_.send(_hashCode, _buf);
    }

    /**
     * 向所有通道发送.
     * @param _buf
     * @return
     */
    public boolean sendAll(byte[] _buf) {
        return connectThread_.sendAll(_buf);
    }

    /** 返回true, 如果任意一个通道已连接. */
    public boolean connected() {
        return connectThread_.connected();
    }

    /**
     * 测试实例. <br/>
     * 在命令行下测试时, 以main()方法入口, 向本类传递参数.<br/>
     * Usage:
     * <pre>
     * 		TcpClient.testExample(args);
     * </pre><br/>
     * @param _args
     */
    public static void testExample(String[] _args) {
        new Test().testExample0(_args);
    }

    /** 内部测试类 */
    static class Test implements TcpCallback {
        private TcpClient clt_;
        /**
         * Volatile because onRecv sets it on a channel's receiver thread while testExample0 reads
         * it on the console thread.
         */
        private volatile boolean running_ = true;

        public Test() {
            clt_ = new TcpClient();
        }

        @Override
        public boolean onOpen(TcpPeer _channel) {
            Logger.beginInfo(TAG)
                .p("---- CONNECTED ----")
                .end();

            return true;
        }

        @Override
        public void onClose(TcpPeer _channel) {
            Logger.beginInfo(TAG)
                .p("---- CLOSED ----")
                .end();
        }

        @Override
        public boolean onUnavailable(TcpPeer _channel) {
            Logger.beginInfo(TAG)
                .p("---- UNAVAILABLE ----")
                .end();

            return true;
        }

        @Override
        public void onRecv(TcpPeer _channel, byte[] _msg) {
            String s = Util.utf8ToString(_msg);

            Logger.beginInfo(TAG).p("recv --- ").p(s).end();
            // A peer sending "quit()" ends the input loop at its next check.
            if (s.equals("quit()")) running_ = false;
        }

        private void send(String _str) {
            Logger.beginInfo(TAG).p("send --- ").p(_str).end();
            // The string's hashCode picks the channel, so the same text goes over the same channel
            // while the channel set is unchanged.
            clt_.send(_str.hashCode(), Util.stringToUtf8(_str));
        }

        public void testExample0(String[] _args) {
            Logger.setLogger(new SimpleLogger("tcp_client.log"));
            Logger.setLogLevel(LogLevel.DEBUG);
            Logger.beginInfo(TAG).p("starting ").p(_args).end();

            int port = Util.getArg(_args, 0, 12345);
            String ip = Util.getArg(_args, 1, "127.0.0.1");
            int n = Util.getArg(_args, 2, 1);

            // start
            Logger.beginInfo(TAG).p("connecting to ").p(ip).p(":").p(port).end();
            if (!clt_.open(ip, port, this, n)) {
                Logger.beginError(TAG).p("connect to ").p(ip).p(":").p(port).p(" failure").end();
            } else {
                String input = "";

                while (running_) {
                    input = Util.readLine();

                    if (!Util.empty(input)) {
                        if (input.equals("quit()")) {
                            running_ = false;
                            break;
                        } else {
                            send(input);
                        }
                    }
                }
            }
            // Closing the client ends the connect thread, whose onDeath closes every channel.
            clt_.close(); // close tcpsocket

            Logger.close();
            Logger.info("end.");
        }
    }

    /**
     * 此线程负责维护所有TCP连接.
     */
    private static class ConnectThread extends SimpleThread implements TcpCallback {
        // client-socket
        private TcpClientSocket sock_;
        /**
         * The user's callback; each TcpCallback method here forwards to it, and onOpen and
         * onUnavailable answer false when it is null.
         */
        private TcpCallback cb_;
        /**
         * Target number of open channels that onLoop keeps topping up to.
         */
        private int numofChannels_;

        // channel-table
        private Map<SocketAddress, TcpChannel> channels_;

        public ConnectThread() {
            super("tcp.connect");

            // A concurrent map because channels are added by this thread, removed from channel
            // threads through onClose, and read by the callers' sending threads.
            channels_ = new ConcurrentHashMap<SocketAddress, TcpChannel>();
        }

        public void open(String _ip, int _port, TcpCallback _cb, int _numofChannels) {
            sock_ = new TcpClientSocket(_ip, _port);
            cb_ = _cb;

            numofChannels_ = _numofChannels;

            start();
        }

        public void closeChannels() {
            // Each entry is removed before it is closed, so the later removal in onClose finds
            // nothing; a null from remove means another thread already took it.
            for (SocketAddress addr : channels_.keySet()) {
                TcpChannel channel = channels_.remove(addr);
                if (channel != null) {
                    channel.close();
                }
            }
        }

        public int numofChannels() {
            return channels_.size();
        }

        public boolean send(int _hashCode, byte[] _buf) {
            boolean sent = false;

            Collection<TcpChannel> peers = channels_.values();

            if (!peers.isEmpty()) {
                // Masking the sign bit keeps the index non-negative: a hash of -7 becomes
                // 2147483641, and with 3 channels 2147483641 % 3 is 1, so the second channel in
                // iteration order gets the buffer.
                int index = (_hashCode & Integer.MAX_VALUE) % peers.size(); // [0, size)
                int i = 0;

                // equal i == index
                for (TcpChannel channel : peers) {
                    // Walks the values up to the chosen position; if the table shrinks after its
                    // size was read so the position is never reached, the method returns false.
                    if (i++ == index) {
                        channel.send(_buf);
                        return true;
                    }
                }
            }

            return sent;
        }

        public boolean sendAll(byte[] _buf) {
            for (TcpChannel channel : channels_.values()) {
                channel.send(_buf);
            }

            // True when at least one channel existed once the loop finished; the buffers are only
            // queued, not yet written.
            return !channels_.isEmpty();
        }

        public boolean connected() {
            return !channels_.isEmpty();
        }

        @Override
        protected boolean onBirth() {
            return true;
        }

        @Override
        protected void onDeath() {
            closeChannels();
        }

        @Override
        protected boolean onLoop() {
            // Connects only while below the target count; with the table full the thread just
            // waits.
            if (channels_.size() < numofChannels_) {
                TcpSocket s = (null != sock_) ? sock_.connect() : null;
                if (null != s) {
                    Logger.beginInfo(TAG)
                        .p("connected at ").p(s.getLocalSocketAddress())
                        .end();

                    // Blocks for the first packet, which each TcpChannel.open writes as an empty
                    // buffer. A null result means no usable connection, so the socket is closed.
                    byte[] tmp = s.recv(true); // wait to recv any
                    if (null != tmp) {
                        TcpChannel channel = new TcpChannel(s);

                        // This thread is the channel's callback, so its onClose can later drop the
                        // channel from the table.
                        if (channel.open(this)) {
                            if (tmp.length > 0) {
                                // Non-empty first data is queued so the receiver thread delivers
                                // it, and an empty first packet is dropped; putRecvQ works here
                                // only because open has created the queues.
                                channel.putRecvQ(tmp); // put just recv if present
                            }

                            // Registered after open, so the user's onOpen runs before the channel
                            // is in the table; onClose removes it by the same local address.
                            channels_.put(channel.getLocalSocketAddress(), channel);
                            // Starts the channel's read thread, which starts its sender and
                            // receiver; the loop then returns at once to try the next connection
                            // without the five-second wait.
                            channel.start(); // start recv&send thread

                            // connect -> continue
                            return true;
                        }
                    } else s.close();
                }
            }

            // failed -> sleep
            if (running()) {
                // Every failure (no socket, no first packet, a rejection in onOpen) and a full
                // table lead here: wait up to 5 000 ms, cut short by the notify in onStop.
                Util.sync_wait(this, 5 * 1000);
            }

            return true;
        }

        @Override
        protected void onStop() {
            // Closing the client socket and notifying this object let a stop take effect without
            // sitting out the five-second wait.
            if (null != sock_) sock_.close();

            Util.sync_notify(this);
        }

        @Override
        public boolean onOpen(TcpPeer _channel) {
            return (null != cb_) ? cb_.onOpen(_channel) : false;
        }

        @Override
        public void onClose(TcpPeer _channel) {
            // The user's callback runs before the removal, so numofChannels still counts this
            // channel during it; the removal then lets onLoop replace it.
            if (null != cb_) cb_.onClose(_channel); // callback

            // remove channel from table.
            channels_.remove(_channel.getLocalSocketAddress());
        }

        @Override
        public void onRecv(TcpPeer _channel, byte[] _msg) {
            // callback user's method.
            if (null != cb_) cb_.onRecv(_channel, _msg);
        }

        @Override
        public boolean onUnavailable(TcpPeer _channel) {
            // callback user's method.
            return (null != cb_) ? cb_.onUnavailable(_channel) : false;
        }
    }
}
