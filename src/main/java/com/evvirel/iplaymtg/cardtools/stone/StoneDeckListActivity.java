/*
 * Shows a list of deck search results and pages through them as the user scrolls. The caller's
 * extras choose the game, defaulting to "magic", and supply parallel keys and values lists that
 * become the query map. requestPage adds the page number and hands the map to the presenter,
 * guarded by a loading flag. The presenter answers through showData, which passes decks and the
 * page index to the adapter, detects the last page, toggles the empty image and advances the
 * counter. It may instead answer through showResult, which clears the flag and can show the empty
 * image.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.presenter.DataPresenter;
import app.view.DataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoneDeckListActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;

    @Bind(R.id.page_cancel_imgv)
    public ImageView pageCancelIv;

    @Bind(R.id.dv)
    public View dv;

    @Bind(R.id.deck_title)
    public TextView deckTitle;

    @Bind(R.id.deck_dv1)
    public View deckDv1;

    @Bind(R.id.deck_list_srl)
    public RecyclerView listSrlv;

    @Bind(R.id.swipe_refresh_layout)
    public SmartRefreshLayout swipeRefreshLayout;

    @Bind(R.id.null_view)
    public ImageView nullView;

    @Bind(R.id.page)
    public RelativeLayout page;

    private DataPresenter presenter;

    private Context context;

    private DeckListAdapter adapter;

    private SharedPreferences prefs;

    private String gameType;

    private boolean nightMode;

    /**
     * Query sent with every request: the key/value extras plus a "page" entry that is overwritten
     * on each call.
     */
    private Map<String, Object> params;

    /**
     * Zero-based index of the next page to request; showData increments it after each response.
     */
    private int currentPage = 0;
    /**
     * Set once a page returns fewer than 30 decks, which stops the scroll listener from requesting
     * more.
     */
    private boolean lastPage = false;

    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_list_layout);
        ButterKnife.bind(this);

        initData();
        initViews();
        requestPage();
    }

    /**
     * True while a request is outstanding; requestPage sends nothing while it is set, and showData
     * or showResult clears it.
     */
    private boolean loading;

    private void initData() {
        presenter = new DataPresenter(this, this);

        // 获取数据
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        Bundle bundle = getIntent().getExtras();
        // Falls back to "magic" when the caller omits gameStr.
        gameType = bundle.getString("gameStr", "magic");
        keys = bundle.getStringArrayList("keys");
        values = bundle.getStringArrayList("values");
        nightMode = prefs.getBoolean("isNight", false);

        params = new HashMap<String, Object>();
        // Pairs are matched by index, so values needs at least as many entries as keys and extra
        // values are ignored; if either list is absent, only the page entry is ever sent.
        if (keys != null && values != null) {
            for (int i = 0; i < keys.size(); i++) {
                params.put(keys.get(i), values.get(i));
            }
        }
    }

    private void requestPage() {
        if (!loading) {
            loading = true;
            // The page number is stored as an Integer, unlike the String filter values.
            params.put("page", currentPage);
            presenter.sendOrderEvent(gameType, params);
        }
    }

    private void initViews() {
        pageTitleTv.setText(R.string.search_result);
        nullView.setImageResource(R.drawable.nav_no_search_icon);

        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-to-refresh is disabled; the scroll listener below drives paging instead.
        swipeRefreshLayout.setEnableRefresh(false);

        adapter = new DeckListAdapter(context, gameType, nightMode, Glide.with(this));
        adapter.setShowSetName(true);
        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        listSrlv.setAdapter(adapter);

        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because the layout manager set above is a LinearLayoutManager.
                int lastItemPosition = ((LinearLayoutManager) listSrlv.getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = listSrlv.getLayoutManager().getItemCount();

                if (!lastPage) {
                    // With 30 items loaded, itemCount - 4 is 26, so a downward scroll that shows
                    // position 26 or later asks for the next page; dy > 0 ignores upward scrolls,
                    // and requestPage drops repeats while loading.
                    if (lastItemPosition >= itemCount - 4 && dy > 0) {
                        // 向下滑动到接近列表末尾时加载下一页
                        requestPage();
                    }
                }
            }
        });

        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty image retries from the first page and clears the end-of-list
                // flag.
                currentPage = 0;
                lastPage = false;
                requestPage();
            }
        });

        // Runs once, after every bound view it restyles has been set up.
        applyNightMode();

    }

    private void applyNightMode() {
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));

            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    @Override
    public void showResult(Object result) {
        loading = false;
        // Only an empty first page shows the empty image here; currentPage is not advanced, so a
        // retry requests the same page.
        if (currentPage == 0 && adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showData(Object data) {
        if (data instanceof DeckListJson) {
            DeckListJson deckListJson = (DeckListJson) data;

            // 30 acts as the full page size: a shorter page, including an empty one, marks the end
            // of the results.
            if (deckListJson.getDate().getDecks().size() < 30) {
                lastPage = true;
            }
            // currentPage is passed before the increment below, so the adapter receives 0 for the
            // first page.
            adapter.refreshDecks(deckListJson.getDate().getDecks(), currentPage);
        }
        // Runs for every payload type, so the empty image always follows the adapter's current
        // count.
        if (adapter.getItemCount() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
        }
        loading = false;
        // Advanced even when the payload was not a DeckListJson, so the next request moves on by
        // one page regardless.
        currentPage++;
    }
}
