/*
 * Shows the event list for one card game, picked by the "game" extra. A header reports the user's
 * deck collection and its sync state. Below it, events come first from the local store, then from
 * the server 30 per page. Pages are fetched on a background thread, which reports back through the
 * handler with what = 291 (page parsed) or 292 (nothing to add, or failure). Only the handler
 * touches the lists and views. The shared paging state is dataPage, isLoading and currentlist.
 * onCreate must run initData, then setLocalData, then initView.
 */
package com.evvirel.iplaymtg.tools4card;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.activity.TeachActivity;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.model.MyEventManager;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.magic.MagicDeckListActivity;
import com.evvirel.iplaymtg.view.sgs.SgsDeckListActivity;
import com.evvirel.iplaymtg.view.stone.StoneDeckListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListActivity extends Activity {
	
	/**
	 * Server path segment for the chosen game, set in initData; it stays null for a game number
	 * outside 1 to 4.
	 */
	private String nameStr;
	private Context context;
	private Bundle data;
	private int game;
	private SharedPreferences preferences;
	private MyEventManager eventManager;
	private MyDeckCollectionManager manager;
	private int uid;
	private String token;
	/**
	 * Events read from the local store; setLocalEventData copies them into currentlist so
	 * something shows before any network reply arrives.
	 */
	private List<MyEventManager> locallist = new ArrayList<MyEventManager>();
	/**
	 * The last page parsed by PerJson; it is replaced with a new list for each non-empty page.
	 */
	private List<MyEventManager> netlist = new ArrayList<MyEventManager>();
	/**
	 * The rows the adapter shows: local events at first, then server pages as they arrive.
	 */
	private List<MyEventManager> currentlist = new ArrayList<MyEventManager>();
	private int count;
	private TextView favorText;
	View dv_collect;
	/**
	 * The updated value of the first local event, captured before any fetch; rows whose updated
	 * value exceeds it get the "new" mark.
	 */
	private long old_max_time;
	/**设置是否显示了套牌收藏的引导页*/
	private boolean showDeckLeason1;
	/**是否是夜间模式*/
	private boolean isNight;
	private RelativeLayout page;
	private RelativeLayout collect_page;
	private View dv1;
	private PullToRefreshListView pulllistView;
	private ListView sublistView;
	private ImageButton searchBtn;
	private long lastSynchronizeTime;//上次同步时间记录
	private long lastEditTime;//上次操作编辑套牌
	private TextView last_change_time;
	private TextView list_synchronous_time;
	private MyAdapter adapter;
	private ImageView cloud;

	/**
	 * Built on the main thread, so its messages run there after onCreate returns and pulllistView
	 * already exists. update hands this handler to the deck manager. Code 1 redraws the header
	 * from the manager's stored values.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {			
			case 1://代表保存我的套牌信息
				lastSynchronizeTime = manager.getLastSynchronizeTime(uid, game);	
				lastEditTime = manager.getLastEditTime(uid, game);
				count = manager.getCollectDecks(uid, game);
				favorText.setText("我的套牌总数："+count+"套");
				if(NetStateUtils.isConnected(context)){
					// While online this shows the current clock time, unlike onResume, which shows
					// the stored sync time.
					last_change_time.setText("最后同步："+TimeRecord.getDateToStr1(System.currentTimeMillis()));
				}else{
					last_change_time.setText(lastEditTime>0?("最后修改："+TimeRecord.getDateToStr1(lastEditTime)):("最后同步："+TimeRecord.getDateToStr1(lastSynchronizeTime)));
					list_synchronous_time.setText(lastSynchronizeTime>0?("云端时间："+TimeRecord.getDateToStr1(lastSynchronizeTime)):"云端时间：未同步");
				}
				break;
				
			case 291:
				// Clearing the flag here, on the main thread, lets the next pull start a new
				// fetch.
				isLoading = false;
				// The page is stored locally before it is shown, so a later offline start can list
				// it.
				eventManager.insertdata(netlist);
				// setData reads dataPage before the increment. Page 0 therefore replaces the list
				// and later pages append to it.
				setData();
				dataPage++;
				break;
				
			case 292:
				isLoading = false;
				pulllistView.onRefreshComplete();
				break;
				
			default:
				break;
			}
		}

	};
	/**
	 * Index of the next server page to request; it advances only after a non-empty page is
	 * handled.
	 */
	private int dataPage=0;
	/**
	 * Set while a fetch thread is running, so a second pull cannot start an overlapping request
	 * for the same page.
	 */
	private boolean isLoading;
	
	private View.OnClickListener clickFavor = new View.OnClickListener() {//跳转到我的收藏列表
		@Override
		public void onClick(View v) {
			StatService.onEvent(context, "108", "pass", 1);
			Bundle bundle = new Bundle();
			bundle.putInt("game", game);
			Intent intent = new Intent(context, DeckCollectionActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	};
	
	/**
	 * Dims the pressed view to 0.6 alpha and restores it on release or cancel. It returns false so
	 * the normal click still fires.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP:
				v.setAlpha(1f);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				v.setAlpha(1f);
				break;
			default:
				break;
			}
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventlist_layout);
		context = this;
		initData();
		setLocalData();
		initView();
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * Merges the newest page into currentlist. Example: the first reply (dataPage 0) drops the
	 * local rows and shows 30 server rows; the next page (dataPage 1) appends, giving 60.
	 */
	private void setData(){
		if(adapter==null){
			adapter = new MyAdapter(context);
		}
		if(dataPage==0){
			currentlist.removeAll(currentlist);
			currentlist.addAll(0, netlist);
		}else{
			currentlist.addAll(currentlist.size(), netlist);
		}
		// Ends the pull animation, whichever pull started this load.
		pulllistView.onRefreshComplete();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Puts the local events at the top of currentlist; called once from initView after the adapter
	 * is attached.
	 */
	private void setLocalEventData(){
		if(adapter==null){
			adapter = new MyAdapter(context);
		}
		currentlist.addAll(0, locallist);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Needs game, uid and both managers from initData. When offline, only local data is shown and
	 * no fetch starts.
	 */
	private void setLocalData(){
		locallist = eventManager.getLocalEventList(game);	
		lastSynchronizeTime = manager.getLastSynchronizeTime(uid,game);
		lastEditTime = manager.getLastEditTime(uid,game);
		long updatedTime = 0;
		if(locallist!=null&&locallist.size()>0){
			updatedTime = locallist.get(0).updated;
		}
		old_max_time = updatedTime;
		if(NetStateUtils.isConnected(context)){
			getDatafromNet(dataPage);
		}
	}
	
	/**
	 * Requests page pageIndex for nameStr with the stored token. Every outcome sends 291 or 292,
	 * each of which clears isLoading again. Without that, the list would never load more.
	 */
	private void getDatafromNet(final int pageIndex){	
		if(isLoading){
			return;
		}
		isLoading = true;
		final String url = Config.host("http://www.cardapp.example/") + String.format("%s/set/list?token=%s&page=%d&size=30", nameStr,token,pageIndex);
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetworkTool tool = new NetworkTool(context);
				try {
					String data = tool.getArticle(url);
					if (!TextUtils.isEmpty(data)) {
						// Parsing runs on this background thread. Only the message it sends
						// touches the lists' consumers and the views.
						PerJson(data);	
					}else{
						handler.sendEmptyMessage(292);
					}
				}  catch (ConnectTimeoutException e) {
					handler.sendEmptyMessage(292);
					e.printStackTrace();
				}catch (Exception e) { 
					handler.sendEmptyMessage(292);
					e.printStackTrace();
				}
			}
		}).start();
		
	}
		
	/**
	 * Turns a reply into netlist. A reply with success and a non-empty "sets" array yields 291. An
	 * empty array, a reply without success, or a JSON error yields 292, which only stops the
	 * refresh. Example: a reply with success and 30 sets gives 30 events and one 291.
	 */
	protected void PerJson(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if(jo.optBoolean("success")){
				JSONArray ja =jo.optJSONArray("sets");
				int size = ja.length();
				if(size>0){
					netlist = new ArrayList<MyEventManager>();
					for(int i=0;i<size;i++){
						JSONObject jso = ja.optJSONObject(i);
						MyEventManager eve = new MyEventManager();
						eve.id = jso.optInt("id");
						eve.type = jso.optString("clazz");
						eve.created = jso.optLong("created");
						eve.game = game;
						eve.userid = jso.optInt("user");
						eve.updated = jso.optLong("updated");
						eve.rate = jso.optInt("rate");
						eve.name = jso.optString("name");
						eve.visible = jso.optInt("visible");
						eve.time = jso.optString("begin");
						eve.location = jso.optString("location");
						eve.img = jso.optString("img");
						eve.url = jso.optString("url");
						// For game 4, image and link are blanked, so its rows show no image.
						if(game==4){
							eve.img = "";
							eve.url = "";
						}
						// Only game 2 keeps a format; its row click passes the format on to the
						// deck list.
						if(game==2){
							eve.format = jso.optString("format");
						}else{
							eve.format = "";
						}
						netlist.add(eve);
					}
					Message msg = new Message();
					msg.what = 291;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 292;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
				
			}else{
				handler.sendEmptyMessage(292);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(292);
			e.printStackTrace();
		}
	}

	/**
	 * Reads the login and theme settings and decodes the game. It then starts the deck sync before
	 * any view exists; its replies wait in the handler's queue until onCreate has finished.
	 */
	private void initData() {
		preferences = context.getSharedPreferences("iplaymtg",
				Activity.MODE_PRIVATE);
		// -100 is the stored fallback when no user id is saved.
		uid = preferences.getInt("userId", -100);
		token = preferences.getString("Token", "");
		isNight = preferences.getBoolean("isNight", false);
		data = getIntent().getExtras();
		game = data.getInt("game", 0);
		eventManager = new MyEventManager(context);
		manager = new MyDeckCollectionManager(context);
		switch (game) {
		case 2:
			nameStr = "magic";
			break;
		case 1:
			nameStr = "hearthstone";
			break;
		case 4:
			nameStr="hex";
			break;
		case 3:
			nameStr = "sanguosha";
			break;
		default:
			break;
		}
		update();
		
		showDeckLeason1 = preferences.getBoolean("showDeckLeason1", false);
		/**
         * 如果没有显示过引导页的话，跳转到引导页
         */
		if (!showDeckLeason1) {
			Intent teach = new Intent();
			teach.putExtra("leason", 160);
			teach.setClass(context, TeachActivity.class);
			startActivity(teach);
			// The flag is committed right after launching the guide, so it appears only on the
			// first visit.
			preferences.edit().putBoolean("showDeckLeason1", true).commit();
		}
	}
	
	/**
	 * Reruns the three deck-collection sync calls for the current game and user; it is called at
	 * start-up and from the cloud icon.
	 */
	private void update(){
		manager.GetCollectList(token, nameStr, game, uid, handler);
		manager.GetMyEditDeckList(token, nameStr, game, uid, handler);
		manager.GetNoUpdateMyEditDeck(game, uid, token);
	}
	
	/**
	 * Header first, then adapter, then local rows: list views on older Android versions reject a
	 * header added after setAdapter.
	 */
	private void initView() {
		page = (RelativeLayout) findViewById(R.id.page);
		dv1 = findViewById(R.id.stone_set_dv1);
		pulllistView = (PullToRefreshListView) findViewById(R.id.articleList);
		pulllistView.setVisibility(View.VISIBLE);
		// Only a pull at the list's end triggers a refresh, and that refresh loads the next page
		// rather than reloading page 0.
		pulllistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		sublistView = pulllistView.getRefreshableView();
		sublistView.addHeaderView(getHeaderView());	
		adapter = new MyAdapter(context);
		sublistView.setAdapter(adapter);	
		setLocalEventData();				
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);	
			sublistView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			sublistView.setDividerHeight(2);
		}
		
		((ImageView)findViewById(R.id.stone_cards_page_cancel_iv)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the main screen as a new activity instead of finishing this one.
				Intent intent = new Intent(EventListActivity.this, MainActivity.class);
				startActivity(intent);
				
			}
		});
		
		searchBtn = (ImageButton)findViewById(R.id.searchButton);
		searchBtn.setVisibility(View.GONE);
		
		pulllistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
					if(NetStateUtils.isConnected(context)){
						getDatafromNet(dataPage);
					}else{
						// Offline, the 292 message only ends the pull animation.
						handler.sendEmptyMessage(292);
					}					
				}		
			}
		});
	}
	
	/**
	 * Builds the deck-collection header. A tap on it opens the collection screen, and the cloud
	 * icon reruns update.
	 */
	private View getHeaderView(){
		View headView = LayoutInflater.from(context).inflate(R.layout.cardlist_headview_item_layout, null);
		collect_page = (RelativeLayout)headView.findViewById(R.id.collect_page);
		dv_collect = headView.findViewById(R.id.card_collection_dv1);
		TextView txt1 = (TextView)headView.findViewById(R.id.my_collection_card_tx);
		TextView txt2 = (TextView)headView.findViewById(R.id.cardlist_info);
		favorText = (TextView)headView.findViewById(R.id.my_collection_card_count_tx);
		last_change_time = (TextView)headView.findViewById(R.id.card_last_change_time_tx);
		list_synchronous_time = (TextView)headView.findViewById(R.id.card_last_synchronous_time_tx);
		cloud = (ImageView)headView.findViewById(R.id.my_collection_synchronous_im);
		txt1.setText("我的套牌");
		txt2.setText("近期赛事");
		favorText.setVisibility(View.VISIBLE);
		cloud.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "049", "pass", 1);
				update();
			}
		});
		cloud.setOnTouchListener(touchListener);
		headView.setOnClickListener(clickFavor);
		// Consuming every touch on the "近期赛事" title stops taps there from reaching the header's
		// click, so only the rest of the header opens the collection.
		txt2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		if(isNight){
			collect_page.setBackgroundColor(Config.NIGHT_BG_ACT);
			txt1.setTextColor(Config.NIGHT_TXT_COLOR);
			dv_collect.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		}else{
			txt1.setTextColor(Color.BLACK);
		}
		return headView;
	}
	
	/**
	 * Rereads the counts when returning from another screen, such as the collection screen, so the
	 * header shows the latest numbers.
	 */
	@Override
	public void onResume() {
		super.onResume();
		lastSynchronizeTime = manager.getLastSynchronizeTime(uid, game);
		lastEditTime = manager.getLastEditTime(uid, game);
		count = manager.getCollectDecks(uid, game);
		favorText.setText("我的套牌总数："+count+"套");
		if(NetStateUtils.isConnected(context)){
			last_change_time.setText("最后同步："+TimeRecord.getDateToStr1(lastSynchronizeTime));
		}else{
			// Offline, the last edit time wins if one exists; otherwise the last sync time is
			// shown.
			last_change_time.setText(lastEditTime>0?("最后修改："+TimeRecord.getDateToStr1(lastEditTime)):("最后修改："+TimeRecord.getDateToStr1(lastSynchronizeTime)));
			list_synchronous_time.setText(lastSynchronizeTime>0?("云端时间："+TimeRecord.getDateToStr1(lastSynchronizeTime)):"未同步");
		}
		StatService.onResume(this);
	}
	public void onDesdroy() {
		super.onDestroy();
	}
	/**
	 * Binds currentlist to rows; each row click opens the deck list screen for the current game.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return currentlist != null ? currentlist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (currentlist != null && currentlist.size() > 0
					&& position >= 0 && position < currentlist.size()) {
				return currentlist.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since rows have no stable key in the list.
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_stone_event_item,
						sublistView, false);
				holder.item_rl = (RelativeLayout) convertView.findViewById(R.id.stone_recent_item_rl);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.location = (TextView) convertView.findViewById(R.id.location);
				holder.level = (TextView) convertView.findViewById(R.id.level);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.sign_new = (ImageView) convertView.findViewById(R.id.sign_new);
				holder.img = (MyImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (isNight) {
				holder.item_rl.setBackgroundColor(Config.NIGHT_BG_ACT);
				holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.level.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.time.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.location.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			final MyEventManager event = (MyEventManager) getItem(position);
			Font.SetTextTypeFace(context,holder.name,"MFLangQian_Noncommercial-Regular");
			holder.name.setText(event.name);
			holder.location.setText("地点："+event.location);
			String level="级别：";
			// Stars follow rate but are capped at five: rate 3 gives three stars, rate 7 gives
			// five.
			for(int i=0;i<event.rate&&i<5;i++){
				level+="★";
			}
			holder.level.setText(level);
			holder.time.setText("日期："+event.time);
			if(event.updated > old_max_time){
				holder.sign_new.setVisibility(View.VISIBLE);
			}else{
				holder.sign_new.setVisibility(View.GONE);
			}
			if(event.img !=null && event.img.length()>0){
				// The bitmap is cleared when there is no image, so a recycled row does not keep
				// the previous event's picture.
				holder.img.setMyImage(null, event.getImgPath(nameStr), event.img, null, Config.options);				
			}else{
				holder.img.setImageBitmap(null);
			}
			
			final View mView = convertView;
			// The listener is set again on every bind, because a recycled convertView must open
			// the event now shown in it.
			mView.setOnClickListener(new View.OnClickListener(){
				Intent intent;
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// A new Bundle holds no keys, so type is always 2 here.
					int type = bundle.getInt("type",2);
					switch (game) {			
					case 1:
						bundle.putString("eventName", event.name);
						bundle.putInt("eventID", event.id);
						bundle.putBoolean("InDraft", false);
						intent = new Intent(context,
								StoneDeckListActivity.class);
						intent.putExtras(bundle);
						break;
					case 2:
						bundle.putString("format", event.format);
						bundle.putString("eventName", event.name);
						bundle.putInt("eventID", event.id);
						bundle.putInt("deckfrom", type);
						intent = new Intent(context,
								MagicDeckListActivity.class);
						intent.putExtras(bundle);
						break;
					case 3:
						bundle.putString("deckSetName", event.name);
						bundle.putInt("sid", event.id);
						bundle.putInt("deckFrom", type);
						intent = new Intent(context, SgsDeckListActivity.class);
						intent.putExtras(bundle);
						break;
					}
					// games without a deck list screen have no target
					if (intent != null) {
						startActivity(intent);
					}
						
				}});	
			mView.setClickable(true);
			return convertView;
		}

		/**
		 * Caches the row's child views in the view's tag, so recycled rows skip the findViewById
		 * lookups.
		 */
		private class ViewHolder {
			private RelativeLayout item_rl;
			public TextView name;
			public TextView location;
			public TextView level;
			public TextView time;
			public ImageView sign_new;
			public MyImageView img;
		}
	}

}
