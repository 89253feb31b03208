package common;

import java.util.List;

import object.DecodeSuccessInfo;
import object.KickOutInfo;
import object.NetAddress;
import object.OnLineState;
import object.TupAudioQuality;
import object.TupAudioStatistic;
import object.TupCallLocalQos;
import object.TupCallQos;
import object.TupMsgWaitInfo;
import object.TupRegisterResult;
import object.TupVideoQuality;
import object.TupVideoStatistic;

import mimenia.TupCall;

/**
 * SDK与应用层交互接口列表
 */

public interface TupCallNotify
{

    /**
     * 呼入通知
     */
    void onCallComing(TupCall tupCall);

    /**
     * 注册返回状态
     */
    void onRegisterResult(TupRegisterResult tupRegisterResult);

    /**
     * 呼叫发起后的返回接口
     */
    void onCallStartResult(TupCall call);

    /**
     * 呼叫进行中通知
     */
    void onCallGoing(TupCall call);

    /**
     * 呼叫在振铃时通知
     */
    void onCallRingBack(TupCall call);

    /**
     * 踢下线通知
     */
    void onBeKickedOut(KickOutInfo info);

    /**
     * 呼叫建立成功通知
     */
    void onCallConnected(TupCall call);

    /**
     * 结束呼叫通知
     */
    void onCallEnded(TupCall call);

    /**
     * 呼叫销毁通知
     */
    void onCallDestroy(TupCall call);

    /**
     * 创建RTP通知
     */
    void onCallRTPCreated(TupCall call);

    /**
     * 呼叫动态添加视频返回通知
     */
    void onCallAddVideo(TupCall call);

    /**
     * 删除视频通知
     */
    void onCallDelVideo(TupCall call);

    /**
     * 通告视频返回 
     */
    void onCallViedoResult(TupCall call);

    /**
     * 刷新通话界面 
     */
    void onCallRefreshView(TupCall call);

    /**
     * 移动路由改变通知 
     */
    void onMobileRouteChange(TupCall call);

    /**
     * 播放语音文件结束接口 
     */
    void onAudioEndFile(int handle);

    /**
     * 通话质量通知接口 
     */
    void onNetQualityChange(TupAudioQuality audioQuality);

    /**
     * 音频网络统计信息通知
     */
    void onStatisticNetinfo(TupAudioStatistic audioStatistic);

    /**
     * 通话MOS值通知接口
     */
    void onStatisticMos(int callId, int mos);

    /**
     * 会议远端Qos通知
     */
    void onNotifyQosinfo(TupCallQos tupCallQos);

    /**
     * 会议本端Qos通知
     */
    void onNotifyLocalQosinfo(TupCallLocalQos tupCallLocalQos);

    /**
     * 会议视频音视频操作接口
     */
    void onVideoOperation(TupCall call);

    /**
     * 视频通话质量通知接口
     */
    void onVideoStatisticNetinfo(TupVideoStatistic videoStatistic);

    /**
     * 视频通话质量通知接口
     */
    void onVideoQuality(TupVideoQuality videoQuality);

    /**
     * 视频分辨率变化接口
     */
    void onVideoFramesizeChange(TupCall call);

    /**
     * 提供通话信息给应用层
     */
    void onSessionModified(TupCall call);

    /**
     * 提供通话视频编码给应用层
     */
    void onSessionCodec(TupCall call);

    /**
     * 呼叫保持成功
     */
    void onCallHoldSuccess(TupCall call);

    /**
     * 呼叫保持失败
     */
    void onCallHoldFailed(TupCall call);

    /**
     * 呼叫恢复成功
     */
    void onCallUnHoldSuccess(TupCall call);

    /**
     * 呼叫恢复失败
     */
    void onCallUnHoldFailed(TupCall call);

    /**
     * bld增值业务——呼叫转移的时候收到notify的时候回调
     */
    void onCallBldTransferRecvSucRsp(TupCall call);

    /**
     * bld增值业务——呼叫转移成功
     */
    void onCallBldTransferSuccess(TupCall call);

    /**
     * bld增值业务——呼叫转移失败
     */
    void onCallBldTransferFailed(TupCall call);

    /**
     * 设置IPT服务增值成功
     */
    void onSetIptServiceSuc(int serviceCallType);

    /**
     * 设置IPT服务增值失败
     */
    void onSetIptServiceFal(int serviceCallType);

    /**
     * Sip账号消息等待指示通知
     */
    void onSipaccountWmi(List<TupMsgWaitInfo> tupWaitMsgInfos);

    /**
     * 语音信箱订阅成功
     */
    void onVoicemailSubSuc();

    /**
     * 语音信箱订阅失败
     */
    void onVoicemailSubFal();

    /**
     * IMS的前转结果
     */
    void onImsForwardResult(List<String> tempHistoryNums);

    /**
     * 远端信息更新通知接口
     */
    void onCallUpateRemoteinfo(TupCall call);

    /**
     * 获取Socket数据流地址
     */
    void onNotifyNetAddress(NetAddress netAddress);

    /**
     * Socket通道准备成功
     */
    void onDataReady(int callId);

    /**
     * Socket发送数据流回调
     */
    void onDataSending(int callId);

    /**
     * Socket接收数据流回调
     */
    void onDataReceiving(int callId);

    /**
     * Socket停止发送接收
     */
    void onDataStopped(int callId);

    /**
     * Socket异常通知
     */
    void onDataStartErr(int callId, int errorCode);

    /**
     * 在线状态更新完成回调
     */
    void onLineStateNotify(OnLineState onLineState);

    /**
     * 辅流分辨率变化接口
     */
    void onDataFramesizeChange(TupCall realCall);

    /**
     * 解码统计
     */
    void onDecodeSuccess(DecodeSuccessInfo decodeSuccessInfo);

    /**
     * 在线状态设置成功或失败通知
     */
    void onOnLineStateResult(int accountID, int result);

    /**
     * SRTP通话状态
     */
    void onOnSRTPStateChange(int callId, int isOn);

    /**
     * 密码修改结果
     */
    void onPasswordChangedResult(int reslt);

    /**
     * ido over bfcp 能力协商结果
     */
    void onIdoOverBFCPSupport(int callId, int idoOverBFCP);

    /**
     * 硬件状态通知
     */
    void onDeviceStatusNotify(DeviceStatus deviceStatus);

    /**
     * 鉴权方式返回
     */
    void onAuthorizeTypeNotify(int sipAccountId, AuthType authType);
}
