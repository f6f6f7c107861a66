/*
 * Shows a scrolling list of decks and opens the chosen one in SgsDeckActivity. Decks come from one
 * of three places: a local set, read by sid and then replaced by one network fetch, or a
 * card-based network query that loads more pages as the user pulls at the list's end. Background
 * threads do the fetching and post results to mHandler. mHandler updates deckList and tells
 * MyAdapter to redraw on the UI thread. loadingCards and index are shared between the pull
 * callback, the card thread and the handler, so only one page request runs at a time and each
 * request asks for the next page.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsDeck;
import com.evvirel.iplaymtg.model.MySgsDeck.Deck;
import com.evvirel.iplaymtg.model.MySgsDeck.SgsDeck;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SgsDeckListActivity extends Activity {

	private SharedPreferences preferences;
	private int screenWidth;
	/**
	 * Counter used to number the default names of new decks; it is stored in preferences so the
	 * numbering carries over between visits.
	 */
	private int sgsMydickNum;
	private boolean isNight;
	private int userId;
	private String userName;
	private String token;

	/**
	 * deckFrom 4 selects the card-based paged source, and cardid is that card's id; any other
	 * value, 2 by default, uses the sid-based source.
	 */
	private int deckFrom, cardid;

	private Context context;
	private TextView titleView;
	private LinearLayout page;
	private ImageButton newDeckBtn;
	private PullToRefreshListView pulllistView;
	private ListView listView;
	private MyAdapter myAdapter;

	private int sid;
	private String deckSetName;
	/**
	 * deckList is what the adapter shows; netList holds only the latest page handed from
	 * GetHttpCardDeckList to the handler.
	 */
	private List<SgsDeck> deckList, netList;
	private Deck deck;
	private MySgsDeck mySgsDeck;
	private TextView sgs_deck_title;
	private View dv1;

	private int maxDeckId;

	/**
	 * Created on the UI thread, so every message sent by the worker threads is handled there and
	 * can touch views safely.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Ends a refresh with nothing new, so the pull indicator is hidden and another pull is
			// allowed.
			case 0:
				loadingCards = false;
				pulllistView.onRefreshComplete();
				break;
			// Replaces the whole list with the sid-based network result, dropping any locally
			// loaded decks.
			case 273:
				deckList = (List<SgsDeck>) msg.obj;
				myAdapter.notifyDataSetChanged();
				break;
			// Appends the page just fetched after the current rows, creating the list on first
			// use.
			case 291:
				// 网络返回
				if (deckList == null) {
					deckList = new ArrayList<SgsDeck>();
					deckList.addAll(netList);
				} else {
					deckList.addAll(deckList.size(), netList);
				}
				// Advanced only after a page has arrived, so the next pull asks for the page after
				// this one.
				index++;
				loadingCards = false;
				pulllistView.onRefreshComplete();
				myAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	private int index = 0;
	/**
	 * True while a card-page request is running; set before the thread starts and cleared only by
	 * the handler.
	 */
	private boolean loadingCards;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_sgs_deck_list);
		initData();
		setViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Must run before setViews, which reads sid, deckFrom, deckSetName and mySgsDeck; the activity
	 * must be started with extras, as getExtras() is dereferenced directly.
	 */
	private void initData() {
		context = this;
		preferences = this.getSharedPreferences("iplaymtg", 0);
		isNight = preferences.getBoolean("isNight", false);

		sgsMydickNum = preferences.getInt("sgsMydickNum", -1);
		screenWidth = preferences.getInt("screenWidth", 720);
		userId = preferences.getInt("userId", -100);
		userName = preferences.getString("userName", "anonymous");
		token = preferences.getString("Token", "anonymous");

		Bundle bundle = this.getIntent().getExtras();
		sid = bundle.getInt("sid", -1);
		deckSetName = bundle.getString("deckSetName", "");
		deckFrom = bundle.getInt("deckFrom", 2);

		mySgsDeck = new MySgsDeck(this);
		deck = mySgsDeck.new Deck();
	}

	/**
	 * Reads the night flag again on every start, so a change made in another screen is applied on
	 * return.
	 */
	protected void onStart() {
		super.onStart();
		isNight = preferences.getBoolean("isNight", false);
		setNightState();
	}

	/**
	 * Applies night colours only when isNight is set; otherwise the views are left unchanged.
	 */
	private void setNightState() {
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			// 更改背景及文字色调
			sgs_deck_title.setTextColor(Config.NIGHT_TXT_COLOR);
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
		}
	}

	private void setViews() {
		page = (LinearLayout) this.findViewById(R.id.page);
		dv1 = this.findViewById(R.id.sgs_dv1);
		// 返回
		((ImageView) this.findViewById(R.id.sgs_history_page_cancel_iv))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						SgsDeckListActivity.this.finish();
					}

				});
		titleView = (TextView) this.findViewById(R.id.deck_list);
		titleView.setText(getResources().getString(R.string.magic_deck_list));
		Font.SetTextTypeFace(this, titleView, "zzgfylhgz");

		sgs_deck_title = (TextView) this.findViewById(R.id.sgs_deck_title);
		sgs_deck_title.setText(deckSetName);
		Font.SetTextTypeFace(this, sgs_deck_title, "MFLangQian_Noncommercial-Regular");

		newDeckBtn = (ImageButton) this.findViewById(R.id.deckEditButton);
		newDeckBtn.setImageResource(R.drawable.deck_add);
		newDeckBtn.setOnClickListener(new OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				Date curDate = new Date();
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddmm");
				df.format(curDate);
				Bundle bundle = new Bundle();
				bundle.putInt("deckId", -1);
				// The counter is incremented before it is used; a stored -1 gives the name suffix
				// 0, and a stored 10 gives suffix 11.
				bundle.putString("deckName", "我的套牌" + (++sgsMydickNum));
				bundle.putString("user_name", userName);
				bundle.putInt("uid", userId);
				bundle.putInt("sid", -1);
				// Keeps the stored counter small: after suffix 11 the value saved is 1, so the
				// next new deck is numbered 2.
				if (sgsMydickNum > 10) {
					sgsMydickNum = sgsMydickNum - 10;
				}
				preferences.edit().putInt("sgsMydickNum", sgsMydickNum).commit();
				Intent intent = new Intent(context, SgsMyDeckActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		pulllistView = (PullToRefreshListView) this
				.findViewById(R.id.deckList);
		// Only pulling past the bottom of the list triggers onRefresh, which serves as "load
		// more".
		pulllistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = pulllistView.getRefreshableView();
		// 初始化数据
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		listView.setHeaderDividersEnabled(false);
		pulllistView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Ignores a pull while a page is still loading, which stops two threads
						// from writing netList at once.
						if (loadingCards) {
							return;
						}
						if (NetStateUtils.isConnected(context)) {
							if (deckFrom == 4) {// 卡包获取套牌数据
								loadingCards = true;
								new GetHttpCardDeckList().start();
							} else {
								// 取消刷新，无需联网
								mHandler.sendEmptyMessage(0);
							}
						} else {
							// 取消刷新
							mHandler.sendEmptyMessage(0);
						}
					}
				});
		newDeckBtn.setVisibility(View.GONE);
		// Shows local decks for the set at once; a network result may replace them when it
		// arrives.
		if (sid > 0) {
			deckList = mySgsDeck.getLocalDeckList(sid);
		}
		myAdapter.notifyDataSetChanged();
		// A card-based screen loads its first page now; later pages come only from pulls.
		if (deckFrom == 4) {// 卡包获取套牌数据
			cardid = this.getIntent().getExtras().getInt("cardid", 0);
			loadingCards = true;
			new GetHttpCardDeckList().start();
		} else if (sid > 0) {// 网络获取套牌数据
			new GetHttpDeckList().start();
		}
	}

	/**
	 * Fetches one page of decks for cardid at the current index. Without a mobile or Wi-Fi
	 * connection it sends 0 so that loadingCards is cleared.
	 */
	private class GetHttpCardDeckList extends Thread {
		@Override
		public void run() {
			ConnStatus connStatus = new ConnStatus(context);
			if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
				netList = mySgsDeck.getDeckList(cardid, "", index, 4, 1);
				mHandler.sendEmptyMessage(291);
			} else {
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * One-shot fetch for sid. With no connection it posts nothing, and the locally loaded list
	 * stays on screen.
	 */
	private class GetHttpDeckList extends Thread {
		@Override
		public void run() {
			ConnStatus connStatus = new ConnStatus(context);
			if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
				List<SgsDeck> list = mySgsDeck.getDeckList(sid, token, 0, 2, 1);
				mHandler.obtainMessage(273, list).sendToTarget();
			}
		}
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private MySgsCard mySgsCard;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			mySgsCard = new MySgsCard(context);
		}

		@Override
		public int getCount() {
			// An unset list counts as empty, so the adapter can be attached before any data
			// arrives.
			return deckList != null ? deckList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list or for a position outside 0 to size-1.
			return (deckList != null && deckList.size() > 0 && position >= 0 && position < deckList
					.size()) ? deckList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the row's ViewHolder when the list recycles a view, so findViewById runs only
			// once per inflated row.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_sgs_deck_item, listView,
						false);
				holder.nameView = (TextView) convertView.findViewById(R.id.deckName);
				holder.infoView = (TextView) convertView.findViewById(R.id.deckPlayer);
				holder.timeView = (TextView) convertView.findViewById(R.id.deckTime);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.deckFaction);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SgsDeck deck = (SgsDeck) getItem(position);
			Font.SetTextTypeFace(SgsDeckListActivity.this, holder.nameView, "MFLangQian_Noncommercial-Regular");
			// Night colours are set on every bind, because a recycled row keeps whatever colours
			// it last received.
			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.timeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			holder.nameView.setText(deck.name);
			// Set-based rows show rank and player. Other rows hide the time field and show the
			// last-modified day, with dateline converted from seconds to milliseconds.
			if (sid > 0) {
				if (deck.rank != null && deck.rank.length() > 0) {
					holder.timeView.setText("排名：" + deck.rank);
				} else {
					holder.timeView.setText("");
				}
				holder.infoView.setText("玩家：" + deck.user_name);
			} else {
				holder.timeView.setVisibility(View.GONE);
				long time = deck.dateline * 1000L;
				@SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String dateStr = df.format(new Date(time));
				holder.infoView.setText("最后修改：" + dateStr);
			}
			// Card-based rows always show the player, overriding the date text chosen above.
			if (deckFrom == 4) {
				holder.infoView.setText("玩家：" + deck.user_name);
			}
			mySgsCard.setFactions(holder.layout, deck.faction, screenWidth);
			// A new listener is attached on each bind so it captures this row's deck, not the deck
			// a recycled view showed before.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("deckId", deck.id);
					bundle.putString("deckName", deck.name);
					bundle.putString("user_name", deck.user_name);
					bundle.putString("faction", deck.faction);
					bundle.putInt("uid", deck.uid);
					bundle.putInt("sid", deck.sid);
					bundle.putInt("from", 0);
					// Passes deckFrom on so the detail screen knows which source the deck came
					// from.
					bundle.putInt("deckFrom", deckFrom);
					Intent myIntent = null;
					myIntent = new Intent(context, SgsDeckActivity.class);
					myIntent.putExtras(bundle);
					SgsDeckListActivity.this.startActivity(myIntent);
				}
			});
			convertView.setClickable(true);
			return convertView;
		}

		private class ViewHolder {
			public TextView nameView, infoView, timeView;
			public LinearLayout layout;
		}
	}
}
