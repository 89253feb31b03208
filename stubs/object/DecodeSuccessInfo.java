package object;

import common.MediaType;

/**
 * Stand-in for the call SDK's data type object.DecodeSuccessInfo (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class DecodeSuccessInfo
{
    private int callId;
    private MediaType mediaType;

    public void setCallId(int callId) { this.callId = callId; }
    public void setMediaType(MediaType mediaType) { this.mediaType = mediaType; }
}
