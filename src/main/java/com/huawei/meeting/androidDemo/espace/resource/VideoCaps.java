package com.huawei.meeting.androidDemo.espace.resource;

/**
 * Video capture limits of the device.
 */
public final class VideoCaps
{
    public static final int MIN_FRAME_RATE = 1;

    public static final int MAX_FRAME_RATE = 30;

    private VideoCaps()
    {
    }

    /**
     * The frame rate the camera can take: below 1 gives 1, above 30 gives 30.
     */
    public static int checkFrameRate(int frameRate)
    {
        return Math.max(MIN_FRAME_RATE, Math.min(MAX_FRAME_RATE, frameRate));
    }
}
