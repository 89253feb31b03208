/*
 * One step of group creation: the user picks a group avatar, it is cropped to a square, and the
 * result goes to the next step. A button opens an action sheet. The camera path writes a photo
 * into a new temp file, and the album path resolves the picked item to a file path. Both paths
 * send the image to the system crop activity, which writes a 256 by 256 PNG to another temp file.
 * Each step reports back with its own request code, and the three URIs are saved in instance state
 * so they survive recreation while another activity is in front.
 */
package com.lannonix.unicorn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baoyz.actionsheet.ActionSheet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.RyBaseActivity;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.image_loader.bitmap_processor.CircularBitmapProcessor;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.AppUtils;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_group_creator_avatar_editor)
@OptionsMenu(R.menu.group_creator)
public class GroupAvatarUploaderFragment extends GroupCreatorFragment {
    /**
     * Crop output size in pixels. The equal values match the 1:1 aspect ratio that crop requests.
     */
    private final static int CROP_WIDTH = 256;
    private final static int CROP_HEIGHT = 256;

    /**
     * Distinct request codes route each result to its own handler below.
     */
    private final static int REQUEST_AVATAR_CAMERA = 0;
    private final static int REQUEST_AVATAR_ALBUM = 1;
    private final static int REQUEST_AVATAR_CROP = 10;

    /**
     * The camera output target, the crop output target, and the accepted cropped avatar.
     * mAvatarUri stays null until a crop succeeds.
     */
    Uri mCameraUri;
    Uri mCropUri;
    Uri mAvatarUri;

    @Inject RyDirectory mDirectory;

    @Bean ApplicationBean mAppBean;

    @ViewById(R.id.img_avatar) ImageView mImgAvatar;

    @AfterViews void afterViews() {
        ((RyBaseActivity) getActivity()).getCustomActionBar().setTitle(getString(R.string.label_group_avatar_uploader));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a pending camera or crop target is not lost if the activity is destroyed while
        // the external app is open.
        outState.putParcelable("CameraUri", mCameraUri);
        outState.putParcelable("CropUri", mCropUri);
        outState.putParcelable("AvatarUri", mAvatarUri);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable("CameraUri");
            mCropUri = savedInstanceState.getParcelable("CropUri");
            mAvatarUri = savedInstanceState.getParcelable("AvatarUri");

            // Restores the plain image from the URI, not the circular bitmap shown after cropping.
            mImgAvatar.setImageURI(mAvatarUri);
        }
    }

    @Override
    public void notifyNextClick() {
        if (mOnNextListener != null) {
            Bundle extras = new Bundle();
            // The Avatar entry is null here if no crop has succeeded.
            extras.putParcelable("Avatar", mAvatarUri);
            mOnNextListener.onNext(GroupAvatarUploaderFragment.class, extras);
        }
    }

    @OnActivityResult(REQUEST_AVATAR_CAMERA)
    void onCameraResult(int result, Intent data) {
        if (result == Activity.RESULT_OK) {
            // The camera writes to the file behind mCameraUri, so data is never read. The URI
            // comes from startCameraForResult or from restored state.
            if (mCameraUri != null) {
                mAppBean.correctBitmapOrientation(mCameraUri.getPath());
                crop(mCameraUri, CROP_WIDTH, CROP_HEIGHT);
            }
        }
    }

    @OnActivityResult(REQUEST_AVATAR_ALBUM)
    void onAlbumResult(int result, Intent data) {
        if (result == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            // The picked item is turned into a file path and rebuilt as a file URI for the crop
            // activity. Nothing happens if no path can be resolved.
            String path = AppUtils.getPath(getActivity().getApplicationContext(), uri);
            if (!TextUtils.isEmpty(path)) {
                uri = Uri.parse("file:///" + path);
                crop(uri, CROP_WIDTH, CROP_HEIGHT);
            }
        }
    }

    @OnActivityResult(REQUEST_AVATAR_CROP)
    void onCropResult(int result, Intent data) {
        if (result == Activity.RESULT_OK && mCropUri != null) {
            // Only a successful crop replaces the avatar; a cancelled crop keeps the previous one.
            mAvatarUri = mCropUri;

            // With caching off, the loader neither keeps nor reuses this image. The circular
            // post-processor changes only the displayed bitmap, not the file.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .postProcessor(new CircularBitmapProcessor())
                    .build();
            // Loads synchronously on the calling thread. If the bitmap is null, the placeholder is
            // shown instead.
            Bitmap bitmap = mAppBean.getImageLoader().loadImageSync("file:///" + mAvatarUri.getPath(), options);
            if (bitmap == null) mImgAvatar.setImageResource(R.drawable.group_avatar_placeholder);
            else mImgAvatar.setImageBitmap(bitmap);
        }
    }

    @Click(R.id.btn_avatar_uploader) void onUploadClick() {
        String cameraTitle = getString(R.string.vcard_change_head_from_camera);
        String albumTitle = getString(R.string.vcard_change_head_from_album);
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(new String[]{cameraTitle, albumTitle})
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Indices follow the order of the titles array: 0 is the camera entry and
                        // 1 is the album entry.
                        switch (index) {
                            case 0: //Camera
                                startCameraForResult();
                                break;
                            case 1: //Album
                                startAlbumForResult();
                                break;
                        }
                    }
                }).show();
    }

    private void startCameraForResult() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets a fresh temp file. The URI is kept in a field because onCameraResult
        // reads the photo from it rather than from the result intent.
        mCameraUri = Uri.parse("file:///" + mDirectory.newTempFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(intent, REQUEST_AVATAR_CAMERA);
    }

    private void startAlbumForResult() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_AVATAR_ALBUM);
    }

    private void crop(Uri uri, int outputX, int outputY) {
        // The crop output gets its own new temp file, separate from the camera target.
        mCropUri = Uri.parse("file:///" + mDirectory.newTempFile());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the crop activity is asked to write to
        // mCropUri instead of returning a bitmap.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_AVATAR_CROP);
    }

}
