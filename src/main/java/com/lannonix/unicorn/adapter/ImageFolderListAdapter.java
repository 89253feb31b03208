/*
 * Lists image folders, each row showing the folder's first image as a thumbnail, its name, its
 * image count and a check mark on the one selected position. The folder list and ApplicationBean
 * come in through the constructor and are read on every getView.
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
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.ImageFolder;

import java.util.List;

public class ImageFolderListAdapter extends BaseAdapter {

    private Context context;
    private ApplicationBean applicationBean;

    private List<ImageFolder> imageFolders;

    /**
     * Index of the checked row; starting at 0 marks the first folder until setSelected is called.
     */
    private int selected = 0;

    public ImageFolderListAdapter(Context context, List<ImageFolder> imageFolders, ApplicationBean applicationBean) {
        this.context = context;
        this.imageFolders = imageFolders;
        this.applicationBean = applicationBean;
    }

    @Override
    public int getCount() {
        // imageFolders must be non-null; an empty list gives no rows.
        return imageFolders.size();
    }

    @Override
    public Object getItem(int position) {
        return imageFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with a folder when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_image_folder_list_item, parent,
                    false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.image_folder_item_image);
            holder.name = (TextView) convertView
                    .findViewById(R.id.image_folder_item_name);
            holder.count = (TextView) convertView
                    .findViewById(R.id.image_folder_item_count);
            holder.check = (ImageView) convertView
                    .findViewById(R.id.image_folder_item_checked);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageFolder folder = imageFolders.get(position);
        if(!folder.getImages().isEmpty()) {
            // Entries in getImages are file paths, which are turned into file URIs for the loader.
            applicationBean.loadImage(holder.image, "file://" + folder.getImages().get(0));
        } else {
            // Loading null lets a recycled row for an empty folder drop the thumbnail it showed
            // before.
            applicationBean.loadImage(holder.image, null);
        }
        holder.name.setText(folder.getName());
        holder.count.setText(String.valueOf(folder.getImages().size()));
        // Only the row whose position equals selected shows the mark; other rows clear it because
        // views are recycled.
        if (position == selected) {
            holder.check.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_content_singleselection_sure));
        } else {
            holder.check.setImageDrawable(null);
        }

        return convertView;
    }

    public void setSelected(int selected) {
        // Takes effect on rows drawn afterwards, so rows already on screen need a data-set refresh
        // to move the mark.
        this.selected = selected;
    }

    public int getSelected() {
        return this.selected;
    }

    public class ViewHolder {
        ImageView image;
        TextView name;
        TextView count;
        ImageView check;
    }
}
