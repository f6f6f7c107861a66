/*
 * Shows a pageable list of decks that use one card, for one of three games chosen by the host
 * activity's "game" extra (1, 2 or 3). Each game has its own deck model, adapter and detail
 * activity. onCreateView reads preferences, intent extras and the "from" argument, builds the
 * adapter for that game, and starts the first fetch on a worker thread. The thread stores a page
 * in that game's *NetList field and posts a message. mHandler then, on the main thread, appends
 * the page to the shown list, advances the page index and refreshes the adapter, while the
 * fetching flag keeps pulls from starting a second fetch.
 */
package com.evvirel.iplaymtg.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyMagicDeck;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsDeck;
import com.evvirel.iplaymtg.model.MyStoneDeck;
import com.evvirel.iplaymtg.model.MyStoneSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.view.magic.MagicDeckActivity;
import com.evvirel.iplaymtg.view.sgs.SgsDeckActivity;
import com.evvirel.iplaymtg.view.stone.StoneDeckActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RelativeDeckFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so root layout attributes that need a parent are not applied
		// here.
		View view =inflater.inflate(R.layout.relative_deck_layout, null);
		// The order matters: initViews switches on game and starts a fetch that reads cardid, from
		// and mySgsDeck, all set by initDefaultData, and setNight needs the listView that
		// initViews assigns.
		initDefaultData();
		initViews(view);
		setNight();
		return view;
	}
	/**
	 * Sets no arguments, while initDefaultData reads "from" through getArguments(), so callers
	 * supply that bundle on the returned instance.
	 */
	public static RelativeDeckFragment newInstance(){
	    return new RelativeDeckFragment();
	}
	
//	==================Common=================
	private Context context;
	private SharedPreferences preferences;
	private boolean isNight;
	private int screenWidth;
	/**
	 * A value above zero puts rows in event mode (rank and player). It is -1 when the extra is
	 * absent.
	 */
	private int eventID;
	/**
	 * Card whose related decks are requested. It is 0 when the extra is absent.
	 */
	private int cardid;
	
	/**
	 * Picks the adapter, the list fields, the fetch call and the handler branch. It defaults to 1
	 * when the extra is absent.
	 */
	private int game;
	/**
	 * "system" makes every fetch call pass 1 as its last argument, and any other value passes 2.
	 */
	private String from;

	private void initDefaultData() {
		context = getActivity();
		preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		// Falls back to 720 px. The adapters size colour strips and faction icons from it.
		screenWidth = preferences.getInt("screenWidth", 720);
		isNight = preferences.getBoolean("isNight", false);
		final Bundle extras =getActivity().getIntent().getExtras();
		from=getArguments().getString("from");
		game = extras.getInt("game", 1);
		eventID = extras.getInt("eventID", -1);
		cardid = extras.getInt("cardid", 0);
		// Created here, before any fetch starts, because the worker's game 3 branch calls it.
		mySgsDeck = new MySgsDeck(context);
	}
//	===============Control===============
	private PullToRefreshListView pulllistView;
	private ListView listView;
	private MyAdapter myAdapter;
	private StoneAdapter myStoneAdapter;

	private SgsAdapter mySgsAdapter;

	private void initViews(View v) {
		pulllistView =  (PullToRefreshListView) v.findViewById(R.id.relativeDeckList);
		// Only the pull-up at the end of the list is enabled, so each pull asks for the next page.
		pulllistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = pulllistView.getRefreshableView();
		// Exactly one adapter is created and the other two fields stay null. mHandler's 291 branch
		// notifies the adapter for the same game value.
		switch (game) {
		case 1:
			myStoneAdapter = new StoneAdapter(context);
			listView.setAdapter(myStoneAdapter);
			break;
		case 2:
			myAdapter = new MyAdapter(context);
			listView.setAdapter(myAdapter);
			break;
		case 3:
			mySgsAdapter = new SgsAdapter(context);
			listView.setAdapter(mySgsAdapter);
			break;
		}

		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		pulllistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only footer pulls fetch. With the mode above, this is the only kind that can
				// fire. While a fetch is running, the pull is completed by that fetch's message.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END
						&& !fetching) {
					if (NetStateUtils.isConnected(context)) {
						fetching = true;
						new GetHttpMagicDeckByCard().start();
					} else {
						// Without a network, message 0 ends the pull animation and leaves index
						// unchanged, so the next pull asks for the same page.
						mHandler.sendEmptyMessage(0);
					}
				}
			}
		});
		// The first page (index 0) is requested at once. fetching is set first, so any pull made
		// before it finishes is ignored.
		fetching = true;
		new GetHttpMagicDeckByCard().start();
	}

	private void setNight() {
		if (isNight) {
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
		}
	}

//	===================The Thread================
	private List<MyStoneDeck> stoneDeckList;
	/**
	 * Holds only the newest page and is overwritten by each fetch. stoneDeckList stays null until
	 * the first page is merged, and getCount returns 0 until then.
	 */
	private List<MyStoneDeck> stoneNetList;

	private List<MyMagicDeck> deckList;
	private List<MyMagicDeck> magicNetList;

	private MySgsDeck mySgsDeck;
	private List<MySgsDeck.SgsDeck> sgsDeckList;
	private List<MySgsDeck.SgsDeck> sgsNetList;

	/**
	 * Page number sent with each fetch. It goes up by one only after a page is merged, so a failed
	 * fetch retries the same page. For example, the first fetch sends 0, the merge sets 1, and the
	 * next pull sends 1.
	 */
	private int index = 0;

	/** True from the start of a fetch until its message is handled on the main thread. */
	private boolean fetching;

	/**
	 * Runs the fetch off the main thread and only stores the result in the matching *NetList
	 * field. The merge into the shown list happens in mHandler on the main thread after message
	 * 291. If there is neither a mobile nor a wifi connection, or the fetch returns null, message
	 * 0 is posted instead.
	 */
	private class GetHttpMagicDeckByCard extends Thread {
		/**
		 * Field initializers run when the thread object is built on the main thread, so each fetch
		 * gets new helper objects.
		 */
		private MyMagicDeck deck = new MyMagicDeck(context);
		private MyStoneDeck deck2 = new MyStoneDeck(context);

		public GetHttpMagicDeckByCard() {
		}

		@Override
		public void run() {
			ConnStatus connStatus = new ConnStatus(context);
			// Either connection type is enough. With neither, the request is not attempted.
			if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
				switch (game) {
				case 1:		
					if (from.equals("system")) {
						// The stone call also gets mHandler, while the magic and sgs calls below
						// pass "" and 4 in its place.
						stoneNetList = deck2.getDeckListByCard(cardid, index,
								mHandler, 1);
					} else {
						stoneNetList = deck2.getDeckListByCard(cardid, index,
								mHandler, 2);
					}
					// Only null counts as failure here. An empty page is still sent as 291, and it
					// gets merged and advances index.
					if (stoneNetList != null) {
						mHandler.sendEmptyMessage(291);
					} else {
						mHandler.sendEmptyMessage(0);
					}
					break;
				case 2:
					if (from.equals("system")) {
						magicNetList = deck
								.getDeckList(cardid, "", index, 4, 1);
					} else {
						magicNetList = deck
								.getDeckList(cardid, "", index, 4, 2);
					}
					if (magicNetList != null) {
						mHandler.sendEmptyMessage(291);
					} else {
						mHandler.sendEmptyMessage(0);
					}
					break;
				case 3:
					if (from.equals("system")) {
						sgsNetList = mySgsDeck.getDeckList(cardid, "", index, 4,
								1);
					} else {
						sgsNetList = mySgsDeck.getDeckList(cardid, "", index, 4,
								2);
					}
					if (sgsNetList != null) {
						mHandler.sendEmptyMessage(291);
					} else {
						mHandler.sendEmptyMessage(0);
					}
					break;
				}

			} else {
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Rows for game 2, read from deckList. The deck classes at each row come from the fetch for
	 * that game.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private MyMagicSet set;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			set = new MyMagicSet(context);
		}

		@Override
		public int getCount() {
			return deckList != null ? deckList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for any position outside the list, including when the list is null or
			// empty.
			if (deckList != null
					&& (deckList.size() > 0 && (position >= 0 && position < deckList
							.size()))) {
				return deckList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		private class ViewHolder {
			public TextView timeView;
			public TextView nameView;
			public TextView infoView;
			public LinearLayout layout;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled. A view is inflated and its children cached in a ViewHolder tag
			// only when no view is passed in, and later calls read the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_magic_deck_item,
						listView, false);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.deckName);
				holder.infoView = (TextView) convertView
						.findViewById(R.id.deckPlayer);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.deckTime);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.colors);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Night colours are applied only when isNight is set. Day colours come from the
			// layout.
			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.timeView
						.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.infoView
						.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			final MyMagicDeck deck = (MyMagicDeck) getItem(position);
			if (TextUtils.isEmpty(deck.name)) {
				holder.nameView.setText("炉石套牌");
			} else {
				holder.nameView.setText(deck.name);
			}
			Font.SetTextTypeFace(RelativeDeckFragment.this.getActivity(), holder.nameView,
					"MFLangQian_Noncommercial-Regular");
			// Event mode shows the rank, or blank text when it is null or empty, along with the
			// player. Otherwise the time view is hidden and the info view gets a formatted date.
			if (eventID > 0) {
				if (deck.rank != null && deck.rank.length() > 0) {
					holder.timeView.setText("排名：" + deck.rank);
				} else {
					holder.timeView.setText("");
				}
				holder.infoView.setText("玩家：" + deck.player);
			} else {
				holder.timeView.setVisibility(View.GONE);
				// dateline is in seconds. Multiplying by 1000L gives milliseconds in long
				// arithmetic, so 86400 becomes 86400000.
				long timestamp = deck.dateline * 1000L;
				String date = new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date(timestamp));
				holder.infoView.setText("最后修改：" + date);
			}

			// Cleared first, because a recycled row still holds the previous deck's colour views.
			holder.layout.removeAllViews();
			if (deck.color.length() > 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 22,
						screenWidth / 22);
				params.setMargins(0, 0, 0, 0);
			}
			// MyMagicSet builds the row's colour strip in holder.layout from deck.color, sized
			// using screenWidth.
			set.setColors(holder.layout, deck.color, screenWidth, "color",
					deck.name);
			// An empty or null player name falls back to "iplaymtg".
			holder.infoView.setText(new StringBuilder("玩家：")
					.append(TextUtils.isEmpty(deck.player) ? "iplaymtg"
							: deck.player).toString());
			// A new listener is set on every bind and captures this row's deck, so a recycled view
			// opens the deck it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("deckId", deck.id);
					bundle.putString("deckName", deck.name);
					bundle.putString("playerName", deck.player);
					bundle.putInt("eventID", eventID);
					// The detail activity receives the deck's id, name and player, the current
					// eventID and a fixed source code of 4.
					bundle.putInt("deckfrom", 4);
					Intent intent = new Intent(getActivity(),
							MagicDeckActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});
			convertView.setClickable(true);
			return convertView;

		}

	}

	/**
	 * Rows for game 3, read from sgsDeckList. Recycling, row ids and clicks follow the same
	 * pattern as the game 2 adapter, with factions in place of colours.
	 */
	private class SgsAdapter extends BaseAdapter {

		public SgsAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			mySgsCard = new MySgsCard(context);
		}

		private LayoutInflater mInflater;
		private MySgsCard mySgsCard;

		@Override
		public int getCount() {
			return sgsDeckList != null ? sgsDeckList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (sgsDeckList != null
					&& (sgsDeckList.size() > 0) && (position >= 0 && position < sgsDeckList
					.size())) {
				return sgsDeckList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		private class ViewHolder {
			public TextView timeView;
			public TextView nameView;
			public TextView infoView;
			public LinearLayout layout;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_sgs_deck_item,
						listView, false);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.deckName);
				holder.infoView = (TextView) convertView
						.findViewById(R.id.deckPlayer);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.deckTime);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.deckFaction);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Positions come from the list view and stay within getCount, so getItem returns a
			// deck here.
			final MySgsDeck.SgsDeck deck = (MySgsDeck.SgsDeck) getItem(position);

			Font.SetTextTypeFace(RelativeDeckFragment.this.getActivity(), holder.nameView,
					"MFLangQian_Noncommercial-Regular");
			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.timeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}

			holder.nameView.setText(deck.name);
			holder.timeView.setVisibility(View.GONE);
			long timestamp = deck.dateline * 1000L;
			String date = new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date(timestamp));
			holder.infoView.setText("最后修改：" + date);
			holder.infoView.setText("玩家：" + deck.user_name);
			// MySgsCard fills the row's faction layout from deck.faction, sized using screenWidth.
			mySgsCard.setFactions(holder.layout, deck.faction, screenWidth);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The detail activity gets the deck's id, name, owner name, faction, uid and
					// sid, plus fixed from and deckFrom values.
					Bundle bundle = new Bundle();
					bundle.putInt("deckId", deck.id);
					bundle.putString("deckName", deck.name);
					bundle.putString("user_name", deck.user_name);
					bundle.putString("faction", deck.faction);
					bundle.putInt("uid", deck.uid);
					bundle.putInt("sid", deck.sid);
					bundle.putInt("from", 0);
					bundle.putInt("deckFrom", 4);
					Intent intent = new Intent(context, SgsDeckActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			convertView.setClickable(true);
			return convertView;
		}
	}

	/**
	 * Rows for game 1, read from stoneDeckList. Each row shows a single faction image instead of a
	 * colour strip.
	 */
	private class StoneAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private MyStoneSet set;

		public StoneAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			set = new MyStoneSet(context);
		}

		@Override
		public int getCount() {
			return stoneDeckList != null ? stoneDeckList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (stoneDeckList != null
					&& (stoneDeckList.size() > 0 && (position >= 0 && position < stoneDeckList
							.size()))) {
				return stoneDeckList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		private class ViewHolder {
			public TextView nameView;
			public TextView infoView;
			public ImageView factionView;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_stone_deck_item,
						listView, false);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.deckName);
				holder.infoView = (TextView) convertView
						.findViewById(R.id.deckInfo);
				holder.factionView = (ImageView) convertView
						.findViewById(R.id.deckFaction);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.infoView
						.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			final MyStoneDeck deck = (MyStoneDeck) getItem(position);
			Font.SetTextTypeFace(RelativeDeckFragment.this.getActivity(), holder.nameView,
					"MFLangQian_Noncommercial-Regular");
			// In event mode a non-empty rank is put before the name. For example, rank "3" and
			// name "Aggro" show "3. Aggro".
			if (eventID > 0 && deck.rank.length() > 0) {
				holder.nameView.setText(new StringBuilder(deck.rank)
						.append(". ").append(deck.name).toString());
			} else {
				holder.nameView.setText(deck.name);
			}

			if (eventID > 0) {
				holder.infoView.setText("玩家：" + deck.player);
			} else {
				long timestamp = deck.dateline * 1000L;
				String date = new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date(timestamp));
				holder.infoView.setText("最后修改：" + date);
			}
			holder.infoView.setText("玩家：" + deck.player);
			// MyStoneSet maps the faction string to a drawable resource id.
			holder.factionView.setImageResource(set
					.getSetImageResourceID(deck.faction));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the deck id and two fixed values reach the detail activity, so it must
					// look up everything else from the id.
					Bundle bundle = new Bundle();
					bundle.putInt("deckId", deck.id);
					bundle.putInt("from", 0);
					bundle.putInt("type", 4);
					Intent intent = new Intent(getActivity(),
							StoneDeckActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			convertView.setClickable(true);
			return convertView;

		}

	}

	// 291: a page of decks arrived for the current game; 0: the refresh failed.
	// Every message ends with the "no decks" empty view installed.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RelativeLayout noItemRL;
			ImageView noItemImage;
			switch (msg.what) {
			case 0:
				// Clearing fetching lets the next pull from the end start a new fetch.
				fetching = false;
				pulllistView.onRefreshComplete();
				noItemRL = (RelativeLayout) LayoutInflater.from(context)
						.inflate(R.layout.no_item_default_img_layout, null);
				noItemImage = (ImageView) noItemRL
						.findViewById(R.id.no_item_img);
				noItemImage.setImageResource(R.drawable.nav_no_relative_deck);
				pulllistView.setEmptyView(noItemRL);
				break;
			case 291:
				fetching = false;
				switch (game) {
				case 1:
					// For the first page, a new ArrayList gets copies of the page's entries, so
					// the next fetch replacing stoneNetList does not change what is shown.
					if (stoneDeckList == null) {
						stoneDeckList = new ArrayList<MyStoneDeck>();
						stoneDeckList.addAll(stoneNetList);
					} else {
						// Later pages are appended after the rows already shown, so pages appear
						// in the order they were requested.
						stoneDeckList
								.addAll(stoneDeckList.size(), stoneNetList);
					}
					// Advanced only here, after a successful merge, so the next pull requests the
					// following page.
					index++;
					// Ends the pull animation from the user's pull, or does nothing visible for
					// the first automatic fetch.
					pulllistView.onRefreshComplete();
					// The adapter reads stoneDeckList directly, so this notify is what makes the
					// new rows appear.
					myStoneAdapter.notifyDataSetChanged();
					noItemRL = (RelativeLayout) LayoutInflater.from(context)
							.inflate(R.layout.no_item_default_img_layout, null);
					noItemImage = (ImageView) noItemRL
							.findViewById(R.id.no_item_img);
					noItemImage.setImageResource(R.drawable.nav_no_relative_deck);
					pulllistView.setEmptyView(noItemRL);
					break;
				case 2:
					// Same first-page copy and append as the game 1 branch, for the game 2 lists.
					if (deckList == null) {
						deckList = new ArrayList<MyMagicDeck>();
						deckList.addAll(magicNetList);
					} else {
						deckList.addAll(deckList.size(), magicNetList);
					}
					index++;
					pulllistView.onRefreshComplete();
					myAdapter.notifyDataSetChanged();
					noItemRL = (RelativeLayout) LayoutInflater.from(context)
							.inflate(R.layout.no_item_default_img_layout, null);
					noItemImage = (ImageView) noItemRL
							.findViewById(R.id.no_item_img);
					noItemImage.setImageResource(R.drawable.nav_no_relative_deck);
					pulllistView.setEmptyView(noItemRL);
					break;
				case 3:
					// Same first-page copy and append as the game 1 branch, for the game 3 lists.
					if (sgsDeckList == null) {
						sgsDeckList = new ArrayList<MySgsDeck.SgsDeck>();
						sgsDeckList.addAll(sgsNetList);
					} else {
						sgsDeckList.addAll(sgsDeckList.size(), sgsNetList);
					}
					index++;
					pulllistView.onRefreshComplete();
					mySgsAdapter.notifyDataSetChanged();
					noItemRL = (RelativeLayout) LayoutInflater.from(context)
							.inflate(R.layout.no_item_default_img_layout, null);
					noItemImage = (ImageView) noItemRL
							.findViewById(R.id.no_item_img);
					noItemImage.setImageResource(R.drawable.nav_no_relative_deck);
					pulllistView.setEmptyView(noItemRL);
					break;
				// Reached only when game is outside 1 to 3. Nothing is merged and only the empty
				// view is set.
				default:
					noItemRL = (RelativeLayout) LayoutInflater.from(context)
							.inflate(R.layout.no_item_default_img_layout, null);
					noItemImage = (ImageView) noItemRL
							.findViewById(R.id.no_item_img);
					noItemImage.setImageResource(R.drawable.nav_no_relative_deck);
					pulllistView.setEmptyView(noItemRL);
					break;
				}
				break;
			default:
				noItemRL = (RelativeLayout) LayoutInflater.from(context)
						.inflate(R.layout.no_item_default_img_layout, null);
				noItemImage = (ImageView) noItemRL
						.findViewById(R.id.no_item_img);
				noItemImage.setImageResource(R.drawable.nav_no_relative_deck);
				pulllistView.setEmptyView(noItemRL);

				break;
			}
		}
	};
}
