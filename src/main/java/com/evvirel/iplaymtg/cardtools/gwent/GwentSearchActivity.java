/*
 * Builds a Gwent card search form and launches a card list with the chosen criteria. `onCreate`
 * inflates the layout and binds the views. `initData` then reads the launch extras, the night-mode
 * preference and five option arrays keyed 1 to 5. `setupViews` wires the listeners and builds one
 * tappable option grid per key, and `applyNightTheme` recolours the static views. Each option tap,
 * text edit or tag tap changes `selectedFilters`, one of the two text fields or `selectedTag`,
 * then calls `updateSearchButton`. A search click turns that shared state into parallel key and
 * value lists passed to `CardListActivity`.
 */
package com.evvirel.iplaymtg.cardtools.gwent;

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
import java.util.Iterator;
import java.util.Map;

public class GwentSearchActivity extends BaseActivity {
    /**
     * The public view fields below are assigned by `ButterKnife.bind` in `onCreate` and are null
     * before it, so every method that touches them must run after that call.
     */
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.dividing_line_view)
    public View dv;
    @Bind(R.id.nameLabel)
    public TextView nameLabel;
    @Bind(R.id.nameField)
    public EditText nameField;
    @Bind(R.id.rule_ll)
    public LinearLayout ruleLl;

    @Bind(R.id.search_button)
    public TextView searchButton;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;

    @Bind(R.id.collect_tag_label)
    public TextView collectTagLabel;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.dv4)
    public View dv4;
    @Bind(R.id.collect_card_ll)
    public LinearLayout collectCardLl;


    @Bind(R.id.name_delete_iv)
    public ImageView nameDeleteIv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.ruleLabel)
    public TextView ruleLabel;
    @Bind(R.id.rule_logo)
    public ImageView ruleLogo;
    @Bind(R.id.search_logo)
    public ImageView searchLogo;

    @Bind(R.id.ruleField)
    public EditText ruleField;
    @Bind(R.id.rule_delete_iv)
    public ImageView ruleDeleteIv;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.dv2)
    public View dv2;
    @Bind(R.id.dv6)
    public View dv6;
    @Bind(R.id.name_rl)
    public RelativeLayout nameRl;
    @Bind(R.id.rule_rl)
    public RelativeLayout ruleRl;

    /**
     * Read once in `initData`, then used by `applyNightTheme`, by `createRuleRow` and by the
     * option tap handler, so a later change to the preference only affects screens created
     * afterwards.
     */
    private boolean isNight;

    private ArrayList<String> pendingList;
    /**
     * Maps a filter key (1 to 5) to the labels currently selected under it. A key gets an entry
     * only on its first option tap, and the list can become empty again after deselection, so
     * readers check both for null and for size.
     */
    private Map<Integer, ArrayList<String>> selectedFilters;
    /**
     * Maps each filter key to the labels shown in its grid. `createRuleRow` reads
     * `filterOptions.get(i)` for every i from 1 to `ruleCount`, so each of those keys must be
     * present.
     */
    private Map<Integer, String[]> filterOptions;
    private String[] typeNames;
    private String[] rarityNames;
    private String[] powerValues;
    private String[] laneNames;
    private String[] factionNames;
    private String[] filterTitles;
    private int seriesId = 0;
    /**
     * These keys double as the row number passed to `createRuleRow`, and `filterTitles[key - 1]`
     * gives each grid's title. Faction is 1, power 2, lane 3, rarity 4 and type 5, matching the
     * order of `filterTitles`.
     */
    private int factionKey = 1;
    private int rarityKey = 4;
    private int powerKey = 2;
    private int laneKey = 3;
    private int typeKey = 5;
    /**
     * Number of grids built. Raising it requires a matching `filterOptions` entry and
     * `filterTitles` element for each new key.
     */
    private int ruleCount = 5;
    private int screenWidth;
    /**
     * A value of 1 shows the collection-tag section when there is more than one tag, and the value
     * is forwarded to the card list as "isCollect".
     */
    private int collectMode;//是否为收藏模式
    private CardTagThemeAdapter tagAdapter;
    private ArrayList<String> tags;
    private Context context;
    private SharedPreferences prefs;
    /**
     * An empty string means no tag is chosen. `isFilterActive` and the search click test it with
     * `TextUtils.isEmpty`, while the tag click handler calls `equals` on it, so it must never be
     * null.
     */
    private String selectedTag = "";
    /**
     * Rebuilt as fresh lists on each search click and filled in step with `searchValues`, so the
     * value at each index belongs to the key at the same index.
     */
    private ArrayList<String> searchKeys;
    private ArrayList<String> searchValues;

    /**
     * Order matters here. Views must be bound before `setupViews` and `applyNightTheme` use them.
     * `initData` must run before `setupViews` because the grids read `filterOptions`,
     * `screenWidth` and `context`, which `initData` sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stone_search_layout);
        ButterKnife.bind(this);
        initData();
        setupViews();
        applyNightTheme();
    }

    private int getCollectMode() {
        return collectMode;
    }

    private ArrayList getTags() {
        return tags;
    }

    private CardTagThemeAdapter getTagAdapter() {
        return tagAdapter;
    }

    private boolean isNight() {
        return isNight;
    }

    /**
     * Returns true when any filter list has an entry, the trimmed name or rule text is non-empty,
     * or a tag is selected. It also shows each field's clear icon exactly when that field's
     * trimmed text is non-empty, so every caller refreshes those icons as a side effect. For
     * example, a name of "  " with nothing else selected returns false and hides the name icon.
     */
    private boolean isFilterActive() {
        boolean enabled = false;
        // Scans every entry rather than stopping at the first match; an entry emptied by
        // deselection does not count as active.
        Iterator<Map.Entry<Integer, ArrayList<String>>> iter = selectedFilters.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, ArrayList<String>> entry = iter.next();
            if (entry.getValue().size() > 0) {
                enabled = true;
            }
        }
        if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
            enabled = true;
            nameDeleteIv.setVisibility(View.VISIBLE);
        } else {
            nameDeleteIv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(selectedTag)) {
            enabled = true;
        }
        if (!TextUtils.isEmpty(ruleField.getText().toString().trim())) {
            enabled = true;
            ruleDeleteIv.setVisibility(View.VISIBLE);
        } else {
            ruleDeleteIv.setVisibility(View.GONE);
        }
        return enabled;
    }

    private ArrayList getSearchKeys() {
        return searchKeys;
    }

    private ArrayList setSearchKeys(ArrayList searchKeys) {
        this.searchKeys = searchKeys;
        return this.searchKeys;
    }

    private ArrayList getSearchValues() {
        return searchValues;
    }

    private ArrayList setSearchValues(ArrayList searchValues) {
        this.searchValues = searchValues;
        return this.searchValues;
    }

    private String getSelectedTag() {
        return this.selectedTag;
    }

    private String setSelectedTag(String tag) {
        this.selectedTag = tag;
        return this.selectedTag;
    }

    private int getPowerKey() {
        return powerKey;
    }

    private Map getSelectedFilters() {
        return selectedFilters;
    }

    /**
     * Joins the selected labels for `key` into a comma-separated string with a trailing comma,
     * skipping empty entries and the "9+" power option, which the search click sends separately.
     * Type, rarity and lane labels go through `CardStrings` first; faction and power labels are
     * appended as stored. Example: a power list of ["3", "9+", "5"] yields "3,5,". The list for
     * `key` must exist, which is why the search click checks for null before calling this.
     */
    private String getFilterString(int key) {
        StringBuilder sb = new StringBuilder();
        ArrayList list = selectedFilters.get(key);
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            String value = (String) iter.next();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (value.equals("9+")) {
                continue;
            }
            if (typeKey == key) {
                sb.append(CardStrings.normalizeCoinType(value));
            } else if (rarityKey == key) {
                sb.append(CardStrings.normalizeRarityOrCoin(value));
            } else if (laneKey == key) {
                sb.append(CardStrings.localizeAttackType(value));
            } else {
                sb.append(value);
            }
            sb.append(",");
        }
        return sb.toString();
    }

    private int getFactionKey() {
        return factionKey;
    }

    /**
     * Sets clickability and dims the button (0.9 versus 0.6 alpha) from the current
     * `isFilterActive` result. Because every input change calls this, the button and both clear
     * icons stay in step with the form.
     */
    private void updateSearchButton() {
        if (isFilterActive()) {
            searchButton.setClickable(true);
            searchButton.setAlpha(0.9f);
        } else {
            searchButton.setClickable(false);
            searchButton.setAlpha(0.6f);
        }
    }

    /**
     * Without extras, `seriesId` and `collectMode` stay 0 and `tags` stays null.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            seriesId = extras.getInt("sid", 0);
            collectMode = extras.getInt("isCollect", 0);
            tags = extras.getStringArrayList("tags");
        }
        context = this;
        screenWidth = ScreenUtils.getWindowWidth(this);
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        // Night mode comes from the "iplaymtg" preferences under "isNight", defaulting to false.
        isNight = prefs.getBoolean("isNight", false);
        pendingList = new ArrayList<>();
        selectedFilters = new HashMap<>();
        typeNames = new String[]{
                getString(R.string.chiefrain),
                getString(R.string.gold_mt),
                getString(R.string.silver_dollar),
                getString(R.string.bronze)
        };
        rarityNames = new String[]{
                getString(R.string.legend),
                getString(R.string.epic),
                getString(R.string.rarity),
                getString(R.string.normal),
        };
        // The last power option, "9+", is a marker label: `getFilterString` drops it, and the
        // search click turns it into a separate "powerMore" key with value "9".
        powerValues = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9+"};
        laneNames = new String[]{
                getString(R.string.close_combat),
                getString(R.string.long_distance),
                getString(R.string.atfd),
                getString(R.string.event),
                getString(R.string.at_will)
        };
        factionNames = new String[]{
                getString(R.string.north_area),
                getString(R.string.squirrel_party),
                getString(R.string.history_of_the_kelly_jie),
                getString(R.string.Nilfgaard),
                getString(R.string.monster),
                getString(R.string.neutral),
        };
        // The order here must follow key numbers 1 to 5, because `createRuleRow` reads
        // `filterTitles[i - 1]`.
        filterTitles = new String[]{
                getString(R.string.search_faction),
                getString(R.string.military),
                getString(R.string.stance),
                getString(R.string.search_rarity),
                getString(R.string.search_type)};
        // The grids show these exact strings, and the tap handler stores the tapped text in
        // `selectedFilters`, so editing a resource string also changes what a search sends.
        filterOptions = new HashMap<>();
        filterOptions.put(factionKey, factionNames);
        filterOptions.put(rarityKey, rarityNames);
        filterOptions.put(powerKey, powerValues);
        filterOptions.put(typeKey, typeNames);
        filterOptions.put(laneKey, laneNames);
    }

    /**
     * A non-zero `seriesId` means the screen is limited to one series. In that case the series
     * icon is not made visible here; with `seriesId` 0 it is shown and opens `SeriesListActivity`
     * for game "gwent".
     */
    private void setupViews() {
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
                bundle.putString("game", "gwent");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        nameField.setHint(R.string.input_deck_name_like);
        ruleField.setHint(R.string.input_rule_name_like);
        // `setText("")` fires the name watcher, which calls `updateSearchButton` and so hides this
        // icon again.
        nameDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameField.setText("");
            }
        });
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ruleDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleField.setText("");
            }
        });
        // Refreshes the button and the rule clear icon on every change, including the one caused
        // by the clear icon's `setText("")`.
        ruleField.addTextChangedListener(new TextWatcher() {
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
        });
        // On Android, the `setOnClickListener` call that follows makes the view clickable again.
        // So until an input change calls `updateSearchButton`, the `isFilterActive` check at the
        // start of `onClick` is what blocks a search with no criteria.
        searchButton.setClickable(false);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFilterActive()) {
                    return;
                }
                // Fresh lists on each click mean repeated searches never carry keys over from
                // earlier clicks. Keys are appended in a fixed order (name, tag, powerMore,
                // powerNormal, rule, faction, typee, rarity, series, lane), each only when its
                // criterion is set.
                setSearchKeys(new ArrayList<String>());
                setSearchValues(new ArrayList<String>());
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
                    getSearchKeys().add("name");
                    getSearchValues().add(nameField.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(getSelectedTag())) {
                    getSearchKeys().add("tag");
                    getSearchValues().add(getSelectedTag());
                }
                // When "9+" is selected, both keys are sent: "powerMore" with "9" and
                // "powerNormal" with the remaining numbers. With only "9+" selected, "powerNormal"
                // carries an empty string.
                if (getSelectedFilters().get(getPowerKey()) != null) {
                    if (((ArrayList) getSelectedFilters().get(getPowerKey())).size() > 0) {
                        if (((ArrayList) getSelectedFilters().get(getPowerKey())).contains("9+")) {
                            getSearchKeys().add("powerMore");
                            getSearchValues().add("9");
                        }
                        getSearchKeys().add("powerNormal");
                        getSearchValues().add(getFilterString(getPowerKey()));
                    }
                }
                if (!TextUtils.isEmpty(ruleField.getText().toString().trim())) {
                    getSearchKeys().add("rule");
                    getSearchValues().add(ruleField.getText().toString().trim());
                }

                if (getSelectedFilters().get(getFactionKey()) != null) {
                    if (((ArrayList) getSelectedFilters().get(getFactionKey())).size() > 0) {
                        getSearchKeys().add("faction");
                        getSearchValues().add(getFilterString(getFactionKey()));
                    }
                }
                if (getSelectedFilters().get(getTypeKey()) != null) {
                    if (((ArrayList) getSelectedFilters().get(getTypeKey())).size() > 0) {
                        getSearchKeys().add("typee");
                        getSearchValues().add(getFilterString(getTypeKey()));
                    }
                }
                if (getSelectedFilters().get(getRarityKey()) != null) {
                    if (((ArrayList) getSelectedFilters().get(getRarityKey())).size() > 0) {
                        getSearchKeys().add("rarity");
                        getSearchValues().add(getFilterString(getRarityKey()));
                    }
                }
                // Added only when the screen was opened with a non-zero "sid", sent as a decimal
                // string.
                if (getSeriesId() != 0) {
                    getSearchKeys().add("series");
                    getSearchValues().add("" + getSeriesId());
                }
                if (getSelectedFilters().get(getLaneKey()) != null) {
                    if (((ArrayList) getSelectedFilters().get(getLaneKey())).size() > 0) {
                        getSearchKeys().add("lane");
                        getSearchValues().add(getFilterString(getLaneKey()));
                    }
                }
                // `CardListActivity` receives the collect mode, an "isSearch" flag of true, the
                // two parallel lists and the game name "gwent".
                bundle.putInt("isCollect", getCollectMode());
                bundle.putBoolean("isSearch", true);
                bundle.putStringArrayList("keys", getSearchKeys());
                bundle.putStringArrayList("values", getSearchValues());
                bundle.putString("gameStr", "gwent");
                Intent intent = new Intent(getContext(), CardListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        nameField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSearchButton();
            }
        });

        // Builds the grids for keys 1 through `ruleCount` in order, so the faction grid comes
        // first and the type grid last.
        for (int i = 1; i <= ruleCount; i++) {
            ruleLl.addView(createRuleRow(i));
        }

        // Position -1 marks that no tag is selected, matching the empty `selectedTag`.
        tagAdapter = new CardTagThemeAdapter(this, tags);
        tagAdapter.setSelectedPosition(-1);
        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Tapping the selected tag clears it, and tapping another tag replaces it, so at
                // most one tag is ever selected.
                if (getSelectedTag().equals(getTags().get(position))) {
                    getTagAdapter().setSelectedPosition(-1);
                    setSelectedTag("");
                } else {
                    setSelectedTag((String) getTags().get(position));
                    getTagAdapter().setSelectedPosition(position);
                }
                getTagAdapter().notifyDataSetChanged();
                updateSearchButton();
            }
        });
        // The collection section is shown only in collect mode with more than one tag; otherwise
        // its visibility stays as the layout sets it.
        if (collectMode == 1) {
            if (tagAdapter.getCount() > 1) {
                collectCardLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Recolours only when `isNight` is true; the day appearance comes from the layout. It runs
     * once after `setupViews`, so the grids built there get their night colours inside
     * `createRuleRow` instead.
     */
    private void applyNightTheme() {
        if (isNight) {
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

    /**
     * Inflates one filter block for key `i` and fills its selection area with one `TextView` per
     * option, four per horizontal row. Each cell is a quarter of the screen width after
     * subtracting 48dp, with 3dp margins on all sides. For example, with a 1080px screen and
     * `dip2px` giving 144 for 48dp, each cell is (1080 - 144) / 4 = 234px. The six factions make
     * two rows (4 + 2) and the ten power values three (4 + 4 + 2).
     */
    private View createRuleRow(int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View ruleView = inflater.inflate(R.layout.rule_item_layout, null);
        View dv1 = ruleView.findViewById(R.id.filter_dv1);
        View dv2 = ruleView.findViewById(R.id.filter_dv2);
        TextView titleTv = (TextView) ruleView.findViewById(R.id.rule_title);
        RelativeLayout ruleItemRl = (RelativeLayout) ruleView.findViewById(R.id.rule_item_ll);
        LinearLayout selectionLl = (LinearLayout) ruleView.findViewById(R.id.rule_selection_ll);

        LinearLayout row = null;
        // One `LayoutParams` instance is shared by every cell in this block.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 48.0f)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dip2px(context, 3.0f), ScreenUtils.dip2px(context, 3.0f), ScreenUtils.dip2px(context, 3.0f), ScreenUtils.dip2px(context, 3.0f));
        for (int j = 0; j < (filterOptions.get(i).length); j++) {
            // A new row starts at j = 0, 4, 8 and so on. Because the first pass always takes this
            // branch, `row` is set before any `addView` below.
            if (j % 4 == 0) {
                row = new LinearLayout(context);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(rowParams);
                selectionLl.addView(row);
            }
            final TextView tv = new TextView(context);
            // The `tag_first` tag carries the filter key that the click handler uses to find its
            // list; the plain tag holds the option label.
            tv.setTag(R.id.tag_first, i);
            tv.setTag(filterOptions.get(i)[j]);
            tv.setText(filterOptions.get(i)[j]);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(layoutParams);
            if (isNight) {
                tv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                tv.setBackgroundResource(R.drawable.full_787878_solid);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.color_4a));
                tv.setBackgroundResource(R.drawable.full_ecf1f5_solid);
            }
            // Toggles this option. It looks up, or creates, the list for its key and searches it
            // for the trimmed label. If the label is absent, it is added and the cell takes
            // `color_ff` text on `full_3866bb_solid` in both themes. If present, it is removed at
            // the found index and the theme's unselected look is restored. A label can never enter
            // the list twice, since a present label is removed instead.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList currentList;
                    int filterId = (Integer) v.getTag(R.id.tag_first);
                    currentList = selectedFilters.get(filterId);
                    if (currentList == null) {
                        currentList = new ArrayList();
                        selectedFilters.put(filterId, currentList);
                    }
                    TextView title = (TextView) v;
                    String cardTitle = title.getText().toString().trim();
                    Iterator iter = currentList.iterator();
                    int index = -1;
                    int count = 0;
                    while (iter.hasNext()) {
                        String current = (String) iter.next();
                        if (cardTitle.equals(current)) {
                            index = count;
                            break;
                        }
                        count++;
                    }
                    if (index < 0) {
                        if (isNight()) {
                            title.setTextColor(getContext().getResources().getColor(R.color.color_ff));
                        } else {
                            title.setTextColor(getContext().getResources().getColor(R.color.color_ff));
                        }
                        v.setBackgroundResource(R.drawable.full_3866bb_solid);
                        currentList.add(cardTitle);
                    } else {
                        if (isNight()) {
                            title.setTextColor(getContext().getResources().getColor(R.color.night_title_color));
                            v.setBackgroundResource(R.drawable.full_787878_solid);
                        } else {
                            v.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            title.setTextColor(getContext().getResources().getColor(R.color.color_4a));
                        }
                        currentList.remove(index);
                    }
                    // Refreshes the button after each toggle, because a selection added or emptied
                    // can change `isFilterActive`.
                    updateSearchButton();
                }
            });
            row.addView(tv);
        }
        titleTv.setText(filterTitles[i - 1]);
        if (isNight) {
            titleTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
        }
        return ruleView;
    }

    /**
     * Returns the activity stored by `initData`; null until that has run.
     */
    private Context getContext() {
        return context;
    }

    private int getTypeKey() {
        return typeKey;
    }

    private int getRarityKey() {
        return rarityKey;
    }

    private int getSeriesId() {
        return seriesId;
    }

    private int getLaneKey() {
        return laneKey;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
