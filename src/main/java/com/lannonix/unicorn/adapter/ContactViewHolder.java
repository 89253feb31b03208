/*
 * Holds the child views of one contact row, looked up once by id so that adapters can reuse them
 * through the row's tag instead of searching again on every bind.
 */
package com.lannonix.unicorn.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.lannonix.unicorn.R;

public class ContactViewHolder {
    /**
     * These fields are package-private so that adapters in this package read them directly.
     * ContactListAdapter2 uses only head, title, content and select.
     */
    ImageView head;
    TextView title;
    EmojiconTextView content;
    ImageView devices;
    ImageView select;

    View actionLayout;
    ImageView position;

    public ContactViewHolder(View convertView) {
        // Any id missing from the inflated layout leaves its field null.
        head = (ImageView) convertView.findViewById(R.id.head);
        title = (TextView) convertView.findViewById(R.id.title);
        content = (EmojiconTextView) convertView.findViewById(R.id.content);
        devices = (ImageView) convertView.findViewById(R.id.devices);
        select = (ImageView) convertView.findViewById(R.id.select);
        actionLayout = convertView.findViewById(R.id.layout_action);
        position = (ImageView) convertView.findViewById(R.id.position);
    }
}
