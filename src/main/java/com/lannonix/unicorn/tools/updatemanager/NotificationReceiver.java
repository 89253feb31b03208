/*
 * Broadcast receiver that flips the update manager between paused and resumed on each broadcast it
 * gets, keeping the current state in its own flag.
 */
package com.lannonix.unicorn.tools.updatemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
    public static final String ACTION = NotificationReceiver.class.getName();
    private UpdateManager updateManager;
    private boolean pause;

    public NotificationReceiver(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // pause starts false, so the first broadcast pauses, the second resumes.
        if (pause) {
            pause = false;
            updateManager.resume();
        } else {
            pause = true;
            updateManager.pause();
        }
    }
}
