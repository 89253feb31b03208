package com.huawei.ecs.mip.common;

import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

/**
 * The base of the connection events the MIP proxy hands to its callbacks (TcpConnected, ...):
 * internal messages, never sent, with no fields.
 */
public abstract class TcpEventMsg extends NotifyMsg
{
    private static final long serialVersionUID = -2853118893467015331L;

    @Override
    public void encodeOne(XmlOutputStream _os)
    {
    }

    @Override
    public void decodeOne(XmlInputStream _is) throws XmlCodecException
    {
    }

    @Override
    public void encodeOne(JsonOutStream _os)
    {
    }

    @Override
    public void decodeOne(JsonInStream _is) throws JsonCodecException
    {
    }

    @Override
    public void dumpOne(Dumper d)
    {
    }

    @Override
    public String getRootName()
    {
        return "tcp";
    }
}
