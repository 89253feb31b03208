package com.lannonix.unicorn.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lannonix.unicorn.activity.RooyeeOrganVCardActivity_;
import com.lannonix.unicorn.activity.RooyeeVCardActivity_;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Opens a contact's vCard screen, choosing the organization screen when the server supports it.
 */
public class VCardHelper {

    /**
     * Start VCard Activity, using
     * {@link RooyeeOrganVCardActivity_} if the server support Organization VCard. using {@link RooyeeVCardActivity_} otherwise.
     * If the context is not an Activity, the Activity is started with FLAG_ACTIVITY_NEW_TASK, so it can be used with
     * a normal context like the application context.
     */
    public static void start(Context context, String jid, RyFeatureManager featureManager) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity context
        // such as the application context.
        boolean isActivity = context instanceof Activity;
        start(context, jid, !isActivity, featureManager);
    }

    /**
     * Start VCard Activity, using
     * {@link RooyeeOrganVCardActivity_} if the server support Organization VCard. using {@link RooyeeVCardActivity_} otherwise.
     *
     * @param newTask        set {@code true} to start the Activity as a new task.
     * @param featureManager If this is {@code null}, there is no way to check if the server support Organization VCard. using {@link RooyeeVCardActivity_} as the default.
     */
    public static void start(@NonNull Context context, String jid, boolean newTask, @Nullable RyFeatureManager featureManager) {
        // A null or empty jid does nothing.
        if (!TextUtils.isEmpty(jid)) {
            // Only the bare address is passed on, so a resource such as "/phone" is dropped.
            String bareAddress = XMPPUtils.parseBareAddress(jid);
            if (featureManager == null) {
                RyLog.e("featureManager is null");
            }
            ActivityIntentBuilder builder;
            // A null featureManager falls back to the plain vCard screen.
            if (featureManager != null && featureManager.supportOrganizationVCard()) {
                builder = RooyeeOrganVCardActivity_.intent(context)
                        .bareJid(bareAddress);
            } else {
                builder = RooyeeVCardActivity_.intent(context)
                        .bareJid(bareAddress);
            }
            if (newTask) {
                builder.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            builder.start();
        }
    }
}
