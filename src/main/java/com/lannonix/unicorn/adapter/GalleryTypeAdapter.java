/*
 * Lists the photo albums, each with a cover image, a display name and a count text built from the
 * gallery_count string. One album is checked: the one set through setSelectItem, or the first row
 * while none is set. The cover is loaded from the thumbnail path for the album's image id when the
 * map has a non-empty one. Otherwise it is loaded from the album's own data path.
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
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.model.GalleryTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;

/**
 * The album list of the gallery screen: cover, name and count of each album; the selected album is
 * checked.
 */
@EBean
public class GalleryTypeAdapter extends BaseAdapter {

    @RootContext
    Context context;
    @Bean
    ApplicationBean applicationBean;
    /**
     * Format string filled with the album's count in getView, using String.format in the default
     * locale. AndroidAnnotations sets it at injection.
     */
    @StringRes(R.string.gallery_count)
    String countFormat;

    private List<GalleryTypeInfo> data = new ArrayList<GalleryTypeInfo>();
    /** media id to thumbnail path */
    private HashMap<Integer, String> thumbnailsMap;
    private GalleryTypeInfo selectItem;

    public void setData(List<GalleryTypeInfo> data) {
        // Null becomes an empty list so getCount never fails. A given list is not copied, and
        // nothing is redrawn here.
        this.data = data == null ? new ArrayList<GalleryTypeInfo>() : data;
    }

    public void setThumbnailsMap(HashMap<Integer, String> thumbnailsMap) {
        this.thumbnailsMap = thumbnailsMap;
    }

    public void setSelectItem(GalleryTypeInfo selectItem) {
        // Only stores the album; the checks change on the next refresh. Setting null goes back to
        // checking the first row.
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GalleryTypeInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_chat_gallery_type_item, parent, false);
        }
        GalleryTypeInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(info.getBucketDisplayName());
        ((TextView) convertView.findViewById(R.id.count)).setText(String.format(countFormat, info.getCount()));
        // no selection yet means the first entry, all pictures
        ((CheckBox) convertView.findViewById(R.id.check)).setChecked(
                selectItem == null ? position == 0 : info.equals(selectItem));
        String path = info.getData();
        // The map is keyed by the album's image id, not by a separate album id. The album's data
        // path is the fallback when the entry is missing or empty.
        if (thumbnailsMap != null && !TextUtils.isEmpty(thumbnailsMap.get(info.getImageId()))) {
            path = thumbnailsMap.get(info.getImageId());
        }
        applicationBean.loadImage((ImageView) convertView.findViewById(R.id.icon), "file://" + path);
        return convertView;
    }
}
