package com.huawei.ecs.mtk.util;

/** An object that writes itself into a {@link Dumper}. */
public interface Dumpable
{
    void dump(Dumper _os);
}
