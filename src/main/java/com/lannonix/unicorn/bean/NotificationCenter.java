package com.lannonix.unicorn.bean;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.ChatActivity_;
import com.lannonix.unicorn.activity.NoticeActivity_;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

/**
 * Shows a system notification for each incoming message, one per sender, unless that sender's
 * screen is open (the token jid), alerts are off, it is the quiet hours or the sender is on the
 * no-disturb list; sound, vibration and the message text as the settings say. Tapping it opens
 * the chat or notice screen.
 */
@EBean(scope = EBean.Scope.Singleton)
public class NotificationCenter extends BaseBean {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "messages";

    @Inject
    EventBus eventBus;
    @Inject
    RyJidProperty property;

    @Bean
    SettingBean settingBean;
    @SystemService
    NotificationManager notificationManager;

    /**
     * Bare jid of the conversation on screen; empty when none is.
     */
    private String tokenJid = "";

    @AfterInject
    @Override
    protected void afterInject() {
        super.afterInject();
        eventBus.register(this);
    }

    public void setTokenJid(String jid) {
        tokenJid = jid;
    }

    /**
     * Removes the notification of the conversation on screen.
     */
    public void clearNotification() {
        notificationManager.cancel(tokenJid, NOTIFICATION_ID);
    }

    public void clearAllNotification() {
        notificationManager.cancelAll();
    }

    public void release() {
        eventBus.unregister(this);
    }

    public void onEvent(RyMessageManager.RyEventMessageReceived event) {
        String jid = XMPPUtils.parseBareAddress(event.getJid());
        RyMessage message = event.getMessage();
        if (message == null || XMPPUtils.sameJid(jid, tokenJid, false) || !settingBean.isNotifyMessageEnable()
                || settingBean.isMessageAntiHarassmentEnable() || settingBean.isDisturb(jid)) {
            return;
        }
        int defaults = 0;
        String channelId = CHANNEL_ID;
        if (settingBean.isMessageVoiceEnable()) {
            defaults |= Notification.DEFAULT_SOUND;
            channelId += "_sound";
        }
        if (settingBean.isMessageVibrateEnable()) {
            defaults |= Notification.DEFAULT_VIBRATE;
            channelId += "_vibrate";
        }
        // From Android 8 the channel rules sound and vibration, and keeps them once made: one
        // channel for each choice of the settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_DEFAULT);
            if ((defaults & Notification.DEFAULT_SOUND) == 0) {
                channel.setSound(null, null);
            }
            channel.enableVibration((defaults & Notification.DEFAULT_VIBRATE) != 0);
            notificationManager.createNotificationChannel(channel);
        }
        RyMessage.Type type = message.getType();
        Intent intent;
        if (type == RyMessage.Type.notice || type == RyMessage.Type.headline || type == RyMessage.Type.normal) {
            intent = NoticeActivity_.intent(context).jid(jid).noticeType(type.name()).isFromNotify(true).get();
        } else {
            intent = ChatActivity_.intent(context).jid(jid).isFromNotify(true).get();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, jid.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(property.getNickName(jid))
                .setContentText(settingBean.isMessageShowContentEnable() ? message.getBody()
                        : context.getString(R.string.notification_new_message))
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(jid, NOTIFICATION_ID, builder.build());
    }
}
