/*
 * Lists image folders, each with a cover image, display name, image count and a check mark on the
 * one currently selected. A shared click listener makes the tapped folder the single selection,
 * redraws all rows and reports it to OnFolderChangedListener. Folder list, thumbnail map and
 * listener are set by callers, while the count format string and the ApplicationBean used for
 * image loading are filled in from outside before use.
 */
package com.lannonix.unicorn.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.model.GalleryFolder;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;

@EBean
public class PickImageFolderAdapter extends RecyclerView.Adapter<PickImageFolderAdapter.FolderViewHolder> {

    private class OnItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FolderViewHolder tag = (FolderViewHolder) v.getTag();
            // The holder is the view tag set in FolderViewHolder's constructor; NO_POSITION means
            // the row has no known position any more, so the tap is dropped.
            int position = tag.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            GalleryFolder folder = mFolderList.get(position);
            // Selection compares by reference, so tapping the folder already selected does nothing
            // and sends no callback.
            if (folder != mSelectedFolder) {
                mSelectedFolder = folder;
                // A full redraw clears the old row's check and sets the new one, since only the
                // selected folder reference changed.
                notifyDataSetChanged();
                if (mOnFolderChangedListener != null) {
                    mOnFolderChangedListener.onChanged(mSelectedFolder);
                }
            }
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mName;
        TextView mCount;
        CheckBox mCheck;

        public FolderViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);

            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mName = (TextView) itemView.findViewById(R.id.name);
            mCount = (TextView) itemView.findViewById(R.id.count);
            mCheck = (CheckBox) itemView.findViewById(R.id.check);
        }
    }

    @StringRes(R.string.gallery_count)
    String mCountTxtFormat;

    @Bean
    ApplicationBean mAppBean;

    /** 文件夹列表 */
    ArrayList<GalleryFolder> mFolderList;
    /** 图片id 与图片缩略图绝对路径的map */
    SparseArray<String> mThumbnailsMap;

    /**
     * Starts null, so no row is checked until the first tap.
     */
    GalleryFolder mSelectedFolder;

    DisplayImageOptions mDispImgOption = newDisplayImageOptions();

    OnItemClickListener mOnItemClickListener = new OnItemClickListener();
    OnFolderChangedListener mOnFolderChangedListener;

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chat_gallery_type_item,
                parent, false);
        FolderViewHolder holder = new FolderViewHolder(view);
        holder.itemView.setOnClickListener(mOnItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        GalleryFolder folder = mFolderList.get(position);
        holder.mName.setText(folder.getBucketDisplayName());
        // The folder's image count fills the gallery_count resource string as its format argument.
        holder.mCount.setText(String.format(mCountTxtFormat, folder.getCount()));
        holder.mCheck.setChecked(folder == mSelectedFolder);

        String path = folder.getData();
        if (mThumbnailsMap != null) {
            // The folder's cover image id keys the thumbnail lookup; a missing or empty thumbnail
            // keeps the folder's own data path.
            String thumb = mThumbnailsMap.get(folder.getImageId());
            if (!TextUtils.isEmpty(thumb)) {
                path = thumb;
            }
        }

        mAppBean.getImageLoader().displayImage("file://" + path, holder.mIcon, mDispImgOption);
    }

    @Override
    public int getItemCount() {
        return mFolderList == null ? 0 : mFolderList.size();
    }

    private DisplayImageOptions newDisplayImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.chat_image_downloading);
        builder.showImageForEmptyUri(R.drawable.chat_image_download_failed);
        builder.showImageOnFail(R.drawable.chat_image_download_failed);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(false);
        // Unlike the image grid, covers here are only downsampled by a whole-number factor, with
        // memory-only caching and 2-byte RGB_565 pixels.
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    public void setOnFolderChangedListener(OnFolderChangedListener l) {
        mOnFolderChangedListener = l;
    }

    /**
     * Kept by reference, not copied; callers notify the adapter after changing it.
     */
    public void setFolderList(ArrayList<GalleryFolder> list) {
        mFolderList = list;
    }

    public void setThumbnails(SparseArray<String> thumbs) {
        mThumbnailsMap = thumbs;
    }

    public interface OnFolderChangedListener {

        void onChanged(GalleryFolder selected);
    }

}
