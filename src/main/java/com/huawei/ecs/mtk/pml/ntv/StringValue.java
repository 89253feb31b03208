package com.huawei.ecs.mtk.pml.ntv;

/** PML text of a String value: the string itself, quoted when written where needed. */
public class StringValue
{
    private StringValue()
    {
    }

    /** Sets _v as the value of _target. */
    public static Unit encode(String _v, Unit _target)
    {
        return _target.value((_v == null) ? null : new ValueString(_v));
    }

    public static String decode(Unit _u, String _old)
    {
        return _u.valueIsList() ? _old : _u.valueString();
    }
}
