/*
 * Lets the user pick the chat font size from a radio group and stores the pick in configuration
 * under KEY. SIZES and IDS are parallel: the button IDS[i] stands for SIZES[i].
 */
package com.lannonix.unicorn.activity;

import android.widget.RadioGroup;

import com.lannonix.unicorn.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The font size of the chat messages, one of the sizes that RichTextStringBuilder knows.
 */
@EActivity(R.layout.activity_font_setting)
public class FontSettingActivity extends RyBaseActivity {

    private static final String KEY = "sys_chat_font_size";
    private static final String[] SIZES = {"small", "normal", "big", "bigger", "thanbigger"};
    private static final int[] IDS = {R.id.font_small, R.id.font_normal, R.id.font_big, R.id.font_bigger,
            R.id.font_thanbigger};

    @ViewById(R.id.font_group)
    RadioGroup fontGroup;

    @AfterViews
    void afterViews() {
        String size = configuration.getString(KEY);
        // The stored size's button is checked before the listener is set, so this does not write
        // it back; an absent or unknown value leaves no button checked.
        for (int i = 0; i < SIZES.length; i++) {
            if (SIZES[i].equals(size)) {
                fontGroup.check(IDS[i]);
            }
        }
        fontGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < IDS.length; i++) {
                    if (IDS[i] == checkedId) {
                        // Written at once with commit, so the value is stored as soon as the user
                        // picks.
                        configuration.edit().putString(KEY, SIZES[i]).commit();
                    }
                }
            }
        });
    }
}
