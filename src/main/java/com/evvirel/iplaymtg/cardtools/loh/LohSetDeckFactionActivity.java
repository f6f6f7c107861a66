/*
 * Screen for starting a new deck: it shows a three-column grid of factions and, once the user taps
 * one, saves an empty local deck for that faction and moves on to card selection. onCreate binds
 * the views, reads the user id, user name and night flag from shared preferences, opens the deck
 * database, and sends the faction request. The list is shown when a LohFactionListJson reaches
 * showData. The chosen faction code is kept in a field that createDeck reads when it builds the
 * deck.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.LohFactionListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.LohFactionListJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.util3.EventBus;
import app.util3.ToastUtils;
import app.view.DataView;

import java.util.ArrayList;

public class LohSetDeckFactionActivity extends BaseActivity implements DataView{

    /**
     * Filled in showData; its tap callback starts deck creation.
     */
    private LohFactionListAdapter adapter;

    /**
     * Faction code from the most recent tap; createDeck copies it into the new deck.
     */
    private String faction;
    private Context context;
    private SharedPreferences prefs;
    private DataPresenter presenter;
    private DeckDatabase deckManager;
    private boolean nightMode;
    private int userId;

    @Bind(R.id.page_title_tv) public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv) public ImageView pageCancelIv;
    @Bind(R.id.divider) public View dv;
    @Bind(R.id.deckList) public RecyclerView deckList;
    @Bind(R.id.page) public LinearLayout page;

    /**
     * The database is opened here, before any tap can reach createDeck and saveDeck. Missing
     * preference keys fall back to user id 0 and day mode.
     */
    private void initData() {
        context = this;
        presenter = new DataPresenter(this, this);
        deckManager = DeckDatabase.getInstance(context);
        deckManager.openDatabase();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userId = prefs.getInt("userId", 0);
        nightMode = prefs.getBoolean("isNight", false);
    }

    private void initViews() {
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pageTitleTv.setText(R.string.choose_an_occupation);
        adapter = new LohFactionListAdapter(context);
        deckList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        deckList.setAdapter(adapter);
        // A single tap both records the faction and creates the deck, with no confirmation step.
        adapter.setListener(new LohFactionListAdapter.FactionClickListener() {
            @Override
            public void onFactionSelected(String code) {
                faction = code;
                createDeck();
            }
        });
    }

    /**
     * Builds a deck with zero main and sub counts and empty text fields, stores it with an empty
     * card list, posts a refresh event for the deck list, and opens card selection on the new
     * deck. finish() takes this picker off the back stack.
     */
    private void createDeck() {
        LohDeckBean deckBean = new LohDeckBean();
        deckBean.setMainCount(0);
        deckBean.setSubCount(0);
        // The local id is fetched before saving and is also passed on as the deckId extra, so both
        // refer to the same deck.
        deckBean.setId(deckManager.getNextLocalDeckId());
        deckBean.setName(getString(R.string.my_decks));
        deckBean.setPlayer(prefs.getString("userName", ""));
        deckBean.setFaction(faction);
        deckBean.setFormat("");
        deckBean.setRemark("");
        deckBean.setClazzCount("");
        deckBean.setSkill("");
        // Timestamps are in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
        deckBean.setCreated(System.currentTimeMillis() / 1000);
        deckBean.setUpdated(System.currentTimeMillis() / 1000);
        deckBean.setUpdateStatus(0);
        deckManager.saveDeck(deckBean, "herolegend", userId, new ArrayList<>());
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(event);

        Intent intent = new Intent(LohSetDeckFactionActivity.this, LohDeckSelectCardActivity.class);
        intent.putExtra("deckId", deckBean.getId());
        intent.putExtra("isCreateDeck", true);
        startActivity(intent);
        finish();
    }

    /**
     * Only sends the request; the adapter is filled in showData.
     */
    private void loadFactions() {
        presenter.sendRhoEvent("herolegend");
    }

    /**
     * Changes colours only when the night flag is set, so day mode keeps the layout's defaults. It
     * runs in onStart, after the views are bound.
     */
    private void applyNightMode() {
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.tools_night_bg));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    /**
     * Shows whatever object arrives as a toast, using its string form.
     */
    @Override
    public void showResult(Object data) {
        ToastUtils.showToastWithAppContext(data+"");
    }

    /**
     * ButterKnife.bind must come before initViews, which uses the bound fields. initData must come
     * before initViews and loadFactions, which use context and presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_stone_faction_list);
        ButterKnife.bind(this);
        initData();
        initViews();
        loadFactions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound views once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyNightMode();
    }

    @Override
    public void showData(Object data) {
        // Other data types are ignored.
        if (data instanceof LohFactionListJson) {
            adapter.setFactions(((LohFactionListJson)data).getFactions());
        }
    }
}
