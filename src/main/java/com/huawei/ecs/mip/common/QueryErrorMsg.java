package com.huawei.ecs.mip.common;

import com.huawei.ecs.mtk.json.JsonCodecException;
import com.huawei.ecs.mtk.json.JsonInStream;
import com.huawei.ecs.mtk.json.JsonOutStream;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.xml.XmlCodecException;
import com.huawei.ecs.mtk.xml.XmlInputStream;
import com.huawei.ecs.mtk.xml.XmlOutputStream;

/**
 * An acknowledgement whose error travels in its query part ({@link ErrorQuery}), a field of the
 * subclass; this class has no fields of its own.
 */
public abstract class QueryErrorMsg extends AckMsg
{
    private static final long serialVersionUID = -1617455963340327045L;

    /** The query part, null when absent. */
    public abstract ErrorQuery getErrorQuery();

    @Override
    public int errid()
    {
        ErrorQuery q = getErrorQuery();
        return (q == null) ? 0 : q.errid();
    }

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
}
