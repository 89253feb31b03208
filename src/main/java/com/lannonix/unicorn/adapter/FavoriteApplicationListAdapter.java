package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.R;

import org.androidannotations.annotations.EBean;

/**
 * The favorite applications as list rows, for the list form of the apps tab.
 */
@EBean
public class FavoriteApplicationListAdapter extends FavoriteApplicationAdapter {

    @Override
    protected int getItemLayout() {
        return R.layout.view_application_entry_favorite_list;
    }
}
