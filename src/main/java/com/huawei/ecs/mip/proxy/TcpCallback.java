package com.huawei.ecs.mip.proxy;

/** Receives the frames and connection events of the proxy's TCP client. */
public interface TcpCallback
{
    /** A frame (TCP_OK, header and body without the length) or a connection event (no data). */
    void onRecv(TcpEvent _event, byte[] _data, TcpAddr _peer);

    void setSessionId(int _sessid);
}
