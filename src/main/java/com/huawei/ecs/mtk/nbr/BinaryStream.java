package com.huawei.ecs.mtk.nbr;

import com.huawei.ecs.mtk.base.Bytes;
import com.huawei.ecs.mtk.base.StringOutStream;
import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.base.istr;
import com.huawei.ecs.mtk.util.Dumpable;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.util.Util;

import java.io.ByteArrayOutputStream;

/**
 * The NBR (nested binary) byte writer. A raw number is a zig-zag varint (7 bits a byte, low bits
 * first). A value is a leaf, written as its length (raw) and its bytes, or a nest: NEST_BEGIN,
 * then tag (raw) and value pairs, then NEST_END. Integers of every size are leaves of their
 * shortest big-endian two's complement bytes; floats travel as their int or long bits, booleans
 * as one byte, strings as UTF-8. An empty leaf (the raw 0) stands for null.
 */
public class BinaryStream implements Dumpable
{
    public static final int NEST_BEGIN = -1;
    public static final int NEST_END = -2;

    private ByteArrayOutputStream out_ = new ByteArrayOutputStream();

    public istr str()
    {
        return new istr(out_.toByteArray());
    }

    public void reset()
    {
        out_.reset();
    }

    public void writeRaw(int _v)
    {
        int z = (_v << 1) ^ (_v >> 31);
        while ((z & ~0x7f) != 0)
        {
            out_.write((z & 0x7f) | 0x80);
            z >>>= 7;
        }
        out_.write(z);
    }

    public void writeRaw(byte[] _buf)
    {
        out_.write(_buf, 0, _buf.length);
    }

    /** Reads a raw number at _pos[0] and moves it on; throws at the end of the data. */
    static int readRaw(byte[] _buf, int[] _pos, int _end) throws CodecException
    {
        int z = 0;
        for (int shift = 0; shift < 35; shift += 7)
        {
            if (_pos[0] >= _end)
            {
                throw new CodecException("NBR data ends inside a number");
            }
            int b = _buf[_pos[0]++];
            z |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0)
            {
                return (z >>> 1) ^ -(z & 1);
            }
        }
        throw new CodecException("bad NBR number");
    }

    private void leaf(byte[] _b, int _pos, int _len)
    {
        writeRaw(_len);
        out_.write(_b, _pos, _len);
    }

    private void writeLong(long _v)
    {
        int n = 8;
        // drop leading bytes that only repeat the sign
        while (n > 1 && (_v >> ((n - 1) * 8 - 1)) == (_v >> 63))
        {
            n--;
        }
        byte[] b = new byte[n];
        for (int i = 0; i < n; ++i)
        {
            b[i] = (byte) (_v >> ((n - 1 - i) * 8));
        }
        leaf(b, 0, n);
    }

    /** The integer of a leaf, sign-extended from its bytes. */
    public static long readInt(istr _s)
    {
        long v = _s.empty() ? 0 : _s.get(0);
        for (int i = 1; i < _s.len(); ++i)
        {
            v = (v << 8) | (_s.get(i) & 0xff);
        }
        return v;
    }

    public void write(boolean _v) { leaf(new byte[] { (byte) (_v ? 1 : 0) }, 0, 1); }
    public void write(char _v) { writeLong(_v); }
    public void write(byte _v) { writeLong(_v); }
    public void write(short _v) { writeLong(_v); }
    public void write(int _v) { writeLong(_v); }
    public void write(long _v) { writeLong(_v); }
    public void write(float _v) { writeLong(Float.floatToIntBits(_v)); }
    public void write(double _v) { writeLong(Double.doubleToLongBits(_v)); }
    public void write(Boolean _v) { write(_v.booleanValue()); }
    public void write(Character _v) { write(_v.charValue()); }
    public void write(Byte _v) { write(_v.byteValue()); }
    public void write(Short _v) { write(_v.shortValue()); }
    public void write(Integer _v) { write(_v.intValue()); }
    public void write(Long _v) { write(_v.longValue()); }
    public void write(Float _v) { write(_v.floatValue()); }
    public void write(Double _v) { write(_v.doubleValue()); }
    public void write(Time _v) { write(_v.toMilliseconds()); }
    public void write(String _v) { write(Util.stringToUtf8(_v)); }
    public void write(Bytes _v) { write(_v.getBytes()); }
    public void write(istr _v) { leaf(_v.buf(), _v.pos(), _v.len()); }
    public void write(byte[] _v) { leaf(_v, 0, _v.length); }
    public void write(byte[] _v, int _len) { leaf(_v, 0, _len); }
    public void write(byte[] _v, int _pos, int _len) { leaf(_v, _pos, _len); }

    @Override
    public void dump(Dumper _os)
    {
        _os.raw(StringOutStream.begin().p(out_.toByteArray()).end());
    }
}
