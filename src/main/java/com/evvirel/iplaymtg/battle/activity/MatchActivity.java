/*
 * Shows one match's details in a pager whose swiping is turned off, with three or four tabs in a
 * scrolling strip, a sliding underline, and a toolbar button that either shares the match or
 * manages its group chat. onCreate reads saved preferences and the intent extras, then asks
 * ListPresenter to fetch the match. A MatchJsonBean reaching getDataSuccess builds the fragments,
 * then the tabs and the page listener, so the pager stays empty until that reply arrives. The tab
 * clicks, the page listener and selectTab share currentPage, lastPage and tabWidth to keep the
 * highlighted tab and the underline in step. A local broadcast receiver refetches after login or
 * registration and toggles an overlay view.
 */
package com.evvirel.iplaymtg.battle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.fragment.BattleLineFragment;
import com.evvirel.iplaymtg.battle.fragment.MatchIMFragment;
import com.evvirel.iplaymtg.battle.fragment.MatchInfoFragment;
import com.evvirel.iplaymtg.battle.fragment.MatchPlayerFragment;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchsBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchChatManagerBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchJsonBean;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;
import com.evvirel.iplaymtg.view.YDSelectDialog;

import app.constants.AppConstants;
import app.presenter.ListPresenter;
import app.view.DataLoadView;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.Logger;
import app.util3.MqttManager;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatchActivity extends BaseFragmentActivity implements DataLoadView {
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.top_ll)
    public LinearLayout topLl;
    @Bind(R.id.hide_view)
    public View hideView;
    @Bind(R.id.bottom_tv)
    public TextView bottomTv;
    @Bind(R.id.horizontal_scroll_view)
    public HorizontalScrollView horizontalScrollView;
    @Bind(R.id.battle_viewPager)
    public NoScrollHorizontalViewPager battleViewPager;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    private Context context;
    /**
     * The isNight preference, read once at creation. It picks colours in every theming branch and
     * the day or night word in the share links.
     */
    private boolean nightMode2;
    private SharedPreferences preferences;
    /**
     * Login token passed to every presenter call; the receiver rereads it after login or
     * registration.
     */
    private String token2;
    private MatchStateReceiver stateReceiver;
    /**
     * Taken from the intent extras and used as the fetch id. It also stays set as MqttManager's
     * last group id until onDestroy resets that to 0.
     */
    private int matchId = 0;
    /**
     * Index of the tab to open first. An index not below the fragment count falls back to 0.
     */
    private int module = 0;
    private ListPresenter presenter;
    /**
     * Stays null until the first MatchJsonBean arrives, and getDataFail uses that null to decide
     * whether to show the empty state. The right button only gets its click listener in
     * setupViewPager, after this is set.
     */
    private BattleMatchsBean matchBean;
    /**
     * Chat state whose getVisible() of -1 picks both the dialog wording and the fetchSlice value.
     * It is replaced by every MatchJsonBean or MatchChatManagerBean reply.
     */
    private MatchChatManagerBean.GroupChatBean groupChat;
    private boolean hideVisible = false;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private SeedsPagerAdapter pagerAdapter;
    /**
     * Page the pager last reported, either as a scroll position or as a selection.
     */
    private int currentPage = 0;
    /**
     * Tab highlighted during a drag; it moves by one each time the drag offset crosses half a
     * page.
     */
    private int lastPage = 0;
    /**
     * Screen width divided by the tab count in setupFragments. For example, 1080 px with four tabs
     * gives 270.
     */
    private int tabWidth;//tab的宽度
    /**
     * The userKey preference. Bit 0x1000 also adds the chat tab for users who have not signed in
     * to the match.
     */
    private int userFlags;
    /**
     * Created only together with the fourth tab, and otherwise null, which the dialog callbacks
     * check before use.
     */
    private MatchIMFragment imFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_detail_layout);
        // Binding has to happen before initState and applyTheme, because both touch bound views.
        ButterKnife.bind(this);
        battleViewPager.setNoScroll(true);
        initState();
        // Registered with the local manager, so only broadcasts sent through LocalBroadcastManager
        // reach it; onDestroy unregisters it.
        stateReceiver = new MatchStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Hide_State");
        intentFilter.addAction("Change_Login_State");
        intentFilter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, intentFilter);
        applyTheme();
    }

    /**
     * Loads the preferences and extras, then starts the fetch, whose answer arrives later in
     * getDataSuccess or getDataFail.
     */
    private void initState() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode2 = preferences.getBoolean("isNight", false);
        token2 = preferences.getString("Token", "");
        userFlags = preferences.getInt("userKey", 0);
        // The starting intent must carry extras. A missing matchId or module key reads as 0.
        Bundle bundle = getIntent().getExtras();
        matchId = bundle.getInt("matchId");
        module = bundle.getInt("module");
        MqttManager.getInstance().setLastGroupId(matchId);
        presenter = new ListPresenter(this);
        presenter.fetchById(token2, matchId);
        pageTitleTv.setText(R.string.match_details);
    }

    /**
     * Rebuilds the tab strip from titles and fragments, so setupFragments must fill both lists
     * first. Each tab is a TextView tabWidth wide whose view id equals its index.
     */
    private void buildTabs() {
        topLl.removeAllViews();
        currentPage = 0;
        lastPage = 0;
        // Gives the underline a height of 5 dp and 13 dp side margins; setupViewPager later
        // overwrites its width and left margin.
        int tabLeftMargin = ScreenUtils.dp2px(context, 13.0F);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(context, 5.0F));
        bottomParams.setMargins(tabLeftMargin, 0, tabLeftMargin, 0);
        bottomTv.setLayoutParams(bottomParams);
        for (int a = 0; a < fragments.size(); a++) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(param);
            textView.setGravity(Gravity.CENTER);
            textView.setText(titles.get(a));
            textView.setId(a);
            textView.setTextSize(15);
            // Recolours every tab, switches the pager without animation to the clicked index, and
            // sets the right button by the same rule selectTab uses.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int b = 0; b < topLl.getChildCount(); b++) {
                        View mView = topLl.getChildAt(b);
                        if (mView != view) {
                            if (nightMode2) {
                                ((TextView) mView).setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                            } else {
                                ((TextView) mView).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                            }
                        } else {
                            if (nightMode2) {
                                ((TextView) mView).setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                            } else {
                                ((TextView) mView).setTextColor(ContextCompat.getColor(context, R.color.new_app_text_color));
                            }
                            // b is the clicked tab's position in the strip, so it doubles as the
                            // page index.
                            battleViewPager.setCurrentItem(b, false);
                            // flag 0x1000 of userKey enables the chat tab's manage button
                            if ((userFlags & 0x1000) > 0 && b == 3) {
                                pageRightTv.setVisibility(View.VISIBLE);
                                updateRightButton(b);
                            } else if (b == 0) {
                                pageRightTv.setVisibility(View.VISIBLE);
                                updateRightButton(b);
                            } else {
                                pageRightTv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            if (nightMode2) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            }
            topLl.addView(textView);
        }
        // A module that is out of range, such as 3 when only three tabs exist, opens the first
        // tab.
        int startPage = module < fragments.size() ? module : 0;
        battleViewPager.setCurrentItem(startPage, false);
        currentPage = startPage;
        lastPage = startPage;
        selectTab(startPage);
    }

    /**
     * Wired in getDataFail when no match ever loaded, so back simply closes the screen.
     */
    private void onErrorBackClick(View v) {
        finish();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Page 3 is the chat tab, which exists only in the four-tab layout. Otherwise the button is
     * visible only on page 0, where it shares the match.
     */
    private void onRightClick(View v) {
        if (battleViewPager.getCurrentItem() == 3) {
            YDSelectDialog dialog;
            // When getVisible() is -1 the dialog offers lifting the ban for everyone; otherwise it
            // offers banning everyone from posting.
            if (groupChat.getVisible() == -1) {
                dialog = new YDSelectDialog(context, getString(R.string.all_lift_ban), "@" + getString(R.string.at_all),
                        "@" + getString(R.string.at_remaining_contestants));
            } else {
                dialog = new YDSelectDialog(context, getString(R.string.all_banned_to_post), "@" + getString(R.string.at_all),
                        "@" + getString(R.string.at_remaining_contestants));
            }
            dialog.show();
            dialog.setClickListener(new YDSelectDialog.ClickListenerInterface() {
                @Override
                public void onInfo0Click() {
                    // Sends 1 when getVisible() is -1 and -1 otherwise, so each press requests the
                    // opposite state. groupChat, and with it the next dialog's wording, only
                    // changes when a MatchChatManagerBean reaches getDataSuccess.
                    if (groupChat.getVisible() == -1) {
                        presenter.fetchSlice(token2, matchBean.getMatch().getGroupChat(), 1);
                    } else {
                        presenter.fetchSlice(token2, matchBean.getMatch().getGroupChat(), -1);
                    }
                }

                @Override
                public void onInfo2Click() {
                    try {
                        if (imFragment != null) {
                            imFragment.insertAtRemaining();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The dialog's second entry is the at-all option and its third the
                // at-remaining-contestants option; the two callbacks map to insertAtAll and
                // insertAtRemaining.
                @Override
                public void onInfo1Click() {
                    try {
                        if (imFragment != null) {
                            imFragment.insertAtAll();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            CustomShareDialog customShareDialog = new CustomShareDialog(context, 1);
            String shareTitle = matchBean.getMatch().getTitle();
            // An empty description falls back to the title.
            String shareDes = TextUtils.isEmpty(matchBean.getMatch().getDescription()) ? matchBean.getMatch().getTitle() : matchBean.getMatch().getDescription();
            String sharePicUrl = matchBean.getMatch().getImgBig();
            // Both links fill ShareMatchUrlFormat with the match id and a theme word: night when
            // nightMode2 is set, day otherwise.
            String shareWebUrl = nightMode2 ? String.format(AppConstants.ShareMatchUrlFormat, matchBean.getMatch().getId(), "night")
                    : String.format(AppConstants.ShareMatchUrlFormat, matchBean.getMatch().getId(), "day");
            String shareWeChatUrl= !nightMode2 ? String.format(AppConstants.ShareMatchUrlFormat, matchBean.getMatch().getId(), "day")
                    : String.format(AppConstants.ShareMatchUrlFormat, matchBean.getMatch().getId(), "night");
            customShareDialog.setShareContent(shareTitle, shareDes, sharePicUrl, shareWeChatUrl, shareWebUrl);
            customShareDialog.showBaseDialog();
            // ShareCallback ignores every share outcome.
            customShareDialog.setCallback(new ShareCallback());
        }
    }

    /**
     * A non-positive match id means the match does not exist. The method then shows a toast,
     * finishes, and returns before either list is touched.
     */
    private void setupFragments() {
        if (matchBean.getMatch().getId() <= 0) {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.match_inexistence));
            finish();
            return;
        }
        titles.clear();
        titles.add(getString(R.string.match_info));
        titles.add(getString(R.string.against_plan));
        titles.add(getString(R.string.contestant));
        fragments.clear();
        // One bundle holding matchBean is passed as arguments to every fragment.
        Bundle bundle = new Bundle();
        bundle.putSerializable("matchBean", matchBean);
        MatchInfoFragment fragment0 = new MatchInfoFragment();
        fragment0.setArguments(bundle);
        fragments.add(fragment0);
        BattleLineFragment fragment1 = new BattleLineFragment();
        fragment1.setArguments(bundle);
        fragments.add(fragment1);
        MatchPlayerFragment fragment2 = new MatchPlayerFragment();
        fragment2.setArguments(bundle);
        fragments.add(fragment2);
        // The chat tab is added when the user flag bit is set or the match user record reports
        // signined above 0. The tab width follows the count: 1080/4 = 270 or 1080/3 = 360.
        if ((userFlags & 0x1000) > 0 || (matchBean.getUser() != null && matchBean.getUser().getSignined() > 0)) {
            titles.add(getString(R.string.chat_home));
            imFragment = new MatchIMFragment();
            imFragment.setArguments(bundle);
            fragments.add(imFragment);
            tabWidth = ScreenUtils.getWindowWidth(context) / 4;
        } else {
            tabWidth = ScreenUtils.getWindowWidth(context) / 3;
        }
        // The adapter is created once and reused when a later fetch, such as one after login,
        // rebuilds the fragment list.
        if (pagerAdapter == null) {
            pagerAdapter = new SeedsPagerAdapter(getSupportFragmentManager());
            battleViewPager.setAdapter(pagerAdapter);
        }
        // An offscreen limit equal to the tab count keeps every page's fragment alive while
        // switching between them.
        battleViewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter.setFragments(fragments);
        try {
            if (module < fragments.size()) {
                battleViewPager.setCurrentItem(module, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 gets the share label and any other position the manage label. Callers only ever
     * pass 0 or 3.
     */
    private void updateRightButton(int position) {
        pageRightTv.setBackgroundColor(context.getResources().getColor(R.color.a_transparent_background));
        if (position == 0) {
            pageRightTv.setText(R.string.share_us);
        } else {
            pageRightTv.setText(R.string.manage);
        }
    }

    /**
     * Runs after setupFragments on each successful match load. It builds the tabs, sizes and
     * places the underline, attaches the page listener and wires the toolbar clicks.
     */
    private void setupViewPager() {
        buildTabs();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomTv.getLayoutParams();
        // The underline always takes the measured width of the first title, whichever tab it sits
        // under.
        layoutParams.width = AppUtils.measureTextWidth((TextView) topLl.getChildAt(0), titles.get(0));
        // Centres the indicator under the current tab. For example, on the first tab, tabWidth 270
        // and a text width of 60 give a left margin of 105.
        layoutParams.leftMargin = tabWidth * currentPage + (tabWidth - layoutParams.width) / 2;
        bottomTv.setLayoutParams(layoutParams);
        pageRightTv.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        pageRightTv.setLayoutParams(pageRightTv.getLayoutParams());
        battleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // When a drag or settle ends, the underline snaps under currentPage and selectTab
                // highlights that tab again.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomTv.getLayoutParams();
                    layoutParams.width = AppUtils.measureTextWidth((TextView) topLl.getChildAt(0), titles.get(0));
                    layoutParams.leftMargin = tabWidth * currentPage + (tabWidth - layoutParams.width) / 2;
                    bottomTv.setLayoutParams(layoutParams);
                    selectTab(currentPage);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomTv
                        .getLayoutParams();
                if (positionOffsetPixels >= 0) {
                    // With no tabs built there is no title to measure, so the update is skipped.
                    if (topLl.getChildCount() == 0) {
                        return;
                    }
                    float textWidth = AppUtils.measureTextWidth((TextView) topLl.getChildAt(0), titles.get(0));
                    // position is the left page of the pair currently on screen.
                    if (currentPage != position) {
                        currentPage = position;
                    }
                    // Example: dragging right from tab 1 with an offset of 0.6 moves lastPage to 2
                    // and highlights tab 2. Dragging back below 0.5 returns it to 1.
                    if (lastPage == currentPage && positionOffset > .5f) {
                        lastPage++;
                        selectTab(lastPage);
                    } else if (lastPage > currentPage && positionOffset < .5f) {
                        lastPage--;
                        selectTab(lastPage);
                    }
                    if (currentPage == position) {
                        // The margin follows the finger. With tabWidth 270, a text width of 60,
                        // position 1 and offset 0.5, it is 135 + 270 + 105 = 510.
                        layoutParams.leftMargin = (int) (tabWidth * positionOffset + tabWidth * currentPage + (tabWidth - textWidth) / 2f);
                    }
                    bottomTv.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The idle handler in onPageScrollStateChanged later places the underline from
                // this value.
                currentPage = position;
            }
        });
        pageCancelIv.setOnClickListener(v -> onBackClick(v));
        pageRightTv.setOnClickListener(v -> onRightClick(v));
    }

    /**
     * Night mode recolours the divider, bars, title, back icon and underline. Day mode sets only
     * the two backgrounds and leaves the rest as laid out.
     */
    private void applyTheme() {
        if (nightMode2) {
            dv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            page.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            pageTitleTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            bottomTv.setBackgroundResource(R.drawable.main_table_bg_night);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
            page.setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the view fields, which is why getDataFail checks them for null.
        ButterKnife.unbind(this);
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        }
        // Resets the group id that initState set to matchId.
        MqttManager.getInstance().setLastGroupId(0);
    }

    /**
     * Always shows the message. Only when no match has loaded does it swap to the empty image and
     * make back finish; a failure after a successful load leaves the current content in place.
     */
    @Override
    public void getDataFail(String mesg) {
        ToastUtils.showToastWithAppContext(mesg);
        if (matchBean == null) {
            if (pageCancelIv != null)
                pageCancelIv.setOnClickListener(v -> onErrorBackClick(v));
            if (horizontalScrollView != null)
                horizontalScrollView.setVisibility(View.GONE);
            if (nullView != null)
                nullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A MatchJsonBean rebuilds matchBean and the whole tab UI, turning an empty password into "".
     * Any exception is printed and the screen is left as it was. A MatchChatManagerBean only
     * refreshes groupChat.
     */
    @Override
    public void getDataSuccess(Object object) {
        if (object instanceof MatchJsonBean) {
            try {
                groupChat = ((MatchJsonBean) object).getGroupChat();
                matchBean = new BattleMatchsBean();
                matchBean.setMatch(((MatchJsonBean) object).getMatch());
                matchBean.setUser(((MatchJsonBean) object).getMatchUser());
                matchBean.setPassword(!EmptyUtils.isEmptyString(((MatchJsonBean) object).getPassword()) ? ((MatchJsonBean) object).getPassword() : "");
                setupFragments();
                setupViewPager();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (object instanceof MatchChatManagerBean) {
            groupChat = ((MatchChatManagerBean) object).getGroupChat();
        }
    }

    /**
     * Highlights the tab at position, scrolls the strip to centre it and sets the right button.
     * position must be below the tab count, because the tab view is read back by index.
     */
    public void selectTab(int position) {
        for (int i = 0; i < topLl.getChildCount(); i++) {
            View mView = topLl.getChildAt(i);
            if (position == i) {
                if (nightMode2) {
                    ((TextView) mView).setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                } else {
                    ((TextView) mView).setTextColor(ContextCompat.getColor(context, R.color.new_app_text_color));
                }

            } else {
                if (nightMode2) {
                    ((TextView) mView).setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                } else {
                    ((TextView) mView).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                }
            }
        }
        //整体移动HorizontalScrollView到指定位置(移动到最中间)
        View mView = topLl.getChildAt(position);
        int measuredWidth = mView.getMeasuredWidth();
        // Example: a tab with left 540 and width 270 on a 1080 px screen gives 540 + 135 - 540 =
        // 135.
        int mScrollX = mView.getLeft() + measuredWidth / 2 - ScreenUtils.getWindowWidth(context) / 2;
        if (horizontalScrollView != null) {
            horizontalScrollView.smoothScrollTo(mScrollX, 0);
        }
        if ((userFlags & 0x1000) > 0 && position == 3) {
            pageRightTv.setVisibility(View.VISIBLE);
            updateRightButton(3);
        } else if (position == 0) {
            pageRightTv.setVisibility(View.VISIBLE);
            updateRightButton(position);
        } else {
            pageRightTv.setVisibility(View.GONE);
        }
    }

    /**
     * No loading indicator is shown; both loading callbacks do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs the name of the top activity at error level on every resume.
        Logger.getInstance().error("----", "topActivity:" + AppUtils.getTopActivityName(context));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Change_Hide_State shows or hides hideView according to the boolean extra status. A login or
     * registration rereads the token and refetches, and the reply rebuilds the tabs through
     * getDataSuccess.
     */
    public class MatchStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Hide_State".equals(action)) {
                hideVisible = intent.getBooleanExtra("status", false);
                hideView.setVisibility(hideVisible ? View.VISIBLE : View.GONE);
            } else if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                token2 = preferences.getString("Token", "");
                presenter.fetchById(token2, matchId);
            }
        }
    }

    /**
     * All three share callbacks are empty, so success, failure and cancel are treated the same.
     */
    public class ShareCallback implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    }
}
