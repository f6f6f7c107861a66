/*
 * Search screen for one seed, with a text field above a three-page ViewPager and a row of tab
 * TextViews built in code. onCreate reads the seed id and start page from the intent extras and
 * loads the seed record from the local database. It then builds SeedSearchFragment pages that
 * differ only by their "type" argument and creates one tab per title, keeping tab highlight and
 * pager position in sync in both directions. The typed keyword is shared over the app-wide
 * EventBus: the activity posts SearchKeyWordBean on a search or clear and rewrites its own field
 * when such an event arrives. The order of calls in onCreate matters, because tabs must exist
 * before the first highlight and the adapter must exist before the pager is moved.
 */
package com.evvirel.iplaymtg.news.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.news.bean.SearchKeyWordBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.fragment.SeedSearchFragment;

import app.database.SeedDatabaseManager;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.KeyboardUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索
 */
public class SourceSearchActivity extends BaseFragmentActivity {
    @Bind(R.id.sreach)
    public ImageView sreach;
    @Bind(R.id.user_sreach_et)
    public EditText userSearchEt;
    @Bind(R.id.cancel_search_btn)
    public ImageView cancelSearchBtn;
    @Bind(R.id.art_search_cancel)
    public TextView artSearchCancel;
    @Bind(R.id.tab_ll)
    public LinearLayout tabLl;
    @Bind(R.id.viewpager)
    public ViewPager viewpager;
    @Bind(R.id.page)
    public CoordinatorLayout page;
    @Bind(R.id.linearLayout1)
    public LinearLayout linearLayout1;
    /**
     * Read once from the "isNight" preference in initState; it drives applyNightTheme, the
     * unselected tab text color and the status bar style, and is not updated afterwards.
     */
    private boolean nightMode = false;                    //夜间模式
    private SharedPreferences prefs;
    private Context context;
    private SeedDatabaseManager seedManager;
    private SeedBean seedBean;
    private SeedsPagerAdapter pagerAdapter;
    /**
     * Stays 1 in this class, so initState takes the three-title branch and buildFragments adds the
     * third page, giving three tabs and three pages.
     */
    private int contentMode = 1;
    /**
     * Reused across calls; buildFragments clears it first, so list index i is always the page
     * behind tab i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles;
    /**
     * Starts at -1 but is overwritten in initState by the "seed" extra, which falls back to 0 when
     * absent.
     */
    private int seedId = -1;

    /**
     * Wall-clock milliseconds of the latest onResume, handed to the close-tracking call in
     * onDestroy.
     */
    private long resumeTime;
    /**
     * 跳转某一个fargment
     */
    private int initialPos = 0;

    /**
     * Stays null until registerBus runs, which is why onDestroy checks it before unregistering.
     */
    private EventBus eventBus;
    /**
     * Cleared after a search is posted from a key event. The next editor action while it is false only sets it back
     * to true, so two actions in a row post only one search.
     */
    private boolean searchEnabled = true;

    /**
     * Uses no views, so it only needs the intent and preferences; tabTitles must be set here
     * before bindListeners builds the tabs.
     */
    private void initState() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        Bundle bundle = getIntent().getExtras();
        seedId = bundle.getInt("seed", 0);
        // start() puts only "seed", so on that path "pos" is absent and the screen opens on page
        // 0.
        initialPos = bundle.getInt("pos", 0);
        seedManager = SeedDatabaseManager.getInstance(context);
        seedManager.open();
        seedBean = seedManager.getTag(seedId);
        EmptyUtils.isNull(seedBean);
        // With contentMode at 1 the titles are content, user and deck, matching the three pages
        // built in buildFragments.
        if (contentMode >= 1) {
            tabTitles = new String[]{getString(R.string.content_search), getString(R.string.user), getString(R.string.deck)};
        } else {
            tabTitles = new String[]{getString(R.string.news), getString(R.string.article), getString(R.string.user)};
        }

    }

    /**
     * Every page gets the same seedId; the type argument is 3, 4 and, while contentMode is at
     * least 1, 5, in that order, so page order follows tab order.
     */
    private void buildFragments() {

        fragments.clear();

        Bundle b;
        {
            b = new Bundle();
            b.putInt("seedId", seedId);
            b.putInt("type", 3);
            Fragment newsFrag = new SeedSearchFragment();
            newsFrag.setArguments(b);
            fragments.add(newsFrag);
        }
        {
            b = new Bundle();
            b.putInt("seedId", seedId);
            b.putInt("type", 4);
            Fragment artFrag = new SeedSearchFragment();
            artFrag.setArguments(b);
            fragments.add(artFrag);
        }

        if(contentMode >= 1) {
            //Deck Fragment 脚本
            {
                b = new Bundle();
                b.putInt("seedId", seedId);
                b.putInt("type", 5);
                Fragment deckFrag = new SeedSearchFragment();
                deckFrag.setArguments(b);
                fragments.add(deckFrag);
            }
        }

        // The adapter is created and attached only on the first call; later calls just hand it the
        // rebuilt fragment list.
        if (pagerAdapter == null) {
            pagerAdapter = new SeedsPagerAdapter(getSupportFragmentManager());
            viewpager.setAdapter(pagerAdapter);
        }
        // A limit equal to the page count (3 here) keeps every page attached instead of releasing
        // pages that are more than one step away.
        viewpager.setOffscreenPageLimit(fragments.size());//Preload all pages
        pagerAdapter.setFragments(fragments);
    }

    /**
     * Clears the strip first so a repeat call does not duplicate tabs; each tab is 65dp wide with
     * a 5dp right margin and fills the strip's height.
     */
    private void buildTabs() {
        tabLl.removeAllViews();
        for (int i = 0; i < tabTitles.length; i++) {
            // Tab visual style
            TextView tab = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 65.0F), ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, ScreenUtils.dp2px(context, 5.0F), 0);
            tab.setLayoutParams(lp);
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabTitles[i]);
            // The id equals the index, but highlightTab matches tabs by child position, not by
            // this id.
            tab.setId(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // The lambda needs an effectively final copy of the loop index, so each tab remembers
            // its own position.
            final int pos = i;
            tab.setOnClickListener(v -> {
                onTabClick(pos, v);
            });
            tabLl.addView(tab);
        }
    }

    /**
     * ViewPager calls onPageSelected only when the page actually changes, so the direct highlight
     * also covers a tap on the tab that is already current.
     */
    private void onTabClick(int position, View v) {
        highlightTab(position);
        viewpager.setCurrentItem(position);
    }
    //点击搜的时候返回搜索的关键词
    public String getSearchText() {
        // Returns the raw text without trimming, unlike the keyword posted on search.
        return userSearchEt.getText().toString();
    }

    /**
     * Static bridge used by the pager listener to reach the private highlightTab.
     */
    public static void notifyPageSelected(SourceSearchActivity activity, int position) {
        activity.highlightTab(position);
    }

    private void registerBus() {
        eventBus = EventBus.getInstance();
        // Subscribes to every event type; onKeywordEvent ignores anything that is not a
        // SearchKeyWordBean.
        subscribe(Object.class, event -> onKeywordEvent(event));
    }

    private void onKeywordEvent(Object event) throws Throwable {
        if(event instanceof SearchKeyWordBean) {
            if (userSearchEt != null) {
                String text = userSearchEt.getText().toString().trim();
                SearchKeyWordBean keyword = (SearchKeyWordBean) event;
                // The field is rewritten only when the trimmed text differs, so a keyword matching
                // what is already shown leaves text and cursor alone. For example, the field shows
                // " elf " and the event carries "elf": the trimmed text equals it and nothing
                // changes.
                if (!text.equals(keyword.getKeyWord())) {
                    userSearchEt.setText(keyword.getKeyWord());
                }
            }
        }
    }
    private void bindListeners() {
        // Tabs are built here, before onCreate calls highlightTab, which walks the strip's
        // children and would find none otherwise.
        buildTabs();
        //Viewpager listeners
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swiping the pager moves the tab highlight to match.
                notifyPageSelected(SourceSearchActivity.this, i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //回退
        artSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //清空搜索
        cancelSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also triggers afterTextChanged, which hides this button; the empty
                // keyword is then posted so that bus subscribers clear their search too.
                userSearchEt.setText("");
                EventBus.getInstance().post(new SearchKeyWordBean(""));
            }
        });
        //键盘的enter键可用
        userSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && KeyEvent.KEYCODE_SEARCH == event.getKeyCode())) {

                }

                // A soft keyboard action (no key event) always posts. A key event posts the search
                // and disables it; the following key action only re-enables, and only while
                // disabled does the method fall through to return false.
                if(event == null || getSearchEnabled(SourceSearchActivity.this)) {
                    //软键盘搜索键或回车键触发搜索
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                        // The keyword is trimmed before posting, so "  elf " is sent as "elf".
                        EventBus.getInstance().post(new SearchKeyWordBean(userSearchEt.getText().toString().trim()));
                        KeyboardUtils.hideKeyboard(getContext(SourceSearchActivity.this), v);
                        // An IME search action (event null) leaves searching enabled, while a
                        // hardware Enter disables it until the next key callback.
                        setSearchEnabled(SourceSearchActivity.this, event == null);
                        // Returning true marks the action as handled by this listener.
                        return true;
                    }
                }else {
                    setSearchEnabled(SourceSearchActivity.this, true);
                }
                // Returning false lets the TextView apply its default handling for the action.
                return false;
            }
        });
        //动态监听edittext内容变化
        userSearchEt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // This also runs for programmatic setText, so text set from a bus event shows the
            // clear button as well.
            public void afterTextChanged(Editable s) {
                //有内容时显示清空按钮
                if (s.length() > 0) {
                    cancelSearchBtn.setVisibility(View.VISIBLE);
                } else {
                    cancelSearchBtn.setVisibility(View.GONE);
                }
            }
        });

    }

    public static Context getContext(SourceSearchActivity activity) {
        return activity.context;
    }

    public static boolean getSearchEnabled(SourceSearchActivity activity) {
        return activity.searchEnabled;
    }

    public static boolean setSearchEnabled(SourceSearchActivity activity, boolean enabled) {
        // Assigns the flag and returns the value just stored.
        return activity.searchEnabled = enabled;
    }

    /**
     * Only the night branch changes anything; in day mode the colors defined in the layout stay as
     * they are.
     */
    private void applyNightTheme() {
        if (nightMode) {
            findViewById(R.id.page).setBackgroundColor(getResources().getColor(R.color.night_background_color));
            linearLayout1.setBackgroundResource(R.drawable.bg_32_r90);
            sreach.setImageResource(R.drawable.nav_art_search_icon_night);
            userSearchEt.setTextColor(getResources().getColor(R.color.night_title_color));
            artSearchCancel.setTextColor(getResources().getColor(R.color.night_title_color));
            userSearchEt.setHintTextColor(getResources().getColor(R.color.night_title_color));
        }
    }

    /**
     * The child at pos gets the selected background and white text; every other child gets a
     * transparent background and a night- or day-specific text color. A pos outside the child
     * range, such as 5 with three tabs, leaves every tab unselected.
     */
    private void highlightTab(int pos) {
        for (int i = 0; i < tabLl.getChildCount(); i++) {
            View tab = tabLl.getChildAt(i);
            if (pos == i) {
                ((TextView) tab).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_1380f0_r180));
                ((TextView)tab).setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                if (nightMode) {
                    ((TextView) tab).setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
                } else {
                    ((TextView)tab).setTextColor(ContextCompat.getColor(context, R.color.color_52));
                }
                ((TextView) tab).setBackground(ContextCompat.getDrawable(context, R.color.transparent));
            }
        }
    }
    /**
     * Only the seed id is passed, so the screen always opens on the first page.
     */
    public static void start(Context context, int seedId) {
        Intent intent = new Intent(context, SourceSearchActivity.class);
        intent.putExtra("seed", seedId);
        context.startActivity(intent);
    }
    public  void  subscribe(Class eventType, Consumer consumer) {
        // Bus errors are logged instead of reaching the app, and the subscription is recorded
        // against this activity so that eventBus.unregister(this) in onDestroy can find it.
        Disposable disposable = eventBus.subscribe4(eventType, consumer, throwable -> {
            Log.e("NewsMainPresenter", throwable.toString());
        });
        eventBus.addDisposable(this, disposable);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_source_search_layout);
        ButterKnife.bind(this);
        initState();
        // Creates the adapter, so the setCurrentItem call below has pages to move to.
        buildFragments();
        bindListeners();
        // Runs after binding and tab creation, because it recolors views that must already exist.
        applyNightTheme();
        registerBus();
        // The highlight is applied explicitly because setCurrentItem does not fire onPageSelected
        // when the target is already the current page, as with the default 0.
        highlightTab(initialPos);
        viewpager.setCurrentItem(initialPos);
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(eventBus != null) {
            eventBus.unregister(this);
        }
        // Reports the close together with the last resume time; the empty map means no extra
        // parameters are sent.
        EventTracker.getInstance().trackHomeSearchResultClose(context, resumeTime, false, new HashMap<>());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume, so the value reported at close is from the latest return to
        // this screen.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
