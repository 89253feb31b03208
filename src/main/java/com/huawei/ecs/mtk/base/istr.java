package com.huawei.ecs.mtk.base;

import java.util.Arrays;

/** A read view of a byte array: len bytes starting at pos. */
public class istr
{
    private final byte[] buf_;
    private final int pos_;
    private final int len_;

    public istr(byte[] _buf)
    {
        this(_buf, 0, (_buf == null) ? 0 : _buf.length);
    }

    public istr(byte[] _buf, int _pos, int _len)
    {
        buf_ = (_buf == null) ? new byte[0] : _buf;
        pos_ = _pos;
        len_ = _len;
    }

    public boolean empty()
    {
        return len_ <= 0;
    }

    /** The byte at _i, counted from pos. */
    public byte get(int _i)
    {
        return buf_[pos_ + _i];
    }

    public byte[] buf()
    {
        return buf_;
    }

    public int pos()
    {
        return pos_;
    }

    public int len()
    {
        return len_;
    }

    /** A copy of the viewed bytes. */
    public byte[] getBytes()
    {
        return Arrays.copyOfRange(buf_, pos_, pos_ + len_);
    }
}
