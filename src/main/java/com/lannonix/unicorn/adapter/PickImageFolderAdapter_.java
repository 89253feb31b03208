/*
 * Builds the folder adapter from a context, reading the gallery_count format string from its
 * resources and getting the ApplicationBean for that context; no afterInject step runs here.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class PickImageFolderAdapter_
        extends PickImageFolderAdapter {
    private Context context_;

    private PickImageFolderAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PickImageFolderAdapter_ getInstance_(Context context) {
        return new PickImageFolderAdapter_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        mCountTxtFormat = resources_.getString(R.string.gallery_count);
        mAppBean = ApplicationBean_.getInstance_(context_);
    }

    /**
     * Rebinding re-reads both from the new context; the folder list, selection and listener are
     * kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
