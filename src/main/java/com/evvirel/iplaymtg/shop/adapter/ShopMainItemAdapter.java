/*
 * Renders the shop home list in a RecyclerView and picks each row's layout from the getTepy()
 * value of its ShopListBean: a banner head, a search text row, a row of four module slots, an
 * image row, or a goods row. The banner head builds a looping ViewPager from the row's top ads and
 * draws one indicator dot per distinct ad. It advances through AutoScrollHandler, which reposts
 * one message every 3000 ms. onHeadTouch and that handler share the autoScrollEnabled flag to
 * pause and resume it. Clicks open goods detail, goods list or search screens, or route an inner
 * link through DeepLinkRouter, and each banner click is also reported through the presenter with
 * the stored token. setItems must supply the list before any row can show, and nightMode selects
 * the colours and drawables applied on each bind.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.activity.GoodsListActivity;
import com.evvirel.iplaymtg.shop.activity.SearchGoodsListActivity;
import com.evvirel.iplaymtg.shop.activity.ShopDetailActivity;
import com.evvirel.iplaymtg.shop.bean.ShopListBean;
import com.evvirel.iplaymtg.shop.bean.ShopMainJsonBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;

import app.presenter.UserPresenter;
import app.radio.floating.FloatWindow;
import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The holder inner classes read screenWidth and context from this instance, so they can only be
 * created through an adapter object.
 */
public class ShopMainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEAD = 1;
    public static final int VIEW_TYPE_TEXT = 5;
    public static final int VIEW_TYPE_NORMAL = 2;
    public static final int VIEW_TYPE_IMG = 12;
    public static final int VIEW_TYPE_MODULES = 4;
    /**
     * The only what value AutoScrollHandler acts on. onBindViewHolder and onHeadTouch also use it
     * to cancel pending ticks with removeMessages.
     */
    private static final int MSG_AUTO_SCROLL = 0;

    /**
     * Null until setItems is called, and getItemCount reports 0 until then. The list is kept as
     * given, and the head branch of onBindViewHolder may append to the ad list it gets from a row.
     */
    private List<ShopListBean> items;
    private Context context;
    private final long scrollDelayMillis = 3000;
    /**
     * Receives banner click reports through saveUserConfig.
     */
    private UserPresenter presenter;
    /**
     * Source of the "Token" value attached to banner click reports.
     */
    private SharedPreferences preferences;
    /**
     * Read on every bind and by MyViewHolder.applyPurchaseStyle. Changing it through setNightMode
     * rebinds all rows.
     */
    private boolean nightMode = false;
    /**
     * Shared by onHeadTouch, which clears it while a finger is down or moving, and
     * AutoScrollHandler, which skips the page advance while it is false but still posts the next
     * tick.
     */
    private boolean autoScrollEnabled = true;
    /**
     * One map reused by every reportAdClick call, so a key persists from one report to the next
     * unless it is overwritten or removed.
     */
    private Map<String,Object> requestParams = new HashMap<>();
    /**
     * Recomputed on each head bind. When true, the banner has four pages but only two dots, so a
     * page index modulo 2 picks the dot.
     */
    private boolean repeatTopAd = false;
    /**
     * A single handler per adapter, bound to the Looper of the thread that constructs the adapter.
     * All head holders share its one message queue, which is why binds remove pending
     * MSG_AUTO_SCROLL messages before posting a new one.
     */
    private Handler autoScrollHandler;
    private RequestManager requestManager;
    /**
     * Measured once at construction and used by every holder for sizing. It is not refreshed if
     * the screen width changes later.
     */
    private int screenWidth;

    public ShopMainItemAdapter(Context context, UserPresenter presenter, SharedPreferences sharedPreferences, boolean nightMode, RequestManager requestManager) {
        this.context = context;
        this.presenter = presenter;
        this.preferences = sharedPreferences;
        this.nightMode = nightMode;
        this.requestManager = requestManager;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        this.autoScrollHandler = new AutoScrollHandler(this);
    }

    /**
     * Drives the banner's auto scroll. The adapter is held through a WeakReference, so queued
     * messages do not keep it strongly reachable. Each MSG_AUTO_SCROLL message carries a
     * WeakReference to the head holder in obj. Handling one moves the pager a page forward and
     * posts the next message 3000 ms later, so the loop keeps itself going until the holder or
     * the adapter is gone.
     */
    public static class AutoScrollHandler extends Handler {
        private Reference<ShopMainItemAdapter> adapterRef;
        public AutoScrollHandler(ShopMainItemAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // A message whose obj is not a Reference, or whose referent has been collected, yields
            // null and is dropped without a repost, which ends the loop.
            Object target = msg.obj instanceof Reference ? ((Reference<?>) msg.obj).get() : null;
            ShopMainItemAdapter adapter = adapterRef.get();
            if (msg.what == MSG_AUTO_SCROLL && target instanceof RHeadViewHolder && adapter != null){
                Message message = Message.obtain();
                RHeadViewHolder headHolder = (RHeadViewHolder) target;
                if (adapter.isAutoScrollEnabled()) {
                    // Moves one page forward from wherever the pager is, including after a manual
                    // swipe. With more than one page the pager count is Integer.MAX_VALUE, so the
                    // index keeps growing rather than wrapping.
                    int currentItem = RHeadViewHolder.getViewPager(headHolder).getCurrentItem() + 1;
                    RHeadViewHolder.getViewPager(headHolder).setCurrentItem(currentItem);
                    // Maps the page index to a dot. For two ads doubled to four pages with two
                    // dots, page 201 gives 201 % 2 = 1, the second ad. The page change listener
                    // installed on bind also calls updateDots for the same change.
                    adapter.updateDots(currentItem % RHeadViewHolder.getDotLayout(headHolder).getChildCount(), headHolder);
                }
                // Reuses the same WeakReference, so the loop never holds the holder strongly.
                message.obj = msg.obj;
                message.what = MSG_AUTO_SCROLL;
                // Posted even while paused, so ticks keep running and the first one after a
                // release advances again. The loop stops only when removeMessages drops the
                // pending message or a reference has been cleared.
                adapter.getAutoScrollHandler().sendMessageDelayed(message, 3000);
            }
        }
    }

    private boolean isAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    private int getScreenWidth() {
        return screenWidth;
    }

    private Context getContext() {
        return context;
    }

    private boolean isNightMode() {
        return nightMode;
    }

    private Handler getAutoScrollHandler() {
        return autoScrollHandler;
    }

    /**
     * 设置数据集合
     * @param items 数据集合
     * @param isNightMode 未使用
     */
    public void setItems(List<ShopListBean> items, boolean isNightMode) {
        // notifyDataSetChanged rebinds every row, including the head, which rebuilds the banner
        // pages and restarts the 3000 ms timer.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setNightMode(boolean nightMode) {
        // Only stores the flag. The colours change when the rebind triggered here runs
        // onBindViewHolder again.
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Requires setItems to have run and position to be in range. The type is taken as is from
        // the bean, and a value that matches no constant still gets a MyViewHolder in
        // onCreateViewHolder.
        return items.get(position).getTepy();
    }

    /**
     * 绑定数据
     * @param holder ViewHolder
     * @param position 位置
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEAD){
            RHeadViewHolder headHolder = (RHeadViewHolder) holder;
            // Clears the page views left by the previous bind's adapter and the old dots, so
            // rebinding a recycled holder does not stack duplicates.
            RHeadViewHolder.getViewPager(headHolder).removeAllViews();
            RHeadViewHolder.getDotLayout(headHolder).removeAllViews();
            List<LinearLayout> modulesList = new ArrayList<>();
            // 头部
            List<ShopMainJsonBean.Ad> adList = items.get(position).getTopAd();
            // Compares with ==, so a four-ad list counts as repeated only when the same Ad objects
            // fill both halves, which is exactly what the doubling below produces.
            repeatTopAd = adList.size() == 4 && adList.get(0) == adList.get(2) && adList.get(1) == adList.get(3);
            // Two ads are doubled to four pages. With only two page views, the pages on either
            // side of the current one would map to the same LinearLayout, since p - 1 and p + 1
            // are equal modulo 2. instantiateItem would then have to pull that view out of one
            // slot to fill the other.
            if (adList.size() == 2) {
                repeatTopAd = true;
                adList.addAll(items.get(position).getTopAd());
            }
            // Inflates a fresh page for every entry, duplicates included, so each page position
            // owns a distinct view.
            for (int i = 0; i < adList.size(); i++) {
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
                ImageView imgView = inflate.findViewById(R.id.imageView);
                ImageView bgIv = inflate.findViewById(R.id.list_header_view_title_bg);
                final ShopMainJsonBean.Ad item = adList.get(i);
                TextView tv = inflate.findViewById(R.id.list_header_view_title);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Uses the same height formula as the pager in RHeadViewHolder. On a 1080 px wide
                // screen at density 3 this gives (1080 - 90) / 3 = 330 px.
                layoutParams.height = (getScreenWidth() - ScreenUtils.dp2px(context, 30)) / 3;
                imgView.setLayoutParams(layoutParams);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadGlideWithState(imgView, adList.get(i).getImg(), ScreenUtils.dp2px(context, 5), true, nightMode);
                // The lambda captures this page's Ad and the row position, which onTopAdClick
                // passes on to the link router.
                imgView.setOnClickListener(v -> onTopAdClick(item, position, v));
                // The title strip is sized to a fifth of the screen width and pinned to the image
                // bottom, but both it and the title text are hidden, so only the image shows.
                RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenWidth() / 5);
                relativeLayout.addRule(RelativeLayout.ALIGN_BOTTOM, imgView.getId());
                bgIv.setLayoutParams(relativeLayout);
                bgIv.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                tv.setText(adList.get(i).getTitle());
                modulesList.add(inflate);
            }

            // 指示点的布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 5));
            params.setMargins(ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2));

            //小圆点的初始化
            if (repeatTopAd) {
                for (int i = 0; i < 2; i++) {
                    CircleImageView view = new CircleImageView(context);
                    params.setMargins(ScreenUtils.dp2px(context, 3), 0, ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3));
                    params.gravity = Gravity.CENTER;
                    view.setLayoutParams(params);
                    RHeadViewHolder.getDotLayout(headHolder).addView(view);
                }
            } else {
                for (int i = 0; i < items.get(position).getTopAd().size(); i++) {
                    CircleImageView view = new CircleImageView(context);
                    params.setMargins(ScreenUtils.dp2px(context, 3), 0, ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3));
                    params.gravity = Gravity.CENTER;
                    view.setLayoutParams(params);
                    RHeadViewHolder.getDotLayout(headHolder).addView(view);
                }
            }

            // A new pager adapter is made on each bind and holds the page views built above.
            ExpressionAdapter expressionAdapter = new ExpressionAdapter(modulesList);
            RHeadViewHolder.getViewPager(headHolder).setAdapter(expressionAdapter);

            RHeadViewHolder.getViewPager(headHolder).setOnTouchListener((v, event) -> onHeadTouch(headHolder, adList, v, event));

            // 默认选中第一个点
            updateDots(0, headHolder);

            // Only a banner with more than one ad is moved to a start page and auto scrolled.
            if (adList.size() > 1){
                // Starting 50 laps into the Integer.MAX_VALUE page range lets the user swipe
                // backwards as well as forwards. size * 50 is a multiple of the page count, so the
                // start is page 0 and matches the dot selected above. For example, 3 ads start at
                // 150, and 150 % 3 = 0.
                RHeadViewHolder.getViewPager(headHolder).setCurrentItem(adList.size() *50);
                Message message = new Message();
                message.what = MSG_AUTO_SCROLL;
                message.obj = new WeakReference<>(headHolder);
                // The handler is shared by the whole adapter, so any tick queued by an earlier
                // bind is removed first and only one loop runs.
                autoScrollHandler.removeMessages(MSG_AUTO_SCROLL);
                autoScrollHandler.sendMessageDelayed(message,3000);
            }

            // Cleared first because the holder's pager is reused across binds, and each bind would
            // otherwise add another listener.
            RHeadViewHolder.getViewPager(headHolder).clearOnPageChangeListeners();
            RHeadViewHolder.getViewPager(headHolder).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageSelected(int position) {
                    // Keeps the dots in step with swipes as well as with auto scroll, using the
                    // same page-modulo-dots mapping.
                    updateDots(position % RHeadViewHolder.getDotLayout(headHolder).getChildCount(), headHolder);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }else if (getItemViewType(position) == VIEW_TYPE_NORMAL){
            MyViewHolder myHolder = (MyViewHolder) holder;
            ShopListBean bean = items.get(position);
            // Prefers icon2 when it has text and falls back to icon.
            if (TextUtils.isEmpty(bean.getIcon2())) {
                GlideUtils.loadConditionalMode(requestManager, MyViewHolder.getIcon(myHolder), bean.getIcon(), ScreenUtils.dp2px(context, 5), true, nightMode);
            } else {
                GlideUtils.loadConditionalMode(requestManager, MyViewHolder.getIcon(myHolder), bean.getIcon2(), ScreenUtils.dp2px(context, 5), true, nightMode);
            }
            MyViewHolder.getTitleTvOne(myHolder).setText(bean.getTitle());
            ShopBiz.setPriceAndUserFires(bean.getPrice(), bean.getFire(), MyViewHolder.getPriceTvOne(myHolder), AppUtils.measureTextBoundsHeight(MyViewHolder.getPriceTvOne(myHolder), "0"));
            // The fire deduction label shows only for a positive value. That value is divided by
            // 100 and placed between the fire_money and yuan strings.
            if (bean.getDeducteFire() > 0) {
                MyViewHolder.getWantBuyNumberTv(myHolder).setVisibility(View.VISIBLE);
                MyViewHolder.getWantBuyNumberTv(myHolder).setText(context.getResources().getString(R.string.fire_money) +
                        (bean.getDeducteFire() / 100) + context.getResources().getString(R.string.yuan));
            } else {
                MyViewHolder.getWantBuyNumberTv(myHolder).setVisibility(View.GONE);
            }
            // The old-price block shows only when the original price is positive and above the
            // current one. priceTv receives the original price and originalPriceTv the current
            // price. Both are written as "¥ " plus two decimals, so 12.5 becomes "¥ 12.50".
            if (bean.getOriginalPrice() > 0f && bean.getOriginalPrice() > bean.getPrice()) {
                MyViewHolder.getPriceLayout(myHolder).setVisibility(View.VISIBLE);
                SpannableStringBuilder strike = new SpannableStringBuilder("¥ " + new DecimalFormat("##0.00").format(bean.getOriginalPrice()));
                MyViewHolder.getPriceTv(myHolder).setText(strike);

                DecimalFormat df = new DecimalFormat("##0.00");
                SpannableStringBuilder builder = new SpannableStringBuilder("¥ " + df.format(bean.getPrice()));
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
                //小数点后两位缩小到0.8
                builder.setSpan(sizeSpan, builder.length() - 2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                MyViewHolder.getOriginalPriceTv(myHolder).setText(builder);
            } else {
                MyViewHolder.getPriceLayout(myHolder).setVisibility(View.GONE);
            }

            //商品图标设置过渡动画名称
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The transition name is set only on API 21 and up, where setTransitionName
                // exists.
                MyViewHolder.getIcon(myHolder).setTransitionName("myShopDetail");
            }
            // The icon and the whole row open the same detail screen with the same id and
            // shopTitle extras.
            MyViewHolder.getIcon(myHolder).setOnClickListener(v -> openShopDetail(bean, v));
            MyViewHolder.getItemLayout(myHolder).setOnClickListener(v -> openShopDetailFromBuy(bean, v));
            // Applied on every bind because a recycled holder may still carry the other mode's
            // colours.
            myHolder.applyPurchaseStyle();
        }else if (getItemViewType(position) == VIEW_TYPE_TEXT){
            TextViewHolder textHolder = (TextViewHolder) holder;
            // Both branches use the same text colour. Only the title background, the search icon
            // and the search field background follow nightMode.
            if (nightMode) {
                TextViewHolder.getTitleTv(textHolder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                TextViewHolder.getOtherTv(textHolder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                TextViewHolder.getTitleTv(textHolder).setBackgroundResource(R.color.night_background_color);
                TextViewHolder.getOtherImg(textHolder).setImageResource(R.drawable.seed_search_n);
                TextViewHolder.getSearchLayout(textHolder).setBackgroundResource(R.drawable.solid_323232_30);
            } else {
                TextViewHolder.getTitleTv(textHolder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                TextViewHolder.getOtherTv(textHolder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                TextViewHolder.getTitleTv(textHolder).setBackgroundResource(R.color.white);
                TextViewHolder.getOtherImg(textHolder).setImageResource(R.drawable.seed_search);
                TextViewHolder.getSearchLayout(textHolder).setBackgroundResource(R.drawable.solid_f7f7f7_30);
            }
            TextViewHolder.getOtherTv(textHolder).setOnClickListener(this::openSearch);
        } else if (getItemViewType(position) == VIEW_TYPE_MODULES){
            ShopModulesHolder modulesHolder = (ShopModulesHolder) holder;
            ShopListBean item = items.get(position);
            // Expects getModules() to hold at least four entries, and slot k reads entry k. An id
            // of 0 marks an empty slot, which is hidden with INVISIBLE so it keeps its space and
            // the other slots stay in place.
            if (item.getModules().get(0).getId() != 0){
                ShopModulesHolder.getImg1(modulesHolder).setVisibility(View.VISIBLE);
                ShopModulesHolder.getTitle1(modulesHolder).setVisibility(View.VISIBLE);
                GlideUtils.loadWithState(ShopModulesHolder.getImg1(modulesHolder), item.getModules().get(0).getImg2(),true, nightMode);
                ShopModulesHolder.getTitle1(modulesHolder).setText(item.getModules().get(0).getTitle());
            }else {
                ShopModulesHolder.getImg1(modulesHolder).setVisibility(View.INVISIBLE);
                ShopModulesHolder.getTitle1(modulesHolder).setVisibility(View.INVISIBLE);
            }
            if (item.getModules().get(1).getId() != 0){
                ShopModulesHolder.getImg22(modulesHolder).setVisibility(View.VISIBLE);
                ShopModulesHolder.getTitle2(modulesHolder).setVisibility(View.VISIBLE);
                GlideUtils.loadWithState(ShopModulesHolder.getImg22(modulesHolder), item.getModules().get(1).getImg2(),true, nightMode);
                ShopModulesHolder.getTitle2(modulesHolder).setText(item.getModules().get(1).getTitle());
            }else {
                ShopModulesHolder.getImg22(modulesHolder).setVisibility(View.INVISIBLE);
                ShopModulesHolder.getTitle2(modulesHolder).setVisibility(View.INVISIBLE);
            }
            if (item.getModules().get(2).getId() != 0){
                ShopModulesHolder.getTitle3(modulesHolder).setVisibility(View.VISIBLE);
                ShopModulesHolder.getImg3(modulesHolder).setVisibility(View.VISIBLE);
                GlideUtils.loadWithState(ShopModulesHolder.getImg3(modulesHolder), item.getModules().get(2).getImg2(),true, nightMode);
                ShopModulesHolder.getTitle3(modulesHolder).setText(item.getModules().get(2).getTitle());
            }else {
                ShopModulesHolder.getImg3(modulesHolder).setVisibility(View.INVISIBLE);
                ShopModulesHolder.getTitle3(modulesHolder).setVisibility(View.INVISIBLE);
            }
            if (item.getModules().get(3).getId() != 0){
                ShopModulesHolder.getImg4(modulesHolder).setVisibility(View.VISIBLE);
                ShopModulesHolder.getTitle4(modulesHolder).setVisibility(View.VISIBLE);
                GlideUtils.loadWithState(ShopModulesHolder.getImg4(modulesHolder), item.getModules().get(3).getImg2(),true, nightMode);
                ShopModulesHolder.getTitle4(modulesHolder).setText(item.getModules().get(3).getTitle());
            }else {
                ShopModulesHolder.getImg4(modulesHolder).setVisibility(View.INVISIBLE);
                ShopModulesHolder.getTitle4(modulesHolder).setVisibility(View.INVISIBLE);
            }
            // Listeners are attached to all four images, and each open method rechecks id != 0
            // before launching anything.
            ShopModulesHolder.getImg1(modulesHolder).setOnClickListener(v -> openFirstModule(item, v));
            ShopModulesHolder.getImg22(modulesHolder).setOnClickListener(v -> openSecondModule(item, v));
            ShopModulesHolder.getImg3(modulesHolder).setOnClickListener(v -> openThirdModule(item, v));
            ShopModulesHolder.getImg4(modulesHolder).setOnClickListener(v -> openFourthModule(item, v));
            // Title colours follow nightMode for all four slots, whether filled or empty.
            if (nightMode){
                ShopModulesHolder.getTitle1(modulesHolder).setTextColor(context.getResources().getColor(R.color.night_first_title_color));
                ShopModulesHolder.getTitle2(modulesHolder).setTextColor(context.getResources().getColor(R.color.night_first_title_color));
                ShopModulesHolder.getTitle3(modulesHolder).setTextColor(context.getResources().getColor(R.color.night_first_title_color));
                ShopModulesHolder.getTitle4(modulesHolder).setTextColor(context.getResources().getColor(R.color.night_first_title_color));
            }else {
                ShopModulesHolder.getTitle1(modulesHolder).setTextColor(context.getResources().getColor(R.color.color_4a));
                ShopModulesHolder.getTitle2(modulesHolder).setTextColor(context.getResources().getColor(R.color.color_4a));
                ShopModulesHolder.getTitle3(modulesHolder).setTextColor(context.getResources().getColor(R.color.color_4a));
                ShopModulesHolder.getTitle4(modulesHolder).setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The head, image, module and goods layouts are inflated with a null root, so the layout
        // parameters on their XML root are dropped. The text row is inflated against parent
        // without attaching, which keeps them.
        if (viewType == VIEW_TYPE_HEAD){
            View view = LayoutInflater.from(context).inflate(R.layout.viewpager_layout, null);
            return new RHeadViewHolder(view);
        }else if (viewType == VIEW_TYPE_IMG){
            View view = LayoutInflater.from(context).inflate(R.layout.shop_img_item, null);
            return new ImgViewHolder(view);
        }else if (viewType == VIEW_TYPE_TEXT) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_text_item,parent,false);
            return new TextViewHolder(view);
        }else if (viewType == VIEW_TYPE_MODULES){
            View view = LayoutInflater.from(context).inflate(R.layout.shop_modules_item, null);
            return new ShopModulesHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.shop_main_normal_item, null);
            return new MyViewHolder(view);
        }
    }


    /**
     * 触屏事件处理
     * 按下时暂停自动滚动，松开并重新开始自动滚动
     * @param headHolder 头部ViewHolder
     * @param adList 广告集合
     * @param v 视图
     * @param event 手势事件
     * @return 是否消耗手势事件
     */
    private boolean onHeadTouch(RHeadViewHolder headHolder, List<ShopMainJsonBean.Ad> adList, View v, MotionEvent event) {
        // DOWN and MOVE pause auto scroll. UP or CANCEL resumes it and schedules a fresh tick 3000
        // ms after release. Returning false leaves the touch to the ViewPager, so swiping still works.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            // A press only clears the flag. The loop already queued keeps ticking but does not
            // advance the page.
            autoScrollEnabled = false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            autoScrollEnabled = true;
            Message message = new Message();
            message.what = MSG_AUTO_SCROLL;
            message.obj = new WeakReference<>(headHolder);
            // Cancels any queued tick so the restart below is the only one. With one ad or none,
            // no tick is posted and the banner stays still.
            autoScrollHandler.removeMessages(MSG_AUTO_SCROLL);
            if (adList.size() > 1){
                autoScrollHandler.sendMessageDelayed(message,3000);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE){
            autoScrollEnabled = false;
        }
        return false;
    }

    /**
     * 处理内部跳转
     * @param url 要跳转的地址
     * @param position 位置
     */
    private void handleInnerLink(String url, int position) {
        // Only URLs that contain the inner-link scheme are routed. Any other URL, or one without a
        // query, is ignored.
        if (url.contains("demoapp://innerlink")){
            HashMap<String, String> map = new HashMap<>();
            if(url.contains("?")) {
                // Parses the text after the first "?" as pairs separated by &, so "type=2&id=7"
                // gives {type=2, id=7}. A pair without "=" maps its key to "", "a=b=c" keeps only
                // "b", and a repeated key keeps its last value.
                String params = url.split("\\?")[1];
                String[] multiParams = params.split("&");
                for (String item : multiParams) {
                    String[] singleParam = item.split("=");
                    if(singleParam.length>1){
                        map.put(singleParam[0], TextUtils.isEmpty(singleParam[1]) ? "" : singleParam[1]);
                    }else{
                        map.put(singleParam[0], "");
                    }
                }
                // Routing needs at least two distinct keys, so a single parameter does nothing.
                // The floating window is hidden only when routing happens.
                if(map.size() >= 2){
                    DeepLinkRouter.startIntent(context, map,"notify",position);
                    FloatWindow.hide();
                }
            }
        }

    }

    /**
     * 更新页面的小点
     * @param position 新选中的位置
     * @param holder 头部 ViewHolder
     */
    private void updateDots(int position, RHeadViewHolder holder) {
        // The dot row is hidden when it holds exactly one dot. With zero or several dots it stays
        // visible.
        if (RHeadViewHolder.getDotLayout(holder).getChildCount() == 1) {
            RHeadViewHolder.getDotLayout(holder).setVisibility(View.INVISIBLE);
        } else {
            RHeadViewHolder.getDotLayout(holder).setVisibility(View.VISIBLE);
        }
        // The selected dot is 5 dp with 2 dp margins and the others are 3 dp with 3 dp margins.
        // Each dot therefore takes 9 dp either way, and the row does not shift when the selection
        // moves. A position outside the dot range leaves every dot unselected.
        for (int i = 0; i < RHeadViewHolder.getDotLayout(holder).getChildCount(); i++) {
            //改变选中的样式
            if (i == position) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 5));
                params.setMargins(ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2));
                params.gravity = Gravity.CENTER;
                ((CircleImageView) RHeadViewHolder.getDotLayout(holder).getChildAt(i)).setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_ff)));
                RHeadViewHolder.getDotLayout(holder).getChildAt(i).setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3));
                params.setMargins(ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3));
                ((CircleImageView) RHeadViewHolder.getDotLayout(holder).getChildAt(i)).setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_4dff)));
                params.gravity = Gravity.CENTER;
                RHeadViewHolder.getDotLayout(holder).getChildAt(i).setLayoutParams(params);
            }
        }
    }

    /**
     * 打开banner的跳转
     * @param item 点击的item对象
     * @param position 位置
     * @param v 点击的视图
     */
    private void onTopAdClick(ShopMainJsonBean.Ad item, int position, View v) {
        // The report is sent whether or not handleInnerLink routed the URL.
        handleInnerLink(item.getUrl(), position);
        reportAdClick(item.getId());
    }

    /**
     * ViewPager 适配器
     */
    public static class ExpressionAdapter extends PagerAdapter {

        private List<LinearLayout> mLinearLayout;

        public ExpressionAdapter(List<LinearLayout> linearLayout) {
            this.mLinearLayout = linearLayout;
        }

        @Override
        public int getCount() {
            // A single page gives a static one-page pager. Otherwise the count is
            // Integer.MAX_VALUE, and instantiateItem maps each position onto the real views by
            // modulo.
            return mLinearLayout.size() == 1 ? mLinearLayout.size() : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps the virtual position onto the real views, so with four views position 202 gives
            // view 2. The negative fix-up only matters for a negative position.
            int newPosition = position % mLinearLayout.size();
            if (newPosition < 0) {
                newPosition = newPosition + mLinearLayout.size();
            }
            LinearLayout view = mLinearLayout.get(newPosition);
            // The same view may still sit in this pager at another position, or in a pager from an
            // earlier bind. addView refuses a child that already has a parent, so the view is
            // detached first.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }

        /**
         * Pages are not removed here. A view leaves the container only when instantiateItem moves
         * it or onBindViewHolder clears the pager.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }

    /**
     * An inner class so it can read the adapter's screen width and context. AutoScrollHandler
     * reaches its views through the static accessors.
     */
    public class RHeadViewHolder extends RecyclerView.ViewHolder {
        private ViewPager viewPager;
        private LinearLayout dotLayout;
        public RHeadViewHolder(View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.viewPager);
            dotLayout = itemView.findViewById(R.id.dotLayout);
            // The pager height matches the page image height set in onBindViewHolder, (screen
            // width - 30 dp) / 3.
            viewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (getScreenWidth() - ScreenUtils.dp2px(getContext(), 30)) / 3));
        }

        public static ViewPager getViewPager(RHeadViewHolder holder) {
            return holder.viewPager;
        }

        public static LinearLayout getDotLayout(RHeadViewHolder holder) {
            return holder.dotLayout;
        }
    }

    /**
     * 文本布局
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder{
        /**
         * Holds the search row's views. onBindViewHolder styles them for nightMode and wires
         * otherTv to the search screen.
         */
        private TextView titleTv;
        private TextView otherTv;
        private ImageView otherImg;
        private LinearLayout searchLayout;

        public TextViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.shop_text_item_tv);
            otherTv = itemView.findViewById(R.id.shop_other);
            otherImg = itemView.findViewById(R.id.shop_other_img);
            searchLayout = itemView.findViewById(R.id.search_ll);
        }

        public static TextView getTitleTv(TextViewHolder holder) {
            return holder.titleTv;
        }

        public static TextView getOtherTv(TextViewHolder holder) {
            return holder.otherTv;
        }

        public static ImageView getOtherImg(TextViewHolder holder) {
            return holder.otherImg;
        }

        public static LinearLayout getSearchLayout(TextViewHolder holder) {
            return holder.searchLayout;
        }
    }

    /**
     * 图片
     */
    public class ImgViewHolder extends RecyclerView.ViewHolder{
        private CornerImageView image;
        private RelativeLayout centerLayout;
        private RelativeLayout belowLayout;
        private TextView priceTitle;
        private TextView priceTv;
        private TextView totalPriceTv;
        private TextView wantBuyNumberTv;
        private TextView titleTv;
        private View divider2;
        private View divider1;
        public ImgViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.shop_text_item_img);
            centerLayout = itemView.findViewById(R.id.center_rl);
            belowLayout = itemView.findViewById(R.id.shop_below_rl);
            priceTitle = itemView.findViewById(R.id.price_title);
            priceTv = itemView.findViewById(R.id.shop_price);
            totalPriceTv = itemView.findViewById(R.id.total_price_tv);
            wantBuyNumberTv = itemView.findViewById(R.id.shop_main_item_want_buy_number_one);
            titleTv = itemView.findViewById(R.id.shop_main_item_title_one_);
            divider2 = itemView.findViewById(R.id.dv2);
            divider1 = itemView.findViewById(R.id.dv1);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
            // The image and the centre layout share one size: the width is the screen width minus
            // 20 dp and the height is 0.6 of that. At 1080 px and density 3 this gives 1020 by 612
            // px.
            params.height = (int) (((getScreenWidth() - ScreenUtils.dp2px(getContext(), 20)) * 0.6));
            params.width = getScreenWidth() - ScreenUtils.dp2px(getContext(), 20);
            params1.width = getScreenWidth() - ScreenUtils.dp2px(getContext(), 20);
            params1.height = (int) (((getScreenWidth() - ScreenUtils.dp2px(getContext(), 20)) * 0.6));
            centerLayout.setLayoutParams(params1);
            image.setLayoutParams(params);
        }
    }

    /**
     * 模块
     */
    public class ShopModulesHolder extends RecyclerView.ViewHolder{
        private View rootView;
        private LinearLayout moduleItem;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private ImageView img4;
        private LinearLayout layout1;
        private LinearLayout layout2;
        private LinearLayout layout3;
        private LinearLayout layout4;
        private TextView title1;
        private TextView title2;
        private TextView title3;
        private TextView title4;
        private int itemWidth;
        public ShopModulesHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            moduleItem = itemView.findViewById(R.id.shop_modules_item);
            img1 = itemView.findViewById(R.id.shop_modules_img1);
            img2 = itemView.findViewById(R.id.shop_modules_img2);
            img3 = itemView.findViewById(R.id.shop_modules_img3);
            img4 = itemView.findViewById(R.id.shop_modules_img4);
            layout1 = itemView.findViewById(R.id.ll1);
            layout2 = itemView.findViewById(R.id.ll2);
            layout3 = itemView.findViewById(R.id.ll3);
            layout4 = itemView.findViewById(R.id.ll4);
            title1 = itemView.findViewById(R.id.shop_modules_title1);
            title2 = itemView.findViewById(R.id.shop_modules_title2);
            title3 = itemView.findViewById(R.id.shop_modules_title3);
            title4 = itemView.findViewById(R.id.shop_modules_title4);
            // Sizes four equal squares as (screen width - 150 dp) / 4, so 1080 px at density 3
            // gives (1080 - 450) / 4 = 157 px. With three 40 dp gaps the row spans 4 x 157 + 360 =
            // 988 px.
            if (itemWidth == 0) {
                itemWidth = (getScreenWidth() - ScreenUtils.dp2px(getContext(), 150)) / 4;
            }
            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            // Only the first three images get the 40 dp right gap, so the last slot ends flush
            // with the row.
            params5.setMargins(0, 0, ScreenUtils.dp2px(getContext(), 40), 0);
            params6.setMargins(0, 0, ScreenUtils.dp2px(getContext(), 40), 0);
            params7.setMargins(0, 0, ScreenUtils.dp2px(getContext(), 40), 0);
            params8.setMargins(0, 0, 0, 0);
            img1.setLayoutParams(params5);
            img2.setLayoutParams(params6);
            img3.setLayoutParams(params7);
            img4.setLayoutParams(params8);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The titles take the image width and the same gaps and sit 8 dp below, so each title
            // lines up under its image.
            params1.setMargins(ScreenUtils.dp2px(getContext(), 0), ScreenUtils.dp2px(getContext(), 8), ScreenUtils.dp2px(getContext(), 40), ScreenUtils.dp2px(getContext(), 0));
            params2.setMargins(ScreenUtils.dp2px(getContext(), 0), ScreenUtils.dp2px(getContext(), 8), ScreenUtils.dp2px(getContext(), 40), ScreenUtils.dp2px(getContext(), 0));
            params3.setMargins(ScreenUtils.dp2px(getContext(), 0), ScreenUtils.dp2px(getContext(), 8), ScreenUtils.dp2px(getContext(), 40), ScreenUtils.dp2px(getContext(), 0));
            params4.setMargins(ScreenUtils.dp2px(getContext(), 0), ScreenUtils.dp2px(getContext(), 8), ScreenUtils.dp2px(getContext(), 0), ScreenUtils.dp2px(getContext(), 0));
            title1.setLayoutParams(params1);
            title2.setLayoutParams(params2);
            title3.setLayoutParams(params3);
            title4.setLayoutParams(params4);
        }

        public static ImageView getImg1(ShopModulesHolder holder) {
            return holder.img1;
        }

        public static TextView getTitle1(ShopModulesHolder holder) {
            return holder.title1;
        }

        public static ImageView getImg22(ShopModulesHolder holder) {
            return holder.img2;
        }

        public static TextView getTitle2(ShopModulesHolder holder) {
            return holder.title2;
        }

        public static TextView getTitle3(ShopModulesHolder holder) {
            return holder.title3;
        }

        public static ImageView getImg3(ShopModulesHolder holder) {
            return holder.img3;
        }

        public static ImageView getImg4(ShopModulesHolder holder) {
            return holder.img4;
        }

        public static TextView getTitle4(ShopModulesHolder holder) {
            return holder.title4;
        }
    }

    /**
     * 普通布局
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private View divider1;
        private LinearLayout priceLayout;
        private TextView priceTv;
        private TextView originalPriceTv;
        private TextView priceTitleTv;
        private CornerImageView icon;
        private TextView titleTvOne;
        private TextView priceTvOne;
        private TextView wantBuyNumberTv;
        private TextView titleTvTwo;
        private TextView freeShopTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_one);
            View divider2 = itemView.findViewById(R.id.dv2);
            divider1 = itemView.findViewById(R.id.dv1);
            RelativeLayout rl = itemView.findViewById(R.id.shop_below_rl);
            priceLayout = itemView.findViewById(R.id.price_rl);
            priceTv = itemView.findViewById(R.id.shop_price);
            originalPriceTv = itemView.findViewById(R.id.shop_price1);
            priceTitleTv = itemView.findViewById(R.id.price_title);
            icon = itemView.findViewById(R.id.shop_main_item_detail_icon_one);
            // The icon is a square of 26% of the screen width, multiplied before dividing: 1080 px
            // gives 1080 * 26 / 100 = 280 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((getScreenWidth() * 26 / 100), (getScreenWidth() * 26 / 100));
            layoutParams.setMargins((int) getContext().getResources().getDimension(R.dimen.margin_normal_18), ScreenUtils.dp2px(getContext(), 15), ScreenUtils.dp2px(getContext(), 10), (int) getContext().getResources().getDimension(R.dimen.margin_normal_18));
            icon.setLayoutParams(layoutParams);
            titleTvOne = itemView.findViewById(R.id.shop_main_item_title_one);
            priceTvOne = itemView.findViewById(R.id.shop_main_item_price_tv_one);
            wantBuyNumberTv = itemView.findViewById(R.id.shop_main_item_want_buy_number_one);
            titleTvTwo = itemView.findViewById(R.id.shop_main_item_title_one_);
            freeShopTv = itemView.findViewById(R.id.free_shop_tv);
            // The second title and both dividers are hidden once at creation, and no bind shows
            // them again.
            titleTvTwo.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        public static TextView getPriceTv(MyViewHolder holder) {
            return holder.priceTv;
        }

        public static TextView getOriginalPriceTv(MyViewHolder holder) {
            return holder.originalPriceTv;
        }

        public static RelativeLayout getItemLayout(MyViewHolder holder) {
            return holder.itemLayout;
        }

        public static CornerImageView getIcon(MyViewHolder holder) {
            return holder.icon;
        }

        public static TextView getTitleTvOne(MyViewHolder holder) {
            return holder.titleTvOne;
        }

        public static TextView getPriceTvOne(MyViewHolder holder) {
            return holder.priceTvOne;
        }

        public static TextView getWantBuyNumberTv(MyViewHolder holder) {
            return holder.wantBuyNumberTv;
        }

        public static LinearLayout getPriceLayout(MyViewHolder holder) {
            return holder.priceLayout;
        }

        /**
         * Night mode uses the ac2525 stroke and colour for the fire label, the free label and the
         * price, while day mode uses the E81919 set. The early return keeps the two sets from
         * mixing.
         */
        public void applyPurchaseStyle() {
            if (isNightMode()) {
                wantBuyNumberTv.setBackgroundResource(R.drawable.stroke_ac2525_bg_3);
                wantBuyNumberTv.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ac2525));
                freeShopTv.setBackgroundResource(R.drawable.stroke_ac2525_bg_3);
                freeShopTv.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ac2525));
                priceTvOne.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ac2525));
                titleTvOne.setTextColor(getContext().getResources().getColor(R.color.night_first_title_color));
                return;
            }
            wantBuyNumberTv.setBackgroundResource(R.drawable.stroke_e81919_bg_3);
            wantBuyNumberTv.setTextColor(ContextCompat.getColor(getContext(),R.color.color_E81919));
            freeShopTv.setBackgroundResource(R.drawable.stroke_e81919_bg_3);
            freeShopTv.setTextColor(ContextCompat.getColor(getContext(),R.color.color_E81919));
            priceTvOne.setTextColor(ContextCompat.getColor(getContext(),R.color.color_E81919));
            titleTvOne.setTextColor(getContext().getResources().getColor(R.color.color_4a));
        }
    }

    /**
     * 打开商品详情
     * @param bean 商品数据
     * @param v 点击的视图
     */
    private void openShopDetail(ShopListBean bean, View v) {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putString("shopTitle", bean.getTitle());
        intent.putExtras(bundle);
        // The floating window is hidden before each screen this adapter launches, except the
        // search screen.
        FloatWindow.hide();
        context.startActivity(intent);
    }

    /**
     * 点击条目打开商品详情
     * @param bean 商品数据
     * @param v 点击的视图
     */
    private void openShopDetailFromBuy(ShopListBean bean, View v) {
        // Builds the same intent and extras as openShopDetail.
        Intent buyIntent = new Intent(context, ShopDetailActivity.class);
        buyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putString("shopTitle", bean.getTitle());
        buyIntent.putExtras(bundle);
        FloatWindow.hide();
        context.startActivity(buyIntent);
    }

    /**
     * 打开搜索
     * @param v 点击的视图
     */
    private void openSearch(View v) {
        // Starts the search screen with no extras and no flags, and leaves the floating window as
        // it is.
        context.startActivity(new Intent(context, SearchGoodsListActivity.class));
    }

    /**
     * 点击第一个模块
     * @param item 模块数据
     * @param v 点击的视图
     */
    private void openFirstModule(ShopListBean item, View v) {
        // Skips the empty-slot marker, id 0, which the bind also hides.
        if (item.getModules().get(0).getId() != 0){
            openGoodsList(item.getModules().get(0));
        }
    }

    /**
     * 点击第二个模块
     * @param item 模块数据
     * @param v 点击的视图
     */
    private void openSecondModule(ShopListBean item, View v) {
        if (item.getModules().get(1).getId() != 0){
            openGoodsList(item.getModules().get(1));
        }
    }

    /**
     * 点击第三个模块
     * @param item 模块数据
     * @param v 点击的视图
     */
    private void openThirdModule(ShopListBean item, View v) {
        if (item.getModules().get(2).getId() != 0){
            openGoodsList(item.getModules().get(2));
        }
    }

    /**
     * 点击第四个模块
     * @param item 模块数据
     * @param v 点击的视图
     */
    private void openFourthModule(ShopListBean item, View v) {
        if (item.getModules().get(3).getId() != 0){
            openGoodsList(item.getModules().get(3));
        }
    }

    /**
     * 商品列表
     * @param modulesBean 模块对象
     */
    private void openGoodsList(ShopMainJsonBean.ModulesBean modulesBean) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The goods list receives the module id under "module" and its title under "title".
        intent.putExtra("module", modulesBean.getId());
        intent.putExtra("title", modulesBean.getTitle());
        FloatWindow.hide();
        context.startActivity(intent);
    }

    /**
     * 点击广告后上报
     * @param id 广告id
     */
    private void reportAdClick(int id) {
        // requestParams is a field reused across reports. "ad" is overwritten on each click. The
        // token entry follows the stored token on each report.
        requestParams.put("ad", id);
        // client and clazz are fixed values sent with every report.
        requestParams.put("client", 3);
        requestParams.put("clazz", 2);
        // A missing or empty stored token removes any token left in the reused map by an earlier
        // report, so that earlier token is not sent again.
        if (!TextUtils.isEmpty(preferences.getString("Token", ""))) {
            requestParams.put("token", preferences.getString("Token", ""));
        } else {
            requestParams.remove("token");
        }
        // The presenter receives the shared map itself, with all keys set so far.
        presenter.saveUserConfig(requestParams);
    }
}
