/*
 * Draws a progress ring on a plain View. setProgress clamps the value and asks for a redraw.
 * onDraw sizes the ring from the view's current width and height and paints a grey full circle,
 * then the progress arc over it, then the percentage text, all with one shared Paint.
 */
package com.lannonix.unicorn.widget.roundprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0 to 100), with the percentage in its middle.
 */
public class RoundProgressBar extends View {

    /**
     * One Paint is reused for the ring, the arc and the text, so onDraw sets the style, width and
     * colour before each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private boolean textIsDisplayable = true;
    private float textSize = 30f;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100 so the sweep never goes beyond one full turn; for example 150 is kept
        // as 100 and -5 as 0. postInvalidate lets this be called from a non-UI thread.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke grows with the width and is at least 4 px. For a 300x300 view it is 20, so the
        // radius is 150 - 20 = 130.
        float stroke = Math.max(4f, getWidth() / 15f);
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives 360 * 25 / 100 =
        // 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        if (textIsDisplayable) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            String text = progress + "%";
            // Centred by moving left half the measured width; the text keeps the arc colour set
            // above.
            canvas.drawText(text, cx - paint.measureText(text) / 2, cy + textSize / 3, paint);
        }
    }
}
