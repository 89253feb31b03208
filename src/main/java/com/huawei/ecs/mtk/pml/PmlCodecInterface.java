package com.huawei.ecs.mtk.pml;

/** An object with its own PML encoding. */
public interface PmlCodecInterface
{
    void encode(PmlOutStream _os);

    void decode(PmlInStream _is) throws CodecException;
}
