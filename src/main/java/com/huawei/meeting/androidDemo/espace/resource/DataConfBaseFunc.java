package com.huawei.meeting.androidDemo.espace.resource;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.meeting.ConfInstance;
import com.huawei.meeting.androidDemo.espace.ConferenceMemberEntity;
import com.huawei.meeting.androidDemo.espace.NewConfMsg;

import java.io.Serializable;

/**
 * 数据会议需要的基本的操作接口.
 */
public interface DataConfBaseFunc {

    /**
     * 创建/加入数据会议的时候,直接直接需要传入 NewConfMsg 这个引用.
     * **/
    void joinInConference(NewConfMsg newConfMsg);


    /**
     * Video methods identify the conference by a long id, while share, clear and unread methods
     * use a String dataConfUuid.
     */
    void setSelfViewGone();

    void setSelfViewVisible();


    /**
     * Takes the member entity itself, not an account string.
     */
    void setPresenter(ConferenceMemberEntity member);

    void ejectUser(ConferenceMemberEntity mem);


    /** 会议控制方法.**/
    /**
     * 开启视频
     *
     * @param context
     * @param confId
     *            统一的会议标识，数据会议使用 NewCOnfMsg 对象中DataConfUuid.客户端通过此ID放重复开会.
     */
    void openSelfVideo(Context context, long confId);
    /**
     * 关闭视频和停止共享、取消屏幕窗口使用
     *
     * @param confId
     *            统一的会议标识，数据会议使用 NewCOnfMsg 对象中DataConfUuid.客户端通过此ID放重复开会.
     */
    void closeSelfOpenedVideo(long confId);

    /***
     * 本接口是 openSelfVideo 和 closeSelfOpenedVideo 的临时方案.
     *
     * @param confId 会议标识
     *
      */
    void closeSelfVideo(long confId);


    /**
     * 本地开启视频时绑定视频显示窗口.
     *
     * @param confId
     *             统一的会议标识，数据会议使用 NewCOnfMsg 对象中DataConfUuid.客户端通过此ID放重复开会.
     * @param surfaceViewContainer
     *             显示窗口接口类
     * @param isSelf
     *             窗口是否是自己
     */
    boolean attachVideo(long confId, ViewGroup surfaceViewContainer,
                        boolean isSelf);

    /**
     * 停止接收视频或者接收视频结束后要解绑显示窗口
     */
    boolean detachVideo(ViewGroup surfaceViewContainer, boolean isSelf);

    /**
     * Returns the ConfInstance looked up by this String id.
     */
    ConfInstance getRenderer(String id);

    /**
     * 获取共享类型
     */
    int getSharedType(String dataConfUuid);

    /**
     * 获取共享状态
     */
    int getSharedStatus(String dataConfUuid);

    /***
     * 清空该会议，并退出 AnyOffice 会议.
     * **/
    void clearDataConf(String dataConfUuid);

    /**
     * 清除离线消息
     *
     * @param datconfUuid
     *            会议数据ID
     */
    void clearUnreadCount(String datconfUuid);




    /** 数据会议中成员发送的即时消息 */
    public static class DataConfInstantMsg implements Serializable {
        /**
         * Keep this value fixed so that messages already serialized stay readable.
         */
        private static final long serialVersionUID = -8044807722259058224L;
        /**
         * Serializing this message also writes member, so its class must be serializable or
         * writing throws NotSerializableException.
         */
        public ConferenceMemberEntity member;
        /**
         * Carries the message text as sent; it may be null when unset.
         */
        public String content;
    }
}
