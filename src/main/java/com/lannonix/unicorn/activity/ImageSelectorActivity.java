/*
 * Shows a list of images full screen in a pager, letting the user check or uncheck each one and
 * toggle whether originals are wanted. Check state lives on the GalleryInfo items in datas; each
 * toggle posts a GalleryEvent on the default EventBus, and refreshView recomputes the checked
 * total size, the "page/total" title and the menu. Sending returns RESULT_OK with the checked
 * paths and the original flag, while the left action-bar button returns the same extras with
 * RESULT_CANCELED. A missing or empty list closes the page at once.
 */
package com.lannonix.unicorn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.helper.CustomActionBar;
import com.lannonix.unicorn.model.GalleryInfo;
import com.lannonix.unicorn.widget.HackyViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览页面
 */
@EActivity(R.layout.activity_image_selector)
@OptionsMenu({ R.menu.gallary })
public class ImageSelectorActivity extends RyBaseActivity {

    // Shared by the pager, the check box and the result; the check flags on these items are the
    // only selection state.
    @Extra("gallery")
    ArrayList<GalleryInfo> datas;
    // Starts from the caller's extra and then follows the original check box; refreshView
    // reapplies it to the box each time.
    @Extra("original")
    boolean isOriginal;
    @Extra("show_original_box")
    boolean showOriginalBox;

    @ViewById(R.id.view_pager)
    HackyViewPager viewPager;
    @ViewById(R.id.select_check)
    CheckBox select_check;
    @ViewById(R.id.original_check)
    CheckBox original_check;

    @StringRes(R.string.preview)
    String preview;
    @StringRes(R.string.imageselector_original)
    String original;
    @StringRes(R.string.gallery_select)
    String gallery_select;

    @Bean
    ApplicationBean applicationBean;

    private PhotoPageAdapter adapter;

    @AfterViews
    void afterViews() {
        // Finishing here skips every listener setup and refreshView, so no other method runs
        // against a null or empty list.
        if (datas == null || datas.size() == 0) {
            this.finish();
        } else {
            if(!showOriginalBox){
                original_check.setVisibility(View.GONE);
            }
			// Going back still reports the current checked paths and original state, but as
			// RESULT_CANCELED, so the caller can keep the original flag without sending.
			getCustomActionBar().setActionBarListener(new CustomActionBar.ActionBarClickListener() {
				@Override
				public void leftClick() {
					Intent intent = new Intent();
					intent.putExtra("files", getPathSelect());
					intent.putExtra("original", original_check.isChecked());
                    setResult(RESULT_CANCELED, intent);
                    finish();
				}
			});
		
            adapter = new PhotoPageAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Shows the newly visible item's own check state before refreshing the title.
                    select_check.setChecked(datas.get(i).isCheck());
                    refreshView();
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            // Writes the new state onto the item on the current page, then refreshes and posts it
            // so subscribers can update their own selection.
            select_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    final GalleryInfo g = datas.get(viewPager.getCurrentItem());
                    g.setCheck(b);

                    refreshView();
                    EventBus.getDefault().post(new RyEvent.GalleryEvent(g));
                }
            });
            original_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isOriginal = b;
                }
            });
            refreshView();
        }
    }

    // Sums the sizes of checked items, e.g. 1,000,000 and 500,000 bytes give 1,500,000 formatted
    // by the platform; the title shows the 1-based page, so page index 0 of 5 reads "1/5".
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshView() {
        adapter.notifyDataSetChanged();
        int size = 0;
        for (GalleryInfo info : datas) {
            if (info.isCheck()) {
                size += info.getSize();
            }
        }
        original_check.setText(String.format(original, Formatter.formatFileSize(activity, size)));
        original_check.setChecked(isOriginal);
        getCustomActionBar().setTitle((viewPager.getCurrentItem() + 1) + "/" + datas.size());
        getCustomActionBar().invalidateOptionsMenu();
    }

    // Unlike the grid picker, the title's maximum is the number of items passed in rather than a
    // fixed limit.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int count = getCountSelect();
        MenuItem sendItem = menu.findItem(R.id.action_select);
        sendItem.setVisible(count > 0);

        sendItem.setTitle(String.format(gallery_select, count, datas.size()));
        return super.onCreateOptionsMenu(menu);
    }

    private int getCountSelect() {
        int count = 0;
        for (GalleryInfo info : datas) {
            if (info.isCheck()) {
                ++count;
            }
        }
        return count;
    }

    // Paths of checked items in list order, used for both the send and back results.
    private ArrayList<String> getPathSelect() {
        ArrayList<String> files = new ArrayList<>();
        for (GalleryInfo info : datas) {
            if (info.isCheck()) {
                files.add(info.getData());
            }
        }
        return files;
    }

    @OptionsItem(R.id.action_select)
    void clickSend() {
        Intent intent = new Intent();
        intent.putExtra("files", getPathSelect());
        intent.putExtra("original", original_check.isChecked());
        setResult(RESULT_OK, intent);
        finish();
    }

    void cancel(){
        setResult(RESULT_CANCELED, null);
        finish();
    }

    // A new PhotoView is created for each page and removed on destroy; because instantiateItem
    // returns the view itself, isViewFromObject is a plain identity check.
    private class PhotoPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView view = new PhotoView(container.getContext());
            container.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            showImageView(view, datas.get(position).getData());
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof PhotoView) {
                PhotoView view = ((PhotoView) object);
                // Resets any zoom before the view is removed.
                view.setScale(1);
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    void showImageView(final PhotoView photoView, String path) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.chat_image_downloading);
        builder.showImageForEmptyUri(R.drawable.chat_image_download_failed);
        builder.showImageOnFail(R.drawable.chat_image_download_failed);
        builder.cacheInMemory(false);
        builder.cacheOnDisk(false);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        applicationBean.getImageLoader().displayImage("file://" + path, photoView, builder.build(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }
}
