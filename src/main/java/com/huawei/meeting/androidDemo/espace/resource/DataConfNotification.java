package com.huawei.meeting.androidDemo.espace.resource;

import com.huawei.meeting.androidDemo.espace.ConferenceMemberEntity;
import com.huawei.meeting.androidDemo.espace.VideoSwitchOnNotifyMsg;

/**
 * Callbacks for data conference events. notifyUpdateConfMember is overloaded: one form takes only
 * an account, the other a serial number plus a member entity.
 */
public interface DataConfNotification {
	
	/**
	 * 会议总监接口加入数据会议后通知界面切换,接口启动后第一步.
	 */
    void notifyJoinConference();
    
    /**
     * 数据会议初始化完成后，界面通过成员列表内容重新刷新.
     * @param account
     */
    void notifyUpdateConfMember(String account);
    
    /**
     * 设置数据会平的主持人
     * @param serialNumber
     * @param conferenceMemberEntity
     */
    void notifyUpdateConfMember(String serialNumber, ConferenceMemberEntity conferenceMemberEntity);
    
    /**
     * 在主界面时不与任何其他界面的数据进行交互
     * @param componentName
     * @param status
     */
    void notifyComponentLoaded(String componentName, int status);
    /**
     * 对于我是会议主持人的时候，对方点开视频之后，界面清空此前的数据，并重新启动视频.
     * @param conf_serial
     * @param dat
     */
    void notifyCameraOpenStatus(String conf_serial, VideoSwitchOnNotifyMsg dat);
    
    
    /**
     * 对方在收到我的视频的时候，房间被占满了,只需要提示一个图片即可.
     * @param account
     */
    void notifyVideoFull(String account);
    
    /**
     * 在对方不支持视频功能的时候，这个公告就可以去了.
     */
    void notifyUpdateDeviceInfo(String account);
    
    /**
     * 使用第一个参数来区分icon是文件协同还是VNC远程，icon传入后传入的icon实现不用处理资源，UI自动更新
     * @param shareType
     * @param icon
     */
    void notifyShareViewStatus(int shareType, String icon, byte[] bytes);
    
    /**
     * 结束会议的时候，无特别的处理.
     */
    void notifyEndConference();
    
    /**
     * 退出会议
     */
    void notifyfinish();

}
