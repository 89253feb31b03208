/*
 * Stores the audio figures of one stream as its setters give them, unchecked; no getters read them
 * back, and the boxed Integer and Float fields stay null until set.
 */
package object;

import common.TransportType;
import common.TupBool;

/**
 * Stand-in for the call SDK's data type object.AudioStreamInfo (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class AudioStreamInfo
{
    private Integer channelID;
    private Integer sendBitRate;
    private Integer recvBitRate;
    private Integer ulRecvTotalLostPacket;
    private Float fSendLossFraction;
    private Float fSendJitter;
    private Float fSendDelay;
    private Float fRecvLossFraction;
    private Float fRecvJitter;
    private Float fRecvDelay;
    private String encodeProtocol;
    private String decodeProtocol;
    private TupBool isCalling;
    private TransportType isSRTP;

    public void setChannelID(Integer channelID) { this.channelID = channelID; }
    public void setSendBitRate(Integer sendBitRate) { this.sendBitRate = sendBitRate; }
    public void setRecvBitRate(Integer recvBitRate) { this.recvBitRate = recvBitRate; }
    public void setUlRecvTotalLostPacket(Integer ulRecvTotalLostPacket) { this.ulRecvTotalLostPacket = ulRecvTotalLostPacket; }
    public void setfSendLossFraction(Float fSendLossFraction) { this.fSendLossFraction = fSendLossFraction; }
    public void setfSendJitter(Float fSendJitter) { this.fSendJitter = fSendJitter; }
    public void setfSendDelay(Float fSendDelay) { this.fSendDelay = fSendDelay; }
    public void setfRecvLossFraction(Float fRecvLossFraction) { this.fRecvLossFraction = fRecvLossFraction; }
    public void setfRecvJitter(Float fRecvJitter) { this.fRecvJitter = fRecvJitter; }
    public void setfRecvDelay(Float fRecvDelay) { this.fRecvDelay = fRecvDelay; }
    public void setEncodeProtocol(String encodeProtocol) { this.encodeProtocol = encodeProtocol; }
    public void setDecodeProtocol(String decodeProtocol) { this.decodeProtocol = decodeProtocol; }
    public void setIsCalling(TupBool isCalling) { this.isCalling = isCalling; }
    public void setIsSRTP(TransportType isSRTP) { this.isSRTP = isSRTP; }
}
