/*
 * Orders SortModels by their letters string in natural String order, except that "#" sorts after
 * every other value. Two "#" entries compare equal, so for example A, Z and # sort as A, Z, #.
 */
package com.lannonix.unicorn.widget.sidebar;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel fistSortModel, SortModel secondSortModel) {
        if (fistSortModel.getLetters().equals("#")) {
            return secondSortModel.getLetters().equals("#") ? 0 : 1;
        } else if (secondSortModel.getLetters().equals("#")) {
            return -1;
        } else {
            return fistSortModel.getLetters().compareTo(secondSortModel.getLetters());
        }
    }

}
