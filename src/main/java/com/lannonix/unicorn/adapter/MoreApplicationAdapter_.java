/*
 * Creates MoreApplicationAdapter instances: the context goes to the parent constructor, then init_
 * sets application, context and applicationBean before calling afterInject, which needs
 * application. rebind reruns that setup with another context and fetches the bean again.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class MoreApplicationAdapter_
    extends MoreApplicationAdapter
{

    private Context context_;

    private MoreApplicationAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MoreApplicationAdapter_ getInstance_(Context context) {
        return new MoreApplicationAdapter_(context);
    }

    private void init_() {
        application = RooyeeApplication_.getInstance();
        context = context_;
        applicationBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
