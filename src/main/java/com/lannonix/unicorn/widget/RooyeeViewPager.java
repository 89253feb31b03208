/*
 * ViewPager whose swipe paging can be turned off with setEnableFlip(false). While off, both touch
 * handlers return false without calling the superclass, so the pager neither intercepts nor
 * consumes touches. setCurrentItem is not overridden and still changes pages.
 */
package com.lannonix.unicorn.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager
 */
public class RooyeeViewPager extends ViewPager {

    private boolean enableFlip = true;

    public RooyeeViewPager(Context context) {
        super(context);
    }

    public RooyeeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableFlip && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableFlip && super.onInterceptTouchEvent(ev);
    }

    public void setEnableFlip(boolean enableFlip){
        this.enableFlip = enableFlip;
    }
}
