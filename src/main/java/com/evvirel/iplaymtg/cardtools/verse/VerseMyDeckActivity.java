/*
 * Shows the user's decks for one game, named by the "gameStr" intent extra, in a pager that
 * currently holds a single EditVerseDeckFragment. onCreate sets the layout, binds views, stores
 * the context and then runs initFields, initViews and registerMessageListener in that order.
 * initFields reads login and night-mode preferences and builds the fragment, and initViews wires
 * the toolbar, create button, tabs and pager. A MsgBean arriving on the event bus locks or unlocks
 * pager swiping and the create button through the shared isNoScroll flag. Static accessors such as
 * contextOf and getDeckPager let the anonymous listeners reach the activity's private state.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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
import com.evvirel.iplaymtg.cardtools.fragment.EditVerseDeckFragment;
import com.evvirel.iplaymtg.cardtools.gwent.GwentDeckFactionActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicHighSearchActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneSetDeckFactionActivity;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.util3.AppUtils;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;
import ad.utils.AdManager;
import app.util3.ActionConsumer;

import java.util.ArrayList;

public class VerseMyDeckActivity extends BaseAppCompatActivity {


    @Bind(R.id.deck_collect_fr)
    public NoScrollHorizontalViewPager deckCollectFr;
    @Bind(R.id.null_view_line)
    public ImageView nullView;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_0_line)
    public View tab0Line;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_1_line)
    public View tab1Line;
    @Bind(R.id.page_cancel_iv)
    public ImageView page_cancel_iv;
    @Bind(R.id.page_title_tv)
    public TextView page_title_tv;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.tab_bar)
    public LinearLayout tabBar;
    private DeckDatabase loginManager;

    private SharedPreferences prefs;
    /**
     * Read from the "isNight" preference, default false; it picks night colours in initViews and
     * updateTabStyle.
     */
    private boolean isNight7;
    private int userId;
    private String gameType;
    private String userName;
    private Bundle bundle;
    private Context context;
    private TextView titleView;
    private RelativeLayout contentLayout;
    private View dividerTop;
    private View dividerBottom;
    private TextView createButton;
    private EditVerseDeckFragment editFragment;
    private ArrayList<Fragment> fragments;
    /**
     * Same view as deckCollectFr, looked up again by id in initViews; listeners reach it through
     * getDeckPager.
     */
    private NoScrollHorizontalViewPager deckPager;
    private boolean isLoggedIn;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;

    /**
     * Requires context to be set first, since the database, preferences and fragment arguments all
     * depend on it. The local bundle shadows the field of the same name, which stays unset.
     */
    private void initFields() {
        loginManager = DeckDatabase.getInstance(context);
        loginManager.openDatabase();
        prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight7 = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", 0);
        isLoggedIn = prefs.getBoolean("user_login_state", false);
        userName = prefs.getString("userName", "iplaymtg");
        // Holds whatever launch passed; the create-button branches compare it by string equality.
        gameType = getIntent().getStringExtra("gameStr");
        Bundle bundle = new Bundle();
        bundle.putString("gameStr", gameType);
        // The fragment receives the game type and the default view mode as its arguments, and
        // becomes the only entry in fragments.
        bundle.putInt("classes", AppConstants.DefaultViewMode);
        editFragment = new EditVerseDeckFragment();
        editFragment.setArguments(bundle);
        fragments = new ArrayList<>();
        fragments.add(editFragment);
    }

    /**
     * Pager lock shared by the event listener, the pager and the create button; it starts
     * unlocked.
     */
    private boolean isNoScroll = false;//锁定

    /**
     * Uses bound views and the fields from initFields, so it must run after ButterKnife.bind and
     * initFields.
     */
    private void initViews() {
        page_title_tv.setText(context.getResources().getString(R.string.my_decks_all));
        deckPager = (NoScrollHorizontalViewPager) findViewById(R.id.deck_collect_fr);

        toolbar.setVisibility(View.VISIBLE);
        tabBar.setVisibility(View.GONE);
        dividerTop = findViewById(R.id.dv_line);
        dividerBottom = findViewById(R.id.dv1);
        contentLayout = findViewById(R.id.myDeckLayout);
        createButton = findViewById(R.id.page_right_tv);
        createButton.setVisibility(View.GONE);
        createButton.setBackgroundResource(R.drawable.bg_create_deck);
        createButton.setTextColor(getResources().getColor(R.color.color_ff));
        //配置下参数
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 48.0F), ScreenUtils.dp2px(context, 21.0F));
        // The button is sized to 48 by 21 dp, converted to pixels for the screen density, and
        // pinned to the right, vertically centred, with a 15 dp right margin.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 15.0F), 0);
        createButton.setLayoutParams(layoutParams);
        createButton.setText(getString(R.string.create));

        page_cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks the network first, then the lock, then picks the deck-creation screen by game
        // type. For any game string other than the four listed, no target class is set on the
        // intent.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isConnected = NetworkUtils.isNetworkConnected(contextOf(VerseMyDeckActivity.this));
                if (!isConnected) {
                    ToastUtils.showToastWithAppContext(contextOf(VerseMyDeckActivity.this).getResources().getString(R.string.net_error));
                    return;
                }
                // While a MsgBean has locked the pager, creation taps are ignored.
                if(isNoScroll(VerseMyDeckActivity.this)){
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (getGameType(VerseMyDeckActivity.this).equals("magic")) {
                    // Only the "magic" path gets createDecks set to true and an empty competition
                    // string.
                    bundle.putBoolean("createDecks", true);
                    bundle.putString("competition", "");
                    intent.setClass(contextOf(VerseMyDeckActivity.this), MagicHighSearchActivity.class);
                } else if (getGameType(VerseMyDeckActivity.this).equals("hearthstone")) {
                    intent.setClass(contextOf(VerseMyDeckActivity.this), StoneSetDeckFactionActivity.class);
                } else if (getGameType(VerseMyDeckActivity.this).equals("gwent")) {
                    intent.setClass(contextOf(VerseMyDeckActivity.this), GwentDeckFactionActivity.class);
                } else if (getGameType(VerseMyDeckActivity.this).equals("verse")) {
                    intent.setClass(contextOf(VerseMyDeckActivity.this), VerseDeckFactionActivity.class);
                }
                // Every branch passes deckId -1 and the game type to the started screen.
                bundle.putInt("deckId", -1);
                bundle.putString("gameStr", getGameType(VerseMyDeckActivity.this));
                intent.putExtras(bundle);
                contextOf(VerseMyDeckActivity.this).startActivity(intent);
            }
        });
        // The tab is restyled first, then the pager moves. If the page actually changes,
        // onPageSelected restyles it again with the same position.
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(VerseMyDeckActivity.this, 0);
                getDeckPager(VerseMyDeckActivity.this).setCurrentItem(0);
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(VerseMyDeckActivity.this, 1);
                getDeckPager(VerseMyDeckActivity.this).setCurrentItem(1);
            }
        });
        // The adapter pages over fragments, which initFields filled with one fragment.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        deckPager.setAdapter(pagerAdapter);
        deckPager.setNoScroll(isNoScroll);
        deckPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step when the page changes by swipe.
                selectTab(VerseMyDeckActivity.this, position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty-state view opens login with flag 1.
                UserManager.getInstance().openLoginWithFlag(contextOf(VerseMyDeckActivity.this), 1);
            }
        });


        // The screen opens with tab 0 styled as selected.
        updateTabs(0);

        // Night colours are applied only when the flag is set; otherwise the layout's own colours
        // stay.
        if (isNight7) {
            contentLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dividerTop.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dividerBottom.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            page_title_tv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
        }
    }

    /**
     * Returns the context field, which onCreate sets to the activity itself.
     */
    public static Context contextOf(VerseMyDeckActivity activity) {
        return activity.context;
    }


    private void registerMessageListener() {
        // Subscribes to every Object event, but only MsgBean is acted on. Its isMark value becomes
        // the lock and is pushed to the pager at once. Errors are swallowed by the empty consumer.
        // The subscription is tied to this activity, and onDestroy unregisters it.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object args) throws Exception {
                if (args instanceof MsgBean) {
                    //锁定viewPage
                    setNoScroll(VerseMyDeckActivity.this, ((MsgBean) args).isMark());
                    getDeckPager(VerseMyDeckActivity.this).setNoScroll(isNoScroll(VerseMyDeckActivity.this));
                }
            }
        }, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    public static boolean isNoScroll(VerseMyDeckActivity activity) {
        return activity.isNoScroll;
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setNoScroll(VerseMyDeckActivity activity, boolean noScroll) {
        return activity.isNoScroll = noScroll;
    }

    public static String getGameType(VerseMyDeckActivity activity) {
        return activity.gameType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the layout must be set before bind, and bind and context must be in place
        // before initFields and initViews use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deck_verse_collect_layout);
        ButterKnife.bind(this);
        context = this;
        initFields();
        initViews();
        registerMessageListener();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, isNight7, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
        // The ad call reads userId from the preferences again rather than using the field loaded
        // in initFields.
        AdManager.getInstance().showInterstitial(this, prefs.getInt("userId",0), null);
    }


    /**
     * A selected tab shows its underline in night_title_color at night and primary_color by day.
     * An unselected tab hides its underline and uses second_title_color in either mode.
     */
    private void updateTabStyle(TextView title, View viewLine, boolean selected) {
        if (selected) {
            viewLine.setVisibility(View.VISIBLE);
            if (isNight7) {
                title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.primary_color));
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
            }
        } else {
            viewLine.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
            viewLine.setVisibility(View.GONE);
            title.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    /**
     * Position 0 selects the first tab, and any other value selects the second. For example, 1
     * highlights tab1 and greys tab0.
     */
    private void updateTabs(int position) {
        if (position == 0) {
            updateTabStyle(tab0Title, tab0Line, true);
            updateTabStyle(tab1Title, tab1Line, false);
        } else {
            updateTabStyle(tab0Title, tab0Line, false);
            updateTabStyle(tab1Title, tab1Line, true);
        }
    }

    public static void selectTab(VerseMyDeckActivity activity, int position) {
        activity.updateTabs(position);
    }

    public static NoScrollHorizontalViewPager getDeckPager(VerseMyDeckActivity activity) {
        return activity.deckPager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the "gameStr" extra, which initFields reads as gameType.
     */
    public static void launch(Context context, String gameType) {
        Intent intent = new Intent(context, VerseMyDeckActivity.class);
        intent.putExtra("gameStr", gameType);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On a touch-down outside the focused edit text, the soft keyboard is hidden. If
     * hideSoftInputForResult reports true, the event is consumed and the tap never reaches the
     * views underneath. Otherwise normal dispatch continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && AppUtils.isTouchOutsideEditText(v, ev)) {
                if (AppUtils.hideSoftInputForResult(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
