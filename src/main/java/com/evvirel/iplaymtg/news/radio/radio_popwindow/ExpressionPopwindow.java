/*
 * Shows a full-screen popup for picking an expression, filled first from the local database and
 * then from a network reply. One outer ViewPager holds a page per series, and each page is an
 * inner ViewPager of grids with dot indicators. A horizontal RecyclerView of series icons is kept
 * in step with the outer pager through the shared pageInfos list, whose index matches both the
 * pager position and the tab. When the network is available, loadUserMessages is started; an
 * EmojiBean passed to showData overwrites the database cache and rebuilds every page. Picking an
 * expression posts it on the EventBus and dismisses the popup, and dismissal releases the database
 * manager opened in initData.
 */
package com.evvirel.iplaymtg.news.radio.radio_popwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.adapter.ExpressionGridAdapter;
import com.evvirel.iplaymtg.news.adapter.ExpressionVpAdapter;
import com.evvirel.iplaymtg.news.bean.EmojiBean;
import com.evvirel.iplaymtg.news.bean.ExpressionsBean;
import com.evvirel.iplaymtg.news.bean.SeriesBean;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.MyGrideView;
import com.evvirel.iplaymtg.view.MyViewPager;

import app.database.ArticleDatabaseManager;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.photo.adapter.ExpressionGridAdapter2;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPopwindow extends PopupWindow implements View.OnClickListener, DataErrorView, PopupWindow.OnDismissListener {
    private Context context;
    private View rootView;
    private LayoutInflater inflater;
    /**
     * 表情相关控件
     */
    private TextView emojiTitle;
    private RelativeLayout emojiLayout, titleLayout;
    public FragmentManager fragmentManager;
    private MyViewPager viewPager;
    private RecyclerView emojiRecycler;
    private TextView dismissView;
    private View reviewCover;
    private LinearLayout reviewLayoutEdit;
    /**
     * Written by createPageLayout on each call, so every view on one such page shares this single
     * params object of itemWidth by itemWidth.
     */
    private RelativeLayout.LayoutParams itemLayoutParams;
    private CircleImageView civOne, civTwo, civThree;
    /**
     * 表情数据相关
     */
    private ArrayList<ExpressionsBean> allExpressions;//服务器返回的所有表情列表
    private ArrayList<ExpressionsBean> seriesExpressions = new ArrayList<>();//一个系列的所有表情列表
    private ArrayList<SeriesBean> seriesList;//服务器返回的所有系列名的列表
    /**
     * One view per series, in seriesList order; its index is the outer pager position and matches
     * the same index in pageInfos.
     */
    private List<RelativeLayout> pagerLayouts = new ArrayList<>();
    private List<Integer> seriesIds = new ArrayList<>();
    private ArticleDatabaseManager emojiDataManager;
    private int screenWidth;
    /**
     * Width of one grid cell: screen width minus 60dp, split four ways. On a 1080px-wide screen at
     * 3x density this is (1080 - 180) / 4 = 225px.
     */
    private int itemWidth;
    private SharedPreferences preferences;
    private boolean isNight = false;
    /**
     * Two cell rows plus 50dp; with itemWidth 225px at 3x density this is 450 + 150 = 600px.
     * initViews gives this height to the pager container.
     */
    private int pagerHeight;
    /**
     * Holds the stored flag as it was before initData sets it to true for later openings.
     */
    private boolean hasClickedExpression = false;
    /**
     * One entry per series, in seriesList order. Tabs and title look up a series id from a pager
     * position through this list.
     */
    private List<PageInfo> pageInfos = new ArrayList<>();
    /**
     * Expressions per inner page, which matches the two rows of four cells that itemWidth and
     * pagerHeight are sized for.
     */
    private int pageSize = 8;
    private List<MyGrideView> gridViews = new ArrayList<>();
    private MyRecycleAdapter recycleAdapter;
    private ExpressionVpAdapter expressionVpAdapter;
    private UserPresenter presenter;

    public ExpressionPopwindow(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Must run before initViews, which reads pagerHeight, and before initData, whose grids are
        // built with itemWidth.
        itemWidth = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 60)) / 4;
        pagerHeight = itemWidth * 2 + ScreenUtils.dp2px(context, 50);
        rootView = inflater.inflate(R.layout.expression_popwindow, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        // Views must be bound before initData, because buildPages and the recycler setup write to
        // viewPager, emojiRecycler and emojiTitle.
        initViews(rootView);
        initData();
        // Runs after initData, which is where isNight is read from preferences.
        applyTheme();
        setAnimationStyle(R.style.popWindow_in_out);
        setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.tv_backgroud));
        // Alpha 100 of 255 leaves the backdrop drawable partly see-through behind the panel.
        getBackground().setAlpha(100);
        setOnDismissListener(this);
    }

    /**
     * Builds everything from the cached database copy first, so the picker has content before, or
     * without, a network reply.
     */
    private void initData() {
        allExpressions = new ArrayList<>();
        seriesList = new ArrayList<>();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        hasClickedExpression = preferences.getBoolean("isClikExpression", false);
        emojiDataManager = ArticleDatabaseManager.getInstance(context);
        // Opened here and released in onDismiss; any call to emojiDataManager needs the popup not
        // yet dismissed.
        emojiDataManager.open();
        allExpressions = emojiDataManager.getExpressions();
        seriesList = emojiDataManager.getSeries();
        presenter = new UserPresenter(this, context);
        screenWidth = ScreenUtils.getWindowWidth(context);
        // Runs before recycleAdapter exists. The tab list is created just after, and
        // selectSeries(0) marks the first series as clicked and highlights it.
        buildPages();
        if (recycleAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            emojiRecycler.setLayoutManager(linearLayoutManager);
            recycleAdapter = new MyRecycleAdapter();
            emojiRecycler.setAdapter(recycleAdapter);
            recycleAdapter.selectSeries(0);
        }
        // Without a network only a toast is shown and the cached content stays. With a network, an
        // EmojiBean that reaches showData later replaces the cache.
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            presenter.loadUserMessages();
        } else {
            ToastUtils.showToastMessage(context, context.getString(R.string.network_is_not_good));
        }
        // commit() writes the flag synchronously.
        preferences.edit().putBoolean("isClikExpression", true).commit();
    }

    private void initViews(View rootView) {
        titleLayout = rootView.findViewById(R.id.title_rl);
        reviewCover = rootView.findViewById(R.id.review_cover);
        reviewLayoutEdit = rootView.findViewById(R.id.review_layout_edit);
        emojiTitle = rootView.findViewById(R.id.emoji_title);
        dismissView = rootView.findViewById(R.id.dismiss);
        emojiLayout = rootView.findViewById(R.id.emoji_relativeLayout);
        viewPager = rootView.findViewById(R.id.emoji_viewPager);
        emojiRecycler = rootView.findViewById(R.id.emoji_recycleView);
        civOne = rootView.findViewById(R.id.civ_one);
        civTwo = rootView.findViewById(R.id.civ_two);
        civThree = rootView.findViewById(R.id.civ_three);
        // Casts to LinearLayout.LayoutParams, so the layout file must place emoji_relativeLayout
        // inside a LinearLayout, or this cast throws.
        LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) emojiLayout.getLayoutParams();
        pagerParams.height = pagerHeight;
        emojiLayout.setLayoutParams(pagerParams);
        reviewCover.setOnClickListener(this);
        dismissView.setOnClickListener(this);
    }

    /**
     * Inflates a fresh layout for each call and keeps only its grid view, for one inner page of
     * the current series.
     */
    private MyGrideView createGridView(int page) {
        MyGrideView gridView = (MyGrideView) LayoutInflater.from(context).
                inflate(R.layout.expresion_layout, null).findViewById(R.id.gv);
        // Reads the seriesExpressions field at call time, so buildPages must create a series'
        // grids while that field still holds that series' list. The page number and pageSize are
        // passed so the adapter knows which page it draws.
        ExpressionGridAdapter2 adapter = new ExpressionGridAdapter2(context, Glide.with(context),
                seriesExpressions, page, pageSize, itemWidth);
        gridView.setAdapter(adapter);
        adapter.setListener((ExpressionsBean iten) -> {
            onExpressionSelected(iten);
        });
        return gridView;
    }

    /**
     * 点击某个表情之后
     * @param o
     */
    private void onExpressionSelected(ExpressionsBean o) {
        // A null selection is ignored and the popup stays open.
        if (o != null) {
            // The expression goes to EventBus subscribers. dismiss() then fires onDismiss, which
            // releases the database manager.
            EventBus.getInstance().post(o);
            this.dismiss();
        }
    }

    /**
     * Removes old children first, so calling it again with a new count leaves exactly size dots.
     * Each dot is 6dp square with 3dp margins, and all dots share one params object.
     */
    private void initIndicators(LinearLayout linearLayout, int size) {
        linearLayout.removeAllViews();
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 6),
                ScreenUtils.dp2px(context, 6));
        for (int i = 0; i < size; i++) {
            ImageView indicator = new ImageView(context);
            int dp3 = ScreenUtils.dp2px(context, 3);
            params.setMargins(dp3, dp3, dp3, dp3);
            indicator.setLayoutParams(params);
            linearLayout.addView(indicator);
        }
    }

    /**
     * Fills the dot at position and draws the others as rings. A position beyond the dot count
     * leaves every dot as a ring.
     */
    private void updateIndicatorImages(int position, LinearLayout linearLayout) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (i == position) {
                ((ImageView)linearLayout.getChildAt(i)).setImageResource(R.drawable.point_9b9b9b_bg);
            } else {
                ((ImageView)linearLayout.getChildAt(i)).setImageResource(R.drawable.point_727272_ring_bg);
            }
        }
    }

    /**
     * 初始化表情viewPager
     */
    private void buildPages() {
        // With no series nothing is rebuilt: pageInfos, pagerLayouts and the adapters keep what
        // they held before.
        if (seriesList.size() == 0) {
            return;
        }
        // Both lists are rebuilt from scratch, so a second call from showData does not append to
        // the first build's pages.
        pageInfos.clear();
        pagerLayouts.clear();
        for (int i = 0; i < seriesList.size(); i++) {
            // seriesExpressions is a new list for each series, filled by matching the
            // expression's series id against the series id.
            seriesExpressions = new ArrayList<>();
            for (ExpressionsBean bean : allExpressions) {
                if (seriesList.get(i).getId() == bean.getSeries()) {
                    seriesExpressions.add(bean);
                }
            }
            // Every series gets a PageInfo and a pager page, even one with no expressions, whose
            // page is left empty. Outer pager positions are used as pageInfos indexes, so the two
            // line up. In the shown code startIndex is always 0 and pageCount always 1.
            pageInfos.add(new PageInfo(seriesList.get(i).getId(), 0, 1));
            if (seriesExpressions.size() > 0) {
                gridViews.clear();
                int pageCount;
                // Rounds up: 16 expressions give 16 / 8 = 2 pages, 17 give 17 / 8 + 1 = 3 pages.
                if (seriesExpressions.size() % pageSize == 0) {
                    pageCount = seriesExpressions.size() / pageSize;
                } else {
                    pageCount = seriesExpressions.size() / pageSize + 1;
                }
                for (int j = 0; j < pageCount; j++) {
                    MyGrideView gridView = createGridView(j);
                    gridViews.add(gridView);
                }
                RelativeLayout relativeLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayout.setLayoutParams(layoutParams);
                ViewPager vp = new ViewPager(context);
                relativeLayout.addView(vp);
                LinearLayout indicator = new LinearLayout(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, ScreenUtils.dp2px(context, 10));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                indicator.setGravity(Gravity.CENTER);
                params.setMargins(0, 0, 0, ScreenUtils.dp2px(context, 10));
                indicator.setOrientation(LinearLayout.HORIZONTAL);
                indicator.setLayoutParams(params);
                initIndicators(indicator, pageCount);
                relativeLayout.addView(indicator);
                updateIndicatorImages(0, indicator);
                // One page or less hides the dots but keeps their space, since INVISIBLE still
                // takes part in layout.
                if (seriesExpressions.size() <= pageSize) {
                    indicator.setVisibility(View.INVISIBLE);
                }
                ExpressionGridAdapter adapter = new ExpressionGridAdapter();
                vp.setAdapter(adapter);
                // Each inner pager holds its own indicator row, so dots on one series never move
                // when another series is swiped.
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        updateIndicator(ExpressionPopwindow.this, position, indicator);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                vp.setCurrentItem(0);
                adapter.add(gridViews);
                pagerLayouts.add(relativeLayout);
            } else {
                pagerLayouts.add(new RelativeLayout(context));
            }
        }
        // One page per entry in pagerLayouts. Because empty series got a blank layout, outer
        // position i is seriesList index i and pageInfos index i.
        expressionVpAdapter = new ExpressionVpAdapter(pagerLayouts);
        viewPager.setAdapter(expressionVpAdapter);
        // A swipe on the outer pager moves the title and the tab highlight to the series at that
        // position.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Title and tabs are found through pageInfos, so both depend on it lining up with
                // the pager positions.
                showTitle(ExpressionPopwindow.this, arg0);
                getRecycleAdapter(ExpressionPopwindow.this).selectSeries(arg0);
            }
        });
        viewPager.setCurrentItem(0);
        updateTitle(0);
    }

    /**
     * Builds one fixed page of eight slots, so expressions must hold at most eight items; a ninth
     * would overrun the arrays.
     */
    private LinearLayout createPageLayout(List<ExpressionsBean> expressions) {
        LinearLayout pageLayout;
        // Assigns the shared field, and then one square params object is given to all sixteen
        // views below.
        itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        pageLayout = (LinearLayout) inflater.inflate(
                R.layout.fragment_expression, null);
        ImageView eightOne = (ImageView) pageLayout.findViewById(R.id.iv_one);
        ImageView eightTwo = (ImageView) pageLayout.findViewById(R.id.iv_two);
        ImageView eightThree = (ImageView) pageLayout.findViewById(R.id.iv_three);
        ImageView eightFour = (ImageView) pageLayout.findViewById(R.id.iv_four);
        ImageView eightFive = (ImageView) pageLayout.findViewById(R.id.iv_five);
        ImageView eightSix = (ImageView) pageLayout.findViewById(R.id.iv_six);
        ImageView eightSeven = (ImageView) pageLayout.findViewById(R.id.iv_seven);
        ImageView eightEight = (ImageView) pageLayout.findViewById(R.id.iv_eight);
        TextView eightOneText = (TextView) pageLayout.findViewById(R.id.tv_one);
        TextView eightTwoText = (TextView) pageLayout.findViewById(R.id.tv_two);
        TextView eightThreeText = (TextView) pageLayout.findViewById(R.id.tv_three);
        TextView eightFourText = (TextView) pageLayout.findViewById(R.id.tv_four);
        TextView eightFiveText = (TextView) pageLayout.findViewById(R.id.tv_five);
        TextView eightSixText = (TextView) pageLayout.findViewById(R.id.tv_six);
        TextView eightSevenText = (TextView) pageLayout.findViewById(R.id.tv_seven);
        TextView eightEightText = (TextView) pageLayout.findViewById(R.id.tv_eight);
        eightOne.setLayoutParams(itemLayoutParams);
        eightTwo.setLayoutParams(itemLayoutParams);
        eightThree.setLayoutParams(itemLayoutParams);
        eightFour.setLayoutParams(itemLayoutParams);
        eightFive.setLayoutParams(itemLayoutParams);
        eightSix.setLayoutParams(itemLayoutParams);
        eightSeven.setLayoutParams(itemLayoutParams);
        eightEight.setLayoutParams(itemLayoutParams);
        eightOneText.setLayoutParams(itemLayoutParams);
        eightTwoText.setLayoutParams(itemLayoutParams);
        eightThreeText.setLayoutParams(itemLayoutParams);
        eightFourText.setLayoutParams(itemLayoutParams);
        eightFiveText.setLayoutParams(itemLayoutParams);
        eightSixText.setLayoutParams(itemLayoutParams);
        eightSevenText.setLayoutParams(itemLayoutParams);
        eightEightText.setLayoutParams(itemLayoutParams);
        ImageView[] expressionImges = new ImageView[]{eightOne, eightTwo, eightThree, eightFour, eightFive, eightSix, eightSeven, eightEight};
        TextView[] expressionTxt = new TextView[]{eightOneText, eightTwoText, eightThreeText, eightFourText, eightFiveText, eightSixText, eightSevenText, eightEightText};
        // A tap on a slot's text view posts that slot's expression and dismisses, just as
        // onExpressionSelected does.
        for (int i = 0; i < expressions.size(); i++) {
            GlideUtils.loadAvatarNoAnim(expressionImges[i], expressions.get(i).getImg(), 2, isNight);
            ExpressionsBean expression = expressions.get(i);
            expressionTxt[i].setClickable(true);
            expressionTxt[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getInstance().post(expression);
                    dismiss();
                }
            });
        }
        // Hides only the unused text slots; for example, 5 expressions hide slots 5 to 7. The
        // image views of those slots are not touched.
        if (expressions.size() < 8) {
            for (int i = expressions.size(); i < 8; i++) {
                expressionTxt[i].setVisibility(View.INVISIBLE);
            }
        }
        // Night mode sets a background colour on the page; in day mode the layout's own background
        // stays.
        if (isNight) {
            pageLayout.setBackgroundColor(context.getResources().getColor(R.color.color_4a));
        }
        return pageLayout;
    }

    /**
     * Only night mode is applied in code; day mode keeps the colours given in the layout file.
     */
    private void applyTheme() {
        if (isNight) {
            emojiTitle.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            dismissView.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            titleLayout.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            reviewLayoutEdit.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            emojiRecycler.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
        }
    }

    /**
     * 更新标题栏
     *
     * @param currentIndex
     */
    private void updateTitle(int currentIndex) {
        // Indexes past the end of pageInfos leave the title as it is. If no series has the page's
        // id, the title also stays unchanged.
        if (currentIndex < pageInfos.size()) {
            for (SeriesBean bean : seriesList) {
                if (bean.getId() == pageInfos.get(currentIndex).getSeriesId()) {
                    emojiTitle.setText(bean.getTitle());
                }
            }
        }
    }

    /**
     * Static wrapper so anonymous listeners in this class can call the private updateTitle.
     */
    public static void showTitle(ExpressionPopwindow expressionPopwindow, int currentIndex) {
        expressionPopwindow.updateTitle(currentIndex);
    }

    /**
     * 更新指示器
     *
     * @param ovalLayout
     * @param index
     */
    public static void updateIndicator(ExpressionPopwindow expressionPopwindow, int index, LinearLayout ovalLayout) {
        // Static wrapper used by each inner pager's page listener to redraw that pager's dots.
        expressionPopwindow.updateIndicatorImages(index, ovalLayout);
    }

    @Override
    public void onClick(View v) {
        // Both the dimmed cover and the dismiss text close the popup.
        switch (v.getId()) {
            case R.id.review_cover:
                dismiss();
                break;
            case R.id.dismiss:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Closes the database manager opened in initData.
        emojiDataManager.release();
    }

    public void showAtBottom() {
        // emojiTitle only gives the window token; gravity BOTTOM with zero offsets puts the panel
        // at the bottom of the screen.
        this.showAtLocation(emojiTitle, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Static accessors let the inner adapter reach private state through the outer instance.
     */
    public static List getSeriesPositions(ExpressionPopwindow expressionPopwindow) {
        return expressionPopwindow.pageInfos;
    }

    public static MyViewPager getPager(ExpressionPopwindow expressionPopwindow) {
        return expressionPopwindow.viewPager;
    }

    public static ArticleDatabaseManager getEmojiManager(ExpressionPopwindow expressionPopwindow) {
        return expressionPopwindow.emojiDataManager;
    }

    public static MyRecycleAdapter getRecycleAdapter(ExpressionPopwindow expressionPopwindow) {
        return expressionPopwindow.recycleAdapter;
    }

    public static LayoutInflater getInflater(ExpressionPopwindow expressionPopwindow) {
        return expressionPopwindow.inflater;
    }

    public static ArrayList getSeriesList(ExpressionPopwindow expressionPopwindow) {
        return expressionPopwindow.seriesList;
    }

    public static boolean isNight(ExpressionPopwindow expressionPopwindow) {
        return expressionPopwindow.isNight;
    }

    public static Context getContext(ExpressionPopwindow expressionPopwindow) {
        return expressionPopwindow.context;
    }

    /**
     * Handles a reply from the presenter; data that is not an EmojiBean is ignored.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof EmojiBean) {
            List<SeriesBean> series = ((EmojiBean) data).data;
            if (allExpressions == null) {
                allExpressions = new ArrayList<>();
            }
            allExpressions.clear();
            // Flattens the reply into one list and stamps each expression with its series id,
            // which buildPages later matches against.
            for (SeriesBean seriesBean : series) {
                for (ExpressionsBean expressionsBean : seriesBean.getEmoji()) {
                    expressionsBean.setSeries(seriesBean.getId());
                    allExpressions.add(expressionsBean);
                }
            }
            if (seriesList == null) {
                seriesList = new ArrayList<>();
            } else {
                // Carries the clicked flag over by id: if cached series 5 has isClick 1 and the
                // reply holds series 5 and 7, series 5 keeps 1 and series 7 keeps the value from
                // the reply.
                for (int i = 0; i < series.size(); i++) {
                    for (int j = 0; j < seriesList.size(); j++) {
                        if (series.get(i).getId() == seriesList.get(j).getId()) {
                            series.get(i).setIsClick(seriesList.get(j).getIsClick());
                            break;
                        }
                    }
                }
                seriesList.clear();
            }
            // The cached series are replaced as a whole by the ones in the reply.
            emojiDataManager.clearSeries();
            // When the response holds any series, the first series is marked clicked
            // so its "new" badge is never shown.
            if (!series.isEmpty()) {
                series.get(0).setIsClick(1);
            }
            emojiDataManager.saveSeries(series);
            emojiDataManager.saveExpressions(allExpressions);
            // seriesList is read back from the database rather than taken from the reply, so tabs
            // and pages show what was saved.
            seriesList = emojiDataManager.getSeries();
            // Rebuilds every page with the new data, then moves the tab highlight back to the
            // first series.
            buildPages();
            recycleAdapter.selectSeries(0);
            // Stores when the expressions were last fetched, in milliseconds since the epoch.
            preferences.edit().putLong("GET_EMOJI_TIME", System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void showError(String msg) {
        // Every error shows the same network toast; msg is not shown.
        ToastUtils.showToastMessage(context, context.getString(R.string.network_is_not_good));
    }

    /**
     * Horizontal strip with one icon tab per series, in seriesList order. selectedIndex is a pager
     * position that is mapped to a series id through pageInfos.
     */
    public class MyRecycleAdapter extends RecyclerView.Adapter<MyRecycleAdapter.MyHolder> {
        /**
         * Position of the highlighted tab; set by selectSeries, and onBindViewHolder compares
         * series ids through it.
         */
        private int selectedIndex = 0;

        /**
         * Item ids are just positions.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Counts the live seriesList, so after showData swaps that list, notifyDataSetChanged in
         * selectSeries brings the count up to date.
         */
        @Override
        public int getItemCount() {
            return getSeriesList(ExpressionPopwindow.this).size();
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getInflater(ExpressionPopwindow.this).inflate(R.layout.expression_recycle_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Reads the series straight from the popup's current seriesList at bind time.
            final SeriesBean series = (SeriesBean) getSeriesList(ExpressionPopwindow.this).get(position);
            //加载小icon 设置
            if (!TextUtils.isEmpty(series.getIcon())) {
                GlideUtils.loadAvatarNoAnim(holder.getIcon(holder), series.getIcon(), 2, isNight(ExpressionPopwindow.this));
            }
            //加载是否点击
            if (series.getIsClick() == 1) {
                // The badge stays hidden once isClick is 1, set when the tab is chosen or when the
                // series came first in a reply.
                holder.getNewIcon(holder).setVisibility(View.GONE);
            } else {
                holder.getNewIcon(holder).setVisibility(View.VISIBLE);
            }
            //加载背景颜色
            if (isNight(ExpressionPopwindow.this)) {
                holder.background.setBackgroundColor(getContext(ExpressionPopwindow.this).getResources().getColor(R.color.color_4a));
            } else {
                holder.background.setBackgroundColor(getContext(ExpressionPopwindow.this).getResources().getColor(R.color.color_ecf1f5));
            }
            //加载选中背景和未选中背景
            if (series.getId() == ((PageInfo) getSeriesPositions(ExpressionPopwindow.this).get(selectedIndex)).getSeriesId()) {
                // The selected tab gets the same colour as the item background (color_4a or
                // color_ecf1f5), while other tabs get color_525252 or white.
                if (isNight(ExpressionPopwindow.this)) {
                    holder.getRootView(holder).setBackgroundColor(getContext(ExpressionPopwindow.this).getResources().getColor(R.color.color_4a));
                } else {
                    holder.getRootView(holder).setBackgroundColor(getContext(ExpressionPopwindow.this).getResources().getColor(R.color.color_ecf1f5));
                }
            } else {
                if (isNight(ExpressionPopwindow.this)) {
                    holder.getRootView(holder).setBackgroundColor(getContext(ExpressionPopwindow.this).getResources().getColor(R.color.color_525252));
                } else {
                    holder.getRootView(holder).setBackgroundColor(getContext(ExpressionPopwindow.this).getResources().getColor(R.color.white));
                }
            }
            //点击切换表情包
            holder.getIcon(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while pages have not yet been built for every series.
                    if (getSeriesPositions(ExpressionPopwindow.this) == null || getSeriesPositions(ExpressionPopwindow.this).size() < getSeriesList(ExpressionPopwindow.this).size()) {
                        return;
                    }
                    // Tapping the series already on screen does nothing.
                    if (series.getId() == ((PageInfo) getSeriesPositions(ExpressionPopwindow.this).get(getPager(ExpressionPopwindow.this).getCurrentItem())).getSeriesId()) {
                        return;
                    }
                    // Finds the series' page by id and moves the outer pager there, which also
                    // fires the pager's own page listener.
                    for (int i = 0; i < getSeriesPositions(ExpressionPopwindow.this).size(); i++) {
                        if (series.getId() == ((PageInfo) getSeriesPositions(ExpressionPopwindow.this).get(i)).getSeriesId()) {
                            getPager(ExpressionPopwindow.this).setCurrentItem(i);
                            // Clears the badge in memory right away; selectSeries then also writes
                            // the clicked state to the database.
                            series.setIsClick(1);
                            selectSeries(i);
                            break;
                        }
                    }
                }
            });
        }

        /**
         * Marks the series at this pager position as clicked, in memory and in the database, then
         * redraws every tab with the new highlight. When lists are non-empty, position must be
         * below pageInfos.size().
         */
        public void selectSeries(int position) {
            // With no series or no pages, nothing is marked, but the index is still stored and the
            // list redrawn.
            if (getSeriesList(ExpressionPopwindow.this).size() != 0 && getSeriesPositions(ExpressionPopwindow.this).size() != 0) {
                for (SeriesBean seriesBean : (ArrayList<SeriesBean>) getSeriesList(ExpressionPopwindow.this)) {
                    if (seriesBean.getId() == ((PageInfo) getSeriesPositions(ExpressionPopwindow.this).get(position)).getSeriesId()) {
                        getEmojiManager(ExpressionPopwindow.this).markClicked(seriesBean);
                        seriesBean.setIsClick(1);
                    }
                }
            }
            // notifyDataSetChanged redraws every tab, so the old highlight is cleared and the new
            // one drawn.
            selectedIndex = position;
            notifyDataSetChanged();
        }

        /**
         * Holds the views of one series tab: the whole item, the badge, the series icon and its
         * background.
         */
        public class MyHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private ImageView newIcon;
            private ImageView icon;
            private View background;

            public MyHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                newIcon = itemView.findViewById(R.id.new_expression_icon);
                icon = itemView.findViewById(R.id.expression_icon);
                background = itemView.findViewById(R.id.expression_background);
            }

            /**
             * These getters return the views of the holder passed in, not of the holder they are
             * called on.
             */
            public View getRootView(MyHolder myHolder) {
                return myHolder.rootView;
            }

            public ImageView getIcon(MyHolder myHolder) {
                return myHolder.icon;
            }

            public ImageView getNewIcon(MyHolder myHolder) {
                return myHolder.newIcon;
            }

            public View getBackground2(MyHolder myHolder) {
                return myHolder.background;
            }
        }
    }

    /**
     * 一个表情系列的信息，包含系列id、起始位置以及页数
     */
    public class PageInfo {

        private int seriesId;
        private int startIndex;
        private int pageCount;

        /**
         * Built by buildPages only; the code shown reads seriesId alone.
         */
        public PageInfo(int seriesId, int startIndex, int pageCount) {
            this.seriesId = seriesId;
            this.startIndex = startIndex;
            this.pageCount = pageCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getSeriesId() {
            return seriesId;
        }

        public int getStartIndex() {
            return startIndex;
        }
    }

}
