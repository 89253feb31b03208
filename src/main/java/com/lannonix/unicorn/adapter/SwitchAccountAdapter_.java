/*
 * Creates `SwitchAccountAdapter` for a given context, sets `mApp` and `mAppBean`, and then runs
 * `afterInject`, which injects the remaining fields and loads the account list. `rebind` repeats
 * this with a new context, reloading the history.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class SwitchAccountAdapter_
    extends SwitchAccountAdapter
{

    /**
     * Held so that `init_` can build `mAppBean` for the current context, both at construction and
     * on `rebind`.
     */
    private Context context_;

    private SwitchAccountAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SwitchAccountAdapter_ getInstance_(Context context) {
        return new SwitchAccountAdapter_(context);
    }

    private void init_() {
        mApp = RooyeeApplication_.getInstance();
        mAppBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
