/*
 * Holder that pairs a ContactModel with a SortModel for ordering by letters. Its accessors are
 * named getContact and setContact, and both fields start null until set.
 */
package com.lannonix.unicorn.widget.sidebar;

import com.lannonix.unicorn.model.ContactModel;

public class DiscussionMemberSortModel {

    private ContactModel contactModel;
    private SortModel sortModel;

    public DiscussionMemberSortModel() {
        super();
    }

    public ContactModel getContact() {
        return contactModel;
    }

    public void setContact(ContactModel member) {
        this.contactModel = member;
    }

    public SortModel getSortModel() {
        return sortModel;
    }

    public void setSortModel(SortModel sortModel) {
        this.sortModel = sortModel;
    }
}
