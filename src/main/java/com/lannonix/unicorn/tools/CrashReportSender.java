/*
 * Turns a crash report into an issue for a remote tracker sent over HTTP basic auth, after first
 * handing a text copy to a local collector. send builds the subject and description from the
 * report's fields, reads the tracker address from shared preferences and fills a RooyeeIssue
 * before calling sendReport. The collector field is filled only by the factory subclass, so an
 * instance made with plain new would reach send with a null collector.
 */
package com.lannonix.unicorn.tools;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.impl.RySharePreferencesConfiguration;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class CrashReportSender implements ReportSender {

    /**
     * The project and priority identifiers are sent unchanged, as strings, with every issue.
     */
    private static final String PROJECT_ID = "22";

    private static final String PRIORITY_ID = "4";

    /**
     * Account used for the HTTP basic auth on every issue request.
     */
    private static final String USERNAME = "bug";

    private static final String PASSWORD = "YOUR_PASSWORD_HERE";

    @Bean
    LocalCrashReportCollector localCrashReportCollector;

    @Override
    public void send(CrashReportData crashReportData) throws ReportSenderException {
        RyLog.e("send crash report...");

        // The local copy is attempted before any network step, so a later failure in building or
        // sending the issue does not skip it.
        localCrashReportCollector.saveCrashReport(getDescription(crashReportData));

        RooyeeIssue rooyeeIssue = new RooyeeIssue();

        // The tracker's address is a setting, as the REST server's is.
        rooyeeIssue.setUrl(new RySharePreferencesConfiguration(RooyeeApplication_.getInstance()).getString("sys_issue_url"));
        rooyeeIssue.setProjectId(PROJECT_ID);
        rooyeeIssue.setSubject(getSubject(crashReportData));
        rooyeeIssue.setPriorityId(PRIORITY_ID);
        rooyeeIssue.setDescription(getDescription(crashReportData));
        rooyeeIssue.setHttpBasicAuth(USERNAME, PASSWORD);

        rooyeeIssue.sendReport();
    }

    private String getSubject(CrashReportData crashReportData) {
        String subject;
        // A missing stack trace gives "unknown exception". So does a trace made only of line
        // breaks, because split drops trailing empty strings and returns a zero-length array.
        String stacktrace = crashReportData.getProperty(ReportField.STACK_TRACE);
        if (stacktrace == null)
            subject = "unknown exception";
        else {
            String[] stacks = stacktrace.split("\n");
            // A trace starting "java.lang.IllegalStateException: boom" followed by its "at" lines
            // gives "java.lang.IllegalStateException: boom" as the subject.
            subject = stacks.length > 0 ? stacks[0] : "unknown exception";
        }
        return subject;
    }

    private String getDescription(CrashReportData report) {
        StringBuilder result = new StringBuilder();
        // Each field goes through String.format with %s, so a field the report lacks is printed as
        // the text null rather than failing. Memory prints as available/total, and the multi-line
        // blocks each start on a new line after their heading.
        result.append(String.format("Package: %s\n\n", report.getProperty(ReportField.PACKAGE_NAME)))
                .append(String.format("App Version: %s %s\n\n", report.getProperty(ReportField.APP_VERSION_NAME), report.getProperty(ReportField.APP_VERSION_CODE)))
                .append(String.format("Brand: %s\n\n", report.getProperty(ReportField.BRAND)))
                .append(String.format("Phone: %s\n\n", report.getProperty(ReportField.PHONE_MODEL)))
                .append(String.format("Product: %s\n\n", report.getProperty(ReportField.PRODUCT)))
                .append(String.format("Android Version: %s\n\n", report.getProperty(ReportField.ANDROID_VERSION)))
                .append(String.format("Memory Size: %s/%s\n\n", report.getProperty(ReportField.AVAILABLE_MEM_SIZE), report.getProperty(ReportField.TOTAL_MEM_SIZE)))
                .append(String.format("Start at: %s\n\n", report.getProperty(ReportField.USER_APP_START_DATE)))
                .append(String.format("Crash at: %s\n\n", report.getProperty(ReportField.USER_CRASH_DATE)))
                .append(String.format("Device feature:\n %s\n", report.getProperty(ReportField.DEVICE_FEATURES)))
                .append(String.format("Environment:\n %s\n", report.getProperty(ReportField.ENVIRONMENT)))
                .append(String.format("Stack Trace:\n %s\n", report.getProperty(ReportField.STACK_TRACE)))
                .append(String.format("LogCat:\n %s\n", report.getProperty(ReportField.LOGCAT)));

        return result.toString();
    }
}
