/*
 * Edits one field of the logged-in user's own vCard, chosen by the type extra. Once the views
 * exist, the title is set from titles[type]; if connected, the vCard is loaded in the background
 * and the field is put into the text box on the UI thread. A later connected event, or a
 * vCard-loaded event for the same bare JID, repeats this. Tapping complete writes non-empty text
 * into the matching vCard field, saves it and closes the screen.
 */
package com.lannonix.unicorn.activity;

import android.content.res.Resources;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.EditTextWithDel;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_vcard_editor)
@OptionsMenu(R.menu.edit)
public class VCardEditorActivity extends RyBaseActivity {

    /**
     * Values of the type extra; each one indexes titles and selects a case in updateViews and
     * clickComplete.
     */
    public static final int JOB = 0;
    public static final int ORGANIZATION = 1;
    public static final int DEPARTMENT = 2;
    public static final int EMAIL = 3;
    public static final int PHONE = 4;
    public static final int MOBILE = 5;
    public static final int ADDRESS = 6;
    public static final int NICKNAME = 7;

    @ViewById(R.id.edittext)
    EditTextWithDel editText;
    @Extra
    int type;

    @Inject
    RyConnection connection;
    @Inject
    RyVCardManager vCardManager;

    @Bean
    ApplicationBean applicationBean;

    private RyVCard vCard;
    private String bareJid;

    /**
     * Eight slots, one per type constant from 0 to 7; a type outside that range would fail at
     * titles[type] in afterViews.
     */
    private final int titleLength = 8;
    private String[] titles = new String[titleLength];

    @AfterInject
    void afterInject() {
    }

    @AfterViews
    void afterViews() {
        initTitles();
        getCustomActionBar().setTitle(titles[type]);
        // The bare JID is kept so that vCard-loaded events for other contacts can be told apart.
        bareJid = XMPPUtils.parseBareAddress(connection.getJid());

        // When not yet connected, loading waits for the connected event in onEvent.
        if (connection.isConnected()) {
            loadVCard();
        }
    }

    private void initTitles() {
        Resources resources = getResources();
        titles[JOB] = resources.getString(R.string.vcard_job_position);
        titles[ORGANIZATION] = resources.getString(R.string.vcard_organization);
        titles[DEPARTMENT] = resources.getString(R.string.vcard_department);
        titles[EMAIL] = resources.getString(R.string.vcard_email);
        titles[PHONE] = resources.getString(R.string.vcard_phone);
        titles[MOBILE] = resources.getString(R.string.vcard_mobile);
        titles[ADDRESS] = resources.getString(R.string.vcard_address);
        titles[NICKNAME] = resources.getString(R.string.vcard_nickname);
    }

    @UiThread
    void updateViews() {
        // Example: type 3 (EMAIL) fills the box with the email and switches the keyboard to email
        // input. PHONE and MOBILE switch it to phone input, and the other types keep the layout's
        // input type.
        switch (type) {
            case JOB:
                editText.setText(vCard.getField("TITLE"));
                break;
            case ORGANIZATION:
                editText.setText(vCard.getOrganization());
                break;
            case DEPARTMENT:
                editText.setText(vCard.getOrganizationUnit());
                break;
            case EMAIL:
                editText.setText(vCard.getEmail());
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case PHONE:
                editText.setText(vCard.getPhone(true));
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case MOBILE:
                editText.setText(vCard.getMobile());
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case ADDRESS:
                editText.setText(vCard.getAddressField(true, "EXTADD"));
                break;
            case NICKNAME:
                editText.setText(vCard.getNickName());
                break;
        }
    }

    @Background
    void loadVCard() {
        vCard = vCardManager.getVCard(connection.getJid());
        try {
            // updateViews is annotated @UiThread, so from here it is posted to the main thread; on
            // a load failure the stack trace is printed and the box stays as it was.
            vCard.load();
            updateViews();
        } catch (RyXMPPException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.findItem(R.id.edit).setVisible(false);
        menu.findItem(R.id.complete).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @OptionsItem(R.id.complete)
    void clickComplete() {
        String text = editText.getText().toString().trim();
        // Empty or whitespace-only text skips saving and just closes the screen.
        if (!TextUtils.isEmpty(text)) {
            // vCard stays null until loadVCard has run, for example when the screen opened offline
            // and no connected event has arrived.
            if (vCard == null) {
                applicationBean.showToast(R.string.modify_fail);
                return;
            }
            switch (type) {
                case JOB:
                    vCard.setField("TITLE", text);
                    break;
                case ORGANIZATION:
                    vCard.setOrganization(text);
                    break;
                case DEPARTMENT:
                    vCard.setOrganizationUnit(text);
                    break;
                case EMAIL:
                    vCard.setEmail(text);
                    break;
                case PHONE:
                    vCard.setPhone(true, text);
                    break;
                case MOBILE:
                    vCard.setMobile(text);
                    break;
                case ADDRESS:
                    vCard.setAddressField(true, "EXTADD", text);
                    break;
                case NICKNAME:
                    vCard.setNickName(text);
                    break;
            }

            try {
                // save runs inside this click handler; a failure prints the stack trace and shows
                // the failure toast, and finish is still called afterwards.
                vCard.save();
                applicationBean.showToast(R.string.modify_success);
            } catch (RyXMPPException e) {
                e.printStackTrace();
                applicationBean.showToast(R.string.modify_fail);
            }
        }
        finish();
    }

    public void onEvent(RyConnection.RyEventConnectionState state) {
        switch (state.getState()) {
            case connected:
                loadVCard();
                break;
        }
    }

    public void onEvent(RyVCard.RyEventXMPPVCardLoaded event) {
        // The event's card is used only for its JID; updateViews shows the field from this
        // activity's own vCard.
        if (XMPPUtils.sameJid(bareJid, event.getVCard().getJid(), false)) {
            updateViews();
        }
    }

    @Override
    public void getConfigurationUserValue() {
    }
}
