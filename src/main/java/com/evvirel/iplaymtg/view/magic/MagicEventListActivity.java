/*
 * Shows a swipeable list of event pages, one page per locally stored format, for the user read
 * from shared preferences. The activity loads the format list, and a state pager adapter builds a
 * FormatFragment for each page, passing the format name in its arguments. Each fragment shows the
 * cached events for its format at once, then starts a background thread that fetches fresh events
 * and swaps them in through a main-thread handler. Rows whose ids are above the highest cached id
 * get a "new" marker. Tapping a row or the header opens MagicDeckListActivity for that event or
 * for the user's own decks.
 */
package com.evvirel.iplaymtg.view.magic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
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
import com.evvirel.iplaymtg.model.MyMagicEvent;
import com.evvirel.iplaymtg.model.MyMagicFormat;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MagicEventListActivity extends FragmentActivity {

	/**
	 * Static so that the static FormatFragment can read it in onResume; it is set in onCreate and
	 * falls back to -100 when no user id is stored.
	 */
	private static int userId;
	/**
	 * Read once in onCreate; the fragments and the row adapter all check it to choose night
	 * colours, so it must be set before the pager builds any page.
	 */
	public static boolean isNight;

	ViewPager mViewPager;
	CollectionPagerAdapter mCollectionPagerAdapter;
	private List<MyMagicFormat> formatList = new ArrayList<MyMagicFormat>();
	private MyMagicFormat magicFormat;
	private RelativeLayout page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_format_list);
		SharedPreferences preferences = getSharedPreferences("iplaymtg",
				Context.MODE_PRIVATE);
		userId = preferences.getInt("userId", -100);
		isNight = preferences.getBoolean("isNight", false);
		magicFormat = new MyMagicFormat();
		// The list must be loaded before initViews attaches the adapter, because getCount and
		// getItem index into it.
		formatList = magicFormat.getLocalFormatList();
		initViews();
	}

	private void initViews(){
		page = (RelativeLayout)findViewById(R.id.page);
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
		}
		ImageView cancel_iv = (ImageView)findViewById(R.id.magic_set_page_cancel_iv);
		cancel_iv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Closing this screen goes to MainActivity explicitly and then finishes, so this
				// activity does not stay on the back stack.
				Intent intent = new Intent(MagicEventListActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		mCollectionPagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.magicdeckpager);
		mViewPager.setAdapter(mCollectionPagerAdapter);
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
	 * Yields one page per entry of formatList, with the format name as the tab title; pages are
	 * built on demand and can be rebuilt from their saved arguments.
	 */
	private class CollectionPagerAdapter extends FragmentStatePagerAdapter {
		public CollectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = new FormatFragment();
			Bundle args = new Bundle();
			// The key "format" must match FormatFragment.FORMAT, which onCreateView reads back.
			args.putString("format", formatList.get(i).name);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return formatList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return formatList.get(position).name;
		}
	}
	/**
	 * 碎片
	 */
	public static class FormatFragment extends Fragment {
		private Context context;
		MyAdapter myAdapter;
		private View v;
		private LinearLayout layout;
		private ListView listView;
		private RelativeLayout my_deck_list;
		private TextView my_deck;
		private TextView my_deck_number;
		private TextView my_deck_time;
		private static final String FORMAT = "format";
		String format;
		private MyMagicEvent magicEvent;
		private List<MyMagicEvent> eventList;
		/**
		 * Highest cached event id in each of two id ranges, split at 100000. For example, cached
		 * ids 5, 12 and 100003 give 12 and 100003, so a fetched event 13 is marked new, while
		 * 100002 is not.
		 */
		private int old_max_id1 = 0;
		private int old_max_id2 = 0;


		private static final int NEW_EVENT_LIST = 291;
		/**
		 * Runs on the main thread, so eventList is replaced and the list refreshed only on the UI
		 * thread, not on the fetch thread.
		 */
		private Handler handler = new Handler(){
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				switch(msg.what){
				case NEW_EVENT_LIST:
					// The previous list is emptied before the reference moves; if the fetch yields
					// null, getCount then reports 0 rows.
					if(eventList != null){
						eventList.clear();
					}
					eventList = (List<MyMagicEvent>) msg.obj;
					myAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
		private static class MyHandler extends Handler {
		    WeakReference<FormatFragment> mFragment;

		    MyHandler(FormatFragment fragment) {
		    	mFragment = new WeakReference<FormatFragment>(fragment);
		    }
		    @Override
		    public void handleMessage(Message msg) {
		    	switch(msg.what){
				case NEW_EVENT_LIST:
			    	FormatFragment fragment = mFragment.get();
			    	if(fragment != null){
			    		fragment.myAdapter.notifyDataSetChanged();
			    	}
					break;
				}
		    }
		}
		private Handler mHandler = new MyHandler(this);
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		        // format must be read before setViews, which puts it into the header text and its
		        // click extras.
		        context = getActivity();
				v =  inflater.inflate(R.layout.frame_magic_event_list, container, false);
				format = getArguments().getString(FORMAT);
				// setViews creates myAdapter, so it has to run before the notifyDataSetChanged
				// call below.
				setViews();
				magicEvent = new MyMagicEvent(context);
				eventList = magicEvent.getLocalEventList(format);
				// The maximums are taken only from the cached list, before any download, so they
				// mark what the user has already seen.
				if(eventList != null && eventList.size() > 0){
					for(int i = 0; i < eventList.size(); i++){
						int eid = eventList.get(i).id;
						if(eid < 100000 && old_max_id1 < eid){
							old_max_id1 = eid;
						}
						if(eid >= 100000 && old_max_id2 < eid){
							old_max_id2 = eid;
						}
					}
				}
				myAdapter.notifyDataSetChanged();
				// Started after the cached list is shown, so the page has content while the
				// network call is running.
				new GetHttpMagicEvent().start();
				return v;
		    }
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onResume() {
			super.onResume();
			// Uses magicEvent, which onCreateView creates; that call always comes before onResume.
			my_deck_number.setText("套牌数："+magicEvent.getMyDeckNumber(format,userId));
			int dateline = magicEvent.getMyDeckLastModifyTime(format,userId);
			// The stored time is in seconds. Casting to long before multiplying by 1000 keeps
			// large values from overflowing int.
			long timestamp = (long)dateline*1000;
			String date = "";
			// A zero or negative time leaves the date blank instead of printing the epoch.
			if(dateline > 0){
				SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
				date = sdf.format(new Date(timestamp));
			}
			my_deck_time.setText("最后修改："+date);
		}

		public void setViews(){
			layout = (LinearLayout)v.findViewById(R.id.page);
			my_deck_list = (RelativeLayout)v.findViewById(R.id.my_deck_list);
			my_deck = (TextView)v.findViewById(R.id.my_deck);
			my_deck_number = (TextView)v.findViewById(R.id.my_deck_number);
			my_deck_time = (TextView)v.findViewById(R.id.my_deck_time);
			my_deck.setText("我的"+format+"套牌");
			Font.SetTextTypeFace(getActivity(),my_deck,"MFLangQian_Noncommercial-Regular");
			my_deck_list.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("format",format);
					bundle.putString("eventName","我的"+format+"套牌");
					// -1 stands in place of an event id, telling the deck list that this is the
					// user's own decks rather than a listed event.
					bundle.putInt("eventID", -1);
					Intent intent = new Intent(getActivity(),MagicDeckListActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			listView = (ListView)v.findViewById(R.id.eventList);
			myAdapter = new MyAdapter(context);
		    listView.setAdapter(myAdapter);


			if(isNight){
				layout.setBackgroundColor(Config.NIGHT_BG_ACT);
				my_deck.setTextColor(Config.NIGHT_TXT_COLOR);
				my_deck_number.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				my_deck_time.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				View dv1 = v.findViewById(R.id.magic_dv1);
				View dv2 = v.findViewById(R.id.magic_dv2);
				TextView txt = (TextView)v.findViewById(R.id.event_recent_list);
				dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
				dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
				txt.setTextColor(Config.NIGHT_TXT_COLOR);
				listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
				listView.setDividerHeight(2);
			}


		}
		/**
		 * 从服务器端获取活动列表
		 */
		private class GetHttpMagicEvent extends Thread {
			@Override
			public void run() {
				// Exits without fetching when neither mobile data nor wifi is connected, so the
				// cached list stays on screen.
				ConnStatus connStatus = new ConnStatus(context);
				if( (connStatus.getMobileStatus() || connStatus.getWifiStatus()) ){
					List<MyMagicEvent> newListSet = magicEvent.getEventList(format,0,50);
					// The new list is handed to the handler, which swaps it in on the UI thread
					// and then calls notifyDataSetChanged.
					handler.obtainMessage(NEW_EVENT_LIST, newListSet).sendToTarget();
				}
			}
		}
		/**
		 * 主适配器
		 */
		public class MyAdapter extends BaseAdapter {
			private LayoutInflater mInflater;
			public MyAdapter(Context context) {
				this.mInflater = LayoutInflater.from(context);
			}
			@Override
			public int getCount() {
				// The list can be null before loading or after a failed fetch; it then counts as
				// empty.
				return eventList != null ? eventList.size() : 0;
			}
			@Override
			public Object getItem(int position) {
				// Out-of-range or empty requests return null instead of throwing.
				if(eventList != null && eventList.size() > 0 && position >= 0 && position < eventList.size()){
					return eventList.get(position);
				}
				return null;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@SuppressLint("SimpleDateFormat")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// Uses the standard holder pattern: inflated rows keep their child views in the
				// tag, so recycled rows skip findViewById.
				if(convertView == null){
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.list_magic_event_item, null);
					holder.name = (TextView)convertView.findViewById(R.id.name);
					holder.location = (TextView)convertView.findViewById(R.id.location);
					holder.level = (TextView)convertView.findViewById(R.id.level);
					holder.time = (TextView)convertView.findViewById(R.id.time);
					holder.sign_new = (ImageView)convertView.findViewById(R.id.sign_new);
					holder.img = (MyImageView)convertView.findViewById(R.id.img);
		            convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				// 若为夜间模式
				if(isNight){
					// Night colours are only ever set, never reset, which matches isNight staying
					// fixed for the activity.
					holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
					holder.location.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
					holder.level.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
					holder.time.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				}

			    final MyMagicEvent event = (MyMagicEvent) getItem(position);
			    holder.name.setText(event.name);
			    Font.SetTextTypeFace(getActivity(),holder.name,"MFLangQian_Noncommercial-Regular");
			    holder.location.setText("地点："+event.location);
			    String level = "级别：";
			    // Adds one star per rate point, up to five. A rate of 3 gives three stars, 7 gives
			    // five, and 0 or a negative rate leaves only the label.
			    for(int i = 0; i < event.rate && i < 5; i++){
			    	level += "★";
			    }
			    holder.level.setText(level);
			    // Like the deck time, beginDate is in seconds and is widened to long before it is
			    // scaled to milliseconds.
			    long timestamp = (long)event.beginDate*1000;
			    SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
				String date = sdf.format(new Date(timestamp));
				holder.time.setText("日期："+date);
				// Each id is compared with the maximum of its own range. Every branch sets the
				// visibility, so a recycled row never keeps a stale marker.
				if(event.id < 100000 && event.id > old_max_id1){
					holder.sign_new.setVisibility(View.VISIBLE);
				}else if(event.id >= 100000 && event.id > old_max_id2){
					holder.sign_new.setVisibility(View.VISIBLE);
				}else{
					holder.sign_new.setVisibility(View.GONE);
				}
				// A missing image clears the bitmap, so a recycled row does not show the image of
				// the event it showed before.
				if(event.img != null && event.img.length() > 0){
					holder.img.setMyImage(null, event.getImgPath(), event.img, null, Config.options);
				}else{
					holder.img.setImageBitmap(null);
				}

			    // The listener is replaced on every bind, so it always captures the event now
			    // shown in this row.
			    convertView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("format",format);
						bundle.putString("eventName",event.name);
						bundle.putInt("eventID", event.id);
						Intent intent = new Intent(getActivity(),MagicDeckListActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
			    });
				convertView.setClickable(true);
				return convertView;
			}

			private class ViewHolder {
			    public TextView name;
			    public TextView location;
			    public TextView level;
			    public TextView time;
			    public ImageView sign_new;
			    public MyImageView img;
			}
		}
	}
}
