package com.lannonix.unicorn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lannonix.unicorn.helper.CustomActionBar;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.DialogUtil;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Base of the app's screens. Each one is injected, (re)starts the XMPP service unless told not to,
 * reads its per-user settings and receives EventBus events through its onEvent* methods while it
 * exists.
 */
public class RyBaseActivity extends BaseInjectActivity {

    @Inject
    RyConfiguration configuration;
    @Inject
    RyConnection connection;

    /**
     * This activity, for intents and dialogs started from inner classes.
     */
    protected Activity activity;
    protected Context mContext;
    /**
     * The loading dialog; null while none is shown.
     */
    protected Dialog mDialog;

    private boolean shouldStartService = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        mContext = this;
        super.onCreate(savedInstanceState);
        getConfigurationUserValue();
        if (shouldStartService) {
            // Does nothing while connected or connecting, else logs in again with the stored login.
            startService(RooyeeXMPPService_.restart(this));
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Call before onCreate; false leaves the XMPP service alone.
     */
    public void setShouldStartService(boolean shouldStartService) {
        this.shouldStartService = shouldStartService;
    }

    /**
     * Reads the settings the screen keeps for the current user; called once the screen is injected.
     */
    public void getConfigurationUserValue() {
    }

    public void onEventMainThread(RyConnection.RyEventConnectionState event) {
    }

    /**
     * Shows the modal loading dialog; may be called from any thread.
     */
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                if (mDialog == null)
                    mDialog = DialogUtil.showDialog(activity);
                if (mDialog != null && !mDialog.isShowing())
                    mDialog.show();
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }

    /**
     * Swipe-to-go-back is not offered, so there is nothing to switch.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public void showTitleBar() {
        getCustomActionBar().show();
    }

    public void hideTitleBar() {
        getCustomActionBar().hide();
    }

    public void showSencondButton(boolean isShown) {
        getCustomActionBar().showSecondButton(isShown);
    }

    public void setSecondActionBarClickListener(CustomActionBar.SecondActionBarClickListener listener) {
        getCustomActionBar().setSecondActionBarClickListener(listener);
    }
}
