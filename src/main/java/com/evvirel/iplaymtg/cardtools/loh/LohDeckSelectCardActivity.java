/*
 * Lets the user build a deck from a paged card search, adding and removing cards and up to two
 * summoner skills, while working on a temporary copy of the deck in DeckDatabase. onCreate loads
 * that copy, builds filters and listeners, and requests the first card page and the skill list;
 * replies arrive in showData. Each change goes through toggleCard, toggleSkill or removeSelected,
 * which update the selection state before setListEntries and applyDeckCounts refresh both lists.
 * saveDeck writes the temporary tables, which the next-page button or the exit dialog then
 * commits, reverts or deletes.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckCardResultAdapter;
import com.evvirel.iplaymtg.cardtools.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.LoHSkillBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.LohSkillListJsonBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDLohSkillDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.google.gson.Gson;

import app.card.preview2.CardStrings;
import app.card.preview2.HsCardPreview;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.util3.ImageLoader;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.view.DataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LohDeckSelectCardActivity extends BaseActivity implements DataView {
    /**
     * Game key passed to every DeckDatabase call and presenter request on this screen, so all
     * reads and writes use this game's rows.
     */
    private static final String GAME_STR = "herolegend";

    @Bind(2131300736)
     public TextView pageTitleTv;
    @Bind(2131300719)
     public ImageView pageCancelIv;
    @Bind(2131297995)
     public View dv;
    @Bind(R.id.mana_ll)
     public LinearLayout manaLl;
    @Bind(R.id.dv0)
     public View dv0;
    @Bind(R.id.dv3)
     public View dv3;
    @Bind(R.id.tab_0_title)
     public TextView tab0Title;
    @Bind(R.id.tab_1_dv)
     public View tab1Dv;
    @Bind(R.id.tab_1_title)
     public TextView tab1Title;
    @Bind(R.id.tab_0_dv)
     public View tab0Dv;
    @Bind(R.id.tab_2_title)
     public TextView tab2Title;
    @Bind(R.id.tab_2_dv)
     public View tab2Dv;
    @Bind(R.id.tab_3_title)
     public TextView tab3Title;
    @Bind(R.id.select_rl)
     public RelativeLayout selectRl;
    @Bind(2131299942)
     public RecyclerView listSrlv;
    @Bind(2131297849)
     public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(2131300605)
     public ImageView nullView;
    @Bind(R.id.select_sub_ll)
     public LinearLayout selectSubLl;
    @Bind(2131297606)
     public View coverView;
    @Bind(2131300710)
     public RelativeLayout page;
    @Bind(R.id.select_card_cv)
     public RecyclerView selectCardCv;
    @Bind(R.id.deck_faction_bg)
     public ImageView deckFactionBg;
    @Bind(R.id.deck_faction_img)
     public ImageView deckFactionImg;
    @Bind(R.id.deck_faction_tv)
     public TextView deckFactionTv;
    @Bind(R.id.deck_faction_num_tv)
     public TextView deckFactionNumTv;
    @Bind(R.id.hs_edit_reset_rl)
     public RelativeLayout hsEditResetRl;
    @Bind(R.id.next_page_tv)
     public TextView nextPageTv;
    @Bind(R.id.hs_edit_card_rl)
     public LinearLayout hsEditCardRl;
    @Bind(R.id.deck_cards_rl)
     public RelativeLayout deckCardsRl;
    @Bind(R.id.recyclerView_rl)
     public RelativeLayout recyclerViewRl;
    @Bind(2131297171)
     public RelativeLayout cardRl;

    private boolean isNight;
    private String token;
    /**
     * True when the caller opened this screen for a deck it just created; confirmExit then always
     * asks before leaving, and deletes the deck if the user declines to save.
     */
    private boolean isCreateDeck = false;

    private SharedPreferences prefs;
    private DataPresenter presenter;
    private Context context;
    private String faction;
    private String mode;
    private String rarity;
    private ArrayList<String> modes;
    private ArrayList<String> rarities;
    private ArrayList<String> factions;
    /**
     * Cards in the deck, kept in ascending cost order by toggleCard's insertion point; each
     * entry's getDeckSize is its copy count, 1 or 2.
     */
    private ArrayList<CardBean> selectedCards = new ArrayList<>();
    /**
     * Rows of the bottom deck list: an optional skill header string, the selected skills, an
     * optional card header string, then the selected cards. It mixes String and bean objects, so
     * positions from deckAdapter index this list, not selectedCards.
     */
    private ArrayList listItems = new ArrayList();
    /**
     * Null until showData receives a skill list; removeSelected and the skill tab check for that.
     */
    private ArrayList<LoHSkillBean> skillList;
    private ArrayList<LoHSkillBean> selectedSkills = new ArrayList<>();
    private boolean loading = false;
    private boolean reachedEnd = false;
    /**
     * Next page to request: loadNextPage sends it, showData advances it after each card page
     * arrives, and a refresh or filter change resets it to 0.
     */
    private int pageIndex = 0;

    /**
     * Total card copies in the deck: an orange card adds 1 and any other card 1 or 2. onCardClick
     * refuses additions once this reaches 30.
     */
    private int masterCount = 0;
    private HashMap<String, Object> queryParams;
    /**
     * -1 means no tab is open; 0, 1 and 2 mean the faction, rarity or type panel is open; 3 means
     * skill mode, where card filters and mana buttons ignore clicks and list clicks toggle skills.
     */
    private int tabIndex = -1;
    private ArrayList<Integer> manaCosts;
    private SearchCardListAdapter searchAdapter;
    private DeckCardResultAdapter deckAdapter;
    private CardBean pendingCard; // 最近移除的卡牌，用于恢复
    /**
     * Selected mana cost filter, -1 for none; applyFilters sends 0 to 5 as manaNormal and 6 as
     * manaMore.
     */
    private int mana = -1;

    /**
     * Card id to the selected CardBean, which applyDeckCounts reads to put copy counts on search
     * results. It must stay in step with selectedCards, and every branch of toggleCard and
     * removeSelected updates both.
     */
    public Map<Integer, CardBean> deckCards = new HashMap<>();
        private int deckId;
    private DeckDatabase deckDb;
    private LohDeckBean deck;
    private String series;
    /** 当前对话框 */
    private YDialog dialog;
    /**
     * Set by any toggle or removal; while it is false on an existing deck, confirmExit leaves
     * without saving or asking.
     */
    private boolean hasChanges = false;
    private HsCardPreview cardPopup;

    /**
     * The restore button is shown only while pendingCard holds a removed card. toggleCard clears
     * pendingCard, so the button hides again after any add or restore.
     */
    private void updateResetVisibility() {
        if (pendingCard != null) {
            hsEditResetRl.setVisibility(View.VISIBLE);
        } else {
            hsEditResetRl.setVisibility(View.GONE);
        }
    }

    /**
     * Writes derived deck data to the temporary deck rows: copy counts per card class, a total
     * price, and the skill list as JSON. It then replaces the temporary card rows. It does not
     * commit; the next-page button commits right after it, and confirmExit calls it before showing
     * the save dialog.
     */
    private void saveDeck() throws JSONException {
        // k0 to k3 count copies for the four class strings below; a card whose class matches none
        // of them adds to no counter but still adds to the price.
        int k0 = 0, k1 = 0, k2 = 0, k3 = 0, price = 0;
        for (CardBean e : selectedCards) {
            if (e.getClazz().equals(getString(R.string.treasure_most))) {
                k0 += e.getDeckSize();
            } else if (e.getClazz().equals(getString(R.string.role))) {
                k1 += e.getDeckSize();
            } else if (e.getClazz().equals(getString(R.string.destiny))) {
                k2 += e.getDeckSize();
            } else if (e.getClazz().equals(getString(R.string.role_hero))) {
                k3 += e.getDeckSize();
            }
            // The price sums forge value times copies, so a card with forge 40 held twice adds 80.
            // Every selected card must be a LohCardBean or this cast throws, which leaves saveDeck
            // before anything is written.
            price += ((LohCardBean)e).getForge() * e.getDeckSize();
            // Every saved card gets the master-card position tag, the same tag that initData
            // counts to rebuild masterCount on the next load.
            e.setPosTag(getString(R.string.master_card));
        }
        JSONObject clazzCount = new JSONObject();
        clazzCount.put(getString(R.string.treasure_most), k0);
        clazzCount.put(getString(R.string.role), k1);
        clazzCount.put(getString(R.string.destiny), k2);
        clazzCount.put(getString(R.string.role_hero), k3);
        JSONArray array = new JSONArray();
        Gson gson = new Gson();
        // Each selected skill becomes one JSON object via Gson, and the array is stored in the
        // temporary deck's format field.
        for(LoHSkillBean loHSkillBean:selectedSkills){
            JSONObject obj = new JSONObject(gson.toJson(loHSkillBean));
            array.put(obj);
        }
            deckDb.updateTmpDeckField("price", String.valueOf(price), deckId, GAME_STR);
            deckDb.updateTmpDeckField("clazzCount", clazzCount.toString().trim(), deckId, GAME_STR);
            deckDb.updateTmpDeckField("format", array.toString().trim(), deckId, GAME_STR);

        // Card rows are replaced last, from selectedCards carrying the position tags set above.
        deckDb.replaceTmpCards(selectedCards, deckId, GAME_STR);
    }

    /**
     * Adds one copy of a card or removes it, enforcing the deck limits. An orange card holds one
     * copy and at most 5 orange entries are allowed; other cards hold up to two copies, with 25
     * non-orange copies in total. A click on an existing orange card, or on a card at two copies,
     * removes it. A click on a one-copy non-orange card raises it to two. New cards go in at a
     * cost-ordered position and the list scrolls there.
     */
    private void toggleCard(CardBean card) {
        hasChanges = true;
        // One pass over the deck finds the card (k2, k3), the insertion index maxIndex, the number
        // of orange entries k0 and the sum of non-orange copies k1.
        int size = selectedCards.size(), i;
        int k0 = 0, k1 = 0;
        int maxIndex = 0;
        boolean k2 = false;
        int k3 = -1;
        for (i = 0; i < size; i++) {
            if (card.getId() == selectedCards.get(i).getId()) {
                k2 = true;
                k3 = i;
            }
            // maxIndex ends one past the last entry whose cost does not exceed the card's cost.
            // With costs 1, 3, 3, 5 and a new cost of 3, maxIndex is 3, which places the card
            // before the 5.
            if (((LohCardBean)card).getCost() >= ((LohCardBean)selectedCards.get(i)).getCost()) {// 按照cost排序
                maxIndex = i + 1;
            }
            // k0 counts orange entries rather than copies, because an orange card never goes past
            // one copy here; k1 counts copies of every other card.
            if (selectedCards.get(i).getRarity().equals(getString(R.string.orange))) {
                k0 += 1;
            } else {
                k1 += selectedCards.get(i).getDeckSize();
            }
        }
        // In the found-card branches, rarity comes from the clicked bean but the copy count comes
        // from the deck's own entry, since the two can be different objects, for example a
        // restored clone.
        if (k2) {
            if (card.getRarity().equals(getString(R.string.orange))) {
                selectedCards.remove(k3);
                deckAdapter.refreshItemsFrom(k3);
                masterCount--;
                deckCards.remove(card.getId());
            } else if (selectedCards.get(k3).getDeckSize() == 2) {
                selectedCards.remove(k3);
                deckAdapter.refreshItemsFrom(k3);
                masterCount -= 2;
                deckCards.remove(card.getId());
            } else {
                // Going from one copy to two needs room under the 25 non-orange copies. At exactly
                // 25 the change is refused with a toast and the deck is left as it was.
                if (k1 == 25) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.normal_decks_limit_25));
                    return;
                }
                selectedCards.get(k3).setDeckSize(2);
                masterCount++;
                deckCards.put(card.getId(), selectedCards.get(k3));
            }
        } else {
            // A new orange card is refused when 5 orange entries already exist, and a new
            // non-orange card when 25 non-orange copies are already in; both counts come from the
            // loop above.
            if (k0 == 5 && card.getRarity().equals(getString(R.string.orange))) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.orange_decks_limit_5));
                return;
            }
            if (k1 == 25 && !card.getRarity().equals(getString(R.string.orange))) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.normal_decks_limit_25));
                return;
            }
            // The added entry is the passed bean itself with deckSize forced to 1, so the deck and
            // the search list share that object.
            masterCount++;
            card.setDeckSize(1);
            selectedCards.add(maxIndex, card);
            deckCards.put(card.getId(), card);
        }
        // The label is refreshed here so it shows the count after this toggle.
        deckFactionNumTv.setText(getString(R.string.master_card_colon) + masterCount);
        setListEntries();
            // Copy counts are pushed back onto the loaded search results from deckCards, so each
            // result's deckSize matches the deck.
            applyDeckCounts(searchAdapter.getCardList());
            deckAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
        selectCardCv.smoothScrollToPosition(maxIndex);
        // Any successful toggle, a restore included, forgets the last removed card.
        pendingCard = null;
        updateResetVisibility();
    }

    /**
     * Reads preferences, opens DeckDatabase and loads the temporary deck named by the deckId
     * extra. It then fills the base query and the selected cards, card map, master count and
     * skills from the database. The deck must load, because deck.getFaction() and deck.getSkill()
     * are read straight away. This runs before setupListeners, which reads masterCount and the
     * deck.
     */
    private void initData() {
        context = this;
        // Filters start at the all entry, which applyFilters treats as no filter.
        faction = getString(R.string.all);
        mode = getString(R.string.all);
        rarity = getString(R.string.all);
        series = getString(R.string.all);
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        isNight = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");

        deckDb = DeckDatabase.getInstance(context);
        deckDb.openDatabase();

        Intent i = getIntent();
        deckId = i.getIntExtra("deckId", -1);//获取组卡id
        isCreateDeck = getIntent().getBooleanExtra("isCreateDeck", false);
            // Loads from deck_tmp_table; all editing here works on the temporary copy, which the
            // exit dialog or the next-page button later commits.
            deck = (LohDeckBean) deckDb.loadDeck(deckId, "deck_tmp_table", GAME_STR);

        queryParams = new HashMap<>();

            // Base search query: page size 33, and a faction of neutral plus the deck's faction.
            // applyFilters restores this same faction value whenever the faction filter is back at
            // all.
            queryParams.put("statistic", "total");
            queryParams.put("size", "33");
            queryParams.put("deckable", "1");
            queryParams.put("faction", getString(R.string.middle) + "," + deck.getFaction());// 搜索时，中立牌检索也用上
            selectedCards = deckDb.getCards(deckId, "card_tmp_table", GAME_STR);
            deckCards = deckDb.getCardMap(deckId, GAME_STR);
            // masterCount comes from rows tagged as master cards, the tag saveDeck puts on every
            // card.
            masterCount = deckDb.getCardCountByPosTag(getString(R.string.master_card), deckId, GAME_STR);
            // Stored skills are a JSON array of skill objects; a parse error is printed, and any
            // skills read before it are kept.
            if(!deck.getSkill().isEmpty()){
                try {
                    JSONArray array = new JSONArray(deck.getSkill());
                    int length = array.length();
                    Gson gson = new Gson();
                    for(int j=0; j<length; j++){
                        JSONObject obj = array.getJSONObject(j);
                        LoHSkillBean loHSkillBean = gson.fromJson(obj.toString(), LoHSkillBean.class);
                        selectedSkills.add(loHSkillBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        // Builds listItems before setupListeners hands it to deckAdapter.
        setListEntries();
            }

    /**
     * Adds or removes a summoner skill, matched by id. At most two skills are allowed, and a third
     * is refused with a toast. The clicked bean's deckSize is set to 1 or 0 so the skill list
     * shows its state, and additions go to the end of selectedSkills.
     */
    private void toggleSkill(LoHSkillBean card) {
        hasChanges = true;
        int size = selectedSkills.size(), i, k3 = -1;
        boolean k2 = false;
        for (i = 0; i < size; i++) {
            if (card.getId() == selectedSkills.get(i).getId()) {
                k2 = true;
                k3 = i;
                break;
            }
        }
        if (k2) {
                card.setDeckSize(0);
                selectedSkills.remove(k3);
                deckAdapter.refreshItemsFrom(k3);
        } else {
            // size is the count before this add, so the refusal fires once two skills are already
            // chosen.
            if (size == 2){
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.summoner_skill_limit_2));
                return;
            }
            card.setDeckSize(1);
            selectedSkills.add(size,card);
        }
        setListEntries();
            deckAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
        // On an add, size is the index the new skill took in selectedSkills.
        selectCardCv.smoothScrollToPosition(size);
    }

    /**
     * Leaves the screen, asking first when the deck changed or is new. The current selection is
     * written to the temporary tables before the dialog, so the save button only has to commit
     * them. The other button deletes a new deck and posts a refresh event for deck lists, or calls
     * backupDeckToTmp for an existing deck, then finishes. Any exception, including one from
     * saveDeck, is printed and the screen stays open.
     */
    private void confirmExit() {
        try {
            if (!hasChanges && !isCreateDeck) {
                finish();
            } else {
                saveDeck();
                // The dialog is built once and reused; its listener is set again on each show.
                if (dialog == null) {
                    dialog = new YDialog(context, "\n" + getString(R.string.is_save_decks), "",
                            getString(R.string.string_no), getString(R.string.preserve), R.drawable.nav_error, 3);
                }
                dialog.show();
                dialog.setListener(new YDialog.ClickListenerInterface() {

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFirstButtonClick() {
                        // 不保存
                        dialog.dismiss();
                        if (isCreateDeck) {
                            deckDb.deleteDeck(deckId, GAME_STR);
                            HandleEvent event = new HandleEvent();
                            event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
                            EventBus.getInstance().post(event);
                        } else {
                            deckDb.backupDeckToTmp(deckId, GAME_STR);
                        }
                        finish();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        // 保存
                        dialog.dismiss();
                        deckDb.commitCards(deckId, GAME_STR);
                        deckDb.commitDeck(deckId, GAME_STR);
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除已选卡牌
     */
    private void removeSelected(int position) {
        try {
            // position indexes listItems, so the row's type picks the branch. A header row is a
            // String: it fails the CardBean cast below and ends in the catch with nothing changed.
            if(listItems.get(position) instanceof LoHSkillBean){
                LoHSkillBean skillBean = (LoHSkillBean) listItems.get(position);
                // The loop stops right after the first removal, so the for-each never continues
                // over the list it has just changed.
                for(LoHSkillBean loHSkillBean : selectedSkills){
                    if(loHSkillBean.getId()==skillBean.getId()){
                        selectedSkills.remove(loHSkillBean);
                        break;
                    }
                }
                // The matching bean in the loaded skill list is reset to 0, so the skill list
                // stops marking it.
                if (skillList != null) for (LoHSkillBean loHSkillBean : skillList){
                    if(loHSkillBean.getId() == skillBean.getId()){
                        loHSkillBean.setDeckSize(0);
                    }
                }
            }else{
                CardBean card = (CardBean) listItems.get(position);
                // cardIndex is the card's position in selectedCards, found by id; if the id is
                // absent it ends at the list size, and the removal below throws into the catch.
                int cardIndex = 0;
                for (CardBean e : selectedCards) {
                    if (e.getId() == card.getId()) {
                        break;
                    }
                    cardIndex++;
                }
                // 找到卡牌，执行移除
                pendingCard = card.clone();
                // pendingCard, cloned just above before any change, lets the restore button replay
                // the card through toggleCard. A removed card comes back with one copy, and a card
                // cut from two copies to one goes back up to two.
                switch (card.getDeckSize()) {
                    case 1:
                        selectedCards.remove(cardIndex);
                        deckAdapter.refreshItemsFrom(position);
                        deckCards.remove(card.getId());
                        break;
                    case 2:
                        selectedCards.get(cardIndex).setDeckSize(1);
                        deckCards.put(card.getId(), selectedCards.get(cardIndex));
                        break;
                }
                // One copy leaves the deck in both cases, so masterCount drops by one.
                masterCount--;
                    applyDeckCounts(searchAdapter.getCardList());
                deckFactionNumTv.setText(getString(R.string.master_card_colon) + masterCount);
                updateResetVisibility();
            }
            // The list is rebuilt from the updated selections and both adapters are redrawn;
            // hasChanges makes confirmExit ask before leaving.
            deckAdapter.refreshItemsFrom(position);
            setListEntries();
            deckAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
            hasChanges = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page of search results with the current queryParams. The page number sent
     * is pageIndex, which showData advances once the LohCardListJson page comes back.
     */
    private void loadNextPage() {
        if (reachedEnd) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // 分页查找卡牌
        if (loading) return;
        // 加载下一页卡牌
            queryParams.put("page", pageIndex);
        // loading stays true until showData handles a card page; until then further calls return
        // early, unless applyFilters resets the flag.
        loading = true;
        presenter.saveRecord(GAME_STR, queryParams);//加载前面33张
        }

    private void loadOtherGame() {
        presenter.sendKappaTwoEvent("hearthstone", 0);

    }

    /**
     * Asks the presenter for data keyed by this game and the deck's faction. onCreate calls it at
     * startup, and the skill tab calls it again while skillList is still null; skillList is filled
     * only in showData's LohSkillListJsonBean branch.
     */
    private void requestCardsByFaction() {
        presenter.sendTauEvent(GAME_STR, deck.getFaction());
    }

    /**
     * Builds the option lists for the filter panels and the mana bar. Each panel list starts with
     * the all entry, which createFilterButton's click handlers look up by that label. The faction
     * list offers only all, neutral and the deck's own faction, so deck must already be loaded.
     */
    private void initFilterOptions() {
        modes = new ArrayList<>();
        modes.add(getString(R.string.all));
        modes.add(getString(R.string.hero));
        modes.add(getString(R.string.magic_arts));
        modes.add(getString(R.string.attendants));
        modes.add(getString(R.string.trap));

        rarities = new ArrayList<>();
        rarities.add(getString(R.string.all));
        rarities.add(getString(R.string.orange));
        rarities.add(getString(R.string.purple));
        rarities.add(getString(R.string.blue));
        rarities.add(getString(R.string.white));

        factions = new ArrayList<>();
        factions.add(getString(R.string.all));
        factions.add(getString(R.string.middle));
        factions.add(deck.getFaction());

        // Mana buttons for costs 0 to 6; setupListeners gives 6 the 6+ image, and applyFilters
        // sends it as manaMore rather than manaNormal.
        manaCosts = new ArrayList<>();
        manaCosts.add(0);
        manaCosts.add(1);
        manaCosts.add(2);
        manaCosts.add(3);
        manaCosts.add(4);
        manaCosts.add(5);
        manaCosts.add(6);
    }

    /**
     * Wires the header, the filter tabs, the mana bar, the paged search grid, the bottom deck list
     * and the card preview popup. It needs initData and initFilterOptions first, for deck,
     * masterCount and the option lists. It creates searchAdapter and deckAdapter, which the toggle
     * methods and showData use.
     */
    private void setupListeners() {
        pageCancelIv.setOnClickListener(view -> confirmExit());
        pageTitleTv.setText(R.string.create_decks_2);
        deckFactionTv.setText(deck.getFaction());
        deckFactionNumTv.setText(getString(R.string.master_card) + "：" + masterCount);
        ImageLoader.loadWithDefault(deckFactionBg, Config.host("http://img.cardtool.example/") + "card/herolegend/faction_bg/"
                + CardStrings.elementName(deck.getFaction()) + ".png", 0, 0);
        ImageLoader.loadSmart(deckFactionImg, "img/loh/color/" + CardStrings.toElementCode(deck.getFaction()) + ".png");
        nullView.setImageResource(isNight ? R.drawable.nav_load_error_n : R.drawable.nav_load_error);
        // Tabs 0 to 2 share one pattern. A click on a closed tab highlights it and fills
        // selectSubLl with its options and shows the cover; a second click on the open tab closes
        // it. All three do nothing in skill mode (tabIndex 3).
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabIndex == 3) return;
                if (tabIndex != 0) {
                    updateTabColors(0);
                    tabIndex = 0;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    LinearLayout ll = null;
                    int k = 0;
                    // Options go two per row, since an even k starts a new horizontal row; the
                    // three factions give the rows [all, neutral] and [deck faction].
                    for (String e : factions) {
                        if (k % 2 == 0) {
                            ll = CardViewUtils.createVerticalLayout(context);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(ll);
                        }
                        k++;
                        ll.addView(createFilterButton("faction", e, faction));
                    }
                    // The cover view closes the open panel on any touch.
                    if (!coverView.isShown()) coverView.setVisibility(View.VISIBLE);
                } else {
                    if (isNight) {
                        tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    } else {
                        tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    tabIndex = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });

        // Consuming every touch on the panel stops touches on it from passing through to the
        // cover, which would close the panel.
        selectSubLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabIndex == 3) return;
                if (tabIndex != 1) {
                    updateTabColors(1);
                    tabIndex = 1;

                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    LinearLayout ll = null;
                    int k = 0;
                    for (String e : rarities) {
                        if (k % 2 == 0) {
                            ll = CardViewUtils.createVerticalLayout(context);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(ll);
                        }
                        k++;
                        ll.addView(createFilterButton("rarity", e, rarity));
                    }

                    if (!coverView.isShown()) coverView.setVisibility(View.VISIBLE);
                } else {
                    if (isNight) {
                        tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    } else {
                        tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    tabIndex = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });
        tab2Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabIndex == 3) return;
                if (tabIndex != 2) {
                    updateTabColors(2);
                    tabIndex = 2;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    LinearLayout ll = null;
                    int k = 0;
                    for (String e : modes) {
                        if (k % 2 == 0) {
                            ll = CardViewUtils.createVerticalLayout(context);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(ll);
                        }
                        k++;
                        ll.addView(createFilterButton("mode", e, mode));
                    }
                    if (!coverView.isShown()) coverView.setVisibility(View.VISIBLE);
                } else {
                    if (isNight) {
                        tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    } else {
                        tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    tabIndex = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });

        tab3Title.setText(R.string.summoner_skill);
        // The skill tab switches the search list between cards and skills. If the skill list has
        // not arrived yet it is requested again, and showData turns skill mode on if this tab is
        // still open when the list arrives. Closing the tab brings back the card list. Either way,
        // the filter panel is hidden.
        tab3Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tabIndex !=3){
                    updateTabColors(3);
                    tabIndex = 3;
                    tab3Title.setText(R.string.close_summoner_skill);
                    if (skillList == null) {
                        requestCardsByFaction();
                    }else{
                        searchAdapter.setSkillMode(true);
                    }
                }else{
                    tab3Title.setText(R.string.summoner_skill);
                    tabIndex = -1;
                    if (isNight) {
                        tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    } else {
                        tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    searchAdapter.setSkillMode(false);
                }
                selectSubLl.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }
        });

        //底部恢复
        hsEditCardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore does nothing until a card has been removed.
                if (pendingCard == null) return;
                toggleCard(pendingCard);// 把删除的卡牌恢复
            }
        });
        nextPageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saves and commits straight away, without the confirm dialog, then opens
                    // LohDeckEditActivity for the same deck and closes this screen. Any failure is
                    // printed and the user stays here.
                    saveDeck();
                    deckDb.commitCards(deckId, GAME_STR);
                    deckDb.commitDeck(deckId, GAME_STR);
                    Intent new_Intent = new Intent();
                    new_Intent.setClass(context, LohDeckEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("deckId", deckId);
                    bundle.putString("gameStr", GAME_STR);
                    new_Intent.putExtras(bundle);
                    context.startActivity(new_Intent);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        //费用
        for (Integer i : manaCosts) {
            // One button per cost from 0 to 6, each given n1 = 7 so createManaButton sizes all
            // seven to share the bar; cost 6 uses the 6+ image.
            if (i != 6){
                manaLl.addView(createManaButton("mana", String.valueOf(i), "file:///android_asset/img/loh/color/" + i + ".png", 7));
            }else{
                manaLl.addView(createManaButton("mana", String.valueOf(i), "file:///android_asset/img/loh/color/" + i + "+.png", 7));
            }
        }
        // The search grid shows three staggered columns; in skill mode the same adapter shows the
        // skill list.
        searchAdapter = new SearchCardListAdapter(context, isNight, prefs.getBoolean("ShowArticleImg", true), GAME_STR, Glide.with(this));
        searchAdapter.setLookMoreMode(1);
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL));
        listSrlv.setAdapter(searchAdapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is on only while the first child's top is at or below the list's
                // top edge, so a downward drag mid-list scrolls instead of refreshing.
                int top = recyclerView == null || recyclerView.getChildCount() == 0
                        ? 0 : recyclerView.getChildAt(0).getTop();
                if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(top >= 0);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // Only span 0's last visible position is checked. With 33 items loaded, a
                    // downward scroll that shows item 25 or later in that column requests the next
                    // page.
                    int[] last = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                    int sum = recyclerView.getLayoutManager().getItemCount();
                    int minLast = last[0];
                    if (minLast >= sum - 8 && dy > 0) {// 滑动超出，且发现正在向下滚动
                        loadNextPage();
                    }
                }
            }
        });
        searchAdapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int position) {
                // In skill mode the position indexes skillList; otherwise it indexes the adapter's
                // card list.
                if(tabIndex == 3){
                    toggleSkill(skillList.get(position));//只有出现召唤师技能才添加或移除
                }else{
                    // 30 is the deck-wide total. A click that would add a copy at that total is
                    // refused here, before toggleCard applies its per-rarity caps.
                    CardBean clicked = searchAdapter.getCardList().get(position);
                    // At 30, a click on an unselected card or on a one-copy non-orange card is
                    // refused. A click on a one-copy orange card still goes through, because
                    // toggleCard removes it.
                    if (masterCount == 30 && (clicked.getDeckSize() == 0 || (clicked.getDeckSize() == 1 && !clicked.getRarity().equals(getString(R.string.orange))))) {
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.have_add_30_cards));
                        return;
                    }
                    toggleCard(searchAdapter.getCardList().get(position));
                }

            }

            @Override
            public void onLookMoreClick(int position) {
                // 查看百科
                if (tabIndex == 3) {
                    // Look-more opens a skill dialog in skill mode. Otherwise it loads the preview
                    // popup with the whole current result list at the clicked index and shows its
                    // container.
                    new YDLohSkillDialog(context, skillList.get(position)).show();
                } else {
                    cardPopup.setCards(searchAdapter.getCardList());
                    cardPopup.setIndex(position);
                    cardRl.setVisibility(View.VISIBLE);
                }
            }
        });
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tabIndex = -1;
                if (isNight) {
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                } else {
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                }
                selectSubLl.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                return true;
            }
        });
        // Refresh and a tap on the empty view both restart from page 0 with the current query.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadNextPage();
            }
        });
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                loadNextPage();
            }
        });

        // The bottom list shows listItems; setListEntries clears and refills that same object in
        // place and never assigns a new list.
        deckAdapter = new DeckCardResultAdapter(context, GAME_STR, isNight);
        selectCardCv.setAdapter(deckAdapter);
        selectCardCv.setLayoutManager(new LinearLayoutManager(context));
        deckAdapter.setOnCardClickListener(new DeckCardResultAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(int position) {
                removeSelected(position);
            }
        });
        deckAdapter.setItems(listItems);
        // The preview's view lives in cardRl, which look-more makes visible and the popup's
        // onFinish hides again.
        cardPopup = new HsCardPreview(context, null);
        View view = cardPopup.createView();
        cardRl.addView(view);
        cardPopup.setListener(new HsCardPreview.HsPreviewListener() {
            @Override
            public void onReachedEnd() {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
            }

            @Override
            public void onLookMore(int position) {
                Bundle b = new Bundle();
                // 打开查看详情
                b.putInt("index", position);
                // The detail screen gets the valid ids of all loaded results, plus the clicked
                // card's id and index.
                b.putIntArray("cids", searchAdapter.getValidCardIds());
                b.putInt("cardId", searchAdapter.getCardList().get(position).getId());
                b.putString("game", GAME_STR);
                Intent intent = new Intent(context, CardDetailActivity.class);
                intent.putExtras(b);
                context.startActivity(intent);
            }

            @Override
            public void onDownloadImage(int position) {
                // Downloading needs a logged-in user; otherwise the login screen opens instead.
                if (prefs.getBoolean("user_login_state", false)) {
                    presenter.sendDetailedEvent(GAME_STR, searchAdapter.getCardList().get(position).getId(), token, "", "");
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            @Override
            public void onFinish() {
                cardRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Recolors only when isNight; otherwise the views keep the colors they were inflated with.
     */
    private void applyNightTheme() {
        if (isNight){
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            selectRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            tab1Dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab0Dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            tab2Dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab3Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            selectSubLl.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            deckCardsRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
        }
    }

    /**
     * Rebuilds queryParams from the current faction, rarity, type and mana choices, resets paging
     * and updates the tab labels. It then closes any open panel and loads page 0. Clearing loading
     * first lets this request go out even while an earlier page is still pending.
     */
    private void applyFilters() {
                pageIndex = 0;
                reachedEnd = false;
                loading = false;
                // A filter set to all is dropped from the query, and its tab shows the generic
                // label. Faction is the exception: it falls back to neutral plus the deck's
                // faction, as in initData.
                if (!TextUtils.isEmpty(faction) && !faction.equals(getString(R.string.all))) {
                    tab0Title.setText(faction);
                    queryParams.put("faction", faction);
                } else {
                    queryParams.put("faction", getString(R.string.middle) + "," + deck.getFaction());
                    tab0Title.setText(R.string.occupation);
                }
                if (!TextUtils.isEmpty(mode) && !mode.equals(getString(R.string.all))) {
                    queryParams.put("clazz", mode);
                    tab2Title.setText(mode);
                } else {
                    queryParams.remove("clazz");
                    tab2Title.setText(R.string.search_type);
                }
                if (!TextUtils.isEmpty(rarity) && !rarity.equals(getString(R.string.all))) {
                    tab1Title.setText(rarity);
                    queryParams.put("rarity", rarity);
                } else {
                    tab1Title.setText(R.string.search_rarity);
                    queryParams.remove("rarity");
                }
                if (isNight) {
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                } else {
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                }

                tabIndex = -1;
                selectSubLl.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);



                // Mana -1 clears both keys; 6 sends manaMore and 0 to 5 send manaNormal. After
                // this block at most one mana key is in the query.
                if(mana == -1){
                    queryParams.remove("manaNormal");
                    queryParams.remove("manaMore");
                }else{
                    if (mana == 6) {
                        queryParams.put("manaMore", mana);
                        queryParams.remove("manaNormal");
                    }else{
                        queryParams.put("manaNormal", mana);
                        queryParams.remove("manaMore");
                    }
                }
                loadNextPage();
    }

    /**
     * Rebuilds the bottom list in place: one skill and two cards give [skill header, skill, card
     * header, card, card]. An empty group gets no header.
     */
    private void setListEntries() {
        listItems.clear();
        if (selectedSkills.size() > 0) {
            listItems.add(getString(R.string.summoner_skill));
            listItems.addAll(selectedSkills);
        }
        if (selectedCards.size() > 0) {
            listItems.add(getString(R.string.have_selected_single_card));
            listItems.addAll(selectedCards);
        }
    }

    /**
     * Highlights activeTab and resets the other three to the page background, using separate night
     * and day colors.
     */
    private void updateTabColors(int activeTab) {
        if (isNight) {
            switch (activeTab) {
                case 0:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    break;
                case 1:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    break;
                case 2:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    break;
                case 3:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    break;
            }
        } else {
            switch (activeTab) {
                case 0:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    break;
                case 1:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    break;
                case 2:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    break;
                case 3:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    break;
            }
        }
    }

    /**
     * Applies the unselected style to a filter button; v must be a TextView or the cast throws.
     */
    private void styleTagView(View v) {
        if (isNight) {
            v.setBackgroundResource(R.drawable.bg_stoke_e7);
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_e6));
        } else {
            v.setBackgroundResource(R.drawable.full_blue_stoke_voil);
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.primary_color));
        }
    }

    /**
     * Shows the empty placeholder instead of the list when the adapter has no items.
     */
    public void updateEmptyView() {
            if (searchAdapter.getItemCount() == 0) {
                nullView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                nullView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        }

    /**
     * Results passed here must be Strings, and each one is shown as a toast.
     */
    @Override
    public void showResult(Object result) {
        String s = (String) result;
        ToastUtils.showToastWithAppContext(s);
    }

    /**
     * Builds one mana filter icon sized so n1 icons fit a bar two-thirds of the window wide. An
     * icon starts dimmed at 0.82 scale and 0.6 alpha. A click selects it at full size and opacity
     * and dims the previous one, or deselects it if it was already selected, then reapplies the
     * filters. Clicks are ignored in skill mode.
     */
    @NonNull
    public ImageView createManaButton(String role, String r, String u, int n1) {
        // Worked example, if the window is 1080 px and dip2px(40) gives 120: windowWidth is 720, w
        // = 600 * 10 / 82 = 73 px, and s = (720 - 600 / 8 * 7) / 7 / 2 = (720 - 525) / 7 / 2 = 13
        // px on each side.
        int windowWidth = ScreenUtils.getWindowWidth(context) * 2 / 3;
        int w = (windowWidth - ScreenUtils.dip2px(context, 40)) * 10 / 82;
        int s = (windowWidth - (windowWidth - ScreenUtils.dip2px(context, 40)) / 8 * n1) / n1 / 2;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w,w); //指定宽高
        layoutParams.setMargins(s, 0, s, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        ImageLoader.loadAvatarNoAnim(imageView, u, 10,false);
        // tag_first holds the filter key and tag_second the cost. The plain tag, key plus cost
        // such as mana3, is what the click handler uses to find the previously selected icon in
        // manaLl.
        imageView.setTag(R.id.tag_first, role);
        imageView.setTag(R.id.tag_second, r);
        imageView.setTag(role + r);
        imageView.setScaleX(0.82f);
        imageView.setScaleY(0.82f);
        imageView.setAlpha(0.6f);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex == 3) return;
                String key = (String) v.getTag(R.id.tag_first);
                String tag = (String) v.getTag(R.id.tag_second);
                if (!TextUtils.isEmpty(key)) {
                    if (key.equals("mana")) {

                        int tem = Integer.parseInt(tag);
                        if (mana == tem) {
                            v.setScaleX(0.82f);
                            v.setScaleY(0.82f);
                            v.setAlpha(0.6f);
                            mana = -1;
                        } else {
                            if (mana != -1) {
                                manaLl.findViewWithTag(key + mana).setScaleX(0.82f);
                                manaLl.findViewWithTag(key + mana).setScaleY(0.82f);
                                manaLl.findViewWithTag(key + mana).setAlpha(0.6f);
                            }
                            v.setScaleX(1f);
                            v.setScaleY(1f);
                            v.setAlpha(1f);
                            mana = tem;
                        }
                    }
                    applyFilters();
                }
            }
        });
        return imageView;
    }
    // 创建按钮

    @NonNull
    public TextView createFilterButton(String t, String b, String c) {
        // Builds one option button for key t with label b, highlighted when b equals the current
        // value c. Each button is half of two-thirds of the window minus 28 dp wide, so two fit
        // per row with 7 dp margins. The label doubles as the view tag, which the click handler
        // uses with findViewWithTag to reach the all button and the current selection.
        int windowWidth = ScreenUtils.getWindowWidth(context) * 2 / 3;
        int w = (windowWidth - ScreenUtils.dip2px(context, 28)) / 2; // 间隔28
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w,ScreenUtils.dp2px(context,30)); //指定宽高
        layoutParams.setMargins(ScreenUtils.dp2px(context,7),ScreenUtils.dp2px(context,7),ScreenUtils.dp2px(context,7),ScreenUtils.dp2px(context,7));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(R.id.tag_first, t);
        textView.setTag(b);
        textView.setText(b);
        if (c.equals(b)){
            textView.setBackgroundResource(R.drawable.full_blue_btn_voil);
            textView.setTextColor(context.getResources().getColor(R.color.color_ff));
        }else{
            styleTagView(textView);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = (String) v.getTag(R.id.tag_first);
                String tag = (String) v.getTag();
                if (!TextUtils.isEmpty(key)) {
                    if (key.equals("mode")) {
                        // Clicking the selected option resets the filter to all and highlights the
                        // all button. Clicking another option unstyles the current one, highlights
                        // this one and stores its label. Rarity and faction below follow the same
                        // pattern.
                        if (mode.equals(tag) || tag.equals("mode")) {
                            if (!mode.equals(getString(R.string.all)))
                                styleTagView(v);
                            // The all button is found by its label, which every panel list
                            // contains.
                            selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView)selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(context.getResources().getColor(R.color.color_ff));
                            mode = getString(R.string.all);
                        } else {
                            styleTagView(selectSubLl.findViewWithTag(mode));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            mode = tag;
                        }
                    } else if (key.equals("rarity")) {
                        if (rarity.equals(tag) || tag.equals("rarity")) {
                            if (!rarity.equals(getString(R.string.all)))
                                styleTagView(v);
                            selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView)selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(context.getResources().getColor(R.color.color_ff));
                            rarity = getString(R.string.all);
                        } else {
                            styleTagView(selectSubLl.findViewWithTag(rarity));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            rarity = tag;
                        }
                    } else if (key.equals("faction")) {
                        if (faction.equals(tag) || tag.equals("faction")) {
                            if (!faction.equals(getString(R.string.all)))
                                styleTagView(v);
                            selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView)selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(context.getResources().getColor(R.color.color_ff));
                            faction = getString(R.string.all);
                        } else {
                            styleTagView(selectSubLl.findViewWithTag(faction));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            faction = tag;
                        }
                    } else if (key.equals("series")) {
                        // The series branch toggles the same way, but it unstyles a previous
                        // selection only when that selection is not all.
                        if (series.equals(tag)) {
                            series = getString(R.string.all);
                            styleTagView(v);
                        } else {
                            if (!series.equals(getString(R.string.all)))
                                styleTagView(selectSubLl.findViewWithTag(series));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            series = tag;
                        }
                    }
                    // Any option click rebuilds the query and reloads from page 0.
                    applyFilters();
                }
            }
        });
        return textView;
    }

    /**
     * Back goes through the same save prompt as the close icon.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Order matters here: views are bound before anything touches them, and initData loads the
     * deck that initFilterOptions and setupListeners read. The adapters exist before the first
     * page request and the skill request go out, because showData uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_select_card_layout);
        ButterKnife.bind(this);
        initData();
        initFilterOptions();
        setupListeners();
        applyNightTheme();
        loadNextPage();
        requestCardsByFaction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * Sets each card's deckSize in place from deckCards: the stored copy count when the id is
     * present with a non-zero count, otherwise 0. It returns the same list, so it can wrap a fresh
     * page before addCards or run over the adapter's list after a toggle.
     */
    public List<CardBean> applyDeckCounts(List<CardBean> cards) {
        int size = cards.size(), i;
        int id;
        for (i = 0; i < size; i++) {
            id = cards.get(i).getId();
            if (deckCards.containsKey(id) && deckCards.get(id).getDeckSize() != 0) {
                cards.get(i).setDeckSize(deckCards.get(id).getDeckSize());
            } else {
                cards.get(i).setDeckSize(0);
            }
        }
        return cards;
    }

    /**
     * Handles presenter replies by type: a card page, the skill list, or a collection result. Any
     * other type is ignored.
     */
    @Override
    public void showData(Object result) {
        if (result instanceof LohCardListJson) {
            LohCardListJson loHCardListResultBean = (LohCardListJson) result;
                // The page gets deck counts before it is shown. pageIndex++ passes the page just
                // loaded (0 on the first call) and leaves the next number for loadNextPage.
                searchAdapter.addCards(applyDeckCounts(loHCardListResultBean.getList()), pageIndex++);

            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyView();
        } else if (result instanceof LohSkillListJsonBean) {
            LohSkillListJsonBean lohSkillListResultBean = (LohSkillListJsonBean) result;
            if (lohSkillListResultBean.isSuccess()) {
                skillList = new ArrayList<>();
                skillList.addAll(lohSkillListResultBean.getSkills());
                // Loaded skills that are already in the deck are marked with deckSize 1, matched
                // by id. Skill mode is switched on only if the skill tab is still open when the
                // list arrives.
                if (selectedSkills != null) {
                    for (LoHSkillBean skill : skillList) {
                        for(LoHSkillBean loHSkillBean1 : selectedSkills){
                            if (loHSkillBean1.getId() == skill.getId()) {
                                skill.setDeckSize(1);
                            }
                        }
                    }
                }
                searchAdapter.setSkillList(skillList);
                if(tabIndex == 3){
                    searchAdapter.setSkillMode(true);
                }
            }
        } else if (result instanceof CardCollectionJson) {
            CardCollectionJson cardCollectionResultBean = (CardCollectionJson) result;
            // Collection replies only produce a toast: a success message, or the message carried
            // in the reply.
            if (cardCollectionResultBean.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(cardCollectionResultBean.getMsg());
            }
        }
    }

    /**
     * Parallel lists: paramKeys[i] and paramValues[i] hold one query entry as strings.
     */
    private ArrayList<String> paramKeys = new ArrayList<>();
    private ArrayList<String> paramValues = new ArrayList<>();

    /**
     * Appends every entry of queryParam to the two lists, converting each value with
     * String.valueOf. Earlier entries are kept, and a null map adds nothing.
     */
    public void storeParams(HashMap<String, Object> queryParam) {
        if (queryParam == null) return;
        for (Map.Entry<String, Object> e : queryParam.entrySet()) {
            paramKeys.add(e.getKey());
            paramValues.add(String.valueOf(e.getValue()));
        }
    }
}
