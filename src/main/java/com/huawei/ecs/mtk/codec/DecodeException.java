package com.huawei.ecs.mtk.codec;

/** The checked error of every decoder (XML, JSON, PML, NBR). */
public class DecodeException extends Exception
{
    private static final long serialVersionUID = -2385215340542462353L;

    public DecodeException()
    {
    }

    public DecodeException(String _msg)
    {
        super(_msg);
    }
}
