/*
 * Drives a user-centre list whose position 0 is a profile header card and whose other positions
 * are one menu row each. The menu rows come from a string array paired index by index with
 * UserMainItemBean.ems. The header shows the avatar, level, badge and counts, shortcut tiles,
 * order-status counters and an optional ad banner that scrolls itself. The adapter keeps userBean,
 * nightMode, orderNumBean, mineAds and the "iplaymtg" SharedPreferences as shared state. Each
 * public setter or update method changes that state and then calls notifyDataSetChanged, so the
 * visible rows rebind from it. Most clicks first read the stored "user_login_state" flag and open
 * the default login screen instead when it is false.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fly.verify.FlyVerify;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.chat.activity.UserMsgListActivity;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.bean.ButtonBean;
import com.evvirel.iplaymtg.common.bean.KefuUserBean;
import com.evvirel.iplaymtg.common.bean.MineADBean;
import com.evvirel.iplaymtg.newchat.activity.NewChatActivity;
import com.evvirel.iplaymtg.news.radio.radio_activity.User_RadioPlayList_Activity;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.newshop.bean.OrderNumBean;
import com.evvirel.iplaymtg.shop.activity.AddressListActivity;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.activity.AchievementActivity;
import com.evvirel.iplaymtg.user.activity.FansOrFocusActivity;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.activity.MyGoodsActivity;
import com.evvirel.iplaymtg.user.activity.UserChangeInfoActivity;
import com.evvirel.iplaymtg.user.activity.UserCollectionActivity;
import com.evvirel.iplaymtg.user.activity.UserFireDetailActivity;
import com.evvirel.iplaymtg.user.activity.UserHateInfoActivity;
import com.evvirel.iplaymtg.user.activity.UserTaskActivity;
import com.evvirel.iplaymtg.user.activity.UserTaskDetailActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.user.bean.UserMainItemBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.google.gson.Gson;

import app.database.LocalDataStore;
import app.account.LoginSession;
import app.chat.message.MessageUtils;
import app.constants.AppConstants;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.HostConfig;
import app.util3.JsonUtils;
import app.util3.ScreenUtils;
import app.util3.UserManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Copied from SharedPreferencesUtils.getTotalNotifyNum by updateFollowCount and read by the
     * header's bindContent.
     */
    private int unreadCount;
    private UserBean userBean;
    private RequestManager glideManager;
    private Context context;
    /**
     * getItemViewType and onCreateViewHolder compare against the literals 0 and 1, which equal
     * these two values, rather than using the fields.
     */
    private final int topViewType = 0;
    private final int normalViewType = 1;
    private SharedPreferences prefs;
    private boolean nightMode = false;
    private boolean isLogin = false;
    /**
     * Index 0 holds an empty ButtonBean that stands for the header, so a list position maps
     * straight to buttons.get(position), and the item count is the number of menu entries plus
     * one.
     */
    private List<ButtonBean> buttons;
    private int screenWidth;
    /**
     * Stays null when no ad JSON is stored; otherwise it is created in the constructor and gets at
     * most one entry.
     */
    private List<MineADBean> mineAds;
    private OrderNumBean orderNumBean;
    /**
     * One timestamp shared by every debounced header tile, so a tap on any tile within 1000 ms of
     * a tap on another tile is dropped as well.
     */
    private long lastClickTime;
    /**
     * Used only to turn the user's credit total into the level title shown in the header.
     */
    private LocalDataStore creditSolutionManage;
    private ButtonBean topButton;

    /**
     * Builds all state in a fixed order: the stored ad, the screen width the banner needs, the
     * placeholder row plus one row per menu string, and then the cached login flag.
     */
    public UserMainAdapter(Context context, RequestManager glideManager, LocalDataStore creditSolutionManage) {
        this.glideManager = glideManager;
        this.context = context;
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // The ad comes from the "my_page_ad" preference, which holds a single MineADBean as JSON.
        String adInfoJson = prefs.getString("my_page_ad", "");
        if (!TextUtils.isEmpty(adInfoJson)) {
            mineAds = new ArrayList<>();
            MineADBean ad = JsonUtils.getInstance().getGson().fromJson(adInfoJson, MineADBean.class);
            // The ad is kept only when both its icon and its url are non-empty; otherwise mineAds
            // stays an empty list and the banner stays hidden.
            if (!TextUtils.isEmpty(ad.getIcon()) && !TextUtils.isEmpty(ad.getUrl()))
                mineAds.add(JsonUtils.getInstance().getGson().fromJson(adInfoJson, MineADBean.class));
        }

        // Stored once here and read later by the header holder to size the banner, for example
        // 1080 px * 14 / 75 = 201 after integer division.
        screenWidth = ScreenUtils.getWindowWidth(context);
        this.creditSolutionManage = creditSolutionManage;

        // The placeholder has to be added before the loop so that menu entry i ends up at list
        // position i + 1.
        buttons = new ArrayList<>();
        topButton = new ButtonBean();
        buttons.add(topButton);
        String[] texts = context.getResources().getStringArray(R.array.settings_array_new);
        for (int i = 0; i < texts.length; i++) {
            ButtonBean button = new ButtonBean();
            button.setName(texts[i]);
            // ems is indexed in step with the string array, so it needs at least as many entries
            // as settings_array_new or this line throws ArrayIndexOutOfBoundsException.
            button.setType(UserMainItemBean.ems[i]);
            buttons.add(button);
        }
        // Fills isLogin from the stored flag; promptLoginIfNeeded refreshes it again before each
        // use.
        loadLoginState();

    }

    /**
     * Reads the login flag straight from prefs rather than from isLogin, then passes the id to
     * HomePageActivity under the "uid" key; a logged-out user is sent to the login screen instead.
     */
    public void openUserHomePage(int id) {
        if (prefs.getBoolean("user_login_state", false)) {
            Intent intent = new Intent(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", id);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else UserManager.getInstance().openLoginDefault(context);
    }

    /**
     * Replaces the whole user and rebinds every row, the header included.
     */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setNightMode(boolean isNightMode) {
        this.nightMode = isNightMode;
        notifyDataSetChanged();
    }

    /**
     * An id of -1 is the marker that onBindViewHolder treats as logged out, the same as a null
     * userBean, so the header switches to its login prompt.
     */
    public void clearUser() {
        userBean = new UserBean();
        userBean.setId(-1);
        notifyDataSetChanged();
    }

    public void setOrderNumBean(OrderNumBean orderNumBean) {
        this.orderNumBean = orderNumBean;
        notifyDataSetChanged();
    }

    /**
     * Refreshes the unread total and the follow count from stored preferences; userBean must
     * already be set, because it is dereferenced here without a null check.
     */
    public void updateFollowCount() {
        int count = SharedPreferencesUtils.getTotalNotifyNum(prefs);
        // Whether or not the values differ, the field ends up equal to count; the change takes
        // effect on screen through the rebind below.
        if (unreadCount != count) {
            unreadCount = count;
        }
        userBean.setFollow(SharedPreferencesUtils.getInstance().getInt("follow", 0));
        notifyDataSetChanged();
    }

    /**
     * Takes the avatar URL from "imgUrl1"; when that key is missing, an empty string becomes the
     * head URL.
     */
    public void updateHead() {
        userBean.setHead(prefs.getString("imgUrl1", ""));
        notifyDataSetChanged();
    }

    /**
     * Rebinds only when a badge is stored, so an empty stored value leaves the current badge in
     * place.
     */
    public void updateBadge() {
        String badge = prefs.getString("badge", "");
        if (!TextUtils.isEmpty(badge)) {
            userBean.setBadge(badge);
            notifyDataSetChanged();
        }
    }

    /**
     * As with the badge, an empty stored name leaves the current username unchanged.
     */
    public void updateUserName() {
        String userName = prefs.getString("userName", "");
        if (!TextUtils.isEmpty(userName)) {
            userBean.setUsername(userName);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike the other update methods, this one does nothing while userBean is null.
     */
    public void updateDescription(String description) {
        if (userBean != null) {
            userBean.setDescription(description);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // buttons is always non-null after construction, so this returns the menu size plus one
        // for the header.
        return buttons != null ? buttons.size() : 0;
    }

    @Override
    @SuppressLint({"CheckResult", "RtlHardcoded", "SetTextI18n"})
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            UserMainTopViewHolder topHolder = (UserMainTopViewHolder) holder;
            // The theme colours go on first because showBadge, called further down, may override
            // the name colour with the badge colour; doing them in the other order would lose the
            // badge colour.
            topHolder.applyNightTheme();
            // Default images are set first so that a recycled header never shows the previous
            // user's avatar while the Glide load is still running, or for a logged-out user.
            topHolder.icon_bg.setImageResource(R.drawable.nav_default_icon_bg);
            topHolder.icon.setImageResource(R.drawable.ic_header_default);
            // A null userBean and an id of -1 both mean logged out, which is the state clearUser
            // sets.
            if (userBean != null && userBean.getId() != -1) {
                GlideUtils.loadAvatar(glideManager, topHolder.icon, userBean.getHead());
                // creditSolutionManage maps the credit total to a title, for example the title for
                // the band that holds 1200 credits.
                String level = creditSolutionManage.getLevelTitle(userBean.getCredits());
                topHolder.tv_level.setText(level);
                topHolder.userIconRl.setVisibility(View.VISIBLE);
                topHolder.login_tv.setVisibility(View.GONE);
                topHolder.rl.setVisibility(View.VISIBLE);
                topHolder.tv_name.setText(userBean.getUsername());
                // The badge is stored as a JSON string and is parsed on every bind into a
                // BadgeUrlJson that holds the border and the name colour.
                if (!TextUtils.isEmpty(userBean.getBadge())) {
                    Gson gson = new Gson();
                    Log.e(getClass().getName(), "=====" + userBean.getBadge());
                    showBadge(topHolder, gson.fromJson(userBean.getBadge(), BadgeUrlJson.class));
                } else {
                    // Without a badge, the level background falls back to its default so that a
                    // recycled view does not keep an older badge look.
                    topHolder.levelHolderIv.setImageResource(R.drawable.nav_default_level_bg);
                }
                // Fans and follows are shown twice: as labelled text here and as bare numbers in
                // the counter strip below.
                topHolder.user_fans_tv.setText(context.getString(R.string.fans) + ": " + userBean.getFans());
                topHolder.user_follow_tv.setText(context.getString(R.string.attention) + ": " + userBean.getFollow());
                topHolder.rightRl.setVisibility(View.VISIBLE);
                topHolder.ll_fans_follow_zan_dongtai.setVisibility(View.VISIBLE);
                topHolder.tv_fans_num.setText("" + userBean.getFans());
                topHolder.tv_follow_num.setText("" + userBean.getFollow());
                topHolder.tv_zan_num.setText("" + userBean.getLike_total());
                topHolder.tv_dongtai_num.setText("" + userBean.getPost_total());
            } else {
                topHolder.userIconRl.setVisibility(View.GONE);
                topHolder.login_tv.setVisibility(View.VISIBLE);
                topHolder.login_tv.setText(context.getString(R.string.register_login));
                topHolder.rl.setVisibility(View.GONE);
                topHolder.rightRl.setVisibility(View.GONE);
                FlyVerify.setDebugMode(true);
                topHolder.login_tv.setOnClickListener(v -> onLoginClick(v));
                topHolder.ll_fans_follow_zan_dongtai.setVisibility(View.GONE);
            }
            // Banner and order counters are filled last, in both the logged-in and the logged-out
            // branch.
            topHolder.bindContent();
        } else {
            NormalHolder normalHolder = (NormalHolder) holder;
            // position is at least 1 here, so this never reads the header placeholder at index 0.
            ButtonBean bean = buttons.get(position);
            String name = bean.getName();
            normalHolder.titleTv.setText(name);
            // The row starts from one baseline: the icon, top view and article block are hidden,
            // the local text is blank but keeps its space, and the arrow is shown.
            normalHolder.settingIv.setVisibility(View.GONE);
            normalHolder.topView.setVisibility(View.GONE);
            normalHolder.articleLl.setVisibility(View.GONE);
            normalHolder.localTv.setVisibility(View.INVISIBLE);
            normalHolder.localTv.setText("");
            normalHolder.arrowIv.setVisibility(View.VISIBLE);
            // Click handling is built fresh on each bind so that the listener always refers to the
            // bean now at this position.
            AppUtils.setOnClick(normalHolder.itemRl, o -> onItemClick(bean, o));
            normalHolder.titleTv.setGravity(Gravity.LEFT);
            normalHolder.titleTv.setPadding(0, 0, 0, 0);
            normalHolder.dividerView.setVisibility(View.GONE);
            normalHolder.titleTv.setVisibility(View.VISIBLE);
            // The divider height is reset to 1 dp on every bind, although the divider stays hidden
            // under the visibility set above.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) normalHolder.dividerView.getLayoutParams();
            layoutParams.height = ScreenUtils.dp2px(context, 1.0F);
            normalHolder.dividerView.setLayoutParams(layoutParams);
            normalHolder.itemRl.setClickable(true);
            // applyTheme needs the position because it gives the first and last menu rows rounded
            // backgrounds.
            normalHolder.applyTheme(normalHolder, position);
            normalHolder.updatePlaceholder(position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 inflates the header layout; any other type inflates the menu row layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.user_top_main_item, parent, false);
            return new UserMainTopViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.usercenter_lv_item, parent, false);
        return new NormalHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is a menu row.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Looks up the views of one menu row once; the radio group for choosing a host is hidden both
     * here and on every bind.
     */
    public class NormalHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public CircleImageView settingIv;
        public ImageView factionIconIv;
        public View topView;
        public ImageView arrowIv;
        public LinearLayout articleLl;
        public LinearLayout rootLl;
        public View dividerView;
        public View placeholderView;
        public TextView bigTv;
        public TextView centerTv;
        public TextView smallTv;
        public TextView localTv;
        public RelativeLayout itemRl;
        private RadioGroup radioGroup;
        private RadioButton onlineBtn;
        private RadioButton betaBtn;
        private RadioButton devBtn;

        /**
         * The initial visibilities match the baseline onBindViewHolder sets again later, so a new
         * row looks correct even before its first bind.
         */
        @SuppressLint("CheckResult")
        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.user_setting_tv);
            settingIv = itemView.findViewById(R.id.user_setting_iv);
            factionIconIv = itemView.findViewById(R.id.faction_icon_iv);
            topView = itemView.findViewById(R.id.top_view);
            arrowIv = itemView.findViewById(R.id.image_view);
            articleLl = itemView.findViewById(R.id.article_ll);
            rootLl = itemView.findViewById(R.id.root_ll);
            dividerView = itemView.findViewById(R.id.dv);
            placeholderView = itemView.findViewById(R.id.placeholder_view);
            bigTv = itemView.findViewById(R.id.big_tv);
            centerTv = itemView.findViewById(R.id.center_tv);
            smallTv = itemView.findViewById(R.id.small_tv);
            localTv = itemView.findViewById(R.id.local_tv);
            itemRl = itemView.findViewById(R.id.itemRl);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            onlineBtn = itemView.findViewById(R.id.onlineBtn);
            betaBtn = itemView.findViewById(R.id.betaBtn);
            devBtn = itemView.findViewById(R.id.devBtn);
            arrowIv.setVisibility(View.VISIBLE);
            factionIconIv.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
        }

        /**
         * Selects the online host unless position is 1. It stores "online_host" under "local_host"
         * with commit, which writes to disk before returning, so the value is saved before the
         * restart. It then reloads the host configuration, logs the user out and restarts the app.
         */
        private void selectOnlineHost(int position, Object click) throws Throwable {
            if (position == 1) return;
            onlineBtn.setChecked(true);
            prefs.edit().putString("local_host", "online_host").commit();
            HostConfig.getInstance().loadHost(prefs);
            logout();
            AppUtils.restartApp(context);
        }

        /**
         * Same sequence as selectOnlineHost with "beta_host", and it returns early when position
         * is 2.
         */
        private void selectBetaHost(int position, Object click) throws Throwable {
            if (position == 2) return;
            betaBtn.setChecked(true);
            prefs.edit().putString("local_host", "beta_host").commit();
            HostConfig.getInstance().loadHost(prefs);
            logout();
            AppUtils.restartApp(context);
        }

        /**
         * Same sequence with "dev_host", and it returns early when position is 3.
         */
        private void selectDevHost(int position, Object click) throws Throwable {
            if (position == 3) return;
            devBtn.setChecked(true);
            prefs.edit().putString("local_host", "dev_host").commit();
            HostConfig.getInstance().loadHost(prefs);
            logout();
            AppUtils.restartApp(context);
        }

        /**
         * Position 1 is the first menu row and gets the background with the top corners rounded;
         * the last position gets the bottom-rounded background and a hidden divider; rows in
         * between get a plain background.
         */
        public void applyTheme(NormalHolder holder, int position) {
            if (nightMode) {
                titleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                this.dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_282828));
                // Position 1 is checked first, so with only one menu row (buttons.size() of 2)
                // that row counts as first and gets only top rounding.
                if (position == 1) {
                    holder.itemRl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_0012_r6));
                } else if (position == buttons.size() - 1) {
                    holder.itemRl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_0034_r6));
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.itemRl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_00));
                }
                arrowIv.setImageResource(R.mipmap.right_arrow_night_icon);
            } else {
                titleTv.setTextColor(context.getResources().getColor(R.color.color_4a));
                this.dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_fafafa));
                if (position == 1) {
                    holder.itemRl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ffff12_r6));
                } else if (position == buttons.size() - 1) {
                    holder.itemRl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ffff34_r6));
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.itemRl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ff));
                }
                arrowIv.setImageResource(R.mipmap.right_arrow_icon);
            }
        }

        /**
         * The placeholder view is shown only under the last menu row; every other row hides it, so
         * a recycled row does not keep the extra space.
         */
        public void updatePlaceholder(int position) {
            radioGroup.setVisibility(View.GONE);
            if (position == buttons.size() - 1) {
                placeholderView.setVisibility(View.VISIBLE);
            } else {
                placeholderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the profile header: it caches every child view, wires the click handlers once in the
     * constructor, and owns the banner list together with its scroll handler.
     */
    public class UserMainTopViewHolder extends RecyclerView.ViewHolder {
        /**
         * rls, ivs and tvs group the four shortcut tiles in the same order: index 0 is one_ll with
         * the follow icon and title, and index 3 is four_ll with the daily-task icon and title.
         */
        private RelativeLayout[] rls = new RelativeLayout[4];
        private ImageView[] ivs = new ImageView[4];
        private TextView[] tvs = new TextView[4];
        private TextView[] spareTvs = new TextView[4];
        /**
         * BannerScrollHandler compares incoming messages with this value, and bindContent uses it
         * to cancel and restart the scroll loop.
         */
        public int message = 10;//消息编号;
        private RelativeLayout itemRoot, userInfoRl, userIconRl, rightRl, four_ll, one_ll, two_ll, three_ll, five_ll, six_ll, seven_ll, eight_ll;
        private LinearLayout ll_fans_follow_zan_dongtai, ll_fans_num, ll_follow_num, ll_zan_num, ll_dongtai_num;
        private TextView tv_fans_num, tv_follow_num, tv_zan_num, tv_dongtai_num;
        private LinearLayout user_badge_ll;
        private ImageView day_task_iv;
        private TextView userSignTv;
        private RelativeLayout rootView;
        private ImageView user_bg_third, collect_history_iv;
        private RelativeLayout rl;
        private ImageView icon_bg, icon;
        private TextView tv_name, login_tv, tv_level;
        private LinearLayout user_info_ll;
        private ImageView user_goods_iv;
        private TextView day_task_title, user_goods_title, user_follow_title, collect_history_title, mine_title1, mine_title2, mine_title3, mine_title4;
        private TextView right_tv;
        private ImageView user_follow_iv, right_iv;
        private TextView user_follow_tv, user_fans_tv;
        private ImageView levelHolderIv;
        private RecyclerView center_iv;
        private RelativeLayout record_order_rl;
        private BannerAdapter bannerAdapter;
        public LinearLayoutManager layoutManager;

        /**
         * Holds the holder only weakly, so a pending scroll message does not keep a discarded
         * header alive.
         */
        private BannerScrollHandler handler;


        private RelativeLayout above_rl;
        private RelativeLayout right_order_rl;
        private RelativeLayout order_one_ll, order_two_ll, order_three_ll, order_four_ll, order_five_ll;
        private ImageView right_order_iv;
        private TextView right_order_tv, pending_paid_title, wait_deliver_title, wait_receive_title, completed_title, after_sales_title, point_tv1, point_tv2, point_tv3, point_tv4, point_tv5;
        private TextView mine_yingdi_tv, mine_order_tv;

        /**
         * Every view lookup and listener is set up once here; onBindViewHolder only changes text,
         * images and visibility.
         */
        public UserMainTopViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root of user_top_main_item to be a RelativeLayout.
            itemRoot = (RelativeLayout) itemView;
            userInfoRl = itemView.findViewById(R.id.user_info_rl);
            userIconRl = itemView.findViewById(R.id.user_icon_rl);
            rightRl = itemView.findViewById(R.id.right_rl);
            four_ll = itemView.findViewById(R.id.four_ll);
            one_ll = itemView.findViewById(R.id.one_ll);
            two_ll = itemView.findViewById(R.id.two_ll);
            three_ll = itemView.findViewById(R.id.three_ll);
            five_ll = itemView.findViewById(R.id.five_ll);
            six_ll = itemView.findViewById(R.id.six_ll);
            seven_ll = itemView.findViewById(R.id.seven_ll);
            eight_ll = itemView.findViewById(R.id.eight_ll);

            ll_fans_follow_zan_dongtai = itemRoot.findViewById(R.id.ll_fans_follow_zan_dongtai);
            ll_fans_num = itemView.findViewById(R.id.ll_fans_num);
            ll_follow_num = itemView.findViewById(R.id.ll_follow_num);
            ll_zan_num = itemView.findViewById(R.id.ll_zan_num);
            ll_dongtai_num = itemView.findViewById(R.id.ll_dongtai_num);
            tv_fans_num = itemView.findViewById(R.id.tv_fans_num);
            tv_follow_num = itemView.findViewById(R.id.tv_follow_num);
            tv_zan_num = itemView.findViewById(R.id.tv_zan_num);
            tv_dongtai_num = itemView.findViewById(R.id.tv_dongtai_num);

            user_badge_ll = itemView.findViewById(R.id.user_badge_ll);
            collect_history_iv = itemView.findViewById(R.id.collect_history_iv);
            userSignTv = itemView.findViewById(R.id.user_sign_tv);
            this.rootView = itemView.findViewById(R.id.rootView);
            user_bg_third = itemView.findViewById(R.id.main_top_bg);
            rl = itemView.findViewById(R.id.rl);
            icon_bg = itemView.findViewById(R.id.user_icon_bg);
            icon = itemView.findViewById(R.id.user_icon);
            tv_name = itemView.findViewById(R.id.user_name);
            login_tv = itemView.findViewById(R.id.login_tv);
            tv_level = itemView.findViewById(R.id.user_level);
            day_task_iv = itemView.findViewById(R.id.day_task_iv);
            levelHolderIv = itemView.findViewById(R.id.levelHolderIv);
            user_goods_title = itemView.findViewById(R.id.user_goods_title);
            day_task_title = itemView.findViewById(R.id.cday_task_title);
            collect_history_title = itemView.findViewById(R.id.collect_history_title);
            mine_title1 = itemView.findViewById(R.id.mine_assets_title);
            mine_title2 = itemView.findViewById(R.id.mine_goods_title);
            mine_title3 = itemView.findViewById(R.id.mine_points_title);
            mine_title4 = itemView.findViewById(R.id.mine_shopping_cart_title);

            user_info_ll = itemView.findViewById(R.id.user_info_ll);
            user_goods_iv = itemView.findViewById(R.id.user_goods_iv);
            user_follow_title = itemView.findViewById(R.id.user_follow_title);
            user_follow_iv = itemView.findViewById(R.id.user_follow_iv);
            user_follow_tv = itemView.findViewById(R.id.user_follow_tv);
            user_fans_tv = itemView.findViewById(R.id.user_fans_tv);
            right_iv = itemView.findViewById(R.id.right_iv);
            right_tv = itemView.findViewById(R.id.right_tv);

            center_iv = itemView.findViewById(R.id.center_iv);
            record_order_rl = itemView.findViewById(R.id.mine_yingdi_rl);
            above_rl = itemView.findViewById(R.id.mine_order_rl);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) center_iv.getLayoutParams();
            // The banner height is (window width - 60 dp) * 7 / 34 in integer arithmetic. Example:
            // a 1080 px window at density 3 gives (1080 - 180) * 7 / 34 = 6300 / 34 = 185 px.
            layoutParams.height = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 60)) * 7 / 34;
            center_iv.setLayoutParams(layoutParams);
            // The signature line is always hidden in this header.
            userSignTv.setVisibility(View.GONE);
            rls[0] = one_ll;
            rls[1] = two_ll;
            rls[2] = three_ll;
            rls[3] = four_ll;
            ivs[0] = user_follow_iv;
            ivs[1] = user_goods_iv;
            ivs[2] = collect_history_iv;
            ivs[3] = day_task_iv;
            tvs[0] = user_follow_title;
            tvs[1] = user_goods_title;
            tvs[2] = collect_history_title;
            tvs[3] = day_task_title;

            // The right-hand info area opens the user's home page without a login check; the bind
            // code shows it only while a user is logged in.
            rightRl.setOnClickListener(v -> {
                onUserInfoClick(v);
            });
            // The eight tiles below each run the shared 1000 ms debounce and the login check
            // before they navigate.
            one_ll.setOnClickListener(v -> {
                openFavorites(v);
            });

            two_ll.setOnClickListener(v -> {
                openCollectionPosts(v);
            });

            three_ll.setOnClickListener(v -> {
                openTasks(v);
            });

            four_ll.setOnClickListener(v -> {
                openAchievements(v);
            });

            five_ll.setOnClickListener(v -> {
                openFireDetail(v);
            });

            six_ll.setOnClickListener(v -> {
                openMyGoods(v);
            });

            seven_ll.setOnClickListener(v -> {
                openYingdi(v);
            });

            eight_ll.setOnClickListener(v -> {
                openCart(v);
            });


            // The four counters sit in the strip that is visible only for a logged-in user, so
            // these handlers run only when userBean holds a real id.
            ll_fans_num.setOnClickListener(v -> {
                openFansPage(v);
            });

            ll_follow_num.setOnClickListener(v -> {
                openFollows(v);
            });

            ll_zan_num.setOnClickListener(v -> {
                openLikeMessages(v);
            });

            ll_dongtai_num.setOnClickListener(v -> {
                openOwnHomePage(v);
            });

            // The banner adapter receives a size derived from the screen width, 14/75 of it, for
            // example 201 px on a 1080 px screen.
            bannerAdapter = new BannerAdapter(screenWidth * 14 / 75, context);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            center_iv.setLayoutManager(layoutManager);
            center_iv.setAdapter(bannerAdapter);
            // The banner stays hidden until bindContent finds at least one ad.
            center_iv.setVisibility(View.GONE);
            // The handler must be created after layoutManager and center_iv are set, because
            // handleMessage reads both.
            handler = new BannerScrollHandler(this);


            right_order_rl = itemView.findViewById(R.id.right_order_rl);
            order_one_ll = itemView.findViewById(R.id.order_one_ll);
            order_two_ll = itemView.findViewById(R.id.order_two_ll);
            order_three_ll = itemView.findViewById(R.id.order_three_ll);
            order_four_ll = itemView.findViewById(R.id.order_four_ll);
            order_five_ll = itemView.findViewById(R.id.order_five_ll);

            // The order entry points are debounced and login-checked the same way as the tiles
            // above.
            right_order_rl.setOnClickListener(v -> {
                openAllOrders(v);
            });

            order_one_ll.setOnClickListener(v -> {
                openPendingPaid(v);

            });

            order_two_ll.setOnClickListener(v -> {
                openWaitDeliver(v);

            });

            order_three_ll.setOnClickListener(v -> {
                openWaitReceive(v);

            });

            order_four_ll.setOnClickListener(v -> {
                openCompleted(v);

            });

            order_five_ll.setOnClickListener(v -> {
                openAfterSales(v);

            });
            right_order_iv = itemView.findViewById(R.id.right_order_iv);
            right_order_tv = itemView.findViewById(R.id.right_order_tv);
            pending_paid_title = itemView.findViewById(R.id.order_pending_paid_title);
            wait_deliver_title = itemView.findViewById(R.id.order_wait_deliver_title);
            wait_receive_title = itemView.findViewById(R.id.order_wait_receive_title);
            completed_title = itemView.findViewById(R.id.order_completed_title);
            after_sales_title = itemView.findViewById(R.id.order_after_sales_title);

            point_tv1 = itemView.findViewById(R.id.order_point_tv1);
            point_tv2 = itemView.findViewById(R.id.order_point_tv2);
            point_tv3 = itemView.findViewById(R.id.order_point_tv3);
            point_tv4 = itemView.findViewById(R.id.order_point_tv4);
            point_tv5 = itemView.findViewById(R.id.order_point_tv5);

            mine_yingdi_tv = itemView.findViewById(R.id.mine_yingdi_tv);
            mine_order_tv = itemView.findViewById(R.id.mine_order_tv);
        }

        /**
         * Passes the current userBean id; the right-hand area that triggers this is visible only
         * in the logged-in layout.
         */
        private void onUserInfoClick(View view) {
            HomePageActivity.start(context, userBean.getId());
        }

        private void openOwnHomePage(View view) {
            HomePageActivity.start(context, userBean.getId());
        }

        /**
         * Debounce: a tap goes through only if more than 1000 ms have passed since the last
         * recorded tap, and a dropped tap also resets the timer. Example: taps at 0, 600, 1200 and
         * 2300 ms pass at 0, are dropped at 600 and at 1200 (only 600 ms after the dropped tap),
         * and pass at 2300.
         */
        private void openFavorites(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            // Checked after the debounce, so a fast second tap from a logged-out user does not
            // open the login screen twice.
            if (promptLoginIfNeeded()) return;
            // Tab index 0 of the collection screen; openCollectionPosts opens the same screen at
            // index 1.
            UserCollectionActivity.start(context,0);
        }

        private void openCollectionPosts(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            if (promptLoginIfNeeded()) return;
            UserCollectionActivity.start(context,1);
        }

        private void openTasks(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            if (promptLoginIfNeeded()) return;
            UserTaskActivity.start(context);
        }

        private void openAchievements(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }

            if (promptLoginIfNeeded()) return;
            // Opens achievements for the id in userBean, which is read only after the login check
            // has passed.
            AchievementActivity.start(context, userBean.getId());
        }

        private void openFireDetail(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            if (promptLoginIfNeeded()) return;
            UserFireDetailActivity.start(context);
        }

        private void openMyGoods(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            if (promptLoginIfNeeded()) return;
            MyGoodsActivity.start(context);
        }

        private void openYingdi(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            if (promptLoginIfNeeded()) return;
            // The points-shop page opens with both boolean flags true; the cart opens with false
            // and true; every order page opens with false and false.
            NewShopWebActivity.launch(context, AppConstants.SHOP_INTEGRAL, true,true);
        }

        private void openCart(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            if (promptLoginIfNeeded()) return;
            NewShopWebActivity.launch(context, AppConstants.SHOP_CAR_LIST, false,true);
        }

        /**
         * Opens the fans list with mode 2 for this user; openFollows uses mode 3 for the same
         * screen. Each also records an analytics event.
         */
        private void openFansPage(View view) {
            FansOrFocusActivity.launch(context, userBean.getId(), 2);
            AnalyticsTracker.getInstance().trackSimpleEvent(context, "sidebar_open_fans");
        }

        private void openFollows(View view) {
            FansOrFocusActivity.launch(context, userBean.getId(), 3);
            AnalyticsTracker.getInstance().trackSimpleEvent(context, "sidebar_open_follows");
        }

        /**
         * Opens the message list titled with the praise string and then resets "like_num" to 0
         * with commit. It has no login check; the strip that calls it is visible only when logged
         * in.
         */
        private void openLikeMessages(View view) {
            Intent intent = new Intent(context, UserMsgListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("menuTitle", context.getString(R.string.praise));
            intent.putExtras(bundle);
            context.startActivity(intent);
            prefs.edit().putInt("like_num", 0).commit();
            AnalyticsTracker.getInstance().trackSimpleEvent(context, "notify_likes_click");
        }

        /**
         * All orders, then one page for each order state; each is a fixed shop URL constant opened
         * in NewShopWebActivity.
         */
        private void openAllOrders(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            if (promptLoginIfNeeded()) return;
            NewShopWebActivity.launch(context, AppConstants.SHOP_ORDER_LIST, false,false);
        }

        private void openPendingPaid(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            if (promptLoginIfNeeded()) return;
            NewShopWebActivity.launch(context, AppConstants.SHOP_PENDING_PAID, false,false);
        }

        private void openWaitDeliver(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            if (promptLoginIfNeeded()) return;
            NewShopWebActivity.launch(context, AppConstants.SHOP_WAIT_DELIVER, false,false);
        }

        private void openWaitReceive(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            if (promptLoginIfNeeded()) return;
            NewShopWebActivity.launch(context, AppConstants.SHOP_WAIT_RECEIVE, false,false);
        }

        private void openCompleted(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            if (promptLoginIfNeeded()) return;
            NewShopWebActivity.launch(context, AppConstants.SHOP_COMPLETED, false,false);
        }

        private void openAfterSales(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1000) lastClickTime = currentTime;
            else {
                lastClickTime = currentTime;
                return;
            }
            if (promptLoginIfNeeded()) return;
            NewShopWebActivity.launch(context, AppConstants.SHOP_AFTER_SALES, false,false);
        }


        /**
         * Fills the parts of the header that do not depend on the login state: the ad banner and
         * the order-count dots.
         */
        public void bindContent() {
            if (unreadCount > 0) {

            } else {

            }

            // Any queued scroll message is removed before a new one is sent, so rebinding the
            // header never runs two scroll loops at once.
            if (!EmptyUtils.isEmptyList(mineAds)) {
                center_iv.setVisibility(View.VISIBLE);
                bannerAdapter.setBanners(mineAds);
                handler.removeMessages(message);
                if (mineAds.size() > 1) {
                    // Auto-scroll starts only when there is more than one ad; the list is moved to
                    // position 50 first and the first step comes 2500 ms later.
                    center_iv.scrollToPosition(50);
                    handler.sendEmptyMessageDelayed(message, 2500);
                }
            } else center_iv.setVisibility(View.GONE);

            // For each counter, a count above zero is shown as a number and zero or less hides the
            // dot; when orderNumBean is null, all five dots are hidden.
            if (orderNumBean != null) {
                if (orderNumBean.getPending_paid() > 0) {
                    point_tv1.setVisibility(View.VISIBLE);
                    point_tv1.setText(String.valueOf(orderNumBean.getPending_paid()));
                } else point_tv1.setVisibility(View.GONE);

                if (orderNumBean.getWait_deliver() > 0) {
                    point_tv2.setVisibility(View.VISIBLE);
                    point_tv2.setText(String.valueOf(orderNumBean.getWait_deliver()));
                } else point_tv2.setVisibility(View.GONE);

                if (orderNumBean.getWait_receive() > 0) {
                    point_tv3.setVisibility(View.VISIBLE);
                    point_tv3.setText(String.valueOf(orderNumBean.getWait_receive()));
                } else point_tv3.setVisibility(View.GONE);

                if (orderNumBean.getAfter_sales() > 0) {
                    point_tv5.setVisibility(View.VISIBLE);
                    point_tv5.setText(String.valueOf(orderNumBean.getAfter_sales()));
                } else point_tv5.setVisibility(View.GONE);
            } else {
                point_tv1.setVisibility(View.GONE);
                point_tv2.setVisibility(View.GONE);
                point_tv3.setVisibility(View.GONE);
                point_tv4.setVisibility(View.GONE);
                point_tv5.setVisibility(View.GONE);
            }
        }

        /**
         * Sets day or night colours for every header text and arrow, and the corner backgrounds of
         * the two shop cards.
         */
        public void applyNightTheme() {
            if (nightMode) {
                tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                tv_level.setTextColor(ContextCompat.getColor(context, R.color.color_ff));

                user_fans_tv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                user_follow_tv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                right_tv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));

                user_goods_title.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                user_follow_title.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                day_task_title.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                collect_history_title.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                right_iv.setImageResource(R.mipmap.right_arrow_night_icon);
                right_order_iv.setImageResource(R.mipmap.right_arrow_night_icon);
                right_order_tv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));

                pending_paid_title.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                wait_deliver_title.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                wait_receive_title.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                completed_title.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                after_sales_title.setTextColor(ContextCompat.getColor(context, R.color.color_ff));

                mine_yingdi_tv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                mine_order_tv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));

                tv_fans_num.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                tv_follow_num.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                tv_zan_num.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                tv_dongtai_num.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                // The four tile titles are set here a second time, so at night they end up
                // color_556C84, not the color_787878 set earlier.
                user_follow_title.setTextColor(ContextCompat.getColor(context, R.color.color_556C84));
                user_goods_title.setTextColor(ContextCompat.getColor(context, R.color.color_556C84));
                collect_history_title.setTextColor(ContextCompat.getColor(context, R.color.color_556C84));
                day_task_title.setTextColor(ContextCompat.getColor(context, R.color.color_556C84));
                mine_title1.setTextColor(ContextCompat.getColor(context, R.color.color_556C84));
                mine_title2.setTextColor(ContextCompat.getColor(context, R.color.color_556C84));
                mine_title3.setTextColor(ContextCompat.getColor(context, R.color.color_556C84));
                mine_title4.setTextColor(ContextCompat.getColor(context, R.color.color_556C84));
                record_order_rl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_00_r6));
                above_rl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_00_r6));
            } else {
                tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                tv_level.setTextColor(ContextCompat.getColor(context, R.color.color_323232));

                user_fans_tv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                user_follow_tv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                right_tv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));

                user_goods_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                user_follow_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                day_task_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                collect_history_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                right_iv.setImageResource(R.mipmap.right_arrow_icon);
                right_order_iv.setImageResource(R.mipmap.right_arrow_icon);
                right_order_tv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));

                pending_paid_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                wait_deliver_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                wait_receive_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                completed_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                after_sales_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));

                mine_yingdi_tv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                mine_order_tv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));

                tv_fans_num.setTextColor(ContextCompat.getColor(context, R.color.color_272727));
                tv_follow_num.setTextColor(ContextCompat.getColor(context, R.color.color_272727));
                tv_zan_num.setTextColor(ContextCompat.getColor(context, R.color.color_272727));
                tv_dongtai_num.setTextColor(ContextCompat.getColor(context, R.color.color_272727));

                // In the same way, by day the tile titles end up color_323232.
                user_follow_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                user_goods_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                collect_history_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                day_task_title.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                mine_title1.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                mine_title2.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                mine_title3.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                mine_title4.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                record_order_rl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ff_r6));
                above_rl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ff_r6));
            }
        }
    }

    /**
     * Clears the login flag first, then runs the session teardown and analytics reset on the
     * shared thread pool. The message notification is called right away, without waiting for that
     * background work.
     */
    private void logout() {
        // apply updates the in-memory preferences at once, so a promptLoginIfNeeded call right
        // after this already sees the user as logged out.
        context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putBoolean("user_login_state", false).apply();
        // The Thread object is only passed as a Runnable to the pool's execute, so the pool's own
        // thread runs run().
        MyApplication.getThreadPool().execute(new Thread() {
            @Override
            public void run() {
                super.run();
                LoginSession.logout(context, context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE));
                AnalyticsTracker.getInstance().clearUserState(context);
            }
        });
        MessageUtils.notifyNewMsgAccept(context);
    }

    private void loadLoginState() {
        isLogin = prefs.getBoolean("user_login_state", false);
    }

    /**
     * Re-reads the stored flag on each call, so a login completed on another screen is seen here.
     * It returns true, and opens the login screen, when the caller should stop.
     */
    private boolean promptLoginIfNeeded() {
        loadLoginState();
        if (!isLogin)  UserManager.getInstance().openLoginDefault(context);
        return !isLogin;
    }

    private void onLoginClick(View v) {
        UserManager.getInstance().openLoginDefault(context);
    }

    /**
     * Conversation id for the feedback chat: both user ids joined in sorted order.
     */
    private String getFeedbackChatId() {
        // Both ids are compared as strings, so the order is lexicographic. Example: ids 9 and 10
        // give "10_9", because '1' sorts before '9'.
        String userId = "" + SharedPreferencesUtils.getInstance().getUserId();
        String kefuId = "" + AppConstants.KEFU_UID;
        return userId.compareTo(kefuId) <= 0 ? userId + "_" + kefuId : kefuId + "_" + userId;
    }

    private String getResString(@StringRes int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Handles a menu row tap in two separate steps: first the row's inner link, if any, and then
     * its type switch. A bean that has both an inner link and a type runs both.
     */
    private void onItemClick(ButtonBean bean, Object click) throws Throwable {
        if (!TextUtils.isEmpty(bean.getInnerlink())) {
            // Inner links need a logged-in user, except the one whose ename is "playlist".
            if (!bean.getEname().equals("playlist") && promptLoginIfNeeded()) {
                return;
            }
            DeepLinkRouter.open(context, bean.getInnerlink(), "user");
            AnalyticsTracker.getInstance().trackInnerLink(context, bean.getInnerlink());
        }
        // UP_VERSION and SETTING run without a login check. For any other non-null type,
        // promptLoginIfNeeded is called because of short-circuit evaluation, and the switch runs
        // only if the user is logged in. A null type skips the switch entirely.
        if (bean.getType() != null && (bean.getType() == UserMainItemBean.UserMainItemType.UP_VERSION
                || bean.getType() == UserMainItemBean.UserMainItemType.SETTING || !promptLoginIfNeeded())) {
            switch (bean.getType()) {
                case MINE_INVITED:
                    UserTaskDetailActivity.start(context);
                    break;
                case MALL_FEEDBACK:
                    // The conversation id built by getFeedbackChatId is passed together with the
                    // customer-service id and name from AppConstants.
                    NewChatActivity.launch(context, 0, getFeedbackChatId(), AppConstants.KEFU_UID, "", AppConstants.KEFU_NAME);
                    break;
                case ADDRESS_MANAGEMENT: {
                    Intent intent = new Intent(context, AddressListActivity.class);
                    Bundle bundle = new Bundle();
                    // The address list is opened with "from" set to 3.
                    bundle.putInt("from", 3);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;
                }
                case PLAYER_LIST: {
                    Intent intent = new Intent();
                    intent.setClass(context, User_RadioPlayList_Activity.class);
                    context.startActivity(intent);
                    break;
                }
                case MINE_BLACK:
                    UserHateInfoActivity.start(context);
                    break;
                case COMMUNITY_FEEDBACK: {
                    // The customer-service contact is read from the "kefu_user" preference as
                    // JSON; when parsing yields null, nothing opens.
                    KefuUserBean kefuUser = JsonUtils.getInstance().getGson()
                            .fromJson(context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("kefu_user", ""),
                                    KefuUserBean.class);
                    if (kefuUser != null) {
                        ChatActivity.start(context, kefuUser.getFeedback(), 1, "feedback",
                                context.getString(R.string.iplaymtg_feedback));
                    }
                    break;
                }
                case UP_VERSION:
                    ((MainActivity) context).checkAppUpdate();
                    break;
                case SETTING:
                    // where the Mine tab's gear leads
                    context.startActivity(new Intent(context, UserChangeInfoActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the badge container, loads the badge border into the avatar background, and recolours
     * the username when the badge carries a colour.
     */
    private void showBadge(UserMainTopViewHolder holder, BadgeUrlJson badgeJson) {
        holder.user_badge_ll.removeAllViews();
        if (badgeJson != null) {
            GlideUtils.loadBadgeBorder(holder.icon_bg, badgeJson.getBorder(), false, nightMode);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // only values containing "#", such as "#FF8800", are passed to it.
            if (!TextUtils.isEmpty(badgeJson.getColor()) && badgeJson.getColor().contains("#")) {
                holder.tv_name.setTextColor(Color.parseColor(badgeJson.getColor()));
            }
        }
    }

    /**
     * Static, so it holds no implicit reference to the adapter. Each message moves the banner one
     * item past the first visible one and schedules the next move in 2500 ms. The loop ends when
     * the holder has been garbage-collected or when bindContent removes the pending message.
     */
    public static class BannerScrollHandler extends Handler {
        private Reference<UserMainTopViewHolder> holderRef;

        public BannerScrollHandler(UserMainTopViewHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            UserMainTopViewHolder holder = holderRef.get();
            // Messages with any other what value are ignored, and so are all messages once the
            // weak reference has been cleared.
            if (holder != null && msg.what == holder.message) {
                // It scrolls one item beyond the first visible item each step instead of going to
                // a fixed index.
                holder.center_iv.smoothScrollToPosition(holder.layoutManager.findFirstVisibleItemPosition() + 1);
                sendEmptyMessageDelayed(holder.message, 2500);
            }

        }
    }
}
