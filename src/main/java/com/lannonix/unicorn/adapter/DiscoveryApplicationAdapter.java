/*
 * Lists the discovery applications as rows with an image, a title and a badge. Null entries in the
 * list are drawn as fixed-height blank views that separate the rows. The two kinds are reported as
 * separate view types, so the list only hands a recycled view to a row of the same kind. Null rows
 * are disabled so they can't be clicked. setDiscoveryApps replaces the whole list and refreshes
 * the view.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The discovery applications; a null entry in the list separates two tags and is drawn as a gap.
 */
@EBean
public class DiscoveryApplicationAdapter extends BaseAdapter {

    /**
     * These view type ids must stay in 0 .. getViewTypeCount() - 1, because the list uses them to
     * index its recycle pools.
     */
    private static final int TYPE_APPLICATION = 0;
    private static final int TYPE_SEPARATOR = 1;

    @RootContext
    Context mContext;
    @Bean
    ApplicationBean applicationBean;

    private List<RyRTPApplication> discoveryApps = new ArrayList<RyRTPApplication>();

    /**
     * Keeps the given list itself rather than a copy. Any null entry in it becomes a separator
     * row.
     */
    public void setDiscoveryApps(List<RyRTPApplication> discoveryApps) {
        this.discoveryApps = discoveryApps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return discoveryApps.size();
    }

    @Override
    public RyRTPApplication getItem(int position) {
        return discoveryApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Separators are a distinct type, so a blank View is never handed back as convertView for
        // an application row, which needs image_view, title and badge.
        return getItem(position) == null ? TYPE_SEPARATOR : TYPE_APPLICATION;
    }

    @Override
    public boolean isEnabled(int position) {
        // Separator rows can't be clicked or selected.
        return getItem(position) != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RyRTPApplication application = getItem(position);
        if (application == null) {
            if (convertView == null) {
                convertView = new View(mContext);
                // Converts twelve density-independent pixels to pixels: a density of 2.0 gives a
                // 24 px gap. The cast truncates, so a density of 1.5 gives 18.
                int height = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                convertView.setBackgroundResource(R.color.contacts_background);
            }
            // A recycled separator needs no binding, since it shows nothing of the item.
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_discovery_application_list_foot, parent, false);
        }
        // The row's views are looked up on every bind, because no holder is kept in the tag here.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        ((TextView) convertView.findViewById(R.id.title)).setText(application.getTitle());
        applicationBean.loadApplicationImage(imageView, application.getId(), application.isCloudApp(), application.getImage());
        TextView badge = (TextView) convertView.findViewById(R.id.badge);
        String appBadge = application.getAppBadge();
        // The badge shows only when its text is non-empty and not "0". For example, "5" shows,
        // while "" or "0" hides the badge.
        if (!TextUtils.isEmpty(appBadge) && !"0".equals(appBadge)) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(appBadge);
        } else {
            badge.setVisibility(View.GONE);
        }
        return convertView;
    }
}
