/*
 * Hides an activity's soft keyboard by delegating to AndroidUtils.
 */
package com.lannonix.unicorn.tools;

import android.app.Activity;

public class SystemUtil {

    public static void hideSoftInput(Activity activity) {
        AndroidUtils.hideSoftKeyboard(activity);
    }
}
