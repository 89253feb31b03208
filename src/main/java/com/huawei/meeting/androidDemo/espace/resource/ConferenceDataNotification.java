/*
 * Callback contract for conference events. Implementers hear about the conference ending and
 * members joining, leaving or being removed. They are also told about audio, video and device
 * changes, desktop sharing and document paging, and component and presenter changes. A few calls
 * ask the implementer to close its activity or to leave, terminate or end a conference.
 */
package com.huawei.meeting.androidDemo.espace.resource;

import com.huawei.meeting.ConfMsg;
import com.huawei.meeting.androidDemo.espace.CommonMemberInfoMsg;
import com.huawei.meeting.androidDemo.espace.VideoDeviceInfo;
import com.huawei.meeting.androidDemo.espace.VideoSwitchOnNotifyMsg;

public interface ConferenceDataNotification {

	public void onConfTerminate();

	public void onMemberEnter(CommonMemberInfoMsg member);

	public void onMemberLeave(CommonMemberInfoMsg member);

	public void onMemberKick();

	public void onMuteAllConfPhone(boolean mute);

	public void onVideoSwitchOn(VideoSwitchOnNotifyMsg notifyMsg);

	/**
	 * changeType tells which kind of change applies to the given device.
	 */
	public void onVideoDeviceInfoChange(ConfMsg.VideoDeviceChange changeType,
			VideoDeviceInfo videoInfo);

	public void onReceiveVideoMaxOpenNumber(int number);

	public void onStartShareDesktop();

	public void onSetMaxOpenAudioDevice(int maxNum);

	public void onReceiveAudioMuteAction(int action);

	public void onPauseShareDesktop();

	public void onStopShareDesktop();

	public void onDesktopDataRecv();

	public void onDocPageChange(int page);

	public void finishActivity();

	/**
	 * confId names the data conference to leave; terminalDataConference takes the same id.
	 */
	public void leaveDataConference(String confId);

	public void terminalDataConference(String confId);

	public void endSelfConference();

	void onComponentChange(int type);

	void onComponentLoaded(int type);

	/**
	 * tabId and state arrive as raw ints together with the user id of the member concerned.
	 */
	void onSharedMemberChanged(int tabId, int state, long userid);

	/**
	 * chairManId is the user id passed for the new presenter.
	 */
	public void onPresenterChanged(long chairManId);

}
