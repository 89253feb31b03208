/*
 * Shows the discovery list of RTP applications grouped by tag, with a co-worker header row and a
 * QR-scan footer row, and opens, downloads or installs an application when a row is tapped.
 * Dependencies arrive through Dagger fields and AndroidAnnotations beans and views. afterViews
 * wires up the list, and setListView rebuilds the data from rtpManager whenever EventBus reports
 * list, badge or connection changes. A row tap goes to clickItem on a worker thread, which
 * rewrites the URL and hands it to applicationHelper. gotoApplication, reached from a touch event,
 * launches the target package, offers a download, or opens the URL. Downloads run on the
 * "download" serial and share the downloading, isUpdatingNotification and notification fields with
 * the UI-thread notification methods.
 */
package com.lannonix.unicorn.fragment;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lannonix.barcodescanner.CaptureActivity;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.CoworkerActivity_;
import com.lannonix.unicorn.adapter.DiscoveryApplicationAdapter;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.helper.ApplicationHelper;
import com.lannonix.unicorn.helper.QRCodeCaptureResultHandler;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.DialogUtil;
import com.lannonix.unicorn.tools.JavaUtils;
import com.lannonix.unicorn.tools.RooyeeUrlUtils;
import com.lannonix.unicorn.widget.CustomDialog;
import com.lannonix.unicorn.xmpp.impl.RyXMPPRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@EFragment
public class DiscoveryApplicationFragment extends BaseTitledFragment {
    /**
     * Request code that the footer row uses to start the scanner and that onScanResult matches on.
     */
    private static final int REQUEST_SCAN = 1;
    @ViewById(R.id.list_view_discovery_application)
    ListView listView;
    @ViewById(R.id.coworker_layout)
    View coworkerView;
    @ViewById(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @Bean
    DiscoveryApplicationAdapter mAdapter;

    @Inject
    RyRTPManager rtpManager;
    @Inject
    RyDirectory directory;
    @Inject
    RyJidProperty property;
    @Inject
    RyDatabaseHelper databaseHelper;
    @Inject
    RyFeatureManager featureManager;
    @Inject
    RyConfiguration configuration;

    /**
     * Loading dialog shared by showLoading and hideLoading; it is null when no dialog exists.
     */
    protected Dialog mDialog;

    /**
     * Derived from the class rather than the instance, so every instance posts, updates and
     * cancels the same notification slot.
     */
    private int NOTIFICATION_ID = getClass().hashCode();

    /**
     * Set on the UI thread when a download is confirmed and cleared when it finishes or fails. It
     * blocks a second download and gates updateNotification.
     */
    private boolean downloading;
    /**
     * True while a progress update is queued. The copy loop posts no further update until
     * updateNotification clears the flag, so the UI thread is not flooded with updates.
     */
    private boolean isUpdatingNotification;
    /**
     * Custom-view notification built by createNotification and changed in place by
     * updateNotification, which needs createNotification to have run first.
     */
    private Notification notification;
    @SystemService
    NotificationManager notificationManager;
    @Bean
    ApplicationHelper applicationHelper;

    @AfterViews
    void afterViews() {
        // Listeners, header and footer are set up before the first load, so the data loaded next
        // lands in the attached adapter.
        initDiscovery();
        refreshApplications();
    }

    @Click(R.id.coworker_layout)
    void clickCoworker() {
        CoworkerActivity_.intent(activity).start();
    }

    // UI

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshApplications() {
        // With REUSE the body runs directly when already on the UI thread and is posted otherwise,
        // which matters because EventBus handlers run on the posting thread.
        setListView();
    }

    /**
     * 设置界面数据
     */
    private void setListView() {
        List<RyRTPApplication> discoveryApps = JavaUtils.<RyRTPApplication>collectionToList(rtpManager.getDiscoveryApplications());
        // A null is inserted wherever the tags of two neighbours differ, as a break between tag
        // groups. The extra i++ skips the shifted item so it is compared with its real
        // predecessor; tags A, A, B, C become A, A, null, B, null, C.
        for (int i = 1; i < discoveryApps.size(); i++) {
            String tags = discoveryApps.get(i).getTags();
            String lastTags = discoveryApps.get(i - 1).getTags();
            if (!tags.equals(lastTags)) {
                discoveryApps.add(i,null);
                i++;
            }
        }
        // Counts applications whose badge is neither empty nor "0", skipping the inserted nulls.
        // The event carries only whether any exist, so badges "0", "3" and "" give true.
        int count = 0;
        for (RyRTPApplication application : discoveryApps) {
            if (null != application && !TextUtils.isEmpty(application.getAppBadge()) && !"0".equals(application.getAppBadge())) {
                count++;
            }
        }
        EventBus.getDefault().post(new RyEvent.DiscoveryHasBadgeEvent(count > 0));
        mAdapter.setDiscoveryApps(discoveryApps);
        setHeadViewer();
        // Stops any pull-to-refresh spinner; a successful server reload relies on this call to
        // stop it.
        refreshComplete();
    }

    private void initDiscovery() {
        setHeadViewer();
        setFootViewer(listView);
        listView.setAdapter(mAdapter);
        //设置下拉刷新
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down starts a server reload on a background thread; this call does not
                // rebuild the list itself.
                reLoadApplicationFromServer();
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent's adapter is used instead of mAdapter because addFooterView wraps the
                // list adapter, so positions are resolved against the wrapper.
                Adapter adapter = parent.getAdapter();
                clickItem(adapter, position);
            }
        });
    }

    /**
     * 通讯录是否显示判断
     */
    private void setHeadViewer() {
        // The row is shown only when the config flag is on and the feature manager reports a
        // non-empty co-workers server; if either check fails, the row is hidden.
        boolean showCoworkers = configuration.getBoolean("sys_show_coworkers");
        if(showCoworkers) {
            if(TextUtils.isEmpty(featureManager.getCoWorkersServer())) {
                coworkerView.setVisibility(View.GONE);
            } else {
                coworkerView.setVisibility(View.VISIBLE);
            }
        } else {
            coworkerView.setVisibility(View.GONE);
        }
    }

    private void setFootViewer(ListView listView) {
        // Builds a fixed footer row from its own layout, with the badge hidden and a QR icon and
        // scan label, which opens the scanner for a result.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_discovery_application_list_foot, null);
        ImageView head = (ImageView) view.findViewById(R.id.image_view);
        TextView title = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.badge).setVisibility(View.GONE);
        head.setImageResource(R.drawable.ic_qrcode);
        title.setText(R.string.scan_qr);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_SCAN);
            }
        });
        listView.addFooterView(view);
    }


    @OnActivityResult(REQUEST_SCAN)
    void onScanResult(int resultCode, Intent data) {
        // The whole scan result, including the result code for a cancelled scan, goes to
        // QRCodeCaptureResultHandler along with the jid property and the feature manager.
        QRCodeCaptureResultHandler.<DiscoveryApplicationFragment>onActivityResult(property,
                this, resultCode, data,
                featureManager);
    }

    @Background
    void clickItem(Adapter adapter, int position) {

        // This runs on a worker thread and showLoading is posted to the UI thread, so the dialog
        // may appear after the code below has started.
        showLoading();

        final Object item = adapter.getItem(position);
        // Only RyXMPPRTPApplication rows go through URL rewriting. Separator nulls and any other
        // item type fall through to hideLoading at the end.
        if (item instanceof RyRTPApplication) {
            // 跳到自定义的activity或浏览器
            final RyRTPApplication app = (RyRTPApplication) item;
            if (app instanceof RyXMPPRTPApplication) {
                String originalUrl = ((RyXMPPRTPApplication) app).getOriginalUrl();

                // replaceUrl turns the stored original URL into the launch URL using the
                // connection, manager and jid property. Results are observed on the main thread so
                // the callbacks may touch views.
                RooyeeUrlUtils.replaceUrl(originalUrl, connection,rtpManager,property)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onStart() {
                                showLoading();
                            }

                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                            }

                            @Override
                            public void onNext(String url) {
                                // Each emitted URL starts the application, together with the row's
                                // download URL and the application object itself.
                                applicationHelper.startApplication(getActivity(),url, app.getDownloadUrl(), app);
                            }
                        });
                // Returns without calling hideLoading, because the subscriber's onCompleted or
                // onError dismisses the dialog.
                return;
            }
        }
        hideLoading();
    }

    @UiThread
    void gotoApplication(RyRTPApplication application, String url) {
        // 如果没有URL，则报错
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL stops here with a toast, before any launch or download is
            // tried.
            applicationBean.showToast("url must not be null!");
            return;
        }

        final String packageName = application.getPackageName();
        final String downloadUrl = application.getDownloadUrl();
        // When a package name is set, first try to open the URL inside that package. If
        // startActivity throws, for example because no matching activity exists, control falls
        // through to the download or URL paths.
        if (!TextUtils.isEmpty(packageName)) {
            Intent intent = new Intent();
            intent.setPackage(packageName);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
                return;
            } catch (Exception e) {

            }
        }
        // With a download URL the user chooses: OK downloads unless a download is already running,
        // and Cancel opens the URL in a custom activity. Without a download URL, the URL is opened
        // directly.
        if (!TextUtils.isEmpty(downloadUrl)) {
            CustomDialog dialog = new CustomDialog(activity);
            dialog.setTitle(R.string.download)
                    .setMessage(R.string.no_right_app)
                    .setPositiveButton(R.string.ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (downloading) {
                                        applicationBean.showToast(R.string.downloading);
                                    } else {
                                        // Set before the background download is queued, so a
                                        // second tap during the download gets the toast instead.
                                        downloading = true;
                                        download(downloadUrl);
                                    }
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    applicationBean.startCustomActivityByUrl(getActivity(), url, application);
                                }
                            });
            dialog.show();
        } else {
            applicationBean.startCustomActivityByUrl(getActivity(), url, application);
        }
    }

    @Background(serial = "download")
    void download(String downloadUrl) {
        File savedFile = directory.newTempFile();
        // Appends a fixed query parameter naming the device OS to every download request.
        downloadUrl = downloadUrl + "?rtp_deviceos=android";
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The content length is read before the stream is opened and is used by the copy loop
            // as the 100% mark.
            int fileLength = conn.getContentLength();
            InputStream input = conn.getInputStream();
            if (input != null) {
                createNotification();
                // Both download methods share the "download" serial, so this call is queued and
                // runs after the current method returns, not inside it.
                download(input, savedFile, fileLength);
            } else {
                applicationBean.showToast(getString(R.string.can_not_open_url));
            }
        } catch (Exception e) {
            // Any failure while opening the URL shows a toast and clears downloading so the dialog
            // can start a new attempt.
            applicationBean.showToast(getString(R.string.can_not_open_url));
            downloading = false;
        }
    }

    @Background(serial = "download")
    void download(InputStream input, File file, int fileLength) {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            int readed = 0;
            // Copies in 4096-byte chunks. After each chunk, if no update is pending, it posts
            // progress as readed / fileLength * 100, truncated, so 10000 of 40000 bytes gives 25.
            while ((len = input.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                readed += len;
                if (!isUpdatingNotification) {
                    isUpdatingNotification = true;
                    updateNotification((int) ((float) readed / fileLength * 100));
                }
            }
            // On success the streams are closed and the file is passed to onDownloaded on the UI
            // thread; an I/O error reaches onDownloadFailed instead.
            fos.close();
            input.close();
            onDownloaded(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onDownloadFailed();
        } catch (IOException e) {
            e.printStackTrace();
            onDownloadFailed();
        }

    }

    @UiThread
    void onDownloadFailed() {
        // Resets both flags so a later download can start and progress posting is not left
        // blocked, then removes the progress notification.
        downloading = false;
        isUpdatingNotification = false;
        notificationManager.cancel(NOTIFICATION_ID);
        applicationBean.showToast(getString(R.string.can_not_open_url));
    }

    @UiThread
    void onDownloaded(File file) {
        downloading = false;
        isUpdatingNotification = false;
        notificationManager.cancel(NOTIFICATION_ID);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the saved file with the package-archive MIME type so the system installer handles
        // it.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @UiThread(delay = 200, propagation = UiThread.Propagation.REUSE)
    void updateNotification(int progress) {
        // Locks on the notification manager while changing the shared notification. The pending
        // flag is cleared only while downloading; after a download ends, onDownloaded or
        // onDownloadFailed has already reset it.
        synchronized (notificationManager) {
            if (downloading) {
                // The progress bar uses a 0 to 100 scale, matching the percentage computed in the
                // copy loop.
                notification.contentView.setProgressBar(R.id.progressbar, 100, progress, false);
                notification.contentView.setTextViewText(R.id.progress, String.format("%d%%", progress));
                notificationManager.notify(NOTIFICATION_ID, notification);
                isUpdatingNotification = false;
            }
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void createNotification() {
        // notificaton
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity);
        // A plain ongoing builder notification is posted first. It is then replaced under the same
        // id by a hand-built Notification whose RemoteViews layout holds the status text, progress
        // bar and percentage that updateNotification edits.
        Notification notification = notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getResources().getString(R.string.downloading))
                .setTicker(getResources().getString(R.string.downloading))
                .setOngoing(true)
                .build();

        notificationManager.notify(NOTIFICATION_ID, notification);
        this.notification = new Notification();
        this.notification.icon = R.drawable.ic_launcher;

        RemoteViews contentView = new RemoteViews(activity.getApplicationContext().getPackageName(), R.layout.view_update_manager);
        this.notification.contentView = contentView;
        this.notification.contentView.setTextViewText(R.id.status, getString(R.string.downloading));
        notificationManager.notify(NOTIFICATION_ID, this.notification);
    }

    @UiThread
    void showLoading() {
        // Any dialog that is already showing is dismissed and dropped, so each call shows a fresh
        // dialog from DialogUtil instead of stacking two.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mDialog == null) {
            mDialog = DialogUtil.showDialog(activity);
        }
        if (null != mDialog && !mDialog.isShowing())
            mDialog.show();
    }

    @UiThread
    void hideLoading() {
        // Dismisses the dialog and clears the reference. A dialog that exists but is not showing
        // stays in mDialog and is shown again by the next showLoading.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    // 重写父类的方法
    @Override
    protected void setCustomTitleBar() {
        this.setCenterView(R.layout.view_discovery_title_center);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the inflated view is returned for the base fragment to place,
        // not added to the container here.
        return inflater.inflate(R.layout.fragment_discovery_application, container, false);
    }

    // event
    public void onEvent(RyEvent.TouchApplicatinResult result) {
        // Handles an application tap delivered through EventBus; a null application is ignored.
        RyRTPApplication application = result.getApplication();
        if (application != null) {
            try {
                showLoading();
                // getUrl can throw RyXMPPException, which is logged. The finally block dismisses
                // the loading dialog on both paths.
                String url = application.getUrl();
                gotoApplication(application, url);


            } catch (RyXMPPException e) {
                RyLog.e(e.getMessage());
            } finally {
                hideLoading();
            }
        }
    }

    /**
     * EventBus picks the onEvent overload by event type. List, badge and connection events rebuild
     * the whole list, while a feature-load event only rechecks the header row.
     */
    public void onEvent(RyRTPManager.RyEventApplicationListChange event) {
        refreshApplications();
    }

    @Background
    void reLoadApplicationFromServer() {
        try {
            // On success this method leaves stopping the spinner to the refreshComplete call at
            // the end of setListView; only the failure path stops it here.
            rtpManager.refreshApplications();

        } catch (RyXMPPException e) {
            refreshComplete();
            RyLog.e(e.getMessage());
        }
    }

    @UiThread
    void refreshComplete() {
        swipeToLoadLayout.setRefreshing(false);
    }

    public void onEvent(RyMessageManager.RyEventAppBadgeChanged event) {
        refreshApplications();
    }

    public void onEvent(RyPresenceManager.RyEventAppBadgeChanged event) {
        refreshApplications();
    }

    public void onEvent(RyFeatureManager.RyEventFeatureLoaded event) {
        setHeadViewer();
    }

    public void onEvent(RyConnection.RyEventConnectionState event) {
        refreshApplications();
    }

    @UiThread
    void updateDiscoveryApplicationUI() {
        // Redraws rows from the adapter's current data without rebuilding the list or posting the
        // badge event again.
        mAdapter.notifyDataSetChanged();
    }

}
