/*
 * Shows filter results for decks in two swipeable tabs, one SearchResultFragment per tab. Both
 * fragments get the same keys and values from the launching intent and differ only in their
 * "classes" argument. onCreate binds views, reads extras and preferences, builds the pager,
 * applies night colors and then subscribes to the event bus. Tab-title taps and pager swipes both
 * go through setTab, which keeps the highlighted title, the underline and the pager page in step,
 * while CardNumberBean events on the bus put a count into each tab's title.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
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
import com.evvirel.iplaymtg.cardtools.bean.CardNumberBean;
import com.evvirel.iplaymtg.cardtools.fragment.SearchResultFragment;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;

import app.util3.EventBus;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

public class DeckSearchResultActivity extends BaseFragmentActivity {
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.div_first)
    public View dv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.viewpager)
    public ViewPager viewpager;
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

    /**
     * Replaced by the lists from the intent extras in initState; both fragments then receive these
     * same list references.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();

    private ArrayList<Fragment> fragments;

    private EventBus eventBus;

    private Context context;
    private boolean night;
    private String gameStr;
    /**
     * -1 matches no page, so the first setTab(0) is never skipped by the early return.
     */
    private int currentTab = -1;

    private void initState() {
        context = this;

        Bundle bundle = getIntent().getExtras();
        // Defaults to "magic" when the extra is absent; the value is passed on unchanged to both
        // fragments.
        gameStr = bundle.getString("gameStr", "magic");
        SharedPreferences prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // night is read here, before setupViews, because setTab(0) inside setupViews already
        // chooses the unselected title color from it.
        night = prefs.getBoolean("isNight", false);

        keys = bundle.getStringArrayList("keys");
        values = bundle.getStringArrayList("values");

        fragments = new ArrayList<>();
    }

    private void subscribeTabCounts() {
        // eventBus must be assigned before subscribe() runs, since subscribe reads this field.
        eventBus = EventBus.getInstance();
        // Subscribing to Object.class delivers every event type, so the instanceof check keeps
        // only CardNumberBean and ignores everything else.
        subscribe(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (o instanceof CardNumberBean) {
                    CardNumberBean cardNumberBean = (CardNumberBean) o;
                    // classes is compared with the same constants handed to the fragments as
                    // "classes", so each count lands on the tab whose fragment uses that type; any
                    // other value changes nothing.
                    if (cardNumberBean.getClasses() == SearchResultFragment.deckListType) {
                        // E.g. a count of 12 gives the deck string followed by "(12)"; a later
                        // event overwrites the whole title.
                        tab0Title.setText(getString(R.string.deck) + "(" + cardNumberBean.getCount() + ")");
                    } else if (cardNumberBean.getClasses() == SearchResultFragment.deckSetType) {
                        tab1Title.setText(getString(R.string.compilations) + "(" + cardNumberBean.getCount() + ")");
                    }
                }
            }
        });
    }

    private void setupViews() {
        pageTitleTv.setText(R.string.filter_result);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(0);
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(1);
            }
        });

        // Adding fragment0 first makes it page 0, the page tab0 controls; fragment1 becomes page
        // 1.
        Bundle bundle0 = new Bundle();
        bundle0.putStringArrayList("keys", keys);
        bundle0.putStringArrayList("values", values);
        Fragment fragment0 = new SearchResultFragment();
        bundle0.putInt("classes", SearchResultFragment.deckListType);
        bundle0.putString("gameStr", gameStr);
        fragment0.setArguments(bundle0);
        fragments.add(fragment0);

        Bundle bundle1 = new Bundle();
        bundle1.putStringArrayList("keys", keys);
        bundle1.putStringArrayList("values", values);
        Fragment fragment1 = new SearchResultFragment();
        bundle1.putInt("classes", SearchResultFragment.deckSetType);
        bundle1.putString("gameStr", gameStr);
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(viewPagerAdapter);
        // Swipes report through onPageSelected into setTab, so the titles follow swipes just as
        // they follow taps.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Highlights the first tab and shows page 0 before applyNightTheme runs; applyNightTheme
        // does not touch the tab colors.
        setTab(0);
    }

    /**
     * Does nothing in day mode, leaving the views' existing colors.
     */
    private void applyNightTheme() {
        if (night) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    /**
     * The early return breaks the loop between setCurrentItem and onPageSelected: a tap calls
     * setTab, setCurrentItem fires onPageSelected, and that second setTab call with the same
     * position returns at once.
     */
    private void setTab(int position) {
        if (currentTab == position) {
            return;
        }
        currentTab = position;
        // Skipped when the call came from a swipe, because the pager is already on that page.
        if (viewpager.getCurrentItem() != currentTab) {
            viewpager.setCurrentItem(currentTab);
        }
        // Any position other than 0 is treated as tab 1. The selected title gets the primary color
        // and its underline, while the other title gets the night or day title color and its
        // underline is set to GONE.
        if (currentTab == 0) {
            tab0Title.setTextColor(getResources().getColor(R.color.primary_color));
            tab0Line.setVisibility(View.VISIBLE);
            if (night) {
                tab1Title.setTextColor(getResources().getColor(R.color.night_title_color));
            } else {
                tab1Title.setTextColor(getResources().getColor(R.color.day_first_title_color));
            }
            tab1Line.setVisibility(View.GONE);
        } else {
            tab1Title.setTextColor(getResources().getColor(R.color.primary_color));
            tab1Line.setVisibility(View.VISIBLE);
            if (night) {
                tab0Title.setTextColor(getResources().getColor(R.color.night_title_color));
            } else {
                tab0Title.setTextColor(getResources().getColor(R.color.day_first_title_color));
            }
            tab0Line.setVisibility(View.GONE);
        }
    }

    /**
     * Errors sent to the error callback are only logged, not rethrown. The Disposable is
     * registered with the bus under this activity, the same key onDestroy passes to unregister.
     */
    public void subscribe(Class eventType, Consumer consumer) {
        Disposable disposable = eventBus.subscribe(eventType, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        eventBus.addDisposable(this, disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_layout);
        ButterKnife.bind(this);
        initState();
        setupViews();
        applyNightTheme();
        // Subscribing last means a count event can only arrive once the tab titles exist and are
        // styled.
        subscribeTabCounts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // eventBus is only set in subscribeTabCounts, so it is still null if onCreate never got
        // that far.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }
}
