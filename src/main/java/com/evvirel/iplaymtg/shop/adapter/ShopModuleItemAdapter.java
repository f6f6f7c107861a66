/*
 * Renders a mixed shop feed in a RecyclerView, choosing each row's layout from the runtime class
 * of its element in items: a banner carousel, a four-slot module grid, a text header, a single
 * image ad with prices, or a product row. onCreateViewHolder inflates each holder and sizes its
 * views from the screen width read in the constructor. onBindViewHolder fills the holder and wires
 * clicks that start detail or goods-list activities, open ad URLs or report ad clicks through the
 * stats presenter. The carousel runs on a near-endless ViewPager whose pages wrap modulo the real
 * count. WeakHandler messages advance it every three seconds and reschedule themselves while the
 * pager stays attached, and touches pause them through the shared autoScrollEnabled flag.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.activity.GoodsListActivity;
import com.evvirel.iplaymtg.shop.activity.ShopDetailActivity;
import com.evvirel.iplaymtg.shop.bean.MyAd;
import com.evvirel.iplaymtg.shop.bean.MyFourData;
import com.evvirel.iplaymtg.shop.bean.MyTextData;
import com.evvirel.iplaymtg.shop.bean.ShopListBean;
import com.evvirel.iplaymtg.shop.bean.ShopMainJsonBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.google.gson.Gson;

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

import org.jetbrains.annotations.NotNull;

public class ShopModuleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Delay in milliseconds used when a scroll chain is started from bind, attach or touch.
     * WeakHandler passes a literal 3000 when it reschedules itself, so changing this value alone
     * changes only the first wait of each chain.
     */
    private final long autoScrollDelay = 3000;
    /**
     * Chooses between the night and day colour sets in onBindViewHolder and applyThemeColors, and
     * is passed to every GlideUtils load.
     */
    private boolean nightMode = false;
    /**
     * Read once in the constructor. Every holder size below is derived from it, so a later change
     * of window width is not reflected in this adapter.
     */
    private int screenWidth;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Raw list of mixed element types. getItemViewType dispatches on each element's class, and
     * getItemCount treats a null list as empty.
     */
    private List items = new ArrayList();
    private RequestManager glide;
    private static final int TYPE_HEAD = 1;//首部广告
    private static final int TYPE_NORMAL = 2;//普通内容
    private static final int TYPE_THREE = 3;//三列内容
    private static final int TYPE_MODULES = 4;//模块
    private static final int TYPE_TEXT = 5;//文字标题
    private static final int TYPE_IMG = 12;//图片介绍
    /**
     * Has the same value as TYPE_NORMAL, so onCreateViewHolder builds a MyViewHolder for it.
     */
    private static final int TYPE_ERROR = 2;//错误
    private static final int TYPE_NONE = 0;//无数据

    /**
     * Written by handleTouch and read by WeakHandler through isAutoScroll. While it is false,
     * pending ticks still reschedule themselves but do not move the pager.
     */
    private boolean autoScrollEnabled = true;
    private UserPresenter statsReporter;
    /**
     * Request map kept for the adapter's lifetime and handed to saveUserConfig on each ad click.
     */
    private Map<String, Object> adParams = new HashMap<>();

    public ShopModuleItemAdapter(Context context, UserPresenter statsReporter, SharedPreferences prefs, boolean nightMode, RequestManager glide) {
        this.context = context;
        screenWidth = ScreenUtils.getWindowWidth(context);
        this.statsReporter = statsReporter;
        this.prefs = prefs;
        this.nightMode = nightMode;
        this.glide = glide;
        // WeakHandler calls Handler's no-argument constructor, which binds it to the looper of the
        // current thread, so the adapter must be built on a thread that has one; ticks then run on
        // that thread.
        autoScrollHandler = new WeakHandler(this);
    }

    /**
     * Recomputed on each header bind. When true, the dot row gets two dots instead of one per ad.
     */
    private boolean hasDuplicateAds = false;
    private boolean loaded = false;

    /**
     * Down and move pause auto-scroll. Up or cancel turns it back on and restarts the delay, so the next
     * advance comes a full autoScrollDelay after the finger lifts. Nothing is rescheduled when
     * there is only one page.
     */
    private boolean handleTouch(RHeadViewHolder holder, List pages, View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            autoScrollEnabled = false;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            autoScrollEnabled = true;
            Message message = new Message();
            message.what = 0;
            // The holder travels in obj so that WeakHandler knows which pager to advance.
            message.obj = holder;
            // Cancels every pending what-0 tick first, so that lifting a finger replaces the
            // running chain instead of starting a second one that would double the advance rate.
            autoScrollHandler.removeMessages(0);
            if (pages.size() > 1) {
                autoScrollHandler.sendMessageDelayed(message, autoScrollDelay);
            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            autoScrollEnabled = false;
        }
        // Returning false leaves the event unconsumed, so the ViewPager still handles the drag as
        // a normal swipe.
        return false;
    }

    private Handler autoScrollHandler;

    /**
     * adParams is a field reused across calls. ad, client and clazz are overwritten each time,
     * while token is removed again when no token is stored.
     */
    public void reportAdClick(int id, int clazz) {
        adParams.put("ad", id);
        adParams.put("client", 3);
        adParams.put("clazz", clazz);
        // getString falls back to an empty string when no Token is stored, and that empty case
        // takes the remove branch.
        if (!TextUtils.isEmpty(prefs.getString("Token", ""))) {
            adParams.put("token", prefs.getString("Token", ""));
        } else {
            adParams.remove("token");
        }
        // The whole shared map is sent, including the values set by earlier calls that were not
        // overwritten here.
        statsReporter.saveUserConfig(adParams);
    }

    public void setItems(List items) {
        // Stores the caller's list reference as it is, so the caller's later changes to that list
        // show up here on the next bind.
        this.items = items;
        this.nightMode = nightMode;
        // Rebinds every row, header included, which rebuilds the carousel pages and dots and
        // restarts its scroll chain.
        notifyDataSetChanged();
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Bound to the product icon. It starts the detail screen with the product's id and title as
     * the id and shopTitle extras.
     */
    private void openShopDetail(ShopListBean shopListBean, View view) {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
        // an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("id", shopListBean.getId());
        bundle.putString("shopTitle", shopListBean.getTitle());
        intent.putExtras(bundle);
        // Hides the floating window before the detail screen opens.
        FloatWindow.hide();
        context.startActivity(intent);
    }

    /**
     * Bound to the whole product row. It builds the same intent and extras as openShopDetail.
     */
    private void openShopDetailFromCard(ShopListBean shopListBean, View view) {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("id", shopListBean.getId());
        bundle.putString("shopTitle", shopListBean.getTitle());
        intent.putExtras(bundle);
        FloatWindow.hide();
        context.startActivity(intent);
    }

    /**
     * Delegates to DeepLinkRouter and passes the adapter position of the clicked row as the third
     * argument.
     */
    private void openAdUrl(String url, int position) {
        DeepLinkRouter.openUrlWithMode(context, url, position);
    }

    /**
     * Used by carousel pages: opens the ad's URL, then reports the click for the ad id with clazz
     * 2.
     */
    private void onAdBannerClick(ShopMainJsonBean.Ad ad, int position, View view) {
        openAdUrl(ad.getUrl(), position);
        reportAdClick(ad.getId(), 2);
    }

    /**
     * Used by single image-ad rows. It does the same two steps as onAdBannerClick: open the URL,
     * then report with clazz 2.
     */
    private void onAdClick(ShopMainJsonBean.Ad ad, int position, View view) {
        openAdUrl(ad.getUrl(), position);
        reportAdClick(ad.getId(), 2);
    }

    /**
     * position must already be a real ad index, reduced modulo the dot count. The selected dot is
     * 5dp with 2dp margins and every other dot is 3dp with 3dp margins, so each dot occupies 9dp
     * (5+2+2 or 3+3+3) and the row does not shift when the selection moves.
     */
    private void refreshDots(int position, RHeadViewHolder holder) {
        // With exactly one dot the row is made INVISIBLE rather than GONE, so it still keeps its
        // space in the layout.
        if (RHeadViewHolder.getDotLayout(holder).getChildCount() == 1) {
            RHeadViewHolder.getDotLayout(holder).setVisibility(View.INVISIBLE);
        } else {
            RHeadViewHolder.getDotLayout(holder).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < RHeadViewHolder.getDotLayout(holder).getChildCount(); i++) {
            if (i == position) {
                // A new LayoutParams is built for each dot, so each dot's size and margins stay
                // independent of the others.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 5));
                lp.setMargins(ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2));
                lp.gravity = Gravity.CENTER;
                ((CircleImageView) RHeadViewHolder.getDotLayout(holder).getChildAt(i)).setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_ff)));
                RHeadViewHolder.getDotLayout(holder).getChildAt(i).setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3));
                lp.setMargins(ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3));
                ((CircleImageView) RHeadViewHolder.getDotLayout(holder).getChildAt(i)).setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_4dff)));
                lp.gravity = Gravity.CENTER;
                RHeadViewHolder.getDotLayout(holder).getChildAt(i).setLayoutParams(lp);
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View selectView;
        // Each branch inflates the layout matching the type from getItemViewType and wraps it in
        // its holder class.
        if (viewType == TYPE_HEAD) {
            // Inflating with a null root drops the layout_ attributes of the XML root, and
            // RecyclerView assigns default params when it adds the view. Only the three-column
            // branch below inflates against parent.
            selectView = LayoutInflater.from(context).inflate(R.layout.viewpager_layout, null);
            holder = new RHeadViewHolder(selectView);
            return holder;
        }
        if (viewType == TYPE_IMG) {
            selectView = LayoutInflater.from(context).inflate(R.layout.shop_img_item, null);
            holder = new ImgViewHolder(selectView);
            return holder;
        }
        if (viewType == TYPE_TEXT) {
            selectView = LayoutInflater.from(context).inflate(R.layout.shop_text_item, null);
            holder = new TextViewHolder(selectView);
            return holder;
        }
        if (viewType == TYPE_MODULES) {
            selectView = LayoutInflater.from(context).inflate(R.layout.shop_modules_item, null);
            holder = new ShopModulesHolder(selectView);
            return holder;
        }
        if (viewType == TYPE_THREE) {
            selectView = LayoutInflater.from(context).inflate(R.layout.shop_main_recycle_three_item, parent, false);
            holder = new MyThreeViewHolder(selectView);
            return holder;
        } else {
            selectView = LayoutInflater.from(context).inflate(R.layout.shop_main_normal_item, null);
            holder = new MyViewHolder(selectView);
            return holder;
        }
    }

    /**
     * Holder for a single product row. Its static accessors let the adapter read its private
     * views, and applyThemeColors recolours the row after each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private View divider, divider1;
        private RelativeLayout belowLayout;
        private TextView priceView;
        private TextView priceTitle;
        private TextView freeShopView;
        private LinearLayout priceLayout;
        private TextView priceView1;
        private CornerImageView detailIcon;
        private TextView titleView, priceTag, wantBuyView, titleView2;


        public MyViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rl_one);
            divider = itemView.findViewById(2131297995);
            divider1 = itemView.findViewById(R.id.dv1);

            belowLayout = itemView.findViewById(R.id.shop_below_rl);
            priceView = itemView.findViewById(R.id.shop_price);
            priceTitle = itemView.findViewById(R.id.price_title);
            freeShopView = itemView.findViewById(R.id.free_shop_tv);
            priceLayout = itemView.findViewById(R.id.price_rl);
            priceView1 = itemView.findViewById(R.id.shop_price1);
            detailIcon = itemView.findViewById(R.id.shop_main_item_detail_icon_one);
            // The icon is a square 26% of the screen width, truncated by integer division; for
            // example, a 1080 px width gives 1080*26/100 = 280 px. Its horizontal margins come
            // from the margin_normal_18 dimension and its vertical margins are 15dp.
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(getScreenWidth(ShopModuleItemAdapter.this) * 26 / 100, getScreenWidth(ShopModuleItemAdapter.this) * 26 / 100);
            rp.setMargins((int) getContextFor(ShopModuleItemAdapter.this).getResources().getDimension(R.dimen.margin_normal_18),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 15), (int) getContextFor(ShopModuleItemAdapter.this).getResources()
                            .getDimension(R.dimen.margin_normal_18), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 15));
            detailIcon.setLayoutParams(rp);

            titleView = itemView.findViewById(R.id.shop_main_item_title_one);
            priceTag = itemView.findViewById(R.id.shop_main_item_price_tv_one);
            wantBuyView = itemView.findViewById(R.id.shop_main_item_want_buy_number_one);
            titleView2 = itemView.findViewById(R.id.shop_main_item_title_one_);
            // Bind never changes these two views, so they stay hidden for the holder's whole life.
            titleView2.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }

        public static RelativeLayout getRootLayout(MyViewHolder holder) {
            return holder.rootLayout;
        }

        public static TextView getPriceView(MyViewHolder holder) {
            return holder.priceView;
        }

        public static TextView getPriceView1(MyViewHolder holder) {
            return holder.priceView1;
        }

        public static CornerImageView getDetailIcon(MyViewHolder holder) {
            return holder.detailIcon;
        }

        public static TextView getTitleView(MyViewHolder holder) {
            return holder.titleView;
        }

        public static TextView getPriceTag(MyViewHolder holder) {
            return holder.priceTag;
        }

        public static TextView getWantBuyView(MyViewHolder holder) {
            return holder.wantBuyView;
        }

        public static LinearLayout getPriceLayout(MyViewHolder holder) {
            return holder.priceLayout;
        }

        /**
         * Runs at the end of each product bind. It sets the want-buy badge, freeShopView, price
         * tag and title to the night or day colours, chosen from the adapter's nightMode.
         */
        public void applyThemeColors() {
            if (isNightModeFor(ShopModuleItemAdapter.this)) {
                wantBuyView.setBackgroundResource(R.drawable.stroke_ac2525_bg_3);
                wantBuyView.setTextColor(ContextCompat.getColor(getContextFor(ShopModuleItemAdapter.this), R.color.color_ac2525));
                freeShopView.setBackgroundResource(R.drawable.stroke_ac2525_bg_3);
                freeShopView.setTextColor(ContextCompat.getColor(getContextFor(ShopModuleItemAdapter.this), R.color.color_ac2525));
                priceTag.setTextColor(ContextCompat.getColor(getContextFor(ShopModuleItemAdapter.this), R.color.color_ac2525));
                titleView.setTextColor(getContextFor(ShopModuleItemAdapter.this).getResources().getColor(R.color.night_first_title_color));
            } else {
                wantBuyView.setBackgroundResource(R.drawable.stroke_e81919_bg_3);
                wantBuyView.setTextColor(ContextCompat.getColor(getContextFor(ShopModuleItemAdapter.this), R.color.color_E81919));
                freeShopView.setBackgroundResource(R.drawable.stroke_e81919_bg_3);
                freeShopView.setTextColor(ContextCompat.getColor(getContextFor(ShopModuleItemAdapter.this), R.color.color_E81919));
                priceTag.setTextColor(ContextCompat.getColor(getContextFor(ShopModuleItemAdapter.this), R.color.color_E81919));
                titleView.setTextColor(getContextFor(ShopModuleItemAdapter.this).getResources().getColor(R.color.color_4a));
            }
        }
    }

    /**
     * Holder for three products side by side. It sizes every column from the screen width when the
     * holder is created.
     */
    public class MyThreeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private RelativeLayout card1, card2, card3;
        private ImageView icon1, icon2, icon3;
        private TextView title1, title2, title3, price1, price2, price3;
        private TextView wantBuy1, wantBuy2, wantBuy3;
        private ImageView priceIcon1, priceIcon2, priceIcon3;
        private LinearLayout spareLayout;
        private LinearLayout layout1, layout2, layout3;


        public MyThreeViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView;
            icon1 = itemView.findViewById(R.id.shop_main_item_detail_icon1);
            icon2 = itemView.findViewById(R.id.shop_main_item_detail_icon2);
            icon3 = itemView.findViewById(R.id.shop_main_item_detail_icon3);

            layout1 = itemView.findViewById(R.id.ll1);
            layout2 = itemView.findViewById(R.id.ll2);
            layout3 = itemView.findViewById(R.id.ll3);

            card1 = itemView.findViewById(R.id.shop_main_normal_item_relative1);
            card2 = itemView.findViewById(R.id.shop_main_normal_item_relative2);
            card3 = itemView.findViewById(R.id.shop_main_normal_item_relative3);

            title1 = itemView.findViewById(R.id.shop_main_item_title1);
            title2 = itemView.findViewById(R.id.shop_main_item_title2);
            title3 = itemView.findViewById(R.id.shop_main_item_title3);

            price1 = itemView.findViewById(R.id.shop_main_item_price_tv1);
            price2 = itemView.findViewById(R.id.shop_main_item_price_tv2);
            price3 = itemView.findViewById(R.id.shop_main_item_price_tv3);

            wantBuy1 = itemView.findViewById(R.id.shop_main_item_want_buy_number1);
            wantBuy2 = itemView.findViewById(R.id.shop_main_item_want_buy_number2);
            wantBuy3 = itemView.findViewById(R.id.shop_main_item_want_buy_number3);

            priceIcon1 = itemView.findViewById(R.id.shop_main_item_price_img1);
            priceIcon2 = itemView.findViewById(R.id.shop_main_item_price_img2);
            priceIcon3 = itemView.findViewById(R.id.shop_main_item_price_img3);

            // Each icon is a square one third of (screen width minus 26dp). For example, with a
            // 1080 px width and 26dp equal to 78 px, the side is (1080-78)/3 = 334 px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 26)) / 3,
                    (getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 26)) / 3);

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 26)) / 3,
                    (getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 26)) / 3);

            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 26)) / 3,
                    (getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 26)) / 3);

            // The cards share the icon width but wrap their content in height.
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 26)) / 3,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 26)) / 3,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 26)) / 3,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The outer column layouts subtract only 20dp, so they are slightly wider than their
            // cards: with 20dp equal to 60 px, (1080-60)/3 = 340 px.
            LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 20)) / 3,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 20)) / 3,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 20)) / 3,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            //设置图像高度
            icon1.setLayoutParams(lp);
            icon2.setLayoutParams(lp1);
            icon3.setLayoutParams(lp2);

            card1.setLayoutParams(lp3);
            card2.setLayoutParams(lp4);
            card3.setLayoutParams(lp5);

            // The margins are 6/2, 2/2 and 2/6dp from left to right, giving 6dp at the outer edges
            // and 4dp between columns.
            lp6.setMargins(ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 6), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 2), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0));
            lp7.setMargins(ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 2), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 2), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0));
            lp8.setMargins(ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 2), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 6), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0));
            layout1.setLayoutParams(lp6);
            layout2.setLayoutParams(lp7);
            layout3.setLayoutParams(lp8);

        }

    }

    /**
     * Static nested class, so it holds no implicit outer reference and reaches the adapter only
     * through the WeakReference.
     */
    public static class WeakHandler extends Handler {

        private Reference<ShopModuleItemAdapter> adapterWeakReference;

        public WeakHandler(ShopModuleItemAdapter adapter) {
            adapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what-0 messages carrying a header holder are acted on; any other message is
            // ignored and not rescheduled.
            if (msg.what == 0 && msg.obj instanceof RHeadViewHolder) {
                // A fresh Message is needed because the looper recycles msg once handleMessage
                // returns, so msg itself cannot be queued again.
                Message message = Message.obtain();
                RHeadViewHolder holder = (RHeadViewHolder) msg.obj;
                if (isAutoScroll(adapterWeakReference.get())) {
                    // Moves forward one page. The pager count is Integer.MAX_VALUE whenever there
                    // is more than one page, so the index keeps growing instead of wrapping.
                    int index = RHeadViewHolder.getPager(holder).getCurrentItem() + 1;
                    RHeadViewHolder.getPager(holder).setCurrentItem(index);
                    // The page index modulo the dot count gives the dot to highlight. With four
                    // ads, page 201 gives dot 1. With a doubled two-ad list (four pages, two
                    // dots), pages 0 and 2 hold the same ad and both map to dot 0.
                    refreshDotsFor(adapterWeakReference.get(), index % RHeadViewHolder.getDotLayout(holder).getChildCount(), holder);
                }
                message.obj = msg.obj;
                message.what = 0;
                // The chain reschedules only while the pager is attached, so scrolling a header
                // off screen ends it; onViewAttachedToWindow starts a new one when the header
                // returns.
                if (ViewCompat.isAttachedToWindow(RHeadViewHolder.getPager(holder))) {
                    getAutoScrollHandler(adapterWeakReference.get()).sendMessageDelayed(message, 3000);
                }
            }
        }
    }

    /**
     * Restarts the scroll chain when a header row comes back on screen.
     */
    @Override
    public void onViewAttachedToWindow(@NotNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getCount is greater than one only for a looping pager, so a single-page carousel never
        // gets a tick.
        if (holder instanceof RHeadViewHolder && RHeadViewHolder.getPager((RHeadViewHolder) holder).getAdapter() != null
                && RHeadViewHolder.getPager((RHeadViewHolder) holder).getAdapter().getCount() > 1) {
            Message message = new Message();
            message.what = 0;
            message.obj = holder;
            // The handler is shared by all header holders and this clears every what-0 tick, so
            // only the most recently attached carousel keeps scrolling.
            autoScrollHandler.removeMessages(0);
            autoScrollHandler.sendMessageDelayed(message, autoScrollDelay);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order. Elements of none of the four classes, including ShopListBean
        // and null, fall through to TYPE_NORMAL.
        try {
            if (items.get(position) instanceof MyTextData) {
                return TYPE_TEXT;
            } else if (items.get(position) instanceof MyFourData) {
                return TYPE_MODULES;
            } else if (items.get(position) instanceof ShopMainJsonBean.Ad) {
                return TYPE_IMG;
            } else if (items.get(position) instanceof MyAd) {
                return TYPE_HEAD;
            } else {
                return TYPE_NORMAL;
            }
        } catch (Exception e) {
            // Reached when get throws, for example for a position past the end of items.
            e.printStackTrace();
            return TYPE_ERROR;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NotNull final RecyclerView.ViewHolder holder, int pos) {
        // position is captured in the click lambdas below, so a click reports the position from
        // the last bind and not the row's current one.
        int position = pos;
        if (getItemViewType(position) == TYPE_HEAD) {
            RHeadViewHolder viewHolder = (RHeadViewHolder) holder;
            List<LinearLayout> viewPagerList = new ArrayList<>();
            // The holder may be recycled, so the old pages and dots are cleared before new ones
            // are built.
            RHeadViewHolder.getPager(viewHolder).removeAllViews();
            RHeadViewHolder.getDotLayout(viewHolder).removeAllViews();

            List<ShopMainJsonBean.Ad> dataList = ((MyAd) items.get(position)).getTopAd();
            // Recognises a list that an earlier bind already doubled, by checking that elements 0
            // and 2, and 1 and 3, are the same references. For such a list only two dots are
            // shown.
            hasDuplicateAds = dataList.size() == 4 && dataList.get(0) == dataList.get(2) && dataList.get(1) == dataList.get(3);
            // A two-ad list is doubled, [A, B] becoming [A, B, A, B]. Then, on a looping pager,
            // the pages on either side of the current one map to different views; with two views,
            // position p-1 and p+1 modulo 2 would both be the same view.
            if (dataList.size() == 2) {
                hasDuplicateAds = true;
                dataList.addAll(((MyAd) items.get(position)).getTopAd());
            }
            // Builds one page view per entry, duplicates included, so a doubled list yields four
            // page views.
            for (int i = 0; i < dataList.size(); i++) {
                LinearLayout ll = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.item_gridview, null);
                ImageView image = ll.findViewById(R.id.imageView);
                ImageView imageTemp = ll.findViewById(R.id.list_header_view_title_bg);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                TextView topadTitle = ll.findViewById(R.id.list_header_view_title);
                final ShopMainJsonBean.Ad data = dataList.get(i);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The banner height is one third of (screen width minus 30dp), the same as the
                // pager height set in RHeadViewHolder. For example, with 1080 px and 30dp equal to
                // 90 px, (1080-90)/3 = 330 px.
                lp.height = (screenWidth - ScreenUtils.dp2px(context, 30)) / 3;
                image.setLayoutParams(lp);
                GlideUtils.loadGlideWithState(image, dataList.get(i).getImg(), ScreenUtils.dp2px(context, 5), true, nightMode);
                // data is a per-iteration final copy, so each page's lambda reports its own ad.
                image.setOnClickListener(view -> onAdBannerClick(data, position, view));

                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) imageTemp.getLayoutParams();
                // The title background strip is a fifth of the screen width tall: 1080 / 5 = 216
                // px.
                lp1.height = screenWidth / 5;
                lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                imageTemp.setLayoutParams(lp1);
                imageTemp.setVisibility(View.VISIBLE);

                topadTitle.setVisibility(View.VISIBLE);
                topadTitle.setText(dataList.get(i).getTitle());

                viewPagerList.add(ll);
            }

            // One LayoutParams instance is shared by all new dots and its margins are overwritten
            // in each loop. refreshDots, called below, replaces it with a separate instance per
            // dot.
            LinearLayout.LayoutParams pagerLayoutParax = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 5),
                    ScreenUtils.dp2px(context, 5));
            pagerLayoutParax.setMargins(ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2),
                    ScreenUtils.dp2px(context, 2));
            if (hasDuplicateAds) {
                for (int i = 0; i < 2; i++) {
                    ImageView pagerIcon = new CircleImageView(context);
                    pagerLayoutParax.setMargins(ScreenUtils.dp2px(context, 3), 0, ScreenUtils.dp2px(context, 3),
                            ScreenUtils.dp2px(context, 3));
                    pagerLayoutParax.gravity = Gravity.CENTER;
                    pagerIcon.setLayoutParams(pagerLayoutParax);
                    RHeadViewHolder.getDotLayout(viewHolder).addView(pagerIcon);

                }
            } else {
                // Takes the count from getTopAd again rather than from dataList, which gives one
                // dot per ad in the non-doubled case.
                for (int i = 0; i < ((MyAd) items.get(position)).getTopAd().size(); i++) {
                    ImageView pagerIcon = new CircleImageView(context);
                    pagerLayoutParax.setMargins(ScreenUtils.dp2px(context, 3), 0, ScreenUtils.dp2px(context, 3),
                            ScreenUtils.dp2px(context, 3));
                    pagerLayoutParax.gravity = Gravity.CENTER;
                    pagerIcon.setLayoutParams(pagerLayoutParax);
                    RHeadViewHolder.getDotLayout(viewHolder).addView(pagerIcon);
                }
            }

            // The page views go into a PagerAdapter that reports a near-infinite count whenever
            // there is more than one page.
            ExpressionAdapter expressionAdapter = new ExpressionAdapter(viewPagerList);
            RHeadViewHolder.getPager(viewHolder).setAdapter(expressionAdapter);

            // handleTouch receives dataList so that it reschedules only when there is more than
            // one page.
            RHeadViewHolder.getPager(viewHolder).setOnTouchListener((v, event) -> handleTouch(viewHolder, dataList, v, event));
            // The first dot is highlighted to match the starting page chosen below.
            refreshDots(0, viewHolder);

            if (dataList.size() > 1) {
                // Starts far from zero at a multiple of the page count, so the first page is shown
                // and the user can swipe backwards for a long time. For example, four pages start
                // at item 200, and 200 modulo 4 is 0, matching dot 0.
                RHeadViewHolder.getPager(viewHolder).setCurrentItem(dataList.size() * 50);
                Message message = new Message();
                message.what = 0;
                message.obj = viewHolder;
                // Cancels ticks from any other header before starting this one's chain.
                autoScrollHandler.removeMessages(0);
                autoScrollHandler.sendMessageDelayed(message, autoScrollDelay);
            }
            // Clears listeners left from a previous bind of this holder; otherwise each rebind
            // would add another dot updater.
            RHeadViewHolder.getPager(viewHolder).clearOnPageChangeListeners();
            RHeadViewHolder.getPager(viewHolder).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Reduces the virtual page index to a dot index, the same modulo as in
                    // WeakHandler.
                    refreshDots(position % RHeadViewHolder.getDotLayout(viewHolder).getChildCount(), viewHolder);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            // Only ShopListBean elements are bound; a row whose element is of another class keeps
            // whatever the holder showed before.
            MyViewHolder viewHolder = (MyViewHolder) holder;
            if (items.get(position) instanceof ShopListBean) {
                ShopListBean shopListBean = (ShopListBean) items.get(position);

                //设置图标
                if (TextUtils.isEmpty(shopListBean.getIcon2())) {
                    // icon2 is used when it is non-empty; otherwise icon is used.
                    GlideUtils.loadConditionalMode(glide, MyViewHolder.getDetailIcon(viewHolder), shopListBean.getIcon(), 10, true, nightMode);
                } else {
                    GlideUtils.loadConditionalMode(glide, MyViewHolder.getDetailIcon(viewHolder), shopListBean.getIcon2(), 10, true, nightMode);
                }
                //设置标题
                MyViewHolder.getTitleView(viewHolder).setText(shopListBean.getTitle());
                //设置价格
                ShopBiz.setPriceWithFloatValue(shopListBean.getPrice(), shopListBean.getFire(), MyViewHolder.getPriceTag(viewHolder), AppUtils.measureTextBoundsHeight(MyViewHolder.getPriceTag(viewHolder), "0"));

                //设置抵扣金额
                if (shopListBean.getDeducteFire() > 0) {
                    // The badge is shown only for a positive value, and the value is divided by
                    // 100 before it is placed between the fire_money and yuan strings.
                    MyViewHolder.getWantBuyView(viewHolder).setVisibility(View.VISIBLE);
                    MyViewHolder.getWantBuyView(viewHolder).setText(context.getResources().getString(R.string.fire_money) + shopListBean.getDeducteFire() / 100 + context.getResources().getString(R.string.yuan));
                } else {
                    MyViewHolder.getWantBuyView(viewHolder).setVisibility(View.GONE);
                }

                //设置原价
                if (shopListBean.getOriginalPrice() > 0 && shopListBean.getOriginalPrice() > shopListBean.getPrice()) {
                    // The old-price block appears only when the original price is positive and
                    // above the current price. For example, an original price of 99 and a price of
                    // 79.5 give "¥ 99.00" and "¥ 79.50", since the ##0.00 pattern always prints
                    // two decimals.
                    MyViewHolder.getPriceLayout(viewHolder).setVisibility(View.VISIBLE);
                    SpannableStringBuilder priceBuilder = new SpannableStringBuilder("¥ " + (new DecimalFormat("##0.00").format(shopListBean.getOriginalPrice())));
                    MyViewHolder.getPriceView(viewHolder).setText(priceBuilder);

                    SpannableStringBuilder pointBuilder = new SpannableStringBuilder("¥ " + (new DecimalFormat("##0.00").format(shopListBean.getPrice())));
                    // Shrinks the last two characters, the two decimal digits, to 80% size.
                    pointBuilder.setSpan(new RelativeSizeSpan(0.8f), pointBuilder.length() - 2, pointBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    MyViewHolder.getPriceView1(viewHolder).setText(pointBuilder);
                } else {
                    MyViewHolder.getPriceLayout(viewHolder).setVisibility(View.GONE);
                }
                // Both the icon and the whole row open the detail screen.
                MyViewHolder.getDetailIcon(viewHolder).setOnClickListener(view -> openShopDetail(shopListBean, view));
                MyViewHolder.getRootLayout(viewHolder).setOnClickListener(view -> openShopDetailFromCard(shopListBean, view));
                // Colours are applied after the content so each bind also refreshes the theme on
                // recycled holders.
                viewHolder.applyThemeColors();
            }

        } else if (getItemViewType(position) == TYPE_IMG) {
            ImgViewHolder imgViewHolder = (ImgViewHolder) holder;
            // The cast relies on getItemViewType having returned TYPE_IMG only for
            // ShopMainJsonBean.Ad elements.
            ShopMainJsonBean.Ad ad = (ShopMainJsonBean.Ad) items.get(position);
            GlideUtils.loadWithState(ImgViewHolder.getImage(imgViewHolder), ad.getImg(), true, nightMode);
            GlideUtils.loadConditionalMode(glide, ImgViewHolder.getImage(imgViewHolder), ad.getImg(), 10, true, nightMode);
            // mallItem holds JSON that Gson parses into a ShopListBean for the price fields. When
            // it is empty, the price and badge views keep their previous content.
            if (!TextUtils.isEmpty(ad.getMallItem())) {
                ShopListBean shopListBean = new Gson().fromJson(ad.getMallItem(), ShopListBean.class);
                ShopBiz.setPriceWithFloatValue(shopListBean.getPrice(), shopListBean.getFire(), ImgViewHolder.getTotalPriceView(imgViewHolder), AppUtils.measureTextBoundsHeight(ImgViewHolder.getTotalPriceView(imgViewHolder), "0"));
                ShopBiz.setPriceAndFireIcon(shopListBean.getOriginalPrice(), shopListBean.getOriginalFire(), ImgViewHolder.getPriceView(imgViewHolder));
                if (shopListBean.getDeducteFire() > 0) {
                    ImgViewHolder.getWantBuyView(imgViewHolder).setVisibility(View.VISIBLE);
                    ImgViewHolder.getWantBuyView(imgViewHolder).setText(context.getResources().getString(R.string.fire_money) + shopListBean.getDeducteFire() / 100 + context.getResources().getString(R.string.yuan));
                } else {
                    ImgViewHolder.getWantBuyView(imgViewHolder).setVisibility(View.GONE);
                }
            }
            // The whole image is the click target, and it opens and reports the ad like a carousel
            // page.
            ImgViewHolder.getImage(imgViewHolder).setOnClickListener(v -> onAdClick(ad, position, v));
        } else if (getItemViewType(position) == TYPE_TEXT) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            // Only colours are set for text rows; the text content is not assigned in this branch.
            if (nightMode) {
                TextViewHolder.getTextView(textViewHolder).setTextColor(context.getResources().getColor(R.color.new_app_back_color));
                TextViewHolder.getTextView(textViewHolder).setBackgroundResource(R.color.night_background_color);
                TextViewHolder.getDivider2(textViewHolder).setBackgroundResource(R.color.color_525252);
                TextViewHolder.getDivider3(textViewHolder).setBackgroundResource(R.color.night_dividing_line_color);
            } else {
                TextViewHolder.getTextView(textViewHolder).setTextColor(context.getResources().getColor(R.color.new_app_text_color));
                TextViewHolder.getTextView(textViewHolder).setBackgroundResource(R.color.white);
                TextViewHolder.getDivider2(textViewHolder).setBackgroundResource(R.color.color_ecf1f5);
                TextViewHolder.getDivider3(textViewHolder).setBackgroundResource(R.color.color_ecf1f5);
            }
            // Setting even an empty listener makes these views clickable, so taps on them are
            // consumed instead of reaching the row behind.
            TextViewHolder.getOtherView(textViewHolder).setOnClickListener(v -> {
            });
            TextViewHolder.getOtherImage(textViewHolder).setOnClickListener(v -> {
            });
        } else if (getItemViewType(position) == TYPE_MODULES) {
            ShopModulesHolder shopModulesHolder = (ShopModulesHolder) holder;
            final MyFourData myFourData = (MyFourData) items.get(position);
            // A module id of 0 marks an empty slot, whose image and title are hidden. The branch
            // expects getModules to hold at least four entries, reading indexes 0 to 3.
            if (myFourData.getModules().get(0).getId() != 0) {
                ShopModulesHolder.getImage1(shopModulesHolder).setVisibility(View.VISIBLE);
                ShopModulesHolder.getTitle1(shopModulesHolder).setVisibility(View.VISIBLE);
                GlideUtils.loadWithState(ShopModulesHolder.getImage1(shopModulesHolder), myFourData.getModules().get(0).getImg2(), true, nightMode);
                ShopModulesHolder.getTitle1(shopModulesHolder).setText(myFourData.getModules().get(0).getTitle());
            } else {
                ShopModulesHolder.getImage1(shopModulesHolder).setVisibility(View.GONE);
                ShopModulesHolder.getTitle1(shopModulesHolder).setVisibility(View.GONE);
            }
            if (myFourData.getModules().get(1).getId() != 0) {
                ShopModulesHolder.getImage2(shopModulesHolder).setVisibility(View.VISIBLE);
                ShopModulesHolder.getTitle2(shopModulesHolder).setVisibility(View.VISIBLE);
                GlideUtils.loadWithState(ShopModulesHolder.getImage2(shopModulesHolder), myFourData.getModules().get(1).getImg2(), true, nightMode);
                ShopModulesHolder.getTitle2(shopModulesHolder).setText(myFourData.getModules().get(1).getTitle());
            } else {
                ShopModulesHolder.getImage2(shopModulesHolder).setVisibility(View.GONE);
                ShopModulesHolder.getTitle2(shopModulesHolder).setVisibility(View.GONE);
            }
            if (myFourData.getModules().get(2).getId() != 0) {
                ShopModulesHolder.getTitle3(shopModulesHolder).setVisibility(View.VISIBLE);
                ShopModulesHolder.getImage3(shopModulesHolder).setVisibility(View.VISIBLE);
                GlideUtils.loadWithState(ShopModulesHolder.getImage3(shopModulesHolder), myFourData.getModules().get(2).getImg2(), true, nightMode);
                ShopModulesHolder.getTitle3(shopModulesHolder).setText(myFourData.getModules().get(2).getTitle());
            } else {
                ShopModulesHolder.getImage3(shopModulesHolder).setVisibility(View.GONE);
                ShopModulesHolder.getTitle3(shopModulesHolder).setVisibility(View.GONE);
            }
            if (myFourData.getModules().get(3).getId() != 0) {
                ShopModulesHolder.getImage4(shopModulesHolder).setVisibility(View.VISIBLE);
                ShopModulesHolder.getTitle4(shopModulesHolder).setVisibility(View.VISIBLE);
                GlideUtils.loadWithState(ShopModulesHolder.getImage4(shopModulesHolder), myFourData.getModules().get(3).getImg2(), true, nightMode);
                ShopModulesHolder.getTitle4(shopModulesHolder).setText(myFourData.getModules().get(3).getTitle());
            } else {
                ShopModulesHolder.getImage4(shopModulesHolder).setVisibility(View.GONE);
                ShopModulesHolder.getTitle4(shopModulesHolder).setVisibility(View.GONE);
            }

            // Each listener checks the id again at click time and opens the goods list only for a
            // non-empty slot.
            ShopModulesHolder.getImage1(shopModulesHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myFourData.getModules().get(0).getId() != 0) {
                        openModuleGoods(myFourData.getModules().get(0));
                    }
                }
            });

            ShopModulesHolder.getImage2(shopModulesHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myFourData.getModules().get(1).getId() != 0) {
                        openModuleGoods(myFourData.getModules().get(1));
                    }
                }
            });

            ShopModulesHolder.getImage3(shopModulesHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myFourData.getModules().get(2).getId() != 0) {
                        openModuleGoods(myFourData.getModules().get(2));
                    }
                }
            });

            ShopModulesHolder.getImage4(shopModulesHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myFourData.getModules().get(3).getId() != 0) {
                        openModuleGoods(myFourData.getModules().get(3));
                    }
                }
            });

            // The title colours follow nightMode on every bind, since recycled holders may have
            // been bound under the other mode.
            if (nightMode) {
                ShopModulesHolder.getTitle1(shopModulesHolder).setTextColor(context.getResources().getColor(R.color.night_title_color));
                ShopModulesHolder.getTitle2(shopModulesHolder).setTextColor(context.getResources().getColor(R.color.night_title_color));
                ShopModulesHolder.getTitle3(shopModulesHolder).setTextColor(context.getResources().getColor(R.color.night_title_color));
                ShopModulesHolder.getTitle4(shopModulesHolder).setTextColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                ShopModulesHolder.getTitle1(shopModulesHolder).setTextColor(context.getResources().getColor(R.color.color_4a));
                ShopModulesHolder.getTitle2(shopModulesHolder).setTextColor(context.getResources().getColor(R.color.color_4a));
                ShopModulesHolder.getTitle3(shopModulesHolder).setTextColor(context.getResources().getColor(R.color.color_4a));
                ShopModulesHolder.getTitle4(shopModulesHolder).setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }
    }

    /**
     * Holder for the banner carousel, whose pager height matches the banner images at one third of
     * (screen width minus 30dp).
     */
    public class RHeadViewHolder extends RecyclerView.ViewHolder {
        private ViewPager pager;
        private LinearLayout dotLayout;

        public RHeadViewHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.viewPager);
            dotLayout = itemView.findViewById(R.id.dotLayout);
            // Built for a FrameLayout parent, so the pager's container in viewpager_layout is
            // expected to be a FrameLayout.
            FrameLayout.LayoutParams f = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (screenWidth - ScreenUtils.dp2px(context, 30)) / 3);
            f.bottomMargin = ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 10);
            pager.setLayoutParams(f);

        }

        public static ViewPager getPager(RHeadViewHolder holder) {
            return holder.pager;
        }

        public static LinearLayout getDotLayout(RHeadViewHolder holder) {
            return holder.dotLayout;
        }
    }


    /**
     * Holder for a text header row. Only the text view, two dividers and the two other views are
     * exposed for binding.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private TextView otherView;
        private ImageView otherImage;
        private View divider0, divider1, divider2, divider3;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.shop_text_item_tv);
            otherView = itemView.findViewById(R.id.shop_other);
            otherImage = itemView.findViewById(R.id.shop_other_img);
            divider0 = itemView.findViewById(R.id.dv0);
            divider1 = itemView.findViewById(R.id.dv1);
            divider2 = itemView.findViewById(2131297995);
            divider3 = itemView.findViewById(R.id.dv2);
        }

        public static TextView getTextView(TextViewHolder holder) {
            return holder.textView;
        }

        public static View getDivider2(TextViewHolder holder) {
            return holder.divider2;
        }

        public static View getDivider3(TextViewHolder holder) {
            return holder.divider3;
        }

        public static TextView getOtherView(TextViewHolder holder) {
            return holder.otherView;
        }

        public static ImageView getOtherImage(TextViewHolder holder) {
            return holder.otherImage;
        }
    }

    /**
     * Holder for a single image ad, sized from the screen width at creation.
     */
    public class ImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private RelativeLayout centerLayout;
        private RelativeLayout belowLayout;
        private TextView priceTitle, priceView, totalPriceView;
        private View divider1, divider2;
        private TextView wantBuyView;
        private TextView numberView;

        public ImgViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.shop_text_item_img);
            centerLayout = itemView.findViewById(R.id.center_rl);
            belowLayout = itemView.findViewById(R.id.shop_below_rl);
            priceTitle = itemView.findViewById(R.id.price_title);
            priceView = itemView.findViewById(R.id.shop_price);// old price
            totalPriceView = itemView.findViewById(R.id.total_price_tv);
            divider1 = itemView.findViewById(R.id.dv2);
            wantBuyView = itemView.findViewById(R.id.shop_main_item_want_buy_number_one);
            numberView = itemView.findViewById(2131302904);
            divider2 = itemView.findViewById(R.id.dv1);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) productImage.getLayoutParams();
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
            // Width is screen width minus 20dp and height is 60% of that, truncated. For example,
            // (1080-60) = 1020 px wide gives 612 px tall.
            lp.height = (int) ((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 20)) * 0.6);
            lp.width = getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 20);
            lp1.width = getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 20);
            lp1.height = (int) ((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 20)) * 0.6);
            // centerLayout gets the same size as the image, so the two stay the same size.
            centerLayout.setLayoutParams(lp1);
            productImage.setLayoutParams(lp);
        }

        public static ImageView getImage(ImgViewHolder holder) {
            return holder.productImage;
        }

        public static TextView getTotalPriceView(ImgViewHolder holder) {
            return holder.totalPriceView;
        }

        public static TextView getPriceView(ImgViewHolder holder) {
            return holder.priceView;
        }

        public static TextView getWantBuyView(ImgViewHolder holder) {
            return holder.wantBuyView;
        }
    }

    /**
     * Holder for four module slots in a row, with horizontal padding of 20dp on each side.
     */
    public class ShopModulesHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView image1, image2, image3, image4;
        private TextView title1, title2, title3, title4;
        private LinearLayout layout1, layout2, layout3, layout4;
        private View itemView;

        public ShopModulesHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setPadding(ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 20), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 15),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 20), 0);
            itemLayout = itemView.findViewById(R.id.shop_modules_item);
            image1 = itemView.findViewById(R.id.shop_modules_img1);
            image2 = itemView.findViewById(R.id.shop_modules_img2);
            image3 = itemView.findViewById(R.id.shop_modules_img3);
            image4 = itemView.findViewById(R.id.shop_modules_img4);
            layout1 = itemView.findViewById(R.id.ll1);
            layout2 = itemView.findViewById(R.id.ll2);
            layout3 = itemView.findViewById(R.id.ll3);
            layout4 = itemView.findViewById(R.id.ll4);
            title1 = itemView.findViewById(R.id.shop_modules_title1);
            title2 = itemView.findViewById(R.id.shop_modules_title2);
            title3 = itemView.findViewById(R.id.shop_modules_title3);
            title4 = itemView.findViewById(R.id.shop_modules_title4);
            // Each cell is a square, a quarter of (screen width minus 155dp). The first three
            // cells get a 38dp right margin, so the row takes (W-155dp) + 3*38dp = W-41dp; with
            // the 40dp of padding that totals W-1dp, less any integer rounding.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 155)) / 4,
                    (getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 155)) / 4);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 155)) / 4,
                    (getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 155)) / 4);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 155)) / 4,
                    (getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 155)) / 4);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 155)) / 4,
                    (getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 155)) / 4);
            lp1.setMargins(ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 38), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0));
            lp2.setMargins(ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 38), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0));
            lp3.setMargins(ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 38), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0));
            lp4.setMargins(ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0));
            image1.setLayoutParams(lp1);
            image2.setLayoutParams(lp2);
            image3.setLayoutParams(lp3);
            image4.setLayoutParams(lp4);

            LinearLayout.LayoutParams lpx1 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 155)) / 4,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lpx2 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 155)) / 4,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lpx3 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 155)) / 4,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lpx4 = new LinearLayout.LayoutParams((getScreenWidth(ShopModuleItemAdapter.this) - ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 155)) / 4,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The titles match the cell widths and margins, adding 8dp above each so they sit
            // under their images.
            lpx1.setMargins(ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 8),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 38), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0));
            lpx2.setMargins(ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 8),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 38), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0));
            lpx3.setMargins(ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 8),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 38), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0));
            lpx4.setMargins(ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 8),
                    ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0), ScreenUtils.dp2px(getContextFor(ShopModuleItemAdapter.this), 0));
            title1.setLayoutParams(lpx1);
            title2.setLayoutParams(lpx2);
            title3.setLayoutParams(lpx3);
            title4.setLayoutParams(lpx4);
        }

        public static ImageView getImage1(ShopModulesHolder holder) {
            return holder.image1;
        }

        public static TextView getTitle1(ShopModulesHolder holder) {
            return holder.title1;
        }

        public static ImageView getImage2(ShopModulesHolder holder) {
            return holder.image2;
        }

        public static TextView getTitle2(ShopModulesHolder holder) {
            return holder.title2;
        }

        public static TextView getTitle3(ShopModulesHolder holder) {
            return holder.title3;
        }

        public static ImageView getImage3(ShopModulesHolder holder) {
            return holder.image3;
        }

        public static ImageView getImage4(ShopModulesHolder holder) {
            return holder.image4;
        }

        public static TextView getTitle4(ShopModulesHolder holder) {
            return holder.title4;
        }
    }

    /**
     * Opens the goods list for a module, passing its id as the module extra and its title as the
     * title extra.
     */
    private void openModuleGoods(ShopMainJsonBean.ModulesBean module) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("module", module.getId());
        intent.putExtra("title", module.getTitle());
        context.startActivity(intent);
    }

    /**
     * Pager adapter for the carousel. It presents the page views as an endless sequence by mapping
     * each virtual position back onto the list.
     */
    public class ExpressionAdapter extends PagerAdapter {
        private List<LinearLayout> mLinearLayout;

        public ExpressionAdapter(List<LinearLayout> mLinearLayout) {
            this.mLinearLayout = mLinearLayout;
        }

        @Override
        public int getCount() {
            // A single page gives a count of 1 and no looping; any other size reports
            // Integer.MAX_VALUE so swipes never reach an end.
            return mLinearLayout.size() == 1 ? mLinearLayout.size() : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The virtual position is reduced to a list index, for example 201 modulo 4 = 1. The
            // guard adds the size back should the remainder be negative.
            int newPosition = position % mLinearLayout.size();
            if (newPosition < 0) {
                newPosition = newPosition + mLinearLayout.size();
            }
            LinearLayout _linearLayout = mLinearLayout.get(newPosition);
            // A view can have only one parent, and the same page view serves every position that
            // differs by a multiple of the list size, so it is detached from its old parent before
            // it is added.
            ViewParent vp = _linearLayout.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(_linearLayout);
            }
            container.addView(_linearLayout);
            return _linearLayout;
        }


        /**
         * Pages are left in the container; a page view is only detached when instantiateItem needs
         * it again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * These static accessors let the nested holders and WeakHandler read the adapter's fields and
     * call its private methods through an explicit adapter argument.
     */
    public static int getScreenWidth(ShopModuleItemAdapter adapter) {
        return adapter.screenWidth;
    }

    public static Context getContextFor(ShopModuleItemAdapter adapter) {
        return adapter.context;
    }

    public static boolean isNightModeFor(ShopModuleItemAdapter adapter) {
        return adapter.nightMode;
    }

    /**
     * Returns the one handler shared by every header holder in this adapter.
     */
    public static Handler getAutoScrollHandler(ShopModuleItemAdapter adapter) {
        return adapter.autoScrollHandler;
    }

    /**
     * Read by WeakHandler on each tick to decide whether to advance or only reschedule.
     */
    public static boolean isAutoScroll(ShopModuleItemAdapter adapter) {
        return adapter.autoScrollEnabled;
    }

    public static void refreshDotsFor(ShopModuleItemAdapter adapter, int position, RHeadViewHolder holder) {
        adapter.refreshDots(position, holder);
    }

    public static void openModuleFor(ShopModuleItemAdapter adapter, ShopMainJsonBean.ModulesBean module) {
        adapter.openModuleGoods(module);
    }

}
