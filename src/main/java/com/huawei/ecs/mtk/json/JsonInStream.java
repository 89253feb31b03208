/*
 * Parses a JSON object with Gson and reads its members into Java values, each read falling back to
 * the value passed in when the member is missing or JSON null. The typed reads all funnel into one
 * static converter that picks a Gson accessor by class token, decodes nested codec objects through
 * a fresh stream over the subobject, and turns any runtime failure into a JsonCodecException.
 * createObject lets a stream start from a wrapper whose single key names the class to build, after
 * which reads see the wrapped object.
 */
package com.huawei.ecs.mtk.json;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.util.Util;
import com.huawei.ecs.mtk.xml.Node;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON decoding stream over one JSON object: each read takes a member, or gives back the value
 * passed in when the member is missing or null. The text is read leniently (unquoted names are
 * accepted).
 */
public class JsonInStream
{
    /**
     * Not final: createObject swaps it for the wrapped member object, so every later read and
     * toString() use that inner object.
     */
    private com.google.gson.JsonObject obj_;

    public JsonInStream(String _json) throws JsonCodecException
    {
        try
        {
            // Any runtime error, from bad syntax to null text or a top value that is not an
            // object, becomes a JsonCodecException below.
            JsonReader r = new JsonReader(new StringReader(_json));
            r.setLenient(true);
            obj_ = JsonParser.parseReader(r).getAsJsonObject();
        }
        catch (RuntimeException e)
        {
            throw new JsonCodecException("bad JSON object: " + e.getMessage());
        }
    }

    /**
     * Wraps an already parsed subtree without copying, for member() and nested decoding.
     */
    private JsonInStream(com.google.gson.JsonObject _obj)
    {
        obj_ = _obj;
    }

    /** The stream of the JSON text, or null (logged) when it is not a JSON object. */
    public static JsonInStream parse(String _json)
    {
        try
        {
            return new JsonInStream(_json);
        }
        catch (JsonCodecException e)
        {
            Logger.beginError().p(e).end();
            return null;
        }
    }

    /**
     * The object named by the first member: its name is a class name, and the stream then reads
     * that member's object. Null (logged) when the class is unknown or is no JSON codec object.
     */
    public Object createObject()
    {
        // An empty object names no class, so nothing is created.
        if (obj_.entrySet().isEmpty())
        {
            return null;
        }
        Map.Entry<String, JsonElement> first = obj_.entrySet().iterator().next();
        Object o;
        try
        {
            // Loaded without running static initializers; asSubclass rejects classes that are not
            // JSON codec objects, and newInstance needs an accessible no-argument constructor,
            // every failure landing in the catch.
            o = Class.forName(first.getKey(), false, JsonInStream.class.getClassLoader())
                    .asSubclass(JsonCodecInterface.class).newInstance();
        }
        catch (Exception e)
        {
            Logger.beginError().p("unknown class ").p(first.getKey()).p(e).end();
            return null;
        }
        // For {"pkg.Msg":{"a":1}} the stream afterwards reads a from the inner object; when the
        // member's value is not an object, obj_ stays the wrapper.
        if (first.getValue().isJsonObject())
        {
            obj_ = first.getValue().getAsJsonObject();
        }
        return o;
    }

    /** The stream of member _key when it is an object, else null. */
    public JsonInStream member(String _key)
    {
        JsonElement e = obj_.get(_key);
        return (e != null && e.isJsonObject()) ? new JsonInStream(e.getAsJsonObject()) : null;
    }

    private JsonElement get(String _key)
    {
        // JSON null counts as missing, so the reads return their default for it.
        JsonElement e = obj_.get(_key);
        return (e == null || e.isJsonNull()) ? null : e;
    }

    /**
     * Each typed read picks the class token by overload, e.g. read("n", 5) gives 5 for {"n":null}
     * and 7 for {"n":7}.
     */
    public Boolean read(String _key, Boolean _v) throws JsonCodecException { return read(get(_key), _v, Boolean.class); }
    public Character read(String _key, Character _v) throws JsonCodecException { return read(get(_key), _v, Character.class); }
    public Byte read(String _key, Byte _v) throws JsonCodecException { return read(get(_key), _v, Byte.class); }
    public Short read(String _key, Short _v) throws JsonCodecException { return read(get(_key), _v, Short.class); }
    public Integer read(String _key, Integer _v) throws JsonCodecException { return read(get(_key), _v, Integer.class); }
    public Long read(String _key, Long _v) throws JsonCodecException { return read(get(_key), _v, Long.class); }
    public Float read(String _key, Float _v) throws JsonCodecException { return read(get(_key), _v, Float.class); }
    public Double read(String _key, Double _v) throws JsonCodecException { return read(get(_key), _v, Double.class); }
    public Time read(String _key, Time _v) throws JsonCodecException { return read(get(_key), _v, Time.class); }
    public String read(String _key, String _v) throws JsonCodecException { return read(get(_key), _v, String.class); }
    public byte[] read(String _key, byte[] _v) throws JsonCodecException { return read(get(_key), _v, byte[].class); }

    /** A nested object (created from _cls when _v is null). */
    public <T extends JsonCodecInterface> T read(String _key, T _v, Class<? extends T> _cls) throws JsonCodecException
    {
        return read(get(_key), _v, _cls);
    }

    /** An array, each element read as a _cls. */
    public <T> Collection<T> read(String _key, Collection<T> _v, Class<? extends T> _cls) throws JsonCodecException
    {
        JsonElement e = get(_key);
        if (e == null)
        {
            return _v;
        }
        if (!e.isJsonArray())
        {
            throw new JsonCodecException(_key + " is not an array");
        }
        // A passed collection is cleared and refilled, not merged, and is returned as the result.
        Collection<T> l = (_v != null) ? _v : new ArrayList<T>();
        l.clear();
        for (JsonElement i : e.getAsJsonArray())
        {
            // Elements are read with a null default, so JSON nulls yield null and are dropped:
            // [1,null,2] read as Integer gives [1,2].
            T o = read(i.isJsonNull() ? null : i, (T) null, _cls);
            if (o != null)
            {
                l.add(o);
            }
        }
        return l;
    }

    /** An object read as a map: keys from the member names, values as _clsValue. */
    public <K, V> Map<K, V> read(String _key, Map<K, V> _v, Class<? extends K> _clsKey, Class<? extends V> _clsValue)
            throws JsonCodecException
    {
        JsonElement e = get(_key);
        if (e == null)
        {
            return _v;
        }
        if (!e.isJsonObject())
        {
            throw new JsonCodecException(_key + " is not an object");
        }
        Map<K, V> m = (_v != null) ? _v : new LinkedHashMap<K, V>();
        m.clear();
        for (Map.Entry<String, JsonElement> i : e.getAsJsonObject().entrySet())
        {
            // Member names become keys by reading them as string primitives, so Integer keys
            // parse, e.g. "7" gives 7, while a codec key class fails as not an object; JSON null
            // values are stored as null.
            m.put(read(new com.google.gson.JsonPrimitive(i.getKey()), (K) null, _clsKey),
                    read(i.getValue().isJsonNull() ? null : i.getValue(), (V) null, _clsValue));
        }
        return m;
    }

    /** One JSON value as a _cls; null gives _v. */
    @SuppressWarnings("unchecked")
    private static <T> T read(JsonElement _e, T _v, Class<? extends T> _cls) throws JsonCodecException
    {
        if (_e == null)
        {
            return _v;
        }
        try
        {
            Object o;
            // Codec classes need a JSON object; the instance to fill comes from Node.createObject
            // with _v and _cls, and a null result is an error.
            if (JsonCodecInterface.class.isAssignableFrom(_cls))
            {
                if (!_e.isJsonObject())
                {
                    throw new JsonCodecException("not an object: " + _e);
                }
                JsonCodecInterface obj = (JsonCodecInterface) Node.createObject(_v, _cls);
                if (obj == null)
                {
                    throw new JsonCodecException("can't create " + _cls.getName());
                }
                // A JsonCodecException from decode passes out unchanged, as it is no
                // RuntimeException.
                obj.decode(new JsonInStream(_e.getAsJsonObject()));
                o = obj;
            }
            else if (_cls == String.class) o = _e.getAsString();
            else if (_cls == Integer.class) o = _e.getAsInt();
            else if (_cls == Long.class) o = _e.getAsLong();
            else if (_cls == Boolean.class) o = _e.getAsBoolean();
            else if (_cls == Short.class) o = _e.getAsShort();
            else if (_cls == Byte.class) o = _e.getAsByte();
            else if (_cls == Double.class) o = _e.getAsDouble();
            else if (_cls == Float.class) o = _e.getAsFloat();
            else if (_cls == Character.class) o = _e.getAsCharacter();
            else if (_cls == Time.class) o = Time.from(_e.getAsLong());
            else if (_cls == byte[].class)
            {
                // Util.fromHex returning null marks text it cannot convert.
                o = Util.fromHex(_e.getAsString());
                if (o == null)
                {
                    throw new JsonCodecException("bad hex: " + _e);
                }
            }
            else
            {
                throw new JsonCodecException("unsupported type " + _cls.getName());
            }
            return (T) o;
        }
        catch (RuntimeException e)
        {
            // Wraps Gson conversion errors, e.g. "abc" read as Integer.
            throw new JsonCodecException("bad " + Util.getClassName(_cls) + " value " + _e + ": " + e);
        }
    }

    @Override
    public String toString()
    {
        // Pretty printed, and after createObject shows the inner object.
        return new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(obj_);
    }
}
