/*
 * Shows the images passed in imageList one per page and lets the user uncheck or recheck each one.
 * Every toggle is posted on the EventBus as a GalleySelectEvent so the picker can update its own
 * selection. The activity keeps only the images unchecked here, and the select box is worked out
 * from that list whenever the page changes, so all images start checked.
 */
package com.lannonix.unicorn.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.model.GalleryImage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Full-screen preview of the picked images; unchecking or checking one tells the picker
 * (RyEvent.GalleySelectEvent).
 */
@EActivity(R.layout.activity_image_viewer)
public class ImageViewerActivity extends RyBaseActivity {

    @Extra("imageList")
    ArrayList<GalleryImage> imageList;
    @Extra("isOriginal")
    boolean isOriginal;
    @Extra("showOriginalBox")
    boolean showOriginalBox;

    @ViewById(R.id.viewer_pager)
    ViewPager pager;
    @ViewById(R.id.viewer_select)
    CheckBox select;
    @ViewById(R.id.viewer_original)
    CheckBox original;
    @Bean
    ApplicationBean applicationBean;

    /**
     * Images the user unchecked on this screen; every other image counts as selected.
     * ArrayList.contains and remove match entries by GalleryImage's equals.
     */
    private final ArrayList<GalleryImage> unselected = new ArrayList<GalleryImage>();

    @AfterViews
    void afterViews() {
        if (imageList == null) {
            // With no extra the pager gets zero pages, and onSelect returns before indexing the
            // list.
            imageList = new ArrayList<GalleryImage>();
        }
        original.setVisibility(showOriginalBox ? View.VISIBLE : View.GONE);
        original.setChecked(isOriginal);
        // The first page shown is always selected, since nothing has been unchecked yet.
        select.setChecked(true);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // The image path is loaded as a local file URI.
                applicationBean.loadImage(image, "file://" + imageList.get(position).getData());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select.setChecked(!unselected.contains(imageList.get(position)));
            }
        });
    }

    @Click(R.id.viewer_select)
    void onSelect() {
        if (imageList.isEmpty()) {
            return;
        }
        GalleryImage image = imageList.get(pager.getCurrentItem());
        // A CheckBox toggles itself before its click handler runs, so this is already the new
        // state: true means the image was just rechecked.
        boolean checked = select.isChecked();
        if (checked) {
            unselected.remove(image);
        } else {
            unselected.add(image);
        }
        EventBus.getDefault().post(new RyEvent.GalleySelectEvent(image, checked));
    }
}
