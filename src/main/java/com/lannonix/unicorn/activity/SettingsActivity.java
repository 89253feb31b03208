/*
 * Maps each settings row's click to starting one settings screen, with no result expected back.
 * Each handler is bound by @Click to the view id it names, so a new row needs both a view id in
 * the layout and a matching handler here.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * The settings hub of the drawer: opens each settings screen; the account screen also signs out.
 */
@EActivity(R.layout.activity_settings)
public class SettingsActivity extends RyBaseActivity {

    @Click(R.id.setting_message_notification)
    void onMessageNotification() {
        MessageNotification_.intent(activity).start();
    }

    @Click(R.id.setting_new_message_remind)
    void onNewMessageRemind() {
        NewMessageRemindActivity_.intent(activity).start();
    }

    @Click(R.id.setting_font)
    void onFont() {
        FontSettingActivity_.intent(activity).start();
    }

    @Click(R.id.setting_auxiliary)
    void onAuxiliary() {
        AuxiliarySettings_.intent(activity).start();
    }

    @Click(R.id.setting_switch_account)
    void onSwitchAccount() {
        SwitchAccountActivity_.intent(activity).start();
    }

    @Click(R.id.setting_about)
    void onAbout() {
        AboutActivity_.intent(activity).start();
    }
}
