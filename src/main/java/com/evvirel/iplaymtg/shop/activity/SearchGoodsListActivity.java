/*
 * Runs a shop-goods search page with a search bar, a two-column grid of hot and history words, and
 * a result list. onCreate reads preferences (night mode, and saved history split on "#"), builds
 * the views and creates a UserPresenter. That presenter reports back through showData and
 * showError, where a SearchListJsonBean fills the result list and a HotWordJsonBean adds hot
 * words. Typed searches, the search icon and tapped words all end in saveAndSearch, which moves
 * the keyword to the front of historyKeywords and calls presenter.filterShopItems. Two history
 * lists are kept: searchHistory feeds the adapter, and historyKeywords is what onDestroy writes
 * back.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.bean.HotWordBean;
import com.evvirel.iplaymtg.news.bean.HotWordJsonBean;
import com.evvirel.iplaymtg.shop.adapter.HotAndHistoryAdapter;
import com.evvirel.iplaymtg.shop.adapter.ShopModuleItemAdapter;
import com.evvirel.iplaymtg.shop.bean.SearchListJsonBean;
import com.evvirel.iplaymtg.shop.bean.ShopListBean;
import com.evvirel.iplaymtg.view.YDialog;

import app.constants.AppConstants;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.KeyboardUtils;
import app.util3.LoadingDialogs;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索商品列表界面
 */
public class SearchGoodsListActivity extends BaseActivity implements View.OnClickListener, DataErrorView {
    /**
     * Message code that makes handler remove the hotWords entry at the index stored under "key" in
     * the message's Bundle. The handler is given to HotAndHistoryAdapter in initViews.
     */
    public static final int MESSAGE_REMOVE_HISTORY_ITEM = 0x7B;
    private RecyclerView historyRecyclerView;
    private RecyclerView resultRecyclerView;
    private HotAndHistoryAdapter historyAdapter;
    private ShopModuleItemAdapter resultAdapter;
    private List<HotWordBean> hotWords;
    public ImageView clearButton;
    public LinearLayout resultContainer;
    private RelativeLayout historyLayout;
    public LinearLayout searchBarLayout;
    private TextView historyTitle;
    private View divider1;
    public TextView cancelButton;
    private View divider2;
    public RelativeLayout resultLayout;
    private TextView deleteButton;
    public EditText searchEditText;
    private ImageView searchButton;
    private UserPresenter presenter;
    private Context context;
    private String keyword;
    /**
     * While false, the next editor action is ignored and the flag is reset to true, so exactly one
     * callback is skipped.
     */
    private boolean editorActionEnabled = true;
    private LinearLayout deleteItemLayout;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Result rows for the current search, cleared and refilled on each successful
     * SearchListJsonBean and handed to resultAdapter.
     */
    private List<ShopListBean> shopGoods = new ArrayList<>();
    /**
     * Persisted history, newest first. onDestroy joins it with "#" into the "ShopHistory"
     * preference, so it must hold the words that are to survive a restart.
     */
    private ArrayList<String> historyKeywords = new ArrayList<>();
    private Dialog loadingDialog;
    private String errorMessage;
    private SearchListJsonBean searchResult;
    private HotWordJsonBean hotWordResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sreach_goods_layout);
        // initData must run first: initViews reads context, preferences, presenter, isNight and
        // hotWords, which initData sets.
        initData();
        initViews();
        // Needs historyAdapter, which initViews creates.
        refreshHistory();
        presenter.setShopState(6, 0);
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    /**
     * Handles three message codes: 0 shows errorMessage as a toast, 1 shows either the result
     * layout or the history layout depending on whether shopGoods has items, and
     * MESSAGE_REMOVE_HISTORY_ITEM drops a hot word. Cases 0 and 1 both close the loading dialog
     * first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A lose_efficacy message is shown to the user as network_error_2 instead.
                    if (getString(R.string.lose_efficacy).equals(errorMessage)) {
                        errorMessage = getString(R.string.network_error_2);
                    }
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    ToastUtils.showToastWithAppContext(errorMessage);
                    break;
                case 1:
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    if (shopGoods != null && shopGoods.size() != 0) {
                        historyLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);

                    } else {
                        ToastUtils.showToastWithAppContext(getString(R.string.search_nothing));
                        historyLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                    }
                    break;
                case MESSAGE_REMOVE_HISTORY_ITEM:
                    Bundle data = msg.getData();
                    int position = data.getInt("key");
                    // The index refers to hotWords, whose entry 0 is the blank HotWordBean added
                    // in loadHistory.
                    hotWords.remove(position);
                    refreshHistory();
                    break;

            }
        }
    };

    /**
     * 开始搜索
     *
     * @param adapter
     * @param keyword
     * @param signal
     */
    public static void startSearch(SearchGoodsListActivity adapter, String keyword, int signal) {
        // Gives the anonymous listeners in initViews a way to reach the private saveAndSearch. Hot
        // words pass signal 0, while history words and typed keywords pass 1.
        adapter.saveAndSearch(keyword, signal);
    }

    /**
     * 关闭
     */
    private void closePage() {
        finish();
    }

    private List<String> searchHistory = new ArrayList<>();

    /**
     * Static accessors that let the listener classes in initViews read and replace this activity's
     * private fields.
     */
    public static Context getContext(SearchGoodsListActivity adapter) {
        return adapter.context;
    }

    public static List getSearchHistory(SearchGoodsListActivity adapter) {
        return adapter.searchHistory;
    }

    /**
     * Replaces the list reference rather than clearing it, so onDestroy then saves only what is
     * added afterwards.
     */
    public static ArrayList setHistoryKeywords(SearchGoodsListActivity adapter, ArrayList historyKeywords) {
        adapter.historyKeywords = historyKeywords;
        return historyKeywords;
    }

    public static HotAndHistoryAdapter getHistoryAdapter(SearchGoodsListActivity adapter) {
        return adapter.historyAdapter;
    }

    /**
     * 保存关键词并且搜索后更新界面
     *
     * @param keyword
     * @param signal
     */
    private void saveAndSearch(String keyword, int signal) {
        // The contains check is case-sensitive but the removal ignores case. With history
        // ["Dragon","dragon"], searching "dragon" removes both and leaves ["dragon"]. Searching
        // "DRAGON" finds no exact match, removes nothing and gives ["DRAGON","Dragon","dragon"].
        if (historyKeywords.contains(keyword)) {
            Iterator<String> iterator = historyKeywords.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (keyword.equalsIgnoreCase(next)) {
                    iterator.remove();
                }
            }
        }
        historyKeywords.add(0, keyword);
        // The result comes back asynchronously through showData or showError, not as a return
        // value.
        presenter.filterShopItems(keyword, "android", -1);
    }

    private SharedPreferences preferences;

    private void loadHistory() {
        // Saved as each word followed by "#". split drops the trailing empty string, so "b#a#"
        // yields ["b","a"], and an empty value skips loading altogether.
        String data = preferences.getString("ShopHistory", "");
        Log.e("data", "==" + data);
        if (!TextUtils.isEmpty(data)) {
            String[] split = data.split("#");
            // Both history lists start with the same words but are separate lists that change
            // independently afterwards.
            Collections.addAll(searchHistory, split);
            historyKeywords.addAll(searchHistory);
        }
        // hotWords always starts with one blank HotWordBean, and fetched keywords are appended
        // after it in showData.
        hotWords = new ArrayList<>();
        HotWordBean hotWordBean = new HotWordBean();
        hotWords.add(hotWordBean);
    }


    private void initViews() {
        resultRecyclerView = findViewById(R.id.sreach_result_by_word_lv);
        // Created here, before any listener that calls show() on it. It is closed in showData,
        // showError or handler.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.querying_wait));
        historyLayout = findViewById(R.id.history_word_rl);
        historyRecyclerView = findViewById(R.id.history_word_lv);
        deleteButton = findViewById(R.id.delete_btn);
        deleteItemLayout = findViewById(R.id.delete_item_ll);
        deleteButton.setText(R.string.tag_search_delete_info);
        historyAdapter = new HotAndHistoryAdapter(handler, context, isNight);
        gridLayoutManager = new GridLayoutManager(context, 2);
        historyRecyclerView.setLayoutManager(gridLayoutManager);
        // The grid has two columns. Adapter position 0 spans both, and every other position takes
        // one.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        historyRecyclerView.setAdapter(historyAdapter);
        searchButton = findViewById(R.id.search_iv);
        searchButton.setOnClickListener(this);
        divider1 = findViewById(R.id.dv1);
        divider2 = findViewById(R.id.dv2);
        historyAdapter.setOnWordActionListener(new HotAndHistoryAdapter.OnWordActionListener() {

            public YDialog dialog;

            @Override
            public void onHotWordSelected(String hotWord) {
                loadingDialog.show();
                startSearch(SearchGoodsListActivity.this, hotWord, 0);
            }

            @Override
            public void onHistoryWordSelected(String historyWord) {
                loadingDialog.show();
                startSearch(SearchGoodsListActivity.this, historyWord, 1);
            }

            @Override
            public void onClearHistory() {
                // The confirm dialog is built once and reused, and its listener is set again on
                // each show.
                if (dialog == null) {
                    dialog = new YDialog(SearchGoodsListActivity.getContext(SearchGoodsListActivity.this), getString(R.string.besure_clear_history),
                            "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 1);
                }
                dialog.show();
                dialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onFirstButtonClick() {
                        // Clears searchHistory in place, which is the list the adapter holds, and
                        // swaps historyKeywords for an empty list, so onDestroy then stores an
                        // empty string.
                        dialog.dismiss();
                        getSearchHistory(SearchGoodsListActivity.this).clear();
                        setHistoryKeywords(SearchGoodsListActivity.this, new ArrayList<String>());
                        getHistoryAdapter(SearchGoodsListActivity.this).setHistoryWords(getSearchHistory(SearchGoodsListActivity.this));
                    }

                    @Override
                    public void onSecondButtonClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });

            }
        });
        historyAdapter.setHotWords(hotWords);
        historyTitle = findViewById(R.id.his_rb);
        deleteButton.setOnClickListener(this);
        searchBarLayout = findViewById(R.id.search_bar_ll);
        clearButton = findViewById(R.id.input_clear_bt);
        clearButton.setOnClickListener(this);
        searchEditText = findViewById(R.id.user_sreach_et);
        resultLayout = findViewById(R.id.input_result_rl);
        cancelButton = findViewById(R.id.art_search_cancel);
        cancelButton.setOnClickListener(this);
        searchEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // The result adapter shares this activity's presenter and preferences.
        resultAdapter = new ShopModuleItemAdapter(context, presenter, preferences, isNight, Glide.with(this));
        linearLayoutManager = new LinearLayoutManager(context);
        resultRecyclerView.setLayoutManager(linearLayoutManager);
        resultRecyclerView.setAdapter(resultAdapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        // Night mode only recolors views. Day colors come from the layout.
        if (isNight) {
            findViewById(R.id.layout_content).setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            historyTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deleteButton.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cancelButton.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            searchEditText.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            searchEditText.setHintTextColor(context.getResources().getColor(R.color.color_787878));
            divider1.setBackgroundColor(AppConstants.ColorGray120);
            divider2.setBackgroundColor(AppConstants.ColorGray120);
            searchBarLayout.setBackgroundResource(R.drawable.solid_323232_30);
            searchButton.setImageResource(R.drawable.seed_search_n);
        }
    }


    /**
     * Returns true, consuming the event, only when a search was started.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEARCH or an ENTER key-down event starts a search, so a second callback
        // for the same key press, such as the ENTER key-up event, does not search twice.
        if (editorActionEnabled) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                KeyboardUtils.hideKeyboard(context, searchEditText);
                search();
                return true;
            }
        } else {
            editorActionEnabled = true;
        }
        return false;
    }

    /**
     * A null or empty result list leaves shopGoods as it is.
     */
    private void appendGoods(SearchListJsonBean result, List<ShopListBean> shopGoods) {

        if (result.getList() != null && result.getList().size() > 0) {
            shopGoods.addAll(result.getList());
        }
    }

    private boolean isNight;
    private int credits;
    private int counter;


    private String token;

    /**
     * Preferences must be opened before loadHistory reads "ShopHistory". The presenter gets this
     * activity as its DataErrorView, so its replies arrive in showData and showError.
     */
    private void initData() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        credits = preferences.getInt("credits", 0);
        token = preferences.getString("Token", "");
        loadHistory();
        presenter = new UserPresenter(this, context);
    }

    public static String getErrorMessage(SearchGoodsListActivity adapter) {
        return adapter.errorMessage;
    }

    public static String setErrorMessage(SearchGoodsListActivity adapter, String errorMessage) {
        adapter.errorMessage = errorMessage;
        return errorMessage;
    }

    public static Dialog getLoadingDialog(SearchGoodsListActivity adapter) {
        return adapter.loadingDialog;
    }

    public static List getShopGoods(SearchGoodsListActivity adapter) {
        return adapter.shopGoods;
    }

    public static RelativeLayout getHistoryLayout(SearchGoodsListActivity adapter) {
        return adapter.historyLayout;
    }

    public static List getHotWords(SearchGoodsListActivity adapter) {
        return adapter.hotWords;
    }

    /**
     * 获取EditText中用户输入的关键字，更新历史记录
     */
    public void search() {
        // Input is trimmed, so whitespace alone counts as empty and shows the input_empty toast
        // without searching.
        keyword = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToastWithAppContext(getString(R.string.input_empty));
            return;
        }
        // searchHistory skips exact duplicates and adds new words at the front, while
        // historyKeywords does its own reordering in saveAndSearch. Searching "Elf" twice leaves
        // one "Elf" in each list.
        if (!searchHistory.contains(keyword)) {
            searchHistory.add(0, keyword);
        }
        refreshHistory();
        // Shown before the request. The reply paths close it.
        loadingDialog.show();
        saveAndSearch(keyword, 1);
    }

    /**
     * 更新搜索历史，adapter中数据更新
     */
    public void refreshHistory() {
        // Passes the same list object each time, so later in-place changes to searchHistory reach
        // the adapter once it is notified.
        historyAdapter.setHistoryWords(searchHistory);
        historyAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv:
                search();
                break;
            case R.id.input_clear_bt:
                // Emptying the field also switches back from results to the history view.
                searchEditText.setText("");
                historyLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                break;
            case R.id.art_search_cancel:
                closePage();
                break;
            default:
                break;
        }
    }

    @Override
    public void showData(Object data) {
        // Dispatches on the reply type. Search replies close the loading dialog; hot-word replies
        // leave it alone.
        if (data instanceof SearchListJsonBean) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            searchResult = (SearchListJsonBean) data;
            if (searchResult.isSuccess()) {
                // Each successful search replaces the previous rows rather than adding to them.
                shopGoods.clear();
                appendGoods(searchResult, shopGoods);
                if (shopGoods != null && shopGoods.size() != 0) {
                    historyLayout.setVisibility(View.GONE);
                    historyTitle.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    // The count comes from the reply list, which equals shopGoods.size() because
                    // shopGoods was just cleared and refilled from it.
                    deleteButton.setText("共" + searchResult.getList().size() + "件商品");
                    resultLayout.setVisibility(View.VISIBLE);
                    resultAdapter.setItems(shopGoods);
                } else {
                    ToastUtils.showToastMessage(context, getString(R.string.search_nothing));
                    historyLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    historyTitle.setVisibility(View.VISIBLE);
                }
            } else {
                // On a failed search reply only the server's message is shown, and both layouts
                // keep their current visibility.
                ToastUtils.showToastMessage(context, searchResult.getMsg());
            }
        } else if (data instanceof HotWordJsonBean) {
            hotWordResult = (HotWordJsonBean) data;
            if (hotWordResult.isSuccess()) {
                if (hotWordResult.getKeywords() != null && hotWordResult.getKeywords().size() > 0) {
                    // Keywords are appended after the blank entry, so a second successful reply
                    // adds its words again.
                    hotWords.addAll(hotWordResult.getKeywords());
                    historyAdapter.setHotWords(hotWords);
                }
            }
        }
    }

    @Override
    public void showError(String message) {
        // Any presenter error closes the loading dialog before the message toast.
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        ToastUtils.showToastMessage(context, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes each word followed by "#", so ["b","a"] becomes "b#a#". An empty list writes "",
        // which loadHistory treats as no history.
        StringBuilder stringBuilder = new StringBuilder();
        for (String word : historyKeywords) {
            stringBuilder.append(word).append("#");
        }
        preferences.edit().putString("ShopHistory", stringBuilder.toString()).apply();
    }
}
