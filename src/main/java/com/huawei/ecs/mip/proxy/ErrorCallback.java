package com.huawei.ecs.mip.proxy;

/** Receives the acknowledgements that carry an error code (errid() not 0). */
public abstract class ErrorCallback extends MsgCallback
{
}
