/*
 * Concrete application class that keeps a static reference to the running instance and sets the
 * @Bean fields before starting the base class's setup in afterInject.
 */
package com.lannonix.unicorn;

import com.lannonix.unicorn.bean.ApplicationBean_;
import com.lannonix.unicorn.bean.NotificationCenter_;
import com.lannonix.unicorn.tools.CrashReportSender_;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "ACRA_FORM_KEY_PLACEHOLDER")
public final class RooyeeApplication_
    extends RooyeeApplication
{

    private static RooyeeApplication INSTANCE_;

    public static RooyeeApplication getInstance() {
        return INSTANCE_;
    }

    /**
     * Unit Test Only!
     */
    public static void setForTesting(RooyeeApplication application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        // The instance is stored before init_, so beans and afterInject can already reach it
        // through getInstance.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        this.appBean = ApplicationBean_.getInstance_(this);
        this.crashReportSender = CrashReportSender_.getInstance_(this);
        this.notificationCenter = NotificationCenter_.getInstance_(this);

        // Runs before super.onCreate, so all setup is finished before the creation log line.
        afterInject();
    }

}
