/*
 * Converts Boolean values to and from PML text: encode writes TRUE_TAG or FALSE_TAG, and null for
 * null. decode trims blanks, ignores the case of the tags, also accepts 1 and 0, and rejects
 * anything else.
 */
package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.pml.CodecException;
import com.huawei.ecs.mtk.pml.PML;

/** PML text of a Boolean value: true or false. */
public class BooleanValue
{
    private BooleanValue()
    {
    }

    public static ValueBase encode(Boolean _v)
    {
        return (_v == null) ? null : new ValueString(_v ? PML.TRUE_TAG : PML.FALSE_TAG);
    }

    public static Boolean decode(String _s) throws CodecException
    {
        String s = _s.trim();
        if (s.equalsIgnoreCase(PML.TRUE_TAG) || s.equals("1"))
        {
            return Boolean.TRUE;
        }
        if (s.equalsIgnoreCase(PML.FALSE_TAG) || s.equals("0"))
        {
            return Boolean.FALSE;
        }
        throw new CodecException("bad boolean value: " + _s);
    }
}
