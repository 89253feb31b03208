/*
 * Activity for a video or voice conference built from a ConferenceEntity passed in the intent
 * bundle. onCreate first reads the entity and asks ConferenceFunc to create the conference, then
 * inflates the layout, registers two receivers and sets up the local and main video views.
 * Broadcasts are turned into confHandler messages, so view updates run on the handler's thread.
 * All view work goes through getCurDataView, which indexes dataViews by curPage. Lifecycle methods
 * open views on resume, detach them on stop, and on destroy close the own camera, end the data
 * conference and unregister. Display rotation changes adjust the rotation of the local capture.
 */
package com.huawei.meeting.androidDemo;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.meeting.ConfInstance;
import com.huawei.meeting.androidDemo.espace.ButtonBarView;
import com.huawei.meeting.androidDemo.espace.ConferenceBaseActivity;
import com.huawei.meeting.androidDemo.espace.ConferenceEntity;
import com.huawei.meeting.androidDemo.espace.ConferenceFunc;
import com.huawei.meeting.androidDemo.espace.ConferenceMemberEntity;
import com.huawei.meeting.androidDemo.espace.ConfirmDialog;
import com.huawei.meeting.androidDemo.espace.DataConfNewFunc;
import com.huawei.meeting.androidDemo.espace.Dialog.NoticeBox;
import com.huawei.meeting.androidDemo.espace.Dialog.NoticeParams;
import com.huawei.meeting.androidDemo.espace.Dialog.PopupVideoConferenceAdapter;
import com.huawei.meeting.androidDemo.espace.VideoDeviceInfo;
import com.huawei.meeting.androidDemo.espace.VideoSwitchOnNotifyMsg;
import com.huawei.meeting.androidDemo.espace.resource.BaseData;
import com.huawei.meeting.androidDemo.espace.resource.BaseReceiver;
import com.huawei.meeting.androidDemo.espace.resource.BaseRev;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Video conference screen
 */
public class ConferenceVideoActivity extends ConferenceBaseActivity implements SensorEventListener {

    private static final String EXTRA_TYPE = ConferenceVideoActivity.class.getSimpleName() + "_chatType";

    public static final int VIDEO_VIEW = 0;

    private static final int FLAG_REQUEST_CODE = 1;

    /**
     * Message codes for confHandler; each must differ from the others and from the literal 103
     * that marks a time refresh.
     */
    private static final int CONF_VIDEO_FULL = 7;

    private static final int UPDATA_MAIN_BUTTON = 5;

    private static final int UPDATA_MCU_VIDEO = 6;

    private static final int UPDATE_EARPIECE = 2;

    private static final int UPDATE_SHARESTATUS = 3;

    /** Refresh the participants' device information */
    private static final int UPDATE_MEMBER_DEVICE = 4;

    private static final int UPDATA_CAMERA_OPENSTATUS = 12;

    /**
     * Capacity passed to ButtonBarView when the composition is built.
     */
    private static final int MAXBUTTONNUMBER = 9;

    /**
     * Static, so it is shared by every instance in the process: it holds the ids of conferences
     * whose local video window was hidden, and that state survives the activity being recreated.
     */
    private static List<String> hideLocalConfList = new ArrayList<>();

    /** Video function button */
    private ImageView videoImg;

    private ImageView leftimg = null;

    /** Voice call indicator */
    private ImageView voiceImg;

    /** Main video view */
    private FrameLayout mainDataView;

    /** Default logo shown in the main view */
    private ImageView videoDefaultView;

    /** Small window for the local video */
    private FrameLayout assistDataView;

    /** Button that hides the local video window */
    private FrameLayout localHideView;

    /** Button that shows the local video window again */
    private FrameLayout localShowView;

    /** Member list popup for switching video */
    private PopupWindow popupVideoWindow;

    /**
     * Both receivers are registered and unregistered with this same list of names.
     */
    private final String[] cofBroadcast = {"local_update_share_view", "local_conference_member",
            "local_conference_status", "local_conference_network_broken", "local_update_conference_time",
            "local_update_member_deviceinfo", "local_update_camera_openstatus", "local_conf_video_full_notify",
            "local_select_site", "local_conf_finish_notify"};

    /**
     * Index into dataViews; that array has one entry, so only VIDEO_VIEW (0) is valid, including
     * when the value is read from the bundle's "viewtype".
     */
    private int curPage = 0;

    private PopupVideoConferenceAdapter popupVideoAdapter;

    /**
     * Toggled by the full-video notice; openAllView opens the local window only while it is true,
     * unless the conference is MCU.
     */
    private boolean isOpenLocalVideo = true;

    private boolean isTitleShow = true;

    /**
     * Starts at 3, the value of Surface.ROTATION_270, so a first reading of ROTATION_270 is
     * treated as no change.
     */
    private int lastRotation = 3;

    boolean open = true;

    private Button hangUpButton;

    @Inject RyHuaweiConference huaweiConference;

    @Inject RyConfiguration mConfiguration;

    /**
     * Taken from the "callType" extra and defaulting to true; false means a voice call with no
     * video views opened.
     */
    private boolean isVideoChat = true;

    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_img:
                    skipActivity();
                    break;

                default:
                    break;
            }

            // Any click on the main view or the back image also resets the popup state and flips
            // the title flag.
            setPopWindowNormal();
            isTitleShow = !isTitleShow;
        }
    };

    private BaseReceiver receiver = new BaseReceiver() {

        @Override
        public void onReceive(String broadcastName, BaseData receiveData) {
            ConferenceFunc.ConferenceReceiveData data = null;
            if (receiveData instanceof ConferenceFunc.ConferenceReceiveData) {
                data = (ConferenceFunc.ConferenceReceiveData) receiveData;
            }

            // The time refresh and the finish notice are handled before the filter below, so they
            // act even without matching conference data.
            if ("local_update_conference_time".equals(broadcastName)) {
                confHandler.sendEmptyMessage(103);
            }

            if ("local_conf_finish_notify".equals(broadcastName)) {
                finish();
            }

            // The remaining broadcasts count only when they carry ConferenceReceiveData with
            // result 1 for this screen's conference id.
            if (data == null || data.result != 1 || data.confId == null
                    || !data.confId.equals(getConfId())) {
                return;
            }

            if ("local_update_member_deviceinfo".equals(broadcastName)) {
                if (curPage == VIDEO_VIEW) {
                    Message msg = confHandler.obtainMessage(UPDATE_MEMBER_DEVICE, null);
                    confHandler.sendMessage(msg);
                }

            } else if ("local_update_camera_openstatus".equals(broadcastName)) {
                if (curPage == VIDEO_VIEW) {
                    Message msg = confHandler.obtainMessage(UPDATA_CAMERA_OPENSTATUS, data.videoChangeMsg);
                    confHandler.sendMessage(msg);
                }

            } else if ("local_conf_video_full_notify".equals(broadcastName)) {
                confHandler.sendEmptyMessage(CONF_VIDEO_FULL);

            } else if ("local_conf_finish_notify".equals(broadcastName)) {
                finish();

            }
        }
    };

    private final BaseRev confReciver = new BaseRev() {
        @Override
        public void onBaseRev(String action, ConferenceMemberEntity confM, BaseData reciveData) {
            if (conference != null) {
                int flag = 0;
                for (int i = 0; i < conference.getConfMemberList().size(); i++) {
                    if (conference.getConfMemberList().get(i).getUserName().equals(confM.getUserName())) {
                        conference.getConfMemberList().remove(i);
                        flag = 1;
                        break;
                    }
                }
                if (1 != flag) {
                    conference.getConfMemberList().add(confM);
                }
                DataConfNewFunc.curMultiConf = conference;
            }
        }
    };

    private OnClickListener operateVideoListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showOperateVideoPopupWindow(v);
        }
    };

    private OnClickListener showLocalListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            getCurDataView().showAssistView();
        }
    };

    private OnClickListener hideLocalListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showHideViewDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initializeComposition, which uses it to choose between video and voice
        // views.
        isVideoChat = getIntent().getBooleanExtra("callType", true);
        initializeData();
        initializeComposition();
    }

    /**
     * Must run before initializeComposition: it sets conference and confHandler, which that method
     * and the receivers use. With no bundle, conference is left as it was.
     */
    public void initializeData() {
        Bundle bundle = getIntent().getBundleExtra("intent_transfer_key");
        if (bundle != null) {
            Serializable confData = bundle.getSerializable("conference_entity");
            conference = (ConferenceEntity) confData;

            ConferenceFunc.getIns().requestCreateConference(conference);
            DataConfNewFunc.curMultiConf = conference;

            // Defaults to VIDEO_VIEW when the bundle has no "viewtype".
            curPage = bundle.getInt("viewtype", VIDEO_VIEW);
        }

        initHandler();
    }

    /**
     * Does nothing when conference is null, so no layout is set and none of the view fields are
     * assigned.
     */
    public void initializeComposition() {
        if (conference != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.conference_video);
            mainDataView = findViewById(R.id.conf_share_linearlayout);
            mainDataView.setOnClickListener(listener);

            assistDataView = findViewById(R.id.conf_video_small_logo);

            // Video default display
            videoDefaultView = findViewById(R.id.conf_video_logo);

            videoImg = findViewById(R.id.title_btn);
            videoImg.setOnClickListener(operateVideoListener);

            leftimg = findViewById(R.id.left_img);
            leftimg.setOnClickListener(listener);

            localHideView = findViewById(R.id.local_video_hide);
            localShowView = findViewById(R.id.local_video_hide_cancel);

            localHideView.setOnClickListener(hideLocalListener);
            localShowView.setOnClickListener(showLocalListener);

            // Voice call indicator
            voiceImg = findViewById(R.id.voice_image_view);

            buttonBar = new ButtonBarView(this, MAXBUTTONNUMBER);

            // Register broadcasts
            regBroadcast();

            // Must follow the findViewById calls, because initView changes the visibility of those
            // views.
            initDataView(isVideoChat);

            hangUpButton = findViewById(R.id.hang_up);

            hangUpButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaves the data conference first, then sends the XMPP reject when that
                    // service was injected, and then closes the screen.
                    ConferenceFunc.getIns().leaveDataConference(conference.getConfId());
                    if (huaweiConference != null) {
                        hangUpVideoChat(view);
                    }
                    skipActivity();
                }
            });
        }
    }

    /**
     * The reject is posted to the view's queue, so it runs after the click handler, and after
     * finish has been requested. The conference id is parsed as a long; a non-numeric id throws
     * NumberFormatException, which is caught, and no reject is sent. Either failure is only
     * printed.
     */
    private void hangUpVideoChat(View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                String jid = getIntent().getStringExtra("jid");
                try {
                    long confid = Long.parseLong(conference.getConfId());
                    huaweiConference.reject(jid, confid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (RyXMPPException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Video calls open the local window and hide the voice indicator; voice calls only show the
     * indicator.
     */
    private void initDataView(boolean isVideoChat) {
        videoDataView.initView();
        if (isVideoChat) {
            videoDataView.openAssistView();
            voiceImg.setVisibility(View.GONE);
        } else {
            voiceImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates the handler for conference UI updates
     */
    private void initHandler() {
        // Created without a Looper argument, so the handler is bound to the thread that runs
        // initializeData, which is the activity's main thread when called from onCreate.
        confHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 103:
                        updateTime();
                        break;

                    case UPDATE_MEMBER_DEVICE:
                        // Refreshes the member popup only while it is showing, using
                        // popupVideoAdapter as captured in showOperateVideoPopupWindow.
                        if (curPage == VIDEO_VIEW && !isMcu()) {
                            if (popupVideoWindow != null && popupVideoWindow.isShowing()) {
                                if (conference != null) {
                                    popupVideoAdapter.setData(getConfMemList());
                                    popupVideoAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;

                    case UPDATA_CAMERA_OPENSTATUS:
                        if (curPage == VIDEO_VIEW && !isMcu()) {
                            if (msg.obj instanceof VideoSwitchOnNotifyMsg) {
                                // Reattach the video of the member whose camera state changed
                                handleDeviceUpdate((VideoSwitchOnNotifyMsg) msg.obj);
                            }
                            // After the device update, the main view is reattached to the first
                            // member who is not the local user.
                            changeVideo();
                        }

                        break;

                    case CONF_VIDEO_FULL:
                        // Flips the local-video flag that openAllView checks the next time the
                        // views are opened.
                        isOpenLocalVideo = !isOpenLocalVideo;
                        getCurDataView().updateControlBtn();
                        break;

                    default:
                        break;
                }
            }

        };
    }

    /**
     * Uses list order, so the first member who is not the local user wins; if every member is the
     * local user, nothing is attached.
     */
    private void changeVideo() {
        for (ConferenceMemberEntity currEntity : getConfMemList()) {
            if (!currEntity.isSelf()) {
                ConferenceFunc.getIns().attachVideo(currEntity.getDataUserId(), mainDataView, false);
                break;
            }
        }
    }

    /**
     * Save Instance
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saves the page index and conference id only when there is a conference; super is not
        // called for a null bundle.
        if (outState != null) {
            if (conference != null) {
                outState.putInt("viewtype", curPage);

                outState.putString("conference_id", conference.getConfId());
            }

            super.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void shareButtonClicked() {

    }

    /**
     * Closes this screen
     */
    private void skipActivity() {
        finish();
    }

    @Override
    protected void onResume() {
        // Voice calls detach both views on every resume. Video calls draw them, and
        // videoDataView.isNeedOpen always returns true, so drawDataView always reaches
        // openAllView.
        if (isVideoChat) {
            drawDataView();
        } else {
            closeDataView();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Delegates to the current page; pauseView is empty for videoDataView.
        getCurDataView().pauseView();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * openAllView reattaches the video; resumeView is the path for a page whose isNeedOpen returns
     * false.
     */
    private void drawDataView() {
        if (getCurDataView().isNeedOpen()) {
            getCurDataView().openAllView();
        } else {
            getCurDataView().resumeView();
        }

    }

    private void closeDataView() {
        getCurDataView().closeAllView();

    }

    private void regBroadcast() {
        ConferenceFunc.getIns().registerBroadcast(receiver, cofBroadcast);
        ConferenceFunc.getIns().registerBroadcast(confReciver, cofBroadcast);
    }

    @Override
    protected void onStop() {
        // Detaches both windows; onResume attaches them again, so the video is shown only while
        // the screen is visible.
        getCurDataView().closeAllView();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes the own camera before the views are torn down, then ends the data conference, and
        // unregisters both receivers last.
        ConferenceFunc.getIns().closeSelfOpenedVideo(0);
        getCurDataView().destroyView();
        clearDialog();

        ConferenceFunc.getIns().endDataConference(getConfId());

        // Unregister broadcasts
        ConferenceFunc.getIns().unRegisterBroadcast(receiver, cofBroadcast);
        ConferenceFunc.getIns().unRegisterBroadcast(confReciver, cofBroadcast);
        super.onDestroy();
    }

    private void showHideViewDialog() {
        // The confirm (right) button hides the local window; dismissing the dialog leaves it
        // shown.
        ConfirmDialog hideDialog = new ConfirmDialog(this, R.string.hide_video_prompt);
        hideDialog.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurDataView().hideAssistView();
            }
        });
        hideDialog.show();
    }

    /**
     * Display drop-down toggle list
     */
    private void showOperateVideoPopupWindow(View view) {
        setPopWindowNormal();

        if (!getConfMemList().isEmpty()) {
            // The popup rows come from conference.getConfMemberList(), so a click position indexes
            // that same list below.
            List<Object> data = (List<Object>) (List) conference.getConfMemberList();
            NoticeParams params = new NoticeParams(this, 28);
            params.setData(data);

            // Index of the member shown in the main view, or -1 if none.
            final int oldIndex = getCurrVideoMember();
            params.setIndex(oldIndex);

            params.setAnchor(view);

            params.setListViewItemListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (popupVideoWindow != null) {
                        popupVideoWindow.dismiss();
                        popupVideoWindow = null;
                    }
                    ConferenceMemberEntity currEntity = conference.getConfMemberList().get(position);
                    if (!currEntity.isSelf()) {
                        if (currEntity != null) {
                            // Choosing the member already shown closes the main video and clears
                            // the last viewed device. Choosing another member who is not the local
                            // user attaches that member's video; choosing yourself does nothing.
                            if (oldIndex == position) {
                                getCurDataView().closeMainView();
                                conference.setLastViewDeviceInfo(null);
                            } else {
                                if (ConferenceFunc.getIns().attachVideo(currEntity.getDataUserId(), mainDataView,
                                        false)) {
                                }
                            }
                        }
                    }
                }
            });
            popupVideoWindow = NoticeBox.showPopupWindow(this, params);

            ListView listView = popupVideoWindow.getContentView().findViewById(R.id.popup_listview);

            // Kept so UPDATE_MEMBER_DEVICE messages can refresh the open list.
            popupVideoAdapter = (PopupVideoConferenceAdapter) listView.getAdapter();

        }
    }

    /**
     * @return Index of the participant shown in the main video view, or -1 if there is none
     */
    private int getCurrVideoMember() {
        // indexOf compares with equals. Example: if the last viewed member is the second entry,
        // the result is 1; a member missing from the list also gives -1.
        int index = -1;
        ConferenceMemberEntity member = conference.getLastViewMember();
        if (member != null) {
            index = conference.getConfMemberList().indexOf(member);
        }
        return index;
    }

    private String getConfId() {
        return conference == null ? null : conference.getConfId();
    }

    private void handleDeviceUpdate(VideoSwitchOnNotifyMsg msg) {
        // A user id of 0 is ignored along with missing data.
        if (conference == null || msg == null || msg.getUserId() == 0L) {
            return;
        }
        ConferenceMemberEntity self = conference.getSelfInConf();
        ConferenceMemberEntity mem = conference.getLastViewMember();

        // A change to the local camera reattaches the small window. A change for the member shown
        // in the main view opens or closes the main view, depending on whether that member now has
        // an opened device. Changes for other members are ignored.
        if (self != null && msg.getUserId() == self.getDataUserId()) {
            // Local camera changed
            ConferenceFunc.getIns().attachVideo(msg.getUserId(), assistDataView, true);
        } else if (mem != null && msg.getUserId() == mem.getDataUserId()) {
            VideoDeviceInfo device = mem.getOpenedVideoDevice();
            if (device != null) {
                getCurDataView().openMainView();
            } else {
                getCurDataView().closeMainView();
            }
        }
    }

    /**
     * Throws ArrayIndexOutOfBoundsException if curPage is anything other than 0.
     */
    private BaseDataView getCurDataView() {
        return dataViews[curPage];
    }

    /**
     * Interaction of the main and minor windows in video
     * 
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

        abstract void openMainView();

        abstract void openAssistView();

        abstract void closeMainView();

        abstract void closeAssistView();

        abstract void initView();

        abstract void updateControlBtn();

        abstract boolean isNeedOpen();

        abstract void resumeView();

        abstract void pauseView();

        abstract void destroyView();

        abstract void hideAssistView();

        abstract void showAssistView();
    }

    /**
     * Set together with mDeviceId only when openAssistView opens the front camera itself; both
     * stay -1 otherwise, and onSensorChanged then does nothing.
     */
    private long mDataUserId = -1;

    private long mDeviceId = -1;

    private BaseDataView videoDataView = new BaseDataView() {
        @Override
        void openAllView() {
            openMainView();
            // The main view always opens; the local window opens only while local video is enabled
            // or the conference is MCU.
            if (isOpenLocalVideo || isMcu())
            {
                openAssistView();
            }
        }

        @Override
        void openMainView() {
            // Shows the last viewed device's user in the main view; with no conference or no such
            // device, the main view stays empty.
            VideoDeviceInfo lastDeviceInfo = conference == null ? null : conference.getLastViewDeviceInfo();
            if (lastDeviceInfo != null) {
                ConferenceFunc.getIns().attachVideo(lastDeviceInfo.getUserId(), mainDataView, false);
            }
        }

        /**
         * Opens the local video in the small window
         */
        @Override
        void openAssistView() {
            // A camera that is already open is just reattached. Otherwise the front camera, if
            // any, is opened, attached and recorded, and its capture rotation is set to 270 once
            // the user id, device id and conference id are all valid.
            if (conference != null) {
                ConferenceMemberEntity selfEntity = conference.getSelfInConf();
                if (selfEntity != null) {
                    List<VideoDeviceInfo> selfDeviceInfos = selfEntity.getVideoDeviceInfo();
                    if (selfDeviceInfos != null && !selfDeviceInfos.isEmpty()) {
                        VideoDeviceInfo openDevice = selfEntity.getOpenedVideoDevice();
                        if (openDevice != null) {
                            ConferenceFunc.getIns().attachVideo(selfEntity.getDataUserId(), assistDataView, true);
                        } else {
                            // No local camera is open yet, so use the front camera
                            openDevice = selfEntity.getFrontVideo();
                            if (openDevice != null) {
                                // Open the camera
                                ConferenceFunc.getIns().openSelfVideo(ConferenceVideoActivity.this,
                                        openDevice.getDeviceId());

                                // Attach the local video
                                ConferenceFunc.getIns().attachVideo(selfEntity.getDataUserId(), assistDataView, true);

                                mDataUserId = selfEntity.getDataUserId();
                                mDeviceId = openDevice.getDeviceId();

                                if (selfEntity.getDataUserId() != -1 && !TextUtils.isEmpty(getConfId())
                                        && openDevice.getDeviceId() != -1) {
                                    ConfInstance instance = ConferenceFunc.getIns().getRenderer(getConfId());
                                    if (instance != null) {
                                        instance.videoSetCaptureRotate(selfEntity.getDataUserId(),
                                                openDevice.getDeviceId(), 270);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        void initView() {
            videoDefaultView.setVisibility(View.VISIBLE);
            assistDataView.setVisibility(View.VISIBLE);
            mainDataView.setBackgroundColor(Color.WHITE);

            if (conference != null) {
                String confId = conference.getConfId();
                // Restores the hidden or shown state of the local window that was saved for this
                // conference id.
                boolean isHideLocal = hideLocalConfList.contains(confId);

                if (isHideLocal) {
                    hideAssistView();

                } else {
                    showAssistView();
                }
            }
        }

        @Override
        void destroyView() {
            if (videoDefaultView != null) {
                videoDefaultView.setVisibility(View.GONE);
            }

            if (assistDataView != null) {
                assistDataView.setVisibility(View.GONE);
            }

            if (mainDataView != null) {
                mainDataView.setBackgroundColor(Color.BLACK);
            }

            if (localHideView != null) {
                localHideView.setVisibility(View.GONE);
            }

            if (localShowView != null) {
                localShowView.setVisibility(View.GONE);
            }

        }

        @Override
        void closeMainView() {
            // Detaching is done through ConferenceFunc; the boolean passed marks the main view
            // here and the local window in closeAssistView, as in attachVideo.
            ConferenceFunc.getIns().detachVideo(mainDataView, false);
        }

        @Override
        void closeAssistView() {
            ConferenceFunc.getIns().detachVideo(assistDataView, true);
        }

        @Override
        void updateControlBtn() {

        }

        @Override
        boolean isNeedOpen() {
            return true;
        }

        @Override
        void resumeView() {
        }

        @Override
        void pauseView() {
        }

        @Override
        void hideAssistView() {
            // Hiding swaps the two buttons, so exactly one of hide and show is visible. The state
            // is stored per conference.
            assistDataView.setVisibility(View.GONE);
            ConferenceFunc.getIns().setSelfViewGone();

            localHideView.setVisibility(View.GONE);
            localShowView.setVisibility(View.VISIBLE);

            modifyHideConf(true);
        }

        @Override
        void showAssistView() {
            assistDataView.setVisibility(View.VISIBLE);
            ConferenceFunc.getIns().setSelfViewVisible();

            localHideView.setVisibility(View.VISIBLE);
            localShowView.setVisibility(View.GONE);
            // Keeps the show button above the video surfaces in the layout's drawing order.
            localShowView.bringToFront();

            modifyHideConf(false);
        }

        // Adds a conference id at most once; removing an id that is not in the list changes
        // nothing.
        private void modifyHideConf(boolean isHide) {
            if (conference != null) {
                String confId = conference.getConfId();
                if (isHide) {
                    if (!hideLocalConfList.contains(confId)) {
                        hideLocalConfList.add(confId);
                    }
                } else {
                    hideLocalConfList.remove(confId);
                }
            }
        }
    };

    /**
     * Field initializers run in source order, so videoDataView is already assigned when this array
     * is built.
     */
    private final BaseDataView[] dataViews = {videoDataView};

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Acts on the display rotation, not on the sensor values in the event.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();

        // Only landscape rotations adjust the local capture rotation
        if ((rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) && rotation != lastRotation) {
            if (rotation == Surface.ROTATION_90) {
                if (mDataUserId != -1 && !TextUtils.isEmpty(getConfId()) && mDeviceId != -1) {

                    ConfInstance instance = ConferenceFunc.getIns().getRenderer(getConfId());
                    if (instance != null) {
                        instance.videoSetCaptureRotate(mDataUserId, mDeviceId, 0);
                    }
                }
            } else {
                if (mDataUserId != -1 && !TextUtils.isEmpty(getConfId()) && mDeviceId != -1) {
                    ConfInstance instance = ConferenceFunc.getIns().getRenderer(getConfId());
                    if (instance != null) {
                        instance.videoSetCaptureRotate(mDataUserId, mDeviceId, 180);
                    }
                }
            }
            lastRotation = rotation;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Finishes the screen when a conference reject event is delivered to this subscriber method.
     */
    public void onEventMainThread(RyHuaweiConference.RyEventHuaweiConferenceReject event) {
        finish();
    }
}
