package com.huawei.ecs.mtk.timer;

/** Called when a scheduled timer fires. */
public interface TimerCallback
{
    void onTimer(Object param);
}
