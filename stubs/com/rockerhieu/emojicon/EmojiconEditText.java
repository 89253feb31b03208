/*
 * Stand-in for the Emojicon library (com.rockerhieu.emojicon), which no registry serves: an
 * EditText whose emoji are EmojiconSpans.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text instanceof Spannable) {
            // The emoji size is always the text size here, while the library also reads an
            // emojiconSize attribute.
            EmojiconHandler.addEmojis((Spannable) text, Math.round(getTextSize()));
        }
    }
}
