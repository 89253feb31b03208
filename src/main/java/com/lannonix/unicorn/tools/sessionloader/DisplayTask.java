/*
 * A Runnable with a cancel flag that a private lock guards. The lock makes a cancel() from the
 * binding thread visible to the worker that runs the task and to the callback it posts to the main
 * thread.
 */
package com.lannonix.unicorn.tools.sessionloader;

/**
 * 异步显示会话任务
 *
 */
public abstract class DisplayTask implements Runnable {

    private boolean mIsCanceled;

    private final Object CANCEL_LOCK = new Object();

    public void cancel() {
        synchronized (CANCEL_LOCK) {
            mIsCanceled = true;
        }
    }

    public boolean isCanceled() {
        synchronized (CANCEL_LOCK) {
            return mIsCanceled;
        }
    }

    @Override
    public abstract void run();
}
