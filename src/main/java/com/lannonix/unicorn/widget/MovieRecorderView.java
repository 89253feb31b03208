/*
 * Opens the default camera onto this surface's preview. Records camera video and microphone audio
 * into a timestamped MP4 in the given folder. record attaches a MediaRecorder to the unlocked
 * camera and starts a one-second tick on the main looper. Each tick counts a second, and once the
 * count reaches the maximum, it stops recording and notifies the listener. stop cancels the tick,
 * then stops and releases the recorder and afterwards the camera. It also runs when the surface is
 * destroyed or setup fails, so it copes with a partly built state.
 */
package com.lannonix.unicorn.widget;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lannonix.unicorn.logs.RyLog;

import java.io.File;
import java.io.IOException;

/**
 * The camera preview of the video capture screen, which records an mp4 clip into a folder: the
 * clip stops at the maximum time (then the listener is told) or on stop(); getTimeCount gives the
 * seconds recorded.
 */
public class MovieRecorderView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    /**
     * Replaced on each record call; after stopping it still points at the last clip.
     */
    private File mVecordFile;
    /**
     * In seconds; the clip ends when the tick count reaches this value.
     */
    private int mRecordMaxTime = 10;
    /**
     * Whole seconds since record began, raised by mTick and reset only by record.
     */
    private int mTimeCount;
    private OnRecordFinishListener mOnRecordFinishListener;
    /**
     * Bound to the main looper, so ticks and the finish listener run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTimeCount++;
            // With a maximum of 10, the tenth tick, about ten seconds after start, stops
            // recording. A maximum of 0 or less stops at the first tick.
            if (mTimeCount >= mRecordMaxTime) {
                stop();
                if (mOnRecordFinishListener != null) {
                    mOnRecordFinishListener.onRecordFinish();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setRecordMaxTime(int seconds) {
        mRecordMaxTime = seconds;
    }

    public int getRecordMaxTime() {
        return mRecordMaxTime;
    }

    public int getTimeCount() {
        return mTimeCount;
    }

    public File getRecordFile() {
        return mVecordFile;
    }

    public File getmVecordFile() {
        return mVecordFile;
    }

    public void initCamera() {
        // If the camera is already open, the current preview is kept rather than opening the
        // camera a second time.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open with no argument takes the first back-facing camera and returns null if
            // there is none.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            RyLog.e(e);
            // After any failure mCamera is null; record checks for that before unlocking.
            releaseCamera();
        }
    }

    /** Starts a new clip in the folder dir. */
    public void record(OnRecordFinishListener listener, String dir) throws IOException {
        mOnRecordFinishListener = listener;
        mTimeCount = 0;
        File folder = new File(dir);
        // Creates any missing parent folders; a folder that already exists is left as is.
        folder.mkdirs();
        // The millisecond timestamp gives each clip its own name.
        mVecordFile = new File(folder, "VID_" + System.currentTimeMillis() + ".mp4");
        initCamera();
        try {
            mMediaRecorder = new MediaRecorder();
            if (mCamera != null) {
                // The camera must be unlocked before a MediaRecorder can take it over.
                mCamera.unlock();
                mMediaRecorder.setCamera(mCamera);
            }
            mMediaRecorder.setPreviewDisplay(getHolder().getSurface());
            // MediaRecorder needs its sources, then the output format, then the encoders and the
            // output file, in this order, before prepare.
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (RuntimeException e) {
            RyLog.e(e);
            // Releases the half-built recorder and the camera before reporting the failure as an
            // IOException.
            stop();
            throw new IOException(e);
        }
        // The first tick runs one second after recording starts.
        mHandler.postDelayed(mTick, 1000);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
        if (mMediaRecorder != null) {
            try {
                // MediaRecorder.stop throws when no valid data was recorded, for example when
                // stopped right after start. The error is logged and release still runs.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                RyLog.e(e);
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        // The camera is freed last, once the recorder no longer uses it.
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the preview once the surface exists, since the camera needs a live holder to draw
        // into.
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Neither the camera nor the recorder may outlive the preview surface, so both are freed
        // here.
        stop();
    }
}
