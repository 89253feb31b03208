package com.lannonix.unicorn.widget.coworkers;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannonix.unicorn.R;

/**
 * One comment under a post: "name: text", or "name replied to target: text", with the names in
 * the link colour.
 */
public class TextViewSpannableString extends TextView {

    public TextViewSpannableString(Context context) {
        super(context);
    }

    public TextViewSpannableString(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null name is left out: with no target the comment is said to the post, with no user
     * only the text shows.
     */
    public void updateUI(int position, String userName, String userJid, String targetName, String targetJid, String text) {
        String user = userName == null ? "" : userName;
        String content = text == null ? "" : text;
        String line;
        if (TextUtils.isEmpty(targetName)) {
            line = TextUtils.isEmpty(user) ? content : getContext().getString(R.string.coworkers_comment, user, content);
        } else {
            line = getContext().getString(R.string.coworkers_reply, user, targetName, content);
        }
        SpannableString spannable = new SpannableString(line);
        int color = getResources().getColor(R.color.app_main_color);
        if (!TextUtils.isEmpty(user)) {
            spannable.setSpan(new ForegroundColorSpan(color), 0, user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(targetName)) {
            int start = line.indexOf(targetName, user.length());
            if (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + targetName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
    }
}
