/*
 * Refresh header for a SwipeToLoadLayout. It inflates a layout holding one image and loads a
 * rotate animation once when it is built. The image spins only during a refresh. Each other
 * trigger callback (prepare, swipe, release, complete, reset) logs its name and clears the
 * animation, so the spin stops as soon as the gesture or refresh moves to another phase.
 */
package com.lannonix.unicorn.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.tools.LogUtil;

public class CoworkerPtrheader extends RelativeLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private ImageView mImageView;

    private Animation operatingAnim;

    public CoworkerPtrheader(Context context) {
        super(context);
        initLayout();
    }

    public CoworkerPtrheader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public CoworkerPtrheader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Every constructor runs this, so the image and the animation exist before any trigger
     * callback can use them.
     */
    private void initLayout() {
        inflate(getContext(), R.layout.coworker_ptr_header, this);
        mImageView = (ImageView) findViewById(R.id.image_view);
        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ic_ptr_rotate);

    }

    @Override
    public void onRefresh() {
        LogUtil.d("onRefresh");
        // Restarts the one animation loaded at construction, so no new animation is built per
        // refresh.
        mImageView.startAnimation(operatingAnim);
    }

    @Override
    public void onPrepare() {
        LogUtil.d("onPrepare");
        mImageView.clearAnimation();
    }

    @Override
    public void onSwipe(int yMove, boolean isComplete) {
        LogUtil.d("onSwipe");
        mImageView.clearAnimation();
    }

    @Override
    public void onRelease() {
        LogUtil.d("onRelease");
        mImageView.clearAnimation();
    }

    @Override
    public void complete() {
        LogUtil.d("complete");
        mImageView.clearAnimation();
    }

    @Override
    public void onReset() {
        LogUtil.d("onReset");
        mImageView.clearAnimation();
    }
}
