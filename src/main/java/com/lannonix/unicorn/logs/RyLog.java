/*
 * Each of v to e passes its mask bit and Android priority to log. log finds the calling class on
 * the stack, checks isLoggable against the volatile config, formats the text and prints it. The
 * tag is "Rooyee:" plus the caller's simple name.
 */
package com.lannonix.unicorn.logs;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;

/**
 * The app's log on top of android.util.Log. Messages are printf formats with their arguments; a
 * Throwable message or a Throwable last argument prints its stack trace. Until {@link #init} every
 * level prints.
 */
public class RyLog {
    /**
     * Each level is one bit, so a mask combines them. A mask of 24 (WARN|ERROR) prints only w and
     * e.
     */
    public static final byte VERBOSE = 1;
    public static final byte DEBUG = 2;
    public static final byte INFO = 4;
    public static final byte WARN = 8;
    public static final byte ERROR = 16;

    private static final String TAG = "Rooyee";

    private static volatile LogConfig config;

    public static void init(Context context, LogConfig logConfig) {
        config = logConfig;
    }

    public static void v(Object msg, Object... args) {
        log(VERBOSE, Log.VERBOSE, msg, args);
    }

    public static void d(Object msg, Object... args) {
        log(DEBUG, Log.DEBUG, msg, args);
    }

    public static void i(Object msg, Object... args) {
        log(INFO, Log.INFO, msg, args);
    }

    public static void w(Object msg, Object... args) {
        log(WARN, Log.WARN, msg, args);
    }

    public static void e(Object msg, Object... args) {
        log(ERROR, Log.ERROR, msg, args);
    }

    /** Whether a message of this level from this class prints under the current config. */
    static boolean isLoggable(byte level, String className) {
        // Read once, so all the checks use one config even if init runs meanwhile.
        LogConfig c = config;
        if (c == null) {
            return true;
        }
        if ((c.getLogLevel() & level) == 0) {
            return false;
        }
        HashSet<Class<?>> classes = c.getClassesToMute();
        if (classes != null) {
            for (Class<?> clazz : classes) {
                // Matching name plus "$" also mutes nested and anonymous classes; muting com.a.Foo
                // mutes com.a.Foo$1.
                if (clazz.getName().equals(className)
                        || className.startsWith(clazz.getName() + "$")) {
                    return false;
                }
            }
        }
        HashSet<String> packages = c.getPackagesToMute();
        if (packages != null) {
            for (String p : packages) {
                // The added dot means "com.a" mutes com.a.b.Bar but not com.ab.Foo.
                if (className.startsWith(p + ".")) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void log(byte level, int priority, Object msg, Object... args) {
        // the caller is the first frame after the RyLog frames
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String caller = "";
        boolean inLog = false;
        // The first non-RyLog frame after a RyLog frame is the caller. If none is found, the
        // caller stays "" and the tag is "Rooyee:".
        for (StackTraceElement el : stack) {
            if (el.getClassName().equals(RyLog.class.getName())) {
                inLog = true;
            } else if (inLog) {
                caller = el.getClassName();
                break;
            }
        }
        if (!isLoggable(level, caller)) {
            return;
        }
        Throwable tr = null;
        String text;
        if (msg instanceof Throwable) {
            tr = (Throwable) msg;
            text = String.valueOf(tr.getMessage());
        } else {
            if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
                tr = (Throwable) args[args.length - 1];
            }
            text = String.valueOf(msg);
            // A lone Throwable argument skips formatting. In e("failed %s", 42, ex), the extra
            // Throwable is ignored by format and prints "failed 42" and then the trace.
            if (args != null && args.length > 0 && !(args.length == 1 && tr != null)) {
                try {
                    text = String.format(text, args);
                } catch (RuntimeException ignored) {
                    // not a format: print the text as it is
                }
            }
        }
        // A caller of com.x.Foo$1 gives the tag "Rooyee:Foo$1".
        String tag = TAG + ":" + caller.substring(caller.lastIndexOf('.') + 1);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag, text);
    }
}
