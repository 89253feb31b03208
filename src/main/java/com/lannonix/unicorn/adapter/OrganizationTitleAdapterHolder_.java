/*
 * Builds the adapter from a context by filling in the inflater, application and context fields,
 * then calling afterInject, which needs the application already set.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.lannonix.unicorn.RooyeeApplication_;

public final class OrganizationTitleAdapterHolder_
        extends OrganizationTitleAdapterHolder {
    private Context context_;

    private OrganizationTitleAdapterHolder_(Context context) {
        context_ = context;
        init_();
    }

    public static OrganizationTitleAdapterHolder_ getInstance_(Context context) {
        return new OrganizationTitleAdapterHolder_(context);
    }

    private void init_() {
        inflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        application = RooyeeApplication_.getInstance();
        context = context_;
        afterInject();
    }

    /**
     * Rebinding runs the whole setup again, so afterInject replaces the data list with a new empty
     * one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
