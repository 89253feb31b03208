/*
 * Decodes a tagged binary value tree into Java primitives, boxed numbers, strings, byte arrays,
 * times, enums, codec objects, collections and maps. The byte constructors and init parse input
 * through Parser into a ValueBase root held in value_. Each tagged read looks up the child for its
 * tag, wraps it in a fresh stream, and decodes it with the matching private untagged read. When
 * the child is absent, the caller's passed-in value comes back unchanged, so that argument acts as
 * the default. Codec objects receive this stream through decode or traverse, and collection and
 * map items are each decoded in their own stream through read_i, which dispatches on the runtime
 * type produced by create.
 */
package com.huawei.ecs.mtk.nbr;

import com.huawei.ecs.mtk.base.Bytes;
import com.huawei.ecs.mtk.base.EnumInterface;
import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.base.istr;
import com.huawei.ecs.mtk.codec.CodecInterface;
import com.huawei.ecs.mtk.codec.CodecStream;
import com.huawei.ecs.mtk.codec.DecodeException;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.util.Dumpable;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.util.Util;
import com.huawei.ecs.mtk.util.Verbose;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BinaryInStream
    implements
        Dumpable,
        CodecStream
{

    /**
     * Wraps an already parsed value as this stream's root. A null value makes every read on this
     * stream return the value it was given.
     */
    public BinaryInStream(ValueBase _value) {
        value_ = _value;
    }

    /**
     * Parses the whole array at once. Any parse failure surfaces here as CodecException rather
     * than on a later read.
     */
    public BinaryInStream(byte[] _in) throws CodecException {
        init(_in);
    }

    public BinaryInStream(istr _buf) throws CodecException {
        init(_buf);
    }

    /**
     * Same as from(byte[]). It returns null instead of throwing when parsing fails.
     */
    public static BinaryInStream decode(byte[] _in) {
        return from(_in);
    }

    public static BinaryInStream from(ValueBase _value) {
        return new BinaryInStream(_value);
    }

    /**
     * Any exception during parsing is logged and turned into a null result, so callers must
     * null-check the returned stream before reading from it.
     */
    public static BinaryInStream from(byte[] _in) {
        BinaryInStream stream;
        try {
            stream = new BinaryInStream(_in);
        }
        catch (Exception e) {
            Logger.error(e);
            stream = null;
        }
        return stream;
    }

    /**
     * Replaces value_, so an existing stream can be re-pointed at new input. The previously parsed
     * tree is dropped.
     */
    public void init(byte[] _in) throws CodecException {
        istr buf = new istr(_in);
        init(buf);
    }

    public void init(istr _buf) throws CodecException {
        value_ = Parser.from(_buf);
    }

    /**
     * A null root yields null for every tag. Each tagged read on an empty stream therefore falls
     * back to the caller's value.
     */
    private ValueBase get(int _tag) {
        return (value_ != null) ? value_.get(_tag) : null;
    }

    /**
     * Every tagged read follows this pattern: from(ValueBase) wraps the tag's child, and the
     * untagged overload of the same type decodes it. If the child is null, that overload returns
     * _val untouched; for example, read(5, 7) on a stream with no root returns 7.
     */
    public boolean read(int _tag, boolean _val) {
        return from(get(_tag)).read(_val);
    }

    public char read(int _tag, char _val) {
        return from(get(_tag)).read(_val);
    }

    public byte read(int _tag, byte _val) {
        return from(get(_tag)).read(_val);
    }

    public short read(int _tag, short _val) {
        return from(get(_tag)).read(_val);
    }

    public int read(int _tag, int _val) {
        return from(get(_tag)).read(_val);
    }

    public long read(int _tag, long _val) {
        return from(get(_tag)).read(_val);
    }

    public float read(int _tag, float _val) {
        return from(get(_tag)).read(_val);
    }

    public double read(int _tag, double _val) {
        return from(get(_tag)).read(_val);
    }

    public Boolean read(int _tag, Boolean _val) {
        return from(get(_tag)).read(_val);
    }

    public Character read(int _tag, Character _val) {
        return from(get(_tag)).read(_val);
    }

    public Byte read(int _tag, Byte _val) {
        return from(get(_tag)).read(_val);
    }

    public Short read(int _tag, Short _val) {
        return from(get(_tag)).read(_val);
    }

    public Integer read(int _tag, Integer _val) {
        return from(get(_tag)).read(_val);
    }

    public Long read(int _tag, Long _val) {
        return from(get(_tag)).read(_val);
    }

    public Float read(int _tag, Float _val) {
        return from(get(_tag)).read(_val);
    }

    public Double read(int _tag, Double _val) {
        return from(get(_tag)).read(_val);
    }

    public String read(int _tag, String _val) throws CodecException {
        return from(get(_tag)).read(_val);
    }

    public Bytes read(int _tag, Bytes _val) {
        return from(get(_tag)).read(_val);
    }

    public byte[] read(int _tag, byte[] _val) {
        return from(get(_tag)).read(_val);
    }

    public Time read(int _tag, Time _val) {
        return from(get(_tag)).read(_val);
    }

    public <E extends Enum<E> & EnumInterface<E>> E read(int _tag, E _val, Class<E> _cls) throws DecodeException {
        return from(get(_tag)).read(_val, _cls);
    }

    /**
     * Overload resolution picks this method or the CodecInterface one by the static type of _val.
     * The chosen overload then decides whether the object is filled by decode or by traverse.
     */
    public <T extends BinaryCodecInterface> T read(int _tag, T _val, Class<? extends T> _clsVar) throws CodecException {
        return from(get(_tag)).read(_val, _clsVar);
    }

    public <T extends CodecInterface> T read(int _tag, T _val, Class<? extends T> _clsVar) throws CodecException {
        return from(get(_tag)).read(_val, _clsVar);
    }

    public <T> Collection<T> read(int _tag, Collection<T> _val, Class<? extends T> _clsElement) throws CodecException {
        return from(get(_tag)).read(_val, _clsElement);
    }

    public <K, V> Map<K, V> read(int _tag, Map<K, V> _val, Class<? extends K> _clsKey, Class<? extends V> _clsValue) throws CodecException {
        return from(get(_tag)).read(_val, _clsKey, _clsValue);
    }

    /**
     * Tagged form of read_i. Map decoding uses it to pull the key and the value out of one item by
     * tag.
     */
    private <T> T read_i(int _tag, T _val, Class<? extends T> _clsVar) throws CodecException {
        return from(get(_tag)).read_i(_val, _clsVar);
    }

    private boolean is_null() {
        return value_ == null;
    }

    private istr value_string() {
        return is_null() ? null : value_.value_string();
    }

    private List<ValueItem> value_list() {
        return is_null() ? null : value_.value_list();
    }

    /**
     * A present field is true when its first byte is non-zero: 0x01 gives true, 0x00 gives false.
     * The assert records that a present field carries at least one byte.
     */
    private boolean read(boolean _val) {
        if (!is_null()) {
            istr buf = value_string();
            assert (buf != null && !buf.empty());
            _val = (buf.get(0) != 0);
        }
        return _val;
    }

    /**
     * The integer from BinaryStream.readInt is narrowed by a cast that keeps only the low bits.
     * For example, 65 becomes 'A'.
     */
    private char read(char _val) {
        if (!is_null()) {
            istr buf = value_string();
            assert (buf != null && !buf.empty());
            _val = (char) BinaryStream.readInt(buf);
        }
        return _val;
    }

    /**
     * Narrowing keeps only the low eight bits, so a stored 300 comes back as 44.
     */
    private byte read(byte _val) {
        if (!is_null()) {
            istr buf = value_string();
            assert (buf != null && !buf.empty());
            _val = (byte) BinaryStream.readInt(buf);
        }
        return _val;
    }

    private short read(short _val) {
        if (!is_null()) {
            istr buf = value_string();
            assert (buf != null && !buf.empty());
            _val = (short) BinaryStream.readInt(buf);
        }
        return _val;
    }

    private int read(int _val) {
        if (!is_null()) {
            istr buf = value_string();
            assert (buf != null && !buf.empty());
            _val = (int) BinaryStream.readInt(buf);
        }
        return _val;
    }

    /**
     * Takes the long from BinaryStream.readInt directly, with no narrowing.
     */
    private long read(long _val) {
        if (!is_null()) {
            istr buf = value_string();
            assert (buf != null && !buf.empty());
            _val = BinaryStream.readInt(buf);
        }
        return _val;
    }

    /**
     * A float travels as its IEEE 754 bit pattern in an int, so 1.0f is read as 0x3F800000. The
     * default is converted to bits first, so an absent field returns exactly the float passed in.
     */
    private float read(float _val) {
        int intval = read(Float.floatToIntBits(_val));
        return Float.intBitsToFloat(intval);
    }

    /**
     * Same scheme as float, carried through the long bit pattern of the double.
     */
    private double read(double _val) {
        long intval = read(Double.doubleToLongBits(_val));
        return Double.longBitsToDouble(intval);
    }

    /**
     * Boxed readers have three outcomes. An absent field returns _val, an empty buffer goes
     * through Verbose.fixed(null), and otherwise the first byte decides true or false.
     */
    private Boolean read(Boolean _val) {
        if (!is_null()) {
            istr buf = value_string();
            if (buf == null || buf.empty()) {
                _val = Verbose.fixed(null);
            }
            else {
                _val = (buf.get(0) != 0);
            }
        }
        return _val;
    }

    /**
     * Unlike the primitive readers, a present but empty buffer yields null here rather than
     * tripping the assert. An absent field still returns _val.
     */
    private Character read(Character _val) {
        if (!is_null()) {
            istr buf = value_string();
            if (buf == null || buf.empty()) {
                _val = null;
            }
            else {
                _val = (char) BinaryStream.readInt(buf);
            }
        }
        return _val;
    }

    private Byte read(Byte _val) {
        if (!is_null()) {
            istr buf = value_string();
            if (buf == null || buf.empty()) {
                _val = null;
            }
            else {
                _val = (byte) BinaryStream.readInt(buf);
            }
        }
        return _val;
    }

    private Short read(Short _val) {
        if (!is_null()) {
            istr buf = value_string();
            if (buf == null || buf.empty()) {
                _val = null;
            }
            else {
                _val = (short) BinaryStream.readInt(buf);
            }
        }
        return _val;
    }

    private Integer read(Integer _val) {
        if (!is_null()) {
            istr buf = value_string();
            if (buf == null || buf.empty()) {
                _val = null;
            }
            else {
                _val = (int) BinaryStream.readInt(buf);
            }
        }
        return _val;
    }

    private Long read(Long _val) {
        if (!is_null()) {
            istr buf = value_string();
            if (buf == null || buf.empty()) {
                _val = null;
            }
            else {
                _val = BinaryStream.readInt(buf);
            }
        }
        return _val;
    }

    /**
     * A null default stays null on its way through the Integer reader. The result is null when the
     * field is absent and _val is null, or when the field is present but empty.
     */
    private Float read(Float _val) {
        Integer oldval, newval;
        oldval = (_val == null) ? null : (Integer) Float.floatToIntBits(_val);

        newval = read(oldval);
        return (newval != null) ? Float.intBitsToFloat(newval) : null;
    }

    /**
     * Same bit-pattern scheme as Float, carried through a Long.
     */
    private Double read(Double _val) {
        Long oldval, newval;
        oldval = (_val == null) ? null : (Long) Double.doubleToLongBits(_val);

        newval = read(oldval);
        return (newval != null) ? Double.longBitsToDouble(newval) : null;
    }

    /**
     * An absent field returns _val, and a present but empty buffer returns "" rather than null.
     * Otherwise the len() bytes starting at pos() are decoded as UTF-8.
     */
    private String read(String _val) throws CodecException {
        String result;

        if (is_null()) {
            result = _val;
        }
        else {
            istr buf = value_string();

            if (buf == null || buf.empty()) {
                result = "";
            }
            else {
                try {
                    result = new String(buf.buf(), buf.pos(), buf.len(), "UTF-8");
                }
                catch (UnsupportedEncodingException e) {
                    Logger.beginError().p(e).end();
                    throw new CodecException(e.toString());
                }
            }
        }

        return result;
    }

    /**
     * A non-null _val is reused through assign, so callers holding that instance see the new
     * contents. Otherwise a new Bytes is built from the buffer.
     */
    private Bytes read(Bytes _val) {
        if (!is_null()) {
            istr buf = value_string();
            if (_val == null) {
                _val = new Bytes(buf);
            }
            else {
                _val.assign(buf);
            }
        }
        return _val;
    }

    /**
     * A null buffer yields null, while an empty one goes to getBytes.
     */
    private byte[] read(byte[] _val) {
        if (!is_null()) {
            istr buf = value_string();
            if (buf == null)
                _val = null;
            else
                _val = buf.getBytes();
        }
        return _val;
    }

    /**
     * Time travels as a millisecond count in a Long. A null default with an absent field gives
     * null, and otherwise Time.milliseconds rebuilds the value.
     */
    private Time read(Time _val) {
        Long oldval, newval;
        oldval = (_val == null) ? null : (Long) _val.toMilliseconds();
        newval = read(oldval);
        return (newval != null) ? Time.milliseconds(newval) : null;
    }

    /**
     * The stored integer is mapped to a constant through Util.findEnum on _cls. A present but
     * empty buffer yields null.
     */
    public <E extends Enum<E> & EnumInterface<E>> E read(E _val, Class<E> _cls) throws DecodeException {
        if (!is_null()) {
            istr buf = value_string();
            if (buf == null || buf.empty()) {
                _val = null;
            }
            else {
                int intval = (int) BinaryStream.readInt(buf);
                _val = Util.findEnum(_cls, intval);
            }
        }
        return _val;
    }

    /**
     * The object must already exist and fills itself from this stream's value through its decode
     * method. Callers that may hold null use the Class overload, which allocates first.
     */
    public <T extends BinaryCodecInterface> T read(T _val) throws CodecException {
        if (_val == null)
            throw new CodecException("not allocated");
        _val.decode(this);
        return _val;
    }

    /**
     * create allocates an instance of _cls only when _val is null, then this method delegates to
     * the allocating-free overload.
     */
    @SuppressWarnings("unchecked")
    public <T extends BinaryCodecInterface> T read(T _val, Class<? extends T> _cls) throws CodecException {
        return read(create(_val, _cls));
    }

    /**
     * Fills an existing object by letting it traverse this stream, which calls back into the io
     * methods below. A DecodeException is rethrown as CodecException.
     */
    public <T extends CodecInterface> T read(T _val) throws CodecException {
        if (_val == null)
            throw new CodecException("not allocated");
        try {
            _val.traverse(this);
            return _val;
        }
        catch (DecodeException e) {
            throw new CodecException(e.toString());
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends CodecInterface> T read(T _val, Class<? extends T> _cls) throws CodecException {
        return read(create(_val, _cls));
    }

    /**
     * An absent field or a missing list leaves _val unchanged, and a null _val becomes a new
     * ArrayList. Decoded items are appended, never replacing existing ones. Each element starts
     * from null, so create builds a fresh instance per item, and null results are skipped, so the
     * collection can gain fewer items than the list holds.
     */
    private <T> Collection<T> read(Collection<T> _val, Class<? extends T> _clsElement) throws CodecException {
        if (!is_null()) {
            List<ValueItem> lvi = value_list();
            if (lvi != null) {
                if (_val == null)
                    _val = new ArrayList<T>();
                Iterator<ValueItem> i = lvi.iterator();
                while (i.hasNext()) {
                    ValueItem vi = i.next();
                    BinaryInStream tmpBis = new BinaryInStream(vi.value());
                    T o = tmpBis.read_i((T) null, _clsElement);
                    if (o != null)
                        _val.add(o);
                }
            }
        }
        return _val;
    }

    /**
     * The default map is a TreeMap, so keys need a natural ordering. Items are decoded in list
     * order, and a later item with an equal key overwrites the earlier entry.
     */
    private <K, V> Map<K, V> read(Map<K, V> _val, Class<? extends K> _clsKey, Class<? extends V> _clsValue)
        throws CodecException
    {
        if (!is_null()) {
            List<ValueItem> lvi = value_list();
            if (lvi != null) {
                if (_val == null)
                    _val = new TreeMap<K, V>();
                Iterator<ValueItem> i = lvi.iterator();
                while (i.hasNext()) {
                    ValueItem vi = i.next();
                    BinaryInStream tmpBis = new BinaryInStream(vi.value());
                    // key is stored under tag 1, value under tag 2
                    K k = tmpBis.read_i(1, (K) null, _clsKey);
                    V v = tmpBis.read_i(2, (V) null, _clsValue);
                    // An entry is skipped only when its key is null, since a TreeMap with natural
                    // ordering rejects null keys. A null value is kept.
                    if (k != null)
                        _val.put(k, v);
                }
            }
        }
        return _val;
    }

    /**
     * create yields _o, a new instance of _clsVar, or null when both are null; null is returned
     * without reading anything. The codec interfaces are checked before the value types, so an
     * object implementing BinaryCodecInterface is filled by decode even if it also implements
     * CodecInterface. Because create gives boxed numbers a zero default, a missing map value of
     * type Integer comes back as 0 rather than null.
     */
    @SuppressWarnings("unchecked")
    private <T> T read_i(T _o, Class<? extends T> _clsVar) throws CodecException {
        Object decoded = create(_o, _clsVar);
        if (decoded != null) {
            if (decoded instanceof BinaryCodecInterface) {
                decoded = _clsVar.cast(read((BinaryCodecInterface) decoded));
            }
            else if (decoded instanceof CodecInterface) {
                decoded = _clsVar.cast(read((CodecInterface) decoded));
            }
            else if (decoded instanceof Time) {
                decoded = _clsVar.cast(read((Time) decoded));
            }
            else if (decoded instanceof Bytes) {
                decoded = _clsVar.cast(read((Bytes) decoded));
            }
            else if (decoded instanceof byte[]) {
                decoded = _clsVar.cast(read((byte[]) decoded));
            }
            else if (decoded instanceof String) {
                decoded = _clsVar.cast(read((String) decoded));
            }
            else if (decoded instanceof Double) {
                decoded = _clsVar.cast(read((Double) decoded));
            }
            else if (decoded instanceof Float) {
                decoded = _clsVar.cast(read((Float) decoded));
            }
            else if (decoded instanceof Long) {
                decoded = _clsVar.cast(read((Long) decoded));
            }
            else if (decoded instanceof Integer) {
                decoded = _clsVar.cast(read((Integer) decoded));
            }
            else if (decoded instanceof Short) {
                decoded = _clsVar.cast(read((Short) decoded));
            }
            else if (decoded instanceof Byte) {
                decoded = _clsVar.cast(read((Byte) decoded));
            }
            else if (decoded instanceof Character) {
                decoded = _clsVar.cast(read((Character) decoded));
            }
            else if (decoded instanceof Boolean) {
                decoded = _clsVar.cast(read((Boolean) decoded));
            }
            else {
                // Any runtime type outside the branches above ends decoding with this exception,
                // naming the requested class.
                throw new CodecException("decoding unsupported type = " + _clsVar.getName());
            }
        }
        return (T) decoded;
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(T _o, Class<? extends T> _cls) throws CodecException {
        if (_o == null) {
            if (_cls == null) {
                _o = null;
            }
            else {
                try {
                    _o = _cls.newInstance();
                }
                catch (InstantiationException e) {
                    if (_cls == Double.class) {
                        _o = _cls.cast(0.0);
                    }
                    else if (_cls == Float.class) {
                        _o = _cls.cast(0.0f);
                    }
                    else if (_cls == Long.class) {
                        _o = _cls.cast(0L);
                    }
                    else if (_cls == Integer.class) {
                        _o = _cls.cast(0);
                    }
                    else if (_cls == Short.class) {
                        _o = _cls.cast((short) 0);
                    }
                    else if (_cls == Byte.class) {
                        _o = _cls.cast((byte) 0);
                    }
                    else if (_cls == Character.class) {
                        _o = _cls.cast((char) 0);
                    }
                    else if (_cls == Boolean.class) {
                        _o = _cls.cast(false);
                    }
                    else {
                        // Other classes without a usable no-arg constructor end up here.
                        throw new CodecException("creating unsupported type = " + _cls.getName());
                    }
                }
                catch (IllegalAccessException e) {
                    throw new CodecException(e.toString());
                }
            }
        }
        return _o;
    }

    @Override
    public void enterCodec(Object _this) {
    }

    @Override
    public void leaveCodec() {
    }

    @Override
    public Boolean io(int _id, String _name, Boolean _value, boolean _protected) throws DecodeException {
        return read(_id, _value);
    }

    @Override
    public Byte io(int _id, String _name, Byte _value, boolean _protected) throws DecodeException {
        return read(_id, _value);
    }

    @Override
    public Short io(int _id, String _name, Short _value, boolean _protected) throws DecodeException {
        return read(_id, _value);
    }

    @Override
    public Integer io(int _id, String _name, Integer _value, boolean _protected) throws DecodeException {
        return read(_id, _value);
    }

    @Override
    public Long io(int _id, String _name, Long _value, boolean _protected) throws DecodeException {
        return read(_id, _value);
    }

    @Override
    public Float io(int _id, String _name, Float _value, boolean _protected) throws DecodeException {
        return read(_id, _value);
    }

    @Override
    public Double io(int _id, String _name, Double _value, boolean _protected) throws DecodeException {
        return read(_id, _value);
    }

    @Override
    public String io(int _id, String _name, String _value, boolean _protected) throws DecodeException {
        return read(_id, _value);
    }

    @Override
    public byte[] io(int _id, String _name, byte[] _value, boolean _protected) throws DecodeException {
        return read(_id, _value);
    }

    @Override
    public Time io(int _id, String _name, Time _value, boolean _protected) throws DecodeException {
        return read(_id, _value);
    }

    @Override
    public <E extends Enum<E> & EnumInterface<E>> E io(int _id, String _name, E _value, boolean _protected, Class<E> _cls)
        throws DecodeException
    {
        return read(_id, _value, _cls);
    }

    @Override
    public <T extends CodecInterface> T io(int _id, String _name, T _value, boolean _protected, Class<? extends T> _cls)
        throws DecodeException
    {
        return read(_id, _value, _cls);
    }

    @Override
    public <T> Collection<T> io(int _id, String _name, Collection<T> _value, boolean _protected, Class<? extends T> _cls)
        throws DecodeException
    {
        return read(_id, _value, _cls);
    }

    @Override
    public <K, V> Map<K, V> io(int _id, String _name, Map<K, V> _value, boolean _protected, Class<? extends K> _clsKey,
        Class<? extends V> _clsValue) throws DecodeException
    {
        return read(_id, _value, _clsKey, _clsValue);
    }

    /**
     * Dumps only the parsed value tree, which is the stream's sole state.
     */
    public void dump(Dumper _os) {
        _os.enter(this);
        _os.write("value", value_);
        _os.leave();
    }

    public String toString() {
        return Dumper.dump(this, false);
    }

    /**
     * Root of the parsed tree for this stream, or null for an absent field. init replaces it, and
     * each tagged read wraps one of its children in a new stream.
     */
    private ValueBase value_;
}
