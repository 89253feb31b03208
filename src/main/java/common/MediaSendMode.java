/*
 * Maps native media send-mode numbers to constants and back. getByIndex matches the values 0, 1,
 * 2, 4 and 8 exactly, and toString yields the number.
 */
package common;

/**
 * 与native对应视频媒体发送模式枚举
 */
public enum MediaSendMode
{
    /**
     * Do not send the RTP packet
     */
    CALL_E_MEDIA_SENDMODE_INACTIVE(0),

    /** Only send  */
    CALL_E_MEDIA_SENDMODE_SENDONLY(1),

    /** Only receive */
    CALL_E_MEDIA_SENDMODE_RECVONLY(2),

    /** Send and receive */
    CALL_E_MEDIA_SENDMODE_SENDRECV(4),

    /** Invalid */
    CALL_E_MEDIA_SENDMODE_INVALID(8);

    private int index;

    private MediaSendMode(int index)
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

    public static MediaSendMode getByIndex(int index)
    {
        // Each comparison is an exact equality test. A value such as 3 or 6 therefore matches no
        // constant and returns CALL_E_MEDIA_SENDMODE_INVALID, as does any other unmatched number.
        return (CALL_E_MEDIA_SENDMODE_INACTIVE.getIndex() == index) ? CALL_E_MEDIA_SENDMODE_INACTIVE
                : (CALL_E_MEDIA_SENDMODE_SENDONLY.getIndex() == index) ? CALL_E_MEDIA_SENDMODE_SENDONLY
                        : (CALL_E_MEDIA_SENDMODE_RECVONLY.getIndex() == index) ? CALL_E_MEDIA_SENDMODE_RECVONLY
                                : (CALL_E_MEDIA_SENDMODE_SENDRECV.getIndex() == index) ? CALL_E_MEDIA_SENDMODE_SENDRECV
                                        : (CALL_E_MEDIA_SENDMODE_INVALID.getIndex() == index) ? CALL_E_MEDIA_SENDMODE_INVALID : CALL_E_MEDIA_SENDMODE_INVALID;
    }
}
