/*
 * Shows a pull-to-refresh list of decks in one of two modes. In card mode (deckfrom 4) background
 * threads fetch pages of decks for a card and append each page. Otherwise a positive eventID shows
 * the locally cached deck list for that event at once, and a network fetch then replaces it.
 * Worker threads never touch the views: they post message codes to mHandler, which updates
 * deckList and redraws on the main thread. Tapping a row opens MagicDeckActivity for that deck,
 * and a night flag from preferences recolours the page and rows.
 */
package com.evvirel.iplaymtg.view.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyMagicDeck;
import com.evvirel.iplaymtg.model.MyMagicEvent;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MagicDeckListActivity extends Activity {
	private Context context;
	private String format;
	private int eventID;
	private String eventName;
	private String token;
	private List<MyMagicDeck> deckList;
	private PullToRefreshListView pulllistView;
	private ListView listView;
	private MyAdapter myAdapter;
	private MyMagicEvent event;
	private TextView magic_deck_title;
	private boolean isNight;
	private LinearLayout page;
	private TextView titleView;
	private ImageButton newDeckBtn;
	private int screenWidth;
	private int userId;
	private int deckfrom;
	/**
	 * Page number passed to the card-mode fetch; it advances only when a page has been appended in
	 * message 291.
	 */
	private int index = 0;
	private int cardid;
	/**
	 * Kept so a pull can tell whether a card-mode fetch is still running or its result is still
	 * queued.
	 */
	private GetHttpMagicDeckByCard cardLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_deck_list);

		ImageView backBtn = (ImageView) findViewById(R.id.magic_history_page_cancel_iv);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		context = this;
		// Missing preferences fall back to defaults; for example screenWidth becomes 720, which
		// later sizes the title and the colour icons.
		SharedPreferences preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		this.token = preferences.getString("Token", "");
		this.screenWidth = preferences.getInt("screenWidth", 720);
		this.userId = preferences.getInt("userId", -100);
		this.isNight = preferences.getBoolean("isNight", false);

		Bundle b = getIntent().getExtras();
		// Defaults when extras are absent: format "T2", eventID -1 (no event list) and deckfrom 2
		// (not card mode).
		format = b.getString("format", "T2");
		eventID = b.getInt("eventID", -1);
		eventName = b.getString("eventName", "");
		this.deckfrom = b.getInt("deckfrom", 2);
		this.event = new MyMagicEvent(this);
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
	 * The adapter is attached before any loading starts, so a result arriving from a worker thread
	 * always has a list to redraw.
	 */
	private void setViews() {
		this.page = (LinearLayout) this.findViewById(R.id.page);
		this.titleView = (TextView) findViewById(R.id.deck_list);
		Font.SetTextTypeFace(MagicDeckListActivity.this, this.titleView, "zzgfylhgz");
		// The title is limited to two thirds of the screen and ellipsized at the end; with the
		// default 720 px that is 480 px.
		this.titleView.setMaxWidth(screenWidth * 2 / 3);
		this.titleView.setEllipsize(TextUtils.TruncateAt.END);
		this.titleView.setText(getResources().getString(R.string.magic_deck_list));

		magic_deck_title = (TextView) findViewById(R.id.magic_deck_title);
		if (TextUtils.isEmpty(this.eventName)) {
			magic_deck_title.setText("套牌列表");
		} else {
			magic_deck_title.setText(this.eventName);
		}
		Font.SetTextTypeFace(MagicDeckListActivity.this, magic_deck_title, "MFLangQian_Noncommercial-Regular");
		this.newDeckBtn = (ImageButton) findViewById(R.id.deckEditButton);
		this.newDeckBtn.setImageResource(R.drawable.deck_add);
		this.newDeckBtn.setAlpha(1f);
		this.newDeckBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putInt("deckId", -1);
				b.putString("deckName", "我的套牌");
				b.putString("playerName", "");
				b.putInt("eventID", eventID);
				b.putString("format", format);
				Intent i = new Intent(MagicDeckListActivity.this, MagicMyDeckActivity.class);
				i.putExtras(b);
				startActivity(i);
			}
		});
		// The new-deck button gets its icon and click handler but stays hidden.
		this.newDeckBtn.setVisibility(View.GONE);
		this.pulllistView = (PullToRefreshListView) findViewById(R.id.deckList);
		// Only pulling past the end of the list triggers onRefresh, so the pull works as "load
		// more".
		this.pulllistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		this.listView = this.pulllistView.getRefreshableView();// 获得listview对象
		this.myAdapter = new MyAdapter(context);
		this.listView.setAdapter(myAdapter);
		this.listView.setHeaderDividersEnabled(false);
		this.pulllistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					if (NetStateUtils.isConnected(context)) {
						if (deckfrom == 4) {
							// No second loader starts while one is alive or its 291 message is
							// still waiting. Either one would write netList and request the same
							// index twice, so the pull just closes the spinner with message 0.
							if (cardLoader != null && (cardLoader.isAlive() || mHandler.hasMessages(291))) {
								mHandler.sendEmptyMessage(0);
							} else {
								cardLoader = new GetHttpMagicDeckByCard();
								cardLoader.start();
							}
						} else {
							// In event mode a pull fetches nothing and only closes the spinner.
							mHandler.sendEmptyMessage(0);
						}
					} else {
						mHandler.sendEmptyMessage(0);
					}
				}
			}
		});
		// cardid must be read before the first loader starts, because the thread reads it. With
		// neither card mode nor a positive eventID, deckList stays null and the list shows no
		// rows.
		if (deckfrom == 4) {
			this.cardid = getIntent().getExtras().getInt("cardid", 0);
			cardLoader = new GetHttpMagicDeckByCard();
			cardLoader.start();
		} else if (this.eventID > 0) {
			this.deckList = event.getLocalDeckList(eventID);
			// The cached list is shown before the network fetch below replaces it via message 273.
			this.myAdapter.notifyDataSetChanged();
			new GetHttpMagicDeck().start();
		}

		if (isNight) {
			this.page.setBackgroundColor(Config.NIGHT_BG_ACT);
			this.listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			this.listView.setDividerHeight(2);
			this.magic_deck_title.setTextColor(Config.NIGHT_TXT_COLOR);
			View v = findViewById(R.id.magic_dv1);
			v.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		}
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private MyMagicSet set;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			this.set = new MyMagicSet(context);
		}

		private class ViewHolder {
			public TextView nameView;
			public TextView infoView;
			public TextView timeView;
			public LinearLayout layout;
		}

		@Override
		public int getCount() {
			// A null deckList, meaning nothing loaded yet, gives zero rows instead of failing.
			return deckList != null ? deckList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (deckList != null && deckList.size() > 0 && position >= 0 && position < deckList.size()) {
				return deckList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating with the list as parent but not attaching lets the item layout's
				// parameters apply; the ListView adds the row itself.
				convertView = mInflater.inflate(R.layout.list_magic_deck_item, listView, false);
				holder.nameView = (TextView) convertView.findViewById(R.id.deckName);
				holder.infoView = (TextView) convertView.findViewById(R.id.deckPlayer);
				holder.timeView = (TextView) convertView.findViewById(R.id.deckTime);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.colors);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only night colours are set here; day colours come from the item layout.
			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.timeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			final MyMagicDeck deck = (MyMagicDeck) this.getItem(position);
			if (TextUtils.isEmpty(deck.name)) {
				holder.nameView.setText("炉石套牌");
			} else {
				holder.nameView.setText(deck.name);
			}
			Font.SetTextTypeFace(MagicDeckListActivity.this, holder.nameView, "MFLangQian_Noncommercial-Regular");
			// Event lists show rank (blank when empty) and player. Other lists hide the time view
			// and show the last-modified day taken from dateline.
			if (eventID > 0) {
				if (deck.rank != null && deck.rank.length() > 0) {
					holder.timeView.setText("排名：" + deck.rank);
				} else {
					holder.timeView.setText("");
				}
				holder.infoView.setText("玩家：" + deck.player);
			} else {
				holder.timeView.setVisibility(View.GONE);
				// dateline holds seconds; multiplying by the long 1000L keeps the millisecond
				// value from overflowing int.
				long time = deck.dateline * 1000L;
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String finalTime = formatter.format(new Date(time));
				holder.infoView.setText("最后修改：" + finalTime);
			}
			holder.layout.removeAllViews();
			int length = deck.color.length();
			LinearLayout.LayoutParams linearParams;

			linearParams = new LinearLayout.LayoutParams(screenWidth / 22, screenWidth / 22);
			linearParams.setMargins(0, 0, 0, 0);
			// Fills the cleared colour strip for this deck; it is cleared first because recycled
			// rows still hold the previous deck's icons.
			set.setColors(holder.layout, deck.color, screenWidth, "color", deck.name);
			// Card mode overwrites the player text set above and shows "iplaymtg" when the deck
			// has no player.
			if (deckfrom == 4) {
				holder.infoView.setText("玩家：" + (TextUtils.isEmpty(deck.player) ? "iplaymtg" : deck.player));
			}
			// A fresh listener is set on each bind so a recycled row opens the deck now shown, not
			// the one it was first created for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle b = new Bundle();
					b.putInt("deckId", deck.id);
					b.putString("deckName", deck.name);
					b.putString("playerName", deck.player);
					b.putInt("eventID", eventID);
					b.putInt("deckfrom", deckfrom);
					Intent i = new Intent(MagicDeckListActivity.this, MagicDeckActivity.class);
					i.putExtras(b);
					startActivity(i);
				}
			});
			convertView.setClickable(true);

			return convertView;
		}
	}

	/**
	 * Filled by the card-mode worker thread and read by message 291, one page at a time.
	 */
	private List<MyMagicDeck> netList;
	/**
	 * Created while the activity is constructed, so messages run on the main thread; deckList is
	 * only changed on that thread (here and in onCreate).
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 0 only stops the refresh spinner, 273 replaces deckList wholesale
			// with its obj and redraws, and 291 appends the page in netList, advances index and stops
			// the spinner.
			switch (msg.what) {
			case 0:
				pulllistView.onRefreshComplete();
				break;
			case 273:
				deckList = (List<MyMagicDeck>) msg.obj;
				myAdapter.notifyDataSetChanged();
				break;
			case 291:
				// The first page starts a new list, and later pages are appended after the rows
				// already shown.
				if (deckList == null) {
					deckList = new ArrayList<MyMagicDeck>();
					deckList.addAll(netList);
				} else {
					deckList.addAll(deckList.size(), netList);
				}
				// Advancing after the append makes the next pull request the following page.
				index += 1;
				pulllistView.onRefreshComplete();
				myAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fetches the event's decks and replaces the cached list. No message 0 is sent, so a spinner
	 * is never left waiting on it.
	 */
	private class GetHttpMagicDeck extends Thread {
		private MyMagicDeck deck;

		public GetHttpMagicDeck() {
			deck = new MyMagicDeck(context);
		}

		public void run() {
			// With neither mobile nor Wi-Fi connected nothing is posted, and the cached list from
			// onCreate stays on screen.
			ConnStatus status = new ConnStatus(context);
			if (status.getMobileStatus() || status.getWifiStatus()) {
				// The fetched list replaces the whole deckList, discarding the locally cached list
				// shown first, when message 273 reaches the handler's thread and redraws.
				mHandler.obtainMessage(273, deck.getDeckList(eventID, token, 0, 2, 1)).sendToTarget();
			}
		}
	}

	private class GetHttpMagicDeckByCard extends Thread {
		private MyMagicDeck deck;

		public GetHttpMagicDeckByCard() {
			deck = new MyMagicDeck(context);
		}

		/**
		 * Runs off the main thread; offline nothing is posted, so index and deckList stay
		 * unchanged.
		 */
		public void run() {
			ConnStatus status = new ConnStatus(context);
			if (status.getMobileStatus() || status.getWifiStatus()) {
				// netList must be assigned before 291 is sent, since the handler reads the field
				// rather than the message.
				netList = deck.getDeckList(cardid, "", index, 4, 1);
				mHandler.sendEmptyMessage(291);
			}
		}
	}
}
