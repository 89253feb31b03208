package com.huawei.meeting;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the vendor conference SDK's GL view of a shared desktop or document (native
 * renderer, not available). It draws nothing and hands touches to the gesture detector.
 */
public class ConfGLView extends View
{
    private GestureDetector gestureDetector;

    private ConfInstance conf;

    private int viewType;

    public ConfGLView(Context context)
    {
        super(context);
    }

    public void setGD(GestureDetector gestureDetector)
    {
        this.gestureDetector = gestureDetector;
    }

    public void setConf(ConfInstance conf)
    {
        this.conf = conf;
    }

    /** 1 document, 2 desktop, 0 none */
    public void setViewType(int viewType)
    {
        this.viewType = viewType;
    }

    /** Nothing is rendered, so there is no rendering to resume. */
    public void onResume()
    {
    }

    /** Nothing is rendered, so there is no rendering to pause. */
    public void onPause()
    {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return gestureDetector != null && gestureDetector.onTouchEvent(event);
    }
}
