/*
 * A table of extensions to MIME types, filled once in the static block, serves two ends:
 * getMimeType looks names up in it, falling back to the platform MimeTypeMap, and the specific is*
 * checks compare against its entries, so editing an entry changes both. Family checks match the
 * type's prefix, specific ones whole types ignoring case, and both answer false for null. The rest
 * formats sizes in steps of 1024, copies and closes streams, and returns app directories that are
 * created when missing and fall back to internal storage.
 */
package com.lannonix.unicorn.tools;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File helpers: MIME types from file names, the kind of a MIME type, sizes for display, stream
 * copying and the app's external directories.
 */
public class RyFileUtils {

    public static final String MIMETYPE_JPG = "image/jpeg";
    public static final String MIMETYPE_AUDIO_AMR = "audio/amr";

    /**
     * Written only in the static initializer; class initialization completes before any static
     * method can read it.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        MIME_TYPES.put("jpg", MIMETYPE_JPG);
        MIME_TYPES.put("jpeg", MIMETYPE_JPG);
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("amr", MIMETYPE_AUDIO_AMR);
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("avi", "video/x-msvideo");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("log", "text/plain");
        MIME_TYPES.put("xml", "text/xml");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("rar", "application/x-rar-compressed");
        MIME_TYPES.put("7z", "application/x-7z-compressed");
        MIME_TYPES.put("gz", "application/gzip");
        MIME_TYPES.put("tar", "application/x-tar");
    }

    /**
     * The MIME type of a file name or path, from its extension; null when it has none or the
     * extension is unknown.
     */
    public static String getMimeType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Only the last path segment counts, so a dot in a folder name such as "v1.2/readme"
        // yields no extension.
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        // "readme" and "notes." give null; ".nomedia" passes with extension "nomedia".
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        // Locale.US keeps lower-casing independent of the device language, where for example
        // Turkish would map "I" to a dotless i.
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        String mime = MIME_TYPES.get(extension);
        if (mime == null) {
            // Extensions missing from the table are asked of the platform, which may still return
            // null.
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mime;
    }

    private static boolean startsWith(String mimeType, String prefix) {
        return mimeType != null && mimeType.toLowerCase(Locale.US).startsWith(prefix);
    }

    private static boolean oneOf(String mimeType, String... types) {
        if (mimeType != null) {
            for (String type : types) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isImage(String mimeType) {
        return startsWith(mimeType, "image/");
    }

    public static boolean isAudio(String mimeType) {
        return startsWith(mimeType, "audio/");
    }

    public static boolean isVideo(String mimeType) {
        return startsWith(mimeType, "video/");
    }

    public static boolean isPlainText(String mimeType) {
        return startsWith(mimeType, "text/");
    }

    public static boolean isApk(String mimeType) {
        return oneOf(mimeType, MIME_TYPES.get("apk"));
    }

    public static boolean isPDF(String mimeType) {
        return oneOf(mimeType, MIME_TYPES.get("pdf"));
    }

    public static boolean isWord(String mimeType) {
        return oneOf(mimeType, MIME_TYPES.get("doc"), MIME_TYPES.get("docx"));
    }

    public static boolean isExcel(String mimeType) {
        return oneOf(mimeType, MIME_TYPES.get("xls"), MIME_TYPES.get("xlsx"));
    }

    public static boolean isPowerPoint(String mimeType) {
        return oneOf(mimeType, MIME_TYPES.get("ppt"), MIME_TYPES.get("pptx"));
    }

    public static boolean isCompressedFile(String mimeType) {
        return oneOf(mimeType, MIME_TYPES.get("zip"), MIME_TYPES.get("rar"), MIME_TYPES.get("7z"),
                MIME_TYPES.get("gz"), MIME_TYPES.get("tar"), "application/x-zip-compressed");
    }

    /**
     * 1536 gives "1.5 KB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The group is the whole power of 1024 below size: 5000000 gives a base-1024 log of about
        // 2.2, so MB, and 5000000 / 1048576 = 4.77 prints as "4.8 MB".
        int group = (int) (Math.log10(size) / Math.log10(1024));
        // Sizes from 1024^5 up stay in TB, e.g. "1,024 TB".
        if (group >= units.length) {
            group = units.length - 1;
        }
        // The pattern keeps at most one decimal and groups thousands; DecimalFormat uses the
        // default locale's separators.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are swallowed, so a caller's finally block cannot replace a
                // pending exception with one from closing.
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * Copies all of in to out and closes both: closing an upload stream is what ends the upload.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Flushed inside the try so buffered data is written before the finally closes the
            // stream.
            out.flush();
        } finally {
            // Both are closed even when reading or writing throws.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * The app's cache dir on external storage, or the internal one when there is none.
     */
    public static File getExternalCacheDir(Context context) {
        // External storage may be unavailable, in which case the platform returns null.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The per-user directory named by the jid under the app's external files dir.
     */
    public static File getExternalFilesDir(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            // Without external storage the per-user directory is made under the internal files
            // dir.
            root = context.getFilesDir();
        }
        // name becomes a child of root as given; the directory and any parents are created when
        // missing.
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
