package object;

/**
 * Stand-in for the call SDK's data type object.ContactInfo (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class ContactInfo
{
    private String contactName;
    private int ucOnlineState;
    private int ucProtocolType;

    public void setContactName(String contactName) { this.contactName = contactName; }
    public void setUcOnlineState(int ucOnlineState) { this.ucOnlineState = ucOnlineState; }
    public void setUcProtocolType(int ucProtocolType) { this.ucProtocolType = ucProtocolType; }
}
