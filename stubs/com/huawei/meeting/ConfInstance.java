package com.huawei.meeting;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor conference SDK's conference instance (native library and conference
 * server, not available). With no server it plays back the local user only: a join makes the local
 * user enter and the asked-for components load, the video component reports one camera, and opening
 * or closing that camera reports the switch. The events go through Conference to the callback given
 * here, on the main looper and after the call that caused them, as the SDK reports them
 * asynchronously. No native method is called. Calls return 0 for done and -1 for refused.
 */
public class ConfInstance
{
    /** time the join takes before the local user enters */
    private static final long JOIN_DELAY_MS = 1000;

    private static final long CAMERA_ID = 1;

    private static final String CAMERA_NAME = "Front Camera";

    private static int nextKey = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final int key;

    private int confId;

    private long selfUserId;

    private boolean joined;

    /** the local user's cameras and whether each is open */
    private final Map<Long, Boolean> cameras = new HashMap<Long, Boolean>();

    public ConfInstance(IConfCallback callback)
    {
        synchronized (ConfInstance.class)
        {
            key = nextKey++;
        }
        Conference.getInstance().addCallback(key, callback);
    }

    public int confJoin(int confId, long userId, String userName, int deviceType, int role, int componentFlag)
    {
        if (joined)
        {
            return -1;
        }
        this.confId = confId;
        this.selfUserId = userId;
        joined = true;
        String user = "<user_name>" + userName + "</user_name><device_type>" + deviceType
                + "</device_type><role>" + role + "</role>";
        send(JOIN_DELAY_MS, ConfMsg.CONF_MSG_USER_ENTER, userId, user);
        for (int component = 1; component <= componentFlag; component <<= 1)
        {
            if ((componentFlag & component) != 0)
            {
                send(JOIN_DELAY_MS, ConfMsg.CONF_MSG_COMPONENT_LOADED, component, null);
            }
        }
        return 0;
    }

    public int confLeave()
    {
        return stop();
    }

    public int confTerminate()
    {
        return stop();
    }

    /** Drops the callback and every event not yet delivered. */
    public void confRelease()
    {
        stop();
        handler.removeCallbacksAndMessages(null);
        Conference.getInstance().removeCallback(key);
    }

    public int confUserKickout(long userId)
    {
        if (!joined || userId != selfUserId)
        {
            return -1;
        }
        joined = false;
        send(0, ConfMsg.CONF_MSG_USER_KICKED, userId, null);
        return 0;
    }

    public int confUserSetRole(long userId, int role)
    {
        if (!joined || userId != selfUserId)
        {
            return -1;
        }
        if ((role & 2) == 2)
        {
            send(0, ConfMsg.CONF_MSG_PRESENTER_CHANGE, userId, null);
        }
        return 0;
    }

    public int audioSetParam()
    {
        return joined ? 0 : -1;
    }

    /** There is no audio engine here, so muting has nothing to silence. */
    public int audioMuteMic(boolean mute)
    {
        return joined ? 0 : -1;
    }

    /** Stops receiving a shared application or desktop; nothing is ever shared here. */
    public int asDetach()
    {
        return joined ? 0 : -1;
    }

    public int videoGetDeviceInfo()
    {
        if (!joined)
        {
            return -1;
        }
        if (!cameras.containsKey(CAMERA_ID))
        {
            cameras.put(CAMERA_ID, false);
            send(0, ConfMsg.COMPT_MSG_VIDEO_DEVICE_INFO, ConfMsg.VideoDeviceChange.ADD.value(), device(CAMERA_ID));
        }
        return 0;
    }

    public int videoSetParam(long userId, long deviceId, int xResolution, int yResolution, int frameRate)
    {
        return isOwnCamera(userId, deviceId) ? 0 : -1;
    }

    public int videoOpen(long userId, long deviceId)
    {
        if (!isOwnCamera(userId, deviceId))
        {
            return -1;
        }
        cameras.put(deviceId, true);
        send(0, ConfMsg.COMPT_MSG_VIDEO_SWITCH, ConfMsg.COMPT_MSG_VIDEO_ON_SWITCH.OPEN.value(), device(deviceId));
        return 0;
    }

    public int videoClose(long deviceId)
    {
        if (!isOwnCamera(selfUserId, deviceId))
        {
            return -1;
        }
        cameras.put(deviceId, false);
        send(0, ConfMsg.COMPT_MSG_VIDEO_SWITCH, ConfMsg.COMPT_MSG_VIDEO_ON_SWITCH.CLOSE.value(), device(deviceId));
        return 0;
    }

    /** Shows an open camera's video in the renderer window wndIndex; only the local camera exists. */
    public int videoAttach(long userId, long deviceId, int wndIndex, int highChannel, int showMode)
    {
        return isOwnCamera(userId, deviceId) && cameras.get(deviceId) ? 0 : -1;
    }

    public int videoDetach(long userId, long deviceId, int wndIndex, boolean deleteWnd)
    {
        return isOwnCamera(userId, deviceId) ? 0 : -1;
    }

    public int videoSetCaptureRotate(long userId, long deviceId, int degrees)
    {
        return isOwnCamera(userId, deviceId) ? 0 : -1;
    }

    private boolean isOwnCamera(long userId, long deviceId)
    {
        return joined && userId == selfUserId && cameras.containsKey(deviceId);
    }

    private int stop()
    {
        if (!joined)
        {
            return -1;
        }
        joined = false;
        cameras.clear();
        return 0;
    }

    private String device(long deviceId)
    {
        return "<user_id>" + selfUserId + "</user_id><device_id>" + deviceId + "</device_id><device_name>"
                + CAMERA_NAME + "</device_name>";
    }

    private void send(long delayMs, final int msg, final long wparam, final String data)
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Conference.getInstance().multicallback(key, confId, msg, wparam, data, null);
            }
        }, delayMs);
    }
}
