/*
 * Escapes text for output in two modes (attribute or element text), turns entities and character
 * references back into characters on input, and parses field text into boxed values, byte arrays
 * and Time. The read overloads share one rule: null text returns the default passed in, and
 * malformed text throws XmlCodecException. Byte, Short and Integer go through the Long reader, and
 * Float through the Double reader; each then narrows the result.
 */
package com.huawei.ecs.mtk.xml;

import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.util.Util;

/** XML text helpers: escaping, and parsing field text into values. */
public class XML
{
    private static final String CDATA_BEGIN = "<![CDATA[";
    private static final String CDATA_END = "]]>";

    private XML()
    {
    }

    /** Escapes text for an attribute value in double quotes. */
    public static String escape(String _s)
    {
        // In attribute mode double quotes also become &quot;, so a value cannot end its own
        // quotes.
        return escape(_s, true);
    }

    /** Escapes element text. */
    public static String encode_cdata(String _s)
    {
        // Element text keeps double quotes as they are; only &, < and > are replaced, e.g. a<"b"
        // becomes a&lt;"b".
        return escape(_s, false);
    }

    private static String escape(String _s, boolean _attr)
    {
        // Null gives empty text, so a missing value is written as "" and never as "null".
        if (_s == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder(_s.length() + 16);
        for (int i = 0; i < _s.length(); ++i)
        {
            char c = _s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                // Single quotes pass through in both modes; Attr in this package always wraps
                // values in double quotes.
                case '"': sb.append(_attr ? "&quot;" : "\""); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /** Element text as read: a CDATA section gives its inside as it is, other text is unescaped. */
    public static String decode_cdata(String _s)
    {
        // Text is unwrapped only when it both starts with <![CDATA[ and ends with ]]>, e.g.
        // "<![CDATA[a&b]]>" gives "a&b" with no unescaping; any other text, and null, goes to
        // unescape.
        if (_s != null && _s.startsWith(CDATA_BEGIN) && _s.endsWith(CDATA_END))
        {
            return _s.substring(CDATA_BEGIN.length(), _s.length() - CDATA_END.length());
        }
        return unescape(_s);
    }

    /** Replaces the predefined entities and character references. */
    public static String unescape(String _s)
    {
        // Text with no '&' comes back as the same object, so the common case builds nothing; null
        // stays null.
        if (_s == null || _s.indexOf('&') < 0)
        {
            return _s;
        }
        StringBuilder sb = new StringBuilder(_s.length());
        for (int i = 0; i < _s.length(); ++i)
        {
            char c = _s.charAt(i);
            // end is the first ';' after this '&'; a '&' with no later ';', and every other char,
            // is copied as it is.
            int end = (c == '&') ? _s.indexOf(';', i) : -1;
            if (end < 0)
            {
                sb.append(c);
                continue;
            }
            // E.g. in "a&lt;b" with i=1: end=4, e="lt", r="<", and i is set to 4 so the loop goes
            // on after the semicolon.
            String e = _s.substring(i + 1, end);
            String r = e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("amp") ? "&"
                    : e.equals("quot") ? "\"" : e.equals("apos") ? "'" : charRef(e);
            // An unknown name such as "&foo;" leaves r null: only the '&' is copied, and "foo;" is
            // then copied char by char on the next passes.
            if (r == null)
            {
                sb.append(c);
            }
            else
            {
                sb.append(r);
                i = end;
            }
        }
        return sb.toString();
    }

    private static String charRef(String _e)
    {
        try
        {
            if (_e.startsWith("#x") || _e.startsWith("#X"))
            {
                // Digits after #x or #X are hex; Character.toChars gives one char, or a surrogate
                // pair for code points above U+FFFF.
                return new String(Character.toChars(Integer.parseInt(_e.substring(2), 16)));
            }
            if (_e.startsWith("#"))
            {
                return new String(Character.toChars(Integer.parseInt(_e.substring(1))));
            }
        }
        catch (IllegalArgumentException e)
        {
            // not a reference: kept as text
        }
        // Names not starting with '#', digits that do not parse (NumberFormatException is an
        // IllegalArgumentException) and invalid code points rejected by toChars all end here with
        // null.
        return null;
    }

    // { field text to values; null text gives the default

    /** true/false, 1/0 or yes/no, in any case. */
    public static Boolean read(String _s, Boolean _v) throws XmlCodecException
    {
        if (_s == null)
        {
            return _v;
        }
        // The text is trimmed and the words are matched in any case, so " Yes " reads as true.
        String s = _s.trim();
        if (s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes"))
        {
            return Boolean.TRUE;
        }
        // Empty or blank text reads as false, not as the default, unlike the number readers.
        if (s.equalsIgnoreCase("false") || s.equals("0") || s.equalsIgnoreCase("no") || s.length() == 0)
        {
            return Boolean.FALSE;
        }
        throw new XmlCodecException("bad boolean: " + _s);
    }

    public static Character read(String _s, Character _v) throws XmlCodecException
    {
        if (_s == null)
        {
            return _v;
        }
        // Nothing is trimmed: " a" has length 2 and throws, and "" throws too.
        if (_s.length() != 1)
        {
            throw new XmlCodecException("bad char: " + _s);
        }
        return _s.charAt(0);
    }

    public static Byte read(String _s, Byte _v) throws XmlCodecException
    {
        // byteValue wraps without error: "300" is read as Long 300 and becomes byte 44 (300 -
        // 256).
        Long l = read(_s, (_v == null) ? null : Long.valueOf(_v));
        return (l == null) ? null : Byte.valueOf(l.byteValue());
    }

    public static Short read(String _s, Short _v) throws XmlCodecException
    {
        Long l = read(_s, (_v == null) ? null : Long.valueOf(_v));
        // shortValue wraps the same way: "70000" becomes 4464 (70000 - 65536).
        return (l == null) ? null : Short.valueOf(l.shortValue());
    }

    public static Integer read(String _s, Integer _v) throws XmlCodecException
    {
        Long l = read(_s, (_v == null) ? null : Long.valueOf(_v));
        // intValue keeps the low 32 bits, so "4294967296" becomes 0; only text beyond the long
        // range throws.
        return (l == null) ? null : Integer.valueOf(l.intValue());
    }

    /** An empty text keeps the default. */
    public static Long read(String _s, Long _v) throws XmlCodecException
    {
        // Blank text keeps the default too; otherwise the trimmed text is parsed, so " -42 " gives
        // -42.
        if (_s == null || _s.trim().length() == 0)
        {
            return _v;
        }
        try
        {
            return Long.valueOf(_s.trim());
        }
        catch (NumberFormatException e)
        {
            throw new XmlCodecException("bad number: " + _s);
        }
    }

    public static Float read(String _s, Float _v) throws XmlCodecException
    {
        // Narrowing to float turns doubles beyond the float range into infinity rather than
        // throwing.
        Double d = read(_s, (_v == null) ? null : Double.valueOf(_v));
        return (d == null) ? null : Float.valueOf(d.floatValue());
    }

    public static Double read(String _s, Double _v) throws XmlCodecException
    {
        if (_s == null || _s.trim().length() == 0)
        {
            return _v;
        }
        try
        {
            // Double.valueOf also accepts forms such as "NaN", "1e3" and a trailing d or f.
            return Double.valueOf(_s.trim());
        }
        catch (NumberFormatException e)
        {
            throw new XmlCodecException("bad number: " + _s);
        }
    }

    public static String read(String _s, String _v)
    {
        // String text is never trimmed; "" and whitespace are returned as they are.
        return (_s == null) ? _v : _s;
    }

    /** Hex digits. */
    public static byte[] read(String _s, byte[] _v) throws XmlCodecException
    {
        if (_s == null)
        {
            return _v;
        }
        // Util.fromHex reports bad input with null, which is turned into an exception here.
        byte[] b = Util.fromHex(_s);
        if (b == null)
        {
            throw new XmlCodecException("bad hex: " + _s);
        }
        return b;
    }

    /** Milliseconds since the epoch. */
    public static Time read(String _s, Time _v) throws XmlCodecException
    {
        // A null default becomes a null Long, so missing text gives null; e.g. "1500" gives
        // Time.from(1500L).
        Long l = read(_s, (_v == null) ? null : Long.valueOf(_v.toMilliseconds()));
        return (l == null) ? null : Time.from(l);
    }

    /** Text to a value of class _cls (a boxed type, String, byte[] or Time). */
    @SuppressWarnings("unchecked")
    public static <T> T read(String _s, Class<? extends T> _cls) throws XmlCodecException
    {
        Object o;
        // Each branch passes a null default cast to select the overload, so null text gives null
        // for every type; any class not listed throws.
        if (_cls == String.class) o = read(_s, (String) null);
        else if (_cls == Integer.class) o = read(_s, (Integer) null);
        else if (_cls == Long.class) o = read(_s, (Long) null);
        else if (_cls == Boolean.class) o = read(_s, (Boolean) null);
        else if (_cls == Short.class) o = read(_s, (Short) null);
        else if (_cls == Byte.class) o = read(_s, (Byte) null);
        else if (_cls == Double.class) o = read(_s, (Double) null);
        else if (_cls == Float.class) o = read(_s, (Float) null);
        else if (_cls == Character.class) o = read(_s, (Character) null);
        else if (_cls == byte[].class) o = read(_s, (byte[]) null);
        else if (_cls == Time.class) o = read(_s, (Time) null);
        else throw new XmlCodecException("unsupported type " + _cls);
        return (T) o;
    }
    // }
}
