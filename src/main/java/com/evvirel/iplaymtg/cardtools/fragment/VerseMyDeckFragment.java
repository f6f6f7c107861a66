/*
 * Hosts a user's deck collection for one game: a pager holding one EditVerseDeckFragment page, a
 * create button that opens the game's deck-building screen, and a login image shown instead of the
 * pager when no user is logged in. onCreateView binds views, reads preferences and arguments in
 * initData, wires listeners in initViews, then subscribes to the EventBus; onDestroy removes that
 * subscription. A MsgBean on the bus sets noScroll, which locks pager swiping and makes the create
 * button ignore taps. onResume rereads the login flag, so the pager appears after a login done on
 * another screen.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.ViewPagerAdapter;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.gwent.GwentDeckFactionActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicHighSearchActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneSetDeckFactionActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckFactionActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.UserManager;
import app.util3.EventBus;
import app.util3.ActionConsumer;

import java.util.ArrayList;

/**
 * 卡组集合页面
 */
public class VerseMyDeckFragment extends BaseFragment {

    @Bind(R.id.tab_bar)
    public LinearLayout tabBar;
    @Bind(R.id.deck_collect_fr)
    public NoScrollHorizontalViewPager deckCollectFr;
    @Bind(R.id.nullView)
    public ImageView nullView;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_0_line)
    public View tab0Line;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_1_line)
    public View tab1Line;
    private View rootView;
    private RelativeLayout contentLayout;
    private TextView headerText;
    private ArrayList<Fragment> fragments;
    private EditVerseDeckFragment editFragment;

    private boolean isNight;
    private boolean isLoggedIn;
    private String userName;
    private int userId;
    private Context hostContext;
    private DeckDatabase userHelper;
    private View dividerTop;
    private View dividerBottom;
    private SharedPreferences preferences;
    private Bundle extras;
    private NoScrollHorizontalViewPager pager;
    /**
     * While true, pager swiping is disabled and taps on the create button return early; MsgBean
     * events and setNoScrollFlag change it.
     */
    private boolean noScroll = false;
    private String gameStr;
    private TextView createButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.deck_verse_collect_layout, null);
        ButterKnife.bind(this, rootView);
        // hostContext must be set before initData and initViews, because both use it for resources
        // and preferences.
        hostContext = getActivity();
        initData();
        initViews();
        registerEvents();
        return rootView;
    }

    private void initData() {
        userHelper = DeckDatabase.getInstance(hostContext);
        userHelper.openDatabase();
        preferences = hostContext.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        userId = preferences.getInt("userId", 0);
        // Login state and user fields are read here. onResume rereads the login state and shows
        // the pager once the user has logged in.
        isLoggedIn = preferences.getBoolean("user_login_state", false);
        userName = preferences.getString("userName", "iplaymtg");
        gameStr = getArguments().getString("gameStr", "magic");
        // The child page receives the same gameStr plus the default view mode as its "classes"
        // argument.
        Bundle extras = new Bundle();
        extras.putString("gameStr", gameStr);
        extras.putInt("classes", AppConstants.DefaultViewMode);
        editFragment = new EditVerseDeckFragment();
        editFragment.setArguments(extras);
        fragments = new ArrayList<>();
        // The pager adapter is built from this list, which holds a single page.
        fragments.add(editFragment);
    }

    private void initViews() {
        // Finds the same view that ButterKnife bound to deckCollectFr; getDeckPager returns this
        // pager reference.
        pager = (NoScrollHorizontalViewPager) rootView.findViewById(R.id.deck_collect_fr);
        // The toolbar and tab bar stay hidden in this screen, so tab styling changes are not
        // visible.
        toolbar.setVisibility(View.GONE);
        tabBar.setVisibility(View.GONE);
        dividerTop = rootView.findViewById(R.id.dv);
        dividerBottom = rootView.findViewById(R.id.dv1);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.deck_contentLayout);
        createButton = rootView.findViewById(R.id.page_right_tv);
        createButton.setVisibility(View.VISIBLE);
        createButton.setBackgroundResource(R.drawable.bg_create_deck);
        createButton.setTextColor(getResources().getColor(R.color.color_ff));
        // A 48 by 21 dp button, aligned right and centred vertically, with a 15 dp right margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(hostContext, 48.0F), ScreenUtils.dp2px(hostContext, 21.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(hostContext, 15.0F), 0);
        createButton.setLayoutParams(layoutParams);
        createButton.setText("创建");
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//创建卡组
                // The network check runs before the noScroll check, so when offline a toast is
                // shown even while creation is locked.
                if (!NetworkUtils.isNetworkConnected(hostContext)) {
                    ToastUtils.showToastWithAppContext(getHostContext(VerseMyDeckFragment.this).getResources().getString(R.string.net_error));
                    return;
                }
                if (isNoScroll(VerseMyDeckFragment.this)) return;
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                // Only "magic" gets the createDecks and competition extras.
                if (gameStr.equals("magic")) {
                    extras.putBoolean("createDecks", true);
                    extras.putString("competition", "");
                    intent.setClass(hostContext, MagicHighSearchActivity.class);
                } else if (gameStr.equals("hearthstone")) {
                    intent.setClass(hostContext, StoneSetDeckFactionActivity.class);
                } else if (gameStr.equals("gwent")) {
                    intent.setClass(hostContext, GwentDeckFactionActivity.class);
                } else if (gameStr.equals("verse")) {
                    intent.setClass(hostContext, VerseDeckFactionActivity.class);
                }
                // Every game receives deckId -1 and its gameStr, whichever activity was chosen
                // above.
                extras.putInt("deckId", -1);
                extras.putString("gameStr", gameStr);
                intent.putExtras(extras);
                hostContext.startActivity(intent);
            }
        });

        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchTab runs here and again through onPageSelected when the page actually
                // changes; the second call only reapplies the same styles.
                switchTab(0);
                getDeckPager(VerseMyDeckFragment.this).setCurrentItem(0);
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
                getDeckPager(VerseMyDeckFragment.this).setCurrentItem(1);
            }
        });
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(adapter);
        // noScroll is still false at this point unless setNoScrollFlag was called before the view
        // was created.
        pager.setNoScroll(noScroll);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step with swipes as well as taps.
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the login image opens the login screen with flag 1.
                UserManager.getInstance().openLoginWithFlag(hostContext, 1);
            }
        });
        // Tab 0 starts styled as selected, matching the pager's first page.
        switchTab(0);
        if (isNight) {
            contentLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.night_background_color));
            dividerTop.setBackgroundColor(hostContext.getResources().getColor(R.color.night_dividing_line_color));
            dividerBottom.setBackgroundColor(hostContext.getResources().getColor(R.color.night_dividing_line_color));
        }
        // Without a login, the image replaces the pager, tab bar and lower divider, using the
        // night or day version.
        if (!isLoggedIn) {
            nullView.setVisibility(View.VISIBLE);
            deckCollectFr.setVisibility(View.GONE);
            tabBar.setVisibility(View.GONE);
            dividerBottom.setVisibility(View.GONE);
            if (isNight) {
                nullView.setImageResource(R.drawable.login_night);
            } else {
                nullView.setImageResource(R.drawable.login_day);
            }
        }
    }

    private void registerEvents() {
        // Subscribes to every event type and acts only on MsgBean. The subscription is keyed by
        // this fragment so that removeDisposables in onDestroy ends it, and the empty error
        // consumer ignores errors.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof MsgBean) {
                    noScroll = ((MsgBean) o).isMark();
                    // Applies the new flag to the pager at once; setNoScrollFlag does not.
                    getDeckPager(VerseMyDeckFragment.this).setNoScroll(isNoScroll(VerseMyDeckFragment.this));
                }
            }
        }, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    /**
     * A selected tab gets a visible underline with title and line in the night or primary colour;
     * an unselected tab hides its line and uses the secondary title colour.
     */
    private void updateTab(TextView titleTv, View lineView, boolean select) {
        if (select) {
            lineView.setVisibility(View.VISIBLE);
            if (isNight) {
                titleTv.setTextColor(hostContext.getResources().getColor(R.color.night_title_color));
                lineView.setBackgroundColor(hostContext.getResources().getColor(R.color.night_title_color));
            } else {
                titleTv.setTextColor(hostContext.getResources().getColor(R.color.primary_color));
                lineView.setBackgroundColor(hostContext.getResources().getColor(R.color.primary_color));
            }
        } else {
            lineView.setBackgroundColor(hostContext.getResources().getColor(R.color.second_title_color));
            lineView.setVisibility(View.GONE);
            titleTv.setTextColor(hostContext.getResources().getColor(R.color.second_title_color));
        }
    }

    private void switchTab(int tabId) {
        if (tabId == 0) {
            updateTab(tab0Title, tab0Line, true);
            updateTab(tab1Title, tab1Line, false);
        } else {
            updateTab(tab0Title, tab0Line, false);
            updateTab(tab1Title, tab1Line, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only reveals the pager when logged in; a logged-out state read here does not hide it
        // again.
        isLoggedIn = preferences.getBoolean("user_login_state", false);
        if (isLoggedIn) {
            nullView.setVisibility(View.GONE);
            deckCollectFr.setVisibility(View.VISIBLE);
            dividerBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription registered in registerEvents.
        EventBus.getInstance().removeDisposables(this);
    }

    /**
     * getHostContext, isNoScroll and getDeckPager are called from the anonymous listeners above.
     */
    public static Context getHostContext(VerseMyDeckFragment collectionFragment) {
        return collectionFragment.hostContext;
    }

    public static boolean isNoScroll(VerseMyDeckFragment collectionFragment) {
        return collectionFragment.noScroll;
    }

    /**
     * Sets only the field and returns the value passed in; the pager's swipe lock is not updated.
     */
    public static boolean setNoScrollFlag(VerseMyDeckFragment collectionFragment, boolean noScroll) {
        collectionFragment.noScroll = noScroll;
        return noScroll;
    }

    public static String getGameStr(VerseMyDeckFragment collectionFragment) {
        return collectionFragment.gameStr;
    }

    /**
     * Restyles the tabs without changing the pager's current page.
     */
    public static void selectTab(VerseMyDeckFragment collectionFragment, int tabId) {
        collectionFragment.switchTab(tabId);
    }

    public static NoScrollHorizontalViewPager getDeckPager(VerseMyDeckFragment collectionFragment) {
        return collectionFragment.pager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only the ButterKnife-bound fields; pager, the dividers and createButton keep
        // their references.
        ButterKnife.unbind(this);
    }
}
