/*
 * Holds one conference's details and its member list, and answers lookups over the members: the
 * local user, a member by data user id, and the member whose device was last shown. Each lookup
 * walks confMemberList in list order and returns the first match, or null when nothing matches.
 */
package com.huawei.meeting.androidDemo.espace;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A conference and its members. Its id is the decimal conference id the invite carried.
 */
public class ConferenceEntity implements Serializable
{
    /**
     * Serialized forms stay readable by another build only while this number stays the same.
     */
    private static final long serialVersionUID = 2211720462339506183L;

    private String confId;

    private String subject;

    private String host;

    private String hostAccount;

    private int mediaType;

    private int type;

    /** the ConferenceDataHandler list it is kept in */
    private int status;

    /** instant conferences have no scheduled times */
    private Timestamp beginTime;

    private Timestamp endTime;

    /** MCU (multipoint video server) conferences are not held by this client */
    private boolean mcu;

    /**
     * Starts as an empty copy-on-write list, so the lookups run without a null check.
     * setConfMemberList stores whatever list it is given, and a null one makes every lookup throw
     * NullPointerException.
     */
    private List<ConferenceMemberEntity> confMemberList = new CopyOnWriteArrayList<ConferenceMemberEntity>();

    /** the member device last shown in the main video view */
    private VideoDeviceInfo lastViewDeviceInfo;

    public String getConfId()
    {
        return confId;
    }

    public void setConfId(String confId)
    {
        this.confId = confId;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public void setHostAccount(String hostAccount)
    {
        this.hostAccount = hostAccount;
    }

    public int getMediaType()
    {
        return mediaType;
    }

    public void setMediaType(int mediaType)
    {
        this.mediaType = mediaType;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public Timestamp getBeginTime()
    {
        return beginTime;
    }

    public Timestamp getEndTime()
    {
        return endTime;
    }

    public boolean isMcu()
    {
        return mcu;
    }

    public List<ConferenceMemberEntity> getConfMemberList()
    {
        return confMemberList;
    }

    public void setConfMemberList(List<ConferenceMemberEntity> confMemberList)
    {
        this.confMemberList = confMemberList;
    }

    public VideoDeviceInfo getLastViewDeviceInfo()
    {
        return lastViewDeviceInfo;
    }

    public void setLastViewDeviceInfo(VideoDeviceInfo lastViewDeviceInfo)
    {
        this.lastViewDeviceInfo = lastViewDeviceInfo;
    }

    public ConferenceMemberEntity getSelfInConf()
    {
        // With no member flagged as self, or an empty list, this returns null.
        for (ConferenceMemberEntity member : confMemberList)
        {
            if (member.isSelf())
            {
                return member;
            }
        }
        return null;
    }

    /**
     * The member whose device is shown in the main video view, or null.
     */
    public ConferenceMemberEntity getLastViewMember()
    {
        // The device's user id is matched against each member's data user id, so the member must
        // carry the same id the device reports.
        return lastViewDeviceInfo == null ? null : queryConferenceMember(lastViewDeviceInfo.getUserId());
    }

    /**
     * Uses the same id the constructor from NewConfMsg stores for the local user, so the local
     * user can be found this way too.
     */
    public ConferenceMemberEntity queryConferenceMember(long dataUserId)
    {
        for (ConferenceMemberEntity member : confMemberList)
        {
            // If two members share an id, the first one in list order is returned.
            if (member.getDataUserId() == dataUserId)
            {
                return member;
            }
        }
        return null;
    }
}
