/*
 * Lets the user search one conversation's messages and returns the chosen message's id to the
 * screen that started it. Typing is debounced: each edit raises the shared count and schedules
 * handleDelay one second later on the UI thread, which lowers the count and searches only when no
 * later edit is still pending. searchMessage fetches matches in the background, and refreshView
 * shows either the list or the empty view. Tapping a result sets RESULT_OK with a messageId extra
 * and closes the screen, which is the form that onResultSearch in ChatHistoryActivity reads.
 */
package com.lannonix.unicorn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.ChatHistoryAdapter;
import com.lannonix.unicorn.bean.AdapterBean;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;

import java.util.Collection;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_chat_history_search)
public class ChatHistorySearchActivity extends RyBaseActivity {

	@ViewById(R.id.listView)
	ListView listView;
	@Bean
	ChatHistoryAdapter adapter;
	@Bean
	AdapterBean adapterBean;
	@Bean
	ApplicationBean applicationBean;
	@ViewById(R.id.search)
	EditText searchEditText;
	@ViewById(R.id.empty_layout)
	View empty_layout;

	@Extra
	String jid;
	/**
	 * Counts the edits whose delayed handleDelay has not run yet; both changes happen on the UI
	 * thread.
	 */
	int count;
	private RyJidProperty.Type type;
	@Inject
	RyMessageManager messageManager;
	@Inject
	RyJidProperty property;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hasActionBar(false);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void getConfigurationUserValue() {
	}

	@AfterViews
	void afterView() {
		adapter.setJid(jid);
		type = property.getType(jid);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This is the activity's count field, not the count parameter of onTextChanged.
				count++;
				handleDelay(s.toString());
			}

		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each item is one of the RyMessage objects passed to the adapter in refreshView.
				RyMessage message = (RyMessage) parent.getAdapter().getItem(position);
				if (message != null) {
					Intent intent = new Intent();
					intent.putExtra("messageId", message.getId());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Click(R.id.cancel)
	void cancel() {
		finish();
	}

	@Background
	void searchMessage(String highlightStr) {
		Collection<RyMessage> lists = null;
		try {
			// Reads at most 100 matches, starting at offset 0.
			lists = messageManager.search(jid, "", highlightStr, 0, 100);
		} catch (Exception e) {
			RyLog.e(e.getMessage());
		} finally {
			// Runs after a failure too, and then passes null.
			refreshView(lists);
		}

	}

	@UiThread(propagation = UiThread.Propagation.REUSE)
	void refreshView(Collection<RyMessage> lists) {
		adapter.setData(lists);
		adapter.notifyDataSetChanged();
		// When nothing matched, the empty layout replaces the white list background.
		if (adapter.getCount() <= 0) {
			listView.setBackgroundDrawable(null);
			empty_layout.setVisibility(View.VISIBLE);
		} else {
			listView.setBackgroundColor(Color.WHITE);
			empty_layout.setVisibility(View.GONE);
		}
	}

	@UiThread(delay = 1000)
	void handleDelay(String keyword) {
		count--;
		if (count <= 0) {
			if (TextUtils.isEmpty(keyword)) {
				adapter.clearData();
				adapter.notifyDataSetChanged();
			} else {
				searchMessage(keyword);
				count = 0;
			}
		}
	}

}
