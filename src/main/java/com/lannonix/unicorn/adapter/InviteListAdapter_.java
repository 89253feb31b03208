/*
 * Creates an InviteListAdapter from a Context, passing it to the superclass constructor, then
 * fills the annotation-driven fields (application, context, applicationBean) before calling
 * afterInject. rebind swaps the context and repeats that whole setup, including afterInject.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class InviteListAdapter_
    extends InviteListAdapter
{

    private Context context_;

    private InviteListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static InviteListAdapter_ getInstance_(Context context) {
        return new InviteListAdapter_(context);
    }

    private void init_() {
        application = RooyeeApplication_.getInstance();
        context = context_;
        // applicationBean is built from the stored context, so after rebind it comes from the new
        // context.
        applicationBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
