package com.huawei.ecs.mip.common;

/** The base of the notification messages pushed by the server (MT_NOTIFY). */
public abstract class NotifyMsg extends BaseMsg
{
    private static final long serialVersionUID = 5474226811090L;

    public static final MsgType MSG_TYPE = MsgType.MT_NOTIFY;

    @Override
    public MsgType getMsgType()
    {
        return MSG_TYPE;
    }
}
