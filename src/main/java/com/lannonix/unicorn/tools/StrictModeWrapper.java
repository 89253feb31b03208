package com.lannonix.unicorn.tools;

import android.content.Context;
import android.os.StrictMode;

/**
 * Turns StrictMode on in debuggable builds only; it logs disk and network use on the main thread.
 */
public class StrictModeWrapper {

    public static void init(Context context) {
        if (AndroidUtils.isApkDebugAble(context)) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }
}
