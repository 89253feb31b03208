package com.huawei.ecs.mip.proxy;

/** The client socket the proxy uses; replaceable through Proxy.setSockImpl. */
public interface TcpSocketClientInterface
{
    boolean connect(String _host, int _port, int _connectMillis, int _buffSize);

    /** Tries the addresses in turn. */
    boolean connect(String[] _ips, int _port, int _connectMillis, int _buffSize);

    boolean isConnected();

    boolean isClosed();

    void close();

    /** Fills the whole buffer, blocking; fewer bytes (or a negative number) on failure. */
    int read(byte[] _buf);

    /** Writes the whole buffer; its length on success. */
    int write(byte[] _buf);

    int getLocalPort();

    String connectedServerIpAddress();

    void setDSCP(int _dscp);
}
