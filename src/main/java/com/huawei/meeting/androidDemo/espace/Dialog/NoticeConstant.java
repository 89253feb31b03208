/*
 * Integer codes for popup dialog types. NoticeBox.showPopupWindow switches on these codes, and
 * only the common-list, video-conference and more-button codes get a branch that shows the popup.
 */
package com.huawei.meeting.androidDemo.espace.Dialog;

public interface NoticeConstant {
	
	public static final int DIALOG_POPUPWINDOW_COMMON_LIST = 11;

	public static final int DIALOG_POPUPWINDOW_HEAD = 12;

	public static final int DIALOG_POPUPWINDOW_VIDEO_CONFERENCE = 28;

	public static final int DIALOG_POPUPWINDOW_PHOTO = 19;

	public static final int DIALOG_POPUPWINDOW_MORE_BUTTON = 29;

	public static final int DIALOG_POPUPWINDOW_MENU_BUTTON = 31;
}
