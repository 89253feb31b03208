/*
 * Converts native device-status numbers to constants and back, and toString prints the number
 * rather than the constant name.
 */
package common;

/**
 * 与native对应硬件状态枚举
 */
public enum DeviceStatus
{
    BLUETHDISCON(0),

    BLUETHCON(1),

    NORDISCON(2),

    NORCON(3),

    BUT(-1);

    private int index;

    private DeviceStatus(int index)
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

    public static DeviceStatus getByIndex(int index)
    {
        // An unmatched number, e.g. 5, maps to BUT, whose own value is -1.
        return (BLUETHDISCON.getIndex() == index) ? BLUETHDISCON : (BLUETHCON.getIndex() == index) ? BLUETHCON : (NORDISCON.getIndex() == index) ? NORDISCON : (NORCON.getIndex() == index) ? NORCON : BUT;
    }

}
