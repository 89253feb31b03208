/*
 * Mirrors one stored setting in a check box: afterViews shows the saved quiet-hours flag, and each
 * change of the box is written straight back through SettingBean.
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
 * The further settings: the quiet hours in which messages raise no alert.
 */
@EActivity(R.layout.activity_auxiliary_settings)
public class AuxiliarySettings extends RyBaseActivity {

    @ViewById(R.id.auxiliary_anti_harassment)
    CheckBox antiHarassment;
    @Bean
    SettingBean settingBean;

    @AfterViews
    void afterViews() {
        antiHarassment.setChecked(settingBean.isOpenMessageAntiHarassment());
    }

    @CheckedChange(R.id.auxiliary_anti_harassment)
    void onAntiHarassment(boolean isChecked) {
        // There is no confirmation step; the new value is saved as soon as the box changes.
        settingBean.setMessageAntiHarassment(isChecked);
    }
}
