/*
 * Shows a card search form with a name field, a rule-text field, a tag strip and five groups of
 * toggle options, and turns what the user fills in into paired key and value lists for
 * CardListActivity. onCreate binds the views, reads the intent extras and preferences, wires the
 * listeners, applies night colours and then sends a request through the DataPresenter. When a
 * SearchOptionJsonBean reaches showData, the option groups are filled and one grid row is built
 * per group. Text changes, tag taps and option taps call updateSearchButton, which uses
 * hasAnyFilter to enable the button and toggle the clear icons. Chosen options live in
 * selectedValues, which is keyed by the same group numbers 1 to 5 as optionGroups.
 */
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
import com.evvirel.iplaymtg.cardtools.common.CardListActivity;
import com.evvirel.iplaymtg.cardtools.common.SeriesListActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VerseSearchActivity extends BaseActivity implements DataView {

    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.dv0)
    public View dv0;

    //偏好设置
    private SharedPreferences prefs;

    //系列id
    private int seriesId = 0;

    /**
     * Set to this activity in initData. Listeners and resource lookups all go through it, so it
     * must be assigned before initView and initNightMode run.
     */
    private Context context;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.search_logo)
    public ImageView searchLogo;
    @Bind(R.id.nameLabel)
    public TextView nameLabel;
    @Bind(R.id.nameField)
    public EditText nameField;
    @Bind(R.id.ruleLabel)
    public TextView ruleLabel;
    @Bind(R.id.ruleField)
    public EditText ruleField;
    @Bind(R.id.rule_logo)
    public ImageView ruleLogo;
    @Bind(R.id.rule_ll)
    public LinearLayout ruleLl;
    @Bind(R.id.search_button)
    public TextView searchButton;
    @Bind(R.id.name_delete_iv)
    public ImageView nameDeleteIv;
    @Bind(R.id.rule_delete_iv)
    public ImageView ruleDeleteIv;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.dv4)
    public View dv4;
    @Bind(R.id.collect_card_ll)
    public LinearLayout collectCardLl;
    //屏宽
    private int screenWidth;
    //夜间模式
    private boolean nightMode;

    //选项组（派系、费用、稀有度、主类型、子类型）
    private Map<Integer, ArrayList<SearchOptionJsonBean.OptionBean>> optionGroups;
    //各选项组中已选择的值
    private Map<Integer, ArrayList<String>> selectedValues;
    /**
     * These five lists start empty and are filled only in showData. optionGroups holds these same
     * list objects, so adding to a list also fills the map entry that buildRuleRow reads.
     */
    private ArrayList<SearchOptionJsonBean.OptionBean> factionOptions = new ArrayList<>();
    private ArrayList<SearchOptionJsonBean.OptionBean> mainTypeOptions = new ArrayList<>();
    private ArrayList<SearchOptionJsonBean.OptionBean> subTypeOptions = new ArrayList<>();
    private ArrayList<SearchOptionJsonBean.OptionBean> rarityOptions = new ArrayList<>();
    private ArrayList<SearchOptionJsonBean.OptionBean> manaOptions = new ArrayList<>();
    //各选项组的编号
    private int factionIndex = 1;
    /**
     * These numbers are the keys of optionGroups and selectedValues, and each number minus one is
     * the index into categoryNames. They must therefore stay in step with the order of names built
     * in initData: faction 1, mana 2, rarity 3, main type 4, sub type 5.
     */
    private int rarityIndex = 3;
    private int manaIndex = 2;
    private int mainTypeIndex = 4;
    private int subTypeIndex = 5;

    private String[] categoryNames;
    /**
     * showData builds rows for groups 1 through this count, so it must not exceed the five groups
     * present in optionGroups and categoryNames.
     */
    private int ruleGroupCount = 5;

    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.name_rl)
    public RelativeLayout nameRl;
    @Bind(R.id.rule_rl)
    public RelativeLayout ruleRl;
    @Bind(R.id.dv6)
    public View dv6;
    @Bind(R.id.dv2)
    public View dv2;
    @Bind(R.id.collect_tag_label)
    public TextView collectTagLabel;

    /**
     * Holds the tag names from the intent extras. It stays null when there are no extras or no
     * tags entry. The tag strip and its click handler index into this list by position.
     */
    private ArrayList<String> tags;

    private CardTagThemeAdapter tagAdapter;

    //收藏筛选模式（isCollect）
    private int collectMode;

    /**
     * Created in initData with this activity as both context and DataView. The request made at the
     * end of onCreate depends on it existing.
     */
    private DataPresenter presenter;

    /**
     * Holds the single selected tag name, or the empty string when no tag is chosen, so the tag
     * click handler can compare it with equals.
     */
    private String selectedTag = "";

    /**
     * keys and values are rebuilt on every search tap. Entry i of keys pairs with entry i of
     * values, and both lists go to CardListActivity in the extras.
     */
    private ArrayList<String> keys;

    private ArrayList<String> values;

    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;

    private TextWatcher filterWatcher = new TextWatcher() {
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


    /**
     * ButterKnife.bind must follow setContentView so the views exist. initData must come before
     * initView, because initView reads seriesId, collectMode, tags and context. initNightMode runs
     * last so its night drawable replaces the day icon that initView puts on pageRightIv.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stone_search_layout);
        ButterKnife.bind(this);
        initData();
        initView();
        initNightMode();
        // Until a SearchOptionJsonBean reaches showData, the option groups stay empty and no grid
        // rows are shown.
        presenter.sendZetaTwoEvent("");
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
     * Recolours only in night mode. In day mode, the colours and drawables from the layout and
     * from initView are left as they are.
     */
    private void initNightMode() {
        if (nightMode) {
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv6.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageRightIv.setImageResource(R.drawable.nav_serise_icon_night);
            nameLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            searchLogo.setImageResource(R.drawable.nav_editpen_blue_night);
            ruleLogo.setImageResource(R.drawable.nav_editpen_blue_night);
            nameLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            ruleLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameRl.setBackgroundResource(R.drawable.full_787878_solid);
            ruleRl.setBackgroundResource(R.drawable.full_787878_solid);
            collectTagLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    private void initData() {

        presenter = new DataPresenter(this, this);

        // Without extras the defaults stay in place: seriesId 0, collectMode 0 and tags null.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            seriesId = bundle.getInt("sid", 0);
            collectMode = bundle.getInt("isCollect", 0);
            tags = bundle.getStringArrayList("tags");
        }

        context = this;

        // The window width is kept for buildRuleRow, which splits it into four option cells per
        // row.
        screenWidth = ScreenUtils.getWindowWidth(context);

        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Night mode is read once here, so a later change to this preference has no effect while
        // this screen stays open.
        nightMode = prefs.getBoolean("isNight", false);

        selectedValues = new HashMap<>();

        // Position n - 1 holds the title of group n, which matches the group numbers declared
        // above.
        categoryNames = new String[]{getString(R.string.occupation), getString(R.string.expense),
                getString(R.string.search_rarity), getString(R.string.select_classes), getString(R.string.search_type)};

        //初始化选项组
        optionGroups = new HashMap<>();
        // The map stores the same list objects that showData fills later, so it can be set up
        // before any options exist.
        optionGroups.put(factionIndex, factionOptions);
        optionGroups.put(manaIndex, manaOptions);
        optionGroups.put(rarityIndex, rarityOptions);
        optionGroups.put(mainTypeIndex, mainTypeOptions);
        optionGroups.put(subTypeIndex, subTypeOptions);
    }

    /**
     * 初始化界面
     */
    private void initView() {

        // A non-zero seriesId limits the search to one series and changes the title. Only the case
        // with no series makes the series-list button visible.
        if(seriesId != 0){
            pageTitleTv.setText(R.string.single_filter);
        }else{
            pageTitleTv.setText(R.string.single_inquire);
            pageRightIv.setVisibility(View.VISIBLE);
        }

        //设置提示文本
        nameField.setHint(R.string.input_deck_name);
        ruleField.setHint(R.string.input_rule_name);

        pageRightIv.setImageResource(R.drawable.nav_serise_icon);

        // Opens the series list for the verse game with startActivity and no finish, so this form
        // stays underneath it.
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到系列列表
                Intent intent = new Intent(context, SeriesListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("game", "verse");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //删除名称搜索
        nameDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the name watcher, which reruns updateSearchButton and so
                // hides this icon again.
                nameField.setText("");
            }
        });

        //取消筛选
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //规则名称搜索删除
        ruleDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watchers on ruleField, which refresh the button
                // state and the rule clear icon.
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
            public void afterTextChanged(Editable s) {

            }
        });

        //搜索按钮
        searchButton.setClickable(false);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The filter check runs again on every tap, so a tap does nothing while there is
                // no name, rule text, tag or selected option. The check also refreshes the clear
                // icons as a side effect.
                if(!hasAnyFilter()) return;

                // Both lists are recreated on each tap, so a second search carries nothing over
                // from the first. Keys are added in this order: name, tag, mana, rule, faction,
                // main type, sub type, rarity, series.
                keys = new ArrayList<>();
                values = new ArrayList<>();

                Bundle bundle = new Bundle();

                // The text is trimmed, so input made only of spaces does not count as a name
                // filter.
                if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
                    keys.add("name");
                    values.add(nameField.getText().toString().trim());
                }

                if (!TextUtils.isEmpty(selectedTag)) {
                    keys.add("tag");
                    values.add(selectedTag);
                }

                // Mana selections are the displayed option texts. If 3 and 9+ are chosen, keys
                // gain manaMore with value 9 and manaNormal with value "3,", because joinSelected
                // drops 9+ and leaves a trailing comma. If only 9+ is chosen, manaNormal is still
                // added, with an empty value.
                if(selectedValues.get(manaIndex) != null && selectedValues.get(manaIndex).size() > 0){
                    if(selectedValues.get(manaIndex).contains("9+")){
                        keys.add("manaMore");
                        values.add("9");
                    }
                    keys.add("manaNormal");
                    values.add(joinSelected(manaIndex));
                }

                if (!TextUtils.isEmpty(ruleField.getText().toString().trim())) {
                    keys.add("rule");
                    values.add(ruleField.getText().toString().trim());
                }

                if (selectedValues.get(factionIndex) != null && selectedValues.get(factionIndex).size() > 0) {
                    keys.add("faction");
                    values.add(joinSelected(factionIndex));
                }

                if (selectedValues.get(mainTypeIndex) != null && selectedValues.get(mainTypeIndex).size() > 0) {
                    keys.add("mainType");
                    values.add(joinSelected(mainTypeIndex));
                }

                if (selectedValues.get(subTypeIndex) != null && selectedValues.get(subTypeIndex).size() > 0) {
                    keys.add("subType");
                    values.add(joinSelected(subTypeIndex));
                }

                if (selectedValues.get(rarityIndex) != null && selectedValues.get(rarityIndex).size() > 0) {
                    keys.add("rarity");
                    values.add(joinSelected(rarityIndex));
                }

                // The series restriction comes only from the intent, never from the form, and is
                // sent as a decimal string.
                if(seriesId != 0){
                    keys.add("series");
                    values.add(seriesId + "");
                }

                // Along with the key and value lists, CardListActivity receives isSearch true, the
                // collect mode from the intent and gameStr verse.
                bundle.putInt("isCollect", collectMode);
                bundle.putBoolean("isSearch", true);
                bundle.putStringArrayList("keys", keys);
                bundle.putStringArrayList("values", values);
                bundle.putString("gameStr", "verse");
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
            public void afterTextChanged(Editable s) {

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
            public void afterTextChanged(Editable s) {

            }
        });

        // Position -1 means no tag is highlighted at the start, which matches selectedTag being
        // empty.
        tagAdapter = new CardTagThemeAdapter(this, tags);
        tagAdapter.setSelectedPosition(-1);
        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the highlighted tag clears it, and tapping any other tag replaces it, so
                // at most one tag is selected at a time.
                if(selectedTag.equals(tags.get(position))){
                    tagAdapter.setSelectedPosition(-1);
                    selectedTag = "";
                }else{
                    selectedTag = tags.get(position);
                    tagAdapter.setSelectedPosition(position);
                }
                // The adapter is redrawn so the highlight moves, and then the button state follows
                // the new tag choice.
                tagAdapter.notifyDataSetChanged();
                updateSearchButton();
            }
        });

        // The collection tag area is shown only in collect mode 1, and only when the adapter
        // reports more than one tag. Otherwise its visibility is left as the layout sets it.
        if(collectMode == 1){
            if(tagAdapter.getCount() > 1){
                collectCardLl.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void showResult(Object object) {

    }

    /**
     * Handles only a successful SearchOptionJsonBean. Each option is sorted into a group by its
     * type string, and options of any other type are dropped.
     */
    @Override
    public void showData(Object object) {

        if (object instanceof SearchOptionJsonBean) {
            SearchOptionJsonBean searchOptionJsonBean = (SearchOptionJsonBean) object;
            if (searchOptionJsonBean.isSuccess()) {
                //填充入选项列表
                for (SearchOptionJsonBean.OptionBean o : searchOptionJsonBean.getOption()) {
                    if (o.getType().equals("faction")) {
                        factionOptions.add(o);
                    } else if (o.getType().equals("mana")) {
                        manaOptions.add(o);
                    } else if (o.getType().equals("rarity")) {
                        rarityOptions.add(o);
                    } else if (o.getType().equals("mainType")) {
                        mainTypeOptions.add(o);
                    } else if (o.getType().equals("subType")) {
                        subTypeOptions.add(o);
                    }
                }

                // Old rows are removed before the group rows are added, so the rule area holds one
                // row per group after each successful result.
                ruleLl.removeAllViews();
                //生成选项网格，如下
                //本方特征 faction:1
                //魔力槽 mana:2
                //稀有度 rarity:3
                //类型 type:4
                //子类型 subType:5
                for (int i = 1; i <= ruleGroupCount; i++) {
                    ruleLl.addView(buildRuleRow(i));
                }
            }
        }
    }

    /**
     * 构造规则选项
     *
     * @param optionCategory 选项组
     */
    private View buildRuleRow(int optionCategory) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemBody = inflater.inflate(R.layout.rule_item_layout, null);
        View dv1 = itemBody.findViewById(R.id.filter_dv1);
        View dv2 = itemBody.findViewById(R.id.filter_dv2);
        TextView rule_title = itemBody.findViewById(R.id.rule_title);
        RelativeLayout rule_item_ll = itemBody.findViewById(R.id.rule_item_ll);
        LinearLayout rule_selection_ll = itemBody.findViewById(R.id.rule_selection_ll);
        // Each cell gets a quarter of the window width left after a 48 dp allowance, plus 3 dp
        // margins on every side. For example, on a 1080-pixel window where dip2px turns 48 into
        // 144, each cell is (1080 - 144) / 4 = 234 pixels wide.
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 48.0F))/4, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(
                ScreenUtils.dip2px(context, 3.0F),
                ScreenUtils.dip2px(context, 3.0F),
                ScreenUtils.dip2px(context, 3.0F),
                ScreenUtils.dip2px(context, 3.0F));
        // A new horizontal row starts at every fourth option, so 10 options give rows of 4, 4 and
        // 2. An empty group adds no rows, and row is never used.
        LinearLayout row = null;
        for (int i = 0; i < optionGroups.get(optionCategory).size(); i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(lp1);
                rule_selection_ll.addView(row);
            }
            TextView tv = new TextView(context);
            //分类id
            tv.setTag(R.id.tag_first, optionCategory);
            //选项实例
            tv.setTag(optionGroups.get(optionCategory).get(i));
            tv.setText(optionGroups.get(optionCategory).get(i).getCname());
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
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
                    // The group number is read back from tag_first, so one listener body serves
                    // every group. The option bean stored as the default tag is not read here.
                    int category = (int) v.getTag(R.id.tag_first);
                    ArrayList<String> selectedList = selectedValues.get(category);
                    if (selectedList == null) {
                        selectedList = new ArrayList<String>();
                        selectedValues.put(category, selectedList);
                    }
                    // Selections are stored as the trimmed displayed name, which is also the text
                    // that joinSelected later sends in the search.
                    String optionName = ((TextView)v).getText().toString().trim();
                    int index = -1;
                    for (int i = 0; i < selectedList.size(); i++) {
                        if (optionName.equals(selectedList.get(i))) {
                            index = i;
                            break;
                        }
                    }
                    // A name that is already in the list means the cell was selected. It returns
                    // to the unselected colours and its entry is removed. The emptied list stays
                    // in the map but no longer counts in hasAnyFilter.
                    if (index >= 0) {
                        //删除已选中
                        if (nightMode) {
                            ((TextView)v).setTextColor(context.getResources().getColor(R.color.night_title_color));
                            v.setBackgroundResource(R.drawable.full_787878_solid);
                        } else {
                            v.setBackgroundResource(R.drawable.full_ecf1f5_solid);
                            ((TextView)v).setTextColor(context.getResources().getColor(R.color.color_4a));
                        }
                        selectedList.remove(index);
                    } else {
                        //增加选中
                        if (nightMode) {
                            ((TextView)v).setTextColor(context.getResources().getColor(R.color.color_ff));
                        } else {
                            ((TextView)v).setTextColor(context.getResources().getColor(R.color.color_ff));
                        }
                        // A new selection gets the same highlighted background and white text
                        // colour in both day and night mode.
                        v.setBackgroundResource(R.drawable.full_3866bb_solid);

                        selectedList.add(optionName);
                    }
                    //检验条件是否满足以便判断是否能够跳转到搜索页面
                    updateSearchButton();
                }
            });
            row.addView(tv);
        }
        // Group n takes its title from categoryNames[n - 1], which is why group numbers start at
        // 1.
        rule_title.setText(categoryNames[optionCategory - 1]);
        if (nightMode) {
            rule_title.setTextColor(context.getResources().getColor(R.color.night_text_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
        }

        return itemBody;
    }

    /**
     * Returns true when any option group has a selection, the trimmed name or rule text is not
     * empty, or a tag is chosen. It also shows each clear icon only while its field holds
     * non-blank text, so each text change updates both the button and the icons.
     */
    private boolean hasAnyFilter() {
        boolean hasCntl = false;
        for (Map.Entry<Integer, ArrayList<String>> entry : selectedValues.entrySet()) {
            if (entry.getValue().size() > 0) {
                hasCntl = true;
            }
        }
        //如果输入了名称搜索、规则名称搜索，我们认为是有搜索
        if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
            hasCntl = true;
            nameDeleteIv.setVisibility(View.VISIBLE);
        } else {
            nameDeleteIv.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(selectedTag)){
            hasCntl = true;
        }
        if (!TextUtils.isEmpty(ruleField.getText().toString().trim())) {
            hasCntl = true;
            ruleDeleteIv.setVisibility(View.VISIBLE);
        } else {
            ruleDeleteIv.setVisibility(View.GONE);
        }

        return hasCntl;
    }

    /**
     * 将选中的条目使用,拼接起来（跳过空值和"9+"）
     */
    private String joinSelected(int optionCategory) {
        // For example, the list [3, 9+, 5] gives "3,5," with a trailing comma. The group's list
        // must exist, and the search handler checks this before calling.
        StringBuilder buffer = new StringBuilder();
        ArrayList<String> selectedList = selectedValues.get(optionCategory);
        for (String value : selectedList) {
            if(TextUtils.isEmpty(value) || value.equals("9+")) continue;
            buffer.append(value).append(",");
        }
        return buffer.toString();
    }


    /**
     * 更新搜索按钮状态
     */
    private void updateSearchButton() {
        // Clickability and opacity change together: 0.9 when a search is possible and 0.6 when it
        // is not.
        if (hasAnyFilter()) {
            searchButton.setClickable(true);
            searchButton.setAlpha(0.9f);
        } else {
            searchButton.setClickable(false);
            searchButton.setAlpha(0.6f);
        }
    }
}
