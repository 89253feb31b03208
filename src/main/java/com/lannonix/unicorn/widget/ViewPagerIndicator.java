/*
 * A horizontally scrolling row of tab titles that highlights one selected title and scrolls to
 * centre it. setIndicator fills an inner horizontal LinearLayout with one TextView per title, each
 * tagged with its index. setCurrentItem and taps both restyle every title, so that only the chosen
 * index uses the red, larger style, and then smooth-scroll to centre it. Taps also report the
 * index to an optional OnIndicatorClickListener. setIndicator must run before the other calls,
 * because they read children from the row it builds.
 */
package com.lannonix.unicorn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonix.unicorn.tools.ScreenUtil;

import java.util.List;

public class ViewPagerIndicator extends HorizontalScrollView implements View.OnClickListener {

	private LinearLayout mLayout; // titles容器
	private OnIndicatorClickListener mListener;

	private static final int SELECT_TEXT_SIZE = 16; // 选中标题的字体大小
	private static final int SELECT_TEXT_COLOR = 0xffff0000; // 选中的字体为红色
	private static final int TEXT_SIZE = 14; // 默认标题字体大小
	private static final int TEXT_COLOR = 0xff888888; // 默认标题字体色
	private int LAYOUT_PADDING = 8; // 标题容器内边距（dp）
	private int LAYOUT_MARGIN = 10; // 单个标题左右内边距（dp）

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setHorizontalScrollBarEnabled(false);
		// The dp defaults are replaced in place by the results of ScreenUtil.dip2px, and the
		// padding calls below use these converted values.
		LAYOUT_PADDING = ScreenUtil.dip2px(context, LAYOUT_PADDING);
		LAYOUT_MARGIN = ScreenUtil.dip2px(context, LAYOUT_MARGIN);

		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mLayout.setPadding(LAYOUT_PADDING, LAYOUT_PADDING, LAYOUT_PADDING, LAYOUT_PADDING);
		addView(mLayout);
	}

	/**
	 * 设置指示titles
	 * 
	 * @param titles
	 *            标题集合
	 * @param tabIndex
	 *            初时的按钮标记，只可以为标题集合内索引
	 */
	public void setIndicator(List<String> titles, int tabIndex) {

		// Old titles are removed first, so repeated calls rebuild the row instead of appending to
		// it.
		mLayout.removeAllViews();

		for (int i = 0; i < titles.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(titles.get(i));
			tv.setPadding(LAYOUT_MARGIN, 0, LAYOUT_MARGIN, 0);
			if (i == tabIndex) {
				tv.setTextColor(SELECT_TEXT_COLOR);
				tv.setTextSize(SELECT_TEXT_SIZE);
			} else {
				tv.setTextColor(TEXT_COLOR);
				tv.setTextSize(TEXT_SIZE);
			}

			// onClick reads this index tag back to learn which title was tapped.
			tv.setTag(i);
			tv.setOnClickListener(this);
			mLayout.addView(tv);
		}
		// tabIndex must be a valid child index, or getChildAt yields null. The offset centres the
		// title: with left 300, title width 100 and indicator width 400 it is 300 - (400 - 100) /
		// 2 = 150. scrollBy adds this to the current scroll instead of moving to it.
		View currentView = mLayout.getChildAt(tabIndex);
		int scrollX = currentView.getLeft() - (getWidth() - currentView.getWidth()) / 2;
		scrollBy(scrollX, 0);
	}

	public void setCurrentItem(int tabIndex) {

		View currentView = mLayout.getChildAt(tabIndex);
		int scrollX = currentView.getLeft() - (getWidth() - currentView.getWidth()) / 2;
		smoothScrollTo(scrollX, 0);

		for (int i = 0; i < mLayout.getChildCount(); i++) {
			TextView tv = (TextView) mLayout.getChildAt(i);
			if (i == tabIndex) {
				tv.setTextColor(SELECT_TEXT_COLOR);
				tv.setTextSize(SELECT_TEXT_SIZE);
			} else {
				tv.setTextColor(TEXT_COLOR);
				tv.setTextSize(TEXT_SIZE);
			}
		}
	}

	public void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();

		View currentView = mLayout.getChildAt(index);
		int scrollX = currentView.getLeft() - (getWidth() - currentView.getWidth()) / 2;
		smoothScrollTo(scrollX, 0);

		for (int i = 0; i < mLayout.getChildCount(); i++) {
			TextView tv = (TextView) mLayout.getChildAt(i);
			if (i == index) {
				tv.setTextColor(SELECT_TEXT_COLOR);
				tv.setTextSize(SELECT_TEXT_SIZE);
			} else {
				tv.setTextColor(TEXT_COLOR);
				tv.setTextSize(TEXT_SIZE);
			}
		}
		if (mListener != null)
			mListener.onIndicatorClick(index);
	}

	// 标题点击监听
	public interface OnIndicatorClickListener {
		public void onIndicatorClick(int index);
	}
}
