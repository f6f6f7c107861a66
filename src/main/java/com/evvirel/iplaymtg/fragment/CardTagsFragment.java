/*
 * Lets the user choose up to six tags for one deck, either from a pool of suggested tags or by
 * typing them, and passes them to AddTagsAndDecActivity on pause. onCreateView reads the ids,
 * loads the suggestion pool from MyCardStore, falling back to per-game defaults, and loads the
 * deck's current tags from MyDeckCollectionManager. It then binds both lists to TagLayouts, whose
 * adapters share the same list objects that the click handlers edit. Each add or remove on the
 * deck's tags sets deckCollection.updatestatus to 0. onPause sends the tags in a what=11 message,
 * with arg1 0 when changed and 1 otherwise, and saves the pool, extended with the deck's tags,
 * back to MyCardStore.
 */
package com.evvirel.iplaymtg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.evvirel.iplaymtg.R;
import app.card.adapter.CardTagAdapter;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.cardtools.bean.MyDeckCollection;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.tools4card.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.TagLayout;

import java.util.ArrayList;
import java.util.List;

public class CardTagsFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Toggled by the manage button; while true, tapping a suggestion deletes it from the pool
	 * instead of adding it to the deck.
	 */
	private boolean isAdmin;
	private boolean isNight;
	private View view;
	private Context context;
	/**
	 * Suggestion pool, replaced in initData before any adapter is built on it.
	 */
	private List<String> smartList = new ArrayList<String>();
	/**
	 * Replaced in initData by the stored tags; tagsAdapter holds this same list, so edits show
	 * after notifyDataSetChanged.
	 */
	private List<String> tagsList = new ArrayList<String>();
	private ContainsEmojiEditText card_tag_input_et;
	private TextView add_new_tag_im, card_tag_edit_default_tx, manager_smart_tag;
	private ImageView card_tag_btn_cancel, card_tag_comfirm_btn;
	private TagLayout card_tag_edit_tl, card_tag_smart_tl;
	private RelativeLayout inputRL;// 添加标签的布局
	private CardTagAdapter smartAdapter, tagsAdapter;// 标签适配器
	private SharedPreferences preferences;
	private int userId, game, deckid;
	private AddTagsAndDecActivity activity;
	private MyDeckCollection deckCollection;// 采集的标签信息
	private MyCardStore myStoneStore;
	private MyDeckCollectionManager manager;
	
	public static CardTagsFragment newInstance() {
		return new CardTagsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.card_add_tag_fra_layout, null);
		// Order matters: initDefaultData creates deckCollection and the stores that initData uses,
		// initViews builds adapters from the loaded lists, and setEmptyView needs those views and
		// tagsAdapter.
		initDefaultData();
		initData();
		initViews();
		setEmptyView();
		return view;
	}

	private void initDefaultData() {
		context = getActivity();
		activity = (AddTagsAndDecActivity) getActivity();
		preferences =context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		userId = preferences.getInt("userId", 0);
		deckCollection = new MyDeckCollection();// 初始化默认值
		myStoneStore = new MyCardStore(context);
		manager = new MyDeckCollectionManager(context);
	}

	private void initData() {
		Bundle arguments = getArguments();
		game = arguments.getInt("game", 0);
		deckid = arguments.getInt("deckid", 0);

		deckCollection.userid = userId;// 用户id
		deckCollection.game = game;// 游戏类型
		deckCollection.deckid = deckid;// 卡组id
		// Starts at 1, meaning unchanged; any add or remove of a deck tag sets it to 0.
		deckCollection.updatestatus = 1;

		// The third argument matches the one insertTags gets in onPause, so the pool is read and
		// written under the same key set.
		smartList = myStoneStore.getCommentUseTags(userId, game, 2);
		// A null or empty pool takes defaults by game: 2 uses setMagicdaultData, 3 uses
		// setSgsdaultData, and 1 or any other value uses setStonedaultData.
		if (smartList == null || smartList.size() == 0) {
			switch (game) {
			case 1:
				smartList = setStonedaultData();
				break;
			case 2:
				smartList = setMagicdaultData();
				break;
			case 3:
				smartList = setSgsdaultData();
				break;
			default:
				smartList = setStonedaultData();
				break;
			}
		}
		tagsList = manager.getMineDeckTags(game, userId, deckid);
	}

	/** 设置编辑视图的显示方式 */
	private void setEmptyView() {
		// Only a non-empty list shows the tag layout with its per-tag images; an empty one shows
		// the default text instead.
		if (tagsList.size() > 0) {
			card_tag_edit_tl.setVisibility(View.VISIBLE);
			tagsAdapter.setShowImage(true);
			card_tag_edit_default_tx.setVisibility(View.GONE);
		} else {
			card_tag_edit_tl.setVisibility(View.GONE);
			card_tag_edit_default_tx.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		setNight();
	}

	private void initViews() {
		card_tag_edit_tl  = (TagLayout) view.findViewById(R.id.card_tag_edit_tl);
		card_tag_smart_tl = (TagLayout) view.findViewById(R.id.card_tag_smart_tl);
		inputRL = (RelativeLayout) view.findViewById(R.id.card_tag_input_ll);

		card_tag_input_et   = (ContainsEmojiEditText) view.findViewById(R.id.card_tag_input_et);
		card_tag_btn_cancel = (ImageView) view.findViewById(R.id.card_tag_btn_cancel);
		card_tag_comfirm_btn = (ImageView) view.findViewById(R.id.card_tag_comfirm_btn);
		card_tag_btn_cancel.setOnClickListener(this);
		card_tag_comfirm_btn.setOnClickListener(this);

		add_new_tag_im = (TextView) view.findViewById(R.id.add_tags_4_card_tx);
		manager_smart_tag = (TextView) view.findViewById(R.id.comment_tags_4_card_tx);
		card_tag_edit_default_tx = (TextView) view.findViewById(R.id.card_tag_edit_default_tx);
		add_new_tag_im.setOnClickListener(this);
		manager_smart_tag.setOnClickListener(this);

		tagsAdapter = new CardTagAdapter(context, tagsList);
		card_tag_edit_tl.setAdapter(tagsAdapter);
		card_tag_edit_tl.setItemClickListener(new TagLayout.TagItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Tapping a deck tag removes it at once, with no confirmation.
				tagsList.remove(position);
				tagsAdapter.notifyDataSetChanged();
				deckCollection.updatestatus = 0; // 设置状态 卡片信息有改变 需要保存到数据库
				setEmptyView();
			}
		});

		smartAdapter = new CardTagAdapter(context, smartList);
		card_tag_smart_tl.setAdapter(smartAdapter);
		card_tag_smart_tl.setItemClickListener(new TagLayout.TagItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if (!isAdmin) {// 添加标签
					// A suggestion already on the deck is ignored silently: no toast and no status
					// change.
					for (int i = 0; i < tagsList.size(); i++) {
						if (tagsList.get(i).equals(smartList.get(position))) {
							return;
						}
					}
					// With six tags already present, a seventh tap shows a toast and leaves the
					// list unchanged.
					if (tagsList.size() < 6) {
						tagsList.add(smartList.get(position));
						deckCollection.updatestatus = 0;// 设置状态 卡片信息有改变 需要保存到数据库
					} else {
						Toast.makeText(context, "标签数量不能超过6个", Toast.LENGTH_SHORT).show();
					}
					tagsAdapter.notifyDataSetChanged();
				} else { // 删除智能标签
					// Removing a suggestion leaves updatestatus alone; the shortened pool is still
					// saved in onPause.
					smartList.remove(position);
				}
				smartAdapter.notifyDataSetChanged();
				setEmptyView();
			}
		});
		inputRL.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps taps on the input panel from reaching the views
				// beneath it.
				return true;// 拦截事件
			}
		});
	}

	private void setNight() {
	}

	protected void toastShow(String content) {
		Toast toast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
		toast.show();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (tagsList != null) {
			// msg.obj below refers to this same list object, so later edits through this fragment
			// are visible to the receiver.
			deckCollection.tags = tagsList;
		} else {
			deckCollection.tags = new ArrayList<String>();
		}
		Message msg = new Message();
		msg.what = 11;
		msg.obj = deckCollection.tags;
		if (deckCollection.updatestatus == 0) { // 改变需要保存
			msg.arg1 = 0;
		} else {
			msg.arg1 = 1;
		}
		activity.handler.sendMessage(msg);// 发送标签数据到 Activity 中

		// Only the deck's tags not yet in the pool are added, so no pause adds a tag twice.
		List<String> newTags = new ArrayList<String>(tagsList);
		newTags.removeAll(smartList);
		if (smartList != null && smartList.size() > 0) {
			// Inserts the new tags before the last suggestion: pool [a,b,c] with tags [x]
			// becomes [a,b,x,c].
			smartList.addAll(smartList.size() - 1, newTags);
		} else {
			smartList.addAll(newTags);
		}
		// Suggestions deleted in manage mode are absent from smartList, so the stored pool no
		// longer holds them.
		myStoneStore.insertTags(smartList, userId, game, 2);
	}

	/** 炉石传说的默认标签显示 */
	private List<String> setStonedaultData() {
		List<String> list = new ArrayList<String>();
		list.add("控制套牌");
		list.add("快攻套牌");
		list.add("组合技套牌");
		list.add("中速套牌");
		list.add("没盆友套牌");
		list.add("本月冲天梯");
		return list;
	}
	/** 三国杀的默认标签显示  */
	private List<String> setSgsdaultData() {
		List<String> list = new ArrayList<String>();
		list.add("待收单卡列表");
		list.add("待卖单卡列表");
		list.add("比赛套牌");
		list.add("娱乐套牌");
		return list;
	}
	/** 万智牌的默认标签显示 */
	private List<String> setMagicdaultData() {
		List<String> list = new ArrayList<String>();
		list.add("待收单卡列表");
		list.add("待卖单卡列表");
		list.add("EDH");
		list.add("T2");
		list.add("T1.5");
		list.add("Modern");
		return list;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_tags_4_card_tx:
			// The same six-tag cap is checked before the input panel opens.
			if (tagsList != null && tagsList.size() >= 6) {
				Toast.makeText(context, "标签个数不能超过6个", Toast.LENGTH_SHORT).show();
			} else {
				// Opening only when hidden keeps the keyboard toggle in step with the panel's
				// visibility.
				if (!inputRL.isShown()) {
					inputRL.setVisibility(View.VISIBLE);
					showSoftInput(card_tag_input_et);
					card_tag_input_et.setFocusable(true);
					card_tag_input_et.setFocusableInTouchMode(true);
					card_tag_input_et.requestFocus();
				}
			}
			break;
		case R.id.comment_tags_4_card_tx:// 切换智能标签的管理状态
			if (isAdmin) {
				isAdmin = false;
				smartAdapter.setShowImage(false);
				manager_smart_tag.setBackgroundResource(R.drawable.btn_yellow_color_selector);
			} else {
				isAdmin = true;
				smartAdapter.setShowImage(true);
				manager_smart_tag.setBackgroundResource(R.drawable.btn_low_yellow_color_selector);
			}
			break;
		case R.id.card_tag_btn_cancel:
			if (inputRL.isShown()) {
				inputRL.setVisibility(View.GONE);
				card_tag_input_et.setText("");
				// The toggle here hides the keyboard that was shown when the panel opened.
				showSoftInput(card_tag_input_et);
			}
			break;
		case R.id.card_tag_comfirm_btn:
			// Trimmed first, so the length and duplicate checks work on the text without
			// surrounding spaces.
			String content = card_tag_input_et.getText().toString().trim();
			if (tagsList != null && tagsList.size() >= 6) {
				Toast.makeText(context, "标签个数超限", Toast.LENGTH_SHORT).show();
				return;
			} else if (content != null && content.length() > 6) {
				Toast.makeText(context, "标签长度不能超过6", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Unlike a suggestion tap, a typed duplicate produces a toast.
				for (int i = 0; i < tagsList.size(); i++) {
					if (tagsList.get(i).equals(content)) {
						Toast.makeText(context, "标签不能重复", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Text that is empty after trimming adds nothing, but the panel still closes
				// below.
				if (content != null && content.length() > 0) {
					tagsList.add(content);
					deckCollection.updatestatus = 0;
					tagsAdapter.notifyDataSetChanged();
				}
				if (inputRL.isShown()) {
					card_tag_input_et.setText("");
					inputRL.setVisibility(View.GONE);
					showSoftInput(card_tag_input_et);
				}
				setEmptyView();
			}
			break;
		}
	}
	
	/** 开关输入法窗口*/
	private void showSoftInput(View v) {
		InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state whatever view is passed, so the same
		// call both shows and hides it.
		inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
