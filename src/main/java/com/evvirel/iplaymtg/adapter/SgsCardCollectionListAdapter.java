/*
 * Lists a user's collected cards for game code 3 as swipeable rows, each pairing card details with
 * a delete/edit strip. setCardlist replaces the list and triggers a redraw. getView binds name,
 * attack and defence, type, thumbnail, rarity icon and mana through the MySgsCard helper.
 * Confirming a delete removes the card from the store and posts a message to the handler. Edit
 * opens the card tag screen with the card id and game 3.
 */
package com.evvirel.iplaymtg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tools4card.AddTag4CardActivity;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SwipeItemLayout;
import com.evvirel.iplaymtg.view.YDialog;

import java.util.List;

public class SgsCardCollectionListAdapter extends BaseAdapter {

	private boolean ShowCardImg;
	private boolean ShowNetworkImg = false;
	private List<MySgsCard.SgsCard> listCard;
	private Context context;
	private boolean isNight;
	private int userid, screenWidth;
	private String token;
	private ConnStatus connStatus;
	private SharedPreferences preferences;
	private MyCardStore store;
	private Handler handler;
	private YDialog dialog;
	private MySgsCard mySgsCard;

	public SgsCardCollectionListAdapter(Context context, Handler handler) {
		this.context = context;
		connStatus = new ConnStatus(context);
		preferences = context.getSharedPreferences("iplaymtg",
				Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		userid = preferences.getInt("userId", 0);
		token = preferences.getString("Token", "");
		store = new MyCardStore(context);
		mySgsCard = new MySgsCard(context);
		ShowCardImg = preferences.getBoolean("ShowCardImg", false);

		// Network images are allowed when the user enabled card images or Wi-Fi is connected. This
		// is checked once here, so a later change in connection does not affect this adapter.
		if (ShowCardImg || connStatus.getWifiStatus()) {
			this.ShowNetworkImg = true;
		}
		screenWidth = preferences.getInt("screenWidth",
				720);

		this.handler = handler;
	}

	public void setCardlist(List<MySgsCard.SgsCard> listCard) {
		this.listCard = listCard;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null != listCard ? listCard.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (null != listCard && listCard.size() > 0 && position >= 0 && position < listCard
				.size()) ? listCard.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			View cardInfoView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_sgs_card_item, null);
			View editView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.card_collection_edit_item_layout, null);
			holder.thumb = (MyImageView) cardInfoView.findViewById(R.id.thumb);
			holder.name = (TextView) cardInfoView.findViewById(R.id.name);
			holder.ability = (TextView) cardInfoView.findViewById(R.id.ability);
			holder.type = (TextView) cardInfoView.findViewById(R.id.type);
			holder.rarity = (MyImageView) cardInfoView
					.findViewById(R.id.rarity);
			holder.mana_layout = (LinearLayout) cardInfoView
					.findViewById(R.id.mana_layout);

			holder.delete_btn = (TextView) editView.findViewById(R.id.card_collection_delete);
			holder.edit_btn = (TextView) editView.findViewById(R.id.card_collection_edit);

			convertView = new SwipeItemLayout(cardInfoView, editView, null, null);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		if (isNight) {
			holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
			holder.ability.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}

		final MySgsCard.SgsCard card = (MySgsCard.SgsCard) getItem(position);
		Font.SetTextTypeFace(context, holder.name,
				"MFLangQian_Noncommercial-Regular");
		holder.name.setText(card.name);

		// The stats text is left empty only when both attack and hp are zero or below. Attack 0
		// with hp 3 still shows "攻0  防3".
		if (card.hp <= 0 && card.attack <= 0) {
			holder.ability.setText("");
		} else {
			holder.ability.setText("攻" + card.attack + "  防" + card.hp);
		}

		// subtype must be non-null; when it is empty only the type is shown, otherwise type and
		// subtype are joined with "～".
		if (card.subtype.length() > 0) {
			holder.type.setText(card.type + "～" + card.subtype);
		} else {
			holder.type.setText(card.type);
		}
		// A null network URL leaves only the local thumbnail path and the default image path to
		// load from.
		String networkthumb = null;
		if (ShowNetworkImg) {
			networkthumb = card.thumbnail;
		}
		holder.thumb
		.setCropImage(
				null,
				mySgsCard.getImgPath("thumb",
						card.set_abbr, card.serial),
				networkthumb,
				mySgsCard.getDefaultImgPath("thumb"),
				0, false, Config.options);
		// TextUtils.isEmpty treats null and "" alike, so the rarity icon is hidden in both cases.
		if (!TextUtils.isEmpty(card.rarity)) {
			holder.rarity.setVisibility(View.VISIBLE);
			holder.rarity.setMyImage(
					null,
					mySgsCard.getSetImgPathNew(
							card.rarity, card.set_abbr),
					mySgsCard.getRarityUrl(
							card.set_abbr,
							card.rarity),
					null,
					Config.options);
		} else {
			holder.rarity.setVisibility(View.GONE);
		}
		
		// Only an exactly empty mana string hides the layout; a null mana leaves it visible.
		if ("".equals(card.mana)) holder.mana_layout.setVisibility(View.GONE);
		else holder.mana_layout.setVisibility(View.VISIBLE);
		
		// setManas is called even when the layout has been hidden.
		mySgsCard.setManas(holder.mana_layout, card.mana, card.loyalty, card.faction, card.loyalty_str, screenWidth);
		holder.delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog = new YDialog(context, "\n是否取消收藏该卡牌", "", "确定", "取消",
						R.drawable.nav_error, 3);
				dialog.show();
				dialog.setClicklistener(new YDialog.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						dialog.dismiss();
						// Game code 3 and the card's collectid go to the store. The message
						// (what=1, arg1=3, arg2=position) is posted right after, without waiting
						// for a result.
						store.delete(card.id, userid, 3, card.collectid, token);
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = 3;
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
			public void onClick(View arg0) {
				Intent intent = new Intent(context, AddTag4CardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("cardid", card.id);
				bundle.putInt("game", 3);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's views so a recycled SwipeItemLayout can be re-bound without further
	 * findViewById lookups.
	 */
	private final class ViewHolder {
		public MyImageView thumb;
		public MyImageView rarity;
		public TextView name;
		public TextView ability;
		public TextView type;
		public TextView delete_btn;
		public TextView edit_btn;
		public LinearLayout mana_layout;
	}
}
