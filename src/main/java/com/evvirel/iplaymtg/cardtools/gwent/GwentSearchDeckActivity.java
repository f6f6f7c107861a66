/*
 * Shows a deck-search filter screen for Gwent with three kinds of criteria: a deck name typed into
 * a field, one faction picked from a grid of buttons, and one tag picked from a list loaded
 * through the presenter. The search button is enabled only while at least one criterion is set. On
 * click, the non-empty criteria are packed as parallel "keys"/"values" string lists into an Intent
 * for DeckSearchResultActivity. The setup order in onCreate matters: views are bound first, then
 * initData fills the state that initView and buildRuleRow read, and the tag request comes last so
 * its result has an adapter to refresh.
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
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.common.DeckSearchResultActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagOtherAdapter;
import app.card.preview2.CardDeckHelper;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 找卡组
 */
public class GwentSearchDeckActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.divider_view)
    public View dv;
    @Bind(R.id.nameLabel)
    public TextView nameLabel;
    @Bind(R.id.nameField)
    public EditText nameField;
    @Bind(R.id.search_button)
    public TextView searchButton;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.name_rl)
    public RelativeLayout nameRl;
    @Bind(R.id.dv3)
    public View dv3;
    @Bind(R.id.collect_tag_label)
    public TextView collectTagLabel;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.dv4)
    public View dv4;
    @Bind(R.id.collect_card_ll)
    public LinearLayout collectCardLl;
    @Bind(R.id.filter_dv1)
    public View filterDv1;
    @Bind(R.id.rule_ll)
    public LinearLayout ruleLl;

    /**
     * Row index under which the faction names are stored in ruleItems and under which the chosen
     * faction is read back when searching. Rows are numbered from 1.
     */
    private int tabIndex = 1;
    /**
     * Maps a rule row index to the option labels shown in that row. initData fills only row 1.
     */
    private Map<Integer, String[]> ruleItems;
    /**
     * Maps a rule row index to its selected labels. A new selection clears the row's list first,
     * so each list holds at most one label.
     */
    private Map<Integer, ArrayList<String>> ruleSelections;
    /**
     * keys and values are parallel lists that are rebuilt on every search click. keys.get(i) names
     * the criterion whose value is values.get(i).
     */
    private ArrayList<String> keys;
    private ArrayList<String> values;
    /**
     * Number of rule rows built in initView. Every index from 1 to ruleCount needs an entry in
     * ruleItems and a title at ruleTitles[index - 1].
     */
    private int ruleCount = 1;
    private boolean isNight;
    private SharedPreferences prefs;
    private Context context;
    private int screenWidth;
    private String[] ruleTitles;
    private String[] factionNames;
    /**
     * This list is shared with tagAdapter, so showData can fill it in place and only needs to
     * notify the adapter.
     */
    private ArrayList<String> tags;
    private CardTagOtherAdapter tagAdapter;
    private DataPresenter presenter;
    /**
     * An empty string means that no tag is selected. Both the search and hasSearchCriteria test
     * for it with TextUtils.isEmpty.
     */
    private String tagFilter = "";
    /**
     * Ensures the tag request is sent at most once for this activity instance.
     */
    private boolean tagRequested = false;

    /**
     * initData must run before initView, because buildRuleRow reads context, screenWidth, isNight
     * and ruleItems. requestTags runs last, because showData refreshes tagAdapter, which is only
     * created in initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stone_search_deck_layout);
        ButterKnife.bind(this);
        initData();
        initView();
        setViewByTheme();
        requestTags();
    }

    /**
     * Reads the night-mode flag from the "iplaymtg" preferences, defaulting to day mode. It also
     * loads the localized faction and row-title strings, which the rule rows rely on.
     */
    private void initData() {
        presenter = new DataPresenter(this, this);
        context = this;
        screenWidth = ScreenUtils.getWindowWidth(this);
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        ruleSelections = new HashMap<>();
        factionNames = new String[]{getString(R.string.Nilfgaard), getString(R.string.north_area),
                getString(R.string.squirrel_party), getString(R.string.history_of_the_kelly_jie),
                getString(R.string.monster_2)};
        ruleTitles = new String[]{getString(R.string.occupation), getString(R.string.search_format)};

        ruleItems = new HashMap<>();
        // Stores the faction names as the options for row 1, the only row that initView builds.
        ruleItems.put(tabIndex, factionNames);
        tags = new ArrayList<>();

    }

    /**
     * Sends the "gwent" tag request once. The result is consumed in showData when it arrives as a
     * TagsJson.TagsBean.
     */
    private void requestTags() {
        if (!tagRequested) {
            tagRequested = true;

            presenter.sendValueEvent("gwent", "");
        }
    }

    private void initView() {
        pageTitleTv.setText(R.string.decks_filter);
        nameLabel.setText(R.string.decks_name);
        nameField.setHint(R.string.input_decks_name);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchButton.setClickable(false);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists are recreated on each click so that repeated searches do not
                // accumulate entries. For example, a name of "  Foo " plus a selected faction with
                // no tag gives keys [name, faction] and values [Foo, the faction label].
                keys = new ArrayList<>();
                values = new ArrayList<>();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
                    keys.add("name");
                    values.add(nameField.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(tagFilter)) {
                    keys.add("tag");
                    values.add(tagFilter);
                }
                // Only the first label is sent. At most one exists, because selecting an option
                // clears the row first.
                if (ruleSelections.get(tabIndex) != null && ruleSelections.get(tabIndex).size() > 0) {
                    keys.add("faction");
                    values.add(ruleSelections.get(tabIndex).get(0));
                }
                bundle.putStringArrayList("keys", keys);
                bundle.putStringArrayList("values", values);
                bundle.putString("gameStr", "gwent");
                intent.setClass(context, DeckSearchResultActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // setOnClickListener makes a view clickable, so this call after it keeps the button
        // disabled until updateSearchButton finds a criterion.
        searchButton.setClickable(false);
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluates the button on every edit, so clearing the name field can disable
                // the button again.
                updateSearchButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        for (int i = 1; i <= ruleCount; i++) {
            ruleLl.addView(buildRuleRow(i));
        }

        tagAdapter = new CardTagOtherAdapter(this, tags);
        // A position of -1 means that no tag is highlighted, which matches the initial empty
        // tagFilter.
        tagAdapter.setSelectedPosition(-1);
        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the currently selected tag clears the filter and the highlight. Tapping
                // any other tag replaces both, so at most one tag is ever active.
                if (tagFilter.equals(tags.get(position))) {
                    tagAdapter.setSelectedPosition(-1);
                    tagFilter = "";
                } else {
                    tagFilter = tags.get(position);
                    tagAdapter.setSelectedPosition(position);
                }

                tagAdapter.notifyDataSetChanged();
                updateSearchButton();
            }
        });


    }

    /**
     * Inflates one rule row and fills it with option buttons, four per horizontal line. Each
     * button carries two tags: the row index under R.id.tag_first and its label as the plain tag.
     * The click handler uses the first to find its row's selection list, and findViewWithTag uses
     * the label to locate the previously selected button.
     */
    private View buildRuleRow(int index) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.rule_item_layout, null);
        View filterDv1 = inflate.findViewById(R.id.filter_dv1);
        View filterDv2 = inflate.findViewById(R.id.filter_dv2);
        TextView titleTv = inflate.findViewById(R.id.rule_title);
        LinearLayout ruleSelectionLl = inflate.findViewById(R.id.rule_selection_ll);


        LinearLayout linearLayout = null;
        int ruleSelectHeight = ScreenUtils.dip2px(this, 30);
        // Width of each option is a quarter of the screen minus 48dp. For example, a 1080px-wide
        // screen at density 3 gives (1080 - 144) / 4 = 234px.
        int itemSpace = (screenWidth - ScreenUtils.dip2px(this, 48)) / 4;
        LinearLayout.LayoutParams ruleSelectParams = new LinearLayout.LayoutParams(itemSpace, ruleSelectHeight);
        ruleSelectParams.setMargins(ScreenUtils.dip2px(this, 3), ScreenUtils.dip2px(this, 3), ScreenUtils.dip2px(this, 3), ScreenUtils.dip2px(this, 3));

        for (int i = 0; i < ruleItems.get(index).length; i++) {
            // Starts a new horizontal line at options 0, 4, 8 and so on. Five factions therefore
            // give one line of four and one line of one. Because i = 0 always creates a line,
            // linearLayout is non-null when buttons are added.
            if (i % 4 == 0) {
                linearLayout = new LinearLayout(this);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(param);
                ruleSelectionLl.addView(linearLayout);
            }
            TextView textView = new TextView(context);
            textView.setTag(R.id.tag_first, index);
            textView.setTag(ruleItems.get(index)[i]);
            textView.setText(ruleItems.get(index)[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(ruleSelectParams);
            if (isNight) {
                textView.setTextColor(context.getResources().getColor(R.color.night_title_color));
                textView.setBackgroundResource(R.drawable.full_787878_solid);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.color_4a));
                textView.setBackgroundResource(R.drawable.full_ecf1f5_solid);
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row index stored at creation, then creates the row's selection
                    // list the first time that row is touched.
                    int ruleIndex = (int) v.getTag(R.id.tag_first);
                    ArrayList<String> rowSelection = ruleSelections.get(ruleIndex);
                    if (rowSelection == null) {
                        rowSelection = new ArrayList<>();
                        ruleSelections.put(ruleIndex, rowSelection);
                    }
                    TextView selectTextView1 = (TextView) v;
                    String text = selectTextView1.getText().toString().trim();
                    int selectIndex = -1;
                    // Searches the row's selection for this button's label. A match means the tap
                    // deselects the button; no match means it selects it.
                    for (int j = 0; j < rowSelection.size(); j++) {
                        if (text.equals(rowSelection.get(j))) {
                            selectIndex = j;
                            break;
                        }
                    }
                    // Deselects the button: it restores the unselected colors and removes the
                    // label. The now-empty list stays in the map, which is why hasSearchCriteria
                    // checks list sizes rather than keys.
                    if (selectIndex >= 0) {
                        if (isNight) {
                            selectTextView1.setTextColor(context.getResources().getColor(R.color.night_text_color));
                            v.setBackgroundResource(R.drawable.full_787878_solid);
                        } else {
                            v.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            selectTextView1.setTextColor(context.getResources().getColor(R.color.color_4a));
                        }
                        rowSelection.remove(selectIndex);
                    } else {
                        // single choice per row: reset the previously selected items
                        for (String s : rowSelection) {
                            TextView textByTag = (TextView) ruleLl.findViewWithTag(s);
                            textByTag.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            if (isNight) {
                                textByTag.setBackgroundResource(R.drawable.full_787878_solid);
                                textByTag.setTextColor(context.getResources().getColor(R.color.night_text_color));
                            } else {
                                textByTag.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                                textByTag.setTextColor(context.getResources().getColor(R.color.color_4a));
                            }
                        }
                        // Clears the previous selection before adding this label, which keeps each
                        // row single-choice.
                        rowSelection.clear();
                        if (isNight) {
                            selectTextView1.setTextColor(context.getResources().getColor(R.color.color_ff));
                        } else
                            selectTextView1.setTextColor(context.getResources().getColor(R.color.color_ff));
                        v.setBackgroundResource(R.drawable.full_3866bb_solid);
                        rowSelection.add(text);
                    }
                    updateSearchButton();
                }
            });
            linearLayout.addView(textView);
        }

        // Row titles are zero-based while row indexes start at 1.
        titleTv.setText(ruleTitles[index - 1]);
        if (isNight) {
            titleTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            filterDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            filterDv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        }

        return inflate;
    }

    /**
     * Returns true if any row has a selected option, if the trimmed name is non-empty, or if a tag
     * is selected. Whitespace alone in the name field does not count.
     */
    private boolean hasSearchCriteria() {
        for (Map.Entry<Integer, ArrayList<String>> entry : ruleSelections.entrySet()) {
            if (entry.getValue().size() > 0) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
            return true;
        }
        return !TextUtils.isEmpty(tagFilter);
    }

    /**
     * Besides toggling clickability, dims the button to 0.6 alpha when no criterion is set and
     * raises it to 0.9 when at least one is.
     */
    private void updateSearchButton() {
        if (hasSearchCriteria()) {
            searchButton.setClickable(true);
            searchButton.setAlpha(0.9f);
        } else {
            searchButton.setClickable(false);
            searchButton.setAlpha(0.6f);
        }
    }

    /**
     * Only night mode changes anything here; in day mode the colors defined by the layout stay as
     * they are. The search logo is not a bound field, so it is looked up by id at this point.
     */
    private void setViewByTheme() {
        if (isNight) {
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            filterDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            ImageView searchLogo = findViewById(R.id.search_logo);
            searchLogo.setImageResource(R.drawable.nav_editpen_blue_night);

            nameLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            collectTagLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameField.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameField.setHintTextColor(context.getResources().getColor(R.color.second_title_color));

            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            nameRl.setBackgroundResource(R.drawable.full_787878_solid);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Splits the tag string with CardDeckHelper.splitToList and appends the pieces to the shared
     * list. It then notifies the adapter so the TagLayout shows them. Other result types are
     * ignored.
     */
    @Override
    public void showData(Object object) {
        if (object instanceof TagsJson.TagsBean) {
            tags.addAll(CardDeckHelper.splitToList(((TagsJson.TagsBean) object).getTag()));
            tagAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showResult(Object result) {

    }
}
