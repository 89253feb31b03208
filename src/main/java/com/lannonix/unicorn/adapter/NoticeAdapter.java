/*
 * Fills rows of a notice list from RyMessage items and offers a forward action on long press.
 * getView binds the title, relative time, date and content. Notice messages get rich-text
 * rendering, while other types walk their elements, which may show an image and a link row that
 * opens a browser. A touch listener stores the raw touch point before the long click fires, and
 * showPopupWindow places its popup there. The popup's forward button dismisses it and opens the
 * contact chooser with the message id.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.activity.BrowserActivity_;
import com.lannonix.unicorn.activity.ContactChooserActivity_;
import com.lannonix.unicorn.bean.RichTextStringBuilder;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

@EBean
public class NoticeAdapter extends RyBaseAdapter<RyMessage> {

    @RootContext
    Context context;

    @App
    RooyeeApplication application;

    @SystemService
    LayoutInflater inflater;

    @Inject
    EventBus eventBus;

    @Bean
    RichTextStringBuilder stringBuilder;

    @Inject
    ImageLoader imageLoader;

    /**
     * Screen coordinates of the latest touch on any row's content area; all rows share them, and
     * showPopupWindow reads them to position the popup.
     */
    private int mRawX;
    private int mRawY;
    /**
     * Most recently shown popup and its view; each long press replaces them, so the click listener
     * dismisses only the newest one.
     */
    private PopupWindow popupWindow;
    private View toastView;

    @AfterInject
    void afterInject() {
        application.inject(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no old row is offered; the view lookups below run on
        // every call because no holder is cached.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notice, parent, false);
        }
        TextView timeText = (TextView) convertView.findViewById(R.id.date_time);
        TextView dateText = (TextView) convertView.findViewById(R.id.notice_date);
        ImageView noticeImage = (ImageView) convertView.findViewById(R.id.notice_image);
        TextView titleView = (TextView) convertView.findViewById(R.id.notice_title);
        TextView contentView = (TextView) convertView.findViewById(R.id.notice_content);

        TextView toViewContent = (TextView) convertView.findViewById(R.id.to_view_content);
        View noticeContentLayout = convertView.findViewById(R.id.notice_content_layout);
        View divideLine = convertView.findViewById(R.id.divide_line);

        final RyMessage message = this.getItem(position);
        final RyRooyeeRichText richText = message.getRichText();

        String subject=message.getSubject();
        if (TextUtils.isEmpty(subject)) {
            titleView.setText(context.getString(R.string.notice));
        } else {
            titleView.setText(subject);
        }
        // getStamp must be non-null here; the same instant is shown twice, once relative to now
        // and once in the default locale's date format.
        timeText.setText(AppUtils.getRelativeTimeSpanString(context, message.getStamp().getTime()));

        Date date = message.getStamp();
        DateFormat df1 = DateFormat.getDateInstance();
        dateText.setText(df1.format(date));
        // A recycled row keeps the visibility and click listener of the message it showed before,
        // so both are reset before this message turns them on again.
        noticeImage.setVisibility(View.GONE);
        toViewContent.setVisibility(View.GONE);
        divideLine.setVisibility(View.GONE);
        toViewContent.setOnClickListener(null);
        RyMessage.Type type = message.getType();
        // Notice messages with rich text are rendered as a whole by the string builder; other
        // types walk the elements one by one.
        if (type == RyMessage.Type.notice) {
            if (richText == null) {
                contentView.setText(message.getBody());
            } else {
                // The callback offers no progress view and drops update signals, so the returned
                // text is set once and not refreshed later.
                CharSequence text = stringBuilder.getSpannableString(contentView,
                        richText, message.getJid(), message.isSent(), new NoticeUpdateCallback());
                contentView.setText(text);
            }
        } else {

            if (richText == null) {
                contentView.setText(message.getBody());
            } else {
                Collection<RyRooyeeRichText.RyRichElement> elements = richText.getElements();
                // setText and setOnClickListener replace earlier values, so the last text element
                // and the last URL element decide what the row shows. Image and URL views start
                // hidden and are shown only when such an element is present.
                for (final RyRooyeeRichText.RyRichElement element : elements) {

                    if (element instanceof RyRooyeeRichText.RyRichImage) {
                        //显示图片
                        noticeImage.setVisibility(View.VISIBLE);
                        RyRooyeeRichText.RyRichImage richImage = (RyRooyeeRichText.RyRichImage) element;
                        String imageUrl = richImage.getUri().toString();
                        showPhotoImage(noticeImage, imageUrl);
                    } else if (element instanceof RyRooyeeRichText.RyRichText) {
                        RyRooyeeRichText.RyRichText ryRichtext = (RyRooyeeRichText.RyRichText) element;
                        contentView.setText(ryRichtext.getText());

                    } else if (element instanceof RyRooyeeRichText.RyRichUrl) {
                        toViewContent.setVisibility(View.VISIBLE);
                        divideLine.setVisibility(View.VISIBLE);
                        final RyRooyeeRichText.RyRichUrl richUrl = (RyRooyeeRichText.RyRichUrl) element;
                        // url is captured per element, so the handler opens this element's link
                        // even after the view is reused for another row.
                        final String url=richUrl.getUrl();
                        toViewContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //浏览器打开
                                BrowserActivity_.intent(context).url(url).start();
                            }
                        });

                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so long-click detection still sees it; this
        // listener only records where the finger went down.
        noticeContentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRawX = (int) event.getRawX();
                mRawY = (int) event.getRawY();
                return false;
            }
        });
        noticeContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag("hasClick");

                // false hides the copy entry, so only forward is offered; returning true consumes
                // the long press so no regular click follows.
                showPopupWindow(v, message, false);
                return true;
            }
        });

        return convertView;
    }

    void showPopupWindow(View parent, final RyMessage message, boolean isShowCopy) {
        int width = context.getResources().getDimensionPixelOffset(R.dimen.pop_window_width);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.pop_window_height);
        //setting popupWindow
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A new popup is built on every call rather than reusing the previous one.
        toastView = mLayoutInflater.inflate(R.layout.chat_popup_window, null);
        popupWindow = new PopupWindow(toastView, width, height);
        View copy_layout = toastView.findViewById(R.id.copy_layout);
        View divide = toastView.findViewById(R.id.divide);
        if (!isShowCopy) {
            copy_layout.setVisibility(View.GONE);
            divide.setVisibility(View.GONE);
        }
        View chat_toast_transpond = toastView.findViewById(R.id.chat_toast_transpond);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With focusable and outside-touchable set, the background drawable lets a touch outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The popup is centred horizontally over the touch and sits just above it: a touch at
        // (500, 800) with a 200 x 100 popup gives x = 500 - 100 = 400 and y = 800 - 100 = 700.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
                mRawX - popupWindow.getWidth() / 2, mRawY
                        - popupWindow.getHeight());
        // The listener is attached after showing and carries the message id that transpond passes
        // on.
        chat_toast_transpond.setOnClickListener(
                new ChatContentOperationClickListener(message, message.getId()));
    }

    void showPhotoImage(final ImageView photoView, String url) {
        // Empty URIs and failures show the default picture, and results are cached in memory and
        // on disk. RGB_565 uses 2 bytes per pixel instead of 4, so a 1000 x 1000 image takes about
        // 2 MB instead of 4 MB.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_news_pic_default)
                .showImageOnFail(R.drawable.ic_news_pic_default)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.NONE)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader.displayImage(url, photoView, options,new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                // Sets the bitmap on the captured view; the other callbacks do nothing, so
                // failures show only the fail placeholder from the options.
                photoView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    void transpond(long index) {
        // Opens the contact chooser in forward mode rather than choose mode, with the message id
        // as the index of the message to forward.
        ContactChooserActivity_.intent(context)
                .isTransform(true).tranMessageIndex(index).isChoose(false).start();
    }

    /**
     * One instance per popup; it closes the popup before acting, then dispatches on the clicked
     * view's id, so any id other than the forward button only closes it.
     */
    class ChatContentOperationClickListener implements View.OnClickListener {
        private RyMessage message;
        private long messageId;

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
                case R.id.chat_toast_transpond:
                    transpond(messageId);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Does nothing: it shows no progress bar and drops every rich-text update signal.
     */
    class NoticeUpdateCallback implements RichTextStringBuilder.UpdateCallback {

        @Override
        public View getProgressBarView() {
            return null;
        }

        @Override
        public void updateTextView() {

        }

        @Override
        public void notifyDataUpdate() {

        }

        @Override
        public void setViewTag(String viewTag) {

        }
    }
}
