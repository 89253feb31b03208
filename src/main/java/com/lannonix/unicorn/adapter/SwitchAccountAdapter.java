/*
 * Backs a RecyclerView account switcher with one row per JID from the login history, followed by a
 * sign-in row and a sign-out row. `afterInject` reads the history from configuration and passes it
 * to `setAccountList`, which rebuilds the flat `mItemList`. `getItemCount`, `getItemViewType`,
 * `onBindViewHolder` and the click listeners all index into that list. Account rows show an
 * avatar, a nickname, a check mark for the connected JID and, in edit mode, a remove button.
 * Clicks go through internal listeners that find the row from the view's holder tag and forward to
 * optional external listeners.
 */
package com.lannonix.unicorn.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.JavaUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SwitchAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	@App
	RooyeeApplication mApp;
	@Bean
	ApplicationBean mAppBean;
	@Inject
	RyConfiguration mConfiguration;
	@Inject
	RyJidProperty mProperty;
	@Inject
	RyConnection mConnection;
	
	/**
	 * Never null after `setAccountList`; remove callbacks receive a copy of it rather than this
	 * list.
	 */
	List<String> mAccountList;
	/**
	 * In edit mode, account-row taps are disabled and remove buttons appear on rows other than the
	 * connected account.
	 */
	boolean mEditable = false;
	/**
	 * Rows in display order; adapter positions index this list directly. For example, two history
	 * JIDs give four items: two accounts, then sign-in, then sign-out.
	 */
	List<ListItem> mItemList = new ArrayList<>();
	
	OnRemoveClickListener mOnRemoveClickListener;
	InternalRemoveClickListener mInternalRemoveClickListener = new InternalRemoveClickListener();
	
	public interface OnRemoveClickListener {
		/**
		 * `currentAccountList` is a fresh copy, so the receiver can change it without touching the
		 * adapter's list.
		 */
		void onRemoveClick(List<String> currentAccountList, String jidToRemove);
	}
	
	OnAccountClickListener mOnAccountClickListener;
	InternalAccountClickListener mInternalAccountClickListener = new InternalAccountClickListener();

	public interface OnAccountClickListener {
		void onAccountClick(String jid);
	}

	OnSignInClickListener mOnSignInClickListener;
	InternalSignInClickListener mInternalSignInClickListener = new InternalSignInClickListener();

	public interface OnSignInClickListener {
		void onClick();
	}

	OnSignOutClickListener mOnSignOutClickListener;
	InternalSignOutClickListener mInternalSignOutClickListener = new InternalSignOutClickListener();

	public interface OnSignOutClickListener {
		void onClick();
	}

	@AfterInject
	void afterInject() {
		// This must come first, because the next line uses `mConfiguration`, which is set only by
		// this injection.
		mApp.inject(this);
		
		Set<String> accountSet = mConfiguration.getStringSet("sys_user_login_history");
		// With no stored history an empty account list is used, so the sign-in and sign-out rows
		// are still present.
		if(accountSet != null){
			List<String> accountList = JavaUtils.collectionToList(accountSet);
			setAccountList(accountList);
		}else{
			setAccountList(null);
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stays null for any view type not handled below.
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case ListItem.TYPE_ACCOUNT:
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account, parent, false);
			AccountViewHolder accountViewHolder = new AccountViewHolder(itemView);
			holder = accountViewHolder;
			// Both clickable views carry their holder under `R.id.view_holder`, so the shared
			// listeners can find the row position from the clicked view.
			accountViewHolder.mLayoutBody.setTag(R.id.view_holder, holder);
			accountViewHolder.mBtnRemove.setTag(R.id.view_holder, holder);
			accountViewHolder.mLayoutBody.setOnClickListener(mInternalAccountClickListener);
			accountViewHolder.mBtnRemove.setOnClickListener(mInternalRemoveClickListener);
			break;
		case ListItem.TYPE_DIVIDER:
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_divider, parent, false);
			holder = new DividerViewHolder(itemView);
			break;
		case ListItem.TYPE_SIGN_IN:
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_in, parent, false);
			SignInViewHolder signInViewHolder = new SignInViewHolder(itemView);
			signInViewHolder.itemView.setOnClickListener(mInternalSignInClickListener);
			holder = signInViewHolder;
			break;
		case ListItem.TYPE_SIGN_OUT:
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_out, parent, false);
			SignOutAccountViewHolder signOutAccountViewHolder = new SignOutAccountViewHolder(itemView);
			signOutAccountViewHolder.itemView.setOnClickListener(mInternalSignOutClickListener);
			holder = signOutAccountViewHolder;
			break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only account rows need per-position binding; the sign-in and sign-out layouts are
		// static.
		int viewType = getItemViewType(position);
		switch (viewType) {
		case ListItem.TYPE_ACCOUNT:
			AccountViewHolder viewHolder = (AccountViewHolder) holder;
			String accountJid = mItemList.get(position).mValue.toString();
			String currentAccountJid = mConnection.getJid();
			boolean currentAccount = XMPPUtils.sameJid(currentAccountJid, accountJid, false);
			mAppBean.loadHeadImage(viewHolder.mImgAvatar, accountJid, true);
			viewHolder.mTxtName.setText(mProperty.getNickName(accountJid));
			viewHolder.mImgChecked.setVisibility(currentAccount ? View.VISIBLE : View.GONE);
			// Binding sets clickability on each call, so a recycled row picks up the current edit
			// mode. While editing, taps on the body do not reach the account listener.
			viewHolder.mLayoutBody.setClickable(!mEditable);
						
			// The connected account never shows a remove button, even in edit mode.
			if(!currentAccount && mEditable){
				viewHolder.mBtnRemove.setVisibility(View.VISIBLE);
			}else{
				viewHolder.mBtnRemove.setVisibility(View.GONE);
			}
			
			break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The position must lie in 0 to `getItemCount()` - 1, or the list lookup throws.
		return mItemList.get(position).mType;
	}

	@Override
	public int getItemCount() {
		return mItemList.size();
	}
	
	public void setAccountList(List<String> list){
		// A null argument becomes an empty list. A non-null list is kept by reference, so later
		// outside edits change `mAccountList` but not `mItemList` until the next call.
		mAccountList = list == null ? new ArrayList<String>() : list; 
		
		//recalc item list
		mItemList.clear();
		for(String jid : mAccountList){
			ListItem item = new ListItem(ListItem.TYPE_ACCOUNT);
			item.mValue = jid;
			mItemList.add(item);
		}
		// Sign-in and sign-out always come last, so the item count is the number of accounts plus
		// two.
		mItemList.add(new ListItem(ListItem.TYPE_SIGN_IN));
		mItemList.add(new ListItem(ListItem.TYPE_SIGN_OUT));

		notifyDataSetChanged();
	}

	public boolean isEditable() {
		return mEditable;
	}

	public void setEditable(boolean editable) {
		// Notifies only on an actual change, which avoids a full redraw when the mode is set to
		// its current value.
		if(mEditable != editable){
			mEditable = editable;
			notifyDataSetChanged();
		}
	}

	public void setOnRemoveClickListener(OnRemoveClickListener listener){
		mOnRemoveClickListener = listener;
	}

	public void setOnAccountClickListener(OnAccountClickListener listener){
		mOnAccountClickListener = listener;
	}

	public void setOnSignInClickListener(OnSignInClickListener listener){
		mOnSignInClickListener = listener;
	}

	public void setOnSignOutClickListener(OnSignOutClickListener listener){
		mOnSignOutClickListener = listener;
	}

	private static class AccountViewHolder extends RecyclerView.ViewHolder{
		public ImageButton mBtnRemove;
		public View mLayoutBody;
		public ImageView mImgAvatar;
		public TextView mTxtName;
		public ImageView mImgChecked;
		
		public AccountViewHolder(View itemView){
			super(itemView);
			mBtnRemove = (ImageButton) itemView.findViewById(R.id.btn_remove);
			mLayoutBody = itemView.findViewById(R.id.l_body);
			mImgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
			mTxtName = (TextView) itemView.findViewById(R.id.txt_name);
			// Uses the view id `img_cheked` as it is declared.
			mImgChecked = (ImageView) itemView.findViewById(R.id.img_cheked);
		}
	}
	
	private static class DividerViewHolder extends RecyclerView.ViewHolder{
		public DividerViewHolder(View itemView) {
			super(itemView);
		}
	}

	private static class SignInViewHolder extends RecyclerView.ViewHolder{
		public SignInViewHolder(View itemView) {
			super(itemView);
		}
	}

	private static class SignOutAccountViewHolder extends RecyclerView.ViewHolder{
		public SignOutAccountViewHolder(View itemView) {
			super(itemView);
		}
	}

	private static class ListItem{
		/**
		 * These values double as RecyclerView view types, returned from `getItemViewType` and
		 * switched on in `onCreateViewHolder`.
		 */
		public static final int TYPE_ACCOUNT = 10;
		public static final int TYPE_DIVIDER = 11;
		public static final int TYPE_SIGN_IN = 12;
		public static final int TYPE_SIGN_OUT = 13;
		
		public int mType;
		/**
		 * Holds the JID for account rows and stays null for the sign-in and sign-out rows.
		 */
		public Object mValue;
		
		public ListItem(int type){
			mType = type;
		}
	}
	
	private class InternalRemoveClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(mOnRemoveClickListener != null){
				AccountViewHolder viewHolder = (AccountViewHolder) v.getTag(R.id.view_holder);
				// `NO_POSITION` occurs when the row's item is gone or a layout is pending, and the
				// click is then ignored.
				int position = viewHolder.getAdapterPosition();
				if(position == RecyclerView.NO_POSITION){
					return;
				}
				ListItem item = mItemList.get(position);
				String accountJid = item.mValue.toString();
				// Passes a copy of the account list together with the JID of the tapped row.
				mOnRemoveClickListener.onRemoveClick(new ArrayList<String>(mAccountList), accountJid);
			}
		}		
	}

	private class InternalAccountClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(mOnAccountClickListener != null){
				AccountViewHolder viewHolder = (AccountViewHolder) v.getTag(R.id.view_holder);
				// Reads the position at click time rather than capturing it at bind, so the lookup
				// stays correct after items move.
				int position = viewHolder.getAdapterPosition();
				if(position == RecyclerView.NO_POSITION){
					return;
				}
				ListItem item = mItemList.get(position);
				String accountJid = item.mValue.toString();
				mOnAccountClickListener.onAccountClick(accountJid);
			}
		}
	}

	private class InternalSignInClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(mOnSignInClickListener != null){
				mOnSignInClickListener.onClick();
			}
		}
	}

	private class InternalSignOutClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(mOnSignOutClickListener != null){
				mOnSignOutClickListener.onClick();
			}
		}
	}
}
