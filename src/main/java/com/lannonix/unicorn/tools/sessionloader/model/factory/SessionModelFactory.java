/*
 * Base for factories that each turn one RySession into a SessionModel: subclasses implement create
 * and updateTitle, and build their result through makeModel. The constructor takes its context,
 * vCard manager and display limits from a ConstructorParams bundle, and every helper here reads
 * that shared state. makeModel truncates text, derives relative time text and caps the unread
 * count text, while getOrgVCardName and getString give subclasses name and resource lookups.
 */
package com.lannonix.unicorn.tools.sessionloader.model.factory;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lannonix.unicorn.bean.RichTextStringBuilder;
import com.lannonix.unicorn.tools.sessionloader.DisplaySessionOption;
import com.lannonix.unicorn.tools.sessionloader.model.SessionModel;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyOrgVCard;
import com.lannonix.unicorn.xmpp.interfaces.RySession;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import java.util.Date;

/**
 * 抽象类：一个session只负责根据一个RySession创建一个SessionModel
 */
public abstract class SessionModelFactory {
    private Context mContext;
    private RyVCardManager mVCardManager;
    private DisplaySessionOption mDisplayOption;

    /**
     * Only these three params fields are kept; each must be non-null before getString,
     * getOrgVCardName or makeModel run, since those dereference them without checks.
     */
    public SessionModelFactory(ConstructorParams params) {
        this.mContext = params.context;
        this.mVCardManager = params.vCardManager;
        this.mDisplayOption = params.displaySessionOption;
    }

    /**
     * 根据session创建一个SessionModel
     */
    public abstract SessionModel create(RySession session);

    /**
     * 更新session的名称
     */
    public abstract void updateTitle(RySession session, SessionModel model);

    public String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * Returns an empty string, never null, when there is no org vCard, no name item or an empty
     * name value.
     */
    public String getOrgVCardName(String id) {
        RyOrgVCard orgVCard = mVCardManager.getOrgVCard(id);
        if (orgVCard != null) {
            RyOrgVCard.Item name = orgVCard.getName();
            if (name != null) {
                String value = name.getValue();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * 创建一个session model
     * <p/>
     * 需要进行长度的校验
     *
     * @param datetime 控制显示的时间，如果为null，则取session的新更新时间
     */
    protected SessionModel makeModel(RySession session, CharSequence title, CharSequence content, Date datetime) {
        // A null title passes through untouched; with a max of 10, a 15-character title keeps its
        // first 10 characters.
        int maxTitle = mDisplayOption.getMaxTitleLength();
        if (title != null && title.length() > maxTitle) {
            title = title.subSequence(0, maxTitle);
        }

        int maxContent = mDisplayOption.getMaxContentLength();
        if (content != null && content.length() > maxContent) {
            content = content.subSequence(0, maxContent);
        }

        CharSequence datetimeText = null;
        // A null datetime falls back to the session's last update time; if that is also null, both
        // datetime and its text stay null in the model.
        if (datetime == null) {
            datetime = session.getLastUpdateTime();
        }
        if (datetime != null) {
            // Produces text relative to now, such as a span in minutes or days.
            datetimeText = DateUtils.getRelativeTimeSpanString(mContext, datetime.getTime());
        }

        int count = session.getCount();
        CharSequence countText;
        // Only the text is capped: 120 gives "99+" while messageCount still stores 120, and 99
        // gives "99".
        if (count > 99) {
            countText = "99+";
        } else {
            countText = String.valueOf(count);
        }

        SessionModel model = new SessionModel();
        model.setTitle(title);
        model.setContent(content);
        model.setDatetime(datetime);
        model.setDatetimeText(datetimeText);
        model.setMessageCount(count);
        model.setMessageCountText(countText);
        return model;
    }

    /**
     * Public mutable dependency bundle handed to factory constructors, with no validation of its
     * fields.
     */
    public static class ConstructorParams {
        public Context context;
        public RyConnection connection;
        public RyMessageManager messageManager;
        public RyJidProperty jidProperty;
        public RichTextStringBuilder richTextBuilder;
        public RyVCardManager vCardManager;
        public DisplaySessionOption displaySessionOption;
    }
}
