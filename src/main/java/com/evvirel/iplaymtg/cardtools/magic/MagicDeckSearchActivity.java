/*
 * Runs a deck filter form for the "magic" game: a name text field, a tag picked from a list loaded
 * through `DataPresenter`, a set of color toggle buttons, and a grid of format options. Selections
 * are held in shared state: `selectedRules` maps a rule index to its chosen values (format uses
 * key 1, color uses key 5), `selectedTag` holds the one chosen tag, and the name comes straight
 * from `nameField`. Every change recomputes whether the search button is enabled. A click on that
 * button turns the selections into parallel key/value lists and starts `DeckSearchResultActivity`.
 * `onCreate` must run `initData` before `setupViews`, because the row builder reads `context`,
 * `screenWidth`, `nightMode` and `ruleOptions`.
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
 * Filter screen for searching Magic decks by name, tag, color and format.
 */

public class MagicDeckSearchActivity extends BaseActivity implements DataView {
    /**
     * Filled by `ButterKnife.bind` in `onCreate`; every bound field is null before that call.
     */
    @Bind(R.id.search_button)
    public TextView searchButton;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.nameLabel)
    public TextView nameLabel;
    @Bind(R.id.nameField)
    public EditText nameField;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.colorLabel)
    public TextView colorLabel;
    @Bind(R.id.dv3)
    public View dv3;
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
    @Bind(R.id.rule_ll)
    public LinearLayout ruleLl;
    @Bind(R.id.dv4)
    public View dv4;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.collect_card_ll)
    public LinearLayout collectCardLl;
    @Bind(R.id.collect_tag_label)
    public TextView collectTagLabel;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.search_logo)
    public ImageView searchLogo;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.name_delete_iv)
    public ImageView nameDeleteIv;
    @Bind(R.id.dv5)
    public View dv5;
    @Bind(R.id.name_rl)
    public RelativeLayout nameRl;
    /**
     * Created in `initData` with this activity as both context and view, so tag data comes back
     * through `showData`. It is detached in `onDestroy`.
     */
    private DataPresenter presenter;
    private SharedPreferences preferences;
    private InputMethodManager inputMethodManager;
    private Context context;
    private boolean nightMode;
    /**
     * Maps a rule index to the values chosen for it. Entries are created only on the first click
     * for that index, so `get` can return null until then.
     */
    private Map<Integer, ArrayList<String>> selectedRules;
    /**
     * Maps a rule index to the labels shown as options. Only `formatRuleIndex` is filled, in
     * `initData`.
     */
    private Map<Integer, String[]> ruleOptions;
    private String[] formats;
    /**
     * Format and color use different keys (1 and 5), so both can share `selectedRules` without
     * overwriting each other.
     */
    private int formatRuleIndex = 1;
    private int colorRuleIndex = 5;
    /**
     * `ruleCount` of 1 means `setupViews` builds rows for index 1 only, which is the format rule.
     */
    private int screenWidth, ruleCount = 1;

    private CardTagOtherAdapter tagAdapter;
    /**
     * Shared with `tagAdapter`: `showData` appends to this same list and then notifies the
     * adapter.
     */
    private ArrayList<String> tagList = new ArrayList<>();
    /**
     * An empty string means no tag is selected; `hasAnyFilter` and the search click both test for
     * emptiness.
     */
    private String selectedTag = "";

    /**
     * Parallel lists: the key at position i describes the value at position i. Both are rebuilt on
     * every search click.
     */
    private ArrayList<String> searchKeys, searchValues;

    /**
     * Guards `requestTags` so the tag request is sent at most once per activity instance.
     */
    private boolean tagsRequested;

    /**
     * The order matters. Views are bound first, then data and state are prepared, then views are
     * set up using that state, then night colors are applied over them. `requestTags` comes last
     * so `tagAdapter` exists before `showData` can run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_deck_search_layout);
        ButterKnife.bind(this);
        initData();
        setupViews();
        applyNightTheme();
        requestTags();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Handles only `TagsJson.TagsBean`. It appends the list returned by
     * `CardDeckHelper.splitToList` for the bean's tag to `tagList`, leaving earlier entries in
     * place, and redraws the tag layout.
     */
    @Override
    public void showData(Object object) {
        if (object instanceof TagsJson.TagsBean) {
            TagsJson.TagsBean sb = (TagsJson.TagsBean) object;
            tagList.addAll(CardDeckHelper.splitToList(sb.getTag()));
            tagAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showResult(Object object) {

    }

    /**
     * Inflates one rule row for the rule index `depth` and fills it with a clickable cell for each
     * label in `ruleOptions.get(depth)`. `depth` must have an entry in `ruleOptions`. The title is
     * always the `search_format` string.
     */
    private View createRuleRow(int depth) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View ruleView = mInflater.inflate(R.layout.rule_item_layout, null);
        View dv1 = ruleView.findViewById(R.id.filter_dv1);
        View dv2 = ruleView.findViewById(R.id.filter_dv2);
        TextView textView = ruleView.findViewById(R.id.rule_title);
        LinearLayout ruleSelectionLl = ruleView.findViewById(R.id.rule_selection_ll);
        textView.setText(R.string.search_format);
        LinearLayout layout = null;
        // Fits four cells across the screen. For example, a 1080 px wide screen at density 3 gives
        // (1080 − 144) / 4 = 234 px wide and 90 px tall cells, each with 9 px margins on every
        // side.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 48))/4, ScreenUtils.dip2px(context, 30));
        lp1.setMargins(ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3));
        for (int i = 0; i < ruleOptions.get(depth).length; i++) {
            // four options per row
            if (i % 4 == 0) {
                layout = new LinearLayout(context);
                LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(llp1);
                ruleSelectionLl.addView(layout);
            }
            TextView t = new TextView(context);
            // Each cell carries two tags. `tag_first` holds the rule index so the click handler
            // knows which list to update, and the plain tag holds the label so
            // `ruleLl.findViewWithTag` can find the cell later.
            t.setTag(R.id.tag_first, depth);
            t.setTag(ruleOptions.get(depth)[i]);
            t.setText(ruleOptions.get(depth)[i]);
            t.setGravity(Gravity.CENTER);
            t.setLayoutParams(lp1);
            if (nightMode) {
                t.setTextColor(context.getResources().getColor(R.color.night_title_color));
                t.setBackgroundResource(R.drawable.full_787878_solid);
            } else {
                t.setTextColor(context.getResources().getColor(R.color.color_4a));
                t.setBackgroundResource(R.drawable.full_ecf1f5_solid);
            }
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gets the selection list for this cell's rule, creating and storing it on the
                    // first click for that rule.
                    int ruleRow = (int) v.getTag(R.id.tag_first);
                    ArrayList<String> grades;
                    if (selectedRules.get(ruleRow) == null) {
                        grades = new ArrayList<>();
                        selectedRules.put(ruleRow, grades);
                    } else {
                        grades = selectedRules.get(ruleRow);
                    }
                    TextView tv = (TextView) v;
                    String type = tv.getText().toString().trim();
                    // Looks for the clicked label in the list; `flag` stays −1 if it is not there.
                    int flag = -1;
                    for (int i = 0; i < grades.size(); i++) {
                        if (type.equals(grades.get(i))) {
                            flag = i;
                            break;
                        }
                    }
                    // Clicking an already selected cell restores its unselected colors and removes
                    // its label, leaving the rule with no choice.
                    if (flag >= 0) {
                        if (nightMode) {
                            tv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                            v.setBackgroundResource(R.drawable.full_787878_solid);
                        } else {
                            v.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            tv.setTextColor(context.getResources().getColor(R.color.color_4a));
                        }
                        grades.remove(flag);
                    } else {
                        // single selection: reset the previously selected options
                        for (String selected : grades) {
                            // Each previously chosen label is located by its plain tag under
                            // `ruleLl`. For example, with `grades` holding [Standard], clicking
                            // Modern resets the Standard cell, then `grades` becomes [Modern]. The
                            // list never holds more than one label after a click.
                            TextView tvt = ruleLl.findViewWithTag(selected);
                            tvt.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            if (nightMode) {
                                tvt.setBackgroundResource(R.drawable.full_787878_solid);
                                tvt.setTextColor(context.getResources().getColor(R.color.night_title_color));
                            } else {
                                tvt.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                                tvt.setTextColor(context.getResources().getColor(R.color.color_4a));
                            }
                        }
                        grades.clear();
                        if (nightMode) {
                            tv.setTextColor(context.getResources().getColor(R.color.color_ff));
                        } else {
                            tv.setTextColor(context.getResources().getColor(R.color.color_ff));
                        }
                        // The selected cell uses the same highlight background and white text in
                        // both night and day modes.
                        v.setBackgroundResource(R.drawable.full_3866bb_solid);
                        grades.add(type);
                    }
                    updateSearchButton();
                }
            });
            layout.addView(t);
        }
        if (nightMode) {
            textView.setTextColor(context.getResources().getColor(R.color.night_title_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
        }
        return ruleView;
    }

    /**
     * Returns true as soon as one filter is found. It checks, in order: any rule list (format or
     * color) with an entry, non-blank name text, a chosen tag, and finally an `EditText` tagged
     * "subType" under `ruleLl`. If no such view exists, that last check counts as no filter.
     */
    private boolean hasAnyFilter() {
        for (Map.Entry<Integer, ArrayList<String>> entry : selectedRules.entrySet()) {
            if (entry.getValue().size() > 0)
                return true;
        }
        if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
            return true;
        }
        if (!TextUtils.isEmpty(selectedTag)) {
            return true;
        }
        EditText subTypeEt = ruleLl.findViewWithTag("subType");
        if (subTypeEt == null || TextUtils.isEmpty(subTypeEt.getText().toString().trim())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Appends each non-empty value followed by a comma. For example, [U, R] gives "U,R," and an
     * empty list gives "". The entry for `depth` must exist, which the search click checks before
     * calling.
     */
    private String joinSelectedRules(int depth) {
        StringBuilder builder = new StringBuilder();
        for (String x : selectedRules.get(depth)) {
            if (TextUtils.isEmpty(x)) continue;
            builder.append(x);
            builder.append(",");
        }
        return builder.toString();
    }

    /**
     * Enables the button only when some filter is set. The alpha (0.9 versus 0.6) is the only
     * visual cue of its state.
     */
    private void updateSearchButton() {
        if (hasAnyFilter()) {
            searchButton.setClickable(true);
            searchButton.setAlpha(0.9f);
        } else {
            searchButton.setClickable(false);
            searchButton.setAlpha(0.6f);
        }
    }

    /**
     * Asks the presenter for "magic" data with an empty second argument. The reply reaches
     * `showData` as a `TagsBean`.
     */
    private void requestTags() {
        if (tagsRequested) {
            return;
        }
        tagsRequested = true;
        presenter.sendValueEvent("magic", "");
    }

    /**
     * Sets the keyboard manager used by the color buttons, wires the close and search buttons,
     * then builds the format row, color buttons and tag list from the state prepared in
     * `initData`.
     */
    private void setupViews() {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        pageTitleTv.setText(R.string.decks_filter);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fresh lists on each click, so an earlier search's keys and values are not
                // carried into this one.
                searchKeys = new ArrayList<>();
                searchValues = new ArrayList<>();
                Bundle bundle = new Bundle();
                //名称
                if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
                    searchKeys.add("name");
                    searchValues.add(nameField.getText().toString().trim());
                }
                //tag
                if (!TextUtils.isEmpty(selectedTag)) {
                    searchKeys.add("tag");
                    searchValues.add(selectedTag);
                }
                //颜色
                if (selectedRules.get(colorRuleIndex) != null && selectedRules.get(colorRuleIndex).size() > 0) {
                    // The value is the comma-joined color list, for example "U,G,". The key is
                    // added after the value, but both lists still grow together.
                    searchValues.add(joinSelectedRules(colorRuleIndex));
                    searchKeys.add("color");
                }
                //format
                if (selectedRules.get(formatRuleIndex) != null && selectedRules.get(formatRuleIndex).size() > 0) {
                    // Only the first entry is sent. Because format selection keeps at most one
                    // entry, that entry is the whole choice.
                    String format = selectedRules.get(formatRuleIndex).get(0);
                    searchValues.add(format);
                    searchKeys.add("format");
                }

                // `DeckSearchResultActivity` receives the lists under "keys" and "values", plus
                // "gameStr" set to "magic".
                bundle.putStringArrayList("keys", searchKeys);
                bundle.putStringArrayList("values", searchValues);
                bundle.putString("gameStr", "magic");
                Intent intent = new Intent(context, DeckSearchResultActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The button starts out not clickable and becomes clickable only through
        // `updateSearchButton`, after a filter is set.
        searchButton.setClickable(false);
        nameField.addTextChangedListener(nameWatcher);

        // Builds rows for indexes 1 to `ruleCount`. Each index must have options in `ruleOptions`,
        // which holds only index 1.
        for (int i = 1; i <= ruleCount; i++) {
            ruleLl.addView(createRuleRow(i));
        }
        // Each color button's tag is the code stored in the color list and sent in the "color"
        // value.
        blueCard.setTag("U");
        greenCard.setTag("G");
        blackCard.setTag("B");
        whiteCard.setTag("W");
        redCard.setTag("R");
        UncolorCard.setTag("C");
        initCardButton(blueCard);
        initCardButton(greenCard);
        initCardButton(blackCard);
        initCardButton(whiteCard);
        initCardButton(redCard);
        initCardButton(UncolorCard);
        // The adapter is given `tagList` itself, so later appends in `showData` appear after
        // `notifyDataSetChanged`. A selected position of −1 means no tag is highlighted.
        tagAdapter = new CardTagOtherAdapter(this, tagList);
        tagAdapter.setSelectedPosition(-1);
        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the selected tag again clears the choice; tapping another tag replaces
                // it. At most one tag is ever selected.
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
    }

    /**
     * Changes views only when `nightMode` is true; otherwise the colors from the layout stay as
     * they are.
     */
    private void applyNightTheme() {
        if (nightMode) {
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv5.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            searchLogo.setImageResource(R.drawable.nav_editpen_blue_night);
            nameLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            collectTagLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            colorLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameField.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameField.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            nameRl.setBackgroundResource(R.drawable.full_787878_solid);
        }
    }

    /**
     * Starts each color button dimmed. A click hides the soft keyboard, then toggles the button's
     * code in the color list: alpha 1 means selected, 0.6 means not. Unlike the format row,
     * several colors can be selected at once.
     */
    private void initCardButton(ImageButton button) {
        button.setAlpha(0.6f);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ArrayList<String> colors = selectedRules.get(colorRuleIndex);
                if (colors == null) {
                    colors = new ArrayList<>();
                    selectedRules.put(colorRuleIndex, colors);
                }
                String type = v.getTag().toString().trim();
                int flag = -1;
                for (int i = 0; i < colors.size(); i++) {
                    if (type.equals(colors.get(i))) {
                        flag = i;
                        break;
                    }
                }
                if (flag >= 0) {
                    v.setAlpha(0.6f);
                    colors.remove(flag);
                } else {
                    v.setAlpha(1f);
                    colors.add(type);
                }
                updateSearchButton();
            }
        });
    }

    /**
     * Rechecks the search button on every edit, so clearing the name can disable it again.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSearchButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Must run before `setupViews`. It reads night mode from the "isNight" key, defaulting to
     * false. The order of `formats` sets the order of the format cells, and the array is
     * registered under `formatRuleIndex` so `createRuleRow(1)` finds it.
     */
    private void initData() {
        context = MagicDeckSearchActivity.this;
        screenWidth = ScreenUtils.getWindowWidth(MagicDeckSearchActivity.this);
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        context = MagicDeckSearchActivity.this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        selectedRules = new HashMap<>();
        formats = new String[]{
                getString(R.string.standard),
                getString(R.string.pioneer),
                getString(R.string.historical),
                getString(R.string.modern),
                getString(R.string.transmitting),
                getString(R.string.selected_specially),
                getString(R.string.fight_for_master),
                getString(R.string.commander),
                getString(R.string.alchemy),
                getString(R.string.explorer)};
        ruleOptions = new HashMap<>();
        ruleOptions.put(formatRuleIndex, formats);
        presenter = new DataPresenter(this, this);
    }
}
