package com.huawei.ecs.mtk.timer;

/** A scheduled timer. */
public interface TimerObject
{
    /** Stops the timer; a cancelled timer never fires again. */
    void cancel();
}
