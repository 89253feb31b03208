/*
 * Wraps a byte array as a value with content-based equality and hashing and a hex dump through
 * StringOutStream; null input becomes an empty array.
 */
package com.huawei.ecs.mtk.base;

import com.huawei.ecs.mtk.util.Dumpable;
import com.huawei.ecs.mtk.util.Dumper;

import java.util.Arrays;

/** A byte buffer value; it dumps as hex. */
public class Bytes implements Dumpable
{
    private byte[] data_;

    public Bytes(byte[] _data)
    {
        // Keeps the caller's array itself without copying, and getBytes returns that same array.
        data_ = (_data == null) ? new byte[0] : _data;
    }

    /** The first _len bytes of _data (all of it when shorter). */
    public Bytes(byte[] _data, int _len)
    {
        // This constructor copies, so {1,2,3} with _len 2 gives {1,2}, and with _len 10 gives all
        // three bytes.
        this(_data == null ? null : Arrays.copyOf(_data, Math.min(_len, _data.length)));
    }

    public Bytes(istr _s)
    {
        assign(_s);
    }

    public void assign(istr _s)
    {
        data_ = (_s == null) ? new byte[0] : _s.getBytes();
    }

    public byte[] getBytes()
    {
        return data_;
    }

    @Override
    public boolean equals(Object _o)
    {
        return (_o instanceof Bytes) && Arrays.equals(data_, ((Bytes) _o).data_);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(data_);
    }

    @Override
    public void dump(Dumper _os)
    {
        _os.raw(toString());
    }

    @Override
    public String toString()
    {
        return StringOutStream.begin().p(data_).end();
    }
}
