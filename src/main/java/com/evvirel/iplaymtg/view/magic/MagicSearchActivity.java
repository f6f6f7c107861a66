/*
 * Builds a card-search filter screen and turns the user's choices into a query for a result
 * screen. onCreate reads night mode from shared preferences and the set, format and deck id from
 * the intent. setData then fills the label arrays before setViews builds the widgets that depend
 * on them. Set, type, rarity, mana and format checkboxes are created in code and tagged with their
 * array name plus index. The filter button finds them again by those tags, passes the checked
 * entries to MyMagicCard.getQuery, and sends the SQL and raw selections to a result activity
 * chosen by deckId.
 */
package com.evvirel.iplaymtg.view.magic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.tool.Font;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the widget references and selection lists shared between the setup methods and the filter
 * button's click handler.
 */
public class MagicSearchActivity extends Activity {
	private Context context;
	private SharedPreferences preferences;
	private RelativeLayout page;
	/**
	 * The color toggles keep their on/off state in each view's selected flag, not in a field.
	 */
	private ImageButton blueButton, UncolorCard, greenButton, blackButton,
			whiteButton, redButton;
	private CheckBox colorCheckBox;
	private Button filterButton, filterButton1;
	private EditText nameField, ruleField, subtypeField;
	/**
	 * format is the format fixed by the caller, and is empty when there is none. format_select is
	 * whichever format box is checked at filter time, and it keeps its previous value if no box is
	 * checked.
	 */
	private String name, token, rule_keywords, subType, cardSet, format, format_select;
	private TableLayout setLayout, typeLayout, rarityLayout, manaLayout,
			formatLayout;
	/**
	 * Zero means no deck, and the filter then opens MagicSearchResultActivity. Any other value
	 * opens MagicSearchResultForDeckActivity.
	 */
	private int deckId;
	/**
	 * Label arrays line up by index with name arrays: setList/setNameList/setIDs,
	 * rarityList/rarityNameList and formatList/formatNameList. The labels are what is shown on
	 * screen; the names are what the query and the result screen receive.
	 */
	private String setList[], setNameList[], typeList[], rarityList[],
			manaValuesList[],rarityNameList[], formatList[], formatNameList[];
	private int[] setIDs;
	private ArrayList<String> selectedSetList, selectedSetListIndex,
			selectedColorList, selectedTypeList, selectedRarityList,
			selectedSetListName;
	private ArrayList<Integer> selectedManaValueList;
	/**
	 * Set to the inverse of colorCheckBox each time the filter runs.
	 */
	private boolean containsUnselectedColor, isNight;
	private InputMethodManager imm;

	/**
	 * setData must run before setViews because the grids size themselves from the arrays it fills.
	 * Night colors are left to onStart, which runs after the views exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.frame_magic_filter);
		// 获取数据
		context = this;
		preferences = getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		token = preferences.getString("Token", "");
		// Missing keys fall back to empty strings and deck id 0. That leaves the format grid
		// unlocked, with no set preselected by name.
		Bundle bundle = getIntent().getExtras();
		cardSet = bundle.getString("cardSet", "");
		format = bundle.getString("format", "");
		deckId = bundle.getInt("deckId", 0);
		setData();
		setViews();
	}

	// 数据
	private void setData() {
		// Sets come from MyMagicSet, filtered by the caller's format. For each set, cTitle becomes
		// the visible label, name is matched against cardSet and used in the query, and id is
		// passed on to the result screen.
		MyMagicSet mms = new MyMagicSet(context);
		List<MyMagicSet> set_list = mms.getFormatSetList(format);
		setList = new String[set_list.size()];
		setNameList = new String[set_list.size()];
		setIDs = new int[set_list.size()];
		for (int i = 0; i < set_list.size(); i++) {
			setList[i] = set_list.get(i).cTitle;
			setNameList[i] = set_list.get(i).name;
		}
		// i and j always advance together, so setIDs[k] belongs to set_list.get(k), the same entry
		// as setList[k].
		for (int i = 0, j = 0; i < set_list.size(); i++, j++) {
			setIDs[j] = set_list.get(i).id;
		}
					
		typeList = new String[] { "旅法师", "生物", "法术", "瞬间", "结界", "神器", "地",
				"传奇" };
		
		rarityList = new String[] { "普通", "非普通", "稀有", "秘稀", "地" };
		rarityNameList = new String[] { "Common", "Uncommon", "Rare", "Mythic Rare", "Land" };
		// Mana boxes are read back by index, so a checked ">7" box is sent as 8, while "0" to "7"
		// send their own value.
		manaValuesList = new String[] { "0", "1", "2", "3", "4", "5", "6", "7",">7" };
		formatList = new String[] {  "T2", "摩登", "T1.5", "EDH", "T1" };
		formatNameList = new String[] {  "T2", "Modern", "T1.5", "EDH", "All" };

		// 先初始化要发送的数据
		selectedSetList = new ArrayList<String>();
		selectedSetListIndex = new ArrayList<String>();
		selectedColorList = new ArrayList<String>();
		selectedTypeList = new ArrayList<String>();
		selectedManaValueList = new ArrayList<Integer>();
		selectedRarityList = new ArrayList<String>();
	}

	/**
	 * setMainViews assigns page and imm, which setNightState and the listeners added by the later
	 * calls rely on.
	 */
	private void setViews() {
		setMainViews();
		setColorViews();
		setOtherViews();
	}

	/**
	 * Runs on every start, after onCreate. It only applies night colors and never switches views
	 * back to day colors.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		setNightState();
	}

	/**
	 * Restyles the labels, dividers and text fields that come from the layout. The checkboxes
	 * built in code get their night color when setOtherViews creates them.
	 */
	private void setNightState() {
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);

			TextView nameLabel = (TextView) findViewById(R.id.nameLabel);
			TextView colorLabel = (TextView) findViewById(R.id.colorLabel);
			TextView formatLabel = (TextView) findViewById(R.id.formatLabel);
			TextView rarityLabel = (TextView) findViewById(R.id.rarityLabel);
			TextView typeLabel = (TextView) findViewById(R.id.typeLabel);
			TextView manaLabel = (TextView) findViewById(R.id.manaLabel);
			TextView ruleLabel = (TextView) findViewById(R.id.ruleLabel);
			TextView setLabel = (TextView) findViewById(R.id.setLabel);

			View dv1 = findViewById(R.id.view2);
			View dv2 = findViewById(R.id.view3);
			View dv3 = findViewById(R.id.msg_dv4);
			View dv5 = findViewById(R.id.msg_dv5);
			View dv6 = findViewById(R.id.msg_dv6);
			View dv7 = findViewById(R.id.msg_dv7);
			View dv8 = findViewById(R.id.msg_dv8);

			nameLabel.setTextColor(Config.NIGHT_TXT_COLOR);
			colorLabel.setTextColor(Config.NIGHT_TXT_COLOR);
			formatLabel.setTextColor(Config.NIGHT_TXT_COLOR);
			rarityLabel.setTextColor(Config.NIGHT_TXT_COLOR);
			typeLabel.setTextColor(Config.NIGHT_TXT_COLOR);
			manaLabel.setTextColor(Config.NIGHT_TXT_COLOR);
			ruleLabel.setTextColor(Config.NIGHT_TXT_COLOR);
			setLabel.setTextColor(Config.NIGHT_TXT_COLOR);

			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv3.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv8.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv5.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv6.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv7.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);

			// This is the same view as colorCheckBox, looked up again by id.
			CheckBox cb = (CheckBox) findViewById(R.id.colorCheckbox);
			cb.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);

			nameField.setTextColor(Config.NIGHT_TXT_COLOR);
			nameField.setHintTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			ruleField.setTextColor(Config.NIGHT_TXT_COLOR);
			ruleField.setHintTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			subtypeField.setTextColor(Config.NIGHT_TXT_COLOR);
			subtypeField.setHintTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}
	}

	/**
	 * The StatService pause and resume calls are paired so the Baidu stats SDK can measure time
	 * spent on this screen.
	 */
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Wires the back arrow and the filter button. All the filtering work happens in the button's
	 * click handler.
	 */
	private void setMainViews() {
		page = (RelativeLayout) findViewById(R.id.page);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		TextView page_title = (TextView) findViewById(R.id.page_title);
		Font.SetTextTypeFace(MagicSearchActivity.this, page_title,
				"zzgfylhgz");
		ImageView back = (ImageView) findViewById(R.id.magic_cards_search_page_cancel_iv);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		filterButton = (Button) findViewById(R.id.filterButton);
		filterButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Logs a stats event before the selections are collected.
				StatService.onEvent(context, "085", "pass", 1);
				// 整合所有选项
				if (colorCheckBox.isChecked()) {
					containsUnselectedColor = false;
				} else {
					containsUnselectedColor = true;
				}
				// Every selection list is cleared first, so tapping filter again after returning
				// from the results does not append duplicates.
				selectedColorList.clear();
				if (blueButton.isSelected()) {
					selectedColorList.add("blue");
				}
				if (greenButton.isSelected()) {
					selectedColorList.add("green");
				}
				if (blackButton.isSelected()) {
					selectedColorList.add("black");
				}
				if (whiteButton.isSelected()) {
					selectedColorList.add("white");
				}
				if (redButton.isSelected()) {
					selectedColorList.add("red");
				}
				if (UncolorCard.isSelected()) {
					selectedColorList.add("colorless");
				}
				selectedManaValueList.clear();
				// The "manaValuesList"+i tags must match those set in setOtherViews. The index is
				// what gets stored: checking "3" and ">7" yields [3, 8].
				for (int i = 0; i < manaValuesList.length; i++) {
					CheckBox cb = (CheckBox) manaLayout
							.findViewWithTag("manaValuesList" + i);
					if (cb.isChecked()) {
						selectedManaValueList.add(i);
					}
				}
				name = nameField.getText().toString().trim();
				rule_keywords = ruleField.getText().toString().trim();
				subType = subtypeField.getText().toString().trim();
				selectedTypeList.clear();
				// Types are sent as their Chinese labels. Checking only the first box therefore
				// produces two entries, because of the extra name added below.
				for (int i = 0; i < typeList.length; i++) {
					CheckBox cb = (CheckBox) typeLayout.findViewWithTag("typeList"
							+ i);
					if (cb.isChecked()) {
						selectedTypeList.add(typeList[i]);
						if(typeList[i].contains("旅法师")) { //同时匹配另一种译名
							selectedTypeList.add("鹏洛客");
						}
					}
				}
				selectedRarityList.clear();
				// Rarities are sent by the English name at the same index in rarityNameList; for
				// example, checking "稀有" adds "Rare".
				for (int i = 0; i < rarityList.length; i++) {
					CheckBox cb = (CheckBox) rarityLayout.findViewWithTag("rarityList"
							+ i);
					if (cb.isChecked()) {
						selectedRarityList.add(rarityNameList[i]);
					}
				}
				selectedSetList.clear();
				selectedSetListIndex.clear();
				// Each checked set adds to two lists: its name for the query, and its id as a
				// string for the result screen.
				for (int i = 0; i < setList.length; i++) {
					CheckBox cb = (CheckBox) setLayout.findViewWithTag("setList" + i);
					if (cb.isChecked()) {
						selectedSetList.add(setNameList[i]);
						selectedSetListIndex.add(setIDs[i]+"");
					}
				}
				// There is no break, so the last checked box wins. The format listeners keep at
				// most one box checked, and if none is checked format_select is left unchanged.
				for (int i = 0; i < formatList.length; i++) {
					CheckBox cb = (CheckBox) formatLayout.findViewWithTag("formatList"
							+ i);
					if (cb.isChecked()) {
						format_select = formatNameList[i];
					}
				}
				
				MyMagicCard mmc = new MyMagicCard(context);
				
				// getQuery receives set names and English rarity names. The bundle below carries
				// set ids in place of names.
				String sql = mmc.getQuery(name, selectedColorList, containsUnselectedColor,
								selectedManaValueList, rule_keywords, selectedSetList, format_select, selectedTypeList, subType,
								selectedRarityList, -1, 1000);
				
				// 发送数据
				Bundle bundle = new Bundle();
				bundle.putString("sql", sql);
				bundle.putInt("deckId", deckId);
				bundle.putString("name", name);
				bundle.putString("rule_keywords", rule_keywords);
				bundle.putString("format_select", format_select);
				bundle.putString("subType", subType);
				bundle.putBoolean("containsUnselectedColor",
						containsUnselectedColor);
				bundle.putStringArrayList("selectedColorList", selectedColorList);
				bundle.putStringArrayList("selectedRarityList",
						selectedRarityList);
				bundle.putStringArrayList("selectedTypeList",
						selectedTypeList);
				
				// Stored under the "selectedSetList" key, but the values are set ids taken from
				// selectedSetListIndex.
				bundle.putStringArrayList("selectedSetList", selectedSetListIndex);

				bundle.putIntegerArrayList("selectedManaValueList",
						selectedManaValueList);
				// The full name list is sent in the same order the sets were shown, alongside the
				// ids of the checked ones.
				bundle.putStringArray("setListName", setNameList);
				bundle.putBoolean("show", true);
				Intent intent;
				if (deckId == 0) {
					intent = new Intent(context, MagicSearchResultActivity.class);
				} else {
					intent = new Intent(context,
							MagicSearchResultForDeckActivity.class);
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds five checkbox grids into their TableLayouts using one shared TableRow variable. A
	 * full row is added before the next box is placed, any partial row is flushed after each loop,
	 * and a fresh row is started so the next grid begins empty. At 3 per row, the 8 types give
	 * rows of 3, 3 and 2; sets use 2 per row.
	 */
	private void setOtherViews() {
		nameField = (EditText) findViewById(R.id.nameField);
		ruleField = (EditText) findViewById(R.id.ruleField);
		subtypeField = (EditText) findViewById(R.id.subTypeField);

		setLayout = (TableLayout) findViewById(R.id.setBoxes);
		typeLayout = (TableLayout) findViewById(R.id.typeBoxes);
		rarityLayout = (TableLayout) findViewById(R.id.rarityBoxes);
		manaLayout = (TableLayout) findViewById(R.id.manaValueBoxes);
		formatLayout = (TableLayout) findViewById(R.id.formatBoxes);
		TableRow row = new TableRow(context);
		for (int i = 0; i < typeList.length; i++) {
			if (row.getChildCount() == 3) {
				typeLayout.addView(row, new TableLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				row = new TableRow(context);
			}
			CheckBox cb = new CheckBox(context);
			if(isNight)
				cb.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			else
				cb.setTextColor(Color.rgb(0x53, 0x53, 0x53));
			cb.setText(typeList[i]);
			// The filter handler finds this box again by its tag, never by its text.
			cb.setTag("typeList" + i);
			cb.setButtonDrawable(R.drawable.unchecked);
			// The boxes use custom checked and unchecked images, so this listener must swap the
			// drawable whenever the state changes.
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0); //强制隐藏键盘

					if (isChecked) {
						buttonView.setButtonDrawable(R.drawable.checked);
					} else {
						buttonView.setButtonDrawable(R.drawable.unchecked);
					}

				}
			});
			row.addView(cb);
		}
		// Flushes the partial last row. The fresh row keeps the leftover type boxes from being
		// added to the set grid.
		if (row.getChildCount() > 0) {

			typeLayout.addView(row, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			row = new TableRow(context);
		}

		for (int i = 0; i < setList.length; i++) {
			if (row.getChildCount() == 2) {
				setLayout.addView(row, new TableLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				row = new TableRow(context);
			}
			CheckBox cb = new CheckBox(context);
			if(isNight)
				cb.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			else
				cb.setTextColor(Color.rgb(0x53, 0x53, 0x53));
			cb.setText(setList[i]);
			cb.setTag("setList" + i);
			// Preselects the set whose name equals the cardSet extra. The drawable is set here by
			// hand because the change listener is attached afterwards and does not fire for this
			// call.
			if (cardSet != null && cardSet.equals(setNameList[i])) {
				cb.setChecked(true);
				cb.setButtonDrawable(R.drawable.checked);
			} else {
				cb.setButtonDrawable(R.drawable.unchecked);
			}
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0); //强制隐藏键盘
					if (isChecked) {
						buttonView.setButtonDrawable(R.drawable.checked);
					} else {
						buttonView.setButtonDrawable(R.drawable.unchecked);
					}

				}
			});
			row.addView(cb);
		}
		if (row.getChildCount() > 0) {

			setLayout.addView(row, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			row = new TableRow(context);
		}

		for (int i = 0; i < rarityList.length; i++) {
			if (row.getChildCount() == 3) {
				rarityLayout.addView(row, new TableLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				row = new TableRow(context);
			}
			CheckBox cb = new CheckBox(context);
			if(isNight)
				cb.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			else
				cb.setTextColor(Color.rgb(0x53, 0x53, 0x53));
			cb.setText(rarityList[i]);
			cb.setTag("rarityList" + i);
			cb.setButtonDrawable(R.drawable.unchecked);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0); //强制隐藏键盘

					if (isChecked) {
						buttonView.setButtonDrawable(R.drawable.checked);
					} else {
						buttonView.setButtonDrawable(R.drawable.unchecked);
					}

				}
			});
			row.addView(cb);
		}
		if (row.getChildCount() > 0) {

			rarityLayout.addView(row, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			row = new TableRow(context);
		}

		// The 9 mana values fill exactly three rows of 3. The third row is added by the flush
		// after the loop.
		for (int i = 0; i < manaValuesList.length; i++) {
			if (row.getChildCount() == 3) {
				manaLayout.addView(row, new TableLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				row = new TableRow(context);
			}
			CheckBox cb = new CheckBox(context);
			if(isNight)
				cb.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			else
				cb.setTextColor(Color.rgb(0x53, 0x53, 0x53));
			cb.setText(manaValuesList[i]);
			cb.setTag("manaValuesList" + i);
			cb.setButtonDrawable(R.drawable.unchecked);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0); //强制隐藏键盘

					if (isChecked) {
						buttonView.setButtonDrawable(R.drawable.checked);
					} else {
						buttonView.setButtonDrawable(R.drawable.unchecked);
					}

				}
			});
			row.addView(cb);
		}
		if (row.getChildCount() > 0) {
			manaLayout.addView(row, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			row = new TableRow(context);
		}
		
		
		for (int i = 0; i < formatList.length; i++) {
			if (row.getChildCount() == 3) {
				formatLayout.addView(row, new TableLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				row = new TableRow(context);
			}
			// Declared final so the click listener below can refer to this box.
			final CheckBox cb = new CheckBox(this);
			if(isNight)
				cb.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			else
				cb.setTextColor(Color.rgb(0x53, 0x53, 0x53));
			cb.setText(formatList[i]);
			cb.setTag("formatList" + i);
			
			// A format from the caller locks the grid: only the box whose name matches is checked,
			// and every box is dimmed to half alpha. Without one, "All" is preselected and the
			// boxes stay at full alpha.
			if(format != null && format.length() > 0) {
				if(formatNameList[i].equals(format)){
					cb.setChecked(true);
					cb.setButtonDrawable(R.drawable.checked);
				}else
					cb.setButtonDrawable(R.drawable.unchecked);
				cb.setAlpha(0.5f);//调成灰色
			} else {
				if(formatNameList[i].equals("All")){
					cb.setChecked(true);
					cb.setButtonDrawable(R.drawable.checked);
				}else
					cb.setButtonDrawable(R.drawable.unchecked);
				cb.setAlpha(1f);
			}
			
			final String formatName = formatNameList[i];
			// A click listener is used here, not a change listener, so the setChecked calls inside
			// it do not trigger it again.
			cb.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
										
					// Free mode acts like a radio group: every checked box is cleared and then the
					// clicked one is checked, so exactly one format is selected after each click.
					if(format == null || format.length() <= 0) {
						for(int i = 0; i < formatList.length; i++){
							CheckBox cb =  (CheckBox) formatLayout.findViewWithTag("formatList"+i);
					    	if(cb.isChecked()){
					    		cb.setChecked(false);
					    		cb.setButtonDrawable(R.drawable.unchecked);
					    	}
						}
						
						CheckBox thisCb = (CheckBox) v;
						thisCb.setChecked(true);
						thisCb.setButtonDrawable(R.drawable.checked);
					} else {
						// 赛制已固定，保持原有选中状态
						if(formatName.equals(format)){
				    		// By the time onClick runs, the click has already toggled the box, so
				    		// this restores its earlier state. The drawable is never touched here,
				    		// so the image does not change in locked mode.
				    		cb.setChecked(true);
						}else{
							cb.setChecked(false);
						}
					}
				}
			});
	
			row.addView(cb);
		}
		// This is the last grid, so no fresh row is needed afterwards.
		if (row.getChildCount() > 0) {
			formatLayout.addView(row, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Wires the colorless-inclusion checkbox and the six color toggles. Each toggle starts
	 * unselected at 0.3 alpha.
	 */
	private void setColorViews() {
		// The change listener here only hides the keyboard; the filter handler reads this box's
		// state directly.
		colorCheckBox = (CheckBox) findViewById(R.id.colorCheckbox);
		colorCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0); //强制隐藏键盘

					}
				});

		blueButton = (ImageButton) findViewById(R.id.blueCard);
		blueButton.setAlpha(0.3f);// 调成灰色
		// A click flips the selected flag and the alpha together, so alpha 1 means selected and
		// 0.3 means not. The filter handler reads only the flag.
		blueButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
				if (v.isSelected()) {
					v.setSelected(false);
					v.setAlpha(0.3f);
				} else {
					v.setSelected(true);
					v.setAlpha(1f);
				}
			}
		});

		// Works the same way as the color toggles; when selected it adds "colorless" to the color
		// list.
		UncolorCard = (ImageButton) findViewById(R.id.UncolorCard);
		UncolorCard.setAlpha(0.3f);// 调成灰色
		UncolorCard.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
				if (v.isSelected()) {
					v.setSelected(false);
					v.setAlpha(0.3f);
				} else {
					v.setSelected(true);
					v.setAlpha(1f);
				}
			}
		});

		greenButton = (ImageButton) findViewById(R.id.greenCard);
		greenButton.setAlpha(0.3f);// 调成灰色
		greenButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘

				if (v.isSelected()) {
					v.setSelected(false);
					v.setAlpha(0.3f);
				} else {
					v.setSelected(true);
					v.setAlpha(1f);
				}
			}
		});

		blackButton = (ImageButton) findViewById(R.id.blackCard);
		blackButton.setAlpha(0.3f);// 调成灰色
		blackButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘

				if (v.isSelected()) {
					v.setSelected(false);
					v.setAlpha(0.3f);
				} else {
					v.setSelected(true);
					v.setAlpha(1f);
				}
			}
		});

		whiteButton = (ImageButton) findViewById(R.id.whiteCard);
		whiteButton.setAlpha(0.3f);// 调成灰色
		whiteButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘

				if (v.isSelected()) {
					v.setSelected(false);
					v.setAlpha(0.3f);
				} else {
					v.setSelected(true);
					v.setAlpha(1f);
				}
			}
		});

		// Last of the six toggles. Each repeats the same flip logic, so a change to one must be
		// copied to all six.
		redButton = (ImageButton) findViewById(R.id.redCard);
		redButton.setAlpha(0.3f);// 调成灰色
		redButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘

				if (v.isSelected()) {
					v.setSelected(false);
					v.setAlpha(0.3f);
				} else {
					v.setSelected(true);
					v.setAlpha(1f);
				}
			}
		});
	}
}
