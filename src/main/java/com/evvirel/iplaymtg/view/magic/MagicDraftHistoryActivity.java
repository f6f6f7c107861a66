/*
 * Replays a saved draft pick by pick. It loads a deck by the id in the launching intent; if the
 * stored round data is too short, it fetches the deck's cards on a background thread and posts
 * back to the main thread through a handler. Once round data is ready, filterRounds prepares the
 * draft and setViews wires up the title, pack counter, mode buttons and card area. Each round
 * change, from the next button or a horizontal swipe, moves draft.round and redraws the current
 * pack as images, text or a list, dimming every card not picked that round. Reaching round 45
 * shows the deck score and opens the finished deck screen.
 */
package com.evvirel.iplaymtg.view.magic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicDraft;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.view.MyImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MagicDraftHistoryActivity extends Activity {
	private Context context;
	/**
	 * Read from preferences in onCreate; in list mode, when false and Wi-Fi is off, thumbnails get
	 * no download URL.
	 */
	private boolean ShowCardImg=true;
	private RelativeLayout layout;
	private String type;
	private int screenWidth;
	private TextView titleView,packageView;
	private Button nextBtn;
	private ImageButton controlBtn;
	private MyMagicDraft draft;
	private RelativeLayout page;
	private PopupWindow menus;
    /**
     * One of "image", "text" or "list", chosen by setCards; the mode buttons only switch between
     * image and text, so "list" comes only from the stored preference.
     */
    private String showType;
    /**
     * Rebuilt on every render with the ids of the cards shown, in display order, then copied into
     * cids, which each card's click handler passes to the detail screen.
     */
    private List<Integer> ids = new ArrayList<Integer>();
    private int[] cids;
    private boolean isNight;
	private ImageView imgItem1,imgItem2,imgItem3,imgItem4;
	/**
	 * Result of the download check for the first selected set; 0 forces text mode in setViews.
	 */
	private int downStatus;
    private ConnStatus connStatus;
    private ScrollView scrollView;

    /**
     * Darkens the pressed view and restores it on release or cancel; returning false lets the
     * normal click still fire.
     */
    private View.OnTouchListener myTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.color.rect_alpha_128);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.color.rect_alpha_96);
					break;
			}
			return false;
		}
	};

	/**
	 * Raw X of the last ACTION_DOWN; 0 means no press is being tracked.
	 */
	private float flingStart = 0;

    private Handler mHandler = new MyHandler(this);
    /**
     * Holds the activity weakly so a late message cannot keep a finished screen alive; it is
     * created with the activity on the main thread, so handleMessage can safely rebuild views.
     */
    private static class MyHandler extends Handler {
        WeakReference<MagicDraftHistoryActivity> mActivity;

        MyHandler(MagicDraftHistoryActivity activity) {
            mActivity =new WeakReference<MagicDraftHistoryActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg)
        {
            // Any message, whatever its code, triggers filterRounds; if the activity has already
            // been collected, the message is dropped.
            MagicDraftHistoryActivity activity = mActivity.get();
            if(activity!=null){
				activity.filterRounds();
            }
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_magic_draft_history);
        context = this;
        // Defaults apply on first run, for example a 720 px screen width and image mode.
        SharedPreferences settings = getSharedPreferences("iplaymtg", 0);
        screenWidth = settings.getInt("screenWidth", 720);
		showType = settings.getString("magic_draft_show_type", "image");
		ShowCardImg = settings.getBoolean("ShowCardImg", true);
		isNight = settings.getBoolean("isNight", false);
		connStatus = new ConnStatus(this);

        Bundle extras = getIntent().getExtras();
        // Assumes the launching intent always carries extras; a missing bundle would fail here.
        int deckId = extras.getInt("deckId");
		type = extras.getString("deckType");

        draft = new MyMagicDraft(this);
        draft.deck.getlocalDeck(deckId);
		// Round data of 10 or more characters is treated as usable locally; otherwise the id is
		// stored on the deck and the data is fetched remotely.
		if(draft.deck.rounds!=null&&draft.deck.rounds.length()>=10){
			filterRounds();
		}else{
			draft.deck.id = deckId;
			new GetHttpMagicDeckRound().start();
		}
	}
	
	private class GetHttpMagicDeckRound extends Thread {
        @Override
        public void run() {
        	// Without a mobile or Wi-Fi connection, nothing is fetched and no message is sent, so
        	// setViews never runs and titleView stays null, which also disables swipes.
        	ConnStatus connStatus = new ConnStatus(context);
        	if(connStatus.getMobileStatus()||connStatus.getWifiStatus()){
        		draft.deck.getDeckCards(draft.deck.id);
        		mHandler.sendEmptyMessage(273);
        	}
        }
	}
	
	/**
	 * Must run on the main thread because setViews touches the layout; it is called directly from
	 * onCreate or through mHandler after a fetch.
	 */
	private void filterRounds(){
    	draft.filterRounds();
        setViews();
	}

	@Override
    public void finish() {
    	// Closes a popup that is still showing before the activity goes away.
    	if(menus != null){
    		if (menus.isShowing()) {
    			menus.dismiss();
    		}
    	    menus = null;
    	}
        super.finish();
    }
	
	/*
	 * type: true - next round; false - previous round.
	 */
	private void nextRound(boolean type){
		// The steps run in opposite orders: going back decrements first and then rewinds the
		// picks, while going forward applies the current round's picks and then increments.
		if(!type){
			if(draft.round==0){
				return;
			}else{
				draft.round--;
				draft.filterRounds_nextRounds(false);
			}
		}else{
			draft.filterRounds_nextRounds(true);
			draft.round++;
		}
		// Rounds run from 0 to 44, fifteen per pack, so 45 means the draft is complete and the
		// score is shown instead of cards.
		if(draft.round==45){
	    	new AlertDialog.Builder(context)  
	        .setIcon(android.R.drawable.ic_dialog_info)
	        .setTitle("轮抽得分")  
	        .setMessage("套牌得分是： "+draft.deck.score+"分")  
	        .setPositiveButton("确定",  
	        new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int which) {
	        		Intent i = new Intent(MagicDraftHistoryActivity.this,MagicDeckActivity.class);
	        		i.putExtra("deckId", draft.deck.id);
	        		i.putExtra("from", 3);
	        		i.putExtra("playerName", draft.deck.player);
	        		i.putExtra("deckfrom", 3);
					i.putExtra("isFinished", true);
	        		i.putExtra("deckName", draft.deck.name);
	        		i.putExtra("deckCards", draft.deck.cards);
	            	startActivity(i);
	    			finish();
	        	}
	        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
	        	@Override
	        	public void onCancel(DialogInterface dialog) {
	        		// There is no round after the last one, so a dismissed score closes the screen.
	        		finish();
	        	}
	        }).create().show();
		}else{
			// Crossing a pack boundary reloads that pack's cards: moving back to round 14 restores
			// pack 1, moving forward to 15 or back to 29 loads pack 2, and moving forward to 30
			// loads pack 3.
			if((!type&&draft.round==14)){
				draft.filterRounds_setCards(0);
				packageView.setText("1");
			}
			if((type&&draft.round==15)||(!type&&draft.round==29)){
				draft.filterRounds_setCards(1);
				packageView.setText("2");
			}
			if(type&&draft.round==30){
				draft.filterRounds_setCards(2);
				packageView.setText("3");
			}

			// The title shows the round within the current pack; for example, round 17 gives 17 %
			// 15 + 1 = 3.
			titleView.setText("第"+(draft.round%15+1)+"轮");
			int from = draft.round;
			setCards();
	    }
	}

    private void setViews(){
        page = (RelativeLayout) findViewById(R.id.page);

        ImageView mCancel = (ImageView) findViewById(R.id.magic_history_draft_page_cancel_iv);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.magic_draft_scroll);
		titleView = (TextView) findViewById(R.id.magic_draft_title);
		titleView.setText("第"+(draft.round%15+1)+"轮");
		nextBtn = (Button) findViewById(R.id.magic_draft_next);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nextRound(true);
			}
		});
    	nextBtn.setOnTouchListener(myTouchListener);

		packageView = (TextView) findViewById(R.id.magic_draft_package);
		packageView.setText("1");

		// Every first render starts on pack 1, matching the counter set just above.
		draft.filterRounds_setCards(0);

		MyDataPackage dataPackage = new MyDataPackage(this);
		// Image mode needs the first selected set's data downloaded; when the check returns 0, the
		// screen falls back to text.
		downStatus = dataPackage.checkDownloaded("magic",draft.selectedSet[0].name);
		if(showType.equals("image")&&downStatus==0){
			showType = "text";
		}

		imgItem1 = (ImageView) findViewById(R.id.func_button_1);
		imgItem2 = (ImageView) findViewById(R.id.func_button_2);
		imgItem3 = (ImageView) findViewById(R.id.func_button_4);
		imgItem4 = (ImageView) findViewById(R.id.func_button_5);
		
		imgItem1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MagicDraftHistoryActivity.this,MagicDeckActivity.class);
				i.putExtra("deckId", draft.deck.id);
				i.putExtra("deckName", draft.deck.name);
				i.putExtra("deckCards", draft.deck.cards);
				i.putExtra("from", 3);
				i.putExtra("playerName", draft.deck.player);
				i.putExtra("deckfrom", 3);
				i.putExtra("isFinished", true);
				startActivity(i);
			}
		});

		imgItem2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MagicDraftHistoryActivity.this,MagicManaActivity.class);
				i.putExtra("cards", draft.getCardIds(draft.deck.cards));
				startActivity(i);
			}
		});
		// The image and text buttons act as a toggle: the active mode is drawn at full opacity and
		// the other at 0.6, and a redraw happens only when the mode actually changes.
		imgItem3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
			public void onClick(View arg0) {
				if(!showType.equals("text")){
					showType = "text";
					imgItem4.setAlpha((float) 1);
					imgItem3.setAlpha((float) 0.6);
					setCards();
				}
			}
		});
		if(showType.equals("text")){
			imgItem4.setAlpha((float) 1);
			imgItem3.setAlpha((float) 0.6);
		}else{
			imgItem4.setAlpha((float) 0.6);
			imgItem3.setAlpha((float) 1);
		}
		layout = (RelativeLayout) findViewById(R.id.magic_draft_cards);
		
		if(isNight){
    		page.setBackgroundColor(Config.NIGHT_BG_ACT);
    	}
		setCards();
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
    protected void onDestroy() {
       super.onDestroy();
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled=false;

		// a horizontal swipe wider than a quarter of the screen switches rounds
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			flingStart = ev.getRawX();
		} else if(ev.getAction() == MotionEvent.ACTION_UP){
			float flingEnd = ev.getRawX();
			// titleView being non-null shows that setViews has run; flingStart being above 0
			// ensures a DOWN was seen for this gesture.
			if(titleView!=null && flingStart>0&&Math.abs(flingEnd - flingStart) > screenWidth/4 ){
				if(flingEnd>flingStart){
					nextRound(false);
				}else{
					nextRound(true);
				}
				// A consumed swipe is not passed to the children, so the UP cannot also trigger a
				// click underneath.
				handled = true;
			}
			flingStart = 0;
		}

		if(menus != null && menus.isShowing()&&ev.getY()>100) {
			menus.dismiss();
			controlBtn.setAlpha((float) 0.6);
		}
		if(!handled){
			handled = super.dispatchTouchEvent(ev);
		}
		return handled;
	}

	/**
	 * Any other showType value leaves the card area empty.
	 */
	private void setCards(){
		if(showType.equals("text")){
			setTextCards();
		}else if(showType.equals("list")){
			setListCards();
		}else if(showType.equals("image")){
			setImgCards();
		}
	}

	private void setImgCards(){
		// Each renderer reads the current pack's 15 cards and their marks, skips slots marked 1,
		// and dims every shown card except the one at index cid.
		int lid = draft.getLid(0);
		final MyMagicCard[] cards = draft.allCards.get(lid);
		int[] marks = draft.selectedMarks.get(lid);

		int cid = draft.filterRounds_getPickCard(0);
		
	    layout.removeAllViews();
		ids.clear();
		int i,j = 0,posY = 0;
		for(i=0;i<15;i++){
			if(marks[i]==1){
				continue;
			}
			ids.add(cards[i].id);
			
    		MyImageView img = new MyImageView(this);
    		img.setMyImage(null, cards[i].getImgPath("card",cards[i].cardSet,cards[i].serial), cards[i].getImgUrl(cards[i].cardSet,cards[i].serial), cards[i].getDefaultImgPath("card"), Config.options);
    		img.setTag(cards[i].id);
    		// View ids are 12345 plus the count of cards already shown, so they stay contiguous
    		// even when slots are skipped; the rules below refer to earlier cards by these ids.
    		img.setId(j+12345);
    		
    		// Two-column grid: with a width of 720, each cell is 350 wide and 700 * 37 / 53 = 488
    		// tall.
    		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((screenWidth-20)/2, (screenWidth-20)*37/53);
			if(j<2){
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}else{
				// A card sits below the card two positions earlier (same column) and to the right
				// of the previous card.
				lp.addRule(RelativeLayout.BELOW, j+12343);
			}
			if(j%2==0){
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else{
				lp.addRule(RelativeLayout.RIGHT_OF, j+12344);
			}
			img.setLayoutParams(lp);
			img.setPadding((screenWidth-20)/80, 6, (screenWidth-20)/80, 0);
			if(i!=cid){
				img.setAlpha((float)0.4);
			}else{
				if(j>1){
					// Scrolls the picked card toward mid-screen; for example, j = 5 on a 720
					// screen gives (2 * 700 * 37 / 53) - 360 = 977 - 360 = 617.
					posY = ((j/2)*(screenWidth-20)*37/53)-screenWidth/2;
				}
			}
    		img.setOnClickListener(new View.OnClickListener() {
            	@Override
    			public void onClick(View v) {
            		// The click reads the id from the tag and passes the cids array as it stands
            		// at click time, which is the list built after this loop.
            		int id = (Integer) v.getTag();
            		Intent i = new Intent(MagicDraftHistoryActivity.this,MagicCardActivity.class);
				    i.putExtra("id", id);
				    i.putExtra("index", -1);
					i.putExtra("cids", cids);
					startActivity(i);
    			}
            });
    		layout.addView(img);
    		
    		// Slot 0 gets a foil overlay, aligned to this card's id, when the card in slot 1 has a
    		// rarity containing "Rare".
    		if(i==0 && cards[1].rarity.contains("Rare")){
	    		ImageView flash = new ImageView(this);
				flash.setImageResource(R.drawable.magic_draft_foil);
				flash.setScaleType(ImageView.ScaleType.FIT_CENTER);
				RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams((screenWidth-70)/2, (screenWidth-62)*37/53);
				lp3.addRule(RelativeLayout.ALIGN_LEFT, j+12345);
				lp3.addRule(RelativeLayout.ALIGN_TOP, j+12345);
				lp3.setMargins(12, 15, 0, 0);
				flash.setLayoutParams(lp3);
				layout.addView(flash);
			}
			j++;
		}

		int size = ids.size();
		cids = new int[size];
		for(i=0;i<size;i++){
			cids[i] = ids.get(i);
		}

		scrollView.setScrollY(posY);
	}
	
	private void setTextCards(){
		int lid = draft.getLid(0);
		final MyMagicCard[] cards = draft.allCards.get(lid);
		int[] marks = draft.selectedMarks.get(lid);
		int cid = draft.filterRounds_getPickCard(0);
		
	    layout.removeAllViews();
	    LayoutInflater mInflater = LayoutInflater.from(context);
	    MyMagicSet set = new MyMagicSet(context);
		// A single card object is reloaded for each row, and card is only an alias of it, so
		// nothing from it may be kept for later use.
		MyMagicCard tCard = new MyMagicCard(context),card;
		ids.clear();
		int i,j = 0,posY = 0;
		for(i=0;i<15;i++){
			if(marks[i]==1){
				continue;
			}
			ids.add(cards[i].id);
			
			View view = mInflater.inflate(R.layout.list_magic_draft_text_card1, layout, false);
			TextViewHolder holder = new TextViewHolder();
			
            // Because the card object is shared, the click handler recovers the id from this tag
            // by dropping the three-character prefix.
            view.setTag("cid"+cards[i].id);
            tCard.getLocalCard(cards[i].id);
            card = tCard;
            holder.cName = (TextView) view.findViewById(R.id.cName);
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.rarity = (MyImageView) view.findViewById(R.id.rarity);
            holder.colors = (LinearLayout) view.findViewById(R.id.colors);
            holder.select = (TextView) view.findViewById(R.id.select);
            holder.attack_defence = (TextView) view.findViewById(R.id.attack_defence);
            holder.rule = (TextView) view.findViewById(R.id.cRule);
            
            holder.select.setVisibility(View.GONE);
            
            if(isNight){
                holder.cName.setTextColor(Config.NIGHT_TXT_COLOR);
            	holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            	holder.attack_defence.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
        		holder.rule.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            }

            if(i==0 && cards[1].rarity.contains("Rare")){
            	holder.cName.setText(card.cName+" (闪)");
            	holder.cName.setTextColor(Color.rgb(255,201,153));
            }else{
            	holder.cName.setText(card.cName);
            }
            if(card.subType!=null&&card.subType.length()>0){
            	holder.type.setText(card.mainType+" ~ "+card.subType);
            }else{
            	holder.type.setText(card.mainType);
            }
            holder.rule.setText(card.cRule);
            // Power and toughness appear only when their sum is positive; otherwise the field
            // keeps its layout default.
            if((card.attack+card.defense)>0){
            	holder.attack_defence.setText(card.attack+"/"+card.defense);
            }
            holder.rarity.setMyImage(null, set.getImgPath("rarity",card.cardSet,card.rarity), set.getRarityUrl(card.cardSet,card.rarity), "img/magic/magic_card_default.png", Config.options);
            set.setColors(holder.colors,card.mana,screenWidth);

            view.setOnClickListener(new View.OnClickListener() {
            	@Override
    			public void onClick(View v) {
            		int id = Integer.parseInt(((String) v.getTag()).substring(3));
            		Intent i = new Intent(context,MagicCardActivity.class);
				    i.putExtra("id", id);
				    i.putExtra("index", -1);
					i.putExtra("cids", cids);
					startActivity(i);
    			}
            });
            
            // Two columns of variable height: each row after the first goes below the card two
            // positions back with a 10 px gap, and odd positions align to the right edge.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((screenWidth-30)/2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if(j<2){
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}else{
				lp.addRule(RelativeLayout.BELOW, j+12345-2);
				lp.setMargins(0, 10, 0, 0);
			}
			if(j%2==0){
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else{
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			view.setId(j+12345);
			if(cid!=i){
				view.setAlpha((float)0.4);
			}else{
				if(j>1){
					// Uses a fixed estimate of 216 px per position; for example, j = 4 on a 720
					// screen gives 864 - 360 = 504.
					posY = j*216-screenWidth/2;
				}
			}
			j++;
			view.setLayoutParams(lp);
			layout.addView(view);
		}

		int size = ids.size();
		cids = new int[size];
		for(i=0;i<size;i++){
			cids[i] = ids.get(i);
		}

		scrollView.setScrollY(posY);
	}
	
	/**
	 * Groups one list row's views while it is filled in; a new holder is made for each row and is
	 * never stored on the view.
	 */
	private final class ListViewHolder {
        public MyImageView thumb,rarity;
        public TextView cName,eName,type;
        public LinearLayout colors;
    }
	
	private void setListCards(){
		int lid = draft.getLid(0);
		final MyMagicCard[] cards = draft.allCards.get(lid);
		int[] marks = draft.selectedMarks.get(lid);
		int cid = draft.filterRounds_getPickCard(0);
		
	    layout.removeAllViews();
	    
	    LayoutInflater mInflater = LayoutInflater.from(context);
	    MyMagicSet set = new MyMagicSet(context);
		ids.clear();
		int i,j = 0, posY = 0;
		for(i=0;i<15;i++){
			if(marks[i]==1){
				continue;
			}
			ids.add(cards[i].id);
			
			View view = mInflater.inflate(R.layout.list_magic_card_item, layout, false);
			ListViewHolder holder = new ListViewHolder();
            // Captured per row, so each click handler opens its own card, unlike the shared object
            // in text mode.
            final MyMagicCard card = cards[i];
            holder.cName = (TextView) view.findViewById(R.id.cName);
            holder.eName = (TextView) view.findViewById(R.id.eName);
            holder.thumb = (MyImageView) view.findViewById(R.id.thumb);
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.rarity = (MyImageView) view.findViewById(R.id.rarity);
            holder.colors = (LinearLayout) view.findViewById(R.id.colors);
            
            // When card images are turned off and Wi-Fi is off, the thumbnail is given only its
            // local path with no URL.
            if(!ShowCardImg&&!connStatus.getWifiStatus()){
            	holder.thumb.setCropImage(null, card.getImgPath("thumb",card.cardSet,card.id), null, "img/magic/magic_card_default.png", 0, false, Config.options);
            }else{
            	holder.thumb.setCropImage(null, card.getImgPath("thumb",card.cardSet,card.id), card.getThumbUrl(card.cardSet,card.serial), "img/magic/magic_card_default.png", 0, false, Config.options);
            }

            if(i==0 && cards[1].rarity.contains("Rare")){
            	holder.cName.setText(card.cName+" (闪)");
            	holder.cName.setTextColor(Color.rgb(255,201,153));
            }else{
            	holder.cName.setText(card.cName);
            }
            holder.eName.setText(card.eName);
            holder.type.setText(card.type);
            holder.rarity.setMyImage(null, card.getImgPath("rarity",card.cardSet,card.rarity), set.getRarityUrl(card.cardSet,card.rarity), "img/magic/magic_card_default.png", Config.options);
            set.setColors(holder.colors,card.mana,0,"color",card.cardSet);

            view.setOnClickListener(new View.OnClickListener() {
            	@Override
    			public void onClick(View v) {
            		Intent i = new Intent(context,MagicCardActivity.class);
				    i.putExtra("id", card.id);
				    i.putExtra("index", -1);
					i.putExtra("cids", cids);
					startActivity(i);
    			}
            });
            
            // Single column: each row sits below the previous one by id, with a 3 px bottom
            // margin.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth-20, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if(j==0){
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}else{
				lp.addRule(RelativeLayout.BELOW, j+12345-1);
			}
			lp.setMargins(0, 0, 0, 3);
			view.setId(j+12345);
			view.setLayoutParams(lp);
			// The picked row gets a darker background and higher opacity (128 and 0.8) than the
			// rest (64 and 0.5).
			if(cid!=i){
				view.setBackgroundColor(Color.argb(64, 0, 0, 0));
				view.setAlpha((float)0.5);
			}else{
				view.setBackgroundColor(Color.argb(128, 0, 0, 0));
				view.setAlpha((float)0.8);
				
				if(j>3){
					// Scrolling starts only after the fourth row; for example, j = 6 on a 720
					// screen gives 960 - 360 = 600.
					posY = j*160-screenWidth/2;
				}
			}
			layout.addView(view);
			j++;
		}

		int size = ids.size();
		cids = new int[size];
		for(i=0;i<size;i++){
			cids[i] = ids.get(i);
		}

		scrollView.setScrollY(posY);
	}

	
	/**
	 * Groups one text-mode cell's views; the select view is always hidden in this screen.
	 */
	private final class TextViewHolder {
        public TextView cName,type,rule,select,attack_defence;
        public LinearLayout colors;
        public MyImageView rarity;
    }
}
