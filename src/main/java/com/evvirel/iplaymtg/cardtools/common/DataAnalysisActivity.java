/*
 * Shows two charts for a deck passed in through the launching intent: a pie chart of per-label
 * counts with a colour legend below it, and a histogram of counts per cost bucket or, for gwent,
 * per stance. onCreate binds the views first. initData then reads the extras and the night-mode
 * flag and turns them into the colorEntries and manaEntries lists. setupViews picks titles by game
 * type, hands both lists to the charts and builds the legend, and applyNightTheme recolours the
 * page last. setupViews depends on gameType and both lists, so initData has to run before it.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.Chart.ChartEntryBean;
import com.evvirel.iplaymtg.view.Chart.histogramChart.HistogramChart;
import com.evvirel.iplaymtg.view.Chart.pieChart.PieChart;
import com.evvirel.iplaymtg.view.FilletTextView;

import app.util3.ScreenUtils;

import java.util.ArrayList;

public class DataAnalysisActivity extends BaseActivity {
    /**
     * Counts for the pie chart, matched to colorKeys by index.
     */
    private int[] colorValues;
    private String[] colorKeys;
    private String gameType;
    private boolean nightMode;
    /**
     * Histogram bucket labels; the last entry is an empty string in both the default and the gwent
     * set.
     */
    private String[] labels;
    /**
     * Histogram counts read from the "manas" extra, matched to labels by index.
     */
    private int[] manaCounts;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.pie_title_tv)
    public TextView pieTitleTv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.pie_view)
    public PieChart pieView;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.pie_info_view)
    public LinearLayout pieInfoView;
    @Bind(R.id.dv2)
    public View dv2;
    @Bind(R.id.histogram_title_tv)
    public TextView histogramTitleTv;
    @Bind(R.id.dv3)
    public View dv3;
    @Bind(R.id.histogram_view)
    public HistogramChart histogramView;
    /**
     * Pie entries built in initData, one per colour key in extra order; they also drive the legend
     * rows.
     */
    private ArrayList<ChartEntryBean> colorEntries = new ArrayList<>();
    private ArrayList<ChartEntryBean> manaEntries = new ArrayList<>();

    /**
     * The intent must carry a bundle with colorKeys, colorValues and manas. colorValues needs at
     * least as many entries as colorKeys, and manas at least as many as labels (10 by default, 6
     * for gwent), or the indexed reads throw.
     */
    private void initData() {
        nightMode = getSharedPreferences("iplaymtg", MODE_PRIVATE).getBoolean("isNight", false);
        labels = new String[]{getString(R.string.expense), "0", "1", "2", "3", "4", "5", "6", "7+", ""};
        Bundle bundle = getIntent().getExtras();
        manaCounts = bundle.getIntArray("manas");
        colorValues = bundle.getIntArray("colorValues");
        colorKeys = bundle.getStringArray("colorKeys");
        // A missing gameStr becomes the empty string, which setupViews treats as neither magic nor
        // gwent.
        gameType = bundle.getString("gameStr", "");
        int index = 0;
        for (String s : colorKeys) {
            ChartEntryBean entryBean = new ChartEntryBean(s, colorValues[index], colorOf(s));
            colorEntries.add(entryBean);
            index++;
        }
        // The gwent labels replace the default set before the histogram loop runs, so for gwent
        // only the first six manas values are used.
        if (gameType.equals("gwent")) {
            labels = new String[]{getString(R.string.stance), getString(R.string.close_combat),
                    getString(R.string.long_distance), getString(R.string.atfd),
                    getString(R.string.at_will), ""};
        }
        index = 0;
        for (String s : labels) {
            ChartEntryBean entryBean = new ChartEntryBean(s, manaCounts[index],
                    getResources().getColor(R.color.primary_color));
            manaEntries.add(entryBean);
            index++;
        }
    }

    /**
     * Maps a pie label to its slice colour by comparing it with localized string resources in
     * order and returning the first match. For example, the red colour label gives opaque
     * (229,116,107). Null, empty and unmatched labels all get the same grey with alpha 200. One
     * branch compares against the literal "yellow" rather than a resource.
     */
    private int colorOf(String label) {
        if (TextUtils.isEmpty(label))
            return Color.argb(200, 150, 150, 150);
        return (label.equals(getString(R.string.magic_arts)) ?
                Color.argb(255, 55, 109, 173) : label.equals(getString(R.string.equipment)) ?
                Color.argb(255, 67, 67, 67) : label.equals(getString(R.string.conjuring)) ?
                Color.argb(255, 55, 109, 173) : label.equals(getString(R.string.enchantment)) ?
                Color.argb(255, 67, 67, 67) : label.equals(getString(R.string.accompany)) ?
                Color.argb(255, 238, 193, 136) : label.equals(getString(R.string.white_color)) ?
                Color.argb(255, 250, 248, 204) : label.equals(getString(R.string.dark_color)) ?
                Color.argb(255, 27, 27, 27) : label.equals(getString(R.string.green_color)) ?
                Color.argb(255, 102, 186, 113) : label.equals(getString(R.string.blue_color)) ?
                Color.argb(255, 59, 104, 184) : label.equals(getString(R.string.red_color)) ?
                Color.argb(255, 229, 116, 107) : label.equals(getString(R.string.no_color)) ?
                Color.argb(255, 216, 216, 216) : label.equals(getString(R.string.more_color)) ?
                Color.argb(255, 255, 170, 37) : label.equals(getString(R.string.any_color)) ?
                Color.argb(255, 155, 155, 155) : label.equals("yellow") ? Color.argb(255, 150, 193, 136) :
                label.equals(getString(R.string.legend)) ?
                        Color.argb(255, 245, 166, 35) : label.equals(getString(R.string.normal)) ?
                        Color.argb(255, 150, 150, 150) : label.equals(getString(R.string.rarity)) ?
                        Color.argb(255, 0, 161, 214) : label.equals(getString(R.string.epic)) ?
                        Color.argb(255, 132, 102, 189) : Color.argb(200, 150, 150, 150));
    }

    /**
     * Builds one legend cell: a coloured swatch plus text made of the label, "x" and the count.
     * The count is truncated by the int cast, so a label "Red" with value 3.0 shows "Redx3". Each
     * cell takes a third of the window width so three fit across a row.
     */
    private View createColorItem(String label, int color, float value) {
        View view = LayoutInflater.from(this).inflate(R.layout.color_item_view, null);
        FilletTextView colorView = view.findViewById(R.id.color_view);
        TextView infoView = view.findViewById(R.id.info_view);
        infoView.setText(new StringBuilder().append(label).append("x").append((int) value));
        colorView.setCtvBackgroundColor(color);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.getWindowWidth(this) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        // Only night mode changes the text colour; otherwise the layout's own colour stays.
        if (nightMode)
            infoView.setTextColor(getResources().getColor(R.color.second_title_color));
        return view;
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void setupViews() {
        // The histogram title is set to the default first and overridden only for gwent.
        histogramTitleTv.setText(R.string.stoneDeckMana);
        if (gameType.equals("magic"))
            pieTitleTv.setText(R.string.color_scattergram);
        else if (gameType.equals("gwent")) {
            histogramTitleTv.setText(R.string.stance_scattergram);
            pieTitleTv.setText(R.string.rarity_scattergram);
        } else
            pieTitleTv.setText(R.string.type_scattergram);
        pageTitleTv.setText(R.string.sgs_draft_data);
        pageCancelIv.setOnClickListener(view -> onCancelClick(view));
        // In night mode both chart titles and the pie's lines use the content title colour; in day
        // mode only the pie title is set, to the primary colour.
        if (nightMode) {
            histogramView.setmTitleTextColor(getResources().getColor(R.color.content_title_color));
            pieView.setmTitleTextColor(getResources().getColor(R.color.content_title_color));
            pieView.setmLineColor(getResources().getColor(R.color.content_title_color));
        } else
            pieView.setmTitleTextColor(getResources().getColor(R.color.primary_color));
        pieView.setDataList(colorEntries);
        histogramView.setDataList(manaEntries);
        LinearLayout layout = null;
        // layout starts null, but index 0 always satisfies i % 3 == 0, so a row exists before the
        // first addView. With seven entries the rows hold 3, 3 and 1 cells.
        for (int i = 0; i < colorEntries.size(); i++) {
            // three legend items per row
            if (i % 3 == 0) {
                layout = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams.setMargins(ScreenUtils.dip2px(this, 15.0f), ScreenUtils.dip2px(this, 3.0f),
                        ScreenUtils.dip2px(this, 15.0f), ScreenUtils.dip2px(this, 3.0f));
                layout.setLayoutParams(layoutParams);
                pieInfoView.addView(layout);
            }
            layout.addView(createColorItem(colorEntries.get(i).getLabel(), colorEntries.get(i).getColor(),
                    colorEntries.get(i).getValue()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis_layout);
        // Binding must precede initData and setupViews, which write to the bound fields.
        ButterKnife.bind(this);
        initData();
        setupViews();
        // Runs after setupViews so night colours on the titles and dividers are applied last.
        applyNightTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only acts in night mode; day colours come from the layout.
     */
    public void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageTitleTv.setTextColor(getResources().getColor(R.color.night_title_color));
            pieTitleTv.setTextColor(getResources().getColor(R.color.night_title_color));
            histogramTitleTv.setTextColor(getResources().getColor(R.color.night_title_color));
            dv.setBackgroundColor(getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(getResources().getColor(R.color.night_dividing_line_color));
            dv2.setBackgroundColor(getResources().getColor(R.color.night_dividing_line_color));
            dv3.setBackgroundColor(getResources().getColor(R.color.night_dividing_line_color));
        }
    }
}
