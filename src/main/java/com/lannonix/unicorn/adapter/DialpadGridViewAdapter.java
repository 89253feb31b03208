/*
 * Shows a grid of image buttons, one per Drawable added through addItem. Tapping a button reports
 * the button view and its position to the listener registered through setOnButtonClickListener.
 * The @RootContext field is the context used for inflation.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;

import com.lannonix.unicorn.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class DialpadGridViewAdapter extends BaseAdapter {

	@RootContext
	Context		context;

	private class ViewHolder {
		Button		numberButton;
		ImageButton	imageButton;
	}

	/**
	 * Grid order follows insertion order, so the position reported on a tap is the index of the
	 * Drawable passed to addItem.
	 */
	private List<Drawable>	list					= new ArrayList<Drawable>();
	private OnButtonClickListener onButtonClickListener;

	public DialpadGridViewAdapter(Context context) {
		super();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates the button cell once and caches its ImageButton in the tag, then rebinds the
	 * drawable and click handler for the current position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_number_button_grid_view_item, parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.imageButton = (ImageButton) convertView.findViewById(R.id.image_button);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.imageButton.setImageDrawable(list.get(position));
		// The handler is replaced on every bind, so a recycled button reports its new position
		// instead of the old one.
		setClickListener(viewHolder.imageButton, position);
		return convertView;
	}

	private void setClickListener(View v, final int position) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A listener must be registered before any button is tapped, because the call goes
				// straight to onButtonClickListener.
				onButtonClickListener.onClicked(v, position);
			}
		});
	}

	/**
	 * addItem and clear only change the list, so the caller must call notifyDataSetChanged for the
	 * grid to redraw.
	 */
	public void addItem(Drawable drawable) {
		list.add(drawable);
	}

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	public void clear() {
		list.clear();
	}

	public interface OnButtonClickListener {
		/**
		 * Adapter中的某个按钮被点击
		 * 
		 * @param view
		 *            按钮对应的VIEW
		 * @param position
		 *            按钮对应的位置
		 */
		void onClicked(View view, int position);
	}

}
