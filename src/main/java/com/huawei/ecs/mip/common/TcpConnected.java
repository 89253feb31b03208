package com.huawei.ecs.mip.common;

/** The connection to the server is up. */
public class TcpConnected extends TcpEventMsg
{
    private static final long serialVersionUID = 776571526424L;

    public static final CmdCode CMD_CODE = CmdCode.CC_TcpConnected;

    /** The address of the server connected to. */
    public String connectedServerIp_;

    @Override
    public CmdCode getCmdCode()
    {
        return CMD_CODE;
    }
}
