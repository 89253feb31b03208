/*
 * Sets up GroupAvatarSetterHelper's bean field and moves two of its methods onto the right
 * threads. Each getInstance_ call builds a new instance and assigns mAppBean before afterInject
 * runs, because afterInject uses it. notifyListener always delivers on the main thread.
 * createDefaultGroupAvatar runs on the serial "CreateGroupAvatar" background queue, so requests
 * are handled one at a time.
 */
package com.lannonix.unicorn.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lannonix.unicorn.bean.ApplicationBean_;

import org.androidannotations.api.BackgroundExecutor;

public final class GroupAvatarSetterHelper_ extends GroupAvatarSetterHelper {
    private Context context_;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private GroupAvatarSetterHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static GroupAvatarSetterHelper_ getInstance_(Context context) {
        return new GroupAvatarSetterHelper_(context);
    }

    private void init_() {
        mAppBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        // Repeats the bean lookup and afterInject for the new context; mImageUri and the listener
        // are kept.
        init_();
    }

    @Override
    public void notifyListener(final Bitmap bitmap) {
        // A call already on the main thread runs at once, so the listener sees the bitmap before
        // this call returns; other threads post it to run later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.notifyListener(bitmap);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    GroupAvatarSetterHelper_.super.notifyListener(bitmap);
                }
            });
        }
    }

    @Override
    public void createDefaultGroupAvatar(final String jid) {
        // Queued with an empty id, no delay and the serial key "CreateGroupAvatar"; any throwable
        // is passed to the default uncaught exception handler instead of being lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "CreateGroupAvatar") {
            @Override
            public void execute() {
                try {
                    GroupAvatarSetterHelper_.super.createDefaultGroupAvatar(jid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
