/*
 * Holds one conference member's details. userUri, osType, capability and bindNum have setters only
 * and are read back solely by toString, which masks userName and bindNum with a fixed prefix and
 * passes them through StringUtil.filterLog.
 */
package com.huawei.meeting.androidDemo.espace;

public class CommonMemberInfoMsg {
    private long userID; // 用户ID

    private String userName; // 用户名

    private String userUri; // 用户URI

    private int deviceType; // 设备类型

    private int osType; // os类型

    private long capability; // 能力

    private int role; // 角色

    private String bindNum; // 绑定号码

    public long getUserId() {
        return userID;
    }

    public void setUserId(long userId) {
        userID = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * userUri
     * @param uri uri
     */
    public void setUserUri(String uri) {
        userUri = uri;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setCapability(long capability) {
        this.capability = capability;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setBindNum(String bindNum) {
        this.bindNum = bindNum;
    }

    @Override
    public String toString() {
        // The "status" and "extraInfo" labels are printed with empty values.
        return "CommonMemberInfoMsg [userID=" + userID + ", userName=*****"
                + StringUtil.filterLog(userName) + ", userUri=" + userUri + ", deviceType=" + deviceType
                + ", osType=" + osType + ", capability=" + capability + ", status=" + ", role="
                + role + ", bindNum=*****" + StringUtil.filterLog(bindNum) + ", extraInfo=" + "]";
    }
}
