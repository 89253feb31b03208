/*
 * Shows one conversation's stored messages a page at a time. It also lets the user jump to a page,
 * go to a message picked in the search screen, and delete the whole history. Loading runs on one
 * serial background queue: initPagerNum counts the messages and derives pageNum and
 * lastpagerCount, then initPagerUI on the UI thread shows the last page, which is read from offset
 * 0. Every page request goes through showMessageByPager, which turns a page number into an offset
 * and a size for getMessages and hands the result to updateMessageList. The navigation clicks
 * share the fields pageSize, pageNum, lastpagerCount and count with these steps, and clearing
 * resets the last three to zero.
 */
package com.lannonix.unicorn.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.ChatHistoryAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.JavaUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_chat_history)
public class ChatHistoryActivity extends RyBaseActivity {
	private static final String TAG = ChatHistoryActivity.class.getSimpleName();
	// the size of user set per page
	private int pageSize = 10;
	// the count of pages
	private int pageNum;
	// the last page size
	private int lastpagerCount;
	// the message total count;
	private int count;

	/**
	 * Request code for the search screen; onResultSearch handles only results that come back with
	 * this code.
	 */
	public final static int REQUEST_SEARCH = 1;

	@Bean
	ChatHistoryAdapter adapter;
	@Bean
	ApplicationBean applicationBean;
	@ViewById(R.id.chat_history)
	ListView chatHistoryListView;
	@ViewById(R.id.pagerCount)
	TextView countPagerText;
	@ViewById(R.id.current_pager)
	EditText currentPagerNumEditText;
	@Extra
	String jid;
	@Inject
	RyMessageManager messageManager;
	@Inject
	RySessionManager sessionManager;
	@Inject
	RyConfiguration configuration;
	@Inject
	RyMessageRoamingManager messageRoamingManager;
	@Inject
	RyJidProperty jidProperty;

	/**
	 * Holds the message types that clearMessageAndSession deletes; it is only filled in
	 * afterViews, so clearing depends on the views having been set up.
	 */
	private Collection<RyMessage.Type> messageTypes;

	@AfterViews
	void afterViews() {
		getCustomActionBar().setTitle(getString(R.string.chat_history));
		messageTypes = new ArrayList<RyMessage.Type>();
		messageTypes.add(RyMessage.Type.message);
		messageTypes.add(RyMessage.Type.groupchat);
		messageTypes.add(RyMessage.Type.file);
		adapter.setJid(getBareJid());
		// An empty drawable used as the selector hides the list's press highlight.
		chatHistoryListView.setSelector(new BitmapDrawable());
		chatHistoryListView.setAdapter(adapter);
		initPagerNum();
	}

	@Override
	public void getConfigurationUserValue() {
		// The paging arithmetic divides by this value, so the configured size must be at least 1.
		pageSize = configuration.getInt("user_message_page_size");
	}

	/**
	 * Finds the page that holds messageId by walking all messages in getMessages order from offset
	 * 0. The finally block still runs after the early returns, so the page is always computed from
	 * count minus the index reached. Example: with count 23 and pageSize 10, a match at index 5
	 * gives temp 18; 18/10 is 1 and 18%10 is 8, so the result is page 2, whose offsets 3 to 12
	 * include 5. If no message matches, the index reaches count, temp is 0 and the page is 0.
	 */
	@Background(serial = "ChatHistoryActivity")
	void getMessagePosition(final long messageId) {
		int count = 0;
		int position = 0;
		try {
			count = messageManager.getCount(getBareJid());
			Collection<RyMessage> allMessages = messageManager.getMessages(getBareJid(), 0, count);
			if (allMessages.isEmpty()) {
				return;
			}
			for (RyMessage message : allMessages) {
				if (messageId == message.getId()) {
					return;
				}
				position++;
			}
		} catch (Exception e) {
			RyLog.e(e.getMessage());
		} finally {
			final int temp = count - position;
			int positionPager = temp / pageSize;
			int positionListView = temp % pageSize;
			if (positionListView > 0) {
				positionPager++;
			} else {
				// A remainder of 0 means the message is on the last row of a full page, so the
				// quotient is already the right page. Example: index 13 of 23 gives temp 10, which
				// means page 1, covering offsets 13 to 22.
				positionListView = pageSize;
			}
			locationMessagePosition(positionPager, positionListView);
		}

	}

	@UiThread
	void locationMessagePosition(int positionPager, int positionListView) {
		// Setting this text also fires the page watcher added in initPagerUI.
		currentPagerNumEditText.setText(String.valueOf(positionPager));
		showMessageByPager(positionPager);
	}

	@Background(serial = "ChatHistoryActivity")
	void initPagerNum() {
		try {
			count = messageManager.getCount(getBareJid());
			pageNum = count / pageSize;
			lastpagerCount = count % pageSize;
			if (lastpagerCount > 0) {
				pageNum++;
			}
		} catch (Exception e) {
			RyLog.e(e.getMessage());
		} finally {
			initPagerUI();
		}
	}

	@UiThread(propagation = UiThread.Propagation.REUSE)
	void initPagerUI() {
		currentPagerNumEditText.setText(String.valueOf(pageNum));
		countPagerText.setText(String.valueOf(pageNum));
		// The watcher is added only after the initial text is set, so that first setText does not
		// trigger a load.
		currentPagerNumEditText.addTextChangedListener(watcher);
		showMessageByPager(pageNum);
	}

	@Background(serial = "ChatHistoryActivity")
	void showMessageByPager(int pagerNum) {
		if (pageNum == 0) {
			return;
		}
		Collection<RyMessage> messages = null;
		int showMessageCount = pageSize;
		int start = 0;
		try {
			if (pagerNum == pageNum) {
				if (lastpagerCount != 0) {
					showMessageCount = lastpagerCount;
				}
				messages = messageManager.getMessages(getBareJid(), start, showMessageCount);
			} else {
				if (lastpagerCount == 0) {
					start = (pageNum - pagerNum) * showMessageCount;
				} else {
					start = (pageNum - pagerNum - 1) * showMessageCount + lastpagerCount;
				}
				messages = messageManager.getMessages(getBareJid(), start, showMessageCount);
			}
		} catch (Exception e) {
			RyLog.e(e.getMessage());
		} finally {
			// Runs even when loading failed, and then passes null.
			updateMessageList(messages);
		}
	}

	@UiThread(propagation = UiThread.Propagation.REUSE)
	void updateMessageList(Collection<RyMessage> messages) {
		List<RyMessage> list = JavaUtils.collectionToList(messages);
		// The page is shown in the reverse of getMessages order, and the selection below scrolls
		// to its final row.
		Collections.reverse(list);
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		chatHistoryListView.setSelection(adapter.getCount() - 1);
	}

	@OnActivityResult(REQUEST_SEARCH)
	void onResultSearch(int resultCode, Intent intent) {
		// The default of 0 is never used, because the extra's presence is checked first.
		if (resultCode == RESULT_OK && intent != null && intent.hasExtra("messageId")) {
			long messageId = intent.getLongExtra("messageId", 0);
			getMessagePosition(messageId);
		}
	}

	@Click(R.id.chathistory_clear)
	void onChatHistoryClick() {
		new AlertDialog.Builder(this).setTitle(R.string.chat_history).setMessage(R.string.warning_delete_chat_history)
				.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearMessageAndSession();
					}
				}).create().show();
	}

	/**
	 * Runs in the serial queue after any queued loads. The local messages and the session are
	 * removed first. Server roaming data is cleared only when the configuration enables it.
	 */
	@Background(serial = "ChatHistoryActivity")
	void clearMessageAndSession() {
		messageManager.clear(getBareJid(), messageTypes);
		sessionManager.remove(getBareJid());
		// With the counters at zero, showMessageByPager and toEnd do nothing until the counts are
		// computed again.
		count = 0;
		pageNum = 0;
		lastpagerCount = 0;

		try {
			if (configuration.getBoolean("sys_remove_roaming_data")) {
				RyMessage.RoamingType type = RyMessage.RoamingType.chat;
				// Discussion and group chat jids both clear group chat roaming, and every other
				// type clears chat roaming. The jid extra is passed here as received, while the
				// local clear above uses its bare form.
				if (jidProperty.getType(jid) == RyJidProperty.Type.discuss || jidProperty.getType(jid) == RyJidProperty.Type.groupchat) {
					type = RyMessage.RoamingType.groupchat;
				}
				messageRoamingManager.clearRoamingMessage(jid, type);
			}
		} catch (RyXMPPException e) {
			e.printStackTrace();
		}
		notifyAdapterChanged();
	}

	@UiThread
	void notifyAdapterChanged() {
		countPagerText.setText(String.valueOf(pageNum));
		currentPagerNumEditText.setText(String.valueOf(pageNum));
		adapter.clearData();
		adapter.notifyDataSetChanged();
		applicationBean.showToast(R.string.success_delete);
	}

	@Click(R.id.search)
	void startSearch() {
		// The search screen receives the bare jid and replies through onResultSearch.
		ChatHistorySearchActivity_.intent(activity).jid(getBareJid()).startForResult(REQUEST_SEARCH);
	}

	@Click(R.id.previous)
	void previousPager() {
		String text = currentPagerNumEditText.getText().toString();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// Typed values above the page count are clamped first, so with 3 pages a typed 9 steps
		// back to page 2; on page 1 nothing happens.
		int pager = Math.min(Integer.valueOf(text), pageNum);
		if (pager > 1) {
			--pager;
			showMessageByPager(pager);
			if (pager < pageNum) {
				currentPagerNumEditText.setText(String.valueOf(pager));
			}
		}
	}

	@Click(R.id.next)
	void nextPager() {
		String text = currentPagerNumEditText.getText().toString();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// Moves forward only while the typed value is below pageNum.
		int pager = Integer.valueOf(text);
		if (pager < pageNum) {
			++pager;
			showMessageByPager(pager);
			currentPagerNumEditText.setText(String.valueOf(pager));
		}
	}

	@Click(R.id.last)
	void toEnd() {
		if (pageNum == 0) {
			return;
		}
		showMessageByPager(pageNum);
		currentPagerNumEditText.setText(String.valueOf(pageNum));
	}

	@Click(R.id.first)
	void toStart() {
		// Asks for page 1 even when there are no pages; showMessageByPager then returns without
		// loading.
		showMessageByPager(1);
		currentPagerNumEditText.setText("1");
	}

	private String getBareJid() {
		// Every lookup in message storage uses the bare form of the jid extra.
		return XMPPUtils.parseBareAddress(jid);
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String indexStr = s.toString();
			if (!TextUtils.isEmpty(indexStr)) {
				int index = Integer.valueOf(indexStr);
				if (index < 1) {
					showMessageByPager(1);
				} else if (index > pageNum) {
					showMessageByPager(pageNum);
				} else {
					showMessageByPager(index);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
