package com.huawei.ecs.mtk.codec;

/**
 * An object coded by walking its fields: the same traverse() encodes through an output stream and
 * decodes through an input stream, each field going through one io() call.
 */
public interface CodecInterface
{
    void traverse(CodecStream _cs) throws DecodeException;
}
