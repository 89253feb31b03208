/*
 * Loads the user's current presence status into an edit box. When the menu's complete action is
 * chosen, it sends the trimmed text as the new status from a background thread. On success it
 * shows a toast and closes itself through a UI-thread call. On failure it logs, shows a toast and
 * stays open so the user can try again.
 */
package com.lannonix.unicorn.activity;

import android.widget.EditText;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.interfaces.RyPresence;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Edits the user's own signature, the status text of their presence.
 */
@EActivity(R.layout.activity_signature)
@OptionsMenu(R.menu.change_remark)
public class SignatureActivity extends RyBaseActivity {

    @ViewById(R.id.edit_signature)
    EditText signatureEdit;

    @Inject
    RyPresenceManager presenceManager;

    @Bean
    ApplicationBean applicationBean;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.signature));
        RyPresence presence = presenceManager.getPresence(connection.getJid());
        // With no presence, or a presence without status, the box stays empty.
        if (presence != null && presence.getStatus() != null) {
            signatureEdit.setText(presence.getStatus());
        }
    }

    @OptionsItem(R.id.action_complete)
    void clickComplete() {
        // Because the text is trimmed, whitespace-only input is sent as an empty status.
        saveSignature(signatureEdit.getText().toString().trim());
    }

    @Background
    void saveSignature(String signature) {
        try {
            // A null mode keeps the current one.
            presenceManager.changePresence(null, signature);
            applicationBean.showToast(R.string.modify_success);
            // This runs on a background thread, so closing is passed to finishMyself, which runs
            // on the UI thread.
            finishMyself();
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
            applicationBean.showToast(R.string.modify_fail);
        }
    }

    @UiThread
    void finishMyself() {
        finish();
    }
}
