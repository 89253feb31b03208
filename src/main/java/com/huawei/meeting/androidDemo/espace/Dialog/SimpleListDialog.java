/*
 * Shows a dialog whose list displays each given item in the platform's one-line row layout, with a
 * click listener the caller attaches afterwards.
 */
package com.huawei.meeting.androidDemo.espace.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannonix.unicorn.R;

import java.util.List;

/**
 * A dialog listing the given items, one row each.
 */
public class SimpleListDialog extends Dialog
{
    private final ListView listView;

    public SimpleListDialog(Context context, List<Object> items)
    {
        super(context);
        setContentView(R.layout.dialog_simple_list);
        listView = (ListView) findViewById(R.id.simple_list);
        // ArrayAdapter shows each item through its toString, one text row per item.
        listView.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, items));
    }

    /**
     * The listener gets the item index as position.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        // A later call replaces the earlier listener.
        listView.setOnItemClickListener(listener);
    }
}
