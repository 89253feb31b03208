/*
 * Builds and shows list popups. showPopupWindow picks the layout, adapter and placement from the
 * dialog type held in NoticeParams, and generatePopupWindow creates each focusable PopupWindow
 * that closes on the menu key. The caller's NoticeParams supplies the anchor view, the list data
 * or adapter, the item click listener and the dismiss listener. These are attached at the end to
 * whichever popup the chosen branch ends up with. Unknown dialog types still get a popup built and
 * returned, but it is never shown.
 */
package com.huawei.meeting.androidDemo.espace.Dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lannonix.unicorn.R;

import java.util.List;

public class NoticeBox {
	private NoticeBox() {
	}

	/**
	 * The popup inflated first is used only by the common-list branch. The video-conference and
	 * more-button branches replace view, popup and list view with freshly inflated ones, so the
	 * adapter and listeners set after the switch go to the replacement that is actually shown.
	 */
	static public PopupWindow showPopupWindow(Context context,
			NoticeParams params) {
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.popup_conference_list, null);
		PopupWindow popupwindow = generatePopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		ListView listview = (ListView) view.findViewById(R.id.popup_listview);
		BaseAdapter adapter = null;

		switch (params.getDialogType()) {

		// No adapter is assigned here, so the list receives a null adapter below.
		case NoticeConstant.DIALOG_POPUPWINDOW_COMMON_LIST:
			popupwindow.showAsDropDown(params.getAnchor(), 0, 0);
			break;
		case NoticeConstant.DIALOG_POPUPWINDOW_VIDEO_CONFERENCE:
			view = factory.inflate(R.layout.popup_conference_list, null);
			popupwindow = generatePopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
            listview = (ListView) view.findViewById(R.id.popup_listview);
			adapter = new PopupVideoConferenceAdapter(params.getContext(),
					(List) params.getData(), params.getIndex());
			// Dropped 6 pixels below the anchor, while the common list sits flush with it.
			popupwindow.showAsDropDown(params.getAnchor(), 0, 6);
			break;
		case NoticeConstant.DIALOG_POPUPWINDOW_MORE_BUTTON:
			view = factory.inflate(R.layout.popup_conference_list, null);
			popupwindow = generatePopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
            listview = (ListView) view.findViewById(R.id.popup_listview);
			LinearLayout.LayoutParams params_view = (LinearLayout.LayoutParams) listview
					.getLayoutParams();
			int listviewSize;
			// The row count comes from the data list, or from the supplied adapter when no data is
			// given. For example, 9 items exceed 8, so the list gets a fixed height of 674 pixels
			// instead of wrapping its content. The height is written into the existing layout
			// params object in place.
			if (params.getData() == null) {
				listviewSize = params.getAdapter().getCount();
			} else {
				listviewSize = params.getData().size();
			}
			if (listviewSize <= 8) {
				params_view.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			} else {
				params_view.height = 674;
			}
			adapter = params.getAdapter();
			// Placed at the bottom-right of the anchor's window, 81 pixels up, rather than dropped
			// below the anchor.
			popupwindow.showAtLocation(params.getAnchor(), Gravity.BOTTOM
					| Gravity.RIGHT, 0, 81);
			break;

		default:
			break;
		}

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(params.getListViewItemListener());
		popupwindow.setOnDismissListener(params.getPopupDismissListener());
		return popupwindow;
	}

	/**
	 * Every popup from this class goes through this method, so each is focusable and answers the
	 * menu key the same way.
	 */
	private static synchronized PopupWindow generatePopupWindow(
			View contentView, int width, int height) {
		final PopupWindow pw = new PopupWindow(contentView, width, height);
		// Setting a background drawable is what lets a PopupWindow close on outside touches and
		// the back key on older Android versions.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setFocusable(true);
		// The content view must be focusable in touch mode to receive the key events handled
		// below.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handle = false;
				// Pressing menu while the popup is open closes it and consumes the key; other keys
				// pass through unhandled.
				if (keyCode == KeyEvent.KEYCODE_MENU && pw.isShowing()) {
					pw.dismiss();
					handle = true;
				}
				return handle;
			}
		});
		return pw;
	}
}
