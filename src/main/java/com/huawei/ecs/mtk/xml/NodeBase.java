package com.huawei.ecs.mtk.xml;

import com.huawei.ecs.mtk.base.EnumInterface;
import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.codec.CodecInterface;
import com.huawei.ecs.mtk.util.Util;

/**
 * The common part of elements and attributes: a text value written from typed values, and the
 * dump level (0 normal, 1 sample, 3 log) that encoders read. Numbers are written as decimal text,
 * booleans as true/false, byte arrays as hex, times as milliseconds and enums as their value().
 */
public abstract class NodeBase
{
    private int dumping_ = 0;

    public int dumping()
    {
        return dumping_;
    }

    public void dumping(int _v)
    {
        dumping_ = _v;
    }

    public abstract String getValue();

    public abstract void setValue(String _value);

    public abstract void clearValue();

    private void text(Object _v)
    {
        setValue((_v == null) ? null : _v.toString());
    }

    public void write(Boolean _v) { text(_v); }
    public void write(Character _v) { text(_v); }
    public void write(Byte _v) { text(_v); }
    public void write(Short _v) { text(_v); }
    public void write(Integer _v) { text(_v); }
    public void write(Long _v) { text(_v); }
    public void write(Float _v) { text(_v); }
    public void write(Double _v) { text(_v); }
    public void write(String _v) { setValue(_v); }
    public void write(byte[] _v) { setValue((_v == null) ? null : Util.toHex(_v)); }
    public void write(Time _v) { text((_v == null) ? null : _v.toMilliseconds()); }

    public <E extends Enum<E> & EnumInterface<E>> void write(E _v)
    {
        text((_v == null) ? null : _v.value());
    }

    /** An object has no text form: its string is written (an element overrides this). */
    public void write(XmlCodecInterface _v)
    {
        text(_v);
    }

    public void write(CodecInterface _v)
    {
        text(_v);
    }

    public XmlCodecInterface read(XmlCodecInterface _v, Class<? extends XmlCodecInterface> _cls)
            throws XmlCodecException
    {
        throw new XmlCodecException("no object in " + getClass().getSimpleName());
    }

    public CodecInterface read(CodecInterface _v, Class<? extends CodecInterface> _cls) throws XmlCodecException
    {
        throw new XmlCodecException("no object in " + getClass().getSimpleName());
    }

    /** Writes any value by its runtime type. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <T> void write_i(T _v)
    {
        Object v = _v;
        if (v instanceof XmlCodecInterface) write((XmlCodecInterface) v);
        else if (v instanceof CodecInterface) write((CodecInterface) v);
        else if (v instanceof byte[]) write((byte[]) v);
        else if (v instanceof Time) write((Time) v);
        else if (v instanceof EnumInterface) text(((EnumInterface) v).value());
        else text(v);
    }

    /**
     * _o itself, or when null a new _cls: by its no-argument constructor, false/zero for the boxed
     * types. Null when neither works.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createObject(T _o, Class<? extends T> _cls)
    {
        if (_o != null || _cls == null)
        {
            return _o;
        }
        try
        {
            return _cls.newInstance();
        }
        catch (Exception e)
        {
            Object o;
            if (_cls == Boolean.class) o = Boolean.FALSE;
            else if (_cls == Character.class) o = ' ';
            else if (_cls == Byte.class) o = (byte) 0;
            else if (_cls == Short.class) o = (short) 0;
            else if (_cls == Integer.class) o = 0;
            else if (_cls == Long.class) o = 0L;
            else if (_cls == Float.class) o = 0.0f;
            else if (_cls == Double.class) o = 0.0;
            else if (_cls == byte[].class) o = new byte[0];
            else if (_cls == Time.class) o = Time.epoch();
            else o = null;
            return (T) o;
        }
    }

    /** The mask written for a protected value of _size chars or bytes in log dumps. */
    public static String protectedString(int _size)
    {
        StringBuilder s = new StringBuilder(_size);
        for (int i = 0; i < _size; ++i)
        {
            s.append('*');
        }
        return s.toString();
    }
}
