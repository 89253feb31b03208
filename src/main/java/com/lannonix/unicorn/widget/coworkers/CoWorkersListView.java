/*
 * Turns a ListView into a pull-to-stretch list. A header inflated from the styled attributes
 * starts at its measured base height, grows while the user drags down at the top of the list, and
 * animates back on release. onInterceptTouchEvent and onTouchEvent decide which moves belong to
 * the header. computeTravel turns each move into a per-event delta and a total pull distance, and
 * move and resizeHeader apply the delta to the header's layout height. A PullListener hears the
 * pull distance, the release and the completion, and currentStatus keeps pulls from reaching it
 * between a refreshing release and setRefreshComplete.
 */
package com.lannonix.unicorn.widget.coworkers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lannonix.unicorn.R;

public class CoWorkersListView extends ListView {

    /**
     * Heights in pixels: minHeaderHeight and maxHeaderHeight come from the styled attributes,
     * headerHeight is the header's measured base height, and currentHeaderHeight is the height the
     * drag is steering toward.
     */
    private int minHeaderHeight = 0;
    private int maxHeaderHeight = 0;
    private int headerHeight;
    private int currentHeaderHeight;
    /**
     * Pull distance at which a release asks for a refresh; the constructor sets it to
     * maxHeaderHeight minus minHeaderHeight, e.g. 400 - 250 = 150.
     */
    private int maxPullHeight = 0;

    /**
     * Set to true once a move pulls maxPullHeight or more past downY, and cleared only by the next
     * ACTION_DOWN, so sliding back before release still refreshes.
     */
    private boolean needRefresh = false;

    private View headerView;
    /**
     * lastMovedY is the raw Y of the last handled event and gives per-move deltas; downY is the
     * raw Y where the touch started and gives the total pull.
     */
    private float lastMovedY = 0;
    private float downY = 0;
    /**
     * Starts REFRESHED; upward moves with a positive pull set PULL_TO_REFRESH, and a release with
     * needRefresh sets REFRESHING.
     */
    private Status currentStatus = Status.REFRESHED;
    private PullListener listener;

    enum Status {
        PULL_TO_REFRESH, REFRESHING, REFRESHED
    }

    /**
     * onPulling gets the downward pull in pixels, capped at maxPullHeight; onRelease gets
     * needRefresh on ACTION_UP; onFinished runs from setRefreshComplete.
     */
    public interface PullListener {
        public void onPulling(int travel);

        public void onFinished();

        public void onRelease(boolean refresh);
    }

    public CoWorkersListView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is read as the header layout, 1 as the maximum height and 2 as the minimum
        // height; a missing layout or a zero maximum throws RuntimeException.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoWorkersListView);
        int headerViewRes = a.getResourceId(0, 0);
        maxHeaderHeight = a.getLayoutDimension(1, 0);
        minHeaderHeight = a.getLayoutDimension(2, 0);
        a.recycle();

        if (headerViewRes == 0) {
            throw new RuntimeException("ListZoomView haven't header view.");
        }

        if (maxHeaderHeight == 0) {
            throw new RuntimeException("ListZoomView maxHeaderHeight must be set.");
        }

        headerView = LayoutInflater.from(context).inflate(headerViewRes, null);
        addHeaderView(headerView, minHeaderHeight);
        // The drag starts from the measured base height; with minHeaderHeight 0 the header is
        // measured at wrap_content.
        currentHeaderHeight = headerHeight;
        maxPullHeight = maxHeaderHeight - minHeaderHeight;
    }

    /**
     * Adds the view as a list header and stores its measured height as headerHeight, the floor for
     * all resizing; height 0 leaves the height to existing layout params or wrap_content.
     */
    protected void addHeaderView(final View view, int height) {
        headerView = view;
        addHeaderView(view);
        measureHeader(view, height);
        headerHeight = view.getMeasuredHeight();
    }

    private void measureHeader(View view, int height) {
        AbsListView.LayoutParams p = (AbsListView.LayoutParams) view.getLayoutParams();
        if (p == null) {
            if (height == 0) {
                height = LayoutParams.WRAP_CONTENT;
            }
            p = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
        } else if (height != 0) {
            p.height = height;
        }
        view.setLayoutParams(p);

        // The header is measured before any layout pass, against an unconstrained parent width
        // and, unless a positive height is set, an unspecified height, which gives its natural
        // height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Takes over moves only while the list is at the top and the header is at least its base
     * height; upward moves are left to the list so it can scroll, downward ones go to the header.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        int action = event.getAction();
        boolean isIntercept = false;
        if (action == MotionEvent.ACTION_DOWN) {
            // lastMovedY is only recorded while the list is at the top, i.e. the header's top
            // equals the list's top padding.
            if (headerView.getTop() == getPaddingTop()) {
                lastMovedY = event.getRawY();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (headerView.getTop() == getPaddingTop()) {
                boolean isUp = lastMovedY - event.getRawY() > 0 ? true : false;
                // Even if let header top on screen, header can't totally show. To compatible with this situation.
                if (headerView.getHeight() >= headerHeight) {
                    // When header in minimize state, only pull top direction event will be delivered to parent
                    if (isUp && headerView.getTop() == getPaddingTop()) {
                        isIntercept = false;
                    } else {
                        isIntercept = true;
                    }
                }
            }
        }

        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            needRefresh = false;
            downY = event.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The direction is taken against lastMovedY, which is only updated for header moves,
            // so it is relative to the last handled position.
            boolean isUp = lastMovedY - event.getRawY() > 0 ? true : false;
            if (headerView.getHeight() >= headerHeight && headerView.getTop() == getPaddingTop()) {
                // At base height an upward move goes to normal list scrolling; once the header is
                // stretched, upward moves shrink it instead.
                if (isUp && headerView.getHeight() == headerHeight) {
                    return super.onTouchEvent(event);
                }
                computeTravel(event, false);
                // Updating lastMovedY after each handled move makes the next travel a per-event
                // delta.
                lastMovedY = event.getRawY();
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Release always goes through computeTravel, so the listener hears onRelease and the
            // header can collapse; the event still reaches ListView afterwards.
            computeTravel(event, true);
        }

        return super.onTouchEvent(event);
    }

    public void setOnPullListener(final PullListener listener) {
        this.listener = listener;
    }

    private void computeTravel(final MotionEvent event, boolean isActionUp) {
        float movingY = event.getRawY();
        // travel is the delta since the last handled event, positive upward; e.g. lastMovedY 500
        // and raw Y 520 give -20, so isUp is false and travel is 20.
        int travel = (int) (lastMovedY - movingY);

        boolean isUp = travel > 0 ? true : false;
        travel = Math.abs(travel);

        if (!isActionUp && movingY - downY >= this.maxPullHeight) {
            needRefresh = true;
        }

        if (listener != null && this.currentStatus != Status.REFRESHING) {
            // d is the pull since ACTION_DOWN, capped for the listener; with downY 300, raw Y 520
            // and maxPullHeight 150, d is 150. While REFRESHING the listener is skipped, but the
            // header still resizes below.
            int d = (int) (movingY - downY);
            if (d >= this.maxPullHeight) {
                d = this.maxPullHeight;
            }

            // Once needRefresh is set, onPulling reports the full maxPullHeight even if the finger
            // moves back.
            if (!isUp)
                this.listener.onPulling(needRefresh ? this.maxPullHeight : d);
            else {
                if (d > 0) {
                    currentStatus = Status.PULL_TO_REFRESH;
                }
            }

            if (isActionUp) {
                listener.onRelease(needRefresh);
                // Release moves the status to REFRESHING until setRefreshComplete, or straight
                // back to REFRESHED.
                currentStatus = needRefresh ? Status.REFRESHING : Status.REFRESHED;
            }
        }

        move(travel, isUp, isActionUp);
    }

    /**
     * Must follow a refresh started by onRelease(true); until then later pulls never reach the
     * listener.
     */
    public void setRefreshComplete() {
        this.currentStatus = Status.REFRESHED;
        if (listener != null)
            listener.onFinished();
    }

    public void move(final int move, final boolean isUp, final boolean isActionUp) {
        // Deltas over 30 px between two events are ignored, on release too, in which case the
        // collapse does not run.
        if (move <= 30) {
            if (isActionUp) {
                // When release action, header view collapses back to headerHeight with an animation
                if (headerView.getHeight() > headerHeight) {
                    collapse(headerView, headerHeight);
                    // currentHeaderHeight goes back to the base at once, while the animation
                    // shrinks the real height over time.
                    currentHeaderHeight = headerHeight;
                }
            } else {
                resizeHeader(move, isUp);
            }
        }
    }

    private void collapse(final View view, final int minHeight) {
        // Animates from the measured height down to minHeight; from 450 to 250, interpolatedTime
        // 0.5 gives 350, and the last frame sets minHeight exactly.
        final int initialHeight = view.getMeasuredHeight();
        final int offset = initialHeight - minHeight;

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.getLayoutParams().height = minHeight;
                    view.requestLayout();
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (offset * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Duration in ms is minHeight in dp divided by 3, e.g. 300 px at density 2 gives 150 dp
        // and 50 ms.
        a.setDuration((int) (minHeight / view.getContext().getResources().getDisplayMetrics().density) / 3);
        view.startAnimation(a);
    }

    private void resizeHeader(int move, final boolean isUp) {
        // Compound division by 1.5 truncates to int, so a 20 px finger move resizes by 13 px.
        move /= 1.5;

        // Shrinking stops at headerHeight and growing stops at maxHeaderHeight; the getHeight
        // checks use the last laid-out height.
        if (isUp && headerView.getHeight() > headerHeight) {
            int tmpHeight = currentHeaderHeight - move;
            currentHeaderHeight = tmpHeight < headerHeight ? headerHeight : tmpHeight;
            resizeHeight(currentHeaderHeight);
        }

        if (!isUp && headerView.getHeight() >= headerHeight) {
            currentHeaderHeight += move;
            currentHeaderHeight = currentHeaderHeight > maxHeaderHeight ? maxHeaderHeight : currentHeaderHeight;
            resizeHeight(currentHeaderHeight);
        }
    }

    private void resizeHeight(final int resizeHeight) {
        AbsListView.LayoutParams p = (AbsListView.LayoutParams) headerView.getLayoutParams();
        if (p == null) {
            p = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, resizeHeight);
        } else {
            p.height = resizeHeight;
        }
        // setLayoutParams requests a new layout, so the new height shows on the next pass.
        headerView.setLayoutParams(p);
    }

    public View getHeaderView() {
        return headerView;
    }
}
