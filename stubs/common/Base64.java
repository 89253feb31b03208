package common;

import java.nio.charset.Charset;

/**
 * Stand-in for the call SDK's common.Base64 (vendor library, not served): decodes Base64 text to a
 * string, handing the work on to android.util.Base64. An empty input gives an empty result.
 */
public final class Base64
{
    private Base64()
    {
    }

    public static String decode(String text)
    {
        return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
