/*
 * Builds an ApplicationResultAdapter with its fields set from a Context, and each getInstance_
 * call makes a new instance. init_ assigns the inflater, application, context and beans, then
 * calls afterInject. rebind swaps the context and reruns init_, replacing all of those fields;
 * eventBus is left to the Dagger injector.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;
import com.lannonix.unicorn.bean.RichTextStringBuilder_;

public final class ApplicationResultAdapter_
    extends ApplicationResultAdapter
{

    private Context context_;

    private ApplicationResultAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ApplicationResultAdapter_ getInstance_(Context context) {
        return new ApplicationResultAdapter_(context);
    }

    private void init_() {
        inflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        application = RooyeeApplication_.getInstance();
        context = context_;
        applicationBean = ApplicationBean_.getInstance_(context_);
        stringBuilder = RichTextStringBuilder_.getInstance_(context_);
        // afterInject runs last so that it sees every field assigned above.
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
