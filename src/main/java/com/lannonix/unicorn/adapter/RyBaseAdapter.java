package com.lannonix.unicorn.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over its own list of items; subclasses draw the rows. Changing the data does not
 * notify the list: callers call notifyDataSetChanged.
 */
public abstract class RyBaseAdapter<T> extends BaseAdapter {

    private final List<T> datas = new ArrayList<T>();

    public List<T> getDatas() {
        return datas;
    }

    /**
     * Replaces the items with a copy of the given ones.
     */
    public void setData(Collection<T> data) {
        datas.clear();
        if (data != null) {
            datas.addAll(data);
        }
    }

    public void addData(Collection<T> data) {
        datas.addAll(data);
    }

    public void addData(int position, T item) {
        datas.add(position, item);
    }

    public void clearData() {
        datas.clear();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
