/*
 * Subclass that builds the collector for a Context: init_ sets the application field from
 * RooyeeApplication_ and then calls afterInject, which needs that field. rebind repeats both
 * steps.
 */
package com.lannonix.unicorn.tools;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;

public final class LocalCrashReportCollector_
    extends LocalCrashReportCollector
{

    private Context context_;

    private LocalCrashReportCollector_(Context context) {
        context_ = context;
        init_();
    }

    public static LocalCrashReportCollector_ getInstance_(Context context) {
        return new LocalCrashReportCollector_(context);
    }

    private void init_() {
        application = RooyeeApplication_.getInstance();
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
