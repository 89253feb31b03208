/*
 * Shows the favorite applications as cells with an image, a title and a badge, over a list that
 * setApplicationList hands in and the adapter then edits in place. An edit flag, set by setEdit
 * and read by canEdit, hides the badges and shows a remove mark in each cell. removeApplication
 * takes an entry out of the list, passes it to the RTP manager's modifyApplicationLocationType and
 * refreshes the view. Subclasses change only the cell layout, through getItemLayout.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The user's favorite applications in the apps tab. In edit mode each cell shows a remove mark,
 * and removing one moves the application back to the other applications.
 */
@EBean
public class FavoriteApplicationAdapter extends BaseAdapter {

    @App
    RooyeeApplication application;
    @RootContext
    Context context;
    @Bean
    ApplicationBean applicationBean;
    @Inject
    RyRTPManager rtpManager;

    private List<RyRTPApplication> applications = new ArrayList<RyRTPApplication>();
    private boolean edit;

    @AfterInject
    void afterInject() {
        application.inject(this);
    }

    /**
     * The list is kept, not copied.
     */
    public void setApplicationList(List<RyRTPApplication> applications) {
        // Does not refresh the view; callers do that after setting the list.
        this.applications = applications;
    }

    public boolean canEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        // Only stores the flag; nothing is redrawn until the list refreshes.
        this.edit = edit;
    }

    public void removeApplication(int position) {
        // Because the list is held by reference, the entry also leaves the caller's list. An
        // out-of-range position throws IndexOutOfBoundsException before the manager is called.
        RyRTPApplication removed = applications.remove(position);
        rtpManager.modifyApplicationLocationType(removed);
        notifyDataSetChanged();
    }

    /**
     * Subclasses override this to use another layout. That layout must still hold the image_view,
     * title_view, badge and remove_favorite ids that getView looks up.
     */
    protected int getItemLayout() {
        return R.layout.view_application_entry_favorite;
    }

    @Override
    public int getCount() {
        return applications.size();
    }

    @Override
    public RyRTPApplication getItem(int position) {
        return applications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        }
        RyRTPApplication rtpApplication = getItem(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        ((TextView) view.findViewById(R.id.title_view)).setText(rtpApplication.getTitle());
        applicationBean.loadApplicationImage(imageView, rtpApplication.getId(), rtpApplication.isCloudApp(), rtpApplication.getImage());
        TextView badge = (TextView) view.findViewById(R.id.badge);
        String appBadge = rtpApplication.getAppBadge();
        // The badge shows only outside edit mode, and only when its text is neither empty nor "0".
        // For example, "3" shows in normal mode, but nothing shows in edit mode.
        if (!edit && !TextUtils.isEmpty(appBadge) && !"0".equals(appBadge)) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(appBadge);
        } else {
            badge.setVisibility(View.GONE);
        }
        // Set on every bind, so recycled cells follow the current edit flag.
        view.findViewById(R.id.remove_favorite).setVisibility(edit ? View.VISIBLE : View.GONE);
        return view;
    }
}
