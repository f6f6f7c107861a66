package com.evvirel.iplaymtg.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.UserToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ToastAdapter extends BaseAdapter {

	private List<UserToast> list;
	private boolean isNight;
	/**
	 * Set to true once any bound row has a non-zero tag, and never reset. It only reflects rows
	 * that have been drawn so far.
	 */
	private boolean isHasNoRead = false;

	public void setList(List<UserToast> mlist,boolean b) {
		list = mlist;
		isNight = b;
		notifyDataSetChanged();
	}

	public boolean getIsHasNoRead() {
		return isHasNoRead;
	}

	@Override
	public int getCount() {
		// setList must be called before the list is shown, since a null list throws here.
		return list.isEmpty() ? 0 : list.size();
	}

	@Override
	public UserToast getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Honder honder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_toast_item_layout, null);
			honder = new Honder();
			honder.layout = (RelativeLayout) convertView.findViewById(R.id.comment_rl);
			honder.titleTv = (TextView) convertView.findViewById(R.id.user_toast_title);
			honder.contentTv = (TextView) convertView.findViewById(R.id.user_toast_content);
			honder.timeTv = (TextView) convertView.findViewById(R.id.user_toast_time);
			honder.msg_red_mark = (ImageView) convertView.findViewById(R.id.msg_red_mark);
			honder.check_look_detail = (TextView) convertView.findViewById(R.id.check_look_detail);
			convertView.setTag(honder);
		} else {
			honder = (Honder) convertView.getTag();
		}

		// Night styling is applied only when `isNight` is true and is not undone for recycled
		// rows.
		if(isNight){
			honder.layout.setBackgroundColor(Color.rgb(64, 64, 64));
			honder.titleTv.setTextColor(Config.NIGHT_TXT_COLOR);
			honder.contentTv.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			honder.timeTv.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			honder.check_look_detail.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}
		UserToast userToast = list.get(position);
		// Row ids are offset from the toast id, for example id 7 gives 123463.
		convertView.setId(123456 + userToast.getId());
		honder.titleTv.setText(userToast.getTitle());
		honder.contentTv.setText(userToast.getContent());

		// `created` is in seconds, and Date needs milliseconds. For example 1,000,000,000 becomes
		// 1,000,000,000,000.
		long lcc_time = userToast.getCreated() * 1000L;

		// Formatted in the device's default time zone. A new formatter is made per row because
		// SimpleDateFormat is not thread-safe.
		String time = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(lcc_time));
		honder.timeTv.setText(time);
		// url 为空或长度小于5时不显示“查看详情”
		if (TextUtils.isEmpty(userToast.getUrl()) || userToast.getUrl().length() < 5)
			honder.check_look_detail.setVisibility(View.GONE);
		else
			honder.check_look_detail.setVisibility(View.VISIBLE);

		// tag 为 0 时不显示未读标记，否则显示并记录存在未读消息
		if (userToast.getTag() == 0) {
			honder.msg_red_mark.setVisibility(View.GONE);
		} else {
			honder.msg_red_mark.setVisibility(View.VISIBLE);
			isHasNoRead = true;
		}
		return convertView;
	}

	public class Honder {
		public TextView titleTv;
		public TextView contentTv;
		public TextView timeTv;
		public ImageView msg_red_mark;
		public TextView check_look_detail;
		public RelativeLayout layout;

	}
}
