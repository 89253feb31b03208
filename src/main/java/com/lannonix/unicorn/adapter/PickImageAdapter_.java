package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.bean.ApplicationBean_;

public final class PickImageAdapter_
    extends PickImageAdapter
{
    private Context context_;

    private PickImageAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PickImageAdapter_ getInstance_(Context context) {
        return new PickImageAdapter_(context);
    }

    /**
     * mContext must be set before afterInject, which reads the display width from it.
     */
    private void init_() {
        mContext = context_;
        mAppBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

    /**
     * The mContext is not injected before constructor body is executed. So, if you need to inject the mContext to use it in the constructor body, use this method instead.
     */
    public void rebind(Context context) {
        // Recomputes the cell width for the new context. The image, selection and thumbnail lists
        // are left as they are.
        context_ = context;
        init_();
    }

}
