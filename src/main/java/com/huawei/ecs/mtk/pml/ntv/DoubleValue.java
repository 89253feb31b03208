/*
 * Converts Double values to and from text with String.valueOf and Double.valueOf; null encodes to
 * null, and decode trims blanks and reports unparsable text as CodecException.
 */
package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.pml.CodecException;

/** PML text of a Double value. */
public class DoubleValue
{
    private DoubleValue()
    {
    }

    public static ValueBase encode(Double _v)
    {
        return (_v == null) ? null : new ValueString(String.valueOf(_v));
    }

    public static Double decode(String _s) throws CodecException
    {
        try
        {
            return Double.valueOf(_s.trim());
        }
        catch (NumberFormatException e)
        {
            throw new CodecException("bad Double value: " + _s);
        }
    }
}
