/*
 * Binds a list of collected decks to swipeable rows, using one row layout for each game value 1, 2
 * or 3. setDecklist swaps in the list and the game, then refreshes. getView then builds or reuses
 * a SwipeItemLayout that pairs a deck summary view with a second view holding delete and edit
 * buttons. Confirming the delete dialog passes a MyDeckCollection with visible set to 0 to
 * MyDeckCollectionManager along with the caller's Handler, then posts message 1 to that Handler.
 * The user id, token, night mode and screen width are read from shared preferences once, in the
 * constructor.
 */
package com.evvirel.iplaymtg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.evvirel.iplaymtg.view.SwipeItemLayout;
import com.evvirel.iplaymtg.view.YDialog;

import java.util.List;

public class StoneDeckCollectionListAdapter extends BaseAdapter {
	private Context context;
	private List<MyDeckCollection> listCard;
	private ConnStatus connStatus;
	/**
	 * Chooses the layout, the holder fields and the view type for every row; only setDecklist
	 * changes it.
	 */
	private int game;
	private int screenWidth;
	private SharedPreferences preferences;
	private int userid;
	private String token;
	private boolean isNight;
	private MyDeckCollectionManager manager;
	/**
	 * Holds the last dialog opened from any row, and its callbacks dismiss whatever this field
	 * refers to when they run.
	 */
	private YDialog dialog;
	/**
	 * Supplied by the caller; it is passed to the manager's delete call and also receives message
	 * 1 when a delete is confirmed.
	 */
	private Handler handler;

	public StoneDeckCollectionListAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.connStatus = new ConnStatus(context);
		this.preferences = context.getSharedPreferences("iplaymtg", 0);
		this.isNight = preferences.getBoolean("isNight", false);
		// Defaults of 720 pixels wide, user 0 and an empty token apply when a key was never saved.
		// These values are read only here, so later preference changes need a new adapter.
		this.screenWidth = preferences.getInt("screenWidth", 720);
		userid = preferences.getInt("userId", 0);
		token = preferences.getString("Token", "");
		manager = new MyDeckCollectionManager(context);
		this.handler = handler;
	}

	/**
	 * Changing `game` also changes which layout and holder fields are used. Rows already built for
	 * the previous game are not reused for the new one.
	 */
	public void setDecklist(List<MyDeckCollection> listCard, int game) {
		this.listCard = listCard;
		this.game = game;

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listCard == null ? 0 : listCard.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list and for any position outside 0 to size-1, e.g.
		// position 5 with 5 decks. getView casts this without a null check, so it expects
		// positions below getCount().
		return listCard == null ? null
				: listCard.size() > 0 ? (position < 0 ? null : (position >= listCard.size() ? null : listCard
						.get(position))) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Four types cover game values 0 to 3, and the Adapter contract needs getItemViewType to
		// stay between 0 and getViewTypeCount()-1.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row shares one type equal to game, so the list only hands back rows built for the
		// current game.
		return game;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each switch branch below sets holder, and the button setup after the switch relies on
		// game being 1, 2 or 3.
		ViewHolder holder = null;
		final MyDeckCollection deck = (MyDeckCollection) getItem(position);

		// The delete and edit buttons are looked up in this view, and it becomes part of a row
		// only when a new SwipeItemLayout is built below.
		View editView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_collection_edit_item_layout,
				null);

		MyMagicSet set = new MyMagicSet(context);
		MySgsCard mySgsCard = new MySgsCard(context);
		switch (game) {
		case 1:
			if (convertView == null) {
				holder = new ViewHolder();
				View cardInfoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_stone_deck_item,
						null);
				holder.nameView = (TextView) cardInfoView.findViewById(R.id.deckName);
				holder.infoView = (TextView) cardInfoView.findViewById(R.id.deckInfo);
				holder.factionView = (ImageView) cardInfoView.findViewById(R.id.deckFaction);

				holder.delete_btn = (TextView) editView.findViewById(R.id.card_collection_delete);
				holder.edit_btn = (TextView) editView.findViewById(R.id.card_collection_edit);
				convertView = new SwipeItemLayout(cardInfoView, editView, null, null);
				// The holder is kept as the tag so a recycled row skips the findViewById lookups.
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			// Night colors are set but never reset. Rows stay consistent because isNight is fixed
			// for the adapter's life, so every row gets the same colors.
			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			Font.SetTextTypeFace(context, holder.nameView, "MFLangQian_Noncommercial-Regular");
			holder.nameView.setText(deck.name);
			holder.infoView.setText("玩家：" + deck.player);
			// Game 1 rows show the faction as one icon, e.g. "Rogue" maps to the rogue drawable.
			holder.factionView.setImageResource(getSetImageResourceID(deck.faction));
			break;
		case 2:
			if (convertView == null) {
				holder = new ViewHolder();
				View cardInfoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_magic_deck_item,
						null);
				holder.nameView = (TextView) cardInfoView.findViewById(R.id.deckName);
				holder.infoView = (TextView) cardInfoView.findViewById(R.id.deckPlayer);
				holder.timeView = (TextView) cardInfoView.findViewById(R.id.deckTime);
				holder.layout = (LinearLayout) cardInfoView.findViewById(R.id.colors);

				holder.delete_btn = (TextView) editView.findViewById(R.id.card_collection_delete);
				holder.edit_btn = (TextView) editView.findViewById(R.id.card_collection_edit);
				convertView = new SwipeItemLayout(cardInfoView, editView, null, null);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.timeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			holder.nameView.setText(deck.name);
			Font.SetTextTypeFace(context, holder.nameView, "MFLangQian_Noncommercial-Regular");
			// A null or empty rank clears the text, since a recycled row would otherwise keep the
			// rank of the deck it showed before.
			if (deck.rank != null && deck.rank.length() > 0) {
				holder.timeView.setText("排名：" + deck.rank);
			} else {
				holder.timeView.setText("");
			}
			holder.infoView.setText("玩家：" + deck.player);
			// Emptied first so a recycled row drops the views of the deck it showed before
			// setColors gets the same layout.
			holder.layout.removeAllViews();
			int lenth = deck.faction.length();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 22, screenWidth / 22);
			params.setMargins(0, 0, 0, 0);
			set.setColors(holder.layout, deck.faction, screenWidth, "color", deck.name);
			break;
		case 3:
			if (convertView == null) {
				holder = new ViewHolder();
				View cardInfoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sgs_deck_item,
						null);
				holder.nameView = (TextView) cardInfoView.findViewById(R.id.deckName);
				holder.infoView = (TextView) cardInfoView.findViewById(R.id.deckPlayer);
				holder.timeView = (TextView) cardInfoView.findViewById(R.id.deckTime);
				holder.layout = (LinearLayout) cardInfoView.findViewById(R.id.deckFaction);

				holder.delete_btn = (TextView) editView.findViewById(R.id.card_collection_delete);
				holder.edit_btn = (TextView) editView.findViewById(R.id.card_collection_edit);
				convertView = new SwipeItemLayout(cardInfoView, editView, null, null);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			Font.SetTextTypeFace(context, holder.nameView, "MFLangQian_Noncommercial-Regular");
			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.timeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			holder.nameView.setText(deck.name);
			if (deck.rank != null && deck.rank.length() > 0) {
				holder.timeView.setText("排名：" + deck.rank);
			} else {
				holder.timeView.setText("");
			}
			holder.infoView.setText("玩家：" + deck.player);
			mySgsCard.setFactions(holder.layout, deck.faction, screenWidth);
			break;
		}
		// The edit button is hidden on every row. The button texts are set again on each bind.
		holder.edit_btn.setVisibility(View.GONE);
		holder.delete_btn.setText("删除");
		holder.edit_btn.setText("导入到我的");

		holder.delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap replaces the shared dialog field, and the callbacks below read that
				// field, so they dismiss the newest dialog.
				dialog = new YDialog(context, "\n是否取消收藏此套牌", "", "确定", "取消", R.drawable.nav_error, 3);
				dialog.show();
				dialog.setClicklistener(new YDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						dialog.dismiss();
						// Only the fields set here reach delCollectDeck: visible 0 and
						// updatestatus 0, with deck id and collect id from the bound deck, game
						// from the adapter and user id from preferences.
						MyDeckCollection md = new MyDeckCollection();
						md.visible = 0;

						md.deckid = deck.deckid;
						md.game = game;
						md.userid = userid;
						md.updatestatus = 0;
						// Seconds since the epoch by integer division, e.g. 1,700,000,123,456 ms
						// becomes 1,700,000,123.
						md.updated = System.currentTimeMillis() / 1000L;
						md.collectid = deck.collectid;
						manager.delCollectDeck(token, md, handler);

						// Sent as soon as the manager call returns, without waiting on its
						// outcome. what 1 marks the delete, arg1 carries the game and arg2 carries
						// the position this row had when it was bound.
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
			public void onClick(View v) {
				dialog = new YDialog(context, "\n是否添加到我的套牌", "", "确定", "取消", R.drawable.nav_error, 3);
				dialog.show();
				// All three callbacks only dismiss the dialog.
				dialog.setClicklistener(new YDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						dialog.dismiss();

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
		return convertView;
	}

	/**
	 * Game 1 rows fill nameView, infoView and factionView. Games 2 and 3 fill nameView, infoView,
	 * timeView and layout. All three games fill both buttons.
	 */
	private class ViewHolder {
		public TextView nameView;
		public TextView infoView;
		public TextView timeView;
		public ImageView factionView;
		public LinearLayout layout;

		public TextView edit_btn;
		public TextView delete_btn;
	}

	/**
	 * 根据职业名返回对应的职业图标，未知职业使用法师图标
	 */
	public int getSetImageResourceID(String faction) {
		int resid = R.drawable.stone_faction_mage;

		// Matching ignores case, so "PRIEST" gets the priest icon. "Mage" and any unlisted name
		// keep the default above. faction must not be null, since it is the receiver of every
		// comparison.
		if (faction.equalsIgnoreCase("Druid"))
			resid = R.drawable.stone_faction_druid;
		else if (faction.equalsIgnoreCase("Hunter"))
			resid = R.drawable.stone_faction_hunter;
		else if (faction.equalsIgnoreCase("Paladin"))
			resid = R.drawable.stone_faction_paladin;
		else if (faction.equalsIgnoreCase("Priest"))
			resid = R.drawable.stone_faction_priest;
		else if (faction.equalsIgnoreCase("Rogue"))
			resid = R.drawable.stone_faction_rogue;
		else if (faction.equalsIgnoreCase("Shaman"))
			resid = R.drawable.stone_faction_shaman;
		else if (faction.equalsIgnoreCase("Warlock"))
			resid = R.drawable.stone_faction_warlock;
		else if (faction.equalsIgnoreCase("Warrior"))
			resid = R.drawable.stone_faction_warrior;
		return resid;
	}

}
