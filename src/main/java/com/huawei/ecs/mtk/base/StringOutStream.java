/*
 * Builds text by chained appends into one growing buffer, read out with end() or toString(); a
 * byte array is shown as its bracketed size followed by grouped hex.
 */
package com.huawei.ecs.mtk.base;

import com.huawei.ecs.mtk.util.Util;

/** A chainable string builder. */
public class StringOutStream
{
    private final StringBuilder sb_ = new StringBuilder(64);

    public StringOutStream()
    {
    }

    public static StringOutStream begin()
    {
        return new StringOutStream();
    }

    public <T> StringOutStream p(T _v)
    {
        sb_.append(_v);
        return this;
    }

    /** The length in brackets, then the bytes in hex, a space after every 4 bytes. */
    public StringOutStream p(byte[] _v)
    {
        sb_.append('[').append(Util.size(_v)).append(']');
        // A null array writes only the bracketed size.
        if (_v != null)
        {
            for (int i = 0; i < _v.length; ++i)
            {
                // A space goes before byte indexes 4, 8, 12 and so on, so 6 bytes print as a group
                // of four then a group of two.
                if (i != 0 && (i & 3) == 0)
                {
                    sb_.append(' ');
                }
                pHex(_v[i], 1);
            }
        }
        return this;
    }

    public StringOutStream pHex(int _v, int _numofBytes)
    {
        sb_.append(Util.int2hexstr(_v, _numofBytes));
        return this;
    }

    public StringOutStream nl()
    {
        sb_.append('\n');
        return this;
    }

    public String end()
    {
        return sb_.toString();
    }

    @Override
    public String toString()
    {
        return sb_.toString();
    }
}
