/*
 * Callback fired by BaseBroadcast's two-argument sendBroadcast with the broadcast name and its
 * payload.
 */
package com.huawei.meeting.androidDemo.espace.resource;

public interface BaseReceiver {

	public void onReceive(String name, BaseData rd);
}
