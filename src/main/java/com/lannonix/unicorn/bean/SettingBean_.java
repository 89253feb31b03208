/*
 * Creates the one SettingBean_ for the process on the first getInstance_ call, built on the
 * application context and set up by init_. Later calls return that same object.
 */
package com.lannonix.unicorn.bean;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingBean_
    extends SettingBean
{

    private Context context_;
    private static SettingBean_ instance_;

    private SettingBean_(Context context) {
        context_ = context;
    }

    public static SettingBean_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is set to null during construction and put back afterwards, so
            // the caller's notifier is unchanged when getInstance_ returns.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SettingBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        application = RooyeeApplication_.getInstance();
        context = context_;
        afterInject();
    }

}
