/*
 * Shows the user's locally stored draft decks, the list loaded with flag false, so that entries
 * can be deleted one at a time. The activity reads the user name and night-mode flag from shared
 * preferences and loads the deck list once. It then hands the list to an inner adapter that reads
 * the same field directly. Each row shows the deck's name, date and colour icons and has a delete
 * button. After a confirmation dialog, that button removes the deck from storage and from the
 * in-memory list, then redraws the rows.
 */
package com.evvirel.iplaymtg.view.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyMagicDeckRound;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.Font;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MagicDraftDeckEditListActivity extends Activity{
	private Context context;
	private ListView listView;
	
	/**
	 * Shared with the adapter, which reads this field on every count and row call; a confirmed
	 * delete removes from it in place, so it must stay the same list the adapter sees.
	 */
	private List<MyMagicDeckRound> deckList;
	/**
	 * Used only as a loader for the deck list; the rows hold their own deck objects.
	 */
	private MyMagicDeckRound deck;
	private MyAdapter myAdapter;
	
	private PullToRefreshListView pullListView;
	private LinearLayout page;
	private TextView titleView;
	private ImageButton deckEditBtn;
	
	/**
	 * Read in setData before the adapter is attached, so every row built afterwards already sees
	 * the right colours.
	 */
	private boolean isNight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_magic_deck_list);
        context = this;
        
        // setViews must run first because the night branch in setData recolours the page field
        // that setViews assigns.
        setViews();
        setData();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void setViews(){
		page = (LinearLayout)findViewById(R.id.page);
		titleView = (TextView)findViewById(R.id.deck_list);
		titleView.setText("编辑历史记录");
		Font.SetTextTypeFace(this, titleView, "zzgfylhgz");
		ImageView backImageView = (ImageView)findViewById(R.id.magic_history_page_cancel_iv);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		deckEditBtn = (ImageButton)findViewById(R.id.deckEditButton);
		// The deck list screen uses the same layout, where this button opens this screen; it is
		// hidden here.
		deckEditBtn.setVisibility(View.GONE);
	}
	
	private void setData(){
		SharedPreferences sharedPrefrences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		String userName = sharedPrefrences.getString("userName", "anonymous");
		isNight = sharedPrefrences.getBoolean("isNight", false);
			
		deck = new MyMagicDeckRound(context);
		// A missing user name falls back to "anonymous", so decks saved under that name are listed
		// when no one is logged in.
		deckList = deck.getLocalDeckList(userName,false);
		pullListView = (PullToRefreshListView)findViewById(R.id.deckList);
		// Pulling is disabled, so the list changes only through deletions made on this screen.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = pullListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR)); 
			listView.setDividerHeight(2);
			View dv1 = findViewById(R.id.magic_dv1);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			TextView txt = (TextView)findViewById(R.id.magic_deck_title);
			txt.setTextColor(Config.NIGHT_TXT_COLOR);
		}
	}
	
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private MyMagicSet set;
		
		public MyAdapter(Context context){
			mInflater = LayoutInflater.from(context);
			set = new MyMagicSet(context);
		}
		@Override
		public int getCount() {
			return deckList!=null?deckList.size():0;
		}

		@Override
		public Object getItem(int position) {
			// Positions outside the list give null rather than throwing.
			if(deckList!=null && deckList.size() > 0 && position >= 0 && position < deckList.size()){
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
			// A new row is inflated on every call and convertView is not reused, so each row gets
			// fresh views and listeners bound to its current position.
			View view = mInflater.inflate(R.layout.list_magic_deck_edit_item, null);
			TextView nameView = (TextView)view.findViewById(R.id.deckName);
			TextView infoView = (TextView)view.findViewById(R.id.deckInfo);
			Button delView = (Button)view.findViewById(R.id.btn);
			
			LinearLayout layout = (LinearLayout)view.findViewById(R.id.colors);
			
			// This local deck shadows the activity's loader field, so the delete below acts on
			// this row's own object.
			final MyMagicDeckRound deck = (MyMagicDeckRound) getItem(position);
			
			Font.SetTextTypeFace(MagicDraftDeckEditListActivity.this, nameView, "MFLangQian_Noncommercial-Regular");
			
			if(isNight){
				nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				delView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			
			nameView.setText(deck.name);
			// dateline holds seconds and Date needs milliseconds, e.g. 1500000000 becomes
			// 1500000000000.
			long dateline = deck.dateline*1000L;
			String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(dateline));
			infoView.setText("时间:"+date);
			
			// Clears icons before setColors adds the deck's colours to the container.
			layout.removeAllViews();
			set.setColors(layout,deck.color,0,"color",deck.name);
			
			delView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MagicDraftDeckEditListActivity.this);
					builder.setMessage("是否删除该历史纪录");
					builder.setTitle("删除操作");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Storage is deleted first, then the entry at the position captured
							// when the row was built is removed, and notifying the adapter
							// rebuilds rows so later positions shift down by one.
							deck.delete(deck.id);
							deckList.remove(position);
							myAdapter.notifyDataSetChanged();
						}
					});
					builder.create().show();
				}
			});
			// Adds the press-dimming effect to the delete button alongside its click listener.
			delView.setOnTouchListener(myTouchListener);
			
			// Only the delete button reacts; the row itself has no click handler.
			view.setClickable(false);

			return view;
		}
	}
	
	// Dims the pressed button while touched
	private View.OnTouchListener myTouchListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				v.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
				v.setAlpha(1.0f);
				break;
			}
			
			// Returning false leaves the event unconsumed, so the button's own click handling
			// still runs after the alpha change.
			return false;
		}
		
	};
}
