/*
 * Carries the settings for joining a data conference as plain fields with setters, only some of
 * which have getters. The role comes from three flags, host, present and hostAndPresent, where the
 * combined flag makes both isHost and isPresent true whatever the other two hold.
 */
package com.huawei.meeting.androidDemo.espace;

/**
 * What joining a data conference needs: the server and conference, the local user, and the
 * components (bit flags, 4 audio and 8 video) to load.
 */
public class NewConfMsg
{
    /**
     * The flags combine by OR: audio 4 with video 8 gives 12.
     */
    private int componentFlag;

    private String siteId;

    private String serverIp;

    /**
     * Kept as text, but joining parses it as a decimal int, so it must be digits within int range.
     */
    private String confId;

    private String encrytionKey;

    /**
     * Serves both as the SDK user id at join and as the local member's data user id.
     */
    private long userId;

    private String userName;

    private String userLogUri;

    private String confTitle;

    private String siteUrl;

    private int option;

    private int userType;

    private int deviceType;

    private String strHostRole;

    private String confTempDir;

    private boolean host;

    private boolean present;

    private boolean hostAndPresent;

    public int getComponentFlag()
    {
        return componentFlag;
    }

    public void setComponentFlag(int componentFlag)
    {
        this.componentFlag = componentFlag;
    }

    public String getSiteId()
    {
        return siteId;
    }

    public void setSiteId(String siteId)
    {
        this.siteId = siteId;
    }

    public void setServerIp(String serverIp)
    {
        this.serverIp = serverIp;
    }

    public String getConfId()
    {
        return confId;
    }

    public void setConfId(String confId)
    {
        this.confId = confId;
    }

    public void setEncrytionKey(String encrytionKey)
    {
        this.encrytionKey = encrytionKey;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setUserLogUri(String userLogUri)
    {
        this.userLogUri = userLogUri;
    }

    public void setConfTitle(String confTitle)
    {
        this.confTitle = confTitle;
    }

    public void setSiteUrl(String siteUrl)
    {
        this.siteUrl = siteUrl;
    }

    public void setOption(int option)
    {
        this.option = option;
    }

    public void setUserType(int userType)
    {
        this.userType = userType;
    }

    public int getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }

    public void setStrHostRole(String strHostRole)
    {
        this.strHostRole = strHostRole;
    }

    public void setConfTempDir(String confTempDir)
    {
        this.confTempDir = confTempDir;
    }

    public boolean isHost()
    {
        // Example: host false and hostAndPresent true gives true here; neither setter clears the
        // other flag, so dropping the host role means clearing both host and hostAndPresent.
        return host || hostAndPresent;
    }

    public void setHost(boolean host)
    {
        this.host = host;
    }

    public boolean isPresent()
    {
        // Same rule as isHost: present false and hostAndPresent true still gives true.
        return present || hostAndPresent;
    }

    public void setPresent(boolean present)
    {
        this.present = present;
    }

    public void setHostAndPresent(boolean hostAndPresent)
    {
        this.hostAndPresent = hostAndPresent;
    }
}
