package com.huawei.meeting;

/**
 * Stand-in for the vendor conference SDK's event callback (native library, not available). Conference
 * hands each event to the callbacks registered with addCallback.
 */
public interface IConfCallback
{
    void confMsgNotify(int confId, int msg, long wparam, String data, byte[] bytedata);
}
