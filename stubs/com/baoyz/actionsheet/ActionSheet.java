/*
 * Stand-in for the ActionSheet library (com.baoyz.actionsheet), which no registry serves, with the
 * members this app calls (among them setActionSheetTitle and setSelectedIndex): a dialog with an
 * optional title, a column of buttons and a cancel button.
 */
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private CharSequence title;
    private CharSequence cancelTitle;
    private CharSequence[] otherTitles = new CharSequence[0];
    private int selectedIndex = -1;
    private ActionSheetListener listener;
    private boolean cancelableOnTouchOutside;
    private boolean cancelled = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(24, 24, 24, 24);
            layout.addView(titleView);
        }
        for (int i = 0; i < otherTitles.length; i++) {
            final int index = i;
            Button button = new Button(context);
            button.setText(otherTitles[i]);
            if (i == selectedIndex) {
                button.setTextColor(Color.BLUE);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelled = false;
                    dismiss();
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
            layout.addView(button);
        }
        Button cancel = new Button(context);
        cancel.setText(cancelTitle != null ? cancelTitle : context.getString(android.R.string.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(cancel);
        // A plain Dialog holds the buttons here, whereas the library adds its own sliding panel to
        // the activity's window instead.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, cancelled);
        }
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private final ActionSheet sheet = new ActionSheet();

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setActionSheetTitle(String title) {
            sheet.title = title;
            return this;
        }

        public Builder setActionSheetTitle(int titleRes) {
            return setActionSheetTitle(context.getString(titleRes));
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            return this;
        }

        public Builder setCancelButtonTitle(int titleRes) {
            return setCancelButtonTitle(context.getString(titleRes));
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherTitles = titles;
            return this;
        }

        public Builder setOtherButtonTitles(int... titleRes) {
            String[] titles = new String[titleRes.length];
            for (int i = 0; i < titleRes.length; i++) {
                titles[i] = context.getString(titleRes[i]);
            }
            return setOtherButtonTitles(titles);
        }

        public Builder setSelectedIndex(int index) {
            sheet.selectedIndex = index;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
