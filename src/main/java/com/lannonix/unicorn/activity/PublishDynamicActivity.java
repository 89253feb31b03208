/*
 * Screen for writing a coworker post made of text, up to nine images, a location, reminded
 * contacts, or a link card. On send, each selected image is compressed and uploaded under the
 * message id "publish_dynamic". Each completion event adds an offline-file URL to
 * mUploadedImageList, and once that count reaches the number selected, publishDynamic sends the
 * post. A card post downloads and uploads its image instead, and the completion event rewrites the
 * card's image URL before onFinish sends it. Post text that is a Weixin link is fetched and parsed
 * into a card, and the post falls back to plain text if that fails.
 */
package com.lannonix.unicorn.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.CoworkerRemindAvatarAdapter;
import com.lannonix.unicorn.adapter.PublishDynamicAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.UrlBean;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.AlgorithmUtils;
import com.lannonix.unicorn.tools.ImageCompressUtil;
import com.lannonix.unicorn.tools.NewsUtils;
import com.lannonix.unicorn.tools.RyFileUtils;
import com.lannonix.unicorn.tools.WebPageReader;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDynamic;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@EActivity(R.layout.activity_publish_dynamic)
@OptionsMenu(R.menu.send)
public class PublishDynamicActivity extends RyBaseActivity {

    /**
     * The four injected fields are set by PublishDynamicActivity$$InjectAdapter, and the upload
     * and publish paths below depend on them.
     */
    @Inject
    RyDirectory mDirectory;
    @Inject
    RyChat mChat;
    @Inject
    RyFeatureManager mFeatureManager;
    @Inject
    RyCoworkersManager mCoworkersManager;

    @Bean
    ApplicationBean mAppBean;
    @Bean
    PublishDynamicAdapter mImageAdapter;
    @Bean
    CoworkerRemindAvatarAdapter mAvatarAdapter;

    @ViewById(R.id.picture_text_layout)
    FrameLayout pictureTextLayout;
    @ViewById(R.id.picture_text)
    TextView pictureText;
    @ViewById(R.id.picture_image)
    ImageView pictureImage;
    @ViewById(R.id.edit_dynamic)
    EditText mEditDynamic;
    @ViewById(R.id.grid_image)
    GridView mGridImage;
    @ViewById(R.id.grid_remind)
    GridView mRemindGrid;
    @ViewById(R.id.txt_location)
    TextView mTxtLocation;

    /**
     * Image paths picked before this screen opened; afterViews copies them into
     * mSelectedImageList.
     */
    @Extra
    ArrayList<String> imageExtra;

    /**
     * When non-null, the post is sent as a picture-text card. sendWxLink can also set it, and the
     * upload-completion handler reads it to pick the card branch.
     */
    @Extra
    UrlBean urlBean;
    @Extra
    boolean justText;

    /**
     * Path the camera writes to. It is set before the camera launches and cleared once the photo
     * is added to the selection.
     */
    private String mTempImageUri;
    private String mLocation;

    private static final int REQUEST_CAMERA = 11;
    private static final int REQUEST_IMAGES = 22;
    private static final int REQUEST_LOCATION = 33;
    private static final int REQUEST_REMIND = 44;

    private static final int IMAGE_MAX_SELECTED = 9;

    /**
     * Used as the message id on every upload so that onEventMainThread ignores completions from
     * other senders.
     */
    private static final String PUBLISH_DYNAMIC = "publish_dynamic";

    private ArrayList<String> mSelectedImageList = new ArrayList<>();
    /**
     * URLs of uploads finished during the current send. publishDynamic fires when its size equals
     * mSelectedImageList's size.
     */
    private ArrayList<String> mUploadedImageList = new ArrayList<>();
    /**
     * Contacts to remind. They are handed to the chooser as its starting selection and sent with
     * the post.
     */
    private ArrayList<String> mRemindJidList = new ArrayList<>();

    @AfterViews
    void afterViews() {

        if (imageExtra != null && !imageExtra.isEmpty()) {
            mSelectedImageList.addAll(imageExtra);
        }

        if (urlBean == null) {
            pictureTextLayout.setVisibility(View.GONE);
        } else {
            pictureTextLayout.setVisibility(View.VISIBLE);
            pictureText.setText(urlBean.getTitle());
            mAppBean.getImageLoader().displayImage(urlBean.getImgUrl(), pictureImage);
            // A card post never shows the image grid, even when no justText extra was given.
            justText = true;
        }

        if (justText) {
            mGridImage.setVisibility(View.GONE);
            mRemindGrid.setAdapter(mAvatarAdapter);
        } else {
            mGridImage.setVisibility(View.VISIBLE);
            mImageAdapter.setMaxCount(IMAGE_MAX_SELECTED);
            mImageAdapter.setImageList(mSelectedImageList);
            mGridImage.setAdapter(mImageAdapter);
            mGridImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only an item whose adapter id is 1 opens the picker sheet; other grid items
                    // do nothing here.
                    if (id == 1) {
                        showActionSheet();
                    }
                }
            });
            mRemindGrid.setAdapter(mAvatarAdapter);
        }
    }

    @OptionsItem(R.id.menu_send)
    void send() {
        showLoading();
        // Cleared so that uploads from an earlier, failed send are not counted toward this send's
        // total.
        mUploadedImageList.clear();
        // With no images the post goes out at once. Otherwise it waits for the upload events: for
        // 3 images, the third completion makes the count 3 == 3 and triggers publishDynamic.
        if (mSelectedImageList.isEmpty()) {
            publishDynamic();
        } else {
            for (String pic : mSelectedImageList) {
                handleImages(pic);
            }
        }
    }

    void showActionSheet() {
        ActionSheet.createBuilder(activity, getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(new int[]{
                        R.string.vcard_change_head_from_camera, R.string.vcard_change_head_from_album})
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // Indexes follow the order of the button titles: 0 is the camera, 1 is the album.
                switch (index) {
                    case 0:
                        startCameraForResult();
                        break;
                    case 1:
                        // The current selection is passed in, and the result list replaces it in
                        // onActivityResult.
                        GalleryActivity_.intent(activity).selectedUrls(mSelectedImageList).startForResult(REQUEST_IMAGES);
                        break;
                }
            }
        }).show();
    }

    private void startCameraForResult() {
        // The path is kept in a field because onResultCamera needs it. With EXTRA_OUTPUT set, the
        // camera writes the full image to that file.
        mTempImageUri = mDirectory.newTempFile().getAbsolutePath();
        Uri imageUri = Uri.fromFile(new File(mTempImageUri));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    @Click(R.id.layout_location)
    void onLocationClick() {
        LocateActivity_.intent(activity).startForResult(REQUEST_LOCATION);
    }

    @Click(R.id.layout_remind)
    void onRemindClick() {
        ContactChooserActivity_.intent(activity).isChoose(true).originalJids(mRemindJidList).startForResult(REQUEST_REMIND);
    }

    @OnActivityResult(REQUEST_CAMERA)
    void onResultCamera(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (!TextUtils.isEmpty(mTempImageUri)) {
            File imageFile = new File(mTempImageUri);
            if (imageFile.exists()) {
                // Registering the photo with MediaStore makes it visible to media queries such as
                // the album picker.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                values.put(MediaStore.Images.ImageColumns.SIZE, imageFile.length());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                mSelectedImageList.add(mTempImageUri);
                mTempImageUri = null;
                mImageAdapter.setImageList(mSelectedImageList);
                mImageAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnActivityResult(REQUEST_IMAGES)
    void onActivityResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            mSelectedImageList = data.getStringArrayListExtra("files");
            mImageAdapter.setImageList(mSelectedImageList);
            mImageAdapter.notifyDataSetChanged();
        }
    }

    @OnActivityResult(REQUEST_LOCATION)
    void onResultChoosePosition(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // An empty address shows the unknown-location label, but mLocation keeps the empty
            // value and it is still sent.
            mLocation = data.getStringExtra("SimpleAddress");
            if (TextUtils.isEmpty(mLocation)) {
                mTxtLocation.setText(R.string.unknown_location);
            } else {
                mTxtLocation.setText(mLocation);
            }
        }
    }

    @OnActivityResult(REQUEST_REMIND)
    void onRemindResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> jids = data.getStringArrayListExtra("resultJids");
            // The list is replaced, not merged, because the chooser was given the old selection
            // and returns the full new one.
            mRemindJidList.clear();
            mRemindJidList.addAll(jids);
            mAvatarAdapter.setData(mRemindJidList);
            mAvatarAdapter.notifyDataSetChanged();
        }
    }

    @Background
    void handleImages(String filePath) {
        // Each image is compressed into its own fresh temp file. onNext receives the compressed
        // file's path, hashes it with MD5, and uploads it as a JPEG. An error hides the loader and
        // shows a toast; the post is then never sent, because the upload count can no longer reach
        // the selected count.
        String temp = mDirectory.newTempFile().getAbsolutePath();
        ImageCompressUtil.compressImage(filePath, false, temp).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                mAppBean.showToast(R.string.send_image_failed);
            }

            @Override
            public void onNext(String s) {
                String hash = AlgorithmUtils.md5File(s);
                mChat.uploadMediaFile(mFeatureManager.getOfflineFile(), s, hash, RyFileUtils.MIMETYPE_JPG, PUBLISH_DYNAMIC);
            }
        });
    }

    @Background
    void publishDynamic() {
        try {
            if (urlBean != null) {
                sendUrlBean();
            } else {
                String text = mEditDynamic.getText().toString();
                // Weixin links are fetched and turned into a card; any other text is posted as
                // typed.
                WebPageReader.PageStyle pageStyle = WebPageReader.getPageStyle(getApplicationContext(), text);
                if (pageStyle == WebPageReader.PageStyle.Weixin) {
                    sendWxLink(text);
                } else {
                    // A null last argument means the post has no picture-text card.
                    mCoworkersManager.publishDynamic(text, mUploadedImageList, mRemindJidList, mLocation, null);
                    published();
                }
            }
        } catch (RyXMPPException e) {
            e.printStackTrace();
            hideLoading();
            mAppBean.showToast(R.string.publish_dynamic_failure);
        }
    }

    @Background
    void sendWxLink(final String text){
        // A parsed page becomes the card. A fetch failure, an error, or a page that cannot be
        // parsed posts the text as plain text through sendError.
        NewsUtils.connect(text, new NewsUtils.NewsConnectListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String html) {
                // Assigning the field matters: the later upload-completion event checks urlBean to
                // take the card branch.
                urlBean = WebPageReader.parseWxPage(html);
                if (urlBean != null) {
                    sendUrlBean();
                } else {
                    sendError(text);
                }

            }

            @Override
            public void onFailed(int errorCode) {
                sendError(text);
            }

            @Override
            public void onError(Exception e) {
                sendError(text);
            }
        });
    }

    @Background
    void sendError(String text) {
        try {
            mCoworkersManager.publishDynamic(text, mUploadedImageList, mRemindJidList, mLocation, null);
            published();
        } catch (RyXMPPException e) {
            e.printStackTrace();
            hideLoading();
            mAppBean.showToast(R.string.publish_dynamic_failure);
        }
    }

    @Background
    void sendUrlBean() {
        // The card image is downloaded first. On success it is compressed and uploaded, and
        // onFinish is reached through the completion event. On failure or cancel, onFinish runs at
        // once with the card's original image URL.
        mAppBean.getImageLoader().loadImage(urlBean.getImgUrl(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                onFinish(urlBean);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                uploadMessageImage(loadedImage, urlBean);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                onFinish(urlBean);
            }
        });
    }

    private void uploadMessageImage(final Bitmap loadedImage, final UrlBean urlBean) {
        String temp = mDirectory.newTempFile().getAbsolutePath();
        // Same compress-hash-upload chain as handleImages, but it starts from a bitmap in memory
        // instead of a file path.
        ImageCompressUtil.compressImage(loadedImage, temp).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                mAppBean.showToast(R.string.send_image_failed);
            }

            @Override
            public void onNext(String s) {
                String hash = AlgorithmUtils.md5File(s);
                mChat.uploadMediaFile(mFeatureManager.getOfflineFile(), s, hash, RyFileUtils.MIMETYPE_JPG, PUBLISH_DYNAMIC);
            }
        });
    }

    @Background
    void onFinish(UrlBean urlBean) {
        String content = mEditDynamic.getText().toString();
        // The title fills both the first and the last field. A Weixin link typed as the post text
        // is sent as the card alone; any other text goes out with the card.
        RyDynamic.PictureText pictureText = new RyDynamic.PictureText(
                urlBean.getTitle(),
                urlBean.getDesc(),
                urlBean.getImgUrl(),
                "offline", urlBean.getUrl(), urlBean.getTitle());
        try {
            // If the typed text is itself the Weixin link, the body is sent empty so the link is
            // not repeated beside its card.
            mCoworkersManager.publishDynamic(WebPageReader.getPageStyle(getApplicationContext(), content) == WebPageReader.PageStyle.Weixin ? "" : content, mUploadedImageList, mRemindJidList, mLocation, pictureText);
            published();
        } catch (RyXMPPException e) {
            e.printStackTrace();
            hideLoading();
            mAppBean.showToast(R.string.publish_dynamic_failure);
        }
    }

    /**
     * The post is out: the screen closes.
     */
    @UiThread
    void published() {
        hideLoading();
        finish();
    }

    /**
     * Handles upload completions on the main thread. Events whose message id is not
     * PUBLISH_DYNAMIC belong to other senders and are skipped.
     */
    public void onEventMainThread(RyChat.RyEventMediaFileComplete event) {
        if (!PUBLISH_DYNAMIC.equals(event.getMessageId()))
            return;
        String hash = event.getHash();
        // For offline-file service S and hash H, this gives
        // "xmpp:S?recvfile;protocol=offlinefile|hash=H".
        String url = String.format("xmpp:%s?recvfile;protocol=offlinefile|hash=%s", mFeatureManager.getOfflineFile(), hash);
        // A set urlBean means this upload was the card image, so the card is sent now; otherwise
        // the upload was one of the selected images.
        if (urlBean != null){
            urlBean.setImgUrl(url);
            onFinish(urlBean);
        } else {
            mUploadedImageList.add(url);
            // The post waits until every selected image has reported completion.
            if (mUploadedImageList.size() == mSelectedImageList.size()) {
                publishDynamic();
            }
        }
    }
}
