/*
 * A simple text value; null and the empty string both count as empty, and dump writes it between
 * parentheses, escaped by PML.escape, with nothing inside when it is empty.
 */
package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.pml.PML;
import com.huawei.ecs.mtk.util.Dumper;

/** A simple (text) value. */
public class ValueString extends ValueBase
{
    private final String data_;

    public ValueString(String _data)
    {
        data_ = _data;
    }

    public String data()
    {
        return data_;
    }

    @Override
    public boolean simple()
    {
        return true;
    }

    @Override
    public boolean empty()
    {
        return data_ == null || data_.length() == 0;
    }

    @Override
    public void dump(Dumper _os)
    {
        _os.raw("(").raw(empty() ? "" : PML.escape(data_)).raw(")");
    }
}
