/*
 * Gives tagged, typed read access to one parsed PML unit, and plugs it into the generic codec as a
 * decoding stream. Text or a character stream is parsed by PmlParser into a Unit tree held in
 * unit_. Accessors and reads then forward to that unit, or to the child that get finds by tag. The
 * io callbacks that codec objects call during decoding map each field name to the matching tagged
 * read, ignoring the field id and the protection flag. A missing unit is tolerated: accessors
 * return null, empty or Unit.NULL instead of throwing.
 */
package com.huawei.ecs.mtk.pml;

import com.huawei.ecs.mtk.base.Bytes;
import com.huawei.ecs.mtk.base.EnumInterface;
import com.huawei.ecs.mtk.base.InStreamInterface;
import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.codec.CodecInterface;
import com.huawei.ecs.mtk.codec.CodecStream;
import com.huawei.ecs.mtk.codec.DecodeException;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.pml.ntv.Unit;
import com.huawei.ecs.mtk.pml.ntv.ValueBase;
import com.huawei.ecs.mtk.util.Dumpable;
import com.huawei.ecs.mtk.util.Dumper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** The decoder for PML source file */
public class PmlInStream implements CodecStream, Dumpable
{
    //#######################################################################################
    // PmlInStream constructor
    //#######################################################################################

    public PmlInStream(Unit _unit)
    {
        // Wraps an already built unit without parsing; a null unit is accepted and covered by the
        // accessors below.
        unit_ = _unit;
    }

    /**
     * Parses at once, and malformed text surfaces as CodecException from PmlParser.from, unlike
     * the static from, which swallows it.
     */
    public PmlInStream(String _in) throws CodecException
    {
        unit_ = PmlParser.from(_in);
    }

    /**
     * Builds the tree at construction time from the given stream; parse errors propagate to the
     * caller.
     */
    public PmlInStream(InStreamInterface _in) throws CodecException
    {
        unit_ = PmlParser.from(_in);
    }

    public static PmlInStream decode(String _in)
    {
        // Alias of from, which returns null instead of throwing when the text cannot be parsed.
        return from(_in);
    }

    public static PmlInStream from(String _in)
    {
        // A parse failure is logged as a warning and yields null, so callers must check the result
        // for null instead of catching.
        try
        {
            return new PmlInStream(PmlParser.from(_in));
        }
        catch (CodecException e)
        {
            Logger.warn(e);
        }
        return null;
    }

    public static PmlInStream fromList(String _in)
    {
        try
        {
            // Same contract as from, but the text goes through PmlParser.fromList; a failure logs
            // a warning and returns null.
            return new PmlInStream(PmlParser.fromList(_in));
        }
        catch (CodecException e)
        {
            Logger.warn(e);
        }
        return null;
    }

    public Unit unit()
    {
        // Substitutes Unit.NULL for a missing unit, so the tagless reads and the encoders can call
        // through without their own null checks.
        return unit_ == null ? Unit.NULL : unit_;
    }

    public String name()
    {
        // Unlike unit, the name, type and value accessors report a missing unit as null, not as
        // Unit.NULL.
        return unit_ == null ? null : unit_.name();
    }

    public String type()
    {
        return unit_ == null ? null : unit_.type();
    }

    public ValueBase value()
    {
        return unit_ == null ? null : unit_.value();
    }

    public boolean isEmpty()
    {
        // A missing unit counts as empty; otherwise the unit's own valueIsEmpty decides.
        return unit_ == null || unit_.valueIsEmpty();
    }

    public boolean is_null()
    {
        // Also true when there is no unit at all, so a stream that wraps nothing reads as null.
        return unit_ == null || unit_.is_null();
    }

    public List<Unit> children()
    {
        // Without a unit, a new empty list is returned on each call, so items added to it are not
        // kept.
        return unit_ != null ? unit_.children() : new ArrayList<Unit>();
    }

    public Unit get(String _tag)
    {
        // Tag lookup used by every tagged read; with no unit it yields Unit.NULL, so the read
        // still runs against a unit object.
        return unit_ != null ? unit_.get(_tag) : Unit.NULL;
    }

    //#######################################################################################
    // PmlInStream read method
    //#######################################################################################

    public boolean read(String _tag, boolean _val) throws CodecException
    {
        // Each tagged read finds the child by tag through get, then calls the read of the same
        // type on that child, passing _val along unchanged. Primitive and boxed overloads are kept
        // separate so the compiler picks one by the caller's static type.
        return get(_tag).read(_val);
    }

    public char read(String _tag, char _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public byte read(String _tag, byte _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public short read(String _tag, short _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public int read(String _tag, int _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public long read(String _tag, long _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public float read(String _tag, float _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public double read(String _tag, double _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public Boolean read(String _tag, Boolean _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public Character read(String _tag, Character _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public Byte read(String _tag, Byte _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public Short read(String _tag, Short _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public Integer read(String _tag, Integer _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public Long read(String _tag, Long _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public Float read(String _tag, Float _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public Double read(String _tag, Double _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public String read(String _tag, String _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public Bytes read(String _tag, Bytes _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public byte[] read(String _tag, byte[] _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    public Time read(String _tag, Time _val) throws CodecException
    {
        return get(_tag).read(_val);
    }

    /**
     * The enum class travels with _val so that the child's read receives the concrete enum type,
     * which generics erase at run time.
     */
    public <E extends Enum<E> & EnumInterface<E>> E read(String _tag, E _val, Class<E> _cls)
            throws CodecException
    {
        return get(_tag).read(_val, _cls);
    }

    /**
     * _clsVar is forwarded for the same erasure reason. This overload applies when the static type
     * is a PmlCodecInterface, and the next one when it is a CodecInterface.
     */
    public <T extends PmlCodecInterface> T read(String _tag, T _val, Class<? extends T> _clsVar)
            throws CodecException
    {
        return get(_tag).read(_val, _clsVar);
    }

    public <T extends CodecInterface> T read(String _tag, T _val, Class<? extends T> _clsVar)
            throws CodecException
    {
        return get(_tag).read(_val, _clsVar);
    }

    /**
     * Collection and map reads take the element, key and value classes because erasure leaves them
     * unknown at run time; all of them are forwarded untouched.
     */
    public <T> Collection<T> read(String _tag, Collection<T> _val, Class<? extends T> _clsElement)
            throws CodecException
    {
        return get(_tag).read(_val, _clsElement);
    }

    public <K, V> Map<K, V> read(String _tag, Map<K, V> _val, Class<? extends K> _clsKey,
            Class<? extends V> _clsValue) throws CodecException
    {
        return get(_tag).read(_val, _clsKey, _clsValue);
    }

    /**
     * Read with no bound on T; it forwards to the child's read_i instead of to any of the typed
     * read overloads.
     */
    public <T> T read_i(String _tag, T _val, Class<? extends T> _clsVar) throws CodecException
    {
        return get(_tag).read_i(_val, _clsVar);
    }

    /**
     * Tagless reads apply to the stream's root unit itself, through unit, so with no unit they act
     * on Unit.NULL instead of failing on a null reference.
     */
    public boolean read(boolean _val) throws CodecException
    {
        return unit().read(_val);
    }

    public char read(char _val) throws CodecException
    {
        return unit().read(_val);
    }

    public byte read(byte _val) throws CodecException
    {
        return unit().read(_val);
    }

    public short read(short _val) throws CodecException
    {
        return unit().read(_val);
    }

    public int read(int _val) throws CodecException
    {
        return unit().read(_val);
    }

    public long read(long _val) throws CodecException
    {
        return unit().read(_val);
    }

    public float read(float _val) throws CodecException
    {
        return unit().read(_val);
    }

    public double read(double _val) throws CodecException
    {
        return unit().read(_val);
    }

    public Boolean read(Boolean _val) throws CodecException
    {
        return unit().read(_val);
    }

    public Character read(Character _val) throws CodecException
    {
        return unit().read(_val);
    }

    public Byte read(Byte _val) throws CodecException
    {
        return unit().read(_val);
    }

    public Short read(Short _val) throws CodecException
    {
        return unit().read(_val);
    }

    public Integer read(Integer _val) throws CodecException
    {
        return unit().read(_val);
    }

    public Long read(Long _val) throws CodecException
    {
        return unit().read(_val);
    }

    public Float read(Float _val) throws CodecException
    {
        return unit().read(_val);
    }

    public Double read(Double _val) throws CodecException
    {
        return unit().read(_val);
    }

    public String read(String _val) throws CodecException
    {
        return unit().read(_val);
    }

    public Bytes read(Bytes _val) throws CodecException
    {
        return unit().read(_val);
    }

    public byte[] read(byte[] _val) throws CodecException
    {
        return unit().read(_val);
    }

    public Time read(Time _val) throws CodecException
    {
        return unit().read(_val);
    }

    public <E extends Enum<E> & EnumInterface<E>> E read(E _val, Class<E> _cls)
            throws CodecException
    {
        return unit().read(_val, _cls);
    }

    /**
     * Single-argument object reads pass no class, so the unit gets only _val. The two bounds erase
     * to different parameter types, which lets both overloads coexist.
     */
    public <T extends PmlCodecInterface> T read(T _val) throws CodecException
    {
        return unit().read(_val);
    }

    public <T extends PmlCodecInterface> T read(T _val, Class<? extends T> _clsVar)
            throws CodecException
    {
        return unit().read(_val, _clsVar);
    }

    public <T extends CodecInterface> T read(T _val) throws CodecException
    {
        return unit().read(_val);
    }

    public <T extends CodecInterface> T read(T _val, Class<? extends T> _clsVar)
            throws CodecException
    {
        return unit().read(_val, _clsVar);
    }

    /**
     * Root-level collection and map reads forward their class arguments exactly as the tagged
     * versions do.
     */
    public <T> Collection<T> read(Collection<T> _val, Class<? extends T> _clsElement)
            throws CodecException
    {
        return unit().read(_val, _clsElement);
    }

    public <K, V> Map<K, V> read(Map<K, V> _val, Class<? extends K> _clsKey,
            Class<? extends V> _clsValue) throws CodecException
    {
        return unit().read(_val, _clsKey, _clsValue);
    }

    //#######################################################################################
    // PmlInStream codec interface
    //#######################################################################################

    @Override
    public void enterCodec(Object _this)
    {
    }

    /**
     * Both codec hooks are no-ops, because reads look up tags directly in the one parsed unit and
     * this stream keeps no per-object position that entering or leaving would update.
     */
    @Override
    public void leaveCodec()
    {
    }

    /**
     * Each io callback maps a codec field to the tagged read of the same type, with _name as the
     * tag; _id and _protected are ignored. The CodecException thrown by read extends
     * DecodeException, which satisfies the declared throws clause.
     */
    @Override
    public Boolean io(int _id, String _name, Boolean _value, boolean _protected) throws DecodeException
    {
        return read(_name, _value);
    }

    @Override
    public Byte io(int _id, String _name, Byte _value, boolean _protected) throws DecodeException
    {
        return read(_name, _value);
    }

    @Override
    public Short io(int _id, String _name, Short _value, boolean _protected) throws DecodeException
    {
        return read(_name, _value);
    }

    @Override
    public Integer io(int _id, String _name, Integer _value, boolean _protected)
            throws DecodeException
    {
        return read(_name, _value);
    }

    @Override
    public Long io(int _id, String _name, Long _value, boolean _protected) throws DecodeException
    {
        return read(_name, _value);
    }

    @Override
    public Float io(int _id, String _name, Float _value, boolean _protected) throws DecodeException
    {
        return read(_name, _value);
    }

    @Override
    public Double io(int _id, String _name, Double _value, boolean _protected)
            throws DecodeException
    {
        return read(_name, _value);
    }

    @Override
    public String io(int _id, String _name, String _value, boolean _protected)
            throws DecodeException
    {
        return read(_name, _value);
    }

    @Override
    public byte[] io(int _id, String _name, byte[] _value, boolean _protected)
            throws DecodeException
    {
        return read(_name, _value);
    }

    @Override
    public Time io(int _id, String _name, Time _value, boolean _protected) throws DecodeException
    {
        return read(_name, _value);
    }

    /**
     * Forwarding the enum class makes the tagged enum read, not an object read, the chosen
     * overload.
     */
    @Override
    public <E extends Enum<E> & EnumInterface<E>> E io(int _id, String _name, E _value,
            boolean _protected, Class<E> _cls) throws DecodeException
    {
        return read(_name, _value, _cls);
    }

    /**
     * The overload is chosen at compile time from T's bound, CodecInterface, so this call reaches
     * the CodecInterface tagged read whatever the object's runtime class.
     */
    @Override
    public <T extends CodecInterface> T io(int _id, String _name, T _value, boolean _protected,
            Class<? extends T> _cls) throws DecodeException
    {
        return read(_name, _value, _cls);
    }

    /**
     * The element, key and value classes pass straight through to the matching tagged reads.
     */
    @Override
    public <T> Collection<T> io(int _id, String _name, Collection<T> _value, boolean _protected,
            Class<? extends T> _clsElement) throws DecodeException
    {
        return read(_name, _value, _clsElement);
    }

    @Override
    public <K, V> Map<K, V> io(int _id, String _name, Map<K, V> _value, boolean _protected,
            Class<? extends K> _clsKey, Class<? extends V> _clsValue) throws DecodeException
    {
        return read(_name, _value, _clsKey, _clsValue);
    }

    //#######################################################################################
    // PmlInStream encoder
    //#######################################################################################

    public void encode(StringBuilder _os, boolean _formatted, String _indent)
    {
        // Encoding goes through unit, so a stream with no unit writes what Unit.NULL encodes to
        // instead of failing.
        unit().encode(_os, _formatted, _indent);
    }

    public String toPml()
    {
        return unit().toPml();
    }

    public String toFormattedPml()
    {
        return unit().toFormattedPml();
    }

    @Override
    public String toString()
    {
        // Uses the compact form from toPml; toFormattedPml gives the indented form.
        return toPml();
    }

    //#######################################################################################
    // PmlInStream dumper
    //#######################################################################################

    @Override
    public void dump(Dumper _os)
    {
        // Hands the raw field to the dumper, so a missing unit is dumped as null, unlike the other
        // methods, which substitute Unit.NULL.
        _os.p(unit_);
    }
    //#######################################################################################
    // PmlInStream member data
    //#######################################################################################
    private Unit unit_;
    //#######################################################################################
    // PmlInStream end
    //#######################################################################################
}
