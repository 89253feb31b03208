/*
 * Vertical letter index bar that draws the letter array in equal-height rows, each centred
 * horizontally. It turns touches into letter choices: the finger's y position picks a row, a newly
 * entered row is reported to the listener and shown in an optional dialog TextView, and lifting or
 * cancelling clears the highlight and hides the dialog. The field choose links the two halves:
 * dispatchTouchEvent sets it and calls invalidate, and onDraw colours that row.
 */
package com.lannonix.unicorn.widget.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lannonix.unicorn.R;

public class Sidebar extends View {

    private String[] letter = {};
    /**
     * Index of the highlighted row, or -1 when no finger is down; it can hold an out-of-range
     * index while the finger is off the rows.
     */
    private int choose = -1;
    private Paint mPaint = new Paint();
    private TextView mDialog;
    /**
     * Row height in pixels, recomputed on every draw from the current height.
     */
    private int singleHeight;
    private OnTouchingChangedListener onTouchingChangedListener;

    public Sidebar(Context context) {
        super(context);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Sidebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLetter(String[] letter){
        this.letter=letter;
        invalidate();
    }

    public void setDialog(TextView dialog){
        mDialog = dialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getMeasuredHeight();
        if (letter.length > 0) {
            // This is integer division, so any remainder is left unused at the bottom. For
            // example, 570 px with 28 letters gives 20 px rows and 10 spare pixels.
            singleHeight = height/letter.length;
        } else {
            singleHeight = height;
        }

        int selectTextColor = getResources().getColor(R.color.blue);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the letters are 14sp scaled by the display
        // metrics.
        float textSize = TypedValue.applyDimension(2,14,getResources().getDisplayMetrics());

        if (letter.length > 0) {
            for(int i=0; i<letter.length; i++) {
                mPaint.setTypeface(Typeface.DEFAULT_BOLD);
                mPaint.setAntiAlias(true);
                mPaint.setColor(0xFF7B7B7B);
                mPaint.setTextSize(textSize);

                //选中的状态
                if(choose != -1 && choose == i) {
                    mPaint.setColor(selectTextColor);
                    mPaint.setFakeBoldText(true);
                }

                //x坐标等于中间-字符串宽度的一半.
                float xPos = (getWidth()-mPaint.measureText(letter[i])) / 2;
                // The text baseline sits at the bottom of row i. For example, with 20 px rows, row
                // 0 draws at y=20 and row 3 at y=80.
                float yPos = singleHeight*i + singleHeight;

                canvas.drawText(letter[i], xPos, yPos, mPaint);

                // Resetting here keeps the selected row's colour and fake bold from leaking into
                // later rows; each pass sets the base attributes again.
                mPaint.reset();//重置画笔
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        if (letter.length > 0) {
            final int action = event.getAction();
            final int oldChoose = choose;
            final float y = event.getY();
            // Worked example: y=150 on a 600 px bar with 28 letters gives (int)(0.25*28)=7. A y
            // just above the top still truncates to 0.
            final int c = (int)(y / getHeight() * letter.length);//点击y坐标所占总高度的比例*letter数组的长度就等于点击letter中的位置.

            switch(action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    choose = -1;
                    // Colour 0 is fully transparent, so the bar shows no pressed background.
                    setBackgroundColor(0);
                    invalidate();
                    if(mDialog!=null){
                        mDialog.setVisibility(INVISIBLE);
                    }
                    break;
                }

                default: {
                    setBackgroundColor(0);
                    // Acts only when the row changes, so sliding within one row fires the listener
                    // once. An out-of-range c still becomes choose, which removes the highlight
                    // without a callback.
                    if(c != oldChoose) {
                        if(c>=0 && c<letter.length){
                            if(onTouchingChangedListener!=null){
                                onTouchingChangedListener.onTouchingChanged(letter[c]);
                            }
                            if(mDialog!=null){
                                mDialog.setText(letter[c]);
                                mDialog.setVisibility(VISIBLE);
                            }
                        }
                        choose = c;
                        invalidate();
                    }
                    break;
                }
            }
        }
        // Returning true for every event, even with no letters, keeps the rest of the gesture
        // coming to this view.
        return true;
    }
    public void setOnTouchingChangedListener(OnTouchingChangedListener onTouchingChangedListener){
        this.onTouchingChangedListener = onTouchingChangedListener;
    }
    public interface OnTouchingChangedListener{
        void onTouchingChanged(String s);
    }
}
