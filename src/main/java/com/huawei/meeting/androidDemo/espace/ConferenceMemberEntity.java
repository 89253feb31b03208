package com.huawei.meeting.androidDemo.espace;

import com.huawei.meeting.ConfMsg;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A conference member. role 4 is the host (the local user, who starts the data conference), 2 any
 * other member. status 1 is in the conference, 3 muted.
 */
public class ConferenceMemberEntity implements Serializable
{
    private static final long serialVersionUID = -6329114407587346217L;

    private String userName;

    private String confId;

    private int status;

    private int role;

    private long dataUserId;

    private boolean self;

    private boolean inDataConference;

    private boolean present;

    private boolean onlyDevice;

    /** no speaker notification reaches this client, so nobody is marked speaking */
    private boolean speaking;

    /** site selection exists only in MCU conferences, which this client never holds */
    private boolean selectSiteEnable;

    private final List<VideoDeviceInfo> videoDeviceInfo = new CopyOnWriteArrayList<VideoDeviceInfo>();

    /**
     * The local user as the join request names it.
     */
    public ConferenceMemberEntity(NewConfMsg confMsg)
    {
        this(confMsg.getUserName());
        this.dataUserId = confMsg.getUserId();
        this.confId = confMsg.getConfId();
        this.self = true;
    }

    public ConferenceMemberEntity(String userName)
    {
        this.userName = userName;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getDisplayName()
    {
        return userName;
    }

    /** The user name is the member's account. */
    public String getAccount()
    {
        return userName;
    }

    public String getConfId()
    {
        return confId;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getRole()
    {
        return role;
    }

    public void setRole(int role)
    {
        this.role = role;
    }

    public long getDataUserId()
    {
        return dataUserId;
    }

    public void setDataUserId(long dataUserId)
    {
        this.dataUserId = dataUserId;
    }

    public boolean isSelf()
    {
        return self;
    }

    public void setSelf(boolean self)
    {
        this.self = self;
    }

    public boolean isInDataConference()
    {
        return inDataConference;
    }

    public void setInDataConference(boolean inDataConference)
    {
        this.inDataConference = inDataConference;
    }

    public boolean isPresent()
    {
        return present;
    }

    public void setPresent(boolean present)
    {
        this.present = present;
    }

    public boolean isOnlyDevice()
    {
        return onlyDevice;
    }

    public void setOnlyDevice(boolean onlyDevice)
    {
        this.onlyDevice = onlyDevice;
    }

    public boolean isSpeaking()
    {
        return speaking;
    }

    public boolean isSelectSiteEnable()
    {
        return selectSiteEnable;
    }

    public List<VideoDeviceInfo> getVideoDeviceInfo()
    {
        return videoDeviceInfo;
    }

    public VideoDeviceInfo getOpenedVideoDevice()
    {
        for (VideoDeviceInfo device : videoDeviceInfo)
        {
            if (device.isOpen())
            {
                return device;
            }
        }
        return null;
    }

    /**
     * The camera whose name says front, else the first camera, else null.
     */
    public VideoDeviceInfo getFrontVideo()
    {
        for (VideoDeviceInfo device : videoDeviceInfo)
        {
            if (device.getName() != null && device.getName().toLowerCase().contains("front"))
            {
                return device;
            }
        }
        return videoDeviceInfo.isEmpty() ? null : videoDeviceInfo.get(0);
    }

    /**
     * change is a ConfMsg.VideoDeviceChange value: ADD adds the device, REMOVE removes the one with
     * its id, MODIFY takes over its status (adding it when unknown).
     */
    public void modifyVideoDeviceInfo(int change, VideoDeviceInfo info)
    {
        VideoDeviceInfo known = null;
        for (VideoDeviceInfo device : videoDeviceInfo)
        {
            if (device.getDeviceId() == info.getDeviceId())
            {
                known = device;
            }
        }
        if (change == ConfMsg.VideoDeviceChange.REMOVE.value())
        {
            videoDeviceInfo.remove(known);
        }
        else if (known == null)
        {
            videoDeviceInfo.add(info);
        }
        else if (change == ConfMsg.VideoDeviceChange.MODIFY.value())
        {
            known.setStatus(info.isOpen() ? ConfMsg.VideoDeviceStatus.Open : ConfMsg.VideoDeviceStatus.Close);
        }
    }
}
