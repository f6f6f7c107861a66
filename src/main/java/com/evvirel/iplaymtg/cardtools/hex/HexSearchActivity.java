/*
 * Builds an advanced card search screen for the hex game, with text fields for name, rule and
 * sub-type, toggle grids for mana, rarity, main type and format, six colour buttons, two
 * colour-mode toggles and optional collection tags. Selections land in shared state:
 * selectedByFilter keyed by filter id, selectedTag, and the colorOnly and colorAll flags. Most
 * changes call updateSearchButton, which asks handleFilterInput whether anything is set. On search
 * that state is flattened into parallel keys and values lists and passed with the deck, collection
 * and series ids to CardListActivity. onCreate must run bind, initData, handleView and nightMode
 * in that order, because each step reads what the one before it set up.
 */
package com.evvirel.iplaymtg.cardtools.hex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.common.CardListActivity;
import com.evvirel.iplaymtg.cardtools.common.SeriesListActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardStrings;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * desc: 高级搜索
 */

public class HexSearchActivity extends BaseActivity {

	@Bind(R.id.dv1)
	public View dv1;
	@Bind(R.id.dv3)
	public View dv3;
	@Bind(R.id.dv5)
	public View dv5;
	@Bind(R.id.dv6)
	public View dv6;
	@Bind(R.id.dv0)
	public View dv0;
	@Bind(2131297995)
	public View dv;
	@Bind(2131300736)
	public TextView pageTitleTv;
	@Bind(2131300719)
	public ImageView pageCancelIv;
	@Bind(2131300730)
	public ImageView pageRightIv;
	@Bind(2131300710)
	public RelativeLayout page;
	@Bind(R.id.rule_ll)
	public LinearLayout ruleLl;
	@Bind(R.id.ruleField)
	public EditText ruleField;
	@Bind(R.id.nameField)
	public EditText nameField;
	@Bind(R.id.nameLabel)
	public TextView nameLabel;
	@Bind(R.id.color_all_tv)
	public TextView colorAllTv;
	@Bind(R.id.color_only_tv)
	public TextView colorOnlyTv;
	@Bind(R.id.blueCard)
	public ImageButton blueCard;
	@Bind(R.id.greenCard)
	public ImageButton greenCard;
	@Bind(R.id.blackCard)
	public ImageButton blackCard;
	@Bind(R.id.whiteCard)
	public ImageButton whiteCard;
	@Bind(R.id.redCard)
	public ImageButton redCard;
	@Bind(R.id.UncolorCard)
	public ImageButton UncolorCard;
	@Bind(R.id.search_button)
	public TextView searchButton;
	@Bind(R.id.colorLabel)
	public TextView colorLabel;
	@Bind(R.id.name_rl)
	public RelativeLayout nameRl;
	@Bind(R.id.rule_logo)
	public ImageView ruleLogo;
	@Bind(R.id.search_logo)
	public ImageView searchLogo;
	@Bind(R.id.ruleLabel)
	public TextView ruleLabel;
	@Bind(R.id.collect_card_ll)
	public LinearLayout collectCardLl;
	@Bind(R.id.dv4)
	public View dv4;
	@Bind(R.id.card_tag_tl)
	public TagLayout cardTagTl;
	@Bind(R.id.collect_tag_label)
	public TextView collectTagLabel;
	@Bind(R.id.dv2)
	public View dv2;
	@Bind(R.id.rule_rl)
	public RelativeLayout ruleRl;
	@Bind(R.id.name_delete_iv)
	public ImageView nameDeleteIv;
	@Bind(R.id.rule_delete_iv)
	public ImageView ruleDeleteIv;
	/**
	 * Rebuilt on each search as parallel lists: the value at index i belongs to the key at index
	 * i, and CardListActivity receives them as the keys and values extras.
	 */
	private ArrayList<String> keyList;
	private ArrayList<String> valueList;
	private SharedPreferences prefs;
	private Context context;
	private int screenWidth;
	/**
	 * Selected option strings per filter id. Ids 1 to 4 come from the grids built by setFilter,
	 * and id 5 holds the colour button tags. A list is created on the first click for its id, so
	 * an untouched filter has no entry and readers check for null.
	 */
	private Map<Integer, ArrayList<String>> selectedByFilter;
	private String[] mainTypeOptions;
	private String[] rarityOptions;
	private String[] manaOptions;
	private String[] formatOptions;
	/**
	 * Option labels per grid filter id. filterTitles is indexed by id minus one, so the ids (1
	 * mana, 2 rarity, 3 main type, 4 format) must stay in step with the title order set in
	 * initData.
	 */
	private Map<Integer, String[]> filterOptions;
	private String[] filterTitles;
	/**
	 * Nonzero when the screen is opened for a series; it switches the page title and adds a series
	 * key to the search.
	 */
	private int seriesId = 0;
	private int deckId;
	private int rarityFilterId = 2;
	private int manaFilterId = 1;
	private int mainTypeFilterId = 3;
	private int formatFilterId = 4;
	/**
	 * Has no entry in filterOptions and no grid; it is only the key under which the colour buttons
	 * store their tags.
	 */
	private int tagFilterId = 5;
	private InputMethodManager inputMethodManager;
	/**
	 * setFilter is called for ids 1 through ruleCount, so this must not exceed the number of
	 * filterTitles and filterOptions entries.
	 */
	private int ruleCount = 4;

	private boolean colorOnly = false;
	private boolean colorAll = false;
	private boolean nightMode;
	private int isCollect;
	private ArrayList<String> tags;
	private CardTagThemeAdapter tagAdapter;
	/**
	 * Empty means no collection tag is chosen. It is compared with equals and TextUtils.isEmpty,
	 * so it must never be null.
	 */
	private String selectedTag = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magic_search_layout);
		// Must run after setContentView, so the views exist, and before initData and handleView,
		// which read the bound fields.
		ButterKnife.bind(this);
		initData();
		handleView();
		nightMode();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Reads the launch extras and builds the option tables. Without extras, seriesId, deckId and
	 * isCollect stay 0 and tags stays null.
	 */
	private void initData() {
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			seriesId = bd.getInt("sid", 0);
			deckId = bd.getInt("deckId", 0);
			isCollect = bd.getInt("isCollect", 0);
			// tags stays null when the extra is missing; it is later handed to CardTagThemeAdapter
			// and indexed in the tag click listener.
			tags = bd.getStringArrayList("tags");
		}
		context = this;
		screenWidth = ScreenUtils.getWindowWidth(this);
		prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		context = this;
		prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		// nightMode is read once here, so a change to the preference takes effect only when the
		// screen is created again.
		nightMode = prefs.getBoolean("isNight", false);

		selectedByFilter = new HashMap<>();
		mainTypeOptions = new String[]{getString(R.string.troops),
				getString(R.string.permanent_objects), getString(R.string.basic_tactics),
				getString(R.string.quick_tactical), getString(R.string.nature),
				getString(R.string.resouce), getString(R.string.disaster), getString(R.string.hero)
		};
		rarityOptions = new String[]{getString(R.string.legend),
				getString(R.string.rarity), getString(R.string.fine), getString(R.string.normal), getString(R.string.ramification)
		};
		// 7+ is only a display label: joinSelected drops it, and the search sends a separate
		// manaMore key for it instead.
		manaOptions = new String[]{
				"0", "1", "2", "3", "4", "5", "6", "7+"
		};
		formatOptions = new String[]{
				"PVP", "PVE"
		};
		filterTitles = new String[]{getString(R.string.search_mana), getString(R.string.search_rarity),
				getString(R.string.search_type), getString(R.string.search_format)};
		filterOptions = new HashMap<>();
		filterOptions.put(rarityFilterId, rarityOptions);
		filterOptions.put(manaFilterId, manaOptions);
		filterOptions.put(mainTypeFilterId, mainTypeOptions);
		filterOptions.put(formatFilterId, formatOptions);
	}

	/**
	 * desc: 处理页面view
	 */
	private void handleView() {
		// Relies on initData having run, since context, screenWidth, nightMode, filterOptions and
		// tags are all read below. The manager is stored for the selectCard listeners, which hide
		// the keyboard.
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only when there is no series id is the right icon made visible here, giving the user
		// access to the series list.
		if (seriesId != 0) {
			pageTitleTv.setText(R.string.series_filter);
		} else {
			pageTitleTv.setText(R.string.card_select_title);
			pageRightIv.setVisibility(View.VISIBLE);
		}
		pageRightIv.setImageResource(R.drawable.nav_serise_icon);
		pageRightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击跳转到系列筛选页
				Intent intent = new Intent(context, SeriesListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("game", "hex");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		nameField.setHint(R.string.input_deck_name_like_mrdk);
		ruleField.setHint(R.string.input_rule_name_like_xk);
		colorOnlyTv.setText(R.string.no_about_no_selecte);
		colorAllTv.setText(R.string.about_all_have_selecte);
		//事件处理
		nameDeleteIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameField.setText("");
			}
		});
		ruleDeleteIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ruleField.setText("");
			}
		});
		colorOnlyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// colorOnly holds the state from before this tap. If it is on, the chip goes back
				// to its unselected look for the current mode; if it is off, the chip gets the
				// blue background and white text. The flag flips last.
				if (colorOnly) {
					if (nightMode) {
						v.setBackgroundResource(R.drawable.full_787878_solid);
					} else {
						v.setBackgroundResource(R.drawable.full_ecf1f5_solid);
					}
					colorOnlyTv.setTextColor(context.getResources().getColor(nightMode ? R.color.night_title_color : R.color.color_4a));
				} else {
					v.setBackgroundResource(R.drawable.full_3866bb_solid);
					colorOnlyTv.setTextColor(context.getResources().getColor(R.color.color_ff));
				}
				colorOnly = !colorOnly;
			}
		});
		// Same toggle pattern as colorOnlyTv, driving colorAll. Neither toggle calls
		// updateSearchButton, and handleFilterInput does not read either flag, so toggling them
		// alone leaves the button state unchanged.
		colorAllTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (colorAll) {
					if (nightMode) {
						v.setBackgroundResource(R.drawable.full_787878_solid);
					} else {
						v.setBackgroundResource(R.drawable.full_ecf1f5_solid);
					}
					colorAllTv.setTextColor(context.getResources().getColor(nightMode ? R.color.night_title_color : R.color.color_4a));
				} else {
					v.setBackgroundResource(R.drawable.full_3866bb_solid);
					colorAllTv.setTextColor(context.getResources().getColor(R.color.color_ff));
				}
				colorAll = !colorAll;
			}
		});
		pageCancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing entered, handleFilterInput returns false and no screen opens; the
				// call also refreshes the delete icons.
				if (!handleFilterInput()) {
					return;
				}
				keyList = new ArrayList<>();
				valueList = new ArrayList<>();
				// The sub-type field exists only inside the main type row built by setFilter, and
				// it is found here through its "subType" tag.
				EditText subTypeField = (EditText) ruleLl.findViewWithTag("subType");
				String chType = subTypeField.getText().toString().trim();
				Bundle bd = new Bundle();
				bd.putInt("deckId", deckId);
				if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
					keyList.add("name");
					valueList.add(nameField.getText().toString().trim());
				}
				if (!TextUtils.isEmpty(ruleField.getText().toString().trim())) {
					keyList.add("rule");
					valueList.add(ruleField.getText().toString().trim());
				}
				if (!TextUtils.isEmpty(selectedTag)) {
					keyList.add("tag");
					valueList.add(selectedTag);
				}
				if (colorOnly) {
					keyList.add("colorOnly");
					valueList.add("1");
				}
				if (colorAll) {
					keyList.add("colorAll");
					valueList.add("1");

				}
				// Mana example: selecting 2, 7+ and 0 in that order sends manaMore=7 and
				// manaNormal="2,0,". Selecting only 7+ sends manaMore=7 with an empty manaNormal.
				if (selectedByFilter.get(manaFilterId) != null && selectedByFilter.get(manaFilterId).size() > 0) {
					if (selectedByFilter.get(manaFilterId).contains("7+")) {
						keyList.add("manaMore");
						valueList.add("7");
					}
					keyList.add("manaNormal");
					valueList.add(joinSelected(manaFilterId));
				}
				// Each colour button tag becomes its own key with value 1. For example, pressing
				// the buttons tagged d and then b adds d=1 and b=1.
				if (selectedByFilter.get(tagFilterId) != null && selectedByFilter.get(tagFilterId).size() > 0) {
					for (String tag : selectedByFilter.get(tagFilterId)) {
						if (TextUtils.isEmpty(tag)) {
							continue;
						}
						keyList.add(tag);
						valueList.add("1");
					}
				}
				if (!TextUtils.isEmpty(chType)) {
					keyList.add("subType");
					valueList.add(chType);
				}
				if (selectedByFilter.get(mainTypeFilterId) != null && selectedByFilter.get(mainTypeFilterId).size() > 0) {
					keyList.add("mainType");
					valueList.add(joinSelected(mainTypeFilterId));
				}
				if (selectedByFilter.get(rarityFilterId) != null && selectedByFilter.get(rarityFilterId).size() > 0) {
					keyList.add("rarity");
					valueList.add(joinSelected(rarityFilterId));
				}
				if (seriesId != 0) {
					keyList.add("series");
					valueList.add(seriesId + "");
				}
				// Formats work the same way: a selected PVP adds the key PVP with value 1 rather
				// than a single format key.
				if (selectedByFilter.get(formatFilterId) != null && selectedByFilter.get(formatFilterId).size() > 0) {
					for (String format : selectedByFilter.get(formatFilterId)) {
						if (TextUtils.isEmpty(format)) {
							continue;
						}
						keyList.add(format);
						valueList.add("1");
					}
				}
				bd.putInt("isCollect", isCollect);
				bd.putBoolean("isSearch", true);
				bd.putStringArrayList("keys", keyList);
				bd.putStringArrayList("values", valueList);
				bd.putString("gameStr", "hex");
				Intent intent = new Intent(context, CardListActivity.class);
				intent.putExtras(bd);
				startActivity(intent);
			}
		});
		// Called after setOnClickListener, which makes the view clickable, so the button starts
		// disabled until updateSearchButton enables it.
		searchButton.setClickable(false);
		nameField.addTextChangedListener(searchWatcher);
		ruleField.addTextChangedListener(searchWatcher);

		// Adds the grid rows for filter ids 1 to 4 in order; the main type row also carries the
		// sub-type field.
		for (int i = 1; i <= ruleCount; i++) {
			ruleLl.addView(setFilter(i));
		}
		// Each colour button's tag is the string stored in selectedByFilter under tagFilterId and
		// later sent as a search key.
		blueCard.setTag("d");
		greenCard.setTag("s");
		blackCard.setTag("b");
		whiteCard.setTag("r");
		redCard.setTag("w");
		UncolorCard.setTag("c");
		blueCard.setImageResource(R.drawable.nav_hex_d);
		greenCard.setImageResource(R.drawable.nav_hex_s);
		blackCard.setImageResource(R.drawable.nav_hex_b);
		whiteCard.setImageResource(R.drawable.nav_hex_r);
		redCard.setImageResource(R.drawable.nav_hex_w);
		UncolorCard.setImageResource(R.drawable.nav_hex_a);
		// selectCard dims each button to mark it unselected and attaches its toggle listener.
		selectCard(blueCard);
		selectCard(greenCard);
		selectCard(blackCard);
		selectCard(whiteCard);
		selectCard(redCard);
		selectCard(UncolorCard);

		// Position -1 marks that no tag is selected, matching the empty selectedTag.
		tagAdapter = new CardTagThemeAdapter(this, tags);
		tagAdapter.setSelectedPosition(-1);
		cardTagTl.setAdapter(tagAdapter);
		cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Tapping the tag that is already chosen clears the choice, while tapping another
				// replaces it, so at most one tag is selected at a time.
				if (selectedTag.equals(tags.get(position))) {
					tagAdapter.setSelectedPosition(-1);
					selectedTag = "";
				} else {
					selectedTag = tags.get(position);
					tagAdapter.setSelectedPosition(position);
				}
				tagAdapter.notifyDataSetChanged();
				updateSearchButton();
			}
		});
		// The collection tag section is made visible only for collection searches that have more
		// than one tag.
		if (isCollect == 1 && tagAdapter.getCount() > 1) {
			collectCardLl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * desc: 处理夜间模式
	 */
	private void nightMode() {
		// Runs last so its night colours override those set in handleView. In day mode nothing
		// changes and the layout's own colours remain.
		if (nightMode) {
			dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv5.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv6.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			pageCancelIv.setImageResource(R.drawable.new_night_back);
			searchLogo.setImageResource(R.drawable.nav_editpen_blue_night);
			ruleLogo.setImageResource(R.drawable.nav_editpen_blue_night);
			nameLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
			collectTagLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
			ruleLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
			pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			colorLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
			colorOnlyTv.setBackgroundResource(R.drawable.full_787878_solid);
			colorAllTv.setBackgroundResource(R.drawable.full_787878_solid);
			pageRightIv.setImageResource(R.drawable.nav_serise_icon_night);
			nameRl.setBackgroundResource(R.drawable.full_787878_solid);
			ruleRl.setBackgroundResource(R.drawable.full_787878_solid);
			colorAllTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			colorOnlyTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
		}
	}

	/**
	 * desc:设置筛选view
	 */
	private View setFilter(int index) {
		// Inflates one filter row for the given id, with a title, dividers and a grid of toggle
		// chips four to a line. Each chip is a quarter of the screen width minus 48dp; for
		// example, 1080px at 3x density gives (1080-144)/4 = 234px.
		View filterView = LayoutInflater.from(context).inflate(R.layout.rule_item_layout, null);
		View dv1 = filterView.findViewById(R.id.filter_dv1);
		View dv2 = filterView.findViewById(R.id.filter_dv2);
		TextView ruleTitleView = (TextView) filterView.findViewById(R.id.rule_title);
		LinearLayout ruleSelectionLl = (LinearLayout) filterView.findViewById(R.id.rule_selection_ll);
		RelativeLayout ruleItemLl = (RelativeLayout) filterView.findViewById(R.id.rule_item_ll);
		LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 48)) / 4, ScreenUtils.dip2px(context, 30));
		textLp.setMargins(ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3));
		// Only the main type row gets the sub-type search box. It is placed below the row's second
		// divider, and the chip area is moved beneath it.
		if (index == mainTypeFilterId) {
			View searchItem = LayoutInflater.from(context).inflate(R.layout.frame_search_item, null);
			EditText chTypeNameField = (EditText) searchItem.findViewById(R.id.nameField);
			// This tag lets the search button and handleFilterInput find the field through
			// ruleLl.findViewWithTag.
			chTypeNameField.setTag("subType");
			if (nightMode) {
				searchItem.findViewById(R.id.rule_rl).setBackgroundResource(R.drawable.full_787878_solid);
				((ImageView) searchItem.findViewById(R.id.search_logo)).setImageResource(R.drawable.nav_editpen_blue_night);
				chTypeNameField.setTextColor(context.getResources().getColor(R.color.night_title_color));
				chTypeNameField.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
			}
			chTypeNameField.setHint(R.string.input_child_type);
			chTypeNameField.addTextChangedListener(searchWatcher);
			searchItem.findViewById(R.id.name_delete_iv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((EditText) ruleLl.findViewWithTag("subType")).setText("");
				}
			});
			// handleFilterInput looks this icon up by its tag, to show it only while the sub-type
			// field has text.
			searchItem.findViewById(R.id.name_delete_iv).setTag("subTypeDelete");
			RelativeLayout.LayoutParams searchItemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			searchItemParams.addRule(RelativeLayout.BELOW, R.id.filter_dv2);
			searchItem.setLayoutParams(searchItemParams);

			RelativeLayout.LayoutParams ruleSelectionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ruleSelectionParams.addRule(RelativeLayout.BELOW, R.id.search_item);
			ruleItemLl.addView(searchItem);
			ruleSelectionLl.setLayoutParams(ruleSelectionParams);
			ruleSelectionLl.setPadding(ScreenUtils.dip2px(context, 12), 0, ScreenUtils.dip2px(context, 12), ScreenUtils.dip2px(context, 10));
		}
		LinearLayout ll = null;
		// i % 4 == 0 starts a new horizontal line. So 8 mana options make two full lines, 5 rarity
		// options make lines of 4 and 1, and 2 formats make one line.
		for (int i = 0; i < filterOptions.get(index).length; i++) {
			if (i % 4 == 0) {
				ll = new LinearLayout(context);
				LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setLayoutParams(lineLp);
				ruleSelectionLl.addView(ll);
			}
			TextView tv = new TextView(context);
			// The filter id is stored under tag_first so the shared click logic knows which list
			// to update; the plain tag holds the option text.
			tv.setTag(R.id.tag_first, index);
			tv.setTag(filterOptions.get(index)[i]);
			tv.setText(filterOptions.get(index)[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(textLp);
			if (nightMode) {
				tv.setTextColor(context.getResources().getColor(R.color.night_title_color));
				tv.setBackgroundResource(R.drawable.full_787878_solid);
			} else {
				tv.setTextColor(context.getResources().getColor(R.color.color_4a));
				tv.setBackgroundResource(R.drawable.full_ecf1f5_solid);
			}

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int typeIndex = (Integer) v.getTag(R.id.tag_first);
					ArrayList<String> selectedList = selectedByFilter.get(typeIndex);
					if (selectedList == null) {
						selectedList = new ArrayList<>();
						selectedByFilter.put(typeIndex, selectedList);
					}
					TextView tv = (TextView) v;
					String selectCategory = tv.getText().toString().trim();
					// Rarity labels are normalised before they are compared and stored, so the
					// list holds the normalised form that joinSelected later sends.
					if (typeIndex == rarityFilterId) {
						selectCategory = CardStrings.normalizeRarityName(selectCategory);
					}
					// Searches the list for the label. If it is found, this tap deselects it;
					// otherwise the label is appended. Each label therefore appears at most once,
					// and selection order is kept.
					int select = -1;
					for (int i = 0; i < selectedList.size(); i++) {
						if (selectCategory.equals(selectedList.get(i))) {
							select = i;
							break;
						}
					}
					if (select >= 0) {
						if (nightMode) {
							tv.setTextColor(context.getResources().getColor(R.color.night_text_color));
							v.setBackgroundResource(R.drawable.full_787878_solid);
						} else {
							v.setBackgroundResource(R.drawable.full_ecf1f5_solid);
							tv.setTextColor(context.getResources().getColor(R.color.color_4a));
						}
						selectedList.remove(select);
					} else {
						if (nightMode) {
							tv.setTextColor(context.getResources().getColor(R.color.second_title_color));
						} else {
							tv.setTextColor(context.getResources().getColor(R.color.color_ff));
						}
						v.setBackgroundResource(R.drawable.full_3866bb_solid);
						selectedList.add(selectCategory);
					}
					updateSearchButton();
				}
			});
			ll.addView(tv);
		}

		// index - 1 maps filter ids 1 to 4 onto the four entries of filterTitles.
		ruleTitleView.setText(filterTitles[index - 1]);

		if (nightMode) {
			ruleTitleView.setTextColor(context.getResources().getColor(R.color.night_text_color));
			dv1.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
			dv2.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
		}
		return filterView;
	}

	/**
	 * Returns true when any filter list is non-empty, when the name, rule or sub-type text is
	 * non-blank, or when a collection tag is chosen. It also shows each text field's delete icon
	 * only while that field has non-blank text, which is why it runs on every change.
	 */
	private boolean handleFilterInput() {
		boolean hasValue = false;
		for (Map.Entry<Integer, ArrayList<String>> entry : selectedByFilter.entrySet()) {
			// Lists emptied by deselection stay in the map, so size rather than presence decides.
			if (entry.getValue().size() > 0) {
				hasValue = true;
			}
		}
		if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
			nameDeleteIv.setVisibility(View.VISIBLE);
			hasValue = true;
		} else {
			nameDeleteIv.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(selectedTag)) {
			hasValue = true;
		}
		if (!TextUtils.isEmpty(ruleField.getText().toString().trim())) {
			ruleDeleteIv.setVisibility(View.VISIBLE);
			hasValue = true;
		} else {
			ruleDeleteIv.setVisibility(View.GONE);
		}
		EditText subTypeField = (EditText) ruleLl.findViewWithTag("subType");
		if (subTypeField != null && !TextUtils.isEmpty(subTypeField.getText().toString().trim())) {
			ruleLl.findViewWithTag("subTypeDelete").setVisibility(View.VISIBLE);
			hasValue = true;
		} else {
			// Requires the main type row to be in ruleLl, which handleView adds during onCreate.
			ruleLl.findViewWithTag("subTypeDelete").setVisibility(View.GONE);
		}
		return hasValue;
	}

	/**
	 * Joins the selected values for a filter id, with a comma after each one and blanks, x and 7+
	 * skipped. For example, rarity selections A and B give "A,B,". The list for the id must exist,
	 * because a missing entry is not handled here.
	 */
	private String joinSelected(int first) {
		StringBuilder stringBuilder = new StringBuilder();
		ArrayList<String> selectedList = selectedByFilter.get(first);
		for (String val : selectedList) {
			if (TextUtils.isEmpty(val)) {
				continue;
			}
			if (val.equals("x")) {
				continue;
			}
			if (val.equals("7+")) {
				continue;
			}
			stringBuilder.append(val).append(",");
		}
		return stringBuilder.toString();
	}

	/**
	 * desc: 筛选条件有值时，搜索按钮可点击并高亮显示
	 */
	private void updateSearchButton() {
		// An enabled button is drawn at 0.9 alpha and a disabled one at 0.6.
		if (handleFilterInput()) {
			searchButton.setClickable(true);
			searchButton.setAlpha(0.9f);
		} else {
			searchButton.setClickable(false);
			searchButton.setAlpha(0.6f);
		}
	}

	/**
	 * Shared by the name, rule and sub-type fields. Only onTextChanged acts, re-evaluating the
	 * button after each edit.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			updateSearchButton();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};


	/**
	 * Alpha 0.6 means unselected and 1 means selected. Each tap toggles the button's tag in or out
	 * of the tagFilterId list, the same way the grid chips work.
	 */
	private void selectCard(ImageButton v) {
		v.setAlpha(0.6f);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the soft keyboard that any of the text fields may have left open.
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				ArrayList<String> selectedList = selectedByFilter.get(tagFilterId);
				if (selectedList == null) {
					selectedList = new ArrayList<>();
					selectedByFilter.put(tagFilterId, selectedList);
				}
				String selectCategory = view.getTag().toString().trim();
				int select = -1;
				for (int i = 0; i < selectedList.size(); i++) {
					if (selectCategory.equals(selectedList.get(i))) {
						select = i;
						break;
					}
				}
				if (select >= 0) {
					view.setAlpha(0.6f);
					selectedList.remove(select);
				} else {
					view.setAlpha(1f);
					selectedList.add(selectCategory);
				}
				//判断高级搜索：筛选条件有值时，搜索按钮高亮显示
				updateSearchButton();
			}
		});
	}

}
