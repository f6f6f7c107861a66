/*
 * Shows a list of tag strings as styled rows. One row is highlighted as selected, and every row
 * shows a delete icon while delete mode is on. setState switches the mode and refreshes, while
 * setSelectedPosition only records which position gets the highlight. The list is the caller's
 * own, kept by reference, and night mode is read from shared preferences once, at construction.
 */
package com.evvirel.iplaymtg.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import java.util.List;

public class TagCollectAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;
	private boolean mode = false;
	/**
	 * Starts at 0, so the first tag is highlighted until another position is set.
	 */
	private int selectPosition;
	SharedPreferences preferences;
	private boolean isNight;

	public TagCollectAdapter(Context context, List<String> list) {
		this.mContext = context;
		preferences = mContext.getSharedPreferences("iplaymtg", 0);
		isNight = preferences.getBoolean("isNight", false);
		mList = list;
	}

	public void setState(boolean mode) {
		this.mode = mode;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		// mList must not be null. Because it is the caller's list, changes to it appear after
		// notifyDataSetChanged.
		return mList.size();
	}

	public String getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.card_tagview_other, null);
			holder = new ViewHolder();
			holder.tagBtn = (TextView) convertView.findViewById(R.id.card_tag_item_tx);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.card_tag_item_im);
			if (getItemId(position) == 0) {
				holder.tagBtn.setPadding(10, 0, 10, 0);
			} else {
				holder.tagBtn.setPadding(10, 0, 10, 0);
			}
			// Background and text color are chosen only while a row is first built. A reused row
			// keeps the look it got for the position it was built for.
			if (selectPosition == position) {
				convertView.setBackgroundResource(R.drawable.full_collect_btn_void_press);
				holder.tagBtn.setTextColor(Color.rgb(238, 238, 238));
			} else {
				if (isNight)
					convertView.setBackgroundResource(R.drawable.full_collect_btn_night);
				else
					convertView.setBackgroundResource(R.drawable.full_collect_btn_voil);
				holder.tagBtn.setTextColor(Color.rgb(51, 88, 136));
			}
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String tag = getItem(position);
		holder.tagBtn.setText(tag);
		// Visibility is set on every bind, so a setState change also reaches reused rows.
		if (mode) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setSelectedPosition(int position) {
		// Does not call notifyDataSetChanged, so the new highlight appears only on rows built
		// afterwards.
		selectPosition = position;
	}

	static class ViewHolder {
		private TextView tagBtn;
		private ImageView deleteView;
	}
}
