/*
 * Plays voice clips through a singleton. play looks the uri up in the image loader's disk cache.
 * If the file is there, it starts a MediaPlayer on it; if not, it hands the uri to download on a
 * background thread. download saves the stream into that cache, then calls play again, but only if
 * the uri is still the current one. currentPlayUri and isLoading are the state that the UI-thread
 * calls and the background download share. stop clears the uri, so a download that finishes late
 * does not start stale audio.
 */
package com.lannonix.unicorn.bean;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.RyUriUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Plays voice messages, one at a time for the whole app, so that the chat screen can stop what a
 * message span started. A clip not yet on disk is fetched from the offline file service into the
 * image loader's disk cache first, keyed by its uri.
 */
@EBean(scope = EBean.Scope.Singleton)
public class RooyeeAudioPlayer extends BaseBean {

    @Inject
    ImageLoader imageLoader;

    @Inject
    RyFileSessionManager fileSessionManager;

    private MediaPlayer mediaPlayer;
    private String currentPlayUri;
    /**
     * volatile because download writes it on a background thread while play and isLoading() read
     * it on other threads.
     */
    private volatile boolean isLoading = false;
    private Listener listener;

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

    /**
     * REUSE runs the body at once when the caller is already on the UI thread; otherwise it is
     * posted there.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void play(String uri) {
        // A second tap on a clip that is still downloading is ignored, so the fetch does not
        // restart. A tap on a different uri stops the current clip and goes on.
        if (isLoading && uri.equals(currentPlayUri)) {
            return;
        }
        stopPlayer();
        // Set before the cache check, so that download can later tell whether this uri is still
        // the one wanted.
        currentPlayUri = uri;
        File file = imageLoader.getDiskCache().get(uri);
        if (file == null || !file.exists()) {
            download(uri);
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // Completion goes through stop, which releases the player, empties the uri and calls
            // the listener's onStop.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            // prepare is synchronous. If it or start throws, the catch calls stop, so the listener
            // still gets onStop.
            mediaPlayer.prepare();
            mediaPlayer.start();
            triggerOnPlay();
        } catch (IOException | RuntimeException e) {
            RyLog.e(e.getMessage());
            stop();
        }
    }

    @Background
    void download(String uri) {
        String service = RyUriUtils.parseToJid(uri);
        String hash = RyUriUtils.parseParamValue(uri, "hash");
        // Only uris whose command equals RyUriUtils.RECV_FILE and that carry a hash parameter can
        // be fetched. Any other uri stops at once.
        if (hash == null || !RyUriUtils.RECV_FILE.equals(RyUriUtils.parseCommand(uri))) {
            stop();
            return;
        }
        // Only the part before the first dot is used: a hash of "abc.amr" becomes "abc".
        if (hash.contains(".")) {
            hash = hash.split("\\.")[0];
        }
        isLoading = true;
        boolean saved = false;
        // try-with-resources closes the stream even when save throws. isLoading is reset in
        // finally, so a failed fetch does not block later taps on the same uri.
        try (InputStream inputStream = fileSessionManager.getInputStream(service, hash, null)) {
            saved = imageLoader.getDiskCache().save(uri, inputStream, null);
        } catch (IOException e) {
            RyLog.e(e.getMessage());
        } finally {
            isLoading = false;
        }
        if (saved) {
            triggerOnLoaded();
            // plays only if no other clip was asked for meanwhile
            if (uri.equals(currentPlayUri)) {
                // This second play call finds the file in the disk cache and starts it.
                play(uri);
            }
        } else {
            showFailure();
            // The failure toast always shows, but the player is reset only when this clip is still
            // current, so a newer clip keeps playing.
            if (uri.equals(currentPlayUri)) {
                stop();
            }
        }
    }

    @UiThread
    void showFailure() {
        Toast.makeText(context, R.string.download_audio_failed, Toast.LENGTH_SHORT).show();
    }

    public boolean isCurrentUri(String uri) {
        return uri != null && uri.equals(currentPlayUri);
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * MediaPlayer throws IllegalStateException when queried in an invalid state. These getters
     * report false and 0 instead.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public int getCurrentPosition() {
        try {
            return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void stop() {
        stopPlayer();
        // Set to empty rather than null, so isCurrentUri and the equals checks in download treat
        // it as no current clip.
        currentPlayUri = "";
        triggerOnStop();
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The listener is read once through the synchronized getter and kept in a local. A listener
     * cleared on another thread between the check and the call therefore cannot be dereferenced as
     * null.
     */
    private void triggerOnPlay() {
        Listener l = getListener();
        if (l != null) {
            l.onPlay();
        }
    }

    private void triggerOnLoaded() {
        Listener l = getListener();
        if (l != null) {
            l.onLoaded();
        }
    }

    private void triggerOnStop() {
        Listener l = getListener();
        if (l != null) {
            l.onStop();
        }
    }

    public interface Listener {
        void onPlay();

        void onLoaded();

        void onStop();
    }
}
