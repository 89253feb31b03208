package com.huawei.ecs.mtk.xml;

import com.huawei.ecs.mtk.codec.DecodeException;

/** An XML parse or decode error; parse errors carry their {@link Node.DecodeResults}. */
public class XmlCodecException extends DecodeException
{
    private static final long serialVersionUID = 6211546404578981457L;

    private final Node.DecodeResults err_;

    public XmlCodecException(String _msg)
    {
        super(_msg);
        err_ = null;
    }

    public XmlCodecException(Node.DecodeResults _err, String _text)
    {
        super(_err + ": " + _text);
        err_ = _err;
    }

    /** The parse result, null for other decode errors. */
    public Node.DecodeResults getErr()
    {
        return err_;
    }
}
