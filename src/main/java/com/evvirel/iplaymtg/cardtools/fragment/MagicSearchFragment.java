/*
 * Builds a card search form and turns the user's choices into parallel lists of query keys and
 * values for a card list screen. onCreateView binds the views and then calls initData, which reads
 * the arguments, screen width, night-mode preference and option labels. initViews then wires the
 * listeners and builds one row of toggle buttons per filter group, and applyNightTheme recolors
 * the finished views last. The filter buttons, color buttons, tags and text fields change shared
 * state (selectedFilters, tagFilter and the text fields) and call updateSearchButton, which
 * enables the search only while hasActiveFilter finds something set. A tap on search reads that
 * state into keys and values and starts CardListActivity, or CardList4DeckActivity when a deckId
 * was passed.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.common.CardList4DeckActivity;
import com.evvirel.iplaymtg.cardtools.common.CardListActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.view.DataView;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MagicSearchFragment extends BaseFragment implements DataView {

    /**
     * The view binder assigns these fields directly, so they must stay public and keep these exact
     * names. ButterKnife.bind in onCreateView fills them and ButterKnife.unbind in onDestroyView
     * sets them to null.
     */
    @Bind(R.id.pageTitle_tv)
    public TextView pageTitleTv;
    @Bind(R.id.pageCancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.pageRight_iv)
    public ImageView pageRightIv;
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
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.colorLabel)
    public TextView colorLabel;
    @Bind(R.id.color_only_tv)
    public TextView colorOnlyTv;
    @Bind(R.id.dv2)
    public View dv2;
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
    @Bind(R.id.search_logo)
    public ImageView searchLogo;
    @Bind(R.id.rule_logo)
    public ImageView ruleLogo;
    @Bind(R.id.ruleLabel)
    public TextView ruleLabel;
    @Bind(R.id.ruleField)
    public EditText ruleField;
    @Bind(R.id.dv3)
    public View dv3;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.dv5)
    public View dv5;
    @Bind(R.id.dv6)
    public View dv6;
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
    @Bind(R.id.rule_delete_iv)
    public ImageView ruleDeleteIv;
    @Bind(R.id.color_all_tv)
    public TextView colorAllTv;
    @Bind(R.id.name_rl)
    public RelativeLayout nameRl;
    @Bind(R.id.rule_rl)
    public RelativeLayout ruleRl;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;


    /**
     * Sent as the "series" search parameter whenever it is not 0.
     */
    private int series = 0;

    /**
     * Group ids for the filters: mana 1, rarity 2, format 3, type 4, color 5. Each id is the key
     * into filterItems and selectedFilters, and the id minus 1 indexes ruleTitles. Renumbering
     * these ids and reordering ruleTitles must therefore be done together.
     */
    private int rarityKey = 2;
    private int manaKey = 1;
    private int typeKey = 4;
    private int formatKey = 3;
    private int colorKey = 5;
    private String[] typeNames;
    private String[] rarityNames;
    private String[] manaNames;
    private String[] formatNames;
    private int screenWidth;
    private String[] ruleTitles;
    /**
     * Button rows are built for ids 1 through this count only, so color (5) gets no row. Its
     * values come from the six image buttons instead.
     */
    private int filterCount = 4;

    private boolean nightMode;
    private SharedPreferences preferences;
    /**
     * colorOnly and colorAll are sent as flags, but hasActiveFilter does not check them, so
     * neither one alone enables the search button.
     */
    private boolean colorOnly = false;
    private int collectFlag;
    private boolean colorAll = false;
    /**
     * Parallel lists rebuilt on each search tap: values.get(i) holds the value for keys.get(i).
     */
    private ArrayList<String> keys;
    private ArrayList<String> values;
    private ArrayList<String> tags;
    private CardTagThemeAdapter cardAdapter;
    /**
     * The one selected collection tag, or an empty string when none is selected. A non-empty value
     * counts as an active filter.
     */
    private String tagFilter = "";
    private InputMethodManager inputMethodManager;
    private View rootView;
    /**
     * Shared by nameField, ruleField and the subtype field that createFilterRow adds. Any edit in
     * those fields therefore rechecks the search button and the delete icons.
     */
    private TextWatcher textWatcher = new TextWatcher() {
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
    private Context context;
    private int deckId;


    /**
     * Inflates one titled filter section for a group id and fills it with one toggle button per
     * label in filterItems, four to a row. For the type group (4) it also adds a free-text subtype
     * field above the buttons. Each button click adds or removes its converted value in
     * selectedFilters under the group id. The returned view must be added to ruleLl, because other
     * methods find the subtype field by searching ruleLl for its tag.
     */
    private View createFilterRow(final int itemKey) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.rule_item_layout, null);
        View filter_dv1 = itemView.findViewById(R.id.filter_dv1);
        View filter_dv2 = itemView.findViewById(R.id.filter_dv2);
        TextView ruleTitle = (TextView) itemView.findViewById(R.id.rule_title);
        LinearLayout selectionLl = (LinearLayout) itemView.findViewById(R.id.rule_selection_ll);
        RelativeLayout itemRl = (RelativeLayout) itemView.findViewById(R.id.rule_item_ll);

        //按钮的宽高，每行四个填满空间
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 48)) / 4, ScreenUtils.dip2px(context, 30));
        // The width set just above lets four buttons fill a row. For example, on a 1080 px wide
        // screen where dip2px(48) gives 144, each button is (1080 - 144) / 4 = 234 px wide.
        btnParams.setMargins(ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3));
        //类型的键值
        if (itemKey == typeKey) {
            // The subtype block exists in the type group only. It reuses the name-field layout, so
            // nameField, name_delete_iv and similar ids here are this row's own views, not the
            // fragment's bound fields.
            View customRule = LayoutInflater.from(context).inflate(R.layout.frame_search_item, null);
            EditText editField = (EditText) customRule.findViewById(R.id.nameField);
            // hasActiveFilter and the search tap find this field later through this "subType" tag,
            // using ruleLl.findViewWithTag. Only the type row carries the tag.
            editField.setTag("subType");
            if (nightMode) {
                ImageView searchIv = (ImageView) customRule.findViewById(R.id.search_logo);
                searchIv.setImageResource(R.drawable.nav_editpen_blue_night);
                View ruleRl = customRule.findViewById(R.id.rule_rl);
                ruleRl.setBackgroundResource(R.drawable.full_787878_solid);
                editField.setTextColor(context.getResources().getColor(R.color.night_title_color));
                editField.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            }
            editField.setHint(R.string.you_can_input_category);
            editField.addTextChangedListener(textWatcher);
            View delete_iv = customRule.findViewById(R.id.name_delete_iv);
            delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the field up again by its tag inside ruleLl, so it clears whichever
                    // view there is tagged "subType". With a single type row that is this same
                    // field.
                    EditText subType = (EditText) ruleLl.findViewWithTag("subType");
                    subType.setText("");
                }
            });
            View delete = customRule.findViewById(R.id.name_delete_iv);
            // Tagged so that hasActiveFilter can show or hide this delete icon to match the
            // subtype text.
            delete.setTag("subTypeDelete");
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The subtype block goes below the row's second divider. The button area is then
            // placed below the search_item view and given side and bottom padding.
            itemParams.addRule(RelativeLayout.BELOW, R.id.filter_dv2);
            customRule.setLayoutParams(itemParams);

            RelativeLayout.LayoutParams ruleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ruleParams.addRule(RelativeLayout.BELOW, R.id.search_item);
            itemRl.addView(customRule);
            selectionLl.setLayoutParams(ruleParams);
            selectionLl.setPadding(ScreenUtils.dip2px(context, 12), 0, ScreenUtils.dip2px(context, 12), ScreenUtils.dip2px(context, 10));

        }
        LinearLayout rowLl = null;
        for (int i = 0; i < filterItems.get(itemKey).length; i++) {
            //如果是每行的开始，则新增一行
            if (i % 4 == 0) {
                // A new horizontal row starts at indices 0, 4, 8 and so on. The 5 rarity labels
                // give one row of 4 and one row of 1, and the 8 mana labels give two full rows.
                // rowLl is always set on the first pass because i starts at 0.
                rowLl = new LinearLayout(context);
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowLl.setOrientation(LinearLayout.HORIZONTAL);
                rowLl.setLayoutParams(llParams);
                selectionLl.addView(rowLl);
            }
            TextView itemBtn = new TextView(context);
            // tag_first holds the group id, which tells the shared click code which list in
            // selectedFilters to change. The plain tag holds the label text.
            itemBtn.setTag(R.id.tag_first, itemKey);
            itemBtn.setTag(filterItems.get(itemKey)[i]);
            itemBtn.setText(filterItems.get(itemKey)[i]);
            itemBtn.setGravity(Gravity.CENTER);
            itemBtn.setLayoutParams(btnParams);
            if (nightMode) {
                itemBtn.setTextColor(context.getResources().getColor(R.color.night_title_color));
                itemBtn.setBackgroundResource(R.drawable.full_787878_solid);
            } else {
                itemBtn.setTextColor(context.getResources().getColor(R.color.color_4a));
                itemBtn.setBackgroundResource(R.drawable.full_ecf1f5_solid);
            }

            itemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A group's list in selectedFilters is created on its first click, so code
                    // that reads other groups must allow for a missing key.
                    int tagFirst = (int) v.getTag(R.id.tag_first);
                    ArrayList<String> filteritem = selectedFilters.get(tagFirst);
                    if (filteritem == null) {
                        filteritem = new ArrayList<>();
                        selectedFilters.put(tagFirst, filteritem);
                    }
                    TextView tvSearch = (TextView) v;
                    String textContent = tvSearch.getText().toString();
                    textContent = textContent.trim();


                    // Converts the shown label into the value sent to the search. Rarity labels go
                    // through mapRarityName, the localized modern label becomes "Modern" and "T1"
                    // becomes "All". For mana and type, the iplay label is swapped for the
                    // peng_los_guest string. Any other label passes through unchanged, so "T1.5"
                    // stays "T1.5".
                    if (tagFirst == rarityKey) {
                        textContent = mapRarityName(textContent);
                    } else if (tagFirst == formatKey) {
                        if (textContent.equals(getString(R.string.modern))) {
                            textContent = "Modern";
                        } else if (textContent.equals("T1")) {
                            textContent = "All";
                        }
                    } else {
                        if (textContent.equals(getString(R.string.iplay))) {
                            textContent = getString(R.string.peng_los_guest);
                        }
                    }
                    // Selection is decided by finding the converted value in the list, not by any
                    // state kept on the view. If the value is present, this tap turns the button
                    // off.
                    int index = -1;
                    for (int i = 0; i < filteritem.size(); i++) {
                        if (textContent.equals(filteritem.get(i))) {
                            index = i;
                            break;
                        }
                    }
                    // If the value is already selected, restore the unselected colors and remove
                    // it from the list. Otherwise, highlight the button with white text on the
                    // 3866bb background and append the value.
                    if (index >= 0) {
                        if (nightMode) {
                            tvSearch.setTextColor(context.getResources().getColor(R.color.night_text_color));
                            v.setBackgroundResource(R.drawable.full_787878_solid);
                        } else {
                            v.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            tvSearch.setTextColor(context.getResources().getColor(R.color.color_4a));
                        }

                        filteritem.remove(index);
                    } else {
                        if (nightMode) {
                            tvSearch.setTextColor(context.getResources().getColor(R.color.color_ff));
                        } else {
                            tvSearch.setTextColor(context.getResources().getColor(R.color.color_ff));
                        }
                        v.setBackgroundResource(R.drawable.full_3866bb_solid);
                        filteritem.add(textContent);
                    }
                    updateSearchButton();
                }

            });
            rowLl.addView(itemBtn);
        }
        // The title index is the group id minus 1, so rarity (2) takes ruleTitles[1], which is the
        // search_rarity string.
        ruleTitle.setText(ruleTitles[itemKey - 1]);
        if (nightMode) {
            ruleTitle.setTextColor(context.getResources().getColor(R.color.night_text_color));
            filter_dv1.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
            filter_dv2.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
        }
        return itemView;

    }

    /**
     * Maps a localized rarity label to the English rarity name sent in the search, for example the
     * normal label to "Common". Any other text returns "". That empty value is still stored, so
     * the list becomes non-empty for hasActiveFilter, but joinSelected skips it.
     */
    public String mapRarityName(String textContent) {
        if (textContent.equals(getString(R.string.normal))) {
            return "Common";
        } else if (textContent.equals(getString(R.string.no_normal))) {
            return "Uncommon";
        } else if (textContent.equals(getString(R.string.rarity))) {
            return "Rare";
        } else if (textContent.equals(getString(R.string.mythic))) {
            return "Mythic Rare";
        } else if (textContent.equals(getString(R.string.essential))) {
            return "Land";
        } else if (textContent.equals(getString(R.string.other))) {
            return "Special";
        }
        return "";
    }

    /**
     * Returns true when any group list is non-empty, when the name, rule or subtype field has
     * non-blank text, or when a tag is selected. As a side effect it shows each delete icon only
     * while its field has text. Every check runs even after one has succeeded, so all three icons
     * are refreshed on each call.
     */
    private boolean hasActiveFilter() {
        boolean tag = false;
        for (Map.Entry<Integer, ArrayList<String>> itemEntry : selectedFilters.entrySet()) {
            if (itemEntry.getValue().size() > 0) {
                tag = true;
            }
        }
        if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
            tag = true;
            nameDeleteIv.setVisibility(View.VISIBLE);
        } else {
            nameDeleteIv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tagFilter)) {
            tag = true;
        }
        if (!TextUtils.isEmpty(ruleField.getText().toString().trim())) {
            tag = true;
            ruleDeleteIv.setVisibility(View.VISIBLE);
        } else {
            ruleDeleteIv.setVisibility(View.GONE);
        }
        // Found by tag because the subtype field sits inside the type row that createFilterRow
        // builds, not among the bound fields.
        EditText subTypeFiled = (EditText) ruleLl.findViewWithTag("subType");
        View subTypeDelete = ruleLl.findViewWithTag("subTypeDelete");
        if (subTypeFiled != null && !TextUtils.isEmpty(subTypeFiled.getText().toString().trim())) {
            tag = true;
            subTypeDelete.setVisibility(View.VISIBLE);
        } else {
            subTypeDelete.setVisibility(View.GONE);
        }
        return tag;
    }

    /**
     * Maps a group id to its selected search values, in the order they were clicked. A key appears
     * only after some button of that group has been clicked, and its list can later become empty
     * again.
     */
    private Map<Integer, ArrayList<String>> selectedFilters;
    /**
     * Maps a group id to the button labels shown for it. initData fills this map, and color has no
     * entry.
     */
    private Map<Integer, String[]> filterItems;

    /**
     * Joins the group's values with a comma after each one, skipping blanks and "7+". For ["2",
     * "7+", "5"] it returns "2,5,", and for ["7+"] alone it returns "". The key must already exist
     * in selectedFilters, and every caller checks this first.
     */
    private String joinSelected(int key) {
        StringBuilder builder = new StringBuilder();
        ArrayList<String> selectArray = selectedFilters.get(key);
        for (String string : selectArray) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }
            // The search tap sends "7+" separately as manaMore, so it is left out of this list.
            if (string.equals("7+")) {
                continue;
            }
            builder.append(string).append(",");
        }
        return builder.toString();
    }

    /**
     * Loads everything that initViews and createFilterRow read: context, screen width, night mode
     * and the label arrays. It must therefore run before them. The order of each label array is
     * the order of its buttons on screen.
     */
    private void initData() {
        // A form opened to add cards to a deck gets its deckId as an argument; none means 0.
        if (getArguments() != null) {
            deckId = getArguments().getInt("deckId", 0);
        }
        //得到屏幕的宽度
        context = getActivity();
        screenWidth = ScreenUtils.getWindowWidth(context);
        //判断是否为夜间模式
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Night mode is read only here, so a later change to the preference has no effect until
        // the view is created again.
        nightMode = preferences.getBoolean("isNight", false);
        selectedFilters = new HashMap<>();
        typeNames = new String[]{
                getString(R.string.iplay), getString(R.string.biology), getString(R.string.magic_arts),
                getString(R.string.moment), getString(R.string.enchantment), getString(R.string.artifact),
                getString(R.string.tribe), getString(R.string.land)
        };
        rarityNames = new String[]{
                getString(R.string.mythic), getString(R.string.rarity), getString(R
                .string.no_normal), getString(R.string.normal), getString(R.string.other)
        };
        // Mana labels are sent as they are, except "7+", which the search tap handles separately.
        manaNames = new String[]{
                "0", "1", "2", "3", "4", "5", "6", "7+"
        };
        formatNames = new String[]{
                "T2", getString(R.string.modern), "T1.5", "EDH"
        };
        // The order must follow the group ids: mana, rarity, format, type.
        ruleTitles = new String[]{
                getString(R.string.search_mana), getString(R.string.search_rarity), getString((R.string.search_format)), getString(R.string.search_type)
        };
        filterItems = new HashMap<>();
        filterItems.put(rarityKey, rarityNames);
        filterItems.put(manaKey, manaNames);
        filterItems.put(typeKey, typeNames);
        filterItems.put(formatKey, formatNames);
    }

    /**
     * Sets the button to alpha 0.9 when enabled and 0.6 when disabled. The search tap also checks
     * hasActiveFilter again, so a tap with nothing selected does nothing.
     */
    private void updateSearchButton() {
        boolean hasFilter = hasActiveFilter();
        if (hasFilter) {
            searchButton.setClickable(true);
            searchButton.setAlpha(0.9f);
        } else {
            searchButton.setClickable(false);
            searchButton.setAlpha(0.6f);
        }
    }

    /**
     * Wires every listener, builds the four filter rows into ruleLl, sets up the color buttons and
     * prepares the tag list. It needs the bound views and the values that initData sets.
     */
    private void initViews() {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        toolbar.setVisibility(View.GONE);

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
        // Each tap toggles colorOnly: the current value picks the style, then the flag is flipped.
        // The highlighted style therefore means the flag is now true. colorAllTv below works the
        // same way with colorAll.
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
        // Builds the search request from the current state. Keys are added in this order: name,
        // rule, tag, colorOnly, colorAll, mana, colors, subType, mainType, rarity, series,
        // formats. Each value is stored at the same index in values.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasActiveFilter()) {
                    return;
                }
                keys = new ArrayList<>();
                values = new ArrayList<>();
                // Expects the type row to be present. initViews adds it to ruleLl before any tap
                // can happen.
                EditText subTypeField = (EditText) ruleLl.findViewWithTag("subType");
                String subTypeValue = subTypeField.getText().toString();
                subTypeValue = subTypeValue.trim();
                Bundle bundle = new Bundle();
                bundle.putInt("deckId", deckId);
                if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
                    keys.add("name");
                    values.add(nameField.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(ruleField.getText().toString().trim())) {
                    keys.add("rule");
                    values.add(ruleField.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(tagFilter)) {
                    keys.add("tag");
                    values.add(tagFilter);
                }
                if (colorOnly) {
                    keys.add("colorOnly");
                    values.add("1");
                }
                if (colorAll) {
                    keys.add("colorAll");
                    values.add("1");
                }
                // A mana selection of ["2", "7+"] adds manaMore = "7" and manaNormal = "2,".
                // Selecting only "7+" still adds manaNormal, with an empty value.
                if (selectedFilters.get(manaKey) != null && selectedFilters.get(manaKey).size() > 0) {
                    if (selectedFilters.get(manaKey).contains("7+")) {
                        keys.add("manaMore");
                        values.add("7");
                    }
                    keys.add("manaNormal");
                    values.add(joinSelected(manaKey));
                }
                // Each chosen color tag, such as "blue", becomes its own key with the value "1".
                if (selectedFilters.get(colorKey) != null && selectedFilters.get(colorKey).size() > 0) {
                    for (String string : selectedFilters.get(colorKey)) {
                        if (TextUtils.isEmpty(string)) {
                            continue;
                        }
                        keys.add(string);
                        values.add("1");
                    }
                }
                if (!TextUtils.isEmpty(subTypeValue)) {
                    keys.add("subType");
                    values.add(subTypeValue);
                }
                if (selectedFilters.get(typeKey) != null && selectedFilters.get(typeKey).size() > 0) {
                    keys.add("mainType");
                    values.add(joinSelected(typeKey));
                }
                if (selectedFilters.get(rarityKey) != null && selectedFilters.get(rarityKey).size() > 0) {
                    keys.add("rarity");
                    values.add(joinSelected(rarityKey));
                }
                if (series != 0) {
                    keys.add("series");
                    values.add(series + "");
                }
                // Each format value adds one key (t20, modern, t15, edh, or t10 for "T1") and one
                // value "1".
                if (selectedFilters.get(formatKey) != null && selectedFilters.get(formatKey).size() > 0) {
                    for (String string : selectedFilters.get(formatKey)) {
                        if (TextUtils.isEmpty(string)) {
                            continue;
                        }
                        if (string.equals("T1")) {
                            keys.add("t10");
                        }
                        if (string.equals("T1.5")) {
                            keys.add("t15");
                        }
                        if (string.equals("T2")) {
                            keys.add("t20");
                        }
                        if (string.equals("EDH")) {
                            keys.add("edh");
                        }
                        if (string.equals("Modern")) {
                            keys.add("modern");
                        }
                        values.add("1");
                    }
                }
                bundle.putInt("isCollect", collectFlag);
                // A deckId of 0 means a plain search and opens CardListActivity; any other id
                // opens CardList4DeckActivity. Both receive the same bundle: deckId, isCollect,
                // isSearch, keys, values and gameStr "magic".
                if (deckId == 0) {
                    Intent intent = new Intent(context, CardListActivity.class);
                    bundle.putBoolean("isSearch", true);
                    //各个参数名称
                    bundle.putStringArrayList("keys", keys);
                    //各个参数值
                    bundle.putStringArrayList("values", values);
                    bundle.putString("gameStr", "magic");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CardList4DeckActivity.class);
                    bundle.putBoolean("isSearch", true);
                    //各个参数名称
                    bundle.putStringArrayList("keys", keys);
                    //各个参数值
                    bundle.putStringArrayList("values", values);
                    bundle.putString("gameStr", "magic");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Starts disabled because nothing is selected yet. This also overrides the clickable state
        // that setOnClickListener turned on.
        searchButton.setClickable(false);
        nameField.addTextChangedListener(textWatcher);
        ruleField.addTextChangedListener(textWatcher);

        // Builds groups 1 to filterCount in id order, so mana, rarity, format and type appear from
        // top to bottom.
        for (int i = 1; i <= filterCount; i++) {
            View ruleView = createFilterRow(i);
            ruleLl.addView(ruleView);
        }
        // These tag strings are what go into the color list of selectedFilters, and the search
        // later sends each one as a key with the value "1".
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

        // A selected position of -1 means no tag is selected.
        cardAdapter = new CardTagThemeAdapter(context, tags);
        cardAdapter.setSelectedPosition(-1);
        cardTagTl.setAdapter(cardAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the selected tag clears it, and tapping another tag replaces it, so at
                // most one tag is active at a time.
                if (tagFilter.equals(tags.get(position))) {
                    cardAdapter.setSelectedPosition(-1);
                    tagFilter = "";
                } else {
                    tagFilter = tags.get(position);
                    cardAdapter.setSelectedPosition(position);
                }
                cardAdapter.notifyDataSetChanged();
                updateSearchButton();
            }
        });
        // The collection tag section is shown only when collectFlag is 1 and the adapter has more
        // than one item.
        if (collectFlag == 1 && cardAdapter.getCount() > 1) {
            collectCardLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recolors views only when nightMode is set; otherwise the colors from the inflated layout
     * stay. The filter rows do not need this, because createFilterRow already gave them their
     * night colors.
     */
    private void applyNightTheme() {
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
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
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
     * Color buttons show selection by alpha: 0.6 when off and 1.0 when on. A tap adds the button's
     * tag string to the color list in selectedFilters, or removes it if it is already there.
     */
    private void setupColorButton(ImageButton imageButton) {
        imageButton.setAlpha(0.6f);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard for the tapped view's window before the selection
                // changes.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ArrayList<String> colorFiler = selectedFilters.get(colorKey);
                if (colorFiler == null) {
                    colorFiler = new ArrayList<>();
                    selectedFilters.put(colorKey, colorFiler);
                }
                String color = v.getTag().toString().trim();

                int index = -1;
                for (int i = 0; i < colorFiler.size(); i++) {
                    if (color.equals(colorFiler.get(i))) {
                        index = i;
                        break;
                    }
                }

                if (index >= 0) {
                    v.setAlpha(0.6f);
                    colorFiler.remove(index);
                } else {
                    v.setAlpha(1.0f);
                    colorFiler.add(color);
                }
                updateSearchButton();
            }
        });
    }

    /**
     * The layout is inflated without a parent, so the root's layout_ attributes are not applied.
     * The order below matters: bind fills the view fields, initData sets the state those views
     * need, initViews builds the rows and listeners, and applyNightTheme recolors the finished
     * views last.
     */
    @Nullable
    @Override
    public View onCreateView
            (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_magic_search_layout, null);
        ButterKnife.bind(this, rootView);

        initData();
        initViews();
        applyNightTheme();

        return rootView;
    }

    /**
     * unbind sets every bound field to null through the view binder, so these fields cannot be
     * used after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * Both DataView methods are left empty, so results passed through that interface change
     * nothing on this screen.
     */
    @Override
    public void showResult(Object result) {
    }

    @Override
    public void showData(Object result) {
    }
}
