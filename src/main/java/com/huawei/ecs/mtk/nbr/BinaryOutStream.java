/*
 * Encodes values into a tagged binary buffer held by one BinaryStream: each tagged write emits the
 * tag and then the value, and a null reference value writes nothing at all. Objects, collections,
 * maps and map entries are framed by NEST_BEGIN and NEST_END markers. The io overloads let a
 * CodecInterface's traverse method drive the same tagged writes, with each value handed back
 * unchanged. Elements of collections and maps go through write_i, which picks an encoder from the
 * element's runtime type. The buffer keeps growing across calls until reset, and getBytes or str
 * read everything written so far.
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

import java.util.Collection;
import java.util.Map;

public class BinaryOutStream implements Dumpable, CodecStream
{
    /**
     * The only output buffer. Every write appends to it and reset empties it, so one instance can
     * be reused for a new message after reset.
     */
    private BinaryStream bs_ = new BinaryStream();
    /**
     * retrieve encoded buffer
     */
    public byte[] getBytes()
    {
        // Goes through str(), so the bytes hold everything written since the last reset, nested
        // markers included.
        return str().getBytes();
    }
    
    public istr str()
    {
        return bs_.str();
    }
    
    /**
     * reset empty encoded buffer
     */
    public void reset()
    {
        bs_.reset();
    }
    
    private void writeRaw(int _tag)
    {
        bs_.writeRaw(_tag);
    }
    
    private void writeRaw(byte[] _buf)
    {
        bs_.writeRaw(_buf);
    }
    
    private void nestBegin()
    {
        writeRaw(BinaryStream.NEST_BEGIN);
    }

    private void nestEnd()
    {
        writeRaw(BinaryStream.NEST_END);
    }
    
    /**
     * Primitive values cannot be null, so these overloads always write the tag followed by the
     * value.
     */
    public void write(int _tag, boolean _val)
    {
        writeRaw(_tag);
        write(_val);
    }
    
    public void write(int _tag, char _val)
    {
        writeRaw(_tag);
        write(_val);
    }
    
    public void write(int _tag, byte _val)
    {
        writeRaw(_tag);
        write(_val);
    }

    public void write(int _tag, short _val)
    {
        writeRaw(_tag);
        write(_val);
    }
    
    public void write(int _tag, int _val)
    {
        writeRaw(_tag);
        write(_val);
    }

    public void write(int _tag, long _val)
    {
        writeRaw(_tag);
        write(_val);
    }
    
    public void write(int _tag, float _val)
    {
        writeRaw(_tag);
        write(_val);
    }

    public void write(int _tag, double _val)
    {
        writeRaw(_tag);
        write(_val);
    }

    /**
     * For every boxed or reference overload, null means the field is absent: neither tag nor value
     * is written, so the decoder finds no entry with this tag.
     */
    public void write(int _tag, Boolean _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    public void write(int _tag, Character _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    public void write(int _tag, Byte _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    public void write(int _tag, Short _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    public void write(int _tag, Integer _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    public void write(int _tag, Long _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    public void write(int _tag, Float _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    public void write(int _tag, Double _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    public void write(int _tag, Time _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    public void write(int _tag, String _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    public void write(int _tag, Bytes _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }
    
    public void write(int _tag, istr _s)
    {
        if (_s != null)
        {
            writeRaw(_tag);
            write(_s);
        }
    }

    public void write(int _tag, byte []_buf)
    {
        if (_buf != null)
        {
            writeRaw(_tag);
            write(_buf);
        }
    }
    
    /**
     * The length and position are passed to BinaryStream unchanged; this class does not check them
     * against the array.
     */
    public void write(int _tag, byte []_buf, int _len)
    {
        if (_buf != null)
        {
            writeRaw(_tag);
            write(_buf, _len);
        }
    }
    
    public void write(int _tag, byte []_buf, int _pos, int _len)
    {
        if (_buf != null)
        {
            writeRaw(_tag);
            write(_buf, _pos, _len);
        }
    }

    /**
     * Goes through write(E), so the enum is stored as the number from value(), not as its ordinal
     * or name.
     */
    public <E extends Enum<E> & EnumInterface<E>> void write(int _tag, E _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }
    
    public void write(int _tag, BinaryCodecInterface _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }
    
    public void write(int _tag, CodecInterface _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    public <T> void write(int _tag, Collection<T> _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    public <K,V> void write(int _tag, Map<K,V> _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write(_val);
        }
    }

    /**
     * Map entries pick this overload over the generic one because Map.Entry is more specific; a
     * null entry writes nothing.
     */
    private <K,V> void write_i(int _tag,  Map.Entry<K,V> _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write_i(_val);
        }
    }
    
    /**
     * Collection elements arrive here with tag 0, so a null element is dropped rather than written
     * as a placeholder.
     */
    private <T> void write_i(int _tag, T _val)
    {
        if (_val != null)
        {
            writeRaw(_tag);
            write_i(_val);
        }
    }
	
    /**
     * The untagged writes are private, so outside callers always supply a tag; each one hands the
     * value straight to BinaryStream.
     */
    private void write(boolean _val){bs_.write(_val);}
    private void write(char _val){bs_.write(_val);}
    private void write(byte _val){bs_.write(_val);}
    private void write(short _val){bs_.write(_val);}
    private void write(int _val){bs_.write(_val);}
    private void write(long _val){bs_.write(_val);}
    private void write(float _val){bs_.write(_val);}
    private void write(double _val){bs_.write(_val);}
    private void write(Boolean _val){bs_.write(_val);}
    private void write(Character _val){bs_.write(_val);}
    private void write(Byte _val){bs_.write(_val);}
    private void write(Short _val){bs_.write(_val);}
    private void write(Integer _val){bs_.write(_val);}
    private void write(Long _val){bs_.write(_val);}
    private void write(Float _val){bs_.write(_val);}
    private void write(Double _val){bs_.write(_val);}
    private void write(Time _val){bs_.write(_val);}
    private void write(String _val){bs_.write(_val);}
    private void write(Bytes _val){bs_.write(_val);}
    private void write(istr _val){bs_.write(_val);}
    private void write(byte [] _buf){bs_.write(_buf);}
    private void write(byte []_buf, int _len){bs_.write(_buf, _len);}
    private void write(byte []_buf, int _pos, int _len){bs_.write(_buf, _pos, _len);}
    
    /**
     * A null enum writes a raw 0 in place of a value. The tagged overload filters out null first,
     * so only direct calls reach that branch.
     */
    public <E extends Enum<E> & EnumInterface<E>> void write(E _val)
    {
        if (_val == null)
        {
            writeRaw(0);
        }
        else
        {
            write(_val.value());
        }
    }
    
    /**
     * The markers let the decoder find where the nested object ends; encode writes the object's
     * own tagged fields into this same stream between them.
     */
    public void write(BinaryCodecInterface _val)
    {
        if (_val == null)
        {
            writeRaw(0);
        }
        else
        {
            nestBegin();
            _val.encode(this);
            nestEnd();
        }
    }
    
    /**
     * enterCodec and leaveCodec write the same nest markers. A DecodeException from traverse is
     * caught, so leaveCodec still runs and the frame stays closed.
     */
    public void write(CodecInterface _val)
    {
        if (_val == null)
        {
            writeRaw(0);
        }
        else
        {
            enterCodec(_val);
            try {_val.traverse(this);} catch (DecodeException err) {}
            leaveCodec();
        }
    }

    /**
     * Each element gets tag 0 inside one nest. For example, [5, null, 7] becomes NEST_BEGIN, 0, 5,
     * 0, 7, NEST_END. An empty or null collection yields only the two markers.
     */
    private <T> void write(Collection<T> _val)
    {
        nestBegin();
        if (_val != null)
        {
            for (T i: _val)
            {
                write_i(0, i);
            }
        }
        nestEnd();
    }

    /**
     * Each entry becomes its own nest inside the map's nest. For example, {"a"=1} becomes
     * NEST_BEGIN, 0, NEST_BEGIN, 1, "a", 2, 1, NEST_END, NEST_END.
     */
    private <K,V> void write(Map<K,V> _val)
    {
        nestBegin();
        if (_val != null)
        {
            for (Map.Entry<K,V> i: _val.entrySet())
            {
                write_i(0, i);
            }
        }
        nestEnd();
    }
    
    /**
     * The key is written with tag 1 and the value with tag 2. A null key or null value is left
     * out, so the entry nest may contain only one of them or neither.
     */
    private <K,V> void write_i(Map.Entry<K,V> _val)
    {
        nestBegin();
        if (_val != null)
        {
            write_i(1, _val.getKey());
            write_i(2, _val.getValue());
        }
        nestEnd();
    }
    
    /**
     * The order of the checks matters. An object that implements both BinaryCodecInterface and
     * CodecInterface is encoded through encode, not traverse. Double is tested before the other
     * number types, and each type is matched exactly, so there is no widening.
     */
    private <T> void write_i(T _val)
    {
        if (_val == null)
        {
            writeRaw(0);
        }
        else
        {
            T i = _val;
            if (i instanceof BinaryCodecInterface)
            {
                write((BinaryCodecInterface)i);
            }
            else if (i instanceof CodecInterface)
            {
                write((CodecInterface)i);
            }
            else if (i instanceof Time)
            {
                write((Time)i);
            }
            else if (i instanceof Bytes)
            {
                write((Bytes)i);
            }
            else if (i instanceof byte[])
            {
                write((byte[])i);
            }
            else if (i instanceof String)
            {
                write((String)i);
            }
            else if (i instanceof Double)
            {
                write((Double)i);
            }
            else if (i instanceof Float)
            {
                write((Float)i);
            }
            else if (i instanceof Long)
            {
                write((Long)i);
            }
            else if (i instanceof Integer)
            {
                write((Integer)i);
            }
            else if (i instanceof Short)
            {
                write((Short)i);
            }
            else if (i instanceof Byte)
            {
                write((Byte)i);
            }
            else if (i instanceof Character)
            {
                write((Character)i);
            }
            else if (i instanceof Boolean)
            {
                write((Boolean)i);
            }
            else
            {
                // Any other element type throws and stops the encoding, for example a plain
                // Collection or Map nested as an element. Whatever was written before the throw
                // stays in the buffer.
                throw new RuntimeException("encoding unsupported type = "+i.getClass().getName());
            }
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // overwride of CodecStream

    public void enterCodec(Object _this){
        // The argument is ignored; only the opening marker is written.
        nestBegin();
    }
    
    public void leaveCodec(){
        nestEnd();
    }

    /**
     * Encoding direction of CodecStream. Name and protection flag are not used, and the value
     * comes back unchanged, so a traverse that assigns the result back leaves the field as it was.
     */
    public Boolean io(int _id, String _name, Boolean _value, boolean _protected) throws DecodeException {
        write(_id, _value);
        return _value;
    }
    public Byte io(int _id, String _name, Byte _value, boolean _protected) throws DecodeException {
        write(_id, _value);
        return _value;
    }
    public Short io(int _id, String _name, Short _value, boolean _protected) throws DecodeException {
        write(_id, _value);
        return _value;
    }
    public Integer io(int _id, String _name, Integer _value, boolean _protected) throws DecodeException {
        write(_id, _value);
        return _value;
    }
    public Long io(int _id, String _name, Long _value, boolean _protected) throws DecodeException {
        write(_id, _value);
        return _value;
    }
    public Float io(int _id, String _name, Float _value, boolean _protected) throws DecodeException {
        write(_id, _value);
        return _value;
    }
    public Double io(int _id, String _name, Double _value, boolean _protected) throws DecodeException {
        write(_id, _value);
        return _value;
    }
    public String io(int _id, String _name, String _value, boolean _protected) throws DecodeException {
        write(_id, _value);
        return _value;
    }
    public byte[] io(int _id, String _name, byte[] _value, boolean _protected) throws DecodeException {
        write(_id, _value);
        return _value;
    }
    public Time io(int _id, String _name, Time _value, boolean _protected) throws DecodeException {
        write(_id, _value);
        return _value;
    }
    /**
     * Class arguments here and in the following overloads are only needed for decoding and are
     * ignored when writing.
     */
    public <E extends Enum<E> & EnumInterface<E>> E io(int _id, String _name, E _value, boolean _protected, Class<E> _cls) throws DecodeException {
        write(_id, _value);
        return _value;
    }
    
    public
    <T extends CodecInterface> T io(int _id, String _name, T _value, boolean _protected, Class<? extends T> _cls)
    throws DecodeException
    {
        write(_id, _value);
        return _value;
    }
    
    public <T> Collection<T> io(
        int _id, String _name, Collection<T> _value, boolean _protected, Class<? extends T> _cls)
    throws DecodeException
    {
        write(_id, _value);
        return _value;
    }
    
    public <K,V> Map<K,V> io(
            int _id, String _name, 
            Map<K,V> _value, boolean _protected, Class<? extends K> _clsKey, Class<? extends V> _clsValue)
    throws DecodeException
    {
        write(_id, _value);
        return _value;
    }
    
    /**
     * Builds a fresh stream holding just this object, framed by nest markers, or a raw 0 if the
     * object is null.
     */
    static public BinaryOutStream encode(CodecInterface _obj)
    {
        BinaryOutStream bos = new BinaryOutStream();
        bos.write(_obj);
        return bos;
    }
    
    /**
     * Dumps the underlying BinaryStream rather than a decoded view.
     */
    public void dump(Dumper _os)
    {
        _os.p(bs_);
    }
    
    /**
     * Renders the buffer by decoding it again with BinaryInStream. If decoding throws
     * CodecException, the error is logged with a dump of this stream and an empty string is
     * returned.
     */
    public String toString()
    {
        String s = "";
        try
        {
            BinaryInStream bis = new BinaryInStream(str());
            s = bis.toString();
        }
        catch (CodecException err)
        {
            Logger.error(err + Dumper.dump(this));
        }
        
        return s;
    }
}
