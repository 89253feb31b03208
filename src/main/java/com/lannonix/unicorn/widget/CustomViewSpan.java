/*
 * A text span that reserves a getWidth() by getHeight() box in a line and paints a View into it.
 * Subclasses supply the size and the view; getView gets the view it returned last time (null at
 * first) so it can reuse it. getSize puts the whole box above the baseline.
 */
package com.lannonix.unicorn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;

public abstract class CustomViewSpan extends ReplacementSpan {

    protected Context context;
    private View convertView;

    public CustomViewSpan(Context context) {
        this.context = context;
    }

    protected abstract int getWidth();

    protected abstract int getHeight();

    public abstract View getView(View convertView);

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        if (fm != null) {
            fm.ascent = -getHeight();
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return getWidth();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        convertView = getView(convertView);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);
        convertView.measure(widthSpec, heightSpec);
        convertView.layout(0, 0, getWidth(), getHeight());
        canvas.save();
        // y is the baseline, so moving up by the view height lines the view's bottom up with the
        // baseline, matching the metrics from getSize.
        canvas.translate(x, y - convertView.getHeight());
        convertView.draw(canvas);
        canvas.restore();
    }

}
