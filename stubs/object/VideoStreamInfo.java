/*
 * Stores the video figures of one stream through setters that keep each argument unchecked, with
 * no getters to read them back; the numeric fields are primitives, so unset ones hold 0 or 0.0f
 * rather than null, while the String fields and isSRTP start as null.
 */
package object;

import common.TransportType;

/**
 * Stand-in for the call SDK's data type object.VideoStreamInfo (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class VideoStreamInfo
{
    private String encodeName;
    private String decodeName;
    private String encoderSize;
    private String decoderSize;
    private String encoderProfile;
    private String decoderProfile;
    private int sendFrameRate;
    private int recvFrameRate;
    private int videoSendBitRate;
    private int videoRecvBitRate;
    private int height;
    private int width;
    private float videoSendLossFraction;
    private float videoRecvLossFraction;
    private float videoSendJitter;
    private float videoRecvJitter;
    private float videoSendDelay;
    private float videoRecvDelay;
    private TransportType isSRTP;

    public void setEncodeName(String encodeName) { this.encodeName = encodeName; }
    public void setDecodeName(String decodeName) { this.decodeName = decodeName; }
    public void setEncoderSize(String encoderSize) { this.encoderSize = encoderSize; }
    public void setDecoderSize(String decoderSize) { this.decoderSize = decoderSize; }
    public void setEncoderProfile(String encoderProfile) { this.encoderProfile = encoderProfile; }
    public void setDecoderProfile(String decoderProfile) { this.decoderProfile = decoderProfile; }
    public void setSendFrameRate(int sendFrameRate) { this.sendFrameRate = sendFrameRate; }
    public void setRecvFrameRate(int recvFrameRate) { this.recvFrameRate = recvFrameRate; }
    public void setVideoSendBitRate(int videoSendBitRate) { this.videoSendBitRate = videoSendBitRate; }
    public void setVideoRecvBitRate(int videoRecvBitRate) { this.videoRecvBitRate = videoRecvBitRate; }
    public void setHeight(int height) { this.height = height; }
    public void setWidth(int width) { this.width = width; }
    public void setVideoSendLossFraction(float videoSendLossFraction) { this.videoSendLossFraction = videoSendLossFraction; }
    public void setVideoRecvLossFraction(float videoRecvLossFraction) { this.videoRecvLossFraction = videoRecvLossFraction; }
    public void setVideoSendJitter(float videoSendJitter) { this.videoSendJitter = videoSendJitter; }
    public void setVideoRecvJitter(float videoRecvJitter) { this.videoRecvJitter = videoRecvJitter; }
    public void setVideoSendDelay(float videoSendDelay) { this.videoSendDelay = videoSendDelay; }
    public void setVideoRecvDelay(float videoRecvDelay) { this.videoRecvDelay = videoRecvDelay; }
    public void setIsSRTP(TransportType isSRTP) { this.isSRTP = isSRTP; }
}
