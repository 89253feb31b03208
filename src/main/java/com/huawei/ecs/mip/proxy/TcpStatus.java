package com.huawei.ecs.mip.proxy;

/** The connection state of the proxy's TCP client thread. */
public enum TcpStatus
{
    INITIAL,
    CONNECTING,
    RECONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    UNREACHABLE,
}
