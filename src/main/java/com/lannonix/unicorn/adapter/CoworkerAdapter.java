/*
 * Shows coworker posts in a list, filling one recycled row per RyDynamic with its owner, text,
 * location, link card, pictures, praises, comments and publish time. Callers fill mDatas through
 * addData, which skips a post whose dynamic id is already present, shrink it through removeData or
 * clearData, and then call notifyDataSetChanged. Taps on comment, reply, praise and delete are
 * posted to the injected EventBus with the row position, so the listening screen decides what
 * happens. Taps on a profile, photo or link start an activity directly. afterInject must run
 * before getView, and setJid supplies the current user id used for own-praise and delete checks.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.activity.BrowserActivity_;
import com.lannonix.unicorn.activity.PhotoViewerActivity_;
import com.lannonix.unicorn.activity.TargetCoworkersActivity_;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.tools.LogUtil;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.coworkers.NineGridlayout;
import com.lannonix.unicorn.widget.coworkers.TextViewSpannableString;
import com.lannonix.unicorn.xmpp.interfaces.RyComment;
import com.lannonix.unicorn.xmpp.interfaces.RyDynamic;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyPraise;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CoworkerAdapter extends BaseAdapter {

    @App
    RooyeeApplication mApplication;

    @RootContext
    Context           mContext;

    @Bean
    ApplicationBean   applicationBean;

    @Inject
    RyJidProperty     property;

    @Inject
    EventBus eventBus;

    /**
     * Positions carried in posted events are indices into this list, so removing or inserting
     * items shifts what later positions refer to.
     */
    private List<RyDynamic> mDatas      = new ArrayList<RyDynamic>();
    private SimpleDateFormat mDateFormat;
    /**
     * Current user's id, set through setJid. While it is null no praise matches it, because
     * equals(null) returns false.
     */
    private String           jid;

    /**
     * Called at the end of the generated subclass's init_, after mApplication is set.
     * mApplication.inject fills property and eventBus, and the two date formats created here are
     * what getView relies on.
     */
    @AfterInject
    void afterInject() {
        mApplication.inject(this);
        mDateFormat = new SimpleDateFormat("MM-dd");
        // Holds the month-day of the moment of injection, for example "03-14". getView compares
        // each post's month-day with it to choose between showing a clock time and a date.
        today = mDateFormat.format(new Date());
        mTimeFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public RyDynamic getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row still shows the previous item, so every branch below sets visibility
        // explicitly for both the present and the absent case.
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_coworkers_list_item, null);

            holder.avatar = (ImageView) convertView.findViewById(R.id.coworkers_avatar);
            holder.text = (TextView) convertView.findViewById(R.id.coworkers_text);
            holder.owner = (TextView) convertView.findViewById(R.id.coworkers_owner);
            holder.position = (TextView) convertView.findViewById(R.id.coworkers_position);
            holder.images_more = (NineGridlayout) convertView.findViewById(R.id.coworkers_images_more);
            holder.image_one = (ImageView) convertView.findViewById(R.id.coworkers_images_one);
            holder.praise = (TextView) convertView.findViewById(R.id.coworkers_praise);
            holder.time = (TextView) convertView.findViewById(R.id.coworkers_publish_time);
            holder.del_dynamic = (TextView) convertView.findViewById(R.id.coworkers_del_dynamic);
            holder.comments = (LinearLayout) convertView.findViewById(R.id.coworkers_comments_layout);
            holder.praise_image = (ImageView) convertView.findViewById(R.id.coworkers_praise_view);
            holder.reply_image = (ImageView) convertView.findViewById(R.id.coworkers_reply_view);
            holder.pictureTextLayout = (LinearLayout) convertView.findViewById(R.id.picture_text_layout);
            holder.pictureView = (ImageView) convertView.findViewById(R.id.picture_view);
            holder.pictureTextView = (TextView) convertView.findViewById(R.id.picture_text_view);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Without LinkMovementMethod, the ClickableSpans installed at the end of this method would
        // not receive taps.
        holder.text.setMovementMethod(LinkMovementMethod.getInstance());

        final RyDynamic dynamic = getItem(position);
        // When the owner is empty, the avatar and name are left untouched, so a recycled row keeps
        // the previous owner's values.
        if (!TextUtils.isEmpty(dynamic.getOwner())) {
            applicationBean.loadHeadImage(holder.avatar, dynamic.getOwner(), true);
            holder.owner.setText(property.getNickName(dynamic.getOwner()));
        }

        if (TextUtils.isEmpty(dynamic.getText())) {
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(dynamic.getText());
        }

        if (TextUtils.isEmpty(dynamic.getLocation())) {
            holder.position.setVisibility(View.GONE);
        } else {
            holder.position.setVisibility(View.VISIBLE);
            holder.position.setText(dynamic.getLocation());
        }

        // The link card is shown only when a picture-text object exists, and tapping it opens its
        // urlSrc in BrowserActivity.
        if (dynamic.getPictureText() != null) {
            holder.pictureTextLayout.setVisibility(View.VISIBLE);
            applicationBean.loadImage(holder.pictureView, dynamic.getPictureText().getImgSrc());
            holder.pictureTextView.setText(dynamic.getPictureText().getSubject());
            holder.pictureTextLayout.setOnClickListener(new PictureTextClickListener(dynamic.getPictureText().getUrlSrc()));
        } else {
            holder.pictureTextLayout.setVisibility(View.GONE);
        }

        List<String> pictures = dynamic.getPictures();
        // Exactly one picture goes to the single large ImageView, two or more go to the nine-grid,
        // and none hides both.
        if (pictures != null && !pictures.isEmpty()) {
            if (pictures.size() == 1) {
                holder.images_more.setVisibility(View.GONE);
                holder.image_one.setVisibility(View.VISIBLE);
                applicationBean.loadCoworkerImage(holder.image_one, pictures.get(0));
            } else {
                holder.image_one.setVisibility(View.GONE);
                holder.images_more.setVisibility(View.VISIBLE);
                holder.images_more.setImagesData(pictures, applicationBean);
            }
        } else {
            holder.image_one.setVisibility(View.GONE);
            holder.images_more.setVisibility(View.GONE);
        }

        List<RyPraise> praises = dynamic.getPraises();
        // The icon is reset to inactive first and switched to active if any praiser's jid equals
        // jid. Each name is followed by ", ", and the last two characters are then dropped. For
        // example, praisers Ann and Bo build "Ann, Bo, ", which becomes "Ann, Bo".
        if (praises != null && praises.size() > 0) {
            holder.praise_image.setImageResource(R.drawable.ic_cc_inactive_good);
            holder.praise.setVisibility(View.VISIBLE);
            String text = "";
            for (RyPraise item : praises) {

                if (item.getJid().equals(jid)) {
                    holder.praise_image.setImageResource(R.drawable.ic_cc_activation_good);
                }

                text = text + property.getNickName(item.getJid()) + ", ";
            }
            holder.praise.setText(text.substring(0, text.length() - 2));
        } else {
            holder.praise.setVisibility(View.GONE);
            holder.praise_image.setImageResource(R.drawable.ic_cc_inactive_good);
        }

        List<RyComment> comments = dynamic.getComments();
        // Comment rows are rebuilt on every bind because the recycled layout still holds the
        // previous post's comment views.
        holder.comments.removeAllViews();
        if (comments != null && comments.size() > 0) {
            holder.comments.setVisibility(View.VISIBLE);
            holder.comments.removeAllViews();
            TextViewSpannableString category;
            for (final RyComment item : comments) {

                // The view is inflated against parent but not attached, so it gets layout params
                // without being added to the list view itself.
                category = (TextViewSpannableString) LayoutInflater.from(mContext).inflate(R.layout.view_comment_text, parent, false);

                final String userJid = item.getFrom();
                final String targetJid = item.getTarget();
                // A nickname is passed as null whenever the matching from or target jid is empty.
                category.updateUI(position, TextUtils.isEmpty(userJid) ? null : property.getNickName(userJid), userJid,
                        TextUtils.isEmpty(targetJid) ? null : property.getNickName(targetJid), targetJid, item.getText());

                // Reports the screen y of the comment's bottom edge, with the commenter's jid and
                // comment id. For example, a comment at y=500 with a height of 40 posts y=540.
                category.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        int height = view.getHeight();
                        y += height;
                        eventBus.post(new RyEvent.CommentClickEvent(position, userJid, dynamic.getDynamicId(), item.getCommentId(), y));
                    }
                });

                holder.comments.addView(category);
            }
        } else {
            holder.comments.setVisibility(View.GONE);
        }

        final View finalConvertView = convertView;
        // Posts the same event type, but with a null user and comment id and the bottom edge of
        // the whole row. This lets a listener tell a reply to the post apart from a reply to a
        // comment.
        holder.reply_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int[] location = new int[2];
                finalConvertView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                LogUtil.d(x + ":" + y);
                int height = finalConvertView.getHeight();
                y += height;
                eventBus.post(new RyEvent.CommentClickEvent(position, null, dynamic.getDynamicId(), null, y));
            }
        });

        // If the post's MM-dd equals today, it shows HH:mm, for example "09:05". Otherwise it
        // shows the MM-dd date itself.
        String time = mDateFormat.format(dynamic.getTimeStamp());
        if (today.equals(time)) {
            holder.time.setText(mTimeFormat.format(dynamic.getTimeStamp()));
        } else {
            holder.time.setText(time);
        }

        // Praise, delete and comment events carry only the position, so the listener must look the
        // post up in getDatas before the list changes.
        holder.praise_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new RyEvent.ClickPraiseEvent(position));
            }
        });

        // The delete button is visible only on posts whose owner matches the current user's jid
        // according to XMPPUtils.sameJid.
        if (XMPPUtils.sameJid(jid, dynamic.getOwner(), false)) {
            holder.del_dynamic.setVisibility(View.VISIBLE);
        } else {
            holder.del_dynamic.setVisibility(View.GONE);
        }

        holder.del_dynamic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                eventBus.post(new RyEvent.DeleteDynamicEvent(position));
            }
        });

        holder.owner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TargetCoworkersActivity_.intent(mContext).jid(dynamic.getOwner()).start();
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TargetCoworkersActivity_.intent(mContext).jid(dynamic.getOwner()).start();
            }
        });

        holder.image_one.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // toArray fills the supplied one-element array when the list has a single entry,
                // so the viewer receives exactly that picture.
                PhotoViewerActivity_.intent(mContext).urlList(dynamic.getPictures().toArray(new String[1])).start();
            }
        });

        holder.images_more.setOnChildImageClickListener(new NineGridlayout.OnChildImageClickListener() {
            public void onClickChild(final int position) {
                // The grid child's index is the index into pictures, so the viewer opens at that
                // url while still holding the full list for paging.
                PhotoViewerActivity_.intent(mContext).url(dynamic.getPictures().get(position))
                        .urlList(dynamic.getPictures().toArray(new String[dynamic.getPictures().size()])).start();
            }
        });

        // Re-reads the text just set and replaces each URLSpan with a UrlClickableSpan over the
        // same range and flags, so links open in BrowserActivity. Plain non-Spanned text has no
        // spans and is set back unchanged.
        CharSequence text = holder.text.getText();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        if (text instanceof Spanned) {
            URLSpan[] spans = ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
            for (URLSpan span : spans) {
                setLinkClickable(stringBuilder, span);
            }
        }
        holder.text.setText(stringBuilder);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Like removeData and addData, this only changes the list, so the caller must call
        // notifyDataSetChanged for the screen to update.
        mDatas.clear();
    }

    public List<RyDynamic> getDatas() {
        // Returns the backing list itself, so changes made through it affect the adapter directly.
        return mDatas;
    }

    /**
     * 从集合中删除数据
     * 
     * @param position
     */
    public void removeData(int position) {
        // Removes by index. An index outside 0..size-1 throws IndexOutOfBoundsException.
        mDatas.remove(position);
    }

    /**
     * Cached view references stored as the row's tag, so findViewById runs only when a row is
     * first inflated.
     */
    class ViewHolder {
        ImageView avatar;
        TextView  text;
        TextView  owner;
        TextView  position;
        NineGridlayout images_more;
        ImageView image_one;
        TextView  praise;
        TextView  time;
        TextView  del_dynamic;
        LinearLayout comments;
        ImageView praise_image;
        ImageView reply_image;
        LinearLayout pictureTextLayout;
        ImageView pictureView;
        TextView pictureTextView;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // Start, end and flags are read before removeSpan, because a span that has been removed no
        // longer has a position in the builder.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        clickableHtmlBuilder.removeSpan(urlSpan);
        ClickableSpan clickableSpan = new UrlClickableSpan(urlSpan.getURL());
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private String                   today;
    private SimpleDateFormat         mTimeFormat;

    /**
     * Draws links in a fixed royal blue without an underline, and a tap opens the stored url in
     * BrowserActivity.
     */
    class UrlClickableSpan extends ClickableSpan {

        private String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            BrowserActivity_.intent(mContext).url(url).start();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#4169E1"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * One listener is created per bind, holding the card's urlSrc, so a recycled row never opens
     * the previous post's link.
     */
    class PictureTextClickListener implements View.OnClickListener {
        private String url;

        public PictureTextClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            BrowserActivity_.intent(mContext).url(url).start();
        }
    }

    /**
     * 正序添加数据到集合
     * 
     * @param dynamic
     */
    public void addData(RyDynamic dynamic) {
        // Appends the post unless it is null or any existing item has an equal dynamic id. The
        // check is a linear scan, so a duplicate produces no second row.
        boolean containsFlag = false;
        if (dynamic != null) {
            for (RyDynamic data : mDatas) {
                if (data.getDynamicId().equals(dynamic.getDynamicId())) {
                    containsFlag = true;
                    break;
                }
            }
            if (!containsFlag) {
                mDatas.add(dynamic);
            }
        }
    }

    /**
     * 在指定位置添加数据到集合
     * 
     * @param position
     * @param dynamic
     */
    public void addData(int position, RyDynamic dynamic) {
        // Runs the same duplicate check before inserting, so a rejected post never shifts other
        // items. position must be between 0 and size, otherwise add throws
        // IndexOutOfBoundsException.
        boolean containsFlag = false;
        if (dynamic != null) {
            for (RyDynamic data : mDatas) {
                if (data.getDynamicId().equals(dynamic.getDynamicId())) {
                    containsFlag = true;
                    break;
                }
            }
            if (!containsFlag) {
                mDatas.add(position, dynamic);
            }
        }
    }

    public String getJid() {
        return jid;
    }

    /**
     * Should be set before rows are bound, because getView reads jid for the praise icon and the
     * delete button.
     */
    public void setJid(String jid) {
        this.jid = jid;
    }
}
