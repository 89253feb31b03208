/*
 * Generated subclass of CoworkerRemindAvatarAdapter. getInstance_ creates a new instance on each
 * call, and init_ sets the application and the ApplicationBean before getView can use them. rebind
 * stores a new context and reruns init_.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class CoworkerRemindAvatarAdapter_
    extends CoworkerRemindAvatarAdapter
{

    private Context context_;

    private CoworkerRemindAvatarAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CoworkerRemindAvatarAdapter_
            getInstance_(Context context) {
        return new CoworkerRemindAvatarAdapter_(context);
    }

    private void init_() {
        mApplication = RooyeeApplication_.getInstance();
        mAppBean = ApplicationBean_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
