/*
 * Converts Short values to and from decimal text; null encodes to null, and decode trims blanks
 * and reports out-of-range text such as "40000" as CodecException.
 */
package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.pml.CodecException;

/** PML text of a Short value. */
public class ShortValue
{
    private ShortValue()
    {
    }

    public static ValueBase encode(Short _v)
    {
        return (_v == null) ? null : new ValueString(String.valueOf(_v));
    }

    public static Short decode(String _s) throws CodecException
    {
        try
        {
            return Short.valueOf(_s.trim());
        }
        catch (NumberFormatException e)
        {
            throw new CodecException("bad Short value: " + _s);
        }
    }
}
