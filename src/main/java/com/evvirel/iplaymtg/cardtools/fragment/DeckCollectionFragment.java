/*
 * Shows the user's deck collection for one card game in a view pager whose only page is an
 * EditDeckFragment, with a create button and a login placeholder. onCreateView binds the views,
 * then initData reads preferences and the game name, then initViews wires the listeners and
 * applies the theme and login state. initViews needs the fields initData sets, so that order must
 * hold. The noScroll flag is shared by the create button, the pager and event-bus messages that
 * change it. onResume shows the pager once the stored login state turns true.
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
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.util3.ActionConsumer;

import java.util.ArrayList;

public class DeckCollectionFragment extends BaseFragment {

    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.tab_bar)
    public LinearLayout tabBar;
    @Bind(R.id.deck_collect_fr)
    public NoScrollHorizontalViewPager deckCollectFr;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_0_line)
    public View tab0Line;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_1_line)
    public View tab1Line;

    private View rootView;
    private SharedPreferences preferences;
    private Bundle extraBundle;
    private View topDivider;
    private View bottomDivider;
    private RelativeLayout contentLayout;
    private NoScrollHorizontalViewPager viewPager;
    private boolean isNight;
    private boolean isLoggedIn;
    private String userName;
    private int userId;
    private Context appContext;
    private DeckDatabase dataManager;
    private String gameStr;
    private TextView spareTitle;
    private TextView createDeckView;
    private ArrayList<Fragment> fragments;
    private EditDeckFragment editDeckFragment;
    /**
     * Mirrors the pager's swipe lock. It starts false, MsgBean events change it, and while it is
     * true the create button does nothing.
     */
    private boolean noScroll = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not applied.
        // ButterKnife.bind must run before initViews, which uses the bound fields.
        rootView = inflater.inflate(R.layout.deck_collect_layout, null);
        ButterKnife.bind(this, rootView);
        // Despite the name, this holds the hosting activity; it is used for resources,
        // preferences, the database and starting activities.
        appContext = getActivity();
        initData();
        initViews();
        observeMessages();
        return rootView;
    }

    private void initData() {
        // Gets the shared DeckDatabase for this context and opens it.
        dataManager = DeckDatabase.getInstance(appContext);
        dataManager.openDatabase();
        // Reads the private "iplaymtg" preferences. Defaults are day mode, user id 0, logged out
        // and user name "iplaymtg".
        preferences = appContext.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        userId = preferences.getInt("userId", 0);
        isLoggedIn = preferences.getBoolean("user_login_state", false);
        userName = preferences.getString("userName", "iplaymtg");
        // The fragment must be created with arguments; a null bundle throws NullPointerException
        // on the next line. gameStr defaults to "magic".
        Bundle data = getArguments();
        gameStr = data.getString("gameStr", "magic");
        // The page gets its own bundle carrying the game name and the default view mode.
        Bundle bundle = new Bundle();
        bundle.putString("gameStr", gameStr);
        bundle.putInt("classes", AppConstants.DefaultViewMode);

        editDeckFragment = new EditDeckFragment();
        editDeckFragment.setArguments(bundle);

        // The adapter built in initViews takes this list, so it must be filled first.
        fragments = new ArrayList<>();
        fragments.add(editDeckFragment);
    }

    private void initViews() {
        // This is the same id that deckCollectFr is bound to, so both fields point at one view:
        // one is used for pager calls, the other for visibility.
        viewPager = rootView.findViewById(R.id.deck_collect_fr);
        // The toolbar and tab bar start hidden.
        toolbar.setVisibility(View.GONE);
        tabBar.setVisibility(View.GONE);
        // The dividers and content layout are not bound, so they are looked up here for theming.
        topDivider = rootView.findViewById(R.id.dv0);
        bottomDivider = rootView.findViewById(R.id.dv1);
        contentLayout = rootView.findViewById(R.id.general_layout);

        // Reuses the page_right_tv view as the create button: 48 by 21 dp, right-aligned,
        // vertically centred, with a 15 dp right margin.
        createDeckView = rootView.findViewById(R.id.page_right_tv);
        createDeckView.setVisibility(View.VISIBLE);
        createDeckView.setBackgroundResource(R.drawable.bg_create_deck);
        createDeckView.setTextColor(getResources().getColor(R.color.color_ff));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(appContext, 48.0F), ScreenUtils.dp2px(appContext, 21.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(appContext, 15.0F), 0);
        createDeckView.setLayoutParams(layoutParams);
        createDeckView.setText(R.string.create);

        createDeckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only a toast is shown and no activity is started.
                if (NetworkUtils.isNetworkConnected(getAppContext(DeckCollectionFragment.this))) {
                    // While swiping is locked, a tap is ignored.
                    if (isNoScroll(DeckCollectionFragment.this)) {
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // "magic" opens the search screen in create mode with an empty competition.
                    // "hearthstone", "gwent" and "verse" open faction pickers. Any other value
                    // leaves the intent with no target class.
                    if (getGameStr(DeckCollectionFragment.this).equals("magic")) {
                        bundle.putBoolean("createDecks", true);
                        bundle.putString("competition", "");
                        intent.setClass(getAppContext(DeckCollectionFragment.this), MagicHighSearchActivity.class);
                    } else if (getGameStr(DeckCollectionFragment.this).equals("hearthstone")) {
                        intent.setClass(getAppContext(DeckCollectionFragment.this), StoneSetDeckFactionActivity.class);
                    } else if (getGameStr(DeckCollectionFragment.this).equals("gwent")) {
                        intent.setClass(getAppContext(DeckCollectionFragment.this), GwentDeckFactionActivity.class);
                    } else if (getGameStr(DeckCollectionFragment.this).equals("verse")) {
                        intent.setClass(getAppContext(DeckCollectionFragment.this), VerseDeckFactionActivity.class);
                    }
                    // Every game gets deckId -1 and the game name.
                    bundle.putInt("deckId", -1);
                    bundle.putString("gameStr", getGameStr(DeckCollectionFragment.this));
                    intent.putExtras(bundle);
                    getAppContext(DeckCollectionFragment.this).startActivity(intent);
                } else {
                    ToastUtils.showToastWithAppContext(getAppContext(DeckCollectionFragment.this).getResources().getString(R.string.network_not_connect_wait));
                }
            }
        });

        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the tab first, then moves the pager. onPageSelected then calls
                // selectTab again with the same position, which changes nothing.
                selectTab(DeckCollectionFragment.this, 0);
                getViewPager(DeckCollectionFragment.this).setCurrentItem(0);
            }
        });

        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(DeckCollectionFragment.this, 1);
                getViewPager(DeckCollectionFragment.this).setCurrentItem(1);
            }
        });

        // Uses the child fragment manager, so the page fragments belong to this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // noScroll is still false here, since the subscription is made afterwards in
        // observeMessages.
        viewPager.setNoScroll(noScroll);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with the pager when it is swiped.
                selectTab(DeckCollectionFragment.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the login placeholder opens login with flag 1.
                UserManager.getInstance().openLoginWithFlag(getAppContext(DeckCollectionFragment.this), 1);
            }
        });
        // isNight is already read in initData, so the first tab gets the correct theme colour.
        selectTab(0);

        // Only night mode changes these backgrounds; day mode keeps the layout's own colours.
        if (isNight) {
            contentLayout.setBackgroundColor(appContext.getResources().getColor(R.color.night_background_color));
            topDivider.setBackgroundColor(appContext.getResources().getColor(R.color.night_dividing_line_color));
            bottomDivider.setBackgroundColor(appContext.getResources().getColor(R.color.night_dividing_line_color));
        }

        // When logged out, the placeholder image replaces the pager and the bottom divider.
        // onResume undoes this after login.
        if (!isLoggedIn) {
            nullView.setVisibility(View.VISIBLE);
            deckCollectFr.setVisibility(View.GONE);
            tabBar.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);

            if (isNight) {
                nullView.setImageResource(R.drawable.login_night);
            } else {
                nullView.setImageResource(R.drawable.login_day);
            }
        }
    }

    //观察者消息监听
    private void observeMessages() {
        // Subscribes to every Object event under this fragment as key, but only MsgBean instances
        // are acted on. The error consumer ignores errors.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                if (object instanceof MsgBean) {
                    // Stores the flag so the create button sees it, then applies it to the pager.
                    noScroll = ((MsgBean) object).isMark();
                    //通过消息修改可滑动性
                    viewPager.setNoScroll(noScroll);
                }
            }
        }, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }


    /**
     * Position 0 highlights the first tab; any other value highlights the second.
     */
    private void selectTab(int position) {
        if (position == 0) {
            updateTab(tab0Title, tab0Line, true);
            updateTab(tab1Title, tab1Line, false);
        } else {
            updateTab(tab0Title, tab0Line, false);
            updateTab(tab1Title, tab1Line, true);
        }
    }

    /**
     * An active tab shows its line, with the title and line in the night title colour or the
     * primary colour. An inactive tab hides its line and greys its title.
     */
    private void updateTab(TextView title, View line, boolean status) {
        if (status) {
            line.setVisibility(View.VISIBLE);
            if (isNight) {
                title.setTextColor(appContext.getResources().getColor(R.color.night_title_color));
                line.setBackgroundColor(appContext.getResources().getColor(R.color.night_title_color));
            } else {
                title.setTextColor(appContext.getResources().getColor(R.color.primary_color));
                line.setBackgroundColor(appContext.getResources().getColor(R.color.primary_color));
            }
        } else {
            line.setBackgroundColor(appContext.getResources().getColor(R.color.second_title_color));
            line.setVisibility(View.GONE);
            title.setTextColor(appContext.getResources().getColor(R.color.second_title_color));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes this fragment, the same key given to addDisposable in observeMessages.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every bound field is null until the view is created again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the login state, since login happens in another screen. Only the logged-in case
        // changes the views, and the tab bar stays hidden.
        isLoggedIn = preferences.getBoolean("user_login_state", false);
        if (isLoggedIn) {
            nullView.setVisibility(View.GONE);
            deckCollectFr.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static accessors let the anonymous listeners above reach this fragment's private state.
     */
    public static NoScrollHorizontalViewPager getViewPager(DeckCollectionFragment fragment) {
        return fragment.viewPager;
    }

    public static String getGameStr(DeckCollectionFragment fragment) {
        return fragment.gameStr;
    }

    public static void selectTab(DeckCollectionFragment fragment, int position) {
        fragment.selectTab(position);
    }

    /**
     * Assigns the flag and returns the assigned value; the pager's swipe lock is not updated.
     */
    public static boolean setNoScrollFlag(DeckCollectionFragment deckCollectionFragment, boolean noScrollFlag) {
        return deckCollectionFragment.noScroll = noScrollFlag;
    }

    public static boolean isNoScroll(DeckCollectionFragment deckCollectionFragment) {
        return deckCollectionFragment.noScroll;
    }

    public static Context getAppContext(DeckCollectionFragment deckCollectionFragment) {
        return deckCollectionFragment.appContext;
    }
}
