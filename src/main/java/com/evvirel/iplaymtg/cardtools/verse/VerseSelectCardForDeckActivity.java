/*
 * Screen for adding cards to a verse deck, with two pager tabs of VerseCard4DeckFragment lists
 * (the deck's own faction, then Neutral) and a slide-in side panel holding
 * VerseCard4DeckResultFragment. onCreate runs binding, initState, initViews, initResultFragment
 * and subscribeEvents in that order, since later steps read fields the earlier ones set.
 * VerseCardBean objects arriving on the EventBus update the shared selectedCards list, the running
 * selectedCount shown in the counter text, and the card rows in DeckDatabase. Leaving goes through
 * saveDeckOrExit, which either finishes at once or asks whether to commit or discard the temporary
 * deck changes.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.evvirel.iplaymtg.cardtools.bean.ManaBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.StoneImageAdapter;
import app.database.DeckDatabase;
import app.util3.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择卡牌以添加到卡组
 */

public class VerseSelectCardForDeckActivity extends BaseFragmentActivity {

    private Context context;
    /**
     * Read from the "isNight" preference in initState; chooses night colours in initViews and
     * setTabState.
     */
    public boolean nightMode12;
    private SharedPreferences preferences;

    private int international = 0;
    private DeckDatabase deckManager;

    /**
     * Set from the isCreateDeck intent flag; decides whether discarding in saveDeckOrExit deletes
     * the whole deck or calls backupDeckToTmp.
     */
    private boolean createDeckMode;

    private int deckId;
    /**
     * These defaults are overwritten in initState, where a missing intent extra gives -1 for
     * deckId, unlimited and rotate.
     */
    private int rotate = 1;
    private int unlimited = 0;
    private VerseDeckBean deck;

    //提示框
    private YDialog confirmDialog;
    private EventBus rxBus;

    /**
     * Running total shown in selectedText; starts as the database count for the master_card
     * position tag, then moves by each card's change in copies.
     */
    private int selectedCount;
    /**
     * Cards already chosen, loaded from card_tmp_table; onSelectCardEvent looks entries up here by
     * id to work out how much a count changed.
     */
    private List<CardBean> selectedCards = new ArrayList<>();

    public LinearLayout rightLayout;

    public LinearLayout rightContentLayout;
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;

    public View touchView;
    private ArrayList<ManaBean> manaList;
    private StoneImageAdapter manaAdapter;
    public ListView manaListView;

    public ViewPager viewPager;
    private FragmentManager fragmentManager;
    private SelectCardFragmentAdapter pagerAdapter;
    /**
     * Two pages in order, index 0 the deck's faction and index 1 Neutral, matching tab 0 and tab 1
     * in selectTab.
     */
    private ArrayList<Fragment> fragments;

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

    private TextView selectedText;
    public View touchViewEmpty;
    public TextView headerTitle;
    public ImageView cancelImage;

    public VerseCard4DeckResultFragment resultFragment;

    private void saveDeckOrExit() {
        // A status of 0 from getTmpUpdateStatus leads to the save prompt; any other value closes
        // the screen without asking.
        boolean isEdit = deckManager.getTmpUpdateStatus(deckId, "verse") == 0;

        if (!isEdit) {
            finish();
        } else {
            // The dialog is built once and reused, but the listener is set again on every call,
            // replacing the previous one.
            if (confirmDialog == null) {
                confirmDialog = new YDialog(context, "\n" + getString(R.string.is_save_decks),
                        "", getString(R.string.string_no), getString(R.string.preserve),
                        R.drawable.nav_error, 3);
            }
            confirmDialog.show();
            confirmDialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onFirstButtonClick() {
                    confirmDialog.dismiss();
                    // In create mode the deck is removed entirely and NEED_REFRESH_MYDECK_DATA is
                    // posted on the EventBus; otherwise backupDeckToTmp is called for the existing
                    // deck.
                    if (createDeckMode) {
                        deckManager.deleteDeck(deckId, "verse");

                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
                        EventBus.getInstance().post(event);
                    } else {
                        deckManager.backupDeckToTmp(deckId, "verse");
                    }
                    finish();
                }

                @Override
                public void onSecondButtonClick() {
                    confirmDialog.dismiss();
                    // Cards are committed before the deck itself, and only then does the screen
                    // close.
                    deckManager.commitCards(deckId, "verse");
                    deckManager.commitDeck(deckId, "verse");
                    finish();
                }

                @Override
                public void onCancelClick() {
                    confirmDialog.dismiss();
                }
            });
        }
    }

    /**
     * Reads the intent and preferences, opens DeckDatabase and builds both card-list fragments;
     * must run before initViews, which uses manaAdapter, selectedCount and nightMode12 set here.
     */
    public void initState() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // -1 is the fallback when an extra is absent; the optional "international" extra keeps the
        // field's 0 when missing.
        deckId = intent.getIntExtra("deckId", -1);
        unlimited = intent.getIntExtra("unlimited", -1);
        rotate = intent.getIntExtra("rotate", -1);

        createDeckMode = intent.getBooleanExtra("isCreateDeck", false);
        international = intent.getIntExtra("international", international);

        nightMode12 = preferences.getBoolean("isNight", false);
        deckManager = DeckDatabase.getInstance(context);
        deckManager.openDatabase();

        // The deck comes from deck_tmp_table and its faction feeds the first fragment, so deckId
        // must name a deck stored there.
        deck = (VerseDeckBean) deckManager.loadDeck(deckId, "deck_tmp_table", "verse");
        selectedCount = deckManager.getCardCountByPosTag(getString(R.string.master_card), deckId, "verse");


        manaList = ManaBean.initManaData("verse");
        manaAdapter = new StoneImageAdapter(context, manaList);

        Bundle professionalArgs = new Bundle();

        fragments = new ArrayList<>();

        // Both fragments get the same deckId, unlimited and rotate; only the faction argument
        // differs.
        Fragment professionalFragment = new VerseCard4DeckFragment();
        professionalArgs.putString("faction", deck.getFaction());
        professionalArgs.putInt("deckId", deckId);
        professionalArgs.putInt("unlimited", unlimited);
        professionalArgs.putInt("rotate", rotate);
        professionalFragment.setArguments(professionalArgs);
        fragments.add(professionalFragment);

        Fragment neutralFragment = new VerseCard4DeckFragment();
        Bundle neutralArgs = new Bundle();
        neutralArgs.putString("faction", "Neutral");
        neutralArgs.putInt("deckId", deckId);
        neutralArgs.putInt("unlimited", unlimited);
        neutralArgs.putInt("rotate", rotate);
        neutralFragment.setArguments(neutralArgs);
        fragments.add(neutralFragment);

        fragmentManager = getSupportFragmentManager();

        // Replaces the empty initial list with this deck's cards from card_tmp_table.
        selectedCards = deckManager.getCards(deckId, "card_tmp_table", "verse");
    }

    /**
     * Finds the remaining views and wires the tabs, mana filter, side panel and back icon;
     * ButterKnife binding and initState must have run first.
     */
    public void initViews() {
        rootLayout = findViewById(R.id.ll_root);
        contentLayout = findViewById(R.id.content_ll);
        rightContentLayout = findViewById(R.id.right_content_ll);

        rightLayout = findViewById(R.id.right_ll);

        touchView = findViewById(R.id.touch_view);
        touchViewEmpty = findViewById(R.id.touch_view_empty);

        headerTitle = findViewById(R.id.user_header_title_tv);

        selectedText = findViewById(R.id.right_tv);

        manaListView = findViewById(R.id.mana_list_lv);

        viewPager = findViewById(R.id.user_msg_vp);

        cancelImage = findViewById(R.id.user_msg_page_cancel_iv);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDeckOrExit();
            }
        });

        tab1Title.setText(R.string.neutral_brand);
        tab0Title.setText(R.string.professional_brand);


        // Swiping the pager and tapping a tab both end in selectTab, so the highlight follows the
        // page either way.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Highlights tab 0 at start to match the pager's first page.
        selectTab(0);
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
                viewPager.setCurrentItem(0);
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
                viewPager.setCurrentItem(1);
            }
        });


        manaListView.setAdapter(manaAdapter);
        manaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onManaItemSelected(position);

            }
        });


        // Opens the side panel with its slide and fade-in animations only when it is not already
        // visible.
        selectedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!rightLayout.isShown()) {
                    rightLayout.setVisibility(View.VISIBLE);
                    touchViewEmpty.setVisibility(View.VISIBLE);
                    Animation slideInLeft = AnimationUtils.loadAnimation(context, R.anim.activity_in);
                    rightLayout.startAnimation(slideInLeft);

                    Animation popDown = AnimationUtils.loadAnimation(context, R.anim.pop_up_in);
                    touchViewEmpty.startAnimation(popDown);
                }
            }
        });

        selectedText.setText(getString(R.string.selected) + "（" + selectedCount + ")");

        // Returning true consumes every touch on touchView; when the panel is showing, the touch
        // starts the exit animations, then sets both views GONE.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (rightLayout.isShown()) {
                    Animation slideOutLeft = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
                    rightLayout.startAnimation(slideOutLeft);


                    Animation popDown = AnimationUtils.loadAnimation(context, R.anim.pop_down_out);
                    touchViewEmpty.startAnimation(popDown);

                    rightLayout.setVisibility(View.GONE);
                    touchViewEmpty.setVisibility(View.GONE);
                }
                return true;
            }
        });

        // In night mode the background, the three dividers, header, back icon, counter and mana
        // list get night colours.
        if (nightMode12) {
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));

            findViewById(R.id.dv0).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            findViewById(R.id.dv2).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            findViewById(R.id.dv1).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            cancelImage.setImageResource(R.drawable.new_night_back);

            headerTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));

            selectedText.setTextColor(context.getResources().getColor(R.color.night_title_color));

            manaListView.setBackgroundColor(context.getResources().getColor(R.color.a_transparent_background));
        }
    }

    /**
     * Makes the mana filter single-choice: every other entry is cleared and the tapped one
     * toggled. Example: with entry 2 selected, tapping 5 clears 2 and selects 5, and tapping 5
     * again leaves none selected. A manaChange local broadcast carries the tapped entry's mana in
     * both cases.
     */
    public void onManaItemSelected(int position) {
        ManaBean bean = manaList.get(position);

        int size = manaList.size();
        for (int i = 0; i < size; i++) {
            if (i != position) {
                manaList.get(i).setSelectState(false);
            }
        }
        manaList.get(position).setSelectState(!bean.isSelectState());

        manaAdapter.notifyDataSetChanged();

        Intent intent = new Intent("manaChange");
        intent.putExtra("mana", bean.getMana());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Highlights the tab for the given page; 2 turns both tabs off and any other value changes
     * nothing.
     */
    private void selectTab(int position) {
        if (position == 0) {
            setTabState(tab0Title, tab0Line, true);
            setTabState(tab1Title, tab1Line, false);
        } else if (position == 1) {
            setTabState(tab0Title, tab0Line, false);
            setTabState(tab1Title, tab1Line, true);
        } else if (position == 2) {
            setTabState(tab0Title, tab0Line, false);
            setTabState(tab1Title, tab1Line, false);
        }
    }

    /**
     * An active tab shows its underline in the title colour (night_title_color or primary_color);
     * an inactive one hides the underline and greys the title.
     */
    private void setTabState(TextView title, View line, boolean enable) {
        if (enable) {
            line.setVisibility(View.VISIBLE);

            if (nightMode12) {
                title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                line.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.primary_color));
                line.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
            }

        } else {
            line.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
            line.setVisibility(View.GONE);
            title.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }


    /**
     * Puts VerseCard4DeckResultFragment into the right_content_ll panel with the deck arguments;
     * any exception is printed and not rethrown.
     */
    private void initResultFragment() {
        try {
            FragmentManager manager = fragmentManager;
            FragmentTransaction transaction = manager.beginTransaction();

            resultFragment = new VerseCard4DeckResultFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("deckId", deckId);
            bundle.putInt("unlimited", unlimited);
            bundle.putInt("rotate", rotate);
            resultFragment.setArguments(bundle);

            transaction.replace(R.id.right_content_ll, resultFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every object published on the bus but acts only on VerseCardBean; the payload is
     * cloned so the list keeps its own copy.
     */
    private void onSelectCardEvent(Object object) throws Throwable {
        if (object instanceof VerseCardBean) {
            try {
                CardBean bean = ((CardBean) object).clone();

                int id = bean.getId();
                CardBean receiveCard = null;
                // The loop does not stop at a match, so with duplicate ids the last entry wins.
                for (CardBean xbean : selectedCards) {

                    if (xbean.getId() == id) {
                        receiveCard = xbean;
                    }
                }

                // size is the change in copies: holding 1 and receiving a deck size of 3 gives 2,
                // going from 2 to 0 gives -2, and a new card adds its whole deck size.
                int size = 0;
                if (receiveCard != null) {
                    size = bean.getDeckSize() - receiveCard.getDeckSize();
                    receiveCard.setDeckSize(bean.getDeckSize());
                } else {
                    size = bean.getDeckSize();
                    selectedCards.add(bean);
                }

                // Persists this card's new copy count before the counter text is refreshed.
                deckManager.updateCardSize(bean, deckId, "verse");

                selectedCount += size;
                selectedText.setText(getString(R.string.selected) + "（" + selectedCount + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets rxBus before subscribe reads it; the Object.class filter sends every bus event to
     * onSelectCardEvent.
     */
    private void subscribeEvents() {
        rxBus = EventBus.getInstance();

        subscribe(Object.class, (v) -> onSelectCardEvent(v));
    }

    /**
     * System back goes through the same prompt as the cancel icon instead of closing directly.
     */
    @Override
    public void onBackPressed() {
        saveDeckOrExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stone_select_card_for_deck_layout);

        ButterKnife.bind(this);


        // Order matters: initState creates fragmentManager and the fragments that
        // initResultFragment and the pager use.
        initState();
        initViews();
        initResultFragment();
        subscribeEvents();

        // The pager is built only after the fragment list exists; setFragments hands it the two
        // pages.
        pagerAdapter = new SelectCardFragmentAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);

        pagerAdapter.setFragments(fragments);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same key, this activity, that subscribe passed to addDisposable; rxBus is still
        // null if onCreate never reached subscribeEvents.
        if (rxBus != null)
            rxBus.unregister(this);

        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Subscribes through subscribe4 with an error handler that only logs, and files the Disposable
     * under this activity so onDestroy can unregister it.
     */
    public void subscribe(Class eventType, Consumer onNext) {
        Disposable disposable = rxBus.subscribe4(eventType, onNext, (e) -> {
            Log.e("NewsMainPresenter", e.toString());
        });

        rxBus.addDisposable(this, disposable);
    }
}
