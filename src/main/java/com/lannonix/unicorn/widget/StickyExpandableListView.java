/*
 * Draws a separate header view over the list, outside the adapter, after the list's children in
 * dispatchDraw. Every scroll and layout calls updateHeader. It finds the group of the first
 * visible row and hides the header unless that group is expanded. Otherwise it has the adapter
 * fill the header and shifts it up when the next group's row would overlap it. The header is
 * measured and laid out with the list but never added as a child, so taps on it are found by
 * coordinates in onTouchEvent. A header appears only with an adapter that extends
 * StickyHeaderAdapter.
 */
package com.lannonix.unicorn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the group at the top pinned while its children
 * scroll by. The header view is set with setHeaderView and filled by the adapter's
 * configureHeadView; a tap on it calls onHeadViewClick and toggles the group.
 */
public class StickyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * An expandable-list adapter that also fills the pinned header.
     */
    public static abstract class StickyHeaderAdapter extends BaseExpandableListAdapter {

        /**
         * This view always passes 255 as alpha.
         */
        public abstract void configureHeadView(View header, int groupPosition, int childPosition, int alpha);

        public abstract void onHeadViewClick(int groupPosition);
    }

    private StickyHeaderAdapter stickyAdapter;
    private View headerView;
    private boolean headerVisible;
    /**
     * Group whose header is showing, used by the tap handler; -1 until a header is first shown.
     */
    private int headerGroup = -1;

    public StickyExpandableListView(Context context) {
        super(context);
        // The list listens to its own scrolling. A later setOnScrollListener call would replace
        // this, and the header would stop following the scroll.
        setOnScrollListener(this);
    }

    public StickyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public StickyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        headerView = view;
        if (view != null) {
            // The header fills the list's width and wraps its content in height.
            view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves the header hidden, since updateHeader needs stickyAdapter.
        stickyAdapter = adapter instanceof StickyHeaderAdapter ? (StickyHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured with the list's own specs, since the header is not a child and the list's
            // measure pass would not reach it.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Placed at the top first; updateHeader then moves it if the next group pushes it up.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            updateHeader();
        }
    }

    /**
     * Pins the header of the first visible row's group while that group is expanded, and pushes
     * it up as the next group's row reaches it.
     */
    private void updateHeader() {
        if (headerView == null || stickyAdapter == null || getChildCount() == 0) {
            headerVisible = false;
            return;
        }
        // Turns the top row's flat position into a group and a child; the child is -1 when the top
        // row is the group row itself.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        // The header hides when the top row belongs to no group, such as a list header view, or
        // when its group is collapsed.
        if (group < 0 || !isGroupExpanded(group)) {
            headerVisible = false;
            return;
        }
        headerVisible = true;
        headerGroup = group;
        stickyAdapter.configureHeadView(headerView, group, child, 255);
        int height = headerView.getMeasuredHeight();
        int top = 0;
        int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
        // The next group's row, counted from the first visible row, gives its index among the
        // visible children.
        int nextIndex = nextGroupFlat - getFirstVisiblePosition();
        if (nextIndex > 0 && nextIndex < getChildCount()) {
            int nextTop = getChildAt(nextIndex).getTop();
            // Push-up example: a 60 px header with the next group's row at top 40 gives a header
            // top of -20, so the header slides out as that row rises.
            if (nextTop < height) {
                top = nextTop - height;
            }
        }
        // Laid out again on every pass, since its top changes with scrolling.
        headerView.layout(0, top, headerView.getMeasuredWidth(), top + height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the children so it covers the rows beneath it.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The hit test uses the header's current bounds, so a partly pushed-up header reacts only
        // on its visible part.
        if (headerVisible && ev.getAction() == MotionEvent.ACTION_UP
                && ev.getY() <= headerView.getBottom() && ev.getX() <= headerView.getWidth()) {
            stickyAdapter.onHeadViewClick(headerGroup);
            // Collapsing and then selecting the group brings the group's own row to the top in
            // place of the pinned copy.
            collapseGroup(headerGroup);
            setSelectedGroup(headerGroup);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
        // A redraw is needed because the header is painted in dispatchDraw, not as a child view
        // the list would repaint.
        invalidate();
    }
}
