/*
 * Shows one XMPP user's vCard (phone, mobile, avatar, sex, address, organization, department,
 * e-mail, job title and presence status), and lets the user edit these fields when the card is
 * their own. afterViews closes the screen for JIDs whose property type is not contact; otherwise
 * it renders the cached card at once, then reloads it in the background and renders again. Editing
 * is allowed only when isMyself holds and the field's key is absent from the configured disabled
 * set. Most fields open VCardEditorActivity, sex is saved from a dialog, and the avatar goes
 * camera or album, then crop, then a background save. For other users, a menu item adds or removes
 * the roster entry, and event-bus handlers refresh the views when the card, avatar, presence or
 * roster entry changes.
 */
package com.lannonix.unicorn.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.ContactBean;
import com.lannonix.unicorn.bean.SystemBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.tools.QRCodeFactory;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactEntry;
import com.lannonix.unicorn.xmpp.interfaces.RyContactGroup;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyPresence;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_rooyee_vcard)
public class RooyeeVCardActivity extends RyBaseActivity {
    // 不显示联系人菜单
    public static final int TYPE_NONE_MENU = 1;
    private static final String TAG = "VCardActivity";
    /**
     * Each code routes one activity result to its handler; both the camera and album handlers end
     * by starting the crop, so the crop result is the single place the avatar is saved.
     */
    public static final int CAMERA_REQUEST_CODE = 111, ALBUM_REQUEST_CODE = 112, CROP_REQUEST_CODE = 113;
    /**
     * Pixel size of the cropped avatar, passed as outputX/outputY; the 1:1 aspect ratio is set
     * separately in cropImageByUri.
     */
    private static final int CROP_WIDTH = 200, CROP_HEIGHT = 200;
    @ViewById(R.id.phone)
    public TextView phoneView;
    @ViewById(R.id.mobile)
    public TextView mobileView;
    @ViewById(R.id.head)
    public ImageView headView;
    @ViewById(R.id.phone_container)
    View phoneContainer;
    @ViewById(R.id.mobile_container)
    View mobileContainer;
    @ViewById(R.id.nickname_container)
    View nicknameContainer;
    @ViewById(R.id.sex_container)
    View sexContainer;
    @ViewById(R.id.address)
    public TextView addressView;
    @ViewById(R.id.address_container)
    View addressContainer;
    @ViewById(R.id.send)
    View sendView;
    @ViewById(R.id.signature)
    public TextView signatureView;
    @Bean
    ContactBean contactBean;
    @ViewById(R.id.sex)
    public TextView sexView;
    /**
     * JID of the user whose card is shown; comparing it with the connection's own JID decides
     * whether editing is offered.
     */
    @Extra
    String bareJid;
    /**
     * When equal to TYPE_NONE_MENU the add/remove friend menu is not inflated; any other value
     * shows it for other users' cards.
     */
    @Extra
    int type;
    @ViewById(R.id.department)
    public TextView departmentView;
    @ViewById(R.id.organization)
    public TextView organizationView;
    @ViewById(R.id.email)
    public TextView emailView;
    @ViewById(R.id.organization_container)
    View organizationContainer;
    @ViewById(R.id.department_container)
    View departmentContainer;
    @ViewById(R.id.email_container)
    View emailContainer;
    @ViewById(R.id.job_container)
    View jobContainer;
    @ViewById(R.id.main_container)
    View mainContainer;
    @Bean
    ApplicationBean applicationBean;
    @Inject
    RyVCardManager vCardManager;
    @ViewById(R.id.job_position)
    public TextView jobPosition;
    @StringRes(R.string.vcard)
    String vcardStr;
    @StringRes(R.string.vcard_change_head_from_album)
    String album;
    @StringRes(R.string.vcard_change_head_from_camera)
    String camera;
    @StringArrayRes(R.array.sex)
    String[] sexText;
    @Inject
    RyJidProperty property;
    @Inject
    RyConnection connection;
    @Inject
    RyContactManager contactManager;
    @Inject
    RyPresenceManager presenceManager;
    /**
     * Both strings are looked up by field name and used as format strings, with the contact's
     * nickname as their one argument.
     */
    @StringRes
    String warning_add_friend, warning_remove_friend;
    @Inject
    RyDirectory directory;
    /**
     * Stays null when afterViews finishes the screen or the manager has no card; updateViews, the
     * click handlers and the crop handler dereference it without checking.
     */
    private RyVCard vCard;
    /**
     * Set only when the friend menu is inflated, so it stays null on the user's own card.
     */
    private Menu menu;
    @Bean
    SystemBean systemBean;
    /**
     * True while a signature refresh is already scheduled; onEvent sets it and refreshSignature
     * clears it, so a burst of presence events queues one refresh rather than one per event.
     */
    private boolean refreshingSignature;
    /**
     * Keys of fields that may not be edited, such as "sex", "head", "job", "department", "phone",
     * "mobile", "email" and "address"; it is loaded in afterViews, and each click handler reads
     * it.
     */
    private Set<String> diseditableSet;
    /**
     * Path of the temp file the camera and crop apps write into; it is kept in the saved instance
     * state so the path is still known if the activity is recreated while another app is in front.
     */
    @InstanceState
    Uri imageUri;


    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(vcardStr);
        // For a JID that is not a contact, setup stops here and vCard stays null.
        if (property.getType(bareJid) != RyJidProperty.Type.contact) {
            finish();
        } else {
            vCard = vCardManager.getVCard(bareJid);
            // configuration is inherited from the base activity; the set holds the item keys
            // checked by the click handlers.
            diseditableSet = configuration.getStringSet("sys_vcard_item_diseditable_set");
            // On the user's own card the title becomes "me" and the send button is hidden, since
            // messaging oneself is not offered.
            if (isMyself()) {
                getCustomActionBar().setTitle(getString(R.string.me));
                sendView.setVisibility(View.GONE);
            }
            // With no cached card nothing is rendered and no reload starts, so the views keep
            // their layout defaults.
            if (vCard != null) {
                // Renders cached values immediately; handleData then reloads the card off the UI
                // thread and renders a second time.
                updateViews(false);
                handleData();
            }
        }
    }

    @Override
    public void getConfigurationUserValue() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isMyself() && type != TYPE_NONE_MENU) {
            getMenuInflater().inflate(R.menu.rooyee_vcard, menu);
            this.menu = menu;
            RyContactEntry entry = contactManager.getEntry(bareJid);
            menu.findItem(R.id.add_contact).setTitle(entry != null && entry.isSubscription() ? R.string.remove_friend : R.string.add_friend);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private boolean isMyself() {
        return XMPPUtils.sameJid(connection.getJid(), bareJid, false);
    }

    @Background
    void handleData() {
        try {
            // A failed load is only logged; the finally block still re-renders, so the screen
            // shows whatever the card holds after the attempt.
            vCard.load();
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        } finally {
            updateViews(false);
        }
    }

    /**
     * REUSE runs the body directly when already on the UI thread, as when called from afterViews,
     * and posts it to the UI thread otherwise, as from handleData or the event handlers.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void updateViews(boolean deleteCache) {
        phoneView.setText(vCard.getPhone(true));
        mobileView.setText(vCard.getMobile());
        applicationBean.loadHeadImage(headView, bareJid, true);
        refreshSignature();
        String sex = vCard.getSex();
        // Stored values "male" and "female" match case-insensitively and are shown as localized
        // words, so "Female" displays the woman string; any other value, including a label saved
        // by the sex dialog, is shown unchanged.
        if ("male".equalsIgnoreCase(sex)) {
            sex = getString(R.string.man);
        } else if ("female".equalsIgnoreCase(sex)) {
            sex = getString(R.string.woman);
        }
        sexView.setText(sex);
        addressView.setText(vCard.getAddressField(true, "EXTADD"));

        String organization = vCard.getOrganization();
        String unit = vCard.getOrganizationUnit();
        String email = vCard.getEmail();
        // The job title comes from the raw "TITLE" field, the same field clickQRCode passes on.
        jobPosition.setText(vCard.getField("TITLE"));
        organizationView.setText(organization);
        departmentView.setText(unit);
        emailView.setText(email);
    }

    @UiThread
    void refreshSignature() {
        RyPresence presence = presenceManager.getPresence(bareJid);
        // Text is replaced only when both the view and a status exist, so a presence without a
        // status keeps the previous signature on screen.
        if (signatureView != null && presence != null) {
            if (presence.getStatus() != null) {
                signatureView.setText(presence.getStatus());
            }
        }
        // Clearing the flag after the update lets the next presence event schedule another
        // refresh.
        refreshingSignature = false;
    }

    @Click(R.id.sex_container)
    void launchChangeSexDialog() {
        if (!diseditableSet.contains("sex")) {
            if (isMyself()) {
                String curSex = sexView.getText().toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.vcard_modify_sex);
                // The current label is matched against the sex array to preselect it, and the
                // dialog falls back to index 0 when nothing matches, for example when the text is
                // empty.
                int selected = 0;
                for (int i = 0; i < sexText.length; i++) {
                    if (curSex.equals(sexText[i])) {
                        selected = i;
                        break;
                    }
                }
                builder.setSingleChoiceItems(sexText, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label and dialog update only after save returns without an
                        // exception; on RyXMPPException the card object already holds the new
                        // value, but the dialog stays open and the view is unchanged.
                        vCard.setSex(sexText[which]);
                        try {
                            vCard.save();
                            sexView.setText(sexText[which]);
                            dialog.dismiss();
                        } catch (RyXMPPException e) {
                            e.printStackTrace();
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    @OptionsItem(R.id.add_contact)
    void clickAddFriend() {
        // The title and the single button both depend on isMyFriend, so a subscribed contact gets
        // the remove wording and anyone else gets the add wording; the nickname fills the format
        // string.
        ActionSheet.createBuilder(activity, getSupportFragmentManager())
                .setActionSheetTitle(String.format(isMyFriend(bareJid) ? warning_remove_friend : warning_add_friend, property.getNickName(bareJid)))
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getString(isMyFriend(bareJid) ? R.string.remove_friend : R.string.add_friend))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the only other button, the add/remove action; cancel and
                        // outside touches fall to onDismiss, which does nothing.
                        switch (index) {
                            case 0:
                                requestAddOrDelete();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * A friend is a roster entry with a subscription; a missing entry, or one without a
     * subscription, counts as not a friend, so the action adds it.
     */
    private boolean isMyFriend(String jid) {
        RyContactEntry entry = contactManager.getEntry(jid);
        return entry != null && entry.isSubscription();
    }

    /**
     * Serial execution queues repeated taps one after another, and isMyFriend is re-read when each
     * task runs, so a second tap acts on the state the first one left.
     */
    @Background(serial = "VCardActivity")
    void requestAddOrDelete() {
        try {
            if (isMyFriend(bareJid)) {
                contactManager.removeRoster(bareJid, true);
            } else {
                contactManager.addRoster(bareJid);
            }
        } catch (RyXMPPException e) {
            // Any XMPP failure, on add or on remove, shows this toast and logs the message; the
            // menu is left unchanged.
            applicationBean.showToast(R.string.failed_add_friend);
            RyLog.e(e.getMessage());
        }
    }


    /**
     * ENQUEUE always posts to the UI thread, even from it; only a removal (isAdd false) changes
     * the menu text back to add.
     */
    @UiThread(propagation = UiThread.Propagation.ENQUEUE)
    void refreshAddOrDelete(boolean isAdd) {
        if (!isAdd) {
            getCustomActionBar().setMenuText(R.id.add_contact, R.string.add_contact);
        }
    }

    @Click(R.id.send)
    void clickSendMessage() {
        ChatActivity_.intent(activity).jid(bareJid).start();
    }


    /**
     * Dials the number held by the JID property, not the displayed text, and shows the
     * empty-number toast when it is blank.
     */
    @Click(2131624359)
    void clickPhoneCall() {
        String phone = property.getPhone(bareJid);
        if (!TextUtils.isEmpty(phone)) {
            AppUtils.doCallAction(phone, this);
        } else {
            applicationBean.showToast(R.string.tips_tel_number_is_empty);
        }
    }

    /**
     * Same as the phone action, but using the mobile number and its own empty-number toast.
     */
    @Click(2131624362)
    void clickMobileCall() {
        String mobile = property.getMobile(bareJid);
        if (!TextUtils.isEmpty(mobile)) {
            AppUtils.doCallAction(mobile, this);
        } else {
            applicationBean.showToast(R.string.tips_phone_number_is_empty);
        }
    }

    @Click(R.id.head_container)
    void clickHead() {
        // The avatar change is offered only on the user's own card and while "head" is not
        // disabled; button order follows setOtherButtonTitles, so index 0 is camera and index 1 is
        // album.
        if (!diseditableSet.contains("head")) {
            if (isMyself()) {
                if (isMyself()) {
                    ActionSheet.createBuilder(activity, getSupportFragmentManager())
                            .setCancelButtonTitle(R.string.cancel)
                            .setOtherButtonTitles(camera, album)
                            .setCancelableOnTouchOutside(true)
                            .setListener(new ActionSheet.ActionSheetListener() {

                                @Override
                                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                }

                                @Override
                                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                    switch (index) {
                                        case 0:
                                            startCameraForResult();
                                            break;
                                        case 1:
                                            startAlbumForResult();
                                            break;
                                    }
                                }
                            }).show();
                }
            }
        }
    }

    @Click(R.id.signature_container)
    void clickSignature() {
        // Opens the signature editor only on the user's own card; the check uses the "head" key
        // from the disabled set.
        if (isMyself() && !diseditableSet.contains("head")) {
            SignatureActivity_.intent(activity).start();
        }
    }

    @Click(R.id.qrcode_container)
    void clickQRCode() {
        // Passes this user's JID, nickname and vCard job title to the QR code screen; this works
        // on any card, not only the user's own.
        QRCodeActivity_.intent(this).type(QRCodeFactory.TYPE_USER).jid(bareJid).name(property.getNickName(bareJid)).jobPosition(vCard.getField("TITLE")).start();

    }


    @Click(R.id.job_container)
    void clickJob() {
        if (isMyself() && !diseditableSet.contains("job")) {
            VCardEditorActivity_.intent(activity).type(VCardEditorActivity.JOB).start();
        }
    }

    @Click(R.id.organization_container)
    void clickOrganization() {
        // Checked against the "department" key, so disabling department editing also disables this
        // organization row.
        if (isMyself() && !diseditableSet.contains("department")) {
            VCardEditorActivity_.intent(activity).type(VCardEditorActivity.ORGANIZATION).start();
        }
    }

    @Click(R.id.department_container)
    void clickDepartment() {
        if (isMyself() && !diseditableSet.contains("department")) {
            VCardEditorActivity_.intent(activity).type(VCardEditorActivity.DEPARTMENT).start();
        }
    }

    @Click(R.id.phone_container)
    void clickPhone() {
        if (isMyself() && !diseditableSet.contains("phone")) {
            VCardEditorActivity_.intent(activity).type(VCardEditorActivity.PHONE).start();
        }
    }

    @Click(R.id.mobile_container)
    void clickMobile() {
        if (isMyself() && !diseditableSet.contains("mobile")) {
            VCardEditorActivity_.intent(activity).type(VCardEditorActivity.MOBILE).start();
        }
    }

    @Click(R.id.email_container)
    void clickEmail() {
        if (isMyself() && !diseditableSet.contains("email")) {
            VCardEditorActivity_.intent(activity).type(VCardEditorActivity.EMAIL).start();
        }
    }

    @Click(R.id.address_container)
    void clickAddress() {
        if (isMyself() && !diseditableSet.contains("address")) {
            VCardEditorActivity_.intent(activity).type(VCardEditorActivity.ADDRESS).start();
        }
    }

    /**
     * The temp file is created once and reused by later camera, album and crop steps; the camera
     * app writes the full photo to it through EXTRA_OUTPUT.
     */
    private void startCameraForResult() {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (imageUri == null) {
            imageUri = Uri.parse("file:///" + directory.newTempFile());
        }
        capture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(capture, CAMERA_REQUEST_CODE);
    }

    private void startAlbumForResult() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The album picker does not write to imageUri, but the file is still created because the
        // crop step writes its output there.
        if (imageUri == null) {
            imageUri = Uri.parse("file:///" + directory.newTempFile());
        }
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    @OnActivityResult(CAMERA_REQUEST_CODE)
    void onCameraResult(int resultCode, Intent data) {
        // A cancelled capture does nothing; the photo's orientation is corrected in place, then
        // the same file is cropped.
        if (resultCode == RESULT_OK) {
            // 自动配置图片的方向
            applicationBean.correctBitmapOrientation(imageUri.getPath());
            cropImageByUri(imageUri, CROP_WIDTH, CROP_HEIGHT);
        }
    }


    @OnActivityResult(ALBUM_REQUEST_CODE)
    void onAlbumResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The picked URI is turned into a file path; when no path can be found the flow stops
            // and no crop starts.
            Uri picUri = data.getData();
            String filePath = AppUtils.getPath(this, picUri);
            if (!TextUtils.isEmpty(filePath)) {
                picUri = Uri.parse("file:///" + filePath);
                cropImageByUri(picUri, CROP_WIDTH, CROP_HEIGHT);
            }
        }
    }


    /**
     * Runs in the background because it decodes the image and saves the card; the cropped image is
     * read from imageUri, since the crop was asked not to return data in the result intent.
     */
    @OnActivityResult(CROP_REQUEST_CODE)
    @Background
    void onCropResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                // Any exception in decode, save or reload is caught here and shows the
                // avatar-failure toast.
                Bitmap bitmap = createBitmapFromUri(imageUri);
                vCard.setAvatar(applicationBean.bitmap2Byte(bitmap));
                vCard.save();
                // After saving, the card is fetched again and loaded, so the field holds a freshly
                // loaded copy rather than the edited one.
                vCard = vCardManager.getVCard(bareJid);
                vCard.load();
            } catch (Exception e) {
                RyLog.e(e.getMessage());
                e.printStackTrace();
                applicationBean.showToast(R.string.warning_set_avatar_failure);
            }
        }
    }

    private void cropImageByUri(Uri uri, int outputX, int outputY) {
        // Asks for a square crop scaled to outputX by outputY pixels, saved as JPEG into imageUri,
        // with face detection turned off.
        Intent intent = new Intent("com.android.camera.action.CROP", null);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);//为false 则返回空， 但是可以去指定路径获取到url  的数据
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }


    /**
     * Returns null if the stream cannot be opened or decoded; the stream is closed in finally
     * either way.
     */
    private Bitmap createBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public void onEventMainThread(RyEvent.VCardHeadChange event) {
        // Reloads the avatar only when the change is for the shown JID.
        if (XMPPUtils.sameJid(event.getJid(), bareJid, false)) {
            applicationBean.loadHeadImage(headView, bareJid);
        }
    }

    public void onEventMainThread(RyContactManager.RyEventXMPPContactEntryNew event) {
        if (XMPPUtils.sameJid(event.getEntry().getJid(), bareJid, false)) {
            // A new entry that sits in the stranger group is ignored here;
            // refreshAddOrDelete(true) is called only for an entry outside that group.
            RyContactGroup group = contactManager.getGroup(RyContactGroup.GroupType.stranger);
            if (!group.containEntry(event.getEntry().getJid())) {
                refreshAddOrDelete(true);
            }
        }
    }

    public void onEventMainThread(RyContactManager.RyEventXMPPContactEntryRemove event) {
        // Removing the shown contact switches the menu text back to add.
        if (XMPPUtils.sameJid(event.getEntry().getJid(), bareJid, false)) {
            refreshAddOrDelete(false);
        }
    }


    public void onEventMainThread(RyVCard.RyEventXMPPVCardLoaded event) {
        // A card loaded for this JID, for example by handleData, triggers a re-render.
        if (XMPPUtils.sameJid(bareJid, event.getVCard().getJid(), false)) {
            updateViews(false);
        }
    }

    public void onEventMainThread(RyVCard.RyEventXMPPVCardCommit event) {
        // A committed card for this JID, for example after saving sex or the avatar, triggers a
        // re-render.
        if (XMPPUtils.sameJid(bareJid, event.getVCard().getJid(), false)) {
            updateViews(false);
        }
    }

    public void onEvent(RyPresenceManager.RyEventXMPPPresence event) {
        // Presence for any JID reaches this handler, but refreshSignature reads only bareJid's
        // presence; the flag drops repeat events until the queued refresh has run.
        if (!refreshingSignature) {
            refreshingSignature = true;
            refreshSignature();
        }
    }
}
