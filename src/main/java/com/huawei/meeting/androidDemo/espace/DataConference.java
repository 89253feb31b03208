/*
 * Wraps one SDK ConfInstance that is created with this object as its callback. The public methods
 * forward to ConfInstance calls, mostly one to one, and confMsgNotify turns incoming SDK events
 * into calls on the ConferenceDataNotification given at construction. Event payloads arrive as
 * tagged text, and valueOf pulls single element values out of it for the handlers.
 */
package com.huawei.meeting.androidDemo.espace;

import com.huawei.meeting.ConfInstance;
import com.huawei.meeting.ConfMsg;
import com.huawei.meeting.IConfCallback;
import com.huawei.meeting.androidDemo.espace.Dialog.AttachVideoMsg;
import com.huawei.meeting.androidDemo.espace.Dialog.SetVideoParamMsg;
import com.huawei.meeting.androidDemo.espace.resource.ConferenceDataNotification;
import com.huawei.meeting.androidDemo.espace.resource.OpenVideoMsg;

/**
 * One data conference on the conference SDK: passes the requests of DataConfNewFunc to the SDK's
 * ConfInstance and turns the SDK's events into ConferenceDataNotification calls.
 */
public class DataConference implements IConfCallback
{
    /** role bits the SDK uses for a member */
    private static final int ROLE_HOST = 1;

    private static final int ROLE_PRESENTER = 2;

    private final ConferenceDataNotification notification;

    private final ConfInstance conf;

    public DataConference(ConferenceDataNotification notification)
    {
        this.notification = notification;
        // notification is assigned first, so any event that reaches confMsgNotify finds it set.
        this.conf = new ConfInstance(this);
    }

    public ConfInstance getConf()
    {
        return conf;
    }

    public void joinConf(NewConfMsg msg)
    {
        // The role bits combine: host and presenter gives 1 | 2 = 3, presenter alone 2, neither 0.
        int role = (msg.isHost() ? ROLE_HOST : 0) | (msg.isPresent() ? ROLE_PRESENTER : 0);
        // The conference id string must be decimal digits within int range; otherwise parseInt
        // throws NumberFormatException and no join is sent.
        conf.confJoin(Integer.parseInt(msg.getConfId()), msg.getUserId(), msg.getUserName(),
                msg.getDeviceType(), role, msg.getComponentFlag());
    }

    public void kickoutMember(long userId)
    {
        conf.confUserKickout(userId);
    }

    public void setMemberRole(long userId, int role)
    {
        conf.confUserSetRole(userId, role);
    }

    public void leaveConf()
    {
        conf.confLeave();
    }

    public void terminateConf()
    {
        conf.confTerminate();
    }

    /**
     * Releases the SDK instance; no event arrives after this.
     */
    public void clear()
    {
        conf.confRelease();
    }

    public void setVideoParam(SetVideoParamMsg msg)
    {
        conf.videoSetParam(msg.getUserId(), msg.getDeviceId(), msg.getxResolution(), msg.getyResolution(),
                msg.getnFrameRate());
    }

    /**
     * @return the SDK's result: 0 done, 1314 too many open videos
     */
    public int openVideo(OpenVideoMsg msg)
    {
        // The SDK code is returned unchanged, so the caller decides what a non-zero code means.
        return conf.videoOpen(msg.getUserId(), msg.getDeviceId());
    }

    public void closeVideo(long deviceId)
    {
        conf.videoClose(deviceId);
    }

    public boolean attachVideo(AttachVideoMsg msg)
    {
        // Success is an SDK result of 0; any other code becomes false and the code itself is lost.
        return conf.videoAttach(msg.getUserId(), msg.getDeviceId(), msg.getRemotewndindex(), msg.getHighchannel(),
                msg.getShowMode().value()) == 0;
    }

    public boolean detachVideo(long userId, long deviceId, int wndIndex, boolean deleteWnd)
    {
        return conf.videoDetach(userId, deviceId, wndIndex, deleteWnd) == 0;
    }

    /**
     * The devices come back as onVideoDeviceInfoChange.
     */
    public void getVideoDeviceInfo()
    {
        conf.videoGetDeviceInfo();
    }

    public void setAudioParam()
    {
        conf.audioSetParam();
    }

    public void muteMic()
    {
        conf.audioMuteMic(true);
    }

    public void UnmuteMic()
    {
        conf.audioMuteMic(false);
    }

    public void setASdetach()
    {
        conf.asDetach();
    }

    @Override
    public void confMsgNotify(int confId, int msg, long wparam, String data, byte[] bytedata)
    {
        switch (msg)
        {
            case ConfMsg.CONF_MSG_USER_ENTER:
                CommonMemberInfoMsg member = new CommonMemberInfoMsg();
                member.setUserId(wparam);
                member.setUserName(valueOf(data, "user_name"));
                // device_type and role must be present and numeric; a missing element gives "" and
                // parseInt throws, so the notification is never sent.
                member.setDeviceType(Integer.parseInt(valueOf(data, "device_type")));
                member.setRole(Integer.parseInt(valueOf(data, "role")));
                notification.onMemberEnter(member);
                break;
            case ConfMsg.CONF_MSG_USER_KICKED:
                notification.onMemberKick();
                break;
            case ConfMsg.CONF_MSG_PRESENTER_CHANGE:
                notification.onPresenterChanged(wparam);
                break;
            case ConfMsg.CONF_MSG_COMPONENT_LOADED:
                // The component id arrives in wparam and is narrowed to int.
                notification.onComponentLoaded((int) wparam);
                break;
            case ConfMsg.COMPT_MSG_VIDEO_DEVICE_INFO:
                // wparam carries the kind of change as the int value that
                // VideoDeviceChange.valueOf maps.
                notification.onVideoDeviceInfoChange(ConfMsg.VideoDeviceChange.valueOf((int) wparam), device(data));
                break;
            case ConfMsg.COMPT_MSG_VIDEO_SWITCH:
                // The device comes from the data text, while wparam carries the switch value
                // passed on.
                VideoDeviceInfo device = device(data);
                notification.onVideoSwitchOn(new VideoSwitchOnNotifyMsg(device.getUserId(), device.getDeviceId(),
                        (int) wparam));
                break;
            default:
                break;
        }
    }

    private static VideoDeviceInfo device(String data)
    {
        // user_id and device_id must be numeric; a missing one gives "" and Long.parseLong throws,
        // while a missing device_name just gives "".
        return new VideoDeviceInfo(Long.parseLong(valueOf(data, "user_id")),
                Long.parseLong(valueOf(data, "device_id")), valueOf(data, "device_name"));
    }

    /**
     * The text of the first element named tag in the event data, or "" when it is missing.
     */
    private static String valueOf(String data, String tag)
    {
        int start = data.indexOf("<" + tag + ">");
        int end = data.indexOf("</" + tag + ">");
        // Example: data "<role>4</role>" with tag "role" gives start 0 and end 7, and substring(0
        // + 4 + 2, 7) is "4"; the 2 skips the angle brackets. An opening tag that carries
        // attributes is not matched and gives "".
        return start == -1 || end < start ? "" : data.substring(start + tag.length() + 2, end);
    }
}
