package com.huawei.videoengine;

import android.content.Context;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor video engine's renderer factory (native library, not available). It hands
 * out plain SurfaceViews and renders nothing. Remote surfaces keep their index until freed.
 */
public class ViERenderer
{
    private static SurfaceView localRenderer;

    private static final List<SurfaceView> REMOTE_RENDERERS = new ArrayList<SurfaceView>();

    public static synchronized SurfaceView CreateLocalRenderer(Context context)
    {
        localRenderer = new SurfaceView(context);
        return localRenderer;
    }

    public static synchronized SurfaceView CreateRenderer(Context context, boolean useOpenGLES2)
    {
        SurfaceView renderer = new SurfaceView(context);
        REMOTE_RENDERERS.add(renderer);
        return renderer;
    }

    public static synchronized int getIndexOfSurface(SurfaceView surface)
    {
        return REMOTE_RENDERERS.indexOf(surface);
    }

    public static synchronized void setSurfaceNull(SurfaceView surface)
    {
        int index = REMOTE_RENDERERS.indexOf(surface);
        if (index != -1)
        {
            REMOTE_RENDERERS.set(index, null);
        }
    }

    public static synchronized void FreeLocalRenderResource()
    {
        localRenderer = null;
    }
}
