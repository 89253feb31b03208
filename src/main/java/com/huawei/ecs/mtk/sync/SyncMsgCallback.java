package com.huawei.ecs.mtk.sync;

import java.net.SocketAddress;

/**
 * 信令服务回调接口.
 */
public interface SyncMsgCallback {
    /** 有消息到达. */
    void onRecv(SocketAddress _remote, SyncMessage _msg);

    /** 对方关闭 */
    void onPeerClosed(SocketAddress _remote);
}
