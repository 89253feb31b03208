/*
 * Converts between section indexes and list positions in both directions.
 */
package com.lannonix.unicorn.widget.sidebar;

public interface SectionIndex {
    int getPositionBySection(int sectionIndex);

    int getSectionByPosition(int position);
}
