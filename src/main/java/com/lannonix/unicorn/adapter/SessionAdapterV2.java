/*
 * Shows a list of RySession rows in a swipeable RecyclerView: each row's avatar is picked from the
 * session type, and a SessionLoader fills in the rest of the row. The @App and @Bean fields are
 * set by SessionAdapterV2_, and the @Inject fields are set by Dagger through mApp.inject in
 * afterInject. afterInject must therefore run before any row is bound, because it builds the
 * loader from those fields. The caller supplies the session list and the two listeners. Row taps
 * and remove-button taps go to shared internal listeners, which find the row's holder from a view
 * tag and look up its session by adapter position.
 */
package com.lannonix.unicorn.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.RichTextStringBuilder;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.tools.sessionloader.DisplaySessionOption;
import com.lannonix.unicorn.tools.sessionloader.SessionLoader;
import com.lannonix.unicorn.tools.sessionloader.SessionViewHolder;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RySession;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SessionAdapterV2 extends RecyclerSwipeAdapter<SessionViewHolder> {

	@App
	RooyeeApplication mApp;
	@Bean
	ApplicationBean mAppBean;
	@Inject
	RyConnection mConnection;
	@Inject
	RyMessageManager mMessageManager;
	@Inject
	RyJidProperty mJidProperty;
	@Inject
	RyVCardManager mVCardManager;
	@Bean
	RichTextStringBuilder mRichTextBuilder;
	private List<RySession> mSessions;
	private DisplayImageOptions mDisplayResourceOptions;
	@Bean
	RichTextStringBuilder mRichBuilder;
	private SessionLoader mSessionLoader;
	private InternalSessionClickListener mInternalClickListener = new InternalSessionClickListener();
	private InternalRemoveClickListener mInternalRemoveListener = new InternalRemoveClickListener();
	private OnSessionClickListener mSessionClickListener;
	private OnRemoveClickListener mRemoveClickListener;

	@AfterInject
	void afterInject() {
		mApp.inject(this);
		// Single mode lets at most one row stay swiped open at a time.
		setMode(Attributes.Mode.Single);

		// Options for the loadResourceImage calls: images are cached in memory, decoded as
		// RGB_565, and default_head is shown while loading, for an empty URI or on failure.
		mDisplayResourceOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head).build();
		mSessionLoader = new SessionLoader(mApp.getApplicationContext(), mConnection, mMessageManager, mJidProperty, mVCardManager,
				mRichTextBuilder, new DisplaySessionOption());
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_session_v2, parent, false);
		SessionViewHolder holder = new SessionViewHolder(itemView);
		// Tagging both clickable views with their holder lets one shared listener of each kind
		// find the row that was tapped.
		holder.swipe.getSurfaceView().setTag(R.id.view_holder, holder);
		holder.btnRemove.setTag(R.id.view_holder, holder);
		holder.swipe.getSurfaceView().setOnClickListener(mInternalClickListener);
		holder.btnRemove.setOnClickListener(mInternalRemoveListener);
		return holder;
	}

	@Override
	public void onBindViewHolder(SessionViewHolder holder, int position) {
		// Passes the recycled view and its position to the swipe item manager so the row's open or
		// closed state follows the position rather than the view.
		mItemManger.bindView(holder.itemView, position);
		RySession session = mSessions.get(position);
		String jid = session.getJid();

		// Only the avatar is chosen here; the loader call at the end fills the rest of the row.
		switch (session.getType()) {
		case normal:
			// A jid starting with admin, such as admin@host, gets the fixed root icon instead of a
			// loaded head image.
			if (jid.startsWith("admin")) {
				mAppBean.loadResourceImage(holder.imgAvatar, R.drawable.ic_root, mDisplayResourceOptions);
			} else {
				mAppBean.loadHeadImage(holder.imgAvatar, jid, true);
			}
			break;
		case chat:
			// When the session jid matches the connected user's jid and the session has a
			// resource, the avatar shows the device kind. A resource like Windows-PC gives the
			// computer icon, and any other non-empty resource gives the phone icon.
			boolean is_myself = XMPPUtils.sameJid(jid, mConnection.getJid(), false);
			if(is_myself && !TextUtils.isEmpty(session.getResource())) {
				if(session.getResource().contains("Windows")) {
					holder.imgAvatar.setImageResource(R.drawable.ic_head_computer);
				} else {
					holder.imgAvatar.setImageResource(R.drawable.ic_head_mobilephone);
				}
			} else {
				mAppBean.loadHeadImage(holder.imgAvatar, jid, true);
			}
			break;
		case invite:
			mAppBean.loadResourceImage(holder.imgAvatar, R.drawable.group_message_icon, mDisplayResourceOptions);
			break;
		case invite_handle:
			mAppBean.loadHeadImage(holder.imgAvatar, jid, true);
			break;
		case headline:
			mAppBean.loadResourceImage(holder.imgAvatar, R.drawable.contact_systemmessage_icon, mDisplayResourceOptions);
			break;
		case notice:
			mAppBean.loadHeadImage(holder.imgAvatar, jid, true);
			break;
		default:
			break;
		}

		mSessionLoader.displaySession(holder, session);
	}

	@Override
	public int getItemCount() {
		// A list that has not been set counts as empty, so the view can lay out before setSessions
		// is called.
		return mSessions == null ? 0 : mSessions.size();
	}

	public void setOnItemClickListener(OnSessionClickListener listener) {
		this.mSessionClickListener = listener;
	}

	public void setOnRemoveClickListener(OnRemoveClickListener listener) {
		this.mRemoveClickListener = listener;
	}

	/**
	 * Keeps the caller's list by reference and notifies no observers, so the caller must refresh
	 * the adapter to show changes.
	 */
	public void setSessions(List<RySession> sessions) {
		this.mSessions = sessions;
	}

	/**
	 * Stops the loader built in afterInject, so this relies on afterInject having run.
	 */
	public void onDestory(){
		mSessionLoader.stop();
	}

	public interface OnSessionClickListener {
		void onClick(RySession session);
	}

	/**
	 * Returning true tells the adapter the session was removed, so the row's swipe layout is
	 * dropped from its shown set.
	 */
	public interface OnRemoveClickListener {
		boolean onClick(RySession session);
	}

	private class InternalSessionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// While a row is swiped open, a tap on any row only closes it and is not passed on to
			// the listener.
			List<Integer> openItems = mItemManger.getOpenItems();
			if(openItems != null && !openItems.isEmpty()) {
				int last = openItems.get(0);
				if(last != mItemManger.INVALID_POSITION) {
					closeAllItems();
					return;
				}
			}
			if (mSessionClickListener != null) {
				SessionViewHolder holder = (SessionViewHolder) v.getTag(R.id.view_holder);
				int position = holder.getAdapterPosition();
				// A holder that is no longer tied to a position returns -1, for example after its
				// item was removed, and the tap is then ignored.
				if (position != -1) {
					RySession session = mSessions.get(position);
					mSessionClickListener.onClick(session);
				}
			}
		}

	}

	private class InternalRemoveClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mRemoveClickListener != null) {
				SessionViewHolder holder = (SessionViewHolder) v.getTag(R.id.view_holder);
				int position = holder.getAdapterPosition();
				if (position != -1) {
					RySession session = mSessions.get(position);
					boolean isRemoved = mRemoveClickListener.onClick(session);
					if (isRemoved) {
						// Forgets the removed row's swipe layout so it is no longer tracked as
						// shown.
						removeShownLayouts(holder.swipe);
					}
				}
			}
			// Runs whether or not a listener is set or the session was removed, so the swiped row
			// closes after every remove tap.
			closeAllItems();
		}

	}
}
