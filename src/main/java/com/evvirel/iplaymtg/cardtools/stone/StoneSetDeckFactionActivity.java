/*
 * Lets the user pick a Hearthstone class from a three-column grid, then creates an empty deck for
 * it and opens the card-picking screen. onCreate binds the views and reads prefs and the intent's
 * format in initData. It then builds the grid in initView and asks the DataPresenter for the class
 * list in loadData, and the reply comes back through showData, which fills the adapter. Tapping a
 * class stores its faction and calls createDeck, which saves the deck locally, posts a refresh
 * event and passes the new deck id to StoneDeckSelectCardActivity before finishing. The loading
 * flag stops loadData from sending a second request until showData or showResult clears it.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.FactionListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.card.preview2.CardDeckHelper;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创建炉石卡组时，让用户从英雄里选择一个职业，然后创建空卡组，接着跳转到炉石卡组的选牌页面。
 */

public class StoneSetDeckFactionActivity extends BaseActivity implements DataView {
    @Bind(R.id.deckList)
    public RecyclerView deckList;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.toolbartoolbar)
    public RelativeLayout toolbartoolbar;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.line3)
    public View dv;
    @Bind(R.id.page)
    public LinearLayout page;

    private FactionListAdapter factionAdapter;
    public boolean loading = false;
    private HashMap<String,Object> requestParams;
    private DataPresenter cardListLoader;
    private int userId;
    private boolean nightMode;
    private String token;
    private Context context;
    private Dialog dialog;
    private DeckDatabase deckRepository;
    private SharedPreferences prefs;
    /**
     * faction is set by the grid click just before createDeck reads it, and format comes from the
     * intent and chooses the tag prefix there.
     */
    private String faction, format;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_stone_faction_list);
        // Views must be bound after setContentView and before initView uses them. initData runs
        // first because initView needs context and nightMode, and loadData runs last so that
        // factionAdapter exists when showData fills it.
        ButterKnife.bind(this);
        initData();
        initView();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound fields through the binder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        initNightMode();
    }

    private void initData(){
        context = this;
        deckRepository = DeckDatabase.getInstance(this);
        deckRepository.openDatabase();
        Bundle b = getIntent().getExtras();
        // When "mode" is missing, format falls back to "wild", which createDeck turns into the
        // wild-pattern tag.
        format = b.getString("mode", "wild");
        cardListLoader = new DataPresenter(this, context);
        prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        //从prefs中取出用户id
        userId = prefs.getInt("userId", 0);
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        requestParams = new HashMap<>();
        // The only request parameter, clazz, holds the localized hero string that is sent with the
        // class-list request.
        requestParams.put("clazz",getString(R.string.hero));
    }

    private void initView() {
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pageTitleTv.setText(getString(R.string.choose_an_occupation));
        factionAdapter =  new FactionListAdapter(context,"hearthstone", nightMode);
        deckList.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        deckList.setAdapter(factionAdapter);
        factionAdapter.setOnFactionClickListener(new FactionListAdapter.FactionClickListener() {
            @Override
            public void onFactionClick(CardBean card) {
                // The adapter was created for "hearthstone", so its cards are cast to
                // HearthStoneBean to read the faction that createDeck needs.
                HearthStoneBean sCard = (HearthStoneBean) card;
                faction = sCard.getFaction();

                createDeck();
            }
        });

    }

    private void initNightMode(){
        // Only the night branch recolors, so in day mode the layout's own colors stay. nightMode
        // is read once in initData, so a later change in prefs does not affect this screen while
        // it is alive.
        if(nightMode){
            page.setBackgroundColor(context.getResources().getColor(R.color.tools_night_bg));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    private void loadData(){
        if(!loading){
            loading = true;
            cardListLoader.saveRecord("hearthstone",requestParams);
        }
    }


    @Override
    public void showData(Object data) {
        loading = false;
        // Any other reply type is ignored, but loading is still cleared so that a later loadData
        // call can go through.
        if(data instanceof HearthStoneCardListJson){
            factionAdapter.setCards(((HearthStoneCardListJson)data).getList());
        }
    }

    @Override
    public void showResult(Object result) {
        loading = false;
    }

    private void createDeck() {
        HearthStoneDeckBean deckBase = new HearthStoneDeckBean();
        deckBase.setMainCount(0);
        deckBase.setSubCount(0);
        // The id comes from the local database before saving, and the same id is later handed to
        // the next screen as deckId.
        deckBase.setId(deckRepository.getNextLocalDeckId());
        deckBase.setName(context.getString(R.string.my_decks));
        deckBase.setPlayer(prefs.getString("userName", ""));
        deckBase.setFaction(faction);
        deckBase.setFormat(format);
        String styleTag;
        // For example, format "standard" gives "[" + normal_pattern + "]" followed by the class
        // title for faction. "wild" uses wild_pattern, and any other value falls through to
        // classic_pattern.
        if(format.equals("standard")){
            styleTag = "["+context.getString(R.string.normal_pattern)+"]";
        }else if(format.equals("wild")){
            styleTag = "["+context.getString(R.string.wild_pattern)+"]";
        }else {
            styleTag = "["+context.getString(R.string.classic_pattern)+"]";
        }
        styleTag += CardDeckHelper.getClassTitle(context,faction);
        deckBase.setTags(styleTag);
        deckBase.setRemark("");
        // Timestamps are whole seconds, taken as currentTimeMillis divided by 1000 with integer
        // division.
        deckBase.setUpdated(System.currentTimeMillis() / 1000L);
        deckBase.setCreated(System.currentTimeMillis() / 1000L);
        deckBase.setUpdateStatus(0);
        // The deck is saved under the stored userId with an empty card list, which matches the
        // main and sub counts of zero.
        deckRepository.saveDeck(deckBase, "hearthstone", userId, new ArrayList<>() );
        HandleEvent event = new HandleEvent();
        // Posted so that listeners for NEED_REFRESH_MYDECK_DATA learn that the deck list has
        // changed.
        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(event);

        Intent intent = new Intent(this, StoneDeckSelectCardActivity.class);
        intent.putExtra("deckId", deckBase.getId());
        // isCreateDeck set to true marks the deck as newly created for the next screen. finish
        // then removes this picker, so pressing back does not return to it.
        intent.putExtra("isCreateDeck",true);
        startActivity(intent);
        finish();
    }

}
