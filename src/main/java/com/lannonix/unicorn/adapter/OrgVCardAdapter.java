/*
 * Shows an organization vCard as a RecyclerView list of title and value rows built by setVCard,
 * with a dial icon on phone entries. All icons share one click listener. It finds its row through
 * the view holder stored as a tag on the icon, maps the holder's adapter position to the item and
 * passes the item to the listener given to setOnIconClickListener.
 */
package com.lannonix.unicorn.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.helper.OrganizationVCardListItem;
import com.lannonix.unicorn.xmpp.interfaces.RyOrgVCard;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

@EBean
public class OrgVCardAdapter extends RecyclerView.Adapter<OrgVCardAdapter.OrgVCardViewHolder> {

    ArrayList<OrganizationVCardListItem> mItems;
    OnIconClickListener mOnIconClickListener;
    /**
     * One listener for every row; the row is identified at click time, so a recycled holder
     * reports the item it currently shows.
     */
    View.OnClickListener mInternalIconClickListener = new InternalIconClickListener();

    private class InternalIconClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (mOnIconClickListener != null) {
                // The holder is the tag set in the holder constructor. NO_POSITION means the row
                // is being removed or the data changed without a layout pass, so that click is
                // dropped.
                OrgVCardViewHolder holder = (OrgVCardViewHolder) view.getTag(R.id.view_holder);
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                OrganizationVCardListItem item = mItems.get(pos);
                mOnIconClickListener.onClick(item);
            }
        }
    }

    @Override
    public OrgVCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_vcard, parent, false);

        OrgVCardViewHolder holder = new OrgVCardViewHolder(view);

        holder.imgIcon.setOnClickListener(mInternalIconClickListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(OrgVCardViewHolder holder, int position) {
        OrganizationVCardListItem item = mItems.get(position);

        holder.txtTitle.setText(item.title);
        holder.txtValue.setText(item.value);

        // Hidden first because a recycled holder may still show the icon from a phone row.
        holder.imgIcon.setVisibility(View.GONE);

        switch (item.type) {
            // phone entries show a dial icon
            case 1:
                holder.imgIcon.setVisibility(View.VISIBLE);
                holder.imgIcon.setImageResource(R.drawable.ic_contact_tel);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setVCard has supplied a list.
        return mItems == null ? 0 : mItems.size();
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        mOnIconClickListener = listener;
    }

    public void setVCard(RyOrgVCard vCard) {
        // Replaces the list without notifying observers, so rows on screen change only after a
        // notify call.
        mItems = OrganizationVCardListItem.toList(vCard);
    }

    public interface OnIconClickListener {
        public void onClick(OrganizationVCardListItem item);
    }

    public static class OrgVCardViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtValue;
        public ImageView imgIcon;

        public OrgVCardViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtValue = (TextView) itemView.findViewById(R.id.txt_value);
            imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);

            imgIcon.setTag(R.id.view_holder, this);
        }
    }
}
