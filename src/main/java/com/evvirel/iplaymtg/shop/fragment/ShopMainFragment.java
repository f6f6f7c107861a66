/*
 * Shows the shop home list and keeps it in step with login, theme and cart state. onCreateView
 * runs initData, then initViews, then loadCachedData, because the views and adapter need the
 * prefs, night flag, isMain and presenter set up first. Pages are requested through UserPresenter
 * with the shared requestParams map. showData or showError turns each ShopMainJsonBean into list
 * rows via appendItems and hands them to the adapter. pageIndex, isFirstPage, isRequesting and
 * needsReload coordinate refresh, load-more and the fallback to the cached shop.ps file, while
 * local broadcasts and event-bus events update theme, cart dot and user fields.
 */
package com.evvirel.iplaymtg.shop.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.RefreshTokenBean;
import com.evvirel.iplaymtg.shop.activity.CartActivity;
import com.evvirel.iplaymtg.shop.activity.OrdersActivity;
import com.evvirel.iplaymtg.shop.activity.SearchGoodsListActivity;
import com.evvirel.iplaymtg.shop.adapter.ShopMainItemAdapter;
import com.evvirel.iplaymtg.shop.bean.GoodModuleBean;
import com.evvirel.iplaymtg.shop.bean.ShopListBean;
import com.evvirel.iplaymtg.shop.bean.ShopMainJsonBean;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.google.gson.Gson;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.radio.floating.FloatWindow;
import app.util3.EmptyUtils;
import app.util3.NetworkUtils;
import app.util3.StatusBarHelper;
import app.util3.ScreenUtils;
import app.util3.FileStorage;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.UserManager;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.jetbrains.annotations.NotNull;

/**
 * Implements DataErrorView so the UserPresenter built in initData can take this fragment; showData
 * and showError below are the callbacks that consume request outcomes.
 */
public class ShopMainFragment extends BaseFragment implements DataErrorView {


    private RelativeLayout menuParentLayoutTop;
    private RelativeLayout menuParentLayout;
    private TextView shopTitle;
    private TextView shopSubtitle;
    private ImageView leftMenuButton;
    private CircleImageView leftAvatar;

    private ImageView searchLeftImage;
    private ImageView menuBgImage;
    private CircleImageView leftDetailsAvatar;
    private ImageView menuBgDetailsImage;
    private ImageView goodsDetailsCancel;
    private RelativeLayout goodBtnParent;
    private CircleImageView redPoint;
    private ImageView moreColumnsButton;
    private ImageView cartShowButton;
    private ImageView shareButton;
    private View dividerView;

    /**
     * Read from the "isMain" argument; when true, the avatar and frame images are shown, the back
     * button is hidden, and adjustTopLayout returns early on API 28 and above.
     */
    private boolean isMain;
    private ArrayList<GoodModuleBean> goodModules = new ArrayList<GoodModuleBean>();
    private List<ShopListBean> listItems = new ArrayList<>();
    private RecyclerView goodsRecycler;
    private RefreshManager refreshManager;
    private ShopMainItemAdapter itemAdapter;
    private LinearLayoutManager layoutManager;
    private int lastScrollPosition = -1;
    private UserPresenter presenter;
    /**
     * Height in pixels of the first visible row, measured on the first scroll that finds a child;
     * it is the scroll distance past which the search bar fades in.
     */
    private int childHeight = 0;
    /**
     * One map reused for every shop request; "page" is rewritten after each non-empty page so the
     * next load-more asks for the following page.
     */
    private Map<String, String> requestParams = new HashMap<>();
    private boolean isLoading = false;
    /**
     * True while the search title bar is faded in; the scroll listener flips it so each fade runs
     * once per crossing of the threshold.
     */
    private boolean buttonsHidden = false;
    private RelativeLayout menuLayout;
    private int deviceWidth;
    private RelativeLayout searchTitleLayout;
    /**
     * Set when a request is sent and cleared in showData or showError; while true, pull-to-refresh
     * and load-more are ignored.
     */
    private boolean isRequesting = false;
    /**
     * Starts at 0 and is advanced only after a successful non-empty page or a cache read from
     * loadCachedData.
     */
    private int pageIndex;
    private ImageView cartButton;
    /**
     * While true, appendItems clears the list and the adapter gets a full replace; it turns false
     * after the first result or error.
     */
    private boolean isFirstPage = true;
    private Context context;
    private View statusView;
    private boolean isNight;
    private String token;
    private SmartRefreshLayout refreshLayout;
    private SharedPreferences prefs;
    private boolean loggedIn = false;
    private String userIcon;
    private String badge;
    private EventBus rxBus;
    private View rootView;
    private ShopMainJsonBean shopData;
    private String shopJson;
    /**
     * Scratch slot for the module being placed into a row in appendItems; placeholders with id 0
     * pass through it too.
     */
    private ShopMainJsonBean.ModulesBean currentModule;
    /**
     * Sum of every dy seen by the scroll listener, reset to 0 whenever the list is jumped back to
     * the top.
     */
    private int scrollY = 0;
    /**
     * True at creation and after each pull-to-refresh, and false after the next result or error.
     * It limits cache writes and cache fallback to the first response of each load.
     */
    private boolean needsReload = true;
    /**
     * Changed only by the PermissionGen callbacks for request code 200; it stays false until one
     * of them runs, so caching and fallback are off until then.
     */
    private boolean hasStoragePermission = false;
    private ShopMainStateReceiver stateReceiver;


    /**
     * Loads user state from the "iplaymtg" shared preferences. If getContext() returns null, prefs
     * stays null, which refreshCartIcon checks for. Until a page arrives, the "page" parameter is
     * pageIndex, 0 at first.
     */
    private void initData() {
        context = getContext();
        if (context != null) {
            prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            isNight = prefs.getBoolean("isNight", false);
            token = prefs.getString("Token", "");
            loggedIn = prefs.getBoolean("user_login_state", false);
            userIcon = prefs.getString("userIcon", "");
            badge = prefs.getString("badge", "");
        }

        goodModules = new ArrayList<GoodModuleBean>();
        isMain = getArguments() != null && getArguments().getBoolean("isMain");
        // Sent unchanged on every request, together with "page".
        requestParams.put("version", "926");
        requestParams.put("system", "android");
        requestParams.put("page", pageIndex + "");
        deviceWidth = AppUtils.getScreenWidth(getActivity());
        // The presenter is given this fragment as its view, so request outcomes come back through
        // showData and showError.
        presenter = new UserPresenter(this, context);


    }

    /**
     * Needs rootView inflated and initData already run, because the adapter is built from context,
     * presenter, prefs and isNight.
     */
    @SuppressLint("CheckResult")
    private void initViews() {
        statusView = rootView.findViewById(R.id.statusView);
        menuParentLayoutTop = (RelativeLayout) rootView.findViewById(R.id.menuParentRlay);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        menuLayout = (RelativeLayout) rootView.findViewById(R.id.menu);
        redPoint = (CircleImageView) rootView.findViewById(R.id.red_point);
        shopTitle = (TextView) rootView.findViewById(R.id.shop_title);
        shopSubtitle = (TextView) rootView.findViewById(R.id.shop_title_tv);
        searchTitleLayout = (RelativeLayout) rootView.findViewById(R.id.sreach_title_bg);
        goodsRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        leftMenuButton = (ImageView) rootView.findViewById(R.id.leftMenuButton_iv);
        cartButton = (ImageView) rootView.findViewById(R.id.shopping_cart_btn);
        searchLeftImage = (ImageView) rootView.findViewById(R.id.sreah_left_img);
        moreColumnsButton = (ImageView) rootView.findViewById(R.id.button_more_columns);
        goodsDetailsCancel = (ImageView) rootView.findViewById(R.id.goods_details_cancel_show);
        cartShowButton = (ImageView) rootView.findViewById(R.id.shopping_cart_btn_show);
        shareButton = (ImageView) rootView.findViewById(R.id.share_show);
        menuBgImage = (ImageView) rootView.findViewById(R.id.menuBgIv);
        leftAvatar = rootView.findViewById(R.id.left_img);
        leftDetailsAvatar = rootView.findViewById(R.id.leftDetailsIv);
        menuBgDetailsImage = (ImageView) rootView.findViewById(R.id.menuBgDetailsIv);
        menuParentLayout = (RelativeLayout) rootView.findViewById(R.id.menuParentRlay);
        goodBtnParent = (RelativeLayout) rootView.findViewById(R.id.good_btn_rl_parent);
        dividerView = rootView.findViewById(R.id.dv1);
        if (isMain) {
            //显示菜单
            menuBgImage.setVisibility(View.VISIBLE);
            leftAvatar.setVisibility(View.VISIBLE);
            menuBgDetailsImage.setVisibility(View.VISIBLE);
            leftDetailsAvatar.setVisibility(View.VISIBLE);
            //隐藏按钮
            leftMenuButton.setVisibility(View.GONE);
            goodsDetailsCancel.setVisibility(View.GONE);
        }

        // Pushes the top menu bar below the status bar by setting its top margin to the status bar
        // height.
        if (null != menuParentLayoutTop) {
            RelativeLayout.LayoutParams paramsTop = (RelativeLayout.LayoutParams) menuParentLayoutTop.getLayoutParams();
            paramsTop.topMargin = StatusBarHelper.Companion.getStatusBarHeight(getActivity());
            menuParentLayoutTop.setLayoutParams(paramsTop);
        }


        searchTitleLayout.setOnClickListener(view -> {
            openSearch(view);
        });
        leftMenuButton.setOnClickListener(view -> {
            onBackClick(view);
        });
        cartButton.setOnClickListener(view -> {
            openCart(view);
        });

        moreColumnsButton.setOnClickListener(view -> {
            openOrders(view);
        });

        refreshManager = new RefreshManager(refreshLayout);
        layoutManager = new LinearLayoutManager(context);
        itemAdapter = new ShopMainItemAdapter(context, presenter, prefs, isNight, Glide.with(this));
        goodsRecycler.setLayoutManager(layoutManager);
        goodsRecycler.setAdapter(itemAdapter);
        // The search bar starts transparent, and below it is also set GONE and unclickable;
        // fadeInView makes it visible and clickable again.
        searchTitleLayout.setAlpha(0);


        // Fades the search bar in once the accumulated scroll passes the first row's height. With
        // childHeight 300, scrolls of 120 and 200 give scrollY 320, which is over 300, so it fades
        // in; scrolling back 70 gives 250 and it fades out.
        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // Measured once. If no child exists yet, childHeight stays 0, so any positive
                // scroll counts as past the first row until a child is measured.
                if (childHeight == 0) {
                    View view = layoutManager.getChildAt(0);
                    childHeight = view != null ? view.getHeight() : childHeight;
                }


                if (scrollY < 0 || scrollY > childHeight) {
                    // 滚过第一项后显示搜索栏
                    if (!buttonsHidden) {
                        buttonsHidden = true;
                        fadeInView(searchTitleLayout);
                    }
                } else {
                    if (buttonsHidden) {
                        buttonsHidden = false;
                        fadeOutView(searchTitleLayout);
                    }

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });


        // Pull-to-refresh goes to onRefreshLoad and reaching the end goes to onLoadMore; both
        // share the isRequesting guard.
        refreshManager.setRefreshAndLoadMore(this::onRefreshLoad, this::onLoadMore);

        searchTitleLayout.setVisibility(View.GONE);
        searchTitleLayout.setClickable(false);


    }

    private void openSearch(View view) {
        Intent intent = new Intent(context, SearchGoodsListActivity.class);
        startActivity(intent);
    }

    private void onBackClick(View view) {
        if (null != getActivity()) {
            getActivity().finish();
        }

    }

    /**
     * Opens the cart only when checkLogin passes, which opens the login screen otherwise. The open
     * time is stored under "cartLastShowTime" in whole seconds.
     */
    private void openCart(View view) {
        if (checkLogin()) {
            Intent intent = new Intent();
            intent.setClass(context, CartActivity.class);
            // The floating window is hidden before leaving; onResume calls
            // FloatWindow.showIfPlaying when the fragment comes back.
            FloatWindow.hide();
            startActivity(intent);
            prefs.edit().putLong("cartLastShowTime", System.currentTimeMillis() / 1000).apply();
        }

    }

    /**
     * Same login gate and floating-window handling as openCart, but without recording a timestamp.
     */
    private void openOrders(View view) {
        if (checkLogin()) {
            Intent intent = new Intent();
            intent.setClass(context, OrdersActivity.class);
            FloatWindow.hide();
            startActivity(intent);
        }

    }


    /**
     * Restarts from page 0 and sets isFirstPage so the next result clears and rebuilds the list.
     * needsReload is set again so that result may refresh the cache file or fall back to it.
     */
    private void onRefreshLoad(SmartRefreshLayout refreshLayout) {
        if (!isRequesting) {
            pageIndex = 0;
            requestParams.put("page", pageIndex + "");
            presenter.submitShopOrder(requestParams);
            isFirstPage = true;
            isRequesting = true;
            needsReload = true;
        }

    }

    /**
     * Sends requestParams as they are; "page" was already advanced by the last successful
     * showData, so this asks for the following page.
     */
    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        if (!isRequesting) {
            presenter.submitShopOrder(requestParams);
            isRequesting = true;
        }
    }

    /**
     * A RefreshTokenBean replaces the stored token. A UPDATE_LOCAL_USER_INFO HandleEvent re-reads
     * icon and badge from prefs; it only refreshes the fields and does not redraw any view.
     */
    private void onEvent(Object o) throws Throwable {
        if (o instanceof RefreshTokenBean) {
            token = ((RefreshTokenBean) o).token;
        } else if (o instanceof HandleEvent) {
            if (((HandleEvent) o).getEventType() == HandleEvent.EventType.UPDATE_LOCAL_USER_INFO) {
                userIcon = prefs.getString("userIcon", "");
                badge = prefs.getString("badge", "");
            }
        }
    }

    /**
     * rxBus must be assigned before subscribeEvent, which subscribes through it; every event type
     * is routed to onEvent.
     */
    private void registerRxBus() {
        rxBus = EventBus.getInstance();
        subscribeEvent(Object.class, o -> onEvent(o));
    }


    /**
     * Alpha is forced to 0 first so the 500 ms linear fade always starts from transparent.
     * Clickability is enabled on searchTitleLayout, whichever view is passed in.
     */
    private void fadeInView(View view) {
        view.setAlpha(0f);
        if (!view.isShown()) {
            view.setVisibility(View.VISIBLE);
        }
        AnimatorSet set = new AnimatorSet();

        // 透明度渐变
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(500);
        set.play(alphaAnimator);
        set.start();
        searchTitleLayout.setClickable(true);
    }

    /**
     * Fades to transparent over 500 ms but leaves the view VISIBLE; turning off clicks keeps the
     * invisible bar from taking taps.
     */
    private void fadeOutView(View view) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(500);
        set.play(alphaAnimator);
        set.start();
        searchTitleLayout.setClickable(false);
    }

    /**
     * 调整顶部布局
     */
    private void adjustTopLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isMain && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                return;
            }
            int statusBarHeight = StatusBarHelper.Companion.getStatusBarHeight(getActivity());
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (statusBarHeight == 0) statusBarHeight = ScreenUtils.dp2px(this.context, 25);
            params2.height = ScreenUtils.dp2px(this.context, 48) + statusBarHeight;
            goodBtnParent.setLayoutParams(params2);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The menu sits 16dp from the top on the main screen and 10dp otherwise; goodBtnParent
            // also gets 2dp of top padding.
            params3.topMargin = isMain ? ScreenUtils.dp2px(this.context, 16.0f) : ScreenUtils.dp2px(this.context, 10.0f);
            menuLayout.setLayoutParams(params3);
            goodBtnParent.setPadding(0, ScreenUtils.dp2px(this.context, 2.0f), 0, 0);
        }
    }

    /**
     * 刷新购物车图标和红点
     */
    private void refreshCartIcon() {
        if (null == prefs) return;
        if (isNight) {
            cartButton.setImageResource(R.mipmap.shop_cart_icon_n);
        } else {
            cartButton.setImageResource(R.mipmap.shop_cart_icon);
        }
        redPoint.setVisibility(prefs.getBoolean("isCarPointShow", false) ? View.VISIBLE : View.GONE);
    }

    /**
     * 应用夜间/日间主题
     */
    private void applyNightTheme() {
        if (isNight) {
            cartButton.setImageResource(R.mipmap.shop_cart_icon_n);
        } else {
            cartButton.setImageResource(R.mipmap.shop_cart_icon);
        }
        if (isNight) {
            menuParentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            statusView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dividerView.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            // tv_tb is looked up from rootView on every call instead of being kept in a field.
            rootView.findViewById(R.id.tv_tb).setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            leftMenuButton.setImageResource(R.drawable.new_night_back);
            searchLeftImage.setImageResource(R.drawable.seed_search_n);
            shopTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            shopSubtitle.setTextColor(ContextCompat.getColor(context, R.color.night_first_title_color));
            moreColumnsButton.setImageResource(R.mipmap.shop_order_icon_n);
            searchTitleLayout.setBackgroundResource(R.drawable.solid_323232_30);
        } else {
            statusView.setBackgroundColor(context.getResources().getColor(R.color.white));
            menuParentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            dividerView.setBackgroundColor(context.getResources().getColor(R.color.color_ecf1f5));
            shopSubtitle.setTextColor(ContextCompat.getColor(context, R.color.day_title_color));
            rootView.findViewById(R.id.tv_tb).setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            leftMenuButton.setImageResource(R.drawable.new_night_back);
            searchLeftImage.setImageResource(R.drawable.seed_search);
            shopTitle.setTextColor(context.getResources().getColor(R.color.day_title_color));
            searchTitleLayout.setBackgroundResource(R.drawable.solid_f7f7f7_30);
            moreColumnsButton.setImageResource(R.mipmap.shop_order_icon);
        }
    }

    /**
     * 更新用户头像和徽章
     */
    private void updateUserAvatar() {
        if (loggedIn) {
            if (!EmptyUtils.isEmptyString(userIcon)) {
                menuBgImage.setVisibility(View.VISIBLE);
                menuBgDetailsImage.setVisibility(View.VISIBLE);
                if (!EmptyUtils.isEmptyString(badge)) {
                    BadgeUrlJson badgeBean = new Gson().fromJson(badge, BadgeUrlJson.class);
                    if (badgeBean != null && !EmptyUtils.isEmptyString(badgeBean.getBorder())) {
                        GlideUtils.loadCircleWithPlaceholder(context, Glide.with(this), menuBgImage, badgeBean.getBorder(), R.drawable.left_icon);
                        GlideUtils.loadCircleWithPlaceholder(context, Glide.with(this), menuBgDetailsImage, badgeBean.getBorder(), R.drawable.left_icon);
                    } else {
                        menuBgImage.setImageResource(R.drawable.nav_default_icon_bg);
                        menuBgDetailsImage.setImageResource(R.drawable.nav_default_icon_bg);
                    }
                } else {
                    menuBgImage.setImageResource(R.drawable.nav_default_icon_bg);
                    menuBgDetailsImage.setImageResource(R.drawable.nav_default_icon_bg);
                }
                GlideUtils.loadCircleWithPlaceholder(context, Glide.with(this), leftAvatar, userIcon, R.drawable.left_icon);
                GlideUtils.loadCircleWithPlaceholder(context, Glide.with(this), leftDetailsAvatar, userIcon, R.drawable.left_icon);
            }
        } else {
            menuBgImage.setVisibility(View.GONE);
            menuBgDetailsImage.setVisibility(View.GONE);
            leftAvatar.setImageResource(R.drawable.left_icon);
            leftDetailsAvatar.setImageResource(R.drawable.left_icon);
        }
    }

    /**
     * 追加商品列表项
     */
    private void appendItems(ShopMainJsonBean shopMainJsonBean, List<ShopListBean> listItems) {
        if (isFirstPage) {
            listItems.clear();
        }
        if (isFirstPage) {
            ShopListBean shopListBean4 = new ShopListBean();
            shopListBean4.setTepy(5);
            listItems.add(shopListBean4);
        }
        if (null != shopMainJsonBean.getTopAd() && shopMainJsonBean.getTopAd().size() > 0) {
            ShopListBean shopListBean = new ShopListBean();
            shopListBean.setTepy(1);
            shopListBean.setTopAd(shopMainJsonBean.getTopAd());
            listItems.add(shopListBean);
        }
        // 模块按每行4个分组，不足时补空模块
        if (AppUtils.isNotEmptyList(shopMainJsonBean.getModules())) {
            // Exactly 4 or 8 modules fill one or two rows with no padding.
            if (shopMainJsonBean.getModules().size() == 4 || shopMainJsonBean.getModules().size() == 8) {
                ShopListBean shopListBean3 = new ShopListBean();
                for (int i = 0; i < shopMainJsonBean.getModules().size(); i++) {
                    if (i % 4 == 0) {
                        shopListBean3 = new ShopListBean();
                        shopListBean3.setTepy(4);
                        listItems.add(shopListBean3);
                    }
                    shopListBean3.getModules().add(shopMainJsonBean.getModules().get(i));
                }
            } else if (shopMainJsonBean.getModules().size() > 4) {
                ShopListBean shopListBean3 = new ShopListBean();
                for (int i = 0; i < 8; i++) {
                    if (i < shopMainJsonBean.getModules().size()) {
                        currentModule = shopMainJsonBean.getModules().get(i);
                    } else {
                        currentModule = new ShopMainJsonBean.ModulesBean();
                        currentModule.setId(0);
                    }
                    if (i % 4 == 0) {
                        shopListBean3 = new ShopListBean();
                        shopListBean3.setTepy(4);
                        listItems.add(shopListBean3);
                    }
                    shopListBean3.getModules().add(currentModule);
                }
            } else if (shopMainJsonBean.getModules().size() > 0) {
                ShopListBean shopListBean = new ShopListBean();
                shopListBean.setTepy(4);
                for (int i = 0; i < 4; i++) {
                    if (i < shopMainJsonBean.getModules().size()) {
                        currentModule = shopMainJsonBean.getModules().get(i);
                    } else {
                        currentModule = new ShopMainJsonBean.ModulesBean();
                        currentModule.setId(0);
                    }
                    shopListBean.getModules().add(currentModule);
                }
                listItems.add(shopListBean);
            }
        }
        // Recommended entries and then the page's list entries are appended as they are, after the
        // header rows.
        if (AppUtils.isNotEmptyList(shopMainJsonBean.getRecommended())) {
            listItems.addAll(shopMainJsonBean.getRecommended());
        }
        if (AppUtils.isNotEmptyList(shopMainJsonBean.getList())) {
            listItems.addAll(shopMainJsonBean.getList());
        }
    }

    /**
     * 检查用户是否已登录
     */
    public boolean checkLogin() {
        loggedIn = prefs.getBoolean("user_login_state", false);
        if (!loggedIn) {
            // 未登录，跳转到登录页面
            UserManager.getInstance().openLoginDefault(context);
            return false;
        }
        return true;
    }

    /**
     * 订阅事件
     */
    public void subscribeEvent(Class<Object> type, Consumer<Object> onNext) {
        Disposable disposable = rxBus.subscribe4(type, onNext, throwable -> {
            // 忽略错误
        });
        rxBus.addDisposable(this, disposable);
    }

    /**
     * Called by PermissionGen for request code 200 once onRequestPermissionsResult forwards the
     * result; it turns off cache writes and cache fallback.
     */
    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        hasStoragePermission = false;
    }

    /**
     * Request-code-200 grant; from here on, the first response after a load may write or read the
     * shop.ps cache.
     */
    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        hasStoragePermission = true;
    }

    /**
     * When online, it only sends the first request and returns, so no cache is read. When offline,
     * it needs READ_EXTERNAL_STORAGE; without it, nothing is shown. Any exception, such as
     * getExternalFilesDir returning null or a parse failure, is printed and ignored.
     */
    public void loadCachedData() {
        // 有网络时直接请求
        if (NetworkUtils.isNetworkConnected(this.context)) {
            presenter.submitShopOrder(requestParams);
            isRequesting = true;
            return;
        }

        // --- 断网时读取本地缓存 ---
        // 只有在没网的时候才检查存储权限
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // The cache lives at <app external files>/iplaymtg/shop/shop.ps, the same directory
            // showData writes to.
            String path = this.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "iplaymtg" + File.separator + "shop" + File.separator;
            File file = new File(path + "shop.ps");
            if (file.exists()) {
                // Advancing the page makes the next load-more ask for page 1 rather than repeating
                // page 0. isFirstPage is left true, so the next successful response replaces these
                // cached rows.
                this.pageIndex++;
                this.requestParams.put("page", this.pageIndex + "");

                // 读取本地缓存
                this.shopJson = FileStorage.readFile(file, "");
                this.shopData = JSON.parseObject(this.shopJson, ShopMainJsonBean.class);

                // 添加数据到列表
                appendItems(this.shopData, this.listItems);

                // 刷新UI
                ShopMainItemAdapter shopMainItemAdapter = this.itemAdapter;
                if (shopMainItemAdapter != null) {
                    shopMainItemAdapter.setItems(this.listItems, this.isFirstPage);
                    this.layoutManager.scrollToPositionWithOffset(0, 0);
                    this.scrollY = 0;
                    // 隐藏分割线
                    this.dividerView.setAlpha(0.0f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver is re-created on each view creation; any earlier one is unregistered first so
     * the same actions are not handled twice.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shop_main_layout, null);
        initData();
        initViews();
        loadCachedData();

        applyNightTheme();
        registerRxBus();

        if (null != stateReceiver)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        stateReceiver = new ShopMainStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Cart_number_State");
        filter.addAction("NEW_MSG_ACCEPT_STATE");
        filter.addAction("user_regist_success");
        filter.addAction("Change_Login_State");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter);

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the context captured in initData, matching the manager used for
        // registration.
        if (null != stateReceiver)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // Forwarding to PermissionGen is what makes doStorage or doFailStorage run.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Refreshes the cart icon and dot, which may have changed while another screen was shown,
        // and restores the floating window hidden by openCart or openOrders.
        super.onResume();
        refreshCartIcon();
        FloatWindow.showIfPlaying();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can run before onCreateView; refreshCartIcon's null-prefs check makes that a no-op.
        super.setUserVisibleHint(isVisibleToUser);
        refreshCartIcon();
    }

    /**
     * Only ShopMainJsonBean results are handled. After a refresh, a page-0 success with items sets
     * pageIndex to 1 and "page" to "1", writes the cache if allowed, rebuilds the list and scrolls
     * to the top; isFirstPage then turns false. A success with an empty list appends nothing and
     * leaves the page unchanged.
     */
    @Override
    public void showData(Object result) {
        if (result instanceof ShopMainJsonBean) {
            shopData = (ShopMainJsonBean) result;
            if (shopData.isSuccess()) {
                if (shopData.getList().size() > 0) {
                    pageIndex++;
                    requestParams.put("page", pageIndex + "");
                    // 保存到本地
                    if (hasStoragePermission && needsReload) {
                        String path = this.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "iplaymtg" + File.separator + "shop" + File.separator;
                        FileStorage.saveShopFile(JSON.toJSONString(shopData), path);
                    }


                    // 添加数据到列表
                    appendItems(shopData, listItems);

                    // 刷新UI
                    if (itemAdapter != null) {
                        itemAdapter.setItems(listItems, isFirstPage);
                        if (isFirstPage) {
                            layoutManager.scrollToPositionWithOffset(0, 0);
                            scrollY = 0;
                        }
                    }

                }

            } else {
                if (hasStoragePermission && needsReload) {
                    String path = this.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "iplaymtg" + File.separator + "shop" + File.separator;
                    File file = new File(path + "shop.ps");
                    if (file.exists()) {
                        // 读取本地缓存并添加到列表
                        shopJson = FileStorage.readFile(file, "");
                        shopData = JSON.parseObject(shopJson, ShopMainJsonBean.class);
                        appendItems(shopData, listItems);

                        // 刷新UI
                        if (itemAdapter != null) {
                            itemAdapter.setItems(listItems, isFirstPage);
                            layoutManager.scrollToPositionWithOffset(0, 0);
                            scrollY = 0;
                        }


                    }
                }
            }

            // Runs for every ShopMainJsonBean outcome: the refresh and load-more spinners stop and
            // the guards are reset so the next refresh or load-more can send a request.
            if (refreshManager != null) refreshManager.finishRefreshAndLoad();
            needsReload = false;
            isRequesting = false;
            if (isFirstPage) isFirstPage = false;
        }

    }

    @Override
    public void showError(String errorMsg) {
        isRequesting = false;
        if (refreshManager != null) refreshManager.finishRefreshAndLoad();
        if (hasStoragePermission && needsReload) {
            String path = this.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "iplaymtg" + File.separator + "shop" + File.separator;
            File file = new File(path + "shop.ps");
            if (file.exists()) {
                // 读取本地缓存并添加到列表
                shopJson = FileStorage.readFile(file, "");
                shopData = JSON.parseObject(shopJson, ShopMainJsonBean.class);
                appendItems(shopData, listItems);

                // 刷新UI
                if (itemAdapter != null) {
                    itemAdapter.setItems(listItems, isFirstPage);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    scrollY = 0;
                    dividerView.setAlpha(0f);
                }

            }
        }
        if (isFirstPage) isFirstPage = false;
        isLoading = false;
        needsReload = false;
    }


    /**
     * 接收夜间模式、购物车和登录状态变化的本地广播
     */
    public class ShopMainStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                isNight = prefs.getBoolean("isNight", false);
                applyNightTheme();
                if (null != itemAdapter) {
                    itemAdapter.setNightMode(isNight);
                }
            } else if ("Cart_number_State".equals(action)) {
                refreshCartIcon();
            } else if ("NEW_MSG_ACCEPT_STATE".equals(action)) {
            } else if ("user_regist_success".equals(action)) {
                token = prefs.getString("Token", "");
                loggedIn = prefs.getBoolean("user_login_state", false);
                userIcon = prefs.getString("userIcon", "");
                badge = prefs.getString("badge", "");
            } else if ("Change_Login_State".equals(action)) {
                loggedIn = prefs.getBoolean("user_login_state", false);
            }
        }
    }

}
