package com.huawei.ecs.mip.common;

/**
 * A received message of no registered class, or an unknown connection event. It has no command
 * code of its own, so it is created directly, not through the registry.
 */
public class TcpUnknown extends TcpEventMsg
{
    private static final long serialVersionUID = 1484624779104353466L;

    /** The XML body as received. */
    private String body_;

    public String getBody()
    {
        return body_;
    }

    public void setBody(String _body)
    {
        body_ = _body;
    }

    @Override
    public CmdCode getCmdCode()
    {
        return CmdCode.CC_Unknown;
    }
}
