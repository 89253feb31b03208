package com.lannonix.unicorn.activity;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.meeting.androidDemo.ConferenceManagerActivity;
import com.huawei.meeting.androidDemo.espace.CommonUtil;
import com.huawei.meeting.androidDemo.espace.ConferenceEntity;
import com.huawei.meeting.androidDemo.espace.ConferenceFunc;
import com.huawei.meeting.androidDemo.espace.NewConfMsg;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import javax.inject.Inject;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Takes a conference call with the contact jid: with makeCall it tells the contact it agrees,
 * joins the data conference confId and opens the member screen, which goes on to the video
 * screen. It has no screen of its own.
 */
@EActivity
public class MediaChatActivity extends RyBaseActivity {

    /** all the components of a data conference, audio (4) and video (8) among them */
    private static final int COMPONENT_ALL = 15;

    @Inject
    RyHuaweiConference huaweiConference;

    @Extra
    String jid;

    @Extra
    boolean makeCall;

    @Extra
    boolean isVideo;

    @Extra
    long confId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasActionBar(false);
        super.onCreate(savedInstanceState);
        if (makeCall) {
            try {
                huaweiConference.agree(jid, confId);
            } catch (RyXMPPException e) {
                e.printStackTrace();
            }
            joinConference();
        }
        finish();
    }

    /**
     * The conference server is the XMPP server's machine; the local user takes part under the name
     * of its account.
     */
    private void joinConference() {
        NewConfMsg confMsg = new NewConfMsg();
        confMsg.setComponentFlag(COMPONENT_ALL);
        confMsg.setSiteId(configuration.getString("sys_domain"));
        confMsg.setServerIp(configuration.getString("sys_host"));
        confMsg.setConfId(String.valueOf(confId));
        confMsg.setUserId(System.currentTimeMillis() % 10000);
        confMsg.setUserName(XMPPUtils.parseName(connection.getJid()));
        confMsg.setConfTitle(XMPPUtils.parseName(jid));
        ConferenceFunc.getIns().getDataConfFunc().joinInConference(confMsg);

        // The member screen keeps its own copy of the conference and fills it from the member
        // events, so it starts with no members.
        ConferenceEntity conference = new ConferenceEntity();
        conference.setConfId(String.valueOf(confId));
        conference.setSubject(XMPPUtils.parseName(jid));
        conference.setMediaType(2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("conference_entity", conference);
        Intent intent = new Intent(this, ConferenceManagerActivity.class);
        intent.putExtra(CommonUtil.INTENT_TRANSFER_KEY, bundle);
        intent.putExtra("jid", jid);
        intent.putExtra("callType", isVideo);
        startActivity(intent);
    }
}
