/*
 * Lets the user edit the remark for one contact named by the jid extra: the field is prefilled
 * from the jid property store, the complete menu item submits the new name through the contact
 * manager and shows a spinner, and the screen closes when a contact-entry change event arrives or
 * when the submit throws.
 */
package com.lannonix.unicorn.activity;

import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_remark)
@OptionsMenu(R.menu.change_remark)
public class ChangeRemarkActivity extends RyBaseActivity {
    /**
     * Assigned from its Dagger binding by ChangeRemarkActivity$$InjectAdapter.injectMembers, which
     * needs this field to stay visible within the package.
     */
    @Inject
    RyContactManager contactManager;

    @Inject
    RyJidProperty property;

    @Extra
    String jid;

    @ViewById(R.id.remark_edittext)
    EditText remarkEditText;


    private ProgressDialog dialog;

    @Override
    public void getConfigurationUserValue() {

    }

    @AfterViews
    void afterViews() {
        remarkEditText.setText(property.getNickName(jid));
    }


    @OptionsItem(R.id.action_complete)
    void onCompleteClick() {
        try {
            // The dialog is built only after changeName returns without throwing, so a failed
            // submit goes straight to the toast and finish without ever showing a spinner.
            contactManager.changeName(jid, remarkEditText.getText().toString());
            dialog = new ProgressDialog(this);
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(getResources().getString(R.string.submiting));
            dialog.show();

        } catch (RyXMPPException e) {
            e.printStackTrace();
            Toast.makeText(ChangeRemarkActivity.this, R.string.warning_change_remark_failed, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    public void onEventMainThread(final RyContactManager.RyEventXMPPContactEntryChange event) {
        // A non-null dialog marks a pending submit, so change events that arrive while nothing is
        // pending are ignored, and clearing the field keeps a second event from finishing again.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            finish();
        }
    }

}
