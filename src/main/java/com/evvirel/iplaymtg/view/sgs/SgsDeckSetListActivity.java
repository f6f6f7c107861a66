/*
 * Shows the sgs system deck sets together with a summary row for the user's own decks. On
 * creation, up to 30 locally stored system deck sets are loaded so the list fills at once, and the
 * id of the first one is kept as old_max_id. A background thread then fetches the list from the
 * network when mobile data or Wi‑Fi is up and hands it to mHandler. On the main thread, mHandler
 * swaps the new list into deckSetList and refreshes MyAdapter. Rows with an id above old_max_id
 * get a "new" badge, and tapping the summary row or a set row opens SgsDeckListActivity with a
 * name and an sid.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MySgsDeck;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * sgs卡组
 */
public class SgsDeckSetListActivity extends Activity {
	/**
	 * Message code sent by GetHttpMagicEvent with the network list; mHandler then puts it in
	 * deckSetList and refreshes the adapter.
	 */
	private static final int NEW_DECK_SET_LIST = 0x123;
	
	/**
	 * Read from preferences in initData, with -100 when no user id is stored; onResume uses it to
	 * get the user's deck count and last edit time.
	 */
	private static int userId;
	private boolean isNight;
	/**
	 * Backs MyAdapter; it starts as the local list and is replaced as a whole by mHandler when the
	 * network list arrives.
	 */
	private List<MySgsDeck.SgsDeckSet> deckSetList;
	private LinearLayout page;
	private View dv1, dv2;
	private RelativeLayout my_deck_list;
	/**
	 * Id of the first locally stored deck set at startup, or 0 when that list is empty, so then
	 * every row with a positive id is marked new.
	 */
	private long old_max_id=0;
	
	private TextView my_deck, my_deck_number, my_deck_time, sgs_deck_set_tx;
	private ListView listView;
	
	private SharedPreferences preferences;
	private Context context;
	private MyAdapter myAdapter;
	private MySgsDeck mySgsDeck;
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * the adapter even though the message is sent from GetHttpMagicEvent.
	 */
	private Handler mHandler = new Handler() {  
        @SuppressWarnings("unchecked")
        @Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case NEW_DECK_SET_LIST:
            	// The previous list is emptied before the reference is pointed at the list carried
            	// by the message.
            	if(deckSetList!=null) deckSetList.clear();
            	deckSetList = (List<MySgsDeck.SgsDeckSet>) msg.obj;
            	myAdapter.notifyDataSetChanged();
                break;  
            }  
        }  
    };
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_sgs_deck_set_list);
        initData();
        initViews();
    }
    
    private void initData(){
    	preferences = getSharedPreferences("iplaymtg",
				MODE_PRIVATE);
		userId = preferences.getInt("userId", -100);
		isNight = preferences.getBoolean("isNight", false);
		context = this;
		mySgsDeck = new MySgsDeck(context);
		// Uses the same arguments as the network call in GetHttpMagicEvent (-1, "sys", 0, 30), so
		// both lists are requested the same way.
		deckSetList = mySgsDeck.getLocalDeckSetList(-1,"sys",0,30);
		if(deckSetList.size()>0){
			old_max_id = deckSetList.get(0).id;
		}
		// Started before initViews creates myAdapter, which works because mHandler cannot handle
		// the result until onCreate has returned on the main thread.
		GetHttpMagicEvent g = new GetHttpMagicEvent();
		g.start();
    }
    
    private void initViews(){
    	page = (LinearLayout) findViewById(R.id.page);
    	
		my_deck_list = (RelativeLayout) findViewById(R.id.my_deck_list);
		my_deck = (TextView) findViewById(R.id.my_deck);
		my_deck_number = (TextView) findViewById(R.id.my_deck_number);
		my_deck_time = (TextView) findViewById(R.id.my_deck_time);
		sgs_deck_set_tx = (TextView) findViewById(R.id.sgs_deck_set_tx);
		
		dv1 = findViewById(R.id.sgs_dv1);
		dv2 = findViewById(R.id.sgs_dv2);
		
		Font.SetTextTypeFace(SgsDeckSetListActivity.this, my_deck, "MFLangQian_Noncommercial-Regular");
		my_deck.setText("我的套牌");
		
		ImageView cancel = (ImageView) findViewById(R.id.sgs_sets_page_cancel_iv);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens MainActivity instead of finishing this screen.
				Intent intent = new Intent(SgsDeckSetListActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});
		
		my_deck_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b=new Bundle();
				b.putString("deckSetName", "我的套牌");
				// Uses the same keys as a set row, with -1 as the sid in place of a deck set id.
				b.putInt("sid", -1);
				Intent intent=new Intent(context, SgsDeckListActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			}
			
		});
		
		listView = (ListView) findViewById(R.id.deckSetList);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		// Read again on every start so a night-mode change made on another screen is picked up
		// when coming back here.
		isNight = preferences.getBoolean("isNight", false);
		setNightState();
	}
    
    /**
     * Only applies night colours; when isNight is false the views keep the colours they already
     * have.
     */
    private void setNightState(){
    	if(isNight){
    		page.setBackgroundColor(Config.NIGHT_BG_ACT);
    		my_deck.setTextColor(Config.NIGHT_TXT_COLOR);
    		my_deck_number.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
    		my_deck_time.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
    		sgs_deck_set_tx.setTextColor(Config.NIGHT_TXT_COLOR);
    		dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
    		dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
    		
    		listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
    	}
    }

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onResume() {
		super.onResume();
		
		// Recomputed on every resume, so the count and date follow deck changes made in other
		// screens.
		my_deck_number.setText("套牌数："+mySgsDeck.getMyDeckNumber(userId));
		int dateline = mySgsDeck.getMyDeckLastModifyTime(userId);
		// dateline is in seconds, and the 1000L factor does the product in long: 1,700,000,000 ×
		// 1000 would overflow an int.
		long millis = dateline * 1000L;
		String days = "";
		// A dateline of 0 or less leaves the label as just "最后修改：" with no date.
		if (dateline > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			days = sdf.format(new Date(millis));
		}
		my_deck_time.setText("最后修改："+days);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is the number of deck sets.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {

			return deckSetList != null ? deckSetList.size() : 0;
		}

		/**
		 * Returns the deck set at the given position, or null if out of range.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return deckSetList != null && deckSetList.size() > 0 && position >= 0 && position < deckSetList.size() ? deckSetList.get(position) : null;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unnecessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_sgs_deck_set_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.level = (TextView) convertView.findViewById(R.id.level);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.sign_new = (ImageView) convertView.findViewById(R.id.sign_new);
				holder.img = (MyImageView) convertView.findViewById(R.id.img);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Night colours are set on each bind, and in day mode the row keeps the colours from
			// its layout.
			if(isNight){
				holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.level.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.time.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			
			final MySgsDeck.SgsDeckSet deck_set = (MySgsDeck.SgsDeckSet) getItem(position);
			Font.SetTextTypeFace(SgsDeckSetListActivity.this, holder.name, "MFLangQian_Noncommercial-Regular");
			holder.name.setText(deck_set.name);
			String level = "级别：";
			// One star per rate point, capped at five: rate 3 gives "级别：★★★", rate 8 still gives
			// five stars, and a rate of 0 or less leaves only the label.
			for (int i = 0; i < deck_set.rate; i++) {
				if (i < 5) {
					level += "★";
				}
			}
			holder.level.setText(level);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Seconds are turned into milliseconds in long, as in onResume.
			String days = sdf.format(new Date(deck_set.dateline * 1000L));
			holder.time.setText("日期："+days);
			
			// Both branches are needed because rows are recycled, so a reused view must drop a
			// badge it showed for another set.
			if(deck_set.id > old_max_id){
				holder.sign_new.setVisibility(View.VISIBLE);
			}else{
				holder.sign_new.setVisibility(View.GONE);
			}

			// A null or empty img clears the bitmap so a recycled row does not keep the previous
			// set's picture.
			if(deck_set.img!=null && deck_set.img.length()>0){
				holder.img.setMyImage(null,
						mySgsDeck.getDeckSetImgPath(deck_set.id),
						deck_set.img, null, Config.options);
			}else{
				holder.img.setImageBitmap(null);
			}
			
			try{
				// A new listener is set on every bind so the click uses this row's deck_set rather
				// than the set the recycled view showed before.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle b=new Bundle();
						b.putString("deckSetName", deck_set.name);
						b.putInt("sid", deck_set.id);
						Intent intent=new Intent(context, SgsDeckListActivity.class);
						intent.putExtras(b);
						startActivity(intent);
					}
					
				});
			}catch(Exception e){}

			convertView.setClickable(true);
			return convertView;
		}

		private class ViewHolder {
			public TextView name;
			public TextView level;
			public TextView time;
			public ImageView sign_new;
			public MyImageView img;
		}

	}
	
	/**
	 * 联网时获取系统套牌列表并刷新
	 *
	 */
	private class GetHttpMagicEvent extends Thread{
		@Override
		public void run() {
			ConnStatus connStatus = new ConnStatus(context);
			boolean mobile = connStatus.getMobileStatus();
			boolean wifi = connStatus.getWifiStatus();
			// With neither connection reported, nothing is sent and the locally loaded list stays
			// on screen.
			if(mobile || wifi){				
				// This call runs on the background thread, so the main thread is not held while
				// the list is fetched.
				List<MySgsDeck.SgsDeckSet> newListSet = mySgsDeck.selectDeckSets(-1,"sys",0,30);
				
				// The list is replaced and the adapter refreshed on the main thread through mHandler.
				mHandler.obtainMessage(NEW_DECK_SET_LIST, newListSet).sendToTarget();
			}
		}
	}

}
