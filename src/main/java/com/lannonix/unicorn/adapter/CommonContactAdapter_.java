/*
 * Builds a CommonContactAdapter tied to a Context: each getInstance_ call makes a new instance,
 * and init_ fills its fields before running afterInject.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class CommonContactAdapter_
    extends CommonContactAdapter
{

    private Context context_;

    private CommonContactAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CommonContactAdapter_ getInstance_(Context context) {
        return new CommonContactAdapter_(context);
    }

    private void init_() {
        application = RooyeeApplication_.getInstance();
        context = context_;
        applicationBean = ApplicationBean_.getInstance_(context_);
        // afterInject runs last so it sees application, context and applicationBean already set.
        afterInject();
    }

    /**
     * Reruns the whole setup with a new context, replacing all three fields and calling
     * afterInject again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
