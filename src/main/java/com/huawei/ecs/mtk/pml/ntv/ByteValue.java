/*
 * Converts Byte values to and from decimal text; null encodes to null, and decode trims blanks and
 * reports out-of-range text such as "300" as CodecException.
 */
package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.pml.CodecException;

/** PML text of a Byte value. */
public class ByteValue
{
    private ByteValue()
    {
    }

    public static ValueBase encode(Byte _v)
    {
        return (_v == null) ? null : new ValueString(String.valueOf(_v));
    }

    public static Byte decode(String _s) throws CodecException
    {
        try
        {
            return Byte.valueOf(_s.trim());
        }
        catch (NumberFormatException e)
        {
            throw new CodecException("bad Byte value: " + _s);
        }
    }
}
