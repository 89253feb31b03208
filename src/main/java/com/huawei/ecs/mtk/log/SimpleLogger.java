package com.huawei.ecs.mtk.log;

/**
 * 简单日志记录器.
 */
public class SimpleLogger extends LoggerBase {
    /**
     * 10 * 1024 * 1024 = 10485760, used as the default rotation limit.
     */
    public static final long MAX_LOG_FILE_SIZE = 10 * 1024 * 1024;

    /**
     * 构造函数.
     */
    public SimpleLogger() {
        // The default file sits at the filesystem root.
        this("/ecs.log");
    }

    /**
     * 构造函数.
     * 
     * @param logfile 日志文件名.
     */
    public SimpleLogger(String logfile) {
        this(logfile, MAX_LOG_FILE_SIZE);
    }

    /**
     * 构造函数.
     * 
     * @param logfile 日志文件名.
     * @param _maxSize 日志文件最大值.
     */
    public SimpleLogger(String logfile, long _maxSize) {
        super(logfile, _maxSize);
    }

    /**
     * 将日志内容写到控制台.
     * 
     * @param s 控制台输出内容.
     */
    public static synchronized void writeConsole(String s) {
        // Synchronized on the class, so lines from concurrent writeConsole calls do not
        // interleave.
        System.out.println(s);
    }

    /**
     * 判断标记在指定级别的情况下是否可以记录.
     * 
     * @param tag 标记
     * @param level 级别
     * @return true = 可以，false = 不可以.
     */
    public boolean isLoggable(String tag, LogLevel level) {
        return isFileLoggable(tag, level);
    }

    /**
     * 写入日志.
     * 
     * @param record 日志记录.
     */
    public void write(Logger record) {
        // The record is filtered before toString, so suppressed records are never formatted.
        if (isLoggable(record.tag(), record.level())) {
            writeLog(record.toString());
        }
    }

    /**
     * 写入日志和控制台.
     * 
     * @param s 日志内容.
     */
    private void writeLog(String s) {
        // Every accepted record goes to the file first, then the console.
        writeLogFile(s);
        writeConsole(s);
    }
}
