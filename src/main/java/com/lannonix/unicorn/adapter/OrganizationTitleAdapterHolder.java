/*
 * Shows organization-node titles in order as a navigation row: the last item is drawn in the app's
 * main color and every item but the first has an arrow. Context, inflater and application are set
 * from outside before afterInject, which has the application inject configuration and creates the
 * list that setData fills; taps go to the listener set with setOnItemClickListener.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganizationNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

/**
 * 通讯录-公司列表标题适配器
 *
 */
@EBean
public class OrganizationTitleAdapterHolder extends
        RecyclerView.Adapter<OrganizationTitleAdapterHolder.ViewHolder> {

    @RootContext
    Context context;

    @SystemService
    LayoutInflater inflater;

    @App
    RooyeeApplication application;

    @Inject
    RyConfiguration configuration;

    List<RyOrganizationNode> mDatas;

    /**
     * Must run after application is set, since the application performs the injection; until it
     * runs mDatas is null, so setData, clearData and binding need this call first.
     */
    @AfterInject
    void afterInject() {
        application.inject(this);
        mDatas = new ArrayList<>();
    }

    /**
     * Copies the collection in, so later changes to it are not seen; null just empties the list.
     * Only the list changes, so the caller notifies the adapter to redraw.
     */
    public void setData(Collection<RyOrganizationNode> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    public void clearData() {
        mDatas.clear();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<RyOrganizationNode> getDatas() {
        return mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(
                R.layout.view_organization_title_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RyOrganizationNode info = mDatas.get(position);
        if (info != null) {

            //获取数据源中 根结构为空时的展示，
            if (TextUtils.isEmpty(info.getName()) && position == 0) {
                holder.title_tv.setText(configuration.getString("sys_organization_root_name"));
            } else {
                holder.title_tv.setText(info.getName());
            }

            //设置导航字体颜色
            boolean isSeleced = getItemCount() - 1 == position;
            holder.title_tv.setTextColor(isSeleced ? context.getResources().getColor(R.color.app_main_color) : context.getResources().getColor(R.color.black));
            // 第一项不显示箭头
            holder.arrow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_tv;
        View arrow;

        public ViewHolder(View convertView) {
            super(convertView);
            title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            arrow = convertView.findViewById(R.id.arrow);
            // The listener field is read at tap time through the enclosing adapter, so one set
            // after holders exist still gets taps, and with none set taps are ignored.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, getPosition());
                }
            });
        }

    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        onItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
