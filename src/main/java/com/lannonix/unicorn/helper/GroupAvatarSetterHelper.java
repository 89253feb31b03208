/*
 * Produces a group avatar bitmap from the camera, the photo album or the group itself, and hands
 * it to one AvatarListener on the UI thread. showActionSheet starts the camera or album activity
 * with REQUEST_CAMERA or REQUEST_ALBUM. The host must route its activity result to onCameraResult
 * or onAlbumResult, which load the image, center-crop it to 200 by 200 and notify.
 * createDefaultGroupAvatar draws an avatar from the group chat on a serial background queue.
 * mImageUri is shared between the camera launch and its result.
 */
package com.lannonix.unicorn.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.actionsheet.ActionSheet.ActionSheetListener;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.tools.AvatarUtil;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean
public class GroupAvatarSetterHelper
{

    @Bean
    ApplicationBean mAppBean;

    @Inject    RyDirectory mDirectory;

    @Inject    RyGroupChatManager mGroupChatManager;

    @Inject    RyVCardManager mVCardManager;

    /**
     * Kept as a float so CROP_SIZE / wh divides in floating point: 200 / 300 gives about 0.667
     * instead of integer 0.
     */
    private static final float CROP_SIZE = 200; // 裁剪到200 x 200

    /**
     * The host compares its onActivityResult request code against these two values to choose
     * between onCameraResult and onAlbumResult.
     */
    public static final int REQUEST_CAMERA = 100;

    public static final int REQUEST_ALBUM  = 101;

    /**
     * Set once by the first camera launch and reused afterwards, so each new capture writes to the
     * same temp file.
     */
    private Uri mImageUri;

    private AvatarListener    mListener;

    public interface AvatarListener
    {
        void onAvatarCreate(Bitmap bitmap);
    }

    @AfterInject
    void afterInject()
    {

        // mAppBean is always assigned before this call, so it is non-null here.
        mAppBean.inject(this);

    }

    public void setAvatarListener(AvatarListener listener)
    {

        mListener = listener;

    }

    public void showActionSheet(final FragmentActivity activity, String jid)
    {

        String title0 = activity.getString(R.string.vcard_change_head_from_camera);
        String title1 = activity.getString(R.string.vcard_change_head_from_album);

        ActionSheet.createBuilder(activity, activity.getSupportFragmentManager()).setCancelButtonTitle(R.string.cancel).setOtherButtonTitles(new String[] {
            title0, title1
        }).setCancelableOnTouchOutside(true).setListener(new ActionSheetListener() {

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel)
            {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index)
            {
                // Index 0 is the camera entry and 1 is the album entry, matching the order of the
                // button titles above; cancel and dismissal do nothing.
                switch (index)
                {
                case 0:
                    startCameraForResult(activity);
                    break;
                case 1:
                    startAlbumForResult(activity);
                    break;
                }

            }
        }).show();

    }

    public void onCameraResult(int resultCode, Intent data)
    {

        if (resultCode == Activity.RESULT_OK && mImageUri != null)
        {
            // The orientation is corrected on the saved file before it is decoded, so the cropped
            // square comes out upright.
            mAppBean.correctBitmapOrientation(mImageUri.getPath());
            Bitmap bitmap = createBitmapFromUri(mImageUri);
            // The listener can receive null if loading or cropping failed.
            notifyListener(bitmap);
        }

    }

    public void onAlbumResult(Context context, int resultCode, Intent data)
    {

        if (resultCode == Activity.RESULT_OK && data != null)
        {
            Uri uri = data.getData();
            String path = AppUtils.getPath(context, uri);

            if (!TextUtils.isEmpty(path))
            {
                // A path that cannot be resolved, null or empty, ends here with no callback.
                uri = Uri.parse("file:///" + path);
                Bitmap bitmap = createBitmapFromUri(uri);
                notifyListener(bitmap);
            }

        }

    }

    private void startCameraForResult(Activity activity)
    {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Uses mDirectory, so the injected fields must be filled before the camera is offered.
        if (mImageUri == null)
            mImageUri = Uri.parse("file:///" + mDirectory.newTempFile());

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);

    }

    private void startAlbumForResult(Activity activity)
    {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);

    }

    @Background(serial = "CreateGroupAvatar")
    void createDefaultGroupAvatar(String jid)
    {

        RyGroupChat groupChat = mGroupChatManager.getGroupChat(jid);
        if (groupChat != null)
        {
            Bitmap bitmap = AvatarUtil.createWith(groupChat);
            notifyListener(bitmap);
        }

    }

    Bitmap createBitmapFromUri(Uri uri)
    {

        // Loads synchronously on the calling thread.
        Bitmap bitmap = mAppBean.getImageLoader().loadImageSync("file:///" + uri.getPath());

        bitmap = cropAvatarBitmap(bitmap);

        return bitmap;

    }

    Bitmap cropAvatarBitmap(Bitmap bitmap)
    {

        // A failed image load propagates as a null avatar rather than an exception.
        if (bitmap == null)
            return null;

        int width = bitmap.getWidth();

        int height = bitmap.getHeight();

        int retX, retY;

        // 取居中的正方形区域
        int wh = width > height ? height : width;

        // Takes the centered square of the shorter side: 400 by 300 gives wh 300, retX 50, retY 0,
        // and scale 200/300 turns the 300-pixel square into 200 by 200.
        retX = width > height ? (width - height) / 2 : 0;

        retY = width > height ? 0 : (height - width) / 2;

        float scale = CROP_SIZE / wh;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Bitmap bmp = null;
        try
        {
            // An OutOfMemoryError is logged and turns into a null result, which the listener then
            // receives.
            bmp = Bitmap.createBitmap(bitmap, retX, retY, wh, wh, matrix, false);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }

        return bmp;

    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void notifyListener(Bitmap bitmap)
    {

        // With no listener set, the bitmap is dropped.
        if (mListener != null)
            mListener.onAvatarCreate(bitmap);

    }

}
