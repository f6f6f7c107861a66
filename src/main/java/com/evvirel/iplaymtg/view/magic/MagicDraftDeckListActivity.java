/*
 * Lists draft decks in one of two modes chosen by the "deckType" intent extra: "mine" shows the
 * user's own decks (flag false), and any other value shows master decks (flag true). onCreate
 * reads preferences and the type, builds the views, loads the local list and applies night
 * colours; onResume reloads the list each time the screen returns. In master mode a background
 * thread may download decks and then message a handler, which reloads the local master list on the
 * UI thread. Tapping a row opens the history screen with that deck's id and the type, and the
 * settings button opens the edit list.
 */
package com.evvirel.iplaymtg.view.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyMagicDeckRound;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MagicDraftDeckListActivity extends Activity {
	private Context context;
	private ListView listView;

	private List<MyMagicDeckRound> deckList;
	private MyMagicDeckRound deck;
	private MyAdapter myAdapter;

	private PullToRefreshListView pullListView;
	private LinearLayout page;
	private TextView titleView;
	private ImageButton deckEditBtn;

	private String type;
	private boolean isNight;
	private String userName;
	/**
	 * Created with the field initialisers, so it is bound to the UI thread's looper and exists
	 * before the download thread can post to it.
	 */
	private Handler mHandler = new MyHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_deck_list);
		context = this;

		SharedPreferences sharedPrefrences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		userName = sharedPrefrences.getString("userName", "anonymous");
		isNight = sharedPrefrences.getBoolean("isNight", false);

		// A missing key yields "mine"; every other string is treated as the master list throughout
		// the class.
		type = getIntent().getExtras().getString("deckType","mine");

		// One shared loader used by setData, onResume and the handler to reread the local list.
		deck = new MyMagicDeckRound(this);

		// setViews assigns page and setData assigns listView, both of which setNightState
		// recolours, so this order is required.
		setViews();
		setData();
		setNightState();
	}

	private void setNightState() {
		if (isNight) {
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			View dv1 = findViewById(R.id.magic_dv1);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			TextView txt = (TextView) findViewById(R.id.magic_deck_title);
			txt.setTextColor(Config.NIGHT_TXT_COLOR);
		}
	}

	private void setViews() {
		page = (LinearLayout) findViewById(R.id.page);
		ImageView backImageView = (ImageView) findViewById(R.id.magic_history_page_cancel_iv);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.deck_list);
		if(type.equals("mine")){
			titleView.setText(getResources().getString(R.string.magic_draft_history));
		} else {
			titleView.setText(getResources().getString(R.string.magic_draft_master));
		}
			
		titleView.setTextColor(Color.WHITE);
		Font.SetTextTypeFace(this, titleView, "zzgfylhgz");
		deckEditBtn = (ImageButton) findViewById(R.id.deckEditButton);
		deckEditBtn.setImageResource(R.drawable.nav_settings_logo);
		deckEditBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MagicDraftDeckListActivity.this,MagicDraftDeckEditListActivity.class);
				startActivity(intent);
			}
		});
		// Only the user's own list offers the edit screen.
		if(!type.equals("mine"))
			deckEditBtn.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(type.equals("mine")){
			// onResume also runs right after onCreate, so the list is loaded twice on start; later
			// calls pick up deletions made on the edit screen.
			deckList = deck.getLocalDeckList(userName,false);
		} else {
			deckList = deck.getLocalDeckList(userName,true);
		}
		// myAdapter already exists here because onCreate built it in setData.
		myAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void setData() {
		if(type.equals("mine")){
			deckList = deck.getLocalDeckList(userName,false);
		} else {
			deckList = deck.getLocalDeckList(userName,true);
		}
		pullListView = (PullToRefreshListView) findViewById(R.id.deckList);
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = pullListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		RelativeLayout noItemRL = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_item_default_img_layout, null);
		ImageView noItemImg = (ImageView) noItemRL.findViewById(R.id.no_item_img);
		noItemImg.setImageResource(R.drawable.nav_no_draft);
		// The no-draft image appears whenever the adapter reports zero rows.
		pullListView.setEmptyView(noItemRL);
		if(!type.equals("mine"))
			new GetHttpMagicDeckRound("T2","").start();
	}
	
	private class GetHttpMagicDeckRound extends Thread{
		private String format;
		private String player;
		private int maxDeckId;
		private MyMagicDeckRound deck;
		public GetHttpMagicDeckRound(String format,String player){
			this.format = format;
	    	this.player = player;
			deck = new MyMagicDeckRound(context);
	    	// Computed in the constructor, on the creating thread before start, and passed to the
	    	// download with a count of 200.
	    	maxDeckId = deck.getMaxId(format);
		}
		public void run() {
			MyApplication app = MyApplication.getInstance();
			long time = System.currentTimeMillis()/1000;
			// Fetch master decks at most once every ten minutes, and only when online
			if (app.magicMasterDeckUpdateTime <= (time - 10 * 60)) {
				ConnStatus connStatus = new ConnStatus(context);
				if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
					 // The app-wide stamp is set before the download, so a failed or empty fetch
					 // still blocks retries for 600 seconds, across every instance of this screen.
					 app.magicMasterDeckUpdateTime = time;
					 deck.getDeckList(format,player, maxDeckId,200);
					 // The handler does not check the message code; any message triggers a reload.
					 mHandler.sendEmptyMessage(273);
				}
			}				
		}
	}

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
			// Out-of-range positions give null instead of throwing.
			if (deckList != null && deckList.size() > 0 && position >= 0 && position < deckList.size()) {
				return deckList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row; convertView is not reused.
			View view = mInflater.inflate(R.layout.list_magic_deck_item, null);
			TextView nameView = (TextView) view.findViewById(R.id.deckName);
			TextView infoView = (TextView) view.findViewById(R.id.deckPlayer);
			TextView timeView = (TextView) view.findViewById(R.id.deckTime);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.colors);

			final MyMagicDeckRound deck = (MyMagicDeckRound) getItem(position);

			nameView.setText(deck.name);
			if (isNight){
				nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				timeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			
			Font.SetTextTypeFace(MagicDraftDeckListActivity.this, nameView, "MFLangQian_Noncommercial-Regular");
	
			long dateline = deck.dateline * 1000L;
			String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(dateline));
			// Both branches set the same player text, so the mode does not change this line.
			if(type.equals("mine"))
				infoView.setText("玩家：" + deck.player);
			else
				infoView.setText("玩家：" + deck.player);
			timeView.setText(date);

			layout.removeAllViews();
			set.setColors(layout, deck.color, 0, "color", deck.name);

			// The history screen receives the deck id and the current type, so it knows which list
			// the deck came from.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("deckId", deck.id);
					bundle.putString("deckType", type);
					Intent intent = new Intent(MagicDraftDeckListActivity.this,	MagicDraftHistoryActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			view.setClickable(true);

			return view;
		}
	}
	
	// Reloads the master deck list after a background download finishes
	private static class MyHandler extends Handler {
		/**
		 * A weak reference lets a finished activity be collected while a message is pending; a
		 * cleared reference makes handleMessage do nothing.
		 */
		WeakReference<MagicDraftDeckListActivity> mActivity;

		MyHandler(MagicDraftDeckListActivity activity) {
			mActivity = new WeakReference<MagicDraftDeckListActivity>(activity);
		}

		public void handleMessage(Message msg) {
			MagicDraftDeckListActivity theActivity = mActivity.get();
			if (theActivity != null) {
				// Always reloads with flag true, the master list; only the master-mode download
				// sends messages.
				theActivity.deckList = theActivity.deck.getLocalDeckList(theActivity.userName,true);
				theActivity.myAdapter.notifyDataSetChanged();
			}
		}

	}
}
