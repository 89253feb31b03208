/*
 * Binds each ContactModel in the inherited item list to a row of the shared contact layout. The
 * row shows the head image loaded by the model's jid, the title and the content text. Rows are
 * recycled through a ContactViewHolder kept in the view's tag, and this adapter hides the select
 * mark, devices and action area on every row.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.model.ContactModel;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Rows of contacts, group chats or discussions: the head image of the row's jid, its title and
 * its second line.
 */
@EBean
public class CommonContactAdapter extends RyBaseAdapter<ContactModel> {

    @App
    RooyeeApplication application;

    @RootContext
    Context context;

    @Bean
    ApplicationBean applicationBean;

    @AfterInject
    void afterInject() {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // A new row is inflated only when the list has none to recycle. Its holder is stored as
        // the tag, so later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_common_contact, parent, false);
            holder = new ContactViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactModel model = getItem(position);
        applicationBean.loadHeadImage(holder.head, model.getJid());
        holder.title.setText(model.getTitle());
        holder.content.setText(model.getContent());
        // These are set on every bind, so no row ever shows the select mark, devices or action
        // area, whatever the layout's defaults are.
        holder.select.setVisibility(View.GONE);
        holder.devices.setVisibility(View.GONE);
        holder.actionLayout.setVisibility(View.GONE);
        return convertView;
    }
}
