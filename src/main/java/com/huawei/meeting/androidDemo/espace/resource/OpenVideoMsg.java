/*
 * Carries a user id and a device id, set once by the constructor and exposed read-only through the
 * getters.
 */
package com.huawei.meeting.androidDemo.espace.resource;

public class OpenVideoMsg {
	private long userid = 0;
	private long deviceid = 0;
	
	public OpenVideoMsg(long userid, long deviceid) {
		this.userid = userid;
		this.deviceid = deviceid;
	}
	
	public long getUserId() {
		return userid;
	}

	public long getDeviceId() {
		return deviceid;
	}
}
