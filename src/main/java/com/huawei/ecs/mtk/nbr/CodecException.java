/*
 * The error thrown while reading NBR bytes, when the data ends inside a number or holds a bad
 * number, leaf length, tag or unclosed nest.
 */
package com.huawei.ecs.mtk.nbr;

import com.huawei.ecs.mtk.codec.DecodeException;

/** The NBR (binary) decode error. */
public class CodecException extends DecodeException
{
    private static final long serialVersionUID = -1490232311420766112L;
    //#######################################################################################
    // CodecException constructor
    //#######################################################################################

    public CodecException()
    {
    }

    /**
     * The message names the fault and, for lengths and tags, the value read.
     */
    public CodecException(String _msg)
    {
        super(_msg);
    }
}
