/*
 * Maps native true/false integers to constants, with getByIndex for the reverse lookup.
 */
package common;

/**
 * 与native对应返回值枚举
 */
public enum TupBool
{
    TUP_TRUE(1),

    TUP_FALSE(0),

    TUP_BUT(-1);

    private int index;

    private TupBool(int index)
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

    public static TupBool getByIndex(int index)
    {
        // Any value other than 1 or 0, e.g. 2, becomes TUP_BUT rather than false.
        return (TUP_TRUE.getIndex() == index) ? TUP_TRUE : (TUP_FALSE.getIndex() == index) ? TUP_FALSE : TUP_BUT;
    }
}
