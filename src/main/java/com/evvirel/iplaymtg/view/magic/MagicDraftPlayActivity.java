/*
 * Runs the player's side of a three-pack card draft. onCreate reads preferences and the three set
 * ids from the intent extras, builds a MyMagicDraft, deals the first pack and picks a display
 * mode, then setViews wires the toolbar and calls setCards. setCards redraws the visible cards as
 * an image grid, a two-column text grid or a single-column list. A pick goes through selectCard,
 * which has every player pick, advances draft.round and either redraws or ends the draft. The
 * draft object and showType are the shared state that every render path reads.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDataPackage;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicDraft;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;

public class MagicDraftPlayActivity extends Activity{
	
	private Context context;
	private String userName;
	private String token;
	private String showType;
	private int screenWidth;
	/**
	 * Result of MyDataPackage.checkDownloaded for the first selected set; 0 makes onCreate fall
	 * back from image mode to text mode.
	 */
	private int downStatus;
	private boolean isNight;
	private RelativeLayout page;
	private TextView packageView;
	private RelativeLayout layout;
	private TextView titleView;
	private ImageView setImg_1;
	private ScrollView scrollView;
	
	private ImageView imgItem1;
	private ImageView imgItem2;
	private ImageView imgItem3;
	private ImageView imgItem4;
	
	
	/**
	 * Holds the packs, pick marks, round counter and the player's deck; every render and pick
	 * reads or updates it.
	 */
	private MyMagicDraft draft;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_draft);
		context = this;
		SharedPreferences settings = getSharedPreferences("iplaymtg",MODE_PRIVATE);
		isNight = settings.getBoolean("isNight", false);
		userName = settings.getString("userName", "anonymous");
		screenWidth = settings.getInt("screenWidth", 720);
		showType = settings.getString("magic_draft_show_type", "image");
		token = settings.getString("Token", "");
		// The three set ids come from the launching intent's extras under the keys set1, set2 and
		// set3.
		Bundle b = this.getIntent().getExtras();    
		int set1 = b.getInt("set1");
		int set2 = b.getInt("set2");
		int set3 = b.getInt("set3");
		draft = new MyMagicDraft(this);
		draft.setSets(set1, set2, set3);
		// Deals pack 0 before any view is built, so the first setCards call has cards to show.
		draft.setCards(0);
		MyDataPackage data = new MyDataPackage(this);
		// Only the first selected set is checked, so image mode depends on that set's local data
		// alone.
		downStatus = data.checkDownloaded("magic", draft.selectedSet[0].name);
		// Image mode is kept only when that data is present; otherwise the stored preference is
		// overridden with text for this session, and the preference itself is left unchanged.
		if(showType.equals("image") && downStatus == 0){
			showType = "text";
		}
		setViews();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean flag = false;
        // Back is consumed by returning true, so leaving the draft always goes through the
        // confirmation dialog and never straight to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	showQuitDialog();
        	flag = true;
        } else {
        	flag = super.onKeyDown(keyCode, event);
        }
        return  flag;
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * The confirm button dismisses the dialog and finishes the activity, dropping the unfinished
	 * draft; cancel only dismisses it.
	 */
	private void showQuitDialog(){
		new AlertDialog.Builder(this).setTitle("退出游戏")//设置标题信息
        .setMessage("轮抽还没有结束，确定要退出游戏吗？")
		.setIcon(R.drawable.logo_iplaymtg)
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){//设置是的按钮
            public void onClick(DialogInterface dialog, int which){
                dialog.dismiss();//关闭对话框
                MagicDraftPlayActivity.this.finish();
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
                dialog.dismiss();
            }
        })
        .create().show();
    }
	
	private void setViews() {
		page = (RelativeLayout) findViewById(R.id.page);
		scrollView = (ScrollView) findViewById(R.id.magic_draft_scroll);
		titleView = (TextView) findViewById(R.id.magic_draft_title);
		Font.SetTextTypeFace(this, titleView, "zzgfylhgz");
		// draft.round counts picks across all three packs (0 to 44), so round % 15 + 1 gives the
		// pick number within the current pack, from 1 to 15.
		titleView.setText("第 " + ((draft.round % 15)+1) + " 轮");
		imgItem1 = (ImageView) findViewById(R.id.func_button_1);
		imgItem2 = (ImageView) findViewById(R.id.func_button_2);
		imgItem3 = (ImageView) findViewById(R.id.func_button_4);
		imgItem4 = (ImageView) findViewById(R.id.func_button_5);
		
		// Opens the deck view with the picks made so far, with deckId 0 and isFinished false,
		// which sets it apart from the final call in selectCard.
		imgItem1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context, "131", "pass", 1);
				Intent intent = new Intent(MagicDraftPlayActivity.this, MagicDeckActivity.class);
				intent.putExtra("deckId", 0);
				intent.putExtra("deckName", draft.deck.name);
				intent.putExtra("deckCards", draft.getDeckCards(0));
				intent.putExtra("from", 3);
				intent.putExtra("playerName", draft.deck.player);
				intent.putExtra("deckfrom", 3);
				intent.putExtra("isFinished", false);
				startActivity(intent);
			}
		});
		imgItem2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context, "132", "pass", 1);
				Intent intent = new Intent(MagicDraftPlayActivity.this, MagicManaActivity.class);
				draft.getDeckCards(0);
				intent.putExtra("cards", draft.cardIds);
				startActivity(intent);
			}
		});
		// The image and text buttons act as a two-way toggle: the active one gets alpha 1.0 and
		// the other 0.6, and cards are redrawn only when the mode actually changes.
		imgItem3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context, "133", "pass", 1);
				if(!showType.equals("image")){
					showType = "image";
					imgItem4.setAlpha(0.6F);
					imgItem3.setAlpha(1.0F);
					setCards();
				}
			}
		});
		imgItem4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context, "134", "pass", 1);
				if(!showType.equals("text")){
					showType = "text";
					imgItem4.setAlpha(1.0F);
					imgItem3.setAlpha(0.6F);
					setCards();
				}
			}
		});
		// Sets the initial toggle state from showType after onCreate's fallback, so it matches the
		// mode actually drawn.
		if(showType.equals("text")){
			imgItem4.setAlpha(1.0F);
			imgItem3.setAlpha(0.6F);
		}else{
			imgItem4.setAlpha(0.6F);
			imgItem3.setAlpha(1.0F);
		}
		/** 顶部菜单
		 */
		// 顶部菜单取消按钮
		ImageView cancel_iv = (ImageView) findViewById(R.id.magic_play_page_cancel_iv);
		cancel_iv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showQuitDialog();
			}
			
		});
		packageView = (TextView) findViewById(R.id.magic_draft_package);
		packageView.setText("1");
		setImg_1 = (ImageView) findViewById(R.id.magic_draft_package_1);
		setImg_1.setVisibility(View.GONE);
		layout = (RelativeLayout) findViewById(R.id.magic_draft_cards);
		// Places the scroll area between the top menu and the bottom bar.
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.ABOVE,R.id.bottom_bar);
		rParams.addRule(RelativeLayout.BELOW,R.id.topmenu);
		scrollView.setLayoutParams(rParams);
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
		}else{
			page.setBackgroundColor(Config.DAY_BG_ACT);
		}
		setCards();
	}
	/**
	 * Resets the scroll to the top before redrawing. A showType other than text, list or image
	 * draws nothing, and the layout keeps its old contents.
	 */
	private void setCards(){
		scrollView.setScrollY(0);
		if(showType.equals("text")){
			setTextCards();
		}else if(showType.equals("list")){
			setListCards();
		}else if(showType.equals("image")){
			setImgCards();
		}
	}
	@Override
	public void finish(){
		super.finish();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Draws the current pack as a two-column image grid, with a select button under each card that
	 * has not been picked yet.
	 */
	private void setImgCards(){
		int lid = draft.getLid(0);
		final MyMagicCard[] cards = draft.allCards.get(lid);
		int[] marks = draft.selectedMarks.get(lid);
		layout.removeAllViews();
		int number = 0;
		// Counts the unpicked slots (mark not 1), then fills cids with their card ids in slot
		// order; the card view receives this array along with the tapped id.
		for(int i=0;i < 15;i++){
			if(marks[i] != 1){
				number++;
			}
		}
		int[] cids = new int[number];
		int n = 0;
		for(int i=0;i < 15;i++){
			if(marks[i] != 1){
				cids[n] = cards[i].id;
				n++;
			}
		}
		n = 0;
		// n counts only shown cards, so ids and grid positions stay packed even when earlier slots
		// are already taken.
		for(int i=0;i<15;i++){
			if(marks[i] != 1){
				MyMagicCard myCard = cards[i];
				MyImageView img = new MyImageView(this);
				img.setMyImage(null, myCard.getImgPath("card", myCard.cardSet, myCard.serial), myCard.getImgUrl(myCard.cardSet, myCard.serial), myCard.getDefaultImgPath("card"), Config.options);
				img.setTag(R.id.tag_first, "card" + i);
				img.setTag(R.id.tag_second, "card" + cards[i].id);
				// Each image gets id 12345+n so later cells can be placed relative to it. The
				// select view has no id, so the offsets below always point to images.
				img.setId(12345+n);
				// With the default width of 720, each image is (720-20)/2 = 350 px wide and
				// 700*37/53 = 488 px tall.
				RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams((screenWidth-20)/2,(screenWidth-20)*37/53);
				if(n < 2){
					iParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}else{
					// 12343+n is the image two cells back, which is the one directly above in a
					// two-column grid. For example, n=3 sits below id 12346 (n=1) and right of id
					// 12347 (n=2). The top margin, 720*5/48 = 75 px, leaves room for the select
					// button under the row above.
					iParams.addRule(RelativeLayout.BELOW,12343+n);
					iParams.setMargins(0, (screenWidth*5/48), 0, 0);
				}
				if(n%2 == 0){
					iParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}else{
					iParams.addRule(RelativeLayout.RIGHT_OF,12344+n);
				}
				img.setLayoutParams(iParams);
				img.setPadding((screenWidth-20)/80, 6, (screenWidth-20)/80, 0);
				img.setAlpha(1f);
				img.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// tag_second holds "card" plus the card id, so substring(4) gives the id
						// passed to the card view.
						int sid = Integer.parseInt(((String)v.getTag(R.id.tag_second)).substring(4));
						Intent intent = new Intent(MagicDraftPlayActivity.this, MagicCardActivity.class);
						intent.putExtra("id", sid);
						intent.putExtra("cids", cids);
						startActivity(intent);
					}	
				});
				layout.addView(img);
				TextView selectView = new TextView(context);
				int margin = (screenWidth-20)/80;
				// The button is as wide as the image minus its left and right padding. At width
				// 720 the padding is 700/80 = 8, so the button is 350-16 = 334 px wide and 720/12
				// = 60 px tall.
				RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams((screenWidth-20)/2-margin*2, screenWidth/12);
				sParams.addRule(RelativeLayout.ALIGN_LEFT,12345+n);
				sParams.addRule(RelativeLayout.BELOW,12345+n);
				sParams.setMargins(margin, 6, 0, 0);
				selectView.setLayoutParams(sParams);
				selectView.setText("选择");
				selectView.setTextColor(Color.BLACK);
				selectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/25);
				selectView.setGravity(Gravity.CENTER);
				selectView.setBackgroundResource(R.drawable.btn_green_color_selector);
				// This tag holds the slot index i, not the card id, so selectCard receives a
				// position in the pack.
				selectView.setTag("card"+i);
				selectView.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						int cid = Integer.parseInt(((String)v.getTag()).substring(4));
						// Disabling the button at once keeps a second tap from submitting a second
						// pick before the redraw.
						v.setClickable(false);
						selectCard(cid);
					}
				});
				layout.addView(selectView);
				
				// Slot 13 marked "special" gets a foil overlay aligned to the top-left of its
				// image.
				if(i == 13 && cards[i].special.equals("special")){
					ImageView specialCard = new ImageView(this);
					specialCard.setImageResource(R.drawable.magic_draft_foil);
					specialCard.setScaleType(ImageView.ScaleType.FIT_CENTER);
					RelativeLayout.LayoutParams iParams3 = new RelativeLayout.LayoutParams((screenWidth-70)/2,(screenWidth-62)*37/53);
					iParams3.addRule(RelativeLayout.ALIGN_LEFT,12345+n);
					iParams3.addRule(RelativeLayout.ALIGN_TOP,12345+n);
					iParams3.setMargins(12, 15, 0, 0);
					specialCard.setLayoutParams(iParams3);
					layout.addView(specialCard);
				}
				
				n++;
			}	
		}
	}
	
	/**
	 * Draws the pack as a two-column grid of inflated text rows, each filled from the card's local
	 * record.
	 */
	private void setTextCards(){
		int lid = draft.getLid(0);
		MyMagicCard[] cards = draft.allCards.get(lid);
		int[] marks = draft.selectedMarks.get(lid);
		layout.removeAllViews();
		
		// 使用LayoutInflater来填布局
		LayoutInflater mInflater = LayoutInflater.from(context);
		MyMagicSet set = new MyMagicSet(context);
		
		// One MyMagicCard is reused as a buffer: getLocalCard reloads it for each slot, and myCard
		// is only an alias, so every field must be read within the same iteration.
		MyMagicCard tCard = new MyMagicCard(context);
		int number = 0;
		for(int i=0;i < 15;i++){
			if(marks[i] != 1){
				number++;
			}
		}
		int[] cids = new int[number];
		int n = 0;
		for(int i=0;i < 15;i++){
			if(marks[i] != 1){
				cids[n] = cards[i].id;
				n++;
			}
		}
		n = 0;
		for(int i=0;i<15;i++){
			if(marks[i] != 1){
				View view = mInflater.inflate(R.layout.list_magic_draft_text_card1, layout,false);
				// view的集和持有者
				TextViewHolder holder = new TextViewHolder();
				// The row tag is "cid" plus the card id, which is why the click handler strips
				// three characters.
				view.setTag("cid" + cards[i].id);
				
				tCard.getLocalCard(cards[i].id);
				MyMagicCard myCard = tCard;
				
				holder.cName = (TextView)view.findViewById(R.id.cName);
				holder.type = (TextView)view.findViewById(R.id.type);
				holder.rarity = (MyImageView)view.findViewById(R.id.rarity);
				holder.colors = (LinearLayout)view.findViewById(R.id.colors);
				holder.select = (TextView)view.findViewById(R.id.select);
				holder.attack_defence = (TextView)view.findViewById(R.id.attack_defence);
				holder.rule = (TextView)view.findViewById(R.id.cRule);
				if(isNight){
					holder.cName.setTextColor(Config.NIGHT_TXT_COLOR);
					holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
					holder.attack_defence.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
					holder.rule.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				}
				// The special card in slot 13 is marked with a suffix and a gold name colour
				// instead of an overlay.
				if(i == 13 && cards[i].special.equals("special")){
					holder.cName.setText(myCard.cName + " (闪)");
					holder.cName.setTextColor(Color.rgb(255, 201, 14));
				}else{
					holder.cName.setText(myCard.cName);
				}
				Font.SetTextTypeFace(this, holder.cName,"MFLangQian_Noncommercial-Regular");
				if(myCard.subType != null && myCard.subType.length() > 0){
					holder.type.setText(myCard.mainType + " ~ " + myCard.subType);
				}else{
					holder.type.setText(myCard.mainType);
				}
				holder.rule.setText(myCard.cRule);
				// Power and toughness appear only when their sum is positive, so cards with no
				// stats leave the field empty.
				if((myCard.attack+myCard.defense) > 0){
					holder.attack_defence.setText(myCard.attack+"/"+myCard.defense);
				}
				holder.rarity.setMyImage(null, set.getImgPath("rarity", myCard.cardSet, myCard.rarity), set.getRarityUrl(myCard.cardSet, myCard.rarity), "img/magic/magic_card_default.png", Config.options);
				set.setColors(holder.colors, myCard.mana, 0, "color", myCard.cardSet);
				
				view.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						int id = Integer.parseInt(((String)v.getTag()).substring(3));
						Bundle bundle = new Bundle(); 
				    	bundle.putInt("id", id);  
				        bundle.putIntArray("cids", cids); 
						Intent intent = new Intent(context, MagicCardActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}	
				});
				// The select handler captures the slot index, matching what the image-mode button
				// passes to selectCard.
				final int nO = i;
				holder.select.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						view.setClickable(false);
						v.setClickable(false);
						selectCard(nO);
					}	
				});
				RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams((screenWidth-30)/2, LayoutParams.WRAP_CONTENT);
				// Uses the same two-column placement as image mode: the first two rows align to
				// the top, and row n goes below id 12343+n, the row two positions earlier.
				if((n)<2){
					vParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}else{
					vParams.addRule(RelativeLayout.BELOW,12343+n);
					vParams.setMargins(0, 10, 0, 0);
				}
				if(n%2 == 0){
					vParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}else{
					vParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
				view.setId(12345+n);
				n++;
				view.setLayoutParams(vParams);
				// Rows are drawn at alpha 0.7.
				view.setAlpha(0.7F);
				layout.addView(view); 
			}			
		}
	}

	/**
	 * Draws the pack as a single column of list rows, each placed below the one before it.
	 */
	private void setListCards(){
		int lid = draft.getLid(0);
		MyMagicCard[] cards = draft.allCards.get(lid);
		int[] marks = draft.selectedMarks.get(lid);
		layout.removeAllViews();
		// 使用LayoutInflater来填布局
		LayoutInflater mInflater = LayoutInflater.from(context);
		MyMagicSet set = new MyMagicSet(context);
		int number = 0;
		for(int i=0;i < 15;i++){
			if(marks[i] != 1){
				number++;
			}
		}
		int[] cids = new int[number];
		int n = 0;
		for(int i=0;i < 15;i++){
			if(marks[i] != 1){
				cids[n] = cards[i].id;
				n++;
			}
		}
		n = 0;
		for(int i=0;i < 15;i++){
			if(marks[i] != 1){
				View view = mInflater.inflate(R.layout.list_magic_draft_list_card, layout,false);
				// view的集和持有者
				ListViewHolder holder = new ListViewHolder();
				final MyMagicCard card = cards[i];
				holder.cName = (TextView)view.findViewById(R.id.cName);
				holder.eName = (TextView)view.findViewById(R.id.eName);
				holder.type = (TextView)view.findViewById(R.id.type);
				holder.rarity = (MyImageView)view.findViewById(R.id.rarity);
				holder.colors = (LinearLayout)view.findViewById(R.id.colors);
				holder.btn = (Button)view.findViewById(R.id.btn);
				// The foil label here depends on slot 0 and the rarity of the card in slot 1,
				// unlike the slot-13 rule used by the other two modes.
				if(i==0 && cards[1].rarity.contains("Rare")){
					holder.cName.setText(card.cName+" (闪)");
					holder.cName.setTextColor(Color.rgb(255, 201, 153));
				}else{
					holder.cName.setText(card.cName);
				}
				holder.eName.setText(card.eName);
				holder.type.setText(card.type);
				holder.rarity.setMyImage(null, set.getImgPath("rarity", card.cardSet, card.rarity), set.getRarityUrl(card.cardSet, card.rarity), "img/sgs/sgs_card_small.png", Config.options);
				set.setColors(holder.colors, card.mana, screenWidth);
				// The captured card gives the id directly, so this row needs no tag parsing.
				view.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle(); 
				    	bundle.putInt("id", card.id);  
				        bundle.putIntArray("cids", cids); 
						Intent intent = new Intent(context, MagicCardActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}	
				});
				final int nO = i;
				holder.btn.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						view.setClickable(false);
						v.setClickable(false);
						selectCard(nO);
					}	
				});
				RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(screenWidth-20, LayoutParams.WRAP_CONTENT);
				// The first row aligns to the top, and every later row sits below id 12345+n-1,
				// the row just before it.
				if(n==0){
					vParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}else{
					vParams.addRule(RelativeLayout.BELOW,12345+n-1);
				}
				view.setId(12345+n);
				n++;
				view.setLayoutParams(vParams);
				view.setAlpha(0.7F);
				layout.addView(view); 
			}			
		}
	}
	
	// 玩家选牌，其余玩家自动选牌，然后推进轮次或结束轮抽
	private void selectCard(int cid){
		
		// Rounds 0 to 44 cover three packs of 15 picks; once round reaches 45, further calls do
		// nothing.
		if(draft.round < 45){
			draft.pickCards(0, cid);
			for(int i = 1;i < draft.player_number;i ++){
				draft.pickCards(i, 0);
			}
			draft.pickCards(cid);
			draft.round ++;
			// After the 45th pick the draft is closed with the user name and posted with the
			// stored token. The finished deck then opens with isFinished true, and this activity
			// closes.
			if(draft.round == 45){
				draft.endGame(userName);
				draft.postDraft(token);
				Intent intent = new Intent(MagicDraftPlayActivity.this, MagicDeckActivity.class);
				intent.putExtra("deckId", draft.deck.id);
				intent.putExtra("deckName", draft.deck.name);
				intent.putExtra("deckCards", draft.getDeckCards(0));
				intent.putExtra("from", 3);
				intent.putExtra("playerName", draft.deck.player);
				intent.putExtra("deckfrom", 3);
				intent.putExtra("isFinished", true);
				startActivity(intent);
				MagicDraftPlayActivity.this.finish();
			}else{
				// Each 15 picks the next pack is dealt: pack 1 at round 15 and pack 2 at round 30.
				// The pack counter goes to 2 and then 3.
				if(draft.round == 15){
					draft.setCards(1);
					packageView.setText("2");
					int s1 = draft.selectedSet[0].id;
					int s2 = draft.selectedSet[1].id;
				}else if(draft.round == 30){
					draft.setCards(2);
					packageView.setText("3");
					int s2 = draft.selectedSet[1].id;
					int s3 = draft.selectedSet[2].id;
				}
				// Updates the title with the pick number within the pack before redrawing, so
				// round 15 shows pick 1 of the new pack.
				titleView.setText("第"+(draft.round % 15 + 1)+"轮");
				setCards();
			}
		}
	}
	/** ListView控件元素集合
	 */
	private final class ListViewHolder {
		public TextView cName;
		public TextView eName;
		public TextView type;
		public MyImageView rarity;
		public LinearLayout colors;
		public Button btn;
	}

	/** 文字卡牌控件元素集合
	 */
	private final class TextViewHolder {
		public TextView cName;
		public TextView type;
		public MyImageView rarity;
		public TextView rule;
		public LinearLayout colors;
		public TextView select;
		public TextView attack_defence;
	}
	
}
