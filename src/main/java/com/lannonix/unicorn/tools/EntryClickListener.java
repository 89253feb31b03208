/*
 * Wires the action buttons of a contact entry to dialling, texting, chat and vCard screens.
 * bindActionListener looks up the entry's SIP, phone and mobile numbers and puts them in a map
 * shared with one OnActionClickListener for all buttons. It shows the vCard button only for plain
 * contacts and disables buttons whose numbers are missing. bindBlockActionListener sets up a
 * two-button variant whose listener hides the entry's view after each click.
 */
package com.lannonix.unicorn.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.ChatActivity_;
import com.lannonix.unicorn.activity.ContactSettingActivity_;
import com.lannonix.unicorn.helper.VCardHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import java.util.HashMap;
import java.util.Map;

public class EntryClickListener {

    /**
     * The view must contain all six button ids, since each one is used without a null check.
     */
    public static void bindActionListener(final View view, RyJidProperty property, Context context,
            String jid, boolean hasSip, RyFeatureManager featureManager) {
        ImageButton buttonChat = (ImageButton) view.findViewById(R.id.button_chat);
        ImageButton buttonVCard = (ImageButton) view.findViewById(R.id.button_vcard);
        ImageButton buttonPhone = (ImageButton) view.findViewById(R.id.button_phone);
        ImageButton buttonSms = (ImageButton) view.findViewById(R.id.button_sms);
        ImageButton buttonSIP = (ImageButton) view.findViewById(R.id.button_sip);
        ImageButton buttonVideo = (ImageButton) view.findViewById(R.id.button_video);

        // Numbers are looked up by the bare address parsed from jid, while the type lookup below
        // uses jid as given.
        String bareJid = XMPPUtils.parseBareAddress(jid);
        String sipNumber = property.getSip(bareJid);
        String phoneNumber = property.getPhone(bareJid);
        String mobileNumber = property.getMobile(bareJid);

        // The listener reads this map at click time, so it sees the numbers as they were when the
        // entry was bound.
        Map<String, String> map = new HashMap<String, String>();

        map.put("sipNumber", sipNumber);
        map.put("phoneNumber", phoneNumber);
        map.put("mobileNumber", mobileNumber);
        OnActionClickListener listener = new OnActionClickListener(view, context, jid, map, featureManager);

        // Only a plain contact gets the vCard button; types not listed leave its visibility
        // unchanged.
        switch (property.getType(jid)) {
            case contact:
                buttonVCard.setVisibility(View.VISIBLE);
                break;
            case discuss:
                buttonVCard.setVisibility(View.GONE);
                break;
            case groupchat:
                buttonVCard.setVisibility(View.GONE);
                break;
            case customerService:
                buttonVCard.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        buttonChat.setOnClickListener(listener);
        buttonVCard.setOnClickListener(listener);
        buttonPhone.setOnClickListener(listener);
        buttonSms.setOnClickListener(listener);
        buttonSIP.setOnClickListener(listener);
        buttonVideo.setOnClickListener(listener);

        // Phone stays enabled if either number exists, SMS needs a mobile number, and SIP and
        // video need both a SIP number and hasSip. Nothing here re-enables a button.
        if ((map.get("phoneNumber") == null || TextUtils.isEmpty(map.get("phoneNumber")))
                && (map.get("mobileNumber") == null || TextUtils.isEmpty(map.get("mobileNumber")))) {
            disableImageButton(buttonPhone);
        }
        if (map.get("mobileNumber") == null || TextUtils.isEmpty(map.get("mobileNumber"))) {
            disableImageButton(buttonSms);
        }
        if (map.get("sipNumber") == null || TextUtils.isEmpty(map.get("sipNumber"))
                || !hasSip) {
            disableImageButton(buttonSIP);
            disableImageButton(buttonVideo);
        }
    }

    /**
     * The view must contain the chat and vCard buttons; the other action buttons are left
     * untouched.
     */
    public static void bindBlockActionListener(final View view, Context context, final String jid, RyFeatureManager featureManager) {
        ImageButton buttonChat = (ImageButton) view.findViewById(R.id.button_chat);
        ImageButton buttonVcard = (ImageButton) view.findViewById(R.id.button_vcard);
        OnBlockActionClickListener listener = new OnBlockActionClickListener(view, context, jid, featureManager);
        buttonChat.setOnClickListener(listener);
        buttonVcard.setOnClickListener(listener);
    }

    static class OnActionClickListener implements View.OnClickListener {

        private Context context;

        private String jid;

        private Map<String, String> map;

        private View view;

        private RyFeatureManager mFeatureManager;

        public OnActionClickListener(View view, Context context, String jid, Map<String, String> map, RyFeatureManager featureManager) {
            this.context = context;
            this.jid = jid;
            this.map = map;
            this.view = view;
            this.mFeatureManager = featureManager;
        }

        /**
         * Each branch rechecks the number it needs, so a click that reaches here with an empty
         * number does nothing.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_video:
                    if (map.get("sipNumber") != null && !TextUtils.isEmpty(map.get("sipNumber"))) {
                        doVideoAction(context, map.get("sipNumber"));
                    }
                    break;
                case R.id.button_chat:
                    // Chat opens with the full jid, not the bare address used for the number
                    // lookups.
                    ChatActivity_.intent(context).jid(jid).start();
                    break;
                case R.id.button_phone:
                    // The mobile number wins over the landline when both exist.
                    if (map.get("mobileNumber") != null && !TextUtils.isEmpty(map.get("mobileNumber"))) {
                        doCallAction(context, map.get("mobileNumber"));
                    } else if (map.get("phoneNumber") != null && !TextUtils.isEmpty(map.get("phoneNumber"))) {
                        doCallAction(context, map.get("phoneNumber"));
                    }
                    break;
                case R.id.button_sms:
                    if (map.get("mobileNumber") != null && !TextUtils.isEmpty(map.get("mobileNumber"))) {
                        doSmsAction(context, map.get("mobileNumber"));
                    }
                    break;
                case R.id.button_sip:
                    if (map.get("sipNumber") != null && !TextUtils.isEmpty(map.get("sipNumber"))) {
                        doSipAction(context, map.get("sipNumber"));
                    }
                    break;
                case R.id.button_vcard:
                    VCardHelper.start(context, jid, mFeatureManager);
                default:
                    break;
            }
        }
    }

    /**
     * In this variant chat opens the contact settings instead of a conversation. After any click,
     * handled or not, the entry's view is hidden.
     */
    static class OnBlockActionClickListener implements View.OnClickListener {

        private Context context;

        private String jid;

        private View view;

        private RyFeatureManager mRyFeatureManager;

        public OnBlockActionClickListener(View v, Context context, String jid, RyFeatureManager featureManager) {
            this.context = context;
            this.jid = jid;
            this.view = v;
            this.mRyFeatureManager = featureManager;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_chat:
                    ContactSettingActivity_.intent(context).jid(jid).start();
                    break;
                case R.id.button_vcard:
                    VCardHelper.start(context, jid, mRyFeatureManager);
                default:
                    break;
            }
            view.setVisibility(View.GONE);

        }
    }

    /**
     * A disabled button keeps its listener but receives no clicks.
     */
    private static void disableImageButton(ImageButton button) {
        button.setEnabled(false);
    }

    /**
     * Numbers not starting with 0 or 1 get a warning toast but are still dialled. One leading 0 is
     * stripped before the tel URI is built: "0123" dials "123" with no toast, "00123" dials
     * "0123", and "5123" warns, then dials "5123". ACTION_DIAL opens the dialer with the number
     * filled in rather than placing the call.
     */
    private static void doCallAction(Context context, String telNum) {
        if (!(telNum.startsWith("0") || telNum.startsWith("1"))) {
            Toast.makeText(context, R.string.warn_tel_num_wrong, Toast.LENGTH_SHORT).show();
        }
        if (telNum.startsWith("0")) {
            telNum = telNum.substring(1, telNum.length());
        }
        Uri uri = Uri.parse("tel://" + telNum);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(it);
    }

    /**
     * Same number rules as doCallAction, then opens a messaging app addressed to the number
     * through ACTION_SENDTO with an smsto URI.
     */
    private static void doSmsAction(Context context, String telNum) {
        if (!(telNum.startsWith("0") || telNum.startsWith("1"))) {
            Toast.makeText(context, R.string.warn_tel_num_wrong, Toast.LENGTH_SHORT).show();
        }
        if (telNum.startsWith("0")) {
            telNum = telNum.substring(1, telNum.length());
        }
        Uri uri = Uri.parse("smsto://" + telNum);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(it);
    }

    private static void doSipAction(Context context, String sipNum) {
    }

    private static void doVideoAction(Context context, String sipNum) {
    }
}
