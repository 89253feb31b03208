/*
 * Pairs the decode-statistics acceleration flag numbers with constants, with getByIndex for the
 * reverse lookup.
 */
package common;

/**
 * 解码统计硬件加速类型枚举
 */
public enum HdacceleType
{
    /** 硬件加速 */
    Hard(1),

    /** 其他 */
    Other(0),

    /** 无效值 */
    BUT(-1);

    private int index;

    private HdacceleType(int index)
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

    public static HdacceleType getByIndex(int index)
    {
        // Any value other than 1 or 0, e.g. 2, resolves to BUT.
        return (Hard.getIndex() == index) ? Hard : (Other.getIndex() == index) ? Other : BUT;
    }
}
