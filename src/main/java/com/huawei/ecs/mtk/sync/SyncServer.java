package com.huawei.ecs.mtk.sync;

import com.huawei.ecs.mtk.tcp.TcpCallback;
import com.huawei.ecs.mtk.tcp.TcpServer;

/**
 * TCP SYNC服务端.<br/>
 * Usage:
 * <pre>
 * - prepare a callback
 * - create a server
 * - open service
 * </pre>
 */
public class SyncServer {
    public static final String TAG = SyncMessage.TAG;

    private TcpServer server_;

    /** 构造器. */
    public SyncServer() {
        server_ = new TcpServer();
    }

    /** 监听指定端口. */
    public boolean open(int _localPort, TcpCallback _cb) {
        // The callback receives raw byte buffers. Turning them into SyncMessage, for example with
        // SyncMessage.from, is left to the callback.
        return server_.open(_localPort, _cb);
    }

    /** 关闭监听. */
    public void close() {
        server_.close();
    }

    /**
     * 关闭所有连接.
     */
    public void closeChannels() {
        server_.closeChannels();
    }

    /** 返回通道数量 */
    public int numofChannels() {
        return server_.numofChannels();
    }
}
