/*
 * Builds a deck-search form: the user may type a deck name, pick one tag from a loaded tag list
 * and pick one option in the element rule grid. The search button then opens StoneDeckListActivity
 * with parallel "keys"/"values" lists and a fixed game string. onCreate runs setup in order:
 * initData prepares state, initViews wires listeners and builds the rule rows, setSkin applies
 * night colours, and requestTags asks the presenter for tags, which showData consumes. The name
 * text, selectedTag and selectedRules feed both checkCanSearch, which enables the button, and the
 * search click handler, which builds the query.
 */
package com.evvirel.iplaymtg.cardtools.loh;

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
import com.evvirel.iplaymtg.cardtools.stone.StoneDeckListActivity;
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

public class LohSearchDeckActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.dv)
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

    private SharedPreferences preferences;
    private boolean nightMode;
    /**
     * The key and value lists are parallel: the key at index i describes the value at index i.
     * Both are rebuilt from scratch on every search click.
     */
    private ArrayList<String> searchKeys;
    private ArrayList<String> searchValues;
    /**
     * Maps a rule number to the option labels chosen in it. An entry is created on the first click
     * in that rule. Choosing an option clears the others, so each list holds at most one label.
     */
    private Map<Integer, ArrayList<String>> selectedRules;
    /**
     * propertyNames is read at rule number minus one, so it needs at least ruleCount entries.
     * ruleOptions needs a key for every rule number from 1 to ruleCount.
     */
    private String[] elementNames;
    private String[] propertyNames;
    /**
     * currentRule is the key under which elementNames is registered and from which the search
     * reads the faction. ruleCount is how many rule rows initViews builds.
     */
    private int currentRule = 1;
    private int ruleCount = 1;

    private Context context;
    private Map<Integer, String[]> ruleOptions;
    private int screenWidth;
    private ArrayList<String> tagNames;
    private CardTagOtherAdapter tagAdapter;
    /**
     * An empty string means no tag is selected. checkCanSearch and the search handler both test
     * for it with TextUtils.isEmpty.
     */
    private String selectedTag = "";
    /**
     * Guards requestTags so the tag request is sent at most once per activity instance.
     */
    private boolean tagsRequested = false;
    private DataPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stone_search_deck_layout);
        ButterKnife.bind(this);
        // initData has to run before initViews, because buildRuleView and the tag adapter use
        // screenWidth, context, ruleOptions and tagNames. setSkin reads nightMode, and requestTags
        // comes last so tagAdapter already exists when showData notifies it.
        initData();
        initViews();
        setSkin();
        requestTags();
    }


    private void initData() {
        presenter = new DataPresenter(this, this);
        context = this;
        screenWidth = ScreenUtils.getWindowWidth(this);
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // A missing "isNight" flag defaults to false, which gives day colours.
        nightMode = preferences.getBoolean("isNight", false);
        selectedRules = new HashMap<>();
        elementNames = new String[]{getString(R.string.fire), getString(R.string.sun), getString(R.string.wind), getString(R.string.draft),
                getString(R.string.water), getString(R.string.soil)};
        propertyNames = new String[]{getString(R.string.property)};
        ruleOptions = new HashMap<>();
        // With currentRule at 1, rule 1 offers the six element names.
        ruleOptions.put(currentRule, elementNames);
        tagNames = new ArrayList<>();
    }

    private void initViews() {
        pageTitleTv.setText(R.string.decks_filter);
        nameLabel.setText(R.string.decks_name);
        nameField.setHint(R.string.input_decks_name);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The button starts non-clickable until updateSearchButton finds at least one criterion.
        // Its alpha is set only by updateSearchButton.
        searchButton.setClickable(false);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Criteria are added in a fixed order (name, tag, faction), and only non-empty
                // ones are included. For example, a name of "abc" with no tag and an element
                // picked gives keys [name, faction] and values [abc, that element's label].
                searchKeys = new ArrayList<>();
                searchValues = new ArrayList<>();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
                    searchKeys.add("name");
                    searchValues.add(nameField.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(selectedTag)) {
                    searchKeys.add("tag");
                    searchValues.add(selectedTag);
                }
                // Only the first label in currentRule's list is sent, and selections stored under
                // any other rule number are not read here.
                if (selectedRules.get(currentRule) != null && selectedRules.get(currentRule).size() > 0) {
                    searchKeys.add("faction");
                    searchValues.add(selectedRules.get(currentRule).get(0));
                }
                bundle.putStringArrayList("keys", searchKeys);
                bundle.putStringArrayList("values", searchValues);
                bundle.putString("gameStr", "herolegend");
                Intent intent = new Intent(context, StoneDeckListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        searchButton.setClickable(false);
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change re-evaluates whether the button should be enabled.
                updateSearchButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Rows are numbered from 1 so that each row's number matches its keys in ruleOptions and
        // selectedRules.
        for (int i = 1; i <= ruleCount; i++) {
            ruleLl.addView(buildRuleView(i));
        }
        tagAdapter = new CardTagOtherAdapter(this, tagNames);
        // A position of -1 highlights no tag at first, which matches selectedTag being empty.
        tagAdapter.setSelectedPosition(-1);
        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicking the tag that is already selected clears the selection, while clicking
                // any other tag replaces it. For example, clicking A, then B, then B again leaves
                // no tag selected.
                if (selectedTag.equals(tagNames.get(position))) {
                    tagAdapter.setSelectedPosition(-1);
                    selectedTag = "";
                } else {
                    selectedTag = tagNames.get(position);
                    tagAdapter.setSelectedPosition(position);
                }
                tagAdapter.notifyDataSetChanged();
                updateSearchButton();
            }
        });
    }

    /**
     * Inflates one rule block and fills it with option cells for rule i, four per row, each
     * toggling that rule's single selection.
     */
    private View buildRuleView(int i) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout rowLl = null;

        View v = inflater.inflate(R.layout.rule_item_layout, null);
        View dv1 = v.findViewById(R.id.filter_dv1);
        View dv2 = v.findViewById(R.id.filter_dv2);
        TextView titleTv = (TextView) v.findViewById(R.id.rule_title);
        LinearLayout selectionLl = (LinearLayout) v.findViewById(R.id.rule_selection_ll);
        // Each cell is a quarter of the screen width after subtracting dip2px(48). For example, on
        // a 1080 px screen where that subtraction is 144, each cell is (1080 − 144) / 4 = 234 px
        // wide.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 48f)) / 4, ScreenUtils.dip2px(context, 30f));
        layoutParams.setMargins(ScreenUtils.dip2px(context, 3f), ScreenUtils.dip2px(context, 3f), ScreenUtils.dip2px(context, 3f), ScreenUtils.dip2px(context, 3f));
        for (int j = 0; j < ruleOptions.get(i).length; j++) {
            // A new row starts at every index divisible by 4, so six options give rows of 4 and 2.
            // Index 0 always creates the first row, so rowLl is set before any cell is added.
            if (j % 4 == 0) {
                rowLl = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rowLl.setOrientation(LinearLayout.HORIZONTAL);
                rowLl.setLayoutParams(params);
                selectionLl.addView(rowLl);
            }

            TextView tv = new TextView(context);
            // The keyed tag carries the rule number to the click handler. The plain tag holds the
            // label so that findViewWithTag can find this cell later, and since that lookup
            // returns the first match under ruleLl, labels must be unique across rules.
            tv.setTag(R.id.tag_first, i);
            tv.setTag(ruleOptions.get(i)[j]);
            tv.setText(ruleOptions.get(i)[j]);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(layoutParams);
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
                    int pid = (int) v.getTag(R.id.tag_first);
                    ArrayList<String> selectedOptions = selectedRules.get(pid);
                    if (selectedOptions == null) {
                        selectedOptions = new ArrayList<String>();
                        selectedRules.put(pid, selectedOptions);
                    }
                    TextView tv = (TextView) v;
                    String text = tv.getText().toString().trim();
                    int index = -1;
                    // Looks for this label in the rule's current selection. The result is -1 if it
                    // is absent, or its position if present.
                    for (int i = 0; i < selectedOptions.size(); i++) {
                        if (text.equals(selectedOptions.get(i))) {
                            index = i;
                            break;
                        }
                    }
                    // A second click on a selected cell deselects it, restoring the unselected
                    // colours and removing the label.
                    if (index >= 0) {
                        if (nightMode) {
                            tv.setTextColor(context.getResources().getColor(R.color.night_text_color));
                            v.setBackgroundResource(R.drawable.full_787878_solid);
                        } else {
                            v.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            tv.setTextColor(context.getResources().getColor(R.color.color_4a));
                        }
                        selectedOptions.remove(index);
                    } else {
                        // only one option per rule: reset the previously selected ones
                        for (String sv : selectedOptions) {
                            TextView stv = (TextView) ruleLl.findViewWithTag(sv);
                            stv.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            if (nightMode) {
                                stv.setBackgroundResource(R.drawable.full_787878_solid);
                                stv.setTextColor(context.getResources().getColor(R.color.night_text_color));
                            } else {
                                stv.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                                stv.setTextColor(context.getResources().getColor(R.color.color_4a));
                            }
                        }
                        // After the earlier cells are reset, the list is emptied and then holds
                        // only the new label.
                        selectedOptions.clear();
                        if (nightMode) {
                            tv.setTextColor(context.getResources().getColor(R.color.color_ff));
                        } else {
                            tv.setTextColor(context.getResources().getColor(R.color.color_ff));
                        }
                        // A selected cell gets this background and the same text colour resource
                        // in both modes.
                        v.setBackgroundResource(R.drawable.full_3866bb_solid);
                        selectedOptions.add(text);
                    }
                    updateSearchButton();
                }
            });
            rowLl.addView(tv);
        }
        // The title comes from propertyNames at i − 1, so rule 1 uses entry 0.
        titleTv.setText(propertyNames[i - 1]);
        // Only night mode recolours the title and dividers; in day mode the inflated layout's
        // colours stay.
        if (nightMode) {
            titleTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
        }
        return v;
    }

    /**
     * Returns true if any rule has a selection, the trimmed name is non-empty, or a tag is
     * selected. It stops checking at the first criterion found.
     */
    private boolean checkCanSearch() {
        boolean checkResult = false;
        for (Map.Entry<Integer, ArrayList<String>> entry : selectedRules.entrySet()) {
            if (entry.getValue().size() > 0) {
                checkResult = true;
                break;
            }
        }
        if (!checkResult) {
            // A name made only of whitespace is trimmed to empty and does not count.
            if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
                checkResult = true;
            }
        }
        if (!checkResult) {
            if (!TextUtils.isEmpty(selectedTag)) {
                checkResult = true;
            }
        }
        return checkResult;
    }

    private void requestTags() {
        if (!tagsRequested) {
            tagsRequested = true;
            // The tag list is filled only when showData later receives a TagsBean.
            presenter.sendValueEvent("herolegend", "");
        }
    }

    private void updateSearchButton() {
        boolean result = checkCanSearch();
        // The button is clickable at alpha 0.9 when any criterion exists, and non-clickable at 0.6
        // otherwise.
        if (result) {
            searchButton.setClickable(true);
            searchButton.setAlpha(0.9f);
        } else {
            searchButton.setClickable(false);
            searchButton.setAlpha(0.6f);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showData(Object message) {
        // Null messages and other types are ignored. A TagsBean's tag string is split into names
        // and appended to tagNames, so each delivery adds to what is already there.
        if (null != message) {
            if (message instanceof TagsJson.TagsBean) {
                TagsJson.TagsBean tagsBean = (TagsJson.TagsBean) message;
                tagNames.addAll(CardDeckHelper.splitToList(tagsBean.getTag()));
                tagAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showResult(Object message) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setSkin() {
        // Only night mode changes colours here; day mode keeps the layout's own. search_logo is
        // looked up directly because it has no bound field.
        if (nightMode) {
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            filterDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            ((ImageView) findViewById(R.id.search_logo)).setImageResource(R.drawable.nav_editpen_blue_night);
            nameLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            collectTagLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameField.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameField.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            nameRl.setBackgroundResource(R.drawable.full_787878_solid);
        }
    }
}
