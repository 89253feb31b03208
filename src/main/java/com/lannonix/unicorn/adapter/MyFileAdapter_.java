/*
 * Creates MyFileAdapter instances from a context: init_ sets application, context and
 * applicationBean, then calls afterInject, which relies on application being set. rebind reruns
 * the same setup with another context.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class MyFileAdapter_
    extends MyFileAdapter
{

    private Context context_;

    private MyFileAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MyFileAdapter_ getInstance_(Context context) {
        return new MyFileAdapter_(context);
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
