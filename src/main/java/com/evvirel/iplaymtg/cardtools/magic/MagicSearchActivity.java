/*
 * Builds a card search form for the magic game and launches a result list from it. onCreate binds
 * the layout's views, reads the launch extras and labels, builds four selectable option grids into
 * ruleLl, and wires the name, rule, subtype, color, tag and series controls. Each tap or text
 * change records its choice in shared fields (selectedRules, selectedTag, colorOnly, colorAll) and
 * calls updateSearchButton, which enables search only while hasSearchCondition finds a condition.
 * The search click turns those fields into parallel key and value lists and starts
 * CardListActivity, or CardList4DeckActivity when a deck id was passed.
 */
package com.evvirel.iplaymtg.cardtools.magic;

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
import com.evvirel.iplaymtg.cardtools.common.CardList4DeckActivity;
import com.evvirel.iplaymtg.cardtools.common.CardListActivity;
import com.evvirel.iplaymtg.cardtools.common.SeriesListActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.view.DataView;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements DataView, but both of its callbacks do nothing here. The search builds its query
 * locally and hands it to the next activity instead of loading data itself.
 */
public class MagicSearchActivity extends BaseActivity implements DataView {
    /**
     * These public fields are filled by ButterKnife.bind in onCreate and must stay visible to the
     * binder, which assigns them directly. Each id must exist in activity_magic_search_layout, or
     * binding throws.
     */
    @Bind(R.id.name_rl)
    public RelativeLayout nameRl;
    @Bind(R.id.rule_rl)
    public RelativeLayout ruleRl;
    @Bind(R.id.rule_delete_iv)
    public ImageView ruleDeleteIv;
    @Bind(R.id.name_delete_iv)
    public ImageView nameDeleteIv;
    @Bind(R.id.search_logo)
    public ImageView searchLogo;
    @Bind(R.id.rule_logo)
    public ImageView ruleLogo;
    @Bind(R.id.ruleField)
    public EditText ruleField;
    @Bind(R.id.ruleLabel)
    public TextView ruleLabel;
    @Bind(R.id.rule_ll)
    public LinearLayout ruleLl;
    @Bind(R.id.nameField)
    public EditText nameField;
    @Bind(R.id.nameLabel)
    public TextView nameLabel;
    @Bind(R.id.search_button)
    public TextView searchButton;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.whiteCard)
    public ImageButton whiteCard;
    @Bind(R.id.redCard)
    public ImageButton redCard;
    @Bind(R.id.colorLabel)
    public TextView colorLabel;
    @Bind(R.id.color_only_tv)
    public TextView colorOnlyTv;
    @Bind(R.id.color_all_tv)
    public TextView colorAllTv;
    @Bind(R.id.greenCard)
    public ImageButton greenCard;
    @Bind(R.id.blueCard)
    public ImageButton blueCard;
    @Bind(R.id.UncolorCard)
    public ImageButton UncolorCard;
    @Bind(R.id.blackCard)
    public ImageButton blackCard;
    @Bind(R.id.collect_tag_label)
    public TextView collectTagLabel;
    @Bind(R.id.collect_card_ll)
    public LinearLayout collectCardLl;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page)
    public RelativeLayout page;
    /**
     * Divider lines, recoloured only in night mode by applyNightMode.
     */
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.dv3)
    public View dv3;
    @Bind(R.id.dv2)
    public View dv2;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.dv4)
    public View dv4;
    @Bind(R.id.dv5)
    public View dv5;
    @Bind(R.id.dv6)
    public View dv6;
    @Bind(R.id.dv)
    public View dv;
    /**
     * Chosen values per rule group, keyed by the group keys below. A list is created on the first
     * tap in its group and stays in the map, possibly empty, after everything in it is deselected.
     * Stored entries are query values such as "Mythic Rare", "Modern" or "blue", not the on-screen
     * labels.
     */
    private Map<Integer, ArrayList<String>> selectedRules;

    private Context context;
    /**
     * 0 means no series: the inquiry title is used and the series picker is shown. Any other value
     * gets the filter title and is sent as the series query key.
     */
    private int seriesId = 0;

    /**
     * Group keys shared by ruleOptions, selectedRules, the tag_first tag on each option view and
     * createRuleItemView's position. Keys 1 to 4 are also one more than the matching index in
     * sectionTitles: mana 1, rarity 2, format 3, type 4.
     */
    private int rarityKey = 2;
    private int manaKey = 1;
    private int mainTypeKey = 4;
    private int formatKey = 3;
    // also holds the selected colors
    private int subTypeKey = 5;
    /**
     * Number of option grids built, keys 1 through 4. Key 5 gets no grid; its choices come from
     * the six color buttons.
     */
    private int ruleRowCount = 4;
    private String[] mainTypeNames;
    private String[] rarityNames;
    private String[] manaCostNames;
    private String[] formatNames;
    private String[] sectionTitles;
    /**
     * Option labels per group key. createRuleItemView iterates the array for its position, so
     * every key from 1 to ruleRowCount needs an entry.
     */
    private Map<Integer, String[]> ruleOptions;

    /**
     * Toggled by the two color-mode chips and sent as colorOnly=1 or colorAll=1. Neither counts in
     * hasSearchCondition, so on their own they do not enable the search.
     */
    private boolean colorOnly = false;
    private boolean colorAll = false;
    private InputMethodManager inputMethodManager;
    /**
     * Parallel lists in which the value at index i belongs to the key at index i. Both are
     * replaced on every search click and passed on as the keys and values extras.
     */
    private ArrayList<String> queryKeys;
    private ArrayList<String> queryValues;
    private SharedPreferences preferences;
    private boolean nightMode;
    private int deckId;
    /**
     * The isCollect extra, forwarded to the result screen. The value 1, together with more than
     * one tag, shows the tag picker.
     */
    private int collectMode;
    private ArrayList<String> tagList;
    private CardTagThemeAdapter tagAdapter;
    /**
     * An empty string means no tag is chosen. Otherwise it holds the tapped entry of tagList and
     * is sent as the tag key.
     */
    private String selectedTag = "";

    /**
     * Shared by the name, rule and subtype fields, so any edit re-evaluates the search button and
     * the clear icons.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSearchButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };
    private int screenWidth;

    /**
     * Order matters. setContentView must precede bind so the views exist. initData must precede
     * initView because the grids and listeners use screenWidth, ruleOptions, nightMode and
     * tagList. applyNightMode runs last to restyle views that initView has already set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_search_layout);
        ButterKnife.bind(this);
        initData();
        initView();
        applyNightMode();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void showResult(Object data) {

    }

    @Override
    public void showData(Object data) {

    }

    /**
     * Maps a displayed rarity label back to the English query value by comparing it with each
     * localized string in turn; the essential and other labels give "Land" and "Special". A label
     * that matches none, an empty one included, gives "". The comparison is exact, so callers trim
     * first.
     */
    public String rarityToEnglish(String label) {
        return label.equals(getString(R.string.normal)) ? "Common" : label.equals(getString(R.string.no_normal)) ? "Uncommon" :
                label.equals(getString(R.string.rarity)) ? "Rare" :
                        label.equals(getString(R.string.mythic)) ? "Mythic Rare" :
                                label.equals(getString(R.string.essential)) ? "Land" :
                                        label.equals(getString(R.string.other)) ? "Special" : "";
    }

    /**
     * Requires the launching intent to carry extras. sid, deckId and isCollect default to 0 when
     * absent, and tags is null when absent. The order of each label array sets the button order in
     * its grid.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        seriesId = bundle.getInt("sid", 0);
        deckId = bundle.getInt("deckId", 0);
        collectMode = bundle.getInt("isCollect", 0);
        tagList = bundle.getStringArrayList("tags");
        context = this;
        screenWidth = ScreenUtils.getWindowWidth(this);
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        selectedRules = new HashMap<>();
        mainTypeNames = new String[]{getString(R.string.iplay), getString(R.string.biology), getString(R.string.magic_arts), getString(R.string.moment), getString(R.string.enchantment)
                , getString(R.string.artifact), getString(R.string.tribe), getString(R.string.land)};
        rarityNames = new String[]{getString(R.string.mythic), getString(R.string.rarity), getString(R.string.no_normal), getString(R.string.normal), getString(R.string.other)};
        // The "7+" label is treated specially at search time: it becomes manaMore=7 and is left
        // out of the manaNormal list.
        manaCostNames = new String[]{"0", "1", "2", "3", "4", "5", "6", "7+"};
        // Only the modern label is localized. On tap it is stored as "Modern", while the other
        // three labels are stored as shown.
        formatNames = new String[]{"T2", getString(R.string.modern),  "T1.5", "EDH"};
        sectionTitles = new String[]{getString(R.string.search_mana), getString(R.string.search_rarity), getString(R.string.search_format), getString(R.string.search_type)};
        ruleOptions = new HashMap<>();
        ruleOptions.put(rarityKey, rarityNames);
        ruleOptions.put(manaKey, manaCostNames);
        ruleOptions.put(mainTypeKey, mainTypeNames);
        ruleOptions.put(formatKey, formatNames);
    }

    private void initView() {
        inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        // A series-scoped search gets the filter title and leaves the series picker as the layout
        // has it. An open search shows the picker, which opens SeriesListActivity with the current
        // deckId.
        if (seriesId != 0) {
            pageTitleTv.setText(R.string.single_filter);
        } else {
            pageTitleTv.setText(R.string.single_inquire);
            pageRightIv.setVisibility(View.VISIBLE);
        }
        pageRightIv.setImageResource(R.drawable.nav_serise_icon);
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SeriesListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("game", "magic");
                bundle.putInt("deckId", deckId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        colorOnlyTv.setText(R.string.no_about_no_selecte);
        colorAllTv.setText(R.string.about_all_have_selecte);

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
        // The style is chosen from the old flag before it is flipped. An active chip returns to
        // the grey day or night style; an inactive one turns blue with white text. The flip comes
        // last, so the next tap reverses this one.
        colorOnlyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorOnly) {
                    colorOnlyTv.setTextColor(context.getResources().getColor(nightMode ? R.color.night_title_color : R.color.color_4a));
                    if (nightMode) {
                        v.setBackgroundResource(R.drawable.full_787878_solid);
                    } else {
                        v.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                    }

                } else {
                    v.setBackgroundResource(R.drawable.full_3866bb_solid);
                    colorOnlyTv.setTextColor(context.getResources().getColor(R.color.color_ff));
                }
                colorOnly = !colorOnly;
            }
        });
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
                // Checked again here as well as through clickability; the call also refreshes the
                // clear icons.
                if (!hasSearchCondition()) {
                    return;
                }
                queryKeys = new ArrayList<>();
                queryValues = new ArrayList<>();
                // The subtype field lives inside the type grid and is found by its view tag, so
                // this relies on createRuleItemView having built row 4.
                String subType = ((EditText) ruleLl.findViewWithTag("subType")).getText().toString().trim();
                Intent intent;
                Bundle bundle = new Bundle();
                bundle.putInt("deckId", deckId);
                if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
                    queryKeys.add("name");
                    queryValues.add(nameField.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(ruleField.getText().toString().trim())) {
                    queryKeys.add("rule");
                    queryValues.add(ruleField.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(selectedTag)) {
                    queryKeys.add("tag");
                    queryValues.add(selectedTag);
                }
                if (colorOnly) {
                    queryKeys.add("colorOnly");
                    queryValues.add("1");
                }
                if (colorAll) {
                    queryKeys.add("colorAll");
                    queryValues.add("1");
                }

                // Example: with "2" and "7+" selected, the query gets manaMore=7 and
                // manaNormal="2,". With only "7+" selected, manaNormal is still added, as an empty
                // string.
                if (selectedRules.get(manaKey) != null && selectedRules.get(manaKey).size() > 0) {
                    if (selectedRules.get(manaKey).contains("7+")) {
                        queryKeys.add("manaMore");
                        queryValues.add("7");
                    }
                    queryKeys.add("manaNormal");
                    queryValues.add(joinSelected(manaKey));
                }

                // Colors are sent as their own keys, each with value "1", for example blue=1 and
                // red=1.
                if (selectedRules.get(subTypeKey) != null && selectedRules.get(subTypeKey).size() > 0) {
                    for (String s : selectedRules.get(subTypeKey)) {
                        if (TextUtils.isEmpty(s)) {
                            continue;
                        }
                        queryKeys.add(s);
                        queryValues.add("1");
                    }
                }
                if (!TextUtils.isEmpty(subType)) {
                    queryKeys.add("subType");
                    queryValues.add(subType);
                }
                // mainType and rarity carry comma-joined lists with a trailing comma, such as
                // "Rare,Mythic Rare," for two rarities.
                if (selectedRules.get(mainTypeKey) != null && selectedRules.get(mainTypeKey).size() > 0) {
                    queryKeys.add("mainType");
                    queryValues.add(joinSelected(mainTypeKey));
                }
                if (selectedRules.get(rarityKey) != null && selectedRules.get(rarityKey).size() > 0) {
                    queryKeys.add("rarity");
                    queryValues.add(joinSelected(rarityKey));
                }
                if (seriesId != 0) {
                    queryKeys.add("series");
                    queryValues.add(seriesId + "");
                }

                // Each stored format becomes its own flag key: T2 to t20, Modern to modern, T1.5
                // to t15, EDH to edh. The value "1" is appended once for each non-empty entry.
                if (selectedRules.get(formatKey) != null && selectedRules.get(formatKey).size() > 0) {
                    for (String s : selectedRules.get(formatKey)) {
                        if (TextUtils.isEmpty(s)) {
                            continue;
                        }
                        if (s.equals("T1")) {
                            queryKeys.add("t10");
                        }
                        if (s.equals("T1.5")) {
                            queryKeys.add("t15");
                        }
                        if (s.equals("T2")) {
                            queryKeys.add("t20");
                        }
                        if (s.equals("EDH")) {
                            queryKeys.add("edh");
                        }
                        if (s.equals("Modern")) {
                            queryKeys.add("modern");
                        }
                        queryValues.add("1");
                    }
                }
                bundle.putInt("isCollect", collectMode);
                bundle.putBoolean("isSearch", true);
                bundle.putStringArrayList("keys", queryKeys);
                bundle.putStringArrayList("values", queryValues);

                bundle.putString("gameStr", "magic");
                // A deckId of 0 means a plain lookup. Any other id routes the results to the deck
                // list, which also receives deckId in the bundle.
                if (deckId == 0) {
                    intent = new Intent(context, CardListActivity.class);
                } else {
                    intent = new Intent(context, CardList4DeckActivity.class);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Must follow setOnClickListener, which makes a view clickable; the button starts disabled
        // until a condition appears.
        searchButton.setClickable(false);
        nameField.addTextChangedListener(textWatcher);
        ruleField.addTextChangedListener(textWatcher);
        // Rows are added in key order 1 to 4, so the grids appear as mana, rarity, format, then
        // type.
        for (int i = 1; i <= ruleRowCount; i++) {
            ruleLl.addView(createRuleItemView(i));
        }

        // Each button's tag is the value stored under subTypeKey and later sent as a query key.
        blueCard.setTag("blue");
        greenCard.setTag("green");
        blackCard.setTag("black");
        whiteCard.setTag("white");
        redCard.setTag("red");
        UncolorCard.setTag("colorless");
        setupColorButton(blueCard);
        setupColorButton(greenCard);
        setupColorButton(blackCard);
        setupColorButton(whiteCard);
        setupColorButton(redCard);
        setupColorButton(UncolorCard);
        // Position -1 marks no tag as selected, matching the empty selectedTag.
        tagAdapter = new CardTagThemeAdapter(this, tagList);
        tagAdapter.setSelectedPosition(-1);
        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the selected tag again clears it, and tapping another replaces it, so at
                // most one tag is chosen.
                if (selectedTag.equals(tagList.get(position))) {
                    tagAdapter.setSelectedPosition(-1);
                    selectedTag = "";
                } else {
                    selectedTag = tagList.get(position);
                    tagAdapter.setSelectedPosition(position);
                }
                tagAdapter.notifyDataSetChanged();
                updateSearchButton();
            }
        });
        // The tag picker is shown only in collection mode with more than one tag. Otherwise it
        // stays as the layout defines it.
        if (collectMode == 1 && tagAdapter.getCount() > 1) {
            collectCardLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one option grid for a group key. position selects both the labels in ruleOptions and
     * the title at sectionTitles[position - 1], so it must lie between 1 and 4.
     */
    private View createRuleItemView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.rule_item_layout, null);
        View filterDv1 = v.findViewById(R.id.filter_dv1);
        View filterDv2 = v.findViewById(R.id.filter_dv2);
        TextView titleTv = v.findViewById(R.id.rule_title);
        LinearLayout ruleSelectionLl = v.findViewById(R.id.rule_selection_ll);
        RelativeLayout ruleItemRl = v.findViewById(R.id.rule_item_ll);
        // One params object is shared by every button in the grid: a quarter of the screen width
        // after 48dp, 30dp high, with 3dp margins. For example, with screenWidth 1080 and 48dp
        // converting to 144px, each button is (1080 - 144) / 4 = 234px wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 48)) / 4, ScreenUtils.dip2px(context, 30));
        params.setMargins(ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3));
        // The type grid also gets a free-text subtype field below the second divider, and its
        // option rows are moved below that field. The tags subType and subTypeDelete are how the
        // search click and hasSearchCondition find these views later.
        if (position == mainTypeKey) {
            View frameV = LayoutInflater.from(context).inflate(R.layout.frame_search_item, null);
            EditText subTypeField = frameV.findViewById(R.id.nameField);
            subTypeField.setTag("subType");
            if (nightMode) {
                ((ImageView) frameV.findViewById(R.id.search_logo)).setImageResource(R.drawable.nav_editpen_blue_night);
                frameV.findViewById(R.id.rule_rl).setBackgroundResource(R.drawable.full_787878_solid);
                subTypeField.setTextColor(context.getResources().getColor(R.color.night_title_color));
                subTypeField.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            }
            subTypeField.setHint(R.string.you_can_input_category);
            subTypeField.addTextChangedListener(textWatcher);
            View deleteIv = frameV.findViewById(R.id.name_delete_iv);
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EditText) ruleLl.findViewWithTag("subType")).setText("");
                }
            });
            deleteIv.setTag("subTypeDelete");
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlParams.addRule(RelativeLayout.BELOW, R.id.filter_dv2);
            frameV.setLayoutParams(rlParams);
            RelativeLayout.LayoutParams rlParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlParams1.addRule(RelativeLayout.BELOW, R.id.search_item);
            ruleItemRl.addView(frameV);
            ruleSelectionLl.setLayoutParams(rlParams1);
            ruleSelectionLl.setPadding(ScreenUtils.dip2px(context, 12), 0, ScreenUtils.dip2px(context, 12), ScreenUtils.dip2px(context, 10));
        }
        LinearLayout linearLayout = null;

        for (int i = 0; i < ruleOptions.get(position).length; i++) {
            // A new horizontal row starts at every fourth option. Eight mana labels give two full
            // rows; five rarity labels give a row of four and a row of one.
            if (i % 4 == 0) {
                linearLayout = new LinearLayout(context);
                LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(pp);
                ruleSelectionLl.addView(linearLayout);
            }
            TextView textView = new TextView(context);
            // tag_first holds the group key that the click handler needs, and the plain tag holds
            // the label.
            textView.setTag(R.id.tag_first, position);
            textView.setTag(ruleOptions.get(position)[i]);
            textView.setText(ruleOptions.get(position)[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            if (nightMode) {
                textView.setTextColor(context.getResources().getColor(R.color.night_title_color));
                textView.setBackgroundResource(R.drawable.full_787878_solid);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.color_4a));
                textView.setBackgroundResource(R.drawable.full_ecf1f5_solid);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler maps the label to its stored value before toggling. Rarity goes
                    // through rarityToEnglish. In the format group the modern label becomes
                    // "Modern" and "T1" becomes "All". In every other group the iplay label
                    // becomes the peng_los_guest string. Whether that value is already in the
                    // group's list decides deselect or select.
                    int mapKey = (int) view.getTag(R.id.tag_first);
                    ArrayList<String> tags = selectedRules.get(mapKey);
                    if (tags == null) {
                        tags = new ArrayList<>();
                        selectedRules.put(mapKey, tags);
                    }
                    TextView item = (TextView) view;
                    String itemStr = item.getText().toString().trim();
                    int index = -1;
                    if (mapKey == rarityKey) {
                        itemStr = rarityToEnglish(itemStr);
                    } else if (mapKey == formatKey) {
                        if (itemStr.equals(getString(R.string.modern))) {
                            itemStr = "Modern";
                        } else if (itemStr.equals("T1")) {
                            itemStr = "All";
                        }
                    } else {
                        if (itemStr.equals(getString(R.string.iplay))) {
                            itemStr = getString(R.string.peng_los_guest);
                        }
                    }
                    for (int i = 0; i < tags.size(); i++) {
                        if (itemStr.equals(tags.get(i))) {
                            index = i;
                            break;
                        }
                    }
                    // Deselecting restores the grey style and drops the value. Selecting turns the
                    // button blue with white text and appends the value, so list order follows tap
                    // order.
                    if (index >= 0) {
                        if (nightMode) {
                            item.setTextColor(context.getResources().getColor(R.color.night_text_color));
                            view.setBackgroundResource(R.drawable.full_787878_solid);
                        } else {
                            view.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            item.setTextColor(context.getResources().getColor(R.color.color_4a));
                        }
                        tags.remove(index);
                    } else {
                        if (nightMode) {
                            item.setTextColor(context.getResources().getColor(R.color.color_ff));
                        } else {
                            item.setTextColor(context.getResources().getColor(R.color.color_ff));
                        }
                        view.setBackgroundResource(R.drawable.full_3866bb_solid);
                        tags.add(itemStr);
                    }
                    updateSearchButton();
                }
            });
            linearLayout.addView(textView);
        }

        titleTv.setText(sectionTitles[position - 1]);
        if (nightMode) {
            titleTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            filterDv1.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
            filterDv2.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
        }
        return v;
    }

    // Shows or hides the clear buttons and reports whether any search condition is set.
    private boolean hasSearchCondition() {
        // Any group with at least one selected value counts, color buttons included; groups
        // emptied by deselection do not.
        boolean enable = false;
        for (Map.Entry<Integer, ArrayList<String>> entry : selectedRules.entrySet()) {
            if (entry.getValue().size() > 0) {
                enable = true;
            }
        }
        if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
            enable = true;
            nameDeleteIv.setVisibility(View.VISIBLE);
        } else {
            nameDeleteIv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(selectedTag)) {
            enable = true;
        }
        if (!TextUtils.isEmpty(ruleField.getText().toString().trim())) {
            enable = true;
            ruleDeleteIv.setVisibility(View.VISIBLE);
        } else {
            ruleDeleteIv.setVisibility(View.GONE);
        }
        // The subtype delete icon is looked up unconditionally, so this needs the type grid built
        // in initView before any call.
        EditText subTypeField = ruleLl.findViewWithTag("subType");
        if (subTypeField != null && !TextUtils.isEmpty(subTypeField.getText().toString().trim())) {
            enable = true;
            ruleLl.findViewWithTag("subTypeDelete").setVisibility(View.VISIBLE);
        } else {
            ruleLl.findViewWithTag("subTypeDelete").setVisibility(View.GONE);
        }
        return enable;
    }

    // Joins the selected values of a rule group with commas, skipping "7+".
    private String joinSelected(int type) {
        StringBuilder s = new StringBuilder();
        ArrayList<String> tags = selectedRules.get(type);
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag) || tag.equals("7+")) {
                continue;
            }
            s.append(tag).append(",");
        }
        return s.toString();
    }

    /**
     * Called after every change to a condition. The disabled state shows as both non-clickable and
     * a lower alpha.
     */
    private void updateSearchButton() {
        if (hasSearchCondition()) {
            searchButton.setClickable(true);
            searchButton.setAlpha(0.9f);
        } else {
            searchButton.setClickable(false);
            searchButton.setAlpha(0.6f);
        }
    }

    /**
     * Recolours only when night mode is on; the day look is whatever the layout defines. Option
     * grids get their night colours when createRuleItemView builds them.
     */
    private void applyNightMode() {
        if (nightMode) {
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv5.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv6.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            searchLogo.setImageResource(R.drawable.nav_editpen_blue_night);
            ruleLogo.setImageResource(R.drawable.nav_editpen_blue_night);

            collectTagLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));

            pageRightIv.setImageResource(R.drawable.nav_serise_icon_night);
            nameLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            ruleLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            colorLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            colorAllTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            colorOnlyTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            colorOnlyTv.setBackgroundResource(R.drawable.full_787878_solid);
            colorAllTv.setBackgroundResource(R.drawable.full_787878_solid);
            nameRl.setBackgroundResource(R.drawable.full_787878_solid);
            ruleRl.setBackgroundResource(R.drawable.full_787878_solid);
        }
    }

    /**
     * Color buttons start dimmed at 0.6 alpha and go to full alpha while selected. The selection
     * lives in selectedRules under subTypeKey, using the button's tag string.
     */
    private void setupColorButton(final ImageButton imageButton) {
        imageButton.setAlpha(0.6f);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any open soft keyboard on each color tap.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ArrayList<String> tags = selectedRules.get(subTypeKey);
                if (tags == null) {
                    tags = new ArrayList<>();
                    selectedRules.put(subTypeKey, tags);
                }
                String colorIndex = imageButton.getTag().toString().trim();
                int selectedIndex = -1;
                for (int i = 0; i < tags.size(); i++) {
                    if (colorIndex.equals(tags.get(i))) {
                        selectedIndex = i;
                        break;
                    }
                }
                // A tag already in the list is removed and its button dimmed; otherwise it is
                // added and shown at full alpha.
                if (selectedIndex >= 0) {
                    imageButton.setAlpha(0.6f);
                    tags.remove(selectedIndex);
                } else {
                    imageButton.setAlpha(1f);
                    tags.add(colorIndex);
                }
                updateSearchButton();
            }
        });
    }

}
