/*
 * Shows the guide texts as swipeable pages, one plain centred TextView per entry of guide_pages,
 * and moves to the login screen from the start button.
 */
package com.lannonix.unicorn.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannonix.unicorn.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

/**
 * The feature guide: one page per text of guide_pages, then on to the login screen.
 */
@EActivity(R.layout.activity_guide_pager)
public class GuidePagerActivity extends RyBaseActivity {

    @ViewById(R.id.guide_pager)
    ViewPager mPager;
    @StringArrayRes(R.array.guide_pages)
    String[] mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasActionBar(false);
        // The guide runs without an action bar and without starting the service; both flags are
        // set before super.onCreate.
        setShouldStartService(false);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuidePagerActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setText(mPages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed from the container again.
                container.removeView((View) object);
            }
        });
    }

    @Click(R.id.guide_start)
    void onStartClick() {
        LoginActivity_.intent(this).start();
        // Finished so that back from the login screen does not return to the guide.
        finish();
    }
}
