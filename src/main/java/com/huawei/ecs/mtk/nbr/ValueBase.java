package com.huawei.ecs.mtk.nbr;

import com.huawei.ecs.mtk.base.StringOutStream;
import com.huawei.ecs.mtk.base.istr;

import java.util.List;

/** A decoded NBR value: a leaf of bytes, or a nest of tagged members. */
public class ValueBase
{
    private final istr leaf_;
    private final List<ValueItem> items_;

    ValueBase(istr _leaf)
    {
        leaf_ = _leaf;
        items_ = null;
    }

    ValueBase(List<ValueItem> _items)
    {
        leaf_ = null;
        items_ = _items;
    }

    /** The first member tagged _tag, or null (also for a leaf). */
    public ValueBase get(int _tag)
    {
        if (items_ != null)
        {
            for (ValueItem i : items_)
            {
                if (i.tag() == _tag)
                {
                    return i.value();
                }
            }
        }
        return null;
    }

    /** The bytes of a leaf, null for a nest. */
    public istr value_string()
    {
        return leaf_;
    }

    /** The members of a nest, null for a leaf. */
    public List<ValueItem> value_list()
    {
        return items_;
    }

    /** Leaves in hex, nests as {tag:value ...}. */
    @Override
    public String toString()
    {
        if (leaf_ != null)
        {
            return StringOutStream.begin().p(leaf_.getBytes()).end();
        }
        StringBuilder sb = new StringBuilder("{");
        for (ValueItem i : items_)
        {
            sb.append(' ').append(i.tag()).append(':').append(i.value());
        }
        return sb.append(" }").toString();
    }
}
