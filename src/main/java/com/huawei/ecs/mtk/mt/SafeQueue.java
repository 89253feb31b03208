package com.huawei.ecs.mtk.mt;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 多线程安全的队列.
 * 此队列约束如下:
 * 1) 无界队列, 即队列的消息数量仅受制于可用内存.
 * 2) 对队列中的消息顺序插入, 采遵循FIFO(first-in-first-out, 先进先出)原则, 只在队列前端删除消息
 * 该类不允许 null 消息插入.
 */
public class SafeQueue<T> {

    /**
     * Sentinel queued by wakeup(). The get methods turn it into null, so a wakeup looks the same
     * as an interrupt or a timeout.
     */
    public static final Object EMPTY = new Object();

    private BlockingQueue<T> q_ = new LinkedBlockingQueue<T>();

    /**
     * 发送消息 (如果队列长度满，则一直阻塞等待至可以发送消息).
     *
     * @param _msg 发送的消息
     */
    public void put(T _msg) {
        try {
            // The queue is unbounded, so only an interrupt can stop this put. If that happens the
            // message is still queued and the interrupt status is restored for the caller.
            q_.put(_msg);
        } catch (InterruptedException ignore) {
            q_.offer(_msg);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 获取消息 (如果队列为空则一直阻塞等待).
     *
     * @return 获取消息的对象，如果异常或被唤醒，则返回null
     */
    @SuppressWarnings("unchecked")
    public T get() {
        Object o = null;
        try {
            o = q_.take();
        } catch (InterruptedException ignore) {
        }

        return (o == EMPTY) ? null : (T) o;
    }

    /**
     * 在指定的时间内获取消息, 如果指定时间内没有消息则返回null.
     *
     * @param _waitMillis 获取消息的最大等待时间, 单位为(毫秒).
     * @return 获取的消息.
     */
    @SuppressWarnings("unchecked")
    public T get(int _waitMillis) {
        try {
            // Milliseconds are converted to nanoseconds in long arithmetic, so 3000 ms gives
            // 3000000000 without int overflow. A wait of 0 becomes 1 ns, which is effectively a
            // non-blocking poll.
            Object o = q_.poll((_waitMillis == 0) ? 1 : (_waitMillis * 1000000L), TimeUnit.NANOSECONDS);
            if (o != EMPTY) {
                return (T) o;
            }
        } catch (InterruptedException ignore) {
        }

        return null;
    }

    /**
     * 唤醒阻塞的线程.
     */
    public void wakeup() {
        // The unchecked cast lets the Object sentinel pass through a queue of T.
        put((T) EMPTY);
    }

    /**
     * 清空队列.
     */
    public void clear() {
        q_.clear();
    }

    /**
     *
     * @return 获取队列中消息的数量
     */
    public int size() {
        return q_.size();
    }

    /**
     *
     * @return 判断当前队列是否为空
     */
    public boolean isEmpty() {
        return q_.isEmpty();
    }
}
