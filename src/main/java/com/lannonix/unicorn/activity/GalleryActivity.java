/*
 * Lets the user pick up to LIMIT images from the device's MediaStore and returns their file paths.
 * afterViews sets up a bucket list and an image grid, then starts three background loads. One
 * builds a map from image id to thumbnail path, one loads the image rows, optionally filtered by
 * bucket, and one builds the bucket list with per-bucket counts. Each load hands its result to a
 * UI-thread refresh method that feeds the adapters. The selection lives in gridAdapter's select
 * list: grid taps, the selected_gallery extra and GalleryEvents change it, and refreshView redraws
 * the preview label and menu title from it.
 */
package com.lannonix.unicorn.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.GalleryGridAdapter;
import com.lannonix.unicorn.adapter.GalleryTypeAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.model.GalleryInfo;
import com.lannonix.unicorn.model.GalleryTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_gallery)
@OptionsMenu(R.menu.gallary)
public class GalleryActivity extends RyBaseActivity {
    /**
     * Maximum number of images that may be selected at once; it also fills the limit toast and the
     * menu title.
     */
    public static final int LIMIT = 9;
    /**
     * Request code for the preview screen; onActivityResult does not check it, so any child result
     * is handled the same way.
     */
    private static final int REQUEST_PREVIEW = 1;

    public static final String[] COLUMNS_GRID_MEDIA = new String[]{MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
    /**
     * Newest first, so grid order and the all-images cover both follow date added.
     */
    static final String ORDER_GRID_MEDIA = MediaStore.Images.Media.DATE_ADDED
            + " DESC";

    /**
     * Each thumbnail row pairs an image id with its thumbnail file path; these pairs build the map
     * that both adapters receive.
     */
    public static final String[] COLUMNS_GRID_THUMBNAILS = new String[]{
            MediaStore.Images.Thumbnails.IMAGE_ID,
            MediaStore.Images.Thumbnails.DATA};

    /**
     * Bucket columns plus one image per row, used to group images into folders and to pick a
     * cover.
     */
    public static final String[] COLUMNS_TYPE_MEDIA = new String[]{MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
    static final Uri URI_MEDIA = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    static final Uri URI_THUMBNAILS = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;

    @Bean
    ApplicationBean applicationBean;

    @ViewById(R.id.grid_view)
    GridView gridView;
    @Bean
    GalleryGridAdapter gridAdapter;

    @ViewById(R.id.listView)
    ListView listView;
    @Bean
    GalleryTypeAdapter typeAdapter;

    @ViewById(R.id.type_tv)
    TextView type_tv;
    @ViewById(R.id.preview_tv)
    TextView preview_tv;

    @ViewById(R.id.type_layout)
    View type_layout;

    /**
     * Paths to preselect; they are matched against image DATA paths on the first gallery load and
     * then cleared.
     */
    @Extra("selected_gallery")
    ArrayList<String> selectedUrls;

    /**
     * Not used here except to pass it on to the preview screen.
     */
    @Extra("show_original_box")
    boolean showOriginalBox;

    /**
     * Starts false and changes only when the preview is canceled with data; clickSend returns it.
     */
    private boolean isOriginal;

    @StringRes(R.string.gallery)
    String gallery;
    @StringRes(R.string.gallery_select)
    String gallery_select;
    @StringRes(R.string.gallery_preview)
    String gallery_preview;
    @StringRes(R.string.gallery_nine_photo_select)
    String tips_chat_gallery_limit;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(gallery);

        listView.setAdapter(typeAdapter);
        // Bucket id "-1" is the all-images entry and loads with no filter; any other id filters by
        // BUCKET_ID. The tapped bucket is then marked, its name shown and the bucket panel hidden.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GalleryTypeInfo galleryType = (GalleryTypeInfo) parent.getAdapter().getItem(position);
                if (galleryType != null) {
                    if ("-1".equals(galleryType.getBucketId())) {
                        handleDataGallery(null, null);
                    } else {
                        handleDataGallery(MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{galleryType.getBucketId()});
                    }
                    typeAdapter.setSelectItem(galleryType);
                    typeAdapter.notifyDataSetChanged();
                    type_tv.setText(galleryType.getBucketDisplayName());
                    clickTypeLayout();
                }
            }
        });
        // Image loading is paused while the list moves and resumed only once scrolling is idle.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    applicationBean.getImageLoader().resume();
                } else {
                    applicationBean.getImageLoader().pause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        gridView.setAdapter(gridAdapter);
        // Tapping an image toggles it in the selection. Adding is refused with a toast once LIMIT
        // items are selected: with 9 selected, a tenth tap leaves the selection at 9.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GalleryInfo galleryInfo = (GalleryInfo) parent.getAdapter().getItem(position);
                if (galleryInfo != null) {
                    boolean isSelected = gridAdapter.getSelectItem().contains(galleryInfo);
                    if (isSelected) {
                        gridAdapter.getSelectItem().remove(galleryInfo);
                    } else {
                        if (gridAdapter.getSelectItem().size() >= LIMIT) {
                            applicationBean.showToast(String.format(tips_chat_gallery_limit, LIMIT));
                            return;
                        }
                        galleryInfo.setCheck(true);
                        gridAdapter.getSelectItem().add(galleryInfo);
                    }
                    refreshView();
                }
            }
        });

        // Same pause and resume rule as the bucket list, applied to the grid.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    applicationBean.getImageLoader().resume();
                } else {
                    applicationBean.getImageLoader().pause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        // The three loads run as background tasks and may finish in any order; each result reaches
        // the adapters through its own UI-thread refresh.
        handleDataGalleryThumbnails();
        handleDataGallery(null, null);
        handleDataGalleryType();

        // Shows the initial state before any load completes; the preview label stays hidden while
        // the selection is empty.
        refreshView();
    }

    /**
     * Reads every thumbnail row into the map. A failed query, including a null cursor, is logged,
     * and finally still hands on whatever was collected, possibly an empty map.
     */
    @Background
    void handleDataGalleryThumbnails() {
        HashMap<Integer, String> data = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(URI_THUMBNAILS, COLUMNS_GRID_THUMBNAILS, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    int imageID = cursor
                            .getInt(cursor
                                    .getColumnIndex(COLUMNS_GRID_THUMBNAILS[0]));
                    String url = cursor
                            .getString(cursor
                                    .getColumnIndex(COLUMNS_GRID_THUMBNAILS[1]));
                    data.put(imageID, url);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            RyLog.e(e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            refreshGalleryThumbnails(data);
        }
    }

    /**
     * where and args are both null for all images, or BUCKET_ID=? with one bucket id. Rows whose
     * path is in selectedUrls are checked and added to the selection as they are read. finally
     * always delivers the list, even after a failure.
     */
    @Background
    void handleDataGallery(String where, String[] args) {
        List<GalleryInfo> data = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(URI_MEDIA, COLUMNS_GRID_MEDIA, where, args, ORDER_GRID_MEDIA);
            if (cursor.moveToFirst()) {
                do {
                    GalleryInfo galleryInfo = new GalleryInfo();
                    galleryInfo.setId(cursor.getInt(cursor.getColumnIndex(COLUMNS_GRID_MEDIA[0])));
                    galleryInfo.setData(cursor.getString(cursor.getColumnIndex(COLUMNS_GRID_MEDIA[1])));
                    galleryInfo.setSize(cursor.getInt(cursor.getColumnIndex(COLUMNS_GRID_MEDIA[2])));
                    data.add(galleryInfo);
                    if (selectedUrls != null && selectedUrls.contains(galleryInfo.getData())) {
                        galleryInfo.setCheck(true);
                        gridAdapter.getSelectItem().add(galleryInfo);
                    }
                } while (cursor.moveToNext());
            }
            // Applied once; later loads leave the selection to the user.
            selectedUrls = null;
        } catch (Exception e) {
            RyLog.e(e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            refreshGallery(data);
        }
    }

    /**
     * Builds the bucket list in one pass over all images. Example: rows in buckets A, A, B give
     * counts A=2 and B=1 and a total of 3. They also give a first entry with id "-1", the gallery
     * title, the newest image's path as cover and count 3.
     */
    @Background
    void handleDataGalleryType() {
        List<GalleryTypeInfo> data = new ArrayList<>();
        HashMap<String, Integer> countMap = new HashMap<>();
        Cursor cursor = null;
        int count = 0;
        // Filled from the first row with a non-empty path; with newest-first order that is the
        // newest such image.
        String firstData = "";
        try {
            cursor = getContentResolver().query(URI_MEDIA, COLUMNS_TYPE_MEDIA, null, null, ORDER_GRID_MEDIA);
            if (cursor.moveToFirst()) {
                do {
                    GalleryTypeInfo galleryTypeInfo = new GalleryTypeInfo();
                    galleryTypeInfo.setBucketId(cursor.getString(cursor.getColumnIndex(COLUMNS_TYPE_MEDIA[0])));
                    galleryTypeInfo.setBucketDisplayName(cursor.getString(cursor.getColumnIndex(COLUMNS_TYPE_MEDIA[1])));
                    galleryTypeInfo.setImageId(cursor.getInt(cursor.getColumnIndex(COLUMNS_TYPE_MEDIA[2])));
                    galleryTypeInfo.setData(cursor.getString(cursor.getColumnIndex(COLUMNS_TYPE_MEDIA[3])));
                    if (TextUtils.isEmpty(firstData)) {
                        firstData = galleryTypeInfo.getData();
                    }
                    // Counts images per bucket id; the first row of a bucket stores 1.
                    if (countMap.containsKey(galleryTypeInfo.getBucketId())) {
                        int countType = countMap.get(galleryTypeInfo.getBucketId());
                        countType++;
                        countMap.put(galleryTypeInfo.getBucketId(), countType);
                    } else {
                        countMap.put(galleryTypeInfo.getBucketId(), 1);
                    }

                    // contains compares with GalleryTypeInfo.equals, so that method decides
                    // whether later rows of a bucket are skipped; the entry kept first supplies
                    // the bucket's cover.
                    if (!data.contains(galleryTypeInfo)) {
                        data.add(galleryTypeInfo);
                    }
                    count++;
                } while (cursor.moveToNext());

                // Counts are filled in after the loop because they are complete only once every
                // row has been read.
                for (GalleryTypeInfo galleryTypeInfo : data) {
                    galleryTypeInfo.setCount(countMap.get(galleryTypeInfo.getBucketId()));
                }
                // bucket id "-1" stands for all images
                GalleryTypeInfo galleryTypeInfo = new GalleryTypeInfo();
                galleryTypeInfo.setBucketId("-1");
                galleryTypeInfo.setBucketDisplayName(gallery);
                galleryTypeInfo.setData(firstData);
                galleryTypeInfo.setCount(count);
                // Index 0 puts the all-images entry at the head of the list; it is only added when
                // the query returned at least one row.
                data.add(0, galleryTypeInfo);
            }
        } catch (Exception e) {
            RyLog.e(e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            refreshGalleryType(data);
        }
    }

    /**
     * REUSE runs the body at once when already on the UI thread, otherwise it is posted there.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshGalleryThumbnails(HashMap<Integer, String> data) {
        gridAdapter.setThumbnailsMap(data);
        gridAdapter.notifyDataSetChanged();
        typeAdapter.setThumbnailsMap(data);
        typeAdapter.notifyDataSetChanged();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshGallery(List<GalleryInfo> data) {
        gridAdapter.setData(data);
        gridAdapter.notifyDataSetChanged();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshGalleryType(List<GalleryTypeInfo> data) {
        typeAdapter.setData(data);
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Only selected items whose check flag is set give a path.
     */
    private ArrayList<String> getPathSelect() {
        ArrayList<String> data = new ArrayList<>();
        for (GalleryInfo info : gridAdapter.getSelectItem()) {
            if (info.isCheck()) {
                data.add(info.getData());
            }
        }
        return data;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem mMenu = menu.findItem(R.id.action_select);
        // With nothing selected the action reads as finish; otherwise the title is formatted with
        // the count and LIMIT, e.g. 3 and 9.
        if (gridAdapter.getSelectItem().size() == 0) {
            mMenu.setTitle(R.string.finish);
        } else {
            mMenu.setTitle(String.format(gallery_select, gridAdapter.getSelectItem().size(), LIMIT));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @OptionsItem(R.id.action_select)
    void clickSend() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("files", getPathSelect());
        intent.putExtra("original", isOriginal);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Click(R.id.type_tv)
    void clickType() {
        // Toggles the bucket panel between shown and gone.
        type_layout.setVisibility(type_layout.isShown() ? View.GONE : View.VISIBLE);
    }

    @Click(R.id.type_background_layout)
    void clickTypeLayout() {
        type_layout.setVisibility(View.GONE);
    }

    @Click(R.id.preview_tv)
    void clickPreview() {
        // Opens the preview with the current selection, the original flag and showOriginalBox; its
        // outcome arrives in onActivityResult.
        ImageSelectorActivity_.intent(activity).datas(gridAdapter.getSelectItem()).isOriginal(isOriginal).showOriginalBox(showOriginalBox).startForResult(REQUEST_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                isOriginal = data
                        .getBooleanExtra("original", false);
            }
        }
    }

    /**
     * Redraws the grid, shows the preview label with the selection count only while something is
     * selected, and invalidates the menu so onCreateOptionsMenu recomputes the action title.
     */
    void refreshView() {
        gridAdapter.notifyDataSetChanged();
        preview_tv.setText(String.format(gallery_preview, gridAdapter.getSelectItem().size()));
        preview_tv.setVisibility(gridAdapter.getSelectItem().size() <= 0 ? View.GONE : View.VISIBLE);
        getCustomActionBar().invalidateOptionsMenu();
    }

    /**
     * A checked item from the event is added if absent and an unchecked one removed if present;
     * the view refreshes only when the selection actually changed.
     */
    public void onEventMainThread(RyEvent.GalleryEvent galleryEvent) {
        GalleryInfo galleryInfo = galleryEvent.getGallery();
        if (galleryInfo != null) {
            if (galleryInfo.isCheck()) {
                if (!gridAdapter.getSelectItem().contains(galleryInfo)) {
                    gridAdapter.getSelectItem().add(galleryInfo);
                    refreshView();
                }
            } else {
                if (gridAdapter.getSelectItem().contains(galleryInfo)) {
                    gridAdapter.getSelectItem().remove(galleryInfo);
                    refreshView();
                }
            }
        }
    }
}
