/*
 * Lists a player's draft history for one game in a single-column list, loading pages through a
 * DataPresenter with the stored login token. onCreate reads the game, set name, night flag and
 * token, sets up the list, then requests page 0. Scrolling to the end requests the next page, and
 * deleting an item sends a delete request carrying its position. The loading flag keeps one page
 * request in flight, and pageIndex advances after each showData.
 */
package com.evvirel.iplaymtg.cardtools.common;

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

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckDraftListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.constants.AppConstants;
import app.ladder.callback.DeleteListener;
import app.presenter.DataPresenter;
import app.view.DataView;

public class DraftDeckListActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.deck_title)
    public TextView deckTitle;
    @Bind(R.id.deck_dv1)
    public View deckDv1;

    /**
     * Pull-to-refresh is switched off in initViews; reloading from page 0 is done by tapping the
     * empty-state image instead.
     */
    @Bind(2131297849)
    public SmartRefreshLayout swipeRefreshLayout;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    private Context context;
    private SharedPreferences prefs;
    private DataPresenter presenter;
    private DeckDraftListAdapter adapter;
    private String gameStr;
    private String setName;
    private String token;

    private boolean night;
    /**
     * Set while a page request is outstanding; loadData returns early while it is true.
     */
    private boolean loading;
    /**
     * Next page to request. It is incremented after every showData call, whatever the message
     * type.
     */
    private int pageIndex = 0;


    private void initViews() {
        pageTitleTv.setText(R.string.sgs_draft_history);
        nullView.setImageResource(R.drawable.nav_no_draft);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout.setEnableRefresh(false);
        // Each row gets the game, the night flag and AppConstants.DefaultColumnCount.
        adapter = new DeckDraftListAdapter(context, gameStr, night, AppConstants.DefaultColumnCount);
        adapter.setListener(new DeleteListener() {
            @Override
            public void delete(int level, int position) {
                // The adapter's position is sent as the delete argument together with the token.
                // This does not touch loading or pageIndex.
                presenter.sendEpsilonTwoEvent(getGameStr(DraftDeckListActivity.this), token, position);
            }
        });
        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        listSrlv.setAdapter(adapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) turns false
                // at the end of the list, so the next page is requested at the bottom. Repeated
                // scroll events are absorbed by the loading check.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadNextPage(DraftDeckListActivity.this);
                }
            }
        });
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty image restarts from page 0.
                pageIndex = 0;
                loadNextPage(DraftDeckListActivity.this);
            }
        });
        applyNightTheme();
    }

    private void applyNightTheme() {
        if (night) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    private void initData() {
        presenter = new DataPresenter(this, this);
        context = this;
        prefs = this.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        Bundle bundle = this.getIntent().getExtras();
        gameStr = bundle.getString("gameStr", "magic");
        // setName is read with an empty default.
        setName = bundle.getString("setName", "");
        night = prefs.getBoolean("isNight", false);
        // Without a stored token, requests are sent with an empty string.
        token = prefs.getString("Token", "");
    }

    public static String getGameStr(DraftDeckListActivity activity) {
        return activity.gameStr;
    }

    public static String getToken(DraftDeckListActivity activity) {
        return activity.token;
    }

    public static DataPresenter getPresenter(DraftDeckListActivity activity) {
        return activity.presenter;
    }

    public static int setPage(DraftDeckListActivity activity, int page) {
        activity.pageIndex = page;
        return page;
    }

    public static void loadNextPage(DraftDeckListActivity activity) {
        activity.loadData();
    }

    private void loadData() {
        // Only the loading flag gates requests, and no end-of-data flag is kept here, so each
        // arrival at the bottom sends another request.
        if (loading) {
            return;
        }
        loading = true;
        presenter.sendYieldEvent(gameStr, token, pageIndex);
    }

    @Override
    public void showResult(Object msg) {
        loading = false;
        // The empty image appears only if the first page left the list empty.
        if (pageIndex == 0 && adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData runs before initViews and loadData because both read context, gameStr, token
        // and the presenter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_list_layout);
        ButterKnife.bind(this);
        initData();
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showData(Object msg) {
        if (msg instanceof DeckListJson) {
            // getDate().getDecks() holds this page's decks. updateDecks gets the page number
            // before it is incremented, so the first batch is passed page 0.
            adapter.updateDecks(((DeckListJson) msg).getDate().getDecks(), pageIndex);
        }
        // Visibility follows the adapter's total item count, so an empty later page keeps earlier
        // rows showing.
        if (adapter.getItemCount() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
        }
        loading = false;
        // pageIndex advances for any reply handled here, including one that is not a DeckListJson.
        pageIndex ++;
    }
}
