/*
 * Connection as seen by TcpCallback handlers: its local and remote addresses, a send of one byte
 * message, and a getter and setter for a CryptInterface.
 */
package com.huawei.ecs.mtk.tcp;

import com.huawei.ecs.mtk.util.CryptInterface;

import java.net.SocketAddress;

/////////////////////////////////////////////////////////////////////////////////////////
// TcpPeer
/////////////////////////////////////////////////////////////////////////////////////////
public interface TcpPeer {
    public SocketAddress getLocalSocketAddress();
    public SocketAddress getRemoteSocketAddress();
    public void send(byte[] _buf);

    public CryptInterface getCrypt();
    public void setCrypt(CryptInterface _crypt);
}
