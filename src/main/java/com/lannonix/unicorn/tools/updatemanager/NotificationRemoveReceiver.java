/*
 * Broadcast receiver for the notification-deleted broadcast; ACTION is its class name.
 */
package com.lannonix.unicorn.tools.updatemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notification删除广播
 */
public class NotificationRemoveReceiver extends BroadcastReceiver {
    public static final String ACTION = NotificationRemoveReceiver.class.getName();
    private UpdateManager updateManager;

    public NotificationRemoveReceiver(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intent contents are ignored, so any delivery makes the update manager remove its
        // notification.
        updateManager.removeNotification();
    }
}
