package common;

/**
 * Stand-in for the call SDK's decode-success media type enum (vendor library, not served):
 * the constants mimenia.TupParser maps (2 = video, 3 = data).
 */
public enum MediaType
{
    NotSet(0),

    CALL_E_DECODE_SUCCESS_VIDEO(2),

    CALL_E_DECODE_SUCCESS_DATA(3);

    private int index;

    private MediaType(int index)
    {
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

    public String toString()
    {
        return String.valueOf(index);
    }
}
