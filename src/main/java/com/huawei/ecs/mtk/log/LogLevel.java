package com.huawei.ecs.mtk.log;

/**
 * Log levels, least severe first. A record is written when its level's value is at least the
 * configured one; NONE writes nothing.
 */
public enum LogLevel
{
    ALL(0),
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    ASSERT(7),
    OUT(8),
    NONE(9);

    private final int value_;

    private LogLevel(int _value)
    {
        value_ = _value;
    }

    public int value()
    {
        return value_;
    }

    /** The level named _s (any case, e.g. "debug"), or null. */
    public static LogLevel get(String _s)
    {
        if (_s != null)
        {
            for (LogLevel l : values())
            {
                if (l.name().equalsIgnoreCase(_s.trim()))
                {
                    return l;
                }
            }
        }
        return null;
    }
}
