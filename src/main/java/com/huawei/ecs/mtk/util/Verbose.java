package com.huawei.ecs.mtk.util;

/** Marks values and results that are meant as they are. */
public class Verbose
{
    private Verbose()
    {
    }

    /** Returns _v itself. */
    public static <T> T fixed(T _v)
    {
        return _v;
    }

    /** Drops a result on purpose. */
    public static void ignore(boolean _result)
    {
    }
}
