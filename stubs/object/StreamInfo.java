package object;

import common.TupBool;

/**
 * Stand-in for the call SDK's data type object.StreamInfo (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class StreamInfo
{
    private TupBool isIn;
    private TupBool isEndCall;
    private String localIP;
    private String remoteNum;
    private String localNum;
    private AudioStreamInfo audioStreamInfo;
    private VideoStreamInfo videoStreamInfo;
    private VideoStreamInfo dataStreamInfo;

    public void setIsIn(TupBool isIn) { this.isIn = isIn; }
    public void setIsEndCall(TupBool isEndCall) { this.isEndCall = isEndCall; }
    public void setLocalIP(String localIP) { this.localIP = localIP; }
    public void setRemoteNum(String remoteNum) { this.remoteNum = remoteNum; }
    public void setLocalNum(String localNum) { this.localNum = localNum; }
    public void setAudioStreamInfo(AudioStreamInfo audioStreamInfo) { this.audioStreamInfo = audioStreamInfo; }
    public void setVideoStreamInfo(VideoStreamInfo videoStreamInfo) { this.videoStreamInfo = videoStreamInfo; }
    public void setDataStreamInfo(VideoStreamInfo dataStreamInfo) { this.dataStreamInfo = dataStreamInfo; }
}
