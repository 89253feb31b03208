/*
 * The constructor hooks a TextWatcher to the EditText; insert adds "@nickname " text and covers
 * the name with a span holding the jid; getReminds reads those spans back. The watcher works in
 * two phases of one edit: beforeTextChanged, while the spans still cover their text, records each
 * mention the edit touches, and afterTextChanged removes those spans and deletes what remains of
 * their text. Each span renders itself through its own Drawable sized from a Paint at the input's
 * text size.
 */
package com.lannonix.unicorn.tools;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "@nickname" mentions of a chat input. Each one is a single span over its text that carries
 * the jid; editing inside a mention removes the whole mention.
 */
public class RemindHandler {
    private final EditText mEditText;

    public RemindHandler(EditText editText) {
        mEditText = editText;
        mEditText.addTextChangedListener(new TextWatcher() {
            // Filled by beforeTextChanged and emptied by afterTextChanged of the same edit.
            private final List<RemindDynamicDrawableSpan> mBroken = new ArrayList<RemindDynamicDrawableSpan>();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mBroken.clear();
                // Calls that neither remove nor add characters cannot break a mention.
                if ((count > 0 || after > 0) && s instanceof Spannable) {
                    Spannable text = (Spannable) s;
                    // a mention that loses any of its characters or gets text typed inside it is removed whole
                    for (RemindDynamicDrawableSpan span : text.getSpans(start, start + count, RemindDynamicDrawableSpan.class)) {
                        // With "@bob" at 0 to 4: typing at 4 gives 0 < 4 but 4 > 4 fails, so the
                        // mention stays; typing at 2, or deleting the character at 3, passes both
                        // tests and marks it.
                        if (text.getSpanStart(span) < start + count && text.getSpanEnd(span) > start) {
                            mBroken.add(span);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mBroken.isEmpty()) {
                    // The deletions below fire this watcher again, and its beforeTextChanged
                    // clears and refills mBroken, so the loop works on a copy.
                    List<RemindDynamicDrawableSpan> broken = new ArrayList<RemindDynamicDrawableSpan>(mBroken);
                    mBroken.clear();
                    for (RemindDynamicDrawableSpan span : broken) {
                        // Positions are read now because the edit has moved them; a span no longer
                        // attached reports -1, and one whose text is gone has no length, so
                        // nothing is deleted for it.
                        int start = s.getSpanStart(span);
                        int end = s.getSpanEnd(span);
                        s.removeSpan(span);
                        if (start >= 0 && end > start) {
                            s.delete(start, end);
                        }
                    }
                }
            }
        });
    }

    /**
     * Puts text (the "@nickname") for jid at the cursor, followed by a space.
     */
    public void insert(String text, String jid) {
        Editable editable = mEditText.getText();
        // getSelectionStart is -1 when the input has no selection, which becomes position 0.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        // a cursor inside a mention puts the new one after it, as text typed there removes the mention
        for (RemindDynamicDrawableSpan old : editable.getSpans(start, start, RemindDynamicDrawableSpan.class)) {
            if (editable.getSpanStart(old) < start && editable.getSpanEnd(old) > start) {
                start = editable.getSpanEnd(old);
            }
        }
        editable.insert(start, text + " ");
        RemindDynamicDrawableSpan span = new RemindDynamicDrawableSpan(text, jid, mEditText.getTextSize());
        // The span covers the name but not the trailing space, and its exclusive ends keep text
        // typed at either edge out of it.
        editable.setSpan(span, start, start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText.setSelection(start + text.length() + 1);
    }

    public List<RemindDynamicDrawableSpan> getReminds() {
        Editable editable = mEditText.getText();
        // Arrays.asList gives a fixed-size list over the returned array.
        return Arrays.asList(editable.getSpans(0, editable.length(), RemindDynamicDrawableSpan.class));
    }

    /**
     * Draws its "@nickname" text in the link colour.
     */
    public static class RemindDynamicDrawableSpan extends DynamicDrawableSpan {
        private final String mNickname;
        private final String mJid;
        private final Drawable mDrawable;

        public RemindDynamicDrawableSpan(final String nickname, String jid, float textSize) {
            super(ALIGN_BASELINE);
            mNickname = nickname;
            mJid = jid;
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            paint.setColor(Color.BLUE);
            final Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            mDrawable = new Drawable() {
                @Override
                public void draw(Canvas canvas) {
                    // The baseline sits descent pixels above the bottom of the bounds, leaving
                    // room for descenders.
                    canvas.drawText(nickname, getBounds().left, getBounds().bottom - metrics.descent, paint);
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
            // Width is the measured name; height is descent minus ascent, the full glyph height,
            // since ascent is negative.
            mDrawable.setBounds(0, 0, Math.round(paint.measureText(nickname)), metrics.descent - metrics.ascent);
        }

        @Override
        public Drawable getDrawable() {
            return mDrawable;
        }

        public String getNickname() {
            return mNickname;
        }

        public String getJid() {
            return mJid;
        }
    }
}
