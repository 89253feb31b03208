package com.huawei.ecs.mip.common;

/** The connection was closed by the peer or by an error. */
public class TcpClosed extends TcpEventMsg
{
    private static final long serialVersionUID = 58591560332599L;

    public static final CmdCode CMD_CODE = CmdCode.CC_TcpClosed;

    @Override
    public CmdCode getCmdCode()
    {
        return CMD_CODE;
    }
}
