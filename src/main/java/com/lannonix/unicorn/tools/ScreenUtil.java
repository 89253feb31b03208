/*
 * Converts dp to pixels using the display density, and reads the display width in pixels.
 */
package com.lannonix.unicorn.tools;

import android.content.Context;

public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds to nearest: 3 dp at density 1.5 gives 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
