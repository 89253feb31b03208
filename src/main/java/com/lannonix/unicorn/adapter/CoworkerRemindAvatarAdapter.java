/*
 * Shows a row of avatars in which each item is a user id string that ApplicationBean.loadHeadImage
 * turns into a head image. Item storage and counting come from RyBaseAdapter, and rows are
 * recycled through a ViewHolder.
 */
package com.lannonix.unicorn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class CoworkerRemindAvatarAdapter extends RyBaseAdapter<String> {
    @App
    RooyeeApplication mApplication;

    @Bean
    ApplicationBean   mAppBean;

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_coworker_remind_image, viewGroup, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.coworkers_remind_avatar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The image is loaded on every bind, so a recycled view always shows the avatar for its
        // current position.
        mAppBean.loadHeadImage(holder.avatar, getItem(position), true);
        return view;
    }

    class ViewHolder {
        ImageView avatar;
    }
}
