package com.huawei.ecs.mtk.nbr;

import com.huawei.ecs.mtk.base.istr;

import java.util.ArrayList;
import java.util.List;

/** Reads the value tree of NBR bytes (see {@link BinaryStream}). */
public class Parser
{
    private final byte[] buf_;
    private final int[] pos_;
    private final int end_;

    private Parser(istr _s)
    {
        buf_ = _s.buf();
        pos_ = new int[] { _s.pos() };
        end_ = _s.pos() + _s.len();
    }

    /**
     * The value at the start of _s: a nest, or, for bytes that do not start with one, the tagged
     * pairs up to the end as one nest.
     */
    public static ValueBase from(istr _s) throws CodecException
    {
        Parser p = new Parser(_s);
        if (p.end_ > p.pos_[0] && BinaryStream.readRaw(p.buf_, new int[] { p.pos_[0] }, p.end_) == BinaryStream.NEST_BEGIN)
        {
            return p.value();
        }
        return new ValueBase(p.items(false));
    }

    private ValueBase value() throws CodecException
    {
        int n = BinaryStream.readRaw(buf_, pos_, end_);
        if (n == BinaryStream.NEST_BEGIN)
        {
            // An object whose traverse() enters itself inside BinaryOutStream.write(CodecInterface),
            // which enters it too, is a nest holding only a nest: that inner nest is the value.
            if (pos_[0] < end_ && BinaryStream.readRaw(buf_, new int[] { pos_[0] }, end_) == BinaryStream.NEST_BEGIN)
            {
                ValueBase inner = value();
                if (BinaryStream.readRaw(buf_, pos_, end_) != BinaryStream.NEST_END)
                {
                    throw new CodecException("NBR nest not closed");
                }
                return inner;
            }
            return new ValueBase(items(true));
        }
        if (n < 0 || n > end_ - pos_[0])
        {
            throw new CodecException("bad NBR leaf length " + n);
        }
        istr leaf = new istr(buf_, pos_[0], n);
        pos_[0] += n;
        return new ValueBase(leaf);
    }

    private List<ValueItem> items(boolean _nested) throws CodecException
    {
        List<ValueItem> l = new ArrayList<ValueItem>();
        while (_nested || pos_[0] < end_)
        {
            int tag = BinaryStream.readRaw(buf_, pos_, end_);
            if (tag == BinaryStream.NEST_END && _nested)
            {
                break;
            }
            if (tag < 0)
            {
                throw new CodecException("bad NBR tag " + tag);
            }
            l.add(new ValueItem(tag, value()));
        }
        return l;
    }
}
