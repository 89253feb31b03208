/*
 * Holds logging configuration and appends formatted records to a log file that rolls over by size.
 * The default level is static and volatile, so it is shared by every instance, while per-tag
 * levels live in each instance's concurrent map. Configuration arrives as PML text, from the
 * ECS_LOG_CFG environment variable at construction or from later setup calls, and is applied as
 * clear, all and default keys followed by per-tag children. Level checks resolve a tag through
 * getLogLevel, falling back to the default, then compare numeric level values. Subclasses supply
 * isLoggable and write, and can reuse writeLogFile for output.
 */
package com.huawei.ecs.mtk.log;

import com.huawei.ecs.mtk.base.FileOutStream;
import com.huawei.ecs.mtk.base.StringOutStream;
import com.huawei.ecs.mtk.mt.SafeMap;
import com.huawei.ecs.mtk.pml.PmlInStream;
import com.huawei.ecs.mtk.pml.PmlOutStream;
import com.huawei.ecs.mtk.pml.ntv.Unit;
import com.huawei.ecs.mtk.util.Util;
import com.huawei.ecs.mtk.util.Verbose;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 日志管理对象的父类.
 */
public abstract class LoggerBase {
    static int count = 0;                                 // 已写入日志文件的次数.
    private static volatile LogLevel default_level_ = LogLevel.INFO;  // 默认日志等级
    /**
     * Only tags present here override the default level; any tag missing from the map falls back
     * to the default.
     */
    private final SafeMap<String, LogLevel> tags_ = new SafeMap<String, LogLevel>(); //每标记日志等级
    private String logfile_;                               // 日志文件名.
    /**
     * A value of zero or below disables the size check in writeLogFile, so the file grows without
     * rollover.
     */
    private long maxSize_;                                 // 日志最大长度.

    /**
     * 构造函数.
     *
     * @param filename 日志输出文件全路径名.
     * @param _maxSize 日志最大长度.
     */
    public LoggerBase(String filename, long _maxSize) {
        logfile_ = filename;
        maxSize_ = _maxSize;
        // An unset or empty variable skips configuration, leaving the default level and an empty
        // tag map.
        String cfg = System.getenv("ECS_LOG_CFG");
        if (cfg != null && cfg.length() > 0) {
            setup(cfg);
        }
    }

    /**
     * 构造函数.
     */
    public LoggerBase() {
        // With a null file name, writeLogFile writes nothing, so only subclass output such as the
        // console remains.
        this(null);
    }

    /**
     * 构造函数.
     *
     * @param filename 日志全路径名.
     */
    public LoggerBase(String filename) {
        this(filename, 0);
    }

    /**
     * 配置日志.
     *
     * @param pml 日志配置.
     */
    public void setup(String pml) {
        PmlInStream pis = null;
        try {
            pis = new PmlInStream(pml);
        } catch (Exception e) {
            // A parse failure is only logged; pis stays null and no configuration is applied.
            Logger.beginError().p(e).end();
        }

        if (pis != null) {
            Logger.beginInfo().p("logcfg = ").p(pis).end();
            setup(pis);
        }
    }

    /**
     * 配置日志.
     *
     * @param pis 日志配置.
     */
    public void setup(PmlInStream pis) {
        // Steps run in a fixed order: clear, then all, then default, then tag children, so later
        // steps win. For example, all=ERROR with a child net=DEBUG sets every existing tag and the
        // default to ERROR, then sets net to DEBUG.
        if (pis != null) {
            // clear: 清除所有标记的日志等级并设置默认等级.
            LogLevel clearLevel = getLevel(pis.get("clear"));
            if (clearLevel != null) {
                // The tags are removed before the default is set, so after clear only the default
                // level governs every tag.
                tags_.clear();
                setDefaultLevel(clearLevel);
            }

            // all: 所有标记及默认等级统一设置.
            LogLevel allLevel = getLevel(pis.get("all"));
            if (allLevel != null) {
                for (Map.Entry<String, LogLevel> i : tags_.entrySet()) {
                    i.setValue(allLevel);
                }
                setDefaultLevel(allLevel);
            }

            LogLevel defaultLevel = getLevel(pis.get("default"));
            if (defaultLevel != null) {
                setDefaultLevel(defaultLevel);
            }

            List<Unit> children = pis.children();
            if (children != null) {
                for (Unit u : children) {
                    // The reserved keys were handled above; without this skip they would also be
                    // stored as tag names.
                    if (u.name().equals("clear") || u.name().equals("all") || u.name().equals("default")) {
                        continue;
                    }
                    // A child with an empty value yields null and is skipped, so that tag keeps
                    // any level it already had.
                    LogLevel level = getLevel(u);
                    if (level != null) {
                        tags_.put(u.name(), level);
                    }
                }
            }
        }
    }

    /**
     * 获取日志等级.
     *
     * @param u
     * @return 日志等级，如果没有，空则返回null.
     */
    public static LogLevel getLevel(Unit u) {
        // Returns null for a missing unit or an empty value; callers treat null as not configured.
        if (u != null) {
            String value = u.valueString();
            if (!Util.empty(value)) {
                return LogLevel.get(value);
            }
        }
        return null;
    }


    /**
     * 获取未指定日志标记情况下生效的日志等级.
     *
     * @return 默认日志等级
     */
    public static LogLevel getDefaultLevel() {
        return LoggerBase.default_level_;
    }

    /**
     * 设置默认日志记录等级
     *
     * @param level 日志等级
     */
    public static void setDefaultLevel(LogLevel level) {
        Logger.beginInfo().p("default = ").p(level).end();
        LoggerBase.default_level_ = level;
    }

    /**
     * 切换日志等级，并设置默认日志等级.
     *
     * @param level 日志等级
     */
    public void setLogLevel(LogLevel level) {
        Logger.beginInfo().p("all = ").p(level).end();
        setDefaultLevel(level);
        // Only tags already in the map are changed; tags added later get whatever level they are
        // given.
        for (Map.Entry<String, LogLevel> i : tags_.entrySet()) {
            i.setValue(level);
        }
    }

    /**
     * 设置指定标签的日志等级，不设置影响全局为生效的日志等级.
     *
     * @param tag   指定的标签.
     * @param level 日志等级
     * @return 该标记之前的日志等级
     */
    public LogLevel setLogLevel(String tag, LogLevel level) {
        Logger.beginInfo().p(tag).p(" = ").p(level).end();
        // The map's put returns the previous level, or null when the tag is new.
        LogLevel old = tags_.put(tag, level);
        return old;
    }

    /**
     * 获取指定标签的日志等级.
     * 未配置标签级日志时，返回默认日志.
     *
     * @param tag 日志标记
     * @return 日志等级
     */
    public LogLevel getLogLevel(String tag) {
        LogLevel ll = null;
        // The lookup is skipped for a null tag because ConcurrentHashMap rejects null keys; such
        // calls get the default level.
        if (tag != null) {
            ll = tags_.get(tag);
        }
        if (ll == null) {
            ll = getDefaultLevel();
        }
        return ll;
    }

    /**
     * 设置文件日志名.
     *
     * @param filename 日志文件名.
     */
    public void setLogFile(String filename) {
        logfile_ = filename;
    }

    /**
     * 获取日志文件全路径名.
     *
     * @return 日志全路径
     */
    public String getLogFile() {
        return logfile_;
    }

    /**
     * 获取日志文件最大长度.
     * 如果该值为0，则不检查日志文件长度.
     *
     * @return 日志文件长度
     */
    public long getMaxLogFileSize() {
        return maxSize_;
    }

    /**
     * 设置日志文件最大长度.
     *
     * @param _maxSize 日志文件长度
     */
    public void setMaxLogFileSize(long _maxSize) {
        maxSize_ = _maxSize;
    }

    /**
     * 写日志到文件.
     * 检查并且改名过大的日志文件，并重建不存在的日志文件，
     * 可以在运行过程中删除日志文件使日志组件从新创建日志文件，
     * 每次追加时，将数据输入到日志文件的尾部.
     *
     * @param s 写入的内容.
     */
    protected void writeLogFile(String s) {
        if (logfile_ != null) {
            String bakfile = null;
            boolean needRename = false;
            boolean renameSuccess = false;

            long sizeLimit = getMaxLogFileSize();
            if (sizeLimit > 0) {
                File oldfile = new File(logfile_);
                // File.length() is zero for a missing file, so a deleted log is simply recreated.
                // Example: limit 100, file 90, record 20 gives 110, which is over 100, so the file
                // is renamed to the .bak name.
                if (oldfile.length() + s.length() > sizeLimit) {
                    needRename = true;
                    bakfile = logfile_ + ".bak";
                    File newfile = new File(bakfile);
                    if (newfile.exists()) {
                        // Any existing backup is deleted first because renameTo can fail when the
                        // target exists; the delete result is ignored.
                        Verbose.ignore(newfile.delete());
                    }
                    renameSuccess = oldfile.renameTo(newfile);
                }
            }

            // Opens in append mode; after a successful rename, this creates a fresh file.
            FileOutStream fos = new FileOutStream(logfile_, true);
            if (needRename) {
                String s1 = renameSuccess ? "success" : "failure";
                StringOutStream os = StringOutStream.begin();
                os.p("rename to ").p(bakfile).p(" ").p(s1);
                if (count > 0) {
                    os.nl().p(Logger.copyright(false));
                }
                // The rename outcome is written before the record itself, so the new file opens
                // with this note.
                fos.println(Logger.beginInfo().p(os).toString());
            }

            fos.println(s);
            fos.close();

            count++;
        }
    }

    /**
     * 返回日志配置.
     */
    public String toString() {
        PmlOutStream pos = new PmlOutStream();
        // The default is written first, then each tag, under the same key names that setup reads.
        pos.write_i("default", getDefaultLevel());
        for (Map.Entry<String, LogLevel> tag : tags_.entrySet()) {
            pos.write_i(tag.getKey(), tag.getValue());
        }
        return pos.toPml();
    }

    /**
     * @return 进程号.
     */
    public String getPid() {
        // The base class has no process id; callers receive null unless a subclass overrides this.
        return null;
    }

    /**
     * 写日志至文件.
     *
     * @param tag   标记.
     * @param level 等级.
     * @param s     内容.
     */
    protected void writeLogFile(String tag, LogLevel level, String s) {
        if (isFileLoggable(tag, level)) {
            writeLogFile(s);
        }
    }

    /**
     * 判断某标签是否可以记录日志，用户判断是否需要构建日志内容.
     *
     * @param tag   标记.
     * @param level 等级.
     * @return true = 可以记录，false = 不可以
     */
    public boolean isFileLoggable(String tag, LogLevel level) {
        return isLoggable(getLogLevel(tag), level);
    }

    /**
     * 判断默认级别是否可以记录日志.
     *
     * @param level 指定记录的日志等级.
     * @return true = 可以记录，false = 不可以.
     */
    public static boolean isLoggable(LogLevel level) {
        return isLoggable(getDefaultLevel(), level);
    }

    /**
     * 判断指定的日志等级是否可以被记录.
     *
     * @param _cfg   预定的日志等级
     * @param _write 需要记录的日志等级
     * @return true = 可以记录，false = 不可以.
     */
    public static boolean isLoggable(LogLevel _cfg, LogLevel _write) {
        // A record passes when its level value is at least the configured one. Example: configured
        // value 2 lets write value 3 through and rejects 1.
        return _write.value() >= _cfg.value();
    }

    /**
     * 判断标记指定级别的是否日志可记录.
     *
     * @param tag   标记.
     * @param level 等级.
     * @return 是/否.
     */
    public abstract boolean isLoggable(String tag, LogLevel level);

    /**
     * 写入日志.
     *
     * @param r 日志记录.
     */
    public abstract void write(Logger r);

}
