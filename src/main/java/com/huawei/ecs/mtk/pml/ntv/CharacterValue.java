/*
 * Converts a Character to and from a one-character string; decode does not trim, so " a" or an
 * empty string fails with CodecException.
 */
package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.pml.CodecException;

/** PML text of a Character value: the char itself. */
public class CharacterValue
{
    private CharacterValue()
    {
    }

    public static ValueBase encode(Character _v)
    {
        return (_v == null) ? null : new ValueString(String.valueOf(_v));
    }

    public static Character decode(String _s) throws CodecException
    {
        if (_s.length() != 1)
        {
            throw new CodecException("bad char value: " + _s);
        }
        return _s.charAt(0);
    }
}
