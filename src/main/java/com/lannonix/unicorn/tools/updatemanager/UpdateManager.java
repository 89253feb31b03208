/*
 * Fetches a JSON description of the latest release, decides whether it is newer than the installed
 * package, and if so offers a dialog that downloads the APK with resumable range requests, shows
 * progress in a notification and then opens the package installer. One shared instance keeps the
 * state that the steps pass along: the parsed UpdateInfo, the layout flag set by the parser, the
 * byte offset and expected total, the target file name and the downloading flag. checkForUpdate
 * must run on the main thread and starts CheckForUpdateTask. That task's dialog calls
 * startDownload, which starts DownloadAndInstallTask. Offset, total and file name are saved in
 * configuration through saveDownloadFileSize, so a later startDownload can continue a partial
 * file. pause, resume, removeNotification and exit control the running task, the notification and
 * the broadcast receivers.
 */
package com.lannonix.unicorn.tools.updatemanager;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.BaseActivity;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.impl.RySharePreferencesConfiguration;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UpdateManager
{
    /**
     * Created lazily by getInstance and then reused.
     */
    private static UpdateManager instance;

    /**
     * Replaced on every getInstance call, so dialogs, system services and the installer intent use
     * the context of the most recent caller.
     */
    private Context context;
    private NotificationManager notificationManager;
    private AlertDialog infoDialog;
    /**
     * One id for every notify and cancel, so the plain notification from createNotification and
     * the progress notification from the task replace each other.
     */
    private final int NOTIFICATION_ID = UpdateManager.class.hashCode();
    /**
     * Address of the update descriptor, read once in the constructor; a later change to the stored
     * key does not affect an existing instance.
     */
    private final String PATH;
    private UpdateInfo updateInfo;
    private Notification notification;
    private DownloadAndInstallTask downloadAndInstallTask;
    private String fileName;
    /**
     * Guards startDownload against starting a second task; only the download task's onPostExecute
     * clears it.
     */
    private boolean downloading;
    /**
     * Expected size of the complete APK; onPostExecute compares the file length with it before
     * installing.
     */
    private int totalFileLength;
    /**
     * Number of bytes already on disk; sent as the start of the Range header and used as the
     * starting count for progress.
     */
    private int range;
    /**
     * Set by removeNotification so the next progress update cancels the notification instead of
     * posting it again.
     */
    private boolean remove;
    /**
     * Set by createUpdateInfo to VERSION_COMPAT3 or VERSION_COMPAT2; verifyUpdateInfo uses it to
     * choose a version-code or a version-name comparison.
     */
    private int versionCompat;

    private boolean showNoneUpdateDialog;

    private static final int VERSION_COMPAT2 = 2;
    private static final int VERSION_COMPAT3 = 3;

    RyConfiguration configuration;

    public static final String VERSION_CODE = "versionCode";
    public static final String PACKAGE_NAME = "packageName";
    public static final String FORCE_UPDATE = "forceUpdate";
    public static final String URL = "url";
    public static final String VERSION = "version";
    public static final String INFO = "info";
    public static final String DATE_TIME = "datetime";

    /**
     * Default file placed in the external storage root when no partial download is recorded.
     */
    private static final String APK_NAME = "unicorn.apk";

    /**
     * The progress bar runs in percent, so its maximum is 100.
     */
    private static final int PROGRESS_MAX = 100;

    private UpdateManager(Context context)
    {
        // Uses the application context so stored settings do not depend on the lifetime of the
        // activity that created the instance.
        this.configuration = new RySharePreferencesConfiguration(context.getApplicationContext());
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        PATH = configuration.getString("sys_auto_update_url");
    }

    public static UpdateManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (UpdateManager.class)
            {
                if (instance == null)
                {
                    instance = new UpdateManager(context);
                    // Registered with EventBus only when the instance is created, so onEvent
                    // receives exit events.
                    EventBus.getDefault().register(instance);
                }
            }
        }
        // Runs on every call, outside the lock, so the latest caller's context is the one used
        // afterwards.
        instance.context = context;

        return instance;
    }

    /**
     * 检查更新
     *
     * @param showDialog 升级信息弹窗显示标志
     */
    public void checkForUpdate(boolean showDialog, boolean showNoneUpdateDialog) throws Exception
    {
        // Throws unless the caller is on the main looper's thread, because the AsyncTask below is
        // executed here and its onPostExecute builds dialogs.
        if (Thread.currentThread() != Looper.getMainLooper().getThread())
        {
            throw new Exception("can't call this method in other thread except MainThread");
        }

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connManager.getActiveNetworkInfo();

        // With no connected network the method returns without a check and without any dialog,
        // even if showNoneUpdateDialog is true.
        if (ni != null && ni.isConnected())
        {
            instance.setShowNoneUpdateDialog(showNoneUpdateDialog);
            new CheckForUpdateTask(showDialog).execute();
        }
    }

    /**
     * Reads the whole stream into one string, dropping line breaks, and parses it as JSON. Returns
     * false on any exception. If the JSON itself is invalid, the earlier updateInfo stays
     * unchanged, because the new object is created only after parsing succeeds.
     */
    private boolean createUpdateInfo(InputStream is)
    {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        boolean isOkay = true;
        try
        {
            String xml;
            while ((xml = br.readLine()) != null)
            {
                sb.append(xml);
            }
            JSONObject jsonObj = new JSONObject(sb.toString());
            updateInfo = new UpdateInfo();
            // The versionCode key marks the newer layout. optString, optInt and optBoolean give
            // "", 0 and false for missing keys.
            if (jsonObj.has(VERSION_CODE))
            {
                RyLog.d("josn info 3.0");
                versionCompat = VERSION_COMPAT3;
                updateInfo.setVersion(jsonObj.optString(VERSION));
                updateInfo.setVersionCode(jsonObj.optInt(VERSION_CODE));
                updateInfo.setPackageName(jsonObj.optString(PACKAGE_NAME));
                updateInfo.setUrl(jsonObj.optString(URL));
                updateInfo.setForceUpdate(jsonObj.optBoolean(FORCE_UPDATE));
                updateInfo.setDateTime(jsonObj.optString(DATE_TIME));
                updateInfo.setInfo(jsonObj.optString(INFO));
            }
            else
            {
                RyLog.d("json info 2.0");
                // In this layout packageName, versionCode and forceUpdate keep their defaults
                // (null, 0, false), so such an update is never forced.
                versionCompat = VERSION_COMPAT2;
                updateInfo.setVersion(jsonObj.optString(VERSION));
                updateInfo.setUrl(jsonObj.optString(URL));
                updateInfo.setDateTime(jsonObj.optString(DATE_TIME));
                updateInfo.setInfo(jsonObj.optString(INFO));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            isOkay = false;
        }
        finally
        {
            // Closing the reader also closes the stream beneath it; the second close below is then
            // a no-op or a logged IOException.
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return isOkay;
    }

    /**
     * Fetches and parses the descriptor off the main thread, then shows either the update dialog
     * or the "latest version" dialog.
     */
    private class CheckForUpdateTask extends AsyncTask<Void, Void, Boolean>
    {
        /**
         * The no-argument constructor keeps the default, so the dialog is shown.
         */
        private boolean showDialog = true;
        /**
         * Set when the download or parse fails; it suppresses the "latest version" dialog so
         * errors stay silent.
         */
        private boolean failed;

        private CheckForUpdateTask()
        {
        }

        private CheckForUpdateTask(boolean showDialog)
        {
            this.showDialog = showDialog;
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            boolean isNewVersion = false;
            HttpURLConnection conn = null;
            try
            {
                // An empty or malformed PATH throws here; the catch below marks the check failed
                // and false is returned.
                URL url = new URL(PATH);

                conn = (HttpURLConnection) url.openConnection();

                if (createUpdateInfo(conn.getInputStream()))
                {
                    isNewVersion = verifyUpdateInfo(updateInfo);
                }
                else
                {
                    failed = true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                RyLog.e("create url failed!");
                failed = true;
            }
            finally
            {
                if (conn != null)
                {
                    conn.disconnect();
                }
            }

            return isNewVersion;
        }

        /**
         * Reads the installed package's version data and dispatches by layout. If the package
         * cannot be found, the result is false.
         */
        private boolean verifyUpdateInfo(UpdateInfo updateInfo)
        {
            boolean isNewVersion = false;
            String packageName = context.getApplicationContext().getPackageName();
            try
            {
                PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
                if (versionCompat == VERSION_COMPAT3)
                {
                    isNewVersion = verifyNewInfo(packageInfo.versionCode,
                            packageName, UpdateManager.this.updateInfo);
                }
                else if (versionCompat == VERSION_COMPAT2)
                {
                    isNewVersion = verifyOldInfo(packageInfo.versionName, UpdateManager.this.updateInfo);
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            return isNewVersion;
        }

        /**
         * Newer only when the remote code is larger and the package names match. For example,
         * installed 12 and remote 13 with the same name gives true; a different name gives false.
         */
        private boolean verifyNewInfo(int versionCode, String packageName, UpdateInfo updateInfo)
        {
            return versionCode < updateInfo.getVersionCode() && packageName.equals(updateInfo.getPackageName());
        }

        /**
         * Compares dotted version names piece by piece as integers, over the positions both
         * strings have. A larger remote piece means newer, and a smaller one returns false at
         * once. When all shared pieces are equal, the remote is newer only if it has more pieces.
         * Examples: 1.2.3 installed and 1.3 remote gives true at the second piece; 1.2 and 1.2.1
         * gives true by length; 1.10 and 1.9 gives false; 1.3.0 and 1.3 gives false.
         */
        private boolean verifyOldInfo(String packageVersionName, UpdateInfo updateInfo)
        {
            boolean isNewVersion = true;
            boolean result = false;
            String[] strOld = packageVersionName.split("\\.");
            String[] strNew = updateInfo.getVersion().split("\\.");
            if (strOld == null || strNew == null)
            {
                isNewVersion = false;
            }
            else
            {
                try
                {
                    int lengthMax = Math.max(strOld.length, strNew.length);
                    int lengthMin = Math.min(strOld.length, strNew.length);
                    for (int i = 0; i < lengthMax && i < lengthMin; ++i)
                    {
                        int newVer = Integer.parseInt(strNew[i]);
                        int oldVer = Integer.parseInt(strOld[i]);
                        if (newVer > oldVer)
                        {
                            result = true;
                            break;
                        }
                        if (newVer < oldVer)
                        {
                            return false;
                        }
                    }
                    isNewVersion = result || strOld.length < strNew.length;
                }
                catch (NumberFormatException e)
                {
                    isNewVersion = false;
                    e.printStackTrace();
                }
            }
            return isNewVersion;
        }

        @Override
        protected void onPostExecute(Boolean isNewVersion)
        {
            // Closes any dialog from an earlier check so repeated checks do not stack dialogs.
            if (infoDialog != null && infoDialog.isShowing())
            {
                infoDialog.dismiss();
            }
            if (isNewVersion)
            {
                boolean show = false;
                // A forced update shows the dialog even when the caller passed showDialog false.
                if (updateInfo.isForceUpdate())
                {
                    show = true;
                }
                else if (showDialog)
                {
                    show = true;
                }
                if (show)
                {
                    infoDialog = new AlertDialog.Builder(context).setTitle(R.string.update).setMessage(updateInfo.getInfo())
                            .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    startDownload();
                                }
                            }).setNegativeButton(R.string.temporarily_not_update, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Declining a forced update calls
                                        // BaseActivity.closeAllActivities; declining an optional
                                        // one only closes the dialog.
                                        if (updateInfo.isForceUpdate())
                                        {
                                            BaseActivity.closeAllActivities();
                                        }
                                    }
                                }).create();
                    // Dismissing with back or outside touch is treated the same as declining.
                    infoDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            if (updateInfo.isForceUpdate())
                            {
                                BaseActivity.closeAllActivities();
                            }
                        }
                    });
                    infoDialog.show();
                }
            }
            else
            {
                // Also reached when the remote package name differs or the installed package is
                // not found, since those give false without setting failed.
                if (showNoneUpdateDialog && !failed)
                {
                    infoDialog = new AlertDialog.Builder(context).setTitle(R.string.update).setMessage(R.string.latest_version)
                            .setPositiveButton(android.R.string.ok, null).create();
                    infoDialog.show();
                }
            }
        }
    }

    /**
     * Does nothing while a download is running. It loads the saved file name, offset and total so
     * an interrupted download continues from where it stopped.
     */
    public void startDownload()
    {
        if (!downloading)
        {
            downloading = true;
            fileName = configuration.getString("sys_apk_name");
            range = configuration.getInt("sys_apk_file_range");
            totalFileLength = configuration.getInt("sys_apk_file_length");
            createNotification();
            // Earlier receivers are unregistered before new ones are made, so repeated downloads
            // do not leave old registrations behind. An IllegalArgumentException for a receiver
            // that is not registered is only logged.
            if (notificationReceiver != null)
            {
                try
                {
                    context.getApplicationContext().unregisterReceiver(notificationReceiver);
                    context.getApplicationContext().unregisterReceiver(notificationRemoveReceiver);
                }
                catch (IllegalArgumentException e)
                {
                    RyLog.e(e.getMessage());
                }
            }
            notificationReceiver = new NotificationReceiver(this);
            notificationRemoveReceiver = new NotificationRemoveReceiver(this);
            context.getApplicationContext().registerReceiver(notificationReceiver, new IntentFilter(NotificationReceiver.ACTION));
            context.getApplicationContext().registerReceiver(notificationRemoveReceiver, new IntentFilter(NotificationRemoveReceiver.ACTION));

            String filePath = fileName;
            // saveDownloadFileSize stores an empty name exactly when the offset is 0, so an empty
            // name means a fresh start. Any leftover file is deleted because downFile appends.
            if (TextUtils.isEmpty(filePath))
            {
                final String localPath = Environment.getExternalStorageDirectory() + File.separator + APK_NAME;
                fileName = filePath = localPath;
                File file = new File(filePath);
                if (file.exists())
                {
                    file.delete();
                }
            }
            downloadAndInstallTask = new DownloadAndInstallTask(filePath);
            // Needs updateInfo from an earlier successful check; here it is reached from the
            // update dialog.
            downloadAndInstallTask.execute(updateInfo.getUrl());
        }
    }

    public void setShowNoneUpdateDialog(boolean showNoneUpdateDialog)
    {
        this.showNoneUpdateDialog = showNoneUpdateDialog;
    }

    /**
     * Downloads from the saved offset, appends to the file, reports throttled progress and opens
     * the installer when the file reaches the expected size.
     */
    private class DownloadAndInstallTask extends AsyncTask<String, Integer, String>
    {
        private String filePath;
        /**
         * Cleared from the main thread by pause and read by the download loop on the background
         * thread, hence volatile.
         */
        private volatile boolean run = true;
        /**
         * Throttles publishProgress: it is set before each publish and cleared in
         * onProgressUpdate, so at most one progress update waits on the main thread at a time.
         */
        private volatile boolean updating;
        private boolean failed;

        private DownloadAndInstallTask(String filePath)
        {
            this.filePath = filePath;
        }

        @Override
        protected String doInBackground(String... params)
        {
            String result = null;
            InputStream is = null;
            try
            {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Asks the server for the bytes from the saved offset to the end; with offset 0
                // this is bytes=0-, the whole file.
                conn.setRequestProperty("Range", "bytes=" + range + "-");
                // A saved total is kept on resume. Only a fresh download takes the total from the
                // response, for example 5,000,000 bytes.
                if (totalFileLength == 0)
                {
                    totalFileLength = conn.getContentLength();
                }
                is = conn.getInputStream();
                downFile(is, filePath);
                // Null is returned for a download that failed or threw, and onPostExecute then
                // skips the install.
                result = failed ? null : filePath;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Copies in 4 KB chunks and counts the absolute offset in tmpRange. The saved state
         * depends on why the loop ended: pause, end of stream or an I/O error.
         */
        private void downFile(InputStream is, String filePath)
        {
            FileOutputStream fos = null;
            DataInputStream dis = null;
            try
            {
                File file = new File(filePath);
                if (!file.exists())
                {
                    file.createNewFile();
                }
                // Opens in append mode, so the new bytes follow the partial content already
                // counted in range.
                fos = new FileOutputStream(file, true);
                dis = new DataInputStream(is);
                byte[] buf = new byte[1024 * 4];
                int len = -1;
                int tmpRange = range;
                while (run && (len = dis.read(buf)) != -1)
                {
                    fos.write(buf, 0, len);
                    tmpRange += len;
                    //防止线程堵塞
                    if (!updating)
                    {
                        updating = true;
                        publishProgress(tmpRange);
                    }
                }
                // A last read that was not -1 means the loop stopped because run turned false, so
                // the offset and total are saved for resume. Reaching end of stream clears the
                // saved state instead.
                if (len != -1)
                {
                    range = tmpRange;
                    saveDownloadFileSize(range, totalFileLength);
                }
                else
                {
                    saveDownloadFileSize(0, 0);
                }
                fos.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // After an error the offset is taken from the real file length rather than the
                // count, so a partly written chunk is not lost or counted twice on resume.
                range = (int) new File(filePath).length();
                saveDownloadFileSize(range, totalFileLength);
                failed = true;
            }
            finally
            {
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (dis != null)
                {
                    try
                    {
                        dis.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Builds the custom progress notification before any bytes arrive. FLAG_NO_CLEAR keeps
         * "clear all" from removing it.
         */
        @Override
        protected void onPreExecute()
        {
            notification = new Notification();
            notification.icon = R.drawable.ic_launcher;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            RemoteViews contentView = new RemoteViews(context.getApplicationContext().getPackageName(),
                    R.layout.view_update_manager);
            // Both PendingIntents use request code 200 but carry different actions, so they stay
            // distinct and match the filters registered in startDownload.
            contentView.setOnClickPendingIntent(R.id.content, PendingIntent.getBroadcast(context, 200,
                    new Intent(NotificationReceiver.ACTION), 0));
            contentView.setOnClickPendingIntent(R.id.remove, PendingIntent.getBroadcast(context, 200,
                    new Intent(NotificationRemoveReceiver.ACTION), 0));
            notification.contentView = contentView;
            notification.contentView.setTextViewText(R.id.status, getString(R.string.downloading));
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            int tmpRange = values[0];
            // Percent of the absolute offset over the total: 1,250,000 of 5,000,000 gives 25.
            int progress = (int) ((float) tmpRange / (float) totalFileLength * 100);
            notification.contentView.setProgressBar(R.id.progressbar, PROGRESS_MAX, progress, false);
            notification.contentView.setTextViewText(R.id.progress, String.format("%d%%", progress));
            if (!remove)
            {
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
            if (remove)
            {
                notificationManager.cancel(NOTIFICATION_ID);
                remove = false;
            }
            // Lets the download loop publish its next progress value.
            updating = false;
        }

        @Override
        protected void onPostExecute(String apkPath)
        {
            // After an error the notification stays on screen with the pause status, so the
            // download can be resumed.
            if (failed)
            {
                notification.contentView.setTextViewText(R.id.status, getString(R.string.pause));
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
            if (!TextUtils.isEmpty(apkPath))
            {
                File file = new File(apkPath);
                // The installer opens only for a complete file; a shorter file is left on disk
                // with its saved offset.
                if (file.length() == totalFileLength)
                {
                    notificationManager.cancel(NOTIFICATION_ID);
                    try
                    {
                        context.getApplicationContext().unregisterReceiver(notificationReceiver);
                        context.getApplicationContext().unregisterReceiver(notificationRemoveReceiver);
                    }
                    catch (IllegalArgumentException e)
                    {
                        RyLog.e(e.getMessage());
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // From API 24, file URIs passed to another app raise FileUriExposedException,
                    // so a content URI from FileProvider is used. The authority must match the
                    // provider declared for the app.
                    intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                            : Uri.fromFile(file), "application/vnd.android.package-archive");
                    // Gives the installer read access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }
                else
                {
                    if (!TextUtils.isEmpty(configuration.getString("sys_apk_name")))
                    {
                    }
                }
            }
            // Cleared in every outcome so startDownload can run again.
            downloading = false;
        }

        /**
         * Called by pause; the loop sees the change at its next chunk.
         */
        public void setRun(boolean run)
        {
            this.run = run;
        }
    }

    /**
     * Holder for the parsed descriptor. The older layout fills only version, url, dateTime and
     * info.
     */
    public static class UpdateInfo
    {
        private String version;
        private int versionCode;
        private String packageName;
        private boolean forceUpdate;
        private String url;
        private String dateTime;
        private String info;

        public String getVersion()
        {

            return version;
        }

        public void setVersion(String version)
        {
            this.version = version;
        }

        public int getVersionCode()
        {
            return versionCode;
        }

        public void setVersionCode(int versionCode)
        {
            this.versionCode = versionCode;
        }

        public String getPackageName()
        {
            return packageName;
        }

        public void setPackageName(String packageName)
        {
            this.packageName = packageName;
        }

        public boolean isForceUpdate()
        {
            return forceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate)
        {
            this.forceUpdate = forceUpdate;
        }

        public String getDateTime()
        {
            return dateTime;
        }

        public void setDateTime(String dateTime)
        {
            this.dateTime = dateTime;
        }

        public String getUrl()
        {
            return url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public String getInfo()
        {
            return info;
        }

        public void setInfo(String info)
        {
            this.info = info;
        }
    }

    /**
     * Posts a plain ongoing notification at once. The task's custom notification replaces it under
     * the same id at the first progress update.
     */
    private void createNotification()
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(context.getResources().getString(R.string.downloading))
                .setTicker(context.getResources().getString(R.string.downloading)).setOngoing(true);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Resolves through the current context, which getInstance may have replaced.
     */
    private String getString(int rid)
    {
        return context.getString(rid);
    }

    /**
     * A non-null task has already run onPreExecute, which execute calls on the main thread, so
     * notification is set here. The task saves its offset itself after the loop stops.
     */
    public void pause()
    {
        if (downloadAndInstallTask != null)
        {
            downloadAndInstallTask.setRun(false);
            notification.contentView.setTextViewText(R.id.status, getString(R.string.pause));
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Does nothing when no offset or file name is known, for example after a finished or removed
     * download. It uses the in-memory range and fileName and leaves the downloading flag
     * unchanged.
     */
    public void resume()
    {
        if (range == 0 || TextUtils.isEmpty(fileName))
        {
            return;
        }
        notification.contentView.setTextViewText(R.id.status, getString(R.string.downloading));
        notificationManager.notify(NOTIFICATION_ID, notification);
        downloadAndInstallTask = new DownloadAndInstallTask(fileName);
        downloadAndInstallTask.execute(updateInfo.getUrl());
    }

    /**
     * Cancels whichever notification currently holds the shared id.
     */
    private void clearNotification()
    {
        if (notificationManager != null)
        {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public boolean isDownloading()
    {
        return downloading;
    }

    /**
     * EventBus finds this handler by its onEvent name, so it has no direct callers in code.
     */
    @SuppressWarnings("unused")
    public void onEvent(BaseActivity.ExitActionEvent event)
    {
        exit();
    }

    /**
     * Stops the download, removes the notification and unregisters both receivers on an exit
     * event.
     */
    public void exit()
    {
        pause();
        clearNotification();
        // receivers may never have been registered or may already be unregistered
        try
        {
            context.getApplicationContext().unregisterReceiver(notificationReceiver);
            context.getApplicationContext().unregisterReceiver(notificationRemoveReceiver);
        }
        catch (IllegalArgumentException e)
        {
            RyLog.e(e.getMessage());
        }
    }

    /**
     * Stops the download and cancels the notification, and clears the saved state so the next
     * startDownload begins a new file.
     */
    public void removeNotification()
    {
        remove = true;
        pause();
        clearNotification();
        saveDownloadFileSize(0, 0);
    }

    /**
     * Registered on the application context in startDownload and unregistered before the installer
     * opens or in exit.
     */
    private NotificationReceiver notificationReceiver;

    private NotificationRemoveReceiver notificationRemoveReceiver;

    /**
     * Stores the file name only for a nonzero offset. For example, (0, 0) saves an empty name,
     * offset 0 and total 0, which startDownload reads as no partial download.
     */
    private void saveDownloadFileSize(int range, int totalFileLength)
    {
        configuration.edit().putString("sys_apk_name", range == 0 ? "" : fileName).putInt("sys_apk_file_range", range)
                .putInt("sys_apk_file_length", totalFileLength).apply();
    }
}
