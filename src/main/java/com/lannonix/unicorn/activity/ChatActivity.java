/*
 * Runs the conversation screen for one JID, which may be a contact, a group chat, a discussion or
 * a customer service chat. reinit derives the bare JID and chat type from the jid extra, then
 * resets the input bar, loads a page of stored messages, starts presence probing and asks the
 * server for roaming history; pull-to-refresh pages further back through showLastMessage. Text,
 * shares, locations and group file notices go through sendText, which checks the connection and
 * throttles before handing rich objects to chat. Images, video and voice clips are first written
 * to the local message store and then uploaded by hash. Event bus handlers on the main thread add,
 * update or reload rows, and close the screen when the group or discussion goes away, while voice
 * recording is driven by touches intercepted in dispatchTouchEvent.
 */
package com.lannonix.unicorn.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipaulpro.afilechooser.FileChooserActivity;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.ExtendButtonAdapter.ExtendButton;
import com.lannonix.unicorn.adapter.ExtendButtonViewPagerAdapter;
import com.lannonix.unicorn.adapter.FileTransferAdapter;
import com.lannonix.unicorn.adapter.MessageListAdapter;
import com.lannonix.unicorn.bean.AdapterBean;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.DraftBean;
import com.lannonix.unicorn.bean.NotificationCenter;
import com.lannonix.unicorn.bean.RooyeeAudioPlayer;
import com.lannonix.unicorn.bean.SystemBean;
import com.lannonix.unicorn.bean.UrlBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.fragment.ChatButtonFragment_;
import com.lannonix.unicorn.interfaces.IChatButtonDelegate;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.model.GalleryInfo;
import com.lannonix.unicorn.model.MessageListItem;
import com.lannonix.unicorn.model.ShareInfo;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.AlgorithmUtils;
import com.lannonix.unicorn.tools.AndroidUtils;
import com.lannonix.unicorn.tools.AppUtils;
import com.lannonix.unicorn.tools.FragmentUtil;
import com.lannonix.unicorn.tools.ImageCompressUtil;
import com.lannonix.unicorn.tools.RemindHandler;
import com.lannonix.unicorn.tools.RemindHandler.RemindDynamicDrawableSpan;
import com.lannonix.unicorn.tools.RyFileUtils;
import com.lannonix.unicorn.tools.RyUriUtils;
import com.lannonix.unicorn.tools.SystemUtil;
import com.lannonix.unicorn.tools.VersionUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactEntry;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSession;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageCenter;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RyOrgVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.UriUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.UiThread.Propagation;
import org.androidannotations.annotations.ViewById;
import org.jivesoftware.smack.XMPPException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * AndroidAnnotations generates a subclass that injects the annotated views, system services, beans
 * and extras and wires the click, focus, text, result, background and UI-thread methods. The emoji
 * grid and its backspace key report back through the two emoji listener interfaces.
 */
@EActivity(R.layout.activity_chat)
@OptionsMenu(R.menu.chat)
public class ChatActivity extends RyBaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Used only by onKeyDown, so the volume keys always act on the music stream while this screen
     * has focus.
     */
    @SystemService
    AudioManager mAudioManager;
    /**
     * Used by vibrate for a short pulse when recording starts.
     */
    @SystemService
    Vibrator mVibrator;

    @ViewById(R.id.l_emoji_bar)
    View mLayoutEmojiBar;
    @ViewById(R.id.l_ext_btn)
    View mLayoutExtBtn;
    @ViewById(R.id.img_input_type)
    ImageView mImgInputType;
    @ViewById(R.id.edit_input)
    EmojiconEditText mEditInput;
    @ViewById(R.id.img_face)
    ImageView mImgFace;
    @ViewById(R.id.img_more)
    ImageView mBtnExtMore;
    @ViewById(R.id.txt_send)
    TextView mBtnSend;
    @ViewById(R.id.img_micphone)
    ImageView mImgMicphone;
    /**
     * Shows the elapsed recording time in whole seconds, refreshed by updateAmplitude.
     */
    @ViewById(R.id.txt_record_time)
    TextView mTxtRecordTime;
    @ViewById(R.id.txt_record_hint)
    TextView mTxtRecordHint;
    /**
     * Overlay with the microphone level image and hint, visible only between startRecord and
     * stopRecord.
     */
    @ViewById(R.id.l_micphone)
    View mLayoutMicrophone;
    /**
     * Banner offering to load all unread messages; resetUserInterface shows it only when the
     * unread count exceeds one page.
     */
    @ViewById(R.id.l_unread_message)
    View mLayoutUnreadMessage;
    @ViewById(R.id.txt_unread_message)
    TextView mTxtUnreadMessage;
    /**
     * Progress row shown while roaming history is being merged in. delayRefreshRoamingMessage
     * shows it and onRoamingMessageLoad hides it.
     */
    @ViewById(R.id.l_get_roaming)
    View mLayoutGetRoaming;
    @ViewById(R.id.txt_get_roaming)
    TextView mTxtGetRoaming;
    @ViewById(R.id.progress_get_roaming)
    ProgressBar mProgressGetRoaming;
    /**
     * Press-to-talk button, visible only in LAYOUT_AUDIO. Its touches are handled in
     * dispatchTouchEvent rather than by a click listener.
     */
    @ViewById(R.id.txt_record_audio)
    TextView mTxtRecordAudio;
    @ViewById(R.id.l_edit_toolbar)
    View mLayoutEditToolbar;
    /**
     * Count bubble for messages that arrived while the list was not following the bottom.
     */
    @ViewById(R.id.bubble_unread_message_count)
    TextView mBubbleUnreadMessageCount;
    /**
     * Pull-to-refresh wrapper around the message ListView. Pulling loads the next older page.
     */
    @ViewById(R.id.ptrlv)
    PullToRefreshListView mPTRFLVMessage;
    @ViewById(R.id.vp_ext_btn)
    ViewPager mVPExtBtn;
    /**
     * Panel listing file transfers for this chat. It is shown only while the file session manager
     * reports live sessions.
     */
    @ViewById(R.id.l_file_transmission)
    View mLayoutFileTransmission;
    @ViewById(R.id.img_file_transmission_retract)
    ImageView mFileTransmissionRetract;
    @ViewById(R.id.list_file_transmission)
    ListView mListFileTransmission;
    @ViewById(R.id.l_input)
    View mLayoutInput;
    @ViewById(R.id.l_ext_indicator)
    View mLayoutExtIndicator;
    /**
     * Page dots for the extend-button pager. Only pages 0 and 1 have a dot.
     */
    @ViewById(R.id.img_ext_indicator0)
    ImageView mImgExtIndicator0;
    @ViewById(R.id.img_ext_indicator1)
    ImageView mImgExtIndicator1;

    @Inject
    RyContactManager mContactManager;
    @Inject
    RyConnection mConnection;
    @Inject
    RyConfiguration mConfiguration;
    @Inject
    RyMessageManager mMessageManager;
    @Inject
    RyPresenceManager mPresenceManager;
    @Inject
    RyVCardManager mVCardManager;
    @Inject
    RyFeatureManager mFeatureManager;
    /**
     * Sends messages, writes outgoing rows to the local store and uploads media files by hash.
     */
    @Inject
    RyChat mChat;
    @Inject
    RyGroupChatManager mGroupManager;
    @Inject
    RyDiscussionManager mDiscussionManager;
    @Inject
    RyFileSessionManager mFileSessionManager;
    /**
     * Resolves a JID to its type and nickname. The type selects contact or group behaviour
     * throughout the screen.
     */
    @Inject
    RyJidProperty mProperty;
    @Inject
    RyMessageRoamingManager mMessageRoamingManager;
    @Inject
    RyDirectory mDirectory;
    @Inject
    EventBus mEventBus;
    @Inject
    RyMessageCenter mMessageCenter;
    @Inject
    ImageLoader mImageLoader;

    /**
     * Holds the rendered rows. Its count doubles as the offset for loading the next older page
     * from the store.
     */
    @Bean
    MessageListAdapter mMessageListAdapter;
    @Bean
    ApplicationBean mAppBean;
    @Bean
    NotificationCenter mNotificationCenter;
    @Bean
    FileTransferAdapter mFileAdapter;
    @Bean
    SystemBean mSystemBean;
    @Bean
    AdapterBean mAdapterBean;
    /**
     * Keeps unsent input per jid extra. It is saved on new intent and on destroy, and restored by
     * resetUserInterface.
     */
    @Bean
    DraftBean mDraftBean;
    /**
     * Stopped on pause and before recording, so playback and recording never overlap.
     */
    @Bean
    RooyeeAudioPlayer mAudioPlayer;

    /**
     * When set, reinit resends the stored message whose index is tranMessageIndex to this chat.
     */
    @Extra
    protected boolean isTransform;
    @Extra
    protected long tranMessageIndex;
    /**
     * When set, reinit sends shareInfo, or a title and address built from urlBean, as soon as the
     * chat is ready.
     */
    @Extra
    boolean isShare;
    @Extra
    ShareInfo shareInfo;
    @Extra
    UrlBean urlBean;
    /**
     * JID the screen was opened for; it may carry a resource. Contact sends, drafts and some
     * lookups use it as given, while most other calls use mBareJid.
     */
    @Extra
    String jid;
    /**
     * When true, updateTitle prefers a non-empty name from the organisation vCard over the
     * nickname.
     */
    @Extra
    boolean displayOrgVCardName;// 是否显示机构名片的 姓名
    /**
     * When true, pressing back also starts the main screen before this one finishes.
     */
    @Extra
    boolean isFromNotify;

    /**
     * Inserts and tracks @-mention spans in the input box; created in afterView once the input
     * view exists.
     */
    private RemindHandler mRemindHandler;
    /**
     * Number of messages requested per roaming page; paging thresholds and the page count are
     * derived from it.
     */
    private int ROAMING_ONCE_MESSAGE_COUNT = 30;
    /**
     * Current input mode, one of the LAYOUT_ values. It stays 0 until the first setLayout, so that
     * first call is never skipped as a repeat.
     */
    int mLayout;
    private int mMessageTimeout;
    /**
     * mBareJid is jid with any resource removed; it is set by reinit and used for store queries,
     * presence, group lookups and event matching.
     */
    private String mBareJid;
    /**
     * Page size for loading stored messages. It also sets how many unread messages are needed
     * before the unread banner appears.
     */
    private int mPageSize;
    /**
     * Time of the last accepted send in epoch milliseconds, used by sendText to reject sends less
     * than 500 ms apart.
     */
    long mLastChatTime = 0;
    private boolean mUserSipCache;
    private int mRoamingCount; // 漫游消息数量（后台返回的）
    private String mRoamingLastMessageId; // 每次漫游的最后一条消息的messageId
    /**
     * The page index starts at -1 and becomes 0 only after getRoamingMessage learns that the
     * server holds roaming messages. getNextRoamingMessage advances it only when a page request
     * returns a result.
     */
    private int mRoamingPageIndex = -1, mRoamingPageCount = 0, mRoamingDelayCount = 0; // 下一次漫游开始的页码，漫游消息页数，漫游消息下一页加载前的等待次数
    /**
     * Set by reinit from the property lookup. Contact, discuss, groupchat and customerService
     * branches throughout the screen depend on it.
     */
    private RyJidProperty.Type mPropertyType;
    /**
     * chat for contacts and groupchat for every other type, including discussions and customer
     * service.
     */
    private RyMessage.RoamingType mRoamingType;
    /**
     * The values start at 101, so none of them equals the initial 0 of mLayout.
     */
    private static final int LAYOUT_NORMAL = 101, LAYOUT_AUDIO = 102, LAYOUT_EMOJI = 103,
            LAYOUT_EXTEND = 104;

    /**
     * Recreated on every resetExtendButtonAdapter call so the hidden-button configuration takes
     * effect.
     */
    private ExtendButtonViewPagerAdapter mExtBtnAdapter;
    private static final int REQUEST_IMAGE = 10;
    private static final int REQUEST_IMAGE_CAPTURE = 11;
    private static final int REQUEST_VIDEO_CAPTURE = 12;
    private static final int REQUEST_FILE = 13;
    private static final int REQUEST_REMIND = 14;
    private static final int REQUEST_LOCATION = 15; //地理位置

    /**
     * Upper limit on drawable spans in one message; onSendClick refuses to send above it.
     */
    private static final int EMOJI_COUNT_MAX = 20;

    /**
     * Temp file the camera writes into. It is set just before the capture intent and read when the
     * result returns.
     */
    private String mCameraFilePath;
    /**
     * Names of extend buttons to hide, compared with the ExtendButton.Type names. A null set hides
     * nothing.
     */
    private Set<String> mHideExtBtn;

    private boolean mIsRecording = false;
    /**
     * True while the finger is over the microphone image during a recording. Releasing there
     * discards the clip.
     */
    private boolean mIsRecordingCancel = false;
    private MediaRecorder mMediaRecorder;
    /**
     * Uptime in milliseconds when recording began; updateAmplitude and stopRecord subtract it to
     * get the clip length.
     */
    private long mRecordStart;
    private String mRecordFile;
    /**
     * 59 000 ms. updateAmplitude stops and sends the clip once this much time has passed.
     */
    private static final int MAX_TIME_RECORD = 59 * 1000;

    /**
     * Receives clicks from the extend-button fragments and the phone-number actions from chat
     * rows.
     */
    private IChatButtonDelegate mChatButtonDelegate = new ChatButtonDelegate();

    /**
     * Filled with message, groupchat and file in the constructor. Every store query and
     * read-marking call uses it, so other message types never reach the list.
     */
    private final Collection<RyMessage.Type> mMessageTypes = new ArrayList<RyMessage.Type>(3); // Collection은 Set과 List의 부모 interface

    /**
     * Whether the file panel lists every session (true) or only one (false).
     * resetFileTransmissionRetractView puts it back to false.
     */
    boolean mIsTransfer = false;

    /**
     * Set in onDestroy and read on the background thread by probePresence to end its
     * self-rescheduling loop. It is volatile so that thread sees the change.
     */
    private volatile boolean mDestroyed = false;

    /**
     * Runs before injection, so the type filter is ready before any query is made.
     */
    public ChatActivity() {
        mMessageTypes.add(RyMessage.Type.message);
        mMessageTypes.add(RyMessage.Type.groupchat);
        mMessageTypes.add(RyMessage.Type.file);
    }

    @AfterViews
    void afterView() {
        // The remind handler must be bound to the input box before reinit restores a draft or the
        // filter can insert mentions.
        mRemindHandler = new RemindHandler(mEditInput);

        // Alpha is on the 0 to 255 scale, so 229 leaves the panel background about 90 % opaque
        // over the messages.
        mLayoutFileTransmission.getBackground().setAlpha(229);

        mListFileTransmission.setAdapter(mFileAdapter);
        // Long-pressing an avatar in a row inserts an @-mention for that member through
        // appendRemind.
        mMessageListAdapter.setOnHeadViewLongClickListener(new OnAvatarClickListener());

        // The list starts by following new rows, so the first page and incoming messages keep it
        // at the bottom.
        setAutoScroll(true);

        // Overscroll-to-refresh is turned off, so only an explicit pull loads older pages.
        mPTRFLVMessage.setPullToRefreshOverScrollEnabled(false);
        mPTRFLVMessage.setOnRefreshListener(new PullToRefreshOnRefreshListener());

        ListView lvMessage = mPTRFLVMessage.getRefreshableView();
        // An empty drawable as selector removes the row highlight on tap.
        lvMessage.setSelector(new BitmapDrawable());
        lvMessage.setAdapter(mMessageListAdapter);
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemUtil.hideSoftInput(activity);
                // Tapping any row dismisses the keyboard and collapses an open emoji or extend
                // panel.
                foldLayout();
            }
        });
        lvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling stops, auto-scroll is turned on only if the last row is
                        // visible. For example, with 40 rows and the last visible position at 39
                        // the list follows new messages, while at 30 it stays put and new arrivals
                        // raise the unread bubble instead.
                        setAutoScroll(view.getLastVisiblePosition() == (view.getCount() - 1));
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        SystemUtil.hideSoftInput(activity);
                        foldLayout();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // True when first plus visible is one less than the total. For example, with 50
                // items, first 40 and 9 visible, 49 equals 49, so messages are marked read and the
                // bubble is recounted.
                boolean isLastItemVisible = totalItemCount - 1 == firstVisibleItem + visibleItemCount;
                if (isLastItemVisible) {
                    markMessagesRead();
                    updateUnreadMessageCount();
                }
            }
        });

        mVPExtBtn.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only two dots exist, so any page past 1 leaves them unchanged.
                if (position == 0) {
                    mImgExtIndicator0.setImageResource(R.drawable.ic_more_circle_on);
                    mImgExtIndicator1.setImageResource(R.drawable.ic_more_circle_off);
                } else if (position == 1) {
                    mImgExtIndicator0.setImageResource(R.drawable.ic_more_circle_off);
                    mImgExtIndicator1.setImageResource(R.drawable.ic_more_circle_on);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }
        });

        EmojiconsFragment emojiconsFragment = new EmojiconsFragment();
        // The emoji picker lives in the emoji bar container and reports back through
        // onEmojiconClicked and onEmojiconBackspaceClicked.
        FragmentUtil.replaceFragment(getSupportFragmentManager(), emojiconsFragment, R.id.l_emoji_bar);

        // Runs last because reinit touches the adapter, input filters and layouts set up above.
        reinit();
    }

    /**
     * Loads per-user settings through the base class configuration. Page size, hidden buttons and
     * the other values read here must be set before reinit uses them.
     */
    @Override
    public void getConfigurationUserValue() {
        mPageSize = configuration.getInt("user_message_page_size");
        mUserSipCache = configuration.getBoolean("user_sip_cache");
        mMessageTimeout = configuration.getInt("sys_send_message_timeout");
        mHideExtBtn = configuration.getStringSet("sys_hide_extend_buttons");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem actionSetting = menu.findItem(R.id.action_setting);
        // Discussions and group chats get a group icon and everything else a person icon.
        // updateTitle invalidates the menu so this is recomputed after reinit sets the type.
        if (mPropertyType == RyJidProperty.Type.discuss || mPropertyType == RyJidProperty.Type.groupchat) {
            actionSetting.setIcon(R.drawable.ic_chat_group);
        } else {
            actionSetting.setIcon(R.drawable.ic_chat_people);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The draft is saved under the old jid before setIntent replaces the extras, so text typed
        // for the previous chat is kept.
        saveEditTextToDraft();
        setIntent(intent);
        // Rebuilds the whole screen for the new chat, including clearing the list and reloading
        // messages.
        reinit();
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open emoji or extend panel. Leaving the screen takes
        // another press.
        if (!foldLayout()) {
            if (isFromNotify) {
                MainActivity_.intent(activity).start();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activeReading(false);
        // The empty token clears the chat JID registered in onResume while the screen is hidden.
        mNotificationCenter.setTokenJid("");
        mAudioPlayer.stop();
        // Any recording in progress is discarded when the screen loses focus, so a clip is never
        // sent from the background.
        stopRecord(true);
    }

    /**
     * Runs off the main thread. It is skipped until reinit has set a bare JID, since onPause can
     * run before that.
     */
    @Background
    void activeReading(boolean active) {
        if (mMessageManager != null && !TextUtils.isEmpty(mBareJid)) {
            mMessageManager.activeReading(mBareJid, active);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeReading(true);
        // Registers this chat's bare JID with the notification center while the screen is visible
        // and clears the shown notifications.
        mNotificationCenter.setTokenJid(mBareJid);
        mNotificationCenter.clearNotification();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the discard from onPause; stopRecord ignores the call when nothing is recording.
        stopRecord(true);
    }

    @Override
    protected void onDestroy() {
        // Set first so a pending presence probe sees it and stops rescheduling.
        mDestroyed = true;
        mMessageListAdapter.applyConfiguration();
        // Customer service sessions are left explicitly with the JID the screen was opened for; a
        // failure is only printed.
        if (mPropertyType == RyJidProperty.Type.customerService) {
            try {
                mMessageCenter.exitParlor(jid);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        }
        saveEditTextToDraft();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys return true so the event goes no further. Every other key gets the
        // default handling.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, 5);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, 5);
                break;
            default: {
                handled = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return handled;
    }

    @OptionsItem(R.id.action_setting)
    void actionSetting() {
        // Contacts open their settings, except the user's own JID, which opens chat history
        // instead. Discussions and groups open settings only while couldChat reports them online;
        // any other type does nothing.
        switch (mPropertyType) {
            case contact:
                // 判断是否是自己
                if (XMPPUtils.sameJid(connection.getJid(), mBareJid, false)) {
                    ChatHistoryActivity_.intent(activity).jid(jid).start();
                    return;
                }
                ContactSettingActivity_.intent(activity).jid(mBareJid).start();
                break;
            case discuss:
                if (couldChat()) {
                    DiscussionSettingActivity_.intent(activity).jid(mBareJid).start();
                } else {
                    mAppBean.showToast(R.string.tip_group_not_login);
                }
                break;
            case groupchat:
                if (couldChat()) {
                    GroupSettingActivity_.intent(activity).jid(mBareJid).start();
                } else {
                    mAppBean.showToast(R.string.tip_group_not_login);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = true;
        // Touches are intercepted only while the press-to-talk button is shown; otherwise every
        // event passes straight through.
        if (mTxtRecordAudio.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            mTxtRecordAudio.getLocationInWindow(location);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Recording starts only when the press lands on the button itself.
                if (AndroidUtils.pointInView(event.getX(), event.getY(), mTxtRecordAudio)) {
                    mImgMicphone.setImageResource(R.drawable.mic_01);
                    mTxtRecordAudio.setText(R.string.loosen_send);
                    mTxtRecordAudio.setBackgroundResource(R.drawable.chat_send_btn_press);
                    startRecord();
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (mIsRecording) {
                    // Sliding onto the microphone image arms cancellation and swaps in the cancel
                    // icon. The icon and hint are changed only when the state flips, so repeated
                    // moves do no extra work.
                    if (AndroidUtils.pointInView(event.getX(), event.getY(), mImgMicphone)) {
                        if (!mIsRecordingCancel) {
                            mImgMicphone.setImageResource(R.drawable.cancel);
                            mTxtRecordHint.setText(getString(R.string.record_loosen_cancel));
                        }
                        mIsRecordingCancel = true;
                    } else {
                        if (mIsRecordingCancel) {
                            mImgMicphone.setImageResource(R.drawable.mic_01);
                            mTxtRecordHint.setText(getString(R.string.record_cancel));
                        }
                        mIsRecordingCancel = false;
                        // Moving off the image clears cancellation and feeds a fresh level
                        // reading, which also restarts the level polling that updateAmplitude
                        // halts while cancellation is armed.
                        updateAmplitude(mMediaRecorder.getMaxAmplitude());
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Releasing or cancelling over the microphone image discards the clip. Releasing
                // anywhere else sends it if it is long enough.
                stopRecord(AndroidUtils.pointInView(event.getX(), event.getY(), mImgMicphone));
            } else {
                // 录音按钮可见时，其他触摸动作直接消费掉
                return handled;
            }
        }
        handled = super.dispatchTouchEvent(event);
        return handled;
    }

    @OnActivityResult(REQUEST_IMAGE)
    void onResultAlbum(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // The selector returns file paths under "files" and the original-size choice under
            // "original". Each image is compressed and sent separately, in order.
            if (data.hasExtra("files")) {
                ArrayList<String> filePaths = data.getStringArrayListExtra("files");
                boolean isOriginal = data.getBooleanExtra("original", false);
                for (String item : filePaths) {
                    handleChatImage(item, isOriginal);
                }
            }
        }
    }

    @OnActivityResult(REQUEST_IMAGE_CAPTURE)
    void onResultCamera(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // mCameraFilePath was set in onCameraButtonClick. If the camera wrote nothing, the
            // result is ignored.
            File file = new File(mCameraFilePath);
            if (file.exists()) {
                ArrayList<GalleryInfo> lists = new ArrayList<GalleryInfo>();
                GalleryInfo galleryInfo = new GalleryInfo();
                // The -1 id marks an image that is not from the gallery. Its size is taken from
                // the stream's available byte count.
                galleryInfo.setId(-1);
                galleryInfo.setData(mCameraFilePath);
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(mCameraFilePath);
                    galleryInfo.setSize(inputStream.available());
                } catch (Exception e) {
                    RyLog.e(e.getMessage());
                } finally {
                    RyFileUtils.closeQuietly(inputStream);
                }

                galleryInfo.setCheck(true);
                lists.add(galleryInfo);
                // The captured photo goes through the image selector preselected, so its result
                // arrives in onResultAlbum like a gallery pick.
                ImageSelectorActivity_.intent(activity).datas(lists).isOriginal(false).startForResult(REQUEST_IMAGE);
            }
        }
    }

    @OnActivityResult(REQUEST_VIDEO_CAPTURE)
    void onResultVideo(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String filePath = uri.getPath();
            // The MD5 of the file names it on the offline file service. The same hash builds the
            // URI used for the disk-cache copies below.
            String hash = AlgorithmUtils.md5File(filePath);
            String videoUri = UriUtils.buildOffline(mFeatureManager.getOfflineFile(), hash);

            String mimeType = "video/mp4";
            List<RyChat.RichObject> richObjects = new ArrayList<>();
            // The size field is passed as 0. The row is stored first, and its package id ties the
            // upload to it.
            richObjects.add(new RyChat.RichVideo(hash, 0L, mimeType));
            String packageId = insertMessageDb(richObjects);
            mChat.uploadMediaFile(mFeatureManager.getOfflineFile(), filePath, hash, mimeType, packageId);
            try {
                // The thumbnail and the video itself are cached under the offline URI, so the new
                // row can show them from the local disk. A failure here only logs; the upload has
                // already started.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                mImageLoader.getDiskCache().save(RyUriUtils.createThumbnailUri(videoUri), bitmap);
                InputStream videoStream = new FileInputStream(filePath);
                try {
                    mImageLoader.getDiskCache().save(videoUri, videoStream, null);
                } finally {
                    RyFileUtils.closeQuietly(videoStream);
                }
            } catch (IOException e) {
                RyLog.e(e.getMessage());
            }
        }
    }

    @OnActivityResult(REQUEST_FILE)
    void onResultFileChooser(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            final Uri uri = data.getData();
            final String path = FileUtils.getPath(this, uri);
            final File file = new File(path);
            // File.length is 0 both for empty files and for paths that do not exist, so either
            // case gets the empty-file toast instead of an upload.
            if (file.length() == 0) {
                mAppBean.showToast(R.string.file_size_null);
            } else {
                uploadFile(path);
            }
        }
    }

    @OnActivityResult(REQUEST_REMIND)
    void onRemindActivityResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Removes the character just before the cursor, the @ whose typing opened the member
            // picker, so the mention span replaces it.
            int curIndex = mEditInput.getSelectionStart();
            if (curIndex >= 1) {
                mEditInput.getText().replace(curIndex - 1, curIndex, "");
            }
            String result = data.getStringExtra("jid");
            // A member already mentioned in the box is not added a second time. An empty result
            // adds nothing.
            if (!TextUtils.isEmpty(result) && !getCurrentRemindJids().contains(result)) {
                appendRemind(result);
            }
        }
    }

    @OnActivityResult(REQUEST_LOCATION)
    void onResultChoosePosition(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Missing coordinates default to 0. The location goes out as one rich object through
            // the normal send checks.
            double latitude = data.getDoubleExtra("Latitude", 0);
            double longitude = data.getDoubleExtra("Longitude", 0);
            String address = data.getStringExtra("FormatAddress");
            List<RyChat.RichObject> richObjects = new ArrayList<>();
            richObjects.add(new RyChat.RichLocation(latitude, longitude, 0, address));
            sendText(richObjects);
        }
    }

    /**
     * Collects the JIDs of the mention spans currently in the input, so duplicates can be
     * detected.
     */
    private ArrayList<String> getCurrentRemindJids() {
        ArrayList<String> jids = new ArrayList<String>();
        for (RemindDynamicDrawableSpan remindDynamicDrawableSpan : mRemindHandler.getReminds()) {
            jids.add(remindDynamicDrawableSpan.getJid());
        }
        return jids;
    }

    /**
     * Inserts "@" plus the member's nickname as a span that carries the JID, so getInputBody can
     * turn it back into a mention.
     */
    private void appendRemind(String jid) {
        String nickName = mProperty.getNickName(jid);
        mRemindHandler.insert("@" + nickName, jid);
    }

    private void saveEditTextToDraft() {
        mDraftBean.put(jid, mEditInput.getText());
        // The session-changed event has no fields set, so listeners refresh their session lists
        // generally.
        mEventBus.post(new RySessionManager.RyEventSessionChanged(null, null, null));
    }

    /**
     * Restores the text saved for the current jid, replacing whatever the box held.
     */
    private void restoreFromDraft() {
        mEditInput.setText(mDraftBean.get(jid));
    }

    void reinit() {
        // Without a jid there is nothing to show, so the screen closes after a toast.
        if (TextUtils.isEmpty(jid)) {
            mAppBean.showToast(R.string.tip_jid_null);
            finish();
        } else {
            // 传输进来的 jid 可能是带resource的，此时所有的操作都应该在去掉resource的jid
            mBareJid = XMPPUtils.parseBareAddress(jid);
            mPropertyType = mProperty.getType(mBareJid);
            if (mPropertyType == RyJidProperty.Type.contact) {
                mRoamingType = RyMessage.RoamingType.chat;
            } else {
                mRoamingType = RyMessage.RoamingType.groupchat;
            }
            // The adapter is emptied before reloading, so a chat reused through onNewIntent does
            // not mix rows from the previous conversation.
            mMessageListAdapter.clearItem();
            mMessageListAdapter.setJid(jid);

            InputFilter[] filters;
            // Only discussions and groups watch for a typed @. Contacts get an empty filter array,
            // which removes a filter left from a previous group chat.
            if (mPropertyType == RyJidProperty.Type.discuss
                    || mPropertyType == RyJidProperty.Type.groupchat) {
                filters = new InputFilter[1];
                filters[0] = new AtInputFilter();
            } else {
                filters = new InputFilter[0];
            }
            mEditInput.setFilters(filters);

            // Order matters: the UI is reset and the draft restored before the first page loads.
            // Transform and share run last so their messages follow the loaded history.
            resetUserInterface();
            probePresence(mBareJid);
            refreshFileTransmissionLayout();
            showLastMessage(false);
            getRoamingMessage();
            if (isTransform) {
                performTransform();
            }
            if (isShare) {
                performShare();
            }
        }
    }

    private void performTransform() {
        if (isTransform) {
            // The stored message is resent as its rich objects. When none can be built, its plain
            // body is sent as text. This path calls chat directly, skipping the connection, online
            // and throttle checks of sendText.
            RyMessage message = mMessageManager.getMessage(tranMessageIndex);
            Collection<RyChat.RichObject> richObjects = AppUtils.createRyRichObjectFromMessage(message);
            if (richObjects.size() == 0) {
                richObjects.add(new RyChat.RichText(message.getBody()));
            }
            chat(richObjects);
        }
    }

    private void performShare() {
        // Only when no ShareInfo was given does the urlBean fill one in.
        if (shareInfo == null && urlBean != null) {
            // A shared link goes out as its title and address, as the browser shares a page.
            shareInfo = new ShareInfo();
            shareInfo.setTitle(urlBean.getTitle());
            shareInfo.setText(urlBean.getUrl());
        }
        if (shareInfo != null) {
            ArrayList<RyChat.RichObject> shareList = new ArrayList<>();
            String title = shareInfo.getTitle();
            // The title, when present, becomes its own text part ending in a newline. The text
            // part is always added, even when empty.
            if (!TextUtils.isEmpty(title)) {
                RyChat.RichText shareTitleText = new RyChat.RichText(title + "\n");
                shareList.add(shareTitleText);
            }
            String text = shareInfo.getText();
            RyChat.RichText shareText = new RyChat.RichText(text);
            shareList.add(shareText);

            sendText(shareList);
        }
    }

    @UiThread(propagation = Propagation.REUSE)
    void resetUserInterface() {
        setLayout(LAYOUT_NORMAL);
        updateTitle();
        resetExtendButtonAdapter();
        restoreFromDraft();

        // For example, with a page size of 20 and 35 unread, the banner appears with 35. With 15
        // unread, the first page already shows them all and no banner is shown.
        int unReadCount = mMessageManager.getUnread(mBareJid);
        if (unReadCount > mPageSize) {
            mLayoutUnreadMessage.setVisibility(View.VISIBLE);
            mTxtUnreadMessage.setText(String.format(getString(R.string.chat_noread_message_tip), unReadCount));
        }
    }

    @UiThread(propagation = Propagation.REUSE)
    void resetExtendButtonAdapter() {
        List<ExtendButton> extButtonList = new ArrayList<ExtendButton>();
        // Each button is added unless its type name is listed in the hidden-button setting. The
        // order of these checks is the order on screen.
        if (shouldShowExtendButton(ExtendButton.Type.photo.name())) {
            ExtendButton buttonPhoto = new ExtendButton(R.drawable.selector_chat_extend_button_photo, getString(R.string.image), ExtendButton.Type.photo);
            extButtonList.add(buttonPhoto);
        }
        if (shouldShowExtendButton(ExtendButton.Type.camera.name())) {
            ExtendButton buttonCamera = new ExtendButton(R.drawable.selector_chat_extend_button_camera, getString(R.string.camera), ExtendButton.Type.camera);
            extButtonList.add(buttonCamera);
        }
        if (shouldShowExtendButton(ExtendButton.Type.file.name())) {
            ExtendButton buttonFile = new ExtendButton(R.drawable.selector_chat_extend_button_file, getString(R.string.file), ExtendButton.Type.file);
            extButtonList.add(buttonFile);
        }
        if (shouldShowExtendButton(ExtendButton.Type.location.name())) {
            ExtendButton buttonLocation = new ExtendButton(R.drawable.selector_chat_extend_button_location, getString(R.string.position), ExtendButton.Type.location);
            extButtonList.add(buttonLocation);
        }
        if (shouldShowExtendButton(ExtendButton.Type.record_video.name())) {
            ExtendButton buttonRecordVideo = new ExtendButton(R.drawable.selector_chat_extend_button_record, getString(R.string.record_video), ExtendButton.Type.record_video);
            extButtonList.add(buttonRecordVideo);
        }
        if (shouldShowExtendButton(ExtendButton.Type.sip.name())) {
            ExtendButton buttonSip = new ExtendButton(R.drawable.selector_chat_extend_button_sip_voice, getString(R.string.sip_voice), ExtendButton.Type.sip);
            extButtonList.add(buttonSip);
        }
        if (shouldShowExtendButton(ExtendButton.Type.sip_video.toString())) {
            ExtendButton buttonVideo = new ExtendButton(R.drawable.selector_chat_extend_button_sip_video, getString(R.string.sip_video), ExtendButton.Type.sip_video);
            extButtonList.add(buttonVideo);
        }

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        ChatButtonFragment_ extendButtonFragment = null;
        // Buttons are packed eight to a page. A new fragment starts at index 0 and at every
        // multiple of 8, so ten buttons give pages of eight and two.
        for (int i = 0; i < extButtonList.size(); i++) {
            if (i == 0 || i % 8 == 0) {
                extendButtonFragment = new ChatButtonFragment_();
                extendButtonFragment.setDelegate(mChatButtonDelegate);
                fragmentList.add(extendButtonFragment);
            }
            extendButtonFragment.add(extButtonList.get(i));
        }

        // The page dots appear only when a second page exists.
        if (extButtonList.size() > 8) {
            mLayoutExtIndicator.setVisibility(View.VISIBLE);
        } else {
            mLayoutExtIndicator.setVisibility(View.GONE);
        }

        mExtBtnAdapter = new ExtendButtonViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mVPExtBtn.setAdapter(mExtBtnAdapter);
    }

    private boolean shouldShowExtendButton(String name) {
        // Missing configuration means every button is shown.
        return mHideExtBtn == null || !mHideExtBtn.contains(name);
    }

    /**
     * Returns true only when an emoji or extend panel was open and has been closed. Callers use
     * this to let back and taps collapse panels first.
     */
    private boolean foldLayout() {
        boolean folded = false;
        if (mLayout == LAYOUT_EMOJI || mLayout == LAYOUT_EXTEND) {
            setLayout(LAYOUT_NORMAL);
            folded = true;
        }
        return folded;
    }

    @UiThread(propagation = Propagation.REUSE)
    void setLayout(int layout) {
        // Repeating the current mode does nothing, so the buttons toggle by comparing with mLayout
        // first.
        if (mLayout != layout) {
            switch (layout) {
                case LAYOUT_NORMAL:
                    mImgInputType.setImageResource(R.drawable.ic_menu_button_mic);
                    mBtnExtMore.setImageResource(R.drawable.ic_menu_button_more);
                    mEditInput.setVisibility(View.VISIBLE);
                    mTxtRecordAudio.setVisibility(View.GONE);
                    mLayoutEmojiBar.setVisibility(View.GONE);
                    mLayoutExtBtn.setVisibility(View.GONE);
                    break;
                case LAYOUT_AUDIO:
                    SystemUtil.hideSoftInput(this);
                    mImgInputType.setImageResource(R.drawable.ic_menu_button_keyboard);
                    mBtnExtMore.setImageResource(R.drawable.ic_menu_button_more);
                    mEditInput.setVisibility(View.GONE);
                    // The record button appears after the system short animation time, once the
                    // soft keyboard has been asked to hide, and the emoji bar below does the same.
                    mTxtRecordAudio.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTxtRecordAudio.setVisibility(View.VISIBLE);
                        }
                    }, getResources().getInteger(android.R.integer.config_shortAnimTime));
                    mLayoutEmojiBar.setVisibility(View.GONE);
                    mLayoutExtBtn.setVisibility(View.GONE);
                    break;
                case LAYOUT_EMOJI:
                    SystemUtil.hideSoftInput(this);
                    mImgInputType.setImageResource(R.drawable.ic_menu_button_mic);
                    mBtnExtMore.setImageResource(R.drawable.ic_menu_button_more);
                    mEditInput.setVisibility(View.VISIBLE);
                    mTxtRecordAudio.setVisibility(View.GONE);
                    mLayoutEmojiBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLayoutEmojiBar.setVisibility(View.VISIBLE);
                        }
                    }, getResources().getInteger(android.R.integer.config_shortAnimTime));
                    mLayoutExtBtn.setVisibility(View.GONE);
                    break;
                case LAYOUT_EXTEND:
                    SystemUtil.hideSoftInput(this);
                    mImgInputType.setImageResource(R.drawable.ic_menu_button_mic);
                    mBtnExtMore.setImageResource(R.drawable.ic_menu_button_keyboard);
                    mEditInput.setVisibility(View.VISIBLE);
                    mTxtRecordAudio.setVisibility(View.GONE);
                    mLayoutEmojiBar.setVisibility(View.GONE);
                    mLayoutExtBtn.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Recorded even for an unknown value, which then hides nothing and makes the next
            // known mode always apply.
            mLayout = layout;
        }
    }

    @UiThread(propagation = Propagation.REUSE)
    void setAutoScroll(boolean scroll) {
        // ALWAYS_SCROLL makes the list jump to the last row whenever its data changes, while
        // NORMAL only follows if the bottom is already visible.
        mPTRFLVMessage.getRefreshableView()
                .setTranscriptMode(
                        scroll ? ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL
                                : ListView.TRANSCRIPT_MODE_NORMAL);
    }

    /**
     * Event handlers use this to decide between marking new messages read and raising the unread
     * bubble.
     */
    boolean isAutoScroll() {
        return mPTRFLVMessage.getRefreshableView().getTranscriptMode() == ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
    }

    @UiThread(propagation = Propagation.REUSE)
    void updateTitle() {
        String title = null, subtitle = null;
        // A non-empty vCard name wins; in every other case the title falls back to the nickname.
        if (displayOrgVCardName) {
            RyOrgVCard orgVCard = mVCardManager.getOrgVCard(this.jid);
            if (orgVCard != null) {
                RyOrgVCard.Item nameItem = orgVCard.getName();
                if (nameItem != null) {
                    String name = nameItem.getValue();
                    if (!TextUtils.isEmpty(name)) {
                        title = name;
                    }
                }
            }
        }

        if (title == null) {
            title = mProperty.getNickName(mBareJid);
        }
        // Only contacts get a presence subtitle. Groups and discussions get a null subtitle, which
        // clears any previous one.
        if (mPropertyType == RyJidProperty.Type.contact) {
            subtitle = AppUtils.getPresenceText(this, mPresenceManager.getPresence(mBareJid), true);
        }
        getCustomActionBar().setTitle(title);
        getCustomActionBar().setSubtitle(subtitle);
        getCustomActionBar().invalidateOptionsMenu();
    }

    /**
     * Re-runs itself every 15 s on its own serial queue for as long as the screen is not destroyed
     * and the contact has no roster entry or no subscription. Group chats, discussions and customer service chats are never
     * probed.
     */
    @Background(delay = 15000, serial = "probePresence")
    void probePresence(String jid) {
        // The delay applies to every call, including the first one from reinit, so the first probe
        // also waits 15 s. Because calls are serial, each run finishes before the next starts.
        if (!TextUtils.isEmpty(jid)) {
            if (mPropertyType != RyJidProperty.Type.groupchat && mPropertyType != RyJidProperty.Type.discuss && mPropertyType != RyJidProperty.Type.customerService) {
                RyContactEntry contactEntry = mContactManager.getEntry(jid);
                if (contactEntry == null || !contactEntry.isSubscription()) {
                    try {
                        mPresenceManager.probePresence(jid);
                    } catch (RyXMPPException e) {
                        RyLog.e(e.getMessage());
                    }
                    // The loop ends on destroy, on a changed chat type, or once the contact has a
                    // subscribed roster entry.
                    if (!mDestroyed) {
                        probePresence(jid);
                    }
                }
            }
        }
    }

    @UiThread
    void refreshFileTransmissionLayout() {
        // Counts by bare JID. When the count drops to 0, the panel hides and collapses back to one
        // row.
        int fileLiveCount = mFileSessionManager.getLiveCount(mBareJid);
        if (fileLiveCount > 0) {
            mLayoutFileTransmission.setVisibility(View.VISIBLE);
            reloadFileSessions();
        } else {
            mLayoutFileTransmission.setVisibility(View.GONE);
            resetFileTransmissionRetractView();
        }
    }

    @Background(serial = "reloadFileSessions")
    void reloadFileSessions() {
        // Loads by the jid extra and hands the result to the UI thread.
        Collection<RyFileSession> fileSessions = mFileSessionManager.getFileSessions(jid);
        onFileSessionLoad(fileSessions);
    }

    @UiThread(propagation = Propagation.REUSE)
    void onFileSessionLoad(Collection<RyFileSession> sessions) {
        // The retract button is offered only when there is more than one session to expand.
        if (sessions.size() > 1) {
            mFileTransmissionRetract.setVisibility(View.VISIBLE);
        } else {
            resetFileTransmissionRetractView();
        }

        // Notification is paused while rebuilding so the list redraws once, after the loop.
        mFileAdapter.setNotifyOnChange(false);
        mFileAdapter.clear();
        for (RyFileSession session : sessions) {
            // Each session is inserted at the top, so an expanded panel shows them in reverse
            // order: A, B, C appear as C, B, A. When collapsed, the loop stops after the first
            // session.
            mFileAdapter.insert(session, 0);
            if (!mIsTransfer) {
                break;
            }
        }
        mFileAdapter.notifyDataSetChanged();
    }

    @UiThread(propagation = Propagation.REUSE)
    void resetFileTransmissionRetractView() {
        mFileTransmissionRetract.setVisibility(View.GONE);
        mFileTransmissionRetract.setImageResource(R.drawable.ic_file_transfer_deploy);
        // Returns the panel to its collapsed state with the expand icon.
        mIsTransfer = false;
    }

    @UiThread(propagation = Propagation.REUSE)
    void clearEditInput() {
        mEditInput.setText(null);
    }

    boolean isSupportRoaming() {
        // Roaming needs both server support and the user setting to be on.
        return mFeatureManager.supportMessageRoaming() && configuration.getBoolean("user_roaming_message_on");
    }

    @Background
    void showLastMessage(boolean isLoadMore) {
        Collection<RyMessage> lists = null;
        try {
            // The offset is the number of rows already shown, so each call fetches the next older
            // page of mPageSize rows.
            lists = mMessageManager.getMessages(mBareJid, mMessageTypes, mMessageListAdapter.getCount(), mPageSize);
            // Asks for another roaming page once the list nears the end of the pages fetched so
            // far. With page index 0 the threshold is 1 × 30 − 15 = 15 rows, and with index 1 it
            // is 45. The check uses the row count before this batch is added.
            if (isLoadMore && isSupportRoaming() && mMessageListAdapter.getCount() >= (mRoamingPageIndex + 1) * ROAMING_ONCE_MESSAGE_COUNT - ROAMING_ONCE_MESSAGE_COUNT / 2) {
                getNextRoamingMessage(mRoamingLastMessageId);
            }
        } catch (Exception e) {
            RyLog.e(e.getMessage());
        } finally {
            // Runs even when loading fails, with a null list, so the pull-to-refresh indicator is
            // always released.
            updateMessageList(lists, isLoadMore);
        }
    }

    // 获取漫游消息条数（总页数）
    @Background
    void getRoamingMessage() {
        if (isSupportRoaming()) {
            try {
                RyMessageRoamingManager.RoamingResult roamingResult = mMessageRoamingManager.getRoamingMessageCount(mBareJid, mRoamingType);
                if (roamingResult != null) {
                    // The server reports the count as a string.
                    mRoamingCount = Integer.valueOf(roamingResult.getCount());
                }
                if (mRoamingCount != 0) {
                    // For example, 65 messages at 30 per page give ceil(65/30) = 3 pages. Paging
                    // starts at index 0 with the first page's last message id as the cursor.
                    mRoamingPageCount = (int) Math.ceil((double) mRoamingCount / ROAMING_ONCE_MESSAGE_COUNT);
                    mRoamingPageIndex = 0;
                    // 获取第一组漫游消息
                    RyMessageRoamingManager.RoamingResult result = mMessageRoamingManager.getFirstPageMessage(mBareJid,
                            ROAMING_ONCE_MESSAGE_COUNT, mRoamingType);
                    if (result != null) {
                        mRoamingLastMessageId = result.getLastMessageId();
                    }
                }
            } catch (RyXMPPException e) {
                RyLog.e(e.getMessage());
            }
        }
    }

    // 下一页漫游消息
    @Background
    void getNextRoamingMessage(String afterMessageId) {
        // Stops when there is no cursor yet or every page has been fetched. A failed or empty
        // request leaves the index and cursor unchanged, so the same page is asked for again next
        // time.
        if (!TextUtils.isEmpty(afterMessageId) && mRoamingPageIndex < mRoamingPageCount) {
            try {
                RyMessageRoamingManager.RoamingResult result = mMessageRoamingManager.getMessage(mBareJid
                        , afterMessageId, ROAMING_ONCE_MESSAGE_COUNT, mRoamingType);
                if (result != null) {
                    mRoamingLastMessageId = result.getLastMessageId();
                    mRoamingPageIndex++;
                }
            } catch (RyXMPPException e) {
                RyLog.e(e.getMessage());
            }
        }
    }

    @Background(delay = 1000)
    void refreshRoamingMessageData() {
        boolean reload;
        synchronized (this) {
            // Each roaming event adds one to the counter and schedules one run. A run reloads only
            // when its decrement reaches 0, so a burst of three events within a second gives runs
            // that see 2, 1 and 0, and just one reload.
            reload = --mRoamingDelayCount <= 0;
        }
        if (reload) {
            int currentCount = mMessageListAdapter.getCount();
            // At least 10 rows are reloaded from the newest message, so a nearly empty list still
            // shows merged history.
            if (currentCount < 10) {
                currentCount = 10;
            }
            Collection<RyMessage> lists = null;
            try {
                lists = mMessageManager.getMessages(mBareJid, mMessageTypes, 0, currentCount);
            } catch (Exception e) {
                RyLog.e(e.getMessage());
            }
            onRoamingMessageLoad(lists);
        }
    }

    @UiThread(propagation = Propagation.REUSE)
    void onRoamingMessageLoad(Collection<RyMessage> messages) {
        // Replaces every row with the reloaded set, which now includes the roaming messages stored
        // in the meantime.
        mMessageListAdapter.clearItem();
        mMessageListAdapter.addAllItem(messages, true, true);
        mAdapterBean.refreshView(mMessageListAdapter, false);
        mLayoutGetRoaming.setVisibility(View.GONE);
        markMessagesRead();
    }

    @UiThread(propagation = Propagation.REUSE)
    void updateMessageList(Collection<RyMessage> messages, boolean isLoadMore) {
        mPTRFLVMessage.onRefreshComplete();
        mMessageListAdapter.addAllItem(messages, true, true);
        mMessageListAdapter.notifyDataSetChanged();
        markMessagesRead();
        ListView listView = mPTRFLVMessage.getRefreshableView();
        if (!isLoadMore) {
            // A first load jumps to the newest row. A load-more selects the index equal to the
            // batch size, leaving that many rows above the top of the view.
            listView.setSelection(mMessageListAdapter.getCount() - 1);
        } else if (messages != null) {
            listView.setSelection(messages.size());
        }
    }

    private void markMessagesRead() {
        // Marks every message of the three listed types for this bare JID as read.
        mMessageManager.read(mBareJid, mMessageTypes, true);
    }

    @Click(R.id.edit_input)
    void onEditInputClick() {
        // Tapping the text box while another mode is open switches back to the keyboard layout.
        if (mLayout != LAYOUT_NORMAL) {
            setLayout(LAYOUT_NORMAL);
        }
    }

    @Click(R.id.img_input_type)
    void onInputTypeClick() {
        if (mLayout != LAYOUT_AUDIO) {
            setLayout(LAYOUT_AUDIO);
        } else {
            setLayout(LAYOUT_NORMAL);
        }
    }

    @Click(R.id.img_face)
    void onFaceButtonClick() {
        if (mLayout != LAYOUT_EMOJI) {
            setLayout(LAYOUT_EMOJI);
        } else {
            setLayout(LAYOUT_NORMAL);
        }
    }

    @Click(R.id.img_more)
    void onMoreButtonClick() {
        if (mLayout != LAYOUT_EXTEND) {
            setLayout(LAYOUT_EXTEND);
        } else {
            setLayout(LAYOUT_NORMAL);
        }
    }

    @Click(R.id.txt_send)
    void onSendClick() {
        // Refuses to send while disconnected; the text stays in the box.
        if (!connection.isConnected()) {
            mAppBean.showToast(getString(R.string.chat_activity_offline_tip));
        } else {
            Editable editable = mEditInput.getText();
            if (!TextUtils.isEmpty(editable)) {
                editable.toString();

                DynamicDrawableSpan[] emojiSpan = editable.getSpans(0, editable.length(), DynamicDrawableSpan.class);
                // For example, 21 emoji spans in one message give a toast naming the limit of 20,
                // and nothing is sent.
                if (emojiSpan.length > EMOJI_COUNT_MAX) {
                    mAppBean.showToast(R.string.tip_emoji_too_long, EMOJI_COUNT_MAX);
                } else {
                    Collection<RyChat.RichObject> objects = getInputBody();
                    sendText(objects);
                }
            }
        }
    }

    Collection<RyChat.RichObject> getInputBody() {
        Editable editText = mEditInput.getText();
        List<RyChat.RichObject> richObjects = new ArrayList<>();
        if (editText != null) {
            RemindDynamicDrawableSpan[] remindSpans = editText.getSpans(0, editText.length(),
                    RemindDynamicDrawableSpan.class);
            // Plain text without mentions becomes a single text part.
            if (remindSpans.length == 0) {
                richObjects.add(new RyChat.RichText(editText.toString()));
            } else {
                int pos = 0;
                // The text is cut around each mention span in the order getSpans returns them. For
                // "hi @Ann ok" with a span over "@Ann", the parts are "hi ", a mention carrying
                // Ann's nickname and JID, then " ok".
                for (RemindDynamicDrawableSpan remindSpan : remindSpans) {
                    int start = editText.getSpanStart(remindSpan);
                    int end = editText.getSpanEnd(remindSpan);
                    richObjects.add(new RyChat.RichText(editText.subSequence(pos, start).toString()));
                    richObjects.add(new RyChat.RichRemind(remindSpan.getNickname(), remindSpan.getJid()));
                    pos = end;
                }
                // The tail after the last mention is always added, even when empty.
                richObjects.add(new RyChat.RichText(editText.subSequence(pos, editText.length()).toString()));
            }
        } else {
            // A null editable still yields one empty text part, so callers always get at least one
            // object.
            richObjects.add(new RyChat.RichText(""));
        }
        return richObjects;
    }

    @FocusChange(R.id.edit_input)
    void OnEditInputFocusChanged(View view, boolean hasFocus) {
        // The send button replaces the more button whenever the box holds text, matching
        // afterEditTextChange.
        if (!TextUtils.isEmpty(mEditInput.getText())) {
            mBtnExtMore.setVisibility(View.GONE);
            mBtnSend.setVisibility(View.VISIBLE);
        } else {
            mBtnExtMore.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.GONE);
        }

        if (hasFocus) {
            // Focusing the box collapses an open emoji or extend panel.
            foldLayout();
        }
    }

    @AfterTextChange(R.id.edit_input)
    void afterEditTextChange(Editable text, TextView hello) {
        if (!TextUtils.isEmpty(text)) {
            mBtnExtMore.setVisibility(View.GONE);
            mBtnSend.setVisibility(View.VISIBLE);
        } else {
            mBtnExtMore.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.GONE);
        }
    }

    boolean couldChat() {
        // Groups and discussions must exist locally and be online. Contacts and every other type
        // always pass.
        if (mPropertyType == RyJidProperty.Type.groupchat) {
            RyGroupChat groupChat = mGroupManager.getGroupChat(mBareJid);
            if (groupChat == null || !groupChat.isOnline()) {
                return false;
            }
        } else if (mPropertyType == RyJidProperty.Type.discuss) {
            RyDiscussion discussion = mDiscussionManager.getDiscussion(mBareJid);
            if (discussion == null || !discussion.isOnline()) {
                return false;
            }
        }
        return true;
    }

    String insertMessageDb(Collection<RyChat.RichObject> richObjects) {
        // Contacts are stored under the jid extra as given; groups and discussions under the bare
        // JID. The returned package id links the stored row to a later upload.
        return mPropertyType == RyJidProperty.Type.contact ? mChat.chatInsertDB(this.jid, richObjects) : mChat.groupChatInsertDB(mBareJid, richObjects);
    }

    @Background
    void chat(Collection<RyChat.RichObject> richObjects) {
        try {
            // The same JID split as insertMessageDb. Send failures are only logged.
            if (mPropertyType == RyJidProperty.Type.contact) {
                mChat.chat(this.jid, richObjects);
            } else {
                mChat.groupChat(mBareJid, richObjects);
            }
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
    }

    @Background
    void sendText(Collection<RyChat.RichObject> richObjects) {
        if (!connection.isConnected()) {
            // 没有连接是不发送消息的
            mAppBean.showToast(getString(R.string.chat_activity_offline_tip));
            return;
        }

        if (!couldChat()) {
            mAppBean.showToast(R.string.tip_group_not_login);
            return;
        }

        // When chatting with the user's own account, another of its resources must be online, or
        // there is nowhere to deliver.
        if (XMPPUtils.sameJid(mBareJid, connection.getJid(), false) && mPresenceManager.getResources(mBareJid).size() < 1) {
            mAppBean.showToast(R.string.tip_other_device_is_offline);
            return;
        }

        long currentTime = System.currentTimeMillis();
        // For example, a send at 1 000 ms followed by one at 1 300 ms is rejected with a toast.
        // mLastChatTime stays 1 000 and the text stays in the box, so the user can press send
        // again.
        if (currentTime - mLastChatTime < 500) {
            mAppBean.showToast(R.string.tip_chat_too_fast);
        } else {
            mLastChatTime = currentTime;
            chat(richObjects);
            // The input is cleared only after the message has been handed to chat.
            clearEditInput();
        }
    }

    /**
     * Serial execution processes picked images one at a time, in the order chosen.
     */
    @Background(serial = "handleChatImage")
    void handleChatImage(String filePath, boolean isOriginal) {
        // Each image gets its own temp output file, and the compressor emits that file's path on
        // success.
        String temp = mDirectory.newTempFile().getAbsolutePath();
        ImageCompressUtil.compressImage(filePath, isOriginal, temp).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mAppBean.showToast(R.string.send_image_failed);
                    }

                    @Override
                    public void onNext(String s) {
                        // The compressed file's MD5 names it on the offline service. The row is
                        // stored before the upload starts, linked by package id.
                        String hash = AlgorithmUtils.md5File(s);
                        List<RyChat.RichObject> richObjects = new ArrayList<>();
                        richObjects.add(new RyChat.RichImage(false, hash));
                        String packageId = insertMessageDb(richObjects);
                        mChat.uploadMediaFile(mFeatureManager.getOfflineFile(), s, hash,
                                RyFileUtils.MIMETYPE_JPG, packageId);
                    }
                });
    }

    @Background
    void uploadFile(String filePath) {
        try {
            // Groups and discussions pass an extra true flag. The group upload then comes back as
            // RyEventGroupFileUpload, which sends a file message. Contacts send directly to the
            // jid extra.
            if (mPropertyType == RyJidProperty.Type.groupchat || mPropertyType == RyJidProperty.Type.discuss) {
                mFileSessionManager.sendFile(mFeatureManager.getOfflineFile(), filePath, null, jid, true).start();
            } else {
                mFileSessionManager.sendFile(mFeatureManager.getOfflineFile(), filePath, null, jid).start();
            }
        } catch (RyXMPPException e) {
            e.printStackTrace();
        }
    }

    private boolean canSendOfflineFile() {
        // Image, camera, video, file and voice sending all require an offline file service
        // address. Location does not.
        String offlineFileService = mFeatureManager.getOfflineFile();
        return !TextUtils.isEmpty(offlineFileService);
    }

    @Click(R.id.l_unread_message)
    void readAllUnreadMessage() {
        mLayoutUnreadMessage.setVisibility(View.GONE);
        handleUnreadMessage();
    }

    @Background
    void handleUnreadMessage() {
        Collection<RyMessage> messages = null;
        try {
            int unReadCount = mMessageManager.getUnread(mBareJid);
            // Loads the unread count's worth of rows beyond those already shown. As with
            // showLastMessage, the UI update runs even on failure.
            messages = mMessageManager.getMessages(mBareJid, mMessageTypes,
                    mMessageListAdapter.getCount(), unReadCount);
        } catch (Exception e) {
            RyLog.e(e.getMessage());
        } finally {
            refreshUnreadMessage(messages);
        }
    }

    @UiThread(propagation = Propagation.REUSE)
    void refreshUnreadMessage(Collection<RyMessage> messages) {
        mMessageListAdapter.addAllItem(messages, true, true);
        mMessageListAdapter.notifyDataSetChanged();

        mPTRFLVMessage.onRefreshComplete();
        // Scrolls to the top, where the oldest of the newly loaded unread messages are.
        mPTRFLVMessage.getRefreshableView().smoothScrollToPosition(0);
        markMessagesRead();
    }

    @Click(R.id.bubble_unread_message_count)
    void onUnreadMessageCountClick() {
        markMessagesRead();
        updateUnreadMessageCount();
        ListView listView = mPTRFLVMessage.getRefreshableView();
        // Marks everything read, hides the bubble and scrolls to the end.
        listView.smoothScrollToPosition(listView.getCount());
    }

    @UiThread(propagation = Propagation.REUSE)
    void updateUnreadMessageCount() {
        int unReadCount = mMessageManager.getUnread(mBareJid);
        mBubbleUnreadMessageCount.setText(String.valueOf(unReadCount));
        // The bubble shows only a positive count.
        mBubbleUnreadMessageCount.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("NewApi")
    public void vibrate() {
        // Before Honeycomb there is no hasVibrator check, so the device is asked to vibrate for
        // 100 ms anyway.
        if (!VersionUtils.hasHoneycomb() || mVibrator.hasVibrator()) {
            mVibrator.vibrate(100);
        }
    }

    @UiThread(propagation = Propagation.REUSE)
    void startRecordTask() {
        try {
            // Each recording goes to a new temp file, kept until stopRecord hashes and uploads it.
            mRecordFile = mDirectory.newTempFile().getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mRecordFile);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(3);
            mMediaRecorder.setAudioEncoder(1);
            mMediaRecorder.setAudioSamplingRate(8000);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mIsRecording = true;
            // Uptime is used for timing, so changes to the wall clock do not affect clip length.
            mRecordStart = SystemClock.uptimeMillis();
            updateAmplitude(mMediaRecorder.getMaxAmplitude());
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            // On any setup failure the recorder is released and the record state reset.
            mAppBean.showToast(getString(R.string.record_failed));
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            stopRecord(true);
        }
    }

    @UiThread(delay = 200)
    void updateAmplitude(double amplitude) {
        // Runs 200 ms after each call and calls itself again while recording, which gives a
        // polling loop. It stops while cancellation is armed; the move handler in
        // dispatchTouchEvent restarts it.
        if (!mIsRecordingCancel && mImgMicphone != null) {
            long recordTime = SystemClock.uptimeMillis() - mRecordStart;
            mTxtRecordTime.setText(recordTime / 1000 + "''");
            // The level picks one of seven images. For example, a reading of 500 is below 800 and
            // shows mic_02, and 30 000 shows mic_07.
            if (amplitude < 200) {
                mImgMicphone.setImageResource(R.drawable.mic_01);
            } else if (amplitude < 800) {
                mImgMicphone.setImageResource(R.drawable.mic_02);
            } else if (amplitude < 3200) {
                mImgMicphone.setImageResource(R.drawable.mic_03);
            } else if (amplitude < 7000) {
                mImgMicphone.setImageResource(R.drawable.mic_04);
            } else if (amplitude < 10000) {
                mImgMicphone.setImageResource(R.drawable.mic_05);
            } else if (amplitude < 28000) {
                mImgMicphone.setImageResource(R.drawable.mic_06);
            } else {
                mImgMicphone.setImageResource(R.drawable.mic_07);
            }
            // At 59 s the clip is stopped and sent, as if the finger had been lifted off the
            // microphone image.
            if (recordTime >= MAX_TIME_RECORD) {
                stopRecord(false);
            } else if (mIsRecording) {
                updateAmplitude(mMediaRecorder.getMaxAmplitude());
            }
        }
    }

    @UiThread(propagation = Propagation.REUSE)
    void startRecord() {
        if (!mIsRecording) {
            // A clip cannot be uploaded without the offline file service, so recording does not
            // start.
            if (!canSendOfflineFile()) {
                mAppBean.showToast(R.string.chat_offlineservice_is_null);
            } else {
                vibrate();
                mAudioPlayer.stop();
                mLayoutMicrophone.setVisibility(View.VISIBLE);
                mTxtRecordHint.setText(getResources().getText(R.string.record_cancel));
                startRecordTask();
            }
        }
    }

    @UiThread(propagation = Propagation.REUSE)
    void stopRecord(boolean isCancel) {
        // Calls with nothing recording, such as those from onPause and onStop, do nothing.
        if (mIsRecording) {
            mIsRecording = false;
            if (mMediaRecorder != null) {
                try {
                    // After the stop attempt the recorder is released in every case and the field
                    // cleared, so the next recording builds a new one.
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                    // stop() throws when no audio was captured; the clip is then dropped.
                    isCancel = true;
                }
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mLayoutMicrophone.setVisibility(View.GONE);
            mTxtRecordAudio.setText(R.string.press_speak);
            mTxtRecordAudio.setBackgroundResource(R.drawable.chat_send_audio_btn);
            // Clips under 1 000 ms are dropped with a toast, even when not cancelled.
            long length = SystemClock.uptimeMillis() - mRecordStart;
            if (length < 1000) {
                mAppBean.showToast(getString(R.string.record_too_short));
            } else {
                if (!isCancel) {
                    try {
                        // The clip is cached under its offline URI, stored as an audio row with
                        // its length in ms, then uploaded by hash. Any failure is only logged.
                        String hash = AlgorithmUtils.md5File(mRecordFile);
                        String audioUri = UriUtils.buildOffline(mFeatureManager.getOfflineFile(), hash);
                        InputStream audioStream = new FileInputStream(mRecordFile);
                        try {
                            mImageLoader.getDiskCache().save(audioUri, audioStream, null);
                        } finally {
                            RyFileUtils.closeQuietly(audioStream);
                        }
                        List<RyChat.RichObject> richObjects = new ArrayList<>();
                        richObjects.add(new RyChat.RichAudio(hash, length, RyFileUtils.MIMETYPE_AUDIO_AMR));
                        String packageId = insertMessageDb(richObjects);
                        mChat.uploadMediaFile(mFeatureManager.getOfflineFile(), mRecordFile, hash,
                                RyFileUtils.MIMETYPE_AUDIO_AMR, packageId);
                    } catch (Exception e) {
                        RyLog.e(e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Deletes the character or emoji before the cursor in the input box.
        EmojiconsFragment.backspace(mEditInput);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(mEditInput, emojicon);
    }

    /**
     * Redraws rows in place without reloading; rows changed elsewhere are rendered from their
     * current state.
     */
    @UiThread(propagation = Propagation.REUSE)
    void refreshMessageList() {
        mMessageListAdapter.notifyDataSetChanged();
    }

    void delayRefreshRoamingMessage() {
        // Shows the loading row and counts this event before scheduling a delayed reload, which
        // refreshRoamingMessageData debounces.
        mLayoutGetRoaming.setVisibility(View.VISIBLE);
        synchronized (this) {
            mRoamingDelayCount++;
        }
        refreshRoamingMessageData();
    }

// --------------------      event bus -----------------

    public void onEventMainThread(RyMessageManager.RyEventMessageReceived event) {
        // Events for other chats are ignored; the match is on bare JID.
        if (XMPPUtils.sameJid(event.getJid(), mBareJid, false)) {
            RyMessage message = mMessageManager.getMessage(event.getMessageId());
            // Only the three displayed types are added. Following the bottom marks the message
            // read; otherwise it raises the unread count.
            if (message.getType() == RyMessage.Type.message
                    || message.getType() == RyMessage.Type.groupchat
                    || message.getType() == RyMessage.Type.file) {
                mMessageListAdapter.addItem(message);
                refreshMessageList();
                if (isAutoScroll()) {
                    markMessagesRead();
                } else {
                    updateUnreadMessageCount();
                }
            }
        }
    }

    public void onEventMainThread(RyMessageManager.RyEventMessageSent event) {
        // Sent messages are added for this chat without the type filter used for received ones.
        if (XMPPUtils.sameJid(event.getJid(), mBareJid, false)) {
            RyMessage message = mMessageManager.getMessage(event.getMessageId());
            mMessageListAdapter.addItem(message);
            refreshMessageList();
        }
    }

    public void onEventMainThread(RyChat.RyEventInsertMessage event) {
        // Rows written to the store before upload, such as images and voice clips, appear here as
        // soon as they are inserted.
        if (XMPPUtils.sameJid(event.getJid(), mBareJid, false)) {
            RyMessage message = mMessageManager.getMessage(event.getMessageId());
            mMessageListAdapter.addItem(message);
            refreshMessageList();
        }
    }

    public void onEventMainThread(RyPresenceManager.RyEventXMPPPresence event) {
        // Presence events carry a full JID, so it is reduced to bare form before matching; a match
        // refreshes the subtitle.
        String eventJid = XMPPUtils.parseBareAddress(event.getJid());
        if (XMPPUtils.sameJid(eventJid, mBareJid, false)) {
            updateTitle();
        }
    }

    public void onEventMainThread(RyEvent.MessageClearEvent event) {
        // After a clear, the list is emptied and the first page reloaded from the store.
        if (XMPPUtils.sameJid(event.getJid(), mBareJid, false)) {
            mMessageListAdapter.clearItem();
            showLastMessage(false);
        }
    }

    public void onEventMainThread(RyJidProperty.RyEventPropertyChange event) {
        if (XMPPUtils.sameJid(event.getJid(), mBareJid, false)) {
            updateTitle();
        }
        // Any nickname change, for any JID, redraws rows, since rows may show names of other
        // members.
        if (event.isNickNameChanged()) {
            refreshMessageList();
        }
    }

    public void onEventMainThread(RyMessageManager.RyEventMessageState event) {
        // The list is refreshed on every state change except sent. Its rows hold the messages as
        // they were loaded, so the changed one is read again.
        if (event.getState() != RyMessage.State.sent) {
            for (int i = 0; i < mMessageListAdapter.getCount(); i++) {
                MessageListItem item = mMessageListAdapter.getItem(i);
                // Rows are matched by message id, and only when the event carries the updated
                // message.
                if (item.what == MessageListItem.WHAT_MESSAGE && ((RyMessage) item.obj).getId() == event.getMessageId() && event.getMessage() != null) {
                    item.obj = event.getMessage();
                }
            }
            refreshMessageList();
        }
    }

    public void onEventMainThread(RyChat.RyEventMediaFileComplete event) {
        // Finished media downloads or uploads change how rows render, so every visible row is
        // redrawn.
        refreshMessageList();
    }

    public void onEventMainThread(RyFileSessionManager.RyEventGroupFileUpload event) {
        // A finished group upload is announced as a file message with the session's hash, name,
        // type and size, through the normal send checks.
        RyFileSession session = event.getSession();
        List<RyChat.RichObject> richObjects = new ArrayList<>();
        richObjects.add(new RyChat.RichFile(null, session.getHash(), session.getFileName(),
                session.getMimeType(), session.getFileSize()));
        sendText(richObjects);
    }

    public void onEventMainThread(RyFileSessionManager.RyEventFileSessionStateChange event) {
        refreshMessageList();
        // A session changing state may end the last live transfer, so the panel visibility is
        // rechecked as well.
        refreshFileTransmissionLayout();
    }

    public void onEventMainThread(RyFileSessionManager.RyEventFileSessionListChange event) {
        reloadFileSessions();
    }

    public void onEventMainThread(RyFileSessionManager.RyEventFileSessionProgress event) {
        // Progress only changes the transfer panel's rows, so just its adapter is redrawn.
        mFileAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(RyEvent.QuitGroupEvent event) {
        // Leaving the group, or having the group or discussion removed, closes the screen.
        if (XMPPUtils.sameJid(mBareJid, event.getJid(), false)) {
            finish();
        }
    }

    public void onEventMainThread(RyDiscussionManager.RyEventXMPPDiscussionRemove remove) {
        if (XMPPUtils.sameJid(mBareJid, remove.getJid(), false)) {
            finish();
        }
    }

    public void onEventMainThread(RyGroupChatManager.RyEventXMPPGroupChatRemove remove) {
        if (XMPPUtils.sameJid(mBareJid, remove.getJid(), false)) {
            finish();
        }
    }

    // 接到漫游消息event
    public void onEventMainThread(RyMessageManager.RyEventRoamingMessageReciever roamingEvent) {
        if (XMPPUtils.sameJid(mBareJid, roamingEvent.getJid(), false)) {
            delayRefreshRoamingMessage();
        }
    }

    // 聊天窗口头像长按事件
    private class OnAvatarClickListener implements MessageListAdapter.OnHeadViewLongClickListener {
        /**
         * Adds a mention for the long-pressed member. Unlike the picker path, it does not check
         * for duplicates.
         */
        @Override
        public void onHeadViewLongClick(String jid) {
            appendRemind(jid);
        }
    }

    private class AtInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Fires when the inserted text is exactly an ASCII or full-width @. The character is
            // kept; onRemindActivityResult removes it once a member is picked.
            String srcStr = source.toString();
            if (srcStr.equalsIgnoreCase("@") || srcStr.equalsIgnoreCase("＠")) {
                onPressAt();
            }
            return source;
        }

        private void onPressAt() {
            // Groups open the member list in select mode and discussions their member list, both
            // returning a JID under REQUEST_REMIND. Other types never install this filter.
            if (mPropertyType == RyJidProperty.Type.groupchat) {
                GroupMemberActivity_.intent(activity).jid(mBareJid).isRemind(true)
                        .selectMode(true).startForResult(REQUEST_REMIND);
            } else if (mPropertyType == RyJidProperty.Type.discuss) {
                DiscussionMemberActivity_.intent(activity).jid(mBareJid).isRemind(true)
                        .startForResult(REQUEST_REMIND);
            }
        }
    }

    private class PullToRefreshOnRefreshListener implements
            OnRefreshListener<ListView> {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pulling hides the unread banner and loads the next older page.
            mLayoutUnreadMessage.setVisibility(View.GONE);
            showLastMessage(true);
        }
    }

    private class ChatButtonDelegate implements IChatButtonDelegate {
        @Override
        public String getBareJid() {
            // Lets the button fragments act on the bare JID of the chat shown.
            return mBareJid;
        }

        @Override
        public void onImageButtonClick() {
            if (!canSendOfflineFile()) {
                mAppBean.showToast(R.string.chat_offlineservice_is_null);
            } else {
                // The gallery offers the original-size option, which comes back as "original".
                GalleryActivity_.intent(activity).showOriginalBox(true).startForResult(REQUEST_IMAGE);
            }
        }

        @Override
        public void onCameraButtonClick() {
            if (!canSendOfflineFile()) {
                mAppBean.showToast(R.string.chat_offlineservice_is_null);
            } else {
                // A fresh temp file is recorded in mCameraFilePath before launch, and the camera
                // is told to write there through EXTRA_OUTPUT.
                mCameraFilePath = mDirectory.newTempFile().getAbsolutePath();
                Uri uri = Uri.fromFile(new File(mCameraFilePath));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            }
        }

        @Override
        public void onVideoButtonClick() {
            if (!canSendOfflineFile()) {
                mAppBean.showToast(R.string.chat_offlineservice_is_null);
            } else {
                VideoCaptureActivity_.intent(mContext).startForResult(REQUEST_VIDEO_CAPTURE);
            }
        }

        @Override
        public void onFileButtonClick() {
            if (!canSendOfflineFile()) {
                mAppBean.showToast(R.string.chat_offlineservice_is_null);
            } else {
                Intent intent = new Intent(activity, FileChooserActivity.class);
                startActivityForResult(intent, REQUEST_FILE);
            }
        }

        @Override
        public void onLocationButtonClick() {
            // Location sharing does not need the offline file service, so it has no gate.
            LocateActivity_.intent(activity).startForResult(REQUEST_LOCATION);
        }

        @Override
        public void doSmsAction(Context context, String tel) {
            // Numbers not starting with 0 or 1 get a warning toast, but the SMS screen still
            // opens.
            if (!tel.startsWith("0") && !tel.startsWith("1")) {
                Toast.makeText(context, R.string.warn_tel_num_wrong, Toast.LENGTH_SHORT).show();
            }
            // A leading 0 is dropped, so "0123" becomes "123".
            Uri uri = Uri.parse("smsto://" + (tel.startsWith("0") ? tel.substring(1, tel.length()) : tel));
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            context.startActivity(intent);
        }

        @Override
        public void doCallAction(Context context, String tel) {
            if (!tel.startsWith("0") && !tel.startsWith("1")) {
                Toast.makeText(context, R.string.warn_tel_num_wrong, Toast.LENGTH_SHORT).show();
            }

            // Same prefix handling as SMS. The call starts only when CALL_PHONE has been granted;
            // otherwise nothing happens after the toast.
            Uri uri = Uri.parse("tel:" + (tel.startsWith("0") ? tel.substring(1, tel.length()) : tel));
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        }
    }
}
