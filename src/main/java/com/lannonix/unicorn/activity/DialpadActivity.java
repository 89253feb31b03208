/*
 * Shows a twelve-key phone pad in a grid, with a number field that the keys append to. afterViews
 * builds one KeyDrawable per entry of KEYS into the adapter, and the adapter's click callback maps
 * the tapped position back into KEYS, so grid order and array order must stay the same. The delete
 * button trims the number and the call button hands it to AppUtils.doCallAction.
 */
package com.lannonix.unicorn.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.DialpadGridViewAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.tools.AppUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * A phone dial pad: the keys type a number, the call button dials it.
 */
@EActivity(R.layout.activity_dialpad)
public class DialpadActivity extends RyBaseActivity {

    /**
     * Grid positions index this array: the bottom row's positions 9, 10 and 11 type "*", "0" and
     * "#".
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};

    @ViewById(R.id.txt_number)
    TextView numberView;

    @ViewById(R.id.grid_dialpad)
    GridView gridView;

    @Bean
    DialpadGridViewAdapter adapter;

    @Bean
    ApplicationBean applicationBean;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.dialpad));
        float textSize = getResources().getDimension(R.dimen.dialpad_key_text_size);
        // Emptied first so that running afterViews again does not add a second set of twelve keys.
        adapter.clear();
        for (String key : KEYS) {
            adapter.addItem(new KeyDrawable(key, textSize));
        }
        adapter.setOnButtonClickListener(new DialpadGridViewAdapter.OnButtonClickListener() {
            @Override
            public void onClicked(View view, int position) {
                // The position is the key's index in the adapter, which was filled from KEYS in
                // the same order.
                numberView.append(KEYS[position]);
            }
        });
        gridView.setAdapter(adapter);
    }

    @Click(R.id.btn_delete)
    void clickDelete() {
        CharSequence number = numberView.getText();
        // On an empty number nothing is removed; otherwise only the last character goes, so "123"
        // becomes "12".
        if (number.length() > 0) {
            numberView.setText(number.subSequence(0, number.length() - 1));
        }
    }

    @Click(R.id.btn_call)
    void clickCall() {
        String number = numberView.getText().toString();
        // An empty number shows a tip instead of dialing.
        if (TextUtils.isEmpty(number)) {
            applicationBean.showToast(R.string.tips_phone_null);
        } else {
            AppUtils.doCallAction(number, this);
        }
    }

    /**
     * The face of one key: its character.
     */
    static class KeyDrawable extends Drawable {
        private final String key;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        KeyDrawable(String key, float textSize) {
            this.key = key;
            paint.setColor(Color.BLACK);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The baseline is moved down by half of minus (ascent + descent) so the glyph is
            // centred vertically: with ascent -30 and descent 8 it lands 11 pixels below the
            // centre.
            canvas.drawText(key, bounds.exactCenterX(), bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            // Twice the text size, so a 24-pixel key reports 48 by 48.
            return (int) (paint.getTextSize() * 2);
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) (paint.getTextSize() * 2);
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
            // Only the glyph pixels are painted; the rest stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
