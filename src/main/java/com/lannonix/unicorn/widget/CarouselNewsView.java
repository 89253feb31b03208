/*
 * An image carousel for news items. setImageBeans keeps up to four entries and builds one page per
 * entry. It adds a copy of the last page at the front and a copy of the first at the end, and
 * gives the list to the ViewPager through the inner adapter. When paging settles,
 * onPageScrollStateChanged jumps from either copy to its matching real page without animation, so
 * swiping wraps around, and it refreshes the dot indicators and the title. Tapping a page starts
 * BrowserActivity_ with that entry's href.
 */
package com.lannonix.unicorn.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.BrowserActivity_;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.model.News;
import com.lannonix.unicorn.tools.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/** 热点新闻图片广播模块 **/
public class CarouselNewsView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private TextView mTitle;
    private LinearLayout mIndicator;

    /**
     * Source entries; an index here matches an indicator dot, and the real page for it sits one
     * position later in mImageViews.
     */
    private List<News.ItemsBean.ImagesBean> mList = new ArrayList<>();
    /**
     * Pages in pager order: copy of the last shown entry, the real entries, then copy of the
     * first; the adapter serves exactly this list.
     */
    private List<ImageView> mImageViews = new ArrayList<>();
    private CarourselNewsAdapter mAdapter;

    /**
     * Dot width and height in pixels, also used as the gap to the left of each dot.
     */
    private int indicatorSize;

    public CarouselNewsView(Context context) {
        super(context, null);
        init(context);
    }

    public CarouselNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_carousel_news, this);

        mViewPager = (ViewPager) findViewById(R.id.carousel_news_pager);
        mTitle = (TextView) findViewById(R.id.carousel_news_title);
        mIndicator = (LinearLayout) findViewById(R.id.carousel_news_indicator);

        mAdapter = new CarourselNewsAdapter();
        mViewPager.setAdapter(mAdapter);

        indicatorSize = ScreenUtil.dip2px(context, 5);

        mViewPager.addOnPageChangeListener(this);
    }

    public void setImageBeans(List<News.ItemsBean.ImagesBean> imageBeans, ApplicationBean applicationBean) {
        mList.clear();
        mImageViews.clear();
        mIndicator.removeAllViews();
        mList.addAll(imageBeans);
        // imageBeans must hold at least one entry, because the wrap copies below read index 0 and
        // size - 1.
        final int size = mList.size() > 4 ? 4 : mList.size(); // 设置最大显示4个
        for (int i = 0; i < size; i++) {
            ImageView imageView = getImageView(applicationBean, i);
            mImageViews.add(imageView);

            ImageView indicator = new ImageView(getContext());
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            indicatorParams.leftMargin = indicatorSize;
            indicator.setLayoutParams(indicatorParams);

            mIndicator.addView(indicator);
        }

        // 拷贝且置于首位,制造循环
        mImageViews.add(getImageView(applicationBean, 0));
        // Inserting at 0 shifts the real pages to 1..size; with 3 entries the pages are [copy of
        // 2, 0, 1, 2, copy of 0].
        mImageViews.add(0, getImageView(applicationBean, size - 1));

        mAdapter.notifyDataSetChanged();
        // Page 1 is the real first entry, so the copy at 0 can still be reached by swiping back.
        mViewPager.setCurrentItem(1, false);
        updateIndicator(0); // 更新指示器
    }

    private ImageView getImageView(ApplicationBean applicationBean, final int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onImageClick(position);
            }
        });

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_news_pic_default)
                .showImageOnFail(R.drawable.ic_news_pic_default)
                .showImageOnLoading(R.drawable.ic_news_pic_default).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // position indexes mList, so a copy loads the same URL as its original.
        applicationBean.getImageLoader().displayImage(mList.get(position).getUrl(), imageView, options);
        return imageView;
    }

    private void onImageClick(int position) {
        // Copies were built with the original's index, so tapping one opens the same link.
        BrowserActivity_.intent(getContext()).url(mList.get(position).getHref()).start();
    }

    /** 更新指示器 **/
    private void updateIndicator(int position) {
        // The title only changes for the index that matches a dot, so an empty indicator row
        // leaves the title untouched.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ImageView view = (ImageView) mIndicator.getChildAt(i);
            if (i == position) {
                view.setImageResource(R.drawable.ic_news_activation_circle);
                mTitle.setText(mList.get(i).getTitle());
            } else {
                view.setImageResource(R.drawable.ic_news_inactive_circle);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    // 检测是否要置换
    @Override
    public void onPageScrollStateChanged(int state) {
        // Acting only once paging is idle means the wrap jump follows the finished slide onto a
        // copy.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int position = mViewPager.getCurrentItem();
            // With 3 entries (5 pages): idle on 0 jumps to 3 and lights dot 2, idle on 4 jumps to
            // 1 and lights dot 0, and pages 1 to 3 light dot position - 1.
            if (position == 0) {
                mViewPager.setCurrentItem(mImageViews.size() - 2, false);
                updateIndicator(mIndicator.getChildCount() - 1);
            } else if (position > 0 && position < mImageViews.size() - 1) {
                updateIndicator(position - 1);
            } else if (position == mImageViews.size() - 1) {
                mViewPager.setCurrentItem(1, false);
                updateIndicator(0);
            }
        }
    }

    class CarourselNewsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, which is
            // needed because setImageBeans replaces all the views.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view itself is added, and destroyItem removes it, so a view is in the
            // container only while its page exists.
            container.addView(mImageViews.get(position));
            return mImageViews.get(position);
        }
    }
}
