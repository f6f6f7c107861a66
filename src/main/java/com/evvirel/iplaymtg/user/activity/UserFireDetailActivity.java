/*
 * Shows a user's fire records and price/cash records as two swipeable pages under one collapsing
 * header. onCreate builds the two fragments and the views, then creates a UserPresenter and asks
 * it for both lists. The presenter answers through showData with UserCampFireData,
 * UserPriceDetailJson or UserCashData. Each result is cached, the header is refreshed, and the
 * result goes to the matching fragment. The field mode (0 fire, 1 price) follows the selected page
 * and decides the header labels, the total, the type popup's items and which type index a choice
 * updates. The month picker and the type popup both push filters straight into the fragments.
 */
package com.evvirel.iplaymtg.user.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.common.bean.KefuUserBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.adapter.CollectHistoryFragmentAdapter;
import com.evvirel.iplaymtg.user.bean.UserCampFireData;
import com.evvirel.iplaymtg.user.bean.UserCashData;
import com.evvirel.iplaymtg.user.bean.UserPriceDetailJson;
import com.evvirel.iplaymtg.user.fragment.UserFireDetailFragment;
import com.evvirel.iplaymtg.user.fragment.UserPriceDetailFragment;
import com.evvirel.iplaymtg.view.picker.PickerUI;
import com.google.android.material.appbar.AppBarLayout;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.JsonUtils;
import app.util3.EventBus;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements DataErrorView so the presenter can hand results and errors back through showData and
 * showError. One click listener serves every clickable view and dispatches by view id.
 */
public class UserFireDetailActivity extends BaseFragmentActivity implements DataErrorView, View.OnClickListener {
    private RelativeLayout topTitle;
    private PopViewHolder popViewHolder;
    private RelativeLayout topMenu;
    private TextView fireTv;
    private TextView priceTv;
    private TextView iconView;
    private TextView textBg;
    private TextView titleTextView;
    private TextView titleTv1;
    private TextView typeTv;
    private TextView priceCome;
    private TextView totalNumber;
    private TextView typeTv1;
    private TextView titleTv2;
    private ViewPager viewPager;
    private RelativeLayout priceLayout;
    private UserFireDetailFragment fireFragment;
    private UserPriceDetailFragment priceFragment;
    private Context context;
    private String token, title;
    private AppBarLayout appBarLayout;
    private LinearLayout linearView, priceLinear, priceLinear1, linearViewTop;
    private SharedPreferences prefs;
    private boolean complexFont;
    private boolean night = false;
    private RelativeLayout popView;
    private ImageView cancelIv;
    private ImageView typeIcon, feedbackIcon1, typeIcon1, feedbackIcon;
    private UserPresenter presenter;
    private Map<String, Object> params;
    /**
     * Both filters start as "all" and are passed unchanged to the presenter in fetchData, together
     * with page, pageSize and the two range values.
     */
    private String fireFilter = "all", priceFilter = "all";
    private int page = 1, pageSize = 30, rangeStart = 0, rangeEnd = 0;
    /**
     * mode is the current pager page, 0 for fire and 1 for price. selectedMonths is the picker
     * index, which counts months back from the current month.
     */
    private int mode, selectedMonths;
    private UserCampFireData fireData;
    private UserPriceDetailJson priceDetailJson;
    private UserCashData cashData;
    /**
     * Indices into fireTypeNames and priceTypeNames, kept separately so each page keeps its own
     * chosen type when the user switches pages.
     */
    private int fireIndex, priceIndex;
    private String[] fireTypeNames, priceTypeNames;
    private TextView[] modeTabs;
    private LinearLayoutManager layoutManager;
    private RelativeLayout rootView;
    private int lastOffset;
    private boolean refreshing = false;
    private ImageView noDataMore;
    /**
     * Set to true by the event subscription and cleared after every price or cash result. While it
     * is true, a UserCashData result still updates the header but is not passed to the price
     * fragment.
     */
    private boolean priceDataPending = false;
    private CollectHistoryFragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private View frameLayout;
    private ImageView detailsCancelIv, downIcon, downIcon1;
    /**
     * Starts at -1, which matches no mode, so the first updateHeader call always applies the
     * mode's labels, layout visibility and swipe-back setting.
     */
    private int lastMode;
    /**
     * Scales the white fire drawable to a size-by-size square and wraps it in a centred image
     * span. The bounds are set first because a drawable's default bounds are empty.
     */
    private static ShopBiz.CenterImageSpan buildFireIcon(int size) {
        Drawable fireDrawable = MyApplication.appContext.getResources().getDrawable(R.drawable.fire_icon_white);
        fireDrawable.setBounds(0, 0, size, size);
        return new ShopBiz.CenterImageSpan(fireDrawable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupSwipeBack(this);
        setContentView(R.layout.activity_user_fire_detail);
        context = this;
        fireTypeNames = getResources().getStringArray(R.array.fire_array);
        priceTypeNames = context.getResources().getStringArray(R.array.price_array);
        // Must be set before initViews, because initViews ends by calling updateHeader.
        lastMode = -1;
        // Fragments come first because initViews hands this list to the pager adapter.
        // applyNightTheme runs after initViews because it needs both the night flag and the views
        // that initViews loads.
        initFragments();
        initViews();
        initData();
        applyNightTheme();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, night);
        subscribeEvents();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fireFragment = new UserFireDetailFragment();
        priceFragment = new UserPriceDetailFragment();
        fragments.add(fireFragment);
        fragments.add(priceFragment);
    }

    private void initViews() {
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        complexFont = prefs.getBoolean("ComplexFont", false);
        token = prefs.getString("Token", "");
        // night must be read before the PopViewHolder below, whose constructor styles itself from
        // it.
        night = prefs.getBoolean("isNight", false);
        popViewHolder = new PopViewHolder(this);
        layoutManager = new LinearLayoutManager(context);
        viewPager = findViewById(R.id.viewPager);
        priceLayout = findViewById(R.id.priceRlay);
        fireTv = findViewById(R.id.fire);
        textBg = findViewById(R.id.text_bg);
        totalNumber = findViewById(R.id.total_number);
        iconView = findViewById(R.id.icon_view);
        titleTextView = findViewById(R.id.title_textView);
        titleTv1 = findViewById(R.id.title_tv1);
        cancelIv = findViewById(R.id.cancel_iv);
        typeTv = findViewById(R.id.type_tv);
        downIcon = findViewById(R.id.down_icon);
        downIcon1 = findViewById(R.id.down_icon1);
        typeTv1 = findViewById(R.id.type_tv1);
        feedbackIcon1 = findViewById(R.id.feedback_icon1);
        feedbackIcon = findViewById(R.id.feedback_icon);
        priceCome = findViewById(R.id.price_come);
        titleTv2 = findViewById(R.id.title_tv2);
        priceTv = findViewById(R.id.price);
        frameLayout = findViewById(R.id.frame_layout);
        typeIcon = findViewById(R.id.type_icon);
        typeIcon1 = findViewById(R.id.type_icon1);
        topTitle = findViewById(R.id.toptitle);
        topMenu = findViewById(R.id.top_menu);
        popView = findViewById(R.id.pop_view);
        appBarLayout = findViewById(R.id.app_bar_layout);
        linearViewTop = findViewById(R.id.linear_view_top);
        priceLinear1 = findViewById(R.id.price_linear1);
        priceLinear = findViewById(R.id.price_linear);
        linearView = findViewById(R.id.linear_view);
        rootView = findViewById(R.id.root_view);
        noDataMore = findViewById(R.id.no_data_more);
        detailsCancelIv = findViewById(R.id.goods_details_cancel);
        // Array order matches the pager pages, 0 fire and 1 price. The page listener indexes this
        // array by page position.
        modeTabs = new TextView[]{fireTv, priceTv};
        // Both tabs get the same minimum width: the width of the history string measured with
        // fireTv's paint at its current text size.
        fireTv.setMinWidth((int) (fireTv.getPaint().
                measureText(context.getResources().getString(R.string.history))));
        priceTv.setMinWidth((int) (fireTv.getPaint().
                measureText(context.getResources().getString(R.string.history))));

        detailsCancelIv.setOnClickListener(this);
        priceTv.setOnClickListener(this);
        fireTv.setOnClickListener(this);
        priceCome.setOnClickListener(this);
        titleTv2.setOnClickListener(this);
        titleTv1.setOnClickListener(this);
        typeTv1.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        typeIcon.setOnClickListener(this);
        typeIcon1.setOnClickListener(this);
        feedbackIcon1.setOnClickListener(this);
        feedbackIcon.setOnClickListener(this);
        setupMonthPicker();
        pagerAdapter = new CollectHistoryFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps both fragments alive, so either one can take showData or a filter
        // while its page is off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private float spareSize = 20;
            // Tab text size runs from baseSize (14) for an unselected tab up to baseSize +
            // sizeStep (20) for the page fully in view.
            private float baseSize = 14;
            private float sizeStep = 6;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A positive pixel offset means a swipe is in progress. position is then the left
                // page, so position + 1 exists. Example: at offset 0.25 from page 0, tab 0 is 14 +
                // 6 × 0.75 = 18.5 and tab 1 is 15.5. Tab 0 keeps the bold, selected colour until
                // the offset passes 0.5.
                if (positionOffsetPixels > 0) {
                    modeTabs[position].setTextSize(baseSize + sizeStep * (1 - positionOffset));
                    modeTabs[position + 1].setTextSize(baseSize + sizeStep * (positionOffset));
                    for (int i = 0; i < modeTabs.length; i++) {
                        int index = positionOffset > 0.5f ? (position + 1) : position;
                        styleTab(modeTabs[i], index == i);
                    }
                } else {
                    // When settled, only colour and weight are reset to the current page. Sizes
                    // keep the values from the last scroll frame.
                    for (int i = 0; i < modeTabs.length; i++) {
                        styleTab(modeTabs[i], position == i);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // mode changes only here. The header, the app-bar threshold and both popups all
                // read it afterwards.
                mode = position;
                updateHeader();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The cast selects the OnOffsetChangedListener overload for the lambda.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            onAppBarOffsetChanged(appBarLayout, verticalOffset);
        });
        // The price rows start hidden. In mode 1 the app-bar threshold adds priceLinear's measured
        // height.
        priceLinear.setVisibility(View.GONE);
        priceLinear1.setVisibility(View.GONE);
        pagerAdapter.setFragments(fragments);
        // With mode 0 and lastMode -1, this first call sets the fire labels, hides priceLayout and
        // enables swipe-back.
        updateHeader();
    }

    /**
     * Selected tabs get the title colour and bold type. Others get the grey colour and normal
     * type, and each colour has a night variant.
     */
    private void styleTab(TextView tab, boolean selected) {
        if (selected) {
            tab.setTextColor(ContextCompat.getColor(context, night ? R.color.night_first_title_color : R.color.color_323232));
        } else {
            tab.setTextColor(ContextCompat.getColor(context, night ? R.color.color_787878 : R.color.color_9b9b9b));
        }
        tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * Changes views only in night mode. The day appearance is whatever the layout and the earlier
     * setup already set.
     */
    private void applyNightTheme() {
        if (night) {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            topTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            appBarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            detailsCancelIv.setImageResource(R.drawable.new_night_back);
            cancelIv.setImageResource(R.drawable.new_night_back);
            feedbackIcon1.setImageResource(R.mipmap.shop_customer_icon_n);
            feedbackIcon.setImageResource(R.drawable.price_feedback_up_icon_night);
            typeIcon.setImageResource(R.drawable.price_date_icon_night);
            typeIcon1.setImageResource(R.drawable.price_date_icon_night);
            downIcon1.setImageResource(R.drawable.sort_down_select_n);
            downIcon.setImageResource(R.drawable.sort_down_select_n);
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            titleTv2.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            titleTv1.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            typeTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            typeTv1.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_icon:
            case R.id.feedback_icon1:
                // Rebuilds the stored support-user JSON. Gson returns null for the empty default,
                // so the click does nothing until that value has been saved.
                KefuUserBean userBean = JsonUtils.getInstance().getGson().fromJson(context.getSharedPreferences("iplaymtg", MODE_PRIVATE)
                        .getString("kefu_user", ""), KefuUserBean.class);
                if (userBean != null) {
                    ChatActivity.start(context, userBean.getFeedback(), 1, "feedback",
                            context.getString(R.string.iplaymtg_feedback));
                }
                break;
            case R.id.price_come:
                startActivity(new Intent(this, WithdrawalActivity.class));
                break;
            case R.id.fire:
                viewPager.setCurrentItem(0);
                break;
            case R.id.price:
                viewPager.setCurrentItem(1);
                break;
            case R.id.title_tv2:
            case R.id.title_tv1:
                // Both title views open the type popup, anchored on title_tv2 when it is showing
                // and on title_tv1 otherwise.
                showTypePopup(titleTv2.isShown() ? titleTv2 : titleTv1);
                break;
            case R.id.type_tv1:
            case R.id.type_tv:
            case R.id.type_icon:
            case R.id.type_icon1:
                // The date label and date icons open the month picker by fading it in, not through
                // a PopupWindow.
                fadeInPopup();
                break;
            case R.id.goods_details_cancel:
                finish();
                break;

        }
    }

    /**
     * Builds 12 labels in "year.month" form, newest first, so item i is i months before now.
     * onPickerConfirm relies on that when it subtracts the index. Example: in January of year Y
     * the list starts Y.1, then (Y-1).12, and so on.
     */
    private void setupMonthPicker() {
        popViewHolder.selectTitleTv.setText(R.string.time_month);
        ArrayList<String> months = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.MONTH is zero-based, hence the +1. Months are not padded, so March shows as
        // ".3".
        String currentMonth = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1);
        typeTv.setText(currentMonth);
        typeTv1.setText(currentMonth);
        months.add(currentMonth);
        for (int k = 1; k < 12; k++) {
            // Adding -1 to January rolls back into December of the previous year.
            calendar.add(Calendar.MONTH, -1);
            months.add(calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1));
        }
        popViewHolder.pickerSv.setItems(context, months);
        // Picking an item only records its index. Nothing is filtered until the confirm button is
        // pressed.
        popViewHolder.pickerSv.setOnClickItemPickerUIListener((which, index, text1) -> onMonthPicked(which, index, text1));
        if (night) {
            popViewHolder.pickerSv.setColorTextCenter(ContextCompat.getColor(context, R.color.color_ff));
            popViewHolder.pickerSv.setLinesColor(ContextCompat.getColor(context, R.color.night_dividing_line_color));
        }
        popViewHolder.selectCancelTv.setOnClickListener(v -> onPickerCancel(v));
        popViewHolder.selectConfirmTv.setOnClickListener(v -> onPickerConfirm(v));
    }

    private void onMonthPicked(int which, int index, String text) {
        // Stays 0, meaning the current month, if the picker was never moved before confirm.
        selectedMonths = index;
    }

    private void onPickerCancel(View v) {
        fadeOutPopup();
    }

    private void onPickerConfirm(View v) {
        fadeOutPopup();
        // Recomputes the label from today instead of reusing the picker text, counting back the
        // same way setupMonthPicker did. Example: index 2 gives the month two before the current
        // one.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -selectedMonths);
        String monthLabel = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1);
        typeTv1.setText(monthLabel);
        typeTv.setText(monthLabel);
        if (priceFragment != null) {
            // Only the price fragment receives the month filter. The fire page ignores it.
            priceFragment.filterByMonths(selectedMonths);
        }
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Skips repeated callbacks with the same offset. lastOffset starts at 0, so the first
        // callback with offset 0 is skipped too.
        if (lastOffset != verticalOffset) {
            lastOffset = verticalOffset;
            // Threshold is the top row's height plus 48dp, plus the price row's height on the
            // price page. When the visible part of the bar (height plus the negative offset) drops
            // to it, the compact title appears. Example: height 600 and offset -400 leave 200,
            // which shows the title if the threshold is 250.
            int threshold = linearViewTop.getMeasuredHeight() + ScreenUtils.dip2px(context, 48.0F)
                    + (mode == 0 ? 0 : AppUtils.measureViewHeight(priceLinear));
            if (appBarLayout.getHeight() + verticalOffset <= threshold) {
                if (!topTitle.isShown()) {
                    topTitle.setVisibility(View.VISIBLE);
                }
            } else {
                if (topTitle.isShown()) {
                    topTitle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Launches the screen with no extras. Everything it shows is loaded from preferences and the
     * presenter.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, UserFireDetailActivity.class));
    }

    /**
     * Always refreshes the total and the type title. Example: a fee of 1234 shows as "12.34",
     * formatted with the default locale's decimal separator.
     */
    private void updateHeader() {
        if (mode == 0) {
            if (fireData != null) {
                // A zero or negative total falls back to the cached "fire" preference. With no
                // fireData yet, the text is left as it was.
                totalNumber.setText(fireData.getTotal_fire() > 0 ? String.valueOf(fireData.getTotal_fire()) : String.valueOf(prefs.getInt("fire", 0)));
            }
            // Labels, price-layout visibility and swipe-back change only when the mode actually
            // changes, not on every data refresh.
            if (lastMode != mode) {
                lastMode = mode;
                SpannableStringBuilder fireLabel = new SpannableStringBuilder();
                fireLabel.append(context.getResources().getString(R.string.user_fires));
                iconView.setText(fireLabel);
                titleTextView.setText(context.getResources().getString(R.string.user_fires));
                priceLayout.setVisibility(View.GONE);
                AppUtils.setSwipeBackEnabled(this, true);
            }
            titleTv1.setText(fireTypeNames[fireIndex]);
            titleTv2.setText(fireTypeNames[fireIndex]);
        } else if (mode == 1) {
            // A price-detail result takes precedence over cash data for the total. With neither
            // present the total reads 0.
            if (priceDetailJson != null) {
                totalNumber.setText(String.format("%.2f", priceDetailJson.fee / 100.0));
            } else if (cashData != null) {
                totalNumber.setText(String.format("%.2f", cashData.getTotal_cash() / 100.0));
            } else {
                totalNumber.setText(String.valueOf(0));
            }
            if (lastMode != mode) {
                lastMode = mode;
                SpannableStringBuilder priceLabel = new SpannableStringBuilder();
                priceLabel.append(context.getResources().getString(R.string.price_));
                iconView.setText(priceLabel);
                titleTextView.setText(context.getResources().getString(R.string.price_));
                priceLayout.setVisibility(View.VISIBLE);
                // Swipe-back is switched off on the price page and back on for the fire page.
                AppUtils.setSwipeBackEnabled(this, false);
            }
            titleTv1.setText(priceTypeNames[priceIndex]);
            titleTv2.setText(priceTypeNames[priceIndex]);
        }
    }

    @Override
    public void showData(Object object) {
        if (object instanceof UserCampFireData) {
            fireData = (UserCampFireData) object;
            updateHeader();
            if (fireFragment != null) {
                fireFragment.showData(fireData);
            }
        }
        if (object instanceof UserPriceDetailJson) {
            priceDetailJson = (UserPriceDetailJson) object;
            updateHeader();
            if (priceFragment != null) {
                priceFragment.showData(priceDetailJson);
            }
            priceDataPending = false;
        }
        if (object instanceof UserCashData) {
            cashData = (UserCashData) object;
            updateHeader();
            // While an event has marked price data pending, this cash result is held back from the
            // fragment. The flag is then cleared, so the next cash result is delivered.
            if (priceFragment != null && !priceDataPending) {
                priceFragment.showData(cashData);
            }
            priceDataPending = false;
        }
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToastMessage(context, error);
    }

    /**
     * Slides the view up into place over 800 ms. The start offset is three times its measured
     * height, or 300 px if it has not been measured yet.
     */
    public void slideInView(View view) {
        int height;
        if (view.getMeasuredHeight() > 0) {
            height = view.getMeasuredHeight() * 3;
        } else {
            height = 300;
        }
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", height, 0);
        translateY.setDuration(800);
        translateY.start();
    }

    /**
     * The mirror of slideInView: it moves the view down from its place by the same distance over
     * 800 ms.
     */
    public void slideOutView(View view) {
        int height;
        if (view.getMeasuredHeight() > 0) {
            height = view.getMeasuredHeight() * 3;
        } else {
            height = 300;
        }
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", 0, height);
        translateY.setDuration(800);
        translateY.start();
    }

    /**
     * Inner, not static, because the constructor reads the activity's night and context. It must
     * be created after setContentView and after night is loaded.
     */
    public class PopViewHolder {

        @Bind(R.id.select_cancel_tv)
        public TextView selectCancelTv;
        @Bind(R.id.selectLL)
        public LinearLayout selectLL;
        @Bind(R.id.select_title_tv)
        public TextView selectTitleTv;
        @Bind(R.id.select_confirm_tv)
        public TextView selectConfirmTv;
        @Bind(R.id.battle_dv)
        public View battleDv;
        @Bind(R.id.picker_ui_view)
        public PickerUI pickerSv;

        public PopViewHolder(Activity activity) {
            // Fills the @Bind fields from the activity's views through the generated binder. They
            // must be set before the night styling below uses them.
            ButterKnife.bind(this, activity);
            if (night) {
                selectLL.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
                battleDv.setBackgroundColor(ContextCompat.getColor(context, R.color.night_dividing_line_color));
                selectTitleTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                selectConfirmTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                selectCancelTv.setTextColor(ContextCompat.getColor(context, R.color.content_title_color));
            }
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppUtils.resetSwipeBack(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.releaseSwipeBack(this);
        // Drops this activity's event subscriptions so the BaseBean handler no longer runs after
        // destroy.
        EventBus.getInstance().unregister(this);
    }

    private void subscribeEvents() {
        // The subscription is registered under this activity, which lets onDestroy release it.
        // Each BaseBean event marks price data as pending and asks the presenter to log the user
        // out. Errors from the stream are ignored.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe(BaseBean.class, new ActionConsumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean o) throws Exception {
                        priceDataPending = true;
                        if (presenter != null) {
                            presenter.logoutUser();
                        }
                    }
                },
                new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Returns a screen position whose x is always 0. y is just below the anchor, or just above it
     * when the space below is smaller than the popup. Example: window 1920, anchor at y 1600 with
     * height 100, popup 400: 220 px below is too little, so y = 1200.
     */
    private static int[] calcPopupPosition(View anchorView, View contentView) {
        int[] location = new int[2];
        int[] anchorPos = new int[2];
        anchorView.getLocationOnScreen(anchorPos);
        int anchorHeight = anchorView.getHeight();
        int windowHeight = ScreenUtils.getWindowHeight(anchorView.getContext());
        // Measuring with zero (UNSPECIFIED) specs gives the content's natural height before the
        // popup is shown.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        boolean overflows = (windowHeight - anchorPos[1] - anchorHeight) < popupHeight;
        if (overflows) {
            location[1] = anchorPos[1] - popupHeight;
        } else {
            location[1] = anchorPos[1] + anchorHeight;
        }
        return location;
    }

    private void fetchData() {
        // Both queries run only when the network is available. Otherwise nothing is requested and
        // no error is shown. presenter must already exist.
        if (NetWorkUtilss.isNetAvailable(context)) {
            presenter.queryAccountList(fireFilter, page, pageSize);
            presenter.fetchMessageList(priceFilter, page, pageSize, rangeStart, rangeEnd);
        }
    }

    private void initData() {
        presenter = new UserPresenter(this, context);
        params = new HashMap<>();
        params.put("page", page);
        params.put("token", token);
        fetchData();
    }

    /**
     * Fades the picker and its backdrop from transparent to opaque together over 500 ms. Both
     * become visible in onAnimationStart so the fade can be seen.
     */
    private void fadeInPopup() {
        ObjectAnimator fadePopup = ObjectAnimator.ofFloat(popView, "alpha", 0f, 1f);
        ObjectAnimator fadeFrame = ObjectAnimator.ofFloat(frameLayout, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(fadePopup).with(fadeFrame);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                frameLayout.setVisibility(View.VISIBLE);
                popView.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    /**
     * The reverse fade. Views become GONE only in onAnimationEnd, so they stay on screen until
     * fully transparent and then stop taking touches.
     */
    private void fadeOutPopup() {
        ObjectAnimator fadePopup = ObjectAnimator.ofFloat(popView, "alpha", 1f, 0f);
        ObjectAnimator fadeFrame = ObjectAnimator.ofFloat(frameLayout, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(fadePopup).with(fadeFrame);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                frameLayout.setVisibility(View.GONE);
                popView.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    private void showTypePopup(View anchorView) {
        // The backdrop is shown at full alpha without animation. onPopupDismiss hides it again.
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.setAlpha(1.0f);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 5));
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(R.drawable.shop_cart_item_bg);
        container.setPadding(ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 10));
        // The true argument makes the popup focusable. Together with the background drawable and
        // outside-touchable set below, a tap outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(container, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // One item per type name for the current page, so each item's index matches fireTypeNames
        // or priceTypeNames.
        int itemCount = mode == 0 ? fireTypeNames.length : priceTypeNames.length;
        for (int index = 0; index < itemCount; index++) {
            TextView item = new TextView(context);
            item.setLayoutParams(itemParams);
            item.setGravity(Gravity.CENTER);
            item.setBackgroundResource(R.drawable.fire_type_selector);
            item.setPadding(ScreenUtils.dp2px(context, 0), ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 0), ScreenUtils.dp2px(context, 3));
            item.setTextSize(14);
            item.setText(mode == 0 ? fireTypeNames[index] : priceTypeNames[index]);
            item.setTextColor(ContextCompat.getColor(context, R.color.color_52));
            // A final copy of the loop index for the lambda to capture.
            final int typeIndex = index;
            item.setOnClickListener(v -> onPopupItemSelected(typeIndex, popupWindow, v));
            container.addView(item);
        }
        popupWindow.setOnDismissListener(() -> onPopupDismiss());
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        int[] position = calcPopupPosition(anchorView, container);
        // Shifts the popup 20 px right of the screen's left edge, since calcPopupPosition leaves x
        // at 0.
        position[0] = position[0] + 20;
        popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, position[0], position[1]);
    }

    private void onPopupItemSelected(int i, PopupWindow popupWindow, View view) {
        // The fragment is filtered only when the chosen index differs from the current one. The
        // titles are set and the popup dismissed either way.
        if (mode == 0) {
            if (fireIndex != i) {
                fireIndex = i;
                if (fireFragment != null) {
                    fireFragment.filterByType(i);
                }
            }
        } else if (priceIndex != i) {
            priceIndex = i;
            if (priceFragment != null) {
                priceFragment.filterByType(i);
            }
        }
        titleTv1.setText(mode == 0 ? fireTypeNames[i] : priceTypeNames[i]);
        titleTv2.setText(mode == 0 ? fireTypeNames[i] : priceTypeNames[i]);
        // Dismissing triggers onPopupDismiss, which hides the backdrop.
        popupWindow.dismiss();
    }

    private void onPopupDismiss() {
        // Hides the shared backdrop at once. The month picker instead hides it through its
        // fade-out.
        frameLayout.setVisibility(View.GONE);
    }
}
