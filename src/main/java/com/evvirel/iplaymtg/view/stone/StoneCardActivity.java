/*
 * Shows the detail page of one card for game 1 (the card game sent as "hearthstone"). It reads the
 * card id and an optional id list from the launching intent, loads the card through MyStoneCard
 * from local data or else from the network, and draws it in setCardViews. setViews must run before
 * setCardViews and setNightState, because it binds the view fields and listeners they use.
 * Collection state, tags and note come from MyCardStore, keyed by card id, user id and game 1.
 * They are re-read each time the card changes or the custom broadcast arrives. The previous and
 * next buttons step through cids by index, and a Handler message with what 1 redraws the page
 * after a network load.
 */
package com.evvirel.iplaymtg.view.stone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.activity.TeachActivity;
import app.card.adapter.CardTagAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.model.MyStonePackage;
import com.evvirel.iplaymtg.model.MyStoneSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tools4card.AddTag4CardActivity;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.tools4card.RelativeDeckListActivity;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 单卡信息页
 */
public class StoneCardActivity extends Activity {

	private RelativeLayout page;
	private ColorDrawable colorDrawable;
	private boolean isNight;
	private ImageView cover;
    private Context context;
    private SharedPreferences preferences;
    private int screenWidth;
    private TextView cNameView;
    private TextView eNameView;
    private MyImageView img_faction;
    private MyImageView img_mana;
    private MyImageView img_rarity;
    private TextView card_faction;
    private TextView card_rarity;
    private TextView card_bg_title;
    private TextView card_rule_title;
    private TextView card_artist_title;
    private MyImageView packageLogo;
    private TextView card_bg;
    private TextView card_artist;
    private ImageView func_button_1;
    private ImageView func_button_2;
    private ImageView func_button_3;
    private ImageView func_button_4;
    private ImageView func_button_5;
    private ImageView edit_tags;
    
    /**
     * Read from the "ShowCardImg" preference. When it is false and Wi-Fi is off, setCardViews
     * passes no image URL, so only a local file or the default image can be shown.
     */
    private boolean ShowCardImg = true;
	private MyImageView imgView;
	private TextView ruleView;
	/**
	 * Holds the fields of the card now shown. It is reset with initCard before each load, so it is
	 * reused for every card rather than replaced.
	 */
	private MyStoneCard stoneCard;
	private MyCardStore stoneStore;
	private MyStoneSet  stoneSet;
	private LinearLayout move_up;
	private LinearLayout move_up1;

	private TextView setNumber;
	/**
	 * Position of id inside cids, or -1 when no list was given or id is not in it. nextCard does
	 * nothing while it is -1.
	 */
	private int index;
	/**
	 * Optional card ids supplied by the caller, for stepping with the previous and next buttons.
	 * When it is null, the counter text is never set.
	 */
	private int cids[];
	private TextView card_forge_title;
	private TextView card_decompose_title;
	private TextView card_fd_common;
	private TextView card_fd_gold;
	private TextView card_common_forge; 
	private TextView card_common_decompose;
	private TextView card_gold_forge;
	private TextView card_gold_decompose;
	private TextView card_arena_title;
	private ImageView card_arena_score_1;
	private ImageView card_arena_score_2;
	private ImageView card_arena_score_3;
	private ImageView card_arena_score_4;
	private ImageView card_arena_score_5;
	private TextView card_review_title;
	private TextView card_review;

	/**
	 * User id from preferences, or -100 when none is stored. It is part of every MyCardStore
	 * lookup, together with the card id and game 1.
	 */
	private int uid;
	private String token;
    private YDialog dialog;
    /**
     * Current card id: the "id" extra, defaulting to 1. nextCard replaces it with the neighbouring
     * entry of cids.
     */
    private int id;
    private ConnStatus connStatus;
    private CardTagAdapter mAdapter;
	private TagLayout mTagsTL;
	/**
	 * Shared by reference with mAdapter. It is always changed in place (clear/addAll) so that
	 * notifyDataSetChanged shows the new tags.
	 */
	private List<String> tagsDataList = new ArrayList<String>(); 
	private boolean showCardLeason5;
    /**
     * The "type" extra. A value of 4 hides the related-decks button in setViews.
     */
    private int deckfrom;
    private TextView need_show_info;
    private TextView need_show;
    /**
     * Note text of the collected card, as last set by setdaultData. The empty string means there
     * is no note, and it keeps its old value when the card is not collected.
     */
    private String content = "";
    /**
     * Tag count from the last setdaultData call on a collected card. Like content, it is left
     * unchanged for a card that is not collected.
     */
    private int listsize = 0;
    private ScrollView need_show_tag;
    private View dv0;
	private ImageView dv1;
	private ImageView dv2;
	private ImageView dv3;
	private ImageView dv4;
	private ImageView dv5;
	private ImageView dv6;
	private ImageView dv7;
	private ImageView dv8;
	private TextView click_show_card_info;
	/**
	 * Whether the download hint banner has been dismissed. It is loaded in onStart and read when
	 * initCardData shows the banner.
	 */
	private boolean hasShowDataInfo;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_stone_card);

        MyApplication.getInstance().addActivitys(this);

        ShareSDK.initSDK(this);

        // These two views are bound here, before setViews, because setdaultData in onCreate
        // already sets their text and visibility.
        need_show = (TextView)findViewById(R.id.need_show);
        need_show_info = (TextView)findViewById(R.id.need_show_info);

        Bundle b = this.getIntent().getExtras();
        id = b.getInt("id", 1);
        cids = b.getIntArray("cids");
        index = b.getInt("index",-1);
        deckfrom = b.getInt("type");
        // When a list is passed without an index, find id in it. For example, with cids {5, 9, 12}
        // and id 9 the index becomes 1. With id 7 the loop finishes with i equal to 3, which means
        // not found, so the index stays -1.
        if(cids != null && index == -1) {
    		int i;
            for(i=0;i<cids.length;i++) {
            	if(id == cids[i]) {
            		index = i;
            		break;
            	}
            }
            if(i == cids.length) {
            	index = -1;
            }
        }

        preferences = getSharedPreferences("iplaymtg", 0);
        uid = preferences.getInt("userId", -100);
        token = preferences.getString("Token", "");
        ShowCardImg = preferences.getBoolean("ShowCardImg", true);
        screenWidth = preferences.getInt("screenWidth", 720);
        context=this;
        showCardLeason5 = preferences.getBoolean("showCardLeason5", false);

        // The tutorial screen opens only on the first visit. The flag is written right away, so
        // later visits skip it.
        if(!showCardLeason5) {
    		Intent intent = new Intent();
    		intent.putExtra("leason", 180);
    		intent.setClass(context, TeachActivity.class);
			startActivity(intent);    		
			preferences.edit().putBoolean("showCardLeason5", true).commit();
        }
		
		stoneCard = new MyStoneCard(context);
		stoneSet = new MyStoneSet(context);
		stoneStore = new MyCardStore(context);
		connStatus = new ConnStatus(context);

        // Fills the tag list before setViews creates the adapter over tagsDataList. This also
        // needs stoneStore, which is created just above.
        tagsDataList.addAll(0, setdaultData(id));

        setViews();
        
        // Order matters here: reset the card, load it (local, or an asynchronous network request),
        // then draw whatever is loaded now. A network load redraws later through handler.
        stoneCard.initCard();
        initCardData();
        setCardViews();

        // Any broadcast with this action refreshes the tag and note area through setCardStates.
        // The receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.action");
		registerReceiver(broadcastReceiver, intentFilter);
	}

    @Override
    protected void onStart() {
        super.onStart();

        // Re-read on every start, so changes made on other screens take effect when returning.
        // setNightState only applies night colours and never restores the day ones.
        isNight = preferences.getBoolean("isNight", false);
        hasShowDataInfo = preferences.getBoolean("hasShowDataInfo",false);
        setNightState();
    }

    /**
     * Shows the download hint banner unless it was already dismissed, and wires its two taps. A
     * background thread hides it after 3 seconds either way. Only the close icon saves the
     * dismissal to preferences; the download link and the timer set only the field.
     */
    private void setHeadToastView(boolean hasShowDataInfo) {
        final RelativeLayout toastRL = (RelativeLayout) findViewById(R.id.cardinfo_layout);
        if(hasShowDataInfo){
            toastRL.setVisibility(View.GONE);
        }else{
            toastRL.setVisibility(View.VISIBLE);
        }
        TextView tv2 = (TextView) findViewById(R.id.toast_check_to_jump);
        ImageView iv = (ImageView) findViewById(R.id.toast_check_to_cancel);

        tv2.setText("完善卡牌数据，会有更好使用体验    前往下载 >");

        tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the data package download screen for game 1, then hides the banner for the
				// rest of this activity instance.
				Intent intent3 = new Intent(context, PackageDownloadActivity.class);
		        StatService.onEvent(context, "096", "pass", 1);
		        Bundle bundle = new Bundle();
		        bundle.putInt("game", 1);
		        bundle.putString("gameStr", "hearthstone");
		        intent3.putExtras(bundle);
		        context.startActivity(intent3);
                StoneCardActivity.this.hasShowDataInfo = true;
                toastRL.setVisibility(View.GONE);
			}
		});

        iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				preferences.edit().putBoolean("hasShowDataInfo", true).commit();
                StoneCardActivity.this.hasShowDataInfo = true;
				toastRL.setVisibility(View.GONE);
			}
		});

        // hide the hint automatically after a few seconds
        new Thread(new Runnable() {

			@Override
			public void run() {
		    	try {
					// The sleep runs off the UI thread. The view change is then posted back with
					// runOnUiThread, because views may only be touched on the main thread.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    	StoneCardActivity.this.runOnUiThread(new Runnable() {
		    		
		    		@Override
		    		public void run() {
                        StoneCardActivity.this.hasShowDataInfo = true;
                        toastRL.setVisibility(View.GONE);
                    }
                });
			}
		}).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Applies night colours only when isNight is set; day colours come from the layout. One
     * ColorDrawable is shared by all eight divider images.
     */
    private void setNightState(){
        if(isNight){
            page.setBackgroundColor(Config.NIGHT_BG_ACT);
            move_up1.setBackgroundColor(Config.NIGHT_BG_ACT);

            colorDrawable = new ColorDrawable(Config.NIGHT_DIVIER_COLOR);
            dv1.setImageDrawable(colorDrawable);
            dv2.setImageDrawable(colorDrawable);
            dv3.setImageDrawable(colorDrawable);
            dv4.setImageDrawable(colorDrawable);
            dv5.setImageDrawable(colorDrawable);
            dv6.setImageDrawable(colorDrawable);
            dv7.setImageDrawable(colorDrawable);
            dv8.setImageDrawable(colorDrawable);
            dv0.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);

            cNameView.setTextColor(Config.NIGHT_TXT_COLOR);
            eNameView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            factionView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            
            card_rule_title.setTextColor(Config.NIGHT_TXT_COLOR);
            card_bg_title.setTextColor(Config.NIGHT_TXT_COLOR);
            card_artist_title.setTextColor(Config.NIGHT_TXT_COLOR);
            card_arena_title.setTextColor(Config.NIGHT_TXT_COLOR);
            card_forge_title.setTextColor(Config.NIGHT_TXT_COLOR);
            card_decompose_title.setTextColor(Config.NIGHT_TXT_COLOR);
            card_review_title.setTextColor(Config.NIGHT_TXT_COLOR);
            card_fd_gold.setTextColor(Config.NIGHT_TXT_COLOR);
            card_fd_common.setTextColor(Config.NIGHT_DIVIER_COLOR);


            ruleView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            card_faction.setTextColor(Config.NIGHT_TXT_COLOR);
            card_rarity.setTextColor(Config.NIGHT_TXT_COLOR);
            card_bg.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            card_artist.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            
            card_common_forge.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            card_common_decompose.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            card_gold_forge.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            card_gold_decompose.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            card_review.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);

            cover.setBackgroundResource(R.drawable.dim_cover_night);
            need_show_info.setTextColor(Config.NIGHT_TXT_COLOR);
            need_show.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate. Without it the activity would stay registered
		// after it is destroyed.
		unregisterReceiver(broadcastReceiver);
		colorDrawable = null;
		ShareSDK.stopSDK(this);
		System.gc(); 
	}
	
    private void setViews() {
		page = (RelativeLayout) findViewById(R.id.page);
		cover = (ImageView) findViewById(R.id.cover);
    	ImageView iv = (ImageView) findViewById(R.id.stone_cards_page_cancel_iv);
    	iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	TextView tv = (TextView)findViewById(R.id.stone_cards_page_title);
    	tv.setText("卡牌详情");
    	Font.SetTextTypeFace(this, tv, "zzgfylhgz");
    	move_up = (LinearLayout) findViewById(R.id.move_up);
    	move_up1 = (LinearLayout) findViewById(R.id.move_up1);
    	// Returning true consumes every touch on move_up1, so touches do not fall through to the
    	// views beneath it.
    	move_up1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
    	cNameView=(TextView)findViewById(R.id.cName);
    	Font.SetTextTypeFace(this, cNameView, "zzgfylhgz");
    	eNameView=(TextView)findViewById(R.id.eName);
    	factionView=(TextView)findViewById(R.id.cardFaction);
    	packageLogo=(MyImageView)findViewById(R.id.package_logo);
    	imgView=(MyImageView)findViewById(R.id.cardImg);
    	ruleView=(TextView)findViewById(R.id.card_rule);
    	img_faction = (MyImageView) findViewById(R.id.img_faction);
    	img_mana = (MyImageView) findViewById(R.id.img_mana);
    	img_rarity =(MyImageView) findViewById(R.id.img_rarity);
    	card_faction = (TextView) findViewById(R.id.card_faction);
    	card_rarity = (TextView) findViewById(R.id.card_rarity);


        setNumber = (TextView) findViewById(R.id.set_number_tx);
        func_button_1 = (ImageView)findViewById(R.id.func_button_1);

        func_button_2 = (ImageView)findViewById(R.id.func_button_2);
        func_button_3 = (ImageView)findViewById(R.id.func_button_3);
        func_button_4 = (ImageView)findViewById(R.id.func_button_4);
        func_button_5 = (ImageView)findViewById(R.id.func_button_5);
        edit_tags = (ImageView)findViewById(R.id.edit_tags);

        card_bg_title =(TextView) findViewById(R.id.card_bg_title);
        card_bg_title.setText("背景描述");
        card_rule_title =(TextView) findViewById(R.id.card_rule_title);
        card_rule_title.setText("牌面概述");
        card_artist_title =(TextView) findViewById(R.id.card_artist_title);
        card_artist_title.setText("画家");
        card_bg = (TextView) findViewById(R.id.card_bg);
    	card_artist = (TextView) findViewById(R.id.card_artist);
    	func_button_1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	StatService.onEvent(context, "097", "pass", 1);
            	// Toggles the collection. A stored card asks for confirmation, then deletes it and
            	// hides the whole tag and note area. An unstored card is inserted only when
            	// stoneCard.cName is non-empty, and the user is then offered the tag editor.
            	if(stoneStore.checkStored(id, uid, 1)) {

            		dialog = new YDialog(context,"\n确定取消收藏", "", "确定", "取消",
                            R.drawable.nav_isexchange,3);
         	        dialog.show();
         	        dialog.setClicklistener(new YDialog.ClickListenerInterface() {
						
						@Override
						public void doConfirm() {
							dialog.dismiss();
							// The collection record id is looked up first, because delete takes it
							// as an argument.
							int did = stoneStore.getCollectionID(id, uid, 1);
							stoneStore.delete(id, uid, 1, did, token);
	            	    	func_button_1.setImageResource(R.drawable.deck_mine_add);
	            	    	
	            	    	tagsDataList.clear();	            	    	
	            	    	need_show_tag.setVisibility(View.GONE);
	            	    	need_show.setVisibility(View.GONE);
	            	    	need_show_info.setVisibility(View.GONE);
	            	    	dv0.setVisibility(View.GONE);

	            	    	edit_tags.setVisibility(View.GONE);
	            	    	// Redraws the tag layout after the shared list was cleared in place.
	            	    	mAdapter.notifyDataSetChanged();
							
						}
						
						@Override
						public void doCancel() {
							dialog.dismiss();
						}

						@Override
						public void doBtn2() {
                            dialog.dismiss();

						}
					});            	        
            	} else {
            		if(stoneCard.cName!= null && stoneCard.cName.length()>0) {
	            		stoneStore.insert(id,uid,1,stoneCard.cName, token);
	            		func_button_1.setImageResource(R.drawable.deck_mine_plus);
	            		edit_tags.setVisibility(View.VISIBLE);

	            		setTags();
            		}
            	}
            }
        });

        // Only visibility depends on type 4; the click listener below is still attached.
        if(deckfrom == 4) {
        	func_button_2.setVisibility(View.GONE);
        } 
        func_button_2.setImageResource(R.drawable.button_relative);
		func_button_2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	StatService.onEvent(context, "098", "pass", 1);
                Bundle bundle = new Bundle();

                // Asks RelativeDeckListActivity for decks related to this card: type 4 with
                // cardid, game 1 and no event.
                bundle.putInt("eventID", -1);
                bundle.putString("eventName", "CARD");
                bundle.putInt("type", 4);
                bundle.putInt("cardid", id);
                bundle.putBoolean("InDraft", false);
                bundle.putInt("game", 1);

                Intent intent = new Intent(StoneCardActivity.this, RelativeDeckListActivity.class);
  
                intent.putExtras(bundle);
                startActivity(intent);				
            }
		});	
        func_button_3.setImageResource(R.drawable.nav_button_share2);
    	func_button_3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	StatService.onEvent(context, "099", "pass", 1);
            	share();
     			// Disables the share button for one second so repeated taps do not open several
     			// share dialogs. It is re-enabled on the UI thread.
     			func_button_3.setClickable(false);
    			new Thread(new Runnable() {
    				
    				@Override
    				public void run() {
    			    	try {
    						Thread.sleep(1000);
    			    		runOnUiThread(new Runnable() {
    						
    			    			@Override
    			    			public void run() {
    				    			func_button_3.setClickable(true);
    			    			}
    			    		});
    					} catch (InterruptedException e) {
    						e.printStackTrace();
    					}
    				}
    			}).start();
            }
        });
    	func_button_4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	StatService.onEvent(context, "100", "pass", 1);
            	// Button 4 steps to the previous card and button 5 to the next; both go through
            	// nextCard.
            	nextCard(false);

            }
        });
    	func_button_5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	StatService.onEvent(context, "101", "pass", 1);
            	nextCard(true);
            }
        });
    	// The image is the screen width less 40 wide and 1.1 times the screen width high. For
    	// example, a width of 720 gives 680 by 792.
    	imgView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth-40, screenWidth*11/10));
    	
    	card_forge_title =(TextView) findViewById(R.id.card_forge_title);
    	card_forge_title.setText("打造费用");
    	card_decompose_title =(TextView) findViewById(R.id.card_decompose_title);
    	card_decompose_title.setText("分解所得");
    	card_fd_common =(TextView) findViewById(R.id.card_fd_common);
    	card_fd_common.setText("普通版");
    	card_fd_gold =(TextView) findViewById(R.id.card_fd_gold);
    	card_fd_gold.setText("金色版");
    	card_common_forge = (TextView) findViewById(R.id.card_common_forge);
    	card_common_decompose = (TextView) findViewById(R.id.card_common_decompose);
    	card_gold_forge = (TextView) findViewById(R.id.card_gold_forge);
    	card_gold_decompose = (TextView) findViewById(R.id.card_gold_decompose);
    	card_arena_title =(TextView) findViewById(R.id.card_arena_title);
    	card_arena_title.setText("竞技场选取指数");
    	card_arena_score_1 = (ImageView) findViewById(R.id.card_arena_score_1);
    	card_arena_score_2 = (ImageView) findViewById(R.id.card_arena_score_2);
    	card_arena_score_3 = (ImageView) findViewById(R.id.card_arena_score_3);
    	card_arena_score_4 = (ImageView) findViewById(R.id.card_arena_score_4);
    	card_arena_score_5 = (ImageView) findViewById(R.id.card_arena_score_5);

    	card_review_title =(TextView) findViewById(R.id.card_review_title);
    	card_review_title.setText("天梯评价");
      	card_review = (TextView) findViewById(R.id.card_review);
    
      	dv1 = (ImageView) findViewById(R.id.stone_dv1);
    	dv2 = (ImageView) findViewById(R.id.stone_dv2);
    	dv3 = (ImageView) findViewById(R.id.stone_dv3);
    	dv4 = (ImageView) findViewById(R.id.stone_dv4);
    	dv5 = (ImageView) findViewById(R.id.stone_dv5);
    	dv6 = (ImageView) findViewById(R.id.stone_dv6);
    	dv7 = (ImageView) findViewById(R.id.stone_dv7);
    	dv8 = (ImageView) findViewById(R.id.stone_dv8);
    	dv0 = findViewById(R.id.magic_dv0);

        need_show_info = (TextView)findViewById(R.id.need_show_info);
        need_show_tag = (ScrollView)findViewById(R.id.stone_card_tags_rl);
        mTagsTL = (TagLayout) findViewById(R.id.stone_card_tag_tl);
        mAdapter = new CardTagAdapter(this, tagsDataList);
		mTagsTL.setAdapter(mAdapter);

    	// Everything starts visible. The check below hides it again for a card that is not
    	// collected, using content and listsize as already set by setdaultData in onCreate.
    	need_show_tag.setVisibility(View.VISIBLE);
    	need_show_info.setVisibility(View.VISIBLE);
    	need_show.setVisibility(View.VISIBLE);
    	dv0.setVisibility(View.VISIBLE);

    	if(stoneStore.checkStored(id, uid, 1)) {
  
        	 if(listsize!=0 ) {
        	 	need_show.setVisibility(View.VISIBLE);
        	 } 
        	 
        	 if(!content.equals("")) {
						need_show_info.setVisibility(View.VISIBLE);
						need_show.setVisibility(View.VISIBLE);
						dv0.setVisibility(View.VISIBLE);
        	 }
        	 
                need_show_tag.setVisibility(View.VISIBLE);
                
                mTagsTL.setItemClickListener(new TagLayout.TagItemClickListener() {
					
					@Override
					public void onItemClick(int position) {
						
					}
				});
        	 
        } else {
             	need_show_tag.setVisibility(View.GONE);
      		    need_show.setVisibility(View.GONE);
	    	    need_show_info.setVisibility(View.GONE);
	    	    dv0.setVisibility(View.GONE);    		
    	}
    	
    	// Tag editing is reachable from here and from the dialog in setTags. Either way it opens
    	// AddTag4CardActivity for the current id.
    	edit_tags.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                setCardTags();
			}
		});

        click_show_card_info = (TextView) findViewById(R.id.click_show_card_info);
        click_show_card_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setImgState();
            }
        });

        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setImgState();
            }
        });

        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A negative top margin of three fifths of the screen width pulls move_up up over the card
        // image, so the page starts with the image collapsed. A width of 720 gives a margin of
        // -432.
        params0.setMargins(0,- screenWidth * 3/5, 0, 0);

        move_up.setLayoutParams(params0);

    }

    /**
     * The label text itself is the state. When it reads as the collapse prompt, the image is
     * expanded, so the margin returns to -3/5 of the width. Otherwise the margin goes to zero and
     * the label switches to the collapse prompt.
     */
    private void setImgState(){
        StatService.onEvent(context, "102", "pass", 1);
        if(click_show_card_info.getText().toString().equals("点击收起图片")){
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params0.setMargins(0,- screenWidth * 3/5, 0, 0);

            move_up.setLayoutParams(params0);
            click_show_card_info.setText("点击查看图片");
        }else{
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params0.setMargins(0, 0, 0, 0);
            move_up.setLayoutParams(params0);

            click_show_card_info.setText("点击收起图片");
    	}
    }

    // loads the stored tags and note of a collected card
    private List<String> setdaultData(int id) {
    	// Bound here because onCreate calls this method before setViews has looked up dv0.
    	dv0 = findViewById(R.id.magic_dv0);

    	List<String> list = new ArrayList<String>();
    	// A separate MyCardStore instance reads the tags and note, while the shared stoneStore
    	// answers only whether the card is collected.
    	MyCardStore tag = new MyCardStore(context); 	 
    	if(stoneStore.checkStored(id, uid, 1)) {

            list = tag.getCardTags(uid,  id, 1);
    		content = tag.getCardDescription(uid,  id, 1);

			listsize = list.size();	
			
			need_show.setText(content);
			 
	        if(content.equals("")) {	 
	    	    need_show_info.setVisibility(View.GONE);
	    	    need_show.setVisibility(View.GONE);
	    	    dv0.setVisibility(View.GONE);     	
	        }
		}     
  
        return list;
		
	}
	

    /**
     * Shown right after a successful insert. Continue opens the tag editor, and both other buttons
     * just close the dialog.
     */
    protected void setTags() {
    dialog = new YDialog(context,"单卡收藏成功!\n是否添加标签和备注", "", "继续", "取消",
            R.drawable.nav_isexchange,3);
	        dialog.show();
	        dialog.setClicklistener(new YDialog.ClickListenerInterface() {
				
				@Override
				public void doConfirm() {
					dialog.dismiss();
					setCardTags();
				}
				
				@Override
				public void doCancel() {
					dialog.dismiss();
				}

				@Override
				public void doBtn2() {
                    dialog.dismiss();
				}
			});
	}

	/**
	 * getLocalCard returning false means the card is not in local data. It is then requested from
	 * the network, handler redraws when message 1 arrives, and only in this case is the download
	 * hint banner offered.
	 */
	public void initCardData(){
        if(!stoneCard.getLocalCard(id)) {
            stoneCard.getNetCard(id,handler);
            setHeadToastView(hasShowDataInfo);
    	}
    }
    
    /**
     * Fills every card view from stoneCard and re-reads the collection state. It is called after
     * each load, so it must work both for a fully loaded card and for a freshly reset one.
     */
    private void setCardViews() {
    	int ps_id = stoneCard.serial;
    	MyStonePackage mStonePackage = new MyStonePackage(StoneCardActivity.this);
    	// The series logo may come from the initial path, a downloaded file or the series URL,
    	// chosen inside setCropImage.
    	packageLogo.setCropImage(MyStonePackage.getInitPath(ps_id), mStonePackage.getImgPath(ps_id), 
    			mStonePackage.getSeriesUrl(stoneCard.packageName), null, 0, false, Config.options);

        img_faction.setCropImage(MyStoneSet.getFactionInitPath(stoneCard.faction), 
        		stoneSet.getFactionImgPath(stoneCard.faction),stoneSet.getFactionUrl(stoneCard.faction),
        		stoneSet.getFactionDefaultImgPath(), 0 , false, Config.options);
        stoneSet.setMana(img_mana,stoneCard.mana);
        stoneSet.setRarity(img_rarity, stoneCard.rarity);
        // Spells show only set and type. Other cards add attack/life; for example, attack 3 and
        // life 2 give "set-type(3/2)".
        String cardTypeString = stoneCard.setName + "-" + stoneCard.type;
        if(!stoneCard.type.equals("法术")) {
			cardTypeString += "("+stoneCard.attack+"/"+stoneCard.life+")";
        }
        card_faction.setText(cardTypeString);
        card_rarity.setText(stoneCard.rarity);
        card_bg.setText(stoneCard.background);
    	card_artist.setText(stoneCard.artist);
    	// The collection button icon and the tag edit button follow the stored state each time a
    	// card is drawn.
    	if(stoneStore.checkStored(id, uid, 1)) {
    		edit_tags.setVisibility(View.VISIBLE);
    		func_button_1.setImageResource(R.drawable.deck_mine_plus);
    	} else {
        	edit_tags.setVisibility(View.GONE);
    		func_button_1.setImageResource(R.drawable.deck_mine_add);
    	}
    	cNameView.setText(stoneCard.cName);
        eNameView.setText(stoneCard.eName);
        ruleView.setText(stoneCard.description);

        // The package label shows when the local package size or the card's packsize is above
        // zero, and becomes invisible otherwise. With no package_name it keeps its previous state.
        if(stoneCard.package_name != null && !stoneCard.package_name.equals("")){
            int size = stoneCard.getPackageSize(stoneCard.package_name);
            if(size > 0){
            	factionView.setVisibility(View.VISIBLE);
                factionView.setText(stoneCard.package_name + "("+stoneCard.packageName.toUpperCase()+ ")");
            }else if(stoneCard.packsize > 0) {	
            	factionView.setVisibility(View.VISIBLE);
                factionView.setText(stoneCard.package_name + "("+stoneCard.packageName.toUpperCase()+ ")");
            } else {
            	factionView.setVisibility(View.INVISIBLE);
            }
        }
        // Without Wi-Fi and with card images turned off, the URL argument is null, so no download
        // is started.
        if(!ShowCardImg && !connStatus.getWifiStatus()){
        	imgView.setMyImage(null, stoneCard.getImgPath("card", stoneCard.packageName, stoneCard.pindex), null, 
        			stoneCard.getDefaultImgPath("card"),Config.options);
        } else{
        	imgView.setMyImage(null, stoneCard.getImgPath("card", stoneCard.packageName, stoneCard.pindex), stoneCard.img, 
        			stoneCard.getDefaultImgPath("card"),Config.options);
        }

            // A craft or disenchant value of zero or less shows the "cannot craft" or "cannot
            // disenchant" text instead of a number.
            if(stoneCard.forge>0) {
                card_common_forge.setText(Integer.toString(stoneCard.forge));
            } else {
                card_common_forge.setText("无法合成");
            	
            }
            if(stoneCard.decompose>0) {
                card_common_decompose.setText(Integer.toString(stoneCard.decompose));
            } else {
                card_common_decompose.setText("无法分解");
            	
            }
            if(stoneCard.forge_gold>0) {
                card_gold_forge.setText(Integer.toString(stoneCard.forge_gold));
            } else {
            	card_gold_forge.setText("无法合成");
            }
            if(stoneCard.decompose_gold>0) {
            	card_gold_decompose.setText(Integer.toString(stoneCard.decompose_gold));
            } else {
            	card_gold_decompose.setText("无法分解");
            }
            // Icon i is fully opaque when rate is at least i, and dimmed to 0.4 otherwise. For
            // example, rate 3 lights icons 1 to 3 and dims 4 and 5; rate 0 dims all five.
            if(stoneCard.rate<5) {
            	card_arena_score_5.setAlpha(0.4f);
            } else {
            	card_arena_score_5.setAlpha(1.0f);
            }
            if(stoneCard.rate<4) {
            	card_arena_score_4.setAlpha(0.4f);
            } else {
            	card_arena_score_4.setAlpha(1.0f);
            }
            if(stoneCard.rate<3) {
            	card_arena_score_3.setAlpha(0.4f);
            } else {
            	card_arena_score_3.setAlpha(1.0f);
            }
            if(stoneCard.rate<2) {
            	card_arena_score_2.setAlpha(0.4f);
            } else {
            	card_arena_score_2.setAlpha(1.0f);
            }
            if(stoneCard.rate<1) {
            	card_arena_score_1.setAlpha(0.4f);
            } else {
            	card_arena_score_1.setAlpha(1.0f);
            }
            card_review.setText(stoneCard.review);          

            // Collapses the image again for every newly drawn card, and resets the label to match.
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params0.setMargins(0,- screenWidth * 3/5, 0, 0);
            click_show_card_info.setText("点击查看图片");

            move_up.setLayoutParams(params0);
            
       // refresh the tags and note of the current card
       need_show = (TextView)findViewById(R.id.need_show);
       need_show_tag= (ScrollView)findViewById(R.id.stone_card_tags_rl);
       // Cleared and refilled in place, so the adapter keeps pointing at the same list.
       tagsDataList.clear();
       tagsDataList.addAll(setdaultData(id));
           
       if(stoneStore.checkStored(id, uid, 1)) {
           // A non-empty note shows its views here. An empty note was already hidden by
           // setdaultData just above.
           if(!content.equals("")) {
                need_show.setVisibility(View.VISIBLE);
                need_show_info.setVisibility(View.VISIBLE);
                dv0.setVisibility(View.VISIBLE); 
           }     
           if(listsize!=0) {
                need_show_tag.setVisibility(View.VISIBLE);                   
           } else {
               need_show_tag.setVisibility(View.GONE);	
           }		 
       } else {
            need_show_tag.setVisibility(View.GONE);
            need_show.setVisibility(View.GONE);
	        need_show_info.setVisibility(View.GONE);
	        dv0.setVisibility(View.GONE);		
       }
       
        if(cids != null) {
            // Shows a 1-based position. For example, index 0 in a list of 3 reads "1/3".
            setNumber.setText((index+1)+"/"+cids.length);
        }

	    mAdapter.notifyDataSetChanged();
    }

    /**
     * Shares a web detail page built from the configured host and the card id. It passes both the
     * local image path and the remote image URL to the share dialog.
     */
    private void share() {
         OnekeyShare oks = new OnekeyShare();
         String url = Config.host("http://cards.example/") + "web/card/hs.html#!page=detail&cid="+id;
         oks.setTitle("旅法师营地卡牌分享");
         oks.setTitleUrl(url);
         oks.setText("我通过旅法师营地跟你分享一张炉石卡牌  "+
                 stoneCard.cName+ " "+url);

         oks.setImagePath(stoneCard.getImgPath("card", stoneCard.packageName, stoneCard.pindex));
         oks.setImageUrl(stoneCard.img);
         oks.setUrl(url);
         oks.setComment(getString(R.string.share));
         oks.setSite(getString(R.string.app_name));
         oks.setSiteUrl(url);
         oks.setSilent(false);
         oks.setDialogMode();
         oks.show(this);
    }

    @Override
	public void onResume() {
		super.onResume();
	}
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		return super.dispatchTouchEvent(event);
	}
	
	private void nextCard(boolean bool_next){
    	// Stepping needs a known index and at least two ids. At either end the index is kept and
    	// only a toast is shown.
    	if(index != -1 && cids!= null && cids.length > 1) {
    		if(bool_next) {
    			if(index < cids.length-1) {
    				index ++;
    				// The new id is taken from cids before reloading, because initCardData and
    				// setCardViews both read the id field.
    				id = cids[index];
    				stoneCard.initCard();
    				initCardData();
    				setCardViews();
    			} else {
    				Toast toast = Toast.makeText(this, "后面没有了", Toast.LENGTH_SHORT);
    	    		toast.setGravity(Gravity.CENTER, 0, 0);
    	    		toast.show();
				} 
    		} else {
    			if(index > 0) {
    				index--;
    				id = cids[index];
    				stoneCard.initCard();
    				initCardData();
    				setCardViews();
    			} else {
    				Toast toast = Toast.makeText(this, "前面没有了", Toast.LENGTH_SHORT);
    	    		toast.setGravity(Gravity.CENTER, 0, 0);
    	    		toast.show();
				}   
    		}
    		// Rewritten even when no step was taken, so the counter always matches index.
    		setNumber.setText((index+1)+"/"+cids.length);	
    	}
	}
	
    /**
     * Refreshes only the collection-dependent parts (tags, note, image collapse) for the current
     * id, not the card data itself.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) 
        		throws RuntimeException {
        	setCardStates();
        }

    };
    
    /**
     * Repeats the tag and note refresh found at the end of setCardViews, without redrawing the
     * card. Any exception is caught and ignored, so a failed refresh leaves the views as they
     * were.
     */
    private void setCardStates(){
        try {
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params0.setMargins(0,- screenWidth * 3/5, 0, 0);
            click_show_card_info.setText("点击查看图片");

            move_up.setLayoutParams(params0);
            need_show = (TextView) findViewById(R.id.need_show);
            need_show_tag = (ScrollView) findViewById(R.id.stone_card_tags_rl);

            tagsDataList.clear();
            tagsDataList.addAll(setdaultData(id));

            if(stoneStore.checkStored(id, uid, 1)) {
                if(!content.equals("")) {
                    need_show.setVisibility(View.VISIBLE);
                    need_show_info.setVisibility(View.VISIBLE);
                    dv0.setVisibility(View.VISIBLE);
                }
                if(listsize!=0) {
                    need_show_tag.setVisibility(View.VISIBLE);
                } else {
                    need_show_tag.setVisibility(View.GONE);
                }
            } else {
                need_show_tag.setVisibility(View.GONE);
                need_show.setVisibility(View.GONE);
                need_show_info.setVisibility(View.GONE);
                dv0.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e){

        }
    }
    
    /**
     * Redraws the card when a message with what 1 arrives; every other code is ignored. It is
     * created with the activity, so it runs on the main thread.
     */
    private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
                setCardViews();
                break;
			default:
				break;
			}
		}
	}

	/**
	 * Opens the tag and note editor for the current card in game 1.
	 */
	private void setCardTags() {
    	//进入编辑标签界面
    	Intent intent = new Intent(context, AddTag4CardActivity.class);
    	Bundle b= new Bundle();
    	b.putInt("game", 1);
      	b.putInt("cardid", id);
    	intent.putExtras(b);
     	startActivity(intent);		
	}
	
	/**
	 * Package name label, set and shown only when the card has a package with a known size.
	 */
	private TextView factionView;
	/**
	 * Passed to getNetCard, so a finished network load can post message 1 and trigger
	 * setCardViews.
	 */
	private Handler handler = new MyHandler();

    private float flingStart = 0;

}
