/*
 * Lists the accounts stored under "sys_user_login_history" in the configuration, showing a head
 * image and a mobile number for each, with a delete button that drops an account and its saved
 * password. The generated subclass first fills context, applicationBean and application, then
 * calls afterInject, which injects the remaining fields through the application, registers for
 * event-bus delivery and loads the history. Presence and property events schedule a delayed
 * redraw, and release must be called to stop that delivery. The Filter hands back the whole
 * history list on every pass.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.JavaUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class LoginListAdapter extends BaseAdapter implements Filterable {
	@RootContext
	Context context;

	@Bean
	ApplicationBean applicationBean;

	@App
	RooyeeApplication application;

	@Inject
	RyJidProperty property;

	@Inject
	RyConfiguration configuration;

	@Inject
	EventBus eventBus;

	private Filter filter;

	private List<String> loginList;

	private Set<String> loginSet;

	/**
	 * When true, stored entries go through parseName and then unescapeNode before getMobile, both
	 * for getItem and for the displayed text.
	 */
	boolean SYS_ESCAPE_USERNAME = false;

	@AfterInject
	void afterInject() {
		// Must come first: eventBus and configuration are null until the application injects them,
		// and the next three steps use both.
		application.inject(this);
		eventBus.register(this);
		initLoginUserList();
		SYS_ESCAPE_USERNAME = configuration
				.getBoolean("sys_escape_username");
	}

	@Override
	public int getCount() {
		// loginList is never null after afterInject, because initLoginUserList falls back to an
		// empty list.
		return loginList.size();
	}

	@Override
	public Object getItem(int position) {
		String loginJid = loginList.get(position);
		if (SYS_ESCAPE_USERNAME) {
			// Same transform as getView, so the item value matches the text shown in the row.
			loginJid = XMPPUtils.unescapeNode(XMPPUtils.parseName(loginJid));
		}
		return property.getMobile(loginJid);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when an entry is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; the three child views are still looked up on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_login_list_item, parent, false);
		}
		ImageView headView = (ImageView) convertView
				.findViewById(R.id.head_image);
		TextView accountView = (TextView) convertView.findViewById(R.id.account);
		ImageView deleteView = (ImageView) convertView
				.findViewById(R.id.delete_view);
		final String jid = loginList.get(position);
		// The head image is loaded with the raw stored jid, without the escape transform.
		applicationBean.loadHeadImage(headView, jid, true);
		if (SYS_ESCAPE_USERNAME) {
			accountView.setText(property.getMobile(XMPPUtils.unescapeNode(XMPPUtils
					.parseName(jid))));
		} else {
			accountView.setText(property.getMobile(jid));
		}

		// A fresh listener is set on every bind, so a recycled row's button always deletes the jid
		// now shown in it.
		deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The password is removed even when jid is no longer in loginSet.
				removePassword(jid);
				if (loginSet.contains(jid)) {
					loginSet.remove(jid);
					// The list is rebuilt from the set, so row order follows collectionToList and
					// positions can change.
					loginList = JavaUtils.collectionToList(loginSet);
					configuration.edit()
							.putStringSet("sys_user_login_history",
									loginSet).clearUser(jid).apply();
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new MyFilter();
		}
		return filter;
	}

	class MyFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Load the login history if it has not been loaded yet
			if (loginList == null) {
				initLoginUserList();
			}
			// The constraint is not used: results always hold the full history list.
			results.values = loginList;
			results.count = loginList.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// An empty list invalidates the data set rather than just signalling a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	@UiThread(delay = 500)
	void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * EventBus delivers events to these public onEvent methods by their parameter type; both
	 * simply schedule a redraw.
	 */
	public void onEvent(RyPresenceManager.RyEventXMPPPresence event) {
		refresh();
	}

	public void onEvent(RyJidProperty.RyEventPropertyChange event) {
		refresh();
	}

	/**
	 * Stops the event delivery that afterInject started; the screen that shows the list calls it
	 * when it is destroyed.
	 */
	public void release() {
		eventBus.unregister(this);
	}

	private void removePassword(String jid) {
		// Leaves jid as the configuration's user jid afterwards; the previous value is not
		// restored.
		configuration.setUserJid(jid);
		configuration.edit().remove("user_password").commit();
	}

	private void initLoginUserList() {
		// loginSet can stay null; it is only read from a row's delete click, and with an empty
		// list there are no rows to click.
		loginSet = configuration.getStringSet("sys_user_login_history");
		if (loginSet != null) {
			loginList = JavaUtils.collectionToList(loginSet);
		} else {
			loginList = new ArrayList<String>();
		}
	}
}
