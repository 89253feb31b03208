/*
 * Shows the delete drawable as the right compound drawable whenever the field holds text. A text
 * watcher rechecks this after every edit. A touch released over the drawable clears the text. The
 * hit area is measured from the drawable's intrinsic width and the right padding.
 */
package com.lannonix.unicorn.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lannonix.unicorn.R;

/**
 * An EditText with a delete mark at its right end while it holds text; touching the mark clears
 * the text.
 */
public class EditTextWithDel extends EditText {

    private Drawable deleteDrawable;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Loaded in init, which every constructor calls, so the touch handler can rely on it being
        // set.
        deleteDrawable = getResources().getDrawable(R.drawable.ic_content_input_delete);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteMark();
            }
        });
        // Runs once at construction, so text given through XML attributes before the watcher
        // existed still shows the mark.
        updateDeleteMark();
    }

    private void updateDeleteMark() {
        // Intrinsic bounds keep the drawable at its own size. Passing null for the other sides
        // removes any left, top or bottom compound drawable.
        setCompoundDrawablesWithIntrinsicBounds(null, null, length() > 0 ? deleteDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only to the right of the mark's left edge. On a 300 px view
        // with 10 px right padding and a 24 px drawable, x must exceed 266.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getPaddingRight() - deleteDrawable.getIntrinsicWidth()) {
            setText("");
            // Returning before super means the EditText never handles this release itself.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
