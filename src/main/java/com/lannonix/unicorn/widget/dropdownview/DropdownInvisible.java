/*
 * Clears showingDropItems on the given DropdownView when run; onDismiss posts it 500 ms after the
 * popup closes.
 */
package com.lannonix.unicorn.widget.dropdownview;

public class DropdownInvisible implements Runnable {

	private DropdownView dropdownView;

	public DropdownInvisible(DropdownView dropdownView){
		this.dropdownView = dropdownView;
	}
	
	@Override
	public void run() {
		dropdownView.showingDropItems = false;
    }
}
