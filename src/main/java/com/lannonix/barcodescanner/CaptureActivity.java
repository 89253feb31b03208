/*
 * Runs a scan loop across two threads. The camera's one-shot preview callback hands a single frame
 * to a decode thread, which posts success or failure back to the main-thread handler. A failure
 * asks for exactly one more frame, and a success ends the activity with the text. The camera opens
 * only once onResume has run and the preview surface exists, whichever comes last. onPause tears
 * down the camera, the decode thread and pending main-thread messages, and auto focus reschedules
 * itself through the same handler.
 */
package com.lannonix.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.logs.RyLog;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code with the device's camera: each preview frame is decoded with ZXing on a decode
 * thread until one holds a code, whose text is returned as the extra "text" with RESULT_OK.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Delay in milliseconds after each completed focus pass before the next starts, so 1500 gives
     * a pass about every 1.5 seconds.
     */
    private static final long AUTO_FOCUS_INTERVAL = 1500L;

    private SurfaceView surfaceView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Hints are set in onCreate; after that, only decode uses the reader, on the decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Results of the decode thread and the focus timer, on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success is reposted as a second message instead of finishing here; if onPause
                // runs first, its removeCallbacksAndMessages drops that message.
                case MessageWhat.DECODE_SUCCEEDED:
                    sendMessage(obtainMessage(MessageWhat.RETURN_SCAN_RESULT, msg.obj));
                    break;
                // A frame without a code asks the camera for one more frame, so frames are decoded
                // one at a time and never queue behind the decoder.
                case MessageWhat.DECODE_FAILED:
                case MessageWhat.RESTART_PREVIEW:
                    requestPreviewFrame();
                    break;
                case MessageWhat.AUTO_FOCUS:
                    requestAutoFocus();
                    break;
                case MessageWhat.RETURN_SCAN_RESULT:
                    setResult(RESULT_OK, new Intent().putExtra("text", (String) msg.obj));
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new decode thread is made on each resume because onPause ends the previous one's
        // looper.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MessageWhat.DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == MessageWhat.QUIT) {
                    // Messages run in queue order, so any DECODE posted before QUIT is handled
                    // first; quit then discards whatever came after.
                    getLooper().quit();
                }
            }
        };
        SurfaceHolder holder = surfaceView.getHolder();
        // A surface that outlived the pause will not fire surfaceCreated again, so the camera is
        // opened now; otherwise surfaceCreated opens it.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Drops pending focus, retry and result messages so that none of them acts after the
        // pause.
        handler.removeCallbacksAndMessages(null);
        // The decode thread is told to stop through its own queue rather than being stopped from
        // the main thread.
        decodeHandler.sendEmptyMessage(MessageWhat.QUIT);
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Without a surface, the callback added in onResume is removed; with one, it stays
        // registered so surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        // Both onResume and surfaceCreated call this, and the null check keeps a second call from
        // opening the camera again.
        if (camera != null) {
            return;
        }
        try {
            // A null camera, or any failure to open or start the preview, finishes the screen
            // without setting a result.
            camera = Camera.open();
            if (camera == null) {
                finish();
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            RyLog.e("camera: " + e.getMessage());
            finish();
            return;
        }
        requestPreviewFrame();
        requestAutoFocus();
    }

    private void requestPreviewFrame() {
        if (camera != null) {
            // The callback fires for a single frame, so it must be set again for each new frame,
            // which the DECODE_FAILED path does.
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void requestAutoFocus() {
        if (camera != null) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // Every completed pass, focused or not, schedules the next one on the main
                        // handler.
                        handler.sendEmptyMessageDelayed(MessageWhat.AUTO_FOCUS, AUTO_FOCUS_INTERVAL);
                    }
                });
            } catch (RuntimeException e) {
                // A camera without auto focus still scans, only less sharply.
                RyLog.e("autoFocus: " + e.getMessage());
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The width and height travel as arg1 and arg2 along with the bytes, so the decode thread
        // never touches the camera.
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.obtainMessage(MessageWhat.DECODE, size.width, size.height, data).sendToTarget();
    }

    /**
     * Runs on the decode thread. The frame is NV21, whose first width * height bytes are the
     * luminance the decoder reads.
     */
    private void decode(byte[] data, int width, int height) {
        String text = null;
        try {
            // The crop is the whole frame, from 0,0 at full width and height, with no horizontal
            // flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            text = result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Runs whether decoding threw or not, so no state from one frame carries into the
            // next.
            reader.reset();
        }
        if (text != null) {
            handler.obtainMessage(MessageWhat.DECODE_SUCCEEDED, text).sendToTarget();
        } else {
            handler.sendEmptyMessage(MessageWhat.DECODE_FAILED);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not released here; the flag only makes the next onResume wait for
        // surfaceCreated.
        hasSurface = false;
    }
}
