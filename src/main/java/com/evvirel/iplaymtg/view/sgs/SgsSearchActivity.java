/*
 * Builds a card search form whose option checkboxes are generated from fixed label arrays, and
 * turns the user's choices into a query for a results screen. onCreate reads the night flag and
 * token from preferences and the sid and deckId extras, then setData fills the option arrays and
 * empty selection lists before setViews builds the views that depend on them. When the filter
 * button is pressed, the text fields and checked boxes are collected into the selection lists,
 * MySgsCard builds a query string from them, and both the query and the raw criteria are passed
 * on. The deckId extra decides which results activity is opened.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.tool.Font;

import java.util.ArrayList;
import java.util.List;

public class SgsSearchActivity extends Activity {
    private RelativeLayout page;
    private SharedPreferences preferences;
    private boolean isNight;
    private Context context;
    private Button filterButton, filterButton1;

    private EditText nameField;
    private EditText subTypeField;
    private EditText artistField;
    private EditText ruleField;

    /**
     * One table per option group; each is filled by setTableLayout and later read back by
     * getSelectItems using the same label array.
     */
    private TableLayout typeBoxes;
    private TableLayout factionBoxes;
    private TableLayout rarityBoxes;
    private TableLayout manaBoxes;
    private TableLayout attackBoxes;
    private TableLayout hpBoxes;

    private String name;
    private String subType;
    private String artist;
    private String rule;

    private String[] typeList;
    /**
     * The two rarity arrays are parallel: boxes are labelled from rarityNameList, but
     * getSelectItems reports the code at the same index from rarityList, so both must keep the
     * same length and order.
     */
    private String[] rarityList, rarityNameList;
    private String[] manaList;
    private String[] attackList, hpList;
    private String[] factionList;

    /**
     * Selection lists are created once and cleared before each refill, so repeated filter presses
     * replace rather than accumulate choices.
     */
    private ArrayList<String> selectedFactionList;
    private ArrayList<String> selectedTypeList;
    private ArrayList<String> selectedRarityList;
    private ArrayList<String> selectedManaList;
    private ArrayList<String> selectedAttackList;
    private ArrayList<String> selectedHpList;

    private TableLayout.LayoutParams row_layoutParams;
    /**
     * deckId defaults to 0 when the extra is absent, and 0 routes results to
     * SgsSearchResultActivity; any other value routes to SgsSearchResultForDeckActivity.
     */
    private int deckId;
    /**
     * sid defaults to -1; only a positive sid is added to the set filter.
     */
    private int sid;
    private MySgsCard mySgsCard;
    private InputMethodManager imm;
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_sgs_filter);

        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        context = this;
        Bundle bundle = this.getIntent().getExtras();
        // getExtras is used without a null check, so this screen expects to be started with an
        // extras bundle.
        sid = bundle.getInt("sid", -1);
        deckId = bundle.getInt("deckId", 0);

        // setData must run first: setTableLayout iterates the arrays and uses row_layoutParams and
        // context that it creates.
        setData();
        setViews();
    }

    private void setData() {
        mySgsCard = new MySgsCard(context);
        // Each array's position determines its checkbox tag, so reordering an array changes which
        // value a given box reports.
        typeList = new String[]{"单位", "锦囊", "阵略", "战器", "领土", "无双", "边境"};

        rarityNameList = new String[]{"普通", "非凡", "稀有", "传世"};
        rarityList = new String[]{"C", "UC", "R", "SR"};

        manaList = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "x"};

        attackList = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8"};
        hpList = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8"};

        factionList = new String[]{"魏", "蜀", "吴", "群雄", "中立", "多色"};

        selectedFactionList = new ArrayList<>();
        selectedTypeList = new ArrayList<>();
        selectedRarityList = new ArrayList<>();
        selectedManaList = new ArrayList<>();
        selectedAttackList = new ArrayList<>();
        selectedHpList = new ArrayList<>();

        row_layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        // Every generated table row gets 10-pixel top and bottom margins.
        row_layoutParams.setMargins(0, 10, 0, 10);
    }

    private void setViews() {
        // setMainViews runs before setOptionViews so imm exists before any checkbox listener can
        // fire.
        setMainViews();
        setOptionViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after onCreate has assigned page and the text fields that this
        // method recolours.
        setNightState();
    }

    private void setNightState() {
        TextView nameLabel = (TextView) this.findViewById(R.id.nameLabel);
        TextView factionLabel = (TextView) this.findViewById(R.id.factionLabel);
        TextView rarityLabel = (TextView) this.findViewById(R.id.rarityLabel);
        TextView typeLabel = (TextView) this.findViewById(R.id.typeLabel);
        TextView manaLabel = (TextView) this.findViewById(R.id.manaLabel);
        TextView attackLabel = (TextView) this.findViewById(R.id.attackLabel);
        TextView hpLabel = (TextView) this.findViewById(R.id.hpLabel);
        TextView artistLabel = (TextView) this.findViewById(R.id.artistLabel);
        TextView ruleLabel = (TextView) this.findViewById(R.id.ruleLabel);

        View dv1 = this.findViewById(R.id.sgs_dv1);
        View dv2 = this.findViewById(R.id.sgs_dv2);
        View dv3 = this.findViewById(R.id.sgs_dv3);
        View dv4 = this.findViewById(R.id.sgs_dv4);
        View dv5 = this.findViewById(R.id.sgs_dv5);
        View dv6 = this.findViewById(R.id.sgs_dv6);
        View dv7 = this.findViewById(R.id.sgs_dv7);
        View dv8 = this.findViewById(R.id.sgs_dv8);

        //切换背景
        if (isNight) {
            page.setBackgroundColor(Config.NIGHT_BG_ACT);

            nameField.setTextColor(Config.NIGHT_TXT_COLOR);
            nameField.setHintTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            ruleField.setTextColor(Config.NIGHT_TXT_COLOR);
            ruleField.setHintTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            subTypeField.setTextColor(Config.NIGHT_TXT_COLOR);
            subTypeField.setHintTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            artistField.setTextColor(Config.NIGHT_TXT_COLOR);
            artistField.setHintTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);

            nameLabel.setTextColor(Config.NIGHT_TXT_COLOR);
            factionLabel.setTextColor(Config.NIGHT_TXT_COLOR);
            rarityLabel.setTextColor(Config.NIGHT_TXT_COLOR);
            typeLabel.setTextColor(Config.NIGHT_TXT_COLOR);
            attackLabel.setTextColor(Config.NIGHT_TXT_COLOR);
            manaLabel.setTextColor(Config.NIGHT_TXT_COLOR);
            hpLabel.setTextColor(Config.NIGHT_TXT_COLOR);
            artistLabel.setTextColor(Config.NIGHT_TXT_COLOR);
            ruleLabel.setTextColor(Config.NIGHT_TXT_COLOR);

            dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
            dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
            dv3.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
            dv4.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
            dv5.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
            dv6.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
            dv7.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
            dv8.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatService.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setMainViews() {
        page = (RelativeLayout) this.findViewById(R.id.page);
        imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

        TextView pageView = (TextView) this.findViewById(R.id.page_title);
        // Applies a named typeface to the page title through the Font helper.
        Font.SetTextTypeFace(this, pageView, "zzgfylhgz");

        ImageView cancel = (ImageView) this.findViewById(R.id.sgs_page_cancel_iv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        filterButton = (Button) this.findViewById(R.id.filterButton);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Records an analytics event each time a search is submitted.
                StatService.onEvent(context, "094", "pass", 1);

                // Text criteria are trimmed, so input made only of spaces becomes an empty string.
                name = nameField.getText().toString().trim();
                rule = ruleField.getText().toString().trim();
                subType = subTypeField.getText().toString().trim();
                artist = artistField.getText().toString().trim();

                getSelectItems(factionBoxes, factionList, selectedFactionList);
                getSelectItems(typeBoxes, typeList, selectedTypeList);
                // Rarity reads codes, not labels: with the third box checked, selectedRarityList
                // becomes ["R"].
                getSelectItems(rarityBoxes, rarityList, selectedRarityList);
                getSelectItems(manaBoxes, manaList, selectedManaList);
                getSelectItems(attackBoxes, attackList, selectedAttackList);
                getSelectItems(hpBoxes, hpList, selectedHpList);

                ArrayList<String> selectedSetList = new ArrayList<String>();
                // The sid extra becomes the only set filter; with sid -1 or 0 the list stays
                // empty.
                if (sid > 0) {
                    selectedSetList.add(Integer.toString(sid));
                }

                // The query is built from the same lists that are bundled below, so the results
                // screen receives both the query and the criteria behind it.
                String sql = mySgsCard.getQuery(name, selectedSetList, selectedRarityList, selectedManaList,
                        selectedFactionList, null, selectedTypeList, selectedAttackList,
                        selectedHpList, subType, rule, artist, -1, 400);

                Bundle bundle = new Bundle();
                bundle.putString("sql", sql);
                bundle.putInt("deckId", deckId);
                bundle.putString("name", name);
                bundle.putString("subType", subType);
                bundle.putString("rule", rule);
                bundle.putString("artist", artist);
                bundle.putStringArrayList("selectedSetList", selectedSetList);
                bundle.putStringArrayList("selectedRarityList", selectedRarityList);
                bundle.putStringArrayList("selectedManaList", selectedManaList);
                bundle.putStringArrayList("selectedFactionList", selectedFactionList);
                bundle.putStringArrayList("selectedTypeList", selectedTypeList);
                bundle.putStringArrayList("selectedAttackList", selectedAttackList);
                bundle.putStringArrayList("selectedHpList", selectedHpList);

                // The result activity receives show set to true alongside the criteria.
                bundle.putBoolean("show", true);

                Intent intent;
                // deckId alone picks the result screen; the bundle contents are the same for both.
                if (deckId == 0)
                    intent = new Intent(context, SgsSearchResultActivity.class);
                else
                    intent = new Intent(context, SgsSearchResultForDeckActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPause(this);
    }

    private void setOptionViews() {
        nameField = (EditText) this.findViewById(R.id.nameField);
        ruleField = (EditText) this.findViewById(R.id.ruleField);
        subTypeField = (EditText) this.findViewById(R.id.subTypeField);
        artistField = (EditText) this.findViewById(R.id.artistField);

        typeBoxes = (TableLayout) this.findViewById(R.id.typeBoxes);
        rarityBoxes = (TableLayout) this.findViewById(R.id.rarityBoxes);
        manaBoxes = (TableLayout) this.findViewById(R.id.manaBoxes);
        factionBoxes = (TableLayout) this.findViewById(R.id.factionBoxes);
        attackBoxes = (TableLayout) this.findViewById(R.id.attackBoxes);
        hpBoxes = (TableLayout) this.findViewById(R.id.hpBoxes);

        // Passing -1 as selectedIndex matches no position, so every box starts with the unchecked
        // drawable.
        setTableLayout(factionBoxes, factionList, -1);
        setTableLayout(typeBoxes, typeList, -1);
        // Rarity boxes show rarityNameList labels; the values reported come from rarityList.
        setTableLayout(rarityBoxes, rarityNameList, -1);
        setTableLayout(manaBoxes, manaList, -1);
        setTableLayout(hpBoxes, hpList, -1);
        setTableLayout(attackBoxes, attackList, -1);
    }

    /**
     * Assumes the layout holds one checkbox tagged "checkbox" + i for every index of list, as
     * setTableLayout creates; a shorter table makes findViewWithTag return null and the cast call
     * fails.
     */
    private void getSelectItems(TableLayout layout, String[] list, List<String> selectedList) {
        // Clearing first keeps only the boxes checked at this press.
        selectedList.clear();
        CheckBox rb;
        for (int i = 0; i < list.length; i++) {
            rb = (CheckBox) layout.findViewWithTag("checkbox" + i);
            if (rb.isChecked()) {
                selectedList.add(list[i]);
            }
        }
    }

    /**
     * Lays checkboxes out three per row, rebuilding the table from scratch on each call.
     */
    private void setTableLayout(TableLayout layout, String[] list, int selectedIndex) {
        // Removing old children prevents duplicate tags if the table is rebuilt.
        layout.removeAllViews();

        TableRow row = new TableRow(context);
        for (int i = 0; i < list.length; i++) {
            // A full row is flushed before the next box is added; for manaList's 11 entries this
            // yields rows of 3, 3, 3 and 2.
            if (row.getChildCount() == 3) {
                layout.addView(row, row_layoutParams);
                row = new TableRow(context);
            }
            CheckBox chk = new CheckBox(context);
            chk.setText(list[i]);

            if (isNight)
                chk.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            else
                chk.setTextColor(Color.rgb(83, 83, 83));

            // This tag is the only link getSelectItems uses to find the box for index i.
            chk.setTag("checkbox" + i);

            // selectedIndex affects only the selected state and drawable, not the checked state
            // that getSelectItems reads.
            if (selectedIndex == i) {
                chk.setSelected(true);
                chk.setButtonDrawable(R.drawable.checked);
            } else {
                chk.setSelected(false);
                chk.setButtonDrawable(R.drawable.unchecked);
            }
            chk
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0,
                                                     boolean arg1) {

                            // Ticking a box dismisses the soft keyboard left open from the text
                            // fields.
                            imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);

                            // The drawable is swapped by hand so the custom checked and unchecked
                            // images follow the box's state.
                            if (arg1) {
                                arg0.setButtonDrawable(R.drawable.checked);
                            } else {
                                arg0.setButtonDrawable(R.drawable.unchecked);
                            }
                        }
                    });

            row.addView(chk);
        }
        // Adds the last partial row; a list whose length is a multiple of three leaves this row
        // empty, and it is skipped.
        if (row.getChildCount() > 0) {
            layout.addView(row, row_layoutParams);
        }
    }
}
