/*
 * Converts Float values to and from text with String.valueOf and Float.valueOf; null encodes to
 * null, and decode trims blanks and reports unparsable text as CodecException.
 */
package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.pml.CodecException;

/** PML text of a Float value. */
public class FloatValue
{
    private FloatValue()
    {
    }

    public static ValueBase encode(Float _v)
    {
        return (_v == null) ? null : new ValueString(String.valueOf(_v));
    }

    public static Float decode(String _s) throws CodecException
    {
        try
        {
            return Float.valueOf(_s.trim());
        }
        catch (NumberFormatException e)
        {
            throw new CodecException("bad Float value: " + _s);
        }
    }
}
