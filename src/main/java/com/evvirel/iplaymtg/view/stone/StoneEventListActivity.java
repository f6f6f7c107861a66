/*
 * Shows the Hearthstone deck-library screen: a header with the user's deck count and last-modified
 * date, and a list of events that opens StoneDeckListActivity on tap. onCreate runs a one-time
 * data migration, fills the list from local storage, then starts a worker thread that may fetch a
 * fresh list. The worker hands the result to MyHandler on the main thread, which swaps eventList
 * and refreshes MyAdapter. The adapter reads eventList, isNight and old_max_id straight from the
 * activity, so those fields are shared state. Night-mode colours are applied in onStart and again
 * per row.
 */
package com.evvirel.iplaymtg.view.stone;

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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyStoneEvent;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.view.MyImageView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;

public class StoneEventListActivity extends Activity{
	private Context context;
	private RelativeLayout page;
	private TextView my_deck_number, my_deck_time, my_deck, recent_list;
	private RelativeLayout my_deck_list;
	private View divider1, divider2;
	private ColorDrawable colorDrawable;
	private ListView listView;
	/**
	 * old_max_id is the id of the first locally stored event; rows with a larger id get the "new"
	 * badge.
	 */
	private int userId, old_max_id;
	private String token;
	private IplaymtgDB iplaymtgDB;
	private MyStoneEvent stoneEvent;
	private List<MyStoneEvent> eventList;
	private MyAdapter myAdapter;
	private boolean isNight;
	private SharedPreferences preferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_stone_event_list);
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		context = this;
		iplaymtgDB = new IplaymtgDB(context);
		// This local variable reads the same "iplaymtg" preferences file as the field.
		SharedPreferences preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		userId = preferences.getInt("userId", 0);
		token = preferences.getString("Token", "");
		stoneEvent = new MyStoneEvent(this);
		try {
			// Must run before showLocalData so the local list is read after any migration.
			setolddata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// setViews must come before showLocalData, because the adapter is attached to listView.
		// The fetch thread starts last because its handler calls myAdapter.
		setViews();
		showLocalData();
		new GetHttpStoneDeckList().start();
    }
	
	private void setolddata() throws JSONException{
		// The flag is written only after setOldDataToNEW returns normally. If it throws, the flag
		// stays false and the migration runs again on the next create.
		boolean stone_deck_hasupdate= preferences.getBoolean("stone_deck_update", false);
		if(!stone_deck_hasupdate){
			stoneEvent.setOldDataToNEW();
			preferences.edit().putBoolean("stone_deck_update", true).commit();
		}
	}
	
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onResume() {
		super.onResume();
		// Refreshed in onResume rather than onCreate, so changes made in StoneDeckListActivity
		// show when the user comes back.
		my_deck_number.setText("套牌数："+stoneEvent.getMyDeckNumber(userId));
		int dateline = stoneEvent.getMyDeckLastModifyTime(userId);
		// The stored time is in seconds. It is widened to long before multiplying, because int
		// would overflow: 1,500,000,000 * 1000 exceeds Integer.MAX_VALUE.
		long timestamp = (long) dateline * 1000;
		String date = "";
		// A dateline of 0 or less leaves the date blank instead of printing the epoch.
		if(dateline > 0){
			date = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(timestamp));
		}
		my_deck_time.setText("最后修改："+date);
	}	
	 
	@Override
	protected void onStart() {
		super.onStart();
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		// Night mode is read again here, so a change made while the screen was hidden applies when
		// it returns.
		isNight = preferences.getBoolean("isNight", false);
		setNightState();
	}
	
	@Override
	protected void onDestroy() {
		// Delegates to onDesdroy, which makes the required super.onDestroy call.
		onDesdroy();
	}
	
	public void onDesdroy() {
		super.onDestroy();
		colorDrawable = null;
		System.gc();
		if (iplaymtgDB != null) {
			// Closes the database handle opened in onCreate, after super.onDestroy.
			iplaymtgDB.db.close();
		}
	}
	
	
    private void setViews(){
    	page = (RelativeLayout)findViewById(R.id.page);
    	TextView title = (TextView)findViewById(R.id.stone__page_title);
    	title.setText("套牌库");
    	Font.SetTextTypeFace(this, title, "zzgfylhgz");
    	divider1 = findViewById(R.id.view1);
    	divider2 = findViewById(R.id.view2);
    	
    	ImageView cancel = (ImageView) findViewById(R.id.stone_sets_page_cancel_iv);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

    	my_deck_number = (TextView) findViewById(R.id.my_deck_number);
		my_deck_time = (TextView) findViewById(R.id.my_deck_time);
		my_deck = (TextView) findViewById(R.id.my_deck);
		recent_list = (TextView) findViewById(R.id.stone_recent_list);
		Font.SetTextTypeFace(this, my_deck, "MFLangQian_Noncommercial-Regular");
		my_deck_list = (RelativeLayout) findViewById(R.id.my_deck_list);
		my_deck_list.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("eventName", "我的炉石套牌");
				// eventID -1 with type 1 opens the user's own decks. Event rows pass a real id and
				// no type.
				bundle.putInt("eventID", -1);
				bundle.putBoolean("InDraft", false);
				bundle.putInt("type", 1);
				Intent intent = new Intent(context, StoneDeckListActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		listView = (ListView)findViewById(R.id.eventList);
    }
    
    private void setNightState(){
    	// When isNight is false, nothing here changes any colour.
    	if(isNight){
    		page.setBackgroundColor(Config.NIGHT_BG_ACT);
    		my_deck.setTextColor(Config.NIGHT_TXT_COLOR);
    		recent_list.setTextColor(Config.NIGHT_TXT_COLOR);
    		my_deck_number.setTextColor(Config.NIGHT_HINT_TXT_COLOR);
    		my_deck_time.setTextColor(Config.NIGHT_HINT_TXT_COLOR);
    		colorDrawable = new ColorDrawable(Config.NIGHT_DIVIER_COLOR);
    		divider1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
    		divider2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
    		// The drawable is kept in colorDrawable so onDesdroy can drop the reference.
    		listView.setDivider(colorDrawable);
    		listView.setDividerHeight(2);
    	}
    }
    
    private void showLocalData(){
    	eventList = stoneEvent.getLocalEventList();
    	old_max_id = -1;
    	// A null or empty list leaves old_max_id at -1, so every fetched event with id 0 or more
    	// is flagged as new.
    	if(eventList != null && eventList.size() > 0){
    		old_max_id = eventList.get(0).id;
    	}
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
    }
    
    
    
    private class GetHttpStoneDeckList extends Thread{
    	public void run(){
    		MyApplication app = MyApplication.getInstance();
    		long time = System.currentTimeMillis()/1000;
    		// Fetches only when the app-wide stoneDeckUpdateTime is at least 600 seconds old. For
    		// example, a value of 1000 with now at 1600 fetches, but 1001 does not.
    		if (app.stoneDeckUpdateTime <= (time - 600)) {
    			ConnStatus connStatus = new ConnStatus(context);
    			// With neither mobile data nor Wi-Fi, nothing is sent and the local list stays.
    			if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
    				List<MyStoneEvent> newListSet = stoneEvent.getEventList(token, 0L);
    				// The list and the adapter must be changed on the main thread, so this worker
    				// thread posts the fresh list in a message instead of touching them.
    				mHandler.obtainMessage(LOAD_DATA_FINISH, newListSet).sendToTarget();
    			}
    		}
    	}
    }
	
    /**
     * Static, holding only a weak reference, so a queued message does not keep a finished activity
     * alive. If the activity is gone, the result is dropped.
     */
    private static class MyHandler extends Handler{
    	WeakReference<StoneEventListActivity> mActivity;

		MyHandler(StoneEventListActivity activity) {
			mActivity = new WeakReference<StoneEventListActivity>(activity);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			StoneEventListActivity activity = mActivity.get();
			if (activity != null){
				List<MyStoneEvent> newListSet = (List<MyStoneEvent>) msg.obj;
				// Clears the old list before dropping the reference to it. If newListSet is null,
				// getCount then returns 0 and the list shows empty.
				if(activity.eventList != null){
					activity.eventList.clear();
				}
				activity.eventList = newListSet;
				activity.myAdapter.notifyDataSetChanged();
			}
		}
    }
    
    /**
     * handleMessage does not check msg.what, so any message sent to mHandler is treated as a list
     * result.
     */
    private static final int LOAD_DATA_FINISH = 291;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * looper.
     */
    private Handler mHandler = new MyHandler(this);
    
    public class MyAdapter extends BaseAdapter {
   	    private LayoutInflater mInflater;
   	    
   	    public MyAdapter(Context context) {
   	        mInflater=LayoutInflater.from(context);
   	    }
   	    
   	    public int getCount(){
   	        return eventList != null ? eventList.size() : 0;
   	    }
   	    
   	   /**
   	    * Returns null for a position outside the list or when the list is empty.
   	    */
   	   public Object getItem(int position){
           return (eventList != null && eventList.size() > 0 && 
        		   position >= 0 && position < eventList.size()) ? eventList.get(position) : null;
   	   } 
   	   
   	    /**
   	     * Ids are positions, so they change when the list is replaced.
   	     */
   	    public long getItemId(int position){    
   	          return position;    
   	    }
   	    
   	    @SuppressLint("SimpleDateFormat")
		public View getView(int position,View convertView,ViewGroup parent){
            ViewHolder holder;
            // Inflates a row and caches its child views in a ViewHolder only when there is no
            // recycled row. Recycled rows reuse the holder stored as their tag.
            if (convertView==null) {
           	    holder=new ViewHolder();
           	    convertView=mInflater.inflate(R.layout.list_stone_event_item, listView, false);
           	    
   			    holder.item_rl=(RelativeLayout)convertView.findViewById(R.id.stone_recent_item_rl);
           	    holder.name=(TextView)convertView.findViewById(R.id.name);
           	    holder.location=(TextView)convertView.findViewById(R.id.location);
           	    holder.level=(TextView)convertView.findViewById(R.id.level);
           	    holder.time=(TextView)convertView.findViewById(R.id.time);
           	    holder.sign_new=(ImageView)convertView.findViewById(R.id.sign_new);
           	    holder.img=(MyImageView)convertView.findViewById(R.id.img);
           	    
           	    convertView.setTag(holder);
            } else {
           	    holder=(ViewHolder)convertView.getTag();
            }
            // Night colours are set on every bind, because recycled rows keep whatever colours
            // they were given last.
            if(isNight){
            	holder.item_rl.setBackgroundColor(Config.NIGHT_BG_ACT);
            	holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
            	holder.level.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            	holder.time.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            	holder.location.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            }
            
            //填充数据
            final MyStoneEvent event = (MyStoneEvent)getItem(position);
            Font.SetTextTypeFace(StoneEventListActivity.this, holder.name, "MFLangQian_Noncommercial-Regular");
			holder.name.setText(event.name);
			holder.location.setText("地点："+event.host);
			
			String level = "级别：";
			// One star per rate point, capped at five. A rate of 3 gives "级别：★★★", a rate of 7
			// gives five stars, and 0 or below gives none.
			for(int i = 0; i < event.rate && i < 5; i++){
				level += "★";
			}
			holder.level.setText(level);
			long timestamp = (long) event.beginDate * 1000;
			String date = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(timestamp));
			holder.time.setText("日期："+date);
			// With old_max_id 120, event 125 shows the badge and event 120 hides it. Both branches
			// run so a recycled row does not keep a stale badge.
			if(event.id > old_max_id){
				holder.sign_new.setVisibility(View.VISIBLE);
			}else{
				holder.sign_new.setVisibility(View.GONE);
			}
			if(event.img != null && event.img.length() > 0){
				holder.img.setMyImage(null, event.getImgPath(), event.img, null, Config.options);
			}else{
				// Clears the image so a recycled row does not show the previous event's picture.
				holder.img.setImageBitmap(null);
			}
			
			// Set on every bind so the listener captures this position's event, not the one the
			// recycled row showed before.
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putString("eventName", event.name);
					bundle.putInt("eventID", event.id);
					bundle.putBoolean("InDraft", false);
					Intent intent = new Intent(context, StoneDeckListActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);	
				}
			});
			convertView.setClickable(true);
            return convertView;
   	   } 	 
   	     
   	    /**
   	     * Caches a row's child views so getView does not call findViewById again for recycled
   	     * rows.
   	     */
   	    private class ViewHolder{
   	        private RelativeLayout item_rl;
   	        public TextView name, location, level, time;
   	        public ImageView sign_new;
   	        public MyImageView img;
   	    }
    }	
}
