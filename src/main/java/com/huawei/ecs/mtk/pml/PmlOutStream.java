/*
 * Encodes an object's fields as PML by adding one named child unit per non-null field to a target
 * unit, which the caller either supplies or gets fresh from the no-argument constructor. The io
 * overloads are the CodecStream callbacks: each writes the value under the field name and returns
 * it unchanged. Enums, collections and maps go through Unit.write, and every other type goes
 * through write_i. None of the overloads reads the id or the protected flag. toPml and toString
 * render the text of the target unit.
 */
package com.huawei.ecs.mtk.pml;

import com.huawei.ecs.mtk.base.EnumInterface;
import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.codec.CodecInterface;
import com.huawei.ecs.mtk.codec.CodecStream;
import com.huawei.ecs.mtk.codec.DecodeException;
import com.huawei.ecs.mtk.pml.ntv.Unit;

import java.util.Collection;
import java.util.Map;

/** The PML encoder: each field becomes a child unit of the target unit. */
public class PmlOutStream implements CodecStream
{
    /**
     * The unit that receives the children; every write adds to it, so one stream accumulates all
     * the fields written through it.
     */
    private final Unit unit_;

    public PmlOutStream()
    {
        // Starts from an empty unit; after writing, fetch it with unit() or render it with
        // toPml().
        this(new Unit());
    }

    public PmlOutStream(Unit _target)
    {
        unit_ = _target;
    }

    public Unit unit()
    {
        return unit_;
    }

    /** Adds the child _tag holding _v; a null value adds nothing. */
    public <T> PmlOutStream write_i(String _tag, T _v)
    {
        // Skipping null means an absent field leaves no child at all; writing ("a", 5) and then
        // ("b", null) yields one child, named a.
        if (_v != null)
        {
            // The child is named by _tag and takes its value through Unit.write_i before it is
            // added to the target unit.
            unit_.add(new Unit(_tag).write_i(_v));
        }
        return this;
    }

    public String toPml()
    {
        return unit_.toPml();
    }

    public String toFormattedPml()
    {
        return unit_.toFormattedPml();
    }

    @Override
    public String toString()
    {
        return toPml();
    }

    /**
     * No per-object state is kept here, so entering and leaving a nested codec does nothing.
     */
    @Override
    public void enterCodec(Object _this)
    {
    }

    @Override
    public void leaveCodec()
    {
    }

    @Override
    public Boolean io(int _id, String _name, Boolean _value, boolean _protected) throws DecodeException
    {
        // The id and the protected flag play no part in PML output; only the name tags the value.
        write_i(_name, _value);
        return _value;
    }

    @Override
    public Byte io(int _id, String _name, Byte _value, boolean _protected) throws DecodeException
    {
        write_i(_name, _value);
        return _value;
    }

    @Override
    public Short io(int _id, String _name, Short _value, boolean _protected) throws DecodeException
    {
        write_i(_name, _value);
        return _value;
    }

    @Override
    public Integer io(int _id, String _name, Integer _value, boolean _protected) throws DecodeException
    {
        write_i(_name, _value);
        return _value;
    }

    @Override
    public Long io(int _id, String _name, Long _value, boolean _protected) throws DecodeException
    {
        write_i(_name, _value);
        return _value;
    }

    @Override
    public Float io(int _id, String _name, Float _value, boolean _protected) throws DecodeException
    {
        write_i(_name, _value);
        return _value;
    }

    @Override
    public Double io(int _id, String _name, Double _value, boolean _protected) throws DecodeException
    {
        write_i(_name, _value);
        return _value;
    }

    @Override
    public String io(int _id, String _name, String _value, boolean _protected) throws DecodeException
    {
        write_i(_name, _value);
        return _value;
    }

    @Override
    public byte[] io(int _id, String _name, byte[] _value, boolean _protected) throws DecodeException
    {
        write_i(_name, _value);
        return _value;
    }

    @Override
    public Time io(int _id, String _name, Time _value, boolean _protected) throws DecodeException
    {
        write_i(_name, _value);
        return _value;
    }

    @Override
    public <E extends Enum<E> & EnumInterface<E>> E io(int _id, String _name, E _value, boolean _protected,
            Class<E> _cls) throws DecodeException
    {
        // Enums go through Unit.write rather than write_i, but a null still adds nothing.
        if (_value != null)
        {
            unit_.add(new Unit(_name).write(_value));
        }
        return _value;
    }

    @Override
    public <T extends CodecInterface> T io(int _id, String _name, T _value, boolean _protected,
            Class<? extends T> _cls) throws DecodeException
    {
        // Codec objects take the same write_i path as the scalar types.
        write_i(_name, _value);
        return _value;
    }

    @Override
    public <T> Collection<T> io(int _id, String _name, Collection<T> _value, boolean _protected,
            Class<? extends T> _clsElement) throws DecodeException
    {
        if (_value != null)
        {
            // A collection becomes one child named _name; Unit.write decides how its elements are
            // laid out inside it.
            unit_.add(new Unit(_name).write(_value));
        }
        return _value;
    }

    @Override
    public <K, V> Map<K, V> io(int _id, String _name, Map<K, V> _value, boolean _protected,
            Class<? extends K> _clsKey, Class<? extends V> _clsValue) throws DecodeException
    {
        if (_value != null)
        {
            // A map likewise becomes a single child named _name, filled by Unit.write.
            unit_.add(new Unit(_name).write(_value));
        }
        return _value;
    }
}
