/*
 * RecyclerView adapter that shows a row of contacts from a list of JID strings. Each item loads a
 * head image, shows the nickname from RyJidProperty, and hides its delete view when locking is on
 * and the JID is one of the original ones. Fields are filled by annotation injection, after which
 * afterInject asks applicationBean to inject the Dagger-managed property. Item clicks go to the
 * OnItemClickListener.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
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
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

@EBean
public class ContactChooseHorizontalAdapter extends RecyclerView.Adapter<ContactChooseHorizontalAdapter.ViewHolder> {

    @RootContext
    Context context;

    @SystemService
    LayoutInflater inflater;

    @Bean
    ApplicationBean applicationBean;

    @Inject
    RyJidProperty property;

    /**
     * Null counts as empty: getItemCount returns 0, so onBindViewHolder is not asked for any row.
     */
    List<String> mDatas;

    /**
     * JIDs whose delete view stays hidden while mLockOriginal is true.
     */
    List<String> mOriginalJids;

    /** 锁定原始选项 */
    boolean mLockOriginal;

    @AfterInject
    void afterInject(){
        applicationBean.inject(this);
    }

    public void setLockOriginal(boolean lockOriginal) {
        mLockOriginal = lockOriginal;
    }

    public void setData(Collection<String> datas) {
        // Copies the collection, so later changes to the caller's collection don't alter the rows;
        // null clears the list. This does not call notifyDataSetChanged, so the caller has to
        // refresh the view.
        mDatas = datas == null ? null : new ArrayList<String>(datas);
    }

    public void clearData(){
        mDatas = null;
    }

    /**
     * Returns the adapter's own list, so edits by the caller change the rows directly.
     */
    public List<String> getDatas() {
        return mDatas;
    }

    public void setOriginalJids(Collection<String> originalJids){
        mOriginalJids = originalJids == null ? null : new ArrayList<String>(originalJids);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.view_chooser_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String jid = mDatas.get(position);
        // Null entries are skipped, so the holder keeps whatever it showed before.
        if (jid != null) {
            applicationBean.loadHeadImage(holder.icon_iv, jid, true);
            holder.name_tv.setText(property.getNickName(jid));

            // With originals [a, b] and locking on, a and b show no delete view while a newly
            // added c does; with locking off every entry shows it.
            if(mLockOriginal && mOriginalJids != null && mOriginalJids.contains(jid)){
                holder.del.setVisibility(View.GONE);
            }else {
                holder.del.setVisibility(View.VISIBLE);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon_iv;
        TextView name_tv;
        View del;

        public ViewHolder(View itemView) {
            super(itemView);
            icon_iv = (ImageView) itemView.findViewById(R.id.icon_iv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            del = itemView.findViewById(R.id.del);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition gives the item's current position, which is
                        // RecyclerView.NO_POSITION if the item was removed before the click is
                        // handled.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
