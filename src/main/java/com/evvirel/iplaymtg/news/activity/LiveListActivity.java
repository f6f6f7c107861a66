/*
 * Shows a paged list of live broadcasts for one seed, with a grid of platforms to filter by.
 * onCreate reads night mode and the seed id and title from the intent, fills the list from the
 * local database cache, then asks the presenter for page 0 and for the platform types. Both
 * replies come back through showData, which caches page 0, appends items and advances the page
 * counter. The shared params map carries rstag, page and an optional liveType into every list
 * request. Swipe refresh and picking a platform reset page to 0, while scrolling near the bottom
 * requests the current page.
 */
package com.evvirel.iplaymtg.news.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.adapter.SeedLiveAdapter;
import com.evvirel.iplaymtg.news.bean.LiveBean;
import com.evvirel.iplaymtg.news.bean.LiveTypeBean;
import com.evvirel.iplaymtg.news.bean.LiveTypeJson;
import com.evvirel.iplaymtg.news.bean.SeedLiveJson;

import app.database.SeedDatabaseManager;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe：Seed-Live
 */
public class LiveListActivity extends BaseActivity implements DataErrorView,View.OnClickListener {
    private SharedPreferences prefs;
    private Context context;
    private SeedDatabaseManager dataManager;

    private RecyclerView recyclerView;
    private RelativeLayout headerLayout;
    private LinearLayout broadcastLayout;
    private LinearLayout filterLayout;
    private TextView titleText, liveClickText;
    private ImageView broadcastArrow, searchIcon,cancelButton;
    private GridView platformGrid;
    private View bottomView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Index of the next page to request, mirrored into params under "page"; showData advances it
     * only after a successful, non-empty reply, and refresh or a platform pick resets it to 0.
     */
    private int page =0, seedId;
    /**
     * Starts as the cached lives read in onCreate, then is restarted on each page-0 reply and
     * grown by every later page.
     */
    private List<LiveBean> liveBeans = new ArrayList<>();
    /**
     * Read directly by LiveTypeAdapter; replaced by the server's list, with an "all" entry
     * inserted first.
     */
    private List<LiveTypeBean> liveTypes = new ArrayList<>();
    private String seedTitle;
    private UserPresenter presenter;
    /**
     * One map reused by every loadLiveList call and changed in place, so rstag, page and any
     * liveType filter persist between requests.
     */
    private Map<String, Object> params = new HashMap<>();
    private SeedLiveAdapter liveAdapter;
    private SeedLiveJson seedLiveJson;
    /**
     * Set before a scroll-triggered request and cleared in showData or showError, so at most one
     * load-more request is pending at a time.
     */
    private boolean nightMode, loadingMore = false;
    private LiveTypeJson liveTypeJson;
    private LiveTypeAdapter typeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);

        context = LiveListActivity.this;

        // initDatas must run first because it sets context-based prefs, seedTitle, nightMode,
        // dataManager and presenter, which initViews and loadLiveList use; loadLiveList in turn
        // needs the liveAdapter that initViews creates.
        initDatas();
        initViews();
        loadLiveList();
        // The spinner stays on until showData or showError switches it off.
        showRefreshing();
        presenter.loadLiveList(params);
        presenter.loadLiveTypes();
        applyNightTheme();
    }

    /**
     * Shows cached lives before the network answers; the adapter receives page 0 just as it does
     * for a fresh server reply.
     */
    private void loadLiveList(){
        liveBeans = dataManager.getLives(seedTitle, seedId);

        if (liveBeans != null && liveBeans.size() > 0) {
            liveAdapter.addLives(liveBeans,0);
        }
    }

    /**
     * Only night mode is applied here; day colours come from the layout itself.
     */
    private void applyNightTheme(){

        if (nightMode){
            headerLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.color_4a));
            broadcastLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
            liveClickText.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            titleText.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            cancelButton.setImageResource(R.drawable.new_night_back);
            broadcastArrow.setImageResource(R.drawable.arrow_down_night);
            platformGrid.setBackground(ContextCompat.getDrawable(context,R.drawable.live_bg_night));
            platformGrid.setPadding(ScreenUtils.dp2px(context,10.0F),ScreenUtils.dp2px(context,10.0F),ScreenUtils.dp2px(context,10.0F),ScreenUtils.dp2px(context,10.0F));
            searchIcon.setImageResource(R.drawable.nav_main_search_night);
        }
    }

    private void initDatas() {
        prefs = context.getSharedPreferences("iplaymtg",context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);

        Bundle bundle =getIntent().getExtras();
        seedId = bundle.getInt("seedId");
        seedTitle = bundle.getString("seedTitle");

        // The seed id travels as "rstag" on every list request.
        params.put("rstag", seedId);
        params.put("page",page);

        dataManager = SeedDatabaseManager.getInstance(context);
        dataManager.open();

        presenter = new UserPresenter(this,context);
    }

    private void initViews() {

        recyclerView = findViewById(R.id.recycle_live_list);

        headerLayout = findViewById(R.id.part_header);
        broadcastLayout = findViewById(R.id.news_live_broadcast_linear);
        filterLayout = findViewById(R.id.filter_ll);
        titleText = findViewById(R.id.title);
        liveClickText = findViewById(R.id.news_live_click);
        broadcastArrow = findViewById(R.id.news_live_broadcast_iv);
        searchIcon = findViewById(R.id.seeds_search_iv);
        cancelButton = findViewById(R.id.cancel);
        platformGrid = findViewById(R.id.news_live_platform_gv);
        refreshLayout = findViewById(R.id.layout_swipe_refresh);
        bottomView = findViewById(R.id.bottom);

        liveAdapter = new SeedLiveAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(liveAdapter);

        // The platform filter panel starts closed and is opened and closed by onClick or by
        // picking a platform.
        filterLayout.setVisibility(View.GONE);

        typeAdapter = new LiveTypeAdapter();
        platformGrid.setAdapter(typeAdapter);

        broadcastArrow.setOnClickListener(this);
        liveClickText.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resetting to 0 makes showData treat the reply as a first page: the list
                // restarts, the reply is recached and the view scrolls to the top.
                page= 0;
                params.put("page",page);
                presenter.loadLiveList(params);
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SourceSearchActivity.class);
                Bundle bundle = new Bundle();
                // The search screen receives the seed id under the key "seed".
                bundle.putInt("seed",seedId);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        titleText.setText(seedTitle + getString(R.string.live));

        liveAdapter.setNightMode(nightMode);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first child's top is negative once the list has scrolled past the start, so
                // swipe refresh is enabled only while the list sits at its top; this keeps
                // pull-down from competing with normal scrolling.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                refreshLayout.setEnabled(topRowVerticalPosition >= 0);

                if (recyclerView == null ||recyclerView.getLayoutManager() == null){
                    return;
                }
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                //lastVisibleItem >= totalItemCount - 4 && dy > 0 代表已滑动到接近底部

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Loads more when scrolling down with the last visible item among the final four.
                // For example, with 20 items, last visible 16 passes (16 >= 16). The check
                // lastVisibleItem > 10 also means a list whose last visible position stays at 10
                // or below, such as 8 items, never asks for more.
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0 ) {
                    if ( lastVisibleItem > 10) {
                        if (loadingMore) {
                            return;
                        }
                        loadingMore = true;
                        // Sends the page already advanced by the previous showData, so this
                        // fetches the next page.
                        presenter.loadLiveList(params);

                    }
                }
            }
        });
    }

    public void showRefreshing(){
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.cancel:
                finish();
                break;

            case R.id.news_live_broadcast_iv:
            case R.id.news_live_click:

                // Toggles the filter panel; while it is open, swipe refresh is disabled and the
                // arrow points up, and closing it restores both.
                if (filterLayout.isShown()){
                    refreshLayout.setEnabled(true);
                    filterLayout.setVisibility(View.GONE);
                    if (nightMode){
                        broadcastArrow.setImageResource(R.drawable.arrow_down_night);
                    }else {
                        broadcastArrow.setImageResource(R.drawable.arrow_down);
                    }
                }else {
                    refreshLayout.setEnabled(false);
                    if (nightMode){
                        broadcastArrow.setImageResource(R.drawable.arrow_top_night);
                    }else {
                        broadcastArrow.setImageResource(R.drawable.arrow_top);
                    }

                    filterLayout.setVisibility(View.VISIBLE);
                }

                break;

            // Tapping the bottom view only closes an open panel and never opens it.
            case R.id.bottom:
                if (filterLayout.isShown()){
                    refreshLayout.setEnabled(true);
                    filterLayout.setVisibility(View.GONE);
                    if (nightMode){
                        broadcastArrow.setImageResource(R.drawable.arrow_down_night);
                    }else {
                        broadcastArrow.setImageResource(R.drawable.arrow_down);
                    }
                }
                break;
        }

    }

    @Override
    public void showData(Object data) {

        if (data instanceof SeedLiveJson) {

            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            // Cleared for any list reply, success or not, so scrolling can request again.
            loadingMore = false;

            seedLiveJson = (SeedLiveJson) data;
            if (seedLiveJson.isSuccess()) {

                // A page-0 reply starts the list over, saves the reply to the database under
                // seedTitle and scrolls to the top.
                if (page == 0) {
                    liveBeans = new ArrayList<>();
                    dataManager.saveLives(seedLiveJson, seedTitle);
                    recyclerView.smoothScrollToPosition(0);

                }
                // A null list returns without advancing page.
                if (seedLiveJson.getList() == null){
                    return;
                }
                // Only a non-empty list advances the page; an empty one leaves page as is, so the
                // next scroll asks for the same page again. E.g. a page-0 reply with items puts
                // page 1 into params.
                if (seedLiveJson.getList().size() > 0) {

                    liveBeans.addAll(seedLiveJson.getList());
                    // The adapter also gets the page index that produced these items, the same way
                    // loadLiveList passes 0.
                    liveAdapter.addLives(seedLiveJson.getList(),page);

                    page++;
                    params.put("page",page);
                }
            } else {
                ToastUtils.showToastMessage(context, seedLiveJson.getMsg());
            }

        }

        // A synthetic "all" entry with liveType "quanbu" is put at index 0 and marked selected on
        // each successful types reply.
        if (data instanceof LiveTypeJson){
            liveTypeJson = (LiveTypeJson) data;
            if (liveTypeJson.isSuccess()){
                liveTypes = liveTypeJson.getList();

                LiveTypeBean bean = new LiveTypeBean();
                bean.setPlatformName(getString(R.string.all));
                bean.setLiveType("quanbu");
                bean.setSeletor(true);
                liveTypes.add(0,bean);
                typeAdapter.notifyDataSetChanged();
            }
            else ToastUtils.showToastMessage(context,liveTypeJson.getMsg());
        }
    }

    /**
     * Clears the spinner and loadingMore so the next scroll can retry; page is not changed and no
     * message is shown.
     */
    @Override
    public void showError(String message) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        loadingMore = false;
    }

    //Adapter
    public class LiveTypeAdapter extends BaseAdapter{

        /**
         * The grid adapter reads the activity's liveTypes directly, so a replaced list shows after
         * notifyDataSetChanged.
         */
        private LiveTypeAdapter() {}

        @Override
        public LiveTypeBean getItem(int position) {
            return liveTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position.
            return position;
        }

        @Override
        public int getCount() {
            return liveTypes.size();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            // Each cell is a plain TextView built in code; its holder is kept in the tag and
            // reused when the grid recycles the view.
            if (convertView == null){
                convertView = new TextView(context);
                convertView.setTag(new TypeViewHolder(convertView));
            }

            TypeViewHolder holder = (TypeViewHolder) convertView.getTag();
            LiveTypeBean bean = liveTypes.get(position);
            holder.label.setText(bean.getPlatformName());
            holder.label.setGravity(Gravity.CENTER);
            // The selected entry gets white text on the selector background whatever the night
            // mode.
            if (bean.isSeletor()){
                holder.label.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder.label.setBackground(ContextCompat.getDrawable(context,R.drawable.live_selector_bg));
            }else {
                if (nightMode){
                    holder.label.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
                    holder.label.setBackground(ContextCompat.getDrawable(context,R.drawable.live_un_selector_bg_night));
                }else {
                    holder.label.setTextColor(ContextCompat.getColor(context,R.color.color_4a));
                    holder.label.setBackground(ContextCompat.getDrawable(context,R.drawable.live_un_selector_bg));
                }
            }
            holder.label.setPadding(ScreenUtils.dp2px(context,10.0F), ScreenUtils.dp2px(context,8.0F),ScreenUtils.dp2px(context,10.0F),ScreenUtils.dp2px(context,8.0F));
            // A new listener is attached on each bind and captures this position's bean.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the already selected entry does nothing. Otherwise it becomes
                    // selected and every other entry is deselected by comparing platform names, so
                    // an entry sharing its name keeps its old state.
                    if (!bean.isSeletor()){
                        bean.setSeletor(true);

                        for (LiveTypeBean typeBean : liveTypes){
                            if (!bean.getPlatformName().equals(typeBean.getPlatformName())){
                                typeBean.setSeletor(false);
                            }
                        }
                        // The "quanbu" entry removes the liveType filter and restores the default
                        // label; any other entry sends its liveType and shows its name.
                        if (bean.getLiveType().equals("quanbu")){
                            params.remove("liveType");
                            liveClickText.setText(R.string.live_filter);
                        }else {
                            params.put("liveType",bean.getLiveType());
                            liveClickText.setText(bean.getPlatformName());
                        }
                        // Closes the panel the same way onClick does.
                        refreshLayout.setEnabled(true);
                        filterLayout.setVisibility(View.GONE);
                        if (nightMode){
                            broadcastArrow.setImageResource(R.drawable.arrow_down_night);
                        }else {
                            broadcastArrow.setImageResource(R.drawable.arrow_down);
                        }


                        // Restarting at page 0 makes the filtered reply replace the list rather
                        // than append to it.
                        page = 0;
                        params.put("page",page);
                        presenter.loadLiveList(params);

                        // Redraws the grid so the changed selection shows.
                        typeAdapter.notifyDataSetChanged();

                    }

                }
            });

            return convertView;
        }

        /**
         * Holds the cell itself, so the view passed in must be a TextView.
         */
        public class TypeViewHolder{
            private TextView label;

            public TypeViewHolder(View view) {

                label = (TextView) view;
            }
        }
    }

}
