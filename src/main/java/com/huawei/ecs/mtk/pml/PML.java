/*
 * Holds the tag characters and literal strings of the PML text format, and decides when a plain
 * string must be quoted. The character tests feed escape. A value that starts or ends with a
 * blank, or holds any special character, is wrapped in double quotes, and each quote or caret
 * inside it gets a caret in front.
 */
package com.huawei.ecs.mtk.pml;

//#######################################################################################
//# [00] --------------------- PML Class definition ---------------------
//#######################################################################################
/** PML constants and escaping helpers */

public class PML
{
    public static final String DEFAULT_CHARSET = "UTF-8";
    public static final String EMPTY_STRING = "";

    public static final String TRUE_TAG = "true";
    public static final String FALSE_TAG = "false";
    public static final String NULL_TAG = "null";


    public static final char TYPE_TAG = ':';
    public static final char VALUE_LEFT_TAG = '(';
    public static final char VALUE_RIGHT_TAG = ')';
    public static final char CHAR_TAG = '\'';
    public static final char COMMENT_TAG = '*';

    public static final char STRING_TAG = '"';
    public static final char ESCAPE_TAG = '^';

    public static final String NEWLINE_STRING = "\n";
    public static final String INDENT_STRING = "    ";

    /**
     * Special characters are the structural tags plus the two escape characters; any one of them
     * forces escape to quote the value.
     */
    public static boolean isSpecialChar(char _ch)
    {
        return (TYPE_TAG == _ch || VALUE_LEFT_TAG == _ch ||
                VALUE_RIGHT_TAG == _ch || CHAR_TAG == _ch ||
                COMMENT_TAG == _ch || isEscapeChar(_ch));
    }

    public static boolean isEscapeChar(char _ch)
    {
        return (STRING_TAG == _ch || ESCAPE_TAG == _ch);
    }

    public static boolean isBlankChar(char _ch)
    {
        return (' ' == _ch || '\t' == _ch || '\r' == _ch || '\n' == _ch);
    }

    /**
     * True for printable ASCII without the space, which is codes 33 through 126.
     */
    public static boolean isNormalChar(char _ch)
    {
        return _ch > ' ' && _ch < 127;
    }

    /**
     * Null or empty input comes back unchanged; the do/while(false) block lets each break jump to
     * the single return.
     */
    public static String escape(String _v)
    {
        boolean bEscape = false;
        do
        {
            if (_v == null || _v.length() == 0)
                break;
            // A blank at either end forces quoting even when no special character is present, so a
            // value such as "ab " is emitted quoted.
            if (isBlankChar(_v.charAt(0)) || isBlankChar(_v.charAt(_v.length() - 1)))
            {
                bEscape = true;
            }
            int i;
            for (i = 0; !bEscape && i < _v.length(); i++)
            {
                char ch = _v.charAt(i);
                if (isSpecialChar(ch))
                {
                    bEscape = true;
                    break;
                }
            }
            if (!bEscape)
                break;
            // Example: a:b becomes "a:b" and x^y becomes "x^^y". The spare capacity of 5 covers
            // the two quotes and a few carets before the builder has to grow.
            StringBuilder result = new StringBuilder(_v.length() + 5);
            result.append(STRING_TAG);
            for (i = 0; i < _v.length(); i++)
            {
                char ch = _v.charAt(i);
                if (isEscapeChar(ch))
                    result.append(ESCAPE_TAG);
                result.append(ch);
            }
            result.append(STRING_TAG);
            _v = result.toString();
        }
        while (false);
        return _v;
    }

    public static String unescape(String _v)
    {
        // Returns the input unchanged; carets in quoted text are removed by PmlLexer.getToken,
        // which keeps the character after each one.
        return _v;
    }
}
//#######################################################################################
//# [00] --------------------- PML Class End ---------------------
//#######################################################################################
