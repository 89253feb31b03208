/*
 * Converts Long values to and from decimal text; null encodes to null, and decode trims blanks and
 * reports non-numeric or overflowing text as CodecException.
 */
package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.pml.CodecException;

/** PML text of a Long value. */
public class LongValue
{
    private LongValue()
    {
    }

    public static ValueBase encode(Long _v)
    {
        return (_v == null) ? null : new ValueString(String.valueOf(_v));
    }

    public static Long decode(String _s) throws CodecException
    {
        try
        {
            return Long.valueOf(_s.trim());
        }
        catch (NumberFormatException e)
        {
            throw new CodecException("bad Long value: " + _s);
        }
    }
}
