/*
 * Lists the user's saved decks for one game, filtered by a strip of tags, and opens a deck screen
 * for the game when a deck is tapped. onCreateView reads the user, night-mode flag and game from
 * preferences and arguments, then builds the views. initData reloads the tags and decks on resume,
 * on a tag click and through the NotifyTag callback. The deck adapter shares the handler and
 * reports deletions through it, and the handler then drops the deck from the local list.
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
import com.evvirel.iplaymtg.adapter.MineDeckEditListAdapter;
import com.evvirel.iplaymtg.adapter.TagCollectAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDeckCollection;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.tools4card.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.view.SwipeListView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.magic.MagicMyDeckActivity;
import com.evvirel.iplaymtg.view.sgs.SgsMyDeckActivity;
import com.evvirel.iplaymtg.view.stone.StoneMyDeckActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡组-编辑
 */
public class MyDeckEditFragment extends Fragment implements View.OnClickListener, AddTagsAndDecActivity.NotifyTag {
	private RelativeLayout page;
	private RelativeLayout page1;
	private SwipeListView mListView;
	private Context context;
	private MineDeckEditListAdapter deckadapter;
	private List<MyDeckCollection> decks;
	private SharedPreferences preferences;
	private MyDeckCollectionManager collectionManager;
	private boolean isNight;
	private TextView showMoreTags;
	private TagLayout mTagsTL;
	private List<String> tagsDataList = new ArrayList<String>();
	private ImageView card_showmore_tags_img;
	private TagCollectAdapter mAdapter;
	private RelativeLayout listRL;
	private boolean showDeckLeason3;
	private View dv1;
	private View dv2;

	/**
	 * The Bundle is empty, so initDefaultData's getInt("game", 1) falls back to 1 and taps open
	 * StoneMyDeckActivity, unless the caller adds a "game" entry first.
	 */
	public static MyDeckEditFragment newInstance() {
		MyDeckEditFragment fragment = new MyDeckEditFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.card_collection_layout, null);
		// The listener is registered statically on the class, so tag or description edits there
		// route back to notifyTag below.
		AddTagsAndDecActivity.setNotifyTag(this);
		// initDefaultData must run before initViews, because the adapters need context; setNight
		// must run last, because it reads isNight and the views found by initViews.
		initDefaultData();
		initViews(view);
		setNight();
		return view;
	}

	private void initDefaultData() {
		context = getActivity();
		preferences= context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		// Falls back to 0 when no "userId" is stored; the value is passed as is to every manager
		// query.
		userid = preferences.getInt("userId", 0);
		isNight = preferences.getBoolean("isNight", false);
		game = getArguments().getInt("game", 1);
		collectionManager = new MyDeckCollectionManager(context);
		showDeckLeason3 = preferences.getBoolean("showDeckLeason3", false);
		// The tutorial launches only while the flag is false, and the flag is committed right
		// after, so later creations skip it.
		if(!showDeckLeason3){
			Intent teach = new Intent();
			teach.putExtra("leason", 162);
			teach.setClass(context, TeachActivity.class);
			startActivity(teach);
			preferences.edit().putBoolean("showDeckLeason3", true).commit();
		}
	}

	private void initViews(View v) {
		page = (RelativeLayout) v.findViewById(R.id.page);
		page1 = (RelativeLayout) v.findViewById(R.id.card_collect_list_rl);
		RelativeLayout topRL = (RelativeLayout) v.findViewById(R.id.topBar);
		topRL.setVisibility(RelativeLayout.GONE);
		dv1 = v.findViewById(R.id.card_collection_dv0);
		dv2 = v.findViewById(R.id.card_collection_dv1);
		card_showmore_tags_img = (ImageView) v
				.findViewById(R.id.card_showmore_tags_img);
		mTagsTL = (TagLayout) v.findViewById(R.id.card_tag_tl);
		// The strip starts in show mode 2, the mode the onClick toggle returns to when tagsState
		// is true.
		mTagsTL.setShowMode(2);
		mAdapter = new TagCollectAdapter(context, tagsDataList);
		mTagsTL.setAdapter(mAdapter);
		mTagsTL.setItemClickListener(new TagLayout.TagItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// The chosen tag is kept in the field, so onResume and notifyTag reload with the
				// same filter.
				tag = tagsDataList.get(position);
				mAdapter.setSelectedPosition(position);
				initData(tag);
				mAdapter.notifyDataSetChanged();
			}
		});
		showMoreTags = (TextView) v.findViewById(R.id.card_showmore_tags);
		showMoreTags.setOnClickListener(this);
		mListView = (SwipeListView) v.findViewById(R.id.card_collection_list);
		listRL = (RelativeLayout) v.findViewById(R.id.card_collect_list_rl);
		// consume touches on the list container
		listRL.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The adapter gets the handler below; a message with what == 1 removes a deck.
		deckadapter = new MineDeckEditListAdapter(context,handler);
		mListView.setAdapter(deckadapter);
		RelativeLayout noItemRL = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_item_default_img_layout, null);
		ImageView noItemIMG = (ImageView)noItemRL.findViewById(R.id.no_item_img);
		noItemIMG.setImageResource(R.drawable.nav_edit_deck);
		// The empty view must be attached to the list's parent to be drawn; setEmptyView then
		// shows it whenever the adapter is empty.
		ViewGroup parentView = (ViewGroup) mListView.getParent();
		parentView.addView(noItemRL);
		mListView.setEmptyView(noItemRL);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// position indexes decks, the list initData passed to the adapter. No case exists
				// for game 4, so taps there do nothing even though initData loads decks for it.
				bundle.putInt("deckId",decks.get(position).deckid);
				Intent intent = new Intent();
				switch (game) {
				case 1:
					intent.setClass(context, StoneMyDeckActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;
				case 2:
					intent.setClass(context, MagicMyDeckActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;
				case 3:
					intent.setClass(context, SgsMyDeckActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Reloading here means a return from a deck screen shows any decks that were changed.
		initData(tag);
		mAdapter.notifyDataSetChanged();
		super.onResume();
	}

	protected void initData(String tag) {
		// The list is emptied in place because TagCollectAdapter holds this same instance. "全部"
		// always sits at index 0 and the hot tags follow it; for example, tags ["A","B"] give
		// ["全部","A","B"], and position 2 selects "B".
		tagsDataList.removeAll(tagsDataList);
		tagsDataList.add("全部");
		tagsDataList.addAll(1, collectionManager.getHotTags(userid, game, 2));
		decks = collectionManager.getDeck4MyStoneList(tag, userid, game);
		// Games 1 to 4 push the new list to the adapter; any other game replaces decks without
		// telling the adapter.
		switch (game) {
		case 1:
			deckadapter.setDecklist(decks,game);
			break;
		case 2:
			deckadapter.setDecklist(decks,game);
			break;
		case 3:
			deckadapter.setDecklist(decks,game);
			break;
		case 4:
			deckadapter.setDecklist(decks,game);
			break;
		default:
			break;
		}
	}

	private void setNight() {
		// Only night colors are applied here; day mode keeps the layout's own colors.
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			page1.setBackgroundColor(Config.NIGHT_BG_ACT);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			mListView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			mListView.setDividerHeight(2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_showmore_tags:
			// tagsState starts false, so the first click takes the else branch and switches from show
			// mode 2 set in initViews to mode 1. After that, true means the next click switches to mode 2.
			if (tagsState) {
				tagsState = !tagsState;
				mTagsTL.setShowMode(2);
				showMoreTags.setText("查看全部");
				card_showmore_tags_img.setImageResource(R.drawable.triangle_down);
				mAdapter.notifyDataSetChanged();
			} else {
				tagsState = !tagsState;
				mTagsTL.setShowMode(1);
				showMoreTags.setText("点击隐藏");
				card_showmore_tags_img.setImageResource(R.drawable.triangle);
				mAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	private int userid;
	private int game;
	/**
	 * msg.arg2 is the deck's position in decks. An arg2 outside the list throws
	 * IndexOutOfBoundsException.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int pos = msg.arg2;
				decks.remove(pos);
				deckadapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The default equals the index-0 tag entry, so the first onResume loads decks with that
	 * filter.
	 */
	private String tag = "全部";
	private boolean tagsState = false;

	@Override
	public void notifyTag(List<String> tagsnouse, String descnouse) {
		// Both arguments are ignored; the reload reuses the currently selected tag.
		initData(tag);
		mAdapter.notifyDataSetChanged();
	}

}
