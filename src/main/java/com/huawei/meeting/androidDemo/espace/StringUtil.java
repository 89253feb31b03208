package com.huawei.meeting.androidDemo.espace;

/**
 * String helpers of the conference screens.
 */
public final class StringUtil
{
    /** characters of a value that a log line keeps */
    private static final int LOG_VISIBLE_LENGTH = 2;

    private StringUtil()
    {
    }

    public static boolean isStringEmpty(String str)
    {
        return str == null || str.length() == 0;
    }

    /**
     * Log-safe form of a personal value: only its last two characters, so "test_android" gives
     * "id". null gives "".
     */
    public static String filterLog(String str)
    {
        if (str == null)
        {
            return "";
        }
        return str.length() <= LOG_VISIBLE_LENGTH ? str : str.substring(str.length() - LOG_VISIBLE_LENGTH);
    }
}
