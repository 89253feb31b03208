package com.huawei.ecs.mtk.util;

/** Standard Base64 (RFC 4648, with padding). */
public class Base64
{
    private Base64()
    {
    }

    public static String encode(byte[] _in)
    {
        return java.util.Base64.getEncoder().encodeToString(_in);
    }

    /** Line breaks and other whitespace in the input are skipped. */
    public static byte[] decode(String _in)
    {
        return java.util.Base64.getMimeDecoder().decode(_in);
    }
}
