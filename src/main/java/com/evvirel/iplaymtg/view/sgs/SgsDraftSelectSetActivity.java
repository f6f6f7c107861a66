/*
 * Lets the user pick four sets for a draft from four horizontal rows, one row per slot. Each row
 * holds one image per scored set, with two empty views at each end. sets[k] holds the chosen list
 * index for row k. Touch moves and releases round the scroll offset to the nearest item through
 * changeSet, and detectScrollX keeps re-snapping while a fling runs, using scrollX as per-row
 * state. The start button runs showDialog and then play, which hands the four chosen set ids to
 * the play screen. initData must run before setViews, because the rows are built from setList,
 * sets and screenWidth.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDataPackage;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.List;

public class SgsDraftSelectSetActivity extends Activity {
	private Context context;
	private int screenWidth;
	private Button startBtn;
	/**
	 * Per-row offset last seen by detectScrollX: 0 means the row is not watched. A touch release
	 * writes 1 as a marker, so the first poll compares against that marker rather than a real
	 * offset.
	 */
	private int[] scrollX;
	private int set_number = 4;
	/**
	 * Index into setList chosen for each row, all starting at 0. The matching image sits at child
	 * sets[k] + 2 of the row, after the two leading empty views.
	 */
	private int[] sets;
	private boolean isNight;
	private RelativeLayout.LayoutParams lp;
	private RelativeLayout page;
	private SharedPreferences preferences;
	private SharedPreferences.Editor pEditor;
	private TextView[] setName;
	private List<MySgsCard.SgsSet> setList;
	private LinearLayout[] setSelect;
	private MySgsCard mySgsCard;
	private HorizontalScrollView[] setScroll;

	private boolean showPrompt = true;
	private boolean polling = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_sgs_draft_select_set);
		// Sized with a literal 4 to match set_number, so changing set_number needs this changed
		// too.
		scrollX = new int[4];
		initData();
		setViews();
	}

	private void initData(){
		context = this;
		
		preferences = this.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		
		showPrompt = preferences.getBoolean("showSgsDraftDownload", true);
		screenWidth = preferences.getInt("screenWidth", 720);
		isNight = preferences.getBoolean("isNight", false);
		
		mySgsCard = new MySgsCard(this);
		// The list's order fixes each item's index, both in sets and in the row's child order.
		setList = mySgsCard.getScoredSetList();

		sets = new int[set_number];
		for(int i=0;i<set_number;i++){
			sets[i] = 0;
		}
		
		// finish does not end onCreate, so setViews still runs with an empty list, which is why it
		// checks the list size before using set 0.
		if(setList.size() == 0){
			Toast.makeText(context, "数据没有下载完成，请到数据中心下载数据", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	private void setViews(){
		page = (RelativeLayout)this.findViewById(R.id.page);
		TextView pageView = (TextView)this.findViewById(R.id.page_title);
		Font.SetTextTypeFace(this, pageView, "zzgfylhgz");
		
		ImageView cancelIv = (ImageView)this.findViewById(R.id.sgs_draft_select_page_cancel_iv);	
		cancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SgsDraftSelectSetActivity.this, SgsDraftOptionActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		setSelect = new LinearLayout[set_number];
		setSelect[0] = (LinearLayout) this.findViewById(R.id.sgs_select1);
		setSelect[1] = (LinearLayout) this.findViewById(R.id.sgs_select2);
		setSelect[2] = (LinearLayout) this.findViewById(R.id.sgs_select3);
		setSelect[3] = (LinearLayout) this.findViewById(R.id.sgs_select4);

		TextView info = (TextView) this.findViewById(R.id.info);
		TextView sgs_set_name11 = (TextView) this.findViewById(R.id.sgs_set_name11);
		TextView sgs_set_name22 = (TextView) this.findViewById(R.id.sgs_set_name22);
		TextView sgs_set_name33 = (TextView) this.findViewById(R.id.sgs_set_name33);
		TextView sgs_set_name44 = (TextView) this.findViewById(R.id.sgs_set_name44);
		Font.SetTextTypeFace(this, sgs_set_name11, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, sgs_set_name22, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, sgs_set_name33, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, sgs_set_name44, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, info, "MFLangQian_Noncommercial-Regular");
		
		setName = new TextView[set_number];
		setName[0] = (TextView) this.findViewById(R.id.sgs_set_name1);
		setName[1] = (TextView) this.findViewById(R.id.sgs_set_name2);
		setName[2] = (TextView) this.findViewById(R.id.sgs_set_name3);
		setName[3] = (TextView) this.findViewById(R.id.sgs_set_name4);
		
		if(setList.size() >0 ){
			// Every row starts on set 0, so each label starts with that set's name.
			String name = setList.get(sets[0]).name;
			for(int i=0;i<set_number;i++){
				Font.SetTextTypeFace(this, setName[i], "MFLangQian_Noncommercial-Regular");
				setName[i].setText(name);
				if (isNight) {
					setName[i].setTextColor(Config.NIGHT_TXT_COLOR);
				}
			}
		}
		
		
		setScroll = new HorizontalScrollView[set_number];
		setScroll[0] = (HorizontalScrollView) this.findViewById(R.id.sgs_scroll_select1);
		setScroll[1] = (HorizontalScrollView) this.findViewById(R.id.sgs_scroll_select2);
		setScroll[2] = (HorizontalScrollView) this.findViewById(R.id.sgs_scroll_select3);
		setScroll[3] = (HorizontalScrollView) this.findViewById(R.id.sgs_scroll_select4);
		
		for (int i = 0; i < set_number; i++) {
			// The tag carries the row number, so the single shared touchListener can recover k
			// from the view.
			setScroll[i].setTag("sgs_scroll_select"+i);
			setScroll[i].setOnTouchListener(touchListener);
		}
		
		// Each item is a fifth of the screen wide and two thirds as high, e.g. 720 gives 144 x 96.
		// changeSet adds the 24 px left margin to this width to map a scroll offset to an item.
		int setWidth = screenWidth / 5;
		int setHeight = setWidth * 2 / 3;
		ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
				setWidth, setHeight);
		mlp.setMargins(24, 0, 0, 0);
		lp = new RelativeLayout.LayoutParams(mlp);
		// two empty views before and after the set images in each row
		for (int i = 0; i < set_number; i++) {
			insertNullView(i);
			insertNullView(i);
		}
		
		// Items are added in list order, so child i + 2 is set i. Only each row's selected item
		// gets the "SR" image, scaled to 0.9; the rest get a cropped series image.
		int len = setList.size();
		MySgsCard.SgsSet set;
		for (int i = 0; i < len; i++) {
			set = setList.get(i);
			for (int k = 0; k < set_number; k++) {
				if (sets[k] == i) {
					initItem(set, i, k, true);
				} else {
					initItem(set, i, k, false);
				}
			}
		}
		
		
		
		for (int i = 0; i < set_number; i++) {
			insertNullView(i);
			insertNullView(i);
		}


		startBtn = (Button) this.findViewById(R.id.sgs_set_select_ok);
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog();
			}
		});
		// myTouchListener returns false, so the click listener above still fires after the press
		// effect.
		startBtn.setOnTouchListener(myTouchListener);
		
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			info.setTextColor(Config.NIGHT_TXT_COLOR);
			sgs_set_name11.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			sgs_set_name22.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			sgs_set_name33.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			sgs_set_name44.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}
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
	 * Dims a view to 0.6 while pressed and restores it on release, cancel or outside touch. It
	 * consumes nothing.
	 */
	private View.OnTouchListener myTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
				v.setAlpha(1.0f);
				break;
			}
			return false;
		}
	};
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			String tag = (String) v.getTag();
			// A tag matching none of the four names leaves k at 0.
			int k = 0;
			if (tag.equals("sgs_scroll_select0")) {
				k = 0;
			} else if (tag.equals("sgs_scroll_select1")) {
				k = 1;
			} else if (tag.equals("sgs_scroll_select2")) {
				k = 2;
			} else if (tag.equals("sgs_scroll_select3")) {
				k = 3;
			}
			
			HorizontalScrollView scroll = (HorizontalScrollView) v;
			boolean flag = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// Snapping happens live during a drag, not only on release.
				flag = changeSet(scroll, k);
				break;
			case MotionEvent.ACTION_UP:
				flag = changeSet(scroll, k);
				// Marks the row as watched and starts polling, so the selection follows the row
				// after the finger lifts.
				scrollX[k] = 1;
				detectScrollX();
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			}
			// Returning true consumes the event whenever the selection changed, so the scroll view
			// does not handle that event itself.
			return flag;
		}
	};

	/**
	 * Rounds the scroll offset to the nearest item, e.g. pitch 168 and offset 200 give (84 + 200)
	 * / 168 = 1. On a change it snaps to that item, restyles the old and new items, and records
	 * the new index in sets[k]. Returns true only when the selection changed.
	 */
	private boolean changeSet(HorizontalScrollView scroll, int k){
		// Item pitch is the width plus the 24 px margin; a 720 screen gives 144 + 24 = 168.
		int itemWidth = (screenWidth / 5) + 24;
		int scrollX = scroll.getScrollX();
		int index = (itemWidth / 2 + scrollX) / itemWidth;
		LinearLayout linearLayout = (LinearLayout) scroll.getChildAt(0);
		boolean flag = false;
		// An index past the last set, e.g. from scrolling into the trailing empty views, leaves
		// the selection unchanged.
		if (index >= 0 && index < setList.size()) {
			if (index != sets[k]) {
				scroll.smoothScrollTo(index * itemWidth, 0);
				// Restores the old selection to the dimmed 0.8 look with its "C" image.
				MyImageView iv = (MyImageView) linearLayout.getChildAt(sets[k] + 2);// 前两个是空view
				MySgsCard.SgsSet set = setList.get(sets[k]);
				iv.setScaleX(0.8f);
				iv.setScaleY(0.8f);
				iv.setPadding(9, 7, 9, 7);
				iv.setMyImage(null,
						mySgsCard.getSetImgPathNew("C", set.abbr),
						mySgsCard.getSetImgUrl("C", set.id),
						null, Config.options);
				iv.setAlpha(0.4f);

				iv = (MyImageView) linearLayout.getChildAt(index + 2);// 前两个是空view
				set = setList.get(index);
				iv.setScaleX(0.9f);
				iv.setScaleY(0.9f);
				iv.setPadding(9, 7, 9, 7);
				iv.setMyImage(null, mySgsCard.getSetImgPathNew("SR", set.abbr),
						mySgsCard.getSetImgUrl("SR", set.id), null, Config.options);
				iv.setAlpha(1.0f);
				
				setName[k].setText(set.name);
				// Written last, because the lines above still need the old index to find the
				// previous item.
				sets[k] = index;
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * Polls every 50 ms while a row is still moving and re-applies changeSet. A row stops being
	 * watched once two polls see the same offset. Only one poll is pending at a time.
	 */
	private void detectScrollX() {
		if (polling) return;
		polling = true;
		// The handler is created during a touch callback on the UI thread, so the runnable runs
		// there and may touch the views.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				// Cleared before the loop, so the call to detectScrollX at the end can schedule
				// the next poll.
				polling = false;
				boolean moving = false;
				for (int k = 0; k < set_number; k++) {
					if (scrollX[k] > 0) {
						int _scrollX = setScroll[k].getScrollX();
						if (_scrollX != scrollX[k]) {
							scrollX[k] = _scrollX;
							changeSet(setScroll[k], k);
							moving = true;
						} else {
							scrollX[k] = 0;
						}
					}
				}
				if (moving) {
					detectScrollX();
				}
			}
		};
		handler.postDelayed(runnable, 50);
	}

	/**
	 * Empty spacer with the same layout params as the items, so it takes one full pitch in the
	 * row.
	 */
	private void insertNullView(int index) {
		View v = new View(SgsDraftSelectSetActivity.this);
		v.setLayoutParams(lp);
		setSelect[index].addView(v);
	}

	private void initItem(MySgsCard.SgsSet set, int i, int k, boolean useSR) {
		MyImageView iv = new MyImageView(SgsDraftSelectSetActivity.this);
		if (useSR) {
			iv.setMyImage(null,
					mySgsCard.getSetImgPathNew("SR", set.abbr),
					mySgsCard.getSetImgUrl("SR", set.id),
					null, Config.options);
		} else {
			iv.setCropImage(null, 
					mySgsCard.getImgPath(set.abbr), 
					mySgsCard.getSeriesUrl(set.abbr), null, 0, false, Config.options);
		}
		// Row 2 with set 5 gives 2 * 100 + 1000 + 5 = 1205. Ids stay distinct while there are
		// fewer than 100 sets.
		iv.setId(k * 100 + 1000 + i);
		if (i != sets[k]) {
			iv.setAlpha(0.4f);
			iv.setScaleX(0.8f);
			iv.setScaleY(0.8f);
		} else {
			iv.setScaleX(0.9f);
			iv.setScaleY(0.9f);
		}

		iv.setLayoutParams(lp);
		iv.setPadding(9, 7, 9, 7);
		setSelect[k].addView(iv);
	}
	
	
	private void showDialog(){
		
		// With no sets there is nothing to start, so nothing happens.
		if(setList == null || setList.size() == 0) return;
		
		MyDataPackage myDataPackage = new MyDataPackage(this);
		String notDownloadSet = "";
		// For the first three slots, skipping a slot that repeats an earlier slot's set, collects
		// the names of sets whose download status is not 2, joined by "、".
		for(int i=0;i<3;i++){
			if( (i==1 && sets[1]== sets[0]) 
			||  (i==2 && (sets[2]== sets[0] || sets[2]== sets[1])) 
			||  (i==3 && (sets[3]== sets[2] || sets[3]== sets[1] || sets[3]== sets[0]))
			){
				continue;
			}
			
			int downloaded = myDataPackage.checkDownloaded("sanguosha", setList.get(sets[i]).abbr);
			if(downloaded != 2){
				if(notDownloadSet.length() == 0){
					notDownloadSet = setList.get(sets[i]).name;
				}else{
					notDownloadSet = notDownloadSet + "、" + setList.get(sets[i]).name;
				}
			}
		}
		play();
	}

	private void play() {
		Intent intent = new Intent(context, SgsDraftPlayActivity.class);
		for (int i = 0; i < set_number; i++) {
			// Extras "set1" to "set4" carry set ids, not list indexes. Sets {0, 2, 2, 1} send the
			// ids of items 0, 2, 2 and 1, so the same set may appear twice.
			intent.putExtra("set" + (i + 1), setList.get(sets[i]).id);
		}
		startActivity(intent);
		// Finishing keeps Back from returning to this picker.
		finish();
	}
}
