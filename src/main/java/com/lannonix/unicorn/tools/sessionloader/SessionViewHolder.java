/*
 * Looks up one session row's views by id and keeps them in public fields that SessionLoader writes
 * into. findViewById returns null for an id missing from the row layout, and SessionLoader checks
 * each text field for null before using it.
 */
package com.lannonix.unicorn.tools.sessionloader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lannonix.unicorn.R;

/**
 * 会话界面绑定类
 *
 */
public class SessionViewHolder extends RecyclerView.ViewHolder {

    public SwipeLayout swipe;
    public ImageButton btnRemove;
    public ImageView imgAvatar;
    public TextView txtTitle;
    public TextView txtContent;
    public TextView txtTime;
    public TextView txtMsgCount;

    public SessionViewHolder(View itemView) {
        super(itemView);

        // Each cast throws ClassCastException if the layout uses a different view class for that
        // id.
        swipe = (SwipeLayout) itemView.findViewById(R.id.swipe);
        btnRemove = (ImageButton) itemView.findViewById(R.id.btn_remove);
        imgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
        txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
        txtContent = (TextView) itemView.findViewById(R.id.txt_content);
        txtTime = (TextView) itemView.findViewById(R.id.txt_time);
        txtMsgCount = (TextView) itemView.findViewById(R.id.txt_msg_count);
    }
}
