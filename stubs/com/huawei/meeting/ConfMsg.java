package com.huawei.meeting;

/**
 * Stand-in for the vendor conference SDK's message definitions (native library, not available).
 * The event codes below are the ones the ConfInstance stand-in sends; they are its own numbering,
 * not the vendor's. Member events carry the user id in wparam and the user in data as
 * "<user_name>..</user_name><device_type>..</device_type><role>..</role>"; video events carry
 * "<user_id>..</user_id><device_id>..</device_id><device_name>..</device_name>" in data.
 */
public final class ConfMsg
{
    public static final int CONF_MSG_USER_ENTER = 1;

    public static final int CONF_MSG_USER_LEAVE = 2;

    /** the local user was removed from the conference */
    public static final int CONF_MSG_USER_KICKED = 3;

    /** wparam: the new presenter's user id */
    public static final int CONF_MSG_PRESENTER_CHANGE = 4;

    /** wparam: the component loaded (4 audio, 8 video) */
    public static final int CONF_MSG_COMPONENT_LOADED = 5;

    /** wparam: a VideoDeviceChange value */
    public static final int COMPT_MSG_VIDEO_DEVICE_INFO = 6;

    /** wparam: a COMPT_MSG_VIDEO_ON_SWITCH value */
    public static final int COMPT_MSG_VIDEO_SWITCH = 7;

    private ConfMsg()
    {
    }

    public enum VideoDeviceChange
    {
        ADD(0), REMOVE(1), MODIFY(2);

        private final int value;

        VideoDeviceChange(int value)
        {
            this.value = value;
        }

        public int value()
        {
            return value;
        }

        public static VideoDeviceChange valueOf(int value)
        {
            for (VideoDeviceChange change : values())
            {
                if (change.value == value)
                {
                    return change;
                }
            }
            return MODIFY;
        }
    }

    public enum COMPT_MSG_VIDEO_ON_SWITCH
    {
        CLOSE(0), OPEN(1), PAUSE(2);

        private final int value;

        COMPT_MSG_VIDEO_ON_SWITCH(int value)
        {
            this.value = value;
        }

        public int value()
        {
            return value;
        }
    }

    public enum VideoDeviceStatus
    {
        Open, Close
    }
}
