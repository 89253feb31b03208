package com.lannonix.unicorn.tools;

import me.xuender.unidecode.Unidecode;

/**
 * Pinyin spellings of Chinese text, for searching names by their latin letters.
 */
public class PinyinToolkit {

    private static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (isChinese(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The full pinyin of each character, run together in lower case ("中文" gives "zhongwen").
     * Other characters stay as they are.
     */
    public static String cn2Spell(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isChinese(c)) {
                sb.append(Unidecode.decode(String.valueOf(c)).trim().toLowerCase());
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The first letter of each character's pinyin ("中文" gives "zw"). Other characters stay as
     * they are.
     */
    public static String cn2FirstSpell(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isChinese(c)) {
                String spell = Unidecode.decode(String.valueOf(c)).trim().toLowerCase();
                if (spell.length() > 0) {
                    sb.append(spell.charAt(0));
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
