/*
 * Mirrors three message notification switches held by SettingBean. afterViews loads their stored
 * values into the boxes, and each box writes its new value back as soon as it changes, with no
 * separate save step.
 */
package com.lannonix.unicorn.activity;

import android.widget.CheckBox;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.SettingBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * How a new message is announced: sound, vibration, and whether the notification shows its text.
 */
@EActivity(R.layout.activity_message_notification)
public class MessageNotification extends RyBaseActivity {

    @ViewById(R.id.notification_voice)
    CheckBox voice;
    @ViewById(R.id.notification_vibrate)
    CheckBox vibrate;
    @ViewById(R.id.notification_show_content)
    CheckBox showContent;
    @Bean
    SettingBean settingBean;

    @AfterViews
    void afterViews() {
        // The boxes start from the stored settings rather than the layout defaults.
        voice.setChecked(settingBean.isMessageVoiceEnable());
        vibrate.setChecked(settingBean.isMessageVibrateEnable());
        showContent.setChecked(settingBean.isMessageShowContentEnable());
    }

    @CheckedChange(R.id.notification_voice)
    void onVoice(boolean isChecked) {
        // Stored at once on every toggle; nothing is held back or undone when the user leaves the
        // screen.
        settingBean.setMessageVoice(isChecked);
    }

    @CheckedChange(R.id.notification_vibrate)
    void onVibrate(boolean isChecked) {
        settingBean.setMessageVibrate(isChecked);
    }

    @CheckedChange(R.id.notification_show_content)
    void onShowContent(boolean isChecked) {
        settingBean.setMessageShowContent(isChecked);
    }
}
