/*
 * Deck search screen for the "hearthstone" game. The user can type a deck name, pick one class and
 * one format from button grids built in code, and pick one tag from a list fetched through
 * DataPresenter. onCreate runs initData, initViews, changeSkin and requestTags in that order,
 * because the view setup reads the option arrays, night flag and screen width that initData fills.
 * Every selection change calls checkSearchState, which enables the search button only when at
 * least one criterion is set. Pressing search packs the criteria into parallel keys and values
 * lists and starts StoneDeckListActivity with them.
 */
package com.evvirel.iplaymtg.cardtools.stone;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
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
 * The activity is passed to DataPresenter's constructor as its DataView, and showData is where the
 * fetched tags are taken in.
 */
public class StoneSearchDeckActivity extends BaseActivity implements DataView {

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
    @Bind(R.id.rule_ll)
    public LinearLayout ruleLl;
    @Bind(R.id.search_button)
    public TextView searchButton;
    @Bind(R.id.filter_dv1)
    public View filterDv1;
    @Bind(R.id.collect_tag_label)
    public TextView collectTagLabel;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.dv4)
    public View dv4;
    @Bind(R.id.collect_card_ll)
    public LinearLayout collectCardLl;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.dv3)
    public View dv3;
    @Bind(R.id.name_rl)
    public RelativeLayout nameRl;

    private Context context;
    private SharedPreferences prefs;
    /**
     * Holds the selected option for each rule type (classRuleType or formatRuleType). A list is
     * created on the first click and stays in the map even when emptied. It holds at most one
     * value because a new pick clears it. Class values are stored as English names from N, and
     * format values as the displayed label.
     */
    private Map<Integer, ArrayList<String>> selectedFilters;
    private DataPresenter presenter;


    private int unsetRuleType = 0;
    /**
     * Rule types are keys into ruleOptions and selectedFilters, and minus one they index
     * ruleTitles. initViews builds rules 1 through ruleCount.
     */
    private int classRuleType = 1;
    private int formatRuleType = 2;
    private int ruleCount = 2;
    private String[] ruleTitles, formatNames, classNames;
    private Map<Integer, String[]> ruleOptions;
    private boolean nightMode;
    private int screenWidth;
    private ArrayList<String> keys, values;
    /**
     * An empty string means no tag is selected; the tag click handler, the search handler and
     * checkHasFilter rely on this rather than on null.
     */
    private String selectedTag = "";
    private CardTagOtherAdapter tagAdapter;
    private ArrayList<String> tags;
    /**
     * Guards requestTags so the tag request is sent at most once per activity instance.
     */
    private boolean tagsRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stone_search_deck_layout);
        // Binding must follow setContentView so that the bound views exist.
        ButterKnife.bind(this);

        // Order matters: initViews and changeSkin use context, nightMode, screenWidth and the
        // option arrays set here, and requestTags and showData need presenter and tagAdapter.
        initData();
        initViews();
        changeSkin();
        requestTags();
    }

    private void initData() {
        presenter = new DataPresenter(this, this);
        context = this;
        screenWidth = ScreenUtils.getWindowWidth(this);
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        // Night mode is read once here, so a later change to the preference does not restyle this
        // screen until it is recreated.
        nightMode = prefs.getBoolean("isNight", false);


        selectedFilters = new HashMap<>();
        // The labels are localized strings, and their order here is the order of the buttons in
        // the grid.
        formatNames = new String[]{getString(R.string.standard), getString(R.string.wild),
                getString(R.string.melee), getString(R.string.transcript)};
        // Nine class labels; when one is clicked, N maps it to an English class name.
        classNames = new String[]{getString(R.string.dryad), getString(R.string.mage), getString(R.string.hunter), getString(R.string.pastor),
                getString(R.string.stalker), getString(R.string.shaman_sacrifice), getString(R.string.paladin), getString(R.string.warlock), getString(R.string.warrior)};
        // Indexed by rule type minus one: index 0 titles the class rule and index 1 titles the
        // format rule.
        ruleTitles = new String[]{getString(R.string.occupation), getString(R.string.search_format)};

        ruleOptions = new HashMap<>();
        ruleOptions.put(classRuleType, classNames);
        ruleOptions.put(formatRuleType, formatNames);

        // tagAdapter is built on this same list, so showData appends to it in place and only needs
        // to notify the adapter.
        tags = new ArrayList<>();
    }

    private void initViews() {
        pageTitleTv.setText(R.string.decks_filter);
        nameLabel.setText(R.string.decks_name);
        nameField.setHint(R.string.input_decks_name);

        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Starts disabled because nothing is selected yet; checkSearchState switches it later.
        searchButton.setClickable(false);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keys and values are parallel lists, and a criterion is added only when it is
                // set, in the order name, tag, faction, format. For example, the name "aggro" plus
                // the mage class gives keys [name, faction] and values [aggro, Mage].
                keys = new ArrayList<>();
                values = new ArrayList<>();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
                    keys.add("name");
                    values.add(nameField.getText().toString().trim());
                }

                if (!TextUtils.isEmpty(selectedTag)) {
                    keys.add("tag");
                    values.add(selectedTag);
                }

                // Only the first entry is sent, which is the single selection that the rule click
                // handler keeps.
                if (selectedFilters.get(classRuleType) != null && selectedFilters.get(classRuleType).size() > 0) {
                    keys.add("faction");
                    values.add(selectedFilters.get(classRuleType).get(0));
                }
                if (selectedFilters.get(formatRuleType) != null && selectedFilters.get(formatRuleType).size() > 0) {
                    keys.add("format");
                    values.add(selectedFilters.get(formatRuleType).get(0));
                }
                bundle.putStringArrayList("keys", keys);
                bundle.putStringArrayList("values", values);
                bundle.putString("gameStr", "hearthstone");


                Intent intent = new Intent(context, StoneDeckListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        // setOnClickListener makes a view clickable, so clickability is turned off again after the
        // listener is attached.
        searchButton.setClickable(false);

        // Re-evaluating on every edit lets typing or clearing the name enable or disable search.
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSearchState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Builds rule 1 (class) and then rule 2 (format); the loop index is the rule type passed
        // to creatRuleLayout.
        for (int i = 1; i <= ruleCount; i++) {
            ruleLl.addView(creatRuleLayout(i));
        }

        tagAdapter = new CardTagOtherAdapter(this, tags);
        // -1 means no tag is highlighted.
        tagAdapter.setSelectedPosition(-1);
        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicking the selected tag again clears it, and clicking another tag replaces it,
                // so at most one tag is selected.
                if (selectedTag.equals(tags.get(position))) {
                    tagAdapter.setSelectedPosition(-1);
                    selectedTag = "";
                } else {
                    selectedTag = tags.get(position);
                    tagAdapter.setSelectedPosition(position);
                }
                tagAdapter.notifyDataSetChanged();
                checkSearchState();
            }
        });
    }

    /**
     * Applies night colors and icons only when nightMode is set; in day mode the views are left as
     * they are.
     */
    private void changeSkin() {
        if (nightMode) {
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            filterDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));

            pageCancelIv.setImageResource(R.drawable.new_night_back);
            // search_logo is not a bound field, so it is looked up directly and must exist in the
            // layout.
            ImageView searchLogo = (ImageView) findViewById(R.id.search_logo);
            searchLogo.setImageResource(R.drawable.nav_editpen_blue_night);
            nameLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            collectTagLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameField.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameField.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            nameRl.setBackgroundResource(R.drawable.full_787878_solid);
        }
    }

    /**
     * Inflates one rule block: a title plus a grid of option buttons for ruleType, four per row.
     * Each button is wired to a click handler that keeps a single selection in selectedFilters for
     * that rule type.
     */
    private View creatRuleLayout(final int ruleType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rule_item_layout, null);

        // These dividers belong to the inflated item and shadow the bound filterDv1 field.
        View filterDv1 = view.findViewById(R.id.filter_dv1);
        View filterDv2 = view.findViewById(R.id.filter_dv2);
        TextView ruleTitle = (TextView) view.findViewById(R.id.rule_title);
        RelativeLayout titleLl = (RelativeLayout) view.findViewById(R.id.rule_item_ll);
        LinearLayout ruleSelectionLl = (LinearLayout) view.findViewById(R.id.rule_selection_ll);

        // Four buttons share the width left after 48 dp. If screenWidth is 1080 and dip2px returns
        // 144 for 48, each button is (1080 - 144) / 4 = 234 wide.
        int itemWidth = (screenWidth - ScreenUtils.dip2px(context, 48.0f)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ScreenUtils.dip2px(context, 30.0f));
        params.setMargins(ScreenUtils.dip2px(context, 3.0f), ScreenUtils.dip2px(context, 3.0f), ScreenUtils.dip2px(context, 3.0f), ScreenUtils.dip2px(context, 3.0f));
        LinearLayout ll = null;
        // Class has nine options, giving rows of 4, 4 and 1; format has four, giving one row.
        int count = ruleOptions.get(ruleType).length;
        for (int i = 0; i < count; i++) {
            // four options per row
            if (i % 4 == 0) {
                ll = new LinearLayout(context);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setLayoutParams(param);
                ruleSelectionLl.addView(ll);
            }
            TextView textView = new TextView(context);
            // The keyed tag carries the rule type for the shared click handler. The plain tag is
            // the label, which findViewWithTag uses later to find the previously selected button.
            textView.setTag(R.id.tag_first, ruleType);
            textView.setTag(ruleOptions.get(ruleType)[i]);
            textView.setText(ruleOptions.get(ruleType)[i]);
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
                    // The rule type is read back from the clicked view, since the same handler
                    // code serves every button.
                    int ruleType = (int) view.getTag(R.id.tag_first);
                    ArrayList<String> selectedList = selectedFilters.get(ruleType);
                    if (selectedList == null) {
                        selectedList = new ArrayList<>();
                        selectedFilters.put(ruleType, selectedList);
                    }

                    TextView tv = (TextView) view;
                    String filter = tv.getText().toString().trim();
                    // Class labels are converted to English names so that the stored value is what
                    // search sends as faction; format labels are stored unchanged.
                    if (ruleType == classRuleType) {
                        filter = N(filter);
                    }
                    int repeatedIndex = -1;
                    for (int i = 0; i < selectedList.size(); i++) {
                        if (filter.equals(selectedList.get(i))) {
                            repeatedIndex = i;
                            break;
                        }
                    }

                    // Clicking the already selected option deselects it and restores the
                    // unselected style; its list stays in the map, now empty.
                    if (repeatedIndex >= 0) {
                        if (nightMode) {
                            tv.setTextColor(context.getResources().getColor(R.color.night_text_color));
                            view.setBackgroundResource(R.drawable.full_787878_solid);
                        } else {
                            view.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            tv.setTextColor(context.getResources().getColor(R.color.color_4a));
                        }
                        selectedList.remove(repeatedIndex);
                    } else {
                        // single choice per rule: reset the previously selected options
                        for (String selectedFilter : selectedList) {
                            if (ruleType == classRuleType) {
                                // Stored class values are English, so M turns them back into the
                                // localized label that was set as the button's plain tag.
                                selectedFilter = M(selectedFilter);
                            }
                            // The lookup is limited to ruleLl, where all the option buttons live,
                            // and expects a button whose plain tag equals the label.
                            TextView repeatedTv = (TextView) ruleLl.findViewWithTag(selectedFilter);
                            repeatedTv.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            if (nightMode) {
                                repeatedTv.setBackgroundResource(R.drawable.full_787878_solid);
                                repeatedTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
                            } else {
                                repeatedTv.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                                repeatedTv.setTextColor(context.getResources().getColor(R.color.color_4a));
                            }
                        }
                        // Clearing before adding keeps at most one selection per rule.
                        selectedList.clear();
                        if (nightMode) {
                            tv.setTextColor(context.getResources().getColor(R.color.color_ff));
                        } else {
                            tv.setTextColor(context.getResources().getColor(R.color.color_ff));
                        }
                        view.setBackgroundResource(R.drawable.full_3866bb_solid);
                        selectedList.add(filter);
                    }

                    // Runs after both branches, so the search button reflects the updated
                    // selection.
                    checkSearchState();
                }
            });

            ll.addView(textView);
        }

        // Rule type 1 takes ruleTitles[0] and rule type 2 takes ruleTitles[1].
        ruleTitle.setText(ruleTitles[ruleType - 1]);

        if (nightMode) {
            ruleTitle.setTextColor(context.getResources().getColor(R.color.night_text_color));
            filterDv1.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
            filterDv2.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
        }
        return view;
    }

    /**
     * Returns true if any rule list is non-empty, the trimmed name is non-empty, or a tag is
     * selected. Lists emptied by deselection stay in the map, which is why list sizes are checked
     * rather than the presence of entries.
     */
    private boolean checkHasFilter() {
        boolean hasFilter = false;

        for (Map.Entry<Integer, ArrayList<String>> entry : selectedFilters.entrySet()) {
            if (entry.getValue().size() > 0) {
                hasFilter = true;
                break;
            }
        }

        if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
            hasFilter = true;
        }

        if (!TextUtils.isEmpty(selectedTag)) {
            hasFilter = true;
        }
        return hasFilter;
    }

    /**
     * Alongside clickability, alpha 0.9 versus 0.6 shows whether search is available.
     */
    private void checkSearchState() {
        boolean hasFilter = checkHasFilter();
        if (hasFilter) {
            searchButton.setClickable(true);
            searchButton.setAlpha(0.9f);
        } else {
            searchButton.setClickable(false);
            searchButton.setAlpha(0.6f);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sends the tag request with game "hearthstone" and an empty second argument; the flag stops
     * repeat sends.
     */
    private void requestTags() {
        if (!tagsRequested) {
            tagsRequested = true;
            presenter.sendValueEvent("hearthstone", "");
        }
    }

    @Override
    public void showData(Object object) {
        // Only TagsJson.TagsBean results are used, and anything else is ignored. The tag string is
        // split by CardDeckHelper.splitToList and appended, so a second response would add to the
        // list rather than replace it.
        if (object instanceof TagsJson.TagsBean) {
            TagsJson.TagsBean responseData = (TagsJson.TagsBean) object;
            tags.addAll(CardDeckHelper.splitToList(responseData.getTag()));
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This screen takes no action on results delivered here.
     */
    @Override
    public void showResult(Object object) {
    }

    /**
     * Maps an English class name back to its localized label, the reverse of N. Any name not
     * listed returns an empty string.
     */
    public String M(String type) {
        String _type = "";
        if (type.equals("Druid"))
            _type = getString(R.string.dryad);
        else if (type.equals("Mage"))
            _type = getString(R.string.mage);
        else if (type.equals("Hunter"))
            _type = getString(R.string.hunter);
        else if (type.equals("Priest"))
            _type = getString(R.string.pastor);
        else if (type.equals("Rogue"))
            _type = getString(R.string.stalker);
        else if (type.equals("Shaman"))
            _type = getString(R.string.shaman_sacrifice);
        else if (type.equals("Paladin"))
            _type = getString(R.string.paladin);
        else if (type.equals("Warlock"))
            _type = getString(R.string.warlock);
        else if (type.equals("Warrior"))
            _type = getString(R.string.warrior);
        else if (type.equals("Neutral"))
            _type = getString(R.string.neutral_allied);
        return _type;
    }

    /**
     * Maps a localized class label to the English name stored in selectedFilters and sent as
     * faction; for example, the mage label gives "Mage". An unmatched label yields an empty
     * string.
     */
    public String N(String type) {
        String _type = "";
        if (type.equals(getString(R.string.dryad)))
            _type = "Druid";
        else if (type.equals(getString(R.string.mage)))
            _type = "Mage";
        else if (type.equals(getString(R.string.hunter)))
            _type = "Hunter";
        else if (type.equals(getString(R.string.pastor)))
            _type = "Priest";
        else if (type.equals(getString(R.string.stalker))) {
            _type = "Rogue";
        } else if (type.equals(getString(R.string.shaman_sacrifice)))
            _type = "Shaman";
        else if (type.equals(getString(R.string.paladin)))
            _type = "Paladin";
        else if (type.equals(getString(R.string.warlock)))
            _type = "Warlock";
        else if (type.equals(getString(R.string.warrior)))
            _type = "Warrior";
        else if (type.equals(getString(R.string.neutral_allied)))
            _type = "Neutral";
        return _type;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
