/*
 * Factory subclass that builds a CrashReportSender bound to a Context and wires in its
 * LocalCrashReportCollector; rebind swaps the context and creates a fresh collector from it.
 */
package com.lannonix.unicorn.tools;

import android.content.Context;

public final class CrashReportSender_ extends CrashReportSender {
    private Context context_;

    private CrashReportSender_(Context context) {
        context_ = context;
        init_();
    }

    public static CrashReportSender_ getInstance_(Context context) {
        return new CrashReportSender_(context);
    }

    private void init_() {
        localCrashReportCollector = LocalCrashReportCollector_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
