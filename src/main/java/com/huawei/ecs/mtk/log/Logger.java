/*
 * Builds one log line at a time and hands it to the configured LoggerBase. A static begin call
 * takes the calling thread's Logger from ThreadLogger and stamps it with the time and the caller's
 * class, method, file and line. It then returns either that Logger or the shared NOP when the
 * level is filtered out. p appends to the line and end either queues a copy on the LogThread or
 * writes it at once when that thread is not running. LogThread drains its queue about once a
 * second, or sooner for INFO and above, and stops when it meets the EMPTY record. setLogger must
 * be called before setLogFile, setMaxLogFileSize or setLogLevel, which throw otherwise.
 */
package com.huawei.ecs.mtk.log;

import com.huawei.ecs.mtk.Version;
import com.huawei.ecs.mtk.base.StringOutStream;
import com.huawei.ecs.mtk.base.Time;
import com.huawei.ecs.mtk.mt.ThreadLogger;
import com.huawei.ecs.mtk.pml.PmlInStream;
import com.huawei.ecs.mtk.util.SimpleThread;
import com.huawei.ecs.mtk.util.Util;
import com.huawei.ecs.mtk.util.Verbose;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 *  line-style log.
 * 
 */
public class Logger 
{
    // localized variable for thread.
    private long threadId_;
    private String threadName_;
    // individual.
    private String tag_ = DEFAULT_TAG;
    /**
     * Stays null until init or the clone constructor sets it.
     */
    private LogLevel level_ = null;
    private long time_ = 0;
    private String classname_;
    private String funcname_;
    private String filename_;
    private int linenum_;
    /**
     * Null means no line is pending; begin allocates it only for a loggable record and end clears
     * it.
     */
    private StringBuilder buffer_ = null;

    // static constants.
    public static final String DEFAULT_TAG = "ECS";
    /**
     * Stop sign for LogThread: it has a null buffer, so it is empty, and flush recognises it only
     * by identity.
     */
    private static final Logger EMPTY = new Logger();
    private static final Logger NOP = new NOPLogger();
    static
    {
        NOP.tag_ = DEFAULT_TAG;
        NOP.level_ = LogLevel.NONE;
    }
    private static boolean showFileLine_ = true;
    /**
     * volatile because the logging thread reads it through println while setLogger may replace it.
     */
    private static volatile LoggerBase loggerImpl_;
    // asynchronous logging thread.
    private static LogThread thread_ = new LogThread();

    public long threadId() { return threadId_; }
    public String threadName() { return threadName_; }
    public String tag() { return tag_; } 
    public LogLevel level() { return level_; }
    
    /**
     * With fileOnly set the version text is skipped and only the file name and size lines are
     * printed; with no LoggerBase and fileOnly set the result has no content.
     */
    public static String copyright(boolean fileOnly)
    {
        StringOutStream s = StringOutStream.begin();
        if (!fileOnly)
        {
            s.p(Version.copyright());
        }
        if (loggerImpl_ != null)
        {
            s.nl().p("logfile name = ").p(loggerImpl_.getLogFile());
            s.nl().p("logfile max size = ").p(loggerImpl_.getMaxLogFileSize());
        }
        return s.end();
    }

    // default constructor.
    public Logger() { }

    // load constructor.
    public Logger(long _threadId, String _threadName) {
        threadId_ = _threadId;
        threadName_ = _threadName;
    }

    // clone constructor.
    public Logger(Logger _v)
    {
        threadId_ = _v.threadId_;
        threadName_ = _v.threadName_;
        tag_ = _v.tag_;
        level_ = _v.level_;
        time_ = _v.time_;
        classname_ = _v.classname_;
        funcname_ = _v.funcname_;
        filename_ = _v.filename_;
        linenum_ = _v.linenum_;
        // The StringBuilder is shared rather than copied; end relies on begin allocating a fresh
        // buffer for the next line so the queued copy is never appended to again.
        buffer_ = _v.buffer_;
    }

    // initialization.
    public Logger init(String _tag, LogLevel _level)
    { 
        tag_ = _tag;
        level_ = _level; 
        buffer_ = null;
        return this;
    }

    /**
     * Snapshot handed to LogThread so this thread-bound instance can be reused right away.
     */
    public Logger copy() { return new Logger(this); }
 
    // begin asynchronous log daemon thread.
    public static void open()
    {
        // Closing first stops and drains any earlier thread. Until open is first called, thread_
        // was never started, so end writes synchronously.
        close();
        // start asynchronous log daemon thread.
        thread_ = new LogThread();
        thread_.start();
    }

    // must close at last when exit, or else flush buffer.
    public static void close()
    {
        // The thread is told to stop before the caller's own flush drains whatever is still
        // queued.
        thread_.close();
        flush();
    }

    // flush buffered logs.
    public static void flush()
    {  
        thread_.flush();
    }

    public static boolean isEmpty(Logger o) { return o == null || o.isEmpty(); }
    /**
     * True both for a finished line and for EMPTY.
     */
    public boolean isEmpty() { return buffer_ == null; }
    
    // get/set io processor.
    public static LoggerBase getLogger()
    {
        return loggerImpl_;
    }
    public static void setLogger(LoggerBase cfg)
    {
        // The thread is restarted before the new LoggerBase is installed, so records queued
        // earlier are drained while the previous one is still set.
        open();
        loggerImpl_ = cfg;
        // display logger info
        beginInfo().nl().p(copyright(false)).end();
    }

    // new log file.
    public static void setLogFile(String logfile)
    {
        // Throws NullPointerException when setLogger has not been called, so the null check that
        // follows never sees null.
        checkLogger(loggerImpl_);
        if(loggerImpl_ != null)
        {
            loggerImpl_.setLogFile(logfile);
            // display logger info
            beginInfo().nl().p(copyright(true)).end();
        }
    }

    // reset max log file size.
    public static void setMaxLogFileSize(long _maxSize)
    {
        checkLogger(loggerImpl_);
        if(loggerImpl_ != null)
        {
            loggerImpl_.setMaxLogFileSize(_maxSize);
            // display logger info
            beginInfo().nl().p(copyright(true)).end();
        }
    }
    
    // setup log config.
    public static void sutup(String _pml)
    {
        // Does nothing without a LoggerBase, unlike setLogFile, which throws.
        LoggerBase l = getLogger();
        if (l != null) l.setup(_pml);
    }

    // Check verbose level.
    public static boolean isVerboseLoggable() { return isLoggable(null, LogLevel.VERBOSE); } 
    public static boolean isVerboseLoggable(String _tag) { return isLoggable(_tag, LogLevel.VERBOSE); } 
    
    // Write a line with the verbose level.
    public static Logger beginVerbose() { return begin(null, LogLevel.VERBOSE); }
    public static Logger beginVerbose(String _tag) { return begin(_tag, LogLevel.VERBOSE); }
    public static void verbose(Object _msg) { if (isVerboseLoggable()) begin(null, LogLevel.VERBOSE).p(_msg).end(); }
    public static void verbose(String _tag, Object _msg) { if (isVerboseLoggable(_tag)) begin(_tag, LogLevel.VERBOSE).p(_msg).end(); }

    // Check debug level.
    public static boolean isDebugLoggable() { return isLoggable(null, LogLevel.DEBUG); } 
    public static boolean isDebugLoggable(String _tag) { return isLoggable(_tag, LogLevel.DEBUG); } 
    
    // Write a line with the debug level.
    public static Logger beginDebug() { return begin(null, LogLevel.DEBUG); }
    public static Logger beginDebug(String _tag) { return begin(_tag, LogLevel.DEBUG); }
    public static void debug(Object _msg) { if (isDebugLoggable()) begin(null, LogLevel.DEBUG).p(_msg).end(); }
    public static void debug(String _tag, Object _msg) { if (isDebugLoggable(_tag)) begin(_tag, LogLevel.DEBUG).p(_msg).end(); }

    // Check info level.
    public static boolean isInfoLoggable() { return isLoggable(null, LogLevel.INFO); } 
    public static boolean isInfoLoggable(String _tag) { return isLoggable(_tag, LogLevel.INFO); } 
    
    // Write a line with the info level.
    public static Logger beginInfo() { return begin(null, LogLevel.INFO); }
    public static Logger beginInfo(String _tag) { return begin(_tag, LogLevel.INFO); }
    public static void info(Object _msg) { if (isInfoLoggable()) begin(null, LogLevel.INFO).p(_msg).end(); }
    public static void info(String _tag, Object _msg) { if (isInfoLoggable(_tag)) begin(_tag, LogLevel.INFO).p(_msg).end(); }

    // Check warn level.
    public static boolean isWarnLoggable() { return isLoggable(null, LogLevel.WARN); } 
    public static boolean isWarnLoggable(String _tag) { return isLoggable(_tag, LogLevel.WARN); } 
    
    // Write a line with the warn level.
    public static Logger beginWarn() { return begin(null, LogLevel.WARN); }
    public static Logger beginWarn(String _tag) { return begin(_tag, LogLevel.WARN); }
    public static void warn(Object _msg) { if (isWarnLoggable()) begin(null, LogLevel.WARN).p(_msg).end(); }
    public static void warn(String _tag, Object _msg) { if (isWarnLoggable(_tag)) begin(_tag, LogLevel.WARN).p(_msg).end(); }

    // Check error level.
    public static boolean isErrorLoggable() { return isLoggable(null, LogLevel.ERROR); } 
    public static boolean isErrorLoggable(String _tag) { return isLoggable(_tag, LogLevel.ERROR); } 
    
    // Write a line with the error level.
    public static Logger beginError() { return begin(null, LogLevel.ERROR); }
    public static Logger beginError(String _tag) { return begin(_tag, LogLevel.ERROR); }
    public static void error(Object _msg) { if (isErrorLoggable()) begin(null, LogLevel.ERROR).p(_msg).end(); }
    /**
     * The Throwable overloads matter because overload choice happens at compile time: a Throwable
     * passed as Object goes to the generic p and gets no stack trace.
     */
    public static void error(Throwable _msg) { if (isErrorLoggable()) begin(null, LogLevel.ERROR).p(_msg).end(); }
    public static void error(String _tag, Object _msg) { if (isErrorLoggable(_tag)) begin(_tag, LogLevel.ERROR).p(_msg).end(); }
    public static void error(String _tag, Throwable _msg) { if (isErrorLoggable(_tag)) begin(_tag, LogLevel.ERROR).p(_msg).end(); }

    // Check out level.
    public static boolean isOutLoggable() { return isLoggable(null, LogLevel.OUT); } 
    public static boolean isOutLoggable(String _tag) { return isLoggable(_tag, LogLevel.OUT); } 
    
    // Write a line with the out level, without checking whether it is loggable first.
    public static Logger beginOut() { return begin(null, LogLevel.OUT); }
    public static Logger beginOut(String _tag) { return begin(_tag, LogLevel.OUT); }
    /**
     * No level check here, but begin still consults isLoggable, so the line can still end up on
     * NOP.
     */
    public static void out(Object _msg)  { begin(null, LogLevel.OUT).p(_msg).end(); }
    public static void out(String _tag, Object _msg) { begin(_tag, LogLevel.OUT).p(_msg).end(); }
    public static void var(String _name, Object _value)  { begin(null, LogLevel.OUT).p(_name).p(" = ").p(_value).end(); }
    
    public static Logger begin() { return begin(null, LogLevel.OUT); }
    public static Logger begin(String _tag, LogLevel _level)
    {
        // A null tag becomes DEFAULT_TAG before the thread's Logger is fetched.
        Logger var = ThreadLogger.current(_tag == null? DEFAULT_TAG : _tag, _level);
        // Stack index 2 names the real caller only when exactly one wrapper (beginXxx, info and
        // the like) sits between it and this method; calling begin(tag, level) directly records
        // the caller's caller.
        if (var.isLoggable())
        {
            // time stamp.
            var.time_ = System.currentTimeMillis();
            // get stack frame(0: current, 1: beginXxx(), 2: caller)
            StackTraceElement ste = new Exception().getStackTrace()[2];
            var.classname_ = Util.getClassName(ste.getClassName());
            var.funcname_ = ste.getMethodName();
            var.filename_ = ste.getFileName();
            var.linenum_ = ste.getLineNumber();
            // for string-builder.
            var.buffer_ = new StringBuilder(32);
        }
        else
        {
            // return nop function object.
            var = NOP;
        }
        return var;
    }
    
    public Logger nl() { return p('\n'); }
    /**
     * Each overload checks the level again, so appending to NOP never reaches the null buffer.
     */
    public <T> Logger p(T v) { if (isLoggable()) pr(v); return this; }
    public <T, Q> Logger p(T v, Q q) { if (isLoggable()) pr(v).pr(q); return this; }
    public <T, Q, E> Logger p(T v, Q q, E e) { if (isLoggable()) pr(v).pr(q).pr(e); return this; }
    /**
     * Puts the stack trace on new lines after the message; a null Throwable adds only the newline.
     */
    public Logger p(Throwable tr) { if (isLoggable()) pr('\n').pr(getStackTraceString(tr)); return this; }
    /**
     * For {a, b} this gives "{ a b }", and for null it gives "{ }".
     */
    public <T> Logger p(T[] v) 
    { 
        p("{");
        if(v != null)
        {
            for(T i : v) p(" ").p(i);
        }
        p(" }"); 
        return this;        
    }
    /**
     * Prints the length in brackets, then each byte in hex, with a space before indexes 4, 8, 12
     * and so on; for 6 bytes the space falls between the fourth and fifth byte.
     */
    public Logger p(byte[] v) 
    { 
        p("[").p(Util.size(v)).p("]");
        if(v != null)
        {
            for(int i = 0; i < v.length; ++i)
            {
                // separate every 4 bytes.
                if(i != 0 && (i & 3) == 0) p(' ');
                pHex(v[i], 1);
            }
        }
        return this;        
    }
    public Logger pHex(int value, int numofBytes) { return p(Util.int2hexstr(value, numofBytes)); }
    /**
     * Unchecked append; callers must have confirmed a buffer exists.
     */
    private <T> Logger pr(T v) { buffer_.append(v); return this; }

    // print line
    public void end()
    {
        if(buffer_ != null)
        {
            // When the thread is alive a copy is queued and written later on that thread;
            // otherwise the caller's thread writes now.
            if (thread_.isAlive())
            {
                // asynchronous print...
                thread_.add(copy());
            }
            else
            {
                // print a current line.
                println();
            }
            // Clearing the buffer makes a second end on the same line a no-op.
            buffer_ = null;            
        }
    }

    // Writes this logger to really-written log device.
    void println()
    {
        // Without a LoggerBase the full line (head and body) goes to the console.
        LoggerBase impl = getLogger();
        if(impl != null)
        {
            impl.write(this);
        }
        else
        {
            SimpleLogger.writeConsole(this.toString());
        }
    }

    protected boolean isLoggable()
    {
        return isLoggable(tag_, level_);
    }

    public static boolean isLoggable(String tag, LogLevel level)
    {
        LoggerBase impl = getLogger();
        // With no LoggerBase the decision depends only on the level; a null tag becomes
        // DEFAULT_TAG.
        return impl == null ? LoggerBase.isLoggable(level): impl.isLoggable(tag == null? DEFAULT_TAG : tag, level);
    }

    public static LogLevel setLogLevel(String tag, LogLevel level)
    {
        LoggerBase impl = getLogger();
        checkLogger(impl);
        // Returns whatever the LoggerBase returns for that tag.
        return impl != null ? impl.setLogLevel(tag == null? DEFAULT_TAG : tag, level) : null;
    }
    public static void setLogLevel(LogLevel level)
    {
        LoggerBase impl = getLogger();
        checkLogger(impl);
        if(impl != null)
        {
            impl.setLogLevel(level);
        }
    }
    private static void checkLogger(LoggerBase impl)
    {
        if (impl == null)
        {
            throw new NullPointerException("loggerImpl_ is null, should call setLogger() first.");
        }
    }
    /**
     * Config logger.
     */
    public static void setup(String pmlCfg)
    {
        LoggerBase impl = getLogger();
        if (impl != null)
        {
            impl.setup(pmlCfg);
        }
    }
    /**
     * Config logger.
     */
    public static void setup(PmlInStream pmlCfg)
    {
        LoggerBase impl = getLogger();
        if (impl != null)
        {
            impl.setup(pmlCfg);
        }
    }

    /**
     * Get the process ID. 
     */
    public static String getPid()
    {
        LoggerBase impl = getLogger();
        return impl == null ? null : impl.getPid();
    }
    
    /**
     * Get an exception string.
     */
    public static String getStackTraceString(Throwable tr)
    {
        if (tr == null) return "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Asynchronous writing thread
     */
    public static class LogThread extends SimpleThread
    {
        /**
         * Unbounded queue, so offer always succeeds and producers never block.
         */
        private BlockingQueue<Logger> records_ = new LinkedBlockingQueue<Logger>();

        public LogThread() { super("logger"); }

        /**
         * queue a record for asynchronous writing
         */
        public void add(Logger _record)
        {
            Verbose.ignore(records_.offer(_record));
            // Only records ordered at or after INFO in LogLevel wake the thread at once; lower
            // levels wait for the next one-second timeout.
            if (_record.level_.compareTo(LogLevel.INFO) >= 0)
            {
                synchronized(this)
                {
                    notify();
                }
            }
        }
        /**
         * Writes all queued records; returns false when the stop sign was met.
         */
        public boolean flush()
        {
            List<Logger> tmpQ = new ArrayList<Logger>();
            // drainTo takes a snapshot, so records added during the loop wait for the next pass.
            records_.drainTo(tmpQ);
            boolean alive = true;
            for (Logger record : tmpQ)
            {
                // Records queued after EMPTY in the same batch are still written.
                if (!isEmpty(record))
                {
                    record.println();
                }
                else if(record == EMPTY)
                {
                    // Oh! this is stop sign...
                    alive = false;
                }
            }
            return alive;
        }

        @Override
        protected boolean onBirth() { return true; }
        @Override
        protected void onDeath() { flush(); }
        /** the cycle step.*/
        @Override
        protected boolean onLoop()
        {
            try
            {
                synchronized(this)
                {
                    wait(1000l); // 1s.
                }
                // A flush that met EMPTY returns false, which onLoop hands back to SimpleThread.
                if(flush()) return true;
            }
            catch (InterruptedException e) { return true; }
            return false;
        }
        /** the stop signal received from self thread. */
        @Override
        protected void onStop()
        {
            // Stop is signalled through the queue rather than a flag, so records queued before
            // EMPTY still get written.
            Verbose.ignore(records_.offer(EMPTY));
        }
    }

    public StringOutStream head(StringOutStream s)
    {
        // The head is the time, then the tag and level, each in brackets.
        s.p(Time.from(time_));
        s.p('[').p(tag_).p(']');
        s.p('[').p(level_).p(']');
        return s;
    }

    public StringOutStream body(StringOutStream s)
    {
        // The process id bracket is omitted when there is no LoggerBase or the id is null or
        // empty.
        String pid = getPid();
        if (pid != null && pid.length() > 0)
        {
            s.p('[').p(pid).p(']');
        }
        s.p(threadName()).p('{').p(threadId()).p('}');
        s.p(' ').p(classname_).p('.');
        s.p(funcname_).p('(');
        // The file and line are printed when showFileLine_ is set, and always for ASSERT, ERROR
        // and WARN.
        if (showFileLine_ || level_ == LogLevel.ASSERT ||level_ == LogLevel.ERROR  || level_ == LogLevel.WARN)
        {
             s.p(filename_).p(':').p(linenum_);
        }
        s.p(')');
        // Marks ASSERT, ERROR and WARN lines, e.g. "<<< ERROR >>>", so they stand out in the file.
        if (level_ == LogLevel.ASSERT ||level_ == LogLevel.ERROR  || level_ == LogLevel.WARN)
        {
            s.p(" <<< ").p(level_).p(" >>>");
        }
        // The message text comes last, after a single space.
        s.p(' ').p(buffer_);
        return s;
    }

    public String head() { StringOutStream s = StringOutStream.begin(); head(s); return s.end(); }
    public String body() { StringOutStream s = StringOutStream.begin(); body(s); return s.end(); }
    @Override public String toString()
    {
        StringOutStream s = StringOutStream.begin();
        head(s); body(s);
        return s.end();
    }
}
