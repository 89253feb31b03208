/*
 * Shows pictures as a grid of images, each wrapped in an Item that carries its URI and a checked
 * flag. In edit mode each cell shows a check box for the flag, and checked cells also show a mask.
 * Outside edit mode both are hidden, whatever the flag. setItemList and setCanEdit both refresh
 * the grid at once, while the checked flags live on the items, so callers change them there and
 * then refresh.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText.Uri;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The grid of my pictures (the images of my chats that are in the disk cache); in edit mode each
 * shows whether it is checked.
 */
@EBean
public class MyPictureAdapter extends BaseAdapter {

    /** A picture of the grid and whether it is checked for deletion. */
    public static class Item {
        private final Uri imageUri;
        /**
         * Starts false. It is kept on the item, so it survives scrolling and view reuse.
         */
        private boolean isChecked;

        public Item(Uri imageUri) {
            this.imageUri = imageUri;
        }

        public Uri getImageUri() {
            return imageUri;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }

    @RootContext
    Context mContext;
    @Bean
    ApplicationBean mApplicationBean;

    private List<Item> itemList = new ArrayList<Item>();
    private boolean canEdit;

    public void setItemList(List<Item> itemList) {
        // Null becomes an empty list; a given list is kept, not copied.
        this.itemList = itemList == null ? new ArrayList<Item>() : itemList;
        notifyDataSetChanged();
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Item getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_chat_gallery_item, parent, false);
        }
        Item item = getItem(position);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.photo_check);
        check.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        // The box's state is set on every bind, so a recycled cell never keeps the previous
        // picture's check.
        check.setChecked(item.isChecked());
        // The mask needs both edit mode and a checked item. For example, a checked item outside
        // edit mode shows no mask.
        convertView.findViewById(R.id.photo_mask).setVisibility(canEdit && item.isChecked() ? View.VISIBLE : View.GONE);
        // The image is loaded by the URI's string form.
        mApplicationBean.loadImage((ImageView) convertView.findViewById(R.id.photo_item), item.getImageUri().toString());
        return convertView;
    }
}
