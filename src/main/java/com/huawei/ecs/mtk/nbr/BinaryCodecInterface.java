package com.huawei.ecs.mtk.nbr;

/** An object with its own NBR (binary) encoding. */
public interface BinaryCodecInterface
{
    void encode(BinaryOutStream _os);

    void decode(BinaryInStream _is) throws CodecException;
}
