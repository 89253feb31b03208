/*
 * ListView adapter that shows a list of RyContactEntry. Device entries take their icon and label
 * from the JID resource; other entries show the nickname for the bare JID and a head image loaded
 * through applicationBean. afterInject passes the adapter to application.inject to fill the
 * Dagger-managed property. setEntryList replaces the contents and refreshes the list.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyContactEntry;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class ContactGroupAdapter extends BaseAdapter {
    /**
     * Never null; setEntryList refills this same list rather than replacing it.
     */
    private List<RyContactEntry> entryList = new ArrayList<RyContactEntry>();

    @App
    RooyeeApplication application;

    @RootContext
    Context context;

    @Inject
    RyJidProperty property;

    @Bean
    ApplicationBean applicationBean;

    @AfterInject
    void afterInject() {
        application.inject(this);
    }

    public void setEntryList(List<RyContactEntry> data) {
        entryList.clear();
        // data must not be null, because addAll throws NullPointerException on a null collection.
        entryList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entryList.size();
    }

    @Override
    public Object getItem(int position) {
        return entryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so an ID can point to a different entry after setEntryList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled; the ViewHolder kept in the view's tag saves repeated findViewById
        // calls on reused views.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_contact_expand_entry, null);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.head_image);
            holder.name = (TextView) convertView.findViewById(R.id.contact_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RyContactEntry entry = entryList.get(position);
        // The bare address is used for the nickname lookup, while loadHeadImage gets the full JID.
        String bareJid = XMPPUtils.parseBareAddress(entry.getJid());
        if (entry.isDevice()) {
            String resource = XMPPUtils.parseResource(entry.getJid());
            holder.headImage.setImageDrawable(AppUtils.getDeviceHead(context,
                XMPPUtils.parseResource(entry.getJid())));
            // A resource containing windows in any case, such as Windows-PC, is labelled with
            // contact_my_pc; other resources are shown unchanged.
            if (resource.toLowerCase().contains("windows")) {
                holder.name.setText(context.getString(R.string.contact_my_pc));
            } else {
                holder.name.setText(resource);
            }
        } else {
            holder.name.setText(property.getNickName(bareJid));
            applicationBean.loadHeadImage(holder.headImage, entry.getJid(), true);
        }
        return convertView;
    }

    @UiThread
    void setImageView(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @UiThread
    void setTextView(TextView textView, CharSequence text) {
        textView.setText(text);
    }

    class ViewHolder {
        ImageView headImage;
        TextView name;
    }
}
