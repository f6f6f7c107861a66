/*
 * Shows a paged list of matches fetched with the stored token, with pull-to-refresh, a game filter
 * chosen in a bottom popup picker, and an on/off state toggle. onCreate reads preferences, builds
 * the adapter and ListPresenter, and asks for page 0. The presenter answers through DataLoadView:
 * getDataSuccess appends a page or receives the game list, and hideLoading clears the loading
 * flag. pageIndex, noMoreData, loading and staleResponses are shared by every request path, and
 * staleResponses counts in-flight responses that a reset has made obsolete so that they are
 * dropped. StateReceiver re-reads preferences on night-mode and login broadcasts.
 */
package com.evvirel.iplaymtg.battle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.adapter.BattleUserMatchAdapter;
import com.evvirel.iplaymtg.battle.rxBean.GameListJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchMainJsonBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.picker.PickerUI;

import app.presenter.ListPresenter;
import app.view.DataLoadView;
import app.util3.Logger;

import java.util.ArrayList;

public class UserMatchListActivity extends BaseActivity implements DataLoadView {
    @Bind(R.id.current_tag_tx)
    public TextView currentTagTx;
    @Bind(R.id.icon_view)
    public ImageView iconView;
    @Bind(R.id.title_rl)
    public RelativeLayout titleRl;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.hide_view)
    public View hideView;
    @Bind(R.id.battle_dv)
    public View battleDv;
    @Bind(R.id.select_state_tv)
    public TextView selectStateTv;
    @Bind(R.id.select_state_iv)
    public ImageView selectStateIv;
    /**
     * Holds the picker index last touched in the popup, read by onTagSelected on confirm.
     * Confirming without touching the picker reuses the old value, which starts at 0, the
     * all-games entry.
     */
    public int selectedIndex;
    @Bind(R.id.action_bar_disappear_dividing_line)
    public View dv;
    @Bind(R.id.rl_page)
    public RelativeLayout pageRl;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;
    private boolean nightMode;
    private boolean loggedIn;

    private SharedPreferences prefs;
    private GameListJsonBean gameList;
    private PopupWindow popupWindow;
    private boolean complexFont;
    private String token;
    private Context context;
    private BattleUserMatchAdapter adapter;
    private ListPresenter presenter;
    /**
     * Set when a page comes back with a null list or fewer than 30 items, and it blocks
     * requestMatches until a reset clears it.
     */
    private boolean noMoreData;
    /**
     * Holds the next page to request, incremented only when a page is accepted in getDataSuccess.
     */
    private int pageIndex = 0;
    /**
     * Holds the key of the current game filter, sent with every page request. It starts empty, so
     * the first request goes out with "" rather than the "all" key.
     */
    private String selectedGame = "";
    private boolean selectStateOn = true;
    /**
     * Stays true from the moment a page request is sent until hideLoading, so scroll events cannot
     * queue duplicate requests for the same page.
     */
    private boolean loading = false;
    /**
     * Holds the number of upcoming responses, success or failure, to discard. Example: a reset
     * while page 2 is pending raises it from 0 to 1, and the next response is then dropped.
     */
    private int staleResponses = 0;

    /**
     * Sends nothing when the last page has been seen or a request is pending; otherwise it marks
     * loading and requests pageIndex with the current game key and state flag.
     */
    private void requestMatches() {
        if (noMoreData || loading) {
            return;
        }
        loading = true;
        presenter.fetchPaged(token, selectedGame, pageIndex, selectStateOn);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Applies the picker choice on confirm. An empty or null key, or the same key ignoring case,
     * leaves the list as it is. Choosing "all" for the first time still reloads, because
     * selectedGame starts as "".
     */
    private void onTagSelected(final ArrayList<String> gameKeys, final ArrayList<String> gameNames, View v) {
        popupWindow.dismiss();
        String key = gameKeys.get(selectedIndex);
        if (TextUtils.isEmpty(key) || key.equalsIgnoreCase(selectedGame)) {
            return;
        }
        selectedGame = key;
        currentTagTx.setText(gameNames.get(selectedIndex));
        adapter.setKeyword(gameNames.get(selectedIndex));
        // Clearing loading lets the new filter's first page go out even while an older page
        // request is in flight. The older request's response is then skipped.
        if (loading) {
            staleResponses++;
        }
        // Restarts from the first page and clears noMoreData, since otherwise requestMatches would
        // return without sending anything.
        pageIndex = 0;
        noMoreData = false;
        loading = false;
        requestMatches();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Flips the state filter and swaps the icon, so pictures_selected shows when the flag is off.
     * It then runs the same stale-count-and-reset sequence as resetAndReload.
     */
    private void onSelectStateClick(View v) {
        selectStateOn = !selectStateOn;
        if (!selectStateOn) {
            selectStateIv.setImageResource(R.drawable.pictures_selected);
        } else {
            selectStateIv.setImageResource(R.drawable.picture_unselected);
        }
        if (loading) {
            staleResponses++;
        }
        pageIndex = 0;
        noMoreData = false;
        loading = false;
        requestMatches();
    }

    /**
     * Serves the swipe-refresh gesture and reloads page 0 with the current filters. The existing
     * list is only replaced when the new page-0 response reaches the adapter.
     */
    private void resetAndReload() {
        if (loading) {
            staleResponses++;
        }
        pageIndex = 0;
        noMoreData = false;
        loading = false;
        requestMatches();
    }

    /**
     * initData must run before initViews, because the adapter needs context and nightMode and the
     * listeners use presenter. requestMatches needs both presenter and adapter, so it runs last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_match_list_layout);
        ButterKnife.bind(this);

        initData();
        initViews();
        applyNightTheme();
        requestMatches();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showPopupAtBottom() {
        // Anchors the popup to recyclerView's window at the bottom, shifted by -30 on the y axis.
        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, -30);
    }

    private void initViews() {
        pageCancelIv.setOnClickListener((view) -> onBackClick(view));
        pageTitleTv.setText(R.string.my_match);
        selectStateTv.setOnClickListener((view) -> onSelectStateClick(view));
        updateRefreshEnabled();
        adapter = new BattleUserMatchAdapter(context, nightMode);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Handles swipe enabling and paging on each scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisiblePosition = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    // Holds the first child's top offset in pixels, not a position. It is 0 or
                    // more only when the list is scrolled to its top, which is the only state that
                    // keeps swipe-refresh enabled. This replaces the login-based setting from
                    // updateRefreshEnabled.
                    firstVisiblePosition = recyclerView.getChildAt(0).getTop();
                }
                swipeRefreshLayout.setEnabled(firstVisiblePosition >= 0);

                int lastVisibleItemPosition = 0;
                if (recyclerView != null) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                }
                int itemCount = (recyclerView == null || recyclerView.getLayoutManager() == null) ? 0 : recyclerView.getLayoutManager().getItemCount();
                // Loads the next page when scrolling down within four items of the end, but only
                // once past item 10. Example: with 40 items, last visible 36 passes because 36 >=
                // 36. With 12 items, last visible 9 meets 9 >= 8 but fails > 10, so no request is
                // made.
                if (lastVisibleItemPosition >= (itemCount - 4) && dy > 0) {
                    if (lastVisibleItemPosition > 10) {
                        requestMatches();
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> resetAndReload());
        adapter.setKeyword(getString(R.string.all_game));
        currentTagTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches the game list, and the popup opens when getDataSuccess
                // receives it; later taps reuse the cached list.
                if (gameList == null) {
                    presenter.fetchAll();
                } else {
                    showGamePopup(gameList);
                }
            }
        });
    }

    /**
     * Sets night colors and icons on the header, dividers and labels only when nightMode is true;
     * it sets no day colors.
     */
    private void applyNightTheme() {
        if (nightMode) {
            pageRl.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            titleRl.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            dv1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            dv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            battleDv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            pageTitleTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            currentTagTx.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            selectStateTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            iconView.setImageResource(R.drawable.nav_match_down_night);
        }
    }

    /**
     * Allows pull-to-refresh only for a logged-in user, based on the preference flag.
     */
    private void updateRefreshEnabled() {
        swipeRefreshLayout.setEnabled(loggedIn);
    }

    /**
     * Builds the popup only once, from the first game list, and ignores calls while it is showing.
     * Otherwise it reveals hideView with a fade animation and posts showAtLocation to
     * recyclerView's message queue, so the popup appears after the current frame; dismissing it
     * hides hideView again.
     */
    private void showGamePopup(GameListJsonBean gameList) {
        if (popupWindow == null) {
            View contentView = createGamePopupView(gameList.getGame());
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.setOutsideTouchable(true);
        hideView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_anim_0);
        // Overrides the fade's duration to 500 ms before the animation is attached to hideView
        // below.
        animation.setDuration(500);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        ViewGroup parent = recyclerView;
        if (parent != null) {
            parent.post(() -> showPopupAtBottom());
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideView.setVisibility(View.GONE);
            }
        });
        hideView.setAnimation(animation);
    }

    /**
     * Reads night mode, login state, token (default "") and font flag from the "iplaymtg"
     * preferences, then creates the presenter with this activity as its DataLoadView callback.
     */
    private void initData() {
        context = this;

        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        loggedIn = prefs.getBoolean("user_login_state", false);
        token = prefs.getString("Token", "");
        complexFont = prefs.getBoolean("ComplexFont", false);

        presenter = new ListPresenter(this);
    }

    /**
     * Builds two parallel lists, names for display and keys for requests, with the all-games entry
     * at index 0, so picker index i maps to gameKey i. Example: games A and B give keys ["all",
     * A's ename, B's ename], and picking index 2 filters by B's ename.
     */
    private View createGamePopupView(ArrayList<GameListJsonBean.GameBean> gameList) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_game_selector_layout, null);
        PopViewHolder pvh = new PopViewHolder(contentView);

        ArrayList<String> gameNames = new ArrayList<>();
        ArrayList<String> gameKey = new ArrayList<>();
        gameNames.add(getString(R.string.all_game));
        gameKey.add("all");
        for (GameListJsonBean.GameBean gameBean : gameList) {
            gameNames.add(gameBean.getCname());
            gameKey.add(gameBean.getEname());
        }
        pvh.pickerSv.setItems(context, gameNames);
        pvh.pickerSv.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClick(int animTime, int index, String text) {
                // Only records the touched index; the filter changes when confirm is pressed.
                selectedIndex = index;
            }
        });

        // Night
        if (nightMode) {
            pvh.pickerSv.setColorTextCenter(ContextCompat.getColor(context, R.color.color_ff));
            pvh.pickerSv.setLinesColor(ContextCompat.getColor(context, R.color.night_dividing_line_color));
        }
        pvh.selectCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        pvh.selectConfirmTv.setOnClickListener((view) -> onTagSelected(gameKey, gameNames, view));
        return contentView;
    }

    @Override
    public void showLoading() {
        Logger.getInstance().error("-------------", "showLoading");
    }

    @Override
    public void hideLoading() {
        // Stops the refresh spinner and clears loading, which is what lets requestMatches send the
        // next page.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loading = false;
    }

    @Override
    public void getDataSuccess(Object object) {
        if (object instanceof MatchMainJsonBean) {
            // Drops a response made obsolete by a reset, without touching pageIndex or noMoreData.
            if (staleResponses > 0) {
                staleResponses--;
                return;
            }
            // Passes the adapter the page index before it is incremented, so the first page
            // arrives as 0.
            adapter.setMatchData((MatchMainJsonBean) object, pageIndex);
            pageIndex++;
            // Treats a page shorter than 30 as the last one. Example: 30 items lead to page 1
            // being requested on scroll, while 12 items set noMoreData.
            if (((MatchMainJsonBean) object).getMyMatch() == null ||
                    ((MatchMainJsonBean) object).getMyMatch().size() < 30) {
                noMoreData = true;
            }

            if (nullView == null) {
                return;
            }
            // Shows an empty-state image when the adapter holds no rows, chosen by night mode and
            // the complexFont flag.
            int cnt = adapter == null ? 0 : adapter.getItemCount();
            if (cnt != 0) {
                nullView.setVisibility(View.GONE);
            } else {
                nullView.setVisibility(View.VISIBLE);
                if (nightMode) {
                    nullView.setImageResource(complexFont ? R.drawable.nav_no_match_icon_night_tw : R.drawable.nav_no_match_icon_night);
                } else {
                    nullView.setImageResource(complexFont ? R.drawable.nav_no_match_icon_tw : R.drawable.nav_no_match_icon);
                }
            }
        } else if (object instanceof GameListJsonBean) {
            // Caches the game list for later taps and opens the picker that the tap requested.
            gameList = (GameListJsonBean) object;
            showGamePopup(gameList);
        }
    }

    @Override
    public void getDataFail(String error) {
        // Discards a failure that belongs to a request made obsolete by a reset.
        if (staleResponses > 0) {
            staleResponses--;
            return;
        }
        if (nullView == null) {
            return;
        }
        // Keeps rows already shown and displays the error image only when the list is empty.
        int cnt = adapter == null ? 0 : adapter.getItemCount();
        if (cnt != 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(R.drawable.nav_load_error);
        }
    }

    /**
     * Holds the popup's views, which the constructor binds into this holder from the inflated
     * layout.
     */
    public class PopViewHolder {
        @Bind(R.id.select_cancel_tv)
        public TextView selectCancelTv;
        @Bind(R.id.select_title_tv)
        public TextView selectTitleTv;
        @Bind(R.id.select_confirm_tv)
        public TextView selectConfirmTv;
        @Bind(R.id.picker_ui_view)
        public PickerUI pickerSv;
        @Bind(R.id.battle_dv)
        public View battleDv;

        public PopViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Re-reads preferences when a night-mode, login or registration broadcast arrives and
     * refreshes the screen to match.
     */
    public class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                nightMode = prefs.getBoolean("isNight", false);
                applyNightTheme();
            } else if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                loggedIn = prefs.getBoolean("user_login_state", false);
                token = prefs.getString("Token", "");
                updateRefreshEnabled();
                // The page index and noMoreData are reset here; loading keeps its value, and
                // no request is made after logout.
                pageIndex = 0;
                noMoreData = false;
                // Requests page 0 only when logged in. requestMatches still sends nothing if
                // loading is true.
                if (loggedIn) {
                    requestMatches();
                }
            }
        }
    }
}
