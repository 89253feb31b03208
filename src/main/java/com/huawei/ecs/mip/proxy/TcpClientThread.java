/*
 * Runs one TCP connection on four threads: this control thread drives the connection status, while
 * a sender, a receiver and a message-delivery thread move the data. Callers set a target and a
 * callback and switch the status to CONNECTING or RECONNECTING. onLoop then opens the socket and
 * reports TCP_CONNECTED, TCP_UNREACHABLE or TCP_CLOSED through the callback, and the sub-threads
 * pick up the connected socket. Outgoing arrays wait in sendQueue_ for the sender; the receiver
 * reads length-prefixed frames into recvQueue_, and the delivery thread hands them to the callback
 * unless suspended. A one-byte array in either queue is a marker, not data. activeClosing_ tells
 * the sender and receiver that a socket failure was caused on purpose and must not be reported as
 * a dropped connection.
 */
package com.huawei.ecs.mip.proxy;

import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.util.SimpleThread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TcpClientThread extends SimpleThread
{
    
    /**
     * Log tag shared by every message from this class and its sub-threads.
     */
    public static final String TAG = "TCP";
    
    private TcpCallback cb_;
    private TcpAddr svrAddr_;
    private TcpStatus status_ = TcpStatus.INITIAL;
    /**
     * Set while this side is closing or reconnecting the socket; read and write failures seen
     * meanwhile are ignored instead of triggering selfDisconnectSocket(). Cleared only after a
     * successful connectSocket().
     */
    private volatile boolean activeClosing_ = false;
    /**
     * Unbounded, so addSendBytes never waits. Cleared whenever the socket is down, before a
     * connect, and on disconnect.
     */
    private BlockingQueue<byte[]> sendQueue_ = new LinkedBlockingQueue<byte[]>();
    /**
     * Holds payloads read by the receiver until the delivery thread takes them; an entry of length
     * 0 or 1 is never passed to the callback.
     */
    private BlockingQueue<byte[]> recvQueue_ = new LinkedBlockingQueue<byte[]>();
    private int connectMillis_;
    private int buffSize_;
    /**
     * Used only by the receiver thread, to log the connected or disconnected change once per
     * transition.
     */
    private boolean lastConnected_;
    private volatile boolean suspended_;
    /**
     * Defaults to TcpSocket. Volatile because setSockImpl may run on a different thread from the
     * sub-threads that use the socket.
     */
    private volatile TcpSocketClientInterface sockImpl_;

    public TcpClientThread() {
        super("tcp.conn");
        this.status_ = TcpStatus.INITIAL;
        this.activeClosing_ = false;
        this.suspended_ = false;
        this.sockImpl_ = new TcpSocket();
    }
    
    /**
     * Takes effect at the next connectSocket(); a socket already open in the old implementation is
     * not closed here.
     */
    public void setSockImpl(TcpSocketClientInterface _sockImpl) {
        this.sockImpl_ = _sockImpl;
    }
    
    public void connect(
            String _host,
            int _port,
            TcpCallback _cb,
            int _connectMillis,
            int _buffSize) {
        svrAddr(new TcpAddr(_port, _host));
        this.connectMillis_ = _connectMillis;
        this.buffSize_ = _buffSize;
        cb(_cb);
        Logger.beginInfo(TAG)
                .p("will connect to ").p(svrAddr())
                .end();
        // CONNECTING gets one connect attempt in onLoop; on failure the status becomes UNREACHABLE
        // and no retry follows.
        setStatus(TcpStatus.CONNECTING);
    }

    public void connect(
            String[] _hosts,
            int _port,
            TcpCallback _cb,
            int _connectMillis,
            int _buffSize) {
        svrAddr(new TcpAddr(_port, _hosts));
        this.connectMillis_ = _connectMillis;
        this.buffSize_ = _buffSize;
        cb(_cb);
        Logger.beginInfo(TAG)
                .p("will connect to ").p(svrAddr())
                .end();
        setStatus(TcpStatus.CONNECTING);
    }

    public void reconnect(
            String _host,
            int _port,
            TcpCallback _cb,
            int _connectMillis,
            int _buffSize) {
        svrAddr(new TcpAddr(_port, _host));
        //  update values
        this.connectMillis_ = _connectMillis;
        this.buffSize_ = _buffSize;
        cb(_cb);
        Logger.beginInfo(TAG)
                .p("will reconnect [2] to ").p(svrAddr())
                .end();
        // RECONNECTING, unlike CONNECTING, keeps retrying every 3000 ms until connectSocket()
        // succeeds.
        setStatus(TcpStatus.RECONNECTING);
    }

    public void reconnect(
            String[] _hosts,
            int _port,
            TcpCallback _cb,
            int _connectMillis,
            int _buffSize) {
        svrAddr(new TcpAddr(_port, _hosts));
        //  update values
        this.connectMillis_ = _connectMillis;
        this.buffSize_ = _buffSize;
        cb(_cb);
        Logger.beginInfo(TAG)
                .p("will reconnect [2] to ").p(svrAddr())
                .end();
        setStatus(TcpStatus.RECONNECTING);
    }

    /**
     * Keeps the address, connect timeout and buffer size from the previous connect or reconnect.
     */
    public void reconnect(
            TcpCallback _cb) {
        cb(_cb);
        Logger.beginInfo(TAG)
                .p("will reconnect [1] to ").p(svrAddr())
                .end();
        setStatus(TcpStatus.RECONNECTING);
    }

    public void disconnect() {
        final boolean lastSuspended = suspended_;
        // Forcing suspended_ stops the delivery thread from taking more messages while the queues
        // are torn down. The previous value is restored afterwards, so a suspend set by the caller
        // survives.
        this.suspended_ = true;
        //  clear callback so no events are delivered while disconnecting
        cb(null);
        setStatus(TcpStatus.DISCONNECTING);
        disconnectSocket();
        // Clearing after the socket is closed drops anything the sender or receiver queued in the
        // meantime.
        clearAll();
        this.suspended_ = lastSuspended;
        notifyWithLock();
    }

    public void clearAll() {
        sendQueue_.clear();
        recvQueue_.clear();
    }

    public boolean disconnected() {
        return getStatus() == TcpStatus.DISCONNECTED;
    }
    
    /**
     * All three must hold: status CONNECTED, the socket reporting connected, and this thread still
     * running. A socket that dropped without a status change therefore reads as not connected.
     */
    public boolean connected() {
        return getStatus() == TcpStatus.CONNECTED
                && socketConnected()
                && running();
    }

    /**
     * Only queues the bytes for the sender thread, and returns false without queueing when not
     * connected. The sender treats an array shorter than two bytes as the close marker, so such a
     * payload closes the socket instead of being written.
     */
    public boolean send(
            byte[] _buf) {
        boolean queued = true;
        if (!connected()) {
            Logger.beginInfo(TAG)
                    .p("socket not connected, will not send ")
                    .p(_buf.length).p(" bytes")
                    .end();
            queued = false;
        } else {
            Logger.beginDebug(TAG)
                    .p("will send ")
                    .p(_buf.length).p(" bytes")
                    .end();
            // No length prefix is added here; the array is written as given.
            addSendBytes(_buf);
        }
        return queued;
    }
    
    public void setDSCP(int dscp)
    {
        if (sockImpl_ != null) {
            this.sockImpl_.setDSCP(dscp);
        }
    }

    /**
     *  pauses delivery of received messages until resumed
     */
    public void suspendConnection() {
        suspended_ = true;
    }
    
    /**
     * Messages received while suspended stayed in recvQueue_ and are delivered from here on.
     */
    public void resumeConnection() {
        suspended_ = false;
        notifyWithLock();
    }

    //
    //  main thread and sub threads
    //

    private SenderThread sender_;
    
    /**
     * Each sub-thread shares the queues and the socket. Each one idles until the socket is
     * connected or an entry is queued, so their start order carries no dependency.
     */
    @Override
    protected boolean onBirth() {
        sender_ = new SenderThread();
        sender_.start();
        receiver_ = new ReceiverThread();
        receiver_.start();
        dataRecv_ = new MsgRecvThread();
        dataRecv_.start();
        return true;
    }

    /**
     * Stops delivery first, then the reader, then the writer, and drops the references.
     */
    @Override
    protected void onDeath() {
        dataRecv_.close();
        dataRecv_ = null;
        receiver_.close();
        receiver_ = null;
        sender_.close();
        sender_ = null;
    }

    /**
     * Each pass handles the current status once. In every other status, including CONNECTED, the
     * control thread only waits, so data transfer is left entirely to the sub-threads.
     */
    @Override
    protected boolean onLoop() {
        switch (getStatus()) {
        case RECONNECTING:
            // Nothing more to do on success: connectSocket() already set CONNECTED and reported
            // TCP_CONNECTED.
            if (connectSocket()) {
                
            } else {
                if (running()) {
                    waitWithLock(3000L);
                }
            }
            break;
        case CONNECTING:
            if (connectSocket()) {
                
            } else {
                // The status check skips the unreachable report when disconnect() or a new request
                // changed the status while the attempt ran.
                if (getStatus() == TcpStatus.CONNECTING) {
                    onSocketUnreachable();
                }
                if (running()) {
                    waitWithLock(3000L);
                }
            }
            break;
        default:
            waitWithLock(3000L);
            break;
        }
        return true;
    }

    /**
     * Marks the close as intentional before closing the socket, so the sender and receiver treat
     * the resulting I/O errors as expected.
     */
    @Override
    protected void onStop() {
        activeClosing_ = true;
        Logger.beginInfo(TAG)
                .p("closing socket...")
                .end();
        closeSocket();
        notifyWithLock();
    }

    //
    //  sub threads
    //

    /**
     *  send thread, only send bytes only
     */
    class SenderThread extends SimpleThread
    {
        SenderThread() {
            super("tcp.send");
        }

        @Override
        protected boolean onLoop() {
            return onSenderWork();
        }

        @Override
        protected void onStop() {
            onSenderStop();
        }
    }
    /**
     * One sender pass; take() blocks until something is queued. A write failure is reported as
     * TCP_CLOSED only when the close was not intentional and the connection still counted as
     * connected. selfDisconnectSocket() sets DISCONNECTED, so a second failing thread does not
     * report the drop again.
     */
    boolean onSenderWork() {
        if (socketConnected()) {
            byte[] msg = getSendBytes();
            if (msg != null) {
                // Length 0 or 1 is a marker from closeSocketBeforeConnect() or onSenderStop(): the
                // socket is closed instead of written to.
                if (msg.length > 1) {
                    if (!onSend(msg)) {
                        if (activeClosing_) {
                            
                        } else {
                            if (connected()) {
                                Logger.beginInfo(TAG)
                                        .p("send error")
                                        .end();
                                selfDisconnectSocket();
                            }
                        }
                    }
                } else {
                    Logger.beginInfo(TAG)
                            .p("closing socket(on quit)...")
                            .end();
                    closeSocket();
                }
            }
        } else {
            // While the socket is down, anything queued is discarded, so data sent before a drop
            // is never written to a later connection.
            sendQueue_.clear();
            Logger.beginVerbose(TAG)
                    .p("wait beginning...")
                    .end();
            waitWithLock(3000L);
            Logger.beginVerbose(TAG)
                    .p("wait end.")
                    .end();
        }
        return running();
    }
    void onSenderStop() {
        // The one-byte marker unblocks a take() in onSenderWork so the loop can see it is no
        // longer running; if the socket is still open, the marker also closes it.
        addSendBytes(new byte[1]);
        notifyWithLock();
    }
    
    /**
     *  message recv thread
     */
    private MsgRecvThread dataRecv_;
    
    class MsgRecvThread extends SimpleThread
    {
        MsgRecvThread() {
            super("msg.recv");
        }

        @Override
        protected boolean onLoop() {
            return onMsgRecvWork();
        }
        
        @Override
        protected void onStop() {
            onMsgRecvStop();
        }
    }
    /**
     * While suspended, nothing is taken: messages pile up in recvQueue_ and this thread waits in
     * 3000 ms steps.
     */
    boolean onMsgRecvWork() {
        if (!suspended_) {
            byte[] msg = getRecvBytes();
            // Skips null from an interrupted take, the one-byte stop marker, and the empty array
            // readSocket returns for a zero-length frame.
            if ((msg != null) && (msg.length > 1)) {
                onRecv(TcpEvent.TCP_OK, msg);
            }
        } else {
            Logger.beginVerbose(TAG)
                    .p("wait beginning...")
                    .end();
            waitWithLock(3000L);
            Logger.beginVerbose(TAG)
                    .p("wait end.")
                    .end();
        }
        return running();
    }
    void onMsgRecvStop() {
        // Same unblocking marker as onSenderStop(); onMsgRecvWork never delivers it.
        addRecvBytes(new byte[1]);
        notifyWithLock();
    }

    /**
     *  recv thread, only recv bytes only
     */
    private ReceiverThread receiver_;
    class ReceiverThread extends SimpleThread
    {
        ReceiverThread() {
            super("tcp.recv");
        }
        
        @Override
        protected boolean onLoop() {
            return onReceiverWork();
        }
        
        @Override
        protected void onStop() {
            onReceiverStop();
        }
        
    }
    /**
     * One receiver pass, which reads one frame while connected. A failed read closes the socket
     * and reports TCP_CLOSED unless the close was intentional, then returns true so the next pass
     * finds the connection down. After a good read, it continues only while running().
     */
    boolean onReceiverWork() {
        final boolean keepRunning;
        if (connected()) {
            if (!lastConnected_) {
                Logger.beginInfo(TAG)
                        .p("connected")
                        .end();
                lastConnected_ = true;
            }
            byte[] msg = readSocket();
            if (msg == null) {
                if (activeClosing_) {
                    keepRunning = true;
                } else {
                    Logger.beginInfo(TAG)
                            .p("recv error")
                            .end();
                    selfDisconnectSocket();
                    keepRunning = true;
                }
            } else {
                Logger.beginInfo(TAG)
                        .p("get tcp message ")
                        .p(msg.length)
                        .end();
                addRecvBytes(msg);
                keepRunning = running();
            }
        } else {
            if (lastConnected_) {
                Logger.beginInfo(TAG)
                        .p("disconnected")
                        .end();
                lastConnected_ = false;
            }
            Logger.beginVerbose(TAG)
                    .p("wait beginning...")
                    .end();
            waitWithLock(3000L);
            Logger.beginVerbose(TAG)
                    .p("wait end.")
                    .end();
            keepRunning = running();
        }
        return keepRunning;
    }
    void onReceiverStop() {
        // Sets activeClosing_ before closing, so any read failure this causes on the receiver's
        // own pass is not reported as TCP_CLOSED.
        activeClosing_ = true;
        Logger.beginInfo(TAG)
                .p("closing socket...")
                .end();
        closeSocket();
        notifyWithLock();
    }
    
    //
    //  op
    //
    
    private boolean connectSocket()
    {
        final boolean connected;
        if (sockImpl_ == null) {
            Logger.beginError(TAG)
                    .p("null sockImpl")
                    .end();
            connected = false;
        } else {
            // Marked intentional for the whole attempt, so the sender and receiver ignore failures
            // from the old socket being closed.
            activeClosing_ = true;
            
            // Gives queued data up to 3000 ms to go out on the old socket before closing it.
            closeSocketBeforeConnect(3000);
            
            // Emptied again so that nothing from the old connection leaks into the new one.
            sendQueue_.clear();
            recvQueue_.clear();
            
            final TcpAddr svr = svrAddr();
            Logger.beginInfo(TAG)
                    .p("connecting max ")
                    .p(connectMillis_).p("ms to ")
                    .p(svr)
                    .end();
            // A host_ target uses the single-host connect and an ips_ target the address-list
            // form; a false from any call made counts as a failed connect.
            if ((svr.host_ != null
                          && !sockImpl_.connect(
                                  svr.host_,
                                  svr.port_,
                                  connectMillis_,
                                  buffSize_))
                    || (svr.ips_ != null
                          && !sockImpl_.connect(
                                  svr.ips_,
                                  svr.port_,
                                  connectMillis_,
                                  buffSize_))) {
                Logger.beginError(TAG)
                        .p("connect fail to ").p(svr)
                        .end();
                connected = false;
            } else {
                // CONNECTED is set before the callback, so code in the callback already sees
                // connected() true, provided the socket reports connected.
                setStatus(TcpStatus.CONNECTED);
                svr.connectedAddress_ = sockImpl_.connectedServerIpAddress();
                Logger.beginInfo(TAG)
                        .p("notify user tcp connected successully at ")
                        .p(this.sockImpl_.getLocalPort())
                        .p(" to ")
                        .p(svr)
                        .end();
                onRecv(TcpEvent.TCP_CONNECTED, null);
                // Cleared only now, after the callback, so real I/O failures are reported from
                // here on.
                activeClosing_ = false;
                connected = true;
            }
        }
        return connected;
        
    }
    
    /**
     * Used by disconnect(); unlike selfDisconnectSocket(), it raises no callback event.
     */
    private void disconnectSocket()
    {
        activeClosing_ = true;
        Logger.beginInfo(TAG)
                .p("disconnecting to ").p(svrAddr())
                .end();
        closeSocket();
        setStatus(TcpStatus.DISCONNECTED);
    }
    
    /**
     * Used when the sender or receiver hits an unplanned I/O failure; it reports TCP_CLOSED, with
     * activeClosing_ left false.
     */
    private void selfDisconnectSocket()
    {
        Logger.beginInfo(TAG)
                .p("self disconnecting to ").p(svrAddr())
                .end();
        closeSocket();
        setStatus(TcpStatus.DISCONNECTED);
        onRecv(TcpEvent.TCP_CLOSED, null);
    }
    
    /**
     * Reached only from a failed CONNECTING attempt. onLoop has no case for UNREACHABLE, so it
     * only waits afterwards.
     */
    private void onSocketUnreachable()
    {
        Logger.beginInfo(TAG)
                .p("unreachable to ").p(svrAddr())
                .end();
        setStatus(TcpStatus.UNREACHABLE);
        onRecv(TcpEvent.TCP_UNREACHABLE, null);
    }
    
    /**
     * An already closed socket is left alone.
     */
    private void closeSocket()
    {
        if (this.sockImpl_ != null && !this.sockImpl_.isClosed()) {
            this.sockImpl_.close();
            Logger.beginInfo(TAG)
                    .p("closed socket.")
                    .end();
        }
    }
    
    /**
     * Bounded drain, then close. Example with 3000: if the queue still holds data after about 3000
     * ms, the socket is closed at once and the rest discarded. If it emptied, a marker is queued,
     * and the caller waits with no time limit until the sender has written everything ahead of the
     * marker and closed the socket.
     */
    private void closeSocketBeforeConnect(int waitMillis) {
        if (socketConnected()) {
            waitSendQueueEmpty(waitMillis);
            if (!sendQueue_.isEmpty()) {
                Logger.beginInfo(TAG)
                        .p("send buffer full, close socket directly")
                        .end();
                closeSocket();
            } else {
                Logger.beginInfo(TAG)
                        .p("put close-socket message")
                        .end();
                //  queue a close marker and wait until the sender closes the socket
                addSendBytes(new byte[1]);
                waitSendQueueEmpty(-1);
            }
            sendQueue_.clear();
        }
    }
    
    /**
     * Polls every 100 ms. A negative waitMillis means wait, with no limit, until the socket is no
     * longer connected. Otherwise it stops when the queue is empty, waitMillis has passed, or the
     * socket disconnects. With 3000 that is at most 30 polls; waitTime counts steps, not measured
     * time.
     */
    private void waitSendQueueEmpty(int waitMillis) {
        // With an empty queue and a non-negative limit, there is nothing to wait for.
        if (sendQueue_.size() > 0 || waitMillis < 0) {
            //  wait until all data sent
            Logger.beginInfo(TAG)
                    .p("wait send queue become empty, ")
                    .p(waitMillis).p(" ms")
                    .end();
            for (int waitTime = 0;;) {
                if (!socketConnected()) {
                    break;
                }
                if (waitMillis < 0) {
                } else {
                    if (waitTime >= waitMillis || sendQueue_.size() <= 0) {
                        break;
                    } else {
                    }
                }
                //  wait time step, MUST lesser than waitMillis
                waitWithLock(100L);
                waitTime += 100;
            }   //  loop
        } else {
            //  queue already empty
        }
    }
    
    private boolean socketConnected()
    {
        return this.sockImpl_ != null && this.sockImpl_.isConnected();
    }
    
    /**
     * Reads one frame: a 4-byte big-endian length, then exactly that many payload bytes, returned
     * without the prefix. Returns null on any failure, which the receiver treats as a broken
     * connection.
     */
    private byte[] readSocket()
    {
        byte[] msg;
        final byte[] lenBytes;
        final int len;
        int ret;
        if (this.sockImpl_ == null || !this.sockImpl_.isConnected()) {
            msg = null;
        } else {
            lenBytes = new byte[4];
            ret = this.sockImpl_.read(lenBytes);  //  this is SLOW!
            // Anything other than exactly 4 bytes, including end of stream, is a failure.
            if (ret < 4 || ret > 4) {
                Logger.beginError(TAG)
                        .p("socket read length failure ").p(ret)
                        .end();
                msg = null;
            } else {
                // Example: bytes 00 00 01 00 give 256. The first byte is not masked, so a set top
                // bit makes len negative.
                len = (
                    (lenBytes[0] << 24)
                    | ((lenBytes[1] & 0xff) << 16)
                    | ((lenBytes[2] & 0xff) << 8)
                    | (lenBytes[3] & 0xff));
                // Accepted lengths are 0 and 12 to 16777215; a negative len falls into the
                // too-small case. Zero yields an empty array, which the delivery thread skips.
                if (len != 0 && len < 12) {
                    Logger.beginError(TAG)
                            .p("length too small ").p(len)
                            .end();
                    msg = null;
                } else if (len > 16777215) {
                    Logger.beginError(TAG)
                            .p("length too large ").p(len)
                            .end();
                    msg = null;
                } else if (this.sockImpl_ == null || !this.sockImpl_.isConnected()) {
                    msg = null;
                } else {
                    msg = new byte[len];
                    // A short read is a failure, and the frame is dropped.
                    ret = this.sockImpl_.read(msg);
                    if (ret < len) {
                        Logger.beginError(TAG)
                                .p("socket read ").p(len).p(" bytes failure ").p(ret)
                                .end();
                        msg = null;
                    } else {
                        Logger.beginDebug(TAG)
                                .p("read from socket ").p(ret).p(" bytes")
                                .end();
                    }
                }
            }
        }
        return msg;
    }

    /**
     * Success means the implementation reported writing the whole array.
     */
    private boolean writeSocket(byte[] _buf)
    {
        boolean written = false;
        if (this.sockImpl_ != null) {
            Logger.beginDebug(TAG)
                    .p("write to socket ").p(_buf.length).p(" bytes")
                    .end();
            final int ret = this.sockImpl_.write(_buf); //  this is SLOW!
            if (ret == _buf.length) {
                written = true;
            } else {
                Logger.beginError(TAG)
                        .p("socket write ").p(_buf.length).p(" bytes failure ").p(ret)
                        .end();
            }
        }
        return written;
    }
    
    private boolean onSend(byte[] _buf) {
        final boolean sent;
        if (!socketConnected()) {
            sent = false;
        } else {
            sent = writeSocket(_buf);
        }
        return sent;
    }
    
    /**
     * Runs on whichever thread raised the event: the control thread for connect and unreachable
     * events, the sender or receiver for TCP_CLOSED, and the delivery thread for TCP_OK data. The
     * callback is read once, so a concurrent cb(null) cannot make it null between the test and the
     * call.
     */
    private void onRecv(TcpEvent _event, byte[] _buf) {
        if (_buf != null) {
            Logger.beginInfo(TAG)
                    .p("TCP Msg ")
                    .p(_buf.length)
                    .p(_event)
                    .end();
        }
        if (_event != TcpEvent.TCP_OK) {
            Logger.beginInfo(TAG)
                    .p("tcp connection event ")
                    .p(_event)
                    .end();
        }
        final TcpCallback cb = cb();
        if (cb != null) {
            if (_event == TcpEvent.TCP_OK) {
                //  packet information
            } else {
                //  socket connection information
            }
            cb.onRecv(_event, _buf, svrAddr());
        } else {
            Logger.beginInfo(TAG)
                    .p("empty tcp callback")
                    .end();
        }
    }
    
    /**
     * put() on this unbounded queue does not wait; if interrupted, the message is silently
     * dropped.
     */
    private void addRecvBytes(byte[] msg) {
        try {
            recvQueue_.put(msg);
        } catch (Exception e) {
        }
    }
    /**
     * Blocks until an entry exists and returns null if interrupted, which callers skip.
     */
    private byte[] getRecvBytes() {
        byte[] msg = null;
        try {
            msg = recvQueue_.take();
        } catch (Exception e) {}
        return msg;
    }
    private void addSendBytes(byte[] msg) {
        try {
            sendQueue_.put(msg);
        } catch (Exception e) {}
    }
    private byte[] getSendBytes() {
        byte[] msg = null;
        try {
            msg = sendQueue_.take();
        } catch (Exception e) {
        }
        return msg;
    }
    
    /**
     * Callers on other threads swap the address and callback while the sub-threads read them,
     * hence the synchronized accessors.
     */
    private synchronized TcpAddr svrAddr()
    {
        return svrAddr_;
    }
    
    private synchronized void svrAddr(
            TcpAddr _addr)
    {
        svrAddr_ = _addr;
    }
    
    private synchronized TcpCallback cb() {
        return cb_;
    }
    
    private synchronized void cb(
            TcpCallback _cb) {
        this.cb_ = _cb;
    }
    
    //
    //  status
    //

    public TcpStatus getStatus()
    {
        synchronized (this)
        {
            return status_;
        }
    }
    
    /**
     * After every status change, notifyAll() wakes any thread in wait() on this object's monitor.
     */
    private void setStatus(TcpStatus _status) {
        synchronized (this)
        {
            status_ = _status;
            this.notifyAll();
        }
    }

}   //  class
