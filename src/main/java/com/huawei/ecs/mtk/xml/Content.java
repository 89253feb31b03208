/*
 * Wraps the fixed text of one element, which dump writes unchanged.
 */
package com.huawei.ecs.mtk.xml;

import com.huawei.ecs.mtk.util.Dumpable;
import com.huawei.ecs.mtk.util.Dumper;

/** The text content of an element. */
public class Content implements Dumpable
{
    private final String value_;

    public Content(String _value)
    {
        value_ = _value;
    }

    public boolean isEmpty()
    {
        // Null and "" both count as no content.
        return value_ == null || value_.length() == 0;
    }

    public String getValue()
    {
        return value_;
    }

    @Override
    public void dump(Dumper _os)
    {
        _os.p(value_);
    }
}
