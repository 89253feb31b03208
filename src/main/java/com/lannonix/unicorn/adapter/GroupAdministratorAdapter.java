/*
 * Shows a group's administrators in a RecyclerView as one row per admin JID, followed by a single
 * add-button row, and passes remove and add clicks to an outside listener. setAdminList rebuilds
 * mItemList, the flat row list that getItemCount, getItemViewType and the bind and click code all
 * index by adapter position. Edit mode shows or hides the remove icons, and edit mode together
 * with the maximum count decides whether the add row is enabled. mJidProperty is usable only after
 * afterInject has run, and afterInject needs mAppBean to be set first.
 */
package com.lannonix.unicorn.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class GroupAdministratorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks for the host; onRemoveClick receives the admin JID string of the tapped row.
     */
    public interface OnClickListener {
        void onRemoveClick(String admin);

        void onAddClick();
    }

    /**
     * One row of mItemList: mType is one of the two constants below and is returned as the
     * RecyclerView view type, while mValue holds the admin JID for administrator rows and stays
     * null for the add row.
     */
    private static class ListItem {
        public static final int TYPE_ADMINISTRATOR = 10;
        public static final int TYPE_ADD_BUTTON = 11;

        public int mType;
        public Object mValue;

        public ListItem(int type) {
            this.mType = type;
        }
    }

    @Bean
    ApplicationBean mAppBean;
    @Inject
    RyJidProperty mJidProperty;

    private class AdministratorViewHolder extends RecyclerView.ViewHolder {
        ImageView imgRemove;
        ImageView imgAvatar;
        TextView txtName;

        public AdministratorViewHolder(View itemView) {
            super(itemView);
            imgRemove = (ImageView) itemView.findViewById(R.id.img_remove);
            imgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }

    private class AddButtonViewHolder extends RecyclerView.ViewHolder {
        public AddButtonViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds the row through the holder that onCreateViewHolder stored as the icon's tag, because
     * one listener instance serves every remove icon.
     */
    private class InternalRemoveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                AdministratorViewHolder holder = (AdministratorViewHolder) v.getTag(R.id.view_holder);
                int position = holder.getAdapterPosition();
                // NO_POSITION is returned while the holder is being removed or while the data
                // waits for a layout, so mItemList cannot be indexed then.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                String admin = String.valueOf(mItemList.get(position).mValue);
                mClickListener.onRemoveClick(admin);
            }
        }
    }

    private class InternalAddClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                mClickListener.onAddClick();
            }
        }
    }

    View.OnClickListener mInternalOnRemoveClickListener = new InternalRemoveClickListener();

    View.OnClickListener mInternalOnAddClickListener = new InternalAddClickListener();

    GroupAdministratorAdapter.OnClickListener mClickListener;

    boolean mEditable = false;
    int mMaxAdminCount = 0;

    List<String> mAdminList = new ArrayList<>();
    List<ListItem> mItemList = new ArrayList<>();

    @AfterInject
    void afterInject() {
        // Fills the @Inject fields such as mJidProperty through mAppBean, so it must run after
        // mAppBean is assigned.
        mAppBean.inject(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // A view type other than the two constants matches no case, and null is returned.
        switch (viewType) {
            case ListItem.TYPE_ADMINISTRATOR:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_administrator, parent, false);
                AdministratorViewHolder holderA = new AdministratorViewHolder(view1);
                holder = holderA;

                // The tag lets the shared remove listener recover this holder and its current
                // position.
                holderA.imgRemove.setTag(R.id.view_holder, holder);
                holderA.imgRemove.setOnClickListener(mInternalOnRemoveClickListener);
                break;

            case ListItem.TYPE_ADD_BUTTON:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_administrator, parent, false);
                AddButtonViewHolder holderB = new AddButtonViewHolder(view2);
                holder = holderB;

                holderB.itemView.setOnClickListener(mInternalOnAddClickListener);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        ListItem item = mItemList.get(position);

        switch (type) {
            case ListItem.TYPE_ADMINISTRATOR:
                String value = String.valueOf(item.mValue);
                String nickName = mJidProperty.getNickName(value);
                AdministratorViewHolder holderA = (AdministratorViewHolder) holder;
                mAppBean.loadHeadImage(holderA.imgAvatar, value, true);
                holderA.txtName.setText(nickName);
                holderA.imgRemove.setVisibility(mEditable ? View.VISIBLE : View.GONE);
                break;

            case ListItem.TYPE_ADD_BUTTON:
                AddButtonViewHolder holderB = (AddButtonViewHolder) holder;
                // The add row is enabled only outside edit mode and while fewer admins than the
                // maximum are listed; with a maximum of 5 and 3 admins it is enabled, and with the
                // default maximum of 0 it never is.
                holderB.itemView.setEnabled(!isEditable() && mAdminList.size() < mMaxAdminCount);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItemList.get(position).mType;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @NonNull
    public ArrayList<String> getAdminList() {
        // Returns a copy, so callers can change it without touching the adapter's rows.
        return new ArrayList<>(mAdminList);
    }

    public void setAdminList(List<String> adminList) {
        // Rows are rebuilt from scratch, so mItemList always ends with exactly one add-button row
        // after the admin rows; for two admins it holds three rows.
        mItemList.clear();

        if (adminList == null) {
            mAdminList = new ArrayList<>();
        } else {
            // The caller's list is kept without copying.
            mAdminList = adminList;

            for (String admin : mAdminList) {
                ListItem item = new ListItem(ListItem.TYPE_ADMINISTRATOR);
                item.mValue = admin;
                mItemList.add(item);
            }
        }

        mItemList.add(new ListItem(ListItem.TYPE_ADD_BUTTON));
    }

    public void setOnClickListener(GroupAdministratorAdapter.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        // Rebinds every row so the remove icons and the add row's enabled state follow the new
        // mode.
        notifyDataSetChanged();
    }

    public void setMaxAdminCount(int count) {
        // Nothing is redrawn here; the new limit applies the next time the add row is bound.
        mMaxAdminCount = count;
    }
}
