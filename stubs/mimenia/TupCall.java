/*
 * Holds call fields as plain private values, each with a getter and a setter that do no checking
 * or conversion, so a field reads back exactly what was last set and starts at 0 or null until
 * then.
 */
package mimenia;

import common.MediaSendMode;

/**
 * Stand-in for the call SDK's data type mimenia.TupCall (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class TupCall
{
    private int callId;
    private int sipAccountID;
    private int callType;
    private int callState;
    private int reasonCode;
    private int isIn;
    private int isPassiveEnd;
    private int alertType;
    private int isAccept;
    private int isTimeout;
    private int isInLocalConf;
    private int isInBridgeConf;
    private int completedElsewhere;
    private int isAutoAnswer;
    private int autoAnswerTime;
    private int cause;
    private int isPaging;
    private int haveSDP;
    private int uriType;
    private int isFwdCallForbidden;
    private int isFwdCall;
    private int isShareLine;
    private int scaLineId;
    private int bossLineId;
    private int isReplace;
    private int replaceId;
    private int rmtCtrl;
    private int switchId;
    private int isFocus;
    private int orientType;
    private int reinvieType;
    private String telNumber;
    private String fromDisplayName;
    private String presetMsg;
    private String fwdFromNum;
    private String fwdFromName;
    private String telNumTel;
    private String displayNameTel;
    private String bossNum;
    private String serverConfType;
    private String serverConfID;
    private String localAddr;
    private String remoteAddr;
    private String remoteURI;
    private MediaSendMode audioSendMode;
    private MediaSendMode videoSendMode;
    private MediaSendMode dataSendMode;

    public int getCallId() { return callId; }
    public void setCallId(int callId) { this.callId = callId; }
    public int getSipAccountID() { return sipAccountID; }
    public void setSipAccountID(int sipAccountID) { this.sipAccountID = sipAccountID; }
    public int getCallType() { return callType; }
    public void setCallType(int callType) { this.callType = callType; }
    public int getCallState() { return callState; }
    public void setCallState(int callState) { this.callState = callState; }
    public int getReasonCode() { return reasonCode; }
    public void setReasonCode(int reasonCode) { this.reasonCode = reasonCode; }
    public int getIsIn() { return isIn; }
    public void setIsIn(int isIn) { this.isIn = isIn; }
    public int getIsPassiveEnd() { return isPassiveEnd; }
    public void setIsPassiveEnd(int isPassiveEnd) { this.isPassiveEnd = isPassiveEnd; }
    public int getAlertType() { return alertType; }
    public void setAlertType(int alertType) { this.alertType = alertType; }
    public int getIsAccept() { return isAccept; }
    public void setIsAccept(int isAccept) { this.isAccept = isAccept; }
    public int getIsTimeout() { return isTimeout; }
    public void setIsTimeout(int isTimeout) { this.isTimeout = isTimeout; }
    public int getIsInLocalConf() { return isInLocalConf; }
    public void setIsInLocalConf(int isInLocalConf) { this.isInLocalConf = isInLocalConf; }
    public int getIsInBridgeConf() { return isInBridgeConf; }
    public void setIsInBridgeConf(int isInBridgeConf) { this.isInBridgeConf = isInBridgeConf; }
    public int getCompletedElsewhere() { return completedElsewhere; }
    public void setCompletedElsewhere(int completedElsewhere) { this.completedElsewhere = completedElsewhere; }
    public int getIsAutoAnswer() { return isAutoAnswer; }
    public void setIsAutoAnswer(int isAutoAnswer) { this.isAutoAnswer = isAutoAnswer; }
    public int getAutoAnswerTime() { return autoAnswerTime; }
    public void setAutoAnswerTime(int autoAnswerTime) { this.autoAnswerTime = autoAnswerTime; }
    public int getCause() { return cause; }
    public void setCause(int cause) { this.cause = cause; }
    public int getIsPaging() { return isPaging; }
    public void setIsPaging(int isPaging) { this.isPaging = isPaging; }
    public int getHaveSDP() { return haveSDP; }
    public void setHaveSDP(int haveSDP) { this.haveSDP = haveSDP; }
    public int getUriType() { return uriType; }
    public void setUriType(int uriType) { this.uriType = uriType; }
    public int getIsFwdCallForbidden() { return isFwdCallForbidden; }
    public void setIsFwdCallForbidden(int isFwdCallForbidden) { this.isFwdCallForbidden = isFwdCallForbidden; }
    public int getIsFwdCall() { return isFwdCall; }
    public void setIsFwdCall(int isFwdCall) { this.isFwdCall = isFwdCall; }
    public int getIsShareLine() { return isShareLine; }
    public void setIsShareLine(int isShareLine) { this.isShareLine = isShareLine; }
    public int getScaLineId() { return scaLineId; }
    public void setScaLineId(int scaLineId) { this.scaLineId = scaLineId; }
    public int getBossLineId() { return bossLineId; }
    public void setBossLineId(int bossLineId) { this.bossLineId = bossLineId; }
    public int getIsReplace() { return isReplace; }
    public void setIsReplace(int isReplace) { this.isReplace = isReplace; }
    public int getReplaceId() { return replaceId; }
    public void setReplaceId(int replaceId) { this.replaceId = replaceId; }
    public int getRmtCtrl() { return rmtCtrl; }
    public void setRmtCtrl(int rmtCtrl) { this.rmtCtrl = rmtCtrl; }
    public int getSwitchId() { return switchId; }
    public void setSwitchId(int switchId) { this.switchId = switchId; }
    public int getIsFocus() { return isFocus; }
    public void setIsFocus(int isFocus) { this.isFocus = isFocus; }
    public int getOrientType() { return orientType; }
    public void setOrientType(int orientType) { this.orientType = orientType; }
    public int getReinvieType() { return reinvieType; }
    public void setReinvieType(int reinvieType) { this.reinvieType = reinvieType; }
    public String getTelNumber() { return telNumber; }
    public void setTelNumber(String telNumber) { this.telNumber = telNumber; }
    public String getFromDisplayName() { return fromDisplayName; }
    public void setFromDisplayName(String fromDisplayName) { this.fromDisplayName = fromDisplayName; }
    public String getPresetMsg() { return presetMsg; }
    public void setPresetMsg(String presetMsg) { this.presetMsg = presetMsg; }
    public String getFwdFromNum() { return fwdFromNum; }
    public void setFwdFromNum(String fwdFromNum) { this.fwdFromNum = fwdFromNum; }
    public String getFwdFromName() { return fwdFromName; }
    public void setFwdFromName(String fwdFromName) { this.fwdFromName = fwdFromName; }
    public String getTelNumTel() { return telNumTel; }
    public void setTelNumTel(String telNumTel) { this.telNumTel = telNumTel; }
    public String getDisplayNameTel() { return displayNameTel; }
    public void setDisplayNameTel(String displayNameTel) { this.displayNameTel = displayNameTel; }
    public String getBossNum() { return bossNum; }
    public void setBossNum(String bossNum) { this.bossNum = bossNum; }
    public String getServerConfType() { return serverConfType; }
    public void setServerConfType(String serverConfType) { this.serverConfType = serverConfType; }
    public String getServerConfID() { return serverConfID; }
    public void setServerConfID(String serverConfID) { this.serverConfID = serverConfID; }
    public String getLocalAddr() { return localAddr; }
    public void setLocalAddr(String localAddr) { this.localAddr = localAddr; }
    public String getRemoteAddr() { return remoteAddr; }
    public void setRemoteAddr(String remoteAddr) { this.remoteAddr = remoteAddr; }
    public String getRemoteURI() { return remoteURI; }
    public void setRemoteURI(String remoteURI) { this.remoteURI = remoteURI; }
    public MediaSendMode getAudioSendMode() { return audioSendMode; }
    public void setAudioSendMode(MediaSendMode audioSendMode) { this.audioSendMode = audioSendMode; }
    public MediaSendMode getVideoSendMode() { return videoSendMode; }
    public void setVideoSendMode(MediaSendMode videoSendMode) { this.videoSendMode = videoSendMode; }
    public MediaSendMode getDataSendMode() { return dataSendMode; }
    public void setDataSendMode(MediaSendMode dataSendMode) { this.dataSendMode = dataSendMode; }
}
