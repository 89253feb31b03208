/*
 * Handles a click on the dropdown's arrow image: it clears focus from the owning DropdownView's
 * text field and hides the soft keyboard. If the adapter has no items it stops there. Otherwise it
 * schedules ListDropdownItems 250 ms later when the image shows the collapse drawable and no list
 * is showing.
 */
package com.lannonix.unicorn.widget.dropdownview;

import android.view.View;
import android.widget.ImageView;

public class OnDropdownClick implements View.OnClickListener {
    DropdownView dropdownView;

    public OnDropdownClick(DropdownView dropdownView) {
        this.dropdownView = dropdownView;
    }

    @Override
    public void onClick(View view) {

        dropdownView.autoCompleteTextView.clearFocus();
        dropdownView.inputMethodManager.hideSoftInputFromWindow(dropdownView.autoCompleteTextView.getWindowToken(), 0);

        if (dropdownView.autoCompleteTextView.getAdapter() == null || dropdownView.autoCompleteTextView.getAdapter().getCount() <= 0)
            return;

        if (((ImageView) view).getDrawable() == dropdownView.drawableCollapse && !dropdownView.showingDropItems) {
            dropdownView.postDelayed(new ListDropdownItems(this, view), 250);
        }
        // Reached on every click that passes the adapter check, so an open list closes before any
        // delayed reopen.
        dropdownView.autoCompleteTextView.dismissDropDown();
    }
}
