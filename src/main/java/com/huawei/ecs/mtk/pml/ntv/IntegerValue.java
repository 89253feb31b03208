/*
 * Converts Integer values to and from decimal text; null encodes to null, and decode trims blanks
 * and reports overflow such as "2147483648" as CodecException.
 */
package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.pml.CodecException;

/** PML text of a Integer value. */
public class IntegerValue
{
    private IntegerValue()
    {
    }

    public static ValueBase encode(Integer _v)
    {
        return (_v == null) ? null : new ValueString(String.valueOf(_v));
    }

    public static Integer decode(String _s) throws CodecException
    {
        try
        {
            return Integer.valueOf(_s.trim());
        }
        catch (NumberFormatException e)
        {
            throw new CodecException("bad Integer value: " + _s);
        }
    }
}
