/*
 * Converts byte buffers to and from hex text through Util: encoding gives lower-case digits, two a
 * byte, and null for null; decoding skips whitespace and throws CodecException on odd length or
 * non-hex characters.
 */
package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.base.Bytes;
import com.huawei.ecs.mtk.pml.CodecException;
import com.huawei.ecs.mtk.util.Util;

/** PML text of a byte buffer: hex digits, two a byte. */
public class BytesValue
{
    private BytesValue()
    {
    }

    public static ValueBase encode(Bytes _v)
    {
        return (_v == null) ? null : encode(_v.getBytes());
    }

    public static ValueBase encode(byte[] _v)
    {
        return (_v == null) ? null : new ValueString(Util.toHex(_v));
    }

    public static Bytes decode(String _s) throws CodecException
    {
        byte[] b = Util.fromHex(_s);
        if (b == null)
        {
            throw new CodecException("bad hex value: " + _s);
        }
        return new Bytes(b);
    }
}
