/*
 * Plain state for a button: a serial number fixed at construction, a style code, and a visibility
 * flag that starts true.
 */
package com.huawei.meeting.androidDemo.espace.resource;

public class ButtonBase {

	/**
	 * Defaults to 0, which equals ButtonRes.RES_MAIN, so a button counts as main-style until a
	 * style is set.
	 */
	int buttonStyle;
	int buttonSN;
	boolean visible = true; 
	

	public ButtonBase(int buttonSN) {
		this.buttonSN = buttonSN;
		
	}
	
	public void setButtonStyle(int buttonStyle) {
		this.buttonStyle = buttonStyle;
	}
	

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}


	
}
