/*
 * Shows a user's saved decks for one of three games as swipeable rows, each pairing a
 * game-specific info view with a delete/edit strip. setDecklist stores the list and the game code
 * and asks the list to redraw. getView then uses that game code to choose the row layout and how
 * to fill it. Confirming a delete hands a deck record with visible set to 0 to the collection
 * manager, then posts a message to the supplied handler. Edit opens the tag and description
 * screen. Night mode, user id, screen width and token are read once in the constructor.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDeckCollection;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.tools4card.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.view.SwipeItemLayout;
import com.evvirel.iplaymtg.view.YDialog;

import java.util.List;

public class MineDeckEditListAdapter extends BaseAdapter {

	private List<MyDeckCollection> listCard;
	private Context context;
	private boolean isNight;
	private int userid, screenWidth;
	private String token;
	private ConnStatus connStatus;
	private SharedPreferences preferences;
	private Handler handler;
	private int game;
	private YDialog dialog;

	private MyDeckCollectionManager manager;

	/**
	 * Preferences are read only here, so a later change to night mode or token is not seen until a
	 * new adapter is built; missing keys give user id 0 and screen width 720.
	 */
	public MineDeckEditListAdapter(Context context, Handler handler) {
		this.context = context;
		connStatus = new ConnStatus(context);
		preferences = context.getSharedPreferences("iplaymtg",
				Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		userid = preferences.getInt("userId", 0);
		screenWidth = preferences.getInt("screenWidth",
				720);
		token = preferences.getString("Token", "");
		manager = new MyDeckCollectionManager(context);
		this.handler = handler;
	}

	/**
	 * The game code must be set before rows are drawn because getView switches on it;
	 * notifyDataSetChanged makes the list call getView again with the new data.
	 */
	public void setDecklist(List<MyDeckCollection> listCard, int game) {
		this.listCard = listCard;
		this.game = game;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null != listCard ? listCard.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null, and getView reads fields of the result directly, so it
		// relies on positions staying below getCount.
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

		ViewHolder holder = null;

		final MyDeckCollection deck = (MyDeckCollection) getItem(position);
		// Inflated on every call, but its buttons only go into the holder when a new row is built
		// below; a reused row keeps the strip it already had.
		View editView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.card_collection_edit_item_layout, null);
		MyMagicSet set = new MyMagicSet(context);
		MySgsCard mySgsCard = new MySgsCard(context);
		// Game codes 1, 2 and 3 each inflate a different info layout and bind different holder
		// fields.
		switch (game) {
		case 1:

			if (convertView == null) {
				holder = new ViewHolder();
				View cardInfoView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.list_stone_deck_item, null);
				holder.nameView = (TextView) cardInfoView
						.findViewById(R.id.deckName);
				holder.infoView = (TextView) cardInfoView
						.findViewById(R.id.deckInfo);
				holder.factionView = (ImageView) cardInfoView
						.findViewById(R.id.deckFaction);

				holder.delete_btn = (TextView) editView
						.findViewById(R.id.card_collection_delete);
				holder.edit_btn = (TextView) editView
						.findViewById(R.id.card_collection_edit);
				// The info view and edit strip are wrapped in one SwipeItemLayout. The holder is
				// tagged on it so a recycled row skips inflation and lookups.
				convertView = new SwipeItemLayout(cardInfoView, editView,
						null, null);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Night colours are only ever set, never reset, which is enough because isNight is
			// fixed for the adapter's lifetime.
			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			Font.SetTextTypeFace(context, holder.nameView,
					"MFLangQian_Noncommercial-Regular");
			holder.nameView.setText(deck.name);
			// dateline is in seconds; the 1000L factor makes the product a long, so 1,500,000,000
			// becomes 1,500,000,000,000 ms without int overflow.
			holder.infoView.setText("更改时间："
					+ TimeRecord.getDateToStr1(deck.dateline * 1000L));
			// Maps the faction name to a class icon; names outside the list fall back to the mage
			// icon.
			holder.factionView.setImageResource(getSetImageResourceID(deck.faction));
			break;

		case 2:

			// A recycled row built by the game-1 branch has no timeView, so it is rebuilt with the
			// game-2 layout instead of being reused.
			if (convertView == null
					|| ((ViewHolder) convertView.getTag()).timeView == null) {
				holder = new ViewHolder();
				View cardInfoView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.list_magic_deck_item, null);
				holder.nameView = (TextView) cardInfoView
						.findViewById(R.id.deckName);
				holder.infoView = (TextView) cardInfoView
						.findViewById(R.id.deckPlayer);
				holder.timeView = (TextView) cardInfoView
						.findViewById(R.id.deckTime);
				holder.layout = (LinearLayout) cardInfoView
						.findViewById(R.id.colors);

				holder.delete_btn = (TextView) editView
						.findViewById(R.id.card_collection_delete);
				holder.edit_btn = (TextView) editView
						.findViewById(R.id.card_collection_edit);
				convertView = new SwipeItemLayout(cardInfoView, editView,
						null, null);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.timeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}

			holder.nameView.setText(deck.name);
			Font.SetTextTypeFace(context, holder.nameView,
					"MFLangQian_Noncommercial-Regular");
			long timestamp = deck.dateline;
			String time = TimeRecord.getDateToStr1(timestamp * 1000L);
			holder.timeView.setText("更改时间：" + time);
			String player = deck.player;
			holder.infoView.setText("玩家：" + player);
			// Clears icons left from the row's previous deck before set.setColors is handed the
			// layout again.
			holder.layout.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth / 22, screenWidth / 22);
			params.setMargins(0, 0, 0, 0);
			set.setColors(holder.layout, deck.faction, screenWidth, "color",
					deck.name);

			break;

		case 3:

			if (convertView == null) {
				holder = new ViewHolder();
				View cardInfoView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.list_sgs_deck_item, null);
				holder.nameView = (TextView) cardInfoView
						.findViewById(R.id.deckName);
				holder.infoView = (TextView) cardInfoView
						.findViewById(R.id.deckPlayer);
				holder.timeView = (TextView) cardInfoView
						.findViewById(R.id.deckTime);
				holder.layout = (LinearLayout) cardInfoView
						.findViewById(R.id.deckFaction);
				holder.delete_btn = (TextView) editView
						.findViewById(R.id.card_collection_delete);
				holder.edit_btn = (TextView) editView
						.findViewById(R.id.card_collection_edit);

				convertView = new SwipeItemLayout(cardInfoView, editView,
						null, null);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Font.SetTextTypeFace(context, holder.nameView,
					"MFLangQian_Noncommercial-Regular");

			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.timeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}

			holder.nameView.setText(deck.name);

			long timestamp3 = deck.dateline;

			String timeStr = TimeRecord.getDateToStr1(timestamp3 * 1000L);

			holder.timeView.setText("更改时间：" + timeStr);
			String player3 = deck.player;
			holder.infoView.setText("玩家：" + player3);
			// The faction string and screen width are passed on so the faction icons are drawn
			// into the holder's layout.
			mySgsCard.setFactions(holder.layout, deck.faction, screenWidth);

			break;
		}

		holder.delete_btn.setText("删除");

		holder.delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The dialog is kept in a field so the callbacks below can dismiss it; a later
				// click on any row replaces it.
				dialog = new YDialog(context, "\n删除", "", "确定", "取消",
						R.drawable.nav_error, 3);
				dialog.show();
				dialog.setClicklistener(new YDialog.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						dialog.dismiss();
						
						// A new record is sent instead of the bound deck. Only deckid, game and
						// collectid are copied; visible 0 and updatestatus 0 mark it, and updated
						// is the current time in Unix seconds.
						MyDeckCollection md = new MyDeckCollection();
						md.visible = 0;
						md.deckid = deck.deckid;
						md.game = deck.game;
						md.userid = userid;
						md.updatestatus = 0;
						md.updated = System.currentTimeMillis() / 1000;
						md.collectid = deck.collectid;
						manager.delMyEditDeck(token, md, handler);
						
						// Posted right after delMyEditDeck is called, without waiting for a
						// result. Deleting row 4 while game 2 is shown gives what=1, arg1=2,
						// arg2=4. The position is the one captured when this row was bound.
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = game;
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
				Bundle bundle = new Bundle();
				// The editing screen receives the current game code and the deck id under the keys
				// "game" and "deckid".
				bundle.putInt("game", game);
				bundle.putInt("deckid", deck.deckid);
				Intent intent = new Intent(context, AddTagsAndDecActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Matching ignores case, so "druid" and "DRUID" both give the druid icon; "Mage" and any name
	 * not listed give the mage icon.
	 */
	public int getSetImageResourceID(String faction) {
		int sImgResourceId = R.drawable.stone_faction_mage;
		if (faction.equalsIgnoreCase("Druid")) {
			sImgResourceId = R.drawable.stone_faction_druid;
		} else if (faction.equalsIgnoreCase("Hunter")) {
			sImgResourceId = R.drawable.stone_faction_hunter;
		} else if (faction.equalsIgnoreCase("Paladin")) {
			sImgResourceId = R.drawable.stone_faction_paladin;
		} else if (faction.equalsIgnoreCase("Priest")) {
			sImgResourceId = R.drawable.stone_faction_priest;
		} else if (faction.equalsIgnoreCase("Rogue")) {
			sImgResourceId = R.drawable.stone_faction_rogue;
		} else if (faction.equalsIgnoreCase("Shaman")) {
			sImgResourceId = R.drawable.stone_faction_shaman;
		} else if (faction.equalsIgnoreCase("Warlock")) {
			sImgResourceId = R.drawable.stone_faction_warlock;
		} else if (faction.equalsIgnoreCase("Warrior")) {
			sImgResourceId = R.drawable.stone_faction_warrior;
		} else {
			sImgResourceId = R.drawable.stone_faction_mage;
		}
		return sImgResourceId;
	}

	/**
	 * Only some fields are filled for each game: factionView only for game 1, and timeView and
	 * layout only for games 2 and 3.
	 */
	private class ViewHolder {
		public TextView timeView;
		public TextView delete_btn;
		public TextView edit_btn;
		public TextView nameView;
		public TextView infoView;
		public ImageView factionView;
		public LinearLayout layout;
	}
}
