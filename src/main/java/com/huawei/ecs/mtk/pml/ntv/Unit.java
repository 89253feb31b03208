/*
 * Holds one node of a PML text tree (an optional name, an optional type tag, and a value that is
 * either simple string data or a list of child units) and converts Java values to and from it. The
 * write overloads and write_i turn builtins, codec objects, collections and maps into string data
 * or child units, growing the tree through add and at. The read overloads walk the tree back,
 * returning the caller's value unchanged when the unit is the shared NULL sentinel that failed
 * lookups return. create and readKey supply instances and map keys for types known only by class.
 * encode prints the tree recursively as name:type(data), compact or indented.
 */
package com.huawei.ecs.mtk.pml.ntv;

import com.huawei.ecs.mtk.base.Bytes;
import com.huawei.ecs.mtk.base.EnumInterface;
import com.huawei.ecs.mtk.base.StringOutStream;
import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.codec.CodecInterface;
import com.huawei.ecs.mtk.codec.DecodeException;
import com.huawei.ecs.mtk.pml.CodecException;
import com.huawei.ecs.mtk.pml.PML;
import com.huawei.ecs.mtk.pml.PmlCodecInterface;
import com.huawei.ecs.mtk.pml.PmlInStream;
import com.huawei.ecs.mtk.pml.PmlOutStream;
import com.huawei.ecs.mtk.pml.PmlParser;
import com.huawei.ecs.mtk.util.Dumpable;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.util.Util;
import com.huawei.ecs.mtk.util.Verbose;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * PML Native Value Unit encoding/decoding classes.
 * {
 *    Unit:  = [name] [":" type] "(" [data | {sub}] ")"
 * }
 *
 */
public class Unit implements Dumpable
{
	// Null value
	public static final Unit NULL = new Unit();

	// Construct
	public Unit(String _name)
	{
		// Delegates with a null type and value, so the unit stays empty until write, value or add
		// fills it.
		this(_name, (String)null);
	}

	public Unit(String _name, String _type)
	{
		this(_name, _type, (ValueBase)null);
	}

	public Unit(String _name, String _type, ValueBase _value)
	{
		name_  = _name;
		type_  = _type;
		value_ = _value;
	}

	// Construct with builtin value
	public Unit(String _n, String _t, Boolean    _v) { this(_n, _t); write(_v); }
	/**
	 * Each builtin constructor sets name and type first, then write stores the value; write's own
	 * type call leaves the given type alone in this class because dumpingType returns false.
	 */
	public Unit(String _n, String _t, Character  _v) { this(_n, _t); write(_v); }
	public Unit(String _n, String _t, Byte       _v) { this(_n, _t); write(_v); }
	public Unit(String _n, String _t, Short      _v) { this(_n, _t); write(_v); }
	public Unit(String _n, String _t, Integer    _v) { this(_n, _t); write(_v); }
	public Unit(String _n, String _t, Long       _v) { this(_n, _t); write(_v); }
	public Unit(String _n, String _t, Float      _v) { this(_n, _t); write(_v); }
	public Unit(String _n, String _t, Double     _v) { this(_n, _t); write(_v); }
	public Unit(String _n, String _t, String     _v) { this(_n, _t); write(_v); }
	public Unit(String _n, String _t, Bytes      _v) { this(_n, _t); write(_v); }
	public Unit(String _n, String _t, byte[]     _v) { this(_n, _t); write(_v); }
	public Unit(String _n, String _t, Time       _v) { this(_n, _t); write(_v); }

	// Default constructor
	public Unit() {}

	// Construct with PML codec
	public Unit(String _n, String _t, PmlCodecInterface _v)  { this(_n, _t); write(_v); }
	/**
	 * A null object leaves the unit without a value, since both codec write overloads skip null.
	 */
	public Unit(String _n, String _t, CodecInterface     _v)  { this(_n, _t); write(_v); }

	// Construct with collection
	public <T>    Unit(String _n, String _t, Collection<T> _v) { this(_n, _t); write(_v); }
	/**
	 * Map keys become child names through at, so each key is converted with toString.
	 */
	public <K, V> Unit(String _n, String _t, Map<K, V>     _v) { this(_n, _t); write(_v); }

	// If dumping type information that equals to declared
	public boolean dumpingType() { return false; }

	// Set type with optional
	public Unit type(String _type, boolean _optional)
	{
		// Only when dumpingType returns true is type_ replaced, with "?" appended for a null
		// value, e.g. ("int", true) gives "int?"; here it returns false, so the call just returns
		// this, which lets every write chain call it unconditionally.
		return dumpingType() ? type(_optional ? (_type + "?") : _type) :  this;
	}

	// Dump builtin value
	public Unit write(Boolean _v)    { type("boolean", (_v == null)); return value(BooleanValue  .encode(_v)); }
	/**
	 * Each builtin writer encodes through the matching value class and replaces value_ outright,
	 * so writing twice keeps only the last value and drops any children the unit had.
	 */
	public Unit write(Character _v)  { type("char"   , (_v == null)); return value(CharacterValue.encode(_v)); }
	public Unit write(Byte _v)       { type("byte"   , (_v == null)); return value(ByteValue     .encode(_v)); }
	public Unit write(Short _v)      { type("short"  , (_v == null)); return value(ShortValue    .encode(_v)); }
	public Unit write(Integer _v)    { type("int"    , (_v == null)); return value(IntegerValue  .encode(_v)); }
	public Unit write(Long _v)       { type("long"   , (_v == null)); return value(LongValue     .encode(_v)); }
	public Unit write(Float _v)      { type("float"  , (_v == null)); return value(FloatValue    .encode(_v)); }
	public Unit write(Double _v)     { type("double" , (_v == null)); return value(DoubleValue   .encode(_v)); }
	/**
	 * Strings go through StringValue.encode with this unit, whose returned unit is the result,
	 * rather than through a plain value call.
	 */
	public Unit write(String _v)     { type("string" , (_v == null)); return StringValue.encode(_v, this);       }
	public Unit write(Bytes _v)      { type("bytes"  , (_v == null)); return value(BytesValue    .encode(_v)); }
	public Unit write(byte[] _v)     { type("bytes"  , (_v == null)); return value(BytesValue    .encode(_v)); }
	public Unit write(Time _v)
	{
		// Times are stored as their millisecond count through the Long writer, which is why
		// read(Time) reads them back through read(Long); the "time" tag is applied last so it
		// would override the "long" one when types are dumped.
		Long longval = (_v == null) ? null : Long.valueOf(_v.toMilliseconds());
		return write(longval).type("time", (_v == null));
	}

	// Enumeration value
	public <E extends Enum<E> & EnumInterface<E>> Unit write(E _v)
	{
		// Enums are written as the Integer from value(), not by name; read(E, Class) maps that
		// number back with Util.findEnum.
		return write((_v == null) ? null : _v.value());
	}

	// Enumeration type
	public <E extends Enum<E> & EnumInterface<E>> Unit write(E _v, Class<E> _cls)
	{
		// Produces a tag of the form enum{ClassName} around the integer written above.
		return write(_v).type(StringOutStream.begin().p("enum{").p(Util.getClassName(_cls)).p("}").end(), (_v == null));
	}

	// Dump PML codec object
	public Unit write(PmlCodecInterface _val)
	{
		if (_val != null)
		{
			// The out stream is built on this unit, so the object's encode calls write into it; a
			// null object leaves the unit untouched.
			PmlOutStream pos = new PmlOutStream(this);
			_val.encode(pos);
		}
		return this;
	}

	// Dump codec object
	public Unit write(CodecInterface _val)
	{
		if (_val != null)
		{
			PmlOutStream pos = new PmlOutStream(this);
			// enterCodec and leaveCodec bracket traverse; a DecodeException from traverse is
			// discarded, leaving whatever was written before it and still running leaveCodec.
			pos.enterCodec(_val);
			try { _val.traverse(pos); } catch (DecodeException e) {}
			pos.leaveCodec();
		}
		return this;
	}

	// Dump codec object with concrete type
	public Unit write(CodecInterface _val, Class<? extends CodecInterface> _cls)
	{
		return write(_val).type(Util.getClassName(_cls), (_val == null));
	}

	// Dump collection object
	public <T> Unit write(Collection<T> _val)
	{
		if (_val != null)
		{
			for (T i : _val)
			{
				// Every element, null included, gets its own unnamed child, so a null element
				// becomes an empty child that still counts; order follows the collection's
				// iterator.
				Unit child = new Unit();
				child.write_i(i);
				add(child);
			}
		}
		return this;
	}

	// Dump collection value with concrete type
	public <T> Unit write(Collection<T> _val, Class<? extends T> _clsElement)
	{
		return write(_val).type(StringOutStream.begin().p("list{").p(Util.getClassName(_clsElement)).p("}").end(), (_val == null));
	}

	// Dump map object
	public <K, V> Unit write(Map<K, V> _val)
	{
		if (_val != null)
		{
			for (Map.Entry<K, V> i : _val.entrySet())
			{
				// at reuses an existing child of the same name, so two keys with equal toString
				// text write into one child instead of adding a second.
				at(i.getKey().toString()).write_i(i.getValue());
			}
		}
		return this;
	}

	// Dump map value with concrete type
	public <K, V> Unit write(Map<K, V> _val, Class<? extends K> _classK, Class<? extends V> _classV)
	{
		return write(_val).type(StringOutStream.begin().p("map{").p(Util.getClassName(_classK)).p(",").p(Util.getClassName(_classV)).p("}").end(), (_val == null));
	}
	
	// Dump any object
	public <T> Unit write_i(T _val)
	{
		if (_val != null)
		{
			Object i = _val;
			// Codec interfaces are tested before the builtins, so an object implementing one is
			// encoded by its codec; any type not listed falls back to its toString written as a
			// string, and null writes nothing.
			if      (i instanceof PmlCodecInterface)   write((PmlCodecInterface)   i);
			else if (i instanceof CodecInterface)      write((CodecInterface)      i);
			else if (i instanceof Boolean  )           write((Boolean)   i);
			else if (i instanceof Character)           write((Character) i);
			else if (i instanceof Byte     )           write((Byte)      i);
			else if (i instanceof Short    )           write((Short)     i);
			else if (i instanceof Integer  )           write((Integer)   i);
			else if (i instanceof Long     )           write((Long)      i);
			else if (i instanceof Float    )           write((Float)     i);
			else if (i instanceof Double   )           write((Double)    i);
			else if (i instanceof String   )           write((String)    i);
			else if (i instanceof Bytes    )           write((Bytes)     i);
			else if (i instanceof byte[]   )           write((byte[])    i);
			else if (i instanceof Time     )           write((Time)      i);
			else       write(i.toString());
		}
		return this;
	}

	// Dump value object with concrete type
	public <T> Unit write_i(T _val, Class<? extends T> _cls)
	{
		// Writes the value, then tags the unit with the concrete class name.
		return write_i(_val).type(Util.getClassName(_cls), (_val == null));
	}

	// add sub-unit
	public Unit add(String _name, String _type, Boolean     _value) { return add(new Unit(_name, _type, _value)); }
	/**
	 * Each add builds a complete child through the matching constructor and appends it, returning
	 * this parent rather than the child so calls can be chained.
	 */
	public Unit add(String _name, String _type, Character   _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, Byte        _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, Short       _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, Integer     _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, Long        _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, Float       _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, Double      _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, String      _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, Bytes       _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, byte[]      _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, Time        _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, ValueBase   _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, PmlCodecInterface _value) { return add(new Unit(_name, _type, _value)); }
	public Unit add(String _name, String _type, CodecInterface    _value) { return add(new Unit(_name, _type, _value)); }
	public <T>    Unit add(String _name, String _type, Collection<T> _value) { return add(new Unit(_name, _type, _value)); }
	public <K, V> Unit add(String _name, String _type, Map<K, V> _value) { return add(new Unit(_name, _type, _value)); }

	// without type
	public Unit add(String _name, Boolean    _value) { return add(_name, null, _value); }
	/**
	 * These untyped forms pass a null type, which encode leaves out of the text.
	 */
	public Unit add(String _name, Character  _value) { return add(_name, null, _value); }
	public Unit add(String _name, Byte       _value) { return add(_name, null, _value); }
	public Unit add(String _name, Short      _value) { return add(_name, null, _value); }
	public Unit add(String _name, Integer    _value) { return add(_name, null, _value); }
	public Unit add(String _name, Long       _value) { return add(_name, null, _value); }
	public Unit add(String _name, Float      _value) { return add(_name, null, _value); }
	public Unit add(String _name, Double     _value) { return add(_name, null, _value); }
	public Unit add(String _name, String     _value) { return add(_name, null, _value); }
	public Unit add(String _name, Bytes      _value) { return add(_name, null, _value); }
	public Unit add(String _name, byte[]     _value) { return add(_name, null, _value); }
	public Unit add(String _name, Time       _value) { return add(_name, null, _value); }
	public Unit add(String _name, ValueBase  _value) { return add(_name, null, _value); }
	public Unit add(String _name, PmlCodecInterface _value) { return add(_name, null, _value); }
	public Unit add(String _name, CodecInterface    _value) { return add(_name, null, _value); }
	public <T>    Unit add(String _name, Collection<T> _value) { return add(_name, null, _value); }
	public <K, V> Unit add(String _name, Map<K, V>  _value) { return add(_name, null, _value); }

	// Append sub-unit
	public Unit add(Unit _u)
	{
		// An empty unit becomes a list on its first child.
		if (value_ == null)
		{
			value_ = new ValueList();
		}
		// A unit holding simple data is turned into a list, keeping a non-empty value as an
		// unnamed first child: a unit holding "5" becomes ((5) child) after one add, while an
		// empty value is dropped.
		if (value_.simple())
		{
			ValueList lv = new ValueList();
			if (!valueIsEmpty())
			{
				lv.add(new Unit(null, null, value_));
			}
			value_ = lv;
		}

		// By here value_ is either the list just made or an existing non-simple value, which is
		// treated as a ValueList.
		ValueList lv = (ValueList)value_;
		lv.add(_u);
		return this;
	}

	// Set name
	public Unit name(String _n) { name_ = _n; return this; }

	// Set type
	public Unit type(String _t) { type_ = _t; return this; }

	// Set value
	public Unit value(ValueBase _v) { value_ = _v; return this; }
	/**
	 * Wraps raw text as simple data without any encoding step.
	 */
	public Unit value(String    _v) { value_ = new ValueString(_v); return this; }

	// Get sub-unit by name, if not found, add one
	public Unit at(String _name)
	{
		// get reports not found as NULL, so a new child named _name is appended and returned;
		// later writes through it land in this tree.
		Unit u = get(_name);
		if ((u == null) || (u == Unit.NULL))
		{
			Unit u2 = new Unit(_name);
			this.add(u2);
			u = u2;
		}
		return u;
	}

	// Get sub-unit
	public Unit get(String _name)
	{
		// Locate in child list
		if (is_null() || (value_ == null) || value_.simple())
		{
			// Returning the shared NULL instead of null lets callers chain get(...).read(...):
			// each read on NULL hands back the caller's default.
			return Unit.NULL;
		}
		// Name matching is done by ValueList.get; a null from it is also mapped to NULL.
		Unit child = ((ValueList)value_).get(_name);
		return (child == null) ? Unit.NULL : child;
	}

	// Get sub-unit
	public Unit get(int _index) { return children().get(_index); }

	// Property getters
	public String name()      { return name_; }
	public String type()      { return type_; }
	public ValueBase value () { return value_; }

	// Property testers
	public boolean nameIsEmpty() { return (name_ == null) || (name_.length() == 0); }
	/**
	 * valueIsEmpty treats a missing value and an empty one alike; valueIsList is true for any
	 * non-simple value.
	 */
	public boolean typeIsEmpty() { return (type_ == null) || (type_.length() == 0); }
	public boolean valueIsEmpty(){ return (value_ == null) || value_.empty(); }
	public boolean valueIsSimple(){ return (value_ != null) && value_.simple(); }
	public boolean valueIsList() { return (value_ != null) && !value_.simple(); }
	public boolean valueIsNull() { return (value_ == null); }
	/**
	 * An identity check against the shared sentinel, not a content check: a freshly built empty
	 * Unit is not null.
	 */
	public boolean is_null()     { return (this == NULL); }

	// Value getters
	public String valueString()
	{
		// Returns "" for list values and for units with no value, so the builtin readers decode ""
		// in those cases.
		if (value() instanceof ValueString)
		{
			ValueString vs = (ValueString)value();
			if (vs != null)
			{
				return vs.data();
			}
		}
		return "";
	}

	// Value getters
	public List<Unit> valueList() { return children(); }

	// Get child units
	public Collection<Unit> children(String _name)
	{
		// A non-list value yields a new empty list, so callers can iterate without null checks.
		return (value() instanceof ValueList) ? ((ValueList)value()).children(_name) : new ArrayList<Unit>(0);
	}

	// Get all children
	public List<Unit> children()
	{
		// Both empty and non-list values give a new empty list; only a non-empty list returns what
		// ValueList.data provides.
		if (value() instanceof ValueList)
		{
			ValueList vl = (ValueList)value();
			if ((vl != null) && !vl.empty())
			{
				return vl.data();
			}
		}
		return new ArrayList<Unit>(0);
	}

	// Get number of children
	public int numofChildren()
	{
		// Counts zero for simple data as well as for a missing value.
		if (value() instanceof ValueList)
		{
			ValueList vl = (ValueList)value();
			if ((vl != null) && !vl.empty())
			{
				return vl.size();
			}
		}
		return 0;
	}

	// Load native data
	// { Builtin
	public boolean read(boolean _val) throws CodecException
	{
		// Each primitive reader boxes its argument as the default for the boxed reader; a null
		// result throws CodecException since a primitive cannot hold it, and on NULL the argument
		// comes back unchanged.
		if (!is_null())
		{
			Boolean data = read(Boolean.valueOf(_val));
			if (data == null) throw new CodecException("empty boolean value"); else _val = data.booleanValue();
		}
		return _val;
	}

	public char read(char _val) throws CodecException
	{
		if (!is_null())
		{
			Character data = read(Character.valueOf(_val));
			if (data == null) throw new CodecException("empty char value"); else _val = data.charValue();
		}
		return _val;
	}

	public byte read(byte _val) throws CodecException
	{
		if (!is_null())
		{
			Byte data = read(Byte.valueOf(_val));
			if (data == null) throw new CodecException("empty byte value"); else _val = data.byteValue();
		}
		return _val;
	}

	public short read(short _val) throws CodecException
	{
		if (!is_null())
		{
			Short data = read(Short.valueOf(_val));
			if (data == null) throw new CodecException("empty short value"); else _val = data.shortValue();
		}
		return _val;
	}

	public int read(int _val) throws CodecException
	{
		if (!is_null())
		{
			Integer data = read(Integer.valueOf(_val));
			if (data == null) throw new CodecException("empty int value"); else _val = data.intValue();
		}
		return _val;
	}

	public long read(long _val) throws CodecException
	{
		if (!is_null())
		{
			Long data = read(Long.valueOf(_val));
			if (data == null) throw new CodecException("empty long value"); else _val = data.longValue();
		}
		return _val;
	}

	public float read(float _val) throws CodecException
	{
		if (!is_null())
		{
			Float data = read(Float.valueOf(_val));
			if (data == null) throw new CodecException("empty float value"); else _val = data.floatValue();
		}
		return _val;
	}

	public double read(double _val) throws CodecException
	{
		if (!is_null())
		{
			Double data = read(Double.valueOf(_val));
			if (data == null) throw new CodecException("empty double value"); else _val = data.doubleValue();
		}
		return _val;
	}

	public Boolean read(Boolean _val) throws CodecException
	{
		if (!is_null())
		{
			String s = valueString();
			if (s != null)
			{
				// The decoded result replaces _val even when it is null; the caller's value
				// survives only on the NULL unit.
				_val = BooleanValue.decode(s);
			}
			else
			{
				_val = Verbose.fixed(null);
			}
		}
		return _val;
	}

	public Character read(Character _val) throws CodecException
	{
		if (!is_null())
		{
			String s = valueString();
			_val = (s == null) ? null : CharacterValue.decode(s);
		}
		return _val;
	}

	public Byte read(Byte _val) throws CodecException
	{
		if (!is_null())
		{
			String s = valueString();
			_val = (s == null) ? null : ByteValue.decode(s);
		}
		return _val;
	}

	public Short read(Short _val) throws CodecException
	{
		if (!is_null())
		{
			String s = valueString();
			_val = (s == null) ? null : ShortValue.decode(s);
		}
		return _val;
	}

	public Integer read(Integer _val) throws CodecException
	{
		if (!is_null())
		{
			String s = valueString();
			_val = (s == null) ? null : IntegerValue.decode(s);
		}
		return _val;
	}

	public Long read(Long _val) throws CodecException
	{
		if (!is_null())
		{
			String s = valueString();
			_val = (s == null) ? null : LongValue.decode(s);
		}
		return _val;
	}

	public Float read(Float _val) throws CodecException
	{
		if (!is_null())
		{
			String s = valueString();
			_val = (s == null) ? null : FloatValue.decode(s);
		}
		return _val;
	}

	public Double read(Double _val) throws CodecException
	{
		if (!is_null())
		{
			String s = valueString();
			_val = (s == null) ? null : DoubleValue.decode(s);
		}
		return _val;
	}

	public String read(String _val) throws CodecException
	{
		if (!is_null())
		{
			String s = valueString();
			// StringValue.decode receives the whole unit and the old value, not the extracted
			// string.
			_val = (s == null) ? null : StringValue.decode(this, _val);
		}
		return _val;
	}

	public Bytes read(Bytes _val) throws CodecException
	{
		if (!is_null())
		{
			String s = valueString();
			_val = (s == null) ? null : BytesValue.decode(s);
		}
		return _val;
	}

	public byte[] read(byte[] _val) throws CodecException
	{
		// Decodes through Bytes and unwraps with getBytes, giving null when decoding yields null.
		if (is_null())
		{
			return _val;
		}
		String s = valueString();
		if (s == null)
		{
			return null;
		}
		Bytes val = BytesValue.decode(s);
		return (val == null) ? null : val.getBytes();
	}

	public Time read(Time _val) throws CodecException
	{
		// Goes through read(Long): on NULL the old milliseconds return and a new Time is built
		// from them, while a null _val gives null.
		Long oldval = (_val == null) ? null : Long.valueOf(_val.toMilliseconds());
		Long newval = read(oldval);
		return (newval != null) ? Time.from(newval.longValue()) : null;
	}

	public <E extends Enum<E> & EnumInterface<E>> E read(E _val, Class<E> _cls) throws CodecException
	{
		// Decodes the stored integer, then looks up the constant with that value in _cls.
		Integer oldval = (_val == null) ? null : _val.value();
		Integer newval = this.read(oldval);
		return (newval != null) ? Util.findEnum(_cls, newval) : null;
	}
	// } . builtin

	// { PML codec
	public <T extends PmlCodecInterface> T read(T _val) throws CodecException
	{
		if (!is_null())
		{
			// This reader fills an existing object in place; callers without one use the Class
			// overload, which allocates through create first.
			if (_val == null)
			{
				throw new CodecException("not allocated");
			}
			PmlInStream pis = new PmlInStream(this);
			_val.decode(pis);
		}
		return _val;
	}

	public <T extends PmlCodecInterface> T read(T _val, Class<? extends T> _cls) throws CodecException
	{
		return read(create(_val, _cls));
	}
	// } . PML codec

	// {{ codec
	public <T extends CodecInterface> T read(T _val) throws CodecException
	{
		if (!is_null())
		{
			if (_val == null)
			{
				throw new CodecException("not allocated");
			}
			PmlInStream pis = new PmlInStream(this);
			// Unlike write(CodecInterface), a DecodeException here is rethrown as a CodecException
			// carrying its text.
			try { _val.traverse(pis); } catch (DecodeException e) { throw new CodecException(e.toString()); }
		}
		return _val;
	}

	public <T extends CodecInterface> T read(T _val, Class<? extends T> _cls) throws CodecException
	{
		return read(create(_val, _cls));
	}
	// }} . codec

	// { collection
	public <T> Collection<T> read(Collection<T> _val, Class<? extends T> _clsElement) throws CodecException
	{
		if (!is_null())
		{
			// The target is cleared first, so its old elements are replaced, not merged; a missing
			// or empty value gives an empty collection, while simple data throws.
			if (_val == null) _val = new ArrayList<T>();
			_val.clear();

			ValueBase vbase = value();
			if ((vbase == null) || vbase.empty())
			{
				return _val;
			}
			else if (vbase.simple())
			{
				throw new CodecException("not collection value");
			}

			ValueList lv = (ValueList)vbase;
			for (Unit u : lv.data())
			{
				// Each child is decoded by read_i from a null start, so the element is created
				// from _clsElement; null results are skipped, so the collection can end up shorter
				// than the child list.
				T o = u.read_i((T)null, _clsElement);
				if (o != null)
				{
					_val.add(o);
				}
			}
		}
		return _val;
	}

	public <K, V> Map<K, V> read(Map<K, V> _val, Class<? extends K> _clsKey, Class<? extends V> _clsValue) throws CodecException
	{
		if (!is_null())
		{
			// A new TreeMap orders entries by key; a caller's map keeps its own ordering after
			// being cleared.
			if (_val == null) _val = new TreeMap<K, V>();
			_val.clear();

			ValueBase vbase = value();
			if ((vbase == null) || vbase.empty())
			{
				return _val;
			}
			else if (vbase.simple())
			{
				throw new CodecException("not map value");
			}

			ValueList lv = (ValueList)vbase;
			for (Unit u : lv.data())
			{
				// Keys are parsed from each child's name and values from its content; a null key
				// skips the entry, but a null value is stored.
				K k = readKey((K)null, u.name(), _clsKey);
				V v = u.read_i((V)null, _clsValue);
				if (k != null)
				{
					_val.put(k, v);
				}
			}
		}
		return _val;
	}
	// } . collection

	public <T> T read_i(T _val, Class<? extends T> _clsVar) throws CodecException
	{
		if (is_null()) return _val;

		// allocate
		Object o = create(_val, _clsVar);
		// create allocates from _clsVar when _val is null; for boxed types the zero placeholder
		// only picks the reader below, e.g. Integer.class gives 0, then read((Integer)0) decodes
		// the child's text. Null here means both inputs were null.
		if (o == null) return _val;

		Object res;
		     if (o instanceof PmlCodecInterface  ) res = read((PmlCodecInterface)  o);
		else if (o instanceof CodecInterface     ) res = read((CodecInterface)     o);
		else if (o instanceof Boolean     ) res = read((Boolean)   o);
		else if (o instanceof Character   ) res = read((Character) o);
		else if (o instanceof Byte        ) res = read((Byte)      o);
		else if (o instanceof Short       ) res = read((Short)     o);
		else if (o instanceof Integer     ) res = read((Integer)   o);
		else if (o instanceof Long        ) res = read((Long)      o);
		else if (o instanceof Float       ) res = read((Float)     o);
		else if (o instanceof Double      ) res = read((Double)    o);
		else if (o instanceof String      ) res = read((String)    o);
		else if (o instanceof Bytes       ) res = read((Bytes)     o);
		else if (o instanceof byte[]      ) res = read((byte[])    o);
		else if (o instanceof Time        ) res = read((Time)      o);
		else throw new CodecException("decoding unsupported type = " + _clsVar.getName());

		// The result is checked against _clsVar with Class.cast before returning.
		return _clsVar.cast(res);
	}

	/**
	 * Parses a map key from a child's name according to the key class; numeric text that fails to
	 * parse raises NumberFormatException from valueOf, and Character keeps the first char, e.g.
	 * "xy" gives 'x'.
	 */
	public static <K> K readKey(K _k, String _s, Class<? extends K> _clsVar) throws CodecException
	{
		// allocate
		Object o = create(_k, _clsVar);
		Object res;
		     if (o instanceof String     ) res = _clsVar.cast(_s);
		else if (o instanceof Double     ) res = _clsVar.cast(Double.valueOf   (_s));
		else if (o instanceof Float      ) res = _clsVar.cast(Float.valueOf    (_s));
		else if (o instanceof Long       ) res = _clsVar.cast(Long.valueOf     (_s));
		else if (o instanceof Integer    ) res = _clsVar.cast(Integer.valueOf  (_s));
		else if (o instanceof Short      ) res = _clsVar.cast(Short.valueOf    (_s));
		else if (o instanceof Byte       ) res = _clsVar.cast(Byte.valueOf     (_s));
		else if (o instanceof Character  ) res = _clsVar.cast(_s.charAt(0));
		else throw new CodecException("unsupported key type = " + _clsVar.getName());
		return (K)res;
	}

	@SuppressWarnings("unchecked")
	public static <T> T create(T _o, Class<? extends T> _cls) throws CodecException
	{
		// An existing object is returned as is; otherwise the no-argument constructor is used,
		// e.g. String.class gives "". Boxed primitives have no such constructor, so the
		// InstantiationException branch supplies zero or false, and any other class lacking one is
		// reported as unsupported.
		Object o = _o;
		if (o == null)
		{
			try
			{
				o = (_cls == null) ? null : _cls.newInstance();
			}
			catch (InstantiationException e)
			{
				// Boxed primitive types have no default constructor
				if (_cls == Boolean  .class) o = _cls.cast(false);
				else if (_cls == Character.class) o = _cls.cast((char)0x00);
				else if (_cls == Byte     .class) o = _cls.cast((byte)0x00);
				else if (_cls == Short    .class) o = _cls.cast((short)0x0000);
				else if (_cls == Integer  .class) o = _cls.cast(0x00000000);
				else if (_cls == Long     .class) o = _cls.cast(0x0000000000000000L);
				else if (_cls == Float    .class) o = _cls.cast(0.0f);
				else if (_cls == Double   .class) o = _cls.cast(0.0);
				else throw new CodecException("creating unsupported type = " + _cls.getName());
			}
			catch (IllegalAccessException e)
			{
				// Access failures surface as CodecException with the original exception's text.
				throw new CodecException(e.toString());
			}
		}
		return (T)o;
	}

	/**
	 * Parsing is delegated to PmlParser; fromList is its separate entry point for list input.
	 */
	public static Unit fromPml(String _s) throws CodecException { return PmlParser.from(_s); }
	public static Unit fromList(String _s) throws CodecException { return PmlParser.fromList(_s); }

	// To string
	public void encode(StringBuilder _os, boolean _formatted, String _indent)
	{
		// name and type
		if (!nameIsEmpty())
		{
			// Name and type are written only when non-empty, so an unnamed, untyped unit prints as
			// just its parentheses.
			_os.append(name_);
		}
		if (!typeIsEmpty())
		{
			_os.append(':').append(type_);
		}

		// value
		_os.append('(');
		if (value_ != null)
		{
			if (value_.simple())
			{
				// Simple values are handled as ValueString, and their data is passed through
				// PML.escape before output; empty data prints nothing between the parentheses.
				ValueString vstr = (ValueString)value_;
				if (!vstr.empty())
				{
					_os.append(PML.escape(vstr.data()));
				}
			}
			else
			{
				// Each child is preceded by the child indent: with formatting it is the parent
				// indent plus four spaces, otherwise the unchanged indent, which toPml passes as
				// "", so a with children b(1), c(2) prints "a(b(1)c(2))".
				String s = _formatted ? (_indent + "    ") : _indent;
				ValueList vlst = (ValueList)value_;
				for (Unit child : vlst.data())
				{
					_os.append(s);
					child.encode(_os, _formatted, s);
				}
			}


			// A non-empty list gets the parent indent before its closing parenthesis; formatted,
			// the example above becomes "a(\n        b(1)\n        c(2)\n    )".
			if (!value_.empty() && !value_.simple())
			{
				_os.append(_indent);
			}
		}
		_os.append(')');
	}

	public String toPml()
	{
		StringBuilder s = new StringBuilder(64);
		encode(s, false, "");
		return s.toString();
	}

	public String toFormattedPml()
	{
		StringBuilder s = new StringBuilder(64);
		// The starting indent holds a newline, so each child and each closing parenthesis begins a
		// new line, while the root itself is not preceded by one.
		encode(s, true, "\n    ");
		return s.toString();
	}

	@Override
	public String toString() { return toPml(); }

	// dumpable
	@Override
	public void dump(Dumper _os)
	{
		// Writes name and optional type raw, then passes the value object to the dumper.
		_os.indent();

		_os.raw(name_);
		if (!Util.empty(type_))
		{
			_os.raw(":").raw(type_);
		}
		_os.p(this.value_);
	}

	// member
	private String name_;   // name
	private String type_;   // type
	/**
	 * Holds either simple data or a ValueList of child units; add switches it from the first to
	 * the second.
	 */
	private ValueBase value_;  // value
}
