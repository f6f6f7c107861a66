/*
 * Runs a game center screen made of an auto-advancing ad banner and a paged list of games headed
 * by a row of recommended games. onCreateView binds the views, then runs initData, setupListener,
 * applyTheme and requestGameList in that order, because each step uses state the one before it set
 * up. requestGameList sends the current page through DataPresenter. The reply comes back to
 * showData, which fills the banner, replaces or appends list rows through
 * GameCenterAdapter.addItems and builds the banner dots on the first success, or to showResult,
 * which shows a message and the empty view. Unless there is exactly one ad, a background thread
 * posts a step to autoScrollHandler every five seconds; pressing the pager pauses the steps and
 * onDestroy stops the thread. Night mode is read from shared preferences and reapplied when a
 * local Change_Night_State broadcast arrives.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.RecommendedGamesBean;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.gamecenter.adapter.MyPagerAdapter;
import com.evvirel.iplaymtg.gamecenter.bean.AdBean;
import com.evvirel.iplaymtg.gamecenter.bean.FeedsBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameDetailBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameListBean;
import com.evvirel.iplaymtg.gamecenter.carddetail.GameDetailActivity;
import com.evvirel.iplaymtg.gamecenter.tool.JudegeNewNestedScrollView;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.database.SeedDatabaseManager;
import app.link.route.LinkRouter;
import app.presenter.DataPresenter;
import app.presenter.ExtraPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * As the DataView it receives the presenter's replies. As the pager's touch and page-change
 * listener it pauses auto-scroll while the pager is pressed and keeps the dots and caption in step
 * with the page shown.
 */
public class GameFragment extends BaseFragment implements DataView, View.OnTouchListener, ViewPager.OnPageChangeListener {

    /**
     * Milliseconds the banner thread sleeps before each step message, so while canScroll holds the
     * banner moves once every 5000 ms.
     */
    public static final int AUTO_SCROLL_DELAY = 5000;

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_user_iv)
    public ImageView pageUserIv;
    @Bind(R.id.red_point)
    public CircleImageView redPoint;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.forward_iv)
    public ImageView forwardIv;
    @Bind(R.id.tools_red_point)
    public CircleImageView toolsRedPoint;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.live_view_pager)
    public ViewPager liveViewPager;
    @Bind(R.id.live_indicator)
    public LinearLayout liveIndicator;
    @Bind(R.id.ll_cirle)
    public LinearLayout llCirle;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.text_name)
    public TextView textName;
    /**
     * Unlike the other fields, this id is taken from cj.ad.hx.R; this is the outer scroll
     * container whose setNeedScroll is switched on in setupListener.
     */
    @Bind(cj.ad.hx.R.id.scrollView)
    public JudegeNewNestedScrollView scrollView;
    @Bind(R.id.frame_layou_viewpager)
    public FrameLayout frameLayouViewpager;
    @Bind(R.id.view7)
    public View view7;
    @Bind(R.id.srl_swipe)
    public SwipeRefreshLayout srlSwipe;
    @Bind(R.id.rl_game_back)
    public RelativeLayout rlGameBack;

    private Context context;
    /**
     * Read from the "isNight" preference in initData and read again by NightModeReceiver;
     * GameCenterAdapter checks it on every bind.
     */
    private boolean nightMode = false;//标记是否是夜间模式
    private MyPagerAdapter holder;//viewpager的适配器
    /**
     * Built in setupIndicators with one dot per ad from the first successful reply; onPageSelected
     * uses its length as the modulus that maps the looping pager position to a dot.
     */
    private ImageView[] indicators;//带序号的点点
    /**
     * Given to MyPagerAdapter as its backing list; its size sets the pager's starting item and is
     * the modulus that maps a clicked page to an ad index.
     */
    private List<String> titles = new ArrayList<>();
    private List<AdBean> imageList = new ArrayList<>();
    private boolean loadingMore = false;
    private String token;
    /**
     * Page number sent with the next request. showData gives the old value to addItems and then
     * increments it, so 0 means the next reply replaces the list; refresh and a tap on the empty
     * view reset it to 0.
     */
    private int currentPage = 0;
    private ExtraPresenter presenter;
    /**
     * Event tag passed to DataPresenter.sendBetaEvent with every list request.
     */
    private String tag = "game";
    private DataPresenter listPresenter;
    /**
     * Request parameters shared by all list requests: "system" is set once in initData, and
     * requestGameList overwrites "page" each time.
     */
    private HashMap<String, Object> params;
    private GameCenterAdapter adapter;
    /**
     * Collects every game row received; it is separate from GameCenterAdapter's own list of the
     * same name, which is what the RecyclerView shows.
     */
    private List<GameDetailBean> lists = new ArrayList<>();
    private int scrollY = 0;
    private SeedDatabaseManager sdkHelper;
    private SharedPreferences preferences;
    private NightModeReceiver receiver;
    private View rootView;
    /**
     * Gate for the auto-scroll step: onTouch clears it while a finger is down on the pager and
     * sets it again on up or cancel, and the handler skips steps while it is false.
     */
    private boolean canScroll;
    private int pageCounter;
    private int totalCount;
    /**
     * True from requestGameList until showData or showResult runs. Only the scroll-to-bottom
     * trigger checks it, so a tap on the empty view and pull-to-refresh can still send while a
     * request is pending.
     */
    private boolean requesting = false;
    /**
     * Banner timer thread; created in setupIndicators and interrupted in onDestroy.
     */
    private Thread thread;
    /**
     * Makes sure the dots and the timer thread are set up once, on the first successful reply;
     * later replies only update the pager data and adItems.
     */
    private boolean bannerInitialized = false;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment. The timer thread sends what 0, and each such message advances the
     * pager one page from bannerPosition.
     */
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (canScroll && liveViewPager != null) {
                        // Pre-increment: with bannerPosition 3 the pager moves to 4, and
                        // onPageSelected then stores 4 back into bannerPosition.
                        liveViewPager.setCurrentItem(++bannerPosition);
                    }
                    break;
            }
        }
    };

    /**
     * 请求游戏列表
     */
    private void requestGameList() {
        // The same map is reused, so this replaces the previous request's page while "system"
        // stays.
        params.put("page", currentPage);
        // Set before sending so the scroll listener does not send a second request for the same
        // page while this one is pending.
        requesting = true;
        listPresenter.sendBetaEvent(tag, params);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Every later step uses this context, so initData must run after the fragment is attached
        // and before setupListener.
        context = getActivity();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Missing keys fall back to an empty token, day mode and, below, showing article images.
        token = preferences.getString("Token", "");
        nightMode = preferences.getBoolean("isNight", false);
        sdkHelper = SeedDatabaseManager.getInstance(context);
        sdkHelper.open();
        params = new HashMap<>();
        params.put("system", "android");
        // Auto-scroll starts enabled; setupListener sets it again after wiring the pager.
        canScroll = true;
        listPresenter = new DataPresenter(this, context);
        receiver = new NightModeReceiver();

        showArticlePic = preferences.getBoolean("ShowArticleImg", true);
        // With nested scrolling off, the outer NestedScrollView carries the list's scrolling and
        // the RecyclerView does not scroll on its own.
        listSrlv.setNestedScrollingEnabled(false);
    }

    /**
     * 初始化界面Banner
     *
     * @param image
     */
    private void setupIndicators(List<AdBean> image) {
        //根据图片的多少创建底部点点的个数
        indicators = new ImageView[image.size()];
        // The old dots are removed first, so calling this again rebuilds the row and does not
        // append to it; an empty ad list leaves the row empty.
        if (liveIndicator != null) {
            liveIndicator.removeAllViews();
        }
        //设置点点的属性
        for (int i = 0; i < indicators.length; i++) {
            ImageView imageView = new ImageView(context);
            // Each dot is 30 by 30 pixels with 5 pixels on each side, because
            // LinearLayout.LayoutParams takes raw pixel sizes.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
            layoutParams.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(layoutParams);
            // Only the first dot starts out selected; onPageSelected recolours every dot on each
            // later page change.
            if (i == 0) {
                imageView.setImageResource(R.drawable.select_game);
            } else {
                imageView.setImageResource(R.drawable.unslecet_game);
            }
            //把生成点点添加到数组里
            indicators[i] = imageView;
            if (liveIndicator != null) {
                liveIndicator.addView(imageView);
            }
        }
        // Puts the pager at index titles.size() before any auto step runs; later steps count up
        // from bannerPosition.
        liveViewPager.setCurrentItem(titles.size());

        // With exactly one ad the method returns before the timer thread is created, so the banner
        // stays still and no step messages are sent.
        if (indicators.length == 1) {
            return;
        }
        //创建一个线程，让banner自动滚动
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Loops until onDestroy clears threadRunning. Each pass sleeps AUTO_SCROLL_DELAY
                // and then posts message 0, which autoScrollHandler handles on its own looper and
                // not on this thread.
                while (threadRunning) {
                    try {
                        Thread.sleep(AUTO_SCROLL_DELAY);
                        autoScrollHandler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        // onDestroy clears the flag before it interrupts the sleep, so the
                        // exception is printed and the loop then ends at its next check.
                        e.printStackTrace();
                    }
                }
            }
        };
        //开始运行计时线程
        thread.start();
    }

    private void setupListener() {
        // Tapping the empty view reloads from the first page, so the reply replaces whatever rows
        // the adapter holds.
        nullView.setOnClickListener(v -> {
            currentPage = 0;
            requestGameList();
        });

        // Pull-to-refresh restarts at page 0 so the next reply clears the list through addItems;
        // showData or showResult stops the spinner.
        srlSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                loadingMore = false;
                requestGameList();
            }
        });
        // The back icon in the top bar closes the whole host activity.
        pageUserIv.setOnClickListener(v -> {
            getActivity().finish();
        });

        // The banner adapter wraps titles; showData later gives it each reply's ads through
        // setData.
        holder = new MyPagerAdapter(titles, context);
        liveViewPager.setAdapter(holder);
        //设置监听ViewPager滑动的事件
        liveViewPager.setOnTouchListener(this);
        // Together with the touch listener set just above, this makes the fragment track presses
        // for auto-scroll and page changes for the dots and caption.
        liveViewPager.addOnPageChangeListener(this);
        canScroll = true;
        holder.notifyDataSetChanged();

        adapter = new GameCenterAdapter(context);
        // A staggered grid with one vertical span lays the rows out as a plain vertical list.
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));//创建并设置Layout管理器
        listSrlv.setAdapter(adapter);//设置Adapter
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passing null makes the manager allocate the array; with one span it holds a
                // single entry, the last visible row.
                int[] positions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();//获取总条目数
                // 判断是否滚动到底部
                if (positions[0] >= totalItemCount - 8 && dy > 0 && !requesting && !reachedEnd) {//离底部不足8条时加载下一页
                    // Loads more when scrolling down brings the last visible row within 8 of the
                    // end, no request is pending and the last reply was not empty; for example,
                    // with 20 rows, reaching row 12 requests the next page.
                    requestGameList();
                }
            }
        });
        holder.setOnItemClickListener(new MyPagerAdapter.PageClickListener() {
            @Override
            public void onPageClick(int position) {
                // The pager loops, so its position is reduced by the size of titles to get an ad
                // index: with 3 titles, page 7 maps to ad 1.
                position = position % titles.size();
                if (adItems != null) {
                    String url = adItems.get(position).getUrl();
                    // indexOf matches "http" anywhere in the url, and such links open with
                    // ACTION_VIEW in whatever app handles them; a url containing neither "http"
                    // nor "wanxiu" does nothing on click.
                    if (url.indexOf("http") != -1) {//直接跳转url
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        if (!TextUtils.isEmpty(adItems.get(position).getUrl())) {
                            intent.setData(Uri.parse(adItems.get(position).getUrl()));
                            context.startActivity(intent);
                        }
                    } else if (url.indexOf("wanxiu") != -1) {//跳转到我们的app
                        if (url.contains("wanxiu://innerlink")) {
                            String[] array = url.split("\\?");
                            SparseArray<String> strings = new SparseArray<>();
                            int i = 0;
                            for (String s : array.length > 1 ? array[1].split("&") : new String[0]) {
                                String[] array_s = s.split("=");
                                strings.put(i, array_s.length > 1 ? array_s[1] : null);
                                i++;
                            }
                            // The target is chosen by "game" appearing anywhere in the url, and
                            // that is checked before "mall".
                            if (url.indexOf("game") != -1) {//游戏
                                // The game target needs the second query value as its id; without
                                // it a toast is shown and nothing opens.
                                if (strings.get(1) == null) {
                                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.nothing_do_not_click));
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setClass(context, GameDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("seedId", adItems.get(position).getSeedId());
                                bundle.putString("menu", adItems.get(position).getMenu());
                                bundle.putString("url", adItems.get(position).getImg());
                                // Integer.parseInt throws NumberFormatException if the second
                                // value is not a whole number.
                                bundle.putInt("id", Integer.parseInt(strings.get(1)));
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else if (url.indexOf("mall") != -1) {//商品
                                // Opens the shop detail with the second query value passed as a
                                // string.
                                LinkRouter.openShopDetail(context, strings.get(1), 2);
                            } else {
                                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.nothing_do_not_click));
                            }
                        } else {
                            // A wanxiu url that is not an inner link only shows the no-url toast.
                            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_url));
                        }
                    }
                }
            }
        });
        // Once view7 has scrolled above the top of the screen, its on-screen y turns negative and
        // the custom scroll view is told it needs to scroll; nothing here sets that back.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] location = new int[2];
                view7.getLocationOnScreen(location);
                int y = location[1];
                if (y < 0) {
                    scrollView.setNeedScroll(true);
                }
            }
        });
    }

    /**
     * 切换主题
     */
    private void applyTheme() {
        // Called from onCreateView and again by NightModeReceiver. Each branch sets the same six
        // views, so switching modes fully overwrites the previous colours.
        if (nightMode) {//夜间模式
            pageUserIv.setImageResource(R.drawable.nav_600_back_icon);
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            topmenu.setBackgroundColor(context.getResources().getColor(R.color.color_203e76));
            rlGameBack.setBackgroundColor(context.getResources().getColor(R.color.color_203e76));
        } else {
            topmenu.setBackgroundColor(context.getResources().getColor(R.color.new_app_text_color));
            rlGameBack.setBackgroundColor(context.getResources().getColor(R.color.new_app_text_color));
            pageUserIv.setImageResource(R.drawable.nav_600_back_icon_day);
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.color_ff));
            dv.setBackgroundColor(context.getResources().getColor(R.color.color_ecf1f5));
            page.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
    }

    /**
     * Read from the "ShowArticleImg" preference in initData, and true by default.
     */
    private boolean showArticlePic = true;

    /**
     * Shared by onPageSelected and the handler, so an auto step continues from the page the user
     * last swiped to.
     */
    private int bannerPosition = 0;//存储当前viewPager的位置
    /**
     * Ads of the latest successful reply; showData clears and refills it, and page clicks and
     * captions read it.
     */
    private List<AdBean> adItems = new ArrayList<>();

    /**
     * Volatile because the timer thread reads it while onDestroy writes it on another thread.
     */
    private volatile boolean threadRunning = true;

    /**
     * Set when a reply carries a null or empty game list; it stops the scroll trigger from asking
     * for more pages until a reply with rows clears it.
     */
    private boolean reachedEnd = false;

    /**
     * 初始化Banner
     *
     * @param img
     */
    private void initBanner(List<AdBean> img) {//开启线程用于不断刷新banner位置
        // Reached only for the first successful reply, because showData guards it with
        // bannerInitialized.
        setupIndicators(img); //示指器
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Down pauses the auto step and up or cancel resumes it. Any other action leaves canScroll
        // as it was.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                canScroll = false;
                break;
            case MotionEvent.ACTION_UP://抬起
            case MotionEvent.ACTION_CANCEL:
                canScroll = true;
                break;
        }
        // Returning false leaves the event unconsumed, so the pager still scrolls under the
        // finger.
        return false;
    }


    /**
     * 当前imageView状态监听
     *
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored so the next auto step continues from the page now shown.
        this.bannerPosition = position;
        if (titles != null) {
            // The looping position maps to a dot through the ad count of the first reply: with 4
            // dots, position 9 selects dot 1.
            int filePosition = position % indicators.length;
            int imageSize = indicators.length;
            // adItems is replaced on every reply but the dot count is not, so the caption is only
            // set when that ad exists.
            if (filePosition < adItems.size()) {
                textName.setText(adItems.get(filePosition).getTitle());
            }
            // Every dot is recoloured, so exactly one shows as selected after each page change.
            for (int i = 0; i < imageSize; i++) {
                if (i == filePosition) {
                    indicators[i].setImageResource(R.drawable.select_game);
                } else {
                    indicators[i].setImageResource(R.drawable.unslecet_game);
                }
            }
        }
    }

    /**
     * Registered for five actions in onCreateView, but only Change_Night_State changes anything
     * here; the other actions arrive and are ignored.
     */
    public class NightModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("Change_Night_State".equals(action)) {
                // Reads the preference again and does not use an intent extra, then repaints the
                // fixed views and rebinds every list row in the new mode.
                nightMode = preferences.getBoolean("isNight", false);
                applyTheme();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout attributes are not applied from
        // a container.
        rootView = inflater.inflate(R.layout.fragment_gamecenter, null);
        // The views must be bound before initData, which already uses listSrlv.
        ButterKnife.bind(this, rootView);
        // initData creates context, params and listPresenter, which setupListener and
        // requestGameList need, so this order must stay.
        initData();
        setupListener();
        applyTheme();
        // The first request goes out with page 0, so its reply replaces the list and sets up the
        // banner.
        requestGameList();

        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("new_msg_State");
        filter.addAction("Change_Login_State");
        filter.addAction("user_regist_success");
        filter.addAction("NEW_MSG_ACCEPT_STATE");
        // Uses LocalBroadcastManager, so only broadcasts sent through the same manager inside this
        // app reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what onCreateView set up: the receiver, the view bindings and the presenter link.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        ButterKnife.unbind(this);
        if (listPresenter != null) {
            listPresenter.detachView();
        }
        // Dropping queued step messages keeps the handler from moving the pager after unbind has
        // set it to null; the null check in handleMessage covers any step that arrives later.
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared before the interrupt, so the timer thread wakes from its sleep and
        // exits instead of sleeping again.
        threadRunning = false;
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public void showResult(Object data) {
        // Any reply here ends the pending request, so the scroll trigger can fire again.
        requesting = false;
        // The presenter's message is taken as a String and shown as a toast.
        String msg = (String) data;
        ToastUtils.showToastWithAppContext(msg);
        // The empty view appears only when the adapter has no rows at all, so a failed later page
        // keeps the current list on screen.
        if (adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        } else {
            nullView.setVisibility(View.GONE);
        }
        srlSwipe.setRefreshing(false);
    }

    @Override
    public void showData(Object data) {
        // Only a GameListBean is handled; any other data clears the pending flag and nothing more.
        requesting = false;
        if (data instanceof GameListBean) {
            GameListBean bean = (GameListBean) data;
            // The banner takes the ads of every reply, later pages included.
            holder.setData(bean.getAd());
            adItems.clear();
            adItems.addAll(bean.getAd());
            // The fragment's own list always appends, even on page 0, unlike the adapter's list.
            lists.addAll(bean.getList());
            // Post-increment gives addItems the page just loaded: the first reply passes 0, so the
            // adapter replaces its rows, and currentPage becomes 1 for the next request.
            adapter.addItems(bean.getList(), bean, currentPage++);
            // A missing or empty game list marks the end, which stops the scroll trigger.
            reachedEnd = bean.getList() == null || bean.getList().isEmpty();
            // The dots and timer are built once, from the ads of the first successful reply.
            if (!bannerInitialized) {
                initBanner(adItems);
                bannerInitialized = true;
            }
            // Stops the pull-to-refresh spinner whether or not a refresh started this request.
            srlSwipe.setRefreshing(false);
        }
    }

    /**
     * Holds the containers that bindHotList fills with feed cards; the constructor binds its three
     * fields from the item view.
     */
    public static class HotViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_hot_game)
        public LinearLayout llHotGame;
        @Bind(R.id.text_name)
        public TextView textName;
        @Bind(R.id.ll_channel)
        public LinearLayout llChannel;

        public HotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the list's first row, whose llChannel container bindChannelList fills with one
     * card per recommended game.
     */
    public static class ChanelViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_name)
        public TextView textName;
        @Bind(R.id.ll_channel)
        public LinearLayout llChannel;

        public ChanelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * List adapter for the game rows: row 0 is always the header and every other row is a game
     * card. As an inner class it reads the fragment's nightMode on every bind, so a
     * notifyDataSetChanged after a mode change repaints the rows in the new colours.
     */
    public class GameCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public String label;
        private Context context;
        /**
         * Rows shown by the list; after the first page, index 0 holds a blank bean that sits
         * behind the header.
         */
        private List<GameDetailBean> lists = new ArrayList<>();
        /**
         * Recommended games drawn as cards inside the header row; addItems replaces it only when
         * the reply carries both feeds and recommended games.
         */
        private List<RecommendedGamesBean> channelLists = new ArrayList<>();
        /**
         * Feed items drawn by bindHotList; replaced together with channelLists.
         */
        private List<FeedsBean> hotLists = new ArrayList<>();
        /**
         * View type ids; getItemViewType returns TYPE_CHANNEL for row 0 and TYPE_GAME for every
         * other row.
         */
        private final int TYPE_CHANNEL = 1;
        private final int TYPE_GAME = 2;
        private final int TYPE_FEED = 3;

        public GameCenterAdapter(Context context) {
            this.context = context;
        }

        //创建item
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view;
            // Any type other than TYPE_CHANNEL and TYPE_GAME falls through to a game row.
            switch (i) {
                case TYPE_CHANNEL:
                    view = inflateItem(R.layout.item_channel);//创建条目频道内容
                    return new ChanelViewHolder(view);
                case TYPE_GAME:
                    view = inflateItem(R.layout.list_gamecenter_item);//创建条目列表内容
                    return new GameCenterViewHolder(view);
                default:
                    break;
            }
            view = inflateItem(R.layout.list_gamecenter_item);//创建条目列表内容
            return new GameCenterViewHolder(view);
        }

        /**
         * 创建条目布局
         *
         * @param layoutRes
         * @return
         */
        private View inflateItem(int layoutRes) {
            // Inflated with no parent, so the row root's layout attributes from XML are not
            // applied.
            return View.inflate(context, layoutRes, null);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // onCreateViewHolder gives row 0 a ChanelViewHolder, so this branch runs only for the
            // header.
            if (viewHolder instanceof ChanelViewHolder) {//创建频道标签
                ChanelViewHolder viewHolder1 = (ChanelViewHolder) viewHolder;
                // With no recommended games, the header label and card strip are hidden but the
                // row itself stays.
                if (channelLists.size() <= 0) {
                    viewHolder1.textName.setVisibility(View.GONE);
                    viewHolder1.llChannel.setVisibility(View.GONE);
                } else {
                    viewHolder1.textName.setVisibility(View.VISIBLE);
                    viewHolder1.llChannel.setVisibility(View.VISIBLE);
                }
                if (nightMode) {
                    viewHolder1.textName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                } else {
                    viewHolder1.textName.setTextColor(context.getResources().getColor(R.color.color_4a));
                }
                //频道适配器
                bindChannelList(viewHolder1);
            } else {
                GameCenterViewHolder holder = (GameCenterViewHolder) viewHolder;
                // Game rows index the same list by position, so row i shows lists.get(i); index 0
                // holds the blank bean under the header.
                final GameDetailBean bean = lists.get(i);
                // Row 1 is the first real game after the placeholder, so the recommend label shows
                // only above it.
                if (i == 1) {//推荐游戏
                    holder.textRecommend.setVisibility(View.VISIBLE);
                } else {
                    holder.textRecommend.setVisibility(View.GONE);
                }
                if (nightMode) {
                    holder.textRecommend.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    holder.textName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    holder.textOrder.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    holder.textTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    holder.itemRl.setBackgroundResource(R.drawable.elevation_image_night);
                    holder.textOrderPeople.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    holder.textTitleVerse.setTextColor(context.getResources().getColor(R.color.night_title_color));
                } else {
                    holder.textRecommend.setTextColor(context.getResources().getColor(R.color.color_4a));
                    holder.textName.setTextColor(context.getResources().getColor(R.color.color_4a));
                    holder.textOrder.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                    holder.textTitle.setTextColor(context.getResources().getColor(R.color.color_88000));
                    holder.textOrderPeople.setTextColor(context.getResources().getColor(R.color.color_88000));
                    holder.textTitleVerse.setTextColor(context.getResources().getColor(R.color.color_4a));
                    holder.itemRl.setBackgroundResource(R.drawable.elevation_image);
                }
                // A point value of 0 hides the score and its star; any other value is shown
                // divided by 10.
                if (bean.getPoint() == 0) {
                    holder.textPoint.setVisibility(View.GONE);
                    holder.imageItemStart.setVisibility(View.GONE);
                } else {
                    holder.textPoint.setVisibility(View.VISIBLE);
                    holder.imageItemStart.setVisibility(View.VISIBLE);
                    float point = bean.getPoint();
                    // The point is held as a float before dividing, so 85 shows as "8.5" and not
                    // as an integer quotient.
                    holder.textPoint.setText("" + point / 10);
                }
                holder.textTitleVerse.setText("" + bean.getName());
                holder.textTitle.setText(bean.getRemark());
                // The attention count is follow plus subscribe, formatted by AppUtils and followed
                // by the localized suffix.
                holder.textOrderPeople.setText(AppUtils.formatCount(bean.getFollow() + bean.getSubscribe()) + getString(R.string.person_attention));
                GlideUtils.loadWithMode(holder.imageIv, bean.getBanner(), 5, nightMode, false);
                GlideUtils.loadRoundedPlaceholder(holder.setIconIv, bean.getIcon(), nightMode, true);
                //展示游戏列表详情
                holder.itemRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens GameDetailActivity with the bean's seed id, menu, id and banner
                        // url; the listener is set again on every bind and captures this bean, so
                        // a recycled row opens the game it now shows.
                        Intent intent = new Intent();
                        intent.setClass(context, GameDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("seedId", bean.getSeedId());
                        bundle.putString("menu", bean.getMenu());
                        bundle.putInt("id", bean.getId());
                        bundle.putString("url", bean.getBanner());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counts the blank header bean too: 3 games on the first page give 4 rows.
            return lists.size();
        }

        /**
         * 添加数据
         */
        public void addItems(List<GameDetailBean> dl, GameListBean gameListBean, int currentPage) {
            // A null list skips the row changes, but the feed and channel lists below are still
            // updated.
            if (null != dl && dl.size() >= 0) {
                // On the first page, earlier rows are dropped and a blank bean is inserted before
                // the first game to sit under the header. For example, 3 games give [blank, g0,
                // g1, g2] with size 4. An empty first page adds no placeholder.
                if (currentPage == 0) {//第一次拿取数据
                    lists.clear();
                    for (int i = 0; i < dl.size(); i++) {
                        if (i == 0) { //加入第一条为频道
                            GameDetailBean shopInfo = new GameDetailBean();
                            lists.add(shopInfo);
                            lists.add(dl.get(i));
                        } else {
                            lists.add(dl.get(i));
                        }
                    }
                } else {//翻页
                    // Later pages are appended after the existing rows with no placeholder.
                    lists.addAll(dl);
                }
                notifyDataSetChanged();
            }
            // Both lists are replaced together, and only when the reply carries both; otherwise
            // the previous header content stays.
            if (gameListBean.getFeeds() != null && gameListBean.getRecommendedGames() != null) {
                hotLists = gameListBean.getFeeds();
                channelLists = gameListBean.getRecommendedGames();
            }
            // Notifies again so header changes show even when the row list was null.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is typed as the header whatever bean sits there; when the first page was
            // empty there are no rows, so no header is built.
            if (position == 0) {
                return TYPE_CHANNEL;//第一个游戏展示为频道标签样式
            } else {
                return TYPE_GAME;
            }
        }

        public String getLabel() {
            return label;
        }

        /**
         * Holder for a game card row; the constructor finds its fourteen views in the item view
         * through ButterKnife.
         */
        public class GameCenterViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.set_icon_iv)
            public ImageView setIconIv;
            @Bind(R.id.text_name)
            public TextView textName;
            @Bind(R.id.text_order)
            public TextView textOrder;
            @Bind(R.id.image_iv)
            public ImageView imageIv;
            @Bind(R.id.text_title)
            public TextView textTitle;
            @Bind(R.id.item_rl)
            public RelativeLayout itemRl;
            @Bind(R.id.text_point_game)
            public TextView textPointGame;
            @Bind(R.id.rl_point)
            public RelativeLayout rlPoint;
            @Bind(R.id.image_point)
            public ImageView imagePoint;
            @Bind(R.id.text_title_verse)
            public TextView textTitleVerse;
            @Bind(R.id.text_point)
            public TextView textPoint;
            @Bind(R.id.text_order_people)
            public TextView textOrderPeople;
            @Bind(R.id.image_item_start)
            public ImageView imageItemStart;
            @Bind(R.id.text_recommend)
            public TextView textRecommend;


            public GameCenterViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * 频道适配器
         *
         * @param holder
         */
        private void bindChannelList(ChanelViewHolder holder) {
            // A null list leaves whatever cards the header already holds.
            if (channelLists == null) {
                return;
            }
            // Holders are recycled, so the old cards are removed before the strip is rebuilt from
            // channelLists.
            holder.llChannel.removeAllViews();//清理内部元素
            for (int i = 0; i < channelLists.size(); i++) {
                // Inflates one card per recommended game with no parent, then looks up its parts
                // by id inside that card.
                View recommend = View.inflate(context, R.layout.item_list_gameceter_order, null);
                TextView childName = recommend.findViewById(R.id.text_title);
                ImageView childIcon = recommend.findViewById(R.id.feed_img_iv);
                ImageView imageScore = recommend.findViewById(R.id.image_score);
                TextView textScore = recommend.findViewById(R.id.text_score);
                LinearLayout llParent = recommend.findViewById(R.id.ll_channel);
                if (nightMode) {
                    llParent.setBackgroundResource(R.drawable.elevation_image_night);
                    childName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                } else {
                    childName.setTextColor(context.getResources().getColor(R.color.color_4a));
                    llParent.setBackgroundResource(R.drawable.elevation_image);
                }
                // A final copy of the index is captured so each card's click opens its own game.
                final int finalI = i;
                llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The game is read from channelLists when the card is clicked, not when it
                        // was built, so the click uses the list held at that moment.
                        Intent intent = new Intent();
                        intent.setClass(context, GameDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("seedId", channelLists.get(finalI).getSeedId());
                        bundle.putString("menu", channelLists.get(finalI).getMenu());
                        bundle.putInt("id", channelLists.get(finalI).getId());
                        bundle.putString("url", channelLists.get(finalI).getBanner());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                // Cast to float before dividing, so a point of 85 shows as "8.5".
                textScore.setText("" + (float) channelLists.get(i).getPoint() / 10);
                GlideUtils.loadWithMode(childIcon, channelLists.get(i).getBanner(), 5, nightMode, false);
                childName.setText(channelLists.get(i).getName());
                //设置其中属性
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margin is set on the same params object after setLayoutParams, so the card
                // still gets a 15-pixel left margin when it is added.
                recommend.setLayoutParams(lp);
                lp.setMargins(15, 0, 0, 0);
                // Each card is tagged with its index in channelLists.
                recommend.setTag(i);
                holder.llChannel.addView(recommend);
                //循环将子item加入到父容器中
            }
        }

        /**
         * 热门适配器
         *
         * @param holder
         */
        private void bindHotList(HotViewHolder holder, int currentPage) {
            // Same rebuild pattern as bindChannelList, for feed article cards in the holder's
            // llChannel container; old cards are removed first because holders are recycled.
            holder.llChannel.removeAllViews();//清空内容视图
            for (int i = 0; i < hotLists.size(); i++) {
                View recommend = View.inflate(context, R.layout.list_item_gamecenter_hot, null);
                TextView childName = recommend.findViewById(R.id.text_hot_title);
                ImageView childIcon = recommend.findViewById(R.id.imag_hot_iv);
                childName.setText(hotLists.get(i).getFeed().getDescription());
                TextView textTitle = recommend.findViewById(R.id.text_hot_title);
                TextView textType = recommend.findViewById(R.id.text_type);
                TextView commentNum = recommend.findViewById(R.id.comment_num);
                LinearLayout parentView = recommend.findViewById(R.id.ll_hot);
                //设置控件pic颜色
                if (nightMode) {
                    childName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    textTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    textType.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    commentNum.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    parentView.setBackgroundResource(R.drawable.elevation_image_night);
                } else {
                    childName.setTextColor(context.getResources().getColor(R.color.color_88000));
                    textTitle.setTextColor(context.getResources().getColor(R.color.color_4a));
                    textType.setTextColor(context.getResources().getColor(R.color.color_88000));
                    commentNum.setTextColor(context.getResources().getColor(R.color.color_88000));
                    parentView.setBackgroundResource(R.drawable.elevation_image);
                }
                textTitle.setText(hotLists.get(i).getFeed().getTitle());
                textType.setText("" + hotLists.get(i).getFeed().getAuthor());
                commentNum.setText(String.valueOf(hotLists.get(i).getFeed().getReply()));
                final int finalI = i;
                // Clicking opens the feed's article by its source id, passing "game" and the page
                // number given to this method, which the lambda captures when the card is built.
                parentView.setOnClickListener(v -> {
                    LinkRouter.openArticleBySeed(context, String.valueOf(hotLists.get(finalI).getFeed().getSourceID()), 1, 2, "game", currentPage);
                });


                GlideUtils.loadWithMode(childIcon, hotLists.get(i).getFeed().getIcon(), 5, nightMode, false);
                //设置其中属性
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                recommend.setLayoutParams(lp);
                lp.setMargins(15, 0, 0, 0);
                recommend.setTag(i);
                holder.llChannel.addView(recommend);
                //循环将子childview加入到父容器中

            }
        }
    }

}
