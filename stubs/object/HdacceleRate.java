package object;

import common.HdacceleType;

/**
 * Stand-in for the call SDK's data type object.HdacceleRate (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class HdacceleRate
{
    private HdacceleType decode;
    private HdacceleType encode;

    public void setDecode(HdacceleType decode) { this.decode = decode; }
    public void setEncode(HdacceleType encode) { this.encode = encode; }
}
