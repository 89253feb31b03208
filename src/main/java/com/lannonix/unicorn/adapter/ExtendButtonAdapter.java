/*
 * Feeds a grid of extend buttons, each drawn as an icon and a title taken from an ExtendButton.
 * setButtons replaces the list and refreshes the grid. ExtendButton is an unchanging value that
 * holds a drawable resource, a title and a Type.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The grid of extend buttons (photo, camera, file, ...) on one page of the chat input's extend
 * panel.
 */
@EBean
public class ExtendButtonAdapter extends BaseAdapter {
    @RootContext
    Context context;

    private List<ExtendButton> mButtons = new ArrayList<ExtendButton>();

    /**
     * The list is kept, not copied, and must not be null, because getCount reads its size.
     */
    public void setButtons(List<ExtendButton> buttons) {
        mButtons = buttons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mButtons.size();
    }

    @Override
    public ExtendButton getItem(int position) {
        return mButtons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are reused as they come. Both the image and the text are set on every bind, so a
        // recycled cell shows the right button.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_extend_button, parent, false);
        }
        ExtendButton button = getItem(position);
        ((ImageView) convertView.findViewById(R.id.img_extend_button)).setImageResource(button.getDrawableRes());
        ((TextView) convertView.findViewById(R.id.txt_extend_button)).setText(button.getTitle());
        return convertView;
    }

    /**
     * All fields are final and set only in the constructor, so a button never changes once made.
     */
    public static class ExtendButton {
        public enum Type {
            photo, camera, file, location, record_video, sip, sip_video
        }

        private final int drawableRes;
        private final String title;
        private final Type type;

        public ExtendButton(int drawableRes, String title, Type type) {
            this.drawableRes = drawableRes;
            this.title = title;
            this.type = type;
        }

        public int getDrawableRes() {
            return drawableRes;
        }

        public String getTitle() {
            return title;
        }

        public Type getType() {
            return type;
        }
    }
}
