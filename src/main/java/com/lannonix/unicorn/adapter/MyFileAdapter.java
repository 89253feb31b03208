/*
 * Shows a list of files, one row per FileBean, with a type icon, name, readable size, month-day
 * date and a "to" or "from" line naming the other party. In edit mode each row also shows a
 * selected or unselected marker. setFiles replaces the list and setCanEdit switches edit mode;
 * neither redraws the list itself. property is not set by this class; afterInject hands the
 * adapter to application.inject.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.FileBean;
import com.lannonix.unicorn.tools.RyFileUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Title:MyFileAdapter Description: 我的文件适配器
 */

@EBean
public class MyFileAdapter extends BaseAdapter {

    @Bean
    ApplicationBean applicationBean;
    @App
    RooyeeApplication application;
    @RootContext
    Context context;

    @Inject
    RyJidProperty property;

    /**
     * Starts empty, so getCount is 0 until setFiles is called.
     */
    private ArrayList<FileBean> mFiles = new ArrayList<>();
    private boolean canEdit = false;

    @AfterInject
    void afterInject() {
        application.inject(this);
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public FileBean getItem(int position) {
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The ViewHolder is stored as the row's tag right after inflation, so recycled rows skip
        // the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_my_file_child, parent, false);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.headView = (ImageView) convertView.findViewById(R.id.head_image);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.fileSizeView = (TextView) convertView.findViewById(R.id.file_size);
            viewHolder.fileTimeView = (TextView) convertView.findViewById(R.id.file_time);
            viewHolder.fileSourceView = (TextView) convertView.findViewById(R.id.file_source);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.select);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FileBean fileBean = getItem(position);

        applicationBean.setImageByMimeType(viewHolder.headView, RyFileUtils.getMimeType(fileBean.getFileName()));
        viewHolder.titleView.setText(fileBean.getFileName());
        // formatFileSize turns the byte count into a short localized string, roughly 1.5 KB for
        // 1536 bytes, with units following the platform's rules.
        viewHolder.fileSizeView.setText(Formatter.formatFileSize(context, fileBean.getFileSize()));
        viewHolder.fileTimeView.setText(formatDate(fileBean.getTimeMillis()));
        viewHolder.fileSourceView.setText(getSource(fileBean.getJid(), fileBean.isSent()));
        // Both branches set the marker, so a recycled row never keeps the previous item's
        // visibility or icon.
        if (canEdit) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            if (fileBean.isSelect()) {
                viewHolder.imageView.setImageResource(R.drawable.ic_content_button_select);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.ic_content_button_unselect);
            }
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 设置文件列表
     */
    public void setFiles(ArrayList<FileBean> fileses) {
        // The given list is kept by reference, not copied, so later changes to it show up here; no
        // notifyDataSetChanged is called.
        mFiles = fileses;
    }

    private String getSource(String jid, boolean sent) {
        // The nickname is put into the "to" string for sent files and the "from" string for
        // received ones, each used as a format pattern with that one argument.
        String target = property.getNickName(jid);
        if (sent) {
            return String.format(context.getString(R.string.to), target);
        } else {
            return String.format(context.getString(R.string.from), target);
        }
    }

    private String formatDate(long dateMillis) {
        // Only month and day are kept, in the default time zone: a time on 5 March gives "03-05"
        // and the year is dropped. A new formatter is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        Date value = new Date(dateMillis);
        return format.format(value);
    }

    private class ViewHolder {
        ImageView headView;
        TextView titleView;
        TextView fileSizeView;
        TextView fileTimeView;
        TextView fileSourceView;
        ImageView imageView;
    }

    public boolean canEdit() {
        return canEdit;
    }

    /**
     * Changing the flag does not redraw; each row picks it up on its next getView.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }
}
