/*
 * Holds one process-wide TCP client and passes its operations on to the current TcpClientThread,
 * which does the actual connecting, sending and receiving. instance() creates the client lazily,
 * and its constructor registers the message types. destroy() later closes the thread, tears down
 * the message factory and clears the singleton. A caller must open() before any connect, reconnect
 * or setSockImpl call: each of those acts only when a worker thread exists, and otherwise just
 * logs. Each delegating method reads the thread reference once through a synchronized accessor and
 * works on that snapshot.
 */
package com.huawei.ecs.mip.proxy;

import com.huawei.ecs.mip.common.MsgAll;
import com.huawei.ecs.mip.common.MsgFactory;
import com.huawei.ecs.mtk.log.Logger;

public class TcpClient
{
    
    /**
     * Volatile so that the double-checked test in instance() sees a fully built object written by
     * another thread.
     */
    private static volatile TcpClient instance_;
    
    /**
     * Creates the client on first use. The second null test, under the class lock, stops two
     * threads that both passed the first test from building two clients.
     */
    public static TcpClient instance() {
        if (instance_ == null) {
            synchronized (TcpClient.class)
            {
                if (instance_ == null) {
                    instance_ = new TcpClient();
                }
            }   //  class
        }   //  instance_ == null
        return instance_;
    } //  instance
    
    /**
     * Unlike instance(), never creates a client. It returns null before the first instance() or
     * after destroy(), so the static helpers below do nothing when no client exists.
     */
    public static TcpClient getInstance() {
        synchronized (TcpClient.class)
        {
            return instance_;
        }
    }
    /**
     * Replaces the shared client without starting or stopping anything; destroy() passes null here
     * to forget it.
     */
    public static void setInstance(TcpClient inst) {
        synchronized (TcpClient.class)
        {
            instance_ = inst;
        }
    }
    
    /**
     * Order matters: close() stops the worker thread before shutdown() destroys the message
     * factory, and the singleton is cleared last so that a later instance() builds and registers a
     * fresh client.
     */
    public static void destroy() {
        TcpClient inst = getInstance();
        if (inst != null) {
            inst.close();
            inst.shutdown();
            setInstance(null);
        }
    }
    
    /**
     * Drops the current connection but keeps the worker thread, so a later connect or reconnect
     * can reuse it.
     */
    public static void disconnect() {
        TcpClient inst = getInstance();
        if (inst != null) {
            inst.disconnect_i();
        }
    }
    
    //
    //  thread
    //

    private volatile TcpClientThread thr_ = null;
    
    //
    //  construct and destruct
    //

    private TcpClient() {
        // Message registration happens once per client object, at construction.
        startup();
    }

    public void startup() {
        Logger.info("==================== TCP CLIENT STARTUP ====================");
        //  register messages
        MsgAll.registerMessages();
    }
    
    /**
     * Counterpart of startup(); destroy() calls it after the thread is closed.
     */
    public void shutdown() {
        MsgFactory.destroy();
        Logger.info("==================== TCP CLIENT SHUTDOWN ====================");
    }
    
    /**
     * Any running worker is closed first, so each open() starts a new TcpClientThread with fresh
     * queues, status INITIAL and the default socket implementation.
     */
    public synchronized void open() {
        close();
        if (getThr() == null) {
            Logger.info("==================== TCP CLIENT OPEN ====================");
            TcpClientThread thr = new TcpClientThread();
            thr.start();
            setThr(thr);
        } else {
            Logger.error("tcp client not closed");
        }
    }
    
    /**
     * Stops the worker and drops the reference; repeating the call does nothing once the thread is
     * null.
     */
    public synchronized void close() {
        TcpClientThread thr = getThr();
        if (thr != null) {
            Logger.info("==================== TCP CLIENT CLOSE ====================");
            thr.close();
            setThr(null);
        }
    }
    
    /**
     * Null is rejected with NullPointerException. The setting lives only on the current thread, so
     * it is lost when open() creates a new one; call it after open() and before connecting.
     */
    public void setSockImpl(TcpSocketClientInterface _sockImpl) {
        if (_sockImpl == null) {
            throw new NullPointerException("can't set null sockImpl");
        }
        TcpClientThread thr = getThr();
        if (thr == null) {
            Logger.warn("null tcp client thread");
        } else {
            thr.setSockImpl(_sockImpl);
        }
    }
    
    /**
     * Returns null with a warning when open() has not been called; connect and reconnect then
     * return without doing anything.
     */
    private TcpClientThread getCheckedThr() {
        TcpClientThread thr = getThr();
        if (thr == null) {
            Logger.warn("tcp client thread not created");
        }
        return thr;
    }
    
    /**
     * Only records the target and moves the thread to CONNECTING. The socket connect happens later
     * on the worker thread, and the result arrives through _cb as a TCP_CONNECTED or
     * TCP_UNREACHABLE event.
     */
    public void connect(
            String _host,
            int _port,
            TcpCallback _cb,
            int _connectMillis,
            int _buffSize) {
        TcpClientThread thr = getCheckedThr();
        if (thr != null) {
            Logger.info("==================== TCP CLIENT CONNECT [1] ====================");
            thr.connect(_host, _port, _cb, _connectMillis, _buffSize);
        }
    }
    
    public void connect(
            String[] _hosts,
            int _port,
            TcpCallback _cb,
            int _connectMillis,
            int _buffSize) {
        TcpClientThread thr = getCheckedThr();
        if (thr != null) {
            Logger.info("==================== TCP CLIENT CONNECT [2] ====================");
            thr.connect(_hosts, _port, _cb, _connectMillis, _buffSize);
        }
    }
    
    /**
     * Reuses the server address and settings kept from the last connect or reconnect, and only
     * swaps the callback.
     */
    public void reconnect(
            TcpCallback _cb) {
        TcpClientThread thr = getCheckedThr();
        if (thr != null) {
            Logger.info("==================== TCP CLIENT RECONNECT [1] ====================");
            thr.reconnect(_cb);
        }
    }
    
    public void reconnect(
            String _host,
            int _port,
            TcpCallback _cb,
            int _connectMillis,
            int _buffSize) {
        TcpClientThread thr = getCheckedThr();
        if (thr != null) {
            Logger.info("==================== TCP CLIENT RECONNECT [2] ====================");
            thr.reconnect(_host, _port, _cb, _connectMillis, _buffSize);
        }
    }
    
    public void reconnect(
            String[] _hosts,
            int _port,
            TcpCallback _cb,
            int _connectMillis,
            int _buffSize) {
        TcpClientThread thr = getCheckedThr();
        if (thr != null) {
            Logger.info("==================== TCP CLIENT RECONNECT [3] ====================");
            thr.reconnect(_hosts, _port, _cb, _connectMillis, _buffSize);
        }
    }
    
    /**
     * Unlike close(), leaves the worker threads alive.
     */
    public void disconnect_i() {
        TcpClientThread thr = getThr();
        if (thr != null) {
            Logger.info("==================== TCP CLIENT DISCONNECT ====================");
            thr.disconnect();
        }
    }
    
    /**
     * Received messages stay queued while suspended and are delivered after resume().
     */
    public void suspend() {
        TcpClientThread thr = getThr();
        if (thr != null) {
            Logger.info("==================== TCP CLIENT SUSPEND ====================");
            thr.suspendConnection();
        } else {
            Logger.error("tcp client thread not created");
        }
    }
    
    public void resume() {
        TcpClientThread thr = getThr();
        if (thr != null) {
            Logger.info("==================== TCP CLIENT RESUME ====================");
            thr.resumeConnection();
        } else {
            Logger.error("tcp client thread not created");
        }
    }
    
    public void clearAll() {
        TcpClientThread thr = getThr();
        if (thr != null) {
            Logger.info("==================== TCP CLIENT CLEAR ALL ====================");
            thr.clearAll();
        }
    }
    
    /**
     * Returns false when no thread exists, so callers need no null check.
     */
    public boolean connected() {
        TcpClientThread thr = getThr();
        return thr != null && thr.connected();
    }
    
    /**
     * Returns whether the bytes were queued, not whether they reached the peer. It is false when
     * there is no thread or no connection.
     */
    public boolean send(
            byte[] _data) {
        TcpClientThread thr = getThr();
        return thr != null && thr.send(_data);
    }
    
    public void setDSCP(int dscp)
    {
        TcpClientThread thr = getThr();
        if (thr != null) {
            thr.setDSCP(dscp);
        }
    }
    
    private synchronized void setThr(
            TcpClientThread thr) {
        this.thr_ = thr;
    }
    
    private synchronized TcpClientThread getThr() {
        return this.thr_;
    }
    
}   //  class
