/*
 * Shows one mall item and drives the buy, add-to-cart, like, share and download actions for it.
 * The item id comes from a view intent's "shopId" query parameter or from the "id" extra. A
 * presenter is asked for the item, and its answers come back through showData or showError. A
 * successful ShopDetailJsonBean fills shopDetail, the header view and the like icon. Bottom-bar
 * buttons check the login flag in SharedPreferences and then open a ShopPopWindow. Its callbacks
 * (onBuyNow, onAddToCart, onSubmit) choose a sub-item, check the purchase limit and the user's
 * credits, then open the order form or submit to the cart. onCreate must call initData, then
 * initViews, then initFragments, then applyNightTheme, because each step uses fields set by the
 * one before it.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.shop.bean.AddShopCarJsonBean;
import com.evvirel.iplaymtg.shop.bean.MallBean;
import com.evvirel.iplaymtg.shop.bean.ShopDetailJsonBean;
import com.evvirel.iplaymtg.shop.bean.SubItemSnapshotBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;
import com.evvirel.iplaymtg.shop.fragment.ShopDetailFragment;
import com.evvirel.iplaymtg.shop.fragment.ShopReviewFragment;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CustomHorizontalViewPager;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.ShopPopWindow;
import com.evvirel.iplaymtg.view.YDialog;
import com.mob.MobSDK;

import app.constants.AppConstants;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.radio.floating.FloatWindow;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.HttpUtils2;
import app.util3.LoadingDialogs;
import app.util3.UserManager;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UpdateManager;
import app.util3.AnalyticsTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * As ShopPopWindow.ClickListener it receives the popup's buy, cart and submit actions. As
 * DataErrorView, the UserPresenter built in initData hands its results to showData and its
 * failures to showError.
 */
public class ShopDetailActivity extends BaseFragmentActivity
        implements View.OnClickListener, ShopPopWindow.ClickListener, DataErrorView {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        // A back press while a purchase popup is open only closes the popup. A second back press
        // leaves the page through exitPage.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            return;
        }
        exitPage();
    }
    /**
     * Values of the "from" extra. exitPage uses them to decide whether to go back to MainActivity
     * or simply finish.
     */
    public static final int FROM_MAIN = 1;
    public static final int FROM_LIST = 2;

    private Context context;
    private LinearLayout centerLl;
    /**
     * Refreshed from the "user_login_state" preference on every ensureLogin call, so it never
     * holds a stale value for long.
     */
    private boolean isLoggedIn;
    private TextView reviewTv;
    private int screenWidth;
    /**
     * Screen width minus 49dp, in pixels. It is the divisor in the detail fragment's onScroll that
     * decides when horizontal paging is switched on.
     */
    private int contentWidth;
    /**
     * Window height in pixels. getTitleAlpha and getReviewAlpha take 3/5 of it as the scroll
     * distance for a full fade.
     */
    private int screenHeight;
    private TextView titleTv;
    private SharedPreferences prefs;
    private UserPresenter shopPresenter;
    private boolean isNight;
    private String email;
    private String token;
    private int userId;
    /**
     * Mirrors the "isNewThing" preference. It is reread in refreshCartPoint and in
     * NewThingReceiver before the service red dot is shown or hidden.
     */
    private boolean hasNewThing = false;
    private NewThingReceiver receiver;
    /**
     * Only the extras path in initData can change this value, so a page opened from a view intent
     * always behaves as FROM_LIST on exit.
     */
    private int fromSource = FROM_LIST;
    /**
     * Null until the presenter delivers a successful ShopDetailJsonBean, and set back to null when
     * the server reports failure. Handlers that check it show the network toast while it is null.
     */
    private ShopDetailJsonBean shopDetail;
    /**
     * Replaced each time a purchase button opens a popup. Back press and onDestroy dismiss only
     * the current instance.
     */
    private ShopPopWindow popWindow;
    private String shopTitle = "";
    private CircleImageView cartPointIv;
    /**
     * Level title that the local database returns for the item's credits value. It is passed into
     * the header view built by refreshShopInfo.
     */
    private String creditsText;
    private SeedsPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private ShopDetailFragment detailFragment;
    private ShopReviewFragment reviewFragment;
    private LocalDataStore dataManager;
    private CustomHorizontalViewPager viewPager;
    private int pageIndex;
    private int pageIndex2;
    private boolean isFirstLoad = true;
    private long timestamp;
    private List<String> stringList;
    private ImageView shareShowIv;
    private ImageView cartBtnShowIv;
    private ImageView cancelShowIv;
    private int minTitleWidth;
    private boolean isRefreshing;
    /**
     * Set by the two PermissionGen callbacks for request code 200.
     */
    private boolean hasStoragePermission = false;
    private Dialog loadingDialog;
    private RelativeLayout shopInfoRl;
    private CustomShareDialog customShareDialog;
    private ImageView cancelIv;
    private RelativeLayout goodBtnRl;
    private RelativeLayout shareRl;
    private TextView shareTv;
    private RelativeLayout serviceRlay;
    private ImageView serviceDotsIv;
    public RelativeLayout titleBar;
    private View dividerView;
    private View aboveDividerView;
    private TextView toolbarTitleTv;
    private TextView kefuTv;
    private ImageView kefuIv;
    private ImageView likeIv;
    private ImageView cartBtn;
    private TextView exchangeTv;
    private TextView shopCarTv;
    private ImageView orderIv;
    private LinearLayout goodsBottomLl;
    /**
     * Already trimmed and cut at the first backslash by initData. It is sent to the presenter, the
     * fragments, the share URL and every analytics event.
     */
    private String shopId;
    /**
     * 20dp converted to pixels for the current screen.
     */
    private int iconSize;
    /**
     * Quantity last chosen in the popup. It is passed to the detail fragment and to the order
     * form.
     */
    private int buyCount;
    /**
     * Sub-item remembered from the last popup action. While it is set, the exchange button goes
     * straight to the order form with it and buyCount, without opening a popup.
     */
    private SubItemSnapshotBean selectedSubItem;

    /**
     * 按下时降低透明度，松开时恢复
     */
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchAlphaListener = (v, event) -> {
        // Dims the view to 60% while pressed. Up, cancel and outside all restore full opacity, so
        // a finger that slides off the view does not leave it dimmed. Returning false lets the
        // same touch still reach the click listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                v.setAlpha(1.0f);
                break;
            default:
                break;
        }
        return false; // 返回false
    };

    /**
     * An item opened with from = FROM_MAIN relaunches MainActivity with CLEAR_TOP and NEW_TASK
     * before finishing, so leaving returns to the main screen. Every other source just finishes.
     */
    private void exitPage() {
        if (fromSource == FROM_MAIN) {
            Intent intent = new Intent(ShopDetailActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
        } else if (fromSource == FROM_LIST) {
            finish();
        } else {
            finish();
        }
    }

    public void showMessage(String msg) {
        ToastUtils.showToastWithAppContext(msg);
    }

    /**
     * Safe to call at any time. It only dismisses when the dialog exists and is showing.
     */
    private void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Does nothing while offline. On Wi-Fi it opens the update dialog straight away. On any other
     * network the user must first accept a data-usage dialog, and its first button starts the same
     * flow. In both cases the download is reported to the server after the dialog is opened. The
     * item's download URL is passed as both arguments.
     */
    private void downloadPackage() {
        if (NetworkUtils.isNetworkConnected(context)) {
            if (NetworkUtils.isWifiConnected(context)) {
                UpdateManager updateManager = new UpdateManager(context);
                updateManager.showYDialogUpdate(shopDetail.getItem().getDownloadUrl(),
                        shopDetail.getItem().getDownloadUrl());
                reportDownloadAsync();
            } else {
                YDialog dialog = new YDialog(context,
                        getString(R.string.down_install_package_will_consumption_flow), "",
                        getString(R.string.submit), getString(R.string.cancel), 0,
                        3);
                dialog.show();
                dialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onFirstButtonClick() {
                        dialog.dismiss();
                        UpdateManager updateManager = new UpdateManager(context);
                        updateManager.showYDialogUpdate(shopDetail.getItem().getDownloadUrl(),
                                shopDetail.getItem().getDownloadUrl());
                        reportDownloadAsync();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Returns the text before the first comma, or the whole string if there is no comma. For
     * example, "a.jpg,b.jpg" gives "a.jpg". A null argument throws.
     */
    private String splitFirstPart(String string) {
        String[] temp = string.split(",");
        return temp[0];
    }

    /**
     * Needs pagerAdapter from initViews and shopId from initData. The list order makes the detail
     * fragment page 0 and the review fragment page 1, which matches highlightTab and the
     * shop_title and shop_review clicks. Both fragments receive the same argument Bundle.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        detailFragment = new ShopDetailFragment();
        reviewFragment = new ShopReviewFragment();
        Bundle newsBundle = new Bundle();
        newsBundle.putString("shopId", shopId);
        detailFragment.setArguments(newsBundle);
        reviewFragment.setArguments(newsBundle);
        fragments.add(detailFragment);
        fragments.add(reviewFragment);
        pagerAdapter.setFragments(fragments);
        detailFragment.setListener(new ShopDetailFragment.ShopActionListener() {
            @Override
            public void onScroll(int scrollY) {
                // Paging is enabled once the detail content has scrolled at least contentWidth
                // pixels. With contentWidth 1000, scrollY 500 gives 0.5, so the user cannot swipe
                // to reviews yet; scrollY 1000 gives 1.0, so paging is enabled.
                float alpha = scrollY * 1.0F / contentWidth;
                if (alpha < 1) {
                    viewPager.setPagingEnabled(false);
                } else {
                    viewPager.setPagingEnabled(true);
                }
            }

            @Override
            public void onShare() {
                // showShareDialog reads shopDetail without a null check. A share before the item
                // has loaded therefore throws, and the exception is only printed here.
                try {
                    showShareDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChoose() {
                if (ensureLogin()) {
                    if (shopDetail != null) {
                        // The end time is compared with the current time in seconds. The item
                        // counts as invalid once that time has passed or when rest is 0, and then
                        // no popup opens.
                        if (shopDetail.getItem().getEnd() < System.currentTimeMillis() / 1000 ||
                                shopDetail.getItem().getRest() == 0) {
                            ToastUtils.showToastMessage(context,
                                    getString(R.string.goods_lose_efficacy));
                            return;
                        }
                        // The choose action uses popup mode 3, the exchange button mode 2 and the
                        // cart button mode 1. The same number goes to the constructor and to
                        // setActionMode.
                        popWindow = new ShopPopWindow(context, shopDetail, 3,
                                isNight, exchangeTv, screenWidth);
                        popWindow.setClickListener(ShopDetailActivity.this);
                        popWindow.setActionMode(3, shopCarTv);
                    } else {
                        ToastUtils.showToastMessage(context,
                                getString(R.string.network_break_check));
                    }
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Looks up the views, wires the click and touch listeners, and builds the pager and its
        // adapter. initFragments needs the adapter to exist.
        goodBtnRl = findViewById(R.id.good_btn_rl);
        serviceRlay = findViewById(R.id.serviceRLay);
        serviceDotsIv = findViewById(R.id.serviceDotsIv);
        kefuTv = findViewById(R.id.shop_kefuTv);
        shareRl = findViewById(R.id.shareRLay);
        shareTv = findViewById(R.id.shop_shareTv);
        // Created once here. onCreate shows it for the first load and onAddToCart shows it for the
        // cart request. showData and showError hide it.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context,
                getString(R.string.loading_data));
        titleBar = findViewById(R.id.toptitle);
        toolbarTitleTv = findViewById(R.id.toolbar_title_tv);
        cancelIv = findViewById(R.id.goods_details_cancel);
        cancelIv.setOnClickListener(this);
        titleTv = findViewById(R.id.shop_title);
        reviewTv = findViewById(R.id.shop_review);

        centerLl = findViewById(R.id.center_ll);
        kefuIv = findViewById(R.id.shop_kefu);
        likeIv = findViewById(R.id.bottom_shop_like);
        shareShowIv = findViewById(R.id.share_show);
        orderIv = findViewById(R.id.order_iv);
        cartPointIv = findViewById(R.id.cart_point_iv);
        cartBtnShowIv = findViewById(R.id.shopping_cart_btn_show);
        cartBtn = findViewById(R.id.shopping_cart_btn);
        cartBtn.setOnClickListener(this);
        kefuIv.setVisibility(View.VISIBLE);
        dividerView = findViewById(R.id.dv1);
        aboveDividerView = findViewById(R.id.above_dv);
        goodsBottomLl = findViewById(R.id.goods_bottom_rl);
        exchangeTv = findViewById(R.id.shop_exchange);
        shopCarTv = findViewById(R.id.shop_car);

        viewPager = findViewById(R.id.view_page);
        pagerAdapter = new SeedsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The pager has only two pages, so a limit of 3 keeps both fragments alive when switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);

        orderIv.setOnClickListener(this::openOrders);

        goodsBottomLl.setVisibility(View.VISIBLE);
        exchangeTv.setOnClickListener(this);
        // Exchange and cart buttons get both listeners: the touch listener handles dimming and the
        // click listener handles the action.
        exchangeTv.setOnTouchListener(touchAlphaListener);
        exchangeTv.setClickable(true);
        shopCarTv.setOnClickListener(this);
        likeIv.setOnClickListener(this);

        shopCarTv.setOnTouchListener(touchAlphaListener);
        shopCarTv.setClickable(true);

        shareRl.setOnClickListener(this);
        serviceRlay.setOnClickListener(this);
        shopInfoRl = findViewById(R.id.up_shop_info_rl);
        // Hidden here. refreshShopInfo later swaps its content but never changes its visibility.
        shopInfoRl.setVisibility(View.GONE);

        cancelShowIv = findViewById(R.id.goods_details_cancel_show);

        iconSize = ScreenUtils.dp2px(context, 20f);
        minTitleWidth = AppUtils.measureTextWidth(titleTv,
                context.getString(R.string.goods));
        // Both tabs use titleTv's paint and the same string, so they get equal minimum widths.
        // This keeps the row steady while their text sizes change during a swipe.
        titleTv.setMinWidth((int) titleTv.getPaint().measureText(context.getString(R.string.goods)));
        reviewTv.setMinWidth((int) titleTv.getPaint().measureText(context.getString(R.string.goods)));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            float largeTextSize = 20;
            float smallTextSize = 14;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Interpolates both tab text sizes in sp between 14 and 20 while a swipe is in
                // progress. At offset 0.25 the title is 14 + 6 × 0.75 = 18.5 and the review tab is
                // 14 + 6 × 0.25 = 15.5. When offset is 0 the last sizes are kept.
                if (positionOffset > 0) {
                    titleTv.setTextSize(smallTextSize + (largeTextSize - smallTextSize) * (1 - positionOffset));
                    reviewTv.setTextSize(smallTextSize + (largeTextSize - smallTextSize) * (positionOffset));
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Recolours the tabs once the pager settles on a page, whether it got there by
                // swipe or by tab click.
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Highlights the first tab at start, because no page-selected event is sent for the
        // initial page.
        highlightTab(0);
        titleTv.setOnClickListener(this);
        reviewTv.setOnClickListener(this);
    }

    /**
     * Opens the database, reads theme and user data from preferences, creates the presenter,
     * registers the broadcast receiver and works out shopId. onDestroy closes, detaches or
     * unregisters each of these.
     */
    private void initData() {
        dataManager = LocalDataStore.getInstance();
        dataManager.openDatabase();
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        screenWidth = ScreenUtils.getWindowWidth(context);
        // contentWidth is screen width minus 49dp in pixels.
        contentWidth = screenWidth - ScreenUtils.dp2px(context, 49f);
        screenHeight = ScreenUtils.getWindowHeight(context);
        isNight = prefs.getBoolean("isNight", false);
        email = prefs.getString("email", "");
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        shopPresenter = new UserPresenter(this, context);
        hasNewThing = prefs.getBoolean("isNewThing", false);
        receiver = new NewThingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_New_Thing");
        // Registered in the local broadcast manager for "Change_New_Thing" and unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);

        Intent intent = getIntent();
        if (null != intent) {
            // For a view intent, shopId comes from the URI query. A missing value becomes "", and
            // anything from the first backslash on is removed before trimming. For example, " 12
            // \x" becomes " 12 ", then "12". The title may be null when the URI has no "title"
            // parameter.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (null != uri) {
                    shopId = uri.getQueryParameter("shopId");
                    if (shopId == null) {
                        shopId = "";
                    }
                    if (shopId.contains("\\")) {
                        int position = shopId.indexOf("\\");
                        shopId = shopId.substring(0, position);
                    }
                    shopId = shopId.trim();
                    shopTitle = uri.getQueryParameter("title");
                }

            } else {
                // For a normal launch, the id comes from the "id" extra and goes through the same
                // backslash cut and trim. If there are no extras, shopId stays null.
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    shopId = bundle.getString("id", "");
                    if (shopId.contains("\\")) {
                        int position = shopId.indexOf("\\");
                        shopId = shopId.substring(0, position);
                    }
                    shopId = shopId.trim();
                    fromSource = bundle.getInt("from", FROM_LIST);
                    shopTitle = bundle.getString("shopTitle",
                            getString(R.string.no_obtion_goods_name));
                }
            }
            // Fires for any non-null intent, even when no shopId was found.
            AnalyticsTracker.getInstance().trackEventWithProps(context, "mall_item_open", new String[]{"mall_item_id"}, shopId);
        }
    }

    /**
     * Opens the orders screen only for a logged-in user, and hides the floating window first.
     */
    private void openOrders(View v) {
        if (ensureLogin()) {
            Intent intent = new Intent();
            intent.setClass(context, OrdersActivity.class);
            FloatWindow.hide();
            startActivity(intent);
        }
    }


    /**
     * Sends the download record on a background thread to a URL formatted with the item id, with
     * empty form lists. Failures are only printed, and nothing is sent back to the UI.
     */
    private void reportDownloadAsync() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HttpUtils2.postFormEncoded(String.format(AppConstants.ActionRecordDownloadUrlFormat,
                            shopDetail.getItem().getId()), new ArrayList<>(), new ArrayList<>());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Changes only night mode, swapping backgrounds, dividers and icons. The day look comes from
     * the layout itself. showData later overrides the like icon to match whether the item is
     * liked.
     */
    private void applyNightTheme() {
        if (isNight) {
            findViewById(R.id.content_areas).setBackgroundColor(
                    context.getResources().getColor(R.color.night_background_color));
            titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            dividerView.setBackgroundColor(
                    context.getResources().getColor(R.color.color_525252));
            aboveDividerView.setBackgroundColor(
                    context.getResources().getColor(R.color.color_323232));
            orderIv.setImageResource(R.mipmap.shop_order_icon_n);
            cancelIv.setImageResource(R.mipmap.back_night_icon);
            kefuIv.setImageResource(R.mipmap.shop_customer_icon_n);
            shareTv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            cartBtn.setImageResource(R.mipmap.shop_cart_icon_n);
            likeIv.setImageResource(
                    isNight ? R.mipmap.shop_like_icon_n : R.mipmap.shop_like_icon);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsdetail_layout);
        context = this;
        // Hides the floating window on entry. onResume and openOrders do the same.
        FloatWindow.hide();
        initData();
        initViews();
        initFragments();
        applyNightTheme();
        // MobSDK is initialised here, before any share dialog can be opened from the detail
        // fragment.
        MobSDK.init(context);

        // Clears the files directly under <external files dir>/iplaymtg/share/ on a background
        // thread. Only top-level entries are deleted; a sub-folder that still holds files
        // survives, because File.delete fails on a non-empty directory.
        new Thread() {
            public void run() {
                super.run();
                String savePath =
                        ShopDetailActivity.this.getExternalFilesDir(null).getAbsolutePath()
                                + File.separator + "iplaymtg" + File.separator + "share"
                                + File.separator;
                File savePathFile = new File(savePath);
                if (savePathFile.isDirectory()) {
                    File[] files = savePathFile.listFiles();
                    if (files != null && files.length != 0) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                }
            }
        }.start();

        // The item is requested only when a network is available. Otherwise shopDetail stays null,
        // and every button that needs it shows the network toast.
        if (NetworkUtils.isNetworkConnected(context)) {
            shopPresenter.modifyShopItem(shopId, token);
            loadingDialog.show();
        } else {
            ToastUtils.showToastMessage(context, getString(R.string.network_break_check));
        }
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    /**
     * Releases what initData set up: the database, the presenter's view link and the receiver. It
     * also closes any open popup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
        dataManager.close();
        shopPresenter.detachView();
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads user id and token on every resume, so a login made on the screen that
        // ensureLogin opened is used by later requests.
        userId = prefs.getInt("userId", 0);
        token = prefs.getString("Token", "");
        FloatWindow.hide();
        refreshCartPoint();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_details_cancel:
                exitPage();
                break;
            // The tab labels switch pages only while titleBar is fully opaque. At lower alpha a
            // click does nothing.
            case R.id.shop_review:
                if (viewPager != null) {
                    float alpha = titleBar.getAlpha();
                    if (alpha >= 1) {
                        viewPager.setCurrentItem(1);
                    }
                }
                break;
            case R.id.shop_title:
                if (viewPager != null) {
                    float alpha = titleBar.getAlpha();
                    if (alpha >= 1) {
                        viewPager.setCurrentItem(0);
                    }
                }
                break;
            case R.id.shopping_cart_btn:
                if (ensureLogin()) {
                    // 跳转到购物车
                    Intent intent = new Intent();
                    intent.setClass(context, CartActivity.class);
                    startActivity(intent);
                    // commit writes the flag synchronously, so the cart dot stays off when
                    // onResume rereads "isCarPointShow".
                    prefs.edit().putBoolean("isCarPointShow",false).commit();
                    cartPointIv.setVisibility(View.GONE);
                }
                break;
            case R.id.bottom_shop_like:
                // Before the item has loaded, a like click returns without doing anything.
                if (shopDetail == null) {
                    return;
                }
                // A logged-in user can like an item not yet liked through the presenter. Success
                // comes back as a SHOP_LIKE_SUCCESS HandleEvent in showData. If the user is not
                // logged in, the login screen opens, and an already liked item still shows the
                // "already liked" toast.
                if (ensureLogin() && !shopDetail.isItemLiked()) {
                    // 点赞
                    shopPresenter.updateShopPrice(token, shopId);
                    break;
                }
                if (shopDetail.isItemLiked()) {
                    ToastUtils.showToastMessage(context,
                            context.getText(R.string.has_declare).toString());
                }
                break;
            case R.id.shop_exchange:
                // If a sub-item was chosen earlier, the order form opens at once with it and
                // buyCount, using the same bundle keys as onBuyNow. Otherwise the item must be
                // valid before the exchange popup (mode 2) opens.
                if (ensureLogin()) {
                    if (selectedSubItem != null) {
                        Intent i = new Intent(context, OrderformActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("AddressType", shopDetail.getItem().getClazz());
                        bundle.putSerializable("subItemBean", selectedSubItem);
                        bundle.putString("subItem", selectedSubItem.getId());
                        bundle.putInt("size", buyCount);
                        i.putExtras(bundle);
                        startActivity(i);
                    } else {
                        if (shopDetail != null) {
                            if (shopDetail.getItem().getEnd() < System.currentTimeMillis() / 1000 ||
                                    shopDetail.getItem().getRest() == 0) {
                                ToastUtils.showToast(context, R.string.goods_lose_efficacy);
                                return;
                            }
                            popWindow = new ShopPopWindow(context,
                                    shopDetail, 2, isNight, exchangeTv, screenWidth);
                            popWindow.setClickListener(this);
                            popWindow.setActionMode(2, v);
                        } else {
                            ToastUtils.showToastMessage(context,
                                    getString(R.string.network_break_check));
                        }
                    }
                }
                break;
            // Opens the add-to-cart popup (mode 1) under the same login, loaded-item and validity
            // checks as the exchange button.
            case R.id.shop_car:
                if (ensureLogin()) {
                    if (shopDetail != null) {
                        if (shopDetail.getItem().getEnd() < System.currentTimeMillis() / 1000 ||
                                shopDetail.getItem().getRest() == 0) {
                            ToastUtils.showToastMessage(context,
                                    getString(R.string.goods_lose_efficacy));
                            return;
                        }
                        popWindow = new ShopPopWindow(context, shopDetail, 1,
                                isNight, exchangeTv, screenWidth);
                        popWindow.setClickListener(this);
                        popWindow.setActionMode(1, v);
                    } else {
                        ToastUtils.showToastMessage(context,
                                getString(R.string.network_break_check));
                    }
                }
                break;
            case R.id.download_rl:
                downloadPackage();
                break;
            case R.id.serviceRLay:
                if (ensureLogin()) {
                    ShopBiz.openShopService(context);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the "user_login_state" preference is true. Otherwise it opens the
     * login screen and returns false, and the caller drops its action; nothing resumes the action
     * after login.
     */
    public boolean ensureLogin() {
        isLoggedIn = prefs.getBoolean("user_login_state", false);
        if (!isLoggedIn) {
            UserManager.getInstance().openLoginDefault(context);
            return false;
        }
        return true;
    }

    /**
     * Pushes the chosen sub-item id and quantity into the detail fragment, if it exists.
     */
    private void updateFragmentItem(String subItemId, int buyCount) {
        if (null != detailFragment) {
            detailFragment.updateView2(subItemId, buyCount);
        }
    }

    /**
     * Picks the sub-item from shopDetail. When isTipsEmpty is true it takes the first one whose id
     * equals the popup item's id; otherwise it takes the first one flagged as selected. buyCount
     * is recorded before the login check, so it changes even when login is missing.
     */
    @Override
    public void onBuyNow(int buyNum, boolean isTipsEmpty, MallBean item) {
        this.buyCount = buyNum;
        if (ensureLogin()) {
            SubItemSnapshotBean subItemSnapshotBean = null;
            if (isTipsEmpty) {
                for (SubItemSnapshotBean subItemBean : shopDetail.getSubItems()) {
                    if (item.getId().equals(subItemBean.getId())) {
                        if (subItemSnapshotBean == null) {
                            subItemSnapshotBean = subItemBean;
                        }
                    }
                }
            } else {
                for (SubItemSnapshotBean subItemBean : shopDetail.getSubItems()) {
                    if (subItemBean.isSelecter()) {
                        if (subItemSnapshotBean == null) {
                            subItemSnapshotBean = subItemBean;
                        }
                    }
                }
            }
            if (subItemSnapshotBean != null) {
                // A frequency above 0 caps the quantity: frequency 2 with buyNum 3 is refused. A
                // frequency of 0 or less means there is no cap.
                if (shopDetail.getItem().getFrequency() > 0 && buyNum > shopDetail.getItem().getFrequency()) {
                    ToastUtils.showToastMessage(context,
                            getString(R.string.beyond_limit_num));
                    return;
                }
                // Stored credits must be strictly greater than the item's credits. With 100 stored
                // and an item at 100, the purchase is refused.
                if (prefs.getInt("credits", 0) <= shopDetail.getItem().getCredits()) {
                    ToastUtils.showToastMessage(context,
                            getString(R.string.lv_insufficient));
                    return;
                }
                Intent intent = new Intent(context, OrderformActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("AddressType", shopDetail.getItem().getClazz());
                bundle.putSerializable("subItemBean", subItemSnapshotBean);
                bundle.putString("subItem", subItemSnapshotBean.getId());
                bundle.putInt("size", buyNum);
                intent.putExtras(bundle);
                // The fragment is updated and the sub-item remembered, so the exchange button can
                // later reopen the order form without the popup.
                updateFragmentItem(subItemSnapshotBean.getId(), buyCount);
                startActivity(intent);
                selectedSubItem = subItemSnapshotBean;
                AnalyticsTracker.getInstance().trackEventWithProps(context,
                        "mall_item_buy_click", new String[]{"mall_item_id",
                                "mall_subitem_id", "count"},
                        shopId,
                        subItemSnapshotBean.getId(),
                        buyNum);
            } else {
                ToastUtils.showToastMessage(context,
                        getString(R.string.select_goods));
            }
        }
    }

    /**
     * Same sub-item choice as onBuyNow, but it submits to the cart through the presenter instead
     * of opening the order form. The result arrives in showData as AddShopCarJsonBean.
     */
    @Override
    public void onAddToCart(int buyNum, boolean isTipsEmpty, MallBean item) {
        if (ensureLogin()) {
            SubItemSnapshotBean subItemBean2 = null;
            if (isTipsEmpty) {
                for (SubItemSnapshotBean subItemBean : shopDetail.getSubItems()) {
                    if (item.getId().equals(subItemBean.getId())) {
                        if (subItemBean2 == null) {
                            subItemBean2 = subItemBean;
                        }
                    }
                }
            } else {
                for (SubItemSnapshotBean subItemBean : shopDetail.getSubItems()) {
                    if (subItemBean.isSelecter()) {
                        if (subItemBean2 == null) {
                            subItemBean2 = subItemBean;
                        }
                    }
                }
            }
            // The limit and credit checks run before the sub-item lookup is verified, so these
            // toasts can appear even when no sub-item matched.
            if (shopDetail.getItem().getFrequency() > 0 && buyNum > shopDetail.getItem().getFrequency()) {
                ToastUtils.showToastMessage(context,
                        getString(R.string.beyond_limit_num));
                return;
            }
            if (prefs.getInt("credits", 0) <= shopDetail.getItem().getCredits()) {
                ToastUtils.showToastMessage(context,
                        getString(R.string.lv_insufficient));
                return;
            }
            if (subItemBean2 != null) {
                buyCount = buyNum;
                shopPresenter.submitShopOrderForm(token, shopDetail.getItem().getId(),
                        subItemBean2.getId(), String.valueOf(buyNum));
                // The choice is remembered as soon as the request is sent, before the server
                // confirms it.
                this.selectedSubItem = subItemBean2;
                loadingDialog.show();
            } else {
                ToastUtils.showToastMessage(context,
                        getString(R.string.select_goods));
            }
        }
    }

    /**
     * Records the chosen sub-item and quantity, updates the detail fragment and closes the popup.
     * It sends no request, and the same limit and credit checks as the other actions apply.
     */
    @Override
    public void onSubmit(int buyNum, boolean isTipsEmpty, MallBean item) {
        if (ensureLogin()) {
            SubItemSnapshotBean subItemBean2 = null;
            if (isTipsEmpty) {
                for (SubItemSnapshotBean subItemBean : shopDetail.getSubItems()) {
                    if (item.getId().equals(subItemBean.getId())) {
                        if (subItemBean2 == null) {
                            subItemBean2 = subItemBean;
                        }
                    }
                }
            } else {
                for (SubItemSnapshotBean subItemBean : shopDetail.getSubItems()) {
                    if (subItemBean.isSelecter()) {
                        if (subItemBean2 == null) {
                            subItemBean2 = subItemBean;
                        }
                    }
                }
            }
            if (shopDetail.getItem().getFrequency() > 0 && buyNum > shopDetail.getItem().getFrequency()) {
                ToastUtils.showToastMessage(context,
                        getString(R.string.beyond_limit_num));
                return;
            }
            if (prefs.getInt("credits", 0) <= shopDetail.getItem().getCredits()) {
                ToastUtils.showToastMessage(context,
                        getString(R.string.lv_insufficient));
                return;
            }
            if (subItemBean2 != null) {
                buyCount = buyNum;
                selectedSubItem = subItemBean2;
                updateFragmentItem(subItemBean2.getId(), buyCount);
                popWindow.dismiss();
            } else {
                ToastUtils.showToastMessage(context,
                        getString(R.string.select_goods));
            }
        }
    }

    /**
     * Dispatches on the type of the presenter's result: item detail, add-to-cart response or like
     * event. The loading dialog is hidden whatever arrives.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof ShopDetailJsonBean) {
            shopDetail = (ShopDetailJsonBean) data;
            if (shopDetail.isSuccess()) {
                // The header view needs creditsText, so it is looked up before refreshShopInfo.
                creditsText = dataManager.getLevelTitle(shopDetail.getItem().getCredits());
                refreshShopInfo();
                // popWindow gets a mode-1 instance as soon as the item loads, before any button
                // opens one.
                popWindow = new ShopPopWindow(context,
                        shopDetail, 1, isNight, exchangeTv, screenWidth);
                popWindow.setClickListener(this);
                // A liked item shows the selected icon. Otherwise the icon follows the theme.
                likeIv.setImageResource(shopDetail.isItemLiked() ? R.mipmap.shop_like_icon_s
                        : isNight ? R.mipmap.shop_like_icon_n : R.mipmap.shop_like_icon);
            } else {
                // A failed load shows the server's message and puts shopDetail back to null, so
                // later actions treat the item as not loaded.
                ToastUtils.showToastMessage(context, shopDetail.getMsg());
                shopDetail = null;
            }
        }
        if (data instanceof AddShopCarJsonBean) {
            // On success, the quantity goes to the fragment, the popup closes, the cart dot is
            // switched on and its preference stored, and the add-to-cart event is tracked.
            loadingDialog.dismiss();
            AddShopCarJsonBean addShopCarJsonBean = (AddShopCarJsonBean) data;
            if (addShopCarJsonBean.isSuccess()) {
                updateFragmentItem(addShopCarJsonBean.getCart().getSubItem(), buyCount);
                popWindow.dismiss();
                ToastUtils.showToastMessage(context,
                        getString(R.string.congratulation_add_shopping_cart));
                cartPointIv.setVisibility(View.VISIBLE);
                prefs.edit().putBoolean("isCarPointShow",true).apply();
                AnalyticsTracker.getInstance().trackEventWithProps(context, "mall_item_add_cart",
                        new String[]{"mall_item_id", "mall_subitem_id"}, shopId,
                        addShopCarJsonBean.getCart().getSubItem());
            } else {
                ToastUtils.showToastMessage(context, addShopCarJsonBean.getMsg());
            }
        }
        dismissLoading();
        // A like success marks the loaded item as liked, switches the icon and calls callPlusOne
        // on the detail fragment.
        if (data instanceof HandleEvent
                && ((HandleEvent) data).getEventType() == HandleEvent.EventType.SHOP_LIKE_SUCCESS) {
            shopDetail.setItemLiked(true);
            likeIv.setImageResource(R.mipmap.shop_like_icon_s);
            if (null != detailFragment) {
                detailFragment.callPlusOne();
            }
        }
    }

    /**
     * Hides the loading dialog and shows the error text through the application context.
     */
    @Override
    public void showError(String error) {
        dismissLoading();
        loadingDialog.dismiss();
        ToastUtils.showToastWithAppContext(error);
    }

    /**
     * PermissionGen calls these two methods for request code 200 and records the result in
     * hasStoragePermission.
     */
    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        hasStoragePermission = true;
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        hasStoragePermission = false;
    }

    /**
     * The share link is built from shopId and "night" or "day". The image is the first entry of
     * the comma-separated picture2 field, and the description falls back to the title when the
     * introduction is empty. The same URL is passed for both link arguments.
     */
    private void showShareDialog() throws Exception {
        String shareId = shopId;
        String url = String.format(AppConstants.ShopShareUrlFormat,
                shareId, isNight ? "night" : "day");
        String imageUrl = splitFirstPart(shopDetail.getItem().getPicture2());
        customShareDialog = new CustomShareDialog(context, 1);
        customShareDialog.setShareContent(shopDetail.getItem().getTitle(),
                TextUtils.isEmpty(shopDetail.getItem().getIntroduction()) ?
                        shopDetail.getItem().getTitle() :
                        shopDetail.getItem().getIntroduction(), imageUrl, url, url);
        customShareDialog.showBaseDialog();
        customShareDialog.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                // Only completed shares are tracked. Each known platform name, compared
                // case-insensitively, maps to a channel label. Any other platform leaves the
                // channel empty and no event is sent. Errors and cancels are ignored.
                String platformName = platform.getName();
                String channel = "";
                if (QQ.NAME.equalsIgnoreCase(platformName)) {
                    channel = "qq";
                } else if (QZone.NAME.equalsIgnoreCase(platformName)) {
                    channel = "qq_zone";
                } else if (SinaWeibo.NAME.equalsIgnoreCase(platformName)) {
                    channel = "weibo";
                } else if (Wechat.NAME.equalsIgnoreCase(platformName)) {
                    channel = "wechat";
                } else if (WechatMoments.NAME.equalsIgnoreCase(platformName)) {
                    channel = "wechat_pyq";
                }
                if (!TextUtils.isEmpty(channel)) {
                    AnalyticsTracker.getInstance().trackEventWithProps(context,
                            "mall_item_share",
                            new String[]{"mall_item_id", "share_channel"},
                            shopId, channel);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    /**
     * 刷新购物车小红点
     */
    private void refreshCartPoint() {
        // The cart dot follows "isCarPointShow", which the add-to-cart success sets and opening
        // the cart clears. The service dot follows "isNewThing".
        cartPointIv.setVisibility(prefs.getBoolean("isCarPointShow",false) ? View.VISIBLE :
                View.GONE);
        hasNewThing = prefs.getBoolean("isNewThing", false);
        if (hasNewThing) {
            serviceDotsIv.setVisibility(View.VISIBLE);
        } else {
            serviceDotsIv.setVisibility(View.GONE);
        }
    }

    /**
     * Ramps from 0 to 1 over the first 3/5 of the screen height. With screenHeight 2000 the
     * reference is 1200, so scrollY 300 gives 0.25, and any scrollY of 1200 or more gives 1.
     */
    public float getTitleAlpha(int scrollY) {
        int referenceHeight = screenHeight * 3 / 5;
        if (scrollY == 0) {
            return 0;
        } else if (scrollY < referenceHeight) {//滑动距离小于屏幕高度的3/5时，按滑动距离计算透明度
            double y = 1.0 / referenceHeight;
            return (float) (scrollY * y);
        } else {
            return 1f;
        }
    }

    /**
     * The reverse of getTitleAlpha. With screenHeight 2000, scrollY 300 gives 1 - 300/1200 = 0.75,
     * and scrollY 1200 or more gives 0.
     */
    public float getReviewAlpha(int scrollY) {
        int referenceHeight = screenHeight * 3 / 5;
        if (scrollY == 0) {
            return 1f;
        } else if (scrollY < referenceHeight) {
            double y = 1.0 / referenceHeight;
            return (float) (1 - scrollY * y);
        } else {
            return 0f;
        }
    }

    /**
     * Every child of centerLl is cast to TextView, so that row must hold only TextViews. The
     * selected tab is bold with the primary colour, and the others are plain grey, each picked for
     * the current theme.
     */
    private void highlightTab(int tabPosition) {
        for (int i = 0; i < centerLl.getChildCount(); i++) {
            if (i == tabPosition) {
                ((TextView) centerLl.getChildAt(i)).setTextColor(
                        ContextCompat.getColor(context,
                                isNight ? R.color.night_first_title_color : R.color.color_323232));
                ((TextView) centerLl.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                ((TextView) centerLl.getChildAt(i)).setTextColor(
                        ContextCompat.getColor(context,
                                isNight ? R.color.color_6e6e6e : R.color.color_9b9b9b));
                ((TextView) centerLl.getChildAt(i)).setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Drops the old header and adds a fresh one built from the current shopDetail. It does nothing
     * before the item has loaded.
     */
    private void refreshShopInfo() {
        if (shopDetail != null) {
            shopInfoRl.removeAllViews();
            shopInfoRl.addView(ShopBiz.createHeadInfoView(context, shopDetail, isNight,
                    creditsText));
        }
    }

    /**
     * A non-static inner class, so it can read the activity's prefs and serviceDotsIv. The
     * broadcast carries no payload; the dot state always comes from the "isNewThing" preference.
     */
    public class NewThingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Change_New_Thing".equals(intent.getAction())) {
                hasNewThing = prefs.getBoolean("isNewThing", false);
                if (hasNewThing) {
                    serviceDotsIv.setVisibility(View.VISIBLE);
                } else {
                    serviceDotsIv.setVisibility(View.GONE);
                }
            }
        }

    }
}
