/*
 * Wraps RooyeeVideoPlayer so that play and stop run on the main thread and download runs on a
 * BackgroundExecutor thread, and fills the context, application and applicationBean fields.
 * getInstance_ builds a new instance on every call. rebind swaps the context and runs the whole
 * setup again, including afterInject.
 */
package com.lannonix.unicorn.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannonix.unicorn.RooyeeApplication_;

import org.androidannotations.api.BackgroundExecutor;

public final class RooyeeVideoPlayer_
    extends RooyeeVideoPlayer
{

    /**
     * Bound to the main looper; play and stop post to it when they are called from another thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private Context context_;

    private RooyeeVideoPlayer_(Context context) {
        context_ = context;
        init_();
    }

    public static RooyeeVideoPlayer_ getInstance_(Context context) {
        return new RooyeeVideoPlayer_(context);
    }

    private void init_() {
        application = RooyeeApplication_.getInstance();
        context = context_;
        applicationBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void stop() {
        // On the main thread the call runs at once; otherwise it is queued, and the caller returns
        // before stop has taken effect.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.stop();
        } else {
            handler_.post(new Runnable() {
                public void run() {
                    RooyeeVideoPlayer_.super.stop();
                }
            });
        }
    }

    @Override
    public void play(final String uri) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.play(uri);
        } else {
            handler_.post(new Runnable() {
                public void run() {
                    RooyeeVideoPlayer_.super.play(uri);
                }
            });
        }
    }

    @Override
    public void download(final String uri) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    RooyeeVideoPlayer_.super.download(uri);
                } catch (Throwable e) {
                    // Any Throwable from download, runtime errors included, is handed to the
                    // default uncaught-exception handler instead of being lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
