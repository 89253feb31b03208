/*
 * Maps native media transport numbers to constants and back, and toString returns the number.
 */
package common;

/**
 * 与native对应通话使用协议枚举
 */
public enum TransportType
{
    /** SRTP加密传输 */
    MEDIASERVICE_TRANS_SRTP(2),

    /** RTP普通传输 */
    MEDIASERVICE_TRANS_RTP(1),

    /** 无效类型 */
    MEDIASERVICE_TRANS_INVALID_TYPE(0);

    private int index;

    private TransportType(int index)
    {
        this.index = index;
    }

    public String toString()
    {
        return String.valueOf(index);
    }

    public int getIndex()
    {
        return index;
    }

    public static TransportType getByIndex(int index)
    {
        // Tests 2, then 1. Zero or any other value, such as 5, gives
        // MEDIASERVICE_TRANS_INVALID_TYPE.
        return (MEDIASERVICE_TRANS_SRTP.getIndex() == index) ? MEDIASERVICE_TRANS_SRTP : (MEDIASERVICE_TRANS_RTP.getIndex() == index) ? MEDIASERVICE_TRANS_RTP : MEDIASERVICE_TRANS_INVALID_TYPE;
    }
}
