/*
 * ScrollView that reports scroll start and stop, including the fling after the finger lifts, and
 * forwards every scroll change. On ACTION_UP, startScrollerTask records scrollY, calls
 * onScrollStart and posts scrollerTask. That task compares the current scrollY with the recorded
 * one: if they are equal it reports onScrollStopped, otherwise it records again and reposts. It
 * also answers whether the view is at the top or bottom and whether a child is visible.
 */
package com.lannonix.unicorn.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.lannonix.unicorn.logs.RyLog;

public class RooyeeScrollView extends ScrollView {

    private static final String TAG = RooyeeScrollView.class.getSimpleName();

    private OnScrollListener onScrollListener;
    private OnScrollChangedListener onScrollChangedListener;

    private int initialPosition;
    /**
     * Delay in milliseconds between two scrollY samples.
     */
    private int newCheck = 100;
    private Runnable scrollerTask;

    public RooyeeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RooyeeScrollView(Context context) {
        this(context, null);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    void init() {
        scrollerTask = new Runnable() {
            public void run() {
                int newPosition = getScrollY();
                // With samples 300 then 340 the task reposts; with 340 then 340 it reports the
                // stop and posts nothing more.
                if (initialPosition - newPosition == 0) {//has stopped
                    RyLog.i("stopScrollerTask~~~~~");
                    if (onScrollListener != null) {
                        onScrollListener.onScrollStopped();
                    }
                } else {
                    initialPosition = getScrollY();
                    postDelayed(scrollerTask, newCheck);
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {//手抬起
            startScrollerTask();
        }
        // The event still goes to ScrollView, so scrolling itself is unchanged.
        return super.onTouchEvent(ev);
    }

    public void startScrollerTask() {
        RyLog.i("startScrollerTask~~~~~");
        initialPosition = getScrollY();
        postDelayed(scrollerTask, newCheck);

        if (onScrollListener != null) {
            onScrollListener.onScrollStart();
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Is the scroll at the top of the ScrollView.
     *
     * @return True if the ScrollView is at the top, false otherwise.
     */
    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    /**
     * Is the scroll at the bottom of the ScrollView.
     *
     * @return True if the ScrollView is at the bottom, false otherwise.
     */
    public boolean isAtBottom() {
        // The last child's bottom plus bottom padding minus the view height is the largest
        // scrollY. For example, a bottom of 2000 with height 800 and no padding means bottom at
        // scrollY 1200. Needs at least one child; the match is exact.
        return getScrollY() == getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom() - getHeight();
    }

    /**
     * 获取子控件是否可见
     */
    public boolean isChildVisible(View view) {
        if (view == null) {
            return false;
        }
        Rect scrollBounds = new Rect();
        getHitRect(scrollBounds);
        // getLocalVisibleRect returns true when any part of the view is currently visible through
        // its parents.
        return view.getLocalVisibleRect(scrollBounds);
    }

    public interface OnScrollListener {
        void onScrollStart();

        void onScrollStopped();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }
}
