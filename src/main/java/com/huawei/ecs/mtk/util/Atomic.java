package com.huawei.ecs.mtk.util;

import java.util.concurrent.atomic.AtomicInteger;

/** A thread-safe counter. */
public class Atomic
{
    private final AtomicInteger value_;

    public Atomic(int _initial)
    {
        value_ = new AtomicInteger(_initial);
    }

    /** Adds one and returns the new value. */
    public int inc()
    {
        return value_.incrementAndGet();
    }
}
