/*
 * Maps native protocol type numbers to constants and back, with toString returning the number.
 */
package common;

/**
 * 与native对应协议类型枚举
 */
public enum ProtocolType
{
    /** SIP协议 */
    CALL_D_PROTOCOL_TYPE_SIP(1),

    /** H323协议 */
    CALL_D_PROTOCOL_TYPE_H323(2),

    /** 无效值 */
    CALL_D_PROTOCOL_TYPE_BUTT(3);

    private int index;

    private ProtocolType(int index)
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

    public static ProtocolType getByIndex(int index)
    {
        // Only 1 and 2 are matched. 0, 3 or any other value resolves to CALL_D_PROTOCOL_TYPE_BUTT.
        return (CALL_D_PROTOCOL_TYPE_SIP.getIndex() == index) ? CALL_D_PROTOCOL_TYPE_SIP
                : (CALL_D_PROTOCOL_TYPE_H323.getIndex() == index) ? CALL_D_PROTOCOL_TYPE_H323 : CALL_D_PROTOCOL_TYPE_BUTT;
    }
}
