/*
 * Shows a list of third-party SDK consent switches, keeps each switch's state in the private
 * "iplaymtg" preferences under the item's id, and starts some SDKs when their switch is turned on.
 * onCreate binds the views, then initData loads the consent list and each item's stored state, and
 * only after that does initView build the adapter from that data. Tapping a row's switch flips the
 * flag on the shared AgreeBean, redraws the list, and calls the activity's AgreeChangeListener.
 * That listener persists the new value and triggers any SDK start-up.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cj.mobile.CJMobileAd;
import cj.mobile.listener.CJInitListener;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;
import com.evvirel.iplaymtg.common.InitContentProvider;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.AgreeBean;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WindMillAd;

import ad.utils.AdManager;
import app.util3.AppUtils;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdSdkSettingActivity extends BaseActivity {

    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.pageCancelIv)
    public ImageView pageCancelIv;
    @Bind(R.id.pageTitleTv)
    public TextView pageTitleTv;
    @Bind(R.id.demoSrl)
    public SmartRefreshLayout demoSrl;
    @Bind(R.id.listSrlv)
    public RecyclerView listSrlv;
    @Bind(R.id.loadingRlay)
    public RelativeLayout loadingRlay;
    @Bind(R.id.loadingIv)
    public ImageView loadingIv;
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;

    private RvAdapter adapter;
    private Context context;
    private RefreshManager refreshManager;
    private boolean isNight;

    private List<AgreeBean> agreeList;

    private SharedPreferences sharedPrefs;

    private SharedPreferences.Editor prefsEditor;

    /**
     * Starts the screen with a plain intent that carries no extras; all state is read from
     * preferences on creation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ThirdSdkSettingActivity.class);
        context.startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id bound below, or ButterKnife.bind fails before initData
        // runs.
        setContentView(R.layout.activity_achievement);
        ButterKnife.bind(this);
        // initData must come before initView, because initView reads context, isNight, agreeList
        // and prefsEditor, which initData sets.
        initData();
        initView();

        //状态栏(statusbar)亮色代码
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);

    }

    public void onResume() {
        super.onResume();

    }

    public void initData() {
        this.context = this;
        sharedPrefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();

        // The night flag is read once here, so the colours chosen in initView do not change while
        // the screen is open.
        isNight = sharedPrefs.getBoolean("isNight", false);
        agreeList = AppUtils.getAgreeList();
        // Defaults are seeded before the loop reads the flags. apply() updates the in-memory
        // preferences at once, so a newly seeded true is read back as checked.
        initAgreeDefaults();

        // Each bean's check comes from the boolean stored under its own id, and is false when no
        // value is stored. For example, an id that was never saved, with no new rule pending,
        // shows as off.
        if (agreeList.size() > 0) {
            for (int i = 0; i < agreeList.size(); i++) {
                AgreeBean bean = agreeList.get(i);
                bean.setCheck(sharedPrefs.getBoolean(bean.getId(), false));
            }
        }
    }

    /**
     * Only when hasNewAgreeRule is true, this writes true for every id that has no stored key yet.
     * Ids that already have a value, including an explicit false, keep it.
     */
    private void initAgreeDefaults() {
        boolean has = SharedPreferencesUtils.getInstance().hasNewAgreeRule();
        if (has) {
            for (AgreeBean bean : agreeList) {
                if (!sharedPrefs.contains(bean.getId())) {
                    prefsEditor.putBoolean(bean.getId(), true).apply();
                }
            }
        }
    }


    public void initView() {
        loadingRlay.setVisibility(View.GONE);
        // Removing the item animator means the full redraw that follows each toggle happens
        // without change animations.
        listSrlv.setItemAnimator(null);
        // Both spacing values are given in dp and converted to pixels for the current screen
        // before they reach the decoration.
        LadderRecyclerItemDecoration decoration = new LadderRecyclerItemDecoration(ScreenUtils.dip2px(this, 20.0F), ScreenUtils.dip2px(this, 10.0F));
        listSrlv.addItemDecoration(decoration);
        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        // This callback runs after a row has already flipped bean.isCheck(), so every write below
        // stores the new state.
        adapter = new RvAdapter(context, isNight, new AgreeChangeListener() {
            @Override
            public void onAgreeChanged(AgreeBean bean) {
                // The bean's id is itself the preference key, which is the key that initData reads
                // back on the next launch.
                prefsEditor.putBoolean(bean.getId(), bean.isCheck()).apply();
                // the ToBid consent follows the Sigmob switch
                if (bean.getId().equals("agree_sigmob_ad")) {
                    prefsEditor.putBoolean("agree_tobid_ad", bean.isCheck()).apply();
                }

                // Only turning Sigmob on does anything here; turning it off stores false but stops
                // nothing. isInit() prevents a second start-up when the user toggles the switch on
                // again.
                if (bean.getId().equals("agree_sigmob_ad") && bean.isCheck()) {
                    String channel = AppUtils.getChannelName(context);
                    // The placement id looked up for this channel at index 0 is the value passed
                    // to WindMillAd as its app id.
                    String placementId = AdManager.getInstance().getPlacementIdForChannel(channel, 0);
                    WindMillAd windMillAd = WindMillAd.sharedAds();
                    if (!windMillAd.isInit()) {
                        Map<String, String> customMap = new HashMap<>();
                        // The channel sent to the SDK comes from the manifest meta-data, a
                        // separate source from the channel name used for the placement lookup.
                        String channel1 = AppUtils.getMetaData(context, "channel");
                        customMap.put("channel", channel1);

                        // The custom map is set before startWithAppId, so it is already in place
                        // when start-up runs.
                        windMillAd.initCustomMap(customMap);

                        windMillAd.startWithAppId(context, placementId, new WMAdConfig.Builder().customController(new WMCustomController() {
                            @Override
                            public boolean isCanUseAppList() {
                                return false;
                            }
                        }).build());
                    }
                }
                if (bean.getId().equals("agree_lingye_ad")) {
                    prefsEditor.putBoolean("agree_lingye_ad", bean.isCheck()).apply();
                }
                if (bean.getId().equals("agree_lingye_ad") && bean.isCheck()) {
                    CJMobileAd.init(context, "YOUR_CJ_APP_ID", new CJInitListener() {
                        @Override
                        public void initSuccess() {
                            // 初始化成功

                        }

                        @Override
                        public void initFailed(String message) {
                            // 初始化失败


                        }
                    });
                }

                // Turning any switch on marks a new agree rule and reruns the seeding, so every id
                // still without a stored key becomes true in preferences. The beans already shown
                // keep their current flags until initData runs again.
                if (bean.isCheck()) {
                    prefsEditor.putBoolean("hasNewAgreeRule", true).apply();
                    initAgreeDefaults();
                }

                // The Mob SDK is started through the shared InitContentProvider instance only when
                // its switch is turned on.
                if (bean.getId().equals("agree_mob") && bean.isCheck()) {
                    InitContentProvider.instance.initMobSdk();
                }

            }
        });
        // The adapter is attached even when the list is empty; items are supplied only when at
        // least one bean exists.
        listSrlv.setAdapter(adapter);
        if (agreeList != null && agreeList.size() > 0) {
            adapter.setItems(agreeList);
        }
        refreshManager = new RefreshManager(demoSrl);
        refreshManager.setNoMoreData(false);
        refreshManager.setRefreshEnabled(true);


        pageTitleTv.setText(R.string.sdk_manager);


        // The back icon just closes the screen, because every toggle has already been saved.
        pageCancelIv.setOnClickListener(this::onCancelClick);

        // Only the night branch restyles the page, back icon and title. In day mode those keep
        // their layout defaults, and only the loading and error panels are coloured.
        if (isNight) {
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageTitleTv.setTextColor(getResources().getColor(R.color.new_app_back_color));

            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover_n);
        } else {
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover);
        }

    }


    private void onCancelClick(View view) {
        finish();

    }


    /**
     * Shows one AgreeBean per row with a single item layout for every view type, and hands the
     * activity's callback to each holder it creates.
     */
    public class RvAdapter extends LadderBaseRecyclerAdapter<AgreeBean> {

        private AgreeChangeListener listener;

        public RvAdapter(Context context, boolean isNight, AgreeChangeListener listener) {
            super(context, isNight);
            this.listener = listener;
        }

        @Override
        public int getItemLayout(int viewType) {
            return R.layout.item_sdk_manager;
        }

        @Override
        public LadderBaseViewHolder createViewHolder(int viewType, View view) {
            // Holders receive the activity's isNight value and the adapter's listener, so every
            // row reports to the same callback.
            return new VH(view, ThirdSdkSettingActivity.this.isNight, listener);
        }

        /**
         * Each bind sets fresh click listeners that capture the current item, so a recycled holder
         * always acts on the bean it was last bound to.
         */
        public class VH extends LadderBaseViewHolder<AgreeBean> {

            private boolean nightMode;
            private AgreeChangeListener listener;

            public VH(@NonNull View itemView, boolean mode, AgreeChangeListener listener) {
                super(itemView);
                this.listener = listener;

            }

            @Override
            public void bind(AgreeBean item, int position, boolean isNightMode) {
                findView(R.id.bg_item);
                TextView titleTv = (TextView) findView(R.id.title_item);
                ImageView checkIv = (ImageView) findView(R.id.check_item);
                TextView companyTv = (TextView) findView(R.id.companyTv_item);
                TextView agreeTv = (TextView) findView(R.id.agreeTv_item);
                TextView userTv = (TextView) findView(R.id.userTv);
                TextView remarksTv = (TextView) findView(R.id.remarksTv);
                TextView dataUserTv = (TextView) findView(R.id.dataUserTv);


                titleTv.setText(item.getTitle());
                companyTv.setText(item.getCompany());
                userTv.setText("用途：" + item.getUse());

                // TextUtils.isEmpty treats both null and "" as empty. VISIBLE is set again in the
                // other branch because a recycled row may have been hidden by an earlier item.
                if (TextUtils.isEmpty(item.getRemarks())) {
                    remarksTv.setVisibility(View.GONE);
                } else {
                    remarksTv.setText("备注：" + item.getRemarks());
                    remarksTv.setVisibility(View.VISIBLE);
                }
                dataUserTv.setText("数据传输方式：" + item.getDataUse());

                // The icon always mirrors the bean's current flag, so the redraw after a tap shows
                // the new state.
                checkIv.setImageResource(item.isCheck() ? R.mipmap.open_icon : R.mipmap.close_icon);

                checkIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped on the same bean object held in agreeList, and
                        // before the listener runs. For example, an off item becomes true, all
                        // rows are redrawn, and the listener then saves true.
                        item.setCheck(!item.isCheck());
                        RvAdapter.this.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onAgreeChanged(item);
                        }
                    }
                });
                agreeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the item's agreement-rule address through the activity's context,
                        // not through the view's.
                        AppUtils.openInBrowser(ThirdSdkSettingActivity.this.context, item.getAgreeRule());
                    }
                });


            }
        }
    }


    /**
     * Called once for each tap with the bean that changed; its isCheck() already holds the new
     * value.
     */
    public interface AgreeChangeListener {
        void onAgreeChanged(AgreeBean bean);
    }

}
