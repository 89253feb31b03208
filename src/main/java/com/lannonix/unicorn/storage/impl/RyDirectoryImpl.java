/*
 * Picks app storage locations, using external storage only while it is mounted read-write and
 * falling back to the app's internal directories otherwise. The constructor registers a broadcast
 * receiver that recomputes the shared hasExternal flag whenever media is mounted or removed. Each
 * path lookup reads that flag at call time, so the same call can return a different root after
 * storage changes.
 */
package com.lannonix.unicorn.storage.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.AlgorithmUtils;
import com.lannonix.unicorn.tools.RyFileUtils;

import java.io.File;

public class RyDirectoryImpl implements RyDirectory {

    private Context context;
    private boolean hasExternal;
    private BroadcastReceiver mExternalStorageReceiver;

    public RyDirectoryImpl(Context context) {
        this.context = context;
        startWatchingExternalStorage();
    }

    private void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            // to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        // Read-only media counts as unavailable, since both flags must be true.
        hasExternal = mExternalStorageAvailable && mExternalStorageWriteable;
    }

    private void startWatchingExternalStorage() {
        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RyLog.d("external storage is unmounted!");
                // Runs for both mounted and removed broadcasts and rereads the actual storage
                // state rather than relying on the action.
                updateExternalStorageState();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // media broadcasts carry a file:// uri and only match filters with this scheme
        filter.addDataScheme("file");
        context.registerReceiver(mExternalStorageReceiver, filter);
        // Sets the initial value, since no broadcast arrives for storage that is already mounted
        // at construction.
        updateExternalStorageState();
    }

    void stopWatchingExternalStorage() {
        // Must use the same context the receiver was registered with, and Android throws
        // IllegalArgumentException if a receiver is unregistered twice.
        context.unregisterReceiver(mExternalStorageReceiver);
    }

    @Override
    public File getCacheDir() {
        return hasExternal ? RyFileUtils.getExternalCacheDir(context) : context.getCacheDir();
    }

    @Override
    public File newTempFile() {
        // Only builds a path, a random name under the current cache dir, and creates no file on
        // disk.
        return new File(getCacheDir() + File.separator + AlgorithmUtils.randomString());
    }

    @Override
    public File getUserRoot(String jid) {
        // Each jid gets its own root, internal or external according to the same flag as the cache
        // dir.
        return hasExternal ? RyFileUtils.getExternalFilesDir(context, jid) : context.getFileStreamPath(jid);
    }

    @Override
    public String getExternalStorageDirectory(Type type) {
        // Always points under the external storage root regardless of hasExternal and ends with a
        // separator. For example, image gives <root>/chatapp/image/, and any type without its own
        // case gives the other folder.
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + "chatapp" + File.separator;
        switch (type) {
            case image:
                dirPath += "image" + File.separator;
                break;
            case audio:
                dirPath += "audio" + File.separator;
                break;
            case video:
                dirPath += "video" + File.separator;
                break;
            case file:
                dirPath += "file" + File.separator;
                break;
            default:
                dirPath += "other" + File.separator;
                break;
        }
        return dirPath;
    }
}
