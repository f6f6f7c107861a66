/*
 * Lets the player pick three card sets for a draft from three horizontal scroll rows, then starts
 * the draft with them. onCreate loads the scored set list and preferences, and setViews fills each
 * row with two empty spacers, one image per set and two more spacers, so a set's child index is
 * its list index plus 2. Touches on a row reach touchListener, which calls changeSet to snap to
 * the nearest item and restyle the old and new choice. After a finger lift, detectScrollX keeps
 * polling while a fling is still moving. The chosen indexes live in sets, which play reads to send
 * the three set ids on.
 */
package com.evvirel.iplaymtg.view.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.cardtools.bean.MyDataPackage;
import com.evvirel.iplaymtg.model.MyMagicCardData;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.List;

@SuppressLint("NewApi")
public class MagicDraftSelectSetActivity extends Activity {
	/**
	 * One params object shared by every spacer and set image, built in setViews from the screen
	 * width before any row is filled.
	 */
	private RelativeLayout.LayoutParams lp;
	private View background;
	private RelativeLayout page;
	private Button startBtn;
	private TextView setName1, setName2, setName3;
	private LinearLayout setSelect1, setSelect2, setSelect3;
	private HorizontalScrollView setScroll1, setScroll2, setScroll3;
	/**
	 * sets holds the selected list index for each of the three rows, all starting at 0. scrollX is
	 * per-row polling state for detectScrollX: 0 means the row is not watched, any other value is
	 * the offset seen at the last check, with 1 as the start marker.
	 */
	private int sets[],scrollX[];
	/**
	 * Defaults to 720 when not stored; setViews and changeSet both derive the item width from it,
	 * so offsets map back to the items that were laid out.
	 */
	private int screenWidth;
	private List<MyMagicSet> setList;
	private MyMagicSet set;
	private boolean isNight, showPrompt = true;
	private SharedPreferences preferences;
	private SharedPreferences.Editor pEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_draft_select_set);
		set = new MyMagicSet(this);
		MyMagicCardData cardData = new MyMagicCardData(this);
		// Every row indexes into this list, so its order decides which set a scroll position
		// picks.
		setList = cardData.getScoredSet();
		sets = new int[3];
		scrollX = new int[3];
		scrollX[0] = scrollX[1] = scrollX[2] = 0;
		sets[0] = sets[1] = sets[2] = 0;
		preferences = getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
		showPrompt = preferences.getBoolean("showMagicDraftDownload", true);
		screenWidth = preferences.getInt("screenWidth", 720);
		isNight = preferences.getBoolean("isNight", false);
		setViews();
	}

	private void setViews() {
		ImageView cancel = (ImageView) findViewById(R.id.magic_draft_select_page_cancel_iv);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel opens the draft option screen and closes this one.
				Intent i = new Intent(MagicDraftSelectSetActivity.this, MagicDraftOptionActivity.class);
				startActivity(i);
				finish();
			}
		});
		page = (RelativeLayout) findViewById(R.id.page);
		TextView pageTitle = (TextView) findViewById(R.id._page_title);
		Font.SetTextTypeFace(MagicDraftSelectSetActivity.this, pageTitle, "zzgfylhgz");
		setSelect1 = (LinearLayout) findViewById(R.id.magic_select1);
		setSelect2 = (LinearLayout) findViewById(R.id.magic_select2);
		setSelect3 = (LinearLayout) findViewById(R.id.magic_select3);
		setName1 = (TextView) findViewById(R.id.magic_set_name1);
		setName2 = (TextView) findViewById(R.id.magic_set_name2);
		setName3 = (TextView) findViewById(R.id.magic_set_name3);
		TextView setNameInfo1 = (TextView) findViewById(R.id.magic_set_name_info1);
		TextView setNameInfo2 = (TextView) findViewById(R.id.magic_set_name_info2);
		TextView setNameInfo3 = (TextView) findViewById(R.id.magic_set_name_info3);
		TextView info = (TextView) findViewById(R.id.info);

		Font.SetTextTypeFace(MagicDraftSelectSetActivity.this, setName1, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(MagicDraftSelectSetActivity.this, setName2, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(MagicDraftSelectSetActivity.this, setName3, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(MagicDraftSelectSetActivity.this, setNameInfo1, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(MagicDraftSelectSetActivity.this, setNameInfo2, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(MagicDraftSelectSetActivity.this, setNameInfo3, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(MagicDraftSelectSetActivity.this, info, "MFLangQian_Noncommercial-Regular");

		// Guarded because an empty list has no element 0; with no sets the labels are left
		// unchanged.
		if (setList.size() > 0) {
			setName1.setText(setList.get(sets[0]).cTitle);
			setName2.setText(setList.get(sets[0]).cTitle);
			setName3.setText(setList.get(sets[0]).cTitle);
		}

		setScroll1 = (HorizontalScrollView) findViewById(R.id.magic_scroll_select1);
		setScroll2 = (HorizontalScrollView) findViewById(R.id.magic_scroll_select2);
		setScroll3 = (HorizontalScrollView) findViewById(R.id.magic_scroll_select3);
		setScroll1.setTag("magic_scroll_select1");
		setScroll1.setOnTouchListener(touchListener);
		setScroll2.setTag("magic_scroll_select2");
		setScroll2.setOnTouchListener(touchListener);
		setScroll3.setTag("magic_scroll_select3");
		setScroll3.setOnTouchListener(touchListener);

		// Each slot is a fifth of the screen wide and two thirds as tall, with a 24 px left
		// margin. A 720 width gives 144 x 96 items on a 168 px step.
		int itemW = screenWidth / 5;
		int itemH = itemW * 2 / 3;
		ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(itemW, itemH);
		mlp.setMargins(24, 0, 0, 0);
		lp = new RelativeLayout.LayoutParams(mlp);

		// Two spacers at each end let scroll offset 0 leave set 0 in the third slot and still let
		// the last set be scrolled to. insertNullView maps 0, 1 and 2 to the third, first and
		// second rows, so each row still gets two.
		for (int i = 0; i < 3; i++) {
			insertNullView(i);
			insertNullView(i);
		}

		int len = setList.size();
		// Every set gets an image in all three rows. The one at the row's selected index, 0 at
		// start, shows its Mythic Rare art and the rest show their series image.
		for (int i = 0; i < len; i++) {
			set = setList.get(i);
			if (sets[0] == i) {
				initItem(set, i, 1, true);
			} else {
				initItem(set, i, 1, false);
			}
			if (sets[1] == i) {
				initItem(set, i, 2, true);
			} else {
				initItem(set, i, 2, false);
			}
			if (sets[2] == i) {
				initItem(set, i, 3, true);
			} else {
				initItem(set, i, 3, false);
			}
		}

		for (int i = 0; i < 3; i++) {
			insertNullView(i);
			insertNullView(i);
		}
		startBtn = (Button) findViewById(R.id.magic_set_select_ok);
		startBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog();
			}
		});
		startBtn.setOnTouchListener(btnTouch);
		background = findViewById(R.id.page_b);
		// Night mode recolors only the page and the text; the set images keep their look.
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			setName1.setTextColor(Config.NIGHT_TXT_COLOR);
			setName2.setTextColor(Config.NIGHT_TXT_COLOR);
			setName3.setTextColor(Config.NIGHT_TXT_COLOR);
			info.setTextColor(Config.NIGHT_TXT_COLOR);
			setNameInfo1.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			setNameInfo2.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			setNameInfo3.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		String imgfile = "img/magic/magic_draft_background1.png";
		MyBgImg myBgImg = new MyBgImg(this);
		// Loaded on every resume rather than once. onDestroy recycles whichever bitmap is current
		// when the screen closes.
		background.setBackgroundDrawable(new BitmapDrawable(myBgImg.getBgBitmap(imgfile)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The drawable here is the BitmapDrawable from onResume; its bitmap is freed unless it has
		// already been recycled.
		Drawable d = background.getBackground();
		if (d != null) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
			}
		}
	}

	/**
	 * Dims a pressed button to 60% and restores it on release, cancel or outside touch. Returning
	 * false leaves the click handling to the view, so the start button still fires.
	 */
	private OnTouchListener btnTouch = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
				view.setAlpha(1.0f);
				break;
			}
			return false;
		}
	};

	/**
	 * Turns the row's tag into index 0 to 2 and re-selects during a drag and on lift. Returning
	 * true when the selection changed consumes that event, so the scroll view does not handle it
	 * and smoothScrollTo drives the snap instead.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean success = false;
			int scroll = 0;
			String tag = (String) view.getTag();
			if (tag.equals("magic_scroll_select1")) {
				scroll = 0;
			}
			if (tag.equals("magic_scroll_select2")) {
				scroll = 1;
			}
			if (tag.equals("magic_scroll_select3")) {
				scroll = 2;
			}
			HorizontalScrollView scroll_view = (HorizontalScrollView) view;
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				success = changeSet(scroll_view, scroll);
				break;
			case MotionEvent.ACTION_UP:
				success = changeSet(scroll_view, scroll);
				// Each poll checks all three rows, so a new poll starts only when no row is
				// marked; otherwise the running one picks up the row just marked with 1.
				boolean idle = scrollX[0] == 0 && scrollX[1] == 0 && scrollX[2] == 0;
				scrollX[scroll] = 1;
				if (idle) {
					detectScrollX();
				}
				break;
			}
			return success;
		}
	};

	/**
	 * Selects the set nearest the current scroll position and restyles the old and new items the
	 * way initItem does. It returns true only when the selection changed, and positions outside
	 * the list are ignored. Example: a width of 720 gives a step of 144 + 24 = 168, so scrollX 200
	 * gives (84 + 200) / 168 = 1.
	 */
	private boolean changeSet(HorizontalScrollView scroll_view, int scroll) {
		int scrollX = scroll_view.getScrollX();
		int scrollW = screenWidth / 5 + 24;
		int pos = (scrollW / 2 + scrollX) / scrollW;
		// Children are two spacers, the set images in list order, then two spacers, so a set sits
		// at child index pos + 2.
		LinearLayout scrollV = (LinearLayout) scroll_view.getChildAt(0);
		MyImageView scrollV_img;
		if (pos >= 0 && pos < setList.size()) {
			if(pos != sets[scroll]){
				// Scrolling to pos steps puts child pos at the left edge, which leaves the chosen
				// set, child pos + 2, in the third slot.
				scroll_view.smoothScrollTo(pos * scrollW, 0);
				scrollV_img = (MyImageView) scrollV.getChildAt(sets[scroll] + 2);
				scrollV_img.setPadding(9, 7, 9, 7);
				MyMagicSet set = setList.get(sets[scroll]);
				scrollV_img.setScaleX(0.8f);
				scrollV_img.setScaleY(0.8f);
				scrollV_img.setMyImage(set.getDefaultImgPath("Common", set.name), set.getImgPathNew("Common", set.name), set.getSeriesUrl(set.name), "img/magic/magic_card_default.png",
						Config.options);
				scrollV_img.setAlpha(0.4f);
				scrollV_img = (MyImageView) scrollV.getChildAt(pos + 2);
				scrollV_img.setPadding(9, 7, 9, 7);
				set = setList.get(pos);
				scrollV_img.setScaleX(0.9f);
				scrollV_img.setScaleY(0.9f);
				scrollV_img.setMyImage(set.getDefaultImgPath("Mythic Rare", set.name), set.getImgPathNew("Mythic Rare", set.name), set.getImgUrl("Mythic Rare", set.name), "img/magic/magic_card_default.png",
						Config.options);
				scrollV_img.setAlpha(1);
				if (scroll == 0) {
					setName1.setText(set.cTitle);
				} else if (scroll == 1) {
					setName2.setText(set.cTitle);
				} else if (scroll == 2) {
					setName3.setText(set.cTitle);
				}
				// Updated only after both items are restyled, because the old item is found
				// through the old index.
				sets[scroll] = pos;
				return true;
			}
		}
		return false;
	}

	// Re-checks every 50 ms while a row is still scrolling, updating the selection until it stops.
	private void detectScrollX() {
		// Every call comes from a touch event or from this runnable, both on the main thread, so
		// the handler posts there and run may touch the views.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				int tempScroll;
				boolean again = false;
				if (scrollX[0] > 0) {
					tempScroll = setScroll1.getScrollX();
					// An offset unchanged since the last check means the row has stopped, so it is
					// dropped from polling; a changed offset is stored and re-selected. Example:
					// marker 1 and offset 400 store 400 and run changeSet, and a next check still
					// at 400 resets the entry to 0.
					if (tempScroll != scrollX[0]) {
						scrollX[0] = tempScroll;
						changeSet(setScroll1, 0);
						again = true;
					} else {
						scrollX[0] = 0;
					}
				}
				if (scrollX[1] > 0) {
					tempScroll = setScroll2.getScrollX();
					if (tempScroll != scrollX[1]) {
						scrollX[1] = tempScroll;
						changeSet(setScroll2, 1);
						again = true;
					} else {
						scrollX[1] = 0;
					}
				}
				if (scrollX[2] > 0) {
					tempScroll = setScroll3.getScrollX();
					if (tempScroll != scrollX[2]) {
						scrollX[2] = tempScroll;
						changeSet(setScroll3, 2);
						again = true;
					} else {
						scrollX[2] = 0;
					}
				}
				// Repeats only while some row moved, each round posting a fresh runnable 50 ms
				// later.
				if (again) {
					detectScrollX();
				}
			}
		};

		handler.postDelayed(runnable, 50);
	}

	/**
	 * Adds an empty view with the shared slot params, so it takes the same width and margin as a
	 * set image. Row 1 and 2 go to the first two rows and any other value to the third.
	 */
	private void insertNullView(int row) {
		View v = new View(this);
		LinearLayout need_line;
		if (row == 1) {
			need_line = setSelect1;
		} else if (row == 2) {
			need_line = setSelect2;
		} else {
			need_line = setSelect3;
		}
		v.setLayoutParams(lp);
		need_line.addView(v);
	}

	/**
	 * Appends set idx's image to a row numbered from 1, as sets[row - 1] requires. Its id is 1000
	 * + 100 * row + idx, so row 2 and index 5 give 1205. Items off the row's selection get 0.4
	 * alpha and 0.8 scale, the selected one 0.9 scale, and changeSet swaps these looks as the
	 * selection moves.
	 */
	private void initItem(MyMagicSet set, int idx, int row, boolean isMythicRare) {
		MyImageView myImage = new MyImageView(this);
		LinearLayout need_line;
		if (row == 1) {
			need_line = setSelect1;
		} else if (row == 2) {
			need_line = setSelect2;
		} else {
			need_line = setSelect3;
		}
		if (isMythicRare) {
			myImage.setMyImage(null, set.getImgPath("rarity", set.name, "Mythic Rare"), set.getImgUrl("Mythic Rare", set.name), "img/magic/magic_card_default.png", Config.options);
		} else {
			myImage.setMyImage(null, set.getImgPath("series", set.name, set.name), set.getSeriesUrl(set.name), "img/magic/magic_card_default.png", Config.options);
		}
		myImage.setId(1000 + 100 * row + idx);
		if (idx != sets[row - 1]) {
			myImage.setAlpha(0.4f);
			myImage.setScaleX(0.8f);
			myImage.setScaleY(0.8f);
		} else {
			myImage.setScaleX(0.9f);
			myImage.setScaleY(0.9f);
		}
		myImage.setLayoutParams(lp);
		myImage.setPadding(9, 7, 9, 7);
		need_line.addView(myImage);
	}

	/**
	 * Returns at once when there are no sets, since the loop and play read setList by index.
	 */
	private void showDialog() {
		if(setList == null || setList.size() == 0){
			return;
		}
		MyDataPackage mdp = new MyDataPackage(MagicDraftSelectSetActivity.this);
		int state;
		String setList = "";
		for (int i = 0; i < 3; i++) {
			if ((i == 1 && sets[1] == sets[0]) || (i == 2 && (sets[2] == sets[0] || sets[2] == sets[1]))) {
				continue;
			}
			state = mdp.checkDownloaded("magic", this.setList.get(sets[i]).name);
			if (state != 2) {
				if (setList.length() == 0) {
					setList = this.setList.get(sets[i]).cTitle;
				} else {
					setList += "、" + this.setList.get(sets[i]).cTitle;
				}
			}
		}
		play();
	}

	/**
	 * Sends the ids of the three selected sets as set1 to set3. The same set may be chosen in more
	 * than one row, and this screen is not finished here.
	 */
	private void play() {
		Intent i = new Intent(MagicDraftSelectSetActivity.this, MagicDraftPlayActivity.class);
		i.putExtra("set1", setList.get(sets[0]).id);
		i.putExtra("set2", setList.get(sets[1]).id);
		i.putExtra("set3", setList.get(sets[2]).id);
		startActivity(i);
	}
}
