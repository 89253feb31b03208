/*
 * Builds the one DiscussionBean instance: the first getInstance_ call constructs it on the
 * application context, then init_ loads the three strings, sets the application, context and
 * ApplicationBean singleton, and calls afterInject. The view-change notifier is set to null during
 * construction and the previous one restored afterwards.
 */
package com.lannonix.unicorn.bean;

import android.content.Context;
import android.content.res.Resources;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscussionBean_
    extends DiscussionBean
{

    private Context context_;

    private DiscussionBean_(Context context) {
        context_ = context;
    }

    public static DiscussionBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Holding the application context keeps the singleton from keeping a short-lived
            // Activity alive.
            instance_ = new DiscussionBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        warning_create_discussion_failure = resources_.getString(R.string.warning_create_discussion_failure);
        discussion = resources_.getString(R.string.discussion);
        discuss_create_success = resources_.getString(R.string.discuss_create_success);
        application = RooyeeApplication_.getInstance();
        context = context_;
        context = context_;
        applicationBean = ApplicationBean_.getInstance_(context_);
        // afterInject comes after every field above is set.
        afterInject();
    }

    private static DiscussionBean_ instance_;

}
