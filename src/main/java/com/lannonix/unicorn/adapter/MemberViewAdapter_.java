/*
 * Creates a MemberViewAdapter from a Context, filling its LayoutInflater from that context's
 * system service and its applicationBean, then calling afterInject. rebind replaces the context
 * and repeats that setup, so afterInject runs once more.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.lannonix.unicorn.bean.ApplicationBean_;

public final class MemberViewAdapter_
    extends MemberViewAdapter
{

    private Context context_;

    private MemberViewAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MemberViewAdapter_ getInstance_(Context context) {
        return new MemberViewAdapter_(context);
    }

    private void init_() {
        // The inflater comes from the stored context, so after rebind it belongs to the new
        // context.
        inflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        applicationBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
