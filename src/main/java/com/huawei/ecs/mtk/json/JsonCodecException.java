package com.huawei.ecs.mtk.json;

import com.huawei.ecs.mtk.codec.DecodeException;

/** A JSON parse or decode error. */
public class JsonCodecException extends DecodeException
{
    private static final long serialVersionUID = -6418009741335296151L;

    public JsonCodecException(String _msg)
    {
        super(_msg);
    }
}
