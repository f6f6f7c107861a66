/*
 * Shows a two-column grid of deck sets plus a pie chart and a histogram of per-faction figures,
 * and loads further deck pages as the user scrolls. onCreateView binds the views, reads
 * preferences and arguments in initArgs, builds the grid and listeners in initViews, then requests
 * page 0 through the DataPresenter. That order matters: initArgs needs the bound views, and
 * loadNextPage needs the dialog that initViews creates. The presenter answers through showData or
 * showResult, which clear the loading flag. showData also advances currentPage, stores faction
 * figures from the first page, and rebuilds the charts for the mode held in isWild.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckSetListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckSetJson;
import com.evvirel.iplaymtg.cardtools.bean.StoneChartEntryBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentGroupLookActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.Chart.ChartEntryBean;
import com.evvirel.iplaymtg.view.Chart.histogramChart.HistogramChart;
import com.evvirel.iplaymtg.view.Chart.pieChart.PieChart;
import com.evvirel.iplaymtg.view.DrawTextImageView;
import com.evvirel.iplaymtg.view.FilletTextView;
import com.evvirel.iplaymtg.view.MyScrollView;

import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * As the DataView, this fragment receives the presenter's callbacks. showData carries a
 * DeckSetJson page, and showResult is the path that only ends a load and may show the empty-state
 * view.
 */
public class StoneSquareFragment extends BaseFragment implements DataView {
    /**
     * True while a request is outstanding. loadNextPage sets it, and showData or showResult clear
     * it, so scroll events arriving mid-request cannot start a second load.
     */
    private boolean loading = false;
    @Bind(R.id.page)
    public RelativeLayout page;//根布局
    @Bind(R.id.page_title)
    public TextView pageTitleTv;//顶部栏标题
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;//退出
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;//右侧按钮
    @Bind(R.id.null_view)
    public ImageView nullView;//没有加载到卡组时显示
    @Bind(R.id.dv)
    public View dv;//标题分割线

    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;//卡组列表
    @Bind(R.id.list_ll)
    public LinearLayout listLl;
    @Bind(R.id.deck_faction_title)
    public TextView deckFactionTitle;//英雄职业
    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;//职业集合
    @Bind(R.id.dv0)
    public View dv0;//职业下分割线
    @Bind(R.id.faction_rl)
    public RelativeLayout factionRl;//职业布局


    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;//标题栏
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;//右边
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;//标题
    @Bind(R.id.collect_card_title)
    public TextView collectCardTitle;//收集进度
    @Bind(R.id.collect_card_size_tv)
    public TextView collectCardSizeTv;//收集卡牌进度
    @Bind(R.id.collect_card_rl)
    public RelativeLayout collectCardRl;//收集进度布局
    @Bind(R.id.deck_faction_title_2)
    public TextView deckFactionTitle2;//标题
    @Bind(R.id.faction_22)
    public LinearLayout faction22;
    @Bind(R.id.dv2)
    public View dv2;
    @Bind(R.id.faction_r2)
    public RelativeLayout factionR2;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.date_rl)
    public RelativeLayout dateRl;
    @Bind(R.id.deck_square_check_1)
    public RelativeLayout deckSquareCheck1;
    @Bind(R.id.scroll_deck_gwent_square_1)
    public MyScrollView scrollDeckGwentSquare1;
    @Bind(R.id.swithch_stone)
    public ImageView swithchStone;
    @Bind(R.id.linear_faction_22)
    public LinearLayout linearFaction22;
    @Bind(R.id.pie_view)
    public PieChart pieView;
    @Bind(R.id.pie_info_view)
    public LinearLayout pieInfoView;
    @Bind(R.id.deck_faction_title_3)
    public TextView deckFactionTitle3;
    @Bind(R.id.frame_stone)
    public LinearLayout frameStone;
    @Bind(R.id.histogramView)
    public HistogramChart histogramView;

    /**
     * Holds the inflated root returned from onCreateView, which is also the source ButterKnife
     * searches.
     */
    private View rootView;

    private String gameStr;
    private DataPresenter presenter;
    private DeckSetListAdapter adapter;
    /**
     * The same map is reused for every request. factionInfo stays 1, and the page entry is
     * overwritten with currentPage before each send.
     */
    private HashMap<String, Object> requestParams;
    private boolean isNight;
    /**
     * Counts the faction icons placed so far, so the loop in initViews can start a new row at
     * every multiple of 6.
     */
    private int factionCount = 0;
    private ArrayList<String> factionNames;
    /**
     * Set from each page's size in showData. Only when it is true can pages after the first be
     * requested.
     */
    private boolean hasMore = false;
    /**
     * The index of the next page to request. It starts at 0 and rises by one after each showData,
     * so 0 also means "nothing loaded yet".
     */
    private int currentPage = 0;

    /**
     * Filled only from the first page's factionInfo. It holds entries of both modes and both
     * types, and the charts always filter from here.
     */
    private ArrayList<StoneChartEntryBean> stoneEntries = new ArrayList<>();//图表数据源
    private ArrayList<ChartEntryBean> hotEntries = new ArrayList<>();//饼状图数据源
    private ArrayList<ChartEntryBean> winEntries = new ArrayList<>();//柱状图数据源

    private Dialog loadingDialog;

    private Context context;
    private SharedPreferences prefs;
    /**
     * Selects which mode's entries the charts show. It starts false, is flipped only by the
     * swithchStone click listener, and initArgs reads it to choose the initial icon.
     */
    private boolean isWild = false;

    /**
     * When true, each icon swap uses the _tw drawable variant.
     */
    private boolean complexFont;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stonesqure, null);
        // Binding must come before initArgs, because initArgs already sets an image on
        // swithchStone.
        ButterKnife.bind(this, rootView);
        initArgs();
        initViews();
        // This is the first call, with currentPage 0, so it passes the gate even though hasMore is
        // still false.
        loadNextPage();
        return rootView;
    }

    private void initArgs() {
        context = getActivity();
        // Both the font choice and the night flag are read from the "iplaymtg" preference file,
        // and both default to false.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        complexFont = prefs.getBoolean("ComplexFont", false);
        presenter = new DataPresenter(this, context);
        // The fragment must be created with an arguments Bundle. A missing gameStr key falls back
        // to "magic", which gets no faction grid in initViews.
        gameStr = getArguments().getString("gameStr", "magic");
        isNight = prefs.getBoolean("isNight", false);
        requestParams = new HashMap<>();
        requestParams.put("factionInfo", 1);
        // Resetting the page counter and the chart source keeps a recreated view from appending to
        // old data. Page 0 will add the faction entries again.
        currentPage = 0;
        stoneEntries.clear();
        // Picks one of four icons: the wild or standard image for the current mode, each in a _tw
        // or plain variant according to complexFont.
        swithchStone.setImageResource(isWild ? (complexFont?R.drawable.boarse_tw:R.drawable.boarse) : (complexFont?R.drawable.standard_tw:R.drawable.standard));
    }

    /**
     * Runs after every showData. It restyles both charts, rebuilds hotEntries and winEntries from
     * stoneEntries for the current mode, lays out the legend, and reinstalls the mode-switch
     * listener, so the listener always sees the latest stoneEntries.
     */
    private void updateCharts(){
        pieView.setmTitleTextColor(getResources().getColor(R.color.primary_color));
        histogramView.setmTitleTextColor(getResources().getColor(R.color.primary_color));
        histogramView.setmTitleTextSize(ScreenUtils.dp2px(context,5));
        histogramView.setShowMode(1);
        // In night mode the title colours set just above are replaced, and the pie's line colour
        // is set as well.
        if (isNight){
            histogramView.setmTitleTextColor(getResources().getColor(R.color.content_title_color));
            pieView.setmTitleTextColor(getResources().getColor(R.color.content_title_color));
            pieView.setmLineColor(getResources().getColor(R.color.content_title_color));
        }else{
            pieView.setmTitleTextColor(getResources().getColor(R.color.primary_color));
        }
        LinearLayout mPieInfoLl = null;
        hotEntries.clear();
        winEntries.clear();
        // Both containers are emptied first, so repeated calls after each page do not stack
        // duplicate legend rows.
        linearFaction22.removeAllViews();
        pieInfoView.removeAllViews();
        for (int i = 0; i < stoneEntries.size(); i++) {
            // Charts show the mode selected by isWild. Type "win" goes to the histogram and "hot" to the
            // pie; any other type is dropped.
            if (stoneEntries.get(i).getMode().equals(isWild ? "wild" : "standard")){
                if (stoneEntries.get(i).getType().equals("win")){
                    // The chart value is the integer part of the percentage text, cut at the first
                    // '.'; for example, "52.37" becomes "52", which becomes 52. Text with no '.'
                    // makes substring throw, which the try in showData catches. The bar colour
                    // comes from the faction name.
                    ChartEntryBean winBean = new ChartEntryBean(stoneEntries.get(i).getCfaction(),Integer.parseInt(stoneEntries.get(i).getPercentage().substring(0, stoneEntries.get(i).getPercentage().indexOf("."))), CardDeckHelper.getTypeColor(getActivity(),stoneEntries.get(i).getCfaction()));
                    winEntries.add(winBean);
                }else if (stoneEntries.get(i).getType().equals("hot")){
                    ChartEntryBean hotBean = new ChartEntryBean(stoneEntries.get(i).getCfaction(),Integer.parseInt(stoneEntries.get(i).getPercentage().substring(0, stoneEntries.get(i).getPercentage().indexOf("."))), CardDeckHelper.getTypeColor(getActivity(),stoneEntries.get(i).getCfaction()));
                    hotEntries.add(hotBean);
                }
            }
        } 
        pieView.setDataList(hotEntries);
        histogramView.setDataList(winEntries);
        // The legend uses a new horizontal row for every third entry. For example, 7 hot entries
        // create rows at i = 0, 3 and 6, holding 3, 3 and 1 items. Row creation at i = 0 ensures
        // mPieInfoLl is never null when the first item is added.
        for (int i = 0; i < hotEntries.size(); i++) {
            if ((i % 3) == 0) {
                mPieInfoLl = new LinearLayout(context);
                LinearLayout.LayoutParams mPieInfoLlLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mPieInfoLl.setOrientation(LinearLayout.HORIZONTAL);
                mPieInfoLlLp.setMargins(ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3));
                mPieInfoLl.setLayoutParams(mPieInfoLlLp);
                pieInfoView.addView(mPieInfoLl);
            }
            mPieInfoLl.addView(createEntryView(hotEntries.get(i).getLabel(), hotEntries.get(i).getColor(), hotEntries.get(i).getValue()));
        }
        // Each click flips isWild, swaps the icon, and repeats the rebuild above with the mode
        // string fixed to the new mode. This code has no surrounding try, unlike the call in
        // showData.
        swithchStone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout mPieInfoLl1 = null;
                if (!isWild){
                    swithchStone.setImageResource(complexFont?R.drawable.boarse_tw:R.drawable.boarse);
                    isWild = true;
                    hotEntries.clear();
                    winEntries.clear();
                    linearFaction22.removeAllViews();
                    pieInfoView.removeAllViews();
                    for (int i = 0; i < stoneEntries.size(); i++) {
                        if (stoneEntries.get(i).getMode().equals("wild")){
                            if (stoneEntries.get(i).getType().equals("win")){
                                ChartEntryBean winBean = new ChartEntryBean(stoneEntries.get(i).getCfaction(),Integer.parseInt(stoneEntries.get(i).getPercentage().substring(0, stoneEntries.get(i).getPercentage().indexOf("."))), CardDeckHelper.getTypeColor(getActivity(),stoneEntries.get(i).getCfaction()));
                                winEntries.add(winBean);
                            }else if (stoneEntries.get(i).getType().equals("hot")){
                                String hotChartValue = stoneEntries.get(i).getPercentage();
                                NumberFormat format = NumberFormat.getPercentInstance();
                                try {
                                    format.parse(hotChartValue);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                ChartEntryBean hotBean = new ChartEntryBean(stoneEntries.get(i).getCfaction(),Integer.parseInt(stoneEntries.get(i).getPercentage().substring(0, stoneEntries.get(i).getPercentage().indexOf("."))), CardDeckHelper.getTypeColor(getActivity(),stoneEntries.get(i).getCfaction()));
                                hotEntries.add(hotBean);
                            }
                        }
                    }
                    pieView.setDataList(hotEntries);
                    histogramView.setDataList(winEntries);
                    for (int i = 0; i < hotEntries.size(); i++) {
                        if ((i % 3) == 0) {
                            mPieInfoLl1 = new LinearLayout(context);
                            LinearLayout.LayoutParams mPieInfoLlLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            mPieInfoLl1.setOrientation(LinearLayout.HORIZONTAL);
                            mPieInfoLlLp.setMargins(ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3));
                            mPieInfoLl1.setLayoutParams(mPieInfoLlLp);
                            pieInfoView.addView(mPieInfoLl1);
                        }
                        mPieInfoLl1.addView(createEntryView(hotEntries.get(i).getLabel(), hotEntries.get(i).getColor(), hotEntries.get(i).getValue()));
                    }
                }else{
                    // This branch switches back to standard. The icon and entry filter mirror the
                    // branch above, with the mode string "standard".
                    swithchStone.setImageResource(complexFont?R.drawable.standard_tw:R.drawable.standard);
                    isWild = false;
                    hotEntries.clear();
                    winEntries.clear();
                    linearFaction22.removeAllViews();
                    pieInfoView.removeAllViews();
                    for (int i = 0; i < stoneEntries.size(); i++) {
                        if (stoneEntries.get(i).getMode().equals("standard")){
                            if (stoneEntries.get(i).getType().equals("win")){
                                ChartEntryBean winBean = new ChartEntryBean(stoneEntries.get(i).getCfaction(),Integer.parseInt(stoneEntries.get(i).getPercentage().substring(0, stoneEntries.get(i).getPercentage().indexOf("."))), CardDeckHelper.getTypeColor(getContext(),stoneEntries.get(i).getCfaction()));
                                winEntries.add(winBean);
                            }else if (stoneEntries.get(i).getType().equals("hot")){
                                ChartEntryBean hotBean = new ChartEntryBean(stoneEntries.get(i).getCfaction(),Integer.parseInt(stoneEntries.get(i).getPercentage().substring(0, stoneEntries.get(i).getPercentage().indexOf("."))), CardDeckHelper.getTypeColor(getContext(),stoneEntries.get(i).getCfaction()));
                                hotEntries.add(hotBean);
                            }
                        }
                    }
                    pieView.setDataList(hotEntries);
                    histogramView.setDataList(winEntries);
                    for (int i = 0; i < hotEntries.size(); i++) {
                        if ((i % 3) == 0) {
                            mPieInfoLl1 = new LinearLayout(context);
                            LinearLayout.LayoutParams mPieInfoLlLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            mPieInfoLl1.setOrientation(LinearLayout.HORIZONTAL);
                            mPieInfoLlLp.setMargins(ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3));
                            mPieInfoLl1.setLayoutParams(mPieInfoLlLp);
                            pieInfoView.addView(mPieInfoLl1);
                        }
                        mPieInfoLl1.addView(createEntryView(hotEntries.get(i).getLabel(), hotEntries.get(i).getColor(), hotEntries.get(i).getValue()));
                    }
                }
            }
        });
    }

    /**
     * Builds the fixed list of 11 faction names. Each name serves as the asset file name, as the
     * view tag passed on click, and as the key given to localizeHeroClass.
     */
    private void initFactions() {
        factionNames = new ArrayList<>();
        factionNames.add("Demonhunter");
        factionNames.add("Druid");
        factionNames.add("Hunter");
        factionNames.add("Mage");
        factionNames.add("Paladin");
        factionNames.add("Priest");
        factionNames.add("Rogue");
        factionNames.add("Shaman");
        factionNames.add("Warlock");
        factionNames.add("Warrior");
        factionNames.add("Deathknight");
    }

    private void initViews() {
        factionR2.setVisibility(View.GONE);
        pieView.setShowMode(PieChart.PERCENT_MODE);
        toolbar.setVisibility(View.GONE);
        pageRightIv.setVisibility(View.GONE);
        // The faction grid is built only for this one gameStr value. For any other game, factionRl
        // keeps its layout visibility and factionNames stays null.
        if (gameStr.equals("hearthstone")) {
            factionRl.setVisibility(View.VISIBLE);
            initFactions();
            factionCount = 0;
            LinearLayout faction = null;
            //每行6个职业
            for (String hero : factionNames) {
                // Allows six icons per row. With 11 names, rows start at counts 0 and 6, giving 6
                // icons and then 5. The first pass always creates faction, because factionCount
                // was just reset to 0.
                if (factionCount % 6 == 0) {
                    faction = CardViewUtils.createVerticalLayout(context);
                    faction.setOrientation(LinearLayout.HORIZONTAL);
                    factionLl.addView(faction);
                }
                factionCount++;
                if (faction != null) {
                    // The image is loaded from the app's assets as the name plus ".png", and the
                    // icon is sized for 6 per row.
                    faction.addView(createFactionImage(hero,"file:///android_asset/img/stone/searchFaction/" + hero + ".png",6));
                }
            }
        }
        // The dialog cannot be cancelled by the user. It is shown in loadNextPage and dismissed
        // only in showData or showResult.
        loadingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.loading));
        adapter = new DeckSetListAdapter(context, gameStr, isNight);
        // Deck sets show in two vertical staggered columns.
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(adapter);
        scrollDeckGwentSquare1.setEnabled(false);
        // Tapping the empty-state image retries the load. The gate in loadNextPage still applies,
        // so after a failed first page, with currentPage still 0, this re-requests page 0.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNextPage();
            }
        });
        // Reaching the bottom asks for the next page. Repeated bottom events during a load are
        // dropped by the loading flag, and once hasMore is false they do nothing.
        scrollDeckGwentSquare1.setScanScrollChangedListener(new MyScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrollToBottom() {
                loadNextPage();
            }

            @Override
            public void onScrollToTop() {
            }

            @Override
            public void onScrollToMiddle() {
            }
        });
        applyNightTheme();
    }

    /**
     * Only the night case changes anything. In day mode the colours from the layout stay as they
     * are.
     */
    private void applyNightTheme() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckFactionTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckFactionTitle2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckFactionTitle3.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    /**
     * Inflates one legend item: a coloured swatch and the faction label, with the text recoloured
     * in night mode.
     */
    private View createEntryView(String infoViewString, int color, float nb) {
        View mChildInfoView = LayoutInflater.from(context).inflate(R.layout.color_item_view, null);
        FilletTextView colorView = (FilletTextView) mChildInfoView.findViewById(R.id.color_view);
        TextView infoView = (TextView) mChildInfoView.findViewById(R.id.info_view);
        infoView.setText(infoViewString);
        colorView.setCtvBackgroundColor(color);
        // Each item is one sixth of the window width. For example, a 1080px window gives 180px
        // items, so a row of three fills half the width.
        LinearLayout.LayoutParams mChildInfoViewLp = new LinearLayout.LayoutParams(ScreenUtils.getWindowWidth(context) / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
        mChildInfoView.setLayoutParams(mChildInfoViewLp);
        if (isNight) {
            infoView.setTextColor(getResources().getColor(R.color.second_title_color));
        }
        return mChildInfoView;
    }

    /**
     * A request goes out only for the first page or when the last page was full, and never while
     * one is outstanding. For example, page 0 returning 30 sets gives hasMore true and currentPage
     * 1, so the next bottom scroll asks for page 1. Returning 12 sets stops further loads.
     */
    private void loadNextPage() {
        if ((currentPage == 0 || hasMore) && !loading) {
            loading = true;
            loadingDialog.show();
            requestParams.put("page", currentPage);
            presenter.sendStatusEvent(gameStr, requestParams);
        }
    }

    //数据为空时
    @Override
    public void showResult(Object result) {
        // nullView is checked because this callback can arrive after onDestroyView has nulled the
        // bound fields. The empty state is shown only if nothing has loaded yet.
        if (nullView != null && adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
        //关闭加载等待
        loading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭请求
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls every bound field through the generated binder, so code that runs later must
        // not assume the views exist.
        ButterKnife.unbind(this);
    }

    //成功拿到数据
    @Override
    public void showData(Object data) {
        if (data instanceof DeckSetJson) {
            // The adapter receives the page index along with the sets, before currentPage is
            // incremented.
            adapter.updateSets(((DeckSetJson) data).getSets(), currentPage);
            if (nullView != null && adapter.getItemCount() > 0) {
                nullView.setVisibility(View.GONE);
            }
            // Faction figures are taken only from the first page, so later pages cannot add
            // duplicate chart entries.
            if (currentPage == 0){
                stoneEntries.addAll(((DeckSetJson) data).getFactionInfo());
            }
        }
        //不足30条时视为没有更多
        hasMore = ((DeckSetJson) data).getSets().size() < 30 ? false : true;
        // A chart rebuild failure, such as a percentage without '.', is caught here. Loading is
        // still cleared and the page counter still advances.
        try {
            updateCharts();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        //关闭正在加载
        loading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Advancing only after a response makes the next loadNextPage ask for the following page.
        // It also means the first-page branches above run only once.
        currentPage++;
    }

    @NonNull
    public ImageView createFactionImage(String name, String url,int nb) {
        // Icon side = (window width minus 11dp times (nb + 1)) divided by nb, which leaves one
        // 11dp gap per icon plus one spare. For example, a 1080px window at density 3 with nb 6
        // gives (1080 - 231) / 6 = 141px, and the label text size becomes 141 / 5 = 28.2.
        int rir = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 11 + 11 * nb)) / nb;
        int padding = ScreenUtils.dip2px(context, 11);
        DrawTextImageView imageView = new DrawTextImageView(context);
        imageView.setDrawTextSize(rir / 5.0F);
        imageView.setDrawText(CardStrings.localizeHeroClass(name));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(rir, rir);
        // Only the left and top margins get the 11dp gap. The spare 11dp in the width formula
        // covers the right edge.
        imageViewLp.setMargins(padding, padding, 0, 0);
        imageViewLp.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(imageViewLp);
        GlideUtils.loadAvatarNoAnim(imageView, url, 0, false);
        // The untranslated name is kept as the tag, so the click handler sends that name rather
        // than the localized label drawn on the image.
        imageView.setTag(name);

        // A click opens GwentGroupLookActivity. It passes a single "faction" filter as parallel
        // keys and values lists, plus gameStr and the same name under "tag".
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                keys.add("faction");
                values.add((String) view.getTag());
                bundle.putStringArrayList("keys", keys);
                bundle.putStringArrayList("values", values);
                bundle.putString("gameStr", gameStr);
                bundle.putString("tag",(String)view.getTag());
                Intent intent = new Intent(context, GwentGroupLookActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return imageView;
    }

}
