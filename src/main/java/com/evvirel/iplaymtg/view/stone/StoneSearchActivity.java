/*
 * Shows a card search filter screen and starts a result screen built from the user's choices.
 * setData runs first. It reads the launch extras, fills the option arrays and loads card package
 * names and abbreviations from the local database. setViews then builds checkbox grids from those
 * arrays, tagging each box with its array name plus index. On the search button, the boxes are
 * read back by tag into the selected lists. MyStoneCard turns them into a query string, and the
 * raw selections travel with it to one of two result activities, chosen by deckId.
 */
package com.evvirel.iplaymtg.view.stone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.IplaymtgDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoneSearchActivity extends Activity {
	private Context context;
	private Button filterButton, filterButton1;
	private TextView nameLabel, cardPackage, fac, typeLabel, rarityLabel, ruleLabel, manaLabel;
	private EditText nameField, ruleField;
	private TableLayout factionLayout, typeLayout, packageLayout, rarityLayout,manaLayout;
	/**
	 * factionList holds display labels and factionNameList holds the matching English keys at the
	 * same index. Only the keys are sent to the query. packageList comes from the database, so its
	 * length and order are known only at runtime.
	 */
	private String[] packageList, typeList, rarityList, factionList,
			factionNameList,manaValuesList;
	/**
	 * selectedPackageList receives package abbreviations looked up in map, while
	 * selectedPackageList1 receives 1-based box positions as strings. Both are rebuilt from
	 * scratch on every search click.
	 */
	private ArrayList<String> selectedPackageList, selectedPackageList1,
			selectedTypeList, selectedRarityList, selectedFactionList;
	/**
	 * Stores box indexes, not label values, so indexes 0 to 10 equal their labels and index 11
	 * stands for the ">10" box.
	 */
	private ArrayList<Integer> selectedManaValueList;
	/**
	 * faction only decides which faction box starts checked. deckFaction narrows which faction
	 * boxes exist at all.
	 */
	private String name_keywords, rule_keywords, faction, deckFaction;
	/**
	 * Zero means no deck was passed and selects the plain result screen; any other value selects
	 * the deck result screen.
	 */
	private int deckId;
	private InputMethodManager imm;
	private RelativeLayout page;
	/**
	 * Maps package name to abbreviation. A repeated name keeps the last abbreviation read, while
	 * packageList still lists the name twice.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private IplaymtgDB myDB;
	private View dv1,dv2,dv3,dv4,dv5,dv6;
	private SharedPreferences preferences;
	private boolean isNight;
	private String token;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_stone_filter);
		context = this;
		preferences = getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		token = preferences.getString("Token", "");
		myDB =  IplaymtgDB.getInstance(context);
		// setData must run before setViews, because setViews loops over the arrays that setData
		// creates.
		setData();
		setViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate has bound every view, so none of the fields used there is null. It
		// is also repeated each time the screen returns to the foreground.
		setNightState();
	}

	/**
	 * Only recolors for night mode. When isNight is false nothing changes and the colors from the
	 * layout stay.
	 */
	private void setNightState() {
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			nameField.setTextColor(Config.NIGHT_TXT_COLOR);
			nameField.setHintTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			ruleField.setTextColor(Config.NIGHT_TXT_COLOR);
			ruleField.setHintTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			nameLabel.setTextColor(Config.NIGHT_TXT_COLOR);
			cardPackage.setTextColor(Config.NIGHT_TXT_COLOR);
			fac.setTextColor(Config.NIGHT_TXT_COLOR);
			typeLabel.setTextColor(Config.NIGHT_TXT_COLOR);
			rarityLabel.setTextColor(Config.NIGHT_TXT_COLOR);
			ruleLabel.setTextColor(Config.NIGHT_TXT_COLOR);
			manaLabel.setTextColor(Config.NIGHT_TXT_COLOR);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv3.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv4.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv5.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv6.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);// 百度统计
	}

	private void setData() {
		// Without extras, every faction is listed, no box is preselected and deckId is 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			faction = bundle.getString("faction", "");
			deckFaction = bundle.getString("deckFaction", "");
			deckId = bundle.getInt("deckId", 0);
		} else {
			faction = "";
			deckFaction = "";
			deckId = 0;
		}
		packageList = getDataFrom();
		typeList = new String[] { "法术", "随从", "装备" };
		rarityList = new String[] { "基本", "普通", "稀有", "史诗", "传说" };
		// Twelve entries: indexes 0 to 10 match their labels, and index 11 is the ">10" choice.
		manaValuesList = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8","9","10",">10" };
		// With a deck faction, the list shrinks to that faction plus Neutral. For example, "Mage"
		// gives labels {法师, 中立盟军} and keys {Mage, Neutral}. "Neutral" itself, or any unrecognised
		// key, leaves only Neutral.
		if (deckFaction != null && deckFaction.length() > 0) {
			if (deckFaction.equals("Neutral")) {
				factionList = new String[] { "中立盟军" };
				factionNameList = new String[] { "Neutral" };
			} else {
				String factionName = "";
				if (deckFaction.equals("Druid")) {
					factionName = "德鲁伊";
				} else if (deckFaction.equals("Mage")) {
					factionName = "法师";
				} else if (deckFaction.equals("Hunter")) {
					factionName = "猎人";
				} else if (deckFaction.equals("Priest")) {
					factionName = "牧师";
				} else if (deckFaction.equals("Rogue")) {
					factionName = "潜行者";
				} else if (deckFaction.equals("Shaman")) {
					factionName = "萨满祭司";
				} else if (deckFaction.equals("Paladin")) {
					factionName = "圣骑士";
				} else if (deckFaction.equals("Warlock")) {
					factionName = "术士";
				} else if (deckFaction.equals("Warrior")) {
					factionName = "战士";
				}
				if (factionName.length() > 0) {
					factionList = new String[] { factionName, "中立盟军" };
					factionNameList = new String[] { deckFaction, "Neutral" };
				} else {
					factionList = new String[] { "中立盟军" };
					factionNameList = new String[] { "Neutral" };
				}
			}
		} else {
			// Labels and keys must stay in the same order, because a checked box at index i sends
			// factionNameList[i].
			factionList = new String[] { "德鲁伊", "法师", "猎人", "牧师", "潜行者",
					"萨满祭司", "圣骑士", "术士", "战士", "中立盟军" };
			factionNameList = new String[] { "Druid", "Mage", "Hunter",
					"Priest", "Rogue", "Shaman", "Paladin", "Warlock",
					"Warrior", "Neutral" };
		}
		// Created empty here so the click handler can clear and refill the same list objects each
		// time.
		selectedPackageList = new ArrayList<String>();
		selectedPackageList1 = new ArrayList<String>();
		selectedFactionList = new ArrayList<String>();
		selectedTypeList = new ArrayList<String>();
		selectedManaValueList = new ArrayList<Integer>();
		selectedRarityList = new ArrayList<String>();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);// 百度统计
	}

	private void setViews() {
		page = (RelativeLayout) findViewById(R.id.page);
		nameLabel=(TextView) findViewById(R.id.nameLabel);
		cardPackage=(TextView) findViewById(R.id.cardPackage);
		fac=(TextView) findViewById(R.id.faction);
		typeLabel =(TextView) findViewById(R.id.typeLabel);
		rarityLabel=(TextView) findViewById(R.id.rarityLabel);
		ruleLabel=(TextView) findViewById(R.id.ruleLabel);
		manaLabel=(TextView) findViewById(R.id.manaLabel);
		dv1=findViewById(R.id.filter_dv1);
		dv2=findViewById(R.id.filter_dv2);
		dv3=findViewById(R.id.filter_dv3);
		dv4=findViewById(R.id.filter_dv4);
		dv5=findViewById(R.id.filter_dv5);
		dv6=findViewById(R.id.filter_dv6);
		TextView cardSearch = (TextView) findViewById(R.id.cardSearch);
		Font.SetTextTypeFace(this, cardSearch, "zzgfylhgz");
		ImageView cancel = (ImageView)this.findViewById(R.id.stone_selcet_page_cancel_iv);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 搜索按钮
		filterButton = (Button) findViewById(R.id.filterButton);
		// Rebuilds every selection from the current checkbox states, so unchecking a box and
		// searching again drops it.
		filterButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// 百度统计
				StatService.onEvent(context, "103", "pass", 1);
				selectedManaValueList.clear();
				for (int i = 0; i < manaValuesList.length; i++) {
					// The tag string must match the one set in setViews exactly. For example, box
					// 4 is found as "manaValuesList4".
					CheckBox cb = (CheckBox) manaLayout.findViewWithTag("manaValuesList" + i);
					if (cb.isChecked()) {
						selectedManaValueList.add(i);
					}
				}
				// Trimmed, so input made only of spaces becomes an empty keyword.
				name_keywords = nameField.getText().toString().trim();
				rule_keywords = ruleField.getText().toString().trim();
				selectedFactionList.clear();
				for (int i = 0; i < factionList.length; i++) {
					CheckBox cb = (CheckBox) factionLayout
							.findViewWithTag("factionList" + i);
					if (cb.isChecked()) {
						// Adds the English key, not the label shown on the box.
						selectedFactionList.add(factionNameList[i]);
					}
				}
				selectedTypeList.clear();
				for (int i = 0; i < typeList.length; i++) {
					CheckBox cb = (CheckBox) typeLayout
							.findViewWithTag("typeList" + i);
					if (cb.isChecked()) {
						selectedTypeList.add(typeList[i]);
					}
				}
				selectedPackageList.clear();
				selectedPackageList1.clear();
				for (int i = 0; i < packageList.length; i++) {
					CheckBox cb = (CheckBox) packageLayout
							.findViewWithTag("packageList" + i);
					if (cb.isChecked()) {
						// Turns the visible package name into its abbreviation through map, which
						// getDataFrom filled.
						selectedPackageList.add(map.get(packageList[i]));
						// Position is 1-based: checking the third package box adds "3".
						selectedPackageList1.add(String.valueOf(i + 1));
					}
				}
				selectedRarityList.clear();
				for (int i = 0; i < rarityList.length; i++) {
					CheckBox cb = (CheckBox) rarityLayout
							.findViewWithTag("rarityList" + i);
					if (cb.isChecked()) {
						selectedRarityList.add(rarityList[i]);
					}
				}
				//--------- 从本地读取结果
				MyStoneCard card = new MyStoneCard(context);
				// The query string is built here from every current selection. The selections are
				// also sent as raw values below for the result screen.
				String sql = card.getQuery(name_keywords,
						selectedFactionList, selectedPackageList,
						selectedTypeList, selectedRarityList, rule_keywords,selectedManaValueList);
				// 弹出结果
				Bundle bundle = new Bundle();
				bundle.putString("sql", sql);
				// Sent to both result screens, including the zero that marks no deck.
				bundle.putInt("deckId", deckId);
				bundle.putString("name_keywords", name_keywords);
				bundle.putString("rule_keywords", rule_keywords);
				bundle.putStringArrayList("selectedFactionList",
						selectedFactionList);
				bundle.putStringArrayList("selectedPackageList",
						selectedPackageList1);
				bundle.putStringArrayList("selectedPackageNameList",
						selectedPackageList);
				bundle.putStringArrayList("selectedTypeList",
						selectedTypeList);
				bundle.putStringArrayList("selectedRarityList",
						selectedRarityList);
				bundle.putIntegerArrayList("selectedManaValueList",
						selectedManaValueList);
				bundle.putBoolean("show", true);
				Intent intent;
				// A nonzero deckId opens the deck variant of the results, so cards can be viewed
				// against that deck.
				if (deckId != 0) {
					// 本地结果界面（方案内容）
					intent = new Intent(context,
							StoneSearchResultForDeckActivity.class);
				} else {
					// 本地结果界面
					intent = new Intent(context,
							StoneSearchResultActivity.class);
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Bound after the button listener is attached. This is fine because the listener only
		// reads these fields when clicked, after setViews has finished.
		nameField = (EditText) findViewById(R.id.nameField);
		ruleField = (EditText) findViewById(R.id.ruleField);
		factionLayout = (TableLayout) findViewById(R.id.factionBoxes);
		typeLayout = (TableLayout) findViewById(R.id.typeBoxes);
		rarityLayout = (TableLayout) findViewById(R.id.rarityBoxes);
		manaLayout = (TableLayout) findViewById(R.id.manaValueBoxes);
		packageLayout = (TableLayout) findViewById(R.id.packageBoxes);
		// One row object is reused across all five grids. A row is added to its table when it
		// reaches three boxes, and again after each loop if it holds any. For example, ten
		// factions give rows of 3, 3, 3 and 1.
		TableRow row = new TableRow(context);
		for (int i = 0; i < factionList.length; i++) {
			if (row.getChildCount() == 3) {
				factionLayout.addView(row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				row = new TableRow(context);
			}
			CheckBox cb = new CheckBox(this);
			cb.setTextColor(Color.rgb(83, 83, 83));
			cb.setText(factionList[i]);
			cb.setTag("factionList" + i);
			// Preselects the faction passed in the extras by comparing its English key, and shows
			// the checked drawable to match.
			if (factionNameList[i].equals(faction)) {
				cb.setChecked(true);
				cb.setButtonDrawable(R.drawable.checked);
			} else {
				cb.setChecked(false);
				cb.setButtonDrawable(R.drawable.unchecked);
			}

			// The default button image is replaced, so each state change must swap the drawable by
			// hand. Every toggle also hides the soft keyboard left open by the text fields.
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
					if (arg1) {
						arg0.setButtonDrawable(R.drawable.checked);
					} else {
						arg0.setButtonDrawable(R.drawable.unchecked);
					}
				}
			});
			row.addView(cb);
		}
		// Adds the last partly filled row, then starts a fresh one so faction boxes don't spill
		// into the package grid.
		if (row.getChildCount() > 0) {
			factionLayout.addView(row, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			row = new TableRow(context);
		}
		for (int i = 0; i < packageList.length; i++) {
			if (row.getChildCount() == 3) {
				packageLayout.addView(row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				row = new TableRow(context);
			}
			CheckBox cb = new CheckBox(context);			
			// Package, type, rarity and mana boxes take the night hint color when night mode is
			// on, and grey otherwise.
			if (isNight) {
				cb.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}else {
				cb.setTextColor(Color.rgb(83, 83, 83));
			}
			cb.setText(packageList[i]);
			// The index in this tag is the box's position in packageList, which the click handler
			// turns into the 1-based position.
			cb.setTag("packageList" + i);
			cb.setButtonDrawable(R.drawable.unchecked);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
					if (arg1) {
						arg0.setButtonDrawable(R.drawable.checked);
					} else {
						arg0.setButtonDrawable(R.drawable.unchecked);
					}
				}
			});
			row.addView(cb);
		}
		if (row.getChildCount() > 0) {
			packageLayout.addView(row, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			row = new TableRow(context);
		}
		for (int i = 0; i < typeList.length; i++) {
			if (row.getChildCount() == 3) {
				typeLayout.addView(row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				row = new TableRow(context);
			}
			CheckBox cb = new CheckBox(context);
			
			if (isNight) {
				cb.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}else {
				cb.setTextColor(Color.rgb(83, 83, 83));
			}
			cb.setText(typeList[i]);
			cb.setTag("typeList" + i);
			cb.setButtonDrawable(R.drawable.unchecked);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
					if (arg1) {
						arg0.setButtonDrawable(R.drawable.checked);
					} else {
						arg0.setButtonDrawable(R.drawable.unchecked);
					}
				}
			});
			row.addView(cb);
		}
		if (row.getChildCount() > 0) {
			typeLayout.addView(row, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			row = new TableRow(context);
		}
		for (int i = 0; i < rarityList.length; i++) {
			if (row.getChildCount() == 3) {
				rarityLayout.addView(row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				row = new TableRow(context);
			}
			CheckBox cb = new CheckBox(this);
			if (isNight) {
				cb.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}else {
				cb.setTextColor(Color.rgb(83, 83, 83));
			}
			cb.setText(rarityList[i]);
			cb.setTag("rarityList" + i);
			cb.setButtonDrawable(R.drawable.unchecked);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
					if (arg1) {
						arg0.setButtonDrawable(R.drawable.checked);
					} else {
						arg0.setButtonDrawable(R.drawable.unchecked);
					}
				}
			});
			row.addView(cb);
		}
		if (row.getChildCount() > 0) {
			rarityLayout.addView(row, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			row = new TableRow(context);
		}
		// Twelve mana boxes fill exactly four rows of three. The fourth row is still waiting when
		// the loop ends and is added below.
		for (int i = 0; i < manaValuesList.length; i++) {
			if (row.getChildCount() == 3) {
				manaLayout.addView(row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				row = new TableRow(context);
			}
			CheckBox cb = new CheckBox(this);
			if (isNight) {
				cb.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}else {
				cb.setTextColor(Color.rgb(83, 83, 83));
			}
			cb.setText(manaValuesList[i]);
			cb.setTag("manaValuesList" + i);
			cb.setButtonDrawable(R.drawable.unchecked);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
					if (arg1) {
						arg0.setButtonDrawable(R.drawable.checked);
					} else {
						arg0.setButtonDrawable(R.drawable.unchecked);
					}
				}
			});
			row.addView(cb);
		}
		// Last grid, so no new row is created afterwards.
		if (row.getChildCount() > 0) {
			manaLayout.addView(row, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 取得数据库里的炉石卡包数据
	 * 
	 * @return 炉石卡包数组
	 */
	private String[] getDataFrom() {
		// Reads every row of the package table with no filter or ordering. The box order is
		// whatever order the database returns.
		Cursor c = myDB.db.query("stone_package", new String[]{"name","abbr"},
				null, null, null, null, null);
		List<String> list = new ArrayList<String>();
		while (c.moveToNext()) {
			// Each name goes both into the list that becomes the box labels and into map as the
			// key for its abbreviation.
			list.add(c.getString(c.getColumnIndex("name")));
			map.put(c.getString(c.getColumnIndex("name")),
					c.getString(c.getColumnIndex("abbr")));
		}
		// Closed before returning, once all rows have been copied out.
		c.close();
		// Copied into an array in cursor order, so a package's position here fixes its box tag and
		// the 1-based index sent with a search.
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i);
		}
		return names;
	}
}
