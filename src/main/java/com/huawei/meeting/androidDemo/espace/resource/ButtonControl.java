/*
 * Abstract button whose icon and hint come from the ButtonRes tables, keyed by its serial number.
 * The constructor loads both tables for that number and selects entry 0 of each; changeMainRes and
 * changeBackRes switch entries later. A main-style button pushes its icon into an attached
 * ImageView and toggles that view's enabled and activated states. updateStatus sends main-style
 * buttons to onStateChange and back-style buttons to adapterBackStatus.
 */
package com.huawei.meeting.androidDemo.espace.resource;

import android.widget.ImageView;
import android.widget.TextView;

abstract public class ButtonControl extends ButtonBase{

	private int logoResource;
	private int hintResource;
	private int showIcon;

	/**
	 * Icons by state for a main button. This is null when the number has no main entry, and
	 * logoResource then stays 0.
	 */
	private int[] frontResArray;
	/**
	 * Rows of {icon, hint string} by state for a back button. This is null when the number has no
	 * back entry.
	 */
	private int[][] backButtonRes;

	private ImageView logoCarrier;
    private TextView hintCarrier;

	public ButtonControl(int buttonSN) {
		super(buttonSN);
		this.frontResArray = ButtonRes.getFrontRes(buttonSN);
		this.backButtonRes = ButtonRes.getBackRes(buttonSN);
		this.changeMainRes(ButtonRes.RES_MAIN);
		this.changeBackRes(ButtonRes.RES_MAIN);
	}

	/**
	 * Applies the current icon at once, so the view reflects any changeMainRes made before it was
	 * attached. A null argument throws NullPointerException here.
	 */
	public void addLogoCarrier(ImageView logoCarrier) {
		this.logoCarrier = logoCarrier;
		logoCarrier.setImageResource(logoResource);
	}

	

	
	/**
	 * A style matching neither code does nothing.
	 */
	public void updateStatus(){
		if(this.isMainBtn()){
			onStateChange();
		} else if(this.isBackBtn()) { 
			adapterBackStatus();
		}
	}


	public abstract void onStateChange();

	protected void adapterBackStatus() {}
	
	/**
	 * The three state methods differ only in the flags they set: focus is enabled and activated,
	 * disable is neither, and normal is enabled only. Each does nothing for back-style buttons or
	 * before a view is attached.
	 */
	public void focusControl() {
		if (logoCarrier != null &&  this.isMainBtn()) {
			logoCarrier.setEnabled(true);
			logoCarrier.setActivated(true);
		}
	}
	
	public void disableControl() {
		if (logoCarrier != null && this.isMainBtn()) {
            logoCarrier.setEnabled(false);
            logoCarrier.setActivated(false);
        }
	}

	public void normalControl() {
		if (logoCarrier != null &&  this.isMainBtn()) {
			logoCarrier.setEnabled(true);
			logoCarrier.setActivated(false);
		}
	}

	/**
	 * The index must lie within frontResArray. For example, MUTE_BTN has one icon, so only 0 is
	 * valid and 1 throws ArrayIndexOutOfBoundsException.
	 */
	public void changeMainRes(int index) {
		if(frontResArray!=null) { this.logoResource = frontResArray[index];}
		if(this.logoCarrier != null) {this.logoCarrier.setImageResource(this.logoResource);}
	} 
	
	
	public int getStringRes(){
		return this.hintResource;
	}
	
	public int getShowIcon(){
		return showIcon;
	}
	
	/**
	 * Example: for LOCALVIDEO_BTN, index 1 selects the open-video icon and the open_local_video
	 * hint.
	 */
	protected void changeBackRes(int index){
		if(this.backButtonRes!=null) {			
			this.showIcon = this.backButtonRes[index][0];
			this.hintResource = this.backButtonRes[index][1];
		}
	}
	
	private boolean isMainBtn(){
		return (this.buttonStyle == ButtonRes.RES_MAIN) ? true : false;
	}
	
	private boolean isBackBtn(){
		return (this.buttonStyle == ButtonRes.RES_BACK) ? true : false; 
	}
	
	/**
	 * Hash and equality both use only buttonSN, so two buttons with the same number count as the
	 * same key in hash sets and maps.
	 */
	@Override
	public int hashCode() {
		return buttonSN;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof ButtonControl){
			ButtonControl bc = (ButtonControl) o;
			return buttonSN == bc.buttonSN;
		}
		return false;
	}
	
	public abstract void onControlAction();

}
