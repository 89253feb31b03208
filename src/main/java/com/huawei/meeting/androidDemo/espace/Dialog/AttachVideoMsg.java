/*
 * Holds a user id, a device id, a remote window index, a high-channel value and a display mode.
 * All of them are set once by the constructor and read back through getters. There are no setters,
 * so an instance keeps these values for its whole life.
 */
package com.huawei.meeting.androidDemo.espace.Dialog;

import com.huawei.meeting.androidDemo.espace.resource.MeetingCommonParam;

public class AttachVideoMsg {

	private long userid;

	private long deviceId;

	private int remotewndindex;

	private int highchannel;

	private MeetingCommonParam.VideoDisplayType showMode;

	/**
	 * Arguments are stored exactly as given, with no range check and no null check on showMode.
	 */
	public AttachVideoMsg(long userid, long deviceid, int remotewndindex,
			int highchannel, MeetingCommonParam.VideoDisplayType showMode) {
		this.userid = userid;
		this.deviceId = deviceid;
		this.remotewndindex = remotewndindex;
		this.highchannel = highchannel;
		this.showMode = showMode;
	}

	public long getUserId() {
		return userid;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public int getRemotewndindex() {
		return remotewndindex;
	}

	public int getHighchannel() {
		return highchannel;
	}

	public MeetingCommonParam.VideoDisplayType getShowMode() {
		return showMode;
	}

}
