/*
 * Runs callbacks on the single daemon thread of a ScheduledThreadPoolExecutor, which open creates
 * and close shuts down. schedule works only while the manager is open. It rounds the delay up to a
 * multiple of the tick and wraps the callback in a Runnable that counts firings and cancels itself
 * on the last one. It returns a Timer handle that cancels the underlying future. Callback
 * exceptions are logged and caught, so one failure does not end a repeating timer.
 */
package com.huawei.ecs.mtk.timer;

import com.huawei.ecs.mtk.log.Logger;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs timer callbacks on one thread of its own. A timer fires count times (0 for ever), each
 * delayMillis after the last; delays are rounded up to the tick.
 */
public class TimerManager
{
    private final String name_;
    private final long tickMillis_;
    private volatile ScheduledExecutorService executor_;

    public TimerManager(String _name, int _tickMillis)
    {
        name_ = _name;
        // A tick below 1 ms becomes 1, which also keeps the rounding in schedule from dividing by
        // zero.
        tickMillis_ = Math.max(1, _tickMillis);
    }

    public synchronized void open()
    {
        // Reopening first shuts down any earlier executor, dropping its pending timers.
        close();
        ScheduledThreadPoolExecutor ex = new ScheduledThreadPoolExecutor(1, new ThreadFactory()
        {
            @Override
            public Thread newThread(Runnable _r)
            {
                Thread t = new Thread(_r, "timer." + name_);
                t.setDaemon(true);
                return t;
            }
        });
        // Cancelled tasks leave the queue at once instead of waiting there until their time.
        ex.setRemoveOnCancelPolicy(true);
        executor_ = ex;
    }

    /** Drops every pending timer. */
    public synchronized void close()
    {
        if (executor_ != null)
        {
            executor_.shutdownNow();
            executor_ = null;
        }
    }

    /** Returns null (logged) when the manager is not open. */
    public TimerObject schedule(final TimerCallback _cb, final Object _param, long _delayMillis, final int _count)
    {
        // Read once into a local so that a concurrent close cannot null the field between the
        // check and its use.
        ScheduledExecutorService ex = executor_;
        if (ex == null)
        {
            Logger.beginWarn().p("timer manager ").p(name_).p(" not open").end();
            return null;
        }
        // Rounds up to the tick: with a 10 ms tick, 25 becomes 30, 30 stays 30, and a negative
        // delay becomes 0.
        long delay = ((Math.max(0, _delayMillis) + tickMillis_ - 1) / tickMillis_) * tickMillis_;
        final Timer timer = new Timer();
        Runnable fire = new Runnable()
        {
            @Override
            public void run()
            {
                // With _count 3, the third run sees the counter reach 3 and cancels before the
                // callback, so the callback still runs that third time; a _count of 0 or less
                // never cancels.
                if (_count > 0 && timer.fired_.incrementAndGet() >= _count)
                {
                    timer.cancel();
                }
                try
                {
                    _cb.onTimer(_param);
                }
                catch (RuntimeException e)
                {
                    Logger.beginError().p(e).end();
                }
            }
        };
        // Repeating timers rerun delay after each run ends, at least one tick apart, which also
        // keeps the period above zero as scheduleWithFixedDelay requires.
        timer.future_ = (_count == 1) ? ex.schedule(fire, delay, TimeUnit.MILLISECONDS)
                : ex.scheduleWithFixedDelay(fire, delay, Math.max(delay, tickMillis_), TimeUnit.MILLISECONDS);
        return timer;
    }

    private static class Timer implements TimerObject
    {
        /**
         * Assigned by schedule once the executor hands back the future.
         */
        private volatile ScheduledFuture<?> future_;
        private final AtomicInteger fired_ = new AtomicInteger();

        @Override
        public void cancel()
        {
            ScheduledFuture<?> f = future_;
            if (f != null)
            {
                f.cancel(false);
            }
        }
    }
}
