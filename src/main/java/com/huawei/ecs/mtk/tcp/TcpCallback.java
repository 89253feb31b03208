package com.huawei.ecs.mtk.tcp;

/**
 * TCP回调接口.
 */
public interface TcpCallback {
    /** 通道已打开, 返回false表示放弃该通道. */
    boolean onOpen(TcpPeer _channel);

    /** 回调接口, 通道已关闭 */
    void onClose(TcpPeer _channel);

    /** 通道不可用, return true to close channel . */
    boolean onUnavailable(TcpPeer _channel);

    /** 回调接口, 有消息到达 */
    void onRecv(TcpPeer _channel, byte[] _msg);
}
