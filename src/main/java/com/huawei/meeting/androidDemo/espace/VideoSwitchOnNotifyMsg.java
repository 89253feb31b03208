/*
 * Carries one camera-switch notice as three values fixed in the constructor: the member's user id,
 * the camera's device id and the operation code, which is stored as a plain int without any range
 * check.
 */
package com.huawei.meeting.androidDemo.espace;

import java.io.Serializable;

/**
 * A member's camera was switched: oper is a ConfMsg.COMPT_MSG_VIDEO_ON_SWITCH value.
 */
public class VideoSwitchOnNotifyMsg implements Serializable
{
    private static final long serialVersionUID = -3034539626227950614L;

    private final long userId;

    private final long deviceId;

    private final int oper;

    public VideoSwitchOnNotifyMsg(long userId, long deviceId, int oper)
    {
        this.userId = userId;
        this.deviceId = deviceId;
        this.oper = oper;
    }

    public long getUserId()
    {
        return userId;
    }

    public long getDeviceId()
    {
        return deviceId;
    }

    public int getOper()
    {
        return oper;
    }
}
