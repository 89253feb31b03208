/*
 * Builds a vertical layout of fixed-height, centred text rows from a JSON array and wraps it in a
 * focusable PopupWindow that closes on outside touches. Each row's click listener keeps its own
 * JSONObject and reads the uri only when tapped, so the callback may be set any time before that.
 * showAtLocation measures the content to get its height, then places the window's bottom edge on
 * the anchor's top, centred across the anchor.
 */
package com.lannonix.unicorn.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannonix.unicorn.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sub-menu of a web application's bottom menu: one row per item ({"title", "uri"}), shown
 * above the menu button; a tap closes it and hands the item's uri to the callback.
 */
public class PopMenus {

    public interface PopMenuClickCallBack {
        void clickCallBack(String uri);
    }

    private final PopupWindow popupWindow;
    private final LinearLayout content;
    private PopMenuClickCallBack popClickCallBack;

    /**
     * A height of 0 fits the rows.
     */
    public PopMenus(Context context, JSONArray items, int width, int height) {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.color.browser_menu_background);
        // 44 dp per row; at density 2 that is 88 px.
        int rowHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.length(); i++) {
            final JSONObject item = items.optJSONObject(i);
            // Entries that are not objects are skipped, so there can be fewer rows than
            // items.length().
            if (item == null) {
                continue;
            }
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setTextColor(context.getResources().getColor(R.color.black));
            // optString gives an empty string when the title is absent.
            row.setText(item.optString("title"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (popClickCallBack != null) {
                        // A missing uri reaches the callback as an empty string.
                        popClickCallBack.clickCallBack(item.optString("uri"));
                    }
                }
            });
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        // A height of zero or less becomes WRAP_CONTENT.
        popupWindow = new PopupWindow(content, width, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // On older platforms, a PopupWindow dismisses on outside touches only when it has a
        // background drawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.browser_menu_divider)));
    }

    public void setPopClickCallBack(PopMenuClickCallBack popClickCallBack) {
        this.popClickCallBack = popClickCallBack;
    }

    /**
     * Shows the menu centred above the anchor.
     */
    public void showAtLocation(View anchor) {
        // Measured here because a window that has not been shown has no laid-out height to read.
        content.measure(View.MeasureSpec.makeMeasureSpec(popupWindow.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // getHeight returns the value given at construction, which is negative for WRAP_CONTENT,
        // so the measured height is used in that case.
        int height = popupWindow.getHeight() > 0 ? popupWindow.getHeight() : content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // x centres the window on the anchor, and y puts its bottom on the anchor's top. For
        // example, an anchor at y 1800 with five 88 px rows gives y 1360.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + (anchor.getWidth() - popupWindow.getWidth()) / 2, location[1] - height);
    }
}
