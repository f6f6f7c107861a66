/*
 * Shows statistics for one hero at a chosen MMR range, using the hero id and range key passed in
 * through launch. The MMR range names come from TavernStore.config, and a dropdown lets the user
 * switch range. Data is always fetched through a pull-to-refresh: autoRefresh triggers the refresh
 * layout, its listener sets loading and asks HeroPresenter for data, and the presenter answers
 * through showData or showError, which clear loading again. The first fetch waits until the
 * activity has been both created and resumed, and it runs only once. Choosing another range
 * replaces mmrPercent and refreshes again.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.tavernbanner.adapter.ChiJiAdapter;
import com.evvirel.iplaymtg.cardtools.tavernbanner.adapter.SchoolAdaptAdapter;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.ConfigBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.HeroInfoBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.KeyNameBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.DropdownMenu;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener.OnChooseListener;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget.PercentageDropListContent;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget.TextViewHeader;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.tavern.presenter.HeroPresenter;
import app.image.glide.GlideOptions;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.AppUtils;
import app.tavern.store.TavernStore;

import java.util.ArrayList;
import java.util.List;

public class HeroAnalysisActivity extends BaseFragmentActivity implements DataErrorView {
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.menu)
    public RelativeLayout menu;
    @Bind(R.id.cancelIv)
    public ImageView cancelIv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.tv_percentage)
    public TextView tv_percentage;
    @Bind(R.id.tv_title)
    public TextView tv_title;
    @Bind(R.id.iv_hero)
    public ImageView iv_hero;
    @Bind(R.id.tv_hero_name)
    public TextView tv_hero_name;
    @Bind(R.id.tv_hero_rank)
    public TextView tv_hero_rank;
    @Bind(R.id.tv_hero_selection)
    public TextView tv_hero_selection;
    @Bind(R.id.tv_hero_desc)
    public TextView tv_hero_desc;
    @Bind(R.id.tv_chiji)
    public TextView tv_chiji;
    @Bind(R.id.rl_chiji)
    public RelativeLayout rl_chiji;
    @Bind(R.id.iv_chiji)
    public ImageView iv_chiji;
    @Bind(R.id.tv_chiji_data)
    public TextView tv_chiji_data;
    @Bind(R.id.rv_chiji)
    public NoNestedRecyclerView rv_chiji;
    @Bind(R.id.tv_school)
    public TextView tv_school;
    @Bind(R.id.rv_school)
    public NoNestedRecyclerView rv_school;
    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    private RefreshManager refreshManager;

    private Context context;

    /**
     * uid is the "uid" extra when any extras exist and the stored userId otherwise; it is only put
     * into a local bundle in initViews.
     */
    private int uid, userId;
    private SharedPreferences prefs;

    private String heroDbfId;

    /**
     * Position of the range whose key equals mmrPercent, or 0 when none matches; it preselects the
     * dropdown entry.
     */
    private int selectedMmrIndex;
    private String mmrPercent;
    /**
     * Range display names in config order, so a dropdown position is also an index into
     * config.getMmr_range().
     */
    private List<String> mmrRangeNames = new ArrayList<>();
    /**
     * Parsed placement distribution from the last response; empty until data arrives, which
     * applyTheme relies on.
     */
    private List<Double> placementDistribution = new ArrayList<>();
    private ChiJiAdapter chiJiAdapter;
    /**
     * the list of schools
     */
    private SchoolAdaptAdapter schoolAdapter;


    private HeroPresenter presenter;
    /**
     * Set when a refresh starts a request and cleared by showData or showError, so overlapping
     * pulls do not start a second request.
     */
    private boolean loading;
    /**
     * created, resumed and initialLoadDone together gate the one-time first load in maybeLoadData.
     */
    public boolean created;
    public boolean resumed;
    public boolean initialLoadDone;

    /**
     * sortName is parsed as an integer position into the config ranges, so choosing "2" sets
     * mmrPercent to the key of the third range and refreshes. With no config loaded, the choice is
     * ignored.
     */
    private OnChooseListener chooseListener = new OnChooseListener() {
        @Override
        public void onChoose(Object sortName, Object order, boolean isChecked) {
            ConfigBean configBean = TavernStore.config;
            if (configBean != null) {
                mmrPercent = configBean.getMmr_range().get(Integer.parseInt(sortName.toString())).getKey().toString();
                autoRefresh();
            }
        }
    };

    /**
     * Must run before initViews, which reads mmrRangeNames and selectedMmrIndex. The "hero_dbf_id"
     * and "mmr_percent" extras are the ones written by launch.
     */
    private void initState() {
        this.context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        this.userId = prefs.getInt("userId", 0);
        Bundle extras = getIntent().getExtras();
        this.uid = extras != null ? extras.getInt("uid") : userId;
        this.heroDbfId = getIntent().getExtras().getString("hero_dbf_id");
        this.mmrPercent = getIntent().getExtras().getString("mmr_percent");
        this.selectedMmrIndex = 0;
        ConfigBean config = TavernStore.config;
        if (config != null) {
            List<KeyNameBean> mmrRangeBeans = config.getMmr_range();
            for (int i = 0; i < mmrRangeBeans.size(); i++) {
                // Every match overwrites the index, so if several keys match, the last one wins; a
                // null mmrPercent matches nothing and leaves index 0.
                if (mmrRangeBeans.get(i).getKey().equals(mmrPercent))
                    selectedMmrIndex = i;
                mmrRangeNames.add(mmrRangeBeans.get(i).getName());
            }
        }
        //请求数据
        presenter = new HeroPresenter(this, context);
    }

    /**
     * Recreates the presenter if needed, then requests data for the current hero and range; the
     * answer comes back through showData or showError.
     */
    private void requestHeroInfo() {
        if (presenter == null) {
            presenter = new HeroPresenter(this, context);
        }
        presenter.loadHeroInfo(heroDbfId, mmrPercent);
    }

    /**
     * onCreate sets created and onResume sets resumed, so on first launch the load starts from
     * onResume; initialLoadDone stops later resumes from loading again.
     */
    private void maybeLoadData() {
        if (created && resumed && !initialLoadDone) {
            autoRefresh();
            initialLoadDone = true;
        }
    }

    private void initViews() {
        Bundle data = new Bundle();
        data.putInt("uid", uid);

        AppUtils.setOneSecondClickThrottle(cancelIv, v -> onCancelClick(v));
        // Screen width minus the dp_75 dimension, passed to ChiJiAdapter; for example 1080 px
        // minus 225 px gives 855.
        int mWidth = context.getResources().getDisplayMetrics().widthPixels - (int) context.getResources().getDimension(R.dimen.dp_75);
        //筛选分段
        if (mmrRangeNames.size() > 0) {
            new DropdownMenu.Builder()
                    .header(new TextViewHeader(tv_percentage))
                    .content(new PercentageDropListContent(context, mmrRangeNames, context.getResources().getDimension(R.dimen.dp_260), context.getResources().getDimension(R.dimen.dp_150), selectedMmrIndex))
                    .build().setOnChooseListener(chooseListener);
        }

        //吉吉国王名次统计
        rv_chiji.setItemAnimator(null);
        LinearLayoutManager msgLayMan = new LinearLayoutManager(context);
        rv_chiji.setLayoutManager(msgLayMan);
        rv_chiji.setNestedEnable(false);
        chiJiAdapter = new ChiJiAdapter(context, mWidth);
        rv_chiji.setAdapter(chiJiAdapter);

        //所有流派
        rv_school.setItemAnimator(null);
        LinearLayoutManager msgLayMan2 = new LinearLayoutManager(context);
        rv_school.setLayoutManager(msgLayMan2);
        rv_school.setNestedEnable(false);
        schoolAdapter = new SchoolAdaptAdapter(context);
        rv_school.setAdapter(schoolAdapter);

        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshOnly(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                // Drops a pull while a request is still in flight.
                if (loading) {
                    return;
                }
                loading = true;
                requestHeroInfo();
            }
        });
    }

    /**
     * Closes the screen; it is reached through the one-second click throttle set on cancelIv.
     */
    private void onCancelClick(Object v) throws Throwable {
        finish();
    }

    /**
     * Only night mode changes anything here; day mode keeps the layout's own colours. It runs in
     * onCreate before any response, so placementDistribution is still empty and the error image
     * and colour are applied at that point.
     */
    private void applyTheme() {
        if (nightMode) {
            page.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            dv.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            cancelIv.setImageResource(R.drawable.new_night_back);
            tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            tv_hero_name.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            tv_hero_rank.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            tv_hero_selection.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            tv_hero_desc.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            tv_chiji.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            tv_school.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            if (placementDistribution.size() <= 0) {
                iv_chiji.setImageDrawable(context.getResources().getDrawable(R.drawable.nav_load_error_n));
                tv_chiji_data.setTextColor(context.getResources().getColor(R.color.color_555555));
            }
        }
    }

    /**
     * Writes the two extras that initState reads back.
     */
    public static void launch(Context context, String heroDbfId, String mmrPercent) {
        Intent intent = new Intent(context, HeroAnalysisActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("hero_dbf_id", heroDbfId);
        bundle.putString("mmr_percent", mmrPercent);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Posts the refresh 200 ms later on a Handler bound to the calling thread's looper;
     * refreshManager must already exist, which initViews ensures.
     */
    public void autoRefresh() {
        //主动刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshManager.autoRefresh();
            }
        }, 200);
    }

    /**
     * Binding comes first because initViews and applyTheme use the bound views, and initState must
     * fill the range data before initViews builds the dropdown.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hero_analysis);
        ButterKnife.bind(this);

        initState();
        initViews();
        applyTheme();

        created = true;
        maybeLoadData();

        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        maybeLoadData();
    }

    @Override
    public void showData(Object data) {
        // Clears loading and ends the refresh animation before handling the response, so a later
        // pull can start a new request.
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        HeroInfoBean heroInfo = (HeroInfoBean) data;
        // Stores the response in TavernStore's static field as well as showing it.
        TavernStore.heroInfo = heroInfo;
        Glide.with(context).load(heroInfo.getHero_img()).apply(GlideOptions.getInstance().getDefaultOptions()).into(iv_hero);
        tv_hero_name.setText(heroInfo.getHero_name());
        tv_hero_rank.setText(context.getResources().getString(R.string.ranking) + " " + heroInfo.getAvg_final_placement());
        tv_hero_selection.setText(context.getResources().getString(R.string.selection) + " " + heroInfo.getPick_rate() + "%");
        tv_hero_desc.setText(Html.fromHtml(heroInfo.getHero_power()));
        //jijiguowang distribution
        String distribution = heroInfo.getFinal_placement_distribution();
        // The distribution arrives as a bracketed comma list: "[1.5,2.0]" loses its first and last
        // characters and splits into "1.5" and "2.0", giving 1.5 and 2.0.
        String[] numbers = distribution.substring(1, distribution.length() - 1).split(",");
        placementDistribution.clear();
        for (String number : numbers) {
            // an empty list "[]" splits into a single blank entry
            if (number.trim().isEmpty()) {
                continue;
            }
            placementDistribution.add(Double.parseDouble(number));
        }
        // With values, the list is shown and the empty-state block rl_chiji is hidden; with none,
        // the reverse.
        if (placementDistribution.size() > 0) {
            chiJiAdapter.setValues(placementDistribution);
            rl_chiji.setVisibility(View.GONE);
            rv_chiji.setVisibility(View.VISIBLE);
        } else {
            rl_chiji.setVisibility(View.VISIBLE);
            rv_chiji.setVisibility(View.GONE);
        }
        //all schools
        schoolAdapter.setAnalysisSource(mmrPercent);
        schoolAdapter.setItems(heroInfo.getComposition_info());
    }

    @Override
    public void showError(String err) {
        // Resets the same state as showData, so the user can pull to retry after the toast.
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        ToastUtils.showToastWithAppContext(err);
    }

}
