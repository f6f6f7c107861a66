/*
 * Screen for picking cards for a Hearthstone deck while it is edited in temporary tables.
 * initState loads the temp deck, its cards and counts from DeckDatabase and builds two
 * SelectCard4DeckFragment pages, one for the deck's faction and one for Neutral. initViews wires
 * those pages, a mana filter list and a sliding right panel that shows
 * SelectCard4DeckResultFragment. Card changes arrive as HearthStoneBean events on EventBus.
 * subscribeEvents then updates the in-memory cardList, recomputes price and per-class totals, and
 * writes them back. Leaving always goes through showSaveDialog, which commits, discards or just
 * finishes depending on the temp update status.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.SelectCardFragmentAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.ManaBean;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.StoneImageAdapter;
import app.database.DeckDatabase;
import app.util3.EventBus;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class StoneSelectCardForDeckActivity extends BaseFragmentActivity {

    /**
     * Filled by the generated ViewBinder, which assigns these fields directly, so they cannot be
     * private.
     */
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_0_line)
    public View tab0Line;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_1_line)
    public View tab1Line;

    @Bind(R.id.dv2)
    public View dv2;

    private Context context;
    private SharedPreferences preferences;
    private int userId;
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;
    public LinearLayout rightContentLayout;
    public LinearLayout rightLayout;
    public View touchView, touchViewEmpty;
    public TextView headerTitle;
    public boolean isNightMode;
    private FragmentManager fragmentManager;
    /**
     * Deck being edited; it is -1 when the intent carries no deckId extra.
     */
    private int deckId;
    private DeckDatabase dbHelper;
    public SelectCard4DeckResultFragment resultFragment;
    private HearthStoneDeckBean deckBean;
    /**
     * Count shown in the selected-count label. It starts from the database count of master_card
     * cards, and each card event moves it by that event's size delta.
     */
    private int selectedCount;
    private TextView selectedCountView;
    public ListView manaListView;
    private ArrayList<ManaBean> manaList;
    private StoneImageAdapter manaAdapter;
    public ViewPager viewPager;
    public ImageView cancelButton;
    private SelectCardFragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * When true, discarding on exit deletes the deck instead of calling backupDeckToTmp.
     */
    private boolean isCreateDeck = false;
    /**
     * In-memory list of the temp-table cards. subscribeEvents totals over it and appends newly
     * seen cards, so later events see earlier changes without reloading.
     */
    private List<CardBean> cardList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stone_select_card_for_deck_layout);
        // Must come before initViews, which styles and sets text on the bound tab fields.
        ButterKnife.bind(this);
        // Runs first because it sets fragmentManager, fragments, manaAdapter, isNightMode and
        // selectedCount, which initViews, showResultFragment and the pager setup all read.
        initState();
        initViews();
        showResultFragment();
        subscribeEvents();
        // Built only after initViews has found viewPager; the page fragments come from initState.
        pagerAdapter = new SelectCardFragmentAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of the addDisposable(this, ...) call in subscribeEvents.
        EventBus.getInstance().unregister(this);
        System.gc();
    }

    /**
     * Reads the user id and night-mode settings and the intent extras, then opens the deck
     * database. It loads the temp deck, its cards and the master_card count, and prepares the two
     * page fragments. It touches no views.
     */
    public void initState() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        userId = preferences.getInt("userId", 0);
        deckId = getIntent().getIntExtra("deckId", -1);
        isCreateDeck = getIntent().getBooleanExtra("isCreateDeck", false);
        isNightMode = preferences.getBoolean("isNight", false);
        dbHelper = DeckDatabase.getInstance(context);
        dbHelper.openDatabase();
        // getFaction is called on this result just below, so loadDeck must return a deck for
        // deckId here.
        deckBean = (HearthStoneDeckBean) dbHelper.loadDeck(deckId, "deck_tmp_table", "hearthstone");
        selectedCount = dbHelper.getCardCountByPosTag(getString(R.string.master_card), deckId, "hearthstone");
        manaList = ManaBean.initManaData("hearthstone");
        manaAdapter = new StoneImageAdapter(context, manaList);
        Bundle bundle = new Bundle();
        fragments = new ArrayList<>();
        Fragment fragment1 = new SelectCard4DeckFragment();
        bundle.putString("faction", deckBean.getFaction());
        bundle.putInt("deckId", deckId);
        fragment1.setArguments(bundle);
        fragments.add(fragment1);
        Fragment fragment2 = new SelectCard4DeckFragment();
        // A new Bundle is needed because setArguments keeps the bundle it is given; reusing the
        // first one would switch fragment1 to Neutral as well.
        bundle = new Bundle();
        bundle.putString("faction", "Neutral");
        bundle.putInt("deckId", deckId);
        fragment2.setArguments(bundle);
        fragments.add(fragment2);
        fragmentManager = getSupportFragmentManager();
        cardList = dbHelper.getCards(deckId, "card_tmp_table", "hearthstone");
    }

    /**
     * Looks up the plain views, then hooks up back, tab, pager, mana-list and panel listeners, and
     * applies the initial tab and night-mode styling.
     */
    public void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        contentLayout = findViewById(R.id.content_ll);
        rightContentLayout = findViewById(R.id.right_content_ll);
        rightLayout = findViewById(R.id.right_ll);
        touchView = findViewById(R.id.touch_view);
        touchViewEmpty = findViewById(R.id.touch_view_empty);
        headerTitle = findViewById(R.id.header_title);
        selectedCountView = findViewById(R.id.right_tv);
        manaListView = findViewById(R.id.mana_list_lv);
        viewPager = findViewById(R.id.user_msg_vp);
        cancelButton = findViewById(R.id.user_msg_page_cancel_iv);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });
        // Keeps the tab styling in step when the user swipes. Tab clicks below restyle first and
        // then move the pager themselves.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                updateTabSelection(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tab1Title.setText(R.string.neutral_brand);
        tab0Title.setText(R.string.professional_brand);
        tab0Title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateTabSelection(0);
                viewPager.setCurrentItem(0);
            }
        });

        tab1Title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateTabSelection(1);
                viewPager.setCurrentItem(1);
            }
        });
        manaListView.setAdapter(manaAdapter);
        manaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                selectMana(position);
            }
        });
        // Slides in the right panel and the dimming overlay only when the panel is hidden;
        // touchView handles closing it.
        selectedCountView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!rightLayout.isShown()) {
                    rightLayout.setVisibility(View.VISIBLE);
                    touchViewEmpty.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(context,
                            R.anim.activity_in);
                    rightLayout.startAnimation(anim);
                    anim = AnimationUtils.loadAnimation(context,
                            R.anim.pop_up_in);
                    touchViewEmpty.startAnimation(anim);
                }
            }
        });


        // The pager opens on page 0, so its tab starts highlighted.
        updateTabSelection(0);
        selectedCountView.setText(getString(R.string.selected) + "（" + selectedCount + ")");
        // Returns true for every touch, so touchView consumes events even while the panel is
        // already hidden.
        touchView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rightLayout.isShown()) {

                    Animation anim = AnimationUtils.loadAnimation(context,
                            R.anim.slide_out_right);
                    rightLayout.startAnimation(anim);
                    anim = AnimationUtils.loadAnimation(context, R.anim
                            .pop_down_out);
                    touchViewEmpty.startAnimation(anim);
                    // Visibility goes to GONE right after the exit animations start, without
                    // waiting for them to finish.
                    rightLayout.setVisibility(View.GONE);
                    touchViewEmpty.setVisibility(View.GONE);
                }
                return true;
            }
        });

        // These colors are applied once from the isNightMode value read in initState; styleTab
        // reads the same flag for the tabs.
        if (isNightMode) {
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            findViewById(R.id.dv0).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            findViewById(R.id.dv1).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cancelButton.setImageResource(R.drawable.new_night_back);
            headerTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            selectedCountView.setTextColor(context.getResources().getColor(R.color.night_title_color));
            manaListView.setBackgroundColor(context.getResources().getColor(R.color.a_transparent_background));
        }
    }

    /**
     * Places a SelectCard4DeckResultFragment for deckId into the right panel container. Any
     * exception from building or committing the transaction is printed and ignored.
     */
    private void showResultFragment() {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            resultFragment = new SelectCard4DeckResultFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("deckId", deckId);
            resultFragment.setArguments(bundle);
            transaction.replace(R.id.right_content_ll, resultFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the mana filter single-choice: every other entry is cleared and the tapped one flips
     * its own state, so tapping a selected cost again deselects it. The manaChange broadcast
     * carries the tapped entry's mana value either way. For example, tapping position 3 twice
     * sends the same value twice, once selecting and once deselecting it.
     */
    public void selectMana(int position) {
        ManaBean manaBean = manaList.get(position);
        int N = manaList.size();
        for (int i = 0; i < N; i++) {
            if (i != position) {
                manaList.get(i).setSelectState(false);
            }
        }
        // manaBean is this same entry, and the loop skipped it, so this reads and inverts its
        // previous state.
        manaList.get(position).setSelectState(!manaBean.isSelectState());
        manaAdapter.notifyDataSetChanged();
        Intent intent = new Intent("manaChange");
        intent.putExtra("mana", manaBean.getMana());
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(intent);
    }

    /**
     * Subscribes to events of every type on EventBus but acts only on HearthStoneBean ones, whose
     * deck size is taken as that card's new count in the deck. Stream errors reach the second
     * consumer, which does nothing.
     */
    private void subscribeEvents() {
        EventBus.getInstance().addDisposable(this,
                EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        // A card's deck size changed: recount class totals and price, then store them
                        if (event instanceof HearthStoneBean) {
                            try {
                                // The clone, not the event object, is what gets appended to
                                // cardList when the card is new.
                                CardBean cardBean = ((CardBean) event).clone();
                                int id = cardBean.getId();
                                int cardCount = 0;
                                CardBean card;
                                CardBean selectedCard = null;
                                int price = 0;
                                int accompany = 0;
                                int magicArts = 0;
                                int equipment = 0;
                                int landmark = 0;
                                // Totals every card at its stored size, including the changed card
                                // at its old size; the delta added after the loop moves that card
                                // to its new size.
                                Iterator<CardBean> iterator = cardList.iterator();
                                while (iterator.hasNext()) {
                                    card = iterator.next();
                                    if (card.getClazz().equals(getString(R.string.accompany))) {
                                        accompany += card.getDeckSize();
                                    } else if (card.getClazz().equals(getString(R.string.magic_arts))) {
                                        magicArts += card.getDeckSize();
                                    } else if (card.getClazz().equals(getString(R.string.equipment))) {
                                        equipment += card.getDeckSize();
                                    } else if (card.getClazz().equals(getString(R.string.hero_decks))) {
                                        // hero cards are not counted
                                    } else if (card.getClazz().equals(getString(R.string.landmark))) {
                                        landmark += card.getDeckSize();
                                    }
                                    // Price counts every card, hero class included, as forge value
                                    // times deck size.
                                    price += (((HearthStoneBean) card).getForge() * card.getDeckSize());
                                    if (card.getId() == id) {
                                        selectedCard = card;
                                    }
                                }
                                // Worked example: forge 40, stored size 1, event size 2. The loop
                                // adds 40, cardCount becomes 1, and 40 more is added below, giving
                                // 80 for two copies. A card not yet in cardList is appended only
                                // after the loop, so its whole size counts once as the delta.
                                if (selectedCard != null) {
                                    cardCount = cardBean.getDeckSize() - selectedCard.getDeckSize();
                                    selectedCard.setDeckSize(cardBean.getDeckSize());
                                } else {
                                    cardCount = cardBean.getDeckSize();
                                    cardList.add(cardBean);
                                    selectedCard = cardBean;
                                }
                                // A hero-class card gets no class delta, matching the loop, but
                                // its delta still changes the price.
                                if (selectedCard.getClazz().equals(getString(R.string.accompany))) {
                                    accompany += cardCount;
                                } else if (selectedCard.getClazz().equals(getString(R.string.magic_arts))) {
                                    magicArts += cardCount;
                                } else if (selectedCard.getClazz().equals(getString(R.string.equipment))) {
                                    equipment += cardCount;
                                } else if (selectedCard.getClazz().equals(getString(R.string.landmark))) {
                                    landmark += cardCount;
                                }
                                JSONObject clazzCount = new JSONObject();
                                clazzCount.put(getString(R.string.accompany), accompany);
                                clazzCount.put(getString(R.string.magic_arts), magicArts);
                                clazzCount.put(getString(R.string.equipment), equipment);
                                clazzCount.put(getString(R.string.landmark), landmark);
                                price += (((HearthStoneBean) selectedCard).getForge() * cardCount);
                                // Price and the class-count JSON go to the temp deck record, then
                                // the card's new size is written.
                                dbHelper.updateTmpDeckField("price", String.valueOf(price), deckId, "hearthstone");
                                dbHelper.updateTmpDeckField("clazzCount", clazzCount.toString().trim(), deckId, "hearthstone");
                                dbHelper.updateCardSize(cardBean, deckId, "hearthstone");

                                // Moves by the same delta, which is negative on removal; for
                                // example, dropping a card from 2 copies to 0 subtracts 2.
                                selectedCount += cardCount;
                                selectedCountView.setText(getString(R.string.selected) + "（" + selectedCount + ")");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }


    /**
     * Highlights the tab for the page index. Index 2 clears both tabs and any other value changes
     * nothing; the pager has two pages, so swipes only pass 0 or 1.
     */
    private void updateTabSelection(int index) {
        if (index == 0) {
            styleTab(tab0Title, tab0Line, true);
            styleTab(tab1Title, tab1Line, false);
        } else if (index == 1) {
            styleTab(tab0Title, tab0Line, false);
            styleTab(tab1Title, tab1Line, true);
        } else if (index == 2) {
            styleTab(tab0Title, tab0Line, false);
            styleTab(tab1Title, tab1Line, false);
        }
    }

    /**
     * A selected tab shows its underline and title in the night or primary color. An unselected
     * tab hides the underline and uses the secondary title color.
     */
    private void styleTab(TextView titleView, View lineView, boolean isTabSelected) {
        if (isTabSelected) {
            lineView.setVisibility(View.VISIBLE);
            if (isNightMode) {
                titleView.setTextColor(context.getResources().getColor(R.color.night_title_color));
                lineView.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                titleView.setTextColor(context.getResources().getColor(R.color.primary_color));
                lineView.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
            }
        } else {
            lineView.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
            lineView.setVisibility(View.GONE);
            titleView.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    /**
     * Does not call super, so back never closes the screen directly; only the finish calls in
     * showSaveDialog do.
     */
    @Override
    public void onBackPressed() {
        showSaveDialog();
    }

    /**
     * Created on first need and reused afterwards; its listener is set again each time it is
     * shown.
     */
    private YDialog dialog;


    /**
     * When getTmpUpdateStatus returns 0 the user is asked whether to keep the edits. Any other
     * status finishes at once without touching the tables.
     */
    private void showSaveDialog() {

        if (dbHelper.getTmpUpdateStatus(deckId, "hearthstone") == 0) {
            if (dialog == null)
                dialog = new YDialog(context, "\n" + getString(R.string
                        .is_save_decks), "", getString(R.string.string_no),
                        getString(R.string.preserve), R.drawable.nav_error, 3);
            dialog.show();
            dialog.setListener(new YDialog.ClickListenerInterface() {

                @Override
                public void onSecondButtonClick() {
                    dialog.dismiss();
                    // Commits the edited cards and then the deck before closing.
                    dbHelper.commitCards(deckId, "hearthstone");
                    dbHelper.commitDeck(deckId, "hearthstone");
                    StoneSelectCardForDeckActivity.this.finish();
                }

                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    dialog.dismiss();
                    // Discarding a newly created deck deletes it and posts a
                    // NEED_REFRESH_MYDECK_DATA event. An existing deck instead goes through
                    // backupDeckToTmp.
                    if (isCreateDeck) {
                        dbHelper.deleteDeck(deckId, "hearthstone");
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType
                                .NEED_REFRESH_MYDECK_DATA);
                        EventBus.getInstance().post(event);
                    } else {
                        dbHelper.backupDeckToTmp(deckId, "hearthstone");
                    }
                    StoneSelectCardForDeckActivity.this.finish();
                }
            });
        } else {
            finish();
        }
    }
}
