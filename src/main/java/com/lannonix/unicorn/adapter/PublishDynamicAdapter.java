/*
 * Shows a grid of chosen image paths followed by one add slot while fewer than mMaxCount images
 * are held. Item ids, not items, tell the two kinds apart, and getView loads each image path from
 * local storage.
 */
package com.lannonix.unicorn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class PublishDynamicAdapter extends BaseAdapter {
    @Bean
    ApplicationBean mAppBean;

    private List<String> mImageList = new ArrayList<>();

    private int mMaxCount = 0;

    @Override
    public int getCount() {
        // With a maximum of 9, three images give 4 cells including the add slot, while nine or
        // more give exactly 9 with none; until setMaxCount is called the maximum is 0 and the grid
        // is empty.
        return mImageList.size() >= mMaxCount ? mMaxCount : mImageList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Any position past the last image is the add slot.
        return position > mImageList.size()-1 ? ID_ADD_BUTTON : ID_IMAGE;
    }


    public static final long ID_IMAGE = 0;
    public static final long ID_ADD_BUTTON = 1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The add slot always gets a freshly inflated view, so it never reuses a cell showing a
        // loaded image.
        if (null == convertView || getItemId(position) == ID_ADD_BUTTON) {
            LayoutInflater inflate = LayoutInflater.from(parent.getContext());
            convertView = inflate.inflate(R.layout.item_publish_pic_grid, parent, false);
        }

        ImageView v = (ImageView) convertView.findViewById(R.id.item_grid_image);

        final int id = (int) getItemId(position);

        if (id == ID_IMAGE) {
            mAppBean.loadImage(v, "file://" + mImageList.get(position));
        }

        return convertView;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public void setImageList(List<String> imageList) {
        if (imageList == null) {
            mImageList.clear();
        } else {
            // A non-null list is kept by reference; null clears the current list instead.
            mImageList = imageList;
        }
    }
}
