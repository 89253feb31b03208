/*
 * Holder that pairs a ContactModel with a SortModel for ordering by letters. Its accessors are
 * named getContact and setContact, and both fields stay null until the setters are called.
 */
package com.lannonix.unicorn.widget.sidebar;

import com.lannonix.unicorn.model.ContactModel;

public class GroupMemberSortModel {

    private ContactModel contactModel;
    private SortModel sortModel;

    public GroupMemberSortModel() {
        super();
    }

    public ContactModel getContact() {
        return contactModel;
    }

    public void setContact(ContactModel contactModel) {
        this.contactModel = contactModel;
    }

    public SortModel getSortModel() {
        return sortModel;
    }

    public void setSortModel(SortModel sortModel) {
        this.sortModel = sortModel;
    }

}
