package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * An ArrayAdapter whose subclasses draw their own rows, with one selected row.
 */
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Position of the selected row; -1 when none is.
     */
    private int selected = -1;

    public BaseArrayAdapter(Context context) {
        super(context, 0);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
