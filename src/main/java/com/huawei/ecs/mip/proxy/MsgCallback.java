package com.huawei.ecs.mip.proxy;

import com.huawei.ecs.mip.common.BaseMsg;
import com.huawei.ecs.mtk.log.Logger;

/**
 * Receives messages from the proxy: acknowledgements of a sent request, messages registered by
 * id, or everything else (the default callback). It remembers the id of the request it waits for.
 */
public abstract class MsgCallback
{
    private volatile int id_;

    public int id()
    {
        return id_;
    }

    public void id(int _id)
    {
        id_ = _id;
    }

    /** Called on the proxy's receiving thread. */
    public abstract void onMsg(BaseMsg _msg);

    /** Hands _msg to _cb; an exception of the callback is logged, not passed on. */
    public static void onCallback(MsgCallback _cb, BaseMsg _msg)
    {
        try
        {
            _cb.onMsg(_msg);
        }
        catch (RuntimeException e)
        {
            Logger.beginError().p(e).end();
        }
    }
}
