/*
 * Extends Universal Image Loader's downloader so that "xmpp…" image URIs can be served from the
 * chat stack as well as from HTTP. HTTP URLs are percent-encoded before connecting. For xmpp URIs,
 * getStreamFromOtherSource parses the JID, command and "hash" parameter, then builds the stream
 * from one of three sources. A vCard avatar comes from vCardManager, with type-based placeholder
 * drawables when there is none. A discussion icon is a fixed drawable. A received file comes from
 * a local file when one exists, otherwise from sessionManager. The private helpers build
 * discussion-head data: they pick member JIDs, load vCard heads synchronously through the shared
 * ImageLoader, and split composite discussion JIDs.
 */
package com.lannonix.unicorn.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.tools.LogUtil;
import com.lannonix.unicorn.tools.RyFileUtils;
import com.lannonix.unicorn.tools.RyUriUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RooyeeImageDownloader extends BaseImageDownloader {
    private Context context;
    private RyJidProperty property;
    private RyConnection connection;
    private RyFileSessionManager sessionManager;
    private RyChat chat;
    private RyVCardManager vCardManager;
    private RyDiscussionManager discussionManager;
    private ImageLoader imageLoader;
    private RyRTPManager rtpManager;

    public RooyeeImageDownloader(Context context, RyConnection connection,
                                 RyFileSessionManager sessionManager,
                                 RyChat chat, RyVCardManager vCardManager,
                                 RyDiscussionManager discussionManager,
                                 RyJidProperty property, RyRTPManager ryRTPManager) {
        super(context);
        this.context = context;
        this.connection = connection;
        this.sessionManager = sessionManager;
        this.chat = chat;
        this.vCardManager = vCardManager;
        this.discussionManager = discussionManager;
        this.property = property;
        // The global ImageLoader singleton, which getVCardHead uses for synchronous loads of vCard
        // URIs.
        this.imageLoader = ImageLoader.getInstance();
        this.rtpManager = ryRTPManager;
    }

    /**
     * Returns false for an empty path and for any exception raised while checking, so callers only
     * need to test the boolean.
     */
    public static boolean isFileExist(String filePath) {
        boolean flag = false;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                flag = file.exists();
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Uri.encode leaves letters, digits and these characters as they are and percent-encodes
     * everything else. Spaces or non-ASCII in a URL get escaped, while separators such as ':',
     * '/', '?', '&' and existing '%' escapes keep the URL structure intact.
     */
    public String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%$";

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        // The whole URL is encoded here, so callers hand in the raw, unencoded address.
        String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        InputStream imageStream = null;
        if (imageUri != null && imageUri.toLowerCase(Locale.US).startsWith("xmpp")) {
            String jid = RyUriUtils.parseToJid(imageUri);
            String command = RyUriUtils.parseCommand(imageUri);
            Map<?, ?> params = RyUriUtils.parseParams(imageUri);
            // The "hash" parameter serves as the file id, and its extension, if any, drives the
            // MIME type.
            String fileid = (String) params.get("hash");
            String mContentType = RyFileUtils.getMimeType(fileid);
            if (RyUriUtils.VCARD.equals(command)) {
                // load() may throw RyXMPPException. The catch below then only logs, and null is
                // returned with no placeholder.
                RyVCard vCard = vCardManager.getVCard(jid);
                try {
                    vCard.load();
                    byte[] bytes = vCard.getAvatar();
                    if (bytes == null || bytes.length == 0) {
                        // When the vCard has no avatar bytes, a drawable is chosen by the JID's
                        // type: group, discussion or default head. An unknown type or another enum
                        // value leaves imageStream null here.
                        RyJidProperty.Type type = property.getType(jid);
                        if (type != null) {
                            switch (type) {
                                case groupchat:
                                    LogUtil.d(command);
                                    imageStream = context.getResources().openRawResource(R.drawable.ic_content_image_group);
                                    break;
                                case discuss:
                                    imageStream = context.getResources().openRawResource(R.drawable.ic_content_image_discussion);
                                    break;
                                case contact:
                                    imageStream = context.getResources().openRawResource(R.drawable.default_head);
                                    break;
                            }
                        }
                    }
                    // No placeholder for this type: fall back to the avatar bytes, or default_head
                    // when there are none
                    if (imageStream == null) {
                        imageStream = bytes != null ? new ByteArrayInputStream(bytes)
                                : context.getResources().openRawResource(R.drawable.default_head);
                    }
                } catch (RyXMPPException e) {
                    LogUtil.d(e.getMessage());
                }
            } else if (RyUriUtils.DISCUSS.equals(command)) {
                imageStream = context.getResources().openRawResource(R.drawable.ic_content_image_discussion);
            } else if (RyUriUtils.RECV_FILE.equals(command)) {
                // The part before the first dot is kept, e.g. "abc.jpg" becomes "abc" and "a.b.c"
                // becomes "a". The MIME type above was already taken from the full name.
                if (fileid.contains(".")) {
                    fileid = fileid.split("\\.")[0];
                }
                // A local copy of the media is preferred. Only when the path is empty or the file
                // is gone does the file session manager stream it, as a thumbnail or as the full
                // file according to the URI.
                String filePath = chat.getMediaLocalFile(jid, fileid);
                if (!TextUtils.isEmpty(filePath) && isFileExist(filePath)) {
                    imageStream = new FileInputStream(filePath);
                } else {
                    if (RyUriUtils.isThumbnailUri(imageUri)) {
                        imageStream = sessionManager.getInputStream(jid, fileid, mContentType, true);
                    } else {
                        imageStream = sessionManager.getInputStream(jid, fileid, mContentType);
                    }
                }
            }
        } else {
            // Non-xmpp URIs are rejected with an exception rather than answered with a null
            // stream.
            throw new UnsupportedOperationException("no vCard");
        }
        return imageStream;
    }

    /**
     * Caps the list at the first five JIDs. Two to four JIDs are all kept, and zero or one gives
     * null. For example, seven members give indexes 0 to 4, and three give all three. subList
     * returns a view backed by listJids.
     */
    private List<String> getDiscussHeadJids(List<String> listJids) {
        int count = listJids.size();
        List<String> jids = null;
        if (count >= 5) {
            jids = listJids.subList(0, 5);
        } else if (count > 1) {
            jids = listJids.subList(0, count);
        }
        return jids;
    }

    /**
     * Blocks until the image is loaded, falling back to default_head for an empty URI or a
     * failure. The post-processor returns the bitmap unchanged.
     */
    private Bitmap getVCardHead(String vcard) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        return bitmap;
                    }
                }).build();
        return imageLoader.loadImageSync(RyUriUtils.buildVCardUri(vcard), options);
    }

    /**
     * For a JID containing "==-==", ret[0] is the text before the marker plus "@" plus the server
     * parsed from the full JID. ret[1] is XMPPUtils.parseName of the text after the marker, which
     * starts 5 characters past the marker's start. Without the marker, ret[0] is the input and
     * ret[1] stays null.
     */
    private String[] splitDiscussJid(String fullJid) {
        String[] ret = new String[2];
        if (fullJid.contains("==-==")) {
            String user = fullJid.substring(0, fullJid.indexOf("==-=="));
            String name1 = fullJid.substring(fullJid.indexOf("==-==") + 5);
            String name2 = XMPPUtils.parseName(name1);
            String host = XMPPUtils.parseServer(fullJid);
            ret[0] = user + "@" + host;
            ret[1] = name2;
        } else {
            ret[0] = fullJid;
        }
        return ret;
    }

}
