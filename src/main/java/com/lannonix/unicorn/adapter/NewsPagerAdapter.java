/*
 * Renders a news feed with four row layouts, chosen from each item's layout string: summary,
 * multi-picture, band picture and carousel. getItemViewType maps the string to a type. getView
 * then inflates or reuses a row of that type, keeps its child views in a ViewHolder tag, and binds
 * title, summary, date and images. Pictures load through the ImageLoader that mApplicationBean
 * holds. Items come from setNews, which replaces the list reference.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.model.News;
import com.lannonix.unicorn.tools.LogUtil;
import com.lannonix.unicorn.widget.CarouselNewsView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 *  新闻适配器
 */

@EBean
public class NewsPagerAdapter extends BaseAdapter {

    /**
     * These values must stay in 0 to 3, matching getViewTypeCount, because the list view keeps its
     * recycled rows in one pool per type.
     */
    private final static int TYPE_SUMMARY = 0;
    private final static int TYPE_MULTIPIC = 1;
    private final static int TYPE_BANDPIC = 2;
    private final static int TYPE_CAROUSEL = 3;

    @RootContext
    Context mContext;
    @Bean
    ApplicationBean mApplicationBean;
    /**
     * Starts empty, so getCount is 0 until setNews is called.
     */
    List<News.ItemsBean> mNewsBeans = new ArrayList<>();

    @Override
    public int getCount() {
        return mNewsBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item without a layout is logged by its title and then handled as an empty layout
        // string.
        if (mNewsBeans.get(position).getLayout() == null)
            LogUtil.d(mNewsBeans.get(position).getTitle());

        int type;
        // Switching on a null String throws NullPointerException, so null is replaced with ""
        // first.
        switch (mNewsBeans.get(position).getLayout() == null ? "" : mNewsBeans.get(position).getLayout()) {
            case "summary":
                type = TYPE_SUMMARY;
                break;
            case "multipic":
                type = TYPE_MULTIPIC;
                break;
            case "bandpic":
                type = TYPE_BANDPIC;
                break;
            case "carousel":
                type = TYPE_CAROUSEL;
                break;
            default:
                // BaseAdapter returns 0 here, so any unknown or missing layout, such as "video" or
                // null, is drawn as a summary row.
                type = super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every type getItemViewType can return: values 0 to 3 make 4.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return mNewsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        News.ItemsBean newsBean = mNewsBeans.get(position);
        ViewHolder viewHolder = null;
        // The list view only passes back a view made for the same type, so a reused row has the
        // matching layout and ViewHolder fields.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            viewHolder = new ViewHolder();
            switch (type) {
                case TYPE_SUMMARY:
                    convertView = inflater.inflate(R.layout.view_news_summary, parent, false);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                    viewHolder.summary = (TextView) convertView.findViewById(R.id.summary);
                    viewHolder.datetime = (TextView) convertView.findViewById(R.id.date_time);
                    viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                    break;
                case TYPE_MULTIPIC:
                    convertView = inflater.inflate(R.layout.view_news_multipic, parent, false);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                    viewHolder.datetime = (TextView) convertView.findViewById(R.id.date_time);
                    viewHolder.image1 = (ImageView) convertView.findViewById(R.id.image1);
                    viewHolder.image2 = (ImageView) convertView.findViewById(R.id.image2);
                    viewHolder.image3 = (ImageView) convertView.findViewById(R.id.image3);
                    break;
                case TYPE_BANDPIC:
                    convertView = inflater.inflate(R.layout.view_news_bandpic, parent, false);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                    viewHolder.summary = (TextView) convertView.findViewById(R.id.summary);
                    viewHolder.datetime = (TextView) convertView.findViewById(R.id.date_time);
                    viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                    break;
                // Carousel images are set in the bind switch below, on a new view and a reused one.
                case TYPE_CAROUSEL:
                    // Logs the title and link only; no view state is set here.
                    if (newsBean.getImages() != null) {
                        LogUtil.d(newsBean.getTitle() + ", " + newsBean.getHref());
                    }
                    // The carousel row is built in code, not inflated, and its ViewHolder stays
                    // empty because this type never reads it.
                    CarouselNewsView carouselNewsView = new CarouselNewsView(mContext);
                    convertView = carouselNewsView;
                    break;
            }
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        String summary = newsBean.getSummary();


        // Options are rebuilt on each bind. The default news picture shows while loading, on
        // failure, and for a null or empty URI. Images are cached in memory and on disk, scaled to
        // the view's size and rotated per EXIF data. They decode as RGB_565, which takes 2 bytes
        // per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_news_pic_default)
                .showImageOnFail(R.drawable.ic_news_pic_default)
                .showImageOnLoading(R.drawable.ic_news_pic_default)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        switch (type) {
            case TYPE_CAROUSEL:
                ((CarouselNewsView) convertView).setImageBeans(newsBean.getImages(), mApplicationBean);
                break;
            case TYPE_BANDPIC:
                if (viewHolder != null) {
                    viewHolder.title.setText(newsBean.getTitle());
                    viewHolder.summary.setText(summary);
                    viewHolder.datetime.setText(newsBean.getDatetime());
                    // Without images a null URI is passed, so the default picture replaces any
                    // picture left from a recycled row.
                    if (newsBean.getImages() != null && newsBean.getImages().size() > 0)
                        mApplicationBean.getImageLoader().displayImage(newsBean.getImages().get(0).getUrl(), viewHolder.image, options);
                    else
                        mApplicationBean.getImageLoader().displayImage(null, viewHolder.image, options);
                }
                break;
            case TYPE_MULTIPIC:
                if (viewHolder != null) {
                    viewHolder.title.setText(newsBean.getTitle());
                    viewHolder.datetime.setText(newsBean.getDatetime());
                    // All three slots are first reset to the default picture, so a recycled row
                    // shows none of the previous item's pictures.
                    mApplicationBean.getImageLoader().displayImage(null, viewHolder.image1, options);
                    mApplicationBean.getImageLoader().displayImage(null, viewHolder.image2, options);
                    mApplicationBean.getImageLoader().displayImage(null, viewHolder.image3, options);
                    // Only the first three images are used: with 2 images, image1 and image2 load
                    // their URLs and image3 keeps the default; a fourth or fifth image is ignored.
                    if (newsBean.getImages() != null)
                        for (int i = 0; i < newsBean.getImages().size(); i++) {

                            switch (i) {
                                case 0:
                                    mApplicationBean.getImageLoader().displayImage(newsBean.getImages().get(0).getUrl(), viewHolder.image1, options);
                                    break;
                                case 1:
                                    mApplicationBean.getImageLoader().displayImage(newsBean.getImages().get(1).getUrl(), viewHolder.image2, options);
                                    break;
                                case 2:
                                    mApplicationBean.getImageLoader().displayImage(newsBean.getImages().get(2).getUrl(), viewHolder.image3, options);
                                    break;
                            }
                        }
                }
                break;
            case TYPE_SUMMARY:
                if (viewHolder != null) {
                    viewHolder.title.setText(newsBean.getTitle());
                    viewHolder.summary.setText(summary);
                    viewHolder.datetime.setText(newsBean.getDatetime());
                    // The picture is hidden when the list is null or empty or the first URL is
                    // empty; GONE removes its space from the row.
                    if (newsBean.getImages() == null || newsBean.getImages().isEmpty() || TextUtils.isEmpty(newsBean.getImages().get(0).getUrl())) {
                        viewHolder.image.setVisibility(View.GONE);
                    } else {
                        viewHolder.image.setVisibility(View.VISIBLE);
                        mApplicationBean.getImageLoader().displayImage(newsBean.getImages().get(0).getUrl(), viewHolder.image, options);
                    }
                }
                break;
            default:
        }

        return convertView;
    }

    /**
     * 设置新闻列表
     */
    public void setNews(List<News.ItemsBean> news) {
        // Kept by reference, not copied; the list only redraws once notifyDataSetChanged is
        // called.
        mNewsBeans = news;
    }

    /**
     * Shared by the three inflated layouts; each type fills only the fields it uses, so multipic
     * leaves image and summary null.
     */
    class ViewHolder {
        TextView title;
        TextView summary;
        TextView datetime;
        ImageView image;
        ImageView image1;
        ImageView image2;
        ImageView image3;
    }
}
