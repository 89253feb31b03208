package object;

/**
 * Stand-in for the call SDK's data type object.TupStreamInfo (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class TupStreamInfo
{
    private String encodeProtocol;
    private String decodeProtocol;

    public void setEncodeProtocol(String encodeProtocol) { this.encodeProtocol = encodeProtocol; }
    public void setDecodeProtocol(String decodeProtocol) { this.decodeProtocol = decodeProtocol; }
}
