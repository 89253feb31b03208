/*
 * Wraps a RooyeeScrollView so it can be pulled to refresh, only vertically. The base class's hooks
 * build the inner view in createRefreshableView. It then asks isReadyForPullStart and
 * isReadyForPullEnd whether the content sits at its top or bottom edge.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lannonix.unicorn.widget.RooyeeScrollView;

/**
 * Pull to refresh over the app's RooyeeScrollView, as the library's PullToRefreshScrollView does
 * over a ScrollView.
 */
public class PullToRefreshRooyeeScrollView extends PullToRefreshBase<RooyeeScrollView> {

    public PullToRefreshRooyeeScrollView(Context context) {
        super(context);
    }

    public PullToRefreshRooyeeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RooyeeScrollView createRefreshableView(Context context, AttributeSet attrs) {
        RooyeeScrollView scrollView = new RooyeeScrollView(context, attrs);
        // Android saves a view's state only when the view has an id, so this fixed id lets the
        // scroll position be restored.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is allowed only when the view is scrolled fully to the top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = mRefreshableView.getChildAt(0);
        // The pull from the end is ready when the first child's bottom is in view. For example, a
        // 1500-pixel child in a 600-pixel view is ready at scrollY 900 or more. An empty view is
        // never ready.
        return child != null && mRefreshableView.getScrollY() >= (child.getHeight() - getHeight());
    }
}
