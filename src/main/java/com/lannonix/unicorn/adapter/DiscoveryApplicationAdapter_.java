/*
 * Generated subclass of DiscoveryApplicationAdapter. The private constructor stores the context,
 * and init_ sets mContext and applicationBean from it. getInstance_ returns a new instance on each
 * call, and rebind reapplies both fields with another context.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.bean.ApplicationBean_;

public final class DiscoveryApplicationAdapter_
    extends DiscoveryApplicationAdapter
{

    private Context context_;

    private DiscoveryApplicationAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static DiscoveryApplicationAdapter_
            getInstance_(Context context) {
        return new DiscoveryApplicationAdapter_(context);
    }

    private void init_() {
        mContext = context_;
        applicationBean = ApplicationBean_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
