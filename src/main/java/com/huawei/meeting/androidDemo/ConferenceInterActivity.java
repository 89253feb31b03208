/*
 * Drives the join-conference screen. On create it loads the native libraries, configures the
 * Conference singleton, runs initSDK and refills the input fields from the "user" preferences. A
 * button click builds a NewConfMsg, asks DataConfNewFunc to join, then at once opens
 * ConferenceManagerActivity with a serialized ConferenceEntity. A broadcast receiver sets two
 * flags from the local join and end notifications, and onRestart reads them to save the fields,
 * close the screen, exit the process or re-initialize. The receiver is registered in onCreate and
 * unregistered with the same array in onDestroy.
 */
package com.huawei.meeting.androidDemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.huawei.meeting.Conference;
import com.huawei.meeting.androidDemo.espace.ConferenceEntity;
import com.huawei.meeting.androidDemo.espace.ConferenceFunc;
import com.huawei.meeting.androidDemo.espace.ConferenceMemberEntity;
import com.huawei.meeting.androidDemo.espace.DataConfNewFunc;
import com.huawei.meeting.androidDemo.espace.NewConfMsg;
import com.huawei.meeting.androidDemo.espace.resource.BaseData;
import com.huawei.meeting.androidDemo.espace.resource.BaseReceiver;
import com.lannonix.unicorn.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 点击接入会议的页面
 */
public class ConferenceInterActivity extends Activity
{
    
    private EditText conf_isv_edit = null;
  
    private EditText conf_rsakey_edit = null;

    private EditText conf_serverip_edit = null;

    private EditText conf_confid_edit = null;

    private EditText conf_hostkey_edit = null;

    private EditText conf_userid_edit = null;

    private EditText conf_username_edit = null;

    private Button btn_new_conf = null;

    /**
     * One message object is reused across clicks; each click overwrites its fields before the join
     * call.
     */
    private NewConfMsg newConfInfo = new NewConfMsg();

    private RadioButton host = null;

    private RadioButton present = null;

    private RadioButton hostAndpresent = null;

    /**
     * Set only by the receiver, and only ever to true in this class; onRestart reads both.
     */
    private boolean IN_CONFERENCE = false;
    private boolean END_SELF = false;
    
    /**
     * Evaluated once when the class loads, then passed as the conference temp directory on each
     * join.
     */
    private static final String CONFERENCE_TEMPDATA_PATH = Environment.getExternalStorageDirectory()
        .getAbsolutePath();

    /**
     * These names must match the strings tested in the receiver, since the same array is used to
     * register and unregister it.
     */
    private final String[] cofBroadcast = {"local_join_conference","local_conf_end_self_notify"};

    DataConfNewFunc dataConfNewFunc;

    private void initializeComposition()
    {
        // The libraries load before any Conference call below, because initSDK reaches the native
        // confInit. Loading an already-loaded library again is ignored, which matters when
        // onRestart calls this method a second time.
        System.loadLibrary("HME-Audio");
        System.loadLibrary("HME-Video");
        System.loadLibrary("TupConf");

        DisplayMetrics dm;
        dm = new DisplayMetrics();
        dm = getApplicationContext().getResources().getDisplayMetrics();
        // DPI from the application's display metrics replaces the 260 default before initSDK
        // serializes it.
        Conference.getInstance().setDpi(dm.xdpi, dm.ydpi);
        // set camera name
        Conference.getInstance().setCaneraName("Back Camer", "Front Camer");
        // set the path
        Conference.getInstance().setPath("/mnt/sdcard/", "/mnt/sdcard/");
        // The settings above must be stored before this call, since initSDK reads them when it
        // builds its message; false gives SelfThread 0 and 4 becomes dev_type.
        Conference.getInstance().initSDK(false, 4);

        // init view
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        conf_isv_edit = (EditText) findViewById(R.id.conf_isv_edit);
        String name = sp.getString("isv", "");
        // A stored value fills a field only when the field is empty, so text already in the view,
        // such as input typed before onRestart re-runs this method, is kept.
        if (conf_isv_edit.getText().toString().isEmpty())
        {
            conf_isv_edit.setText(name);
        }
        conf_rsakey_edit = (EditText) findViewById(R.id.conf_rsakey_edit);
        name = sp.getString("rsa", "");
        if (conf_rsakey_edit.getText().toString().isEmpty())
        {
            conf_rsakey_edit.setText(name);
        }
        conf_serverip_edit = (EditText) findViewById(R.id.conf_serverip_edit);
        name = sp.getString("ser", "");
        if (conf_serverip_edit.getText().toString().isEmpty())
        {
            conf_serverip_edit.setText(name);
        }
        conf_confid_edit = (EditText) findViewById(R.id.conf_confid_edit);
        name = sp.getString("con", "");
        if (conf_confid_edit.getText().toString().isEmpty())
        {
            conf_confid_edit.setText(name);
        }
        conf_hostkey_edit = (EditText) findViewById(R.id.conf_hostkey_edit);
        name = sp.getString("hos", "");
        if (conf_hostkey_edit.getText().toString().isEmpty())
        {
            conf_hostkey_edit.setText(name);
        }
        conf_userid_edit = (EditText) findViewById(R.id.conf_userid_edit);
        name = sp.getString("uid", "");
        if (conf_userid_edit.getText().toString().isEmpty())
        {
            conf_userid_edit.setText(name);
        }
        conf_username_edit = (EditText) findViewById(R.id.conf_username_edit);
        name = sp.getString("unm", "");
        if (conf_username_edit.getText().toString().isEmpty())
        {
            conf_username_edit.setText(name);
        }

        // Each run sets the same listener again, replacing the earlier one.
        btn_new_conf = (Button) findViewById(R.id.btn_new_conf);
        btn_new_conf.setOnClickListener(listener);

        host = (RadioButton) findViewById(R.id.host);
        present = (RadioButton) findViewById(R.id.present);
        hostAndpresent = (RadioButton) findViewById(R.id.hostAndpresent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conference_inter);

        initializeComposition();

        ConferenceFunc.getIns().registerBroadcast(receiver, cofBroadcast);
    }

    @Override
    protected void onDestroy()
    {
        ConferenceFunc.getIns().unRegisterBroadcast(receiver, cofBroadcast);
        super.onDestroy();

    }

    @Override
    protected void onRestart()
    {
        // Fields are persisted only after a join notice has arrived. Otherwise the activity
        // finishes and System.exit ends the process, so nothing after it runs.
        if (IN_CONFERENCE)
        {
            // Uses the same preference file and keys that initializeComposition reads, so a later
            // start refills the fields with these values.
            SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("isv", conf_isv_edit.getText().toString());
            editor.putString("rsa", conf_rsakey_edit.getText().toString());
            editor.putString("ser", conf_serverip_edit.getText().toString());
            editor.putString("con", conf_confid_edit.getText().toString());
            editor.putString("hos", conf_hostkey_edit.getText().toString());
            editor.putString("uid", conf_userid_edit.getText().toString());
            editor.putString("unm", conf_username_edit.getText().toString());
            editor.apply();
        }
        else
        {
            finish();
            System.exit(0);
        }
        
        // An end notice closes the screen. Without one, initializeComposition runs again and
        // repeats initSDK with the same settings.
        if(END_SELF)
        {
            finish();
        }
        else
        {
            initializeComposition();
        }
        
        super.onRestart();
    }

    private final View.OnClickListener listener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {

            // Only the join button is handled; other views fall through to default.
            switch (view.getId())
            {
                case R.id.btn_new_conf:
                    // getConfInfo issues the join first. skipActivity then opens the manager
                    // screen without waiting for the local_join_conference broadcast.
                    getConfInfo();
                    skipActivity();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the server address and the conference id come from the input fields; an empty id field
     * joins conference "1". The typed id is also used by the entity built by
     * generateConferenceEntity. initIsv must run before joining.
     */
    private void getConfInfo()
    {
    	String isvAccount = "example_isv";
		String rsaDir = "/sdcard/";
        // Runs initIsv on every click with a fixed account and directory and an empty key.
        Conference.getInstance().initIsv(isvAccount, "", rsaDir);

        dataConfNewFunc = ConferenceFunc.getIns().getDataConfFunc();
        
        int componentFlag = 15;
        
        //初始化iPermobile phone默认为0x0000000F
        newConfInfo.setComponentFlag(componentFlag);
        
        String siteId = "CN30";
        
        newConfInfo.setSiteId(siteId);
        
        newConfInfo.setServerIp(conf_serverip_edit.getText().toString());
        
        String confId = conf_confid_edit.getText().toString();
        newConfInfo.setConfId(confId.isEmpty() ? "1" : confId);
        
        newConfInfo.setEncrytionKey("123456");
        
        // Gives a user id from 0 to 9999 taken from the clock, e.g. a time of 123456789 ms yields
        // 6789.
        long userId = System.currentTimeMillis() % 10000;
        newConfInfo.setUserId(userId);
        newConfInfo.setUserName("test_android");
        newConfInfo.setUserLogUri("aa");

        newConfInfo.setConfTitle("bb");
        newConfInfo.setSiteUrl("cc");

        // app config
        newConfInfo.setOption(1);
        newConfInfo.setUserType(1);
        newConfInfo.setDeviceType(3);
        newConfInfo.setStrHostRole("123");
        
        newConfInfo.setConfTempDir(CONFERENCE_TEMPDATA_PATH);

        // The role flags follow the selected radio button.
        newConfInfo.setHost(host.isChecked());
        newConfInfo.setPresent(present.isChecked());
        newConfInfo.setHostAndPresent(hostAndpresent.isChecked());

        // Sends the filled message through the function object fetched from ConferenceFunc earlier
        // in this method.
        dataConfNewFunc.joinInConference(newConfInfo);
    }

    // 跳转到会议管理页面，并传递会议信息
    private void skipActivity()
    {
        // The entity is nested in a Bundle under "conference_entity", and the Bundle goes into the
        // intent under "intent_transfer_key", so the receiving screen has to unwrap both keys.
        Bundle bundle = new Bundle();
        ConferenceEntity newEntity = generateConferenceEntity();
        bundle.putSerializable("conference_entity", newEntity);
        Intent intent = new Intent(ConferenceInterActivity.this, ConferenceManagerActivity.class);
        intent.putExtra("intent_transfer_key", bundle);
        startActivity(intent);
    }

    private ConferenceEntity generateConferenceEntity()
    {
        // Subject, host and media type are fixed; only the conference id comes from user input.
        ConferenceEntity conf = new ConferenceEntity();

        // 主题
        conf.setSubject("111111");

        // 主持人
        conf.setHost("1");

        // 会议媒体类型
        conf.setMediaType(2);

        // 与会者列表
        List<ConferenceMemberEntity> confMemList = new CopyOnWriteArrayList<ConferenceMemberEntity>();
        // CopyOnWriteArrayList lets the list be iterated while another thread changes it without
        // ConcurrentModificationException.
        conf.setConfMemberList(confMemList);

        // 入会时携带的会议ID
        conf.setConfId(conf_confid_edit.getText().toString());

        if (!conf.getConfMemberList().isEmpty())
        {
            conf.getConfMemberList().get(0).setRole(4);
        }
        return conf;
    }

    /**
     * Runs for each broadcast named in cofBroadcast; any other name leaves both flags unchanged.
     */
    private BaseReceiver receiver = new BaseReceiver()
    {

        @Override
        public void onReceive(String name, BaseData data)
        {
            if ("local_join_conference".equals(name))
            {
                IN_CONFERENCE = true;
            }
            else if("local_conf_end_self_notify".equals(name))
            {
                END_SELF = true;
            }
        }
    };
}
