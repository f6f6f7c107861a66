/*
 * Shows collected cards as swipeable rows, with the card's names, type, thumbnail, rarity and mana
 * colors on the left and delete and edit buttons on the revealed right side. The caller supplies
 * the card list through setCardlist and a Handler through the constructor. Deleting a card calls
 * MyCardStore.delete and then messages that Handler so the owning screen can update, since the
 * adapter never changes listCard itself. Editing opens AddTag4CardActivity for the card. The user
 * id, token and display settings are read once from the "iplaymtg" shared preferences.
 */
package com.evvirel.iplaymtg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MyHexSet;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tools4card.AddTag4CardActivity;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SwipeItemLayout;
import com.evvirel.iplaymtg.view.YDialog;

import java.util.List;

public class HexCardCollectionListAdapter extends BaseAdapter {
	private Context context;
	private ConnStatus connStatus;
	private SharedPreferences preferences;
	private boolean isNight,ShowCardImg;
	private int userid,screenWidth;
	private List<MyMagicCard> listCard;
	private String token;
	private MyCardStore store;
	MyHexSet hexSet;
	private MyMagicSet magicSet;
	private YDialog dialog;
	private Handler handler;

	/**
	 * h must be non-null before any delete is confirmed, because doConfirm sends to it directly.
	 */
	public HexCardCollectionListAdapter(Context context,Handler h) {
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
		handler = h;
	}

	public void setCardlist(List<MyMagicCard> list) {
		listCard = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return listCard != null ? listCard.size() : 0;
	}

	public Object getItem(int position) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Both halves are inflated once per new row and wrapped in a SwipeItemLayout, and the
		// holder keeps the views from both so recycled rows can be rebound without lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			View left = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_magic_card_item, null);
			View right = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.card_collection_edit_item_layout, null);
			holder.thumb = (MyImageView) left.findViewById(R.id.thumb);
			holder.cName = (TextView) left
					.findViewById(R.id.cName);
			holder.eName = (TextView) left
					.findViewById(R.id.eName);
			holder.type = (TextView) left
					.findViewById(R.id.type);
			holder.rarity = (MyImageView) left.findViewById(R.id.rarity);
			holder.colors = (LinearLayout) left.findViewById(R.id.colors);
			
			holder.delete_btn = (TextView) right.findViewById(R.id.card_collection_delete);
			holder.edit_btn = (TextView) right.findViewById(R.id.card_collection_edit);
			
			// Card info on the left, delete/edit buttons revealed by swiping
			convertView = new SwipeItemLayout(left, right, null, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MyMagicCard card = (MyMagicCard) getItem(position);
		
		Font.SetTextTypeFace(context, holder.cName, "MFLangQian_Noncommercial-Regular");

		if (isNight) {
			holder.cName.setTextColor(Config.NIGHT_TXT_COLOR);
			holder.eName.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}

		holder.cName.setText(card.cName);
		holder.eName.setText(card.eName);
		holder.type.setText(card.type);
		
		// card.thumbnail is passed only when the ShowCardImg preference is on or connStatus
		// reports Wi-Fi; otherwise null takes its place, while the path and the default image stay
		// the same.
		if (ShowCardImg || connStatus.getWifiStatus()) {
			holder.thumb.setCropImage(null, card.getImgPath("thumb", card.cardSet,
					card.id), card.thumbnail, card.getDefaultImgPath("thumb"),
					0, false,Config.options);
			
		} else {
			holder.thumb.setCropImage(null, card.getImgPath("thumb", card.cardSet,
					card.id),  null, card.getDefaultImgPath("thumb"),
					0, false,Config.options);
		}
		
		// The rarity image uses magicSet's URL for the card's rarity and set, with a fixed asset
		// path as the last image argument; setColors then fills the colors row from card.mana
		// using the stored screen width (720 when none was saved).
		holder.rarity.setMyImage(null, card.getImgPath("rarity", card.cardSet, card.id), magicSet.getImgUrl(card.rarity, card.cardSet),
				"img/sgs/sgs_card_small.png", Config.options);
		magicSet.setColors(holder.colors, card.mana, screenWidth);
		
		// Listeners are set again on every bind, so a recycled row acts on the card and position
		// it currently shows rather than those it was built for.
		holder.delete_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All rows share the dialog field, and each click replaces it; the callbacks
				// dismiss whichever dialog is stored there at that moment.
				dialog = new YDialog(context,
						"\n是否取消收藏该卡牌", "", "确定", "取消",
						R.drawable.nav_error, 3);
				dialog.show();
				dialog.setClicklistener(new YDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						dialog.dismiss();
						
						// The store delete runs first, and then the message (what=1, arg1=4,
						// arg2=position) tells the handler which row was removed; 4 is the same
						// game value the edit button passes.
						store.delete(card.id,
								userid, 4, card.collectid, token);
						
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = 4;
						msg.arg2 = position;
						handler.sendMessage(msg);
					}

					@Override
					public void doCancel() {
						dialog.dismiss();
					}

					@Override
					public void doBtn2() {
						dialog.dismiss();
					}
				});
			}
		});
		
		holder.edit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The card id and game 4 travel in the extras, so the tag screen receives the card
				// it was opened for.
				Intent intent = new Intent(context,AddTag4CardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("cardid", card.id);
				bundle.putInt("game", 4);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	private final class ViewHolder {
		public MyImageView thumb;
		public TextView cName;
		public TextView eName;
		public TextView type;
		public LinearLayout colors;
		public MyImageView rarity;
		public TextView edit_btn;
		public TextView delete_btn;
	}

}
