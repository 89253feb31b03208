/*
 * Plays a video named by a file-transfer uri. If the file is already in the ImageLoader disk
 * cache, it opens VideoPlayerActivity_ on that file; otherwise it fetches the file through
 * RyFileSessionManager, stores it in the cache and then plays it. currentPlayUri holds the last
 * requested uri: download checks it after saving so only a still-wanted video is opened, and stop
 * clears it. A Listener hears when playback starts, when a download finishes and when the request
 * ends.
 */
package com.lannonix.unicorn.bean;

import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.VideoPlayerActivity_;
import com.lannonix.unicorn.tools.RyUriUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean
public class RooyeeVideoPlayer extends BaseBean {


    @Bean
    ApplicationBean applicationBean;

    @Inject
    ImageLoader imageLoader;

    @Inject
    RyFileSessionManager fileSessionManager;

    private String currentPlayUri;

    @AfterInject
    @Override
    protected void afterInject() {
        super.afterInject();
    }


    public synchronized Listener getListener() {
        return listener;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    private Listener listener;


    private void triggerOnPlay() {
        if (getListener() != null) {
            getListener().onPlay();
        }
    }

    private void triggerOnLoaded() {
        // Reads the listener once, so a concurrent setListener cannot change it between the null
        // check and the call.
        Listener l = getListener();
        if (l != null) {
            l.onLoaded();
        }
    }

    private void triggerOnStop() {
        if (getListener() != null) {
            getListener().onStop();
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void play(String uri) {
        // needDown is true when this uri is already the current request, and in that case a
        // missing file is not downloaded again.
        boolean needDown = uri.equals(currentPlayUri);
        currentPlayUri = uri;
        File file = imageLoader.getDiskCache().get(uri);
        if (file == null || !file.exists()) {
            if (!needDown) {
                // For a RooyeeVideoPlayer_ this call is overridden and runs on a background
                // thread, so play returns at once.
                download(uri);
            }
        } else {
            // On a cache hit the activity gets the local file path. FLAG_ACTIVITY_NEW_TASK lets it
            // start from a context that is not an Activity.
            VideoPlayerActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).uriStr(file.getAbsolutePath()).start();
            triggerOnPlay();
            // Resets currentPlayUri and fires onStop right after launching, so the next play of
            // the same uri looks in the cache again.
            stop();
        }
    }

    /**
     * Set while download streams the file and cleared in finally. It is volatile because download
     * may write it on a background thread while isLoading() is read elsewhere.
     */
    volatile boolean isLoading = false;


    /**
     * 下载视频
     *
     * @param uri
     */
    @Background
    void download(String uri) {

        String jid = RyUriUtils.parseToJid(uri);
        String command = RyUriUtils.parseCommand(uri);
        String hash = RyUriUtils.parseParamValue(uri, "hash");
        // Only uris whose command is RyUriUtils.RECV_FILE are fetched; any other uri returns
        // without touching isLoading or the listener.
        if (RyUriUtils.RECV_FILE.equals(command)) {
            if (hash.contains(".")) {
                // Keeps the part before the first dot, e.g. hash "abc.mp4" becomes "abc".
                hash = hash.split("\\.")[0];
            }
            InputStream inputStream = null;
            try {
                isLoading = true;
                inputStream = fileSessionManager.getInputStream(
                        jid, hash, null);
                // The entry is keyed by the full uri, the same key play looks up, so the repeated
                // play below finds the file.
                if (imageLoader.getDiskCache().save(uri, inputStream, null)) {
                    triggerOnLoaded();
                    if (uri.equals(currentPlayUri)) {
                        // Plays only if no other uri was requested and stop was not called
                        // meanwhile; this second play now sees the cached file and launches the
                        // player.
                        play(uri);
                    }
                } else if (uri.equals(currentPlayUri)) {
                    stop();
                }
            } catch (IOException e) {
                applicationBean.showToast(application.getString(R.string.download_video_failed));
                stop();
            } finally {
                IoUtils.closeSilently(inputStream);
                isLoading = false;
            }
        }
    }


    public boolean isCurrentUri(String uri) {
        return uri != null && uri.equals(currentPlayUri);
    }

    public boolean isLoading() {
        return isLoading;
    }


    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void stop() {
        // After this, isCurrentUri returns false for the old uri, and a later play of it downloads
        // or opens it afresh.
        currentPlayUri = "";
        triggerOnStop();
    }

    public interface Listener {
        void onPlay();

        void onLoaded();

        void onStop();
    }


}
