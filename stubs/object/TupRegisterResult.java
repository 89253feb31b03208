package object;

/**
 * Stand-in for the call SDK's data type object.TupRegisterResult (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class TupRegisterResult
{
    private int sipAccountID;
    private int regState;
    private int reasonCode;
    private String userNum;
    private String telNum;
    private String serverType;

    public void setSipAccountID(int sipAccountID) { this.sipAccountID = sipAccountID; }
    public void setRegState(int regState) { this.regState = regState; }
    public void setReasonCode(int reasonCode) { this.reasonCode = reasonCode; }
    public void setUserNum(String userNum) { this.userNum = userNum; }
    public void setTelNum(String telNum) { this.telNum = telNum; }
    public void setServerType(String serverType) { this.serverType = serverType; }
}
