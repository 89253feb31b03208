/*
 * Sets up ApplicationHelper's bean field and moves download off the calling thread. Each
 * getInstance_ call builds a new instance, fetches mAppBean from ApplicationBean_ and only then
 * calls afterInject, because afterInject uses mAppBean. rebind repeats the same setup for a new
 * context.
 */
package com.lannonix.unicorn.helper;

import android.app.Activity;
import android.content.Context;

import com.lannonix.unicorn.bean.ApplicationBean_;

import org.androidannotations.api.BackgroundExecutor;

public final class ApplicationHelper_ extends ApplicationHelper {
    private Context context_;

    private ApplicationHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static ApplicationHelper_ getInstance_(Context context) {
        return new ApplicationHelper_(context);
    }

    private void init_() {
        mAppBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void download(final Activity context, final String downloadUrl) {
        // Queued with an empty id, no delay and the serial key "download", so downloads run one at
        // a time; any throwable is passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "download") {
            @Override
            public void execute() {
                try {
                    ApplicationHelper_.super.download(context, downloadUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
