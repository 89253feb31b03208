/*
 * Singleton helper that holds the injected XMPP managers, the image loader and the event bus,
 * reacts to bus events, and gives the UI avatar, bitmap, toast and link-opening utilities. After
 * injection it registers for sticky events. A connected-state event then loads the user's own
 * vCard and, when the server supports it, syncs message roaming on a background thread. Avatar
 * loading maps each JID through RyJidProperty to contact, group chat or discussion and builds
 * matching Universal Image Loader options and placeholders. Avatar-change events clear the cached
 * vCard URI and post a follow-up event, while discussion avatars use their own URI and a JID that
 * carries a hash of the member addresses.
 */
package com.lannonix.unicorn.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.BrowserActivity_;
import com.lannonix.unicorn.activity.MediaChatActivity_;
import com.lannonix.unicorn.activity.PhotoViewerActivity_;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.helper.AvatarDisplayer;
import com.lannonix.unicorn.image_loader.bitmap_processor.CircularBitmapProcessor;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.rest.VwintechApiMamager;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.BitmapUtils;
import com.lannonix.unicorn.tools.JavaUtils;
import com.lannonix.unicorn.tools.RyFileUtils;
import com.lannonix.unicorn.tools.RyUriUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.tools.updatemanager.UpdateManager;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.json.JSONObject;

/**
 * AndroidAnnotations keeps one instance, so the event registration and updateManager below are
 * shared by every caller.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ApplicationBean extends BaseBean {

    @Inject
    ImageLoader imageLoader;
    @Inject
    RyConfiguration configuration;
    @Inject
    RyContactManager contactManager;
    @Inject
    RyGroupChatManager groupChatManager;
    @Inject
    RyDiscussionManager discussionManager;

    @Inject
    RyConnection connection;
    @Inject
    RyPresenceManager presenceManager;

    @Inject
    RyJidProperty property;

    @Inject
    RyVCardManager vCardManager;

    @Inject
    RyOutbandAccounts outbandAccounts;

    @Inject
    RyFeatureManager featureManager;

    @Inject
    RyMessageRoamingManager roamingManager;

    @Inject
    RySessionManager sessionManager;

    @Inject
    EventBus eventBus;

    @Inject
    VwintechApiMamager apiManager;

    @Inject
    RyRTPManager rtpManager;

    /**
     * Sticky registration also delivers the last sticky event of each type handled here, so a
     * connection state posted before this bean existed still reaches onEvent.
     */
    @AfterInject
    @Override
    protected void afterInject() {
        super.afterInject();
        eventBus.registerSticky(this);
    }

    /**
     * After this the bean gets no further bus events until afterInject registers it again.
     */
    public void release() {
        eventBus.unregister(this);
    }

    /**
     * AndroidAnnotations runs this on a background executor when it is called through the bean, so
     * the blocking vCard load and roaming calls stay off the caller's thread. A vCard failure is
     * only printed and does not stop the roaming step.
     */
    @Background
    void afterConnected() {
        try {
            vCardManager.getVCard(connection.getJid()).load();
        } catch (RyXMPPException e) {
            e.printStackTrace();
        }
        // Roaming is attempted only when the feature manager reports server support, and its
        // exceptions are logged instead of thrown.
        if (featureManager.supportMessageRoaming()) {
            try {
                dealRoamingMessage();
            } catch (RyXMPPException e) {
                RyLog.e(e.getMessage());
            }
        }
    }

    private void afterDisconnected() {
    }

    /**
     * The roaming switch is read once and used twice: recent contacts are attached only when it is
     * on, and it is stored under "user_roaming_message_on" in both cases. If isMessageRoamingOpen
     * or attachRecentContacts throws, the flag is not written and group chats are not refreshed.
     */
    public void dealRoamingMessage() throws RyXMPPException {
        boolean isOpen = roamingManager.isMessageRoamingOpen();
        if (isOpen) {
            roamingManager.attachRecentContacts();
        }
        RyConfiguration.Editor editor = configuration.edit();
        editor.putBoolean("user_roaming_message_on", isOpen);
        editor.apply();
        // Group chats are refreshed with the feature manager's group chat service whether roaming
        // is on or off.
        groupChatManager.refresh(featureManager.getGroupChat());
    }

    /**
     * Null until checkUpdate first runs; each later call replaces it with
     * UpdateManager.getInstance for the given Activity.
     */
    private UpdateManager updateManager;

    /**
     * Any exception from the update check is logged and swallowed, so the caller never sees it.
     */
    public void checkUpdate(Activity context, boolean showDialog, boolean showNoneUpdateDialog) {
        updateManager = UpdateManager.getInstance(context);
        try {
            updateManager.checkForUpdate(showDialog, showNoneUpdateDialog);
        } catch (Exception e) {
            RyLog.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * False before any checkUpdate call; after that it reports whether the last update manager is
     * downloading.
     */
    public boolean isUpdating() {
        return updateManager != null && updateManager.isDownloading();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void getResourceImage(long id) {
        imageLoader.loadImageSync("drawable://" + id);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void loadResourceImage(ImageView imageView, long id) {
        imageLoader.displayImage("drawable://" + id, imageView);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void loadResourceImage(ImageView imageView, long id, DisplayImageOptions options) {
        imageLoader.displayImage("drawable://" + id, imageView, options);
    }

    /**
     * Original here means the online look with no rounded corner: isOnline is true and
     * roundedCorner is false.
     */
    public void loadHeadOriginal(ImageView imageView, String jid) {
        loadHeadImage(imageView, jid, true, false);
    }

    /**
     * Takes the online flag from current presence; the three-argument form then defaults
     * roundedCorner to true.
     */
    public void loadHeadImage(ImageView imageView, String jid) {
        loadHeadImage(imageView, jid, presenceManager.isOnline(jid));
    }

    public void loadHeadImage(ImageView imageView, String jid, boolean isOnline) {
        loadHeadImage(imageView, jid, isOnline, true);
    }

    /**
     * A null view or an empty JID returns without touching the view.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void loadHeadImage(ImageView imageView, String jid, boolean isOnline, boolean roundedCorner) {
        if (imageView == null || TextUtils.isEmpty(jid)) {
            return;
        }

        RyJidProperty.Type type = property.getType(jid);

        // Group chats and discussions have no presence, so they are forced to the online look that
        // AvatarDisplayer receives below.
        if (type == RyJidProperty.Type.groupchat || type == RyJidProperty.Type.discuss) {
            isOnline = true;
        }
        // Shared base options: memory and disk caching, integer subsampling, RGB_565 (2 bytes per
        // pixel instead of 4 for ARGB_8888) and EXIF rotation. Each case below adds only its
        // placeholders.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        options.bitmapConfig(Bitmap.Config.RGB_565);
        options.considerExifParams(true);
        options.displayer(new AvatarDisplayer(isOnline, roundedCorner));
        switch (type) {
            case contact: {
                // An offline contact shows the gray default head while loading, for an empty URI
                // and on failure, so the placeholder matches the grayed avatar.
                int placeHolderRes = isOnline ? R.drawable.default_head : R.drawable.default_head_gray;
                options.showImageOnLoading(placeHolderRes);
                options.showImageForEmptyUri(placeHolderRes);
                options.showImageOnFail(placeHolderRes);
                getImageLoader().displayImage(RyUriUtils.buildVCardUri(jid), imageView, options.build());
            }
            break;
            case groupchat: {
                options.showImageOnLoading(R.drawable.ic_content_image_group);
                options.showImageForEmptyUri(R.drawable.ic_content_image_group);
                options.showImageOnFail(R.drawable.ic_content_image_group);
                getImageLoader().displayImage(RyUriUtils.buildVCardUri(jid), imageView, options.build());
            }
            break;
            case discuss: {
                options.showImageOnLoading(R.drawable.ic_content_image_discussion);
                options.showImageForEmptyUri(R.drawable.ic_content_image_discussion);
                options.showImageOnFail(R.drawable.ic_content_image_discussion);
                getImageLoader().displayImage(RyUriUtils.buildVCardUri(jid), imageView, options.build());
            }
            break;
            // Any other type shows the default head resource with the base options, which set no
            // placeholders.
            default:
                loadResourceImage(imageView, R.drawable.default_head, options.build());
        }
    }

    /**
     * Loads synchronously and blocks the calling thread; each known type is decoded for a
     * size-by-size target and made circular. For example, size 96 asks the loader for a 96x96
     * target.
     */
    public Bitmap getHeadImageBitmap(String jid, int size) {
        String uri = RyUriUtils.buildVCardUri(jid);
        RyJidProperty.Type type = property.getType(jid);
        Bitmap bitmap;
        switch (type) {
            case contact:
            case groupchat:
            case discuss: {
                // The three branches differ only in their empty-URI and failure placeholders;
                // caching, scaling and circular processing are the same.
                if (RyJidProperty.Type.contact.equals(type)) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.default_head)
                            .showImageOnFail(R.drawable.default_head)
                            .cacheInMemory(true).cacheOnDisk(true)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .postProcessor(new CircularBitmapProcessor())
                            .build();
                    bitmap = imageLoader.loadImageSync(uri, new ImageSize(size, size), options);
                } else if (RyJidProperty.Type.groupchat.equals(type)) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.ic_content_image_group)
                            .showImageOnFail(R.drawable.ic_content_image_group)
                            .cacheInMemory(true).cacheOnDisk(true)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .postProcessor(new CircularBitmapProcessor())
                            .build();
                    bitmap = imageLoader.loadImageSync(uri, new ImageSize(size, size), options);
                } else if (RyJidProperty.Type.discuss.equals(type)) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.ic_content_image_discussion)
                            .showImageOnFail(R.drawable.ic_content_image_discussion)
                            .cacheInMemory(true).cacheOnDisk(true)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .postProcessor(new CircularBitmapProcessor())
                            .build();
                    bitmap = imageLoader.loadImageSync(uri, new ImageSize(size, size), options);
                } else {
                    bitmap = imageLoader.loadImageSync("drawable://" + R.drawable.ic_unknown, new ImageSize(size, size));
                }
            }
            break;
            // Types other than the three known ones get the default head resource at the requested
            // size.
            default: {
                bitmap = imageLoader.loadImageSync("drawable://" + R.drawable.default_head, new ImageSize(size, size));
            }
        }
        return bitmap;
    }

    /**
     * For cloud apps the avatar comes from the vCard of applicationId at the third-party apps
     * domain when the feature manager has one, and at the XMPP service name otherwise. For
     * example, id "42" with domain "apps" gives the vCard URI of "42@apps". Other apps load
     * imageUrl as given, with the same options.
     */
    public void loadApplicationImage(ImageView imageView, String applicationId, boolean isCloudApp, String imageUrl) {
        String uri;
        if (!TextUtils.isEmpty(featureManager.getThirdPartyApps())) {
            uri = RyUriUtils.buildVCardUri(applicationId + "@" + featureManager.getThirdPartyApps());
        } else {
            uri = RyUriUtils.buildVCardUri(applicationId + "@" + connection.getServiceName());
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.selector_tab_application)
                .showImageOnFail(R.drawable.selector_tab_application)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .postProcessor(new CircularBitmapProcessor())
                .build();
        if (isCloudApp) {
            imageLoader.displayImage(uri, imageView, options);
        } else {
            imageLoader.displayImage(imageUrl, imageView, options);
        }
    }

    /**
     * A plain cached load with no placeholders, so the view keeps its current content until the
     * image arrives or fails.
     */
    public void loadImage(final ImageView imageView, String uri) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader.displayImage(uri, imageView, options);
    }

    /**
     * Always loads a thumbnail: a URI not already recognized as one is converted first, so this
     * method never fetches the full image.
     */
    public void loadCoworkerImage(final ImageView imageView, String uri) {
        if (!RyUriUtils.isThumbnailUri(uri)) {
            uri = RyUriUtils.createThumbnailUri(uri);
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_news_pic_default)
                .showImageForEmptyUri(R.drawable.ic_news_pic_default)
                .showImageOnFail(R.drawable.ic_news_pic_default)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader.displayImage(uri, imageView, options);
    }

    /**
     * Only the disk cache entry for the vCard URI is dropped, and an entry already in memory
     * stays. removeDiscussionHeadCache and the avatar event handlers clear both caches. Other JID
     * types are ignored.
     */
    public void cleanHeadCacheByJid(String jid) {
        RyJidProperty.Type type = property.getType(jid);
        switch (type) {
            case contact:
            case discuss:
            case groupchat: {
                String imageUri = RyUriUtils.buildVCardUri(jid);
                imageLoader.getDiskCache().remove(imageUri);
            }
            break;
        }
    }

    /**
     * Reads current presence and delegates to the two-argument form.
     */
    public Drawable getHeadImageStable(String jid) {
        boolean isOnline = presenceManager.isOnline(jid);
        return getHeadImageStable(jid, isOnline);
    }

    /**
     * Returns a drawable at once, blocking for contacts while their vCard image loads; these
     * options enable neither memory nor disk caching. The processor receives true when the contact
     * is offline. Groups, discussions and unknown types take fixed resources and load nothing.
     */
    public Drawable getHeadImageStable(String jid, boolean isOnline) {
        Drawable drawable;
        RyJidProperty.Type type = property.getType(jid);
        switch (type) {
            case contact: {
                DisplayImageOptions contactOpts = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .showImageForEmptyUri(R.drawable.default_head)
                        .showImageOnFail(R.drawable.default_head)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .postProcessor(new CircularBitmapProcessor(isOnline ? false : true))
                        .build();
                drawable = new BitmapDrawable(context.getResources(), imageLoader.loadImageSync(RyUriUtils.buildVCardUri(jid), contactOpts));
            }
            break;
            case groupchat:
                drawable = context.getResources().getDrawable(R.drawable.ic_content_image_group);
                break;
            case discuss:
                drawable = context.getResources().getDrawable(R.drawable.ic_content_image_discussion);
                break;
            default:
                drawable = context.getResources().getDrawable(R.drawable.ic_unknown);
        }
        return drawable;
    }

    /**
     * Lets the image loader use an ActionBar as a display target, with a fixed 48 by 48 size and
     * fit-inside scaling; results are delivered by setting the action bar icon.
     */
    class ActionBarViewAware implements ImageAware {
        private ActionBar actionBar;

        ActionBarViewAware(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        @Override
        public int getWidth() {
            return 48;
        }

        @Override
        public int getHeight() {
            return 48;
        }

        @Override
        public ViewScaleType getScaleType() {
            return ViewScaleType.FIT_INSIDE;
        }

        @Override
        public View getWrappedView() {
            // There is no wrapped view, so the loader cannot measure one and relies on the fixed
            // size above.
            return null;
        }

        /**
         * Never reported as collected, so the loader always delivers the finished image to the
         * action bar.
         */
        @Override
        public boolean isCollected() {
            return false;
        }

        /**
         * The loader keys its pending display tasks by this id, so a newer load into the same
         * action bar supersedes an older one.
         */
        @Override
        public int getId() {
            return actionBar.hashCode();
        }

        @Override
        public boolean setImageDrawable(Drawable drawable) {
            actionBar.setIcon(drawable);
            return true;
        }

        @Override
        public boolean setImageBitmap(Bitmap bitmap) {
            actionBar.setIcon(new BitmapDrawable(context.getResources(), bitmap));
            return true;
        }
    }

    /**
     * Only contacts load asynchronously, through ActionBarViewAware, with the processor flag set
     * from presence; other types set a resource icon at once.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void loadHeadImage(ActionBar actionBar, String jid) {
        RyJidProperty.Type type = property.getType(jid);
        switch (type) {
            case contact: {
                boolean isOnline = presenceManager.isOnline(jid);
                DisplayImageOptions contactOpts = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.default_head)
                        .showImageOnFail(R.drawable.default_head)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .postProcessor(new CircularBitmapProcessor(isOnline ? false : true))
                        .build();
                imageLoader.displayImage(RyUriUtils.buildVCardUri(jid), new ActionBarViewAware(actionBar), contactOpts);
            }
            break;
            case groupchat:
                actionBar.setIcon(R.drawable.ic_content_image_group);
                break;
            case discuss:
                actionBar.setIcon(R.drawable.ic_content_image_discussion);
                break;
            default:
                actionBar.setIcon(R.drawable.ic_unknown);
        }
    }

    /**
     * Uses the discussion URI rather than the vCard URI; this is the same key
     * removeDiscussionHeadCache clears.
     */
    public void loadDiscussJoinHeadImage(ImageView headView, String jid) {
        DisplayImageOptions opts = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_content_image_discussion)
                .showImageOnFail(R.drawable.ic_content_image_discussion)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader.displayImage(RyUriUtils.buildDiscussUri(jid), headView, opts);
    }

    /**
     * Maps the EXIF orientation tag to degrees: 90, 180 or 270 for the three rotation values, and
     * 0 for normal, flipped or missing tags. It also returns 0 when the file cannot be read.
     */
    private int readPicDegree(String path) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    /**
     * Builds a new, filtered bitmap rotated by degree and leaves the source for the caller to
     * recycle. For example, a 400x300 input rotated by 90 gives 300x400.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bmp;
    }

    /**
     * The degree is read before the file is overwritten, because the PNG rewrite carries no EXIF
     * tag. With a nonzero degree the loaded bitmap is recycled and the rotated one is written back
     * to path. The rotated bitmap is returned even if that write fails. A missing file gives null.
     */
    public Bitmap correctBitmapOrientation(String path) {
        Bitmap bitmap = null;
        int degree = readPicDegree(path);
        try {
            bitmap = BitmapUtils.safeLoadBitmap(new FileInputStream(path), 1024, 1024);
            if (degree != 0) {
                Bitmap rotatedBitmap = rotateBitmap(bitmap, degree);
                bitmap.recycle();
                try {
                    FileOutputStream fos = new FileOutputStream(path);
                    fos.write(bitmap2Byte(rotatedBitmap));
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bitmap = rotatedBitmap;
            }
        } catch (FileNotFoundException e) {
            RyLog.e(e.getMessage());
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect here.
     */
    public byte[] bitmap2Byte(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Decodes with default options and returns null when the bytes are not a decodable image.
     */
    public Bitmap byte2Bitmap(byte[] bytes) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    }

    public void removeDiscussionHeadCache(String discussionJid) {
        String uri = RyUriUtils.buildDiscussUri(discussionJid);
        MemoryCacheUtils.removeFromCache(uri, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, imageLoader.getDiskCache());
    }

    /**
     * For example, JID "room@host" with member hash "123" becomes "room==-==123@host". The hash
     * part can be negative, because it comes from String.hashCode.
     */
    public String buildDiscussJid(RyDiscussion discussion) {
        String jid = discussion.getJid();
        String name = XMPPUtils.parseName(jid);
        String domain = XMPPUtils.parseServer(jid);
        String memberHased = createDiscussHashUsingMembers(discussion);
        String buildJid = String.format("%s==-==%s@%s", name, memberHased, domain);
        return buildJid;
    }

    /**
     * Concatenates every member address in collection order. For more than two members it then
     * appends the first five again when there are at least five, or else the first three, and
     * returns the hashCode of the whole string as decimal text. For example, members a, b, c, d
     * give "abcdabc" and members a, b give "ab". A reordered collection changes the hash. If
     * fetching members fails, jids stays null and both steps are skipped.
     */
    public String createDiscussHashUsingMembers(RyDiscussion discussion) {
        StringBuilder sb = new StringBuilder();
        List<String> jids = null;
        try {
            jids = JavaUtils.collectionToList(discussion.getMembers());
            for (String uri : jids) {
                sb.append(uri);
            }
        } catch (RyXMPPException e) {
            e.printStackTrace();
        }
        if (jids != null && !jids.isEmpty() && jids.size() > 2) {
            List<String> firstThree = null;
            if (jids.size() >= 5) {
                firstThree = jids.subList(0, 5);
            } else {
                firstThree = jids.subList(0, 3);
            }
            for (String uri : firstThree) {
                sb.append(uri);
            }
        }
        return String.valueOf(sb.toString().hashCode());
    }

    /**
     * The checks run in order and the first match wins. A null or empty type, or one that matches
     * none, leaves the view's current image unchanged.
     */
    public void setImageByMimeType(ImageView imageView, String mimeType) {
        if (!TextUtils.isEmpty(mimeType)) {
            if (RyFileUtils.isImage(mimeType)) {
                imageView.setImageResource(R.drawable.ic_file_type_image);
            } else if (RyFileUtils.isCompressedFile(mimeType)) {
                imageView.setImageResource(R.drawable.ic_file_type_zip);
            } else if (RyFileUtils.isAudio(mimeType)) {
                imageView.setImageResource(R.drawable.ic_file_type_music);
            } else if (RyFileUtils.isVideo(mimeType)) {
                imageView.setImageResource(R.drawable.ic_file_type_video);
            } else if (RyFileUtils.isPlainText(mimeType)) {
                imageView.setImageResource(R.drawable.ic_file_type_txt);
            } else if (RyFileUtils.isApk(mimeType)) {
                imageView.setImageResource(R.drawable.ic_file_type_application);
            } else if (RyFileUtils.isPDF(mimeType)) {
                imageView.setImageResource(R.drawable.ic_file_type_pdf);
            } else if (RyFileUtils.isWord(mimeType)) {
                imageView.setImageResource(R.drawable.ic_file_type_word);
            } else if (RyFileUtils.isExcel(mimeType)) {
                imageView.setImageResource(R.drawable.ic_file_type_excel);
            } else if (RyFileUtils.isPowerPoint(mimeType)) {
                imageView.setImageResource(R.drawable.ic_file_type_ppt);
            }
        }
    }

    /**
     * All three toast methods run on the UI thread with the short duration; the varargs form
     * formats the string resource with args.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showToast(@StringRes int resId, Object... args) {
        String text = context.getString(resId, args);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatches on the link's prefix, and a null or empty link does nothing. An http link opens
     * the in-app browser, with the application's id when one is given. An xmppapi link containing
     * "imagepreview;baseurl=" opens the photo viewer. A link with none of the sip, http or
     * xmppapi: prefixes goes to an ACTION_VIEW intent, and a failure to start it shows a
     * can-not-open toast.
     */
    public void startCustomActivityByUrl(Context context, String paramString, RyRTPApplication application) {
        if (!TextUtils.isEmpty(paramString)) {
            if (paramString.startsWith("sip")) {
                Uri uri = Uri.parse(paramString);
            } else if (paramString.startsWith("http")) {
                String appId = null;
                if (application != null) {
                    appId = application.getId();
                }
                BrowserActivity_.intent(context).url(paramString).applicationId(appId).start();
            } else if (paramString.startsWith("xmppapi:")) {
                if (paramString.contains("?barcode")) {
                }
                if (paramString.contains("?news")) {
                    try {
                        String extra = application.getExtraStr();
                        JSONObject extras = new JSONObject(extra);
                        boolean requirestoken = extras.getBoolean("requirestoken");
                        String barTitle = application.getTitle();
                        String params = paramString.split("serverurl=")[1].replace(";rtp_token={rtp_token}", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Expects baseurl before ";imagelist=" and prefixes each comma-separated entry
                // with the base. For example, "baseurl=B/;imagelist=1.png,2.png" gives B/1.png and
                // B/2.png. Without ";imagelist=" the index is -1 and substring throws, uncaught
                // here.
                if (paramString.contains("imagepreview;baseurl=")) {
                    int baseIndex = paramString.indexOf("baseurl=") + "baseurl=".length();
                    int imgListIndex = paramString.indexOf(";imagelist=");
                    String baseUrl = paramString.substring(baseIndex, imgListIndex);
                    String imgListStr = paramString.substring(imgListIndex + ";imagelist=".length(), paramString.length());
                    String[] imgListArray = imgListStr.split(",");
                    for (int i = 0; i < imgListArray.length; i++) {
                        imgListArray[i] = baseUrl + imgListArray[i];
                    }
                    PhotoViewerActivity_.intent(context).urlList(imgListArray).cacheOnDisk(true).showBar(true).start();
                }
                String[] params = paramString.split(";");
                String version = null;
                String modulename = null;
                String bundleurl = null;
                for (String param : params) {
                    if (param.startsWith("version=")) {
                        version = param.substring("version=".length(), param.length());
                    }
                    if (param.startsWith("modulename=")) {
                        modulename = param.substring("modulename=".length(), param.length());
                    }
                    if (param.startsWith("bundleurl=")) {
                        bundleurl = param.substring("bundleurl=".length(), param.length());
                    }
                }
                if (!TextUtils.isEmpty(modulename) && version != null) {
                    try {
                        Float.valueOf(version);
                    } catch (NumberFormatException e) {
                        RyLog.d("Version is not a number.");
                    }
                }
            } else {
                // The context parameter, not the bean's field, starts the activity and supplies
                // the toast text.
                try {
                    Uri uri = Uri.parse(paramString);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    showToast(context.getString(R.string.can_not_open_url));
                }
            }
        }
    }

    @Background
    void startSipService(String account, String password, String serverIp, String proxyIp, int proxyPort, int regTimeout) {
        RyLog.d("start reg sip service, username: %s, regServer: %s proxyServer: %s proxy port: %d regTimeout: %d", account, serverIp, proxyIp, proxyPort, regTimeout);
        if ("".equals(proxyIp)) {
        }
        String identity = String.format("sip:%s@%s", account, serverIp);
    }


    /**
     * Delivered on the posting thread. Connected starts the background work in afterConnected;
     * states other than connected and disconnected are ignored.
     */
    public void onEvent(RyConnection.RyEventConnectionState statusEvent) {
        switch (statusEvent.getState()) {
            case connected:
                afterConnected();
                break;
            case disconnected:
                afterDisconnected();
                break;
        }
    }

    /**
     * Clears the group's vCard avatar from disk and memory only when the event's hash differs from
     * the cached vCard's. It then posts GroupHeadChange on the default bus, which need not be the
     * injected eventBus.
     */
    public void onEvent(RyGroupChat.RyEventXMPPGroupChatAvatarHashChanged event) {
        String jid = event.getJid();
        RyVCard vCard = vCardManager.getVCard(jid);
        if (!event.getAvatarHash().equals(vCard.getAvatarHash())) {
            String uri = RyUriUtils.buildVCardUri(jid);
            DiskCacheUtils.removeFromCache(uri, imageLoader.getDiskCache());
            MemoryCacheUtils.removeFromCache(uri, imageLoader.getMemoryCache());
            EventBus.getDefault().post(new RyEvent.GroupHeadChange(jid));
        }
    }

    /**
     * Runs on the main thread and opens the media call screen for the event's JID reduced to its
     * bare address. The call is video when the conference type is video. FLAG_ACTIVITY_NEW_TASK is
     * required when context is not an Activity.
     */
    public void onEventMainThread(RyHuaweiConference.RyEventHuaweiConferenceInvite event) {
        MediaChatActivity_
                .intent(context)
                .jid(XMPPUtils.parseBareAddress(event.getJid()))
                .makeCall(true)
                .isVideo(event.getType() == RyHuaweiConference.Type.video)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .confId(event.getConfId())
                .start();
    }

    /**
     * Unlike the group handler, this compares no hash: any head image change clears both caches
     * for the vCard URI and posts VCardHeadChange on the default bus.
     */
    public void onEvent(RyJidProperty.RyEventPropertyChange event) {
        if (event.isHeadImageChanged()) {
            String jid = event.getJid();
            String uri = RyUriUtils.buildVCardUri(jid);
            DiskCacheUtils.removeFromCache(uri, imageLoader.getDiskCache());
            MemoryCacheUtils.removeFromCache(uri, imageLoader.getMemoryCache());
            EventBus.getDefault().post(new RyEvent.VCardHeadChange(jid));
        }
    }

    /**
     * Runs on the main thread once outband accounts finish loading; startSip then hands off to a
     * background method.
     */
    public void onEventMainThread(RyOutbandAccounts.RyEventOutbandAccountsLoaded event) {
        startSip();
    }

    /**
     * Missing values are filled from their partners: username falls back to account, the
     * registration server to the proxy, and the proxy to the registration server. For example, an
     * empty registration server with proxy "p" makes both serverIp and proxyIp "p". Without a SIP
     * account nothing happens.
     */
    public void startSip() {
        if (outbandAccounts.getSip() != null) {
            String userName = TextUtils.isEmpty(outbandAccounts.getSip().getUsername()) ? outbandAccounts.getSip().getAccount() : outbandAccounts.getSip().getUsername();
            String serverIp = TextUtils.isEmpty(outbandAccounts.getSip().getRegServer()) ? outbandAccounts.getSip().getProxyServer() : outbandAccounts.getSip().getRegServer();
            String proxyIp = TextUtils.isEmpty(outbandAccounts.getSip().getProxyServer()) ? outbandAccounts.getSip().getRegServer() : outbandAccounts.getSip().getProxyServer();
            int regTimeout = outbandAccounts.getSip().getRegTimeout();
            startSipService(userName, outbandAccounts.getSip().getPassword(), serverIp, proxyIp, outbandAccounts.getSip().getProxyPort(), regTimeout);
        }
    }

    /**
     * Exposes the injected loader whose memory and disk caches the avatar methods above read and
     * clear.
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
