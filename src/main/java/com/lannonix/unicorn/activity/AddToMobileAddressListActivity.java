/*
 * Shows the contact's nickname and number, then on Add hands both to the system contact editor and
 * closes, so the user finishes saving there. The number is chosen once in afterViews and reused by
 * clickAdd.
 */
package com.lannonix.unicorn.activity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Adds the contact jid, with its mobile (else its phone) number, to the phone's address book
 * through the system's contact editor.
 */
@EActivity(R.layout.activity_add_to_mobile)
public class AddToMobileAddressListActivity extends RyBaseActivity {

    @Extra
    String jid;

    @ViewById(R.id.txt_name)
    TextView nameView;

    @ViewById(R.id.txt_phone)
    TextView phoneView;

    @Inject
    RyJidProperty property;

    @Bean
    ApplicationBean applicationBean;

    private String phone;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.add_to_mobile_address_list));
        // The mobile number is preferred; the phone number is used only when the mobile number is
        // null or empty, and the phone number may be empty too.
        phone = property.getMobile(jid);
        if (TextUtils.isEmpty(phone)) {
            phone = property.getPhone(jid);
        }
        nameView.setText(property.getNickName(jid));
        phoneView.setText(phone);
    }

    @Click(R.id.btn_add)
    void clickAdd() {
        // When neither number is present, no editor is launched; a toast explains why and the
        // screen stays open.
        if (TextUtils.isEmpty(phone)) {
            applicationBean.showToast(R.string.tips_phone_null);
            return;
        }
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        // The raw-contact type, together with the insert action, opens the contacts app's
        // new-contact editor prefilled with the name and phone extras.
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, property.getNickName(jid));
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        startActivity(intent);
        finish();
    }
}
