/*
 * Writes a crash report string to a new file, named by the current time as yyyyMMddHHmmss, in a
 * crashreport folder under the user root that RyDirectory gives for the connection's jid. Before
 * each write, saveCrashReport prunes that folder: it sorts the files by last-modified time with a
 * recursive quicksort and deletes the oldest beyond MAX_REPORT. Both injected fields must be set
 * before saving. afterInject hands the instance to the application for injection once the
 * application field is filled.
 */
package com.lannonix.unicorn.tools;

import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

/**
 * Saves crash reports under the current user's root directory, so the user's jid must already be known.
 * Save file : Local device.
 * No sync file, so must be limited amount.
 */
@EBean
public class LocalCrashReportCollector {

    /**
     * max save local crash report file num
     */
    private static final int MAX_REPORT = 5;
    private static final String CRASH_REPORT_DIR = "crashreport";

    @App
    RooyeeApplication application;

    @Inject
    RyDirectory directory;

    @Inject
    RyConnection connection;

    @AfterInject
    void afterInject() {
        // Fills directory and connection from the application's object graph;
        // createReportFileByDate needs both.
        application.inject(this);
    }

    public void saveCrashReport(String content) {
        File reportFile = createReportFileByDate();
        if (null != reportFile) {
            File parentFile = reportFile.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            // Pruning runs before the new report exists, so the folder can hold MAX_REPORT plus
            // one files afterwards: seven existing files are cut to five, then the new one makes
            // six.
            checkAndRemoveFile(parentFile, MAX_REPORT);
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(reportFile)));
                writer.write(content);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(writer != null){
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            RyLog.e("create reportFile failure!");
        }
    }

    /**
     * create report file
     */
    private File createReportFileByDate() {
        // The result stays null when the user root is not an existing directory; saveCrashReport
        // then only logs an error.
        File destDir = directory.getUserRoot(connection.getJid());
        File reportFile = null;
        if (destDir.isDirectory()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String date = sdf.format(System.currentTimeMillis());
            // Two reports within the same second get the same name, and FileOutputStream
            // truncates, so the later one replaces the earlier.
            reportFile = new File(destDir + File.separator + CRASH_REPORT_DIR + File.separator + date);
        }
        return reportFile;
    }

    /**
     * check report file number, removing the oldest files above maxNum.
     */
    private void checkAndRemoveFile(File dir, int maxNum) {
        File[] subFiles = dir.listFiles();
        if (subFiles.length > maxNum) {
            // With eight files and maxNum 5, removeSize is 3; after the ascending sort, indexes 0
            // to 2 hold the three oldest files.
            int removeSize = subFiles.length - maxNum;
            qsortFileByDate(subFiles, 0, subFiles.length - 1);
            for (int i =0;i < removeSize;i++) {
                subFiles[i].delete();
            }
        }
    }

    /**
     * sort files by last modified time, oldest first, to support old data remove
     */
    private void qsortFileByDate(File[] origin, int low, int high) {
        // A range with low greater than high is empty; a one-element range skips the loop, puts
        // the element back in place and recurses on two empty ranges.
        if (low > high) {
            return;
        }
        // The first element is the pivot. Because j scans from the right first, origin[i] is never
        // newer than the pivot when i and j meet, so moving it to position low keeps the order.
        File temp = origin[low];
        int i = low, j = high;
        while(i < j) {
            while(origin[j].lastModified() >= temp.lastModified() && i < j) {
                j--;
            }
            while(origin[i].lastModified() <= temp.lastModified() && i < j) {
                i++;
            }
            // Swaps a file newer than the pivot on the left with one older than it on the right.
            if (i < j) {
                File t = origin[i];
                origin[i] = origin[j];
                origin[j] = t;
            }
        }
        origin[low] = origin[i];
        origin[i] = temp;
        qsortFileByDate(origin, low, i - 1);
        qsortFileByDate(origin, i + 1, high);
    }
}
