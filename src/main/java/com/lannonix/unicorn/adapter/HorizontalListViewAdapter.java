package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.lannonix.unicorn.RooyeeApplication;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Members for a HorizontalListView, drawn as MemberViewAdapter draws them; its inflater comes from
 * the root context.
 */
@EBean
public class HorizontalListViewAdapter extends MemberViewAdapter {

    @App
    RooyeeApplication application;

    @RootContext
    Context context;

    @Override
    void afterInject() {
        inflater = LayoutInflater.from(context);
        super.afterInject();
    }
}
