/*
 * Shows the detail page for one card from a list of card ids passed in the launching Intent, and
 * lets the user step through that list, collect or uncollect the card, see its tags and note,
 * share it, and open related decks or price history. onCreate reads preferences and extras, then
 * setdaultData loads tags, setViews wires the views, initCardData loads the card locally or from
 * the network, and setCardViews fills the views and calls getData for prices. The fields id and
 * index always move together through cids. tagsDataList is shared with the tag adapter, so it is
 * changed in place and then the adapter is notified. A broadcast receiver reloads tags and notes
 * whenever the matching action arrives.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.evvirel.iplaymtg.activity.PriceActivity;
import com.evvirel.iplaymtg.activity.TeachActivity;
import app.card.adapter.CardTagAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.DisplayUtil;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tools4card.AddTag4CardActivity;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.tools4card.RelativeDeckListActivity;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SgsCardActivity extends Activity{
	/** 遮罩层 */
	ImageView cover;
	/** 页面根布局 */
	private RelativeLayout page;
	/** 是否夜间模式 */
	private boolean isNight;
	/**
	 * Read from preferences; when false and Wi-Fi is off, setCardViews loads the card image
	 * without its network URL.
	 */
	private boolean ShowCardImg = true; 
	private boolean isFavor = false;
	/** 用户id*/
	private int uid;
	/** 标题*/
	private TextView title;
	/** 当前卡牌在卡牌id列表中的位置*/
	private int index;
	/** 卡图*/
	private MyImageView imgView;
	/** 功能按钮：收藏、关联套牌、分享、上一张、下一张*/
	private ImageView func_button_1;
	private ImageView func_button_2;
	private ImageView func_button_3;
	private ImageView func_button_4;
	private ImageView func_button_5;
	//收藏操作
	/** 收藏卡牌的标签数量*/
	private int listsize=0;
	/** 收藏卡牌内容描述*/
	private String content= "";
	/**
	 * Login token read from preferences; sent with collect and uncollect calls and in the price
	 * request URL.
	 */
	String token="";
	/** 收藏卡牌的tag标签*/
	private List<String> tagsDataList = new ArrayList<String>();

	/**
	 * Preference file holding the user id, night mode, image setting, screen width and the
	 * one-time flags for the tutorial and the download banner.
	 */
	private SharedPreferences preferences;
	/** 可编辑图标*/
	private ImageView edit_tags;
	/** 展开点*/
	private LinearLayout move_up;
	/** 同上*/
	private LinearLayout move_up1;
	/** 卡牌id*/
	private int id;
	/** 点击展开或收起卡图*/
	private TextView click_show_card_info;
	//卡牌属性
	private MyImageView rarityView;
	private TextView nameView;
	private TextView abilityView;
	private TextView typeView;
	private TextView setView;
	private TextView ruleView;
	private TextView faqView;
	private LinearLayout mana_layout;
	private TextView priceView;
	private TextView priceViewLow;
	private TextView artistView;
	
	/** 需要展示内容的控件*/
	private TextView need_show;
	private TextView need_show_info;
	private CardTagAdapter mAdapter;
	private ScrollView need_show_tag;
    /** 标签*/
	private TagLayout mTagsTL;
	/** 分割线*/
	private View dv0;
	/** 是否已显示过教学页*/
	private boolean showCardLeason3=false;

	/** 卡牌序号显示*/
	private TextView setNumber;
	//卡片信息
	private MySgsCard mySgsCard;
	/**
	 * Card currently on screen; replaced by initCardData on each page change and by the handler
	 * when a network load finishes.
	 */
	private MySgsCard.SgsCard sgsCard;

	/** 网络状态*/
	private ConnStatus connStatus;
	/** 是否获取到卡牌信息*/
	private static boolean getCard=false;

	/**
	 * Stored screen width in pixels, 720 if missing; it sizes the card image and the collapse
	 * margin of the info panel.
	 */
	private int screenWidth;
	private Context context;
	/** 卡牌收藏情况*/
	private MyCardStore stoneStore;

	/** 卡牌id列表*/
	private int[] cids;
	/** 来源页面标识*/
	private int deckFrom;
	/** 是否已显示过数据下载提示*/
	private boolean hasShowDataInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_sgs_card);
		
		preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE); 
		uid=preferences.getInt("userId", -100);
		isNight=preferences.getBoolean("isNight", false);
		ShowCardImg=preferences.getBoolean("ShowCardImg", true);
		screenWidth=preferences.getInt("screenWidth", 720);
        hasShowDataInfo = preferences.getBoolean("hasShowDataInfo", false);
		// Looked up this early because setdaultData, called before setViews, already writes to
		// these two views.
		need_show = (TextView) findViewById(R.id.need_show);
	    need_show_info = (TextView) findViewById(R.id.need_show_info);
		//初始化分享SDK
	    ShareSDK.initSDK(this);
		
		context = this;
		connStatus = new ConnStatus(this);
		stoneStore = new MyCardStore(context);
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		token=preferences.getString("Token", "");
		// Falls back to card id 1 when the extra is missing.
		id=bundle.getInt("id", 1);
		deckFrom=bundle.getInt("deckFrom", 2);
		cids = bundle.getIntArray("cids");
		// -1 marks an unknown position in cids, which turns paging off in nextCard.
		index = bundle.getInt("index",-1);
		//兼容处理
		if(cids != null && index == -1){
			int i;
			for(i = 0;i < cids.length;i++){
				if(id == cids[i]){
					index = i;
					break;
				}
			}
			// The loop ran to the end without a match, e.g. id 7 in {5, 9, 12} ends with i == 3,
			// so the position stays unknown.
			if(i == cids.length){
				index = -1;
			}
		}
		
		showCardLeason3=preferences.getBoolean("showCardLeason3", false);
		// The tutorial page opens only once; the flag is committed right after the page starts, so
		// later launches skip it.
		if(!showCardLeason3){
			Intent leason=new Intent();
			leason.putExtra("leason", 178);
			leason.setClass(context, TeachActivity.class);
			startActivity(leason);
			preferences.edit().putBoolean("showCardLeason3", true).commit();
		}
		
        mySgsCard = new MySgsCard(this);
        
        // Must run before setViews, because setdaultData assigns dv0 and setViews changes its
        // visibility.
        tagsDataList.addAll(0,setdaultData(id));
       
        setViews();
        
        initCardData();
        
        setCardViews();
        
        // Registered here and unregistered in onDesdroy; each broadcast with this action reloads
        // the tags and note of the current card.
        IntentFilter darkintentFilter = new IntentFilter();
		darkintentFilter.addAction("jason.broadcast.action");
		registerReceiver(broadcastReceiver, darkintentFilter);
	}

	/**
	 * Shows a banner offering the card data download unless hasShow is true, then hides it after
	 * three seconds. Only the close icon saves the flag to preferences. Tapping the link sets just
	 * the field, so the banner can return on the next launch.
	 */
	private void setHeadToastView(boolean hasShow) {
        final RelativeLayout toastRL = (RelativeLayout) findViewById(R.id.cardinfo_layout);
        if (hasShow) {
            toastRL.setVisibility(View.GONE);
        } else {
            toastRL.setVisibility(View.VISIBLE);
        }
        TextView tv2 = (TextView) findViewById(R.id.toast_check_to_jump);
        final ImageView iv = (ImageView) findViewById(R.id.toast_check_to_cancel);
        tv2.setText("完善卡牌数据，会有更好使用体验    前往下载 >");
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap with StatService, then opens the package download page with the
                // game number and game name this page uses.
                StatService.onEvent(context, "087", "pass", 1);
                Intent intent = new Intent(context, PackageDownloadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("game", 3);
                bundle.putString("gameStr", "sanguosha");
                intent.putExtras(bundle);
                context.startActivity(intent);
                hasShowDataInfo=true;
                toastRL.setVisibility(View.GONE);
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved, so later pages get hasShowDataInfo true and start with the banner hidden.
                preferences.edit().putBoolean("hasShowDataInfo", true).commit();
                hasShowDataInfo=true;
                toastRL.setVisibility(View.GONE);
            }
        });
        // The wait runs on a worker thread so the UI is not blocked. The hide step goes back
        // through runOnUiThread because views may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hasShowDataInfo=true;
                        toastRL.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

	
	/** (编辑tag,显示需要展示的内容)*/
	private void setViews() {
	
		 page = (RelativeLayout) findViewById(R.id.page);
		 cover = (ImageView) findViewById(R.id.cover);
		
		ImageView sgs_play_page_cancel_iv = (ImageView) findViewById(R.id.sgs_play_page_cancel_iv);
		sgs_play_page_cancel_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		click_show_card_info = (TextView) findViewById(R.id.click_show_card_info);
		click_show_card_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setImgState();
			}
		});
        /**卡图 */
		imgView = (MyImageView) findViewById(R.id.card_img);
		/**功能按钮 */
		
		func_button_1 = (ImageView) findViewById(R.id.func_button_1);
		func_button_2 = (ImageView) findViewById(R.id.func_button_2);
		func_button_3 = (ImageView) findViewById(R.id.func_button_3);
		func_button_4 = (ImageView) findViewById(R.id.func_button_4);
		func_button_5 = (ImageView) findViewById(R.id.func_button_5);
		edit_tags = (ImageView) findViewById(R.id.edit_tags);
		
		/**卡牌属性 */
		nameView = (TextView) findViewById(R.id.card_name);
		abilityView=(TextView) findViewById(R.id.card_ability);
		typeView=(TextView) findViewById(R.id.card_type);
		 title = (TextView) findViewById(R.id.card_title);
		 setView = (TextView) findViewById(R.id.card_set);
		 rarityView = (MyImageView) findViewById(R.id.card_rarity);
		
		ruleView = (TextView) findViewById(R.id.card_rule);
		faqView = (TextView) findViewById(R.id.card_faq);
		mana_layout = (LinearLayout) findViewById(R.id.card_mana);
		
		 priceView = (TextView) findViewById(R.id.card_price_high);
		 priceViewLow = (TextView) findViewById(R.id.card_price_low);
		
		 artistView = (TextView) findViewById(R.id.card_artist);
		
		Font.SetTextTypeFace(this, nameView, "zzgfylhgz");
	
		title.setText("单卡详情");
		Font.SetTextTypeFace(this, title, "zzgfylhgz");

		move_up = (LinearLayout) findViewById(R.id.move_up);
		move_up1 = (LinearLayout) findViewById(R.id.move_up1);
		// Returning true consumes every touch on this panel, so taps on it do not reach the views
		// underneath.
		move_up1.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
		//卡片属性标题
		TextView card_artist_info = (TextView) findViewById(R.id.card_artist_title);
		card_artist_info.setText("画家");
		TextView card_faq_title = (TextView) findViewById(R.id.card_faq_title);
		card_faq_title.setText("FAQ");
		TextView card_rule_title = (TextView) findViewById(R.id.card_rule_title);
		card_rule_title.setText("牌面概述");
		
		setNumber=(TextView) findViewById(R.id.set_number_tx);
		
		// The collect button's icon shows whether this card is already stored for this user. The
		// edit-tags icon appears only for stored cards.
		if(stoneStore.checkStored(id, uid, 3)){
			edit_tags.setVisibility(View.VISIBLE);
			func_button_1.setImageResource(R.drawable.deck_mine_plus);
		}else{
			edit_tags.setVisibility(View.GONE);
			func_button_1.setImageResource(R.drawable.deck_mine_add);
		}
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImgState();
			}
		});
		edit_tags.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent1 = new Intent(context, AddTag4CardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("game", 3);
				bundle.putInt("cardid", id);
				intent1.putExtras(bundle);
				startActivity(intent1);
			}
		});
		// Toggles collection. A stored card asks for confirmation, then is deleted by its
		// collection id, and its tags and note are hidden. An unstored card is inserted only when
		// its name is known, and then the add-tags dialog is offered.
		func_button_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "089", "pass", 1);
				if(stoneStore.checkStored(id, uid, 3)){
					// The dialog field is shared with setTags; only one of these dialogs is open
					// at a time.
					dialog = new YDialog(context, "\n确定取消收藏", "", "确定", "取消", R.drawable.nav_isexchange, 3);
					dialog.show();
					dialog.setClicklistener(new YDialog.ClickListenerInterface() {
						
						@Override
						public void doConfirm() {
							dialog.dismiss();
							
							// Deletion needs the store's own collection id, looked up from card
							// id, user id and game before the delete call.
							int cardStoredId = stoneStore.getCollectionID(id, uid, 3);
							stoneStore.delete(id, uid, 3, cardStoredId,token);
							func_button_1.setImageResource(R.drawable.deck_mine_add);
							//删除tag
							tagsDataList.clear();
							need_show_tag.setVisibility(View.GONE);
							need_show.setVisibility(View.GONE);
							need_show_info.setVisibility(View.GONE);
                            dv0.setVisibility(View.GONE);
							edit_tags.setVisibility(View.GONE);
							// tagsDataList was cleared in place, so notifying the adapter empties
							// the tag view.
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
				}else if((sgsCard.name!=null)&&(sgsCard.name.length()>0)){
					edit_tags.setVisibility(View.VISIBLE);
					stoneStore.insert(id, uid, 3, sgsCard.name,token);
					func_button_1.setImageResource(R.drawable.deck_mine_plus);
					setTags();
				}
				
			}
		});
		// The related-decks button is hidden when deckFrom is 4, the same value this button passes
		// to the deck list.
		if(deckFrom == 4){
			func_button_2.setVisibility(View.INVISIBLE);
		}
		func_button_2.setImageResource(R.drawable.button_relative);
		func_button_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "090", "pass", 1);
				Bundle bundle = new Bundle();
				bundle.putString("deckSetName", "套牌列表");
				bundle.putInt("sid", -1);
				bundle.putInt("cardid", id);
				bundle.putInt("deckFrom", 4);
				bundle.putInt("game", 3);
				Intent intent = new Intent(context, RelativeDeckListActivity.class);
                intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		func_button_3.setImageResource(R.drawable.nav_button_share2);
		func_button_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "091", "pass", 1);
				share();
                // Turns the share button off for one second after a tap, so repeated taps do not
                // open several share dialogs.
                func_button_3.setClickable(false);
                new Thread(new Runnable(){
                    
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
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
		
		// Button 4 steps back in cids and button 5 steps forward, through nextCard.
		func_button_4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "092", "pass", 1);
				nextCard(false);
			}
		});
		
		func_button_5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "093", "pass", 1);
				nextCard(true);
			}
		});
		
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A negative top margin of three fifths of the screen width slides the info panel up over
		// the image, which is the collapsed state. At 720 px the margin is -432.
		p.setMargins(0, -screenWidth*3/5, 0, 0);
		move_up.setLayoutParams(p);
		click_show_card_info.setText("点击查看图片");
		
		// This field is declared further down in the class. Its row opens the price history page
		// for this card.
		click_line_info = (LinearLayout) findViewById(R.id.click_show_line);
		click_line_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SgsCardActivity.this,PriceActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("game", 3);
				startActivity(intent);
			}
		});
		
		//要展示的内容
		 need_show = (TextView) findViewById(R.id.need_show);
		 need_show_info = (TextView) findViewById(R.id.need_show_info);
		 need_show_tag = (ScrollView) findViewById(R.id.sgs_card_tags_rl);
		 mTagsTL = (TagLayout) findViewById(R.id.sgs_card_tag_tl);
		 // The adapter keeps this same list, so later code must refill tagsDataList with
		 // clear/addAll and then notify, never assign a new list.
		 mAdapter = new CardTagAdapter(this, tagsDataList);
		 mTagsTL.setAdapter(mAdapter);

		 // Everything starts visible, and the branches below hide parts by collection state.
		 need_show_tag.setVisibility(View.VISIBLE);
		 need_show_info.setVisibility(View.VISIBLE);
		 need_show.setVisibility(View.VISIBLE);
         dv0.setVisibility(View.VISIBLE);

		 if(stoneStore.checkStored(id, uid, 3)){

             if(listsize!=0){
				need_show.setVisibility(View.VISIBLE);
			}
			if(!content.equals("")){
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

		}else{
			need_show_tag.setVisibility(View.GONE);
			need_show.setVisibility(View.GONE);
			need_show_info.setVisibility(View.GONE);
			dv0.setVisibility(View.GONE);
		}
		
		//夜间模式
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			 nameView.setTextColor(Config.NIGHT_TXT_COLOR);
			 card_artist_info.setTextColor(Config.NIGHT_TXT_COLOR);
			 card_faq_title.setTextColor(Config.NIGHT_TXT_COLOR);
			 card_rule_title.setTextColor(Config.NIGHT_TXT_COLOR);
			 abilityView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			 setView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			 ruleView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			 faqView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			 priceView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				priceViewLow.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			 artistView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			 typeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			dv0=findViewById(R.id.magic_dv0);
			View dv1 = findViewById(R.id.sgs_dv1);
			View dv2 = findViewById(R.id.sgs_dv2);
			View dv4 = findViewById(R.id.sgs_dv4);
			View dv5 = findViewById(R.id.sgs_dv5);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv4.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv5.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			 move_up1.setBackgroundColor(Config.NIGHT_BG_ACT);
			 cover.setBackgroundResource(R.drawable.dim_cover_night);
			dv0.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			need_show_info.setTextColor(Config.NIGHT_TXT_COLOR);
				need_show.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			
		}	
	}

	
	/**
	 * Returns the stored tags for a collected card, or an empty list otherwise. For a collected
	 * card it also sets content, listsize and the note text, and hides the note views when the
	 * note is empty. For an uncollected card content and listsize keep their earlier values, and
	 * callers check checkStored before reading them.
	 */
	private List<String> setdaultData(int id){

		dv0=findViewById(R.id.magic_dv0);
		List<String> list=new ArrayList<String>();
		// A separate store instance is used just for the tag and description reads.
		MyCardStore tag=new MyCardStore(    context);
		if(stoneStore.checkStored(id, uid, 3)){
			list= tag.getCardTags(uid, id, 3);
			content = tag.getCardDescription(uid, id, 3);
			listsize=list.size();
			need_show.setText(content);
			if(content.equals("")){
				need_show_info.setVisibility(View.GONE);
				need_show.setVisibility(View.GONE);
				dv0.setVisibility(View.GONE);
			}
		}
		 return  list;
	}
	
	/** 卡牌详情接口*/
	public void initCardData() {
		// Looks the card up locally first. getCardSuccess tells whether that worked. If not,
		// getNetCard loads it and reports to the handler, which redraws through setCardViews, and
		// meanwhile the download banner is offered.
		sgsCard = mySgsCard.getCard(id,null,-1,-1);
		getCard= mySgsCard.getCardSuccess;
		//本地无数据时从网络获取
		if(!getCard){
			//无数据同时刷新卡牌详情
			mySgsCard.getNetCard(id, handler);
			setHeadToastView(hasShowDataInfo);
		}else{
			setCardViews();
		}
		
	}

	//设置卡牌属性
	private void setCardViews() {
		// Fills every card field from sgsCard. Called again on each page change, so each step also
		// resets state left by the previous card.
		nameView.setText(sgsCard.name);
		abilityView.setText("攻"+sgsCard.attack+"  防"+sgsCard.hp);
		// Type and subtype are joined with a wave dash only when a subtype exists, e.g. type A and
		// subtype B show "A～B".
		if(sgsCard.subtype == null || sgsCard.subtype.length() == 0){
			typeView.setText(sgsCard.type);
		}else{
			typeView.setText(sgsCard.type + "～" + sgsCard.subtype);
		}
		ruleView.setText(sgsCard.rule);
		faqView.setText(sgsCard.faq);
		// The bottom padding is a quarter of the screen width, 180 px at 720, which leaves space
		// under the FAQ text.
		faqView.setPadding(DisplayUtil.dip2px(context, 15), DisplayUtil.dip2px(context, 4), 
				DisplayUtil.dip2px(context, 15), screenWidth*1/4);
		// A set size of 0 hides the set line with INVISIBLE, which keeps its space. Otherwise set
		// X, serial 3 and size 40 show as "X(3/40)".
		if(sgsCard.set_size==0){
			setView.setVisibility(View.INVISIBLE);
		}else{
			setView.setVisibility(View.VISIBLE);
		}
		setView.setText(sgsCard.set_name + "(" + sgsCard.serial + "/"+sgsCard.set_size+")");
		artistView.setText(sgsCard.artist);
		// The rarity icon and mana row come from local paths and URLs that mySgsCard builds from
		// the set abbreviation and rarity.
		rarityView.setMyImage(null, mySgsCard.getSetImgPathNew(sgsCard.rarity,sgsCard.set_abbr),mySgsCard.getRarityUrl(sgsCard.set_abbr,sgsCard.rarity), null, Config.options);
		mySgsCard.setManas(mana_layout, sgsCard.mana, sgsCard.loyalty, sgsCard.faction, sgsCard.loyalty_str, screenWidth);

        // Cleared so the previous card's prices do not stay on screen while getData waits for this
        // card's reply.
        priceView.setText("");
        priceViewLow.setText("");

		
		// With card images turned off and no Wi-Fi, null is passed as the network URL, so only the
		// local or default image is used.
		if(ShowCardImg==false&&connStatus.getWifiStatus() == false){   //不显示卡图且非wifi时不加载网络图片
			imgView.setMyImage(null,mySgsCard.getImgPath("card",sgsCard.set_abbr, sgsCard.serial) , null, mySgsCard.getDefaultImgPath("card"), Config.options);
		}else{
			imgView.setMyImage(null,mySgsCard.getImgPath("card",sgsCard.set_abbr, sgsCard.serial) , sgsCard.img, mySgsCard.getDefaultImgPath("card"), Config.options);
		}
		// The image is as wide as the screen and 1.2 times as tall, e.g. 720 by 864 px.
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
				screenWidth, screenWidth*12/10);
		imgView.setLayoutParams(p);

		if(stoneStore.checkStored(id, uid, 3)){
			func_button_1.setImageResource(R.drawable.deck_mine_plus);
		}else{
			func_button_1.setImageResource(R.drawable.deck_mine_add);
		}


	
		/**展开条界面恢复默认状态 */
		LinearLayout.LayoutParams p1=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p1.setMargins(0, -screenWidth*3/5, 0, 0);
		move_up.setLayoutParams(p1);
		click_show_card_info.setText("点击查看图片");
		
		need_show_tag = (ScrollView) findViewById(R.id.sgs_card_tags_rl);
		tagsDataList.addAll(setdaultData(id));
		
		need_show = (TextView) findViewById(R.id.need_show);
		need_show_info = (TextView) findViewById(R.id.need_show_info);
		need_show_tag = (ScrollView) findViewById(R.id.sgs_card_tags_rl);
		// Clearing in place keeps the adapter's list reference. After the refill the list holds
		// only the current card's tags.
		tagsDataList.clear();
		tagsDataList.addAll(setdaultData(id));

			// Stored cards show the edit icon, the note when it is non-empty, and the tag area
			// only when there is at least one tag. Uncollected cards hide all of these.
			if(stoneStore.checkStored(id, uid, 3)){
				edit_tags.setVisibility(View.VISIBLE);
				if(!content.equals("")){
					need_show.setVisibility(View.VISIBLE);
					need_show_info.setVisibility(View.VISIBLE);
                    dv0.setVisibility(View.VISIBLE);
				}
				mAdapter.notifyDataSetChanged();
					if(listsize!=0){
						need_show_tag.setVisibility(View.VISIBLE);
					}else{
						need_show_tag.setVisibility(View.GONE);
					}

			} else{
				need_show_tag.setVisibility(View.GONE);
				need_show.setVisibility(View.GONE);
				need_show_info.setVisibility(View.GONE);
                dv0.setVisibility(View.GONE);
                edit_tags.setVisibility(View.GONE);
			}
		// Shows the 1-based position, e.g. index 1 of three ids shows "2/3".
		if(cids != null){
			setNumber.setText((index+1)+"/"+cids.length);
		}

        // Price loading starts last, after all card fields are drawn.
        getData();
	}
    /**
     * Fetches one price in the background and keeps the existing price unless the fetched one is
     * positive. It shows the price rounded up to whole yuan, e.g. 12.3 shows "￥13".
     */
    private class GetPriceTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            double price = mySgsCard.getCardPrice(sgsCard.id);
            if(price > 0){
                sgsCard.price = price;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
                priceView.setText("￥"+(int)Math.ceil(sgsCard.price));
        }
    }



    private LinearLayout click_line_info;
    /**
     * Values from the most recent price reply; min and mid are reset to 0 before each parse.
     */
    Double minPrice = 0.0;
    Double midPrice = 0.0;
    Double maxPrice = 0.0;
    /**
     * Returns false without touching any view when there is no network. Otherwise it starts the
     * request on a worker thread and returns true at once, before any reply. The URL asks for one
     * day of prices for this card under the game name, with the token.
     */
    public boolean getData() {
        // 获取卡牌价格数据
        String url;
        if (NetStateUtils.isConnected(context)) {
            url = String
                    .format(Config.host("https://www.cardcamp.example/") + "%s/card/price/%d/day?token=%s&size=%d", "sanguosha", id, token, 1);
            // Final copies for the anonymous classes. reqId records which card this request was
            // made for.
            final String urlStr = url;
            final int reqId = id;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String data = NetworkTool.getContent(urlStr);
                        // An empty reply changes nothing, so the price fields stay blank as
                        // setCardViews left them.
                        if (!TextUtils.isEmpty(data)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A reply for a card paged away from is dropped.
                                            if (reqId != id) {
                                                return;
                                            }
                                            // Reset so a reply without success leaves both prices
                                            // at 0, which displays as "￥0".
                                            minPrice = 0.0;
                                            midPrice = 0.0;
                                            paserJsonPrice(data);
                                            if (midPrice == 0) {
                                                priceView
                                                        .setText("￥0"
                                                        );
                                            } else {
                                                priceView
                                                        .setText("￥"
                                                                + midPrice);
                                            }
                                            if (minPrice == 0) {
                                                priceViewLow
                                                        .setText("￥0"
                                                        );
                                            } else {
                                                priceViewLow
                                                        .setText("￥"
                                                                + minPrice);
                                            }

                                        }
                                    });
                                }
                            }).start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            return false;
        }

        return true;
    }


    /**
     * Reads the "prices" array only when "success" is true. Each entry overwrites the fields, so
     * the last entry wins; with two entries the second one's values are kept. org.json's optDouble
     * returns NaN for a missing key. Malformed JSON is caught and printed, leaving the fields as
     * they were.
     */
    public void paserJsonPrice(String data) {
        try {
            JSONObject jc = new JSONObject(data);
            if (jc.getBoolean("success")) {
                JSONArray jo = jc.getJSONArray("prices");
                for (int i = 0; i < jo.length(); i++) {
                    JSONObject jp = jo.getJSONObject(i);
                    midPrice = jp.optDouble("midPrice");
                    minPrice = jp.optDouble("minPrice");
                    maxPrice = jp.optDouble("maxPrice");
                }
                // Sends an empty message with what 17 to the handler.
                handler.sendEmptyMessage(17);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




	/**
	 * 处理卡牌数据和价格消息<br>
	 * 
	 */
	private class MyHandler extends Handler {

		
		@Override
		public void handleMessage(Message msg) {
			// Case 1 takes the card that getNetCard loaded into mySgsCard and redraws. Case 17
			// redraws both prices from the fields, showing "￥0" for zero.
			switch (msg.arg1) {
			case 1:
				sgsCard = mySgsCard.getCard();
				setCardViews();
				break;
            case 17:
                if (midPrice == 0) {
                    priceView
                            .setText("￥0"
                            );
                } else {
                    priceView.setText("￥" + midPrice);
                }
                if (minPrice == 0) {
                    priceViewLow
                            .setText("￥0"
                            );
                } else {
                    priceViewLow.setText("￥" + minPrice);
                }
			default:
				break;
			}
		}
	};

	/**
	 * Created during field setup while the activity is built on the main thread, so the Handler
	 * binds to the main looper and handles messages on the UI thread.
	 */
	private MyHandler handler = new MyHandler();
	
	/**
	 * StatService is paused and resumed together with the activity so page time is counted.
	 */
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**刷新收藏标签和备注的广播*/
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// Returns the panel to collapsed, reloads tags and note through setdaultData, and applies
		// the same visibility rules as setCardViews. Any exception is swallowed, which leaves the
		// views as they were.
		public void onReceive(Context context, Intent intent) {
			try{
				LinearLayout.LayoutParams p1=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				p1.setMargins(0, -screenWidth*3/5, 0, 0);
				move_up.setLayoutParams(p1);
				click_show_card_info.setText("点击查看图片");
				need_show = (TextView) findViewById(R.id.need_show);
				need_show_info = (TextView) findViewById(R.id.need_show_info);
				need_show_tag = (ScrollView) findViewById(R.id.sgs_card_tags_rl);
				tagsDataList.clear();
				tagsDataList.addAll(setdaultData(id));

                if(stoneStore.checkStored(id, uid, 3)){
					if(!content.equals("")){
						need_show.setVisibility(View.VISIBLE);
						need_show_info.setVisibility(View.VISIBLE);
                        dv0.setVisibility(View.VISIBLE);
					}
					if(listsize!=0){
						need_show_tag.setVisibility(View.VISIBLE);
					}else{
						need_show_tag.setVisibility(View.GONE);
					}
				}else{
					need_show_tag.setVisibility(View.GONE);
					need_show.setVisibility(View.GONE);
					need_show_info.setVisibility(View.GONE);
                    dv0.setVisibility(View.GONE);
				}
				
				mAdapter.notifyDataSetChanged();
			}catch(Exception e){
				
			}
		}
	};
	
	/**
	 * Called from onDestroy. It runs the platform teardown, unregisters the receiver added in
	 * onCreate and stops the ShareSDK started in onCreate.
	 */
	public void onDesdroy(){
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		ShareSDK.stopSDK(this);
	}

	@Override
	protected void onDestroy() {
		onDesdroy();
	}
	
	private float flingStart = 0; 

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	/**------------------------------------点击弹出内容：用户收藏设置标签-----------------------------------------------*/

	protected void setTags() {
		// Offered right after a card is collected. Continue opens the tag editor for this card id;
		// cancel only closes the dialog.
		dialog = new YDialog(context, "单卡收藏成功!\n是否添加标签和备注", "", "继续", "取消", R.drawable.nav_isexchange, 3);
		dialog.show();
		dialog.setClicklistener(new YDialog.ClickListenerInterface() {
			
			@Override
			public void doConfirm() {
				dialog.dismiss();
				Intent intent = new Intent(context, AddTag4CardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("game", 3);
				bundle.putInt("cardid", id);
				intent.putExtras(bundle);
				startActivity(intent);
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

	private YDialog dialog;

	/** 分享*/
	private void share() {
		// The shared link points to the card's web page by id. Both a local image path and the
		// remote image URL are given, with title, text, site and comment. It needs
		// ShareSDK.initSDK from onCreate.
		OnekeyShare oks = new OnekeyShare();
		//分享网址表明游戏和卡id
        String url = Config.host("http://share.cardcamp.example/") + "web/card/sgs.html#!page=detail&cid="+id;
        Log.i("iplaymtg", url);
		oks.setTitle("三国杀营地卡牌分享");
		oks.setTitleUrl(url); 
		oks.setText("我通过三国杀营地跟你分享一张卡牌  " + sgsCard.name + " " + url);
		oks.setImagePath(mySgsCard.getCardImgPathNew(sgsCard,"card"));
		oks.setImageUrl(sgsCard.img);
		oks.setUrl(url);
		oks.setComment(getString(R.string.share));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
        oks.setSilent(false);
        oks.setDialogMode();//使用Dialog对话框

		oks.show(this);
	}
	
	private void nextCard(boolean next){
		// Paging does nothing when the position is unknown, there is no list, or the list holds
		// one card.
		if(index == -1 || cids == null || cids.length <= 1){
		}else{
			if(next){
				// At either end a centered toast is shown and id stays the same. Example: with
				// three ids and index 2, next shows the toast. Otherwise the index moves, id
				// follows it and initCardData redraws.
				if(index < cids.length - 1){
					index ++;
					id = cids[index];
					initCardData();
				}else{
					Toast toast = Toast.makeText(SgsCardActivity.this, "后面没有了", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}else{
				
				if(index > 0){
					index --;
					id = cids[index];
					initCardData();
				}else{
					Toast toast = Toast.makeText(SgsCardActivity.this, "前面没有了", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			// The counter is refreshed even when the position did not change.
			setNumber.setText((index+1)+"/"+cids.length);
		}
	}
	
	private void setImgState(){
		StatService.onEvent(context, "088", "pass", 1);
		// The label's text is the only record of the panel state. While it shows the collapse
		// text, the panel goes back up by three fifths of the screen width. Otherwise a zero
		// margin drops the panel so the whole image shows, and the label swaps to the collapse
		// text.
		if(click_show_card_info.getText().toString().equals("点击收起图片")){
			LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p.setMargins(0, -screenWidth*3/5, 0, 0);
			move_up.setLayoutParams(p);
			click_show_card_info.setText("点击查看图片");
		}else{
			LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p.setMargins(0, 0, 0, 0);
			move_up.setLayoutParams(p);
			click_show_card_info.setText("点击收起图片");
			
		}
	}

}
