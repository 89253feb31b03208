/*
 * Static helpers over Android system services and views: reading EditText text, hit-testing a
 * point against a view, device identity, service and process queries, hiding the keyboard and
 * network state. The TelephonyManager device ID feeds the two resource-suffix methods, which
 * append a hex CRC of that ID to a caller-supplied string. Each method fetches the system service
 * it needs from the given Context on every call, and the class keeps no state.
 */
package com.lannonix.unicorn.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public class AndroidUtils {

    public static String getEditText(final EditText editText) {
        // Returns an empty string, never null, when the view or its text is null.
        String text = "";
        if (editText != null) {
            Editable editable = editText.getText();
            if (editable != null) {
                text = editable.toString();
            }
        }
        return text;
    }

    public static boolean pointInView(float x, float y, View v) {
        int location[] = new int[2];
        // The view's window position is compared with strict inequalities, so x and y must be
        // window coordinates, and a point exactly on an edge counts as outside.
        v.getLocationInWindow(location);
        return x > location[0] && x < location[0] + v.getWidth() && y > location[1] && y < location[1] + v.getHeight();
    }


    public static String getDeviceID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getResourceWithCRC32DeviceId(Context context, String resource) {
        final String deviceId = AndroidUtils.getDeviceID(context);
        // Without a device ID the resource comes back unchanged. Otherwise "res" becomes "res-"
        // followed by the CRC32 of the ID in hex.
        if (deviceId != null && !"".equals(deviceId)) {
            long result = AlgorithmUtils.getCRC32Value(deviceId);
            resource += "-" + Long.toHexString(result);
        }
        return resource;
    }

    public static String getResourceWithCRC16DeviceId(Context context, String resource, boolean isConflict) {
        final String deviceId = AndroidUtils.getDeviceID(context);
        if (deviceId != null && !"".equals(deviceId)) {
            int result = AlgorithmUtils.getCRC16Value(deviceId);
            // Without isConflict the suffix is the plain hex CRC16 of the device ID. With it, a
            // random offset from 0 to 1023 is added before formatting, so repeated calls can give
            // different suffixes for the same device.
            if (!isConflict) {
                resource += "-" + Integer.toHexString(result);
            } else {
                int randNumber = (int) (Math.random() * 1024);
                resource += "-" + Integer.toHexString(result + randNumber);
            }
        }
        return resource;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to Integer.MAX_VALUE entries, which covers every running service, then
        // matches the component class name exactly.
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
                if (serviceClassName.equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isApkDebugAble(Context context) {
        final ApplicationInfo info = context.getApplicationInfo();
        // True only when the application flags include FLAG_DEBUGGABLE, and false when there is no
        // ApplicationInfo.
        return (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public static void hideSoftKeyboard(Activity activity) {
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        final View view = activity.getCurrentFocus();
        // The window token comes from the focused view, so nothing happens when no view has focus.
        if (view != null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isTaskEmpty(Context context) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // A SecurityException is printed and leaves the result false.
            List<ActivityManager.RunningAppProcessInfo> task = activityManager.getRunningAppProcesses();
            result = task.isEmpty();
        } catch (SecurityException se) {
            se.printStackTrace();
        }

        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network means unavailable, while a network that is still connecting counts as
        // available.
        if (info == null) {
            return false;
        }

        return info.isConnectedOrConnecting();
    }

    public static int getNetInfoType(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectMgr.getActiveNetworkInfo();

        if (info != null) {
            // Wi-Fi maps to NETWORK_TYPE_UNKNOWN (0), mobile to its subtype, and no active network
            // to -1. Any other network type falls through to 0, the same value as Wi-Fi.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return TelephonyManager.NETWORK_TYPE_UNKNOWN;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return info.getSubtype();
            }
        } else {
            return -1;
        }
        return 0;
    }
}
