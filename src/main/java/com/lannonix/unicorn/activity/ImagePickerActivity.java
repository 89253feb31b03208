/*
 * Lets the user pick images from the device's external media store in a three-column grid,
 * filtered by a folder list, and returns the chosen file paths. After views are bound, three
 * background queries load thumbnails, images and folders, and each hands its result to a UI-thread
 * method that feeds the adapters. Selection changes arrive either from the image adapter's
 * listener or from a GalleySelectEvent, and both paths end in onImageSelectedCountChanged, which
 * updates the preview label and rebuilds the menu. Sending returns RESULT_OK with a "files" path
 * list and an "original" flag, and a RESULT_OK from the viewer is passed straight through.
 */
package com.lannonix.unicorn.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.PickImageAdapter;
import com.lannonix.unicorn.adapter.PickImageFolderAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.helper.CustomActionBar;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.model.GalleryFolder;
import com.lannonix.unicorn.model.GalleryImage;
import com.lannonix.unicorn.tools.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 图片选择页面
 */
@EActivity(R.layout.activity_image_picker)
@OptionsMenu({R.menu.gallary})
public class ImagePickerActivity extends RyBaseActivity {

    // Bucket id of the synthetic "all images" folder; OnFolderChangedListenerImpl compares against
    // it to choose an unfiltered image query instead of a bucket filter.
    static final String BUCKET_ID_ALL = "-1";
    // Shown as the maximum in the send item's title; nothing in this class enforces it.
    static final int PICK_LIMIT = 9;
    static final int SPAN_COUNT = 3;
    // handleGalleryImages reads columns by index into this array, so the order id, path, size must
    // stay in step with that code.
    static final String[] COLUMNS_GRID_MEDIA = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE };
    // Newest images first, so grid position 0 is the most recently added image.
    static final String ORDER_GRID_MEDIA = MediaStore.Images.Media.DATE_ADDED + " DESC";
    static final Uri URI_MEDIA = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // Index 0 is the image id used as the SparseArray key and index 1 is the thumbnail path stored
    // under it.
    static final String[] COLUMNS_GRID_THUMBNAILS = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
    static final Uri URI_THUMBNAILS = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
    // handleGalleryFolders reads these by index: bucket id, bucket name, image id, path.
    static final String[] COLUMNS_TYPE_MEDIA = {
        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA
    };

    @ViewById(R.id.txt_folder)
    TextView mTxtFolder;
    @ViewById(R.id.txt_preview)
    TextView mTxtPreview;
    @ViewById(R.id.rv_image)
    RecyclerView mRVImage;
    @ViewById(R.id.rv_folder)
    RecyclerView mRVFolder;

    @Bean
    ApplicationBean mApplicationBean;
    @Bean
    PickImageAdapter mImageAdapter;
    @Bean
    PickImageFolderAdapter mFolderAdapter;

    @Extra("show_original_box")
    boolean mShowOriginalBox;

    // Kept between the viewer's cancel result and the final result intent, so the "original"
    // choice made in the viewer survives a return to the grid.
    boolean mIsOriginal;

    // Both recycler views get their adapters before the background queries start, so the UI-thread
    // callbacks always find configured adapters; the final call syncs the preview label and menu
    // with whatever the adapter already holds selected.
    @AfterViews
    void afterViews() {
        String title = getString(R.string.gallery);
        CustomActionBar actionBar = getCustomActionBar();
        actionBar.setTitle(title);
        setupMediaView();
        setupFolderView();
        actionBar.invalidateOptionsMenu();

        handleGalleryThumbnails();
        handleGalleryImages(null, null);
        handleGalleryFolders();

        onImageSelectedCountChanged(mImageAdapter.getSelectedImage().size());
    }

    // Pauses image loading while the user drags and resumes only at SCROLL_STATE_IDLE; the
    // settling state is not handled, so loading stays paused through a fling until it stops.
    void setupMediaView() {
        mImageAdapter.setOnImageSelectedListener(new OnImageSelectedListenerImpl());
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.gallery_item_spacing);
        mRVImage.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), SPAN_COUNT);
        mRVImage.setLayoutManager(layoutManager);
        mRVImage.setAdapter(mImageAdapter);
        mRVImage.setItemAnimator(null);
        mRVImage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mApplicationBean.getImageLoader().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mApplicationBean.getImageLoader().resume();
                        break;
                }
            }
        });
    }

    // The folder list is a vertical list whose selections reach OnFolderChangedListenerImpl.
    void setupFolderView() {
        LinearLayoutManager folderLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRVFolder.setLayoutManager(folderLayoutManager);
        mRVFolder.setAdapter(mFolderAdapter);
        mFolderAdapter.setOnFolderChangedListener(new OnFolderChangedListenerImpl());
    }

    // Rebuilt after each invalidateOptionsMenu call: the send item is hidden at zero selections,
    // and with 3 selected its title is formatted with 3 and PICK_LIMIT 9.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem sendItem = menu.findItem(R.id.action_select);
        int count = mImageAdapter.getSelectedImage().size();
        sendItem.setVisible(count > 0);
        String title = String.format(getString(R.string.gallery_select), count, PICK_LIMIT);
        sendItem.setTitle(title);
        return super.onCreateOptionsMenu(menu);
    }

    // The request code is not checked; results without data are ignored, RESULT_OK is forwarded as
    // this activity's own result and closes the picker, and RESULT_CANCELED only carries back the
    // "original" flag.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mIsOriginal = data.getBooleanExtra("original", false);
            }
        }
    }

    @Click(R.id.bg_folder_list)
    void onFolderListBackgroundClick() {
        mRVFolder.setVisibility(View.GONE);
    }

    // Toggles the folder list between VISIBLE and GONE; the background click and a folder choice
    // only ever hide it.
    @Click(R.id.ll_folder)
    void onFolderClick() {
        int visibility = mRVFolder.getVisibility();
        visibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        mRVFolder.setVisibility(visibility);
    }

    // Hands the current selection and both original-box settings to the viewer.
    @Click(R.id.txt_preview)
    void onPreviewClick() {
        ArrayList<GalleryImage> imageList = mImageAdapter.getSelectedImage();
        ImageViewerActivity_.intent(activity).imageList(imageList)
                .isOriginal(mIsOriginal).showOriginalBox(mShowOriginalBox)
                .start();
    }

    // Builds the result from each selected image's file path, in the order the adapter returns
    // them.
    @OptionsItem(R.id.action_select)
    void onSendClick() {
        ArrayList<GalleryImage> imageList = mImageAdapter.getSelectedImage();
        ArrayList<String> selectList = new ArrayList<>(imageList.size());
        for (GalleryImage g : imageList) {
            selectList.add(g.getData());
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("files", selectList);
        intent.putExtra("original", mIsOriginal);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // Builds a map from image id to thumbnail path; if the query throws, the error is logged and
    // whatever rows were read are still delivered, and the cursor is always closed in finally.
    @Background
    void handleGalleryThumbnails() {
        SparseArray<String> thumbnailsMap = new SparseArray<>();
        Cursor c = null;
        try {
            c = getContentResolver().query(URI_THUMBNAILS, COLUMNS_GRID_THUMBNAILS, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    int imageId = c.getInt(c.getColumnIndex(COLUMNS_GRID_THUMBNAILS[0]));
                    String path = c.getString(c.getColumnIndex(COLUMNS_GRID_THUMBNAILS[1]));
                    // A repeated image id overwrites the earlier path, keeping the last row's
                    // thumbnail.
                    thumbnailsMap.put(imageId, path);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            RyLog.e(e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        onGalleryThumbnailsChanged(thumbnailsMap);
    }

    // A null selection and args query every image; a folder choice passes a bucket filter. The
    // list is delivered even when the query fails, so a failure shows a partial or empty grid.
    @Background
    void handleGalleryImages(String selection, String[] args) {
        Cursor c = null;
        ArrayList<GalleryImage> imageList = new ArrayList<>();
        try {
            c = getContentResolver().query(URI_MEDIA, COLUMNS_GRID_MEDIA,selection , args, ORDER_GRID_MEDIA);
            if (c != null && c.moveToFirst()) {
                do {
                    GalleryImage info = new GalleryImage();
                    info.setId(c.getInt(c.getColumnIndex(COLUMNS_GRID_MEDIA[0])));
                    info.setData(c.getString(c.getColumnIndex(COLUMNS_GRID_MEDIA[1])));
                    info.setSize(c.getInt(c.getColumnIndex(COLUMNS_GRID_MEDIA[2])));
                    imageList.add(info);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            RyLog.e(e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        onGalleryImagesChanged(imageList);
    }

    // Scans every image once, newest first, counting images per bucket and the total. The first
    // row seen for a bucket becomes that folder's entry, so its cover id and path are those of its
    // newest image.
    @Background
    void handleGalleryFolders() {
        Cursor c = null;
        ArrayList<GalleryFolder> folderList = new ArrayList<>();
        HashMap<String, Integer> dataMap = new HashMap<>();
        int count = 0;
        try {
            c = getContentResolver().query(URI_MEDIA, COLUMNS_TYPE_MEDIA, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (c != null && c.moveToFirst()) {
                do {
                    String bucketId = c.getString(c.getColumnIndex(COLUMNS_TYPE_MEDIA[0]));
                    String bucketDisplayName = c.getString(c.getColumnIndex(COLUMNS_TYPE_MEDIA[1]));
                    int id = c.getInt(c.getColumnIndex(COLUMNS_TYPE_MEDIA[2]));
                    String data = c.getString(c.getColumnIndex(COLUMNS_TYPE_MEDIA[3]));
                    count++;
                    // Per-bucket counts: a bucket seen three times ends at 3.
                    Integer cnt = dataMap.get(bucketId);
                    cnt = cnt == null ? 1 : cnt + 1;
                    dataMap.put(bucketId, cnt);
                    boolean exist = false;
                    // Linear search of the folders found so far, one pass per row.
                    for (GalleryFolder info : folderList) {
                        if (bucketId != null && bucketId.equals(info.getBucketId())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        GalleryFolder info = new GalleryFolder();
                        info.setBucketId(bucketId);
                        info.setBucketDisplayName(bucketDisplayName);
                        info.setImageId(id);
                        info.setData(data);
                        folderList.add(info);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            RyLog.e(e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Counts are attached only after the scan, once each bucket's total is final.
        for (GalleryFolder info : folderList) {
            info.setCount(dataMap.get(info.getBucketId()));
        }
        // Synthetic "all" entry placed at index 0: with 5 images in one bucket and 3 in another
        // its count is 8, and its cover is the path of the first folder found, which is the newest
        // image overall.
        GalleryFolder info = new GalleryFolder();
        info.setBucketId(BUCKET_ID_ALL);
        info.setBucketDisplayName(getString(R.string.gallery));
        info.setData(folderList.isEmpty() ? null : folderList.get(0).getData());
        info.setCount(count);
        folderList.add(0, info);
        onGalleryFoldersChanged(folderList);
    }

    // REUSE runs the body directly when already on the UI thread and posts it otherwise; the same
    // thumbnail map is shared by both adapters.
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void onGalleryThumbnailsChanged(SparseArray<String> thumbnailsMap) {
        mImageAdapter.setThumbnails(thumbnailsMap);
        mImageAdapter.notifyDataSetChanged();
        mFolderAdapter.setThumbnails(thumbnailsMap);
        mFolderAdapter.notifyDataSetChanged();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void onGalleryImagesChanged(ArrayList<GalleryImage> imageList) {
        // Replaces the grid contents; called again each time a folder is chosen.
        mImageAdapter.setInfoList(imageList);
        mImageAdapter.notifyDataSetChanged();
    }

    //
    // 更改文件夹信息
    //
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void onGalleryFoldersChanged(ArrayList<GalleryFolder> folderList) {
        mFolderAdapter.setFolderList(folderList);
        mFolderAdapter.notifyDataSetChanged();
    }

    //
    // 更改选中的数量信息
    //
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void onImageSelectedCountChanged(int count) {
        // The preview label is hidden at zero selections, and invalidating the menu makes
        // onCreateOptionsMenu recompute the send item.
        mTxtPreview.setText(String.format(getString(R.string.gallery_preview), count));
        mTxtPreview.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
        getCustomActionBar().invalidateOptionsMenu();
    }

    // select and unSelect report whether the selection changed, and the grid and counts refresh
    // only when it did; an event without an image is ignored.
    public void onEventMainThread(RyEvent.GalleySelectEvent event) {
        GalleryImage info = event.getImage();
        boolean isCheck = event.isSelected();
        if (info != null) {
            boolean ret = isCheck ? mImageAdapter.select(info) : mImageAdapter.unSelect(info);
            if (ret) {
                mImageAdapter.notifyDataSetChanged();
                onImageSelectedCountChanged(mImageAdapter.getSelectedImage().size());
            }
        }
    }

    //
    // 图片选中监听
    //
    private class OnImageSelectedListenerImpl implements PickImageAdapter.OnImageSelectedListener {
        @Override
        public void onImageSelected(ArrayList<GalleryImage> imageList, GalleryImage newSelect) {
            // The adapter hands over its full selection list, so its size is the new count.
            onImageSelectedCountChanged(imageList.size());
        }
    }

    //
    // 更改选中文件夹监听
    //
    private class OnFolderChangedListenerImpl implements PickImageFolderAdapter.OnFolderChangedListener {
        @Override
        public void onChanged(GalleryFolder info) {
            // Choosing a folder reruns the image query, either unfiltered for the synthetic entry
            // or restricted to that bucket id, then updates the label and hides the list.
            if (BUCKET_ID_ALL.equals(info.getBucketId())) {
                handleGalleryImages(null, null);
            } else {
                handleGalleryImages(MediaStore.Images.Media.BUCKET_ID + "=?", new String[] { info.getBucketId() });
            }
            mTxtFolder.setText(info.getBucketDisplayName());
            onFolderListBackgroundClick();
        }
    }

}
