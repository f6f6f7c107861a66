/*
 * Binds a list of MyMagicCard objects to rows showing each card's two names and its type, and
 * recycles row views through a ViewHolder kept in the view tag. The card list arrives through
 * setCardlist, and until then the adapter reports zero rows. Night mode and the user settings are
 * read once from the "iplaymtg" shared preferences in the constructor, so a later change to them
 * only shows in a newly built adapter.
 */
package com.evvirel.iplaymtg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.YDialog;

import java.util.List;

public class CatchCardAdapter extends BaseAdapter {
	private Context context;
	private ConnStatus connStatus;
	private SharedPreferences preferences;
	private boolean isNight,ShowCardImg;
	private int userid,screenWidth;
	private List<MyMagicCard> listCard;
	private String token;
	private MyCardStore store;
	private MyMagicSet magicSet;
	private YDialog dialog;
	private Handler handler;

	public CatchCardAdapter(Context context) {
		this.context = context;
		connStatus = new ConnStatus(context);
		preferences = context.getSharedPreferences("iplaymtg",
				Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		userid = preferences.getInt("userId", 0);
		token = preferences.getString("Token", "");
		store = new MyCardStore(context);
		ShowCardImg = preferences.getBoolean("ShowCardImg", false);
		screenWidth = preferences.getInt("screenWidth", 720);
		magicSet = new MyMagicSet(context);
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list appear after the next
	 * notifyDataSetChanged.
	 */
	public void setCardlist(List<MyMagicCard> list) {
		listCard = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return listCard != null ? listCard.size() : 0;
	}

	public Object getItem(int position) {
		// A missing or empty list, or an out-of-range position, yields null instead of throwing.
		return (listCard != null && listCard.size() > 0 && position >= 0 && position < listCard
				.size()) ? listCard.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 列表中的内容
	 */

	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its three text views are looked up once, while recycled rows
		// reuse the holder saved in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_magic_card_item, null);
			holder.cName = (TextView) convertView
					.findViewById(R.id.cName);
			holder.eName = (TextView) convertView
					.findViewById(R.id.eName);
			holder.type = (TextView) convertView
					.findViewById(R.id.type);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MyMagicCard card = (MyMagicCard) getItem(position);
		
		Font.SetTextTypeFace(context, holder.cName, "MFLangQian_Noncommercial-Regular");

		// In day mode the layout's own colors stay in place, and because isNight is read only in
		// the constructor, every row of one adapter gets the same colors.
		if (isNight) {
			holder.cName.setTextColor(Config.NIGHT_TXT_COLOR);
			holder.eName.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}

		holder.cName.setText(card.cName);
		holder.eName.setText(card.eName);
		holder.type.setText(card.type);
		
		return convertView;
	}

	private final class ViewHolder {
		public TextView cName;
		public TextView eName;
		public TextView type;
	}

}
