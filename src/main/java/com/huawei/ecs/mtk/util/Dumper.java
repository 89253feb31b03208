/*
 * Builds a text dump in a StringBuilder while walking objects: p dispatches on the value's type,
 * Dumpable objects write themselves back through this dumper, and collections and maps recurse as
 * nested brackets. enter and leave must be paired, because deep_ tracks the nesting that
 * indentation uses. write puts a named field on a new line. The protected overloads replace
 * strings and byte arrays with asterisks of the same length.
 */
package com.huawei.ecs.mtk.util;

import com.google.common.collect.Multimap;
import com.huawei.ecs.mtk.base.StringOutStream;

import java.util.Collection;
import java.util.Map;

/**
 * Writes a readable tree of objects: "Name{ field = value ... }". Formatted dumps put each field
 * on its own indented line, compact ones on one line.
 */
public class Dumper
{
    private final StringBuilder sb_ = new StringBuilder(256);
    private final boolean formatted_;
    /**
     * Raised by enter and lowered by leave; indent writes four spaces per level.
     */
    private int deep_ = 0;

    public Dumper()
    {
        this(true);
    }

    public Dumper(boolean _formatted)
    {
        formatted_ = _formatted;
    }

    public static String dump(Object _o)
    {
        return dump(_o, true);
    }

    public static String dump(Object _o, boolean _formatted)
    {
        Dumper d = new Dumper(_formatted);
        d.p(_o);
        return d.toString();
    }

    /** The current nesting depth. */
    public int deep()
    {
        return deep_;
    }

    /** Opens an object: its class name, or the text when given a string. */
    public void enter(Object _o)
    {
        // A string argument is used as the label itself, so enter("") opens an unlabeled bracket,
        // as collections and maps do.
        raw((_o instanceof String) ? (String) _o : Util.getClassName(_o)).raw("{");
        deep_++;
    }

    public void leave()
    {
        deep_--;
        // deep_ is lowered before indenting, so the closing bracket sits at the outer depth.
        indent();
        raw("}");
    }

    /** A new line at the current depth (a space when not formatted). */
    public void indent()
    {
        if (formatted_)
        {
            sb_.append('\n');
            for (int i = 0; i < deep_; ++i)
            {
                sb_.append("    ");
            }
        }
        else
        {
            sb_.append(' ');
        }
    }

    public Dumper raw(String _s)
    {
        sb_.append(_s);
        return this;
    }

    public <T> Dumper write(String _name, T _v)
    {
        indent();
        raw(_name).raw(" = ");
        return p(_v);
    }

    /** A protected value shows only as a mask of its length. */
    public Dumper write(String _name, String _v, boolean _protected)
    {
        // A protected "secret" shows as "******"; null stays null.
        return write(_name, (_protected && _v != null) ? mask(_v.length()) : _v);
    }

    public Dumper write(String _name, byte[] _v, boolean _protected)
    {
        // A protected 4-byte array becomes the string "****", which p then prints in quotes.
        return (_protected && _v != null) ? write(_name, mask(_v.length)) : write(_name, _v);
    }

    private static String mask(int _size)
    {
        StringBuilder s = new StringBuilder(_size);
        for (int i = 0; i < _size; ++i)
        {
            s.append('*');
        }
        return s.toString();
    }

    /** Writes one value. */
    public <T> Dumper p(T _v)
    {
        Object v = _v;
        if (v == null)
        {
            raw("null");
        }
        else if (v instanceof Dumpable)
        {
            ((Dumpable) v).dump(this);
        }
        else if (v instanceof String)
        {
            // Strings are quoted but not escaped.
            raw("\"").raw((String) v).raw("\"");
        }
        else if (v instanceof byte[])
        {
            raw(StringOutStream.begin().p((byte[]) v).end());
        }
        else if (v instanceof Collection)
        {
            enter("");
            for (Object i : (Collection<?>) v)
            {
                // Each element starts on its own line inside the brackets.
                indent();
                p(i);
            }
            leave();
        }
        else if (v instanceof Map)
        {
            enter("");
            for (Map.Entry<?, ?> i : ((Map<?, ?>) v).entrySet())
            {
                // Keys go through String.valueOf, so a null key prints as "null".
                write(String.valueOf(i.getKey()), i.getValue());
            }
            leave();
        }
        else if (v instanceof Multimap)
        {
            // A Multimap is dumped through its asMap view: each key followed by its collection of
            // values.
            p(((Multimap<?, ?>) v).asMap());
        }
        else
        {
            // Anything else falls back to its own toString.
            raw(v.toString());
        }
        return this;
    }

    @Override
    public String toString()
    {
        return sb_.toString();
    }
}
