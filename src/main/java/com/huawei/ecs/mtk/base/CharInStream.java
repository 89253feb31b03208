/*
 * Reads characters from a string through a single position, with peek, step back and blank
 * skipping; -1 marks the end.
 */
package com.huawei.ecs.mtk.base;

/** A character source over a string. */
public class CharInStream implements InStreamInterface
{
    private final String buf_;
    private int pos_ = 0;
    private boolean eof_ = false;

    public CharInStream(String _buf)
    {
        buf_ = (_buf == null) ? "" : _buf;
    }

    public static boolean isBlankChar(char _ch)
    {
        return _ch == ' ' || _ch == '\t' || _ch == '\r' || _ch == '\n';
    }

    @Override
    public int get()
    {
        if (pos_ >= buf_.length())
        {
            // eof_ becomes true only when a read passes the end, not when the last character is
            // read or peeked.
            eof_ = true;
            return -1;
        }
        return buf_.charAt(pos_++);
    }

    @Override
    public int peek()
    {
        return (pos_ < buf_.length()) ? buf_.charAt(pos_) : -1;
    }

    @Override
    public void putback(int _c)
    {
        // A -1 from get did not advance pos_, so putting it back must not move the position.
        if (_c != -1 && pos_ > 0)
        {
            pos_--;
            eof_ = false;
        }
    }

    @Override
    public void unget()
    {
        if (pos_ > 0)
        {
            pos_--;
            eof_ = false;
        }
    }

    @Override
    public int skip_blank()
    {
        int c;
        do
        {
            c = get();
        }
        while (c != -1 && isBlankChar((char) c));
        // The first non-blank character is consumed and returned, so "  a" returns 'a' and leaves
        // pos_ at 3.
        return c;
    }

    @Override
    public void ignore()
    {
        get();
    }

    @Override
    public boolean eof()
    {
        return eof_;
    }
}
