/*
 * Lazily creates the one GroupChatBean instance on the first getInstance_ call, binds it to the
 * application context, sets the inherited application and context fields and then runs
 * afterInject. The view-change notifier is nulled during construction and the previous one
 * restored afterwards.
 */
package com.lannonix.unicorn.bean;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupChatBean_
    extends GroupChatBean
{

    private Context context_;

    private GroupChatBean_(Context context) {
        context_ = context;
    }

    public static GroupChatBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GroupChatBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        application = RooyeeApplication_.getInstance();
        context = context_;
        // afterInject runs only once application and context are set.
        afterInject();
    }

    private static GroupChatBean_ instance_;

}
