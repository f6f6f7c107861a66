/*
 * Lists the leaders of one Gwent faction. On submit it stores a local deck that holds only the
 * chosen leader and opens GwentSelectCardForDeckActivity on it. The faction comes from the
 * launching intent's extras and goes, together with a Leader type filter, into the params map sent
 * with the presenter request. showData fills the list from a GwentCardListJson, a tap stores the
 * card in selectedLeader, and submit is blocked until one is chosen.
 */
package com.evvirel.iplaymtg.cardtools.gwent;

import android.content.Context;
import android.content.Intent;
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
import com.evvirel.iplaymtg.cardtools.adapter.GwentSelectListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements DataView so that the presenter created in initData, which is given this activity, can
 * return results through showData and showResult.
 */
public class GwentDeckHeroActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.demo_srl)
    public SmartRefreshLayout demoSrl;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.page)
    public RelativeLayout page;
    private Context context;

    /**
     * True while a presenter request is pending. requestData ignores calls until a callback resets
     * it.
     */
    public boolean loading = false;
    private GwentSelectListAdapter adapter;
    private DeckDatabase dataManager;
    private DataPresenter presenter;
    private int userId;
    private SharedPreferences prefs;
    private boolean isNight;
    /**
     * Request filter built in initData from the faction extra plus a Leader type. The local params
     * in setupViews shadows this field and leaves it untouched.
     */
    private HashMap<String, Object> params;

    private List<CardBean> cards;
    private String faction;
    private String enFaction;
    /**
     * Null until an entry is tapped. The submit handler checks this before createDeck dereferences
     * it.
     */
    private CardBean selectedLeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_list_layout);
        ButterKnife.bind(this);
        // Has to follow ButterKnife.bind and precede setupViews and requestData, which need
        // context, isNight, presenter and params, all set here.
        initData();
        setupViews();
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start but recolours only for the night theme. isNight is read once in
        // initData.
        applyNightTheme();
    }

    private void applyNightTheme() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.tools_night_bg));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    private void setupViews() {
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Makes the title-bar button 48 by 21 dp in pixels, right-aligned, vertically centred,
        // with a 15 dp right margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.dp2px(context, 48), ScreenUtils.dp2px(context, 21));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(0, 0, ScreenUtils.dp2px(context, 15), 0);
        pageRightTv.setLayoutParams(params);
        pageRightTv.setText(R.string.submit);
        pageRightTv.setVisibility(View.VISIBLE);
        pageRightTv.setBackgroundResource(R.drawable.bg_create_deck);
        pageRightTv.setTextColor(getResources().getColor(R.color.color_ff));

        pageTitleTv.setText(R.string.choose_leader);

        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting with no leader tapped shows a prompt and creates nothing.
                if (selectedLeader == null) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.please_choose_hero));
                    return;
                }
                createDeck();
            }
        });

        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GwentSelectListAdapter(context, "gwent", isNight);
        adapter.setListener(new GwentSelectListAdapter.OnCardSelectListener() {
            @Override
            public void onCardSelected(CardBean card) {
                // A later tap replaces the earlier leader.
                selectedLeader = card;
            }
        });
        listSrlv.setAdapter(adapter);
        // Pull-to-refresh is disabled, so only the request from onCreate loads the list.
        demoSrl.setEnableRefresh(false);
    }


    private void initData() {
        context = this;
        dataManager = DeckDatabase.getInstance(this);
        dataManager.openDatabase();
        presenter = new DataPresenter(this, context);
        // userId falls back to 0 when none is stored.
        prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        userId = prefs.getInt("userId", 0);
        isNight = prefs.getBoolean("isNight", false);
        // The launching intent must carry an extras bundle, because getExtras() returns null
        // otherwise. A missing faction or efaction key falls back to the default shown.
        faction = getIntent().getExtras().getString("faction", getString(R.string.history_of_the_kelly_jie));
        enFaction = getIntent().getExtras().getString("efaction", "Skellige");
        params = new HashMap<>();
        params.put("faction", faction);
        // The request asks for entries of type Leader in the given faction, for example faction
        // from the extra and typee set to Leader.
        params.put("typee", "Leader");
    }

    // Saves a local deck holding only the chosen leader and opens the card picker for it.
    private void createDeck(){
        GwentDeckBean deckBean = new GwentDeckBean();
        deckBean.setMainCount(0);
        deckBean.setSubCount(0);
        // This id is passed on to the next screen, so that screen opens the deck saved here.
        deckBean.setId(dataManager.getNextLocalDeckId());
        deckBean.setName(getString(R.string.my_decks));
        deckBean.setPlayer(prefs.getString("userName", ""));
        deckBean.setFaction(enFaction);
        // The leader's id is stored on the deck, and the card itself is also added to the saved
        // card list below.
        deckBean.setLeader(selectedLeader.getId());
        deckBean.setTags("[" + getString(R.string.gwent_deck) + "]");
        deckBean.setRemark("");
        // Whole seconds by integer division, for example 5999 ms becomes 5.
        deckBean.setCreated(System.currentTimeMillis() / 1000);
        deckBean.setUpdated(System.currentTimeMillis() / 1000);
        deckBean.setUpdateStatus(0);
        List<CardBean> deckCardList = new ArrayList<>();
        // Marks the chosen card with a count of 1 and the master-card position tag before it
        // becomes the only entry in the card list.
        selectedLeader.setDeckSize(1);
        selectedLeader.setPosTag(getString(R.string.master_card));
        deckCardList.add(selectedLeader);
        dataManager.saveDeck(deckBean, "gwent", userId, deckCardList);
        HandleEvent handleEvent = new HandleEvent();
        handleEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        // Tells listeners to reload deck data now that the new deck is saved.
        EventBus.getInstance().post(handleEvent);
        Intent intent = new Intent(this, GwentSelectCardForDeckActivity.class);
        intent.putExtra("deckId", deckBean.getId());
        intent.putExtra("isCreateDeck", true);
        startActivity(intent);
        // Removes this screen from the back stack, so returning from the card picker skips it.
        finish();
    }

    private void requestData() {
        if (!loading) {
            loading = true;
            // Sends the params filter built in initData under the gwent key.
            presenter.saveRecord("gwent", params);
        }
    }

    @Override
    public void showData(Object data) {
        loading = false;
        // Results of any other type only reset loading.
        if (data instanceof GwentCardListJson) {
            cards = ((GwentCardListJson) data).getList();
            adapter.setItems(cards);
        }
    }


    @Override
    public void showResult(Object result) {
        loading = false;
        // The empty-state image is shown only when the adapter has no items, so it stays hidden
        // once showData has filled the list.
        if (adapter != null && adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
    }
}
