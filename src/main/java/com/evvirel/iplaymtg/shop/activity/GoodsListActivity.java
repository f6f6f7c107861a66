/*
 * Shows a paged list of shop goods for one module. Pages are fetched through UserPresenter, and
 * the results come back through the DataErrorView callbacks showData and showError. onCreate reads
 * prefs and intent extras into requestParams, builds the views and sends the first request.
 * Pull-to-refresh resets the page to 0 and load-more resends the current params, while isLoading
 * blocks overlapping requests until a callback clears it. A local broadcast receiver keeps isLogin
 * current, and isLogin decides whether the cart and order buttons open their screens or the login
 * flow.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.shop.adapter.ShopModuleItemAdapter;
import com.evvirel.iplaymtg.shop.bean.GoodsBean;
import com.evvirel.iplaymtg.shop.bean.MyAd;
import com.evvirel.iplaymtg.shop.bean.ShopListBean;
import com.evvirel.iplaymtg.shop.bean.ShopModuleJsonBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener, DataErrorView {
    private Context context;
    public UserPresenter presenter;
    private SharedPreferences prefs;
    private boolean isLogin = false;
    private boolean isNight;
    private int screen_width;
    private int module;
    private String title;
    private RelativeLayout titleBar;
    public TextView titleCenterText;
    private View titleDivider;
    public ImageView titleCancelBtn;
    private ImageView cartBtn;
    private ImageView orderBtn;
    private RecyclerView recyclerView;
    private View headerView;

    private int pageOffset = 0;
    private int pageSize = 12;
    /**
     * Query sent with every fetch. module2 and system are set once in initData, and page is
     * rewritten by onRefresh and after each successful response.
     */
    private Map<String, String> requestParams = new HashMap<>();
    /**
     * Next page to request. It starts at 0, onRefresh resets it, and showData increments it only
     * on a successful response.
     */
    private int page = 0;
    private List<GoodsBean> allGoods;
    public ShopListBean shopList;
    private ShopModuleJsonBean response;
    /**
     * List handed to the adapter, mixing MyAd holders for top ads with goods entries, so it has a
     * raw type.
     */
    private List dataList = new ArrayList<>();
    private ShopModuleItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    /**
     * True until the first response of a fetch arrives. While it is true, addData clears dataList
     * and showData scrolls back to the top. onRefresh sets it again, and both showData and
     * showError clear it.
     */
    private boolean isFirstPage = true;
    private boolean isRefreshed = false;
    private Dialog loadingDialog;
    public CircleImageView redPoint;
    private RelativeLayout goodsBtnRl;
    private ImageView goodsDetailsCancel;
    private ImageView shoppingCartBtn;
    private ImageView shareBtn;

    //search view
    private View headerSearchView;
    private RelativeLayout searchRl;
    private LinearLayout searchLl;
    private ImageView searchIcon;
    private TextView searchText;
    private RelativeLayout headerRl;
    private ImageView headerImage;
    private TextView headerTitle;
    private List<GoodsBean> goodsList;
    private MyAd topAd;

    //刷新控件
    private RefreshManager refreshManager;
    public LocalDataStore dataManager;
    private LoginStateReceiver loginStateReceiver;

    /**
     * Keeps refresh and load-more from overlapping. It is set when one of them sends a request and
     * cleared in showData and showError. The request sent from onCreate does not set it.
     */
    private boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list_layout);
        context = this;
        screen_width = ScreenUtils.getWindowWidth(this);
        initData();
        initViews();
        // This first fetch goes out before any page key is put into requestParams. isFirstPage is
        // already true, so its result replaces the list.
        presenter.submitShopParams(requestParams);
        // applyTheme uses views found in initViews, so it must run after initViews.
        applyTheme();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    private void initData() {
        dataManager = LocalDataStore.getInstance();
        dataManager.openDatabase();
        this.prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isLogin = prefs.getBoolean("user_login_state", false);
        isNight = prefs.getBoolean("isNight", false);
        // getExtras() must not be null here, so the launching intent has to carry a bundle. module
        // defaults to 1 and title defaults to the hot goods string.
        module = getIntent().getExtras().getInt("module", 1);
        title = getIntent().getExtras().getString("title", getString(R.string.hot_goods));
        requestParams.put("module2", module + "");
        requestParams.put("system", "android");
        presenter = new UserPresenter(this, context);
        this.loginStateReceiver = new LoginStateReceiver();
        IntentFilter intentFilter_login = new IntentFilter();
        intentFilter_login.addAction("Change_Night_State");
        intentFilter_login.addAction("NEW_MSG_ACCEPT_STATE");
        intentFilter_login.addAction("user_regist_success");
        intentFilter_login.addAction("attention_channel");
        intentFilter_login.addAction("Change_Login_State");
        // The filter covers five actions, but LoginStateReceiver reacts to only two of them.
        // onDestroy unregisters this receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(this.loginStateReceiver, intentFilter_login);
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar_rl);
        titleCenterText = findViewById(R.id.title_center_btn);
        titleCenterText.setText(title);
        titleDivider = findViewById(R.id.dv1);
        redPoint = findViewById(R.id.red_point);

        titleCancelBtn = findViewById(R.id.title_left_btn_cancel);
        goodsBtnRl = findViewById(R.id.good_btn_rl);

        goodsDetailsCancel = findViewById(R.id.goods_details_cancel_show);
        shareBtn = findViewById(R.id.share_show);
        shoppingCartBtn = findViewById(R.id.shopping_cart_btn_show);

        titleCancelBtn.setOnClickListener(this);
        headerView = LayoutInflater.from(context).inflate(R.layout.listview_header_layout, null);
        headerRl = headerView.findViewById(R.id.listview_header_view_rl);
        headerImage = headerView.findViewById(R.id.list_header_view_iv);
        headerTitle = headerView.findViewById(R.id.list_header_view_title);
        recyclerView = findViewById(R.id.articleList);
        headerSearchView = LayoutInflater.from(context).inflate(R.layout.article_head_search_view, null);
        headerRl = headerView.findViewById(R.id.listview_header_view_rl);
        headerImage = headerView.findViewById(R.id.list_header_view_iv);
        headerTitle = headerView.findViewById(R.id.list_header_view_title);
        searchRl = headerSearchView.findViewById(R.id.search_rl);
        searchLl = headerSearchView.findViewById(R.id.search_ll);
        searchLl.setOnClickListener(this);
        searchIcon = headerSearchView.findViewById(R.id.iv);
        searchText = headerSearchView.findViewById(R.id.textView1);

        // goodsList is still null at this point, so bindHeader hides the header row.
        bindHeader();
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.loading));
        cartBtn = findViewById(R.id.shopping_cart_btn);
        orderBtn = findViewById(R.id.button_more_columns);
        cartBtn.setVisibility(View.VISIBLE);
        orderBtn.setVisibility(View.VISIBLE);
        cartBtn.setOnClickListener(v -> onCartClick(v));
        orderBtn.setOnClickListener(v -> onOrderClick(v));
        //刷新控件
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.shop_swipe_rl);
        refreshManager = new RefreshManager(refreshLayout);
        // Refresh restarts from page 0. Load-more reuses whatever page the last successful
        // showData stored in requestParams.
        refreshManager.setRefreshAndLoadMore(smartRefreshLayout -> onRefresh(smartRefreshLayout), smartRefreshLayout -> onLoadMore(smartRefreshLayout));
        adapter = new ShopModuleItemAdapter(context, presenter, prefs, isNight, Glide.with(this));
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        titleDivider.setAlpha(0f);
    }

    /**
     * Both toolbar buttons branch on isLogin, which the receiver refreshes after login broadcasts.
     * A logged-out user is sent to the default login screen instead.
     */
    private void onCartClick(View v) {
        if (isLogin) {
            Intent intent = new Intent();
            intent.setClass(context, CartActivity.class);
            startActivity(intent);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    private void onOrderClick(View v) {
        if (isLogin) {
            Intent intent = new Intent();
            intent.setClass(context, OrdersActivity.class);
            startActivity(intent);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }




    /**
     * Ignored while a request is outstanding. Example: after three loads page is 3. Refresh sets
     * it to 0 and sends page=0. On success, showData clears dataList because isFirstPage is true,
     * then moves page to 1.
     */
    private void onRefresh(SmartRefreshLayout refreshLayout) {
        if (!isLoading) {
            page = 0;
            requestParams.put("page", page + "");
            presenter.submitShopParams(requestParams);
            isLoading = true;
            isFirstPage = true;
        }
    }

    /**
     * Sends the page that showData last stored. A failed response does not advance it, so the next
     * load-more asks for the same page again.
     */
    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        if (!isLoading) {
            presenter.submitShopParams(requestParams);
            isLoading = true;
        }
    }

    /**
     * Night mode recolours the background, title, search box, search text and icons. Day mode sets
     * only the icons, the white background, the header title colour and the search background, and
     * leaves the other views as the layout set them.
     */
    private void applyTheme() {
        RelativeLayout goodsListLl = findViewById(R.id.article_list_act);
        if (isNight) {
            goodsListLl.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            titleCancelBtn.setImageResource(R.mipmap.back_night_icon);
            searchLl.setBackgroundResource(R.drawable.black_bg_1);
            titleCenterText.setTextColor(ContextCompat.getColor(context, R.color.night_first_title_color));
            searchText.setTextColor(ContextCompat.getColor(context, R.color.new_app_back_color));
            cartBtn.setImageResource(R.mipmap.shop_cart_icon_n);
            orderBtn.setImageResource(R.mipmap.shop_order_icon_n);
            searchIcon.setImageResource(R.drawable.new_neight_search);
        } else {
            cartBtn.setImageResource(R.mipmap.shop_cart_icon);
            orderBtn.setImageResource(R.mipmap.shop_order_icon);
            goodsListLl.setBackgroundColor(context.getResources().getColor(R.color.white));
            headerTitle.setTextColor(Color.rgb(238, 238, 238));
            searchLl.setBackgroundResource(R.drawable.while_bg_1);
        }
    }

    /**
     * Appends one response to list, clearing it first on a first page. Any response with a
     * non-empty ad1 adds a new MyAd holder ahead of its goods, so a later page with ads puts
     * another holder after the earlier goods.
     */
    private void addData(ShopModuleJsonBean response, List list) {
        if (isFirstPage) {
            list.clear();
        }
        if (response.getAd1() != null && response.getAd1().size() > 0) {
            topAd = new MyAd();
            topAd.setTopAd(response.getAd1());
            list.add(topAd);
        }
        if (response.getList() != null && response.getList().size() > 0) {
            list.addAll(response.getList());
        }

    }

    /**
     * Only ShopModuleJsonBean payloads are handled, and any other object is ignored.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof ShopModuleJsonBean) {
            response = (ShopModuleJsonBean) data;
            if (response.isSuccess()) {
                addData(response, dataList);
                // Example: the page 0 response succeeds, page becomes 1, and page=1 is stored for
                // the next load-more.
                page = page + 1;
                requestParams.put("page", page + "");
                if (isFirstPage) {
                    // When the first page has no top-ad banner, the list gets 6dp of top padding
                    // instead.
                    if (response.getAd1() == null || response.getAd1().size() == 0)
                        recyclerView.setPadding(0, ScreenUtils.dp2px(context, 6.0F), 0, 0);
                }
                if (adapter != null) {
                    // The adapter receives the whole accumulated list each time, not just the new
                    // page.
                    adapter.setItems(dataList);
                    if (isFirstPage) {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }
                isLoading = false;
            } else {
                ToastUtils.showToastMessage(context, response.getMsg());
                isLoading = false;
            }
            // Cleared after success or failure alike, so the next load-more appends instead of
            // replacing.
            if (isFirstPage) {
                isFirstPage = false;
            }
            if (refreshManager != null) {
                // Stops whichever of the refresh and load-more indicators is running.
                refreshManager.finishRefreshAndLoad();
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Same tail as showData: it unlocks fetching and leaves page unchanged, so the next
        // load-more asks for the same page.
        isLoading = false;
        if (isFirstPage) {
            isFirstPage = false;
        }
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn_cancel:
                finish();
                break;
            // Opens search for the same module by passing the module extra.
            case R.id.search_ll:
                Intent intent = new Intent();
                intent.setClass(context, SearchGoodsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("module", module);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Maps scroll offset to a fade-in alpha over distance screen_width*4/7, using integer
     * division. Example: width 1080 gives distance 617. Top 300 gives about 0.486, and top 617 or
     * more gives 1.
     */
    public float getShowAlpha(int top) {
        float alpha;
        int distance = screen_width * 4 / 7;
        if (top == 0) {
            alpha = 0;
        } else if (top < distance) {
            alpha = (float) (top * (1.0 / distance));
        } else {
            alpha = 1;
        }
        return alpha;
    }


    /**
     * Complement of getShowAlpha over the same distance. Example: width 1080 and top 300 give
     * about 0.514, and top 0 gives 1.
     */
    public float getHideAlpha(int top) {
        float alpha;
        int distance = screen_width * 4 / 7;
        if (top == 0) {
            alpha = 1;
        } else if (top < distance) {
            alpha = (float) (1.0 - top * (1.0 / distance));
        } else {
            alpha = 0;
        }
        return alpha;
    }

    /**
     * Shows the first goods entry as a header image whose height equals the fade distance used by
     * the alpha methods. Tapping the header opens ShopDetailActivity with that GoodsBean
     * serialized under the key Goods.
     */
    public void bindHeader() {
        if (goodsList == null || goodsList.isEmpty()) {
            headerRl.setVisibility(View.GONE);
            return;
        }
        headerRl.setVisibility(View.VISIBLE);
        GoodsBean goods = goodsList.get(0);
        headerTitle.setText(goods.getTitle());
        GlideUtils.loadArticleIcon(headerImage, goods.getIcon(), true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                screen_width * 4 / 7
        );
        headerImage.setLayoutParams(lp);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivityContext(GoodsListActivity.this), ShopDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Goods", goods);
                intent.putExtras(bundle);
                getActivityContext(GoodsListActivity.this).startActivity(intent);
            }
        });
    }

    /**
     * These static accessors let the inner receiver and the header click listener reach the
     * activity's private context, prefs and login flag. setLoginState returns the value it stored.
     */
    public static Context getActivityContext(GoodsListActivity activity) {
        return activity.context;
    }

    public static SharedPreferences getPrefs(GoodsListActivity activity) {
        return activity.prefs;
    }

    public static boolean setLoginState(GoodsListActivity activity, boolean islogin) {
        activity.isLogin = islogin;
        return islogin;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initData. It uses the same activity context, so it
        // reaches the same LocalBroadcastManager instance.
        super.onDestroy();
        if (this.loginStateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginStateReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the cart icon is set back to the themed one. The red point follows the
        // isCarPointShow pref, read fresh so that changes made on other screens show up.
        cartBtn.setImageResource(isNight ? R.mipmap.shop_cart_icon_n : R.mipmap.shop_cart_icon);
        redPoint.setVisibility(prefs.getBoolean("isCarPointShow", false)
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onResume runs after onStart and sets the cart icon again, so the themed icon ends up
        // showing. The red point then carries the cart marker state.
        if (prefs.getBoolean("isCarPointShow", false)) {
            if (isNight) {
                cartBtn.setImageResource(R.drawable.nav_shopping_mark);
            } else {
                cartBtn.setImageResource(R.drawable.nav_shopping_mark_s);
            }
        } else {
            cartBtn.setImageResource(R.drawable.nav_shoppingcar);
            // applyTheme also swaps the cart icon for its themed version.
            applyTheme();
        }
    }

    /**
     * Handles only the registration-success and login-change actions. On either one it re-reads
     * the token and login flag from prefs, so the cart and order buttons see the new state.
     */
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                token = getPrefs(GoodsListActivity.this).getString("Token", "");
                setLoginState(GoodsListActivity.this, getPrefs(GoodsListActivity.this).getBoolean("user_login_state", false));
            }
        }
    }
}
