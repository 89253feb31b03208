/*
 * Holds a user id, a device id, a resolution and a frame rate. The constructor does not store
 * frameSize, nBitRate or nRawtype. It sets the resolution to 200 by 100 whatever is passed in.
 */
package com.huawei.meeting.androidDemo.espace.Dialog;

import com.huawei.meeting.androidDemo.espace.resource.VideoCaps;

public class SetVideoParamMsg {

	private long userid;

	private long deviceid;

	private int xResolution;
	private int yResolution;

	private int nFrameRate;

	public SetVideoParamMsg(long userid, long deviceid, int frameSize,
			int nFrameRate, int nBitRate, int nRawtype

	) {
		this.userid = userid;
		this.deviceid = deviceid;
		this.xResolution = 200;
		this.yResolution = 100;
		// The stored frame rate is whatever VideoCaps.checkFrameRate returns, which need not equal
		// the argument.
		this.nFrameRate = VideoCaps.checkFrameRate(nFrameRate);
	}

	public long getUserId() {
		return userid;
	}

	public long getDeviceId() {
		return deviceid;
	}

	public int getxResolution() {
		return xResolution;
	}

	public int getyResolution() {
		return yResolution;
	}

	public int getnFrameRate() {
		return nFrameRate;
	}

}
