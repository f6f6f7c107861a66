/*
 * Hosts a two-page pager for one card game, picked by the "game" extra, and the "type" extra picks
 * its role: 0 shows card search plus a collection page, any other value shows a deck square plus a
 * user-deck page. onCreate binds the views, reads the extras and preferences and builds the
 * fragments (initDatas), wires the titles, pager and buttons (initData), then applies the night
 * theme, title colors and an event-bus subscription. Only for game 2 with type 0, a bottom filter
 * panel with four tabs (type, series, format, rarity) keeps separate selection state per page:
 * unsuffixed fields for page 0 and "Alt" fields for page 1. packagingDatas turns the state of the
 * current page into the shared params map, and refreshTwoLists hands that map to the search or
 * collection fragment, reloading only when the user confirms.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.SeriesAdapter;
import com.evvirel.iplaymtg.cardtools.artifact.ArtifactMyDeckFragment;
import com.evvirel.iplaymtg.cardtools.artifact.ArtifactSquareFragment;
import com.evvirel.iplaymtg.cardtools.bean.CheckedBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesAllJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.bean.RarityBean;
import com.evvirel.iplaymtg.cardtools.fragment.CardCollectionFragment;
import com.evvirel.iplaymtg.cardtools.fragment.DeckCollectionFragment;
import com.evvirel.iplaymtg.cardtools.fragment.DeckSetMainFragment;
import com.evvirel.iplaymtg.cardtools.fragment.GwentSearchFragment;
import com.evvirel.iplaymtg.cardtools.fragment.LohEditDeckFragment;
import com.evvirel.iplaymtg.cardtools.fragment.LohSearchCardsFragment;
import com.evvirel.iplaymtg.cardtools.fragment.MagicNewSearchFragment;
import com.evvirel.iplaymtg.cardtools.fragment.StoneCardCollectFragment;
import com.evvirel.iplaymtg.cardtools.fragment.StoneSearchCardsFragment;
import com.evvirel.iplaymtg.cardtools.fragment.StoneSquareFragment;
import com.evvirel.iplaymtg.cardtools.fragment.VerseCardCollectFragment;
import com.evvirel.iplaymtg.cardtools.fragment.VerseSearchFragment;
import com.evvirel.iplaymtg.cardtools.fragment.VerseSquareFragment;
import com.evvirel.iplaymtg.cardtools.fragment.CalriNiaCollectFragment;
import com.evvirel.iplaymtg.cardtools.fragment.CalriNiaSearchFragment;
import com.evvirel.iplaymtg.cardtools.fragment.CalriNiaSquareFragment;
import com.evvirel.iplaymtg.cardtools.fragment.CalriNiaUserDeckFragment;
import com.evvirel.iplaymtg.cardtools.gwent.GwentDeckFactionActivity;
import com.evvirel.iplaymtg.cardtools.gwent.GwentSearchDeckActivity;
import com.evvirel.iplaymtg.cardtools.loh.LohSearchDeckActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDeckSearchActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicHighSearchActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneSearchDeckActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckFactionActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseSearchDeckActivity;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.radio.radio_adapter.ViewPagerFragmentAdapter;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

import app.card.adapter.CheckedTypeAdapter;
import app.constants.AppConstants;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import ad.utils.AdManager;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * 卡查询子分页
 */
public class CardActivity extends BaseFragmentActivity implements DataView {

    /**
     * Set to this activity in initDatas and used wherever a Context is needed.
     */
    private Context context;
    @Bind(R.id.menu)
    public RelativeLayout menu;

    //导航栏和Vp
    @Bind(R.id.page_cancel)
    public ImageView pageCancelIv;
    /**
     * Create button; it is only made visible on page 1 of a deck portal for game 2 with a
     * logged-in user.
     */
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.fragment_title_0)
    public TextView fragmentTitle0;
    @Bind(R.id.fragment_title_1)
    public TextView fragmentTitle1;
    /**
     * Tab bar holding the two page titles; hidden for deck portals that have only one real page,
     * where titleTv is shown instead.
     */
    @Bind(R.id.barLlay)
    public LinearLayout barLlay;
    @Bind(R.id.titleTv)
    public TextView titleTv;
    /**
     * Series list button in card mode and deck search button in deck mode; its visibility depends
     * on game, portal type and current page.
     */
    @Bind(R.id.series_img_iv)
    public ImageView seriesImgIv;
    @Bind(R.id.t_0_line)
    public View t0Line;
    @Bind(R.id.t_1_line)
    public View t1Line;

    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.dv1)
    public View dv1;

    /**
     * The pager must exist before initFragment runs, because some deck cases call setNoScroll on
     * it there.
     */
    @Bind(R.id.vp_fragment)
    public NoScrollHorizontalViewPager viewPagerFragment;


    /**
     * Filter panel, made visible only for game 2 card search; its touch listener consumes touches
     * so they do not fall through to the pager underneath.
     */
    @Bind(R.id.bottomLlay)
    public LinearLayout bottomLlay;
    /**
     * Dimming layer shown while a filter section is open; tapping it closes the section and pushes
     * the filters without reloading.
     */
    @Bind(R.id.coverView)
    public View coverView;

    /**
     * Shows "selected:" followed by the count kept in step by updateSelectedCount.
     */
    @Bind(R.id.selectedTv)
    public TextView selectedTv;
    @Bind(R.id.beSureTv)
    public TextView beSureTv;

    @Bind(R.id.typeTv)
    public TextView typeTv;
    @Bind(R.id.seriesTv)
    public TextView seriesTv;
    @Bind(R.id.competitionTv)
    public TextView competitionTv;
    @Bind(R.id.rarityTv)
    public TextView rarityTv;

    /**
     * Expanded part of the panel; exactly one of typeRlay, rv, competitionGv or rarityLlay is
     * shown in it at a time.
     */
    @Bind(R.id.bottomHeadRlay)
    public RelativeLayout bottomHeadRlay;
    @Bind(R.id.bottomTypeTv)
    public TextView bottomTypeTv;
    @Bind(R.id.typeRlay)
    public RelativeLayout typeRlay;

    /**
     * Free-text subtype box; its trimmed text goes into params as "subType" and counts as at most
     * one selection.
     */
    @Bind(R.id.bottomEt)
    public EditText bottomEt;
    @Bind(R.id.superTypeTv)
    public TextView superTypeTv;
    @Bind(R.id.superTypeLlay)
    public LinearLayout superTypeLlay;

    @Bind(R.id.thirdTypeTv)
    public TextView thirdTypeTv;
    /**
     * Grid of the eight labels in superTypeNames, with their state kept in thirdTypeSelections.
     */
    @Bind(R.id.thirdTypeGv)
    public GridView thirdTypeGv;


    @Bind(R.id.boLlay)
    public LinearLayout boLlay;
    /**
     * Series list, filled with serieses through SeriesAdapter.
     */
    @Bind(R.id.rv)
    public RecyclerView rv;

    @Bind(R.id.competitionGv)
    public GridView competitionGv;

    @Bind(R.id.rarityLlay)
    public LinearLayout rarityLlay;

    //门户类型 0为卡查询子 1为卡组广场子
    private int pageType = 0;

    /**
     * Built in initData over the fragments array, so initFragment must have run first.
     */
    private ViewPagerFragmentAdapter pagerAdapter;
    private Fragment[] fragments;
    private FragmentManager fragmentManager;

    /**
     * Read from the "game" extra, default 1; the values 1, 2, 5, 6, 7, 8 and 9 pick fragments,
     * buttons and targets throughout.
     */
    private int gameType;
    /**
     * Assigned only for game 2 with pageType 0; refreshTwoLists checks them for null, so for any
     * other setup filters go nowhere.
     */
    private MagicNewSearchFragment searchFragment, collectFragment;
    /**
     * Created only for game 2 card search; its result is received through showData.
     */
    private DataPresenter presenter;
    /**
     * The "iplaymtg" preferences, read for "isNight", "userId" and "user_login_state".
     */
    private SharedPreferences prefs5;
    private boolean nightMode5 = false;
    private SeriesAdapter seriesAdapter;
    /**
     * One slot per entry in superTypes: slot i holds superTypes[i] while that toggle is chosen,
     * otherwise null. The Alt array keeps the same state for page 1.
     */
    private String[] superTypeSelections = new String[3];
    private String[] superTypeSelectionsAlt = new String[3];
    /**
     * Eight slots indexed like superTypeNames and the thirdTypeGv grid; the Alt array is for page
     * 1.
     */
    private String[] thirdTypeSelections = new String[8];
    private String[] thirdTypeSelectionsAlt = new String[8];
    /**
     * One map instance reused for every filter push; packagingDatas writes every key it sets on
     * each call, so values from an earlier call get overwritten.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Checked series ids stored as decimal strings for page 0; seriesIdsAlt holds page 1. Both are
     * cleared whenever setupFilterViews runs.
     */
    private List<String> seriesIds = new ArrayList<>();
    private List<String> seriesIdsAlt = new ArrayList<>();
    /**
     * Five rarity entries, added only for game 2 card search; each label becomes the value stored
     * in raritySelections.
     */
    private List<RarityBean> rarityBeans = new ArrayList<>();
    /**
     * superTypeNames (eight labels) feed the thirdTypeGv grid, and superTypes (three labels) feed
     * the toggles in superTypeLlay.
     */
    private String[] superTypeNames, superTypes;
    /**
     * Ten format labels; stays null unless game 2 card search, as do the selection arrays below.
     */
    private String[] formatNames;
    /**
     * Slot i holds formatNames[i] while that format is chosen on page 0; the Alt array holds page
     * 1.
     */
    private String[] formatSelections;
    private String[] formatSelectionsAlt;
    private String[] raritySelections;
    private String[] raritySelectionsAlt;
    /**
     * Becomes true only at the end of onCreate; onPageSelected skips rebuilding the filter views
     * until then.
     */
    private boolean pageLoaded;
    /**
     * Non-zero means the subtype text counts as one selection. The watcher keeps it at 0 or 1, but
     * setupSuperTypeViews may store the full trimmed length; callers only test > 0.
     */
    private int bottomTextLength;
    /**
     * Raw subtype text typed on page 0 (saveStringAlt for page 1), written back into bottomEt when
     * the panel is rebuilt for that page.
     */
    private String saveString, saveStringAlt;
    /**
     * Series list from the last non-empty showData result, shown by seriesAdapter.
     */
    private List<MagicSeriesBean> serieses = new ArrayList<>();
    private List<MagicSeriesBean> seriesesL = new ArrayList<>();

    /**
     * Set from MsgBean events on the bus; while true, the create button does nothing.
     */
    private boolean markFlag = false;
    private EventBus rxBus;
    /**
     * True means that tab's section is open right now. updateTabHighlight clears all four, then
     * sets the one it opens, so at most one is true.
     */
    private boolean typeDirty, seriesDirty, competitionDirty, rarityDirty;
    /**
     * Kept so the old watcher can be removed before a new one is added; otherwise each rebuild
     * would stack another watcher on bottomEt.
     */
    private TextWatcher bottomTextWatcher;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: views must be bound before initDatas touches them, initDatas must create
        // fragments and prefs before initData uses them, and pageLoaded is set last so page-change
        // handling stays idle during setup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_viewpage_layout);
        ButterKnife.bind(this);
        initDatas();
        initData();
        initNightTheme();
        updateTitleColors(0);
        registRxBus();
        pageLoaded = true;
        StatusBarHelper.Companion companion = StatusBarHelper.Companion;
        companion.setTransparentStatusBarWithTitle(this, menu, nightMode5, true);
        companion.setTopNotificationVisible(this, true);
        // Uses the stored userId, or 0 when none is saved.
        AdManager.getInstance().showInterstitial(this, prefs5.getInt("userId", 0),null);
    }


    /**
     * 初始化基本数据
     */
    private void initDatas() {
        // Both extras are read from the intent's Bundle; missing keys give game 1 and type 0.
        context = this;
        gameType = getIntent().getExtras().getInt("game", 1);
        pageType = getIntent().getExtras().getInt("type", 0);
        // initData sets this icon's visibility again later, so the value chosen here only lasts
        // until then.
        if (pageType == 0) {
            if (gameType == 1 || gameType == 7 || gameType == 8 || gameType == 6 || gameType == 2) {
                seriesImgIv.setVisibility(View.INVISIBLE);
            } else {
                seriesImgIv.setVisibility(View.VISIBLE);
            }
        } else {
            seriesImgIv.setVisibility(View.VISIBLE);
        }
        fragmentManager = getSupportFragmentManager();

        prefs5 = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode5 = prefs5.getBoolean("isNight", false);
        // The filter panel and its option arrays exist only for game 2 in card-search mode; every
        // other combination leaves them unset.
        if (gameType == 2 && pageType == 0) {
            presenter = new DataPresenter(this, context);
            presenter.sendXiTwoEvent("magic");
            dv1.setVisibility(View.GONE);
            bottomLlay.setVisibility(View.VISIBLE);
            // Returning true consumes every touch on the panel so it does not reach the views
            // behind it.
            bottomLlay.setOnTouchListener((v, e) -> true);
            // Eight labels, matching the eight slots of thirdTypeSelections and the grid they are
            // shown in.
            superTypeNames = new String[]{getResources().getString(R.string.biology),
                    getResources().getString(R.string.magic_arts),
                    getResources().getString(R.string.enchantment),
                    getResources().getString(R.string.moment),
                    getResources().getString(R.string.artifact),
                    getResources().getString(R.string.land),
                    getResources().getString(R.string.peng_los_guest),
                    getResources().getString(R.string.tribe)};

            // Three labels, matching the three slots of superTypeSelections.
            superTypes = new String[]{getResources().getString(R.string.base),
                    getResources().getString(R.string.tale),
                    getResources().getString(R.string.snow_mirror)};

            // Ten labels; packagingDatas maps a chosen one back to its request key by comparing it
            // with these same resource strings, so the two lists must stay in step.
            formatNames = new String[]{getResources().getString(R.string.standard),
                    getResources().getString(R.string.pioneer),
                    getResources().getString(R.string.historical),
                    getResources().getString(R.string.modern),
                    getResources().getString(R.string.transmitting),
                    getResources().getString(R.string.selected_specially),
                    getResources().getString(R.string.fight_for_master),
                    getResources().getString(R.string.commander),
                    getResources().getString(R.string.alchemy),
                    getResources().getString(R.string.explorer)};
            // Each label is the text sent in the "rarity" request value when that icon is chosen.
            rarityBeans.add(new RarityBean(R.drawable.rarity_mythic, "Mythic Rare"));
            rarityBeans.add(new RarityBean(R.drawable.rarity_uncommon, "Rare"));
            rarityBeans.add(new RarityBean(R.drawable.rarity_not_other, "Uncommon"));
            rarityBeans.add(new RarityBean(R.drawable.rarity_common, "Common"));
            rarityBeans.add(new RarityBean(R.drawable.rarity_other, "Special"));
            // Selection arrays are sized from the option lists so every index lines up with its
            // label.
            raritySelections = new String[rarityBeans.size()];
            raritySelectionsAlt = new String[rarityBeans.size()];
            formatSelections = new String[formatNames.length];
            formatSelectionsAlt = new String[formatNames.length];
        }
        // Must run after the pager is bound, because some deck cases call setNoScroll on it and
        // hide barLlay.
        initFragment();
    }

    private void registRxBus() {

        // Subscribes to every object type on the bus but only reacts to MsgBean, copying its mark
        // flag into markFlag.
        rxBus = EventBus.getInstance();
        subscribeEvent(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (o instanceof MsgBean) {
                     markFlag = ((MsgBean) o).isMark();
                }
            }
        });
    }

    /**
     * Subscribes the consumer and files the Disposable under this activity, so
     * rxBus.unregister(this) in onDestroy can drop it; errors go to an empty handler.
     */
    public void subscribeEvent(Class clazz, Consumer consumer) {
        Disposable disposable = rxBus.subscribe4(clazz, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
        rxBus.addDisposable(this, disposable);
    }

    private void initData() {
        // Starts the counter at zero; updateSelectedCount replaces this text once a selection
        // changes.
        selectedTv.setText(getResources().getString(R.string.selected_colon) + "0");
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Card mode titles the pages search and single-card collection; deck mode titles them
        // square and my decks.
        if (pageType == 0) {
            fragmentTitle0.setText(R.string.card_select_title);
            fragmentTitle1.setText(R.string.single_card_collection);
        } else {
            fragmentTitle0.setText(R.string.decks_square);
            fragmentTitle1.setText(R.string.my_decks);
        }
        // notifyPageChangeNight is also called here directly, because choosing the page already
        // shown does not trigger onPageSelected, yet the icons and colors still need refreshing.
        fragmentTitle0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPagerFragment.setCurrentItem(0);
                notifyPageChangeNight(0);
            }
        });
        fragmentTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPagerFragment.setCurrentItem(1);
                notifyPageChangeNight(1);
            }
        });
        pagerAdapter = new ViewPagerFragmentAdapter(fragmentManager, fragments);
        viewPagerFragment.setAdapter(pagerAdapter);
        viewPagerFragment.setCurrentItem(0);
        viewPagerFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                notifyPageChangeNight(position);
                // For game 2, each page change closes any open section and rebuilds the filter
                // views for the new position, so page 1 shows its Alt selections and page 0 its
                // own.
                if (gameType == 2 && pageLoaded) {
                    updateTabHighlight(typeTv, -1);
                    setupFilterViews(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Replaces the visibility set in initDatas: hidden for games 1, 2, 6, 8 and 9, and for
        // game 7 only in card mode.
        if (gameType == 2 || gameType == 1 || gameType == 8 || gameType == 6 || (gameType == 9) || (gameType == 7 && pageType == 0)) {
            seriesImgIv.setVisibility(View.GONE);
        } else {
            seriesImgIv.setVisibility(View.VISIBLE);
        }
        // In card mode this opens the series list for games 2, 5 and 6, with a "game" string and,
        // for magic, deckId 0. In deck mode it opens that game's deck search screen.
        seriesImgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (pageType == 0) {
                    if (gameType == 2) {
                        intent = new Intent(context, SeriesListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("game", "magic");
                        bundle.putInt("deckId", 0);
                        intent.putExtras(bundle);
                    } else if (gameType == 5) {
                        intent = new Intent(context, SeriesListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("game", "gwent");
                        intent.putExtras(bundle);
                    } else if (gameType == 6) {
                        intent = new Intent(context, SeriesListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("game", "verse");
                        intent.putExtras(bundle);
                    }
                } else {
                    if (gameType == 2) {
                        intent.setClass(context, MagicDeckSearchActivity.class);
                    } else if (gameType == 1) {
                        intent.setClass(context, StoneSearchDeckActivity.class);
                    } else if (gameType == 5) {
                        intent.setClass(context, GwentSearchDeckActivity.class);
                    } else if (gameType == 6) {
                        intent.setClass(context, VerseSearchDeckActivity.class);
                    } else if ((gameType == 7)) {
                        intent.setClass(context, LohSearchDeckActivity.class);
                    }
                }
                startActivity(intent);
            }
        });

        // Create button shown in white on its deck background; notifyPageChangeNight decides when
        // it is visible.
        pageRightTv.setBackgroundResource(R.drawable.bg_create_deck);
        pageRightTv.setTextColor(getResources().getColor(R.color.color_ff));
        pageRightTv.setText(R.string.create);

        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the network first and markFlag second; either one stops the click before
                // an Intent is built.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    ToastUtils.showToastWithAppContext(context.getResources()
                            .getString(R.string.network_not_connect_wait));
                    return;
                }
                if (markFlag) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (gameType == 2) {
                    bundle.putString("gameStr", "magic");
                    bundle.putBoolean("createDecks", true);
                    bundle.putString("competition", "");
                    intent.setClass(context, MagicHighSearchActivity.class);
                } else if (gameType == 5) {
                    bundle.putString("gameStr", "gwent");
                    intent.setClass(context, GwentDeckFactionActivity.class);
                } else if (gameType == 6) {
                    bundle.putString("gameStr", "verse");
                    intent.setClass(context, VerseDeckFactionActivity.class);
                } else if (gameType == 9) {
                    // Game 9 has no create screen, so the click ends here.
                    return;
                }
                // deckId -1 is added for every create launch that reaches this point.
                bundle.putInt("deckId", -1);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        if (gameType == 2) {
            // Builds the filter panel once for the starting page (0); later rebuilds come from
            // onPageSelected.
            setupFilterViews(getCurrentTabIndex());
        }
    }

    /**
     * Sets the series icon and create button for the page, then recolors the titles. Example: deck
     * mode, game 2, position 1 and "user_login_state" true leaves the icon invisible and makes the
     * create button visible.
     */
    private void notifyPageChangeNight(int position) {
        if (pageType == 0) {
            if (position == 1) {
                seriesImgIv.setVisibility(View.INVISIBLE);
            } else {
                if (gameType == 2 || gameType == 1 || gameType == 7 || gameType == 8 || gameType == 6 || (gameType == 9)) {
                    seriesImgIv.setVisibility(View.INVISIBLE);
                } else {
                    seriesImgIv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (position == 1) {
                seriesImgIv.setVisibility(View.INVISIBLE);
                if (gameType == 2 && prefs5.getBoolean("user_login_state", false)) {
                    pageRightTv.setVisibility(View.VISIBLE);
                } else {
                    pageRightTv.setVisibility(View.GONE);
                }

            } else {
                seriesImgIv.setVisibility(View.VISIBLE);
                // Position 0 in deck mode first shows the icon, then hides it again for games 1,
                // 2, 6 and 9, which leaves it visible for 5, 7 and 8.
                if (gameType == 2 || gameType == 1 || gameType == 6 || (gameType == 9)) {
                    seriesImgIv.setVisibility(View.INVISIBLE);
                }
                pageRightTv.setVisibility(View.GONE);
            }
        }
        updateTitleColors(position);
    }


    private void initFragment() {

        // Each case leaves a two-element array: index 0 is the first tab, index 1 the second.
        if (pageType == 0) {
            Fragment cardCollect = new CardCollectionFragment();
            Bundle bundle = new Bundle();
            // cardCollect keeps this same Bundle object, so the "gameStr" put into it in the cases
            // below also reaches it.
            cardCollect.setArguments(bundle);
            switch (gameType) {
                case 1:
                    StoneSearchCardsFragment searchCardsFragment = new StoneSearchCardsFragment();
                    Fragment stoneCardCollectFragment = new StoneCardCollectFragment();
                    bundle.putString("gameStr", "hearthstone");
                    fragments = new Fragment[]{searchCardsFragment, stoneCardCollectFragment};
                    stoneCardCollectFragment.setArguments(bundle);
                    break;
                case 2:
                    Bundle collectBundle = new Bundle();
                    // Two instances of the same search fragment, told apart only by "isCollect";
                    // these two are the only fragments refreshTwoLists sends filters to.
                    searchFragment = new MagicNewSearchFragment();
                    collectFragment = new MagicNewSearchFragment();
                    bundle.putString("gameStr", "magic");
                    bundle.putBoolean("isCollect", false);
                    collectBundle.putString("gameStr", "magic");
                    collectBundle.putBoolean("isCollect", true);
                    searchFragment.setArguments(bundle);
                    collectFragment.setArguments(collectBundle);
                    fragments = new Fragment[]{searchFragment, collectFragment};
                    break;
                case 5:
                    // This local shadows the searchFragment field, which stays null for game 5.
                    GwentSearchFragment searchFragment = new GwentSearchFragment();
                    bundle.putString("gameStr", "gwent");
                    fragments = new Fragment[]{searchFragment, cardCollect};
                    break;
                case 6:
                    VerseSearchFragment verseSearchFragment = new VerseSearchFragment();
                    VerseCardCollectFragment verseCardCollectFragment = new VerseCardCollectFragment();
                    bundle.putString("gameStr", "verse");
                    fragments = new Fragment[]{verseSearchFragment, verseCardCollectFragment};
                    break;
                case 7:
                    LohSearchCardsFragment lohSearchCardsFragment = new LohSearchCardsFragment();
                    bundle.putString("gameStr", "herolegend");
                    fragments = new Fragment[]{lohSearchCardsFragment, cardCollect};
                    break;
                case 8:
                    CalriNiaSearchFragment calriNiaSearchFragment = new CalriNiaSearchFragment();
                    CalriNiaCollectFragment calriNiaCollectFragment = new CalriNiaCollectFragment();
                    bundle.putString("gameStr", "calrinia");
                    fragments = new Fragment[]{calriNiaSearchFragment, calriNiaCollectFragment};
                    break;
            }
        } else {
            DeckSetMainFragment userDeckFragment = new DeckSetMainFragment();
            Bundle bundle = new Bundle();
            userDeckFragment.setArguments(bundle);
            switch (gameType) {
                case 1:
                    Fragment stoneSquareFragment = new StoneSquareFragment();
                    Bundle squareBundle = new Bundle();
                    squareBundle.putString("gameStr", "hearthstone");
                    squareBundle.putInt("classes", AppConstants.DefaultViewMode);
                  stoneSquareFragment.setArguments(squareBundle);
                    viewPagerFragment.setNoScroll(true);
                    barLlay.setVisibility(View.GONE);
                    titleTv.setVisibility(View.VISIBLE);
                    // Swiping is disabled and a blank Fragment fills the second slot, so only the
                    // square page is reachable; the single title replaces the tab bar.
                    fragments = new Fragment[]{stoneSquareFragment, new Fragment()};
                    break;
                case 2:
                    bundle.putString("gameStr", "magic");
                    userDeckFragment.setArguments(bundle);
                    viewPagerFragment.setNoScroll(true);
                    barLlay.setVisibility(View.GONE);
                    titleTv.setVisibility(View.VISIBLE);
                    fragments = new Fragment[]{userDeckFragment, new Fragment()};
                    break;
                case 5:
                    Fragment myDeckFragment = new DeckCollectionFragment();
                    // myDeckFragment and userDeckFragment share one Bundle, so the "gameStr" added
                    // after this call is still seen by both.
                    myDeckFragment.setArguments(bundle);
                    bundle.putString("gameStr", "gwent");
                    userDeckFragment.setArguments(bundle);
                    fragments = new Fragment[]{userDeckFragment, myDeckFragment};
                    break;
                case 6:
                    Fragment verseSquareFragment = new VerseSquareFragment();
                    bundle.putString("gameStr", "verse");
                    verseSquareFragment.setArguments(bundle);
                    viewPagerFragment.setNoScroll(true);
                    barLlay.setVisibility(View.GONE);
                    titleTv.setVisibility(View.VISIBLE);
                    fragments = new Fragment[]{verseSquareFragment, new Fragment()};
                    break;
                case 7:
                    Fragment lohEditDeckFragment = new LohEditDeckFragment();
                    bundle.putString("gameStr", "herolegend");
                    bundle.putInt("classes", AppConstants.DefaultViewMode);
                    lohEditDeckFragment.setArguments(bundle);
                    userDeckFragment.setArguments(bundle);
                    fragments = new Fragment[]{userDeckFragment, lohEditDeckFragment};
                    break;
                case 8:
                    CalriNiaSquareFragment squareFragment = new CalriNiaSquareFragment();
                    CalriNiaUserDeckFragment calriNiaUserDeckFragment = new CalriNiaUserDeckFragment();
                    bundle.putString("gameStr", "calrinia");
                    fragments = new Fragment[]{squareFragment, calriNiaUserDeckFragment};
                    break;
                case 9:
                    ArtifactSquareFragment artifactSquareFragment = new ArtifactSquareFragment();
                    ArtifactMyDeckFragment artifactMyDeckFragment = new ArtifactMyDeckFragment();
                    bundle.putString("gameStr", "artifact");
                    fragments = new Fragment[]{artifactSquareFragment, artifactMyDeckFragment};
                    break;
            }
        }
    }

    @Override
    public void showData(Object object) {
        // Only series results are handled; an empty or missing list leaves the current serieses
        // and adapter contents as they are.
        if (object instanceof MagicSeriesAllJson) {
            MagicSeriesAllJson seriesAllJson = (MagicSeriesAllJson) object;
            if (!EmptyUtils.isEmptyList(seriesAllJson.getList())) {
                serieses = seriesAllJson.getList();
                seriesAdapter.setSeries(serieses);
            }
        }
    }

    @Override
    public void showResult(Object c) {

    }

    /**
     * 列表条目切换
     *
     * @param targetTv 选中的条目
     * @param index    -1 表示关闭bottomHeadRlay,其他数字表示展开对应条目
     */
    private void updateTabHighlight(TextView targetTv, int index) {
        // Every call first resets all four tab backgrounds and dirty flags and hides the keyboard.
        // After that, -1 closes the section and any other index opens one.
        typeTv.setBackgroundResource(nightMode5 ? R.drawable.bg_4e9dee_r90 : R.drawable.bg_1a5ca0_r90);
        seriesTv.setBackgroundResource(nightMode5 ? R.drawable.bg_4e9dee_r90 : R.drawable.bg_1a5ca0_r90);
        competitionTv.setBackgroundResource(nightMode5 ? R.drawable.bg_4e9dee_r90 : R.drawable.bg_1a5ca0_r90);
        rarityTv.setBackgroundResource(nightMode5 ? R.drawable.bg_4e9dee_r90 : R.drawable.bg_1a5ca0_r90);
        typeDirty = false;
        seriesDirty = false;
        competitionDirty = false;
        rarityDirty = false;
        AppUtils.hideSoftInput(context, bottomEt);
        if (index == -1) {
            coverView.setVisibility(View.GONE);
            bottomHeadRlay.setVisibility(View.GONE);
        } else {
            bottomHeadRlay.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
            // Only the opened tab gets the highlighted background; targetTv is ignored when index
            // is -1.
            targetTv.setBackgroundResource(nightMode5 ? R.drawable.bg_2c4762_r90 : R.drawable.bg_a2c4e4_r90);
            typeRlay.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
            competitionGv.setVisibility(View.GONE);
            rarityLlay.setVisibility(View.GONE);
            // The count shown belongs to the page on screen. Example: page 0 with one supertype,
            // two grid types and some subtype text shows 1 + 2 + 1 = 4.
            int currentPosition = getCurrentTabIndex();
            if (index == 0) {
                bottomTypeTv.setText(getResources().getString(R.string.second_type));
                // All flags were just cleared, so the toggle always sets this one to true; the
                // next click on the same tab sees it and closes the section.
                typeDirty = !typeDirty;
                typeRlay.setVisibility(View.VISIBLE);
                int count = 0;
                if (currentPosition == 0) {
                    count = countNonNull(thirdTypeSelections);
                    count += countNonNull(superTypeSelections);
                } else {
                    count = countNonNull(thirdTypeSelectionsAlt);
                    count += countNonNull(superTypeSelectionsAlt);
                }
                if (bottomTextLength > 0) {
                    count++;
                }
                updateSelectedCount(count);
            } else if (index == 1) {
                bottomTypeTv.setText(getResources().getString(R.string.search_set));
                seriesDirty = !seriesDirty;
                rv.setVisibility(View.VISIBLE);
                List<String> seriesIds = currentPosition == 0 ? this.seriesIds : this.seriesIdsAlt;
                updateSelectedCount(seriesIds.size());
            } else if (index == 2) {
                bottomTypeTv.setText(getResources().getString(R.string.search_format));
                competitionDirty = !competitionDirty;
                competitionGv.setVisibility(View.VISIBLE);
                String[] formatSelections = currentPosition == 0 ? this.formatSelections : this.formatSelectionsAlt;
                updateSelectedCount(countNonNull(formatSelections));
            } else if (index == 3) {
                bottomTypeTv.setText(getResources().getString(R.string.search_rarity));
                rarityDirty = !rarityDirty;
                rarityLlay.setVisibility(View.VISIBLE);
                String[] raritySelections = currentPosition == 0 ? this.raritySelections : this.raritySelectionsAlt;
                updateSelectedCount(countNonNull(raritySelections));
            }
        }
    }

    /**
     * 类型切换
     *
     * @throws Throwable
     */
    private void onTypeTabClicked(Unit clickEvent) throws Throwable {

        // A click on an open tab pushes the filters without reloading and closes it; a click on a
        // closed tab opens its section. The series, competition and rarity handlers work the same
        // way.
        if (typeDirty) {
            renewSearchDatas();
        }
        updateTabHighlight(typeTv, typeDirty ? -1 : 0);
    }

    /**
     * 关联系列
     *
     * @throws Throwable
     */
    private void onSeriesTabClicked(Unit clickEvent) throws Throwable {

        if (seriesDirty) {
            renewSearchDatas();
        }
        updateTabHighlight(seriesTv, seriesDirty ? -1 : 1);
    }

    /**
     * 赛制切换
     *
     * @throws Throwable
     */
    private void onCompetitionTabClicked(Unit clickEvent) throws Throwable {

        if (competitionDirty) {
            renewSearchDatas();
        }
        updateTabHighlight(competitionTv, competitionDirty ? -1 : 2);
    }

    /**
     * 稀有度切换
     *
     * @throws Throwable
     */
    private void onRarityTabClicked(Unit clickEvent) throws Throwable {

        if (rarityDirty) {
            renewSearchDatas();
        }
        updateTabHighlight(rarityTv, rarityDirty ? -1 : 3);
    }

    /**
     * 确定,搜索
     *
     * @throws Throwable
     */
    private void onConfirmClicked(Unit clickEvent) throws Throwable {

        // Closes the panel, then rebuilds params and has the current fragment reload with them.
        updateTabHighlight(beSureTv, -1);
        onFilterSubmitClicked();
    }

    /**
     * 收缩条目
     *
     * @throws Throwable
     */
    private void onCoverClicked(Unit clickEvent) throws Throwable {

        // Closes the panel, then pushes the filters without reloading; rarityTv is passed only as
        // a placeholder, since index -1 ignores it.
        updateTabHighlight(rarityTv, -1);
        renewSearchDatas();
    }

    /**
     * 条目更新
     */
    private void setupFilterViews(int currentPosition) {
        // Called at start-up and on every page change with the page to build for; each listener
        // created below captures that position, so its clicks write into that page's arrays.
        try {
            RxView.clicks(typeTv).subscribe(this::onTypeTabClicked);
            RxView.clicks(seriesTv).subscribe(this::onSeriesTabClicked);
            RxView.clicks(competitionTv).subscribe(this::onCompetitionTabClicked);
            RxView.clicks(rarityTv).subscribe(this::onRarityTabClicked);
            RxView.clicks(beSureTv).subscribe(this::onConfirmClicked);
            RxView.clicks(coverView).subscribe(this::onCoverClicked);
            setupSuperTypeViews(currentPosition);
            // Every rebuild unchecks all series and clears both id lists, so series choices do not
            // survive a page change on either page.
            for (int i = 0; i < serieses.size(); i++) {
                if (serieses.get(i) != null) {
                    MagicSeriesBean bean = serieses.get(i);
                    if (bean != null) {
                        bean.setCheked(false);
                    }
                }
            }
            seriesIds.clear();
            seriesIdsAlt.clear();
            // A fresh adapter is created on each rebuild and filled with the current serieses.
            seriesAdapter = new SeriesAdapter(context, Glide.with(this), nightMode5);
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(seriesAdapter);
            seriesAdapter.setSeries(serieses);
            seriesAdapter.setOnSeriesCheckListener((seriesId, isChecked) -> onSeriesChecked(currentPosition, seriesId, isChecked));
            List<CheckedBean> checkedBeans = new ArrayList<>();
            // The format grid starts from the saved selections of the target page, so those
            // choices carry over page changes.
            if (!EmptyUtils.isEmptyArray(formatNames)) {
                for (int i = 0; i < formatNames.length; i++) {
                    if (currentPosition == 0) {
                        checkedBeans.add(new CheckedBean(formatNames[i], formatSelections[i] == null ? false : true));
                    } else {
                        checkedBeans.add(new CheckedBean(formatNames[i], formatSelectionsAlt[i] == null ? false : true));
                    }
                }
            }
            CheckedTypeAdapter competitionAdapter = new CheckedTypeAdapter(context, checkedBeans, nightMode5);
            competitionGv.setAdapter(competitionAdapter);
            competitionAdapter.setOnItemClickListener((content, position) -> onCompetitionChecked(currentPosition, checkedBeans, competitionAdapter, content, position));
            // The rarity row is emptied first so a rebuild does not append a second set of icons.
            rarityLlay.removeAllViews();
            // One shared 60×60 dp LayoutParams with a 5 dp right margin, used for both the icon
            // and its selection mark.
            RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 60));
            rLp.setMargins(0, 0, ScreenUtils.dp2px(context, 5), 0);
            for (int i = 0; i < rarityBeans.size(); i++) {
                RarityBean rarityBean = rarityBeans.get(i);
                View rarityV = LayoutInflater.from(context).inflate(R.layout.layout_select, null);
                ImageView rarityIv = (ImageView) rarityV.findViewById(R.id.iv);
                rarityIv.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageView selectIv = (ImageView) rarityV.findViewById(R.id.selectIv);
                rarityIv.setImageResource(rarityBean.drawableId);
                selectIv.setImageResource(nightMode5 ? R.drawable.num_select_n : R.drawable.num_select);
                rarityIv.setLayoutParams(rLp);
                selectIv.setLayoutParams(rLp);
                // The selection mark starts visible only for rarities already chosen on the target
                // page.
                if (currentPosition == 0) {
                    if (raritySelections[i] != null) {
                        selectIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (raritySelectionsAlt[i] != null) {
                        selectIv.setVisibility(View.VISIBLE);
                    }
                }
                int padding = ScreenUtils.dp2px(context, 10);
                rarityIv.setPadding(padding, padding, padding, padding);
                // Copied into a final local so the click lambda keeps this icon's own index.
                int finalI = i;
                RxView.clicks(rarityIv).subscribe(clickEvent -> onRarityChecked(currentPosition, selectIv, finalI, rarityBean, clickEvent));
                rarityLlay.addView(rarityV);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 稀有度选择
     *
     * @throws Throwable
     */
    private void onRarityChecked(int currentPosition, ImageView selectIv, int i, RarityBean rarityBean, Unit clickEvent) throws Throwable {

        // The mark's visibility serves as the toggle state: if it is showing, the rarity is
        // removed and the mark hidden; otherwise the rarity label is stored and the mark shown.
        if (currentPosition == 0) {
            if (selectIv.isShown()) {
                selectIv.setVisibility(View.GONE);
                raritySelections[i] = null;
            } else {
                selectIv.setVisibility(View.VISIBLE);
                raritySelections[i] = rarityBean.rarity;
            }
            updateSelectedCount(countNonNull(raritySelections));
        } else {
            if (selectIv.isShown()) {
                selectIv.setVisibility(View.GONE);
                raritySelectionsAlt[i] = null;
            } else {
                selectIv.setVisibility(View.VISIBLE);
                raritySelectionsAlt[i] = rarityBean.rarity;
            }
            updateSelectedCount(countNonNull(raritySelectionsAlt));
        }
    }

    /**
     * 赛制切换
     */
    private void onCompetitionChecked(int currentPosition, List<CheckedBean> checkedBeans, CheckedTypeAdapter competitionAdapter, CheckedBean content, int position) {

        // content.checked still holds the state from before this click, so true means deselect
        // (slot cleared) and false means select (slot gets the label).
        if (currentPosition == 0) {
            if (content.checked) {
                formatSelections[position] = null;
            } else {
                formatSelections[position] = content.content;
            }
        } else {
            if (content.checked) {
                formatSelectionsAlt[position] = null;
            } else {
                formatSelectionsAlt[position] = content.content;
            }
        }
        // The state is flipped only after the slot is updated, then the grid redraws with the new
        // state.
        checkedBeans.get(position).checked = !content.checked;
        competitionAdapter.notifyDataSetChanged();
        updateSelectedCount(countNonNull(currentPosition == 0 ? formatSelections : formatSelectionsAlt));
    }

    /**
     * 条目选择
     */
    private void onSeriesChecked(int currentPosition, int seriesId, boolean isChecked) {

        // Ids are stored as strings; remove takes away the first matching string.
        if (currentPosition == 0) {
            if (isChecked) {
                seriesIds.add(String.valueOf(seriesId));
            } else {
                seriesIds.remove(String.valueOf(seriesId));
            }
            updateSelectedCount(seriesIds.size());
        } else {
            if (isChecked) {
                seriesIdsAlt.add(String.valueOf(seriesId));
            } else {
                seriesIdsAlt.remove(String.valueOf(seriesId));
            }
            updateSelectedCount(seriesIdsAlt.size());
        }
    }

    /**
     * 超类选择
     *
     * @throws Throwable
     */
    private void onSupertypeChecked(int currentPosition, int i, TextView second_tv, Unit clickEvent) throws Throwable {

        // A filled slot means the toggle is on: the click clears it and draws the outline style.
        // Otherwise it stores superTypes[i] and draws the filled style.
        if (currentPosition == 0) {
            if (superTypeSelections[i] != null) {
                second_tv.setTextColor(getResources().getColor(!nightMode5 ? R.color.color_4a : R.color.color_9b9b9b));
                second_tv.setBackgroundResource(!nightMode5 ? R.drawable.bg_4a_stroke_3 : R.drawable.bg_787878_stroke_r3);
                superTypeSelections[i] = null;
            } else {
                second_tv.setTextColor(getResources().getColor(!nightMode5 ? R.color.color_da : R.color.color_353535));
                second_tv.setBackgroundResource(!nightMode5 ? R.drawable.bg_3b_r3 : R.drawable.bg_787878_r3);
                superTypeSelections[i] = superTypes[i];
            }
        } else {
            if (superTypeSelectionsAlt[i] != null) {
                second_tv.setTextColor(getResources().getColor(!nightMode5 ? R.color.color_4a : R.color.color_9b9b9b));
                second_tv.setBackgroundResource(!nightMode5 ? R.drawable.bg_4a_stroke_3 : R.drawable.bg_787878_stroke_r3);
                superTypeSelectionsAlt[i] = null;
            } else {
                second_tv.setTextColor(getResources().getColor(!nightMode5 ? R.color.color_da : R.color.color_353535));
                second_tv.setBackgroundResource(!nightMode5 ? R.drawable.bg_3b_r3 : R.drawable.bg_787878_r3);
                superTypeSelectionsAlt[i] = superTypes[i];
            }
        }
        int count;
        count = countNonNull(currentPosition == 0 ? superTypeSelections : superTypeSelectionsAlt);
        // The grid count uses the pager's current page while the line above uses the captured
        // position; these normally agree, since each page change rebuilds the panel.
        count += countNonNull(getCurrentTabIndex() == 0 ? thirdTypeSelections : thirdTypeSelectionsAlt);
        if (bottomTextLength > 0) {
            count++;
        }
        updateSelectedCount(count);
    }

    /**
     * 设置超类
     */
    private void setupSuperTypeViews(int currentPosition) {
        // The old watcher is removed before the saved text is written back, so restoring the text
        // does not fire it.
        if (bottomTextWatcher != null) {
            bottomEt.removeTextChangedListener(bottomTextWatcher);
        }
        if (currentPosition == 0) {
            bottomEt.setText(saveString);
        } else {
            bottomEt.setText(saveStringAlt);
        }
        // Taken from the restored text before the new watcher is added, and it may exceed 1 here.
        // Example: "goblin" stores 6; counts only check > 0.
        bottomTextLength = bottomEt.getText().toString().trim().length();
        bottomTextWatcher = new TextWatcher() {
            // Starts from the restored length and is reset on every edit.
            public int length = bottomTextLength;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String s = "";
                    if (getCurrentTabIndex() == 0) {
                        // Saves the raw text for whichever page the pager shows, so it can be
                        // restored on the next rebuild.
                        saveString = editable.toString();
                    } else {
                        saveStringAlt = editable.toString();
                    }
                    boolean empty = false;
                    if (EmptyUtils.isEmptyString(editable.toString().trim())) {
                        empty = true;
                    } else {
                        s = editable.toString().trim();
                        // Text counts as one selection however long it is: "elf" gives 1, blank or
                        // spaces-only gives 0.
                        if (s.length() > 1) {
                            length = 1;
                        } else {
                            length = s.length();
                        }
                    }
                    if (empty) {
                        length = 0;
                    }
                    int count;
                    count = countNonNull(currentPosition == 0 ? superTypeSelections : superTypeSelectionsAlt);
                    count += countNonNull(currentPosition == 0 ? thirdTypeSelections : thirdTypeSelectionsAlt);
                    // Stores the 0/1 result and shows it plus the toggle and grid counts. Example:
                    // two chosen types and non-blank text show 3.
                    setBottomTextLength(length);
                    updateSelectedCount(count + length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        bottomEt.addTextChangedListener(bottomTextWatcher);
        superTypeLlay.removeAllViews();
        // Four toggles fit across the screen after 54 dp of spacing. Example: if dp2px(54) gives
        // 162 on a 1080-pixel-wide screen, each toggle is (1080 − 162) / 4 = 229 px wide.
        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 54)) / 4;
        int height = ScreenUtils.dp2px(context, 25);
        // One LayoutParams object is shared by every toggle; its margins are set to the same 10 dp
        // on each pass.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
        int count;
        count = countNonNull(currentPosition == 0 ? superTypeSelections : superTypeSelectionsAlt);
        count += countNonNull(currentPosition == 0 ? thirdTypeSelections : thirdTypeSelectionsAlt);

        if (bottomTextLength > 0) {
            count++;
        }
        updateSelectedCount(count);
        if (!EmptyUtils.isEmptyArray(superTypes)) {
            for (int i = 0; i < superTypes.length; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_magic_type, null);
                TextView second_tv = (TextView) view.findViewById(R.id.tv);
                rlp.setMargins(0, 0, ScreenUtils.dp2px(context, 10), 0);
                second_tv.setLayoutParams(rlp);
                second_tv.setText(superTypes[i]);
                // Chosen toggles get the filled style and the rest the outline style, matching
                // what onSupertypeChecked draws on click.
                if (currentPosition == 0 ? superTypeSelections[i] != null : superTypeSelectionsAlt[i] != null) {
                    second_tv.setTextColor(getResources().getColor(nightMode5 ? R.color.color_353535 : R.color.color_da));
                    second_tv.setBackgroundResource(nightMode5 ? R.drawable.bg_787878_r3 : R.drawable.bg_3b_r3);
                } else {
                    second_tv.setTextColor(getResources().getColor(nightMode5 ? R.color.color_9b9b9b : R.color.color_4a));
                    second_tv.setBackgroundResource(nightMode5 ? R.drawable.bg_787878_stroke_r3 : R.drawable.bg_4a_stroke_3);
                }
                int finalI = i;
                    RxView.clicks(second_tv).subscribe(clickEvent -> onSupertypeChecked(currentPosition,finalI,second_tv,clickEvent));
                superTypeLlay.addView(view);
            }
        }
        // The eight-cell grid starts from thirdTypeSelections (or its Alt array) for the target
        // page.
        List<CheckedBean> checkedBeans = new ArrayList<>();
        if (!EmptyUtils.isEmptyArray(superTypeNames)) {
            for (int i = 0; i < superTypeNames.length; i++) {
                if (currentPosition == 0) {
                    checkedBeans.add(new CheckedBean(superTypeNames[i], thirdTypeSelections[i] == null ? false : true));
                } else {
                    checkedBeans.add(new CheckedBean(superTypeNames[i], thirdTypeSelectionsAlt[i] == null ? false : true));
                }
            }
        }
        CheckedTypeAdapter checkedTypeAdapter
                = new CheckedTypeAdapter(context, checkedBeans, nightMode5);
        thirdTypeGv.setAdapter(checkedTypeAdapter);
        checkedTypeAdapter.setOnItemClickListener((content, position) -> onTypeChecked(currentPosition, checkedBeans, checkedTypeAdapter, content, position));
    }

    /**
     * 类型选择
     */
    private void onTypeChecked(int currentPosition, List<CheckedBean> checkedBeans, CheckedTypeAdapter checkedTypeAdapter, CheckedBean content, int position) {
        // As with formats, the pre-click checked state decides whether the slot is cleared or
        // filled with the label.
        if (currentPosition == 0) {
            if (content.checked) {
                thirdTypeSelections[position] = null;
            } else {
                thirdTypeSelections[position] = content.content;
            }
        } else {
            if (content.checked) {
                thirdTypeSelectionsAlt[position] = null;
            } else {
                thirdTypeSelectionsAlt[position] = content.content;
            }
        }
        checkedBeans.get(position).checked = !content.checked;
        checkedTypeAdapter.notifyDataSetChanged();
        // The count adds toggles, grid cells and one for subtype text, the same rule used when the
        // type section opens.
        int count = 0;
        count = countNonNull(currentPosition == 0 ? superTypeSelections : superTypeSelectionsAlt);
        count += countNonNull(currentPosition == 0 ? thirdTypeSelections : thirdTypeSelectionsAlt);
        if (bottomTextLength > 0) {
            count++;
        }
        updateSelectedCount(count);
    }

    /**
     * Strips one trailing comma. Example: "a,b," becomes "a,b". A lone "," is kept because its
     * length is not above 1, and null is returned unchanged.
     */
    private String trimTrailingComma(String s) {

        String s0 = s;
        if (s0 != null && s0.length() > 1 && s0.endsWith(",")) {
            s0 = s0.substring(0, s0.length() - 1);
        }
        return s0;
    }

    /**
     * Rebuilds params and hands them to the current fragment without a reload; the next confirm or
     * the fragment's own load uses them.
     */
    private void renewSearchDatas() {
        packagingDatas();
        refreshTwoLists(false);
    }

    private void setBottomTextLength(int length) {
        bottomTextLength = length;
    }

    /**
     * Negative counts are clamped to 0; confirm is enabled and drawn active only when at least one
     * selection exists.
     */
    private void updateSelectedCount(int count) {
        if (count < 0) {
            count = 0;
        }
        selectedTv.setText(getResources().getString(R.string.selected_colon) + count);
        if (count > 0) {
            beSureTv.setEnabled(true);
            beSureTv.setTextColor(getResources().getColor(nightMode5 ? R.color.color_353535 : R.color.white));
            beSureTv.setBackgroundResource(nightMode5 ? R.drawable.bg_d9_r90 : R.drawable.bg_00_r90);
        } else {
            beSureTv.setEnabled(false);
            beSureTv.setTextColor(getResources().getColor(nightMode5 ? R.color.color_939393 : R.color.white));
            beSureTv.setBackgroundResource(nightMode5 ? R.drawable.bg_63_r90 : R.drawable.bg_be_r90);
        }
    }

    /**
     * 数据整合
     */
    private void packagingDatas() {

        try {
            // Every value below comes from the arrays of the page on screen.
            int currentIndex = getCurrentTabIndex();
            // Subtype text is read from the box as it is now, which holds the current page's text
            // after a rebuild.
            params.put("subType", bottomEt.getText().toString().trim());
            int count;
            int count2;
            String[] superTypes;
            String[] thirdTypes;
            if (currentIndex == 0) {
                superTypes = superTypeSelections;
                thirdTypes = thirdTypeSelections;
            } else {
                superTypes = superTypeSelectionsAlt;
                thirdTypes = thirdTypeSelectionsAlt;
            }
            count = countNonNull(superTypes);
            count2 = countNonNull(thirdTypes);
            // mainType joins chosen supertypes and then chosen grid types in slot order. Example:
            // superTypes slot 0 "A" and grid slot 2 "B" give "A,B"; nothing chosen gives "".
            if (count > 0 || count2 > 0) {
                StringBuilder mainTypeSb = new StringBuilder();
                if (count > 0) {
                    for (int i = 0; i < superTypes.length; i++) {
                        if (superTypes[i] != null) {
                            mainTypeSb.append(superTypes[i]);
                            mainTypeSb.append(",");
                        }
                    }
                }
                if (count2 > 0) {
                    for (int i = 0; i < thirdTypes.length; i++) {
                        if (thirdTypes[i] != null) {
                            mainTypeSb.append(thirdTypes[i]);
                            mainTypeSb.append(",");
                        }
                    }
                }
                String mainType = trimTrailingComma(mainTypeSb.toString());
                params.put("mainType", mainType);
            } else {
                params.put("mainType", "");
            }
            //系列ids
            if (currentIndex == 0) {
                if (seriesIds.size() > 0) {
                    StringBuilder seriesSb = new StringBuilder();
                    for (int i = 0; i < seriesIds.size(); i++) {
                        seriesSb.append(seriesIds.get(i));
                        seriesSb.append(",");
                    }
                    String series = trimTrailingComma(seriesSb.toString());
                    params.put("series", series);
                } else {
                    params.put("series", "");
                }
            } else {
                if (seriesIdsAlt.size() > 0) {
                    StringBuilder seriesSb = new StringBuilder();
                    for (int i = 0; i < seriesIdsAlt.size(); i++) {
                        seriesSb.append(seriesIdsAlt.get(i));
                        seriesSb.append(",");
                    }
                    String series = trimTrailingComma(seriesSb.toString());
                    params.put("series", series);
                } else {
                    params.put("series", "");
                }
            }
            //赛制
            if (currentIndex == 0) {
                // All ten format flags are reset to 0 first, so a format deselected since the last
                // call also clears its flag.
                params.put("t20", 0);
                params.put("modern", 0);
                params.put("t15", 0);
                params.put("t10", 0);
                params.put("historic", 0);
                params.put("brawl", 0);
                params.put("edh", 0);
                params.put("pioneer", 0);
                params.put("alchemy", 0);
                params.put("explorer", 0);
                if (countNonNull(formatSelections) > 0) {
                    for (int i = 0; i < formatSelections.length; i++) {
                        if (formatSelections[i] != null) {
                            // Labels map to keys by string comparison: standard → t20, modern →
                            // modern, selected_specially → t10, transmitting → t15, historical →
                            // historic, fight_for_master → brawl, commander → edh, plus pioneer,
                            // alchemy and explorer.
                            if (formatSelections[i].equals(getResources().getString(R.string.standard))) {
                                params.put("t20", 1);
                            } else if (formatSelections[i].equals(getResources().getString(R.string.modern))) {
                                params.put("modern", 1);
                            } else if (formatSelections[i].equals(getResources().getString(R.string.selected_specially))) {
                                params.put("t10", 1);
                            } else if (formatSelections[i].equals(getResources().getString(R.string.transmitting))) {
                                params.put("t15", 1);
                            } else if (formatSelections[i].equals(getResources().getString(R.string.historical))) {
                                params.put("historic", 1);
                            } else if (formatSelections[i].equals(getResources().getString(R.string.fight_for_master))) {
                                params.put("brawl", 1);
                            } else if (formatSelections[i].equals(getResources().getString(R.string.commander))) {
                                params.put("edh", 1);
                            } else if (formatSelections[i].equals(getResources().getString(R.string.pioneer))) {
                                params.put("pioneer", 1);
                            } else if (formatSelections[i].equals(getResources().getString(R.string.alchemy))) {
                                params.put("alchemy", 1);
                            } else if (formatSelections[i].equals(getResources().getString(R.string.explorer))) {
                                params.put("explorer", 1);
                            }
                        }
                    }
                }
            } else {
                params.put("t20", 0);
                params.put("modern", 0);
                params.put("t15", 0);
                params.put("t10", 0);
                params.put("historic", 0);
                params.put("brawl", 0);
                params.put("edh", 0);
                params.put("pioneer", 0);
                params.put("alchemy", 0);
                params.put("explorer", 0);
                if (countNonNull(formatSelectionsAlt) > 0) {
                    for (int i = 0; i < formatSelectionsAlt.length; i++) {
                        if (formatSelectionsAlt[i] != null) {
                            if (formatSelectionsAlt[i].equals(getResources().getString(R.string.standard))) {
                                params.put("t20", 1);
                            } else if (formatSelectionsAlt[i].equals(getResources().getString(R.string.modern))) {
                                params.put("modern", 1);
                            } else if (formatSelectionsAlt[i].equals(getResources().getString(R.string.selected_specially))) {
                                params.put("t10", 1);
                            } else if (formatSelectionsAlt[i].equals(getResources().getString(R.string.transmitting))) {
                                params.put("t15", 1);
                            } else if (formatSelectionsAlt[i].equals(getResources().getString(R.string.historical))) {
                                params.put("historic", 1);
                            } else if (formatSelectionsAlt[i].equals(getResources().getString(R.string.fight_for_master))) {
                                params.put("brawl", 1);
                            } else if (formatSelectionsAlt[i].equals(getResources().getString(R.string.commander))) {
                                params.put("edh", 1);
                            } else if (formatSelectionsAlt[i].equals(getResources().getString(R.string.pioneer))) {
                                params.put("pioneer", 1);
                            } else if (formatSelectionsAlt[i].equals(getResources().getString(R.string.alchemy))) {
                                params.put("alchemy", 1);
                            } else if (formatSelectionsAlt[i].equals(getResources().getString(R.string.explorer))) {
                                params.put("explorer", 1);
                            }
                        }
                    }
                }
            }
            //稀有度
            if (currentIndex == 0) {
                if (!EmptyUtils.isEmptyArray(raritySelections) && countNonNull(raritySelections) > 0) {
                    StringBuilder rarityS = new StringBuilder();
                    for (int i = 0; i < raritySelections.length; i++) {
                        if (raritySelections[i] != null) {
                            rarityS.append(raritySelections[i]);
                            rarityS.append(",");
                        }
                    }
                    String rarity = trimTrailingComma(rarityS.toString());
                    params.put("rarity", rarity);
                } else {
                    params.put("rarity", "");
                }
            } else {
                if (!EmptyUtils.isEmptyArray(raritySelectionsAlt) && countNonNull(raritySelectionsAlt) > 0) {
                    StringBuilder rarityS = new StringBuilder();
                    for (int i = 0; i < raritySelectionsAlt.length; i++) {
                        if (raritySelectionsAlt[i] != null) {
                            rarityS.append(raritySelectionsAlt[i]);
                            rarityS.append(",");
                        }
                    }
                    String rarity = trimTrailingComma(rarityS.toString());
                    params.put("rarity", rarity);
                } else {
                    params.put("rarity", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认按钮,搜索
     */
    private void onFilterSubmitClicked() {

        // Same as renewSearchDatas, except the fragment is also asked to reload.
        packagingDatas();
        refreshTwoLists(true);
    }

    /**
     * Counts filled slots; the array itself must not be null.
     */
    private int countNonNull(String[] selections) {
        int count = 0;
        for (int i = 0; i < selections.length; i++) {
            if (selections[i] != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * @param searchFresh 是否刷新
     */
    private void refreshTwoLists(boolean searchFresh) {

        // Filters go to the fragment of the page on screen: index 0 to searchFragment, otherwise
        // collectFragment. searchFresh true also calls loadData(true) on it.
        if (viewPagerFragment.getCurrentItem() == 0) {
            if (searchFragment != null) {
                searchFragment.addFilters(params);
                if (searchFresh) {
                    searchFragment.loadData(true);
                }
            }
        } else {
            if (collectFragment != null) {
                collectFragment.addFilters(params);
                if (searchFresh) {
                    collectFragment.loadData(true);
                }
            }
        }
    }

    /**
     * Returns 0 when the pager is not bound, otherwise the pager's current item.
     */
    private int getCurrentTabIndex() {

        int currentIndex = 0;
        if (viewPagerFragment != null) {
            currentIndex = viewPagerFragment.getCurrentItem();
        }
        return currentIndex;
    }

    private void initNightTheme() {

        // Night mode restyles the bars, panel and tabs here; day mode only picks the icon and
        // keeps the layout's default colors.
        if (nightMode5) {
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            t0Line.setBackgroundResource(R.drawable.seed_gradient_n);
            t1Line.setBackgroundResource(R.drawable.seed_gradient_n);
            bottomLlay.setBackgroundColor(ContextCompat.getColor(context, R.color.color_353535));
            selectedTv.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            beSureTv.setTextColor(getResources().getColor(R.color.color_939393));
            beSureTv.setBackground(getResources().getDrawable(R.drawable.bg_63_r90));
            typeTv.setBackgroundResource(R.drawable.bg_4e9dee_r90);
            seriesTv.setBackgroundResource(R.drawable.bg_4e9dee_r90);
            competitionTv.setBackgroundResource(R.drawable.bg_4e9dee_r90);
            rarityTv.setBackgroundResource(R.drawable.bg_4e9dee_r90);
            bottomTypeTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            bottomEt.setBackgroundResource(R.drawable.bg_55_stroke_r3);
            bottomEt.setTextColor(getResources().getColor(R.color.color_7a));
            bottomEt.setHintTextColor(getResources().getColor(R.color.color_7a));
            superTypeTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            thirdTypeTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            titleTv.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            if (pageType == 0) {
                seriesImgIv.setImageResource(R.drawable.nav_serise_icon_night);
            } else {
                seriesImgIv.setImageResource(R.drawable.nav_button_filter_night);
            }
        } else {
            if (pageType == 0) {
                seriesImgIv.setImageResource(R.drawable.nav_serise_icon);
            } else {
                seriesImgIv.setImageResource(R.drawable.nav_button_filter);
            }
        }
    }

    private void updateTitleColors(int position) {

        // The current page's title gets the primary color, or the night title color in night mode,
        // and only its underline stays visible.
        if (position == 0) {
            if (nightMode5) {
                fragmentTitle0.setTextColor(context.getResources().getColor(R.color.night_title_color));
                fragmentTitle1.setTextColor(context.getResources().getColor(R.color.second_title_color));
            } else {
                fragmentTitle0.setTextColor(context.getResources().getColor(R.color.primary_color));
                fragmentTitle1.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
            }
            t0Line.setVisibility(View.VISIBLE);
            t1Line.setVisibility(View.GONE);
        } else {
            if (!nightMode5) {
                fragmentTitle1.setTextColor(context.getResources().getColor(R.color.primary_color));
                fragmentTitle0.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
            } else {
                fragmentTitle1.setTextColor(context.getResources().getColor(R.color.night_title_color));
                fragmentTitle0.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }
            t1Line.setVisibility(View.VISIBLE);
            t0Line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinding clears every view field, and unregistering removes this activity's bus
        // subscription.
        ButterKnife.unbind(this);
        if (rxBus!=null){
            rxBus.unregister(this);
        }
    }
}
