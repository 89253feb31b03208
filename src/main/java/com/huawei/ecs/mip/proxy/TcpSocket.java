/*
 * Opens the proxy's TCP connection with a connect timeout and buffer sizes, then hands the socket
 * to the base class for reading and writing. It keeps the connected address for reporting and the
 * raw socket for setting DSCP.
 */
package com.huawei.ecs.mip.proxy;

import com.huawei.ecs.mtk.log.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** The default proxy socket: a plain TCP socket, connected within the given time. */
public class TcpSocket extends com.huawei.ecs.mtk.tcp.TcpSocket implements TcpSocketClientInterface
{
    private volatile Socket socket_;
    private volatile String connectedIp_;

    @Override
    public boolean connect(String _host, int _port, int _connectMillis, int _buffSize)
    {
        // Any earlier connection is closed first, so a failed attempt leaves the object
        // unconnected.
        close();
        Socket s = new Socket();
        try
        {
            // The sizes are set before connecting, because the receive buffer only affects the
            // window offered at connection time when set beforehand.
            s.setReceiveBufferSize(_buffSize);
            s.setSendBufferSize(_buffSize);
            // A timeout of 0 waits without limit.
            s.connect(new InetSocketAddress(_host, _port), _connectMillis);
        }
        catch (IOException e)
        {
            Logger.beginInfo(TAG).p("connect to ").p(_host).p(":").p(_port).p(" failed: ").p(e.toString()).end();
            try
            {
                s.close();
            }
            catch (IOException ignored)
            {
                // already failed
            }
            return false;
        }
        if (open(s) == null)
        {
            return false;
        }
        socket_ = s;
        connectedIp_ = s.getInetAddress().getHostAddress();
        return true;
    }

    @Override
    public boolean connect(String[] _ips, int _port, int _connectMillis, int _buffSize)
    {
        // Tries each address in array order and stops at the first success; an empty array gives
        // false.
        for (String ip : _ips)
        {
            if (connect(ip, _port, _connectMillis, _buffSize))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public int read(byte[] _buf)
    {
        return read(_buf, false);
    }

    @Override
    public String connectedServerIpAddress()
    {
        return connectedIp_;
    }

    /** Marks the packets with the DSCP code point (the top 6 bits of the traffic class). */
    @Override
    public void setDSCP(int _dscp)
    {
        // The socket is read once into a local, so the check and the call see the same socket.
        Socket s = socket_;
        if (s != null)
        {
            try
            {
                // DSCP sits above the two low bits of the traffic class, so 46 becomes 184.
                s.setTrafficClass(_dscp << 2);
            }
            catch (IOException e)
            {
                Logger.beginWarn(TAG).p(e).end();
            }
        }
    }
}
