/*
 * A Universal Image Loader displayer fixed by two flags. display grays the bitmap for an offline
 * owner, then crops it square and rounds it when asked, and sets the result on the target view.
 */
package com.lannonix.unicorn.helper;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.lannonix.unicorn.tools.BitmapUtils;

/**
 * Shows an avatar gray while its owner is offline, and round when asked.
 */
public class AvatarDisplayer implements BitmapDisplayer {
    private final boolean isOnline;
    private final boolean roundedCorner;

    public AvatarDisplayer(boolean isOnline, boolean roundedCorner) {
        this.isOnline = isOnline;
        this.roundedCorner = roundedCorner;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Graying comes before cropping, so an offline round avatar is both gray and round.
        if (!isOnline) {
            bitmap = BitmapUtils.grayBitmap(bitmap);
        }
        if (roundedCorner) {
            bitmap = BitmapUtils.cropSquareBimtap(bitmap);
            // A radius of half the square's side gives a circle; a 96 px square gets radius 48.
            bitmap = BitmapUtils.getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 2);
        }
        imageAware.setImageBitmap(bitmap);
    }
}
