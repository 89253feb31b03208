package com.huawei.ecs.mtk.xml;

/** An object with its own XML encoding. */
public interface XmlCodecInterface
{
    void encode(XmlOutputStream _os);

    void decode(XmlInputStream _is) throws XmlCodecException;
}
