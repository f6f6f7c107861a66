/*
 * Shows the analysis for one composition. It reads the composition id and a rating-range key from
 * the intent, offers the configured ranges in a drop-down, and fills four lists from the
 * composition info loaded through CompositionPresenter. The activity passes itself, as a
 * DataErrorView, to the presenter; showData and showError each end a load. Requests are sent only
 * from the pull-to-refresh listener. The first load starts once both onCreate and onResume have
 * run, through a refresh scheduled 200 ms later. The loading flag blocks overlapping requests.
 * pendingRefresh makes a range picked during a load trigger one more refresh after that load ends.
 * Each result is also stored in the shared TavernStore.schoolInfo.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;
import com.evvirel.iplaymtg.cardtools.tavernbanner.adapter.ChiJiAdapter;
import com.evvirel.iplaymtg.cardtools.tavernbanner.adapter.EntourageAdapter;
import com.evvirel.iplaymtg.cardtools.tavernbanner.adapter.SchoolImageListAdapter;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.SchoolInfoBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.DropdownMenu;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener.OnChooseListener;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget.PercentageDropListContent;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget.TextViewHeader;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.tavern.presenter.CompositionPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.tavern.store.TavernStore;

import java.util.ArrayList;
import java.util.List;

public class SchoolAnalysisActivity extends BaseFragmentActivity implements DataErrorView {

    @Bind(R.id.page) public RelativeLayout page;
    @Bind(R.id.menu) public RelativeLayout menu;
    @Bind(R.id.cancelIv) public ImageView cancelIv;
    @Bind(R.id.tv_title) public TextView tv_title;
    @Bind(R.id.dv) public View dv;
    @Bind(R.id.tv_percentage) public TextView tv_percentage;
    @Bind(R.id.tv_school) public TextView tv_school;
    @Bind(R.id.tv_popularity) public TextView tv_popularity;
    @Bind(R.id.tv_ranking) public TextView tv_ranking;
    @Bind(R.id.rv_school) public NoNestedRecyclerView rv_school;

    @Bind(R.id.tv_chiji) public TextView tv_chiji;
    @Bind(R.id.rl_chiji) public RelativeLayout rl_chiji;
    @Bind(R.id.iv_chiji) public ImageView iv_chiji;
    @Bind(R.id.tv_chiji_data) public TextView tv_chiji_data;
    @Bind(R.id.rv_chiji) public NoNestedRecyclerView rv_chiji;

    @Bind(R.id.tv_required_entourage) public TextView tv_required_entourage;
    @Bind(R.id.rv_required_entourage) public NoNestedRecyclerView rv_required_entourage;
    @Bind(R.id.tv_optional_entourage) public TextView tv_optional_entourage;
    @Bind(R.id.rv_optional_entourage) public NoNestedRecyclerView rv_optional_entourage;

    @Bind(R.id.refresh_layout) public SmartRefreshLayout refreshLayout;

    private SharedPreferences preferences;
    private Context context;
    private int userId, targetUid;

    private SchoolImageListAdapter schoolAdapter;
    private ChiJiAdapter chijiAdapter;
    private EntourageAdapter requiredAdapter, optionalAdapter;

    /**
     * Display names of TavernStore.config's ranges, in config order. A drop-down position is
     * therefore also an index into getMmr_range().
     */
    private List<String> mmrNames = new ArrayList<>();
    /**
     * Numbers parsed by the last showData. An empty list means the placeholder rl_chiji is shown
     * instead of rv_chiji. applyNightMode runs before any data arrives, so it always sees this
     * list empty.
     */
    private List<Double> placementDistribution = new ArrayList<>();

    private CompositionPresenter presenter;

    private RefreshManager refreshManager;

    private String compositionDbfId;
    /**
     * Sent with every request. Starts as the intent extra and is replaced by the key of each range
     * picked in the drop-down.
     */
    private String mmrPercent;

    /**
     * Position of the config range whose key equals the starting mmrPercent. It stays 0 when no
     * range matches or config is null. The loop does not stop at a match, so if several ranges
     * match, the last one wins.
     */
    private int selectedMmrIndex;
    /**
     * True from the moment onRefresh sends a request until showData or showError runs.
     */
    private boolean loading;
    /**
     * Set when a range is picked. Cleared when a request starts; if still set when a load ends,
     * another refresh is started so the picked range is requested.
     */
    private boolean pendingRefresh;

    /**
     * viewCreated, resumed and dataRequested are read together by tryStartLoad.
     */
    public boolean viewCreated;
    public boolean resumed;
    public boolean dataRequested;

    private OnChooseListener onChooseListener = new OnChooseListener() {
        @Override
        public void onChoose(Object key, Object value, boolean isSelected) {
            // Without config a pick is ignored. A pick made while a load is running is requested
            // once that load ends.
            if (TavernStore.config != null){
                // key is parsed as a position in getMmr_range(). For example, key "2" selects the
                // third range and stores that range's key.
                mmrPercent = TavernStore.config.getMmr_range().get(Integer.parseInt(key.toString())).getKey().toString();
                pendingRefresh = true;
                // If a load is already running, the scheduled onRefresh returns early.
                // pendingRefresh stays set, so the end of that load schedules another refresh with
                // the new mmrPercent.
                finishRefreshDelayed();
            }
        }
    };

    /**
     * Must run before initViews, because mmrNames and selectedMmrIndex feed the drop-down.
     */
    private void initState(){
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userId = preferences.getInt("userId", 0);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // Launched through start(), the extras have no "uid", so Bundle.getInt returns 0 here.
            targetUid = bundle.getInt("uid");
        }else {
            targetUid = userId;
        }

        // Expects the extras that start() puts in the intent.
        compositionDbfId = getIntent().getExtras().getString("composition_dbf_id");
        mmrPercent = getIntent().getExtras().getString("mmr_percent");
        selectedMmrIndex = 0;

        if (TavernStore.config != null){
            // Example: with three ranges and mmrPercent equal to the second range's key,
            // selectedMmrIndex becomes 1 and all three names are added.
            for (int i=0; i< TavernStore.config.getMmr_range().size(); i++ ) {
                if (TavernStore.config.getMmr_range().get(i).getKey().equals(mmrPercent) ){
                    selectedMmrIndex = i;
                }
                mmrNames.add(TavernStore.config.getMmr_range().get(i).getName());
            }
        }

        presenter = new CompositionPresenter(this, context);
    }

    private void initViews(){
        Bundle bundle = new Bundle();
        bundle.putInt("uid", targetUid);
        // The back arrow is wired through AppUtils.setOneSecondClickThrottle to onCancelClick,
        // which finishes the activity.
        AppUtils.setOneSecondClickThrottle(cancelIv, this::onCancelClick);
        // Screen width in pixels minus dp_75 in pixels, passed to ChiJiAdapter. For example, a
        // 1080 px screen with dp_75 resolving to 225 px gives 855.
        int totelWidth = context.getResources().getDisplayMetrics().widthPixels - (int)context.getResources().getDimension(R.dimen.dp_75);

        // Without at least one configured range, no menu is attached to tv_percentage, and the
        // range can't be changed.
        if (mmrNames.size() > 0){
            new DropdownMenu.Builder<>()
                    .header(new TextViewHeader(tv_percentage))
                    .content(new PercentageDropListContent(context, mmrNames, context.getResources().getDimension(R.dimen.dp_130), context.getResources().getDimension(R.dimen.dp_20 ), selectedMmrIndex))
                    .build()
                    .setOnChooseListener(onChooseListener);
        }

        rv_school.setItemAnimator(null);
        rv_school.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        schoolAdapter = new SchoolImageListAdapter(context);
        // The board images are only displayed; taps on them do nothing.
        schoolAdapter.setClickable(false);
        rv_school.setAdapter(schoolAdapter);

        rv_chiji.setItemAnimator(null);
        rv_chiji.setLayoutManager(new LinearLayoutManager(context));
        rv_chiji.setNestedEnable(false);
        chijiAdapter = new ChiJiAdapter(context, totelWidth);
        rv_chiji.setAdapter(chijiAdapter);

        rv_required_entourage.setItemAnimator(null);
        // The required and optional lists use the same two-column grid with the same decoration.
        rv_required_entourage.setLayoutManager(new GridLayoutManager(context, 2));
        rv_required_entourage.addItemDecoration(new LadderRecyclerItemDecoration(2, ScreenUtils.dip2px(context, 4.0F),ScreenUtils.dip2px(context, 1.0F)));
        rv_required_entourage.setNestedEnable(false);
        requiredAdapter = new EntourageAdapter(context);
        rv_required_entourage.setAdapter(requiredAdapter);

        rv_optional_entourage.setItemAnimator(null);
        rv_optional_entourage.setLayoutManager(new GridLayoutManager(context, 2));
        rv_optional_entourage.addItemDecoration(new LadderRecyclerItemDecoration(2, ScreenUtils.dip2px(context, 4.0F),ScreenUtils.dip2px(context, 1.0F)));
        rv_optional_entourage.setNestedEnable(false);
        optionalAdapter = new EntourageAdapter(context);
        rv_optional_entourage.setAdapter(optionalAdapter);

        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshOnly(new RefreshManager.RefreshListener(){
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                // This listener is the only place that sends a request. The guard keeps a second
                // refresh from starting while one is in flight.
                if (loading){
                    return;
                }
                loading = true;
                // Cleared here because this request already uses the latest mmrPercent.
                pendingRefresh = false;
                requestData();
            }
        });
    }

    private void onCancelClick(Object o) throws Throwable{
        finish();
    }

    private void applyNightMode(){
        // nightMode comes from the base class. Only the night branch exists; otherwise the
        // layout's own colors stay.
        if (nightMode){
            page.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            dv.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));

            cancelIv.setImageResource(R.drawable.new_night_back);
            tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            tv_school.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            tv_popularity.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            tv_ranking.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            tv_chiji.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            tv_required_entourage.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            tv_optional_entourage.setTextColor(ContextCompat.getColor(context, R.color.color_787878));

            // The placeholder's icon and text are recolored only while it is the view being shown.
            if (placementDistribution.size() <= 0){
                iv_chiji.setImageDrawable(context.getResources().getDrawable(R.drawable.nav_load_error_n));
                tv_chiji_data.setTextColor(context.getResources().getColor(R.color.color_555555));
            }

        }
    }

    /**
     * Puts the two extras that initState reads.
     */
    public static void start(Context context, String compositionDbfId, String mmrPercent){
        Intent intent = new Intent(context, SchoolAnalysisActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("composition_dbf_id", compositionDbfId);
        bundle.putString("mmr_percent", mmrPercent);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_analysis);
        // Must come before initState and initViews, which both rely on the bound fields.
        ButterKnife.bind(this);
        initState();
        initViews();
        applyNightMode();
        // Set before tryStartLoad so that a resume that happened first can still start the load.
        viewCreated = true;
        tryStartLoad();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is never cleared, so dataRequested is what stops later resumes from loading
        // again.
        resumed = true;
        tryStartLoad();
    }

    // Starts the first refresh once the views are set up and the activity is resumed.
    private void tryStartLoad() {
        if (!viewCreated || !resumed) return;
        if (dataRequested) return;
        finishRefreshDelayed();
        dataRequested = true;
    }

    /**
     * Despite its name, this schedules refreshManager.autoRefresh 200 ms later on the calling
     * thread's Handler, which leads to onRefresh and then requestData.
     */
    public void finishRefreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshManager.autoRefresh();
            }
        }, 200);
    }

    private void requestData(){
        // Recreates the presenter if it is missing, so a request never goes to a null presenter.
        if (presenter == null){
            presenter = new CompositionPresenter(this, context);
        }
        presenter.loadCompositionInfo(compositionDbfId, mmrPercent);
    }

    @Override
    public void showData(Object data) {
        // The refresh wrap-up is the same as in showError. A pending refresh is scheduled before
        // rendering, but it runs 200 ms later, after this render finishes.
        loading = false;
        if (refreshManager != null){
            refreshManager.finishRefreshAndLoad();
        }
        if (pendingRefresh){
            finishRefreshDelayed();
        }

        SchoolInfoBean infoBean = (SchoolInfoBean) data;
        TavernStore.schoolInfo = infoBean;
        tv_school.setText(infoBean.getComposition_name() + context.getResources().getString(R.string.typical_lineup));
        tv_popularity.setText(context.getResources().getString(R.string.popularity) + " " + infoBean.getPopularity() + "%");
        tv_ranking.setText(context.getResources().getString(R.string.ranking) + " " + infoBean.getAvg_final_placement());

        schoolAdapter.setImages(infoBean.getTypical_final_board());

        // The distribution arrives as a bracketed, comma-separated list of numbers.
        String final_placement_distribution = infoBean.getFinal_placement_distribution();
        // Drops the first and last characters, then splits on commas. For example, "[0.1, 0.2,]"
        // becomes "0.1", " 0.2", and Double.parseDouble accepts the leading space. "[]" yields one
        // empty piece, which the trim check skips, leaving the list empty.
        String[] placements = final_placement_distribution.substring(1, final_placement_distribution.length() - 1).split(",");
        placementDistribution.clear();
        for (String placement: placements){
            if (placement.trim().length() > 0){
                placementDistribution.add(Double.parseDouble(placement));
            }
        }

        if ( placementDistribution.size() > 0){
            chijiAdapter.setValues(placementDistribution);
            rv_chiji.setVisibility(View.VISIBLE);
            rl_chiji.setVisibility(View.GONE);
        }else {
            rv_chiji.setVisibility(View.GONE);
            rl_chiji.setVisibility(View.VISIBLE);
        }

        // The required list is hidden when empty, but the optional list stays visible even with no
        // items.
        if (infoBean.getMust_follow().size() <= 0){
            rv_required_entourage.setVisibility(View.GONE);
        }else {
            rv_required_entourage.setVisibility(View.VISIBLE);
        }
        requiredAdapter.setItems(infoBean.getMust_follow());
        optionalAdapter.setItems(infoBean.getCan_follow());
    }

    @Override
    public void showError(String msg) {
        loading = false;
        if (refreshManager != null){
            refreshManager.finishRefreshAndLoad();
        }
        if (pendingRefresh){
            finishRefreshDelayed();
        }
        // Views keep the last data shown; only the message is displayed.
        ToastUtils.showToastWithAppContext(msg);
    }
}
