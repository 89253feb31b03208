/*
 * Broadcast receiver with an empty onReceive; any intent it receives has no effect.
 */
package com.lannonix.unicorn.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
