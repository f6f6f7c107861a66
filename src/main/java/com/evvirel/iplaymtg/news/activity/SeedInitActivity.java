/*
 * Shows a grid of interest tags for the user to pick, then sends the picks through the presenter,
 * saves them in the local seed database and opens the main screen. onCreate reads the token and
 * login state from shared preferences, builds a four-column grid with a footer link, and asks the
 * presenter for the tag list. Replies come back through showData and failures through showError.
 * selectedIds, defaultIds and selectedCount hold the picks and are shared by showData, the
 * adapter's click handler and the submit path. submitSeeds joins the chosen ids into seedIds, and
 * the confirming reply saves that same string locally.
 */
package com.evvirel.iplaymtg.news.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.bean.ChannelBean;
import com.evvirel.iplaymtg.news.bean.RstagAndFollowBean;
import com.evvirel.iplaymtg.news.bean.SearchTagsBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.SeedsAndMenusJson;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.HeaderRecyclerView.HeaderRecyclerView;

import app.database.SeedDatabaseManager;
import app.deck.presenter.PostModel;
import app.presenter.ExtraPresenter;
import app.view.DataErrorView;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.Logger;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * Receives presenter results through showData and failures through showError, as the DataErrorView
 * handed to the ExtraPresenter in initData.
 */
public class SeedInitActivity extends BaseActivity implements DataErrorView {

    /**
     * Assigned by ButterKnife.bind in onCreate. These fields are public so the $$ViewBinder class
     * in this package can write them.
     */
    @Bind(R.id.confirm_btn)
    public TextView confirmBtn;

    @Bind(R.id.error_info)
    public TextView errorInfo;

    @Bind(R.id.reload_btn)
    public TextView reloadBtn;

    @Bind(R.id.recyclerView)
    public HeaderRecyclerView recyclerView;

    @Bind(R.id.lineView)
    public View viewLine;

    @Bind(R.id.page)
    public RelativeLayout page;

    @Bind(R.id.bottomLlay)
    public LinearLayout bottomLlay;

    private ExtraPresenter presenter;
    private Context context;
    private String token;
    /**
     * Request parameters reused by requestInterests and submitSeeds. Each clears the map before
     * filling it, so no key carries over from one request to the next.
     */
    private Map<String, Object> params = new HashMap<>();
    private SharedPreferences preferences;
    private List<RstagAndFollowBean> rstags = new ArrayList<>();
    /**
     * Ids of the currently picked tags, as strings. showData fills it from default choices,
     * toggleFollow changes it, and the confirm button submits it.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Ids the server marks as default choices. The footer's jump link submits these in place of
     * the user's picks whenever there are any.
     */
    private List<String> defaultIds = new ArrayList<>();
    private boolean loggedIn;
    /**
     * Seconds since the epoch, set in onStart. The close event reports the seconds elapsed from
     * this value.
     */
    private long pageStartTime;
    private InterestsAdapter adapter;
    private SeedDatabaseManager helper;
    private boolean hasDefaultChoice;
    /**
     * Changed by the same code paths as selectedIds so the two stay in step. A value of zero
     * switches the confirm button to its not-yet-chosen look.
     */
    private int selectedCount;
    /**
     * Comma-joined ids of the last submission. They are kept so the confirming reply in showData
     * can save the same value locally.
     */
    private String seedIds;
    /**
     * Comes from the footer view inflated in initViews, not from ButterKnife. setButtonsEnabled
     * checks it for null because it may not be set yet.
     */
    private TextView jumpTv;

    public static void start(Context context) {
        Intent intent = new Intent(context, SeedInitActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_list_layout);
        ButterKnife.bind(this);
        // initData must run before initViews and requestInterests, because they use the presenter,
        // context and preference values it sets. ButterKnife.bind must come before all of them.
        initData();
        initViews();
        initEmpty();
        requestInterests();
        requestPermissions();
        // Only recolors when isNight is set; in day mode the colors come from the layout.
        applyNightTheme();
        StatusBarHelper.Companion.setStatusBarColorMode(this, isNight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the presenter's link to this activity made in initData. The check covers the case
        // where it was never created.
        if (presenter != null) presenter.detachView();
    }

    private void applyNightTheme() {
        if (isNight) {
            page.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            viewLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_323232));
            bottomLlay.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
        }
    }

    private void initData() {
        context = this;

        presenter = new ExtraPresenter(this, this);
        // A missing token reads as an empty string, and a missing login state reads as logged out.
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = preferences.getString("Token", "");
        loggedIn = preferences.getBoolean("user_login_state", false);
        helper = SeedDatabaseManager.getInstance(context);
        // The database is opened here because showData writes tags and user seeds through this
        // helper.
        helper.open();
    }

    private void initEmpty() {
    }

    private void initViews() {
        adapter = new InterestsAdapter(this);
        // Four columns, which is why onBindViewHolder drops the right margin on every fourth card.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The footer is inflated against the list for its layout params but not attached. It is
        // then handed to the list as a footer and holds the jump link.
        View view = LayoutInflater.from(this).inflate(R.layout.item_seed_top, recyclerView, false);
        jumpTv = view.findViewById(R.id.jumpTv);
        jumpTv.setOnClickListener(this::onJumpClick);
        recyclerView.addFooterView(view);
        confirmBtn.setOnClickListener(this::onConfirmClick);
        reloadBtn.setOnClickListener(this::onReloadClick);
    }

    private void requestPermissions() {
        ArrayList<String> needPermission = new ArrayList<>();
        needPermission.add(Manifest.permission.CAMERA);
        needPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        needPermission.add(Manifest.permission.READ_PHONE_STATE);
        needPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        needPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        needPermission.add(Manifest.permission.VIBRATE);
        needPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        needPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        needPermission.add(Manifest.permission.PACKAGE_USAGE_STATS);
        // Asks for the whole list at once, under request code 10001.
        PermissionGen.needPermission(this, 10001, needPermission.toArray(new String[needPermission.size()]));
    }

    @Override
    public void onStart() {
        super.onStart();
        trackInterestPage(true);
        // The page view is tracked before the timer restarts. The timer is in seconds to match the
        // subtraction in trackInterestPage.
        pageStartTime = System.currentTimeMillis() / 1000;
    }

    /**
     * true logs a page view. false logs the close event with the picked ids and the seconds since
     * onStart; for example, a start at 1000 s and a close at 1045 s reports 45.
     */
    private void trackInterestPage(boolean show) {
        if (show) {
            AnalyticsTracker.getInstance().trackSimpleEvent(this, "interest_pageview");
        } else {
            AnalyticsTracker.getInstance().trackEventWithProps(this, "interest_close",
                    new String[]{"tag_ids", "duration"}, selectedIds.toArray(), System.currentTimeMillis() / 1000 - pageStartTime);
        }
    }

    /**
     * Dispatches on the reply type. ChannelBean fills the seed database, SearchTagsBean fills the
     * grid, and UserSeedsJson or HandleEvent finishes a submission.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof ChannelBean) {
            ChannelBean channelBean = (ChannelBean) data;
            SeedsAndMenusJson seedsAndMenusJson = new SeedsAndMenusJson();
            List<SeedsAndMenusJson.SeedsBean> systemTags = new ArrayList<>();
            // System tags and type-0 rstags are merged into one seed list. Null entries are
            // skipped, and rstags of other types are left out, just as the grid leaves them blank.
            for (SeedBean systemtag : channelBean.getSystemtag()) {
                if (systemtag == null) continue;
                SeedsAndMenusJson.SeedsBean bean = new SeedsAndMenusJson.SeedsBean();
                bean.setSeed(systemtag);
                systemTags.add(bean);
            }
            for (RstagAndFollowBean rstag : channelBean.getRstags()) {
                if (rstag == null || rstag.getRstag() == null) continue;
                if (rstag.getRstag().getTypee() != 0) continue;
                SeedsAndMenusJson.SeedsBean bean = new SeedsAndMenusJson.SeedsBean();
                bean.setSeed(rstag.getRstag());
                systemTags.add(bean);
            }
            seedsAndMenusJson.setSeeds(systemTags);
            helper.saveSeedsAndMenus(seedsAndMenusJson);
        } else if (data instanceof SearchTagsBean) {
            SearchTagsBean bean = (SearchTagsBean) data;
            // The grid is shown only when the reply succeeded and holds at least one tag.
            // Otherwise the error text and reload button replace the confirm button.
            if (bean.isSuccess() && !EmptyUtils.isEmptyList(bean.getRstags())) {
                errorInfo.setVisibility(View.GONE);
                reloadBtn.setVisibility(View.GONE);
                confirmBtn.setVisibility(View.VISIBLE);

                for (int i = 0; i < bean.getRstags().size(); i++) {
                    if (bean.getRstags().get(i) == null) continue;
                    if (bean.getRstags().get(i).getRstag() == null) continue;
                    // A tag with defaultChose 1 starts out followed and counted. For example, two
                    // such tags give selectedCount 2 and put both ids into selectedIds and
                    // defaultIds.
                    if (bean.getRstags().get(i).getRstag().getDefaultChose() == 1) {
                        hasDefaultChoice = true;
                        bean.getRstags().get(i).getRstag().setFollwed(true);
                        selectedIds.add(String.valueOf(bean.getRstags().get(i).getRstag().getId()));
                        defaultIds.add(String.valueOf(bean.getRstags().get(i).getRstag().getId()));
                        selectedCount++;
                    }
                }
                updateConfirmButton();
                // rstags is cleared before the copy so that a reload replaces the list. setData
                // then copies it into the adapter's own list.
                rstags.clear();
                rstags.addAll(bean.getRstags());
                adapter.setData(rstags);
            } else {
                errorInfo.setVisibility(View.VISIBLE);
                reloadBtn.setVisibility(View.VISIBLE);
                confirmBtn.setVisibility(View.GONE);
            }
        } else if (data instanceof UserSeedsJson) {
            UserSeedsJson usersReply = (UserSeedsJson) data;
            if (usersReply.isSuccess()) {
                //保存到数据库中
                if (!TextUtils.isEmpty(usersReply.getSeedIds())) {
                    UserSeedsJson userSeeds = new UserSeedsJson();
                    userSeeds.setSeedIds(usersReply.getSeedIds());
                    helper.saveUserSeeds(userSeeds);
                    HandleEvent handleEvent = new HandleEvent();
                    handleEvent.setEventType(HandleEvent.EventType.USER_SEED_CHANGE);
                    EventBus.getInstance().post(handleEvent);
                }
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // On failure the server's message is shown and the page stays open so the user can
                // retry.
                ToastUtils.showToastWithAppContext(usersReply.getMsg());
            }
        } else if (data instanceof HandleEvent) {
            // Re-enables the buttons that submitSeeds disabled before the request.
            setButtonsEnabled(true);
            HandleEvent handleEvent = (HandleEvent) data;
            // The local save uses the seedIds string built in submitSeeds, not a value taken from
            // the event.
            if (HandleEvent.EventType.INTERESTS == handleEvent.getEventType()) {
                trackInterestPage(false);
                UserSeedsJson userSeeds = new UserSeedsJson();
                userSeeds.setSeedIds(seedIds);
                helper.saveUserSeeds(userSeeds);
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                startActivity(intent);
                HandleEvent event = new HandleEvent();
                event.setEventType(HandleEvent.EventType.USER_SEED_CHANGE);
                EventBus.getInstance().post(event);
                finish();
            } else {
                // Any other event type is reported to the user as a network error.
                Toast.makeText(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Logs the message and re-enables the buttons. An empty message shows no toast.
     */
    @Override
    public void showError(String msg) {
        Logger.getInstance().error("----", msg);
        setButtonsEnabled(true);
        if (!EmptyUtils.isEmptyString(msg)) {
            // A TLS chain-validation failure is replaced by the recover_system_time string,
            // because such failures can come from a wrong device clock.
            if (msg.contains("Chain validation failed")) {
                msg = getString(R.string.recover_system_time);
            }
            ToastUtils.showToastWithAppContext(msg);
        }
    }

    /**
     * Submits the user's current picks as they stand.
     */
    private void onConfirmClick(View view) {
        submitSeeds(selectedIds);
    }

    private void setButtonsEnabled(boolean enabled) {
        confirmBtn.setEnabled(enabled);
        if (jumpTv != null) {
            jumpTv.setEnabled(enabled);
        }
    }

    private void onJumpClick(View view) {
        // Sends the default ids if there are any, and otherwise falls back to the picks. For
        // example, defaults [3, 7] with picks [3, 7, 12] send "3,7".
        List<String> ids = !EmptyUtils.isEmptyList(defaultIds) ? defaultIds : selectedIds;
        submitSeeds(ids);
    }

    /**
     * The buttons are disabled first so a second tap cannot start another request. Each early
     * return re-enables them; otherwise showData or showError does.
     */
    private void submitSeeds(List<String> ids) {
        setButtonsEnabled(false);
        if (EmptyUtils.isEmptyList(ids)) {
            ToastUtils.showToastWithAppContext(getString(R.string.at_last_one_game));
            setButtonsEnabled(true);
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Joins the ids with commas and no trailing comma, so ["3", "7", "12"] becomes "3,7,12".
        for (int i = 0; i < ids.size(); i++) {
            builder.append(ids.get(i));
            if (i < ids.size() - 1) {
                builder.append(",");
            }
        }
        seedIds = builder.toString();
        // This second check catches lists that join to nothing; for example, [""] gives "".
        if (TextUtils.isEmpty(seedIds)) {
            ToastUtils.showToastWithAppContext(getString(R.string.at_last_one_game));
            setButtonsEnabled(true);
            return;
        }
        params.clear();
        params.put("token", token);
        params.put("seedIds", seedIds);
        // Starts the update through a PostModel built on the shared presenter, passing only the
        // joined id string.
        new PostModel(presenter).updateInterests(seedIds);
    }

    private void onReloadClick(View view) {
        requestInterests();
    }

    /**
     * Sends interests=1, and adds the token only for a logged-in user with a non-empty token. When
     * offline it shows the error state and sends nothing.
     */
    private void requestInterests() {
        if (NetworkUtils.isNetworkConnected(context)) {
            params.clear();
            params.put("interests", 1);
            if (loggedIn && !EmptyUtils.isEmptyString(token)) {
                params.put("token", token);
            }
            presenter.loadSearchTags(params);
        } else {
            errorInfo.setVisibility(View.VISIBLE);
            reloadBtn.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.GONE);
        }
    }

    private void updateConfirmButton() {
        // With zero picks the button gets the grey night or day background, the not-chosen text
        // and muted text. Any pick gives the blue selector, the confirm text and white text. The
        // button stays enabled in both looks; submitSeeds is what rejects an empty list.
        confirmBtn.setBackgroundResource(selectedCount == 0 ? (isNight ? R.drawable.bg_32_r6 : R.drawable.bg_f4f4f4_r6) : R.drawable.selector_1380f0_eaf4ff_r6);
        confirmBtn.setText(selectedCount == 0 ?  getResources().getString(R.string.have_not_choice_interests_point): getString(R.string.confirm));
        confirmBtn.setTextColor(selectedCount == 0 ? getResources().getColor(isNight ? R.color.color_787878 : R.color.color_b9b9b9) : getResources().getColor(R.color.white));

    }

    /**
     * Binds the activity's tag list to cards in the four-column grid. Every position uses the WH
     * holder.
     */
    public class InterestsAdapter extends RecyclerView.Adapter {

        private static final int TYPE_TOP = 0;
        private static final int TYPE_ITEM = 1;
        private List items = new ArrayList<>();
        private Context context;

        public InterestsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Copies the given list, so later changes to the caller's list only show after the next
         * setData. It then redraws every row.
         */
        public void setData(List list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WH wh = (WH) holder;
            RstagAndFollowBean rstagAndFollowBean = (RstagAndFollowBean) items.get(position);
            // Each card gets a 15 dp right margin except every fourth card, the last column.
            // Positions 3, 7 and 11 give (position + 1) % 4 == 0.
            FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) WH.getCardView(wh).getLayoutParams();
            cardParams.rightMargin = (position + 1) % 4 == 0 ? 0 : ScreenUtils.dp2px(context, 15);
            WH.getCardView(wh).setLayoutParams(cardParams);
            // Holders are recycled, so the old image request, title and click listener are cleared
            // first. Rows that return early then stay blank.
            Glide.with(SeedInitActivity.this).clear(WH.getIconView(wh));
            WH.getTitleView(wh).setText("");
            WH.getCardView(wh).setOnClickListener(null);
            // Null entries, entries without an rstag and non-zero typee are left blank.
            if (rstagAndFollowBean == null) return;
            SeedBean rstag = rstagAndFollowBean.getRstag();
            if (rstag == null) return;
            if (rstag.getTypee() != 0) return;
            GlideUtils.loadWithLogging(Glide.with(SeedInitActivity.this), WH.getIconView(wh), rstag.getIcon());
            WH.getTitleView(wh).setText(rstag.getTag() != null ? rstag.getTag() : "");
            if (isNight) {
                WH.getCardView(wh).setBackgroundResource(R.drawable.bg_stroke_233a52_r6);
            } else {
                WH.getCardView(wh).setBackgroundResource(R.drawable.bg_stroke_cbe5ff_r6);
            }
            WH.getCircleView(wh).setImageResource(isNight ? R.drawable.bg_1d4166_r6 : R.drawable.gradient_f1f7ff_e1effd_bg);
            // Followed cards show the overlay at full scale with no icon background. Other cards
            // get the icon background, with the overlay at scale zero, ready to grow in
            // animateSelection.
            if (rstag.isFollwed()) {
                WH.getCircleView(wh).setScaleX(1f);
                WH.getCircleView(wh).setScaleY(1f);
                WH.getCircleView(wh).setVisibility(View.VISIBLE);
                WH.getIconView(wh).setBackground(null);
            } else {
                WH.getIconView(wh).setBackground(ContextCompat.getDrawable(context, isNight ? R.drawable.bg_1c242c_r6 : R.drawable.bg_f8fbff_r6));
                WH.getCircleView(wh).setVisibility(View.GONE);
                WH.getCircleView(wh).setScaleX(0);
                WH.getCircleView(wh).setScaleY(0);
                WH.getCircleView(wh).setVisibility(View.VISIBLE);
            }

            // The handler captures this row's bean and holder and goes through
            // AppUtils.setOneSecondClickThrottle before toggling.
            AppUtils.setOneSecondClickThrottle(WH.getCardView(wh), data -> {
                toggleFollow(rstag, wh, data);
            });
        }

        /**
         * Flips the follow flag on the shared bean, so the state survives rebinding, then animates
         * and updates the count and ids. For example, picking id 12 with a count of 2 gives 3 and
         * adds "12"; picking it again removes "12" and gives 2.
         */
        private void toggleFollow(SeedBean rstag, WH holder, Object data) throws Throwable {
            rstag.setFollwed(!rstag.isFollwed());
            animateSelection(holder, rstag.isFollwed(), true);
            if (rstag.isFollwed()) {
                selectedCount++;
                selectedIds.add(String.valueOf(rstag.getId()));
            } else {
                selectedCount--;
                selectedIds.remove(String.valueOf(rstag.getId()));
            }
            updateConfirmButton();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, since WH sets the card's layout params itself.
            return new WH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interest_layout, null));
        }

        /**
         * 带动画的选中/取消选中变化
         */
        private void animateSelection(WH holder, boolean isSelected, boolean withAnimation) {
            // Selecting grows the overlay to scale 1 over 500 ms and clears the icon background
            // when the animation starts. Deselecting shrinks the overlay to 0 and restores the
            // background only when it ends.
            if (isSelected) {
                WH.getCircleView(holder).animate().scaleX(1).scaleY(1).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        WH.getIconView(holder).setBackground(null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            } else {
                WH.getCircleView(holder).animate().scaleX(0).scaleY(0).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        WH.getIconView(holder).setBackgroundResource(isNight ? R.drawable.bg_1c242c_r6 : R.drawable.bg_f8fbff_r6);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }

        }
    }

    /**
     * Holds one card's views and sizes them from the screen width in its constructor. The static
     * getters let the adapter reach the private fields.
     */
    public static class WH extends RecyclerView.ViewHolder {
        private CardView cardView;
        private CircleImageView circleView;
        private TextView titleView;
        private ImageView iconView;

        public WH(View itemView) {
            super(itemView);
            circleView = (CircleImageView) itemView.findViewById(R.id.circleIv);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            titleView = (TextView) itemView.findViewById(R.id.interestTv);
            iconView = (ImageView) itemView.findViewById(R.id.interestIv);
            // Four cards share the screen width minus 95 dp, and the height follows a 140:186
            // ratio plus 20 dp. For example, at 1080 px wide and 3 px per dp: (1080 - 285) / 4 =
            // 198 wide, and 198 * 186 / 140 + 60 = 323 high.
            int width = (ScreenUtils.getWindowWidth(itemView.getContext()) - ScreenUtils.dp2px(itemView.getContext(), 95)) / 4;
            int height = width * 186 / 140 + ScreenUtils.dp2px(itemView.getContext(), 20);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.bottomMargin = ScreenUtils.dp2px(itemView.getContext(), 15);
            params.rightMargin = ScreenUtils.dp2px(itemView.getContext(), 15);
            cardView.setLayoutParams(params);
            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) circleView.getLayoutParams();
            // The overlay is 1.5 times the card, centred, with -100 dp margins so it can reach
            // past the card's edges. In the example above it is 297 by 484.
            iconParams.width = (int) (width * 1.5);
            iconParams.height = (int) (height * 1.5);
            iconParams.leftMargin = ScreenUtils.dp2px(itemView.getContext(), -100);
            iconParams.topMargin = ScreenUtils.dp2px(itemView.getContext(), -100);
            iconParams.rightMargin = ScreenUtils.dp2px(itemView.getContext(), -100);
            iconParams.bottomMargin = ScreenUtils.dp2px(itemView.getContext(), -100);
            iconParams.gravity = Gravity.CENTER;
            circleView.setLayoutParams(iconParams);
        }

        public static ImageView getIconView(WH holder) {
            return holder.iconView;
        }

        public static TextView getTitleView(WH holder) {
            return holder.titleView;
        }

        public static CardView getCardView(WH holder) {
            return holder.cardView;
        }

        public static CircleImageView getCircleView(WH holder) {
            return holder.circleView;
        }
    }

    /**
     * Footer-style holder whose jumpTv is bound by ButterKnife through the
     * SeedInitActivity$TopWH$$ViewBinder class.
     */
    public static class TopWH extends RecyclerView.ViewHolder {

        @Bind(R.id.jumpTv)
        public TextView jumpTv;

        public TopWH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
