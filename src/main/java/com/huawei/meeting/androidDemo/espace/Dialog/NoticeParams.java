/*
 * Collects the settings for one popup list. The context and dialog type are fixed at construction,
 * and the anchor view, row data, current row and row listener are set afterwards.
 */
package com.huawei.meeting.androidDemo.espace.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import java.util.List;

/**
 * What NoticeBox needs to show a popup list: its type (NoticeConstant), the anchor view, the rows
 * and the row listener.
 */
public class NoticeParams
{
    private final Context context;

    /**
     * Final and set once, so showing another type of popup needs a new instance.
     */
    private final int dialogType;

    private View anchor;

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show here.
     */
    private List<Object> data;

    /** the row marked as current, -1 for none */
    private int index = -1;

    private BaseAdapter adapter;

    private AdapterView.OnItemClickListener listViewItemListener;

    private PopupWindow.OnDismissListener popupDismissListener;

    public NoticeParams(Context context, int dialogType)
    {
        this.context = context;
        this.dialogType = dialogType;
    }

    public Context getContext()
    {
        return context;
    }

    public int getDialogType()
    {
        return dialogType;
    }

    public View getAnchor()
    {
        return anchor;
    }

    public void setAnchor(View anchor)
    {
        this.anchor = anchor;
    }

    public List<Object> getData()
    {
        return data;
    }

    public void setData(List<Object> data)
    {
        this.data = data;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        // No range check: any int is kept, including values past the end of the data.
        this.index = index;
    }

    public BaseAdapter getAdapter()
    {
        return adapter;
    }

    public AdapterView.OnItemClickListener getListViewItemListener()
    {
        return listViewItemListener;
    }

    public void setListViewItemListener(AdapterView.OnItemClickListener listViewItemListener)
    {
        this.listViewItemListener = listViewItemListener;
    }

    public PopupWindow.OnDismissListener getPopupDismissListener()
    {
        return popupDismissListener;
    }
}
