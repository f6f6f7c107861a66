/*
 * Lets the user pick Gwent cards for one deck across four pager pages, Leader, Gold, Silver and
 * Bronze, each a SelectCard4DeckFragment, with a slide-in side panel holding
 * SelectCard4DeckResultFragment. onCreate reads the deck and preferences, builds views, attaches
 * the result fragment, subscribes to the event bus, and only then attaches the pager adapter. Each
 * GwentCardBean posted on the bus updates the working list, writes the new card size through
 * deckDb.updateCardSize, and adjusts the running count shown on rightTv. Clicking a mana entry
 * sends a local "manaChange" broadcast. Leaving by back or the cancel icon goes through
 * confirmSave, which either commits or reverts the temporary edits.
 */
package com.evvirel.iplaymtg.cardtools.gwent;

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
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.ManaBean;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.StoneImageAdapter;
import app.database.DeckDatabase;
import app.util3.EventBus;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GwentSelectCardForDeckActivity extends BaseFragmentActivity {

    private Context context;
    private DeckDatabase deckDb;
    /**
     * Working list of chosen cards; initState replaces this empty list with the rows read from
     * card_tmp_table, and the selection subscriber edits it in place.
     */
    private List<CardBean> selectedCards = new ArrayList<>();
    /**
     * Within this class it only seeds selectedCount in initState and is cleared in onDestroy.
     */
    public Map<Integer, CardBean> selectedCardMap = new HashMap<>();
    private SharedPreferences preferences;

    /**
     * Running total of copies in the deck: summed from selectedCardMap at start, then shifted by
     * the delta of each selection event.
     */
    private int selectedCount;
    /**
     * Falls back to -1 when the launching intent has no "deckId" extra.
     */
    private int deckId;

    @Bind(R.id.title_tv)
    public TextView titleTv;
    @Bind(R.id.user_msg_page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.right_tv)
    public TextView rightTv;
    @Bind(R.id.mana_list_lv)
    public ListView manaListLv;
    @Bind(R.id.user_msg_vp)
    public ViewPager userMsgVp;

    private ArrayList<ManaBean> manaList;
    private StoneImageAdapter manaAdapter;
    private SelectCardFragmentAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments;

    private FragmentManager fragmentManager;
    public boolean createDeck;
    public SelectCard4DeckResultFragment resultFragment;

    @Bind(R.id.touch_view_empty)
    public View touchViewEmpty;
    @Bind(R.id.touch_view)
    public View touchView;
    @Bind(R.id.right_ll)
    public LinearLayout rightLl;
    @Bind(R.id.page)
    public RelativeLayout page;

    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_0_line)
    public View tab0Line;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_1_line)
    public View tab1Line;
    @Bind(R.id.tab_2_title)
    public TextView tab2Title;
    @Bind(R.id.tab_2_line)
    public View tab2Line;
    @Bind(R.id.tab_3_title)
    public TextView tab3Title;
    @Bind(R.id.tab_3_line)
    public View tab3Line;

    public boolean night;

    private YDialog dialog;

    /**
     * Asks before leaving only when getTmpUpdateStatus returns 0, and otherwise finishes straight
     * away. The dialog is built once and reused, but its listener is set again on every call.
     * Cancel only dismisses it, so the screen stays open. The first button discards: a newly
     * created deck is deleted and NEED_REFRESH_MYDECK_DATA is posted, while an existing deck goes
     * through backupDeckToTmp. The second button commits the cards, then the deck, then finishes.
     */
    private void confirmSave() {
        if (deckDb.getTmpUpdateStatus(deckId, "gwent") == 0) {
            if (dialog == null) {
                dialog = new YDialog(context, "\n" + getString(R.string.is_save_decks), "", getString(R.string.string_no), getString(R.string.preserve), R.drawable.nav_error, 3);
            }
            dialog.show();
            dialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onCancelClick() {
                    // 取消操作
                    dialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    //第一个按钮
                    dialog.dismiss();
                    if (createDeck) {
                        deckDb.deleteDeck(deckId, "gwent");
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
                        EventBus.getInstance().post(event);
                    }else {
                        deckDb.backupDeckToTmp(deckId, "gwent");
                    }
                    finish();
                }

                @Override
                public void onSecondButtonClick() {
                    //第二个按钮
                    dialog.dismiss();
                    deckDb.commitCards(deckId, "gwent");
                    deckDb.commitDeck(deckId, "gwent");
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Does not call super, so back never closes the screen directly; closing always goes through
     * the save prompt.
     */
    @Override
    public void onBackPressed() {
        confirmSave();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. initState fills fragmentManager, deckId, manaAdapter, fragments and
        // selectedCount, which initViews and initResultFragment read. subscribeCardSelection sets
        // rxBus before subscribeEvent uses it. The adapter is created last, once fragments exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gwent_select_card_for_deck_layout);
        ButterKnife.bind(this);
        initState();
        initViews();
        initResultFragment();
        //订阅对卡组中卡片的选择
        subscribeCardSelection();
        fragmentAdapter = new SelectCardFragmentAdapter(fragmentManager);
        userMsgVp.setAdapter(fragmentAdapter);
        fragmentAdapter.setFragments(fragments);
    }

    /**
     * Puts the result fragment, with the deck id as its argument, into right_content_ll. If the
     * transaction throws, the exception is only printed and the screen runs without the side panel
     * content.
     */
    private void initResultFragment() {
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

    private EventBus rxBus;

    /**
     * Subscribes to every Object on the bus and reacts only to GwentCardBean instances, storing a
     * clone rather than the posted object. The lookup loop has no break, so if ids repeat, the
     * last match wins. Example: a card already held with deck size 1 arrives with size 3, giving
     * change 2, so the count rises by 2. An unseen card with size 2 is appended and adds 2. The
     * database is updated in both branches. Any exception is printed, and the event is dropped.
     */
    private void subscribeCardSelection() {
        rxBus = EventBus.getInstance();
        subscribeEvent(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object object) throws Exception {
                if (object instanceof GwentCardBean) {
                    try {
                        CardBean cardBean = ((CardBean) object).clone();
                        int id = cardBean.getId();
                        CardBean bean = null;
                        for (CardBean c : selectedCards) {
                            if (c.getId() == id) {
                                bean = c;
                            }
                        }
                        int change = 0;
                        if (bean != null) {
                            change = cardBean.getDeckSize() - bean.getDeckSize();
                            bean.setDeckSize(cardBean.getDeckSize());
                        } else {
                            change = cardBean.getDeckSize();
                            selectedCards.add(cardBean);
                        }
                        deckDb.updateCardSize(cardBean, deckId, "gwent");
                        selectedCount += change;
                        rightTv.setText(getString(R.string.selected) + "（" + selectedCount + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The parameter names say tab 0, but the method is used for all four tabs. A selected tab
     * shows its underline in the night or primary colour. An unselected tab hides the underline
     * and greys the title.
     */
    private void setTabState(TextView tab0Title, View tab0Line, boolean isSelect) {
        if (isSelect) {
            tab0Line.setVisibility(View.VISIBLE);
            if (night) {
                tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                tab0Line.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                tab0Title.setTextColor(context.getResources().getColor(R.color.primary_color));
                tab0Line.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
            }
        } else {
            tab0Line.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
            tab0Line.setVisibility(View.GONE);
            tab0Title.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    /**
     * Exactly one of the four tabs ends up selected. Any index outside 0 to 3 changes nothing.
     */
    private void selectTab(int index) {
        if (index == 0) {
            setTabState(tab0Title, tab0Line, true);
            setTabState(tab1Title, tab1Line, false);
            setTabState(tab2Title, tab2Line, false);
            setTabState(tab3Title, tab3Line, false);
        } else if (index == 1) {
            setTabState(tab0Title, tab0Line, false);
            setTabState(tab1Title, tab1Line, true);
            setTabState(tab2Title, tab2Line, false);
            setTabState(tab3Title, tab3Line, false);
        } else if (index == 2) {
            setTabState(tab0Title, tab0Line, false);
            setTabState(tab1Title, tab1Line, false);
            setTabState(tab3Title, tab3Line, false);
            setTabState(tab2Title, tab2Line, true);
        } else if (index == 3) {
            setTabState(tab0Title, tab0Line, false);
            setTabState(tab1Title, tab1Line, false);
            setTabState(tab2Title, tab2Line, false);
            setTabState(tab3Title, tab3Line, true);
        }
    }

    /**
     * The database must be opened before getCardMap and getCards run. Example of the count loop: a
     * map holding one card of size 2 and one of size 1 starts selectedCount at 3.
     */
    public void initState() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        deckId = getIntent().getIntExtra("deckId", -1);
        createDeck = getIntent().getBooleanExtra("isCreateDeck", false);
        night = preferences.getBoolean("isNight", false);
        deckDb = DeckDatabase.getInstance(context);
        deckDb.openDatabase();
        selectedCardMap = deckDb.getCardMap(deckId, "gwent");
        for (int intt : selectedCardMap.keySet()) {
            selectedCount += selectedCardMap.get(intt).getDeckSize();
        }
        manaList = ManaBean.initManaData("gwent");
        manaAdapter = new StoneImageAdapter(context, manaList);
        Bundle bundle = new Bundle();
        fragments = new ArrayList<Fragment>();
        // The four pages are added in the same order as the tab titles set in initViews (hero,
        // gold, silver, bronze), so pager position and tab index match. Each page receives its
        // "typee" and the deck id.
        Fragment fragment1 = new SelectCard4DeckFragment();

        bundle.putString("typee", "Leader");
        bundle.putInt("deckId", deckId);
        fragment1.setArguments(bundle);
        fragments.add(fragment1);

        Fragment fragment2 = new SelectCard4DeckFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("typee", "Gold");
        bundle2.putInt("deckId", deckId);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        Fragment fragment3 = new SelectCard4DeckFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("typee", "Silver");
        bundle3.putInt("deckId", deckId);
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);


        Fragment fragment4 = new SelectCard4DeckFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("typee", "Bronze");
        bundle4.putInt("deckId", deckId);
        fragment4.setArguments(bundle4);
        fragments.add(fragment4);
        fragmentManager = getSupportFragmentManager();
        // The working list comes from the temporary table, while the starting count came from
        // getCardMap, so the two are filled by separate queries.
        selectedCards = deckDb.getCards(deckId, "card_tmp_table", "gwent");
    }

    public void initViews() {
        tab0Title.setText(R.string.hero);
        tab3Title.setText(R.string.bronze);
        tab2Title.setText(R.string.silver_dollar);
        tab1Title.setText(R.string.gold_mt);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSave();
            }
        });
        // With four pages, a limit of 3 keeps every page alive on either side of the current one,
        // so the fragments are not rebuilt when switching tabs.
        userMsgVp.setOffscreenPageLimit(3);
        userMsgVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
                userMsgVp.setCurrentItem(0);
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                userMsgVp.setCurrentItem(1);
            }
        });
        tab2Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
                userMsgVp.setCurrentItem(2);
            }
        });
        tab3Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
                userMsgVp.setCurrentItem(3);
            }
        });
        manaListLv.setAdapter(manaAdapter);
        manaListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onManaSelected(position);
            }
        });
        // Opens the side panel only when it is not already showing, sliding it in together with
        // the dimming view.
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开侧滑选择框
                if (!rightLl.isShown()) {
                    rightLl.setVisibility(View.VISIBLE);
                    touchViewEmpty.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.activity_in);
                    rightLl.startAnimation(animation);
                    Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.pop_up_in);
                    touchViewEmpty.startAnimation(animation2);
                }
            }
        });
        // The count label is set here after initState has summed the existing cards; selection
        // events later rewrite it.
        rightTv.setText(getString(R.string.selected_seed) + "（" + selectedCount + ")");
        // Any touch on this view closes the panel if it is open. Returning true consumes every
        // touch, even when the panel is already closed.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rightLl.isShown()) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
                    rightLl.startAnimation(animation);
                    Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.pop_down_out);
                    touchViewEmpty.startAnimation(animation2);
                    rightLl.setVisibility(View.GONE);
                    touchViewEmpty.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // Styles tab 0 as selected at start, matching the pager's initial page.
        selectTab(0);

        if (night) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            findViewById(R.id.dv0).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            findViewById(R.id.dv1).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            titleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            rightTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            manaListLv.setBackgroundColor(context.getResources().getColor(R.color.a_transparent_background));
        }
    }

    /**
     * Deselects every other entry, then toggles the clicked one, so clicking the only selected
     * entry leaves none selected. bean is the same object as manaList.get(position), and its old
     * state is read before the toggle. The broadcast carries that entry's mana value whether it
     * was just selected or deselected.
     */
    public void onManaSelected(int position) {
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
     * Requires rxBus to be set first. Errors from the stream are only logged. The disposable is
     * registered under this activity, the same key onDestroy passes to unregister.
     */
    public void subscribeEvent(Class eventType, Consumer consumer) {
        Disposable disposable = rxBus.subscribe4(eventType, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        rxBus.addDisposable(this, disposable);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rxBus != null) {
            rxBus.unregister(this);
        }
        selectedCardMap.clear();
        System.gc();
    }
}
