package com.huawei.ecs.mip.common;

/** No acknowledgement came in time for a request. */
public class TcpTimedout extends TcpEventMsg
{
    private static final long serialVersionUID = 10224236123473L;

    public static final CmdCode CMD_CODE = CmdCode.CC_TcpTimedout;

    @Override
    public CmdCode getCmdCode()
    {
        return CMD_CODE;
    }
}
