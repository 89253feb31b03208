/*
 * Builds a Gson object tree member by member and renders it as JSON text. Simple values go through
 * one converter that drops nulls or substitutes a sample default; objects, collection elements and
 * map values go through element(), which encodes a codec object into a fresh child stream with the
 * same format and dumping, so these settings reach every level.
 */
package com.huawei.ecs.mtk.json;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.util.Util;
import com.huawei.ecs.mtk.xml.Node;

import java.util.Collection;
import java.util.Map;

/**
 * JSON encoding stream: each write adds a member to the current object. Byte arrays are written
 * as hex text, times as milliseconds. As in XML, dumping 1 writes samples (defaults for nulls),
 * dumping 3 masks protected values, and other levels leave nulls out.
 */
public class JsonOutStream
{
    /**
     * Only its Node.ELEMENT_NEWLINE bit is read here, in toString().
     */
    private final int format_;
    private final int dumping_;
    private final com.google.gson.JsonObject obj_;

    public JsonOutStream(int _format, int _dumping)
    {
        this(_format, _dumping, new com.google.gson.JsonObject());
    }

    private JsonOutStream(int _format, int _dumping, com.google.gson.JsonObject _obj)
    {
        format_ = _format;
        dumping_ = _dumping;
        obj_ = _obj;
    }

    /**
     * Wraps this stream's tree itself, so writes made afterwards still show in its text.
     */
    public JsonObject object()
    {
        return new JsonObject(obj_);
    }

    private boolean sample()
    {
        return dumping_ == 1;
    }

    /**
     * A null element adds no member; Gson replaces a member already under that key.
     */
    private void put(String _key, JsonElement _v)
    {
        if (_v != null)
        {
            obj_.add(_key, _v);
        }
    }

    /** A simple value as JSON; a null is left out, or given a default when dumping samples. */
    private JsonElement simple(Object _v, Object _default)
    {
        Object v = (_v == null && sample()) ? _default : _v;
        if (v == null)
        {
            return null;
        }
        // Number comes first, so a sample default of Integer 0 serves every numeric and Time type;
        // types with no case, such as enums, fall to toString().
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Character) return new JsonPrimitive((Character) v);
        if (v instanceof byte[]) return new JsonPrimitive(Util.toHex((byte[]) v));
        if (v instanceof Time) return new JsonPrimitive(((Time) v).toMilliseconds());
        return new JsonPrimitive(v.toString());
    }

    public void write(String _key, Boolean _v) { put(_key, simple(_v, false)); }
    public void write(String _key, Character _v) { put(_key, simple(_v, ' ')); }
    public void write(String _key, Byte _v) { put(_key, simple(_v, 0)); }
    public void write(String _key, Short _v) { put(_key, simple(_v, 0)); }
    public void write(String _key, Integer _v) { put(_key, simple(_v, 0)); }
    public void write(String _key, Long _v) { put(_key, simple(_v, 0)); }
    public void write(String _key, Float _v) { put(_key, simple(_v, 0)); }
    public void write(String _key, Double _v) { put(_key, simple(_v, 0)); }
    public void write(String _key, Time _v) { put(_key, simple(_v, 0)); }
    public void write(String _key, String _v) { put(_key, simple(_v, "")); }
    /**
     * At dumping 1 a null array samples as the empty string; otherwise the bytes go out through
     * Util.toHex.
     */
    public void write(String _key, byte[] _v) { put(_key, simple(_v, "")); }

    /** A protected value is masked at dumping 3. */
    public void write(String _key, String _v, boolean _protected)
    {
        // Only a non-null value is masked, with text from Node.protectedString built from its
        // length; a null goes the normal way and may get a sample default.
        if (dumping_ == 3 && _protected && _v != null)
        {
            write(_key, Node.protectedString(_v.length()));
        }
        else
        {
            write(_key, _v);
        }
    }

    public void write(String _key, byte[] _v, boolean _protected)
    {
        if (dumping_ == 3 && _protected && _v != null)
        {
            // The mask for bytes is built from the byte count and written as a string.
            write(_key, Node.protectedString(_v.length));
        }
        else
        {
            write(_key, _v);
        }
    }

    /** An object as a nested JSON object. */
    public <T extends JsonCodecInterface> void write(String _key, T _v, Class<? extends T> _cls)
    {
        put(_key, element(_v, _cls));
    }

    /** A collection as an array. */
    public <T> void write(String _key, Collection<T> _v, Class<? extends T> _cls)
    {
        // Without sampling, a null collection adds no member at all.
        if (_v == null && !sample())
        {
            return;
        }
        JsonArray a = new JsonArray();
        if (_v != null)
        {
            for (T i : _v)
            {
                JsonElement e = element(i, _cls);
                // Null elements become JSON null so positions stay as in the collection.
                a.add(e == null ? JsonNull.INSTANCE : e);
            }
        }
        else
        {
            // Sampling a null collection gives an array of one element sampled from _cls.
            a.add(element(null, _cls));
        }
        put(_key, a);
    }

    /** A map as an object keyed by the keys' text. */
    public <K, V> void write(String _key, Map<K, V> _v, Class<? extends K> _clsKey, Class<? extends V> _clsValue)
    {
        if (_v == null && !sample())
        {
            return;
        }
        // Sampling a null map writes an empty object, with no sample entry.
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        if (_v != null)
        {
            for (Map.Entry<K, V> i : _v.entrySet())
            {
                JsonElement e = element(i.getValue(), _clsValue);
                // Keys become text by String.valueOf, so a null key is "null" and keys with equal
                // text leave only the last value.
                o.add(String.valueOf(i.getKey()), e == null ? JsonNull.INSTANCE : e);
            }
        }
        put(_key, o);
    }

    private JsonElement element(Object _v, Class<?> _cls)
    {
        // When sampling, a null value is replaced by what Node.createObject(null, _cls) returns.
        Object v = (_v == null && sample()) ? Node.createObject(null, _cls) : _v;
        if (v instanceof JsonCodecInterface)
        {
            JsonOutStream os = new JsonOutStream(format_, dumping_);
            ((JsonCodecInterface) v).encode(os);
            // The child's tree is nested directly, without copying.
            return os.obj_;
        }
        return simple(v, null);
    }

    /** The JSON text, indented when the format has Node.ELEMENT_NEWLINE. */
    @Override
    public String toString()
    {
        GsonBuilder b = new GsonBuilder().disableHtmlEscaping();
        if ((format_ & Node.ELEMENT_NEWLINE) != 0)
        {
            b.setPrettyPrinting();
        }
        return b.create().toJson(obj_);
    }
}
