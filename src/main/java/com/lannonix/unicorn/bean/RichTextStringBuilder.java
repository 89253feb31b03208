/*
 * Turns a chat message's rich-text elements (text, image, audio, video, file, location, remind,
 * URL) into a SpannableStringBuilder for a TextView. Each element appends its text or a
 * placeholder string, then attaches spans covering exactly that range. The short preview uses
 * plain icon ImageSpans. The full form uses CustomViewSpan subclasses that inflate layouts and
 * size themselves from cached image bounds, paired with ClickableSpans that open viewers, start
 * players or launch activities. Spans report back through the caller's UpdateCallback to redraw
 * text or refresh data. One failImageHash set is shared by the spans: image and video spans add
 * hashes when loads fail, and the image click span removes a hash to retry.
 */
package com.lannonix.unicorn.bean;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.BrowserActivity_;
import com.lannonix.unicorn.activity.FileSessionActivity_;
import com.lannonix.unicorn.activity.LocateActivity;
import com.lannonix.unicorn.activity.LocateActivity_;
import com.lannonix.unicorn.activity.PhotoViewerActivity_;
import com.lannonix.unicorn.activity.PrescriptionCheckingActivity_;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.BitmapUtils;
import com.lannonix.unicorn.tools.ChinaMapShift;
import com.lannonix.unicorn.tools.RyFileUtils;
import com.lannonix.unicorn.tools.RyUriUtils;
import com.lannonix.unicorn.widget.CustomViewSpan;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSession;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

/**
 * AndroidAnnotations singleton scope, so failImageHash and the audio and video players are shared
 * by every span built through this instance.
 */
@EBean(scope = EBean.Scope.Singleton)
public class RichTextStringBuilder extends BaseBean {

    @Inject
    RyFileSessionManager fileSessionManager;

    @Inject
    ImageLoader imageLoader;

	@Inject
	RyConfiguration configuration;

	@Bean
	ApplicationBean applicationBean;

    @Inject
    RyChat chat;

    @Inject
    RyConnection connection;

    @Inject
    RyRTPManager mRtpManager;

    /**
     * Spans query these shared players when drawing, to decide which icon or progress state to
     * show. The click spans start or stop them.
     */
    @Bean
    RooyeeAudioPlayer audioPlayer;

    @Bean
    RooyeeVideoPlayer videoPlayer;

    /**
     * Creates the screen wake locks held while audio or video plays.
     */
    @SystemService
    PowerManager powerManager;

    @SystemService
    AudioManager audioManager;

    /**
     * Hashes of media whose load failed or was cancelled. While a hash is present, image, notice
     * and video spans draw the failure icon instead of loading again. Clicking a failed image
     * removes its hash and calls notifyDataUpdate, so the next render starts a fresh download.
     */
    private  Set<String> failImageHash = new HashSet<>();


    /**
     * Tag value that RooyeeFileSpan puts on the host view for receive-result entries.
     * RooyeeFileClickableSpan ignores taps while the view carries exactly this tag.
     */
    private final static String RESULTFILE = "isFileRecvResult";

    @Override
    @AfterInject
    protected void afterInject() {
        super.afterInject();
    }

    /**
     * Preview form without the remind label.
     */
    public CharSequence getSimpleSpannableString(RyRooyeeRichText richText) {
        return getSimpleSpannableString(false, richText);
    }

    /**
     * Builds a compact one-line preview. Text elements are appended as they are. Image, audio and
     * file elements append their toString() text covered by a small icon ImageSpan. Location and
     * video elements become fixed bracketed tags, and remind elements append their text with no
     * styling. A null richText returns an empty string.
     */
    public CharSequence getSimpleSpannableString( boolean showRemind,RyRooyeeRichText richText) {
        if (richText == null) {
            return "";
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder("");
        // Records whether any text element had content; a preview without one gets a trailing
        // space.
        boolean textExist = false;

        for (RyRooyeeRichText.RyRichElement element : richText.getElements()) {
            if (element instanceof RyRooyeeRichText.RyRichText) {
                RyRooyeeRichText.RyRichText richElementText = (RyRooyeeRichText.RyRichText) element;
                replaceToken(spannableString, richElementText.getText());
                if (!TextUtils.isEmpty(richElementText.getText())){
                    textExist = true;
                }
            } else if (element instanceof RyRooyeeRichText.RyRichImage) {
                RyRooyeeRichText.RyRichImage richImage = (RyRooyeeRichText.RyRichImage) element;
                // The icon span runs from the length before the append to the length after, so it
                // covers exactly this element's placeholder text.
                int start = spannableString.length();
                spannableString.append(richImage.toString());
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_picture);
                // Bounds are fixed in pixels before the drawable is wrapped, because ImageSpan
                // draws at the drawable's bounds. Picture and file icons use 32x32.
                drawable.setBounds(0, 0, 32, 32);
                ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(imageSpan,start , spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (element instanceof RyRooyeeRichText.RyRichAudio) {
                RyRooyeeRichText.RyRichAudio richAudio = (RyRooyeeRichText.RyRichAudio) element;
                int start = spannableString.length();
                spannableString.append(richAudio.toString());
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_voice);
                // The voice icon uses 40x40, slightly larger than the picture and file icons.
                drawable.setBounds(0, 0, 40, 40);
                ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(imageSpan, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (element instanceof RyRooyeeRichText.RyRichFile) {
                RyRooyeeRichText.RyRichFile richFile = (RyRooyeeRichText.RyRichFile) element;
                int start = spannableString.length();
                spannableString.append(richFile.toString());
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_file);
                drawable.setBounds(0, 0, 32, 32);
                ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(imageSpan, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (element instanceof RyRooyeeRichText.RyRichLocationElement) {
                spannableString.append("[GPS]");
            } else if (element instanceof RyRooyeeRichText.RyRichVideo) {
                spannableString.append("[VIDEO]");
            } else if(element instanceof RyRooyeeRichText.RyRichRemind){
				RyRooyeeRichText.RyRichRemind richText1=(RyRooyeeRichText.RyRichRemind)element;
                // A null remind text appends nothing rather than the word null.
                spannableString.append(richText1.getText() != null ? richText1.getText() : "");
            }
        }


        // Only when no text element had content is a space appended. For example, an image-only
        // message becomes its placeholder text plus " ".
        if (!textExist) {
            spannableString.append(" ");
        }
        // The label is inserted at position 0 after the body is built, so every span already set
        // shifts right by the label's length. The blue colour span then covers only the range from
        // 0 to the label length.
        if(showRemind){
            String spTag=context.getString(R.string.message_session_type_remind);
            spannableString.insert(0,spTag);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_blue)),0,spTag.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

	/**
	 * Prefixes the given text with the draft label and colours only that label blue. Appending a
	 * Spanned text to SpannableStringBuilder keeps its own spans, and they shift right when the
	 * label is inserted.
	 */
	public CharSequence getDraftText( CharSequence text) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder("");
        spannableString.append(text);
        String spTag=context.getString(R.string.message_session_type_draft);
        spannableString.insert(0,spTag);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_blue)),0,spTag.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Appends the token unchanged. Both the preview and full builders route text through here, so
     * changing it affects both outputs.
     */
    public void replaceToken(SpannableStringBuilder spannableString, String token) {
        spannableString.append(token);
    }

    /**
     * Builds a notice message in one scan of the elements. The first text element with content
     * becomes the content, the first image is kept, and the last URL element wins because later
     * ones overwrite url. Without an image, the result is plain formatted subject and content
     * lines. With an image, a single space carries a notice view span and a click span that opens
     * the URL.
     */
    public CharSequence getSpannableStringWithSubject(RyMessage msg, boolean isSent, UpdateCallback callBack) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder("");

        // Always 0 because the builder starts empty; it marks where the notice spans begin.
        int start = spannableString.length();

        RyRooyeeRichText.RyRichImage richImage = null;
        String url = null;
        String content = null;
        for (RyRooyeeRichText.RyRichElement element : msg.getRichText().getElements()) {
            if (element instanceof RyRooyeeRichText.RyRichText && TextUtils.isEmpty(content)) {
                RyRooyeeRichText.RyRichText richElementText = (RyRooyeeRichText.RyRichText) element;
                content = richElementText.getText();
            } else if (element instanceof RyRooyeeRichText.RyRichImage && richImage == null) {
                richImage = (RyRooyeeRichText.RyRichImage) element;
            } else if (element instanceof RyRooyeeRichText.RyRichUrl) {
                RyRooyeeRichText.RyRichUrl richUrl = (RyRooyeeRichText.RyRichUrl) element;
                url = richUrl.getUrl();
            }
        }

        if (richImage == null) {
            String subject = String.format(context.getString(R.string.notice_title), msg.getSubject());
            // The content line is placed below the subject by a leading newline and wrapped in the
            // notice_content format.
            content = "\n" + String.format(context.getString(R.string.notice_content), content);
            spannableString.append(subject);
            spannableString.append(content);
        } else {
            // The single space gives the view span and the click span a one-character range to
            // attach to.
            spannableString.append(" ");

            // The message body fills the view's subject line and the extracted text fills its
            // content line. The URL is stored so the click span can read it back.
            RooyeeNoticeSpan noticeSpan = new RooyeeNoticeSpan(context, msg.getBody(), content, richImage, url, callBack, isSent);
            spannableString.setSpan(noticeSpan, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The click span takes the URL from the view span; an empty or null URL makes the tap
            // do nothing.
            RooyeeNoticeClickableSpan clickArea = new RooyeeNoticeClickableSpan(noticeSpan.getUrl());
            spannableString.setSpan(clickArea, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Full rendering for a chat bubble. Each element appends its text or toString() placeholder,
     * then attaches spans covering only that range: a view span that draws the element and, for
     * media, location and links, a clickable span. The textView itself changes as a side effect:
     * background and padding are cleared for a lone image and for any video. me is forwarded as
     * the jid to the image, file and video click spans; isSent selects sent or received styling. A
     * null richText returns an empty string.
     */
    public CharSequence getSpannableString(TextView textView, RyRooyeeRichText richText, String me, boolean isSent, UpdateCallback callBack) {
        if (richText == null) {
            return "";
        }

        // elementCount and currentElement let an image element tell whether it is alone and
        // whether it is the last element.
        int elementCount = richText.getElements().size();
        int currentElement = 0;
        SpannableStringBuilder spannableString = new SpannableStringBuilder("");
        boolean textExist = false;
        for (RyRooyeeRichText.RyRichElement element : richText.getElements()) {
            currentElement++;
            if (element instanceof RyRooyeeRichText.RyRichText) {
                RyRooyeeRichText.RyRichText richElementText = (RyRooyeeRichText.RyRichText) element;

                int start;
                // Style bits combine, so a bold italic element gives BOLD | ITALIC, which is 3.
                int flags = 0;
                int size = context.getResources().getDimensionPixelSize(R.dimen.chat_font_normal_size);
                start = spannableString.length();

                if (richElementText.isBold()) {
                    flags |= Typeface.BOLD;
                }
                if (richElementText.isItalic()) {
                    flags |= Typeface.ITALIC;
                }
                // The configured size name selects a dimension resource. A name outside the five
                // cases keeps the normal size read above.
                String chatFontSize = configuration.getString("sys_chat_font_size");
                switch (chatFontSize) {
                    case "small":
                        size = context.getResources().getDimensionPixelSize(R.dimen.chat_font_small_size);
                        break;
                    case "normal":
                        size = context.getResources().getDimensionPixelSize(R.dimen.chat_font_normal_size);
                        break;
                    case "big":
                        size = context.getResources().getDimensionPixelSize(R.dimen.chat_font_big_size);
                        break;
                    case "bigger":
                        size = context.getResources().getDimensionPixelSize(R.dimen.chat_font_bigger_size);
                        break;
                    case "thanbigger":
                        size = context.getResources().getDimensionPixelSize(R.dimen.chat_font_hbigger_size);
                        break;
                }

                // Text is black and links are blue whichever side sent the message.
                ColorStateList textColor = ColorStateList.valueOf(Color.BLACK);
                ColorStateList linkColor = ColorStateList.valueOf(Color.BLUE);

                replaceToken(spannableString, richElementText.getText());

                TextAppearanceSpan fontSpan = new TextAppearanceSpan(richElementText.getFontName(),
                        flags, size, textColor, linkColor);

                // The font span covers only this element's text, so separate text runs keep their
                // own bold, italic and family settings.
                spannableString.setSpan(fontSpan, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                if (!TextUtils.isEmpty(richElementText.getText())){
                    textExist = true;
                }
            } else if (element instanceof RyRooyeeRichText.RyRichImage) {
                RyRooyeeRichText.RyRichImage richImage = (RyRooyeeRichText.RyRichImage)element;
                int start = spannableString.length();
                // The image's toString() text is the placeholder the image span draws over.
                spannableString.append(richImage.toString());
                boolean inJustDecodeBounds;
                // With two or more elements, the image sits inside the normal bubble. Unless it is
                // the last element, a line break follows so the next element starts below it. For
                // example, [text, image, text] gets a newline after the image, while [text, image]
                // does not.
                if (elementCount >= 2) {
                    inJustDecodeBounds = false;
                    if (currentElement < elementCount) {
                        spannableString.append("\n");
                    }
                } else {
                    // a lone image draws its own bubble, so the text view loses its background
                    textView.setBackgroundResource(0);
                    textView.setPadding(0, 0, 0, 0);
                    // Here the flag only tells RooyeeImageSpan to merge the picture onto a bubble
                    // bitmap itself; it is unrelated to BitmapFactory decoding.
                    inJustDecodeBounds = true;
                }

                RooyeeImageSpan imageSpan = new RooyeeImageSpan(context, textView, richImage, callBack, isSent, inJustDecodeBounds);
                // The length is read after any newline was appended, so the image span and the
                // click span also cover that newline.
                spannableString.setSpan(imageSpan, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // The click span gets the full image URI rather than the thumbnail, plus the hash
                // that keys failImageHash.
                RooyeeImageClickableSpan clickArea = new RooyeeImageClickableSpan(richImage.getUri().toString(), me, richImage.getUri().getHash(), callBack);
                spannableString.setSpan(clickArea, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else if (element instanceof RyRooyeeRichText.RyRichAudio) {
                RyRooyeeRichText.RyRichAudio richAudio = (RyRooyeeRichText.RyRichAudio)element;
                int start = spannableString.length();
                spannableString.append(richAudio.toString());

                RooyeeAudioSpan audioSpan = new RooyeeAudioSpan(context, richAudio, callBack, isSent);
                spannableString.setSpan(audioSpan, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // Tapping toggles playback of this clip through the shared audio player.
                RooyeeAudioClickableSpan clickArea = new RooyeeAudioClickableSpan(richAudio.getUri().toString(), callBack);
                spannableString.setSpan(clickArea, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else if (element instanceof RyRooyeeRichText.RyRichVideo) {
                // A video always draws its own bubble, so the text view's background and padding
                // are cleared even when other elements are present.
                textView.setBackgroundResource(0);
                textView.setPadding(0, 0, 0, 0);
                RyRooyeeRichText.RyRichVideo richVideo = (RyRooyeeRichText.RyRichVideo)element;
                int start = spannableString.length();
                spannableString.append(richVideo.toString());

                RooyeeVideoSpan fileSpan = new RooyeeVideoSpan(context, richVideo, callBack, isSent);
                spannableString.setSpan(fileSpan, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                RooyeeVideoClickableSpan clickArea = new RooyeeVideoClickableSpan(richVideo, callBack, me, isSent);
                // The video click span receives me and isSent, but it keeps only the video URI and
                // the callback.
                spannableString.setSpan(clickArea, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else if (element instanceof RyRooyeeRichText.RyRichFile) {
                RyRooyeeRichText.RyRichFile richFile = (RyRooyeeRichText.RyRichFile)element;
                int start = spannableString.length();
                spannableString.append(richFile.toString());

                RooyeeFileSpan fileSpan = new RooyeeFileSpan(context, richFile, callBack, isSent);
                spannableString.setSpan(fileSpan, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                RooyeeFileClickableSpan clickArea = new RooyeeFileClickableSpan(richFile, callBack, me, isSent);
                spannableString.setSpan(clickArea, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else if (element instanceof RyRooyeeRichText.RyRichLocationElement) {
                RyRooyeeRichText.RyRichLocationElement richLocation = (RyRooyeeRichText.RyRichLocationElement)element;
                int start = spannableString.length();
                spannableString.append(richLocation.toString());

                // The location view span draws a static map; the click span opens the location
                // screen.
                RooyeeLocationSpan locationSpan = new RooyeeLocationSpan(context, richLocation, callBack);
                spannableString.setSpan(locationSpan, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                RooyeeLocateClickableSpan locationArea = new RooyeeLocateClickableSpan(richLocation);
                spannableString.setSpan(locationArea, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }else if (element instanceof RyRooyeeRichText.RyRichRemind) {
                // Styled like a text element but with no bold or italic flags. Remind elements
                // always count as text, even when empty.
                RyRooyeeRichText.RyRichRemind richRemind = (RyRooyeeRichText.RyRichRemind) element;
                int start;
                int flags = 0;
                int size = context.getResources().getDimensionPixelSize(R.dimen.chat_font_normal_size);
                start = spannableString.length();

                String chatFontSize = configuration.getString("sys_chat_font_size");
                switch (chatFontSize) {
                    case "small":
                        size = context.getResources().getDimensionPixelSize(R.dimen.chat_font_small_size);
                        break;
                    case "normal":
                        size = context.getResources().getDimensionPixelSize(R.dimen.chat_font_normal_size);
                        break;
                    case "big":
                        size = context.getResources().getDimensionPixelSize(R.dimen.chat_font_big_size);
                        break;
                    case "bigger":
                        size = context.getResources().getDimensionPixelSize(R.dimen.chat_font_bigger_size);
                        break;
                    case "thanbigger":
                        size = context.getResources().getDimensionPixelSize(R.dimen.chat_font_hbigger_size);
                        break;
                }

                ColorStateList textColor = ColorStateList.valueOf(Color.BLACK);
                ColorStateList linkColor = ColorStateList.valueOf(Color.BLUE);
                // A null remind text appends nothing, which leaves the font span zero-length.
                spannableString.append(richRemind.getText() != null ? richRemind.getText() : "");
                TextAppearanceSpan fontSpan = new TextAppearanceSpan(richRemind.getText(),
                        flags, size, textColor, linkColor);

                spannableString.setSpan(fontSpan, start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                textExist = true;
            }else if(element instanceof RyRooyeeRichText.RyRichUrl){
                spannableString.append(" ");
                RyRooyeeRichText.RyRichUrl richUrl = (RyRooyeeRichText.RyRichUrl)element;

                String subject = richUrl.getTitle();
                final String url = richUrl.getUrl();

                if (!TextUtils.isEmpty(url)) {
                   String text;
                    if (!TextUtils.isEmpty(subject)) {
                        text = subject;
                    } else {
                        text = url;
                    }

                    if (URLUtil.isNetworkUrl(text)){
                        URLSpan urlSpan = new URLSpan(url);

                        int pos = spannableString.length();
                        spannableString.append(text);

                        // SPAN_EXCLUSIVE_EXCLUSIVE stops text appended later from extending the
                        // link.
                        spannableString.setSpan(urlSpan, pos, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Starts the browser from the clicked view's context. The other
                                // click spans here start activities from the bean's context with
                                // FLAG_ACTIVITY_NEW_TASK instead.
                                BrowserActivity_.intent(widget.getContext()).url(url).start();
                            }
                        };

                        int pos = spannableString.length();

                        spannableString.append(text);
                        spannableString.setSpan(underlineSpan, pos, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(clickableSpan, pos, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                textExist = true;
            }
        }
        // Appends a space when no element counted as text, as the preview builder does.
        if (!textExist) {
            spannableString.append(" ");
        }
        return spannableString;
    }

    /**
     * Treats the value as dp and returns rounded pixels. For example, 60 at density 3.0 gives 180.
     */
    int getDipNum(int dp) {
        float fdip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return Math.round(fdip);
    }

    /**
     * View span for a chat image. The constructor fixes the size once from the cached file's
     * bounds, keeping it between a 60dp minimum and the chat_image_max_size dimension. getView
     * then takes one of three paths: it decodes synchronously when a file was cached, shows the
     * failure icon for a known failed hash, or starts an asynchronous load reported through the
     * listener methods.
     */
    class RooyeeImageSpan extends CustomViewSpan implements ImageLoadingListener {
        private String imageUri;
        private UpdateCallback callback;
        private RyRooyeeRichText.RyRichImage richImage;
        boolean isSend;
        private TextView textView;
        boolean inJustDecodeBounds;
        /**
         * Set when a local file was found at construction; it selects the synchronous load path in
         * getView and suppresses the refresh in onLoadingComplete.
         */
        private boolean isCached = false;
        private int imageMaxSize;
        private int imageMinSize;
        private int width;
        private int height;
        private boolean isAnimate;

        public RooyeeImageSpan(Context context, TextView textView, RyRooyeeRichText.RyRichImage richImage, UpdateCallback callBack, boolean isSend, boolean inJustDecodeBounds) {
            super(context);
            this.imageUri = richImage.getUri().toString();
            this.callback = callBack;
            this.richImage = richImage;
            this.isSend = isSend;
            this.textView = textView;
            this.inJustDecodeBounds = inJustDecodeBounds;
            // Received images load the thumbnail URI; sent images keep the original URI.
            if (!isSend) {
                this.imageUri = RyUriUtils.createThumbnailUri(imageUri);
            }
            imageMaxSize = Math.round(context.getResources().getDimension(R.dimen.chat_image_max_size));
            imageMinSize = getDipNum(60);
            // Looks first in the image loader's disk cache for the chosen URI, then in the chat's
            // media store by service and hash.
            File image = imageLoader.getDiskCache().get(imageUri);
            if (!image.exists()) {
                String filePath = chat.getMediaLocalFile(richImage.getUri().getService(), richImage.getUri().getHash());
                if (filePath != null) {
                    image = new File(filePath);
                }
            }
            if (image != null && image.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the header, so outWidth and outHeight are filled without allocating
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image.getPath(), options);
                // Portrait images are sized by width, others by height. Take a 180px minimum and a
                // 600px maximum. A 100x400 portrait becomes 180 wide and 720 tall, then the height
                // is capped to 600. A 300x500 portrait keeps its size. An 800x1000 portrait
                // becomes 600 tall and 480 wide.
                if (options.outHeight > options.outWidth) {
                    float  scaleMinWidth = (float)imageMinSize / options.outWidth;
                    float scaleMaxWidth = (float)imageMaxSize / options.outWidth;
                    if (scaleMinWidth > 1.0f) {//width < imageMinSize
                        width = imageMinSize;
                        height = Math.round((float)options.outHeight / options.outWidth * imageMinSize);
                        height = height > imageMaxSize ? imageMaxSize : height;
                    } else if (scaleMinWidth < 1.0f && scaleMaxWidth > 1.0f) {//imageMinSize < width < imageMaxSize
                        width = options.outWidth;
                        height = options.outHeight;
                    } else {//width > imageMaxSize
                        height = imageMaxSize;
                        width = Math.round((float)options.outWidth / options.outHeight * imageMaxSize);
                    }
                } else {
                    // Same rules with the axes swapped. For example, a 400x100 image becomes 180
                    // tall and 720 wide, then the width is capped to 600.
                    float  scaleMinHeight = (float)imageMinSize / options.outHeight;
                    float scaleMaxHeight = (float)imageMaxSize / options.outHeight;
                    if (scaleMinHeight > 1.0f) {//height < imageMinSize
                        height = imageMinSize;
                        width = Math.round((float)options.outWidth / options.outHeight * imageMinSize);
                        width = width > imageMaxSize ? imageMaxSize : width;
                    } else if (scaleMinHeight < 1.0f && scaleMaxHeight > 1.0f) {//imageMinSize < height < imageMaxSize
                        width = options.outWidth;
                        height = options.outHeight;
                    } else {//height > imageMaxSize
                        width = imageMaxSize;
                        height = Math.round((float)options.outHeight / options.outWidth * imageMaxSize);
                    }
                }

                isCached = true;
            } else {
                // Without a local file, a 60dp square is used. onLoadingComplete later calls
                // notifyDataUpdate so a rebuilt span can measure the downloaded file.
                width = getDipNum(60);
                height = getDipNum(60);
            }
        }

        @Override
        protected int getWidth() {
            return width;
        }

        @Override
        protected int getHeight() {
            return height;
        }

        @Override
        public View getView(View convertView) {
            if (convertView == null) {
                // Inflates the image layout only when there is no view to reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.view_rich_image, null);
            }
            ImageView imageView = (ImageView)convertView.findViewById(R.id.image_view);
            ImageView image_play = (ImageView)convertView.findViewById(R.id.image_play);
            View view = convertView.findViewById(R.id.tip_reload);
            // The play overlay is shown only when isAnimate is set.
            if (isAnimate) {
                image_play.setVisibility(View.VISIBLE);
            } else {
                image_play.setVisibility(View.GONE);
            }
            if (isCached) {
                // On the cached path, loadImageSync blocks the calling thread and decodes at the
                // precomputed width and height, so the view is complete when returned.
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.ARGB_4444);
                // For a lone image, the decoded bitmap is merged onto a nine-patch bubble of the
                // same width and height. The sent or received background is chosen by isSend.
                if (inJustDecodeBounds) {
                    builder.postProcessor(new BitmapProcessor() {
                        @Override
                        public Bitmap process(Bitmap bitmap) {
                            Bitmap background;
                            if (isSend) {
                                background = BitmapUtils.getNinePatch(context, R.drawable.chat_background_to, width, height);
                            } else {
                                background = BitmapUtils.getNinePatch(context, R.drawable.chat_background_from, width, height);
                            }
                            return BitmapUtils.mergeBitmap(background, bitmap, width, height);
                        }
                    });
                }
                DisplayImageOptions options = builder.build();
                imageView.setImageBitmap(imageLoader.loadImageSync(imageUri, new ImageSize(width, height), options));
            } else if (failImageHash.contains(richImage.getUri().getHash())) {
                imageView.setImageResource(R.drawable.chat_image_download_failed);
                view.setVisibility(View.VISIBLE);
            } else {
                // The reload tip is hidden here because a reused view may still show it from an
                // earlier failed image.
                view.setVisibility(View.GONE);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.chat_image_downloading)
                        .showImageForEmptyUri(R.drawable.chat_image_download_failed)
                        .showImageOnFail(R.drawable.chat_image_download_failed)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.ARGB_4444)
                        .build();
                // Loads asynchronously with this span as listener; start, failure, completion and
                // cancellation come back through the methods below.
                imageLoader.displayImage(imageUri, imageView, options, this, null);
            }

            return convertView;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (callback != null && callback.getProgressBarView() != null) {
                callback.getProgressBarView().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // The failure is recorded only when a callback exists; the next draw then shows the
            // failed icon and reload tip.
            if (callback != null) {
                if (callback.getProgressBarView() != null) {
                    callback.getProgressBarView().setVisibility(View.GONE);
                }
                callback.updateTextView();
                failImageHash.add(richImage.getUri().getHash());
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Cached images already have their real size, so only an uncached load hides the
            // progress bar and asks the owner to refresh.
            if (callback != null && !isCached) {
                if (callback.getProgressBarView() != null) {
                    callback.getProgressBarView().setVisibility(View.GONE);
                }
                callback.notifyDataUpdate();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // Cancellation also marks the hash as failed, but only when the callback exposes a
            // progress bar view.
            if (callback != null && callback.getProgressBarView() != null) {
                callback.getProgressBarView().setVisibility(View.GONE);
                failImageHash.add(richImage.getUri().getHash());
            }
        }
    }

    /**
     * View span for a notice that carries a picture. The picture is fitted inside a
     * chat_image_max_size square, and the width reserves an extra 60dp for the subject and content
     * text. Loading follows the same cached, failed or asynchronous paths as RooyeeImageSpan,
     * without the bubble merge.
     */
    class RooyeeNoticeSpan extends CustomViewSpan implements ImageLoadingListener {
        private boolean isCached = false;
        private String imageUri;
        private String noticeSubject;
        private String noticeContent;
        private String noticeUrl;

        private UpdateCallback callback;
        private RyRooyeeRichText.RyRichImage richImage;
        boolean isSend;
        private int imageMaxSize;
        private int width;
        private int height;

        public RooyeeNoticeSpan(Context context, String subject, String content, RyRooyeeRichText.RyRichImage richImage,
                                String url, UpdateCallback callBack, boolean isSend) {
            super(context);
            this.callback = callBack;
            this.isSend = isSend;
            this.noticeSubject = subject;
            this.noticeContent = content;
            this.noticeUrl = url;
            this.richImage = richImage;

            // With no image the span is a 90x40dp text-only card and imageUri stays null.
            if (richImage != null) {
                imageUri = richImage.getUri().toString();
                // Notices always use the thumbnail URI, whether the notice was sent or received.
                imageUri = RyUriUtils.createThumbnailUri(imageUri);

                imageMaxSize = Math.round(context.getResources().getDimension(R.dimen.chat_image_max_size));

                File image = imageLoader.getDiskCache().get(imageUri);
                if (!image.exists()) {
                    String filePath = chat.getMediaLocalFile(richImage.getUri().getService(), richImage.getUri().getHash());
                    if (filePath != null) {
                        image = new File(filePath);
                    }
                }
                if (image != null && image.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds is false here, so the whole bitmap is decoded only to
                    // read its dimensions.
                    options.inJustDecodeBounds = false;
                    BitmapFactory.decodeFile(image.getPath(), options);

                    ImageSize srcSize = new ImageSize(options.outWidth, options.outHeight);
                    ImageSize targetSize = new ImageSize(imageMaxSize, imageMaxSize);
                    // The scale factor fits the source inside the square. When it exceeds 1, the
                    // image is already smaller and keeps its size. For example, with a 600px
                    // maximum and 60dp at 180px, a 1200x800 picture gets scale 0.5, giving a width
                    // of 600 + 180 = 780 and a height of 400.
                    float scaleImge = ImageSizeUtils.computeImageScale(srcSize, targetSize, ViewScaleType.FIT_INSIDE, true);
                    if (scaleImge > 1.0f) {
                        width = options.outWidth + getDipNum(60);
                        height = options.outHeight;
                    } else {
                        width = Math.round(options.outWidth * scaleImge) + getDipNum(60);
                        height = Math.round(options.outHeight * scaleImge);
                    }

                    isCached = true;
                } else {
                    // An image not yet available locally gets a 120x40dp placeholder size.
                    width = getDipNum(120);
                    height = getDipNum(40);
                }
            } else {
                width = getDipNum(90);
                height = getDipNum(40);
            }
        }

        @Override
        protected int getWidth() {
            return width;
        }

        @Override
        protected int getHeight() {
            return height;
        }

        public String getUrl() {
            return noticeUrl;
        }

        @Override
        public View getView(View convertView) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_rich_with_subject, null);
            }
            ImageView imageView = (ImageView)convertView.findViewById(R.id.image_view);
            TextView subjectTextView = (TextView)convertView.findViewById(R.id.subject_text);
            TextView contentTextView = (TextView)convertView.findViewById(R.id.content_text);

            // An empty subject or content hides its TextView instead of showing a blank line.
            if (TextUtils.isEmpty(noticeSubject)) {
                subjectTextView.setVisibility(View.GONE);
            } else {
                subjectTextView.setText(noticeSubject);
            }
            if (TextUtils.isEmpty(noticeContent)) {
                contentTextView.setVisibility(View.GONE);
            } else {
                contentTextView.setText(noticeContent);
            }

            // imageUri is empty only when the notice had no image, in which case the image view is
            // hidden.
            if (TextUtils.isEmpty(imageUri)) {
                imageView.setVisibility(View.GONE);
            } else {
                if (isCached) {
                    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.ARGB_4444);
                    DisplayImageOptions options = builder.build();
                    imageView.setImageBitmap(imageLoader.loadImageSync(imageUri, new ImageSize(width, height), options));
                } else if (failImageHash.contains(richImage.getUri().getHash())) {
                    imageView.setImageResource(R.drawable.chat_image_download_failed);
                } else {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.chat_image_downloading)
                            .showImageForEmptyUri(R.drawable.chat_image_download_failed)
                            .showImageOnFail(R.drawable.chat_image_download_failed)
                            .cacheInMemory(true)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.ARGB_4444)
                            .build();
                    imageLoader.displayImage(imageUri, imageView, options, this, null);
                }
            }

            return convertView;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (callback != null && callback.getProgressBarView() != null) {
                callback.getProgressBarView().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (callback != null) {
                if (callback.getProgressBarView() != null) {
                    callback.getProgressBarView().setVisibility(View.GONE);
                }
                // On failure the text view is redrawn and the hash is recorded, so later draws
                // show the failure icon.
                callback.updateTextView();
                failImageHash.add(richImage.getUri().getHash());
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // As with images, only an uncached load triggers a data refresh.
            if (callback != null && !isCached) {
                if (callback.getProgressBarView() != null) {
                    callback.getProgressBarView().setVisibility(View.GONE);
                }
                callback.notifyDataUpdate();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (callback != null && callback.getProgressBarView() != null) {
                callback.getProgressBarView().setVisibility(View.GONE);
                failImageHash.add(richImage.getUri().getHash());
            }
        }
    }

    /**
     * Span for a drawable such as an animated image. It draws the drawable at its intrinsic size
     * and registers itself as the drawable's callback on each draw. Each invalidation of the
     * drawable becomes an updateTextView call.
     */
    class GifImageSpan extends DynamicDrawableSpan implements Drawable.Callback {
        private Drawable drawable;
        private UpdateCallback callback;

        public GifImageSpan(Drawable d,
                                   UpdateCallback callback, int verticalAlignment) {
            super(verticalAlignment);
            drawable = d;
            this.callback = callback;
            d.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            if (drawable != null) {
                canvas.save();
                // Bottom-aligns the drawable in the line. For ALIGN_BASELINE it is raised by the
                // font descent so its bottom sits on the baseline. For example, bottom 100,
                // drawable height 40 and descent 8 give transY 52.
                int transY = bottom - drawable.getBounds().bottom;
                if (mVerticalAlignment == ALIGN_BASELINE) {
                    transY -= paint.getFontMetricsInt().descent;
                }
                canvas.translate(x, transY);
                drawable.setCallback(this);
                drawable.draw(canvas);
                canvas.restore();
            }
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (drawable != null) {
                Rect rect = drawable.getBounds();
                // Makes the line tall enough for the drawable above the baseline with nothing
                // below it. The drawable's width is returned as the span's advance.
                if (fm != null) {
                    fm.ascent = -rect.bottom;
                    fm.descent = 0;
                    fm.top = fm.ascent;
                    fm.bottom = 0;
                }
                return rect.right;
            }
            return 0;
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            // Without a callback, invalidations are dropped.
            if (callback != null) {
                callback.updateTextView();
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    }

    class RooyeeImageClickableSpan extends ClickableSpan {
        private String imageUrl;
        private String me;
        private String hash;
        private UpdateCallback callback;

        RooyeeImageClickableSpan(String url, String me, String hash, UpdateCallback callBack) {
            this.imageUrl = url;
            this.me = me;
            this.hash = hash;
            this.callback = callBack;
        }

        /**
         * A tap on a failed image clears its hash and calls notifyDataUpdate so the image span
         * tries the download again. Otherwise a non-null view tag consumes the tap and is cleared.
         * Only an untagged view opens a viewer: the prescription viewer when the URL contains
         * "type=chufang", the photo viewer otherwise.
         */
        @Override
        public void onClick(View widget) {
            if (failImageHash.contains(hash)) {
                failImageHash.remove(hash);
                callback.notifyDataUpdate();
            } else {
                // The file, audio, video and location click spans follow the same convention: any
                // tag present swallows one tap and is then cleared.
                Object object = widget.getTag();
                if (object != null) {
                    widget.setTag(null);
                } else {
                    if (imageUrl.contains("type=chufang")) {
                        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not
                        // an Activity.
                        PrescriptionCheckingActivity_.intent(context).url(imageUrl).jid(me).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                    } else {
                        PhotoViewerActivity_.intent(context).jid(me).url(imageUrl).cacheOnDisk(true).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                    }
                }
            }
        }
    }

    class RooyeeFileClickableSpan extends ClickableSpan {
        private RyRooyeeRichText.RyRichFile richFile;
        private UpdateCallback callback;
        private String jid;
        private boolean isSent;

        RooyeeFileClickableSpan(RyRooyeeRichText.RyRichFile richFile, UpdateCallback callBack, String jid, boolean isSent) {
            this.richFile = richFile;
            this.callback = callBack;
            this.jid = jid;
            this.isSent = isSent;
        }

        /**
         * While the tag equals RESULTFILE the tap is ignored and the tag is kept. Any other tag is
         * cleared and swallows the tap. With no tag, the file session screen opens with the file's
         * session, URI, name, size, MIME type, direction and receive-result flag.
         */
        @Override
        public void onClick(View widget) {
            Object object = widget.getTag();
            if (!RESULTFILE.equals(object)) {
                if (object != null) {
                    widget.setTag(null);
                } else {
                    FileSessionActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).jid(jid).session(richFile.getSession()).uri(richFile.getUri().toString())
                            .fileName(richFile.getFileName()).fileSize(richFile.getSize()).mimeType(richFile.getMime())
                            .isSent(isSent).isRecvResult(richFile.isFileRecvResult()).start();
                }
            }
        }
    }

    /**
     * Fixed-size file card, chat_item_max wide and 60dp tall, showing the file's icon, name, size
     * and transfer state.
     */
    class RooyeeFileSpan extends CustomViewSpan {
        private RyRooyeeRichText.RyRichFile richFile;
        private UpdateCallback callback;
        private boolean isSent;
        private int width;

        RooyeeFileSpan(Context context, RyRooyeeRichText.RyRichFile richFile, UpdateCallback callBack, boolean isSent) {
            super(context);
            this.isSent = isSent;
            this.richFile = richFile;
            this.callback = callBack;
            width = Math.round(context.getResources().getDimension(R.dimen.chat_item_max));
        }

        @Override
        protected int getWidth() {
            return width;
        }

        @Override
        protected int getHeight() {
            return getDipNum(60);
        }

        @Override
        public View getView(View convertView) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_rich_file_session, null);
            }
            ImageView fileImage = (ImageView)convertView.findViewById(R.id.file_image);
            TextView fileName = (TextView)convertView.findViewById(R.id.file_name);
            TextView fileSize = (TextView)convertView.findViewById(R.id.file_size);
            TextView fileState = (TextView)convertView.findViewById(R.id.file_state);

            String name = richFile.getFileName();
            // The icon's MIME type is derived from the file name, not taken from
            // richFile.getMime().
            String mime = RyFileUtils.getMimeType(name);

            applicationBean.setImageByMimeType(fileImage, mime);
            // Names longer than 15 characters keep their first 14 characters plus "...". For
            // example, a 20-character name shows as 17 characters.
            if (name.length() > 15) {
                name = name.substring(0, 14) + "...";
            }
            fileName.setText(name);
            fileSize.setText(RyFileUtils.readableFileSize(richFile.getSize()));

            RyFileSession fileSession = fileSessionManager.getFileSession(richFile.getSession());
            // A session that exists and is not complete shows its progress. Otherwise a final
            // status is shown. Receive-result entries hide the icon and tag the host view with
            // RESULTFILE so the click span ignores taps.
            if (fileSession == null || fileSession.getState() == RyFileSession.State.complete) {
                if(richFile.isFileRecvResult()){
                    fileImage.setVisibility(View.GONE);

                    callback.setViewTag(RESULTFILE);
                    if(richFile.isFileRecvSuccess()){
                        fileState.setText(context.getString(R.string.recv_file_success));
                    }else{
                        fileState.setText(context.getString(R.string.recv_file_failed));
                    }

                 }else if(isSent){
                    fileState.setText(context.getString(R.string.uploaded));
                }else {
                    // A received file counts as downloaded when the session reports success or the
                    // local file exists.
                    String localPath = fileSessionManager.getSessionLocalFile(richFile.getSession());
                    File file = new File(localPath);
                    if (fileSessionManager.isSessionSuccess(richFile.getSession()) || file.exists()) {
                        fileState.setText(context.getString(R.string.downloaded));
                    } else {
                        fileState.setText(context.getString(R.string.no_download));
                    }
                }
            } else {
                // Prints the progress with two decimals and a literal percent sign; for example,
                // 42.5 becomes "42.50%".
                fileState.setText(String.format("%.2f%%", fileSession.getProgress()));
            }

            return convertView;
        }
    }

    /**
     * Map preview card fixed at 150x100dp. Its image is a static map request built once from
     * converted coordinates, with the location description shown as text.
     */
    class RooyeeLocationSpan extends CustomViewSpan  implements ImageLoadingListener{
        private RyRooyeeRichText.RyRichLocationElement richLocation;
        private UpdateCallback callBack;
        private String imageUri;
        int width;
        int height;

        RooyeeLocationSpan(Context context, RyRooyeeRichText.RyRichLocationElement richLocation, UpdateCallback callBack) {
            super(context);

            this.richLocation = richLocation;
            this.callBack = callBack;

            width = getDipNum(150);
            height = getDipNum(100);

            // The coordinates pass through ChinaMapShift.bd_encrypt, then are written as "lat,lng"
            // for both the map centre and the marker.
            ChinaMapShift.Location bdLocation = ChinaMapShift.bd_encrypt(new ChinaMapShift.Location(richLocation.getLat(), richLocation.getLon()));
            String location = bdLocation.getLat() + "," + bdLocation.getLng();
            // The request's width and height are the pixel values from getDipNum, so the fetched
            // map matches the span's own size.
            imageUri = "http://api.map.baidu.com/staticimage?center=" + location + "&width=" + width + "&height=" + height + "&zoom=16&markers=" + location + "&markerStyles=m,,0xff0000";
        }

        @Override
        protected int getWidth() {
            return width;
        }

        @Override
        protected int getHeight() {
            return height;
        }

        @Override
        public View getView(View convertView) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_rich_location, null);
            }
            TextView location_addr = (TextView)convertView.findViewById(R.id.location_addr);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.location_image);

            if (richLocation != null) {
                location_addr.setText(richLocation.getDescription());
            }
            File image = imageLoader.getDiskCache().get(imageUri);
            // On a disk-cache hit the map decodes synchronously in RGB_565. Otherwise it loads
            // asynchronously with the location icon as the loading, empty and failure image.
            if (image.exists()) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                imageView.setImageBitmap(imageLoader.loadImageSync(imageUri, new ImageSize(getWidth(), getHeight()), options));
            } else {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.ic_location)
                        .showImageForEmptyUri(R.drawable.ic_location)
                        .showImageOnFail(R.drawable.ic_location)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                imageLoader.displayImage(imageUri, imageView, options, this, null);
            }

            return convertView;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Only completion refreshes the owner; start, failure and cancellation are ignored.
            if (callBack != null) {
                callBack.notifyDataUpdate();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    class RooyeeAudioSpan extends CustomViewSpan {
        private RyRooyeeRichText.RyRichAudio audio;
        private UpdateCallback callback;
        private boolean isSent;
        private int height;

        RooyeeAudioSpan(Context context, RyRooyeeRichText.RyRichAudio audio, UpdateCallback callBack, boolean isSent) {
            super(context);
            this.isSent = isSent;
            this.audio = audio;
            this.callback = callBack;

            // Height equals the sent voice icon's bitmap height in pixels, decoded once per span.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_voice_playing_to);
            this.height = bitmap.getHeight();
        }

        @Override
        protected int getWidth() {
            // Width grows by 2dp per whole second from 80dp and is capped at 130dp. For example,
            // 10 s gives 100dp, and 25 s or more gives 130dp.
            int widthTemp = ((int)audio.getLength() / 1000) * 2 + 80;
            if (widthTemp > 130) {
                widthTemp = 130;
            }
            return getDipNum(widthTemp);
        }

        @Override
        protected int getHeight() {
            return height;
        }

        @Override
        public View getView(View convertView) {
            if (convertView == null) {
                // isSent picks the layout only when a new view is inflated; a reused view keeps
                // the layout it was inflated with.
                if (isSent) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_rich_voice_to, null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_rich_voice_from, null);
                }
            }
            ImageView imageView = (ImageView)convertView.findViewById(R.id.voice_image_view);
            TextView lengthView = (TextView)convertView.findViewById(R.id.voice_length);

            // Shows whole seconds followed by a double quote; for example, 12500 ms shows as 12".
            String length = String.format("%d\"", audio.getLength() / 1000);
            lengthView.setText(length);

            // Only the span whose URI is the player's current one reflects player state: loading
            // shows the progress bar, otherwise an animation frame is chosen. Every other audio
            // span shows the static icon.
            if (audioPlayer.isCurrentUri(audio.getUri().toString())) {
                if (audioPlayer.isLoading()) {
                    if (callback.getProgressBarView() != null) {
                        callback.getProgressBarView().setVisibility(View.VISIBLE);
                    }
                } else {
                    setDrawable(imageView, isSent);
                    if (callback.getProgressBarView() != null) {
                        callback.getProgressBarView().setVisibility(View.GONE);
                    }
                }
            } else {
                imageView.setImageResource(isSent ? R.drawable.chat_voice_playing_to : R.drawable.chat_voice_playing_from);
                if (callback.getProgressBarView() != null) {
                    callback.getProgressBarView().setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        private void setDrawable(ImageView imageView, boolean isSent) {
            // Chooses one of three frames from the playback position modulo 7: remainders 0–2 give
            // frame 1, 3–4 give frame 2, 5–6 give frame 3. For example, position 1200 gives 3 and
            // frame 2. Redraws come every 500 ms from the click span's runnable.
            int amp = audioPlayer.getCurrentPosition() % 7;
            RyLog.d("amp = %d", amp);
            if (amp <= 2) {
                imageView.setImageResource(isSent ? R.drawable.chat_voice_playing_to1 : R.drawable.chat_voice_playing_from1);
            } else if (amp <= 4) {
                imageView.setImageResource(isSent ? R.drawable.chat_voice_playing_to2 : R.drawable.chat_voice_playing_from2);
            } else {
                imageView.setImageResource(isSent ? R.drawable.chat_voice_playing_to3 : R.drawable.chat_voice_playing_from3);
            }
        }
    }

    class RooyeeAudioClickableSpan extends ClickableSpan implements RooyeeAudioPlayer.Listener {
        /**
         * Polls every 500 ms while the player is playing or loading, redrawing the text view each
         * time. It stops rescheduling itself once neither state holds.
         */
        private final Runnable mUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                if (audioPlayer.isPlaying() || audioPlayer.isLoading()) {
                    handler.postDelayed(mUpdateRunnable, 500);
                    if (callback != null) {
                        callback.updateTextView();
                    }
                }
            }
        };
        /**
         * Created on the thread that builds the span, which therefore needs a Looper.
         */
        private Handler handler = new Handler();
        private WakeLock wakeLock;

        private String uri;
        private UpdateCallback callback;

        RooyeeAudioClickableSpan(String uri, UpdateCallback callBack) {
            this.uri = uri;
            this.callback = callBack;
        }

        @Override
        public void onClick(View widget) {
            Object object = widget.getTag();
            if (object != null) {
                widget.setTag(null);
            } else {
                // Tapping the clip that is currently playing stops it. In every other case this
                // span becomes the player's listener and plays its URI.
                if (audioPlayer.isCurrentUri(uri) && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                } else {
                    audioPlayer.setListener(this);
                    audioPlayer.play(uri);
                }
            }
        }

        @Override
        public void onPlay() {
            RyLog.d("onPlay");
            // Starts the redraw poller and refreshes the owner so the playing state appears.
            handler.post(mUpdateRunnable);
            if (callback != null) {
                callback.notifyDataUpdate();
            }
            // A screen-bright wake lock keeps the display on during playback. Because it is not
            // reference-counted, the single release in onStop frees it however many times acquire
            // ran.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "audio");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }

        @Override
        public void onLoaded() {
            RyLog.d("onLoaded");
            // Loading also starts the poller, so the progress bar is redrawn while the clip
            // buffers.
            handler.post(mUpdateRunnable);
            if (callback != null) {
                callback.notifyDataUpdate();
            }
        }

        @Override
        public void onStop() {
            RyLog.d("onStop");
            if (callback != null) {
                callback.notifyDataUpdate();
            }
            // Releases only a lock that is still held.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Video thumbnail card. Its size comes from the cached thumbnail fitted inside a
     * chat_image_max_size square. The thumbnail is drawn onto a sent or received bubble background
     * whenever it is decoded synchronously.
     */
    class RooyeeVideoSpan extends CustomViewSpan implements ImageLoadingListener {
        private String imageUri;
        private UpdateCallback callback;
        private RyRooyeeRichText.RyRichVideo richVideo;
        boolean isSend;
        private int imageMaxSize;
        private boolean isCached = false;
        private int width;
        private int height;

        RooyeeVideoSpan(Context context, RyRooyeeRichText.RyRichVideo richVideo, UpdateCallback callBack, boolean isSend) {
            super(context);
            this.isSend = isSend;
            this.richVideo = richVideo;
            this.callback = callBack;
            this.imageUri = RyUriUtils.createThumbnailUri(richVideo.getUri().toString());

            imageMaxSize = Math.round(context.getResources().getDimension(R.dimen.chat_image_max_size));
            File image = imageLoader.getDiskCache().get(imageUri);
            // Only the disk cache is checked; image spans also look in the chat media store.
            if (image != null && image.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image.getPath(), options);

                ImageSize srcSize = new ImageSize(options.outWidth, options.outHeight);
                ImageSize targetSize = new ImageSize(imageMaxSize, imageMaxSize);
                float scaleImge = ImageSizeUtils.computeImageScale(srcSize, targetSize, ViewScaleType.FIT_INSIDE, true);
                // Small thumbnails keep their size and large ones shrink to fit. For example, a
                // 600px maximum and a 1920x1080 thumbnail give scale 0.3125, so the card is
                // 600x338.
                if (scaleImge > 1.0f) {
                    width = options.outWidth;
                    height = options.outHeight;
                } else {
                    width = Math.round(options.outWidth * scaleImge);
                    height = Math.round(options.outHeight * scaleImge);
                }

                isCached = true;
            } else {
                width = getDipNum(60);
                height = getDipNum(60);
            }
        }

        @Override
        protected int getWidth() {
            return width;
        }

        @Override
        protected int getHeight() {
            return height;
        }

        @Override
        public View getView(View convertView) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_rich_video, null);
            }
            ImageView imageView = (ImageView)convertView.findViewById(R.id.image_view);

            if (isCached) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.ARGB_4444)
                        .postProcessor(new BitmapProcessor() {
                            @Override
                            public Bitmap process(Bitmap bitmap) {
                                Bitmap background;
                                if (isSend) {
                                    background = BitmapUtils.getNinePatch(context, R.drawable.chat_background_to, width, height);
                                } else {
                                    background = BitmapUtils.getNinePatch(context, R.drawable.chat_background_from, width, height);
                                }
                                return BitmapUtils.mergeBitmap(background, bitmap, width, height);
                            }
                        })
                        .build();
                Bitmap bitmap = imageLoader.loadImageSync(imageUri, new ImageSize(width, height), options);
                // When the cached file no longer decodes, the hash is marked failed, the
                // disk-cache entry is removed and the failure icon is shown.
                if (bitmap == null) {
                    failImageHash.add(richVideo.getUri().getHash());
                    imageLoader.getDiskCache().remove(imageUri);
                    imageView.setImageResource(R.drawable.chat_image_download_failed);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            } else if (failImageHash.contains(richVideo.getUri().getHash())) {
                imageView.setImageResource(R.drawable.chat_image_download_failed);
            } else {
                // In this path, empty and failed loads both show the downloading icon rather than
                // the failure icon.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.chat_image_downloading)
                        .showImageForEmptyUri(R.drawable.chat_image_downloading)
                        .showImageOnFail(R.drawable.chat_image_downloading)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.ARGB_4444)
                        .build();

                imageLoader.displayImage(imageUri, imageView, options, this, null);
            }

            // The progress bar follows the shared video player only for the span whose URI is
            // current; other spans hide it.
            if (videoPlayer.isCurrentUri(richVideo.getUri().toString())) {
                if (videoPlayer.isLoading()) {
                    if (callback.getProgressBarView() != null) {
                        callback.getProgressBarView().setVisibility(View.VISIBLE);
                    }
                } else {
                    if (callback.getProgressBarView() != null) {
                        callback.getProgressBarView().setVisibility(View.GONE);
                    }
                }
            } else {
                if (callback.getProgressBarView() != null) {
                    callback.getProgressBarView().setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed thumbnail load redraws the text view and records the hash.
            if (callback != null) {
                callback.updateTextView();
                failImageHash.add(richVideo.getUri().getHash());
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The owner is refreshed only for an uncached thumbnail that produced a bitmap.
            if (callback != null && !isCached && loadedImage != null) {
                if (loadedImage != null) {
                    callback.notifyDataUpdate();
                } else {
                    callback.updateTextView();
                    failImageHash.add(richVideo.getUri().getHash());
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // Cancellation marks the hash as failed only when a progress bar view exists.
            if (callback != null && callback.getProgressBarView() != null) {
                callback.getProgressBarView().setVisibility(View.GONE);
                failImageHash.add(richVideo.getUri().getHash());
            }
        }
    }

    class RooyeeVideoClickableSpan extends ClickableSpan implements RooyeeVideoPlayer.Listener {
        private WakeLock wakeLock;

        private final Runnable mUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                // Polls every 500 ms only while the video player is loading; the audio poller also
                // keeps running while playing.
                if (videoPlayer.isLoading()) {
                    handler.postDelayed(mUpdateRunnable, 500);
                    if (callback != null) {
                        callback.updateTextView();
                    }
                }
            }
        };
        private Handler handler = new Handler();

        private String uri;
        private UpdateCallback callback;

        RooyeeVideoClickableSpan(RyRooyeeRichText.RyRichVideo richVideo, UpdateCallback callBack, String me, boolean isSent) {
            this.uri = richVideo.getUri().toString();
            this.callback = callBack;
        }

        @Override
        public void onClick(View widget) {
            Object object = widget.getTag();
            if (object != null) {
                widget.setTag(null);
            } else {
                // Every untagged tap registers this span and plays the URI; unlike the audio span,
                // there is no stop toggle.
                videoPlayer.setListener(this);
                videoPlayer.play(uri);
            }
        }

        @Override
        public void onPlay() {
            RyLog.d("onPlay");
            handler.post(mUpdateRunnable);
            if (callback != null) {
                callback.notifyDataUpdate();
            }
            // The wake lock works as in the audio span and is released in onStop.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "audio");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }

        @Override
        public void onLoaded() {
            RyLog.d("onLoaded");
            handler.post(mUpdateRunnable);
            if (callback != null) {
                callback.notifyDataUpdate();
            }
        }

        @Override
        public void onStop() {
            RyLog.d("onStop");
            if (callback != null) {
                callback.notifyDataUpdate();
            }
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    class RooyeeNoticeClickableSpan extends ClickableSpan {
        private String noticeUrl;

        public RooyeeNoticeClickableSpan(String url) {
            noticeUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // Opens the in-app browser only for a non-empty URL, and it does not consult the view
            // tag.
            if (!TextUtils.isEmpty(noticeUrl)) {
                BrowserActivity_.intent(context).url(noticeUrl).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            }
        }
    }

    class RooyeeLocateClickableSpan extends ClickableSpan {
        private RyRooyeeRichText.RyRichLocationElement location;

        RooyeeLocateClickableSpan(RyRooyeeRichText.RyRichLocationElement location) {
            this.location = location;
        }

        @Override
        public void onClick(View widget) {
            Object object = widget.getTag();
            if (object != null) {
                widget.setTag(null);
            } else {
                // Opens the location screen in view mode with the element's accuracy, description
                // and latitude and longitude, before the map conversion used for the preview.
                LocateActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .mode(LocateActivity.MODE_VIEW).accuracy(location.getAccuracy()).detDescription(location.getDescription())
                        .latitude(location.getLat()).longitude(location.getLon()).start();
            }
        }
    }

    /**
     * Returns the live set, not a copy, so changes made by callers affect how spans render.
     */
    public Set<String> getFailImageHash() {
        return failImageHash;
    }

    /**
     * Spans read this field each time they use it, so spans already built see the replacement set.
     */
    public void setFailImageHash(Set<String> failImageHash) {
        this.failImageHash = failImageHash;
    }


	/**
	 * Implemented by the owner of the rendered message. notifyDataUpdate is called when a load
	 * completes or playback state changes. updateTextView is called while polling and on load
	 * failures. setViewTag tags the host view. getProgressBarView may return null, and every
	 * caller here checks for that.
	 */
	public interface UpdateCallback {
        void notifyDataUpdate();
        void updateTextView();
        void setViewTag(String tag);
        View getProgressBarView();
    }
}
