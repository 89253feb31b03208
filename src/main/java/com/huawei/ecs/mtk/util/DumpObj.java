package com.huawei.ecs.mtk.util;

/** A {@link Dumpable} whose string form is its dump. */
public abstract class DumpObj implements Dumpable
{
    public String dumpString(boolean _formatted)
    {
        return Dumper.dump(this, _formatted);
    }

    @Override
    public String toString()
    {
        return dumpString(false);
    }
}
