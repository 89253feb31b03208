/*
 * Creates the single SystemBean_ for the process on the first getInstance_ call, using the
 * application context, and returns it on later calls. init_ looks up five system services from
 * that context, then sets application, context and applicationBean. It calls afterInject last, so
 * afterInject runs with those fields already filled. The view-change notifier is set to null
 * during construction and restored afterwards.
 */
package com.lannonix.unicorn.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import com.lannonix.unicorn.RooyeeApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemBean_
    extends SystemBean
{

    private Context context_;
    private static SystemBean_ instance_;

    private SystemBean_(Context context) {
        context_ = context;
    }

    public static SystemBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Using getApplicationContext keeps this long-lived singleton from holding on to the
            // caller's Activity.
            instance_ = new SystemBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        activityManager = ((ActivityManager) context_.getSystemService(Context.ACTIVITY_SERVICE));
        telephonyManager = ((TelephonyManager) context_.getSystemService(Context.TELEPHONY_SERVICE));
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        inputMethodManager = ((InputMethodManager) context_.getSystemService(Context.INPUT_METHOD_SERVICE));
        wifiManager = ((WifiManager) context_.getSystemService(Context.WIFI_SERVICE));
        application = RooyeeApplication_.getInstance();
        context = context_;
        applicationBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

}
