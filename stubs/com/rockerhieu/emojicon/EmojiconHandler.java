/*
 * Stand-in for the Emojicon library (com.rockerhieu.emojicon), which no registry serves: marks
 * each emoji in a text with an EmojiconSpan, as the library does, so that each emoji is one
 * DynamicDrawableSpan.
 */
package com.rockerhieu.emojicon;

import android.text.Spannable;

public final class EmojiconHandler {

    private EmojiconHandler() {
    }

    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF);
    }

    /**
     * Replaces the emoji spans of text with one span per emoji now in it.
     */
    public static void addEmojis(Spannable text, int size) {
        for (EmojiconSpan span : text.getSpans(0, text.length(), EmojiconSpan.class)) {
            text.removeSpan(span);
        }
        int i = 0;
        while (i < text.length()) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                text.setSpan(new EmojiconSpan(new String(Character.toChars(codePoint)), size),
                        i, i + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
    }
}
