package com.huawei.ecs.mtk.log;

/**
 * 空的（不记录任何日志）的日志记录类.
 */
class NOPLogger extends Logger {

    /**
     * One shared empty string is returned by every text accessor.
     */
    private static final String S_EMPTY = "";
    /**
     * 日志是否可以被记录，false = 不可以.
     * 
     * @return false = 不可以
     */
    protected boolean isLoggable() {
        // Always false, so callers that check first never build content for this logger.
        return false;
    }

    /**
     * 返回空的日志头部.
     * 
     * @return 空的日志头部.
     */
    public String head() {
        return S_EMPTY;
    }

    /**
     * 返回空的日志正文.
     * 
     * @return 空的日志正文.
     */
    public String body() {
        return S_EMPTY;
    }

    /**
     * 返回空的日志内容.
     * 
     * @return 空的日志内容.
     */
    public String toString() {
        return S_EMPTY;
    }

    /**
     * 无动作.
     * 
     * @return 空的日志对象.
     */
    public Logger nl() {
        // Each chaining method returns this, so chained calls stay valid and do nothing.
        return this;
    }

    /**
     * 无动作.
     * 
     * @param v 所有可转换为String的对象.
     * @return 空的日志对象.
     */
    public <T> Logger p(T v) {
        return this;
    }

    /**
     * 无动作.
     * 
     * @param tr 异常对象.
     * @return 空的日志对象 .
     */
    public Logger p(Throwable tr) {
        return this;
    }

    /**
     * 无动作.
     * 
     * @param v 数组.
     * @return 空的日志对象.
     */
    public <T> Logger p(T[] v) {
        return this;
    }

    /**
     * 无动作.
     * 
     * @param v 字节数组.
     * @return 空的日志对象.
     */
    public Logger p(byte[] v) {
        return this;
    }

    /**
     * 无动作.
     * 
     * @param value 整型数据.
     * @param numofBytes 要转换的字节数.
     * @return 空的日志对象.
     */
    public Logger pHex(int value, int numofBytes) {
        return this;
    }

    /**
     * 无动作.
     */
    public void end() {
    }

    /**
     * 无动作.
     */
    void println() {
    }
}
