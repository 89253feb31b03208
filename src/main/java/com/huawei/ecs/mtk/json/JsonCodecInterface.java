package com.huawei.ecs.mtk.json;

/** An object with its own JSON encoding: its fields as the members of one JSON object. */
public interface JsonCodecInterface
{
    void encode(JsonOutStream _os);

    void decode(JsonInStream _is) throws JsonCodecException;
}
