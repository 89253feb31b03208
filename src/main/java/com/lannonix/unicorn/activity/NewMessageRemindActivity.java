/*
 * Mirrors one stored setting in a checkbox. afterViews loads the saved value from SettingBean into
 * the box, and every later toggle writes the new value straight back, so the screen keeps no state
 * of its own.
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
 * Turns the alerts of new messages on and off.
 */
@EActivity(R.layout.activity_new_message_remind)
public class NewMessageRemindActivity extends RyBaseActivity {

    @ViewById(R.id.remind_new_message)
    CheckBox remind;
    @Bean
    SettingBean settingBean;

    @AfterViews
    void afterViews() {
        // Any change event this fires only writes back the value just read, so the stored setting
        // stays the same.
        remind.setChecked(settingBean.isNotifyMessageEnable());
    }

    @CheckedChange(R.id.remind_new_message)
    void onRemind(boolean isChecked) {
        settingBean.setMessageNotify(isChecked);
    }
}
