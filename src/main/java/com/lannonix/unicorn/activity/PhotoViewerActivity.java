/*
 * Shows a swipeable, zoomable gallery of images. The images come either from the image messages of
 * one chat, selected by jid, or from a list of URLs passed in. afterViews creates the empty list
 * and the pager adapter, then starts handleData on a background thread. handleData fills imageList
 * and always ends in refreshView on the UI thread, which attaches the adapter, jumps to the
 * requested url and keeps the "n/total" counter current. Each page loads its image through the
 * injected ImageLoader. Taps, long presses and the bottom bar lead to toggling the title and
 * bottom bars, leaving the screen, sharing the current image, or saving a cached copy to the image
 * directory and the media store.
 */
package com.lannonix.unicorn.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.AndroidUtils;
import com.lannonix.unicorn.widget.HackyViewPager;
import com.lannonix.unicorn.widget.roundprogressbar.RoundProgressBar;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@EActivity(R.layout.activity_photo_view)
public class PhotoViewerActivity extends RyBaseActivity {

    @Inject
    RyDirectory ryDirectory;
    @Inject
    ImageLoader imageLoader;
    @Inject
    RyMessageManager messageManager;
    @Bean
    ApplicationBean applicationBean;

    @Extra
    String jid;
    @Extra
    String[] urlList;
    @Extra
    boolean cacheOnDisk;
    @Extra
    String url;
    @Extra
    boolean showBar;

    @ViewById(R.id.photo_view_pager)
    HackyViewPager photoViewPager;
    @ViewById(R.id.pager_number)
    TextView pagerNum;
    @ViewById(R.id.title_bar_container)
    View titleBarContainer;
    @ViewById(R.id.bottom_bar_container)
    View bottomBarContainer;

    @StringRes(R.string.photo_viewer)
    String photo_viewer;

    private TranslateAnimation mShowBottomAction;
    private TranslateAnimation mHiddenBottomAction;
    private TranslateAnimation mShowTitleAction;
    private TranslateAnimation mHiddenTitleAction;


    private PhotoPageAdapter adapter;
    /**
     * Read by the adapter through this field on every call, so it follows handleData's
     * reassignment.
     */
    private List<String> imageList;
    private static final int IMAGE_LIST = 9527;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the choice is already made while the base class
        // creates the activity.
        hasActionBar(false);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    public void getConfigurationUserValue() {
    }

    @AfterViews
    void afterViews() {
        initBar();
        initAnimation();
        // The list and adapter must exist before handleData runs, since it clears the list and
        // refreshView attaches the adapter.
        imageList = new ArrayList<String>();
        adapter = new PhotoPageAdapter();
        if (!showBar) {
            // The save-on-long-press sheet is offered only in bar-less mode; with bars shown,
            // saving goes through the download button instead.
            adapter.setLongClickListener(mLongClickListener);
        }
        handleData();
    }

    private void initBar() {
        if (!showBar) {
            titleBarContainer.setVisibility(View.GONE);
            bottomBarContainer.setVisibility(View.GONE);
        }
    }

    @Click(R.id.bottom_pic_downlaod)
    void clickPicDownload() {
        downloadImage();
    }

    @Click(R.id.bottom_share)
    void clickShare() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Works on whichever page is currently showing.
        String url = imageList.get(photoViewPager.getCurrentItem());
        if (!TextUtils.isEmpty(url)) {
            String fileName = "";
            // Builds a file name from the URI: the text after "hash=" for xmpp URIs, or the last
            // path segment for http ones. For example, ".../photos/cat.jpg" gives "cat.jpg".
            if (url.startsWith("xmpp")) {
                fileName = url.split("hash=")[1];
            } else if (url.startsWith("http")) {
                fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
            }
            try {
                File cacheFile = applicationBean.getImageLoader().getDiskCache().get(url);
                // Only an image already in the loader's disk cache can be shared; if it is not
                // cached, the tap does nothing.
                if (cacheFile != null && cacheFile.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                    // The cached image is decoded and rewritten through getImageFile into the
                    // public image directory, and that file is what the chooser receives.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(getImageFile(bm, fileName)));
                    shareIntent.setType("image/jpeg");
                    startActivity(Intent.createChooser(shareIntent, activity.getTitle()));
                }
            } catch (Exception ex) {
                applicationBean.showToast("分享失败");
            }
        }
    }

    @Click(R.id.bottom_image_list)
    void clickImageList() {
        // Opens the thumbnail list at the current page; the page picked there comes back through
        // activityResult.
        PhotoListActivity_.intent(activity)
                .urlList(imageList.toArray(new String[imageList.size()]))
                .index(photoViewPager.getCurrentItem())
                .startForResult(IMAGE_LIST);
    }

    @OnActivityResult(IMAGE_LIST)
    void activityResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Defaults to the first page if the result carries no index; false jumps there without
            // a scroll animation.
            int index = data.getIntExtra("currentIndex", 0);
            photoViewPager.setCurrentItem(index, false);
        }
    }


    private OnPhotoLongClickListener mLongClickListener = new OnPhotoLongClickListener() {
        @Override
        public void onLongClick() {
            ActionSheet.createBuilder(activity, getSupportFragmentManager())
                    .setCancelButtonTitle(R.string.cancel)
                    .setOtherButtonTitles(new int[]{R.string.save})
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Index 0 is the only other button, Save.
                            switch (index) {
                                case 0:
                                    downloadImage();
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .show();
        }
    };


    void downloadImage() {
        // Follows the same naming and disk-cache lookup as clickShare, but keeps the file and
        // registers it instead of sending it.
        String url = imageList.get(photoViewPager.getCurrentItem());
        if (!TextUtils.isEmpty(url)) {
            String fileName = "";
            if (url.startsWith("xmpp")) {
                fileName = url.split("hash=")[1];
            } else if (url.startsWith("http")) {
                fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
            }
            try {
                File cacheFile = applicationBean.getImageLoader().getDiskCache().get(url);
                if (cacheFile != null && cacheFile.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                    File file = getImageFile(bm, fileName);
                    String msg = getString(R.string.save_image) + file.getAbsolutePath();
                    applicationBean.showToast(msg);
                    // Copies the saved file into the system image store under fileName, so it
                    // appears in gallery apps.
                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
                    // Also asks the media scanner to index the file at its own path in the image
                    // directory.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                }
            } catch (Exception ex) {
                RyLog.e(ex);
                applicationBean.showToast(R.string.error_save_image);
            }
        }
    }


    /**
     * Writes the bitmap into the external image directory under fileName and returns that file. If
     * anything throws, it shows an error toast and returns null.
     */
    File getImageFile(Bitmap bm, String fileName) {
        File file = null;
        try {
            // Names without any dot get ".png", so "abc" becomes "abc.png". A name that already
            // has an extension keeps it, even though the content is written as PNG.
            if (!fileName.contains(".")) {
                fileName += ".png";
            }
            File imageDir = new File(ryDirectory.getExternalStorageDirectory(RyDirectory.Type.image));
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            file = new File(imageDir, fileName);
            // Rejects names that would resolve outside imageDir. For example, "../x.png" resolves
            // to a sibling of the directory and ends up in the catch block.
            if (!isInsideDirectory(imageDir, file)) {
                throw new IOException("Invalid image file name: " + fileName);
            }
            // An existing file with the same name is returned as is, so saving the same image
            // twice reuses the first file and never overwrites it.
            if (!file.exists()) {
                FileOutputStream outStream = new FileOutputStream(file);
                try {
                    // Always PNG; for PNG the quality value of 100 has no effect because the
                    // format is lossless.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                } finally {
                    outStream.close();
                }
            }
        } catch (Exception ex) {
            RyLog.e(ex.getMessage());
            applicationBean.showToast(R.string.error_save_image);
            file = null;
        }
        return file;
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // Compares canonical paths, so ".." parts and symbolic links are resolved first.
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            // The trailing separator stops a sibling such as ".../image2/a.png" from passing as
            // inside ".../image".
            dirPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }


    @Background
    void handleData() {
        try {
            // Empties the list before refilling it, so a rerun of this method starts from nothing.
            imageList.clear();
            if (!TextUtils.isEmpty(jid)) {
                int count = messageManager.getImageMessagesCount(jid);
                // Fetches every image message for the chat in one call by asking for the whole
                // count from offset 0.
                Collection<RyMessage> messages = messageManager.getImageMessages(jid, 0, count);
                for (RyMessage message : messages) {
                    RyRooyeeRichText richText = message.getRichText();
                    if (richText != null) {
                        // A message can carry several elements; only image elements are collected,
                        // each as its URI string.
                        for (RyRooyeeRichText.RyRichElement element : richText.getElements()) {
                            if (element instanceof RyRooyeeRichText.RyRichImage) {
                                RyRooyeeRichText.RyRichImage image = (RyRooyeeRichText.RyRichImage) element;
                                imageList.add(image.getUri().toString());
                            }
                        }
                    }
                }
                // Reverses the order in which the message manager returned the images.
                Collections.reverse(imageList);
            } else {
                if (urlList != null) {
                    // Replaces the list with a fixed-size view over the array; the adapter sees it
                    // because it reads the field.
                    imageList = Arrays.asList(urlList);
                }
            }
        } catch (Exception ex) {
            RyLog.e(ex.getMessage());
        } finally {
            // In finally, so the pager is attached and the counter set even when loading fails or
            // finds nothing.
            refreshView();
        }
    }

    @UiThread
    void refreshView() {
        // The adapter is attached only now, after the background load, so the pager shows no pages
        // while the list is being filled.
        photoViewPager.setAdapter(adapter);
        if (!TextUtils.isEmpty(url) && !imageList.isEmpty()) {
            int index = 0;
            // Finds the position of url. If it is not found, index ends equal to the list size,
            // and ViewPager clamps that to the last page. For example, with [a, b, c] and url b
            // the index is 1.
            for (String imageUri : imageList) {
                if (url.equals(imageUri)) {
                    break;
                }
                index++;
            }
            photoViewPager.setCurrentItem(index);
        }
        // Reads the pager's real current item after any jump, so the counter matches the page
        // shown.
        showPagerNum(photoViewPager.getCurrentItem());
        photoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                showPagerNum(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    void showPagerNum(int postion) {
        // Converts the zero-based position to one-based; position 1 of 3 images shows "2/3".
        pagerNum.setText((postion + 1) + "/" + adapter.getCount());
    }


    void showPhotoImage(final RelativeLayout progressLayout, final PhotoView photoView, String url) {
        // Empty or failed URIs show the failure drawable; EXIF orientation is applied; decoding
        // uses RGB_565 with no scaling.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.chat_image_download_failed)
                .showImageOnFail(R.drawable.chat_image_download_failed)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.NONE)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        final RoundProgressBar progressBar = (RoundProgressBar) progressLayout.findViewById(R.id.dialog_progress);
        // The progress layout shows while loading and hides on both success and failure.
        imageLoader.displayImage(url, photoView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressLayout.setVisibility(View.GONE);
                photoView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                hideLoading();
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Integer percent; 512 of 2048 bytes gives 25.
                int progress = current * 100 / total;
                progressBar.setProgress(progress);

            }
        });
    }

    /**
     * Handles a tap on a page. It navigates up if the manifest declares a parent, or to
     * MainActivity when AndroidUtils.isTaskEmpty reports true. Otherwise it toggles the bars when
     * they are enabled, or closes the viewer when they are not.
     */
    void clickContentView(View view) {
        if (NavUtils.getParentActivityIntent(this) != null) {
            NavUtils.navigateUpFromSameTask(this);
        } else if (AndroidUtils.isTaskEmpty(PhotoViewerActivity.this)) {
            NavUtils.navigateUpTo(this, MainActivity_.intent(activity).get());
        } else {
            if (showBar) {
                // Taps on the bars themselves are ignored.
                if (view == titleBarContainer) {
                    return;
                }
                if (view == bottomBarContainer) {
                    return;
                }
                // Only the first tap schedules a toggle. A second tap within the 200 ms delay
                // raises touchTime to 2, and the delayed changeTitleBarState then just resets it,
                // so a double tap leaves the bars as they are.
                touchTime++;
                if (touchTime < 2) {
                    changeTitleBarState();
                } else {
                    return;
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Taps counted since the last toggle. changeTitleBarState resets it to 0.
     */
    int touchTime = 0;

    @UiThread(delay = 200)
    void changeTitleBarState() {
        if (touchTime >= 2) {
            touchTime = 0;
            return;
        }
        touchTime = 0;
        // The visibility is changed right after each animation starts, so the hide animation plays
        // while the bar is already GONE in layout terms.
        if (titleBarContainer.getVisibility() == View.GONE) {
            titleBarContainer.startAnimation(mShowTitleAction);
            titleBarContainer.setVisibility(View.VISIBLE);
            bottomBarContainer.startAnimation(mShowBottomAction);
            bottomBarContainer.setVisibility(View.VISIBLE);
        } else {
            titleBarContainer.startAnimation(mHiddenTitleAction);
            titleBarContainer.setVisibility(View.GONE);
            bottomBarContainer.startAnimation(mHiddenBottomAction);
            bottomBarContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RyLog.d("Horizontal");
        } else {
            RyLog.d("Portrait");
        }

    }

    void initAnimation() {
        // All offsets are fractions of the bar's own height, over 300 ms. The bottom bar slides up
        // from one height below to show and back down to hide. The title bar slides down from one
        // height above to show and back up to hide.
        mShowBottomAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowBottomAction.setDuration(300);
        mHiddenBottomAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenBottomAction.setDuration(300);
        mShowTitleAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowTitleAction.setDuration(300);
        mHiddenTitleAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenTitleAction.setDuration(300);

    }

    @Click(R.id.titlebar_back_btn)
    void goBack() {
        finish();
    }

    class PhotoPageAdapter extends PagerAdapter {

        private OnPhotoLongClickListener mListener;


        @Override
        public int getCount() {
            // Reads the current imageList field, so after handleData swaps in the urlList view the
            // count follows it.
            return imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // A new page view is inflated for each position; the view itself is the key object
            // that isViewFromObject compares against.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_photo_viewer, container, false);
            container.addView(view);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
            RelativeLayout progressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
            // Each page starts its own load for its URL.
            showPhotoImage(progressLayout, photoView, imageList.get(position));
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v2) {
                    clickContentView(view);
                }
            });
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onLongClick();
                    }
                    // Returning true consumes the long press, so it does not also go on as a
                    // normal click.
                    return true;
                }
            });
            return view;
        }

        public void setLongClickListener(OnPhotoLongClickListener listener) {
            this.mListener = listener;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                PhotoView photoView = (PhotoView) ((View) object).findViewById(R.id.photo_view);
                // Resets the zoom of a page being removed before the view is detached.
                photoView.setScale(1);
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    interface OnPhotoLongClickListener {
        abstract void onLongClick();
    }
}
