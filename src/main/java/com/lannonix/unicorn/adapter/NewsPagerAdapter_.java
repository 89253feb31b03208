/*
 * Creates NewsPagerAdapter instances and sets their mContext and mApplicationBean from the given
 * context. rebind repeats this with another context, and later rows inflate and load images
 * through the new values.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.bean.ApplicationBean_;

public final class NewsPagerAdapter_
    extends NewsPagerAdapter
{

    private Context context_;

    private NewsPagerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NewsPagerAdapter_ getInstance_(Context context) {
        return new NewsPagerAdapter_(context);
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
