/*
 * Static logging helpers that tag each message with the calling class, method and line, read from
 * the stack trace. Each of v, d, i, w and e is gated by LEVEL and writes to android.util.Log. When
 * PRINT is set and PRINT_LEVEL allows, it instead appends a timestamped line to a per-day file in
 * an app folder on external storage. With PRINT false and LEVEL VERBOSE as set here, every call
 * goes to Log.
 */
package com.lannonix.unicorn.tools;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打印日志工具类(DEBUG版)
 */
public class LogUtil {
	/**
	 * 标签前缀
	 */
	private static final String TAG_PREFIX = "UNICORN_INFO";
	/*路径*/
	private static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/app/";
	/**
	 * 是否打印
	 */
	private static final boolean PRINT = false;
	/**
	 * 1 - v / 2 - d / 3 - i / 4 - w  / 5 - e / 6 - nothing
	 */
	private static final int VERBOSE = 1;
	private static final int DEBUG = 2;
	private static final int INFO = 3;
	private static final int WARN = 4;
	private static final int ERROR = 5;
	private static final int NOTHING = 6;
	/**
	 * 日志输出等级
	 */
	private static final int LEVEL = VERBOSE;
	/**
	 * 打印等级
	 */
	private static final int PRINT_LEVEL = VERBOSE;

	/**
	 * 获取日志标签，打印语句所在行
	 */
	private static String getTag() {
		// On Android, frames 0 and 1 are the stack-walk calls, 2 is getTag and 3 the logging
		// method, so frame 4 is the code that called LogUtil; getTag must only be called directly
		// from v, d, i, w or e.
		StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
		String callerClazzName = caller.getClassName();
		// Keeps only the simple class name, so com.example.Foo becomes Foo; a nested class keeps
		// its $ suffix.
		callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
		String methodName = caller.getMethodName();
		//获取行号
		int lineNumber = caller.getLineNumber();
		String tag = TAG_PREFIX + ": " + callerClazzName + "#" + methodName + "(line:" + lineNumber + ")";
		return tag;
	}

	/**
	 * 打印提示信息
	 */
	public static void v(Object obj) {
		// A call logs only when its level is at least LEVEL; PRINT and PRINT_LEVEL then choose
		// file or Log.
		if (LEVEL <= VERBOSE) {
			String tag = getTag();
			if (PRINT && PRINT_LEVEL <= VERBOSE) {
				print(tag, obj);
			} else {
				Log.v(tag, String.valueOf(obj));
			}
		}
	}

	/**
	 * 打印调试信息
	 */
	public static void d(Object obj) {
		if (LEVEL <= DEBUG) {
			String tag = getTag();
			if (PRINT && PRINT_LEVEL <= DEBUG) {
				print(tag, obj);
			} else {
				Log.d(tag, String.valueOf(obj));
			}
		}
	}

	/**
	 * 打印基本信息
	 */
	public static void i(Object obj) {
		if (LEVEL <= INFO) {
			String tag = getTag();
			if (PRINT && PRINT_LEVEL <= INFO) {
				print(tag, obj);
			} else {
				Log.i(tag, String.valueOf(obj));
			}
		}
	}

	/**
	 * 打印警告信息
	 */
	public static void w(Object obj) {
		if (LEVEL <= WARN) {
			String tag = getTag();
			if (PRINT && PRINT_LEVEL <= WARN) {
				print(tag, obj);
			} else {
				Log.w(tag, String.valueOf(obj));
			}
		}
	}

	/**
	 * 打印异常信息
	 */
	public static void e(Object obj) {
		if (LEVEL <= ERROR) {
			String tag = getTag();
			if (PRINT && PRINT_LEVEL <= ERROR) {
				print(tag, obj);
			} else {
				Log.e(tag, String.valueOf(obj));
			}
		}
	}

	/**
	 * 保存日志信息到文件中
	 */
	private static void print(String tag, Object obj) {
		SimpleDateFormat formatter = new SimpleDateFormat();
		Date date = new Date();
		formatter.applyPattern("yyyyMMdd");
		// There is one file per day, named by the yyyyMMdd pattern plus .log, so all lines from
		// the same day go to one file.
		String fileName = FILE_PATH + formatter.format(date) + ".log";
		formatter.applyPattern("[yyyy-MM-dd HH:mm:ss]");
		String time = formatter.format(date);

		BufferedWriter writer = null;
		try {
			File file = new File(fileName);
			if (!file.exists()) {
				createFile(fileName);
			}
			// Append mode keeps earlier lines in the day's file.
			writer = new BufferedWriter(new FileWriter(fileName, true));
			// The message follows the tag with no separator, and each line ends with CRLF.
			writer.write(time + " " + tag + obj + "\r\n");
			writer.flush();
		} catch (Exception e) {
			// Any exception is printed and swallowed, so logging never throws to the caller.
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 创建日志文件，必要时先创建其所在的文件夹
	 * @param path 文件路径
	 */
	private static void createFile(String path) throws IOException {
		// The directory is everything before the last slash; mkdir creates only that one level, so
		// its parent must already exist.
		String dir = path.substring(0, path.lastIndexOf("/"));
		System.out.println(dir);
		System.out.println(path);
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdir();
		}
		File file2 = new File(path);
		file2.createNewFile();

	}
}
