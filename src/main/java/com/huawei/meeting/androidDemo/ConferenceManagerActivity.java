/*
 * Runs the conference member screen: it loads or creates a conference from the launching intent,
 * lists its members, and handles mute, video and share buttons. Two broadcast receivers,
 * registered in onCreate for the names in cofBroadcast and unregistered in onDestroy, turn
 * conference events into codes posted to confHandler. confHandler runs on the main thread and
 * refreshes the member list, ends the screen or opens a member's action dialog. A timer animates a
 * loading image until the member list fills or ten seconds pass with it still empty, then stops.
 * The screen hands over to the video activity either on a button press or one second after a
 * matching component-loaded broadcast.
 */
package com.huawei.meeting.androidDemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.AudioDeviceAndroidService;
import com.huawei.meeting.androidDemo.espace.ButtonBarView;
import com.huawei.meeting.androidDemo.espace.ConfManagerItemAdapter;
import com.huawei.meeting.androidDemo.espace.ConferenceBaseActivity;
import com.huawei.meeting.androidDemo.espace.ConferenceDataHandler;
import com.huawei.meeting.androidDemo.espace.ConferenceEntity;
import com.huawei.meeting.androidDemo.espace.ConferenceFunc;
import com.huawei.meeting.androidDemo.espace.ConferenceMemberEntity;
import com.huawei.meeting.androidDemo.espace.DataConfNewFunc;
import com.huawei.meeting.androidDemo.espace.Dialog.SimpleListDialog;
import com.huawei.meeting.androidDemo.espace.resource.BaseData;
import com.huawei.meeting.androidDemo.espace.resource.BaseReceiver;
import com.huawei.meeting.androidDemo.espace.resource.BaseRev;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConferenceManagerActivity extends ConferenceBaseActivity {
    private static final int UPDATE_MAINBUTTON_STATUS = 1;

    private static final int CREATE_CONFERENCE_SUCCESS = 2;
    private static final int CREATE_CONFERENCE_FAIL = 3;
    private static final int CONFERENCE_STATUS_END = 4;
    /**
     * Public so other classes can post it; a message with this code and a list position in arg1
     * opens the action dialog for that member.
     */
    public static final int ITEM_SINGLE_CLICK = 10;
    private static final int UPDATE_CONFMEMBER_ESPACESTATUS = 5;

    /**
     * 请求错误码
     */
    private static final int REQUEST_CODE_ERROR = 6;

    /**
     * 消息响应错误码
     */
    private static final int RESPONSE_CODE_ERROR = 7;
    /**
     * Posting this code or UPDATE_CONFMEMBER_ESPACESTATUS only rebuilds the adapter list; neither
     * updates the member count.
     */
    private static final int SPEAK_NOTIFY = 15;
    private ImageView endConf = null;
    private ImageView muteMic = null;
    private ImageView muteMic1 = null;
    private ImageView shareData = null;
    private ImageView videoData = null;
    private ImageView progressBar=null;
    private ImageView picFull = null;
    /**
     * True while the microphone is muted; muteMicButtonClicked reads it to decide which way to
     * toggle.
     */
    private boolean muteFlag = false;
    private TextView memberCount;
    private ConfManagerItemAdapter memberItemAdapter;
    private ListView memberListView;
    /**
     * Read from the "callType" extra, defaulting to true, and passed on unchanged to the video
     * screen.
     */
    private boolean isVideo;
    private boolean isVideoClicked;
    /**
     * Passed as the button count when ButtonBarView is built in onCreate.
     */
    private static final int MAX_BTN_NUMBER = 13;
    /**
     * Both receivers register for exactly these eleven names, so a new event has to be added here
     * before either receiver can see it.
     */
    private final String[] cofBroadcast = new String[]{
            "local_conference_create",
            "local_join_conference",
            "local_conf_component_loaded",
            "local_conference_status",
            "local_conference_member",
            "local_conference_group_meeting",
            "local_conference_network_broken",
            "local_update_conference_time",
            "local_update_share_view",
            "local_on_receive_speaker_notify",
            "local_conf_finish_notify",
    };

    /**
     * Builds the main-thread handler that every receiver callback posts to. Codes 101, 103 and 107
     * are plain numbers that sendMessage callers must match; code 101 refreshes both the count and
     * the list.
     */
    private void initHandler() {
        this.confHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CONFERENCE_STATUS_END:
                        // The value 106 is passed as is to the inherited exitConference.
                        exitConference(106);
                        break;
                    case ITEM_SINGLE_CLICK:
                        setPopWindowNormal();
                        setOnLongClickDialog(msg.arg1);
                        break;
             
                    case SPEAK_NOTIFY:
                        notifyAdapter();
                        break;
                    case UPDATE_CONFMEMBER_ESPACESTATUS:
                        notifyAdapter();
                        break;
                    case 101:
                        updateConfMemberView();
                        break;
                    case 103:
                        updateTime();
                        break;
                    case 107:
                        endActivity();
                        break;
                    default:
                        break;
                }
            }
        };
    }

  

    /**
     * Must run after initHandler, because the adapter is given confHandler here; with the order
     * reversed, the adapter would hold null.
     */
    private void initializeComposition() {
        memberCount = (TextView) findViewById(R.id.member_number);
        memberListView = (ListView) findViewById(R.id.member_list);
        memberListView.setBackgroundColor(getResources().getColor(R.color.black));
        memberItemAdapter = new ConfManagerItemAdapter(this);
        memberItemAdapter.setHandler(this.confHandler);
        memberListView.setAdapter(memberItemAdapter);
        progressBar = (ImageView) findViewById(R.id.progressBar);
        picFull = (ImageView) findViewById(R.id.picFull);
        // An alpha of 180 out of 255 makes the overlay background partly see-through.
        picFull.getBackground().setAlpha(180);
    }
    /**
     * Maps the media buttons to actions. Buttons two and three share one toggle, because the mute
     * and unmute layouts each show one of them.
     */
    private final View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.media_btn_one:
                    initExitButton();
                    break;
                case R.id.media_btn_three:
                case R.id.media_btn_two:
                    muteMicButtonClicked();
                    break;
                case R.id.media_btn_four:
                    videoButtonClicked();
                    break;
                case R.id.media_btn_five:
                    shareButtonClicked();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conference_manager);
        // Step order matters: the handler must exist before parseIntentData and before the
        // receivers can post to it, and the conference must be parsed before the timer below reads
        // its member list.
        isVideo = getIntent().getBooleanExtra("callType", true);
        initHandler();
        parseIntentData();
        ConferenceFunc.getIns().registerBroadcast(confReciver, cofBroadcast);
        ConferenceFunc.getIns().registerBroadcast(receiver, cofBroadcast);
        buttonBar = new ButtonBarView(this, MAX_BTN_NUMBER);
       
        initializeComposition();
        Intent service = new Intent(getApplicationContext(), AudioDeviceAndroidService.class);
        getApplicationContext().startService(service);
        isVideoClicked = false;
        final int[] imageId = new int[]{R.drawable.m_01, R.drawable.m_02, R.drawable.m_03, R.drawable.m_04, R.drawable.m_05, R.drawable.m_06, R.drawable.m_07, R.drawable.m_08};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The timer thread only posts code 1 every 100 ms; myHandler does the view work on the
        // main thread that created it.
        final Timer t1 = new Timer();
        final Handler myHandler = new Handler() {
            private int i = 0;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // i % 8 cycles through the eight frames in imageId, so tick 9 shows m_02
                        // again.
                        ConferenceManagerActivity.this.progressBar.setBackgroundResource(imageId[i % 8]);
                        i++;
                        // The 100th tick comes about 10 seconds after start (100 × 100 ms); if the
                        // conference still has no members then, the screen closes and the timer
                        // stops.
                        if (100 == i) {
                            if(ConferenceManagerActivity.this.conference.getConfMemberList().isEmpty()){
                                ConferenceManagerActivity.this.finish();
                                t1.cancel();
                            }
                        }
                        // Once any member arrives, the loading image is hidden and the timer
                        // stops; this is checked on every tick, including the 100th.
                        if (!ConferenceManagerActivity.this.conference.getConfMemberList().isEmpty()) {
                            ConferenceManagerActivity.this.progressBar.setVisibility(View.GONE);
                            t1.cancel();
                        }
                        break;
                }
            }
        };


        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            }
        };
        t1.scheduleAtFixedRate(task, 0, 100);

    }
    /**
     * 按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the home screen instead of finishing, so the conference screen and its
        // receivers stay alive in the background.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void muteMicButtonClicked() {

        // When muted, main_layout_two is shown and main_layout_three hidden, and the reverse on
        // unmute, so the visible layout follows muteFlag.
        if (this.muteFlag) {
            ConferenceFunc.getIns().UnmuteMic();
            findViewById(R.id.main_layout_two).setVisibility(View.GONE);
            findViewById(R.id.main_layout_three).setVisibility(View.VISIBLE);
            this.muteFlag = false;
        } else {
            ConferenceFunc.getIns().muteMic();
            findViewById(R.id.main_layout_two).setVisibility(View.VISIBLE);
            findViewById(R.id.main_layout_three).setVisibility(View.GONE);
            this.muteFlag = true;

        }
    }

    /**
     * isVideoClicked stops a second launch, since both the video button and the delayed
     * component-loaded callback call this. This screen finishes once the video screen starts; a
     * screen being left opens none.
     */
    private void videoButtonClicked() {
        if (!isVideoClicked && !isFinishing()) {
        	Log.e("BaseReceiver","BaseReceiver: videoButtonClicked");
            String jid=this.getIntent().getExtras().getString("jid");
            Bundle bundle = new Bundle();
            // The full conference entity is passed, not just its id, along with view type 0.
            bundle.putSerializable("conference_entity", this.conference);
            bundle.putInt("viewtype", 0);
            Intent intent = new Intent(this, ConferenceVideoActivity.class);
            intent.putExtra("intent_transfer_key", bundle);
           // The "jid" extra from this screen's own intent is forwarded only when it is non-empty.
           if(!TextUtils.isEmpty(jid)){
        	   intent.putExtra("jid", jid);
        }
            intent.putExtra("callType", isVideo);
            startActivity(intent);
            isVideoClicked = true;
            finish();
        }
    }

   

    @Override
    protected void shareButtonClicked() {
        skipConfShareActivity(0);
    }

    /**
     * Passes only the conference id; a screen reading this bundle has to look the conference up by
     * id, as the else branch of parseIntentData does.
     */
    private void skipConfShareActivity(int viewType) {
        Bundle bundle = new Bundle();
        bundle.putString("conference_id", this.conference.getConfId());
        bundle.putInt("viewtype", viewType);
        skipActivity(ConferenceManagerActivity.this, ConferenceShareActivity.class, bundle);
    }

    public void skipActivity(Context contex, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(contex, cls);
        intent.putExtra("intent_transfer_key", bundle);
        contex.startActivity(intent);
    }


    /**
     * Accepts two bundle forms under "intent_transfer_key": a full ConferenceEntity, which is
     * stored and sent to requestCreateConference, or a "conference_id" string looked up in
     * ConferenceDataHandler. With no bundle, an unknown id or any exception, conference keeps its
     * earlier value.
     */
    private void parseIntentData() {
        try {
            Bundle bundle = this.getIntent().getBundleExtra("intent_transfer_key");
            if (null != bundle) {
                Serializable entity = bundle.getSerializable("conference_entity");
                if (entity instanceof ConferenceEntity) {
                    this.conference = (ConferenceEntity) entity;
                    ConferenceFunc.getIns().requestCreateConference(this.conference);
                } else {
                    String confId = bundle.getString("conference_id");
                    if (null != confId) {
                        this.conference = ConferenceDataHandler.getIns().getConference(confId);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * position indexes conference's member list directly, so it must match the order the adapter
     * shows.
     */
    public void setOnLongClickDialog(int position) {
        final List<Object> items = new ArrayList<Object>();
        final ConferenceMemberEntity cme = this.conference.getConfMemberList().get(position);
        int status = cme.getStatus();
        if (isConfControlEnable()) {
            // Status 1, 3, 5 or 6 offers hang-up; any other status offers join. Both are added
            // only when conference control is enabled.
            switch (status) {
                case 1:
                    items.add(getString(R.string.hangup));
                    break;
                case 3:
                case 6:
                    items.add(getString(R.string.hangup));
                    break;
                case 5:
                    items.add(getString(R.string.hangup));
                    break;
                default:
                    items.add(getString(R.string.Join));
                    break;
            }
        }

        // Presenter is offered only for a data-conference member who is not yet present and not
        // device-only, with control enabled.
        if (cme.isInDataConference() && (!cme.isPresent()) && isConfControlEnable()&&(!cme.isOnlyDevice())) {
            items.add(getString(R.string.presenter));
        }

        // With no options, for example control disabled and no presenter choice, no dialog
        // appears.
        if (!items.isEmpty()) {
            final SimpleListDialog dialog = new SimpleListDialog(this, items);
            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long arg3) {
                    dialog.dismiss();
                    String selectItem = (String) items.get(position);
                    // The choice is matched by its localized text, so it must use the same string
                    // resources that built items.
                    if (getString(R.string.hangup).equals(selectItem)) {
                        ConferenceFunc.getIns().ejectUser(cme);
                        // The list is redrawn right after the eject request, before any member
                        // broadcast confirms it.
                        updateConfMemberView();
                    } else if (getString(R.string.presenter).equals(selectItem)) {
                        ConferenceFunc.getIns().setPresenter(cme);
                    }
                }
            });
            dialog.show();
            // Hands the dialog to the inherited addDialog.
            addDialog(dialog);
        }
    }

    private void notifyAdapter() {
        if (conference != null) {
            memberItemAdapter.setList(getConfMemList());
            memberItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For three members the count shows "(3)" in white; an empty list clears the text. Both paths
     * then refresh the adapter.
     */
    private void updateConfMemberView() {
        List<ConferenceMemberEntity> mems = conference.getConfMemberList();
        if (!mems.isEmpty()) {
            memberCount.setText("(" + String.valueOf(mems.size()) + ")");
            memberCount.setTextColor(getResources().getColor(R.color.white));
        } else {
            memberCount.setText("");
        }
        notifyAdapter();
    }

    private void endActivity() {
        finish();
    }


    /**
     * Receivers are unregistered before super.onDestroy(), and what confHandler still holds is dropped.
     */
    @Override
    protected void onDestroy() {
        confHandler.removeCallbacksAndMessages(null);
        ConferenceFunc.getIns().unRegisterBroadcast(confReciver, cofBroadcast);
        ConferenceFunc.getIns().unRegisterBroadcast(receiver, cofBroadcast);
        super.onDestroy();
    }

    /**
     * obtainMessage draws from the message pool instead of allocating, and the message is handled
     * later on the main thread.
     */
    private void sendMessage(int what, Object obj) {
        Message msg = this.confHandler.obtainMessage(what, obj);
        this.confHandler.sendMessage(msg);
    }

    /**
     * Posts a refresh only when all four hold: the broadcast is "local_conference_member", its
     * result is 1, and the event's conference id is non-null and equal to this conference's id.
     */
    private void optUpdateNotify(String broadcastName, ConferenceFunc.ConferenceReceiveData data) {
        if (null != data.confId && null != conference && null != conference.getConfId()
                && data.confId.equals(conference.getConfId()) && "local_conference_member".equals(broadcastName)
                && data.result == 1) {
            sendMessage(101, null);
        }
    }

    /**
     * Toggles one member by user name before looking at the event type: a name already in the list
     * is removed, a new name is appended. For example, with list [a, b], an event for b leaves
     * [a], and one for c gives [a, c]. The changed conference is then published to
     * DataConfNewFunc.curMultiConf.
     */
    private final BaseRev confReciver = new BaseRev() {
        @Override
        public void onBaseRev(String broadcastName, ConferenceMemberEntity confM, BaseData reciveData) {
            if (conference != null) {
                boolean flag = false;
                for (int i = 0; i < conference.getConfMemberList().size(); i++) {
                    if (conference.getConfMemberList().get(i).getUserName().equals(confM.getUserName())) {
                        conference.getConfMemberList().remove(i);
                        flag = true;
                        break;
                    }
                }
                if (true != flag) {
                    conference.getConfMemberList().add(confM);
                }
                DataConfNewFunc.curMultiConf = conference;
            }
            ConferenceFunc.ConferenceReceiveData data = null;
            if (reciveData instanceof ConferenceFunc.ConferenceReceiveData) {
                data = (ConferenceFunc.ConferenceReceiveData) reciveData;
            }
            // This name posts code 101, which refreshes the member count and list, not code 103,
            // which updates the time.
            if ("local_update_conference_time".equals(broadcastName)) {
                sendMessage(101, null);
            }
            if (data != null) {
                optUpdateNotify(broadcastName, data);
            }
        }
    };
    /**
     * Ends the screen on the finish broadcast, through code 107. It opens video after a delay when
     * a component-loaded event carries intParam 8.
     */
    private BaseReceiver receiver = new BaseReceiver() {
        @Override
        public void onReceive(String broadcastName, BaseData receiveData) {
        	Log.e("BaseReceiver","BaseReceiver: "+broadcastName);
            if ("local_conf_finish_notify".equals(broadcastName)) {
                sendMessage(107, null);
            }
            if ("local_conf_component_loaded".equals(broadcastName) && receiveData instanceof ConferenceFunc.ConferenceReceiveData) {
                final ConferenceFunc.ConferenceReceiveData data = (ConferenceFunc.ConferenceReceiveData) receiveData;
                if (data.intParam == 8) {
                    // The one-second delay runs on confHandler, so onDestroy's
                    // removeCallbacksAndMessages drops it if the screen closes first.
                    confHandler.postDelayed(new Runnable() {
                        public void run() {
                            videoButtonClicked();
                        }
                    }, 1000);
                }
            }
        }
    };
	/**
	 * 收到会议拒绝事件时结束页面
	 */

	public void onEventMainThread(RyHuaweiConference.RyEventHuaweiConferenceReject obj) {
		// A conference reject event closes the screen without passing through confHandler or the
		// exit path.
		finish();
	}
	
}
