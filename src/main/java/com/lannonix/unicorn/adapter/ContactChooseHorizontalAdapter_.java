/*
 * Creates a ContactChooseHorizontalAdapter tied to a Context, fetching the LayoutInflater system
 * service and the ApplicationBean before afterInject runs.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.lannonix.unicorn.bean.ApplicationBean_;

public final class ContactChooseHorizontalAdapter_
    extends ContactChooseHorizontalAdapter
{

    private Context context_;

    private ContactChooseHorizontalAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ContactChooseHorizontalAdapter_ getInstance_(Context context) {
        return new ContactChooseHorizontalAdapter_(context);
    }

    private void init_() {
        inflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        context = context_;
        applicationBean = ApplicationBean_.getInstance_(context_);
        // afterInject comes last because it uses applicationBean to inject property.
        afterInject();
    }

    /**
     * Repeats the setup with a new context on the same adapter.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
