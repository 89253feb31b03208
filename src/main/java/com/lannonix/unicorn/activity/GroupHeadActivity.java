/*
 * Lets the user set a group's avatar from a new camera photo or an album image, cropped to a 200
 * by 200 square and stored in the group's vCard. Both sources go through cropImageByUri, which
 * writes its output to the file at imageUri, and onCropResult decodes that file and saves it.
 * Success comes back asynchronously. A GroupHeadChange event for this jid runs updateViews, which
 * sets isSuccess. showResult runs 20 seconds after the save and shows a failure toast if no such
 * event has arrived.
 */
package com.lannonix.unicorn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import java.io.InputStream;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_head)
public class GroupHeadActivity extends RyBaseActivity {

    public static final int CAMERA_REQUEST_CODE = 111;
    public static final int ALBUM_REQUEST_CODE = 112;
    public static final int CROP_REQUEST_CODE = 113;

    private static final int CROP_WIDTH = 200;
    private static final int CROP_HEIGHT = 200;

    @ViewById(R.id.group_head)
    ImageView groupHead;

    @ViewById(R.id.group_name)
    TextView groupName;
    @ViewById(R.id.group_jid)
    TextView groupJid;

    @Inject
    RyVCardManager vCardManager;
    @Inject
    RyDirectory directory;
    @Inject
    RyGroupChatManager groupChatManager;


    @Bean
    ApplicationBean applicationBean;

    @Extra
    String jid;

    private RyGroupChat groupChat;
    private RyVCard vCard;
    /**
     * Kept in the saved instance state, so the temp file location survives if the activity is
     * recreated while the camera or cropper is in front.
     */
    @InstanceState
    Uri imageUri;

    /**
     * Set by updateViews when the change is confirmed while the loading dialog is still up.
     * showResult reads it and then resets it.
     */
    private boolean isSuccess = false;

    @Override
    public void getConfigurationUserValue() {
        //不需要此服务
    }

    @AfterViews
    void afterView() {
        getCustomActionBar().setTitle(getString(R.string.group_setting_head));

        vCard = vCardManager.getVCard(jid);
        groupChat = groupChatManager.getGroupChat(jid);

        applicationBean.loadHeadImage(groupHead, jid);

        groupName.setText(groupChat.getName());
        groupJid.setText(jid);
    }

    @Click(R.id.camera)
    void startCameraForResult() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The temp file is created only when imageUri is null, so later captures and crops in the
        // same activity state reuse and overwrite the same file.
        if (this.imageUri == null) {
            this.imageUri = Uri.parse("file:///" + directory.newTempFile());
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @OnActivityResult(CAMERA_REQUEST_CODE)
    void onCameraResult(int resultCode, Intent data){
        if (resultCode == RESULT_OK) {
            // The camera wrote its photo to imageUri. Orientation is corrected in that file before
            // cropping, and the cropper writes its result back to the same uri.
            applicationBean.correctBitmapOrientation(this.imageUri.getPath());
            cropImageByUri(imageUri, CROP_WIDTH, CROP_HEIGHT);

        }
    }

    @OnActivityResult(ALBUM_REQUEST_CODE)
    void onAlbumResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The picked content uri is resolved to a file path. If no path is found, the pick is
            // dropped without cropping or any message.
            Uri uri = data.getData();
            String imagePath = AppUtils.getPath(this, uri);
            if (!TextUtils.isEmpty(imagePath)) {
                uri = Uri.parse("file:///" + imagePath);
                cropImageByUri(uri, CROP_WIDTH, CROP_HEIGHT);
            }
        }
    }

    @OnActivityResult(CROP_REQUEST_CODE)
    void onCropResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try{
                showLoading();
                // The cropped image is read from imageUri rather than from data, because the crop
                // request asked for file output instead of returned data.
                Bitmap bitmap = createBitmapFromUri(imageUri);
                vCard.setAvatar(applicationBean.bitmap2Byte(bitmap));
                vCard.save();
            } catch (Exception e) {
                e.printStackTrace();
                RyLog.e(e.getMessage());
            } finally{
                // Runs whether or not the save threw, and posts the result check to the UI thread
                // 20 seconds later.
                showResult();
            }
        }
    }

    /**
     * 显示提交请求结果
     */
    @UiThread(delay = 20000)
    void showResult() {
        if (mDialog != null && mDialog.isShowing()) {
            hideLoading();
        }

        // If no confirming event arrives within the delay, for example after a save exception, the
        // failure toast is shown. Resetting the flag lets the next attempt start from false.
        if(!isSuccess)
            applicationBean.showToast(R.string.warning_set_avatar_failure);
        isSuccess = false;
    }

    @Click(2131624224)
    void startAlbumForResult() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The album intent takes no output extra, but imageUri must still exist because the
        // cropper later writes into it.
        if (this.imageUri == null) {
            this.imageUri = Uri.parse("file:///" + directory.newTempFile());
        }
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * 裁剪图片
     *
     * @param uri
     * @param outputX
     * @param outputY
     */
    private void cropImageByUri(Uri uri, int outputX, int outputY) {
        // Requests a 1:1 crop scaled to outputX by outputY pixels (200 by 200 here), saved as JPEG
        // to imageUri rather than returned in the result.
        Intent intent = new Intent("com.android.camera.action.CROP", null);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    private Bitmap createBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        InputStream stream;
        try {
            // Any exception while opening or decoding leaves bitmap null, and decodeStream also
            // returns null for data it cannot decode. Either null is passed on to bitmap2Byte.
            stream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(stream);

            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void updateViews() {
        // Success is recorded only while the loading dialog is still showing, that is, before
        // showResult runs. Otherwise the event just refreshes the image.
        if (mDialog != null && mDialog.isShowing()) {
            hideLoading();
            isSuccess = true;
        }
        applicationBean.loadHeadImage(groupHead, jid, true);
    }

    /**
     * 处理eventbus信息
     * @param event
     */
    public void onEventMainThread(RyEvent.GroupHeadChange event) {
        // Events for any other group are ignored, so they cannot mark this save as successful.
        if (XMPPUtils.sameJid(jid, event.getJid(), false)) {
            updateViews();
        }
    }
}
