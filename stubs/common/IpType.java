package common;

/**
 * Stand-in for the call SDK's IP address type enum (vendor library, not served), in the style of the
 * other common enums.
 */
public enum IpType
{
    IPV4(0),

    IPV6(1),

    INVALID(-1);

    private int index;

    private IpType(int index)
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

    /**
     * Values other than 0 and 1 map to INVALID.
     */
    public static IpType getByIndex(int index)
    {
        return (IPV4.getIndex() == index) ? IPV4 : (IPV6.getIndex() == index) ? IPV6 : INVALID;
    }
}
