/*
 * List adapter that draws each conference member as a row with a name, a host icon, a video status
 * icon and a background. getView looks up the member's conference through ConferenceDataHandler to
 * learn whether it is an MCU conference. In an MCU conference a row is enabled when the member
 * allows site selection; otherwise it is enabled when the member has an opened video device.
 * Enabled rows get white text and a position-based background from getBackgroundId; disabled rows
 * get grey text and a translucent background. In non-MCU conferences, currNamePos marks one row
 * whose video icon shows as playing.
 */
package com.huawei.meeting.androidDemo.espace.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.meeting.androidDemo.espace.ConferenceDataHandler;
import com.huawei.meeting.androidDemo.espace.ConferenceEntity;
import com.huawei.meeting.androidDemo.espace.ConferenceMemberEntity;
import com.huawei.meeting.androidDemo.espace.VideoDeviceInfo;
import com.lannonix.unicorn.R;

import java.util.List;

public class PopupVideoConferenceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ConferenceMemberEntity> data;

	/**
	 * Row position drawn with the playing-video icon; any negative value marks no row.
	 */
	private int currNamePos = -1;

	public PopupVideoConferenceAdapter(Context context,
			List<ConferenceMemberEntity> data, int currNamePos) {
		this.data = data;
		this.currNamePos = currNamePos;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<ConferenceMemberEntity> data) {
		this.data = data;

	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so the list view never asks getView for a
		// position.
		if (data == null || data.isEmpty()) {
			return 0;
		}
		return data.size();
	}

	@Override
	public ConferenceMemberEntity getItem(int position) {

		// Depends on the list view asking only for positions below getCount.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell members apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. A row is inflated and its child views cached in a ViewHolder tag only
		// when convertView is null; otherwise the cached holder is reused. Because of this, every
		// visible property must be set on each call, or a recycled row would keep another member's
		// state.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.popup_video_list_item, null);
			holder.memberName = (TextView) convertView
					.findViewById(R.id.popup_name);
			holder.hostTag = (ImageView) convertView
					.findViewById(R.id.host_logo);
			holder.selectedTag = (ImageView) convertView
					.findViewById(R.id.popup_imageview1);
			holder.videoTag = (ImageView) convertView
					.findViewById(R.id.popup_imageview2);
			holder.videoLayout = (RelativeLayout) convertView
					.findViewById(R.id.popup_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		ConferenceMemberEntity member = getItem(position);

		String confId = member.getConfId();
		boolean isMcuConf = false;
		// If the conference is not found, the member is handled as in a non-MCU conference.
		ConferenceEntity conf = ConferenceDataHandler.getIns()
				.getConference(confId);
		if (conf != null) {
			isMcuConf = conf.isMcu();
		}

		boolean isEnable = false;

		if (isMcuConf) {
			isEnable = member.isSelectSiteEnable();
		} else {

			VideoDeviceInfo videoDeviceInfo = member.getOpenedVideoDevice();

			if (videoDeviceInfo != null) {
				isEnable = true;
			}
		}

		holder.memberName.setText(member.getDisplayName());

		if (!isEnable) {
			holder.memberName.setTextColor(Color.GRAY);
		} else {
			holder.memberName.setTextColor(Color.WHITE);
		}

		// The host icon depends only on position: it shows on the first row and on no other.
		holder.hostTag.setVisibility(position == 0 ? View.VISIBLE
				: View.INVISIBLE);
		// The selected icon is hidden on every row.
		holder.selectedTag.setVisibility(View.GONE);

		List<VideoDeviceInfo> videoDeviceInfos = member.getVideoDeviceInfo();

		if (isMcuConf) {
			if (isEnable) {
				holder.videoTag.setImageResource(R.drawable.conf_open_video);
				holder.videoLayout.setVisibility(View.VISIBLE);
			} else {
				holder.videoLayout.setVisibility(View.INVISIBLE);
			}
		} else {


			// Outside MCU conferences, the video area shows whenever the member has any video
			// device. It uses the no-open icon if none of the devices is opened, the playing icon
			// if this row is currNamePos, and the open icon otherwise.
			if ((videoDeviceInfos != null) && !videoDeviceInfos.isEmpty()) {
				holder.videoLayout.setVisibility(View.VISIBLE);

				if (member.getOpenedVideoDevice() == null) {
					holder.videoTag
							.setImageResource(R.drawable.conf_no_open_video);
				} else {

					if (currNamePos > -1 && currNamePos == position) {
						holder.videoTag
								.setImageResource(R.drawable.conf_playing_video);
					} else {
                        holder.videoTag.setImageResource(R.drawable.conf_open_video);
					}
				}

			} else {
				holder.videoLayout.setVisibility(View.INVISIBLE);
			}
		}

		// Disabled rows always use the translucent background, whatever their position.
		if (isEnable) {
			convertView.setBackgroundResource(getBackgroundId(position));
		} else {
			convertView.setBackgroundResource(R.drawable.translucent);
		}

		return convertView;
	}

	/**
	 * Picks a background by position among the rows. With 3 rows, position 0 gets the top
	 * drawable, 1 the middle one and 2 the bottom one. With a single row, getCount is not above 1,
	 * so the row stays translucent.
	 */
	private int getBackgroundId(int position) {
		int btm_id = R.drawable.translucent;
		if (getCount() > 1) {
			if (position == 0) {
				btm_id = R.drawable.select_contact_number_dialog_top;
			} else if (position == getCount() - 1) {
				btm_id = R.drawable.select_contact_number_dialog_bottom;
			} else {
				btm_id = R.drawable.select_contact_number_dialog_other;
			}
		}
		return btm_id;
	}

	/**
	 * Caches the child views of one inflated row so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public TextView memberName;
		public ImageView selectedTag;
		public ImageView videoTag;
		public ImageView hostTag;
		public RelativeLayout videoLayout;
	}
}
