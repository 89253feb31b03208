/*
 * Generated subclass that builds a CoworkerAdapter around a context. init_ sets the application,
 * root context and ApplicationBean, then calls afterInject so that property, eventBus and the date
 * formats are ready. rebind repeats the whole initialisation for a new context.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class CoworkerAdapter_
    extends CoworkerAdapter
{

    private Context context_;

    private CoworkerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CoworkerAdapter_
            getInstance_(Context context) {
        return new CoworkerAdapter_(context);
    }

    private void init_() {
        mApplication = RooyeeApplication_.getInstance();
        mContext = context_;
        applicationBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
