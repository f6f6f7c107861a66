/*
 * Lets the user pick a gwent faction, then a leader ability, and creates an empty local deck from
 * the choice. onCreate runs initData to set up preferences, the presenter and the fixed request
 * parameters, then initViews to build the three-column faction grid and its overlay, then sends
 * the first request. Presenter replies arrive in showData: a card list that comes while the
 * loading dialog is hidden fills the faction grid, and one that comes while it is showing fills
 * the ability overlay. Picking an ability stores ability, subType and leaderId and calls
 * createDeck, which saves the deck, posts a refresh event, opens the deck editor and closes this
 * screen.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.Gwent2SelectListAdpter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.MyGrideView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.card.adapter.GwentAbilityAdapter;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EmptyUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GwentSetDeckFactionActivity extends BaseActivity implements DataView {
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
    @Bind(R.id.swipe_refresh_layout)
    public SmartRefreshLayout demoSrl;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.page2)
    public RelativeLayout page2;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.abilityRlay)
    public RelativeLayout abilityRlay;
    @Bind(R.id.gridView)
    public MyGrideView gridView;
    /**
     * Set by requestAbilities and cleared by showData or showResult, so a repeat call made while a
     * reply is pending sends nothing.
     */
    public boolean loading = false;
    private DeckDatabase userSession;
    private Context context;
    private SharedPreferences prefs;
    private boolean nightMode;
    private DataPresenter presenter;
    private boolean complexFont;
    private Gwent2SelectListAdpter adapter;
    /**
     * Shared request state: initData fills the fixed keys and onFactionSelected adds "faction".
     * After a pick it holds typee=Leader, statistic=total, token, deckable=1, size=30 and
     * faction=<code>.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    private List<CardBean> cards;
    private int userId;
    private String campName;
    private String campCode;
    /**
     * ability starts as "", and subType and leaderId start at 0, until the ability listener in
     * showData sets all three.
     */
    private String ability = "";
    private int subType;
    private int leaderId;
    /**
     * Besides showing progress, whether it is showing is what showData uses to tell a faction-grid
     * reply from an ability reply.
     */
    private Dialog loadingDialog;

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The view argument is ignored; it only hides the ability overlay.
     */
    private void hidePop(View view) {
        abilityRlay.setVisibility(View.GONE);
    }

    /**
     * Called from onStart, so it runs each time the screen becomes visible; in day mode it changes
     * nothing.
     */
    private void applyNightMode() {
        if (nightMode) {
            page2.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    /**
     * Needs context, nightMode and complexFont, so initData must run first.
     */
    private void initViews() {
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, context.getString(R.string.is_getting_ability));
        dv.setVisibility(View.GONE);
        pageCancelIv.setOnClickListener(v -> onBackClick(v));
        // Fixes the right-hand button at 48 by 21 dp, right-aligned and vertically centred, with a
        // 15 dp right margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 48.0F), ScreenUtils.dp2px(context, 21.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 15.0F), 0);
        pageRightTv.setLayoutParams(layoutParams);
        pageRightTv.setText(R.string.submit);
        pageRightTv.setVisibility(View.GONE);
        pageRightTv.setBackgroundResource(R.drawable.bg_create_deck);
        pageRightTv.setTextColor(getResources().getColor(R.color.color_ff));
        pageTitleTv.setText(R.string.choose_camp);
        // Refuses to create a deck until a faction has set campName.
        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(campName)) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.please_choose_camp));
                } else {
                    createDeck();
                }
            }
        });
        listSrlv.setPadding(ScreenUtils.dp2px(context, 17.0F), 0, ScreenUtils.dp2px(context, 17.0F), 0);
        // Factions appear three per row.
        listSrlv.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new Gwent2SelectListAdpter(context, "gwent", nightMode, complexFont, Glide.with(this));
        adapter.setOnCardSelectListener(gwent -> onFactionSelected(gwent));
        listSrlv.setAdapter(adapter);
        // Turns off pull-to-refresh, so the only loading is the request sent from onCreate.
        demoSrl.setEnableRefresh(false);
        // Tapping the overlay background closes it without choosing an ability.
        abilityRlay.setOnClickListener(view -> hidePop(view));

    }

    private void onFactionSelected(CardBean card) {
        // Assumes the adapter hands back GwentCardBean items; any other CardBean would make this
        // cast throw.
        GwentCardBean gwentCard = (GwentCardBean) card;
        campName = gwentCard.getCname();
        campCode = gwentCard.getEname();
        // Must be shown before the request, because showData checks it to route the reply to the
        // ability overlay.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // Overwrites any earlier faction, so picking again sends only the latest one.
        requestParams.put("faction", campCode);
        requestCards();
    }

    /**
     * Also sets context and presenter, which initViews and requestAbilities use.
     */
    private void initData() {
        context = this;
        userSession = DeckDatabase.getInstance(this);
        userSession.openDatabase();
        presenter = new DataPresenter(this, context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userId = prefs.getInt("userId", 0);
        nightMode = prefs.getBoolean("isNight", false);
        complexFont = prefs.getBoolean("ComplexFont", false);
        requestParams.put("typee", "Leader");
        requestParams.put("statistic", "total");
        // Copies the current token value into the map, so a later change to the field does not
        // reach requests.
        requestParams.put("token", token);
        requestParams.put("deckable", 1);
        requestParams.put("size", 30);
    }

    /**
     * Starts the screen with no extras; everything it needs comes from preferences and presenter
     * replies.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GwentSetDeckFactionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Requests are sent only after both initData and initViews have run, so a reply always finds
     * the adapter and dialog ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_list_layout);
        ButterKnife.bind(this);
        initData();
        initViews();
        requestAbilities();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, nightMode, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }

    /**
     * After unbinding, the bound view fields are null, which the null checks in showResult and
     * onBackPressed allow for.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyNightMode();
    }

    private void createDeck() {
        // Timestamps are stored in whole seconds; for example, 1234567 ms becomes 1234.
        long time = System.currentTimeMillis() / 1000;
        GwentDeckBean deckBean = new GwentDeckBean();
        deckBean.setMainCount(0);
        deckBean.setSubCount(0);
        // The local database supplies the new deck's id, which is then passed on to the editor.
        deckBean.setId(userSession.getNextLocalDeckId());
        deckBean.setName(getString(R.string.my_decks));
        deckBean.setPlayer(prefs.getString("userName", ""));
        deckBean.setFaction(campCode);
        // Produces a tags string of the gwent deck label inside square brackets.
        deckBean.setTags("[" + getString(R.string.gwent_deck) + "]");
        deckBean.setRemark("");
        deckBean.setAbility(ability);
        // The leader id is stored twice, as text in format (42 becomes "42") and as a number in
        // leader.
        deckBean.setFormat(String.valueOf(leaderId));
        deckBean.setLeader(leaderId);
        deckBean.setCreated(time);
        deckBean.setUpdated(time);
        deckBean.setUpdateStatus(0);
        ArrayList<CardBean> cardBeans = new ArrayList<>();
        // The deck is saved with an empty card list, which matches the zero main and side counts
        // set above.
        userSession.saveDeck(deckBean, "gwent", userId, cardBeans);
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        // Lets other screens that list the user's decks know to reload.
        EventBus.getInstance().post(event);
        // Opens the editor for the saved deck, then finish removes this screen so that going back
        // does not return to faction choice.
        GwentDeckCreatActivity.startForEdit(this, deckBean.getFaction(), deckBean.getId(), ability, subType, true);
        finish();

    }

    /**
     * Clears loading only when a reply reaches showData or showResult.
     */
    private void requestAbilities() {
        if (!loading) {
            loading = true;
            presenter.sendAlphaEvent("gwent");
        }
    }

    /**
     * Unlike requestAbilities, this neither checks nor sets loading.
     */
    private void requestCards() {
        presenter.saveRecord("gwent", requestParams);
    }

    /**
     * Any reply clears loading; replies that are not a GwentCardListJson are otherwise ignored.
     */
    @Override
    public void showData(Object data) {
        loading = false;

        if (data instanceof GwentCardListJson) {
            // A showing dialog means a faction was picked and its abilities were requested
            if(loadingDialog.isShowing()){
                // The dialog is dismissed before the list is checked, so an empty reply leaves no
                // spinner showing.
                loadingDialog.dismiss();
                GwentCardListJson gwentCardListJson = (GwentCardListJson) data;
                // With cards, the overlay opens on a new ability grid; with none, only a toast
                // appears and the overlay stays hidden.
                if (!EmptyUtils.isEmptyList(gwentCardListJson.getList())) {
                    abilityRlay.setVisibility(View.VISIBLE);
                    gridView.setInterceptTouchEvent(false);
                    GwentAbilityAdapter adapter1 = new GwentAbilityAdapter(context,gwentCardListJson,nightMode);
                    gridView.setAdapter(adapter1);
                    // Stores the three chosen values first, because createDeck reads them from the
                    // fields.
                    adapter1.setListener((ability, subType, leaderId) -> {
                        GwentSetDeckFactionActivity.this.ability = ability;
                        GwentSetDeckFactionActivity.this.leaderId = leaderId;
                        GwentSetDeckFactionActivity.this.subType = subType;
                        createDeck();

                    });
                } else {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.get_data_failed));
                }
            }else {
                // Replaces the whole faction list rather than adding to it.
                cards = ((GwentCardListJson) data).getList();
                adapter.setItems(cards);
            }
        }


    }

    /**
     * Closes any loading dialog, and shows the empty placeholder only when the faction grid has no
     * items.
     */
    @Override
    public void showResult(Object data) {
        loading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (adapter != null && adapter.getItemCount() == 0) {
            if (nullView != null) {
                nullView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A back press closes the ability overlay first; only when the overlay is not on screen does
     * the screen itself close.
     */
    @Override
    public void onBackPressed() {
        if(abilityRlay!=null&&abilityRlay.isShown()){
            abilityRlay.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }

    }
}
