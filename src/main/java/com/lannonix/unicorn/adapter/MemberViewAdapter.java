/*
 * Shows chat members as items with a head image and a nickname, one item per jid held in a Vector.
 * The head image is loaded by jid, and the nickname comes from the injected RyJidProperty, which
 * afterInject fills through the application bean. setData copies the given jids but does not
 * refresh the view. getDatas returns the live Vector.
 */
package com.lannonix.unicorn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import java.util.Collection;
import java.util.Vector;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

/**
 * The members of a chat as a strip of head images with names; each item is a member's jid.
 */
@EBean
public class MemberViewAdapter extends BaseAdapter {

    @SystemService
    LayoutInflater inflater;

    @Bean
    ApplicationBean applicationBean;

    @Inject
    RyJidProperty property;

    /**
     * Final, so callers holding the result of getDatas keep seeing the current members.
     */
    private final Vector<String> datas = new Vector<String>();

    @AfterInject
    void afterInject() {
        // Runs once AndroidAnnotations has set applicationBean. property stays null until this
        // call fills it.
        applicationBean.inject(this);
    }

    public Vector<String> getDatas() {
        return datas;
    }

    /**
     * Replaces the members with a copy of the given jids; callers notify the view.
     */
    public void setData(Collection<String> jids) {
        datas.clear();
        // Null means no members, so the list is left empty.
        if (jids != null) {
            datas.addAll(jids);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_member_view, parent, false);
        }
        String jid = getItem(position);
        applicationBean.loadHeadImage((ImageView) convertView.findViewById(R.id.img_avatar), jid, true);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(property.getNickName(jid));
        return convertView;
    }
}
