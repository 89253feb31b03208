/*
 * Builds the app's waiting and progress dialogs and shows styled toasts and a loading dialog. The
 * showDialog forms only build the dialog and return it without showing it, so the caller must call
 * show and later dismiss. They return null when the activity is null or finishing. The toast and
 * loading helpers show at once and return the shown object so the caller can cancel or dismiss it.
 */
package com.lannonix.unicorn.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.widget.roundprogressbar.RoundProgressBar;

public class DialogUtil {

    private static ProgressBar progressBar;

    public static Dialog showDialog(Activity activity) {
        // Falls back to the app's waiting text. The activity must be non-null here, since
        // getString runs before the null check.
        return DialogUtil.showDialog(activity, activity.getString(R.string.waiting));
    }

    public static Dialog showDialog(Activity activity, String msg) {
        // This case returns null, so callers must check the result before calling show.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.dialog_text);
        // A null or empty message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(msg)) {
            tv.setText(msg);
        }
        dialog.setContentView(v);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Window layout params are in pixels, so the dialog is 300 by 300 pixels whatever the
        // screen density.
        lp.width = 300;
        lp.height = 300;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    /**
     * Same contract as the two-argument form, with a round progress bar set to progress. The bar
     * is held only by the dialog's view.
     */
    public static Dialog showDialog(Activity activity, String msg, int progress) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.progress_dialog_layout, null);
        RoundProgressBar roundProgressBar = (RoundProgressBar) v.findViewById(R.id.dialog_progress);
        // The bar's size is set on its layout params before setContentView, so the 180-pixel size
        // applies at first layout. The text inside the ring is hidden.
        roundProgressBar.getLayoutParams().height = 180;
        roundProgressBar.getLayoutParams().width = 180;
        roundProgressBar.setTextIsDisplayable(false);
        roundProgressBar.setTextSize(15.0F);
        TextView tv = (TextView) v.findViewById(R.id.dialog_text);

        roundProgressBar.setProgress(progress);

        if (!TextUtils.isEmpty(msg)) {
            tv.setText(msg);
        }
        dialog.setContentView(v);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = 300;
        lp.height = 300;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    public static Toast showCommonToast(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        // makeText builds the toast, then its default view is swapped for the inflated one. That
        // is why the text must also be set on the inflated view's own TextView.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        TextView tv = (TextView) view.findViewById(R.id.view_toast_text);
        tv.setText(message);
        toast.show();
        return toast;
    }

    public static Toast showCommonToast(Context context, int message) {
        return showCommonToast(context, context.getString(message));
    }

    /**
     *
     * @param context
     *            the Activity to show the ProgressDialog.
     * @param msg
     *            the message you want show when the progressDialog is showing.
     * */
    public static ProgressDialog ShowLoading(Context context, String msg) {
        ProgressDialog loadingDialog;
        // Shows at once with no title; the last argument turns indeterminate mode off.
        loadingDialog = ProgressDialog.show(context, null, msg, false);
        return loadingDialog;
    }
}
