/*
 * Lays out every adapter item in one row from the left padding, each centred vertically, and
 * scrolls the whole content with scrollTo. Each onLayout rebuilds all children, offers the old
 * ones back as convert views by position, and records the content width. clampScroll keeps scrollX
 * between 0 and the content width minus the view width. Touches go to a GestureDetector: its
 * scroll moves the content, and its tap hit-tests children in content coordinates. An observer on
 * the adapter requests a relayout on every data change.
 */
package com.lannonix.unicorn.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows stand side by side and scroll sideways. Every row of the adapter is laid out
 * (the lists shown here are short); a tap on a row calls the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Width of all laid-out items plus both paddings. It stays 0 until a layout runs with an
     * adapter.
     */
    private int mContentWidth;
    private final GestureDetector mGestureDetector;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A relayout rebuilds every row from the adapter, so no per-item update is needed.
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes onTouchEvent report the gesture as handled, so the
                // view keeps receiving its later move and up events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the content advances. For
                // example, scrollX 100 plus 30 becomes 130, limited by clampScroll.
                scrollTo(clampScroll(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding scrollX turns the touch point into content coordinates, which match the
                // children's left and right since they are laid out unscrolled.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position because onLayout adds one
                        // child per position, in order.
                        return performItemClick(child, i, mAdapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Old rows are dropped so the new adapter is never offered the previous adapter's views,
        // and the scroll returns to the start.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The old rows are handed back to the adapter as convert views.
        List<View> old = new ArrayList<View>();
        // The old children are collected first because removeAllViewsInLayout empties the child
        // list.
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        // Left at 0 when there is no adapter, so clampScroll then pins any scroll to 0.
        mContentWidth = 0;
        if (mAdapter == null) {
            return;
        }
        // The inner height limits each child's height and is the basis for centring.
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Reuse is by position: the old row at index i is offered to item i.
            View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Without params, a row takes its natural width and the full height.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // A fixed width or height is applied exactly. Otherwise the width is unbounded and the
            // height is at most the inner height.
            int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(widthSpec, heightSpec);
            // Centres vertically: an inner height of 100 and a child of 60 give the top padding
            // plus 20.
            int childTop = getPaddingTop() + (height - child.getMeasuredHeight()) / 2;
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mContentWidth = x + getPaddingRight();
        // Re-clamps after the content shrinks. For example, content 500 wide in a 300 px view
        // limits scrollX to 200.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        // When the content is narrower than the view, min gives a negative number and max raises
        // it to 0.
        return Math.max(0, Math.min(x, mContentWidth - getWidth()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; super runs only when the detector declines it.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
