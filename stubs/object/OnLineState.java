package object;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the call SDK's data type object.OnLineState (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class OnLineState
{
    private int sipAccountId;
    private int contactCount;
    private int isLastPack;
    private int errCode;
    private final List<ContactInfo> contactInfos = new ArrayList<ContactInfo>();

    public void setSipAccountId(int sipAccountId) { this.sipAccountId = sipAccountId; }
    public int getContactCount() { return contactCount; }
    public void setContactCount(int contactCount) { this.contactCount = contactCount; }
    public void setIsLastPack(int isLastPack) { this.isLastPack = isLastPack; }
    public void setErrCode(int errCode) { this.errCode = errCode; }
    public List<ContactInfo> getContactInfos() { return contactInfos; }
}
