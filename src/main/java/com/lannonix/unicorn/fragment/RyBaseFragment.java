/*
 * Holds at most one loading dialog per fragment, built by DialogUtil on the host activity. Both
 * methods post their work to the UI thread, so mDialog is touched only there. Both do nothing when
 * the fragment has no activity.
 */
package com.lannonix.unicorn.fragment;

import android.app.Activity;
import android.app.Dialog;

import com.lannonix.unicorn.tools.DialogUtil;

/**
 * Base of the app's injected fragments, with a modal loading dialog.
 */
public class RyBaseFragment extends BaseInjectFragment {

    /**
     * Null when no dialog is held. It is read and written only inside runOnUiThread runnables.
     */
    private Dialog mDialog;

    /**
     * Shows the loading dialog; may be called from any thread while the fragment is attached.
     */
    public void showLoading() {
        final Activity host = getActivity();
        if (host == null) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog already showing is dismissed and replaced by a new one. A held dialog
                // that is hidden is reused.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                if (mDialog == null)
                    mDialog = DialogUtil.showDialog(host);
                // Guards a null result and a dialog that showDialog already showed.
                if (mDialog != null && !mDialog.isShowing())
                    mDialog.show();
            }
        });
    }

    public void hideLoading() {
        Activity host = getActivity();
        if (host == null) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }
}
