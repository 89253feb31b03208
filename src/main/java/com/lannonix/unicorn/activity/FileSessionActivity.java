/*
 * Shows one chat file and offers one action that depends on its transfer state. refresh reads the
 * session from RyFileSessionManager and the local path recorded for it, then picks one of four
 * displays: transfer in progress, local file present, sent file gone, or not downloaded.
 * onActionClick repeats the same tests in the same order, so the label that refresh puts on the
 * button matches what a tap does: cancel, open or download. File-session events call refresh
 * again, keeping the view current while a download runs.
 */
package com.lannonix.unicorn.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.RyFileUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSession;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.io.File;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * One file of a chat (a tap on a file message): its name, size and transfer state. A received file
 * is downloaded from the offline file service on request; a file on this device opens in an app
 * that shows its type.
 */
@EActivity(R.layout.activity_file_session)
public class FileSessionActivity extends RyBaseActivity {
    @Extra
    String jid;
    /**
     * Key for the file session and for its recorded local path in RyFileSessionManager.
     */
    @Extra
    String session;
    /**
     * The file URI as text; download parses the service and hash out of it.
     */
    @Extra
    String uri;
    @Extra
    String fileName;
    @Extra
    long fileSize;
    @Extra
    String mimeType;
    @Extra
    boolean isSent;
    /**
     * When set, the pause and download actions are hidden.
     */
    @Extra
    boolean isRecvResult;

    @ViewById(R.id.file_image)
    ImageView mFileImage;
    @ViewById(R.id.file_name)
    TextView mFileName;
    @ViewById(R.id.file_size)
    TextView mFileSize;
    @ViewById(R.id.file_state)
    TextView mFileState;
    @ViewById(R.id.file_progress)
    ProgressBar mFileProgress;
    @ViewById(R.id.btn_file_action)
    Button mBtnAction;

    @Inject
    RyFileSessionManager mFileSessionManager;
    @Inject
    RyDirectory mDirectory;

    @Bean
    ApplicationBean mAppBean;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.file));
        mAppBean.setImageByMimeType(mFileImage, TextUtils.isEmpty(mimeType) ? RyFileUtils.getMimeType(fileName) : mimeType);
        mFileName.setText(fileName);
        mFileSize.setText(RyFileUtils.readableFileSize(fileSize));
        refresh();
    }

    private File getLocalFile() {
        String local = mFileSessionManager.getSessionLocalFile(session);
        // No recorded path gives null, which refresh and onActionClick treat like a missing file.
        return TextUtils.isEmpty(local) ? null : new File(local);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refresh() {
        RyFileSession fileSession = mFileSessionManager.getFileSession(session);
        File local = getLocalFile();
        // Any session not yet complete, including one still waiting, counts as in progress.
        if (fileSession != null && fileSession.getState() != RyFileSession.State.complete) {
            mFileProgress.setVisibility(View.VISIBLE);
            // Progress is a percentage: 37.456 puts the bar at 37 and the state text at "37.46%".
            mFileProgress.setProgress(Math.round(fileSession.getProgress()));
            mFileState.setText(fileSession.getState() == RyFileSession.State.transfer ?
                    String.format("%.2f%%", fileSession.getProgress()) : getString(R.string.waiting));
            mBtnAction.setText(R.string.pause);
            mBtnAction.setVisibility(isRecvResult ? View.GONE : View.VISIBLE);
        } else {
            mFileProgress.setVisibility(View.GONE);
            if (local != null && local.exists()) {
                mFileState.setText(isSent ? R.string.uploaded : R.string.downloaded);
                mBtnAction.setText(R.string.open_file);
                mBtnAction.setVisibility(View.VISIBLE);
            } else if (isSent) {
                mFileState.setText(R.string.uploaded);
                mBtnAction.setVisibility(View.GONE);
            } else {
                // A session that ended without success reads as failed; with no session the file
                // reads as not downloaded.
                mFileState.setText(fileSession != null && fileSession.getReason() != RyFileSession.Reason.success ?
                        R.string.transfer_failed : R.string.no_download);
                mBtnAction.setText(R.string.download);
                mBtnAction.setVisibility(isRecvResult ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Click(R.id.btn_file_action)
    void onActionClick() {
        RyFileSession fileSession = mFileSessionManager.getFileSession(session);
        File local = getLocalFile();
        // Same order of tests as refresh, so the tap does what the button label says.
        if (fileSession != null && fileSession.getState() != RyFileSession.State.complete) {
            cancel(fileSession);
        } else if (local != null && local.exists()) {
            open(local);
        } else {
            download();
        }
    }

    @Background
    void cancel(RyFileSession fileSession) {
        try {
            fileSession.cancel();
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
    }

    /**
     * Fetches the file into the shared files folder under its own name.
     */
    @Background
    void download() {
        RyRooyeeRichText.Uri fileUri = new RyRooyeeRichText.Uri(uri);
        // getName keeps only the last path part of fileName, so "docs/a.pdf" is saved as "a.pdf"
        // in the files folder.
        File target = new File(mDirectory.getExternalStorageDirectory(RyDirectory.Type.file), new File(fileName).getName());
        // Creates the folder first in case it does not exist yet.
        target.getParentFile().mkdirs();
        try {
            mFileSessionManager.recvFile(fileUri.getService(), target.getAbsolutePath(), fileUri.getHash(), jid,
                    session, fileSize, mimeType).start();
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
            mAppBean.showToast(R.string.transfer_failed);
        }
        // Called on the background thread, so refresh's @UiThread posts the redraw to the main
        // thread; it shows the new waiting or failed state.
        refresh();
    }

    void open(File file) {
        String type = TextUtils.isEmpty(mimeType) ? RyFileUtils.getMimeType(file.getName()) : mimeType;
        // Other apps receive a content URI from the app's FileProvider, under the authority
        // package name + ".fileprovider", instead of a file path.
        Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, TextUtils.isEmpty(type) ? "*/*" : type);
        // Lets the chosen app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mAppBean.showToast(R.string.no_app_to_open_file);
        }
    }

    /**
     * Progress, state and list events from the file session manager all redraw through refresh.
     */
    public void onEventMainThread(RyFileSessionManager.RyEventFileSessionProgress event) {
        refresh();
    }

    public void onEventMainThread(RyFileSessionManager.RyEventFileSessionStateChange event) {
        refresh();
    }

    public void onEventMainThread(RyFileSessionManager.RyEventFileSessionListChange event) {
        refresh();
    }
}
