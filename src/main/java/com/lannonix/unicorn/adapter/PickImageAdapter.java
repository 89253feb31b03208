/*
 * Shows gallery images in a grid of square cells a third of the screen wide and lets the user pick
 * up to mLimit of them. One click listener shared by every cell toggles the tapped image in the
 * selection list, redraws that cell and passes the selection to OnImageSelectedListener. Callers
 * supply the image list and an optional id-to-thumbnail map; binding shows the thumbnail when one
 * exists, else the full image path.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.model.GalleryImage;
import com.lannonix.unicorn.tools.ScreenUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 获取相册图片
 * 
 * 
 */
@EBean
public class PickImageAdapter extends RecyclerView.Adapter<PickImageAdapter.ImageViewHolder> {

    private class OnItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The holder comes from the view tag set in the ImageViewHolder constructor;
            // NO_POSITION means the item has no known adapter position any more, so the tap is
            // ignored.
            ImageViewHolder tag = (ImageViewHolder) v.getTag();
            int position = tag.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            GalleryImage image = mImageList.get(position);
            boolean flag = false;
            // mSelectedList is non-null here because binding a cell calls getSelectedImage, which
            // creates it.
            if (!mSelectedList.contains(image)) {
                flag = select(image);
            } else {
                flag = unSelect(image);
            }
            // Redraw and callback happen only when the selection really changed; with 9 already
            // picked at the default limit, select returns false and a tenth tap does nothing.
            if (flag) {
                notifyItemChanged(position);
                if (mOnImageSelectedListener != null) {
                    // The listener receives the adapter's own selection list, so changing it
                    // changes the adapter's state.
                    mOnImageSelectedListener.onImageSelected(mSelectedList, image);
                }
            }
        }

    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        /** 点击后出现的遮罩 */
        public View mMask;
        public ImageView mImage;
        public CheckBox mCheck;

        public ImageViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);

            mMask = itemView.findViewById(R.id.photo_mask);
            mImage = (ImageView) itemView.findViewById(R.id.photo_item);
            mCheck = (CheckBox) itemView.findViewById(R.id.photo_check);
        }
    }

    /** 选择图片的最大数目 */
    int mLimit = 9;

    int mItemWidth;

    @RootContext
    Context mContext;
    @Bean
    ApplicationBean mAppBean;

    @AfterInject
    void afterInject() {
        // With a 1080-pixel-wide display each cell is 360 by 360 pixels.
        mItemWidth = ScreenUtil.getDisplayWidth(mContext) / 3;
    }

    OnItemClickListener mOnItemClickListener = new OnItemClickListener();

    /** 图片id 与图片缩略图绝对路径的map */
    SparseArray<String> mThumbnailsMap;

    ArrayList<GalleryImage> mImageList;

    ArrayList<GalleryImage> mSelectedList;

    OnImageSelectedListener mOnImageSelectedListener;
    DisplayImageOptions mDispImgOption = newDisplayImageOptions();

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chat_gallery_item,
                parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(mItemWidth, mItemWidth);
        holder.itemView.setLayoutParams(lp);
        holder.itemView.setOnClickListener(mOnItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        GalleryImage image = mImageList.get(position);
        // Membership uses GalleryImage equality. The selection list is created on first use.
        boolean isSelected = getSelectedImage().contains(image);
        holder.mMask.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        holder.mCheck.setChecked(isSelected);

        String path = image.getData();
        if (mThumbnailsMap != null) {
            // Images without an entry give null, which TextUtils.isEmpty treats like an empty
            // string, so the full image path is kept.
            String thumb = mThumbnailsMap.get(image.getId());
            if (!TextUtils.isEmpty(thumb)) {
                path = thumb;
            }
        }
        // Paths are local files, so they are turned into file URIs for the loader.
        mAppBean.getImageLoader().displayImage("file://" + path, holder.mImage, mDispImgOption);
    }

    @Override
    public int getItemCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    private DisplayImageOptions newDisplayImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.chat_image_downloading);
        builder.showImageForEmptyUri(R.drawable.chat_image_download_failed);
        builder.showImageOnFail(R.drawable.chat_image_download_failed);
        builder.cacheInMemory(true);
        // Decoded images are cached in memory only; RGB_565 stores 2 bytes per pixel instead of 4,
        // and EXACTLY scales each image down to the target view size.
        builder.cacheOnDisk(false);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    public void setOnImageSelectedListener(OnImageSelectedListener l) {
        mOnImageSelectedListener = l;
    }

    public ArrayList<GalleryImage> getSelectedImage() {
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<GalleryImage>();
        }
        return mSelectedList;
    }

    /**
     * The list is kept by reference, not copied; the caller notifies the adapter after changing
     * it.
     */
    public void setInfoList(ArrayList<GalleryImage> list) {
        mImageList = list;
    }

    public void setThumbnails(SparseArray<String> thumbs) {
        mThumbnailsMap = thumbs;
    }

    public boolean select(GalleryImage image) {
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<GalleryImage>();
        }
        boolean flag = false;
        // Returns false when the limit is reached or the image is already selected; GalleryImage
        // equality decides duplicates.
        if (mSelectedList.size() < mLimit) {
            if (!mSelectedList.contains(image)) {
                flag = mSelectedList.add(image);
            }
        }
        return flag;
    }

    public boolean unSelect(GalleryImage image) {
        // Returns false when nothing was ever selected or the image was not in the list.
        return mSelectedList != null && mSelectedList.remove(image);
    }

    public interface OnImageSelectedListener {

        void onImageSelected(ArrayList<GalleryImage> selected, GalleryImage image);
    }
}
