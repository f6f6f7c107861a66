/*
 * Shows the current user's collected decks for one game, filtered by a tag bar, and opens a deck's
 * detail screen when a row is tapped. Setup reads the user id, night flag and game number once,
 * builds the views and chooses one list adapter by game. onStart and each tag tap reload both the
 * tag list and the decks from MyDeckCollectionManager, and the handler removes a deck row when the
 * adapter reports it. The game number picks the adapter, the reload target and the detail activity
 * in each of those switches.
 */
package com.evvirel.iplaymtg.fragment;

import android.app.Fragment;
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
import com.evvirel.iplaymtg.activity.TeachActivity;
import com.evvirel.iplaymtg.adapter.StoneDeckCollectionListAdapter;
import com.evvirel.iplaymtg.adapter.TagCollectAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDeckCollection;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.view.SwipeListView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.magic.MagicDeckActivity;
import com.evvirel.iplaymtg.view.sgs.SgsDeckActivity;
import com.evvirel.iplaymtg.view.stone.StoneDeckActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡组合集页面
 *
 */
public class DeckCollectionFragment extends Fragment implements View.OnClickListener {
	private Context context;

	private int userid;

	private MyDeckCollectionManager collectionManager;

	// 卡组列表
	private List<MyDeckCollection> decks;

	private SwipeListView mListView;

	private StoneDeckCollectionListAdapter stonedeckadapter;
	private StoneDeckCollectionListAdapter magicdeckadapter;
	private StoneDeckCollectionListAdapter zmdjdeckadapter;

	// 标签容器
	private TagLayout mTagsTL;

	private TagCollectAdapter mAdapter;

	public static CardDecsFragment newInstance() {
		return new CardDecsFragment();
	}

	// 标签集合
	private List<String> tagsDataList = new ArrayList<String>();

	private ImageView card_showmore_tags_img;
	// 查看更多
	private TextView showMoreTags;

	private View firstDivider, secondDivider;

	private boolean isNight;

	private RelativeLayout page, listPage;

	/**
	 * Tag filter passed to getDeck4CollectionList; starts as the "全部" entry that initData always
	 * puts at index 0, and keeps the last tapped tag across onStart reloads.
	 */
	private String tag = "全部";

	/**
	 * Game number from the fragment arguments; only 1, 2 and 3 create an adapter, so for any other
	 * value initData and the handler would touch adapters that were never set.
	 */
	private int game;
	private SharedPreferences preferences;
	private boolean showDeckLeason4;

	private RelativeLayout listRL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.card_collection_layout, null);

		initDefaultData();

		initViews(v);
		setNight();
		return v;
	}

	private void initDefaultData() {
		context = this.getActivity();
		preferences = context
				.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);

		// A missing userId reads as 0, and that 0 is passed on to every collection query.
		userid = preferences.getInt("userId", 0);

		isNight = preferences.getBoolean("isNight", false);
		game = this.getArguments().getInt("game", 1);
		collectionManager = new MyDeckCollectionManager(context);

		showDeckLeason4 = preferences.getBoolean("showDeckLeason4", false);
		// The tutorial opens only while the flag is false; writing true right after means it shows
		// once per installed preferences file, even if the user leaves it at once.
		if (!showDeckLeason4) {
			Intent teach = new Intent();
			teach.putExtra("leason", 163);
			teach.setClass(context, TeachActivity.class);
			startActivity(teach);

			preferences.edit().putBoolean("showDeckLeason4", true).commit();
		}
	}

	private void initViews(View v) {

		page = (RelativeLayout) v.findViewById(R.id.page);
		listPage = (RelativeLayout) v.findViewById(R.id.card_collect_list_rl);
		RelativeLayout topBar = (RelativeLayout) v.findViewById(R.id.topBar);
		topBar.setVisibility(View.GONE);

		card_showmore_tags_img = (ImageView) v
				.findViewById(R.id.card_showmore_tags_img);
		firstDivider = v.findViewById(R.id.card_collection_dv0);
		secondDivider = v.findViewById(R.id.card_collection_dv1);

		// 标签
		mTagsTL = (TagLayout) v.findViewById(R.id.card_tag_tl);
		// Mode 2 is the collapsed tag view; onClick switches between it and mode 1.
		mTagsTL.setShowMode(2);

		mAdapter = new TagCollectAdapter(context, tagsDataList);
		mTagsTL.setAdapter(mAdapter);

		mTagsTL.setItemClickListener(new TagLayout.TagItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// The tapped tag becomes the filter, is marked selected, and initData rebuilds
				// tagsDataList before the tag adapter is told to redraw.
				tag = tagsDataList.get(position);
				mAdapter.setSelectedPosition(position);
				initData(tag);
				mAdapter.notifyDataSetChanged();
			}
		});

		// 查看更多标签按钮
		showMoreTags = (TextView) v.findViewById(R.id.card_showmore_tags);
		showMoreTags.setOnClickListener(this);

		// 列表控件
		mListView = (SwipeListView) v.findViewById(R.id.card_collection_list);
		listRL = (RelativeLayout) v.findViewById(R.id.card_collect_list_rl);
		// 拦截列表容器上的触摸事件
		listRL.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch that reaches the list container itself, so
				// such touches are not passed further to its parent.
				return true;
			}
		});

		switch (game) {
		case 1:
			stonedeckadapter = new StoneDeckCollectionListAdapter(context,
					handler);
			mListView.setAdapter(stonedeckadapter);
			break;
		case 2:
			magicdeckadapter = new StoneDeckCollectionListAdapter(context,
					handler);
			mListView.setAdapter(magicdeckadapter);
			break;
		case 3:
			zmdjdeckadapter = new StoneDeckCollectionListAdapter(context,
					handler);
			mListView.setAdapter(zmdjdeckadapter);
			break;
		}

		RelativeLayout noItemRL = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.no_item_default_img_layout, null);
		ImageView img = (ImageView) noItemRL.findViewById(R.id.no_item_img);
		img.setImageResource(R.drawable.nav_no_seclet_deck);

		// The empty placeholder is added to the list's own parent so setEmptyView can show it in
		// place of the list when the deck adapter has no rows.
		ViewGroup parentView = (ViewGroup) mListView.getParent();
		parentView.addView(noItemRL);
		mListView.setEmptyView(noItemRL);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle extra = new Bundle();
				// Each game opens a different detail screen with its own extras; the row position
				// indexes decks directly, so decks must match what the adapter shows.
				switch (game) {
				case 1:
					intent.setClass(context, StoneDeckActivity.class);
					extra.putInt("deckId", decks.get(position).deckid);
					extra.putInt("from", 1);
					extra.putInt("type", 2);
					extra.putString("cards", "[]");
					extra.putBoolean("finished", true);
					break;
				case 2:
					intent.setClass(context, MagicDeckActivity.class);
					extra.putInt("deckId", decks.get(position).deckid);
					extra.putInt("from", 1);
					extra.putInt("deckfrom", 2);
					extra.putString("deckName", decks.get(position).name);
					extra.putString("playerName", decks.get(position).player);
					break;
				case 3:
					intent.setClass(context, SgsDeckActivity.class);
					extra.putInt("deckId", decks.get(position).deckid);
					extra.putInt("deckFrom", 2);
					extra.putString("deckName", decks.get(position).name);
					extra.putInt("from", 1);
					extra.putString("cards", "[]");
					extra.putBoolean("finished", true);
					break;
				}
				intent.putExtras(extra);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloading here refreshes tags and decks each time the fragment becomes visible, for
		// example after returning from a deck screen.
		initData(tag);
		mAdapter.notifyDataSetChanged();

	}

	protected void initData(String tag) {
		// 收藏标签
		tagsDataList.removeAll(tagsDataList);
		tagsDataList.add("全部");
		// Hot tags are inserted at index 1, after the fixed "全部" entry, so tag positions from the
		// TagLayout map straight onto tagsDataList.
		tagsDataList.addAll(1, collectionManager.getHotTags(userid, game, 1));

		// The query result is stored as decks, and the item click and delete handler both index
		// into it.
		decks = collectionManager.getDeck4CollectionList(userid, tag, game);

		switch (game) {
		case 1:
			stonedeckadapter.setDecklist(decks, game);
			break;
		case 2:
			magicdeckadapter.setDecklist(decks, game);
			break;
		case 3:
			zmdjdeckadapter.setDecklist(decks, game);
			break;
		}
	}

	/**
	 * 进行夜间模式设置
	 */
	private void setNight() {
		// Night colours are applied only when the flag is on; nothing resets them otherwise, so
		// the layout's own colours remain for day mode.
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			listPage.setBackgroundColor(Config.NIGHT_BG_ACT);
			firstDivider.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			secondDivider.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			mListView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			mListView.setDividerHeight(2);

		}
	}

	// 标识标签的状态，完全显示或不完全显示
	private boolean tagsState = false;
	/**
	 * Message what 1 carries the removed row's position in arg2; decks loses that entry and the
	 * active game's adapter and the tag adapter are redrawn.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int position = msg.arg2;
				// Removes by int index, so arg2 must be a valid position in decks, or remove
				// throws IndexOutOfBoundsException.
				decks.remove(position);
				switch (game) {
				case 1:
					stonedeckadapter.notifyDataSetChanged();
					break;
				case 2:
					magicdeckadapter.notifyDataSetChanged();
					break;
				case 3:
					zmdjdeckadapter.notifyDataSetChanged();
					break;
				}
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_showmore_tags:
			// When tagsState is true the tags are fully shown: the branch flips it to false and
			// collapses to mode 2 with the down arrow.
			if (tagsState) {
				tagsState = !tagsState ? true : false;
				mTagsTL.setShowMode(2);
				showMoreTags.setText("查看全部");
				card_showmore_tags_img
						.setImageResource(R.drawable.triangle_down);
				mAdapter.notifyDataSetChanged();
			} else {
				// When tagsState is false the branch flips it to true, expands to mode 1 and
				// changes the label to "点击隐藏".
				tagsState = !tagsState ? true : false;
				mTagsTL.setShowMode(1);
				showMoreTags.setText("点击隐藏");
				card_showmore_tags_img.setImageResource(R.drawable.triangle);
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
