package com.evvirel.iplaymtg.cardtools.verse;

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
import com.evvirel.iplaymtg.cardtools.bean.SearchOptionJsonBean;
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

public class VerseSearchDeckActivity extends BaseActivity implements DataView {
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
    public LinearLayout  ruleLl;
    @Bind(R.id.search_button)
    public TextView searchButton;
    @Bind(R.id.collect_tag_label)
    public TextView collectTagLabel;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.dv4)
    public View     dv4;
    @Bind(R.id.dv0)
    public View     dv0;
    @Bind(R.id.dv3)
    public View     dv3;
    @Bind(R.id.name_rl)
    public RelativeLayout nameRl;
    @Bind(R.id.filter_dv1)
    public View           filterDv1;
    private Context                                        context;

    private boolean                                        nightMode;
    private SharedPreferences                              prefs;
    private int                                            screenWidth;
    /**
     * Maps a rule id to its option list. initData adds only key selectedFactionId, and H reads
     * ruleOptions.get(id) directly, so every id from 1 to ruleCount must have an entry here.
     */
    private Map<Integer, ArrayList<SearchOptionJsonBean.OptionBean>> ruleOptions;
    /**
     * Id 1 is used three ways: as the key into ruleOptions and selectedRules, and, minus one, as
     * the index into ruleTitles (index 0, the occupation title).
     */
    private int                                            selectedFactionId = 1;

    /**
     * This same list object is stored in ruleOptions, so options that showData adds here are seen
     * by H without a new put.
     */
    private ArrayList<SearchOptionJsonBean.OptionBean>     factionOptions;
    /**
     * Number of rule rows built, with ids 1..ruleCount. ruleTitles has a single entry, so raising
     * this also needs more titles and ruleOptions entries.
     */
    private int                                            ruleCount = 1;
    private ArrayList<String>                              searchKeys;
    private ArrayList<String>                              searchValues;
    /**
     * An empty string means no tag is selected. It is compared with equals and passed to
     * TextUtils.isEmpty, so it must stay non-null.
     */
    private String                                         selectedTag          = "";
    private ArrayList<String> tagOptions;
    private CardTagOtherAdapter                            tagAdapter;
    private DataPresenter presenter;
    /**
     * Ensures the "verse" request in J is sent at most once per activity instance.
     */
    private boolean                filterLoaded = false;

    /**
     * Maps a rule id to the option names picked for it. The click handler in H clears the list
     * before adding, so each list holds zero or one name.
     */
    private Map<Integer, ArrayList<String>> selectedRules;
    private String[] ruleTitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stone_search_deck_layout);
        ButterKnife.bind(this);
        // The order matters. initData must run before L, because H reads screenWidth, nightMode
        // and ruleOptions. J runs last so that tagAdapter and ruleLl already exist when showData
        // is called.
        initData();
        L();
        M();
        J();
    }

    private void initData(){
        presenter = new DataPresenter(this,this);
        context = this;
        screenWidth = ScreenUtils.getScreenWidth(this);
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight",false);
        selectedRules             = new HashMap<>();
        factionOptions            = new ArrayList<>();
        ruleTitles                = new String[]{getString(R.string.occupation)};
        ruleOptions = new HashMap<>();
        // Registers the still-empty faction list under rule id 1. Later additions to
        // factionOptions show up through this map.
        ruleOptions.put(selectedFactionId, factionOptions);
        tagOptions = new ArrayList<>();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Inflates one rule block for rule id. It places the rule's options as fixed-size TextViews
     * four per horizontal row and wires each one to a single-choice toggle stored in
     * selectedRules.
     */
    private View H(final int id) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rule_item_layout, null);
        View dv1 = view.findViewById(R.id.filter_dv1);
        View dv2 = view.findViewById(R.id.filter_dv2);
        TextView titleTv = (TextView) view.findViewById(R.id.rule_title);
        RelativeLayout ruleListRl = (RelativeLayout) view.findViewById(R.id.rule_item_ll);
        LinearLayout ruleSelectionLl = (LinearLayout) view.findViewById(R.id.rule_selection_ll);
        // Splits the width left after 48dp of padding into four equal cells. For example, on a
        // 1080px screen where dip2px(48) returns 144, each cell is (1080 - 144) / 4 = 234px wide,
        // and the 3dp margins are applied inside that layout.
        int width = (screenWidth - ScreenUtils.dip2px(context, 48)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ScreenUtils.dip2px(context, 30));
        params.setMargins(ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3));
        LinearLayout cardTypeLl = null;
        for (int i = 0; i < ruleOptions.get(id).size(); i++){
            // A new horizontal row starts at indexes 0, 4, 8 and so on, so six options give rows
            // of four and two. Because index 0 always creates a row, cardTypeLl is non-null at
            // addView.
            if (i % 4 == 0){
                cardTypeLl = new LinearLayout(context);
                LinearLayout.LayoutParams typeLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cardTypeLl.setOrientation(LinearLayout.HORIZONTAL);
                cardTypeLl.setLayoutParams(typeLp);
                ruleSelectionLl.addView(cardTypeLl);
            }
            TextView ruleTv = new TextView(context);
            // The keyed tag holds the rule id read back in onClick. The plain tag holds the option
            // name, which findViewWithTag later uses to locate the previously selected view, so
            // option names must be unique within ruleLl.
            ruleTv.setTag(R.id.tag_first, id);
            ruleTv.setTag(ruleOptions.get(id).get(i).getCname());
            ruleTv.setText(ruleOptions.get(id).get(i).getCname());
            ruleTv.setGravity(Gravity.CENTER);
            ruleTv.setLayoutParams(params);
            if (nightMode){
                ruleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                ruleTv.setBackgroundResource(R.drawable.full_787878_solid);
            }else {
                ruleTv.setTextColor(context.getResources().getColor(R.color.color_4a));
                ruleTv.setBackgroundResource(R.drawable.full_ecf1f5_solid);
            }
            ruleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rule list is created lazily on the first click for that rule id.
                    int ruleId = (Integer) v.getTag(R.id.tag_first);
                    ArrayList<String> rule = selectedRules.get(ruleId);
                    if (rule == null){
                        rule = new ArrayList<String>();
                        selectedRules.put(ruleId, rule);
                    }
                    TextView ruleTv = (TextView) v;
                    String select = ruleTv.getText().toString().trim();
                    int index = -1;
                    // Finds where the tapped name sits in this rule's selection. It stays -1 when
                    // the name is not selected.
                    for(int a = 0; a < rule.size(); a++){
                        if (select.equals(rule.get(a))){
                            index = a;
                            break;
                        }
                    }
                    // Tapping the already selected option deselects it: default colors come back
                    // and the name is removed, which leaves the rule with no selection.
                    if (index >=0){
                        if (nightMode){
                            ruleTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
                            v.setBackgroundResource(R.drawable.full_787878_solid);
                        }else {
                            v.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            ruleTv.setTextColor(context.getResources().getColor(R.color.color_4a));
                        }
                        rule.remove(index);
                    }else {
                        // only one option per rule: reset the previously selected ones
                        for (String selected : rule){
                            // Looks up each earlier choice by its name tag anywhere under ruleLl,
                            // which holds every rule row, and restores its unselected style.
                            TextView firstTv = (TextView) ruleLl.findViewWithTag(selected);
                            firstTv.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            if (nightMode){
                                firstTv.setBackgroundResource(R.drawable.full_787878_solid);
                                firstTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
                            }else {
                                firstTv.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                                firstTv.setTextColor(context.getResources().getColor(R.color.color_4a));
                            }
                        }
                        // Clearing before add keeps at most one name per rule. The search click
                        // depends on this when it reads only get(0).
                        rule.clear();
                        if (nightMode){
                            ruleTv.setTextColor(context.getResources().getColor(R.color.color_ff));
                        }else {
                            ruleTv.setTextColor(context.getResources().getColor(R.color.color_ff));
                        }
                        v.setBackgroundResource(R.drawable.full_3866bb_solid);
                        rule.add(select);
                    }
                    // Refreshes the search button's enabled state after every toggle.
                    K();
                }
            });
            cardTypeLl.addView(ruleTv);
        }
        // Rule id 1 maps to ruleTitles[0], the occupation title.
        titleTv.setText(ruleTitles[id - 1]);
        if (nightMode){
            titleTv.setTextColor(context.getResources().getColor(R.color.night_text_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
        }
        return view;
    }

    private void J(){
        if (!filterLoaded) {
            filterLoaded = true;
            // The "verse" request is guarded by filterLoaded, while the "faction" request is sent
            // on every call.
            presenter.sendValueEvent("verse", "");
        }
        presenter.sendZetaTwoEvent("faction");
    }

    /**
     * Returns true as soon as any filter is present: a rule with a selected option, a name that is
     * non-empty after trimming, or a selected tag. A name of only spaces trims to "" and does not
     * count.
     */
    private boolean I() {
        for (Map.Entry<Integer, ArrayList<String>> entry : selectedRules.entrySet()) {
            if (entry.getValue().size() > 0) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
            return true;
        }
        if (!TextUtils.isEmpty(selectedTag)){
            return true;
        }
        return false;
    }

    /**
     * The button is clickable and drawn at 0.9 alpha when a filter exists, and is unclickable at
     * 0.6 alpha when none does.
     */
    private void K(){
        if (I()){
            searchButton.setClickable(true);
            searchButton.setAlpha(0.9f);
        }else {
            searchButton.setClickable(false);
            searchButton.setAlpha(0.6f);
        }
    }

    /**
     * Sets texts, wires the cancel, search, name and tag listeners, and builds the first rule
     * rows. Those rows show only a title until showData fills factionOptions and rebuilds them.
     */
    private void L() {
        pageTitleTv.setText(R.string.decks_filter);
        nameLabel.setText(R.string.decks_name);
        nameField.setHint(R.string.input_decks_name);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchButton.setClickable(false);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key and value lists are rebuilt on each click and stay parallel, in the
                // order name, tag, faction. For example, the name "dragon" with one faction chosen
                // gives keys [name, faction] and values [dragon, <faction name>].
                searchKeys = new ArrayList<>();
                searchValues = new ArrayList<>();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
                    searchKeys.add("name");
                    searchValues.add(nameField.getText().toString().trim());
                }
                if (!TextUtils.isEmpty(selectedTag)){
                    searchKeys.add("tag");
                    searchValues.add(selectedTag);
                }
                if (selectedRules.get(selectedFactionId) != null && selectedRules.get(selectedFactionId).size() > 0) {
                    searchKeys.add("faction");
                    // Only the first element is read, which is safe because the click handler in H
                    // keeps at most one name per rule.
                    searchValues.add(selectedRules.get(selectedFactionId).get(0));
                }
                bundle.putStringArrayList("keys", searchKeys);
                bundle.putStringArrayList("values", searchValues);
                bundle.putString("gameStr", "verse");
                Intent intent = new Intent(context, DeckSearchResultActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // setOnClickListener makes a view clickable, so the button has to be made unclickable
        // again here to start disabled until K finds a filter.
        searchButton.setClickable(false);

        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks the button state on each edit, so clearing the name can disable it
                // again.
                K();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        for (int i = 1; i <= ruleCount; i++){
            ruleLl.addView(H(i));
        }

        tagAdapter = new CardTagOtherAdapter(this,tagOptions);
        // A position of -1 means no tag is highlighted, which matches the initial empty
        // selectedTag.
        tagAdapter.setSelectedPosition(-1);
        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int selected) {
                // Tapping the currently selected tag clears it. Tapping another tag replaces the
                // selection, so at most one tag is ever chosen.
                if (selectedTag.equals(tagOptions.get(selected))){
                    tagAdapter.setSelectedPosition(-1);
                    selectedTag = "";
                }else {
                    selectedTag = tagOptions.get(selected);
                    tagAdapter.setSelectedPosition(selected);
                }
                tagAdapter.notifyDataSetChanged();
                K();
            }
        });
    }

    /**
     * Recolors dividers, background, icons and texts for night mode only. In day mode the layout's
     * own colors are left unchanged.
     */
    private void M() {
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

    @Override
    public void showData(Object result) {
        if (result instanceof TagsJson.TagsBean){
            // Tag names from the bean are split into a list and appended to the existing options,
            // not replacing them. The adapter is then refreshed to show them.
            tagOptions.addAll(CardDeckHelper.splitToList(((TagsJson.TagsBean) result).getTag()));
            tagAdapter.notifyDataSetChanged();
        }else {
            // Any result that is not a TagsBean is cast as a SearchOptionJsonBean, so the
            // presenter must deliver only these two types here.
            SearchOptionJsonBean bean = (SearchOptionJsonBean) result;
            if (bean.isSuccess()){
                for (SearchOptionJsonBean.OptionBean optionBean : bean.getOption()){
                    // Only options whose type is "faction" are kept. They go into the list that
                    // ruleOptions shares for rule id 1.
                    if (optionBean.getType().equals("faction")){
                        factionOptions.add(optionBean);
                    }
                }
                if (ruleLl != null){
                    // The old rule rows are removed before the rebuild, so the rows are not added
                    // a second time next to the ones L created.
                    ruleLl.removeAllViews();
                }
                for (int i = 1; i <= ruleCount; i++){
                    if (ruleLl != null){
                        ruleLl.addView(H(i));
                    }
                }
            }
        }
    }

    @Override
    public void showResult(Object result) {

    }
}
