/*
 * Shows a grid of images taken from image messages whose files are still in the image loader's
 * disk cache, and lets the user delete selected images or all of them from that cache. afterViews
 * wires the adapter and starts refreshImages on a serial background queue. That method builds a
 * list with no duplicates, publishes it through loadedItems, posts FileListChangeEvent and hands
 * off to refreshUi on the UI thread, which swaps the list into items and the adapter. canEdit
 * switches taps between opening the photo viewer and toggling selection. Every deletion removes
 * cache entries and then reruns refreshImages, so the grid shows only what is left.
 */
package com.lannonix.unicorn.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.PhotoViewerActivity_;
import com.lannonix.unicorn.adapter.MyPictureAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_picture)
public class MyPictureFragment extends RyBaseFragment implements AdapterView.OnItemClickListener {
    @ViewById(R.id.grid_view)
    GridView gridView;
    // 删除全部
    @ViewById(R.id.delete_view)
    LinearLayout deleteView;
    @ViewById(R.id.title_bar_back)
    LinearLayout backLayout;
    // 完成、删除、全选布局
    @ViewById(R.id.edit_layout)
    LinearLayout editLayout;
    // 编辑/删除
    @ViewById(R.id.edit)
    TextView editView;
    @Bean
    MyPictureAdapter adapter;
    @Bean
    ApplicationBean mApplicationBean;
    @Inject
    RyMessageManager messageManager;
    private ImageLoader mImageLoader;
    /**
     * False means browse mode and true means selection mode. edit sets it and only deleteImage
     * clears it.
     */
    private boolean canEdit = false;
    private TranslateAnimation showDeleteAllAnimation;
    private TranslateAnimation hideDeleteAllAnimation;

    private List<MyPictureAdapter.Item> items;
    /**
     * Written on the background thread and read on the UI thread by refreshUi; volatile makes the
     * finished list visible across that handoff.
     */
    private volatile List<MyPictureAdapter.Item> loadedItems;

    @AfterViews
    void afterViews() {
        mImageLoader = mApplicationBean.getImageLoader();
        gridView.setAdapter(adapter);
        // Must exist before refreshImages runs, because taps and cancel read this list until
        // refreshUi replaces it.
        items = new ArrayList<> ();
        gridView.setOnItemClickListener(this);
        refreshImages();
        initAnimation();
    }

    private void initAnimation() {
        // 初始化底部删除全部按钮
        hideDeleteAllAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        hideDeleteAllAnimation.setDuration(300);
        showDeleteAllAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showDeleteAllAnimation.setDuration(300);
    }

    /**
     * Runs off the UI thread. The serial id queues overlapping calls, for example a refresh after
     * a deletion, one after another instead of running them in parallel.
     */
    @Background(serial = "refreshImages")
    void refreshImages() {
        List<MyPictureAdapter.Item> newItems = new ArrayList<> ();
        List<String> imageUris = new ArrayList<> ();
        // Asks for as many messages as the count reports, starting at offset 0, so all of them
        // come back in one page.
        int count = messageManager.getImageMessagesCount(null);
        Collection<RyMessage> messages = messageManager.getImageMessages(null, 0, count);

        for(RyMessage m : messages) {

            // Messages without rich text add no items.
            if (m.getRichText() == null) {
                continue;
            }
            Collection<RyRooyeeRichText.RyRichElement> richImages = m.getRichText().getElements();
            for (RyRooyeeRichText.RyRichElement ryRichElement : richImages) {
                if (ryRichElement instanceof RyRooyeeRichText.RyRichImage) {
                    RyRooyeeRichText.RyRichImage richImage = (RyRooyeeRichText.RyRichImage) ryRichElement;
                    // The disk cache is keyed by the URI string. An image appears only if its
                    // cached file exists, which is why removing a cache entry hides the image on
                    // the next refresh.
                    File imageFile = mImageLoader.getDiskCache().get(richImage.getUri().toString());
                    // imageUris removes duplicates: two messages that point to the same URI give
                    // one grid item.
                    if (imageFile.exists() && !imageUris.contains(richImage.getUri().toString())) {
                        newItems.add(new MyPictureAdapter.Item(richImage.getUri()));
                        imageUris.add(richImage.getUri().toString());
                    }
                }
            }
        }
        // The list is fully built before it is published, so refreshUi never sees a partly filled
        // list.
        loadedItems = newItems;
        EventBus.getDefault().post(new RyEvent.FileListChangeEvent());
        refreshUi();
    }

    @UiThread
    void refreshUi() {
        // items and the adapter hold the same list object, so a grid position indexes both.
        items = loadedItems;
        adapter.setItemList(items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 编辑模式
        if (canEdit) {
            // In selection mode a tap flips the item's checked flag; notifyDataSetChanged redraws
            // the grid to show it.
            MyPictureAdapter.Item item = adapter.getItem(position);
            item.setIsChecked(!item.isChecked());
            adapter.notifyDataSetChanged();
        } else {// 图片浏览模式
            List<String> uriList = new ArrayList<>();
            // Browse mode passes every URI so the viewer can page through them, opening at the
            // tapped item's URI.
            for (int i = 0; i < items.size(); i++) {
                uriList.add(items.get(i).getImageUri().toString());
            }
            String urls[] = new String[uriList.size()];
            PhotoViewerActivity_.intent(activity).urlList(uriList.toArray(urls)).url(items.get(position).getImageUri().toString()).cacheOnDisk(true).showBar(true).start();
        }
    }

    // 编辑状态与否
    @Click(R.id.edit)
    void edit() {
        // A second press of the edit button acts as delete. It counts checked items, and with 3
        // checked the dialog message is formatted with 3.
        if (canEdit) {// 删除图片
            int count = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                MyPictureAdapter.Item item = adapter.getItem(i);
                if (item.isChecked()) {// 选中个数统计
                    count++;
                }
            }
            if (count > 0){
                String message = getString(R.string.image_dialog_message, count);
                new AlertDialog.Builder(activity).setTitle(R.string.dialog_tips).setMessage(message)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes only the checked items' cache files. refreshImages then
                                // rebuilds the list from the remaining cache, and deleteImage
                                // leaves selection mode.
                                for (int i = 0; i < adapter.getCount(); i++) {
                                    MyPictureAdapter.Item item = adapter.getItem(i);
                                    if (item.isChecked()){
                                        mImageLoader.getDiskCache().remove(item.getImageUri().toString());
                                    }
                                }
                                refreshImages();
                                deleteImage();
                            }
                        }).setNegativeButton(R.string.cancel, null)
                        .create().show();
            } else {
                // With nothing checked it leaves selection mode without showing a dialog.
                deleteImage();
            }
        } else {
            // The first press enters selection mode: it hides the back button, shows the edit
            // layout, slides the delete-all bar in and relabels the button as delete.
            adapter.setCanEdit(true);
            backLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            deleteView.startAnimation(showDeleteAllAnimation);
            deleteView.setVisibility(View.VISIBLE);
            editView.setText(R.string.delete);
            canEdit = true;
        }
    }

    @UiThread
    void deleteImage() {
        adapter.setCanEdit(false);
        backLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        deleteView.startAnimation(hideDeleteAllAnimation);
        deleteView.setVisibility(View.GONE);
        editView.setText(R.string.edit);
        canEdit = false;
    }

    // 返回
    @Click(R.id.title_bar_back)
    void goBack() {
        activity.finish();
    }

    // 取消
    @Click(R.id.cancel)
    void cancel() {
        deleteImage();
        // Clears the checked flags so the next selection mode starts with nothing selected.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIsChecked(false);
        }
    }

    @Click(R.id.delete_view)
    void selectAll() {
        // Deletes every shown item whether or not it is checked; the dialog count is the adapter's
        // full item count.
        if (adapter.getCount() > 0){
            String message = getString(R.string.image_dialog_message, adapter.getCount());
            new AlertDialog.Builder(activity).setTitle(R.string.dialog_tips).setMessage(message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each item's cache file is removed before refreshImages rebuilds the
                            // list from the cache.
                            for (int i = 0; i < adapter.getCount(); i++) {
                                MyPictureAdapter.Item item = adapter.getItem(i);
                                mImageLoader.getDiskCache().remove(item.getImageUri().toString());
                            }
                            refreshImages();
                            deleteImage();
                        }
                    }).setNegativeButton(R.string.cancel, null)
                    .create().show();
        } else {
            deleteImage();
        }
    }

}
