/*
 * Runs the card draft screen for one local player. Four set ids arrive as intent extras,
 * MySgsDraftPlay is built over them, and player 0's current pack is drawn in one of three display
 * modes. Each pick goes through selectCard, which records player 0's choice, calls pickCards with
 * 0 for every other seat, advances the round counter and redraws. A fresh pack is dealt whenever
 * the round count reaches a multiple of ROUND_NUMBER. At ROUND_NUMBER * TURN_NUMBER the draft is
 * ended and posted, and the finished deck screen replaces this one.
 */
package com.evvirel.iplaymtg.view.sgs;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDataPackage;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsCard.SgsCard;
import com.evvirel.iplaymtg.model.MySgsDraftPlay;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;

/**
 * 轮抽主界面
 *
 */
public class SgsDraftPlayActivity extends Activity{
	private Context context;
	private String userName;
    private int uid;
    private String token;
    /**
     * Draft state shared by every method: round counter, per-pack cards, picked marks and the
     * selected sets. It is built in initData, so setViews must run after it.
     */
    private MySgsDraftPlay mySgsDraftPlay;
    private MySgsCard mySgsCard;
    private boolean isNight;
    
    /**
     * One of "image", "text" or "list", read from preferences at start; afterwards only the two
     * mode buttons change it, and only between image and text, without writing it back.
     */
    private String showType; //显示方式
    private SharedPreferences preferences;
    
    /**
     * Popup checked by finish and dispatchTouchEvent; both act only when it is non-null.
     */
    private PopupWindow menus;
    private ScrollView scrollView;
    private RelativeLayout page;
    private RelativeLayout layout;
    private TextView titleView;
    private TextView packageView;
    private ImageButton controlBtn;
    private ImageView imgItem1;
    private ImageView imgItem2;
    private ImageView imgItem3;
    private ImageView imgItem4;
    /**
     * Pixel width read from preferences (default 720); every size and margin in the card renderers
     * is derived from it.
     */
    private int screenWidth;
    private int downStatus;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_sgs_draft);
        // initData has to come first, because setViews reads the draft round and showType and
        // draws the first pack.
        initData();
    	setViews();
    }
    
	private void initData() {
		context = this;
    	preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
    	userName = preferences.getString("userName", "anonymous");
    	// -1 when no user id is stored; it is passed to endGame as is.
    	uid = preferences.getInt("userId", -1);
		screenWidth = preferences.getInt("screenWidth", 720);
        showType = preferences.getString("sgs_draft_show_type", "image");
        isNight = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        // Missing set extras read as 0 through getInt.
        Bundle bundle = getIntent().getExtras();
        int set1 = bundle.getInt("set1");
        int set2 = bundle.getInt("set2");
        int set3 = bundle.getInt("set3");
        int set4 = bundle.getInt("set4");
        mySgsCard = new MySgsCard(context);
        mySgsDraftPlay = new MySgsDraftPlay(this);
        mySgsDraftPlay.setSets(set1, set2, set3, set4);
        // Pack 0 is dealt up front, which is why packageView starts at "1".
        mySgsDraftPlay.setCards(0);
        
        MyDataPackage pack = new MyDataPackage(this);
        downStatus = pack.checkDownloaded("sgs", Integer.toString(mySgsDraftPlay.selectedSet[0].id));
	}
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Back is consumed so the draft can only be left through the quit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
            showQuitDialog();
            return true;
        }else{
        	return super.onKeyDown(keyCode, event);
        }
    }
    
	protected void onResume(){
		super.onResume();
		// Pairs with StatService.onPause below for page statistics.
		StatService.onResume(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
    
	private void showQuitDialog() {
		// Confirming goes through the overridden finish, which also closes any open popup;
		// cancelling only closes the dialog and the draft continues.
		new AlertDialog.Builder(this).setTitle("退出游戏")
        .setMessage("轮抽还没有结束，确定要退出游戏吗？")
        .setIcon(R.drawable.logo_iplaymtg)
        .setPositiveButton(R.string.confirm,  
                new DialogInterface.OnClickListener() {  
                    
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();
                        SgsDraftPlayActivity.this.finish();
                    }  
                })  
        .setNegativeButton(R.string.cancel,  
                new DialogInterface.OnClickListener() {  
                    
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();
                    }  
                }).create().show();  
	}
	
	
	private void setViews() {
		page = (RelativeLayout)findViewById(R.id.page);
		scrollView = (ScrollView)findViewById(R.id.magic_draft_scroll);
		
		titleView = (TextView)findViewById(R.id.magic_draft_title);
		Font.SetTextTypeFace(this, titleView, "zzgfylhgz");
		// Shows the pick number within the current pack: round % ROUND_NUMBER + 1. Round 0 shows
		// 第1轮, and the count restarts with each new pack.
		titleView.setText("第"+(mySgsDraftPlay.round%MySgsDraftPlay.ROUND_NUMBER+1)+"轮");
		packageView = (TextView)findViewById(R.id.magic_draft_package);
		packageView.setText("1");
		layout = (RelativeLayout)findViewById(R.id.magic_draft_cards);
		
		ImageView cancel = (ImageView)findViewById(R.id.sgs_play_page_cancel_iv);
        cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showQuitDialog();
			}
		});
		
		imgItem1 = (ImageView)findViewById(R.id.func_button_1);
		imgItem2 = (ImageView)findViewById(R.id.func_button_2);
	    imgItem3 = (ImageView)findViewById(R.id.func_button_4);
	    imgItem4 = (ImageView)findViewById(R.id.func_button_5);
	    
	    
		imgItem1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context, "127", "pass", 1);
				Intent intent = new Intent(context, SgsDeckActivity.class);
    			intent.putExtra("deckId", -1);
    			intent.putExtra("deckName", "轮抽套牌");
    			// Opens the deck screen on player 0's picks so far; deckId -1 and isFinished false
    			// mark an in-progress view, unlike the launch in selectCard.
    			intent.putExtra("draft_cards", mySgsDraftPlay.getDeckCards(mySgsDraftPlay.getDeckCardIds(0)));
    			intent.putExtra("user_name", userName);
				intent.putExtra("faction", "");
    			intent.putExtra("from", 3);
    			intent.putExtra("deckFrom", 3);
    			intent.putExtra("isFinished", false);
    			startActivity(intent);
			}
		});
		imgItem2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context, "128", "pass", 1);
				Intent intent = new Intent(context, SgsManaActivity.class);
				// The mana screen gets the same list of player 0's picked ids.
				intent.putExtra("cards", mySgsDraftPlay.getDeckCardIds(0));
				startActivity(intent);
			}
		});
		imgItem3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context, "129", "pass", 1);
				// Redraws only when the mode actually changes; the active mode's button is at full
				// alpha and the other at 0.6.
				if(!showType.equals("image")){
					showType = "image";
					imgItem3.setAlpha(1.0f);
					imgItem4.setAlpha(0.6f);
					setCards();
				}
			}
		});
		imgItem4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context, "130", "pass", 1);
				if(!showType.equals("text")){
					showType = "text";
					imgItem3.setAlpha(0.6f);
					imgItem4.setAlpha(1.0f);
					setCards();
				}
			}
		});
		// The starting highlight follows the stored mode; "list" falls into the else branch, so
		// the image button is highlighted while the list is drawn.
		if(showType.equals("text")){
			imgItem3.setAlpha(0.6f);
			imgItem4.setAlpha(1.0f);
		}else{
			imgItem4.setAlpha(0.6f);
			imgItem3.setAlpha(1.0f);
		}
		
	    setCards();

		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
		}
	}

	protected void onPause(){
		super.onPause();
		StatService.onPause(this);
	}
	
	private void setCards() {
		// The scroll returns to the top because every renderer clears and rebuilds the layout from
		// scratch.
		scrollView.setScrollY(0);
		// Any other value draws nothing and leaves the layout as it is.
		if(showType.equals("text")){
			setTextCards();
		}else if(showType.equals("list")){
			setListCards();
		}else if(showType.equals("image")){
			setImgCards();
		}
	}
	

	@Override
	public void finish() {
		// Dismissing before super.finish keeps the popup window from outliving the activity.
		if(menus != null){
			if(menus.isShowing()){
				menus.dismiss();
			}
			menus = null;
		}
		super.finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only touches more than 100 pixels down close a showing popup; the event is passed on
		// afterwards either way, so the touched view still receives it.
		if(menus!=null && menus.isShowing() && ev.getY()>100){
			menus.dismiss();
			controlBtn.setAlpha(0.6f);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private void setImgCards(){
		// Player 0's pack: lid selects it, allCards gives its cards, and selectedMarks flags taken
		// slots with 1; only the first ROUND_NUMBER slots are scanned.
		int lid = mySgsDraftPlay.getLid(0);
		final SgsCard[] cards = mySgsDraftPlay.allCards.get(lid);
		int[] marks = mySgsDraftPlay.selectedMarks.get(lid);
		layout.removeAllViews();
		
		// The first pass counts untaken slots to size cids; the second fills cids with their card
		// ids in slot order, and every card click passes this array on.
		int number = 0;
		for(int i = 0; i<MySgsDraftPlay.ROUND_NUMBER; i++){
			if(marks[i]!=1){
				number++;
			}
		}
		final int[] cids = new int[number];
		int sId = 0;
		
		for(int i = 0; i<MySgsDraftPlay.ROUND_NUMBER; i++){
			if(marks[i]!=1){
				cids[sId] = cards[i].id;
				sId++;
			}
		}
		int i = 0;
		// i walks pack slots while n counts only drawn cards, so view ids and grid positions stay
		// dense when taken slots are skipped.
		int n = 0;
		for(; i<MySgsDraftPlay.ROUND_NUMBER; i++){
			if(marks[i]!=1){
				MyImageView img = new MyImageView(this); 
				img.setMyImage(null, mySgsCard.getImgPath("card", cards[i].set_abbr, cards[i].serial), mySgsCard.getImgUrl(cards[i].set_abbr, cards[i].serial), mySgsCard.getDefaultImgPath("card"), Config.options); 
				// tag_first keeps the slot index and tag_second the card id; the click handler
				// recovers the id by dropping the four-letter "card" prefix.
				img.setTag(R.id.tag_first, "card"+i);
				img.setTag(R.id.tag_second, "card"+cards[i].id);
				// The layout rules of later cards and of this card's select button refer to id
				// 12345+n.
				img.setId(12345+n);
				
				// Two columns, each (screenWidth-20)/2 wide with height in a 37:53 ratio; at 720
				// that is 350 by 488 pixels.
				LayoutParams lp = new LayoutParams((screenWidth-20)/2,(screenWidth-20)*37/53);
				if(n<2){
		    		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		    	}else{
		    		// 12343+n is the card two places back, the one above in the same column. The
		    		// top margin of screenWidth*5/48 (75 at 720) leaves room for that card's
		    		// select button, which takes screenWidth/12 plus 6 (66 at 720).
		    		lp.addRule(RelativeLayout.BELOW, 12343+n);
		    		lp.setMargins(0, screenWidth*5/48, 0, 0);
		    	}
		    	if(n%2 == 0){
		    		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		    	}else{
		    		// 12344+n is the previous card, the left one in the same row. For example, n=3
		    		// sits below id 12346 (n=1) and right of 12347 (n=2).
		    		lp.addRule(RelativeLayout.RIGHT_OF, 12344+n);
		    	}
				img.setLayoutParams(lp);
				// Side padding is (screenWidth-20)/80 (8 at 720); cx below uses the same value so
				// the button lines up with the image.
				img.setPadding((screenWidth-20)/80, 6, (screenWidth-20)/80, 0);
				img.setAlpha(1.0f);
				img.setOnClickListener(new OnClickListener() {
		        	@Override
		            public void onClick(View v) {
		        		int sid = Integer.parseInt(((String) v.getTag(R.id.tag_second)) //这个是卡牌id
		        				.substring(4));
		        		Intent intent = new Intent(context, SgsCardActivity.class);
		        		intent.putExtra("id", sid);
		        		intent.putExtra("cids", cids);
		        		startActivity(intent);
		            }
		        });
				layout.addView(img);
				
				TextView selectView = new TextView(context);
				int cx = (screenWidth-20)/80;
				LayoutParams lp2 = new LayoutParams((screenWidth-20)/2-2*cx,screenWidth/12);
				lp2.addRule(RelativeLayout.ALIGN_LEFT, 12345+n);
				lp2.addRule(RelativeLayout.BELOW, 12345+n);
				lp2.setMargins(cx, 6, 0, 0);
				selectView.setLayoutParams(lp2);
				selectView.setText("选择");
				selectView.setTextColor(Color.rgb(238, 238, 238));
				selectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/25);
				selectView.setGravity(Gravity.CENTER);
				selectView.setBackgroundResource(R.drawable.btn_green_color_selector);
				// The button's tag carries the slot index i rather than the card id, so selectCard
				// receives the position in the pack.
				selectView.setTag("card"+i);
				selectView.setOnClickListener(new OnClickListener() {
		        	@Override
		            public void onClick(View v) {
		        		int cid = Integer.parseInt(((String) v.getTag())
		        				.substring(4));
		        		// Disabling the button first keeps a second tap from picking again before
		        		// the layout is rebuilt.
		        		v.setClickable(false);
		        		selectCard(cid);
		            }
		        });
				layout.addView(selectView);
				
				// Only slot 10 can get the foil overlay, and only when its special field equals
				// "special"; the overlay is aligned to the card's top-left corner.
				if(i == 10 && cards[i].special.equals("special")){
					ImageView specialCard = new ImageView(this); 
					specialCard.setImageResource(R.drawable.magic_draft_foil);
					specialCard.setScaleType(ScaleType.FIT_CENTER);
					LayoutParams lp3 = new LayoutParams((screenWidth-70)/2,(screenWidth-62)*37/53);
					lp3.addRule(RelativeLayout.ALIGN_LEFT, 12345+n);
					lp3.addRule(RelativeLayout.ALIGN_TOP, 12345+n);
					lp3.setMargins(12, 15, 0, 0);
					specialCard.setLayoutParams(lp3);
					layout.addView(specialCard);
				}
				
				n++;
			}
		}
	}
	
	private void setTextCards() {
		// Same pack lookup, cids array and id scheme as setImgCards, but each card is an inflated
		// text row.
		int lid = mySgsDraftPlay.getLid(0);
		final SgsCard[] cards = mySgsDraftPlay.allCards.get(lid);
		int[] marks = mySgsDraftPlay.selectedMarks.get(lid);
		layout.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(context);

		int number = 0;
		for(int i = 0; i<MySgsDraftPlay.ROUND_NUMBER; i++){
			if(marks[i]!=1){
				number++;
			}
		}
		final int[] cids = new int[number];
		int sId = 0;
		
		for(int i = 0; i<MySgsDraftPlay.ROUND_NUMBER; i++){
			if(marks[i]!=1){
				cids[sId] = cards[i].id;
				sId++;
			}
		}
		int i = 0;
		int n = 0;
		for(; i<MySgsDraftPlay.ROUND_NUMBER; i++){
			if(marks[i]!=1){
				// Inflated against layout without attaching, because it is added only after its
				// own LayoutParams are set below.
				final View view = mInflater.inflate(R.layout.list_sgs_draft_text_card, layout, false);
				TextViewHolder holder = new TextViewHolder();
				// The row tag is "cid" plus the card id; the click handler strips the three-letter
				// prefix to get the id back.
				view.setTag("cid"+ cards[i].id);
				final SgsCard card = cards[i];
				//卡名 
		        holder.name = (TextView)view.findViewById(R.id.name);
		        //卡类型
		        holder.type = (TextView)view.findViewById(R.id.type);
		        //稀有度
		        holder.rarity = (MyImageView)view.findViewById(R.id.rarity);
		        //mana
		        holder.manas = (LinearLayout)view.findViewById(R.id.manas);
		        //选择按钮
		        holder.select = (TextView)view.findViewById(R.id.select);
		        //攻防值
		        holder.attack_defence = (TextView)view.findViewById(R.id.attack_defence);
		        //规则解释
		        holder.rule = (TextView)view.findViewById(R.id.rule);
		        
		    	Font.SetTextTypeFace(this, holder.name, "MFLangQian_Noncommercial-Regular");
		        // Same slot-10 rule as the image mode, marked with " (闪)" and a gold name. The
		        // night block below runs afterwards, so in night mode the gold colour is replaced.
		        if(i == 10 && cards[i].special.equals("special")){
		        	holder.name.setText(card.name+" (闪)");
		        	holder.name.setTextColor(Color.rgb(255, 201, 14));
		        }else{
			        holder.name.setText(card.name);
		        }
		        if(isNight){
					holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
					holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
					holder.rule.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
					holder.select.setTextColor(Color.rgb(67, 67, 67));
		        }
		        // The subtype is joined with "～" only when non-empty; null or "" shows the type
		        // alone.
		        if(card.subtype==null || card.subtype.length()==0){
		        	holder.type.setText(card.type);
		        }else{
		        	holder.type.setText(card.type+"～"+card.subtype);
		        }
		        holder.rule.setText(card.rule);
		        // Attack/hp is set only when their sum is above zero, so a 0/0 card leaves that
		        // field as inflated.
		        if(card.attack+card.hp>0){
			        holder.attack_defence.setText(card.attack+"/"+card.hp);
		        }
		        holder.rarity.setMyImage(null, mySgsCard.getSetImgPathNew(card.rarity, card.set_abbr), mySgsCard.getRarityUrl(card.set_abbr, card.rarity), "img/sgs/sgs_card_small.png", Config.options); 
		        mySgsCard.setManas(holder.manas, card.mana, card.loyalty, card.faction, card.loyalty_str, screenWidth);
		        
		        view.setOnClickListener(new OnClickListener() {
		        	@Override
		            public void onClick(View v) {
		        		int id = Integer.parseInt(((String) v.getTag()) //这个是卡牌id
		        				.substring(3));
		        		Bundle bundle = new Bundle();
						bundle.putInt("id", id);
						bundle.putIntArray("cids", cids);   		
    	                Intent intent=new Intent(context,SgsCardActivity.class);
    	                intent.putExtras(bundle);
    	            	startActivity(intent);
		            }
		        });

				// Copies the loop index into a final value for the listener; this slot index is
				// what selectCard receives.
				final int pos = i;
				holder.select.setOnClickListener(new OnClickListener() {
		        	@Override
		            public void onClick(View v) {
		        		// The row and its button both become unclickable, so neither the detail
		        		// screen nor a second pick can fire before the redraw.
		        		view.setClickable(false);
		        		v.setClickable(false);
		        		selectCard(pos);
		            }
		        });
			
				// Two columns of (screenWidth-30)/2 (345 at 720) with the right one pinned to the
				// parent's right edge; later rows sit 10 pixels below id 12343+n, the card two
				// places back.
				LayoutParams lp = new LayoutParams((screenWidth-30)/2, LayoutParams.WRAP_CONTENT);
		    	if(n<2){
		    		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		    	}else{
		    		lp.addRule(RelativeLayout.BELOW, 12343+n);
		    		lp.setMargins(0, 10, 0, 0);
		    	}
		    	if(n%2 == 0){
		    		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		    	}else{
		    		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    	}
		    	view.setId(12345+n);
		    	n++;
		    	view.setLayoutParams(lp);
		    	view.setAlpha(0.7f);
				layout.addView(view);
			}
		}
	}
	
	private void setListCards() {		
		// Same pack lookup and cids array, laid out as one full-width column; the row click uses
		// the captured card.id instead of a tag.
		int lid = mySgsDraftPlay.getLid(0);
		final SgsCard[] cards = mySgsDraftPlay.allCards.get(lid);
		int[] marks = mySgsDraftPlay.selectedMarks.get(lid);
		layout.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(context);

		int number = 0;
		for(int i = 0; i<MySgsDraftPlay.ROUND_NUMBER; i++){
			if(marks[i]!=1){
				number++;
			}
		}
		final int[] cids = new int[number];
		int sId = 0;
		
		for(int i = 0; i<MySgsDraftPlay.ROUND_NUMBER; i++){
			if(marks[i]!=1){
				cids[sId] = cards[i].id;
				sId++;
			}
		}
		int i = 0;
		int n = 0;
		for(; i<MySgsDraftPlay.ROUND_NUMBER; i++){
			if(marks[i]!=1){
				final View view = mInflater.inflate(R.layout.list_sgs_draft_list_card, layout, false);
				ListViewHolder holder = new ListViewHolder();
				final SgsCard card = cards[i];
				//卡名 
		        holder.name = (TextView)view.findViewById(R.id.name);
		        //阵营
		        holder.faction = (TextView)view.findViewById(R.id.faction);
		        //卡类型
		        holder.type = (TextView)view.findViewById(R.id.type);
		        //稀有度
		        holder.rarity = (MyImageView)view.findViewById(R.id.rarity);
		        //mana
		        holder.manas = (LinearLayout)view.findViewById(R.id.manas);
		        //选择按钮
		        holder.btn = (Button)view.findViewById(R.id.btn);
		        
		        holder.name.setText(card.name);
		        holder.faction.setText(card.faction);
		        holder.type.setText(card.type);
				// The rarity icon is looked up by card.sid through getSetImgPath, whereas the text
				// mode uses getSetImgPathNew with set_abbr.
				holder.rarity.setMyImage(null, mySgsCard.getSetImgPath(card.rarity, card.sid), mySgsCard.getSetImgUrl(card.rarity, card.sid), "img/sgs/sgs_card_small.png", Config.options); 
				mySgsCard.setManas(holder.manas, card.mana, card.loyalty, card.faction, card.loyalty_str, screenWidth);
				
				view.setOnClickListener(new OnClickListener() {
		        	@Override
		            public void onClick(View v) {
		        		Bundle bundle = new Bundle();
						bundle.putInt("id", card.id);
						bundle.putIntArray("cids", cids);   		
    	                Intent intent=new Intent(context,SgsCardActivity.class);
    	                intent.putExtras(bundle);
    	            	startActivity(intent);
		            }
		        });

				final int pos = i;
				holder.btn.setOnClickListener(new OnClickListener() {
		        	@Override
		            public void onClick(View v) {
		        		view.setClickable(false);
		        		v.setClickable(false);
		        		selectCard(pos);
		            }
		        });
			
				LayoutParams lp = new LayoutParams(screenWidth-20, LayoutParams.WRAP_CONTENT);
		    	if(n==0){
		    		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		    	}else{
		    		// Each row sits below the previous row's id, 12345+n-1.
		    		lp.addRule(RelativeLayout.BELOW, 12345+n-1);
		    	}
		    	view.setId(12345+n);
		    	n++;
		    	view.setLayoutParams(lp);
		    	view.setAlpha(0.7f);
				layout.addView(view);
			}
		}
	}
	/**
	 * Groups the child views of one inflated row; a new holder is made per row and dropped after
	 * the loop.
	 */
	private final class ListViewHolder {
		public TextView name;
		public TextView faction;
		public TextView type;
		public MyImageView rarity;
		public LinearLayout manas;
		public Button btn;
	}
	/**
	 * Same pattern for the text row, which adds the attack/hp and rule fields.
	 */
	private final class TextViewHolder {
		public TextView name;
		public TextView type;
		public MyImageView rarity;
		public LinearLayout manas;
		public TextView select;
		public TextView attack_defence;
		public TextView rule;
	}
	
	//选择卡牌
	private void selectCard(int cid){
		// Once all picks are made, further calls do nothing, for example from a late tap.
		if(mySgsDraftPlay.round >= MySgsDraftPlay.ROUND_NUMBER * MySgsDraftPlay.TURN_NUMBER){
			return;
		}
		// Player 0 takes the chosen slot, the other seats are called with 0, and then the
		// one-argument pickCards runs with the same slot.
		mySgsDraftPlay.pickCards(0, cid);
		for(int i=1; i<mySgsDraftPlay.player_number; i++){
			mySgsDraftPlay.pickCards(i, 0);
		}
		mySgsDraftPlay.pickCards(cid);
		
		// round counts picks across all packs; after the increment, the total decides between
		// ending and continuing.
		mySgsDraftPlay.round++;
		if(mySgsDraftPlay.round >= MySgsDraftPlay.ROUND_NUMBER*MySgsDraftPlay.TURN_NUMBER){
			//结束轮抽
			mySgsDraftPlay.endGame(uid, userName);
			mySgsDraftPlay.postDraft(token);
	        //轮抽套牌界面
	        Intent intent = new Intent(context, SgsDeckActivity.class);
	        intent.putExtra("user_name", userName);
	        intent.putExtra("draft_cards", mySgsDraftPlay.sgsDraft.cards);
	        intent.putExtra("deck_card_ids", mySgsDraftPlay.sgsDraft.cards_export);
	        intent.putExtra("deckId", mySgsDraftPlay.sgsDraft.id);
	        intent.putExtra("deckName", "轮抽套牌");
			intent.putExtra("faction", "");
	        intent.putExtra("from", 3);
	        intent.putExtra("deckFrom", 3);
	        intent.putExtra("isFinished", true);
	        startActivity(intent);
	        finish();
	        
	        return;
		}
		
		// setNum is the pack index. When round is an exact multiple of ROUND_NUMBER a new pack is
		// dealt; if ROUND_NUMBER were 15, round 15 would give setNum 1 and the label "2". Round is
		// at least 1 here, so setNum is at least 1 on that branch.
		int setNum = mySgsDraftPlay.round / MySgsDraftPlay.ROUND_NUMBER;
		if((mySgsDraftPlay.round)%MySgsDraftPlay.ROUND_NUMBER == 0){
			//换盲抽
			mySgsDraftPlay.setCards(setNum);
			packageView.setText(Integer.toString(setNum+1));
			int setId = mySgsDraftPlay.selectedSet[setNum].id;
			int preSetId =  mySgsDraftPlay.selectedSet[setNum-1].id;
		}
	    
		// Every pick that does not end the draft refreshes the title and redraws the pack in the
		// current mode.
		titleView.setText("第"+(mySgsDraftPlay.round%MySgsDraftPlay.ROUND_NUMBER+1)+"轮");
		setCards();
	}
}
