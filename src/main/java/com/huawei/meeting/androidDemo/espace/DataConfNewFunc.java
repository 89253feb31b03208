/*
 * Connects one data conference session to the UI. joinInConference builds a DataConference service
 * that reports back to this object and registers a ConferenceEntity as the current conference.
 * Service callbacks (members entering or leaving, presenter changes, sharing, video and component
 * loading) then update member entities and the static share fields, and each change is passed on
 * through DataConfNotification. The static fields multiConfService, curMultiConf, sharedStatus and
 * shareType are shared by every instance, and many public methods act only when isCurConf matches
 * the given id. Video uses a self SurfaceView and a remote SurfaceView, both created lazily and
 * guarded by SURFACEVIEW_LOCK. Leaving, terminating or a terminate callback all end in
 * clearDataConf.
 */
package com.huawei.meeting.androidDemo.espace;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ecs.mtk.log.Logger;
import com.huawei.meeting.ConfInstance;
import com.huawei.meeting.ConfMsg;
import com.huawei.meeting.androidDemo.espace.Dialog.AttachVideoMsg;
import com.huawei.meeting.androidDemo.espace.Dialog.SetVideoParamMsg;
import com.huawei.meeting.androidDemo.espace.resource.BaseBroadcast;
import com.huawei.meeting.androidDemo.espace.resource.ConferenceDataNotification;
import com.huawei.meeting.androidDemo.espace.resource.DataConfBaseFunc;
import com.huawei.meeting.androidDemo.espace.resource.DataConfNotification;
import com.huawei.meeting.androidDemo.espace.resource.MeetingCommonParam;
import com.huawei.meeting.androidDemo.espace.resource.OpenVideoMsg;
import com.huawei.videoengine.ViERenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataConfNewFunc extends BaseBroadcast implements ConferenceDataNotification,DataConfBaseFunc
{
	/**
	 * Log tag for the debug calls in the video methods.
	 */
	private final static String TAG = "LC_Video";

	private final static String CONFERENCE_LOG_PATH = "/conference/";

	private final static String CONFERENCE_TEMPDATA_PATH = "/conference//eSpace/conference";

	/**
	 * Used only as the starting capacity of historyMsg, so the list is not limited to this many
	 * entries.
	 */
	private static final int MAX_UNREADCOUNT = 40;

	/**
	 * Set by joinInConference and nulled by clearDataConf; Mute, UnMute and AS_Detach use it
	 * without a check, so they need a joined conference.
	 */
	public static DataConference multiConfService = null;

	/**表征多媒体共享的状态*/
	public static int sharedStatus = 1;

	/**表征共享的类型*/
	public static int shareType = 1;

	/**
	 * The current conference, or null when there is none; isCurConf compares ids against it.
	 */
	public static ConferenceEntity curMultiConf;

	/**
	 * A fresh list is made on each join and handed to curMultiConf, so this field and the entity
	 * share the same list object.
	 */
	private List<ConferenceMemberEntity> confMemberList = new CopyOnWriteArrayList<ConferenceMemberEntity>();

	private DataConfNotification dataNotify;

	/**
	 * Both surfaces are created lazily by getVideoSurfaceview and cleared by releaseSurface,
	 * always under SURFACEVIEW_LOCK.
	 */
	private SurfaceView selfSurface, otherSurface;

	private int unReadCount = 0;

	private List<DataConfInstantMsg> historyMsg = new ArrayList<DataConfInstantMsg>(MAX_UNREADCOUNT);
	
	/**
	 * The renderer index of the remote surface, or -1 when there is none; it is sent as the view
	 * index in attach and detach requests.
	 */
	private int otherSurfaceIndex = -1;

	/**
	 * The join parameters; onMemberEnter compares user ids against them to recognise the local
	 * user.
	 */
	private NewConfMsg confMsg;

	/**
	 * Runs once at class load and creates the log directory and the temp-data directory when they
	 * don't exist.
	 */
	static
	{
		File dir = new File(CONFERENCE_LOG_PATH);
		if (!(dir.isDirectory() && dir.exists()))
		{
			boolean result = dir.mkdirs();
			if(!result){}
		}
		dir = new File(CONFERENCE_TEMPDATA_PATH);
		if (!(dir.isDirectory() && dir.exists()))
		{
			boolean result = dir.mkdirs();
			if(!result){}
		}
	}

	public DataConfNewFunc(DataConfNotification notify)
	{
		dataNotify = notify;
	}

	/**
	 * The subject is the site id as text; host, account, media type and type are fixed values, and
	 * only the conf id comes from the message.
	 */
	private ConferenceEntity generateConferenceEntity(NewConfMsg newConfInfo)
	{
		ConferenceEntity conf = new ConferenceEntity();
		conf.setSubject(newConfInfo.getSiteId().toString());
		conf.setHost("000000");
		conf.setHostAccount("000000");
		conf.setMediaType(2);
		conf.setConfId(newConfInfo.getConfId());
		conf.setType(1);
		return conf;
	}
	
	@Override
	public void joinInConference(NewConfMsg newConfInfo)
	{	
		/** 加入会议 */
		confMsg = newConfInfo;
		// The service gets this object as its listener, so every callback below arrives here.
		multiConfService = new DataConference(this);
		confMemberList = new CopyOnWriteArrayList<ConferenceMemberEntity>();
		ConferenceMemberEntity confMember = new ConferenceMemberEntity(newConfInfo);
		//添加到列表
		confMemberList.add(confMember);
		// The entity is built and registered before joinConf runs, so callbacks that arrive after
		// joining find curMultiConf already set.
		curMultiConf = generateConferenceEntity(newConfInfo);
		// 更新会议中成员列表
		curMultiConf.setConfMemberList(confMemberList);
		//保存到到会控模块
		ConferenceDataHandler.getIns().addConfCreated(curMultiConf);
		
		multiConfService.joinConf(newConfInfo);
	}

	/**
	 * 踢人
	 */
	@Override
	public void ejectUser(ConferenceMemberEntity mem)
	{
		// Acts only on members flagged as in the data conference, and uses their data-layer user
		// id rather than any other id.
		if (mem != null && mem.isInDataConference() && multiConfService != null)
		{
			long mid = mem.getDataUserId();
			multiConfService.kickoutMember(mid);
		}
	}

	/**
	 * 设置呈现人
	 */
	@Override
	public void setPresenter(ConferenceMemberEntity mem)
	{
		if (mem != null && mem.isInDataConference() && multiConfService != null)
		{
			long userId = mem.getDataUserId();
			multiConfService.setMemberRole(userId, 2);
		}
	}

	/**
	 * 获取会议实例接口
	 */
	@Override
	public ConfInstance getRenderer(String confId)
	{
		// Returns null for a null id, for another conference, or when no conference is joined.
		return isCurConf(confId) ? multiConfService.getConf() : null;
	}

	/**
	 * 获取多媒体共享状态
	 * 
	 * @return 当前会议的共享状态，非当前会议返回4
	 */
	@Override
	public int getSharedStatus(String confId)
	{
		// 4 is also the status that handleShareStatus sets when sharing stops, so callers see
		// "stopped" for any other conference.
		return isCurConf(confId) ? sharedStatus
				: 4;
	}

	/**get share type*/
	@Override
	public int getSharedType(String confId)
	{
		return isCurConf(confId) ? shareType : 0;
	}

	/**clear kill conference data*/
	@Override
	public void clearDataConf(String confId)
	{
		// The order matters: the share status, own video and unread count are reset while
		// curMultiConf and the service are still set, because those helpers need them. The entity
		// is kept in a local variable because curMultiConf is nulled before its members are reset.
		if (isCurConf(confId))
		{
			ConferenceEntity conf = curMultiConf;
			handleShareStatus(4);
			closeSelfOpenedVideo(0);
			clearUnreadCount(confId);
			releaseSurface();
			if (multiConfService != null)
			{
				multiConfService.clear();
				multiConfService = null;
			}
			curMultiConf = null;

			List<ConferenceMemberEntity> mems = conf.getConfMemberList();
			for (ConferenceMemberEntity mem : mems)
			{
				if (mem != null)
				{
					mem.setInDataConference(false);
					mem.setPresent(false);
				}
			}
			dataNotify.notifyUpdateConfMember(confId);
			historyMsg.clear();
		}
	}

	/**
	 * 主动离开
	 */
	@Override
	public void leaveDataConference(String confId)
	{
		// An empty id falls back to the current conference; leaveConf must run before
		// clearDataConf, because clearDataConf nulls the service.
		if (StringUtil.isStringEmpty(confId) && curMultiConf != null)
		{
			confId = curMultiConf.getConfId();
		}
		if (isCurConf(confId))
		{
			if (multiConfService != null)
			{
				multiConfService.leaveConf();
			}
			clearDataConf(confId);
		}
	}

	/**
	 * 结束会议
	 */
	@Override
	public void terminalDataConference(String confId)
	{
		// Same fallback and order as leaveDataConference, but the service is asked to end the
		// conference for everyone.
		if (StringUtil.isStringEmpty(confId) && curMultiConf != null)
		{
			confId = curMultiConf.getConfId();
		}

		if (isCurConf(confId))
		{
			if (multiConfService != null)
			{
				multiConfService.terminateConf();
			}
			clearDataConf(confId);
		}

	}
	

	@Override
	public void finishActivity()
	{
		dataNotify.notifyfinish();
	}

	@Override
	public void onMemberEnter(CommonMemberInfoMsg userMsg)
	{
		// A new entity is built and passed to the notifier; this method does not add it to the
		// member list.
		ConferenceMemberEntity confM = new ConferenceMemberEntity(userMsg.getUserName());
		if (curMultiConf != null)
		{
			confM.setPresent(false);
			confM.setStatus(1);
			confM.setUserName(userMsg.getUserName());
			confM.setDataUserId(userMsg.getUserId());
			// Matching the user id given at join marks the local user, who gets role 4; all others
			// get role 2.
			if(userMsg.getUserId() == confMsg.getUserId())
			{
				confM.setSelf(true);
				//role 角色重置，数据会议自己创建，因此自己为主持人
				confM.setRole(4);
			}
			else
			{
				confM.setSelf(false);
				confM.setRole(2);
			}
			// 该成员在数据会议中
			confM.setInDataConference(true);
			//只有手机
			int type = userMsg.getDeviceType();
			// Device type 5 sets the only-device flag.
			confM.setOnlyDevice(type == 5);
			//呈现者
			if((userMsg.getRole() & 2) == 2)
			{
				this.onPresenterChanged(userMsg.getUserId());
			}
			dataNotify.notifyUpdateConfMember(curMultiConf.getConfId(), confM);
			dataNotify.notifyJoinConference();
		}
	}

	@Override
	public void endSelfConference()
	{
		dataNotify.notifyEndConference();
	}

	@Override
	public void onMemberLeave(CommonMemberInfoMsg userMsg)
	{
		// Builds the same kind of entity as onMemberEnter, but with inDataConference false and
		// role always 2.
		ConferenceMemberEntity confM = new ConferenceMemberEntity(userMsg.getUserName());
		if (curMultiConf != null)
		{
			confM.setRole(2);
			confM.setPresent(false);
			confM.setStatus(1);
			confM.setUserName(userMsg.getUserName());
			confM.setDataUserId(userMsg.getUserId());
			confM.setInDataConference(false);
			//只有手机
			int type = userMsg.getDeviceType();
			confM.setOnlyDevice(type == 5);
			
			//呈现者
			if((userMsg.getRole() & 2) == 2)
			{
				this.onPresenterChanged(userMsg.getUserId());
			}
			dataNotify.notifyUpdateConfMember(curMultiConf.getConfId(), confM);
		}
	}

	@Override
	public void onMemberKick()
	{
		dataNotify.notifyfinish();
	}

	/**
	 * 根据用户ID 在用户列表中查找用户信息，并返回
	 * 
	 * @param userId
	 */
	private ConferenceMemberEntity queryConferenceMember(long userId)
	{
		return curMultiConf == null ? null : curMultiConf.queryConferenceMember(userId);
	}

	/**
	 * 呈现人变更通知
	 */
	@Override
	public void onPresenterChanged(long userId)
	{
		// An id of 0 is ignored. Every present flag is cleared before the match is set, so at most
		// one listed member is presenter; if no member matches, none is, and the update is still
		// sent.
		if (userId == 0 || curMultiConf == null)
			return;
		ConferenceMemberEntity memberEntity = null;
		for (ConferenceMemberEntity entity : curMultiConf.getConfMemberList())
		{
			entity.setPresent(false);
		}
		// set curPresenter true
		memberEntity = queryConferenceMember(userId);
		if (memberEntity != null)
		{
			memberEntity.setPresent(true);
		}
		dataNotify.notifyUpdateConfMember(curMultiConf.getConfId());
	}

	@Override
	public void onConfTerminate()
	{
		if (curMultiConf != null)
		{
			clearDataConf(curMultiConf.getConfId());
		}
	}

	//以上为本地数据相关同步，调用接口回调，消息通知

	//以下为音视频相关接口，底层数据回调接口

	/**
	 * 多媒体开始共享桌面
	 */
	@Override
	public void onStartShareDesktop()
	{
		// Desktop events count only while the share type is 2, which is set by onComponentChange.
		if (shareType == 2)
		{
			handleShareStatus(1);
		}
	}

	/**
	 * 接收到桌面共享数据
	 */
	@Override
	public void onDesktopDataRecv()
	{
		// Data that arrives after sharing stopped (status 4) does not move it back to status 2.
		if (shareType == 2 && sharedStatus != 4)
		{
			handleShareStatus(2);
		}
	}

	/**
	 * 通知当前共享的用户id userId
	 */
	@Override
	public void onSharedMemberChanged(int sharedType, int memberStatus, long userId)
	{

	}

	/**
	 * 多媒体停止共享
	 */
	@Override
	public void onStopShareDesktop()
	{
		if (shareType == 2)
		{
			handleShareStatus(4);
		}
	}

	/**
	 * 多媒体暂停共享
	 */
	@Override
	public void onPauseShareDesktop()
	{
		if (shareType == 2)
		{
			handleShareStatus(3);
		}
	}

	/**
	 * 当前会议的未读数清零
	 * 
	 * @param confId
	 */
	@Override
	public void clearUnreadCount(String confId)
	{
		if (isCurConf(confId))
		{
			unReadCount = 0;
		}
	}

	/************************其他接口************************/

	private void handleShareStatus(int status)
	{
		// Does nothing when no conference is joined, so sharedStatus keeps its value then.
		if (curMultiConf != null)
		{
			sharedStatus = status;
			dataNotify.notifyShareViewStatus(status, curMultiConf.getConfId(), null);
		}
	}

	//以下为音视频相关接口
	/**
	 * 释放本地和远端SurfaceView
	 */
	private void releaseSurface()
	{
		releaseSelfSurface();
		releaseOtherSurface();
	}

	/**
	 * 释放本地SurfaceView
	 */
	private void releaseSelfSurface()
	{
		synchronized (SURFACEVIEW_LOCK)
		{
			if (selfSurface != null)
			{
				// The local render resource is freed only if a self surface was actually created.
				ViERenderer.FreeLocalRenderResource();
			}
			selfSurface = null;
		}
	}

	/**
	 * 释放远端SurfaceView
	 */
	private void releaseOtherSurface()
	{
		synchronized (SURFACEVIEW_LOCK)
		{
			if (otherSurface != null)
			{
				ViERenderer.setSurfaceNull(otherSurface);
			}
			otherSurface = null;
			// Reset with the surface, so detach requests made before a new remote surface exists
			// carry -1.
			otherSurfaceIndex = -1;
		}
	}

	/**
	 * 用于锁定两个SurfaceView的同步所
	 */
	private final static Object SURFACEVIEW_LOCK = new Object();

	/**
	 * 判断是否为当前会议
	 * 
	 */
	private boolean isCurConf(String confId)
	{
		// A null id or no current conference gives false, never an exception.
		return curMultiConf != null && confId != null && confId.equals(curMultiConf.getConfId());
	}

	/**
	 * 设置视频参数
	 */
	private void setVideoParam(long userid, long deviceid)
	{
		// Callers must check multiConfService first; openSelfVideo does so before it calls this.
		Logger.debug(TAG, "set param init");
		int frameSizeGlobal = 200;
		int frameRateGlobal = 100;
		SetVideoParamMsg videoMsg = new SetVideoParamMsg(userid, deviceid, frameSizeGlobal, frameRateGlobal, 0, 0);
		Logger.debug(TAG, "set param begin");
		/** 设置视频参数 */
		multiConfService.setVideoParam(videoMsg);
		Logger.debug(TAG, "set param end");
	}

	@Override
	public void closeSelfOpenedVideo(long exceptDeviceId)
	{
		if (curMultiConf != null)
		{
			ConferenceMemberEntity self = curMultiConf.getSelfInConf();
			if (self != null)
			{
				VideoDeviceInfo device = self.getOpenedVideoDevice();
				// A device id of 0 means no open device. exceptDeviceId lets openSelfVideo keep
				// the device it is about to open; clearDataConf passes 0, so any opened device is
				// closed.
				if (device != null && device.getDeviceId() != 0 && device.getDeviceId() != exceptDeviceId)
				{
					closeSelfVideo(device.getDeviceId());
				}
			}
		}
	}

	@Override
	public void setSelfViewGone()
	{
		if (selfSurface != null)
		{
			selfSurface.setVisibility(View.GONE);
		}
	}

	@Override
	public void setSelfViewVisible()
	{
		if (selfSurface != null)
		{
			selfSurface.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean attachVideo(long userId, ViewGroup vg, boolean isSelf)
	{
		// Returns true only when the surface ends up in vg; a missing conference, member, device
		// info or opened device, or a userId of 0, returns false.
		boolean attached = false;
		ConferenceEntity tempConf = curMultiConf;
		if (tempConf != null && userId != 0 && vg != null)
		{
			Logger.debug(TAG, "userId:" + userId);
			ConferenceMemberEntity member = tempConf.queryConferenceMember(userId);
			if (member == null || member.getVideoDeviceInfo() == null)
			{
				Logger.debug(TAG, "member is null or no device info.");
				return attached;
			}
			VideoDeviceInfo device = member.getOpenedVideoDevice();
			if (device == null)
			{
				Logger.debug(TAG, "device is null.");
				return attached;
			}
			// Detaching first takes the old surface out of vg, and for remote video it asks the
			// service to drop the last viewed device.
			detachVideo(vg, isSelf);
			SurfaceView sv = getVideoSurfaceview(vg.getContext(), isSelf);
			// Self video needs no service request; remote video is added only if
			// requestAttachVideo succeeds.
			if (isSelf || requestAttachVideo(device))
			{
				Logger.debug(TAG, "attach success.");
				if (-1 == vg.indexOfChild(sv))
				{
					// A View can have only one parent, so the surface is taken out of any other
					// container before it is added here.
					if (sv.getParent() != null)
					{
						((ViewGroup) (sv.getParent())).removeView(sv);
					}
					vg.addView(sv);
				}
				attached = true;
			}
			else
			{
				Logger.debug(TAG, "not self or attach fail.");
			}
		}
		return attached;
	}

	@Override
	public boolean detachVideo(ViewGroup vg, boolean isSelf)
	{
		boolean detached = false;
		if (curMultiConf != null && vg != null)
		{
			// Only remote video has a service-side attachment to undo; self video is just removed
			// from the layout.
			if (!isSelf)
			{
				requestDetachVideo();
			}
			SurfaceView sv = getVideoSurfaceview(vg.getContext(), isSelf);
			vg.removeView(sv);
			// Below API 14 the remote surface is also released, so the next getVideoSurfaceview
			// call creates a new one.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				clearVideoSurfaceview(isSelf);
			}
			detached = true;
		}
		return detached;
	}

	/**
	 * 请求DetachVideo
	 */
	private boolean requestDetachVideo()
	{
		boolean result = false;
		if (curMultiConf != null)
		{
			VideoDeviceInfo lastViewDeviceInfo = curMultiConf.getLastViewDeviceInfo();
			// Detaches only a last viewed device that is still open.
			if (lastViewDeviceInfo != null && lastViewDeviceInfo.isOpen() && multiConfService != null)
			{

				long userId = lastViewDeviceInfo.getUserId();
				long deviceId = lastViewDeviceInfo.getDeviceId();
				result = multiConfService.detachVideo(userId, deviceId, getOtherViewIndex(), true);
			}
		}
		return result;
	}

	/**
	 * 释放远端SurfaceView，仅在API 14以下使用
	 */
	private void clearVideoSurfaceview(boolean isSelf)
	{
		if (!isSelf)
		{
			releaseOtherSurface();
		}
	}

	/**
	 * 请求AttachVideo
	 * 
	 * @param device
	 * @return 若请求DeviceInfo为空，则返回false；若请求成功，则返回true；
	 */
	private boolean requestAttachVideo(VideoDeviceInfo device)
	{
		if (device == null)
		{
			return false;
		}
		// Example: the remote surface has index 1, so device (userId, deviceId) is attached to
		// view 1; on success it becomes the last viewed device that requestDetachVideo will later
		// detach.
		int viewIndex = getOtherViewIndex();
		AttachVideoMsg attachVideoMsg = new AttachVideoMsg(device.getUserId(), device.getDeviceId(), viewIndex, 1,
				MeetingCommonParam.VideoDisplayType.DISPLAY_TYPE_BORDER);
		if (multiConfService != null)
		{
			boolean result = multiConfService.attachVideo(attachVideoMsg);
			if (result)
			{
				curMultiConf.setLastViewDeviceInfo(device);
			}
			return result;
		}
		return false;
	}

	/**
	 * 获取远端窗口index
	 */
	private int getOtherViewIndex()
	{
		synchronized (SURFACEVIEW_LOCK)
		{
			return otherSurfaceIndex;
		}
	}

	@Override
	public void onVideoSwitchOn(final VideoSwitchOnNotifyMsg msg)
	{
		if (msg == null)
		{
			return;
		}
		ConferenceMemberEntity member = this.queryConferenceMember(msg.getUserId());
		if (member == null)
		{
			return;
		}
		VideoDeviceInfo info = new VideoDeviceInfo(msg.getUserId(), msg.getDeviceId(), "");
		// Both CLOSE and PAUSE are stored as Close; any other operation is stored as Open.
		if (ConfMsg.COMPT_MSG_VIDEO_ON_SWITCH.CLOSE.value() == msg.getOper()
				|| ConfMsg.COMPT_MSG_VIDEO_ON_SWITCH.PAUSE.value() == msg.getOper())
		{
			info.setStatus(ConfMsg.VideoDeviceStatus.Close);
		}
		else
		{
			info.setStatus(ConfMsg.VideoDeviceStatus.Open);
		}
		member.modifyVideoDeviceInfo(2, info);
		ConferenceEntity conf = curMultiConf;

		if (conf != null)
		{
			// 刷人员列表
			dataNotify.notifyUpdateDeviceInfo(conf.getConfId());
			dataNotify.notifyCameraOpenStatus(conf.getConfId(), msg);
		}
	}

	@Override
	public void onVideoDeviceInfoChange(ConfMsg.VideoDeviceChange change, VideoDeviceInfo info)
	{
		// Updates are ignored for users who are not in the current member list.
		ConferenceMemberEntity member = this.queryConferenceMember(info.getUserId());
		if (member != null)
		{
			member.modifyVideoDeviceInfo(change.value(), info);
			if (curMultiConf != null)
			{
				dataNotify.notifyUpdateDeviceInfo(curMultiConf.getConfId());
			}
		}
	}

	@Override
	public void openSelfVideo(Context context, long deviceid)
	{
		// Device id 0 is rejected, which matches closeSelfOpenedVideo treating 0 as no device.
		if (multiConfService == null || curMultiConf == null || deviceid == 0)
		{
			Logger.debug(TAG, "something is null");
			return;
		}

		ConferenceMemberEntity self = curMultiConf.getSelfInConf();
		if (self == null)
		{
			return;
		}

		// Makes sure the local renderer surface exists before the camera is opened.
		if (selfSurface == null)
		{
			getVideoSurfaceview(context, true);
		}

		Logger.debug(TAG, "open self video begin");
		long userId = self.getDataUserId();
		// Closes any other own device first, keeping deviceid, and then sets the fixed video
		// parameters before the open request.
		closeSelfOpenedVideo(deviceid);
		setVideoParam(userId, deviceid);
		OpenVideoMsg msg = new OpenVideoMsg(userId, deviceid);
		int result = multiConfService.openVideo(msg);
		Logger.debug(TAG, "open self video end#" + result);
		// 1314：打开的视频数已达上限
		if (result == 1314)
		{
			dataNotify.notifyVideoFull(curMultiConf.getConfId());
		}
	}

	@Override
	public void closeSelfVideo(long deviceid)
	{
		if (multiConfService == null || curMultiConf == null)
		{
			return;
		}
		ConferenceMemberEntity self = curMultiConf.getSelfInConf();
		if (self != null)
		{
			multiConfService.closeVideo(deviceid);
		}
	}

	@Override
	public void onComponentLoaded(int value)
	{
		// 8：视频组件，4：音频组件
		if (value == 8)
		{
			if (multiConfService != null)
			{
				multiConfService.getVideoDeviceInfo();
			}
		}
		else
		{
			if (value == 4)
			{
				if (multiConfService != null)
				{
					multiConfService.setAudioParam();
				}
			}
		}
		// Listeners are told about every loaded component value, not only 8 and 4.
		ConferenceEntity conf = curMultiConf;
		if (conf != null)
		{
			dataNotify.notifyComponentLoaded(conf.getConfId(), value);
		}
	}

	public static void Mute()
	{
		multiConfService.muteMic();
	}

	public static void UnMute()
	{
		multiConfService.UnmuteMic();
	}

	public static void AS_Detach()
	{
		multiConfService.setASdetach();
	}

	@Override
	public void onReceiveVideoMaxOpenNumber(int number)
	{
	}

	@Override
	public void onReceiveAudioMuteAction(int value)
	{
	}

	@Override
	public void onMuteAllConfPhone(boolean mute)
	{

	}

	@Override
	public void onDocPageChange(int curDocId)
	{
		// Page changes count as active sharing only for share type 1 that has not stopped.
		if (shareType == 1 && sharedStatus != 4)
		{
			handleShareStatus(2);
		}
	}

	@Override
	public void onComponentChange(int value)
	{
		if (curMultiConf == null)
		{
			return;
		}
		// Example: type 2 is shared with status 2 and value 1 arrives; status 4 is first sent for
		// the old share, then status 1 with type 1 is sent. A value of 0 or an unlisted value sets
		// status 4.
		switch (value)
		{
			case 0:
				sharedStatus = 4;
				break;

			case 2:
			case 512:
			case 1:
				if (sharedStatus != 4 && value != shareType)
				{
					dataNotify.notifyShareViewStatus(4, curMultiConf.getConfId(), null);
				}
				sharedStatus = 1;
				shareType = value;
				break;

			default:
				sharedStatus = 4;
				break;
		}
		dataNotify.notifyShareViewStatus(sharedStatus, curMultiConf.getConfId(), null);
	}

	private SurfaceView getVideoSurfaceview(Context context, boolean isSelf)
	{
		// Surfaces are created once under the lock and reused; the self surface is drawn as a
		// media overlay. The remote index is read right after creation so it always matches the
		// current remote surface.
		synchronized (SURFACEVIEW_LOCK)
		{
			if (isSelf)
			{
				if (selfSurface == null)
				{
					selfSurface = ViERenderer.CreateLocalRenderer(context);
					if (selfSurface != null)
					{
						selfSurface.setZOrderOnTop(false);
						selfSurface.setZOrderMediaOverlay(true);
					}
				}
				return selfSurface;
			}
			if (otherSurface == null)
			{
				otherSurface = ViERenderer.CreateRenderer(context, true);
				otherSurfaceIndex = ViERenderer.getIndexOfSurface(otherSurface);
				if (otherSurface != null)
				{
					otherSurface.setZOrderOnTop(false);
				}
			}
			return otherSurface;
		}
	}

	@Override
	public void onSetMaxOpenAudioDevice(int value)
	{

	}

}
