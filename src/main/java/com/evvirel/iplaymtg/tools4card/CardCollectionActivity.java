/*
 * Shows the signed-in user's favourited cards for one of four games, picked by the "game" extra (1
 * to 4), in a swipe list filtered by a row of tags. onCreate reads the preferences and extras,
 * builds four card adapters that all get the shared handler, and may start the teaching screen. It
 * then wires the views and applies night colours. Each onStart, and each tag tap, calls initData,
 * which reloads the list from MyCardStore and rebuilds the tags. The handler drops a row by index
 * when it gets a what=1 message, and tapping a row opens that game's detail screen with the ids of
 * every listed card.
 */
package com.evvirel.iplaymtg.tools4card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.activity.TeachActivity;
import com.evvirel.iplaymtg.adapter.HexCardCollectionListAdapter;
import com.evvirel.iplaymtg.adapter.MagicCardCollectionListAdapter;
import com.evvirel.iplaymtg.adapter.SgsCardCollectionListAdapter;
import com.evvirel.iplaymtg.adapter.StoneCardCollectionListAdapter;
import com.evvirel.iplaymtg.adapter.TagCollectAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.SwipeListView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.magic.MagicCardActivity;
import com.evvirel.iplaymtg.view.sgs.SgsCardActivity;
import com.evvirel.iplaymtg.view.stone.StoneCardActivity;

import java.util.ArrayList;
import java.util.List;

public class CardCollectionActivity extends Activity implements View.OnClickListener{

	private Context context;
	private SharedPreferences preferences;
	/**
	 * Read from preferences with a default of 0 and passed to every MyCardStore query.
	 */
	private int userid;
	private ImageView cancel;
	
	private TagCollectAdapter mAdapter;
	private TextView showMoreTags;
	private TagLayout mTagsTL;
	private ImageView card_showmore_tags_img;
	private RelativeLayout page;
	private RelativeLayout page1;
	private RelativeLayout listRL;
	private boolean isNight;
	private View dv1;
	private View dv2;
	/**
	 * Game code from the launching intent. It chooses which card list, adapter, detail screen and
	 * gameStr are used.
	 */
	private int game;
	/**
	 * 用户展开或收起标签
	 */
	private boolean tagsState = false;;
	/**
	 * 收藏列表相关的收藏数量
	 */
	private int favorNum;
	/**
	 * 标签集合数据，用于显示标签内容
	 */
	private List<String> tagsDataList = new ArrayList<String>();
	/**
	 * 热门用户收藏标签
	 */
	private List<String> hotTags;
	/**
	 * 标签相关用户收藏数据
	 */
	private List<MyStoneCard> cards = new ArrayList<MyStoneCard>();
	private List<MyMagicCard> magic_cards = new ArrayList<MyMagicCard>();
	private List<MyMagicCard> hex_cards = new ArrayList<MyMagicCard>();
	private List<MySgsCard.SgsCard> sgs_cards = new ArrayList<MySgsCard.SgsCard>();
	private HexCardCollectionListAdapter hexCardCollectionListAdapter;
	private StoneCardCollectionListAdapter stoneCardCollectionListAdapter;
	private MagicCardCollectionListAdapter magicCardCollectionListAdapter;
	private SgsCardCollectionListAdapter sgsCardCollectionListAdapter;
	private SwipeListView mListView;
	/**
	 * 显示全部用户收藏 还是某个标签下的收藏数据
	 */
	private String tag = "全部";
	
	/**
	 * Only what=1 is handled. arg1 is the game code (1 to 4) and arg2 is the list index to drop;
	 * any other what is ignored.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 1:
					// arg2 is an int, so this calls List.remove(int) and removes by position, not
					// by value.
					cards.remove(msg.arg2);
					stoneCardCollectionListAdapter.setCardlist(cards);
					break;
				case 2:
					magic_cards.remove(msg.arg2);
					magicCardCollectionListAdapter.setCardlist(magic_cards);
					break;
				case 3:
					sgs_cards.remove(msg.arg2);
					sgsCardCollectionListAdapter.setCardlist(sgs_cards);
					break;
				case 4:
					hex_cards.remove(msg.arg2);
					hexCardCollectionListAdapter.setCardlist(hex_cards);
					break;

				default:
					break;
				}
				// Runs after every arg1 case, including unknown ones, and refreshes the tag row
				// adapter.
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
		
	};
	private MyCardStore collectStore;
	private boolean showCardLeason2;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_collection_layout);
		MyApplication.getInstance().addActivitys(this);
		context = this;
		// The same "iplaymtg" preferences file supplies the user id, the night flag and the
		// teaching-screen flag.
		preferences = getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
		userid = preferences.getInt("userId", 0);
		isNight = preferences.getBoolean("isNight", false);
		Bundle data = getIntent().getExtras();
		// With no extra, game falls back to 1 and favorNum to 0. For games 1 to 3 a favorNum of 0
		// never shows the shortage banner, because a list size can't be below zero.
		game = data.getInt("game", 1);
		favorNum = data.getInt("favorNum", 0);
		// All four adapters are built whatever the game is, but initViews attaches only one of
		// them to the list.
		stoneCardCollectionListAdapter = new StoneCardCollectionListAdapter(context, handler);
		magicCardCollectionListAdapter = new MagicCardCollectionListAdapter(context, handler);
		sgsCardCollectionListAdapter = new SgsCardCollectionListAdapter(context, handler);
		hexCardCollectionListAdapter = new HexCardCollectionListAdapter(context, handler);
		collectStore = new MyCardStore(context);
		
		//首次进入时显示教学页面
		showCardLeason2 = preferences.getBoolean("showCardLeason2", false);
		// The flag is written right after the teaching screen starts, so it shows only once even
		// if the user leaves it early; commit() saves it synchronously.
		if(!showCardLeason2){
			Intent teach = new Intent();
			teach.putExtra("leason", 177);
			teach.setClass(context, TeachActivity.class);
			startActivity(teach);
			preferences.edit().putBoolean("showCardLeason2", true).commit();
		}
		// Must come before setNight, which uses the views that initViews assigns.
		initViews();
		
		setNight();

	}
	
	/**
	 * 显示数量不足的相关提示
	 */
	RelativeLayout toastRL;
	/**
	 * One-shot guard. Once it is true, setHeadToastView does nothing for the rest of this
	 * activity's life.
	 */
	private boolean isShowToast = false;
	/**
	 * Shows the banner, sets gameStr for the jump link, wires the jump and close buttons, and
	 * hides the banner again after three seconds.
	 */
	private void setHeadToastView() {
		if(!isShowToast){
			isShowToast = true;
			toastRL.setVisibility(View.VISIBLE);
			getGameStr();
			TextView tv2 = (TextView) findViewById(R.id.toast_check_to_jump);
			ImageView iv = (ImageView) findViewById(R.id.toast_check_to_cancel);
	
			tv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens PackageDownloadActivity with the numeric game code and its gameStr
					// name, then hides the banner.
					Intent intent = new Intent(context, PackageDownloadActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("game", game);
					bundle.putString("gameStr", gameStr);
					intent.putExtras(bundle);
					context.startActivity(intent);
					toastRL.setVisibility(View.GONE);
				}
			});
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toastRL.setVisibility(View.GONE);
				}
			});
			// The three-second wait runs on a worker thread so the UI thread isn't blocked. The
			// hide is posted back through runOnUiThread because views may only be changed on the
			// UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000 * 3);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							toastRL.setVisibility(View.GONE);
						}
					});
				}
			}).start();
		}
	}
	
	String gameStr;
	/**
	 * Maps the game code to the name stored in gameStr, for example 3 gives "sanguosha". Any code
	 * outside 1 to 4 falls back to "magic".
	 */
	public void getGameStr(){
		switch (game) {
		case 1:
			gameStr = "hearthstone";
			break;
		case 2:
			gameStr = "magic";
			break;
		case 3:
			gameStr = "sanguosha";
			break;
		case 4:
			gameStr = "hex";
			break;

		default:
			gameStr = "magic";
			break;
		}

	}

	/**
	 * Only changes colours when night mode is on; day colours come from the layout. The divider
	 * height is in pixels.
	 */
	private void setNight(){
		if(isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			page1.setBackgroundColor(Config.NIGHT_BG_ACT);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			mListView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR)); 
			mListView.setDividerHeight(2) ;
		}
	}

	/**
	 * Replaces the card list field for the current game with a fresh list from the store, filtered
	 * by tag. The handler and the row click listener read these fields, so they always use the
	 * latest list.
	 */
	private void initData(String tag) {
		// Removing the list from itself clears it. Then "全部" goes in first; for example, hot tags
		// ["A","B"] give ["全部","A","B"].
		tagsDataList.removeAll(tagsDataList);
		tagsDataList.add("全部");
		
		switch (game) {
		case 1:
			cards = collectStore.getStoneCard4CollectionList(userid, tag);
			hotTags = collectStore.getHotTags(userid, game);
			stoneCardCollectionListAdapter.setCardlist(cards);
			// Example: favorNum 10 with 7 cards loaded shows the banner. With 10 or more loaded,
			// the guard is set and the banner can't appear later.
			if (cards.size() < favorNum) {
				setHeadToastView();
			}else{
				isShowToast = true;
			}
			break;
		case 2:
			magic_cards = collectStore.getMagicCard4CollectionList(userid, tag);
			hotTags = collectStore.getHotTags(userid, game);
			magicCardCollectionListAdapter.setCardlist(magic_cards);
			if (magic_cards.size() < favorNum) {
				setHeadToastView();
			}else{
				isShowToast = true;
			}
			break;
		case 3:
			sgs_cards = collectStore.getSgsCard4CollectionList(userid, tag);
			hotTags = collectStore.getHotTags(userid, game);
			sgsCardCollectionListAdapter.setCardlist(sgs_cards);
			if (sgs_cards.size() < favorNum) {
				setHeadToastView();
			}else{
				isShowToast = true;
			}
			break;
		case 4:
			hex_cards = collectStore.getHexCard4CollectionList(userid, tag);
			hotTags = collectStore.getHotTags(userid, game);
			hexCardCollectionListAdapter.setCardlist(hex_cards);
			// Hex differs from the other games: it checks for any mismatch rather than a shortage,
			// and on a match it hides the banner instead of setting the guard.
			if (hex_cards.size() != favorNum) {
				setHeadToastView();
			}else{
				toastRL.setVisibility(View.GONE);
			}
			break;
		}

		// Inserting at index 1 keeps "全部" at position 0, ahead of the hot tags.
		tagsDataList.addAll(1, hotTags);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads every time the activity becomes visible, including on return from the detail
		// screens it opens, and keeps the current tag filter.
		initData(tag);
		mAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		page = (RelativeLayout)findViewById(R.id.page);
		page1 = (RelativeLayout)findViewById(R.id.card_collect_list_rl);
		dv1 = findViewById(R.id.card_collection_dv0);
		dv2 = findViewById(R.id.card_collection_dv1);
		toastRL = (RelativeLayout) findViewById(R.id.cardinfo_layout);
		
		title = (TextView)findViewById(R.id.card_collection_page_title);
		Font.SetTextTypeFace(this, title, "zzgfylhgz");
		
		card_showmore_tags_img = (ImageView)findViewById(R.id.card_showmore_tags_img);
		mTagsTL = (TagLayout)findViewById(R.id.card_tag_tl);
		
		// Mode 2 is the state that onClick pairs with the "查看全部" label; mode 1 goes with "点击隐藏".
		mTagsTL.setShowMode(2);
		mAdapter = new TagCollectAdapter(this, tagsDataList);
		mTagsTL.setAdapter(mAdapter);
		mTagsTL.setItemClickListener(new TagLayout.TagItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The tapped tag string becomes the store filter; position 0 is always "全部".
				tag = tagsDataList.get(position);
				mAdapter.setSelectedPosition(position);
				initData(tag);
				mAdapter.notifyDataSetChanged();
			}
		});
		showMoreTags = (TextView)findViewById(R.id.card_showmore_tags);
		showMoreTags.setOnClickListener(this);
		
		mListView = (SwipeListView)findViewById(R.id.card_collection_list);
		listRL = (RelativeLayout)findViewById(R.id.card_collect_list_rl);
		// Returning true consumes touches that reach the list container itself, so they don't pass
		// through to views behind it.
		listRL.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		//添加空页面的数据
		RelativeLayout no_item_default = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_item_default_img_layout, null);
		ImageView no_item_image = (ImageView) no_item_default.findViewById(R.id.no_item_img);
		no_item_image.setImageResource(R.drawable.nav_no_seclet_card);
		ViewGroup parentView = (ViewGroup) mListView.getParent();
		parentView.addView(no_item_default);
		mListView.setEmptyView(no_item_default);
		// Game codes outside 1 to 4 leave the list without an adapter.
		switch (game) {
		case 1:
			mListView.setAdapter(stoneCardCollectionListAdapter);
			break;
		case 2:
			mListView.setAdapter(magicCardCollectionListAdapter);
			break;
		case 3:
			mListView.setAdapter(sgsCardCollectionListAdapter);
			break;
		case 4:
			mListView.setAdapter(hexCardCollectionListAdapter);
			break;
		}


		// For each game, builds an array of every listed card id in display order and passes it
		// with the tapped id and its index. Hearthstone also sends type 2; hex reuses
		// MagicCardActivity with game 4.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (game) {
				case 1:
					int stoneTotal = cards.size();
					int[] stoneCardsCids = new int[stoneTotal];
					for (int i = 0; i < stoneTotal; i++) {
						stoneCardsCids[i] = cards.get(i).id;
					}
					Bundle stonebundle = new Bundle();
					stonebundle.putInt("id", cards.get(position).id);
					stonebundle.putInt("index", position);
					stonebundle.putIntArray("cids", stoneCardsCids);
					stonebundle.putInt("type", 2);
					Intent stoneCardIntent = new Intent(context, StoneCardActivity.class);
					stoneCardIntent.putExtras(stonebundle);
					startActivity(stoneCardIntent);
					break;
				case 2:
					int MagicTotal = magic_cards.size();
					int[] MagicCardsCids = new int[MagicTotal];
					for (int i = 0; i < MagicTotal; i++) {
						MagicCardsCids[i] = magic_cards.get(i).id;
					}
					Bundle MagicBundle = new Bundle();
					MagicBundle.putInt("id", magic_cards.get(position).id);
					MagicBundle.putInt("index", position);
					MagicBundle.putIntArray("cids", MagicCardsCids);
					Intent MagicCardIntent = new Intent(context, MagicCardActivity.class);
					MagicCardIntent.putExtras(MagicBundle);
					startActivity(MagicCardIntent);
					break;
				case 3:
					int SgsTotal = sgs_cards.size();
					int[] SgsCardsCids = new int[SgsTotal];
					for (int i = 0; i < SgsTotal; i++) {
						SgsCardsCids[i] = sgs_cards.get(i).id;
					}
					Bundle sgsBundle = new Bundle();
					sgsBundle.putInt("id", sgs_cards.get(position).id);
					sgsBundle.putInt("index", position);
					sgsBundle.putIntArray("cids", SgsCardsCids);
					Intent sgsCardIntent = new Intent(context, SgsCardActivity.class);
					sgsCardIntent.putExtras(sgsBundle);
					startActivity(sgsCardIntent);
					break;
				case 4:
					int hexTotal = hex_cards.size();
					int[] hexCardsCids = new int[hexTotal];
					for (int i = 0; i < hexTotal; i++) {
						hexCardsCids[i] = hex_cards.get(i).id;
					}
					Bundle hexBundle = new Bundle();
					hexBundle.putInt("id", hex_cards.get(position).id);
					hexBundle.putInt("index", position);
					hexBundle.putIntArray("cids", hexCardsCids);
					hexBundle.putInt("game", 4);
					Intent magicCardIntent = new Intent(context, MagicCardActivity.class);
					magicCardIntent.putExtras(hexBundle);
					startActivity(magicCardIntent);
					break;
				}
			}
		});
		cancel = (ImageView)findViewById(R.id.card_collection_page_cancel_iv);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.card_showmore_tags:
			// Flips between the collapsed and expanded tag row, updating the label and arrow icon
			// to match.
			if(tagsState) {
				tagsState = !tagsState;
				mTagsTL.setShowMode(2);
				showMoreTags.setText("查看全部");
				card_showmore_tags_img.setImageResource(R.drawable.triangle_down);
				mAdapter.notifyDataSetChanged();
			}else {
				tagsState = !tagsState;
				mTagsTL.setShowMode(1);
				showMoreTags.setText("点击隐藏");
				card_showmore_tags_img.setImageResource(R.drawable.triangle);
				mAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.card_collection_page_cancel_iv:
			// Closes only this screen.
			finish();
			break;
		}
	}
	
}
