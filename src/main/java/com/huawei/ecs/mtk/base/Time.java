package com.huawei.ecs.mtk.base;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A point in time as milliseconds since the epoch; codecs carry it as that number. */
public class Time
{
    private final long millis_;

    public Time(long _millis)
    {
        millis_ = _millis;
    }

    public static Time from(long _millis)
    {
        return new Time(_millis);
    }

    public static Time milliseconds(long _millis)
    {
        return new Time(_millis);
    }

    public static Time epoch()
    {
        return new Time(0L);
    }

    public long toMilliseconds()
    {
        return millis_;
    }

    @Override
    public boolean equals(Object _o)
    {
        return (_o instanceof Time) && ((Time) _o).millis_ == millis_;
    }

    @Override
    public int hashCode()
    {
        return (int) (millis_ ^ (millis_ >>> 32));
    }

    /** The local time stamp, e.g. 2015-03-01 08:30:00.125. */
    @Override
    public String toString()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(millis_));
    }
}
