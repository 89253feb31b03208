/*
 * Bridges the program's own logging levels to log4j while keeping the file output that LoggerBase
 * provides. isLoggable accepts a record if either the file side or the log4j logger named by the
 * tag accepts it. write then sends the record to each side on its own terms: log4j receives only
 * the record body and checks its own level again, while the file side receives the head followed
 * by the body. getLevel converts each LogLevel to a log4j Level, and forcedLog turns that Level
 * into the matching log4j call.
 */
package com.huawei.ecs.mtk.log;

import org.apache.log4j.Level;

public class Log4jLogger extends LoggerBase
{
    /**
     * 30*1024*1024 = 31,457,280 bytes, the cap handed to LoggerBase when a constructor is given no
     * size; the no-argument constructor also passes a null log file name.
     */
    public static final long MAX_LOG_FILE_SIZE = 30*1024*1024;
    public Log4jLogger()
    { this(null); }
    public Log4jLogger(String logfile)
    {
        this(logfile, MAX_LOG_FILE_SIZE);
    }
    public Log4jLogger(String logfile, long _maxSize)
    {
        super(logfile, _maxSize);
    }

    @Override
    public boolean isLoggable(String tag, LogLevel level) {
        // Either sink accepting is enough, so a record that log4j filters out can still reach the
        // file, and the reverse.
        return isFileLoggable(tag, level) || isLog4jLoggable(tag, level);
    }
    private static boolean isLog4jLoggable(String tag, LogLevel level) {
        return getLogger(tag).isEnabledFor(getLevel(level));
    }
    private static org.apache.log4j.Logger getLogger(String tag) {
        return org.apache.log4j.Logger.getLogger(tag);
    }
    private static Level getLevel(LogLevel level)
    {
        // ASSERT and OUT both become FATAL, so log4j output cannot tell them apart; a value that
        // matches no case falls through to INFO.
        switch(level)
        {
        case ALL:
            return Level.ALL;
        case VERBOSE:
            return Level.TRACE;
        case DEBUG:
            return Level.DEBUG;
        case INFO:
            return Level.INFO;
        case WARN:
            return Level.WARN;
        case ERROR:
            return Level.ERROR;
        case ASSERT:
            return Level.FATAL;
        case OUT:
            return Level.FATAL;
        case NONE:
            return Level.OFF;
        }
        return Level.INFO;
    }
    @Override
    public void write(Logger record) {
        String body = record.body();
        // log4j gets the body without the head (time, tag and level), while the file gets head
        // plus body; the file call is made even when log4j rejected the record.
        writeLog4jLog(record.tag(), record.level(), body);
        String msg = record.head() + body;
        writeLogFile(record.tag(), record.level(), msg);
    }
    private void writeLog4jLog(String tag, LogLevel level, String msg) {
        if (isLog4jLoggable(tag, level)) {
            forcedLog(getLogger(tag), getLevel(level), msg);
        }
    }
    private void forcedLog(org.apache.log4j.Logger logger, Level level, Object message) {
        // Dispatches on the level's int value; ALL is written as trace, OFF writes nothing, and
        // any other value is silently dropped.
        switch (level.toInt()) {
            case Level.ALL_INT:
            case Level.TRACE_INT:
                logger.trace(message);
                break;
            case Level.DEBUG_INT:
                logger.debug(message);
                break;
            case Level.INFO_INT:
                logger.info(message);
                break;
            case Level.WARN_INT:
                logger.warn(message);
                break;
            case Level.FATAL_INT:
                logger.fatal(message);
                break;
            case Level.ERROR_INT:
                logger.error(message);
                break;
            case Level.OFF_INT:
                break;
        }
    }

}
