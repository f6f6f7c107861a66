/*
 * Hosts a two-page pager of the user's decks for one game, with a create button that opens that
 * game's deck-building screen. onCreate stores the activity as context. initData then opens the
 * deck database, reads preferences and builds the two EditDeckFragment pages, initViews wires the
 * header, tabs and pager, and subscribeEvents listens on the shared event bus. The noScroll flag
 * is shared state: bus messages set it, the pager uses it to block swiping, and the create button
 * does nothing while it is true. The tab highlight follows both tab taps and pager swipes through
 * selectTab.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.ViewPagerAdapter;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.fragment.EditDeckFragment;
import com.evvirel.iplaymtg.cardtools.gwent.GwentDeckFactionActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicHighSearchActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneSetDeckFactionActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckFactionActivity;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import ad.utils.AdManager;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

public class DeckCollectionActivity extends BaseFragmentActivity {
    private SharedPreferences prefs7;
    private boolean nightMode7;
    private ImageView backButton;
    private TextView titleTv;
    private Bundle extras;
    private String gameStr;
    private TextView createTv;
    private RelativeLayout rootLayout;
    private NoScrollHorizontalViewPager viewPager;
    private View dividerView;
    private ArrayList<Fragment> fragments;
    private Context context;
    private EditDeckFragment secondDeckFragment;
    private EventBus rxBus;
    /**
     * True while a MsgBean on the event bus has asked to lock the pager; starts false.
     */
    private boolean noScroll = false;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_0_line)
    public View tab0Line;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_1_line)
    public View tab1Line;
    private int userId;
    private String userName;
    private EditDeckFragment firstDeckFragment;
    private View dividerView1;
    private DeckDatabase deckManager;


    /**
     * Uses context, so onCreate must assign it first. gameStr defaults to magic when that extra is
     * absent, but the launching intent must carry an extras bundle.
     */
    private void initData() {
        deckManager = DeckDatabase.getInstance(context);
        deckManager.openDatabase();
        prefs7 = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode7 = prefs7.getBoolean("isNight", false);
        userId = prefs7.getInt("userId", 0);
        userName = prefs7.getString("userName", "iplaymtg");
        extras = getIntent().getExtras();
        gameStr = extras.getString("gameStr", "magic");

        // Each page gets its own Bundle carrying the game and a mode value. The second page is
        // built first, but the list order makes firstDeckFragment page 0 and secondDeckFragment
        // page 1.
        Bundle bundle = new Bundle();
        bundle.putString("gameStr", gameStr);
        bundle.putInt("classes", AppConstants.CurrentTabIndex);
        secondDeckFragment = new EditDeckFragment();
        secondDeckFragment.setArguments(bundle);
        // A fresh Bundle is needed here; writing into the first one would change the arguments
        // already handed to secondDeckFragment.
        bundle = new Bundle();
        bundle.putString("gameStr", gameStr);
        bundle.putInt("classes", AppConstants.DefaultViewMode);
        firstDeckFragment = new EditDeckFragment();
        firstDeckFragment.setArguments(bundle);
        fragments = new ArrayList<>();
        fragments.add(firstDeckFragment);
        fragments.add(secondDeckFragment);
    }

    private void initViews() {
        backButton = findViewById(R.id.page_cancel_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(R.id.deck_collect_fr);
        dividerView = findViewById(R.id.dv);
        dividerView1 = findViewById(R.id.dv1);
        rootLayout = findViewById(R.id.page);
        createTv = findViewById(R.id.page_right_tv);
        createTv.setVisibility(View.VISIBLE);
        createTv.setBackgroundResource(R.drawable.bg_create_deck);
        createTv.setTextColor(getResources().getColor(R.color.color_ff));
        // Pins the create button to the right edge of the header at 48 by 21 dp with a 15 dp right
        // margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ScreenUtils.dp2px(context, 48f), ScreenUtils.dp2px(context, 21f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 15f), 0);
        createTv.setLayoutParams(layoutParams);
        createTv.setText(R.string.create);
        createTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored, with a toast, when offline, and silently while noScroll is
                // set. Every game gets deckId -1 and gameStr in the extras; magic also gets
                // createDecks and an empty competition. The target screen is chosen by gameStr.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    ToastUtils.showToastWithAppContext(context.getResources()
                            .getString(R.string.network_not_connect_wait));
                    return;
                }
                if (noScroll) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (gameStr.equals("magic")) {
                    bundle.putBoolean("createDecks", true);
                    bundle.putString("competition", "");
                    intent.setClass(context, MagicHighSearchActivity.class);
                } else if (gameStr.equals("hearthstone")) {
                    intent.setClass(context, StoneSetDeckFactionActivity.class);
                } else if (gameStr.equals("gwent")) {
                    intent.setClass(context, GwentDeckFactionActivity.class);
                } else if (gameStr.equals("verse")) {
                    intent.setClass(context, VerseDeckFactionActivity.class);
                }
                bundle.putInt("deckId", -1);
                bundle.putString("gameStr", gameStr);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        titleTv = findViewById(R.id.page_title_tv);
        titleTv.setText(R.string.my_decks);
        // Tab taps update the highlight and move the pager; when the page actually changes,
        // onPageSelected calls selectTab again with the same position.
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
                viewPager.setCurrentItem(0);
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                viewPager.setCurrentItem(1);
            }
        });
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Applies the initial noScroll value; later values arrive through subscribeEvents.
        viewPager.setNoScroll(noScroll);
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
        // Highlights tab 0 to match the pager's starting page.
        selectTab(0);
        if (nightMode7) {
            backButton.setImageResource(R.drawable.new_night_back);
            titleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dividerView.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dividerView1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        }
    }

    /**
     * Subscribes to every object on the bus but reacts only to MsgBean, whose mark both locks the
     * pager and blocks the create button.
     */
    private void subscribeEvents() {
        rxBus = EventBus.getInstance();
        subscribe(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (o instanceof MsgBean) {
                    noScroll = ((MsgBean) o).isMark();
                    viewPager.setNoScroll(noScroll);
                }
            }
        });
    }

    /**
     * Position 0 highlights tab 0; any other position highlights tab 1.
     */
    private void selectTab(int position) {
        boolean selected = position == 0;
        updateTabStyle(tab0Title, tab0Line, selected);
        updateTabStyle(tab1Title, tab1Line, !selected);
    }

    /**
     * A selected tab shows its underline in the current mode's title colour. An unselected tab's
     * line is hidden and its title greyed.
     */
    private void updateTabStyle(TextView title, View line, boolean selected) {
        if (selected) {
            line.setVisibility(View.VISIBLE);
            if (nightMode7) {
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
     * Subscription errors are logged. The disposable is filed under this activity, the same key
     * onDestroy passes to unregister.
     */
    public void subscribe(Class clazz, Consumer next) {
        Disposable disposable = rxBus.subscribe4(clazz, next, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        rxBus.addDisposable(this, disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deck_collect_layout);
        ButterKnife.bind(this);
        // context must be set before initData and initViews, which both use it.
        context = this;
        initData();
        initViews();
        subscribeEvents();

        // userId is read again from prefs7, which initData has already loaded.
        AdManager.getInstance().showInterstitial(this, prefs7.getInt("userId", 0), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rxBus is assigned only in subscribeEvents, hence the null check.
        if (rxBus != null) {
            rxBus.unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
