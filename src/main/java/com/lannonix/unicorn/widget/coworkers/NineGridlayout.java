/*
 * Creates one ImageView per URL, up to nine, and lays them out row by row, three across, with a 4
 * dp gap. onMeasure works out a square cell size from the available width and sets the height from
 * the number of rows. onLayout places each child by its index. The given ApplicationBean loads the
 * images, and each view's click listener reports the index it was created with.
 */
package com.lannonix.unicorn.widget.coworkers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannonix.unicorn.bean.ApplicationBean;

import java.util.List;

/**
 * Up to nine pictures of a post in rows of three square cells; a tap on one reports its index.
 */
public class NineGridlayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    public interface OnChildImageClickListener {
        void onClickChild(int position);
    }

    private final int gap;
    private OnChildImageClickListener onChildImageClickListener;

    public NineGridlayout(Context context) {
        this(context, null);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, used both between columns and between rows.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnChildImageClickListener(OnChildImageClickListener listener) {
        this.onChildImageClickListener = listener;
    }

    /**
     * Pictures past the ninth are left out.
     */
    public void setImagesData(List<String> urls, ApplicationBean applicationBean) {
        // Old cells are cleared so a reused grid shows only the new URLs.
        removeAllViews();
        for (int i = 0; i < urls.size() && i < MAX_COUNT; i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildImageClickListener != null) {
                        onChildImageClickListener.onClickChild(index);
                    }
                }
            });
            addView(imageView);
            applicationBean.loadCoworkerImage(imageView, urls.get(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The two gaps come off the width before it is split. Width 324 with a gap of 8 gives
        // cells of 102 px, leaving 2 px at the right.
        int cell = (width - gap * (COLUMNS - 1)) / COLUMNS;
        // Rounds up: 4 pictures need 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // The width is the spec size whatever its mode; with no pictures the height is 0.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column is index mod 3 and row is index div 3, so index 4 sits in column 1, row 1.
            int left = (i % COLUMNS) * (child.getMeasuredWidth() + gap);
            int top = (i / COLUMNS) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
