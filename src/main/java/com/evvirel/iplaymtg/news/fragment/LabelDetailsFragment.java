/*
 * Shows the detail screen of one tag. The tag id comes from the arguments, a presenter fetches the
 * tag when the page first becomes visible, and showData turns the returned SeedTabBean into a
 * header plus a ViewPager of pages with a hand-built tab strip. The strip's TextViews sit in
 * topLl, while leftList and tabLeftList store each tab's left edge and step width, which the pager
 * listener uses to slide and resize the indicator bar bottomTv. Presenter results and bus events
 * update the follow state in isFollow and isWasFollowed, and that state is written to the local
 * seed list.
 */
package com.evvirel.iplaymtg.news.fragment;

import com.evvirel.iplaymtg.common.base.BaseFragment;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSInfoJson;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.news.activity.TopicAdminUserActivity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.news.bean.CustomModuleBean;
import com.evvirel.iplaymtg.news.bean.SeedInfoBean;
import com.evvirel.iplaymtg.news.bean.SeedTabBean;
import com.evvirel.iplaymtg.news.bean.SeedTagBean;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.ScrollHorizontallyViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.view.RxView;

import app.database.SeedDatabaseManager;
import app.presenter.StatusPresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Passes itself to both presenters as their DataErrorView; showData and showError below are where
 * their results are handled.
 */
public class LabelDetailsFragment extends BaseFragment implements View.OnClickListener, DataErrorView, SendPostReviewBiz.CommentResultListener {

    @Bind(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;
    @Bind(R.id.bgIv)
    public CornerImageView bgIv;
    @Bind(R.id.bgIv1)
    public CornerImageView bgIv1;
    @Bind(R.id.attentionIv)
    public ImageView attentionIv;
    @Bind(R.id.attentionTv)
    public TextView attentionTv;
    @Bind(R.id.attentionLlay)
    public LinearLayout attentionLlay;
    @Bind(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    /**
     * Horizontal swiping is switched on in setupListeners through setScrollHorizontally(true).
     */
    @Bind(R.id.viewPager)
    public ScrollHorizontallyViewPager viewpager;
    @Bind(R.id.people_tv)
    public TextView people_tv;
    @Bind(R.id.one_iv)
    public ImageView one_iv;
    @Bind(R.id.two_iv)
    public ImageView two_iv;
    @Bind(R.id.three_iv)
    public ImageView three_iv;
    /**
     * The header title under the background image. It is distinct from titleTv (news_title), which
     * sits in the toolbar and is shown only when the app bar is fully collapsed.
     */
    @Bind(R.id.title_tv)
    public TextView title_tv;
    @Bind(R.id.collapsingTb)
    public CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.news_title)
    public TextView titleTv;
    @Bind(R.id.tb)
    public Toolbar tb;
    @Bind(R.id.sortIv)
    public ImageView sortIv;
    @Bind(R.id.sortTv)
    public TextView sortTv;
    @Bind(R.id.sortLlay)
    public LinearLayout sortLlay;
    /**
     * Holds one TextView per page plus one trailing empty spacer. Child index i equals page index
     * i, and createTabView also sets each tab's id to i.
     */
    @Bind(R.id.top_ll)
    public LinearLayout topLl;
    @Bind(R.id.hsv)
    public HorizontalScrollView hsv;
    /**
     * Not text: a 3dp-high bar under the strip whose left margin and width follow the current
     * page.
     */
    @Bind(R.id.bottomTv)
    public TextView bottomTv;
    @Bind(R.id.pageView)
    public RelativeLayout pageView;

    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;

    private SharedPreferences prefs;
    private Context context;
    private View rootView;

    /**
     * Reused for each query; loadData clears it so that only tag_id is sent.
     */
    private Map<String, Object> requestParams = new HashMap<>();

    /**
     * dataShown becomes true once a SeedTabBean has been shown and false again in onDestroyView;
     * setUserVisibleHint loads only while it is false. showData sets simpleBbar to false before
     * any header is drawn.
     */
    private boolean dataShown, isLogin, simpleBbar = false, nightMode = false;

    //头部动态导航菜单
    private List<String> tabTitleList = new ArrayList<>();
    /**
     * Pages in tab order: index i here matches tabTitleList i and the i-th child of topLl.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * For tab i, this holds the title width plus 18dp, which is the distance from tab i's left
     * edge to tab i+1's left edge (9dp right margin plus the next tab's 9dp left margin). The list
     * has two more entries than there are pages: the last page's step appears twice, followed by
     * 39dp for the spacer.
     */
    private List<Integer> tabLeftList = new ArrayList<>();
    /**
     * Left offset of each tab inside topLl, with one entry per page plus one for the spacer, built
     * from the running total in left.
     */
    private List<Integer> leftList = new ArrayList<>();
    /**
     * Running sum behind leftList. refreshTabs resets it to 0 before the strip is rebuilt, because
     * createTabView only ever adds to it.
     */
    private int left = 0;
    // 上一次已经选择的位置
    private int uPosition = 0;
    //手指滑动的页面位置
    private int position = 0;
    private SeedsPagerAdapter pagerAdapter;
    private StateReceiver stateReceiver;

    private String token, seedId;
    /**
     * tagId -1 means no tag: dealFollow does nothing and familyId falls back to 0. showData
     * replaces it with the loaded tag's own id.
     */
    private int userId, tagId = -1;

    /**
     * The page opened after the tabs are built; it keeps its previous value when
     * determineDefaultFragment finds no match.
     */
    private int defaultPosition, halfScreenHeight;
    private TextView createdSortTv, hotSortTv, repliedSortTv;

    private PopupWindow sortPopup;

    /**
     * sort picks the default page in determineDefaultFragment: recommend and tool each select a
     * page type, and any other value, including the initial community, selects page 0.
     * bbsFollowIds is the comma-separated list of followed tag ids read in applyHeaderStyle, and
     * updateFollowData keeps it ending in a comma.
     */
    private String sort = "community", bbsFollowIds;
    private SeedTabBean seedTab;
    private UserPresenter presenter;
    private StatusPresenter tagPresenter;
    private SeedDatabaseManager manager;
    private HandpickFragment handpickFragment;
    private boolean isFollow;

    private View[] topTagViews = new View[7];

    private HashMap<String, Object> trackingMapOut = new HashMap<>();
    private HashMap<String, Object> trackingMapStay = new HashMap<>();
    /**
     * trackingTimeIn is the onResume timestamp, or 0 when no visit is open; onPause reports only
     * when it is positive and then resets it.
     */
    private long trackingTimeIn, trackingTimeOut;

    /**
     * Follow state as last written to the local seed list; syncFollowState compares isFollow
     * against it.
     */
    private boolean isWasFollowed;
    private EventBus busEvent;

    public void setPageV(boolean visibility) {

        if (visibility) {
            viewpager.setVisibility(View.VISIBLE);
        } else {
            viewpager.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the tab at index position to topLl and appends its geometry to leftList and
     * tabLeftList. Indices below the page count get a titled, clickable TextView, and the index
     * equal to the page count gets an empty spacer. Because left is a running total, calls must
     * come in order from 0 with left reset, as refreshTabs does.
     */
    private void createTabView(int position) {


        if (position < fragmentList.size()) {
            final TextView tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The first tab gets 18dp on the left and every other tab 9dp, and all tabs get 9dp on
            // the right, so the gap between two titles is 18dp. The vertical 8 is in pixels, not
            // dp.
            params.setMargins(ScreenUtils.dp2px(context, position == 0 ? 18 : 9), 8, ScreenUtils.dp2px(context, 9), 8);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(17);
            tv.setText(tabTitleList.get(position));
            tv.setId(position);
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            topLl.addView(tv);
            if (position == 0) {
                leftList.add(ScreenUtils.dp2px(context, 18));
            } else {
                // The next left edge is the previous left edge plus the previous title width plus
                // the gap. Example at one pixel per dp with titles 40 and 60 wide: tab 0 sits at
                // 18, tab 1 at 0 + 40 + 36 = 76 (that is 18 + 40 + 9 + 9), and tab 2 at 76 + 60 +
                // 18 = 154.
                left += AppUtils.measureTextWidth(tv, tabTitleList.get(position - 1)) + ScreenUtils.dp2px(context, position == 1 ? 36 : 18);
                leftList.add(left);
            }
            tabLeftList.add(AppUtils.measureTextWidth(tv, tabTitleList.get(position)) + ScreenUtils.dp2px(context, 18));

            //记录tv的长度
            if (position == fragmentList.size() - 1) {
                // The last page's step is stored a second time so that tabLeftList.get(uPosition +
                // 1) in onPageScrolled has an entry for the last page. That entry equals the
                // current one, which leaves the indicator width unchanged there.
                tabLeftList.add(AppUtils.measureTextWidth(tv, tabTitleList.get(position)) + ScreenUtils.dp2px(context, 18));
            }

            // A click recolours every child, bolds only the clicked one and moves the pager, and
            // the indicator then follows through the pager callbacks. Casting each child to
            // TextView works because the spacer is a TextView too.
            tv.setOnClickListener(view -> {

                if (topLl == null) {
                    return;
                }

                for (int i = 0; i < topLl.getChildCount(); i++) {

                    View child = topLl.getChildAt(i);
                    if (child != view) {
                        ((TextView) child).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                        ScreenUtils.setBold(((TextView) child), false);
                    } else {
                        if (nightMode) {
                            ((TextView) child).setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                        } else {
                            ((TextView) child).setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
                        }

                        ScreenUtils.setBold(((TextView) child), true);
                        viewpager.setCurrentItem(i);
                    }
                }

            });
        } else {
            final TextView tv = new TextView(context);
            // The spacer is 13dp wide with 13dp on each side, 39dp in total, and that is the value
            // its left step and its tabLeftList entry use.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 13), ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(ScreenUtils.dp2px(context, 13), 8, ScreenUtils.dp2px(context, 13), 8);
            tv.setLayoutParams(params);
            topLl.addView(tv);
            // Only reached when there are no pages at all: the spacer is then the sole child and
            // the indicator starts at 0.
            if (position == 0) {
                leftList.add(0);
            } else {
                left += ScreenUtils.dp2px(context, 39);
                leftList.add(left);
            }

            tabLeftList.add(ScreenUtils.dp2px(context, 39));

        }

    }

    /**
     * Sends a follow or unfollow request for tagId depending on the current isFollow, and logs the
     * click. isFollow itself is not changed here; showData flips it when a HandleEvent of type
     * SEED_TAG or CANCEL_SEED_TAG arrives. Clicks reach this method throttled to one per second
     * from setupListeners.
     */
    private void dealFollow() {
        if (tagId == -1) {
            return;
        }

        // Without a login the login screen opens, and neither a request nor a tracking event is
        // sent.
        if (!isLogin) {
            UserManager.getInstance().openLoginDefault(context);
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tag_id", String.valueOf(tagId));

        if (isFollow) {
            presenter.setFollowStatus(token, tagId);
            // is_follow in the tracking event records the action requested, which is the opposite
            // of the state before the click.
            params.put("is_follow", false);
        } else {
            presenter.setUserAuthority(token, tagId);
            params.put("is_follow", true);
            // 检查消息推送是否开启
            AppUtils.showNotificationDialog(context, prefs, nightMode, false);
        }

        EventTracker.getInstance().trackEvent(context, "tab_standalone_follow_click", params);

    }

    /**
     * Requests the tag by id through presenter.queryUserData, and the answer comes back to
     * showData or showError. Offline, it only shows the network error view, and a tap on that view
     * calls this method again.
     */
    private void loadData() {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            requestParams.clear();
            requestParams.put("tag_id", tagId);
            presenter.queryUserData(requestParams);
        } else {
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, dataShown, netErrorLlay, netErrorIv, netErrorTv);
        }

    }

    /**
     * Builds a new popup on every call and stores its three option views in fields that
     * updateSortLabels uses, so updateSortLabels cannot run before this method has run once. mSort
     * selects which option starts highlighted: created, hot or replyed. Any other value leaves the
     * labels as they are.
     */
    public void showSortPop(View pop, String mSort) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View popView = layoutInflater.inflate(R.layout.layout_sort_pop, null);
        LinearLayout popSortLlay = popView.findViewById(R.id.popSortLlay);
        createdSortTv = popView.findViewById(R.id.createdDescTv);
        hotSortTv = popView.findViewById(R.id.hotSortTv);
        repliedSortTv = popView.findViewById(R.id.repliedDescTv);
        if (mSort.equals("created")) {
            updateSortLabels(getString(R.string.newest_topic));
        } else if (mSort.equals("hot")) {
            updateSortLabels(getString(R.string.hottest_topic));
        } else if (mSort.equals("replyed")) {
            updateSortLabels(getString(R.string.new_reply));
        }

        if (nightMode) {
            popSortLlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_424242_r6));
        } else {
            popSortLlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_r6));
        }

        sortPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setBackgroundDrawable(new ColorDrawable());
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setContentView(popView);
        // Shown below the anchor, shifted 35dp to the left and 5dp down.
        sortPopup.showAsDropDown(pop, ScreenUtils.dp2px(context, -35), ScreenUtils.dp2px(context, 5));

        CommunityFragment fragment = null;
        // Only a CommunityFragment page receives the new order; on any other page the choice
        // updates the labels and is tracked but sorts nothing. fragmentList must hold the current
        // item, or get throws.
        if (fragmentList.get(viewpager.getCurrentItem()) instanceof CommunityFragment) {
            fragment = (CommunityFragment) fragmentList.get(viewpager.getCurrentItem());
        }

        final CommunityFragment finalFragment = fragment;
        RxView.clicks(createdSortTv).subscribe(unit -> {
            updateSortLabels(getString(R.string.newest_topic));
            if (finalFragment != null) {

                finalFragment.setSortOrder("created");
            }
            sortPopup.dismiss();
            // The tracking name differs from the sort key: created is sent as new, and replyed as
            // updatetime.
            EventTracker.getInstance().trackTabSortClick(context, String.valueOf(tagId), true, "new", trackingMapStay);
        });
        RxView.clicks(hotSortTv).subscribe(unit -> {
            updateSortLabels(getString(R.string.hottest_topic));
            if (finalFragment != null) {

                finalFragment.setSortOrder("hot");
            }
            sortPopup.dismiss();
            EventTracker.getInstance().trackTabSortClick(context, String.valueOf(tagId), true, "hot", trackingMapStay);
        });
        RxView.clicks(repliedSortTv).subscribe(unit -> {
            updateSortLabels(getString(R.string.new_reply));
            if (finalFragment != null) {

                finalFragment.setSortOrder("replyed");
            }
            sortPopup.dismiss();
            EventTracker.getInstance().trackTabSortClick(context, String.valueOf(tagId), true, "updatetime", trackingMapStay);
        });
    }

    /**
     * Loads the state that later methods rely on: context, prefs, login state, token, both
     * presenters, the opened seed database and tagId. It then registers the state receiver. It
     * needs a non-null Context and non-null arguments.
     */
    private void initState() {

        context = getContext();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        isLogin = prefs.getBoolean("user_login_state", false);
        token = prefs.getString("Token", "");

        presenter = new UserPresenter(this, context);
        tagPresenter = new StatusPresenter(this, context);

        userId = prefs.getInt("userId", -100);

        //在控件加载完成后，初始化并打开数据库
        manager = SeedDatabaseManager.getInstance(context);
        // Opened here because applyHeaderStyle and updateFollowData read and write through
        // manager.
        manager.open();

        halfScreenHeight = ScreenUtils.getWindowHeight(context) / 2;

        // A receiver left from an earlier view of this fragment is unregistered first, so
        // recreating the view does not leave two receivers registered.
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
        stateReceiver = new StateReceiver();
        // A missing key gives -1, the no-tag value.
        tagId = getArguments().getInt("tagId", -1);

        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_JIAZAI_State");
        filter.addAction("user_regist_success");
        filter.addAction("Change_Login_State");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter);

    }

    /**
     * Adds or removes id in bbsFollowIds and saves the result as the user's seed ids. Adding
     * appends id and a comma, inserting a separator first when needed: 3,7, becomes 3,7,9,.
     * Removing rebuilds the list without empty pieces and without any piece equal to id, so
     * duplicates go too: 3,7,9, minus 7 becomes 3,9,. A null bbsFollowIds or a failing save throws
     * inside the try, and the exception is printed and swallowed.
     */
    private void updateFollowData(boolean add, String id) {
        try {
            if (add) {
                StringBuilder builder = new StringBuilder(bbsFollowIds);
                if (!bbsFollowIds.endsWith(",")) {
                    builder.append(",");
                }
                builder.append(id);
                builder.append(",");
                bbsFollowIds = builder.toString();
            } else {

                String[] mFollowIds = bbsFollowIds.split(",");
                StringBuilder builder1 = new StringBuilder();

                for (int i = 0; i < mFollowIds.length; i++) {
                    if (!EmptyUtils.isEmptyString(mFollowIds[i])) {
                        if (!id.equals(mFollowIds[i])) {
                            builder1.append(mFollowIds[i]);
                            builder1.append(",");
                        }
                    }
                }
                bbsFollowIds = builder1.toString();
            }

            UserSeedsJson seedJson = new UserSeedsJson();
            // Drops the final comma before saving: 3,9, is stored as 3,9, and an empty list as an
            // empty string.
            seedJson.setSeedIds(bbsFollowIds.isEmpty() ? "" : bbsFollowIds.substring(0, bbsFollowIds.length() - 1));
            manager.saveUserSeeds(seedJson);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds fragmentList and tabTitleList from seedTab in a fixed order: the all page if
     * post_module is non-zero, the tools page if tool_module is non-zero, one WebFragment per
     * named entry of the custom module JSON, and one CommunityFragment per sub-tag. It then hands
     * the list to the pager adapter. With seedTab null, both lists stay empty and the adapter is
     * not updated.
     */
    private void buildTabsFromLabel() {
        fragmentList.clear();
        tabTitleList.clear();

        // sharedArgs is one Bundle object shared by the "all" page and the tools page, so every key
        // put into it, including isMainCommunity and isFromBBS, ends up in both pages' arguments.
        Bundle sharedArgs = new Bundle();
        // Without a loaded tag, these fall back to tagId and its decimal text.
        sharedArgs.putInt("seedId", seedTab != null ? seedTab.getId() : tagId);
        sharedArgs.putString("seedTitle", seedTab != null ? seedTab.getTitle() : String.valueOf(tagId));
        // from is 1 for a loaded tag that is not feed_top, and 2 otherwise. familyId is never
        // negative, so tagId -1 gives 0.
        sharedArgs.putInt("from", seedTab != null && !seedTab.isFeed_top() ? 1 : 2);
        sharedArgs.putInt("familyId", Math.max(tagId, 0));

        if (seedTab == null) {
            return;
        }

        if (seedTab.getPost_module() != 0) {

            tabTitleList.add(getString(R.string.all));
            Fragment fragment1 = new CommunityFragment();
            sharedArgs.putBoolean("isMainCommunity", true);
            sharedArgs.putBoolean("isSendPost", false);
            sharedArgs.putBoolean("isFromBBS", true);
            fragment1.setArguments(sharedArgs);
            fragmentList.add(fragment1);
        }

        if (seedTab.getTool_module() != 0) {
            tabTitleList.add(getString(R.string.tool));
            Fragment fragment5 = new ToolsMainFragment();
            sharedArgs.putBoolean("isSendPost", false);
            fragment5.setArguments(sharedArgs);

            fragmentList.add(fragment5);
        }

        // Null entries and entries without a module name are skipped. An exception here is
        // printed, and pages already added stay.
        try {
            if (!EmptyUtils.isEmptyString(seedTab.getCustom_module_json())) {
                Gson gs = new Gson();
                ArrayList<CustomModuleBean> beans = gs.fromJson(seedTab.getCustom_module_json(), new TypeToken<ArrayList<CustomModuleBean>>() {
                }.getType());

                if (!EmptyUtils.isEmptyList(beans)) {

                    for (int i = 0; i < beans.size(); i++) {

                        if (beans.get(i) != null && !EmptyUtils.isEmptyString(beans.get(i).getModuleName())) {

                            tabTitleList.add(beans.get(i).getModuleName());
                            Fragment fragment = new WebFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("webUrl", beans.get(i).getLink());
                            bundle.putString("title", beans.get(i).getModuleName());
                            bundle.putBoolean("module", true);
                            fragment.setArguments(bundle);

                            fragmentList.add(fragment);
                        }

                    }
                }
            }


        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            if (!EmptyUtils.isEmptyList(seedTab.getSub_tag_list())) {
                for (int j = 0; j < seedTab.getSub_tag_list().size(); j++) {

                    SeedInfoBean subBean = seedTab.getSub_tag_list().get(j);
                    if (subBean != null) {
                        // Each sub-tag page gets its own Bundle, so its keys do not reach the
                        // other pages.
                        Bundle bundle = new Bundle();
                        bundle.putInt("seedId", subBean.getId());
                        bundle.putBoolean("isMainCommunity", false);
                        bundle.putBoolean("isSendPost", false);
                        bundle.putBoolean("isFromBBS", true);
                        bundle.putString("seedTitle", subBean.getTitle());
                        bundle.putInt("from", 1);
                        bundle.putInt("familyId", Math.max(tagId, 0));

                        tabTitleList.add(subBean.getTitle());
                        Fragment fragment99 = new CommunityFragment();
                        fragment99.setArguments(bundle);
                        fragmentList.add(fragment99);

                    }

                }

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        // 设置ViewPager适配器
        if (pagerAdapter == null) {
            pagerAdapter = new SeedsPagerAdapter(getChildFragmentManager());
            viewpager.setAdapter(pagerAdapter);
        }
        // An offscreen limit equal to the page count keeps every page's fragment alive while
        // swiping.
        viewpager.setOffscreenPageLimit(fragmentList.size());

        try {
            pagerAdapter.setFragments(fragmentList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets defaultPosition from sort: the first HandpickFragment for recommend, the first
     * ToolsMainFragment for tool, and 0 otherwise. When no page of the wanted type exists, or the
     * list is empty, defaultPosition keeps its earlier value.
     */
    private void determineDefaultFragment() {

        if (!EmptyUtils.isEmptyList(fragmentList)) {
            if (sort.equals("recommend")) {
                for (int i = 0; i < fragmentList.size(); i++) {

                    if (fragmentList.get(i) != null && fragmentList.get(i) instanceof HandpickFragment) {

                        defaultPosition = i;
                        break;
                    }
                }
            } else if (sort.equals("tool")) {
                for (int i = 0; i < fragmentList.size(); i++) {

                    if (fragmentList.get(i) != null && fragmentList.get(i) instanceof ToolsMainFragment) {

                        defaultPosition = i;
                        break;
                    }
                }

            } else {
                defaultPosition = 0;
            }
        }

    }

    /**
     * Clears the strip and its geometry and resets both position counters. It then recreates the
     * tabs, highlights defaultPosition and places the indicator under the first tab.
     */
    private void refreshTabs() {

        topLl.removeAllViews();
        leftList.clear();
        tabLeftList.clear();
        left = 0;

        uPosition = 0;
        position = 0;

        // The indicator gets the first tab's margins before the tabs exist; updateIndicator then
        // sets its width and height.
        LinearLayout.LayoutParams marker = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marker.setMargins(ScreenUtils.dp2px(context, 18), 0, ScreenUtils.dp2px(context, 9), 0);
        bottomTv.setLayoutParams(marker);
        // The <= runs the loop one extra time, for index fragmentList.size(), which creates the
        // trailing spacer.
        for (int j = 0; j <= fragmentList.size(); j++) {
            createTabView(j);
        }

        selectTab(defaultPosition);
        updateIndicator();

    }

    // 选中指定位置的标签并将其滚动到屏幕中间
    private void selectTab(int index) {
        // Highlights the child at index (light grey in night mode, blue by day, and bold) and
        // greys the rest, then scrolls the strip so that child is centred. index must be below the
        // child count, since getChildAt returns null otherwise.
        if (topLl == null) {
            return;
        }

        for (int i = 0; i < topLl.getChildCount(); i++) {

            View child = topLl.getChildAt(i);
            if (index == i) {
                if (nightMode) {
                    ((TextView) child).setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                } else {
                    ((TextView) child).setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
                }

                ScreenUtils.setBold(((TextView) child), true);
            } else {
                ((TextView) child).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                ScreenUtils.setBold(((TextView) child), false);
            }
        }

        View selected = topLl.getChildAt(index);
        // Example with a 1080-pixel-wide window: a tab at left 300 that is 80 wide gives 300 + 40
        // - 540 = -200. The scroll view stops at 0, so tabs near the start stay where they are.
        int scrollX = selected.getLeft() + selected.getMeasuredWidth() / 2 - ScreenUtils.getWindowWidth(context) / 2;
        if (hsv != null) {
            hsv.smoothScrollTo(scrollX, 0);
        }
    }

    // 将指示条放到第一个标签下
    private void updateIndicator() {
        // With no title in tabTitleList, the bar has no width. The width is the first title's text
        // width, so the bar spans the text and not the margins.
        if (bottomTv != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomTv.getLayoutParams();
            // leftList always has an entry at 0, because refreshTabs creates at least the spacer.
            layoutParams.leftMargin = leftList.get(0);
            layoutParams.width = tabTitleList.isEmpty() ? 0 : AppUtils.measureTextWidth((TextView) topLl.getChildAt(0), tabTitleList.get(0));
            layoutParams.height = ScreenUtils.dp2px(context, 3);
            layoutParams.gravity = Gravity.CENTER;
            bottomTv.setLayoutParams(layoutParams);
        }

        if (hsv != null) {
            hsv.post(() -> {
                // Posted so that it runs after the strip has been laid out, and it uses the stored
                // geometry of tab 0 rather than view positions. hsv is checked again because
                // unbind may have cleared it by then.
                int scrollX = leftList.get(0) + tabLeftList.get(0) / 2 - ScreenUtils.getWindowWidth(context) / 2;
                if (hsv != null) {
                    hsv.smoothScrollTo(scrollX, 0);
                }
            });
        }
    }

    /**
     * Runs the tab setup in the order it needs: pages first, then the default index that depends
     * on them, then the strip that draws one tab per page and highlights that index, and finally
     * the pager switch.
     */
    private void setupTabs() {

        try {
            buildTabsFromLabel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        determineDefaultFragment();
        refreshTabs();

        if (viewpager != null) {
            viewpager.setCurrentItem(defaultPosition);
        }

    }

    /**
     * Wires the follow button, the app bar title, the pager callbacks that drive the tab strip,
     * the pager adapter and the retry tap. It uses bound views and the context from initState, so
     * it runs after ButterKnife.bind and initState.
     */
    @SuppressLint("CheckResult")
    private void setupListeners() {

        RxView.clicks(attentionLlay).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(throwable -> dealFollow());

        // titleTv is shown only when the app bar is fully collapsed, that is when the offset's
        // magnitude equals the total scroll range. With simpleBbar the listener leaves it alone.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            if (!simpleBbar) {
                if (appBarLayout1.getTotalScrollRange() == Math.abs(verticalOffset)) {

                    titleTv.setVisibility(View.VISIBLE);
                } else {
                    titleTv.setVisibility(View.GONE);
                }
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            //滚动状态改变回调
            @Override
            public void onPageScrollStateChanged(int state) {

                // State 0 is SCROLL_STATE_IDLE: once the pager settles on a HandpickFragment, that
                // page is told to load.
                if (state == 0 && fragmentList.get(viewpager.getCurrentItem()) != null && fragmentList.get(viewpager.getCurrentItem()) instanceof HandpickFragment) {
                    ((HandpickFragment) fragmentList.get(viewpager.getCurrentItem())).loadIfVisible();
                }

                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    if (bottomTv != null) {
                        //更新夹缝位置
                        LinearLayout.LayoutParams marks = (LinearLayout.LayoutParams) bottomTv.getLayoutParams();
                        // When scrolling settles, the indicator snaps to the left edge of page
                        // uPosition and that tab is highlighted.
                        marks.leftMargin = leftList.get(uPosition);
                        bottomTv.setLayoutParams(marks);

                        selectTab(uPosition);
                    }
                }

            }

            // While dragging, position is the page on the left of the pair and positionOffset runs
            // from 0 to 1 toward the next page. The field uPosition is taken from position. The
            // field LabelDetailsFragment.this.position, shadowed here by the parameter, is the tab
            // currently highlighted.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    //手指移动 positionOffsetPixels变大
                    if (bottomTv == null) {
                        return;
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomTv
                        .getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER;
                    if (positionOffsetPixels >= 0) {
                        if (topLl == null) {
                            return;
                        }
                        if (topLl.getChildCount() == 0) {
                            return;
                        }
                        TextView firstTv = (TextView) topLl.getChildAt(0);
                        // dy starts as the width of page position's title, measured with the first
                        // tab's paint; every tab uses the same text size.
                        float dy = AppUtils.measureTextWidth(firstTv, tabTitleList.get(position));
                        if (uPosition != position) {
                            uPosition = position;
                        }
                        // 1.X轴移动
                        //当目标位置的长度大于当前位置的时候
                        layoutParams.leftMargin = (int) (tabLeftList.get(position) * positionOffset
                            + leftList.get(uPosition));

                        // The width interpolates between the two titles. Example at one pixel per
                        // dp: leftList 18, steps 58 and 78 (titles 40 and 60), and offset 0.5 give
                        // leftMargin 58 * 0.5 + 18 = 47 and width 40 + (78 - 58) * 0.5 = 50,
                        // halfway between 40 and 60.
                        if (tabLeftList.get(uPosition) > tabLeftList.get(uPosition + 1)) {
                            dy = dy - (tabLeftList.get(uPosition) - tabLeftList.get(uPosition + 1)) * positionOffset;
                        } else if (tabLeftList.get(uPosition) < tabLeftList.get(uPosition + 1)) {
                            dy = dy + (tabLeftList.get(uPosition + 1) - tabLeftList.get(uPosition)) * positionOffset;
                        }
                        layoutParams.width = (int) dy;

                        bottomTv.setLayoutParams(layoutParams);

                        // The highlight steps once per half page: dragging right from tab 0 past
                        // 0.5 moves it to 1, and falling back below 0.5 returns it to 0.
                        if (LabelDetailsFragment.this.position == uPosition && positionOffset > 0.5) {
                            LabelDetailsFragment.this.position++;
                            selectTab(LabelDetailsFragment.this.position);
                        } else if (LabelDetailsFragment.this.position > uPosition && positionOffset < 0.5) {
                            LabelDetailsFragment.this.position--;
                            selectTab(LabelDetailsFragment.this.position);
                        }
                    }
                } catch (Exception e) {
                    // An exception in this frame, such as an index past the end of the geometry
                    // lists, is printed and the frame is skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {

                // Records the chosen page for the idle snap above; Jzvd.goOnPlayOnPause pauses a
                // playing video when the page changes.
                uPosition = position;

                Jzvd.goOnPlayOnPause();
            }
        });

        viewpager.setScrollHorizontally(true);
        // Created here with no pages; buildTabsFromLabel fills it through setFragments once the
        // tag arrives.
        pagerAdapter = new SeedsPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(pagerAdapter);

        // Tapping the error view retries loadData.
        AppUtils.subscribeThrottledClick(netErrorLlay, object -> loadData());

    }

    /**
     * With simpleBbar, the collapsing header, both images and the follow button are hidden, and a
     * plain coloured toolbar shows the title. Otherwise the collapsing header is used with a
     * background image, the followed-id list is read from the database for updateFollowData, and
     * tapping the image opens TopicAdminUserActivity for tagId. The title falls back to
     * go_detail_card when no tag title exists.
     */
    private void applyHeaderStyle() {

        if (simpleBbar) {
            collapsingToolbarLayout.setVisibility(View.GONE);

            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) titleTv
                .getLayoutParams();
            layoutParams.leftMargin = ScreenUtils.dip2px(context, 10);

            titleTv.setLayoutParams(layoutParams);

            bgIv.setVisibility(View.GONE);
            bgIv1.setVisibility(View.GONE);
            attentionLlay.setVisibility(View.GONE);

            if (nightMode) {
                tb.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            } else {
                tb.setBackgroundColor(getResources().getColor(R.color.white));
            }

            titleTv.setText(seedTab != null && !EmptyUtils.isEmptyString(seedTab.getTitle()) ? seedTab.getTitle() : getString(R.string.go_detail_card));
        } else {
            collapsingToolbarLayout.setVisibility(View.VISIBLE);
            bbsFollowIds = manager.getUserSeedIdsOrdered();

            bgIv.setVisibility(View.VISIBLE);
            bgIv1.setVisibility(View.VISIBLE);
            attentionLlay.setVisibility(View.GONE);
            // A loading icon shows first. It is then replaced by the tag's day/night image or,
            // when that is empty, by a fixed placeholder.
            bgIv.setImageResource(GlideUtils.loadingIconByType(nightMode, 2));
            collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedTheme);
            if (nightMode) {
                collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsTheme_N);
            } else {
                collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsTheme);
            }

            title_tv.setText(seedTab != null && !EmptyUtils.isEmptyString(seedTab.getTitle()) ? seedTab.getTitle() : getString(R.string.go_detail_card));
            titleTv.setText(seedTab != null && !EmptyUtils.isEmptyString(seedTab.getTitle()) ? seedTab.getTitle() : getString(R.string.go_detail_card));

            if (seedTab != null) {
                String img = seedTab.getCommunity_day_bg_img();
                if (!EmptyUtils.isEmptyString(img)) {
                    GlideUtils.loadWithDayNight(Glide.with(this), bgIv, img, nightMode);
                } else {
                    bgIv.setImageResource(R.drawable.top_holder_bg);
                }
            }

            bgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TopicAdminUserActivity.start(context, tagId);

                }
            });


        }
    }

    /**
     * Colours the views for nightMode once, from onCreateView. StateReceiver only updates the
     * flag, so these colours change only when the view is rebuilt.
     */
    private void applyNightMode() {
        if (nightMode) {

            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            titleTv.setTextColor(getResources().getColor(R.color.night_first_title_color));
            collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.night_background_color));
            bottomTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_d8d8d8_r180));
            hsv.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));

            sortIv.setImageResource(R.drawable.sort);
            sortTv.setTextColor(getResources().getColor(R.color.night_first_title_color));
        } else {

            pageView.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            titleTv.setTextColor(getResources().getColor(R.color.day_title_color));
            collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.white));
            hsv.setBackgroundColor(getResources().getColor(R.color.color_ff));

            coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_ff));
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.color_ff));

            sortIv.setImageResource(R.drawable.sort_n);
            sortTv.setTextColor(getResources().getColor(R.color.color_787878));
        }
    }

    /**
     * Shows title in sortTv and highlights the option whose string equals it, greying the other
     * two; a title that matches none greys all three. It needs the option views created in
     * showSortPop.
     */
    private void updateSortLabels(String title) {

        sortTv.setText(title);

        if (title.equals(getString(R.string.newest_topic))) {
            createdSortTv.setTextColor(nightMode ? getResources().getColor(R.color.color_D8D8D8) : getResources().getColor(R.color.color_3b68b8));
        } else {
            createdSortTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        }

        if (title.equals(getString(R.string.hottest_topic))) {
            hotSortTv.setTextColor(nightMode ? getResources().getColor(R.color.color_D8D8D8) : getResources().getColor(R.color.color_3b68b8));
        } else {
            hotSortTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        }

        if (title.equals(getString(R.string.new_reply))) {
            repliedSortTv.setTextColor(nightMode ? getResources().getColor(R.color.color_D8D8D8) : getResources().getColor(R.color.color_3b68b8));
        } else {
            repliedSortTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        }
    }

    /**
     * Sends one page-view event per created view, with an empty extra map.
     */
    private void trackPageView() {
        EventTracker.getInstance().trackTabPageview(context, String.valueOf(tagId), true, "", new HashMap<String, Object>());
    }

    /**
     * Listens to every bus object but acts only on SeedTagBean. A bean for this tagId sets
     * isFollow to its isSeed value, and a bean for another tag changes nothing but still refreshes
     * the button. syncFollowState posts such a bean, which also comes back here.
     */
    private void setupEventBus() {
        busEvent = EventBus.getInstance();
        subscribeEvent(Object.class, object -> {

            if (object instanceof SeedTagBean) {
                if (((SeedTagBean) object).getTagId() == tagId && ((SeedTagBean) object).isSeed()) {
                    isFollow = true;
                } else if (((SeedTagBean) object).getTagId() == tagId && !((SeedTagBean) object).isSeed()) {
                    isFollow = false;
                }

                refreshAttentionView();
            }

        });
    }

    /**
     * Stores the subscription under this fragment, the same key onDestroy later passes to
     * busEvent.unregister. Errors are only logged.
     */
    private void subscribeEvent(Class eventType, Consumer<Object> handler) {
        Disposable disposable = busEvent.subscribe4(eventType, handler, throwable -> Log.e("NewsMainPresenter", throwable.toString()));
        busEvent.addDisposable(this, disposable);
    }

    /**
     * Order matters: views are bound first, and initState then supplies the context, presenters
     * and tagId that the listeners and colours need. No data is requested here; setUserVisibleHint
     * starts the first load.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_label_details, null);
        ButterKnife.bind(this, rootView);

        initState();

        setupListeners();

        setupEventBus();

        applyNightMode();

        trackPageView();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaches presenter, unregisters the receiver, closes an open sort popup and removes the
        // bus subscriptions registered under this fragment.
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
        }

        if (context != null) {

            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }

        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }

        if (busEvent != null) {
            busEvent.unregister(this);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A recreated view starts without data, so the next visible hint loads the tag again.
        dataShown = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reports the time since onResume as the stay on this tag, once per visit, because the
        // start time is reset to 0 afterwards.
        if (trackingTimeIn > 0) {
            trackingTimeOut = System.currentTimeMillis();
            long tagTime = DateUtils.getAbsDifference(trackingTimeIn, trackingTimeOut);
            //统计标签页停留时长
            EventTracker.getInstance().trackCloseTag(context, "alone_tag", String.valueOf(tagId), tagTime, trackingMapOut);
            trackingTimeIn = 0L;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the visit that onPause closes.
        trackingTimeIn = System.currentTimeMillis();
        // 统计标签页进入
        EventTracker.getInstance().trackTagPageview(context, "alone_tag", String.valueOf(tagId), trackingMapStay);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads only when the page is shown and no tag has been shown yet; becoming visible again
        // after a successful load sends nothing.
        if (isVisibleToUser && !dataShown) {
            loadData();
        }
    }

    @Override
    public void onError(Object o) {

    }

    /**
     * Handles each presenter result by its type. SeedTabBean builds the screen, BBSInfoJson fills
     * in the discussion count and avatars, HandleEvent applies a follow change, and any other
     * BaseBean shows its message.
     */
    @Override
    public void showData(Object o) {
        if (o instanceof SeedTabBean) {
            seedTab = (SeedTabBean) o;
            // The loaded tag's id replaces the argument id. Both follow flags start equal, so
            // syncFollowState writes nothing until a follow result changes isFollow.
            tagId = seedTab.getId();
            isFollow = seedTab.isFollow();
            isWasFollowed = seedTab.isFollow();
            simpleBbar = false;

            dataShown = true;
            if (netErrorLlay != null) {
                netErrorLlay.setVisibility(View.GONE);
            }

            // 处理菜单布局
            applyHeaderStyle();

            refreshAttentionView();

            // Runs after applyHeaderStyle, which has already set the titles and loaded
            // bbsFollowIds; the pages are built from seedTab.
            setupTabs();

            if (!simpleBbar) {
                tagPresenter.loadStatus(tagId);
            }
        } else if (o instanceof BBSInfoJson) {

            BBSInfoJson infoJson = (BBSInfoJson) o;
            if (infoJson != null) {
                if (infoJson.getBbs_hot() != null) {
                    people_tv.setText(infoJson.getBbs_hot().getNum() + context.getString(R.string.people_discuss));
                }


                if (infoJson.getBbs_hot() != null && !TextUtils.isEmpty(infoJson.getBbs_hot().getHeads())) {

                    // Avatar URLs are separated by backticks, and num counts how many of three
                    // avatars are missing. Example: two URLs give num 1, so two avatars show and
                    // the third view is hidden. With more than three URLs, only the first three
                    // show.
                    String[] heads = infoJson.getBbs_hot().getHeads().split("`");

                    int num = 0;
                    if (heads.length < 3) {
                        num = 3 - heads.length;
                    }
                    switch (num) {
                        case 0:
                            one_iv.setVisibility(View.VISIBLE);
                            two_iv.setVisibility(View.VISIBLE);
                            three_iv.setVisibility(View.VISIBLE);
                            GlideUtils.loadCircleAvatarDefault(Glide.with(context), one_iv, heads[0]);
                            GlideUtils.loadCircleAvatarDefault(Glide.with(context), two_iv, heads[1]);
                            GlideUtils.loadCircleAvatarDefault(Glide.with(context), three_iv, heads[2]);
                            break;
                        case 1:
                            one_iv.setVisibility(View.VISIBLE);
                            two_iv.setVisibility(View.VISIBLE);
                            three_iv.setVisibility(View.GONE);
                            GlideUtils.loadCircleAvatarDefault(Glide.with(context), one_iv, heads[0]);
                            GlideUtils.loadCircleAvatarDefault(Glide.with(context), two_iv, heads[1]);
                            break;
                        case 2:
                            one_iv.setVisibility(View.VISIBLE);
                            two_iv.setVisibility(View.GONE);
                            three_iv.setVisibility(View.GONE);
                            GlideUtils.loadCircleAvatarDefault(Glide.with(context), one_iv, heads[0]);
                            break;
                        case 3:
                            one_iv.setVisibility(View.GONE);
                            two_iv.setVisibility(View.GONE);
                            three_iv.setVisibility(View.GONE);
                            break;
                        default:
                            break;

                    }

                } else {
                    one_iv.setVisibility(View.GONE);
                    two_iv.setVisibility(View.GONE);
                    three_iv.setVisibility(View.GONE);
                }
            } else {

                one_iv.setVisibility(View.GONE);
                two_iv.setVisibility(View.GONE);
                three_iv.setVisibility(View.GONE);
                people_tv.setVisibility(View.GONE);
            }

            // With no avatar visible, the count text moves to a 20dp left margin. isShown is also
            // false when an ancestor is hidden.
            if (!one_iv.isShown() && !two_iv.isShown() && !three_iv.isShown()) {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) people_tv.getLayoutParams();
                params.leftMargin = ScreenUtils.dip2px(context, 20);
                people_tv.setLayoutParams(params);
            }

        } else if (o instanceof HandleEvent) {

            // Only SEED_TAG and CANCEL_SEED_TAG change isFollow. syncFollowState runs before the
            // button refresh so the local list already matches the new state.
            if (((HandleEvent) o).getEventType() == HandleEvent.EventType.SEED_TAG) {

                isFollow = true;

                syncFollowState();

                refreshAttentionView();

            } else if (((HandleEvent) o).getEventType() == HandleEvent.EventType.CANCEL_SEED_TAG) {

                isFollow = false;

                syncFollowState();

                refreshAttentionView();
            }

            ((HandleEvent) o).setObject(new SeedTagBean(tagId, isFollow));

            // Every HandleEvent, of any type, is posted on the global bus carrying a SeedTagBean
            // of this tag with the current isFollow.
            EventBus.getInstance().post(((HandleEvent) o));
        } else if (o instanceof BaseBean) {

            // Checked last, so a value that matches an earlier branch never shows a toast here.
            BaseBean bean = (BaseBean) o;
            if (!EmptyUtils.isEmptyString(bean.getMsg())) {

                ToastUtils.showToastWithAppContext(bean.getMsg());
            }
        }
    }

    @Override
    public void showError(String error) {
        // Always shows a toast. The full error view appears only while no tag has loaded, so a
        // failure after loading keeps the built tabs.
        ToastUtils.showToastWithAppContext(error);

        if (seedTab == null) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataShown, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    @Override
    public void onResult(Object o) {

    }

    private void refreshAttentionView() {
        // Updates the follow button only with simpleBbar; without it the button stays as
        // applyHeaderStyle left it.
        if (simpleBbar) {
            FeedViewHelper.setAttentionButtonWithAlpha(context, attentionLlay, attentionTv, attentionIv, isFollow, nightMode, simpleBbar);
        }
    }


    /**
     * 状态改变的广播接收器
     */
    public class StateReceiver extends BroadcastReceiver {
        /**
         * Re-reads night mode, login state and token from prefs rather than from the intent, so
         * the sender must save prefs before broadcasting. No view is restyled here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                nightMode = prefs.getBoolean("isNight", false);
            }
            if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                isLogin = prefs.getBoolean("user_login_state", false);
                token = prefs.getString("Token", "");
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Compares with the follow state last written to the local list (isWasFollowed, first set from
     * the loaded tag). Only when they differ is the local list edited and a SeedTagBean posted,
     * which this fragment's own bus subscriber also receives.
     */
    private void syncFollowState() {
        if (isWasFollowed != isFollow) {

            // isFollow is passed as add: true appends tagId to the list, and false removes it.
            updateFollowData(isFollow, String.valueOf(tagId));
            isWasFollowed = isFollow;
            EventBus.getInstance().post(new SeedTagBean(tagId, isFollow));
        }

    }
}
