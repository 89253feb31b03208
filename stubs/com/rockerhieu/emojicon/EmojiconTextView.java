/*
 * Stand-in for the Emojicon library (com.rockerhieu.emojicon), which no registry serves: a
 * TextView whose emoji are EmojiconSpans.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.length() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // The emoji size is always the text size here, while the library also reads an
            // emojiconSize attribute.
            EmojiconHandler.addEmojis(builder, Math.round(getTextSize()));
            text = builder;
        }
        super.setText(text, type);
    }
}
