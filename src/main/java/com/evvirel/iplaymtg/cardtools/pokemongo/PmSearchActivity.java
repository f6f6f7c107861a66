/*
 * Searches the local PmDatabaseManager data by the word in a text box and lists the matches. From
 * a match it opens PMElfDetailActivity. A search starts from the keyboard's search or enter
 * action, or from the search icon. toSearch trims the input, searchByWord replaces searchResults,
 * and updateDexList rebuilds dexList from those results in the same order. The detail screen gets
 * the tapped position plus the whole dex list.
 */
package com.evvirel.iplaymtg.cardtools.pokemongo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.GeniusBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.card.adapter.GeniusHistoryAdapter;
import app.database.PmDatabaseManager;
import app.util3.KeyboardUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PmSearchActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.search_iv)
    public ImageView searchIv;
    @Bind(R.id.user_sreach_et)
    public EditText userSearchEt;
    @Bind(R.id.page)
    public LinearLayout page;
    @Bind(R.id.art_search_cancel)
    public TextView artSearchCancel;
    @Bind(R.id.history_word_lv)
    public ListView historyWordLv;
    @Bind(R.id.delete_btn)
    public TextView deleteBtn;
    @Bind(R.id.delete_item_ll)
    public LinearLayout deleteItemLl;
    @Bind(R.id.history_word_rl)
    public RelativeLayout historyWordRl;
    @Bind(R.id.sreach_result_by_word_lv)
    public ListView sreachResultByWordLv;
    @Bind(R.id.input_result_rl)
    public RelativeLayout inputResultRl;
    @Bind(R.id.cancel_search_btn)
    public ImageView cancelSearchBtn;
    private String searchWord;
    private PmDatabaseManager dataSource;
    private GeniusHistoryAdapter resultAdapter;
    /**
     * Set to false after a keyboard-started search. The next editor action only sets it back to
     * true and is not handled, so that action does not start a second search.
     */
    private boolean searchEnabled = true;

    private Context context;
    /**
     * Replaced with a new list by each search rather than filled in place. The adapter is handed
     * the new list each time.
     */
    private List<GeniusBean> searchResults = new ArrayList<>();
    /**
     * Always in the same order as searchResults, so a list position also indexes this list.
     */
    private ArrayList<String> dexList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        ButterKnife.bind(this);
        initData();
        setupView();
    }

    public void initData() {
        context = this;
        preferences = getSharedPreferences("pm", Context.MODE_PRIVATE);
        dataSource = PmDatabaseManager.getInstance(context);
        // Opened here so that searchGenius works when a search runs.
        dataSource.open();
    }

    public void setupView() {
        searchIv = (ImageView) findViewById(R.id.search_iv);
        searchIv.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        cancelSearchBtn.setOnClickListener(this);
        artSearchCancel.setOnClickListener(this);
        userSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (searchEnabled) {
                    // A null event is checked first, because a soft keyboard action can arrive
                    // without a KeyEvent.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        KeyboardUtils.hideKeyboard(context, userSearchEt);
                        toSearch();
                        searchEnabled = false;
                        // Returning true marks the action as handled. The ignored call below
                        // returns false so the default handling goes ahead.
                        return true;
                    }
                } else {
                    searchEnabled = true;
                }

                return false;
            }
        });
        userSearchEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box has text, and hidden again once it
                // is empty.
                if (s.length() > 0) {
                    cancelSearchBtn.setVisibility(View.VISIBLE);
                } else {
                    cancelSearchBtn.setVisibility(View.GONE);
                }
            }
        });

        sreachResultByWordLv.setFooterDividersEnabled(false);
        sreachResultByWordLv.setHeaderDividersEnabled(false);
        resultAdapter = new GeniusHistoryAdapter(context, false);
        resultAdapter.setItems(searchResults);
        sreachResultByWordLv.setAdapter(resultAdapter);
        sreachResultByWordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, PMElfDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                // Reads dexList when the item is clicked, so it always matches the list on screen.
                // The detail screen starts at index within this list.
                bundle.putStringArrayList("dexs", dexList);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.art_search_cancel:
                close();
                break;
            case R.id.cancel_search_btn:
                // Clearing the text also hides this button, through afterTextChanged.
                userSearchEt.setText("");
                break;
            case R.id.search_iv:
                toSearch();
                break;
        }
    }

    private void toSearch() {
        // Trimming means input made only of spaces counts as empty and shows the input_empty toast
        // instead of searching.
        searchWord = userSearchEt.getText().toString().trim();
        if (TextUtils.isEmpty(searchWord)) {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.input_empty));
        } else {
            searchByWord(searchWord);
        }
    }

    private void searchByWord(String word) {
        searchResults = dataSource.searchGenius(word);
        if (searchResults == null || searchResults.size() == 0) {
            // After the toast, the empty result still replaces the list, so the earlier matches
            // disappear.
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.search_nothing));
        }
        // Must run before setItems so that clicks on the new rows find dex values in the same
        // positions.
        updateDexList();
        resultAdapter.setItems(searchResults);
    }

    private void updateDexList() {
        // Builds a new list instead of clearing the old one.
        dexList = new ArrayList<>();
        for (GeniusBean bean : searchResults) {
            dexList.add(bean.getDex());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void close() {
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
