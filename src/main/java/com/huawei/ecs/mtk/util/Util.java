/*
 * Static helpers used across the toolkit: simple class names, null-tolerant size and equality
 * checks, enum lookup by numeric value, reflective construction, UTF-8 conversion, command-line
 * arguments, console input, waiting and notifying on an object's monitor, big-endian int packing,
 * and hex text. Several helpers map null input to null or 0, but the hex and byte-packing helpers
 * do not. The console reader is created lazily and shared under the class lock.
 */
package com.huawei.ecs.mtk.util;

import com.huawei.ecs.mtk.base.EnumInterface;
import com.huawei.ecs.mtk.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/** Small helpers shared by the toolkit. Byte orders are big-endian. */
public class Util
{
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Created on the first readLine and then reused, so input already buffered is not lost between
     * calls; guarded by the class lock of readLine.
     */
    private static BufferedReader stdin_;

    private Util()
    {
    }

    /** The simple name of a class name: "a.b.C$D" gives "D". */
    public static String getClassName(String _name)
    {
        if (_name == null)
        {
            return null;
        }
        // Whichever of the last '.' and '$' comes later marks where the simple name starts; with
        // neither present, pos is -1 and the whole name is kept.
        int pos = Math.max(_name.lastIndexOf('.'), _name.lastIndexOf('$'));
        return _name.substring(pos + 1);
    }

    public static String getClassName(Class<?> _cls)
    {
        return (_cls == null) ? null : getClassName(_cls.getName());
    }

    public static String getClassName(Object _o)
    {
        return (_o == null) ? null : getClassName(_o.getClass());
    }

    public static boolean empty(String _s)
    {
        return _s == null || _s.length() == 0;
    }

    public static int size(String _s)
    {
        return (_s == null) ? 0 : _s.length();
    }

    public static int size(byte[] _b)
    {
        return (_b == null) ? 0 : _b.length;
    }

    /** The constant whose value() is _value, or null. */
    public static <E extends Enum<E> & EnumInterface<E>> E findEnum(Class<E> _cls, int _value)
    {
        // Linear search; when two constants share a value, the first declared one wins.
        for (E e : _cls.getEnumConstants())
        {
            if (e.value() == _value)
            {
                return e;
            }
        }
        return null;
    }

    /** The first constant, shown in place of a null enum in sample dumps. */
    public static <E extends Enum<E> & EnumInterface<E>> E findCommonEnum(Class<E> _cls)
    {
        // A null class or an enum with no constants gives null.
        E[] all = (_cls == null) ? null : _cls.getEnumConstants();
        return (all == null || all.length == 0) ? null : all[0];
    }

    /** A new instance by the no-argument constructor, or null (logged) when that fails. */
    public static <T> T createInstance(Class<T> _cls)
    {
        try
        {
            // Needs an accessible no-argument constructor; any Exception, including one thrown by
            // the constructor, is logged and turns into null.
            return _cls.newInstance();
        }
        catch (Exception e)
        {
            Logger.beginError().p("can't create ").p(_cls).p(e).end();
            return null;
        }
    }

    /** The low _nBytes bytes of _v as upper-case hex, two digits a byte. */
    public static String int2hexstr(int _v, int _nBytes)
    {
        StringBuilder sb = new StringBuilder(_nBytes * 2);
        // Walks from the highest kept byte down: int2hexstr(0x1A2B, 2) gives "1A2B",
        // int2hexstr(0x1A2B, 1) gives "2B", and a byte -1 with 1 gives "FF".
        for (int i = _nBytes - 1; i >= 0; --i)
        {
            int b = (_v >> (i * 8)) & 0xff;
            // Character.forDigit yields lower case, hence the upper-casing.
            sb.append(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
        }
        return sb.toString();
    }

    public static boolean objectEquals(Object _a, Object _b)
    {
        return (_a == null) ? (_b == null) : _a.equals(_b);
    }

    public static String utf8ToString(byte[] _b)
    {
        return (_b == null) ? null : new String(_b, UTF8);
    }

    public static byte[] stringToUtf8(String _s)
    {
        return (_s == null) ? null : _s.getBytes(UTF8);
    }

    public static int getArg(String[] _args, int _idx, int _def)
    {
        // A missing argument gives the default, but a non-numeric one throws NumberFormatException
        // from parseInt.
        return (_args != null && _idx < _args.length) ? Integer.parseInt(_args[_idx]) : _def;
    }

    public static String getArg(String[] _args, int _idx, String _def)
    {
        return (_args != null && _idx < _args.length) ? _args[_idx] : _def;
    }

    /** A line from the console, null at its end. */
    public static synchronized String readLine()
    {
        try
        {
            if (stdin_ == null)
            {
                stdin_ = new BufferedReader(new InputStreamReader(System.in, UTF8));
            }
            // Returns null both at end of input and on an IOException.
            return stdin_.readLine();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public static void sync_wait(Object _o, long _millis)
    {
        synchronized (_o)
        {
            try
            {
                // The monitor is held as wait requires; a _millis of 0 waits until notified, and
                // returning does not tell whether a notify or the timeout woke the thread.
                _o.wait(_millis);
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the wait early and is set again on the thread, so callers can
                // still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void sync_notify(Object _o)
    {
        synchronized (_o)
        {
            // Wakes every thread waiting on _o, such as a SimpleThread in waitWithLock.
            _o.notifyAll();
        }
    }

    public static void int2bytes(int _v, byte[] _b)
    {
        int2bytes(_v, _b, 0);
    }

    public static void int2bytes(int _v, byte[] _b, int _off)
    {
        // Big-endian: 0x01020304 is stored as 01 02 03 04 starting at _off; the four bytes from
        // _off must exist.
        _b[_off] = (byte) (_v >> 24);
        _b[_off + 1] = (byte) (_v >> 16);
        _b[_off + 2] = (byte) (_v >> 8);
        _b[_off + 3] = (byte) _v;
    }

    public static int bytes2int(byte[] _b)
    {
        return bytes2int(_b, 0);
    }

    public static int bytes2int(byte[] _b, int _off)
    {
        // Only the top byte keeps its sign, which lands in bit 31; the others are masked so that
        // sign extension cannot set higher bits. FF FF FF FE reads back as -2.
        return (_b[_off] << 24) | ((_b[_off + 1] & 0xff) << 16) | ((_b[_off + 2] & 0xff) << 8) | (_b[_off + 3] & 0xff);
    }

    /** Two bytes as an unsigned 16-bit value. */
    public static int bytes2int(byte _hi, byte _lo)
    {
        // Both bytes are masked, so FF FF gives 65535 rather than -1.
        return ((_hi & 0xff) << 8) | (_lo & 0xff);
    }

    public static byte int2byte(int _v)
    {
        return (byte) _v;
    }

    /** Lower-case hex digits, two a byte. */
    public static String toHex(byte[] _b)
    {
        StringBuilder sb = new StringBuilder(_b.length * 2);
        for (byte b : _b)
        {
            // The high nibble is masked because shifting a negative byte brings in ones; -1 gives
            // "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The bytes of hex text (blanks skipped), or null when it is not hex. */
    public static byte[] fromHex(String _s)
    {
        // Whitespace anywhere is removed first, so "0a 1B" reads as two bytes.
        String s = _s.replaceAll("\\s", "");
        if ((s.length() & 1) != 0)
        {
            // Two digits make one byte, so an odd count cannot be split and is rejected.
            return null;
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; ++i)
        {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            // Character.digit gives -1 for a non-hex character, so "zz" returns null rather than
            // throwing.
            if (hi < 0 || lo < 0)
            {
                return null;
            }
            b[i] = (byte) ((hi << 4) | lo);
        }
        return b;
    }
}
