package object;

/**
 * Stand-in for the call SDK's data type object.TupDevice (vendor library, not served): a plain holder with the
 * members that mimenia.TupParser and common.TupCallNotify use.
 */
public class TupDevice
{
    private int index;
    private String strName;

    public void setIndex(int index) { this.index = index; }
    public void setStrName(String strName) { this.strName = strName; }
}
