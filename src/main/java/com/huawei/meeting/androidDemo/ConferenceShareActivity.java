/*
 * Shows a conference's shared content full screen by placing an OpenGL view (ConfGLView) inside
 * mainDataView. onCreate reads the conference id and page from the intent bundle and builds
 * confHandler. It then finds the views, registers for conference broadcasts and prepares the
 * default view. The receiver turns broadcasts into handler messages, and share-state messages
 * open, resume or remove the GL view through shareDataView. The static fields
 * DataConfNewFunc.sharedStatus and shareType act as global share state, set on startup and toggled
 * by the title button, and the broadcasts are unregistered in onDestroy.
 */
package com.huawei.meeting.androidDemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.meeting.ConfGLView;
import com.huawei.meeting.androidDemo.espace.CommonUtil;
import com.huawei.meeting.androidDemo.espace.ConferenceBaseActivity;
import com.huawei.meeting.androidDemo.espace.ConferenceDataHandler;
import com.huawei.meeting.androidDemo.espace.ConferenceFunc;
import com.huawei.meeting.androidDemo.espace.DataConfNewFunc;
import com.huawei.meeting.androidDemo.espace.resource.BaseData;
import com.huawei.meeting.androidDemo.espace.resource.BaseReceiver;
import com.lannonix.unicorn.R;

/**
 * 会议分享演示
 */
public class ConferenceShareActivity extends ConferenceBaseActivity {

    /**
     * Message code for a share-state change; arg1 carries the new state taken from the broadcast's
     * intParam.
     */
    private static final int UPDATE_SHARESTATUS = 3;

    /**
     * Posted by the receiver only while curPage is VIDEO_VIEW.
     */
    private static final int UPDATE_MEMBER_DEVICE = 4;

    /**
     * Values of curPage, written under the "viewtype" key and read back from the intent bundle.
     */
    public static final int DESKTOP_SHARE_VIEW = 0;

    public static final int VIDEO_VIEW = 1;
    /**
     * 文档分享切换按钮
     */
    private ImageView docshare = null;
    /**
     * 会议数据视图
     */
    private FrameLayout mainDataView;

    /**
     * 默认视图
     */
    private LinearLayout shareDefaultView;
    /**
     * 左上角返回键
     */
    private ImageView leftimg = null;

    /**
     * Defaults to the desktop page; on any other page, share-state messages only refresh
     * shareViewButton.
     */
    private int curPage = DESKTOP_SHARE_VIEW;

    /**
     * Flipped by single taps on the GL view and by clicks on mainDataView; within this class only
     * onDoubleTap reads it.
     */
    private boolean isTitleShow = true;

    private GestureDetector gestureDetector = null;

    /**
     * The same array is passed to registerBroadcast and unRegisterBroadcast, so every registration
     * is undone.
     */
    private final String cofBroadcast[] = new String[] {
            "local_update_share_view",
            "local_conference_member",
            "local_conference_status",
            "local_conference_network_broken",
            "local_update_conference_time",
            "local_update_member_deviceinfo",
            "local_update_camera_openstatus",
            "local_conf_video_full_notify", "local_select_site",
            "local_conf_finish_notify", };

    /**
     * Every branch posts to confHandler or finishes, so view updates run on the handler's thread
     * rather than in the callback.
     */
    private BaseReceiver receiver = new BaseReceiver() {

        @Override
        public void onReceive(String broadcastName, BaseData receiveData) {
            // Stays null when the payload is of any other type.
            ConferenceFunc.ConferenceReceiveData data = null;
            if (receiveData instanceof ConferenceFunc.ConferenceReceiveData) {
                data = (ConferenceFunc.ConferenceReceiveData) receiveData;
            }

            if ("local_update_conference_time".equals(broadcastName)) {
                // 103 is the time-update code that initHandler maps to updateTime.
                confHandler.sendEmptyMessage(103);
            }

            if ("local_update_share_view".equals(broadcastName)) {
                Message msg = new Message();
                msg.what = UPDATE_SHARESTATUS;
                msg.arg1 = data.intParam;
                confHandler.sendMessage(msg);
            }

            // A finish notice closes the screen; device-info updates are forwarded only while the
            // video page is shown.
            if ("local_conf_finish_notify".equals(broadcastName)) {
                finish();
            } else if ("local_update_member_deviceinfo".equals(broadcastName)
                    && curPage == VIDEO_VIEW) {
                // obtainMessage takes a pooled message whose obj is null.
                Message msg = confHandler.obtainMessage(UPDATE_MEMBER_DEVICE, null);
                confHandler.sendMessage(msg);
            }
        }
    };

    // 基础手势监听，不处理任何手势
    private static class MyGestureListener implements GestureDetector.OnGestureListener {

        /**
         * Every callback declines the event; only the double-tap listener added in initGD reacts
         * to taps.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {}

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {}

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that calls this, which is the main
     * thread when reached from onCreate.
     */
    private void initHandler() {
        confHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 103: // 更新会议时间
                        updateTime();
                        break;
                    case UPDATE_SHARESTATUS: // 共享状态改变
                        // On any page but the desktop one, only the share button is refreshed and
                        // the break skips the view update below.
                        if (curPage != DESKTOP_SHARE_VIEW && shareViewButton != null) {
                            shareViewButton.updateStatus();
                            break;
                        }
                        // 更新
                        if (conference != null) {
                            // setViewType does nothing while no GL view is attached.
                            int type = ConferenceFunc.getIns().getSharedType(conference.getConfId());
                            shareDataView.setViewType(type);
                        }
                        // States 1 and 2 open or resume the view and 4 removes it; for example
                        // arg1 2 with no GL view and a status other than 4 creates one, but with a
                        // view attached it only resumes. Other values just update the type.
                        if (msg.arg1 == 1 || msg.arg1 == 2) {
                            drawDataView();
                        } else if (msg.arg1 == 4) {
                            stopMainDataView();
                        }
                        break;

                    default:
                        break;
                }
            }

        };
    }

    /**
     * Writes the page and conference id under the same keys initializeData reads from the intent
     * bundle; nothing is written when no conference is known.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            if (conference != null) {
                outState.putInt("viewtype", curPage);
                outState.putString("conference_id", conference.getConfId());
            }
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * 初始化组件
     */
    private void initializeComposition() {

        // Resets the global share state on every start, matching the title button's document
        // branch (shareType 2).
        DataConfNewFunc.sharedStatus = 1;
        DataConfNewFunc.shareType = 2;

        leftimg = (ImageView) findViewById(R.id.left_img);
        leftimg.setOnClickListener(listener);
        docshare = (ImageView) findViewById(R.id.title_btn);
        docshare.setOnClickListener(listener);

        mainDataView = (FrameLayout) findViewById(R.id.conf_share_linearlayout);
        mainDataView.setOnClickListener(listener);

        shareDefaultView = (LinearLayout) findViewById(R.id.conf_share_ll);

        // Runs after initializeData, so confHandler already exists for a known conference before
        // any broadcast can arrive.
        regBroadcast();
        initShareViewButton();
    }

    /**
     * 初始化数据
     */
    private void initializeData() {
        // The bundle sits under CommonUtil.INTENT_TRANSFER_KEY; without it curPage keeps its
        // desktop default.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(CommonUtil.INTENT_TRANSFER_KEY);
        if (null != bundle) {
            String confId = bundle.getString("conference_id");
            conference = ConferenceDataHandler.getIns().getConference(confId);
            curPage = bundle.getInt("viewtype", DESKTOP_SHARE_VIEW);
        }

        if (conference != null) {
            // The handler is built only when the conference id resolves to a conference.
            initHandler();
        }
    }

    /**
     * Order matters: initDataView calls initView, which uses shareDefaultView and mainDataView
     * without null checks, so initializeComposition must run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.conference_share);
        initializeData();
        initializeComposition();
        initDataView();
    }

    @Override
    protected void onDestroy() {
        ConferenceFunc.getIns().unRegisterBroadcast(receiver, cofBroadcast);
        super.onDestroy();
    }

    /**
     * 初始化数据显示视图
     */
    private void initDataView() {
        this.getCurDataView().initView();
    }

    /**
     * 做注册广播动作
     */
    private void regBroadcast() {
        ConferenceFunc.getIns().registerBroadcast(receiver, cofBroadcast);
    }

    /**
     * 退出共享并关闭当前界面
     */
    private void skipActivity() {
        // Detaches from the share session before closing, as the left button's handler.
        ConferenceFunc.getIns().AS_Detach();
        finish();
    }

    @Override
    protected void shareButtonClicked() {
        switchCurView();
    }

    /**
     * Tears down and rebuilds the view. closeAllView nulls shareGLView, so drawDataView then
     * creates a fresh GL view unless the shared status is 4.
     */
    private void switchCurView() {
        this.getCurDataView().closeAllView();
        this.getCurDataView().destroyView();

        this.getCurDataView().initView();
        this.getCurDataView().updateControlBtn();

        drawDataView();
    }

    /**
     * Opens a new view only when none is attached and sharing is not in state 4, otherwise resumes
     * the current one, which does nothing when none exists.
     */
    private void drawDataView() {
        if (this.getCurDataView().isNeedOpen()) {
            this.getCurDataView().openAllView();

        } else {
            this.getCurDataView().resumeView();
        }
    }

    private void stopMainDataView() {
        this.getCurDataView().closeMainView();
    }

    /**
     * Only one data view exists, and every view operation goes through this accessor.
     */
    private BaseDataView getCurDataView() {
        return shareDataView;
    }

    // 单击切换标题栏显示或隐藏状态
    private GestureDetector initGD() {
        // A new detector is built each time openMainView creates a GL view; a confirmed single tap
        // flips isTitleShow, and a double tap counts as handled only while the title is hidden.
        gestureDetector = new GestureDetector(this, new MyGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                isTitleShow = !isTitleShow;
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return !isTitleShow;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

        });
        return gestureDetector;
    }

    /**
     * The left image leaves sharing, the title button toggles the share type, and any other view,
     * such as mainDataView, flips isTitleShow.
     */
    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_img:
                    skipActivity();
                    break;
                case R.id.title_btn:
                    // Type 2 switches to 1 and removes the GL view; type 1 switches back to 2
                    // without reopening it. sharedStatus is set to 1 in both cases.
                    if (DataConfNewFunc.shareType == 2) {
                        docshare.setBackgroundResource(R.drawable.share_scr);
                        DataConfNewFunc.sharedStatus = 1;
                        DataConfNewFunc.shareType = 1;
                        stopMainDataView();
                    } else {
                        docshare.setBackgroundResource(R.drawable.share_doc_1);
                        DataConfNewFunc.sharedStatus = 1;
                        DataConfNewFunc.shareType = 2;
                    }
                    break;
                default:
                    isTitleShow = !isTitleShow;
                    break;
            }
        }

    };

    /**
     * The open and close helpers act on the main view first, then the assist view.
     */
    abstract class BaseDataView {
        void openAllView() {
            openMainView();
            openAssistView();
        }

        void closeAllView() {
            closeMainView();
            closeAssistView();
        }

        abstract void showAssistView();

        abstract void hideAssistView();

        abstract void openMainView();

        abstract void openAssistView();

        abstract void closeMainView();

        abstract void closeAssistView();

        abstract void initView();

        abstract void updateControlBtn();

        abstract void resumeView();

        abstract void pauseView();

        abstract void destroyView();

        abstract boolean isNeedOpen();
    }

    /**
     * Holds at most one ConfGLView; shareGLView being null marks "nothing attached", which
     * isNeedOpen and closeMainView rely on.
     */
    private class ShareDataView extends BaseDataView {
        private ConfGLView shareGLView;

        private Context context;

        public ShareDataView(Context context) {
            this.context = context;
        }

        void setViewType(int type) {
            if (shareGLView != null) {
                shareGLView.setViewType(type);
            }
        }

        @Override
        public void openMainView() {
            if (mainDataView != null) {
                // Needs a non-null conference for its id; the view type is set to 2 first, then
                // replaced by the conference's actual shared type.
                shareGLView = new ConfGLView(context);
                shareGLView.setGD(initGD());
                shareGLView.setConf(ConferenceFunc.getIns().getRenderer(conference.getConfId()));
                shareGLView.setViewType(2);
                mainDataView.addView(shareGLView);
                int type = ConferenceFunc.getIns().getSharedType(conference.getConfId());
                shareGLView.setViewType(type);
            }
        }

        @Override
        public void openAssistView() {

        }

        /**
         * Shows the default view over a black background; it is undone by destroyView.
         */
        @Override
        public void initView() {
            shareDefaultView.setVisibility(View.VISIBLE);

            mainDataView.setBackgroundColor(Color.BLACK);
        }

        @Override
        public void destroyView() {
            if (shareDefaultView != null) {
                shareDefaultView.setVisibility(View.GONE);
            }
        }

        @Override
        public void closeMainView() {
            // Clearing the reference lets isNeedOpen report true again on the next draw.
            if (mainDataView != null && shareGLView != null) {
                mainDataView.removeView(shareGLView);
                shareGLView = null;
            }
        }

        @Override
        public void closeAssistView() {

        }

        @Override
        public void updateControlBtn() {
        }

        @Override
        public boolean isNeedOpen() {
            // True only when the conference is known, no GL view is attached and the shared status
            // is not 4.
            boolean isNeedOpen = false;

            if (conference != null && shareGLView == null) {
                int status = ConferenceFunc.getIns().getSharedStatus(conference.getConfId());
                if (status != 4) {
                    isNeedOpen = true;
                }
            }
            return isNeedOpen;
        }

        @Override
        public void resumeView() {
            // Forwards the resume to the GL view's onResume; nothing happens when it is closed.
            if (shareGLView != null) {
                shareGLView.onResume();
            }

        }

        @Override
        public void pauseView() {
            if (shareGLView != null) {
                shareGLView.onPause();
            }
        }

        @Override
        void hideAssistView() {

        }

        @Override
        void showAssistView() {

        }
    }

    /**
     * Created when the activity object is built; its methods use views only after onCreate has
     * found them.
     */
    private ShareDataView shareDataView = new ShareDataView(this);

}
