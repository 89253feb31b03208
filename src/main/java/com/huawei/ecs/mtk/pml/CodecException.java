/*
 * Exception thrown for PML decoding failures. It extends the codec package's DecodeException, so
 * code that catches that base type also catches it, and it can carry a message.
 */
package com.huawei.ecs.mtk.pml;

import com.huawei.ecs.mtk.codec.DecodeException;

/** The <code>PML</code> decode ERROR. */
public class CodecException extends DecodeException
{
    private static final long serialVersionUID = 3770337210250961910L;
    //#######################################################################################
    // CodecException constructor
    //#######################################################################################

    public CodecException()
    {
    }

    public CodecException(String _msg)
    {
        super(_msg);
    }
}
