/*
 * Runs one TCP connection on three threads. The channel's own thread reads buffers from the socket
 * into a receive queue, a sender thread drains a send queue onto the socket, and a receiver thread
 * drains the receive queue into the TcpCallback. open must run before start, because it creates
 * the queues and both worker threads that onBirth starts. Zero-length packets act as heartbeats:
 * the sender writes one after about ten idle seconds, and the receiver drops them but counts them
 * as traffic. It reports onUnavailable after thirty seconds with nothing received.
 */
package com.huawei.ecs.mtk.tcp;

import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.mt.SafeQueue;
import com.huawei.ecs.mtk.util.CryptInterface;
import com.huawei.ecs.mtk.util.SimpleThread;

import java.net.SocketAddress;

/**
 * 封装TCP数据通道.
 */
public class TcpChannel extends SimpleThread implements TcpPeer {
    public static final String TAG = "TCP";

    private static final byte[] EMPTY_BYTES = new byte[0];

    private TcpSocket sock_;
    private SocketAddress localAddress_;
    /**
     * Addresses are read once at construction and returned unchanged afterwards; TcpClient keys
     * its channel table on the local address for both insertion and removal.
     */
    private SocketAddress remoteAddress_;

    private TcpCallback cb_;
    private SafeQueue<byte[]> sendQ_;
    private SafeQueue<byte[]> recvQ_;

    private TcpSenderThread sender_;
    private TcpReceiverThread receiver_;

    // for CryptInterface
    private CryptInterface crypt_;

    /**
     * 构造TCP通道.
     * @param _sock
     */
    public TcpChannel(TcpSocket _sock) {
        super("tcp.recv" + _sock);

        sock_ = _sock;
        localAddress_ = sock_.getLocalSocketAddress();
        remoteAddress_ = sock_.getRemoteSocketAddress();
    }

    /**
     * 启动收发线程.
     * @param _cb
     * @return
     */
    public boolean open(TcpCallback _cb) {
        cb_ = _cb;

        // Created here rather than in the constructor, so send and putRecvQ work only after open.
        sendQ_ = new SafeQueue<byte[]>();
        recvQ_ = new SafeQueue<byte[]>();

        sender_ = new TcpSenderThread();
        receiver_ = new TcpReceiverThread();

        // A rejected channel closes its socket and starts no threads.
        if (!_cb.onOpen(this)) {
            closeSocket();
            return false;
        } else {
            writeSocket(EMPTY_BYTES); // 发送一个0字节包, 方便对端收取首包
            return true;
        }
    }

    @Override
    public void send(byte[] _buf) {
        // Only queues the buffer; the sender thread writes it later, so whether the write succeeds
        // is not reported here.
        sendQ_.put(_buf);
    }

    public void putRecvQ(byte[] _buf) {
        recvQ_.put(_buf);
    }

    public boolean connected() {
        return sock_.isConnected();
    }

    public int getLocalPort() {
        return sock_.getLocalPort();
    }

    @Override
    public SocketAddress getLocalSocketAddress() {
        return localAddress_;
    }

    @Override
    public SocketAddress getRemoteSocketAddress() {
        return remoteAddress_;
    }

    @Override
    protected boolean onBirth() {
        Logger.beginInfo(TAG)
            .p("---- CONNECTED ----")
            .end();

        // Starts both worker threads built in open.
        sender_.start();
        receiver_.start();

        return true;
    }

    @Override
    protected void onDeath() {
        // The user callback comes before the worker threads and socket are shut down; for
        // TcpClient it also removes this channel from the table.
        cb_.onClose(this);

        sender_.close();
        receiver_.close();
        closeSocket();

        Logger.beginInfo(TAG)
            .p("---- DISCONNECTED ----")
            .end();
    }

    @Override
    protected boolean onLoop() {
        // A null read on a socket that is still open counts as nothing read and the loop goes on;
        // null on a closed socket returns false.
        byte[] buf = readSocket();
        if (buf != null) {
            putRecvQ(buf);
        } else if (sock_.isClosed()) {
            return false;
        }

        return true;
    }

    @Override
    protected void onStop() {
        closeSocket(); // force to quit blocking read() method.
    }

    private void closeSocket() {
        // Stopping the read loop and then closing the socket is also how the sender and receiver
        // threads end the whole channel on a write failure or a heartbeat timeout.
        stopRunning();

        sock_.close();
    }

    private byte[] readSocket() {
        return sock_.recv(false);
    }

    private boolean writeSocket(byte[] _buf) {
        return sock_.send(_buf);
    }

    private void onRecv(byte[] _buf) {
        Logger.beginDebug(TAG).p(_buf).end();
        cb_.onRecv(this, _buf);
    }

    private void onSend(byte[] _buf) {
        Logger.beginDebug(TAG).p(_buf).end();
    }

    private boolean onUnavailable() {
        return cb_.onUnavailable(this);
    }

    /**
     * send-thread, blocked when queue is empty.
     */
    class TcpSenderThread extends SimpleThread {
        private static final int TIMEOUT = 10 * 1000;
        private long lastSendTime_ = System.currentTimeMillis();

        public TcpSenderThread() {
            super("tcp.send" + sock_);
        }

        @Override
        protected boolean onLoop() {
            boolean result = true;

            // Waits at most TIMEOUT (10 000 ms) for a buffer; null means either that timeout or a
            // wakeup from onStop.
            byte[] buf = sendQ_.get(TIMEOUT);
            if (!running()) result = false;
            else {
                long currTime = System.currentTimeMillis();
                // idle: send an empty packet as heartbeat
                if (null == buf && currTime >= (lastSendTime_ + TIMEOUT - 50)) {
                    // The 50 ms margin lets a wait that returns slightly early still count: with
                    // the last send at 0 and a timeout at 9 960 ms, 9 960 >= 9 950, so a heartbeat
                    // goes out.
                    buf = EMPTY_BYTES;
                }

                if (null != buf) {
                    // Empty heartbeats are written but not logged.
                    if (buf.length > 0) {
                        onSend(buf); // write log
                    }

                    // write socket
                    if (!writeSocket(buf)) {
                        // A failed write tears down the whole channel; lastSendTime_ advances only
                        // after a successful write.
                        closeSocket();
                    } else {
                        lastSendTime_ = currTime;
                    }
                }
            }

            return result;
        }

        @Override
        protected void onStop() {
            sendQ_.wakeup();
        }
    }

    /** receive-thread, blocked when recv is empty. */
    class TcpReceiverThread extends SimpleThread {
        private static final int TIMEOUT = 30 * 1000;

        public TcpReceiverThread() {
            super("tcp.call" + sock_);
        }

        @Override
        protected boolean onLoop() {
            // Any buffer, even an empty heartbeat, ends this wait of up to 30 000 ms and restarts
            // the count.
            byte[] buf = recvQ_.get(TIMEOUT);

            if (null != buf) {
                if (buf.length > 0) {
                    onRecv(buf); // callback
                }
            } else {
                // A null while still running means thirty seconds passed with no data or
                // heartbeat; a null after stopping is just the wakeup from onStop and is ignored.
                if (running()) {
                    Logger.beginInfo(TAG)
                        .p("connection heartbeat timed out")
                        .end();

                    // callback
                    if (onUnavailable()) {
                        // The channel closes only when the callback agrees; otherwise the receiver
                        // keeps waiting.
                        closeSocket();
                    }
                }
            }

            return true;
        }

        @Override
        protected void onStop() {
            recvQ_.wakeup();
        }
    }

    @Override
    public void setCrypt(CryptInterface _crypt) {
        crypt_ = _crypt;
    }

    @Override
    public CryptInterface getCrypt() {
        return crypt_;
    }
}
