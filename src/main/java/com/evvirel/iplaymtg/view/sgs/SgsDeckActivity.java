/*
 * Shows one Sanguosha deck as a scrolling card list with a header of tags, description and likes,
 * plus buttons to favorite, copy, share or save the deck as an image. initData reads preferences
 * and intent extras, loads the deck's card string from a local source or the draft extras, and
 * starts a background refetch. initViews and setList then build the list from what filterDeck
 * produced. Network results come back as Messages to mHandler on the UI thread, which updates the
 * favorite and like icons, re-enables buttons, and rebuilds the list through updateView when the
 * fetched card string differs from the local copy.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import app.card.adapter.CardTagAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDeckCollection;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsDeck;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.DisplayUtil;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.SaveImgTools;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.CatchCardActivity;
import com.evvirel.iplaymtg.view.CatchCardActivity.DeckType;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SlideListView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialog.ClickListenerInterface;

import java.util.ArrayList;
import java.util.List;

public class SgsDeckActivity extends Activity implements OnClickListener {

	/**
	 * Message "what" codes matched in mHandler; the other codes it handles appear there as
	 * literals.
	 */
	private static final int GET_DECK_URL = 272;
	private static final int GET_DECK = 273;
	private static final int NEW_DECK = 274;
	private static final int DEL_DECK = 275;
	
	private Context context;
	private ConnStatus connStatus;
	
	private MySgsDeck.Deck deck;
	private MySgsDeck mySgsDeck;

	/**
	 * Read from preferences in initData; if it is true, or Wi-Fi is up, ShowNetworkImg becomes
	 * true, and getView passes thumbnail URLs only when ShowNetworkImg is set.
	 */
	private boolean ShowCardImg = true;
	private boolean ShowNetworkImg;
	/**
	 * Chooses how initData loads the deck: 0 and 1 read two different local sources, and 3 takes
	 * the card string from the "draft_cards" extra and hides most buttons in initViews.
	 */
	private int from;
	
	/**
	 * Used only for the favorite check in initData; dm, a second manager on the same context, does
	 * the favorite, like and export calls.
	 */
	private MyDeckCollectionManager manager;
	private ListAdapter lAdapter;
	private int screenWidth;
	/**
	 * Read when the copy button builds its bundle; this class never assigns either static.
	 */
	private static int main_card_num;
	private static String cardInfo;
	private int userId;
	private boolean favored;
	/**
	 * Set from msg.arg1 on GET_DECK and shown in the header's likes text.
	 */
	private int likesnumber = 0;
	
	/**
	 * The deck id is appended to this base to form the share link.
	 */
	private String DeckShareUrl = Config.host("http://www.deckshare.example/") + "deck/sgs/share.html#!deckId=";
	
	private ListView listView;
	private int deckId;
	private String deckName;
	private String user_name;
	private boolean isNight;
	private String faction;
	
	private SharedPreferences preferences;
	private Dialog dialog_wait;
	private ImageView savePic;
	private String token;
	private View dv1,dv0,dv3;
	/**
	 * Card ids from the intent, used only when deckId is 0 and no draft card string was passed.
	 */
	private String deck_card_ids;
	private RelativeLayout page;
	private String userName;
	private TextView player_name;
	private TextView deck_name;
	private TextView card_number;
	private ImageView func_button_1;
	private ImageView func_button_2;
	private ImageView func_button_3;
	private ImageView func_button_4;
	private ImageView func_button_5;
	/**
	 * dc is a single MyDeckCollection reused by every favorite toggle, so fields set by an earlier
	 * save are still set on a later removal.
	 */
	private MyDeckCollectionManager dm;
	private MyDeckCollection dc;
	/**
	 * Places the list below topmenu and above bottom_bar; built in initViews and applied when
	 * setList creates the list.
	 */
	private RelativeLayout.LayoutParams lp;
	/**
	 * Set to true by setHeadView when at least one tag is a non-empty string; it is never reset to
	 * false.
	 */
	private boolean show = false;

	/**
	 * Defaults to 2 and is forwarded unchanged to CatchCardActivity and SgsCardActivity.
	 */
	private int deckFrom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initData must run before initViews, because initViews reads favored, deckName, the card
		// counts and the list items that initData fills.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.frame_sgs_deck);

		initData();		
		initViews();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with ShareSDK.initSDK in initData.
		ShareSDK.stopSDK(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Baidu statistics session tracking; the pause call pairs with onResume below.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	private TextView tagsTx,decsTx,tagsTx_info,decsTx_indo;
	private TagLayout tagsTl;
	private CardTagAdapter adapter;
	private TextView decsInfo;
	private ImageView card_showmore_tags_img;
	private ImageView card_showmore_tags_img1;
	private RelativeLayout tagsr,decs,likes;
	private TextView likesNum;
	private ImageView likesIm;
	/**
	 * Builds the list header, and the caller must have filled deck.deck.tags and description
	 * first. It shows the tags row only when a tag is non-empty (for tags ["", "x"], show becomes
	 * true), and the description row only when the text is non-empty. For from 3, both rows and
	 * their dividers are hidden. The likes row is hidden in the not-3 case and stays visible for
	 * from 3.
	 */
	private View setHeadView() {
		View view = LayoutInflater.from(context).inflate(R.layout.deck_tags_decs_headview_layout, null);
		tagsTx = (TextView) view.findViewById(R.id.deck_tags);
		decsTx = (TextView) view.findViewById(R.id.deck_decs);
		tagsTx_info = (TextView) view.findViewById(R.id.deck_tags_zhankai);
		decsTx_indo = (TextView) view.findViewById(R.id.deck_decs_zhankai);
		decsInfo = (TextView) view.findViewById(R.id.deck_decs_info);
		tagsTl = (TagLayout) view.findViewById(R.id.deck_tags_tl);
		card_showmore_tags_img = (ImageView) view.findViewById(R.id.card_showmore_tags_img);
		card_showmore_tags_img1 = (ImageView) view.findViewById(R.id.card_showmore_tags_img1);
		
		decsInfo.setText(deck.deck.description);
		adapter = new CardTagAdapter(context,setDefaultTags());
		tagsTl.setAdapter(adapter);
		tagsTx.setOnClickListener(this);
		decsTx.setOnClickListener(this);
		decs = (RelativeLayout) view.findViewById(R.id.deck_decs_rl);
		dv0 = view.findViewById(R.id.deck_tags_dv1);
		tagsr = (RelativeLayout) view.findViewById(R.id.deck_tags_rl);
		dv1 = view.findViewById(R.id.deck_tags_dv2);
		likes = (RelativeLayout) view.findViewById(R.id.deck_likes_rl);
		likesNum = (TextView) view.findViewById(R.id.deck_likes_tx);
		dv3 = view.findViewById(R.id.deck_tags_dv3);
		likesIm = (ImageView) view.findViewById(R.id.deck_likes_im);
		// The like button is disabled while a support request is out; mHandler turns it back on
		// for codes 1929 and 1927 and keeps it off for 1928.
		likesIm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(NetStateUtils.isConnected(context)){
					dm.supportDeck(token,deckId,"sanguosha",3,mHandler);
					likesIm.setClickable(false);	
			}
		}
		});
		// Starts disabled; only mHandler's 1929 case enables it, which gates liking on the
		// getsupportState reply.
		likesIm.setClickable(false);	
		if(from != 3){
			for(int i = 0 ; i <deck.deck.tags.size() ; i++){
				if(deck.deck.tags.get(i).equals("")){
				}else{
					show =true;
				}
			}
			likes.setVisibility(View.GONE);
			dv3.setVisibility(View.GONE);
			likesNum.setText("点赞数("+likesnumber+")");
			if(deck.deck.tags==null||deck.deck.tags.size() == 0||!show){
				tagsr.setVisibility(View.GONE);
				dv0.setVisibility(View.GONE);
			}
			if(deck.deck.description ==null||deck.deck.description.equals("")){
				decs.setVisibility(View.GONE);
				dv1.setVisibility(View.GONE);
			}
		}else{
			tagsr.setVisibility(View.GONE);
			dv0.setVisibility(View.GONE);
			decs.setVisibility(View.GONE);
			dv1.setVisibility(View.GONE);
		}
		if (isNight) {
			dv0.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv3.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			tagsTx.setTextColor(Config.NIGHT_TXT_COLOR);
			decsTx.setTextColor(Config.NIGHT_TXT_COLOR);
			likesNum.setTextColor(Config.NIGHT_TXT_COLOR);
			decsInfo.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}
		return view;
	}
	
	private boolean hasShowDataInfo;
	/**
	 * Shows the incomplete-data banner above topmenu, which is resized to 87dp and anchored below
	 * the banner. The banner is hidden when hasShow is true or, after that, when the user taps
	 * through to downloads, closes it, or three seconds pass, whichever comes first.
	 */
	private void setHeadToastView(boolean hasShow) {
		final RelativeLayout toastRL = (RelativeLayout) findViewById(R.id.cardinfo_layout);
		final RelativeLayout topmenu = (RelativeLayout) findViewById(R.id.topmenu);
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 87));
		lp.addRule(RelativeLayout.BELOW,R.id.cardinfo_layout);
		topmenu.setLayoutParams(lp);
		if(hasShow){
			toastRL.setVisibility(View.GONE);
		}else{
			toastRL.setVisibility(View.VISIBLE);
			topmenu.setLayoutParams(lp);
		}
		TextView tv2 = (TextView) findViewById(R.id.toast_check_to_jump);
		ImageView iv = (ImageView) findViewById(R.id.toast_check_to_cancel);
		tv2.setText("部分卡牌数据不全有待完善    前往下载 >");
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "069", "pass", 1);
				Intent intent = new Intent(context,PackageDownloadActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("game", 3);
				bundle.putString("gameStr", "sanguosha");
				intent.putExtras(bundle);
				context.startActivity(intent);
				hasShowDataInfo = true;
				changeHeadViewStates(toastRL, topmenu, lp);
			}
		});
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the close icon stores "hasShowDataInfo1", so the banner stays hidden on
				// later launches; the download link and the timeout hide it only for this screen.
				preferences.edit().putBoolean("hasShowDataInfo1", true).commit();
				hasShowDataInfo = true;
				changeHeadViewStates(toastRL, topmenu, lp);
			}
		});
		// The sleep runs off the UI thread so the screen is not blocked; the hide itself is posted
		// back with runOnUiThread because views may only be changed there.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						hasShowDataInfo = true;
						changeHeadViewStates(toastRL, topmenu, lp);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Hides the banner and re-anchors topmenu below toptitle. addRule with BELOW replaces the
	 * earlier BELOW anchor in the same params object, so the shared lp can be reused.
	 */
	private void changeHeadViewStates(final RelativeLayout toastRL,
			final RelativeLayout topmenu, final RelativeLayout.LayoutParams lp) {
		toastRL.setVisibility(View.GONE);
		lp.addRule(RelativeLayout.BELOW,R.id.toptitle);
		topmenu.setLayoutParams(lp);
	}

	/**
	 * Callers must start this activity with an extras bundle, because args is read without a null
	 * check. Preference defaults apply when keys are missing: width 720, user -100, empty token.
	 */
	private void initData() {
		context = this;
		ShareSDK.initSDK(this);
		connStatus = new ConnStatus(this);
		manager = new MyDeckCollectionManager(context);
		
		preferences = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		screenWidth = preferences.getInt("screenWidth", 720);
		userId = preferences.getInt("userId", -100);
		hasShowDataInfo = preferences.getBoolean("hasShowDataInfo1", false);
		token = preferences.getString("Token","");
		userName = preferences.getString("userName","anonymous");
		ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		if (ShowCardImg || connStatus.getWifiStatus() == true) {
			ShowNetworkImg = true;
		}

		Intent intent = getIntent();
		Bundle args = intent.getExtras();
		deckId = args.getInt("deckId", 0);
		deckName = args.getString("deckName", "");
		user_name = args.getString("user_name", "");
		faction = args.getString("faction", "");
		from = args.getInt("from", 0);
		deckFrom = args.getInt("deckFrom", 2);
		
		mySgsDeck = new MySgsDeck(this);
		deck = mySgsDeck.new Deck();
		
		// A nonzero deckId means an existing deck: its card string is loaded according to "from",
		// and then refetched in the background. With deckId 0, the deck is built from draft cards
		// or from a list of card ids.
		if (deckId != 0) {
			favored = manager.checkIsCollection(3, deckId, userId);
			deck.deck.id = deckId;
			if (from == 0) {
				deck.deck.cards = mySgsDeck.getLocalDeck(deckId, "json");
				deck.deck.tags = mySgsDeck.getList();
				deck.deck.description = mySgsDeck.getDescription();
			} else if (from == 1) {
				deck.deck.cards = mySgsDeck.getLocalDeckNet(deckId, userId);
				deck.deck.tags = mySgsDeck.getList();
				deck.deck.description = mySgsDeck.getDescription();
			} else if (from == 3) {
				isFinished = args.getBoolean("isFinished", false);
				deck.deck.cards = args.getString("draft_cards", "");
			}
			// The local card string is kept in cards_local so updateView can tell whether a
			// fetched string is different before it rebuilds the list.
			deck.cards_local = deck.deck.cards;
			deck.filterDeck(deck.deck.cards);
			
			GetHttpDeck getHttpDeck = new GetHttpDeck();//开新线程重新获取卡组
			getHttpDeck.start();
		} else {
			deck_card_ids = args.getString("deck_card_ids", "");
			String draft_cards = args.getString("draft_cards", "");
			if (draft_cards != null && draft_cards.length() > 0) {
				deck.deck.cards = draft_cards;
				deck.filterDeck(deck.deck.cards);
			} else {
				deck.cardIds = deck_card_ids;
				deck.exportCardByIds();
			}
		}
		
		dm = new MyDeckCollectionManager(context);
		dc= new MyDeckCollection();
		// The like state is requested even when deckId is 0; the reply reaches mHandler.
		dm.getsupportState(token,deckId,"sanguosha",mHandler);
	}

	/**
	 * Refetches the deck when the mobile or Wi-Fi connection is up. A non-empty result only
	 * replaces deck.deck.cards on the UI thread; the list is rebuilt by updateView when a GET_DECK
	 * message reaches mHandler.
	 */
	private class GetHttpDeck extends Thread {
		@Override
		public void run() {
			ConnStatus connStatus = new ConnStatus(context);
			if (connStatus.getMobileStatus() == true
					|| connStatus.getWifiStatus() == true) {
				final String cards = mySgsDeck.getDeckCards(deckId, token, userId, from, mHandler);
				if(!TextUtils.isEmpty(cards)) {
					runOnUiThread(new Runnable() {
						public void run() {
							deck.deck.cards = cards;
						}
					});
				}
			}
		}
	}

	/**
	 * Read from the extras only for from 3; when it is true, the export button stays visible.
	 */
	private boolean isFinished = false;

	private void initViews() {
		// Shown when an image save starts and dismissed by mHandler case 2439.
		dialog_wait = LoadingDialogs.createUploadingDialog(context, "正在保存...");
		page = (RelativeLayout) findViewById(R.id.page);
		TextView title = (TextView) findViewById(R.id.zmdj_draft_title);
		title.setText("套牌详情");
		Font.SetTextTypeFace(this, title, "zzgfylhgz");

		ImageView close = (ImageView) findViewById(R.id.sgs_play_page_cancel_iv);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		
		savePic = (ImageView) findViewById(R.id.sgs_deck_save_pic_img);
		func_button_1 = (ImageView) findViewById(R.id.func_button_1);
		func_button_2 = (ImageView) findViewById(R.id.func_button_2);
		func_button_5 = (ImageView) findViewById(R.id.func_button_5);
		func_button_3 = (ImageView) findViewById(R.id.func_button_3);
		func_button_4 = (ImageView) findViewById(R.id.func_button_4);
		
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.topmenu);
		lp.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
		
		deck_name = (TextView) findViewById(R.id.deck_name);
		player_name = (TextView) findViewById(R.id.player_name);
		card_number = (TextView) findViewById(R.id.card_number);

		if (favored) {
			func_button_1.setImageResource(R.drawable.deck_mine_plus);
		} else {
			func_button_1.setImageResource(R.drawable.deck_mine_add);
		}
		// Favorite toggle. Confirming flips favored and the icon at once, then either marks dc
		// invisible and removes it, or fills dc with the deck details and saves it. NEW_DECK and
		// DEL_DECK in mHandler later set the same state again and make the button fully opaque and
		// clickable.
		func_button_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StatService.onEvent(context, "070", "pass", 1);
				YDialog dialog;
				if(!favored){
					dialog = new YDialog(context, "\n收藏成功", "", "确定", "", R.drawable.nav_success, 3);
					
				}else{
					dialog = new YDialog(context, "\n是否取消收藏此套牌", "", "确定", "取消", R.drawable.nav_error, 3);
				}
				dialog.show();
				final YDialog dialog1 = dialog;
				dialog.setClicklistener(new ClickListenerInterface() {
					public void doConfirm() {
						dialog1.dismiss();
						if (favored) {
							favored = false;
							func_button_1.setImageResource(R.drawable.deck_mine_add);
							//取消收藏
							dc.visible = 0;
							dc.cards = deck.deck.cards;
							dc.deckid = deckId;
							dc.game = 3;
							dc.userid = userId;
							dc.updatestatus = 0;
							// Timestamp in whole seconds since the epoch; for example,
							// 1700000000123 ms becomes 1700000000.
							dc.updated=System.currentTimeMillis()/1000;
							dm.delDeck4Collection(false, dc, mHandler);
						} else {
							favored = true;
							func_button_1.setImageResource(R.drawable.deck_mine_plus);
							//保存收藏
							dc.visible = 1;
							dc.deckid = deckId;
							dc.game = 3;
							dc.userid = userId;
							dc.cards = deck.deck.cards;
							dc.updatestatus = 0;
							dc.updated = System.currentTimeMillis()/1000;
							dc.player = user_name;
							dc.dateline = deck.deck.dateline;
							dc.name = deckName;
							dc.faction = faction;
							dc.description =  deck.deck.description;
							dc.tags = deck.deck.tags;
							dm.saveDeck2Collection(dc, mHandler,token);
						}
					}

					public void doCancel() {
						dialog1.dismiss();
					}

					@Override
					public void doBtn2() {
						dialog1.dismiss();
					}
				});
			}
		});
		func_button_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StatService.onEvent(context, "071", "pass", 1);
				Intent intent = new Intent(context, SgsManaActivity.class);
				intent.putExtra("cards", deck.cardIds);// 在SgsManaActivity将卡组ids作为变量传递下去
				intent.putExtra("InDraft", false);
				intent.putExtra("hasNoDown", deck.deck.hasNoDown);
				startActivity(intent);
			}
		});
		func_button_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StatService.onEvent(context, "072", "pass", 1);
				// setIds runs before deck.cids is read; this button passes -1, while a tapped row
				// passes its own position.
				deck.setIds(-1);
				Intent intent = new Intent(context, CatchCardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("main_card_number", main_card_num);
				bundle.putString("Deckcards", cardInfo);
				bundle.putString("sgs_card", deck.deck.cards);
				bundle.putInt("cardfrom", deckFrom);
				bundle.putIntArray("cids", deck.cids);
				intent.putExtras(bundle);
				// The deck type is set statically on CatchCardActivity before it starts, so it
				// must be set here rather than in the bundle.
				CatchCardActivity.setDeckType(DeckType.ZMDJ);
				startActivity(intent);
			}
		});
		func_button_4.setOnClickListener(new OnClickListener() {
			private YDialog dialog;

			public void onClick(View v) {
				StatService.onEvent(context, "073", "pass", 1);
				dialog = new YDialog(context, "\n是否添加到我创建的套牌", "", "确定", "取消", R.drawable.nav_isexchange, 3);
				dialog.show();
				
				dialog.setClicklistener(new ClickListenerInterface() {

					@Override
					public void doConfirm() {
						dialog.dismiss();
						// The two export calls take userId, token and the game code 3 in different
						// argument orders.
						if(from == 3){
							dm.Export2MineDeckFromDraft(deck.deck.id, userId, token, 3, mHandler,from);
						}else{
							dm.Export2MineDeck(deck.deck.id, userId, 3, token, mHandler,from);
						}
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
		});
		func_button_5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {//分享
				StatService.onEvent(context, "074", "pass", 1);
				OnekeyShare oks = new OnekeyShare();
				String url = DeckShareUrl + deck.deck.id;
				oks.setTitle(deck.deck.name);
				oks.setTitleUrl(url);
				oks.setText("我通过旅法者营地跟你分享套牌  " + url);
				// The logo path is on external storage when it is mounted, and under the app's
				// files directory otherwise, e.g. <filesDir>/img/logo_sgs.png.
				String imgdir = "/img/";
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg" + imgdir;
				} else {
					imgdir = context.getFilesDir().getPath() + imgdir;
				}
				imgdir += "logo_sgs.png";
				oks.setImagePath(imgdir);
				
				String img = Config.host("http://static.deckshare.example/") + "app/img/brand/logo_sgs.png";
				oks.setImageUrl(img);
				// Downloads the logo to the local path in the background while the share dialog
				// opens, so the image URL is also given to the share dialog.
				GetLogo getLogo = new GetLogo(imgdir, img);
				getLogo.start();
				oks.setUrl(url);
				oks.setComment(context.getString(R.string.share));
				oks.setSite(context.getString(R.string.app_name));
				oks.setSiteUrl(url);
				oks.setSilent(false);
				oks.setDialogMode();
				oks.show(context);
				// Blocks repeat taps for one second while the share dialog opens; a background
				// sleep then re-enables the button on the UI thread.
				func_button_5.setClickable(false);
				new Thread(new Runnable(){
					public void run() {
						try {
							Thread.sleep(1000);
							runOnUiThread(new Runnable(){
								public void run() {
									func_button_5.setClickable(true);
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		
		savePic.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				savePic.setClickable(false);
				// The image URL embeds deckId through %d; the button stays disabled until mHandler
				// case 2439 re-enables it.
				String url = String.format(Config.host("http://deckimg.deckshare.example/") + "deckimg/sgs.php?deckId=%d&json=json",deckId);
				SaveImgTools saveImgTools = new SaveImgTools(url, context, mHandler);
				saveImgTools.execute();
				dialog_wait.show();
			}
		});

		if (deckName.length() > 0) {
			deck_name.setText(deckName);
		} else {
			deck_name.setText("阵面对决套牌");
		}
		player_name.setText(user_name);
		Font.SetTextTypeFace(this, deck_name, "zzgfylhgz");
		// New decks, with id 0, show a single total card count; saved decks show main and
		// sideboard counts separately.
		if (deckId == 0) {
			card_number.setText("卡牌数量：" + deck.main_card_number);
		} else {
			card_number.setText("主牌：" + deck.main_card_number + "    备牌："
					+ deck.sub_card_number);
		}

		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			deck_name.setTextColor(Config.NIGHT_TXT_COLOR);
			player_name.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			card_number.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			View dv = findViewById(R.id.sgs_dv1);
			dv.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		}

		// For from 3, only the mana button and, when isFinished is true, the export button stay
		// visible.
		if (from == 3) {
			savePic.setVisibility(View.GONE);
			func_button_1.setVisibility(View.GONE);
			func_button_5.setVisibility(View.GONE);
			func_button_3.setVisibility(View.GONE);
			if (isFinished == false) {
				func_button_4.setVisibility(View.GONE);
			}
		}
		
		setList();
	}

	/**
	 * Creates the list once, then on every call only notifies the adapter, so updateView can call
	 * it again after filterDeck rebuilds deck.listItems. The banner is shown here whenever the
	 * deck has cards without downloaded data.
	 */
	private void setList() {

		if (deck.deck.hasNoDown) {
			setHeadToastView(hasShowDataInfo);
		}

		if (listView == null) {
			listView = new SlideListView(this);
			listView.setLayoutParams(lp);
			listView.setSelector(new ColorDrawable(0));
			listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
			if(isNight){
				listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			}else{
				listView.setDivider(getResources().getDrawable(R.drawable.nav_divider_sigleline));
			}
			
			listView.setDividerHeight(2);
			
			// The header is added before setAdapter, which ListView requires on older platform
			// versions.
			listView.addHeaderView(setHeadView());
			listView.setHeaderDividersEnabled(false);

			lAdapter = new ListAdapter(this);
			listView.setAdapter(lAdapter);
			page.addView(listView);
		}
		lAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Caches a card row's child views; stored on the row under tag_second so recycled rows skip
	 * findViewById.
	 */
	private final class ViewHolder {
		public MyImageView thumb;
		public TextView name;
		public TextView type;
		public TextView ability;
		public MyImageView rarity;
		public LinearLayout mana_layout;
	}

	private class ListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private MySgsCard mySgsCard;

		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			mySgsCard = new MySgsCard(context);
		}

		@Override
		public int getCount() {
			// Returns 0 when listItems is null, which keeps the list empty before a deck is
			// parsed.
			return deck.listItems != null ? deck.listItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return deck.listItems != null && deck.listItems.size() > 0
					&& position >= 0 && position < deck.listItems.size() ? deck.listItems
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			MySgsDeck.Item i = deck.listItems.get(position);
			Boolean keeps = false;

			if (i != null) {
				if (i.isSection()) {
					MySgsDeck.SectionItem si = (MySgsDeck.SectionItem) i;
					if (convertView != null) {
						String tag = (String) convertView
								.getTag(R.id.tag_first);
						if (tag.equals("section")) {
							keeps = true;
						}
					}
					if (!keeps) {
						convertView = mInflater.inflate(
								R.layout.list_item_deck_section, null);
						convertView.setOnClickListener(null);
						convertView.setOnLongClickListener(null);
						convertView.setLongClickable(false);

						convertView.setTag(R.id.tag_first, "section");
					}

					final TextView sectionView = (TextView) convertView
							.findViewById(R.id.deck_section_text);
					if (isNight) {
						sectionView.setTextColor(Config.NIGHT_TXT_COLOR);
					}
					sectionView.setText(si.getText());
				} else {
					final MySgsDeck.DeckItem ei = (MySgsDeck.DeckItem) i;
					if (ei.card.id > 0) {
						ViewHolder holder;

						if (convertView != null) {
							String tag = (String) convertView
									.getTag(R.id.tag_first);
							if (tag.equals("entity")) {
								keeps = true;
							}
						}

						if (!keeps) {
							holder = new ViewHolder();
							convertView = mInflater.inflate(R.layout.list_sgs_card_item, null);
							holder.thumb = (MyImageView) convertView.findViewById(R.id.thumb);
							holder.name = (TextView) convertView.findViewById(R.id.name);
							holder.ability = (TextView) convertView.findViewById(R.id.ability);
							holder.type = (TextView) convertView.findViewById(R.id.type);
							holder.rarity = (MyImageView) convertView.findViewById(R.id.rarity);
							holder.mana_layout = (LinearLayout) convertView.findViewById(R.id.mana_layout);
							convertView.setTag(R.id.tag_first, "entity");
							convertView.setTag(R.id.tag_second, holder);
						} else {
							holder = (ViewHolder) convertView.getTag(R.id.tag_second);
						}

						Font.SetTextTypeFace(SgsDeckActivity.this,
								holder.name, "MFLangQian_Noncommercial-Regular");
						if (isNight) {
							holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
							holder.ability.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
							holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
						}

						// Duplicates are shown as a count prefix; for example, amount 3 of a card
						// gives "3* " followed by its name.
						if (ei.amount > 1) {
							holder.name.setText(ei.amount + "* " + ei.card.name);
						} else {
							holder.name.setText(ei.card.name);
						}

						// Stats are blank only when both values are 0 or less; attack 2 with hp 0
						// still shows both.
						if (ei.card.hp <= 0 && ei.card.attack <= 0) {
							holder.ability.setText("");
						} else {
							holder.ability.setText("攻" + ei.card.attack + "  防" + ei.card.hp);
						}
						holder.type.setText(ei.card.type);

						String thumb = null;
						// With a null URL, only the local image path or the default image is used.
						if (ShowNetworkImg && ei.card.serial > 0) {
							thumb = ei.card.thumbnail;
						}
						holder.thumb.setCropImage(null,
								mySgsCard.getCardImgPathNew(ei.card, "thumb"), thumb, "img/default/card_thumb_default.png", 0,false, Config.options);

						if (TextUtils.isEmpty(ei.card.rarity)) {
							holder.rarity.setVisibility(View.INVISIBLE);
						} else {
							holder.rarity.setVisibility(View.VISIBLE);
							holder.rarity.setMyImage(null, mySgsCard.getSetImgPathNew(ei.card.rarity,ei.card.set_abbr),
									mySgsCard.getRarityUrl(ei.card.set_abbr,ei.card.rarity),"img/sgs/sgs_card_small.png", Config.options);
						}
						// Card rows with no rarity hide both the rarity icon and the mana cost.
						if (TextUtils.isEmpty(ei.card.rarity)) {
							holder.mana_layout.setVisibility(View.INVISIBLE);
						} else {
							holder.mana_layout.setVisibility(View.VISIBLE);
							mySgsCard.setManas(holder.mana_layout, ei.card.mana,
									ei.card.loyalty, ei.card.faction,
									ei.card.loyalty_str, screenWidth);
						}

						convertView.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// setIds(position) must run first, so that deck.index and
								// deck.cids describe this row when they are passed to the card
								// screen.
								deck.setIds(position);
								Bundle bundle = new Bundle();
								bundle.putInt("id", ei.card.id);
								bundle.putInt("index", deck.index);
								bundle.putInt("deckFrom", deckFrom);
								bundle.putIntArray("cids", deck.cids);
								Intent intent = new Intent(context,SgsCardActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						convertView.setClickable(true);
					}
				}
			}
			return convertView;
		}
	}

	
	/**
	 * Toggles the header's tags and description sections; both flags start false, so the first tap
	 * expands and the next collapses.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.deck_tags:
			if (isShowTags) {
				tagsTx_info.setText("展开全部");
				card_showmore_tags_img.setImageResource(R.drawable.triangle_down);
				tagsTl.setVisibility(View.GONE);
			} else {
				tagsTx_info.setText("收起全部");
				tagsTl.setVisibility(View.VISIBLE);
				card_showmore_tags_img.setImageResource(R.drawable.triangle);
			}
			isShowTags = !isShowTags;
			break;
		case R.id.deck_decs:
			if (isShowDecs) {
				decsTx_indo.setText("展开全部");
				card_showmore_tags_img1.setImageResource(R.drawable.triangle_down);
				decsInfo.setVisibility(View.GONE);
			} else {
				decsTx_indo.setText("收起全部");
				decsInfo.setVisibility(View.VISIBLE);

				card_showmore_tags_img1.setImageResource(R.drawable.triangle);
			}
			isShowDecs = !isShowDecs;
			break;
		}
	}
	
	/**
	 * Returns the deck's own tags list when it has entries, and a fresh empty list when it is null
	 * or empty.
	 */
	private List<String> setDefaultTags() {
		List<String> list = new ArrayList<String>();
		if (deck.deck.tags == null) {
		} else if (deck.deck.tags.size() > 0) {
			list = deck.deck.tags;
		}
		return list;
	}
	private boolean isShowTags = false;
	private boolean isShowDecs = false;
	/**
	 * Saves the logo image from img to file when the mobile or Wi-Fi connection is up; it does
	 * nothing when both are off.
	 */
	private class GetLogo extends Thread {
		private String file;
		private String img;
		public GetLogo(String file,String img) {
			this.img = img;
			this.file = file;
		}
		@Override
		public void run() {
			ConnStatus connStatus = new ConnStatus(context);
			if (connStatus.getMobileStatus() == true
					|| connStatus.getWifiStatus() == true) {
				FileManager.saveHttpImg(file, img, false);
	}
		}
	}
	/**
	 * Created as a field on the UI thread, so its messages are handled on the main looper and may
	 * update views directly.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1929:
				likesIm.setClickable(true);
				likesIm.setImageResource(R.drawable.deck_like_q);
				break;
			case 1928:
				// Shows the stored count plus one but does not change likesnumber, so a later
				// GET_DECK shows whatever count arrives with it.
				likesNum.setText("套牌点赞("+(likesnumber+1)+")");
				likesIm.setClickable(false);	
				likesIm.setImageResource(R.drawable.dekc_like_h);
				Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
				break;
			case 1927:
				likesIm.setClickable(true);
				break;
			case GET_DECK:
				likesnumber = msg.arg1;
				if(!TextUtils.isEmpty((String)msg.obj)){
					deck.deck.cards = (String)msg.obj;
				}
				updateView();
				break;
			case NEW_DECK:
				favored = true;
				func_button_1.setImageResource(R.drawable.deck_mine_plus);					
				func_button_1.setClickable(true);	
				func_button_1.setAlpha(1.0f);
				break;
			case DEL_DECK:
				favored = false;
				func_button_1.setImageResource(R.drawable.deck_mine_add);
				func_button_1.setClickable(true);	
				func_button_1.setAlpha(1.0f);
				break;
			case GET_DECK_URL:
				getDeckUrlSuccess();
				break;
			case 2439:
				savePic.setClickable(true);
				dialog_wait.dismiss();
				break;
			}
		}
	};
	
	/**
	 * Rebuilds the list only when the new card string differs from the cards_local snapshot; for
	 * example, if the snapshot and the fetched string are equal, only the likes text changes.
	 * cards_local is not updated here, so each later differing string triggers another rebuild.
	 */
	private void updateView() {
		if (deck.cards_local == null
				|| !deck.cards_local.equals(deck.deck.cards)) {
			deck.filterDeck(deck.deck.cards);
			card_number.setText("主牌："+deck.main_card_number+"    备牌："+deck.sub_card_number);
			setList();
		}
		likesNum.setText("套牌点赞("+likesnumber+")");
	}

	/**
	 * Restores the share button after a GET_DECK_URL message.
	 */
	private void getDeckUrlSuccess() {
		func_button_5.setAlpha(1f);
		func_button_5.setClickable(true);
	}


}
