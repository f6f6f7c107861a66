/*
 * Lets the user pick cards for four pertain category slots of a "hundred" deck, then creates or
 * updates that deck through the presenter. Starting pertains come from the intent, joined by name
 * into the shared "pertain" search parameter, and the cards that presenter.trackEventWithMap finds
 * come back to showData, which splits them into filteredPertains1..4 by pertain name. The grid
 * adapter shows the current slot's filtered list; grid taps add or raise picks in cards1..4, row
 * taps lower or drop them, and each change is followed by refreshCountLabels,
 * adapter.notifyDataSetChanged and a row re-render. A PertainBean on the EventBus replaces the
 * slot chosen in selectedIndex and reloads. The save dialog sends sendPiEvent for a new deck or
 * sendExtraEvent for an existing one, and a NewDeckBean reply is stored in DeckDatabase.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckConditionBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckDetailsBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainListBean;
import com.evvirel.iplaymtg.cardtools.bean.TransmitPertainBean;
import com.evvirel.iplaymtg.cardtools.hundred.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;

import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EmptyUtils;
import app.util3.EventBus;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class HundredDeckCreateActivity extends BaseAppCompatActivity implements DataView {

    /**
     * Bound fields are public so the ViewBinder in this package can assign them directly; none of
     * them is usable before ButterKnife.bind in onCreate.
     */
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.pageCancelIv)
    public ImageView pageCancelIv;
    @Bind(R.id.pageTitleTv)
    public TextView pageTitleTv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;

    @Bind(R.id.line)
    public View line;
    @Bind(R.id.tv1)
    public TextView tv1;
    @Bind(R.id.llay1)
    public LinearLayout llay1;
    @Bind(R.id.view1)
    public View view1;
    @Bind(R.id.tv2)
    public TextView tv2;
    @Bind(R.id.llay2)
    public LinearLayout llay2;
    @Bind(R.id.view2)
    public View view2;
    @Bind(R.id.tv3)
    public TextView tv3;
    @Bind(R.id.llay3)
    public LinearLayout llay3;
    @Bind(R.id.view3)
    public View view3;
    @Bind(R.id.tv4)
    public TextView tv4;
    @Bind(R.id.llay4)
    public LinearLayout llay4;
    @Bind(R.id.view4)
    public View view4;
    @Bind(R.id.beSureTv)
    public TextView beSureTv;
    @Bind(R.id.selectIv1)
    public ImageView selectIv1;
    @Bind(R.id.selectIv2)
    public ImageView selectIv2;
    @Bind(R.id.selectIv3)
    public ImageView selectIv3;
    @Bind(R.id.selectIv4)
    public ImageView selectIv4;

    /**
     * True for build or edit mode. When false, back and the cancel icon just finish, and the sure
     * button does nothing beyond showing search_decks.
     */
    private boolean isCreate;
    private boolean loading = false;
    /**
     * Read with a default of -1. Only -1 takes the create path in the save dialog; any other value
     * goes to the update path. A NewDeckBean reply replaces it with the server id.
     */
    private int deckId;
    private Context context;
    private DataPresenter presenter;
    private DeckDatabase deckManager;
    private SharedPreferences prefs;
    private YDialog dialog;
    private Dialog loadingDialog;
    private int userId;
    private NewDeckBean deckBean;
    private NewDeckDetailsBean deckDetailsBean;
    /**
     * Search parameters reused by every trackEventWithMap call: size "100", page 0, and "pertain"
     * as the comma-joined slot names, rebuilt whenever a slot changes.
     */
    private HashMap<String, Object> params;

    /**
     * Label names of the four slots, null until search results or a replacement set them;
     * labelName falls back to pertainList while a name is null.
     */
    private String category1;
    private String category2;
    private String category3;
    private String category4;

    private SearchCardListAdapter adapter;
    private TransmitPertainBean transmitBean;
    /**
     * Pertain of each slot; index 0 to 3 lines up with cards1..4, filteredPertains1..4 and the tv,
     * llay and selectIv fields of the same number.
     */
    private List<PertainBean> pertainList = new ArrayList<>();
    /**
     * Search results per slot; the current slot's list is what updateAdapterList hands to the
     * grid, and its items are what card taps index into.
     */
    private List<PertainBean> filteredPertains1 = new ArrayList<>();
    private List<PertainBean> filteredPertains2 = new ArrayList<>();
    private List<PertainBean> filteredPertains3 = new ArrayList<>();
    private List<PertainBean> filteredPertains4 = new ArrayList<>();
    /**
     * Picks per slot. Each PertainBean's size is its copy count, and the click handler keeps the
     * sum of sizes in a slot at most 8.
     */
    private List<PertainBean> cards1 = new ArrayList<>();
    private List<PertainBean> cards2 = new ArrayList<>();
    private List<PertainBean> cards3 = new ArrayList<>();
    private List<PertainBean> cards4 = new ArrayList<>();
    /**
     * Slot whose results and picks are shown. It starts at 0, so tapping tv1 first leaves the
     * layout's initial visibility untouched, because switchTab returns early.
     */
    private int currentTab = 0;
    /** 当前要替换的是哪个类别：0=第1个，1=第2个，2=第3个，3=第4个 */
    private int selectedIndex = -1;

    /**
     * Starts the screen without pertain extras, so loadInitialPertains finds neither deck details
     * nor a transmit list and pertainList starts empty.
     */
    public static void launch(Context context, int deckId, boolean isCreate) {
        Intent i = new Intent(context, HundredDeckCreateActivity.class);
        i.putExtra("isCreateDeck", isCreate);
        i.putExtra("deckId", deckId);
        context.startActivity(i);
    }

    /**
     * Supplies deck details so loadInitialPertains can prefill slots and picks; that prefill needs
     * deckId above 0 as well.
     */
    public static void launchWithDetails(Context context, int deckId, NewDeckDetailsBean deckDetailsBean, boolean isCreate) {
        Intent i = new Intent(context, HundredDeckCreateActivity.class);
        i.putExtra("isCreateDeck", isCreate);
        i.putExtra("deckId", deckId);
        i.putExtra("deckDetailsBean", deckDetailsBean);
        context.startActivity(i);
    }

    /**
     * Supplies only starting pertains. No deckId extra is put, so initData reads -1 and the save
     * dialog takes the create path.
     */
    public static void launchWithPertains(Context context, TransmitPertainBean deckBean, boolean isCreate) {
        Intent i = new Intent(context, HundredDeckCreateActivity.class);
        i.putExtra("isCreateDeck", isCreate);
        i.putExtra("deckBean", deckBean);
        context.startActivity(i);
    }

    /**
     * Back goes through the same dialog as the cancel icon, so in create mode leaving asks whether
     * to save.
     */
    @Override
    public void onBackPressed() {
        showExitConfirmDialog();
    }

    /**
     * Order matters here. Binding comes first because initData's loadInitialPertains already
     * renders rows into llay1..4. initViews then reads the filled lists for its labels and creates
     * the adapter, and loadData runs last with the params initData built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hundred_create);
        ButterKnife.bind(this);

        initData();
        initViews();
        applyNightTheme();
        loadData(true);
        registerEventBus();

        StatusBarHelper.Companion companion = StatusBarHelper.Companion;
        companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
        companion.setTopNotificationVisible(this, true);
    }

    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, this);
        userId = prefs.getInt("userId", 0);
        // Each launch helper puts extras, so getExtras returns a bundle for them.
        deckId = getIntent().getExtras().getInt("deckId", -1);
        isCreate = getIntent().getBooleanExtra("isCreateDeck", false);

        transmitBean = (TransmitPertainBean) getIntent().getSerializableExtra("deckBean");
        deckDetailsBean = (NewDeckDetailsBean) getIntent().getSerializableExtra("deckDetailsBean");

        params = new HashMap<>();
        params.put("size", "100");
        params.put("page", 0);
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        deckManager = DeckDatabase.getInstance(context);
        // The database stays open for the whole screen; onDestroy closes it.
        deckManager.openDatabase();
        // Runs after params is created because it writes the pertain key into it.
        loadInitialPertains();
    }

    private void initViews() {
        pageTitleTv.setText(getString(R.string.select_cards));
        refreshCountLabels();
        if (isCreate) {
            // In create mode the button reads update_cards for an existing deck and create_decks_2
            // for a new one.
            beSureTv.setText(getString((deckId > 0) ? R.string.update_cards : R.string.create_decks_2));
        } else {
            beSureTv.setText(getString(R.string.search_decks));
        }

        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        adapter = new SearchCardListAdapter(context, isNight, "hundred", Glide.with(this),0);
        // Two columns of search results.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        adapter.setClickListener(new SearchCardListAdapter.OnCardClickListener() {

            // The tapped result is the same object that goes into the slot's pick list, so its
            // size change shows both in the grid and in the rows.
            @Override
            public void onCardClick(int position) {
                // position indexes the adapter's items, which updateAdapterList sets from the
                // current slot's filtered list.
                List<PertainBean> all = adapter.getItems();
                if (EmptyUtils.isEmptyList(all)) return;
                PertainBean selected = all.get(position);
                if (selected == null) return;

                // Picks follow currentTab, so a grid tap always edits the slot being shown.
                List<PertainBean> cards = getCurrentCards();
                // Matching is by id; a result and a stored pick with the same id count as one
                // card.
                int existIndex = indexOfCard(selected, cards);
                // Total is taken before the change. Example: picks A x2 and B x1 give 3; tapping B
                // raises it to 2 (total 4); tapping B again removes it.
                int totalCount = countCardsIn(cards);

                // At a total of 8, tapping a card already held once removes it rather than raising
                // it to 2.
                if (existIndex != -1) {
                    // 已在当前列表中：数量为2或已满8张时移除，否则数量加1
                    if (selected.getSize() == 2) {
                        selected.setSize(0);
                        cards.remove(existIndex);
                    } else {
                        if (totalCount >= 8) {
                            selected.setSize(0);
                            cards.remove(existIndex);
                        } else {
                            selected.setSize(selected.getSize() + 1);
                            cards.set(existIndex, selected);
                        }
                    }
                } else {
                    // 不在当前列表中：未满8张时加入
                    if (totalCount >= 8) {
                        // Nothing changes on this path apart from the toast; the refreshes below
                        // still run.
                        ToastUtils.showToastWithAppContext(context.getString(R.string.select_card_limit_8));
                    } else {
                        // The size is raised rather than set to 1, so it builds on whatever size
                        // the result object already carries.
                        selected.setSize(selected.getSize() + 1);
                        cards.add(selected);
                    }
                }
                // Labels, grid badges and the slot's rows are refreshed in this order;
                // renderCurrentTab rebuilds the rows from scratch.
                refreshCountLabels();
                adapter.notifyDataSetChanged();
                renderCurrentTab();
            }

            @Override
            public void onCardLongClick(int position) {

            }
        });

        pageCancelIv.setOnClickListener(this::onBackClick);
        tv1.setOnClickListener(this::onCategory1Click);
        tv2.setOnClickListener(this::onCategory2Click);
        tv3.setOnClickListener(this::onCategory3Click);
        tv4.setOnClickListener(this::onCategory4Click);
        selectIv1.setOnClickListener(this::onSelectIv1Click);
        selectIv2.setOnClickListener(this::onSelectIv2Click);
        selectIv3.setOnClickListener(this::onSelectIv3Click);
        selectIv4.setOnClickListener(this::onSelectIv4Click);
        beSureTv.setOnClickListener(this::onSureClick);
    }

    /**
     * Only changes colours in night mode; day colours are whatever the layout defines.
     */
    private void applyNightTheme() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.back_white);
            dv.setBackgroundColor(context.getResources().getColor(R.color.color_353535));
            line.setBackgroundColor(context.getResources().getColor(R.color.color_353535));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    /**
     * refresh only turns the spinner on; the request always sends the shared params, and the reply
     * arrives in showData, which turns the spinner off.
     */
    private void loadData(boolean refresh) {
        if (loading) return;
        if (refresh) swipeRefreshLayout.setRefreshing(true);
        presenter.trackEventWithMap("hundred", params);
    }

    private void onRefresh() {
        loadData(true);
    }

    /** 加载初始pertains：优先从deck数据，其次从transmitBean */
    private void loadInitialPertains() {
        // The deck path needs a positive deckId plus a details bean with both deck and pertain.
        // Otherwise the transmit list is used if it is non-empty. With neither, pertainList stays
        // empty and no pertain key is set.
        if (deckId > 0 && deckDetailsBean != null && deckDetailsBean.getDeck() != null && deckDetailsBean.getPertain() != null) {
            deckBean = deckDetailsBean.getDeck();
            pertainList.clear();
            cards1.clear();
            cards2.clear();
            cards3.clear();
            cards4.clear();
            StringBuilder sb = new StringBuilder();
            // Entry i fills pick list i+1 and renders that row; entries past the fourth still add
            // to pertainList and the name string but get no pick list.
            for (int i = 0; i < deckDetailsBean.getPertain().size(); i++) {
                if (EmptyUtils.isNull(deckDetailsBean.getPertain().get(i))) continue;
                PertainListBean pertainListBean = deckDetailsBean.getPertain().get(i);
                if (pertainListBean.getPertain() != null) {
                    pertainList.add(pertainListBean.getPertain());
                    sb.append(pertainListBean.getPertain().getName());
                    // A comma follows every entry except the last index, so names A, B and C give
                    // "A,B,C".
                    if (i < deckDetailsBean.getPertain().size() - 1) {
                        sb.append(",");
                    }
                }
                // The pick list is taken even when the entry's pertain is null, which keeps slot i
                // tied to entry i.
                if (i == 0) {
                    cards1.addAll(pertainListBean.getCardList());
                    renderTab(0);
                } else if (i == 1) {
                    cards2.addAll(pertainListBean.getCardList());
                    renderTab(1);
                } else if (i == 2) {
                    cards3.addAll(pertainListBean.getCardList());
                    renderTab(2);
                } else if (i == 3) {
                    cards4.addAll(pertainListBean.getCardList());
                    renderTab(3);
                }
            }
            params.put("pertain", sb.toString());
        } else if (transmitBean != null && !EmptyUtils.isEmptyList(transmitBean.getList())) {
            // The transmitted list itself becomes pertainList, so later set calls from the
            // EventBus handler write into it.
            pertainList = transmitBean.getList();
            buildPertainParam();
        }
    }

    /**
     * Joins the non-null slot names with commas and overwrites any earlier pertain value; for
     * example, slots A, B and C give "A,B,C".
     */
    private void buildPertainParam() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pertainList.size(); i++) {
            PertainBean pertain = pertainList.get(i);
            if (pertain != null) {
                sb.append(pertain.getName());
                if (i < pertainList.size() - 1) {
                    sb.append(",");
                }
            }
        }
        params.put("pertain", sb.toString());
    }

    private void registerEventBus() {
        // The subscription is registered against this activity through addDisposable. Only
        // PertainBean events are acted on, and errors reach an empty consumer.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(
            Object.class,
            new ActionConsumer<Object>() {
                @Override
                public void accept(Object object) throws Exception {
                    if (object instanceof PertainBean) {
                        try {
                            // Acts only after a selectIv tap has set a slot; before that
                            // selectedIndex is -1 and the event is ignored.
                            if (selectedIndex > -1 && !EmptyUtils.isEmptyList(pertainList)) {
                                PertainBean pertainBean = (PertainBean) object;
                                // Replacing a slot also drops its picked cards and rows, and the
                                // label restarts at 0/8 under the new name.
                                pertainList.set(selectedIndex, pertainBean);
                                LinearLayout currentLayout = getLayoutAt(selectedIndex);
                                if (currentLayout != null) {
                                    currentLayout.removeAllViews();
                                }
                                List<PertainBean> currentCards = getCardsAt(selectedIndex);
                                if (currentCards != null) {
                                    currentCards.clear();
                                }
                                if (selectedIndex == 0) {
                                    category1 = pertainBean.getName();
                                    tv1.setText(category1 + ": 0/8");
                                } else if (selectedIndex == 1) {
                                    category2 = pertainBean.getName();
                                    tv2.setText(category2 + ": 0/8");
                                } else if (selectedIndex == 2) {
                                    category3 = pertainBean.getName();
                                    tv3.setText(category3 + ": 0/8");
                                } else {
                                    category4 = pertainBean.getName();
                                    tv4.setText(category4 + ": 0/8");
                                }
                                // The pertain key is rebuilt before the reload so the search uses
                                // the new name.
                                buildPertainParam();
                                loadData(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            },
            new ActionConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            }
        ));
    }

    /**
     * Shows slot 1 and its results. switchTab skips the visibility change when the slot is already
     * current, but the adapter is refreshed either way.
     */
    private void onCategory1Click(View v) {
        switchTab(0);
        updateAdapterList();
    }

    private void onCategory2Click(View v) {
        switchTab(1);
        updateAdapterList();
    }

    private void onCategory3Click(View v) {
        switchTab(2);
        updateAdapterList();
    }

    private void onCategory4Click(View v) {
        switchTab(3);
        updateAdapterList();
    }

    /**
     * Records which slot to replace before asking; the index is not reset when the dialog closes.
     */
    private void onSelectIv1Click(View v) {
        selectedIndex = 0;
        confirmChangePertain();
    }

    private void onSelectIv2Click(View v) {
        selectedIndex = 1;
        confirmChangePertain();
    }

    private void onSelectIv3Click(View v) {
        selectedIndex = 2;
        confirmChangePertain();
    }

    private void onSelectIv4Click(View v) {
        selectedIndex = 3;
        confirmChangePertain();
    }

    /**
     * The cancel path and the first button only close. Only onSecondButtonClick goes on to
     * SelectPertainActivity with the slot's pertain and the whole list.
     */
    private void confirmChangePertain() {
        dialog = new YDialog(context, "\n" + getString(R.string.is_change_pertain), "",
            getString(R.string.string_no), getString(R.string.string_yes), R.drawable.nav_error, 3);
        dialog.show();

        dialog.setListener(new YDialog.ClickListenerInterface() {

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                dialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                dialog.dismiss();
                // Stops on an unset index or a slot past the list end, for example selectIv4 with
                // only three pertains.
                if (EmptyUtils.isEmptyList(pertainList) || selectedIndex <= -1 || selectedIndex >= pertainList.size()) return;
                PertainBean pertainBean = pertainList.get(selectedIndex);
                if (!EmptyUtils.isNull(pertainBean)) {
                    SelectPertainActivity.start(context, pertainBean, pertainList);
                }
            }
        });
    }

    private void onSureClick(View v) {
        onSureConfirm();
    }

    private void onBackClick(View v) {
        showExitConfirmDialog();
    }

    /**
     * In create mode this opens the same save dialog as back; otherwise the tap has no effect.
     */
    private void onSureConfirm() {
        if (isCreate) {
            showExitConfirmDialog();
        }
    }

    /**
     * Replies are told apart by type: DeckConditionBean is a search result, NewDeckBean a save
     * reply, and NewDeckDetailsBean a deck load.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof DeckConditionBean) {
            DeckConditionBean condition = (DeckConditionBean) data;
            // An empty result keeps the old filtered lists and only stops the spinner.
            if (!EmptyUtils.isEmptyList(condition.getData())) {
                List<PertainBean> results = condition.getData();
                filteredPertains1.clear();
                filteredPertains2.clear();
                filteredPertains3.clear();
                filteredPertains4.clear();
                // Each result goes to every slot whose name equals result.getPertain(), skipping
                // results whose typee equals the pertain string. Example: with slots [A, B], a
                // result with pertain "B" lands in filteredPertains2.
                for (int i = 0; i < pertainList.size(); i++) {
                    PertainBean category = pertainList.get(i);
                    for (int j = 0; j < results.size(); j++) {
                        PertainBean result = results.get(j);
                        if (category == null || result == null) continue;
                        if (result.getTypee().equals(context.getString(R.string.pertain))) continue;
                        if (!category.getName().equals(result.getPertain())) continue;
                        if (i == 0) {
                            filteredPertains1.add(result);
                        } else if (i == 1) {
                            filteredPertains2.add(result);
                        } else if (i == 2) {
                            filteredPertains3.add(result);
                        } else {
                            filteredPertains4.add(result);
                        }
                    }
                }
                // Copies picked sizes onto results with the same id so the grid shows counts
                // already chosen; unpicked results keep the size they arrived with.
                if (!EmptyUtils.isEmptyList(filteredPertains1) && !EmptyUtils.isEmptyList(cards1)) {
                    for (PertainBean fp : filteredPertains1) {
                        for (PertainBean cp : cards1) {
                            if (fp != null && cp != null && fp.getId() == cp.getId()) {
                                fp.setSize(cp.getSize());
                            }
                        }
                    }
                }
                if (!EmptyUtils.isEmptyList(filteredPertains2) && !EmptyUtils.isEmptyList(cards2)) {
                    for (PertainBean fp : filteredPertains2) {
                        for (PertainBean cp : cards2) {
                            if (fp != null && cp != null && fp.getId() == cp.getId()) {
                                fp.setSize(cp.getSize());
                            }
                        }
                    }
                }
                if (!EmptyUtils.isEmptyList(filteredPertains3) && !EmptyUtils.isEmptyList(cards3)) {
                    for (PertainBean fp : filteredPertains3) {
                        for (PertainBean cp : cards3) {
                            if (fp != null && cp != null && fp.getId() == cp.getId()) {
                                fp.setSize(cp.getSize());
                            }
                        }
                    }
                }
                if (!EmptyUtils.isEmptyList(filteredPertains4) && !EmptyUtils.isEmptyList(cards4)) {
                    for (PertainBean fp : filteredPertains4) {
                        for (PertainBean cp : cards4) {
                            if (fp != null && cp != null && fp.getId() == cp.getId()) {
                                fp.setSize(cp.getSize());
                            }
                        }
                    }
                }
                // Names are set first so the labels use them, then the adapter is pointed at the
                // current slot's list.
                updatePertainNames();
                refreshCountLabels();
                updateAdapterList();
            }
            swipeRefreshLayout.setRefreshing(false);
        } else if (data instanceof NewDeckBean) {
            NewDeckBean deckBean = (NewDeckBean) data;
            // The server id replaces -1, so the id checks below treat the deck as existing.
            this.deckId = deckBean.getId();
            // Counts, faction and format are cleared. The name falls back to my_decks and the
            // player to the author or the stored userName. Timestamps that are not positive become
            // the current time in seconds.
            deckBean.setMainCount(0);
            deckBean.setSubCount(0);
            deckBean.setFaction("");
            deckBean.setFormat("");
            deckBean.setRemark(deckBean.getRemark() != null ? deckBean.getRemark() : "");
            deckBean.setId(deckId);
            deckBean.setName(!EmptyUtils.isEmptyString(deckBean.getName()) ? deckBean.getName() : getString(R.string.my_decks));
            deckBean.setPlayer(!EmptyUtils.isEmptyString(deckBean.getAuthor()) ? deckBean.getAuthor() : prefs.getString("userName", ""));
            deckBean.setTags(!EmptyUtils.isEmptyString(deckBean.getTags()) ? deckBean.getTags() : "");
            deckBean.setCreated(deckBean.getCreated() > 0 ? deckBean.getCreated() : System.currentTimeMillis() / 1000);
            deckBean.setUpdated(deckBean.getUpdated() > 0 ? deckBean.getUpdated() : System.currentTimeMillis() / 1000);
            deckBean.setUpdateStatus(0);
            ArrayList<CardBean> cardList = new ArrayList<>();
            this.deckManager.saveDeck(deckBean, "hundred", userId, cardList);
            deckManager.updateDeckField("updateStatus", String.valueOf(1), deckId, "hundred");
            deckManager.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "hundred");
            HandleEvent _event = new HandleEvent();
            _event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
            EventBus.getInstance().post(_event);
            if (loadingDialog != null) loadingDialog.dismiss();
            // With an id of 0 or less, the loading dialog closes but this screen stays open.
            if (deckId > 0) {
                HundredDeckDetailsActivity.launch(context, deckId, true);
                finish();
            }
        } else if (data instanceof NewDeckDetailsBean) {
            NewDeckDetailsBean bean = (NewDeckDetailsBean) data;
            deckBean = bean.getDeck();
            if (!EmptyUtils.isEmptyList(bean.getPertain())) {
                pertainList.clear();
                cards1.clear();
                cards2.clear();
                cards3.clear();
                cards4.clear();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < bean.getPertain().size(); i++) {
                    if (EmptyUtils.isNull(bean.getPertain().get(i))) continue;
                    PertainListBean pertainListBean = bean.getPertain().get(i);
                    if (pertainListBean.getPertain() != null) {
                        pertainList.add(pertainListBean.getPertain());
                        sb.append(pertainListBean.getPertain().getName());
                        if (i < bean.getPertain().size() - 1) {
                            sb.append(",");
                        }
                    }
                    if (i == 0) {
                        cards1.addAll(pertainListBean.getCardList());
                        renderTab(0);
                    } else if (i == 1) {
                        cards2.addAll(pertainListBean.getCardList());
                        renderTab(1);
                    } else if (i == 2) {
                        cards3.addAll(pertainListBean.getCardList());
                        renderTab(2);
                    } else if (i == 3) {
                        cards4.addAll(pertainListBean.getCardList());
                        renderTab(3);
                    }
                }
                params.put("pertain", sb.toString());
                presenter.trackEventWithMap("hundred", params);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Closes the spinner and both dialogs for any result; data is not inspected.
     */
    @Override
    public void showResult(Object data) {
        swipeRefreshLayout.setRefreshing(false);
        if (loadingDialog != null) loadingDialog.dismiss();
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Builds lines of "name count": one line per slot pertain with count 1, then each pick with
     * its size, slots 1 to 4 in order. Example: slot A with picks X x2 and Y x1 gives "A 1\nX 2\nY
     * 1\n".
     */
    @NotNull
    private StringBuilder buildCardsText() {
        StringBuilder cardsText = new StringBuilder();
        if (!EmptyUtils.isEmptyList(pertainList)) {
            for (int i = 0; i < pertainList.size(); i++) {
                cardsText.append(pertainList.get(i).getName()).append(" ").append(1);
                cardsText.append("\n");
            }
        }
        if (!EmptyUtils.isEmptyList(cards1)) {
            for (int i = 0; i < cards1.size(); i++) {
                if (cards1.get(i) != null) {
                    PertainBean pertainBean = cards1.get(i);
                    cardsText.append(pertainBean.getName()).append(" ").append(pertainBean.getSize());
                    cardsText.append("\n");
                }
            }
        }
        if (!EmptyUtils.isEmptyList(cards2)) {
            for (int i = 0; i < cards2.size(); i++) {
                if (cards2.get(i) != null) {
                    PertainBean pertainBean = cards2.get(i);
                    cardsText.append(pertainBean.getName()).append(" ").append(pertainBean.getSize());
                    cardsText.append("\n");
                }
            }
        }
        if (!EmptyUtils.isEmptyList(cards3)) {
            for (int i = 0; i < cards3.size(); i++) {
                if (cards3.get(i) != null) {
                    PertainBean pertainBean = cards3.get(i);
                    cardsText.append(pertainBean.getName()).append(" ").append(pertainBean.getSize());
                    cardsText.append("\n");
                }
            }
        }
        if (!EmptyUtils.isEmptyList(cards4)) {
            for (int i = 0; i < cards4.size(); i++) {
                if (cards4.get(i) != null) {
                    PertainBean pertainBean = cards4.get(i);
                    cardsText.append(pertainBean.getName()).append(" ").append(pertainBean.getSize());
                    cardsText.append("\n");
                }
            }
        }
        return cardsText;
    }

    /**
     * Sums the sizes and skips nulls; for example, sizes 2, 1 and 2 give 5, shown as "5/8".
     */
    private int countCardsIn(List<PertainBean> cards) {
        int total = 0;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i) != null) {
                total += cards.get(i).getSize();
            }
        }
        return total;
    }

    /**
     * Each label reads "name: count/8" for its slot.
     */
    private void refreshCountLabels() {
        int c1 = countCardsIn(cards1);
        int c2 = countCardsIn(cards2);
        int c3 = countCardsIn(cards3);
        int c4 = countCardsIn(cards4);
        tv1.setText(labelName(category1, 0) + ": " + c1 + "/8");
        tv2.setText(labelName(category2, 1) + ": " + c2 + "/8");
        tv3.setText(labelName(category3, 2) + ": " + c3 + "/8");
        tv4.setText(labelName(category4, 3) + ": " + c4 + "/8");
    }

    /**
     * A set category name wins. Otherwise the slot's pertain name is used, or "" when the slot is
     * missing or null.
     */
    private String labelName(String category, int index) {
        if (category != null) return category;
        return index < pertainList.size() && pertainList.get(index) != null ? pertainList.get(index).getName() : "";
    }

    // ========== 类别切换 ==========

    private void switchTab(int tab) {
        // Shows the chosen slot's llay and hides the other three. view1 up to view(tab+1) stay
        // visible and later ones are hidden, so tab 2 shows view1 to view3. Values outside 0 to 3
        // change nothing.
        if (tab == currentTab) return;
        if (tab == 0) {
            currentTab = 0;
            llay1.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            llay2.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            llay3.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            llay4.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        } else if (tab == 1) {
            currentTab = 1;
            llay1.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
            llay2.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            llay3.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            llay4.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        } else if (tab == 2) {
            currentTab = 2;
            llay1.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
            llay2.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            llay3.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            llay4.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        } else if (tab == 3) {
            currentTab = 3;
            llay1.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
            llay2.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            llay3.setVisibility(View.GONE);
            view3.setVisibility(View.VISIBLE);
            llay4.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);
        }
    }

    private LinearLayout getCurrentLayout() {
        // Any currentTab other than 0 to 2 maps to slot 4; getLayoutAt, getCurrentCards and
        // getCardsAt follow the same rule.
        if (currentTab == 0) return llay1;
        else if (currentTab == 1) return llay2;
        else if (currentTab == 2) return llay3;
        else return llay4;
    }

    private LinearLayout getLayoutAt(int index) {
        if (index == 0) return llay1;
        else if (index == 1) return llay2;
        else if (index == 2) return llay3;
        else return llay4;
    }

    private List<PertainBean> getCurrentCards() {
        if (currentTab == 0) return cards1;
        else if (currentTab == 1) return cards2;
        else if (currentTab == 2) return cards3;
        else return cards4;
    }

    private List<PertainBean> getCardsAt(int index) {
        if (index == 0) return cards1;
        else if (index == 1) return cards2;
        else if (index == 2) return cards3;
        else return cards4;
    }

    private void updateAdapterList() {
        // Nothing happens before initViews creates the adapter; the second argument is 0 in every
        // call here.
        if (adapter == null) return;
        if (currentTab == 0) adapter.updateCards(filteredPertains1,0);
        else if (currentTab == 1) adapter.updateCards(filteredPertains2,0);
        else if (currentTab == 2) adapter.updateCards(filteredPertains3,0);
        else if (currentTab == 3) adapter.updateCards(filteredPertains4,0);
    }

    /**
     * Each category name is taken from the first search result of its tab. A tab with no results
     * keeps its current name.
     */
    private void updatePertainNames() {
        // A first entry that is null sets the name to "" rather than keeping the old one.
        category1 = EmptyUtils.isEmptyList(filteredPertains1) ? category1 : filteredPertains1.get(0) != null ? filteredPertains1.get(0).getPertain() : "";
        category2 = EmptyUtils.isEmptyList(filteredPertains2) ? category2 : filteredPertains2.get(0) != null ? filteredPertains2.get(0).getPertain() : "";
        category3 = EmptyUtils.isEmptyList(filteredPertains3) ? category3 : filteredPertains3.get(0) != null ? filteredPertains3.get(0).getPertain() : "";
        category4 = EmptyUtils.isEmptyList(filteredPertains4) ? category4 : filteredPertains4.get(0) != null ? filteredPertains4.get(0).getPertain() : "";
    }

    /**
     * Linear search by id that returns the first match, or -1 when nothing matches or the list is
     * empty.
     */
    private int indexOfCard(PertainBean card, List<PertainBean> cards) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getId() == card.getId()) return i;
        }
        return -1;
    }

    /**
     * Rebuilds the current slot's rows from its picks. Each row is 30dp tall and shows the name, a
     * Glide thumbnail and an "xN" count. Its click goes to onDeckCardClick with the same list.
     */
    private void renderCurrentTab() {
        LinearLayout currentLayout = getCurrentLayout();
        if (currentLayout == null) return;
        currentLayout.removeAllViews();
        List<PertainBean> current = getCurrentCards();
        if (EmptyUtils.isEmptyList(current)) return;
        for (int i = 0; i < current.size(); i++) {
            if (current.get(i) != null) {
                PertainBean card = current.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_hundred_card, null);
                RelativeLayout itemRlay = view.findViewById(R.id.itemRlay);
                ImageView item_img = view.findViewById(R.id.item_img);
                TextView card_number = view.findViewById(R.id.card_number_tv);
                TextView cardNameTv = view.findViewById(R.id.cardNameTv);
                itemRlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 30)));
                cardNameTv.setText(card.getName());
                GlideUtils.loadWithLogging(Glide.with(this), item_img, card.getThumbnail());
                card_number.setText("x" + card.getSize());
                // The lambda captures this card and list, so a later tap edits the objects that
                // existed at render time.
                view.setOnClickListener(v -> onDeckCardClick(card, current, card_number, v));
                currentLayout.addView(view);
            }
        }
    }

    /**
     * Same rows as renderCurrentTab for a given slot, but clicks go to onCardItemClick, which
     * re-renders by slot index rather than by currentTab.
     */
    private void renderTab(int tab) {
        LinearLayout layout = getLayoutAt(tab);
        if (layout == null) return;
        layout.removeAllViews();
        List<PertainBean> cards = getCardsAt(tab);
        if (EmptyUtils.isEmptyList(cards)) return;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i) != null) {
                PertainBean card = cards.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_hundred_card, null);
                RelativeLayout itemRlay = view.findViewById(R.id.itemRlay);
                ImageView item_img = view.findViewById(R.id.item_img);
                TextView card_number = view.findViewById(R.id.card_number_tv);
                TextView cardNameTv = view.findViewById(R.id.cardNameTv);
                itemRlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 30)));
                cardNameTv.setText(card.getName());
                GlideUtils.loadWithLogging(Glide.with(this), item_img, card.getThumbnail());
                card_number.setText("x" + card.getSize());
                view.setOnClickListener(v -> onCardItemClick(card, cards, card_number, tab, v));
                layout.addView(view);
            }
        }
    }

    /** 点击指定类别中已选的卡牌：数量为2时减为1，否则移除 */
    private void onCardItemClick(PertainBean card, List<PertainBean> cards, TextView tipTv, int tab, View v) {
        // A tap is ignored until a search has filled the adapter, so picks loaded from a deck
        // cannot be edited before results arrive.
        try {
            List<PertainBean> all = adapter.getItems();
            if (EmptyUtils.isEmptyList(all)) return;
            int indexInAll = indexOfCard(card, all);
            int indexInCards = indexOfCard(card, cards);
            if (card.getSize() == 2) {
                card.setSize(1);
                // card is the object stored in cards, so setSize above already changed it; these
                // lines write the same value again.
                if (cards.size() == 1) {
                    cards.get(0).setSize(card.getSize());
                } else {
                    cards.get(indexInCards).setSize(card.getSize());
                }
                tipTv.setText("x" + card.getSize());
            } else {
                card.setSize(0);
                if (cards.size() == 1) {
                    cards.clear();
                } else if (indexInCards != -1) {
                    cards.remove(indexInCards);
                }
            }
            // The matching grid result, found by id, gets the new size so its badge agrees: 1
            // after a decrement, 0 after removal.
            if (indexInAll != -1) {
                all.get(indexInAll).setSize(card.getSize());
            }
            refreshCountLabels();
            adapter.notifyDataSetChanged();
            // Re-renders by slot index, so rows of a slot that is not current also rebuild
            // correctly.
            renderTab(tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 点击当前类别中已选的卡牌：数量为2时减为1，否则移除 */
    private void onDeckCardClick(PertainBean card, List<PertainBean> cards, TextView tipTv, View v) {
        // Works like onCardItemClick for the current slot's rows, but re-renders through
        // renderCurrentTab. The grid result may have its size written twice on the decrement path.
        try {
            List<PertainBean> all = adapter.getItems();
            if (EmptyUtils.isEmptyList(all)) return;
            int indexInAll = indexOfCard(card, all);
            int indexInCards = indexOfCard(card, cards);
            if (card.getSize() == 2) {
                card.setSize(1);
                if (indexInAll != -1) all.get(indexInAll).setSize(card.getSize());
                if (cards.size() == 1) {
                    cards.get(0).setSize(card.getSize());
                } else {
                    cards.get(indexInCards).setSize(card.getSize());
                }
                tipTv.setText("x" + card.getSize());
            } else {
                card.setSize(0);
                if (cards.size() == 1) {
                    cards.clear();
                } else if (indexInCards != -1) {
                    cards.remove(indexInCards);
                }
            }
            if (indexInAll != -1) {
                all.get(indexInAll).setSize(card.getSize());
            }
            refreshCountLabels();
            adapter.notifyDataSetChanged();
            renderCurrentTab();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExitConfirmDialog() {
        // Outside create mode, back simply finishes. In create mode the prompt reads update_cards
        // for an existing deck and is_create for a new one.
        if (!isCreate) {
            finish();
            return;
        }
        dialog = new YDialog(context, "\n" + getString((deckId > 0) ? R.string.update_cards : R.string.is_create), "",
            getString(R.string.string_no), getString(R.string.string_yes), R.drawable.nav_error, 3);
        dialog.show();

        dialog.setListener(new YDialog.ClickListenerInterface() {

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }

            // Declining leaves without saving: an existing deck reopens its details through
            // launchForEdit, and a new one just closes.
            @Override
            public void onFirstButtonClick() {
                dialog.dismiss();
                if (deckId > 0) {
                    HundredDeckDetailsActivity.launchForEdit(context, deckId, true, true);
                    finish();
                } else {
                    finish();
                }
            }

            // Accepting shows the loading dialog and sends the card text. deckId -1 creates a deck
            // with the default name, stored user name, empty tags and the token; any other id
            // updates using deckBean's fields.
            @Override
            public void onSecondButtonClick() {
                dialog.dismiss();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                Map<String, Object> paramMap = new HashMap<>();
                String cardsText = buildCardsText().toString();
                if (deckId == -1) {
                    paramMap.clear();
                    paramMap.put("name", context.getString(R.string.my_decks));
                    paramMap.put("author", prefs.getString("userName", ""));
                    paramMap.put("tags", "");
                    paramMap.put("token", token);
                    // The cards key is left out when the text is empty, i.e. with no slots and no
                    // picks.
                    if (!EmptyUtils.isEmptyString(cardsText)) {
                        paramMap.put("cards", cardsText);
                    }
                    presenter.sendPiEvent("hundred", paramMap);
                } else {
                    paramMap.clear();
                    // Without deck data the update cannot be built, so the loading dialog closes
                    // and nothing is sent.
                    if (deckBean == null) {
                        if (loadingDialog != null) loadingDialog.dismiss();
                        return;
                    }
                    paramMap.put("id", deckId);
                    paramMap.put("name", deckBean.getName());
                    paramMap.put("author", deckBean.getAuthor());
                    paramMap.put("tags", deckBean.getTags());
                    paramMap.put("cards", buildCardsText().toString());
                    paramMap.put("remark", deckBean.getRemark());
                    paramMap.put("token", token);
                    if (!EmptyUtils.isEmptyString(cardsText)) {
                        paramMap.put("cards", cardsText);
                    }
                    presenter.sendExtraEvent("hundred", paramMap);
                }
            }
        });
    }

    /**
     * Closes what this screen opened: both dialogs, the presenter's view link and the database
     * opened in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) loadingDialog.dismiss();
        if (dialog != null) dialog.dismiss();
        if (presenter != null) {
            presenter.detachView();
        }
        if (deckManager != null) {
            deckManager.close();
        }
    }
}
