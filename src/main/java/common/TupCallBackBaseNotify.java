/*
 * Provides a do-nothing body for every TupCallNotify callback, so a listener can subclass it and
 * override only the notifications it needs. Each method returns at once without reading its
 * arguments. The class keeps no state, so callbacks may arrive in any order, or repeatedly, with
 * no effect.
 */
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
 * The class is not abstract, so it can also be instantiated directly as a listener that ignores
 * every notification.
 */
public class TupCallBackBaseNotify implements TupCallNotify
{

    /**
     * An incoming call is ignored unless a subclass overrides this. The TupCall is not touched
     * here.
     */
    @Override
    public void onCallComing(TupCall call)
    {

    }

    @Override
    public void onRegisterResult(TupRegisterResult tupRegisterResult)
    {

    }

    @Override
    public void onCallStartResult(TupCall call)
    {

    }

    @Override
    public void onCallGoing(TupCall call)
    {

    }

    @Override
    public void onCallRingBack(TupCall call)
    {

    }

    @Override
    public void onBeKickedOut(KickOutInfo kickOutInfo)
    {

    }

    @Override
    public void onCallConnected(TupCall call)
    {

    }

    /**
     * onCallEnded and onCallDestroy are both empty. A subclass that releases per-call resources
     * must override whichever of the two it relies on.
     */
    @Override
    public void onCallEnded(TupCall call)
    {

    }

    @Override
    public void onCallDestroy(TupCall call)
    {

    }

    @Override
    public void onCallRTPCreated(TupCall call)
    {

    }

    @Override
    public void onCallAddVideo(TupCall call)
    {

    }

    @Override
    public void onCallDelVideo(TupCall call)
    {

    }

    @Override
    public void onCallViedoResult(TupCall call)
    {

    }

    @Override
    public void onCallRefreshView(TupCall call)
    {

    }

    @Override
    public void onMobileRouteChange(TupCall call)
    {

    }

    @Override
    public void onAudioEndFile(int handle)
    {

    }

    @Override
    public void onNetQualityChange(TupAudioQuality audioQuality)
    {

    }

    @Override
    public void onStatisticNetinfo(TupAudioStatistic audioStatistic)
    {

    }

    /**
     * The call id and MOS score arrive as plain ints and are dropped. Overriding is the only way
     * to observe them.
     */
    @Override
    public void onStatisticMos(int callId, int mos)
    {

    }

    @Override
    public void onNotifyQosinfo(TupCallQos tupCallQos)
    {

    }

    @Override
    public void onNotifyLocalQosinfo(TupCallLocalQos tupCallLocalQos)
    {

    }

    @Override
    public void onVideoOperation(TupCall call)
    {

    }

    @Override
    public void onVideoStatisticNetinfo(TupVideoStatistic videoStatistic)
    {

    }

    @Override
    public void onVideoQuality(TupVideoQuality videoQuality)
    {

    }

    @Override
    public void onVideoFramesizeChange(TupCall call)
    {

    }

    @Override
    public void onSessionModified(TupCall call)
    {

    }

    @Override
    public void onSessionCodec(TupCall call)
    {

    }

    /**
     * The hold and unhold success and failure callbacks all do nothing, so a failed hold goes
     * unnoticed by default.
     */
    @Override
    public void onCallHoldSuccess(TupCall call)
    {

    }

    @Override
    public void onCallHoldFailed(TupCall call)
    {

    }

    @Override
    public void onCallUnHoldSuccess(TupCall call)
    {

    }

    @Override
    public void onCallUnHoldFailed(TupCall call)
    {

    }

    @Override
    public void onCallBldTransferRecvSucRsp(TupCall call)
    {

    }

    @Override
    public void onCallBldTransferSuccess(TupCall call)
    {

    }

    @Override
    public void onCallBldTransferFailed(TupCall call)
    {

    }

    @Override
    public void onSetIptServiceSuc(int serviceCallType)
    {

    }

    @Override
    public void onSetIptServiceFal(int serviceCallType)
    {

    }

    /**
     * The message-waiting list is discarded unread, so it is neither iterated nor checked for null
     * here.
     */
    @Override
    public void onSipaccountWmi(List<TupMsgWaitInfo> tupWaitMsgInfos)
    {

    }

    @Override
    public void onVoicemailSubSuc()
    {

    }

    @Override
    public void onVoicemailSubFal()
    {

    }

    /**
     * The list of history numbers is likewise ignored without being read.
     */
    @Override
    public void onImsForwardResult(List<String> tempHistoryNums)
    {

    }

    @Override
    public void onCallUpateRemoteinfo(TupCall call)
    {

    }

    @Override
    public void onNotifyNetAddress(NetAddress netAddress)
    {

    }

    @Override
    public void onDataReady(int callId)
    {

    }

    @Override
    public void onDataSending(int callId)
    {

    }

    @Override
    public void onDataReceiving(int callId)
    {

    }

    @Override
    public void onDataStopped(int callId)
    {

    }

    /**
     * The error code is dropped, so a socket start failure stays silent unless a subclass
     * overrides this.
     */
    @Override
    public void onDataStartErr(int callId, int errorCode)
    {

    }

    @Override
    public void onLineStateNotify(OnLineState onLineState)
    {

    }

    @Override
    public void onDataFramesizeChange(TupCall realCall)
    {

    }

    @Override
    public void onDecodeSuccess(DecodeSuccessInfo decodeSuccessInfo)
    {

    }

    @Override
    public void onOnLineStateResult(int accountID, int result)
    {

    }

    /**
     * isOn is passed as an int rather than a boolean and is not interpreted here.
     */
    @Override
    public void onOnSRTPStateChange(int callId, int isOn)
    {

    }

    @Override
    public void onPasswordChangedResult(int reslt)
    {

    }

    @Override
    public void onIdoOverBFCPSupport(int callId, int idoOverBFCP)
    {

    }

    /**
     * The status may be any DeviceStatus constant, including BUT. None of them is examined here.
     */
    @Override
    public void onDeviceStatusNotify(DeviceStatus deviceStatus)
    {

    }

    /**
     * Both the account id and the AuthType are ignored. Because the argument is never
     * dereferenced, a null authType causes no error here.
     */
    @Override
    public void onAuthorizeTypeNotify(int sipAccountId, AuthType authType)
    {

    }
}
