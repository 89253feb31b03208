package object;

import common.IpType;
import common.TupBool;

/**
 * Stand-in for the call SDK's data type object.KickOutInfo (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class KickOutInfo
{
    private String ipAddress;
    private IpType ipType;
    private TupBool isKickOff;
    private int sipAccountId;

    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public void setIpType(IpType ipType) { this.ipType = ipType; }
    public void setIsKickOff(TupBool isKickOff) { this.isKickOff = isKickOff; }
    public void setSipAccountId(int sipAccountId) { this.sipAccountId = sipAccountId; }
    public int getSipAccountId() { return sipAccountId; }
}
