/*
 * Acts as the single application-wide entry point for conference work: it assembles
 * conference-creation requests from a ConferenceEntity and forwards in-conference actions such as
 * ejecting a member, switching presenter, video, muting and sharing to a lazily created
 * DataConfNewFunc. It also receives that object's DataConfNotification callbacks and rebroadcasts
 * each one, through the inherited BaseBroadcast machinery, under a fixed string key. The key
 * constants are what listeners subscribe to, and the constructor pre-registers an empty listener
 * list for most of them. Conferences whose creation was requested are remembered in a map keyed by
 * their numeric id.
 */
package com.huawei.meeting.androidDemo.espace;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.ecs.mip.common.ArgMsg;
import com.huawei.ecs.mip.msg.CreateConference;
import com.huawei.meeting.ConfInstance;
import com.huawei.meeting.androidDemo.espace.resource.BaseBroadcast;
import com.huawei.meeting.androidDemo.espace.resource.BaseData;
import com.huawei.meeting.androidDemo.espace.resource.CtcMemberEntity;
import com.huawei.meeting.androidDemo.espace.resource.DataConfNotification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConferenceFunc extends BaseBroadcast implements DataConfNotification{

	/**
	 * Built eagerly when the class loads, so getIns never returns null and every caller shares one
	 * instance, one delegate and one pending-creation map.
	 */
	private static ConferenceFunc ins = new ConferenceFunc();
	private DataConfNewFunc dataConfNew = null;
	/**
	 * Default createType passed by the one-argument requestCreateConference overload.
	 */
	public static final int NORMAL_CREATE_CONF = 0;// 普通会议创建成功。
	public static final int NETWORK_BROKEN_STATUS = -100;
	public static final int SHARE_DATA_START = 1;// 数据会议启动共享媒体传递完毕也
	public static final int SHARE_DATA_RECV = 2;// 数据会议媒体传递开始
	public static final int SHARE_DATA_PAUSE = 3;// 数据会议共享暂停
	public static final int SHARE_DATA_STOP = 4;// 数据会议共享终止

	public static final String NETWORK_BROKEN = "local_conference_network_broken";
	/**
	 * 创建会议后通知
	 */
	public static final String CREATE_CONFERENCE_NOTIFY = "local_conference_create";
	/**
	 * 与会标识为断线
	 */
	public static final String UPDATA_MEMBER_DEVICEINFO = "local_update_member_deviceinfo";
	/**
	 * 摄像头打开或关闭状态 参数 VideoSwitchOnNotifyMsg
	 */
	public static final String UPDATA_CAMERA_OPENSTATUS = "local_update_camera_openstatus";
	/**
	 * 广播讲话者通知
	 */
	public static final String ON_RECEIVE_SPEAKER_NOTIFY = "local_on_receive_speaker_notify";

	/**
	 * 会议结束通知
	 * */
	public static final String CONF_FINISH_NOTIFY = "local_conf_finish_notify";
	/**
	 * 与会人员变化时调用
	 */
	public static final String UPDATA_CONFERENCE_MEMBER = "local_conference_member";
	/**
	 * 收到IM信息
	 */
	public static final String ON_RECEIVE_MESSAGE = "local_on_receive_message";
	/**
	 * 加入会议成功通知
	 */
	public static final String JOIN_CONFERENCE = "local_join_conference";
	/**
	 * 更新共享视图
	 */
	public static final String UPDATE_SHARE_VIEW = "local_update_share_view";

	public static final String CONF_END_SELF_NOTIFY = "local_conf_end_self_notify";

	public static final String UPDATE_CONFERENCE_NOTIFY = "local_conference_status";
	/**
	 * 更新会议列表
	 */
	public static final String UPDATE_CONFLIST_NOTIFY = "local_conference_conflist";
	/**
	 * 更新即时会议的时间
	 */
	public static final String UPDATE_CONFERENCE_TIME = "local_update_conference_time";
	/**
	 * 当前会议从非群组会议提升为群组会议
	 */
	public static final String GROUP_MEETING_NOTIFY = "local_conference_group_meeting";
	/**
	 * 请求预定会议详细信息
	 */
	public static final String GET_BOOKCONFRENCE_DETAIL = "local_bookconf_detail";

	public static final String CONF_INFO_FULL_NOTIFY = "local_conf_info_full_notify";
	public static final String CONF_VIDEO_FULL_NOTIFY = "local_conf_video_full_notify";
	/**
	 * 点击通讯录联系人的会议按钮进入选人界面
	 */
	public static final String SELECT_SITE = "local_select_site";
	/**
	 * 反馈MSX的状态
	 */
	public static final String CONF_COMPONENT_LOADED = "local_conf_component_loaded";

	/**
	 * 创建中的会议
	 */
	private final Map<Integer, ConferenceEntity> creatingConf = new HashMap<Integer, ConferenceEntity>();
	/**
	 * 普通会议人数最大值
	 */
	public static final int NORMAL_CONF_MAX_PEOPLE_AMOUNT = 10;

	/**
	 * 获取会议处理对象
	 */
	public static ConferenceFunc getIns() {
		return ins;
	}

	private ConferenceFunc() {
		initBroadcasts();
	}

	/**
	 * Each key gets its own empty LinkedList in the inherited broadcasts map; the constructor
	 * calls this method, so the lists are in place before any listener can reach the instance
	 * through getIns.
	 */
	private void initBroadcasts() {
		broadcasts.put(CREATE_CONFERENCE_NOTIFY,
				new LinkedList<>());
		broadcasts.put(UPDATE_CONFLIST_NOTIFY,
				new LinkedList<>());
		broadcasts.put(UPDATE_CONFERENCE_NOTIFY,
				new LinkedList<>());
		broadcasts.put(NETWORK_BROKEN, new LinkedList<>());
		broadcasts.put(GROUP_MEETING_NOTIFY, new LinkedList<>());
		broadcasts.put(UPDATA_CONFERENCE_MEMBER,
				new LinkedList<>());
		broadcasts.put(GET_BOOKCONFRENCE_DETAIL,
				new LinkedList<>());
		broadcasts.put(JOIN_CONFERENCE, new LinkedList<>());
		broadcasts.put(UPDATE_SHARE_VIEW, new LinkedList<>());
		broadcasts.put(UPDATE_CONFERENCE_TIME, new LinkedList<>());
		broadcasts.put(ON_RECEIVE_MESSAGE, new LinkedList<>());
		broadcasts.put(UPDATA_MEMBER_DEVICEINFO,
				new LinkedList<>());
		broadcasts.put(UPDATA_CAMERA_OPENSTATUS, new LinkedList<>());
		broadcasts.put(ON_RECEIVE_SPEAKER_NOTIFY, new LinkedList<>());
		broadcasts.put(SELECT_SITE, new LinkedList<>());
		broadcasts.put(CONF_INFO_FULL_NOTIFY, new LinkedList<>());
		broadcasts.put(CONF_VIDEO_FULL_NOTIFY,	new LinkedList<>());
	}

	public void requestCreateConference(ConferenceEntity conf) {
		requestCreateConference(conf, NORMAL_CREATE_CONF);
	}

	public void requestCreateConference(ConferenceEntity conf, int createType) {
		// The host account is overwritten with a fixed string on every call, whatever the caller
		// set.
		conf.setHostAccount("000000");
		// Date.getTime gives milliseconds, so dividing by 1000 yields seconds, for example
		// 1,700,000,000,000 ms becomes 1,700,000,000 s. A missing time becomes 0, and the value is
		// then narrowed to int for the request.
		long beginTime = conf.getBeginTime() == null ? 0 : conf.getBeginTime()
				.getTime() / 1000;
		long endTime = conf.getEndTime() == null ? 0 : conf.getEndTime()
				.getTime() / 1000;
		// Members are converted to CtcMemberEntity first because createConferenceRequest builds
		// one CreateConference.Num from each of them.
		List<CtcMemberEntity> ctcCMList = ConferenceDataHandler.getIns()
				.transToCtcMember(conf.getConfMemberList());

		createConferenceRequest(conf.getHost(), conf.getSubject(),
				conf.getMediaType(), (int) beginTime, (int) endTime,
				conf.getType(), true, ctcCMList);

		// This runs only after the request has been built. A conference id that is null or not a
		// decimal int throws at this point, leaving the request built but the conference
		// untracked.
		this.creatingConf.put(
				Integer.parseInt(conf.getConfId().toString()),
				conf);
	}

	/**
	 * The members collection must be non-null, since it is iterated directly. The result is true
	 * on every path that returns, and the ArgMsg from getRequestData is not kept.
	 */
	public boolean createConferenceRequest(String host, String subject,
			int mediaType, int startTime, int endTime, int type,
			boolean sendSMS, Collection<CtcMemberEntity> members) {

		ArrayList<CreateConference.Num> _list = new ArrayList<CreateConference.Num>();
		for (CtcMemberEntity member : members) {
			_list.add(buildNumByMember(member));
		}

		getRequestData(host, subject, mediaType, startTime,
				endTime, type, sendSMS, _list);
		return true;
	}

	/**
	 * Copies display name, role and account from the member; the value field is set to a fixed
	 * string rather than taken from the member.
	 */
	public static CreateConference.Num buildNumByMember(CtcMemberEntity member) {
		CreateConference.Num num = new CreateConference.Num();
		num.setDisplayName(member.getDispalyName());
		num.setValue("111111");
		num.setRole(member.getRole());
		num.setAccount(member.getAccount());
		return num;
	}

	/**
	 * Maps the plain arguments onto a CreateConference message and returns it typed as ArgMsg. The
	 * sendSMS flag is stored as the send-mail field, true as 1 and false as 0, and the action
	 * type, user and calling switch are fixed.
	 */
	public static ArgMsg getRequestData(String host, String subject,
			int mediaType, int startTime, int endTime, int type,
			boolean sendSMS, Collection<CreateConference.Num> _list) {
		CreateConference xmlBuilder = new CreateConference();
		xmlBuilder.setActionType("Conf");
		xmlBuilder.setEmcee(host);
		xmlBuilder.setEndTime(endTime);
		xmlBuilder.setList(_list);
		xmlBuilder.setMediaType(mediaType);
		xmlBuilder.setSbj(subject);
		xmlBuilder.setSendMail(sendSMS ? 1 : 0);
		xmlBuilder.setStartTime(startTime);
		xmlBuilder.setType(type);
		xmlBuilder.setUser("111111");
		xmlBuilder.setConfCallingSwitch(1);
		return xmlBuilder;
	}
	
	/**
	 * 踢人
	 */
	public void ejectUser(ConferenceMemberEntity mem)
	{
		getDataConfFunc().ejectUser(mem);
	}
	
	/**
	 * 设置主持人
	 */
	public void setPresenter(ConferenceMemberEntity mem)
	{
		getDataConfFunc().setPresenter(mem);
	}
	
	/**
	 * 获取视频渲染
	 */
	public ConfInstance getRenderer(String confId)
	{
	    return getDataConfFunc().getRenderer(confId);
	}
	
	/**
	 * 获取共享屏幕状态
	 */
	public int getSharedStatus(String confId)
	{
		return getDataConfFunc().getSharedStatus(confId);
	}
	
	/**
	 * 获取共享类型
	 */
	public int getSharedType(String confId)
	{
		return getDataConfFunc().getSharedType(confId);
	}
	
	/**
	 * 打开自己的视频
	 */
	public void openSelfVideo(Context content, long deviceid)
	{
		getDataConfFunc().openSelfVideo(content, deviceid);
	}
	
	/**
	 * 关闭自己的视频
	 */
	public void closeSelfOpenedVideo(long exceptDeviceId) {
		getDataConfFunc().closeSelfOpenedVideo(exceptDeviceId);
	}
	
	/**
	 * 隐藏自己的本地预览视频
	 */
	public void setSelfViewGone()
	{
		getDataConfFunc().setSelfViewGone();
	}
	
	/**
	 * 恢复自己的本地预览视频
	 */
	public void setSelfViewVisible()
	{
		getDataConfFunc().setSelfViewVisible();
	}

	/**
	 * Creation is lazy: the delegate receives this instance, which is its DataConfNotification,
	 * and is then reused by every later call.
	 */
	public DataConfNewFunc getDataConfFunc() {
		if (dataConfNew == null)
			dataConfNew = new DataConfNewFunc(this);
		return dataConfNew;
	}

	public boolean attachVideo(long userid, ViewGroup vg, boolean isself) {
		return getDataConfFunc().attachVideo(userid, vg, isself);
	}

	public boolean detachVideo(ViewGroup vg, boolean isself) {
		return getDataConfFunc().detachVideo(vg, isself);
	}
	
	/**
	 * 静音
	 */
	public void muteMic() {
		 getDataConfFunc().Mute();
	}

	/**
	 * 取消静音
	 */
	public void UnmuteMic() {
		getDataConfFunc().UnMute();
	}

	/**
	 * 退出共享
	 */
	public void AS_Detach() {
		getDataConfFunc().AS_Detach();
	}

	public void leaveDataConference(String confId) {
		getDataConfFunc().leaveDataConference(confId);
	}

	/**
	 * 结束会议
	 */
	public void endDataConference(String confId) {
		getDataConfFunc().terminalDataConference(confId);
	}

	/**
	 * Every notify method follows the same pattern: it builds a fresh ConferenceReceiveData, sets
	 * result to 1 plus whatever ids or values apply, and sends it under one key constant.
	 */
	@Override
	public void notifyfinish() {
		ConferenceReceiveData r = new ConferenceReceiveData();
		r.result = 1;
		sendBroadcast(CONF_FINISH_NOTIFY, r);
	}

	@Override
	public void notifyUpdateConfMember(String confId) {
		ConferenceReceiveData r = new ConferenceReceiveData();
		r.result = 1;
		r.confId = confId;
		sendBroadcast(UPDATA_CONFERENCE_MEMBER, r);
	}

	@Override
	public void notifyJoinConference() {
		ConferenceReceiveData r = new ConferenceReceiveData();
		r.result = 1;
		sendBroadcast(JOIN_CONFERENCE, r);
	}

	@Override
	public void notifyEndConference() {
		ConferenceReceiveData r = new ConferenceReceiveData();
		r.result = 1;
		sendBroadcast(CONF_END_SELF_NOTIFY, r);
	}

	/**
	 * Serializable payload carrying an instant message's text together with the member it belongs
	 * to.
	 */
	public static class DataConfInstantMsg implements Serializable {
		private static final long serialVersionUID = -8044807722259058224L;
		public String content;
		public ConferenceMemberEntity member;
	}

	/**
	 * Shared payload for every broadcast here. Each notifier fills only the fields it needs, so
	 * listeners must read the fields that match the key they received.
	 */
	public static class ConferenceReceiveData extends BaseData {
		private static final long serialVersionUID = -924467544639618932L;
		public int confStatus;
		public String confId;
		public DataConfInstantMsg msg;
		public VideoSwitchOnNotifyMsg videoChangeMsg;
		public int intParam;
		public int result;
		
	}

	/**
	 * Unlike the single-argument form, this also passes the changed member to sendBroadcast
	 * alongside the payload.
	 */
	@Override
	public void notifyUpdateConfMember(String confId,
			ConferenceMemberEntity confM) {
		ConferenceReceiveData r = new ConferenceReceiveData();
		r.result = 1;
		r.confId = confId;
		sendBroadcast(UPDATA_CONFERENCE_MEMBER,
				confM, r);
	}

	

	@Override
	public void notifyUpdateDeviceInfo(String confId) {
		ConferenceReceiveData r = new ConferenceReceiveData();
		r.confId = confId;
		r.result = 1;
		sendBroadcast(UPDATA_MEMBER_DEVICEINFO, r);
	}

	@Override
	public void notifyCameraOpenStatus(String confId,
			VideoSwitchOnNotifyMsg msg) {
		ConferenceReceiveData r = new ConferenceReceiveData();
		r.confId = confId;
		r.videoChangeMsg = msg;
		r.result = 1;
		sendBroadcast(UPDATA_CAMERA_OPENSTATUS, r);
	}

	/**
	 * The flag travels in intParam; the image bytes are not copied into the payload.
	 */
	@Override
	public void notifyShareViewStatus(int flag, String strConfId, byte[] image) {
		ConferenceReceiveData r = new ConferenceReceiveData();
		r.result = 1;
		r.confId = strConfId;
		r.intParam = flag;
		sendBroadcast(UPDATE_SHARE_VIEW, r);
	}

	@Override
	public void notifyVideoFull(String strConfId) {
		ConferenceReceiveData r = new ConferenceReceiveData();
		r.confId = strConfId;
		r.result = 1;
		sendBroadcast(CONF_VIDEO_FULL_NOTIFY, r);
	}

	/**
	 * The sub-conference id is stored in confId and arg1 is passed through unchanged in intParam.
	 */
	@Override
	public void notifyComponentLoaded(String subConfId, int arg1) {
		ConferenceReceiveData r = new ConferenceReceiveData();
		r.confId = subConfId;
		r.intParam = arg1;
		r.result = 1;
		sendBroadcast(CONF_COMPONENT_LOADED, r);
	}
	
}
