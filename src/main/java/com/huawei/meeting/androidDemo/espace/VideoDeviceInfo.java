/*
 * Holds one member's camera as a fixed user id, device id and name, plus a status that setStatus
 * may change at any time.
 */
package com.huawei.meeting.androidDemo.espace;

import com.huawei.meeting.ConfMsg;

import java.io.Serializable;

/**
 * One camera of a conference member, as the conference SDK reports it. A new device is closed.
 */
public class VideoDeviceInfo implements Serializable
{
    private static final long serialVersionUID = 4150383260384412781L;

    private final long userId;

    private final long deviceId;

    private final String name;

    private ConfMsg.VideoDeviceStatus status = ConfMsg.VideoDeviceStatus.Close;

    public VideoDeviceInfo(long userId, long deviceId, String name)
    {
        this.userId = userId;
        this.deviceId = deviceId;
        this.name = name;
    }

    public long getUserId()
    {
        return userId;
    }

    public long getDeviceId()
    {
        return deviceId;
    }

    public String getName()
    {
        return name;
    }

    public void setStatus(ConfMsg.VideoDeviceStatus status)
    {
        this.status = status;
    }

    /**
     * True only for the Open constant; any other status, or a null passed to setStatus, reads as
     * not open.
     */
    public boolean isOpen()
    {
        return status == ConfMsg.VideoDeviceStatus.Open;
    }
}
