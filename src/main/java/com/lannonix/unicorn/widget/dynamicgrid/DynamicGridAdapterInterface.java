/*
 * Contract for a grid adapter that can move items and report columns.
 */
package com.lannonix.unicorn.widget.dynamicgrid;

public interface DynamicGridAdapterInterface {

    public void reorderItems(int originalPosition, int newPosition);

    public int getColumnCount();

}
