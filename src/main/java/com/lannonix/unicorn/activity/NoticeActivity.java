/*
 * Activity that shows one notice conversation for the jid extra, with the message type picked from
 * the noticeType extra. afterView sets the title and type, loads the newest page of local messages
 * and marks them read, then asks the roaming server for a message count and a first-page cursor.
 * Pull-to-refresh requests the next roaming page from that cursor. A roaming-message event for the
 * same bare jid schedules a debounced background reload of local messages, whose result replaces
 * the adapter's contents on the UI thread. The options item deletes the local history of the
 * current type after confirmation.
 */
package com.lannonix.unicorn.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.NoticeAdapter;
import com.lannonix.unicorn.bean.AdapterBean;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.NotificationCenter;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.LogUtil;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RySession;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_notice)
@OptionsMenu(R.menu.notice)
public class NoticeActivity extends RyBaseActivity {
    @Inject
    RyMessageManager messageManager;

    @Inject
    RySessionManager sessionManager;

    @Inject
    RyJidProperty property;

    @ViewById(R.id.notice_listview)
    PullToRefreshListView noticeRefreshList;

    @Bean
    NotificationCenter notificationCenter;

    @Bean
    NoticeAdapter adapter;

    @Bean
    AdapterBean adapterBean;

    @Bean
    ApplicationBean applicationBean;

    ListView listView;

    @Inject
    RyChat chat;

    @Inject
    RyFeatureManager featureManager;

    private RyMessage transpondMessage;

    @Extra
    String jid;

    @Extra
    String noticeType;

    @Extra
    boolean isFromNotify;

    /**
     * In the default branch below, sessionType is left unset and stays null.
     */
    RyMessage.Type messageType;
    RySession.Type sessionType;
    /**
     * Holds exactly one type, built in afterView; every local query and read call below depends on
     * it, so they must not run before afterView.
     */
    private Collection<RyMessage.Type> messageTypes;

    @Inject
    RyMessageRoamingManager roamingManager;
    /**
     * Paging cursor for roaming requests; it stays null until a roaming response supplies one.
     */
    private String lastMessageId;

    @AfterViews
    void afterView() {
        listView = noticeRefreshList.getRefreshableView();
        noticeRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getNextPageNotice();
            }
        });
        // An empty drawable as selector removes the default pressed highlight from list rows.
        listView.setSelector(new BitmapDrawable());

        // Switching on a String calls hashCode on it, so the noticeType extra must be non-null
        // here.
        switch (noticeType) {
            case "headline":
                messageType = RyMessage.Type.headline;
                sessionType = RySession.Type.headline;
                getCustomActionBar().setTitle(getString(R.string.emergency_notice));
                break;
            case "normal":
                messageType = RyMessage.Type.normal;
                sessionType = RySession.Type.normal;
                getCustomActionBar().setTitle(getString(R.string.normal_notice));
                break;
            case "notice":
                messageType = RyMessage.Type.notice;
                sessionType = RySession.Type.notice;
                getCustomActionBar().setTitle(getString(R.string.notice));
                break;
            // Unknown types fall back to the normal message type with the generic notice title.
            default:
                messageType = RyMessage.Type.normal;
                getCustomActionBar().setTitle(getString(R.string.notice));
                break;
        }

        messageTypes = new ArrayList<>();
        messageTypes.add(messageType);
        listView.setAdapter(adapter);

        // The local page is shown at once; the roaming lookup then runs on a background thread.
        initMessage();
        getRoamingNotice();
    }

    /**
     * 下一页漫游离线消息
     */
    @Background
    void getNextPageNotice() {

        // Runs off the UI thread. Only the cursor is kept from the result, and the spinner is
        // always stopped, even when the request throws.
        try {
            RyMessageRoamingManager.RoamingResult result = roamingManager.getMessage(getBareJid(), lastMessageId,
                    NOTICE_PAGE_SIZE, RyMessage.RoamingType.normal);

            // On a null result the cursor is kept, so the next pull asks for the same page again.
            if (result != null) {
                lastMessageId = result.getLastMessageId();
            }
        } catch (RyXMPPException e) {
            e.printStackTrace();
        } finally {
            onRefreshComplete();
        }
    }

    /**
     * 停止拉动刷新
     */
    @UiThread
    void onRefreshComplete() {
        noticeRefreshList.onRefreshComplete();
    }

    /**
     * Used for the first local load and for both roaming requests; the delayed refresh uses its
     * own minimum of 10.
     */
    private static final int NOTICE_PAGE_SIZE = 5;

    private void initMessage() {
        adapter.clearData();
        notificationCenter.clearNotification();
        // Offset 0 with size 5 gives the newest five stored messages; the read call then marks all
        // messages of these types as read for the bare jid.
        Collection<RyMessage> messages = messageManager.getMessages(jid, messageTypes, 0, NOTICE_PAGE_SIZE);
        messageManager.read(getBareJid(), messageTypes, true);

        refreshRoamingMessageList(messages);
        setListViewBottom(true);
    }

    void setListViewBottom(boolean scroll) {
        // ALWAYS_SCROLL keeps the list pinned to its bottom as rows are added.
        listView.setTranscriptMode(scroll ? ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL
                : ListView.TRANSCRIPT_MODE_NORMAL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item comes from the notice menu resource; only its icon is swapped to the delete
        // icon.
        MenuItem menuItem = menu.findItem(R.id.action_setting);
        menuItem.setIcon(R.drawable.ic_action_right_delete);
        return super.onCreateOptionsMenu(menu);
    }

    @OptionsItem(R.id.action_setting)
    void actionSetting() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.notice)
                .setMessage(R.string.warning_delete_notice_history)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<RyMessage.Type> types = new ArrayList<>();
                        types.add(messageType);
                        // Deletes local history for this bare jid and the current type only, then
                        // empties the visible list to match.
                        messageManager.clear(getBareJid(), types);
                        adapter.clearData();
                        adapter.notifyDataSetChanged();
                        applicationBean.showToast(R.string.success_delete);
                    }
                }).create().show();

    }

    /**
     * Bare form of the jid extra, used for reads, clearing, roaming requests and event matching.
     */
    private String getBareJid() {
        return XMPPUtils.parseBareAddress(jid);
    }

    @Background
    void chat(String jid, String text, Collection<RyChat.RichObject> richObjects) {
        try {
            // Only jids typed as contact get a one-to-one chat; every other type is sent as a
            // group chat. Failures are logged and not rethrown.
            if (property.getType(jid) == RyJidProperty.Type.contact) {
                chat.chat(jid, text, richObjects);
            } else {
                chat.groupChat(jid, text, richObjects);
            }
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
    }

    public void onEvent(RyEvent.TransponEvent event) {
        RyMessage message = event.getMessage();
        // Keeps the message carried by the forward event.
        transpondMessage = message;
    }

    @Background
    public void getRoamingNotice() {
        // Roaming is used only when the server feature is present and the user setting is on.
        if (isSupportRoaming()) {
            try {
                RyMessageRoamingManager.RoamingResult result = roamingManager.getRoamingMessageCount(jid);
                if (result != null) {
                    // The count arrives as a string and must be decimal; only RyXMPPException is
                    // caught below.
                    count = Integer.parseInt(result.getCount());
                    // A count of zero means no roaming history, so no first page is requested and
                    // the cursor stays null.
                    if (count != 0) {
                        RyMessageRoamingManager.RoamingResult firstPageResult = roamingManager.getFirstPageMessage(getBareJid(),
                                NOTICE_PAGE_SIZE);
                        if (firstPageResult != null) {
                            lastMessageId = firstPageResult.getLastMessageId();
                        }
                    }
                }
            } catch (RyXMPPException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, the main activity is started first, so the user is not
        // left without a screen behind this one.
        if (isFromNotify) {
            MainActivity_.intent(activity).start();
        }

        super.onBackPressed();
    }

    private boolean isSupportRoaming() {
        // Both conditions must hold: server support and the user_roaming_message_on configuration
        // flag.
        return featureManager.supportMessageRoaming() && configuration
                .getBoolean("user_roaming_message_on");
    }

    private int index = 0;
    private int count = 0;
    /**
     * Number of refreshes scheduled but not yet run; guarded by the activity's monitor.
     */
    private int roamingDelayCount = 0;

    public void onEventMainThread(RyMessageManager.RyEventRoamingMessageReciever event) {
        LogUtil.d(event.getMessage().getSubject());
        // Events for any other bare jid are ignored.
        if (!XMPPUtils.sameJid(getBareJid(), event.getJid(), false)) {
            return;
        }

        delayRefreshRoamingMessage();
    }

    /**
     * Debounce: each event raises the counter and schedules a refresh one second later. Each
     * refresh lowers it, and only the one that reaches zero reloads. Example: three events within
     * a second give 3, then the runs see 2 and 1 and return, and the third sees 0 and reloads
     * once.
     */
    void delayRefreshRoamingMessage() {
        synchronized (this) {
            roamingDelayCount++;
        }
        refreshRoamingMessageData();
    }


    @Background(delay = 1000)
    void refreshRoamingMessageData() {
        // Increments happen on the main thread and decrements on background threads, so both sides
        // lock the same object.
        synchronized (this) {
            if (--roamingDelayCount > 0) {
                return;
            }
        }

        Collection<RyMessage> lists = null;
        // The reload covers at least as many rows as are shown, with a minimum of 10, so earlier
        // pages stay visible: 23 shown reloads 23, and 4 shown reloads 10.
        int pageSize = adapter.getCount();
        if (pageSize < 10) {
            pageSize = 10;
        }
        try {
            lists = messageManager.getMessages(getBareJid(), messageTypes, 0, pageSize);
            messageManager.read(getBareJid(), messageTypes, true);
        } catch (Exception e) {
            RyLog.e(e.getMessage());
        }

        refreshRoamingMessageList(lists);
    }

    @UiThread
    void refreshRoamingMessageList(Collection<RyMessage> messages) {
        adapter.clearData();
        if (messages != null) {
            for (RyMessage message : messages) {
                // Inserting each message at position 0 reverses the collection's order, so its
                // first element ends up last in the list.
                adapter.addData(0, message);
            }
        }
        // The adapter is redrawn, then any pull-to-refresh spinner is stopped.
        adapterBean.refreshView(adapter, false);
        onRefreshComplete();
    }
}
