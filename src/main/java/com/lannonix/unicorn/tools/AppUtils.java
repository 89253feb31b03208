package com.lannonix.unicorn.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactGroup;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyPresence;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AppUtils {

    /**
     * True when a network connection is available.
     */
    public static boolean detect(Context context) {
        return AndroidUtils.isNetworkAvailable(context);
    }

    /**
     * Resolves the service intent to the one service that answers it and returns a copy naming
     * that component. Without exactly one match the intent is returned unchanged.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return implicitIntent;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        ComponentName component = new ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * A contact group's name as shown: a custom group's own name, the system groups' names from
     * the strings.
     */
    public static CharSequence getGroupName(Context context, RyContactGroup group) {
        switch (group.getGroupType()) {
            case device:
                return context.getString(R.string.group_device);
            case normal:
                return context.getString(R.string.group_normal);
            case other:
                return context.getString(R.string.group_other);
            case stranger:
                return context.getString(R.string.group_stranger);
            case block:
                return context.getString(R.string.group_block);
            default:
                return group.getName();
        }
    }

    /**
     * What a presence says: its status text (the signature) when showStatus and it has one, else
     * its mode; no presence means offline.
     */
    public static String getPresenceText(Context context, RyPresence presence, boolean showStatus) {
        if (presence == null) {
            return context.getString(R.string.presence_offline);
        }
        if (showStatus && !TextUtils.isEmpty(presence.getStatus())) {
            return presence.getStatus();
        }
        switch (presence.getMode()) {
            case away:
            case xa:
                return context.getString(R.string.presence_away);
            case dnd:
                return context.getString(R.string.presence_busy);
            default:
                return context.getString(R.string.presence_online);
        }
    }

    private static boolean isComputer(String resource) {
        return resource != null && resource.toLowerCase().contains("windows");
    }

    /**
     * The name of the device a resource stands for: a computer (a Windows resource) or a phone.
     */
    public static CharSequence getDeviceText(Context context, String resource) {
        return context.getString(isComputer(resource) ? R.string.device_computer : R.string.device_mobile);
    }

    /**
     * The head image of one of the user's own devices.
     */
    public static Drawable getDeviceHead(Context context, String resource) {
        return context.getResources().getDrawable(isComputer(resource) ? R.drawable.ic_head_computer : R.drawable.ic_head_mobilephone);
    }

    /**
     * The small mark of the device a contact is online on.
     */
    public static Drawable getDeviceImage(Context context, String resource) {
        return getDeviceHead(context, resource);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    /**
     * The time of a list row, relative to now as the platform words it.
     */
    public static CharSequence getRelativeTimeSpanString(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(context, time);
    }

    public static void doCallAction(String tel, Context context) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tel, null)));
    }

    /**
     * The local file path of a picked file or media Uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }

    /**
     * A new discussion's name: the nicknames of the user and of the members, e.g. "alice, bob".
     */
    public static String getDiscussName(String[] jids, RyJidProperty property, RyConnection connection) {
        StringBuilder name = new StringBuilder(property.getNickName(XMPPUtils.parseBareAddress(connection.getJid())));
        for (String jid : jids) {
            name.append(", ").append(property.getNickName(XMPPUtils.parseBareAddress(jid)));
        }
        return name.toString();
    }

    /**
     * The rich objects that send a message's content again (forward, resend); empty for a message
     * without rich text.
     */
    public static Collection<RyChat.RichObject> createRyRichObjectFromMessage(RyMessage message) {
        Collection<RyChat.RichObject> objects = new ArrayList<RyChat.RichObject>();
        RyRooyeeRichText richText = message.getRichText();
        if (richText == null) {
            return objects;
        }
        for (RyRooyeeRichText.RyRichElement element : richText.getElements()) {
            if (element instanceof RyRooyeeRichText.RyRichText) {
                objects.add(new RyChat.RichText(((RyRooyeeRichText.RyRichText) element).getText()));
            } else if (element instanceof RyRooyeeRichText.RyRichRemind) {
                RyRooyeeRichText.RyRichRemind remind = (RyRooyeeRichText.RyRichRemind) element;
                objects.add(new RyChat.RichRemind(remind.getText(), remind.getJid()));
            } else if (element instanceof RyRooyeeRichText.RyRichLocationElement) {
                RyRooyeeRichText.RyRichLocationElement location = (RyRooyeeRichText.RyRichLocationElement) element;
                objects.add(new RyChat.RichLocation(location.getLat(), location.getLon(), location.getAccuracy(),
                        location.getDescription()));
            } else if (element instanceof RyRooyeeRichText.RyRichImage) {
                RyRooyeeRichText.RyRichImage image = (RyRooyeeRichText.RyRichImage) element;
                objects.add(new RyChat.RichImage(image.getType() == RyRooyeeRichText.RyRichImage.Type.smiley,
                        image.getUri().getHash()));
            } else if (element instanceof RyRooyeeRichText.RyRichAudio) {
                RyRooyeeRichText.RyRichAudio audio = (RyRooyeeRichText.RyRichAudio) element;
                objects.add(new RyChat.RichAudio(audio.getUri().getHash(), audio.getLength(), audio.getMimetype()));
            } else if (element instanceof RyRooyeeRichText.RyRichVideo) {
                RyRooyeeRichText.RyRichVideo video = (RyRooyeeRichText.RyRichVideo) element;
                objects.add(new RyChat.RichVideo(video.getUri().getHash(), video.getLength(), video.getMimetype()));
            } else if (element instanceof RyRooyeeRichText.RyRichFile) {
                RyRooyeeRichText.RyRichFile file = (RyRooyeeRichText.RyRichFile) element;
                objects.add(new RyChat.RichFile(file.getSession(), file.getUri().getHash(), file.getFileName(),
                        file.getMime(), file.getSize()));
            } else if (element instanceof RyRooyeeRichText.RyRichUrl) {
                objects.add(new RyChat.RichUrl(((RyRooyeeRichText.RyRichUrl) element).getUrl()));
            }
        }
        return objects;
    }
}
