/*
 * Stand-in for the Emojicon library (com.rockerhieu.emojicon), which no registry serves: one emoji
 * drawn from its text (the library draws a bundled picture instead).
 */
package com.rockerhieu.emojicon;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class EmojiconSpan extends DynamicDrawableSpan {
    private final Drawable drawable;

    public EmojiconSpan(final String emoji, final int size) {
        super(ALIGN_BOTTOM);
        drawable = new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                paint.setTextSize(size * 0.8f);
                canvas.drawText(emoji, getBounds().left, getBounds().bottom - size * 0.2f, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
        drawable.setBounds(0, 0, size, size);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
