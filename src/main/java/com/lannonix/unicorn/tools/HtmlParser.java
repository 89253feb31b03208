/*
 * Pulls quoted values out of HTML text and strips markup down to plain text.
 */
package com.lannonix.unicorn.tools;

import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;

import java.util.regex.Pattern;

public class HtmlParser {

    private static final String REGULAR_EXPRESSION_SCRIPT = "<script[^>]*?>[\\s\\S]*?<\\/script>";

    private static final String REGULAR_EXPRESSION_STYLE = "<style[^>]*?>[\\s\\S]*?<\\/style>";

    private static final String REGULAR_EXPRESSION_HTML = "<[^>]+>";

    private static final String REGULAR_EXPRESSION_STRING = "\"[^\"]*\"";

    /**
     * Returns the text between the first two double quotes after the first occurrence of varName.
     * It returns an empty string when either input is empty or a quote is missing. For var token =
     * "abc"; with varName token, idx is 4, the search starts at 10, finds quotes at 12 and 16, and
     * returns abc.
     */
    public static String findValueByVar(String html, String varName) {
        if (TextUtils.isEmpty(html) || TextUtils.isEmpty(varName)) {
            return "";
        }

        int idx = html.indexOf(varName);
        if (idx == -1) {
            return "";
        }

        int j = idx + varName.length() + 1;
        j = html.indexOf("\"", j);
        if (j == -1) {
            return "";
        }

        int k = j + 1;
        k = html.indexOf("\"", k);
        if (k == -1) {
            return "";
        }

        String value = html.substring(j + 1, k);

        RyLog.d("VAR-" + varName + ": " + value);
        return value;
    }

    public static String trim(String htmlStr) {
        if (TextUtils.isEmpty(htmlStr)) {
            return "";
        }

        // Script and style blocks are removed with their contents before tags are stripped,
        // because stripping tags first would leave their code as visible text.
        Pattern p = Pattern.compile(REGULAR_EXPRESSION_SCRIPT, Pattern.CASE_INSENSITIVE);
        String str = p.matcher(htmlStr).replaceAll("");

        p = Pattern.compile(REGULAR_EXPRESSION_STYLE, Pattern.CASE_INSENSITIVE);
        str = p.matcher(str).replaceAll("");

        p = Pattern.compile(REGULAR_EXPRESSION_HTML, Pattern.CASE_INSENSITIVE);
        htmlStr = p.matcher(str).replaceAll("");
        // Only &nbsp; is decoded. Other entities stay as written.
        htmlStr = htmlStr.replaceAll("&nbsp;", " ");

        return htmlStr.trim();
    }

}
