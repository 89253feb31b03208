package com.lannonix.unicorn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.adapter.LoginListAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.tools.JavaUtils;
import com.lannonix.unicorn.tools.SystemUtil;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.dropdownview.DropdownView;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import java.util.HashSet;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Login form: the account (with the saved login history in its drop-down) and the password. The
 * XMPP service does the login; its connected state opens the home screen, while an empty field
 * (SwitchAccountFailEvent) or a refused password (authFailed) shows a message and stays.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends RyBaseActivity {

    /**
     * true opens the form empty, to sign in as someone else.
     */
    @Extra
    boolean isClearUserInfo;
    @Extra
    String mUser;
    @Extra
    String mPassword;

    @App
    RooyeeApplication mApp;
    @Bean
    LoginListAdapter mLoginListAdapter;
    @Bean
    ApplicationBean mAppBean;

    @ViewById(R.id.login_account)
    DropdownView mAccountView;
    @ViewById(R.id.login_password)
    EditText mPasswordView;

    /**
     * True from the login request until its outcome arrives.
     */
    private boolean mLoggingIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasActionBar(false);
        // A restart with the stored login would race the login asked for here.
        setShouldStartService(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mLoginListAdapter.release();
        super.onDestroy();
    }

    @AfterViews
    void afterViews() {
        mAccountView.setAdapter(mLoginListAdapter);
        Set<String> history = configuration.getStringSet("sys_user_login_history");
        if (history != null) {
            mAccountView.setRecords(JavaUtils.collectionToList(history));
        }
        if (isClearUserInfo) {
            mAccountView.setText("");
            mPasswordView.setText("");
        } else if (mUser != null) {
            mAccountView.setText(mUser);
            mPasswordView.setText(mPassword);
        } else {
            mAccountView.setText(configuration.getString("sys_last_login_jid"));
        }
    }

    @Click(R.id.login_button)
    void onLoginClick() {
        SystemUtil.hideSoftInput(this);
        if (!AppUtils.detect(mApp)) {
            mAppBean.showToast(R.string.tip_net_is_unavailable);
            return;
        }
        String user = mAccountView.getText().trim();
        String password = mPasswordView.getText().toString();
        String domain = configuration.getString("sys_domain");
        // As in the account switch: with escaping only the name part counts; otherwise a full jid
        // names its own domain.
        if (configuration.getBoolean("sys_escape_username")) {
            user = XMPPUtils.parseName(user);
        } else if (user.contains("@")) {
            domain = XMPPUtils.parseServer(user);
            user = XMPPUtils.parseName(user);
        }
        mLoggingIn = true;
        showLoading();
        mApp.startService(RooyeeXMPPService_.login(mApp, user, password, domain));
    }

    @Override
    public void onEventMainThread(RyConnection.RyEventConnectionState event) {
        if (!mLoggingIn) {
            return;
        }
        if (event.getState() == RyConnection.State.connected) {
            mLoggingIn = false;
            hideLoading();
            saveLoginHistory(XMPPUtils.parseBareAddress(connection.getJid()));
            MainActivity_.intent(this).start();
            finish();
        } else if (event.getState() == RyConnection.State.disconnected
                && connection.getLastError() == RyConnection.Error.authFailed) {
            mLoggingIn = false;
            hideLoading();
            mAppBean.showToast(R.string.login_auth_failed);
        }
    }

    public void onEventMainThread(RyEvent.SwitchAccountFailEvent event) {
        if (!mLoggingIn) {
            return;
        }
        mLoggingIn = false;
        hideLoading();
        mAppBean.showToast(R.string.login_input_empty);
    }

    /**
     * Adds the jid to the accounts offered in the drop-down and on the account switch screen.
     */
    private void saveLoginHistory(String jid) {
        Set<String> stored = configuration.getStringSet("sys_user_login_history");
        Set<String> history = stored == null ? new HashSet<String>() : new HashSet<String>(stored);
        if (!TextUtils.isEmpty(jid) && history.add(jid)) {
            configuration.edit().putStringSet("sys_user_login_history", history).apply();
        }
    }
}
