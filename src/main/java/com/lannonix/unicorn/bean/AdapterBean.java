package com.lannonix.unicorn.bean;

import android.widget.BaseAdapter;

import com.lannonix.unicorn.adapter.RyBaseAdapter;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * Redraws list adapters after their data changed. The flag tells a reload (true) from the first
 * load (false); both redraw the same way.
 */
@EBean
public class AdapterBean {

    public void refreshView(BaseAdapter adapter, boolean notFirstLoad) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the items into the adapter, then redraws it.
     */
    public <T> void refreshView(RyBaseAdapter<T> adapter, boolean notFirstLoad, List<T> data) {
        adapter.setData(data);
        refreshView(adapter, notFirstLoad);
    }
}
