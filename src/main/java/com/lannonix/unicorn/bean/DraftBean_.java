/*
 * Supplies the one DraftBean instance: the first getInstance_ call constructs it on the
 * application context and sets the inherited application and context fields; later calls return
 * that same object. The notifier is nulled during construction and then restored, and init_ calls
 * no afterInject hook.
 */
package com.lannonix.unicorn.bean;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DraftBean_
    extends DraftBean
{

    private Context context_;

    private DraftBean_(Context context) {
        context_ = context;
    }

    public static DraftBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DraftBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        application = RooyeeApplication_.getInstance();
        context = context_;
    }

    private static DraftBean_ instance_;

}
