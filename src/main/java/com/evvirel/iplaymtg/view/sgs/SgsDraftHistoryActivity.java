/*
 * Replays a saved draft pick by pick. The draft is loaded by the intent's "id" through
 * MySgsDraftPlay, and views are built only when its rounds string has at least 10 characters. Taps
 * on the next button and horizontal swipes caught in dispatchTouchEvent both go to nextRound. That
 * method moves the shared round counter, reloads the pack's cards at pack boundaries and, after
 * the last pick, opens SgsDeckActivity. setCards redraws the current pack in image, text or list
 * form into one shared layout and rebuilds the cids array that every card click passes on.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDataPackage;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsDeck;
import com.evvirel.iplaymtg.model.MySgsDraftPlay;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class SgsDraftHistoryActivity extends Activity {
	
	private ConnStatus connStatus;
	private MySgsDraftPlay mySgsDraftPlay;
	private Button nextBtn;
	private TextView titleView;
	private TextView packageView;
	private ScrollView scrollView;
	private ImageView imgItem1;
	private ImageView imgItem2;
	private ImageView imgItem3;
	private ImageView imgItem4;
	private RelativeLayout topmenu;
	private RelativeLayout page;
	private RelativeLayout layout;
	private ImageButton controlBtn;
	private PopupWindow menus;
	
	private Context context;
	/**
	 * Read from preferences; in list mode, when false and wifi is off, thumbnails load without
	 * their remote URL.
	 */
	private boolean ShowCardImg = true;
	/**
	 * Preference value with default 720; all cell sizes, scroll offsets and the swipe threshold
	 * are derived from it.
	 */
	private int screenWidth;
	/**
	 * Result of checkDownloaded for the first pack's set; 0 forces image mode to fall back to text
	 * during setup.
	 */
	private int downStatus;
	/**
	 * "user" shows a score dialog before opening the final deck; any other value opens the deck
	 * directly with deckId 0.
	 */
	private String type;
	/**
	 * One of "image", "text" or "list"; any other value makes setCards leave the layout untouched.
	 */
	private String showType;
	private int id;
	/**
	 * Ids of the cards currently shown, in display order; rebuilt by every renderer and read by
	 * the click listeners when a click happens.
	 */
	private int[] cids;
	/**
	 * Scratch list filled while rendering, then copied into cids.
	 */
	private List<Integer> ids = new ArrayList<Integer>();
	private boolean isNight;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_sgs_draft_history);
		initData();
	}
	
	/**
	 * Assumes the intent carries extras; getExtras returning null would throw here.
	 */
	private void initData() {
		context = this;
		connStatus = new ConnStatus(this);
		SharedPreferences settings = getSharedPreferences("iplaymtg", 0);
		screenWidth=settings.getInt("screenWidth", 720);
        showType=settings.getString("sgs_draft_show_type", "image");
		ShowCardImg = settings.getBoolean("ShowCardImg", true);
		isNight = settings.getBoolean("isNight", false);
		
		Bundle bundle = this.getIntent().getExtras();  
		id = bundle.getInt("id");
		type = bundle.getString("type");
		
		mySgsDraftPlay = new MySgsDraftPlay(context);
		
		mySgsDraftPlay.sgsDraft = mySgsDraftPlay.mySgsDraft.getLocalDraft(id);
		// The loaded draft gets the intent id so that the deck intents built later carry it.
		mySgsDraftPlay.sgsDraft.id = id;
		
		// When rounds is null or shorter than 10 characters, setViews never runs: titleView stays
		// null, so swipes are ignored and no buttons get listeners.
		if(mySgsDraftPlay.sgsDraft.rounds!=null && mySgsDraftPlay.sgsDraft.rounds.length()>=10){
			filterRounds();
		}
	}
	
	/**
	 * filterRounds must come before setViews, because setViews reads selectedSet and the round
	 * state to draw the first pack.
	 */
	private void filterRounds(){
		mySgsDraftPlay.filterRounds();
		setViews();
	}
	
	@Override
	public void finish(){
		if(menus!=null){
			if(menus.isShowing()){
				menus.dismiss();
			}
			menus = null;
		}
		super.finish();
	}
	
	/**
	 * Going back stops at round 0, decrements and then calls filterRounds_nextRounds(false); going
	 * forward calls filterRounds_nextRounds(true) before incrementing, so each direction undoes
	 * the other's order.
	 */
	private void nextRound(boolean isNext){
		if(!isNext){
			if(mySgsDraftPlay.round==0){
				return;
			}else{
				--mySgsDraftPlay.round;
				mySgsDraftPlay.filterRounds_nextRounds(false);
			}
		}else{
			mySgsDraftPlay.filterRounds_nextRounds(true);
			++mySgsDraftPlay.round;
		}

		// Only a forward step can reach this, once every pick of every pack has been replayed; the
		// dialog's OK button and the non-user branch both close this activity after opening the
		// deck.
		if (mySgsDraftPlay.round >= MySgsDraftPlay.ROUND_NUMBER * MySgsDraftPlay.TURN_NUMBER) {
			if(type.equals("user")){
				new AlertDialog.Builder(context)
			      .setIcon(android.R.drawable.ic_dialog_info)
			      .setTitle("轮抽得分")
			      .setMessage("套牌得分是： " + mySgsDraftPlay.sgsDraft.score + "分")
			      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			    	  public void onClick(DialogInterface dialog, int whichButton) {
			    		  Intent intent = new Intent(context, SgsDeckActivity.class);  
				    	  intent.putExtra("deckId", mySgsDraftPlay.sgsDraft.id);
				    	  intent.putExtra("deckName", "轮抽套牌");
				    	  intent.putExtra("user_name", mySgsDraftPlay.sgsDraft.user_name);
				    	  intent.putExtra("draft_cards", mySgsDraftPlay.sgsDraft.cards);
				    	  intent.putExtra("from", 3);
				    	  intent.putExtra("deckFrom", 3);
					      intent.putExtra("isFinished", true);
					      startActivity(intent);
					      finish();
			    	  }
              }).create().show();
			}else{
				Intent intent = new Intent(context, SgsDeckActivity.class);  
		    	intent.putExtra("deckId", 0);
		    	intent.putExtra("deckName", "轮抽套牌");
		    	intent.putExtra("user_name", mySgsDraftPlay.sgsDraft.user_name);
		    	intent.putExtra("draft_cards", mySgsDraftPlay.sgsDraft.cards);
		    	startActivity(intent);
		    	finish();
			}
		} else {
			// Pack boundary: moving forward onto the first pick of a pack, or back onto the last
			// pick of the previous one. For example, if ROUND_NUMBER were 15, stepping back from
			// round 15 to 14 gives 14 % 15 == 14, so pack index 0 is reloaded and the label shows
			// "1".
			if(!isNext && mySgsDraftPlay.round%MySgsDraftPlay.ROUND_NUMBER==(MySgsDraftPlay.ROUND_NUMBER-1) || isNext && mySgsDraftPlay.round%MySgsDraftPlay.ROUND_NUMBER==0){
				int lastTurnIndex,turnIndex;
				turnIndex = mySgsDraftPlay.round / MySgsDraftPlay.ROUND_NUMBER;
				mySgsDraftPlay.filterRounds_setCards(turnIndex);
				packageView.setText(Integer.toString(turnIndex+1));
				lastTurnIndex = turnIndex - 1;
				int setId = mySgsDraftPlay.selectedSet[turnIndex].id;
				// the first pack has no previous pack
				if(lastTurnIndex >= 0){
					int lastSetId = mySgsDraftPlay.selectedSet[lastTurnIndex].id;
				}
			}
			// Shows the 1-based pick within the current pack, e.g. round 16 with a pack size of 15
			// reads as pick 2.
			titleView.setText("第" + (mySgsDraftPlay.round % MySgsDraftPlay.ROUND_NUMBER + 1) + "轮");
			setCards();
		}
	}
	
	/**
	 * Binds every view and listener once, then loads pack 0 and renders it; nextRound depends on
	 * titleView and packageView being set here.
	 */
	private void setViews(){
		page = (RelativeLayout) findViewById(R.id.page);
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
		}
		topmenu =(RelativeLayout) findViewById(R.id.topmenu);
		scrollView = (ScrollView) findViewById(R.id.magic_draft_scroll);
		titleView = (TextView) findViewById(R.id.magic_draft_title);
		titleView.setText("第" + (mySgsDraftPlay.round % MySgsDraftPlay.ROUND_NUMBER + 1) + "轮");
		
		ImageView close = (ImageView) findViewById(R.id.sgs_history_page_cancel_iv);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgItem1 = (ImageView) findViewById(R.id.func_button_1); //组卡
		imgItem2 = (ImageView) findViewById(R.id.func_button_2); //费用
		imgItem3 = (ImageView) findViewById(R.id.func_button_4); //图片
		imgItem4 = (ImageView) findViewById(R.id.func_button_5); //文字
		
		imgItem1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SgsDeckActivity.class);  
		      	intent.putExtra("deckId", mySgsDraftPlay.sgsDraft.id);   //传进来的套牌ID信息
		      	intent.putExtra("deckName", "轮抽套牌");
		      	intent.putExtra("from", 3);
		    	intent.putExtra("deckFrom", 3);
		    	intent.putExtra("user_name", mySgsDraftPlay.sgsDraft.user_name);
		    	intent.putExtra("draft_cards", mySgsDraftPlay.sgsDraft.cards);
		    	intent.putExtra("isFinished", true);
		        startActivity(intent);
			}
		});
		imgItem2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a temporary deck from the draft's cards only to export its card ids for
				// SgsManaActivity.
				MySgsDeck mySgsDeck = new MySgsDeck(context);
				MySgsDeck.Deck deck = mySgsDeck.new Deck();
				deck.deck.cards = mySgsDraftPlay.sgsDraft.cards;
				deck.filterDeck(deck.deck.cards);
				deck.exportCardIds();
				Intent intent = new Intent(context, SgsManaActivity.class); 
	    		intent.putExtra("cards", deck.cardIds); 
	            startActivity(intent);
			}
		});
		imgItem3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when the mode actually changes; from "list" this also switches to
				// image. The other button is dimmed to 0.6 and the cards are redrawn.
				if(!showType.equals("image")){
					showType = "image";
					imgItem4.setAlpha((float) 0.6);
					imgItem3.setAlpha((float) 1);
					setCards();
				}
			}
		});
		imgItem4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!showType.equals("text")){
					showType = "text";
					imgItem3.setAlpha((float) 0.6);
					imgItem4.setAlpha((float) 1);
					setCards();
				}
			}
		});
		// Any saved mode other than "text", including "list", highlights the image button.
		if(showType.equals("text")){
			imgItem3.setAlpha((float) 0.6);
			imgItem4.setAlpha((float) 1);
		}else{
			imgItem4.setAlpha((float) 0.6);
			imgItem3.setAlpha((float) 1);
		}
		
		nextBtn = (Button) findViewById(R.id.magic_draft_next);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextRound(true);
			}
		});
		// The touch listener only recolors the button and returns false, so the click listener
		// above still fires.
		nextBtn.setOnTouchListener(myTouchListener);
		packageView = (TextView) findViewById(R.id.magic_draft_package);
		packageView.setText("1");
		// Loads pack index 0 so the first render matches the "1" just written to packageView.
		mySgsDraftPlay.filterRounds_setCards(0);
		
		MyDataPackage myDataPackage = new MyDataPackage(this);
		// Only the first pack's set is checked, and only once; later packs keep whatever mode is
		// active.
		downStatus = myDataPackage.checkDownloaded("sgs", mySgsDraftPlay.selectedSet[0].name);
		if(showType.equals("image") && downStatus==0){
			showType = "text";
		}
		
		// The layout must be bound before setCards, because all three renderers clear it and add
		// their views to it.
		layout = (RelativeLayout) findViewById(R.id.magic_draft_cards);
		setCards();
	}
	
	/**
	 * Darkens the background on press and restores it on release, cancel or outside touch;
	 * returning false leaves click handling to the view itself.
	 */
	private View.OnTouchListener myTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.color.rect_alpha_128);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.color.rect_alpha_96);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
			}
			return false;
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// page stays null when setViews was skipped, so it is looked up here.
		if(page==null){
			page = (RelativeLayout) findViewById(R.id.page);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Raw x of the last ACTION_DOWN; 0 means no gesture is being tracked.
	 */
	private float flingStart = 0;
	
	/**
	 * Runs before any child sees the event, so a swipe anywhere on screen counts. A swipe wider
	 * than a quarter of screenWidth is consumed and not passed on, which stops the release from
	 * also clicking a card. Example: width 720 gives a threshold of 180; down at 500 and up at 250
	 * is a difference of 250 moving left, so it calls nextRound(true).
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean returnFlag = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			flingStart = ev.getRawX();
		}else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float flingEnd = ev.getRawX();
			// A press starting at exactly x 0 is ignored, because 0 also means "not tracking";
			// titleView is null when the views were never built.
			if(titleView!=null && flingStart>0 && Math.abs(flingEnd - flingStart) > screenWidth/4){
				if(flingEnd > flingStart){
					nextRound(false);
				}else{
					nextRound(true);
				}
				returnFlag = true;
			}
			flingStart = 0;
		}
		if(menus!=null && menus.isShowing() && ev.getY()>100){
			menus.dismiss();
			controlBtn.setAlpha((float) 0.6);
		}
		// Events not used as swipes go through normal dispatch.
		if(!returnFlag){
			returnFlag = super.dispatchTouchEvent(ev);
		}
		return returnFlag;
	}
	
	/**
	 * Picks the renderer for the current mode; each one rebuilds the layout and cids from the
	 * current pack.
	 */
	private void setCards() {
		if(showType.equals("text")){
			setTextCards();
		}else if(showType.equals("list")){
			setListCards();
		}else if(showType.equals("image")){
			setImgCards();
		}
	}
	
	/**
	 * Draws the pack as a two-column grid of images. Cards whose mark is 1 are left out; the card
	 * at index cid (this round's pick) stays opaque and the rest are dimmed to 0.4.
	 */
	private void setImgCards() {
		int lid = mySgsDraftPlay.getLid(0);
		MySgsCard.SgsCard[] cards = mySgsDraftPlay.allCards.get(lid);
		int[] marks = mySgsDraftPlay.selectedMarks.get(lid);
		int cid = mySgsDraftPlay.filterRounds_getPickCard(0);
		int posY = 0;
		
		// Recycles the bitmaps of old ImageView children that hold a BitmapDrawable before
		// removing them, so the old images' memory is released before new ones load.
		int size = layout.getChildCount();
		for(int i=0;i<size;i++){  
			View v = layout.getChildAt(i);
			if(v instanceof ImageView){  
				ImageView imageView = (ImageView)v;  
				BitmapDrawable bitmapDrawable = (BitmapDrawable)imageView.getDrawable();  
				if(bitmapDrawable!=null){  
					Bitmap bitmap = bitmapDrawable.getBitmap();  
					if(bitmap!=null && !bitmap.isRecycled()){  
						bitmap.recycle();
					}  
				}  
			}  
		}  
		layout.removeAllViews();
		System.gc();
		
		ids.clear();
		int index = 0;
		for (int i = 0; i < MySgsDraftPlay.ROUND_NUMBER; i++) {
			if(marks[i]!=1){
				ids.add(cards[i].id);
			
				MyImageView img3 = new MyImageView(this);
				img3.setMyImage(null, mySgsDraftPlay.mySgsCard.getImgPath("card", cards[i].set_abbr, cards[i].id), mySgsDraftPlay.mySgsCard.getImgUrl(cards[i].set_abbr, cards[i].serial), mySgsDraftPlay.mySgsCard.getDefaultImgPath("card"), Config.options);
				img3.setTag(Integer.valueOf(cards[i].id));
				// Ids start at 12345 so later cells can refer to earlier ones. Cell n sits below
				// cell n-2 (id n+12343) and, when n is odd, right of cell n-1 (id n+12344).
				// Example: cell 3 has id 12348, sits below 12346 (cell 1) and right of 12347 (cell
				// 2).
				img3.setId(index + 12345);
				RelativeLayout.LayoutParams imgLayout = new RelativeLayout.LayoutParams(
						(screenWidth - 20) / 2, (screenWidth - 20) * 37 / 53);
				if (index < 2) {
					imgLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				} else {
					imgLayout.addRule(RelativeLayout.BELOW, index + 12343);
					// Top gap between rows is screenWidth*5/48, which is 75 at a width of 720.
					imgLayout.setMargins(0, screenWidth * 5 / 48, 0, 0);
				}
				if (index % 2 == 0) {
					imgLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				} else {
					imgLayout.addRule(RelativeLayout.RIGHT_OF, index + 12344);
				}
				img3.setLayoutParams(imgLayout);
				img3.setPadding((screenWidth - 20) / 80, 6, (screenWidth - 20) / 80, 0);
				if(i!=cid){
					img3.setAlpha((float) 0.4);
				}else{
					if(index>1){
						// Scrolls so the picked card's row lands near mid-screen. Example at width
						// 720, index 4: 2*700*37/53 = 977, minus 360 gives 617. Picks in the first
						// row keep a scroll of 0.
						posY = index / 2 * (screenWidth - 20) * 37 / 53 - screenWidth / 2;
					}
				}
				//点击查看卡牌详情
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag holds the card id set while rendering.
						int id = (Integer) v.getTag();
						Intent intent = new Intent(context, SgsCardActivity.class); 
						intent.putExtra("id", id); 
						intent.putExtra("index", -1);
						// cids is read when the click happens, so it is the array from the latest
						// render.
						intent.putExtra("cids", cids); 
		            	startActivity(intent);
					}
				};
				img3.setOnClickListener(clickListener);
				layout.addView(img3);
				++index;
			}
		}
		
		size = ids.size();
		cids = new int[size];
		for(int i=0;i<size;i++){
			cids[i] = ids.get(i);
		}
		
		scrollView.setScrollY(posY);
	}
	
	/**
	 * Text variant of the same grid. Rows inflated from list_sgs_draft_text_card are tagged "cid"
	 * plus the card id, and the click listener strips those three characters back off, e.g.
	 * "cid42" gives 42.
	 */
	private void setTextCards() {
		int lid = mySgsDraftPlay.getLid(0);
		MySgsCard.SgsCard[] cards = mySgsDraftPlay.allCards.get(lid);
		int[] marks = mySgsDraftPlay.selectedMarks.get(lid);
		int cid = mySgsDraftPlay.filterRounds_getPickCard(0);
		int posY = 0;
		layout.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(context);
		
		ids.clear();
		int index = 0;
		for (int i = 0; i < MySgsDraftPlay.ROUND_NUMBER; i++) {
			if(marks[i]!=1){
				ids.add(cards[i].id);

				View view = mInflater.inflate(R.layout.list_sgs_draft_text_card, layout, false);
				TextViewHolder holder = new TextViewHolder();
				view.setTag("cid" + cards[i].id);
				
				MySgsCard.SgsCard card = cards[i];
				
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.type = (TextView) view.findViewById(R.id.type);
				holder.rarity = (MyImageView) view.findViewById(R.id.rarity);
				holder.manas = (LinearLayout) view.findViewById(R.id.manas);
				holder.select = (TextView) view.findViewById(R.id.select);
				holder.attack_defence = (TextView) view.findViewById(R.id.attack_defence);
				holder.rule = (TextView) view.findViewById(R.id.rule);
				
				holder.select.setVisibility(View.GONE);
				Font.SetTextTypeFace(this, holder.name,"MFLangQian_Noncommercial-Regular"); 
				if(isNight){
					holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
					holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
					holder.rule.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				}
				holder.name.setText(card.name);
				if(card.subtype!=null && card.subtype.length()!=0){
					holder.type.setText(card.type + "～" + card.subtype);
				}else{
					holder.type.setText(card.type);
				}
				holder.rule.setText(card.rule);
				// Attack and defence are shown only when their sum is positive; otherwise the view
				// keeps its layout text.
				if(card.attack+card.hp>0){
					holder.attack_defence.setText(card.attack + "/" + card.hp);
				}
				holder.rarity.setMyImage(null, mySgsDraftPlay.mySgsCard.getSetImgPathNew(card.rarity, card.set_abbr), mySgsDraftPlay.mySgsCard.getRarityUrl(card.set_abbr, card.rarity), "img/sgs/sgs_card_small.png", Config.options);
				mySgsDraftPlay.mySgsCard.setManas(holder.manas, card.mana, card.loyalty, card.faction, card.loyalty_str, screenWidth);
				
				//点击查看卡牌详情
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int id = Integer.parseInt(((String) v.getTag()).substring(3));
						Intent intent = new Intent(context, SgsCardActivity.class); 
						intent.putExtra("id", id);
						intent.putExtra("index", -1);
						intent.putExtra("cids", cids); 
		            	startActivity(intent);
					}
				};
				view.setOnClickListener(clickListener);
				
				// Cells are (screenWidth-30)/2 wide and wrap their height. Each cell is placed
				// below the cell two earlier, so rows follow their own column, and odd cells align
				// to the parent's right edge.
				RelativeLayout.LayoutParams imgLayout = new RelativeLayout.LayoutParams((screenWidth - 30) / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (index < 2) {
					imgLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				} else {
					imgLayout.addRule(RelativeLayout.BELOW, index + 12345 - 2);
					imgLayout.setMargins(0, 10, 0, 0);
				}
				if (index % 2 == 0) {
					imgLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				} else {
					imgLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
				view.setId(index + 12345);
				if(cid!=i){
					view.setAlpha((float) 0.4);
				}else{
					if(index>1){
						// Estimates the scroll as 216 per index. Example at width 720, index 4:
						// 864 - 360 = 504.
						posY = index * 216 - screenWidth / 2;
					}
				}
				++index;
				view.setLayoutParams(imgLayout);
				layout.addView(view);
			}
		}
		
		int size = ids.size();
		cids = new int[size];
		for(int i=0;i<size;i++){
			cids[i] = ids.get(i);
		}
		scrollView.setScrollY(posY);
	}
	
	/**
	 * Single-column variant: each row is full width minus 20 and sits below the previous row's id
	 * (index+12344).
	 */
	private void setListCards() {
		int lid = mySgsDraftPlay.getLid(0);
		MySgsCard.SgsCard[] cards = mySgsDraftPlay.allCards.get(lid);
		int[] marks = mySgsDraftPlay.selectedMarks.get(lid);
		int cid = mySgsDraftPlay.filterRounds_getPickCard(0);
		int posY = 0;
		layout.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(context);
		
		ids.clear();
		int index = 0;
		for (int i = 0; i < MySgsDraftPlay.ROUND_NUMBER; i++) {
			if(marks[i]!=1){
				ids.add(cards[i].id);

				View view = mInflater.inflate(R.layout.list_sgs_card_item, layout, false);
				ListViewHolder holder = new ListViewHolder();
				MySgsCard.SgsCard card = cards[i];
				
				holder.thumb = (MyImageView) view.findViewById(R.id.thumb);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.ability = (TextView) view.findViewById(R.id.ability);
				holder.type = (TextView) view.findViewById(R.id.type);
				holder.rarity = (MyImageView) view.findViewById(R.id.rarity);
				holder.mana_layout = (LinearLayout) view.findViewById(R.id.mana_layout);
				
				// The remote thumbnail URL is passed only when ShowCardImg is on or wifi is
				// connected; otherwise only the local path and the default image are used.
				if(!ShowCardImg && !connStatus.getWifiStatus()){
					holder.thumb.setCropImage(null, mySgsDraftPlay.mySgsCard.getCardImgPath(card, "thumb"), null, "img/sgs/sgs_card_small.png", 0, false, Config.options);
				}else{
					holder.thumb.setCropImage(null, mySgsDraftPlay.mySgsCard.getCardImgPath(card, "thumb"), card.thumbnail, "img/sgs/sgs_card_small.png", 0, false, Config.options);
				}
				holder.name.setText(card.name);
				// The ability line is blank only when both attack and hp are at most 0.
				if(card.hp<=0 && card.attack<=0){
					holder.ability.setText("");
				}else{
					holder.ability.setText("攻" + card.attack + "  防" + card.hp);
				}
				if(card.subtype.length()>0){
					holder.type.setText(card.type + "～" + card.subtype);
				}else{
					holder.type.setText(card.type);
				}
				holder.rarity.setMyImage(null, mySgsDraftPlay.mySgsCard.getSetImgPath(card.rarity, card.sid), mySgsDraftPlay.mySgsCard.getSetImgUrl(card.rarity, card.sid), "img/sgs/sgs_card_small.png", Config.options);
				
				mySgsDraftPlay.mySgsCard.setManas(holder.mana_layout, card.mana, card.loyalty, card.faction, card.loyalty_str, screenWidth);
				
				//点击查看卡牌详情
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SgsCardActivity.class); 
						// card is a fresh local for each loop pass, so each listener opens its own
						// card.
						intent.putExtra("id", card.id);
						intent.putExtra("index", -1);
						intent.putExtra("cids", cids); 
		            	startActivity(intent);
					}
				};
				view.setOnClickListener(clickListener);
				
				RelativeLayout.LayoutParams imgLayout = new RelativeLayout.LayoutParams(screenWidth - 20, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if(index == 0){
					imgLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}else{
					imgLayout.addRule(RelativeLayout.BELOW, index + 12345 - 1);
				}
				imgLayout.setMargins(0, 0, 0, 3);
				view.setId(index + 12345);
				view.setLayoutParams(imgLayout);
				
				// The pick gets a darker background (alpha 128) and opacity 0.8; the other cards
				// get 64 and 0.5.
				if(cid!=i){
					view.setBackgroundColor(Color.argb(64, 0, 0, 0));
					view.setAlpha((float) 0.5);
				}else{
					view.setBackgroundColor(Color.argb(128, 0, 0, 0));
					view.setAlpha((float) 0.8);
					if(index>3){
						// Scroll starts only after index 3, at 160 per row. Example at width 720,
						// index 5: 800 - 360 = 440.
						posY = index * 160 - screenWidth / 2;
					}
				}
				layout.addView(view);
				++index;
			}
		}
		
		int size = ids.size();
		cids = new int[size];
		for(int i=0;i<size;i++){
			cids[i] = ids.get(i);
		}
		scrollView.setScrollY(posY);
	}
	
	/**
	 * Holds the views of one inflated text cell; a new holder is made per card and is not stored
	 * on the view.
	 */
	private final class TextViewHolder {
		public TextView name;
		public TextView type;
		public MyImageView rarity;
		public LinearLayout manas;
		public TextView rule;
		public TextView attack_defence;
		public TextView select;
	}
	
	/**
	 * Holds the views of one list_sgs_card_item row while it is filled in.
	 */
	private final class ListViewHolder {
		public MyImageView thumb;
		public TextView name;
		public TextView ability;
		public TextView type;
		public MyImageView rarity;
		public LinearLayout mana_layout;
	}

}
