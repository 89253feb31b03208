/*
 * Holder that pairs a ContactModel with a SortModel, whose letters PinyinComparator orders by.
 * Both start null and are read and written only through the getters and setters.
 */
package com.lannonix.unicorn.widget.sidebar;

import com.lannonix.unicorn.model.ContactModel;

public class ContactSortModel {

    private ContactModel mContactModel;
    private SortModel mSortModel;

    public ContactSortModel() {
    }

    public ContactModel getContactModel() {
        return mContactModel;
    }

    public void setContactModel(ContactModel mContactModel) {
        this.mContactModel = mContactModel;
    }

    public SortModel getSortModel() {
        return mSortModel;
    }

    public void setSortModel(SortModel mSortModel) {
        this.mSortModel = mSortModel;
    }
}
