/*
 * A two-state switch view that draws one of two bitmaps, decoded from drawable resources,
 * according to a checked flag. The starting flag comes from the first attribute of the
 * SwitchButton styleable and defaults to true. setChecked changes the flag, notifies an optional
 * OnChangeListener and triggers a redraw.
 */
package com.lannonix.unicorn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lannonix.unicorn.R;

public class SwitchButton extends View {

	private Bitmap mSwitchOn;
	private Bitmap mSwitchOff;

	private Paint mPaint = null; // 画笔
	private OnChangeListener mListener = null;

	private boolean mFlag = false;
	private boolean mChecked = true;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Index 0 is the first attribute of the SwitchButton styleable. The array is recycled
		// right after that single read, so it must not be touched afterwards.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		mChecked = mTypedArray.getBoolean(0, true);
		mTypedArray.recycle();
		init();
	}

	/** 初始化 */
	public void init() {
		mSwitchOn = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_content_option_open);
		mSwitchOff = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_content_option_close);

		mPaint = new Paint();// 创建画笔
		mPaint.setAntiAlias(true);
		mPaint.setAlpha(255);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored, so the view always takes exactly the pixel size of the on
		// bitmap. Both bitmaps are drawn from the top-left corner.
		setMeasuredDimension(mSwitchOn.getWidth(), mSwitchOn.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mChecked == true) {
			canvas.drawBitmap(mSwitchOn, 0, 0, mPaint);
		} else {
			canvas.drawBitmap(mSwitchOff, 0, 0, mPaint);
		}
	}

	public void setOnChangeListener(OnChangeListener listener) {
		mListener = listener;
	}

	public void setChecked(boolean isChecked) {
		// The listener and the redraw run only when the value really changes. Setting the current
		// value again does nothing, so the listener sees each transition once.
		if ((mChecked == true) != isChecked) {
			mChecked = isChecked;
			if (mListener != null) {
				mListener.onChange(this, mChecked);
			}
			invalidate();
		}

	}

	public boolean getChecked() {
		return mChecked;
	}

	public interface OnChangeListener {
		public void onChange(SwitchButton sb, boolean state);

	}
}
