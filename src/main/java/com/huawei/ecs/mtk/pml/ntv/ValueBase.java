package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.util.Dumpable;

/** The value of a unit: a string (simple) or a list of child units. */
public abstract class ValueBase implements Dumpable
{
    public abstract boolean simple();

    public abstract boolean empty();
}
