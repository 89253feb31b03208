/*
 * Shows gallery pictures as a grid of thumbnails, each with a check box and a mask that mark
 * whether the picture is in the selection. The adapter owns the selection list, and getSelectItem
 * returns it for callers to change. getView only reads the list, using contains. When the
 * thumbnails map has a non-empty path for a picture's media id, that path is loaded instead of the
 * picture's own file.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.model.GalleryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The picture grid of the gallery screen; a picture in the selection shows checked and masked.
 */
@EBean
public class GalleryGridAdapter extends BaseAdapter {

    @RootContext
    Context context;
    @Bean
    ApplicationBean applicationBean;

    private List<GalleryInfo> data = new ArrayList<GalleryInfo>();
    /** media id to thumbnail path */
    private HashMap<Integer, String> thumbnailsMap;
    /**
     * Final, so the list returned by getSelectItem is always the one getView checks.
     */
    private final ArrayList<GalleryInfo> selectItem = new ArrayList<GalleryInfo>();

    public void setData(List<GalleryInfo> data) {
        // Null becomes an empty list, so getCount never fails. A given list is not copied, and the
        // view is not refreshed here.
        this.data = data == null ? new ArrayList<GalleryInfo>() : data;
    }

    public void setThumbnailsMap(HashMap<Integer, String> thumbnailsMap) {
        this.thumbnailsMap = thumbnailsMap;
    }

    public ArrayList<GalleryInfo> getSelectItem() {
        return selectItem;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GalleryInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_chat_gallery_item, parent, false);
        }
        GalleryInfo info = getItem(position);
        // contains relies on GalleryInfo's equals, so a picture counts as selected only if an
        // equal item is in the list.
        boolean selected = selectItem.contains(info);
        convertView.findViewById(R.id.photo_mask).setVisibility(selected ? View.VISIBLE : View.GONE);
        ((CheckBox) convertView.findViewById(R.id.photo_check)).setChecked(selected);
        String path = info.getData();
        // Falls back to the picture's own data path when there is no map, no entry for the id, or
        // an empty entry.
        if (thumbnailsMap != null && !TextUtils.isEmpty(thumbnailsMap.get(info.getId()))) {
            path = thumbnailsMap.get(info.getId());
        }
        applicationBean.loadImage((ImageView) convertView.findViewById(R.id.photo_item), "file://" + path);
        return convertView;
    }
}
