/*
 * Feeds a list view with conference member rows. The owner supplies the member list and a Handler;
 * getView inflates or recycles a row and fills in the name and a role badge. Touching a row swaps
 * its icons to pressed variants, and a click is forwarded to the Handler as a message carrying the
 * row position. The list and Handler are held by reference, so the adapter shows whatever the
 * owner's list holds at the next redraw.
 */
package com.huawei.meeting.androidDemo.espace;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonix.unicorn.R;

import java.util.List;

public class ConfManagerItemAdapter extends BaseAdapter {
	
	private final LayoutInflater inflater;
	/**
	 * May stay null; getCount then reports zero rows and getItem returns null.
	 */
	private List<ConferenceMemberEntity> confMembers;
	/**
	 * Must be set through setHandler before any row is clicked, because sendMessage uses it
	 * without a null check.
	 */
	private Handler adpaterHandler;
	private Context context;
	
	public ConfManagerItemAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setHandler(Handler handler){
		this.adpaterHandler = handler;
	}
	
	public void setList(List<ConferenceMemberEntity> members){
		this.confMembers = members;
	}

	@Override
	public int getCount() {
		return confMembers != null?confMembers.size():0;
	}

	@Override
	public Object getItem(int position) {
		return confMembers == null?null:confMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle: inflate once, look up the child
		// views once, and cache them in a ViewHolder stored as the view's tag, so recycled rows
		// skip findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.conference_manager_item, null);
			holder.confMemberImage = (ImageView)convertView.findViewById(R.id.contact_head);
			holder.eSpaceImageConf = (ImageView)convertView.findViewById(R.id.espace_status_image);
			holder.confNameTxt = (TextView)convertView.findViewById(R.id.main_name);
			holder.confNumberTxt = (TextView)convertView.findViewById(R.id.main_info);
			holder.confHostTxt = (TextView)convertView.findViewById(R.id.member_host_image);
			holder.confMutilTypeImage = (ImageView)convertView.findViewById(R.id.media);
			holder.confSpeakerImage = (ImageView)convertView.findViewById(R.id.speaker);

			holder.layout = (RelativeLayout)convertView.findViewById(R.id.conf_manager_ll);
			holder.mainInfoView = convertView.findViewById(R.id.main_item_view);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Listeners are reattached on every call, recycled or not, because a recycled row now
		// shows a different position and the closures capture that position.
		holder.mainInfoView.setOnTouchListener(confManagerListener(holder, position));
		holder.mainInfoView.setOnClickListener(itemClickListener(position));
		Object object = getItem(position);
		if(object instanceof ConferenceMemberEntity){
			ConferenceMemberEntity curMem = (ConferenceMemberEntity)object;
			holder.confNameTxt.setText(curMem.getDisplayName());
			// Badge priority: a speaking member gets the speaker icon, even at position 0;
			// otherwise the first row gets the host icon. For example, a silent member at position
			// 2 has the badge hidden, which also clears a badge left over on a recycled row.
			if(curMem.isSpeaking()){
				holder.confHostTxt.setBackgroundResource(R.drawable.icon_speaker);
				holder.confHostTxt.setVisibility(View.VISIBLE);
			}else if(position == 0){
				holder.confHostTxt.setBackgroundResource(R.drawable.host);
				holder.confHostTxt.setVisibility(View.VISIBLE);
			}else{
				holder.confHostTxt.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	private View.OnClickListener itemClickListener(final int position){
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Posts what=10 with arg1 set to the tapped row's position; the Handler decides
				// what the message means.
				sendMessage(10, position);
				
			}
		};
		return clickListener;
	}
	
	private void sendMessage(int what, int arg){
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg;
		this.adpaterHandler.sendMessage(msg);
		
	}

	private View.OnTouchListener confManagerListener(final ViewHolder holder, final int position){
		View.OnTouchListener listener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // DOWN switches to pressed colours and icons; UP or CANCEL restores them, so a
				 // drag off the row still resets its look.
				 if (event.getAction() == MotionEvent.ACTION_DOWN) {
					 holder.confNumberTxt.setTextColor(context.getResources().getColor(R.color.white));
					 holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
					 setTouchView(holder, position, true);
				 }else if (MotionEvent.ACTION_UP == event.getAction()
				            || MotionEvent.ACTION_CANCEL == event.getAction()) {
					 holder.confNumberTxt.setTextColor(context.getResources().getColor(R.color.textSecondary)); 
					 holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
					 setTouchView(holder, position, false);
				 }
				// Returning false leaves the event unconsumed, so the click listener on the same
				// view still fires.
				return false;
			}
		};
		return listener;
	}
	
	private void setTouchView(ViewHolder holder, int position, boolean isTouch){
		// Each check reads the member at this position from the live list. The mute icon toggles
		// only for status 3 when a status image exists; the data and speaker icons toggle only for
		// members in a data conference or present.
		if(3 == confMembers.get(position).getStatus() && holder.confStautsImage != null){
			holder.confStautsImage.setBackgroundResource(isTouch?R.drawable.icon_mute_small_white:R.drawable.conf_calling_mute);
		}
		
		if(confMembers.get(position).isInDataConference()){
			holder.confMutilTypeImage.setBackgroundResource(isTouch?R.drawable.conference_data_smail_press:R.drawable.conference_data_smail);
		}
		
		if(confMembers.get(position).isPresent()){
			holder.confSpeakerImage.setBackgroundResource(isTouch?R.drawable.conf_speak_white_press:R.drawable.conf_speak);
		}
		
	}
	
	/**
	 * Holds one row's child views and is cached as the row view's tag.
	 */
	private static class ViewHolder{
		ImageView confMemberImage;
		ImageView eSpaceImageConf;
		TextView confNameTxt;
		ImageView confStautsImage;
		TextView confNumberTxt;
		TextView confHostTxt;
		ImageView confMutilTypeImage;
		ImageView confSpeakerImage;
		RelativeLayout layout;
		View mainInfoView;
	}

}
