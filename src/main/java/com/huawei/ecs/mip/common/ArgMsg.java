package com.huawei.ecs.mip.common;

/** The base of the request messages (MT_ARG). */
public abstract class ArgMsg extends BaseMsg
{
    private static final long serialVersionUID = 41377942810440L;

    public static final MsgType MSG_TYPE = MsgType.MT_ARG;

    @Override
    public MsgType getMsgType()
    {
        return MSG_TYPE;
    }
}
