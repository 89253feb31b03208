/*
 * Acts on the result of a QR-code scan activity. The two Fragment overloads only pass on their
 * host Activity to the Activity overload. That overload reads the scanned "text" extra, parses it
 * with QRCodeFactory, and dispatches recognised API URIs. "addRoster" opens a vCard screen for the
 * encoded JID through VCardHelper, and "joinGroupchat" opens the group-chat screen for it.
 */
package com.lannonix.unicorn.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;

import com.lannonix.unicorn.activity.GroupChatTransactionActivity_;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.QRCodeFactory;
import com.lannonix.unicorn.tools.QRCodeResult;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

public class QRCodeCaptureResultHandler {

    /**
     * fragment.getActivity() is passed as-is, so the fragment should still be attached when this
     * is called.
     */
    public static void onActivityResult(RyJidProperty property, Fragment fragment,
                                        int resultCode, Intent data, RyFeatureManager featureManager) {
        onActivityResult(property, fragment.getActivity(), resultCode, data, featureManager);
    }

    public static void onActivityResult(RyJidProperty property, android.support.v4.app.Fragment fragment,
                                        int resultCode, Intent data, RyFeatureManager featureManager) {
        onActivityResult(property, fragment.getActivity(), resultCode, data, featureManager);
    }

    public static void onActivityResult(RyJidProperty property, Activity activity,
                                        int resultCode, Intent data, RyFeatureManager featureManager) {
        QRCodeResult qrCodeResult;
        // A cancelled scan or a missing result Intent falls through with no action and no log.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String text = data.getStringExtra("text");
            if (TextUtils.isEmpty(text)) {
                RyLog.d("QRCode result is empty.");
            } else {
                RyLog.d(text);
                qrCodeResult = QRCodeFactory.fromText(text);
                // A non-API text is only logged. An API URI whose action is neither case below is
                // ignored without logging.
                if (qrCodeResult.isAPIUri()) {
                    String action = qrCodeResult.getAction();
                    String data1 = qrCodeResult.getData();
                    switch (action) {
                        case "addRoster":
                            VCardHelper.start(activity, data1, featureManager);
                            break;
                        case "joinGroupchat":
                            GroupChatTransactionActivity_.intent(activity).jid(data1).start();
                            break;
                    }
                } else {
                    RyLog.d("Unknown QRCode.");
                }
            }
        }
    }

}
