/*
 * Both compressImage overloads wrap their work in Observable.fromCallable, so nothing is read or
 * written until subscription, and any exception arrives through onError. The path overload either
 * copies the file byte for byte or decodes it subsampled and hands the bitmap to write; the bitmap
 * overload calls write directly. write caps the longer side at MAX_SIDE, keeps the aspect ratio
 * and stores a JPEG.
 */
package com.lannonix.unicorn.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Writes an image to be sent as a JPEG file and emits that file's path.
 */
public class ImageCompressUtil {

    /**
     * The longer side of a sent image that is not sent in original size.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress takes.
     */
    private static final int QUALITY = 80;

    /**
     * The original option copies the file unchanged; otherwise the image is scaled down to
     * MAX_SIDE and encoded as JPEG.
     */
    public static Observable<String> compressImage(final String path, final boolean isOriginal, final String outPath) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (isOriginal) {
                    FileInputStream in = new FileInputStream(path);
                    try {
                        RyFileUtils.copyStream(in, new FileOutputStream(outPath));
                    } finally {
                        // copyStream closes both streams itself; this close only matters when
                        // opening outPath throws before copyStream runs.
                        RyFileUtils.closeQuietly(in);
                    }
                    return outPath;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // A bounds-only decode that fails leaves a non-positive size, so files that cannot
                // be decoded stop here.
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    throw new IOException("not an image: " + path);
                }
                // For 4000x3000 the loop stops at 2, but 2000 still exceeds 1280, so the sample
                // becomes 4 and the image decodes at 1000x750.
                options.inSampleSize = BitmapUtils.sampleSize(options.outWidth, options.outHeight, MAX_SIDE, MAX_SIDE);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    throw new IOException("not an image: " + path);
                }
                return write(bitmap, outPath);
            }
        });
    }

    public static Observable<String> compressImage(final Bitmap bitmap, final String outPath) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return write(bitmap, outPath);
            }
        });
    }

    private static String write(Bitmap bitmap, String outPath) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer > MAX_SIDE) {
            // Integer math keeps the ratio: 2000x1500 becomes 1280x960.
            bitmap = Bitmap.createScaledBitmap(bitmap, width * MAX_SIDE / longer, height * MAX_SIDE / longer, true);
        }
        FileOutputStream out = new FileOutputStream(outPath);
        try {
            // A false return from compress becomes an exception, so the Observable fails instead
            // of emitting the path of an incomplete file.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("could not write " + outPath);
            }
        } finally {
            RyFileUtils.closeQuietly(out);
        }
        return outPath;
    }
}
