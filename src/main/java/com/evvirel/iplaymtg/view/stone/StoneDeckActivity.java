/*
 * Shows one Hearthstone deck as a sectioned card list. Under the list's header are its tags,
 * description and like count, and below sit buttons to favorite, open the mana view, open the
 * card-catch screen, share, copy to the user's decks and save an image. The "from" extra picks the
 * deck's source. Values 0 and 1 load a stored net deck and then start a background refresh, and 3
 * loads arena data that is either passed in or read from local storage. initData turns the deck's
 * card JSON into the items list, which setList and MyAdapter render. Results from the manager,
 * network and save calls come back as messages to mHandler, which updates the list, the like
 * controls and the save button on the UI thread.
 */
package com.evvirel.iplaymtg.view.stone;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import app.card.adapter.CardTagAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDeckCollection;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.model.MyStoneDeck;
import com.evvirel.iplaymtg.model.MyStoneSet;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoneDeckActivity extends Activity implements OnClickListener {
	private Context context;
	private String cardInfo;
	private MyStoneDeck deck;
	private MyDeckCollectionManager dm;
	private MyStoneSet set;
	/**
	 * from selects the load path in initView (0, 1 and 3 are handled) and is passed on to exports
	 * and refreshes; eventFrom comes from the "type" extra and goes to card screens and draft
	 * export.
	 */
	private int from, userId, deckId, eventFrom;
	/**
	 * finished comes from the intent and defaults to true; with from == 3 it picks the local draft
	 * path over the passed-in cards, and on back it also closes the registered arena activities.
	 */
	private boolean finished;
	private MyAdapter myAdapter;
	private SlideListView listView;
	/**
	 * Flat rows for the adapter: each section header is followed by its entry rows, and the list
	 * is rebuilt from scratch on each initData call.
	 */
	private ArrayList<Item> items;
	private String cards;
	private Dialog dialog_wait;
	private MyDeckCollection dc;
	private RelativeLayout.LayoutParams lp;
	private boolean favored;
	private RelativeLayout layout;
	private TextView deck_name;
	private TextView deck_dust_tv1, deck_dust_tv2;
	private RelativeLayout deck_dust_rl;
	private TextView deck_number;
	private ImageView deck_faction;
	/**
	 * Running count of entry rows across all sections; it gives each EntryItem its position in
	 * cids and ends as the length of cids.
	 */
	private int cindex = 0;
	private ImageView savePic, func_button_1, func_button_2, func_button_3,
			func_button_4, func_button_5;
	private TextView tagsTx, decsTx_indo, tagsTx_info, decsTx, decsInfo,
			likesNum;
	private TagLayout tagsTl;
	private RelativeLayout decs, tagsr;
	private CardTagAdapter adapter;
	private boolean isShowTags, isShowDecs;
	private boolean ShowCardImg = true;
	private boolean show = false;
	private int card_num = 0;
	private String token;
	private ImageView card_showmore_tags_img,card_showmore_tags_img1;
	private SharedPreferences preferences;
	private String userName;
	private View dv1,headView,dv0,dv2,dv3;
	private boolean isNight;
	private ColorDrawable colorDrawable;
	private RelativeLayout likes;
	private ImageView likesIm;
	/**
	 * Card ids in list order, built by initData; card detail and catch screens get it so they can
	 * page through the deck.
	 */
	private int[] cids;
	private ConnStatus connStatus;
	/**
	 * Mirrors the "hasShowDataInfo1" preference; only the banner's close icon writes that
	 * preference back.
	 */
	private boolean hasShowDataInfo;
	/**
	 * Expects the intent to carry extras, with deckId defaulting to 0, type to 2, cards to "[]"
	 * and finished to true. Favorite state is read at once from the collection manager. The like
	 * state is requested with mHandler, so its reply arrives later as a message. initView runs
	 * last because it depends on deck, set, dm, favored and the extras read here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.frame_stone_deck);
		context = this;
		preferences = getSharedPreferences("iplaymtg", 0);
		ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		userName = preferences.getString("userName", "anonymous");
		userId = preferences.getInt("userId", -100);
		token = preferences.getString("Token", "");
		hasShowDataInfo = preferences.getBoolean("hasShowDataInfo1", false);
		connStatus = new ConnStatus(context);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		deckId = bundle.getInt("deckId", 0);
		from = bundle.getInt("from", 0);
		eventFrom = bundle.getInt("type", 2);
		cards = bundle.getString("cards", "[]");
		finished = bundle.getBoolean("finished", true);
		set = new MyStoneSet(this);
		deck = new MyStoneDeck(this);
		dm = new MyDeckCollectionManager(context);
		dc = new MyDeckCollection();
		favored = dm.checkIsCollection(1, deckId, userId);
		dm.getsupportState(token, deckId,"hearthstone", mHandler);
		initView();
	}
/**
 * Applies night colors to the views created in initView; onStart calls it, so it also reapplies
 * them when the activity returns to the foreground. Rows and the header read isNight on their own.
 */
private void setNightState(){
	if (isNight) {
		layout.setBackgroundColor(Config.NIGHT_BG_ACT);
		deck_name.setTextColor(Config.NIGHT_TXT_COLOR);
		colorDrawable = new ColorDrawable(Config.NIGHT_DIVIER_COLOR);
		dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		listView.setDivider(colorDrawable);
		listView.setDividerHeight(2);
		if (isNight) {
			deck_dust_tv1.setTextColor(Config.NIGHT_TXT_COLOR);
			deck_dust_tv2.setTextColor(Config.NIGHT_TXT_COLOR);
		}
	}
}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}
	/**
	 * Re-reads the night preference on each start, so a change made in another screen takes effect
	 * on return.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		isNight = preferences.getBoolean("isNight",false);
		setNightState();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
	
	/**
	 * Asks deck.filterCards to group the card JSON by type, then adds one section plus its entries
	 * for each of the three type keys that has cards, in that fixed order. Example: two minions
	 * with amounts 2 and 1, then one spell, give items [Section "随从 (3)", E0, E1, Section "法术
	 * (…)", E2] and cids [id0, id1, id2].
	 */
	private void initData(String card) {
		try {
			cindex = 0;
			String[] types = { "随从", "法术", "装备" };
			JSONObject cards = deck.filterCards(card, from);
			items = new ArrayList<Item>();
			for (int m = 0; m < types.length; m++) {
				if (cards.has(types[m])) {
					JSONArray ja = cards.getJSONArray(types[m]);
					if (ja != null && ja.length() > 0) {
						// index records where this section's header will sit, so its title can be
						// updated once the amounts are summed.
						int index = items.size(), i, number = 0;
						items.add(new SectionItem(types[m]));
						for (i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.optJSONObject(i);
							number = number + jo.optInt("amount");
							if (jo != null) {
								items.add(new EntryItem(jo, cindex++));
							}
						}
						// The header goes in first so it stays above its entries, and its title is
						// replaced after the loop with the total card count, not the number of
						// distinct cards.
						SectionItem item = (SectionItem) items.get(index);
						item.setTitle(types[m] + " (" + number + ")");
					}
				}
			}
			// cids is built only when at least one entry exists; when the deck has no entries it
			// keeps whatever value it had before.
			if(cindex>0){
				cids = new int[cindex];
				int i,j;
				for (i = 0,j=0; i < items.size(); i++) {
					if (!items.get(i).isSection()) {
						EntryItem ei = (EntryItem) items.get(i);
						cids[j] = ei.id;
						j++;
					}
				}
			}
			// The missing-data banner is set up only when the deck reports cards without
			// downloaded data.
			if(deck.hasNoDown){
				setHeadToastView(hasShowDataInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Banner prompting to download missing card data; it hides itself after three seconds.
	private void setHeadToastView(boolean hasShow){
		// All three dismiss paths share lp: it starts anchored below the banner, and
		// changeHeadViewStates re-anchors it below the title bar. addRule with the same verb
		// replaces the earlier BELOW rule.
		final RelativeLayout toastRL = (RelativeLayout) findViewById(R.id.cardinfo_layout);
		final RelativeLayout topmenu =  (RelativeLayout) findViewById(R.id.topmenu);
		final LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 100));
		lp.addRule(RelativeLayout.BELOW, R.id.cardinfo_layout);
		topmenu.setLayoutParams(lp);
		// When the banner was already dismissed before, it stays hidden, but topmenu still takes
		// the layout params that anchor it below the banner.
		if(hasShow){
			toastRL.setVisibility(View.GONE);
		}else{
			toastRL.setVisibility(View.VISIBLE);
			topmenu.setLayoutParams(lp);
		}
		TextView tv2 = (TextView) findViewById(R.id.toast_check_to_jump);
		ImageView iv = (ImageView) findViewById(R.id.toast_check_to_cancel);
		tv2.setText("部分卡牌数据不全有待完善" + "    " + "前往下载 >");
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "063","pass", 1);
				Intent intent1 = new Intent(context,PackageDownloadActivity.class);
				Bundle b = new Bundle();
				b.putInt("game", 1);
				b.putString("gameStr", "hearthstone");
				intent1.putExtras(b);
				context.startActivity(intent1);
				hasShowDataInfo=true;
				changeHeadViewStates(toastRL,topmenu,lp);
			}
		});
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preferences.edit().putBoolean("hasShowDataInfo1", true).commit();
				hasShowDataInfo=true;
				changeHeadViewStates(toastRL,topmenu,lp);
			}
		});
		// Collapses the banner three seconds later on the UI thread, whether or not it was shown.
		// Only the in-memory flag is set, so the banner can come back on the next launch.
		new Thread(new Runnable(){
			public void run(){
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable(){
					public void run(){
						hasShowDataInfo=true;
						changeHeadViewStates(toastRL,topmenu,lp);
					}
				});
			}
		}).start();
	}
	/**
	 * Hides the banner and moves the menu up under the title bar by replacing the BELOW rule on
	 * the shared params.
	 */
	private void changeHeadViewStates(RelativeLayout toastRL,RelativeLayout topmenu,LayoutParams lp){
		toastRL.setVisibility(View.GONE);
		lp.addRule(RelativeLayout.BELOW, R.id.toptitle);
		topmenu.setLayoutParams(lp);
	}
	/**
	 * Binds the top-level views and button handlers, then loads the deck on the path chosen by
	 * from and fills the title area. lp must be built before any setList call, because the list
	 * view created there uses it.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initView() {
		dialog_wait = LoadingDialogs.createUploadingDialog(context, "正在保存...");
		layout = (RelativeLayout) findViewById(R.id.layout);
		TextView title = (TextView) findViewById(R.id.stone_cards_page_title);
		title.setText("套牌详情");
		Font.SetTextTypeFace(this, title, "zzgfylhgz");
		findViewById(R.id.stone_cards_page_cancel_iv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		savePic = (ImageView) findViewById(R.id.stone_deck_save_pic_img);
		dv1 = findViewById(R.id.stone_dv1);
		func_button_1 = (ImageView) findViewById(R.id.func_button_1);
		func_button_2 = (ImageView) findViewById(R.id.func_button_2);
		func_button_3 = (ImageView) findViewById(R.id.func_button_3);
		func_button_4 = (ImageView) findViewById(R.id.func_button_4);
		func_button_5 = (ImageView) findViewById(R.id.func_button_5);
		deck_dust_rl = (RelativeLayout) findViewById(R.id.deck_dust_rl);
		deck_dust_tv1 = (TextView) findViewById(R.id.deck_dust_tv1);
		deck_dust_tv2 = (TextView) findViewById(R.id.deck_dust_tv2);
		deck_dust_tv1.setText("套牌造价");
		// Params for the list: it fills the space between the top menu and the bottom bar.
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.topmenu);
		lp.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
		if (favored) {
			func_button_1.setImageResource(R.drawable.deck_mine_plus);
		} else {
			func_button_1.setImageResource(R.drawable.deck_mine_add);
		}
		func_button_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "064","pass", 1);
				YDialog dialog;
				// The dialog depends on the current favorite state, and doConfirm flips that
				// state.
				if (!favored) {
					dialog = new YDialog(context, "\n收藏成功", "", "确定", "",
							R.drawable.nav_success, 3);
				} else {
					dialog = new YDialog(context, "\n是否取消收藏此套牌", "", "确定",
							"取消", R.drawable.nav_error, 3);
				}
				dialog.show();
				final YDialog dialog1 = dialog;
				dialog.setClicklistener(new ClickListenerInterface() {
					@Override
					public void doConfirm() {
						dialog1.dismiss();
						// Removing sends only the identifying fields with visible 0, while adding
						// copies the deck's full metadata. Both stamp updated with the current
						// Unix time in seconds.
						if (favored) {
							favored = false;
							func_button_1.setImageResource(R.drawable.deck_mine_add);
							dc.visible = 0;
							dc.cards = deck.cards;
							dc.deckid = deckId;
							dc.game = 1;
							dc.userid = userId;
							dc.updatestatus = 0;
							dc.updated = System.currentTimeMillis() / 1000;
							dm.delDeck4Collection(false, dc, mHandler);
						} else {
							favored = true;
							func_button_1.setImageResource(R.drawable.deck_mine_plus);
							dc.visible = 1;
							dc.deckid = deckId;
							dc.game = 1;
							dc.userid = userId;
							dc.cards = deck.cards;
							dc.updatestatus = 0;
							dc.updated = System.currentTimeMillis() / 1000;
							dc.player = deck.player;
							dc.dateline = deck.dateline;
							dc.name = deck.name;
							dc.faction = deck.faction;
							dc.description = deck.description;
							dc.tags = deck.tags;
							dc.price = deck.price;
							dm.saveDeck2Collection(dc, mHandler, token);
						}
					}

					@Override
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
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "065","pass", 1);
				Intent intent = new Intent(StoneDeckActivity.this,
						StoneArenaManaActivity.class);
				intent.putExtra("finished", false);
				intent.putExtra("cards", deck.cards);
				intent.putExtra("deckid", deck.id);
				intent.putExtra("from", from);
				intent.putExtra("hasNoDown", deck.hasNoDown);
				startActivity(intent);
			}
		});
		func_button_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "066","pass", 1);
				Intent intent = new Intent(context, CatchCardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("main_card_number", card_num);
				bundle.putString("Deckcards", cardInfo);
				bundle.putInt("cardfrom", eventFrom);
				bundle.putIntArray("cids", cids);
				intent.putExtras(bundle);
				CatchCardActivity.setDeckType(DeckType.STONE);
				startActivity(intent);
			}
		});
		func_button_5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "067","pass", 1);
				// The share button is disabled for one second so repeated taps do not open several
				// share dialogs.
				func_button_5.setClickable(false);
				new Thread(new Runnable(){
					public void run(){
						try {
							Thread.sleep(1000);
							runOnUiThread(new Runnable(){
								public void run(){
									func_button_5.setClickable(true);
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
				OnekeyShare oks = new OnekeyShare();
				String url=String.format(Config.host("http://www.deckshare.example/") + "deck/hs/share.html#!deckId=%d", deck.id);
				oks.setTitle(deck.name);
				oks.setTitleUrl(url);
				oks.setText("我通过旅法师营地跟你分享炉石传说套牌  "+url);
				// The share image path uses external storage when it is mounted and the app files
				// directory otherwise, always ending in hsDeck.jpg.
				String imgdir = "/img/";
			    if (Environment.getExternalStorageState().equals(
			        Environment.MEDIA_MOUNTED)) {
			    	imgdir = Environment.getExternalStorageDirectory()
			        + "/iplaymtg" + imgdir; 
			    } else {
			    	imgdir = context.getFilesDir().getPath() + imgdir;
			    }
			    imgdir = imgdir+"hsDeck.jpg";
				oks.setImagePath(imgdir);
				String img = Config.host("http://static.example/") + "app/img/share/hsDeck.jpg";
				oks.setImageUrl(img);
				// Downloads the share image to that path on a background thread, and only when
				// mobile or wifi is connected; the dialog is shown without waiting for it.
				GetLogo gl = new GetLogo(imgdir,img);
				gl.start();
				oks.setUrl(url);
				oks.setComment(context.getString(R.string.share));
				oks.setSite(context.getString(R.string.app_name));
				oks.setSiteUrl(url);
				oks.setSilent(false);
				oks.setDialogMode();
				oks.show(context);
			}
		});
		func_button_4.setOnClickListener(new OnClickListener() {
			private YDialog dialog;

			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "068","pass", 1);
				dialog = new YDialog(context, "\n是否添加到我创建的套牌", "", "确定", "取消",
						R.drawable.nav_isexchange, 3);
				dialog.show();
				dialog.setClicklistener(new ClickListenerInterface() {
					@Override
					public void doConfirm() {
						dialog.dismiss();
						// With from == 3 the draft export is used and receives eventFrom; other
						// sources export by deck id and pass from.
						if (from == 3) {
							dm.Export2MineDeckFromDraft(deck.id, userId, token,
									1, mHandler, eventFrom);
						} else {
							dm.Export2MineDeck(deck.id, userId,
									1, token, mHandler, from);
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
		deck_name = (TextView) findViewById(R.id.deck_name);
		Font.SetTextTypeFace(this, deck_name, "zzgfylhgz");
		deck_number = (TextView) findViewById(R.id.deck_number);
		deck_faction = (ImageView) findViewById(R.id.deck_faction);
		// Each load path fills deck.cards, copies it to cardInfo for the catch screen and builds
		// the list. Paths 0 and 1 then refresh from the network, and the refresh result reaches
		// mHandler.
		if (from == 0) {
			deck.getLocalDeckNet(deckId);
			initData(deck.cards);
			cardInfo = deck.cards;
			setList();
			GetHttpStoneDeck decks = new GetHttpStoneDeck();
			decks.start();
		} else if (from == 3 && !finished) {
			LinearLayout bottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
			bottom_bar.setVisibility(View.GONE);
			savePic.setVisibility(View.GONE);
			deck_dust_rl.setVisibility(View.GONE);
			deck.cards = cards;
			initData(deck.cards);
			cardInfo = deck.cards;
			setList();
		} else if (from == 3 && finished) {
			deck_dust_rl.setVisibility(View.GONE);
			savePic.setVisibility(View.GONE);
			func_button_1.setVisibility(View.GONE);
			func_button_5.setVisibility(View.GONE);
			func_button_3.setVisibility(View.GONE);
			deck.getLocalDeckDraft(deckId, userId);
			initData(deck.cards);
			cardInfo = deck.cards;
			setList();
		} else if (from == 1) {
			deck.getLocalDeckNet(deckId, userId);
			initData(deck.cards);
			cardInfo = deck.cards;
			setList();
			GetHttpStoneDeck decks = new GetHttpStoneDeck();
			decks.start();
		}
		// Sources 0 and 1 show the deck's stored metadata. Any other source takes faction and
		// round from the intent extras and drops the list header.
		if (from == 0 || from == 1) {

			deck_faction.setImageResource(set.getSetImageResourceID(deck.faction));
			deck_number.setText("玩家：" + deck.player);
			deck_dust_tv2.setText(deck.price);
			deck_name.setText(deck.name);
		} else {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			int round = bundle.getInt("round", 0);
			String faction = bundle.getString("faction", "");
			bundle.getInt("score", 0);
			// For from == 3, both branches above have already called setList, so listView and
			// headView exist here.
			listView.removeHeaderView(headView);
			deck_name.setText("炉石竞技场套牌 ");
			deck_faction.setImageResource(set.getSetImageResourceID(faction));
			if (finished) {
				deck_number.setText("玩家：" + deck.player);
			} else {
				// Shows the round extra minus one; for example, round 5 is shown as round 4.
				deck_number.setText("第" + (round - 1) + "轮");
			}
		}
		savePic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving stays disabled until mHandler gets message 2438 or 2439, which also
				// closes the wait dialog.
				savePic.setClickable(false);
				SaveImgTools saveImgTools = new SaveImgTools(
						String.format(Config.host("http://deckimg.example/") + "deckimg/hs.php?deckId=%d&json=json", deckId), context,
						mHandler);
				saveImgTools.execute();
				dialog_wait.show();
			}
		});
	}

	/**
	 * Builds the list header once, on the first setList call. Tags and description start
	 * collapsed, and the onClick method expands them. The like button starts disabled and is
	 * enabled only by like-state messages to mHandler.
	 */
	private View setHeadView() {
		headView = LayoutInflater.from(context).inflate( R.layout.deck_tags_decs_headview_layout, null);
		tagsTx = (TextView) headView.findViewById(R.id.deck_tags);
		decsTx = (TextView) headView.findViewById(R.id.deck_decs);
		tagsTx_info = (TextView) headView.findViewById(R.id.deck_tags_zhankai);
		decsTx_indo = (TextView) headView.findViewById(R.id.deck_decs_zhankai);
		decsInfo = (TextView) headView.findViewById(R.id.deck_decs_info);
		tagsTl = (TagLayout) headView.findViewById(R.id.deck_tags_tl);
		card_showmore_tags_img = (ImageView) headView.findViewById(R.id.card_showmore_tags_img);
		card_showmore_tags_img1 = (ImageView) headView.findViewById(R.id.card_showmore_tags_img1);
		decsInfo.setText(deck.description);
		adapter = new CardTagAdapter(context, setDefaultTags());
		tagsTl.setAdapter(adapter);
		tagsTx.setOnClickListener(this);
		decsTx.setOnClickListener(this);
		decs = (RelativeLayout) headView.findViewById(R.id.deck_decs_rl);
		tagsr = (RelativeLayout) headView.findViewById(R.id.deck_tags_rl);
		dv0 = headView.findViewById(R.id.deck_tags_dv1);
		dv2 = headView.findViewById(R.id.deck_tags_dv2);
		likes = (RelativeLayout) headView.findViewById(R.id.deck_likes_rl);
		likesNum = (TextView) headView.findViewById(R.id.deck_likes_tx);
		dv3 = headView.findViewById(R.id.deck_tags_dv3);
		likesIm = (ImageView) headView.findViewById(R.id.deck_likes_im);
		likesIm.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(NetStateUtils.isConnected(context)){
					dm.supportDeck(token, deckId, "hearthstone", 3, mHandler);
					likesIm.setClickable(false);
				}
			}
		});
		likesIm.setClickable(false);
		// Outside arena mode the likes row is hidden. The tags row is hidden when every tag is
		// empty, and an empty description hides both the description and tags rows.
		if(from!=3){
			likes.setVisibility(View.GONE);
			dv3.setVisibility(View.GONE);
			likesNum.setText("点赞数("+deck.likes+")");
			for (int i = 0; i < deck.tags.size(); i++) {
				if (!deck.tags.get(i).equals("")) {
					show = true;
				}
			}
			if (deck.tags == null || deck.tags.size() == 0 || !show) {
				tagsr.setVisibility(View.GONE);
				dv0.setVisibility(View.GONE);
			}
			if (deck.description == null || deck.description.equals("")) {
				decs.setVisibility(View.GONE);
				tagsr.setVisibility(View.GONE);
				dv2.setVisibility(View.GONE);
			}
		}else{
			decs.setVisibility(View.GONE);
			dv0.setVisibility(View.GONE);
		}
	if(isNight){
		dv0.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		dv3.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		tagsTx.setTextColor(Config.NIGHT_TXT_COLOR);
		decsTx.setTextColor(Config.NIGHT_TXT_COLOR);
		likesNum.setTextColor(Config.NIGHT_TXT_COLOR);
		decsInfo.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
	}
		return headView;

	}
	
	/**
	 * Creates the list view, its header and its adapter only on the first call. Later calls, such
	 * as reloads from mHandler, only refresh the like count text and notify the adapter about the
	 * rebuilt items.
	 */
	private void setList() {
		if (listView == null) {
			listView = new SlideListView(this);
			listView.setLayoutParams(lp);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
			listView.setDivider(this.getResources().getDrawable(R.drawable.nav_divider_sigleline));
			listView.setDividerHeight(2);
			listView.addHeaderView(setHeadView());
			listView.setHeaderDividersEnabled(false);
			myAdapter = new MyAdapter(context);
			listView.setAdapter(myAdapter);
			layout.addView(listView);
		}
		// This label replaces the likes text that setHeadView set.
		likesNum.setText("套牌点赞("+deck.likes+")");
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Back is always consumed. When finished is true, the activities registered as
	 * "stone_arena_mana" and "stone_arena_play" are finished and unregistered first, so back does
	 * not return to them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (finished) {
				MyApplication app = MyApplication.getInstance();
				Activity at = app.activityList.get("stone_arena_mana");
				if (at != null) {
					at.finish();
					app.delActivity("stone_arena_mana");
				}
				Activity at1 = app.activityList.get("stone_arena_play");
				if (at1 != null) {
					at1.finish();
					app.delActivity("stone_arena_play");
				}
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Row type for the adapter: a section header or a card entry, told apart by isSection.
	 */
	private interface Item {
		public boolean isSection();
	}

	private class SectionItem implements Item {
		private String title;

		public SectionItem(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public boolean isSection() {
			return true;
		}
	}

	private class EntryItem implements Item {
		private int id = 0, serial = 0, amount = 0, mana = 0,cindex=0;
		private String eName = "", cName = "", faction = "", setName = "",
				type = "", rarity = "";
		private int attack;
		private String img,package_name;
		private String thumbnail;
		private int life, pindex;
		/**
		 * id, eName and cName use getInt and getString, so a missing key throws, and the catch
		 * leaves the remaining fields at their defaults. A missing id keeps id at 0, which the
		 * adapter renders as a plain, non-clickable row.
		 */
		public EntryItem(JSONObject json,int cindex) {
			
			try {
				this.id = json.getInt("id");
				this.eName = json.getString("eName");
				this.cName = json.getString("cName");
				this.amount = json.optInt("amount");
				this.faction = json.optString("faction");
				this.serial = json.optInt("serial");
				this.mana = json.optInt("mana");
				this.setName = json.optString("setName");
				this.package_name = json.optString("package_name");
				this.type = json.optString("type");
				this.rarity = json.optString("rarity");
				this.attack = json.optInt("attack");
				this.life = json.optInt("life");
				this.img = json.optString("img");
				this.pindex = json.optInt("pindex");
				this.thumbnail = json.optString("thumbnail");
				this.cindex=cindex;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public boolean isSection() {
			return false;
		}
	}

	private final class ViewHolder {
		public TextView eNameView, cNameView, factionView, typeView;
		public MyImageView manaView, rarityView, thumbView;

	}

	/**
	 * Renders items. Section rows get only a title, while entry rows show name, amount, type,
	 * mana, rarity and a thumbnail, and they open card detail on tap.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater vi;
		private MyStoneSet set;
		private MyStoneCard card;

		public MyAdapter(Context context) {
			set = new MyStoneSet(context);
			card=new MyStoneCard(context);
			vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			// A null items list reads as an empty list, which guards layout passes that run before
			// initData.
			return items != null ? items.size() : 0;
		}

		public Object getItem(int position) {
			return (items != null && items.size() > 0 && position >= 0
					&& position < items.size()) ? items.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each call inflates a fresh row, and the holder only groups the view lookups for that
		 * row.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			final Item i = items.get(position);
			if (i != null) {
				if (i.isSection()) {
					SectionItem si = (SectionItem) i;
					v = vi.inflate(R.layout.list_stone_deck_section, listView, false);
					v.setOnClickListener(null);
					v.setOnLongClickListener(null);
					v.setLongClickable(false);
					TextView sectionView = (TextView) v.findViewById(R.id.deck_section_text);
					if(isNight){
						sectionView.setTextColor(Config.NIGHT_TXT_COLOR);
					}
					sectionView.setText(si.getTitle());
				} else {
					final EntryItem ei = (EntryItem) i;
					final ViewHolder holder;
					v = vi.inflate(R.layout.list_stone_card_item_new, listView, false);
					holder = new ViewHolder();
					holder.thumbView = (MyImageView) v.findViewById(R.id.cardThumb);
					holder.cNameView = (TextView) v.findViewById(R.id.cName);
					holder.eNameView = (TextView) v.findViewById(R.id.eName);
					holder.typeView = (TextView) v.findViewById(R.id.type);
					holder.rarityView = (MyImageView) v.findViewById(R.id.cardRarity);
					holder.manaView = (MyImageView) v.findViewById(R.id.cardMana);
					holder.factionView = (TextView) v.findViewById(R.id.cardFaction);
					if (position != items.size() - 1) {
						if (items.get(position + 1).isSection()) {
						}
					}
					Font.SetTextTypeFace(StoneDeckActivity.this,holder.cNameView,"MFLangQian_Noncommercial-Regular");
					if(isNight){
						holder.cNameView.setTextColor(Config.NIGHT_TXT_COLOR);
						holder.eNameView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
						holder.typeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
						holder.factionView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
					}
					// Rows with a positive id are real cards and get full details and a tap
					// handler; other rows show only name and amount. An amount above one is
					// prefixed, so amount 2 shows "2* " before the name.
					if (ei.id > 0) {
						if (ei.amount <= 1) {
							holder.cNameView.setText(ei.cName);
						} else {
							holder.cNameView.setText(ei.amount + "* " + ei.cName);
						}
						if (ei.mana >= 0) {
							holder.eNameView.setText(ei.eName);
							holder.typeView.setText(ei.type);
							if (ei.type.equals("随从")) {
								holder.typeView.setText(ei.type+ " (" + ei.attack + "/" + ei.life+ ")");
							} else {
								holder.typeView.setText(ei.type);
							}
							holder.factionView.setText(ei.setName);
							set.setMana(holder.manaView, ei.mana);
							set.setRarity(holder.rarityView, ei.rarity);
						}
						// Connection state is refreshed for each row. The remote thumbnail is
						// passed only when the image preference is on or wifi is connected;
						// otherwise only the local and default paths are used.
						connStatus.setStatus();
						if (ShowCardImg || connStatus.getWifiStatus()) {
							holder.thumbView.setCropImage(
									null,
									card.getImgPath("thumb",ei.package_name,ei.pindex),
									ei.thumbnail,
									card.getDefaultImgPath("thumb"),
									0, false,Config.options);
						} else {
							holder.thumbView.setCropImage(null,card.getImgPath("thumb",ei.package_name,ei.pindex),
								null, card.getDefaultImgPath("thumb"), 0, false,Config.options);
						}
					
						// Card detail gets the full cids list and this card's cindex, so it can
						// page through the whole deck starting at this card.
						v.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putInt("id", ei.id);
								bundle.putInt("index", ei.cindex);
								bundle.putIntArray("cids", cids);
								bundle.putInt("type", eventFrom);
								Intent intent = new Intent(StoneDeckActivity.this, StoneCardActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						v.setClickable(true);
					} else {
						holder.eNameView.setText("");
						holder.typeView.setText("");
						holder.factionView.setText("");
						holder.rarityView.setImageBitmap(null);
						holder.manaView.setImageBitmap(null);
						holder.rarityView.setImageBitmap(null);
						if (ei.amount <= 1) {
							holder.cNameView.setText(ei.cName);
						} else {
							holder.cNameView.setText(ei.amount + "* " + ei.cName);
						}
						v.setClickable(false);
					}
				}
			}
			return v;
		}
	}

	/**
	 * Runs off the UI thread and requests the deck's cards from the network only when mobile or
	 * wifi is connected; the result goes to mHandler.
	 */
	private class GetHttpStoneDeck extends Thread {
		public void run() {
			ConnStatus connStatus = new ConnStatus(context);
			if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
				deck.getDeckCards(deck.id, token, from,
						mHandler);
			}
		}
	}

	/**
	 * Toggles the tag and description panels of the header. Both flags start false, so the first
	 * tap expands a panel.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deck_tags:
			if (isShowTags) {
				tagsTx_info.setText("展开全部");
				tagsTl.setVisibility(View.GONE);
				card_showmore_tags_img.setImageResource(R.drawable.triangle_down);
			} else {
				tagsTl.setVisibility(View.VISIBLE);
				tagsTx_info.setText("收起全部");
				card_showmore_tags_img.setImageResource(R.drawable.triangle);
			}
			isShowTags = isShowTags ? false : true;
			break;
		case R.id.deck_decs:
			if (isShowDecs) {
				decsTx_indo.setText("展开全部");
				decsInfo.setVisibility(View.GONE);
				card_showmore_tags_img1.setImageResource(R.drawable.triangle_down);

			} else {
				decsInfo.setVisibility(View.VISIBLE);
				card_showmore_tags_img1.setImageResource(R.drawable.triangle);
				decsTx_indo.setText("收起全部");
			}
			isShowDecs = isShowDecs ? false : true;
			break;
		default:
			break;
		}
	}

	// 设置默认标签
	private List<String> setDefaultTags() {
		// Returns the deck's own tag list when it is non-empty, or a new empty list otherwise.
		List<String> list = new ArrayList<String>();
		if (deck.tags != null && deck.tags.size() > 0) {
			list = deck.tags;
		}
		return list;
	}

	/**
	 * Receives results from the deck, the collection manager and the image saver on the main
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reloads the deck from local storage with the same overload as initView (by deck id
			// alone for from == 0, and with userId otherwise), then rebuilds the items and
			// refreshes the list.
			case 273:
				if (from == 0) {
					deck.getLocalDeckNet(deckId);
					initData(deck.cards);
					cardInfo = deck.cards;
					setList();
				} else {

					deck.getLocalDeckNet(deckId, userId);
					initData(deck.cards);
					cardInfo = deck.cards;
					setList();
				}
				break;
			// Both save results re-enable the save button and close the wait dialog.
			case 2438:
				savePic.setClickable(true);
				dialog_wait.dismiss();
				break;
			case 2439:
				savePic.setClickable(true);
				dialog_wait.dismiss();
				break;
			case 1928:
				// Shows the count plus one and locks the button, but deck.likes itself is
				// unchanged, so a later setList shows the stored count again.
				likesNum.setText("套牌点赞("+(deck.likes+1)+")");
				likesIm.setClickable(false);
				likesIm.setImageResource(R.drawable.dekc_like_h);
				Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
				break;
			case 1929:
				likesIm.setClickable(true);
				likesIm.setImageResource(R.drawable.deck_like_q);
				break;
			case 1927:
				likesIm.setClickable(true);
				break;

			}
		}
	};

	/**
	 * Background download of the share image to the given file, skipped when mobile and wifi are
	 * both disconnected.
	 */
	private class GetLogo extends Thread {
		private String img,file;
		public GetLogo(String file,String img){
			this.img=img;
			this.file=file;
		}
		public void run() {
			ConnStatus connStatus = new ConnStatus(context);
			if ((connStatus.getMobileStatus() || connStatus.getWifiStatus())){
				FileManager.saveHttpImg(file, img, false);
			}
		}
	}

}
