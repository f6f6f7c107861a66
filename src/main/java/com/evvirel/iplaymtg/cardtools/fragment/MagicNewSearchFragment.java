/*
 * Shows a paged three-column grid of Magic cards that the user can narrow by name, mana value,
 * color and two color toggles. Every filter control writes into the shared params map, and each
 * change calls loadData, which puts the page number into that map and hands it to the
 * DataPresenter. This fragment is the presenter's view, so replies arrive in showData, which
 * replaces the list on page 0 and appends otherwise, then rebuilds cardIds for the detail screen.
 * onCreateView binds the views, then runs initData, which loads prefs, params, the presenter, the
 * receiver and the color names, before initViews, which needs screenWidth, isNight and colorNames.
 * In collect mode nothing loads until a login broadcast arrives.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.MagicNewAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SerializableMap;
import com.evvirel.iplaymtg.cardtools.magic.CardDetailMagicActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.UserManager;
import com.evvirel.iplaymtg.tool.ViewClicks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evvirel.iplaymtg.tool.ClickEvent;

public class MagicNewSearchFragment extends BaseFragment implements DataView {
    private Context context;

    @Bind(R.id.searchEt)
    public EditText searchEt;
    @Bind(R.id.searchTv)
    public TextView searchTv;
    @Bind(R.id.numLlay)
    public LinearLayout numLlay;
    @Bind(R.id.typeLlay)
    public LinearLayout typeLlay;
    @Bind(R.id.noHaveSelectTv)
    public TextView noHaveSelectTv;
    @Bind(R.id.haveSelectTv)
    public TextView haveSelectTv;

    @Bind(R.id.refresh_view)
    public SwipeRefreshLayout refreshLayout;

    /**
     * True while a request is out; loadData(false) is ignored until showData or showResult resets
     * it.
     */
    private boolean isLoading;

    /**
     * Next page to request; 0 means the next reply replaces the list, and showData increments it
     * after each non-empty page.
     */
    private int page;
    private DataPresenter presenter;
    @Bind(R.id.rv)
    public NoNestedRecyclerView rv;

    @Bind(R.id.null_view)
    public ImageView null_view;

    @Bind(R.id.loginView)
    public ImageView loginView;

    private int screenWidth;

    private SharedPreferences prefs;

    /**
     * Ids of the loaded cards in list order, without entries whose id is -1; updateCardIds
     * rebuilds it after every non-empty page.
     */
    private int[] cardIds;

    private MagicNewAdapter adapter;

    private View rootView;

    /**
     * Total card count from the first page's reply, forwarded to the detail screen.
     */
    private int totalSize;

    private LoginStateReceiver loginReceiver;

    private String token;

    private boolean isLoggedIn;

    /**
     * Read from the isCollect argument; while isLoggedIn is false it blocks loadData and
     * addFilters and makes onCreateView show loginView.
     */
    private boolean isCollect;

    private boolean isNight;

    /**
     * Toggle state of noHaveSelectTv; while true, params carries colorOnly=1.
     */
    private boolean isColorOnlySelected;

    /**
     * Toggle state of haveSelectTv; while true, params carries colorAll=1.
     */
    private boolean isAllColorSelected;

    /**
     * Query sent with every load: page, statistic, token, collect, name_rule, color keys,
     * colorOnly, colorAll, manaNormal and manaMore, plus whatever addFilters merges in.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * Color keys in the order their selectors are laid out; a selector's position indexes this
     * list in onColorClick.
     */
    private List<String> colorNames = new ArrayList<>();

    private int itemSize;

    /**
     * Slot i holds the string of i while mana value i (0 to 8) is selected, else null; value 9 is
     * kept as manaMore in params instead.
     */
    private String[] manaSelections = new String[10];

    /**
     * Comma-joined selections built by buildManaFilter, for example "1,3,"; empty means params
     * gets no manaNormal key.
     */
    private String manaFilter = "";

    private List<CardBean> cards = new ArrayList<>();

    /**
     * 打开卡片详情
     *
     * @param cardBean 卡片
     */
    private void openCardDetail(CardBean cardBean, int position) {
        // Hands the detail screen the tapped position, the id array, the paging state and the
        // current filter map wrapped in SerializableMap; cardIds reflects the last reply.
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putIntArray("cids", cardIds);
        bundle.putInt("cardId", cardBean.getId());
        bundle.putInt("page", page);
        bundle.putInt("totalSize", totalSize);
        bundle.putString("game", "magic");
        bundle.putSerializable("map", new SerializableMap(params));
        Intent intent = new Intent(context, CardDetailMagicActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void reloadData() {
        // Pull-to-refresh always restarts at page 0.
        loadData(true);
    }

    private void onSearchClick(ClickEvent clickEvent) throws Throwable {
        try {
            AppUtils.hideSoftInput(context, searchTv);
            String query = searchEt.getText().toString().trim();
            if (!EmptyUtils.isEmptyString(query)) {
                // The text watcher has already stored the untrimmed text; a search overwrites it
                // with the trimmed query and reloads from page 0.
                params.put("name_rule", query);
                loadData(true);
            } else {
                // An empty query drops the name filter and only shows a toast; nothing reloads, so
                // the grid keeps its previous results.
                params.remove("name_rule");
                ToastUtils.showToastWithAppContext(getResources().getString(R.string.input_no_null));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onAllColorClick(ClickEvent clickEvent) throws Throwable {
        try {
            // The flag, not the button's look, holds the state: switching off restores the day or
            // night outline style and removes colorAll, and switching on fills the button and
            // sends colorAll=1. Either way the list reloads from page 0.
            if (isAllColorSelected) {
                isAllColorSelected = false;
                haveSelectTv.setBackgroundResource(isNight ? R.drawable.bg_90_stroke_r90 : R.drawable.bg_4a4a4a_stroke_r90);
                haveSelectTv.setTextColor(getResources().getColor(isNight ? R.color.color_90 : R.color.color_4a));
                params.remove("colorAll");
            } else {
                isAllColorSelected = true;
                haveSelectTv.setBackgroundResource(R.drawable.bg_3b6b8b_r90);
                haveSelectTv.setTextColor(getResources().getColor(R.color.white));
                params.put("colorAll", "1");
            }
            loadData(true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onColorOnlyClick(ClickEvent clickEvent) throws Throwable {
        try {
            // Same toggle pattern as onAllColorClick, applied to noHaveSelectTv and the colorOnly
            // key.
            if (isColorOnlySelected) {
                isColorOnlySelected = false;
                noHaveSelectTv.setBackgroundResource(isNight ? R.drawable.bg_90_stroke_r90 : R.drawable.bg_4a4a4a_stroke_r90);
                noHaveSelectTv.setTextColor(getResources().getColor(isNight ? R.color.color_90 : R.color.color_4a));
                params.remove("colorOnly");
            } else {
                isColorOnlySelected = true;
                noHaveSelectTv.setBackgroundResource(R.drawable.bg_3b6b8b_r90);
                noHaveSelectTv.setTextColor(getResources().getColor(R.color.white));
                params.put("colorOnly", "1");
            }
            loadData(true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onEmptyViewClick(ClickEvent clickEvent) throws Throwable {
        // Retries the query from the first page.
        page = 0;
        loadData(true);
    }

    private void onLoginClick(ClickEvent clickEvent) throws Throwable {
        // Only opens the login screen; any reload after login happens in LoginStateReceiver.
        UserManager.getInstance().openLoginDefault(context);
    }

    private void onManaClick(ImageView imageView, int index, ClickEvent clickEvent) throws Throwable {
        // The check mark's visibility holds the selection state; isShown is also false when an
        // ancestor is hidden.
        if (imageView.isShown()) {
            imageView.setVisibility(View.GONE);
            // Value 9 goes into params as manaMore=9 rather than into manaSelections. Selecting 1,
            // 3 and 9, for example, sends manaNormal "1,3," and manaMore 9.
            if (index == 9) {
                params.remove("manaMore");
            } else {
                manaSelections[index] = null;
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (index == 9) {
                params.put("manaMore", 9);
            } else {
                manaSelections[index] = String.valueOf(index);
            }
        }
        // Rebuilt from the whole array every time, so the order follows mana value, not click
        // order.
        buildManaFilter();
        if (!EmptyUtils.isEmptyString(manaFilter)) {
            params.put("manaNormal", manaFilter);
        } else {
            params.remove("manaNormal");
        }
        loadData(true);
    }

    private void onColorClick(int position, ImageView check, ImageView iv, ClickEvent clickEvent) throws Throwable {
        // The state is whether the color's key is in params; the icon is set to the same drawable
        // in both branches.
        if (params.containsKey(colorNames.get(position))) {
            check.setVisibility(View.GONE);
            params.remove(colorNames.get(position));
            iv.setImageResource(getColorIcon(colorNames.get(position)));
        } else {
            check.setVisibility(View.VISIBLE);
            params.put(colorNames.get(position), "1");
            iv.setImageResource(getColorIcon(colorNames.get(position)));
        }
        loadData(true);
    }

    /**
     * 更新cardBeanId
     */
    private void updateCardIds() {
        try {
            // Example: ids [5, -1, 7] give one -1, so the array has length 2 and holds [5, 7].
            int size = 0;
            for (CardBean bean : cards) {
                if (bean.getId() == -1) {
                    size += 1;
                }
            }
            cardIds = new int[cards.size() - size];
            int index = 0;
            for (CardBean bean : cards) {
                if (bean.getId() != -1) {
                    cardIds[index] = bean.getId();
                    index += 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a color key to its icon; an unknown key falls back to the same icon as colorless.
     */
    private int getColorIcon(String color) {
        if (color.equals("blue")) {
            return R.drawable.blue;
        } else if (color.equals("green")) {
            return R.drawable.green;
        } else if (color.equals("black")) {
            return R.drawable.black;
        } else if (color.equals("white")) {
            return R.drawable.white;
        } else if (color.equals("red")) {
            return R.drawable.red;
        } else if (color.equals("colorless")) {
            return R.drawable.uncolor;
        }
        return R.drawable.uncolor;
    }

    /**
     * Appends each non-null slot followed by a comma, so a non-empty result always ends with a
     * comma.
     */
    private void buildManaFilter() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < manaSelections.length; i++) {
            if (manaSelections[i] != null) {
                builder.append(manaSelections[i]).append(",");
            }
        }
        manaFilter = builder.toString();
    }

    private void buildSelectors() {
        try {
            // Ten equal squares span the width less 24dp. At 1080px and 3x density, for example,
            // that is (1080 - 72) / 10 = 100px, and integer division drops any remainder.
            itemSize = (screenWidth - ScreenUtils.dp2px(context, 24.0F)) / 10;
            // This local params shadows the filter map; a single instance sizes every icon and
            // check mark in both rows.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            // Clearing both rows first keeps a rebuild from duplicating the selectors.
            numLlay.removeAllViews();
            for (int i = 0; i < 10; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_select, null);
                ImageView icon = view.findViewById(R.id.iv);
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageView check = view.findViewById(R.id.selectIv);
                icon.setImageResource(getNumberIcon(i));
                check.setImageResource(isNight ? R.drawable.num_select_n : R.drawable.num_select);
                icon.setLayoutParams(params);
                check.setLayoutParams(params);
                final int position = i;
                // position and check are captured for each item, so a click toggles only its own
                // mark and mana value.
                ViewClicks.clicks(icon).subscribe(clickEvent -> onManaClick(check, position, clickEvent));
                numLlay.addView(view);
            }
            typeLlay.removeAllViews();
            for (int i = 0; i < colorNames.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_select, null);
                ImageView icon = view.findViewById(R.id.iv);
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageView check = view.findViewById(R.id.selectIv);
                icon.setImageResource(getColorIcon(colorNames.get(i)));
                check.setImageResource(isNight ? R.drawable.num_select_n : R.drawable.num_select);
                icon.setLayoutParams(params);
                check.setLayoutParams(params);
                final int position = i;
                ViewClicks.clicks(icon).subscribe(clickEvent -> onColorClick(position, check, icon, clickEvent));
                typeLlay.addView(view);
            }
            // Each toggle is two cells wide less 8dp and one cell tall less 10dp; with itemSize
            // 100 at 3x density that gives 176 by 70px.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(itemSize * 2 - ScreenUtils.dp2px(context, 8.0F), itemSize - ScreenUtils.dp2px(context, 10.0F));
            params1.setMargins(ScreenUtils.dp2px(context, 5.0F), ScreenUtils.dp2px(context, 5.0F), ScreenUtils.dp2px(context, 6.0F), 0);
            noHaveSelectTv.setLayoutParams(params1);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(itemSize * 2 - ScreenUtils.dp2px(context, 8.0F), itemSize - ScreenUtils.dp2px(context, 10.0F));
            params2.setMargins(0, ScreenUtils.dp2px(context, 5.0F), 0, 0);
            haveSelectTv.setLayoutParams(params2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Icons for mana values 0 to 9; any other index gets the zero icon.
     */
    private int getNumberIcon(int index) {
        if (index == 0) {
            return R.drawable.zero;
        } else if (index == 1) {
            return R.drawable.one;
        } else if (index == 2) {
            return R.drawable.two;
        } else if (index == 3) {
            return R.drawable.three;
        } else if (index == 4) {
            return R.drawable.four;
        } else if (index == 5) {
            return R.drawable.five;
        } else if (index == 6) {
            return R.drawable.six;
        } else if (index == 7) {
            return R.drawable.seven;
        } else if (index == 8) {
            return R.drawable.eight;
        } else if (index == 9) {
            return R.drawable.night;
        }
        return R.drawable.zero;
    }

    private void initData() {
        // context is taken once here and reused by every other method, including onDestroy and the
        // receiver's handling.
        context = getActivity();
        screenWidth = ScreenUtils.getWindowWidth(context);
        // The night flag, token and login state are read once here; LoginStateReceiver rereads the
        // last two.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        isLoggedIn = prefs.getBoolean("user_login_state", false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isCollect = bundle.getBoolean("isCollect");
            if (isCollect) {
                params.put("collect", 1);
            }
            if (isLoggedIn && !EmptyUtils.isEmptyString(token)) {
                params.put("token", token);
            }
        }
        presenter = new DataPresenter(this, context);
        loginReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Login_State");
        intentFilter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, intentFilter);
        // The token is added whenever it is non-empty, even when the login flag is off or no
        // arguments were given.
        if (!EmptyUtils.isEmptyString(token)) {
            params.put("token", token);
        }
        params.put("statistic", "total");
        // This order sets the layout order of the color row and the meaning of each position in
        // onColorClick.
        colorNames.add("blue");
        colorNames.add("green");
        colorNames.add("black");
        colorNames.add("white");
        colorNames.add("red");
        colorNames.add("colorless");
    }

    private void initViews() {
        // Tapping a card calls openCardDetail with the item and its adapter position.
        adapter = new MagicNewAdapter(cards, Glide.with(this), screenWidth, (data, postion) -> openCardDetail(data, postion));
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page when scrolling down near the end of the list
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    int lastPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Example: with 30 items, the next page is requested once the last visible
                    // position reaches 22. dy > 0 limits this to downward scrolls, and loadData
                    // drops the request while one is pending.
                    if (lastPosition >= recyclerView.getLayoutManager().getItemCount() - 8) {
                        if (dy > 0) {
                            loadData(false);
                        }
                    }
                }
            }
        });
        if (isNight) {
            searchEt.setBackgroundResource(R.drawable.bg_55_stroke_r3);
            searchEt.setTextColor(getResources().getColor(R.color.color_7a));
            searchEt.setHintTextColor(getResources().getColor(R.color.color_7a));
            searchTv.setBackgroundResource(R.drawable.selector_search_tv_n);
            searchTv.setTextColor(getResources().getColor(R.color.color_47));
            noHaveSelectTv.setBackgroundResource(R.drawable.bg_90_stroke_r90);
            haveSelectTv.setBackgroundResource(R.drawable.bg_90_stroke_r90);
            haveSelectTv.setTextColor(getResources().getColor(R.color.color_90));
            noHaveSelectTv.setTextColor(getResources().getColor(R.color.color_90));
        }
        // Must come after initData, which sets screenWidth and colorNames.
        buildSelectors();
        refreshLayout.setOnRefreshListener(() -> reloadData());
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only updates name_rule; the new text takes effect on the next load of any
                // kind, including a scroll-triggered page load.
                if (s != null && !EmptyUtils.isEmptyString(s.toString())) {
                    params.put("name_rule", s.toString());
                } else {
                    params.remove("name_rule");
                }
            }
        });
        ViewClicks.clicks(searchTv).subscribe(view -> onSearchClick(view));
        ViewClicks.clicks(haveSelectTv).subscribe(view -> onAllColorClick(view));
        ViewClicks.clicks(noHaveSelectTv).subscribe(view -> onColorOnlyClick(view));
        ViewClicks.clicks(null_view).subscribe(view -> onEmptyViewClick(view));
        ViewClicks.clicks(loginView).subscribe(view -> onLoginClick(view));
    }

    public void addFilters(Map<String, Object> paramMap) {
        // Merges outside filters into params without reloading, so the caller has to call loadData
        // afterwards to apply them. Ignored in collect mode while logged out.
        if (paramMap == null) {
            return;
        }
        try {
            if (isCollect && !isLoggedIn) {
                return;
            }
            params.putAll(paramMap);
            // The whole map is passed here, not only the merged entries.
            AppUtils.removeEmptyEntries(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmen_magic, null);
        ButterKnife.bind(this, rootView);
        initData();
        initViews();
        // In collect mode while logged out, the login prompt is shown and the loadData call below
        // returns at once.
        if (isCollect && !isLoggedIn) {
            loginView.setVisibility(View.VISIBLE);
            if (isNight) {
                loginView.setImageResource(R.drawable.login_night);
            } else {
                loginView.setImageResource(R.drawable.login_day);
            }
        }
        loadData(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created and the receiver registered in initData.
        if (presenter != null) {
            presenter.detachView();
        }
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void showData(Object object) {
        // Replies of any other type are ignored.
        if (object instanceof MagicCardListJson) {
            MagicCardListJson json = (MagicCardListJson) object;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            isLoading = false;
            // A non-empty page 0 replaces the list and records the total, and later pages append.
            // page advances only on a non-empty reply, so an empty later page is requested again
            // on the next qualifying scroll.
            if (!EmptyUtils.isEmptyList(json.getList())) {
                if (page == 0) {
                    totalSize = json.getTotal();
                    rv.setVisibility(View.VISIBLE);
                    null_view.setVisibility(View.GONE);
                    cards.clear();
                }
                cards.addAll(json.getList());
                adapter.notifyDataSetChanged();
                page += 1;
                updateCardIds();
            } else {
                // An empty first page swaps the grid for the placeholder, which retries when
                // tapped.
                if (page == 0) {
                    null_view.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showResult(Object object) {
        // Stops the spinner and frees the request slot without touching the list.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        isLoading = false;
    }

    public void loadData(boolean isRefresh) {
        // Collect mode never loads while logged out; LoginStateReceiver triggers the first load
        // after a login.
        if (isCollect && !isLoggedIn) {
            return;
        }
        // Allows one request at a time, except that a refresh is always sent. showData or
        // showResult clears the flag.
        if (!isLoading || isRefresh) {
            isLoading = true;
            if (isRefresh) {
                // A refresh restarts at page 0, which makes showData clear the list when the reply
                // arrives.
                page = 0;
            }
            // The spinner appears only for first-page loads, not for appended pages.
            if (page == 0) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
            // The page number travels inside the shared map, so openCardDetail's copy of params
            // also carries the last requested page.
            params.put("page", page);
            if (presenter != null) {
                presenter.saveRecord("magic", params);
            }
        }
    }

    /**
     * Handles the login and registration broadcasts registered in initData by rereading the token
     * and login state from prefs.
     */
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                token = prefs.getString("Token", "");
                isLoggedIn = prefs.getBoolean("user_login_state", false);
                // In collect mode a fresh login hides the prompt and loads the collection. Outside
                // collect mode the token is only stored for the next load, and a logout removes
                // it.
                if (isLoggedIn && !EmptyUtils.isEmptyString(token) && isCollect) {
                    loginView.setVisibility(View.GONE);
                    params.put("collect", 1);
                    params.put("token", token);
                    loadData(true);
                } else if (isLoggedIn && !EmptyUtils.isEmptyString(token)) {
                    params.put("token", token);
                } else {
                    params.remove("token");
                }
            }
        }
    }
}
