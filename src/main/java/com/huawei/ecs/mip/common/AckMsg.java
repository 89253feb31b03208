package com.huawei.ecs.mip.common;

/** The base of the acknowledgement messages (MT_ACK). */
public abstract class AckMsg extends BaseMsg
{
    private static final long serialVersionUID = 49166644362L;

    public static final MsgType MSG_TYPE = MsgType.MT_ACK;

    @Override
    public MsgType getMsgType()
    {
        return MSG_TYPE;
    }
}
