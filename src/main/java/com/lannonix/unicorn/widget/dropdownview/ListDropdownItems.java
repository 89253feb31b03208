/*
 * Runnable that opens the text field's dropdown, shows the expanded arrow icon on the given view
 * and sets showingDropItems; the view must be an ImageView, or the cast throws ClassCastException.
 */
package com.lannonix.unicorn.widget.dropdownview;

import android.view.View;
import android.widget.ImageView;

public class ListDropdownItems implements Runnable {

	private OnDropdownClick onDropdownClick;
	private View view;

	public ListDropdownItems(OnDropdownClick onDropdownClick, View view) {
		this.onDropdownClick = onDropdownClick;
		this.view = view;
	}

	@Override
	public void run() {
		onDropdownClick.dropdownView.autoCompleteTextView.showDropDown();
		((ImageView) view).setImageDrawable(onDropdownClick.dropdownView.drawableExpend);
		onDropdownClick.dropdownView.showingDropItems = true;
	}

}
