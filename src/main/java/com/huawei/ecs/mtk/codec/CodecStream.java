/*
 * Declares one io() overload per supported field type, so an object's traverse() can name each
 * field once, by number and name, and the same call sequence serves both writing and reading.
 * Every io() returns the field's value, which the caller assigns back to its field.
 */
package com.huawei.ecs.mtk.codec;

import com.huawei.ecs.mtk.base.EnumInterface;
import com.huawei.ecs.mtk.base.Time;

import java.util.Collection;
import java.util.Map;

/**
 * The field walker of a {@link CodecInterface}. An output stream writes each value and returns it
 * unchanged; an input stream returns the decoded value, or the one passed in when the field is
 * absent.
 */
public interface CodecStream
{
    /**
     * Called with the object whose fields follow; in the NBR form an entered object becomes a
     * nest, as Parser notes.
     */
    void enterCodec(Object _this);

    void leaveCodec();

    /**
     * Boxed types let a field be null; since an input stream returns _value for an absent field, a
     * call such as x = cs.io(1, "x", x, false) keeps the old x then.
     */
    Boolean io(int _id, String _name, Boolean _value, boolean _protected) throws DecodeException;

    Byte io(int _id, String _name, Byte _value, boolean _protected) throws DecodeException;

    Short io(int _id, String _name, Short _value, boolean _protected) throws DecodeException;

    Integer io(int _id, String _name, Integer _value, boolean _protected) throws DecodeException;

    Long io(int _id, String _name, Long _value, boolean _protected) throws DecodeException;

    Float io(int _id, String _name, Float _value, boolean _protected) throws DecodeException;

    Double io(int _id, String _name, Double _value, boolean _protected) throws DecodeException;

    String io(int _id, String _name, String _value, boolean _protected) throws DecodeException;

    byte[] io(int _id, String _name, byte[] _value, boolean _protected) throws DecodeException;

    Time io(int _id, String _name, Time _value, boolean _protected) throws DecodeException;

    <E extends Enum<E> & EnumInterface<E>> E io(int _id, String _name, E _value, boolean _protected, Class<E> _cls)
            throws DecodeException;

    <T extends CodecInterface> T io(int _id, String _name, T _value, boolean _protected, Class<? extends T> _cls)
            throws DecodeException;

    <T> Collection<T> io(int _id, String _name, Collection<T> _value, boolean _protected,
            Class<? extends T> _clsElement) throws DecodeException;

    <K, V> Map<K, V> io(int _id, String _name, Map<K, V> _value, boolean _protected, Class<? extends K> _clsKey,
            Class<? extends V> _clsValue) throws DecodeException;
}
