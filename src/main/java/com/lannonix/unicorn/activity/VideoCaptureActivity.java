/*
 * Runs a full-screen hold-to-record video screen. A press inside the shoot area starts
 * MovieRecorderView writing into the injected directory's video folder, and the release decides
 * what happens to the clip. Releasing inside after more than one time unit, or the recorder's own
 * finish callback, goes through finishActivity, which returns the file's Uri as the result.
 * Releasing inside too early, or releasing outside, deletes the partial file and stops the
 * recorder. The isRecording flag gates touch handling, the blinking countdown and finishActivity,
 * and lifecycle callbacks reset it.
 */
package com.lannonix.unicorn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.AndroidUtils;
import com.lannonix.unicorn.widget.MovieRecorderView;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 录制页面
 *
 */
@EActivity(R.layout.activity_video_capture)
@Fullscreen
public class VideoCaptureActivity extends RyBaseActivity {

    @ViewById(R.id.movieRecorderView)
    MovieRecorderView mRecorderView;

    @ViewById(R.id.red_point)
    ImageView redImage;

    @ViewById(R.id.shoot_layout)
    View shootLayout;

    @ViewById(R.id.space_view)
    View spaceView;

    @ViewById(R.id.cancel)
    TextView cancelTV;

    @ViewById(R.id.shoot_view)
    TextView shootView;

    @ViewById(R.id.record_time_remain)
    TextView recordTimeRemain;

    @Inject
    RyDirectory directory;

    @Bean
    ApplicationBean applicationBean;

    /**
     * True from a touch-down in the shoot area until the clip is sent, cancelled or fails, or the
     * activity resumes or saves state; up and move events are ignored while it is false.
     */
    private boolean isRecording = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasActionBar(false);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterView() {
        // Sets the limit that recoverTime shows and refreshTime counts down from, in the same
        // units as getTimeCount; this runs after the views are bound, since mRecorderView is null
        // before that.
        mRecorderView.setRecordMaxTime(10);
    }

    @Click(R.id.cancel)
    void cancel() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Overriding dispatchTouchEvent sees every touch before the child views do, so a press
        // that began in shootLayout can still be tracked after the finger leaves it.
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (AndroidUtils.pointInView(event.getX(), event.getY(), shootLayout)) {
                    isRecording = true;
                    cancelTV.setVisibility(View.GONE);
                    spaceView.setVisibility(View.GONE);
                    refreshTime();
                    applicationBean.showToast(R.string.video_capture_uptocancel);
                    mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {

                        @Override
                        public void onRecordFinish() {
                            finishActivity();
                        }

                    }, directory.getExternalStorageDirectory(RyDirectory.Type.video));
                }
            } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                if (isRecording) {
                    shootView.setText(getString(R.string.video_capture_tip_touch_shoot));
                    shootView.setBackgroundColor(getResources().getColor(R.color.blue));
                    cancelTV.setVisibility(View.VISIBLE);
                    spaceView.setVisibility(View.VISIBLE);
                    if (AndroidUtils.pointInView(event.getX(), event.getY(), shootLayout)) {
                        // Only a count above 1 is sent: with a count of 0 or 1 the clip is too
                        // short, so it is deleted and the countdown is reset.
                        if (mRecorderView.getTimeCount() > 1)
                            finishActivity();
                        else {
                            isRecording = false;
                            if (mRecorderView.getRecordFile() != null)
                                mRecorderView.getRecordFile().delete();
                            mRecorderView.stop();
                            recoverTime();
                            applicationBean.showToast(R.string.video_capture_tip_time_short);
                        }
                    } else {
                        isRecording = false;
                        recoverTime();
                        if (mRecorderView.getRecordFile() != null)
                            mRecorderView.getRecordFile().delete();
                        mRecorderView.stop();
                        // This cancel path also calls initCamera after stopping, which the
                        // too-short path does not.
                        mRecorderView.initCamera();
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (isRecording) {
                    // Moving never stops the recording; it only switches the hint between send
                    // (blue) and cancel (red), showing what a release at this point will do.
                    if (AndroidUtils.pointInView(event.getX(), event.getY(), shootLayout)) {
                        shootView.setBackgroundColor(getResources().getColor(R.color.blue));
                        shootView.setText(getString(R.string.video_capture_tip_loose_send));
                    } else {
                        shootView.setBackgroundColor(getResources().getColor(R.color.red));
                        shootView.setText(getString(R.string.video_capture_tip_loose_cancel));
                    }
                }
            }
        } catch (IOException e) {
            // An IOException from record is logged, shown as a toast and the screen returns to its
            // idle state; the event is still dispatched.
            RyLog.e(e.getMessage());
            isRecording = false;
            cancelTV.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            recoverTime();
            applicationBean.showToast(R.string.record_failed);
        }
        return super.dispatchTouchEvent(event);
    }

    void recoverTime() {
        recordTimeRemain.setText(String.valueOf(mRecorderView.getRecordMaxTime()));
    }

    /**
     * AndroidAnnotations posts each call to the UI thread 500 ms later, and the self-call at the
     * end also goes through the generated override, so the method reschedules itself every half
     * second and the red dot blinks with a one-second period.
     */
    @UiThread(delay = 500)
    void refreshTime() {
        if (redImage.getVisibility() == View.VISIBLE) {
            redImage.setVisibility(View.INVISIBLE);
        } else {
            redImage.setVisibility(View.VISIBLE);
            int remainTime = (mRecorderView.getRecordMaxTime() - mRecorderView.getTimeCount());
            // The loop can end only in a visible phase: with a max of 10 and a count of 3 it shows
            // "07", and it stops once the count passes the max or recording has ended.
            if (remainTime < 0 || !isRecording) {
                return;
            }
            recordTimeRemain.setText(String.format("%02d", remainTime));
        }
        refreshTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        isRecording = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isRecording = false;
        // Stopping here ends any recording before the state is saved, so a later touch-up finds
        // isRecording false and does nothing.
        mRecorderView.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @UiThread
    void finishActivity() {
        // Both the touch-up path and the recorder's finish callback can reach this method;
        // clearing the flag first means only the first caller stops the recorder and sets the
        // result.
        if(isRecording) {
            isRecording = false;
            mRecorderView.stop();
            File file = mRecorderView.getmVecordFile();
            Uri data = Uri.fromFile(file);
            Intent intent = getIntent();
            intent.setData(data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
