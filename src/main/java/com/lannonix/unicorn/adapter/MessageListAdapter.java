/*
 * Feeds chat messages for a single conversation into a list view and handles taps on them. The
 * item list holds messages plus at most one history divider, which marks the first unread message
 * after a read one; addItem and addAllItem place it, and a flag stops any further divider once the
 * decision has been made. getView picks one of four bubble layouts, or the divider, through
 * getItemViewType, then binds nickname, avatar, send state and time into a shared ViewHolder. Long
 * presses open a copy/forward popup at the touch point, and the retry icon deletes the message and
 * sends it again on a background thread. afterInject must run first and setJid must be called
 * before binding, since the binders read jid and type.
 */
package com.lannonix.unicorn.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.activity.BrowserActivity_;
import com.lannonix.unicorn.activity.ContactChooserActivity_;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.RichTextStringBuilder;
import com.lannonix.unicorn.bean.RichTextStringBuilder.UpdateCallback;
import com.lannonix.unicorn.helper.VCardHelper;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.model.MessageListItem;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.tools.ReverseIterator;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyChat.MediaState;
import com.lannonix.unicorn.xmpp.interfaces.RyChat.RichObject;
import com.lannonix.unicorn.xmpp.interfaces.RyChat.RichText;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty.Type;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresence;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText.RyRichAudio;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText.RyRichElement;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText.RyRichFile;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText.RyRichImage;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText.RyRichText;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText.RyRichUrl;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText.RyRichUrlElement;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText.RyRichVideo;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText.Uri;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;

@EBean
public class MessageListAdapter extends BaseAdapter {

    /**
     * View type ids: 0–3 are message bubbles by direction and kind, and -1 marks the divider; -1
     * is the value Android list views treat as an ignored type, so divider rows are not recycled.
     */
    public static final int LAYOUT_TYPE_TO = 0;
    public static final int LAYOUT_TYPE_FROM = 1;
    public static final int LAYOUT_PICTURE_TEXT_TO = 2;
    public static final int LAYOUT_PICTURE_TEXT_FROM = 3;
    public static final int LAYOUT_HISTORY_DIVIDER = -1;

    @App
    RooyeeApplication application;

    @Inject
    EventBus eventBus;
    @Inject
    RyConnection connection;
    @Inject
    RyPresenceManager presenceManager;
    @Inject
    RyJidProperty property;
    @Inject
    RyConfiguration configuration;
    @Inject
    RyFeatureManager featureManager;
    @Inject
    RyChat chat;
    @Inject
    ImageLoader imageLoader;
    @Inject
    RyMessageManager messageManager;
    @Inject
    RyFileSessionManager fileSessionManager;
    @Inject
    RyRTPManager mRtpManager;

    @SystemService
    LayoutInflater inflater;
    @Bean
    ApplicationBean applicationBean;
    @Bean
    RichTextStringBuilder stringBuilder;

    /**
     * Becomes true once the divider question has been settled, whether or not a divider was
     * inserted; after that, shouldInsertHistoryDividerBetween always returns false, and nothing in
     * this class sets it back.
     */
    private boolean mHistoryDividerSetted = false;
    /**
     * Holds the most recently shown popup so that ChatContentOperationClickListener can dismiss
     * it.
     */
    private PopupWindow popupWindow;
    private View toastView;
    @RootContext
    Context context;
    private String jid;
    private Type type;

    private OnHeadViewClickListener onHeadViewClickListener;
    private OnHeadViewLongClickListener mOnHeadViewLongClickListener;
    private ReSendClickListener reSendClickListener;
    private List<MessageListItem> mItems;
    /**
     * Raw screen coordinates of the last touch on a message bubble, recorded in showPopup's touch
     * listener and used to place the popup.
     */
    private int mRawX, mRawY;

    @AfterInject
    void afterInject() {
        application.inject(this);
        onHeadViewClickListener = new OnHeadViewClickListener();
        reSendClickListener = new ReSendClickListener();
        Set<String> set = configuration.getStringSet(connection.getJid(), "user_image_fail_hash");
        if (set != null) {
            stringBuilder.setFailImageHash(set);
        }
    }

    /**
     * Writes the builder's current set of failed-image hashes back to configuration under
     * "user_image_fail_hash".
     */
    public void applyConfiguration() {
        Set<String> set = stringBuilder.getFailImageHash();
        configuration.edit().putStringSet("user_image_fail_hash", set);
        configuration.edit().apply();
    }

    public String getJid() {
        return jid;
    }

    /**
     * Resolves the conversation type as well as storing jid; binding code relies on both, and
     * setNickName calls jid.contains, so this must run before getView.
     */
    public void setJid(String jid) {
        this.jid = jid;
        type = property.getType(jid);
    }

    public void addItem(RyMessage message) {
        addItem(message, false);
    }

    /**
     * Appends a message, or prepends it when addAtFirst is set; null messages are ignored. The
     * first call made while the flag is false decides the divider: the new message is compared
     * with the list's nearest end. For example, appending an unread message after a read last item
     * adds a divider, then the message. The flag becomes true even when the list was empty, so
     * that first message uses up the divider check.
     */
    public void addItem(RyMessage message, boolean addAtFirst) {
        if (message != null) {
            if (mItems == null) {
                mItems = new ArrayList<>();
            }

            if (!mHistoryDividerSetted) {
                if (!mItems.isEmpty()) {
                    int neighbourItemPosition = addAtFirst ? 0 : mItems.size() - 1; // first or last item position
                    if (neighbourItemPosition != -1) {
                        MessageListItem neighbourItem = mItems.get(neighbourItemPosition);
                        if (neighbourItem.what == MessageListItem.WHAT_MESSAGE) {
                            RyMessage neighbourMessage = (RyMessage) neighbourItem.obj;
                            // Arguments are always passed as (earlier, later): a prepended message
                            // comes before the current first item, and an appended one comes after
                            // the current last item.
                            boolean insertHistoryDivider = addAtFirst ?
                                    shouldInsertHistoryDividerBetween(message, neighbourMessage) :
                                    shouldInsertHistoryDividerBetween(neighbourMessage, message);
                            if (insertHistoryDivider) {
                                MessageListItem dividerItem = MessageListItem.historyDivider();
                                if (addAtFirst) {
                                    mItems.add(0, dividerItem);
                                } else {
                                    mItems.add(dividerItem);
                                }
                            }
                        }
                    }
                }
                mHistoryDividerSetted = true;
            }

            MessageListItem item = MessageListItem.fromMessage(message);
            if (addAtFirst) {
                mItems.add(0, item);
            } else {
                mItems.add(item);
            }
        }
    }

    /**
     * Adds a batch of messages in the iterator's order, then prepends or appends it to the list.
     * While the flag is false, a divider can go inside the batch between consecutive messages.
     * preMessage is null for the first message, so a divider is only ever placed before a message
     * that has a predecessor in the batch. As a result, every batch both starts and ends with a
     * message item.
     */
    public void addAllItem(Collection<RyMessage> messages, boolean reverse, boolean addAtFirst) {
        if (messages != null && !messages.isEmpty()) {
            ArrayList<MessageListItem> items = new ArrayList<>(messages.size());
            RyMessage preMessage = null;
            ReverseIterator<RyMessage> iterator = new ReverseIterator<>(messages, reverse);
            while (iterator.hasNext()) {
                RyMessage message = iterator.next();
                if (!mHistoryDividerSetted) {
                    boolean needInsert = shouldInsertHistoryDividerBetween(preMessage, message);
                    if (needInsert) {
                        MessageListItem item = MessageListItem.historyDivider();
                        items.add(item);
                        mHistoryDividerSetted = true;
                    }
                }
                MessageListItem item = MessageListItem.fromMessage(message);
                items.add(item);
                preMessage = message;
            }

            // When the list already has items and the batch produced no divider, the batch edge
            // next to the list is checked against the list's nearest end: the batch's last message
            // for prepending, its first for appending.
            if (mItems != null && !mItems.isEmpty()) {
                if (!mHistoryDividerSetted) {
                    int leadPosition = addAtFirst ? items.size() - 1 : 0; // last or first item position in list to append/prepend
                    int neighbourItemPosition = addAtFirst ? 0 : mItems.size() - 1; // first or last item in existing list

                    // The cast holds because the batch's first and last items are always messages,
                    // as the loop above guarantees.
                    RyMessage leadItem = (RyMessage) items.get(leadPosition).obj;
                    MessageListItem neighbourItem = mItems.get(neighbourItemPosition);
                    if (neighbourItem.what == MessageListItem.WHAT_MESSAGE) {
                        RyMessage neighbourMessage = (RyMessage) neighbourItem.obj;
                        boolean insertHistoryDivider = addAtFirst ?
                                shouldInsertHistoryDividerBetween(leadItem, neighbourMessage) :
                                shouldInsertHistoryDividerBetween(neighbourMessage, leadItem);
                        if (insertHistoryDivider) {
                            MessageListItem dividerItem = MessageListItem.historyDivider();
                            if (addAtFirst) {
                                mItems.add(0, dividerItem);
                            } else {
                                mItems.add(dividerItem);
                            }
                        }
                    }
                    // Set even when no divider was added, so the boundary check happens at most
                    // once.
                    mHistoryDividerSetted = true;
                }
                if (addAtFirst) {
                    mItems.addAll(0, items);
                } else {
                    mItems.addAll(items);
                }
            } else {
                // With no existing items, the batch list itself becomes the backing list; the flag
                // stays false unless the batch placed a divider.
                mItems = items;
            }
        }
    }

    /**
     * True only while no divider has been settled, both messages are present, the earlier one is
     * read and the later one is unread. For example, (read, unread) gives true, while (unread,
     * read) or (read, read) gives false.
     */
    public boolean shouldInsertHistoryDividerBetween(RyMessage beforeMessage, RyMessage afterMessage) {
        return !mHistoryDividerSetted && beforeMessage != null && afterMessage != null &&
                beforeMessage.isRead() && !afterMessage.isRead();
    }

    /**
     * Performs no bounds check, so an invalid position throws from the list; callers must refresh
     * the view themselves.
     */
    public void removeItem(int position) {
        if (mItems != null) {
            mItems.remove(position);
        }
    }

    public void clearItem() {
        if (mItems != null) {
            mItems.clear();
        }
    }

    /**
     * Only messages still in the sent state can time out. Elapsed milliseconds since the stamp are
     * compared with "sys_send_message_timeout"; with a limit of 30000, a message stamped 45000 ms
     * ago counts as timed out.
     */
    private boolean isMessageTimeOut(RyMessage message){
        long millisecond = (new Date()).getTime() - message.getStamp().getTime();
        if(message.getState() == RyMessage.State.sent && millisecond > configuration.getInt("sys_send_message_timeout")){
            return true;
        }
        return false;
    }

    public void setOnHeadViewLongClickListener(OnHeadViewLongClickListener listener){
        this.mOnHeadViewLongClickListener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Reports five view types, while getItemViewType returns 0–3 or -1.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as the divider type, so any item whose what is not 0 is drawn as a divider.
        int type = LAYOUT_HISTORY_DIVIDER;
        MessageListItem item = getItem(position);
        switch (item.what) {
            case 0:
                RyMessage message = (RyMessage) item.obj;
                // Share-link messages use the picture layouts and every other message uses plain
                // bubbles; isSent chooses the outgoing or incoming variant.
                if (message.getElementType() == RyMessage.ElementType.sharelink) {
                    type = message.isSent() ?
                            LAYOUT_PICTURE_TEXT_TO :
                            LAYOUT_PICTURE_TEXT_FROM;
                } else {
                    type = message.isSent() ?
                            LAYOUT_TYPE_TO :
                            LAYOUT_TYPE_FROM;
                }
                break;
        }

        return type;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public MessageListItem getItem(int position) {
        // Throws if no item was ever added; getCount returns 0 in that case, so the list does not
        // ask for items.
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder messageViewHolder;
        PictureMessageViewHolder pictureViewHolder;

        int viewType = getItemViewType(position);
        View v = null;
        switch (viewType) {
            case LAYOUT_HISTORY_DIVIDER:
                // Divider rows carry no holder or data, so a recycled view is returned as it is.
                return convertView == null ?
                        inflater.inflate(R.layout.view_chat_message_divider, parent, false) :
                        convertView;
            case LAYOUT_TYPE_TO:
                // Standard holder reuse: a new view gets a holder stored in its tag, and a
                // recycled view of the same type returns its holder from the tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.view_chat_message_to, parent, false);
                    messageViewHolder = new MessageViewHolder(convertView);
                    convertView.setTag(messageViewHolder);
                } else {
                    messageViewHolder = (MessageViewHolder) convertView.getTag();
                }
                v = convertView;
                setMessageItem(messageViewHolder, position);
                break;
            case LAYOUT_TYPE_FROM:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.view_chat_message_from, parent, false);
                    messageViewHolder = new MessageViewHolder(convertView);
                    convertView.setTag(messageViewHolder);
                } else {
                    messageViewHolder = (MessageViewHolder) convertView.getTag();
                }
                v = convertView;
                setMessageItem(messageViewHolder, position);
                break;
            case LAYOUT_PICTURE_TEXT_TO:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.view_chat_picture_message_to, parent, false);
                    pictureViewHolder = new PictureMessageViewHolder(convertView);
                    convertView.setTag(pictureViewHolder);
                } else {
                    pictureViewHolder = (PictureMessageViewHolder) convertView.getTag();
                }
                v = convertView;
                setPictureMessage(pictureViewHolder, position);
                break;
            case LAYOUT_PICTURE_TEXT_FROM:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.view_chat_picture_message_from, parent, false);
                    pictureViewHolder = new PictureMessageViewHolder(convertView);
                    convertView.setTag(pictureViewHolder);
                } else {
                    pictureViewHolder = (PictureMessageViewHolder) convertView.getTag();
                }
                v = convertView;
                setPictureMessage(pictureViewHolder, position);
                break;
            // No shown type reaches this branch; it would return null.
            default:
                break;
        }
        return v;
    }

    /**
     * Colours the bubble by direction, binds the shared header fields, then walks the rich
     * elements: an image loads into picture, text fills content, and a URL makes the whole bubble
     * open that link.
     */
    private void setPictureMessage(final PictureMessageViewHolder holder, int position){
        final RyMessage message = (RyMessage) getItem(position).obj;

        int viewType = getItemViewType(position);
        switch (viewType) {
            case LAYOUT_PICTURE_TEXT_TO:
                holder.picture_message_layout.setBackgroundResource(R.drawable.chat_to_bg);
                break;
            case LAYOUT_PICTURE_TEXT_FROM:
                holder.picture_message_layout.setBackgroundResource(R.drawable.chat_from_bg);
                break;
        }

        // nick name
        setNickName(holder, position);
        // message head image
        setHeadImage(holder, position);
        // send message state 'sending(loading) failed succeed'
        setMessageState(holder, position);
        // message receive time
        setMessageTime(holder, position);

        // The subject is HTML-decoded for the title and cleared when empty, so a recycled view
        // does not keep an old title.
        if (!TextUtils.isEmpty(message.getSubject())) {
            holder.title.setText(htmlDecode(message.getSubject()));
        } else {
            holder.title.setText("");
        }
        if (message.getRichText() != null) {
            for (RyRichElement element : message.getRichText().getElements()) {
                if (element instanceof RyRichImage) {
                    applicationBean.loadImage(holder.picture, ((RyRichImage) element).getUri().toString());
                } else if (element instanceof RyRichText) {
                    String content = ((RyRichText) element).getText();
                    if (!TextUtils.isEmpty(content)) {
                        holder.content.setText(htmlDecode(content));
                    } else {
                        holder.content.setText("");
                    }
                } else if (element instanceof RyRichUrl) {
                    String url = ((RyRichUrl) element).getUrl();
                    holder.picture_message_layout.setOnClickListener(new PictureMessageClickListener(url));
                }
            }
        }
    }

    /**
     * &amp; is decoded after &lt; and &gt;, so "&amp;lt;" becomes "&lt;", not "<". Null or empty
     * input gives "".
     */
    private String htmlDecode(String str) {
        if (TextUtils.isEmpty(str)) return "";

        return str.replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&").replace("&#39;", "'")
                .replace("&quot;", "\"");
    }

    /**
     * Plain-body messages are set; rich text is rebuilt by stringBuilder. Afterwards, each
     * URLSpan is replaced by a UrlClickableSpan over the same range, so tapping a link opens
     * BrowserActivity_.
     */
    private void setMessageItem(MessageViewHolder holder, final int position) {
        final RyMessage message = (RyMessage) getItem(position).obj;
        RyRooyeeRichText richText = message.getRichText();

        // Picks the bubble background from the layout type of this position.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case LAYOUT_TYPE_TO:
                holder.messageView.setBackgroundResource(R.drawable.chat_to_bg);
                break;
            case LAYOUT_TYPE_FROM:
                holder.messageView.setBackgroundResource(R.drawable.chat_from_bg);
                break;
        }

        // nick name
        setNickName(holder, position);
        // message head image
        setHeadImage(holder, position);
        // send message state 'sending(loading) failed succeed'
        setMessageState(holder, position);
        // message receive time
        setMessageTime(holder, position);
        // show message long click pop_up window
        showPopup(holder, position);

        // Without a movement method, the clickable spans set below would not receive taps.
        holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());

        if (richText == null) {
            String messageBody = message.getBody();
            holder.messageView.setText(messageBody);
        } else {
            // The callback lets the builder update this view later, while a drawable is still
            // loading, and ask for a list refresh once it is ready.
            CharSequence text = stringBuilder.getSpannableString(holder.messageView, richText, jid, message.isSent(),
                    new ViewDrawableCallback(holder.messageView, holder.progressBar));
            holder.messageView.setText(text);
        }
        // The text is read back from the view and copied into a SpannableStringBuilder so that
        // spans can be swapped; text that is not Spanned is set again with nothing changed.
        CharSequence text = holder.messageView.getText();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        if (text instanceof Spanned) {
            URLSpan[] urlSpans = ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
            for (URLSpan span : urlSpans) {
                setLinkClickable(style, span);
            }
        }
        holder.messageView.setText(style);
        // Transparent highlight stops a tapped link from being tinted.
        holder.messageView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Gives RichTextStringBuilder access to one message view and its progress bar;
     * notifyDataUpdate redraws the whole list on the UI thread via refresh.
     */
    class ViewDrawableCallback implements UpdateCallback {
        private View view;
        private View progressBar;

        @Override
        public void setViewTag(String tag) {
            view.setTag(tag);
        }

        ViewDrawableCallback(View view, View progressBar) {
            this.view = view;
            this.progressBar = progressBar;
        }

        @Override
        public View getProgressBarView() {
            return progressBar;
        }

        @Override
        public void updateTextView() {
            view.invalidate();
        }


        @Override
        public void notifyDataUpdate() {
            refresh();
        }
    }

    /**
     * Only rich-text messages get the popup. With exactly one element, text allows copy, while
     * audio or an image allows the popup without copy, and any other single element gets no popup.
     * Zero or two or more elements get the popup without copy. Plain-body messages get none.
     */
    private void showPopup(MessageViewHolder holder, final int position) {
        final RyMessage message = (RyMessage) getItem(position).obj;
        boolean isShowPopup = false;
        boolean isShowCopy = false;
        if (message.getRichText() != null) {
            if (message.getRichText().getElements().size() > 0 && message.getRichText().getElements().size() < 2) {
                for (RyRichElement element : message.getRichText().getElements()) {
                    if (element instanceof RyRichText) {
                        isShowPopup = true;
                        isShowCopy = true;
                        break;
                    } else if (element instanceof RyRichAudio || element instanceof RyRichImage) {
                        isShowPopup = true;
                        break;
                    }
                }
            } else {
                isShowPopup = true;
            }
        }

        if (isShowPopup) {
            // Returns false so that the touch still reaches long-click and link handling; it only
            // records where the finger is.
            holder.messageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mRawX = (int) event.getRawX();
                    mRawY = (int) event.getRawY();
                    return false;
                }
            });

            final boolean copyShow = isShowCopy;
            holder.messageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Overwrites any tag that ViewDrawableCallback.setViewTag placed on this same
                    // view.
                    v.setTag("hasClick");
                    showPopupWindow(v, message, message.isSent(), position, copyShow);
                    return true;
                }
            });
        } else {
            // Listeners are cleared because recycled views may carry them from an earlier message.
            holder.messageView.setOnTouchListener(null);
            holder.messageView.setOnLongClickListener(null);
        }
    }

    /**
     * Chooses the avatar and the jid stored in its tag. Sent messages use the own account. In a
     * conversation that is not a contact chat, the sender's resource is used. In a chat with one's
     * own account, a device icon is shown and tagged with the own jid. Otherwise the contact's jid
     * is used.
     */
    private void setHeadImage(ViewHolder holder, int position) {
        final RyMessage message = (RyMessage) getItem(position).obj;
        if (message.isSent()) {
            applicationBean.loadHeadImage(holder.imageView, connection.getJid(), true);
            holder.imageView.setTag(connection.getJid());
        } else if (type != Type.contact) {
            applicationBean.loadHeadImage(holder.imageView, message.getResource(), true);
            holder.imageView.setTag(message.getResource());
        } else if (XMPPUtils.sameJid(jid, connection.getJid(), false)) {
            holder.imageView.setImageDrawable(AppUtils.getDeviceHead(context, message.getResource()));
            holder.imageView.setTag(connection.getJid());
        } else {
            applicationBean.loadHeadImage(holder.imageView, message.getJid(), true);
            holder.imageView.setTag(message.getJid());
        }
        // The click listener opens the vCard for the jid in the tag, so the tag must be set before
        // this.
        holder.imageView.setOnClickListener(onHeadViewClickListener);

        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Forwarded only when a listener is registered and the message jid is a groupchat
                // or discuss type; the event is consumed in every case.
                if (mOnHeadViewLongClickListener != null
                        && (property.getType(message.getJid()) == Type.groupchat
                        || property.getType(message.getJid()) == Type.discuss)) {
                    mOnHeadViewLongClickListener.onHeadViewLongClick((String) v.getTag());
                }
                return true;
            }
        });
    }

    private void setNickName(ViewHolder holder, int position) {
        final RyMessage message = (RyMessage) getItem(position).obj;
        // The name is hidden for a chat with one's own account, for sent messages, and for any
        // conversation jid that does not contain "group"; jid must be non-null.
        if (XMPPUtils.sameJid(jid, connection.getJid(), false) || message.isSent() || !jid.contains("group")) {
            holder.nickNameView.setVisibility(View.GONE);
        } else {
            holder.nickNameView.setVisibility(View.VISIBLE);
            // Outside contact chats, the nickname is looked up from the sender's resource;
            // otherwise a device label is shown.
            if (type != Type.contact) {
                holder.nickNameView.setText(property.getNickName(message.getResource()));
            } else {
                if (message.isSent()) {
                    holder.nickNameView.setText(AppUtils.getDeviceText(context, message.getDevice()));
                } else {
                    holder.nickNameView.setText(AppUtils.getDeviceText(context, message.getResource()));
                }
            }
        }
    }

    private void setMessageState(ViewHolder holder, int position) {
        RyMessage message = (RyMessage) getItem(position).obj;
        // For sent rich messages, each URL element with a URI updates mediaState, so the last such
        // element wins; everything else keeps none.
        MediaState mediaState = MediaState.none;
        if(message.isSent() && message.getRichText()!=null){
            for (RyRichElement element : message.getRichText().getElements()) {
                if(element instanceof RyRichUrlElement){
                    RyRichUrlElement urlElement = (RyRichUrlElement)element;
                    Uri uri = urlElement.getUri();
                    if(uri != null){
                        String id = uri.getHash();
                        String service = uri.getService();
                        mediaState = chat.getMediaState(service,id);
                    }
                }
            }
        }

        RyPresence presence = presenceManager.getPresence(getJid());
        // && binds tighter than ||, so state icons show when the contact's presence supports
        // message states, or when the local feature manager does.
        if(presence != null && presence.supportMessageState() || featureManager.supportMessageState()){
            // Priority order: a placeholder shows a spinner; then dropped, timed out or failed
            // upload shows the retry icon; then sent or uploading shows a spinner; otherwise
            // neither shows.
            if(message.getState() == RyMessage.State.placeholder){
                holder.stateView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }else if(message.getState()==RyMessage.State.dropped || isMessageTimeOut(message) || mediaState==MediaState.failed){
                holder.stateView.setVisibility(View.VISIBLE);
                holder.stateView.setTag(position);
                holder.progressBar.setVisibility(View.GONE);
            }else if(message.getState()== RyMessage.State.sent || mediaState==MediaState.uploading){
                holder.stateView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }else{
                holder.stateView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }

        }else{
            holder.stateView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        // The retry listener and the position tag are set even when the icon is hidden;
        // ReSendClickListener reads that tag as an Integer.
        holder.stateView.setOnClickListener(reSendClickListener);
        holder.stateView.setTag(position);
    }

    /**
     * Shows the time unless the previous item is a message stamped no more than 60000 ms earlier.
     * For example, a gap of 45000 ms hides the time and a gap of 90000 ms shows it. The range
     * check leaves out position == getCount() - 1, so the last row always shows its time, as does
     * a row that follows the divider.
     */
    private void setMessageTime(ViewHolder holder, int position) {
        RyMessage message = (RyMessage) getItem(position).obj;
        boolean showTime = true;
        int prePos = position - 1;
        if(prePos>=0 && prePos<getCount()-1){
            MessageListItem preItem = getItem(prePos);
            if(preItem.what == MessageListItem.WHAT_MESSAGE){
                RyMessage preMessage = (RyMessage) preItem.obj;
                if(message.getStamp().getTime()-preMessage.getStamp().getTime() > 60*1000){
                    showTime = true;
                }else{
                    showTime = false;
                }
            }
        }

        if (showTime) {
            holder.datetimeView.setVisibility(View.VISIBLE);
            holder.datetimeView.setText(AppUtils.getRelativeTimeSpanString(context, message.getStamp().getTime()));
        } else {
            holder.datetimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the URLSpan for a UrlClickableSpan over the same start, end and flags, so the link's
     * range and span behaviour stay the same.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        clickableHtmlBuilder.removeSpan(urlSpan);
        ClickableSpan clickableSpan = new UrlClickableSpan(urlSpan.getURL());
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    class UrlClickableSpan extends ClickableSpan {
        private String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            BrowserActivity_.intent(context).url(url).start();
        }
    }

    /**
     * Builds a new popup on every long press and stores it in popupWindow. It is centred
     * horizontally above the last touch point: with a width of 300, a height of 120 and a touch at
     * (500, 800), it opens at (350, 680). A background drawable is set so that touches outside can
     * dismiss it.
     */
    void showPopupWindow(View parent, RyMessage message, boolean isSend, int position, boolean isShowCopy) {
        int width = context.getResources().getDimensionPixelOffset(R.dimen.pop_window_width);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.pop_window_height);
        toastView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chat_popup_window, null);
        popupWindow = new PopupWindow(toastView, width, height);
        View copy_layout = toastView.findViewById(R.id.copy_layout);
        View divide = toastView.findViewById(R.id.divide);

        // Hiding the copy row also hides the divider next to it, so only forward is shown.
        if (!isShowCopy) {
            copy_layout.setVisibility(View.GONE);
            divide.setVisibility(View.GONE);
        }

        View chat_toast_copy = toastView.findViewById(R.id.chat_toast_copy);
        View chat_toast_transpond = toastView.findViewById(R.id.chat_toast_transpond);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, mRawX - popupWindow.getWidth() / 2,
                mRawY - popupWindow.getHeight());

        // A single listener serves both buttons and tells them apart by view id.
        ChatContentOperationClickListener clickListener = new ChatContentOperationClickListener(message, message.getId());
        chat_toast_copy.setOnClickListener(clickListener);
        chat_toast_transpond.setOnClickListener(clickListener);
    }

    // Transpond message
    void transpond(long index) {
        // Opens the contact chooser in forward mode, passing the message id as the index.
        ContactChooserActivity_.intent(context).isTransform(true).tranMessageIndex(index).isChoose(false).start();
    }

    // Copy message
    void copyContent(CharSequence message) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Stores the text as a plain clip with no label.
        manager.setPrimaryClip(ClipData.newPlainText(null, message));
    }

    /**
     * REUSE runs the call at once when already on the UI thread and posts it otherwise, so
     * background callers can use it.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refresh() {
        this.notifyDataSetChanged();
    }

    // Delete message
    void deleteMessage(long messageId) {
        // Removes the stored message by id, then redraws the list.
        messageManager.remove(messageId);
        refresh();
    }

    /**
     * Runs on a background thread. The resend is refused when chatting with one's own account
     * while no resource of it is online. The message is rebuilt as rich objects, falling back to
     * its body as text. For the first image, audio or video element, a local file is found (media
     * store first, then the image disk cache), a DB record is written and the file is uploaded. A
     * file element is sent again through the file session. Anything else is sent through chat or
     * groupChat.
     */
    @Background
    void reSend(RyMessage message) {
        if (message != null) {
            if(XMPPUtils.sameJid(getJid(),connection.getJid(),false) && presenceManager.getResources(getJid()).size()<1){
                applicationBean.showToast(R.string.tip_other_device_is_offline);
                return;
            }

            Collection<RichObject> richObjects = AppUtils.createRyRichObjectFromMessage(message);
            if(richObjects.size()==0){
                richObjects.add(new RichText(message.getBody()));
            }
            RyRooyeeRichText rooyeeRichText = message.getRichText();
            // plain-body messages carry no rich text and go straight to chat below
            if (rooyeeRichText != null) {
                for (RyRichElement element : rooyeeRichText.getElements()) {
                    if (element instanceof RyRichImage || element instanceof RyRichAudio || element instanceof RyRichVideo) {
                        String filePath = null;
                        RyRichUrlElement richUrlElement = (RyRichUrlElement) element;
                        filePath = chat.getMediaLocalFile(richUrlElement.getUri().getService(),richUrlElement.getUri().getHash());
                        if(filePath==null){
                            File localFile = imageLoader.getDiskCache().get(richUrlElement.getUri().toString());
                            if (localFile.exists()) {
                                filePath = localFile.getAbsolutePath();
                            }
                        }

                        if (element instanceof RyRichVideo) {
                            String packageId = chatInsertDb(richObjects);
                            chat.uploadMediaFile(featureManager.getOfflineFile(), filePath, richUrlElement.getUri().getHash(), "video/mp4", packageId);
                        } else {
                            String packageId = chatInsertDb(richObjects);
                            chat.uploadMediaFile(featureManager.getOfflineFile(), filePath, richUrlElement.getUri().getHash(), packageId);
                        }
                        // Only the first media element is handled; the text send below is skipped.
                        return;
                    } else if (element instanceof RyRichFile) {
                        RyRichFile fileElement = (RyRichFile) element;
                        String sessionId = fileElement.getSession();
                        String filePath = fileSessionManager.getSessionLocalFile(sessionId);
                        File file = new File(filePath);
                        // If the session's local file is gone, the user is told and nothing is
                        // sent.
                        if (!file.exists()) {
                            applicationBean.showToast(R.string.tip_file_not_exist);
                            return;
                        }
                        try {
                            fileSessionManager.sendFile(featureManager.getOfflineFile(), filePath, null, jid).start();
                            return;
                        } catch (RyXMPPException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            try {
                // Contact chats use chat(); any other conversation type uses groupChat().
                if (property.getType(getJid()) == Type.contact) {
                    chat.chat(jid, richObjects);
                } else {
                    chat.groupChat(getJid(), richObjects);
                }
            } catch (RyXMPPException | IllegalStateException e) {
                RyLog.e(e.getMessage());
            }
        }
    }

    /**
     * Writes the message record for the conversation type and returns the package id that the
     * media upload is linked to.
     */
    private String chatInsertDb(Collection<RichObject> richObjects){
        return property.getType(getJid()) == Type.contact ?
                chat.chatInsertDB(jid, richObjects) :
                chat.groupChatInsertDB(getJid(), richObjects);
    }

    public interface OnHeadViewLongClickListener{
        public void onHeadViewLongClick(String jid);
    }

    /**
     * Reads the jid that setHeadImage stored in the avatar's tag.
     */
    class OnHeadViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String jid = (String)v.getTag();
            VCardHelper.start(context,jid,featureManager);
        }

    }

    // pop_up window button listener
    class ChatContentOperationClickListener implements View.OnClickListener {
        private long messageId;
        private RyMessage message;

        ChatContentOperationClickListener(RyMessage message, long messageId) {
            this.message = message;
            this.messageId = messageId;
        }
        @Override
        public void onClick(View v) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            switch (v.getId()) {
                case R.id.chat_toast_copy:
                    copyContent(message.getBody());
                    break;
                case R.id.chat_toast_transpond:
                    transpond(messageId);
                    break;
            }
        }
    }

    /**
     * index is the adapter position tagged at bind time, so the list must not shift before OK is
     * pressed. Otherwise a different item is removed. Removing the row first and then deleting the
     * stored message keeps the list and the store in step before the background resend starts.
     */
    class ReSendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final int index = (Integer) v.getTag();

            new AlertDialog.Builder(context)
                    .setTitle(R.string.resend_tip)
                    .setMessage(R.string.resend_tip_message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RyMessage message = (RyMessage) getItem(index).obj;
                            if (message != null) {
                                removeItem(index);
                                deleteMessage(message.getId());
                                reSend(message);
                            }
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Holds the views that every bubble layout shares; both holder subclasses rely on each layout
     * having these ids.
     */
    class ViewHolder {
        public ViewHolder(View convertView) {
            this.nickNameView = (TextView) convertView.findViewById(R.id.nick_name);
            this.datetimeView = (TextView) convertView.findViewById(R.id.date_time);
            this.imageView = (ImageView) convertView.findViewById(R.id.head_image);
            this.stateView = (ImageView) convertView.findViewById(R.id.message_state);
            this.progressBar = (ProgressBar) convertView.findViewById(R.id.message_progress);
        }

        TextView nickNameView;
        TextView datetimeView;
        ImageView imageView;
        ImageView stateView;
        ProgressBar progressBar;
    }

    class MessageViewHolder extends ViewHolder {
        public MessageViewHolder(View convertView) {
            super(convertView);
            this.messageView = (EmojiconTextView) convertView.findViewById(R.id.message_emoji);
        }

        /**
         * The text view for the message text and its emoji.
         */
        EmojiconTextView messageView;
    }

    class PictureMessageViewHolder extends ViewHolder {
        public PictureMessageViewHolder(View convertView) {
            super(convertView);
            picture_message_layout = convertView.findViewById(R.id.picture_message_layout);
            title = (TextView) convertView.findViewById(R.id.title);
            content = (TextView) convertView.findViewById(R.id.content);
            picture = (ImageView) convertView.findViewById(R.id.picture);
        }
        View picture_message_layout;
        TextView title;
        TextView content;
        ImageView picture;
    }

    /**
     * Opens the shared link in the in-app browser when the picture bubble is tapped.
     */
    class PictureMessageClickListener implements View.OnClickListener {
        private String url;
        public PictureMessageClickListener(String url){
            this.url = url;
        }
        @Override
        public void onClick(View v) {
            BrowserActivity_.intent(context).url(url).start();
        }
    }

}
