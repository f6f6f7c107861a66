/*
 * Shows one deck: a header with tags, description and likes, then a list of section rows and card
 * rows built from the deck's card string. onCreate reads preferences and intent extras in
 * initDefaultData, then builds every view in initView. Cards are first taken from local storage or
 * from intent extras, and a worker thread may fetch a newer card string. Replies reach mHandler on
 * the main thread; message 273 stores the like count and card string and calls updateView, which
 * rebuilds the items and the list when the string changed. Toolbar buttons and the like image send
 * requests through the collection manager, whose replies come back through the same handler.
 */
package com.evvirel.iplaymtg.view.magic;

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
import android.view.ViewGroup;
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
import com.evvirel.iplaymtg.model.MyMagicDeck;
import com.evvirel.iplaymtg.model.MyMagicSet;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.DisplayUtil;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.SaveImgTools;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.CatchCardActivity;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SlideListView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Also the click listener for the header's tag and description titles; see onClick at the end of
 * the class.
 */
public class MagicDeckActivity extends Activity implements View.OnClickListener{
	private ImageView func_button_1, func_button_2, func_button_3,
			func_button_4,func_button_5;
	private RelativeLayout.LayoutParams lp;
	private ListView listView;
	private RelativeLayout page;
	private TextView deck_name, card_number, player_name;
	private ImageView savePic;
	
	private MyMagicDeck magicDeck;
	private ConnStatus connStatus;
	/**
	 * ShowCardImg and isNight come from preferences and decide how thumbnails are loaded and
	 * whether night colors are applied to views.
	 */
	private boolean isNight, ShowCardImg = true;
	private String deckName, playerName,token;
	private SharedPreferences preferences;
	/**
	 * from picks where cards come from: 0 and 1 load locally and then from the network, 3 takes
	 * them from intent extras. deckfrom defaults to 2 and is forwarded as cardfrom. cindex ends up
	 * as the number of card rows.
	 */
	private int deckId, screenWidth,from,deckfrom,userId,cindex = 0;
	private ArrayList<MyMagicDeck.Item> items;
	private ListAdapter lAdapter;
	private Context context;
	private Dialog dialog_wait;
	private String cardInfo;
	private static int main_card_number;
	/**
	 * Card ids in list order, one per non-section item. It is rebuilt by initData and passed to
	 * both the card screen and the capture screen.
	 */
	private int[] cids;
	private int likesnumber = 0;
	boolean hasDownNo;// true when the deck holds cards whose data has not been downloaded
	private boolean hasShowDataInfo = false;// whether the download hint bar has already been shown
	private MyDeckCollectionManager dm;
	private boolean favored;
	private MyDeckCollection dc;
	/**
	 * Created on the main thread, so every case below runs on the UI thread. That lets the network
	 * callbacks touch views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Re-enables the like image, which setHeadView leaves unclickable until a reply
			// arrives.
			case 1927:
				likesIm.setClickable(true);
				break;
			// Shows likesnumber + 1 without storing it, so a later updateView will show the stored
			// count again. The image is locked so the deck cannot be liked twice from this screen.
			case 1928:
				likesNum.setText("\u5957\u724c\u70b9\u8d5e("+(likesnumber+1)+")");
				likesIm.setClickable(false);
				likesIm.setImageResource(R.drawable.dekc_like_h);
				Toast.makeText(context, "\u70b9\u8d5e\u6210\u529f", Toast.LENGTH_SHORT).show();
				break;
			case 1929:
				likesIm.setClickable(true);
				likesIm.setImageResource(R.drawable.deck_like_q);
				break;
			// arg1 carries the like count and obj an optional card string. TextUtils.isEmpty is
			// true for null as well as "", and in both cases the cards already loaded are kept.
			case 273:
				likesnumber = msg.arg1;
				if (!TextUtils.isEmpty((String) msg.obj)) {
					magicDeck.cards= (String) msg.obj;
				}
				updateView();
				break;
			// Ends the image save that the savePic listener started: that listener disables the
			// button and shows the wait dialog.
			case 2439:
				savePic.setClickable(true);
				dialog_wait.dismiss();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_deck);
		initDefaultData();
		initView();
	}
	private RelativeLayout decs,tagsr;
	private RelativeLayout likes;
	private boolean isShowTags=false;
	private boolean isShowDecs=false;
	private TextView likesNum;
	private TextView tagsTx;
	private TextView decsTx;
	private ImageView likesIm;
	private TextView tagsTx_info;
	private TextView decsTx_indo;
	private ImageView card_showmore_tags_img;
	private ImageView card_showmore_tags_img1;
	private CardTagAdapter adapter;
	private TagLayout tagsTl;
	private TextView decsInfo;
	private View tagsDivider;
	private View decsDivider;
	private View likesDivider;
	private boolean show =false;
	
	/**
	 * Shows the hint bar about incomplete card data.
	 * 
	 * @param hasShow
	 */
	private void setHeadToastView(boolean hasShow) {
		final RelativeLayout toastRL = (RelativeLayout) findViewById(R.id.cardinfo_layout);
		final RelativeLayout topmenu = (RelativeLayout) findViewById(R.id.topmenu);
		// 97dp tall and placed below the hint bar. The same params object is later changed by
		// changeHeadViewStates from both click listeners and the timer.
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(context, 97.0F));
		lp.addRule(RelativeLayout.BELOW, R.id.cardinfo_layout);
		topmenu.setLayoutParams(lp);
		if (hasShow) {
			toastRL.setVisibility(View.GONE);
		} else {
			toastRL.setVisibility(View.VISIBLE);
			topmenu.setLayoutParams(lp);
		}
		TextView tv2 = (TextView) findViewById(R.id.toast_check_to_jump);
		ImageView iv = (ImageView) findViewById(R.id.toast_check_to_cancel);
		tv2.setText("\u90e8\u5206\u5361\u724c\u6570\u636e\u4e0d\u5168\u6709\u5f85\u5b8c\u5584    \u524d\u5f80\u4e0b\u8f7d >");
		// Opens the package download screen for game 2. This marks the hint as shown for this
		// screen only, because unlike the close icon it writes no preference.
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "062", "pass", 1);
				Intent intent = new Intent(context, PackageDownloadActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("game", 2);
				bundle.putString("gameStr", "magic");
				intent.putExtras(bundle);
				context.startActivity(intent);
				hasShowDataInfo = true;
				changeHeadViewStates(toastRL, topmenu, lp);
			}
		});
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Persists the flag under hasShowDataInfo1, which initDefaultData reads, so the
				// bar stays hidden on later visits.
				preferences.edit().putBoolean("hasShowDataInfo1", true)
						.commit();
				hasShowDataInfo = true;
				changeHeadViewStates(toastRL, topmenu, lp);
			}
		});
		// hide the hint bar automatically after three seconds
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Visibility and layout changes must happen on the UI thread, so the sleeping
				// worker posts them back.
				runOnUiThread(new Runnable() {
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
	 * Hides the hint bar and places the top menu below the title.
	 * 
	 * @param toastRL
	 * @param topmenu
	 * @param lp
	 */
	private void changeHeadViewStates(RelativeLayout toastRL,
			RelativeLayout topmenu, RelativeLayout.LayoutParams lp) {
		toastRL.setVisibility(View.GONE);
		// RelativeLayout keeps one anchor per rule verb, so this BELOW replaces the earlier
		// anchor, cardinfo_layout.
		lp.addRule(RelativeLayout.BELOW, R.id.toptitle);
		topmenu.setLayoutParams(lp);
	}

	/**
	 * Must run before initView, which reads favored, deckId, from and the preference flags set
	 * here.
	 */
	private void initDefaultData() {
		context = this;
		ShareSDK.initSDK(this);
		preferences = context.getSharedPreferences(
				"iplaymtg", 0);
		ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		screenWidth = preferences.getInt("screenWidth", 720);
		userId = preferences.getInt("userId", -100);
		token = preferences.getString("Token", "");
		isNight = preferences.getBoolean("isNight", false);
		token=preferences.getString("Token", "");
		// Used later by the list adapter to check Wi-Fi before loading thumbnails from URLs.
		connStatus =new ConnStatus(this);
		hasShowDataInfo = preferences
				.getBoolean("hasShowDataInfo1", false);
		Intent intent = getIntent();
		Bundle args = intent.getExtras();
		// Missing extras fall back to deck 0, source 0, empty names and deckfrom 2.
		deckId = args.getInt("deckId", 0);
		from = args.getInt("from", 0);
		deckName = args.getString("deckName", "");
		playerName =args.getString("playerName", "");
		deckfrom=args.getInt("deckfrom",2);
		magicDeck = new MyMagicDeck(this);
		dm =new MyDeckCollectionManager(context);
		// Favorite state comes from the local collection for game 2 and the current user. userId
		// is -100 when no user is stored.
		favored =dm.checkIsCollection(2,deckId,userId);
		dc =new MyDeckCollection();
		// Asynchronous; the reply comes back through mHandler, so the header views built later in
		// initView exist when it is handled.
		dm.getsupportState(token, deckId, "magic", mHandler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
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
	private void initView() {
		dialog_wait = LoadingDialogs.createUploadingDialog(context, "\u6b63\u5728\u4fdd\u5b58...");
		page = (RelativeLayout) findViewById(R.id.page);
		func_button_1 = (ImageView) findViewById(R.id.func_button_1);
		func_button_2 = (ImageView) findViewById(R.id.func_button_2);
		func_button_5= (ImageView) findViewById(R.id.func_button_5);
		func_button_3 = (ImageView) findViewById(R.id.func_button_3);
		func_button_4 = (ImageView) findViewById(R.id.func_button_4);
		// Makes the list fill the space between topmenu and bottom_bar; setList applies these
		// params when it creates the ListView.
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.topmenu);
		lp.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
		deck_name = (TextView) findViewById(R.id.deck_name);
		ImageView cancel_iv = (ImageView) findViewById(R.id.magic_sets_d_cancel_iv);
		cancel_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.magic_setts_detail_title);
		Font.SetTextTypeFace(this, title, "zzgfylhgz");
		Font.SetTextTypeFace(this, deck_name, "zzgfylhgz");
		player_name = (TextView) findViewById(R.id.player_name);
		card_number = (TextView) findViewById(R.id.card_number);
		savePic = (ImageView) findViewById(R.id.magic_deck_save_pic_img);
		savePic.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				savePic.setClickable(false);
				// %d inserts deckId into the image request path.
				String url  =String.format(Config.host("http://deck-images.example/") + "deckimg/mtg.php?deckId=%d&json=json", deckId);
				// SaveImgTools reports back through mHandler, and the save button stays disabled
				// until message 2439 re-enables it.
				SaveImgTools saveImgTools = new SaveImgTools(url, context, mHandler);
				saveImgTools.execute();
				dialog_wait.show();
	    	}
		});
		// The icon reflects the favorite state read in initDefaultData. The confirm handler below
		// keeps it in step.
		if(favored){
			func_button_1.setImageResource(R.drawable.deck_mine_plus);
		}else{
			func_button_1.setImageResource(R.drawable.deck_mine_add);
		}
		func_button_1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "057", "pass", 1);
				final YDialog dialog;
				String message="";
				// When not favored the dialog has only a confirm button; when favored it also gets
				// a cancel button.
				if(!favored){
					message="\n\u6536\u85cf\u6210\u529f";
					dialog = new YDialog(context, message, "","\u786e\u5b9a","",R.drawable.nav_success,3);
				}else{
					message="\n\u662f\u5426\u53d6\u6d88\u6536\u85cf\u6b64\u5957\u724c";
					dialog = new YDialog(context, message, "","\u786e\u5b9a","\u53d6\u6d88",R.drawable.nav_error,3);
				}
				dialog.show();
				dialog.setClicklistener(new YDialog.ClickListenerInterface(){
					@Override
					public void doConfirm() {
						dialog.dismiss();
						// favored and the icon are flipped before the manager call returns. dc is
						// one reused object, so fields set by an earlier add stay in it during a
						// later removal. updated is Unix time in seconds.
						if(favored){
							favored=false;
							func_button_1.setImageResource(R.drawable.deck_mine_add);
							dc.visible=0;
							dc.cards=magicDeck.cards;
							dc.deckid=deckId;
							dc.game=2;
							dc.userid=userId;
							dc.updatestatus=0;
							dc.updated=System.currentTimeMillis()/1000;
							// Removal sends visible 0 with only identity and cards; adding below
							// also copies the deck's metadata and tags.
							dm.delDeck4Collection(false, dc,mHandler);
						}else{
							favored=true;
							func_button_1.setImageResource(R.drawable.deck_mine_plus);
							dc.visible=1;
							dc.deckid=deckId;
							dc.game=2;
							dc.userid=userId;
							dc.cards=magicDeck.cards;
							dc.updatestatus=0;
							dc.updated=System.currentTimeMillis()/1000;
							dc.player=magicDeck.player;
							dc.dateline=magicDeck.dateline;
							dc.name=magicDeck.name;
							dc.rank=magicDeck.rank;
							dc.faction=magicDeck.color;
							dc.description=magicDeck.description;
							dc.tags=magicDeck.tags;
							dm.saveDeck2Collection(dc,mHandler,token);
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
		func_button_4.setOnClickListener(new View.OnClickListener() {
			private YDialog dialog;
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "058", "pass", 1);
				String message = "\n\u662f\u5426\u6dfb\u52a0\u5230\u6211\u521b\u5efa\u7684\u5957\u724c";
				dialog = new YDialog(context, message, "","\u786e\u5b9a","\u53d6\u6d88",R.drawable.nav_isexchange,3);
				dialog.show();
				dialog.setClicklistener(new YDialog.ClickListenerInterface(){
		          @Override
		          public void doConfirm() {
		        	  dialog.dismiss();
		        	  // Decks opened from a draft (from 3) use the draft export call; all other
		        	  // sources use the regular one.
		        	  if(from==3){
		        		  dm.Export2MineDeckFromDraft(magicDeck.id, userId, token, 2, mHandler,from);
		        	  }else{
		        		  dm.Export2MineDeck(magicDeck.id, userId, 2, token, mHandler,from);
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
		func_button_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "059", "pass", 1);
				Intent intent= new Intent(MagicDeckActivity.this,MagicManaActivity.class);
				// The mana screen also gets hasDownNo, so it knows some cards lack downloaded
				// data.
				intent.putExtra("cards", magicDeck.cardIds);
				intent.putExtra("InDraft", false);
				intent.putExtra("hasNoDown", hasDownNo);
				startActivity(intent);
			}
		});
		func_button_5.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "060", "pass", 1);
				 if(NetStateUtils.isConnected(MagicDeckActivity.this)){
					 share();
				 }
				 // Disabled for one second whether or not sharing started, so quick repeated taps
				 // cannot open several share dialogs.
				 func_button_5.setClickable(false);
				 new Thread(new  Runnable()
					{  
					    public  void  run()
					    {  
					        try  {   
					        	Thread.sleep(1000);
					        	runOnUiThread(new Runnable() {
					        	      public void run() {
					        	        func_button_5.setClickable(true);
					        	      }
					        	    });
					        }  catch  (InterruptedException e)  {  
					            e.printStackTrace();  
					        }
					    }  
					}).start();
			}
		});
		// An empty deckName extra falls back to a fixed default title.
		if (deckName.length() > 0)
			deck_name.setText(deckName);
		else
			deck_name.setText("\u4e07\u667a\u5957\u724c");
		player_name.setText(playerName);
		magicDeck.id = deckId;
		// For sources 0 and 1 the local copy is shown at once while GetHttpMagicDeck fetches in
		// the background.
		if(from == 0){
			magicDeck.getLocalDeckNet(deckId);
			new GetHttpMagicDeck().start();
		}else if(from == 1){
			magicDeck.getLocalDeckNet(deckId,userId);
			new GetHttpMagicDeck().start();
			
		}
		else if(from == 3){
			// deck opened from a draft
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			boolean isFinished = extras.getBoolean("isFinished", false);
			savePic.setVisibility(View.GONE);
			func_button_1.setVisibility(View.GONE);
			func_button_5.setVisibility(View.GONE);
			func_button_3.setVisibility(View.GONE);
			
			if(!isFinished){
				func_button_4.setVisibility(View.GONE);
			}			
			magicDeck.cards = extras.getString("deckCards", "");				
		}
		// Snapshot of the cards shown first; updateView compares incoming cards with it to decide
		// whether to rebuild.
		cards_local = magicDeck.cards;
		initData(magicDeck.cards);
		// This field holds the cards of this deck screen. That is the value sent to
		// CatchCardActivity.
		cardInfo=magicDeck.cards;
		setList();
		// Read after initData so the counts match the same card string the list shows.
		card_number.setText("\u4e3b\u724c\uff1a" + magicDeck.main_card_number + "    \u5907\u724c\uff1a"		+ magicDeck.sub_card_number);
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			View dv1 = findViewById(R.id.magic_dv1);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			deck_name.setTextColor(Config.NIGHT_TXT_COLOR);
			card_number.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			player_name.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);

		} else {
			listView.setDivider(getResources().getDrawable(R.drawable.nav_divider_sigleline));
		}
		listView.setDividerHeight(2);
		
		// Besides the ids and card string, the deck type is set on CatchCardActivity before the
		// activity starts.
		func_button_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "061", "pass", 1);
				Intent intent = new Intent(context,CatchCardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("main_card_number", magicDeck.main_card_number);
				bundle.putString("Deckcards", cardInfo);
				bundle.putInt("cardfrom", deckfrom);
				bundle.putIntArray("cids", cids);
				bundle.putParcelableArrayList("magic_list", magicDeck.getDeck());
				intent.putExtras(bundle);
				CatchCardActivity.setDeckType(CatchCardActivity.DeckType.MAGIC);
				startActivity(intent);
				
			}
		});
	}

	private void initData(String cards) {
		// Turns the card string into section and card items. Then two passes: the first counts
		// card rows to size cids, the second fills cids and looks for cards with setId 0. Example:
		// items [section, A, B, section, C] give cindex 3 and cids [A.id, B.id, C.id].
		items = magicDeck.filterDeck(cards);
		cindex = 0;
		boolean  hasNoDown = false;
		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).isSection()) {
				cindex++;
			}
		}
		cids = new int[cindex];
		for (int i = 0, j=0; i < items.size(); i++) {
			if (!items.get(i).isSection()) {
				MyMagicDeck.DeckItem ei = (MyMagicDeck.DeckItem) items.get(i);
				cids[j++] = ei.card.id;
				// A setId of 0 counts as a card whose data has not been downloaded; one such card
				// is enough to show the hint bar.
				if(ei.card.setId == 0){
					hasNoDown = true;
				}
			}
		}
		hasDownNo = hasNoDown;
		if (hasNoDown) {
			// Runs again on every rebuild from updateView. Once hasShowDataInfo is true,
			// setHeadToastView keeps the bar hidden.
			setHeadToastView(hasShowDataInfo);
		}
	}
	
	protected void share() {
		OnekeyShare oks = new OnekeyShare();
		// The deck id goes into the share link after the page anchor.
		String url = Config.host("http://www.deck-share.example/") + "deck/mtg/share.html#!deckId="+magicDeck.id;
		oks.setTitle(magicDeck.name);				
		oks.setTitleUrl(url);
			oks.setText("\u6211\u901a\u8fc7\u65c5\u6cd5\u5e08\u8425\u5730\u8ddf\u4f60\u5206\u4eab\u4e07\u667a\u724c\u5957\u724c  " + url);
		// local path of the share image
		String imgdir= "/img/" ;
		// The share image goes under external storage when it is mounted, otherwise under the
		// app's files directory. For example, a mounted card gives
		// <external>/iplaymtg/img/mtgDeck.jpg.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imgdir = Environment.getExternalStorageDirectory()
					+ "/iplaymtg"
					+ imgdir;
		}else{
			imgdir = context.getFilesDir().getPath()+imgdir;
		}
		imgdir=imgdir+"mtgDeck.jpg"; 
		oks.setImagePath(imgdir);
		String img = Config.host("http://static.example/") + "app/img/share/mtgDeck.jpg";
		oks.setImageUrl(img);
		// The download runs beside the share dialog, and an image URL is also given above.
		new GetLogo(imgdir,img).start();
		oks.setUrl(url);
		oks.setComment(context.getString(R.string.share));
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setSilent(false);
		oks.setDialogMode(); 
		oks.show(context);
	}
	
	/**
	 * Saves a remote image to a local file off the main thread, and only when mobile data or Wi-Fi
	 * is up.
	 */
	private class GetLogo extends Thread {
		private String img;
		private String file;
		public GetLogo(String file,String img) {
			this.img=img;
			this.file=file;
		}
		public void run() {
			ConnStatus  connStatus =new ConnStatus(context);
			if (connStatus.getMobileStatus()||connStatus.getWifiStatus()) {
				FileManager.saveHttpImg(file, img, false);
			}
		}
	}
	
	/**
	 * Fetches the deck's cards off the main thread, only when mobile data or Wi-Fi is up;
	 * otherwise the locally loaded cards stay. The result is written to magicDeck.cards from this
	 * worker thread, and mHandler is passed to the call as well.
	 */
	private class GetHttpMagicDeck extends Thread {
		public void run() {
			ConnStatus  connStatus =new ConnStatus(context);
			if (connStatus.getMobileStatus()||connStatus.getWifiStatus()) {
				magicDeck.cards = magicDeck.getDeckCards(deckId, token, userId, from, mHandler);
			}
		}
	}
	/**
	 * Creates the ListView once; later calls only notify the adapter that items changed. The
	 * header is added before setAdapter, as older ListView versions require.
	 */
	private void setList() {
		if (listView == null) {
			listView = new SlideListView(this);
			listView.setLayoutParams(lp);
			// A transparent selector and cache color hint remove the press highlight and the dark
			// fill while scrolling.
			listView.setSelector(new ColorDrawable(0));
			listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
			listView.addHeaderView(setHeadView());
			listView.setHeaderDividersEnabled(false);
			lAdapter = new ListAdapter(this);
			listView.setAdapter(lAdapter);
			page.addView(listView);
		}
		lAdapter.notifyDataSetChanged();
	}
	private String cards_local;	
	/**
	 * Rebuilds items, cids, cardInfo and counts only when the cards differ from the first
	 * snapshot. The like count is refreshed every time. likesNum exists by now because handler
	 * messages run only after onCreate, which builds the header, has returned.
	 */
	private void updateView(){
		if(cards_local==null || !cards_local.equals(magicDeck.cards)){
			initData(magicDeck.cards);
			cardInfo =magicDeck.cards;
			card_number.setText("\u4e3b\u724c\uff1a" + magicDeck.main_card_number	+ "    \u5907\u724c\uff1a"	+ magicDeck.sub_card_number);
			setList();
		}
		likesNum.setText("\u5957\u724c\u70b9\u8d5e("+likesnumber+")");
	}
	
	/**
	 * Inflates the tags, description and likes header and keeps its views in fields that onClick
	 * and updateView use later.
	 */
	private View setHeadView() {
		View headView = LayoutInflater.from(context).inflate(R.layout.deck_tags_decs_headview_layout, null);
		tagsTx = (TextView) headView.findViewById(R.id.deck_tags);
		decsTx = (TextView) headView.findViewById(R.id.deck_decs);
		tagsTx_info = (TextView) headView.findViewById(R.id.deck_tags_zhankai);
		decsTx_indo = (TextView) headView.findViewById(R.id.deck_decs_zhankai);
		decsInfo = (TextView) headView.findViewById(R.id.deck_decs_info);
		tagsTl = (TagLayout) headView.findViewById(R.id.deck_tags_tl);
		card_showmore_tags_img = (ImageView) headView.findViewById(R.id.card_showmore_tags_img);
		card_showmore_tags_img1 = (ImageView) headView.findViewById(R.id.card_showmore_tags_img1);
		decsInfo.setText(magicDeck.description);
		adapter = new CardTagAdapter(context, setDefaultTags());
		tagsTl.setAdapter(adapter);
		tagsTx.setOnClickListener(this);
		decsTx.setOnClickListener(this);
		decs = (RelativeLayout) headView.findViewById(R.id.deck_decs_rl);
		tagsr = (RelativeLayout) headView.findViewById(R.id.deck_tags_rl);
		tagsDivider =headView.findViewById(R.id.deck_tags_dv1);
		decsDivider =headView.findViewById(R.id.deck_tags_dv2);
		likes =(RelativeLayout) headView.findViewById(R.id.deck_likes_rl);
		likesNum = (TextView) headView.findViewById(R.id.deck_likes_tx);
		likesDivider =headView.findViewById(R.id.deck_tags_dv3);
		likesIm = (ImageView) headView.findViewById(R.id.deck_likes_im);
		likesIm.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				if (NetStateUtils.isConnected(context)) {
					dm.supportDeck(token, deckId,"magic",3, mHandler);
					likesIm.setClickable(false);
				}
			}	
		});
		// Stays unclickable until a handler reply (1927 or 1929) re-enables it.
		likesIm.setClickable(false);
		if (from != 3) {
			// show is a field that is never reset; one non-empty tag is enough to keep the tags
			// row visible.
			for (String s : magicDeck.tags) {
				if (!s.equals("")) {
					show = true;
				}
			}
			// The likes row is hidden for every source except drafts, so only the from == 3 branch
			// leaves it visible.
			likes.setVisibility(View.GONE);
			likesDivider.setVisibility(View.GONE);
			likesNum.setText("\u70b9\u8d5e\u6570("+likesnumber+")");
			if (magicDeck.tags == null || magicDeck.tags.size() == 0 || !show) {
				tagsr.setVisibility(View.GONE);
				tagsDivider.setVisibility(View.GONE);
			}
			if (magicDeck.description == null || magicDeck.description.equals("")) {
				decs.setVisibility(View.GONE);
				decsDivider.setVisibility(View.GONE);
			}
		}else{
			tagsr.setVisibility(View.GONE);
			tagsDivider.setVisibility(View.GONE);
			decs.setVisibility(View.GONE);
			decsDivider.setVisibility(View.GONE);
		}
		
		// night mode
		if(isNight){
			tagsDivider.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			decsDivider.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			likesDivider.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			tagsTx.setTextColor(Config.NIGHT_TXT_COLOR);
			decsTx.setTextColor(Config.NIGHT_TXT_COLOR);
			likesNum.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			decsInfo.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}
		return headView;
	}
	/**
	 * Returns the deck's own tag list, not a copy, when it has entries; otherwise it returns a new
	 * empty list.
	 */
	private List<String> setDefaultTags() {
		List<String> list = new ArrayList<String>();
		if(magicDeck.tags==null || magicDeck.tags.size() <= 0){
			list = new ArrayList<String>();
		}else{
			list = magicDeck.tags;
		}
		return list;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deck_tags:
			if (isShowTags) {
				tagsTx_info.setText("\u5c55\u5f00\u5168\u90e8");
				card_showmore_tags_img.setImageResource(R.drawable.triangle_down);
				tagsTl.setVisibility(View.GONE);

			} else {
				tagsTx_info.setText("\u6536\u8d77\u5168\u90e8");
				card_showmore_tags_img.setImageResource(R.drawable.triangle);
				tagsTl.setVisibility(View.VISIBLE);
			}
			isShowTags = !isShowTags;
			break;
		case R.id.deck_decs:
			if (isShowDecs) {
				decsTx_indo.setText("\u5c55\u5f00\u5168\u90e8");
				card_showmore_tags_img1.setImageResource(R.drawable.triangle_down);
				decsInfo.setVisibility(View.GONE);
			} else {
				decsTx_indo.setText("\u6536\u8d77\u5168\u90e8");
				card_showmore_tags_img1
						.setImageResource(R.drawable.triangle);
				decsInfo.setVisibility(View.VISIBLE);
			}
			isShowDecs = !isShowDecs;
			break;
		}
	}
	
	/**
	 * Binds the shared items list to rows of three kinds, marked in tag_first as section, entity
	 * or notfound. A recycled view is reused only when its tag matches the row kind; otherwise a
	 * new one is inflated. Only entity rows keep a ViewHolder, in tag_second. Positions exclude
	 * the header, because ListView wraps this adapter when a header is added.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private MyMagicSet set;

		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			set = new MyMagicSet(context);
		}

		@Override
		public int getCount() {
			return items!=null ? items.size():0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for any position outside the items list, including when the list is
			// empty.
			if(items!=null && items.size() > 0 && position >= 0 && position < items.size()){
				return items.get(position);
			}else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			MyMagicDeck.Item i = items.get(position);
			boolean keeps=false;
			if (i != null) {
				if (i.isSection()) {
					MyMagicDeck.SectionItem si = (MyMagicDeck.SectionItem) i;

					if (convertView != null) {
						String tag = (String) convertView.getTag(R.id.tag_first);
						if (tag.equals("section"))
							keeps = true;
					}
					if (keeps == false) {
						convertView = mInflater.inflate(
								R.layout.list_item_deck_section, null);
						convertView.setOnClickListener(null);
						convertView.setOnLongClickListener(null);
						convertView.setLongClickable(false);
						convertView.setTag(R.id.tag_first, "section");
					}
					final TextView sectionView = (TextView) convertView
							.findViewById(R.id.deck_section_text);
					sectionView.setText(si.getText());
					if (isNight) {
						sectionView
								.setTextColor(Config.NIGHT_TXT_COLOR);
					}
				} else {
					// a entity
					final MyMagicDeck.DeckItem ei = (MyMagicDeck.DeckItem) i;
					// An id above 0 means a card that was found. Other ids get the notfound layout
					// with a default image and no click handler.
					if (ei.card.id > 0) {
						if (convertView != null) {
							String tag = (String) convertView.getTag(R.id.tag_first);
							if (tag.equals("entity"))
								keeps = true;
						}
						if (keeps == false) {
							// inflate a new view and setup the view holder for future use
							holder = new ViewHolder();

							convertView = mInflater.inflate(R.layout.list_magic_card_item, null);
							
							holder.thumb = (MyImageView) convertView.findViewById(R.id.thumb);
							holder.cName = (TextView) convertView.findViewById(R.id.cName);
							holder.eName = (TextView) convertView.findViewById(R.id.eName);
							holder.type = (TextView) convertView.findViewById(R.id.type);
							holder.rarity = (MyImageView) convertView.findViewById(R.id.rarity);
							holder.colors = (LinearLayout) convertView.findViewById(R.id.colors);
							
							convertView.setTag(R.id.tag_first, "entity");
							convertView.setTag(R.id.tag_second, holder);
						} else {
							holder = (ViewHolder) convertView.getTag(R.id.tag_second);
						}
						if (isNight) {
							holder.cName.setTextColor(Config.NIGHT_TXT_COLOR);
							holder.eName.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
							holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
						}
						// Found cards put the count before the name when more than one copy is
						// held; notfound rows put it after as " X" plus the amount.
						if(ei.amount>1){
							holder.cName.setText(ei.amount+"\uff0a "+ei.card.cName);
						}else{
							holder.cName.setText(ei.card.cName);
						}
						
						Font.SetTextTypeFace(MagicDeckActivity.this,holder.cName,"MFLangQian_Noncommercial-Regular");
						holder.eName.setText(ei.card.eName);
						holder.type.setText(ei.card.type);
						// With card images turned off and no Wi-Fi, the thumb URL is null, so only
						// the local or default image is used.
						if(!ShowCardImg&&!connStatus.getWifiStatus()){
							holder.thumb.setCropImage(null, set.getImgPath("thumb", ei.card.cardSet, ei.card.serial), null, ei.card.getDefaultImgPath("thumb"), 0, false, Config.options);
						}else{
							holder.thumb.setCropImage(null, set.getImgPath("thumb", ei.card.cardSet, ei.card.serial), ei.card.getThumbUrl(ei.card.cardSet, ei.card.serial), ei.card.getDefaultImgPath("thumb"), 0, false, Config.options);
						}
						// set rarity
						if(TextUtils.isEmpty(ei.card.rarity)){
							holder.rarity.setVisibility(View.INVISIBLE);
						}else{
							holder.rarity.setVisibility(View.VISIBLE);
							holder.rarity.setMyImage(set.getDefaultImgPath(ei.card.rarity,ei.card.cardSet), set.getImgPathNew(ei.card.rarity,ei.card.cardSet), set.getRarityUrl(ei.card.cardSet,ei.card.rarity), "img/magic/magic_card_default.png", Config.options);	
						}
						// set colors
						if(TextUtils.isEmpty(ei.card.mana)){
							holder.colors.setVisibility(View.INVISIBLE);
						}else{
							holder.colors.setVisibility(View.VISIBLE);
							set.setColors(holder.colors, ei.card.mana, screenWidth, "color",ei.card.cardSet);
						}
						// A new listener is set on each bind so it captures this row's item. The
						// card screen gets the whole cids array plus the item's index.
						convertView.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								Bundle  bundle = new Bundle();
								bundle.putInt("id", ei.card.id);
								bundle.putInt("index", ei.index);
								bundle.putInt("cardfrom", deckfrom);
								bundle.putIntArray("cids", cids);
								Intent intent = new Intent(MagicDeckActivity.this,MagicCardActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						convertView.setClickable(true);
					} else {
						if (convertView != null) {
							String tag = (String) convertView.getTag(R.id.tag_first);
							if (tag.equals("notfound")) 
								keeps = true;
						}
						if (keeps == false) {
							convertView = mInflater.inflate(R.layout.list_magic_card_notfound, null);
							convertView.setClickable(false);
							convertView.setTag(R.id.tag_first, "notfound");
						}
						final TextView nameView = (TextView) convertView.findViewById(R.id.magicdeck_card_name);
						final MyImageView thumbView = (MyImageView) convertView.findViewById(R.id.thumb);
						if(ei.amount > 1){
							nameView.setText(ei.card.cName +" X" +ei.amount);
						}else{
							nameView.setText(ei.card.cName);	
						}
						thumbView.setCropImage("img/magic/magic_card_default.png", null, null, null,0,false,Config.options);
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Caches an entity row's child views so recycled rows skip findViewById.
	 */
	private final class ViewHolder {
		public MyImageView thumb;
		public TextView cName;
		public TextView eName;
		public TextView type;
		public MyImageView rarity;
		public LinearLayout colors;
	}
	
}
