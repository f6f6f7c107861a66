/*
 * Shows a three-column grid of factions for a new deck. Tapping a faction saves an empty deck
 * right away and hands off to the card-editing screen. onCreate reads the deck-format flags and
 * user preferences from the intent and SharedPreferences, builds the grid, and asks a
 * DataPresenter for the faction list. The result comes back through the DataView callbacks and
 * fills the adapter. When a faction is tapped, createDeck stores the deck in DeckDatabase, posts a
 * refresh event for deck lists, starts VerseCreatDeckCardActivity with the new deck id and the
 * same flags, and closes this screen.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.FactionListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VerseDeckFactionActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.demo_srl)
    public SmartRefreshLayout demoSrl;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.page_rl)
    public RelativeLayout page;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.deck_title)
    public TextView deckTitle;
    @Bind(R.id.deck_dv1)
    public View deckDv1;
    @Bind(R.id.text_select)
    public TextView textSelect;
    @Bind(R.id.text_select1)
    public TextView textSelect1;
    @Bind(R.id.relative_select1)
    public RelativeLayout relativeSelect1;
    @Bind(R.id.text_select2)
    public TextView textSelect2;
    @Bind(R.id.text_selecthero)
    public TextView textSelecthero;
    @Bind(R.id.relative_slect)
    public RelativeLayout relativeSlect;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.date_rl)
    public RelativeLayout dateRl;
    @Bind(R.id.imageview_select1)
    public ImageView imageviewSelect1;
    @Bind(R.id.imageview_select2)
    public ImageView imageviewSelect2;
    @Bind(R.id.page2)
    public RelativeLayout page2;
    private DataPresenter presenter;
    /**
     * loading is true from the moment loadData sends a request until showData or showResult
     * arrives. While it is true, later loadData calls do nothing.
     */
    public boolean loading = false;
    private Context context;
    private FactionListAdapter adapter;
    private SharedPreferences prefs;
    private boolean nightMode;

    private String selectedEname;
    /**
     * The starting value of 1 never takes effect, because initData always overwrites all three
     * flags from the intent extras. A missing key gives 0.
     */
    private int rotateFlag = 1;
    private int unlimitedFlag = 0;
    private int internationalFlag = 0;

    private DeckDatabase deckManager;
    private String selectedFaction;
    private List<CardBean> cardList;
    private int userId;

    /**
     * The order matters here. The layout must be inflated before ButterKnife.bind can find the
     * views. initData must set context and nightMode before initViews builds the adapter with
     * them. loadData comes last so that the adapter already exists when showData delivers results.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verse_deck_list_layout);
        ButterKnife.bind(this);
        initData();
        initViews();
        loadData();
    }

    /**
     * Calls the binder's unbind, which nulls every view field after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Night colors are applied in onStart rather than onCreate, so they are applied again each
     * time the activity becomes visible. The bound views already exist by this point.
     */
    @Override
    public void onStart() {
        super.onStart();
        applyNightTheme();
    }

    private void initViews() {
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pageTitleTv.setText("创建套牌");
        // The adapter gets the context and night-mode setting read in initData. If the two init
        // steps were swapped, context would still be null here.
        adapter = new FactionListAdapter(context, "verse", nightMode);
        // Span count 3 lays the factions out three per row.
        listSrlv.setLayoutManager(new GridLayoutManager(context, 3));
        listSrlv.setAdapter(adapter);
        // Pull-to-refresh is turned off, so the faction list is requested only once, from
        // onCreate.
        demoSrl.setEnableRefresh(false);

        // A tap on any faction creates the deck immediately. There is no separate confirm step.
        adapter.setOnFactionClickListener(new FactionListAdapter.FactionClickListener() {
            @Override
            public void onFactionClick(CardBean cardBean) {
                // Assumes the "verse" adapter only holds VerseCardBean items. Any other CardBean
                // subtype would throw ClassCastException here.
                VerseCardBean verseCardBean = (VerseCardBean) cardBean;
                selectedEname = verseCardBean.getEname();
                selectedFaction = verseCardBean.getEname();
                createDeck();
            }
        });
    }

    /**
     * Opens the deck database before any tap can reach createDeck, which uses it for the id and
     * the save.
     */
    private void initData() {
        context = this;
        deckManager = DeckDatabase.getInstance(this);
        deckManager.openDatabase();
        presenter = new DataPresenter(this, context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Reads the id of the signed-in user. It falls back to 0 when no id has been stored, and
        // the deck is then saved under user 0.
        userId = prefs.getInt("userId", 0);
        nightMode = prefs.getBoolean("isNight", false);

        // getExtras must not be null here. The screen has to be started with an intent that
        // carries extras, otherwise this line throws NullPointerException.
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key. For example, an intent without "rotate" sets
        // rotateFlag to 0, and createDeck then picks the "unlimited" format.
        unlimitedFlag = extras.getInt("unlimited");
        rotateFlag = extras.getInt("rotate");
        internationalFlag = extras.getInt("international");
    }

    /**
     * The deck is written to the local database before the editor opens. The editor therefore
     * receives an id that already exists, and the deck stays saved even if the user leaves without
     * adding cards.
     */
    private void createDeck() {

        VerseDeckBean deckBean = new VerseDeckBean();
        deckBean.setMainCount(0);
        deckBean.setSubCount(0);
        // Asks the database for the next free local id, so a new deck does not overwrite an
        // existing one.
        deckBean.setId(deckManager.getNextLocalDeckId());
        deckBean.setName("我的套牌");
        deckBean.setPlayer(prefs.getString("userName", ""));
        deckBean.setFaction(selectedFaction);
        // Only the value 1 selects "rotate". Every other value, including 0 from a missing extra,
        // gives "unlimited". internationalFlag has no effect on the format and is only passed on.
        if (rotateFlag == 1) {
            deckBean.setFormat("rotate");
        } else {
            deckBean.setFormat("unlimited");
        }
        // The tag string is the localized verse_decks text wrapped in square brackets.
        deckBean.setTags("[" + getString(R.string.verse_decks) + "]");
        deckBean.setRemark("");
        // Timestamps are stored in whole seconds. For example, 1700000000123 ms becomes
        // 1700000000.
        deckBean.setCreated(System.currentTimeMillis() / 1000);
        deckBean.setUpdated(System.currentTimeMillis() / 1000);
        deckBean.setUpdateStatus(0);

        // a newly created deck starts without any cards
        ArrayList<CardBean> deckDetailList = new ArrayList<>();
        // The deck is stored under the "verse" type and the current userId.
        deckManager.saveDeck(deckBean, "verse", userId, deckDetailList);

        // Tells screens subscribed on the EventBus to reload their deck data, so the new deck
        // shows up in them.
        HandleEvent handleEvent = new HandleEvent();
        handleEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(handleEvent);

        // All three flags are forwarded unchanged, so the editor sees the same format settings
        // this screen received.
        Intent intent = new Intent(this, VerseCreatDeckCardActivity.class);
        intent.putExtra("deckId", deckBean.getId());
        intent.putExtra("isCreateDeck", true);
        intent.putExtra("unlimited", unlimitedFlag);
        intent.putExtra("rotate", rotateFlag);
        intent.putExtra("international", internationalFlag);
        startActivity(intent);
        // Closes this screen so that going back from the editor does not return to faction
        // selection.
        finish();
    }

    private void loadData() {
        // skip while a request is still pending
        if (loading) {
            return;
        }
        // The flag is set before the request is sent, so a second call made before the callback
        // arrives returns early.
        loading = true;
        presenter.sendAlphaEvent("verse");
    }

    /**
     * Only changes colors when night mode is on. In day mode the layout's own colors stay as they
     * are.
     */
    private void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.tools_night_bg));
            page2.setBackgroundColor(context.getResources().getColor(R.color.tools_night_bg));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    /**
     * Any plain result ends the pending request. Nothing is shown, so the grid stays as it was.
     */
    @Override
    public void showResult(Object data) {
        loading = false;
    }

    /**
     * The flag is cleared before the type check, so an unexpected payload still lets a later
     * loadData call go through.
     */
    @Override
    public void showData(Object data) {
        loading = false;
        // Only a VerseCardListJson fills the grid. Any other data type is ignored.
        if (data instanceof VerseCardListJson) {
            VerseCardListJson json = (VerseCardListJson) data;
            adapter.setCards(json.getList());
        }
    }

}
