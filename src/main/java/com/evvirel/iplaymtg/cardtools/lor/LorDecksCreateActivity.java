/*
 * Runs a screen where a deck of up to 40 cards is built from a paged, filterable two-column card
 * grid. Depending on createMode, the result is either saved as a new or updated deck or used to
 * search for decks that contain the chosen cards. onCreate binds the views, then runs initData,
 * initViews, loadInitial and applyTheme in that order. Requests go through the presenter, and
 * replies come back through showData, which switches on the reply's type, or through showResult
 * for messages. selectedCards is the shared state: addCard and removeCard change it, then
 * recountCards, updateCounts, the adapter refresh and renderSelectedCards bring the counters, grid
 * and side list in line with it.
 */
package com.evvirel.iplaymtg.cardtools.lor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.ConditionJsonBean;
import com.evvirel.iplaymtg.bbs.bean.KeyValueBean;
import com.evvirel.iplaymtg.cardtools.activity.DeckSearchActivity;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckConditionBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckDetailsBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;
import com.evvirel.iplaymtg.cardtools.hundred.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.YDialog;

import app.ladder.callback.DataCallback;
import app.deck.search.filter.ConditionFilterView;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EmptyUtils;
import app.util3.KeyboardUtils;
import app.util3.ToastUtils;
import app.util3.LoadingDialogs;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LorDecksCreateActivity
        extends BaseAppCompatActivity
        implements DataView {

    @Bind(R.id.page_rlay)
    public RelativeLayout page;
    @Bind(R.id.divider_view)
    public View dv;
    @Bind(R.id.title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.top_menu)
    public RelativeLayout topmenu;
    @Bind(R.id.bg_Rlay)
    public RelativeLayout bgRlay;
    @Bind(R.id.cardsNumTv)
    public TextView cardsNumTv;
    @Bind(R.id.heroNumTv)
    public TextView heroNumTv;
    @Bind(R.id.unitNumTv)
    public TextView unitNumTv;
    @Bind(R.id.magicNumTv)
    public TextView magicNumTv;
    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.recyclerView)
    public NoNestedRecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;
    @Bind(R.id.hs_edit_reset_iv)
    public ImageView hsEditResetIv;
    @Bind(R.id.hs_edit_reset_tv)
    public TextView hsEditResetTv;
    @Bind(R.id.hs_edit_reset_rl)
    public RelativeLayout hsEditResetRl;
    @Bind(R.id.next_page_tv)
    public TextView beSureTv;
    @Bind(R.id.dv3)
    public View dv3;
    @Bind(R.id.hs_edit_card_rl)
    public LinearLayout hsEditCardRl;
    @Bind(R.id.select_card_sv)
    public ScrollView select_card_sv;
    @Bind(R.id.select_llay)
    public LinearLayout selectLlay;
    @Bind(R.id.deck_cards_rl)
    public RelativeLayout deckCardsRl;
    @Bind(R.id.verticleLine)
    public View verticleLine;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.bottom_rl)
    public RelativeLayout bottom_rl;
    @Bind(R.id.search_ed)
    public EditText searchEd;
    @Bind(R.id.search_setting_iv)
    public ImageView searchSettingIv;

    private Dialog loadingDialog;
    private DataPresenter presenter;
    private YDialog confirmDialog;
    private SearchCardListAdapter cardAdapter;
    /**
     * deckId is -1 when the intent carries no id; a positive value means an existing deck is being
     * edited, and a NewDeckBean reply overwrites it. pageIndex is the next card page to request.
     */
    private int userId, deckId, pageIndex;
    /**
     * Guards loadPage against overlapping page requests. It is set before each request and cleared
     * when a reply reaches showData or showResult.
     */
    private boolean loading;
    /**
     * When true, confirming offers to save the deck; when false, the confirm button starts a deck
     * search by the selected card ids.
     */
    private boolean createMode;
    private Context context;
    /**
     * Cards chosen for the deck, one entry per card id, with getSize giving the number of copies.
     * A card added from the grid is the adapter's own item object, so size changes made here also
     * show in the grid.
     */
    private List<PertainBean> selectedCards = new ArrayList<>();
    private DeckDatabase deckHelper;
    /**
     * Parameters for the card list request: a fixed size of 60, the page number, and any name or
     * filter keys. The page value is advanced after each non-empty page.
     */
    private HashMap<String, Object> queryParams;
    /**
     * Recomputed from selectedCards by recountCards. heroCount is the value addCard checks against
     * the limit of 6 champions.
     */
    private int totalCount = 0, heroCount = 0, unitCount = 0, spellCount = 0;
    /**
     * Details of the deck being edited. Only a NewDeckDetailsBean reply sets it, and saving an
     * edited deck needs it.
     */
    private NewDeckBean deck;
    private ConditionJsonBean conditions;//获取筛选条件用
    private boolean searchActive;
    private ConditionFilterView filterPopup;//筛选弹出
    /**
     * A copy of the card most recently removed, which the reset button re-adds. Any add clears it,
     * and that also hides the reset row.
     */
    private PertainBean lastRemovedCard;
    /**
     * Set after a loaded deck replaces the selection, so the next card page reply recomputes the
     * counts and redraws the side list.
     */
    private boolean pendingRecount;

    /**
     * Starts the screen without a deck id, so deckId falls back to -1 and a confirmed save creates
     * a new deck.
     */
    public static void start(Context context, boolean isCreateDeck) {
        Intent intent = new Intent(context, LorDecksCreateActivity.class);
        intent.putExtra("isCreateDeck", isCreateDeck);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the side list from scratch. It clears the list, sorts selectedCards in place by
     * cost, then inflates one row per non-null card. Because the sort happens here, a position in
     * selectedCards taken before this call can point to a different card afterwards.
     */
    private void renderSelectedCards() {
        selectLlay.removeAllViews();

        if (EmptyUtils.isEmptyList(selectedCards)) {
            return;
        }

        //按费用排序每张卡
        sortCards();

        for (int i = 0; i < selectedCards.size(); i++) {
            if (selectedCards.get(i) != null) {
                PertainBean card = selectedCards.get(i);
                View cardItem = LayoutInflater.from(context)
                        .inflate(R.layout.item_lor_select_card, null);
                RelativeLayout itemRLay = cardItem.findViewById(R.id.itemRlay);
                ImageView img = cardItem.findViewById(R.id.item_img);
                TextView tvCount = cardItem.findViewById(R.id.card_number_tv);
                TextView textView = cardItem.findViewById(R.id.cardNameTv);
                TextView costTv = cardItem.findViewById(R.id.costTv);
                View backgroundView = cardItem.findViewById(R.id.backgroundView);

                // A row gets a colored gradient only when the filter conditions have loaded and
                // map the card's region to a color. Otherwise the layout's default background
                // stays.
                if (!EmptyUtils.isEmptyString(card.getRegionRef()) && conditions != null
                        && conditions.getData() != null
                        && conditions.getData().getColors() != null) {

                    Map<String, String> colors = conditions.getData().getColors();

                    if (colors != null && colors.containsKey(card.getRegionRef())) {
                        AppUtils.setGradientBackground(backgroundView,
                                new int[]{Color.parseColor(colors.get(card.getRegionRef())),
                                        getResources().getColor(R.color.transparent_80)},
                                GradientDrawable.Orientation.LEFT_RIGHT);
                    }
                }

                textView.setText(card.getName());
                GlideUtils.loadWithLogging(Glide.with(this), img, card.getThumbnail());
                // The copy count is hidden for a single copy. Its text is set in either case.
                if (card.getSize() == 1) {
                    tvCount.setVisibility(View.GONE);
                } else {
                    tvCount.setVisibility(View.VISIBLE);
                }
                tvCount.setText(String.valueOf(card.getSize()));
                costTv.setText(String.valueOf(card.getCost()));

                // Tapping a row takes one copy off the deck through removeCard.
                cardItem.setOnClickListener(v -> removeCard(card, v));

                selectLlay.addView(cardItem);
            }
        }
    }

    /**
     * Must run before initViews and loadInitial, because both use the context, presenter and
     * queryParams set here.
     */
    private void initData() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, this);

        userId = preferences.getInt("userId", 0);
        // The bundle exists when the screen is opened through start or startWithDeckId, since both
        // put at least one extra.
        Bundle bundle = getIntent().getExtras();
        deckId = bundle.getInt("deckId", -1);
        createMode = getIntent().getBooleanExtra("isCreateDeck", false);

        queryParams = new HashMap<>();
        // Cards are requested 60 per page, starting at page 0.
        queryParams.put("size", "60");
        queryParams.put("page", 0);
        loadingDialog = LoadingDialogs.createLoadingDialog(this);

        deckHelper = DeckDatabase.getInstance(context);
        deckHelper.openDatabase();

        // Conditions supply the region colors used by the side list. The DeckConditionBean branch
        // of showData asks for them again if they still have not arrived.
        if (conditions == null) {
            presenter.sendWordEvent("lor");
        }
    }

    /**
     * With an existing deck id, the deck is fetched first and its reply starts the first card
     * page. Otherwise the first page is loaded directly.
     */
    private void loadInitial() {
        if (deckId > 0) {
            swipeRefreshLayout.setRefreshing(true);
            presenter.sendMarkEvent("lor", deckId, token);
        } else {
            loadPage(true);
        }
    }

    /**
     * Produces one line per selected card: the number of copies, a space, then the name. For
     * example, a card of size 2 named X gives "2 X" followed by a newline. An empty selection
     * gives an empty builder, and the new-deck save then omits the cards parameter.
     */
    @NotNull
    private StringBuilder buildDeckText() {
        StringBuilder s = new StringBuilder();
        if (!EmptyUtils.isEmptyList(selectedCards)) {
            for (int i = 0; i < selectedCards.size(); i++) {
                PertainBean card = selectedCards.get(i);
                s.append(card.getSize())
                        .append(" ")
                        .append(card.getName())
                        .append("\n");
            }
        }
        return s;
    }

    /**
     * Returns at once while a request is in flight, so scroll events cannot stack duplicate page
     * requests. reload starts over at page 0 and shows the refresh spinner; otherwise the page
     * number already stored in queryParams is requested.
     */
    private void loadPage(boolean reload) {
        if (loading) {
            return;
        }

        loading = true;

        if (reload) {
            pageIndex = 0;
            queryParams.put("page", 0);
            swipeRefreshLayout.setRefreshing(true);
        }

        // The reply comes back as a DeckConditionBean in showData, which clears loading and
        // advances the page.
        presenter.trackEventWithMap("lor", queryParams);
    }


    /**
     * Adds one copy of a card. It shows a toast and stops when the deck already holds 40 cards or,
     * for a Champion, when heroCount has reached 6. For example, with 39 cards the copy goes in
     * and the total becomes 40, and the next add is refused. A card already at 3 copies is removed
     * from the deck instead, with its size reset to 0, so a fourth tap takes it out.
     */
    private void addCard(PertainBean card) {
        if (card == null) {
            return;
        }

        int indexOfCard = -1;
        int tmpTotalCount = 0;
        // One pass finds the card's position by id and sums the copies already in the deck.
        for (int i = 0; i < selectedCards.size(); i++) {
            if (selectedCards.get(i).getId() == card.getId()) {
                indexOfCard = i;
            }
            tmpTotalCount = tmpTotalCount + selectedCards.get(i).getSize();
        }

        if (indexOfCard != -1) {//select card is already exist
            if (card.getSize() == 3) {
                card.setSize(0);
                selectedCards.remove(indexOfCard);
            } else {
                if (tmpTotalCount >= 40) {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.more_40));
                    return;
                }

                // heroCount comes from the last recount, so it reflects the deck before this add.
                if (card.getRarityRef().equals("Champion")) {
                    if (heroCount >= 6) {
                        ToastUtils.showToastWithAppContext(context.getString(R.string.more_hero_6));
                        return;
                    }

                    card.setSize(card.getSize() + 1);
                    selectedCards.set(indexOfCard, card);
                } else {
                    card.setSize(card.getSize() + 1);
                    selectedCards.set(indexOfCard, card);
                }
            }
        } else {
            if (tmpTotalCount >= 40) {
                ToastUtils.showToastWithAppContext(context.getString(R.string.more_40));
                return;
            }

            if (card.getRarityRef().equals("Champion")) {
                if (heroCount >= 6) {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.more_hero_6));
                    return;
                }
            }

            // A new entry takes the card's current size plus one, so a grid card that already
            // reports copies keeps counting from that value.
            card.setSize(card.getSize() + 1);
            selectedCards.add(card);
        }

        recountCards(selectedCards);
        updateCounts();
        // When the card came from the grid, the changed object is the adapter's own item, so a
        // redraw is enough to show the new count.
        cardAdapter.notifyDataSetChanged();
        renderSelectedCards();
        // Every add clears the undo copy, so reset can restore only the most recent removal, and
        // only until the next add.
        lastRemovedCard = null;
        updateResetVisibility();
    }

    /**
     * Resets all four counters and recomputes them from the list. Champion rarity is checked
     * before type, so a champion unit counts as a hero and not as a unit. Types other than Unit
     * and Spell add only to the total. For example, 2 copies of a Champion unit and 3 of a Spell
     * give total 5, heroes 2, units 0 and spells 3.
     */
    private void recountCards(List<PertainBean> cards) {
        totalCount = 0;
        heroCount = 0;
        unitCount = 0;
        spellCount = 0;

        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i) != null) {
                PertainBean item = cards.get(i);
                totalCount += item.getSize();
                if (item.getRarityRef().equals("Champion")) {
                    heroCount += item.getSize();
                } else if (item.getTypeRef().equals("Unit")) {
                    unitCount += item.getSize();
                } else if (item.getTypeRef().equals("Spell")) {
                    spellCount += item.getSize();
                }
            }
        }
    }

    /**
     * Joins the selected card ids with commas and opens the deck search with them; for example,
     * ids 12 and 40 give "12,40". With nothing selected, only a toast is shown.
     */
    private void openDeckSearch() {
        if (!EmptyUtils.isEmptyList(selectedCards)) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < selectedCards.size(); i++) {
                if (selectedCards.get(i) != null) {
                    s.append(selectedCards.get(i).getId());
                    if (i < selectedCards.size() - 1) {
                        s.append(",");
                    }
                }
            }
            String cardsId = s.toString();
            if (!EmptyUtils.isEmptyString(cardsId)) {
                DeckSearchActivity.Launcher.startWithIds(this, "lor", "", cardsId);
            }
        } else {
            ToastUtils.showToastWithAppContext(getString(R.string.please_select_cards));
        }
    }

    /**
     * Matches by id rather than by object, so a cloned card, such as the one reset restores, still
     * finds its entry. Returns -1 when the card is absent.
     */
    private int indexOfCard(PertainBean card, List<PertainBean> cards) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getId() == card.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The back icon behaves like the system back key: an open filter panel is closed first, and
     * the exit flow runs only otherwise.
     */
    private void onCancelClick(View view) {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.hide();
        } else {
            confirmExit();
        }
    }

    /**
     * Does nothing when no card is selected.
     */
    private void onSureClick(View view) {
        if (!EmptyUtils.isEmptyList(selectedCards)) {
            onSubmit();
        }
    }

    /**
     * In create mode with cards selected, asks whether to save before leaving; in every other case
     * the screen just finishes. onFirstButtonClick leaves without saving, reopening the deck
     * details first when an existing deck was being edited. onSecondButtonClick sends the save
     * request.
     */
    private void confirmExit() {
        if (createMode && !EmptyUtils.isEmptyList(selectedCards)) {
            confirmDialog = new YDialog(context,
                    "\n" + getString(deckId > 0 ?
                            R.string.update_cards : R.string.is_create), "",
                    getString(R.string.string_no), getString(R.string.string_yes),
                    R.drawable.nav_error, 3);
            confirmDialog.show();
            confirmDialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onCancelClick() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    confirmDialog.dismiss();
                    if (deckId > 0) {
                        LorDeckDetailsActivity.startDeckDetailsForEdit(context, deckId,
                                true, true);
                    }
                    finish();
                }

                @Override
                public void onSecondButtonClick() {
                    confirmDialog.dismiss();
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    Map<String, Object> params = new HashMap<>();
                    String cards = buildDeckText().toString();
                    // 创建新的牌库
                    if (deckId == -1) {
                        params.clear();
                        params.put("name", context.getString(R.string.my_decks));
                        // 从个人信息中获取用户名
                        params.put("author", preferences.getString("userName", ""));
                        params.put("tags", "");
                        params.put("token", token);
                        if (!EmptyUtils.isEmptyString(cards)) {
                            params.put("cards", cards);
                        }
                        presenter.sendPiEvent("lor", params);
                    } else {// 修改当前牌库，上传新的卡牌
                        params.clear();

                        // Editing needs the loaded deck details for the name, author, tags and
                        // remark. If they have not arrived, no request is sent.
                        if (deck == null) {
                            return;
                        }

                        params.put("id", deckId);
                        params.put("name", deck.getName());
                        params.put("author", deck.getAuthor());
                        params.put("tags", deck.getTags());
                        // The cards value put here is replaced with the same text just below when
                        // the selection is not empty.
                        params.put("cards", buildDeckText().toString());
                        params.put("remark", deck.getRemark());
                        params.put("token", token);

                        if (!EmptyUtils.isEmptyString(cards)) {
                            params.put("cards", cards);
                        }
                        presenter.sendExtraEvent("lor", params);
                    }
                }
            });

        } else {
            finish();
        }
    }

    /**
     * Create mode goes through the save prompt; search mode goes to the deck search.
     */
    private void onSubmit() {
        if (createMode) {
            confirmExit();
        } else {
            openDeckSearch();
        }
    }

    /**
     * Receives message replies. It shows the text as a toast and clears the loading flag, the
     * spinner and both dialogs so the screen can request again. Exceptions are printed and
     * swallowed, so a failure skips only the remaining steps.
     */
    @Override
    public void showResult(Object result) {
        try {
            if (loading) {
                loading = false;
            }

            ToastUtils.showToastWithAppContext(result.toString());

            swipeRefreshLayout.setRefreshing(false);

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the reply's type. ConditionJsonBean stores the filter conditions,
     * DeckConditionBean is one page of cards, NewDeckDetailsBean is the deck being edited, and
     * NewDeckBean is a deck returned after saving.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof ConditionJsonBean) {
            ConditionJsonBean bean = (ConditionJsonBean) data;
            // Conditions without data are ignored. conditions then stays null, so the next card
            // page asks for them again.
            if (bean.getData() != null) {
                conditions = bean;
            }
        } else if (data instanceof DeckConditionBean) {
            swipeRefreshLayout.setRefreshing(false);
            loading = false;

            DeckConditionBean bean = (DeckConditionBean) data;

            if (conditions == null) {
                presenter.sendWordEvent("lor");
            }

            if (!EmptyUtils.isEmptyList(bean.getData())) {
                if (!EmptyUtils.isEmptyList(selectedCards)) {
                    // Listed cards arrive with their own size. Copying the current size from the
                    // selected card with the same id makes the grid show how many copies are
                    // already in the deck.
                    for (int i = 0; i < bean.getData().size(); i++) {
                        if (bean.getData() != null) {
                            PertainBean pertain = bean.getData().get(i);
                            int cardId = pertain.getId();
                            for (int j = 0; j < selectedCards.size(); j++) {
                                CardBean selectedCard = selectedCards.get(j);
                                if (selectedCard != null && cardId == selectedCard.getId()) {
                                    pertain.setDeckSize(selectedCards.get(j).getSize());
                                    pertain.setSize(selectedCards.get(j).getSize());
                                }
                            }
                        }
                    }
                }
            }
            // Runs once after a deck load. By this point the page's items have their sizes copied
            // from the deck, and the counters and side list are rebuilt from the loaded cards.
            if (pendingRecount) {
                recountCards(selectedCards);
                updateCounts();
                renderSelectedCards();
                pendingRecount = false;
            }

            // pageIndex advances only for a non-empty page, so once the last page has been
            // reached, further scrolling requests the same page again.
            cardAdapter.updateCards(bean.getData(), pageIndex);
            if (!EmptyUtils.isEmptyList(bean.getData())) {
                pageIndex = pageIndex + 1;
            }

            // The stored page is the one the next non-reload loadPage requests.
            queryParams.put("page", pageIndex);

        } else if (data instanceof NewDeckDetailsBean) {
            NewDeckDetailsBean bean = (NewDeckDetailsBean) data;
            deck = bean.getDeck();

            // An empty card list keeps the current selection and only stops the spinner. In either
            // case, the first card page is requested next.
            if (!EmptyUtils.isEmptyList(bean.getCardList())) {
                selectedCards.clear();

                if (!EmptyUtils.isEmptyList(bean.getCardList())) {
                    for (int i = 0; i < bean.getCardList().size(); i++) {
                        PertainBean card = bean.getCardList().get(i);
                        card.setDeckSize(card.getSize());
                        // Copies getCname into the name that the side list and buildDeckText read.
                        card.setName(card.getCname());
                        selectedCards.add(card);
                    }
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }

            presenter.trackEventWithMap("lor", queryParams);
            // loading is set by hand because this request bypasses loadPage. pendingRecount makes
            // the page reply rebuild the counts.
            loading = true;
            pendingRecount = true;

        } else if (data instanceof NewDeckBean) {
            // Fills the returned deck's empty fields with defaults: the default name, the stored
            // user name as author, and timestamps in seconds, so a created value of 0 becomes the
            // current time divided by 1000. It then stores the deck locally with an empty card
            // list and sets updateStatus to 1 through both field updates. Finally it posts the
            // deck and a refresh event before opening the deck details.
            NewDeckBean newDeck = (NewDeckBean) data;
            deckId = newDeck.getId();
            newDeck.setMainCount(0);
            newDeck.setSubCount(0);
            newDeck.setFaction("");
            newDeck.setFormat("");
            newDeck.setRemark(newDeck.getRemark() != null ? newDeck.getRemark() : "");
            newDeck.setId(deckId);
            newDeck.setName(!EmptyUtils.isEmptyString(newDeck.getName()) ? newDeck.getName() : getString(R.string.my_decks));
            newDeck.setPlayer(!EmptyUtils.isEmptyString(newDeck.getAuthor()) ? newDeck.getAuthor() : preferences.getString("userName", ""));
            newDeck.setTags(!EmptyUtils.isEmptyString(newDeck.getTags()) ? newDeck.getTags() : "");
            newDeck.setCreated(newDeck.getCreated() > 0 ? newDeck.getCreated() : System.currentTimeMillis()/1000);
            newDeck.setUpdated(newDeck.getUpdated() > 0 ? newDeck.getUpdated() : System.currentTimeMillis()/1000);
            newDeck.setUpdateStatus(0);

            ArrayList<CardBean> cards = new ArrayList<>();
            deckHelper.saveDeck(newDeck, "lor", userId, cards);
            deckHelper.updateDeckField( "updateStatus", String.valueOf(1), deckId, "lor");
            deckHelper.updateTmpDeckField( "updateStatus", String.valueOf(1), deckId, "lor");

            newDeck.setRefresh(true);
            EventBus.getInstance().post(newDeck);

            HandleEvent handleEvent = new HandleEvent();
            handleEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
            EventBus.getInstance().post(handleEvent);

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // Only a positive id opens the details and finishes the screen. With any other id,
            // only the loading dialog is closed.
            if (deckId > 0) {
                LorDeckDetailsActivity.startDeckDetails(context, deckId, true);
                finish();
            }
        }
    }

    /**
     * Must run after initData, since it uses createMode, context and queryParams. It creates
     * cardAdapter, which addCard, removeCard and the page replies rely on. The deckId > 0 test
     * picks the update wording for an existing deck.
     */
    private void initViews() {
        if (createMode) {
            beSureTv.setText(getString(deckId > 0 ?
                    R.string.update_cards : R.string.create_decks_2));
            pageTitleTv.setText(
                    getString(deckId > 0 ? R.string.update_cards : R.string.create_decks_2));
        } else {
            beSureTv.setText(getString(R.string.search_decks));
            pageTitleTv.setText(getString(R.string.search_decks));
        }
        dv.setVisibility(View.GONE);

        pageCancelIv.setOnClickListener(v -> onCancelClick(v));
        beSureTv.setOnClickListener(v -> onSureClick(v));

        Drawable drawable = getResources().getDrawable(R.drawable.search_yellow);
        // setCompoundDrawables draws only within the drawable's bounds, so they are set first,
        // here to 50 by 50 pixels.
        drawable.setBounds(0, 0, 50, 50);
        searchEd.setCompoundDrawables(drawable, null, null, null);

        searchEd.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));

        // Shows the zero counts before any card is loaded.
        updateCounts();

        hsEditResetRl.setOnClickListener(v -> onResetClick(v));

        // 顶部筛选弹出界面
        filterPopup = new ConditionFilterView(this);
        filterPopup.attachTo(bgRlay);
        filterPopup.hide();
        filterPopup.setListener(new DataCallback() {
            @Override
            public void onLoadStart() {
                searchSettingIv.setImageResource(R.drawable.deck_search_close);
            }

            // Each filter change maps a condition code to query keys and then reloads from page 0.
            // Code 160 clears region, rarity, both cost keys and keyword. Code 120 sets the costs.
            // Codes 130, 170, 140, 150 and 110 set type, subType, rarity, keyword and region
            // respectively.
            @Override
            public void onDataLoaded(int condition, ArrayList<KeyValueBean> list) {
                if (condition == 160) {
                    queryParams.remove("region");
                    queryParams.remove("rarity");
                    queryParams.remove("costNormal");
                    queryParams.remove("costMore");
                    queryParams.remove("keyword");
                } else if (condition == 120) {
                    if (!EmptyUtils.isEmptyList(list)) {
                        StringBuilder sNormal = new StringBuilder();
                        StringBuilder sMore = new StringBuilder();

                        for (int i = 0; i < list.size(); i++) {
                            KeyValueBean keyValue = list.get(i);
                            if (!EmptyUtils.isEmptyString(keyValue.getValue())) {
                                // Values containing "+" go to costMore and the rest to costNormal,
                                // each joined with commas. For example, values 1, 3 and 7+ give
                                // costNormal "1,3" and costMore "7+". A key with no values left is
                                // removed.
                                if (keyValue.getValue().contains("+")) {
                                    if (sMore.length() > 0) {
                                        sMore.append(",");
                                    }
                                    sMore.append(keyValue.getValue());
                                } else {
                                    if (sNormal.length() > 0) {
                                        sNormal.append(",");
                                    }
                                    sNormal.append(keyValue.getValue());
                                }
                            }
                        }

                        String normal = sNormal.toString();
                        String more = sMore.toString();

                        if (!EmptyUtils.isEmptyString(normal)) {
                            queryParams.put("costNormal", normal);
                        } else {
                            queryParams.remove("costNormal");
                        }

                        if (!EmptyUtils.isEmptyString(more)) {
                            queryParams.put("costMore", more);
                        } else {
                            queryParams.remove("costMore");
                        }
                    } else {
                        queryParams.remove("costNormal");
                        queryParams.remove("costMore");
                    }
                } else {// card_type card_subtype card_rarity region card_keyword
                    // Non-empty values are joined with commas; for example, values A and B give
                    // "A,B". An empty result removes the key for the matching code.
                    StringBuilder s = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        KeyValueBean keyValue = list.get(i);
                        if (!EmptyUtils.isEmptyString(keyValue.getValue())) {
                            s.append(keyValue.getValue());
                            if (i < list.size() - 1) {
                                s.append(",");
                            }
                        }
                    }

                    String item = s.toString();
                    if (condition == 130) {
                        if (!EmptyUtils.isEmptyString(item)) {
                            queryParams.put("type", s.toString());
                        } else {
                            queryParams.remove("type");
                        }
                    } else if (condition == 170) {
                        if (!EmptyUtils.isEmptyString(item)) {
                            queryParams.put("subType", s.toString());
                        } else {
                            queryParams.remove("subType");
                        }
                    } else if (condition == 140) {
                        if (!EmptyUtils.isEmptyString(item)) {
                            queryParams.put("rarity", s.toString());
                        } else {
                            queryParams.remove("rarity");
                        }
                    } else if (condition == 150) {
                        if (!EmptyUtils.isEmptyString(item)) {
                            queryParams.put("keyword", s.toString());
                        } else {
                            queryParams.remove("keyword");
                        }
                    } else if (condition == 110) {
                        if (!EmptyUtils.isEmptyString(item)) {
                            queryParams.put("region", s.toString());
                        } else {
                            queryParams.remove("region");
                        }
                    }

                }
                // Every filter change, including a full clear, reloads from page 0.
                loadPage(true);
            }
        });

        searchSettingIv.setOnClickListener(v -> onSearchSettingClick(v));

        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());

        cardAdapter = new SearchCardListAdapter(context,
                isNight, "lor", Glide.with(this), 2);
        // A two-column vertical staggered grid, matching the column count passed to the adapter.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(cardAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager =
                            (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] positions = layoutManager.findLastVisibleItemPositions(null);
                    int lastVisibleItemPosition = positions[0];
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                    // Loads the next page when the first column's last visible position is within
                    // four of the end while scrolling down. For example, with 60 items, position
                    // 56 or later triggers it. loadPage's loading flag drops repeated calls while
                    // that request is pending.
                    if (lastVisibleItemPosition >= itemCount - 4 && dy > 0) {
                        loadPage(false);
                    }
                }
            }
        });

        cardAdapter.setClickListener(new SearchCardListAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(int position) {
                // The position indexes the adapter's current list. The item object itself goes to
                // addCard, so its size changes in place.
                List items = cardAdapter.getItems();
                if (EmptyUtils.isEmptyList(items)) {
                    return;
                }

                PertainBean card = (PertainBean) items.get(position);

                addCard(card);

            }

            @Override
            public void onCardLongClick(int position) {

            }
        });
    }

    /**
     * searchActive alternates across editor actions. An action while it is false only sets it. The
     * next search or Enter action then applies the trimmed text as the name filter, or removes
     * that filter when the text is blank, hides the keyboard, reloads from page 0 and clears the
     * flag. Otherwise, an action with a key event and an unspecified or search id is consumed
     * after hiding the soft input; all others return false for default handling.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (searchActive) {
            if ((actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                if (!EmptyUtils.isEmptyString(searchEd.getText().toString().trim())) {
                    queryParams.put("name", searchEd.getText().toString().trim());
                } else {
                    queryParams.remove("name");
                }
                // 隐藏软键盘
                KeyboardUtils.hideKeyboard(context, v);
                loadPage(true);
                searchActive = false;
                return true;
            }
        } else {
            searchActive = true;
        }

        if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
            AppUtils.hideSoftInputForResult(context, searchEd);
            return true;
        }
        return false;
    }

    /**
     * Re-adds one copy through addCard, which then clears lastRemovedCard, so reset works once per
     * removal.
     */
    private void onResetClick(View v) {
        if (lastRemovedCard == null) {
            return;
        }

        addCard(lastRemovedCard);
    }

    /**
     * Toggles the filter panel and swaps the icon to match the panel's new state.
     */
    private void onSearchSettingClick(View v) {
        if (filterPopup.isShowing()) {
            searchSettingIv.setImageResource(R.drawable.deck_search_close);
            filterPopup.hide();
        } else {
            searchSettingIv.setImageResource(R.drawable.deck_search_open);
            filterPopup.show();
        }
    }

    private void onRefresh() {
        loadPage(true);
    }

    /**
     * Takes one copy of the card off the deck and drops the entry when its count reaches 0; a card
     * that is not in the selection is ignored. It also returns early when the grid list is empty.
     * The grid item with the same id gets the new size so both views agree. Exceptions are printed
     * and swallowed.
     */
    private void removeCard(PertainBean card, View v) {
        try {
            List items = cardAdapter.getItems();
            if (EmptyUtils.isEmptyList(items)) {
                return;
            }

            int indexItem = indexOfCard(card, items);
            int indexSelection = indexOfCard(card, selectedCards);

            if (indexSelection == -1) {// select card does not contain
                return;
            } else {
                // A size of 0 leaves nothing to subtract, so the entry is simply dropped.
                if (card.getSize() == 0) {// updated card size maybe 0
                    selectedCards.remove(indexSelection);
                } else {
                    card.setSize(card.getSize() - 1);
                    if (card.getSize() == 0) {
                        // With a single entry, indexSelection is 0, so both branches act on the
                        // same entry.
                        if (selectedCards.size() == 1) {
                            selectedCards.clear();
                        } else {
                            selectedCards.remove(indexSelection);
                        }
                    } else {
                        if (selectedCards.size() == 1) {
                            selectedCards.get(0).setSize(card.getSize());
                        } else {
                            selectedCards.get(indexSelection).setSize(card.getSize());
                        }
                    }
                }
            }

            if (indexItem > -1) {// keep the listed card's count in sync
                ((PertainBean) items.get(indexItem)).setSize(card.getSize());
            }

            recountCards(selectedCards);
            updateCounts();
            cardAdapter.notifyDataSetChanged();
            renderSelectedCards();
            // The clone is taken after the decrement, so it holds the reduced size. For example,
            // going from 2 copies to 1 stores size 1, and reset's addCard raises it back to 2 in
            // place of the deck entry. A card cut to 0 comes back as a new entry of size 1.
            lastRemovedCard = (PertainBean) card.clone();
            updateResetVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the deck id so the screen loads that deck's cards first, and a save updates that deck
     * instead of creating a new one. In search mode, the id only preloads the selection.
     */
    public static void startWithDeckId(Context context, int id, boolean isCreateDecks) {
        Intent intent = new Intent(context, LorDecksCreateActivity.class);
        intent.putExtra("isCreateDeck", isCreateDecks);
        intent.putExtra("deckId", id);
        context.startActivity(intent);
    }

    /**
     * Only the night theme changes anything here; the day look comes from the layout.
     */
    private void applyTheme() {
        if (isNight) {
            page.setBackgroundResource(R.color.color_414141);
            bgRlay.setBackgroundResource(R.color.color_333333);
            bottom_rl.setBackgroundResource(R.color.color_2a292a);
            pageTitleTv.setTextColor(getResources().getColor(R.color.white));
            pageCancelIv.setImageResource(R.drawable.back_white);
        }
    }

    /**
     * Shows, for example, the total label followed by ": 12/40" and the hero label followed by ":
     * 2/6". Units and spells are shown without a limit.
     */
    private void updateCounts() {
        cardsNumTv.setText(context.getResources()
                .getString(R.string.total_size) + ": " + totalCount + "/40");

        heroNumTv.setText(context.getResources()
                .getString(R.string.hero) + ": " + heroCount + "/6");

        unitNumTv.setText(context.getResources()
                .getString(R.string.unit) + ": " + unitCount);

        magicNumTv.setText(context.getResources()
                .getString(R.string.magic_arts) + ": " + spellCount);
    }

    /**
     * The reset row is visible exactly while an undo copy exists.
     */
    private void updateResetVisibility() {
        if (lastRemovedCard != null) {
            hsEditResetRl.setVisibility(View.VISIBLE);
        } else {
            hsEditResetRl.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the selection in place by ascending cost. Cards of equal cost compare as 0, and
     * Collections.sort is stable, so they keep their current order.
     */
    private void sortCards() {
        Collections.sort(selectedCards, (card1, card2) -> {
            if (card1 != null && card2 != null) {
                if (card1.getCost() > card2.getCost()) {
                    return 1;
                }

                if (card1.getCost() == card2.getCost()) {
                    return 0;
                }
            }
            return -1;
        });
    }

    /**
     * Follows the same flow as the back icon. super.onBackPressed is not called, so back closes
     * the screen only through finish in confirmExit or its dialog.
     */
    @Override
    public void onBackPressed() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.hide();
        } else {
            confirmExit();
        }
    }

    /**
     * The order matters: views are bound before initData and initViews use them, and initViews
     * creates the adapter that loadInitial's replies update.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_deck_creat_lor
                , null));
        ButterKnife.bind(this);
        initData();
        initViews();
        loadInitial();
        applyTheme();
    }

    /**
     * Dismisses both dialogs, detaches the presenter from this view and closes the deck database
     * opened in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        if (presenter != null) {
            presenter.detachView();
        }

        if (deckHelper != null) {
            deckHelper.close();
        }
    }
}
