/*
 * Lists the connection and data events passed to TcpCallback, each with a fixed numeric code.
 * get() maps a code back to its event; a code with no event, such as 7, gives TCP_UNKNOWN.
 */
package com.huawei.ecs.mip.proxy;

import java.util.HashMap;
import java.util.Map;

public enum TcpEvent
{
    TCP_OK(0),
    TCP_CONNECTED(1),
    TCP_CLOSED(2),
    TCP_TIMEDOUT(3),
    TCP_UNREACHABLE(4),
    TCP_UNKNOWN(-1);
    
    private final int value;
    
    TcpEvent(int value)
    {
        this.value = value;
    }
    
    public int value()
    {
        return value;
    }
    
    public static TcpEvent get(int v)
    {
        TcpEvent mc = valueMap.get(v);
        if (mc == null)
        {
            mc = TCP_UNKNOWN;
        }
        return mc;
    }
    
    /**
     * Filled by the static block below once all constants exist.
     */
    final static Map<Integer, TcpEvent> valueMap = new HashMap<>();
    
    static
    {
        for (TcpEvent c : TcpEvent.values())
        {
            valueMap.put(c.value(), c);
        }
    }

}
