package com.huawei.ecs.mtk.util;

import com.huawei.ecs.mtk.log.Logger;

/**
 * A worker thread with hooks: onBirth() once (false ends the thread), then onLoop() while running()
 * and it returns true, then onDeath() always. close() stops the loop, calls onStop() to wake any
 * blocking call, and waits for the thread to end; it is safe on a thread never started.
 */
public abstract class SimpleThread extends Thread
{
    private volatile boolean running_ = false;

    public SimpleThread(String _name)
    {
        super(_name);
        setDaemon(true);
    }

    @Override
    public synchronized void start()
    {
        running_ = true;
        super.start();
    }

    @Override
    public final void run()
    {
        try
        {
            if (onBirth())
            {
                while (running_ && onLoop())
                {
                    // loop
                }
            }
        }
        catch (RuntimeException e)
        {
            Logger.beginError().p(getName()).p(e).end();
        }
        finally
        {
            running_ = false;
            onDeath();
        }
    }

    /** Stops the thread and waits for its end (not when called from the thread itself). */
    public void close()
    {
        stopRunning();
        onStop();
        if (Thread.currentThread() != this)
        {
            try
            {
                join();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean running()
    {
        return running_;
    }

    /** Clears the running flag only; the loop ends at its next check. */
    public void stopRunning()
    {
        running_ = false;
    }

    public void waitWithLock(long _millis)
    {
        Util.sync_wait(this, _millis);
    }

    public void notifyWithLock()
    {
        Util.sync_notify(this);
    }

    protected boolean onBirth()
    {
        return true;
    }

    protected abstract boolean onLoop();

    protected void onDeath()
    {
    }

    /** Called by close() after the flag is cleared: wake whatever the loop blocks on. */
    protected void onStop()
    {
    }
}
