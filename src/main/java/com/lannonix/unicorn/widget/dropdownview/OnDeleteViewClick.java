/*
 * Click listener that empties the DropdownView's text field; unlike the clear-icon tap, it does
 * not run DeleteCallback.
 */
package com.lannonix.unicorn.widget.dropdownview;

import android.view.View;

public class OnDeleteViewClick implements View.OnClickListener {

	private DropdownView dropdownView;

	public OnDeleteViewClick(DropdownView dropdownView) {
		this.dropdownView = dropdownView;
	}

	@Override
	public void onClick(View view) {
		dropdownView.autoCompleteTextView.setText("");
	}
}
