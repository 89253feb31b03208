/*
 * Gives each thread its own Logger, created lazily through a ThreadLocal from that thread's id and
 * name. The two-argument current passes a tag and level to that same instance's init, so calls on
 * one thread reuse one object.
 */
package com.huawei.ecs.mtk.mt;

import com.huawei.ecs.mtk.log.LogLevel;
import com.huawei.ecs.mtk.log.Logger;

/**
 * 每个线程使用的日志类.
 */
public class ThreadLogger {

    private static ThreadLocal<Logger> threadLoggers_ = new ThreadLocal<Logger>() {
        protected Logger initialValue() {
            Thread thr = Thread.currentThread();
            return new Logger(thr.getId(), thr.getName());
        }
    };

    /**
     * 获取当前线程日志实例.
     *
     * @param _tag   tag
     * @param _level level
     * @return 日志实例
     */
    public static Logger current(String _tag, LogLevel _level) {
        return current().init(_tag, _level);
    }

    /**
     * 获取当前线程日志实例.
     *
     * @return 日志实例
     */
    public static Logger current() {
        return threadLoggers_.get();
    }

}
