/*
 * Keeps the grid's items in a list and keeps the parent adapter's stable-id map in step with it.
 * Each add registers ids before inserting, clear empties both, and remove takes the item out of
 * the list and then drops its id. The grid reads items and the column count back through the
 * getters.
 */
package com.lannonix.unicorn.widget.dynamicgrid;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter<T> extends AbstractDynamicGridAdapter {

    private ArrayList<T> mItems;
    private int mColumnCount;

    protected BaseDynamicGridAdapter(int columnCount) {
        mItems = new ArrayList<T>();
        mColumnCount = columnCount;
    }

    public void init(List<T> items){
        addAllStableId(items);
        mItems.addAll(items);
    }

    /**
     * Replaces everything: it wipes the list and the id map first, so ids from earlier items do
     * not linger.
     */
    public void set(List<T> items){
        clear();
        init(items);
    }

    public void clear() {
        clearStableIdMap();
        mItems.clear();
    }

    public void add(T item) {
        addStableId(item);
        mItems.add(item);
    }

    public void add(int position, T item) {
        addStableId(item);
        mItems.add(position, item);
    }

    public void add(List<T> items) {
        addAllStableId(items);
        mItems.addAll(items);
    }

    public void remove(T item) {
        mItems.remove(item);
        removeStableID(item);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }

    public void setColumnCount(int columnCount){
        mColumnCount = columnCount;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // Applies a move only when the target is before the last index. For example, with 5 items
        // newPosition 4 is ignored and no change notice is sent.
        if (newPosition < getCount() - 1) {
            DynamicGridUtils.reorder(mItems, originalPosition, newPosition);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself rather than a copy.
     */
    public List<T> getItems(){
        return mItems;
    }
}
