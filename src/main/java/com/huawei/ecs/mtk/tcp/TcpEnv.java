/*
 * Shared TCP settings in bytes and milliseconds: TcpSocket uses the buffer size and read timeout,
 * TcpClientSocket uses the connect wait, and the rest time reconnects and heartbeats. The
 * heartbeat timeout is three intervals, 30000 ms.
 */
package com.huawei.ecs.mtk.tcp;

/////////////////////////////////////////////////////////////////////////////////////////
// TcpEnv
/////////////////////////////////////////////////////////////////////////////////////////
public class TcpEnv {
    public static final int TCP_READ_WRITE_MAX_BUFF_SIZE = 0xFFFFF; // 1 MB
    public static final int TCP_READ_TIMEDOUT_MILLISECONDS = 5000;

    public static final int TCP_RECONNECT_SLEEP_MILLISECONDS = 5000;
    public static final int TCP_HEARTBEAT_INTERVAL_MILLISECONDS = 10000;
    public static final int TCP_HEARTBEAT_TIMEOUT_MILLISECONDS = 3 * TCP_HEARTBEAT_INTERVAL_MILLISECONDS;
    public static final int TCP_CONNECT_MAX_WAIT_MILLISECONDS = TCP_READ_TIMEDOUT_MILLISECONDS;
}
