/*
 * Shows a list of Gwent entries for choosing a faction. On submit it stores an empty local deck
 * for that faction and moves on to GwentSelectCardForDeckActivity. onCreate binds the views, reads
 * the preferences, opens the deck database, wires up the title bar and the list, and then sends
 * one presenter request. The list is filled when showData receives a GwentCardListJson. Tapping an
 * entry records its cname and ename in faction and enFaction, and the submit button does nothing
 * but show a prompt while faction is empty.
 */
package com.evvirel.iplaymtg.cardtools.gwent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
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
import java.util.List;

/**
 * Implements DataView so that the presenter built in initData, which is given this activity, can
 * hand results back through showData and showResult.
 */
public class GwentDeckFactionActivity extends BaseActivity implements DataView {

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
     * Set while a presenter request is outstanding. requestData sends nothing more until showData
     * or showResult clears it.
     */
    public boolean loading = false;
    private GwentSelectListAdapter adapter;
    private DeckDatabase dataManager;
    private DataPresenter presenter;
    private int userId;
    private SharedPreferences prefs;
    private boolean isNight;

    private List<CardBean> cards;
    /**
     * faction holds the tapped entry's cname and gates submission. enFaction holds its ename and
     * is the value createDeck stores on the deck.
     */
    private String faction;
    private String enFaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_list_layout);
        ButterKnife.bind(this);
        // initData must run after ButterKnife.bind and before setupViews and requestData.
        // setupViews reads context and isNight, requestData uses presenter, and all three are set
        // in initData, while bind fills the view fields that setupViews configures.
        initData();
        setupViews();
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields once the activity is torn down.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but it only changes colours when isNight was true at creation.
        // Nothing is touched for the day theme.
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
        // Sizes the right-hand title button to 48 by 21 dp, converted to pixels. It is pinned to
        // the parent's right edge, centred vertically, with a 15 dp right margin.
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

        pageTitleTv.setText(R.string.choose_camp);

        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty also returns true for null, so a submit before any entry is
                // tapped shows the prompt instead of creating a deck.
                if (TextUtils.isEmpty(faction)) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.please_choose_camp));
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
                // Each item the adapter reports must be a GwentCardBean, or this cast throws
                // ClassCastException. A later tap overwrites the earlier choice.
                faction = ((GwentCardBean)card).getCname();
                enFaction = ((GwentCardBean)card).getEname();
            }
        });
        listSrlv.setAdapter(adapter);
        // Pull-to-refresh is off, so the list comes only from the single request made in onCreate.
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
    }

    // Saves an empty local deck for the chosen faction and opens the card picker for it.
    private void createDeck(){
        GwentDeckBean deckBean = new GwentDeckBean();
        deckBean.setMainCount(0);
        deckBean.setSubCount(0);
        // The same id is later put into the intent, so the next screen opens exactly this saved
        // deck.
        deckBean.setId(dataManager.getNextLocalDeckId());
        deckBean.setName(getString(R.string.my_decks));
        deckBean.setPlayer(prefs.getString("userName", ""));
        deckBean.setFaction(enFaction);
        deckBean.setTags("[" + getString(R.string.gwent_deck) + "]");
        deckBean.setRemark("");
        // Integer division turns milliseconds into whole seconds, for example 5999 ms becomes 5.
        deckBean.setCreated(System.currentTimeMillis() / 1000);
        deckBean.setUpdated(System.currentTimeMillis() / 1000);
        deckBean.setUpdateStatus(0);
        // An empty card list is saved, which matches the main and sub counts of 0 set above.
        List<CardBean> deckCardList = new ArrayList<>();
        dataManager.saveDeck(deckBean, "gwent", userId, deckCardList);
        HandleEvent handleEvent = new HandleEvent();
        handleEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        // Posts NEED_REFRESH_MYDECK_DATA after the save so that listeners holding deck lists can
        // reload.
        EventBus.getInstance().post(handleEvent);
        Intent intent = new Intent(this, GwentSelectCardForDeckActivity.class);
        intent.putExtra("deckId", deckBean.getId());
        intent.putExtra("isCreateDeck", true);
        startActivity(intent);
        // Finishing takes this picker off the back stack, so backing out of the card picker does
        // not return here.
        finish();
    }

    private void requestData() {
        if (!loading) {
            loading = true;
            presenter.sendAlphaEvent("gwent");
        }
    }

    @Override
    public void showData(Object data) {
        loading = false;
        // Any other result type only clears loading.
        if (data instanceof GwentCardListJson) {
            cards = ((GwentCardListJson) data).getList();
            adapter.setItems(cards);
        }
    }


    @Override
    public void showResult(Object result) {
        loading = false;
        // The empty-state image appears only when the adapter holds no items, so a result that
        // arrives after showData has filled the list leaves it hidden.
        if (nullView != null && adapter != null && adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
    }
}
