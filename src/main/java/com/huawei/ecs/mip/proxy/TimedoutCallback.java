package com.huawei.ecs.mip.proxy;

/** Receives a TcpTimedout message when a request got no acknowledgement within waitMillis(). */
public abstract class TimedoutCallback extends MsgCallback
{
    private final long waitMillis_;

    /** Waits 5 minutes. */
    public TimedoutCallback()
    {
        this(5 * 60 * 1000L);
    }

    public TimedoutCallback(long _waitMillis)
    {
        waitMillis_ = _waitMillis;
    }

    public long waitMillis()
    {
        return waitMillis_;
    }
}
