/*
 * Shows one card's details on a full-screen page. Data comes from the local store or the network,
 * and each shown card can be collected, tagged, shared, priced and stepped through. onCreate reads
 * preferences and intent extras, finds the card's position in the id list and loads the saved
 * tags. It then calls setViews to find views and wire listeners, and initCardData to load the
 * card. setCardViews fills every view and ends by starting the price request in getData. Several
 * pieces of state are shared between methods: id and index change when the user moves between
 * cards, tagsDataList is the same list the tag adapter renders, and content and listsize are set
 * by setdaultData and read by the visibility logic.
 */
package com.evvirel.iplaymtg.view.magic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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
import com.evvirel.iplaymtg.activity.PriceActivity;
import com.evvirel.iplaymtg.activity.TeachActivity;
import app.card.adapter.CardTagAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MyHexCard;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicSet;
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
import com.evvirel.iplaymtg.view.TagLayout.TagItemClickListener;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialog.ClickListenerInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagicCardActivity extends Activity {
	/**
	 * Id of the card on screen. nextCard replaces it, and getData compares it with the id a price
	 * request started for.
	 */
	private int id;
	/**
	 * Ordered card ids used for previous and next. Stays null when the caller passes no "cids"
	 * extra.
	 */
	private int[] cids = null;
	/**
	 * A value of 4 hides the related-decks button in setViews.
	 */
	private int cardFrom;
	/**
	 * Position of id inside cids, or -1 when no position was passed and id is not in the array.
	 */
	private int index;
	/*上下边线以及图片部分*/
	private TextView cardArtist, cNameView, eNameView, typeView, setView,faqView;
	private TextView card_price_high, card_price_low;
	private TextView ruleView;
	private MyImageView rarityView;
	private LinearLayout colorsView;
	private MyMagicSet set;
	private MyMagicSet magicSet;
	private TextView setNumber;
	ImageView cover;
	private RelativeLayout card_same_layout,page;
	private LinearLayout move_up;
	
	/*下方文字部分*/
	private TextView need_show,need_show_info;
	private View dv0;
	private ScrollView need_show_tag;
	private TagLayout mTagsTL;
	private List<String> tagsDataList = new ArrayList<String>();
	private CardTagAdapter mAdapter;
	
	private ImageView func_button_1, func_button_2,func_button_3,func_button_4,func_button_5;
	private ImageView edit_tags;//tags编辑引导
	private LinearLayout move_up1;
	private TextView click_show_card_info;
	private LinearLayout click_line_info;
	private MyImageView imgView;
	private MyMagicCard magicCard;
	private MyCardStore stoneStore;
	private Context context;
	private ConnStatus connStatus;
	private SharedPreferences preferences;
	/**
	 * When false and Wi-Fi is off, the card image is requested without its remote URL.
	 */
	private boolean ShowCardImg = true;
	private int uid;
	private int screenWidth;

	private YDialog dialog;
	private MyMagicCard.MagicCardPrice magicCardPrice;
	/**
	 * hasShowDataInfo keeps the download banner hidden once it has been dismissed, timed out or
	 * followed.
	 */
	private boolean isNight,hasShowDataInfo;
	String token="";
	/**
	 * Description saved with the collected card, written by setdaultData. An empty string means
	 * there is no description to show.
	 */
	private String content="";
	/**
	 * Tag count from the last setdaultData call that found the card collected.
	 */
	private int listsize = 0;
	/**
	 * Game code from the extras, defaulting to 2. Branches choose between magic-card loading (2)
	 * and MyHexCard loading (anything else).
	 */
	private int game;
	/**
	 * Is 2 when game is 2 and 4 otherwise. It is the game value passed to the tag and description
	 * queries and to AddTag4CardActivity.
	 */
	private int configInfo;
	/**
	 * Created during field initialisation with the no-argument Handler constructor, so it is bound
	 * to the thread that builds the activity and its messages run there.
	 */
	private MHandler handler = new MHandler();
	/**
	 * Only ever set to true in this class. Once a card has come from the network, later set labels
	 * use magicCard.setSize instead of the local set size.
	 */
	private boolean fromNet = false;
	/**
	 * minPrice, midPrice and maxPrice are overwritten by paserJsonPrice and read by the UI code
	 * that prints prices.
	 */
	Double minPrice = 0.0;
	Double midPrice = 0.0;
	Double maxPrice = 0.0;
	
	private LinearLayout card_format_layout;
	private TextView card_format_title;
	private TextView card_same_title;
	private View magic_dv5, magic_dv6, card_same_line;
	private boolean showCardLeason3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_card);
		MyApplication.getInstance().addActivitys(this);
		context = this;
		// All user settings below come from the private "iplaymtg" preferences file.
		preferences = getSharedPreferences("iplaymtg",
				Context.MODE_PRIVATE);
		// -100 stands in for "no stored user id" in every store query below.
		uid = preferences.getInt("userId", -100);
		ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		isNight = preferences.getBoolean("isNight", false);
		hasShowDataInfo = preferences.getBoolean("hasShowDataInfo", false);
		// Falls back to 720 px. Many layout sizes below are fractions of this width.
		screenWidth = preferences.getInt("screenWidth", 720);
		ShareSDK.initSDK(this);
		connStatus = new ConnStatus(this);
		stoneStore = new MyCardStore(context);
		need_show = (TextView) findViewById(R.id.need_show);//标签列表
		need_show_info = (TextView) findViewById(R.id.need_show_info);//标签分割线
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Assumes the launching intent carries extras; the id defaults to 1 when absent.
		id = bundle.getInt("id", 1);
		cids = bundle.getIntArray("cids");
		index = bundle.getInt("index", -1);
		cardFrom = bundle.getInt("cardfrom", 2);
		game = bundle.getInt("game", 2);
		if (game == 2) {
			configInfo = 2;
		} else {
			configInfo = 4;
		}
		// When a list is given without a position, search it for id. Example: cids {5, 9, 12} and
		// id 9 stop the loop at i = 1, so index becomes 1. If id is absent the loop ends with i
		// equal to the length and index stays -1.
		if (cids != null && index == -1) {
			int i = 0;
			while (i < cids.length) {
				if (id == cids[i]) {
					index = i;
					break;
				}
				++i;
			}
			if (i == cids.length)
				index = -1;
		}
		// The tutorial opens once. The flag is saved right after starting it, so later openings
		// skip it.
		showCardLeason3 =  preferences.getBoolean("showCardLeason3",
				false);	
		if(!showCardLeason3){
			Intent teach = new Intent();
			teach.putExtra("leason", 178);
			teach.setClass(context, TeachActivity.class);
			startActivity(teach);
			preferences.edit().putBoolean("showCardLeason3", true).commit();
		}
		token = preferences.getString("Token", "");
		magicCard = new MyMagicCard(this);
		magicSet = new MyMagicSet(this);
		// MagicCardPrice is an inner class, so it is created through the magicCard instance.
		magicCardPrice = magicCard.new MagicCardPrice();

		// Tags must be loaded before setViews. setViews builds the adapter over this list and
		// reads listsize and content. setdaultData also writes into need_show, which is looked up
		// just above.
		tagsDataList.addAll(0,setdaultData(id));//默认标签数据	
		setViews();
		// initCardData may already call setCardViews, as the local path does. The call after it
		// fills the views again from the current magicCard state.
		magicCard.initData();
		initCardData();
		setCardViews();
		// Must follow setViews because it colours fields that setViews assigns, such as page,
		// move_up1, card_same_line and cover.
		setNightState();
		// Refreshes tags when the broadcast arrives. onDesdroy unregisters the receiver.
		IntentFilter filter = new IntentFilter();  
		filter.addAction("jason.broadcast.action");  
		registerReceiver(this.broadcastReceiver, filter); 
	}
	
	/**
	 * Shows a banner asking the user to download card data. It is called only when a card had to
	 * be fetched from the network. The banner hides on any tap or after three seconds.
	 */
	private void setHeadToastView(boolean hasShowDataInfo2){
		final RelativeLayout toastRL= (RelativeLayout) this.findViewById(R.id.cardinfo_layout);
		if(hasShowDataInfo2){
			  toastRL.setVisibility(View. GONE);
		  }else{
			  toastRL.setVisibility(View. VISIBLE);
		  }
		final TextView tv2 = (TextView) this.findViewById(R.id.toast_check_to_jump);
		final ImageView iv = (ImageView) this.findViewById(R.id.toast_check_to_cancel);
		tv2.setText("完善卡牌数据，会有更好使用体验    前往下载 >");
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "077", "pass", 1);
				Intent intent3;
				intent3 = new Intent(context, PackageDownloadActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putInt("game", 2);
				bundle3.putString("gameStr", "magic");
				intent3.putExtras(bundle3);
				context.startActivity(intent3);
				// Following the link sets only the in-memory flag. The next time the activity is
				// created the preference still reads false, so the banner can appear again.
				hasShowDataInfo = true;
				toastRL.setVisibility(View.GONE);
				
				}
		});
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Closing with the cancel icon saves the flag, so later openings start with the
				// banner hidden.
				preferences.edit().putBoolean("hasShowDataInfo",true).commit();
				hasShowDataInfo = true;
				toastRL.setVisibility(View.GONE);
					}
		});
		// A background thread waits 3000 ms and then hides the banner on the UI thread, because
		// views may only be changed there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3*1000);
				} catch (InterruptedException e) {
							e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hasShowDataInfo = true;
						toastRL.setVisibility(View.GONE);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Recolours backgrounds, text and dividers only when night mode is on. Day colours come from
	 * the layout.
	 */
	private void setNightState() {
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			move_up1.setBackgroundColor(Config.NIGHT_BG_ACT);			
			cNameView.setTextColor(Config.NIGHT_TXT_COLOR);
			card_same_title.setTextColor(Config.NIGHT_TXT_COLOR);
			card_price_high.setTextColor(Config.NIGHT_TXT_COLOR);
			card_price_low.setTextColor(Config.NIGHT_TXT_COLOR);
			eNameView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			cardArtist.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			typeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			setView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			ruleView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			faqView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			
			// 渐变分隔线颜色
			dv0 = findViewById(R.id.magic_dv0);
			View dv1 = findViewById(R.id.magic_dv1);
			View dv2 = findViewById(R.id.magic_dv2);			
			View dv4 = findViewById(R.id.magic_dv4);	
			View dv5 = findViewById(R.id.magic_dv5);
			View dv7 = findViewById(R.id.magic_dv7);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv7.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv0.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv4.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv5.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			card_same_line.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			cover.setBackgroundResource(R.drawable.dim_cover_night);
		}
	}
	
	/**
	 * Returns the saved tags for the card when the user has collected it, and an empty list
	 * otherwise. When collected it also updates content, listsize and the description text, and
	 * hides the description views if the description is empty. When not collected, content and
	 * listsize keep their previous values.
	 */
	private List<String> setdaultData(int id) {//默认标签服务器和本地数据			
		dv0 = findViewById(R.id.magic_dv0);
		List<String> list=new ArrayList<String>();
		// A separate store instance does the reads, while stoneStore does the collected check.
		MyCardStore tag=new MyCardStore(context);	
		if(stoneStore.checkStored(id, uid, configInfo)){
			list=tag.getCardTags(uid, id, configInfo);
			content=tag.getCardDescription(uid, id, configInfo);
			listsize = list.size();
			need_show.setText(content);//显示描述
			if(content.equals("")){
				need_show_info.setVisibility(View.GONE);
				need_show.setVisibility(View.GONE);
				dv0.setVisibility(View.GONE);//无描述不显示分割线
			}	
		}
		return list;
}
	
	/**
	 * Finds the views and attaches listeners for close, price history, image toggle, collect,
	 * share, previous/next and related decks. It then sets the first visibility of the tag and
	 * description area from the collected state.
	 */
	private void setViews() {
		page = (RelativeLayout) this.findViewById(R.id.page);
		/*关闭按钮*/
		ImageView cancel = (ImageView) findViewById(R.id.magic_cards_d_cancel_iv);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}	
		});

		/*获取pop上部Button*/
		cover = (ImageView) this.findViewById(R.id.cover);
		func_button_1 = (ImageView) this.findViewById(R.id.func_button_1);// 收藏卡牌
		func_button_2 = (ImageView) this.findViewById(R.id.func_button_2);// 相关卡组
		func_button_3 = (ImageView) this.findViewById(R.id.func_button_3);// 卡牌分享
		func_button_4 = (ImageView) this.findViewById(R.id.func_button_4);// 上一张
		func_button_5 = (ImageView) this.findViewById(R.id.func_button_5);// 下一张
		edit_tags = (ImageView) this.findViewById(R.id.edit_tags);// 标签编辑
		click_line_info = (LinearLayout) this.findViewById(R.id.click_show_line);
		click_line_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "078", "pass", 1);
				Intent intent3 = new Intent(MagicCardActivity.this,
						PriceActivity.class);
				intent3.putExtra("id", id);
				intent3.putExtra("game", 2);
				startActivity(intent3);
				}
		});
		
		
		click_show_card_info = (TextView) this.findViewById(R.id.click_show_card_info);
		click_show_card_info.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				setImgState();
			}
		});
		imgView = (MyImageView) findViewById(R.id.cardImg);
		
		imgView.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				setImgState();
				}
		});
		move_up1 = (LinearLayout) this.findViewById(R.id.move_up1);//整个主框
		// Returning true consumes every touch on the main frame, so touches do not fall through to
		// whatever lies behind it.
		move_up1.setOnTouchListener(new OnTouchListener() {
			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				return true;
			 }
		});
		cNameView = (TextView) findViewById(R.id.cName);
		Font.SetTextTypeFace(this, cNameView, "zzgfylhgz");
		dv0 = findViewById(R.id.magic_dv0);
		eNameView = (TextView) findViewById(R.id.eName);	
		typeView = (TextView) findViewById(R.id.type);
		setView = (TextView) findViewById(R.id.set);
		rarityView = (MyImageView) findViewById(R.id.rarity);
		
		ruleView = (TextView) findViewById(R.id.cardRule);
		faqView = (TextView) findViewById(R.id.cardFaq);
		colorsView = (LinearLayout) findViewById(R.id.colors);
		setNumber = (TextView) this.findViewById(R.id.set_number_tx);
		
		card_price_high = (TextView) findViewById(R.id.card_price_high);
		card_price_low = (TextView) findViewById(R.id.card_price_low);
		
		/*下方文字标题*/
		TextView card_info = (TextView) findViewById(R.id.card_info);
		card_info.setText("牌面概述");
		/*设置滑动隐藏区域*/
		TextView card_artist_info = (TextView) findViewById(R.id.card_artist_title);
		card_artist_info.setText("画家");
		TextView card_faq_title = (TextView) findViewById(R.id.card_faq_title);
		card_faq_title.setText("规则FAQ");
		card_same_title = (TextView) findViewById(R.id.card_same_title);
		card_same_title.setText("其它版本");
		card_same_line = findViewById(R.id.magic_dv6);
		TextView card_format_title = (TextView)findViewById(R.id.card_format_title);
		card_format_title.setText("可用赛制");
		
		move_up = (LinearLayout) this.findViewById(R.id.move_up);
		card_same_layout = (RelativeLayout) this.findViewById(R.id.card_same_layout);
		// Game 4 has no other-versions or formats section, so those views are removed from layout.
		if (game == 4) {
			card_same_title.setVisibility(View.GONE);
			card_format_title.setVisibility(View.GONE);
			card_same_layout.setVisibility(View.GONE);
		}
		/*获取下部区域初始高度并且设置位置*/
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A negative top margin pulls the detail panel up over the card image. With a width of 720
		// that is -432 px. setImgState toggles between this and 0.
		p.setMargins(0, -screenWidth * 3 / 5, 0, 0);
		move_up.setLayoutParams(p);

		// Tag editing and the filled collect icon appear only for a card that is already
		// collected.
		if (stoneStore.checkStored(id,uid,configInfo)) {
			edit_tags.setVisibility(View.VISIBLE);
			func_button_1.setImageResource(R.drawable.deck_mine_plus);
		} else {
			edit_tags.setVisibility(View.GONE);
			func_button_1.setImageResource(R.drawable.deck_mine_add);
		}
		edit_tags.setOnClickListener(new OnClickListener() {		//标签编辑		
			@Override
			public void onClick(View v) {
				setCardTags();
			}
		});
		
		// Toggles collection. A collected card asks for confirmation and is then removed together
		// with its tag display. An uncollected card is inserted and the user is offered tag
		// editing.
		func_button_1.setOnClickListener(new OnClickListener() {		//收藏卡牌		
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "080", "pass", 1);
				if (stoneStore.checkStored(id,uid,game)) {
					dialog = new YDialog(context, "\n确定取消收藏", "",
							"确定", "取消", R.drawable.nav_isexchange,
							3);
					dialog.show();
					dialog.setClicklistener(new ClickListenerInterface() {

						@Override
						public void doConfirm() {
							dialog.dismiss();
							// The collection id must be looked up before delete, because the store
							// needs it to remove the entry.
							int collectionID = stoneStore.getCollectionID(id,uid,configInfo);
							stoneStore.delete(id,uid,game,collectionID,token);
							edit_tags.setVisibility(View.GONE);
							func_button_1.setImageResource(R.drawable.deck_mine_add);
							//修改标签初始化设定
							tagsDataList.clear();
					        need_show_tag.setVisibility(View.GONE);
					        need_show.setVisibility(View.GONE);
					        need_show_info.setVisibility(View.GONE);
					        dv0.setVisibility(View.GONE);
					        edit_tags.setVisibility(View.GONE);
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
					// Inserting waits until the card name has loaded, so a card whose data has not
					// arrived cannot be collected under an empty name.
					if (magicCard.cName != null && magicCard.cName.length() > 0) {
						stoneStore.insert(id,uid,game,magicCard.cName,token);
						func_button_1.setImageResource(R.drawable.deck_mine_plus);
						edit_tags.setVisibility(View.VISIBLE);
						setTags();
					}
				}
			}
			
		});
		func_button_3.setImageResource(R.drawable.nav_button_share2);
		
		func_button_3.setOnClickListener(new OnClickListener() {		//卡牌分享		
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "081", "pass", 1);
				// Shares only when a network is connected. The button is disabled for one second
				// either way, so quick repeated taps do not open several share dialogs.
				if (NetStateUtils.isConnected(MagicCardActivity.this))
					MagicCardActivity.this.share();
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

		func_button_4.setOnClickListener(new OnClickListener() {//上一张		
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "082", "pass", 1);
				nextCard(false);
			}
		});
		func_button_5.setOnClickListener(new OnClickListener() {		//下一张		
			@Override
			public void onClick(View v) {
				nextCard(true);
				StatService.onEvent(context, "083", "pass", 1);
			}
		});
		// INVISIBLE rather than GONE keeps the button's space, so the other buttons do not shift.
		if(cardFrom==4){
			func_button_2.setVisibility(View.INVISIBLE);
			
		}
		else{
			func_button_2.setVisibility(View.VISIBLE);
			
		}
		func_button_2.setImageResource(R.drawable.button_relative);//相关卡组
		func_button_2.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "084", "pass", 1);
				// Opens related decks for this card with an empty format and event, and deckfrom
				// set to 4.
				Bundle bundle=new Bundle();
				bundle.putString("format", "");
				bundle.putString("eventName", "");
				bundle.putInt("eventID", 0);
				bundle.putInt("cardid", id);
				bundle.putInt("deckfrom", 4);
				bundle.putInt("game", 2);
				Intent intent=new Intent(context,RelativeDeckListActivity.class);	
				intent.putExtras(bundle);
				startActivity(intent);	
			}
		});
		
		/*下方文字详细信息*/
		need_show_info=(TextView) findViewById(R.id.need_show_info);
		need_show_tag=(ScrollView) findViewById(R.id.magic_card_tags_rl);
		mTagsTL = (TagLayout) findViewById(R.id.magic_card_tag_tl);
		if(isNight){
			card_info.setTextColor(Config.NIGHT_TXT_COLOR);
			card_artist_info.setTextColor(Config.NIGHT_TXT_COLOR);
			card_faq_title.setTextColor(Config.NIGHT_TXT_COLOR);
			card_same_title.setTextColor(Config.NIGHT_TXT_COLOR);
			card_format_title.setTextColor(Config.NIGHT_TXT_COLOR);
			need_show_info.setTextColor(Config.NIGHT_TXT_COLOR);
			need_show.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}
		
		 // The adapter renders tagsDataList itself. Code elsewhere therefore changes the list with
		 // clear and addAll instead of assigning a new one.
		 mAdapter = new CardTagAdapter(this, tagsDataList);
		 mTagsTL.setAdapter(mAdapter);	
		 // Everything is made visible first. The branch below then hides parts depending on the
		 // collected state and on what setdaultData found.
		 need_show_tag.setVisibility(View.VISIBLE);//无论是否显示都是默认可显示
		 need_show_info.setVisibility(View.VISIBLE);
		 need_show.setVisibility(View.VISIBLE);
		 dv0.setVisibility(View.VISIBLE);
		 if(stoneStore.checkStored(id,uid,configInfo)){
				if(listsize!=0){
					need_show.setVisibility(View.VISIBLE);
				}
				if(!content.equals("")){
					need_show_info.setVisibility(View.VISIBLE);
					need_show.setVisibility(View.VISIBLE);
					dv0.setVisibility(View.VISIBLE);
				}
				need_show_tag.setVisibility(View.VISIBLE);
				mTagsTL.setItemClickListener(new TagItemClickListener() {				
					@Override
					public void onItemClick(int position) {
						
					}
				});
		 }else{
			 need_show_tag.setVisibility(View.GONE);//如果默认状态没有收藏不显示，收藏之后可以显示！！
	         need_show.setVisibility(View.GONE);//隐藏描述
	         need_show_info.setVisibility(View.GONE);
	         dv0.setVisibility(View.GONE);          	        
		 }	
	}
	
	/**
	 * Shown right after a successful collect. Confirming goes straight to the tag editor.
	 */
	protected void setTags() {
		dialog = new YDialog(context, "单卡收藏成功!\n是否添加标签和备注", "",
				"继续", "取消", R.drawable.nav_isexchange,
				3);
		dialog.show();
		dialog.setClicklistener(new ClickListenerInterface() {
			public void doConfirm() {
				dialog.dismiss();
		        setCardTags();
		}
		public void doCancel() {
				dialog.dismiss();
		}
        public void doBtn2() {
			dialog.dismiss();
                
		}		
    });
    }

	/**
	 * Passes configInfo, not game, as the "game" extra, together with the current card id.
	 */
	private void setCardTags() {	
		Intent intent=new Intent(context,AddTag4CardActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("game", configInfo);
		bundle.putInt("cardid", id);
		intent.putExtras(bundle);	
		startActivity(intent);
	}
	/**
	 * Loads the card for the current id. For game 2 it tries local storage first. On a miss it
	 * requests the card through the handler, whose case 1 does the same field copy and redraw as
	 * the local branch. Other games read the card through MyHexCard using the "sid" extra. A
	 * no-Wi-Fi toast follows in every case.
	 */
	public void initCardData() {
		if (game == 2) {
			if (!magicCard.getLocalCard(id)) {
				fromNet = true;
				magicCard.getNetCard(id, handler);
				// The download banner appears only when a card had to come from the network.
				setHeadToastView(hasShowDataInfo);
			} else {
				magicCardPrice.serial = magicCard.serial;
				magicCardPrice.set = magicCard.cardSet;
				setCardViews();
			}

		} else {
			// Replaces magicCard with the object that getHexCardInfo returns. The sid extra
			// defaults to 1.
			magicCard = new MyHexCard(context).getHexCardInfo(getIntent()
					.getIntExtra("sid", 1), id);
			setCardViews();
		}
		// Checks Wi-Fi only, so the toast also appears on a working mobile data connection.
		if (!connStatus.getWifiStatus()) {
			Toast toast = Toast.makeText(context, "网络不畅通",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@SuppressWarnings("deprecation")
	private void setCardViews() {
		set = new MyMagicSet(this);
		cNameView.setText(magicCard.cName);
		eNameView.setText(magicCard.eName);
		typeView.setText(magicCard.type);
		ruleView.setText(magicCard.cRule);
		
		/*设置价格信息*/
		card_price_high.setText("");
		card_price_low.setText("");
		cardArtist = (TextView) findViewById(R.id.cardArtist);
		cardArtist.setText(magicCard.artist);
		faqView.setVisibility(View.VISIBLE);
		faqView.setText(magicCard.faq);
		
		// The bottom padding is one fifth of the screen width, 144 px at 720, so the last FAQ
		// lines can scroll clear of the overlapping panel.
		faqView.setPadding(DisplayUtil.dip2px(context, 15),
				DisplayUtil.dip2px(context, 4),
				DisplayUtil.dip2px(context, 15),
				screenWidth * 1 / 5);//设置faq的padding值
		// Game 4 cards have no rarity, colours, set line or formats. Their image is cropped with a
		// card-back fallback.
		if (game == 4) {
			rarityView.setVisibility(View.INVISIBLE);
			colorsView.setVisibility(View.INVISIBLE);
			setView.setVisibility(View.INVISIBLE);
			imgView.setCropImage(null, null, magicCard.img,
					"img/magic/magic_card_back.png", 0, false, Config.options);
			card_format_title = (TextView)findViewById(R.id.card_format_title);
			card_format_layout = (LinearLayout) findViewById(R.id.card_format_layout);
			magic_dv5 = findViewById(R.id.magic_dv5);
			magic_dv6 = findViewById(R.id.magic_dv6);			
			magic_dv5.setVisibility(View.GONE);
			magic_dv6.setVisibility(View.GONE);
			card_format_layout.setVisibility(View.GONE);
			card_format_title.setVisibility(View.GONE);
		} else {
			magicSet.setColors(colorsView, magicCard.mana, screenWidth,"","");
			rarityView.setMyImage(null, magicCard.getImgPath("rarity",
					magicCard.cardSet, magicCard.rarity), magicSet
					.getRarityUrl(magicCard.cardSet, magicCard.rarity), null,
					Config.options);
			
			
/*			重置set和卡牌数量*/
			if (magicSet.getSize(magicCard.cardSet) <= 0 && magicCard.setSize <= 0)
				setView.setVisibility(View.INVISIBLE);
			else
				setView.setVisibility(View.VISIBLE);
			// Produces "Name(serial/size)", for example "Name(12/250)" for serial 12 in a 250-card
			// set. The size comes from the local set table, or from the card for network cards. A
			// network card with size 0 hides the line.
			if (!fromNet)
				setView.setText(magicCard.setName
						+ "(" + magicCard.serial + "/"
						+ magicSet.getSize(magicCard.cardSet) + ")");
			else if (magicCard.setSize != 0)
				setView.setText(magicCard.setName + "("
						+ magicCard.serial + "/" + magicCard.setSize + ")");
			else
				setView.setVisibility(View.INVISIBLE);
				
			/*背景图片设置*/
			if (!ShowCardImg && !connStatus.getWifiStatus())
				imgView.setMyImage(
						null,
						magicCard.getImgPath("card", magicCard.cardSet,
								magicCard.serial), null, magicCard
								.getDefaultImgPath("card"), Config.options);
			else
				imgView.setMyImage(
						null,
						magicCard.getImgPath("card", magicCard.cardSet,
								magicCard.serial), magicCard.img, magicCard
								.getDefaultImgPath("card"), Config.options);
			
/*			这里是侧栏的赛制格式*/
			ImageView magic_format_t2 = (ImageView) findViewById(R.id.magic_format_t2);
			ImageView magic_format_t1_5 = (ImageView) findViewById(R.id.magic_format_t1_5);
			ImageView magic_format_modern = (ImageView) findViewById(R.id.magic_format_modern);
			ImageView magic_format_edh = (ImageView) findViewById(R.id.magic_format_edh);
			// Each format value works the same way: 0 hides the icon, 1 shows the normal icon at
			// 0.8 alpha, and any other value shows the invalid variant.
			if(magicCard.t20==0){
				magic_format_t2.setVisibility(View.GONE);
			}else if(magicCard.t20==1){
				magic_format_t2.setVisibility(View.VISIBLE);
				magic_format_t2.setImageResource(R.drawable.magic_format_t2);
				magic_format_t2.setAlpha(0.8f);
			}else{
				magic_format_t2.setVisibility(View.VISIBLE);
				magic_format_t2.setImageResource(R.drawable.magic_format_t2_invalid);
			}
			if(magicCard.modern==0){
				magic_format_modern.setVisibility(View.GONE);
			}else if(magicCard.modern==1){
				magic_format_modern.setVisibility(View.VISIBLE);
				magic_format_modern.setImageResource(R.drawable.magic_format_modern);
				magic_format_modern.setAlpha(0.8f);
			}else{
				magic_format_modern.setVisibility(View.VISIBLE);
				magic_format_modern.setImageResource(R.drawable.magic_format_modern_invalid);
			}
			if(magicCard.t15==0){
				magic_format_t1_5.setVisibility(View.GONE);
			}else if(magicCard.t15==1){
				magic_format_t1_5.setVisibility(View.VISIBLE);
				magic_format_t1_5.setImageResource(R.drawable.magic_format_t1_5);
				magic_format_t1_5.setAlpha(0.8f);
			}else{
				magic_format_t1_5.setVisibility(View.VISIBLE);
				magic_format_t1_5.setImageResource(R.drawable.magic_format_t1_5_invalid);
			}
			if(magicCard.edh==0){
				magic_format_edh.setVisibility(View.GONE);
			}else if(magicCard.edh==1){
				magic_format_edh.setVisibility(View.VISIBLE);
				magic_format_edh.setImageResource(R.drawable.magic_format_edh);
				magic_format_edh.setAlpha(0.8f);
			}else{
				magic_format_edh.setVisibility(View.VISIBLE);
				magic_format_edh.setImageResource(R.drawable.magic_format_edh_invalid);
			}
			
/*			这里是底部的详细 同一套牌的其他范围的布局*/
			List<MyMagicCard.SameCard> sameCards = magicCard.getSameCards(
					magicCard.id, magicCard.eName);
            card_same_title = (TextView) findViewById(R.id.card_same_title);
            card_same_line = findViewById(R.id.magic_dv6);
            
            if (sameCards.size() == 0) {
				card_same_layout.setVisibility(View.GONE);
				card_same_title.setVisibility(View.GONE);
				card_same_line.setVisibility(View.GONE);
			} else {
				if (!card_same_layout.isShown())
					card_same_layout.setVisibility(View.VISIBLE);
				// Old entries are removed first, so moving between cards does not stack grids.
				card_same_layout.removeAllViews();
				if (!card_same_title.isShown())
					card_same_title.setVisibility(View.VISIBLE);
				if (!card_same_line.isShown())
					card_same_line.setVisibility(View.VISIBLE);
		
				for (int i = 0; i < sameCards.size(); ++i) {
					MyMagicCard.SameCard sameCard = sameCards.get(i);
					MyImageView img = new MyImageView(this);
					img.setMyImage(
							magicSet.getDefaultImgPath("set",
									sameCard.cardSet),
							magicSet.getImgPath(sameCard.cardSet,
									"series", sameCard.cardSet),
							magicSet.getSeriesUrl(sameCard.cardSet),
							"img/magic/magic_card_default.png", Config.options);
					// Generated ids are i*2+12345 for the icon and one more for the text. Rows
					// below the first anchor to the icon two entries back. Example i = 3: icon id
					// 12351 sits below 12347 (icon of i = 1) and right of 12350 (text of i = 2).
					img.setId(i * 2 + 12345);
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							DisplayUtil.dip2px(context, 30),
							DisplayUtil.dip2px(context, 30));
					if (i < 2)
						rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					else
						rl.addRule(RelativeLayout.BELOW, i * 2
								+ 12345 - 4);
					if (i % 2 == 0)
						rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					else
						rl.addRule(RelativeLayout.RIGHT_OF, i * 2
								+ 12345 - 1);
					rl.setMargins(4, 4, 4, 4);
					img.setLayoutParams(rl);
					card_same_layout.addView(img);

					TextView txt = new TextView(this);
					txt.setText(sameCard.setName);
					txt.setTextSize(DisplayUtil.sp2px(context, 5));
					if(isNight){
						txt.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);//夜间
					}else{
					txt.setTextColor(Color.rgb(17, 17, 17));
					}
					txt.setId(i * 2 + 12345 + 1);
					txt.setGravity(Gravity.CENTER_VERTICAL);
					// Each name is half the screen minus 50 dp wide and sits to the right of its
					// own icon.
					rl = new RelativeLayout.LayoutParams(
							screenWidth / 2 - DisplayUtil.dip2px(context, 50),
							DisplayUtil.dip2px(context, 30));
					if (i < 2)
						rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					else
						rl.addRule(RelativeLayout.BELOW, i * 2
								+ 12345 - 4);

					rl.addRule(RelativeLayout.RIGHT_OF, i * 2
							+ 12345);
					rl.setMargins(4, 4, 4, 4);
					txt.setLayoutParams(rl);

					// The tag "tag" plus the card id is parsed back by clickSameCard with
					// substring(3).
					img.setTag("tag" + sameCard.id);//文本和图片可点击跳转至其他范围
					txt.setTag("tag" + sameCard.id);
					img.setOnClickListener(clickSameCard);
					txt.setOnClickListener(clickSameCard);
					card_same_layout.addView(txt);
				}

			}
		}
		// The image is as wide as the screen and 1.2 times as tall, for example 720 by 864.
		android.widget.LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
				screenWidth, screenWidth * 12 / 10);
		imgView.setLayoutParams(p2);
        if(stoneStore.checkStored(id,uid,game)){
			
			func_button_1.setImageResource(R.drawable.deck_mine_plus);
			edit_tags.setVisibility(View.VISIBLE);
		}else{
			
			func_button_1.setImageResource(R.drawable.deck_mine_add);
			edit_tags.setVisibility(View.GONE);			
		}
		LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each new card starts with the panel covering the image and the label set back to its
		// "view image" text.
		p3.setMargins(0, -screenWidth * 3 / 5, 0, 0);//恢复原位
		move_up.setLayoutParams(p3);
		click_show_card_info.setText("点击查看图片");
		card_price_high.setText("");
		card_price_low.setText("");
		need_show = (TextView) findViewById(R.id.need_show);
		need_show_tag = (ScrollView) findViewById(R.id.magic_card_tags_rl);
        // The tags are rebuilt for the new id in the same list object the adapter holds.
        tagsDataList.clear();
        tagsDataList.addAll(setdaultData(id));
		if(stoneStore.checkStored(id,uid,configInfo)){								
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
		}else{
			need_show_tag.setVisibility(View.GONE);
	         need_show.setVisibility(View.GONE);
	         need_show_info.setVisibility(View.GONE);
	         dv0.setVisibility(View.GONE);         	        
	            }	        
		// Shows the 1-based position: index 0 of three ids gives "1/3", and index -1 gives "0/3".
		setNumber.setText(index + 1 + "/" + cids.length);
		
		getData();
	}

	
	/*根据网络返回数据显示*/
	public boolean getData() {
		
		if (NetStateUtils.isConnected(context)) {
			final String url = String.format(Config.host("https://www.cardprices.example/") + "%s/card/price/%d/day?token=%s&size=%d", "magic",
					id, token, 1);
			// The requested id is captured so that a reply arriving after the user has moved to
			// another card is dropped on the UI thread.
			final int reqId = id;
			new Thread(new Runnable() {
				@Override
				public void run() {
						try {
							final String content = NetworkTool.getContent(url);
							if (!TextUtils.isEmpty(content)) {								
								runOnUiThread(new Runnable() {						
									@Override
									public void run() {
										if (reqId != id) {
											return;
										}
										// The prices are reset before parsing, so a reply with an
										// empty prices array shows ￥0.
										minPrice = 0.0;
										midPrice = 0.0;
										// Parsing also posts message 17, which writes the same
										// labels again through the handler.
										paserJsonPrice(content);
										if (midPrice == 0) {
											card_price_high.setText("￥0");
										} else {
											card_price_high.setText("￥"+ midPrice);
										}
										if (minPrice == 0) {
											card_price_low.setText("￥0");
										} else {
											card_price_low.setText("￥"+ minPrice);
										}
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					
				}
			}).start();
			return true;
		}
		return false;
	}

	/**
	 * Reads the prices only when "success" is true. Each entry overwrites the three fields, so
	 * with two entries the second one's values remain. Parse errors are printed and leave the
	 * previous values in place.
	 */
	public void paserJsonPrice(String content) {
		try {
			JSONObject jc = new JSONObject(content);
			if (jc.getBoolean("success")) {
				JSONArray jo = jc.getJSONArray("prices");
				for (int i = 0; i < jo.length(); i++) {
					JSONObject jp = jo.getJSONObject(i);
					midPrice = jp.optDouble("midPrice");
					minPrice = jp.optDouble("minPrice");
					maxPrice = jp.optDouble("maxPrice");
				}
				// The label refresh is posted only after a successful parse.
				this.handler.sendEmptyMessage(17);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Opens another instance of this activity for the tapped printing. The one-element array {0}
     * does not contain a real id, so the new page gets index -1, previous/next do nothing, and the
     * counter reads "0/1".
     */
    private OnClickListener clickSameCard = new OnClickListener() {//文本和图片可跳转至同系列其他范围的卡牌
	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		Log.i("tag", tag);
		int id = Integer.parseInt(tag.substring(3));
		Intent intent;
		intent = new Intent(MagicCardActivity.this, MagicCardActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("cids", new int[1]);
		intent.putExtra("inshow", true);
		startActivity(intent);
	}
	};

	private float flingStart = 0.0f;
	@SuppressWarnings("deprecation")
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Case 1 redraws the page after a card load. Case 17 prints the parsed prices, using ￥0 when a
	 * price equals zero.
	 */
	private class MHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				magicCardPrice.serial = magicCard.serial;
				magicCardPrice.set = magicCard.cardSet;
				setCardViews();
				break;
			case 17://更新价格时候的标识
				if (midPrice == 0) {
					card_price_high.setText("￥0");
				} else {
					card_price_high.setText("￥"+ midPrice);
				}
				if (minPrice == 0) {
					card_price_low.setText("￥0");
				} else {
					card_price_low.setText("￥"+ minPrice);
				}
				break;
			}
		}
	}

	/**
	 * Fetches prices in the background, then shows high and low rounded up to whole yuan. For
	 * example, 12.3 is shown as ￥13.
	 */
	private class GetPriceTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			magicCardPrice.getPrice();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {//价格更新
			card_price_high.setText("￥"
					+ (int) Math.ceil(magicCardPrice.high));
			card_price_low.setText("￥" + (int) Math.ceil(magicCardPrice.low));
		}
	}

	/**
	 * Moves only when index is valid and there are at least two ids. At either end a toast appears
	 * instead and id stays the same. Example: three ids at index 2 with next requested shows the
	 * "nothing after" toast.
	 */
	private void nextCard(boolean next) {//上下张的赋值，index为可选card，id为赋值参数
		if(index != -1 && cids != null && cids.length > 1) {
			if(next) {
				if(index < cids.length - 1) {
					++index;
					id = cids[index];
					initCardData();
				}
				else {
					Toast toast = Toast.makeText(this, "后面没有了",Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show(); 
				}
			}
			else {
				if(index > 0) {
					--index;
					id = cids[index];
					initCardData();
				}
				else {
					Toast toast = Toast.makeText(this, "前面没有了", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show(); 
				}
			}
			setNumber.setText(index + 1 + "/" + cids.length);
		}
	}
	
	/**
	 * The label text itself holds the state. Its collapse text means the image is open, so the
	 * panel moves back up, and any other text opens the image by zeroing the margin.
	 */
	private void setImgState() {//切换显示和隐藏状态
		StatService.onEvent(context, "079", "pass", 1);
		if(click_show_card_info.getText().toString().equals("点击收起图片")){//收起图片状态
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			p.setMargins(0, -screenWidth * 3 / 5, 0, 0);
			move_up.setLayoutParams(p);
			click_show_card_info.setText("点击查看图片");
		}
		else{//正常显示详情状态
			LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			p.setMargins(0, 0, 0, 0);
			move_up.setLayoutParams(p);
			click_show_card_info.setText("点击收起图片");
		}
	}
	/**
	 * Builds a share dialog whose link carries this card id. It uses the card's local image path
	 * and remote image URL as the picture.
	 */
	private void share() {
		OnekeyShare oks = new OnekeyShare();
		String url = Config.host("http://share.example/") + "web/card/mtg.html#!page=detail&cid=" + this.id;
		 oks.setTitle("旅法师营地卡牌分享");
		// 构造标题的网络地址
		 oks.setTitleUrl(url);
		// 构造内容
		 oks.setText("我通过旅法师营地跟你分享一张万智牌  "+ magicCard.cName + " " + url);
		// 构造分享截图
		 oks.setImagePath(magicCard.getImgPath("card", magicCard.cardSet, magicCard.serial));
		 oks.setImageUrl(magicCard.img);
		// 构造链接地址
		 oks.setUrl(url);
		// 设置评论
		oks.setComment(this.getString(R.string.share));
		oks.setSite(this.getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setSilent(false);
		/*对话框模式*/
		oks.setDialogMode();
		// 启动分享GUI
		oks.show(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * super.onDestroy runs inside onDesdroy, which also unregisters the receiver and stops
	 * ShareSDK.
	 */
	@Override
	protected void onDestroy() {
		onDesdroy();
	}

	public void onDesdroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		ShareSDK.stopSDK(this);
	}
	
		/*创建广播接受,当数据更新完全进行自动更新
	 * 
	 */
	  BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {  
 	     @Override  
 	    public void onReceive(Context context, Intent intent) throws RuntimeException {  
 	    	try{
 				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
 								ViewGroup.LayoutParams.WRAP_CONTENT,
 								ViewGroup.LayoutParams.WRAP_CONTENT);
 				p.setMargins(0, -screenWidth * 3 / 5, 0, 0);
 				click_show_card_info.setText("点击查看图片");
 				move_up.setLayoutParams(p);
 		        need_show = (TextView) findViewById(R.id.need_show);
 		        need_show_tag = (ScrollView) findViewById(R.id.magic_card_tags_rl);
 		        tagsDataList.clear();
 		        tagsDataList.addAll(MagicCardActivity.this.setdaultData(id));
 				if(stoneStore.checkStored(id,uid,configInfo)){								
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
}
