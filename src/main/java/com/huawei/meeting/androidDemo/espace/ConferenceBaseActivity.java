package com.huawei.meeting.androidDemo.espace;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.huawei.meeting.androidDemo.espace.resource.ButtonControl;
import com.huawei.meeting.androidDemo.espace.resource.ButtonRes;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.RyBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the conference screens: holds the conference shown, the screen's handler and dialogs,
 * and fills the screen's button bar (exit, unmute, mute, share). The screens draw their own title
 * rows, so there is no action bar.
 */
public abstract class ConferenceBaseActivity extends RyBaseActivity
{
    private static final String TAG = "ConferenceBase";

    /**
     * The conference whose microphone is muted, null for none. The mute lasts across the screens of
     * one conference.
     */
    private static String mutedConfId;

    protected ConferenceEntity conference;

    /** set by each screen in onCreate */
    protected Handler confHandler;

    /** set by the screens that have a button bar, after setContentView */
    protected ButtonBarView buttonBar;

    protected ButtonControl shareViewButton;

    private final List<Dialog> dialogs = new ArrayList<Dialog>();

    private final long startTime = SystemClock.elapsedRealtime();

    /**
     * What the screen's share button does.
     */
    protected abstract void shareButtonClicked();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        hasActionBar(false);
        super.onCreate(savedInstanceState);
    }

    /**
     * The button bar exists once the screen's onCreate is done, so its controls go in here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        if (buttonBar != null)
        {
            if (shareViewButton == null)
            {
                initShareViewButton();
            }
            List<ButtonControl> controls = new ArrayList<ButtonControl>();
            controls.add(new ExitControl());
            controls.add(new MuteControl(ButtonRes.CONF_MUTE_OFF_BTN, R.id.main_layout_two, true));
            controls.add(new MuteControl(ButtonRes.CONF_MUTE_BTN, R.id.main_layout_three, false));
            controls.add(shareViewButton);
            buttonBar.updateButtonBar(controls, null);
        }
    }

    @Override
    protected void onDestroy()
    {
        clearDialog();
        super.onDestroy();
    }

    protected void initShareViewButton()
    {
        shareViewButton = new ButtonControl(ButtonRes.SHAREVIEW_BTN)
        {
            /** The share button works while somebody shares. */
            @Override
            public void onStateChange()
            {
                if (ConferenceFunc.getIns().getSharedStatus(getConfId()) == ConferenceFunc.SHARE_DATA_STOP)
                {
                    disableControl();
                }
                else
                {
                    normalControl();
                }
            }

            @Override
            public void onControlAction()
            {
                shareButtonClicked();
            }
        };
    }

    /**
     * The exit button: leaves the conference.
     */
    protected void initExitButton()
    {
        exitConference(0);
    }

    /**
     * Leaves the data conference and closes the screen.
     */
    protected void exitConference(int reason)
    {
        Log.d(TAG, "exit conference, reason " + reason);
        ConferenceFunc.getIns().leaveDataConference(getConfId());
        finish();
    }

    /**
     * The local user may hang up members and choose the presenter when hosting (role 4).
     */
    protected boolean isConfControlEnable()
    {
        ConferenceMemberEntity self = conference == null ? null : conference.getSelfInConf();
        return self != null && self.getRole() == 4;
    }

    protected boolean isMcu()
    {
        return conference != null && conference.isMcu();
    }

    /**
     * The conference's own member list (positions match it), empty without a conference.
     */
    protected List<ConferenceMemberEntity> getConfMemList()
    {
        return conference == null ? Collections.<ConferenceMemberEntity>emptyList() : conference.getConfMemberList();
    }

    /**
     * Shows the time since the screen opened, as hh:mm:ss, in the title.
     */
    protected void updateTime()
    {
        setTitle(CommonUtil.getTime((int) ((SystemClock.elapsedRealtime() - startTime) / 1000)));
    }

    /**
     * Keeps the dialog so that it closes with the screen.
     */
    protected void addDialog(Dialog dialog)
    {
        dialogs.add(dialog);
    }

    protected void clearDialog()
    {
        for (Dialog dialog : dialogs)
        {
            dialog.dismiss();
        }
        dialogs.clear();
    }

    /**
     * Closes what this screen has popped up, before something else pops up.
     */
    protected void setPopWindowNormal()
    {
        clearDialog();
    }

    private String getConfId()
    {
        return conference == null ? null : conference.getConfId();
    }

    private boolean isMicMuted()
    {
        return mutedConfId != null && mutedConfId.equals(getConfId());
    }

    private class ExitControl extends ButtonControl
    {
        ExitControl()
        {
            super(ButtonRes.EXITCONF_BTN);
        }

        @Override
        public void onStateChange()
        {
        }

        @Override
        public void onControlAction()
        {
            initExitButton();
        }
    }

    /**
     * One of the two microphone buttons: the unmute one shows while muted, the mute one otherwise.
     * Either switches the microphone.
     */
    private class MuteControl extends ButtonControl
    {
        private final int areaId;

        private final boolean shownWhenMuted;

        MuteControl(int buttonSN, int areaId, boolean shownWhenMuted)
        {
            super(buttonSN);
            this.areaId = areaId;
            this.shownWhenMuted = shownWhenMuted;
        }

        @Override
        public void onStateChange()
        {
            findViewById(areaId).setVisibility(isMicMuted() == shownWhenMuted ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onControlAction()
        {
            if (isMicMuted())
            {
                ConferenceFunc.getIns().UnmuteMic();
                mutedConfId = null;
            }
            else
            {
                ConferenceFunc.getIns().muteMic();
                mutedConfId = getConfId();
            }
            buttonBar.updateMainBtnStatus();
        }
    }
}
