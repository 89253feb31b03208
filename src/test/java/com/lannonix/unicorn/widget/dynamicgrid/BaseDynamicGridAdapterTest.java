/*
 * Checks that BaseDynamicGridAdapter.reorderItems moves one item while ids stay with their items,
 * and notifies observers once for a real move and not at all for a drop on the last slot.
 */
package com.lannonix.unicorn.widget.dynamicgrid;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDynamicGridAdapterTest {

    static class Grid extends BaseDynamicGridAdapter<String> {
        Grid() {
            super(3);
        }

        /**
         * Returns no view, because the test only reads the item list and the ids.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    @Test
    public void movedItemKeepsItsIdAndTheLastSlotTakesNoDrop() {
        Grid grid = new Grid();
        grid.init(Arrays.asList("a", "b", "c", "d", "e"));
        long idOfA = grid.getItemId(0);
        long idOfD = grid.getItemId(3);
        // A one-element array lets the anonymous observer count calls to onChanged.
        final int[] changes = {0};
        grid.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        // Moving index 0 to 2 removes a and reinserts it after c, giving b, c, a, d, e. The id of
        // a follows it to index 2, and d keeps its id at index 3.
        grid.reorderItems(0, 2);
        assertEquals(Arrays.asList("b", "c", "a", "d", "e"), grid.getItems());
        assertEquals(idOfA, grid.getItemId(2));
        assertEquals(idOfD, grid.getItemId(3));
        assertEquals(1, changes[0]);

        // With five items, index 4 is the last slot; a drop there leaves the list unchanged and
        // sends no change notification.
        grid.reorderItems(0, 4);
        assertEquals(Arrays.asList("b", "c", "a", "d", "e"), grid.getItems());
        assertEquals(1, changes[0]);
    }
}
