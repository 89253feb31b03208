package com.huawei.ecs.mtk.util;

/** Hex and text view of raw data, for error texts. */
public class DataDumper
{
    private DataDumper()
    {
    }

    /**
     * At most _maxBytes bytes, 16 a line: offset, hex, then the printable ASCII chars ('.' for the
     * others).
     */
    public static String print(byte[] _data, int _maxBytes)
    {
        StringBuilder sb = new StringBuilder();
        int n = (_data == null) ? 0 : Math.min(_data.length, _maxBytes);
        sb.append('[').append(Util.size(_data)).append(" bytes]");
        for (int line = 0; line < n; line += 16)
        {
            sb.append('\n').append(Util.int2hexstr(line, 2)).append(": ");
            StringBuilder text = new StringBuilder(16);
            for (int i = line; i < line + 16; ++i)
            {
                if (i < n)
                {
                    sb.append(Util.int2hexstr(_data[i], 1)).append(' ');
                    text.append((_data[i] >= 0x20 && _data[i] < 0x7f) ? (char) _data[i] : '.');
                }
                else
                {
                    sb.append("   ");
                }
            }
            sb.append(' ').append(text);
        }
        if (n < Util.size(_data))
        {
            sb.append("\n...");
        }
        return sb.toString();
    }
}
