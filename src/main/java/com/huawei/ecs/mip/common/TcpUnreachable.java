/*
 * A field-less connection event, registered by MsgAll.
 */
package com.huawei.ecs.mip.common;

/** The server could not be connected. */
public class TcpUnreachable extends TcpEventMsg
{
    private static final long serialVersionUID = 30159007227093L;

    /**
     * MsgId.from reads this public static field by reflection, so its name must stay CMD_CODE.
     */
    public static final CmdCode CMD_CODE = CmdCode.CC_TcpUnreachable;

    @Override
    public CmdCode getCmdCode()
    {
        return CMD_CODE;
    }
}
