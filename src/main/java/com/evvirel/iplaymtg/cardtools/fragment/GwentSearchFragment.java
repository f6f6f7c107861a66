/*
 * Builds a card search form for the gwent game: name and rule text fields plus five groups of
 * toggleable option tiles, and starts CardListActivity with the chosen filters. onCreateView binds
 * the views, then initData fills the option arrays and optionMap, setupListeners wires the fields
 * and button and adds one tile group per rule id, and applyNightTheme restyles for night mode.
 * Tile clicks record choices in selectionMap, keyed by the same rule id as optionMap, and every
 * text change or tile click reruns updateSearchButton. On search, each non-empty filter becomes an
 * entry in two parallel lists passed in the intent bundle.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.common.CardListActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardStrings;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GwentSearchFragment extends BaseFragment {

    @Bind(R.id.search_logo)
    public ImageView searchLogo;
    @Bind(R.id.name_delete_iv)
    public ImageView nameDeleteIv;
    @Bind(R.id.nameLabel)
    public TextView nameLabel;
    @Bind(R.id.nameField)
    public EditText nameField;
    @Bind(R.id.name_rl)
    public RelativeLayout nameRl;
    @Bind(R.id.rule_ll)
    public LinearLayout ruleLl;
    @Bind(R.id.collect_tag_label)
    public TextView collectTagLabel;

    @Bind(R.id.rule_logo)
    public ImageView ruleLogo;
    @Bind(R.id.rule_delete_iv)
    public ImageView ruleDeleteIv;
    @Bind(R.id.ruleLabel)
    public TextView ruleLabel;
    @Bind(R.id.ruleField)
    public EditText ruleField;
    @Bind(R.id.rule_rl)
    public RelativeLayout ruleRl;

    @Bind(R.id.dv6)
    public View dv6;
    @Bind(R.id.search_button)
    public TextView searchButton;

    @Bind(R.id.dv0)
    public View dv0;

    @Bind(R.id.dv1)
    public View dv1;

    @Bind(R.id.dv4)
    public View dv4;

    @Bind(R.id.dv2)
    public View dv2;

    /**
     * These fields bind by literal integer ids; the same literals appear in the binder's bind
     * method and must stay equal to them.
     */
    @Bind(2131300736)
    public TextView pageTitleTv;
    @Bind(2131300719)
    public ImageView pageCancelIv;
    @Bind(2131300730)
    public ImageView pageRightIv;
    @Bind(2131300710)
    public RelativeLayout page;
    @Bind(2131297995)
    public View dv;
    @Bind(2131302972)
    public RelativeLayout toolbar;

    private Context context;
    private View rootView;
    private SharedPreferences prefs;
    private boolean nightMode;

    /**
     * Sent as the "series" filter only when nonzero, so with the initial value of 0 it is left out
     * of the search.
     */
    private int seriesId = 0;
    /**
     * factionIndex and the four index fields below are the rule ids 1 to 5. Each is a key into
     * optionMap and selectionMap, and minus one an index into ruleTitles. So ruleId 1 shows
     * ruleTitles[0] over factionNames, and ruleId 4 shows ruleTitles[3] over rarityNames.
     */
    private int factionIndex = 1;
    private Map<Integer, String[]> optionMap; //记录每个分类中的子分类
    /**
     * A list is created on the first tile click in its group and stays in the map after being
     * emptied, so readers must check for null and for size zero.
     */
    private Map<Integer, ArrayList<String>> selectionMap; //记录每个分类中选中的子分类
    private int rarityIndex = 4; //稀有度在分类id
    private int powerIndex = 2; //点数在分类id
    private int laneIndex = 3; //进攻在分类id
    private int typeIndex = 5; //硬币在分类id

    private String[] factionNames;
    private String[] typeNames;
    private String[] rarityNames;
    private String[] powerValues;
    private String[] laneNames;
    private String[] ruleTitles;
    /**
     * createRuleItem is called for ids 1 through ruleCount, so this must not exceed the highest
     * optionMap key or the length of ruleTitles. An id without options makes optionMap.get return
     * null.
     */
    private int ruleCount = 5;
    private ArrayList<String> selectedItems;
    private CardTagThemeAdapter helper;
    /**
     * Counted as a filter and sent under "tag" only when non-empty.
     */
    private String tag = "";
    /**
     * Parallel lists rebuilt on every search click: values.get(i) belongs to keys.get(i), so each
     * add to one is paired with an add to the other.
     */
    private ArrayList<String> keys;
    private ArrayList<String> values;

    private int screenWidth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_stone_search_layout, null);
        // Binding comes first because setupListeners and applyNightTheme dereference the bound
        // fields. initData must precede setupListeners because createRuleItem reads optionMap,
        // ruleTitles, screenWidth and nightMode.
        ButterKnife.bind(this, rootView);
        initData();
        setupListeners();
        applyNightTheme();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the binder; a listener from setupListeners that fired
        // after this would find those fields null.
        ButterKnife.unbind(this);
    }

    private void initData() {
        context = getActivity();
        // Read once here, and the tile width in createRuleItem is derived from it, so a later
        // change in window width does not resize the tiles.
        screenWidth = ScreenUtils.getWindowWidth(context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Read once per view creation; applyNightTheme and the tile colours both depend on it, so
        // a changed preference shows only when the view is created again.
        nightMode = prefs.getBoolean("isNight", false);
        selectedItems = new ArrayList<>();
        selectionMap = new HashMap<>();
        typeNames = new String[]{getString(R.string.chiefrain), getString(R.string.gold_mt),
                getString(R.string.silver_dollar), getString(R.string.bronze)};
        rarityNames = new String[]{getString(R.string.legend), getString(R.string.epic),
                getString(R.string.rarity), getString(R.string.normal)};
        // The literal "9+" is also matched in the search click handler and skipped by
        // buildFilterValue, so the text must stay identical in all three places.
        powerValues = new String[]{"0","1","2","3","4","5","6","7","8","9+"};
        laneNames = new String[]{getString(R.string.close_combat), getString(R.string.long_distance), getString(R.string.atfd),
                getString(R.string.event), getString(R.string.at_will)};
        factionNames = new String[]{getString(R.string.north_area), getString(R.string.squirrel_party),
                getString(R.string.history_of_the_kelly_jie), getString(R.string.Nilfgaard),
                getString(R.string.monster_2), getString(R.string.neutral)};
        ruleTitles = new String[]{getString(R.string.search_faction), getString(R.string.military),
                getString(R.string.stance), getString(R.string.search_rarity),
                getString(R.string.search_type)};
        // Keys are rule ids, not array positions. Each index field must be distinct, or one
        // group's options would overwrite another's.
        optionMap = new HashMap<>();
        optionMap.put(factionIndex, factionNames);
        optionMap.put(rarityIndex, rarityNames);
        optionMap.put(powerIndex, powerValues);
        optionMap.put(typeIndex, typeNames);
        optionMap.put(laneIndex, laneNames);
    }

    private void updateSearchButton() {
        // The listener stays attached; only clickability and opacity change, 0.9 when any filter
        // is set and 0.6 when none is.
        if (hasActiveFilter()) {
            searchButton.setClickable(true);
            searchButton.setAlpha(0.9f);
        } else {
            searchButton.setClickable(false);
            searchButton.setAlpha(0.6f);
        }
    }

    /**
     * Besides answering whether anything is set, it shows each delete icon only while its field
     * holds non-blank text, so every call keeps the icons in step with the fields.
     */
    private boolean hasActiveFilter() {
        boolean hasFilter = false;
        // Any group with at least one selected tile counts as a filter; emptied lists left in the
        // map do not.
        Iterator iterator = selectionMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ArrayList<String>> entry = (Map.Entry<Integer, ArrayList<String>>) iterator.next();
            if (entry.getValue().size() > 0) {
                hasFilter = true;
            }
        }
        // Text is trimmed, so a field holding only spaces counts as empty and hides its delete
        // icon.
        if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
            nameDeleteIv.setVisibility(View.VISIBLE);
            hasFilter = true;
        } else {
            nameDeleteIv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tag)) {
            hasFilter = true;
        }

        if (!TextUtils.isEmpty(ruleField.getText().toString().trim())) {
            ruleDeleteIv.setVisibility(View.VISIBLE);
            hasFilter = true;
        } else {
            ruleDeleteIv.setVisibility(View.GONE);
        }
        return hasFilter;
    }

    private void setupListeners() {
        toolbar.setVisibility(View.GONE);
        nameField.setHint(R.string.input_deck_name_like);
        ruleField.setHint(R.string.input_rule_name_like);
        nameDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the field's TextWatcher, which reruns
                // updateSearchButton and so hides this icon and may disable the button.
                nameField.setText("");
            }
        });
        ruleDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ruleField.setText("");
            }
        });

        ruleField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSearchButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Starts unclickable because nothing is set yet; the first text change or tile click
        // re-evaluates it.
        searchButton.setClickable(false);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again here, so a click that arrives with no filter set starts nothing.
                if (!hasActiveFilter()) {
                    return;
                }
                keys = new ArrayList<>();
                values = new ArrayList<>();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
                    keys.add("name");
                    values.add(nameField.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(tag)) {
                    keys.add("tag");
                    values.add(tag);
                }

                // Example: selecting 3, 9+ and 5 adds powerMore = "9" and powerNormal = "3,5,".
                // Selecting only 9+ still adds powerNormal, with an empty string, because
                // buildFilterValue drops "9+".
                if ((selectionMap.get(powerIndex) != null) && selectionMap.get(powerIndex).size() > 0) {
                    if (selectionMap.get(powerIndex).contains("9+")) {
                        keys.add("powerMore");
                        values.add("9");
                    }
                    keys.add("powerNormal");
                    values.add(buildFilterValue(powerIndex));

                }

                if (!TextUtils.isEmpty(ruleField.getText().toString().trim())) {
                    keys.add("rule");
                    values.add(ruleField.getText().toString().trim());
                }

                // The null check covers groups never clicked, while a group whose tiles were all
                // toggled off fails the size test instead.
                if ((selectionMap.get(factionIndex) != null) && selectionMap.get(factionIndex).size() > 0) {
                    keys.add("faction");
                    values.add(buildFilterValue(factionIndex));
                }
                if ((selectionMap.get(typeIndex) != null) && selectionMap.get(typeIndex).size() > 0) {
                    keys.add("typee");
                    values.add(buildFilterValue(typeIndex));
                }
                if ((selectionMap.get(rarityIndex) != null) && selectionMap.get(rarityIndex).size() > 0) {
                    keys.add("rarity");
                    values.add(buildFilterValue(rarityIndex));
                }
                if (seriesId != 0) {
                    keys.add("series");
                    values.add(seriesId + "");
                }
                if ((selectionMap.get(laneIndex) != null) && selectionMap.get(laneIndex).size() > 0) {
                    keys.add("lane");
                    values.add(buildFilterValue(laneIndex));
                }
                // keys and values carry the filters in the order added above: name first and lane
                // last when present.
                bundle.putBoolean("isSearch", true);
                bundle.putStringArrayList("keys", keys);
                bundle.putStringArrayList("values", values);
                bundle.putString("gameStr", "gwent");
                Intent intent = new Intent(context, CardListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSearchButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

        // Adds one option group per rule id, 1 to ruleCount, to the fragment's bound ruleLl field.
        for (int i = 1; i <= ruleCount; i++) {
            ruleLl.addView(createRuleItem(i));
        }
    }

    private View createRuleItem(final int ruleId) {
        // The locals dv1, dv2, ruleRl and ruleLl shadow the fragment fields of the same names;
        // here they refer to views in the newly inflated item, not to the bound fragment views.
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout linearLayout = null;
        View ruleContainer = inflater.inflate(R.layout.rule_item_layout, null);
        View dv1 = ruleContainer.findViewById(R.id.filter_dv1);
        View dv2 = ruleContainer.findViewById(R.id.filter_dv2);
        final TextView titleTv = (TextView) ruleContainer.findViewById(R.id.rule_title);
        RelativeLayout ruleRl = (RelativeLayout) ruleContainer.findViewById(R.id.rule_item_ll);
        LinearLayout ruleLl = (LinearLayout) ruleContainer.findViewById(R.id.rule_selection_ll);
        // Each tile gets a quarter of the screen width left after subtracting
        // ScreenUtils.dip2px(context, 48). If that call returns 144 on a 1080-pixel screen, each
        // tile is (1080 - 144) / 4 = 234 pixels wide. The same params object, with a
        // dip2px(context, 3) margin on every side, is shared by all tiles in the group.
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 48.0f)) / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLp.setMargins(ScreenUtils.dip2px(context, 3.0f), ScreenUtils.dip2px(context, 3.0f), ScreenUtils.dip2px(context, 3.0f), ScreenUtils.dip2px(context, 3.0f));
        for (int j = 0; j < optionMap.get(ruleId).length; j++) {
            // A new horizontal row starts at every fourth option, so ten power values fill rows of
            // 4, 4 and 2, and six factions fill rows of 4 and 2. j = 0 always opens the first row,
            // so linearLayout is set before any tile is added to it.
            if (j % 4 == 0) {
                linearLayout = new LinearLayout(context);
                LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(llLp);
                ruleLl.addView(linearLayout);
            }
            TextView textView = new TextView(context);
            // The rule id stored under R.id.tag_first tells the click handler which selectionMap
            // list to change.
            textView.setTag(R.id.tag_first, ruleId);
            textView.setTag(optionMap.get(ruleId)[j]);
            textView.setText(optionMap.get(ruleId)[j]);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(itemLp);
            if (nightMode) {
                textView.setTextColor(context.getResources().getColor(R.color.night_title_color));
                textView.setBackgroundResource(R.drawable.full_787878_solid);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.color_4a));
                textView.setBackgroundResource(R.drawable.full_ecf1f5_solid);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the tile. The tapped text is looked up in its group's list; if
                    // present it is removed and the tile is restyled as unselected, otherwise it
                    // is added and shown with the full_3866bb_solid background and color_ff text.
                    // Matching is by text within one group, so equal texts in different groups
                    // stay separate.
                    int key = (int) v.getTag(R.id.tag_first);
                    ArrayList<String> tempList = selectionMap.get(key);
                    // The first click in a group creates and stores its list.
                    if (tempList == null) {
                        tempList = new ArrayList<>();
                        selectionMap.put(key, tempList);
                    }
                    TextView thisTextView = (TextView) v;
                    String s = thisTextView.getText().toString().trim();
                    int index = -1;
                    for (int k = 0; k < tempList.size(); k++) {
                        if (s.equals(tempList.get(k))) {
                            index = k;
                            break;
                        }
                    }
                    if (index >= 0) {
                        if (nightMode) {
                            thisTextView.setTextColor(context.getResources().getColor(R.color.night_text_color));
                            v.setBackgroundResource(R.drawable.full_787878_solid);
                        } else {
                            v.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            thisTextView.setTextColor(context.getResources().getColor(R.color.color_4a));
                        }
                        tempList.remove(index);
                    } else {
                        if (nightMode) {
                            thisTextView.setTextColor(context.getResources().getColor(R.color.color_ff));
                        } else {
                            thisTextView.setTextColor(context.getResources().getColor(R.color.color_ff));
                        }
                        v.setBackgroundResource(R.drawable.full_3866bb_solid);
                        tempList.add(s);
                    }
                    updateSearchButton();
                }
            });
            linearLayout.addView(textView);
        }
        // Rule ids start at 1 while ruleTitles starts at 0, hence the minus one.
        titleTv.setText(ruleTitles[ruleId-1]);
        if (nightMode) {
            titleTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
        }
        return ruleContainer;
    }

    /**
     * Joins one group's selected options in the order they were clicked, with a comma after each,
     * so power 3 then 5 gives "3,5,". Type, rarity and lane options are first passed through the
     * matching CardStrings method; faction and power options are used as shown. Empty strings and
     * "9+" are skipped. Callers check that selectionMap holds a list for id, since a missing list
     * would throw here.
     */
    private String buildFilterValue(int id) {
        StringBuilder filterValues = new StringBuilder();
        Iterator iterator = selectionMap.get(id).iterator();
        while (iterator.hasNext()) {
            String content = (String) iterator.next();
            if (!TextUtils.isEmpty(content) && !content.equals("9+")) {
                if (typeIndex == id) {
                    filterValues.append(CardStrings.normalizeCoinType(content));
                } else if (rarityIndex == id) {
                    filterValues.append(CardStrings.normalizeRarityOrCoin(content));
                } else if (laneIndex == id) {
                    filterValues.append(CardStrings.localizeAttackType(content));
                } else {
                    filterValues.append(content);
                }
                filterValues.append(",");
            }
        }
        return filterValues.toString();
    }

    /**
     * Only night mode is handled; in day mode the views keep the styling they already have.
     */
    private void applyNightTheme() {
        if (nightMode) {
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            dv6.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            nameLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            collectTagLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            searchLogo.setImageResource(R.drawable.nav_editpen_blue_night);
            ruleLogo.setImageResource(R.drawable.nav_editpen_blue_night);
            nameLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            ruleLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageRightIv.setImageResource(R.drawable.nav_serise_icon_night);
            nameRl.setBackgroundResource(R.drawable.full_787878_solid);
            ruleRl.setBackgroundResource(R.drawable.full_787878_solid);
        }
    }

}
