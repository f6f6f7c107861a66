/*
 * Shows one of the signed-in user's saved decks, chosen by the deckId extra, as a list grouped by
 * card type, or as a two-column image grid. The list carries a header with tags, a description and
 * a visibility switch. initData turns the deck's card JSON into items, a flat list in which each
 * SectionItem is followed by its EntryItems, and sums the amounts into total. List rows, grid
 * views and section counts all index into items, so they are rebuilt or patched whenever it
 * changes. Amount edits are capped at a deck total of 30 and are written to the deck model
 * straight away, while saveDeck serializes items back to JSON. Replies arrive on handler, which
 * redraws, opens sharing, continues an image export or finishes the activity, depending on the
 * isShared and isSaved flags set before the save.
 */
package com.evvirel.iplaymtg.view.stone;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import app.card.adapter.CardTagAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.model.MyStoneDeck;
import com.evvirel.iplaymtg.model.MyStoneSet;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.DisplayUtil;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.SaveImgTools;
import com.evvirel.iplaymtg.tools4card.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.tools4card.AddTagsAndDecActivity.NotifyTag;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.CatchCardActivity;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SlideListView;
import com.evvirel.iplaymtg.view.SlideListView.OnMoveBackCallBack;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialog.ClickListenerInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoneMyDeckActivity extends Activity implements OnClickListener,NotifyTag{

	/**
	 * Flat display list: every SectionItem is followed by its EntryItems, so when it is not empty
	 * index 0 is always a section. List row ids, grid view ids and cids all depend on this order.
	 */
	private ArrayList<Item> items;
	private MyAdapter myAdapter;
	private Context context;
	private SharedPreferences preferences;
	private String userName;
	/**
	 * Chooses between setList and setGrid in onResume and setViews.
	 */
	private String modle = "list";
	private MyDeckCollectionManager manager;
	/**
	 * Set when a card detail page is opened, so the next onResume skips its reload once.
	 */
	private boolean BackFromCard = false;
	/**
	 * isShared, together with isSaved below, tells handler what to do after a successful save
	 * reply. It opens sharing or continues the image export instead of finishing the screen.
	 */
	private boolean isShared = false;
	/**
	 * Shared layout params that place the list or grid between the top menu and the bottom bar.
	 */
	private RelativeLayout.LayoutParams lp;
	private boolean isNight;
	/**
	 * Deck being shown. A type 1 handler message with arg1 of 1 can replace it.
	 */
	private int deckId;
	/**
	 * Overlay shown while the name is being edited; tapping it commits the name.
	 */
	private View hidden;
	private InputMethodManager imm;
	private EditText deck_name_edit;
	private RelativeLayout layout;
	private MyStoneSet stoneSet;
	private Dialog dialog_wait;
	private RelativeLayout tip_layout;
	private ImageView deck_faction;
	private TextView deck_number;
	private RelativeLayout gridLayout;
	/**
	 * Sum of all entry amounts in items, kept at 30 or less by the amount editors and shown in
	 * deck_number.
	 */
	private int total;
	private CardTagAdapter adapter;
	private String token;
	/**
	 * Cache of grid card bitmaps keyed as faction_id_card; every entry is recycled in onDestroy.
	 */
	private Map<String, Bitmap> bitmaps;
	private SlideListView listView;
	private int screenWidth;
	private MyStoneDeck deck;
	private MyStoneCard card;
	private int userId;
	private String cardInfo;
	/**
	 * Card ids in cindex order, built by initData and passed to the card detail and draw
	 * simulation screens.
	 */
	private int[] cids;
	private TextView deck_name;
	private boolean isSaved = false;
	/**
	 * Next entry index while initData runs; afterwards it equals the number of entries.
	 */
	private int cindex;
	private LinearLayout optLayout;
	private ImageView card_number_0, card_number_1, card_number_2;
	/**
	 * Grid selection state: the badge and image dimmed for the open amount picker, and the item
	 * index of the selected card, which is -1 when nothing is selected.
	 */
	private ImageView hide_card_number = null;
	private ImageView hide_card_img = null;
	private int active_card_index = -1;
	private View gridView;
	/**
	 * Last grid scroll position read, which detectScrollY compares against.
	 */
	private int scrollY;
	private TextView decsInfo;
	private TextView decsTx;
	private TextView decsTx_indo;
	private String desc1;
	private TextView tagsTx,tagsTx_info;
	private boolean isShowTags = false;
	private boolean isShowDecs = false;
	private ImageView seen_switch;
	/**
	 * Deck visibility as stored by manager. A value of 10 shows the switch on, and onClick toggles
	 * it with 1.
	 */
	private int visible;
	View deck_tags_dv1;
	View deck_tags_dv2;
	View deck_tags_dv3;
	private ImageView savePic;
	private RelativeLayout deck_decs_rl;
	private List<String> tags1;
	private TagLayout tagsTl;
	private ImageView card_showmore_tags_img;
	private ImageView card_showmore_tags_img1;
	private RelativeLayout deck_tags_rl;
	/**
	 * When true the incomplete-data banner starts hidden; it is read from the hasShowDataInfo1
	 * preference.
	 */
	private boolean hasShowDataInfo;
	private ImageView func_button_1;
	private ImageView func_button_2;
	private ImageView func_button_3;
	private ImageView func_button_4;
	private ImageView func_button_5;
	private View dv1;

	/**
	 * Reads the stored user name, token, screen width and user id before any view is built,
	 * because initView and the layout math depend on them. The deckId extra is read through
	 * getExtras, so the intent must carry extras; a missing deckId key gives 0. visible is fetched
	 * before initView because setHeadView draws the switch from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_stone_deck_mine);
		ShareSDK.initSDK(this);
		preferences = this.getSharedPreferences("iplaymtg", 0);
		userName = preferences.getString("userName", "anonymous");
		token = preferences.getString("Token", "");
		screenWidth = preferences.getInt("screenWidth", 720);
		userId=preferences.getInt("userId", -100);
		hasShowDataInfo = preferences.getBoolean("hasShowDataInfo1", false);//如果为true则不显示
		context = this;
		stoneSet = new MyStoneSet(context);
		deck = new MyStoneDeck(this);
		card = new MyStoneCard(this);
		manager = new MyDeckCollectionManager(context);
		// Registers this activity as the static receiver of tag and description edits, which come
		// back later through notifyTag.
		AddTagsAndDecActivity.setNotifyTag(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		deckId = bundle.getInt("deckId", 0);
		visible = manager.getMineDeckVisible(deckId, 1);

		imm = (InputMethodManager)context.getSystemService(
			    Context.INPUT_METHOD_SERVICE);
		bitmaps = new HashMap<String, Bitmap>();
		isNight=preferences.getBoolean("isNight", false);
		// initView must run first, because setNightState recolors views that initView looks up.
		initView();
		setNightState();
	}

	/**
	 * Shows a banner about incomplete card data and places the top menu, 100 dp high, directly
	 * under it. The banner goes away when either of its controls is tapped, or at the latest three
	 * seconds later. Only the close icon stores hasShowDataInfo1 in preferences; tapping the
	 * download link hides the banner for this screen only. The same LayoutParams object is handed
	 * to changeHeadViewStates, which rewrites its anchor rule.
	 */
	private void setHeadToastView(boolean hasShow){
		final RelativeLayout toastRL=(RelativeLayout)findViewById(R.id.cardinfo_layout);
		final RelativeLayout topmenu=(RelativeLayout)findViewById(R.id.topmenu);
		final RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,DisplayUtil.dip2px(context, 100));
		lp.addRule(RelativeLayout.BELOW, R.id.cardinfo_layout);
		topmenu.setLayoutParams(lp);
		if(hasShow){
			toastRL.setVisibility(View.GONE);
		}else{
			toastRL.setVisibility(View.VISIBLE);
			topmenu.setLayoutParams(lp);
		}
		TextView tv2=(TextView)findViewById(R.id.toast_check_to_jump);
		ImageView iv=(ImageView)findViewById(R.id.toast_check_to_cancel);
		tv2.setText("部分卡牌数据不全有待完善    前往下载 >");
		tv2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent3=new Intent(context, PackageDownloadActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("game", 1);
				bundle.putString("gameStr", "hearthstone");
				intent3.putExtras(bundle);
				context.startActivity(intent3);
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
		// A background thread waits 3000 ms and then hides the banner on the UI thread. If a tap
		// already hid it, this just repeats the same rule change.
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
						changeHeadViewStates(toastRL,topmenu,lp);
					}
				});
				
			}
		}).start();
		
	}
	/**
	 * Hides the banner and re-anchors the top menu under the title bar by changing the BELOW rule
	 * on the shared params. It then applies the params again so the layout updates. removeRule
	 * needs API level 17 or newer.
	 */
	private void changeHeadViewStates(RelativeLayout toastRL,RelativeLayout topmenu,RelativeLayout.LayoutParams lp){
		toastRL.setVisibility(View.GONE);
		lp.removeRule(RelativeLayout.BELOW);
		lp.addRule(RelativeLayout.BELOW, R.id.toptitle);
		topmenu.setLayoutParams(lp);
	}
	/**
	 * Rebuilds items, total, cindex and cids from the card JSON, which deck.filterCards groups by
	 * type name. Each of the three type names that has at least one card adds a SectionItem, then
	 * one EntryItem per card with a cindex that keeps running across sections. Example: two
	 * entries of the first type with amounts 2 and 1 and one of the second type with amount 2 give
	 * [section(3), e0, e1, section(2), e2] and a total of 5. A JSONException leaves items as far
	 * as it was built.
	 */
	private void initData(String card) {
		try {
			cindex = 0;
			String[] types = { "随从", "法术", "装备" };
			JSONObject cards = deck.filterCards(card, 2);
			items = new ArrayList<Item>();
			total = 0;
			for (int m = 0; m < types.length; m++) {
				if (cards.has(types[m])) {
					JSONArray ja = cards.getJSONArray(types[m]);
					if (ja != null && ja.length() > 0) {
						int index = items.size();
						int number  = 0;
						items.add(new SectionItem(types[m], 1));
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.optJSONObject(i);
							number += jo.getInt("amount");
							if (jo != null) {
								items.add(new EntryItem(jo, cindex++));
							}
						}
						((SectionItem)items.get(index)).number = number;
						total+=number;
					}
				}
			}
			// cids is filled in the same order that cindex was handed out, so cids[ei.cindex] is
			// that entry's id. With no entries, cids keeps its previous value.
			if (cindex > 0) {
				cids = new int[cindex];
				int j = 0;
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).isSection() == false) {
						EntryItem ei = (EntryItem)items.get(i);
						cids[j] = ei.id;
						j++;
					}
				}
			}
			// The banner is only considered when deck.hasNoDown is set; hasShowDataInfo decides
			// whether it starts hidden.
			if (deck.hasNoDown) {
				setHeadToastView(hasShowDataInfo);
			}
		  } catch (JSONException e) {
			e.printStackTrace();
		  }
	}

	/**
	 * Re-reads the night flag on every start. setNightState is not called again here, so only
	 * views built afterwards use the new value.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		isNight=preferences.getBoolean("isNight", false);
	
	}
	
	/**
	 * Applies night colors only. With isNight false nothing is reset, so day colors come from the
	 * layout.
	 */
	private void setNightState(){
		if (isNight){
			layout.setBackgroundColor(Config.NIGHT_BG_ACT);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			deck_name.setTextColor(Config.NIGHT_TXT_COLOR);
			deck_number.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			deck_name_edit.setHintTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			deck_name_edit.setTextColor(Config.NIGHT_TXT_COLOR);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Reloads the deck from local storage and redraws it on every resume, including the one right
	 * after onCreate. The one exception is the first resume after a card detail page
	 * (BackFromCard), where saveDeck(true) has already stored the current items. A one-time hint
	 * overlay is then shown, with a different hint and preference key for an empty and a non-empty
	 * deck. Each hint is marked as shown as soon as it is added.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);

		if (BackFromCard) {
			BackFromCard = false;
		} else {
			deck.getLocalDeckMine(deckId, userId, 1);
			initData(deck.cards);
			cardInfo = deck.cards;
			if (modle.equals("list")) {
				setList();
			} else {
				setGrid();
			}
			deck_number.setText("总牌数:" + total);
			// Empty deck: the hint sits at the bottom left, a third by a quarter of the screen
			// width (240 x 180 px at width 720), and fades out over 4 s. The overlay stays above
			// bottom_bar and hides itself when the fade ends or when the image is tapped.
			if (items.size() == 0) {
				boolean tip_stone_deck_new_card = preferences.getBoolean("tip_stone_deck_new_card", false);
				
				if (!tip_stone_deck_new_card) {
					tip_layout = new RelativeLayout(context);
					RelativeLayout.LayoutParams nlp =
					         new RelativeLayout.LayoutParams(
					             RelativeLayout.LayoutParams.FILL_PARENT,
					             RelativeLayout.LayoutParams.FILL_PARENT);
					nlp.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
					tip_layout.setLayoutParams(nlp);
					tip_layout.setBackgroundColor(Color.argb(32, 0, 0, 0));
					ImageView tip_img = new ImageView(context);
					RelativeLayout.LayoutParams nlp1 =
					         new RelativeLayout.LayoutParams(screenWidth/3, screenWidth/4);
					nlp1.setMargins(20, 20, 20, 20);
					nlp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					nlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					tip_img.setLayoutParams(nlp1);
					tip_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		            tip_img.setImageResource(R.drawable.tip_deck_new_card);
		            tip_img.setAlpha(1.0f);
		            tip_layout.addView(tip_img);
		            tip_layout.animate().setListener(new Animator.AnimatorListener() {
						
						public void onAnimationStart(Animator animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							tip_layout.setVisibility(View.GONE);
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
							
						}
					}).setDuration(4000).alpha(0.0f).start();
		            tip_img.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							tip_layout.setVisibility(View.GONE);
						}
					});
					layout.addView(tip_layout);
					SharedPreferences.Editor pEditor = preferences.edit();
					pEditor.putBoolean("tip_stone_deck_new_card", true);
					pEditor.commit();
				}
		    }else{
		    	// Non-empty deck: the same overlay, with the swipe hint at the top right, pushed
		    	// down by a quarter of the screen width and fading over 5 s.
		    	boolean tip_magic_deck_swipe_left = preferences.getBoolean("tip_stone_deck_swipe_left", false);
		    	if (!tip_magic_deck_swipe_left) {
					tip_layout = new RelativeLayout(context);
					RelativeLayout.LayoutParams nlp =
					         new RelativeLayout.LayoutParams(
					             RelativeLayout.LayoutParams.FILL_PARENT,
					             RelativeLayout.LayoutParams.FILL_PARENT);
					nlp.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
					tip_layout.setLayoutParams(nlp);
					tip_layout.setBackgroundColor(Color.argb(32, 0, 0, 0));
					ImageView tip_img = new ImageView(context);
					RelativeLayout.LayoutParams nlp1 =
					         new RelativeLayout.LayoutParams(screenWidth/3, screenWidth/4);
					nlp1.setMargins(20, screenWidth/4, 20, 20);
					nlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					nlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					tip_img.setLayoutParams(nlp1);
					tip_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		            tip_img.setImageResource(R.drawable.tip_deck_swipe_left);
		            tip_img.setAlpha(1.0f);
		            tip_layout.addView(tip_img);
		            tip_layout.animate().setListener(new Animator.AnimatorListener() {
						
						public void onAnimationStart(Animator animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							tip_layout.setVisibility(View.GONE);
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
							
						}
					}).setDuration(5000).alpha(0.0f).start();
		            tip_img.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							tip_layout.setVisibility(View.GONE);
						}
					});
					layout.addView(tip_layout);
					SharedPreferences.Editor pEditor = preferences.edit();
					pEditor.putBoolean("tip_stone_deck_swipe_left", true);
					pEditor.commit();
				}
		    }
		}

	}

	/**
	 * Recycles every cached grid bitmap, so no entry of the map may be drawn afterwards. System.gc
	 * is only a hint to the runtime.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		Iterator<String> it = bitmaps.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Bitmap bt = bitmaps.get(key);
			if (bt != null && !bt.isRecycled()) {
				bt.recycle();
			}
		}
		System.gc();
	}

	/**
	 * Back goes to confirmFinish instead of closing directly, so the screen is finished by handler
	 * once the save reply arrives.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			confirmFinish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}	

	private void confirmFinish() {
		saveDeck(false);
	}

	/**
	 * Serializes each entry of items into a JSON card object and skips section rows. Each object
	 * holds id and cid, the name, the type as tag, the amount as size and a fixed position value.
	 * The result is stored on deck and through deck.setCards. With isNext false the deck is also
	 * uploaded through manager.SaveMyDeck, and handler decides from the reply whether to share,
	 * export or finish. With isNext true only the local copy changes, which is how it is used
	 * before another screen opens. A JSONException leaves cardsJson null, and that null is still
	 * stored.
	 */
	private void saveDeck(boolean isNext) {
		int size = items.size();
		String cardsJson = null;
		try {
			JSONArray cs = new JSONArray();
			for (int i = 0; i < size; i++) {
				Item item = items.get(i);
				JSONObject card= null;
				if (item.isSection() == false) {
					card = new JSONObject();
					EntryItem ei = (EntryItem) item;
					card.put("id", ei.id);
					card.put("position", "主牌");
					card.put("name", ei.cName);
					card.put("cid", ei.id);
					card.put("tag", ei.type);
					card.put("size", ei.amount);
				}
				if (card != null && (card.toString().length() > 10)) {
					cs.put(cs.length(), card);
				}
			}
            for (int i = 0; i < cs.length(); i++) {
				if (cs.isNull(i)) {
					cs.remove(i);
				}
			}
			cardsJson = cs.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		deck.cards = cardsJson;
		deck.setCards(userId, userName);
		if (isNext == false) {
			manager.SaveMyDeck(deckId, userId, 1, this.token, handler);	
		}
		// cardInfo follows the saved JSON, so the draw simulation gets the latest cards.
		cardInfo = deck.cards;
	}

	/**
	 * Looks up the views, wires every button and the name editor, then starts the network fetch
	 * and draws the deck from local data.
	 */
	private void initView() {
        dialog_wait = LoadingDialogs.createUploadingDialog(context, "正在保存...");
		layout = (RelativeLayout) findViewById(R.id.layout);
		func_button_1 = (ImageView)findViewById(R.id.func_button_1);
		func_button_2 = (ImageView)findViewById(R.id.func_button_2);
		func_button_3 = (ImageView)findViewById(R.id.func_button_3);
		func_button_4 = (ImageView)findViewById(R.id.func_button_4);
		func_button_5 = (ImageView)findViewById(R.id.func_button_5);
		dv1 = findViewById(R.id.deck_v_divier);
		ImageView cancel = (ImageView) findViewById(R.id.stone_edit_sets_page_cancel_iv);
		// The cancel icon behaves like the back key: it saves, and the screen closes only on the
		// reply.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmFinish();
			}

		});

		savePic  = (ImageView)findViewById(R.id.stone_deck_save_pic_img);
		savePic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int size = items.size();
				if(size>0){
					// The button stays disabled and the wait dialog stays open until handler
					// gets the save reply or the image export finishes.
					isSaved = true;
					saveDeck(false);
					savePic.setClickable(false);
					dialog_wait.show();
				}else{
					Toast.makeText(context, "套牌还是空的，请建立套牌后再导出吧", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Opens the tag and description editor for this deck; the results come back through
		// notifyTag.
		ImageView preserveButton = (ImageView)findViewById(R.id.edit_tags);
		preserveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				StatService.onEvent(context, "114", "pass", 1);
				Bundle bundle = new Bundle();
				bundle.putInt("game", 1);
				bundle.putInt("deckid", deck.id);
				Intent intent = new Intent(context, AddTagsAndDecActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		TextView title = (TextView) findViewById(R.id.stone_edit_sets_title);
		title.setText("我的套牌");
		Font.SetTextTypeFace(this, title,"zzgfylhgz");
		// lp fills the space between the top menu and the bottom bar, and both the list and the
		// grid use it.
		lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.topmenu);
		lp.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);

		// Saves the current items locally before opening search, so the search screen starts from
		// the same deck; onResume reloads it when this screen returns.
		func_button_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveDeck(true);
				Intent intent = new Intent(StoneMyDeckActivity.this,StoneSearchActivity.class);
				intent.putExtra("deckId", deckId);
				intent.putExtra("faction", deck.faction);
				StoneMyDeckActivity.this.startActivity(intent);
			}
		});

		// The analysis screen gets the card string that saveDeck(true) has just written.
		func_button_2.setImageResource(R.drawable.nav_button_graph);
		//分析
		func_button_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveDeck(true);
				Intent intent = new Intent(StoneMyDeckActivity.this,
						StoneArenaManaActivity.class);
				intent.putExtra("finished", false);
				intent.putExtra("deckid", deckId);
				intent.putExtra("cards", deck.cards);
				intent.putExtra("from", 2);
				StoneMyDeckActivity.this.startActivity(intent);

			}
		});
		// The draw simulation gets cardInfo and cids as of the last load or save. The deck type is
		// set statically before the activity starts.
		func_button_3.setImageResource( R.drawable.nav_monizhuaqi);
		
		//模拟抓牌
		func_button_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CatchCardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Deckcards", cardInfo);
				bundle.putInt("cardfrom", 2);
				bundle.putIntArray("cids", cids);
				intent.putExtras(bundle);
				CatchCardActivity.setDeckType(CatchCardActivity.DeckType.STONE);
				startActivity(intent);
			}
		});

		// Asks for confirmation, then copies this deck through manager.Export2MineDeck, which is
		// given handler for its reply.
		func_button_4.setImageResource( R.drawable.nav_copy_mine);
		//拷贝套牌
		func_button_4.setOnClickListener(new OnClickListener() {
			private YDialog dialog;
			public void onClick(View v) {
				dialog = new YDialog(context, "\n是否添加到我创建的套牌", "", "确定", "取消",
						R.drawable.nav_isexchange,3);
				dialog.show();
				dialog.setClicklistener(new ClickListenerInterface() {

					@Override
					public void doConfirm() {
						dialog.dismiss();
						manager.Export2MineDeck(deckId,
								userId, 1,
								token, handler, 2);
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
		func_button_5.setImageResource( R.drawable.nav_button_share);

		// Sharing saves and uploads first, and handler opens the share dialog after a successful
		// reply. The button is disabled for one second on every tap, whether or not the deck is
		// empty.
		func_button_5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int size = items.size();
				if (size > 0) {
					isShared = true;
					saveDeck(false);
				} else {
					Toast.makeText(context, "套牌还是空的，请建立套牌后再分享吧", Toast.LENGTH_LONG)
							.show();

				}
				func_button_5.setClickable(false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							runOnUiThread(new Runnable() {

								@Override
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

		deck_name = (TextView) findViewById(R.id.deck_name);
		Font.SetTextTypeFace(this, deck_name, "zzgfylhgz");
		// Tapping the name swaps the label for the editor and shows the hidden overlay, which
		// catches taps outside the editor. deck_name_edit and hidden are assigned later in
		// initView; this listener only reads them when tapped.
		deck_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deck_name.setVisibility(View.INVISIBLE);
				deck_name_edit.setText(deck_name.getText());
				deck_name_edit.setVisibility(View.VISIBLE);
				deck_name_edit.requestFocus();  
				deck_name_edit.setCursorVisible(true);
				deck_name_edit.setSelection(deck_name.getText().length());
				hidden.setVisibility(View.VISIBLE);
				hidden.bringToFront();
				imm = (InputMethodManager)context.getSystemService(
					    Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {  
					imm.toggleSoftInputFromWindow(v.getWindowToken(), 1, InputMethodManager.HIDE_NOT_ALWAYS);  	
				}  
				
			}

		});

		deck_name_edit = (EditText)findViewById(R.id.deck_name_edit);
		// On the Done action, a non-empty name that differs from deck.name is stored and the
		// deck's update time is set in seconds. An empty or unchanged name just restores the
		// label. Returning false lets the editor's default Done handling run as well.
		deck_name_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String newName = deck_name_edit.getEditableText().toString();
					if (newName.length() > 0  && newName.equals(deck.name) == false) {
						deck.name = newName;
						deck.setName(userId);
						deck.updateMineDeckInfo(deckId,System.currentTimeMillis()/1000, userId);
					}
					deck_name_edit.setCursorVisible(false); 
					deck_name_edit.clearFocus();
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					deck_name.setText(deck.name);
					deck_name.setVisibility(View.VISIBLE);
					deck_name_edit.setVisibility(View.INVISIBLE);
					hidden.setVisibility(View.GONE);
				}
				return false;
			}});
		hidden=findViewById(R.id.hidden);
		// Same commit as the Done action, for a tap outside the editor.
		hidden.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String newName = deck_name_edit.getEditableText().toString();
			    if (newName.length() > 0 && newName.equals(deck.name) == false) {
			    	deck.name = newName;
					deck.setName(userId);
					deck.updateMineDeckInfo(deckId,System.currentTimeMillis()/1000, userId);
			    }
				deck_name_edit.setCursorVisible(false); 
				deck_name_edit.clearFocus();
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				deck_name.setText(deck.name);
				deck_name.setVisibility(View.VISIBLE);
				deck_name_edit.setVisibility(View.INVISIBLE);
				hidden.setVisibility(View.GONE);
			}
		});	
		hidden.setVisibility(View.GONE);

		// deck.id must be set before GetHttpStoneDeck starts, because that thread reads it.
		deck.id = deckId;
		new GetHttpStoneDeck().start();

		setViews();	

	}

	/**
	 * Loads the local copy of the deck, rebuilds items through initData, and refreshes the faction
	 * icon, count, name, list or grid, tags and description. It runs from initView and again when
	 * handler receives message 273. In list mode setList must run before the tag adapter is used,
	 * because the adapter is created in setHeadView when the list is first built.
	 */
	private void setViews() {
		deck.getLocalDeckMine(deckId, userId, 1);
		initData(deck.cards);
		cardInfo = deck.cards;
		deck_faction = (ImageView) findViewById(R.id.deck_faction);
		// deck.faction must not be null; unmatched values get the fallback icon from
		// getSetImageResourceID.
		deck_faction.setImageResource(getSetImageResourceID(deck.faction));
		deck_number = (TextView) findViewById(R.id.deck_number);
		deck_number.setText("总牌数:" + total);
		deck_name.setText(deck.name);
		deck_name_edit.setText(deck.name);

		if (modle.equals("list")) {
			setList();
		} else {
			setGrid();
		}
		if (deck.tags!=null){
			adapter.setItems(deck.tags);
		}	
		adapter.notifyDataSetChanged();
		decsInfo.setText(deck.description);

	}

	/**
	 * Grid mode only. A card image is loaded when its top and bottom fall within 500 px of the
	 * visible scroll window: from the bitmaps cache if present, otherwise from the local card
	 * image path, with a cropped copy cached. Images outside the window are cleared. The item
	 * index comes from the view tag, so "card7" reads items.get(7). Example: scroll 1000 and grid
	 * height 800 load views whose bottom is at least 500 and whose top is at most 2300.
	 */
	private void showImgs() {
		if (modle.equals("grid")) {
			int size = gridLayout.getChildCount();
			int id = 0;
			int h = gridView.getHeight();
			for (int i = 0; i < size; i++) {
				View v = gridLayout.getChildAt(i);
				if (v instanceof MyImageView) {
					MyImageView img = (MyImageView) v;
					int top = v.getTop();
					int bottom = v.getBottom();
					int sy = gridView.getScrollY();
					String tag = (String) img.getTag();
					if (tag != null)
						id = Integer.parseInt(tag.substring(4));

					EntryItem ei = (EntryItem) items.get(id);
					if (bottom >= sy - 500 && top <= sy + h + 500) {
						String key = ei.faction + "_" + ei.id + "_card";
						if (bitmaps.containsKey(key))
							img.setImageBitmap(bitmaps.get(key));
						else {
							img.setMyImage(null,
									card.getImgPath("card", ei.package_name, ei.id),
									ei.img, null, Config.options);
							Bitmap bitmap = MyImageView.getMyBitmap(context,
									null,
									card.getImgPath("card", ei.package_name, ei.id),
									null, Config.options);
							if (bitmap != null) {
								bitmap = img.cropImg(bitmap, 10, true);
								bitmaps.put(key, bitmap);
							}
						}

					} else {
						img.setImageBitmap(null);

					}
				}
			}
		}
	}

	/**
	 * After the finger lifts, checks the grid scroll position every 50 ms while it is still
	 * changing, refreshing visible images on each check. Once two reads match, it refreshes one
	 * last time and stops.
	 */
	private void detectScrollY() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showImgs();
				int tempScroll = gridView.getScrollY();
				if (tempScroll != scrollY) {
					scrollY = tempScroll;
					detectScrollY();
				} else {
					showImgs();
				}
	   }}, 50);
	}
	
	/**
	 * Builds the list view once, with slide-open rows, a divider chosen by night mode, the tag and
	 * description header, the adapter and the callbacks. Every call then detaches the grid and the
	 * list if attached and adds the list again, because a view can have only one parent. The hint
	 * overlay is kept in front.
	 */
	private void setList() {
		if (listView == null) {
			listView = new SlideListView(this);
			listView.init(156);
			listView.setLayoutParams(lp);
			listView.setSelector(new ColorDrawable(0));
			listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
			if(!isNight){
				listView.setDivider(getResources().getDrawable(R.drawable.nav_divider_sigleline));
			}else{
				listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			}
			listView.setDividerHeight(2);
			// The header occupies position 0 in click callbacks, so item indices are one lower
			// there.
			listView.addHeaderView(setHeadView());
			myAdapter = new MyAdapter(StoneMyDeckActivity.this);
			listView.setAdapter(myAdapter);
			// Both callbacks find the slid row by its id, which getView sets to the item index
			// plus 12345. pos 0 is always the first section, so it is skipped.
			listView.setOnMoveBackCallBack(new OnMoveBackCallBack() {
				// When a row slides back, the count label is refreshed and the row badge shows 1
				// or 2 again according to the amount.
				@Override
				public void onMoveBack() {
					deck_number.setText("总牌数:" + total);
					if(listView.activeView!=null){
						int pos = listView.activeView.getId() - 12345;
						if (pos > 0) {
							View view = listView.findViewById(pos + 12345);
							if (view != null) {
								ImageView card_number_1 = (ImageView) view
										.findViewById(R.id.card_number_1);
								ImageView card_number_2 = (ImageView) view
										.findViewById(R.id.card_number_2);
								Item item = items.get(pos);
								if (item.isSection() == false) {
									EntryItem ei = (EntryItem) item;
									if (ei.amount == 1) {
										card_number_1.setAlpha(1.0f);
										card_number_2.setAlpha(0.0f);
									} else {
										card_number_1.setAlpha(0.0f);
										card_number_2.setAlpha(1.0f);
									}
								}
							}
						}
					}	
				}

				// While a row is open, the single badge is hidden and the 2 badge shows at 0.4 for
				// one copy or fully for two.
				@Override
				public void onMoveUp() {
					if(listView.activeView!=null){
						int pos = listView.activeView.getId() - 12345;
						if (pos > 0) {
							View view = listView.findViewById(pos + 12345);
							if (view != null) {
								ImageView card_number_1 = (ImageView) view
										.findViewById(R.id.card_number_1);
								ImageView card_number_2 = (ImageView) view
										.findViewById(R.id.card_number_2);
								Item item = items.get(pos);
								if (item.isSection() == false) {
									EntryItem ei = (EntryItem) item;
									if (ei.amount == 1) {
										card_number_1.setAlpha(0.0f);
										card_number_2.setAlpha(0.4f);
									} else {
										card_number_1.setAlpha(0.0f);
										card_number_2.setAlpha(1.0f);
									}
								}
							}
						}
					}	
				}

			});
			// A tap while a row is open only clears listView.activeView. Otherwise position minus
			// one, because of the header, selects the item, and an entry with a non-negative id
			// opens its card detail after a local save. BackFromCard then makes the next onResume
			// skip its reload.
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(listView.activeView!=null){
						listView.activeView = null; 
					}else{
						if (position != 0) {
							Item i = items.get(position - 1);
							if (i.isSection() != true) {
								EntryItem ei = (EntryItem) i;
								if (ei.id >= 0) {
									saveDeck(true);
									BackFromCard = true;
									Bundle bundle = new Bundle();
									bundle.putInt("id", ei.id);
									bundle.putInt("index", ei.cindex);
									bundle.putIntArray("cids", cids);
									bundle.putInt("type", 2);
									Intent intent = new Intent(StoneMyDeckActivity.this,	StoneCardActivity.class);
									intent.putExtras(bundle);
									StoneMyDeckActivity.this.startActivity(intent);
								}
							}
						}
					}		
				}
			});
		}
		if (gridView != null && gridView.getParent() != null) {
			layout.removeView(gridView);
		}
		if (listView != null && listView.getParent() != null) {
			layout.removeView(listView);
		}
		layout.addView(listView);
		myAdapter.notifyDataSetChanged();
		if (tip_layout != null) {
			tip_layout.bringToFront();
		}
	}

	/**
	 * Replaces whichever deck view is attached with a freshly built grid. Unlike the list, the
	 * grid is rebuilt from items on every call.
	 */
	private void setGrid() {
		if (gridView != null && gridView.getParent() != null) {
			layout.removeView(gridView);
		}
		if (listView != null && listView.getParent() != null) {
			layout.removeView(listView);
		}
		setGridView();
		gridView.setLayoutParams(lp);
		layout.addView(gridView);
		if (tip_layout != null) {
			tip_layout.bringToFront();
		}
	}

	/**
	 * Applies an amount chosen in the grid picker to the selected card and does nothing when no
	 * card is selected. 0 asks for confirmation, then deletes the card from the deck, lowers total
	 * and its section count by the old amount, removes it from items and rebuilds the grid. 1 or 2
	 * is accepted only if the new total stays at 30 or less. Example: total 29 with a card going
	 * from 1 to 2 gives 30 and passes, while total 30 would give 31 and shows a toast instead.
	 */
	private void optGridCard(int amount) {
		if (active_card_index >= 0) {
			Item item = items.get(active_card_index);
			if (item.isSection() == false) {
				final EntryItem ei = (EntryItem) item;
				if (amount == 0) {
					new AlertDialog.Builder(context)
							.setTitle("删除卡牌")
							.setMessage("确定将此卡牌从套牌中删除?")
							.setIcon(R.drawable.logo_iplaymtg)
							.setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
											deck.deleteCardForDeck(ei.id,
													deckId);
											total += amount - ei.amount;
											deck_number.setText("总牌数："
													+ total);
											int size = items.size();
											for (int i = 0; i < size; i++) {
												Item ti = items.get(i);
												if (ti.isSection() == true) {
													SectionItem si = (SectionItem) ti;
													if (si.type.equals(ei.type)) {
														si.number += amount
																- ei.amount;
														break;
													}
												}
											}
											// remove(Object) matches by identity here.
											// active_card_index is reset because the indices of
											// later items shift.
											items.remove(ei);
											hide_card_number = null;
											active_card_index = -1;
											setGrid();
										}
									})
							.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}

									}).create().show();
				} else {
					if ((total + amount - ei.amount) <= 30) {
						total += amount - ei.amount;
						deck_number.setText("总牌数："
								+ total);
						ei.amount = amount;
						// hide_card_number is the badge of the selected card, and it takes the
						// image for the new amount.
						if (hide_card_number != null) {
							if (ei.amount == 2) {
								hide_card_number
										.setImageResource(R.drawable.stone_deck_2_grid);
							} else if (ei.amount == 1) {
								hide_card_number
										.setImageResource(R.drawable.stone_deck_1_grid);
							} else {
								hide_card_number
										.setImageResource(R.drawable.stone_deck_0_grid);
							}
						}
						if (ei.amount == 0) {
							card_number_0.setAlpha(1.0f);
						} else {
							card_number_0.setAlpha(0.4f);
						}
						if (ei.amount == 1) {
							card_number_1.setAlpha(1.0f);
						} else {
							card_number_1.setAlpha(0.4f);
						}
						if (ei.amount == 2) {
							card_number_2.setAlpha(1.0f);
						} else {
							card_number_2.setAlpha(0.4f);
						}
						int size = items.size();
						SectionItem si = null;
						for (int i = 0; i < size; i++) {
							Item ti = items.get(i);
							if (ti.isSection() == true) {
								si = (SectionItem) ti;
								if (si.type.equals(ei.type)) {
									si.number += amount - ei.amount;
									break;
								}
							}
						}
						// The new amount is written to the deck model at once, and the section
						// header found by its type tag gets new text.
						deck.setCard(deckId,
								ei.id, ei.cName, ei.amount);
						LinearLayout tmp_section = (LinearLayout) gridLayout
								.findViewWithTag(ei.type);
						if ((tmp_section != null) && (si != null)) {
							TextView secText = (TextView) tmp_section
									.findViewById(R.id.deck_section_text);
							secText.setText(si.toString());
						}
					}else{
						Toast toast=Toast.makeText(context, "卡牌数量不能超过30张", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
		}
	}

	/**
	 * Inflates the amount picker overlay once and binds its three choices to optGridCard with 0, 1
	 * and 2. The empty click listener makes the overlay consume taps so they do not reach the card
	 * image underneath.
	 */
	private void setGridOptLayout() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		optLayout = (LinearLayout) mInflater
				.inflate(R.layout.stone_deck_grid_opt, gridLayout, false);
		card_number_0 = (ImageView) optLayout.findViewById(R.id.card_number_0);
		card_number_1 = (ImageView) optLayout.findViewById(R.id.card_number_1);
		card_number_2 = (ImageView) optLayout.findViewById(R.id.card_number_2);
		optLayout.setAlpha(0.0f);
		optLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		});
		card_number_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				optGridCard(0);
			}
		});
		card_number_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				optGridCard(1);
			}
		});
		card_number_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				optGridCard(2);
			}
		});
	}

	/**
	 * Inflates a new scroll view and lays out items in a RelativeLayout. Each view's id is its
	 * item index plus 12345 and each amount badge's id is the index plus 22345, and every position
	 * is a rule relative to those ids. The picker overlay is reused, and it is first detached from
	 * the previous grid. On touch, down records the scroll position, move refreshes images and up
	 * starts polling; returning false leaves scrolling to the ScrollView.
	 */
	private void setGridView() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		gridView = (ScrollView) mInflater.inflate(R.layout.deck_grid,
				(ViewGroup) layout, false);
		gridLayout = (RelativeLayout) gridView.findViewById(R.id.deck_cards);
		if (optLayout == null) {
			setGridOptLayout();
		} else if (optLayout.getParent() != null) {
			RelativeLayout layout = (RelativeLayout) optLayout.getParent();
			layout.removeView(optLayout);
		}
		gridView.setOnTouchListener(new OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN: 
						// 按下
						scrollY = gridView.getScrollY();
						break;
					case MotionEvent.ACTION_UP: 
						// 离开抬起
						detectScrollY();
						break;
					case MotionEvent.ACTION_MOVE:
						showImgs();
						break;
				}
				return false;
			}
		});
		gridLayout.addView(optLayout);
		int size = items.size();
		boolean newLine = true;
		// Sections span the width below the previous view. Entries fill two columns: the first of
		// a pair goes below the previous view, and the second goes below the view two back and to
		// the right of the first. Example with [S0, E1, E2, E3]: E1 sits under S0, E2 under S0 to
		// the right of E1, and E3 under E2 on the left. A section resets the pairing.
		for (int i = 0; i < size; i++) {
			Item item = items.get(i);
			if (item.isSection()) {
				SectionItem si = (SectionItem) item;
				LinearLayout section = (LinearLayout) mInflater.inflate(
						R.layout.list_stone_deck_section, (ViewGroup) gridLayout,
						false);
				TextView sectionText = (TextView) section
						.findViewById(R.id.deck_section_text);
				if (isNight) {
					sectionText.setTextColor(Config.NIGHT_TXT_COLOR);
				}
				sectionText.setText(si.toString());
				section.setTag(si.type);
				section.setId(i + 12345);
				LayoutParams slp = new LayoutParams(screenWidth - 20,
						ScreenUtils.dp2px(context, 40));
				if (i == 0) {
					slp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				} else {
					slp.addRule(RelativeLayout.BELOW,i + 12345 - 1);
				}
				slp.setMargins(10, 10, 0, 5);
				newLine = true;
				section.setLayoutParams(slp);
				gridLayout.addView(section);
			} else {
				EntryItem ei = (EntryItem) item;
				// Cell size at width 720: (720-10)/2 = 355 px wide and 700*37/53 = 488 px high.
				LayoutParams nlp = new LayoutParams(
						(screenWidth - 10) / 2, (screenWidth - 20)*37/53);
				if (newLine) {
					nlp.addRule(RelativeLayout.BELOW,  i + 12345 - 1);
					newLine = false;
					nlp.setMargins(5, 5, 0, 0);
				} else {
					nlp.addRule(RelativeLayout.BELOW,  i + 12345 - 2);
					nlp.addRule(RelativeLayout.RIGHT_OF,  i + 12345 - 1);
					newLine = true;
					nlp.setMargins(0, 5, 0, 0);
				}
				// Entries with a positive id get an image, but only items with an index below 8
				// load it now; the rest wait for showImgs. Other entries show their name as text
				// and get no click handler.
				if (ei.id > 0) {
					final MyImageView card_img = new MyImageView(context);
					
					if (i < 8) {
						String key = ei.faction + "_" + ei.id + "_card";
						if (bitmaps.containsKey(key))
							card_img.setImageBitmap(bitmaps.get(key));
						else {
							String imgPath = card.getImgPath("card", ei.package_name,
									ei.id);
							card_img.setMyImage(null, imgPath, ei.img, null,
									Config.options);
							Bitmap bitmap = MyImageView.getMyBitmap(context,
									null,
									card.getImgPath("card", ei.package_name, ei.id),
									null, Config.options);
							if (bitmap != null)
								bitmaps.put(key, bitmap);
						}
					} else
						card_img.setImageBitmap(null);
					
					card_img.setTag("card" + i);
					card_img.setId(i + 12345);
					card_img.setLayoutParams(nlp);
					// Tapping a card first closes the picker if it is open (alpha above 0.8) and
					// restores the dimmed card and badge. Otherwise it saves locally and opens the
					// card detail.
					card_img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int id = Integer.parseInt(((String) v.getTag())
							.substring(4));
					        if (id > 0) {	
								Item item = items.get(id);
								if (item.isSection() == false) {
									EntryItem ei = (EntryItem) item;
									if (ei.id >= 0) {
										if (optLayout.getAlpha() > 0.8) {
											hide_card_number.animate().setDuration(100)
													.alpha(1.0f).start();
											hide_card_img.animate().setDuration(100)
													.alpha(1.0f).start();
											hide_card_number
													.setClickable(true);
											optLayout.setAlpha(0.0f);
											optLayout.setVisibility(View.GONE);
											hide_card_img = null;
											hide_card_number = null;
											active_card_index = -1;
						
										} else {
											saveDeck(true);
											BackFromCard = true;
											Bundle bundle = new Bundle();
											bundle.putInt("id", ei.id);
											bundle.putInt("index", ei.cindex);
											bundle.putIntArray("cids", cids);
											bundle.putInt("type", 2);
											Intent intent = new Intent(
													StoneMyDeckActivity.this,
													StoneCardActivity.class);
											intent.putExtras(bundle);
											StoneMyDeckActivity.this
													.startActivity(intent);
										}
									}
								}
							}
						}
					});
					gridLayout.addView(card_img);
				} else {
					TextView card_name = new TextView(context);
					card_name.setTextColor(Color.WHITE);
					card_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							screenWidth / 24);
					card_name.setGravity(Gravity.CENTER);
					card_name.setText(ei.cName);
					card_name.setBackgroundResource(R.color.rect_alpha_128);
					card_name.setTag("card" + i);
					card_name.setId(i + 12345);
					card_name.setLayoutParams(nlp);
					gridLayout.addView(card_name);
				}
				// Amount badge in the card's top-right corner, a seventh of the width minus 20 on
				// each side (100 px at width 720).
				LayoutParams ulp = new LayoutParams(
						(screenWidth - 20) / 7, (screenWidth - 20) / 7);
				ulp.addRule(RelativeLayout.ALIGN_RIGHT,  i + 12345);
				ulp.addRule(RelativeLayout.ALIGN_TOP,  i + 12345);
				ulp.setMargins(0, 16, 18, 0);
				ImageView card_number = new ImageView(context);
				if (ei.amount == 2) {
					card_number.setImageResource(R.drawable.stone_deck_2_grid);
				} else if (ei.amount == 1) {
					card_number.setImageResource(R.drawable.stone_deck_1_grid);
				} else {
					card_number.setImageResource(R.drawable.stone_deck_0_grid);
				}
				card_number.setAlpha(1.0f);
				// Selecting a badge hides it, restores the previously selected card and badge,
				// dims this card to 0.6 and moves the picker over it with the current amount
				// highlighted. The index comes from the tag, so "number5" gives 5. At width 720
				// the picker is 345 by 478 px.
				card_number.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View v) {
						int id = Integer.parseInt(((String) v.getTag())
								.substring(6));
		                if (id > 0) {
		                	active_card_index = id;
		                	Item item = items.get(id);
			                if (item.isSection() == false) {
			                	ImageView card_img = (ImageView) gridLayout
										.findViewById(id + 12345);
								if (card_img != null) {
									EntryItem ei = (EntryItem) item;

									v.animate().setDuration(100).alpha(0.0f).start();
									v.setClickable(false);
									if (hide_card_number != null) {
										hide_card_number.animate().setDuration(100)
												.alpha(0.8f).start();
										hide_card_number.setClickable(true);
										hide_card_img.animate().setDuration(100)
												.alpha(1.0f).start();
									}
									hide_card_number = (ImageView) v;
									hide_card_img = card_img;
									card_img.animate().setDuration(100)
											.alpha(0.6f).start();
									
					                optLayout.setAlpha(0.0f);
					                optLayout.setVisibility(View.VISIBLE);
					                
					                LayoutParams ulp = new LayoutParams(
											(screenWidth - 10) / 2 -10, (screenWidth-20)*37/53-10);
							        ulp.addRule(RelativeLayout.ALIGN_LEFT, id + 12345);
							        ulp.addRule(RelativeLayout.ALIGN_BOTTOM,  id + 12345);
							        ulp.setMargins(5, 00, 00, 5);
					                optLayout.setLayoutParams(ulp);
					                optLayout.bringToFront();
					                if (ei.amount == 0) {
										card_number_0.setAlpha(0.8f);
									} else {
										card_number_0.setAlpha(0.4f);
									}
									if (ei.amount == 1) {
										card_number_1.setAlpha(0.8f);
									} else {
										card_number_1.setAlpha(0.5f);
									}
									if (ei.amount == 2) {
										card_number_2.setAlpha(0.8f);
									} else {
										card_number_2.setAlpha(0.5f);
									}
									optLayout.animate().setDuration(100)
											.alpha(1.0f).start();
								}
							}
		                }
						
					}
				});
				card_number.setTag("number" + i);
				card_number.setId(i + 22345);
				card_number.setLayoutParams(ulp);
				gridLayout.addView(card_number);
					
			}

		}
	}

	/**
	 * Opens the share dialog for the given deck id. It uses the deck name as title, a share page
	 * URL built from the id, and a local image path ending in hsDeck.jpg, which is on external
	 * storage when it is mounted and in the app's files directory otherwise.
	 */
	private void ShareDeck(int did) {
		OnekeyShare oks = new OnekeyShare();
		String url = String.format(Config.host("http://www.share-site.example/") + "deck/hs/share.html#!deckId=%d", did);
		oks.setTitle(deck.name);
		oks.setTitleUrl(url);
		oks.setText("我通过旅法师营地跟你分享我的炉石传说套牌"+"  "+url);
		String imgdir = "/img/";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		  	imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg" + imgdir;
		}else {
			 imgdir = context.getFilesDir().getPath() + imgdir;
		}
		imgdir = imgdir + "hsDeck.jpg";
		
		oks.setImagePath(imgdir);
		String img = Config.host("http://static-host.example/") + "/app/img/share/hsDeck.jpg";		
		oks.setImageUrl(img);
		oks.setUrl(url);
		oks.setComment(context.getString(R.string.share));
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setSilent(false);
		oks.setDialogMode();
		oks.show(context); 
	}
	
	/**
	 * Created on the main thread, so its messages run there. 273 redraws from local data, and 2439
	 * re-enables the export button and closes the wait dialog. For 0 and 1, an arg1 of 1 leads to
	 * sharing, the export step or finishing, depending on isShared and isSaved. Any other arg1
	 * only ends a pending export, so the screen stays open.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 273:
				setViews();
				break;
			case 0:
				if (msg.arg1 == 1) {
					if (isShared) {
						// Sharing needs a positive deck id. With deckId 0 or below nothing is shared,
						// and the flag is cleared so a later back or cancel still closes the screen.
						if (deckId > 0) {
							ShareDeck(deckId);
    					}
						isShared = false;
					}else if(isSaved){
						isSaved = false;
						savePic.setClickable(true);
						dialog_wait.dismiss();
					}else{
						finish();
					}
					
				} else if (isSaved) {
					isSaved = false;
					savePic.setClickable(true);
					dialog_wait.dismiss();
				}
				break;
			case 1:
				if (msg.arg1 == 1) {
					// arg2 carries a deck id that replaces deckId and deck.id, so the share, the
					// export and later saves use it.
					deckId = msg.arg2;
					deck.id = deckId;
					if (isShared) {
						ShareDeck(deckId);
						isShared = false;
					}else if(isSaved){
						// The export request is built from the deck id. isSaved is cleared now,
						// and the button and wait dialog stay as they are until message 2439
						// arrives.
						SaveImgTools saveImgTools = new SaveImgTools(String.format(Config.host("http://img-service.example/") + "deckimg/hs.php?deckId=%d&json=json", deckId),context,handler);
						saveImgTools.execute();
						isSaved = false;
					}else{
						finish();
					}
				} else if (isSaved) {
					isSaved = false;
					savePic.setClickable(true);
					dialog_wait.dismiss();
				}
				break;
			case 2439:{
				savePic.setClickable(true);
				dialog_wait.dismiss();			
				break;}
			default:
				break;
			}
		};
	};
	
	/**
	 * Maps a faction name, ignoring case, to its icon; any unmatched value falls back to the last
	 * icon. A null name throws NullPointerException.
	 */
	public int getSetImageResourceID(String faction) {
		int id;
		if (faction.equalsIgnoreCase("Druid")) {
			id =  R.drawable.stone_faction_druid;
		}else if(faction.equalsIgnoreCase("Hunter")){
			id =  R.drawable.stone_faction_hunter;
		}else if(faction.equalsIgnoreCase("Paladin")){
			id =  R.drawable.stone_faction_paladin;
		}else if(faction.equalsIgnoreCase("Priest")){
			id =  R.drawable.stone_faction_priest;
		}else if(faction.equalsIgnoreCase("Rogue")){
			id =  R.drawable.stone_faction_rogue;
		}else if(faction.equalsIgnoreCase("Shaman")){
			id =  R.drawable.stone_faction_shaman;
		}else if(faction.equalsIgnoreCase("Warlock")){
			id =  R.drawable.stone_faction_warlock;
		}else if(faction.equalsIgnoreCase("Warrior")){
			id =  R.drawable.stone_faction_warrior;
		}else{
			id =  R.drawable.stone_faction_mage;
		}
		return id;
	}	

	/**
	 * Inflates the list header with the tag and description panels and the visibility switch,
	 * keeping references in fields for onClick and notifyTag. Each panel and its divider are shown
	 * only when the deck has a non-empty description or at least one tag. The tag adapter created
	 * here is the one that setViews and notifyTag refill.
	 */
	private View setHeadView(){
		View headView = LayoutInflater.from(context).inflate(R.layout.deck_tags_decs_my_headview, null);
		seen_switch = (ImageView) headView.findViewById(R.id.seen_switch);
		deck_tags_dv2 = headView.findViewById(R.id.deck_tags_dv2);
		deck_tags_dv3 = headView.findViewById(R.id.deck_tags_dv3);
		deck_tags_dv1 = headView.findViewById(R.id.deck_tags_dv1);
		deck_tags_dv3.setVisibility(View.GONE);
		tagsTx=(TextView)headView.findViewById(R.id.deck_tags);
		decsTx=(TextView)headView.findViewById(R.id.deck_decs);
		tagsTx_info=(TextView)headView.findViewById(R.id.deck_tags_zhankai);
		decsTx_indo=(TextView)headView.findViewById(R.id.deck_decs_zhankai);
		decsInfo=(TextView) headView.findViewById(R.id.deck_decs_info); 
		tagsTl=(TagLayout) headView.findViewById(R.id.deck_tags_tl);
		card_showmore_tags_img=(ImageView)headView.findViewById(R.id.card_showmore_tags_img);
		card_showmore_tags_img1=(ImageView)headView.findViewById(R.id.card_showmore_tags_img1);

		deck_tags_rl=(RelativeLayout)headView.findViewById(R.id.deck_tags_rl);
		deck_decs_rl=(RelativeLayout)headView.findViewById(R.id.deck_decs_rl);
		decsInfo.setText(deck.description);

		adapter=new CardTagAdapter(context, setDefaultTags());
		tagsTl.setAdapter(adapter);
		if(deck.description!=null && !deck.description.equals("")){
			headView.findViewById(R.id.deck_decs_rl).setVisibility(View.VISIBLE);
			deck_tags_dv1.setVisibility(View.VISIBLE);
		}else{
			headView.findViewById(R.id.deck_decs_rl).setVisibility(View.GONE);
			deck_tags_dv1.setVisibility(View.GONE);
		}
		if(deck.tags==null || deck.tags.size()==0){	
			headView.findViewById(R.id.deck_tags_rl).setVisibility(View.GONE);
			deck_tags_dv2.setVisibility(View.GONE);
		}else{
			headView.findViewById(R.id.deck_tags_rl).setVisibility(View.VISIBLE);
			deck_tags_dv2.setVisibility(View.VISIBLE);
		}
		decsTx.setOnClickListener(this);
		tagsTx.setOnClickListener(this);
		seen_switch.setOnClickListener(this);
		if(isNight){
			TextView if_seen_switch=(TextView)headView.findViewById(R.id.if_seen_switch);
			deck_tags_dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			deck_tags_dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			tagsTx.setTextColor(Config.NIGHT_TXT_COLOR);
			decsTx.setTextColor(Config.NIGHT_TXT_COLOR);
			decsInfo.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			if_seen_switch.setTextColor(Config.NIGHT_TXT_COLOR);
		}
		setVisibleState();
		return headView;
	}
	
	/**
	 * Returns deck.tags itself when it has entries, so the adapter shares that list object;
	 * otherwise it returns a new empty list.
	 */
	private List<String> setDefaultTags(){
		List<String> list = new ArrayList<String>();;
		if(deck.tags!=null && deck.tags.size()>0){
			list=deck.tags;
		}
		return list;
	}
	
	/**
	 * A visible value of 10 shows the switch on; any other value shows it off.
	 */
	private void setVisibleState(){
		if (visible == 10) {
			seen_switch.setImageResource(R.drawable.switch_on);
		} else {
			seen_switch.setImageResource(R.drawable.switch_off);
		}
	}

	/**
	 * Handles header taps. The tag and description rows toggle their content, label and arrow. The
	 * switch sets visible to 10 when it was 1 and to 1 otherwise, stores the value through manager
	 * and redraws the switch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deck_tags:
			if(isShowTags){
				tagsTx_info.setText("展开全部");
				tagsTl.setVisibility(View.GONE);
				card_showmore_tags_img.setImageResource(R.drawable.triangle_down);
			}else{
				tagsTx_info.setText("收起全部");
				tagsTl.setVisibility(View.VISIBLE);
				card_showmore_tags_img.setImageResource(R.drawable.triangle);
			}
			isShowTags=!isShowTags;
			break;
		case R.id.deck_decs:
			if(isShowDecs){
				decsTx_indo.setText("展开全部");
				decsInfo.setVisibility(View.GONE);
				card_showmore_tags_img1.setImageResource(R.drawable.triangle_down);
			}else{
				decsInfo.setVisibility(View.VISIBLE);
				decsTx_indo.setText("收起全部");
				card_showmore_tags_img1.setImageResource(R.drawable.triangle);
			}
			isShowDecs=!isShowDecs;
			break;
		case R.id.seen_switch:
			StatService.onEvent(context, "112", "pass", 1);
			if (visible == 1) {
				visible = 10;
			} else {
				visible = 1;
			}
			manager.setMineDeckVisible(deckId, 1, visible);
			setVisibleState();
		}
	}

	/**
	 * Receives the edited tags and description. Empty strings are removed in place, stepping i
	 * back so the element that shifts into slot i is checked too; for example ["", "", "a"]
	 * becomes ["a"]. The panels and dividers are then shown or hidden as in setHeadView, and the
	 * adapter and description text are refreshed.
	 */
	@Override
	public void notifyTag(List<String> tags,String desc) {
		for(int i=0;i<tags.size();i++){
			if(tags.get(i).equals("")){
				tags.remove(i);
				i--;
			}
		}
		
		if(desc!=null && !desc.equals("")){
			deck_decs_rl.setVisibility(View.VISIBLE);
			deck_tags_dv1.setVisibility(View.VISIBLE);
		}else{
			deck_decs_rl.setVisibility(View.GONE);
			deck_tags_dv1.setVisibility(View.GONE);
		}
		if(tags==null || tags.size()==0){	
			deck_tags_rl.setVisibility(View.GONE);
			deck_tags_dv2.setVisibility(View.GONE);
		}else{
			deck_tags_rl.setVisibility(View.VISIBLE);
			deck_tags_dv2.setVisibility(View.VISIBLE);
		}
		if(tags!=null){
			adapter.setItems(tags);
		}
		
		adapter.notifyDataSetChanged();		
		decsInfo.setText(desc);
	}
	
	
	
	/**
	 * On its own thread, downloads the share image from the static host into the same local path
	 * that ShareDeck passes as its image path.
	 */
	public class UploadStoneDeck extends Thread {
		
		@SuppressLint("NewApi")
		@Override
		public void run() {
			String imgdir = "/img/";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			  	imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg" + imgdir;
			}else {
				 imgdir = context.getFilesDir().getPath() + imgdir;
			}
			imgdir = imgdir + "hsDeck.jpg";
			String img = Config.host("http://static-host.example/") + "/app/img/share/hsDeck.jpg";
			FileManager.saveHttpImg(imgdir, img,false);
		}
	}

	/**
	 * Fetches the deck's cards on a background thread only when mobile data or wifi is connected,
	 * passing handler for the reply. Without a connection, the local copy drawn by setViews stays.
	 */
	private class GetHttpStoneDeck extends Thread {
		@Override
		public void run() {
			ConnStatus connStatus = new ConnStatus(context);
			if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
				deck.getDeckCards(deck.id, token, 2, handler);
			}
		}
	}

	/**
	 * Adapts items for the list, one row per item: plain rows for sections and rows with amount
	 * controls for entries.
	 */
	private class MyAdapter extends BaseAdapter {
	
		private MyStoneSet set;
		private LayoutInflater vi;
	
		public MyAdapter(Context context) {
			set = new MyStoneSet(context);
			vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	
		/**
		 * Count and item come straight from items, so items must be changed before
		 * notifyDataSetChanged is called.
		 */
		public int getCount() {
			return items != null ? items.size() : 0;
		}
	
		public Object getItem(int position) {
			return (items != null && items.size() > 0 && position >= 0 && position < items.size()) ? items
					.get(position) : null;
		}
	
		public long getItemId(int position) {
			return position;
		}
	
		/**
		 * Inflates a new row on every call without reusing convertView, so each row's id (position
		 * plus 12345), tags and listeners match its current position. Section rows get an empty
		 * tag_moving value and their type as the view tag, which setCardNumberListener uses to
		 * find the header. Entry rows get "move".
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			Item i = items.get(position);
			if (i != null) {
				if (i.isSection()) {
					SectionItem si = (SectionItem) i;
					v = vi.inflate(R.layout.list_stone_deck_section, listView, false);
					v.setOnClickListener(null);
					v.setOnLongClickListener(null);
					v.setLongClickable(false);
					v.setTag(R.id.tag_moving, "");
					v.setTag(si.type);
					
					TextView sectionView = (TextView) v.findViewById(R.id.deck_section_text);
					if (isNight) {
						sectionView.setTextColor(Config.NIGHT_TXT_COLOR);
					}
					sectionView.setText(si.toString());
				} else {	
					final EntryItem ei = (EntryItem) i;
					final ViewHolder holder = new ViewHolder();
					v = vi.inflate(R.layout.list_stone_card_item_mine, listView, false);
					v.setTag(R.id.tag_moving, "move");
					holder.cNameView = (TextView) v.findViewById(R.id.cName);
					holder.eNameView = (TextView) v.findViewById(R.id.eName);	
					holder.typeView = (TextView) v.findViewById(R.id.type);
					holder.rarityView = (MyImageView) v.findViewById(R.id.cardRarity);
					holder.manaView = (MyImageView) v.findViewById(R.id.cardMana);
					holder.factionView = (TextView) v.findViewById(R.id.cardFaction);
					final View itemView = v;
					itemView.setId(position + 12345);
					Font.SetTextTypeFace(StoneMyDeckActivity.this, holder.cNameView,
							"MFLangQian_Noncommercial-Regular");
					
					if (position != items.size() -1) {
						items.get(position + 1).isSection();
					}
					if (isNight) {					
						holder.cNameView.setTextColor(Config.NIGHT_TXT_COLOR);
						holder.eNameView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
						holder.typeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
						holder.factionView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
					}
	
					// Entries with a positive id show full details, and the type 随从 adds attack
					// and life, as in 随从 (3/2). Other entries show only their name and the row is
					// set not clickable.
					if (ei.id > 0) {
						holder.cNameView.setText(ei.cName);
						holder.eNameView.setText(ei.eName);	
						holder.typeView.setText(ei.type);
						if (ei.type.equals("随从")) {
							holder.typeView.setText(ei.type + " (" + ei.attack+ "/" + ei.life + ")");
						} else {
							holder.typeView.setText(ei.type);
						}
						holder.factionView.setText(ei.setName);
						StoneMyDeckActivity.this.stoneSet.setMana(holder.manaView,ei.mana);
						StoneMyDeckActivity.this.stoneSet.setRarity(holder.rarityView,ei.rarity);
					} else {
						holder.eNameView.setText("");
						holder.typeView.setText("");
						holder.factionView.setText("");
						holder.rarityView.setImageBitmap(null);
						holder.manaView.setImageBitmap(null);
						holder.rarityView.setImageBitmap(null);
						holder.rarityView.setVisibility(View.GONE);
						holder.cNameView.setText(ei.cName);
						v.setClickable(false);
					}
					holder.card_number_1 = (ImageView) v.findViewById(R.id.card_number_1);
					holder.card_number_2 = (ImageView) v.findViewById(R.id.card_number_2);
					holder.card_number_0_set = (ImageView) v.findViewById(R.id.card_number_0_set);
					holder.card_number_1_set = (ImageView) v.findViewById(R.id.card_number_1_set);
					// The row badge shows 1 for amount 1 and 2 for anything else. In the slid-open
					// controls only the current choice is bright.
					if (ei.amount == 1) {
						holder.card_number_1.setAlpha(1.0f);
						holder.card_number_2.setAlpha(0.0f);
						holder.card_number_0_set.setAlpha(0.4f);
						holder.card_number_1_set.setAlpha(1.0f);
					} else {
						holder.card_number_1.setAlpha(0.0f);
						holder.card_number_2.setAlpha(1.0f);
						holder.card_number_0_set.setAlpha(0.4f);
						holder.card_number_1_set.setAlpha(0.4f);
					}
					// The 2 control does two jobs. On a closed row, whose left edge is not
					// negative, it previews the 2 choice and slides the row open; on an open row
					// it sets the amount to 2.
					holder.card_number_2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (itemView.getLeft() >= 0) {
								holder.card_number_1.setAlpha(0.0f);
								if (ei.amount == 2) {
									holder.card_number_2.setAlpha(1.0f);
								} else {
									holder.card_number_2.setAlpha(0.4f);
								}
								listView.slide(itemView);
							} else {
								setCardNumberListener(position, 2);
							}
						}

					});
					holder.card_number_0_set.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {						
							setCardNumberListener(position, 0);
						}
			
					});
					holder.card_number_1_set.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCardNumberListener(position, 1);
						}
			
					});

				}
			}
			return v;
	
		}
	
		/**
		 * Applies an amount from a slid-open row at an item index. The row is found by id, so
		 * nothing happens if it is not on screen. An unchanged amount is ignored, a new total
		 * above 30 is refused with a toast, and 0 asks before deleting. For 1 or 2 the section
		 * count changes by the difference before ei.amount is updated; for example, section 5 with
		 * a card going from 2 to 1 becomes 4. The deck's update time is set as well.
		 */
		private void setCardNumberListener(int position, int amount) {
				View view = listView.findViewById(position + 12345);
				if (view != null) {
					ImageView card_number_2 = (ImageView) view.findViewById(R.id.card_number_2);
					ImageView card_number_0_set = (ImageView) view.findViewById(R.id.card_number_0_set);
					ImageView card_number_1_set = (ImageView) view.findViewById(R.id.card_number_1_set);
					
					int size = items.size();
					if (position >= 0 && position <= size && amount >= 0 && amount <=2) {
						Item item = items.get(position);	
						if (item.isSection() == false) {
							EntryItem ei = (EntryItem) item;
							if (amount != ei.amount) {
								if ((total + amount - ei.amount) > 30) {
									Toast toast=Toast.makeText(context, "卡牌数量不能超过30张", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} else {
									if (amount == 0) {
										new AlertDialog.Builder(context)
														.setTitle("删除卡牌")
														.setMessage("确定将此卡牌从套牌中删除?")
														.setIcon(R.drawable.logo_iplaymtg)
														.setPositiveButton(R.string.confirm,
																new DialogInterface.OnClickListener() {
		
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialog.dismiss();
																		deck.deleteCardForDeck(ei.id,deckId);
																		total += amount- ei.amount;
																		
																		for (int i = 0; i < size; i++) {
																			Item ti = items.get(i);
																			if (ti.isSection() == true) {
																				SectionItem si = (SectionItem) ti;
																				if (si.type.equals(ei.type)) {
																					si.number += amount- ei.amount;
																					break;
																				}
																			}
																		}
																		// Removing by position shifts the later items, and
																		// notifyDataSetChanged redraws the rows with their
																		// new positions and ids.
																		items.remove(position);
																		deck_number.setText("总牌数："+ total);
																		notifyDataSetChanged();
																	}
																})
														.setNegativeButton(R.string.cancel,
																new DialogInterface.OnClickListener() {
		
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialog.dismiss();
																	}
		
																}).create().show();
									} else {
										
										if (amount == 1) {
											card_number_2
													.setAlpha(0.4f);
											card_number_0_set
													.setAlpha(0.4f);
											card_number_1_set
													.setAlpha(1.0f);
										} else {
											card_number_2
													.setAlpha(1.0f);
											card_number_0_set
													.setAlpha(0.4f);
											card_number_1_set
													.setAlpha(0.4f);
										}
										SectionItem si = null;
										total += amount - ei.amount;
										for (int i = 0; i < size; i++) {
											Item ti = items.get(i);
											if (ti.isSection() == true) {
												si = (SectionItem) ti;
												if (si.type.equals(ei.type)) {
													si.number += amount- ei.amount;
													break;
												}
											}
										}
										View secView = listView.findViewWithTag(ei.type);
										if((secView!=null) && (si!=null)){
											TextView sectionView = (TextView) secView.findViewById(R.id.deck_section_text);
											sectionView.setText(si.toString());	
										}
										ei.amount = amount;
										deck.setCard(deckId,
												ei.id, ei.cName, ei.amount);
										deck.updateMineDeckInfo(deckId,System.currentTimeMillis()/1000, userId);
										
									}
								}
							}
						}
					}
				}
		}

		/**
		 * Holds one row's views for its listeners; a new one is made for each row and is not
		 * stored on the view.
		 */
		private final class ViewHolder {
			public TextView cNameView;
			public TextView eNameView;
			public TextView typeView;
			public TextView factionView;
			public MyImageView rarityView, manaView;
			public ImageView card_number_1, card_number_2, card_number_0_set,
					card_number_1_set;
		}
	}

	/**
	 * One card entry parsed from a card JSON object. id and type are read with getInt and
	 * getString, so a missing one throws inside the constructor. The exception is caught, which
	 * leaves that field and every field read after it at its default. cindex is the entry's
	 * position among all entries and indexes cids.
	 */
	private class EntryItem implements Item {
		private int id = 0;
		private String eName = "";
		private String cName = "";
		private String faction = "";
		private int attack;
		private int life;
		private int serial = 0;
		private int amount = 0;
		private int mana = 0;
		private String setName = "";
		private String type = "";
		private String package_name;
		private String rarity = "";
		private String img;
		private int cindex = 0;
		public EntryItem(JSONObject json, int cindex) {
			try {
				id = json.getInt("id");
				eName = json.optString("eName");
				cName = json.optString("cName");
				amount = json.optInt("amount");
				faction = json.optString("faction");
				serial = json.optInt("serial");
				mana = json.optInt("mana");
				setName = json.optString("setName");
				type = json.getString("type");
				rarity = json.optString("rarity");
				attack = json.optInt("attack");
				life = json.optInt("life");
				package_name = json.optString("package_name");
				img = json.optString("img");
				this.cindex = cindex;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean isSection() {
			return false;
		}
	}

	/**
	 * Header for one card type. number is the sum of its entries' amounts, and toString builds the
	 * label, for example 法术 with 4 gives 法术(4).
	 */
	@SuppressLint("DefaultLocale") 
	private class SectionItem implements Item {
		public String type;
		public int number;

		public SectionItem(String type, int number) {
			super();
			this.type = type;
			this.number = number;
		}

		@Override
		public String toString() {
			return type + "(" + number + ")";
		}

		@Override
		public boolean isSection() {
			return true;
		}
	}

	/**
	 * Marks an element of items as a section header or a card entry; the callers cast to the
	 * concrete class according to isSection.
	 */
	private interface Item {
		public boolean isSection();
	}

}
