/*
 * Pairs an integer tag with a value; both are fixed at construction and are only read back through
 * the two accessors.
 */
package com.huawei.ecs.mtk.nbr;

/** A tagged member of a nested value. */
public class ValueItem
{
    private final int tag_;
    private final ValueBase value_;

    public ValueItem(int _tag, ValueBase _value)
    {
        tag_ = _tag;
        value_ = _value;
    }

    public int tag()
    {
        return tag_;
    }

    public ValueBase value()
    {
        return value_;
    }
}
