/*
 * Runs each bitmap the image loader hands it through a BitmapUtils square crop, then an optional
 * gray pass when isGray is set, and finally a rounded-corner pass.
 */
package com.lannonix.unicorn.image_loader.bitmap_processor;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.lannonix.unicorn.tools.BitmapUtils;

public class CircularBitmapProcessor implements BitmapProcessor{

    public boolean isGray;

    public CircularBitmapProcessor() {
        this(false);
    }

    public CircularBitmapProcessor(boolean isGray) {
        this.isGray = isGray;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        bitmap = BitmapUtils.cropSquareBimtap(bitmap);
        if (isGray) {
            bitmap = BitmapUtils.grayBitmap(bitmap);
        }
        // The radius is half the width measured after the crop, so a 120 px wide result gives a
        // radius of 60.
        int radius = bitmap.getWidth()/2;
        bitmap = BitmapUtils.getRoundedCornerBitmap(bitmap, radius);
        return bitmap;
    }
}
