/*
 * Shows the saved accounts in a list and lets the user remove one, switch to another, sign in with
 * a new account or sign out. The adapter reports each action through the listeners set in
 * afterViews. A switch shows a spinner, stops the XMPP service, points the configuration at the
 * chosen JID and starts a login from a background thread. The spinner stays until the bus reports
 * the connection as connected, which also posts AccountChanged. A SwitchAccountFailEvent opens the
 * login screen with the failed credentials filled in.
 */
package com.lannonix.unicorn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.adapter.SwitchAccountAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.NotificationCenter;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.AlgorithmUtils;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_switch_account)
public class SwitchAccountActivity extends RyBaseActivity {
    @App
    RooyeeApplication mApp;

    @ViewById(R.id.rv_account)
    RecyclerView mRVAccount;
    @Bean
    SwitchAccountAdapter mAdapter;
    @Bean
    ApplicationBean mAppBean;
    @Bean
    NotificationCenter mNotificationCenter;

    @Inject
    RyConnection mConnection;
    @Inject
    RyConfiguration mConfiguration;

    /**
     * Non-null only while a switch is in progress; the connected-state handler dismisses it and
     * sets it back to null.
     */
    ProgressDialog mProgressDialog;

    @AfterViews
    void afterViews() {
        mAdapter.setOnRemoveClickListener(new SwitchAccountAdapter.OnRemoveClickListener() {
            @Override
            public void onRemoveClick(List<String> allJid, String jid) {
                // The list handed in is changed in place and then passed back to the adapter, so
                // the saved history and the list on screen hold the same JIDs.
                allJid.remove(jid);
                HashSet<String> jidSet = new HashSet<>(allJid);
                mConfiguration.edit().putStringSet("sys_user_login_history", jidSet).clearUser(jid).apply();
                // Order matters: the password key is removed while the removed JID is the
                // configuration's user, and only afterwards is the live connection's JID set back
                // as the user.
                mConfiguration.setUserJid(jid);
                mConfiguration.edit().remove("user_password").apply();
                mConfiguration.setUserJid(mConnection.getJid());
                mAdapter.setAccountList(allJid);
                mAdapter.notifyDataSetChanged();
            }
        });

        mAdapter.setOnAccountClickListener(new SwitchAccountAdapter.OnAccountClickListener() {
            @Override
            public void onAccountClick(String jid) {
                // Without a network only a toast is shown, so no spinner appears for a switch that
                // could not log in.
                if (!AppUtils.detect(mApp)) {
                    mAppBean.showToast(R.string.tip_net_is_unavailable);
                    return;
                }
                boolean isCurrentAccount = XMPPUtils.sameJid(mConnection.getJid(), jid, false);
                if (!isCurrentAccount) {
                    mProgressDialog = new ProgressDialog(SwitchAccountActivity.this);
                    mProgressDialog.setIndeterminate(true);
                    // The dialog cannot be cancelled, so it stays up until the connected-state
                    // handler dismisses it.
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage(getString(R.string.switch_account_progressing));
                    mProgressDialog.show();
                    // The stored password is read from configuration under this JID and decrypted
                    // before it is passed on with the JID.
                    switchAccount(jid, AlgorithmUtils.decryptString(configuration.getString(jid, "user_password")));
                }
            }
        });

        mAdapter.setOnSignInClickListener(new SwitchAccountAdapter.OnSignInClickListener() {
            @Override
            public void onClick() {
                // Logs the current session out and clears notifications, then opens the login
                // screen with an empty user and password and isClearUserInfo set to true.
                mApp.startService(RooyeeXMPPService_.logout(SwitchAccountActivity.this));
                mNotificationCenter.clearAllNotification();

                LoginActivity_.intent(SwitchAccountActivity.this.activity).mUser("").mPassword("").isClearUserInfo(true).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                finish();
            }
        });

        mAdapter.setOnSignOutClickListener(new SwitchAccountAdapter.OnSignOutClickListener() {
            @Override
            public void onClick() {
                // The password is blanked while the live connection's JID is the configuration's
                // user.
                mConfiguration.setUserJid(mConnection.getJid());
                mConfiguration.edit().putString("user_password", "").apply();
                mNotificationCenter.clearAllNotification();
                // Unregistering before the logout keeps this screen from handling further bus
                // events once signing out starts.
                EventBus.getDefault().unregister(SwitchAccountActivity.this);
                mApp.startService(RooyeeXMPPService_.logout(mApp));
                LoginActivity_.intent(SwitchAccountActivity.this.activity).isClearUserInfo(false).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                finish();
            }
        });

        mRVAccount.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRVAccount.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        // The menu shows either edit or complete, depending on the adapter's edit mode;
        // setEditable calls invalidateOptionsMenu, so this method runs again after each toggle.
        boolean isEditable = mAdapter.isEditable();
        menu.findItem(R.id.edit).setVisible(!isEditable);
        menu.findItem(R.id.complete).setVisible(isEditable);
        return super.onCreateOptionsMenu(menu);
    }

    @OptionsItem(R.id.edit)
    void onEditClick() {
        setEditable(true);
    }

    @OptionsItem(R.id.complete)
    void onCompleteClick() {
        setEditable(false);
    }

    private void setEditable(boolean editable) {
        mAdapter.setEditable(editable);
        invalidateOptionsMenu();
    }

    /**
     * Tasks sharing the "switchAccount" serial run one after another on a background thread, so
     * two quick switches do not overlap.
     */
    @Background(serial = "switchAccount")
    void switchAccount(String jid, String password) {
        mApp.stopService(RooyeeXMPPService_.logout(mApp));
        mNotificationCenter.clearAllNotification();
        mConfiguration.setUserJid(jid);

        // doLogin is itself a @Background method, so this call queues it as a separate task on the
        // "doLogin" serial and returns at once.
        doLogin(jid, password);
    }

    @Background(serial = "doLogin")
    void doLogin(String user, String password) {
        // sys_domain is the default server. If sys_escape_username is set, only parseName is
        // applied and that default is kept; otherwise a user containing "@" supplies both parts.
        // Example with the flag off: "alice@host" gives the user from parseName and the domain
        // from parseServer, while "alice" keeps sys_domain.
        String domain = mConfiguration.getString("sys_domain");
        boolean sysEscapeUsername = mConfiguration.getBoolean("sys_escape_username");
        if (sysEscapeUsername) {
            user = XMPPUtils.parseName(user);
        } else {
            if (user.contains("@")) {
                domain = XMPPUtils.parseServer(user);
                user = XMPPUtils.parseName(user);
            }
        }
        mApp.startService(RooyeeXMPPService_.login(mApp, user, password, domain));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RyJidProperty.RyEventPropertyChange event) {
        mAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RyPresenceManager.RyEventXMPPPresence presence) {
        mAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    @Override
    public void onEventMainThread(RyConnection.RyEventConnectionState event) {
        // Every connected event posts AccountChanged, whether or not a switch opened the dialog;
        // the null check covers the case where no switch is in progress.
        if (event.getState() == RyConnection.State.connected) {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = null;
            }
            EventBus.getDefault().post(new RyEvent.AccountChanged());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RyEvent.SwitchAccountFailEvent event) {
        // The event's username and password are put into the login screen, and isClearUserInfo is
        // false.
        LoginActivity_.intent(activity).mUser(event.getUsername()).mPassword(event.getPassword()).isClearUserInfo(false).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }
}
