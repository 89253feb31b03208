package object;

/**
 * Stand-in for the call SDK's data type object.TupMsgWaitInfo (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class TupMsgWaitInfo
{
    private int msgType;
    private int newMsgNum;
    private int oldMsgNum;
    private int newEmgMsgNum;
    private int oldEmgMsgNum;
    private String subscriber;

    public void setMsgType(int msgType) { this.msgType = msgType; }
    public void setNewMsgNum(int newMsgNum) { this.newMsgNum = newMsgNum; }
    public void setOldMsgNum(int oldMsgNum) { this.oldMsgNum = oldMsgNum; }
    public void setNewEmgMsgNum(int newEmgMsgNum) { this.newEmgMsgNum = newEmgMsgNum; }
    public void setOldEmgMsgNum(int oldEmgMsgNum) { this.oldEmgMsgNum = oldEmgMsgNum; }
    public void setSubscriber(String subscriber) { this.subscriber = subscriber; }
}
