/*
 * Creates MyPictureAdapter instances and fills their mContext and mApplicationBean from the given
 * context; rebind swaps the context and fills them again, with no after-injection step.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.bean.ApplicationBean_;

public final class MyPictureAdapter_
    extends MyPictureAdapter
{

    private Context context_;

    private MyPictureAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MyPictureAdapter_ getInstance_(Context context) {
        return new MyPictureAdapter_(context);
    }

    private void init_() {
        mContext = context_;
        mApplicationBean = ApplicationBean_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
